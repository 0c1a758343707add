package ru.valrotro.snmp.ui;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;

import java.applet.Applet;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * An SnmpTableModel bean, which fetches data from an SNMP enabled device and displays it in a table on the UI.   
 * You can use this bean simply as follows
 * 
 * <pre>
 * 		TableBean tb = new TableBean();
 * 		tb.setTargetHost(string);
 * 		tb.setMibModules(string);
 * 		tb.setTableOID(string);
 * 		tb.setCommunity(string(optional));
 * 		tb.setPort(int(optional));
 * 		tb.setRetries(int(optional));
 * 		tb.setTimeout(int(optional));
 * 		tb.setSnmpVersion(int(optional));
 * </pre>
 */
public class TableBean extends JTable implements Serializable, VetoableChangeListener{
	/**
	 * The SnmpTableModel whose data will get displayed in this table component
	 */
	SnmpTableModel dataTable;
	/**
	 * Fields here mirror the values pushed to the model. The readiness check reads these fields,
	 * not the model.
	 */
	boolean model_flag=true;
	boolean isFromUI = false;
	String[] columns = null;
	String host = null;
	String community = "public";
	String mibs = null, tableOID = null;

	String contextName = "";
	byte[] contextID = new byte[0];
	int secModel = 3;
	String principal = "";
	String authPassword = "";
	String privPassword = "";
	int authProtocol = USMUserEntry.NO_AUTH;

	int version = 0, port = 161, retries = 0, timeout = 5;
	/**
	 * Constructor that creates an TableBean with no snmp agent identified.  The snmp agent must be set
	 * with the setHost() method before data is fetched. This method calls TableBean(the_applet) with
	 * null as the_applet
	 */
	public TableBean()
	{
		// The model is always created here, so dataTable is never null after construction.
		this(null);
	}
	/**
	 * This public constructor allows the creation of a Table Bean.  When a Java applet is being
	 * used, pass a reference to the tablebean's calling Applet; it is handed to the underlying
	 * SnmpTableModel.
	 * @param the_applet The calling applet, or null
	 */
	public TableBean(Applet the_applet){
		dataTable = new SnmpTableModel(the_applet);
	}

	/**
	 * Collect all relevant attributes into a single group for validation.
	 * If they make sense, the table is initialized.
	 */
	private void checkPropertyChange()
	{
		// The table is initialized only when host, table OID and mibs are all set. For version 3 a
		// principal is also required, plus an auth password when authProtocol is above 20. A
		// failing check does nothing: no error is logged and the previous model stays in place.
		boolean isReady = false;
		
		if ((host != null) && (host.trim().length() > 0) &&
			(tableOID != null) && (mibs != null))
		{
			isReady = true;
			if (version == 3)
			{
				isReady = false;
				if ((principal != null) && (principal.trim().length() > 0))
				{
					// An auth password is required only if an auth protocol is specified
					if (authProtocol > 20)
					{
						if ((authPassword != null) && (authPassword.trim().length()>0))
							isReady = true;
					}
					else
						isReady = true;
				}						
			}
		}
		
		if (isReady)
		{
			init();
		}
	}
	
