/*
 * Central SNMP runtime object. It keeps the list of sessions and, as a thread started from its
 * constructor, calls each session's request monitor and then sleeps 50 ms, repeating until close()
 * is called. It also holds the local engine identity (a random 12-byte engine ID, boots, and a
 * time derived from a start timestamp), a USM security table and VACM model registered at
 * construction, and community and notification-filter tables created on demand. One
 * DatabaseOperations instance, once created, is passed to the USM table, engine table and VACM.
 * Static members provide request IDs, a group table keyed by name and model, level-gated debug
 * printing and logger routing. For database use, call initJdbcParams or setDatabaseOperations
 * before setV3DatabaseFlag(true), and both before setV3ConfigTable.
 */
package ru.valrotro.snmp.snmp2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.common.utils.SnmpUtils;

public class SnmpAPI extends Thread implements Serializable {
    /**
     * Sessions visited by run() on every pass and by checkResponses/checkTimeouts; close() keeps
     * closing element 0 until the size reaches zero.
     */
    Vector sessionList = new Vector();
    public static final int OTHER = 1;
    public static final int VOLATILE = 2;
    public static final int NONVOLATILE = 3;
    public static final int PERMANENT = 4;
    public static final int READONLY = 5;
    /**
     * Created at most once, by initJdbcParams or setDatabaseOperations, and then handed to the USM
     * table, engine table and VACM through setDbops; close() sets it back to null.
     */
    private DatabaseOperations dbOps = null;
    boolean commAuthFlag = false;
    boolean notifyFilter = false;
    SnmpNotifyModule notifyModule = null;
    static final int V1_COMMUNITY_MODEL = 1;
    static final int V2_COMMUNITY_MODEL = 2;
    SnmpTargetAddrTable addrTable = null;
    SnmpTargetAddrExtTable addrExtTable = null;
    /**
     * Ensures community models 1 and 2 are registered and their tables created only on the first
     * enabling call, even if that creation failed.
     */
    private boolean tableRegistered = false;
    /**
     * Guards the start() override so a second call does not reach Thread.start, which would throw
     * IllegalThreadStateException.
     */
    private boolean startBoolean = false;
    /**
     * Static, so setDebug on any instance changes debug printing for every instance; each
     * debugPrint method checks it first.
     */
    static boolean DEBUG = false;
    /**
     * Set only by close(); run() finishes its current pass over the sessions and then returns.
     */
    private boolean threadStop = false;
    /**
     * Pause in milliseconds between monitoring passes in run().
     */
    private int MONITOR_SLEEP = 50;
    /**
     * The connection and SASClient are static and so shared across all SnmpAPI instances;
     * connection is filled in by initJdbcParams.
     */
    private static Statement stmt = null;
    private static Connection connection = null;
    private static SASClient sasclient = null;
    private boolean v3dBaseFlag = false;
    private boolean v3ConfigFlag = false;
    private String v3ConfigTable = null;
    /**
     * The counter and its lock are static, so request IDs are unique across every SnmpAPI instance
     * in the JVM, not per instance.
     */
    private static int prevId = 0;
    private static final Object lock = new Object();
    /**
     * Static and changed through setCharacterEncoding, so the setting applies to all instances.
     */
    public static String ENCODING = "ISO8859_1";
    public int SNMP_PORT = 161;
    public int SNMP_TRAP_PORT = 162;
    public static final int SNMP_VERSION_1 = 0;
    public static final int SNMP_VERSION_2C = 1;
    public static final int SNMP_VERSION_2 = 2;
    public static final int SNMP_VERSION_3 = 3;
    public static final byte GET_REQ_MSG = -96;
    public static final byte GETNEXT_REQ_MSG = -95;
    public static final byte GET_RSP_MSG = -94;
    public static final byte SET_REQ_MSG = -93;
    public static final byte TRP_REQ_MSG = -92;
    public static final byte GETBULK_REQ_MSG = -91;
    public static final byte INFORM_REQ_MSG = -90;
    public static final byte TRP2_REQ_MSG = -89;
    public static final byte REPORT_MSG = -88;
    public static final byte SNMP_ERR_NOERROR = 0;
    public static final byte SNMP_ERR_TOOBIG = 1;
    public static final byte SNMP_ERR_NOSUCHNAME = 2;
    public static final byte SNMP_ERR_BADVALUE = 3;
    public static final byte SNMP_ERR_READONLY = 4;
    public static final byte SNMP_ERR_GENERR = 5;
    public static final byte SNMP_ERR_NOACCESS = 6;
    public static final byte SNMP_ERR_WRONGTYPE = 7;
    public static final byte SNMP_ERR_WRONGLENGTH = 8;
    public static final byte SNMP_ERR_WRONGENCODING = 9;
    public static final byte SNMP_ERR_WRONGVALUE = 10;
    public static final byte SNMP_ERR_NOCREATION = 11;
    public static final byte SNMP_ERR_INCONSISTENTVALUE = 12;
    public static final byte SNMP_ERR_RESOURCEUNAVAILABLE = 13;
    public static final byte SNMP_ERR_COMMITFAILED = 14;
    public static final byte SNMP_ERR_UNDOFAILED = 15;
    public static final byte SNMP_ERR_AUTHORIZATIONERROR = 16;
    public static final byte SNMP_ERR_NOTWRITABLE = 17;
    public static final byte SNMP_ERR_INCONSISTENTNAME = 18;
    public static final byte INTEGER = 2;
    public static final byte STRING = 4;
    public static final byte BITSTRING = 3;
    public static final byte OBJID = 6;
    public static final byte NULLOBJ = 5;
    public static final byte IPADDRESS = 64;
    public static final byte NETWORKADDRESS = 64;
    public static final byte COUNTER = 65;
    public static final byte GAUGE = 66;
    public static final byte UNSIGNED32 = 66;
    public static final byte TIMETICKS = 67;
    public static final byte OPAQUE = 68;
    public static final byte UINTEGER32 = 71;
    public static final byte NSAP = 69;
    public static final byte COUNTER64 = 70;
    public static final byte NOSUCHOBJECTEXP = -128;
    public static final byte NOSUCHINSTANCEEXP = -127;
    public static final byte ENDOFMIBVIEWEXP = -126;
    static int SID_MAX_LEN = 64;
    static int MAX_NAME_LEN = 64;
    public static final int RONLY = 43690;
    public static final int WONLY = 43691;
    public static final int RWRITE = 43706;
    public static final int NOACCESS = 0;
    public static final int RCREATE = 43708;
    public static final int ACCESSFORNOTIFY = 1;
    /**
     * Replaced, as a string, by setOIDPrefix; getOIDPrefix builds a new SnmpOID from it on each
     * call.
     */
    public static String Standard_Prefix = ".1.3.6.1.2.1.";
    static final int USM_SECURITY_MODEL = 3;
    private byte[] snmpEngineID;
    private int snmpEngineBoots;
    /**
     * Engine time at the moment held in startTime; getSnmpEngineTime adds the whole seconds
     * elapsed since then.
     */
    private int snmpEngineTime;
    private long startTime;
    /**
     * Defaults to 150 in the constructor; setTimeWindow accepts only positive values.
     */
    private int timeWindow;
    private SnmpEngineTable snmpEngine;
    private static final String HEADER = "#";
    private String providerFileName;
    SecurityProvider securityProvider;
    private ACMProvider acmProvider;
    /**
     * Static, so groups added by one instance are visible to all, and close() on any instance
     * clears it for all.
     */
    private static Hashtable snmpGroupTable;
    /**
     * A null name makes serialize and deSerialize return false without touching any file; the
     * engine-boots name below works the same way.
     */
    private String serializeFileName;
    private String engineBootsSerializeFileName;
    public static final int ACTIVE = 1;
    public static final int NOT_IN_SERVICE = 2;
    public static final int NOT_READY = 3;
    public static final int CREATE_AND_GO = 4;
    public static final int CREATE_AND_WAIT = 5;
    public static final int DESTROY = 6;
    public static final int ANY_SEC_MODEL = 0;
    public static final int FATAL = 1;
    public static final int CRITICAL = 2;
    public static final int NON_CRITICAL = 3;
    private static final int METHOD_TRACE = 7;
    private static final int MESSAGE_TRACE = 8;
    private static boolean setupStdOutErrDone = false;
    /**
     * setDebugLevel accepts only 1 to 3; the trace levels 7 and 8 can be reached only by assigning
     * this public field directly.
     */
    public static int debugLevel = 1;
    private static SnmpLoggerImpl loggerImpl = null;

