package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.CustomizerTemplate;
import ru.valrotro.snmp.beans.SnmpPropertyListener;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 *
 * This is the main class for the MibBrowser bean. It combines a user interface
 * with a model to create the MibBrowser bean and implements the customizer
 * interface to allow users to configure the bean.
 */
public class MibBrowser extends JPanel implements CustomizerTemplate {
    
    /**
     * Filled from the model by setup(); stays null until setup() has run in a constructor.
     */
    MbDisplayPanel display = null;
    MibBrowserUI browserUi = null;
    DefaultMibBrowserModel browserModel = null;
    /**
     * Every constructor creates the SnmpTasks before calling setup(), because setup() hands it to
     * the model and the UI.
     */
    SnmpTasks            snmptasks;
    /**
     * When a constructor stores a tree before setup(), that tree is used as is; otherwise setup()
     * builds one from the model's MibOperations.
     */
    MibTree              tree = null;
    MibOperations        mibOps = null;
    /**
     * Read only by setup(); it must be set before setup() runs to choose the two-argument
     * MibBrowserUI constructor.
     */
    boolean              hideJdbc = false;
    /**
     * A non-null applet makes setup() build the applet-aware UI and tree and skip adjusting
     * confDir.
     */
    Applet               applet =  null;
    MibSettingsModel     settingsModel = null;
    LogInterface client = null; 
    
    /**
     * Creates a new MibBrowser.
     */   
    public MibBrowser() {
        
        // No applet and no options, so setup() takes the standalone branch and resolves confDir
        // against the working directory.
        snmptasks = new SnmpTasks (this);
        setup();
      
    }
    
    /**
     * Stores the MibTree and creates a new MibBrowser.
     *
     * @param mt MibTree to be used
     */
    public MibBrowser(MibTree mt) {
        tree  = mt;
        snmptasks =  new SnmpTasks(this);
        setup();
    }
    
    /**
     * Creates a new MibBrowser with a SASProtocolOptions.
     *
     * @param version SNMP version being used
     * @param options ProtocolOptions to be used
     */
  
    public MibBrowser(int version, ProtocolOptions options){
        // The applet is taken from the options only when they are SASProtocolOptions with a
        // non-null applet; any other options leave the applet null, and the version is then not
        // set here.
        if (options instanceof SASProtocolOptions) {
            if((((SASProtocolOptions)(options)).getApplet() != null)){
                if (SnmpUtils.INTERNATIONALIZE)
                    SnmpUtils.setApplet(((SASProtocolOptions)(options)).getApplet()) ;
                applet = ((SASProtocolOptions)(options)).getApplet();
            }
        }
        // The version and options go to SnmpTasks first; setup() then builds the model around that
        // instance.
        snmptasks = new SnmpTasks(this,version,options);
        setup();
         // The VERSION parameter is applied after setup(), because setSnmpVersion forwards to the
         // model that setup() creates. When the parameter is absent, version 0 is used. A value
         // that is not an integer throws NumberFormatException out of the constructor.
         if ( applet != null ) {
             if (applet.getParameter("VERSION") != null)
                 setSnmpVersion(Integer.parseInt(applet.getParameter("VERSION")));
             else
                 setSnmpVersion(0);            
         }
    }
    
    /**
     * Stores the Applet and creates a new MibBrowser.   
     *
     * @param address applet to be stored in the MibBrowser.
     * @param jdbc boolean to be used for jdbc.
     */
    
    public MibBrowser(java.applet.Applet address,boolean jdbc){
       // Assigned before setup(), which reads it to pick the UI constructor.
       hideJdbc = jdbc;
         if (SnmpUtils.INTERNATIONALIZE) 
             SnmpUtils.setApplet(address);
       
       applet = address;
       snmptasks = new SnmpTasks (this,address);

       setup();
       
         // Same VERSION handling as the options constructor: the parameter wins, otherwise version
         // 0.
         if ( address != null ) {
             if (address.getParameter("VERSION") != null)
                 setSnmpVersion(Integer.parseInt(address.getParameter("VERSION")));
             else
                 setSnmpVersion(0);
         }
     }
    
