package ru.valrotro.snmp.ui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpPropertyListener;
import ru.valrotro.snmp.mibs.LeafSyntax;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * Model behind MibBrowserUI. Most SNMP settings are forwarded to SnmpTasks, and some values are
 * read from or written to the display fields directly. It also keeps the find state between
 * findNext calls. setMibBrowser and setMibTree must be called before loading or searching MIBs,
 * since both fields start as null.
 */
class DefaultMibBrowserModel implements MibBrowserModel {

	SnmpTasks snmptasks;

	MibBrowserUI browserUi = null;

	MibOperations mibOps;

	MbSettingsFrame settingsFrame = null;

	MibBrowser browser = null;

	MibTree tree = null;

	LoadDialog load = null;

	private Vector selComp = null;

	/**
	 * Label used for the settings only. It is separate from the version number held by SnmpTasks.
	 */
	private String version = "v1";

	boolean inited = false;
	boolean hideJdbc = false;
	boolean loadJdbc = false;
	/**
	 * Settings lines: [0] serialize flag, [1] read v3 data from the database, [2..5] JDBC url,
	 * user, password and driver, [6..9] a second copy of [2..5].
	 */
	String[] values = null;

        boolean errorShown = false;

        /**
         * 162 is the standard SNMP trap port. It is kept here and not passed to SnmpTasks.
         */
        int  trapport = 162;

	// Data members required By FindDialog
	MibModule currModule = null;

	MibModule tempModule = null;

	Vector tempModVector = new Vector();

	String searchString = null;

	Enumeration moduleEnum = null;

	/**
	 * True makes the next module lookup restart the module enumeration.
	 */
	boolean moduleCheck = true;

	NodeSystemTreeModel model;

	private Vector nodeNameVec = new Vector();

	private String partStr = null;

	private boolean isCaseSens = false;

	private boolean isWholeWord = false;

	/**
	 * Last node returned by partialFind. A selection that no longer matches it resets the visited
	 * list.
	 */
	MibNode remNode = null;

	String description = "";

	StringTokenizer st = null;

	StringTokenizer spaceToken = null;

	StringBuffer sb = null;

	/**
	 * DefaultMibBrowserModel constructor
	 *
	 * @param tasks The SnmpTasks object
	 * @param ui The MibBrowserUI object
	 */
	public DefaultMibBrowserModel(SnmpTasks tasks, MibBrowserUI ui) {

		this.snmptasks = tasks;
		this.mibOps = tasks.getMibOperations();

		this.browserUi = ui;
	}

	/**
	 * Getter method for the settingsFrame
	 *
	 * @return MbSettingsFrame object
	 */
	public MbSettingsFrame getSettingsFrame() {
		return settingsFrame;
	}

	/**
	 * Setter method for settingsFrame
	 *
	 * @param mb MbSettingsFrame object
	 */
	public void setSettingsFrame(MbSettingsFrame mb) {
		this.settingsFrame = mb;
	}

	/**
	 * Getter method for the SnmpTasks object
	 *
	 * @return SnmpTasks object
	 */
	public SnmpTasks getSnmpTasks() {
		return snmptasks;
	}

	/**
	 * Gets the SnmpEngineTable object
	 *
	 * @return SnmpEngineTable object
	 */
	public SnmpEngineTable getSnmpEngineTable() {
		return snmptasks.getSnmpEngineTable();
	}

	/**
	 * Gets the USM Table object
	 *
	 * @return The USMUserTable object
	 */
	public USMUserTable getUSMTable() {
		return snmptasks.getUSMTable();
	}

	/**
	 * Flag that indicates whether to serialize to a file or to a database
	 * @return true indicates to serialize to a file else to a database
	 */
	public boolean isSerialize() {
		return snmptasks.isSerialize();
	}

	/**
	 * Method to add a SnmpPropertyListener interface
	 *
	 * @param listen The listener to add.
	 */
	public void addSnmpPropertyListener(SnmpPropertyListener listen) {
		snmptasks.addSnmpPropertyListener(listen);
	}

	/**
	 * Method to remove a SnmpPropertyListener interface
	 *
	 * @param listen The listener to remove.
	 */
	public void removeSnmpPropertyListener(SnmpPropertyListener listen) {
		snmptasks.removeSnmpPropertyListener(listen);
	}

