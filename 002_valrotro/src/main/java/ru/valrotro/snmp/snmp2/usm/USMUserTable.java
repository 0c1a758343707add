/*
 * Stores SNMPv3 USM user entries in one of two places: an in-memory Hashtable keyed by each
 * entry's key, or a SQL table whose column names come from DatabaseTableParams, indexed by the
 * column constants below. The database flag and an attached DatabaseOperations pick the place.
 * Lookups and enumeration read the database in database mode, and adds and removes touch both
 * stores. Rows become entries through getEntry(ResultSet), and entries become rows through
 * addEntry(USMUserEntry) and insertValues. Binary values are kept as lowercase hex, and secrets
 * can be encrypted first. setDBOperations must run before any database-mode call, because the
 * table parameters come from it. The in-memory table can also be saved to and loaded from a file
 * or a caller's object stream.
 */
package ru.valrotro.snmp.snmp2.usm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.common.utils.StringEncrypter;
import ru.valrotro.snmp.snmp2.SecurityModelEntry;
import ru.valrotro.snmp.snmp2.SecurityModelTable;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;

/**
 * User table for the USM security model. Which store is used depends on dBaseFlag and on whether
 * dbOps is set, so the same call can hit memory or SQL.
 */
public class USMUserTable extends SecurityModelTable

