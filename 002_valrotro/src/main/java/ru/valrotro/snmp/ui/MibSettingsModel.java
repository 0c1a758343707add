/*
 * Holds the browser's settings as a string table and manages the SNMPv3 user and engine entries.
 * When there is no applet, the settings come from XML files under the configuration directory;
 * otherwise they come from the SAS server through a small request/response exchange. The
 * constructor first bumps EngineBoots in Manager.config, then calls getMibSettings, and falls back
 * to getDefaultSettings when nothing was loaded. updateParams, configureMibSettings and
 * setParametersForMibLoading push the stored strings onto the SNMP tasks object and the MIB
 * operations. The v3 methods keep the USM and engine tables, the ten-column v3TableModel,
 * contextVector, and the entity labels in EntityContext.ser or ENTITYTABLE in step with each
 * other.
 */
package ru.valrotro.snmp.ui;

import ru.valrotro.snmp.snmp2.Snmp3Message;
import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpTarget;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.mibparser.MappingConstants;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;
import ru.valrotro.snmp.snmp2.usm.USMUtils;

class MibSettingsModel{
	/**
	 * Main settings table, with setting names mapped to string values. Every getter and setter
	 * from getImportFileParserLevel down to setMibDriverName works on it. getMibSettings replaces
	 * it outright when a file is read, so another object that keeps the old reference will not see
	 * values loaded later.
	 */
	Hashtable settingsTable;
	/**
	 * Maps "host#port" to the session id of the TCP options object built for that target.
	 * createV3EntriesForMgr and createV3Entries fill it. In tcp mode the engine and USM lookups
	 * read it, and createV3Entries removes a key when create_v3_tables fails.
	 */
	Hashtable ht; 
	/**
	 * Manager-level table read from and written to Manager.config; it carries the EngineBoots
	 * value. setMgrEngineBoots and getMgrEngineBoots work on this table, not on settingsTable, so
	 * it must be assigned before they are called.
	 */
	Hashtable mgrTable;
	Applet applet = null;
	/**
	 * Maps USM user keys to entity names (such as the localized "Local") as read from ENTITYTABLE
	 * by readV3TableFromDatabase. addUSMRows reads it only while the v3 database flag is set.
	 */
	Hashtable EntityTable = new Hashtable();
	/**
	 * Maps USM user keys to "entity|context" strings. It is read from EntityContext.ser by
	 * deSerializev3Table and rebuilt and written by serializev3Table; addUSMRows uses it when the
	 * database flag is off.
	 */
	Hashtable SerializeTable = null;
	SnmpTasks snmptasks =null;
	boolean hideJdbc =false;
	/**
	 * Engine ID produced by the last createV3EntriesForMgr call. It is static, so every instance
	 * in the JVM sees the same value.
	 */
	static byte [] eId = null;
	String path = null;
	/**
	 * Holds the "host:port" of the first Local entity. addUSMRows and createV3EntriesForMgr add
	 * one only while it is empty. createV3EntriesForMgr rejects a new Local entry whose host and
	 * port differ from what is stored here.
	 */
	Vector hostportVec = new Vector();
	/**
	 * Context names, one per position. deSerializev3Table fills it in USM-table enumeration order
	 * and readV3TableFromDatabase in result-set order. serializev3Table reads element i for
	 * table-model row i, so it needs at least as many elements as the table has rows.
	 */
	Vector contextVector = null;
	/**
	 * Table of v3 users with ten columns, built in the constructor in the same order as the
	 * USER..ENTY indices below. addUSMRows fills it and the removeUSMEntry methods delete from it.
	 */
	DefaultTableModel v3TableModel = null;
	static int version = 2;

	/**
	 * Opening and closing text that saveAllSettings wraps around the property lines when it sends
	 * the settings to the SAS server as XML.
	 */
	private final String xmltext = "\n<Configuration conversionType=\"Hash\">\n<Settings>"; //$NON-NLS-1$
	private final String xmltext1 = "</Settings>\n</Configuration>\n"; //$NON-NLS-1$
	
	
	/**
	 * Column positions shared by the v3 row arrays (the values parameters) and the table-model
	 * rows: user, security level, auth and priv protocol, auth and priv password, target host and
	 * port, engine ID, entity.
	 */
	private final int USER=0;
	private final int SELE=1;
	private final int AUPR=2;
	private final int PRPR=3;
	private final int AUPA=4;
	private final int PRPA=5;
	private final int TAHO=6;
	private final int TAPO=7;
	private final int EID=8;
	private final int ENTY=9;
	/**
	 * Snapshot of 40 settings taken from DefaultSettings.config by setDefaultSettings and replayed
	 * by getDefaultSettings. It is static and filled only while null, so the first snapshot in the
	 * JVM stays. The index layout of those two methods must match slot for slot.
	 */
	private static String[] defaultValues = null;
	