	/**
	 * Setter method for all mib modules
	 * Browser will update the stautus and tree.
	 * @param mibs Mib list to load
	 */
	public void setMibModules(String mibs) {
		try {
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Loading MIBs ") + " " + mibs + "\n");
			tree.addMibs(mibs);
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Done") + ".\n\n");
			// The tokenizer returns its delimiters too, so a double-quoted name keeps its inner
			// spaces. For example `"my mibs/a.mib" b.mib` yields the two entries "my mibs/a.mib"
			// and "b.mib". An empty pair `""` adds nothing.
			StringTokenizer st = new StringTokenizer(mibs," \"\t\n\r|",true);
                Vector tokens = new Vector();
			int len = st.countTokens();
                for(int i=0;i<len;i++) {
                    String currToken = st.nextToken();
                    if(currToken.equals("\"")){
                        try {
                            currToken = "";
                            // Each extra token read inside a quote also advances i, so the outer
                            // loop stops once every counted token is used. An unclosed quote keeps
                            // the text gathered before the tokens ran out.
                            String token = st.nextToken(); i++;
                            if(token.equals("\"")) {
                                continue;
                            } else {
                                do {
                                    currToken += token;
                                    token = st.nextToken(); i++;
                                }while(!token.equals("\""));
                            }
                        }catch(Exception e){}
                    }
                        // Bare delimiters left over between names are dropped here. Only real
                        // names and quoted strings reach the list.
                        if(!(currToken.equals(" ")||currToken.equals("|")||currToken.equals("\"")||currToken.equals("\t")||currToken.equals("\n")||currToken.equals("\r")))
                            tokens.addElement(currToken);
                    }

                    for(int j=0;j<tokens.size();j++) {
                        mibs = (String)tokens.elementAt(j);
                        // Each name gets "|" plus its module name. In an applet the
                        // code-base-relative path is tried first, with the bare name as the
                        // fallback.
                        if(browser.applet==null){
                            // Append the module name definition of the MIB file.
                            mibs+="|"+browser.tree.mibOps.getModuleNameDefinition(mibs);
                            updateUI(mibs);
                        } else {
                            String codeBase = browser.applet.getCodeBase().toString();
                            try{
                                mibs+="|"+browser.tree.mibOps.getModuleNameDefinition(codeBase+mibs);
                                updateUI(mibs);
                            }catch(Exception e){
                                mibs+="|"+browser.tree.mibOps.getModuleNameDefinition(mibs);
                                updateUI(mibs);
                            }
                        }
			// Cleared after each name whose module name could be added.
			errorShown = false;
                    }

		} catch (MibException ex) {
			// When the parser reported modules in error, those are listed in a modal dialog.
			// Otherwise only the exception text is shown.
			if (browser.tree.mibOps.getErrorModuleNames().size() > 0){
				ErrorDialog ed = new ErrorDialog(browser.tree.mibOps);
                                ed.appendErrorMessage();
				ed.setModal(true);
				ed.setVisible(true);
				errorShown = true;
			} else {
				Utils.err(ex.getMessage());
			}
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Loading MIBs Failed: ") + "\n");
		} catch (Exception exc) {
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Loading MIBs Failed: ") + "\n");
			Utils.err(SnmpUtils.getString("Loading MIBs Failed: ") + " " + exc.getMessage());
			if (snmptasks.getDebug())
				exc.printStackTrace();
		}
		// The tree is refreshed even when loading failed, so modules loaded before the failure
		// still appear.
		tree.updateMibTree();
	}
	void updateUI(String mibs){
		StringTokenizer st = null;
		if(browser.applet == null)
                	st = new StringTokenizer(mibs,"|");
		else
			st = new StringTokenizer(mibs,"|\n");

			String mibFile = "",moduleFile="";
			int len = st.countTokens();
			// Expects "file|module". A string with a single token carries no module name and is
			// ignored. Tokens after the second are not used.
			if(len!=1){
				mibFile = st.nextToken();
				moduleFile = st.nextToken();

				// mibHashtable maps a module name to its file. The first load of a module adds a
				// menu entry, and a repeat load only rearranges the menu.
				if(!browserUi.mibHashtable.containsKey(moduleFile))
				{
					browserUi.mibHashtable.put(moduleFile,mibFile);
					browserUi.addMibMenu(moduleFile);
				} else {
					browserUi.reArrangeMenu(moduleFile);
				}

                        // On platforms whose separator is a backslash, every "/" in the whole
                        // entry is converted before it is written to the config. For example
                        // "mibs/a.mib|A-MIB" becomes "mibs\a.mib|A-MIB". The hashtable keeps the
                        // unconverted file name.
                        if(File.separator.charAt(0) == '\\'){
                            int index = -1;
                            while((index = mibs.indexOf("/"))!=-1)
                                mibs = mibs.substring(0,index)+"\\"+mibs.substring(index+1);
                        }
			browserUi.writeToConfig(mibs);
			}
	}

	/**
	 * Getter method for the mibmodules in the tree
	 */
	public String getMibModules() {
		return tree.getMibModule();
	}

	/**
	 * Get the currently active MIB module in the Mib Tree
	 *
	 * @return  The selected MIB Module
	 */
	public MibModule getSelectedModule() {

		MibModule currm = tree.getSelectedMibModule();

		return currm;
	}

	/**
	 * Method to load a mib file
	 * Browser will update the stautus and tree.
	 * @param mib Mib file to load
	 */
	public void loadMib(String mib) {
		try {
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Loading MIB ") + " " + mib + "\n");

			tree.addMibs(mib);


			browserUi.display.statusDisplay.append(SnmpUtils.getString("Done") + ".\n\n");

                    // Surrounding quotes are removed only after loading, so the bare name can be
                    // matched against the loaded file names below.
                    if(mib.startsWith("\"") && mib.endsWith("\""))
                        mib = mib.substring(1,mib.length()-1);

			// Replaces the name with the full file name of the first loaded module whose file name
			// ends with it, so the config entry carries the full path.
			Enumeration modules = mibOps.getMibModules();
			while(modules.hasMoreElements()){
				MibModule module = (MibModule)modules.nextElement();
				String fName = module.getFilename();
				if(fName.endsWith(mib)){
						mib = fName;
					break;
				}
			}

			if(browser.applet==null)
                		mib+="|"+tree.mibOps.getModuleNameDefinition(mib);
                	else {
                        	String codeBase = browser.applet.getCodeBase().toString();
                        	try{
                                	mib+="|"+browser.tree.mibOps.getModuleNameDefinition(codeBase+mib);
                        	}catch(Exception e){
                                	mib+="|"+browser.tree.mibOps.getModuleNameDefinition(mib);
                        	}
                	}

			updateUI(mib);
                } catch (Exception exc) {
			// mib may already carry the "|module" suffix when the failure comes after that point.
			browserUi.display.statusDisplay.append(SnmpUtils.getString("Loading MIBs Failed: ") + " " + mib + "\n");
			Utils.err(SnmpUtils.getString("Loading MIB Failed: ") + " " + exc.getMessage());
			if (snmptasks.getDebug())
				exc.printStackTrace();
		}
	}


	/**
	 * Method to unload a mib
	 * Browser will update the status and tree.
	 * @param mib MibModule to unload
	 */
	public void unloadMib(String mib) {
		try {
			tree.deleteMib(mib);
		} catch (Exception exc) {
			Utils.err(SnmpUtils.getString("Unloading MIB Failed: ") + " " + exc.getMessage());
			if (snmptasks.getDebug())
				exc.printStackTrace();
		}

	}

	/**
	 * Obtain a reference to the MibTree.
	 * @return the tree
	 */
	public MibTree getMibTree() {
		return tree;
	}

	/**
	 * Set whether the tree may be expanded
	 */
	public void setMibTreeExpandable(boolean expand) {
		snmptasks.expandTree = expand;
	}

	/**
	 * Sets the debug flag.
	 * @param flag True or false.
	 */
	public void setDebug(boolean flag) {
		snmptasks.setDebug(flag);
	}

	/**
	 * Set the number of retries
	 * @param retries Number of retries
	 */
	public void setRetries(String retries) throws NumberFormatException {
		// A non-numeric string throws NumberFormatException to the caller, and the setting stays
		// unchanged.
		snmptasks.setRetries(Integer.parseInt(retries));
	}

	/**
	 * Get the current # of retries.
	 */
	public String getRetries() throws NumberFormatException {
		return String.valueOf(snmptasks.getRetries());
	}