implements Serializable {

    /**
     * Maps each entry's key, as returned by getKey, to its USMUserEntry. In memory mode it is the
     * only store. In database mode addEntry and removeEntry still update it, but getEntry and
     * getEnumeration skip it and query the table instead.
     */
    Hashtable userTable = new Hashtable();

    /**
     * Relative path, so serialize() and deSerialize() read and write this file in the process's
     * current working directory.
     */
    static final String serUserFileName = "UserEntry.ser";

    /**
     * Supplies queries, updates, table parameters and the encryption setting. Every database
     * branch checks this for null first.
     */
    DatabaseOperations dbOps = null;

    /**
     * Names of the user table and its columns, fetched from table parameters index 1 in
     * setDBOperations.
     */
    DatabaseTableParams usmParams = null;

    /**
     * Names of the engine table and its columns, fetched from table parameters index 0. They are
     * looked up by name strings, not by the index constants.
     */
    DatabaseTableParams engParams = null;

   /**
    * The column indexes below, 0 to 17, give both the column-name lookup in usmParams and each
    * value's position in the 18-element array that insertValues turns into a positional INSERT.
    * Renumbering them changes the column order that is written.
    */
   static final int DBKEY = 0;

   static final int HOST = 1;

   static final int PORT = 2;

   static final int ENGINENAME = 3;

   static final int ENGINEID = 4;

   static final int USERNAME = 5;

   static final int SECURITYLEVEL = 6;

   static final int SECURITYNAME = 7;

   static final int AUTHPROTOCOL = 8;

   static final int AUTHPASSWORD = 9;

   static final int AUTHKEY = 10;

   static final int PRIVPROTOCOL = 11;

   static final int PRIVPASSWORD = 12;

   static final int PRIVKEY = 13;

   static final int ENGINETIME = 14;

   static final int ENGINEBOOTS = 15;

   static final int LATESTRCVDENGTIME = 16;

   static final int LOCALTIME = 17;



    /**
     * When true, and dbOps is set, the database is the source of truth for lookups and
     * enumeration. When false, only userTable is used.
     */
    boolean dBaseFlag = false;

    boolean v3ConfigFlag = false;


    /**
     * Kept only for callers through the setter and getter below. Nothing else in this class reads
     * it.
     */
    boolean alwaysSyncDiscovery = false;

/**
 * Must be called before database mode is used. A null argument clears both parameter objects, so
 * later database branches that only check dbOps stay consistent.
 */
protected void setDBOperations(DatabaseOperations dbOperations)
	{
		this.dbOps = dbOperations;
		if(this.dbOps != null){
			usmParams = this.dbOps.getTableParams(1);
			engParams = this.dbOps.getTableParams(0);
		}else{
			usmParams = null;
			engParams = null;
		}
	}


    /**
     * In memory mode returns a live enumeration over userTable. In database mode it runs SELECT *
     * on the user table and returns an enumeration over a new Vector, so later changes to the
     * table do not show up in it.
     */
    public  Enumeration getEnumeration() {
        if(!isV3DatabaseFlag())
            return userTable.elements();

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = SnmpUtils.getString("entering");
            USMUtils.debugLogging("getEnum", "USMUserTable", debugMessage);
        }

        // Collects the converted rows so the result is a snapshot of the table at query time.
        Vector entryVector = new Vector();
        ResultSet rset = null;
        try {
            String query = null;

            if(dbOps != null)
            {
                String tableName = usmParams.getTableName();
                String select = "SELECT * FROM "+ tableName;
                rset = dbOps.queryDB(select);
            }

            USMUserEntry entry = null;
            // getEntry(ResultSet) returns null for rows with no username or with values it cannot
            // decode. Such rows are left out of the result rather than stopping the loop.
            while(rset.next())
            {
                entry = getEntry(rset);
                if(entry != null)
                    entryVector.addElement(entry);
            }
            rset.close();
        } catch (SQLException e) {
            String debugMessage = SnmpUtils.getString("Unable to get entry : ")+" "+e.getMessage();
            if(debugFlag)
                USMUtils.debugLogging("getEnum", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);
        }

         if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("getEnum", "USMUserTable", endTime-startTime);
        }

        if(debugFlag)
        {
            String debugMessage = SnmpUtils.getString("returning.");
            USMUtils.debugLogging("getEnum", "USMUserTable", debugMessage);
        }
        return entryVector.elements();
    }


    /**
     * Clears memory first and then, in database mode, deletes every row of the user table. If the
     * delete fails, memory stays empty while the rows remain.
     */
    public void removeAllEntries(){
        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = SnmpUtils.getString("entering");
            USMUtils.debugLogging("removeAllEntries", "USMUserTable", debugMessage);
        }

        // Cleared in both modes, so a memory-mode table is emptied even though no SQL runs.
        userTable.clear();
        if(isV3DatabaseFlag()) {
            try {
                if(dbOps != null){
                    String tableName  = usmParams.getTableName();
                    String delete = "DELETE FROM "+tableName;
                    dbOps.updateDB(delete);
                }
            }catch(SQLException e) {
                StringBuffer messageBuffer = new StringBuffer(SnmpUtils.getString("Unable to delete the entries"));
                messageBuffer.append(" : ").append(e.getMessage());
                String debugMessage = messageBuffer.toString();
                if(debugFlag)
                    USMUtils.debugLogging("removeAllEntries", "USMUserTable", debugMessage);
                SnmpAPI.debugPrintHigh(debugMessage);
            }
        }
        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("removeAllEntries", "USMUserTable", endTime-startTime);
        }
        if(debugFlag)
        {
            String debugMessage = SnmpUtils.getString("entering.");
            USMUtils.debugLogging("removeAllEntries", "USMUserTable", debugMessage);
        }
    }


    public Vector getHashTableEntry(String hostName, int port) {
        Vector entries = new Vector();

        // A null host returns an empty Vector rather than failing in the comparisons below.
        if(hostName == null)
            return entries;

        // Resolution happens only in host/port mode, because name mode compares the raw string
        // with engine names.
        if(port !=-1) {
            try {
                InetAddress address = InetAddress.getByName(hostName);
                hostName = address.getHostAddress();
            } catch (UnknownHostException ue) {
                // An unresolvable host gives an empty result. Any other Throwable is swallowed,
                // and the unresolved name is used as given.
                return entries;
            } catch (Throwable ne) {
            }
        }
        InetAddress inetAddress = null;
        SnmpEngineEntry engineEntry = null;
        String engineName = null;
        Enumeration e = userTable.elements();
        while(e.hasMoreElements())
        {

            USMUserEntry userEntry = (USMUserEntry)e.nextElement();
            engineEntry = userEntry.getEngineEntry();

            // User entries with no engine entry can match neither mode and are skipped.
            if(engineEntry != null)
            {
                if(port != -1)
                {

                    if(hostName.equals(engineEntry.getRemoteHost()) && engineEntry.getRemotePort() == port)
                        entries.addElement(userEntry);
                }
                else
                {

                    engineName = engineEntry.getEngineName();
                    if(hostName.equals(engineName))
                        entries.addElement(userEntry);
                }
            }
        }
        return entries;

    }


    /**
     * Goes through getEnumeration, so in database mode it searches the rows of the table, not
     * userTable. There is no -1 wildcard here, and the port must match exactly. If the name cannot
     * be resolved, or a SecurityException occurs, the given name is compared unchanged.
     */
    public Vector getEntries(String hostName, int port) {
        Vector entries = new Vector();
        String hostname = "";
        try{
            InetAddress inetAddr = InetAddress.getByName(hostName);
            hostname = inetAddr.getHostAddress();
        }catch(UnknownHostException e){
            hostname = hostName;
        }catch(SecurityException se){
            hostname = hostName;
        }
        Enumeration e = getEnumeration();
        while(e.hasMoreElements())
        {
            USMUserEntry userEntry = (USMUserEntry)e.nextElement();
            // A match needs an engine entry whose remote host equals the resolved address text and
            // whose port equals the argument.
            if( userEntry.getEngineEntry() != null && userEntry.getEngineEntry().getRemoteHost().equals(hostname) && userEntry.getEngineEntry().getRemotePort() == port){
                entries.addElement(userEntry);
            }
        }
        return entries;
    }

    /**
     * Chooses the store for later calls. Switching it does not copy data between memory and the
     * database; writeToDatabase and readFromDatabase do that.
     */
    public void setV3DatabaseFlag(boolean flag)
    {
        this.dBaseFlag = flag;
     }

    public boolean isV3DatabaseFlag() {
        return dBaseFlag;
    }

    public void setV3ConfigFlag(boolean flag)
    {
        this.v3ConfigFlag = flag;
    }

	
	public void setAlwaysSyncDiscovery(boolean flag)
	{
		this.alwaysSyncDiscovery = flag;
	}

	public boolean isAlwaysSyncDiscovery(){
		return this.alwaysSyncDiscovery;
	}


    /**
     * The entry must be a USMUserEntry, because the casts throw ClassCastException otherwise.
     * Entries with a null user name or engine ID are refused with false before any store is
     * touched.
     */
    public boolean addEntry(SecurityModelEntry entry)
    {

        if(entry == null || ((USMUserEntry)entry).userName == null || ((USMUserEntry)entry).engineID == null)
            return false;

        boolean result = false;

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if( debugFlag)
        {
            String debugMessage = SnmpUtils.getString("entering");
            USMUtils.debugLogging("addEntry1", "USMUserTable", debugMessage);
        }

        USMUserEntry userEntry = (USMUserEntry) entry;


        // Existence is checked through getEntry(Object), so in database mode "already present"
        // means a row with this key exists, even if userTable lacks it.
        Object key = entry.getKey();
        USMUserEntry oldEntry = (USMUserEntry)getEntry(key);
        if(oldEntry == null) {
            // New key: stored in memory, then inserted as a full row in database mode. The result
            // then reflects only whether the insert succeeded.
            userTable.put(key, entry);
            result = true;
            if(isV3DatabaseFlag() && dbOps != null){
                  result = addEntry(userEntry);
            }
        } else{
            // Existing key: memory is replaced. In database mode only the timing columns and the
            // security level are rewritten, and credentials and engine fields stay as stored.
            // modifyEntry is the path that rewrites them.
            userTable.put(key, entry);
            result = true;
            if(isV3DatabaseFlag() && dbOps != null){
                SnmpEngineEntry engineEntry = userEntry.getEngineEntry();

                long localTime = 0;
                boolean enableAddVal = false;
                boolean enableAdd = false;
                String updateSQL = null;
                localTime = userEntry.getLocalTime();
                int engineTime = userEntry.getEngineTime();
                int engineBoots = userEntry.getEngineBoots();

                // The latest-received column is given the engine time, as addEntry(USMUserEntry)
                // also does. Only the key text has its single quotes doubled; the other values are
                // numbers written as quoted text.
                updateSQL = "UPDATE "+usmParams.getTableName()+" SET "+usmParams.getColumnName(ENGINETIME)+" = '"+engineTime+"', "+usmParams.getColumnName(ENGINEBOOTS)+" = '"+engineBoots+"', "+usmParams.getColumnName(LATESTRCVDENGTIME)+" = '"+engineTime+"', "+usmParams.getColumnName(LOCALTIME)+" = '"+localTime+"', "+usmParams.getColumnName(SECURITYLEVEL)+" = '"+ userEntry.securityLevel+"' WHERE "+usmParams.getColumnName(DBKEY) +" = '"+String.valueOf(key).replace("'", "''")+"'";

                try {
                    dbOps.updateDB(updateSQL);
                    result = true;
                } catch (SQLException e) {
                    StringBuffer messageBuffer = new StringBuffer(SnmpUtils.getString("Unable to update entry"));
                    messageBuffer.append(" : ").append(e.getMessage());
                    String debugMessage = messageBuffer.toString();
                    if(debugFlag)
                        USMUtils.debugLogging("addEntry1", "USMUserTable", debugMessage);
                    SnmpAPI.debugPrintHigh(debugMessage);
                }
            }
        }

         if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("addEntry1", "USMUserTable", endTime-startTime);
        }
        if(debugFlag) {
                String debugMessage = "Returning : "+result;
                USMUtils.debugLogging("addEntry1", "USMUserTable", debugMessage);
        }

        return result;
    }


    /**
     * Rewrites every security and timing column of the row whose key is dbKey, and returns false
     * on any exception. Each appended clause leaves a quote open that the next "', " closes, and
     * the final "'" before WHERE closes the last value. A null or empty secret is written as the
     * quoted text null, which getEntry(ResultSet) reads back as an empty array.
     */
    private boolean updateSecurityDetails(byte securityLevel , int authProtocol,  byte[] authPwd, byte[] authKey, int privProtocol,  byte[] privPwd, byte[] privKey, int engTime,  int engBoots,  long latestRcvd, long localTime, String dbKey) {

        boolean result = false;
        try {

            StringEncrypter encrypter = new StringEncrypter();
            String qry = null;
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("UPDATE "+usmParams.getTableName()+" SET ");
            sqlBuf.append(usmParams.getColumnName(USMUserTable.SECURITYLEVEL)+" = '"+securityLevel);
            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.AUTHPROTOCOL)+" = '"+authProtocol);
            // Passwords are stored as plain text with quotes doubled, unless encryption is
            // required. Then the stored text is the hex of the encrypted bytes, which needs no
            // quoting.
            if(authPwd != null && authPwd.length != 0) {
                String authPasswdT = new String(authPwd);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    byte[] encpt = encrypter.encrypt(authPwd);
                    authPasswdT = getByteString(encpt,0,encpt.length);

                }
                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.AUTHPASSWORD)+" = '"+authPasswdT.replace("'", "''"));
            } else {
                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.AUTHPASSWORD)+" = '"+null);
            }

            // Keys are stored as hex in both cases, for example {0x0A, 0xFF} becomes "0aff". With
            // encryption it is the hex of the encrypted key instead.
            if(authKey != null && authKey.length != 0) {
                String authKeyT = getByteString(authKey,0,authKey.length);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    byte[] encpt = encrypter.encrypt(authKey);
                    authKeyT = getByteString(encpt,0,encpt.length);
                }

                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.AUTHKEY)+" = '"+authKeyT);
            } else {
                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.AUTHKEY)+" = '"+null);
            }

            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.PRIVPROTOCOL)+" = '"+privProtocol);
            if(privPwd != null && privPwd.length != 0) {
                String privPasswdT = new String(privPwd);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    byte[] encpt = encrypter.encrypt(privPwd);
                    privPasswdT = getByteString(encpt,0,encpt.length);
                }

                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.PRIVPASSWORD)+" = '"+privPasswdT.replace("'", "''"));
            } else {
                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.PRIVPASSWORD)+" = '"+null);
            }

            if(privKey != null && privKey.length != 0) {
                String privKeyT = getByteString(privKey,0,privKey.length);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    byte[] encpt = encrypter.encrypt(privKey);
                    privKeyT = getByteString(encpt,0,encpt.length);
                }

                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.PRIVKEY)+" = '"+privKeyT);
            } else {
                sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.PRIVKEY)+" = '"+null);
            }

            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.ENGINETIME)+" = '"+engTime);
            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.ENGINEBOOTS)+" = '"+engBoots);
            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.LATESTRCVDENGTIME)+" = '"+latestRcvd);
            sqlBuf.append("', "+usmParams.getColumnName(USMUserTable.LOCALTIME)+" = '"+localTime);
            sqlBuf.append("' WHERE "+usmParams.getColumnName(USMUserTable.DBKEY) +" = '"+dbKey.replace("'", "''")+"'");
            qry = sqlBuf.toString();
            dbOps.updateDB(qry);
            result = true;
        } catch(Exception ex)	{}
        return result;
    }


    /**
     * Synchronized on this table. Non-USM and null entries return false. In database mode only the
     * row is rewritten, through updateSecurityDetails, and userTable is left unchanged. In memory
     * mode the entry is put under its key, which also adds it if absent. With the flag set but
     * dbOps null, nothing is written and false is returned.
     */
    synchronized public boolean modifyEntry(SecurityModelEntry entry)
    {
        if(entry == null)
            return false;
        if(!(entry instanceof USMUserEntry))
            return false;

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if( debugFlag)
        {
            String debugMessage = SnmpUtils.getString("entering.");
            USMUtils.debugLogging("modifyEntry", "USMUserTable", debugMessage);
        }
        USMUserEntry userEntry = (USMUserEntry)entry;

        boolean result = false;
        boolean enableAdd = false;
        String hashKey;
        // The key must be a String, because updateSecurityDetails uses it as text in the WHERE
        // clause. Another key type would throw ClassCastException here.
        hashKey = (String)userEntry.getKey();

        if(isV3DatabaseFlag()){
            if(dbOps != null){
                SnmpEngineEntry engineEntry = userEntry.getEngineEntry();
                long localTime = 0;
                long latestRcvdEngineTime = 0;
                boolean enableAddVal = false;

                int engTime = userEntry.getEngineTime();
                int engBoots = userEntry.getEngineBoots();
                localTime = userEntry.getLocalTime();
                // The latest-received engine time is set to the current engine time, matching the
                // other write paths.
                latestRcvdEngineTime = engTime;
                result = updateSecurityDetails(userEntry.securityLevel, userEntry.authProtocol, userEntry.getAuthPassword(), userEntry.authKey, userEntry.privProtocol, userEntry.getPrivPassword(), userEntry.privKey, engTime, engBoots, latestRcvdEngineTime, localTime, hashKey);
            }
        } else {
            userTable.put(hashKey, userEntry);
            result = true;
        }
        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("modifyEntry", "USMUserTable", endTime-startTime);
        }
        if(debugFlag) {
            String debugMessage = "Returning : "+result;
            USMUtils.debugLogging("modifyEntry", "USMUserTable", debugMessage);
        }

        return result;
    }


    /**
     * Memory mode is a plain Hashtable lookup. Database mode selects by the key's text with quotes
     * doubled and converts the first row. Each database call builds a new entry object, so changes
     * to it persist only if written back through addEntry or modifyEntry.
     */
    public SecurityModelEntry getEntry(Object key)
    {
       if(key == null)
           return null;

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if( debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = "key : "+key;
            USMUtils.debugLogging("getEntry1", "USMUserTable", debugMessage);
        }

        USMUserEntry userEntry = null;
        
        if(!isV3DatabaseFlag()) {
            userEntry = (USMUserEntry)userTable.get(key);
        } else {

            String qry = null;
            ResultSet rset = null;
            try {
                if(dbOps != null){
                    String tblName = usmParams.getTableName();
                    qry = "SELECT * FROM "+tblName + " WHERE "+usmParams.getColumnName(DBKEY) +" = '"+String.valueOf(key).replace("'", "''")+"'";

                    rset = dbOps.queryDB(qry);
                    // No matching row, or a row that getEntry(ResultSet) rejects, leaves userEntry
                    // null.
                    if(rset!=null && rset.next()) {
                        userEntry = getEntry(rset);
                    }
                }
            } catch (SQLException e) {
                // A SQL error returns null at once. The finally block still closes the result set,
                // but no performance log is written for this call.
                String debugMessage = SnmpUtils.getString("Unable to get entry : ")+" "+e.getMessage()+" Returning null.";
                if(debugFlag)
                    USMUtils.debugLogging("getEntry1", "USMUserTable", debugMessage);
                SnmpAPI.debugPrintHigh(debugMessage);
                return null;
            } finally {
                try {
                    if(rset != null)
                        rset.close();
                } catch (SQLException ce) {
                }
            }

        }
                    
        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("getEntry1", "USMUserTable", endTime-startTime);
        }

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("getEntry1", "USMUserTable", debugMessage);
        }

        return userEntry;
    }


    /**
     * Builds the key from the two byte arrays with USMUserEntry.getKey, then does the same memory
     * or database lookup as getEntry(Object). Either argument null gives null.
     */
    public USMUserEntry getEntry(byte[] userName, byte[] engineID)
    {
        if(userName == null || engineID == null)
            return null;

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("getEntry2", "USMUserTable", debugMessage);
        }

        Object key = USMUserEntry.getKey(userName, engineID);
        USMUserEntry userEntry = null;
        
        if(!isV3DatabaseFlag()) {
            userEntry = (USMUserEntry)userTable.get(key);
        }else{
            ResultSet rset = null;
            try {
                String qry = null;
                if(dbOps != null){
                    qry = "SELECT * FROM "+usmParams.getTableName() + " WHERE "+usmParams.getColumnName(DBKEY) +" = '"+String.valueOf(key).replace("'", "''")+"'";
                    rset = dbOps.queryDB(qry);
                }
                if(rset.next()) {
                    userEntry = getEntry(rset);
                }
            } catch (SQLException e) {
                String debugMessage = SnmpUtils.getString("Unable to get entry : ")+" "+e.getMessage()+" Returning null.";
                if(debugFlag)
                    USMUtils.debugLogging("getEntry2", "USMUserTable", debugMessage);
                SnmpAPI.debugPrintHigh(debugMessage);
                return null;
            } finally {
                try {
                    if(rset != null)
                        rset.close();
                } catch (SQLException ce) {
                }
            }

        }

        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("getEntry2", "USMUserTable", endTime-startTime);
        }
        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("getEntry2", "USMUserTable", debugMessage);
        }

        return userEntry;
    }


    /**
     * Acts only if getEntry(key) finds the entry, which in database mode means a row exists. The
     * result starts as whether userTable held the key. In database mode it is then replaced: true
     * only if the row delete and the engine-table reset both run and the entry has an engine
     * entry.
     */
    public boolean removeEntry(byte[] userName, byte[] engineID)  {

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if( debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("removeEntry1", "USMUserTable", debugMessage);
        }

        boolean result = false;

        if(userName != null && engineID != null)
        {
            Object key = USMUserEntry.getKey(userName, engineID);
            USMUserEntry userEntry = (USMUserEntry)getEntry(key);
            if(userEntry != null) {
                // In database mode the entry may exist only as a row, so this removal can return
                // false before the database result replaces it.
                result = userTable.remove(key) == null ? false : true;

                if(isV3DatabaseFlag()){
                    if(dbOps != null){
                        try {

                            String qry = null;
                            qry = "DELETE FROM "+usmParams.getTableName()+" WHERE "+usmParams.getColumnName(DBKEY)+" = '"+String.valueOf(key).replace("'", "''")+"'";
                            dbOps.updateDB(qry);
                            int zero = 0;
                            SnmpEngineEntry engineEntry = userEntry.getEngineEntry();
                            if(engineEntry != null) {
                                Object engKey = engineEntry.getHashKey();
                                // Resets engine time and boots to 0 in the engine table row for
                                // this user's engine, found by the engine's hash key.
                                String updateSQL = "UPDATE "+engParams.getTableName()+" SET "+engParams.getColumnName("ENGINETIME")+" = '"+zero+"', "+engParams.getColumnName("ENGINEBOOTS")+" = '"+zero+"'WHERE "+engParams.getColumnName("DBKEY")+" = '"+engKey+"'";
                                dbOps.updateDB(updateSQL);
                                result = true;
                            } else {
                                // The user row has already been deleted at this point, yet false
                                // is returned when the entry had no engine entry.
                                result = false;
                            }
                        } catch(SQLException e) {
                            result = false;
                            String debugMessage = SnmpUtils.getString("Unable to remove the entry : ")+" "+e.getMessage();
                            if(debugFlag)
                                USMUtils.debugLogging("removeEntry1", "USMUserTable", debugMessage);
                            SnmpAPI.debugPrintHigh(debugMessage);
                        }
                    }
                }
            }
        }

        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("removeEntry1", "USMUserTable", endTime-startTime);
        }

        if(debugFlag) {
            String debugMessage = "Returning : "+result;
            USMUtils.debugLogging("removeEntry1", "USMUserTable", debugMessage);
        }

        return result;
    }


    /**
     * Unlike the byte-array overload, it does not look the entry up first. It removes the key from
     * memory and, in database mode, issues the delete whether or not a row exists. A null entry
     * fails the instanceof test and returns false.
     */
    public boolean removeEntry(SecurityModelEntry entry)
    {
        if(!(entry instanceof USMUserEntry))
            return false;
        USMUserEntry userEntry = (USMUserEntry)entry;

        if(userEntry == null || (userEntry.engineID == null) || (userEntry.userName == null)) {
            return false;
        }

        boolean result = false;

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("removeEntry2", "USMUserTable", debugMessage);
        }

        Object key = userEntry.getKey();
        // In memory mode this removal alone decides the result.
        result = userTable.remove(key) == null ? false : true;
        if(isV3DatabaseFlag()){
            if(dbOps != null){
                try {
                    String qry = null;
                    qry = "DELETE FROM "+usmParams.getTableName()+" WHERE "+usmParams.getColumnName(DBKEY)+" = '"+String.valueOf(key).replace("'", "''")+"'";
                    dbOps.updateDB(qry);
                    // As in the other overload, success in database mode also needs an engine
                    // entry, whose time and boots are then reset to 0.
                    SnmpEngineEntry engineEntry = userEntry.getEngineEntry();
                    if(engineEntry != null) {
                        Object engKey = engineEntry.getHashKey();
                        int zero = 0;
                        String updateSQL = "UPDATE "+engParams.getTableName()+" SET "+engParams.getColumnName("ENGINETIME")+" = '"+zero+"', "+engParams.getColumnName("ENGINEBOOTS")+" = '"+zero+"'WHERE "+engParams.getColumnName(usmParams.getColumnName(0))+" = '"+engKey+"'";
                        dbOps.updateDB(updateSQL);
                        result = true;
                        if(debugFlag)
                        {
                            String debugMessage = "Returning true. ";
                            USMUtils.debugLogging("removeEntry2", "USMUserTable", debugMessage);
                        }
                    } else {
                        result = false;
                    }
                } catch(SQLException e) {
                    result = false;
                    String debugMessage = SnmpUtils.getString("Unable to remove the entry : ")+" "+e.getMessage()+" Returning false.";
                    if(debugFlag)
                        USMUtils.debugLogging("removeEntry2", "USMUserTable", debugMessage);
                    // This overload reports SQL failures through logErrorMessage, while the
                    // byte-array overload uses debugPrintHigh.
                    USMUtils.logErrorMessage(debugMessage);
                }
            }
        }

        if(!result)
        {
            if(debugFlag){
                String debugMessage = "Returning false.";
                USMUtils.debugLogging("removeEntry2", "USMUserTable", debugMessage);
            }
        }

        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("removeEntry2", "USMUserTable", endTime-startTime);
        }

        if(debugFlag)
        {
            String debugMessage = "Returning true.";
            USMUtils.debugLogging("removeEntry2", "USMUserTable", debugMessage);
        }
        return result;
    }


     /**
      * Attaches the given engine entry to every in-memory user whose engine ID matches. IDs are
      * compared as Strings built with the default charset. In database mode the engine table row
      * is rewritten once for each matching user, with identical values each time.
      */
     void updateEngineEntries(SnmpEngineEntry engineEntry)
    {
        USMUserEntry userEntry = null;
        Enumeration enumr = userTable.elements();
        while (enumr.hasMoreElements()) {
            userEntry = (USMUserEntry) enumr.nextElement();
            // Both engine IDs must be non-null, or the String constructor throws
            // NullPointerException.
            if ((new String(userEntry.engineID)).compareTo((new String(engineEntry.getEngineID()))) == 0) {
                userEntry.engineEntry = engineEntry;
                if(dbOps != null && isV3DatabaseFlag()){
                    updateEngineEntry(engineEntry);

                }

            }
        }
    }


     /**
      * Writes the whole userTable to UserEntry.ser with Java serialization, replacing any earlier
      * file. Every key and entry must be Serializable or writeObject throws. IOExceptions are
      * printed; other exceptions are only logged at debug level.
      */
     public void serialize(){

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);

        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if (debugFlag) {
                StringBuffer messageBuffer = new StringBuffer(SnmpUtils.getString("file"));
                messageBuffer.append(serUserFileName);
            String debugMessage = messageBuffer.toString();
            USMUtils.debugLogging("serialize()", "USMUserTable", debugMessage);
        }
        try {
            FileOutputStream fout  = new FileOutputStream(serUserFileName);
            ObjectOutputStream oout = new ObjectOutputStream(fout);
            oout.writeObject(userTable);
            oout.flush();
            oout.close();
        }
        catch(IOException e) {
            String debugMessage = SnmpUtils.getString("Exception occurred during serialization");
            if(debugFlag)
                USMUtils.debugLogging("serialize()", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);
        }
        catch(Exception e) {
            if(debugFlag)
                USMUtils.debugLogging("serialize()", "USMUserTable", e.toString());
        }

        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("serialize()", "USMUserTable", endTime-startTime);
        }

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("serialize()", "USMUserTable", debugMessage);
        }
    }


     /**
      * Replaces userTable with the Hashtable read from UserEntry.ser. A missing file or a read
      * failure leaves the current table in place. Only the in-memory table is affected, not the
      * database.
      */
     public void deSerialize() {

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if (debugFlag) {
            String debugMessage = "file"+serUserFileName;
            USMUtils.debugLogging("deSerialize()", "USMUserTable", debugMessage);
        }

        try
        {
            FileInputStream fin = new FileInputStream(serUserFileName);
            ObjectInputStream oin = new ObjectInputStream(fin);
            // The cast assumes the file holds a Hashtable. Any other object raises
            // ClassCastException, which the generic catch below handles.
            userTable = (Hashtable) oin.readObject();
            oin.close();
        }
        catch(FileNotFoundException fe)
        {
            String debugMessage = SnmpUtils.getString("There is no serialized object");
            if(debugFlag)
                USMUtils.debugLogging("deSerialize()", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);

        }
        catch(Exception e)
        {
            String debugMessage = SnmpUtils.getString("Exception occurred during deserialization");
            if(debugFlag)
                USMUtils.debugLogging("deSerialize()", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);
        }

        if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("deSerialize()", "USMUserTable", endTime-startTime);
        }

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("deSerialize()", "USMUserTable", debugMessage);
        }
    }

    /**
     * Writes only the Hashtable into a stream the caller owns. It does not flush or close it, so
     * the caller must do so, and must read it back in the same order with
     * deSerialize(ObjectInputStream).
     */
    public void serialize(ObjectOutputStream oout)
    {
        try {
            oout.writeObject(userTable);
        }
        catch(IOException e) {
            String debugMessage = SnmpUtils.getString("Exception occurred during serialization");
            if(USMUtils.isDebugLog(2) )
                USMUtils.debugLogging("serialize1", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);
        }

    }


     /**
      * Replaces userTable with the next object in the caller's stream. On any failure the previous
      * table is kept and the stream is left open.
      */
     public void deSerialize(ObjectInputStream oin) {
        try {
            userTable = (Hashtable) oin.readObject();
        }
        catch(Exception e) {
            String debugMessage = SnmpUtils.getString("Exception occurred during deserialization");
            if(USMUtils.isDebugLog(2))
                USMUtils.debugLogging("deSerialize1", "USMUserTable", debugMessage);
            SnmpAPI.debugPrintHigh(debugMessage);
        }
    }





     /**
      * Inserts one row by position, so values must follow the column order of the index constants.
      * Each value is wrapped in single quotes with its own quotes doubled. A null element becomes
      * the text null in quotes. For example {"a", "b'c"} gives VALUES('a','b''c'). An empty array
      * makes the substring call throw, so at least one value is required.
      */
     private void insertValues(String values[])  throws SQLException {
        int valLen = values.length;
        String valStr = "";
        for(int i=0; i<valLen; i++) {
            valStr+="'"+(values[i] == null ? null : values[i].replace("'", "''"))+"',";
        }
        // Drops the trailing comma left by the loop.
        valStr = valStr.substring(0,valStr.length()-1);
        String tblName = usmParams.getTableName();
        String qry = "INSERT INTO "+tblName+" VALUES("+valStr+")";
        dbOps.updateDB(qry);
    }


     /**
      * Converts the current row into a new USMUserEntry with its engine entry attached. Missing,
      * "null" or "NULL" numeric columns become 0. A parse error in the timing columns, read before
      * the try block, propagates to the caller. Any failure inside the try makes the method return
      * null.
      */
     private USMUserEntry getEntry(ResultSet rset) throws SQLException {
        SnmpEngineEntry engEntry = null;
        USMUserEntry result = null;
        byte[] engineID;
        byte[] userName;
        String dbStr =  "";
        // Default when no prefix is found, so rows without a "T#" or "F#" host prefix load with
        // enableAdd true.
        String enableAddVal = "T";
        dbStr = rset.getString(usmParams.getColumnName(ENGINENAME));
        // Rows without an engine name describe their engine by host and port. Rows with one build
        // the engine entry from the name alone, and their host and port are not read.
        if (dbStr == null || dbStr.equals("null") || dbStr.equals("NULL")) {
            // the host column is stored as "<enable-add flag>#<host>"
            String hName = rset.getString(usmParams.getColumnName(HOST));
            int index = hName.indexOf("#");
            if(index != -1 ){
                enableAddVal = hName.substring(0,index);
                hName = hName.substring(index+1);
            }

            String ptStr = rset.getString(usmParams.getColumnName(PORT));
            if (hName != null && !hName.equals("null") && !hName.equals("NULL") && ptStr != null && !ptStr.equals("null")
                    && !ptStr.equals("NULL")) {

                // An engine entry is built only when both host and port hold real values.
                // Otherwise the user gets a null engine entry.
                engEntry = new SnmpEngineEntry(hName, Integer.parseInt(ptStr));
            }
            hName = null;
            ptStr = null;
        } else {

            engEntry = new SnmpEngineEntry(dbStr);
        }

        dbStr = rset.getString(usmParams.getColumnName(ENGINETIME));
        int engTime = 0;
        if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
            engTime = Integer.parseInt(dbStr);
        }

        dbStr = rset.getString(usmParams.getColumnName(LOCALTIME));
        long localTime = 0;
        if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
            localTime = Long.parseLong(dbStr);
        }
        dbStr = rset.getString(usmParams.getColumnName(ENGINEBOOTS));
        int engBoots = 0;
        if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
            engBoots = Integer.parseInt(dbStr);
        }

        dbStr = rset.getString(usmParams.getColumnName(LATESTRCVDENGTIME));
        int latestRcvdEngTime = 0;
        if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
            latestRcvdEngTime = Integer.parseInt(dbStr);
        }

        try {
            dbStr = rset.getString(usmParams.getColumnName(ENGINEID));
            // Stays empty when the column is missing, and getBytes also returns empty for
            // malformed hex.
            engineID = new byte[0];
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
                engineID = getBytes(dbStr);
            }

            dbStr = rset.getString(usmParams.getColumnName(USERNAME));
            if (dbStr == null || dbStr.equals("null") || dbStr.equals("NULL")) {
                // A row without a user name cannot form a key, so null is returned and callers
                // skip the row.
                return null;
            }
            userName = dbStr.getBytes();
            result = new USMUserEntry(userName, engineID);
            if(enableAddVal.equals("F"))
                result.enableAdd = false;
            else
                result.enableAdd = true;
            result.setEngineTime(engTime);
            result.setLocalTime(localTime);
            result.setEngineBoots(engBoots);
            // The engine entry gets the same timing as the user, plus the latest-received time and
            // the engine ID from this row.
            if(engEntry != null) {
                engEntry.setEngineTime(engTime);
                engEntry.setLocalTime(localTime);
                engEntry.setEngineBoots(engBoots);
                engEntry.setLatestReceived(latestRcvdEngTime);
                engEntry.setEngineID(engineID);
            }
            result.setEngineEntry(engEntry);
            dbStr = rset.getString(usmParams.getColumnName(SECURITYLEVEL));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
                result.setSecurityLevel(Byte.parseByte(dbStr));
            } else {
                result.setSecurityLevel((byte) 0);
            }
            dbStr = rset.getString(usmParams.getColumnName(SECURITYNAME));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
                result.setSecurityName(dbStr.getBytes());
            } else {
                result.setSecurityName(new byte[0]);
            }

            dbStr = rset.getString(usmParams.getColumnName(AUTHPROTOCOL));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
                result.setAuthProtocol(Integer.parseInt(dbStr));
            } else {
                result.setAuthProtocol(USMUserEntry.NO_AUTH);
            }

            StringEncrypter encrypter = new StringEncrypter();

            dbStr = rset.getString(usmParams.getColumnName(AUTHPASSWORD));
            // An empty string is treated as no password, as are "null" and "NULL".
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL") && !dbStr.equals("")) {
                byte[] apwd = dbStr.getBytes();
                // When encryption is on, the column holds hex of ciphertext and is hex-decoded
                // before decrypting. Otherwise the text's bytes in the default charset are the
                // password.
                if(dbOps.isPasswordEncryptionNeeded()) {                   
                    apwd = encrypter.decrypt(getBytes(dbStr));
                }
                result.setAuthPassword(apwd);
            } else {
                result.setAuthPassword(new byte[0]);
            }

            dbStr = rset.getString(usmParams.getColumnName(AUTHKEY));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL") && !dbStr.equals("")) {
                // Keys are hex in both cases, so they are always hex-decoded, and decrypted as
                // well when encryption is on.
                byte[] authKey = getBytes(dbStr);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    authKey = encrypter.decrypt(getBytes(dbStr));
                }
                result.setAuthKey(authKey);

            } else {
                result.setAuthKey(new byte[0]);
            }

            dbStr = rset.getString(usmParams.getColumnName(PRIVPROTOCOL));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL")) {
                result.setPrivProtocol(Integer.parseInt(dbStr));
            } else {
                result.setPrivProtocol(USMUserEntry.NO_PRIV);
            }

            dbStr = rset.getString(usmParams.getColumnName(PRIVPASSWORD));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL") && !dbStr.equals("")) {
                byte[] ppwd = dbStr.getBytes();
                if(dbOps.isPasswordEncryptionNeeded()) {
                    ppwd = encrypter.decrypt(getBytes(dbStr));
                }
                result.setPrivPassword(ppwd);
            } else {
                result.setPrivPassword(new byte[0]);
            }

            dbStr = rset.getString(usmParams.getColumnName(PRIVKEY));
            if (dbStr != null && !dbStr.equals("null") && !dbStr.equals("NULL") && !dbStr.equals("")) {
                byte[] privKey = getBytes(dbStr);
                if(dbOps.isPasswordEncryptionNeeded()) {
                    privKey = encrypter.decrypt(getBytes(dbStr));
                }
                result.setPrivKey(privKey);
            } else {
                result.setPrivKey(new byte[0]);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }


     /**
      * Builds the 18 column values of a new row from the entry, then inserts them with
      * insertValues. On any exception it logs and returns false, so writeToDatabase can carry on
      * with other entries. It does not check whether the key already exists.
      */
     private boolean addEntry(USMUserEntry entry)   {


        String[] values = new String[18];
        try {

            String enableAdd = entry.enableAdd ? "T" : "F";
            SnmpEngineEntry engineEntry = entry.getEngineEntry();
            String hashKey = (String)entry.getKey();
            values[DBKEY] = hashKey;
            byte[] engineID = null;
            // Without an engine entry, host, port and engine name are stored as the text null, and
            // the engine ID comes from the user entry. The host then has no "T#" or "F#" prefix,
            // so enableAdd loads back as true.
            if (engineEntry  == null) {
                values[HOST] =  "null";
                values[PORT] =  "null";
                values[ENGINENAME] = "null";
                engineID = entry.getEngineID();
            }else{
                values[HOST] = enableAdd+"#"+engineEntry.getRemoteHost();
                values[PORT] = new Integer(engineEntry.getRemotePort()).toString();
                values[ENGINENAME] = engineEntry.getEngineName();
                engineID = engineEntry.getEngineID();
            }                  

            if (engineID != null) {
                values[ENGINEID] = getByteString(engineID, 0, engineID.length);
            } else {
                values[ENGINEID] = "null";
            }

            values[USERNAME] = new String(entry.getUserName());
            values[SECURITYLEVEL] = new Byte(entry.getSecurityLevel()).toString();
            values[SECURITYNAME] = new String(entry.getSecurityName());
            values[AUTHPROTOCOL] = new Integer(entry.getAuthProtocol()).toString();
            StringEncrypter encrypter = new StringEncrypter();
            byte[] encpt = null;
            String val = null;
            if ((entry.getAuthPassword()) != null && (entry.getAuthPassword()).length > 0) {

                val = new String(entry.getAuthPassword());
                if(dbOps.isPasswordEncryptionNeeded()) {
                encpt = encrypter.encrypt(entry.getAuthPassword());
                val = getByteString(encpt,0,encpt.length);
                }
                values[AUTHPASSWORD] = val;                                
            } else {
                // Empty secrets are stored as an empty string here, while updateSecurityDetails
                // writes the text null. getEntry(ResultSet) reads both back as empty arrays.
                values[AUTHPASSWORD] = "";
            }

            if ((entry.getAuthKey()) != null && (entry.getAuthKey()).length > 0) {
                // Unencrypted keys are stored as hex of the raw bytes. Encrypted ones are stored
                // as hex of the ciphertext.
                encpt =  entry.getAuthKey();
               if(dbOps.isPasswordEncryptionNeeded()) {
                encpt = encrypter.encrypt(entry.getAuthKey());
               }
               values[AUTHKEY] = getByteString(encpt,0,encpt.length);

            } else {
                 values[AUTHKEY] = "";
            }

            values[PRIVPROTOCOL] = new Integer(entry.getPrivProtocol()).toString();

            if ((entry.getPrivPassword()) != null && (entry.getPrivPassword()).length > 0) {
                val = new String(entry.getPrivPassword());
                if(dbOps.isPasswordEncryptionNeeded()) {
                    encpt = encrypter.encrypt(entry.getPrivPassword());
                    val = getByteString(encpt,0,encpt.length);
                }

                values[PRIVPASSWORD] = val;
            } else {
                values[PRIVPASSWORD] = "";
            }


            if ((entry.getPrivKey()) != null && (entry.getPrivKey()).length > 0) {
                 encpt = entry.getPrivKey();
                if(dbOps.isPasswordEncryptionNeeded()) {
                encpt = encrypter.encrypt(entry.getPrivKey());
                }
                values[PRIVKEY] = getByteString(encpt,0,encpt.length);
            } else {
                values[PRIVKEY] = "";
            }


            boolean engEntFlg = false;
            long localTime = 0;
            int engineTime = entry.getEngineTime();
            int engineBoots = entry.getEngineBoots();
            localTime = entry.getLocalTime();
            values[ENGINETIME] = new Integer(engineTime).toString();
            values[ENGINEBOOTS] = new Integer(engineBoots).toString();
            // The latest-received column starts equal to the current engine time.
            values[LATESTRCVDENGTIME] = new Integer(engineTime).toString();
            values[LOCALTIME] = new Long(localTime).toString();
            insertValues(values);
            return true;

        } catch(Exception e)
        {
            String errorStr = SnmpUtils.getString("Unable to insert entries : ")+" "+e.getMessage();
            if(USMUtils.isDebugLog(1))
                USMUtils.debugLogging("addEntry2", "USMUserTable", errorStr);
            USMUtils.logErrorMessage(errorStr);
        }
        return false;

    }


     /**
      * Rewrites host, port, engine name, engine ID, time and boots in the engine table row whose
      * engine ID equals this entry's hex ID. A null ID gives an empty string, which then matches
      * rows with an empty ID. Errors are logged and not rethrown.
      */
     private void updateEngineEntry(SnmpEngineEntry entry)
    {
        try {
            byte[] engineID  = entry.getEngineID();
            String engineID_Str = "";
            if (engineID != null )
              engineID_Str = getByteString(engineID, 0, engineID.length);
            String remotePort = ""+entry.getRemotePort();
            String engTime = ""+entry.getEngineTime();
            String engBoots = ""+entry.getEngineBoots();
            String tblName = engParams.getTableName();
            String qry = null;

            qry = "UPDATE "+tblName+" SET "+engParams.getColumnName("HOST")+" = '"+entry.getRemoteHost()+"', "+engParams.getColumnName("PORT")+" = '"+remotePort+"', "+engParams.getColumnName("ENGINENAME")+" = '"+entry.getEngineName()+"', "+engParams.getColumnName("ENGINEID")+" = '"+engineID_Str+"', "+engParams.getColumnName("ENGINETIME")+" = '"+engTime+"', "+engParams.getColumnName("ENGINEBOOTS")+" = '"+engBoots+"' WHERE "+engParams.getColumnName("ENGINEID")+" = '"+engineID_Str+"'";
            dbOps.updateDB(qry);
        }
        catch(Exception e) {
            StringBuffer msgBuf = new StringBuffer(SnmpUtils.getString("Unable to update entry"));
            msgBuf.append("  :  ").append(e.getMessage());
            String errorStr = msgBuf.toString();
            if(USMUtils.isDebugLog(1))
                USMUtils.debugLogging("updateEngineEntry", "USMUserTable", errorStr);
            USMUtils.logErrorMessage(errorStr);
        }
    }


    /**
     * Copies every in-memory entry into the user table as a new row, in database mode only. A
     * failed insert is logged by addEntry and the loop moves on. Keys already present in the table
     * are inserted again, so the database's own constraints decide what happens to them.
     */
    public void writeToDatabase()  {

        if(isV3DatabaseFlag() && dbOps != null) {

            boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
            boolean debugFlag = USMUtils.isDebugLog(1);
            long startTime = 0;

            if(debugFlagPerformance)
                startTime = System.currentTimeMillis();

            if( debugFlag)
            {
                String debugMessage = SnmpUtils.getString("entering");
                USMUtils.debugLogging("writeToDB", "USMUserTable", debugMessage);
            }

            USMUserEntry userEntry = null;
            Enumeration enumerator = userTable.elements();
            while(enumerator.hasMoreElements()){

                userEntry = (USMUserEntry)enumerator.nextElement();
                addEntry(userEntry);
             }

             if(debugFlagPerformance)
            {
                long endTime = System.currentTimeMillis();
                USMUtils.performanceLogging("writeToDB", "USMUserTable", endTime-startTime);
            }

            if( debugFlag)
            {
                String debugMessage = SnmpUtils.getString("returning");
                USMUtils.debugLogging("writeToDB", "USMUserTable", debugMessage);
            }
         }
  }


    /**
     * Throws unless dbOps is set and the database flag is on. It loads every row into userTable,
     * overwriting entries with the same key and keeping entries that exist only in memory. SQL
     * errors propagate to the caller.
     */
    public void readFromDatabase()  throws SQLException {

        if(dbOps == null)
            throw new SQLException(SnmpUtils.getString("Database Connection not established."));
        if(!isV3DatabaseFlag())
            throw new SQLException(SnmpUtils.getString("Database Flag is not set to true."));

        boolean debugFlagPerformance = USMUtils.isPerformanceLog(1);
        boolean debugFlag = USMUtils.isDebugLog(1);
        long startTime = 0;

        if(debugFlagPerformance)
            startTime = System.currentTimeMillis();

        if(debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("readFromDB", "USMUserTable", debugMessage);
        }
        ResultSet rset = null;
        String reedFromDBString = null;
        String query = "SELECT * FROM "+usmParams.getTableName();
        rset = dbOps.queryDB(query);
        USMUserEntry entry = null;
        while(rset.next()) {
            entry = getEntry(rset);
            // Rows that cannot be converted are skipped rather than stopping the load.
            if(entry != null)
                userTable.put(entry.getKey(), entry);
        }
        rset.close();

         if(debugFlagPerformance)
        {
            long endTime = System.currentTimeMillis();
            USMUtils.performanceLogging("readFromDB", "USMUserTable", endTime-startTime);
        }

        if( debugFlag)
        {
            String debugMessage = "";
            USMUtils.debugLogging("readFromDB", "USMUserTable", debugMessage);
        }
    }


    /**
     * Expands each byte into a flag byte and a 7-bit value: 0 then the byte for values 0 to 127,
     * and 1 then the low seven bits for negative bytes. For example 0x05 becomes {0, 0x05} and
     * 0x85 becomes {1, 0x05}. The output is twice the input length, and a null input throws
     * NullPointerException.
     */
    byte[] modifySendBytes(byte[] engineID)
    {
        int engineIDLen = engineID.length;
        int index = 0;
        byte[] engineIDBytes = new byte[engineIDLen*2];
        for (int i = 0; i < engineIDLen; i++) {
            if (engineID[i] >= 0) {
                engineIDBytes[index++] = 0;
                engineIDBytes[index++] = engineID[i];
            } else {
                engineIDBytes[index++] = 1;
                engineIDBytes[index++] = (byte) (engineID[i] & 0x7f);
            }
        }
        return engineIDBytes;
    }


    /**
     * Decodes hex, two characters per byte, upper or lower case. For example "0aff" gives {0x0A,
     * (byte)0xFF}. Null, empty or odd-length input, or any pair that does not parse, gives an
     * empty array, so the caller gets no partial result.
     */
    static byte[] getBytes(String str){

        if (str == null )
            return new byte[0];
        int len = str.length();
        if(len==0 || (len%2)!=0)
            return new byte[0];
        byte[] returnVal = new byte[len/2];

        for(int i=0; i<len; i+=2)
        {
            String val = str.substring(i,i+2);
            try	{
                int num = Integer.parseInt(val,16);
                returnVal[i/2] = (byte) (num & 0xFF);
            } catch(NumberFormatException te) {
                return new byte[0];
            }
        }
        return returnVal;
    }


    /**
     * Encodes the bytes from offset to offset+contentLength as lowercase hex, two digits per byte.
     * For example {0x0A, (byte)0xFF} gives "0aff". A null array or an out-of-range offset or
     * length gives "". Because offset 0 on an empty array counts as out of range, an empty array
     * also gives "".
     */
    static String getByteString(byte[] from, int offset, int contentLength)
    {
         if(from == null)
            return "";
        if(offset < 0 || offset >= from.length)
            return "";
        if(contentLength < 0 || contentLength > (from.length - offset))
            return "";

        StringBuffer result = new StringBuffer();
        int value = 0;

        for(int i=offset; i < offset + contentLength; i++)
        {
            value = (from[i] & 0xFF);
            // Pads values under 16 to two digits, since toHexString gives "a" for 10 and getBytes
            // needs even-length pairs.
            if(value < 16) result.append("0");
            result.append(Integer.toHexString(value));
        }
        return result.toString();
    }


    /**
     * Reverses modifySendBytes: a flag of 1 ORs the sign bits back in, so {1, 0x05} gives
     * (byte)0x85, and any other flag copies the value byte. The input must have even length, or
     * reading engineID[i+1] throws ArrayIndexOutOfBoundsException on the last pair.
     */
    private byte[] modifyReturnBytes(byte[] engineID){

        int engineIDLen = engineID.length;
        int index = 0;
        byte[] engineIDBytes = new byte[engineIDLen/2];
        for (int i = 0; i < engineIDLen; i+=2)
        {
            if(engineID[i] == 1)
                engineIDBytes[index++] = (byte)(((int)0xFFFFFF80) | engineID[i+1]);
            else
                engineIDBytes[index++] = engineID[i+1];
        }
        return engineIDBytes;

    }

    /**
     * Puts a backslash before each single quote, parenthesis or backtick. For example "a'b" gives
     * "a\'b". Strings with no quote or parenthesis are returned as they are, without copying. A
     * null argument throws NullPointerException.
     */
    String convertString(String str) {
        if (str.indexOf('\'') == -1 && str.indexOf('(') == -1 && str.indexOf(')') == -1) {
            return str;
        }
        StringBuffer buf = new StringBuffer(str);
        int len = buf.length();
        char chr;
        for (int i = 0; i < len; i++) {
        chr = buf.charAt(i);
            if (chr == '\'' || chr == '(' || chr == ')' || chr =='`') {
                // Inserts at i and then steps i past the escaped character, so the loop's own
                // increment moves on to the next original character instead of reaching the same
                // one again. len grows so the loop still covers the end of the lengthened buffer.
                buf.insert(i++, '\\');
                len++;
            }
        }
       return buf.toString();
     }

}
