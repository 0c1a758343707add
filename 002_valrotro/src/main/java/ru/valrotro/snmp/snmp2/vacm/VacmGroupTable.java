/*
 * Keeps the mapping from a security model and security name to a group entry, either in an
 * in-memory Hashtable or in a database table, chosen by the flag set through setV3DatabaseFlag.
 * Each public operation checks that flag and then either edits the Hashtable by the entry's key,
 * or builds an SQL statement and passes it to the DatabaseOperations object, whose table
 * parameters supply the table and column names. Database rows are turned back into entries by
 * getVacmGroupEntry, which parses the numeric columns. serialize and deSerialize move only the
 * Hashtable, so rows held in the database never travel in that stream.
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
 * Class VacmGroupTable implements methods to manage
 * group table.
 * @see ru.valrotro.snmp.snmp2.vacm.VacmGroupEntry
 */

public class VacmGroupTable {
    /**
     * Positions passed to getColumnName to find the names of the five stored columns;
     * getInsertValueString writes its values positionally in this same order, so the table's
     * columns must follow it too.
     */
    static final int SECURITYMODEL = 0;
    static final int SECURITYNAME = 1;
    static final int GROUPNAME = 2;
    static final int STORAGETYPE = 3;
    static final int GROUPSTATUS = 4;

    /**
     * Used only when dbFlag is false and keyed by the entries' own keys; deSerialize replaces the
     * whole table.
     */
    Hashtable groupHashTable = new Hashtable();
    private String tableName = "VACMSECURITYTOGROUPTABLE";
    private DatabaseOperations dbOps = null;
    private DatabaseTableParams vsgParams = null;
    private boolean dbFlag = false;

    /**
     * Sets dbOps and vsgParams together, so the dbOps null checks in the other methods also cover
     * their later use of vsgParams; the table name from the parameters replaces the default.
     */
    void setDBOperations(DatabaseOperations dbOps) {
    	this.dbOps = dbOps;  
	vsgParams = dbOps.getTableParams(3);
 	tableName = vsgParams.getTableName();
    }

    /**
     * When true, every operation works on the database and leaves the Hashtable untouched; when
     * false, the reverse.
     */
    void setV3DatabaseFlag(boolean v3DatabaseFlag) {
        this.dbFlag = v3DatabaseFlag;
    }


    /**
     * Constructor. Creates a Group table of default size.
    */

    VacmGroupTable() {
    }


    /**
     * This method add the entry to the Group table.
     * @param VacmGroupEntry Entry to add
     * @return boolean true : Entry added successfully
     *                 false: Entry not added
    */