	/**
	 * Set the timeout for an SNMP request.
	 * @param ms timeout in milliseconds.
	 */
	public void setTimeout(String ms) throws NumberFormatException {
		snmptasks.setTimeout(Integer.parseInt(ms));
	}

	/**
	 * Get the current SNMP request timeout
	 */
	public String getTimeout() {
		return String.valueOf(snmptasks.getTimeout());
	}

	public String getContextName() {
		return snmptasks.getContextName();
	}

	public void setContextName(String temp_ctxtname) {
		snmptasks.setContextName(temp_ctxtname);
	}

	public void setEngineID(byte b[]) {
		snmptasks.setEngineID(b);
	}

	public String getContextID() {
		return snmptasks.getContextID();
	}

	public void setContextID(String temp_ctxtid) {
		snmptasks.setContextID(temp_ctxtid);
	}

	public void setPrincipal(String principal) {
		snmptasks.setPrincipal(principal);
	}

	public String getPrincipal() {
		return snmptasks.getPrincipal();
	}

	public void setAuthPassword(String authpass) {
		snmptasks.setAuthPassword(authpass);
	}

	public String getAuthPassword() {

		return snmptasks.getAuthPassword();
	}

	public void setPrivPassword(String privpass) {

		snmptasks.setPrivPassword(privpass);
	}

	public String getPrivPassword() {

		return snmptasks.getPrivPassword();
	}
	public void setAuthProtocol(int authprotocol) {

		snmptasks.setAuthProtocol(authprotocol);
	}

	public int getAuthProtocol() {
		return snmptasks.getAuthProtocol();
	}

	public String getSecurityLevel() {
		return snmptasks.getSecurityLevel();
	}

	public void setSecurityLevel(byte level) {
		snmptasks.setSecurityLevel(level);
	}
	public int create_v3_tables(){
		return snmptasks.create_v3_tables();
	}

	public void manage_v3_tables(){
		snmptasks.manage_v3_tables();
	}
	public void initSecurityProvider()throws SnmpException{
		snmptasks.initSecurityProvider();
	}
	public boolean isSupportedSecurityModel(int secmod){
		return snmptasks.isSupportedSecurityModel(secmod);
	}

	/**
	 * Set the target port number.
	 * @param port A non-negative target port number.
	 */
	public void setTargetPort(int port) {
		// Negative ports are ignored. A valid port updates the display and the SNMP settings
		// together.
		if(port>=0){
			browserUi.display.updatePort(new Integer(port).toString());
			snmptasks.setTargetPort(port);
		}
	}

	/**
	 * Set the port number of the target agent.
	 * @param port The port number of the agent (a string).
	 */
	public void setAgentPort(String port) throws NumberFormatException {
		snmptasks.setTargetPort(Integer.parseInt(port));
	}

	/**
	 * Get the target agent port number.
	 * @return The target port number.
	 */
	public int getTargetPort() {
		return snmptasks.getTargetPort();
	}

	/**
	 * Get the target agent's port number.
	 * @return The target's port number.
	 */
	public String getAgentPort() {
		return String.valueOf(snmptasks.getTargetPort());
	}

	/**
	 * Get the trap port number.
	 * @return The trap port number.
	 */
	public int getTrapPort() {
		return trapport;
	}
	public void setTrapPort(int port) {
		trapport=port;
	}

	/**
	 * Return the version number
	 * @return 0 = snmp v1, 1 = snmp v2c, 3 = snmp v3
	 */
	public int getSnmpVersion() {
		return snmptasks.getSnmpVersion();
	}


	/**
	 * Return the version number
	 * @return 0 = snmp v1, 1 = snmp v2c, 3 = snmp v3
	 */
	public int getVersion() {
		return (snmptasks.getSnmpVersion());
	}


	/**
	 * Set the version of SNMP to use.
	 * @param version 0 = snmp v1, 1 = snmp v2c, 3 = snmp v3.
	 */
	public void setSnmpVersion(int version) {

		snmptasks.setSnmpVersion(version);
		if(version==0)
		{
			// SNMPv1 has no GETBULK, so its button and menu item are disabled. Versions other than
			// 0, 1 and 3 are passed on but leave the UI unchanged.
			browserUi.getButtonAt(8).setEnabled(false);
			browserUi.getGetbulkItem().setEnabled(false);
			browserUi.mbframe.generalPanel.v1Radio.setSelected(true);
			browserUi.settingsModel.setSnmpVersion("v1");

		}
		else if(version==1)
		{
			browserUi.getButtonAt(8).setEnabled(true);
			browserUi.getGetbulkItem().setEnabled(true);
			browserUi.mbframe.generalPanel.v2Radio.setSelected(true);
			browserUi.settingsModel.setSnmpVersion("v2");

		}
		else if(version==3)
		{
			browserUi.getButtonAt(8).setEnabled(true);
			browserUi.getGetbulkItem().setEnabled(true);
			browserUi.mbframe.generalPanel.v3Radio.setSelected(true);
			browserUi.settingsModel.setSnmpVersion("v3");
		}

	}

	/**
	 * Set the version of SNMP to use.
	 * @param version 0 = snmp v1, 1 = snmp v2c, 3 = snmp v3.
	 */
	public void setVersion(int version) {
		setSnmpVersion(version);
	}


	/**
	 * Set the target agent's hostname.
	 * @param target The host to send to.
	 */
	public void setTargetHost(String target) {
		// Null or empty hosts are ignored and keep the current target.
		if(target!=null && !(target.equals(""))){
			browserUi.display.updateHost(target);
			snmptasks.setTargetHost(target);
		}
	}

	/**
	 * Set the target agent's hostname.
	 * @param the_host The host to send to.
	 */
	public void setHostname(String the_host) {
		setTargetHost(the_host);
	}
	/**
	 * Get the target agent's hostname.
	 */
	public String getTargetHost() {
		return snmptasks.getTargetHost();
	}

	/**
	 * Get the Host Name
	 */
	public String getHostname() {
		return getTargetHost();
	}
	/**
	 * Set the target agent's hostname.
	 * @param the_hosts Vector of hosts to send to.
	 */
	public void setTargetHostNames(Vector the_hosts) {
		if(the_hosts!=null){
			Enumeration targets_enum = the_hosts.elements() ;

			// Each host becomes the target in turn, so the last valid one ends up as the current
			// target.
			while(targets_enum.hasMoreElements()){
				setTargetHost((String)targets_enum.nextElement());
			}
		}
	}