    /**
     * Stores the Applet and creates a new MibBrowser.
     *
     * @param address applet to be stored in the MibBrowser.
     */
        public MibBrowser(java.applet.Applet address){
                if (SnmpUtils.INTERNATIONALIZE)
             SnmpUtils.setApplet(address);
                
                applet = address;
                snmptasks = new SnmpTasks (this,address);
                
                setup();
                
                // Order of precedence: the applet's VERSION parameter, then the saved setting,
                // then version 0. The saved setting is read from browserUi, so this must stay
                // after setup().
                if ( address != null ) {
                 if (address.getParameter("VERSION") != null)
                     setSnmpVersion(Integer.parseInt(address.getParameter("VERSION")));
                 else if(browserUi.settingsModel.getSnmpVersion() != null){
                     String ver=  browserUi.settingsModel.getSnmpVersion();
                     // "v1" maps to 0, "v2" to 1 and "v3" to 3. Any other saved string leaves the
                     // version unset.
                     if("v1".equals(ver)){
                         setSnmpVersion(0);
                     }else if("v2".equals(ver)){
                         setSnmpVersion(1);
                     }else if("v3".equals(ver)){
                         setSnmpVersion(3);
                     }
                 }
                 else
                     setSnmpVersion(0);
     }
    }

    public void addLogClient(LogInterface log) {
        client = log;
    }

    public void removeLogClient() {
        client = null;
    }

    /**
     * Stores the Applet and MibTree and creates a new MibBrowser.
     *
     * @param address applet to be stored in the MibBrowser.
     * @param mt Mibtree to be stored in the MibBrowser.
     */
    public MibBrowser(java.applet.Applet address, MibTree mt) {
        // Unlike the other applet constructors, this one neither applies the INTERNATIONALIZE
        // applet hook nor reads VERSION.
        tree = mt;
        applet = address;      
        snmptasks = new SnmpTasks (this,address);       
        setup();
       
   }
    
    /**
     * Returns the SnmpTasks to MibBrowser..
     *
     * @return is SnmpTasks of MibBrowser
     */
       public SnmpTasks getSnmpTasks () {
        // Returns the model's SnmpTasks, not the snmptasks field. It needs setup() to have run, or
        // browserModel is null.
        return(this.browserModel.getSnmpTasks());
    }
    
       /**
        * Static, so it is shared by every MibBrowser in the JVM, and setConfDir affects all
        * instances.
        */
       private static String confDir = "../conf/";
       private final String xmltext = "\n<Configuration conversionType=\"Hash\">\n<Settings>";
       private final String xmltext1 = "</Settings>\n</Configuration>\n";
      
    /**
     * The order matters. The UI must exist before the model, the model is set on the UI before the
     * tree is built from the model's MibOperations, and browserUi.setup() runs only after the UI
     * has been added to this panel.
     */
    void setup() {
       if ( applet == null) {
            // Only the untouched relative default is made absolute. For example, a working
            // directory of /opt/app gives /opt/app/../conf/. A later instance sees the changed
            // value and does not prefix it again. Applet instances leave the path relative.
            if( confDir.equals("../conf/") )
                confDir = System.getProperty("user.dir") + File.separator + confDir;
            browserUi = new MibBrowserUI();
        } else {
            if (hideJdbc) {
                browserUi = new MibBrowserUI(applet, hideJdbc);
            } else {
                browserUi = new MibBrowserUI(applet);
            }
           
       }
        browserModel = new DefaultMibBrowserModel(snmptasks,browserUi);
        // This pairing must happen before any model or tree work, because the UI and the model
        // reference each other.
        browserUi.setModel(browserModel,snmptasks);       
        browserModel.setMibBrowser(this);
        // Cached here so the tree below is built on the same MibOperations the model uses.
        mibOps  =  browserModel.getMibOperations();
        
        if ( tree  == null ) {
            if( applet != null )
                tree = new MibTree(mibOps, applet);
            else
                tree = new MibTree(mibOps);
        }
        // Keeps the tree from collapsing to zero size in the split layout.
        tree.setMinimumSize(new Dimension(100,100));
        browserModel.setMibTree(tree);
        
        setLayout( new java.awt.BorderLayout () );
        add("Center", browserUi);
	// Called after the UI is placed into this panel.
	browserUi.setup();
        // Taken after the UI's own setup, so that the model's display panel already exists.
        display = browserModel.getDisplay();
   
    }
    