    public boolean addEntry(VacmGroupEntry grEntry) {
        boolean returnValue = false;
        // Entries whose security model is zero or negative are refused in both modes.
        if ((grEntry != null) && (grEntry.getSecurityModel() > 0)) {
            if (dbFlag) {
                if (dbOps != null) {
                    try {
                        // No duplicate check is made in database mode; true means only that
                        // updateDB returned without an SQLException, and a failed insert is
                        // swallowed so the method returns false.
                        dbOps.updateDB(getInsertValueString(grEntry));
                        returnValue = true;
                    } catch (SQLException e) {
                          //error
                    }
                }   
            } else {
                Object key = grEntry.getKey();
                // An entry already stored under the same key is kept, and the new one is refused
                // with false.
                if (groupHashTable.get(key) == null) {
                    groupHashTable.put(key, grEntry);
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // For example a'b becomes a''b.
        return value.replace("'", "''");
    }

    /**
     * Every value is quoted, so security model 3 is written as '3'; the byte-array names become
     * Strings in the platform default charset, and getVacmGroupEntry turns them back with getBytes
     * in that same charset.
     */
    private String getInsertValueString(VacmGroupEntry grEntry) {
        StringBuffer defaultString = new StringBuffer("INSERT INTO ");
        defaultString.append(tableName);
        defaultString.append(" VALUES(");
        defaultString.append("'").append(grEntry.getSecurityModel()).append("',");
        defaultString.append("'").append(escapeSql(new String(grEntry.getSecurityName()))).append("',");
        defaultString.append("'").append(escapeSql(new String(grEntry.getVacmGroupName()))).append("',");
        defaultString.append("'").append(grEntry.getVacmGroupStorageType()).append("',");
        defaultString.append("'").append(grEntry.getVacmGroupStatus()).append("')");
        return defaultString.toString();
    }


    /**
     * This method removes the all entries from the Group table.
    */

    public void removeAllEntries() {
        // Database mode deletes every row and leaves the Hashtable as it is; a failed delete is
        // ignored.
        if (dbFlag) {
            if (dbOps != null) {
                try {
                    dbOps.updateDB("DELETE FROM " + tableName);
                } catch (SQLException e) {
                    // error
                }
            }   
        } else {
            groupHashTable.clear();
        }
    }


    /**
     * This method returns the group entry from Group table.
     * @param VacmSecurityModel 
     * @param VacmSecurityName
     * @return VacmGroupEntry The Group entry if found or returns null
     *                        if not found.
     */

    public VacmGroupEntry getEntry(int securityModel, byte[] securityName)  {
        VacmGroupEntry grEntry = null;
        // A null security name gives null in both modes without touching either store.
        if (securityName != null) {
            if(dbFlag) {
                if (dbOps != null) {
                    try {
                        String sqlString = "SELECT * FROM " + tableName +
                            " WHERE " + vsgParams.getColumnName(SECURITYMODEL) + " = '" +
                            securityModel + "' AND " +
                            vsgParams.getColumnName(SECURITYNAME) + " = '" +
                            escapeSql(new String(securityName)) + "'";
                        ResultSet rs = dbOps.queryDB(sqlString);
                        // Only the first matching row is used.
                        if (rs.next()) {
                            grEntry = getVacmGroupEntry(rs);
                        }
                        rs.close();
                    } catch(SQLException e) {
                        // A query failure or an unparsable row ends as null, the same result as
                        // not found.
                        grEntry = null;
                    }
                }
            } else {
                // The lookup relies on the static getKey giving a key equal to the one the entry's
                // own getKey produced when it was added.
                Object key = VacmGroupEntry.getKey(securityModel, securityName);
                grEntry = (VacmGroupEntry)groupHashTable.get(key);
            }
        }
        return grEntry;
    }


    /**
     * Reads each column by the name vsgParams gives for it; a non-numeric security model, storage
     * type or status is rethrown as an SQLException carrying the bad text, so callers treat it
     * like any other database error.
     */
    private VacmGroupEntry getVacmGroupEntry(ResultSet rs)
                                     throws SQLException {
        VacmGroupEntry grEntry = null;
        boolean failed = false;
        String value = null;
        int secModel = 0;

        try {
            value = rs.getString(vsgParams.getColumnName(SECURITYMODEL));
            secModel = Integer.parseInt(value);
        } catch(NumberFormatException e) {
            throw new SQLException("Invalid SecurityModel: " + value);        
        }

        value = rs.getString(vsgParams.getColumnName(SECURITYNAME));
        grEntry = new VacmGroupEntry(secModel, value.getBytes());

        value = rs.getString(vsgParams.getColumnName(GROUPNAME));
        grEntry.setVacmGroupName(value.getBytes());

        value = rs.getString(vsgParams.getColumnName(STORAGETYPE));
        try { 
            grEntry.setVacmGroupStorageType(Integer.parseInt(value));
        } catch(NumberFormatException e) {
            throw new SQLException("Invalid StorageType: " + value);
        }

        value = rs.getString(vsgParams.getColumnName(GROUPSTATUS));
        try {
            grEntry.setVacmGroupStatus(Integer.parseInt(value));
        } catch(NumberFormatException e) {
            throw new SQLException("Invalid GroupStatus: " + value);
        }           

        return grEntry;
    }


    /**
     * This method gets the enumeration of VacmGroupEntry from
     * Group table.
     * @see ru.valrotro.snmp.snmp2.vacm.VacmGroupEntry
     * @return Enumeration Enumeration of the VacmGroupEntry.
     */

    public Enumeration getEnumeration() {
        Enumeration returnValue = null;
        if (dbFlag) {
            Vector vector = new Vector();
            if (dbOps != null) {
                try {
                    ResultSet rs = dbOps.queryDB("SELECT * FROM " + tableName);
                    // An SQLException, including a bad row reported by getVacmGroupEntry, ends the
                    // scan, and the entries read before it are still returned.
                    while (rs.next()) {
                        vector.addElement(getVacmGroupEntry(rs));
                    }
                    rs.close();
                } catch(SQLException e) {
                    //error
                }
            }       
            // The database result is a snapshot taken at call time, so later changes to the table
            // do not show in it.
            returnValue = vector.elements();
        } else {
            // Memory mode enumerates the live Hashtable.
            returnValue = groupHashTable.elements();
        }
        return returnValue;
    }


    /**
     * This method removes the entry from the Group table.
     * @see ru.valrotro.snmp.snmp2.vacm.VacmGroupEntry
     * @param VacmSecurityModel
     * @param VacmSecurityName
    */

    public void removeEntry(int securityModel, byte[] securityName) {
        Object key = VacmGroupEntry.getKey(securityModel, securityName);
        if (dbFlag) {
            if (dbOps != null) {
                try {
                    // Deletes every row with this model and name; a failure is ignored and the
                    // caller is told nothing.
                    String sqlString = "DELETE FROM " + tableName +
                        " WHERE " + vsgParams.getColumnName(SECURITYMODEL) + " = '" +
                        securityModel + "' AND " + 
                        vsgParams.getColumnName(SECURITYNAME) + " = '" +
                        escapeSql(new String(securityName)) + "'";
                    dbOps.updateDB(sqlString);
                } catch(SQLException e) {
                    //error
                }
            }
        } else {
            // Removing a key that is not present does nothing.
            groupHashTable.remove(key);
        }
    }


    /**
     * This method removes the entry from the Group table.
     * @see ru.valrotro.snmp.snmp2.vacm.VacmGroupEntry
     * @param VacmGroupEntry
     */

    public void removeEntry(VacmGroupEntry grEntry) {
        if (grEntry != null) {
            // Removal uses only the entry's security model and security name.
            removeEntry(grEntry.getSecurityModel(),
                        grEntry.getSecurityName());
        }
    }


    /**
     * Writes the group table to the given stream.
     */

    public void serialize(ObjectOutputStream out) {
          try {
              // Only the Hashtable is written, so in database mode the stream holds the in-memory
              // table and not the database rows.
              out.writeObject(groupHashTable);
          } catch(IOException ioe) {
              SnmpVacm.logErrorMessage("Exception occurred during serialization" + ioe.toString());
          }
    }

    public void deSerialize(ObjectInputStream in) {
          try {
              // On any failure, including a stream object that is not a Hashtable, the previous
              // table stays in place and the error is logged.
              groupHashTable = (Hashtable)in.readObject();
          } catch(Exception ioe) {
              SnmpVacm.logErrorMessage("Exception occurred during serialization" + ioe.toString());
          }
    }
}