	/**
	 * Get the target host names
	 */
	public Vector getTargetHostNames() {
		return browserUi.display.hostVector;
	}

	/**
	 * Set the community name of the target agent.
	 * @param community The community name.
	 */
	public void setCommunity(String community) {
		 browserUi.display.community.setText(community);
	}

	/**
	 * Get the community name of the target agent.
	 * @return The community name associated with the target agent.
	 */
	public String getCommunity() {
		return( browserUi.display.community.getText());
	}
	/**
	 * Set the write community name of the target agent.
	 * @param community The community name.
	 */
	public void setWriteCommunity(String community) {
		 browserUi.display.writeCommunity.setText(community);
	}

	/**
	 * Get the write community name of the target agent.
	 * @return The write community name associated with the target agent.
	 */
	public String getWriteCommunity() {
		return( browserUi.display.writeCommunity.getText());
	}
	/**
	 * Set an numeric or symbolic object ID.
	 * @param oid A numeric or symbolic object ID.
	 */
	public void setObjectID(String oid) {
		 browserUi.display.oid.setText(oid);

	}

	/**
	 * Method to get the oid
	 */
	public String getObjectID() {

		return browserUi.display.oid.getText().trim();

	}

	/**
	 * Setter method for multiple OID
	 * @param oid specifies the string value of an OID
	 */
	public void setMultipleObjectID(String oid) {
		 browserUi.display.oid.setText(oid);

	}

	/**
	 * Get the multiple object id string
	 * String of object id separated by ,
	 * @return String having all OIDs
	 */
	public String getMultipleObjectID(){
		return browserUi.display.oid.getText();

	}

	/**
	 * Get the set values list
	 * @return String array of set values
	 */
	public String[] getSetValues(){

		return snmptasks.getSetValues();
	}

	/**
	 * Returns string vector of all oids
	 * @return all the OIDS for multiple set operations
	 */
	public Vector getMultipleOids() {
		return snmptasks.getMultipleOids();
	}

	/**
	 * Setter method for the set value
	 * @param value to be assigned as the set value
	 */
	public void setSetValue(String value) {
		// Null or empty values leave the current set value unchanged.
		if(value==null||value.equals("")){

		} else {
			browserUi.display.updateSetValue(value);
		}
	}

	/**
	 * Getter method for the set value
	 * @return the current set value
	 */
	public String getSetValue() {
		return (String)browserUi.display.setval.getEditor().getItem();
	}
	/**
	 * Return the object ID field as a numeric ID.
	 * @return the oid String.
	 */
	public String getNumericObjectID() {
		try {
			String stroid = browserUi.display.oid.getText();
			if (stroid == null || stroid.trim().equals(""))
				return null;
			SnmpOID oid = snmptasks.getMibOperations().getSnmpOID(stroid);
			MibNode mibnd  = snmptasks.getMibOperations().getMibNode(oid);
			String result = oid.toString();
			// A scalar object gets the ".0" instance suffix unless it already ends with one. For
			// example "1.3.6.1.2.1.1.1" becomes "1.3.6.1.2.1.1.1.0". Blank input and any error
			// return null; errors are logged.
			if(mibnd != null && mibnd.isScalar() && !result.endsWith(".0"))
				result += ".0";
			return result;
		} catch ( Exception exc ) {
			logErrorMessage(SnmpUtils.getString("Error getting OID: ")+ " " + exc.getMessage());
		}
		return null;
	}

	/**
	 * Cleanup all snmp sockets.
	 */
	public void cleanUp() {
		// The windows are disposed before SnmpTasks cleans up its sockets. Each step is skipped
		// when its object is absent.
		if(browserUi.debugWindow!=null)
			browserUi.debugWindow.dispose();
		if(browserUi.mbframe!=null)
			browserUi.mbframe.dispose();
		if(snmptasks!=null)
			snmptasks.cleanUp();
	}



	/**
	 * Return the value of the settings whether there is a serialize dir
	 */

	public boolean readFile(){
		if(browser.applet == null){
			String fileName = new String("");
			BufferedReader br = null;
			try{
				br = new BufferedReader(new InputStreamReader(
				 new FileInputStream("serializeStatus")));
			 }catch(Exception e){
				 return false;
			 }
			 // Each line of serializeStatus becomes one entry. Only a first line equal to "true"
			 // makes this return true, and a missing or unreadable file returns false.
			 values = new String[10];
			 int cnt = 0;
			 try {
				 while (true)
				 {
					String str = br.readLine();
					if(str==null)
						break;
					values[cnt++] = str.trim();
				 }
				if(br != null)br.close();
			 }catch(Exception e){
				 return false;
			 }
			 return ("true".equals(values[0]))?true:false;
		} else {

			String sbuffer=null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(baos);

			String filename="serializeStatus";

			try {
				// Request to the SAS client: an int code of 3 followed by the file name in UTF
				// form. The reply is accepted only if it starts with code 4 followed by the file
				// contents.
				dos.writeInt(3);
				dos.writeUTF(filename);

				byte b[] = null;
				b = baos.toByteArray();
				// A PROTOCOL applet parameter of "2" returns false without contacting the server.
				if (browser.applet != null && browser.applet.getParameter("PROTOCOL") != null)
				{
					if (browser.applet.getParameter("PROTOCOL").trim().equals("2"))
					{
						return false;
					}
				}
				// Without a SAS client, or when file read/write is not allowed, the file cannot be
				// reached and false is returned.
				if (browser.browserUi.sasclient != null)
				{
					if (SASClient.isFileReadWrite())
					{
						b = browser.browserUi.sasclient.clientCall(b);
						if (b == null)
							return false;
					}
					else
					{
						return false;
					}
				}
				else
				{
					logErrorMessage(SnmpUtils.getString("Not connected to sas"));
					return false;
				}
				DataInputStream dis = null;
				dis = new DataInputStream(new ByteArrayInputStream(b));
				int code = dis.readInt();
				if (code == 4) {
					sbuffer = dis.readUTF();
				} else {
					return false;
				}
						}catch (IOException e) {
						logErrorMessage(SnmpUtils.getString("Error in opening the file : ")+ " " + e.getMessage());
						return false;
					}
				values = new String[10];
				int cnt = 0;
				StringTokenizer st = null;
				st = new StringTokenizer(sbuffer,"\n");
				int val = st.countTokens();
				// At most ten lines are kept, matching the size of values.
				for(int i=0;i<val;i++){
					values[cnt++] = st.nextToken().trim();
					if(cnt==10)
						break;

				}
				return ("true".equals(values[0]))?true:false;
		}
	}

