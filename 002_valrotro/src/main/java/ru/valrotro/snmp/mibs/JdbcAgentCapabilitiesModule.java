/*
 * Reads an agent-capabilities module from a database, keyed by ACMNAME in the module's ACMTABLE.
 * That row's ACVNAME column lists variation names, getACVariations turns each into a
 * JdbcACVariation, and the per-variation getters run that query and then one more query per
 * variation, returning vectors in variation order. Nothing is cached, so every call queries again,
 * and queryString and rs hold the last query and result.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

class JdbcAgentCapabilitiesModule extends AgentCapabilitiesModule implements Serializable {

	String queryString = null;
	
	ResultSet rs = null;
	
	//Name of the Mib Module this object belongs to
	String moduleName = null;
	
	//AgentCapabilitiesModule Name
	String name = null;
	
	//Prefix of the jdbc table names for this module
	String tableName = "";
	
	//JdbcMibOperations object used in all methods in this class 
	JdbcMibOperations jMibOps = null;
	
	public JdbcAgentCapabilitiesModule(String moduleName, String acmName, JdbcMibOperations jMibOps){
		this.moduleName = moduleName;
		this.name = acmName;
		this.jMibOps = jMibOps;
		// Prefix for every table name used here; queries append "ACMTABLE".
		tableName = this.jMibOps.getTableName(moduleName);
	}
	
	public Vector getACVariations(){
		Vector result = new Vector();
		try{
		    queryString = "SELECT " + "ACVNAME" + " FROM " + tableName + "ACMTABLE WHERE ACMNAME=" + "'" + escapeLiteral(name) + "'";
		    rs = jMibOps.executeQuery(queryString);
		    if(rs.next()){
				// Splits on spaces and commas, so "v1, v2" gives v1 and v2; the token "null" is
				// skipped, so a row storing only "null" gives an empty Vector.
				StringTokenizer st = new StringTokenizer(rs.getString("ACVNAME"), " ,");
				String token = "";
				while(st.hasMoreTokens()){
					token = st.nextToken();
				    if(!token.equals("null"))
						result.addElement(new JdbcACVariation(moduleName, name, token, jMibOps));
				}
		    }
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Vector getAccess(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		String tempAccess = "";
		for(int i=0; i<temp.size(); i++){
			tempAccess = ((JdbcACVariation)temp.elementAt(i)).printAccess();
			// Variations with no stored access are dropped, so positions here need not line up
			// with getACVariations, unlike the other per-variation vectors, which keep one entry
			// for each variation.
			if(!tempAccess.equals(""))
			    result.addElement(tempAccess);
		}
		return result;
	}
	
	public Vector getCreationRequires(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		for(int i=0; i<temp.size(); ++i){
			// Each element is itself a Vector of creation object names, not a joined string as the
			// superclass stores.
			result.addElement(((JdbcACVariation)temp.elementAt(i)).getCreationObjects());
		}
		return result;
	}
	
	public Vector getDefval(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		for(int i=0; i<temp.size(); ++i){
			result.addElement(((JdbcACVariation)temp.elementAt(i)).getDefVal());
		}
		return result;
	}
	
	public String getIncludes(){
		String includes = "";
		try{
		    queryString = "SELECT " + "ACVINCLUDES" + " FROM " + tableName + "ACMTABLE WHERE ACMNAME=" + "'" + escapeLiteral(name) + "'";
		    rs = jMibOps.executeQuery(queryString);
		    if(rs.next()){
				includes = rs.getString("ACVINCLUDES");
			    // Drops the first and last characters, e.g. "[a, b]" gives "a, b", in the same
			    // form as the superclass getIncludes.
			    return includes.substring(1, includes.length()-1);
		    }
        }catch(SQLException e){
		    e.printStackTrace();
	    }
	    return "";
	}
	
	public String getSupports(){
		String supports = "";
		try{
		    queryString = "SELECT " + "SUPPORTS" + " FROM " + tableName + "ACMTABLE WHERE ACMNAME=" + "'" + escapeLiteral(name) + "'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
				supports = rs.getString("SUPPORTS");
			    return supports;
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public Vector getSyntax(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		for(int i=0; i<temp.size(); ++i){
			result.addElement(((JdbcACVariation)temp.elementAt(i)).getSyntax());
		}
		return result;
	}
	
	private static String escapeLiteral(String value){
		return (value == null) ? null : value.replace("'", "''");
	}
	
	public Vector getVariation(){
		Vector result = new Vector();
		queryString = "SELECT " + "ACVNAME" + " FROM " + tableName + "ACMTABLE WHERE ACMNAME=" + "'" + escapeLiteral(name) + "'";
        try{
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
			    String temp = rs.getString("ACVNAME");
			    // Same splitting as getACVariations but keeps "null" tokens and catches any
			    // Exception, not only SQLException.
			    StringTokenizer st = new StringTokenizer(temp, ", ");
			    while(st.hasMoreTokens()){
			        result.addElement(st.nextToken());
			    }
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public Vector getVariationDescription(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		for(int i=0; i<temp.size(); ++i){
			result.addElement(((JdbcACVariation)temp.elementAt(i)).getDescription());
		}
		return result;
	}
	
	public Vector getWriteSyntax(){
		Vector result = new Vector();
		Vector temp = getACVariations();
		for(int i=0; i<temp.size(); ++i){
			result.addElement(((JdbcACVariation)temp.elementAt(i)).getWriteSyntax());
		}
		return result;
	}
}
