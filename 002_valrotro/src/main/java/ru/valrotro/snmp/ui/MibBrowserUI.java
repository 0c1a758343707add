/*
 * Builds the main panel of an SNMP MIB browser: a menu bar and toolbar sit over a split pane, with
 * the MIB tree on the left and a result and description display on the right. Menu, toolbar and
 * button commands all go through one actionPerformed dispatcher that branches on the action
 * command string. Commands read the host, port and OID from the display and check them against the
 * loaded MIB operations. They then hand the work to SnmpTasks, graph dialogs, table windows or the
 * trap viewer. Loaded MIBs are remembered as "path|name" lines in MibFiles.store, written to the
 * configuration directory or, in the applet, through an SASClient file call, and recent ones
 * appear as File menu items. setModel must be called before setup, and a debug window collects log
 * text and decodes hex PDU dumps with SnmpDecoder.
 */
package ru.valrotro.snmp.ui;

import com.sun.jimi.core.component.JimiCanvas;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpDecoder;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.DataException;
import ru.valrotro.snmp.beans.SnmpTable;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;

/**
 * Panel that owns the browser widgets and listens to its own menus, toolbar, tree selection, tree
 * mouse clicks, settings changes and log output. Most state lives in package-visible fields that
 * the dispatcher and the inner dialogs read and update directly.
 */