	/**
	 * Flag indicating whether to save compiled mibs in serialized ASCII format.
	 */
	public void setSerializeMibs(boolean flag) {
		snmptasks.setSerializeMibs(flag);
	}
	/**
	 * Flag indicating whether to save compiled mibs in serialized ASCII format.
	 */
	public boolean isSerializeMibs() {
		return snmptasks.isSerializeMibs();
	}
	/**
	 * Flag indicating whether to load mibs from serialized ASCII format to memeory.
	 */
	public void setLoadFromSerializedMibs(boolean flag) {
		snmptasks.setLoadFromSerializedMibs(flag);
	}

	/**
	 * Flag indicating whether to load mibs from compiled  format to memeory.
	 */
	public void setLoadFromCompiledMibs(boolean flag) {
		snmptasks.setLoadFromCompiledMibs(flag);
	}

	/**
	 * Flag indicating whether to overwrite cmi file
	 */
	public void setOverwriteCMI(boolean flag){
		snmptasks.setOverwriteCMI(flag);

	}

	public boolean getOverwriteCMI(){
		return snmptasks.getOverwriteCMI();
	}
	/**
	 * Method to initiate the jdbc params
	 * @param url Url of the database
	 * @param user User name to access database
	 * @param password Password to access db
	 * @param driver The driver class name to access database
	 * @throws java.lang.ClassNotFoundException the jdbc class not found
	 * @throws java.sql.SQLException the jdbc error
	 */
	public void initJdbcParams(String driver, String url, String userName, String password)
	throws ClassNotFoundException, SQLException {
		// Both the working slots and the copy slots are filled. inited becomes true only when the
		// JDBC setup succeeds, and on failure it is cleared before the exception is rethrown.
		if(values == null)
			values = new String[10];
		values[2] = driver;
		values[3] = url;
		values[4] = userName;
		values[5] = password;
		/* keep a copy of the values */
		values[6] = driver;
		values[7] = url;
		values[8] = userName;
		values[9] = password;
		try {
		 snmptasks.initJdbcParams(driver,url,userName,password);
		} catch(ClassNotFoundException cnfe) {
			inited = false;
			throw cnfe;
		} catch(SQLException se) {
			inited = false;
			throw se;
		}
		inited = true;
	}
	/**
	 * flag to denote  whether to load mibs from database
	 * @param loadMibs Whether to load the mibs from database
	 */
	public void setLoadMibsFromDatabase(boolean loadMibs) {
		snmptasks.setLoadMibsFromDatabase(loadMibs);
	}

	/**
	 * flag to denote whether to overwrite the previously insrted mibs in database
	 * @param overwriteMibs Whether to overwrite the previously inserted mibs in
	 * database
	 */
	public void setOverwriteMibsInDatabase(boolean overwriteMibs) {
		snmptasks.setOverwriteMibsInDatabase(overwriteMibs);
	}
	/**
	 * flag to denote whether to overwrite the previously insrted mibs in database
	 * @return isOverwriteMibs
	 */
	public boolean isOverwriteMibsInDatabase() {
		return snmptasks.isOverwriteMibsInDatabase();
	}
	/**
	 * flag that indicates whether to load mibs from database or not
	 * @return isLoadMibs
	 */
	public boolean isLoadMibsFromDatabase() {
		return snmptasks.isLoadMibsFromDatabase();
	}


	public boolean isV3DatabaseFlag() {
		return snmptasks.isV3DatabaseFlag();
	}

	public void setV3DatabaseFlag(boolean databaseflag) {
		snmptasks.setV3DatabaseFlag(databaseflag);
	}
	/**
	 * Sets the status of readdesc
	 *
	 */

	public void setReadDesc(boolean descStatus){
		snmptasks.setReadDesc(descStatus);
	}

	public boolean isReadDesc(){
		return snmptasks.isReadDesc();
	}


	public boolean isLoadFromSerializedMibs() {
		return snmptasks.isLoadFromSerializedMibs();
	}


	/**
	 * Return the flag indicating whether to load mibs from compiled format
	 */
	public boolean isLoadFromCompiledMibs() {
		return snmptasks.isLoadFromCompiledMibs();
	}



	/**
	 * Setter method for the serialized Mib file name
	 */
	public void setSerializedMibFileName(String name){
		snmptasks.setSerializedMibFileName(name);
	}

	/**
	 * getter method for the serialized Mib file name
	 */
	public String getSerializedMibFileName(){
		return snmptasks.getSerializedMibFileName();
	}

	void hideJdbc(boolean b) {
		hideJdbc = b;
		browserUi.settingsModel.hideJdbc(b);
	}

	public void v3Settings(){
		boolean b = false;
		b = readFile();
			// Serialized USM data is read only when serializing is on, the status file's first
			// line is "true", and the browser runs standalone. Errors while reading it are
			// ignored.
			if(isSerialize() && b) {
				try {
					if (browser.applet == null)
						snmptasks.deSerializeUSM();
				} catch(Exception ex) {
				/* error occured while deserializing
				 */
				}
			}
			// The database path runs only when the second status line parses as true,
			// case-insensitively. JDBC is set up again only if it is not hidden and not already
			// done, and any failure clears both the database flag and inited.
			if (values == null || !(new Boolean(values[1])).booleanValue())
			{

			}
			else
			{
				try
				{
					browser.setV3DatabaseFlag(true);
					if(!hideJdbc && !inited)
						snmptasks.initJdbcParams(values[2],values[3],values[4],values[5]);
					snmptasks.readFromDatabase();
					inited = true;
				}
				catch(Exception e)
				{
					browser.setV3DatabaseFlag(false);
					inited = false;
				}
			}
	}