    /**
     * Method for internationalize.
     * Set the locale and font for the MibBrowser UI.
     *
     * @param fontLocale  Locale to be set.
     * @param fontType Font to be set.
     *
     */
    
    public static void internationalize(Locale fontLocale, Font fontType){
        SnmpUIUtils.setFont(fontType);
        SnmpUtils.INTERNATIONALIZE = true;
        SnmpUtils.locale = fontLocale;
              
    }
    
    /**
     * Release resources from the MibBrowserUI and the SnmpTasks
     */
    
    public void releaseResources(){
        // Settings are saved before the UI and the tasks are released, while the settings model is
        // still intact.
        browserUi.settingsModel.saveAllSettings();
	browserUi.releaseResources();
        getSnmpTasks().releaseResources();
    }
    
     /**
     * Add a SNMPPropertyListener.
     *
     * @param property SnmpPropertyListener
     */
    
    public void addSnmpPropertyListener(SnmpPropertyListener property){
        browserModel.addSnmpPropertyListener(property);
    }
    
    public void removeSnmpPropertyListener(SnmpPropertyListener property){
        browserModel.removeSnmpPropertyListener(property);
    }

    /**
     * Determine the scrolling behavior of the managed objects pane.
     *
     * @return an integer indicating the view type
     */   
    
    public int getMibBrowserDisplayView(){
        return browserUi.getMibBrowserDisplayView();
    }
    
  /**
     * Sets the URL for the Help menu
     *
     * @param url URL
     */
    
	public void setHelpURL(URL url){
		browserUi.helpurl = url;
    }


    /**
     * Set the location for the directory containing configuration files that  
     * store the MibBrowser settings and user preferences.
     *
     * @param s location
     *
     */
    public static void setConfDir(String s) {
        // A new value only affects instances created afterwards, and it bypasses the user.dir
        // prefix, because setup() prefixes only the exact default "../conf/".
        confDir = s;
    }
    
    /**
     * Get the location for the directory containing configuration files that  
     * store the MibBrowser settings and user preferences.
     *
     * @return  String location
     *
     */
    public static String getConfDir() {
        return confDir;
    }
    
    
    /**
     * Set managed objects pane(MbDisplayPanel) scrolling behavior.
     *
     * @param view view type
     */

    public void setMibBrowserDisplayView(int view){
        browserUi.setMibBrowserDisplayView(view);
    }
 
     public boolean isMenuBarVisible() {
	 return browserUi.isMenuBarVisible(); 
     }    
     
     public void setMenuBarVisible(boolean t) {
	 browserUi.setMenuBarVisible(t);
     }    
     
	public boolean isToolBarVisible() {
	    return browserUi.isToolBarVisible(); 
	}    
     
	public void setToolBarVisible(boolean t) {
	    browserUi.setToolBarVisible(t);
	}    
	
    public ToolBar getToolBar() {
	    return browserUi.getToolBar();
	}
	
    public JMenuBar getMenuBar() {
	    return browserUi.getMenuBar();
	}    
    
    /**
     * Set the title of the SnmpSettings frame.
     *
     * @param s String title
     */
       
     public void setSettingsTitle(String s) {
	 browserUi.setSettingsTitle(s);
     }
   
    /**
     * Set the Font for the Menu Bar, Snmp Settings frame and tree display.
     *
     * @param f Font font
     */
       
	public void setMenuFont(Font f){
	    browserUi.setMenuFont(f);	    
	}

    /**
     * Get the Font for the Menu Bar.
     *
     * @return f Font font 
     */
       
	public Font getMenuFont(){
	    return browserUi.getMenuFont();
	}
       
	public TrapViewer getTrapViewer(){
	    return browserUi.getTrapViewer();
	}
        
        public MbDisplayPanel getMbDisplayPanel(){
	    return browserUi.getMbDisplayPanel();
	}
        
        LineGraphBean lineGraphBean = null;
        
        public LineGraphBean getLineGraphBean(){
	    return lineGraphBean;
        }
        
        public void setLineGraphBean(LineGraphBean lg){
           lineGraphBean = lg;
        }                                                
         