class MibBrowserUI extends JPanel
implements ActionListener, DebugInterface, SearchListener, VetoableChangeListener, TreeSelectionListener, ItemListener, MouseListener, LogInterface {

    /**
     * Holds window positions. setup creates it, LocalComponentAdapter writes bounds into it and
     * saves it when a watched window is hidden, and the load, debug, table and settings windows
     * take their bounds from it.
     */
    BrowserProperty browserProperty = null;
    JSplitPane splitPane = null;
    DefaultMibBrowserModel browserModel = null;
    MibDescription mibdescr = null;
    MbDisplayPanel display = null;
    MibSettingsModel settingsModel = null;
    SnmpTasks snmptasks;
    /**
     * Maps a MIB module name to the file path it was loaded from. Recent-MIB menu items use the
     * module name as their action command, so the last branch of actionPerformed uses this table
     * to find the file to reload. Both constructors create it.
     */
    Hashtable mibHashtable = null;
    /**
     * Module names already recorded in MibFiles.store; writeToConfig checks it so that each module
     * name is written only once.
     */
    Vector moduleVector = null;
    /**
     * Full "path|name" lines from MibFiles.store in load order. reWriteConfig moves a reused entry
     * to the end and rewrites the whole file from this list, and the list is also handed to
     * LoadDialog.
     */
    Vector pathModuleVector = null;
	/**
	 * Set to true when the Find dialog is first built while the model has no module selected.
	 */
	boolean initFindAll = false;
    boolean aboutInit = false;
    JWindow aboutWin = null;
    JDialog fileFrame = null;
    private boolean hidejdbc = false;
    /**
     * Static, so it is shared by every panel in the JVM. It stays true until the first Settings
     * command builds a fresh MbSettingsFrame; after that, later commands reuse the frame the model
     * holds.
     */
    private static boolean settingsFlag = true;
    TrapViewer trap = null;
    MibTree tree = null;
    FindDialog findDialog = null;
    Applet applet = null;
    /**
     * Message type written before the file name in the applet's file request; GET_FILE_RESP is the
     * type a reply must begin with to be accepted.
     */
    static int GET_FILE_REQ = 3;
    static int GET_FILE_RESP = 4;
    SASClient sasclient = null;
    LoadDialog load = null;
    URL helpurl = null;
    private boolean isDebugEnabled = false;
    Vector selComp = null;
    /**
     * be is the append writer for MibFiles.store and br the reader used at start-up; each is
     * opened on first use and then kept open in these fields.
     */
    BufferedWriter be = null;
    BufferedReader br = null;
    boolean descriptionOpen = false;

    Font lfont = SnmpUIUtils.getFont();
    String settingsTitle = SnmpUtils.getString("MibBrowser Settings");
    JMenuBar menuBar = null;
    ToolBar toolbar = null;

    public static final int SHOW_MIB_DESCRIPTION = 0;
    public static final int SHOW_RESULT_DISPLAY = 1;
    public static final int SHOW_MULTI_VARBIND = 2;
    /**
     * Current card of the lower display area, one of the three SHOW_ constants above.
     */
    int view = SHOW_MIB_DESCRIPTION;
    JDialog adlg = null;

    JFrame debugWindow = null;
    JPanel debugPanel = null;
    JPanel decodePanel = null;
    JScrollPane scrollPanel1 = null;
    JTextField fileField = null; 
    JTextArea hexArea = null;
    SnmpDecoder decoder = null;
    JTextArea debugText = null;
    JTextArea decodeText = null;
    
    JFrame describeWindow = null;
    JTextArea describeText = null;

    MbSettingsFrame mbframe = null;
    /**
     * Localized name of the current graph kind. The Graph command opens a line chart when it
     * matches the localized Line Graph and a bar chart otherwise, and the table window's graph
     * option follows it too.
     */
    String graphType = SnmpUtils.getString("Line Graph");
    /**
     * Hold the OID and value that were in the display before Edit copied a varbind row into it, so
     * that Cancel can put them back.
     */
    String tempOid = "";
    String tempVal = "";
    JFileChooser saveDlg = null;
    /**
     * Name and directory of the last file picked in a save dialog; both save commands overwrite
     * them.
     */
    private String m_sCurrFile = "";
    private String m_sCurrDir = "";

    JDialog trapParserFrame;
    TrapParserBean trapParser = null;

    /************* File Menu Declaration **************/
    private ImageIcon debugIcon = null;
    private ImageIcon decoderIcon = null;
    JMenu fileMenu = null;
    JMenuItem loadItem = null;
    JMenuItem unloadItem = null;
    JMenuItem unloadallItem = null;
    JMenuItem saveItem = null;
    JMenuItem printItem = null;
    JMenuItem mibmenu = null;
    JMenuItem loadallItem = null;
    /**
     * Number of recent-MIB items currently in the File menu; addMibMenu keeps it at no more than
     * five.
     */
    int mibcount = 0;
    /********** Edit Menu Declaration ************* */
    JMenu editMenu = null;
    JMenuItem generalsettingsItem = null;
    JMenuItem findItem = null;
    
    /******** view menu items ******************/
    JMenu viewMenu = null;
    JMenu displayMenu = null;
    JRadioButtonMenuItem resultItem = null;
    JRadioButtonMenuItem mibdescrItem = null;
    JRadioButtonMenuItem multivarItem = null;
    JCheckBoxMenuItem toolbarItem = null;
    JMenuItem trapItem = null;
    JMenuItem linegraphItem = null;
    JMenuItem bargraphItem = null;
    JMenuItem tableItem = null;
    JMenuItem descrItem = null;
    JMenuItem debugItem = null;
    /************ operation menu items ******************/
    JMenu operationsMenu = null;
    JMenuItem getItem = null;
    JMenuItem getnextItem = null;
    JMenuItem getbulkItem = null;
    JMenuItem setItem = null;
    JMenuItem stopItem = null;
    JMenuItem clearItem = null;
    /************** help menu items ******************/
    JMenu helpMenu = null;
    JMenuItem helpItem = null;
    JMenuItem aboutItem = null;

    /**************** Tool Bar buttons **************/
    JButton buttons[] = null;
    /**
     * Debug window toolbar buttons in the order save, print, decoder toggle. In the applet the
     * first two slots stay null because setUpDebugToolBar skips those buttons.
     */
    JButton[] dbuttons = new JButton[3];

    String host = null;
    int agentPort = 161;
    int ver;
    String principal = null;
    String authPassword;
    String privPassword;
    int authProtocol;
    String contextName = null;
    String contextID;

    /**
     * Tree node from the latest selection. It is null before any selection and after an unload,
     * and in that case showMibDescription falls back to the OID text field.
     */
    NodeData selectedNode = null;

    Vector tempModVector = new Vector();
    
    /*********** Find OID Declaration **********/

    String searchString = null;
    NodeSystemTreeModel model = null;
    private Vector nodeNameVec = new Vector();
    private String partStr = null;
    private boolean isCaseSens = false;
    private boolean isWholeWord = false;

    TreePath selPath = null;
    JPopupMenu menu = null;
    
    /**
     * Creates the panel without an applet, so setup reads the recent-MIB list from the local
     * configuration file and the save and print commands stay enabled.
     */
    MibBrowserUI() {
        if(mibHashtable ==null) {
            mibHashtable = new Hashtable(); 
        }
    }

    MibBrowserUI(Applet applet) 
    {
        if(mibHashtable ==null) {
            mibHashtable = new Hashtable(); 
        }
        this.applet = applet;
        try {
            // Reuses the process-wide SAS client if one exists, otherwise builds and starts a new
            // one. A failure is only logged and leaves sasclient null, which readAppletConfig
            // later reports as not connected.
            sasclient = SnmpAPI.getSASClient();
            if(sasclient == null) {
                // getParameter returns null when the page does not define PROTOCOL. In that case
                // the default client is created.
                String protocol = applet.getParameter("PROTOCOL");
                // PROTOCOL 2 picks the client built with the extra argument 2. The same parameter
                // value makes the MIB-list read and write methods return early.
                if("2".equals(protocol))
                    sasclient = new SASClient(applet, true,2);
                else
                    sasclient = new SASClient(applet, true);
                sasclient.start();
            }
        }
        catch(Exception e) 
        {
            logErrorMessage(SnmpUtils.getString("Error :")+" "+e.getMessage());
        }
    }

	MibBrowserUI(Applet applet, boolean hidejdbc) {
		// Runs the applet constructor first, so the SAS client is set up before the flag is
		// stored.
		this(applet);
		this.hidejdbc = hidejdbc;
	}
	
    /***************  Log client methods *******************/
     
    public void debugPrint(String msg) {
        // Forwards the message to the client held by the tasks' browser, then echoes it into the
        // debug text area. That area exists only after the debug window has been built.
        if(snmptasks.browser.client != null) {
            snmptasks.browser.client.dbg(msg);
        }
        
        if(getDebugText() != null) {
            appendDebugText(msg+"\n");
        }
    }

    /**
     * Builds and lays out the whole panel. setModel must run first, since the tree and SnmpTasks
     * come from browserModel. The menu bar must be built before readFromConfig, because loading
     * the recent-MIB list calls addMibMenu, which inserts items into fileMenu.
     */
    void setup() 
    {
        browserProperty = new BrowserProperty();
        menuBar = setUpMenuBar();
        toolbar= setUpToolBar();
	
        tree = browserModel.getMibTree();
        snmptasks = browserModel.getSnmpTasks();
        // The panel listens to tree selection so the display and description follow the chosen
        // node, and to mouse clicks for the right-click description popup.
        tree.getTree().addTreeSelectionListener(this);
        tree.getTree().addMouseListener(this);
		tree.setMinimumSize(new Dimension(100,100));
		// Settings are read through the model. When no stored settings exist the table is null and
		// is filled with defaults before the display panel, which takes the settings model, is
		// created.
		settingsModel = new MibSettingsModel(snmptasks);
	settingsModel.getMibSettings();
	/*if there is no settings file in the path
	 * create a new Hashtable and populate with defaults
	 */
	if(settingsModel.settingsTable == null) {
	    settingsModel.settingsTable = new Hashtable();
	    //getting default values
	    settingsModel.getDefaultSettings();
	}
	display = new MbDisplayPanel(settingsModel);

        // listen for show hide variable information panel
        display.multiVar.addItemListener(snmptasks);
        // Add, Edit, Delete, OK and Cancel manage the multi-varbind list; the command strings set
        // here are the ones actionPerformed branches on.
        display.addButton.setActionCommand("Add");
        display.addButton.addActionListener(this);
        display.editButton.setActionCommand("Edit");
        display.delButton.setActionCommand("Delete");
        display.okButton.setActionCommand("OK");
        display.cancelButton.setActionCommand("Cancel");
        display.editButton.addActionListener(this);
        display.delButton.addActionListener(this);
        display.okButton.addActionListener(this);
        display.cancelButton.addActionListener(this);

	display.setMinimumSize(new Dimension(100, 100));
	
        splitPane= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree,
                                  display
                                  );
	// The divider starts 165 pixels from the left, so the tree initially gets that width.
	splitPane.setDividerLocation(165);
	
        JPanel northPanel = new JPanel();
	northPanel.setLayout(new BorderLayout());
	northPanel.add("North", menuBar); 
	northPanel.add("West", toolbar);
	setLayout(new BorderLayout());
        add("North", northPanel);
	add("Center", splitPane);
	Utils.centerWindow(this);
    // The tasks' serialize field receives whatever the model reads back from its file.
    snmptasks.serialize = browserModel.readFile();
    setToolBarVisible(true);
	
        // The toolbar is shown at start while the menu bar is hidden; both stay in northPanel and
        // can be toggled later.
        setMenuBarVisible(false);
	// The desktop version reads the recent-MIB list from MibFiles.store in the configuration
	// directory; the applet asks the SAS server for it instead.
	if(applet == null) {
		readFromConfig();
	} else {
		readAppletConfig();
	}
	// A settings frame is created and registered with the model here, so commands can fetch it
	// with getSettingsFrame before the user ever opens Settings.
	mbframe = new MbSettingsFrame(settingsTitle, settingsModel);
	browserModel.setSettingsFrame(mbframe);
    mbframe.setBounds(browserProperty.getMbSettingsWinPos());    
	
    }

    /**
     * Must run before setup. setup later replaces snmptasks with the model's own tasks object.
     */
    void setModel(DefaultMibBrowserModel model, SnmpTasks task)
    {
        browserModel = model;
        snmptasks = task;
    }

	static boolean getSettingsFlag()
	{
		return settingsFlag;
	}

	/**
	 * Maps any stored value above SHOW_MULTI_VARBIND to SHOW_MIB_DESCRIPTION; for example, a
	 * stored view of 5 is reported as 0. Values below 0 are returned unchanged.
	 */
	public int getMibBrowserDisplayView() {
		return (view > SHOW_MULTI_VARBIND)?SHOW_MIB_DESCRIPTION:view;
	}

	/**
	 * Switches the lower card panel. The result view hides the panel entirely, the multi-varbind
	 * view shows the bottomPanel card, and any other value shows descrPanel. A value outside the
	 * three constants, such as 7, shows the description card and is stored as
	 * SHOW_MIB_DESCRIPTION.
	 */
	public void setMibBrowserDisplayView(int vw) {
		view = vw;
		mbframe = browserModel.getSettingsFrame();
		switch(view) {
			case SHOW_RESULT_DISPLAY:
				display.cardPanel1.setVisible(false);
				break;
			case SHOW_MULTI_VARBIND:
				display.cardPanel1.setVisible(true);
				((CardLayout)display.cardPanel1.getLayout()).show(display.cardPanel1, "bottomPanel");
				
				break;
			case SHOW_MIB_DESCRIPTION:
			default: 
				((CardLayout)display.cardPanel1.getLayout()).show(display.cardPanel1, "descrPanel");
				display.cardPanel1.setVisible(true);
				if(view != SHOW_MIB_DESCRIPTION) {
					view = SHOW_MIB_DESCRIPTION;
				}
		}
		
		display.validate();
	        display.invalidate();
	}

    public boolean isMenuBarVisible() {
	return menuBar.isVisible();
    }

    public void setMenuBarVisible(boolean flag) {
      menuBar.setVisible(flag);
	
      this.validate();
      this.invalidate();
    }

    public boolean isToolBarVisible() {
	return toolbar.isVisible();
    }

    public void setToolBarVisible(boolean flag) {
	toolbar.setVisible(flag);
	this.validate();
      this.invalidate();
    }
    
	public ToolBar getToolBar() {
		return toolbar;
	}
	
    public JMenuBar getMenuBar() {
	return menuBar;
    }

    public MbDisplayPanel getMbDisplayPanel() {
	return display;
    }
	/**
	 * Minimum and preferred size are both fixed at 730 by 500 pixels, so layouts that honour the
	 * minimum keep the panel at least that large.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(730, 500);
	}
	
		public Dimension getPreferredSize() {
		return new Dimension(730, 500);
	}
    public MibTree getMibTree() {
	return tree;
    }
	

    /**********
     * Handles the menu, toolbar and button commands.
     */
    public void actionPerformed(ActionEvent e) {
      	
        // Runs before every command is handled. A port of "0", or one starting with a minus sign,
        // is replaced by the standard SNMP agent port 161, so the operations read 161 instead.
        if(((String)display.port.getSelectedItem()).equals("0") || 
           ((String)display.port.getSelectedItem()).startsWith("-")) {

            display.port.setSelectedItem("161");
        }
	if(e.getActionCommand().equals("Load MIB"))  
	{
	    // Under applet PROTOCOL 2 a plain path-entry dialog replaces the file-based LoadDialog.
	    // The typed path is loaded directly and the module is recorded only in mibHashtable.
	    if(applet !=null && applet.getParameter("PROTOCOL") !=null &&
		((String)applet.getParameter("PROTOCOL")).trim().equals("2"))// added for http
	    {
		JFrame top=null;
		LoadMibsForHttp load = new LoadMibsForHttp((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Load a MIB File"));
		load.setModal(true);

		load.setSize(500,150);
		Utils.centerWindow(load);
		load.setVisible(true);
		load.dispose();
		top=null;
	    } else {

		// The load dialog is built once and kept in the load field. The listeners below are
		// attached only on that first build, so both Load commands share whichever listeners the
		// first build installed.
		if(load == null)
		{
		    Frame mibFrame = (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);
		    if(mibFrame == null) {
			mibFrame = new java.awt.Frame();
		    }
		    load = new LoadDialog(mibFrame, browserModel.getMibBrowser(),SnmpUtils.getString("Load Mib Dialog"),pathModuleVector);
		    LocalComponentAdapter lca = new LocalComponentAdapter();
		    load.addComponentListener(lca);	
		    load.addWindowListener(new WindowAdapter() {
			// Fires when the dialog loses focus. loadedMib returns "path|name" strings, and each
			// one is split so the name becomes the key and the path the value; "mibs/A-MIB|A-MIB"
			// gives key A-MIB and value mibs/A-MIB. Entries without exactly two tokens are
			// skipped, and a null element ends the whole pass.
			public void windowDeactivated(WindowEvent we) {
			    //created a tempo to hold values before passing em on
			    Vector tempo =load.loadedMib();
			    if(tempo == null || tempo.size() == 0) {
				return;
			    } else {
				for(int index =0; index < tempo.size(); index++) {
				    if(tempo.elementAt(index) == null) {
					return;
				    } else { //parsing modulePath|moduleName								
					StringTokenizer tk = new StringTokenizer((String)tempo.elementAt(index), "|");
					// With exactly two tokens the while loop runs once, so val ends up as the path
					// and key as the module name.
					if(tk.countTokens() == 2)
					{
					    String key ="";				
					    String val="";
					    while(tk.hasMoreTokens())
					    {
						val=tk.nextToken();
						key= tk.nextToken();
					    }

					    // need to add entry to hashtable
					    // so user can reload this mib from file menu
					    if(!mibHashtable.containsKey(key)) {
						mibHashtable.put(key,val);
						addMibMenu(key);						
					    } else {						
						reArrangeMenu(key);
					    }
					    //run this for http
					    if(applet != null) {						
						String protocol = applet.getParameter("PROTOCOL");
						if(protocol != null && (protocol.trim()).equals("2")) {
						    return;
						}
					    }
					    // Passes the whole "path|name" string, so the stored line keeps both
					    // parts.
					    writeToConfig((String)tempo.elementAt(index));
					}										
				    }
				}
			    }			
			}//end windowDeactivated
		    });
        load.setBounds(browserProperty.getMibDialPos());
  		}// end load not null

		// make sure the settings frame holds the right panel
		mbframe =  browserModel.getSettingsFrame();
        // The settings frame's MIB panel goes into the dialog's JPanel2 only while that panel is
        // empty, so reopening the dialog does not add it a second time.
        if(load.JPanel2 != null && load.JPanel2.getComponents().length ==0) {
            load.JPanel2.add(mbframe.mibPanel);	   
		}
		load.setModal(true);
            // Escape hides the dialog. This key listener is attached each time the command runs.
            load.addKeyListener(new KeyAdapter() {
                 public void keyReleased(KeyEvent evt) {
		 	JDialog jd = (JDialog)evt.getSource();
                    if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        jd.setVisible(false);
                    }
                 }
            });
          
	  	// The dialog is modal, so this call blocks until it is hidden. The deactivation listener
	  	// records the chosen MIBs.
	  	load.setVisible(true);
	  } // endif applet
	}//end LoadMib
    else if(e.getActionCommand().equals("Load All MIBs"))
    {
	if(load == null)
        {
	    Frame mibFrame = (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);

	    if(mibFrame == null) {
		mibFrame = new java.awt.Frame();
	    }
	    // Same dialog and deactivation handling as Load MIB; only the constructor differs, taking
	    // the browser instead of a frame.
	    load = new LoadDialog( browserModel.getMibBrowser(),
                           SnmpUtils.getString("Load Mib Dialog"),pathModuleVector);
            LocalComponentAdapter lca = new LocalComponentAdapter();
	    load.addComponentListener(lca);	
	    load.addWindowListener(new WindowAdapter() {
		public void windowDeactivated(WindowEvent we) {
		    //created a tempo to hold values before passing em on
		    Vector tempo =load.loadedMib();
		    if(tempo == null || tempo.size() == 0) {
			return;
		    } else {
			for(int index =0; index < tempo.size(); index++) {
			    if(tempo.elementAt(index) == null) {
				return;
			    } else { //parsing modulePath|moduleName				
				StringTokenizer tk = new StringTokenizer((String)tempo.elementAt(index), "|");
				if(tk.countTokens() == 2)
				{
				    String key ="";				
				    String val="";
				    while(tk.hasMoreTokens())
				    {
					val=tk.nextToken();
					key= tk.nextToken();
				    }
				    
				    //need to add entry to hashtable
				    //so user can reload this mib from file menu
				    if(!mibHashtable.containsKey(key)) {
					mibHashtable.put(key,val);
					addMibMenu(key);

				    } else {						
					reArrangeMenu(key);
				    }
				    
				    //run this for http
				    if(applet != null) {						
					String protocol = applet.getParameter("PROTOCOL");
					if(protocol != null && (protocol.trim()).equals("2")) {
					    return;
					}
				    }
				    writeToConfig((String)tempo.elementAt(index));
				}										
			    }
			}
		    }			
		}//end windowDeactivated
	    });

        load.setBounds(browserProperty.getMibDialPos());

	}// end load not null

	mbframe =  browserModel.getSettingsFrame();
	Enumeration selFiles = null;
	JFrame top=null;
	// Chooses the files to load. Under applet PROTOCOL 2 these are the paths already stored in
	// mibHashtable; otherwise they are the list held by the load dialog.
	if(applet != null) {
		String protocol = applet.getParameter("PROTOCOL");
		if(protocol != null && (protocol.trim()).equals("2")) {		    
		    selFiles = mibHashtable.elements();
		}else {
		    selFiles = load.getMibList();
		}
	}else {
		selFiles = load.getMibList();
	}	
	if(selFiles != null) {
	    while(selFiles.hasMoreElements()) {
		
		String filemib = (String)selFiles.nextElement();
		// A path that contains a space is wrapped in double quotes before it is passed to addMibs;
		// for example, my mibs/A-MIB becomes "my mibs/A-MIB".
		if(filemib.indexOf(" ") != -1)
		    filemib = "\""+filemib+"\"";
		try 
		{
		    display.statusDisplay.append(SnmpUtils.getString("Loading MIBs")+" "+filemib+"\n");
		    if(applet == null) {
		    // Cursor type 3 is the AWT wait cursor and 0 the default cursor. The desktop version
		    // shows the wait cursor while each file loads; the applet leaves the cursor alone.
		    setCursor(new Cursor(3));
		    display.setCursor(new Cursor(3));
		    display.statusDisplay.setCursor(new Cursor(3));
		    }
		    tree.addMibs(filemib);
		    if(applet == null) {
		    setCursor(new Cursor(0));
		    display.setCursor(new Cursor(0));
		    display.statusDisplay.setCursor(new Cursor(0));
		    }
		    display.statusDisplay.append(SnmpUtils.getString("Done")+"\n");
		}
		catch(MibException mibEx) {
		    if(applet == null) {
			setCursor(new Cursor(0));
			display.setCursor(new Cursor(0));
			display.statusDisplay.setCursor(new Cursor(0));
		    }
		    // When the MIB operations have collected names of failing modules, the modal
		    // ErrorDialog lists them; otherwise a plain error with the exception text is shown.
		    // Either way the status area records the failure and the loop moves on to the next
		    // file.
		    if(browserModel.browser.tree.mibOps.getErrorModuleNames().size() > 0)
		    {
			ErrorDialog error = new ErrorDialog(browserModel.browser.tree.mibOps);						
			error.appendErrorMessage();
			error.setModal(true);
			error.setVisible(true);
			if(applet == null) {
			    setCursor(new Cursor(0));
			    display.setCursor(new Cursor(0));
			    display.statusDisplay.setCursor(new Cursor(0));
			}
		    }else
			Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Error loading Mib: ")+" "+mibEx);
		    display.statusDisplay.append(SnmpUtils.getString("Loading Mibs Failed ")+"\n");
		}
		catch(Exception mibEx) {
		    top=null;
		    Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Loading Mibs Failed ")+mibEx.getMessage());
		    }
	    }	
	}
	top=null;
    }//end LoadAllMIBs
    else if(e.getActionCommand().equals("UnLoad MIB"))
    {
		// to provide functionality for delete key
		if(tree!=null)
		{	 	
			try {
				if(tree.getSelectedMibModule()!=null)
				{	
					// ret starts at 1, the value of JOptionPane.NO_OPTION. When the selection is
					// neither a module nor a node in the global view, no confirmation is asked and
					// nothing is unloaded.
					int ret=1;
					if(tree.getSelectedMibModule() instanceof MibModule ){
						ret = JOptionPane.showConfirmDialog(this, 
							SnmpUtils.getString("Do you want to unload ")+" "+tree.getSelectedMibModule().getName()+"?",
							SnmpUtils.getString("Confirm Unload"),JOptionPane.YES_NO_OPTION);		
					}
					else if( tree.isGlobalView && (tree.getSelectedMibNode() instanceof MibNode)) {
						ret = JOptionPane.showConfirmDialog(this, 
							SnmpUtils.getString("Do you want to unload the MIBs?"),
							SnmpUtils.getString("Confirm Unload"),JOptionPane.YES_NO_OPTION);
					}
					if(ret == JOptionPane.YES_OPTION) {
						// After deleting, the OID field, the selected node and the description
						// fields are cleared, so later commands do not refer to the removed
						// module.
						browserModel.deleteMib(tree);
						display.oid.setText("");
						selectedNode = null;
						removeMibDescription();
					}
				} else if(tree.mibOps.getMibModules().hasMoreElements()) {
					int ret = JOptionPane.showConfirmDialog(this, 
						SnmpUtils.getString("Do you want to unload the MIBs?"),
						SnmpUtils.getString("Confirm Unload"),JOptionPane.YES_NO_OPTION);
					if(ret == JOptionPane.YES_OPTION) {
						if(applet == null) {
						display.setCursor(new Cursor(3));
						display.statusDisplay.setCursor(new Cursor(3));
						}
						browserModel.deleteMibs(tree);
						if(applet == null) {
						display.setCursor(new Cursor(0));
						display.statusDisplay.setCursor(new Cursor(0));
						}
						display.oid.setText("");
						removeMibDescription();									
					}
				} else {
					JOptionPane.showMessageDialog(this, SnmpUtils.getString("No MIBs loaded"), SnmpUtils.getString("Warning Message"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			catch(Exception e2)
			{
				Utils.err((JFrame)getTopLevelAncestor(), 
					SnmpUtils.getString("Unloading MibModule(s) Failed: ")+" "+e2.getMessage());
				if(snmptasks.getDebug())
				{
					e2.printStackTrace();
				}
			}
		}//end not null
    }
    else if(e.getActionCommand().equals("UnLoad All MIBs"))
    {
		if(tree!=null)
		{
			// Returns before asking for confirmation when no module is loaded.
			if(!tree.mibOps.getMibModules().hasMoreElements()) {			
				JOptionPane.showMessageDialog(this, SnmpUtils.getString("No MIBs loaded"), SnmpUtils.getString("Warning Message"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}				
			try {
				int ret = JOptionPane.showConfirmDialog(this, 
					SnmpUtils.getString("Do you want to unload the MIBs?"),
					SnmpUtils.getString("Confirm Unload"),JOptionPane.YES_NO_OPTION);
                
					if(ret == JOptionPane.YES_OPTION) {
					// Unlike the single unload, this branch sets the wait cursor in the applet as
					// well.
					display.setCursor(new Cursor(3));
					display.statusDisplay.setCursor(new Cursor(3));					
					browserModel.deleteMibs(tree);
					display.setCursor(new Cursor(0));
					display.statusDisplay.setCursor(new Cursor(0));
					display.oid.setText("");
					removeMibDescription();					
				}
			}
			catch(Exception ex)
			{
				Utils.err((JFrame)getTopLevelAncestor(), 
					  SnmpUtils.getString("Unloading MibModules Failed: ")+" "+ex.getMessage());
			}        
    }
    }   else if(e.getActionCommand().equals("Save Results As...")) {
		if(applet != null) {
			JOptionPane.showMessageDialog(this, SnmpUtils.getString("MibBrowser Applet does not save\n MibBrowser results into files"), SnmpUtils.getString("Warning Message"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			// The chooser is created once and shared with the debug save command, so its directory
			// carries over between the two.
			if(saveDlg == null) {
				saveDlg = new JFileChooser();
				saveDlg.setDialogTitle(SnmpUtils.getString("Save MibBrowser Results As..."));
				saveDlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
				saveDlg.setSelectedFile(new File("Results.txt"));
			}
			saveDlg.setDialogTitle(SnmpUtils.getString("Save MibBrowser Results As..."));
			saveDlg.setVisible(true);
			int result;
			File fp=null;
			
			// Loops until the user picks a file that does not exist or agrees to replace an
			// existing one. Cancelling the chooser, or getting no selected file, returns without
			// writing anything.
			do {
				result = saveDlg.showSaveDialog(this);
				if(result != JFileChooser.APPROVE_OPTION) {
					return;
				}
				
				File selFile = saveDlg.getSelectedFile();
				if(selFile == null) {
					return;
				}
				m_sCurrFile = selFile.getName();
				m_sCurrDir = saveDlg.getCurrentDirectory().toString();;
				
				fp  = new File(m_sCurrDir,m_sCurrFile);
				if(!fp.exists()) {
					break;
				} else {
					String [] options = new String[2]; 
					options[0] = "Yes";
					options[1] = "No";					
					// The custom options are returned by index: Yes gives 0, equal to YES_OPTION,
					// and No gives 1, equal to NO_OPTION. Closing the prompt returns -1, which
					// matches neither branch, so the chooser opens again.
					int chs =JOptionPane.showOptionDialog(this, 
						SnmpUtils.getString("File already exists.\nDo you want to replace it?"), 
						SnmpUtils.getString("Warning Message"), 
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
					if (chs==JOptionPane.YES_OPTION) {						
						break;
					} else if (chs== JOptionPane.NO_OPTION) {
	    				continue;
					}
	    		}
			} while(true);
	
			// Hands the status display's document and the chosen file to TextWriter and starts it.
			TextWriter writer = new TextWriter(fp, display.statusDisplay.getDocument());
			writer.start();
		}
    } else if(e.getActionCommand().equals("Print Results...")) {
	try {
	    JFrame top=null;
	    // The top-level ancestor may be a container that is not a JFrame, and then the cast
	    // throws. The exception is swallowed and a new, never-shown JFrame becomes the print job's
	    // owner.
	    try {	
		top = (JFrame)getTopLevelAncestor();
	    } catch(Exception ex) {
	    }

	    if(top == null) {
		top=new JFrame();
	    }
	    PrintJob job = getToolkit().getPrintJob(top,
                                                    SnmpUtils.getString("Print MibBrowser Results"),
                                                    (Properties)null);
	    // getPrintJob returns null when the user cancels the print dialog, and then nothing is
	    // printed.
	    if(job != null) {
	    	Graphics pg = job.getGraphics();
	    	if(pg != null) {
	        	TextPrinter printer = new TextPrinter(pg, job, display.statusDisplay.getDocument());
	        	printer.start();
	    	}
        }
	} catch(Exception pEx) {
	    Utils.err((JFrame)getTopLevelAncestor(),
                      SnmpUtils.getString("Print error: ")+" "+pEx.getMessage()); 
                if(snmptasks.getDebug()) {
                    pEx.printStackTrace();
		}
	}
    }
    else if(e.getActionCommand().equals("Description"))
    {
        showMibDescription();
    }
    else if(e.getActionCommand().equals("Get"))
    {
		try {
	    	// When broadcast validation is "true" and a net mask is set, the host and mask are
	    	// resolved to tell SnmpTasks whether the host is a broadcast address before the
	    	// request goes out. Either name can throw UnknownHostException, which shows an error
	    	// and skips the request.
	    	String broadcast = settingsModel.getBroadCastValidate();
		    String addr = (String)display.host.getSelectedItem();
		    String mask = settingsModel.getNetMask();
		    if(broadcast.equals("true") && !mask.equals("")) {
				snmptasks.setBroadCastEnable(SnmpUtils.isBroadCastAddress(InetAddress.getByName(addr), InetAddress.getByName(mask))); 
			}
            snmptasks.get();
		} catch(UnknownHostException ue) {
	    	Utils.err((JFrame)getTopLevelAncestor(), 
		      SnmpUtils.getString("Unknown Host, Please enter a valid Host Name. "));
		}
    }
    else if(e.getActionCommand().equals("GetNext"))
    {
		// Same broadcast check as Get, followed by a GetNext request.
		try {
	    	String broadcast = settingsModel.getBroadCastValidate();
		    String addr = (String)display.host.getSelectedItem();
		    String mask = settingsModel.getNetMask();
		    if(broadcast.equals("true") && !mask.equals("")) {
				snmptasks.setBroadCastEnable(SnmpUtils.isBroadCastAddress(InetAddress.getByName(addr), InetAddress.getByName(mask))); 
			}
            snmptasks.getnext();
		} catch(UnknownHostException ue) {
	    	Utils.err((JFrame)getTopLevelAncestor(), 
		      SnmpUtils.getString("Unknown Host, Please enter a valid Host Name. "));
		}
    }
    else if(e.getActionCommand().equals("GetBulk"))
    {
		// Same broadcast check as Get, followed by a GetBulk request.
		try {
	    	String broadcast = settingsModel.getBroadCastValidate();
		    String addr = (String)display.host.getSelectedItem();
		    String mask = settingsModel.getNetMask();
		    if(broadcast.equals("true") && !mask.equals("")) {
				snmptasks.setBroadCastEnable(SnmpUtils.isBroadCastAddress(InetAddress.getByName(addr), InetAddress.getByName(mask))); 
			}
            snmptasks.getbulk();
		} catch(UnknownHostException ue) {
	    		Utils.err((JFrame)getTopLevelAncestor(), 
		      		SnmpUtils.getString("Unknown Host, Please enter a valid Host Name. "));
		}
    }
    else if(e.getActionCommand().equals("Set"))
    {
		// Same broadcast check as Get, followed by a Set request.
		try {
	    	String broadcast = settingsModel.getBroadCastValidate();
		    String addr = (String)display.host.getSelectedItem();
		    String mask = settingsModel.getNetMask();
		    if(broadcast.equals("true") && !mask.equals("")) {
				snmptasks.setBroadCastEnable(SnmpUtils.isBroadCastAddress(InetAddress.getByName(addr), InetAddress.getByName(mask))); 
			}
            snmptasks.set();
		} catch(UnknownHostException ue) {
	    	Utils.err((JFrame)getTopLevelAncestor(), 
		      	SnmpUtils.getString("Unknown Host, Please enter a valid Host Name. "));
		}
    }
    else if(e.getActionCommand().equals("Trap Viewer"))
    {
         
	// Each command opens a new frame with its own TrapViewer; only the most recent viewer is kept
	// in the trap field.
	JFrame top=new JFrame();
	top.setIconImage(createImageIcon("trapviewer.png").getImage());  
    top.setTitle(SnmpUtils.getString("TrapViewer")); 		
	// When the tasks use TCP, the viewer is created with protocol 2 and a TCP options object;
	// otherwise it gets only the applet.
	if(snmptasks.tcp) {
	    TcpProtocolOptionsImpl tpro=new TcpProtocolOptionsImpl(null, 0, -1); 	    
	    trap = new TrapViewer(applet, 2, tpro);
	} else {
	 	trap = new TrapViewer(applet);
	}
	trap.setConfDir(MibBrowser.getConfDir());
	trap.setCharacterEncoding(settingsModel.getEncodingSelection());
	trap.setMibOperations(browserModel.getMibOperations());
	trap.setDebugInterface((DebugInterface)this);
	top.getContentPane().add(trap);
	top.setSize(new Dimension(600, 400));
	top.addWindowListener(new WindowAdapter() {
	  // Closing the frame stops the viewer, sends it an Exit All command, empties it and disposes
	  // the frame.
	  public void windowClosing(WindowEvent event) {
	    JFrame frame = (JFrame)event.getSource();
	    Component comp=frame.getContentPane().getComponent(0);
	    if(comp!=null)
	    {
		    ((TrapViewer)comp).stop();
				Object obj = new Object();
				((TrapViewer)comp).actionPerformed(new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, "Exit All"));
		    ((TrapViewer)comp).removeAll();
		    
		    comp=null;
	    }
	    frame.getContentPane().removeAll();
	    frame.getContentPane();
	    comp=null;
	    
	    frame.dispose();
	    frame=null;
	  }
	});
	Utils.centerWindow(top);
	top.setVisible(true);
	top = null;
    }
    else if(e.getActionCommand().equals("Graph"))// For plot Graph
    {
		// Checks in order that a host is selected, that an OID comes from the tree selection or
		// the OID field, and that the OID text parses. When the OID maps to a known node, it also
		// checks that the node is a leaf whose syntax name starts with unsigned32, int, gaug,
		// count or time. Counter32 passes as counter32, while OCTET STRING is refused. An OID that
		// parses but has no node skips the node checks.
		if(display.host.getSelectedItem() != null && !((String)display.host.getSelectedItem()).trim().equals(""))
    	{
			if(tree.getSelectedMibNode() == null && 
	    	  display.oid.getText().trim().equals("")) {
	    		JOptionPane.showMessageDialog(this,
				SnmpUtils.getString("No ObjectID specified."),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
			} else if(tree.mibOps.getSnmpOID(display.oid.getText().trim()) == null) {
		    JOptionPane.showMessageDialog(this,
				"Error . Invalid OID Format : "+
	    	  (display.oid.getText().trim()),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return; 			
			}
			SnmpOID oidq = tree.mibOps.getSnmpOID(display.oid.getText().trim());
			if(tree.mibOps.getMibNode(oidq) !=null) { 
		    if(!tree.mibOps.getMibNode(oidq).isLeaf()) {
	    	  JOptionPane.showMessageDialog(this,
				SnmpUtils.getString("Error: OID not a leaf node.")+""+
	    	  (display.oid.getText().trim()),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
		    }
		    String enmStr = new String();
		    enmStr = tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toLowerCase();
		    if(!(enmStr.startsWith("unsigned32") || enmStr.startsWith("int")||
			  enmStr.startsWith("gaug") || enmStr.startsWith("count")
                        || enmStr.startsWith("time"))) {
			JOptionPane.showMessageDialog(this,
				SnmpUtils.getString("Cannot plot graph for:")+
				tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toUpperCase(),
				SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		    }
			}
			try 
		    {
			// the port typed in the editor is used even if enter was not pressed
			String temp= (String)display.port.getEditor().getItem();
	    	int port=Integer.parseInt(temp);
	    	// Values from 0 to 65535 are accepted; anything outside shows an error and stops. A
	    	// non-numeric entry makes parseInt throw, and the catch below reports it.
	    	if (port<0 || port>65535)
	    		{
	    		JOptionPane.showMessageDialog((Component)null ,
	    									  SnmpUtils.getString("Invalid port : ")+port+
	    									  SnmpUtils.getString(".Please specify the port number [ 1 - 65535 ]" ) ,
	    									  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);

	    		return; 
	    		}
	    		// A valid port is written back to the port box and to the tasks before the graph
	    		// dialog opens.
	    		display.updatePort(temp);
			snmptasks.setTargetPort(port);
			}
		catch(Exception ex)
	    	{
			JOptionPane.showMessageDialog((Component)null ,
						  SnmpUtils.getString("Port Number Should be a postive integer"),
						  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return; 
	    	}
		
		TextWriter writer;
		// graphType decides which dialog the toolbar Graph button opens: GraphDialog for the line
		// chart, BarDialog otherwise.
		if(graphType == SnmpUtils.getString("Line Graph"))  {
			GraphDialog gd = new GraphDialog(browserModel.getMibBrowser());
			Utils.centerWindow(gd);

			gd.setIconImage(createImageIcon("graph.png").getImage());
			setGraphType(SnmpUtils.getString("Line Graph"));
			return; 
		} else {
			BarDialog gd = new BarDialog(browserModel.getMibBrowser());
			Utils.centerWindow(gd);

			//set a custom icon here
			gd.setIconImage(createImageIcon("graph.png").getImage());
			return;
		}
    	}
                else {
		    	JOptionPane.showMessageDialog((Component)null ,
			    	SnmpUtils.getString("Host Name is not Specified"),
			    	SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
		        return; 
			}
	}
	else if (e.getActionCommand().equals("Line Graph"))
	{
	    // Text typed into the host box is pushed into its list first, so a host entered without
	    // pressing Enter counts for the checks below.
	    String hostValue=(String)display.host.getEditor().getItem();
	    display.updateHost(hostValue); 	    
        if(display.host.getSelectedItem() != null && !((String)display.host.getSelectedItem()).trim().equals(""))
          {
			if(tree.getSelectedMibNode() == null && 
				display.oid.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("No ObjectID specified."),
					SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
			} else if(tree.mibOps.getSnmpOID(display.oid.getText().trim()) ==null) {
		    	JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("Error")+"."+
					SnmpUtils.getString("Invalid OID Format :")+
		    	  	(display.oid.getText().trim()),
			  		SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
				return; 			
			}
		    SnmpOID oidq = tree.mibOps.getSnmpOID(display.oid.getText().trim());
			if(tree.mibOps.getMibNode(oidq) != null) { 
				if(!tree.mibOps.getMibNode(oidq).isLeaf()) {
		    		JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("Error: OID not a leaf node.")+""+
		    		(display.oid.getText().trim()),
					SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
			    	return;
				}
		    	String enmStr = new String();
		    	enmStr = tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toLowerCase();    
		    	if(!(enmStr.startsWith("unsigned32") || enmStr.startsWith("int")||
			    	enmStr.startsWith("gaug") || enmStr.startsWith("count") ||
                    enmStr.startsWith("time"))) {
					JOptionPane.showMessageDialog(this,
						SnmpUtils.getString("Cannot plot graph for:")+
						tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toUpperCase(),
						SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
					return;
		    	}
			}
			// the port typed in the editor is used even if enter was not pressed
			try 
		    {
				String temp= (String)display.port.getEditor().getItem();
		    	int port=Integer.parseInt(temp);
		    	if (port<0 || port>65535)
		    		{
		    		JOptionPane.showMessageDialog((Component)null ,
		    									  SnmpUtils.getString("Invalid port : ")+port+
		    									  SnmpUtils.getString(".Please specify the port number [ 1 - 65535 ]" ) ,
		    									  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
					return;
		    		}
				
					display.updatePort(temp); 
					snmptasks.setTargetPort(port);
			}
			catch(Exception ex)
		    {
				JOptionPane.showMessageDialog((Component)null ,
						  SnmpUtils.getString("Port Number Should be a postive integer"),
						  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);

				return; 

		    }
		
			if(tree.getSelectedMibNode() == null && 
				display.oid.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("No ObjectID specified."),
					SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
			} 

			// Opens the line graph for the browser and centres it after setting its icon.
			GraphDialog gd = new GraphDialog(browserModel.getMibBrowser());
			gd.setIconImage(createImageIcon("graph.png").getImage());
			Utils.centerWindow(gd);

		}
		else
		    {
			JOptionPane.showMessageDialog((Component)null ,
						  SnmpUtils.getString("Host Name is not Specified"),
						  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return; 
		    }
	}
	else if(e.getActionCommand().equals("Bar Graph")) //for bar graph
	{
	    String hostValue=(String)display.host.getEditor().getItem();
	    display.updateHost(hostValue); 
            
	   if(display.host.getSelectedItem() != null && !((String)display.host.getSelectedItem()).trim().equals(""))
	     {
			if(tree.getSelectedMibNode() == null && 
				display.oid.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("No ObjectID specified."),
					SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
			} else if(tree.mibOps.getSnmpOID(display.oid.getText().trim()) ==null) {
		    	JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("Error")+" . "+
					SnmpUtils.getString("Invalid OID Format :")+
		    	  	(display.oid.getText().trim()),
		    	  SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
				return; 			
			}
			SnmpOID oidq = tree.mibOps.getSnmpOID(display.oid.getText().trim());
			if(tree.mibOps.getMibNode(oidq) != null) { 
		    	if(!tree.mibOps.getMibNode(oidq).isLeaf()) {
					JOptionPane.showMessageDialog(this,
					SnmpUtils.getString("Error: OID not a leaf node.")+""+
					(display.oid.getText().trim()),
					SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
					return;
		    	}
		    	String enmStr = new String();
			    enmStr = tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toLowerCase();
			    if(!(enmStr.startsWith("unsigned32") || enmStr.startsWith("int")||
				    	enmStr.startsWith("gaug") || enmStr.startsWith("count")
                        || enmStr.startsWith("time"))) {
					JOptionPane.showMessageDialog(this,
						SnmpUtils.getString("Cannot plot graph for:")+
						tree.mibOps.getMibNode(oidq).getSyntax().getEquivname().toUpperCase(),
						SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
					return;
		    	}
	  
		    	// On top of the Line Graph checks, a table column whose OID carries no instance
		    	// suffix is refused with a message naming the OID.
		    	if((tree.mibOps.getMibNode(oidq).isTableColumn())&&
		    	  (tree.mibOps.getInstanceString(oidq).equals(""))) {
					JOptionPane.showMessageDialog(this,
                		SnmpUtils.getString("Cannot get column instances:")+" "+
		    			display.oid.getText().trim(),
						SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
		    		return; 
		    	}
			}
            
			try  {
				String temp= (String)display.port.getEditor().getItem();
		    	int port=Integer.parseInt(temp);

		    	if (port<0 || port>65535) {
		    		JOptionPane.showMessageDialog((Component)null ,
		    			SnmpUtils.getString("Invalid port : ")+port+
		    			SnmpUtils.getString(".Please specify the port number [ 1 - 65535 ]" ) ,         SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
					return;
		    	}
                
				display.updatePort(temp); 
				snmptasks.setTargetPort(port);
			} catch(Exception ex) {
	    		JOptionPane.showMessageDialog((Component)null ,
                     SnmpUtils.getString("Port Number Should be a postive integer"),
                       SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
            }
            
			BarDialog gd = new BarDialog(browserModel.getMibBrowser()); 
			gd.setIconImage(createImageIcon("graph.png").getImage());
			Utils.centerWindow(gd);
	     }
	   else
	     {
	 	      JOptionPane.showMessageDialog((Component)null ,
		      SnmpUtils.getString("Host Name is not Specified"),
		      SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
	 	      return; 
	     }
	}
    else if(e.getActionCommand().equals("Snmp Table"))
    {
        // When more than one tree path is selected, their OIDs become the list of columns to show.
        String []getNextLoop = null;
		
		// getPathInfo returns the MibNodes recorded by valueChanged; with two or more of them,
		// their OID strings are copied in selection order.
		Vector pathInfo = browserModel.getPathInfo();
		if(pathInfo != null && pathInfo.size() > 1) {
			getNextLoop =new String[pathInfo.size()];
			for(int i =0; i< pathInfo.size(); i++) {
				getNextLoop[i] = ((MibNode)(pathInfo.elementAt(i))).getOIDString();
			}
		}			
        
	    if((String)display.host.getSelectedItem() != null && 
	      !((String)display.host.getSelectedItem()).trim().equals(""))
      	{
			if(tree.getSelectedMibNode() == null && 
			   display.oid.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this,
				SnmpUtils.getString("No ObjectID specified."),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return;
			} else if(tree.mibOps.getSnmpOID(display.oid.getText().trim()) == null) {
		    	JOptionPane.showMessageDialog(this,
				"Error . Invalid OID Format : "+
	    	  	(display.oid.getText().trim()),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				return; 			
			}
			// getMibNode is called with the raw text. An OID with no known node is handled
			// further below. A non-accessible column (access 0) is refused.
			if(tree.mibOps.getMibNode(display.oid.getText().trim()) != null && tree.mibOps.getMibNode(display.oid.getText().trim()).getAccess()==0  && tree.mibOps.getMibNode(display.oid.getText().trim()).isTableColumn()) {
				JOptionPane.showMessageDialog(this,
					"Error . Cannot View Table for Non-Accessible Columnar Nodes : "+
		    	  	(display.oid.getText().trim()),
					SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
				return; 			
			}
			
		 	// Each command builds a separate table window. Its SnmpTable logs through this panel,
		 	// so table messages reach the debug window.
		 	SnmpTablePanel tablePanel = new SnmpTablePanel(applet);
        tablePanel.getSnmpTable().addLogClient(this);		
		JButton b = new JButton("  "+SnmpUtils.getString("Close")+"  ");
		b.setFont(lfont);
		b.setPreferredSize(new Dimension (117, 27));
		
	    // A Close button is added to the table panel's own button row; its listener below releases
	    // the table.
	    tablePanel.tablebeanui.buttonpanel1.addButton(b);
        JFrame top = new JFrame(SnmpUtils.getString("SNMP Table"));
		top.setIconImage(createImageIcon("table.png").getImage());
		top.getContentPane().setLayout(new GridLayout(1, 0));
		top.getContentPane().add(tablePanel);
        top.setBounds(browserProperty.getTableWinPos());

		// Setting the default Values from the Settings Frame
        tablePanel.setTargetHost((String)display.host.getSelectedItem());
        tablePanel.setCommunity(display.community.getText());    
        // An empty write community defaults to public.
        if(display.writeCommunity.getText().equals("")) {
            tablePanel.setWriteCommunity("public");
        } else {
            tablePanel.setWriteCommunity(display.writeCommunity.getText());    
        } 
		
		try {
			// Here the selected port item is parsed, not the editor text that the graph commands
			// read.
			tablePanel.setTargetPort(Integer.parseInt((String)display.port.getSelectedItem()));
        } catch(Exception ex) {
		    JOptionPane.showMessageDialog((Component)null ,
						  SnmpUtils.getString("Port Number Should be a positive integer"),
						  SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
        }
        // The table's graph option is turned on only when the current graph type is the line
        // graph.
        tablePanel.tablebeanui.setGraph(false);
		
		if(getGraphType() == SnmpUtils.getString("Line Graph")) {
			tablePanel.tablebeanui.setGraph(true);
		}	
		// Version, retries, timeout and the SNMPv3 user, passwords, protocol, context and engine
		// values are copied from the tasks, so the table queries the agent with the same settings
		// as the browser.
		tablePanel.setSnmpVersion(snmptasks.getSnmpVersion());  
        tablePanel.setRetries(snmptasks.getRetries());
        tablePanel.setTimeout(snmptasks.getTimeout());
		
		// v3 data
        tablePanel.setPrincipal(snmptasks.getPrincipal());
        tablePanel.setAuthPassword(snmptasks.getAuthPassword());
        tablePanel.setPrivPassword(snmptasks.getPrivPassword());
        tablePanel.setAuthProtocol(snmptasks.getAuthProtocol());
        tablePanel.setContextName(snmptasks.getContextName());
        tablePanel.setContextID(snmptasks.getContextID());
		tablePanel.setEngineID(snmptasks.getEngineID());
		
		ErrorDialog error = null;
		MibNode mNode;
		
		if(display.oid.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this,
				SnmpUtils.getString("No ObjectID specified."),
				SnmpUtils.getString("Warning Message"), JOptionPane.ERROR_MESSAGE);
				top.dispose();
				error = null;
		    getNextLoop = null;
		    top = null;
		    return;
		} else {
			try 
			{
				// Picks the table OID. A table node is used as typed, and a node whose grandparent
				// is a table gives that grandparent. Any other node is passed as it is, leaving
				// the decision to setTableOID, which may throw DataException.
				mNode = tree.mibOps.getMibNode(tree.mibOps.getSnmpOID(display.oid.getText().trim()));
                if(mNode == null) {
                    Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Error : Invalid Table OID "));
		    		return;
                }
                if(mNode.isTable()){
					tablePanel.setTableOID(display.oid.getText().trim());
                } else if(mNode.getParent().getParent() != null && mNode.getParent().getParent().isTable()) {
                    tablePanel.setTableOID(mNode.getParent().getParent().toString());
			    } else {
					tablePanel.setTableOID(mNode.toString());
			    }
			} catch(DataException dex){ 
                Utils.err((JFrame)getTopLevelAncestor(), dex.getMessage());
				top.dispose();
				error = null;
			    getNextLoop = null;
			    top = null;
			    return;
			}
	    }
	
		// With several selected paths and a node whose grandparent is a table, the selected OIDs
		// become the table's columns. The visible column count is set only when there are fewer
		// than five, so three columns show all three while six keep the table's own setting.
		// Otherwise, when the typed OID is such a column, that single column is shown.
		if(getNextLoop != null &&  !mNode.isTable() &&  mNode.getParent().getParent().isTable()) {
			if(getNextLoop.length < 5) {
				tablePanel.setTableViewColumnCount(getNextLoop.length);
			}
			tablePanel.setObjectIDList(getNextLoop); 
		} else { 
			getNextLoop = new String[1];
			MibNode colNode = tree.mibOps.getMibNode(tree.mibOps.getSnmpOID(display.oid.getText().trim()));
			if(colNode != null &&  colNode.getParent().getParent().isTable()) {
				getNextLoop[0] = display.oid.getText().trim();
				tablePanel.setTableViewColumnCount(1);
				tablePanel.setObjectIDList(getNextLoop); 
			}
		}
			top.setTitle(SnmpUtils.getString("SNMP Table - ")+" "+tablePanel.getTableOID());
	    	Utils.centerWindow(top);
			// The table window can be closed three ways: Escape here, the window close box, or the
			// Close button. Each one disposes any open description window of the table, releases
			// the SnmpTable's resources, empties the panel and disposes the frame.
			top.addKeyListener(new KeyAdapter(){
	 			public void keyReleased(KeyEvent evt) {
					JFrame frame = (JFrame)evt.getSource();
                  			SnmpTablePanel comp = null;
					if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			    		comp =(SnmpTablePanel) frame.getContentPane().getComponent(0);
			    		if(comp!=null)
			    		{
							if(comp.tablebeanui.mibdescr!=null && comp.tablebeanui.mibdescr.descrui !=null) {
								comp.tablebeanui.mibdescr.descrui.dispose();
								comp.tablebeanui.mibdescr.descrui = null;
								comp.tablebeanui.mibdescr=null;
							}						
				    		comp.getSnmpTable().releaseResources();
				    	
				    		comp.removeAll();
	        	    		comp= null;
						}
			    		frame.getContentPane();
						
			    		frame.getContentPane().removeAll();
			    		frame.dispose();
			    		frame = null;
					}// endif key pressed        
		        }
	        });

	    	top.addWindowListener(new WindowAdapter() {
	        	public void windowClosing(WindowEvent event) {
		    	JFrame frame = (JFrame)event.getSource();
                        SnmpTablePanel comp  = (SnmpTablePanel)frame.getContentPane().getComponent(0);
			if(comp!=null) {
				if(comp.tablebeanui.mibdescr!=null && comp.tablebeanui.mibdescr.descrui !=null) {
                    comp.tablebeanui.mibdescr.descrui.dispose();
                    comp.tablebeanui.mibdescr.descrui = null;
					comp.tablebeanui.mibdescr=null; 
				}
				SnmpTable st=comp.getSnmpTable();
		    		st.releaseResources();
		    		comp.removeAll();
		    		st=null;
		    		comp= null;
			}
			if(frame != null) {
				frame.getContentPane().removeAll();
		    		frame.getContentPane();
		    		frame.dispose();
		    		frame = null;
				}
	        	}//end windowClosing       
	    	});
	
	    	b.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e ) {
		     		JButton b = (JButton)e.getSource();
		    	//calls the disposing method of the frame
		     		JFrame frame = (JFrame)SwingUtilities.windowForComponent(b);
                    SnmpTablePanel comp  = (SnmpTablePanel)frame.getContentPane().getComponent(0);
			if(comp!=null) {
				if(comp.tablebeanui.mibdescr!=null && comp.tablebeanui.mibdescr.descrui !=null) {
                    comp.tablebeanui.mibdescr.descrui.dispose();
                    comp.tablebeanui.mibdescr.descrui = null;
					comp.tablebeanui.mibdescr=null; 
				}
				SnmpTable st=comp.getSnmpTable();
		    		st.releaseResources();
					comp.removeAll();
		    		st=null;
		    		comp= null;
			}
		    frame.getContentPane();
		     	frame.getContentPane().removeAll();
		     	frame.dispose();
		     	frame = null;
	        	}
			});
	    	// The table window opens at 745 by 460 pixels, overriding the stored bounds applied
	    	// earlier.
	    	top.setSize(745,460);
	    	top.setVisible(true);
	top=null;
    }
    else
      {
	  JOptionPane.showMessageDialog(this ,
					SnmpUtils.getString("Host Name is not Specified"),
					SnmpUtils.getString("Warning Message"),JOptionPane.ERROR_MESSAGE);
	  return; 
      }
    }
    else if(e.getActionCommand().equals("Stop"))
    {
		// Stop asks the tasks to end polling in progress.
		snmptasks.stopPoll();
    }
    else if(e.getActionCommand().equals("Clear")) {
		display.statusDisplay.setText("");
    }
    else if (e.getActionCommand().equals("Set MIB Browser Parameters")||
			 e.getActionCommand().equals("Settings")) {
        
    	if(settingsFlag) { // the responsibility of this boolean is for the browser window
    	    	// not to open multiple/or second frame
			settingsFlag = false;
			mbframe = null;
				
			mbframe = new MbSettingsFrame(settingsTitle, settingsModel);
			browserModel.setSettingsFrame(mbframe);	
    	}
        // The stored bounds are applied on each command, then the frame is resized to 500 by 555
        // and centred, so the centring decides where it appears.
        mbframe.setBounds(browserProperty.getMbSettingsWinPos());		
        mbframe = browserModel.getSettingsFrame();
		// The Mib Settings tab is added only when no tab with that title exists, so repeated
		// Settings commands do not duplicate it.
		if(mbframe.tabpanel.indexOfTab(SnmpUtils.getString("Mib Settings"))==-1)
	    mbframe.tabpanel.addTab(SnmpUtils.getString("Mib Settings"), (Component)mbframe.mibPanel);		

			// Settings values are refreshed through the model before the frame is shown.
			settingsModel.updateParams();
		   	mbframe.setSize(new Dimension(500,555));
			Utils.centerWindow(mbframe);
		
			// Escape sends Cancel and Enter sends OK to the frame, and closing the window also
			// cancels. These listeners are attached on every Settings command.
			mbframe.addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent evnt){
					if(evnt.getKeyCode() == KeyEvent.VK_ESCAPE){
							mbframe.actionPerformed(new ActionEvent(this, 1, "Cancel"));
					}
					if(evnt.getKeyCode() == KeyEvent.VK_ENTER){
							mbframe.actionPerformed(new ActionEvent(this, 2, "OK"));
					}// end if- enter key
				}// end keyreleased
			});//end add key		

			mbframe.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
						mbframe.actionPerformed(new ActionEvent(this, 1, "Cancel"));
				}
			});
			mbframe.setVisible(true);
    }
    else if(e.getActionCommand().equals("Find Node")) {
      
      if(findDialog == null)
        {
          initFindAll = false;

          if(browserModel.getSelectedModule() == null) {
            initFindAll = true;
          }
          if(findDialog == null) {
            // The dialog is owned by the frame that contains the tree, and it reports searches
            // back through findNext on this panel.
            findDialog = new FindDialog((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, tree), tree);
          }
          findDialog.addSearchListener(this);
          Utils.centerWindow(findDialog);
          findDialog.show();
          findDialog.requestFocus();
        } else {
	  findDialog.setVisible(true);
	  findDialog.requestFocus(); 
	}  
    }
    else if(e.getActionCommand().equals("Debug"))
      {
	// The debug window is built only once; later commands just turn debugging on and show it
	// again. Closing it with the close box turns debugging off and clears the log, but the window
	// is kept for reuse.
	if(debugWindow == null)
	{

	  debugWindow= new JFrame(SnmpUtils.getString("Debug"));
	  debugWindow.setIconImage(debugIcon.getImage());

	  debugWindow.addWindowListener(new WindowAdapter() {
	      public void windowClosing(WindowEvent event) {
                      browserModel.setDebug(false);
                      debugText.setText("");
		      isDebugEnabled = false;
	      }// end windowClosing
	   	});
          debugWindow.addComponentListener(new LocalComponentAdapter());	  
	  debugWindow.setBounds(browserProperty.getDebugWinPos());	  	
	  debugWindow.toFront();
	  ToolBar bar= setUpDebugToolBar();
    
	  decodePanel = new JPanel();
	  GridBagLayout gridbag = new GridBagLayout();
	  decodePanel.setLayout(gridbag);
	  GridBagConstraints c = new GridBagConstraints();
	  c.fill = GridBagConstraints.BOTH;

	  // add Filename field and browse
	  if(applet == null)
	    {
	      JLabel fileFieldLabel = new JLabel(SnmpUtils.getString("File URL ")+" ");
	      fileFieldLabel.setFont(lfont);
	      fileFieldLabel.setForeground(Color.black);
	      c.weightx = 0.0;
	      c.gridx   = 0;
	      c.gridy   = 0;
	      c.insets  = new Insets(5,0,0,0);
	      gridbag.setConstraints(fileFieldLabel, c);
	      decodePanel.add(fileFieldLabel);
	      
	      fileField= new JTextField();
	      fileField.addActionListener(this);
	      fileField.setActionCommand("FileField");
	      c.weightx = 1.0;
	      c.gridx   = 1;
	      c.gridy   = 0;
	      c.insets  =  new Insets(5,0,0,5);
	      gridbag.setConstraints(fileField, c);			
	      decodePanel.add(fileField);
	    	  	      
	      JButton browseButton= new JButton(SnmpUtils.getString("Browse"));
	      browseButton.setActionCommand("Browse");
	      browseButton.addActionListener(this);
	      browseButton.setFont(lfont);
	      c.weightx = 0.0;
	      c.gridx   = 2;
	      c.gridy   = 0;
	      c.insets  = new Insets(5,0,0,0);
	      gridbag.setConstraints(browseButton, c);			
	      decodePanel.add(browseButton);	
	    }

	  JLabel viewLabel = new JLabel(SnmpUtils.getString("Hex PDU ")+" ");
	  viewLabel.setFont(lfont);
	  viewLabel.setForeground(Color.black);
	  c.weightx = 0.0;
	  c.gridx   = 0;
	  c.gridy   = 1;
	  c.insets = new Insets(5,0,5,0);
	  gridbag.setConstraints(viewLabel, c);
	  decodePanel.add(viewLabel);

	  hexArea = new JTextArea();
	  JScrollPane p2 = new JScrollPane(hexArea);
	  c.weightx = 1.0;
	  c.weighty = 1.0;
	  c.gridx   = 1;
	  c.gridy   = 1;
	  c.insets  =  new Insets(5,0,5,5);
	  gridbag.setConstraints(p2, c);			
	  decodePanel.add(p2);
	  	  
	  JButton decodeButton= new JButton(SnmpUtils.getString("Decode"));
          decodeButton.setActionCommand("Decode");
          decodeButton.addActionListener(this);
	  decodeButton.setFont(lfont);
	  c.weightx = 0.0;
	  c.weighty =0.0;
	  c.gridx   = 2;
	  c.gridy   = 1;
	  c.fill = GridBagConstraints.NONE;
	  c.insets = new Insets(5,0,5,0);
	  gridbag.setConstraints(decodeButton, c);			
	  decodePanel.add(decodeButton);

	  decodePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

	  
	  //create the decode text area	
	  decodeText = new JTextArea();
	  decodeText.setEditable(false);
	  decodeText.setBackground(new Color(220,220,220));
	  decodeText.setLineWrap(true);
	  JScrollPane decodeScroll = new JScrollPane(decodeText);

	  c.weightx = 1.0;
	  c.weighty = 4.0;
	  c.gridx   = 0;
	  c.gridy   = 2;
	  c.gridwidth= 3;
	  c.fill = GridBagConstraints.BOTH;
	  c.insets = new Insets(0,0,0,0);
	  gridbag.setConstraints(decodeScroll, c);
          decodePanel.add(decodeScroll);
		
	  debugText= new JTextArea();
	  debugText.setEditable(false);
	  debugText.setBackground(new Color(220,220,220));
	  debugText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	  debugText.setLineWrap(true);
	  scrollPanel1= new JScrollPane(debugText);
	 
	  // debugPanel is a card layout with the log as the first card and the decoder as the last;
	  // the toolbar toggle flips between them with first and last.
	  debugPanel = new JPanel();
	  debugPanel.setLayout(new CardLayout());
	  debugPanel.add(scrollPanel1, "scrollPanel1");
	  debugPanel.add(decodePanel, "decodePanel");
			  		 

	  JButton clearButton= new JButton(SnmpUtils.getString("Clear"));
	  clearButton.setActionCommand("Clear Debug");
	  JButton closeButton= new JButton(SnmpUtils.getString("Close"));
	  closeButton.setActionCommand("Close");
	  clearButton.addActionListener(this);
	  clearButton.setFont(lfont);
	  closeButton.addActionListener(this);
	  closeButton.setFont(lfont);
	  JPanel panel2= new JPanel();
	  panel2.add(clearButton);
	  panel2.add(closeButton);
	  debugWindow.getContentPane().add("North",bar);
	  debugWindow.getContentPane().add("Center",Utils.minSize(debugPanel, 400, 500));
	  debugWindow.getContentPane().add("South",panel2);
	}
      // Debugging is switched on in the model each time the window is shown.
      browserModel.setDebug(true);
      isDebugEnabled = true;
      Utils.centerWindow(debugWindow);
      debugWindow.setVisible(true);
    }
    else if(e.getActionCommand().equals("Save Debug Messages As...")) {
			if(applet != null) {
				JOptionPane.showMessageDialog(this, SnmpUtils.getString("MibBrowser Applet does not save\n MibBrowser Debug Messages into files"), SnmpUtils.getString("Warning Message"), JOptionPane.INFORMATION_MESSAGE);
			} else {
				if(saveDlg == null) {
					saveDlg = new JFileChooser();
					saveDlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
				}
				// The card that is currently showing decides the dialog title and which text is
				// saved: the debug log or the decoder output.
				if(debugText.isShowing())
					saveDlg.setDialogTitle(SnmpUtils.getString("Save MibBrowser Debug Messages As..."));
				else
					saveDlg.setDialogTitle(SnmpUtils.getString("Save SNMP Decoder Messages As..."));
				saveDlg.setVisible(true);
				int result;
				File fp=null;
			
				do {
					result = saveDlg.showSaveDialog(this);
					if(result != JFileChooser.APPROVE_OPTION) {
						return;
					}
					
					File selFile = saveDlg.getSelectedFile();
					if(selFile == null) {
						return;
					}
					m_sCurrFile = selFile.getName();
					m_sCurrDir = saveDlg.getCurrentDirectory().toString();;
					
					fp  = new File(m_sCurrDir,m_sCurrFile);
					if(!fp.exists()) {
						break;
					} else {
						String [] options = new String[2]; 
						options[0] = "Yes";
						options[1] = "No";					
						int chs =JOptionPane.showOptionDialog(this, 
							SnmpUtils.getString("File already exists.\nDo you want to replace it?"), 
							SnmpUtils.getString("Warning Message"), 
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,
							options,
							options[0]);
						if (chs==JOptionPane.YES_OPTION) {						
							break;
						} else if (chs== JOptionPane.NO_OPTION) {
	    					continue;
						}
	    			}
				} while(true);
				TextWriter writer;
				if(debugText.isShowing())
					writer = new TextWriter(fp, debugText.getDocument());
				else
					writer = new TextWriter(fp, decodeText.getDocument());
				writer.start();
			}	
    } else if(e.getActionCommand().equals("Print Debug Messages...")) {
			try {			
				JFrame top=null;
				
				try {	
					top = (JFrame)getTopLevelAncestor();
				} catch(Exception ex) {
				}
				if(top == null) {
					top=new JFrame();
				}
				PrintJob job = getToolkit().getPrintJob(top,
                                                    SnmpUtils.getString("Print"),
                                                    (Properties)null);
	    		if(job != null) {
		    		    Graphics pg = job.getGraphics();
		    	    	if(pg != null) {
							TextPrinter printer;
							if(debugText.isShowing())
				        		printer = new TextPrinter(pg, job, debugText.getDocument());
							else
								printer = new TextPrinter(pg, job, decodeText.getDocument());
				        	printer.start();
				    	}
					}
			} catch(Exception ex) {
					Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Print error: ")+" "+ex.getMessage());	
                	if(snmptasks.getDebug()) {
                    	ex.printStackTrace();
					}
					return; 
			}
    } else if(e.getActionCommand().equals("Snmp Decoder")) {
			((CardLayout)debugPanel.getLayout()).last(debugPanel);
			debugWindow.setTitle(SnmpUtils.getString("Snmp Decoder"));
			hexArea.setText("");
			// With no selection, the whole debug log is copied into the hex area and decoded. With
			// a selection, only that part is decoded, and afterwards the whole log is selected.
			if(debugText.getSelectedText() == null) {
				hexArea.setText(debugText.getText());
				decodeString(hexArea.getText());
			} else {
				hexArea.setText(debugText.getSelectedText());
				decodeString(hexArea.getText());
				debugText.selectAll();
			}
			// Slots 0 and 1 exist only outside the applet, so their tooltips are changed only
			// there; slot 2 becomes the button that returns to the debug card.
			if(applet == null) {
			dbuttons[0].setToolTipText(SnmpUtils.getString("Save MibBrowser Decoder Results"));
			dbuttons[1].setToolTipText(SnmpUtils.getString("Print MibBrowser Decoder Results"));
			}
			dbuttons[2].setIcon(debugIcon);
            dbuttons[2].setActionCommand("Debug Panel");
			dbuttons[2].setToolTipText(SnmpUtils.getString("Debug"));
			// The decoder is created on first use with the tasks' security provider; decodeString
			// does the same if it is still missing.
			if(decoder == null) {
				decoder = new SnmpDecoder(snmptasks.getSecurityProvider());
			}
	} else if(e.getActionCommand().equals("Debug Panel")) {
		((CardLayout)debugPanel.getLayout()).first(debugPanel);
		debugWindow.setTitle(SnmpUtils.getString("Debug"));
		if(applet == null) {
			dbuttons[0].setToolTipText(SnmpUtils.getString("Save MibBrowser Debug Results"));
			dbuttons[1].setToolTipText(SnmpUtils.getString("Print MibBrowser Debug Results"));
		}
		dbuttons[2].setIcon(decoderIcon);		
		dbuttons[2].setActionCommand("Snmp Decoder");
		dbuttons[2].setToolTipText(SnmpUtils.getString("Snmp Decoder"));
	} else if(e.getActionCommand().equals("Decode File")) {
		// Decodes only when the file field holds text. FileField, sent by Enter in the field,
		// decodes without that check.
		if(!fileField.getText().trim().equals("")) {
			decodeFile();
		}
	} else if(e.getActionCommand().equals("FileField")) {
		decodeFile();
	} else if(e.getActionCommand().equals("Browse")) {
		JFileChooser fileDialog = new JFileChooser();
		fileDialog.setDialogTitle(SnmpUtils.getString("Load Debug File"));
		fileDialog.setCurrentDirectory(new File(System.getProperty("user.dir")));
		fileDialog.addChoosableFileFilter(fileDialog.getAcceptAllFileFilter());
		fileDialog.setVisible(true);
		int result = fileDialog.showOpenDialog(this);
		if(result == JFileChooser.APPROVE_OPTION) {
			File selFile = fileDialog.getSelectedFile();
			if(selFile == null) {
				return;
			}
			// set the chosen path on the text field
			String file = selFile.getName();
			String dir = fileDialog.getCurrentDirectory().toString();
			// The directory gets a trailing separator and a file name containing a space is
			// quoted; the joined path is put in the field and decoded at once.
			if(dir != null && file != null ) {				
				if((dir = dir.trim()) != null) {
					dir +=File.separator;
				}
				if(file.indexOf(" ") >= 0) {
					file = "\""+file+"\"";
				}
				fileField.setText(dir+file);
			}
			decodeFile();
		}
		
	} else if(e.getActionCommand().equals("Decode")) {
		decodeString(hexArea.getText());
    } else if(e.getActionCommand().equals("Help")) {
		JFrame frame=null;
	
		// The desktop version opens helpurl if it is set. Otherwise it uses the first of
		// ../help/mibbrowser.chm, help/mibbrowser.chm and ../help/mibbrowser/index.html that
		// exists, and if none does it falls back to help/mibbrowser/index.html.
		if(applet == null) {
			if(helpurl != null) {
		
				BrowserAction t = new BrowserAction(helpurl);
				t.start();
			} else {
				File afile = new File("../help/mibbrowser.chm");
				BrowserAction t;
					
				if(afile.exists()) {
						t = new BrowserAction("../help/mibbrowser.chm");
				} else if((new File("help/mibbrowser.chm")).exists()) {
						t = new BrowserAction("help/mibbrowser.chm");
				} else if((new File("../help/mibbrowser/index.html")).exists()) {
					t = new BrowserAction("../help/mibbrowser/index.html");
				} else {
					t = new BrowserAction("help/mibbrowser/index.html");
				}
				t.start();
			}
		}
		else {
			   URL url = null;
               if(helpurl == null) {
				// In the applet the help page is placed beside the MibBrowser/ folder of the
				// page's document base. Backslashes become slashes, everything from MibBrowser/
				// onward is cut, and help/mibbrowser/index.html is appended. If that name is
				// absent the whole base is kept.
				String surl = applet.getDocumentBase().toString();
                surl = surl.replace('\\', '/');
				int index = surl.lastIndexOf("MibBrowser/");
				if(index != -1) {
					surl = surl.substring(0, index);
				} 
                try {
                    url = new URL(surl+"help/mibbrowser/index.html");
                }catch(Exception es) {
		   		}
			} else {
                url = helpurl;
            }
            applet.getAppletContext().showDocument(url, "_blank");
		}
    }
    else if(e.getActionCommand().equals("About"))
      {
	// aboutInit keeps a single About window. It is reset when the window is closed by Escape or by
	// clicking its image, so the next command builds a new window.
	if(!aboutInit) {
	  aboutInit = true;
	  aboutWin = new JWindow();
	  aboutWin.setBackground(Color.white);
	  java.net.URL url = getClass().getResource("images/about.jpg");
	  JButton button = new JButton(new ImageIcon(url));
	  aboutWin.getContentPane().add(button);
	  aboutWin.setSize(new Dimension(500,250));
	  Utils.centerWindow(aboutWin);
          aboutWin.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
               JWindow owin = (JWindow)e.getSource();
               if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                  owin.dispose();
                  owin = null;
                  aboutInit = false;
               }
              
            }
         });
		  
	  button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    JButton button = (JButton)e.getSource();
		    JWindow win = (JWindow)button.getTopLevelAncestor();
		    win.dispose();
			win = null; 
		    aboutInit = false;
		}
	    });
	  aboutWin.setVisible(true);
	}
	aboutWin.requestFocus();
      }
    else if(e.getActionCommand().equals("Add"))
    { 
	snmptasks.addVarBindList(); 
    }
    else if(e.getActionCommand().equals("Edit"))
    { 
	// Acts only with a row selected and a non-empty varbind list. The current OID and value are
	// saved, the row's OID and value are copied into the display, and the butt2Panel card is shown
	// until OK or Cancel brings back butt1Panel.
	if (!display.varbindList.isSelectionEmpty())
	    {
		if (snmptasks.multiOids.size()==0)
		    return;

		int selectedRow = display.varbindList.getSelectedIndex();
		tempOid = display.oid.getText().trim();
		tempVal = (String)display.setval.getSelectedItem();
		display.oid.setText(snmptasks.multiOids.elementAt(selectedRow).toString());
        // A row may have no stored value; then the value box keeps its current text.
        if(snmptasks.values.elementAt(selectedRow) != null) {
            display.setval.setSelectedItem(snmptasks.values.elementAt(selectedRow).toString());
        }
        ((CardLayout)display.cardPanel2.getLayout()).show(display.cardPanel2, "butt2Panel");		    
	    }
    }
    else if(e.getActionCommand().equals("OK"))
    {
	// Commits the edited OID and value back into the varbind list, then restores the normal button
	// card.
	snmptasks.editVarBindList();
	((CardLayout)display.cardPanel2.getLayout()).show(display.cardPanel2, "butt1Panel");		
    }
    else if(e.getActionCommand().equals("Cancel"))
    {
	// Restores the OID and value saved by Edit and discards the edit.
	display.oid.setText(tempOid);
	display.setval.setSelectedItem(tempVal);
	((CardLayout)display.cardPanel2.getLayout()).show(display.cardPanel2, "butt1Panel");
    }
    else if(e.getActionCommand().equals("Delete"))
    {
	// Deleting from an empty varbind list does nothing.
	if (snmptasks.multiOids.size()==0)
	    return;
        
	snmptasks.removeVarBindList(); 
    }
    else if(e.getActionCommand().equals("Clear Debug"))
    {
      // Clears only the visible card: either the log, or both decoder areas.
      if(debugText.isShowing())
		  debugText.setText("");
	  else {
		  decodeText.setText("");
		  hexArea.setText("");
	  }
    }
     else if(e.getActionCommand().equals("Close"))
       {
	 // Disposes the debug window but keeps the object, so the next Debug command shows it again
	 // with its parts intact. Debugging is turned off and all three text areas are emptied.
	 debugWindow.setSize(debugWindow.getSize()); 
	 isDebugEnabled = false;
	 debugWindow.dispose();

         browserModel.setDebug(false);
         debugText.setText("");		 
	 decodeText.setText("");
	 hexArea.setText("");
       }
     /*********************View Menu Items **************************/

    else if(e.getActionCommand().equals("ToolBar")) {
		// Shows or hides the toolbar to match the check box state, then lays the panel out again.
		if(toolbarItem.getState()) {
			toolbar.setVisible(true);
		} else {
			toolbar.setVisible(false);
		}
		this.validate();
    	this.invalidate();
    }
    
    else if(e.getActionCommand().equals("Result Display")) {
		setMibBrowserDisplayView(SHOW_RESULT_DISPLAY);
    }
	else if (e.getActionCommand().equals("MIB Description")) {
		setMibBrowserDisplayView(SHOW_MIB_DESCRIPTION);
	}
	else if (e.getActionCommand().equals("Multi-Varbind")) {
		setMibBrowserDisplayView(SHOW_MULTI_VARBIND);
	} else 
    /**************  To deal with MiBName Load Menus  ************/
      {
	// Any other command is treated as a recent-MIB item whose text is a module name. A command
	// with no entry in mibHashtable is ignored, and an entry with an empty path is only logged.
	String cmdint= e.getActionCommand();
	String filemib = (String)mibHashtable.get(cmdint);
	
	if(filemib != null)
	  {
	    if(filemib.equals(""))
		{
		  logErrorMessage("Action: "+e.getActionCommand());
		}
	      else
		{
		  // Quotes a path containing a space, as the Load All branch does.
		  if(filemib.indexOf(" ") != -1)
		    filemib = "\""+filemib+"\"";
		  try 
		    {
		      display.statusDisplay.append(SnmpUtils.getString("Loading MIBs")+" "+filemib+"\n");
		      tree.addMibs(filemib);
		      display.statusDisplay.append(SnmpUtils.getString("Done")+"\n");
		    }
		  
		  catch(FileNotFoundException fe)
		    {
		      Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Could not find the Specified Mib")+" "+fe);
		    }
		  catch(IOException ioe)
		    {
		      Utils.err(SnmpUtils.getString("IOException occurred:")+" "+ioe);
		    }
		  catch(MibException me) {
			  
                      if(browserModel.browser.tree.mibOps.getErrorModuleNames().size() > 0) {
				ErrorDialog error = new ErrorDialog(browserModel.browser.tree.mibOps);                            
                          	error.appendErrorMessage();
				error.setModal(true);
				error.setVisible(true);
			}else {
					Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Error loading Mib: ")+" "+filemib+"\n"+me);
			}
		  }
                  catch(Exception e2) {
		      Utils.err((JFrame)getTopLevelAncestor(), SnmpUtils.getString("Exception: ")+" "+e2);
		    }
                  // After any load attempt, successful or not, the item moves to the top of the
                  // recent list and its "path|name" line becomes the last line of MibFiles.store.
                  reArrangeMenu(cmdint);
                  reWriteConfig(filemib+"|"+cmdint); 
		}
	  }
        }
    }
  
	/*
 	 * Pops up the MIB description for the selected node
	 * or for the OID typed in the display.
	 */
	public void showMibDescription() {
		// Without a tree selection, the OID field is resolved to a node. With a selection, its
		// user object is described, or the NodeData itself for trap and textual-convention
		// entries; anything else gets an information message.
		if(selectedNode == null) {
            MibNode mibnode=null;
            if(display.oid.getText().trim() != "" && tree.mibOps.getSnmpOID(display.oid.getText().trim()) != null) {
                mibnode = tree.mibOps.getMibNode(tree.mibOps.getSnmpOID(display.oid.getText().trim()));
                if(mibnode == null) {
					JOptionPane.showMessageDialog(this, 
                        SnmpUtils.getString("MibNode Unavailable for OID."), 
						SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);				
				} else {
					// MibDescription.visibilitystate is static. A new description window is
					// created only when none is showing; otherwise the existing one is reused and
					// refilled.
					if(!MibDescription.visibilitystate) {
						mibdescr = new MibDescription();					 
					} 
					
                                   descriptionOpen = true;
                                   mibdescr.setMibOperations(tree.mibOps);
                                    mibdescr.setMibNodeDescription(mibnode);					
				}
			}
		} else if(selectedNode.getUserObject() != null) {			
				if(!MibDescription.visibilitystate) {
					mibdescr = new MibDescription();					 
				} 						

                     mibdescr.setMibOperations(tree.mibOps);
   				    					
                     descriptionOpen = true;
					mibdescr.setMibNodeDescription(selectedNode.getUserObject());					
			} else if(selectedNode.isMibTrap() || selectedNode.isMibTC()) {							
				if(!MibDescription.visibilitystate) {
					mibdescr = new MibDescription();					 
				} 
				
                    mibdescr.setMibOperations(tree.mibOps);								
							
								descriptionOpen = true;
								mibdescr.setMibNodeDescription((NodeData) selectedNode);
			} else {
					JOptionPane.showMessageDialog(this, SnmpUtils.getString("No Description for the item selected"), SnmpUtils.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
			}
	}
	 
    
    /**********
     * Clears the mib node details shown in the display panel.
     */
    public void removeMibDescription() {
      // Blanks every detail field of the display, used after unloading so no stale node data
      // remains.
      display.descr.setText("");
      display.syntax.setText("");
      display.access.setText("");
      display.status.setText("");
      display.reference.setText("");
      display.nodeoid.setText("");

      display.index.setText("");
    }

    public TrapViewer getTrapViewer()
    {
	return trap;
    }
    
    
    /**********
     * Parses hex dump text and decodes the PDUs found in it.
     */
    private void decodeString (String buff) 
    {
		// Parses each whitespace-separated token as hex and keeps its low byte, so 1ff becomes
		// 0xff. The bytes collected so far are decoded when a token fails to parse, which also
		// drops the rest of that line, or when the last line ends. For the lines "30 0a" and "zz
		// 02", the first adds two bytes, zz fails, those two bytes are decoded and 02 is skipped.
		decodeText.setText("");
		if(buff != null) {
	    	StringTokenizer tk = new StringTokenizer(buff, "\n");
	    	Vector vec = new Vector();
	    	boolean error = false;
	    	while(tk.hasMoreElements()) {           
				StringTokenizer stk = new StringTokenizer(tk.nextToken(), " \t");
				while(stk.hasMoreElements()) {
		    		try 
		    		{
						String hint = stk.nextToken();        
						byte d = (byte)(Integer.parseInt(hint,16) & 0xFF);
						vec.addElement(new Byte(d));
						error = false;
		    		}
		    		catch (NumberFormatException ne)
		    		{
						error=true;
						break;
		    		}
				}
				// decode the collected bytes once a non hex token or the end is reached
            	if(error|| (!error&& !tk.hasMoreElements())) { 
					if(vec.size() > 0) {
						error= false;
			    		byte data[]= new byte[vec.size()];
			    		for(int i = 0; i < vec.size(); i++) {
							data[i] = ((Byte)vec.elementAt(i)).byteValue();
			    		}

			    		vec.removeAllElements();
                        if(decoder == null) {
                            decoder = new SnmpDecoder(snmptasks.getSecurityProvider());
			    		}
						
			    		// decode returns true on success; then the result string is appended,
			    		// otherwise the decoder's error string. Each decoded block gets its own
			    		// line.
			    		if(decoder.decode(data)) {
                    		decodeText.append(((String)decoder.getResultString())+"\n");
                		} else {
                            decodeText.append(((String)decoder.getErrorString())+"\n");
                		}
            		}
				}
	    	}
		} // end tf null
    }


    /**
     * Reads the whole file named in fileField into the hex area, using available() as the buffer
     * size, and decodes it. If opening or reading fails, the error is logged and decodeString
     * receives null, which only clears the output.
     */
    private void decodeFile() 
    {
	String debugData = null;
	try {
	    FileInputStream in = new FileInputStream(fileField.getText());
	    byte []bb = new byte[in.available()];
	    in.read(bb);
	    debugData = new String(bb);
	    hexArea.setText(debugData);
	    in.close();
	} catch(Exception ex)
	{
	    logErrorMessage(SnmpUtils.getString("Error in Reading the File: ")+" "+ex);
	}
	decodeString(debugData);
    }
    
    /**********
     * setUp all the menu items in the menu bar
     */
    private JMenuBar setUpMenuBar()
    {
        // The five top-level menus are created in order File, Edit, View, Operations, Help;
        // getMenuFont reads the font from the first one.
        menuBar= new JMenuBar();
        menuBar.add(fileMenu = SnmpUtils.createJMenu("File", 'F', KeyEvent.VK_F)); 
        menuBar.add(editMenu = SnmpUtils.createJMenu("Edit", 'E', KeyEvent.VK_E));
        menuBar.add(viewMenu = SnmpUtils.createJMenu("View", 'V', KeyEvent.VK_V));
        menuBar.add(operationsMenu = SnmpUtils.createJMenu("Operations", 'O', KeyEvent.VK_O));
	menuBar.add(helpMenu=SnmpUtils.createJMenu("Help", 'H', KeyEvent.VK_H));
	
        fileMenu.add(loadItem = SnmpUtils.createJMenuItem("Load MIB", 'o', 'o'));
        loadItem.setActionCommand("Load MIB");
        loadItem.addActionListener(this);
	loadItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
	
	fileMenu.add(unloadItem = SnmpUtils.createJMenuItem("UnLoad MIB", 'd', 'd'));
        unloadItem.setActionCommand("UnLoad MIB");
	// Delete unloads the selected MIB without any modifier key.
	unloadItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        unloadItem.addActionListener(this);
 	
	fileMenu.add(loadallItem = SnmpUtils.createJMenuItem("Load All MIBs", 'a', 'a'));
        loadallItem.setActionCommand("Load All MIBs");
        loadallItem.addActionListener(this);
	loadallItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
	
	fileMenu.add(unloadallItem = SnmpUtils.createJMenuItem("UnLoad All MIBs", 'U', KeyEvent.VK_U));
        unloadallItem.setActionCommand("UnLoad All MIBs");
	    unloadallItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
        unloadallItem.addActionListener(this);
	fileMenu.addSeparator();
	// Saving and printing results are disabled in the applet, both here and on the toolbar.
	fileMenu.add(saveItem = SnmpUtils.createJMenuItem("Save Results As...", 'S', KeyEvent.VK_S));
	  	if(applet !=null) {
			saveItem.setEnabled(false);
		}
		saveItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        saveItem.setActionCommand("Save Results As...");
        saveItem.addActionListener(this);
	fileMenu.add(printItem = SnmpUtils.createJMenuItem("Print Results...", 'P', KeyEvent.VK_P));
        printItem.setActionCommand("Print Results...");
	    printItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
        printItem.addActionListener(this);
        if(applet != null) 
		printItem.setEnabled(false);

	/*************** Edit Menu Items ******************/

        editMenu.add(generalsettingsItem = SnmpUtils.createJMenuItem("Settings", 'S', KeyEvent.VK_S)); 
        generalsettingsItem.setActionCommand("Settings");
        generalsettingsItem.addActionListener(this);
	generalsettingsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK));
	editMenu.addSeparator();								      								      
	editMenu.add(findItem = SnmpUtils.createJMenuItem("Find Node", 'F', KeyEvent.VK_F));

	findItem.setActionCommand("Find Node");
    findItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
	findItem.addActionListener(this);								      
	
	
	/*************** View Menu Items ******************/

	viewMenu.add(trapItem = SnmpUtils.createJMenuItem("Trap Viewer", 'p', 'p'));
        trapItem.setActionCommand("Trap Viewer");
	trapItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK));
        trapItem.addActionListener(this);

	viewMenu.add(linegraphItem = SnmpUtils.createJMenuItem("Line Graph", 'L', KeyEvent.VK_L));
        linegraphItem.setActionCommand("Line Graph");
	linegraphItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK));
        linegraphItem.addActionListener(this);

	viewMenu.add(bargraphItem = SnmpUtils.createJMenuItem("Bar Graph", 'B', KeyEvent.VK_B));
        bargraphItem.setActionCommand("Bar Graph");
	bargraphItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK));
        bargraphItem.addActionListener(this);

	viewMenu.add(tableItem = SnmpUtils.createJMenuItem("Snmp Table", 'T', KeyEvent.VK_T));
        tableItem.setActionCommand("Snmp Table");
	tableItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_MASK));
        tableItem.addActionListener(this);

	viewMenu.add(descrItem = SnmpUtils.createJMenuItem("Description", 's', 's'));
        descrItem.setActionCommand("Description");
	descrItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
        descrItem.addActionListener(this);

	viewMenu.add(debugItem = SnmpUtils.createJMenuItem("Debug", 'g', 'g'));
	debugItem.setActionCommand("Debug");
	debugItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));
	debugItem.addActionListener(this);
	viewMenu.addSeparator();
	
	viewMenu.add(toolbarItem = SnmpUtils.createJCheckBoxMenuItem("ToolBar", 'r', 'r'));
	toolbarItem.setActionCommand("ToolBar");
	toolbarItem.setSelected(true);
	toolbarItem.addActionListener(this);
	viewMenu.addSeparator();

	//add display submenu 
	viewMenu.add(displayMenu = SnmpUtils.createJMenu("Display", 'D', KeyEvent.VK_D));
	displayMenu.setActionCommand("Display");
	displayMenu.addActionListener(this);

	ButtonGroup group = new ButtonGroup();
	group.add(resultItem = SnmpUtils.createJRadioButtonMenuItem("Result Display", 'u', 'u'));
	resultItem.setActionCommand("Result Display");
	resultItem.addActionListener(this);
	group.add(mibdescrItem = SnmpUtils.createJRadioButtonMenuItem("Mib Description", 'I', KeyEvent.VK_I));
	mibdescrItem.setActionCommand("MIB Description");
	mibdescrItem.addActionListener(this);
	group.add(multivarItem = SnmpUtils.createJRadioButtonMenuItem("Multi-Varbind", 'V', KeyEvent.VK_V));
	multivarItem.setActionCommand("Multi-Varbind");
	multivarItem.setMnemonic(KeyEvent.VK_V);
	multivarItem.addActionListener(this);

	displayMenu.add(resultItem);
	displayMenu.add(mibdescrItem);
	displayMenu.add(multivarItem);

		/*************** Operations Menu Items ******************/
	operationsMenu.setMnemonic('O');

	operationsMenu.add(getItem = SnmpUtils.createJMenuItem("Get", 'G', KeyEvent.VK_G));

        getItem.setActionCommand("Get");
	getItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_G,KeyEvent.CTRL_MASK));
		  getItem.addActionListener(this);	
	
	operationsMenu.add(getnextItem = SnmpUtils.createJMenuItem("GetNext", 'N', KeyEvent.VK_N));

        getnextItem.setActionCommand("GetNext");
 	getnextItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_MASK));
        getnextItem.addActionListener(this);	
 		
	operationsMenu.add(getbulkItem = SnmpUtils.createJMenuItem("GetBulk", 'B', KeyEvent.VK_B));
	
	operationsMenu.setActionCommand("GetBulk");
	getbulkItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.CTRL_MASK));
	getbulkItem.setActionCommand("GetBulk");
        getbulkItem.addActionListener(this);	
	// GetBulk starts disabled here and on the toolbar; getGetbulkItem and getButtonAt expose them.
	getbulkItem.setEnabled(false);
	operationsMenu.add(setItem = SnmpUtils.createJMenuItem("Set", 'S', KeyEvent.VK_S));

	setItem.setActionCommand("Set");
	// Set uses Ctrl+W, since Ctrl+S is already the accelerator for saving results.
	setItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_W,KeyEvent.CTRL_MASK));
        setItem.addActionListener(this);		
  	
	operationsMenu.addSeparator();
	
	operationsMenu.add(stopItem= SnmpUtils.createJMenuItem("Stop", 'p', 'p'));
	stopItem.setActionCommand("Stop");
	// Stop is bound to Ctrl+C.
	stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
        stopItem.addActionListener(this);	
	
	operationsMenu.add(clearItem =SnmpUtils.createJMenuItem("Clear", 'l', 'l'));
	clearItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,KeyEvent.CTRL_MASK));
	clearItem.setActionCommand("Clear");
	clearItem.addActionListener(this);
	
	helpMenu.setMnemonic('H');
	helpMenu.add(helpItem = SnmpUtils.createJMenuItem("Help", 'H', KeyEvent.VK_H));
	helpItem.setActionCommand("Help");
	helpItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	helpItem.addActionListener(this);
	helpMenu.addSeparator();
	helpMenu.add(aboutItem = SnmpUtils.createJMenuItem("About MibBrowser ...", 'A', KeyEvent.VK_A));
	aboutItem.setActionCommand("About");
	aboutItem.addActionListener(this);
	// set the font for the menus
	setMenuFont(lfont);
       
	return menuBar;
    }//end menubar setup
    
    //add the mib to the menu 
    public void addMibMenu(String mibKey) 
    {
      // Adds a module name to the recent list in the File menu; the first entry also gets a
      // separator. In the desktop version, when the menu ends with an Exit item, entries go ahead
      // of the last two items, otherwise at the end. When five entries are present, the item three
      // from the end is removed with its mibHashtable key first, so mibcount never exceeds five.
      if(mibcount ==0)
      {
      	// Only the desktop version checks for an Exit item, and the check compares against the
      	// localized text.
      	if(applet == null && !fileMenu.getItem(fileMenu.getItemCount()-1).getText().equals(SnmpUtils.getString("Exit")))
        {
     	fileMenu.insertSeparator(fileMenu.getItemCount());
  	mibmenu= new JMenuItem(mibKey);
        mibmenu.setFont(getMenuFont());
	fileMenu.insert(mibmenu, fileMenu.getItemCount());
        mibcount++;
        mibmenu.addActionListener(this);
        }
        else
        {	
		if(applet == null)
			fileMenu.insertSeparator(fileMenu.getItemCount()-2);
		if(applet != null)
			fileMenu.insertSeparator(fileMenu.getItemCount());
	    	mibmenu= new JMenuItem(mibKey);
            mibmenu.setFont(getMenuFont());
		if(applet != null)
			fileMenu.insert(mibmenu, fileMenu.getItemCount());
		if(applet == null)
			fileMenu.insert(mibmenu, fileMenu.getItemCount()-2);
	    	mibcount++;
	    	mibmenu.addActionListener(this);
       }
    }else {
		if(mibcount == 5) {
    		mibmenu = fileMenu.getItem(fileMenu.getItemCount()-3);
			String tempStr = mibmenu.getText();
			mibHashtable.remove(tempStr);
			fileMenu.remove(mibmenu);
    		mibcount--;
		}
		if(applet == null && !fileMenu.getItem(fileMenu.getItemCount()-1).getText().equals(SnmpUtils.getString("Exit"))) {
 		 	mibmenu= new JMenuItem(mibKey);
                    mibmenu.setFont(getMenuFont());
	         	fileMenu.insert(mibmenu, fileMenu.getItemCount());
    			mibcount++;
    			mibmenu.addActionListener(this);
		}
		else {
	    	mibmenu= new JMenuItem(mibKey);
            mibmenu.setFont(getMenuFont());
			if(applet == null)
				fileMenu.insert(mibmenu, fileMenu.getItemCount()-2);
			if(applet != null)
				fileMenu.insert(mibmenu, fileMenu.getItemCount());
    	    mibcount++;
    		mibmenu.addActionListener(this);	
		}
     }
    }//end addMibMenu
    
    //rearrange menu
    public void reArrangeMenu(String mibKey) {
     // Searches from index 6, where Print sits when the menu holds only what setUpMenuBar builds,
     // for an item whose text equals the module name. A match moves to index 8, directly below the
     // separator that addMibMenu places after Print. Separators come back as null items and are
     // skipped; a name that is not found changes nothing.
     int count = fileMenu.getItemCount();
      boolean found = false;
 	  for(int i = 6; i < count ; i++) {
		mibmenu = fileMenu.getItem(i);
		if(mibmenu == null) {
			continue;
		}
         if(mibmenu.getText().equals(mibKey)) {
				found = true;
	         	break;
			}
	  }//end for
	  if(found) {
		// Remove entry and make it the most recent
		fileMenu.remove(mibmenu);
	    fileMenu.insert(mibmenu,8);
	    fileMenu.validate();
	  }
    }
    // rewrites the config file with the given entry as the most recent
    public void reWriteConfig(String mibName) {  
	// Acts only when the entry is already in pathModuleVector and is not already last. The entry
	// is moved to the end and the line "Cannot get. File does not exist." is removed if present.
	// The whole list is then written back, either to MibFiles.store in the configuration directory
	// or, in the applet, through the SAS client unless PROTOCOL is 2.
	if((pathModuleVector !=null && !pathModuleVector.isEmpty()) && pathModuleVector.contains(mibName)){
	    
		if(!pathModuleVector.lastElement().equals(mibName)) {
				pathModuleVector.removeElement(mibName);
				pathModuleVector.addElement(mibName);
				if(pathModuleVector.contains("Cannot get. File does not exist.")) {
					pathModuleVector.removeElement("Cannot get. File does not exist."); 
				}
				int limit = pathModuleVector.size();
				if(applet != null) {
					String mibEntry = "";
					StringBuffer mibEntries = new StringBuffer("");
					for(int index = 0; index < limit; index++) {
						mibEntry = (String)pathModuleVector.elementAt(index);
						mibEntries.append(mibEntry);
						mibEntries.append("\n");							
					}
					mibEntry = mibEntries.toString();
		    		byte[] buff = new byte[mibEntry.length()];
					try {
		        	buff = mibEntry.getBytes();	
						if(applet != null) {
							String protocol = applet.getParameter("PROTOCOL");
							if(protocol != null && (protocol.trim()).equals("2")) {
								return;
							}
						}
	        			if(sasclient != null && sasclient.isFileReadWrite()) {
		    				sasclient.saveFile("MibFiles.store", buff);
	    				}
					}catch(Exception e) {
							logErrorMessage(SnmpUtils.getString("Error : ")+" "+e.getMessage());
							e.printStackTrace();
					}
	        		return;
            	}// end applet    	

				try {    	

				StringBuffer confPath = new StringBuffer();			
				// false opens the file for overwrite, unlike the append mode that writeToConfig
				// uses.
				BufferedWriter BW = new BufferedWriter(new FileWriter(confPath.append(MibBrowser.getConfDir()).append(File.separator).append("MibFiles.store").toString(),false));
					for(int index = 0; index < limit; index++) {
						String tempMibName = (String)pathModuleVector.elementAt(index);
						BW.write(tempMibName);				
						BW.newLine();
						BW.flush();
					}
               	BW.close();
				BW = null;
				}catch(Exception e) {					
		   			logErrorMessage(SnmpUtils.getString("Exception: ")+" "+e);
				}
	}// end if		
    }
	} // end reWriteConfig
	
    
    /**********
     * UI setting_for Mib Browser
     */
    
    public void setSettingsTitle(String title) {
	// update the tooltip of the settings button along with the title
	Component obj = null;
	// The toolbar button is looked up by the old title before the title is replaced, then given
	// the new title as its tooltip.
	if(toolbar != null) {
	    obj = toolbar.getComponent(settingsTitle);
	}
	settingsTitle = title;
	if(obj != null && obj instanceof JComponent ) {
	    ((JComponent)obj).setToolTipText(settingsTitle);
	}
    }
  
    /**
     * Sets the font on each top-level menu, on its items, and on the items of any submenu found
     * among them, such as Display under View.
     */
    public void setMenuFont(Font newfont)
    {
	JMenuBar bar = getMenuBar();
    	int size = bar.getMenuCount();
    	for(int k = 0; k <  size; k++)
    	{
		JMenu menu = (JMenu)bar.getMenu(k);
		menu.setFont(newfont);
		int items = menu.getItemCount();
		for(int i =0; i < items; i++)
		{
	    	JMenuItem comp = (JMenuItem)menu.getItem(i);
			  if(comp instanceof JMenuItem) {
				comp.setFont(newfont);
			  }
	    	if(comp instanceof JMenu)
	    	{
					menu = (JMenu)comp;
					int subitems = menu.getItemCount();
					for(int j =0; j < subitems; j++) {
		    			comp = (JMenuItem)menu.getItem(j);
			  			if(comp instanceof JMenuItem) {
				   			comp.setFont(newfont);
			  			}
					}
	    	} 
		}
    	}
    }
    /**
     * Reads the font back from the File menu; addMibMenu uses it so that new recent items match
     * the existing menus.
     */
    public Font getMenuFont()
    {
		JMenu item = getMenuBar().getMenu(0);
    	return (item.getFont());
    }
    
    /**
     * The four arrays are read by the same index and must stay the same length, 18 entries each.
     * Each name serves as both the action command and the localization key of the button label.
     * The flag array puts a separator before Save, Get, the settings button, Trap Viewer, Debug
     * and Help. buttons keeps the same order, so getButtonAt(8) returns GetBulk.
     */
    ToolBar setUpToolBar()
    {
	String []toolNames= new String []{
	    "Load MIB", "UnLoad MIB", "Description", "Find Node", 
            "Save Results As...","Print Results...", "Get", "GetNext", "GetBulk", 
	    "Set", "Set MIB Browser Parameters", "Trap Viewer","Graph", "Snmp Table", "Debug", "Clear", "Stop","Help"
	};//end toolNames
	 
	String []toolTip= new String[]{
	    SnmpUtils.getString("Load MIB Module"),
	    SnmpUtils.getString("UnLoad MIB Module(s)"),    
	    SnmpUtils.getString("Description"),
            SnmpUtils.getString("Find MIB Node"),
            SnmpUtils.getString("Save MibBrowser Results"),
            SnmpUtils.getString("Print MibBrowser Results"),
	    SnmpUtils.getString("Get SNMP variable"),
	    SnmpUtils.getString("Get Next SNMP variable"),
	    SnmpUtils.getString("Get Bulk SNMP data"),
	    SnmpUtils.getString("Set SNMP variable"),settingsTitle,
	    SnmpUtils.getString("Trap Viewer"),
            SnmpUtils.getString("View Line graph"), 
	    SnmpUtils.getString("View SNMP data table"),
	    SnmpUtils.getString("Debug"),
	    SnmpUtils.getString("Clear Result Display"),
	    SnmpUtils.getString("Stop query in progress"), SnmpUtils.getString("Open Help")
	};//end toolTip
        
	String []toolIcons={
            "loadmib.png", "unloadmib.png", 
	    "describe.png", "find.png", 
            "save.png", "printresult.png", "get.png", 
	    "getnext.png", "getbulk.png",
	    "set.png","settings.png", 
	    "trapviewer.png",
	    "graph.png",
	    "table.png",
	    "debug.png",
	    "clear.png",
	    "stop.png",
	    "help.png"
	};//end names

	String [] buttname=toolNames;

	// false puts a separator before the button
	boolean[] tf=
	{ 
        	true, true, true, true,
		false, true, false, true,
		true, true, false,false,
		true, true, false, true,
		true,
		false
	};
 
	// The debug and decoder icons are kept in fields because the decoder toggle button swaps
	// between them.
	debugIcon = createImageIcon("debug.png");
    decoderIcon = createImageIcon("decoder.png");
    ImageIcon []tempicons= new ImageIcon[toolIcons.length];
	 tempicons = createImageIcon(toolIcons);
	 
	 buttons=new JButton[buttname.length];
	 JButton b=null;

	/** Set the Tool bar Components **/
	 ToolBar bar= new ToolBar(false);
	 for(int i = 0; i < tempicons.length ; i++)
	 {             
	    if(!tf[i])
		bar.addLineSeparator();

	    b=(JButton)bar.addButton(SnmpUtils.getString(buttname[i]) , tempicons[i],toolTip[i]);
	    b.setActionCommand(buttname[i]);
	    buttons[i]=b;
	    buttons[i].addActionListener(this);
	    // In the applet, the buttons for saving and printing results are disabled, matching the
	    // disabled menu items.
	    if(applet!=null && (buttname[i].equals("Save Results As...") || buttname[i].equals("Print Results...")))
	    	buttons[i].setEnabled(false);
	    if(buttname[i].equals("GetBulk"))
	    	buttons[i].setEnabled(false);
	}
	return bar;
    }

    /**
     * Loads an image from images/, relative to this class, through a JimiCanvas and wraps it in an
     * ImageIcon; the array form below reuses a single canvas for every name.
     */
    ImageIcon createImageIcon(String filename) {
	String path = "images/";
	String imageurl = path + filename;
	JimiCanvas jp = new JimiCanvas();
	java.net.URL url = getClass().getResource(imageurl);
	jp.setImageLocation(url);
	return new ImageIcon(jp.getImage()) ;
    }

    ImageIcon []createImageIcon(String filename[]) {
	ImageIcon images[] = new ImageIcon[filename.length];
	String path = "images/";
	String imageurl = "";
	JimiCanvas jp = new JimiCanvas();
	for(int i =0; i < filename.length; i++) {
    	imageurl = path+ filename[i];
    	java.net.URL url = getClass().getResource(imageurl);
		jp.setImageLocation(url);
		images[i] = new ImageIcon(jp.getImage());
    }
	return images;
    }

    /**
     * Builds the debug window toolbar into dbuttons. In the applet the save and print entries are
     * skipped, which leaves dbuttons[0] and dbuttons[1] null, and no separator is added; outside
     * the applet a separator comes before the decoder toggle.
     */
    ToolBar setUpDebugToolBar()
    {
		String []toolNames= new String []{
	    	"Save Debug Messages As...","Print Debug Messages...", "Snmp Decoder"
		};//end toolNames
	 
		String []toolTip= new String []{
	    	SnmpUtils.getString("Save MibBrowser Debug Results"),
            SnmpUtils.getString("Print MibBrowser Debug Results"),
			SnmpUtils.getString("Snmp Decoder")
		};//end toolTip
        
		String []toolIcons={
            "save.png","printresult.png", "decoder.png"
		};//end names
	
		String [] buttname=toolNames;

		// false puts a separator before the button
		boolean[] tf=
		{ true, true, false};
	 
	/** Set the Tool bar Components **/
		ImageIcon tempicons[] =createImageIcon(toolIcons);
	 	ToolBar bar= new ToolBar(false);
		for(int i = 0; i < tempicons.length ; i++) {             
			if(applet == null && !tf[i]) {
	    		bar.addLineSeparator();
			}
			// the applet gets no save and print buttons
			if(applet == null || !(buttname[i].equals("Save Debug Messages As...") || buttname[i].equals("Print Debug Messages..."))) {
				dbuttons[i]=(JButton)bar.addButton(SnmpUtils.getString(buttname[i]) ,
					tempicons[i],
					toolTip[i]);
	    		dbuttons[i].setActionCommand(buttname[i]);
	    		dbuttons[i].addActionListener(this);
			}
	}
	return bar;
    }

    /*
     * Applies the changed target and SNMPv3 settings to the browser model.
     */
    public void vetoableChange(PropertyChangeEvent ve) 
    {
	// The event's old value carries a request name and its new value a Hashtable of string
	// settings. For OLD INSTANCE, an empty string or -999 means keep the current value, so only
	// changed host, port, retries, timeout and version are applied. With version 3 the user, auth
	// protocol and passwords follow, and the v3 tables are rebuilt.
	int index = 0;
	String vetoName = (String)(ve.getOldValue());
	Hashtable vetoHash = (Hashtable)(ve.getNewValue());
	
	if(vetoName.equals("OLD INSTANCE")) { 
	    String temp = (String)vetoHash.get("HOST");
	    if(!temp.equals("")) {
			browserModel.setTargetHost(temp);
	    }
	    index = Integer.parseInt((String)vetoHash.get("PORT"));
	    if(index != -999) {
			browserModel.setTargetPort(index);
	    }
	    temp = (String)vetoHash.get("RETRIES");
	    if(!temp.equals("-999")) {
			browserModel.setRetries(temp);
	    }
	    
	    temp = (String)vetoHash.get("TIMEOUT");
	    if(!temp.equals("-999")) {
			browserModel.setTimeout(temp);
	    }
	    
	    index = Integer.parseInt((String)vetoHash.get("VERSION"));
	    if(index != -999) {
	    	browserModel.setSnmpVersion(index);
	    }
	    
	    // The SNMPv3 fields are applied only when the incoming VERSION is 3; an incoming -999
	    // skips them as well.
	    index = Integer.parseInt((String)vetoHash.get("VERSION"));
	    if(index == 3) {
	    	temp = (String)vetoHash.get("USERNAME");
	    	if(!temp.equals("")) {
				browserModel.setPrincipal(temp);
	    	}
	    	index = Integer.parseInt((String)vetoHash.get("AUTHPROT"));
	    	if(index != -999) {
		    	browserModel.setAuthProtocol(index);
	    	}
	    	temp = (String)vetoHash.get("AUTHPASS");
	    	if(!temp.equals("")) {
				browserModel.setAuthPassword(temp);
	    	}
	    	temp = (String)vetoHash.get("PRIVPASS");
	    	if(!temp.equals("")) {
				browserModel.setPrivPassword(temp);
	    	}
			browserModel.create_v3_tables();
	    }
	} else if(vetoName.startsWith("SELECT INSTANCE")) {
	    // SELECT INSTANCE applies the version, and for version 3 every target and v3 field, with
	    // no sentinel checks.
	    browserModel.setSnmpVersion(Integer.parseInt((String)vetoHash.get("VERSION")));
	    if((browserModel.getSnmpVersion()) == 3) {
	    	browserModel.setTargetHost((String)vetoHash.get("HOST"));
	    	browserModel.setTargetPort(Integer.parseInt((String)vetoHash.get("PORT")));
	    	browserModel.setPrincipal((String)vetoHash.get("USERNAME"));
	    	browserModel.setAuthProtocol(Integer.parseInt((String)vetoHash.get("AUTHPROT")));
	    	browserModel.setAuthPassword((String)vetoHash.get("AUTHPASS"));
	    	browserModel.setPrivPassword((String)vetoHash.get("PRIVPASS"));
			browserModel.create_v3_tables();
	    }
	}
    }

    /**
     * Walks up the parent chain from comp until it reaches a Frame, and returns that Frame.
     */
    private Frame getFrame(Component comp)
    {
        Component cont = comp;
         while(!(cont instanceof java.awt.Frame)) {
           cont = cont.getParent();
        }
      return (Frame)cont;
    }

    /**********
     * valueChanged for the TreeSelectionListener
     */
    public void valueChanged(TreeSelectionEvent te)
    {
        // Marks any open description as out of date. All selected paths are recorded in the model,
        // which returns the selected components, and the last component of the event's path
        // becomes selectedNode. The description is redrawn at once only while its window is
        // visible.
        if(mibdescr != null) {
            mibdescr.selectionChanged = true;
        }
		// Reset to an empty vector, so it stays empty when the selection has been cleared.
		selComp = new Vector(); 
        TreePath[] tree_paths = tree.getTree().getSelectionPaths(); 
        if(tree_paths != null) { 
            selComp = browserModel.addPathInfo(tree_paths);
            Object object = te.getPath().getLastPathComponent();
            browserModel.valueChangedPassed((NodeData)object);
            selectedNode = (NodeData)object;
            if(MibDescription.visibilitystate) {
				showMibDescription();
			}		
		}
    }

    public void itemStateChanged(ItemEvent ie) {
    }
    
    public LocalComponentAdapter getComponentAdapter() {
	return new LocalComponentAdapter();
    }

	
	/**
	 * Search listener calls default model's method to 
	 * allow it to search over the MIBNode Trees for the user inputted String.
	 */
	public boolean findNext(String searchString, boolean flag1, boolean flag2, boolean flag3) 
    {
		// Hands the search to the model, passing the three flags in the order the Find dialog
		// supplies them.
		return browserModel.findNext(searchString, flag1, flag2, flag3);
	}
	
	JButton getButtonAt(int index) {
		return buttons[index];
    }
	
	JMenuItem getGetbulkItem() {
		return getbulkItem;
    }
	
	JTextArea getDebugText() {
	return debugText;
    }
	JTextArea gethexArea() {
	return hexArea;
    }
	
	void appendhexArea(String text) {
		hexArea.append(text);
    }
	
	/**
	 * Callers check that debugText exists first, since it is created only with the debug window.
	 */
	void appendDebugText(String text) {
	debugText.append(text);
    }

	String getGraphType() {
		return graphType;
    }
	void setGraphType(String gType) {
		graphType = gType;
    }
        
        /**
         * Records a "path|name" entry the first time its module name is seen; "mibs/A-MIB|A-MIB"
         * gives A-MIB, and an entry without exactly two tokens leaves the name empty. The desktop
         * version appends the line to MibFiles.store through a writer opened once in append mode
         * and kept in be. The applet appends through the SAS client, or does nothing more under
         * PROTOCOL 2.
         */
        void writeToConfig(String mibName) {     

	// only modules that are not recorded yet are appended to MibFiles.store

		if(moduleVector == null) {
			moduleVector = new Vector(); 
		}
			if(pathModuleVector == null) {
				pathModuleVector = new Vector();
		}

		StringTokenizer tk = new StringTokenizer(mibName, "|");
		String name = "";
		// The loop keeps the last token, which with two tokens is the module name.
		if(tk.countTokens() == 2) {
	    	while(tk.hasMoreTokens())
	    	{
				name=tk.nextToken();
			}
		}
		if(!moduleVector.contains(name)) {
			moduleVector.addElement(name);
			if(!pathModuleVector.contains(mibName)) { 
					pathModuleVector.addElement(mibName);
			}
			if(applet != null) {
				StringBuffer temp = new StringBuffer(mibName);
				temp.append("\n");
				String mibEntry  = temp.toString();
		    	byte[] buff = new byte[mibEntry.length()];
				try {
					buff = mibEntry.getBytes();
					if(applet != null) {
						String protocol = applet.getParameter("PROTOCOL");
						if(protocol != null && (protocol.trim()).equals("2")) {
							return;
						}
					}
	        		if(sasclient != null && sasclient.isFileReadWrite()) {
		    			sasclient.appendFile("MibFiles.store", buff);
					}
				}catch(Exception e) {
							logErrorMessage(SnmpUtils.getString("Error : ")+" "+e.getMessage());
							e.printStackTrace();
				}
	        	return;
            }// end applet    	

			try {
				if(be == null) { 

				StringBuffer confPath = new StringBuffer();			
				be = new BufferedWriter(new FileWriter(confPath.append(MibBrowser.getConfDir()).append(File.separator).append("MibFiles.store").toString(),true));
				}
				be.write(mibName);
				be.newLine();
             	be.flush();
				
			} catch(Exception e) {
				logErrorMessage(SnmpUtils.getString("Exception: ")+" "+e);
			}	
		}
    }
		
		
	/**
	 * Reads MibFiles.store line by line. Each line with exactly two tokens registers its module in
	 * mibHashtable and the recent menu, while only the first line for a name goes into the two
	 * vectors. A missing file returns quietly. The reader stays in br, so a later call finds it at
	 * end of file and reads nothing.
	 */
	void readFromConfig() {
	
	if(moduleVector == null) {
	    moduleVector = new Vector();
	    
	}
	if(pathModuleVector == null) {
	    pathModuleVector = new Vector();
	}
	
	try {
			if(br == null) {    	
			StringBuffer confPath = new StringBuffer();			
		    	br = new BufferedReader(new FileReader(confPath.append(MibBrowser.getConfDir()).append(File.separator).append("MibFiles.store").toString()));
			}
    	    }catch(FileNotFoundException fe) {
	    		return;
	}
	
	boolean continueReading = true;
	String line = null;
	StringTokenizer tk = null;
	String modPath = null;
	String modName = null;
	while(continueReading) {
	    	try
	    	{
				line = br.readLine();    	
				if(line == null) {
					continueReading = false;
					return;
		    	}else {
					tk = new StringTokenizer(line, "|");
		    		if(tk.countTokens() == 2) {
						modPath = tk.nextToken();				 
						modName=tk.nextToken();			
		
						if(!moduleVector.contains(modName)) {
			    			moduleVector.addElement(modName);
			    			pathModuleVector.addElement(line);
						}
						// mibHashtable and the menu are updated even for a repeated module name,
						// so the path from the later line replaces the earlier one.
						mibHashtable.put(modName, modPath);
						addMibMenu(modName);
				    }
				}
			}
			catch(Exception fw) {
				logErrorMessage(SnmpUtils.getString("Error in Reading the File: ")+" "+fw);
			}
		}
    }


    /**
     * Asks the SAS server for MibFiles.store with the int GET_FILE_REQ (3) followed by the name in
     * modified UTF-8; a valid reply starts with GET_FILE_RESP (4) and then the content as one UTF
     * string. Nothing is read under PROTOCOL 2, without a client, without file access, or when the
     * reply is null or of another type.
     */
    void readAppletConfig() 
    {
        String fileContent = null;
        if(moduleVector == null) {
            moduleVector = new Vector();
            
        }
        if(pathModuleVector == null) {
            pathModuleVector = new Vector();
        }
	ByteArrayOutputStream bs =  new ByteArrayOutputStream();
	DataOutputStream os = new DataOutputStream (bs);
	String mibFile = "MibFiles.store";
	
	try {
	    os.writeInt(GET_FILE_REQ);
	    os.writeUTF(mibFile);
	    DataInputStream is = null;
	    byte []b = bs.toByteArray();
	    if(applet != null) {
		String protocol = applet.getParameter("PROTOCOL");
		if(protocol != null && (protocol.trim()).equals("2")) {
		    return;
		}
	    }
	    if(sasclient == null) {	  
	      logErrorMessage(SnmpUtils.getString("Not connected to sas"));
	      return;
	  	} else if(sasclient.isFileReadWrite()) {
	    	b = sasclient.clientCall(b);
	    	if (b == null)	    {
	        	return;
	    	}
	    	is = new DataInputStream(new ByteArrayInputStream(b));
	    	int type = is.readInt();
	    	if (type != GET_FILE_RESP) {
	        	logErrorMessage(SnmpUtils.getString("Not able to get the file"));
	        	return;
	    	}
	    	fileContent = is.readUTF();
	    		
	  	} else
			return;
	    
	}
	catch(IOException ex) {
	    logErrorMessage(SnmpUtils.getString("Error in opening the file : ")+" "+ex.getMessage());
	    return;
	}
	
	boolean continueReading = true;
	String line = null;
	StringTokenizer ksTk = null;
	StringTokenizer tk = null;
	String modPath = null;
	String modName = null;
	while(continueReading) {
	    	try
	    	{
				if(fileContent != null) {
		    		//use tokenizer to tokenize lines
		    		tk =new StringTokenizer(fileContent, "\n");
		    		while(tk.hasMoreTokens()) {
						line = tk.nextToken();
	
						if(!pathModuleVector.contains(line)) {
			    			pathModuleVector.addElement(line);
						}
					}

				if(pathModuleVector.contains("Cannot get. File does not exist.")) {
					pathModuleVector.removeElement("Cannot get. File does not exist.");
				}
		    
		    		//parsing done for the lines	
					ksTk = new StringTokenizer(fileContent, "|\n");
					while(ksTk.countTokens() >= 2) {
						modPath = ksTk.nextToken();				 
						modName=ksTk.nextToken();							
						if(!moduleVector.contains(modName)) {
			    			moduleVector.addElement(modName);
						}
						mibHashtable.put(modName, modPath);
						addMibMenu(modName);
					}//while loop for countTokens
			continueReading = false;
		    	}// end tf fileContent not null 
		    	else {
					continueReading = false;
					return;
		    	}
	    	}//end try
		    catch(Exception fw) {
				logErrorMessage(SnmpUtils.getString("Error in Reading the File: ")+" "+fw);
				continueReading = false;
	    		}
		} //end while
    }// end getAppletConfig


    // right click on a tree row pops up the description menu
    public void mouseClicked(MouseEvent event) {
		// Only a right click on a row, with the modifiers exactly equal to BUTTON3_MASK, opens a
		// one-item popup whose item sends the Description command to this panel. selPath is
		// recorded on every click, whether or not it lands on a row.
		int row = tree.getTree().getRowForLocation(event.getX(), event.getY());
        selPath = tree.getTree().getPathForLocation(event.getX(), event.getY());
	if(row != -1 && event.getModifiers() == MouseEvent.BUTTON3_MASK) {

	    menu = new JPopupMenu(); 
	    JMenuItem mitem = new JMenuItem(SnmpUtils.getString("View MIB Description"));
	    menu.add(mitem);
	    menu.show(tree.getTree(),event.getX(), event.getY());

	    mitem.setActionCommand(SnmpUtils.getString("Description"));
	    mitem.addActionListener(this);

    }
    }
    public void mouseEntered(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {}    
    
    /**
     * Sends the message to LogManager when log clients are registered, otherwise prints it to
     * standard error; logInfoMessage does the same with standard output.
     */
    void logErrorMessage(String errMsg) {
		if(LogManager.getLogClients()!=null)
		LogManager.logErrorMessage(errMsg);
		else
		System.err.println(errMsg);	
    }

    void logInfoMessage(String infoMsg) {
    	if(LogManager.getLogClients()!=null)
			LogManager.logInfoMessage(infoMsg);
		else
        	System.out.println(infoMsg);
    }    
	
    /**
     * dbg, err and out all append to the debug text area when it exists, and otherwise drop the
     * message.
     */
    public void dbg(String msg) {
        if(getDebugText() != null){
            appendDebugText(msg+"\n");
        }
    }
    public void err(String msg) {
       if(getDebugText() != null) {
            appendDebugText(msg+"\n");
        }
    }
    public void out(String msg) {
        if(getDebugText() != null) {
            appendDebugText(msg+"\n");
        }
    }

    /**
     * Turns debugging off, clears the log and hides the debug window, then drops the reference so
     * that the next Debug command builds a new window.
     */
    void releaseResources() {
		if(debugWindow != null) {
     		browserModel.setDebug(false);
            debugText.setText("");
		    isDebugEnabled = false;
	 		debugWindow.setVisible(false);
        	debugWindow = null;
        }
    }
    /**
     * Dialog used under applet PROTOCOL 2. The user types a MIB path, and OK loads it into the
     * tree, maps the module name found by getModuleNameDefinition to that path, and hides the
     * dialog. A failure shows the error and leaves the dialog open, and nothing is written to
     * MibFiles.store.
     */
    class LoadMibsForHttp extends JDialog {
	JTextField field = null;
	public LoadMibsForHttp(JFrame top, String str) {
	    super(top,str);
	    JPanel panel = new JPanel();
	    GridBagLayout gridbag = new GridBagLayout();
	    //setup the grid
	    panel.setLayout(gridbag);
	    GridBagConstraints c = new GridBagConstraints();
	    JLabel label = new JLabel("Enter the Mib File Path  ");
	    c.gridx = 0;
	    c.gridy = 0;
	    c.anchor = c.WEST;
	    gridbag.setConstraints(label, c);
	    panel.add(label);	
	    field = new JTextField();	
	    c.gridx = 1;
	    c.gridy = 0;
	    c.anchor = c.WEST;
	    c.weightx = 1.0;
	    c.fill = c.HORIZONTAL;
	    c.gridwidth = c.REMAINDER;
	    gridbag.setConstraints(field, c);
	    panel.add(field);
	    JPanel butpanel = new JPanel();
	    JButton bt1 = new JButton("OK");
	    JButton bt2 = new JButton("Close");
	    butpanel.add(bt1);
	    butpanel.add(bt2);
	    bt1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    try {
			String mibPath = field.getText().trim();
			browserModel.browser.display.statusDisplay.append("\n"+SnmpUtils.getString("Loading MIBs ")+mibPath);
			tree.addMibs(mibPath);
			String moduleName = tree.mibOps.getModuleNameDefinition(mibPath);
			mibHashtable.put(moduleName, mibPath);
			browserModel.browser.display.statusDisplay.append("\n"+SnmpUtils.getString("Done")+".");	
			setVisible(false);
		    }catch(Exception e) {
			Utils.err(e.getMessage());
		    }
		}
	    });

	    bt2.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    setVisible(false);
		}
	    });

	    getContentPane().add(panel);
	    getContentPane().add(butpanel, BorderLayout.SOUTH);	
    	}
    }


	/**
	 * Keeps window positions in browserProperty. A resize is handled as a move. The event source
	 * is matched by identity against the load dialog, settings frame, debug window and description
	 * window, and any other source is ignored. Hiding a watched window saves the properties in the
	 * desktop version.
	 */
	class LocalComponentAdapter implements ComponentListener {

		public void componentResized(ComponentEvent e) {
			componentMoved(e);
		}
	
		public void componentMoved(ComponentEvent e) {
		    // store the window bounds in the browser properties
		    Component comp = (Component)e.getSource();
		    Rectangle bounds = comp.getBounds();
			
		    if(comp == load) {
			browserProperty.setMibDialPos(bounds);
		    } else if(comp == mbframe)  {
			browserProperty.setMbSettingsWinPos(bounds);
		    } else if(comp == debugWindow) {
			browserProperty.setDebugWinPos(bounds);
		    } else if(comp == describeWindow) {
			browserProperty.setDescribeWinPos(bounds);
		    }
		}


		public void componentShown(ComponentEvent e) 
		{}	
	
		public void componentHidden(ComponentEvent e) {
	    	//store the properties when the window is hidden
	    	if(applet == null) {
			browserProperty.saveConfig(true);
	    }
	}
    }//end LocalComponentAdapter



}