	public void create_v3_tables(){
		dataTable.create_v3_tables();
	}
	/**
	 * This method alters the text in the table column headers
	 * @param i The index of the column that the header is associated with
	 * @param label The replacement text to change the header to.
	 */
	public void editHeader(int i, String label) {
		String columnName = dataTable.getColumnName(i);
		if(columnName!=null){
                        // getColumn looks up by header identifier, so the identifier is pinned
                        // to the model's column name before the header text changes. An unknown
                        // name makes JTable throw IllegalArgumentException.
                        TableColumn tc = this.getColumn(columnName);
                        tc.setIdentifier(columnName);
                        tc.setHeaderValue(label);
        }
	}
	/**
	 * Returns authPassword
	 * @return java.lang.String
	 */
	public String getAuthPassword() {
		return dataTable.getAuthPassword();
	}
	/**
	 * Returns authProtocol
	 * @return int
	 */
	public int getAuthProtocol() {
		return dataTable.getAuthProtocol();
	}
	/**
	 * Gets the current character encoding
	 * @return String current character encoding(e.g.:"ISO8859_1")
	 */
	public String getCharacterEncoding(){
		return dataTable.getCharacterEncoding();
	}
	/**
	 * Gets the current community names
	 * @return The current communtiy names
	 */
	public String getCommunity() {
		return community;
	}
	/**
	 * Returns contextID
	 * @return java.lang.String
	 */
	public String getContextID() {
		return new String(contextID);
	}
	/**
	 * Returns contextName
	 * @return java.lang.String
	 */
	public String getContextName() {
		return contextName;
	}
	/**
	 * Returns whether or not debugging is on
	 * @return Whether or not debugging is on.
	 */
	public boolean getDebug() {
		return dataTable.getDebug();
	}
	/**
	 * Retrieves the current host.
	 * @return The current host.
	 */
	public String getHost()
	{
		return (dataTable.getTargetHost());
	}
    /**
     * Gets mibs names
     * @return Mibs names
     */
	public String getMibModules() {
		return mibs;
	}
	/**
	 * The absolute path to generate the compiled mibs.
	 * @return String The current path.
	 */
	public String getMibPath()
	{
		return dataTable.getMibPath();
	}
	/**
	 * Gets the defined object identifier list
	 * @return A table of object identifiers
	 */
	public String[] getObjectIDList()
	{
		return dataTable.getObjectIDList();
	}
	/**
	 * Returns overwriteCMIFlag
	 * @return whether or not we want to overwrite already compiled mibs
	 */
	public boolean getOverwriteCMI() {
		return dataTable.getOverwriteCMI();
	}
	public int getPollInterval(){
		return dataTable.getPollInterval();
	}
	/**
	 * Retrieves the current port of the TableModel snmp agent
	 * @return The current port of the TableModel snmp agent
	 */
	public int getPort()
	{
		return (dataTable.getTargetPort());
	}
	