    /**
     * Passes the shared database operations and the static SASClient to the USM table (if model 3
     * has one), the engine table and VACM model 3 (if present), so all three use the same
     * connection.
     */
    private void setDbops(DatabaseOperations dbOperations) {
        SecurityModelTable usmTable = (SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL);
        if(usmTable != null) {
            usmTable.setDBOperations(dbOperations);
        }

        this.snmpEngine.setDBOperations(dbOperations);
        this.snmpEngine.setSASClient(sasclient);
        SnmpACM vacm = (SnmpACM)this.acmProvider.getAccessControlModel(3);
        if(vacm != null) {
            vacm.setDBOperations(dbOperations);
        }

    }

    /**
     * Order matters here. The engine ID is generated first, USM is registered as model 3 and its
     * table created, and VACM is registered and initialised as access model 3. Failures in either
     * step are logged but not thrown, so construction still completes. The monitor thread starts
     * last, so run() may already be looping over the empty session list when the constructor
     * returns.
     */
    public SnmpAPI() {
        this.snmpEngineBoots = 0;
        this.snmpEngineTime = 1;
        this.startTime = System.currentTimeMillis();
        this.timeWindow = 150;
        this.snmpEngine = null;
        this.providerFileName = "securityProvider.config";
        this.securityProvider = null;
        this.acmProvider = null;
        this.serializeFileName = null;
        this.genEngineID();
        this.snmpEngine = new SnmpEngineTable();
        this.securityProvider = new SecurityProvider();
        this.acmProvider = new ACMProvider();
        String usmTableClass = "ru.valrotro.snmp.snmp2.usm.USMUserTable";
        String usmEntryClass = "ru.valrotro.snmp.snmp2.usm.USMUserEntry";
        this.securityProvider.registerSecurityModel(USM_SECURITY_MODEL, usmTableClass, usmEntryClass);

        try {
            this.securityProvider.createTable(USM_SECURITY_MODEL);
        } catch (SnmpException e) {
            String message = (new StringBuffer(SnmpUtils.getString("Could not create security table for USM "))).append(" ").append(e.toString()).toString();
            if(isDebugLog(2)) {
                debugLogging("SnmpAPI()", "SnmpAPI", message);
            }

            debugPrintHigh(message);
        }

        String vacmClass = "ru.valrotro.snmp.snmp2.vacm.SnmpVacm";
        this.acmProvider.registerAccessControlModel(3, vacmClass);

        try {
            this.acmProvider.initACM(3);
        } catch (SnmpException e) {
            String message = (new StringBuffer(SnmpUtils.getString("Could not create ACM table for VACM "))).append(" ").append(e.toString()).toString();
            if(isDebugLog(2)) {
                debugLogging("SnmpAPI()", "SnmpAPI", message);
            }

            debugPrintHigh(message);
        }

        // Every instance runs its monitor thread from construction; the start() override below
        // turns later start() calls into no-ops.
        this.start();
    }

