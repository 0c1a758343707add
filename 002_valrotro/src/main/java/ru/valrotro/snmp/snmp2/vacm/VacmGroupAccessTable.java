/*
 * Stores access rights per group, either in memory as a Hashtable from group-name String to
 * VacmGroupAccessEntry or, when dbFlag is set, as flat database rows with one row per access
 * entry. In memory, addEntry keeps each group's vector ordered through addToSortedList, which
 * matters because VacmGroupAccessEntry.getMibView returns the first fitting entry. In database
 * mode, getEntry and getEnumeration rebuild group wrappers from rows on every call through the
 * private getEntry(Hashtable, ResultSet), in the order the query returns them. setDBOperations
 * must run before database mode is used, and SQL errors are swallowed.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;

/**
 * This class is simply a wrapper class to hold <code>VacmAccesEntry</code> objects in a vector
 * this class distinguishes entries based on groupName.
 * <P>
 * An entry in this table represents access rights allocated to a group of SNMPv3 securityNames
 * as defined in the SNMP-VIEW-BASED-ACM-MIB
 *
 * @see VacmAccessEntry
 */
public class VacmGroupAccessTable {
   /**
    * Column indexes into vaParams; their order matches the value order written by getInsertString.
    */
   static final int GROUPNAME		= 0;
   static final int CONTEXTPREFIX	= 1;
   static final int SECURITYMODEL	= 2;
   static final int SECURITYLEVEL	= 3;
   static final int CONTEXTMATCH	= 4;
   static final int READVIEWNAME	= 5;
   static final int WRITEVIEWNAME	= 6;
   static final int NOTIFYVIEWNAME	= 7;
   static final int STORAGETYPE	        = 8;
   static final int ROWSTATUS		= 9;

   Hashtable groupAccessTable;
   private DatabaseOperations dbOps    = null;
   private DatabaseTableParams vaParams = null;
   private String tableName             = "VACMACCESSTABLE";
   private boolean dbFlag               = false;

