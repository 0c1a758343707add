/*
 * Declares the operations a MIB browser model offers: loading and searching MIB modules, holding
 * SNMP request settings such as host, port, community, version, retries and timeout, v3 security
 * data, and MIB storage choices. MibBrowser forwards most of its public getters and setters to
 * methods of these names on its DefaultMibBrowserModel. During MibBrowser.setup the model is built
 * from the SnmpTasks and UI, then setMibBrowser is called, then getMibOperations supplies the
 * operations used to build a MibTree. After that, setMibTree stores the tree, and getDisplay is
 * read only after the UI's own setup has run.
 */
package ru.valrotro.snmp.ui;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.tree.TreePath;

import ru.valrotro.snmp.beans.SnmpPropertyListener;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

 /**
  * Has no public modifier, so only types in the ru.valrotro.snmp.ui package can name it.
  */
 interface MibBrowserModel 
{
    public SnmpTasks getSnmpTasks();
    public SnmpEngineTable getSnmpEngineTable();
    public USMUserTable getUSMTable();
    public boolean isSerialize();
    public void addSnmpPropertyListener (SnmpPropertyListener property);
    public void removeSnmpPropertyListener (SnmpPropertyListener property);
    public void setMibModules(String module);
    public String getMibModules();
    public MibModule getSelectedModule();
    public void loadMib(String mibfile);
    public void unloadMib(String mibfile);
    public MibTree getMibTree();
    public void setMibTreeExpandable(boolean z);
    public void setDebug (boolean z);
    /**
     * Retries and timeout travel as strings and may fail to parse. MibBrowser.setRetries calls
     * this before it updates the settings model and spinner, so a NumberFormatException thrown
     * here leaves those two unchanged.
     */
    public void setRetries(String reps) throws NumberFormatException;
    public String getRetries() throws NumberFormatException;
    public void setTimeout(String time) throws NumberFormatException;
    public String getTimeout() ;
    public String getContextName();
    public void setContextName(String name);
    public String getContextID() ;
    public void setContextID(String id) ;
    public void setEngineID(byte[] id);
    public void setPrincipal(String principal) ;
    public String getPrincipal() ;
    public void setAuthPassword(String autPassword) ;
    public String getAuthPassword() ;
    public void setPrivPassword(String privPassword);
    public String getPrivPassword() ;
    public void setAuthProtocol(int protocol);
    public int getAuthProtocol();
    public String getSecurityLevel();
    /**
     * The level is set as a byte but read back from getSecurityLevel as a String.
     */
    public void setSecurityLevel(byte level);
    public int create_v3_tables();
    public void manage_v3_tables();
    public void setTargetPort(int port);
    /**
     * The agent port is set and read as a String and may throw on non-numeric input, while the
     * target port above uses an int.
     */
    public void setAgentPort(String port) throws NumberFormatException;
    public int getTargetPort();
    public String getAgentPort() ;
    public int getTrapPort() ;
    public void setTrapPort(int port);
    public int getSnmpVersion();
    public int getVersion();
    /**
     * MibBrowser's applet constructor turns the stored version string into this argument: "v1"
     * gives 0, "v2" gives 1 and "v3" gives 3. Without a stored version it passes 0.
     */
    public void setSnmpVersion(int v);
    public void setVersion(int v);
    public void setTargetHost(String host);
    public void setHostname(String host);
    public String getTargetHost();
    public String getHostname();
    public void setTargetHostNames(Vector vector) ;
    public Vector getTargetHostNames();
    public void setCommunity(String comm);
    public String getCommunity();
    public void setWriteCommunity(String comm);
    public String getWriteCommunity();
    public void setObjectID(String object);
    public String getObjectID();
    public void setMultipleObjectID(String object);
    public String getMultipleObjectID() ;
    public String [] getSetValues();
    public Vector getMultipleOids();
    public void setSetValue(String set);
    public String getSetValue();
    public String getNumericObjectID();
    public void cleanUp();
    public boolean readFile();
    public void setSerializeMibs(boolean serializeMibs);
    public boolean isSerializeMibs();
    public void setLoadFromSerializedMibs(boolean loadFromSerialized);
    public void setLoadFromCompiledMibs(boolean loadFromCompiled);
    public void setOverwriteCMI(boolean arg); 
    public boolean getOverwriteCMI();
    public boolean isReadDesc();
    public void setReadDesc(boolean arg);
    
    public boolean isLoadFromSerializedMibs();
    public boolean isLoadFromCompiledMibs();

    public void setSerializedMibFileName(String file);
    public String getSerializedMibFileName();
    
    public void v3Settings();
    public boolean findNext (String findString, boolean matchCase, boolean wholeword, boolean searchBackwards);
    public MibNode getMibNode(String oidString, boolean exactMatch, boolean isTable);  
    public MibNode partialFind(String oid, MibModule  tree, boolean isNumeric, boolean fromTable);                  
    public String getNumberedOIDString(NodeData node);
    public String getOIDString(NodeData node);
    public String getSyntax(NodeData node);
    public String getAccess(NodeData node);
    public String getStatus(NodeData node);
    public String getReference(NodeData node);
    public Vector getIndexNames(NodeData node);
    public String getDescription(NodeData node);
    public void valueChangedPassed(NodeData node);
    public  void deleteMibs(MibTree tree) throws Exception;
    public void deleteMib(MibTree tree) throws Exception;
    public MibOperations getMibOperations();
    /**
     * Called once the MibTree exists, and that tree was built from the MibOperations returned by
     * getMibOperations.
     */
    public void setMibTree(MibTree tree);

    public Vector addPathInfo(TreePath[] path);
    /**
     * Gives the model a back reference to its MibBrowser. Setup calls this before it asks the
     * model for its MibOperations.
     */
    public void setMibBrowser(MibBrowser mibbrows);
    public MibBrowser getMibBrowser();
    public MbDisplayPanel getDisplay();
    public MbSettingsFrame getSettingsFrame();
    public void setSettingsFrame(MbSettingsFrame sf);
    /**
     * Both checked exceptions pass unchanged through MibBrowser.initJdbcParams to its caller.
     */
    public void initJdbcParams(String driver, String url, String user_name, String password) throws ClassNotFoundException, SQLException;
    public void setLoadMibsFromDatabase(boolean loadMibsFromDatabase);
    public void setOverwriteMibsInDatabase(boolean overwriteMibsInDatabase);
    public boolean isOverwriteMibsInDatabase();
    public boolean isLoadMibsFromDatabase();
    
    public boolean isV3DatabaseFlag();
    public void setV3DatabaseFlag(boolean v3_present);
    
}