       /**
     * Return the Minimum Size.
     *
     * @return Dimension 
     */                                                                             
	public Dimension getMinimumSize(){
		return browserUi.getMinimumSize();
	}
        
      /**
     * Return the Preferred Size.
     *
     * @return Dimension 
     */   
	
	public Dimension getPreferredSize(){
		return browserUi.getPreferredSize();
	}                   

    /**
     * Set character encoding for the requests.
     *
     * @param charEncoding String contains character encoding.
     */

    public void setCharacterEncoding(String charEncoding) {
        snmptasks.setCharacterEncoding(charEncoding);
    }

    /**
     * Get character encoding.
     *
     * @return String contains character encoding.
     */
    public String getCharacterEncoding() {
        return snmptasks.getCharacterEncoding();
    }

    public MibOperations getMibOperations(){
        return browserModel.getMibOperations();
    }
	
    /**
     * Updates both the tasks and the tree's own reference. The model's MibOperations, as returned
     * by getMibOperations(), is not changed here.
     */
    public void setMibOperations(MibOperations mibO) {
        snmptasks.setMibOperations(mibO);
        browserModel.tree.mibOps = mibO;
    }           
    
    public void setMibModules(String modules){
        browserModel.setMibModules(modules);
    }
    
    public String getMibModules() {
        return browserModel.getMibModules();
    }
    
    public MibModule getSelectedModule() {
        return browserModel.getSelectedModule();
    }
    
    /**
     * Loads a MIB file.
     *
     * @param fileName MibFile containing the objects.
     */

    
	public void loadMib(String fileName) {
        browserModel.loadMib(fileName);
    }
    
    /**
     * Unloads a MIB file.
     *
     * @param fileName MibFile containing the objects.
     */
	
	public void unloadMib(String fileName) {
        browserModel.unloadMib(fileName);
    }
      
    /**
     * Returns the MibTree.
     *
     * @return  MibTree 
     */

    public MibTree getMibTree() {
        return browserModel.getMibTree();
    }

    /**
     * Sets whether the MibTree is expandable.
     *
     * @param z boolean 
     */
    public void setMibTreeExpandable(boolean z){
        browserModel.setMibTreeExpandable(z);
    }
      
    /**
     * Sets the debug flag.
     * 
     * @param z boolean.
     */
    public void setDebug(boolean z) {
        browserModel.setDebug(z);
    }
    
    /**
     * Number of retries to be performed if there is no response to a snmp request.
     *
     * @param retry String contains the retry value.
     */
    public void setRetries(String retry) throws NumberFormatException {
        browserModel.setRetries(retry);
	browserUi.settingsModel.setRetries(retry);
	browserUi.mbframe.generalPanel.retriesSpin.setValue(new Long(retry));
    }
        
    /**
     * Number of retries to be performed if there is no response to a snmp request.
     *
     * @return String containing the retry value.
     */
     public String getRetries() throws NumberFormatException {
        return browserModel.getRetries();
    }
        
    /**
     * Duration the MibBrowser will wait for a response.
     *
     * @param time String containing the timeout value.
     */
    public void setTimeout(String  time) throws NumberFormatException {
        browserModel.setTimeout(time);
	browserUi.settingsModel.setTimeOut(time);
	browserUi.mbframe.generalPanel.timeOutSpin.setValue(new Long(time));
    }
        
    /**
     * Duration the MibBrowser will wait for a response.
     *
     * @return String containing the timeout value.
     */
     public String getTimeout() {
        return browserModel.getTimeout();
     }

	/**
	 * Set the visibility of JDBC components in the MbSettingsFrame.
	 *
	 * @param flag if true hide JDBC components
	 */
	 public void hideJdbc(boolean flag) {
	     browserModel.hideJdbc(flag);
	 }
        
    /**
    * Retrieves the context name . 
    * 
    * @return context name.
    */
     public String getContextName() {
	 return browserModel.getContextName();
     }
 
    /**
    * Sets the context name . 
    *
    * @param name context name.
    */
     public void setContextName(String name) {
	 browserModel.setContextName(name);
     }

    /**
    * Retrieves the context ID. 
    * 
    * @return context ID.
    */
     public String getContextID() {
	 return browserModel.getContextID();
     }
 