	public boolean findNext(String findStr,boolean nextButton,boolean isCaseSensitive, boolean isWholeWord) {
		if(mibOps == null)return false;

		MibNode node = null;
		// Outside global view, Next (or an initial find-all) continues the search across modules
		// from the current position. A first find searches only the selected module.
		if(!tree.isGlobalView() && (nextButton || browserUi.initFindAll)){
			node = getMibNode(findStr,isCaseSensitive,isWholeWord);
		}else{

		MibModule temp 	= null;
		// This first pass only checks that at least one module is loaded. With none, global view
		// returns false at once.
		if(tree.isGlobalView()){
                    Enumeration modules = mibOps.getMibModules();
                    while(modules.hasMoreElements())
                        temp  = (MibModule)modules.nextElement();
		} else {
			currModule = getSelectedModule();
		}
		if(tree.isGlobalView()){
                    if(temp == null) {
                        return false;
                    }
                    Vector nodeVector = null;
                    TreePath completePath = null;
                    JTree jtree = null;
                    TreeModel treeModel;
                    int childCount = 0;
                    int count = 0;
                    Object[] parentNode1;
                    Object[] parentNode2;
                    MibNode tempNode;

                    int j = 0;
                    MibModule lastModule = null;
                    Enumeration modules = mibOps.getMibModules();
                    while(modules.hasMoreElements()){
                        currModule = (MibModule)modules.nextElement();

                        node = partialFind(findStr,currModule,isCaseSensitive,isWholeWord);
                        if(node != null){
                            tempNode = node;
                            jtree = tree.getTree();
                            if(j == 0)
                                nodeVector = currModule.getRootNodes();
                            else
                                nodeVector = lastModule.getRootNodes();
                            // The path starts with the tree root and its first child, so the count
                            // begins at 2. Each ancestor above the hit adds one. A hit two levels
                            // below a module root gives cnt 4 and the path [root, child0, top,
                            // parent, node].
                            int cnt = 2;
                            // walk up to the root node, counting the path length
                            if(!nodeVector.contains(node))
                                while(node.getParent()!=null){
                                    node = node.getParent();
                                    cnt++;
                                }
                            parentNode1 = new Object[cnt+1];
                            Object p1 = null;
                            treeModel = jtree.getModel();
                            p1 = treeModel.getRoot();
                            parentNode1[0] = p1;
                            p1 = treeModel.getChild(p1,0);
                            parentNode1[1] = p1;
                            // Fills the path from the end backwards, from the hit up to its
                            // topmost ancestor. Slots 0 and 1 already hold the root and its first
                            // child.
                            for(int n = cnt; n>1; n--){
                                parentNode1[n] = tempNode;
                                tempNode = tempNode.getParent();
                            }
                            completePath =new TreePath(parentNode1);
                            int pathCount = completePath.getPathCount();
                            parentNode2 = new Object[pathCount];
                            parentNode2 = completePath.getPath();
                            int startRow = 0;
                            Object obj = treeModel.getRoot();
                            // Walks the path one level at a time. At each level it finds the child
                            // with the matching label, then scans the visible rows from the last
                            // matched row on, expanding rows as it goes so deeper rows become
                            // visible.
                            for(count=1; count<pathCount; count++){
                                int row1 = 0;
                                childCount = treeModel.getChildCount(obj);
                                String pathStr = parentNode2[count].toString();
                                int tempCount;
                                for(tempCount=0; tempCount<childCount
                                        && !((NodeData)treeModel.getChild(obj,tempCount)).toString().equals(pathStr); tempCount++) {}

                                if(tempCount < childCount){
                                    obj = treeModel.getChild(obj,tempCount);
                                    Object matchedChild = obj;
                                    for(int a=startRow; a<jtree.getRowCount(); a++){
                                        if(((NodeData)obj).node == null)
                                            obj = treeModel.getChild(obj,0);
                                        if(!jtree.isExpanded(a))
                                            jtree.expandRow(a);
                                        if(jtree.getPathForRow(a).getLastPathComponent().toString().equals(((NodeData)obj).toString())){
                                            NodeData rowData = (NodeData)(jtree.getPathForRow(a).getLastPathComponent());
                                            MibNode rowNode = rowData.node;
                                            if(rowNode.getCommonAncestorWith(node)==null && nodeVector.size() > 1)
                                                obj = treeModel.getChild(matchedChild,1);
                                            else if(rowNode.getNumberedOIDString().equals(((NodeData)obj).node.getNumberedOIDString())){
                                                row1 = a;
                                                break;
                                            }
                                        }
                                    }

                                    // Levels above the hit are expanded. The final level is
                                    // selected and scrolled into view.
                                    if(count !=pathCount -1 && (!((NodeData)obj).toString().equals(node.getLabel())))
                                        jtree.expandRow(row1);
                                    else {
                                        jtree.setSelectionRow(row1);
                                        tree.getTree().scrollPathToVisible(tree.getTree().getSelectionPath());
                                    }
                                    startRow = row1;
                                }

                            }
                        // Global view stops at the first module holding a match and returns
                        // without going through the shared selection code below.
                        return true;
                    } else {
                        lastModule = currModule;
                        j++;
                    }
                    }//while loop


                } else {
                    if(currModule == null)
                        node = getMibNode(findStr,isCaseSensitive,isWholeWord);
                    else
                    node = partialFind(findStr,currModule,isCaseSensitive,isWholeWord);
                }
		}
		if(node != null){
			tree.setSelectedMibNode(node);
			tree.getTree().scrollPathToVisible(tree.getTree().getSelectionPath());
			return true;
		}
		// Nothing found: forget the visited matches and restart the module enumeration, so the
		// next search starts from the beginning.
		nodeNameVec.removeAllElements();
		tempModVector.removeAllElements();
		moduleCheck = true;
		return false;
	}

	private MibModule getModuleFromEnum(){
		MibModule mod = null;
		// The module enumeration is restarted only after moduleCheck is set back to true.
		// Otherwise it continues where the last search stopped, and returns null once it is used
		// up.
		if(moduleCheck){
			moduleEnum = tree.mibOps.getMibModules();
			moduleCheck = false;
		}

		if(moduleEnum.hasMoreElements()){
			mod = (MibModule)moduleEnum.nextElement();
		}
		return mod;
	}

