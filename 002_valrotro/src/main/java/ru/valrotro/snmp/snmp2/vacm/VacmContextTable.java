/*
 * Keeps the set of known context names either in an in-memory Hashtable keyed by the String form
 * of each name or, when dbFlag is set, in a database table reached through DatabaseOperations.
 * Every public operation checks dbFlag first and takes one of the two paths, and nothing copies
 * data between the two stores. setDBOperations must run before database mode is used, since the
 * queries need vcParams for the column name. SQL failures are swallowed and show up only as a
 * false, null or empty result, and serialization covers just the in-memory table.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;

/**
 * This class abstracts the vacmContext table as defined in the SNMP-VIEW-BASED-ACM-MIB.
 *
 * @see	    VacmContextEntry
 */
public class VacmContextTable {
   /**
    * Column index passed to vcParams.getColumnName for the context-name column.
    */
   static final int CONTEXTNAME	    = 0;
  
   /**
    * In-memory store used when dbFlag is false; it maps the String key from
    * VacmContextEntry.getKey to the entry.
    */
   Hashtable contextTable;
   private String tableName            = "VACMCONTEXTTABLE";
   private DatabaseOperations dbOps    = null;
   private DatabaseTableParams vcParams = null;
   private boolean dbFlag               = false;

   /**
    * Also replaces the default table name with the one from the table parameters; db must not be
    * null.
    */
   void setDBOperations(DatabaseOperations db) {
      dbOps     = db;
      vcParams  = dbOps.getTableParams(2);
      tableName = vcParams.getTableName();
   }
   void setV3DatabaseFlag(boolean flag) {
      dbFlag = flag;
   }
   VacmContextTable() {
      contextTable = new Hashtable();
   }
   // doubles single quotes so a value can be placed inside an SQL string literal
   private static String escapeQuotes(String value) {
      if (value == null) {
	 return null;
      }
      return value.replace("'", "''");
   }
   public boolean addEntry(VacmContextEntry newVacmContextEntry) {
      if (newVacmContextEntry == null) {
	 return false;
      }
      Object key = newVacmContextEntry.getKey();
      if (key == null) {
	 return false;
      }
      boolean retValue = false;
      // In database mode the row is inserted without a duplicate check here, and true means only
      // that updateDB did not throw.
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    try {
	       query = "INSERT INTO " + tableName +
		  " VALUES('"+escapeQuotes(key.toString())+"')";
	       dbOps.updateDB(query);
	       retValue = true;
	    }
	    catch(SQLException e) {};
	 }
      }
      else {
	 // In memory an existing key is left untouched and false is returned, so the first entry added
	 // for a name stays.
	 if(contextTable.get(key) == null) {
	    contextTable.put(key,newVacmContextEntry);
	    retValue = true;
	 }
      }
      return retValue;
   }
   public boolean isExists(VacmContextEntry newVacmContextEntry) {
      if (newVacmContextEntry == null) {
	 return false;
      }
      Object key = newVacmContextEntry.getKey();
      if (key == null) {
	 return false;
      }
      boolean retValue = false;
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    try {
	       query = "SELECT * FROM "+tableName+
		  " WHERE "+vcParams.getColumnName(CONTEXTNAME)+" = '"+escapeQuotes(key.toString())+"'";
	       ResultSet rs = dbOps.queryDB(query);
	       // True when at least one row matches the escaped name.
	       retValue = rs.next();
	       rs.close();
	    }
	    catch(SQLException e){};
	 }
      }
      else {
	 retValue = contextTable.containsKey(key);
      }
      return retValue;
   }
   public void removeAllEntries() {
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    try {
	       query = "DELETE FROM "+tableName;
	       dbOps.updateDB(query);
	    }
	    catch(SQLException e) {};
	 }
      }
      else {
	 contextTable.clear();
      }
   }
   public Enumeration getEnumeration() {
      Enumeration entries = null;
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    Vector v = new Vector();
	    try {
	       query = "SELECT * FROM "+tableName;
	       ResultSet rs = dbOps.queryDB(query);
	       try {
		  while(rs.next()) {
		     VacmContextEntry contextEntry = getEntry(rs);
		     v.addElement(contextEntry);
		  }
	       }
	       finally {
		  rs.close();
	       }
	    }
	    catch(SQLException e) {}
	    // Database mode returns a snapshot built from all rows; a query failure gives an empty
	    // enumeration, and a missing dbOps falls through to return null.
	    return v.elements();
	 }
      }
      else {
	 // Enumerates the values of the in-memory Hashtable itself.
	 return contextTable.elements();
      }
      return entries;
   }
   private VacmContextEntry getEntry(ResultSet rs) throws SQLException {
      VacmContextEntry contextEntry = null;
      // Reads the column by the fixed name CONTEXTNAME and rebuilds the bytes with the platform
      // default charset.
      String contextName = rs.getString("CONTEXTNAME");
      contextEntry = new VacmContextEntry(contextName.getBytes());      
      return contextEntry;
   }
   public VacmContextEntry getEntry(byte[] contextName) {
      Object key = VacmContextEntry.getKey(contextName);
      VacmContextEntry contextEntry = null;
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    try {
	       query = "SELECT * FROM "+tableName+
		  " WHERE "+vcParams.getColumnName(CONTEXTNAME)+" = '"+escapeQuotes(key.toString())+"'";
	       ResultSet rs = dbOps.queryDB(query);
	       try {
		  if (rs.next()) {
		     contextEntry = getEntry(rs);
		  }
	       }
	       finally {
		  rs.close();
	       }
	    }
	    catch(SQLException e) {};
	 }
      }
      else {
	 // In memory, null is returned when no entry has this key.
	 contextEntry = (VacmContextEntry)contextTable.get(key);
      }
      return contextEntry;
   }
   public void removeEntry(byte[] contextName) {
      if (contextName != null) {
	 Object key = VacmContextEntry.getKey(contextName);
	 removeVacmContextEntry(key);
      }
   }
   public void removeEntry(VacmContextEntry vacmContextEntry) {
      if (vacmContextEntry != null) {
	 Object key = vacmContextEntry.getKey();
	 removeVacmContextEntry(key);
      }
   }
   /**
    * Shared by both removeEntry overloads; in memory a missing key does nothing, and in database
    * mode every row with the name is deleted.
    */
   private void removeVacmContextEntry(Object key) {
      if (dbFlag) {
	 if (dbOps != null) {
	    String query;
	    try {
	       query = "DELETE FROM "+tableName+
		  " WHERE "+vcParams.getColumnName(CONTEXTNAME)+" = '"+escapeQuotes(key.toString())+"'";
	       dbOps.updateDB(query);
	    }
	    catch(SQLException e) {};
	 }
      }
      else {
	 contextTable.remove(key);
      }
   }
   /**
    * Writes only the Hashtable, so database rows are not included; an IOException is logged rather
    * than thrown.
    */
   public void serialize(ObjectOutputStream os) {
      try {
         os.writeObject(contextTable);
      }
      catch(IOException e) {
	 SnmpVacm.logErrorMessage("Exception occurred during serialization");
      }      
   }
   
   public void deSerialize(ObjectInputStream os) {
      try {
	 // Replaces the whole in-memory table; on any failure the previous table stays and the error
	 // is logged.
	 contextTable = (Hashtable)os.readObject();
      }
      catch(Exception e) {
	 SnmpVacm.logErrorMessage("Exception occurred during serialization");  
      }
      
   }
}
