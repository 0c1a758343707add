/*
 * Holds view tree families grouped by view name, either in an in-memory Hashtable of
 * VacmViewTreeEntry objects or in a database table with one row per family, chosen by the flag
 * from setV3DatabaseFlag. In database mode each query result is rebuilt into fresh entries by the
 * private row reader, which groups rows by view name and orders families with addToSortedList, the
 * same method the in-memory add uses. Subtrees are stored as dotted text made by getOidString and
 * parsed back by getSubTree. Adds and removes must pass back the current value of a static counter
 * read with getSpinLock, and each accepted call advances it.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;

/**
 * Class VacmViewTreeTable implements methods to manage
 * VacmViewTree Table.
 * @see ru.valrotro.snmp.snmp2.vacm.VacmViewTreeEntry
*/


public class VacmViewTreeTable {
    /**
     * Column positions for getColumnName; getInsertString writes its values positionally in this
     * same order.
     */
    static final int VIEWNAME = 0;
    static final int SUBTREE = 1;
    static final int MASK = 2;
    static final int TYPE = 3;
    static final int STORAGETYPE = 4;
    static final int STATUS = 5;

    /**
     * Memory-mode store from view-name key to VacmViewTreeEntry; deSerialize replaces it whole.
     */
    Hashtable familyTable = new Hashtable();
    private DatabaseOperations dbOps = null;
    private DatabaseTableParams vvtParams = null;
    private boolean dbFlag = false;
    private String tableName = "VACMVIEWTREEFAMILYTABLE";
    /**
     * Static, so one counter is shared by every instance of this class.
     */
    static int spinLock = 0;

    void setDBOperations(DatabaseOperations dbOps) {
        // Sets dbOps and vvtParams together, so the dbOps null checks elsewhere also cover
        // vvtParams; the table name from the parameters replaces the default.
        this.dbOps = dbOps;
	vvtParams = dbOps.getTableParams(5);
	tableName =  vvtParams.getTableName();
    }

    void setV3DatabaseFlag(boolean v3DatabaseFlag) {
        dbFlag = v3DatabaseFlag;        
    }

   /**
    * Constructor. Creates a ViewTree table of default size.
   */

    VacmViewTreeTable() {        
    }

    public int getSpinLock(){
        return spinLock;
    }

    public Enumeration getEnumeration() {
        Enumeration returnValue = null;
        if (dbFlag) {
            // Database mode rebuilds every view from all rows into a fresh Hashtable, so the
            // result is a snapshot; a query failure ends the scan and returns whatever was grouped
            // before it.
            Hashtable hashTable = new Hashtable();
            if (dbOps != null) {
                try {
                    ResultSet rs = dbOps.queryDB("SELECT * FROM " + tableName);
                    while (rs.next()) {
                        getEntry(hashTable, rs);
                    }
                    rs.close();
                } catch(SQLException e) {
                    //error
                }
            } 
            returnValue = hashTable.elements();          
        } else { 
            // Memory mode enumerates the live table.
            returnValue = familyTable.elements();
        }
        return returnValue;
    } 

   /**
    * This method removes the all entries from the ViewTree table.
   */

    public void removeAllEntries() {
        if (dbFlag) {
            if (dbOps != null) {
                try {
                    // Deletes every row and leaves familyTable as it is; a failure is ignored.
                    dbOps.updateDB("DELETE FROM " + tableName);
                } catch (SQLException e) {
                    // error
                }
            }
        } else {
            familyTable.clear();
        }
    }

   /**
    * This method add the entry to the ViewTree table.
      This method uses a spinlock.
    * @param VacmFamilyEntry Entry to add
    * @param VacmFamilyViewName
    * @param spinLock
    * @return boolean true : Entry added successfully
    *                 false: Entry not added
   */