	/**
	 *constructor for this class
	 * @param tasks
	 */
	public MibSettingsModel(SnmpTasks tasks)
	{		
		snmptasks = tasks;
		// A null applet means a standalone run. From here on that choice decides, throughout the
		// class, whether files are read and written locally or through the SAS client.
		applet = snmptasks.browser.applet; 
				
		if(applet==null)
		{	
			// File names are appended to this directory string, so the path must end where a bare
			// file name can follow it.
			path = MibBrowser.getConfDir();	
			File file = new File(path+"Manager.config"); //$NON-NLS-1$
			Vector tempVec = new Vector();
			Hashtable tempTable = new Hashtable();
			if(file.exists())
			{		
				XmlParseConfig xmlParser = new XmlParseConfig(path+"Manager.config"); //$NON-NLS-1$
				Vector tempVec1 = xmlParser.getKeyWordVector("Settings"); //$NON-NLS-1$
				mgrTable = (Hashtable)tempVec1.elementAt(0);
				// EngineBoots rises by one at each standalone start. A stored "7" is written back
				// as "8". A value of zero or less resets to 1. The largest int, 2147483647, fails
				// the strict upper test and also resets to 1 instead of overflowing.
				String bootValue = getMgrEngineBoots();
				int value = 1;
				if(bootValue!=null)
				{
					value = Integer.parseInt(bootValue);
					if(Integer.parseInt(bootValue) > 0 && Integer.parseInt(bootValue) < Integer.MAX_VALUE)
				 		value++;			
					else //reset Engine boots if it is greater than MAX_VALUE
						value =1;
				}							
				setMgrEngineBoots(String.valueOf(value));									
				// XmlDumpConfig expects a table that maps the "Settings" keyword to a vector
				// holding the settings table, written under a "Configuration" root. That is why
				// mgrTable is wrapped twice before the file is written.
				tempVec.addElement(mgrTable);
				tempTable.put("Settings",tempVec); //$NON-NLS-1$
				try {
					new XmlDumpConfig(path+File.separator+"Manager.config",tempTable, "Configuration", false, "Success", null);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				} catch (RuntimeException e) { // already reported; start-up goes on as before
				}
			}
			else
			{
				// With no Manager.config but an existing configuration directory, a fresh file is
				// created with EngineBoots 1. If the directory is missing, mgrTable stays null.
				if(new File(path).exists())
				{
					mgrTable = new Hashtable();
					setMgrEngineBoots(String.valueOf(1));
					tempVec.addElement(mgrTable);
					tempTable.put("Settings",tempVec); //$NON-NLS-1$
					try {
						new XmlDumpConfig(path+File.separator+"Manager.config",tempTable, "Configuration", false, "Success", null);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					} catch (RuntimeException e) { // already reported; start-up goes on as before
					}
				}
			}			
		}	
		// getMibSettings can leave settingsTable null when no file exists or the server cannot be
		// reached. The null check below then builds the defaults, so this order must stay.
		getMibSettings();
		ht = new Hashtable();
		if(settingsTable ==null){
			settingsTable = new Hashtable();
			getDefaultSettings();
		}
		// Localized column headers. Their order fixes the column positions that the USER..ENTY
		// indices refer to.
		Vector v = new Vector();
		v.addElement(SnmpUtils.getString("UserName")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Security Level")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Auth Protocol")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Priv Protocol")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Auth Password")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Priv Password")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Target Host")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Target Port")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Engine ID")); //$NON-NLS-1$
		v.addElement(SnmpUtils.getString("Entity")); //$NON-NLS-1$
		v3TableModel = new DefaultTableModel(v,0);
	}

	/**
	 * constructor for this class
	 * @param tasks
	 * @param hide
	 */
	public MibSettingsModel(SnmpTasks tasks, boolean hide)
	{
		// The delegated constructor loads all settings first. The hide flag is applied afterwards
		// and overrides the default false.
		this(tasks);
		hideJdbc = hide;
	}
	/**
	 * 
	 * @return ImportFileParserLevel
	 */
	public String getImportFileParserLevel(){
		// This getter and the ones that follow read a single named key from settingsTable through
		// ParseHolder.getString with an empty default. Values are kept as strings, and callers
		// such as updateParams parse numbers and flags themselves.
		return ParseHolder.getString("ImportFileParserLevel",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key encoding
	 * @return encoding
	 */
	public String getEncoding(){
		return ParseHolder.getString("Encoding",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * get the value of key MibFileUserDefinedNames
	 * @return MibFileUserDefinedNames
	 */
	public String getMibFileUserDefinedNames(){
		return ParseHolder.getString("MibFileUserDefinedNames",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key EngineID
	 * @return EngineID
	 */
	public String getEngineID(){
		return ParseHolder.getString("EngineID",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * get the value of key TimeOut
	 * @return TimeOut
	 */
	public String getTimeOut(){
		return ParseHolder.getString("TimeOut",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * get the value of key WriteCommunity
	 * @return WriteCommunity
	 */
	public String getWriteCommunity(){
		return ParseHolder.getString("WriteCommunity",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * get the value of key ImportFile
	 * @return ImportFile
	 */
	public String getImportFile(){
		return ParseHolder.getString("ImportFile",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key ContextName
	 * @return ContextName
	 */
	public String getContextName(){
		return ParseHolder.getString("ContextName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibUserName
	 * @return MibUserName
	 */
	public String getMibUserName(){
		return ParseHolder.getString("MibUserName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibUrlName
	 * @return MibUrlName
	 */
	public String getMibUrlName(){
		return ParseHolder.getString("MibUrlName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void hideJdbc(boolean hide){
		hideJdbc = hide;
	}
	
	public boolean isHideJdbc(){
		return hideJdbc;
	}
	
	/**
	 * get the value of key Community
	 * @return Community
	 */
	public String getCommunity(){
		return ParseHolder.getString("Community",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MainFile
	 * @return MainFile
	 */
	public String getMainFile(){
		return ParseHolder.getString("MainFile",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MaxRep
	 * @return MaxRep
	 */
	public String getMaxRep(){
		return ParseHolder.getString("MaxRep",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key OverwriteMIBFiles
	 * @return OverwriteMIBFiles
	 */
	public String getOverwriteMIBFiles(){
		return ParseHolder.getString("OverwriteMIBFiles",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibFileUserDefineNames
	 * @return MibFileUserDefineNames
	 */
	public String getMibFileUserDefineNames(){
		return ParseHolder.getString("MibFileUserDefineNames",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key Retries
	 * @return Retries
	 */
	public String getRetries(){
		return ParseHolder.getString("Retries",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key HostAddress
	 * @return HostAddress
	 */
	public String getHostAddress(){
		return ParseHolder.getString("HostAddress",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key ImportFileUserDefinedChoosen
	 * @return ImportFileUserDefinedChoosen
	 */
	public String getImportFileUserDefinedChoosen(){
		return ParseHolder.getString("ImportFileUserDefinedChoosen",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibFileParserLevel
	 * @return MibFileParserLevel
	 */
	public String getMibFileParserLevel(){
		return ParseHolder.getString("MibFileParserLevel",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key SnmpVersion
	 * @return SnmpVersion
	 */
	public String getSnmpVersion(){
		return ParseHolder.getString("SnmpVersion",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibFileToLoad
	 * @return MibFileToLoad
	 */
	public String getMibFileToLoad(){
		return ParseHolder.getString("MibFileToLoad",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key ImportFileParseLevel
	 * @return ImportFileParseLevel
	 */
	public String getImportFileParseLevel(){
		return ParseHolder.getString("ImportFileParseLevel",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key PortAddress
	 * @return PortAddress
	 */
	public String getPortAddress(){
		return ParseHolder.getString("PortAddress",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key LoadType
	 * @return LoadType
	 */
	public String getLoadType(){
		return ParseHolder.getString("LoadType",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key V3DriverName
	 * @return V3DriverName
	 */
	public String getV3DriverName(){
		return ParseHolder.getString("V3DriverName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key V3UserName
	 * @return V3UserName
	 */
	public String getV3UserName(){
		return ParseHolder.getString("V3UserName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * get the value of key MibPassword
	 * @return MibPassword
	 */
	public String getMibPassword(){
		return ParseHolder.getString("MibPassword",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getEncodingSelection(){
		return ParseHolder.getString("EncodingSelection",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOverwriteDatabase(){
		return ParseHolder.getString("OverwriteDatabase",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getImportFileUserDefinedNames(){
		return ParseHolder.getString("ImportFileUserDefinedNames",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getSaveToDatabase(){
		return ParseHolder.getString("SaveToDatabase",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getSetValues(){
		return ParseHolder.getString("SetValues",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getSerializable(){
		return ParseHolder.getString("Serializable",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getV3Password(){
		return ParseHolder.getString("V3Password",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getNetMask(){
		return ParseHolder.getString("NetMask",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getNonRep(){
		return ParseHolder.getString("NonRep",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getContextNameSelected(){
		return ParseHolder.getString("ContextNameSelectd",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getBroadCastValidate(){
		return ParseHolder.getString("BroadCastValidate",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getContextID(){
		return ParseHolder.getString("ContextID",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getV3DatabaseEnabled(){
		return ParseHolder.getString("V3DatabaseEnabled",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getMibDriverName(){
		return ParseHolder.getString("MibDriverName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String getV3UrlName(){
		// The key is spelled "V3URLName" here and in setV3UrlName, so a configuration file must
		// use that exact key for the value to be found.
		return ParseHolder.getString("V3URLName",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}


	
	/**
	 * Generic access by key name. saveAllSettings uses getValue to read each key it enumerates.
	 */
	public String getValue(String key){
			return ParseHolder.getString(key,settingsTable,""); //$NON-NLS-1$
	}

	public void setValue(String key, String value){
			ParseHolder.putString(key,value,settingsTable,false); 
	}

	/**
	 * Setters only change settingsTable in memory. Nothing reaches disk until saveAllSettings. The
	 * SNMP and MIB layers see the values only after updateParams, configureMibSettings or
	 * setParametersForMibLoading runs.
	 */
	public void setMibFileUserDefinedNames(String value){
		ParseHolder.putString("MibFileUserDefinedNames",value,settingsTable,false); //$NON-NLS-1$
	}
	public void setV3UrlName(String value){
		ParseHolder.putString("V3URLName",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public String getMibFileUserDefinedChoosen()
	{
		return ParseHolder.getString("MibFileUserDefinedChoosen",settingsTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setMibUrlName(String value)
	{
		ParseHolder.putString("MibUrlName",value,settingsTable,false); //$NON-NLS-1$
	}
	public void setImportFileParserLevel(String value)
	{
		ParseHolder.putString("ImportFileParserLevel",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setEncoding(String value)
	{
		ParseHolder.putString("Encoding",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setMibFileUserDefinedChoosen(String value)
	{
		ParseHolder.putString("MibFileUserDefinedChoosen",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setEngineID(String value)
	{
		ParseHolder.putString("EngineID",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setTimeOut(String value)
	{
		ParseHolder.putString("TimeOut",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setWriteCommunity(String value)
	{
		ParseHolder.putString("WriteCommunity",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setImportFile(String value)
	{
		ParseHolder.putString("ImportFile",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setContextName(String value)
	{
		ParseHolder.putString("ContextName",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setMibUserName(String value)
	{
		ParseHolder.putString("MibUserName",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setCommunity(String value)
	{
		ParseHolder.putString("Community",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setMainFile(String value)
	{
		ParseHolder.putString("MainFile",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setMaxRep(String value)
	{
		ParseHolder.putString("MaxRep",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setOverwriteMIBFiles(String value)
	{
		ParseHolder.putString("OverwriteMIBFiles",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setMibFileUserDefineNames(String value)
	{
		ParseHolder.putString("MibFileUserDefineNames",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setRetries(String value)
	{
		ParseHolder.putString("Retries",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setHostAddress(String value)
	{
		ParseHolder.putString("HostAddress",value,settingsTable,false); //$NON-NLS-1$
	}

	public void setImportFileUserDefinedChoosen(String value)
	{
		ParseHolder.putString("ImportFileUserDefinedChoosen",value,settingsTable,false); //$NON-NLS-1$
	}
	
	public void setMibFileParserLevel(String value)
	{
		ParseHolder.putString("MibFileParserLevel",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setSnmpVersion(String value)
	{
		ParseHolder.putString("SnmpVersion",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setMibFileToLoad(String value)
	{
		ParseHolder.putString("MibFileToLoad",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setImportFileParseLevel(String value)
	{
		ParseHolder.putString("ImportFileParseLevel",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setPortAddress(String value)
	{
		ParseHolder.putString("PortAddress",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setLoadType(String value)
	{
		ParseHolder.putString("LoadType",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setV3DriverName(String value)
	{
		ParseHolder.putString("V3DriverName",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setV3UserName(String value)
	{
		ParseHolder.putString("V3UserName",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setMibPassword(String value)
	{
		ParseHolder.putString("MibPassword",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setEncodingSelection(String value)
	{
		ParseHolder.putString("EncodingSelection",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setOverwriteDatabase(String value)
	{
		ParseHolder.putString("OverwriteDatabase",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setImportFileUserDefinedNames(String value)
	{
		ParseHolder.putString("ImportFileUserDefinedNames",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setSaveToDatabase(String value)
	{
		ParseHolder.putString("SaveToDatabase",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setSetValues(String value)
	{
		ParseHolder.putString("SetValues",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setSerializable(String value)
	{
		ParseHolder.putString("Serializable",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setNonRep(String value)
	{
		ParseHolder.putString("NonRep",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setBroadCastValidate(String value)
	{
		ParseHolder.putString("BroadCastValidate",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setContextID(String value)
	{
		ParseHolder.putString("ContextID",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setV3Password(String value)
	{
		ParseHolder.putString("V3Password",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setNetMask(String value)
	{
		ParseHolder.putString("NetMask",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setV3DatabaseEnabled(String value)
	{
		ParseHolder.putString("V3DatabaseEnabled",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setMibDriverName(String value)
	{
		ParseHolder.putString("MibDriverName",value,settingsTable,false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	public void setMgrEngineBoots(String value)
	{
		// Writes into mgrTable, the Manager.config table, rather than settingsTable. The
		// constructor calls it while bumping the boot count.
		ParseHolder.putString("EngineBoots",value,mgrTable,false); //$NON-NLS-1$//$NON-NLS-2$
	}
	public String getMgrEngineBoots()
	{
		return ParseHolder.getString("EngineBoots",mgrTable,""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * get the package version
	 * @return PackageVersion
	 */
	static int getPackageVersion()
	{		
		return version;
	}

	public String getLoadRecentMibs()
	{
		return ParseHolder.getString("LoadRecentMibs", settingsTable, "");
	}
	/**
	 * The flag is stored as the text "true" or "false" because the table holds only strings.
	 * getLoadRecentMibs returns that text.
	 */
	public void setLoadRecentMibs(boolean value)
	{
		if( value )
			ParseHolder.putString("LoadRecentMibs", "true", settingsTable, false);
		else
			ParseHolder.putString("LoadRecentMibs", "false", settingsTable, false);
	}
	
	/**
	 * get MibSettings from MibSettings.config file
	 */
	void getMibSettings()
	{
		// In standalone mode, DefaultSettings.config is read first and snapshotted, then
		// MibSettings.config, when present, replaces the whole table. Keys found only in the
		// defaults file are therefore not merged into the user's settings.
		try{
			if(applet==null)
			{       
				File file = new File(path+"DefaultSettings.config"); //$NON-NLS-1$
				if(file.exists())
				{
					XmlParseConfig parser = new XmlParseConfig(path+"DefaultSettings.config"); //$NON-NLS-1$ 
					Vector vec = parser.getKeyWordVector("Settings");   //$NON-NLS-1$
					settingsTable=(Hashtable)vec.elementAt(0);
					// setDefaultSettings takes its snapshot through the getters, which read
					// settingsTable, so the assignment on the line above must come first.
					setDefaultSettings(settingsTable);
				}
				 file = new File(path+"MibSettings.config"); //$NON-NLS-1$ 
				if(file.exists())
				{
					XmlParseConfig parser = new XmlParseConfig(path+"MibSettings.config");     //$NON-NLS-1$  				
					Vector vec = parser.getKeyWordVector("Settings");   //$NON-NLS-1$
					settingsTable=(Hashtable)vec.elementAt(0);
				}
			}
			else
			{   
				SASClient client =  snmptasks.browser.browserUi.sasclient;
				if(!client.isConnected()) return;		
				// A PROTOCOL applet parameter of "2" skips reading settings from the server.
				// settingsTable then stays null and the constructor builds defaults.
				String tempStr = snmptasks.browser.applet.getParameter("PROTOCOL"); //$NON-NLS-1$
				if(tempStr!=null && tempStr.trim().equals("2")) //$NON-NLS-1$
					return;
				// The request to the server is an int 3 followed by the file name in UTF. The
				// reply starts with an int status; status 4 is followed by the file text in UTF.
				ByteArrayOutputStream berr = new ByteArrayOutputStream();
				DataOutputStream result = new DataOutputStream(berr);
				result.writeInt(3);
				result.writeUTF("MibSettings.config"); //$NON-NLS-1$

				byte[] Bytes = berr.toByteArray();			
			      if(client!=null && SASClient.isFileReadWrite()){
			    	  Bytes = client.clientCall(Bytes);
			      }else{
			    	  System.out.println("Not connected to SAS"); //$NON-NLS-1$
			      }   
			      
			      // If the client call was skipped, Bytes still holds the request, so readInt
			      // returns 3 rather than 4. The text stays empty and the parser below finds
			      // nothing to add.
			      String a="";			
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Bytes));			
					int status = dis.readInt();
					if(status==4)
					{
						a = dis.readUTF();
						// A reply starting with "Cannot get" means the server has no
						// MibSettings.config. The server's defaults file is used and snapshotted
						// instead. readXmlFromSAS returns null when disconnected, which leaves the
						// table null for the constructor to fill.
						if(a.startsWith("Cannot get")) //$NON-NLS-1$
						{
                            settingsTable=readXmlFromSAS("DefaultSettings.config"); //$NON-NLS-1$
                            setDefaultSettings(settingsTable);
                            return;
						} 
					}
					if(settingsTable==null)
						settingsTable = new Hashtable();
					// Parsed properties are added to the existing table rather than replacing it.
					parseMibConfiguration(settingsTable,a.getBytes());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * parse MibSettings configuration and store to the table
	 */
	void parseMibConfiguration(Hashtable settingsTable,byte[] input){

		// Reads each "property" element anywhere under the root and stores its name and value
		// attributes into the given table. External general and parameter entities are turned off
		// before the builder is made. A parse error is only printed, and the table is left as it
		// was.
		DocumentBuilderFactory  factory = null;
		DocumentBuilder builder = null;
		try {
			new ByteArrayInputStream(input);

			// The bytes are turned back into text with the platform default charset before
			// parsing.
			InputSource isource = new InputSource(new StringReader(new String(input)));
			factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(isource);
			Element root = doc.getDocumentElement();
			NodeList evNodeList = root.getElementsByTagName("property"); //$NON-NLS-1$
			Hashtable commEntryList = null;
			Node eventNode;
			for (int  j=0,len=evNodeList.getLength(); j<len; j++) {
				eventNode = evNodeList.item(j);
				eventNode.getNodeName();
				// An element without a name or value attribute yields null for that part, since
				// the attribute table holds only the attributes that are present.
				commEntryList = getAttributeList(eventNode);
				String key = (String)commEntryList.get("name"); //$NON-NLS-1$
				String value = (String)commEntryList.get("value"); //$NON-NLS-1$
				ParseHolder.putString(key,value,settingsTable,false); 
				
			}
		}catch(Exception e){
			System.out.println("Exception while parsing the xml file");//$NON-NLS-1$
		}
	}
	
	 /**
	  * Copies all attributes of one node into a new table of attribute name to attribute value.
	  */
	 Hashtable getAttributeList(Node currentNode) {
        Hashtable attrList = new Hashtable();
        NamedNodeMap attrMap = currentNode.getAttributes();
        for (int i=0,len=attrMap.getLength(); i<len; i++) {
            Node attr = attrMap.item(i);
            String attrName = attr.getNodeName();
            String attrValue = attr.getNodeValue();
            attrList.put(attrName, attrValue);
        }
        return attrList;
	 }

	 public boolean isApplet()
	 {
		 return snmptasks.browser.applet!=null;
	 }
	 
	 /**
	  * A user-defined parsing level is read from a local file under the "DefaultSettings" keyword
	  * in standalone mode, or fetched by file name from the server when running as an applet.
	  */
	 public Hashtable getUserDefinedLevelConfiguration(String filename)
	 {
		if(!isApplet()){
			return readXmlFile(filename, "DefaultSettings"); //$NON-NLS-1$
		}
		else
		{
			return readXmlFromSAS(filename);   
		}
	}
	 
	/**
	 * The DefaultLevel.config check only shows an error dialog; reading of the requested file goes
	 * on after it. The first table under the keyword is returned, so a file without that keyword
	 * makes elementAt(0) throw.
	 */
	public Hashtable readXmlFile(String filename,String keyword)
	{	
		File file = new File(path+"DefaultLevel.config"); //$NON-NLS-1$
        if(! file.exists())
        {	
	     	JOptionPane.showMessageDialog
	            (null,SnmpUtils.getString("DefaultLevel.config not found.\n Cannot Add a new Parsing Level."),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ 
	   	
	    }
        Hashtable tempTable = null;
	   
	    XmlParseConfig xmlParser = new XmlParseConfig(path+filename);
		Vector settingsVector = xmlParser.getKeyWordVector(keyword);
		tempTable = (Hashtable)settingsVector.elementAt(0);
		return tempTable;
	}
	
	/**
	 * Returns null when the client is disconnected or the server answers "Cannot get". Otherwise
	 * it returns the parsed properties, which may be empty if the reply had no status 4 or parsing
	 * failed.
	 */
	public Hashtable readXmlFromSAS(String filename)
	{	
		Hashtable tempTable = new Hashtable();
		try{
			
			SASClient client =  snmptasks.browser.browserUi.sasclient;
			if(!client.isConnected()) return null;
								
			ByteArrayOutputStream berr = new ByteArrayOutputStream();
			DataOutputStream result = new DataOutputStream(berr);
			result.writeInt(3);
			result.writeUTF(filename);
			
			byte[] Bytes = berr.toByteArray();	      
			if(client!=null && SASClient.isFileReadWrite()){
				Bytes = client.clientCall(Bytes);
			}else{
				System.out.println("Not connected to SAS"); //$NON-NLS-1$
				}  	      
			String a="";			
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Bytes));			
			int status = dis.readInt();
			if(status==4)
			{
				a = dis.readUTF();
				if(a.startsWith("Cannot get")) return null;     //$NON-NLS-1$
			}			    
			
	    parseMibConfiguration(tempTable,a.getBytes());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return tempTable;
	}
	
	public void setMibBrowserDisplayPortFieldEnabled(boolean value)
	{
		snmptasks.browser.browserUi.display.port.setEnabled(value);
	}

	public void setMibBrowserDisplayHostFieldEnabled(boolean value)
	{
		snmptasks.browser.browserUi.display.host.setEnabled(value);
	}

	/**
	 * Looks for the engine entry in two ways. In TCP mode it tries the session key from ht first
	 * and then falls back to host and port; otherwise the order is reversed. When ht has no key
	 * for the target, a new TCP options object supplies a session id. The USM entry is then found
	 * by user name and that engine's ID, and an engine entry must exist for this to work.
	 */
	public String getAuthPassword(String user,String host,String port)
	{
		
		 SnmpEngineEntry engineEntry = null;
		 String key = (String)ht.get(host+"#"+port); //$NON-NLS-1$
		 if( key == null )
		 {
			 TcpProtocolOptionsImpl temp = new TcpProtocolOptionsImpl(host,Integer.parseInt(port));
			 key = temp.getSessionId();
		 }
		 if(snmptasks.tcp)
		 {

			 engineEntry = snmptasks.getSnmpEngineTable().getEntry(key,-1);
			 if(engineEntry == null)
			 {
				 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
			 }
		 }
		 else
		 {		
			 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
			 if(engineEntry == null)
			 {
				engineEntry = snmptasks.getSnmpEngineTable().getEntry(key,-1);
			 }
		 }

		 USMUserEntry userEntry = snmptasks.getUSMTable().getEntry(user.getBytes(),engineEntry.getEngineID());
		 byte[] temp = userEntry.getAuthPassword();
		 if(temp != null)
		 {
			 try{
				 return new String(temp);
			 }catch (Exception e) {e.printStackTrace();}
		 }
		 return null;
	}
	/**
	 * The user entry is looked up with the hex-decoded contextID used as the engine ID, not with
	 * the engine entry fetched by host and port. For example, "800000" becomes the bytes 0x80 0x00
	 * 0x00.
	 */
	public String getAuthPassword(String user,String host,String port,String contextID)
	{
		
		 SnmpEngineEntry engineEntry = null;
		 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));

		 USMUserEntry userEntry = snmptasks.getUSMTable().getEntry(user.getBytes(),getBytes(contextID));
		 byte[] temp = userEntry.getAuthPassword();
		 if(temp != null)
		 {
			 try{
				 return new String(temp);
			 }catch (Exception e) {e.printStackTrace();}
		 }
		 return null;
	}
	
	/**
	 * Same engine lookup order as the three-argument getAuthPassword, returning the stored privacy
	 * password instead.
	 */
	public String getPrivPassword(String user,String host,String port)
	{
		SnmpEngineEntry engineEntry = null;
		 String key = (String)ht.get(host+"#"+port); //$NON-NLS-1$
		 if( key == null )
		 {
			 TcpProtocolOptionsImpl temp = new TcpProtocolOptionsImpl(host,Integer.parseInt(port));
			 key = temp.getSessionId();
		 }
		 
		 if(snmptasks.tcp)
		 {
			 engineEntry = snmptasks.getSnmpEngineTable().getEntry(key,-1);
			 if(engineEntry == null)
			 {
				 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
			 }
		 }
		 else
		 {		
			 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
			 if(engineEntry == null)
			 {
				engineEntry = snmptasks.getSnmpEngineTable().getEntry(key,-1);
			 }
		 }
		 
		 USMUserEntry userEntry = snmptasks.getUSMTable().getEntry(user.getBytes(),engineEntry.getEngineID());
		 byte[] temp = userEntry.getPrivPassword();
		 if(temp != null)
		 {
			 try{
				 return new String(temp);
			 }catch (Exception e) {e.printStackTrace();}
		 }
		 return null;
	}
	
	/**
	 * Like the four-argument getAuthPassword: the hex-decoded contextID selects the user entry,
	 * and the privacy password is returned.
	 */
	public String getPrivPassword(String user,String host,String port,String contextID)
	{
		
		 SnmpEngineEntry engineEntry = null;
		 engineEntry = snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
		 
		 USMUserEntry userEntry = snmptasks.getUSMTable().getEntry(user.getBytes(),getBytes(contextID));
		 byte[] temp = userEntry.getPrivPassword();
		 if(temp != null)
		 {
			 try{
				 return new String(temp);
			 }catch (Exception e) {e.printStackTrace();}
		 }
		 return null;
	}

	/**
	 * Empties the USM table, then removes each engine entry returned by the engine table's
	 * enumeration.
	 */
	public void removeV3Entries() {
		USMUserTable temp = snmptasks.getUSMTable();
		temp.removeAllEntries();
		
		SnmpEngineTable engineTable = snmptasks.getSnmpEngineTable();
		Enumeration removeEnum = engineTable.getEnumeration();
		if( removeEnum != null )
			while( removeEnum.hasMoreElements() )
				engineTable.removeEntry((SnmpEngineEntry)removeEnum.nextElement());	
	}
	
	/**
	 * Deserialize the USMTable, Engine table from File
	 */
	public void deSerializev3Table() {
		// The USM and engine tables reload themselves first, so the user keys stored in
		// EntityContext.ser can be matched against them. The file is opened by a relative name, so
		// it is looked for in the working directory.
		snmptasks.getUSMTable().deSerialize();
		snmptasks.getSnmpEngineTable().deSerialize();
		
		File ser = new File("EntityContext.ser"); //$NON-NLS-1$
		if(ser.exists())
		{
			try
			{
				FileInputStream fin = new FileInputStream("EntityContext.ser"); //$NON-NLS-1$
				ObjectInputStream ois = new ObjectInputStream(fin);
				SerializeTable = (Hashtable)ois.readObject();
				ois.close();
			}
			catch(IOException io)
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("There is no serialized object "),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$			
				return;
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Exception occurred when deserializing "),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$		
				return;
			}
			SerializeTable.size();
			Hashtable keyTable = new Hashtable();
			try
			{
				contextVector = new Vector();
				Enumeration se = SerializeTable.keys();
				try
				{
					if(se != null)
				 	{
						boolean IsLocal =false; 
						int i=0;
						while(se.hasMoreElements())
						{
							String key = (String)se.nextElement();
							// Each stored value has the form "entity|context". "Local|ctx1" gives
							// entity Local and context ctx1, while a bare "Remote" gives an empty
							// context.
							StringTokenizer st = new StringTokenizer((String)SerializeTable.get(key),"|"); //$NON-NLS-1$
							String entName =null,cName = null;
							if(st.hasMoreElements())
								entName =st.nextToken();
							if(st.hasMoreElements())
								cName =st.nextToken();
							else 
								cName ="";
							keyTable.put(key,cName);

							// The first user whose entity is the localized "Local" makes that
							// user's engine ID the SNMP engine ID for snmptasks; later Local users
							// are ignored.
							if(!IsLocal&&(entName.equals(SnmpUtils.getString("Local"))))
							{
								snmptasks.setSnmpEngineID(snmptasks.getUSMTable().getEntry(key).getEngineID());
								IsLocal = true;
							
							}
							i++;				
						}
					}
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(null,SnmpUtils.getString("Incompatible serialized file. Please remove the serialized file. "),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$		
					return;
				}
				// Context names are added in the USM table's enumeration order so that they line
				// up with the rows addUSMRows will build. A user not present in the file adds a
				// null.
				Enumeration usm = snmptasks.getUSMTable().getEnumeration();
				while(usm.hasMoreElements())
				{
					USMUserEntry ue = (USMUserEntry)usm.nextElement();
					contextVector.addElement((String)keyTable.get(ue.getKey())); 
					
				}
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(null,ex.getMessage(),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ 
				return;
			}		
		}
		else
		{
			// With no serialized file, each USM user gets an empty context name so that
			// contextVector still has one element per user.
			contextVector = new Vector();
			Enumeration usm = snmptasks.getUSMTable().getEnumeration();
			while(usm.hasMoreElements())
			{
				usm.nextElement();
				contextVector.addElement(""); //$NON-NLS-1$		
				
			}
			return;
		}
	}
	
	/**
	 * Serializes the USMTable, Engine table into a File
	 */
	public void serializev3Table() {
		// For each table-model row, the user's key is saved with "entity|context", where the
		// context is the contextVector element at the same index. The engine entry is found by
		// host and port, or else by the session id of a new TCP options object. Rows whose engine
		// or user entry cannot be found are skipped.
		snmptasks.getUSMTable().serialize();
		snmptasks.getSnmpEngineTable().serialize();
		
		Vector vec = new Vector();
		String entity = null;
		if(v3TableModel != null) vec = v3TableModel.getDataVector();
		USMUserTable tempUser = snmptasks.getUSMTable();
		tempUser.getEnumeration();
		
		SerializeTable = new Hashtable();
		 for(int i=0;i<vec.size();i++)
		 {		
			String user = ((Vector)vec.elementAt(i)).elementAt(USER).toString();			
			String host= (((Vector)vec.elementAt(i)).elementAt(TAHO)).toString();
			String port = ((Vector)vec.elementAt(i)).elementAt(TAPO).toString();				
            entity = ((Vector)vec.elementAt(i)).elementAt(ENTY).toString();
            entity = entity + "|"+contextVector.elementAt(i); //$NON-NLS-1$
            SnmpEngineEntry engineEntry =snmptasks.getSnmpEngineTable().getEntry(host,Integer.parseInt(port));
        
        	 if(engineEntry == null)
			 {
        		TcpProtocolOptionsImpl temp = new TcpProtocolOptionsImpl(host,Integer.parseInt(port));
				engineEntry = snmptasks.getSnmpEngineTable().getEntry(temp.getSessionId(),-1);			
			 }
        	if(engineEntry == null)
			continue;
        	byte[] engineId = engineEntry.getEngineID();
     	
			USMUserEntry userEntry = tempUser.getEntry(user.getBytes(),engineId);
			if(userEntry != null)
			{
				// Links the user entry to the engine entry it was matched through before its key
				// is recorded.
				userEntry.setEngineEntry(engineEntry);
				SerializeTable.put(userEntry.getKey(),entity);
			}
 		}
		try
		{
			// Overwrites EntityContext.ser in the working directory with the whole rebuilt table.
			FileOutputStream fout = new FileOutputStream("EntityContext.ser"); //$NON-NLS-1$			
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(SerializeTable);
			oos.flush();
			oos.close();
		}
		catch(IOException io)
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("There is no serialized object "),"Error", JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return;
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Exception occurred when serializing USMTable "),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
		}
	}
	
	public void connectToJDBC(String driver,String url,String username,String pass)
	{
		try{
			// Failures are shown in a dialog here and are not passed up to the caller.
			snmptasks.initJdbcParams(driver,url,username,pass);
		}catch(Exception e){
			JOptionPane.showMessageDialog
            (null,SnmpUtils.getString("Cannot connect to Database"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	public void setV3DatabaseFlag( boolean val )
	{
		snmptasks.setV3DatabaseFlag(val);
	}
	
	public void setSerialize( boolean val )
	{
		snmptasks.serialize = val;
	}

	public boolean isV3DatabaseFlag()
	{
		return snmptasks.isV3DatabaseFlag();
	}

	
	public boolean readV3TableFromDatabase()
	{	
		try
		{
			// The USM tables are loaded from the database first, so the USERENTRY keys below can
			// be resolved. The v3 JDBC settings then open a separate connection to read
			// ENTITYTABLE.
			snmptasks.readFromDatabase();
			Connection con = null;
			Statement statement = null;
			contextVector = new Vector();
			Class.forName(getV3DriverName()).newInstance();
			con = DriverManager.getConnection(getV3UrlName(), getV3UserName(), getV3Password());
			statement = con.createStatement();
			ResultSet rs= null;
			statement.executeQuery("SELECT * from ENTITYTABLE;"); //$NON-NLS-1$
			rs = statement.getResultSet();
			USMUserTable usm = snmptasks.getUSMTable();
			boolean IsLocal =false;
			while(rs.next()) 
		    {  
		        // ENTITY holds "entity|context", split the same way as the serialized file. A
		        // context is added for every row, but EntityTable gets an entry only when the user
		        // key exists in the USM table.
		        String entity1 = rs.getString("ENTITY"); //$NON-NLS-1$
				StringTokenizer st = new StringTokenizer(entity1,"|"); //$NON-NLS-1$
				String entName =null,cName = null;
				if(st.hasMoreElements())
					entName =st.nextToken();
				if(st.hasMoreElements())
					cName =st.nextToken();
				else
					cName ="";

				String retUserEntryKey = rs.getString("USERENTRY"); //$NON-NLS-1$
				contextVector.addElement(cName); 

				USMUserEntry user1 = (USMUserEntry)usm.getEntry(retUserEntryKey);
				if(user1 != null) 
				{
					EntityTable.put(retUserEntryKey,entName);
					if(!IsLocal&&(entName.equals(SnmpUtils.getString("Local"))))
					{
						snmptasks.setSnmpEngineID(user1.getEngineID());
						IsLocal = true;
						
					}
				}
		    } 
			statement.close();
			con.close();
		}
		catch(Exception ex)
		{        
         	// An error saying ENTITYTABLE doesn't exist counts as success, meaning there are no
         	// entity labels yet. Any other failure shows a dialog and returns false.
         	if(ex.getMessage().indexOf("doesn't exist") != -1) //$NON-NLS-1$
         	{
         		if(ex.getMessage().indexOf("ENTITYTABLE") != -1) //$NON-NLS-1$
         		{
         			return true;
         		}
         	}
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Cannot read from Database"),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		return true;      
	}
	
	public boolean isDBConnected()
	{
		return snmptasks.browser.getMibOperations().isDBConnected();
	}
	
	public boolean isLoadFromDatabase()
	{
		return snmptasks.browser.getMibOperations().isLoadFromDatabase();
	}
	
	public void removeAllV3Entries()
	{
		// Removing row 0 once for each original row empties the model whatever its size.
		int rows = v3TableModel.getRowCount();
		for( int i = 0; i < rows; i++ )
			v3TableModel.removeRow(0); 	
	}
	
	/**
	 * Rebuilds the v3 table from the USM table, one row per user. The cells are: user name, level
	 * label, auth protocol, priv protocol, masked passwords, host, port, engine ID in hex, and
	 * entity. A user whose level matches none of the three branches gets a row holding only its
	 * name.
	 */
	public void addUSMRows()
	{
		removeAllV3Entries();
		
		Vector v = null;
		Enumeration enu1 = snmptasks.getUSMTable().getEnumeration();
		 USMUserEntry temp1 = null;
		 while(enu1.hasMoreElements())
		 {
			 temp1 =(USMUserEntry)enu1.nextElement();
			 v = new Vector();
			 v.addElement(new String(temp1.getUserName()));
			 byte securityLevel = temp1.getSecurityLevel();		
			 String host = "";   //$NON-NLS-1$
			 String port = ""; //$NON-NLS-1$
			
			 if(securityLevel == Snmp3Message.AUTH_PRIV)
			 {
				 v.addElement(SnmpUtils.getString("Auth,Priv")); //$NON-NLS-1$
				
				 // Any auth protocol other than MD5 is shown as SHA.
				 if(temp1.getAuthProtocol() == USMUserEntry.MD5_AUTH)
				 {
					 v.addElement("MD5"); //$NON-NLS-1$
				 }

				 else
				 {
					 v.addElement("SHA"); //$NON-NLS-1$
				 }

				 if(temp1.getPrivProtocol() == USMUserEntry.CBC_DES)
				 {
					 v.addElement("CBC-DES"); //$NON-NLS-1$
				 }
				 else if (temp1.getPrivProtocol() == USMUserEntry.CFB_AES_128)
				 {
					 v.addElement("CFB-AES-128"); //$NON-NLS-1$
				 }
				 else if (temp1.getPrivProtocol() == USMUserEntry.CFB_AES_192)
				 {
					 v.addElement("CFB-AES-192"); //$NON-NLS-1$
				 }
				 else if (temp1.getPrivProtocol() == USMUserEntry.CFB_AES_256)
				 {
					 v.addElement("CFB-AES-256"); //$NON-NLS-1$
				 }
				 else if (temp1.getPrivProtocol() == USMUserEntry.CBC_3DES)
				 {
					 v.addElement("CBC-3DES"); //$NON-NLS-1$
				 }
	             String aPass = new String(temp1.getAuthPassword());
				 String pPass = new String(temp1.getPrivPassword());

				 // Passwords are shown as one star per character, so "secret12" appears as
				 // "********".
				 int aPtr = aPass.length();
				 aPass = ""; //$NON-NLS-1$
				 for(int i=0;i<aPtr;i++)
				 {
					 aPass += "*"; //$NON-NLS-1$
				 }
				 v.addElement(aPass);
				 aPtr = pPass.length();
				 pPass = ""; //$NON-NLS-1$
				 for(int i=0;i<aPtr;i++)
				 {
					 pPass += "*"; //$NON-NLS-1$
				 }
				 v.addElement(pPass);

				 // An engine entry without a remote host has its host and port taken from an
				 // engine name of the form "host:port". A name with no colon leaves the port
				 // empty.
				 if(temp1.getEngineEntry().getRemoteHost()!= null)
				 {
					 host = temp1.getEngineEntry().getRemoteHost();
					 port = Integer.toString(temp1.getEngineEntry().getRemotePort());
				 }
				 else
				 {			     
				     StringTokenizer st=new StringTokenizer(temp1.getEngineEntry().getEngineName(),":"); //$NON-NLS-1$
				     host = st.nextToken();
					 if(st.hasMoreElements()) port=st.nextToken();
				 }
				 
				 v.addElement(host);
				 v.addElement(port);
				
				 byte[] eID = temp1.getEngineEntry().getEngineID();
				 v.addElement(getByteString(eID,0,eID.length));				 
				 
				 String entity = null;		
				 String key = (String)temp1.getKey();
				 // The entity label comes from the database map when the v3 database flag is set,
				 // otherwise from the serialized table. The localized "Remote" is used when
				 // neither gives one.
				 if( isV3DatabaseFlag() )				 
			 	 {
			 		 entity = (String)EntityTable.get(key);
			 		 
				 }
			 	 else if(SerializeTable != null)
			 	 {
			 		String temp = (String)SerializeTable.get(temp1.getKey());
					// Takes the entity from the first part of "entity|context". A user key that is
					// not in the serialized table gives no entity.
					StringTokenizer st = new StringTokenizer(temp == null ? "" : temp,"|"); //$NON-NLS-1$
					if(st.hasMoreElements())
						entity = st.nextToken();		 			
			 	 }
			 	 if(entity==null) entity = SnmpUtils.getString("Remote"); //$NON-NLS-1$
			 	 v.addElement(entity);			 	 
			 	// The first Local user records its host and port in hostportVec, which
			 	// createV3EntriesForMgr later uses to keep Local entries on one host and port.
			 	if(SnmpUtils.getString("Local").equals(entity)) //$NON-NLS-1$
			 	{
				 	if(hostportVec!=null&&hostportVec.size()==0)
				 	{
					   	hostportVec.add(0,host+":"+port);
				 	}
			 	}
			 }
			 else if(securityLevel == Snmp3Message.AUTH_NO_PRIV)
			 {

				 // For Auth,NoPriv the priv protocol cell is the fixed text "NO_PRIV" and the priv
				 // password cell is empty.
				 v.addElement(SnmpUtils.getString("Auth,NoPriv")); //$NON-NLS-1$
				 if(temp1.getAuthProtocol() == USMUserEntry.MD5_AUTH) v.addElement("MD5"); //$NON-NLS-1$
				 else v.addElement("SHA"); //$NON-NLS-1$
				 v.addElement("NO_PRIV"); //$NON-NLS-1$
	             String temp = new String(temp1.getAuthPassword());
				 int aPtr = temp.length();
				 String star="";
				 for(int i=0;i<aPtr;i++)
				 {
					 star += "*"; //$NON-NLS-1$
				 }
				 v.addElement(star);
				 v.addElement(""); //$NON-NLS-1$
					
				 if(temp1.getEngineEntry().getRemoteHost()!= null)
				 {
					 host = temp1.getEngineEntry().getRemoteHost();
					 port = Integer.toString(temp1.getEngineEntry().getRemotePort());
				 }
				 else
				 {			     
					 StringTokenizer st=new StringTokenizer(temp1.getEngineEntry().getEngineName(),":"); //$NON-NLS-1$
					 host = st.nextToken();
					 if(st.hasMoreElements()) port=st.nextToken();
				 }
				 v.addElement(host);
				 v.addElement(port);

				 byte[] eID = temp1.getEngineEntry().getEngineID();
				 v.addElement(getByteString(eID,0,eID.length));
				 
				 String key =(String)temp1.getKey();
				 String entity = null;
				 if( isV3DatabaseFlag() )
			 	 {
			 		entity = (String)EntityTable.get(key);
			 	 }
			 	 else if(SerializeTable != null)
			 	 {
			 		String temp2 = (String)SerializeTable.get(temp1.getKey());
						StringTokenizer st1 = new StringTokenizer(temp2 == null ? "" : temp2,"|"); //$NON-NLS-1$
				 	if(st1.hasMoreElements())
				 		entity = st1.nextToken();		 			
				 }
				 if(entity==null) entity = SnmpUtils.getString("Remote");
				 v.addElement(entity);

				 if(SnmpUtils.getString("Local").equals(entity)) //$NON-NLS-1$
				 {
				 	if(hostportVec!=null&&hostportVec.size()==0)
				 	{
					   	hostportVec.add(0,host+":"+port); //$NON-NLS-1$
				 	}
				 }
			 }
			 else if(securityLevel == Snmp3Message.NO_AUTH_NO_PRIV)
			 {
				 // NoAuth,NoPriv leaves the protocol and password cells empty (four empty strings)
				 // and fills only the target, engine ID and entity.
				 v.addElement(SnmpUtils.getString("NoAuth,NoPriv")); //$NON-NLS-1$
				 v.addElement(""); //$NON-NLS-1$
				 v.addElement(""); //$NON-NLS-1$
				 v.addElement(""); //$NON-NLS-1$
				 v.addElement(""); //$NON-NLS-1$
				
			     if(temp1.getEngineEntry().getRemoteHost()!= null)
				 {
					 host = temp1.getEngineEntry().getRemoteHost();
					 port = Integer.toString(temp1.getEngineEntry().getRemotePort());
				 }
				 else
				 {			     
					 StringTokenizer st=new StringTokenizer(temp1.getEngineEntry().getEngineName(),":");  //$NON-NLS-1$
					 host = st.nextToken();
					 if(st.hasMoreElements()) port=st.nextToken();
				 }
				 v.addElement(host);
				 v.addElement(port);
				 byte[] eID = temp1.getEngineEntry().getEngineID();
				 v.addElement(getByteString(eID,0,eID.length));			
				 String entity = null;
			 	 String key =(String)temp1.getKey();
			 	 if( isV3DatabaseFlag() )
			 	 {
			 		entity = (String)EntityTable.get(key);
			 	 }
			 	 else if(SerializeTable != null)
			 	 {
			 		String temp2 = (String)SerializeTable.get(temp1.getKey());
						StringTokenizer st1 = new StringTokenizer(temp2 == null ? "" : temp2,"|"); //$NON-NLS-1$
					if(st1.hasMoreElements())
				 		entity = st1.nextToken();		 			
			 	 }
			 	 if(entity==null) entity = SnmpUtils.getString("Remote");
			 	 v.addElement(entity);

			 	 if(SnmpUtils.getString("Local").equals(entity)) //$NON-NLS-1$
				 {
				 	if(hostportVec!=null&&hostportVec.size()==0)
				 	{
					   	hostportVec.add(0,host+":"+port); //$NON-NLS-1$
				 	}
				 }
			 }
			 v3TableModel.addRow(v); // adds all the users in view table
		 }
	}

	/**
	 * remove entry from USM table,Engine Table
	 * @param index
	 * @param targetHost
	 * @param targetPort
	 * @param userName
	 * @param contextID
	 */
	public void removeUSMEntry(int index, String targetHost,int targetPort,String userName,String contextID)
	{
		// In TCP mode the engine entry is found through the session id stored in ht; otherwise by
		// host and port. A non-empty contextID, hex-decoded, replaces the engine ID as the user's
		// key. The model row at index is removed afterwards, so index must match the removed
		// user's row.
		USMUserTable usm = snmptasks.getUSMTable();
		SnmpEngineTable snmp = snmptasks.getSnmpEngineTable();
		SnmpEngineEntry entry=null;
		if(snmptasks.tcp)
		{
			entry = snmptasks.getSnmpEngineTable().getEntry((String)ht.get(targetHost+"#"+targetPort),-1); //$NON-NLS-1$
		}
		else
		{
			entry = snmp.getEntry(targetHost,targetPort);
		}
		if((contextID==null)||(contextID.length()==0))
			usm.removeEntry(userName.getBytes(),entry.getEngineID());
		else
			usm.removeEntry(userName.getBytes(),getBytes(contextID));
		v3TableModel.removeRow(index);
	}
	
	/**
	 * Host-and-port-only variant: the engine entry must exist in the engine table for the user's
	 * key to be formed.
	 */
	public void removeUSMEntry(int index, String targetHost,int targetPort,String user)
	{
		USMUserTable usm = snmptasks.getUSMTable();
		SnmpEngineTable snmp = snmptasks.getSnmpEngineTable();
		SnmpEngineEntry entry = snmp.getEntry(targetHost,targetPort);
		usm.removeEntry(user.getBytes(),entry.getEngineID());
		v3TableModel.removeRow(index);
	}
	public int getV3TableRowCount()
	{
		return v3TableModel.getRowCount();
	}
	
	/**
	 * update target port on host,port field
	 * @param value
	 */
	public void setTargetPortOnDisplay(String value)
	{
		snmptasks.browser.display.updatePort(value);
	}
	/**
	 * update target host on host,port field
	 * @param value
	 */
	public void setTargetHostOnDisplay(String value)
	{
		snmptasks.browser.display.updateHost(value);
	}
	

	public void updateParams()
	{
		String version = null; 
		version = getSnmpVersion();
		// SnmpVersion "v1" sets 0, "v2" sets 1 and "v3" sets 3. Button 8 and the GetBulk menu item
		// are disabled only for v1. Any other text leaves the version and controls unchanged.
		if(version.equals("v1")) //$NON-NLS-1$
		{	 
			snmptasks.setSnmpVersion(0);
			(snmptasks.browser.browserUi.getButtonAt(8)).setEnabled(false);			
			(snmptasks.browser.browserUi.getGetbulkItem()).setEnabled(false);
		}
		else if(version.equals("v2")) //$NON-NLS-1$
		{
			snmptasks.setSnmpVersion(1);
			(snmptasks.browser.browserUi.getButtonAt(8)).setEnabled(true);
			(snmptasks.browser.browserUi.getGetbulkItem()).setEnabled(true);
		}
		else if(version.equals("v3")) //$NON-NLS-1$
		{
			snmptasks.setSnmpVersion(3);
			(snmptasks.browser.browserUi.getButtonAt(8)).setEnabled(true);
			(snmptasks.browser.browserUi.getGetbulkItem()).setEnabled(true);
		}
		
		String temp = null;
		temp= getTimeOut();
		if(temp!= null)
		{
			// A non-numeric value is printed and skipped, leaving the previous timeout in place.
			// Retries, max repetitions and non-repeaters below are handled the same way.
			try{
				snmptasks.setTimeout(Integer.parseInt(temp));
			}catch(Exception e){e.printStackTrace();}
		}
		
		temp= getRetries();
		if(temp!= null)
		{
			try{
				snmptasks.setRetries(Integer.parseInt(temp));
			}catch(Exception e){e.printStackTrace();}
		}
		
		temp= getMaxRep();
		if(temp!= null)
		{
			try{
				snmptasks.setMaxRepetitions(Integer.parseInt(temp));
			}catch(Exception e){e.printStackTrace();}
		}
		
		temp= getNonRep();
		if(temp!= null)
		{
			try{
				snmptasks.setNonRepeaters(Integer.parseInt(temp));
			}catch(Exception e){e.printStackTrace();}
		}
		
		temp= getContextName();
		if(temp!= null)
		{
			try{
				snmptasks.setContextName(temp);
			}catch(Exception e){e.printStackTrace();}
		}
		
		
		temp= getContextID();
		if(temp!= null)
		{
			try{
				// The ContextID setting's characters are passed as raw bytes here, not hex-decoded
				// as getBytes would do.
				snmptasks.setEngineID(temp.getBytes());
			}catch(Exception e){e.printStackTrace();}
		}
				
		temp = getEncodingSelection();
		if(temp!= null)
		{
			try{
				snmptasks.setCharacterEncoding(temp);
			}catch(Exception e){e.printStackTrace();}
		}
		
		temp = getBroadCastValidate();
		if(temp.equals("true")) //$NON-NLS-1$
		{
			temp = getNetMask();
		}	
		
	}
		
		
	void configureMibSettings()
	{
		MibOperations mib = (MibOperations)snmptasks.browser.getMibOperations();
		
		 //parsing the mainMibFile
		 String temp = getMibFileParserLevel();		
		 // The named levels Lenient, Normal, Serious and Critical map to parsing levels 0 to 3 for
		 // the main MIB file. Unknown names leave the current level unchanged.
		 if(temp.equals("Lenient")){ //$NON-NLS-1$
			 mib.setParsingLevel((byte) 0);
		 } 
		 else if(temp.equals("Normal"))	{ //$NON-NLS-1$
			 mib.setParsingLevel((byte) 1);
		 }
		 else if(temp.equals("Serious")){ //$NON-NLS-1$
			 mib.setParsingLevel((byte) 2);
		 }
		 else if(temp.equals("Critical")){ //$NON-NLS-1$
			 mib.setParsingLevel((byte) 3);
		 }
		 else if(temp.equals("UserDefined")) //$NON-NLS-1$
		 {
			 // UserDefined reads "<name>_mainfile.config" locally or from the server, collects its
			 // enabled checks, and registers them as parsing level 8 before selecting it. With no
			 // name chosen in standalone mode, an empty table registers a level with no checks.
			 try{
				temp = getMibFileUserDefinedChoosen();				
				Hashtable tempTable=new Hashtable();
				if(applet==null)
				{
					if(!temp.equals(""))  //$NON-NLS-1$
					{
					 XmlParseConfig xmlParser = new XmlParseConfig(path+temp+"_mainfile.config"); //$NON-NLS-1$
					 Vector tempVec = xmlParser.getKeyWordVector("DefaultSettings"); //$NON-NLS-1$
					 tempTable = (Hashtable)tempVec.elementAt(0);
					}
				}
				else
				{
					SASClient client =  snmptasks.browser.browserUi.sasclient;
					if(!client.isConnected()) 
					{				
						JOptionPane.showMessageDialog
			            (null,SnmpUtils.getString("Cannot access configuration file.\n SAS not connected."),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
						// Returning here also skips the imports level configured further down.
						return;					   
					}							
					ByteArrayOutputStream berr = new ByteArrayOutputStream();
					DataOutputStream result = new DataOutputStream(berr);
					result.writeInt(3);
					result.writeUTF(temp+"_mainfile.config");  //$NON-NLS-1$

					byte[] Bytes = berr.toByteArray();			
				      if(client!=null && SASClient.isFileReadWrite()){
				    	  Bytes = client.clientCall(Bytes);
				      }else{
				    	  System.out.println("Not connected to SAS"); //$NON-NLS-1$
				      }   
				      
				      String a="";			
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Bytes));			
						int status = dis.readInt();
						if(status==4)
						{
							a = dis.readUTF();
							if(a.startsWith("Cannot get")) //$NON-NLS-1$
							{
								// A missing level file on the server leaves the settings and
								// the current level as they are.
								return;
							} 
						}	
								
					tempTable = new Hashtable();
					parseMibConfiguration(tempTable,a.getBytes());	
					}
				
				// The checks are collected from the "Levels" key by getAllTrueValues and turned
				// into the check bytes that the MIB parser is registered with.
				Vector tempLevels = new Vector();
				getAllTrueValues(tempTable,"Levels",tempLevels); //$NON-NLS-1$
				byte [] temp1 = MappingConstants.getCheckByteValue(tempLevels);
				mib.registerParsingLevel((byte) 8,temp1);
				mib.setParsingLevel((byte) 8);
				
				
			 }catch(Exception e){e.printStackTrace();}
		 }
		 
		 //parsing the loaded MibFile
		 temp = getImportFileParserLevel();
		 
		 // The same level names for imported MIB files. The user-defined case reads
		 // "<name>_importfile.config" and registers it as level 9.
		 if(temp.equals("Lenient")){ //$NON-NLS-1$
			 mib.setImportsParsingLevel((byte) 0);
		 } 
		 else if(temp.equals("Normal"))	{ //$NON-NLS-1$
			 mib.setImportsParsingLevel((byte) 1);
		 }
		 else if(temp.equals("Serious")){ //$NON-NLS-1$
			 mib.setImportsParsingLevel((byte) 2);
		 }
		 else if(temp.equals("Critical")){ //$NON-NLS-1$
			 mib.setImportsParsingLevel((byte) 3);
		 }
		 else if(temp.equals("UserDefined")) //$NON-NLS-1$
		 {
			 try{		
				Hashtable tempTable=null;
				temp = getImportFileUserDefinedChoosen();
				if(applet==null)
				{
					if(!temp.equals(""))  //$NON-NLS-1$
					{
						XmlParseConfig xmlParser = new XmlParseConfig(path+temp+"_importfile.config");  //$NON-NLS-1$
						Vector tempVec = xmlParser.getKeyWordVector("DefaultSettings"); //$NON-NLS-1$
						tempTable = (Hashtable)tempVec.elementAt(0);						
					}
				}
				else
				{	
					SASClient client =  snmptasks.browser.browserUi.sasclient;
					if(!client.isConnected()) 
					{				
						JOptionPane.showMessageDialog
			            (null,SnmpUtils.getString("Cannot access configuration file.\n SAS not connected."),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
						return;
										
					}							
					ByteArrayOutputStream berr = new ByteArrayOutputStream();
					DataOutputStream result = new DataOutputStream(berr);
					result.writeInt(3);
					result.writeUTF(temp+"_importfile.config"); //$NON-NLS-1$

					byte[] Bytes = berr.toByteArray();			
				      if(client!=null && SASClient.isFileReadWrite()){
				    	  Bytes = client.clientCall(Bytes);
				      }else{
				    	  System.out.println("Not connected to SAS"); //$NON-NLS-1$
				      }   
				      
				      String a="";			
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Bytes));			
						int status = dis.readInt();
						if(status==4)
						{
							a = dis.readUTF();
							if(a.startsWith("Cannot get")) //$NON-NLS-1$
							{
								return;
							} 
						}
					tempTable = new Hashtable();
					parseMibConfiguration(tempTable,a.getBytes());	
					
				}
				Vector tempLevels = new Vector();
				getAllTrueValues(tempTable,"Levels",tempLevels); //$NON-NLS-1$
				byte [] temp1 = MappingConstants.getCheckByteValue(tempLevels);
				mib.registerParsingLevel((byte) 9,temp1);
				mib.setImportsParsingLevel((byte) 9);						 
		 }catch(Exception e){e.printStackTrace();}
	}
	}
	
	void setParametersForMibLoading()
	{
		// setting Database properties	
		MibOperations mib = (MibOperations)snmptasks.browser.getMibOperations();		
		// LoadType "Direct" turns off both compiled and database loading. "Compile" loads from
		// compiled MIBs and applies OverwriteMIBFiles. "Database" loads from the database and
		// applies OverwriteDatabase. Any other value leaves the MIB operations unchanged.
		String temp = getLoadType();
		if(temp.equals("Direct")) //$NON-NLS-1$
		{
			mib.setLoadFromCompiledMibs(false);
			mib.setLoadFromDatabase(false);
		}
		else if(temp.equals("Compile")) //$NON-NLS-1$
		{
			mib.setLoadFromCompiledMibs(true);			
			mib.setLoadFromDatabase(false);
			temp = getOverwriteMIBFiles();
			if(temp.equals("true")) //$NON-NLS-1$
				mib.setOverwriteCMI(true);
			else
				mib.setOverwriteCMI(false);
		}
		else if(temp.equals("Database")) //$NON-NLS-1$
		{
			mib.setLoadFromDatabase(true);
			mib.setLoadFromCompiledMibs(false);
			temp = getOverwriteDatabase();
			if(temp.equals("true")) //$NON-NLS-1$
				mib.setOverwriteDatabase(true);
			else
				mib.setOverwriteDatabase(false);
		}	
	}
	
	public void saveAllSettings()
	{

		try
		{
			// The community fields on the display are copied into the table first, so what is
			// saved matches the screen.
			if(snmptasks.browser.display != null) 
			{
				setWriteCommunity(snmptasks.browser.display.writeCommunity.getText().trim());		
				setCommunity(snmptasks.browser.display.community.getText().trim());
			}
			if(applet==null)
			{                
				if(new File(path).exists())
				{
					Vector tempVec = new Vector();
					Hashtable tempTable = new Hashtable();
					tempVec.addElement(settingsTable);
					tempTable.put("Settings",tempVec); //$NON-NLS-1$
					
					// Standalone saves go to MibSettings.config only when the configuration
					// directory exists; otherwise nothing is written.
					new XmlDumpConfig(path+File.separator+"MibSettings.config",tempTable, "Configuration", false, "Success", null);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
			else
			{  
				String tempStr = snmptasks.browser.applet.getParameter("PROTOCOL"); //$NON-NLS-1$
				if(tempStr!=null && tempStr.trim().equals("2")) //$NON-NLS-1$
					return;
				String content = xmltext;
				Enumeration enu = settingsTable.keys();
				String key = null;
				// Each key becomes a line like <property name="TimeOut" value="5"/>. The line
				// order follows the Hashtable enumeration, which parseMibConfiguration does not
				// depend on.
				while(enu.hasMoreElements())
				{
					 key = (String)enu.nextElement();
					 String value = getValue(key);
					 content += "\n<property name=\""+key+"\" value=\""+value+"\"/>"; //$NON-NLS-1$ //$NON-NLS-3$
				}
				content+="\n"+xmltext1; //$NON-NLS-1$
				SASClient client =  snmptasks.browser.browserUi.sasclient;
				// A disconnected client means the built content is dropped without being sent.
				if(!client.isConnected()) return;				
				client.saveFile("MibSettings.config", content.getBytes()); //$NON-NLS-1$
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Settings hold values like "A#true|B#false". Each "true" token whose name is itself a key is
	 * expanded recursively, and any other true name is added as a leaf. With
	 * Levels="Syntax#true|Imports#false" and Syntax="X#true|Y#true", the result is X and Y.
	 */
	void getAllTrueValues(Hashtable settings,String levelName,Vector trueLevels){
		 
		 String value = ParseHolder.getString(levelName,settings,"");  //$NON-NLS-1$
		 StringTokenizer tempString = new StringTokenizer(value,"|");   //$NON-NLS-1$
		 while(tempString.hasMoreTokens())
		 {
			 String token = tempString.nextToken();
			 int counter = token.indexOf("#");    //$NON-NLS-1$
			 String key1 = token.substring(0,counter);
			 
			 if(token.substring(counter+1).equals("true"))   //$NON-NLS-1$
			 {
				 if(settings.get(key1)!=null)
				 {
					 getAllTrueValues(settings,key1,trueLevels); 
				 }
				 else
					 trueLevels.addElement(key1);				 
			 }
		 }		 
	 }
	
	/**
	 * Gets the users registered for the target, by session id in TCP mode or by host and port
	 * otherwise. It then compares each user name and, when an engine ID is given, the lowercase
	 * hex engine ID too. An empty EID compares names only. Any exception yields false.
	 */
	boolean isUSMEntryPresent(String [] names)
	{
		try{
			boolean IsEntryPresent = false;
			USMUserTable usmTable = snmptasks.getUSMTable();
			Vector v = null;
			if(snmptasks.tcp)
			{		
				v=usmTable.getHashTableEntry((String)ht.get(names[TAHO]+"#"+names[TAPO]),-1); //$NON-NLS-1$
			}
			else
			{
				v=usmTable.getHashTableEntry(names[TAHO],Integer.parseInt(names[TAPO]));
			}
			String uName = ""; //$NON-NLS-1$
			String id="";
			for(Enumeration e = v.elements();e.hasMoreElements();)
			{
 				USMUserEntry usmEntry = (USMUserEntry)e.nextElement();
				byte[] eId = usmEntry.getEngineEntry().getEngineID();				
				uName = new String(usmEntry.getUserName());				
				id = getByteString(eId,0,eId.length);
				
				if(names[EID].equals("")) //$NON-NLS-1$
				{
					if(uName.equals(names[USER])) //if userEntry don't have engineID then only UserName is compared
					{
						IsEntryPresent = true;
						break;
					} 
				}
				else
				{
					if((uName.equals(names[USER]))&&(id.equals(names[EID])))
					{
						IsEntryPresent = true;
						break;
					}
				}
			}			
			return IsEntryPresent;
		}catch(Exception e) {e.printStackTrace();}
		return false;
	}
	
	/**
	 * True when the USM table enumeration has at least one user.
	 */
	boolean isUSMTableNotEmpty()
	{
		 return snmptasks.getUSMTable().getEnumeration().hasMoreElements();
	}
	
	/**
	 * Returns the engine ID stored for the target in the row values. It shows a dialog and returns
	 * null when no engine entry is found, and returns null when parsing or lookup throws.
	 */
	byte[] getEngineID(String [] values)
	{
		try{
			SnmpEngineTable engineTable = snmptasks.getSnmpEngineTable();
			SnmpEngineEntry engineEntry = null;
			if(snmptasks.tcp)
			{
				engineEntry = engineTable.getEntry((String)ht.get(values[TAHO]+"#"+values[TAPO]),-1); //$NON-NLS-1$
			}
			else
			{		
				engineEntry = engineTable.getEntry(values[TAHO],Integer.parseInt(values[TAPO]));
			}
			if(engineEntry!=null)
			{
				return engineEntry.getEngineID();
			}
			else
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("There is no Entry in the Database"),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}catch(Exception e)
		{e.printStackTrace();}
		return null;
	}
	
	/**
	 * Same lookup as the array form, using targetHost and targetPort.
	 */
	byte[] getEngineID(String targetIP, String targetPort, String targetHost)
	{
		try{
			SnmpEngineTable engineTable = snmptasks.getSnmpEngineTable();
			SnmpEngineEntry engineEntry = null;
			if(snmptasks.tcp)
			{
				engineEntry = engineTable.getEntry((String)ht.get(targetHost+"#"+targetPort),-1); //$NON-NLS-1$
			}
			else
			{		
				engineEntry = engineTable.getEntry(targetHost,Integer.parseInt(targetPort));
			}
			if(engineEntry!=null)
			{
				return engineEntry.getEngineID();
			}
			else
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("There is no Entry in the Database"),SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}catch(Exception e)
		{e.printStackTrace();}
		return null;
	}
	
	/**
	 * Writes "0x" followed by two lowercase hex digits for each of at most max bytes. For example,
	 * {0x80, 0x0a} with max 4 gives "0x800a".
	 */
	String printOctets(byte[] bytes, int max){
        StringBuffer result  = new StringBuffer();
        result.append("0x"); //$NON-NLS-1$
    
        if (bytes.length < max) {
            max = bytes.length;
        }

        for (int i = 0; i < max; i++) {
            String hex = Integer.toString((int) bytes[i] & 0x00ff, 16);

            if (hex.length() < 2) {
                hex = "0" + hex; //$NON-NLS-1$
            }
            result.append(hex);
        }
        return result.toString();
    }
	byte[] generateEngineID(String host, int port)
	{
		byte[] id = new byte[6];
		String addr = host;
		try{
			// If resolution fails, the original name is split instead, and a non-numeric part
			// makes parseInt throw to the caller.
			addr = InetAddress.getByName(host).getHostAddress();
		}catch(Exception e)
		{
			System.out.println("Exception "+e.getMessage()); //$NON-NLS-1$
		}
		StringTokenizer t = new StringTokenizer(addr,".");			 //$NON-NLS-1$
		int noOfDots = t.countTokens();
		byte bytes[] = new byte[noOfDots];
		int i=0;
		while(t.hasMoreTokens())
		{
			// Each dotted part must parse as an integer; a host name is first resolved to its
			// dotted address.
			bytes[i] = (byte)Integer.parseInt(t.nextToken());
			i++;
		}
		System.arraycopy(bytes,0,id,0,bytes.length);
		byte[] bytes1 = new byte[2];
		bytes1[0] = (byte) ((port >> 8) & 0xff);
		bytes1[1] = (byte) (port & 0xff);
		System.arraycopy(bytes1,0,id,bytes.length,bytes1.length);
		byte[] engineID = new byte[1+id.length];
		engineID[0] = (byte)0x80;
		System.arraycopy(id,0,engineID,1,id.length);
		return engineID;		
	}

	/**
	 * Creates or updates the manager's own engine and user entries for a Local target. It returns
	 * 0 on success, -2 when the host and port differ from the Local entry already recorded, and -3
	 * when the user already exists and permitexistEntry is true. With permitexistEntry false, an
	 * existing user is modified instead.
	 */
	int createV3EntriesForMgr(String [] values,boolean permitexistEntry)
	{
		SnmpTarget target1=null;
		if(applet!=null)
		{
			target1 = new SnmpTarget(applet);
		}
		else if(snmptasks.tcp)
	    { 	
			snmptasks.opt = new TcpProtocolOptionsImpl(values[TAHO],Integer.parseInt(values[TAPO]),-1);
			target1 = new SnmpTarget(2,snmptasks.opt);
			
	    	// Records the session id for "host#port" so the TCP-mode lookups in this class can
	    	// find the engine entry later.
	    	ht.put(values[TAHO]+"#"+values[TAPO], snmptasks.opt.getSessionId()); //$NON-NLS-1$
	    }
	    else
	    {
	    	target1 = new SnmpTarget();
	    }
		String other = null;
		String targetHost = values[TAHO];
    	int targetPort  = Integer.parseInt(values[TAPO]);    	
    	if(hostportVec!=null&&hostportVec.size()>0)
    	{	
    		for(int i=0;i<hostportVec.size();i++)
    		{
    			other=(String)hostportVec.elementAt(i);  
    			String twinHP=values[TAHO]+":"+values[TAPO]; //$NON-NLS-1$
    			
    			StringTokenizer st = new StringTokenizer(other,":"); //$NON-NLS-1$
    			if(other.startsWith("127.0.0.1")) //$NON-NLS-1$
    			{
    				String tempHost="",tempPort="";
    				if(st.hasMoreTokens())
    				{
    					tempHost= st.nextToken();
    					tempPort=st.nextToken();
    				}
    				try{
    					if(InetAddress.getByName(tempHost).getHostAddress().equals("127.0.0.1")) //$NON-NLS-1$
    					{
    						tempHost = InetAddress.getLocalHost().getHostAddress();
    					}
    					other = tempHost+":"+tempPort; //$NON-NLS-1$
    				
    				}catch(Exception e)
					{
    					System.out.println("Exception "+e.getMessage()); //$NON-NLS-1$
	
					}
    			}
    			if(!other.trim().equals(twinHP.trim()))//check whether it is associated with the selected Local Entry
    			{
    		    	StringTokenizer st1 = new StringTokenizer((String)hostportVec.elementAt(0),":");	    		    	 //$NON-NLS-1$
    		    	while(st1.hasMoreTokens())
    		    	{
    		    		st1.nextToken();
    		    	}
    				JOptionPane.showMessageDialog
    	    		(null,SnmpUtils.getString("Should add Local entry pertaining to same host,port "+(String)hostportVec.elementAt(0)+" which already added"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    				return -2;
    			}  			
    				
    		}
    		
    	}
    	// The first Local target recorded here becomes the host and port that later Local entries
    	// must match.
    	if(hostportVec!=null&&hostportVec.size()==0)
    	{
    		hostportVec.add(0,values[TAHO]+":"+values[TAPO]); //$NON-NLS-1$
    	}
    
    	byte b[] = generateEngineID(targetHost,targetPort);
    	
    	eId = b;
    	
		SnmpEngineTable snmpEngineTable=snmptasks.getSnmpEngineTable();
		SnmpEngineEntry engineEntry;
	    if(snmptasks.tcp)
	    {
	    	engineEntry = snmpEngineTable.getEntry((String)ht.get(targetHost+"#"+targetPort),-1); //$NON-NLS-1$
	    }
	    else
	    {		
	    	engineEntry = snmpEngineTable.getEntry(targetHost,targetPort);
	    }    	
	    // A new engine entry is created only when none exists. It gets the generated ID, the boot
	    // count from Manager.config in standalone mode (otherwise 1), and time zero. An existing
	    // entry keeps its own engine ID.
	    if(engineEntry == null)
		{
	    	if(snmptasks.tcp)
	    	{
	    		engineEntry = new SnmpEngineEntry((String)ht.get(targetHost+"#"+targetPort)); //$NON-NLS-1$
	    	}
	    	else
	    	{
	    		engineEntry = new SnmpEngineEntry(targetHost,targetPort);
	    	}    	
		    target1.setSnmpEngineID(eId);			
		    engineEntry.setEngineID(eId);
			if(applet==null)
			{				
				
				File file1 = new File(path+"Manager.config"); //$NON-NLS-1$
				if(file1.exists())
				{
					XmlParseConfig xmlParser = new XmlParseConfig(path+"Manager.config"); //$NON-NLS-1$
					Vector tempVec1 = xmlParser.getKeyWordVector("Settings"); //$NON-NLS-1$
					mgrTable = (Hashtable)tempVec1.elementAt(0);
					String bootValue = ParseHolder.getString("EngineBoots",mgrTable,""); //$NON-NLS-1$ //$NON-NLS-2$
					int value = Integer.parseInt(bootValue);
					if(bootValue!=null&&value>0&&value<=Integer.MAX_VALUE)
					{
						snmptasks.setSnmpEngineBoots(value);  
						engineEntry.setEngineBoots(value);
					}
					else
					{
						snmptasks.setSnmpEngineBoots(1);
						engineEntry.setEngineBoots(1);
					}
				}
			}
			else
			{
				snmptasks.setSnmpEngineBoots(1);
				engineEntry.setEngineBoots(1);
			}
		    
		    engineEntry.setEngineTime(0);
			engineEntry.setLocalTime(0L);
			snmpEngineTable.addEntry(engineEntry);			
		}
		USMUserTable usmUserTable = snmptasks.getUSMTable();
	    USMUserEntry userEntry = usmUserTable.getEntry(values[USER].getBytes(),engineEntry.getEngineID());
	    boolean modify = false;
	    if(userEntry==null)
	    	userEntry = new USMUserEntry(values[USER].getBytes(),engineEntry.getEngineID());
	    else
	    {
	    	if(permitexistEntry)
	    		return -3;
	    	else
	    		modify = true;
	    }
	    // Unrecognized protocol names fall back to no authentication and no privacy. The security
	    // level labels map to bytes 0, 1 and 3, and an unrecognized label leaves the level unset.
	    if(values[AUPR].equals("MD5")) //$NON-NLS-1$
		{
			userEntry.setAuthProtocol(USMUserEntry.MD5_AUTH); // HMAC-MD5
		}
		else if(values[AUPR].equals("SHA")) //$NON-NLS-1$
		{
			userEntry.setAuthProtocol(USMUserEntry.SHA_AUTH); // HMAC-SHA
		}
		else
		{
			userEntry.setAuthProtocol(USMUserEntry.NO_AUTH); // no authentication
		}
		
		if(values[PRPR].equals("CBC-DES")) //$NON-NLS-1$
		{
			userEntry.setPrivProtocol(USMUserEntry.CBC_DES);
			target1.setPrivProtocol(USMUserEntry.CBC_DES);
		}
		else if(values[PRPR].equals("CFB-AES-128")) //$NON-NLS-1$
		{
			userEntry.setPrivProtocol(USMUserEntry.CFB_AES_128);
			target1.setPrivProtocol(USMUserEntry.CFB_AES_128);
		}
		else if(values[PRPR].equals("CFB-AES-192")) //$NON-NLS-1$
		{
			userEntry.setPrivProtocol(USMUserEntry.CFB_AES_192);
			target1.setPrivProtocol(USMUserEntry.CFB_AES_192);
		}
		else if(values[PRPR].equals("CFB-AES-256")) //$NON-NLS-1$
		{
			userEntry.setPrivProtocol(USMUserEntry.CFB_AES_256);
			target1.setPrivProtocol(USMUserEntry.CFB_AES_256);
		}
		else if(values[PRPR].equals("CBC-3DES")) //$NON-NLS-1$
		{
			userEntry.setPrivProtocol(USMUserEntry.CBC_3DES);
			target1.setPrivProtocol(USMUserEntry.CBC_3DES);
		}
		else
		{
			userEntry.setPrivProtocol(USMUserEntry.NO_PRIV); // no privacy
			target1.setPrivProtocol(USMUserEntry.NO_PRIV);
		}
		
		if(values[SELE].equals(SnmpUtils.getString("NoAuth,NoPriv"))) //$NON-NLS-1$
		{
			userEntry.setSecurityLevel((byte) 0);
          	target1.setSecurityLevel((byte)0);
		}
		else if(values[SELE].equals(SnmpUtils.getString("Auth,NoPriv"))) //$NON-NLS-1$
		{
			userEntry.setSecurityLevel((byte) 1);
          	target1.setSecurityLevel((byte)1);
		}
		else if(values[SELE].equals(SnmpUtils.getString("Auth,Priv"))) //$NON-NLS-1$
		{
			userEntry.setSecurityLevel((byte) 3);
          	target1.setSecurityLevel((byte)3);
		}
		byte[] temp=null;
		if((values[AUPA] != null) && (values[AUPA].length() > 0))
		{
			userEntry.setAuthPassword(values[AUPA].getBytes());
			// The auth key is derived from the password and this user's engine ID, so it belongs
			// to that one engine. The priv key is made only when an auth password was also given.
			temp = USMUtils.password_to_key(userEntry.getAuthProtocol(),userEntry.getAuthPassword(),userEntry.getAuthPassword().length,userEntry.getEngineID());
			
			userEntry.setAuthKey(temp);
			if((values[PRPA] != null)&&(values[PRPA].length() > 0))
			{
				userEntry.setPrivPassword(values[PRPA].getBytes());			
				// The priv key is made with the auth protocol's hash and sized for the privacy
				// protocol: 16 bytes for DES, AES-128 and no privacy, 24 or 32 for the others.
				byte[] key = USMUtils.password_to_key(userEntry.getAuthProtocol(),userEntry.getPrivPassword(),userEntry.getPrivPassword().length,userEntry.getEngineID(),
						userEntry.getPrivProtocol() == USMUserEntry.NO_PRIV ? USMUserEntry.CBC_DES : userEntry.getPrivProtocol());
			
				userEntry.setPrivKey(key);
			}
			
							
		}
		userEntry.setEngineEntry(engineEntry);
		if(modify)
		{
			// An existing user is replaced with a copy of the updated entry through modifyEntry; a
			// new user is added directly.
			USMUserEntry tempEntry = (USMUserEntry)userEntry.copy();
			usmUserTable.modifyEntry(tempEntry);
		}
		else
		{
			usmUserTable.addEntry(userEntry);
		}
		return 0;
	}
	
	/**
	 * Builds an SnmpTarget for a remote v3 agent, then either runs create_v3_tables (isCreate) or
	 * manage_v3_tables. It returns -2 for a non-numeric port and -4 for a bad engine ID; otherwise
	 * it returns the target's error code, or -3 passed through from create_v3_tables.
	 */
	int createV3Entries(String [] values,boolean isCreate)
	{
		SnmpTarget target = null;
		 
		if(applet!=null)
		{
			target = new SnmpTarget(applet);
		}
		else if(snmptasks.tcp)
	    {
			SnmpEngineTable oldTable = null;
			USMUserTable oldUserTable = null;
			boolean dbFlag = false;
			// When the TCP target changes, the session is re-established with new options. The MIB
			// operations and result listener are carried over. The old engine and user entries are
			// copied into the new target's tables unless the database flag is set; when it is set,
			// the JDBC settings are applied to the target instead.
			if(!((TcpProtocolOptionsImpl)snmptasks.opt).getRemoteHost().equals(values[TAHO])||
				((TcpProtocolOptionsImpl)snmptasks.opt).getRemotePort()!=Integer.parseInt(values[TAPO]))
			{
				snmptasks.removeResultListener(snmptasks);
				MibOperations mibOperations = snmptasks.getMibOperations();
				oldTable = snmptasks.getSnmpEngineTable();
				oldUserTable=snmptasks.getUSMTable();
				snmptasks.opt = new TcpProtocolOptionsImpl(values[TAHO],Integer.parseInt(values[TAPO]),-1);
				dbFlag = isV3DatabaseFlag();
				snmptasks.reestablish(snmptasks.opt);
				
			    snmptasks.setMibOperations(mibOperations);
			    snmptasks.addResultListener(snmptasks);
			}
			target = new SnmpTarget(2,snmptasks.opt);
			
			if(dbFlag)
			{
				setV3DatabaseFlag(dbFlag);
				try
				{
					target.initJdbcParams(getV3DriverName(),getV3UrlName(), getV3UserName(),getV3Password());
				}catch(Exception e)
				{
					setV3DatabaseFlag(false);
					System.out.println(" Exception : Unable to connect to database"); //$NON-NLS-1$			
				}
			}
			if(snmptasks.opt.getSessionId()!= null)
				ht.put(values[TAHO]+"#"+values[TAPO],snmptasks.opt.getSessionId()); //$NON-NLS-1$
			if(!dbFlag)
			{
				if(oldTable!= null)
				{	
					Enumeration enu = oldTable.getEnumeration();
					if(enu!=null)
					{
						while(enu.hasMoreElements())
							target.getSnmpEngineTable().addEntry((SnmpEngineEntry)enu.nextElement());			
					}
				}
				if(oldUserTable!= null)
				{
					Enumeration enu = oldUserTable.getEnumeration();
					if(enu!=null)
					{
						while(enu.hasMoreElements())
							target.getUSMTable().addEntry((USMUserEntry)enu.nextElement());
					}
				}	
			}
		
	    }
	    else
	    {
	    	target = new SnmpTarget();
	    }
	    target.validateUser(true);
	    if(target.getDebug()) target.addLogClient(snmptasks.browser.browserUi);
	    target.setSnmpVersion(3);
	    target.setTargetHost(values[TAHO]);
	    
	    try
	    {
	    	target.setTargetPort(Integer.parseInt(values[TAPO]));
	    }
	    catch(NumberFormatException ne)
	    {
	    	JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid port .. ")+" "+values[TAPO]); //$NON-NLS-1$ //$NON-NLS-2$
	    	return -2;
	    }
	    target.setAuthPassword(values[AUPA]);

	    if(values[AUPR].equals("MD5")) //$NON-NLS-1$
		{
	    	target.setAuthProtocol(USMUserEntry.MD5_AUTH);
		}
	    else if(values[AUPR].equals("SHA")) //$NON-NLS-1$
		{
	    	target.setAuthProtocol(USMUserEntry.SHA_AUTH);
		}
	    else
		{
	    	target.setAuthProtocol(USMUserEntry.NO_AUTH);
		}
	    if(values[PRPR].equals("CBC-DES")) //$NON-NLS-1$
	    {
	    	target.setPrivProtocol(USMUserEntry.CBC_DES);
	    }
	    else if(values[PRPR].equals("CFB-AES-128")) //$NON-NLS-1$
	    {
	    	target.setPrivProtocol(USMUserEntry.CFB_AES_128);
	    }
	    else if(values[PRPR].equals("CFB-AES-192")) //$NON-NLS-1$
	    {
	    	target.setPrivProtocol(USMUserEntry.CFB_AES_192);
	    }
	    else if(values[PRPR].equals("CFB-AES-256")) //$NON-NLS-1$
	    {
	    	target.setPrivProtocol(USMUserEntry.CFB_AES_256);
	    }
	    else if(values[PRPR].equals("CBC-3DES")) //$NON-NLS-1$
	    {
	    	target.setPrivProtocol(USMUserEntry.CBC_3DES);
	    }
	    else
	    {
	    	target.setPrivProtocol(USMUserEntry.NO_PRIV);
	    }
	    target.setPrivPassword(values[PRPA]);
	    target.setPrincipal(values[USER]);
	    if(values[SELE].equals(SnmpUtils.getString("NoAuth,NoPriv"))) //$NON-NLS-1$
	    {
	    	target.setSecurityLevel((byte) 0);
	    }
	    else if(values[SELE].equals(SnmpUtils.getString("Auth,NoPriv"))) //$NON-NLS-1$
	    {
	    	target.setSecurityLevel((byte) 1);
	    }
	    else if(values[SELE].equals(SnmpUtils.getString("Auth,Priv"))) //$NON-NLS-1$
	    {
	    	target.setSecurityLevel((byte) 3);
	    }
	    if((values[EID]!=null)&&(values[EID].length()!=0))
	    {
	    	byte[] b = getBytes(values[EID]); 
	    	// The engine ID must decode as hex and be at least 10 characters long, that is at
	    	// least 5 bytes. "800000" decodes but is still rejected with -4.
	    	if((b.length==0)||(values[EID].length()<10))
	    		 return -4;
	    	target.setEngineID(b);
	    }
	    if(isCreate)
	    {
	    	int ret = target.create_v3_tables();
	    	// On a -1, -2 or -3 result the host#port session mapping is dropped. Only -3 is
	    	// returned directly; the others fall through to the target's error code.
	    	if((ret==-3)|| (ret==-2) || (ret==-1))
		    {
	    		ht.remove(values[TAHO]+"#"+values[TAPO]); //$NON-NLS-1$
	    		if(ret==-3)
	    			return ret;
		    }
	    }
	    else
	    {
	    	target.manage_v3_tables();
	    }
	    if(target.getDebug()) target.removeLogClient();
	    return target.getErrorCode();
	}
	

	
	/**
	 * Converts bytes of byte array to corresponding hex values
	 * @param bArr
	 * @param offset
	 * @param kk
	 * @return
	 */
	static String getByteString(byte[] bArr,int offset,int kk)
  	{
		// Returns an empty string for a null array, an out-of-range offset (so also for an empty
		// array) or a length past the end. Otherwise each byte gives two lowercase hex digits, so
		// {0x80, 0x0a} gives "800a".
		if((bArr==null)){
            return "";     //$NON-NLS-1$
        }

        if ((offset<0) || (offset>=bArr.length)) {
            return "";     //$NON-NLS-1$
        }

        if ((kk<0) || (kk>bArr.length-offset)) {
            return "";     //$NON-NLS-1$
        }
        StringBuffer value = new StringBuffer();
        for (int i=offset;i<offset+kk;i++) {
            int l = bArr[i] & 0xff;
            if ( l < 0x10) {
                value.append("0"); //$NON-NLS-1$
            }
            value.append(Integer.toHexString(l));
        }
        return value.toString();
    }

	/**
	 * Decodes pairs of hex digits into bytes, so "800A" gives {0x80, 0x0a}. Null, empty or
	 * odd-length input, or any pair that is not hex, gives an empty array.
	 */
	public static byte[] getBytes(String hexString) { 
		if (hexString == null) { 
			return new byte[0]; 
		} 
		int len = hexString.length(); 
		if (len == 0 || (len % 2) != 0 ) { 
			return new byte[0]; 
		} 
		byte[] bArr = new byte[len/2]; 
		for (int i=0; i < len; i+=2) { 
			String bStr = hexString.substring( i,i+2 ); 
			try{ 
				int b = Integer.parseInt(bStr,16); 
				bArr[i/2] = (byte)(b & 0xFF); 
			}catch(NumberFormatException e){ 
				return new byte[0]; 
			} 
		} 
		return bArr; 
	}
		
	/**
	 * centres the component on the screen
	 * @param component
	 */
	public static void centreAbsolute(Component component) {
       // Centres on the screen and clamps to zero when the component is larger than the screen. A
       // 800x600 component on a 1920x1080 screen is placed at (560, 240).
       Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
       Point centre = new Point(scr.width/2,scr.height/2);
       int x = centre.x-component.getSize().width/2;
       int y = centre.y-component.getSize().height/2;
       if(x<0) x = 0;
       if(y<0) y = 0;
       component.setLocation(x,y);
    }
	
	/**
	 * Maps exact, case-sensitive message texts to numeric error codes. Any other text gives -1.
	 */
	public int getErrorCode(String code)
	{
		if(code.equals("DiscoveryFailed")) //$NON-NLS-1$
		{
			return 51;
		}
		else if(code.equals("TimeSyncFailed")) //$NON-NLS-1$
		{
			return 52;
		}
		else if(code.equals("The authProtocol or the authPassword is wrong")) //$NON-NLS-1$
		{
			return 48;
		}
		else if(code.equals("Problem in decryption")) //$NON-NLS-1$
		{
			return 49;
		}
		else if(code.equals("The EngineID is Wrong")) //$NON-NLS-1$
		{
			return 47;
		}
		else if(code.equals("The UserName is wrong")) //$NON-NLS-1$
		{
			return 46;
		}
		else if(code.equals("UnSupported Security Level")) //$NON-NLS-1$
		{
			return 44;
		}
		else if(code.equals("Wrong PrivPassword")) //$NON-NLS-1$
		{
			return 53;
		}
		
		return -1;
	}
	
	void getDefaultSettings()
	{
		// In standalone mode, the values snapshotted from DefaultSettings.config are replayed.
		// Applets, or a run with no snapshot, get fixed defaults: v1, timeout 5, retries 0, max
		// repetitions 50, host localhost, port 161, community public.
		if(defaultValues!=null&&applet==null)
		{
			setHostAddress(defaultValues[0]);
	 		setPortAddress(defaultValues[1]);
	 		setCommunity(defaultValues[2]);
	 		setWriteCommunity(defaultValues[3]);
	 		setSnmpVersion(defaultValues[4]);
	 		setTimeOut(defaultValues[5]);
	 		setRetries(defaultValues[6]);
	 		setEncoding(defaultValues[7]);
	 		setMaxRep(defaultValues[8]);
	 		setNonRep(defaultValues[9]);
	 		setBroadCastValidate(defaultValues[10]);
	 		setSerializable(defaultValues[13]);
	 		setContextName(defaultValues[11]);
	 		setEngineID(defaultValues[12]);
	 		setV3DatabaseEnabled(defaultValues[14]);
	 		setV3DriverName(defaultValues[15]);
	 		setV3UrlName(defaultValues[16]);
	 		setV3UserName(defaultValues[17]);
	 		setV3Password(defaultValues[18]);
	 		setSaveToDatabase(defaultValues[20]); 
	 		setSetValues(defaultValues[19]);
	 		setMibUrlName(defaultValues[21]);
	 		setImportFileUserDefinedChoosen(defaultValues[22]);
	 		setMibUserName(defaultValues[23]);
	 		setImportFileUserDefinedNames(defaultValues[24]);
	 		setMibPassword(defaultValues[25]);
	 		setEncodingSelection(defaultValues[26]);
	 		setMibFileUserDefinedChoosen(defaultValues[27]);
	 		setMibFileUserDefinedNames(defaultValues[28]);
	 		
	 		// Only the text "true", in any letter case, turns recent-MIB loading on.
	 		setLoadRecentMibs(new Boolean(defaultValues[29]));
	 		
	 		setMibDriverName(defaultValues[30]);
	 		
	 		//mib-param setting
	 		setMainFile(defaultValues[31]);
	 		setOverwriteDatabase(defaultValues[32]);
	 		setLoadType(defaultValues[33]);
	 		setMibFileParserLevel(defaultValues[34]);
	 		setMibFileToLoad(defaultValues[35]);
	 		setOverwriteMIBFiles(defaultValues[36]);
	 		setImportFileParseLevel(defaultValues[37]);
	 		setImportFile(defaultValues[38]);
	 		setNetMask(defaultValues[39]);
	 		
		}
		else
		{		
				String encoding = null;
				setSnmpVersion("v1"); //$NON-NLS-1$
				setTimeOut("5"); //$NON-NLS-1$
				snmptasks.getRetries();
				setRetries("0"); //$NON-NLS-1$
				setMaxRep("50"); //$NON-NLS-1$
				setNonRep("0"); //$NON-NLS-1$
				setContextName(""); //$NON-NLS-1$
				setContextID(""); //$NON-NLS-1$
				setSerializable("false"); //$NON-NLS-1$
				setSaveToDatabase("false"); //$NON-NLS-1$
				encoding = snmptasks.getCharacterEncoding();
				setEncoding(encoding);
				setEncodingSelection(encoding);
				snmptasks.browser.getMibOperations();
				// Applets default to loading MIBs directly; standalone runs default to compiling
				// them.
				if(snmptasks.browser.applet!=null)
				{
					setLoadType("Direct"); //$NON-NLS-1$
				}
				else
				{
					setLoadType("Compile"); //$NON-NLS-1$
				}		
				setOverwriteMIBFiles("false"); //$NON-NLS-1$
				setMibFileToLoad(""); //$NON-NLS-1$
				setMainFile("true"); //$NON-NLS-1$
				setImportFile("false"); //$NON-NLS-1$
				setMibFileParserLevel("Normal"); //$NON-NLS-1$
				setMibFileUserDefinedNames(""); //$NON-NLS-1$
				setMibFileUserDefinedChoosen(""); //$NON-NLS-1$
				setImportFileParseLevel("Normal"); //$NON-NLS-1$
				setImportFileUserDefinedNames(""); //$NON-NLS-1$
				setImportFileUserDefinedChoosen(""); //$NON-NLS-1$
				setMibDriverName(""); //$NON-NLS-1$
				setMibUrlName(""); //$NON-NLS-1$
				setMibUserName(""); //$NON-NLS-1$
				setMibPassword(""); //$NON-NLS-1$
				setOverwriteMIBFiles("false"); //$NON-NLS-1$
				setOverwriteDatabase("false"); //$NON-NLS-1$
				setV3DriverName(""); //$NON-NLS-1$
				setV3UrlName(""); //$NON-NLS-1$
				setV3UserName(""); //$NON-NLS-1$
				setV3Password(""); //$NON-NLS-1$
				setV3DatabaseEnabled("false"); //$NON-NLS-1$
				setMibDriverName(""); //$NON-NLS-1$
				setBroadCastValidate("false");	 //$NON-NLS-1$
				setNetMask(""); //$NON-NLS-1$
				setPortAddress("161"); //$NON-NLS-1$
				setHostAddress("localhost"); //$NON-NLS-1$
				setSetValues(""); //$NON-NLS-1$
				setCommunity("public"); //$NON-NLS-1$
				setWriteCommunity(""); //$NON-NLS-1$
				setLoadRecentMibs(false);
			}
	}
	
	private void setDefaultSettings(Hashtable newSettingsTable)
	{
		// Runs once per JVM, because the static array is filled only while null. It reads through
		// the getters, so it snapshots whatever settingsTable holds at that moment.
		if(defaultValues==null)
		{
			defaultValues = new String[40];
	 		defaultValues[0] = getHostAddress();
	 		defaultValues[1] = getPortAddress();
	 		defaultValues[2] = getCommunity();
	 		defaultValues[3] = getWriteCommunity();
	 		defaultValues[4] = getSnmpVersion();
	 		defaultValues[5] = getTimeOut();
	 		defaultValues[6] = getRetries();
	 		defaultValues[7] = getEncoding();
	 		defaultValues[8] = getMaxRep();
	 		defaultValues[9] = getNonRep();
	 		defaultValues[10] = getBroadCastValidate();
	 		defaultValues[11] = getContextName();
	 		defaultValues[12] = getContextID();
	 		defaultValues[13] = getSerializable();
	 		defaultValues[14] = getV3DatabaseEnabled();
	 		defaultValues[15] = getV3DriverName();
	 		defaultValues[16] = getV3UrlName();
	 		defaultValues[17] = getV3UserName();
	 		defaultValues[18] = getV3Password();
	 		defaultValues[19] = getSetValues();
	 		defaultValues[20] = getSaveToDatabase();
	 		defaultValues[21] = getMibUrlName();
	 		defaultValues[22] = getImportFileUserDefinedChoosen();
	 		defaultValues[23] = getMibUserName();
	 		defaultValues[24] = getImportFileUserDefinedNames();
	 		defaultValues[25] = getMibPassword();
	 		defaultValues[26] = getEncodingSelection();
	 		defaultValues[27] = getMibFileUserDefinedChoosen();
	 		defaultValues[28] = getMibFileUserDefinedNames();
	 		
	 		defaultValues[29] = getLoadRecentMibs();
	 		
	 		defaultValues[30] = getMibDriverName();
	 		
	 		//mib-param setting
	 		defaultValues[31] = getMainFile();
	 		defaultValues[32] = getOverwriteDatabase();
	 		defaultValues[33] = getLoadType();
	 		defaultValues[34] = getMibFileParserLevel();
	 		defaultValues[35] = getMibFileToLoad();
	 		defaultValues[36] = getOverwriteMIBFiles();
	 		defaultValues[37] = getImportFileParseLevel();
	 		defaultValues[38] = getImportFile();
	 		defaultValues[39] = getNetMask();
	 		
		}
	}	


	/**
	 * writes Entity and context name to database
	 * @param values
	 * @param context
	 * @param isDelete
	 */
	void writeToDatabase(String [] values,String context,boolean isDelete){
		// Records the user's entity and context in ENTITYTABLE, creating the table first and
		// ignoring errors from that step. The row key is the user name, "##", and the hex engine
		// ID: user "admin" with engine {0x80,0x0a} gives "admin##800a". Nothing is written when no
		// engine entry is found.
		if(connectToDatabase())
		{
			String driverName = getV3DriverName();
			String urlName = getV3UrlName();
			String userName = getV3UserName();
			String password = getV3Password();
			Connection con = null;
			Statement statement = null;
			try
			{
				Class.forName(driverName).newInstance();
				con = DriverManager.getConnection(urlName, userName, password);
				statement = con.createStatement();
				statement.execute("CREATE TABLE ENTITYTABLE( USERENTRY VARCHAR(116), ENTITY VARCHAR(40));"); //$NON-NLS-1$
			}
			catch(Exception ex)
			{        
				if(ex.getMessage().indexOf("already exists") != -1) //$NON-NLS-1$
				{
			    }
			    else
			    {
			        if((ex.getMessage().indexOf("doesn't exist")) != -1) //$NON-NLS-1$
			        {				 				 		
			        }
			    }
			}
			try{
				
				SnmpEngineTable snmpTable = (SnmpEngineTable)snmptasks.getSnmpEngineTable();
				SnmpEngineEntry engineEntry = snmpTable.getEntry(values[TAHO],Integer.parseInt(values[TAPO]));
				if(engineEntry == null)
				{
					TcpProtocolOptionsImpl temp = new TcpProtocolOptionsImpl(values[TAHO],Integer.parseInt(values[TAPO]));
					engineEntry = snmpTable.getEntry(temp.getSessionId(),-1);					
				}
				if(engineEntry != null)
				{
					USMUserTable userTable = (USMUserTable)snmptasks.getUSMTable();
					byte[] engineId = engineEntry.getEngineID();
					
					userTable.getEntry(values[USER].getBytes(),engineId);
						
						StringBuffer buff = new StringBuffer(new String(values[USER]));
						buff.append("##"); //$NON-NLS-1$
						buff.append(getByteString(engineId,0,engineId.length));
						String UserEntryKey = buff.toString();
						String query = "SELECT * FROM ENTITYTABLE"; //$NON-NLS-1$
						ResultSet rs = statement.executeQuery(query);
			  
						boolean modify = false;
						String entity = values[ENTY]+"|"+context; //$NON-NLS-1$
						// Scans every row for the key. A match is updated to "entity|context".
						// When isDelete is set, the row is deleted afterwards, so a present key is
						// first updated and then removed.
						while (rs.next()) 
					    {  
							if(rs.getString("USERENTRY").equals(UserEntryKey)) //$NON-NLS-1$
								modify = true;							    
					    }
						if(modify)
						{
							query = "UPDATE ENTITYTABLE SET ENTITY=? WHERE USERENTRY=?"; //$NON-NLS-1$
							PreparedStatement update = con.prepareStatement(query);
							update.setString(1, entity);
							update.setString(2, UserEntryKey);
							update.executeUpdate();  
							update.close();
						}
						// The insert runs only for a key not yet in the table; an existing key is
						// updated in place.
						if(!isDelete && !modify)
						{
							query = "INSERT INTO ENTITYTABLE values(?,?)"; //$NON-NLS-1$
							PreparedStatement insert = con.prepareStatement(query);
							insert.setString(1, UserEntryKey);
							insert.setString(2, entity);
							insert.executeUpdate();
							insert.close();
						}
						else if(isDelete)
						{
							query = "DELETE FROM ENTITYTABLE WHERE USERENTRY=?"; //$NON-NLS-1$
							PreparedStatement delete = con.prepareStatement(query);
							delete.setString(1, UserEntryKey);
							delete.executeUpdate();
							delete.close();
						}
				}
				statement.close();
				con.close();
			}catch(Exception e){
				JOptionPane.showMessageDialog
                (null,SnmpUtils.getString("Cannot update to SNMP V3 Database"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
		}
	}
	
	boolean connectToDatabase()
	{
		try
		{
			String driverName = getV3DriverName();
			String urlName = getV3UrlName();
			String userName = getV3UserName();
			String password = getV3Password();
			// connectToJDBC catches its own exceptions, so this returns true unless reading the
			// four v3 settings throws.
			connectToJDBC(driverName,urlName,userName,password);
			return true;
		}catch(Exception e){
			JOptionPane.showMessageDialog
            (null,SnmpUtils.getString("Cannot connect to SNMP V3 Database"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
}