	public String getPrincipal() {
		return dataTable.getPrincipal();
	}
	/**
	 * Returns privPassword
	 * @return java.lang.String
	 */
	public String getPrivPassword() {
		return dataTable.getPrivPassword();
	}
	public int getRetries()
	{
		return (retries);
	}
	/**
	 * Returns the retrieval mode of the underlying table model
	 * @return The retrieval mode
	 */
	public boolean getRetrievalMode() {
		return dataTable.getRetrievalMode();
	}
    /**
     * Returns security model
     * @return security model
     */
	public int getSecurityModel() {
		return secModel;
	}
	/**
	 * Returns the name of the MIB mapper file
	 * @return java.lang.String
	 */
	public String getSerializedMibFileName() {
		return dataTable.getSerializedMibFileName();
	}
    /**
     * Retrieves the current SnmpEngineTable in this bean
     * @return Current SnmpEngineTable in this bean
     */
	public SnmpEngineTable getSnmpEngineTable(){
		return dataTable.getSnmpEngineTable();
	}
	public SnmpTableModel getSnmpTableModel(){
		return this.dataTable;
	}
	/**
	 * Retrieves the current version of snmp packets which
	 * the TableModel requests are sending
	 * @return The current version of snmp packets which
	 * the TableModel is using
	 */
	public int getSnmpVersion()
	{
		return (dataTable.getSnmpVersion());
	}
	/**
	 * This retrieves to what the current tableOID is set
	 * @return What the current tableOID is set to
	 */
	public String getTableOID()
	{
		return tableOID;
	}
	/**
	 * Gets the current target host
	 * An alias for getHost
	 * @return The current target host being used (the snmp agent's hostname or ip address)
	 */
	public String getTargetHost() {
		return dataTable.getTargetHost();
	}
    /**
     * Get the current port of the snmp target agent 
     * @return The port currently set
     */
	public int getTargetPort() {
		return dataTable.getTargetPort();
	}
	/**
	 * Returns the timeout
	 * @return int
	 */
	public int getTimeout() {
		return timeout;
	}
	/**
	 * Returns uSMTable
	 * @return USMUserTable
	 */
	public USMUserTable getUSMTable() {
		return dataTable.getUSMTable();
	}
	/**
	 * Loads the mibs, applies the table OID or object identifier list to the model,
	 * rebuilds the columns and installs combo box editors where the column syntax
	 * provides one.
	 * @return false if the mibs or table definition could not be loaded
	 */
	private boolean init(){
		try
		{
			if(mibs!=null){
				dataTable.loadMibs(mibs);
			}
			if (tableOID != null)
				dataTable.setTableOID(tableOID);
			if (columns != null)
				dataTable.setObjectIDList(columns);
		}
		catch(Exception e)
		{
			// On a load failure the model and columns are left as they were and false is returned.
			Utils.err(SnmpUtils.getString("Error :")+" " +e);
			return false;
		}
		
		setModel1(dataTable);
		
		// The minimum width allows 100 pixels per column, for example 7 columns need 700. The
		// minimum height stays whatever JTable reports.
		this.setMinimumSize(new Dimension(dataTable.getColumnCount()*100, super.getMinimumSize().height));
		this.sizeColumnsToFit(-1);
		// Only JComboBox editors are installed. Any other component returned for a syntax is
		// ignored, and those columns keep the default editor.
		for (int i=0; i<dataTable.getColumnCount(); i++) {
			// A column without a MibNode keeps the default editor, and later columns are still
			// processed.
			MibNode node = dataTable.getColumnMibNode(i);
			if (node == null)
				continue;
			JComponent cellEditor = BaseColumnClass.getCellEditor(node.getSyntax());
			if (cellEditor != null)
			{
				if (cellEditor instanceof JComboBox)
				{
					this.getColumnModel().getColumn(i).setCellEditor(
						new DefaultCellEditor ( (JComboBox) cellEditor) );
				} 
			}
		}
		return true;
	}
	/**
	 * Initialization needing to connect to a database. Errors are logged.
	 *
	 * @param url    The database url.
	 * @param login    The database login.
	 * @param passwd    The database password.
	 * @param driver    The database driver to be used
	 */
	public void initJdbcParams(String url, String login, String passwd, String driver){
		try{
			dataTable.initJdbcParams(url,login,passwd,driver);
		}catch(Exception e){
			logErrorMessage(SnmpUtils.getString("Error :")+" " + e);
		}
	}
	/**
	 * Returns whether or not we are loading mibs from class files
	 * @return The whether or not we are loading mibs from class files
	 */
	public boolean isLoadFromCompiledMibs() {
		return dataTable.isLoadFromCompiledMibs();
	}
	/**
	 * Returns whether or not mibs are to be loaded from serialized file
	 * @return Whether or not mibs are to be loaded from serialized file
	 */
	public boolean isLoadFromSerializedMibs() {
		return dataTable.isLoadFromSerializedMibs();
	}
	/**
	 * Returns whether or not we are loading mibs from database
	 * @return Whether or not we are loading mibs from database
	 */
	public boolean isLoadMibsFromDatabase() {
		return dataTable.isLoadMibsFromDatabase();
	}
	/**
	 * Returns whether or not we want to overwrite mibs in database
	 * @return Whether or not we want to overwrite mibs in database
	 */
	public boolean isOverwriteMibsInDatabase() {
		return dataTable.isOverwriteMibsInDatabase();
	}
	/**
	 * Returns whether or not we want to get descriptions for mib objects
	 * @return Whether or not we want to get descriptions for mib objects
	 */
	public boolean isReadDesc() {
		return dataTable.isReadDesc();
	}
	/**
	 * Returns whether or not we want to serialize mbin objects
	 * @return Whether or not we want to serialize mbin objects
	 */
	public boolean isSerializeMibs() {
		return dataTable.isSerializeMibs();
	}
	/**
	 * Returns whether or not we will load usm user table from database
	 * @return Whether or not we will load usm user table from database
	 */
	public boolean isV3DatabaseFlag() {
		return dataTable.isV3DatabaseFlag();
	}

