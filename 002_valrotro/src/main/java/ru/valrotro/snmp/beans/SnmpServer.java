/*
 * Wraps SNMP request sending and response checking for a bean-style client, sharing one SnmpAPI,
 * one MibOperations and keyed SnmpSession objects across instances through the static snmpStore.
 * Each constructor either takes a caller's session or calls initSnmpStore, which finds or creates
 * the shared objects and counts the instance in the store's vectors; releaseResources gives that
 * share back and closes a session or the API when its last user leaves. Requests are built on one
 * reused SnmpPDU by getPdu and setPduParams and sent through a RequestHandler. The getSNMPResponse
 * methods turn each reply into the errorCode, error, errorIndex and exceptionCode fields, and
 * results reach ResultListener objects through genEvent, genTimeoutEvent or grouped polling.
 */
package ru.valrotro.snmp.beans;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.log.LoggerProperties;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SASProtocolOptions;
import ru.valrotro.snmp.snmp2.SecurityProvider;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpGroup;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;
import ru.valrotro.snmp.snmp2.TimeoutPolicy;
import ru.valrotro.snmp.snmp2.UDPProtocolOptions;
import ru.valrotro.snmp.snmp2.server.RequestHandler;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;
import ru.valrotro.snmp.snmp2.usm.USMUtils;

public class SnmpServer implements Serializable {
    /**
     * Request id applied by the sendSNMPRequest methods when it is nonzero: it becomes the v3
     * message id for VERSION3 and the PDU request id otherwise, while 0 keeps the zero that getPdu
     * writes into both.
     */
    int reqid = 0;
    boolean debugon = false;
    /**
     * A nonzero clientID together with logFlag switches on the logging blocks found in nearly
     * every method; setPduParams also stamps it on each outgoing PDU.
     */
    int clientID = 0;
    /**
     * Transport selector: 2 makes initSnmpStore call setProtocol(2) on a new non-applet session,
     * and 1 makes create_v3_tables and async_create_v3_tables address the agent by targetHost and
     * port rather than by the stored options.
     */
    int protocol = 1;
    /**
     * Options given to a constructor or to reestablish; initSnmpStore applies them when it opens a
     * new session, and create_v3_tables uses their session id to find the engine entry when
     * protocol is not 1.
     */
    ProtocolOptions options = null;
    String[] localAddrs = null;
    /**
     * The one PDU reused for every request of this instance; getPdu clears and refills it, so a
     * PDU returned by an earlier call is changed by the next request.
     */
    private SnmpPDU pdu = null;
    /**
     * Performs the actual send and receive; initPDU creates it when missing, and releaseResources
     * drops it together with the API.
     */
    transient RequestHandler reqHandler = null;
    boolean broadCast = false;
    /**
     * Logger picked by assignLogger. Logging type 2 writes call details and type 3 writes elapsed
     * times; most methods read the type again from the logger on entry.
     */
    SnmpLoggerImpl loggerImpl = null;
    boolean logFlag = false;
    int logLevel = 0;
    int logType = 0;

    String printStr = null;
    private String logString = null;
    /**
     * Last size accepted by setReceiveBufferSize, or -1 for none; initSnmpStore applies it again
     * to a newly opened session, and it goes back to -1 when the API is closed.
     */
    private int receiveBufferSize = -1;

    /**
     * True only after the constructor that receives its own session and MibOperations;
     * releaseResources then just drops references and leaves snmpStore untouched.
     */
    private boolean newCons = false;
    /**
     * isSendPDUByGroup turns getSNMPResponse(byte) into a grouped poll; isNotSet keeps this
     * instance from being added to pollertargets twice.
     */
    boolean isSendPDUByGroup = false;
    boolean isNotSet = true;
    /**
     * count is the size of the shared targets vector right after this instance was counted in it
     * and is used to choose which group member sends; sentreqid is the request id of the last
     * grouped send, carried by timeout events.
     */
    int count, sentreqid = 0;

    /**
     * State of the latest grouped poll: the servers grouped by request key, the group chosen for
     * sending, and the merged OID strings of that group.
     */
    Hashtable matchtable = null;
    Vector matchServ = null;
    String[] group_oidList = null;

    /**
     * Static store shared by every instance: the API under API, MibOperations under MIBS, the
     * poller and target vectors, and sessions with their counter vectors under keys built from
     * SESSION or APPLETSESSION plus sessionName and localPort.
     */
    static Hashtable snmpStore;
    /**
     * Each vector counts users by holding one empty string per instance: targets for all
     * instances, the others for one session key each, with the applet variants used when an applet
     * is set.
     */
    transient Vector targets;
    transient Vector session_port_targets;
    private transient Vector applet_session_port_targets;
    transient Vector session_targets;
    private transient Vector applet_session_targets;
    transient Vector port_targets;
    private transient Vector applet_port_targets;
    transient Vector nullsession_targets;
    private transient Vector applet_nullsession_targets;
    /**
     * Shared list of instances that turned on sending by group through setSendPDUByGroup.
     */
    transient Vector pollertargets;

    transient SnmpAPI api = null;
    transient SnmpSession session = null;
    transient SnmpGroup group = null;
    transient MibOperations mibOps;

    /**
     * propertylisteners hear timeout changes, listeners receive ResultEvent objects, and
     * sendTimeoutEvents lets genTimeoutEvent report failures to the listeners.
     */
    Vector propertylisteners = new Vector();
    Vector listeners = new Vector();
    boolean sendTimeoutEvents = false;

    String targetHost = "localhost";
    int port = 161;
    String community = "public";
    String writeCommunity = null;
    public SnmpOID[] oidList = null;
    SnmpVar[] varList = null;
    int timeout = 5000;
    int retries = 0;
    /**
     * GETBULK parameters, written by setPduParams into the error status and error index fields,
     * which in a GetBulk PDU carry non-repeaters and max-repetitions.
     */
    int maxRepetitions = 50, nonRepeaters = 0, MAX_NUM_ROWS = 1000;
    int version = 0;
    boolean isName = false;
    int localPort = 0;
    String sessionName = null;
    int pollInterval = 5000;
    String principal = "";
    /**
     * An empty engineID makes create_v3_tables look the engine up in engineTable by the target
     * instead.
     */
    byte[] engineID = new byte[0];
    String contextName = "";
    byte[] contextID = new byte[0];

    String authPassword = "";
    String privPassword = "";
    byte[] authKey;
    /**
     * By default v3 requests carry no authentication; privProtocol starts at 0, which the v3 setup
     * methods turn into CBC_DES because it is not one of the five privacy values.
     */
    int authProtocol = NO_AUTH;

    int privProtocol;
    byte[] privKey;
    byte securityLevel = NO_AUTH_NO_PRIV;

    /**
     * Security model number used to fetch the USM user table from the API's security provider.
     */
    int secModel = 3;

    SnmpEngineTable engineTable = null;
    USMUserTable usmTable = null;
    Vector discoveryTimeSyncListener = new Vector();
    Applet applet = null;
    /**
     * Passed to the request handler: whether to try for complete or partial data, and how many
     * varbinds go in each request, 0 by default.
     */
    boolean attemptPartialData = false;
    boolean attemptCompleteData = false;
    int varbinds_per_request = 0;
    /**
     * Set once shared resources are in place and cleared by releaseResources, so a second release,
     * for example from finalize, returns at once.
     */
    private boolean isResourcesAllocated = false;

    /**
     * Result fields rewritten by each request: the error text and code, a user-defined error text
     * and code, the failing index, per-index codes from the handler, and per-varbind exception
     * codes keyed by position as strings.
     */
    String error = SnmpUtils.getString("No error");
    String userError = SnmpUtils.getString("No Error");
    int userErrorCode = 0;
    int errorCode = -1;
    int errorIndex = 0;
    int pduErrorIndex = 0;
    Hashtable errorcodes = null;
    int exceptionCode = -1;
    Hashtable exceptionCodes = null;

    /**
     * Standard SNMP PDU type tags, compared with the command of outgoing and incoming PDUs.
     */
    public static final byte SNMPGET             = ((byte) 0xA0);
    public static final byte SNMPGETNEXT         = ((byte) 0xA1);
    public static final byte SNMPRESPONSE        = ((byte) 0xA2);
    public static final byte SNMPSET             = ((byte) 0xA3);
    public static final byte SNMPTRAP            = ((byte) 0xA4);
    public static final byte SNMPGETBULK         = ((byte) 0xA5);
    public static final byte SNMPINFORM          = ((byte) 0xA6);
    public static final byte SNMPV2TRAP          = ((byte) 0xA7);
    public static final byte SNMPREPORT          = ((byte) 0xA8);

    /**
     * SNMP version numbers as they appear in the PDU.
     */
    public static final int VERSION1 = 0;
    public static final int VERSION2C = 1;
    public static final int VERSION3 = 3;

    public static final int NO_AUTH = 20;
    public static final int MD5_AUTH = 21;
    public static final int SHA_AUTH = 22;

    public static final int NO_PRIV = 51;
    public static final int CBC_DES = 50;
    public static final int CFB_AES_128 = 49;
    public static final int CFB_AES_192 = 48;
    public static final int CFB_AES_256 = 47;
    public static final int CBC_3DES = 46;


    public static final byte NO_AUTH_NO_PRIV = 0;
    public static final byte AUTH_NO_PRIV = 1;
    public static final byte AUTH_PRIV = 3;

    /**
     * validateUser is passed to USMUtils.init_v3_parameters; v3ErrorTable maps the report counter
     * OIDs below to their message prefixes.
     */
    boolean validateUser = false;
    Hashtable v3ErrorTable = null;
    /**
     * Counter OIDs an agent may return in a v3 REPORT; each matching _ERR string starts with the
     * counter name, which setSnmpV3ErrorCode matches by prefix.
     */
    static String UNSUPP_SEC_LEVEL_OID = ".1.3.6.1.6.3.15.1.1.1.0";
    static String NOT_TIME_WINDOWS_OID = ".1.3.6.1.6.3.15.1.1.2.0";
    static String UKN_USERNAMES_OID = ".1.3.6.1.6.3.15.1.1.3.0";
    static String UKN_ENGINEID_OID = ".1.3.6.1.6.3.15.1.1.4.0";
    static String WRONG_DIGEST_OID = ".1.3.6.1.6.3.15.1.1.5.0";
    static String DECRYPT_ERROR_OID = ".1.3.6.1.6.3.15.1.1.6.0";
    static String ASN1_ERROR_OID = ".1.3.6.1.2.1.11.6.0";
    static String UNSUPP_SEC_LEVEL_ERR = SnmpUtils.getString("usmStatsUnsupportedSecurityLevel") + "(.1.3.6.1.6.3.15.1.1.1.0) " + SnmpUtils.getString("Counter value = ") + " ";
    static String NOT_TIME_WINDOWS_ERR = SnmpUtils.getString("usmStatsNotInTimeWindows") + "(.1.3.6.1.6.3.15.1.1.2.0) " + SnmpUtils.getString("Counter value = ") + " ";
    static String UKN_USERNAMES_ERR = SnmpUtils.getString("usmStatsUnknownUserNames") + "(.1.3.6.1.6.3.15.1.1.3.0) " + SnmpUtils.getString("Counter value = ") + " ";
    static String UKN_ENGINEID_ERR = SnmpUtils.getString("usmStatsUnknownEngineIDs") + "(.1.3.6.1.6.3.15.1.1.4.0) " + SnmpUtils.getString(" Counter value = ") + " ";
    static String WRONG_DIGEST_ERR = SnmpUtils.getString("usmStatsWrongDigests") + "(.1.3.6.1.6.3.15.1.1.5.0) " + SnmpUtils.getString("Counter value = ") + " ";
    static String DECRYPT_ERROR_ERR = SnmpUtils.getString("usmStatsDecryptionErrors") + "(.1.3.6.1.6.3.15.1.1.6.0) " + SnmpUtils.getString("Counter value = ") + " ";
    static String ASN1_ERROR_ERR = SnmpUtils.getString("snmpInASNParseErrs") + "(.1.3.6.1.2.1.11.6.0) " + SnmpUtils.getString("Counter value = ") + " ";

    /**
     * Encoding used for context names and context IDs in setPduParams; if conversion fails, the
     * platform default is used.
     */
    String enc = "ISO8859_1";
    /**
     * When true, each genEvent runs its PDU through getSNMPResponse(pdu, true) to fill the error
     * fields and mark the event as an error or not.
     */
    boolean errorFlag = false;

    /**
     * Message object of the shared PDU, read again by each v3 message size accessor.
     */
    Snmp3Message msg;
    /**
    * INTERNAL : Creates the shared pdu and the request handler if they are missing.
    */
    private void initPDU(){
        // Runs on every store-based construction path before any request; an existing PDU is kept,
        // which is why reestablish sets pdu to null to get a fresh one.
        if (pdu == null) {
            pdu = new SnmpPDU();
            pdu.setCommunity("public");
        }
        if (reqHandler == null)
            reqHandler = new RequestHandler();

        if (applet != null) {
            pdu.setDNSLookup(false);
        }
    }
    /**
     * Constructor for SnmpServer.
     */
    SnmpServer(SnmpSession session1, MibOperations mibOps1) {

        // A null session or MibOperations falls back to the shared-store path of the no-argument
        // constructor, and newCons stays false.
        if ((session1 == null)||(mibOps1 == null)) {
            initSnmpStore(this);
            return;
        }
        // Here the caller's session and MibOperations are used as given: snmpStore, the counter
        // vectors, count and pollertargets stay unset, so grouped sending and store keys do not
        // apply.
        newCons = true;
        session = session1;
        api = session.getSnmpAPI();
        mibOps = mibOps1;
        // group comes from the session's last local address; initPDU must run before any request
        // because getPdu works on the shared PDU.
        initSnmpGroup(session);
        initPDU();
        usmTable = (USMUserTable)api.getSecurityProvider().getTable(secModel);
        engineTable = api.getSnmpEngine();
        initializeV3Errors();
        isResourcesAllocated = true;
    }

    /**
     * With no name or port, the instance shares the session stored under SESSION, or under
     * APPLETSESSION when an applet is set.
     */
    SnmpServer() {
        initSnmpStore(this);
    }

