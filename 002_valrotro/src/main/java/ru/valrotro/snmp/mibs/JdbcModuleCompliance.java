/*
 * Represents one module-compliance entry whose name and OIDs are held in memory, while its
 * description, status and reference are read from the ACMCTABLE row keyed by the numeric OID on
 * every call. Its modules come from MCMTABLE rows keyed by the compliance name. Both table names
 * are formed by prefixing tableName. Every query overwrites the shared rs field, and quote escapes
 * each value before it is placed inside a SQL string literal.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/*
 * Class JdbcModuleCompliance
 */

class JdbcModuleCompliance extends ModuleCompliance implements Serializable{
   
   //
   // Data Members
   //
   
   String mcName;
   String oid;
   String oidStr;
   /**
    * Joined directly to the table suffix, so a prefix "M1_" makes the queries read M1_ACMCTABLE
    * and M1_MCMTABLE.
    */
   String tableName = null;         
   JdbcMibOperations jMibOps = null;
   
   //
   // Constructor
   //
   
   JdbcModuleCompliance(){ 
   
   
   } 
   
   /**
    * Only stores its arguments; no query runs until a getter is called.
    */
   JdbcModuleCompliance(String nam, String numericOid, String oidString, JdbcMibOperations mO, String tblName){
   
	   tableName = tblName;
	   jMibOps = mO;
	   mcName = nam;
	   oid = numericOid;
	   oidStr = oidString;
   } 
   
   //
   // Data Members
   //
	   
   ResultSet rs = null;
   /**
    * getMCModules fills this one Vector afresh and returns it, so all callers share the same
    * instance.
    */
   Vector mcModules = new Vector();   
   
   //
   // Methods 
   //
   
   public String getDescription() {

       String desc = null;
       String qryStr = null;
       try
      {
         qryStr = "SELECT DESCR FROM "+ tableName+"ACMCTABLE WHERE OID='"+quote(oid)+"'";
         rs = jMibOps.executeQuery(qryStr);
         // Only the first matching row is read; with no row the method returns null.
         if (rs.next())
         {
            desc = rs.getString("DESCR");
        }
      }
   
      catch (SQLException ex)
      {
         // A SQL failure is printed and the method still returns null.
         ex.printStackTrace();
      }
   
      return desc;  
   } 
   
   public ModuleComplianceModule getMCModule(String moduleName) {
   
      Object dummy = null;
      JdbcModuleComplianceModule mcModule = null;
      String qryStr = null;
      try
      {
         // Matches on MCMNAME alone, then builds the module bound to this compliance's mcName;
         // that constructor runs a further query of its own.
         qryStr = "SELECT MCMNAME FROM "+ tableName+"MCMTABLE WHERE MCMNAME='"+quote(moduleName)+"'";
         rs = jMibOps.executeQuery(qryStr);
         if (rs.next())
         {
            mcModule = new JdbcModuleComplianceModule(mcName, moduleName, jMibOps, tableName);
         }
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }
      return mcModule;
	   
   } 
   
   public Vector getMCModules() {
   
      String moduleName = null;
      JdbcModuleComplianceModule mcModule = null;
      String qryStr = null;
	   try
      {
         qryStr = "SELECT MCMNAME FROM "+ tableName+"MCMTABLE WHERE MCNAME='"+quote(mcName)+"'";
         rs = jMibOps.executeQuery(qryStr);
         // Cleared only after the query returns, so a failure while iterating leaves just the
         // modules read up to that point.
         mcModules.removeAllElements();
         while (rs.next())
         {
            moduleName = rs.getString("MCMNAME");
            // Each row triggers the module's own GRPOBJ query, so three rows mean three extra
            // queries.
            mcModule = new JdbcModuleComplianceModule(mcName, moduleName, jMibOps, tableName);
            // Add to modules Vector
            mcModules.addElement(mcModule);
         }
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }
      return mcModules;
	   
   } 
   
   public String getName() {
     
	   return mcName;
   } 
   
   public String getNumberedOIDString() {
   
	   return oid;
      
   } 
   
   public String getOIDString() {
   
	   return oidStr;
      
   } 
   
   public String getReference() {
   
	   // Starts as "" so a missing row or a NULL REF column yields an empty string, unlike
	   // getDescription and getStatus, which yield null.
	   String ref = "";
      String qryStr = null;
      try
      {
         qryStr = "SELECT REF FROM "+tableName+"ACMCTABLE WHERE OID='"+quote(oid)+"'";
		   rs = jMibOps.executeQuery(qryStr);
         if (rs.next())
         {
            // the inherited descr field also receives the reference
            descr = rs.getString("REF");
            if (descr != null)
               ref = descr;
         }
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }
  
      return ref;  
      
   } 
   
   public String getStatus() {

       String status = null;
       String qryStr = null;
       try
      {
         qryStr = "SELECT STAT FROM "+tableName+"ACMCTABLE WHERE OID='"+quote(oid)+"'";
         rs = jMibOps.executeQuery(qryStr);
         if (rs.next())
         {
            status = rs.getString("STAT");
        }
      }
   
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }
   
      return status;  
   } 
   
   public String toString() {
   
	   return mcName;
      
   } 
   
   /**
    * Doubles single quotes, so "it's" becomes "it''s" and stays inside the literal; null passes
    * through and is concatenated as the text null.
    */
   private static String quote(String value) {
      return value == null ? null : value.replace("'", "''");
   }
}
