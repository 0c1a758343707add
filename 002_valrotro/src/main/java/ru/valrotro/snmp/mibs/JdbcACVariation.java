/*
 * Reads an agent-capabilities variation from a database instead of holding parsed values: each
 * getter queries the module's ACVTABLE for the row matching the capabilities-module name and
 * variation name and reads one column of the first row. A missing row or the stored text "null"
 * gives -1, "" or null depending on the getter, and an SQLException is printed and gives the same
 * default. queryString and rs are overwritten by every call and hold the last query and result.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

class JdbcACVariation extends ACVariation implements Serializable {

	String moduleName = null;
	
	/**
	 * Hides the inherited name field; getName and every query use this one, and this class never
	 * sets the inherited field.
	 */
	String name = null;
	
	//AgentCapabilitiesModule name
	String acmName = null;
	
	String queryString = null;
	
	//Prefix of the jdbc table names for this module
	String tableName = "";
	
	ResultSet rs = null;
	
	//JdbcMibOperations object used in all method in this class
	JdbcMibOperations jMibOps = null;
	
	JdbcACVariation(){
	}

	JdbcACVariation(String moduleName, String acmName, String acvName, JdbcMibOperations jMibOps){
		this.moduleName = moduleName;
	    this.name = acvName;
	    this.acmName = acmName;
	    this.jMibOps = jMibOps;
	    // Computed once; every query appends "ACVTABLE" to this prefix.
	    tableName = this.jMibOps.getTableName(moduleName);
	}
	
	public int getAccess(){
		try{ 
			queryString = "SELECT " + "ACCSS" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			// No matching row gives -1, the same value ACVariation keeps when there is no ACCESS
			// clause.
			if(!rs.next())
				return -1;
			String s = rs.getString("ACCSS");
			if(s.equals("null"))
				return -1;
			// Converts the stored access name to its int code through accessTable; printAccess
			// returns the same column as raw text.
			Integer i = (Integer)jMibOps.accessTable.get(s);
			return i.intValue();
		}catch(SQLException se){
			se.printStackTrace();
		}
		return -1;
	}
	
	public Vector getCreationObjects(){
		Vector result = new Vector();
		try{
			queryString = "SELECT " + "CREAOBJ" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND  ACVNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
				// Delimiters are '[', ',' and ']' only, so "[ifIndex, ifDescr]" yields "ifIndex"
				// and " ifDescr" with its leading space kept.
				StringTokenizer st = new StringTokenizer(rs.getString("CREAOBJ"), "[,]");
				while(st.hasMoreTokens()){
			        result.addElement(st.nextToken());
				}
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public String getDefVal(){
		try{
			queryString = "SELECT " + "DEFVAL" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			if(!rs.next())
				return "";
			String s = rs.getString("DEFVAL");
			if(s.equals("null"))
				return "";
			return s;
		}catch(SQLException e){
			e.printStackTrace();
		}
		return "";
	}
	
	public String getDescription(){
		try{
			queryString = "SELECT " + "DESCR" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			if(!rs.next())
				return "";
			String s = rs.getString("DESCR");
			if(s.equals("null"))
				return "";
			// Replaces two specific characters with '#' and a single quote before returning.
			s = s.replace('\226','#');
			s = s.replace('\310','\'');
			return s;
		}catch(SQLException e){
			e.printStackTrace();
		}
		return "";
	}
	
	public String getName(){
		return name;
	}
	
	public LeafSyntax getSyntax() {
	     try{
		   queryString = "SELECT " + "SYNT" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
		   rs = jMibOps.executeQuery(queryString);
		   if(!rs.next())
		    	return null;
		   String s = rs.getString("SYNT");
		   if(s.equals("null"))
		    	return null;
		   // The stored SYNT text is wrapped in a JdbcLeafSyntax that reads it through the same
		   // module and jMibOps.
		   return new JdbcLeafSyntax(moduleName, s, jMibOps);
	     }catch(SQLException e){
		    e.printStackTrace();
	     }
		return null;
	}
	
	public LeafSyntax getWriteSyntax() { 
	    try{
		    queryString = "SELECT " + "WRITESYNT" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
		    rs = jMibOps.executeQuery(queryString);
		    if(!rs.next())
		    	return null;
		    String s = rs.getString("WRITESYNT");
		    if(s.equals("null"))
		    	return null;
		    return new JdbcLeafSyntax(moduleName, s, jMibOps);
	    }catch(SQLException e){
		    e.printStackTrace();
	    }
		return null;
	}

	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal, e.g. a'b becomes
	 * a''b; null stays null.
	 */
	private static String escapeLiteral(String value){
		return (value == null) ? null : value.replace("'", "''");
	}

    /**
     * Same ACCSS query as getAccess but returns the stored text, or "" for no row, "null" or an
     * SQLException.
     */
    String printAccess(){
		try{ 
			queryString = "SELECT " + "ACCSS" + " FROM " + tableName + "ACVTABLE WHERE ACMNAME=" + "'" + escapeLiteral(acmName) + "'" + " AND ACVNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			if(!rs.next())
				return "";
			String s = rs.getString("ACCSS");
			if(s.equals("null"))
				return "";
			return s;
		}catch(SQLException se){
			se.printStackTrace();
		}
		return "";
	}
}