    void logErrorMessage(String message){
        // Log messages go to LogManager only when it has clients. Otherwise they go to the
        // console.
        if(LogManager.getLogClients()!=null){
            LogManager.logErrorMessage(message);
        }else{
            System.err.println(message);
        }
    }

    void logInfoMessage(String message){
        if(LogManager.getLogClients()!=null){
            LogManager.logInfoMessage(message);
        }else{
            System.out.println(message);
        }
    }

	public void refreshTable(){
		// init is called regardless of the readiness checks in checkPropertyChange, and its
		// boolean result is dropped.
		init();
	}
    /**
     * Sets a string to represent the secret auth password to use in
     * v3 communications with an snmp agent.
     * 
     * @param pwd    A string representing the secret auth password
     *               to use in v3 communication with an snmp agent.
     */
	public void setAuthPassword(String pwd)
	{
		this.authPassword = pwd;
		dataTable.setAuthPassword(authPassword);
	}
    /**
     * Sets the protocol identifier used for authentication in snmp v3 communication.
     * Negative values are rejected and the previous protocol is kept.
     * @param protocol    The protocol identifier to use for snmp v3 communication
     */
	public void setAuthProtocol(int protocol)
	{
		// A negative protocol is logged and the previous value is pushed to the model again.
		if (protocol < 0)
		{
			logErrorMessage(SnmpUtils.getString("Error : Auth Protocol cannot be negative"));
		}else{
			this.authProtocol = protocol;
		}
		dataTable.setAuthProtocol(authProtocol);
	}
    /**
     * Sets the character encoding
     * @param encoding    The character encoding to be used(e.g.: "ISO8859_1")
     */
	public void setCharacterEncoding(String encoding){
		dataTable.setCharacterEncoding(encoding);
	}
    /**
     * Sets the columns we need to poll
     * @param value    Columns we need to poll
     */
	public void setColumnsPolled(Vector value){
		dataTable.setColumnsPolled(value);
	}
    /**
     * Sets the community name(can be for set or get)
     * @param community    Name of community to use in communication (can be for set or get)
     */
	public void setCommunity(String community) {
		this.community = community;
		dataTable.setCommunity(this.community);
	}
    /**
     * Sets the target security context for snmp v3 communication
     * @param ctxID    The target security context for snmp v3 communication
     */
	public void setContextID(String ctxID){
		dataTable.setContextID(ctxID);
		// getBytes uses the platform default charset. getContextID decodes the bytes with the same
		// default charset, so a round trip is stable only on one platform.
		this.contextID = ctxID.getBytes();
	}
    /**
     * Sets the target security context name for snmp v3 communication
     * @param newContextName    The target security context for snmp v3 communication
     */
	public void setContextName(String newContextName) 
	{
		contextName = newContextName;
		dataTable.setContextName(contextName);
	}
    /**
     * Sets whether or not the testing of snmp operations should
     * be verbose (should be set false for final applications)
     * @param debug    True if the testing of snmp operations should
     * be verbose (should be set false for final applications)
     */
	public void setDebug(boolean debug) {
		dataTable.setDebug(debug);
	}
	public void setFromUI( boolean flag){
		this.isFromUI = flag;
	}
    /**
     * Sets the target host as a String hostname or IP address
     * @param host    The target host as a String hostname or IP address
     */
	public void setHost(String host)
	{
		this.host = host;
		dataTable.setTargetHost(this.host);
		
		checkPropertyChange();
	}
    /**
     * Sets the boolean to determine wheter or not we load mibs from
     * compiled class files.
     * @param value    The boolaen value to determine wheter or not we load mibs from
     * compiled class files
     */
	public void setLoadFromCompiledMibs(boolean value) {
		dataTable.setLoadFromCompiledMibs(value);
	}
    /**
     * Sets the boolean to determine wheter or not we load mibs from serialized file
     * @param value    the boolean to determine wheter or not we load mibs from serialized file
     */
	public void setLoadFromSerializedMibs(boolean value) {
		dataTable.setLoadFromSerializedMibs(value);
	}
    /**
     * Sets the boolean to determine wheter or not we load mibs from database
     * @param value     The boolean to determine wheter or not we load mibs from database
     */
	public void setLoadMibsFromDatabase(boolean value) {
		dataTable.setLoadMibsFromDatabase(value);
	}
    /**
     * Sets the current mib modules to load
     * @param value    The current mib modules to load
     */
	public void setMibModules(String value)
	{
		this.mibs = value;
		checkPropertyChange();
	}
    /**
     * Sets the absolute path to generate the compiled mibs.
     * @param path String    absolute path to generate the compiled mibs.
     */
	public void setMibPath(String path)
	{
		dataTable.setMibPath(path);
	}
	/**
	 * This method sets this tables model specifically.  The columns are rebuilt
	 * from the model, keeping the previous widths when the column count is unchanged
	 * and spreading the total width evenly otherwise.
	 * @param model The model to apply to this table.
	 */
	protected void setModel1(TableModel model) {
		// prev is the same reference as model. The null check therefore covers the argument
		// itself, and setModel is called with that argument even when it is null.
		TableModel prev = model;
		if(prev!=null){
			int oldColumnCount[] = null;
			TableColumnModel tcm = this.getColumnModel();
			// When the column count is unchanged, the current on-screen widths are kept. Otherwise
			// the old total width is split evenly, using the component width when there are no
			// columns yet. Example: a total of 600 over 4 new columns gives 150 each. Integer
			// division drops any remainder.
			if(model.getColumnCount()==tcm.getColumnCount()){
				oldColumnCount = new int[tcm.getColumnCount()];
				for (int i = 0; i < oldColumnCount.length; i++) {
					TableColumn tc = tcm.getColumn(i);
					oldColumnCount[i] = tc.getWidth();
				}
			}else{
				oldColumnCount = new int[model.getColumnCount()];
				// A new model with zero columns leaves oldColumnCount null, so the new columns
				// keep TableColumn's default width.
				if(oldColumnCount==null || oldColumnCount.length==0) 
					oldColumnCount = null;
				else{
					int avg = 0;
					if(tcm.getTotalColumnWidth()==0){
						avg = getWidth()/oldColumnCount.length;
					}else{
						avg = tcm.getTotalColumnWidth()/oldColumnCount.length;
					}
					for (int i = 0; i < oldColumnCount.length; i++)
						oldColumnCount[i] = avg;
				}
			}
			// The table's own listener is detached while columns are removed and re-added, so it
			// does not react to each intermediate change. It is reattached afterwards.
			tcm.removeColumnModelListener(this);
			// The loop runs once per existing column and always removes column 0, so removal never
			// indexes past the shrinking list.
			for (int j = tcm.getColumnCount(); j > 0; j--) {
				tcm.removeColumn(tcm.getColumn(0));
			}
			for (int i = 0; i < prev.getColumnCount(); i++) {
				// Each new column is bound to model index i, so the view order matches the model
				// order.
				TableColumn tc = new TableColumn(i);
				if(oldColumnCount!=null)
					tc.setWidth(oldColumnCount[i]);
				this.addColumn(tc);
			}
			tcm.addColumnModelListener(this);
		}
		setModel(prev);
		return;
	}
    /**
     * Sets the list of object identifiers to render as table columns.
     * A failure to set either a tableOID or objectIDList property will result in an
     * inability to view data with the TableBean viewer. 
     * @param oidList Object identifiers of the desired columns
     */
	public void setObjectIDList(String[] oidList)
	{
		// The list is stored before loading so a later init reapplies it. A mib load failure is
		// only logged, and the list is still applied to the model.
		columns = oidList;
		try{
			if(mibs!=null){
				dataTable.loadMibs(mibs);
			}
		}catch(Exception e){
			Utils.err(SnmpUtils.getString("Error :")+" " + e);
		}
		dataTable.setObjectIDList(oidList);

		setModel1(dataTable);

		for (int i=0; i<dataTable.getColumnCount(); i++) {
			MibNode node = dataTable.getColumnMibNode(i);
			// The loop stops at the first column without a MibNode, so no later column gets a
			// combo box editor even if its node exists.
			if(node==null)
				break;
			JComponent cellEditor = BaseColumnClass.getCellEditor(node.getSyntax());
			if (cellEditor != null)
			{
				if (cellEditor instanceof JComboBox)
				{
					this.getColumnModel().getColumn(i).setCellEditor(
						new DefaultCellEditor ( (JComboBox) cellEditor) );
				}
			}
		}
	}
	/**
	* Sets the boolean to determine wheter or not we overwrite already compiled mibs
	* @param value    The boolean to determine wheter or not we overwrite already compiled mibs
	*/
	public void setOverwriteCMI(boolean value) {
		dataTable.setOverwriteCMI(value);
	}
	/**
	* Stores the boolean to determine wheter or not we overwrite mibs in database
	* @param value    The boolean to make sure wheter to replace already serialized mibs
	*/
	public void setOverwriteMibsInDatabase(boolean value) {
		dataTable.setOverwriteMibsInDatabase(value);
	}
	/**
	 * Sets the target host to gather table information. host,mibModules, tableOID can be specified    
	 * @param host Target host to gather table information
	 * @param mibModules mibModules    
	 * @param tableOID object identifier of the desired snmp table
	 *
	 */
	public void setParams(String host,String mibModules,String tableOID)
	{
		if(host!=null)
			setTargetHost(host);
		if(mibModules!=null)
			setMibModules(mibModules);
		// The table OID goes last and without a start, so setTargetHost and setMibModules run
		// their readiness checks against the table OID set before this call.
		if(tableOID!=null)
			setTableOIDWoStart(tableOID);
	}
	public void setPollInterval(int pollInterval){
		if(pollInterval < 0)
			logErrorMessage(SnmpUtils.getString("Error : Polling interval cannot be negative"));
		else
			dataTable.setPollInterval(pollInterval);
	}
    /**
     * Sets the port for the current target host
     * @param port Port number for the current target host
     */
	public void setPort(int port)
	{
		// No range check is done here; any int is stored and triggers a readiness check.
		this.port = port;
		dataTable.setTargetPort(port);
		
		checkPropertyChange();
	}
    /**
     * Sets name of the snmp v3 user
     * @param principal    Name of the snmp v3 user
     */
	public void setPrincipal(String principal) {
		this.principal = principal;
		dataTable.setPrincipal(this.principal);
	}
	/**
	 * Sets a string for the secret privacy password in v3 communication
	 * data encryption for the snmp agent.
	 * 
	 * @param pwd    Secret privacy password
	 */
	public void setPrivPassword(String pwd)
	{
		privPassword = pwd;
		dataTable.setPrivPassword(pwd);
	}
	/**
	 * Sets the boolean to determine wheter or not we want to get descriptions for mib objects
	 * @param readDesc    The boolean to determine wheter or not we want to get descriptions for mib objects
	 */
	public void setReadDesc(boolean readDesc) {
		dataTable.setReadDesc(readDesc);
	}
	/**
	 * Sets the current number of retries for snmp gets/sets for the target host
	 * @param retries Desired number of retries for snmp gets/sets for the target host
	 */
	public void setRetries(int retries)
	{
		// A negative value is logged but still stored and passed to the model.
		if (retries < 0)
		{
			logErrorMessage(SnmpUtils.getString("Error : Retries cannot be negative"));
		}
		this.retries = retries;
		dataTable.setRetries(retries);
	}
	/**
	 * Sets the retrieval mode of the underlying table model
	 * @param mode The retrieval mode
	 */
	public void setRetrievalMode(boolean mode) {
		dataTable.setRetrievalMode(mode);
	}
	/**
	 * Sets the security model
	 * @param securityModel
	 */
	public void setSecurityModel(int securityModel)
	{
		// A negative value is logged but still applied.
		if (securityModel < 0)
		{
			logErrorMessage(SnmpUtils.getString("Error : Security Model cannot be negative"));
		}
		dataTable.setSecurityModel(securityModel);
		this.secModel=securityModel;
	}
	/**
	 * Sets the boolean to determine wheter or not we serialize mbin objects.
	 * @param value    Sets the boolean to determine wheter or not serialize mbin objects
	 */
	public void setSerializeMibs(boolean value) {
		dataTable.setSerializeMibs(value);
	}
	/**
	 * Sets the name of the mapping file that defines which MIBs
	 * are loaded from the serialized file.
	 * @param fileName java.lang.String    The name of the mapping file
	 * that defines which MIBs are loaded from the serialized file.
	 */
	public void setSerializedMibFileName(String fileName) {
		dataTable.setSerializedMibFileName(fileName);
	}
	/**
	 * Sets the version of snmp packets that this tablebean will be sending.
	 * @param snmpVersion New snmp version to use
	 */
	public void setSnmpVersion(int snmpVersion)
	{
		this.version =snmpVersion;
		dataTable.setSnmpVersion(snmpVersion);
	}
	/**
	 * Sets the tableOID you want this viewer to retrieve SNMP data for and clears
	 * any object identifier list.
	 * @param tableOID Object identifier of the desired snmp table.
	 */
	public void setTableOID(String tableOID)
	{
		// Setting a table OID discards any object identifier list, so the next init uses only the
		// table OID.
		this.columns = null;
		this.tableOID = tableOID;
		checkPropertyChange();
	}
	/**
	 * Sets the tableOID you want this viewer to retrieve SNMP data for,
	 * without initializing the table.
	 * @param tableOID Object identifier of the desired snmp table.
	 */
	public void setTableOIDWoStart(String tableOID)
	{
		// Unlike setTableOID, this keeps the object identifier list and does not call
		// checkPropertyChange, so nothing is initialized until another setter or refreshTable
		// runs.
		this.tableOID = tableOID;
	}
	/**
	 * Sets the current target host
	 * An alias for setHost
	 * @param host the snmp agent's hostname or ip address
	 */
	public void setTargetHost(String host) {
		this.host = host;
		dataTable.setTargetHost(this.host);

		checkPropertyChange();
	}
    /**
     * Sets the port of the snmp agent to communicate with.
     * Negative values are rejected.
     * @param port The port of the snmp agent to communicate with
     */
	public void setTargetPort(int port)
	{
		// Unlike setPort, a negative port is logged and neither stored nor passed to the model.
		if(port<0)
			logErrorMessage("Invalid port : Port value cannot be negative");
		else
		{
			this.port = port;
			dataTable.setTargetPort(port);

			checkPropertyChange();
		}
	}
	/**
	 * Number of seconds to check if the target snmp agent has timed out or not
	 * @param timeout int    Number of seconds to check if the target snmp agent has timed out or not
	 */
	public void setTimeout(int timeout)
	{
		// A negative value is logged but still stored and passed to the model.
		if (timeout < 0)
		{
			logErrorMessage(SnmpUtils.getString("Error : Timeout cannot be negative"));
		}
		this.timeout =timeout;
		dataTable.setTimeout(timeout);
	}
	/**
	 * Sets the boolean to determine wheter or not we will load usm user table from database
	 * @param value boolean    The boolean to make sure wheter or not we will load usm user table from database
	 */
	public void setV3DatabaseFlag(boolean value) {
		dataTable.setV3DatabaseFlag(value);
	}
	/**
	 * Starts polling, using 5 as the interval if none is set
	 */
	public void startPolling()
	{
		// A poll interval of 0 or less is replaced by 5. stopPolling writes 0, so a later
		// startPolling resumes at 5 rather than at the earlier interval.
		if(getPollInterval()>0){
			dataTable.setPollInterval( getPollInterval() );
		}else{
			dataTable.setPollInterval( 5 );
		}
	}
	/**
	 * When this method is called, polling is halted.
	 */
	public void stopPolling()
	{
		// An interval of 0 is what this bean uses to mean "not polling".
		dataTable.setPollInterval(0);
	}
	/**
	 * This is where variable property changes from propertysheet get captured.
	 * If user selects the same instance, all parameters get reset to fetch its contents.
	 * If user selects 'select instance' with snmp v3, the v3 target parameters are applied
	 * and the v3 tables get created.
	 */
	public void vetoableChange(PropertyChangeEvent evt) {
		// Both casts are unchecked: the old value must be a String and the new value a Hashtable,
		// or a ClassCastException is thrown. The old value must also be non-null, since equals is
		// called on it.
		String oldVal = (String)evt.getOldValue();
		Hashtable newVal = (Hashtable)evt.getNewValue();
		
		if (oldVal.equals("OLD INSTANCE"))
		{
			String hostName = (String)newVal.get("HOST");
			if (!hostName.equals(""))
				setTargetHost(hostName);
			// Every numeric entry must be present and parse as an int, or a NumberFormatException
			// ends the update part-way. A value of -999 means "leave this setting unchanged".
			int portNum = Integer.parseInt((String)newVal.get("PORT"));
			if (portNum != -999)
				setTargetPort(portNum);
			portNum = Integer.parseInt((String)newVal.get("RETRIES"));
			if (portNum != -999)
				setRetries(portNum);
			portNum = Integer.parseInt((String)newVal.get("TIMEOUT"));
			if (portNum != -999)
				setTimeout(portNum);
			portNum = Integer.parseInt((String)newVal.get("VERSION"));
			if (portNum != -999)
				setSnmpVersion(portNum);
			
			// VERSION is parsed a second time here, so the v3 branch runs for a version of 3 even
			// though the -999 check above only guards the setter.
			if (Integer.parseInt((String)newVal.get("VERSION")) == 3)
			{
				String temp = (String)newVal.get("USERNAME");
				if (!temp.equals(""))
					setPrincipal(temp);
				portNum = Integer.parseInt((String)newVal.get("AUTHPROT"));
				if (portNum != -999)
					setAuthProtocol(portNum);
				temp = (String)newVal.get("AUTHPASS");
				if (!temp.equals(""))
					setAuthPassword(temp);
				temp = (String)newVal.get("PRIVPASS");
				if (!temp.equals(""))
					setPrivPassword(temp);
				
				// The v3 tables are created only after the principal, auth protocol and passwords
				// have been pushed to the model, so they are built from the new credentials.
				create_v3_tables();
			}
			
			// The target setters above may already have initialized the table. This final check
			// runs it again once the v3 credentials are in place, so the last init sees the full
			// parameter set.
			checkPropertyChange();
		}
		else if (oldVal.startsWith("SELECT INSTANCE"))
		{
			// In this branch only the version is applied for non-v3 selections. Host, port and
			// credentials are taken from the map only when the version is 3.
			setSnmpVersion(Integer.parseInt((String)newVal.get("VERSION")));

			if (getSnmpVersion() == 3)
			{
				setTargetHost((String)newVal.get("HOST"));
				setTargetPort(Integer.parseInt((String)newVal.get("PORT")));
				setPrincipal((String)newVal.get("USERNAME"));
				setAuthProtocol(Integer.parseInt((String)newVal.get("AUTHPROT")));
				setAuthPassword((String)newVal.get("AUTHPASS"));
				setPrivPassword((String)newVal.get("PRIVPASS"));
				create_v3_tables();
				
				checkPropertyChange();
			}
		}
	}

}