    public synchronized boolean addEntry(VacmFamilyEntry fEntry, byte[] viewName, int lock) {
      boolean returnValue = false;
      // The call goes ahead only when lock equals the counter: with the counter at 4, a caller
      // passing 4 proceeds and the counter becomes 5, so a second caller still holding 4 gets
      // false. The counter advances before the add is tried, so a refused duplicate still uses up
      // the value.
      if (lock == spinLock && viewName !=null && fEntry !=null) {
          spinLock++;
          if (dbFlag) {
              if (dbOps != null) {
                  try {
                      VacmViewTreeEntry vvtEntry = null;
                      // A row with the same view name and dotted subtree text blocks the insert,
                      // so a duplicate returns false.
                      vvtEntry = getEntry(new String(viewName), 
                          getOidString(fEntry.familySubTree));
                      if (vvtEntry==null) { 
                          // True means updateDB returned without an SQLException.
                          dbOps.updateDB(getInsertString(fEntry));
                          returnValue = true;
                      }
                  } catch(SQLException e) {
                      // error
                  }
              }
 
          } else {
              // The first family for a view creates its VacmViewTreeEntry; later ones go through
              // addToSortedList, which refuses a family equal to one already held.
              VacmViewTreeEntry vvtEntry = getEntry(viewName);
              if (vvtEntry == null) {
                  vvtEntry = new VacmViewTreeEntry(viewName);
                  vvtEntry.addElement(fEntry);
                  Object key = vvtEntry.getKey();
                  familyTable.put(key,vvtEntry);
                  returnValue = true;
              } else {
                  returnValue = addToSortedList(vvtEntry, fEntry);
              }
          }
      }
      return returnValue;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * Fetches one family row by view name and dotted subtree and returns it wrapped in a
     * VacmViewTreeEntry holding only that family; it is called only after addEntry has checked
     * dbOps, and any SQL failure counts as not found.
     */
    private VacmViewTreeEntry getEntry(String viewName, String subTree) {
        VacmViewTreeEntry returnValue = null;
        try {
            String sqlText = "SELECT * FROM " + tableName + " WHERE " +
                vvtParams.getColumnName(VIEWNAME) + " = '" + escapeSql(viewName) + "' AND " +
                vvtParams.getColumnName(SUBTREE) + " = '" + escapeSql(subTree) + "'";
            ResultSet rs = dbOps.queryDB(sqlText);
            Hashtable hashTable = new Hashtable();
            if (rs.next()) {
                getEntry(hashTable, rs);
                returnValue = (VacmViewTreeEntry)hashTable.get(viewName);
            }
            rs.close();
        } catch(SQLException e) {
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Turns the current row into a VacmFamilyEntry and adds it to the entry for that row's view
     * name in htable, creating one when absent, so calling it once per row groups a result set by
     * view. Any failure while reading or parsing a column is swallowed, and the row then adds
     * nothing.
     */
    private void getEntry(Hashtable htable, ResultSet rs) {
        VacmViewTreeEntry viewTreeEntry = null;            
        try {
            String viewName = rs.getString(vvtParams.getColumnName(VIEWNAME));
            viewTreeEntry = (VacmViewTreeEntry)htable.get(viewName);
            if (viewTreeEntry == null) {
                viewTreeEntry = new VacmViewTreeEntry(viewName.getBytes());
            }
            String defaultValue = rs.getString(vvtParams.getColumnName(SUBTREE));
            int[] subTree = getSubTree(defaultValue);
            VacmFamilyEntry fEntry = new VacmFamilyEntry(viewName.getBytes(), subTree);
            defaultValue = rs.getString(vvtParams.getColumnName(MASK));
            fEntry.familyMask = defaultValue.getBytes();

            defaultValue = rs.getString(vvtParams.getColumnName(TYPE));
            fEntry.familyType = Integer.parseInt(defaultValue);

            defaultValue = rs.getString(vvtParams.getColumnName(STORAGETYPE));
            fEntry.storageType = Integer.parseInt(defaultValue);

            defaultValue = rs.getString(vvtParams.getColumnName(STATUS));
            fEntry.familyStatus = Integer.parseInt(defaultValue);

            addToSortedList(viewTreeEntry, fEntry);
            htable.put(viewName, viewTreeEntry);
        } catch(Exception e) {
            //ignore
        }
    }

    private int[] getSubTree(String oidString) {
        Object returnValue = null;
        try {
            StringTokenizer st = new StringTokenizer(oidString, ".");
            int[] subTree = new int[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                subTree[i++] = Integer.parseInt(st.nextToken());
            }
            returnValue = subTree;
        } catch(Exception ex) {
            returnValue = null;
        }
        return (int[]) returnValue;
    } 
 
    /**
     * Writes each arc after a dot, so {1, 3, 6} becomes .1.3.6 and an empty array becomes an empty
     * string; this text is what the subtree column stores and what lookups and deletes match
     * against.
     */
    private String getOidString(int[] subTree) {
        StringBuffer tmpStr = new StringBuffer();
        for (int i = 0; i < subTree.length; i++) {
            tmpStr.append(".");
            tmpStr.append(subTree[i]);
        }
        return tmpStr.toString();
    }

    /**
     * Positional INSERT with every value quoted, in the order view name, subtree, mask, type,
     * storage type, status; the mask bytes go in as text in the platform charset, and the row
     * reader turns them back with getBytes.
     */
    private String getInsertString(VacmFamilyEntry familyEntry) {
        StringBuffer defaultString = new StringBuffer("INSERT INTO ");
        defaultString.append(tableName);
        defaultString.append(" VALUES('");
        defaultString.append(escapeSql(new String(familyEntry.familyViewName)));
        defaultString.append("','");
        defaultString.append(getOidString(familyEntry.familySubTree));
        defaultString.append("','");
        defaultString.append(escapeSql(new String(familyEntry.familyMask)));
        defaultString.append("','");
        defaultString.append(familyEntry.familyType);
        defaultString.append("','");
        defaultString.append(familyEntry.storageType);
        defaultString.append("','");
        defaultString.append(familyEntry.familyStatus);
        defaultString.append("')");
        return defaultString.toString();        
    }    

   /**
    * This method returns the VacmViewTreeEntry from ViewTree table.
    * @param VacmFamilyViewName
    * @return VacmViewTreeEntry The ViewTree entry if found or returns null
    *                        if not found.
   */

   public VacmViewTreeEntry getEntry(byte[] viewName)   {
       VacmViewTreeEntry viewTreeEntry = null;
       if (viewName != null) {
           // Database mode reads every row for the view and rebuilds one VacmViewTreeEntry whose
           // families are ordered by addToSortedList; a query failure gives null.
           if (dbFlag) {
               if (dbOps != null) {
                   String viewNameString = new String(viewName);
                   try {
                       String sqlText = "SELECT * FROM " + tableName + " WHERE " +
                           vvtParams.getColumnName(VIEWNAME) + " = '" + escapeSql(viewNameString) + "'";
                       ResultSet rs = dbOps.queryDB(sqlText);
                       Hashtable hashTable = new Hashtable();
                       while (rs.next()) {
                           getEntry(hashTable, rs);
                       }
                       rs.close();
                       viewTreeEntry = (VacmViewTreeEntry)hashTable.get(viewNameString);
                   } catch(SQLException e) {
                       //error
                   }
               }
           } else {
               // Memory mode returns the stored entry itself, so changes to its family list change
               // the table.
               Object key = VacmViewTreeEntry.getKey(viewName);
               viewTreeEntry = (VacmViewTreeEntry)familyTable.get(key);
           } 
       }
       return viewTreeEntry;
   }


   /**
    * This method removes the entry from the ViewTree table.
      This method uses the spinlock.
    * @param VacmFamilyEntry 
    * @param VacmFamilyViewName
    * @param spinLock
    * @return boolean
   */
 
    public synchronized boolean removeEntry(VacmFamilyEntry fEntry, byte[] viewName, int lock) {
        boolean returnValue = false;
        // The counter rule of addEntry applies here too: the value must match, and it is used up
        // even when nothing is removed.
        if ((lock == spinLock) && (fEntry !=null && viewName !=null)) {
            spinLock++;
            if (dbFlag) {
                if (dbOps != null) {
                    try {
                        String sqlText = "DELETE FROM " + tableName + " WHERE " +
                            vvtParams.getColumnName(VIEWNAME) + " = '" +
                            escapeSql(new String(viewName)) + "' AND " +
                            vvtParams.getColumnName(SUBTREE) + " = '" +
                            getOidString(fEntry.familySubTree) + "'";

                        // True means updateDB did not throw, whether or not any row matched.
                        dbOps.updateDB(sqlText);
                        returnValue = true;
                    } catch(SQLException e) {
                        //error
                    }
                }
            } else {
                VacmViewTreeEntry viewTreeEntry = getEntry(viewName);
                if (viewTreeEntry != null) {
                    VacmFamilyEntry familyEntry;
                    Enumeration familyEntries = viewTreeEntry.familyVector.elements();
                    while (familyEntries.hasMoreElements()) {
                        familyEntry = (VacmFamilyEntry)familyEntries.nextElement();
                        // Families are matched with equals; once a view has no families left, its
                        // key is dropped from familyTable, so getEntry returns null for that view
                        // afterwards.
                        if (fEntry.equals(familyEntry)) {
                            viewTreeEntry.familyVector.removeElement(familyEntry);
                            returnValue = true;
                            if (viewTreeEntry.familyVector.size() == 0) {
                                familyTable.remove(viewTreeEntry.getKey());
                            }
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Scans the view's families in order: a family equal to fEntry ends the scan with false;
     * otherwise fEntry is inserted just before the first family for which compareLexicographically
     * on that family's subtree is positive, and appended at the end if there is none. The order
     * this keeps is the order isInMibView relies on.
     */
    private boolean addToSortedList(VacmViewTreeEntry vvtEntry, VacmFamilyEntry fEntry) {
        VacmFamilyEntry familyEntry;
        int index;

        Enumeration familyEntriesEnumeration = vvtEntry.familyVector.elements();
        while (familyEntriesEnumeration.hasMoreElements()) {
            familyEntry = (VacmFamilyEntry) familyEntriesEnumeration.nextElement();
            if (familyEntry.equals(fEntry)) {
                return false;
            } else {
                if (fEntry.compareLexicographically(familyEntry.familySubTree) > 0) {
                    index = vvtEntry.familyVector.indexOf(familyEntry);
                    vvtEntry.familyVector.insertElementAt(fEntry, index);
                    return true;
                }
            }
        }
        vvtEntry.familyVector.addElement(fEntry);
        return true;
    }

    public void serialize(ObjectOutputStream out) {
          try {
              // Only familyTable is written; database rows and the static counter are not.
              out.writeObject(familyTable);
          } catch(IOException ioe) {
              SnmpVacm.logErrorMessage("Exception occurred during serialization");
          }
    }

    public void deSerialize(ObjectInputStream in) {
          try {
              // On any failure the previous table stays in place, and only a generic message is
              // logged.
              familyTable = (Hashtable)in.readObject();
          } catch(Exception ioe) {
              SnmpVacm.logErrorMessage("Exception occurred during serialization");
          }
    }
}
