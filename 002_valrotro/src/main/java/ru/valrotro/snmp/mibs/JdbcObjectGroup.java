/*
 * Represents an object group whose description, status, reference and member list are read on each
 * call from the OGNGNTTABLE row with the group's numeric OID. The table prefix is resolved at
 * construction through jMibOps. getObjects splits NAME on brackets, commas and spaces in one pass.
 * getReference turns a missing value into an empty string.
 */
package ru.valrotro.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ObjectGroup Class
 *
 */

class JdbcObjectGroup extends ObjectGroup
{

   String queryString = null;
	ResultSet rs       = null;
   String moduleName  = null, 
          oid         = null, 
          name        = null;
   String tableName   = "";    
   String oidStr      = null;
   JdbcMibOperations jMibOps = null;

	JdbcObjectGroup(String moduleName, String name, String numOid, String oidStr, JdbcMibOperations mibOps)
	{
		this.moduleName = moduleName;
		this.name       = name;
		this.oid        = numOid;
		this.jMibOps    = mibOps;
		// Requires jMibOps to be assigned first, as the line above does.
		this.tableName  = this.jMibOps.getTableName(this.moduleName);
		this.oidStr     = oidStr;
	}

	public String getDescription() 
	{
		try 
		{
			this.queryString = "SELECT DESCR FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
			this.rs = this.jMibOps.executeQuery(this.queryString);
			if(rs.next())
			{
						String descr =rs.getString("DESCR");
						/**
						 * the char 0x96 stored for '-' is replaced by '#'
						 */
						String tmp = new String(descr);
						tmp=tmp.replace((char)150,(char)'#');
						
					/**
					 * the char 0xC8 is replaced by a single quote
					 */	
					tmp=tmp.replace((char)200,(char)'\'');

				return tmp;
			}
			// No matching row gives null, as does a SQL failure.
			return null;

		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
			
		}
	}

	public String getName() 
	{
		return this.name;
	}

	public String getNumberedOIDString() 
	{
		return this.oid;
	}

	public String getOIDString() 
	{
		return this.oidStr;
	}

	public Vector getObjects() 
	{
		Vector tmp = null;
		StringTokenizer strToken = null;
		String objs = null;

		try 
		{
			this.queryString = "SELECT NAME FROM "+this.tableName+ "OGNGNTTABLE WHERE OID ='"+this.oid+"'";
			this.rs = this.jMibOps.executeQuery(this.queryString);
			if(this.rs.next()) 
			{
				tmp = new Vector();
				// The delimiter set strips brackets and spaces together, so "[a, b]" yields a and
				// b with no substring step.
				strToken = new StringTokenizer(this.rs.getString("NAME"), "[, ]");
				while(strToken.hasMoreTokens()) 
					tmp.addElement(strToken.nextToken());
			}

		} 
		catch(SQLException e) 
		{
			e.printStackTrace();
		}
		// Null when no row matches or the query fails; otherwise a vector that may be empty.
		return tmp;
	}

	public String getReference() 
	{
		String tmp = "";

		try
		{
			this.queryString = "SELECT REF FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
			this.rs = this.jMibOps.executeQuery(this.queryString);
			if(this.rs.next()) 
				tmp = this.rs.getString("REF");
		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
		}
		
		// Both a NULL column and the literal text "null" become "", so callers never receive null.
		if ((tmp == null) || (tmp.equals("null")))
			tmp = "";
		return tmp;
	}

	public String getStatus() 
	{
		try
		{
			this.queryString = "SELECT STAT FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
			this.rs = this.jMibOps.executeQuery(this.queryString);
			if(rs.next()) 
				return this.rs.getString("STAT");
			else
				return null;
		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
			
		}
	}

	public String toString() 
	{
			return this.name;
	}

}