    /**
    * Sets the context ID. 
    *
    * @param id context ID.
    */
     public void setContextID(String id) {
	 browserModel.setContextID(id);
     }

     public void setEngineID(byte[] id) {
	 browserModel.setEngineID(id);
     }
        
    /**
     * Retrieves the principal.
     * <p>
     * The "principal" parameter is the userName of the entity on behalf of whom messages are requested to be sent
     * or received.
     *
     * @return String containing the principal.
     */
     public String getPrincipal() {
         return browserModel.getPrincipal();
     }
        
    /**
     * Retrieves the authentication password.
     *
     * @return String containing the authentication password.
     */
     public String getAuthPassword() {
         return browserModel.getAuthPassword();
     }
        
    /**
     * Retrieves the privacy password.
     *
     * @return String containing the privacy password.
     */
     public String getPrivPassword() {
         return browserModel.getPrivPassword();
     }
        
    /**
     * Retrieves the Authentication protocol for messages to be transmitted.
     *
     * @return the authentication protocol.
     */
     public int getAuthProtocol() {
         return browserModel.getAuthProtocol();
     }
                
    /**
     * Retrieves the maximum level of security desired in the exchange of messages.
     *
     * @return String containing the security level.
     */
    public String getSecurityLevel() {
        return browserModel.getSecurityLevel();
    }
        
       /**
     * Port number on which the remote SNMP agent listens for requests.
     *
     * @param  port String containing the port number
     */
        public void setAgentPort(String port) throws NumberFormatException {
            browserModel.setAgentPort(port);
        }
        
    /**
     * Retrieves the port number on which the remote SNMP agent listens for requests.
     *
     * @return String containing the port number
     */
        public String getAgentPort() {
            return browserModel.getAgentPort();
        }
        
    /**
     * Retrieves the port number on which the SNMP trap listener in the MibBrowser listens for traps.
     *
     * @return the port number
     */
        public int getTrapPort() {
            return browserModel.getTrapPort();
        }
        
    /**
     * Port number on which the SNMP trap listener in the MibBrowser listens for traps.
     *
     * @param port port number
     */    
        public void setTrapPort(int port) {
            browserModel.setTrapPort(port);
        }
        
    /**
     * Get the version number of the Snmp request
     *
     * @return 0 if the request is of version Snmpv1.
     */
	public int getSnmpVersion(){
	    return browserModel.getSnmpVersion();
	}
	
    /**
     * Get the version number of the Snmp request
     *
     * @return 0 if the request is of version Snmpv1.
     */
	public int getVersion(){
	   return browserModel.getVersion();
	}        
    /**
     * Set the version number of the Snmp request
     *
     * @param version  0 if the request is of version Snmpv1 otherwise 1.
     */
	public void setVersion(int version){
	   browserModel.setVersion(version);
	}
        
   /**
    * Sets the snmp version number
    *
    * @param version  SNMP version number, 0 for Snmpv1.
    */
	public void setSnmpVersion(int version) {
	     browserModel.setSnmpVersion(version);
	}
        
     /**
     * Port of the remote SNMP agent.
     *
     * @param port port of the SNMP agent
     */
        public void setTargetPort(int port) {
            browserModel.setTargetPort(port);
        }
        
    /**
     * Address  of the remote SNMP agent.
     *
     * @param host address of the SNMP agent
     */
        public void setTargetHost(String host) {
            browserModel.setTargetHost(host);
        }
        
    /**
     * Set the hostname of the SNMPagent.
     *
     * @param hostname is a String containing the SnmpAgent hostname.
     */
        public void setHostname(String hostname) {
            browserModel.setHostname(hostname);
        }

    /**
     * Port of the remote SNMP agent.
     *
     * @return the port of the SNMP agent
     */
        public int getTargetPort() {
            return browserModel.getTargetPort();
        }
        
    /**
     * Address of the remote SNMP agent.
     *
     * @return String containing the host of the SNMP agent
     */
        public String getTargetHost() {
            return browserModel.getTargetHost();
        }
        
    /**
     * Hostname of the SnmpAgent.
     *
     * @return String containing the hostname.
     */
        public String getHostname() {
            return browserModel.getHostname();
        }
                