	public MibNode getMibNode(String findStr,boolean isCaseSensitive,boolean isWholeWord){
		if(mibOps == null)return null;

		MibNode node = null;
		// Searches currModule first and then each later module from the shared enumeration.
		// currModule is left on the module that held the hit, so the next call continues there.
		do{
			node = partialFind(findStr,currModule,isCaseSensitive,isWholeWord);

			if(node != null){
				return node;
			}
		}while(((currModule = getModuleFromEnum()) != null));

		return null;

	}
	public MibNode partialFind(String findStr,MibModule module,boolean isCaseSensitive,boolean isWholeWord){
		MibNode node = null;
		if(module == null)
                    return null;

		Vector nodeVector = getNodesVector(module);
		if(nodeVector == null)return null;

		tempModule = module;

		// nodeNameVec remembers the labels already returned, so repeated calls step through
		// successive matches. It is cleared whenever the tree selection is no longer the last hit.
		if ((tree.getSelectedMibNode() == null) ||
		(remNode == null) || !(tree.getSelectedMibNode().getLabel().equals(remNode.getLabel()))){
				nodeNameVec.removeAllElements();
				tempModVector.removeAllElements();
			}
		else if(!findStr.equals(partStr)||isWholeWord!=this.isWholeWord||isCaseSensitive!=this.isCaseSens||(!(module.getName().equals(tempModule.getName())))){
				nodeNameVec.removeAllElements();
				tempModVector.removeAllElements();
			}


		Enumeration nodeesc = nodeVector.elements();
                String currNode;

		// Labels are visited in depth-first order, and the first one not yet returned wins. The
		// four branches cover whole-word versus substring matching, each case-sensitive or not.
		while(nodeesc.hasMoreElements()){
			currNode = (nodeesc.nextElement()).toString();
			if((isWholeWord&&(isCaseSensitive == false))){
			if(findStr.toLowerCase().equals(currNode.toLowerCase())&&(nodeNameVec.contains(currNode) == false))
				node = module.getMibNodeByName(currNode);
			}else if((isWholeWord == false)&&(isCaseSensitive)){
			if(((currNode.indexOf(findStr))!=-1)&&(nodeNameVec.contains(currNode) == false))
				node = module.getMibNodeByName(currNode);
			}else if((isWholeWord == false)&&(isCaseSensitive == false)){
			if(((currNode.toLowerCase().indexOf(findStr.toLowerCase()))!=-1)&&(nodeNameVec.contains(currNode) == false))
				node = module.getMibNodeByName(currNode);
			}else if((isWholeWord)&&(isCaseSensitive)){
                            if((currNode.equals(findStr)&&(nodeNameVec.contains(currNode)==false)) )
				node = module.getMibNodeByName(findStr);
			}
			// A hit records the search text, options and node, so the next call with the same
			// input resumes after this match.
			if(node != null){
				nodeNameVec.addElement(currNode);
				partStr = findStr;
				this.isWholeWord = isWholeWord;
				isCaseSens = isCaseSensitive;
				tempModule = module;
				remNode = node;
				return node;
			}
		}
		// No match: the options are still recorded, so an unchanged search next time keeps the
		// visited list.
		partStr = findStr;
		this.isWholeWord = isWholeWord;
		isCaseSens = isCaseSensitive;
		tempModule = module;
		return null;

	}


	/**
	 * Labels of every node in the module, listed depth-first from each root in order. Returns null
	 * for a null module.
	 */
	private Vector getNodesVector(MibModule module){

		Vector mibNodeVector = null;
		if(module == null)return null;

		Vector rootNodes = new Vector();
		mibNodeVector 	= new Vector();
		rootNodes = module.getRootNodes();

		for(int i=0;i<rootNodes.size();i++){
			MibNode node = (MibNode)rootNodes.elementAt(i);
			add(node,mibNodeVector);
		}

		return mibNodeVector;
	}

	private Vector add(MibNode node,Vector nodeVector){
		nodeVector.addElement(node.toString());

            	if(node.getChildList().size() != 0){
                	for(int i=0;i<=(node.getChildList().size())-1;i++){
                    		add((MibNode)node.getChildList().elementAt(i),nodeVector);
                	}
		}
		return nodeVector;
	}

	public String getNumberedOIDString(NodeData data){
		return data.node.getNumberedOIDString();
	}


	public String getOIDString(NodeData data){
		return data.node.getOIDString();
	}
	public String getSyntax(NodeData data){
		LeafSyntax syntax = data.node.getSyntax();
		return syntax.getName();
	}

	public String getAccess(NodeData data){
		return data.node.printAccess();
	}

	public String getStatus(NodeData data){
		return data.node.getStatus();
	}
	public String getReference(NodeData data){
		return data.node.getReference();
	}
	public Vector getIndexNames(NodeData data){
		return data.node.getIndexNames();
	}

	public String getDescription(NodeData data){
		return data.node.getDescription();
	}


