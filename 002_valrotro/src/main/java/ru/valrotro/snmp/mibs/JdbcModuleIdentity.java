/*
 * Represents the module identity of a MIB module. It stores the name and both OID forms, and
 * resolves the table prefix once from the module name through jMibOps.getTableName. Contact info,
 * description, last-updated, organization and name are queried from MODULEIDTYTABLE on every call.
 * The queries have no WHERE clause, so each reads the first row the database returns. Revision
 * data is parsed from every REVITEM row into a key/value table, which getRevisions and
 * getRevisionDescription rebuild on each call.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
   + Module identity of a MIB module stored in the database, extending the
   + abstract class ModuleIdentity
 */

/*
   - In the description, the character 0x96 is replaced by '#'
     and the character 0xC8 by a single quote.
 */ 

class JdbcModuleIdentity extends ModuleIdentity implements Serializable
{
	public JdbcModuleIdentity(String moduleName, String name, JdbcMibOperations mibOps, String numOid, String oidStr)
	{
		this.name       = name;
		this.moduleName = moduleName;
		this.jMibOps    = mibOps;
		// Relies on jMibOps having been assigned on the line above.
		this.tableName  =  this.jMibOps.getTableName(moduleName);
		this.oidStr     = oidStr;
		this.numOid     = numOid;
	}  // Class constructor

	public String getContactInfo() 
	{
		try 
		{
			// Without a WHERE clause the first row returned is used, so the table is expected to
			// hold this module's identity.
			queryString = "SELECT CONTINFO FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()) 
				return rs.getString("CONTINFO");
			else
				return null;
		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
		}
	} // GetContactInfo entry

	public String getDescription() 
	{
		try 
		{
			queryString = "SELECT DESCR FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			
			String descr = null;

			if(rs.next())
			{
					descr=rs.getString("DESCR");
				/**
				 * the char 0x96 stored for '-' is replaced by '#'
				 */
					String tmp = new String(descr);
					tmp=tmp.replace((char)150,(char)'#');
					
				/**
				 * the char 0xC8 is replaced by a single quote
				 */	
				tmp=tmp.replace((char)200,(char)'\'');


				// On SQL failure or with no row the method returns null rather than an empty
				// string.
				return tmp;
			}
			else
				return null;
		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
		}
	}

	public String getLastUpdated() 
	{
		try 
		{
			queryString = "SELECT LUPDATED FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next())
				return rs.getString("LUPDATED");
			else
				return null;

		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;

		}
	}

	/**
	 * Reads MODIDTYNAME from the database instead of returning the name passed to the constructor.
	 */
	public String getName() 
	{
		try 
		{
			queryString = "SELECT MODIDTYNAME FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next())
				return rs.getString("MODIDTYNAME");
			else
				return null;

		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
		}
	}

	public String getNumberedOIDString() 
	{
		return numOid;
	}

	public String getOIDString() 
	{
		return oidStr;
	}

	public String getOrganization() 
	{
		try 
		{
			queryString = "SELECT ORG FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next())
				return rs.getString("ORG");
			else
				return null;

		} 
		catch(SQLException ex) 
		{
			ex.printStackTrace();
			return null;
		}
	}

	public String getRevisionDescription(String rev) 
	{
		Hashtable tmp = getRevisionItems();
		String descr = null;

		if(tmp != null)
		{
			// Each lookup re-runs the REVITEM query through getRevisionItems.
			descr = (String)tmp.get(rev);
		}
		return descr;
	}

	/**
	 * Revision items are stored as "revision|description|..." pairs.
	 */
	public Hashtable getRevisionItems() 
	{
		Hashtable rev = null;

		try
		{
			// Created before the query, so a SQL failure returns an empty or partial table rather
			// than null.
			rev = new Hashtable();
			String key = null, value = null;

			queryString = "SELECT REVITEM FROM "+tableName+"MODULEIDTYTABLE ";
			rs = jMibOps.executeQuery(queryString);
			while(rs.next())
			{
				// Tokens alternate key and value, so "1.0|Initial|2.0|Fix" gives 1.0 mapped to
				// Initial and 2.0 mapped to Fix. Rows are merged into one table, and a later equal
				// key overwrites an earlier one.
				StringTokenizer strtok = new StringTokenizer(rs.getString("REVITEM"), "|");
				while(strtok.hasMoreTokens())
				{
					key = strtok.nextToken();

					if(strtok.hasMoreTokens())
						value = strtok.nextToken();
					if(key != null && value != null)
						rev.put(key, value);
				}
			}
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
		}


		return rev;
	}

	public Vector getRevisions() 
	{
		Hashtable items = getRevisionItems();
		Vector result = null;

		if(items != null)
		{
			result = new Vector();
			// Hashtable key order is unspecified, so revisions come back in no particular order.
			Enumeration keys = items.keys();

			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				result.addElement(key);
			}
		}

		return result;
	}

	public String toString() 
	{
		// Runs the MODIDTYNAME query, so printing the object touches the database.
		return getName();
	}

	/********/
	// DataMembers
	/*******/
	String moduleName = null;
	String name       = null;
	String lastUpdated = null;
	String organization = null;
	String contactInfo = null;
	String description = null;
	String oidStr     = null;
	String numOid    = null;
	ResultSet rs = null;
	Hashtable revItems = null;
	String queryString = null;
	/**
	 * Empty until the constructor resolves the prefix from the module name.
	 */
	String tableName   = "";
	JdbcMibOperations jMibOps = null;
} // end JdbcModuleIdentity class