    /**
     * Sets the target host names.
     *
     * @param vector Vector of host names
     */
        public void setTargetHostNames(Vector vector) {
            browserModel.setTargetHostNames(vector);
        }
                
    /**
     * Retrieves the target host names.
     *
     * @return Vector
     */
        public Vector getTargetHostNames() {
            return browserModel.getTargetHostNames();
        }
        
    /**
     * The community name that is required for reading or getting from the agent
     *
     * @param community String containing the community name.
     */
        public void setCommunity(String community) {
            browserModel.setCommunity(community);
        }
        
    /**
     * The community name that is required for reading or getting from the agent
     *
     * @return String containing the community name.
     */
        public String getCommunity() {
            return browserModel.getCommunity();
        }

    /**
     * The community name that is required for writing or setting values to agent
     *
     * @param community String containing the community name.
     */
        public void setWriteCommunity(String community) {
            browserModel.setWriteCommunity(community);
        }
        
    /**
     * The community name that is required for writing or setting values to agent
     *
     * @return String containing the community name.
     */
        public String getWriteCommunity() {
            return browserModel.getWriteCommunity();
        }
        
    /**
     * The SNMP object identifier to be queried.
     *
     * @param objectId a string containing the OID
     */
        public void setObjectID(String objectId) {
            browserModel.setObjectID(objectId);
        }
        
    /**
     * The SNMP object identifier to be queried.
     *
     * @return  String containing the OID
     */
        public String getObjectID() {
            return browserModel.getObjectID();
        }
                
    /**
     * Sets multiple Object IDs.
     *
     * @param string String containing the Object IDs.
     */
        public void setMultipleObjectID(String string){
            browserModel.setMultipleObjectID(string);
        }       
        
    /**
     * Retrieves multiple Object IDs.
     *
     * @return  String containing the Object IDs.
     */
        public String getMultipleObjectID() {
            return browserModel.getMultipleObjectID();
        }
        
        String[] getSetValues() {
            return browserModel.getSetValues();
        }
        
        Vector getMultipleOids() {
            return browserModel.getMultipleOids();
        }
        
    /**
     * Sets the value used in set requests.
     *
     * @param string String containing the Set Value
     */    
        public void setSetValue(String string) {
            browserModel.setSetValue(string);
        }
                
    /**
     * Retrieves the value used in set requests.
     *
     * @return String containing the Set Value
     */    
        public String getSetValue() {
            return browserModel.getSetValue();
        }
        
    /**
     * Returns the Numeric ObjectID corresponding to the selected MIB node.
     *
     * @return String containing the Object ID.
     */
        public String getNumericObjectID() {
            return browserModel.getNumericObjectID();
        }
                
    /**
     * Cleans up resources associated with this MibBrowser.
     */
        public void cleanUp(){
            browserModel.cleanUp();
        }
                        
        ToolBar setUpToolBar() {
            return browserUi.setUpToolBar();
        }
                
        ImageIcon[] createImageIcon(String[] icons) {
            return browserUi.createImageIcon(icons);
        }
                
        ToolBar setUpDebugToolBar() {
            return browserUi.setUpDebugToolBar();
        }
        
        public void setSerializeMibs(boolean z) {
            browserModel.setSerializeMibs(z);
        }
        
        public boolean isSerializeMibs() {
            return browserModel.isSerializeMibs();
        }
        
        public void setLoadFromSerializedMibs(boolean z) {
            browserModel.setLoadFromSerializedMibs(z);
        }
       
        public void initJdbcParams(String driver, String url, String user_name, String password) throws ClassNotFoundException, SQLException
        {          
            browserModel.initJdbcParams(driver,url, user_name, password);
        } 
        
        public void setLoadMibsFromDatabase(boolean z) {
            browserModel.setLoadMibsFromDatabase(z);
        }
        
        public void setOverwriteMibsInDatabase(boolean z) {
            browserModel.setOverwriteMibsInDatabase(z);        
        }
                
        public void setMibPath(String path){
            browserModel.getMibOperations().setMibPath(path);
        }
        
        public boolean isOverwriteMibsInDatabase() {
         return browserModel.isOverwriteMibsInDatabase();
        }
        
