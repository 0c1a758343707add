/*
 * Reads an agent-capabilities definition from a database. Description, reference, status and
 * product release come from the ACMCTABLE row matched by oid, while getACModules checks ACMTABLE
 * for a row under the capabilities name. tableName arrives ready as the table prefix. With no
 * matching row, description and reference stay "" and status and product release stay null.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

class JdbcAgentCapabilities extends AgentCapabilities implements Serializable {

    String name;
    String moduleName;
    String oid;
    String tableName;
    
    JdbcMibOperations jMibOps = null;

    JdbcAgentCapabilities(String name, String moduleName, String oid, JdbcMibOperations jMibOps, String tableName){
	this.name = name;
	this.moduleName = moduleName;
	this.oid = oid;
	this.jMibOps = jMibOps;
	this.tableName = tableName;
    }

    public Vector getACModules(){
	Vector v = new Vector();
	ResultSet rs = null;
	String query = "SELECT * FROM " + tableName + "ACMTABLE WHERE " + "ACMNAME=" + "'" + escapeLiteral(name) + "'" ;
	try{
	    rs = jMibOps.executeQuery(query);
	    // Only the first row is checked, so at most one JdbcAgentCapabilitiesModule is returned;
	    // it resolves its own table prefix from moduleName.
	    if(rs.next())
		v.addElement(new JdbcAgentCapabilitiesModule(moduleName, name, jMibOps));
	}catch(SQLException se){
	    se.printStackTrace();
	}
	return v;
    }

    public String getDescription(){
	String description = "";
	String query = "SELECT DESCR" + " FROM " + tableName + "ACMCTABLE WHERE OID=" + "'" + escapeLiteral(oid) + "'" ;
	ResultSet rs = null;
	try{
	    rs = jMibOps.executeQuery(query);
	    if(rs.next()){
		description = rs.getString("DESCR");
		// Stored text "null" means no description and gives ""; otherwise two specific characters
		// are replaced with '#' and a single quote.
		if(!description.equals("null")){
		    description = description.replace('\226','#');
		    description = description.replace('\310','\'');
		}else{
		    description = "";
		}
	    }
	}catch(SQLException se){
	    se.printStackTrace();
	}
	return description;
    }

    public String getName(){
	return name;
    }

    public String getProductRelease(){
	String productRelease = null;
	String query = "SELECT PDTREL" + " FROM " + tableName + "ACMCTABLE WHERE OID=" + "'" + escapeLiteral(oid) + "'" ;
	ResultSet rs = null;
	// Unlike the other getters, an SQLException here is not printed and productRelease stays null.
	try{
	    rs = jMibOps.executeQuery(query);
	    if(rs.next()){
		productRelease = rs.getString("PDTREL");
	    }
	}catch(SQLException se){
	}
	return productRelease;
    }

    public String getReference(){
	String reference = "";
	ResultSet rs = null;
	try{
	    String query = "SELECT REF" + " FROM " + tableName + "ACMCTABLE WHERE OID=" + "'" + escapeLiteral(oid) + "'";
	    rs = jMibOps.executeQuery(query);
	    if(rs.next()){
		reference = rs.getString("REF");
		// Both SQL NULL and the text "null" become "".
		if(reference==null)
		    reference ="";
		else if(reference.equals("null"))
		    reference ="";
	    }
	}catch(SQLException se){
	    se.printStackTrace();
	}
	return reference;
    }

    public String getStatus(){
	String status = null;
	ResultSet rs = null;
	try{
	    String query = "SELECT STAT" + " FROM " + tableName + "ACMCTABLE " + " WHERE OID=" + "'" + escapeLiteral(oid) + "'" ;
	    rs = jMibOps.executeQuery(query);
	    if(rs.next()){
		status = rs.getString("STAT");
	    }
	}catch(SQLException se){
	    se.printStackTrace();
	}
	return status;
    }

    private static String escapeLiteral(String value){
	return (value == null) ? null : value.replace("'", "''");
    }

    public String toString(){
	return name;
    }
}
