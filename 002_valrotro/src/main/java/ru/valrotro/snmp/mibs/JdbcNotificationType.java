/*
 * Represents a notification type whose description, status, reference and object list are read on
 * each call from the OGNGNTTABLE row matching the numeric OID. The table prefix comes from jMibOps
 * at construction. getObjectNames returns the raw NAME value. getObjects strips its enclosing
 * brackets and splits it on commas. The description has the same character substitutions as the
 * other description readers.
 */
package ru.valrotro.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Class JdbcNotificationType
 */

class JdbcNotificationType extends NotificationType
{
   String moduleName  = null;
   String name        = null;
   String status      = null;
   String description = null;
   String reference   = null;
   String oid         = null;
   String objects     = null;
   String oidStr      = null;
   String tableName   = "";
   String queryString = null;
   ResultSet rs               =null;
   JdbcMibOperations jMibOps  = null;

   /**
    * Leaves jMibOps null and tableName empty, so every query method needs the full constructor.
    */
   public JdbcNotificationType()
   {

   }   // Class constructor

  public JdbcNotificationType(String moduleName, String name, String numOid, String oidStr, JdbcMibOperations mibOps)
   {
   	this.moduleName = moduleName;
      this.name       = name;
      this.oid        = numOid;
      this.jMibOps    = mibOps;
      // Relies on jMibOps having been assigned just above.
      this.tableName  = this.jMibOps.getTableName(this.moduleName);
      this.oidStr     = oidStr;
   }

   public String getDescription()
   {
   	try
   	{
         // Reads only the first row matching this OID; with no row the method returns null.
         this.queryString = "SELECT DESCR FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if (rs.next())
      	{
         	String descr =rs.getString("DESCR");
					/*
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
         // Reached when no row matches; a SQL failure also returns null.
         return null;
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         return null;
      }
   }

   public String getModuleName()
   {
   	return moduleName;
	}

   public String getName()
   {
   	return name;
	}

   public String getNumberedOIDString()
   {
   	return oid;
	}

   public String getOIDString()
   {
   	return oidStr;
	}

   /**
    * Returns NAME as stored, brackets included; callers wanting a list use getObjects.
    */
   public String getObjectNames()
   {
   	try
   	{
         this.queryString = "SELECT NAME FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if (rs.next())
      	{
         	return rs.getString("NAME");
      	}
         return null;
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Splits the stored object list, stripping its enclosing brackets.
    */
   public Vector getObjects()
   {
   		Vector result = new Vector();
         String obj = getObjectNames();
         if (obj == null)
         {
         	return result;
         }
         // A non-null value needs at least two characters: the first and last are dropped, so
         // "[x,y]" yields x and y.
         int len = obj.length();
         obj = obj.substring(1,len-1);
         // Only commas split, so "[a, b]" yields "a" and " b" with the leading space kept.
         StringTokenizer strTok = new StringTokenizer(obj,",");
         while (strTok.hasMoreTokens())
         {
         	result.addElement(strTok.nextToken());
          }
          // An empty list means the row was missing or the query failed; the two cases are not
          // distinguished.
          return result;

   }

   public String getReference()
   {
   	try
   	{
         this.queryString = "SELECT REF FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if (rs.next())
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

   public String getStatus()
   {
   	try
   	{
         this.queryString = "SELECT STAT FROM "+this.tableName+ "OGNGNTTABLE WHERE OID='"+this.oid+"'";
         rs = this.jMibOps.executeQuery(this.queryString);
      	if (rs.next())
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

   public String toString()
   {
   	return name;
	}

}