    /**
     * As the default, but the APPLETSESSION keys are used and the shared PDU is created with DNS
     * lookup off, since the applet is set before initSnmpStore runs.
     */
    SnmpServer(Applet applet) {
        this.applet = applet;
        initSnmpStore(this);
    }

    /**
     * Shares the session keyed by this name and port; a new one is opened on that local port when
     * none is stored.
     */
    SnmpServer(int localPort, String sessionName) {
        this.localPort = localPort;
        this.sessionName = sessionName;
        initSnmpStore(this);
    }

    SnmpServer(Applet applet, int localPort, String sessionName) {
        this.applet = applet;
        this.localPort = localPort;
        this.sessionName = sessionName;
        initSnmpStore(this);
    }

    /**
     * For SAS options the applet is read from the options, so initSnmpStore opens the session
     * through its applet branch.
     */
    SnmpServer(int prot, ProtocolOptions poptions) {
        if (poptions instanceof SASProtocolOptions) {
            SASProtocolOptions opts = (SASProtocolOptions) poptions;
            this.applet = opts.getApplet();
        }
        protocol = prot;
        options = poptions;
        initSnmpStore(this);
    }

    SnmpServer(String[] localaddress, String session1) {
        localAddrs = localaddress;
        sessionName = session1;
        initSnmpStore(this);
    }

    /**
     * Modules are loaded into the MibOperations of this instance, which is shared through the
     * store, going through the applet when one is set.
     */
    void loadMibs(String loadMibs) throws MibException, IOException, FileNotFoundException {
        if (applet != null) {
            mibOps.loadMibModules(applet, loadMibs);
        } else {
            mibOps.loadMibModules(loadMibs);
        }
    }

