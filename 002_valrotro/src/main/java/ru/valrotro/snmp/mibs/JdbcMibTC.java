/*
 * Reads one textual convention's attributes from a database on demand. Each query getter builds a
 * SELECT against the module's TC table, which is the getTableName prefix plus "TCTABLE", picks the
 * row whose MODULETCNAME equals the convention name, and reads the first row. Nothing is cached,
 * so every call runs a fresh query through the shared JdbcMibOperations and overwrites the
 * queryString and rs fields. Syntax-related answers go to a new JdbcLeafSyntax built from the same
 * module, name and operations object. The query getters time themselves and log entry and result
 * when MibOperations enables level-1 performance or debug logging.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.valrotro.common.utils.SnmpUtils;

/**  
Represents the information contained in an ASN.1 TEXTUAL-CONVENTION macro
defined in a MIB implementation file of the compiled MIB.  
*/  
class JdbcMibTC extends MibTC
	implements Serializable, Cloneable {

	/**
	 * Module and convention name are fixed at construction. The name is the key of every query and
	 * is also what getName and toString return.
	 */
	String   moduleName = null;     //module name
	String	name    = null;         //textual convention's name
	
	//MIB Specific
	String queryString = null;
	/**
	 * Scratch state that each query method overwrites, so calls on one instance share it. The
	 * default constructor leaves jMibOps null, so any query method needs an instance made by the
	 * three-argument constructor.
	 */
	ResultSet rs = null;
	String tableName = "";
	JdbcMibOperations  jMibOps    = null;

	/**
	Default Constructor
	*/
	JdbcMibTC(){
	}
	

	/**
	Constructs the MibTC class
	@param modName module name
	@param tcName  name of the Textual Convention Node
	*/
	
	JdbcMibTC(String modName, String tcName, 
	                JdbcMibOperations jMibOps) {
		this.moduleName = modName;
		this.name = tcName;
		this.jMibOps	     = jMibOps;
		// The table prefix is resolved once here, and every query appends a suffix to it; for
		// example, a prefix P makes queries read PTCTABLE.
		this.tableName = jMibOps.getTableName(modName);			
	}

	public Object clone() throws CloneNotSupportedException	{
		// Only module, name and operations object are carried over. The copy resolves its own
		// table prefix and starts with no query string or result set.
		return new JdbcMibTC(moduleName, name, jMibOps); 
	}

	// The values of this TC are those of its stored syntax (MibTC keeps them in fields that a
	// TC read from the database does not fill).
	public boolean isEnumerated(){ return getSyntax().isEnumerated(); }
	public boolean isRanged(){ return getSyntax().isRanged(); }
	/**
	 * Like the delegates around it, this goes through getSyntax, which builds a new JdbcLeafSyntax
	 * on every call, so no syntax object is shared between calls.
	 */
	public int getInt(String label){ return getSyntax().getInt(label); }
	public String getLabel(int value){ return getSyntax().getLabel(value); }
	public String[] getEnumlabels(){ return getSyntax().getEnumlabels(); }
	public int[] getEnumint(){ return getSyntax().getEnumint(); }
	public boolean checkValue(int value){ return getSyntax().checkValue(value); }
	public long getMax(){ return getSyntax().getMax(); }
	
	/**
	Gives the display hint of this TC. 
	@return    textual-convention's display-hint
	*/
	public String getDisplayHint(){
	// The flags are read once at entry. The start time is taken only when performance logging is
	// on, and the elapsed milliseconds are reported after the query.
	boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		long startTime =0l;
		
		if (bPerf) {
			startTime = System.currentTimeMillis();
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getDisplayHint()", "MibTC", tBuff.toString());
		}
		String  dHint = "";
		try {
			queryString = "SELECT DISPHINT FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+name+"'";
			rs = jMibOps.executeQuery(queryString);
			// Only the first matching row is read; when no row matches, the hint stays the empty
			// string.
			if (rs.next()){
				String hint = rs.getString("DISPHINT");
				// A stored literal "null" means no hint, so the empty string is returned instead.
				if (!hint.equals("null"))
					dHint = hint; 
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getDisplayHint()", "MibTC", (entTime-startTime));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(dHint != ""){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Display Hint")).append(" : ");
				tBuff.append(dHint);
			}
			// When the hint is empty, the exit log call gets null instead of a message.
			MibOperations.debugLogging("getDisplayHint()", "MibTC", (tBuff!=null?tBuff.toString():null));
		}	
		return dHint;
	}

	/**
	Returns the name of this TC. 
	@return    textual-convention's name
	*/
	public String getName(){
	return this.name;
	}

	/**
	Returns the reference of this textual convention.
	@return String representation of reference
	*/
	public String getReference(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		long startTime =0l;
		
		if (bPerf) {
			startTime = System.currentTimeMillis();
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getReference()", "MibTC", tBuff.toString());
		}
		String  reference = "";
		try {
			queryString = "SELECT REF FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+name+"'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
				reference = rs.getString("REF");
			    // Both a SQL NULL and the text "null" map to an empty reference, whereas the other
			    // getters in this class test only for the text.
			    if(reference == null || reference.equals("null"))
					reference = "";	
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getReference()", "MibTC", (entTime-startTime));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if (reference != "") {
				tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("Reference")).append(" : ");
				tBuff.append(reference);
			}
			MibOperations.debugLogging("getReference()", "MibTC", (tBuff!=null?tBuff.toString():null));
		}	
		return reference;		
	}

	/** Returns the status whether Current/Mandatory.
	@return String satus
	*/
	public String getStatus(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		long startTime =0l;
		
		if (bPerf) {
			startTime = System.currentTimeMillis();
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getStatus()", "MibTC", tBuff.toString());
		}
		String  status = "";
		try {
			queryString = "SELECT STAT FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+name+"'";
			rs = jMibOps.executeQuery(queryString);
			if (rs.next()){
				String stat = rs.getString("STAT");
				// As with the hint, only the first row counts, and the stored text "null" leaves
				// the status empty.
				if (!stat.equals("null"))
					status = stat; 
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getStatus()", "MibTC", (entTime-startTime));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(status != ""){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("root Node")).append(" : ");
				tBuff.append(status);
			}
			MibOperations.debugLogging("getStatus()", "MibTC", (tBuff!=null?tBuff.toString():null));
		}		
		return status;
	}

	/**
	Returns the syntax of this TC. 
	@return textual-convention's Syntax
	*/
	public LeafSyntax getSyntax(){
		return new JdbcLeafSyntax(this.moduleName, this.name, 
	                                this.jMibOps);
	}
	
	/**
	Returns the description of this TC. 
	@return textual-convention's description
	*/
	public String getTCDescription(){
		boolean bPerf = MibOperations.isPerformanceLog(1);
		boolean bMethod = MibOperations.isDebugLog(1);
		long startTime =0l;
		
		if (bPerf) {
			startTime = System.currentTimeMillis();
		}
		if (bMethod) {
			StringBuffer tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
			tBuff.append(" : ").append(getName());
			MibOperations.debugLogging("getTCDescription()", "MibTC", tBuff.toString());
		}
		String  descr = "";
		try {
			queryString = "SELECT DESCR FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+name+"'";
			rs = jMibOps.executeQuery(queryString);
			if (rs.next()){
				String desc = rs.getString("DESCR");
				// The two stored characters U+0096 and U+00C8 are replaced by '#' and a single
				// quote before the "null" test, so the caller gets the replaced text.
				desc = desc.replace('\u0096', '#');
				desc = desc.replace('\u00C8', '\'');
				if (!desc.equals("null"))
					descr = desc; 
			}
		}catch (SQLException ex){
			ex.printStackTrace();
		}
		if (bPerf) {
			long entTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getTCDescription()", "MibTC", (entTime-startTime));
		}
		if (bMethod) {
			StringBuffer tBuff = null;
			if(descr != ""){
				tBuff = new StringBuffer(SnmpUtils.getString("MibTC"));
				tBuff.append(" : ").append(getName()).append(" ");
				tBuff.append(SnmpUtils.getString("TC Description")).append(" : ");
				tBuff.append(descr);
			}
			MibOperations.debugLogging("getTCDescription()", "MibTC", (tBuff!=null?tBuff.toString():null));
		}		
		return descr;
	}

	/**
	Returns the ASN type of this TC. 
	@return    ASN type of the TC.
	*/
	public byte getType(){
		// The cast holds because getSyntax always returns a JdbcLeafSyntax. The type comes from
		// that syntax, not from the TC table.
		return (((JdbcLeafSyntax)getSyntax()).getType());
	}

	public String toString(){
		return this.name;
	}
}
