/*
 * Represents a notification group whose description, status, reference and member list are read on
 * each call from the OGNGNTTABLE row whose OID equals the numeric OID. The table prefix is
 * resolved once at construction from the module name. getNotifications builds on
 * getNotificationNames, which strips the enclosing brackets from the stored NAME value before the
 * comma split.
 */
package ru.valrotro.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Class JdbcNotificationGroup
 */

class JdbcNotificationGroup extends NotificationGroup
{
   // DataMembers
   String moduleName  = null;
   String name        = null;
   String oid         = null;
   String oidStr      = null;
   String queryString = null;
   ResultSet rs       = null;
   JdbcMibOperations jMibOps  = null;
   String tableName   = "";
    
   /**
    * Leaves jMibOps null and tableName empty, so the query methods need the full constructor.
    */
   JdbcNotificationGroup()
   {

   }  // Class constructor

   JdbcNotificationGroup(String moduleName, String name, String numOid, String oidStr, JdbcMibOperations mibOps)
   {
   	this.moduleName = moduleName;
      this.name       = name;
      this.oid        = numOid;
      this.jMibOps    = mibOps;
      // Uses the field assigned above; jMibOps must be non-null here.
      this.tableName  = jMibOps.getTableName(this.moduleName);
      this.oidStr     = oidStr;
   }

   /**
    * Returns the stored notification list without its enclosing brackets.
    */
   public String getNotificationNames()
   {
   	try
   	{
         // The numeric OID is inserted without escaping, unlike the compliance classes, which pass
         // values through quote.
         this.queryString = "SELECT NAME FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if ( rs.next())
      	{
         		String ntfName = rs.getString("NAME");
   				int len = ntfName.length();
               // Drops the first and last characters, so "[a,b]" becomes "a,b".
               ntfName = ntfName.substring(1,len-1);
               return ntfName;
      	}
         // With no row, and on SQL failure, the empty string is returned, which getNotifications
         // turns into an empty vector.
         return "";
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         return "";
      }
   }

   public String getStatus()
   {
   	try
   	{
         this.queryString = "SELECT STAT FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if ( rs.next())
      	{
         	return rs.getString("STAT");
      	}
         	return null;
      	}
	   catch (SQLException ex)
    	{
         ex.printStackTrace();
         return null;
      }
	}

   public String getName()
   {
   	return this.name;
	}

   public String getDescription()
   {
   	   try
   		{
         	this.queryString = "SELECT DESCR FROM "+tableName+"OGNGNTTABLE WHERE OID='"+this.oid+"'";
         	rs = this.jMibOps.executeQuery(this.queryString);
        	 	if ( rs.next())
         	{
            	return rs.getString("DESCR");
         	}
         	return null;
      	}
	   	 catch (SQLException ex)
    		{
         	 ex.printStackTrace();
         	 return null;
      	}
   	}

   public String getReference()
   {
   	   try
   		{
         	this.queryString = "SELECT REF FROM "+this.tableName+"OGNGNTTABLE WHERE OID='"+this.oid+"'";
         	rs = this.jMibOps.executeQuery(this.queryString);
        	 	if ( rs.next())
         	{
            	return rs.getString("REF");
         	}
         	return null;
      	}
	   	 catch (SQLException ex)
    		{
         	 ex.printStackTrace();
         	 return null;
      	}
   	}

   public Vector getNotifications()
   {
   		Vector notif = new Vector();
         String ntfString = getNotificationNames();
         // Only commas split, so "a, b" yields "a" and " b" with the space kept.
         StringTokenizer st = new StringTokenizer(ntfString,",");
         while (st.hasMoreTokens())
         {
         	notif.addElement(st.nextToken());
         }
         return notif;
   }

   public String toString()
   {
   	return this.name;
	}

   public String getOIDString()
   {
   	return this.oidStr;
	}

   public String getNumberedOIDString()
   {
   	return this.oid;
	}
}  // end class JdbcNotificationGroup
