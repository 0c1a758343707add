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
    Vector sessionList = new Vector();
    public static final int OTHER = 1;
    public static final int VOLATILE = 2;
    public static final int NONVOLATILE = 3;
    public static final int PERMANENT = 4;
    public static final int READONLY = 5;
    private DatabaseOperations dbOps = null;
    boolean commAuthFlag = false;
    boolean notifyFilter = false;
    SnmpNotifyModule notifyModule = null;
    static final int V1_COMMUNITY_MODEL = 1;
    static final int V2_COMMUNITY_MODEL = 2;
    SnmpTargetAddrTable addrTable = null;
    SnmpTargetAddrExtTable addrExtTable = null;
    private boolean tableRegistered = false;
    private boolean startBoolean = false;
    static boolean DEBUG = false;
    private boolean threadStop = false;
    private int MONITOR_SLEEP = 50;
    private static Statement stmt = null;
    private static Connection connection = null;
    private static SASClient sasclient = null;
    private boolean v3dBaseFlag = false;
    private boolean v3ConfigFlag = false;
    private String v3ConfigTable = null;
    private static int prevId = 0;
    private static final Object lock = new Object();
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
    public static String Standard_Prefix = ".1.3.6.1.2.1.";
    static final int USM_SECURITY_MODEL = 3;
    private byte[] snmpEngineID;
    private int snmpEngineBoots;
    private int snmpEngineTime;
    private long startTime;
    private int timeWindow;
    private SnmpEngineTable snmpEngine;
    private static final String HEADER = "#";
    private String providerFileName;
    SecurityProvider securityProvider;
    private ACMProvider acmProvider;
    private static Hashtable snmpGroupTable;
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
    public static int debugLevel = 1;
    private static SnmpLoggerImpl loggerImpl = null;

    private void setDbops(DatabaseOperations var1) {
        // Security model 3 (USM), the engine table and ACM model 3 all receive the same database
        // object and client. Any table that is not registered is skipped.
        SecurityModelTable var2 = (SecurityModelTable)this.securityProvider.getTable(3);
        if(var2 != null) {
            var2.setDBOperations(var1);
        }

        this.snmpEngine.setDBOperations(var1);
        this.snmpEngine.setSASClient(sasclient);
        SnmpACM var3 = (SnmpACM)this.acmProvider.getAccessControlModel(3);
        if(var3 != null) {
            var3.setDBOperations(var1);
        }

    }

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
        String var1 = "ru.valrotro.snmp.snmp2.usm.USMUserTable";
        String var2 = "ru.valrotro.snmp.snmp2.usm.USMUserEntry";
        this.securityProvider.registerSecurityModel(3, var1, var2);

        try {
            this.securityProvider.createTable(3);
        } catch (SnmpException var6) {
            String var3 = (new StringBuffer(SnmpUtils.getString("Could not create security table for USM "))).append(" ").append(var6.toString()).toString();
            if(isDebugLog(2)) {
                debugLogging("SnmpAPI()", "SnmpAPI", var3);
            }

            debugPrintHigh(var3);
        }

        String var7 = "ru.valrotro.snmp.snmp2.vacm.SnmpVacm";
        this.acmProvider.registerAccessControlModel(3, var7);

        try {
            this.acmProvider.initACM(3);
        } catch (SnmpException var5) {
            String var4 = (new StringBuffer(SnmpUtils.getString("Could not create ACM table for VACM "))).append(" ").append(var5.toString()).toString();
            if(isDebugLog(2)) {
                debugLogging("SnmpAPI()", "SnmpAPI", var4);
            }

            debugPrintHigh(var4);
        }

        // The monitor thread begins as soon as the object is built, after the USM and VACM tables
        // are set up, so run() can start polling before any session has been added.
        this.start();
    }

    public void start() {
        // The constructor already calls start(). This guard makes any later call do nothing,
        // because calling Thread.start a second time would throw IllegalThreadStateException.
        if(!this.startBoolean) {
            super.start();
            this.startBoolean = true;
        }

    }

    public SnmpAPI(boolean var1) {
        this();
        DEBUG = var1;
    }

    public SnmpTargetAddrTable getTargetAddrTable() {
        return this.addrTable;
    }

    public void setCommunityAuthentication(boolean var1) {
        this.commAuthFlag = var1;
        // Enabling this loads the target address tables only if they do not exist yet. Models 1
        // and 2 (the community models) are registered only once for each instance, even if table
        // creation fails, because tableRegistered is set regardless.
        if(var1) {
            if(this.addrTable == null) {
                this.addrTable = new SnmpTargetAddrTable();
                this.addrTable.deSerialize();
            }

            if(this.addrExtTable == null) {
                this.addrExtTable = new SnmpTargetAddrExtTable(this.addrTable);
                this.addrExtTable.deSerialize();
            }

            if(!this.tableRegistered) {
                String var2 = "ru.valrotro.snmp.snmp2.security.community.SnmpCommunityTable";
                String var3 = "ru.valrotro.snmp.snmp2.security.community.SnmpCommunityEntry";
                this.securityProvider.registerSecurityModel(1, var2, var3);
                this.securityProvider.registerSecurityModel(2, var2, var3);

                try {
                    this.securityProvider.createTable(1);
                    this.securityProvider.createTable(2);
                } catch (SnmpException var5) {
                    String var4 = (new StringBuffer(SnmpUtils.getString("Could not create security table for COMMUNITY"))).append(" ").append(var5.toString()).toString();
                    if(isDebugLog(2)) {
                        debugLogging("setCommAuth", "SnmpAPI", var4);
                    }

                    debugPrintHigh(var4);
                }

                this.tableRegistered = true;
            }
        } else {
            // Disabling does not discard the tables; it only writes them out so that a later
            // enable can read them back.
            if(this.addrTable != null) {
                this.addrTable.serialize();
            }

            if(this.addrExtTable != null) {
                this.addrExtTable.serialize();
            }
        }

    }

    public void setNotificationFiltering(boolean var1) {
        this.notifyFilter = var1;
        if(var1) {
            // This creates the notify module only. The address table is shared with community
            // authentication, so whichever feature is enabled first loads it.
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
     * notifyModule is null until setNotificationFiltering(true) has been called, so this getter
     * and the three below throw NullPointerException before then.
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

    public Object getCommunityTable() {
        return this.securityProvider.getTable(1);
    }

    public SnmpTargetAddrExtTable getTargetAddrExtTable() {
        return this.addrExtTable;
    }

    public Vector getSessionList() {
        return this.sessionList;
    }

    public void setDebug(boolean var1) {
        DEBUG = var1;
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

    static void setSASClient(SASClient var0) {
        sasclient = var0;
    }

    public void initJdbcParams(String var1, String var2, String var3, String var4) throws SQLException, ClassNotFoundException {
        // dbOps is created and handed to the tables only once. Later calls reconnect the same
        // object with the new URL, driver, user and password arguments. The connection is kept in
        // a static field, so it is shared by all instances.
        if(this.dbOps == null) {
            this.dbOps = new DatabaseOperationsImpl(sasclient);
            this.setDbops(this.dbOps);
        }

        this.dbOps.connectDB(var1, var2, var3, var4);
        if(this.dbOps instanceof DatabaseOperationsImpl) {
            connection = ((DatabaseOperationsImpl)this.dbOps).getDBConnection();
        }

    }

    public void setV3ConfigTable(String var1) {
        // the table name is concatenated into SQL, so only plain identifiers are accepted
        if(var1 != null && var1.length() != 0 && var1.matches("[A-Za-z0-9_.]+") && this.v3dBaseFlag && this.dbOps != null) {
            try {
                ResultSet var3 = this.dbOps.queryDB((new StringBuffer("select * from ")).append(var1).toString());
                var3.close();
                this.v3ConfigTable = var1;
                this.v3ConfigFlag = true;
                ((SecurityModelTable)this.securityProvider.getTable(3)).setV3ConfigFlag(this.v3ConfigFlag);
            } catch (Exception var7) {
                String var4 = (new StringBuffer(" (DBKEY VARCHAR(105) PRIMARY KEY,HOST VARCHAR(50), PORT VARCHAR(5),ENGINENAME VARCHAR(50),USERNAME VARCHAR(50),AUTHPROTOCOL VARCHAR(10),AUTHPASSWORD VARCHAR(50),PRIVPROTOCOL VARCHAR(10),PRIVPASSWORD VARCHAR(50) )")).toString();
                String var2 = (new StringBuffer("CREATE TABLE ")).append(var1).append(var4).toString();

                try {
                    this.dbOps.updateDB(var2);
                    this.v3ConfigTable = var1;
                    this.v3ConfigFlag = true;
                    ((SecurityModelTable)this.securityProvider.getTable(3)).setV3ConfigFlag(this.v3ConfigFlag);
                } catch (SQLException var6) {
                    String var5 = (new StringBuffer(SnmpUtils.getString("Could not create table : "))).append(" ").append(var6.getMessage()).toString();
                    if(isDebugLog(2)) {
                        debugLogging("setV3ConfigTable", "SnmpAPI", var5);
                    }

                    debugPrintHigh(var5);
                    // If creation fails, the flags are cleared and the USM table is told so; v3
                    // configuration then stays off.
                    this.v3ConfigTable = null;
                    this.v3ConfigFlag = false;
                    ((SecurityModelTable)this.securityProvider.getTable(3)).setV3ConfigFlag(this.v3ConfigFlag);
                }
            }

        }
    }

    public String getV3ConfigTable() {
        return this.v3ConfigTable;
    }

    public void setV3DatabaseFlag(boolean var1) {
        // The flag is passed on to the engine, USM and ACM tables together so that all of them use
        // the database in the same way.
        this.v3dBaseFlag = var1;
        this.getSnmpEngine().setV3DatabaseFlag(this.v3dBaseFlag);
        if(this.getSecurityProvider().getTable(3) != null) {
            ((SecurityModelTable)this.getSecurityProvider().getTable(3)).setV3DatabaseFlag(this.v3dBaseFlag);
        }

        SnmpACM var2 = (SnmpACM)this.acmProvider.getAccessControlModel(3);
        if(var2 != null) {
            var2.setV3DatabaseFlag(var1);
        }

    }

    public boolean isV3DatabaseFlag() {
        return this.v3dBaseFlag;
    }

    public void run() {
        while(true) {
            // Sessions are read by index on each pass, so sessions added or removed between passes
            // are picked up. An exception from one session is ignored so that the remaining
            // sessions are still monitored. The loop sleeps MONITOR_SLEEP ms (50) between passes
            // until close() sets threadStop.
            while(!this.threadStop) {
                for(int var1 = 0; var1 < this.sessionList.size(); ++var1) {
                    try {
                        ((SnmpSession)this.sessionList.elementAt(var1)).monitorRequests();
                    } catch (Exception var3) {
                        ;
                    }
                }

                try {
                    sleep((long)this.MONITOR_SLEEP);
                } catch (Exception var2) {
                    ;
                }
            }

            return;
        }
    }

    public void close() {
        this.threadStop = true;

        // This loop ends only if closing a session removes it from sessionList. Its exception is
        // ignored, and the same first element is closed again on the next pass.
        while(this.sessionList.size() != 0) {
            try {
                ((SnmpSession)this.sessionList.elementAt(0)).close();
            } catch (Exception var3) {
                ;
            }
        }

        // The database is closed before the client is stopped, and each step's failure is ignored
        // so that the later steps still run.
        if(this.dbOps != null) {
            try {
                this.dbOps.closeDB();
            } catch (Exception var2) {
                ;
            }

            this.dbOps = null;
        }

        if(sasclient != null) {
            try {
                sasclient.stop();
            } catch (Exception var1) {
                ;
            }

            sasclient = null;
        }

        // At this point dbOps and sasclient are null, so passing them on makes the engine, USM and
        // ACM tables drop their database and client references. The group table is static, so
        // clearing it affects every instance.
        try {
            snmpGroupTable.clear();
            this.snmpEngine.setSASClient(sasclient);
            SecurityModelTable var4 = (SecurityModelTable)this.securityProvider.getTable(3);
            if(var4 != null) {
                var4.setDBOperations(this.dbOps);
            }

            this.snmpEngine.setDBOperations(this.dbOps);
            SnmpACM var5 = (SnmpACM)this.acmProvider.getAccessControlModel(3);
            if(var5 != null) {
                var5.setDBOperations(this.dbOps);
            }
        } catch (Exception var3) {
            ;
        }

    }

    public int genReqID() {
        Object var1 = lock;
        synchronized(var1) {
            // The counter is shared by every instance through the static lock. When the increment
            // overflows it is reset to 1, so request IDs stay between 1 and Integer.MAX_VALUE and
            // are never 0. For example, if prevId is Integer.MAX_VALUE, the next call gets
            // Integer.MIN_VALUE, which is negative, so 1 is returned instead.
            if(++prevId < 0) {
                prevId = 1;
            }

            return prevId;
        }
    }

    public int genMsgID() {
        // The value comes from genReqID, so message IDs and request IDs draw from the same
        // sequence and never repeat each other until the counter wraps.
        int var1 = this.genReqID();
        if(var1 < 0) {
            var1 += Integer.MAX_VALUE + 1;
        }

        return var1;
    }

    public Vector checkResponses() {
        Vector var1 = new Vector();

        try {
            Enumeration var2 = this.sessionList.elements();

            while(var2.hasMoreElements()) {
                try {
                    SnmpSession var3 = (SnmpSession)var2.nextElement();
                    if(var3 != null) {
                        int[] var4 = var3.checkResponses();
                        if(var4 != null && var4.length > 0) {
                            var1.addElement(var3);
                        }
                    }
                } catch (Exception var5) {
                    ;
                }
            }
        } catch (Exception var6) {
            ;
        }

        return var1;
    }

    public Vector checkTimeouts() {
        Vector var1 = new Vector();
        Enumeration var2 = this.sessionList.elements();

        while(var2.hasMoreElements()) {
            SnmpSession var3 = (SnmpSession)var2.nextElement();
            if(var3.timeouts.size() > 0) {
                var1.addElement(var3);
            }
        }

        return var1;
    }

    public void setCharacterEncoding(String var1) {
        // A non-null name is accepted only if the JVM can decode with it; the test decodes an
        // empty array. An unsupported name leaves ENCODING unchanged without an error. Null is
        // stored directly. ENCODING is static, so this affects every instance.
        if(var1 == null) {
            ENCODING = var1;
        } else {
            try {
                byte[] var2 = new byte[0];
                String var3 = new String(var2, var1);
                ENCODING = var1;
            } catch (Throwable var4) {
                ;
            }
        }

    }

    public String getCharacterEncoding() {
        return ENCODING;
    }

    public static void setOIDPrefix(SnmpOID var0) {
        // A null OID, or one without a value, leaves the prefix unchanged. The prefix is static
        // and shared by every instance.
        if(var0 != null && var0.toValue() != null) {
            Standard_Prefix = var0.toString();
        }

    }

    public static SnmpOID getOIDPrefix() {
        return new SnmpOID(Standard_Prefix);
    }

    private void genEngineID() {
        Random var1 = new Random();
        // Until setSnmpEngineID is called, each instance has its own 12 random bytes as its engine
        // ID, so two instances almost never share one.
        this.snmpEngineID = new byte[12];
        var1.nextBytes(this.snmpEngineID);
    }

    public byte[] getSnmpEngineID() {
        return this.snmpEngineID;
    }

    public void setSnmpEngineID(byte[] var1) {
        // Only engine IDs of 5 to 32 bytes are stored. A null or out-of-range value is ignored
        // without any error, and the old ID is kept.
        if(var1 != null && var1.length >= 5 && var1.length <= 32) {
            this.snmpEngineID = var1;
        }

    }

    public int getSnmpEngineBoots() {
        return this.snmpEngineBoots;
    }

    public void setSnmpEngineBoots(int var1) {
        // Negative boot counts are ignored silently, and the previous value is kept.
        if(var1 >= 0) {
            this.snmpEngineBoots = var1;
        }

    }

    public int getSnmpEngineTime() {
        // Elapsed time is counted from startTime, and integer division drops the fraction of a
        // second. For example, with snmpEngineTime 1 and 2,500 ms elapsed, the result is 1 + 2 =
        // 3.
        long var1 = System.currentTimeMillis() - this.startTime;
        var1 /= 1000L;
        return this.snmpEngineTime + (int)var1;
    }

    public void setSnmpEngineTime(int var1) {
        if(var1 >= 0) {
            this.snmpEngineTime = var1;
            // startTime is reset here so that getSnmpEngineTime counts up from the new value
            // rather than adding time that passed before the call.
            this.startTime = System.currentTimeMillis();
        }

    }

    public void setTimeWindow(int var1) {
        // Zero and negative windows are ignored, so the window always stays positive; it starts at
        // 150.
        if(var1 > 0) {
            this.timeWindow = var1;
        }

    }

    public int getTimeWindow() {
        return this.timeWindow;
    }

    public Object getUSMTable() {
        return this.securityProvider.getTable(3);
    }

    public SnmpEngineTable getSnmpEngine() {
        // The v3 database flag is pushed to the engine table on every call, so callers always get
        // a table that matches the current setting.
        this.snmpEngine.setV3DatabaseFlag(this.v3dBaseFlag);
        return this.snmpEngine;
    }

    public void initSecurityProvider() throws SnmpException {
        // The file is looked up on the classpath root; the providerFileName field is not used
        // here.
        URL var1 = this.getClass().getResource("/securityProvider.config");
        if(var1 == null) {
            String var18 = SnmpUtils.getString("Could not find SecurityProvider file");
            if(isDebugLog(2)) {
                debugLogging("initSecProv", "SnmpAPI", var18);
            }

            debugPrintHigh(var18);
            throw new SnmpException(var18);
        } else {
            BufferedReader var2 = null;

            String var3;
            String var4;
            String var5;
            String var6;
            try {
                var2 = new BufferedReader(new InputStreamReader(var1.openStream()));
                var3 = "";
                var4 = "";
                var5 = "";
                var6 = "";
            } catch (Exception var16) {
                String var7 = SnmpUtils.getString("File Name Invalid");
                if(isDebugLog(2)) {
                    debugLogging("initSecProv", "SnmpAPI", var7);
                }

                debugPrintHigh(var7);
                throw new SnmpException(var7);
            }

            while(true) {
                try {
                    var3 = var2.readLine();
                } catch (Exception var14) {
                    String var19 = SnmpUtils.getString("cannot read file ... continuing anyway");
                    if(isDebugLog(2)) {
                        debugLogging("initSecProv", "SnmpAPI", var19);
                    }

                    debugPrintHigh(var19);
                    continue;
                }

                if(var3 == null) {
                    break;
                }

                // Lines that start with "#", are empty, or start with whitespace are skipped.
                // Every other line must hold three tokens: the table class, the entry class, and
                // the numeric model. A shorter line throws NoSuchElementException, and a model
                // that is not a number throws NumberFormatException. Both escape this method
                // unwrapped.
                if(!var3.startsWith("#") && !var3.equals("") && !Character.isWhitespace(var3.charAt(0))) {
                    StringTokenizer var17 = new StringTokenizer(var3);
                    var4 = var17.nextToken();
                    var5 = var17.nextToken();
                    var6 = var17.nextToken();
                    boolean var8 = this.securityProvider.registerSecurityModel(Integer.parseInt(var6), var4, var5);
                    // A model that is already registered ends the read quietly, so any lines after
                    // it are not processed. The ACM loader below throws in the same situation.
                    if(!var8) {
                        String var9 = SnmpUtils.getString("SecurityModel already Registered");
                        debugPrintHigh(var9);
                        if(isDebugLog(2)) {
                            debugLogging("initSecProv", "SnmpAPI", var9);
                        }
                        break;
                    }

                    try {
                        // If table creation fails, the whole load is aborted with an
                        // SnmpException, and models registered on earlier lines stay registered.
                        this.securityProvider.createTable(Integer.parseInt(var6));
                    } catch (SnmpException var15) {
                        String var10 = (new StringBuffer(SnmpUtils.getString("Could not create security table "))).append(" ").append(var15.toString()).toString();
                        if(isDebugLog(2)) {
                            debugLogging("initSecProv", "SnmpAPI", var10);
                        }

                        debugPrintHigh(var10);
                        throw new SnmpException(var10);
                    }
                }
            }

        }
    }

    public void initACMProvider() throws SnmpException {
        URL var1 = this.getClass().getResource("/acmProvider.config");
        if(var1 == null) {
            String var18 = SnmpUtils.getString("Could not find Access Control Provider file");
            debugPrintHigh(var18);
            if(isDebugLog(2)) {
                debugLogging("initACMProv", "SnmpAPI", var18);
            }

            throw new SnmpException(var18);
        } else {
            BufferedReader var2 = null;

            String var3;
            String var4;
            String var5;
            try {
                var2 = new BufferedReader(new InputStreamReader(var1.openStream()));
                var3 = "";
                var4 = "";
                var5 = "";
            } catch (Exception var16) {
                String var6 = SnmpUtils.getString("File Name Invalid");
                if(isDebugLog(2)) {
                    debugLogging("initACMProv", "SnmpAPI", var6);
                }

                debugPrintHigh(var6);
                throw new SnmpException(var6);
            }

            while(true) {
                try {
                    var3 = var2.readLine();
                } catch (Exception var14) {
                    String var19 = SnmpUtils.getString("cannot read file ... continuing anyway");
                    debugPrintHigh(var19);
                    if(isDebugLog(2)) {
                        debugLogging("initACMProv", "SnmpAPI", var19);
                    }
                    continue;
                }

                if(var3 == null) {
                    break;
                }

                // ACM lines hold two tokens, the class name and then the numeric model, and are
                // skipped by the same rules as the security provider file.
                if(!var3.startsWith("#") && !var3.equals("") && !Character.isWhitespace(var3.charAt(0))) {
                    StringTokenizer var17 = new StringTokenizer(var3);
                    var4 = var17.nextToken();
                    var5 = var17.nextToken();
                    boolean var7 = this.acmProvider.registerAccessControlModel(Integer.parseInt(var5), var4);
                    if(!var7) {
                        String var8 = SnmpUtils.getString("AccessControlModel NOT Registered");
                        if(isDebugLog(2)) {
                            debugLogging("initACMProv", "SnmpAPI", var8);
                        }

                        debugPrintHigh(var8);
                        throw new SnmpException(var8);
                    }

                    try {
                        this.acmProvider.initACM(Integer.parseInt(var5));
                    } catch (SnmpException var15) {
                        String var9 = SnmpUtils.getString("Could not create ACM table ") + " " + var15.toString();
                        if(isDebugLog(2)) {
                            debugLogging("initACMProv", "SnmpAPI", var9);
                        }

                        debugPrintHigh(var9);
                        throw new SnmpException(var9);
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

    public SnmpGroup getSnmpGroup(String var1, int var2) {
        Object var3 = this.getGroupKey(var1, var2);
        // The group table is static, so groups are shared by all instances. An unknown name or
        // model returns null.
        SnmpGroup var4 = (SnmpGroup)snmpGroupTable.get(var3);
        return var4;
    }

    /**
     * The key joins the name and the model with "##". For example, "public" and model 3 give
     * "public##3". Lookups and removals must build the key the same way.
     */
    Object getGroupKey(String var1, int var2) {
        StringBuffer var3 = new StringBuffer(var1);
        var3.append("##");
        var3.append((new Integer(var2)).toString());
        return var3.toString();
    }

    void addElement(Object var1, SnmpGroup var2) {
        snmpGroupTable.put(var1, var2);
    }

    void removeElement(String var1, int var2) {
        Object var3 = this.getGroupKey(var1, var2);
        if(var3 != null) {
            snmpGroupTable.remove(var3);
        }

    }

    public void setSerializeFileName(String var1) {
        this.serializeFileName = var1;
    }

    public String getSerializeFileName() {
        return this.serializeFileName;
    }

    public boolean serialize() throws SnmpException {
        // Without a file name this returns false and writes nothing. Only the USM table (model 3)
        // is written, and the file is overwritten.
        if(this.serializeFileName == null) {
            return false;
        } else {
            try {
                FileOutputStream var1 = new FileOutputStream(this.serializeFileName);
                ObjectOutputStream var2 = new ObjectOutputStream(var1);
                SecurityModelTable var3 = (SecurityModelTable)this.securityProvider.getTable(3);
                var3.serialize(var2);
                var2.flush();
                var2.close();
                return true;
            } catch (Exception var4) {
                String var5 = SnmpUtils.getString("Exception occurred during serialization ");
                if(isDebugLog(2)) {
                    debugLogging("serialize", "SnmpAPI", var5);
                }

                throw new SnmpException(var5);
            }
        }
    }

    public boolean deSerialize() throws SnmpException {
        if(this.serializeFileName == null) {
            return false;
        } else {
            try {
                FileInputStream var1 = new FileInputStream(this.serializeFileName);
                ObjectInputStream var2 = new ObjectInputStream(var1);
                SecurityModelTable var3 = (SecurityModelTable)this.securityProvider.getTable(3);
                // Reading replaces the contents of the USM table with what is in the file. A
                // missing or unreadable file is reported only as a generic SnmpException.
                var3.deSerialize(var2);
                var2.close();
                return true;
            } catch (Exception var4) {
                String var5 = SnmpUtils.getString("Exception occurred during deserialization ");
                if(isDebugLog(1)) {
                    debugLogging("deSerialize", "SnmpAPI", var5);
                }

                throw new SnmpException(var5);
            }
        }
    }

    public void setEngineBootsSerializeFileName(String var1) {
        this.engineBootsSerializeFileName = var1;
    }

    public String GetEngineBootsSerializeFileName() {
        return this.engineBootsSerializeFileName;
    }

    public boolean serializeEngineBoots() throws SnmpException {
        if(this.engineBootsSerializeFileName == null) {
            return false;
        } else {
            try {
                FileOutputStream var1 = new FileOutputStream(this.engineBootsSerializeFileName);
                ObjectOutputStream var2 = new ObjectOutputStream(var1);
                Integer var3 = new Integer(this.snmpEngineBoots);
                var2.writeObject(var3);
                var2.flush();
                var2.close();
                return true;
            } catch (Exception var4) {
                String var5 = SnmpUtils.getString("Exception occurred during Snmp Engine Boots serialization ");
                if(isDebugLog(1)) {
                    debugLogging("serEngineBoots", "SnmpAPI", var5);
                }

                throw new SnmpException(var5);
            }
        }
    }

    public boolean deSerializeEngineBoots() throws SnmpException {
        if(this.engineBootsSerializeFileName == null) {
            return false;
        } else {
            try {
                FileInputStream var1 = new FileInputStream(this.engineBootsSerializeFileName);
                ObjectInputStream var2 = new ObjectInputStream(var1);
                // The file must contain exactly one serialized Integer, as written by
                // serializeEngineBoots. Any other object fails the cast and is reported as an
                // SnmpException. Unlike the setter, this does not reject negative values.
                Integer var3 = (Integer)var2.readObject();
                this.snmpEngineBoots = var3.intValue();
                var2.close();
                return true;
            } catch (Exception var4) {
                String var5 = SnmpUtils.getString("Exception occurred during Snmp EngineBoots deserialization ");
                if(isDebugLog(1)) {
                    debugLogging("deSerEngineBoots", "SnmpAPI", var5);
                }

                throw new SnmpException(var5);
            }
        }
    }

    public static boolean compare(int[] var0, int[] var1) {
        // A null on either side, even when both are null, counts as not equal. Otherwise the
        // arrays are compared element by element, and arrays of different lengths are never equal.
        if(var0 != null && var1 != null) {
            int var2 = var0.length;
            int var3 = var1.length;
            if(var2 != var3) {
                return false;
            } else {
                for(int var4 = 0; var4 < var2; ++var4) {
                    if(var0[var4] != var1[var4]) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public static void setDebugLevel(int var0) {
        // Only levels 1 to 3 can be set here. Levels 7 and 8, which the trace methods check, are
        // not accepted, and any other value is ignored.
        if(var0 == 1 || var0 == 2 || var0 == 3) {
            debugLevel = var0;
        }

    }

    public static void debugPrintHigh(Object var0) {
        // The High messages print at every level. Medium messages need level 2 or higher, Low
        // messages need level 3, and the trace methods need level 7 or 8. Nothing prints unless
        // DEBUG is true.
        if(DEBUG && (debugLevel >= 1 && debugLevel <= 3 || debugLevel == 7 || debugLevel == 8)) {
            logMessage((String)var0);
            System.out.flush();
        }

    }

    public static void debugPrintMedium(Object var0) {
        if(DEBUG && (debugLevel == 2 || debugLevel == 3 || debugLevel == 7 || debugLevel == 8)) {
            logMessage((String)var0);
            System.err.flush();
        }

    }

    public static void debugPrintLow(Object var0) {
        if(DEBUG && (debugLevel == 3 || debugLevel == 7 || debugLevel == 8)) {
            logMessage((String)var0);
            System.out.flush();
        }

    }

    private static void methodTrace(Object var0) {
        if(DEBUG && (debugLevel == 7 || debugLevel == 8)) {
            logMessage((String)var0);
            System.out.flush();
        }

    }

    static void logMessage(String var0) {
        // Messages go to the LogManager clients when any are registered; otherwise they go to the
        // console.
        if(LogManager.getLogClients() != null) {
            LogManager.logMessage(var0);
        } else {
            System.out.println(var0);
        }

    }

    static void logMessage(String var0, int var1) {
        if(LogManager.getLogClients() != null) {
            LogManager.logMessage(var0, var1);
        } else {
            System.out.println(var0);
        }

    }

    static void logInfoMessage(String var0) {
        if(LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(var0);
        } else {
            System.out.println(var0);
        }

    }

    static void logErrorMessage(String var0) {
        if(LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(var0);
        } else {
            System.err.println(var0);
        }

    }

    private static void messageTrace(Object var0) {
        if(DEBUG && debugLevel == 8) {
            logMessage((String)var0);
            System.out.flush();
        }

    }

    public static void setupStdOutErr() {
        String var0 = new String(("." + File.separator + "logs"));
        setupStdOutErr(var0);
    }

    public static void setupStdOutErr(String var0) {
        // This runs at most once per JVM, because the flag is static. Only the last directory
        // level is created. Both files are truncated, and System.out and System.err stay
        // redirected to them.
        if(!setupStdOutErrDone) {
            setupStdOutErrDone = true;
            File var1 = new File(var0);
            if(!var1.exists()) {
                var1.mkdir();
            }

            File var2 = new File(var1, "stdout");
            File var3 = new File(var1, "stderr");

            try {
                FileOutputStream var4 = new FileOutputStream(var2);
                FileOutputStream var5 = new FileOutputStream(var3);
                System.setOut(new PrintStream(var4, true));
                System.setErr(new PrintStream(var5, true));
            } catch (IOException var6) {
                var6.printStackTrace();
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

    static void performanceLogging(String var0, String var1, long var2) {
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            int var4 = loggerImpl.getLogLevel();
            String var5 = loggerImpl.getString(var4);
            StringBuffer var6 = (new StringBuffer("SNMP_PERF ")).append(var5).append(" ").append(var1).append(" ").append(var0).append(" ").append("time taken: ").append("" + var2);
            loggerImpl.out(var6.toString(), var4);
        }

    }

    static void debugLogging(String var0, String var1, String var2) {
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            int var3 = loggerImpl.getLogLevel();
            String var4 = loggerImpl.getString(var3);
            StringBuffer var5 = (new StringBuffer("SNMP_DEBUG ")).append(var4).append(" ").append(var1).append(" ").append(var0).append(" ").append(var2);
            loggerImpl.out(var5.toString(), var3);
        }

    }

    static boolean isPerformanceLog(int var0) {
        boolean var1 = false;
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            if(loggerImpl.getLoggingType() == 3 && loggerImpl.getLogLevel() >= var0) {
                var1 = true;
            }

            return var1;
        } else {
            return var1;
        }
    }

    static boolean isDebugLog(int var0) {
        boolean var1 = false;
        loggerImpl = getLoggerImpl();
        if(loggerImpl != null) {
            // Debug logging requires logging type 2 and a log level at least as high as the one
            // asked for. Performance logging checks type 3 in the same way.
            if(loggerImpl.getLoggingType() == 2 && loggerImpl.getLogLevel() >= var0) {
                var1 = true;
            }

            return var1;
        } else {
            return var1;
        }
    }

    private static SnmpLoggerImpl getLoggerImpl() {
        // Loggers are tried in the order "SNMP2", "LLAPI", "SNMP", and the first one found is
        // used. Each logging check repeats this lookup and replaces the static loggerImpl.
        SnmpLoggerImpl var0 = (SnmpLoggerImpl)LogManager.getLogger("SNMP2");
        if(var0 == null) {
            var0 = (SnmpLoggerImpl)LogManager.getLogger("LLAPI");
        }

        if(var0 == null) {
            var0 = (SnmpLoggerImpl)LogManager.getLogger("SNMP");
        }

        return var0;
    }

    static String i18n(String var0) {
        return SnmpUtils.getString(var0);
    }

    void setDatabaseOperations() throws SQLException {
        // dbOps is created and wired into the tables only once; unlike initJdbcParams, this does
        // not connect.
        if(this.dbOps == null) {
            this.dbOps = new DatabaseOperationsImpl(sasclient);
            this.setDbops(this.dbOps);
        }

    }

    static {
        snmpGroupTable = new Hashtable();
    }
}