	/**
	 * Fills the display for the selected item, which is a trap, a textual convention, a MIB node,
	 * or none of these. Fields that do not apply are blanked.
	 */
	public void valueChangedPassed(NodeData data){
	    if(data instanceof NodeData){
		if(data.isMibTrap()){
                    {
        				browserUi.display.nodeoid.setText(" ");
        				browserUi.display.oid.setText(" ");
        				browserUi.display.syntax.setText("");
        				browserUi.display.syntax.setCaretPosition(0);
        				browserUi.display.access.setText(" ");
        				browserUi.display.status.setText(" ");
        				browserUi.display.reference.setText(" ");
        				browserUi.display.index.setText("");

        				description = data.mibTrap.getDescription();
                    }

				if(description != null){
					// Collapses the description's whitespace. Lines are split on spaces and tabs
					// and joined with single spaces, with one leading and one trailing space: "
					// Foo\n\tbar baz" becomes " Foo bar baz ".
					st = new StringTokenizer(description,"\n");
					sb = new StringBuffer(" ");

					while(st.hasMoreTokens()){
						spaceToken = new StringTokenizer(st.nextToken(), " \t");

						while(spaceToken.hasMoreTokens()){
							sb.append(spaceToken.nextToken() + " ");
						}
					}
				  }
				  if(description!= null)
                      description = new String(sb);
				  browserUi.display.descr.setLineWrap(true);
				  {
						browserUi.display.descr.setText(description);
						browserUi.display.descr.setCaretPosition(0);
				}
			}
			else if(data.isMibTC()){
                {
				browserUi.display.nodeoid.setText(" ");
				browserUi.display.oid.setText(" ");
				browserUi.display.syntax.setText(data.mibTC.getSyntax().getDescription());
				browserUi.display.syntax.setCaretPosition(0);
				browserUi.display.access.setText(" ");
				browserUi.display.status.setText(data.mibTC.getStatus());
				browserUi.display.reference.setText(" ");
				browserUi.display.index.setText("");

				description = data.mibTC.getTCDescription();
                }

				if(description != null){
					st = new StringTokenizer(description,"\n");
					sb = new StringBuffer(" ");

					while(st.hasMoreTokens()){
						spaceToken = new StringTokenizer(st.nextToken(), " \t");

						while(spaceToken.hasMoreTokens()){
							sb.append(spaceToken.nextToken() + " ");
						}
					}
				  }
				  if(description!= null)
                      description = new String(sb);
				  browserUi.display.descr.setLineWrap(true);
                {
						browserUi.display.descr.setText(description);
						browserUi.display.descr.setCaretPosition(0);
				}
			}

			else if(data.node != null){
			{
            				browserUi.display.nodeoid.setText(data.node.getNumberedOIDString());
            				// The OID field is left as it is when its current text resolves to the
            				// same node, so text already typed there is kept. Otherwise it is
            				// replaced with the node's OID string.
            				MibNode mibnode = mibOps.getMibNode(mibOps.getSnmpOID(browserUi.display.oid.getText()));
            				SnmpOID oid1 = null,oid2 = null;
            				if(mibnode != null)
            					oid1 = new SnmpOID(mibnode.getOID());
            				oid2 = new SnmpOID(data.node.getOID());
            				if(oid1 == null){
            				     browserUi.display.oid.setText(data.node.getOIDString());
            				}
            				else if(!oid1.equals(oid2)){
            				     browserUi.display.oid.setText(data.node.getOIDString());
            				}
            				LeafSyntax ls = data.node.getSyntax();
            				if(ls != null){
                            browserUi.display.syntax.setText(ls.getDescription());
            				browserUi.display.syntax.setCaretPosition(0);
            				}
            				else{
            				   	browserUi.display.syntax.setText("");
            				   	browserUi.display.syntax.setCaretPosition(0);
            				}
            				browserUi.display.access.setText(data.node.printAccess());
            				browserUi.display.status.setText(data.node.getStatus());
            				browserUi.display.reference.setText(data.node.getReference());
            				Vector indexs = data.node.getIndexNames();
            				browserUi.display.index.setText("");
            				if(indexs != null){
            					// Index names are joined with a trailing space after each.
            					for(int count=0;count<indexs.size();count++)
            			        	browserUi.display.index.setText(browserUi.display.index.getText()+indexs.elementAt(count) + " ");
            				    }
						// Need to parse the DESCRIPTION text

				description = data.node.getDescription();

				if(description != null){
					st = new StringTokenizer(description,"\n");
					sb = new StringBuffer(" ");

					while(st.hasMoreTokens()){
						spaceToken = new StringTokenizer(st.nextToken(), " \t");

						while(spaceToken.hasMoreTokens()){
							sb.append(spaceToken.nextToken() + " ");
						}
					}
				  if(sb!= null)
                      description = new String(sb);
				  browserUi.display.descr.setLineWrap(true);
					browserUi.display.descr.setText(description);
					browserUi.display.descr.setCaretPosition(0);
				  }
				else {
					browserUi.display.descr.setText("");
				}
			}
			}

           else{
           {
                browserUi.display.nodeoid.setText(" ");
          		browserUi.display.oid.setText(" ");
        		browserUi.display.syntax.setText("");
        		browserUi.display.syntax.setCaretPosition(0);
        		browserUi.display.access.setText("");
        		browserUi.display.status.setText("");
        		browserUi.display.reference.setText("");
        		browserUi.display.index.setText("");
   		   }
			{	browserUi.display.descr.setText("");
				browserUi.display.descr.setCaretPosition(0);
		   }
	}
}
}
	public void deleteMibs(MibTree treeToClear)throws Exception{
			Enumeration mibenum	= treeToClear.mibOps.getMibModules();
			while(mibenum.hasMoreElements()){
				MibModule currModule = (MibModule)mibenum.nextElement();
				treeToClear.deleteMib(currModule.getName());
		}
	}

	public void deleteMib(MibTree treeToClear)throws Exception{
		if(treeToClear.getSelectedMibModule() instanceof MibModule){
			treeToClear.deleteMib(treeToClear.getSelectedMibModule().getName());
		} else if(treeToClear.isGlobalView){
			if(treeToClear.getSelectedMibNode() instanceof MibNode){
			treeToClear.deleteMib(" ");
		   }
		}
	}

	public MibOperations getMibOperations() {
		return snmptasks.getMibOperations();
	}

	/**
	 * Method to derive the selected NodeData components.
	 */
	public Vector addPathInfo(TreePath[] paths){
		// Returns a new vector on each call, holding only the selected MIB nodes. Traps, textual
		// conventions and entries without a node are skipped. getPathInfo returns the last result.
		selComp = new Vector(1);
                for(int i = 0;i<paths.length;i++){
                        Object temp = paths[i].getLastPathComponent();
                        if(temp instanceof NodeData){
                                if(((NodeData)temp).isMibTrap())
                			continue;
				if(((NodeData)temp).isMibTC())
					continue;
                		MibNode mibnode = ((NodeData)temp).node;
        			if(mibnode != null){
                			selComp.addElement(mibnode);
                		}
                        }
		}
		return selComp;
	}


        /**
        * Method to set the Browser object
        * @param browser MibBrowser object
        */
        public void setMibBrowser(MibBrowser browser){
                this.browser = browser;
        }

	 /**
         * Method to get the Browser object
	 * @return MibBrowser object
         */
        public MibBrowser getMibBrowser(){
		return browser;
	}

        /**
        * Method to set the tree object.
        * @param tree MibTree object
        */
        public void setMibTree(MibTree tree){
                this.tree = tree;
        }
	/**
	 * Method to get the display panel.
	 */

	 public MbDisplayPanel getDisplay(){

		return browserUi.display;
	}

	Vector getPathInfo(){
		return selComp;
	}


	 String getVersionString(){
		return version;
	 }


	 void setVersionString(String strg){
		version = strg;
	 }



     void logErrorMessage(String logmessage)
     {
        // Falls back to standard error when no log clients are registered.
        if(LogManager.getLogClients() != null)
          LogManager.logErrorMessage(logmessage);
        else {
          System.err.println(logmessage);
        }
     }

     /**
      * To log any info messages.
      *
      * @param logmessage Message to be logged as an Info message.
      */

    void logInfoMessage(String logmessage)
     {
        // Falls back to standard output when no log clients are registered.
        if(LogManager.getLogClients() != null)
          LogManager.logInfoMessage(logmessage);
        else
        {
          System.out.println(logmessage);
        }
     }
}