    /**
     * Without a SAS client the host is resolved locally with InetAddress; with one, the client
     * resolves it. Any exception on either path gives null instead of propagating.
     */
    public String getHostAddress(String host) {
        SASClient senderClient = (SASClient) this.session.getSASClient();
        if (senderClient == null) {
            InetAddress address = null;
            try {
                address = InetAddress.getByName(host);
                return address.getHostAddress();
            } catch (Exception ue) {
                return null;
            }
        } else {
            try {
                return senderClient.getHostAddress(host, 2);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    public SecurityProvider getSecurityProvider() {
        return api.getSecurityProvider();
    }

    /**
     * Builds a request of the given command from parallel OID and value arrays on the shared PDU,
     * then hands it to getSNMPResponse(SnmpPDU), which does all the error classification.
     */
    SnmpPDU getSNMPResponse(SnmpOID oidlist[], SnmpVar valuelist[], byte command){
        String thisMethod = logString + "getSNMPResponse(OID[], Var[], byte) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        // Logging pattern used throughout: active only with a nonzero clientID and a logger; type
        // 2 logs the call, and type 3 records a start time that the block on each return path
        // turns into elapsed milliseconds.
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    StringBuffer buffer = new StringBuffer(thisMethod);
                    buffer.append("Command : ").append(command);
                    for (int i=0; i<oidlist.length; i++) {
                        buffer.append(" OID : ").append(oidlist[i]);
                        buffer.append(" Value : ").append(valuelist[i].toString());
                    }
                    loggerImpl.out(buffer.toString(), 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        // Without an API nothing can be sent, so errorCode 19, logged as API not initiated, is set
        // and null returned before the shared PDU is touched.
        if(api == null){
            errorCode = 19;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - API not initiated", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
            return null;
        }
        // getPdu has already set the error fields when it returns null, for example for a
        // malformed hex context name.
        SnmpPDU pdu1 = getPdu(command);
        if (pdu1 == null) return null;
        // Each OID goes in with a null value, and a value is set only where the array has one at
        // that index, so a null or shorter value array leaves the remaining varbinds null as a GET
        // needs.
        for(int i = 0; i < oidlist.length; i++){
            pdu1.addNull(oidlist[i]);
            if(valuelist != null && valuelist.length > i){
                pdu1.setVariable(i,valuelist[i]);
            }
        }
        pdu1 = getSNMPResponse(pdu1);
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning Varbinds : " + pdu1.printVarBinds(),
                                   2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
        return pdu1;
    }

    /**
     * Sends the prepared PDU and classifies the outcome into the error fields. It returns the
     * response on success or when the last varbind carries an exception, and null on every other
     * outcome.
     */
    SnmpPDU getSNMPResponse(SnmpPDU pdu1){
        String thisMethod = logString + "getSNMPResponse(PDU) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Command : " + pdu1.getCommand() + " Host : " + pdu1.getRemoteHost() +
                                " Port : " + pdu1.getRemotePort() + " Timeout : " + pdu1.getTimeout() +
                                " Retries : " + pdu1.getRetries();
                    retString = retString + " Varbind size : " + pdu1.getVariableBindings().size() +
                                " Version : " + pdu1.getVersion();
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        // All result fields start from the no-result state, so values from a previous request
        // never carry over into this one.
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        errorIndex = 0;
        errorcodes = new Hashtable();
        exceptionCode = -1;
        exceptionCodes = null;
        long errInASNParseBeforePkt = 0;
        long errInASNParseAfterPkt = 0;
        // Snapshot of the group's ASN.1 parse-error counter, compared after a missing response to
        // tell a reply that could not be parsed from one that never came.
        if (group != null)
            errInASNParseBeforePkt = group.getSnmpInASNParseErrs();
        SnmpPDU response = null;
        try {
            // The handler may retry for complete or partial data according to the two flags, using
            // varbinds_per_request varbinds per request.
            response=reqHandler.getSNMPResponse(session, pdu1,attemptCompleteData,
                                 attemptPartialData,varbinds_per_request);
        }
        catch (SnmpException se) {
            // A thrown SnmpException is mapped to an errorCode from its message, the handler's
            // per-index codes are kept, and listeners may get a timeout event.
            setErrorMessage(se, pdu1);
            errorcodes = reqHandler.getErrorCodes();
            genTimeoutEvent(pdu1);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning - Exception occurred when getting data",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return null;
        }

        // A null response is either a parse failure or no reply. Example: a counter of 4 before
        // and 5 after gives errorCode 50 naming the host; equal counters, or no group, give 22,
        // which the log calls a timeout.
        if(response == null){
            if (group != null)
                errInASNParseAfterPkt = group.getSnmpInASNParseErrs();
            if (errInASNParseBeforePkt != errInASNParseAfterPkt) { //check for asn1 parse errors
                errorCode = 50;
                error = ErrorMessages.getErrorString(errorCode) + " " +
                        SnmpUtils.getString("from") + " " + targetHost;
                exceptionCode = 0;
            }
            else {
                errorCode = 22;
                error = ErrorMessages.getErrorString(errorCode) + SnmpUtils.getString("to") + " " +
                        targetHost ;
                exceptionCode = 0;
            }
            genTimeoutEvent(response);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - Request timed out",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return null;
        }

        errorcodes = reqHandler.getErrorCodes();
        // An empty reply with error status 1 whose error text mentions being too large keeps that
        // status as errorCode; any other empty reply gets 24. Only the first case sends a timeout
        // event.
        if ((response.getVariableBindings().size() <= 0)&&(response.getErrstat() == 1)&&(response.getError().indexOf("too large")!=-1)) {
            errorCode = response.getErrstat();
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - Empty varbinds",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            genTimeoutEvent(response);
            return null;
        } else if (response.getVariableBindings().size() <= 0) {
            errorCode = 24;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - Empty varbinds",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return null;
        }
        // The message names the resolved IP address when the PDU has one, and the host string as
        // given otherwise.
        String resolvedHost = "";
        if (pdu1.getAddress() != null) { //check for resolved address.
            resolvedHost = pdu1.getAddress().getHostAddress();
        } else {
            resolvedHost = pdu1.getRemoteHost();
        }
        error = SnmpUtils.getString("Response PDU received from ") + " " + resolvedHost;

        // In v1 any nonzero error status fails the whole request and returns null.
        if (response.getVersion() == VERSION1) {
            if  (response.getErrstat() != 0) {
                errorCode = response.getErrstat();
                // A code with a user-defined message is reported as errorCode -2, with the agent's
                // code kept in userErrorCode and the text in userError; otherwise the standard
                // message and the error index are appended.
                if (ErrorMessages.getUserErrorString(errorCode) == null)
                    error = error + "\n" + SnmpUtils.getString("Error Indication in response:") + " \n" + ErrorMessages.getErrorString(errorCode)+"\n"+SnmpUtils.getString("Errindex:") + " " + response.getErrindex();
                else {
                    userError = ErrorMessages.getUserErrorString(errorCode);
                    userErrorCode = errorCode;
                    errorCode = -2;
                    error = "User defined error occurred";
                }
                errorIndex = response.getErrindex();
                // When the handler reported no per-index codes, the PDU's own pair is stored as
                // strings. Example: error index 2 with status 5 stores key "2" with value "5".
                if ((errorcodes.size() == 0) && (response.getErrindex() > 0)) {
                    errorcodes.put(response.getErrindex()+"", response.getErrstat() + "");
                }
                pduErrorIndex = response.getErrindex();
                exceptionCode = 0;
                genTimeoutEvent(response);
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning null - ErrorIndex : " + errorIndex +
                                           " ErrorCode : " + errorCode, 2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           2);
                    }
                }
                return null;
            }
        }
        else { //versions 2c and 3
            if (response.getVersion() < VERSION2C) {
                errorCode = 20;
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                genTimeoutEvent(response);
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning null - Invalid version", 2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           2);
                    }
                }
                return null;
            }
            if (response.getErrstat() != 0) {
                errorCode = response.getErrstat();
                if (ErrorMessages.getUserErrorString(errorCode) == null){
                    error = error + "\n" + SnmpUtils.getString("Error Indication in response: ") + "\n" +
                        ErrorMessages.getErrorString(errorCode)+"\n"+SnmpUtils.getString("Errindex: ") + " " +
                        response.getErrindex();
                }
                else {
                    userError = ErrorMessages.getUserErrorString(errorCode);
                    userErrorCode = errorCode;
                    errorCode = -2;
                    error = "User defined error occurred";
                }
                errorIndex =  response.getErrindex();
                pduErrorIndex = response.getErrindex();
                exceptionCode = 0;
                if ((errorcodes.size() == 0) && (response.getErrindex() > 0)) {
                    errorcodes.put(response.getErrindex() + "", response.getErrstat() + "");
                }
                genTimeoutEvent(response);
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning null - ErrorIndex : " +
                                           errorIndex + " Error code : " + errorCode,
                                           2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           2);
                    }
                }
                return null;
            }
            else {
                // With no error status, every varbind is checked for an exception, counted from 1.
                // Example: an exception on the 2nd of 3 varbinds stores key "2" in exceptionCodes
                // and sets errorIndex to 2.
                int varbindcount = 0;
                exceptionCodes = new Hashtable();
                for (Enumeration vbs = response.getVariableBindings().elements(); vbs.hasMoreElements();) {
                    boolean set = false;
                    int err = 0;
                    varbindcount++;
                    SnmpVarBind vbind = (SnmpVarBind)vbs.nextElement();
                    if ((err = vbind.getErrindex()) != 0) {
                        errorCode = 0;
                        exceptionCode = err;
                        exceptionCodes.put(varbindcount + "", err + "");
                        error = "\n" + SnmpUtils.getString("Error Indication in response:") +  "\n" +
                            ErrorMessages.getErrorString(exceptionCode) + "\n" + vbind.toTagString();
                        errorIndex = varbindcount;
                        if ((clientID != 0) && logFlag) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(thisMethod + "Returning varbinds : " + response.printVarBinds() +
                                               "ExceptionCode : " + exceptionCode +
                                               " ErrorIndex : " + errorIndex, 2);
                                    break;
                                case 3:
                                    endTimestamp = System.currentTimeMillis();
                                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                                   2);
                            }
                        }
                        // Only an exception on the last varbind returns the response here with the
                        // exception fields as set; otherwise the loop goes on and the closing
                        // steps below run.
                        if (varbindcount == response.getVariableBindings().size()) {
                            return response;
                        }
                    }
                }
            }
        }

        // For a v3 REPORT the first varbind's OID is looked up among the report counters; a match
        // appends the counter name and value to the message and sets an errorCode from 44 to 50.
        if(response != null && response.getVersion() == 3 && response.getCommand() == SNMPREPORT){//check for v3 errors
                SnmpOID oid = response.getVariableBinding(0).getObjectID();
                String error1 = (String)v3ErrorTable.get(oid.toString());
                if (error1!=null){
                    error = error + " " + SnmpUtils.getString("SNMPV3 Error in Response.") + " " + error1 + response.getVariable(0).toString();
                    setSnmpV3ErrorCode(error1);
                }
        }

        // The success path ends by setting errorCode 0 with its message, errorIndex from the
        // response and exceptionCode 0, which replaces the values that the steps above wrote.
        errorCode = 0;
        error = ErrorMessages.getErrorString(errorCode);
        errorIndex = (int)response.getErrindex();
        exceptionCode = 0;
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning varbinds : " + response.printVarBinds() +
                                   "ErrorCode : " + errorCode + " ErrorIndex : " + errorIndex,
                                   2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
        return response;
    }

    /**
     * Applies the classification of getSNMPResponse(SnmpPDU) to a PDU that has already arrived,
     * without sending or logging; genEvent uses it when errorFlag is set. A null PDU counts as no
     * reply, code 22.
     */
    SnmpPDU getSNMPResponse(SnmpPDU pdu1,boolean realResponse){
        String thisMethod = logString + "getSNMPResponse(PDU) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        errorIndex = 0;
        errorcodes = new Hashtable();
        exceptionCode = -1;
        exceptionCodes = null;
        SnmpPDU tempPdu = pdu1;
        if(pdu1 == null){
            errorCode = 22;
            error = ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+ " " + targetHost;
            exceptionCode = 0;
            return null;
        }
        // Codes still held by the handler from its last request seed errorcodes.
        errorcodes = reqHandler.getErrorCodes();

        if(pdu1.getVariableBindings().size()<=0){
            errorCode = 24;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            return null;
        }
        if (pdu1.getVersion() == VERSION1) {
            if  (pdu1.getErrstat() != 0) {
                errorCode = pdu1.getErrstat();
                if (ErrorMessages.getUserErrorString(errorCode) == null)
                    error = error + "\n" + SnmpUtils.getString("Error Indication in response:") + " \n" + ErrorMessages.getErrorString(errorCode)+"\n"+SnmpUtils.getString("Errindex:") + " " + pdu1.getErrindex();
                else {
                    userError = ErrorMessages.getUserErrorString(errorCode);
                    userErrorCode = errorCode;
                    errorCode = -2;
                    error = "User defined error occurred";
                }
                errorIndex = pdu1.getErrindex();
                if ((errorcodes.size() == 0) && (pdu1.getErrindex() > 0)) {
                    errorcodes.put(pdu1.getErrindex()+"", pdu1.getErrstat() + "");
                }
                pduErrorIndex = pdu1.getErrindex();
                exceptionCode = 0;
                return null;
            }
        }
        else {
            if (pdu1.getVersion() < VERSION2C) {
                errorCode = 20;
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                return null;
            }
            if (pdu1.getErrstat() != 0) {
                errorCode = pdu1.getErrstat();
                if (ErrorMessages.getUserErrorString(errorCode) == null){
                    error = error + "\n" + SnmpUtils.getString("Error Indication in response: ") + "\n" +
                        ErrorMessages.getErrorString(errorCode)+"\n"+SnmpUtils.getString("Errindex: ") + " " +
                        pdu1.getErrindex();
                }
                else {
                    userError = ErrorMessages.getUserErrorString(errorCode);
                    userErrorCode = errorCode;
                    errorCode = -2;
                    error = "User defined error occurred";
                }
                errorIndex =  pdu1.getErrindex();
                pduErrorIndex = pdu1.getErrindex();
                exceptionCode = 0;
                if ((errorcodes.size() == 0) && (pdu1.getErrindex() > 0)){
                    errorcodes.put(pdu1.getErrindex() + "", pdu1.getErrstat() + "");
                }
                return null;
            }
            else {
                int varbindcount = 0;
                exceptionCodes = new Hashtable();
                for (Enumeration vbs = pdu1.getVariableBindings().elements(); vbs.hasMoreElements();) {
                    boolean set = false;
                    int err = 0;
                    varbindcount++;
                    SnmpVarBind vbind = (SnmpVarBind)vbs.nextElement();
                    if ((err = vbind.getErrindex()) != 0) {
                        errorCode = 0;
                        exceptionCode = err;
                        exceptionCodes.put(varbindcount + "", err + "");
                        error = "\n" + SnmpUtils.getString("Error Indication in response:") +  "\n" +
                            ErrorMessages.getErrorString(exceptionCode) + "\n" + vbind.toTagString();
                        errorIndex = varbindcount;
                        // As in the sending version, only an exception on the last varbind returns
                        // early with the exception fields kept.
                        if (varbindcount == tempPdu.getVariableBindings().size()) {
                            return tempPdu;
                        }
                    }
                }
            }
        }

        if(tempPdu != null && tempPdu.getVersion() == 3 && tempPdu.getCommand() == SNMPREPORT){
                SnmpOID oid = tempPdu.getVariableBinding(0).getObjectID();
                String error1 = (String)v3ErrorTable.get(oid.toString());
                if (error1!=null){
                    error = error + " " + SnmpUtils.getString("SNMPV3 Error in Response.") + " " + error1 + tempPdu.getVariable(0).toString();
                    setSnmpV3ErrorCode(error1);
                }
        }

        errorCode = 0;
        error = ErrorMessages.getErrorString(errorCode);
        errorIndex = (int)tempPdu.getErrindex();
        exceptionCode = 0;
        return tempPdu;
    }

    public boolean isSendPDUByGroup() {
        return isSendPDUByGroup;
    }

    public void setSendPDUByGroup(boolean send){
        // pollertargets exists only after initSnmpStore, so an instance built with its own session
        // ignores this call; isNotSet makes a repeated call with the same value do nothing.
        if (pollertargets != null) {
            if(send){
                if(isNotSet){
                    isNotSet = false;
                    pollertargets.addElement(this);
                    isSendPDUByGroup = true;
                }
            }else{
                if(!isNotSet){
                    isNotSet = true;
                    pollertargets.removeElement(this);
                    isSendPDUByGroup = false;
                }
            }
        }
    }

    /**
     * Packet buffer size belongs to the session and is therefore shared by all instances on it.
     */
    public int getPacketBufferSize() {
        return session.getPacketBufferSize();
    }

    public void setPacketBufferSize(int size) {
        session.setPacketBufferSize(size);
    }

    /**
     * Sends the command for the oidList and varList fields. With grouped sending on, it sends one
     * merged request for the matching instances and returns null, delivering results through
     * listeners; otherwise it returns the checked response.
     */
    SnmpPDU getSNMPResponse(byte command){
        String thisMethod = logString + "getSNMPResponse(byte) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Command : " + command;
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        if(api == null){
            errorCode = 19;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - API not initiated", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
            return null;
        }
        SnmpPDU pdu1 = null;
        if (isSendPDUByGroup) {
            // group the listening poller targets by their request parameters
            Vector temptargets = (Vector) pollertargets.clone();
            Vector nonzerotargets = new Vector();
            // remove all elements which are not listening
            for (int i=0;i<temptargets.size();i++) {
                // Instances without listeners are removed from the shared pollertargets for good,
                // since nothing would receive their results.
                if (((SnmpServer)temptargets.elementAt(i)).listeners.size() > 0) {
                    nonzerotargets.addElement(((SnmpServer)temptargets.elementAt(i)));
                } else {
                    pollertargets.removeElement(((SnmpServer)temptargets.elementAt(i)));
                }
            }
            matchtable = new Hashtable(); // key=targethost+port+retries+timeout+pollInterval+context+principal
            String key1 = null;
            for (int i=0;i<nonzerotargets.size();i++) {
                SnmpServer server = (SnmpServer) nonzerotargets.elementAt(i);
                String key = "";
                // The key joins host, port, retries, timeout, this instance's poll interval,
                // context and principal. Example: localhost, 161, 0, 5000, 5000, empty context and
                // principal u give "localhost161050005000u".
                key = server.targetHost+server.port+server.retries+server.timeout+pollInterval+
                                (new String(server.contextID)+server.contextName+server.principal);
                // key1 ends as the key of the last listed instance whose count equals this
                // instance's count.
                if (server.count == count)
                    key1 = key; // get key for the server which needs sending
                if (matchtable.get(key) != null) {
                    Vector vec = (Vector) matchtable.get(key);
                    vec.addElement(server);
                    matchtable.put(key,vec);
                } else {
                     Vector vec = new Vector();
                    vec.addElement(server);
                    matchtable.put(key,vec);
                }
            }

            // No listening instance carries this count, so nothing is sent.
            if (key1 == null) {
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning null - Key is null", 2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                           " ms", 2);
                    }
                }
                return null;
            }

            // matchServ keeps the chosen group, which getGROUPSNMPResponse reads to split the
            // reply among its members.
            matchServ = (Vector) matchtable.get(key1);
            Vector vec2 = new Vector();
            // Merge all the matches for groupRequest
            for (int i=0;i<matchServ.size();i++) {
                SnmpOID[] tempoidlist = ((SnmpServer) matchServ.elementAt(i)).oidList;
                SnmpServer server = (SnmpServer)matchServ.elementAt(i);
                for (int j=0;j<tempoidlist.length;j++) {
                    // OIDs are compared as strings and kept in first-seen order without
                    // duplicates. Example: members asking for a,b and b,c give a,b,c.
                    int index = vec2.indexOf(tempoidlist[j].toString());
                    if (index == -1)
                        vec2.addElement(tempoidlist[j].toString());
                }
            }

            group_oidList = new String[vec2.size()];
            for (int i=0;i<vec2.size();i++) {
                String oid = vec2.elementAt(i).toString();
                group_oidList[i] = oid;
            }

            // The shared pdu is cleared first, so only the merged OIDs are sent, and
            // getGROUPSNMPResponse applies the request parameters.
            pdu.getVariableBindings().removeAllElements();
            pdu.setCommand(command);
            for(int i = 0; i < group_oidList.length; i++){
                // The merged strings are turned back into OIDs through the shared MibOperations.
                pdu.addNull(mibOps.getSnmpOID(group_oidList[i]));
            }
            // The request is sent only when the group's first member carries this instance's
            // count, so a group polled by several members goes out once per round, from its first
            // member.
            if (((SnmpServer)matchServ.elementAt(0)).count == count)
                getGROUPSNMPResponse(pdu);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - sendPDUByGroup enabled",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return null; // results are delivered through the listeners
        }
        // Non-grouped path: varList values are attached only for SET and TRAP; other commands send
        // null values.
        pdu1 = getPdu(command);
        if (pdu1 == null) return null;
        for(int i = 0; i < oidList.length; i++){
            pdu1.addNull(oidList[i]);
            if( (command == SNMPSET || command == SNMPTRAP) && varList != null &&
                varList.length > i){
                pdu1.getVariableBinding(i).setVariable(varList[i]);
            }
        }

        SnmpPDU response = getSNMPResponse(pdu1);
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    if (response != null)
                        loggerImpl.out(thisMethod + "Returning Varbinds : " + response.printVarBinds(),
                                       2);
                    else
                        loggerImpl.out(thisMethod + "Retuning null", 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
        return response;
    }

    /**
     * Sends the merged group PDU and splits the reply among the members of matchServ; it returns
     * nothing, and failures only set this instance's error fields.
     */
    void getGROUPSNMPResponse(SnmpPDU pdu1){
        String thisMethod = logString + "getGROUPSNMPResponse(PDU) : ";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            if (logType == 3)
                startTimestamp = System.currentTimeMillis();
        }

        try {
            // Failures while applying the parameters are mapped as in getPdu: 41 for an invalid
            // context name, 42 for an invalid context ID, 43 for anything else.
            setPduParams(pdu1);
        }
        catch (Exception re) {
            String errMsg = re.getMessage();
            if (errMsg.equals(SnmpUtils.getString("Invalid contextName")))
                errorCode = 41;
            else if (errMsg.equals(SnmpUtils.getString("Invalid contextID")))
                errorCode = 42;
            else
                errorCode = 43;
            error = SnmpUtils.getString("Error Sending PDU. ") + " " + errMsg;
            exceptionCode = 0;
            return ;
        }
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            if (logType == 2) {
                String retString = thisMethod + "Command : " + pdu1.getCommand() + " Host : " + pdu1.getRemoteHost() +
                            " Port : " + pdu1.getRemotePort() + " Timeout : " + pdu1.getTimeout() +
                            " Retries : " + pdu1.getRetries();
                retString = retString + " Varbind size : " + pdu1.getVariableBindings().size() +
                            " Version : " + pdu1.getVersion();
                loggerImpl.out(retString, 2);
            }
        }
        SnmpPDU pdu2 = null;
        try {
            // A SET always goes through a single syncSend; other commands use the complete-data
            // path only when attemptCompleteData is set.
            if (attemptCompleteData && pdu1.getCommand() != SNMPSET)
                pdu2 = reqHandler.getCompletePDU(session, pdu1,varbinds_per_request);
            else {
                pdu1.setClientID(clientID);
                pdu2 = reqHandler.syncSend(pdu1, session);
            }
            // Request id kept for timeout events; when the send throws, it is not updated and the
            // error is only logged.
            sentreqid = pdu1.getReqid();
        }
        catch (Exception e) {
            String msg = SnmpUtils.getString("Error in SyncSend :") + " " + e.toString();
            logErrorMessage(msg);
        }
        if(pdu2 == null){
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning- Response is null", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
        }
        else {
            // An error status makes the handler try to recover the varbinds that did succeed; when
            // none remain, the status becomes errorCode and the method returns without events.
            if ( (pdu2.getErrstat() != 0) ) {
                try {
                    pdu2=reqHandler.getPartialPDUData(pdu1, pdu2, session);
                } catch (SnmpException sex) {
                    if (sex.getMessage().indexOf("varbinds size less than 1") != -1) {
                        errorCode = pdu2.getErrstat();
                        if (ErrorMessages.getUserErrorString(errorCode) == null)
                            error = ErrorMessages.getErrorString(errorCode);
                        else {
                            userError = ErrorMessages.getUserErrorString(errorCode);
                            userErrorCode = errorCode;
                            errorCode = -2;
                            error = "User defined error occurred";
                        }
                        exceptionCode = 0;
                        if ((clientID != 0) && logFlag) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(thisMethod + "Returning - Varbinds size is less than one",
                                                   2);
                                    break;
                                case 3:
                                    endTimestamp = System.currentTimeMillis();
                                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                                   " ms", 2);
                            }
                        }
                        return ;
                    } else {
                        setErrorMessage(sex, pdu1);
                        if ((clientID != 0) && logFlag) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(thisMethod +
                                                   "Returning - Exception occurred when getting data",
                                                   2);
                                    break;
                                case 3:
                                    endTimestamp = System.currentTimeMillis();
                                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                                   " ms", 2);
                            }
                        }
                        return ;
                    }
                }
            }
            if (pdu2 == null) { // if timeout occurred
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning - Response after doing partialPDU is also null",
                                           2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                           " ms", 2);
                    }
                }
                return ;
            } else {
                // generate an event for each matching server with its own varbinds
                for (int k =0;k<matchServ.size();k++) {
                    SnmpServer server = (SnmpServer) matchServ.elementAt(k);

                    // match stays true when no varbind in the reply carries one of this member's
                    // OIDs; that member then gets an event with a null PDU.
                    boolean match = true;
                    Vector vbs = pdu2.getVariableBindings();
                    SnmpPDU tmpPdu = new SnmpPDU();
                    for (int i=0;i<vbs.size();i++) { // check by oid
                        for (int j=0;j<server.oidList.length;j++) {
                            // OIDs are compared as strings against every returned varbind, so each
                            // member receives only the varbinds it asked for.
                            if (server.oidList[j].toString().equals(((SnmpVarBind) vbs.elementAt(i)).getObjectID().toString())) {
                                tmpPdu.addVariableBinding(pdu2.getVariableBinding(i));
                                match = false;
                            }
                        }
                    }
                    if (match) {
                        genEvent((SnmpPDU) null,server);
                    } else {
                        // The reply's header fields are copied so each member's PDU reads like a
                        // response of its own.
                        tmpPdu.setCommand(pdu2.getCommand());
                        tmpPdu.setAgentAddress(pdu2.getAgentAddress());
                        tmpPdu.setCommunity(pdu2.getCommunity());
                        tmpPdu.setEngineID(pdu2.getEngineID());
                        tmpPdu.setData(pdu2.getData());
                        tmpPdu.setEnterprise(pdu2.getEnterprise());
                        tmpPdu.setErrindex(pdu2.getErrindex());
                        tmpPdu.setMaxRepetitions(pdu2.getMaxRepetitions());
                        tmpPdu.setNonRepeaters(pdu2.getNonRepeaters());
                        tmpPdu.setWriteCommunity(pdu2.getWriteCommunity());
                        tmpPdu.setVersion(pdu2.getVersion());
                        tmpPdu.setUpTime(pdu2.getUpTime());
                        tmpPdu.setTimeout(pdu2.getTimeout());
                        tmpPdu.setRetries(pdu2.getRetries());
                        tmpPdu.setReqid(pdu2.getReqid());
                        // need to setRemoteHost & remoteport
                        if (applet != null) {
                            // Under an applet the remote host is copied with DNS lookup off, and
                            // lookup is then turned back on for the copy.
                            tmpPdu.setDNSLookup(false);
                            tmpPdu.setRemoteHost(pdu2.getRemoteHost());
                            tmpPdu.setDNSLookup(true);
                        } else {
                            tmpPdu.setRemoteHost(pdu2.getRemoteHost());
                        }
                        tmpPdu.setRemotePort(pdu2.getRemotePort());

                        genEvent(tmpPdu,server);
                    }
                }
            }
        }
    }

    /**
     * Sends a request built from the given OIDs and values without waiting for a reply, returning
     * the handler's value, or -1 when there is no API, the parameters are invalid or the send
     * fails.
     */
    int sendSNMPRequest(SnmpOID oidlist[], SnmpVar varlist[], byte command){
        String thisMethod = logString + "sendSNMPRequest(OID[], Var[], byte) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    StringBuffer buffer = new StringBuffer(thisMethod);
                    buffer.append("Command : ").append(command);
                    for (int i=0; i<oidlist.length; i++) {
                        buffer.append(" OID : ").append(oidlist[i]);
                        buffer.append(" Value : ").append(varlist[i].toString());
                    }
                    loggerImpl.out(buffer.toString(), 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        if(api == null){
            errorCode = 19;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - API not initiated", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
            return -1;
        }
        SnmpPDU pdu1 = getPdu(command);
        if (pdu1 == null) return -1;
        // A nonzero reqid replaces the zero id getPdu set: on the v3 message id for VERSION3, on
        // the PDU request id otherwise.
        if(reqid != 0){
            if(version == VERSION3){
                ((Snmp3Message) pdu1.getMsg()).setMsgID(reqid);
            }
            else
                pdu1.setReqid(reqid);
        }
        for(int i=0;i<oidlist.length;i++){
            pdu1.addNull(oidlist[i]);
            if (varlist != null && varlist.length > i) {
                pdu1.setVariable(i,varlist[i]);
            }
        }
        try {
            int val = sendSNMPRequest(pdu1);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning value : " + val, 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return val;
        } catch (Exception e) {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning -1", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return -1;
        }
    }

    /**
     * Same as the array version, but the OIDs and values come from the oidList and varList fields,
     * and values are attached only for SET and TRAP.
     */
    int sendSNMPRequest(byte command){
        String thisMethod = logString + "sendSNMPRequest(byte) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Command : " + command;
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        if(api == null){
            errorCode = 19;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - API not initiated", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
            return -1;
        }
        SnmpPDU pdu1 = getPdu(command);
        if (pdu1 == null) return -1;
        if(reqid != 0){
            if(version == VERSION3){
                ((Snmp3Message) pdu1.getMsg()).setMsgID(reqid);
            }
            else
                pdu1.setReqid(reqid);
        }
        for(int i=0;i<oidList.length;i++){
            pdu1.addNull(oidList[i]);
            if( (command == SNMPSET || command == SNMPTRAP) && varList != null &&
                varList.length > i){
                pdu1.getVariableBinding(i).setVariable(varList[i]);
            }
        }
        // Writes the GETBULK parameters again after the varbinds are added; getPdu already set the
        // same values through setPduParams.
        if(pdu1.getCommand() == SNMPGETBULK) {
            pdu1.setErrstat(nonRepeaters);
            pdu1.setErrindex(maxRepetitions);
        }

        try {
            int val = sendSNMPRequest(pdu1);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning value : " + val, 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return val;
        } catch (Exception e) {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning -1", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                2);
                }
            }
            return -1;
        }
    }

    /**
     * Sends the given PDU through the handler and returns its value; a thrown SnmpException is
     * mapped by setErrorMessage and gives -1.
     */
    int sendSNMPRequest(SnmpPDU pdu1){
        String thisMethod = logString + "sendSNMPRequest(PDU) : ";
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Command : " + pdu1.getCommand() + " Host : " + pdu1.getRemoteHost() +
                        " Port : " + pdu1.getRemotePort() + " Timeout : " + pdu1.getTimeout() +
                            " Retries : " + pdu1.getRetries();
                    retString = retString + " Varbind size : " + pdu1.getVariableBindings().size() +
                            " Version : " + pdu1.getVersion();
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        exceptionCode = -1;
        exceptionCodes = null;
        try {
            int val = reqHandler.sendSNMPRequest(session, pdu1);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning value : " + val, 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return val;
        } catch (SnmpException se) {
            setErrorMessage(se, pdu1);
            String exMsg = se.getMessage();
            boolean discov = false;
            // For discovery and time-synchronization failures the message from setErrorMessage is
            // kept; for any other exception it is replaced by the raw exception text. Both paths
            // return -1.
            if (exMsg.indexOf("Discovery") != -1) discov = true;
            if (exMsg.indexOf("Time Sync") != -1) discov = true;
            if (!discov) {
                error = exMsg;
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Exception occurred : " + error, 2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                           " ms", 2);
                    }
                }
                return -1;
            } else {
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning -1", 2);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                           " ms", 2);
                    }
                }
                return -1;
            }
        }
    }

    /**
     * Reports a failed request to every listener when sendTimeoutEvents is true and only logs
     * otherwise. The event carries the current error message and the id of the last grouped send.
     */
    protected void genTimeoutEvent(SnmpPDU pdu1) {
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "genTimeoutEvent(SnmpPDU) : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Listeners size : " + listeners.size();
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        if ( sendTimeoutEvents == true ) {
            // Code 22 is used only when no message has been set yet.
            if (error == null) {
                errorCode = 22;
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
            }
            ResultEvent resultEvent = new ResultEvent(this, pdu1, error,sentreqid);
            for (Enumeration e = listeners.elements(); e.hasMoreElements();){
                ResultListener result = (ResultListener) e.nextElement();
                result.setResult(resultEvent);
            }
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return;
        } else {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning : sendTimeoutEvents has not been set",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
        }
    }

