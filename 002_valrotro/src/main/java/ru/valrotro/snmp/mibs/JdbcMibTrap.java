/*
 * Answers questions about one trap by querying the module's trap table, which is the getTableName
 * prefix plus "TRAPTABLE", for the row whose MODULETRAPNAME equals the trap name. Each getter
 * reads one column and caches nothing. Description, enterprise name, reference, trap number and
 * variable list each come from their own query. getEnterprise turns the enterprise name into an
 * OID through a JdbcMibModule lookup, and toTagString joins five getters into TRAP-TYPE text. The
 * query methods reuse the queryString and rs fields, and they time and log themselves when
 * MibOperations enables level-1 logging.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
Represents a Mib trap*/
class  JdbcMibTrap extends MibTrap
	implements Serializable
	{
	
	//MIB specific
	String							moduleName = null;

	/**name of the trap*/
	String							name = null;
	String							enterprise = null;
	String							description = null;
	String							reference = null;
	Vector							variables = null;
	int								value;
		
	/**
	 * Every query method overwrites these fields, so after any call they hold the query and result
	 * set of whichever call ran last.
	 */
	String  queryString = null;
	ResultSet rs = null;
	String tableName = "";
	JdbcMibOperations jMibOps = null;
	
	/** Default Constructor
	*/
	public JdbcMibTrap() {		
	}

	
	/**
	 * Query methods need this constructor, because the public no-argument one leaves jMibOps null
	 * and tableName empty.
	 */
	JdbcMibTrap(String modName, String trapName, 
		                 JdbcMibOperations jMibOps) {
		this.moduleName = modName;
		this.name = trapName;
		this.jMibOps = jMibOps;
		this.tableName = jMibOps.getTableName(modName);
	}

	/**
	Returns the description o this trap.
	@return	Description String
	*/
	public String getDescription(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		
		// The start time is boxed only when performance logging is on. It is unboxed only inside
		// the matching bPerf branch below, so it is never read while null.
		java.lang.Long toDb=null;
		if (bPerf) {
			toDb = new Long(System.currentTimeMillis());
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getDescription()", "MibTrap", tBuff.toString());
		}
			String desc = "";	
			try {
				queryString = "SELECT DESCR FROM "+tableName+"TRAPTABLE "+
				"WHERE MODULETRAPNAME='"+name+"'";
				rs = jMibOps.executeQuery(queryString);
			
				// Only the first row counts. A literal "null" leaves the description empty;
				// otherwise U+0096 becomes '#' and U+00C8 becomes a single quote.
				if (rs.next()){	
					String description = (String)rs.getString("DESCR");
					if(!description.equals("null")){
						description = description.replace('\u0096', '#');
				    	description = description.replace('\u00C8', '\'');
						desc = description;
					}
				}
			}catch (SQLException ex){
				ex.printStackTrace();
			}
		
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getDescription()", "MibTrap", (entTime-toDb.longValue()));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(desc != ""){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Display Hint is")).append(" : ");
				tBuff.append(desc);
			}
			MibOperations.debugLogging("getDescription()", "MibTrap", (tBuff!=null?tBuff.toString():null));
		}		
		return desc;
	}

	/**
	Returns the enterprise OID for this trap.
	@return	Enterprise OID
	*/
	public SnmpOID getEnterprise(){
		// The enterprise name from the table is resolved to a node of a JdbcMibModule built for
		// this module, and that node's numbered OID string is used to build the SnmpOID. Each call
		// repeats both the query and the lookup.
		return 	new SnmpOID(new JdbcMibModule( this.moduleName, jMibOps) 
			.getMibNodeByName(this.getEnterpriseString()).getNumberedOIDString());
	}

	/**
	Returns the enterprise Id for this trap.
	@return	Enterprise Id String
	*/
	public String getEnterpriseString(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		
		java.lang.Long toDb=null;
		if (bPerf) {
			toDb = new Long(System.currentTimeMillis());
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getEnterpriseString()", "MibTrap", tBuff.toString());
		}
		String enterprise = "";
		
		try{
			queryString = "SELECT ENTERPRISES FROM "+tableName+"TRAPTABLE "+
						  "WHERE MODULETRAPNAME = '"+ this.name+"'";
			rs = jMibOps.executeQuery(queryString);
			// Unlike the other getters here, the stored value is returned exactly as read, with no
			// mapping of the text "null" to an empty string.
			if(rs.next()) {
				enterprise = rs.getString("ENTERPRISES");
			}		
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		
		
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getEnterpriseString()", "MibTrap", (entTime-toDb.longValue()));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(enterprise != ""){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Enterprise string")).append(" : ");
				tBuff.append(enterprise);
			}
			MibOperations.debugLogging("getEnterpriseString()", "MibTrap", (tBuff!=null?tBuff.toString():null));
		}		
		return enterprise;
	}

	/**
	Returns the name of the module in which this trap defined.
	@return	ModuleName String 
	*/
	public String getModuleName(){
		// Underscores become hyphens; for example, a stored IF_MIB is reported as IF-MIB.
		return this.moduleName.replace('_','-');
	}

	/**
	Returns the name of this trap.
	@return	Name String 
	*/
	public String getName(){
		return this.name;
	}

	/**
	Returns the reference of this trap.
	@return	Reference String
	*/
	public String getReference(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		
		java.lang.Long toDb=null;
		if (bPerf) {
			toDb = new Long(System.currentTimeMillis());
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getReference()", "MibTrap", tBuff.toString());
		}
			String refStr = "";	
			try {		
			    queryString = "SELECT REF FROM "+tableName+
	                  "TRAPTABLE WHERE MODULETRAPNAME='"+name+"'";
				rs = jMibOps.executeQuery(queryString);
			
				// Both a SQL NULL and the text "null" give an empty reference.
				if(rs.next()){
					refStr = rs.getString("REF");
					if(refStr == null || refStr.equals("null"))
						refStr = "";	
				}
			}catch (SQLException ex){
				ex.printStackTrace();
			}
		
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getReference()", "MibTrap", (entTime-toDb.longValue()));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if (refStr != "") {
				tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Reference")).append(" : ");
				tBuff.append(refStr);
			}
			MibOperations.debugLogging("getReference()", "MibTrap", (tBuff!=null?tBuff.toString():null));
		}		
		return refStr;
	}	

	/**
	Returns the value of this trap.
	@return	Value interger
	*/
	public int getValue(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		
		java.lang.Long toDb=null;
		if (bPerf) {
			toDb = new Long(System.currentTimeMillis());
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getValue()", "MibTrap", tBuff.toString());
		}
		// -1 is returned when no row matches or the query throws SQLException. The same value also
		// makes the exit log call get null.
		int value = -1;
		try{
			queryString = "SELECT TRAPTYPE FROM "+tableName + 
				"TRAPTABLE WHERE MODULETRAPNAME='"+this.name+"'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()) {
				// The column is read as text and parsed. Text that is not a decimal int makes
				// parseInt throw NumberFormatException, which the SQLException catch below does
				// not handle.
				value = Integer.parseInt(rs.getString("TRAPTYPE"));
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getValue()", "MibTrap", (entTime-toDb.longValue()));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(value != -1){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Value")).append(" : ");
				tBuff.append(value);
			}
			MibOperations.debugLogging("getValue()", "MibTrap", (tBuff!=null?tBuff.toString():null));
		}		
		return value;
	}

	/**
	Returns the variables of this trap.
	@return	Variables vector
	*/
	public Vector getVariables(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		
		java.lang.Long toDb=null;
		if (bPerf) {
			toDb = new Long(System.currentTimeMillis());
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getVariables()", "MibTrap", tBuff.toString());
		}
		
		Vector vars = new Vector();
		
		try{
			queryString = "SELECT VARIABLES FROM "+tableName +
				"TRAPTABLE WHERE MODULETRAPNAME ='"+name+"'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()) {
				// Each of '[', ',', ' ' and ']' is a separate delimiter, so a stored list such as
				// [ifIndex, ifDescr] yields the two tokens ifIndex and ifDescr.
				StringTokenizer tokenizer = new StringTokenizer(
										rs.getString("VARIABLES"),"[, ]");
				int nTokens = tokenizer.countTokens();
				// With no tokens, the empty vector is returned at once, which skips the
				// performance and debug logging below.
				if(nTokens == 0)
					return vars;
	  			for(int i = 0; i < nTokens; i++){
					vars.addElement(tokenizer.nextToken());
				}
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getVariables()", "MibTrap", (entTime-toDb.longValue()));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(vars != null){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTrap"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("variables")).append(" : ");
				tBuff.append(vars);
			}
			MibOperations.debugLogging("getVariables()", "MibTrap", (tBuff!=null?tBuff.toString():null));
		}		
		return vars;
	}

	/**
	Returns the name of this trap.
	@return	Name of the Mib Trap
	*/
	public String toString(){
		return this.name;
	}
	/**
	String Description of Mib Trap Enclosed with TRAP-TYPE tag.
	@return	String of Mib Trap in the mib file enclosed with TRAP-TYPE tag
	*/
	public String toTagString(){
		StringBuffer trapName = new StringBuffer();
		String vars = getVariables().toString();
		// Vector.toString gives "[a, b]"; dropping the brackets and wrapping gives "{ a, b}". An
		// empty list gives "{ }".
		vars = "{ "+vars.substring(1,vars.length()-1) + "}";
		// Each getter called here runs its own query, so one tag string costs five database reads.
		// The keyword labels come from SnmpUtils.getString.
		trapName.append(this.name).append( " " + 
							SnmpUtils.getString("TRAP-TYPE")).append(
							"\n"+"\t"+SnmpUtils.getString("ENTERPRISE") + 
							"\t"+this.getEnterpriseString()+"\n"+"\t" +
							SnmpUtils.getString("VARIABLES") + "\t"+ vars +
							"\n"+"\t" + SnmpUtils.getString("DESCRIPTION") + 
							"\t"+this.getDescription()+"\n"+"\t" + 
							SnmpUtils.getString("REFERENCE") + "\t"+ 
							this.getReference()+"\n"+"\t"+"::="+ "\t" +
							this.getValue());

	
		return trapName.toString();
	}
}
