/*
 * Represents one module inside a compliance statement, loaded when the full constructor runs. It
 * reads the GRPOBJ column of the MCMTABLE row for the compliance and module pair and splits it
 * into object entries and group entries. Each kind is kept in a Vector for order and a Hashtable
 * for lookup by name. The object and group getters read only these in-memory structures, while
 * getMandatoryGroups queries the database on each call. The no-argument constructor leaves all
 * lookups empty.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Class JdbcModuleComplianceModule
 */

class JdbcModuleComplianceModule extends ModuleComplianceModule implements Serializable{
   //
   // Constructor
   //
   
   JdbcModuleComplianceModule(String complianceName, String moduleName, JdbcMibOperations mibOps, String tblName){
   
	   mcName  = complianceName;
	   modName = moduleName;
	   jMibOps = mibOps;
	   tableName = tblName;
       // Must run after the four assignments above, because its query uses mcName, modName,
       // tableName and jMibOps.
       initGroupObjects();         
   } 
   
   JdbcModuleComplianceModule(){   
   }   
   
   //
   // Datamembers
   //
   
   String mcName     = null;
   String modName    = null;
   String tableName  = null;
   ResultSet rs = null;
   JdbcMibOperations jMibOps = null;
   /**
    * The vectors keep entries in column order, duplicates included, while the hashtables keep only
    * the last entry seen for each name.
    */
   Vector objects = new Vector();
   Vector groups = new Vector();
   Hashtable objectTable = new Hashtable();
   Hashtable groupTable = new Hashtable();
   
   //
   // Methods 
   //
   
   public String getGroupDescr(String grpName) {
   
      String grpDescr = null;
	   // A null grpName makes Hashtable.get throw NullPointerException; an unknown name gives
	   // null.
	   MCGroup mcGrp = (MCGroup)groupTable.get(grpName);
      if (mcGrp != null)
         grpDescr = mcGrp.getDescription();
      return grpDescr;      
   } 
   
   public Vector getGroups() {
   
	   // Returns the live vector rather than a copy, so changes by a caller affect this module.
	   return groups;
      
   } 
   
   public Vector getMandatoryGroups() {

       String madGrp = null;
       String qryStr = null;
       Vector mGroups = null;
       try
      {
		   qryStr = "SELECT MANDATORYGP FROM "+tableName+"MCMTABLE WHERE MCNAME='"+quote(mcName)+"' AND MCMNAME='"+quote(modName)+"'";
         rs = jMibOps.executeQuery(qryStr);
         if (rs.next())
         {
            madGrp = rs.getString("MANDATORYGP");
         }
      
         // Splits on space, comma and both brackets, so "[gA, gB]" gives gA and gB. A NULL column
         // or a missing row gives no tokens.
         StringTokenizer strtok = new StringTokenizer(madGrp == null ? "" : madGrp," ,][");
         // With no tokens mGroups stays null rather than becoming an empty vector.
         if (strtok.countTokens() > 0)
         {
			   mGroups = new Vector();
            while (strtok.hasMoreTokens())
            {
               mGroups.addElement(strtok.nextToken());
            }
         }
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }
      return mGroups;
   } 
   
   public String getName() {
       return modName;
   } 
   
   public String getObjectDescr(String objName) {
   
	   String objDescr = null;
      // Names not found in the GRPOBJ entries give null here and in the other object getters.
      MCObject mcObj = (MCObject)objectTable.get(objName);
      if (mcObj != null)
         objDescr = mcObj.getDescription();
      return objDescr;
   } 
   
   public String getObjectMinAccess(String objName) {
   
	   String objMinAccess = null;
      MCObject mcObj = (MCObject)objectTable.get(objName);
      if (mcObj != null)
         objMinAccess = mcObj.getMinAccess();
      return objMinAccess;     
   } 
   
   public String getObjectSyntax(String objName) {
   
	   String objSyntax = null;
      MCObject mcObj = (MCObject)objectTable.get(objName);
      if (mcObj != null)
         objSyntax = mcObj.getSyntax();
      return objSyntax;
   } 
   
   public String getObjectWriteSyntax(String objName) {
	   
      String objWriteSyntax = null;
      MCObject mcObj = (MCObject)objectTable.get(objName);
      if (mcObj != null)
         objWriteSyntax = mcObj.getWriteSyntax();
      return objWriteSyntax;
	   
   } 
   
   public Vector getObjects() {
   
	   return objects;
      
   } 
   
   //
   // Reads the GRPOBJ column: entries are separated by '@', fields by '+';
   // five fields describe an object, two fields describe a group.
   //
   void initGroupObjects()
   {
	   String qryStr        = null;
      String mcGroupObject = null;
      String objEntry      = null;
      String objName       = null;
      String objSyntax     = null;
      String objWrSyntax   = null;
      String objMinAccess  = null;
      String objDescr      = null;
	   String grpName       = null;
      MCObject mcObject    = null;
	   MCGroup mcGroup      = null;
      try
      {
	       qryStr = "SELECT GRPOBJ FROM "+tableName+"MCMTABLE WHERE MCNAME='"+quote(mcName)+"' AND MCMNAME='"+quote(modName)+"'";
         rs = jMibOps.executeQuery(qryStr);
         if (rs.next())
         {
            mcGroupObject = rs.getString("GRPOBJ");
         }
      
        // A missing row or a NULL column gives an empty tokenizer, so both lists stay empty.
        StringTokenizer strtok = new StringTokenizer(mcGroupObject == null ? "" : mcGroupObject,"@");
        while (strtok.hasMoreTokens())
        {
         objEntry = strtok.nextToken();
         StringTokenizer strtok1 = new StringTokenizer(objEntry,"+");
            // The field count decides the kind.
            // "ifIndex+Integer32+Integer32+read-only+Index@grpA+Group A" yields one object and one
            // group. Entries with any other count are ignored. Empty fields are skipped by
            // StringTokenizer, so "a++b" counts as two and is read as a group.
            if (strtok1.countTokens() == 5)
            {
            // Five tokens are consumed in one pass, so this loop body runs exactly once.
            while (strtok1.hasMoreTokens())
            {
                  objName = strtok1.nextToken();
                  objSyntax = strtok1.nextToken();
                  objWrSyntax = strtok1.nextToken();
                  objMinAccess = strtok1.nextToken();
                  objDescr = strtok1.nextToken();
            // Add to objects Vector
            objects.addElement(objName);
            mcObject = new MCObject(objName, objSyntax, objWrSyntax, objMinAccess,objDescr);
            // Add to objectTable
            objectTable.put(objName,mcObject);
            }
            }
            else if (strtok1.countTokens() == 2)
            {
            while (strtok1.hasMoreTokens())
            {
            grpName = strtok1.nextToken();
            objDescr = strtok1.nextToken();
            // Add to groups Vector
            groups.addElement(grpName);
            mcGroup = new MCGroup(grpName,objDescr);
            // Add to groupTable
            groupTable.put(grpName,mcGroup);
            }
         }
         }
      }
      
      catch (SQLException ex)
      {
         // A SQL failure is printed and the module keeps whatever entries were parsed before it.
         ex.printStackTrace();
      }
   }
      
   public String toString() {
      return modName;
   } 
   
   private static String quote(String value) {
      return value == null ? null : value.replace("'", "''");
   }
}