        public boolean isLoadMibsFromDatabase() {
         return browserModel.isLoadMibsFromDatabase(); 
        }
        
        public boolean isV3DatabaseFlag() {
            return browserModel.isV3DatabaseFlag(); 
        }
        
        public void setV3DatabaseFlag(boolean z) {
            browserModel.setV3DatabaseFlag(z); 
        }
        
        public void setLoadFromCompiledMibs(boolean z) {
            browserModel.setLoadFromCompiledMibs(z);
        }

        public void setOverwriteCMI(boolean z) {
            browserModel.setOverwriteCMI(z);
        }
        public boolean getOverwriteCMI() {
            return browserModel.getOverwriteCMI();
        }
        public void setReadDesc(boolean z) {
            browserModel.setReadDesc(z);
        }
        public boolean isReadDesc() {
            return browserModel.isReadDesc();
        }
        
        public boolean isLoadFromSerializedMibs(){
           return browserModel.isLoadFromSerializedMibs();
        }
        
        public boolean isLoadFromCompiledMibs(){
           return browserModel.isLoadFromCompiledMibs();
        }
        
        public void setSerializedMibFileName(String name) {
            browserModel.setSerializedMibFileName(name);
        }
        
        public String getSerializedMibFileName() {
            return browserModel.getSerializedMibFileName();
        }
        
        public boolean findNext (String findString, boolean matchCase, boolean wholeWord, boolean searchBackwards) {
            return browserModel.findNext (findString, matchCase, wholeWord, searchBackwards);
        }
        
        public void v3Settings() {
            browserModel.v3Settings();
        }
        
        public void setPrincipal(String principal) {
            browserModel.setPrincipal(principal);
        }
        
        public void setSecurityLevel(byte level) {
            browserModel.setSecurityLevel(level);
        }
                
        public void setAuthPassword(String autPassword) {
            browserModel.setAuthPassword(autPassword);
        }
        
        public void setPrivPassword(String privPassword) {
            browserModel.setPrivPassword(privPassword);
        }
        
        public void setAuthProtocol(int protocol) {
            browserModel.setAuthProtocol(protocol);
        }
        
        public int create_v3_tables() {
            return browserModel.create_v3_tables();
        }
        
        public void manage_v3_tables() {
            browserModel.manage_v3_tables();
        }
        
        public USMUserTable getUSMTable() {
            return browserModel.getUSMTable();
        }
        
        public void initSecurityProvider() throws SnmpException {
            browserModel.initSecurityProvider();
        }
        
        public boolean isSupportedSecurityModel(int model){
            return browserModel.isSupportedSecurityModel(model);
        }       
        
        public SnmpEngineTable getSnmpEngineTable() {
            return browserModel.getSnmpEngineTable();
        }
        
        public boolean isSerialize() {
            return browserModel.isSerialize();
        }
        
        Vector getPathInfo(){
            return browserModel.getPathInfo();
        }
        
    String getVersionString() { 
        return browserModel.getVersionString();
    }
    void setVersionString(String s) { 
        browserModel.setVersionString(s);
    }
    
    JButton getButtonAt(int i) {
        return browserUi.getButtonAt(i);
    }

    JMenuItem getGetbulkItem() {
        return browserUi.getGetbulkItem();
    }

    JTextArea getDebugText() {
        return browserUi.getDebugText();
    }

    JTextArea gethexArea() {
        return browserUi.gethexArea();
    }

    void appendhexArea(String text) {
        browserUi.appendhexArea(text);
    }
    void appendDebugText(String text) {
        browserUi.appendDebugText(text);
    }
    
    String getGraphType() {
        return browserUi.getGraphType();
    }
    
    void setGraphType(String type) {
        browserUi.setGraphType(type);
    }
    
    public void setLoadRecentMibs(boolean z) {
	browserUi.settingsModel.setLoadRecentMibs(z);       
    }
    
    public boolean isLoadRecentMibs(){
	// The saved setting is a String. Only "true", ignoring case, reads as true, and null reads as
	// false.
	return new Boolean(browserUi.settingsModel.getLoadRecentMibs()).booleanValue();
    }
    
    public boolean isOperationInProgress(){
        return snmptasks.isOperationInProgress();
    }
}