    /**
     * Idempotent start: only the first call reaches Thread.start, and later calls return without
     * effect.
     */
    public void start() {
        if(!this.startBoolean) {
            super.start();
            this.startBoolean = true;
        }

    }

    /**
     * DEBUG is assigned only after this() returns, so debug prints made during construction use
     * whatever static value DEBUG held before.
     */
    public SnmpAPI(boolean debug) {
        this();
        DEBUG = debug;
    }

    public SnmpTargetAddrTable getTargetAddrTable() {
        return this.addrTable;
    }

    /**
     * Enabling creates the target address table and its extension only if they are missing,
     * loading each with deSerialize, and registers the community table classes under models 1 and
     * 2 once. Disabling writes both tables back with serialize but keeps the objects and
     * registrations. A later re-enable reuses them without reloading.
     */
    public void setCommunityAuthentication(boolean enable) {
        this.commAuthFlag = enable;
        if(enable) {
            if(this.addrTable == null) {
                this.addrTable = new SnmpTargetAddrTable();
                this.addrTable.deSerialize();
            }

            if(this.addrExtTable == null) {
                // The extension table is built on top of addrTable, so addrTable must exist first.
                this.addrExtTable = new SnmpTargetAddrExtTable(this.addrTable);
                this.addrExtTable.deSerialize();
            }

            if(!this.tableRegistered) {
                String tableClass = "ru.valrotro.snmp.snmp2.security.community.SnmpCommunityTable";
                String entryClass = "ru.valrotro.snmp.snmp2.security.community.SnmpCommunityEntry";
                this.securityProvider.registerSecurityModel(V1_COMMUNITY_MODEL, tableClass, entryClass);
                this.securityProvider.registerSecurityModel(V2_COMMUNITY_MODEL, tableClass, entryClass);

                try {
                    // If model 1 fails, model 2's table is not attempted, yet tableRegistered
                    // still becomes true, so neither is retried on later calls.
                    this.securityProvider.createTable(V1_COMMUNITY_MODEL);
                    this.securityProvider.createTable(V2_COMMUNITY_MODEL);
                } catch (SnmpException e) {
                    String message = (new StringBuffer(SnmpUtils.getString("Could not create security table for COMMUNITY"))).append(" ").append(e.toString()).toString();
                    if(isDebugLog(2)) {
                        debugLogging("setCommAuth", "SnmpAPI", message);
                    }

                    debugPrintHigh(message);
                }

                this.tableRegistered = true;
            }
        } else {
            if(this.addrTable != null) {
                this.addrTable.serialize();
            }

            if(this.addrExtTable != null) {
                this.addrExtTable.serialize();
            }
        }

    }

    /**
     * Creates the notify module and, if community authentication has not already done so, the
     * shared target address table. Disabling only clears the flag and keeps both objects.
     */
    public void setNotificationFiltering(boolean enable) {
        this.notifyFilter = enable;
        if(enable) {
            if(this.notifyModule == null) {
                this.notifyModule = new SnmpNotifyModule();
            }

            if(this.addrTable == null) {
                this.addrTable = new SnmpTargetAddrTable();
                this.addrTable.deSerialize();
            }
        }

    }

    public boolean isCommunityAuthentication() {
        return this.commAuthFlag;
    }

    public boolean isNotificationFiltering() {
        return this.notifyFilter;
    }

    /**
     * Requires setNotificationFiltering(true) first; until then notifyModule is null and this
     * accessor and the three after it throw NullPointerException.
     */
    public SnmpNotifyTable getNotifyTable() {
        return this.notifyModule.notifyTable;
    }

    public SnmpNotifyFilterTable getNotifyFilterTable() {
        return this.notifyModule.filterTable;
    }

    public SnmpNotifyFilterProfileTable getNotifyFilterProfileTable() {
        return this.notifyModule.filterProfileTable;
    }

    public SnmpTargetParamsTable getTargetParamsTable() {
        return this.notifyModule.paramsTable;
    }

    /**
     * Returns only the model 1 table; model 2 has its own table, created by a separate createTable
     * call from the same classes.
     */
    public Object getCommunityTable() {
        return this.securityProvider.getTable(V1_COMMUNITY_MODEL);
    }

    public SnmpTargetAddrExtTable getTargetAddrExtTable() {
        return this.addrExtTable;
    }