// this will be called with server as target server
    protected void genEvent(SnmpPDU pdu1, SnmpServer server) {
        // Delivers one member's share of a grouped reply to that member's listeners; a null PDU
        // means the reply held none of its OIDs. The method returns early when this instance has
        // no listeners.
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "genEvent(SnmpPDU, SnmpServer) : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    if (pdu1 == null) {
                        loggerImpl.out(thisMethod + "PDU : null Listeners size : " + listeners.size(), 2);
                        break;
                    }
                    String retString = thisMethod + "Command : " + pdu1.getCommand() + " Host : " + pdu1.getRemoteHost() +
                                " Port : " + pdu1.getRemotePort() + " Timeout : " + pdu1.getTimeout() +
                                " Retries : " + pdu1.getRetries();
                    retString = retString + " Varbind size : " + pdu1.getVariableBindings().size() +
                            " Version : " + pdu1.getVersion() + " Listeners size : " + listeners.size();
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        Object val = null;
        String value = null;
        SnmpVar var = null;
        SnmpOID oid = null;
        if (listeners.size() == 0) {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning : Number of listeners is zero",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return ;
        }

        // Only the first varbind's value is pushed as a typed result; the whole PDU travels in the
        // event.
        if (pdu1 != null) {
            SnmpVarBind varb = pdu1.getVariableBinding(0);
            if (varb != null) {
                if ( varb.getVariable() != null) {
                    var = varb.getVariable();
                    val = var.toValue();
                    oid = varb.getObjectID();
                }
            }
        }
        ResultEvent resultEvent = new ResultEvent(this, pdu1);
        // With errorFlag set, the PDU is run through the arrived-PDU classification, and the event
        // is an error unless errorCode and exceptionCode are each -1 or 0. The event keeps the PDU
        // it was built with.
        if (errorFlag) {
            pdu1 = getSNMPResponse(pdu1,true);
            if (  ((errorCode == -1) || (errorCode == 0)) &&
                  ((exceptionCode == -1) || (exceptionCode == 0)) ) {
                resultEvent.isError = false;
            } else {
                resultEvent.isError = true;
            }
        }
        for (Enumeration e = server.listeners.elements(); e.hasMoreElements();){
            ResultListener result = (ResultListener) e.nextElement();
            result.setResult(resultEvent);
            // Integer and Long values go to setNumericResult; any other value is formatted by
            // MibOperations for its OID and given to setStringResult.
            if (val != null) {
                if (val instanceof Integer)
                    result.setNumericResult(((Integer)val).intValue());
                else if(val instanceof Long)
                    result.setNumericResult(((Long)val).longValue());
                else {
                    value = mibOps.toString(var,oid);
                    result.setStringResult(value);
                }
            }
        }
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    /**
     * Date format is a session setting, so every instance sharing the session sees the change.
     */
    public void setSimpleDateFormat(SimpleDateFormat sdf) {
        session.setSimpleDateFormat(sdf);
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return session.getSimpleDateFormat();
    }


    public USMUserTable getUSMTable() {
        return usmTable;
    }

    public SnmpEngineTable getSnmpEngineTable() {
        return engineTable;
    }

    /**
     * Engine ID and boots are set on the shared API, not on the engineID field that setPduParams
     * puts in PDUs.
     */
    public void setSnmpEngineID(byte[] engineID) {
        api.setSnmpEngineID(engineID);
    }
    public byte[] getSnmpEngineID() {
        return api.getSnmpEngineID();
    }
    public void setSnmpEngineBoots(int boots) {
        api.setSnmpEngineBoots(boots);
    }

    protected void genEvent(SnmpPDU pdu) {
        // Delivers a response to this instance's listeners as a ResultEvent, formatted through
        // MibOperations when one is set, and pushes the first varbind's value as a numeric or
        // string result.
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "genEvent(SnmpPDU) : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "Command : " + pdu.getCommand() + " Host : " + pdu.getRemoteHost() +
                                " Port : " + pdu.getRemotePort() + " Timeout : " + pdu.getTimeout() +
                                " Retries : " + pdu.getRetries();
                    retString = retString + " Varbind size : " + pdu.getVariableBindings().size() +
                            " Version : " + pdu.getVersion() + " Listeners size : " + listeners.size();
                    loggerImpl.out(retString, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }

        Object val = null;
        String value = null;
        SnmpVar var = null;
        SnmpOID oid = null;
        if (listeners.size() == 0) {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning : Number of listeners is zero",
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return ;
        }

        if (pdu != null) {
            SnmpVarBind varb = pdu.getVariableBinding(0);
            if (varb != null) {
                if ( varb.getVariable() != null) {
                    var = varb.getVariable();
                    val = var.toValue();
                    oid = varb.getObjectID();
                }
            }
        }

        ResultEvent resultEvent = null;
        // A v3 REPORT whose first OID is a known counter gets an error text with the counter name
        // and value and sets errorCode through setSnmpV3ErrorCode; other REPORTs and all other
        // PDUs get a plain event.
        if(pdu != null && pdu.getVersion() == 3 && pdu.getCommand() == SNMPREPORT){
                String error1 = (String)v3ErrorTable.get(oid.toString());
                String error2 = null;
                if (error1!=null){
                    error2 = SnmpUtils.getString("SNMPV3 Error in Response. ") + " " + error1 + var.toString();
                    setSnmpV3ErrorCode(error1);
                    if (mibOps != null) {
                        resultEvent = new ResultEvent(this,pdu,error2,mibOps);
                    } else {
                        resultEvent = new ResultEvent(this,pdu,error2);
                    }
                } else {
                    if (mibOps != null) {
                        resultEvent = new ResultEvent(this,pdu,mibOps);
                    } else {
                        resultEvent = new ResultEvent(this,pdu);
                    }
                }
        } else {
            if (mibOps != null) {
                resultEvent = new ResultEvent(this,pdu,mibOps);
                } else {
                resultEvent = new ResultEvent(this,pdu);
            }
        }
        if (errorFlag) {
            pdu = getSNMPResponse(pdu,true);
            if (  ((errorCode == -1) || (errorCode == 0)) &&
                  ((exceptionCode == -1) || (exceptionCode == 0)) ) {
            resultEvent.isError = false;
            } else {
                resultEvent.isError = true;
            }
        }
        for (Enumeration e = listeners.elements(); e.hasMoreElements();){
            ResultListener result = (ResultListener) e.nextElement();
            result.setResult(resultEvent);
            if (val != null) {
                if (val instanceof Integer)
                    result.setNumericResult(((Integer)val).intValue());
                else if(val instanceof Long)
                    result.setNumericResult(((Long)val).longValue());
                else {
                    value = mibOps.toString(var,oid);
                    result.setStringResult(value);
                }
            }
        }
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    /**
     * Finds or creates the shared API, MibOperations, session and counters under the store lock.
     * The session key depends on sessionName and localPort in this order: both set, name only,
     * port only, neither; an applet switches to the APPLETSESSION keys. This instance adds one
     * entry to its session's vector and one to targets, and releaseResources later removes them.
     */
    synchronized void initSnmpStore(SnmpServer server){
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        //create the shared pdu and reqHandler if missing
        initPDU();

        // The store is created on first use by any instance and then kept for the life of the
        // class.
        if(snmpStore == null)
            snmpStore = new Hashtable();
        synchronized(snmpStore){
            //get snmpStore values
            mibOps = (MibOperations)snmpStore.get("MIBS");
            if(mibOps == null){
                mibOps = new MibOperations();
                snmpStore.put("MIBS",mibOps);
            }
            pollertargets = (Vector)snmpStore.get("POLLERTARGETS");
            if(pollertargets == null){
                pollertargets = new Vector();
                snmpStore.put("POLLERTARGETS",pollertargets);
            }

            targets = (Vector)snmpStore.get("TARGETS");
            if(targets == null){
                targets = new Vector();
                snmpStore.put("TARGETS",targets);
            }

            // reuse a stored session keyed by sessionName and/or localPort
            if(sessionName != null && localPort != 0) {
                // Example: sessionName "s" with localPort 8001 and no applet looks up
                // "SESSIONs8001" and counts itself in "SESSIONs8001_TARGETS".
                if (applet == null)
                    session = (SnmpSession)snmpStore.get("SESSION" + sessionName + localPort);
                else
                    session = (SnmpSession)snmpStore.get("APPLETSESSION" + sessionName + localPort);
                if(session != null){
                    if (applet == null) {
                        session_port_targets = (Vector)snmpStore.
                            get("SESSION" + sessionName + localPort + "_TARGETS");
                        if (session_port_targets != null) session_port_targets.addElement("");
                    } else {
                        applet_session_port_targets = (Vector)snmpStore.
                            get("APPLETSESSION" + sessionName + localPort + "_TARGETS");
                        if (applet_session_port_targets != null)
                            applet_session_port_targets.addElement("");
                    }
                }
            }
            else if (sessionName != null) {
                if (applet == null)
                    session = (SnmpSession)snmpStore.get("SESSION" + sessionName);
                else
                    session = (SnmpSession)snmpStore.get("APPLETSESSION" + sessionName);
                if(session != null){
                    if (applet == null) {
                        session_targets = (Vector)snmpStore.get("SESSION" + sessionName + "_TARGETS");
                        if (session_targets != null) session_targets.addElement("");
                    }
                    else {
                        applet_session_targets = (Vector)snmpStore.
                            get("APPLETSESSION" + sessionName + "_TARGETS");
                        if (applet_session_targets != null) applet_session_targets.addElement("");
                    }
                }
            }
            else if(localPort != 0){
                if (applet == null)
                    session = (SnmpSession)snmpStore.get("SESSION" + localPort);
                else
                    session = (SnmpSession)snmpStore.get("APPLETSESSION" + localPort);
                if(session != null){
                    if (applet == null) {
                        port_targets = (Vector)snmpStore.get("SESSION" + localPort + "_TARGETS");
                        if (port_targets != null) port_targets.addElement("");
                    }
                    else {
                        applet_port_targets = (Vector)snmpStore.
                            get("APPLETSESSION" + localPort + "_TARGETS");
                        if (applet_port_targets != null) applet_port_targets.addElement("");
                    }
                }
            }
            else if(sessionName == null) {
                if (applet == null)
                    session = (SnmpSession)snmpStore.get("SESSION");
                else if (applet != null)
                    session = (SnmpSession)snmpStore.get("APPLETSESSION");
                if(session != null) {
                    if (applet == null) {
                        nullsession_targets = (Vector)snmpStore.get("SESSION_TARGETS");
                        if(nullsession_targets != null) nullsession_targets.addElement("");
                    }
                    else {
                        applet_nullsession_targets = (Vector)snmpStore.get("APPLETSESSION_TARGETS");
                        if(applet_nullsession_targets != null) applet_nullsession_targets.addElement("");
                    }
                }
            }

            // A stored API or session that is no longer alive is dropped, so a replacement is
            // created below.
            api = (SnmpAPI)snmpStore.get("API");
            if(api != null && api.isAlive() == false)
                api = null;
            if(session != null && session.isAlive() == false)
                session = null;
            // The new API is stored and then started, so later instances find it running.
            if(api ==  null){
                api = new SnmpAPI();
                snmpStore.put("API",api);
                api.start();
            }
            // A new session gets its local addresses and port before opening; with an applet it
            // opens through the given options or through the applet itself.
            if(session == null){
                try{
                    session = new SnmpSession(api);
                    if (localAddrs != null) {
                        session.setLocalAddresses(localAddrs);
                    }
                    if (localPort != 0)
                        session.setLocalPort(localPort);
                    if(applet != null){
                        if(options != null) {
                            session.setProtocolOptions(options);
                            session.open();
                        }else{
                            session.open(applet);
                        }

                    }else{
                        if(protocol == 2)
                            session.setProtocol(2);
                        if(options != null)
                            session.setProtocolOptions(options);
                        session.open();
                    }
                    if (receiveBufferSize != -1) {
                        try {
                            session.setReceiveBufferSize(receiveBufferSize);
                        } catch (SocketException se) {
                            errorCode = ErrorMessages.addNewErrorString(se.getMessage());
                        }
                    }
                    // The session is given a null community; setPduParams puts this instance's
                    // community on each PDU.
                    session.setCommunity(null);
                    // The new session is stored under the same key the lookup above used, its
                    // counter vector is created when missing, and this instance is counted once in
                    // it.
                    if(sessionName != null && localPort != 0) {
                        if (applet == null) {
                            session_port_targets = (Vector)snmpStore.
                                get("SESSION" + sessionName + localPort + "_TARGETS");
                            if(session_port_targets == null) {
                                session_port_targets = new Vector();
                                snmpStore.put("SESSION" + sessionName + localPort + "_TARGETS",
                                              session_port_targets);
                            }
                            snmpStore.put("SESSION" + sessionName + localPort,session);
                            session_port_targets.addElement("");
                        } else {
                            applet_session_port_targets = (Vector)snmpStore.
                                get("APPLETSESSION" + sessionName + localPort + "_TARGETS");
                            if(applet_session_port_targets == null) {
                                applet_session_port_targets = new Vector();
                                snmpStore.put("APPLETSESSION" + sessionName + localPort + "_TARGETS",
                                              applet_session_port_targets);
                            }
                            snmpStore.put("APPLETSESSION" + sessionName + localPort, session);
                            applet_session_port_targets.addElement("");
                        }
                    }
                    else if(sessionName != null) {
                        if (applet == null) {
                            session_targets = (Vector)snmpStore.get("SESSION" + sessionName + "_TARGETS");
                            if(session_targets == null) {
                                session_targets = new Vector();
                                snmpStore.put("SESSION" + sessionName + "_TARGETS", session_targets);
                            }
                            snmpStore.put("SESSION" + sessionName,session);
                            session_targets.addElement("");
                        } else {
                            applet_session_targets = (Vector)snmpStore.
                                get("APPLETSESSION" + sessionName + "_TARGETS");
                            if(applet_session_targets == null) {
                                applet_session_targets = new Vector();
                                snmpStore.put("APPLETSESSION" + sessionName + "_TARGETS",
                                              applet_session_targets);
                            }
                            snmpStore.put("APPLETSESSION" + sessionName,session);
                            applet_session_targets.addElement("");
                        }
                    }
                    else if(localPort != 0) {
                        if (applet == null) {
                            port_targets = (Vector)snmpStore.get("SESSION" + localPort + "_TARGETS");
                            if(port_targets == null) {
                                port_targets = new Vector();
                                snmpStore.put("SESSION" + localPort + "_TARGETS",port_targets);
                            }
                            snmpStore.put("SESSION" + localPort,session);
                            port_targets.addElement("");
                        } else {
                            applet_port_targets = (Vector)snmpStore.get("APPLETSESSION" + localPort + "_TARGETS");
                            if(applet_port_targets == null) {
                                applet_port_targets = new Vector();
                                snmpStore.put("APPLETSESSION" + localPort + "_TARGETS",applet_port_targets);
                            }
                            snmpStore.put("APPLETSESSION" + localPort,session);
                            applet_port_targets.addElement("");
                        }
                    }
                    else if(sessionName == null) {
                        if (applet == null) {
                            nullsession_targets = (Vector)snmpStore.get("SESSION_TARGETS");
                            if(nullsession_targets == null) {
                                nullsession_targets = new Vector();
                                snmpStore.put("SESSION_TARGETS",nullsession_targets);
                            }
                            snmpStore.put("SESSION",session);
                            nullsession_targets.addElement("");
                        } else {
                            applet_nullsession_targets = (Vector)snmpStore.get("APPLETSESSION_TARGETS");
                            if(applet_nullsession_targets == null) {
                                applet_nullsession_targets = new Vector();
                                snmpStore.put("APPLETSESSION_TARGETS",applet_nullsession_targets);
                            }
                            snmpStore.put("APPLETSESSION",session);
                            applet_nullsession_targets.addElement("");
                        }
                    }
                }catch(SnmpException se){
                    // A failed open leaves session null, registers the exception text as a new
                    // error code and prints the stack trace; construction goes on.
                    error = se.getMessage();
                    errorCode = ErrorMessages.addNewErrorString(se.getMessage());
                    exceptionCode = 0;
                    se.printStackTrace();
                }
            }

            // Every instance shares the API's USM table and engine table and builds its own v3
            // error table.
            usmTable = (USMUserTable)api.getSecurityProvider().getTable(secModel);
            engineTable = api.getSnmpEngine();
            initializeV3Errors();
            // count becomes the size of targets after this instance is added, for example 3 when
            // two instances are already registered.
            targets.addElement("");
            count = targets.size();
            isResourcesAllocated = true;
        }
        // Binds group to the session's last local address, outside the store lock.
        initSnmpGroup(session);
    }

    /**
     * INTERNAL : Allocates the group socket associated.
     * @param snmpSession The session
     */
    private void initSnmpGroup(SnmpSession snmpSession)
    {
        // Example: local addresses a1 and a2 with local port 8001 select the group for a2 on 8001.
        // With no local addresses, group keeps its earlier value, and parse-error checks are
        // skipped while it is null.
        localAddrs = snmpSession.getLocalAddresses();
        int tmpLocalPort = snmpSession.getLocalPort();
        if (localAddrs != null) {
            group = snmpSession.getSnmpAPI().getSnmpGroup(localAddrs[localAddrs.length-1],tmpLocalPort);
        }
    }

    /**
     * It re-establishes an SnmpSession. This will release this server's share of the existing
     * session, closing it when no other server uses it,
     * and open a new one with the ProtocolOptions object passed,
     * and puts it in the snmpStore.
     * @param poptions The ProtocolOptions Object.
     */
    public void reestablish(ProtocolOptions poptions) {
        // The old session is remembered so it can be found among the store's values after the
        // release.
        SnmpSession old = session;
        // This server's share of the stored session is given back. The extra "" keeps the API and
        // the MIBs, which this server goes on using.
        if (targets != null) targets.addElement("");
        releaseResources();
        if (targets != null) targets.removeElement("");
        // A session that other servers still use stays open for them but leaves the store, so a
        // new one with the new options is opened here.
        if (snmpStore != null) snmpStore.values().remove(old);
        // A null sessionName makes initSnmpStore key the new session by localPort alone, or by the
        // default key when localPort is 0; a null pdu makes initPDU build a new shared PDU.
        session = null;
        sessionName = null;
        options = poptions;
        pdu = null;
        initSnmpStore(this);
    }

        /** initialise JDBC Class and set driver name, url, username, password
   * @param driver_class java.lang.String The JDBC Driver Class Name (for eg.oracle.jdbc.driver.OracleDriver).
   * @param url java.lang.String  The URL for the driver.
   * @param username java.lang.String  The username for the database.
   * @param password java.lang.String  The password for the database.
   */
    public void initJdbcParams(String driver_class,String url,String username,String password) throws
         SQLException,ClassNotFoundException {
        // Forwards the JDBC settings to the shared API; the password is not written to the log
        // line.
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "initJdbcParams() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    String retString = thisMethod + "DriverName : " + driver_class + " URL : " + url +
                            " UserName : " + username;
                    loggerImpl.out(retString, 1);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        api.initJdbcParams(driver_class, url, username, password);
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    public boolean isV3DatabaseFlag() {
        return api.isV3DatabaseFlag();
    }

    public void setV3DatabaseFlag(boolean flag) {
        api.setV3DatabaseFlag(flag);
    }

    public void setV3ConfigTable(String table) {
        api.setV3ConfigTable(table);
    }

    public String getV3ConfigTable() {
        return api.getV3ConfigTable();
    }

    private void releaseResourcesForNewConstructor() {
        // Only this instance's references are dropped; the session and API passed to the
        // constructor belong to the caller and stay open.
        api = null;
        session = null;
        group = null;
        mibOps = null;
        usmTable = null;
        engineTable = null;
        isResourcesAllocated = false;
    }

    /**
     * Releases this server's share of the stored session and API. The session is
     * closed when no other server uses it, and the API when no targets remain.
     */
    public void releaseResources() {
        // Instances built with their own session take the short path at the end.
        if (!newCons) {
            String thisMethod = null;
            long startTimestamp = 0;
            long endTimestamp = 0;
            if ((clientID != 0) && logFlag) {
                thisMethod = logString + "releaseResources() : ";
                logType = loggerImpl.getLoggingType();
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod, 1);
                        break;
                    case 3:
                        startTimestamp = System.currentTimeMillis();
                }
            }
            //Synchronize all the operations of snmpStore
            synchronized(snmpStore) {
            // This is to make sure the server is not closed twice
            if (!isResourcesAllocated) {
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning - ResourcesAllocated - true",
                                           1);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           1);
                    }
                }
                return ;
            }
            // Cleared before any release work, so a repeated call returns at the check above.
            isResourcesAllocated = false;

            // The key order of initSnmpStore selects the counter. A size of 1 means this instance
            // is the last user, so the session is removed from the store and closed. Example: two
            // users of "SESSIONs" leave it open on the first release and close it on the second.
            if(sessionName != null && localPort != 0) {
                if (applet == null) {
                    if(session_port_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("SESSION" + sessionName + localPort);
                        if(session != null) session.close();
                        session = null;
                    }
                    session_port_targets.removeElement("");
                } else {
                    if(applet_session_port_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("APPLETSESSION" + sessionName + localPort);
                        if(session != null) session.close();
                        session = null;
                    }
                    applet_session_port_targets.removeElement("");
                }
            }
            else if (sessionName != null) {
                if (applet == null) {
                    if(session_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("SESSION" + sessionName);
                        if(session != null) session.close();
                        session = null;
                    }
                    session_targets.removeElement("");
                } else {
                    if(applet_session_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("APPLETSESSION" + sessionName);
                        if(session != null) session.close();
                        session = null;
                    }
                    applet_session_targets.removeElement("");
                }
            }
            else if(localPort != 0) {
                if (applet == null) {
                    if(port_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("SESSION" + localPort);
                        if(session != null) session.close();
                        session = null;
                    }
                    port_targets.removeElement("");
                }
                else {
                    if(applet_port_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("APPLETSESSION" + localPort);
                        if(session != null) session.close();
                        session = null;
                    }
                    applet_port_targets.removeElement("");
                }
            }
            else if(sessionName == null) {
                if (applet == null) {
                    if(nullsession_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("SESSION");
                        if(session != null) session.close();
                        session = null;
                    }
                    nullsession_targets.removeElement("");
                } else {
                    if(applet_nullsession_targets.size() == 1) {
                        session = (SnmpSession)snmpStore.remove("APPLETSESSION");
                        if(session != null) session.close();
                        session = null;
                    }
                    applet_nullsession_targets.removeElement("");
                }
            }
            // closing api if no server objects
            if(targets != null){
                targets.removeElement("");
                // When the last instance leaves, the API is removed and closed, the handler and
                // buffer size are reset and the MIBs leave the store, so the next instance starts
                // over.
                if(targets.size() == 0){
                    api = (SnmpAPI)snmpStore.remove("API");
                    if(api != null)
                        api.close();
                    api = null;
                    if(reqHandler != null)
                        reqHandler = null;
                    receiveBufferSize = -1;
                    snmpStore.remove("MIBS");
                }
            }
            // This instance stops referring to MibOperations even while other instances go on
            // using it.
            mibOps = null;
            }
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning ", 1);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       1);
                }
            }
        } else {
            releaseResourcesForNewConstructor();
        }
    }

    /**
     * Garbage collection gives the share back too; the isResourcesAllocated check makes this
     * return at once after an explicit releaseResources.
     */
    protected void finalize() throws Throwable {
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "finalize() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        releaseResources();
        super.finalize();
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    /**
     * This method be used to query the security level to generate password for timeSync request
     * Calling this method only makes sense when the session is established using SNMPv3
     */
    public byte getSecLevelForTimeSync() {
        return session.getSecLevelForTimeSync();
    }

    /**
     * This method should be used to specify the security level to generate password for timeSync
     * request. Calling this method only makes sense when the session is established using SNMPv3.
     * The Security Level supported are :
     * SnmpServer.AUTH_NO_PRIV -> With authentication, No Privacy
     * SnmpServer.AUTH_PRIV -> With authentication, With Privacy
     *
     */
    public void setSecLevelForTimeSync(byte seclevel) {
        // Values other than AUTH_PRIV and AUTH_NO_PRIV are ignored without any error.
        if ((seclevel == SnmpServer.AUTH_PRIV) ||
            (seclevel == SnmpServer.AUTH_NO_PRIV)) {
            session.setSecLevelForTimeSync(seclevel);
        }
    }

    /**
     * Starts the discovery and time synchronization for the v3 user asynchronously,
     * through an AsyncV3HandShake registered with the session.
     */
    public void async_create_v3_tables(){

        String thisMethod = null;
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "async_create_v3_tables() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod, 1);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        exceptionCode = -1;
        exceptionCodes = null;

        // The handshake object is registered as a client of the session, given this instance's
        // target and credentials and started; the method returns without waiting for its outcome.
        AsyncV3HandShake handShake = new AsyncV3HandShake(this);

        session.addSnmpClient(handShake);
        // With protocol 1 the handshake addresses targetHost and port; otherwise it gets the
        // stored protocol options.
        if (protocol == 1) {
            handShake.setTargetHost(targetHost);
            handShake.setTargetPort(port);
        }
        else handShake.setProtocolOptions(options);
        handShake.setPrincipal(principal);
        handShake.setAuthPassword(authPassword);
        handShake.setAuthProtocol(authProtocol);
        handShake.setPrivPassword(privPassword);
        handShake.setPrivProtocol(privProtocol);
        handShake.setEngineID(engineID);
        handShake.performDiscoveryTimeSync();

        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 1);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   1);
            }
        }
    }

    /**
     * Sets whether the user is validated when the v3 parameters are initialized.
     */
    public void validateUser(boolean val) {
        validateUser = val;
    }

    public boolean isValidateUser() {
        return validateUser;
    }

    /**
     * Builds options for the given target unless the port is -1 or the session uses TCP options,
     * in which case the session's own options are reused. SAS options are built when the session
     * has a SAS client, UDP options otherwise.
     */
    private static ProtocolOptions constructProtocolOptions(SnmpSession session1, String trgt, int prt) {
        ProtocolOptions popts = null;
        if (prt != -1 && !(session1.getProtocolOptions() instanceof TcpProtocolOptionsImpl)) {
            if (session1.getSASClient() != null) {
                popts = new SASProtocolOptions(trgt, prt);
            } else {
                popts = new UDPProtocolOptions(trgt, prt);
            }
        } else {
            popts = session1.getProtocolOptions();
        }
        return popts;
    }

    /**
     * Constructs the USMUserEntry for the principal and engineID and adds it to the USMUserTable.
     * Returns 1 on success, 0 if the version is not v3, -3 if the entry already exists,
     * -2 on a time synchronization failure or another recognised USM error (see errorCode),
     * and -1 on a discovery failure.
     */
    public int create_v3_tables() {
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        userError = "No Error";
        exceptionCode = -1;
        exceptionCodes = null;
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "create_v3_tables() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod, 1);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        // Any version other than 3 returns 0 without touching the tables.
        if(version != 3) {
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning 0 : Version is not set to 3", 1);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       1);
                }
            }
            return 0;
        }
        SnmpEngineEntry entry = null;
        byte[] engID = engineID;
        // With no engineID set, the engine learned earlier for this target is looked up: by host
        // and port with protocol 1, by the options' session id otherwise.
        if ((engineID == null) || (engineID.length == 0)) {
            if (protocol == 1) entry = engineTable.getEntry(targetHost, port);
            else entry = engineTable.getEntry(options.getSessionId(), -1);
            if (entry != null) engID = entry.getEngineID();
        }

        // An existing entry for the principal and engine ends the method with -3, so an entry is
        // never rebuilt here.
        if (engID != null && engID.length > 0) {
            usmTable = (USMUserTable)api.getSecurityProvider().getTable(secModel);
            USMUserEntry entry1 = usmTable.getEntry(principal.getBytes(), engID);
            if (entry1 != null) {
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning -3 : USMUserEntry already present",
                                           1);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           1);
                    }
                }
                return -3;
            }
        }
        try {
            ProtocolOptions popts = constructProtocolOptions(this.session, this.targetHost, this.port);
            // Any privacy value outside the five supported ones, including NO_PRIV and the default
            // 0, becomes CBC_DES before the parameters are set up.
            if ((privProtocol != CFB_AES_128)&&(privProtocol != CBC_DES)&&
                (privProtocol != CFB_AES_192)&&(privProtocol != CFB_AES_256)&&
                (privProtocol != CBC_3DES)) privProtocol = CBC_DES;
            USMUtils.init_v3_parameters(principal, engineID, authProtocol, authPassword,
                                        privPassword, popts, session, validateUser, privProtocol);
        } catch (SnmpException se) {
            String seMsg = se.getMessage();
            // Failures that mention time synchronization or adding the user entry are sorted into
            // a specific code, 44 to 49, or 52 by default, and the method returns -2. Some other
            // known messages set their own errorCode, and the method also returns -2 for them.
            // Every remaining message is treated as a discovery failure and returns -1.
            if ((seMsg.indexOf(SnmpUtils.getString("Time Synchronization")) != -1) ||
                (seMsg.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)) {
                // Within the time-synchronization group the first matching phrase wins; all
                // phrases are matched as substrings of the exception text.
                if (seMsg.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1) {
                    errorCode = 48;
                } else if (seMsg.indexOf(SnmpUtils.getString("Problem in decryption")) != -1) {
                    errorCode = 49;
                } else if (seMsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                    errorCode = 47;
                } else if (seMsg.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1) {
                    errorCode = 46;
                } else if (seMsg.indexOf(SnmpUtils.getString("UnSupported Security Level")) != -1) {
                    errorCode = 44;
                } else {
                    errorCode = 52;
                }
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning -2 : TimeSync failure", 1);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           1);
                    }
                }
                return -2;
            } else if (seMsg.indexOf(SnmpUtils.getString("The PrivPassword may be wrong.")) != -1) {
                errorCode = 53;
                error = ErrorMessages.getErrorString(errorCode);
            } else if (seMsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                errorCode = 47;
                error = ErrorMessages.getErrorString(errorCode);
            } else if (seMsg.indexOf(SnmpUtils.getString("The User does not exist")) != -1) {
                errorCode = 46;
                error = ErrorMessages.getErrorString(errorCode);
            } else if (seMsg.indexOf(SnmpUtils.getString("Unsupported Security Level - AUTH_PRIV")) != -1) {
                errorCode = 44;
                error = ErrorMessages.getErrorString(errorCode);
            } else if (seMsg.indexOf(SnmpUtils.getString("The privProtocol or the privPassword is wrong")) != -1) {
                errorCode = 49;
                error = ErrorMessages.getErrorString(errorCode);
            } else {
                errorCode = 51;
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning -1 : Discovery failed",
                                           1);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           1);
                    }
                }
                return -1;
            }
            exceptionCode = 0;
            return -2;
        }
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning 1 : Creating table successful",
                                   1);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   1);
            }
        }
        return 1; //on success
    }
    /**
     * This method be used to manage v3 tables for a valid securityName and engineID
     * These updated tables will be used during subsequent operation related to
     * the securityName and engineID passed. Errors are reported through errorCode.
     */
    public void manage_v3_tables() {

        // Other versions do nothing. For v3 the same setup and message sorting as create_v3_tables
        // run, without the check for an existing entry and with the outcome only in errorCode and
        // error.
        if(version == VERSION3){
            String thisMethod = null;
            userError = "No Error";
            long startTimestamp = 0;
            long endTimestamp = 0;
            if ((clientID != 0) && logFlag) {
                thisMethod = logString + "manage_v3_tables() : ";
                logType = loggerImpl.getLoggingType();
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod, 1);
                        break;
                    case 3:
                        startTimestamp = System.currentTimeMillis();
                }
            }
            errorCode = -1;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = -1;
            exceptionCodes = null;
            try{
                ProtocolOptions popts = constructProtocolOptions(this.session, this.targetHost, this.port);
                if ((privProtocol != CFB_AES_128)&&(privProtocol != CBC_DES)&&
                    (privProtocol != CFB_AES_192)&&(privProtocol != CFB_AES_256)&&
                    (privProtocol != CBC_3DES)) privProtocol = CBC_DES;
                USMUtils.init_v3_parameters(principal,engineID,authProtocol,
                                            authPassword,privPassword, popts, session,
                                            validateUser, privProtocol);
            } catch (SnmpException se) {
                String seMsg = se.getMessage();
              // Same sorting as create_v3_tables: time-synchronization phrases give a code from 44
              // to 49 or 52, other known phrases their own codes, anything else 51.
              if ((seMsg.indexOf(SnmpUtils.getString("Time Synchronization")) != -1) ||
                  (seMsg.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)){
                if (seMsg.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1) {
                    errorCode = 48;
                } else if (seMsg.indexOf(SnmpUtils.getString("Problem in decryption")) != -1) {
                    errorCode = 49;
                } else if (seMsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                    errorCode = 47;
                } else if (seMsg.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1) {
                    errorCode = 46;
                } else if (seMsg.indexOf(SnmpUtils.getString("UnSupported Security Level")) != -1) {
                    errorCode = 44;
                } else {
                    errorCode = 52;
                }
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                if ((clientID != 0) && logFlag) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(thisMethod + "Returning -2 : TimeSync failure",
                                           1);
                            break;
                        case 3:
                            endTimestamp = System.currentTimeMillis();
                            loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                           1);
                    }
                }
              } else if (seMsg.indexOf(SnmpUtils.getString("The PrivPassword may be wrong.")) != -1) {
                    errorCode = 53;
                    error = ErrorMessages.getErrorString(errorCode);
              } else if (seMsg.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                    errorCode = 47;
                    error = ErrorMessages.getErrorString(errorCode);
              } else if (seMsg.indexOf(SnmpUtils.getString("The User does not exist")) != -1) {
                    errorCode = 46;
                    error = ErrorMessages.getErrorString(errorCode);
              } else if (seMsg.indexOf(SnmpUtils.getString("Unsupported Security Level - AUTH_PRIV")) != -1) {
                    errorCode = 44;
                    error = ErrorMessages.getErrorString(errorCode);
              } else if (seMsg.indexOf(SnmpUtils.getString("The privProtocol or the privPassword is wrong")) != -1) {
                    errorCode = 49;
                    error = ErrorMessages.getErrorString(errorCode);
              } else {
                    errorCode = 51;
                    error = ErrorMessages.getErrorString(errorCode);
                    exceptionCode = 0;
                    if ((clientID != 0) && logFlag) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(thisMethod + "Returning -1 : Discovery failed",
                                               1);
                                break;
                            case 3:
                                endTimestamp = System.currentTimeMillis();
                                loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                               1);
                        }
                    }
              }
            }
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning : ErrorCode : " + errorCode,
                                       1);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       1);
                }
            }
        }
    }

    /**
     * Initializes the v3 parameters for the principal and engineID like manage_v3_tables(),
     * but throws an SnmpException when the discovery or the time synchronization fails.
     */
    public void managing_v3_tables() throws SnmpException {
            // Runs whatever the version is; a setup failure sets the code as manage_v3_tables does
            // and then throws.
            String thisMethod = null;
            userError = "No Error";
            long startTimestamp = 0;
            long endTimestamp = 0;
            if ((clientID != 0) && logFlag) {
                thisMethod = logString + "managing_v3_tables() : ";
                logType = loggerImpl.getLoggingType();
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod, 1);
                        break;
                    case 3:
                        startTimestamp = System.currentTimeMillis();
                }
            }
            errorCode = -1;
            error = ErrorMessages.getErrorString(errorCode);
            try{
                ProtocolOptions popts = constructProtocolOptions(this.session, this.targetHost, this.port);
                if ((privProtocol != CFB_AES_128)&&(privProtocol != CBC_DES)&&
                    (privProtocol != CFB_AES_192)&&(privProtocol != CFB_AES_256)&&
                    (privProtocol != CBC_3DES)) privProtocol = CBC_DES;
                USMUtils.init_v3_parameters(principal,engineID,authProtocol,
                                            authPassword,privPassword, popts, session,validateUser,
                                            privProtocol);
            } catch (SnmpException se) {
               String em = se.getMessage();
                // Time-synchronization failures and the other recognised messages end in the
                // time-synchronization exception below; only unrecognised messages throw the
                // discovery exception.
                if ((em.indexOf(SnmpUtils.getString("Time Synchronization")) != -1) ||
                  (em.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1)){
                    if (em.indexOf(SnmpUtils.getString("The authProtocol or the authPassword is wrong")) != -1) {
                        errorCode = 48;
                    } else if (em.indexOf(SnmpUtils.getString("Problem in decryption")) != -1) {
                        errorCode = 49;
                    } else if (em.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                        errorCode = 47;
                    } else if (em.indexOf(SnmpUtils.getString("The UserName is wrong.")) != -1) {
                        errorCode = 46;
                    } else if (em.indexOf(SnmpUtils.getString("UnSupported Security Level")) != -1) {
                        errorCode = 44;
                    } else {
                        errorCode = 52;
                    }
                    error = ErrorMessages.getErrorString(errorCode);
                    exceptionCode = 0;
                    if ((clientID != 0) && logFlag) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(thisMethod + "Returning -2 : TimeSync failure",
                                               1);
                                break;
                            case 3:
                                endTimestamp = System.currentTimeMillis();
                                loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                               1);
                        }
                    }
                } else if (em.indexOf(SnmpUtils.getString("The PrivPassword may be wrong.")) != -1) {
                    errorCode = 53;
                    error = ErrorMessages.getErrorString(errorCode);
                } else if (em.indexOf(SnmpUtils.getString("The User does not exist")) != -1) {
                    errorCode = 46;
                    error = ErrorMessages.getErrorString(errorCode);
                } else if (em.indexOf(SnmpUtils.getString("The EngineID is Wrong")) != -1) {
                    errorCode = 47;
                    error = ErrorMessages.getErrorString(errorCode);
                } else if (em.indexOf(SnmpUtils.getString("Unsupported Security Level - AUTH_PRIV")) != -1) {
                    errorCode = 44;
                    error = ErrorMessages.getErrorString(errorCode);
                } else if (em.indexOf(SnmpUtils.getString("The privProtocol or the privPassword is wrong")) != -1) {
                    errorCode = 49;
                    error = ErrorMessages.getErrorString(errorCode);
                } else {
                    errorCode = 51;
                    error = ErrorMessages.getErrorString(errorCode);
                    exceptionCode = 0;
                    if ((clientID != 0) && logFlag) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(thisMethod + "Returning -1 : Discovery failed",
                                               1);
                                break;
                            case 3:
                                endTimestamp = System.currentTimeMillis();
                                loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                               1);
                        }
                    }
                    throw new SnmpException(SnmpUtils.getString("Error:Discovery Failed"));
                }
                throw new SnmpException(SnmpUtils.getString("Error:Time Synchronization Failed"));
            }
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Exception : Time Sync has failed",
                                       1);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       1);
                }
            }
    }


    /**
     * Stores the passwords on the entry and derives keys from them for the given engine ID. The
     * level rises to AUTH_NO_PRIV with an auth protocol other than NO_AUTH and a nonempty auth
     * password, and to AUTH_PRIV when a nonempty privacy password is added; privacy is CBC_DES
     * here.
     */
    void updateEntry(USMUserEntry entry, byte[] engID, int authprotocol, String authP, String privP) {
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "updateEntry() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "AuthProtocol : " + authprotocol, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        entry.setAuthProtocol(authprotocol);
        if (authP != null)
            entry.setAuthPassword(authP.getBytes());
        if (privP != null)
            entry.setPrivPassword(privP.getBytes());
        securityLevel = NO_AUTH_NO_PRIV;
        // Example: MD5_AUTH with auth password "abcdefgh" and an empty privacy password gives
        // AUTH_NO_PRIV; a null or empty auth password gives NO_AUTH_NO_PRIV even when a privacy
        // password is given.
        if (authprotocol != NO_AUTH) {
            if (authP != null){
                if (authP.length() != 0){
                    authKey = USMUtils.password_to_key(authprotocol, authP.getBytes(),
                                            authP.getBytes().length, engID);
                    entry.setAuthKey(authKey);
                    securityLevel = AUTH_NO_PRIV;
                    if (privP != null){
                        if (privP.length() != 0){
                            byte tempPrivKey[] = USMUtils.password_to_key(authprotocol,
                            privP.getBytes(), privP.getBytes().length, engID);
                            // the DES privacy key is the first 16 bytes of the localized key
                            privKey = new byte[16];
                            System.arraycopy(tempPrivKey, 0, privKey, 0, 16);
                            entry.setPrivProtocol(CBC_DES);
                            entry.setPrivKey(privKey);
                            securityLevel = AUTH_PRIV;
                        }
                    }
                }
            }
        }
        entry.setSecurityLevel(securityLevel);
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    String ret = thisMethod + "SecurityLevel : " + securityLevel + "\n Returning";
                    loggerImpl.out(ret, 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    /**
     * Same as the five-argument updateEntry, except that the privacy key is derived for the given
     * privacy protocol and that protocol, not CBC_DES, is stored on the entry.
     */
    void updateEntry(USMUserEntry entry, byte[] engID, int authprotocol, String authP, String privP,int privprotocol) {
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "updateEntry() : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "AuthProtocol : " + authprotocol, 2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        entry.setAuthProtocol(authprotocol);
        if (authP != null)
            entry.setAuthPassword(authP.getBytes());
        if (privP != null)
            entry.setPrivPassword(privP.getBytes());
        securityLevel = NO_AUTH_NO_PRIV;
        if (authprotocol != NO_AUTH) {
            if (authP != null){
                if (authP.length() != 0){
                    authKey = USMUtils.password_to_key(authprotocol, authP.getBytes(),
                                            authP.getBytes().length, engID);
                    entry.setAuthKey(authKey);
                    securityLevel = AUTH_NO_PRIV;
                    if (privP != null){
                        if (privP.length() != 0){
                            // This key is stored as returned, without the 16-byte cut of the other
                            // overload, and is kept in a local rather than the privKey field.
                            byte[] privKey = USMUtils.password_to_key(authprotocol, privP.getBytes(),
                            privP.getBytes().length, engID,privprotocol);
                            entry.setPrivProtocol(privprotocol);
                            entry.setPrivKey(privKey);
                            securityLevel = AUTH_PRIV;
                        }
                    }
                }
            }
        }
        entry.setSecurityLevel(securityLevel);
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    String ret = thisMethod + "SecurityLevel : " + securityLevel + "\n Returning";
                    loggerImpl.out(ret, 2);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   2);
            }
        }
    }

    private void initializeV3Errors() {
        // Built again for each instance: maps every report counter OID to its message prefix, used
        // when a v3 REPORT arrives.
        v3ErrorTable = new Hashtable();
        v3ErrorTable.put(UNSUPP_SEC_LEVEL_OID,UNSUPP_SEC_LEVEL_ERR);
        v3ErrorTable.put(NOT_TIME_WINDOWS_OID,NOT_TIME_WINDOWS_ERR);
        v3ErrorTable.put(UKN_USERNAMES_OID,UKN_USERNAMES_ERR);
        v3ErrorTable.put(UKN_ENGINEID_OID,UKN_ENGINEID_ERR);
        v3ErrorTable.put(WRONG_DIGEST_OID,WRONG_DIGEST_ERR);
        v3ErrorTable.put(DECRYPT_ERROR_OID,DECRYPT_ERROR_ERR);
        v3ErrorTable.put(ASN1_ERROR_OID,ASN1_ERROR_ERR);
    }
    /*
     * Method to set the string encoding (character set).
     *
     * @param enc The string encoding (character set).
     */
    public void setCharacterEncoding(String enc) {
        // The encoding is kept here for context names and also passed to the shared API, so it
        // reaches every instance using that API.
        this.enc = enc;
        api.setCharacterEncoding(enc);
    }

    /*
     * Method to get the string encoding (character set).
     *
     * @return The String encoding (character set).
     */
    public String getCharacterEncoding() {
        return (this.enc == null)?"":this.enc;
    }
    /**
    * Clears the shared pdu, sets the command and the common request params.
    */
    SnmpPDU getPdu(byte command){
        try{
            // Clearing the varbinds first means the returned PDU holds only what the caller adds
            // next.
            pdu.getVariableBindings().removeAllElements();
            pdu.setCommand(command);
            setPduParams(pdu);
            ((Snmp3Message)pdu.getMsg()).setMsgID(0);
            // Both ids go back to 0 on each request; the sendSNMPRequest methods apply reqid
            // afterwards when it is nonzero.
            pdu.setReqid(0);
            pdu.setBroadCastEnable(broadCast);
            return pdu;
        }
        catch (Exception e){
            // Any failure, including an invalid context name or context ID, sets the error fields
            // and gives null; the callers return at once or fail inside their own try.
            String errMsg = e.getMessage();
            if (SnmpUtils.getString("Invalid contextName").equals(errMsg))
                errorCode = 41;
            else if (SnmpUtils.getString("Invalid contextID").equals(errMsg))
                errorCode = 42;
            else
                errorCode = 43;
            error = SnmpUtils.getString("Error Sending PDU. ") + " " + errMsg;
            exceptionCode = 0;
            return null;
        }
    }
    /**
    * sets common pdu characteristics
    */
    void setPduParams(SnmpPDU pdu1) throws Exception {
        String thisMethod = null;
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "setPduParams(SnmpPDU) : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod, 3);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        // Copies this instance's settings onto the PDU: target, community, timeout, retries, port,
        // version and engine ID, then the v3 fields, then the command-specific error fields.
        pdu1.setClientID(clientID);
        if(applet != null){
          pdu1.setDNSLookup(false);
          pdu1.setRemoteHost(targetHost);
          pdu1.setDNSLookup(false);
        }
        else{
            pdu1.setRemoteHost(targetHost);
        }
        pdu1.setClientID(clientID);
        pdu1.setCommunity(community);
        pdu1.setTimeout(timeout);
        pdu1.setRetries(retries);
        pdu1.setRemotePort(port);
        pdu1.setDebug(debugon);
        pdu1.setVersion(version);
        pdu1.setEngineID(engineID);
        if(pdu1.getVersion() == VERSION3){
            pdu1.setSecurityModel(secModel);
            pdu1.setUserName(principal.getBytes());
            // A context name starting with 0x or 0X is read as hex, for example "0x0102" gives the
            // bytes 1 and 2; any other name is encoded with enc.
            if(!(contextName.startsWith("0x") || contextName.startsWith("0X"))) {
                try {
                    pdu1.setContextName(contextName.getBytes(enc));
                } catch (Exception e) {
                    pdu1.setContextName(contextName.getBytes());
                }
            } else {
                try {
                    pdu1.setContextName(gethexValue(contextName));
                } catch (Exception e) {
                    // A malformed hex name, such as an odd digit count or a non-hex digit, becomes
                    // the Invalid contextName exception that getPdu maps to code 41.
                    throw new Exception(SnmpUtils.getString("Invalid contextName"));
                }
            }
            // The context ID bytes are read as text only to see whether they hold a 0x hex string;
            // otherwise the raw bytes are sent unchanged.
            String contextIdStr = null;
            try {
                contextIdStr = new String(contextID, enc);
            } catch (Exception e) {
                contextIdStr = new String(contextID);
            }
            if(!(contextIdStr.startsWith("0x") || contextIdStr.startsWith("0X"))) {
                pdu1.setContextID(contextID);
            } else {
                try {
                    pdu1.setContextID(gethexValue(contextIdStr));
                } catch (Exception e) {
                    throw new Exception(SnmpUtils.getString("Invalid contextID"));
                }
            }
        }
        // A SET with a write community clears the error fields; GETBULK puts nonRepeaters and
        // maxRepetitions in them; every other case clears them.
        if(pdu1.getCommand() == SNMPSET && writeCommunity != null) {
            pdu1.setWriteCommunity(writeCommunity);
            pdu1.setErrstat(0);
            pdu1.setErrindex(0);
        }else if(pdu1.getCommand() == SNMPGETBULK) {
            pdu1.setErrstat(nonRepeaters);
            pdu1.setErrindex(maxRepetitions);
        }else{
            pdu1.setErrstat(0);
            pdu1.setErrindex(0);
        }
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 3);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   3);
            }
        }
    }
    /**
     * Converts a "0x"-prefixed hex string into bytes.
     */
    private static byte[] gethexValue(String hexstring) {
        // The array holds one byte per two digits after the prefix. Example: "0x0a0b" has length
        // 6, giving 2 bytes, 10 and 11. An odd digit count makes the last substring run past the
        // end and throw.
        byte[] contextcode = new byte[(hexstring.length() / 2)-1];
        String cName = hexstring.substring(2);
        int len = cName.length();
        for(int i = 0; i < len; i = i+2) {
            String temp = cName.substring(i,i+2);
            byte temp1 = (byte)Integer.parseInt(temp, 16);
            contextcode[i/2] = temp1;
        }
        return contextcode;
    }

    public void setSerializeMibs(boolean yesno) {
        // These MIB settings act on the shared MibOperations, so they affect every instance that
        // uses it.
        mibOps.setSerializeMibs(yesno);
    }

    public boolean isSerializeMibs() {
        return mibOps.isSerializeMibs();
    }

    public void setLoadFromSerializedMibs(boolean yesno) {
        mibOps.setLoadFromSerializedMibs(yesno);
    }

    public void setLoadFromCompiledMibs(boolean yesno) {
        mibOps.setLoadFromCompiledMibs(yesno);
    }

    public void setLoadMibsFromDatabase(boolean yesno) {
        mibOps.setLoadFromDatabase(yesno);
    }

    public void setOverwriteMibsInDatabase(boolean yesno) {
        mibOps.setOverwriteDatabase(yesno);
    }

    public void setOverwriteCMI(boolean yesno) {
        mibOps.setOverwriteCMI(yesno);
    }

    public boolean getOverwriteCMI() {
        return mibOps.getOverwriteCMI();
    }

    public boolean isOverwriteCMI() {
        return mibOps.getOverwriteCMI();
    }

    public boolean isOverwriteMibsInDatabase() {
        return mibOps.isOverwriteDatabase();
    }

    public void setReadDesc(boolean readDesc) {
        mibOps.setReadDesc(readDesc);
    }

    public boolean isReadDesc() {
        return mibOps.isReadDesc();
    }

    public boolean isLoadFromSerializedMibs() {
        return mibOps.isLoadFromSerializedMibs();
    }

    public boolean isLoadFromCompiledMibs() {
        return mibOps.isLoadFromCompiledMibs();
    }

    public boolean isLoadMibsFromDatabase() {
        return mibOps.isLoadFromDatabase();
    }

    public void setSerializedMibFileName(String name) {
        mibOps.setSerializedMibFileName(name);
    }

    public boolean getIgnoreSpecificControlCodes() {
        return mibOps.getIgnoreSpecificControlCodes();
    }

    public void setIgnoreSpecificControlCodes(boolean ignoreContCode) {
        mibOps.setIgnoreSpecificControlCodes(ignoreContCode);
    }

    public String getSerializedMibFileName() {
        return mibOps.getSerializedMibFileName();
    }

    public void initSecurityProvider() throws SnmpException {
        String thisMethod = logString + "initSecurityProvider() : ";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod, 1);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        try {
            // A registration failure is logged and rethrown as a new SnmpException with the
            // original text appended.
            api.initSecurityProvider();
        } catch (SnmpException se) {
            logErrorMessage(SnmpUtils.getString("Error while registering securityProvider ") + " " + se.toString());
            throw new SnmpException(SnmpUtils.getString("Error while registering securityProvider ") + " " + se.toString());
        }
        if ((clientID != 0) && logFlag) {
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "Returning", 1);
                    break;
                case 3:
                    endTimestamp = System.currentTimeMillis();
                    loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                   1);
            }
        }
    }

    public Object getSecurityTable(int tableType) {
        return api.getSecurityProvider().getTable(tableType);
    }

    public boolean isSupportedSecurityModel(int tableType) {
        return api.getSecurityProvider().isSupportedSecurityModel(tableType);
    }

    public boolean isSetAutoInformResponse() {
        if (session != null) {
            return session.isSetAutoInformResponse();
        } else return true;
    }

    public void setAutoInformResponse(boolean autoResp) {
        if (session != null) {
            session.setAutoInformResponse(autoResp);
        }
    }

    public void setMibPath(String path) {
        mibOps.setMibPath(path);
    }

    public String getMibPath() {
        return mibOps.getMibPath();
    }

    private void setSnmpV3ErrorCode(String str) {
        // Maps a report message to a code from 44 to 50 by its leading counter name, in the order
        // of v3ErrorTable; an unknown or null message leaves errorCode as it was, while
        // exceptionCode becomes 0 in every case.
        if (str != null){
            if(str.startsWith(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"))){
                errorCode = 44;
            } else if (str.startsWith(SnmpUtils.getString("usmStatsNotInTimeWindows"))) {
                errorCode = 45;
            } else if (str.startsWith(SnmpUtils.getString("usmStatsUnknownUserNames"))) {
                errorCode = 46;
            } else if (str.startsWith(SnmpUtils.getString("usmStatsUnknownEngineIDs"))) {
                errorCode = 47;
            } else if (str.startsWith(SnmpUtils.getString("usmStatsWrongDigests"))) {
                errorCode = 48;
            } else if (str.startsWith(SnmpUtils.getString("usmStatsDecryptionErrors"))) {
                errorCode = 49;
            } else if (str.startsWith(SnmpUtils.getString("snmpInASNParseErrs"))) {
                errorCode = 50;
            }
        }
        exceptionCode = 0;
    }
    public void setMibOperations(MibOperations mibOps) {
        // Replacing the stored MIBS entry means instances constructed later pick up this
        // MibOperations as well.
        this.mibOps = mibOps;
        snmpStore.put("MIBS",this.mibOps);
    }

    public void setTimeToWait(int timeToWait) {
        if (session != null) {
            session.setTimeToWait(timeToWait);
        }
    }

    public int getTimeToWait() {
        if (session != null) {
            return session.getTimeToWait();
        } else return 0;
    }
    /**
    * Log the error message
    */
    void logErrorMessage(String errMsg) {
        // Without log clients the message is printed to standard output.
        if (LogManager.getLogClients() !=null) LogManager.logErrorMessage(errMsg);
        else System.out.println(errMsg);
    }
    /**
    * Log the info message
    */
    void logInfoMessage (String errMsg) {
        if (LogManager.getLogClients() !=null) LogManager.logInfoMessage(errMsg);
        else System.out.println(errMsg);
    }

    /**
     * Sets the error message.
     *
     */
    void setErrorMessage(Exception e, SnmpPDU pdu) {
        // Maps the exception text to an errorCode by the first phrase it contains, checked in the
        // order below, with 43 when none matches; error always holds the prefixed full text.
        userError = "No Error";
        String errMsg = e.getMessage();
        if (errMsg.indexOf(SnmpUtils.getString("No remote IP address specified.")) != -1) {
            errorCode = 35;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel")) != -1) {
            errorCode = 44;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsNotInTimeWindows")) != -1) {
            errorCode = 45;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsUnknownUserNames")) != -1) {
            errorCode = 46;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsUnknownEngineIDs")) != -1) {
            errorCode = 47;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsWrongDigests")) != -1) {
            errorCode = 48;
        } else if (errMsg.indexOf(SnmpUtils.getString("usmStatsDecryptionErrors")) != -1) {
            errorCode = 49;
        } else if (errMsg.indexOf(SnmpUtils.getString("Session Remote Host Unknown.")) != -1) {
            errorCode = 36;
        } else if (errMsg.indexOf(SnmpUtils.getString("Security Exception connecting to remote host")) != -1) {
            errorCode = 37;
        } else if (errMsg.indexOf(SnmpUtils.getString("IO error sending PDU.")) != -1) {
            errorCode = 38;
        } else if (errMsg.indexOf(SnmpUtils.getString("Discovery Failed")) != -1) {
            errorCode = 51;
        } else if (errMsg.indexOf(SnmpUtils.getString("TimeSynchronization failure could have occurred")) != -1) {
            errorCode = 52;
        } else if (errMsg.indexOf(SnmpUtils.getString("Empty Varbinds Returned")) != -1) {
            errorCode = 24;
        } else {
            errorCode = 43;
        }
        error = SnmpUtils.getString("Error Sending PDU. ") + " " + e.getMessage();
        exceptionCode = 0;
    }

    /**
     * Sets the timeout.
     * @param timeout The timeout to set
     */
    public void setTimeoutInMilliSec(int timeout) {
        SnmpPropertyChangeEvent snmpPropertyChangeEvent = null;
        SnmpPropertyListener snmpPropertyLsnr = null;
        // Listeners hear only real changes, so setting the same value fires nothing; the new value
        // reaches PDUs through setPduParams on the next request.
        if ( timeout != this.timeout ) {
            this.timeout = timeout;
            snmpPropertyChangeEvent = new SnmpPropertyChangeEvent(this,SnmpPropertyChangeEvent.TIMEOUT,new Integer(timeout));
            for( Enumeration e = propertylisteners.elements(); e.hasMoreElements();) {
                snmpPropertyLsnr = (SnmpPropertyListener)e.nextElement();
                snmpPropertyLsnr.snmpPropertyChanged(snmpPropertyChangeEvent);
            }
        }
    }

    public void setWaitTimeToRetry(int timeout) {
        if (session != null) {
            session.setWaitTimeToRetry(timeout);
        }
    }

    public void setTimeoutPolicy(TimeoutPolicy timeoutpolicy) {
        session.setTimeoutPolicy(timeoutpolicy);
    }

    public void restoreDefaultTimeoutPolicy() {
        session.restoreDefaultTimeoutPolicy();
    }


    /**
     * Gets the timeout.
     * @return int
     */
    public int getTimeoutInMilliSec() {
        return timeout;
    }

    public String[] getLocalAddresses() {
        return localAddrs;
    }

    /**
     * Sends a GET for oidList through the handler's complete-data routine with the given varbind
     * count per request and returns the handler's array, or null with errorCode set.
     */
    Object[] getCompleteResponse(int varbinds_per_request){
        String thisMethod = null;
        userError = "No Error";
        long startTimestamp = 0;
        long endTimestamp = 0;
        if ((clientID != 0) && logFlag) {
            thisMethod = logString + "getCompleteResponse(int) : ";
            logType = loggerImpl.getLoggingType();
            switch (logType) {
                case 2:
                    loggerImpl.out(thisMethod + "varbinds_per_request : " + varbinds_per_request,
                                   2);
                    break;
                case 3:
                    startTimestamp = System.currentTimeMillis();
            }
        }
        errorCode = -1;
        error = ErrorMessages.getErrorString(errorCode);
        errorIndex = 0;
        exceptionCode = -1;
        if(api == null){
            errorCode = 19;
            error = ErrorMessages.getErrorString(errorCode);
            exceptionCode = 0;
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null - API not initiated", 2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) +
                                       " ms", 2);
                }
            }
            return null;
        }
        SnmpPDU pdu1 = getPdu(SNMPGET);
        if (pdu1 == null) return null;
        for(int i = 0; i < oidList.length; i++){
            pdu1.addNull(oidList[i]);
        }

        Object[] completeData = null;
        try {
            completeData = reqHandler.getCompleteData(session,pdu1, mibOps, varbinds_per_request);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning object[] with size : " + completeData.length,
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return completeData;
        } catch (SnmpException se) {
            setErrorMessage(se, pdu1);
            if ((clientID != 0) && logFlag) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(thisMethod + "Returning null : errorCode : " + errorCode,
                                       2);
                        break;
                    case 3:
                        endTimestamp = System.currentTimeMillis();
                        loggerImpl.out(thisMethod + "Total time taken : " + (endTimestamp - startTimestamp) + " ms",
                                       2);
                }
            }
            return null;
        }
    }

    /**
     * Assigns the logger that matches the instance name of the logger properties.
     */
    void assignLogger(LoggerProperties lp) {
        // The instance name selects the logger by the first of BEANS, HLAPI or SNMP it contains;
        // any other name leaves logging off. Example: type 2 and level 1 give the prefix
        // "SNMP_DEBUG DEFAULT " and logString "SNMP_DEBUG DEFAULT  SnmpServer : ".
        String clientName = null;
        String tempLogger = null;

        clientName = lp.getInstanceName();
        if (clientName.indexOf("BEANS") != -1) tempLogger = "BEANS";
        else if (clientName.indexOf("HLAPI") != -1) tempLogger = "HLAPI";
        else if (clientName.indexOf("SNMP") != -1) tempLogger = "SNMP";
        else {
            return ;
        }

        if (tempLogger != null) {
            loggerImpl = (SnmpLoggerImpl) LogManager.getLogger(tempLogger);
            logLevel = loggerImpl.getLogLevel();
            logType = loggerImpl.getLoggingType();
            logFlag = true;
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(getStringType(logType));
            strBuf.append(" ").append(getStringLevel(logLevel)).append(" ");
            printStr = strBuf.toString();
            logString = printStr + " SnmpServer : ";
        }
    }

    /**
     * Levels 3 and 2 have names of their own; every other level prints as DEFAULT.
     */
    private String getStringLevel(int level) {
        if (level == 3)
            return "CRITICAL";
        else if (level == 2)
            return "SERIOUS";
        else
            return "DEFAULT";
    }

    /**
     * Type 3 is the timing mode; every other type prints as SNMP_DEBUG.
     */
    private String getStringType(int type) {
        if (type == 3)
            return "SNMP_PERF";
        else
            return "SNMP_DEBUG";
    }

    /**
     * The size is remembered only when the session accepts it, so a new session can get it again;
     * a socket error becomes a new error code instead of an exception, and without a session
     * nothing happens.
     */
    public void setReceiveBufferSize(int size) {
        if (session != null) {
            try {
                session.setReceiveBufferSize(size);
                receiveBufferSize = size;
            } catch (SocketException se) {
                errorCode = ErrorMessages.addNewErrorString(se.getMessage());
            }
        }
    }

    public void setBroadcastFeatureEnable(boolean broadCast) {
        if (session != null) {
            session.setBroadcastFeatureEnable(broadCast);
        }
    }
    public boolean isBroadcastFeatureEnable() {
        if (session != null) {
           return session.isBroadcastFeatureEnable();
        } else return false;
    }

    public void setErrorFlagEnable(boolean errorFlag) {
        this.errorFlag=errorFlag;
    }

    public void setV3MsgMaxSize(int maxsize){
        // Example: 300 is raised to 484 while 1500 is kept; the size is set on the shared PDU's
        // message, so it applies to every later request of this instance.
        msg = (Snmp3Message)pdu.getMsg();
        int _maxsize = maxsize;
        // 484 is the smallest allowed maximum message size
        if(maxsize < 484){
            _maxsize = 484;
        }
        msg.setMsgMaxSize(_maxsize);
    }

    public int getV3MsgMaxSize(){
        msg = (Snmp3Message)pdu.getMsg();
        return msg.getMsgMaxSize();
    }
}