   void setDBOperations(DatabaseOperations db) {
      dbOps       = db;
      // db must not be null; the table name from its parameters replaces the default.
      vaParams    = dbOps.getTableParams(4);
      tableName   = vaParams.getTableName();
   }
   void setV3DatabaseFlag(boolean flag) {
      dbFlag = flag;
   }
   VacmGroupAccessTable() {
      groupAccessTable = new Hashtable();
   }
   // doubles single quotes so a value can be placed inside an SQL string literal
   private static String escapeQuotes(String value) {
      if (value == null) {
	 return null;
      }
      return value.replace("'", "''");
   }
   /**
    * Adds an entry in the View based access table which contains the access rights for a
    * given group, if there exits no vector of access rights for a given group then a new
    * vector is created and the entry is added
    *
    * @param newVacmAccessEntry new access Entry to add
    * @param groupName group name
    */
   public boolean addEntry(VacmAccessEntry newVacmAccessEntry,byte[] groupName) {
      if (newVacmAccessEntry == null || groupName == null) {
	 return false;
      }
      boolean retValue = false;
      if (dbFlag) {
	 if (dbOps != null) {
	    try {
	       // Database mode inserts one row with no duplicate check; true means updateDB did not
	       // throw.
	       dbOps.updateDB(getInsertString(new String(groupName), newVacmAccessEntry));
	       retValue = true;
	    }
	    catch(SQLException e) {}
	 }
      }
      else {
	 // dbFlag is false here, so this lookup reads the in-memory table.
	 VacmGroupAccessEntry entry = getEntry(groupName);
	 if (entry == null) {
	    // The first entry for a group creates its wrapper, keyed by the String form of the name.
	    entry = new VacmGroupAccessEntry(groupName);
	    entry.addElement(newVacmAccessEntry);
	    Object key = entry.getKey();
	    groupAccessTable.put(key, entry);
	    retValue = true;
	 }
	 else {
	    // An existing group gets the entry through addToSortedList, which returns false for a
	    // duplicate.
	    retValue = addToSortedList(entry, newVacmAccessEntry);
	 }
      }
      return retValue;
   }
   /**
    * Every value, numeric ones too, is written as a quoted literal; text fields go through
    * escapeQuotes and byte arrays are decoded with the default charset.
    */
   private String getInsertString(String groupName, VacmAccessEntry vacmAccessEntry) {
      StringBuffer insertString = new StringBuffer("INSERT INTO ");
      insertString.append(tableName);
      insertString.append(" VALUES('");
      insertString.append(escapeQuotes(groupName));
      insertString.append("','");
      insertString.append(escapeQuotes(new String(vacmAccessEntry.contextPrefix)));
      insertString.append("','");
      insertString.append(vacmAccessEntry.securityModel);
      insertString.append("','");
      insertString.append(vacmAccessEntry.securityLevel);
      insertString.append("','");
      insertString.append(vacmAccessEntry.contextMatch);
      insertString.append("','");
      insertString.append(escapeQuotes(new String(vacmAccessEntry.readView)));
      insertString.append("','");
      insertString.append(escapeQuotes(new String(vacmAccessEntry.writeView)));
      insertString.append("','");
      insertString.append(escapeQuotes(new String(vacmAccessEntry.notifyView)));
      insertString.append("','");
      insertString.append(vacmAccessEntry.storageType);
      insertString.append("','");
      insertString.append(vacmAccessEntry.userStatus);
      insertString.append("')");
      return insertString.toString();
   }
   /**
    * Removes all VacmAccessEntries from the Access table
    */
   public void removeAllEntries() {
      if (dbFlag) {
	 if (dbOps != null) {
	    try {
	       String removeString = "DELETE FROM "+tableName;
	       dbOps.updateDB(removeString);
	    }
	    catch(SQLException e) {}
	 }
      }
      else {
	 groupAccessTable.clear();
      }
   }
   public Enumeration getEnumeration() {
      Enumeration e = null;
      if (dbFlag) {
	 if (dbOps != null) {
	    Hashtable table = new Hashtable();
	    String query;
	    try {
	       query = "SELECT * FROM "+tableName;
	       ResultSet rs = dbOps.queryDB(query);
	       while(rs.next()) {
		  getEntry(table, rs);
	       }
	       rs.close();
	    }
	    catch(SQLException ex) {}
	    // The snapshot holds one wrapper per group rebuilt from all rows; a missing dbOps falls
	    // through and returns null.
	    return table.elements();
	 }
      }      
      else {
	 // Guards against a null table, for example after deSerialize read a null object.
	 if (groupAccessTable == null) {
	    groupAccessTable = new Hashtable();
	 }
	 return groupAccessTable.elements();
      }
      return e;
   }
   /**
    * Builds one VacmAccessEntry from the current row and adds it to the wrapper for its group in
    * table, creating the wrapper the first time the group appears. Numeric columns are parsed from
    * strings; any exception, such as a non-numeric value or a null column, drops the row without
    * stopping the caller's loop.
    */
   private void getEntry(Hashtable table,ResultSet rs) {
      VacmGroupAccessEntry vacmAccessEntry;
      String groupName;
      try {
	 int securityModel = Integer.parseInt(rs.getString(vaParams.getColumnName(SECURITYMODEL)));
	 byte[] contextPrefix = ((rs.getString(vaParams.getColumnName(CONTEXTPREFIX))).getBytes());
	 byte securityLevel = Byte.parseByte(rs.getString(vaParams.getColumnName(SECURITYLEVEL)));
	 VacmAccessEntry newEntry = new VacmAccessEntry(securityModel,
			contextPrefix, securityLevel);                             
         newEntry.contextMatch = Integer.parseInt(rs.getString(vaParams.getColumnName(CONTEXTMATCH)));
	 newEntry.readView = (rs.getString(vaParams.getColumnName(READVIEWNAME))).getBytes();
	 newEntry.writeView = (rs.getString(vaParams.getColumnName(WRITEVIEWNAME))).getBytes();
	 newEntry.notifyView = (rs.getString(vaParams.getColumnName(NOTIFYVIEWNAME))).getBytes();
	 newEntry.storageType = Integer.parseInt(rs.getString(vaParams.getColumnName(STORAGETYPE)));
	 newEntry.userStatus = Integer.parseInt(rs.getString(vaParams.getColumnName(ROWSTATUS)));
	 groupName = rs.getString(vaParams.getColumnName(GROUPNAME));
	 vacmAccessEntry = (VacmGroupAccessEntry)table.get(groupName);
	 if (vacmAccessEntry == null) {
	    vacmAccessEntry = new VacmGroupAccessEntry(groupName.getBytes());
	 }
	 vacmAccessEntry.addElement(newEntry);
	 // Putting the wrapper back changes nothing when it was already present and is needed when it
	 // was just created.
	 table.put(groupName, vacmAccessEntry);
      }
      catch(Exception e) {}
   }
   /**
    * add to a sorted list
    */
   private boolean addToSortedList(VacmGroupAccessEntry entry, VacmAccessEntry newEntry) {
      boolean retValue = false;
      boolean toAdd = false;
      VacmAccessEntry currEntry;
      int compareValue;
      Enumeration entries = entry.accessEntryVector.elements();
      // Keeps a group ordered by falling security model: with models [3,3,1], a model-2 entry
      // skips the first two, and 1 < 2 inserts it before index 2, giving [3,3,2,1].
      while (entries.hasMoreElements()) {
	 currEntry = (VacmAccessEntry)entries.nextElement();
	 if (currEntry.equals(newEntry)) {
	    // duplicate entry
	    return retValue;
	 }
	 else if (currEntry.securityModel == newEntry.securityModel) {
	    // Within the same model the new entry goes in front of the first one for which compareTo
	    // returns 0; otherwise the scan moves on.
	    compareValue = currEntry.compareTo(newEntry);
	    if (compareValue == 0) {
	       int index = entry.accessEntryVector.indexOf(currEntry);
	       entry.accessEntryVector.insertElementAt(newEntry,index);
	       retValue = true;
	       break;
	    }
	 }
	 else if (currEntry.securityModel < newEntry.securityModel) {
    	    int index = entry.accessEntryVector.indexOf(currEntry);
	    entry.accessEntryVector.insertElementAt(newEntry,index);
    	    retValue = true;
    	    break;
	 }
      }
      // No place was found, so the entry goes to the end; entries with the lowest model therefore
      // sit last in the vector.
      if (retValue == false) {
	 entry.addElement(newEntry);
	 retValue = true;
      }
      return retValue;
   }
   /**
    * The delete matches on group, context prefix, security model and security level only, so every
    * row sharing those four values is removed.
    */
   private String getRemoveString(String groupName, VacmAccessEntry vacmAccessEntry) {
      StringBuffer removeString = new StringBuffer("DELETE FROM ");
      removeString.append(tableName);
      removeString.append(" WHERE "+vaParams.getColumnName(GROUPNAME)+" = '");
      removeString.append(escapeQuotes(groupName));
      removeString.append("' AND "+vaParams.getColumnName(CONTEXTPREFIX)+" = '");
      removeString.append(escapeQuotes(new String(vacmAccessEntry.contextPrefix)));
      removeString.append("' AND "+vaParams.getColumnName(SECURITYMODEL)+" = '");
      removeString.append(vacmAccessEntry.securityModel);
      removeString.append("' AND "+vaParams.getColumnName(SECURITYLEVEL)+" = '");
      removeString.append(vacmAccessEntry.securityLevel);
      removeString.append("'");
      return removeString.toString();
   }
   /**
    * Removes the given VacmAccseEntry from the Access table,
    *
    * @param        vacmAccessEntry VacmAccessEntry to be removed
    * @param groupName group name
    */
   public void removeEntry(VacmAccessEntry vacmAccessEntry, byte[] groupName) {
      if (vacmAccessEntry == null || groupName == null) {
	 return;
      }
      if (dbFlag) {
	 if (dbOps != null) {
	    try {
	       dbOps.updateDB(getRemoveString(new String(groupName), vacmAccessEntry));
	    }
	    catch(Exception e) {}
	 }
      }
      else {
	 // In memory only the first entry equal to the given one is removed; the loop stops right
	 // after, so the changed vector is not enumerated further.
	 VacmGroupAccessEntry entry = getEntry(groupName);
	 if (entry != null) {
	    Enumeration entries = entry.accessEntryVector.elements();
	    VacmAccessEntry curVacmAccessEntry;
	    while (entries.hasMoreElements()) {
	       curVacmAccessEntry = (VacmAccessEntry)entries.nextElement();
	       try {
		  if (vacmAccessEntry.equals(curVacmAccessEntry)) {
		     entry.accessEntryVector.removeElement(curVacmAccessEntry);
		     // removed the last element, remove the group as well
		     if (entry.accessEntryVector.size() == 0) {
			Object key = entry.getKey();
			groupAccessTable.remove(key);
		     }
		     break;
		  }
	       }
	       catch(Exception e) {}
	    }
	 }
      }
   }
   /**
    * Retrieves the VacmGroupAccessEntry for the given group name
    *
    * @return            returns null if get didn't succeed else returns the
    *		    VacmGroupAccessEntry that holds the entries of the given groupName
    */
   public VacmGroupAccessEntry getEntry(byte[] groupName) {
      VacmGroupAccessEntry entry = null;
      if (groupName != null) {
	 if (dbFlag) {
	    if (dbOps != null) {
	       String sGroupName = new String(groupName);
	       String query;
	       try {
		  query = "SELECT * FROM "+tableName+
		     " WHERE "+vaParams.getColumnName(GROUPNAME)+" = '"+escapeQuotes(sGroupName)+"'";
		  ResultSet rs = dbOps.queryDB(query);
		  // All rows of the group are merged into one wrapper; null is returned when no row
		  // matches or the query fails.
		  Hashtable table = new Hashtable();
		  while(rs.next()) {
		     getEntry(table, rs);
		  }
		  rs.close();
		  entry = (VacmGroupAccessEntry)table.get(sGroupName);
	       }
	       catch(SQLException e) {}
	    }
	 }
	 else {
	    // Same key form as VacmGroupAccessEntry.getKey.
	    Object key = VacmGroupAccessEntry.getKey(groupName);
	    entry = (VacmGroupAccessEntry)groupAccessTable.get(key);
	 }
      }
      return entry;
   }
   /**
    * Writes only the in-memory table; IOExceptions are logged with their text.
    */
   public void serialize(ObjectOutputStream os) {
      try {
	 os.writeObject(groupAccessTable);
      }
      catch(IOException e) {
	 SnmpVacm.logErrorMessage("Exception occurred during serialization"+e.toString());
      }   
   }
   
   public void deSerialize(ObjectInputStream os) {
      try {
	 // Replaces the in-memory table; if reading fails the old table is kept and the error logged.
	 groupAccessTable = (Hashtable)os.readObject();
      }
      catch(Exception e) {
	 SnmpVacm.logErrorMessage("Exception occurred during serialization"+e.toString());
      }
   }
}