    public Vector getSessionList() {
        return this.sessionList;
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public boolean getDebug() {
        return DEBUG;
    }

    public static Statement getStatement() {
        return stmt;
    }

    public static Connection getConnection() {
        return connection;
    }

    public static SASClient getSASClient() {
        return sasclient;
    }

    static void setSASClient(SASClient client) {
        sasclient = client;
    }

    /**
     * The first call creates the database operations with the current static SASClient and wires
     * them into the security tables. Every call then connects with the given parameters. The
     * static connection is exposed only when the implementation is DatabaseOperationsImpl.
     */
    public void initJdbcParams(String driver, String url, String user, String password) throws SQLException, ClassNotFoundException {
        if(this.dbOps == null) {
            this.dbOps = new DatabaseOperationsImpl(sasclient);
            this.setDbops(this.dbOps);
        }

        this.dbOps.connectDB(driver, url, user, password);
        if(this.dbOps instanceof DatabaseOperationsImpl) {
            connection = ((DatabaseOperationsImpl)this.dbOps).getDBConnection();
        }

    }

    /**
     * Does nothing unless the name is non-empty and matches the identifier pattern, the database
     * flag is on, and database operations exist. For example, "v3users" passes, while "users;
     * drop" fails the pattern and the call is ignored. The table is first probed with a select; if
     * that throws, it is created with nine columns. Success by either path records the name and
     * sets the flag on the USM table, and a failed CREATE clears both.
     */
    public void setV3ConfigTable(String tableName) {
        // the table name is concatenated into SQL, so only plain identifiers are accepted
        if(tableName != null && tableName.length() != 0 && tableName.matches("[A-Za-z0-9_.]+") && this.v3dBaseFlag && this.dbOps != null) {
            try {
                ResultSet rs = this.dbOps.queryDB((new StringBuffer("select * from ")).append(tableName).toString());
                // Only whether the query succeeds matters, so the result set is closed at once.
                rs.close();
                this.v3ConfigTable = tableName;
                this.v3ConfigFlag = true;
                ((SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL)).setV3ConfigFlag(this.v3ConfigFlag);
            } catch (Exception e) {
                String columns = " (DBKEY VARCHAR(105) PRIMARY KEY,HOST VARCHAR(50), PORT VARCHAR(5),ENGINENAME VARCHAR(50),USERNAME VARCHAR(50),AUTHPROTOCOL VARCHAR(10),AUTHPASSWORD VARCHAR(50),PRIVPROTOCOL VARCHAR(10),PRIVPASSWORD VARCHAR(50) )";
                String createTable = (new StringBuffer("CREATE TABLE ")).append(tableName).append(columns).toString();

                try {
                    this.dbOps.updateDB(createTable);
                    this.v3ConfigTable = tableName;
                    this.v3ConfigFlag = true;
                    ((SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL)).setV3ConfigFlag(this.v3ConfigFlag);
                } catch (SQLException se) {
                    String message = (new StringBuffer(SnmpUtils.getString("Could not create table : "))).append(" ").append(se.getMessage()).toString();
                    if(isDebugLog(2)) {
                        debugLogging("setV3ConfigTable", "SnmpAPI", message);
                    }

                    debugPrintHigh(message);
                    this.v3ConfigTable = null;
                    this.v3ConfigFlag = false;
                    ((SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL)).setV3ConfigFlag(this.v3ConfigFlag);
                }
            }

        }
    }

    public String getV3ConfigTable() {
        return this.v3ConfigTable;
    }

    /**
     * Pushes the flag to the engine table (getSnmpEngine also sets it there), the USM table if
     * model 3 has one, and VACM model 3 if present.
     */
    public void setV3DatabaseFlag(boolean flag) {
        this.v3dBaseFlag = flag;
        this.getSnmpEngine().setV3DatabaseFlag(this.v3dBaseFlag);
        if(this.getSecurityProvider().getTable(USM_SECURITY_MODEL) != null) {
            ((SecurityModelTable)this.getSecurityProvider().getTable(USM_SECURITY_MODEL)).setV3DatabaseFlag(this.v3dBaseFlag);
        }

        SnmpACM acm = (SnmpACM)this.acmProvider.getAccessControlModel(3);
        if(acm != null) {
            acm.setV3DatabaseFlag(flag);
        }

    }

    public boolean isV3DatabaseFlag() {
        return this.v3dBaseFlag;
    }

    /**
     * Each pass calls monitorRequests on every session by index, re-reading the size each
     * iteration so sessions added mid-pass are included. An exception from one session is
     * swallowed so the remaining sessions are still served.
     */
    public void run() {
        while(true) {
            while(!this.threadStop) {
                for(int i = 0; i < this.sessionList.size(); ++i) {
                    try {
                        ((SnmpSession)this.sessionList.elementAt(i)).monitorRequests();
                    } catch (Exception e) {
                        ;
                    }
                }

                try {
                    // An interrupted sleep is ignored; only threadStop ends the loop.
                    sleep(this.MONITOR_SLEEP);
                } catch (Exception e) {
                    ;
                }
            }

            return;
        }
    }

    /**
     * Teardown order: stop the monitor loop, close every session, close the database and drop it,
     * then stop and drop the static SASClient. It then clears the static group table and passes
     * the now-null database operations and SASClient to the engine, USM and VACM so they release
     * their references. Every failure is swallowed.
     */
    public void close() {
        this.threadStop = true;

        // Always closes element 0 and repeats until the size is zero.
        while(this.sessionList.size() != 0) {
            try {
                ((SnmpSession)this.sessionList.elementAt(0)).close();
            } catch (Exception e) {
                ;
            }
        }

        if(this.dbOps != null) {
            try {
                this.dbOps.closeDB();
            } catch (Exception e) {
                ;
            }

            this.dbOps = null;
        }

        if(sasclient != null) {
            try {
                sasclient.stop();
            } catch (Exception e) {
                ;
            }

            sasclient = null;
        }

        try {
            // The group table is static, so this clears groups for every instance, not just this
            // one.
            snmpGroupTable.clear();
            this.snmpEngine.setSASClient(sasclient);
            SecurityModelTable usmTable = (SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL);
            if(usmTable != null) {
                usmTable.setDBOperations(this.dbOps);
            }

            this.snmpEngine.setDBOperations(this.dbOps);
            SnmpACM acm = (SnmpACM)this.acmProvider.getAccessControlModel(3);
            if(acm != null) {
                acm.setDBOperations(this.dbOps);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Shared counter under a static lock, so the first call returns 1. When the counter passes
     * Integer.MAX_VALUE it wraps negative and is reset, so the value after 2147483647 is 1.
     * Results therefore stay in 1..Integer.MAX_VALUE.
     */
    public int genReqID() {
        synchronized(lock) {
            if(++prevId < 0) {
                prevId = 1;
            }

            return prevId;
        }
    }

    /**
     * Draws from the same counter as genReqID, so message IDs and request IDs form one sequence
     * and never repeat a value between them until the wrap.
     */
    public int genMsgID() {
        int msgId = this.genReqID();
        if(msgId < 0) {
            msgId += Integer.MAX_VALUE + 1;
        }

        return msgId;
    }

    /**
     * Returns the sessions whose checkResponses reports at least one request ID. Null entries and
     * exceptions from any session are skipped, and an empty vector means none are ready.
     */
    public Vector checkResponses() {
        Vector result = new Vector();

        try {
            Enumeration sessionEnum = this.sessionList.elements();

            while(sessionEnum.hasMoreElements()) {
                try {
                    SnmpSession session = (SnmpSession)sessionEnum.nextElement();
                    if(session != null) {
                        int[] reqIds = session.checkResponses();
                        if(reqIds != null && reqIds.length > 0) {
                            result.addElement(session);
                        }
                    }
                } catch (Exception e) {
                    ;
                }
            }
        } catch (Exception e) {
            ;
        }

        return result;
    }

    /**
     * Returns the sessions whose timeouts collection is non-empty; the vector is empty when none
     * have timed out.
     */
    public Vector checkTimeouts() {
        Vector result = new Vector();
        Enumeration sessionEnum = this.sessionList.elements();

        while(sessionEnum.hasMoreElements()) {
            SnmpSession session = (SnmpSession)sessionEnum.nextElement();
            if(session.timeouts.size() > 0) {
                result.addElement(session);
            }
        }

        return result;
    }

    /**
     * Validates a name by decoding an empty byte array with it; an unsupported name throws and
     * leaves ENCODING unchanged. A null argument is stored as given.
     */
    public void setCharacterEncoding(String encoding) {
        if(encoding == null) {
            ENCODING = encoding;
        } else {
            try {
                new String(new byte[0], encoding);
                ENCODING = encoding;
            } catch (Throwable e) {
                ;
            }
        }

    }

    public String getCharacterEncoding() {
        return ENCODING;
    }

    /**
     * A null prefix, or one whose value is null, leaves the current prefix unchanged.
     */
    public static void setOIDPrefix(SnmpOID prefix) {
        if(prefix != null && prefix.toValue() != null) {
            Standard_Prefix = prefix.toString();
        }

    }

    public static SnmpOID getOIDPrefix() {
        return new SnmpOID(Standard_Prefix);
    }

    /**
     * Twelve bytes from java.util.Random; a new engine ID is generated for each instance unless
     * replaced by setSnmpEngineID.
     */
    private void genEngineID() {
        Random random = new Random();
        this.snmpEngineID = new byte[12];
        random.nextBytes(this.snmpEngineID);
    }

    public byte[] getSnmpEngineID() {
        return this.snmpEngineID;
    }

    /**
     * Accepts only lengths 5 to 32 inclusive, for example 12 bytes; other lengths and null are
     * ignored. The array is stored as given, not copied.
     */
    public void setSnmpEngineID(byte[] engineID) {
        if(engineID != null && engineID.length >= 5 && engineID.length <= 32) {
            this.snmpEngineID = engineID;
        }

    }

    public int getSnmpEngineBoots() {
        return this.snmpEngineBoots;
    }

    /**
     * Negative values are ignored.
     */
    public void setSnmpEngineBoots(int boots) {
        if(boots >= 0) {
            this.snmpEngineBoots = boots;
        }

    }

    /**
     * Adds whole elapsed seconds to the base time. For example, after setSnmpEngineTime(100) and
     * 2500 ms, this returns 100 + 2 = 102, because integer division drops the 500 ms. A new
     * instance starts at 1.
     */
    public int getSnmpEngineTime() {
        long elapsedSeconds = System.currentTimeMillis() - this.startTime;
        elapsedSeconds /= 1000L;
        return this.snmpEngineTime + (int)elapsedSeconds;
    }

    /**
     * Resetting startTime together with the base makes elapsed time count from this call; negative
     * times are ignored.
     */
    public void setSnmpEngineTime(int time) {
        if(time >= 0) {
            this.snmpEngineTime = time;
            this.startTime = System.currentTimeMillis();
        }

    }

    /**
     * Zero or negative windows are ignored.
     */
    public void setTimeWindow(int window) {
        if(window > 0) {
            this.timeWindow = window;
        }

    }

    public int getTimeWindow() {
        return this.timeWindow;
    }

    public Object getUSMTable() {
        return this.securityProvider.getTable(USM_SECURITY_MODEL);
    }

    /**
     * Re-applies the current database flag on every call, so callers always get an engine table
     * that matches v3dBaseFlag.
     */
    public SnmpEngineTable getSnmpEngine() {
        this.snmpEngine.setV3DatabaseFlag(this.v3dBaseFlag);
        return this.snmpEngine;
    }

    /**
     * Reads the classpath resource /securityProvider.config line by line. Lines starting with '#',
     * blank lines, or lines with leading whitespace are skipped. Every other line is split on
     * whitespace into table class, entry class and model number, for example "a.Table a.Entry 3"
     * for model 3. The model is registered and its table created. A missing resource or a failed
     * table creation throws SnmpException.
     */
    public void initSecurityProvider() throws SnmpException {
        URL url = this.getClass().getResource("/securityProvider.config");
        if(url == null) {
            String message = SnmpUtils.getString("Could not find SecurityProvider file");
            if(isDebugLog(2)) {
                debugLogging("initSecProv", "SnmpAPI", message);
            }

            debugPrintHigh(message);
            throw new SnmpException(message);
        } else {
            BufferedReader reader = null;

            String line;
            String tableClass;
            String entryClass;
            String model;
            try {
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                line = "";
                tableClass = "";
                entryClass = "";
                model = "";
            } catch (Exception e) {
                String message = SnmpUtils.getString("File Name Invalid");
                if(isDebugLog(2)) {
                    debugLogging("initSecProv", "SnmpAPI", message);
                }

                debugPrintHigh(message);
                throw new SnmpException(message);
            }

            while(true) {
                try {
                    // A read failure is logged and the next readLine is attempted.
                    line = reader.readLine();
                } catch (Exception e) {
                    String message = SnmpUtils.getString("cannot read file ... continuing anyway");
                    if(isDebugLog(2)) {
                        debugLogging("initSecProv", "SnmpAPI", message);
                    }

                    debugPrintHigh(message);
                    continue;
                }

                if(line == null) {
                    break;
                }

                if(!line.startsWith("#") && !line.equals("") && !Character.isWhitespace(line.charAt(0))) {
                    // A line with fewer than three tokens throws NoSuchElementException, and a
                    // non-numeric model throws NumberFormatException; neither is caught here.
                    StringTokenizer tokens = new StringTokenizer(line);
                    tableClass = tokens.nextToken();
                    entryClass = tokens.nextToken();
                    model = tokens.nextToken();
                    boolean registered = this.securityProvider.registerSecurityModel(Integer.parseInt(model), tableClass, entryClass);
                    if(!registered) {
                        String message = SnmpUtils.getString("SecurityModel already Registered");
                        debugPrintHigh(message);
                        if(isDebugLog(2)) {
                            debugLogging("initSecProv", "SnmpAPI", message);
                        }
                        // A refused registration stops reading the rest of the file without
                        // throwing, so later models are not registered.
                        break;
                    }

                    try {
                        this.securityProvider.createTable(Integer.parseInt(model));
                    } catch (SnmpException e) {
                        String message = (new StringBuffer(SnmpUtils.getString("Could not create security table "))).append(" ").append(e.toString()).toString();
                        if(isDebugLog(2)) {
                            debugLogging("initSecProv", "SnmpAPI", message);
                        }

                        debugPrintHigh(message);
                        throw new SnmpException(message);
                    }
                }
            }

        }
    }

    /**
     * Same line format as initSecurityProvider, but with two tokens: class name and model number.
     * Unlike that method, a refused registration throws SnmpException here instead of stopping
     * quietly.
     */
    public void initACMProvider() throws SnmpException {
        URL url = this.getClass().getResource("/acmProvider.config");
        if(url == null) {
            String message = SnmpUtils.getString("Could not find Access Control Provider file");
            debugPrintHigh(message);
            if(isDebugLog(2)) {
                debugLogging("initACMProv", "SnmpAPI", message);
            }

            throw new SnmpException(message);
        } else {
            BufferedReader reader = null;

            String line;
            String className;
            String model;
            try {
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                line = "";
                className = "";
                model = "";
            } catch (Exception e) {
                String message = SnmpUtils.getString("File Name Invalid");
                if(isDebugLog(2)) {
                    debugLogging("initACMProv", "SnmpAPI", message);
                }

                debugPrintHigh(message);
                throw new SnmpException(message);
            }

            while(true) {
                try {
                    line = reader.readLine();
                } catch (Exception e) {
                    String message = SnmpUtils.getString("cannot read file ... continuing anyway");
                    debugPrintHigh(message);
                    if(isDebugLog(2)) {
                        debugLogging("initACMProv", "SnmpAPI", message);
                    }
                    continue;
                }

                if(line == null) {
                    break;
                }

                if(!line.startsWith("#") && !line.equals("") && !Character.isWhitespace(line.charAt(0))) {
                    StringTokenizer tokens = new StringTokenizer(line);
                    className = tokens.nextToken();
                    model = tokens.nextToken();
                    boolean registered = this.acmProvider.registerAccessControlModel(Integer.parseInt(model), className);
                    if(!registered) {
                        String message = SnmpUtils.getString("AccessControlModel NOT Registered");
                        if(isDebugLog(2)) {
                            debugLogging("initACMProv", "SnmpAPI", message);
                        }

                        debugPrintHigh(message);
                        throw new SnmpException(message);
                    }

                    try {
                        this.acmProvider.initACM(Integer.parseInt(model));
                    } catch (SnmpException e) {
                        String message = SnmpUtils.getString("Could not create ACM table ") + " " + e.toString();
                        if(isDebugLog(2)) {
                            debugLogging("initACMProv", "SnmpAPI", message);
                        }

                        debugPrintHigh(message);
                        throw new SnmpException(message);
                    }
                }
            }

        }
    }

    public SecurityProvider getSecurityProvider() {
        return this.securityProvider;
    }

    public ACMProvider getACMProvider() {
        return this.acmProvider;
    }

    /**
     * Looks up the static group table with the key from getGroupKey; returns null if no group was
     * added under that name and model.
     */
    public SnmpGroup getSnmpGroup(String name, int model) {
        Object key = this.getGroupKey(name, model);
        return (SnmpGroup)snmpGroupTable.get(key);
    }

    /**
     * Key is name, "##", then model; for example ("admins", 3) gives "admins##3". A null name
     * throws NullPointerException from the StringBuffer constructor.
     */
    Object getGroupKey(String name, int model) {
        StringBuffer key = new StringBuffer(name);
        key.append("##");
        key.append(model);
        return key.toString();
    }

    /**
     * The key should come from getGroupKey so getSnmpGroup and removeElement can find it; putting
     * an existing key replaces the previous group.
     */
    void addElement(Object key, SnmpGroup group) {
        snmpGroupTable.put(key, group);
    }

    void removeElement(String name, int model) {
        Object key = this.getGroupKey(name, model);
        if(key != null) {
            snmpGroupTable.remove(key);
        }

    }

    public void setSerializeFileName(String fileName) {
        this.serializeFileName = fileName;
    }

    public String getSerializeFileName() {
        return this.serializeFileName;
    }

    /**
     * Writes only the USM table, through its own serialize method, to the configured file. Any
     * failure is rethrown as SnmpException carrying a fixed message rather than the original
     * exception.
     */
    public boolean serialize() throws SnmpException {
        if(this.serializeFileName == null) {
            return false;
        } else {
            try {
                FileOutputStream fileOut = new FileOutputStream(this.serializeFileName);
                ObjectOutputStream out = new ObjectOutputStream(fileOut);
                SecurityModelTable usmTable = (SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL);
                usmTable.serialize(out);
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                String message = SnmpUtils.getString("Exception occurred during serialization ");
                if(isDebugLog(2)) {
                    debugLogging("serialize", "SnmpAPI", message);
                }

                throw new SnmpException(message);
            }
        }
    }

    /**
     * Loads into the existing USM table object from the configured file; failures become
     * SnmpException with a fixed message.
     */
    public boolean deSerialize() throws SnmpException {
        if(this.serializeFileName == null) {
            return false;
        } else {
            try {
                FileInputStream fileIn = new FileInputStream(this.serializeFileName);
                ObjectInputStream in = new ObjectInputStream(fileIn);
                SecurityModelTable usmTable = (SecurityModelTable)this.securityProvider.getTable(USM_SECURITY_MODEL);
                usmTable.deSerialize(in);
                in.close();
                return true;
            } catch (Exception e) {
                String message = SnmpUtils.getString("Exception occurred during deserialization ");
                if(isDebugLog(1)) {
                    debugLogging("deSerialize", "SnmpAPI", message);
                }

                throw new SnmpException(message);
            }
        }
    }

    public void setEngineBootsSerializeFileName(String fileName) {
        this.engineBootsSerializeFileName = fileName;
    }

    public String GetEngineBootsSerializeFileName() {
        return this.engineBootsSerializeFileName;
    }

    /**
     * The file holds a single Integer object, which deSerializeEngineBoots reads back.
     */
    public boolean serializeEngineBoots() throws SnmpException {
        if(this.engineBootsSerializeFileName == null) {
            return false;
        } else {
            try {
                FileOutputStream fileOut = new FileOutputStream(this.engineBootsSerializeFileName);
                ObjectOutputStream out = new ObjectOutputStream(fileOut);
                Integer boots = new Integer(this.snmpEngineBoots);
                out.writeObject(boots);
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                String message = SnmpUtils.getString("Exception occurred during Snmp Engine Boots serialization ");
                if(isDebugLog(1)) {
                    debugLogging("serEngineBoots", "SnmpAPI", message);
                }

                throw new SnmpException(message);
            }
        }
    }

    /**
     * Assigns the stored value directly, without the non-negative check that setSnmpEngineBoots
     * applies.
     */
    public boolean deSerializeEngineBoots() throws SnmpException {
        if(this.engineBootsSerializeFileName == null) {
            return false;
        } else {
            try {
                FileInputStream fileIn = new FileInputStream(this.engineBootsSerializeFileName);
                ObjectInputStream in = new ObjectInputStream(fileIn);
                Integer boots = (Integer)in.readObject();
                this.snmpEngineBoots = boots.intValue();
                in.close();
                return true;
            } catch (Exception e) {
                String message = SnmpUtils.getString("Exception occurred during Snmp EngineBoots deserialization ");
                if(isDebugLog(1)) {
                    debugLogging("deSerEngineBoots", "SnmpAPI", message);
                }

                throw new SnmpException(message);
            }
        }
    }

    /**
     * Returns false if either array is null, including when both are null. Otherwise it needs
     * equal length and equal elements. For example, {1,3,6} vs {1,3,6} is true, and {1,3} vs
     * {1,3,6} is false.
     */
    public static boolean compare(int[] first, int[] second) {
        if(first != null && second != null) {
            int firstLength = first.length;
            int secondLength = second.length;
            if(firstLength != secondLength) {
                return false;
            } else {
                for(int i = 0; i < firstLength; ++i) {
                    if(first[i] != second[i]) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Values other than 1, 2 or 3 are ignored, leaving the previous level.
     */
    public static void setDebugLevel(int level) {
        if(level == 1 || level == 2 || level == 3) {
            debugLevel = level;
        }

    }

    /**
     * Prints when DEBUG is on and the level is 1 to 3 or a trace level (7 or 8). Medium needs 2,
     * 3, 7 or 8; Low needs 3, 7 or 8; methodTrace needs 7 or 8; messageTrace needs 8. The message
     * is cast to String, so any other type throws ClassCastException.
     */
    public static void debugPrintHigh(Object message) {
        if(DEBUG && (debugLevel >= 1 && debugLevel <= 3 || debugLevel == METHOD_TRACE || debugLevel == MESSAGE_TRACE)) {
            logMessage((String)message);
            System.out.flush();
        }

    }

    public static void debugPrintMedium(Object message) {
        if(DEBUG && (debugLevel == 2 || debugLevel == 3 || debugLevel == METHOD_TRACE || debugLevel == MESSAGE_TRACE)) {
            logMessage((String)message);
            System.err.flush();
        }

    }

    public static void debugPrintLow(Object message) {
        if(DEBUG && (debugLevel == 3 || debugLevel == METHOD_TRACE || debugLevel == MESSAGE_TRACE)) {
            logMessage((String)message);
            System.out.flush();
        }

    }

    private static void methodTrace(Object message) {
        if(DEBUG && (debugLevel == METHOD_TRACE || debugLevel == MESSAGE_TRACE)) {
            logMessage((String)message);
            System.out.flush();
        }

    }

    /**
     * Routes to LogManager when log clients are registered, otherwise to standard output; the
     * overloads below follow the same rule, with errors going to standard error.
     */
    static void logMessage(String message) {
        if(LogManager.getLogClients() != null) {
            LogManager.logMessage(message);
        } else {
            System.out.println(message);
        }

    }

    static void logMessage(String message, int level) {
        if(LogManager.getLogClients() != null) {
            LogManager.logMessage(message, level);
        } else {
            System.out.println(message);
        }

    }

    static void logInfoMessage(String message) {
        if(LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(message);
        } else {
            System.out.println(message);
        }

    }

    static void logErrorMessage(String message) {
        if(LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(message);
        } else {
            System.err.println(message);
        }

    }

    private static void messageTrace(Object message) {
        if(DEBUG && debugLevel == MESSAGE_TRACE) {
            logMessage((String)message);
            System.out.flush();
        }

    }

    /**
     * Uses a "logs" directory under the current working directory.
     */
    public static void setupStdOutErr() {
        setupStdOutErr("." + File.separator + "logs");
    }

    /**
     * Redirects System.out and System.err to the files stdout and stderr in the given directory,
     * once per JVM. The flag is set before trying, so a failed attempt is not retried. mkdir
     * creates only the last directory level, and existing files are truncated. The new streams
     * flush on every println.
     */
    public static void setupStdOutErr(String dirName) {
        if(!setupStdOutErrDone) {
            setupStdOutErrDone = true;
            File logDir = new File(dirName);
            if(!logDir.exists()) {
                logDir.mkdir();
            }

            File outFile = new File(logDir, "stdout");
            File errFile = new File(logDir, "stderr");

            try {
                FileOutputStream outStream = new FileOutputStream(outFile);
                FileOutputStream errStream = new FileOutputStream(errFile);
                System.setOut(new PrintStream(outStream, true));
                System.setErr(new PrintStream(errStream, true));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static int getMajorVersion() {
        return SnmpProperties.getMajorVersion();
    }

    public static int getMinorVersion() {
        return SnmpProperties.getMinorVersion();
    }

    public static int getPatchVersion() {
        return SnmpProperties.getPatchVersion();
    }

    static String getReleaseDate() {
        return SnmpProperties.getReleaseDate();
    }

    public static String getVersionString() {
        return SnmpProperties.getProductName();
    }

    /**
     * Looks up the logger on each call and, if one exists, writes "SNMP_PERF <level> <class>
     * <method> time taken: <elapsed>" at the logger's current level; with no logger nothing is
     * written.
     */
    static void performanceLogging(String methodName, String className, long elapsed) {
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            int level = loggerImpl.getLogLevel();
            String levelName = loggerImpl.getString(level);
            StringBuffer line = (new StringBuffer("SNMP_PERF ")).append(levelName).append(" ").append(className).append(" ").append(methodName).append(" ").append("time taken: ").append("" + elapsed);
            loggerImpl.out(line.toString(), level);
        }

    }

    /**
     * Same format as performanceLogging but with the SNMP_DEBUG tag and a free-text message;
     * callers in this class first check isDebugLog.
     */
    static void debugLogging(String methodName, String className, String message) {
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            int level = loggerImpl.getLogLevel();
            String levelName = loggerImpl.getString(level);
            StringBuffer line = (new StringBuffer("SNMP_DEBUG ")).append(levelName).append(" ").append(className).append(" ").append(methodName).append(" ").append(message);
            loggerImpl.out(line.toString(), level);
        }

    }

    /**
     * True only when a logger exists, its logging type is PERF, and its level is at least the
     * requested one.
     */
    static boolean isPerformanceLog(int level) {
        boolean result = false;
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            if(loggerImpl.getLoggingType() == LogManager.PERF && loggerImpl.getLogLevel() >= level) {
                result = true;
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * True only when a logger exists, its type is DEBUG, and its level is at least the requested
     * one; most callers here pass 2, and the deserialization methods pass 1.
     */
    static boolean isDebugLog(int level) {
        boolean result = false;
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            if(loggerImpl.getLoggingType() == LogManager.DEBUG && loggerImpl.getLogLevel() >= level) {
                result = true;
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * Tries the logger names "SNMP2", "LLAPI", then "SNMP" and returns the first one found, or
     * null; the result is cast to SnmpLoggerImpl.
     */
    private static SnmpLoggerImpl getLoggerImpl() {
        SnmpLoggerImpl logger = (SnmpLoggerImpl)LogManager.getLogger("SNMP2");
        if(logger == null) {
            logger = (SnmpLoggerImpl)LogManager.getLogger("LLAPI");
        }

        if(logger == null) {
            logger = (SnmpLoggerImpl)LogManager.getLogger("SNMP");
        }

        return logger;
    }

    static String i18n(String key) {
        return SnmpUtils.getString(key);
    }

    /**
     * Creates and wires the database operations like initJdbcParams does, but without connecting;
     * it does nothing if they already exist.
     */
    void setDatabaseOperations() throws SQLException {
        if(this.dbOps == null) {
            this.dbOps = new DatabaseOperationsImpl(sasclient);
            this.setDbops(this.dbOps);
        }

    }

    static {
        // Built once per class load and shared by every instance through getSnmpGroup, addElement,
        // removeElement and close.
        snmpGroupTable = new Hashtable();
    }
}
