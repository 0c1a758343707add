/*
 * Manages one SNMP endpoint. open() picks or builds ProtocolOptions, loads and opens an
 * SnmpTransportProvider, registers an SnmpGroup of counters with the SnmpAPI and starts this
 * Thread, whose run() keeps reading packets. send() fills a PDU's gaps from the session defaults,
 * encodes it, snapshots it into a SimplePDU kept in requestList, then writes it directly or hands
 * it to a PacketSender. Incoming packets are decoded, matched to their pending request,
 * authenticated, then given to a callback client, the registered SnmpClients, or responseList.
 * syncSend() polls responseList and the timeouts list under this object's monitor, and
 * monitorRequests() resends or expires pending requests.
 */
package ru.valrotro.snmp.snmp2;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * The main interface to establish the connection with the agent/host and
 * send/receive packets from the agent/host. This can be configured for the
 * different security models, different protocol and with all the required
 * protocol data units by using methods provided.
 */

/*
 * Holds the request and response queues: requests are enqueued on send,
 * responses are dequeued when they are read by the user, and the request ids
 * of timed out requests are kept in timeouts.
 */

public class SnmpSession extends Thread implements Serializable
{
    /**
     * When false, getSimplePDUForThisPDU never marks a request as broadcast, whatever the PDU
     * asks. When true, only non-version-3 messages may be broadcast.
     */
    private boolean broadCastFeatureEnable = true;

    public boolean disableAuthTrap = false;

    /**
     * Sets the flag that disables the authentication trap.
     *
     * @param disableTrap - if "true" disables the Authentication trap,
     *                      otherwise this is not considered.
     */

    public void setDisableAuthTraps(boolean disableTrap) {
        this.disableAuthTrap = disableTrap;
    }

    /**
     * Report OIDs that isNotInTimeWindow compares with a reply and its request, to decide whether
     * syncSend should send the request once more.
     */
    private final static SnmpOID  unsupported_security_level_oid  = new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");
    private final static SnmpOID not_in_time_windows_oid  = new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");

    /**
     * Gate for setSocketParms: socket timeout and delay change only while the SOCKET_TIME_OUT
     * property leaves this at 1, which is also the default.
     */
    private static int SOCK_TIMEOUT_FLAG = 1;
    private static char[] hexUnits  = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    /**
     * Default caps on queued responses and on remembered timed-out request ids. They are read
     * once, when the class loads, and each session copies them into RESP_QUEUE_SIZE and
     * TIMEOUT_QUEUE_SIZE as it is created.
     */
    private static int RSP_Q_SIZE = 100;
    private static int TIMEOUT_Q_SIZE = 50;
    /**
     * Non-zero sets the GCJ flag on the UDP options used by open(), and makes open(Applet) refuse
     * to run.
     */
    private static byte GCJ_FLAG = 0;

    static {
        // Each property is parsed in turn, with the current value as the fallback text. One bad
        // number aborts the rest: if RESPONSE_QUEUE_SIZE is not numeric, the timeout queue size,
        // GCJ flag and socket timeout flag keep their built-in defaults.
        try {
            RSP_Q_SIZE = Integer.parseInt(SnmpProperties.getProperty("RESPONSE_QUEUE_SIZE",
                    new Integer(RSP_Q_SIZE).toString()));
            TIMEOUT_Q_SIZE = Integer.parseInt(SnmpProperties.getProperty("TIMEOUT_QUEUE_SIZE",
                    new Integer(TIMEOUT_Q_SIZE).toString()));
            GCJ_FLAG = Byte.parseByte(SnmpProperties.getProperty("GCJ_COMPILE", new Byte(GCJ_FLAG).toString()));
            SOCK_TIMEOUT_FLAG = Integer.parseInt(SnmpProperties.getProperty("SOCKET_TIME_OUT",
                    new Integer(SOCK_TIMEOUT_FLAG).toString()));
        } catch (NumberFormatException nfe) {
            String message = SnmpUtils.getString("Exception while assigning data from SnmpProperties :Not a number ")
                    + " " + nfe;
            if (SnmpAPI.isDebugLog(1)) {
                SnmpAPI.debugLogging("SnmpAPI()", "SnmpAPI", message);
            }
            SnmpAPI.debugPrintHigh(message);
        }
    }

    private ConnectionListener connListener = null;

    /**
     * Remote host and port used when a PDU names none. setPeername, setRemotePort and
     * setProtocolOptions keep them in step with protocolOptions.
     */
    String peername;
    int remote_port = 0;

    /**
     * Local bind settings copied into default UDP options at open(), then read back from the
     * options. The last address, with local_port, is the group key that close() removes.
     */
    String [] local_addrs;
    int local_port = 0;
    /**
     * Static, so one value is shared by every session in the JVM; setStartLocalPort changes it for
     * all of them.
     */
    static int startLocalPort = 6000;
    private int version = 0;
    private Hashtable snmpClients = null;
    /**
     * Next id handed out by addSnmpClientWithID. Starting far from 0 keeps 0 free to mean that a
     * PDU has no registered client.
     */
    private int id = 1000000;
    /**
     * Non-zero after setTimeToWait. Sends then go through the PacketSender with this value, and
     * getResponse ignores its deadline, polling until a response or a timeout mark arrives.
     */
    private int waitTime = 0;
    private SimpleDateFormat dateFormat = null;
    /**
     * While true, processPacket does not send the error PDU back for a message that fails
     * community authentication.
     */
    private boolean disableEcho = true;
    private int socketReceiveBufferSize = 0;
    /**
     * When true, received PDUs and timeout notices for async requests are queued to a lazily
     * started SnmpCallback thread instead of being handled on the receiver thread.
     */
    private boolean CALLBACK_THREAD = false;

    private String community = "public";
    String writeCommunity=null;
    byte[] userName;
    byte[] contextName;
    boolean isTrapAuthEnabled = false;

    /**
     * Only 1 or 3 are accepted by the setter; other values leave the previous level in place.
     */
    byte secLevelForTimeSync = 1;

    /**
     * Size of the single receive buffer that the receiver thread allocates when it starts, so
     * changes after open() do not affect reading.
     */
    int packetBufferSize = 65535;
    /**
     * Session defaults copied into any PDU whose timeout or retries is 0. timeout is in
     * milliseconds and is the base value handed to the TimeoutPolicy.
     */
    int timeout = 5000;
    int retries = 0;

    public static final int IP = 1;
    public static final int TRANSPORT_PROVIDER = 2;
    /**
     * IP lets open() build default UDP options and lets setRemotePortOnPDU fill ports.
     * TRANSPORT_PROVIDER makes initTransportProvider skip its built-in UDP/SAS choice.
     */
    int protocol = IP;

    private boolean report_reportPDU = false;
    private String cachedPeername;
    private InetAddress cachedAddress;
    private String errStr;

    // SNMP SASProtocol option
    static int sasProtocol = 1;
    /**
     * Taken from SASProtocolOptions at open. Its protocol value 2 makes version 3 sends rewrite
     * their ids with setUniqueRequestID.
     */
    SASClient sasclient = null;
    Vector clients = null;

    /**
     * The group object(contains the SNMPCounters)
     */
    SnmpGroup group;
    /**
     * Owner API: it gives out request ids, group keys, the engine table and the security provider,
     * and it lists open sessions.
     */
    SnmpAPI API;

    /**
     * The queue used to make a synchronous call. If there is some error in
     * the packet or no agent found, then the timeout Q will be used.
     * The timeouts here means the request ids whose request has got timed out
     * without a response from the agent/manager
     */
    Vector requestList = new Vector();
    /**
     * Decoded replies waiting for receive() or syncSend(). monitorRequests trims it to
     * RESP_QUEUE_SIZE, oldest first, and moves the evicted ids into timeouts.
     */
    Vector responseList = new Vector();
    /**
     * Integer request ids that expired, failed to decode or were evicted. checkTimeout removes an
     * id when it reports it, so each mark is seen by one caller.
     */
    Vector timeouts = new Vector();
    int RESP_QUEUE_SIZE = RSP_Q_SIZE;
    int TIMEOUT_QUEUE_SIZE = TIMEOUT_Q_SIZE;

    /**
     * Created lazily, under this object's lock, the first time a PDU or null notice must be
     * queued. It is never created once closeSocket is true.
     */
    SnmpCallback snmpcallback = null;
    boolean authenticationFailed = false;

    /**
     * Read once by run(). Setting it false before open() means packets are never read by this
     * session.
     */
    public boolean receiverThreadFlag = true;
    /**
     * When positive, monitorRequests waits this many extra milliseconds past expiry before a
     * resend, and getRequest ignores replies that arrive after a request's expiry.
     */
    private int waitTimeToRetry = 0;
    /**
     * Classpath resource read by initTransportProvider when no class name or built-in choice
     * applies. Its first non-blank, non-# line names the provider class.
     */
    private String transportProviderFileName = "/snmpTransport.config";
    /**
     * Set only after the transport opens. send and syncSend refuse to work without it, and close()
     * does nothing without it.
     */
    boolean isSessionEstablished = false;
    private PacketSender packetSender = null;

    /**
     * Text for each command, looked up in printBeforeSending at command + 96. A command of -94
     * lands on index 2, "GET RESPONSE. ".
     */
    static final String [] cmdStr = { "GET. ", "GETNEXT. ", "GET RESPONSE. ", "SET. ", "TRAP. ",
                "GETBULK. ", "INFORM. ", "TRP2. ", "REPORT. " };

    public void setBroadcastFeatureEnable(boolean enable) {
        broadCastFeatureEnable = enable;
    }

    public boolean isBroadcastFeatureEnable() {
        return broadCastFeatureEnable;
    }

    /**
     * The default format is created on first use. A format set with setSimpleDateFormat replaces
     * it.
     */
    private String getDate() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss:SSS z yyyy");
        }
        return dateFormat.format(new Date());
    }

    /**
     * Also forwards the format to a PacketSender that already exists. One created later receives
     * dateFormat in its constructor.
     */
    public void setSimpleDateFormat(SimpleDateFormat format) {
        dateFormat = format;
        if (packetSender != null) {
            packetSender.setSimpleDateFormat(dateFormat);
        }
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return dateFormat;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Values other than 0, 1 and 3 are ignored silently. The session version is used only for PDUs
     * whose messageVersion is -1.
     */
    public void setVersion(int version) {
        if (version == 0 || version == 1 || version == 3) {
            this.version = version;
        }
    }

    /**
     * Controls disableEcho: passing false lets processPacket echo error PDUs for messages that
     * fail authentication.
     */
    public void disableReqEcho(boolean disable) {
        disableEcho = disable;
    }

    public int getReceiveBufferSize() throws SocketException {
        return socketReceiveBufferSize;
    }

    /**
     * Takes effect only when the open transport is a UDPTransportImpl. Before open(), or with
     * other transports, the call changes nothing and the stored size stays as it was.
     */
    public void setReceiveBufferSize(int size) throws IllegalArgumentException, SocketException {
        if (transportProvider != null && transportProvider instanceof UDPTransportImpl) {
            ((UDPTransportImpl) transportProvider).setReceiveBufferSize(size);
            socketReceiveBufferSize = size;
        }
    }

    /**
     * Must be set before traffic starts: the receiver checks CALLBACK_THREAD per packet, but a
     * callback thread already started stays in use.
     */
    public void setCallbackthread(boolean callbackThread) {
        CALLBACK_THREAD = callbackThread;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    private boolean setSocketParams() {
        boolean result = false;
        try {
            result = true;
        } catch (Exception e) {}
        return result;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Negative values are ignored. Zero here means that requests whose own retries is 0 are never
     * resent.
     */
    public void setRetries(int retries) {
        if (retries >= 0) {
            this.retries = retries;
        }
    }

    /**
     * Accepts only 1 or 2. The field is static, so this changes the protocol that every later
     * applet open uses.
     */
    public void setSASProtocol(int protocol) {
        if (protocol == 1 || protocol == 2) {
            sasProtocol = protocol;
        }
    }

    public int getSASProtocol() {
        return sasProtocol;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Negative values are ignored. A value of 0 makes PDUs that also carry 0 use a 0 base timeout
     * in the policy.
     */
    public void setTimeout(int timeout) {
        if (timeout >= 0) {
            this.timeout = timeout;
        }
    }

    public byte getSecLevelForTimeSync() {
        return secLevelForTimeSync;
    }

    /**
     * Only levels 1 and 3 are stored; any other byte is dropped.
     */
    public void setSecLevelForTimeSync(byte secLevel) {
        if (secLevel == 3 || secLevel == 1) {
            secLevelForTimeSync = secLevel;
        }
    }

    public byte[] getUserName() {
        return userName;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    public void setContextName(byte[] contextName) {
        this.contextName = contextName;
    }

    public byte[] getContextName() {
        return contextName;
    }

    public void setTrapAuthEnable(boolean enable) {
        isTrapAuthEnabled = enable;
    }

    public boolean isTrapAuthEnable() {
        return isTrapAuthEnabled;
    }

    public int getPacketBufferSize() {
        return packetBufferSize;
    }

    /**
     * Sizes of 8000 or less are ignored. The value is used when the receiver thread starts, so it
     * must be set before open().
     */
    public void setPacketBufferSize(int size) {
        if (size > 8000) {
            packetBufferSize = size;
        }
    }

    public String getPeername() {
        return peername;
    }

    /**
     * Also updates the host in the session options of the kind open() detected. Before open() the
     * flags are unset, so only the field changes, and open() copies it into default UDP options.
     */
    public void setPeername(String peername) {
        this.peername = peername;
        if (protocolOptions != null) {
            if (sasFlag) {
                SASProtocolOptions sasPO = (SASProtocolOptions) protocolOptions;
                sasPO.setRemoteHost(peername);
            } else if (udpFlag) {
                UDPProtocolOptions udpPO = (UDPProtocolOptions) protocolOptions;
                udpPO.setRemoteHost(peername);
            } else if (tcpFlag) {
                TcpProtocolOptionsImpl tcpPO = (TcpProtocolOptionsImpl) protocolOptions;
                tcpPO.setRemoteHost(peername);
            }
        }
    }

    public int getRemotePort() {
        return remote_port;
    }

    /**
     * Ports outside 0..65535 are ignored. An open SAS or UDP session also updates its options, so
     * later PDUs without their own options go to the new port.
     */
    public void setRemotePort(int port) {
        if (port >= 0 && port < 65536) {
            remote_port = port;
            if (protocolOptions != null) {
                if (sasFlag) {
                    ((SASProtocolOptions) protocolOptions).setRemotePort(port);
                } else if (udpFlag) {
                    ((UDPProtocolOptions) protocolOptions).setRemotePort(port);
                }
            }
        }
    }

    public boolean getReport() {
        return report_reportPDU;
    }

    public void setReport(boolean report) {}

    public String[] getLocalAddresses() {
        return local_addrs;
    }

    public void setLocalAddresses(String[] addresses) {
        local_addrs = addresses;
    }

    public int getLocalPort() {
        return local_port;
    }

    /**
     * Ports outside 0..65535 are ignored. The value reaches the socket only through the options
     * that open() builds.
     */
    public void setLocalPort(int port) {
        if (port >= 0 && port < 65536) {
            local_port = port;
        }
    }

    public int getStartLocalPort() {
        return startLocalPort;
    }

    /**
     * Writes the static field, so the new start port applies to every session.
     */
    public void setStartLocalPort(int port) {
        startLocalPort = port;
    }

    public SASClient getSASClient() {
        return sasclient;
    }

    /**
     * Remote port defaults to the SNMP port from SnmpAPI, with exponential retransmission timing.
     * The client containers are empty until clients are added.
     */
    public SnmpSession(SnmpAPI api)
    {
        this.API = api;

        remote_port = API.SNMP_PORT;
        timeoutPolicy = new ExponentialTimeoutPolicy();

        clients = new Vector(1);
        snmpClients = new Hashtable(1);
        if(SnmpAPI.DEBUG)SnmpAPI.logMessage("\n"+SnmpProperties.getProductName());

    }

    public SnmpAPI getSnmpAPI()
    {
        return API;
    }

    /**
     * Thread body started by open(). It returns at once if receiverThreadFlag was cleared;
     * otherwise it stays in the read loop until the transport fails or the session closes.
     */
    public void run() {

        String str = null;
        if (SnmpAPI.isDebugLog(1)) {
            str = SnmpUtils.getString("Starting Receiver on this session");
        }
        if(SnmpAPI.DEBUG) {
            if (str == null) {
                str = SnmpUtils.getString("Starting Receiver on this session");
            }
            SnmpAPI.debugPrintLow(str);
        }
	    if(receiverThreadFlag)
		    receiveFromTransportProvider();
    }

    /**
     * Open's a SnmpSession. This opens the transport provider, adds a
     * SnmpGroup object for the session and starts the receiver thread.
     * An exception will be thrown if the session is already opened.
     *
     * @exception SnmpException the exception thrown.
     */

    public void open() throws SnmpException
    {
        boolean loglevel = SnmpAPI.isDebugLog(1);

	    // A Thread can be started only once (a second start() throws IllegalThreadStateException),
	    // so a session that was opened once cannot be opened again.
	    if(openFlag) {
            String emessage = SnmpAPI.i18n("Cannot reopen a SnmpSession.");
            if (loglevel) {
                SnmpAPI.debugLogging("open","SnmpSess",emessage);
            }
            throw new SnmpException(emessage);
        }
        Object hashKey = null;
        boolean hasPerformanceLog = SnmpAPI.isPerformanceLog(1);
        long startTime = 0;
        if (hasPerformanceLog) {
            startTime = System.currentTimeMillis();
        }

        UDPProtocolOptions udpPO = null;
        TcpProtocolOptionsImpl tcpPO = null;
        // Figure what type of protocol options or unknown
        int optionType = 0;

        // With no options set and protocol IP, the session fields become new UDP options. With
        // TRANSPORT_PROVIDER and no options, protocolOptions stays null and only the provider
        // class decides.
        if(protocolOptions == null) {
            if(protocol  == IP) {
                udpPO = new UDPProtocolOptions();
                udpPO.setRemoteHost(peername);
                udpPO.setRemotePort(remote_port);
                udpPO.setLocalAddresses(local_addrs);
                udpPO.setLocalPort(local_port);

                udpPO.setGCJFlag(GCJ_FLAG != 0);
                protocolOptions = udpPO;
                optionType = 1;
            }
        }
        else if(protocolOptions instanceof UDPProtocolOptions) {
            // User-supplied UDP options get the GCJ flag but keep their own host, port and local
            // address settings.
            udpPO = (UDPProtocolOptions)protocolOptions;
            udpPO.setGCJFlag(GCJ_FLAG != 0);
            optionType = 1;
        }
        else if(protocolOptions instanceof SASProtocolOptions) {
            // SAS options set sasFlag now, so that initTransportProvider chooses the SAS
            // implementation class.
            sasFlag = true;
            optionType = 2;
        } else if (protocolOptions instanceof TcpProtocolOptionsImpl){
            tcpPO = (TcpProtocolOptionsImpl)protocolOptions;
            optionType = 3;
        }


        // Builds the entry log only for option kinds that are known. For SAS the host and port
        // fields stay empty.
        if (loglevel && optionType != 0) {
            StringBuffer peeklog = new StringBuffer(SnmpAPI.i18n("entering")).
                    append("\n").append(SnmpAPI.i18n("Protocol Option")).
                    append(" : ");
            String rhost = "";
            String rport = "";
            String lport = "";
            if (optionType == 2) {
                peeklog.append(SnmpAPI.i18n("SAS"));
            } else if (optionType == 1) {
                peeklog.append(SnmpAPI.i18n("UDP"));
                rhost = udpPO.getRemoteHost();
                rport = "" + udpPO.getRemotePort();
                lport = "" + udpPO.getLocalPort();
            } else if ( optionType == 3){
                peeklog.append(SnmpAPI.i18n("TCP"));
                rhost = tcpPO.getRemoteHost();
                rport = "" + tcpPO.getRemotePort();
                lport = "" + tcpPO.getLocalPort();
            }
            peeklog.append(" ").append(SnmpAPI.i18n("RemoteHost")).append(" : ").
                    append(rhost).append(" ").append(SnmpAPI.i18n("Remote Port")).
                    append(" : ").append("" + rport).append("\n").append(rport).
                            append(" : ").append(SnmpAPI.i18n("Local Port")).
                    append(" : ").append(lport);
            SnmpAPI.debugLogging("open","SnmpSess",peeklog.toString());
        }

        // The transport must be open before the receiver thread starts reading. The flags then
        // follow the provider's actual class, which may differ from the options kind when a custom
        // class is set.
        transportProvider = openTransportProvider();
        if (transportProvider != null) {
            if (transportProvider instanceof UDPTransportImpl) {
                udpFlag = true;
            } else if (transportProvider instanceof TcpTransportImpl) {
                tcpFlag = true;
            } else if (transportProvider instanceof SASTransportImpl) {
                sasFlag = true;
            }
	    }
        // The SAS client and protocol come from the options after the transport has opened, so
        // they reflect what the provider set up.
        if (protocolOptions instanceof SASProtocolOptions) {
            sasclient = ((SASProtocolOptions)protocolOptions).getSASClient();
            sasProtocol = ((SASProtocolOptions)protocolOptions).getProtocol();
        }

	    StringBuffer debuglog = null;
        boolean loggingEnabled = false;
        // Reads back the settings the UDP transport actually bound. A negative local address index
        // means no socket was created, and open() fails before any group or thread exists.
        if (udpPO != null) {
            socketReceiveBufferSize = udpPO.getReceiveBufferSize();
            local_addrs = udpPO.getLocalAddresses();
            local_port = udpPO.getLocalPort();
            int addressIndex = udpPO.getLocalAddressIndex();
            if (addressIndex < 0) {
                String lmessage = SnmpUtils.getString("Cannot create socket.");
                if (loglevel) {
                    SnmpAPI.debugLogging("open","SnmpSess",lmessage);
                }
                throw new SnmpException(lmessage);
            } else {
                //Group is created based on the addressIndex of the UDP/TCP protocol options
                hashKey = API.getGroupKey(local_addrs[addressIndex], local_port);
            }
        } else if (tcpPO != null){
            socketReceiveBufferSize = tcpPO.getReceiveBufferSize();
            local_addrs = tcpPO.getLocalAddresses();
            local_port = tcpPO.getLocalPort();

            int addressIndex = tcpPO.getLocalAddressIndex();
            if (addressIndex < 0) {
                String lmessage = SnmpUtils.getString("Cannot create socket.");
                if (loglevel) {
                    SnmpAPI.debugLogging("open","SnmpSess",lmessage);
                }
                throw new SnmpException(lmessage);
            } else {
                //Group is created based on the addressIndex of the UDP/TCP protocol options
                if (local_addrs !=null)
                    hashKey = API.getGroupKey(local_addrs[addressIndex], local_port);
                else
                    hashKey = API.getGroupKey("127.0.0.1", local_port);

            }
            
        } else {
		    hashKey = API.getGroupKey("127.0.0.1",local_port);
        }
        // The group is registered and openFlag is set before start(), so the receiver thread can
        // count packets into the group from its first read. The session is listed in the API only
        // once it is running.
        group = new SnmpGroup();


        API.addElement(hashKey,group);
        openFlag = true;
        closeSocket = false;
        start();
        API.sessionList.addElement(this);
        if (hasPerformanceLog) {
            long endTime = System.currentTimeMillis();
            long impact = endTime - startTime;
            SnmpAPI.performanceLogging("open","SnmpSess",impact);
        }
        if (loglevel) {
            StringBuffer exM = new StringBuffer(SnmpAPI.i18n("returning")).append(" : ").
                    append(SnmpAPI.i18n("session opened"));
            SnmpAPI.debugLogging("open","SnmpSess",exM.toString());
        }
    }

    /**
     * Created and opened by openTransportProvider. The receiver thread spins on yield while it is
     * null.
     */
    private SnmpTransportProvider transportProvider = null;

    /**
     * Sets the transport provider class name. This is the name of the class
     * that implements the <CODE>SnmpTransportProvider</CODE> interface.
     * User must copy the class that implements the
     * <CODE>SnmpTransportProvider</CODE> interface into the CLASSPATH.
     *
     * @param providerClassName User must always use fully qualified class
     *                          name. e.g., com.messagePasser.MsgTransport.
     * @see SnmpTransportProvider
     * @see #getTransportProvider()
     */
    private String providerClassName;
    /**
     * Set before open(): a non-empty name takes precedence in initTransportProvider over both the
     * built-in UDP/SAS choice and the config file.
     */
    public void setTransportProvider(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    /**
     * Gets the transport provider class name. This is the name of the class
     * that implements the <CODE>SnmpTransportProvider</CODE> interface.
     * <p>
     * Transport provider will be <CODE>null</CODE> if it has not been set
     * by the user.
     * @see SnmpTransportProvider
     * @see #setTransportProvider(String providerClassName)
     */
    public String getTransportProvider() {
        return providerClassName;
    }



    /**
     * openFlag blocks a second open(). The transport flags are set by open() from the options or
     * the provider class, and setPeername, setProtocolOptionsOnPDU and the receiver read them.
     */
    private boolean openFlag = false;
    private boolean sasFlag = false;
    private boolean udpFlag = false;
    private boolean tcpFlag = false;


    /**
     * Creates the transport provider and opens it with the
     * <CODE>ProtocolOptions</CODE> object.
     *
     */
     private SnmpTransportProvider openTransportProvider() throws SnmpException {
        //initialize the transport provider.
        boolean hasPerformanceLog = SnmpAPI.isPerformanceLog(2);
        // Any failure to create the provider is reported as "not configured". Failures from open()
        // keep the provider's message.
        boolean logEnabled = SnmpAPI.isDebugLog(2);
        SnmpTransportProvider trans = null;
        long startTime = 0;
        if (hasPerformanceLog) {
            startTime=System.currentTimeMillis();
        }

        if (logEnabled) {
            StringBuffer message = new StringBuffer(SnmpAPI.i18n("entering"));
            SnmpAPI.debugLogging("openTransProv","SnmpSess",message.toString());
        }
        try {
            trans = initTransportProvider();
        } catch (Exception ee) {
            String message = SnmpUtils.getString("Transport provider not configured");
            if(logEnabled)
                SnmpAPI.debugLogging("openTransProv","SnmpSess",message);

            SnmpAPI.debugPrintHigh(message);
            throw new SnmpException(message);
        }

        try {
            // isSessionEstablished is set only when open() returns normally. After an exception
            // the session stays unusable for send and close.
            trans.open(protocolOptions);
            isSessionEstablished = true;
            if (hasPerformanceLog) {
                long endTime = System.currentTimeMillis();
                long impact = endTime - startTime;
                SnmpAPI.performanceLogging("openTransProv","SnmpSess",impact);
            }
            if (logEnabled) {
                StringBuffer exM = new StringBuffer(SnmpAPI.i18n("returning")).append(" : ");
                SnmpAPI.debugLogging("openTransProv", "SnmpSess", exM.toString());
            }
            return trans;
        } catch (Exception e) {
            StringBuffer eM = new StringBuffer(SnmpUtils.getString("Error in open : ")).
                    append(" ").append(e.getMessage());
            String emessage = eM.toString();

            if (logEnabled) {
                SnmpAPI.debugLogging("openTransProv", "SnmpSess", emessage);
            }
            SnmpAPI.debugPrintHigh(emessage);
            throw new SnmpException(emessage);

        }

    }

    /**
     * open a SnmpSession for running under applet. The session uses a
     * SASProtocolOptions object, either the one already set or one
     * constructed from the local port, SAS protocol and the applet.
     * This opens the transport provider, adds a SnmpGroup object for the
     * session and starts the receiver thread.
     *
     * @param appl the applet the session runs under.
     * @exception SnmpException the exception thrown.
     */

    public void open(Applet appl) throws SnmpException {
        // Applet variant: it always uses SAS options, does not check or set openFlag, and also
        // makes the API set up its database operations.
        boolean logLevel = SnmpAPI.isDebugLog(1);
        boolean hasPerformanceLog = SnmpAPI.isPerformanceLog(1);

        long startTime = 0;
        if (hasPerformanceLog) {
            startTime = System.currentTimeMillis();
        }
        if (logLevel) {
            StringBuffer mess = new StringBuffer(SnmpAPI.i18n("entering")).append(" : ");
            SnmpAPI.debugLogging("open(Applet)","SnmpSess",mess.toString());
        }
        Object hashKey = null;
        // Set before the transport is created, so initTransportProvider picks the SAS class when
        // no class name is configured.
        sasFlag = true;

		// A non-zero GCJ_COMPILE property disables applet sessions entirely.
		if (GCJ_FLAG != 0) {
			String message = SnmpUtils.getString("Applet not supported");
			if (logLevel) {
				SnmpAPI.debugLogging("open(Applet)", "SnmpSess", message);
			}
			throw new SnmpException(message);
		}

		StringBuffer debuglog = null;
        SASProtocolOptions sasPO = null;

        // Without options, a SAS option set is built from the local port, the static SAS protocol
        // and the applet. Options of any other kind are rejected.
        if (protocolOptions == null) {
            sasPO = new SASProtocolOptions();
            sasPO.setLocalPort(local_port);
            sasPO.setProtocol(sasProtocol);
            sasPO.setApplet(appl);
            protocolOptions = sasPO;
        } else if (!(protocolOptions instanceof SASProtocolOptions)) {
            StringBuffer exeM = new StringBuffer(SnmpUtils.getString("Invalid ProtocolOptions")).append(" : ").
                    append(SnmpUtils.getString("SASProtocolOption only supported for applet"));
            String exmessage = exeM.toString();
            if (logLevel) {
                SnmpAPI.debugLogging("open(Applet)", "SnmpSess", exmessage);
            }
            throw new SnmpException(exmessage);
        } else {
            sasPO = (SASProtocolOptions) protocolOptions;
        }
        try {
            transportProvider = openTransportProvider();
        } catch (SnmpException sse) {
            String message = SnmpUtils.getString("Unable to create SASClient");
            if (logLevel) {
                SnmpAPI.debugLogging("open(Applet)", "SnmpSess", message);
            }
            // If the failure was the SAS client creation, sasFlag is cleared again, so later sends
            // do not treat the session as SAS.
            if (sse.getMessage().indexOf(message) != -1) {
                sasFlag = false;
            }
            throw sse;
        }

        sasclient = sasPO.getSASClient();
        sasProtocol = sasPO.getProtocol();
        if (local_addrs == null) {
            local_addrs = new String[1];
            local_addrs[0] = "127.0.0.1";

        }
        // The last local address and local port form the key, which matches the key close() passes
        // to removeElement.
        hashKey = API.getGroupKey(local_addrs[local_addrs.length-1],local_port);
        group = new SnmpGroup();
        API.addElement(hashKey, group);

        // A SQLException from the API's database setup becomes an SnmpException, and the session
        // is then left without a running receiver.
        try {
            API.setDatabaseOperations();
        } catch (SQLException SS) {
            throw new SnmpException(SS.getMessage());
        }
        // closeSocket is reset before start() so the new receiver thread does not exit on its
        // first check.
        closeSocket = false;
        start();
        API.sessionList.addElement(this);
        StringBuffer exM = new StringBuffer(SnmpAPI.i18n("Returning")).append(" ").
                append(SnmpUtils.getString("session opened"));
        if (logLevel) {
            SnmpAPI.debugLogging("open(Applet)", "SnmpSess", exM.toString());
        }

    }

    /**
     * Gives the timeout for each attempt in setTimeExpiresValue and the total wait in
     * getTimeoutForSyncSend. A PacketSender keeps the policy it was created with.
     */
    private TimeoutPolicy timeoutPolicy;

    /**
     * Sets a different policy for the retransmission packets. By
     * default Exponential Policy for getting the timeout values is implemented.
     * The user can use his own policy of getting the timeout values by
     * implementing the TimeoutPolicy interface and register using this method.
     * @param policy implements the "calculateTimout" method
     */
     public void setTimeoutPolicy(TimeoutPolicy policy)
	 {
        // A PacketSender that already exists keeps the previous policy; only direct sends and sync
        // deadlines use the new one.
        timeoutPolicy=policy;
     }

     public void restoreDefaultTimeoutPolicy()
     {
         timeoutPolicy = new ExponentialTimeoutPolicy();
     }

    /**
     * Sets the receiver thread flag
     @param flag to have the receiver thread
    */
    public void setReceiverThread(boolean flag){
        // Must be called before open(): run() reads the flag once, when the thread starts.
        receiverThreadFlag = flag;
    }

    /**
     * close() method is used to close the SnmpSession.
     * It stops the packet sender and the callback thread, closes the
     * transport provider and removes the clients of the session.
     */

    public void close() {

        // Nothing happens unless the transport was opened. closeSocket is set under the same lock
        // that guards callback thread creation, so no callback thread can start after this point.
        if(isSessionEstablished) {
            API.sessionList.removeElement(this);
            synchronized(this) {
                closeSocket = true;
            }

            // Stops helper threads before the transport closes, so they do not write to a closed
            // transport.
            if(packetSender != null)
            {
                packetSender.close();
                packetSender = null;
            }

            if(snmpcallback != null)
            {
                snmpcallback.close();
                snmpcallback = null;
            }

	        // Removes the group under the key open() registered for sessions with local addresses.
	        if (local_addrs != null) {
	            API.removeElement(local_addrs[local_addrs.length-1],local_port);
	        }
            // After transportProvider.close(), the receiver's read fails: a SocketException ends
            // the thread, and any other IOException ends it because closeSocket is set.
            try {
                if(transportProvider != null) {
                    transportProvider.close();
                }
                isSessionEstablished = false;
            } catch(IOException ie) {
                    String lmessage = ie.getMessage();
                    if(SnmpAPI.isDebugLog(2))
                        SnmpAPI.debugLogging("close","SnmpSess",lmessage);
                    SnmpAPI.debugPrintHigh(lmessage);
            }
            // Both client containers are emptied, so a client must be added again if the session
            // object is reused.
            clients.removeAllElements();
            snmpClients.clear();

        }
    }

    /**
     * Sends a PDU with a certain desired version and user data values. This
     * method automatically sets the request identifier in the PDU depending
     * upon the version of PDU and the version of SnmpSession. It checks whether
     * the PDU has version number as -1 to set it to the session object's
     * version. The ".setBroadCast()" options in the <CODE>SnmpPDU</CODE> class
     * enables broadcasting of a single PDU.
     *
     *
     * @param pdu     the pdu to be sent to remote destination.
     * @exception SnmpException the exception thrown.
     * @return    the SNMP request-id assigned to the SnmpPDU which requests will
     * be used for the lookup while sending responses for this request.
	 * @see SnmpSession#syncSend(SnmpPDU pdu)
     */

    public int send(SnmpPDU pdu) throws SnmpException {
        // Returns the request id that a later receive(), checkTimeout() or client callback uses to
        // match the reply.
        if(!isSessionEstablished)
            throw new SnmpException(SnmpUtils.getString("The Session has not been established."));

        if(pdu == null)
            throw new SnmpException(SnmpUtils.getString("The SnmpPDU argument is null."));
	    boolean hasPerformanceLog = SnmpAPI.isPerformanceLog(1);
        boolean logEnabled = SnmpAPI.isDebugLog(1);
        long startTime = 0;
        if (hasPerformanceLog) {
            startTime=System.currentTimeMillis();
        }

        if (logEnabled) {
            String msgexist = SnmpAPI.i18n("entering");
            SnmpAPI.debugLogging("send","SnmpSess",msgexist);
        }


        // A version 3 PDU whose user name is "initial" is marked as a discovery request, so
        // deQFromRequestList clears its engine table entry later.
        if (pdu.getVersion() == 3) {
            // Set for the Discovery Message.
            byte[] userArr = pdu.getUserName();
            if (userArr != null && new String(userArr).equals("initial")) {
                pdu.isDiscoveryRequest = true;
            }
        }

        // Order matters: version, id, port, options, communities and timeouts must be on the PDU
        // before version 3 processing and encoding read them.
        setPDUParams(pdu);

        // On SAS protocol 2 sessions, version 3 ids are rewritten to carry the SAS client id, so
        // several clients can share the server without id clashes.
        if (pdu.msg.msgVersion == 3 && sasclient != null &&
                                            sasclient.protocol == 2) {
            setUniqueRequestID(pdu);
        }

        // Encoding happens after parameters are set and before the group counts the packet, so a
        // PDU that fails to encode is never counted or queued.
        encodeThisPDU(pdu);
        if (group != null) {
            group.processOutPackets(pdu);
        }

        // The snapshot carries the encoded bytes only if retries are left, plus a copy of the
        // options, for later matching and resends.
        SimplePDU spdu = getSimplePDUForThisPDU(pdu);
        sendSnmpData(pdu.asnParser.d_data, spdu, waitTime);
        if (hasPerformanceLog) {
            long endTime = System.currentTimeMillis();
            long impact = endTime - startTime;
            SnmpAPI.performanceLogging("send", "SnmpSess", impact);
        }
        if (logEnabled) {
            StringBuffer msg = new StringBuffer(SnmpAPI.i18n("entering")).append(" ").
                    append("requestId").append(" : ").append("" + pdu.requestID);
            SnmpAPI.debugLogging("send", "SnmpSess", msg.toString());
        }
        return pdu.requestID;
    }

    /**
     * Path chosen by tw: 0 writes now on the calling thread, and anything else defers to the
     * shared PacketSender.
     */
    private void sendSnmpData(byte[] sdata, SimplePDU pdu,int tw) throws SnmpException
    {
        boolean hasPerformanceLog = SnmpAPI.isPerformanceLog(2);
        boolean logEnabled = SnmpAPI.isDebugLog(2);
        long startTime=0;
        String emessage = null;
        if(hasPerformanceLog)
            startTime=System.currentTimeMillis();

        try {
			SnmpTransportPacket packet = new SnmpTransportPacket();
			packet.setProtocolData(sdata);
	        packet.setProtocolOptions(pdu.protocolOptions);
            // The expiry is set and the request queued before writing, so a reply that arrives
            // immediately still finds its request in getRequest.
            if(tw == 0) {
                setTimeExpiresValue(pdu);
                if(pdu.enqueue)
                    enQ(requestList,pdu);
	            if(SnmpAPI.DEBUG || pdu.debugEnabled) {
                    printBeforeSending(sdata,pdu);
	            }
                // SAS writes are given the timeout window in milliseconds (time_expires -
                // time_sent). Other transports get only the packet.
                if (isSAS())
					((SASTransportImpl)transportProvider).write(packet,pdu.time_expires-pdu.time_sent);
				else
					transportProvider.write(packet);
            }
            else {
                // Created lazily with the current queues and clients, so it works on the same
                // requestList that the receiver matches against.
                if (packetSender == null) {
                    packetSender = new PacketSender(transportProvider,requestList,clients,snmpClients,
                                                                                            timeoutPolicy,dateFormat);
                }
                packetSender.send(packet,pdu,tw);
            }
		}
        catch(Exception ioe){
            // A failed direct write removes the queued request again, so monitorRequests never
            // resends a packet that was never sent.
            if(tw == 0) {
                if(pdu.enqueue)
                    deQ(requestList,pdu);
            }
            StringBuffer msg = new StringBuffer(SnmpUtils.getString("IO error sending PDU.")).
                    append(" ").append(SnmpUtils.getString("Send Error: ")).append(" ").
                    append(ioe.getMessage());
            emessage = msg.toString();
            if(SnmpAPI.DEBUG)
                SnmpAPI.debugPrintMedium(emessage);
            if(logEnabled)
                SnmpAPI.debugLogging("sendSnmpData","SnmpSess",emessage);
            throw new SnmpException(emessage);
        }

	if(hasPerformanceLog) {
	    long endTime=System.currentTimeMillis();
		long performanceImpact=endTime-startTime;
		SnmpAPI.performanceLogging("sendSnmpData","SnmpSess",performanceImpact);
	}
	if(logEnabled) {
	    emessage=SnmpAPI.i18n("returning");
		SnmpAPI.debugLogging("sendSnmpData", "SnmpSess", emessage);
	}
    }

    /**
     * Example: timeout 5000 with 3 retries originally and 3 left gives attempt index 0. After one
     * resend, with 2 left, the policy is asked for attempt 1.
     */
    private void setTimeExpiresValue(SimplePDU pdu) {
        pdu.time_sent = System.currentTimeMillis();

	    // A broadcast that kept the session's default timeout waits a fixed 120000 ms, so that
	    // replies from many agents can be gathered.
	    if (pdu.broadCast && (pdu.timeout == pdu.sessionTimeout) ) {
          //The Timeout is Fixed to 2 minutes. Should we have a configuration
          //option to change this time?
            pdu.time_expires = pdu.time_sent + 120000;
        } else {
            pdu.time_expires = pdu.time_sent + timeoutPolicy.calculateTimeout(pdu.timeout, (pdu.originalRetriesValue - pdu.retries));
        }
    }

    //This call seems to have side effects that set the reqid
    private void setPDUParams(SnmpPDU pdu) throws SnmpException {
        // A reqid already on the PDU is kept, so re-sending the same PDU reuses its id unless it
        // is reset to 0 first, as sendRequestAgain does.
        setSnmpVersionOnPDU(pdu);

        setRequestIDOnPDU(pdu);
        setRemotePortOnPDU(pdu);
        // Options already on the PDU are respected. Otherwise they are derived from the PDU's host
        // or the session's peer.
        if(pdu.getProtocolOptions() == null)
        setProtocolOptionsOnPDU(pdu);

        setCommunityOnPDU(pdu);
        setWriteCommunityOnPDU(pdu);

        // syncSend has already applied timeout and retries before building its deadline, so they
        // are not reapplied here.
        if(!pdu.syncSendFlag)
      	setTimeoutAndRetriesOnPDU(pdu);


        // Version 3 processing runs only when the PDU is going to be encoded again, which is the
        // same condition encodeThisPDU uses.
        if (pdu.msg.alwaysEncode || pdu.asnParser.data == null)
            processPDUForVersion3(pdu);
	}


    /**
     * These probes test the class of the opened transport or of an options object. Custom
     * providers or options of other classes make all of them false.
     */
    private boolean isUDP() {
        if (transportProvider instanceof UDPTransportImpl ) {
            return true;
        }
        return false;
    }

    private boolean isUDP(ProtocolOptions options) {
        if(options instanceof UDPProtocolOptions) {
            return true;
	    }
        return false;
    }

    private boolean isTCP() {
        if (transportProvider instanceof TcpTransportImpl) {
            return true;
        }
        return false;
    }

    private boolean isTCP(ProtocolOptions options) {
        if(options instanceof TcpProtocolOptionsImpl) {
            return true;
        }
        return false;
    }

    private boolean isSAS() {
        if (transportProvider instanceof SASTransportImpl) {
            return true;
        }
        return false;
    }

    private boolean isSAS(ProtocolOptions options) {
        if(options instanceof SASProtocolOptions) {
            return true;
        }
        return false;
    }

    /**
     * Builds the queue entry that outlives the caller's PDU. The caller may reuse or change its
     * PDU once send returns.
     */
    private SimplePDU getSimplePDUForThisPDU(SnmpPDU pdu) {
        boolean ttargetEnabled = false;
        // Broadcast is allowed only when the session feature is on and the message is not version
        // 3.
        if(broadCastFeatureEnable && (pdu.msg.msgVersion!=3))
            ttargetEnabled = pdu.isBroadCastEnabled();
        ProtocolOptions options = pdu.getProtocolOptions();
        // Options of the three known kinds are replaced by their copy(); other kinds are shared as
        // they are.
        if(isUDP(options)) {
             options = ((UDPProtocolOptions)options).copy();
        }
        else if(isSAS(options)) {
            options = ((SASProtocolOptions)options).copy();
        } else if(isTCP(options)) {
            options = ((TcpProtocolOptionsImpl)options).copy();
        }

        // Without retries the encoded bytes are not kept, since monitorRequests only resends
        // entries whose retries are above 0.
        SimplePDU spdu = new SimplePDU(options,pdu.retries > 0 ? pdu.asnParser.d_data : null, pdu.getVersion(), pdu.command,
                                       pdu.requestID, pdu.timeout, pdu.retries, pdu.callBackClient, pdu.getClientID(),
                                       ttargetEnabled, pdu.isDiscoveryRequest);

        // sessionTimeout lets setTimeExpiresValue tell whether a broadcast kept the default
        // timeout. The broadcast decision is written back to the PDU.
        spdu.sessionTimeout= timeout;
        pdu.broadCast=spdu.broadCast;

        // Requests that expect a response (get, getnext, getbulk, set, inform) are queued.
        if (pdu.command == SnmpAPI.GET_REQ_MSG || pdu.command == SnmpAPI.GETNEXT_REQ_MSG || pdu.command == SnmpAPI.GETBULK_REQ_MSG ||
                pdu.command == SnmpAPI.INFORM_REQ_MSG || pdu.command == SnmpAPI.SET_REQ_MSG) {
            spdu.enqueue = true;
        }
        // The sync flag moves to the snapshot and is cleared on the PDU, so the next send of the
        // same PDU is asynchronous unless syncSend sets it again.
        spdu.syncSendFlag = pdu.syncSendFlag;
        spdu.debugEnabled = pdu.getDebug();
        pdu.syncSendFlag = false;
        return spdu;
    }

    private void encodeThisPDU(SnmpPDU pdu)  throws SnmpException {
        boolean severityLevel = SnmpAPI.isDebugLog(2);
        // A PDU with encoded data and no alwaysEncode flag is sent as it is, which lets received
        // or prebuilt PDUs go out unchanged.
        if (!pdu.msg.alwaysEncode && pdu.asnParser.data != null) {
            return;
        }
        boolean retval = pdu.encode(this);
        if(!retval) {
            // An encode failure at or above PROTOCOL_MSG_LENGTH is reported as an oversized PDU;
            // any other failure carries the PDU's own encode error.
            if(pdu.asnParser.dataLength >= pdu.asnParser.PROTOCOL_MSG_LENGTH)
            {
                String message=SnmpUtils.getString("Trying to allocate a VERY BIG PDU");
                SnmpAPI.debugPrintHigh(message);
                if(severityLevel)SnmpAPI.debugLogging("encodePDU","SnmpSess",message);
                throw new SnmpException(message);
            }
            StringBuffer snmpPM = new StringBuffer( SnmpUtils.getString("Unable to encode PDU.")).append(" ").
                    append(pdu.getEncodeError());
            String message = snmpPM.toString();
            SnmpAPI.debugPrintHigh(message);
            if(severityLevel)SnmpAPI.debugLogging("encodePDU","SnmpSession",message);
            throw new SnmpException(message);
        }
    }

    /**
     * A version 3 PDU without a user name takes the session user before the message is processed
     * for security.
     */
    private void processPDUForVersion3(SnmpPDU pdu) throws SnmpException {
        if (pdu.msg.msgVersion == 3) {
            if (pdu.getUserName()== null)
                pdu.setUserName(userName);
            Snmp3Message v3msg = ((Snmp3Message)pdu.msg);
            v3msg.processMessage(this);
        }
    }

    private void setCommunityOnPDU(SnmpPDU pdu) {
        if (pdu.msg.community == null) {
            pdu.msg.community = community;
        }
    }

    private void setWriteCommunityOnPDU(SnmpPDU pdu) {
	    if(pdu.getWriteCommunity()==null) {
	        pdu.setWriteCommunity(writeCommunity);
	    }
    }

    private void setRemotePortOnPDU(SnmpPDU pdu) {

        // A port of 0 is filled from the session only for IP sessions or the TCP provider class.
        // Other custom providers keep 0.
        if (pdu.remotePort == 0 &&
                           (protocol == IP || (protocol == TRANSPORT_PROVIDER && "ru.valrotro.snmp.snmp2.TcpTransportImpl".equals(providerClassName)) ))  {
	        pdu.remotePort = remote_port;
        }

    }

    /**
     * Options follow the detected transport kind. The PDU's own host wins over the session peer,
     * and the session's own options are used when neither is set.
     */
    private void setProtocolOptionsOnPDU(SnmpPDU pdu) throws SnmpException {
        boolean loglevel = SnmpAPI.isDebugLog(1);
        if (sasFlag) {
            if (pdu.getRemoteHost() == null) {
                if (peername == null) {
                    pdu.setProtocolOptions(protocolOptions);
                } else {
                    pdu.setRemoteHost(peername);
                    pdu.setProtocolOptions(new SASProtocolOptions(pdu.getRemoteHost(), pdu.getRemotePort()));
                }
            } else {
                pdu.setProtocolOptions(new SASProtocolOptions(pdu.getRemoteHost(), pdu.getRemotePort()));
            }
        } else if(udpFlag) {
            // getAddress() null with a host set means the host gave no address, so the send fails
            // rather than going to the session peer.
            if (pdu.getAddress() == null) {
                if (pdu.getRemoteHost() != null) {
                    throw new SnmpException(SnmpUtils.getString("Session Remote Host Unknown"));
                } else if (peername == null) {
                    pdu.setProtocolOptions(protocolOptions);
                } else {
                    // The session peer is copied onto the PDU first. If it still gives no address,
                    // the PDU is refused as an invalid address.
                    pdu.setRemoteHost(peername);
                    InetAddress address = pdu.getAddress();
                    if (address != null) {
                        pdu.setProtocolOptions(new UDPProtocolOptions(pdu.getAddress(), pdu.getRemotePort()));
                    } else {
                        String exmessage = SnmpUtils.getString("Invalid address.");
                        if (loglevel) {
                            SnmpAPI.debugLogging("setTransAddr", "SnmpSess", exmessage);
                        }
                        throw new SnmpException(exmessage);
                    }
                }
            } else {
                pdu.setProtocolOptions(new UDPProtocolOptions(pdu.getAddress(), pdu.getRemotePort()));
            }
        } else if (tcpFlag ) {
            if (pdu.getAddress() == null) {
                if (pdu.getRemoteHost() != null) {
                    throw new SnmpException(SnmpUtils.getString("Session Remote Host Unknown"));
                } else if (peername == null) {
                    pdu.setProtocolOptions(protocolOptions);
                } else {
                    pdu.setRemoteHost(peername);
                    InetAddress address = pdu.getAddress();
                    if (address != null) {
                        pdu.setProtocolOptions(new TcpProtocolOptionsImpl(pdu.getAddress(), pdu.getRemotePort()));
                    } else {
                        String exmessage = SnmpUtils.getString("Invalid address.");
                        if (loglevel) {
                            SnmpAPI.debugLogging("setTransAddr", "SnmpSess", exmessage);
                        }
                        throw new SnmpException(exmessage);
                    }
                }
            } else {
                pdu.setProtocolOptions(new TcpProtocolOptionsImpl(pdu.getAddress(), pdu.getRemotePort()));
            }

        } else{
	    // For custom transports with no known flag, every PDU shares the session options object.
	    pdu.setProtocolOptions(protocolOptions);
	}
    }

    private void setRequestIDOnPDU(SnmpPDU pdu){
        // responses (-94) and reports (-88) keep their request id
        if (pdu.command != SnmpAPI.GET_RSP_MSG && pdu.command != SnmpAPI.REPORT_MSG &&
                                                            pdu.reqid == 0 ) {
	        // A new id comes from the API, so ids are unique across that API's sessions. Responses
	        // and reports keep the id of the request they answer.
	        pdu.reqid = API.genReqID();
        }
        pdu.requestID = pdu.reqid;
    }

    private void setSnmpVersionOnPDU(SnmpPDU pdu){
        // A PDU with messageVersion -1 takes the session version. An error PDU being echoed
        // (errorSend) keeps its own version, and the flag is cleared for next time.
        if(pdu.msg.messageVersion == -1) {
	        if(pdu.errorSend)
                pdu.errorSend = false;
	        else
	            pdu.msg.msgVersion = version;
	    }
    }

    private void setTimeoutAndRetriesOnPDU(SnmpPDU pdu) {
        // Zero means "inherit", so a PDU cannot ask for zero retries or a zero timeout while the
        // session default is non-zero.
        if(pdu.retries == 0)
	    pdu.retries = retries;
	    if(pdu.timeout == 0)
	        pdu.timeout = timeout;
    }

    /**
     * Sums the per-attempt timeouts for the first send and every retry. For example, a policy
     * returning 5000 for each attempt with 2 retries gives 5000 * 3 = 15000 ms.
     */
    private long getTimeoutForSyncSend(int qTimeout, int qRetry) {
        long calcCurrentTime = 0;
        for (int i = 0; i <= qRetry; ++i) {
           calcCurrentTime += timeoutPolicy.calculateTimeout(qTimeout, i);
        }
        return calcCurrentTime;
   }

   /**
    * Sends a PDU with a certain desired version and user data values. This
    * method automatically sets the request identifier in the PDU,
    * depending upon the version of PDU and the version of SnmpSession.
    * This method differs from .send() since it
    * waits and returns a response or NULL based on timeouts. Throws
    * exception if any exception occurs.
    *
    * @param pdu  pdu to be sent to SNMP agent.
    * @exception  SnmpException the exception thrown.
    * @see  #send(SnmpPDU)
    * @return SnmpPDU response corresponding the request
	 */
    public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {

        if(!isSessionEstablished)
            throw new SnmpException(SnmpUtils.getString("The Session has not been established."));

        if(pdu == null)
            throw new SnmpException(SnmpUtils.getString("The SnmpPDU argument is null."));

        boolean feature = SnmpAPI.isPerformanceLog(1);
        boolean levelFeature = SnmpAPI.isDebugLog(1);
        long impact = 0;

        if ( feature ) {
            impact = System.currentTimeMillis();
        }

        // Marks the PDU so setPDUParams skips its timeout step and the snapshot is not reported to
        // async clients on expiry.
        pdu.syncSendFlag = true;
        // This statement is to initialize the retry and timeout for syncsend even
        // if timeout and retry are not initialized when creating the PDU object
        setTimeoutAndRetriesOnPDU(pdu);
        long calcCurrentTime = getTimeoutForSyncSend(pdu.timeout,pdu.retries);
        // The deadline covers every attempt. getResponse allows one extra second beyond it.
        long currentTime = System.currentTimeMillis()+calcCurrentTime;
        send(pdu);
        int requestId = pdu.requestID;
        // Returns null on timeout or failure. Only the first response with this id is taken from
        // responseList.
        SnmpPDU respPDU = getResponse(requestId, currentTime, levelFeature);
        // A single not-in-time-window report triggers one more send with a new id, since the
        // engine times are expected to be synchronized by then.
        if (isNotInTimeWindow(pdu, respPDU)) {
            respPDU = sendRequestAgain(pdu, levelFeature);
        }

         if (feature) {
            long impact1 = System.currentTimeMillis();
            long perfImpact = impact1 - impact;
            SnmpAPI.performanceLogging("syncSend", "SnmpSess", perfImpact);
        }
        return respPDU;
    }

        private SnmpPDU sendRequestAgain(SnmpPDU pdu, boolean debug) throws SnmpException {
                // The id is reset so send generates a new one; for version 3 the message id is
                // reset too.
                setReqid(pdu, 0);
                long calcCurrentTime = getTimeoutForSyncSend(pdu.getTimeout(), pdu.getRetries());
                long currentTime = System.currentTimeMillis() + calcCurrentTime;
                pdu.syncSendFlag = true;
                int requestId = send(pdu);
                return getResponse(requestId, currentTime, debug);
        }

        private boolean isNotInTimeWindow(SnmpPDU pdu, SnmpPDU respPDU) {
                boolean ret = false;
                // A reply counts as not-in-time only if it has exactly one varbind with that
                // report OID.
                if (respPDU != null && respPDU.getVariableBindings().size() == 1 &&
                                respPDU.getObjectID(0).equals(not_in_time_windows_oid))  {                      byte type = pdu.getCommand();
                        if (pdu.getVariableBindings().size() == 1) {
                                SnmpOID sentOID = pdu.getObjectID(0);
                                // A one-varbind request that itself asked for these report
                                // counters (GET of the time-window OID or GETNEXT from the
                                // unsupported-level OID) may legitimately get that OID back, so it
                                // is not resent.
                                if (!((type == SnmpAPI.GET_REQ_MSG &&  sentOID.equals(not_in_time_windows_oid)) ||
                        (type == SnmpAPI.GETNEXT_REQ_MSG && sentOID.equals(unsupported_security_level_oid)))) {
                            ret = true;
                                }
                        }
                        else if (pdu.getVariableBindings().size() > 1) {
                        // Requests with several varbinds cannot be asking for the counter alone,
                        // so that report always means a resend.
                        ret = true;
                }
                }
                return ret;
        }

    private void setReqid(SnmpPDU pdu, int requestId) {
	    pdu.reqid = requestId;
            if (pdu.getVersion() == 3) {
                ((Snmp3Message) pdu.getMsg()).setMsgID(requestId);
            }
        }

    private SnmpPDU getResponse(int requestId, long currentTime, boolean levelFeature)
                throws SnmpException {
        int tempCheckResponse = 0;
             SnmpPDU respPDU = null;
        boolean gotIt = false;
        // Each pass waits up to 100 ms inside checkSyncResponse. With waitTime set, the loop ends
        // only on a response or a timeout mark; otherwise it also ends one second after the
        // deadline.
        do {
            tempCheckResponse = checkSyncResponse(requestId);
            if (tempCheckResponse == -1) { // timed out
                if (levelFeature) {
                    StringBuffer message = new StringBuffer(SnmpAPI.i18n("Returning null.")).
                            append(" ").append(SnmpAPI.i18n("Request timed out for the request id :")).
                            append("" + requestId);
                    String debugmessage = message.toString();
                    SnmpAPI.debugLogging("syncSend", "SnmpSess", debugmessage);
                }
                return respPDU;
            } else if (tempCheckResponse > 0) { // got the response
                gotIt = true;
                if (levelFeature) {
                    StringBuffer message = new StringBuffer(SnmpAPI.i18n("Returning.")).
                            append(" ").append(SnmpAPI.i18n("request id")).
                            append(" : ").append("" + requestId);
                    String debugmessage = message.toString();
                    SnmpAPI.debugLogging("syncSend", "SnmpSess", debugmessage);
                }
                break;
            }
        } while ((waitTime != 0) || ((System.currentTimeMillis() <= (currentTime + 1000))));

        String message1 = null;
        if (gotIt) {
            // The PDU is removed from responseList only after its id was seen, so other callers
            // waiting on other ids are not disturbed.
            respPDU = deQFromResponseList(requestId);
        } else {
            if(SnmpAPI.isDebugLog(1)) {
                StringBuffer message = new StringBuffer(SnmpUtils.getString
                        ("SyncSend request Failed: ")).append(" ").append("" + requestId);
                message1 = message.toString();
                SnmpAPI.debugLogging("syncSend", "SnmpSess", message1);
            }
            if(SnmpAPI.DEBUG) {
                if (message1 == null) {
                    StringBuffer message = new StringBuffer(SnmpUtils.getString
                            ("SyncSend request Failed: ")).append(" ").append("" + requestId);
                    message1 = message.toString();
                    SnmpAPI.debugLogging("syncSend", "SnmpSess", message1);
                }
                SnmpAPI.debugPrintMedium(message1);
            } 
        }
       return respPDU;
    }

    /**
     * Returns 1 when the id is among queued responses, -1 when it was marked timed out (clearing
     * the mark), and 0 after waiting up to 100 ms.
     */
    synchronized int checkSyncResponse(int requestId)
    throws SnmpException {
        int[] temp_tempCheckResponses = checkResponses();

        if (temp_tempCheckResponses != null) {
            for (int i = 0; i < temp_tempCheckResponses.length; i++) {
                if (requestId == temp_tempCheckResponses[i]) {
                    return 1;
                }
            }
        }


        if (checkTimeout(requestId)) {
            return -1;
        } else {
            try {
                // wait releases this object's monitor, so enQ and deQ can run, and their notifyAll
                // wakes the waiter early.
                wait(100);
            } catch (InterruptedException e) {}
        }

        return 0;
    }

    /**
     * The get method extracts a specific variable from an SNMP agent
     * with the session parameters. SnmpException is thrown if the OID
     * passed is not in correct format.
     *
     * @param    oid OID in String format
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object corresponding to the requested OID.
     */

    public SnmpVar get (String oid) throws SnmpException
    {
         // An OID string that does not parse (toValue() null) is rejected before any packet is
         // sent.
         SnmpOID snmpOID=new SnmpOID(oid);
         if(snmpOID.toValue()==null)
         {
            StringBuffer message = new StringBuffer(SnmpUtils.getString("Invalid OID String")).
                    append(" : ").append(oid);
            String exmessage = message.toString();
            SnmpAPI.debugPrintMedium(exmessage);
			if(SnmpAPI.isDebugLog(2))
                SnmpAPI.debugLogging("get","SnmpSess",exmessage);
            throw new SnmpException(exmessage);
         }
        // snmpRequest sends a one-varbind GET synchronously. It returns null on timeout and throws
        // on an error status.
        return snmpRequest(SnmpAPI.GET_REQ_MSG,snmpOID,(SnmpVar)null);
    }


    /**
     * The get method extracts a specific variable from an SNMP agent
     * with the session parameters.
     *
     * @param    oid of SnmpOID type
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object corresponding to the requested OID.
     */
    public SnmpVar get (SnmpOID oid) throws SnmpException
    {
        return snmpRequest(SnmpAPI.GET_REQ_MSG,oid,(SnmpVar)null);
    }


     /**
     * The get-next method extracts the next variable from an SNMP agent
     * with the session parameters. SnmpException is thrown if the OID
     * passed is not in correct format.
     *
     * @param    oid of String type
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object corresponding to the requested OID.
     */

    public SnmpVar getnext (String oid) throws SnmpException
    {
         SnmpOID snmpOID=new SnmpOID(oid);
         if(snmpOID.toValue()==null)
         {
            StringBuffer message = new StringBuffer(SnmpUtils.getString("Invalid OID String")).
                    append(" : ").append(oid);
            String exmessage = message.toString();
            SnmpAPI.debugPrintMedium(exmessage);
			if(SnmpAPI.isDebugLog(2))
                SnmpAPI.debugLogging("getnext","SnmpSess",exmessage);
            throw new SnmpException(exmessage);
         }
	    return snmpRequest(SnmpAPI.GETNEXT_REQ_MSG,snmpOID,(SnmpVar)null);
    }


     /**
     * The get-next method extracts the next variable from an SNMP agent
     * with the session parameters.
     *
     * @param    oid of SnmpOID type
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object corresponding to the requested OID.
     */
    public SnmpVar getnext(SnmpOID oid) throws SnmpException
    {
        return snmpRequest(SnmpAPI.GETNEXT_REQ_MSG,oid,(SnmpVar)null);
    }

    /**
     * The set method sets a specific variable in an SNMP agent with the
     * session parameters. SnmpException is thrown if the OID passed is not
     * in correct format.
     *
     * @param    oid of String type
     * @param    value of String type
     * @param    type of the OID to be set
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object after the set is success.
     */

    public SnmpVar set(String oid, String value,byte type) throws SnmpException
    {
        SnmpOID snmpOID=new SnmpOID(oid);
        // Validates the OID, then builds the value with SnmpVar.createVariable from the text and
        // type byte; a bad value fails there.
        if(snmpOID.toValue()==null)
        {
            StringBuffer message = new StringBuffer(SnmpUtils.getString("Invalid OID String")).
                    append(" : ").append(oid);
            String exmessage = message.toString();
            SnmpAPI.debugPrintMedium(exmessage);
			if(SnmpAPI.isDebugLog(2))
                SnmpAPI.debugLogging("set","SnmpSess",exmessage);
            throw new SnmpException(exmessage);
        }
        SnmpVar varbind=SnmpVar.createVariable(value,type);
        return snmpRequest(SnmpAPI.SET_REQ_MSG,snmpOID,varbind);
     }

    /**
     * The set method sets a specific variable with a particular object and
     * value passed as parameters.
     *
     * @param    oid of SnmpOID type
     * @param    value of type SnmpVar
     * @exception SnmpException the exception thrown.
     * @return  SnmpVar object after the set is success.
     */
    public SnmpVar set(SnmpOID oid, SnmpVar value) throws SnmpException
    {
            return  snmpRequest(SnmpAPI.SET_REQ_MSG, oid, value);
    }

    /**
     * partialSet method takes in array of SnmpOIDs and array of SnmpVars to
     * be set. partial set return set of errors corresponding to those set
     * OIDs value which got failed in setting. In failed OIDs of errors
     * are stored in a Hashtable.
     *
     * @param varArray    array of SnmpVar type
     * @param oids        array of SnmpOID type
     * @exception SnmpException the exception thrown.
     * @return  Hashtable, in which error indexes are stored
     */
    public Hashtable partialSet(SnmpOID[] oids, SnmpVar[] varArray) throws SnmpException
    {
        // Both arrays must be non-null and of equal length, since binding i pairs oids[i] with
        // varArray[i].
        boolean debugFlag=SnmpAPI.isDebugLog(2);

	    if(oids == null || varArray == null)
        {
            String exmessage=SnmpUtils.getString("Null value for OIDs or Vars");
            if(debugFlag)SnmpAPI.debugLogging("partialSet1","SnmpSess",exmessage);
            throw new SnmpException(exmessage);
        }
        if(oids.length != varArray.length)
        {
            String exmessage=SnmpUtils.getString("Incorrect no of OIDs and Vars");
            if(debugFlag)SnmpAPI.debugLogging("partialSet1","SnmpSess",exmessage);
            throw new SnmpException(exmessage);
        }
        SnmpPDU pdu=new SnmpPDU();
        int len = oids.length;
        for(int i=0;i< len;i++){
            pdu.addVariableBinding(new SnmpVarBind(oids[i],varArray[i]));
        }
        pdu.setCommand(SnmpAPI.SET_REQ_MSG);
        // For a version 3 session, the session user is set here; the PDU version itself is left to
        // send().
        if(version == 3 && userName != null)
            pdu.setUserName(userName);
	    return partialSet(pdu);

    }

    /**
     * partialSet method takes in the PDU consisting of sequence of
     * varBindLists, which needs to be set. Partial set return set of errors
     * corresponding to those set OIDs having value which got failed in
     * setting. In failed OIDs of errors are stored in a Hashtable.
     *
     * @param pdu  the SnmpPDU consisting of the sequence of varBindList.
     * @exception SnmpException the exception thrown.
     * @return  Hashtable, in which error indexes are stored
     */
    public Hashtable partialSet(SnmpPDU pdu) throws SnmpException
    {
        // Report OIDs checked against the first varbind of a version 3 reply; the ones tested
        // abort the whole partial set with an exception.
        String errOID1 = ".1.3.6.1.6.3.15.1.1.1.0";
        String errOID2 = ".1.3.6.1.6.3.15.1.1.2.0";
        String errOID3 = ".1.3.6.1.6.3.15.1.1.3.0";
        String errOID4 = ".1.3.6.1.6.3.15.1.1.4.0";
        String errOID5 = ".1.3.6.1.6.3.15.1.1.5.0";
        String errOID6 = ".1.3.6.1.6.3.15.1.1.6.0";

        boolean debugFlag=SnmpAPI.isDebugLog(1);

        SnmpPDU temp_pdu;
        Hashtable returnValue = new Hashtable();

        boolean doOneByOne=false;
        int indexCount = 0;
        int indexCount1 = 0;
        int pduLength = pdu.getVariableBindings().size();

        temp_pdu = pdu;
        // Repeats whole-PDU sets while bindings remain. The request's id and error fields are
        // reset each round so it is sent as a new request.
        while (temp_pdu.getVariableBindings().size() != 0) {
            temp_pdu.setReqid(0);
            temp_pdu.setErrindex(0);
            temp_pdu.setErrstat(0);
            pdu = syncSend(temp_pdu);

            // A timeout on any round returns null, dropping the errors gathered so far.
            if(pdu == null)
            {
                return null;
            } else {
                if (temp_pdu.getVersion() == 3) {
                SnmpOID errSnmpOID = pdu.getObjectID(0);
                String errIDString = errSnmpOID.toString();
                if (errIDString.equals(errOID1)) {
                         String exmessage=SnmpUtils.getString("usmStatsUnsupportedSecurityLevel");
                         if(debugFlag)SnmpAPI.debugLogging("partialSet2","SnmpSess",exmessage);
                         throw new SnmpException(exmessage);
                }
                 if (errIDString.equals(errOID2)  ) {
                         String exmessage=SnmpUtils.getString("usmStatsNotInTimeWindows");
                         if(debugFlag)SnmpAPI.debugLogging("partialSet2","SnmpSess",exmessage);
                         throw new SnmpException(exmessage);
                }
                 if (errIDString.equals(errOID3)  ) {
                         String exmessage=SnmpUtils.getString("usmStatsUnknownUserNames");
                         if(debugFlag)SnmpAPI.debugLogging("partialSet2","SnmpSess",exmessage);
                         throw new SnmpException(exmessage);
                }
                if (errIDString.equals(errOID5)  ) {
                         String exmessage=SnmpUtils.getString("usmStatsWrongDigests");
                         if(debugFlag)SnmpAPI.debugLogging("partial2","SnmpSess",exmessage);
                         throw new SnmpException(exmessage);
                }
                 if (errIDString.equals(errOID6)  ) {
                         String exmessage=SnmpUtils.getString("usmStatsDecryptionErrors");
                         if(debugFlag)SnmpAPI.debugLogging("partial2","SnmpSess",exmessage);
                         throw new SnmpException(exmessage);
                }

                }
            }
            // A clean set of the remaining bindings ends the loop. The map then holds only the
            // failures found in earlier rounds.
            if (pdu.getErrstat() == 0) {
                break;
            }
            // Keys are computed as errindex + earlier failures - 1. For example, a first failure
            // at errindex 2 stores key 1, and a second failure at errindex 3 stores key 3 + 1 - 1
            // = 3; the shift counts earlier rounds as each having dropped one binding.
            indexCount = pdu.getErrindex();
            if (indexCount != 0)
            {
                temp_pdu.setErrindex(pdu.getErrindex());
                temp_pdu.fix();
                indexCount += indexCount1;
                returnValue.put(new Integer(indexCount -1 ), new Integer(pdu.getErrstat()));
                indexCount1++;
                continue;
            }
            else
            {

                // An error without an index cannot be pinned to one binding, so each of the
                // original positions is set on its own and every failing position i stores its
                // status.
                SnmpPDU temp_pdu1 = temp_pdu.copyWithoutVarbinds();

                for (int i = 0; i < pduLength; i++)
                {
                    temp_pdu1.setErrstat(0);
                    temp_pdu1.setErrindex(0);
                    temp_pdu1.setCommand(temp_pdu.command);
                    temp_pdu1.addVariableBinding(temp_pdu.getVariableBinding(i));
                    // Each round's response PDU is reused as the next request once its single
                    // binding is removed.
                    temp_pdu1 = syncSend(temp_pdu1);

                    if (temp_pdu1 == null) {
                        return null;
                    }
                    if (temp_pdu1.getErrstat() == 0) {
                        temp_pdu1.removeVariableBinding(0);
                        continue;
                    }
                    else {
                        temp_pdu1.removeVariableBinding(0);
                        returnValue.put(new Integer(i), new Integer(temp_pdu1.getErrstat()));
                    }
                }
                break;
            }
        }

        return returnValue;

    }


    SnmpVar snmpRequest(byte command,SnmpOID snmpOID,SnmpVar sVar) throws SnmpException
    {
        // Null or unparsable OIDs are refused, because the PDU would otherwise be sent with a bad
        // binding.
        if(snmpOID == null || snmpOID.toValue() == null)
	    throw new SnmpException(SnmpUtils.getString("The SnmpOID passed is null or invalid."));
        SnmpPDU pdu=new SnmpPDU();
        pdu.command=command;
        // SET carries the given value. GET and GETNEXT send the OID with a null value.
        if(command==SnmpAPI.SET_REQ_MSG)
        {
            SnmpVarBind vb=new SnmpVarBind();
            vb.oid=snmpOID;
            vb.variable=sVar;
            pdu.variables.addElement(vb);
        }
        else
        {
            pdu.addNull(snmpOID);
        }
        pdu = syncSend(pdu);
        if(pdu == null)
            return null;
        // Version 0 replies report errors only through errstat. An empty varbind list yields null
        // instead of an exception.
        if(pdu.msg.msgVersion == 0)// for version 0
        {
            if(pdu.errstat != 0)
            {
                StringBuffer message=new StringBuffer(SnmpUtils.getString
                        ("Response had a non-zero errorStatus value")).
                        append(" : ").append("" + pdu.errstat).append(". ").append(SnmpUtils.getString("ErrorString is ")).
                        append(" ").append(SnmpException.exceptionString(pdu.errstat));
                String emessage=message.toString();
                SnmpAPI.debugPrintMedium(emessage);
                if(SnmpAPI.isDebugLog(1))
                    SnmpAPI.debugLogging("snmpRequest","SnmpSess",emessage);
                throw new SnmpException(SnmpException.exceptionString(pdu.errstat));
            }
            try
            {
                SnmpVarBind vb=(SnmpVarBind)pdu.variables.firstElement();
                return vb.variable;
            }
            catch(NoSuchElementException e)
            {   StringBuffer message=new StringBuffer(SnmpUtils.getString("No elements in varbind.")).
                         append("Returning").append(" ").append("null");
                String emessage=message.toString();
                SnmpAPI.debugPrintMedium(emessage);
				if(SnmpAPI.isDebugLog(1))
                                                                SnmpAPI.debugLogging("snmpRequest","SnmpSess",emessage);
                return null;
            }
        }

        else if(pdu.msg.msgVersion >= 1) // for version 1 and 3
        {

            // Versions 1 and up also check the first varbind's own error index, and throw with the
            // text for that index.
            if(pdu.errstat != 0)
            {
                StringBuffer message=new StringBuffer(SnmpUtils.getString
                        ("Response had a non-zero errorStatus value")).
                        append(" : ").append("" + pdu.errstat).append(". ").append(SnmpUtils.getString("ErrorString is")).
                        append("  ").append(SnmpException.exceptionString(pdu.errstat));
                String emessage=message.toString();
                SnmpAPI.debugPrintMedium(emessage);
				if(SnmpAPI.isDebugLog(1))
                    SnmpAPI.debugLogging("snmpRequest","SnmpSess",emessage);
                throw new SnmpException(SnmpException.exceptionString(pdu.errstat));
            }

            SnmpVarBind vb=(SnmpVarBind)pdu.variables.firstElement();
            int errorIndex;
            if((errorIndex = vb.varbindErrindex) != 0)//non-zero error index
            {
                StringBuffer message=new StringBuffer(SnmpUtils.getString
                        ("Response from the agent had a non-zero errorIndex value")).
                    append(" : ").append(errorIndex).append(". ").append(SnmpUtils.getString("Exception string is ")).
                    append(" ").append(SnmpException.exceptionString((byte)errorIndex));
                String emessage=message.toString();
                SnmpAPI.debugPrintMedium(emessage);
				if(SnmpAPI.isDebugLog(1))
                    SnmpAPI.debugLogging("snmpRequest","SnmpSess",emessage);
                throw new SnmpException(SnmpException.exceptionString((byte)errorIndex));
            }
            return vb.variable;
        } else {
		    return null;
		}
    }

	/**
     * receive the PDU with corresponding request id. This request id is
     * returned by a send method that returns a request ID. The caller of this
     * method can regularly check for a response using this method.
     * @param requestId  Request ID returned by a send method.
     * @return null if no response has arrived.
     * @return else returns a response corresponding to the requestId passed
     */
    public SnmpPDU receive(int requestId) {
        // Yields so the receiver thread may enqueue first. An id of 0 returns the oldest queued
        // response, whatever its id.
        java.lang.Thread.yield();
        return deQFromResponseList(requestId);
    }

	/**
     * Returns a boolean value specifying whether the request with requestId
     * passed has timed out.
     * @param requestId  Request ID returned by send method
     * @return true/false returns a boolean value, true if timed out.
     */
    public boolean checkTimeout(int requestId)
    {
        // The id is removed when found, so a second call for the same id returns false.
        boolean bool = false;
        if (timeouts.contains(new Integer(requestId))) {
            if (timeouts.removeElement(new Integer(requestId))) {
                bool = true;
            }
        }
        return bool;
    }

	/**
	 * Gets the request ID of the responses that has arrived for the
     * corresponding send requests.
     * @return null if no response has arrived, else returns an array of
     * request IDs for which the responses has arrived.
     */
    public synchronized int[] checkResponses()
    {
	// A snapshot of the queued ids at call time. It is null, not empty, when nothing is queued.
	int temp_int[] = null;
            int size = responseList.size();
            if (size > 0) {
                temp_int = new int[size];
                for (int i = 0; i < temp_int.length; i++) {
                    SnmpPDU snmpPDU = (SnmpPDU) responseList.elementAt(i);
                    if (snmpPDU !=null)
                        temp_int[i] = snmpPDU.requestID;
                }
            }
            return temp_int;
    }

    /**
     * Every queue change calls notifyAll so a syncSend waiting in checkSyncResponse rechecks at
     * once.
     */
    synchronized void enQ(Vector list, SnmpPDU pdu)
    {
        list.addElement(pdu);
        notifyAll();
    }

    synchronized void enQ(Vector list, SimplePDU pdu)
    {
        list.addElement(pdu);
        notifyAll();
    }

    synchronized void deQ(Vector list, Object obj)
    {
        list.removeElement(obj);
        notifyAll();
    }

    synchronized void deQ(Vector list, int ind)
    {
        list.removeElementAt(ind);
        notifyAll();
    }


    /**
     * Finds the pending snapshot with this id. When waitTimeToRetry is positive, a request past
     * its expiry counts as absent, so a late reply is treated as unsolicited.
     */
    synchronized SimplePDU getRequest(int reqid)
    {
	    SimplePDU temp_pdu = null;
	    SimplePDU pdu = null;

        int size=requestList.size();
        for(int i=0;i<size;i++) {
            temp_pdu=(SimplePDU)requestList.elementAt(i);
            if(temp_pdu.reqid == reqid) {
                pdu = temp_pdu;
		        break;
	        }
        }

	    if(waitTimeToRetry > 0 ) {
           if ((pdu != null) && (System.currentTimeMillis() > pdu.time_expires)) {
               pdu = null;
           }
	    }
	    return pdu;
    }


    synchronized SnmpPDU deQFromResponseList(int reqid)
    {
        SnmpPDU temp_pdu=null;
        int size=responseList.size();
        for(int i=0;i<size;i++) {
            temp_pdu=(SnmpPDU)responseList.elementAt(i);
            // An id of 0 matches the first entry, which is how receive(0) gets any response.
            if(reqid==0 || temp_pdu.requestID == reqid) {
                responseList.removeElementAt(i);
                notifyAll();
                return temp_pdu;
            }
        }
        return null;
    }

    synchronized SimplePDU deQFromRequestList(int reqid)
    {
        SimplePDU temp_pdu=null;
        ProtocolOptions options = null;
        int size=requestList.size();
        for(int i=0;i<size;i++) {
            temp_pdu=(SimplePDU)requestList.elementAt(i);
            if(temp_pdu.reqid == reqid) {
		        options = temp_pdu.protocolOptions;
		        // Removing a discovery request also clears its engine table entry, keyed by host
		        // and port for UDP and by session id with port -1 otherwise, so the next discovery
		        // starts fresh.
		        if(temp_pdu.discovery) {
		            SnmpEngineTable snmpEngine = API.getSnmpEngine();
		            if(options instanceof UDPProtocolOptions) {
                        UDPProtocolOptions udpOptions = (UDPProtocolOptions)options;
                        snmpEngine.removeEntry(udpOptions.getRemoteHost(),udpOptions.getRemotePort());
		            } else {
		                snmpEngine.removeEntry(options.getSessionId(),-1);
		            }
		        }
                requestList.removeElementAt(i);
                notifyAll();
                break;
            }
        }
        return temp_pdu;
    }

    boolean closeSocket = false;
	/**
	 * Queues a null PDU for one client on the callback thread, creating it under the lock unless
	 * the session is closing; after close the notice is dropped.
	 */
	private void notifyCallbackWithNullPDU(SnmpClient caller,int reqid) {
	    if(caller != null) {
            if(snmpcallback == null) {
		        synchronized(this) {
                    if(!closeSocket) {
                        snmpcallback = new SnmpCallback(this);
                        snmpcallback.start();
                    } else {
		                return;
		            }
		        }
	        }
	        snmpcallback.enQ(caller,(SnmpPDU)null,reqid);
	    }
	}

    /**
     * setWaitTimeToRetry is used to set the wait time to retry the request.
     * In this method user specifies the time interval to resend the request
     * once it has timed out.
     * @param  wTime wait time to retry in millisec.
     */
    public void setWaitTimeToRetry(int wTime) {
		// The value is in milliseconds and delays each resend in monitorRequests. Any positive
		// value also makes getRequest drop late replies.
		waitTimeToRetry = wTime;
	}

    /**
     * monitor timed out requests and removes from queue and adds to
     * timedout vector
     */
    synchronized void monitorRequests() {
        // Scans pending requests: expired ones with no retries left are timed out, and the rest
        // are resent once the extra wait has passed. Afterwards it trims the response queue.
        SimplePDU simplePDU = null;
        boolean monitorTWait = false;
        for(int i=0;i < requestList.size();i++) {
            try {
                simplePDU = (SimplePDU)requestList.elementAt(i);
                if(System.currentTimeMillis() > simplePDU.time_expires) {
                    // Retries exhausted: the request leaves requestList and its id joins timeouts,
                    // dropping the oldest id when TIMEOUT_QUEUE_SIZE is reached, so a syncSend or
                    // checkTimeout sees it.
                    if(simplePDU.retries <= 0) {
                       	deQFromRequestList(simplePDU.reqid);
                        if(timeouts.size()>=TIMEOUT_QUEUE_SIZE) {
                            timeouts.removeElementAt(0);
                        }

                        timeouts.addElement(new Integer(simplePDU.reqid));
                        // Only async requests notify clients with a null PDU: the client with the
                        // stored id, or every listed client when the id is 0.
                        if(!simplePDU.syncSendFlag) {
                            if(simplePDU.clientId == 0 ) {
                                informClientsWithNullPDU(true, (SnmpClient)null, simplePDU.reqid);
                            }
                            else {
                                SnmpClient client = (SnmpClient)snmpClients.get(new Integer(simplePDU.clientId));
			                    informClientsWithNullPDU(true,client,simplePDU.reqid);
                            }
                        }
			            if(SnmpAPI.DEBUG) {
                            printNoMoreRetries(simplePDU);
			            }
                    } else {
                	// Cleared so the resend through sendSnmpData does not add the same snapshot to
                	// requestList a second time.
                	simplePDU.enqueue = false;

			            if(System.currentTimeMillis() > simplePDU.time_expires + waitTimeToRetry) {
                            // A retry is spent before resending. sendSnmpData with tw 0 then sets
                            // a new expiry from the policy for the next attempt index.
                            simplePDU.retries--;
                            try {
                                sendSnmpData(simplePDU.data,simplePDU,0);
                            } catch(SnmpException ex) {
                                String lmessage=null;
                                StringBuffer message=new StringBuffer(SnmpUtils.getString
                                        ("IO error resending to ")).append(" ").
                                        append(simplePDU.protocolOptions.getSessionId());
                                lmessage=message.toString();
                                if(SnmpAPI.isDebugLog(2))
                                    SnmpAPI.debugLogging("monitorReq","SnmpSess",lmessage);
                                SnmpAPI.debugPrintHigh(lmessage);
                            }
                        }
                    }
                }
            } catch(Exception e) {
            }
        }

        // responses
        int excess = responseList.size() - RESP_QUEUE_SIZE;
        // Drops the oldest responses beyond RESP_QUEUE_SIZE. For example, 103 queued with a cap of
        // 100 evicts the first 3 and marks their ids timed out.
        for(int i=0;i < excess;i++)
        {
            try{
                SnmpPDU pdu = (SnmpPDU)responseList.elementAt(0);
                responseList.removeElement(pdu);
                if(pdu != null) {
                    if(timeouts.size()>=TIMEOUT_QUEUE_SIZE) {
                        timeouts.removeElementAt(0);
                    }
                    timeouts.addElement(new Integer(pdu.requestID));
                }
            } catch(Exception e1) {
			}

        }
    }


    private String messageTag = null;

    /**
     * The tag text is built on the first call and cached in messageTag for later calls.
     */
    private String getMessageTag(int version) {
		if(messageTag == null) {
                messageTag = "RequestID:";
                    if(version == 3)
                        messageTag = "MessageID:";
                messageTag = SnmpUtils.getString(messageTag) + " ";
		}
	return messageTag;
    }

    /**
     * Debug dump of a received packet, sent to the client or log chosen by debugPrint.
     */
    private void printReceivedPacket(SnmpPDU pdu) {
		int dataLength = pdu.asnParser.d_data.length;
		String printString = printOctets(pdu.asnParser.d_data,dataLength);
		String temp1=getMessageTag(pdu.getVersion())+pdu.requestID;
		StringBuffer message=new StringBuffer("\n").append(SnmpUtils.getString("Packet from: ")).
                append(" ").append(pdu.protocolOptions.getSessionId()).append(" ").append(temp1).
                append("\n").
		        append(SnmpUtils.getString("Received Time:")).append(" ").append(getDate()).append("\n").
                append(SnmpUtils.getString("Length of SNMP DATA:")).append(" ").append(dataLength).
                append("\n").
                append(SnmpUtils.getString("DATA:")).append("\n").append(printString).append("\n");
         String emessage= message.toString();
		 if(SnmpAPI.isDebugLog(1))
             SnmpAPI.debugLogging("printRecvdPkt","SnmpSess",emessage);
		debugPrint(emessage,pdu.clientID,pdu.syncSendFlag);
    }

    private void printNoMoreRetries(SimplePDU simplePDU) {
		String temp1=getMessageTag(simplePDU.version)+simplePDU.reqid;
		StringBuffer message=new StringBuffer("\n").append(
                SnmpUtils.getString("Timed out. No more retries to")).append(" \"").
                append(simplePDU.protocolOptions.getSessionId()).append("\".  ").append(temp1).append("\n").
                append("Time:").append(" ").append(getDate());
        String emessage=message.toString();
		if(SnmpAPI.isDebugLog(1))
            SnmpAPI.debugLogging("printNoRetries","SnmpSession",emessage);
        debugPrint(emessage,simplePDU.clientId,simplePDU.syncSendFlag);
    }

    int socketTimeout= 250, socketDelay=0;
    /**
     * Has effect only while SOCK_TIMEOUT_FLAG is 1. socketDelay is the pause after a failed read
     * in the receiver loop.
     */
    public void setSocketParms(int timeout,int delay){
      if(SOCK_TIMEOUT_FLAG == 1){
        socketTimeout=timeout;
        socketDelay =delay;
      }
    }
    /**
     * Waits only for positive values, and ignores interruption.
     */
    private void sleepForThisTime(int try_time) {
		if(try_time > 0) {
	        try {
		    Thread.sleep(try_time);
	        }
		    catch(Exception DD){
		}
	    }
    }

	/**
	 * Handles one decoded message on the receiver or callback thread: counts it, authenticates it,
	 * then gives it to its callback client, the registered clients, or responseList. Failures
	 * notify clients with a null PDU.
	 */
	void processPacket(SnmpPDU pdu){

        int reqid=pdu.requestID;
        int clientId = pdu.clientID;
        int authResult = 0;

        if(group != null)
            group.snmpInPkts++;
        if(SnmpAPI.DEBUG || pdu.getDebug()){
            printReceivedPacket(pdu);
        }

        try {
            // A decode failure marks the id timed out, so a syncSend waiting on it returns null
            // instead of waiting for the deadline.
            boolean decodeValue = pdu.decode();
            if(!decodeValue) {
                if(group != null)
                    group.snmpInASNParseErrs++;
                String emessage=null;
		        if(SnmpAPI.isDebugLog(2)) {
                    emessage=SnmpUtils.getString("Unable to decode PDU.");
                    SnmpAPI.debugLogging("processPacket","SnmpSess",emessage);
                }
                if(SnmpAPI.DEBUG) {
		            if(emessage==null) {
                        emessage=SnmpUtils.getString("Unable to decode PDU.");
                    }
                    SnmpAPI.debugPrintHigh(emessage);
	            }
                synchronized(timeouts)   // temporary timeout hack.
                {
                    if(reqid != 0)
                        timeouts.addElement(new Integer(reqid));
                    pdu = null;
                }
            }
        }
        catch(SnmpException e) {
            if(group != null)
                group.snmpInASNParseErrs++;
        	String emessage=null;
            if(SnmpAPI.isDebugLog(2)) {
                    StringBuffer message = new StringBuffer(SnmpUtils.getString("Error decoding Packet:")).
                            append(" ").append(e.getMessage());
                    emessage=message.toString();
                    SnmpAPI.debugLogging("processPacket","SnmpSession",emessage);
            }
            if(SnmpAPI.DEBUG) {
                    if(emessage==null) {
                            StringBuffer message = new StringBuffer(SnmpUtils.getString("Error decoding Packet:")).append(" ").append(e.getMessage());
                            emessage=message.toString();
                    }
                    SnmpAPI.debugPrintHigh(emessage);
            }
            synchronized(timeouts)   // temporary timeout hack.
            {
                if(reqid != 0)
                    timeouts.addElement(new Integer(reqid));
                pdu = null;
            }
        }
	boolean authenticated = false;
        // Community-based messages are checked by their security model only when the API enables
        // community authentication. Without a model the message is dropped silently.
        if (pdu != null && pdu.getVersion() != 3 && API.commAuthFlag) {
            SecurityModelEntry seModEntry =
                ((Snmp3Message)pdu.getMsg()).getSecurity();
            if (seModEntry == null) {
                return;
            }
                        int res = seModEntry.authenticateReceivedMessage(
                                        (Snmp3Message)pdu.getMsg(),this);
		    authenticated = true;
                        // A result of -1 means the message failed the check. Unless echo is
                        // disabled, the PDU is sent back as an error keeping its version
                        // (errorSend), and processing stops.
                        if (res == -1) {
            // Error Response has to be sent back.
            try {
                            pdu.errorSend = true;
                            pdu.syncSendFlag = false;
                  if(!disableEcho) {
                        send(pdu);
                   }
            } catch (SnmpException se) {

                            StringBuffer message = new StringBuffer("Error Sending PDU").append(" : ").append(se.getMessage());
                            String lmessage = message.toString();
                            if (SnmpAPI.isDebugLog(1)) {
                                    SnmpAPI.debugLogging("processPacket","SnmpSess",lmessage);
                            }
                            SnmpAPI.logErrorMessage(lmessage);
            }
            return;
                        }

                }


        // SNMPv1 traps without an agent address get the SAS client's remote host
	if(sasclient != null && pdu !=null ) {
        if(pdu.command == SnmpAPI.TRP_REQ_MSG
                && pdu.getVersion() == 0) {
                        // A null agent address or one starting with "0.0" is replaced by the SAS
                        // client's remote host, so the trap still names its sender.
                        String agentAddr = pdu.getAgentAddr();
					if(agentAddr == null || agentAddr.startsWith("0.0")) {
				         pdu.setAgentAddr(sasclient.remoteHost);
				}
    }
	}
	if(pdu!=null) {
        if(group != null)
            {
            // Counters are updated for every message that passed decoding and community checks,
            // including ones later dropped by version 3 authentication.
            group.processInErrors(pdu);
            group.processInCommands(pdu);
                }
        if (pdu.getVersion() == 3 && !authenticated) {
            // A version 3 report with no varbinds carries nothing to match. It is dropped and its
            // id marked timed out, so a waiting syncSend returns null.
            if (pdu.command == SnmpAPI.REPORT_MSG && pdu.variables.size() == 0) {
                String lmessage = null;
                if (SnmpAPI.isDebugLog(2)) {
                                lmessage = SnmpUtils.getString("Discarding the SNMPv3 Report message with empty varBindList received from " + pdu.protocolOptions.getSessionId());
                                SnmpAPI.debugLogging("processPacket", "SnmpSess", lmessage);
                }
                if (SnmpAPI.DEBUG) {
                    if (lmessage == null) {
                        lmessage = SnmpUtils.getString("Discarding the SNMPv3 Report message with empty varBindList received from " + pdu.protocolOptions.getSessionId());
                    }
                    SnmpAPI.debugPrintHigh(lmessage);
                }
                pdu = null;
                synchronized(timeouts) {
                    if (reqid != 0)
                        timeouts.addElement(new Integer(reqid));
                }
            }
            else {
                int retVal = pdu.msg.authenticate(this);
                authResult = retVal;
                // A result of 1 drops the message. Negative results are kept in authResult for the
                // client debug text below.
                if (retVal == 1) {
                                return;
                }
            }
        }
        }

            if(pdu != null) {
		    // The sync flag is read and cleared so the PDU looks asynchronous if a client sends it
		    // on.
		    boolean syncSend = pdu.syncSendFlag;
            pdu.syncSendFlag=false;

            if(pdu.callBackClient != null) {
	            try {
		            // The per-request callback client takes precedence over registered clients. A
		            // true result consumes the PDU, so it is not queued.
		            boolean returnFlag = pdu.callBackClient.callback(this,pdu,reqid);
                    if(returnFlag)
                        return;
                }catch(Exception e) {
                        //we are not really interested in the exception the user gets at his end
		        }

	        }
	        else {
                // Sync requests skip client dispatch and are only queued, so syncSend can find
                // them.
                if (!syncSend) {
                                if (pdu.clientID != 0) {
                                        SnmpClient client = (SnmpClient) snmpClients.get(new Integer(pdu.getClientID()));
                                        if (client != null) {
                                                try {
                                                        // A PDU tied to a registered client id goes only to
                                                        // that client, and only if it passes that client's
                                                        // authentication. An inform response is sent after
                                                        // the callback.
                                                        if (pdu.msg.authenticate(this, client)) {
			    boolean returnval = client.callback(this,pdu,reqid);
			    boolean sentInformPdu = sendInformResponse(pdu);
			    if(returnval)
				return;
                                                        }
                                                } catch (Exception e) {}
                                        }
	            } else if (clients.size() > 0) {
                                                                                               
	                // Without a client id, each authenticated client is called in turn. The inform
	                // response goes out once, after the first, and a true result stops the
	                // dispatch and the queueing.
	                boolean isFirst = true;
                                                String debugStatement = null;
                                                // Authentication results -1 to -4 become one debug
                                                // line, shown to every client, naming the sender and
                                                // user.
                                                if (authResult < 0) {
                                                        if (authResult == -1) {
                                                                debugStatement = "Digest Failed : RemoteHost = "+pdu.getRemoteHost()+" : RemotePort = "+pdu.getRemotePort()+" : UserName = "+(new String(pdu.getUserName()));
                                                        } else if (authResult == -2) {
                                                                debugStatement = "Not In Time : RemoteHost = "+pdu.getRemoteHost()+" : RemotePort = "+pdu.getRemotePort()+" : UserName = "+(new String(pdu.getUserName()));
                                                        } else if (authResult == -3) {
                                                                debugStatement = "Unsupported Security Level : RemoteHost = "+pdu.getRemoteHost()+" : RemotePort = "+pdu.getRemotePort()+" : UserName = "+(new String(pdu.getUserName()));
                                                        } else if (authResult == -4) {
                                                                debugStatement = "Unknown UserName : RemoteHost = "+pdu.getRemoteHost()+" : RemotePort = "+pdu.getRemotePort()+" : UserName = "+(new String(pdu.getUserName()));
                                                        }
                                                }
                                                Enumeration e = clients.elements();
                                                while(e.hasMoreElements()) {
	                        SnmpClient client = (SnmpClient)e.nextElement();
                                                        if (debugStatement != null) {
								client.debugPrint(debugStatement);
			}
	                        if(pdu.msg.authenticate(this,client)) {
                                                        boolean returnFlag = client.callback(this,pdu,reqid);
                                                                if(isFirst) {
                                                                        isFirst = false;
									boolean sentInformPdu = sendInformResponse(pdu);
								}
                                                        if(returnFlag)
                                                                return;
	                        }
                    }
		        }
                }
            }

            // Reached when no callback consumed the PDU. Traps are left out of the queue.
            putInResponseQueue(pdu);
        } else {
            // A null PDU reports failure: the client with the original id, or every client for id
            // 0, receives a null callback at once on this thread.
            if(clientId == 0)
                informClientsWithNullPDU(false, (SnmpClient) null, reqid);
           else {
				SnmpClient caller = (SnmpClient)snmpClients.get(new Integer(clientId));
				informClientsWithNullPDU(false,caller,reqid);
		     }
		}
	}

    /**
     * sync true comes from expired requests and may go through the callback thread; false calls
     * back directly. Exceptions from a client are swallowed so the rest are still called.
     */
    private void informClientsWithNullPDU(boolean sync, SnmpClient caller, int reqid) {
        try {
            SnmpPDU pdu = null;
            if(caller == null) {
                for(int i=0;i < clients.size();i++) {
                    try {
                        caller = (SnmpClient)clients.elementAt(i);
                        if(CALLBACK_THREAD && sync)
                            notifyCallbackWithNullPDU(caller,reqid);
                        else
                            caller.callback(this,pdu,reqid);
                    }catch(Exception e1) {
                    }
                }
            }else {
                try {

                    if(CALLBACK_THREAD && sync)
                        notifyCallbackWithNullPDU(caller,reqid);
                    else
                        caller.callback(this,pdu,reqid);
                } catch(Exception e1) {
                }
            }
        }catch(Exception e4) {
        }
    }


	/**
	 * When auto response is on, an inform is answered by sending the same PDU as a response with
	 * zero error fields. The command and error fields are then restored, so later clients and the
	 * queue see the original inform.
	 */
	private boolean sendInformResponse(SnmpPDU pdu) {
		boolean sent = false;
	        int errstat = 0;
        	int errindex = 0;
		if(pdu.getCommand() == SnmpAPI.INFORM_REQ_MSG && isSetAutoInformResponse()) {
			errstat = pdu.getErrstat();
        		errindex = pdu.getErrindex();
			pdu.setCommand(SnmpAPI.GET_RSP_MSG);
        		pdu.setErrstat(0);
        		pdu.setErrindex(0);
			try {
				send(pdu);
				sent = true;
			} catch(Exception e) {
				String msg = SnmpUtils.getString("Error in sending response for INFORM_REQ PDU")+"\n";
                        	if (SnmpAPI.isDebugLog(2)) {
                                	SnmpAPI.debugLogging("sendInformResp", "SnmpSess", msg);
                        	}
                        	SnmpAPI.debugPrintHigh(msg);
			}
        		pdu.setCommand(SnmpAPI.INFORM_REQ_MSG);
        		pdu.setErrstat(errstat);
        		pdu.setErrindex(errindex);
		}
		return sent;
	}


    /**
     * Renders the bytes as lowercase hex pairs, separated by spaces with a newline after every
     * 20th byte. The second argument is the byte count and must be at least 1.
     */
    private String printOctets(byte [] octetdata, int port)
    {
        // Each byte takes three characters except the last, which takes two. For 3 bytes: 3 * 3 -
        // 1 = 8 characters, as in "0a ff 30".
        char [] outChars = new char[(port*3) -1];
        int k=0;
		port--;

        int index = 0;
        for(index = 0; index < port; index++)
        {
            try
            {
                outChars[k++] = hexUnits[(octetdata[index] & 0xF0) >>> 4];
                outChars[k++] = hexUnits[(octetdata[index] & 15)];

                if((index + 1) % 20 == 0)
                    outChars[k++] ='\n';
                else
                    outChars[k++] = ' ';
            }
            catch(Exception f2)
            {
            }
        }
	    // The final byte is written after the loop with no trailing separator, so the buffer is
	    // exactly filled.
	    outChars[k++] = hexUnits[(octetdata[index] & 0xF0) >>> 4];
        outChars[k++] = hexUnits[(octetdata[index] & 15)];

        return new String(outChars);
    }


	private void printBeforeSending(byte[] sdata, SimplePDU simplePDU) {
		String address = simplePDU.protocolOptions.getSessionId();
		String message = null;
		String temp=null;
		int reqID=simplePDU.reqid;
		// A snapshot with all its retries left is a first send and is dumped in full. A lower
		// count means a resend, which gets a one-line notice.
		if(simplePDU.originalRetriesValue == simplePDU.retries) {
			temp=getMessageTag(simplePDU.version)+simplePDU.reqid;
            // The command byte plus 96 gives the index into cmdStr.
            StringBuffer sMes=new StringBuffer(SnmpUtils.getString("Sent Type:")).
                    append(" ").append(cmdStr[(simplePDU.command + 96)]).
                    append(temp).
                    append(" ").append(SnmpUtils.getString("to")).append(" \"").
                    append(address).append("\".\n").
                    append(SnmpUtils.getString("Sent Time:")).append(" ").append(getDate()).append("\n").
                    append(SnmpUtils.getString("Length of SNMP DATA:")).append(" ").append(sdata.length).
                    append("\n").append(SnmpUtils.getString("DATA")).
                    append("\n").append(printOctets(sdata,sdata.length));
            message=sMes.toString();
        } else {
           StringBuffer sM=new StringBuffer(SnmpUtils.getString("Timed out: Resent to ")).
                   append(" ").append(address).append(". ").append(SnmpUtils.getString(" Request ID")).
                   append(" : ").append(reqID).append("\n").append(SnmpUtils.getString("Sent Time:")).
                   append(" ").append(getDate());

            message=sM.toString();
        }
		if(SnmpAPI.isDebugLog(1))
            SnmpAPI.debugLogging("printBeforeSending","SnmpSess",message);
		 debugPrint(message,simplePDU.clientId,simplePDU.syncSendFlag);
	}


	/**
	 * Sync requests log through LogManager for client ids that have log clients; otherwise they go
	 * to the API's high-level debug print.
	 */
	private void debugSyncSend(String message, int clientId) {
            if(clientId != 0 && (LogManager.getLogClients() != null)) {
                LogManager.logMessage(message,clientId);
            } else {
		        SnmpAPI.debugPrintHigh(message);
            }
	}


	/**
	 * Async debug text goes to the client with this id or its LogManager log, else to every listed
	 * client, or to the API when there are no clients.
	 */
	private void debugAsyncSend(String message, int clientId) {
        if(clientId != 0) {
			SnmpClient client = (SnmpClient)snmpClients.get(new Integer(clientId));
			if(client != null) {
				client.debugPrint(message);
			} else if((LogManager.getLogClients() != null)) {
				LogManager.logMessage(message,clientId);
            }
		} else if(clients.size() > 0)
        {
            SnmpClient client = null;
            Enumeration e = clients.elements();
            while(e.hasMoreElements()) {
                client = (SnmpClient)e.nextElement();
                client.debugPrint(message);
            }
        }
        else {
		    SnmpAPI.debugPrintHigh(message);
		}
    }

	private void debugPrint(String message, int clientId, boolean isSync) {
		if(isSync)
            debugSyncSend(message,clientId);
        else
            debugAsyncSend(message,clientId);
	}



    /**
     * Copies request context into the reply so dispatch can find its callback client, client id,
     * sync flag and debug setting.
     */
    private void setParamsInResponsePDU(SnmpPDU pdu, SimplePDU s_pdu) {
        pdu.broadCast = s_pdu.broadCast;
		// Broadcast requests stay in requestList so that replies from other agents still match,
		// until monitorRequests expires them.
		if(!s_pdu.broadCast){
            deQ(requestList,s_pdu);
		}
	    pdu.callBackClient = s_pdu.caller;
        pdu.time_sent = s_pdu.time_sent;
	    pdu.clientID = s_pdu.clientId;
	    // Sets with a write community on version 0 or 1 requests make the reply validate against
	    // that community.
	    if((s_pdu.command == SnmpAPI.SET_REQ_MSG) && writeCommunity!=null && (s_pdu.version <= 1)) {
	        pdu.useWriteValidate = true;
	    }
		pdu.syncSendFlag = s_pdu.syncSendFlag;
		pdu.setDebug(s_pdu.debugEnabled);
    }

	/**
	 * Parses the raw bytes and links the reply to its pending request. The NullPointerExceptions
	 * it throws are caught by the receiver and make it drop the packet.
	 */
	private SnmpMessage getSnmpMessage(byte [] data,ProtocolOptions po) throws SnmpException, NullPointerException {
        Snmp3Message message = null;
		if(data == null) {
	    		String lmessage = SnmpUtils.getString("Data is null");
            if(SnmpAPI.isDebugLog(2))
                    SnmpAPI.debugLogging("getSnmpMsg","SnmpSess",lmessage);
           SnmpAPI.debugPrintHigh(lmessage);
		   throw new NullPointerException("");
	       } else
	{
		message =new Snmp3Message(data,po);
	}


	// With community authentication on, version 0 messages get security model 1 and version 1
	// messages get model 2, so processPacket can check them.
	if(message.msgVersion == 0 && API.commAuthFlag ) {
            message.setSecurityProvider(API.getSecurityProvider());
            message.setSecurityModel(1);
        } else if(message.msgVersion == 1 && API.commAuthFlag) {
            message.setSecurityProvider(API.getSecurityProvider());
            message.setSecurityModel(2);
        }
        message.pdu.time_received = System.currentTimeMillis();
        int reqID = message.pdu.requestID;
        // get the request PDU out and copy its parameters into the response
        SnmpPDU pdu = message.pdu;
        SimplePDU s_pdu = getRequest(reqID);

        // A reply with no matching pending request (none, already answered, or late) is dropped
        // when it is a GET response. Other unmatched messages, such as traps and requests,
        // continue.
        if(s_pdu != null) {
            setParamsInResponsePDU(pdu,s_pdu);
	    s_pdu = null;
	} else {
	    // responses without a pending request are dropped
	    if(pdu.command == SnmpAPI.GET_RSP_MSG)
	      throw new NullPointerException("");
	}

	return message;
	    }


        /**
         * Reads data directly from the Transport provider.
         */
    private void receiveFromTransportProvider() {

        // One buffer is reused for every read; non-SAS data is copied out of it before processing.
        byte [] data = new byte[packetBufferSize];
        UDPProtocolOptions newPO = null;
        UDPProtocolOptions po = null;
		// For UDP, one options object receives each packet's source and is given the session's
		// receive buffer size before each read.
		if(transportProvider instanceof UDPTransportImpl)
		{
			newPO = new UDPProtocolOptions();
			po = (UDPProtocolOptions)protocolOptions;
		}
        SnmpTransportPacket packet = new SnmpTransportPacket(newPO,data);
        boolean reopenPortFlag = false;
        while(true) {
            // Until a provider exists, the thread only yields.
            if(transportProvider == null) {
                java.lang.Thread.yield();
                continue;
            }

            // Each pass of the inner loop handles at most one packet and always breaks back to the
            // outer loop, which reads again.
            while(true) {
                boolean enteringRecvThread = SnmpAPI.isDebugLog(1);
                byte [] recvData = null;
                int len = 0;
                SnmpMessage message = null;
                SnmpPDU pdu = null;
                ProtocolOptions po1 = null;
                try {
                    if (newPO != null ) {
                        if(po != null) {
			    int bufferSize = po.getReceiveBufferSize();
            if(bufferSize > 0)
							newPO.setReceiveBufferSize(bufferSize);
		}
	    }
		   
            reopenPortFlag=false;
        
	    packet.setProtocolOptions(newPO);
            // Blocks until data arrives. The read fills the shared buffer and the packet's options
            // with the sender's details.
            len = transportProvider.read(packet);
		} catch(IOException ie) {
            // A SocketException, for example after close(), ends the thread for good. Other I/O
            // errors notify the connection listener and retry after socketDelay unless the session
            // is closing.
            if(ie instanceof SocketException) {
                return;
		    }

            if(connListener != null) {
                connListener.processConnectionDown(this, packet.getProtocolOptions());
            }
            if(closeSocket)  {
                String lmessage = SnmpAPI.i18n("Returning from the receiver thread.");
                if(enteringRecvThread) {
                    SnmpAPI.debugLogging("recvFromTransProv","SnmpSess",lmessage);
                }
                return;
            }
            sleepForThisTime(socketDelay);
            packet.setProtocolData(data);
                    // re-read after the error
                    continue;
                }
			// Checked after every read so that packets arriving during close() are not processed.
			if(closeSocket)  {
                String lmessage = SnmpAPI.i18n("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tReturning from the receiver thread.");
				if(SnmpAPI.isDebugLog(1)) {
					SnmpAPI.debugLogging("recvFromTransProv","SnmpSess",lmessage);
				}
				return;
		    }

                try {
			
		    // An empty read rearms the buffer and pauses 1 ms, so the loop does not spin.
		    if (len <= 0 ) {
                        packet.setProtocolData(data);
                        sleepForThisTime(1);
                        break;
                    }
                    if(sasFlag) {
			recvData = packet.getProtocolData();
		    } else {
             // Copies exactly len bytes, since the shared buffer is overwritten by the next read
             // while this message may still be queued.
             recvData = new byte[len];
             for(int i=0;i<recvData.length;i++) {
                            recvData[i] = data[i];
             }
			}
		    // The sender's address and port come from the read options, so replies and notices can
		    // name and reach the sender.
		    po1 = packet.getProtocolOptions();
			message = getSnmpMessage(recvData,po1);
			pdu = message.pdu;
			if(po1 instanceof UDPProtocolOptions) {
			    UDPProtocolOptions udpOptions = (UDPProtocolOptions)po1;
			    pdu.remoteAddress = udpOptions.getRemoteAddress();
			    pdu.remotePort = udpOptions.getRemotePort();
			    pdu.protocolOptions = udpOptions;
			} else if(po1 instanceof SASProtocolOptions) {
			    SASProtocolOptions sasOptions = (SASProtocolOptions)po1;
			    pdu.remoteHost = sasOptions.getRemoteHost();
			    pdu.remotePort = sasOptions.getRemotePort();
			    pdu.protocolOptions = sasOptions;
			} else if(po1 instanceof TcpProtocolOptionsImpl) {
			    TcpProtocolOptionsImpl tcpOptions = (TcpProtocolOptionsImpl)po1;
			    pdu.remoteHost = tcpOptions.getRemoteHost();
			    pdu.remotePort = tcpOptions.getRemotePort();
			    pdu.protocolOptions = tcpOptions;
			} else {
			    pdu.setProtocolOptions(po1);
			}
			// With the callback thread enabled, the PDU is queued there and processPacket runs on
			// that thread instead. No thread is created once the session is closing.
			if(CALLBACK_THREAD) {
			    if(snmpcallback == null) {
			        synchronized(this) {
			            if(closeSocket) {
			                return;
			            }
			            snmpcallback = new SnmpCallback(this);
			            snmpcallback.start();
			        }
			    }
			    snmpcallback.enQ(pdu);
			    break;
			}
			}catch(NullPointerException e) {
			    // Raised by getSnmpMessage for null data or unmatched GET responses; the packet is
			    // dropped silently.
			    break;
			} catch(SnmpException S1) {
                               // A scoped-data parse error is reported to every client as a
                               // decryption failure. The user name is the text after the last '='
                               // in the message.
                               if (S1.getMessage().startsWith(SnmpUtils.getString("Parse Header: Incorrect Scoped data"))) {
                                  String scop_data_err ="";
                                  scop_data_err = S1.getMessage();
                                  String UserName = scop_data_err.substring(scop_data_err.lastIndexOf("=")+1);
                                  Vector clients=getSnmpClients();
                                  for(int i=0;i<clients.size();i++)  {
                                    if (po1 instanceof UDPProtocolOptions) { 
                                       ((SnmpClient)clients.elementAt(i)).debugPrint("Decryption Failed :: RemoteHost :: "+((UDPProtocolOptions)po1).getRemoteHost()+" :: RemotePort :: "+((UDPProtocolOptions)po1).getRemotePort()+" : UserName = "+UserName);
                                   } else if(po1 instanceof SASProtocolOptions){
                                       ((SnmpClient)clients.elementAt(i)).debugPrint("Decryption Failed :: RemoteHost :: "+((SASProtocolOptions)po1).getRemoteHost()+" :: RemotePort :: "+((SASProtocolOptions)po1).getRemotePort()+" : UserName = "+UserName);
                                   } else if(po1 instanceof TcpProtocolOptionsImpl) {
                                       ((SnmpClient)clients.elementAt(i)).debugPrint("Decryption Failed :: RemoteHost :: "+((TcpProtocolOptionsImpl)po1).getRemoteHost()+" :: RemotePort :: "+((TcpProtocolOptionsImpl)po1).getRemotePort()+" : UserName = "+UserName);
                                   }
                                }
                         }
                        // A parse failure seen while closing ends the thread without logging the
                        // drop.
                        if(closeSocket) {
                            String messageee = SnmpAPI.i18n("Returning from the receiver thread.");
		                    if(SnmpAPI.isDebugLog(1)) {
				                SnmpAPI.debugLogging("recvFromTransProv","SnmpSess",messageee);
                            }
			                return;
			            }

                    StringBuffer fromSource = new StringBuffer();
                    ProtocolOptions pot = packet.getProtocolOptions();
                    if (pot!= null && pot instanceof UDPProtocolOptions) {
                        fromSource.append(" ").append(SnmpUtils.getString("received from")).append(" ");
                        fromSource.append(((UDPProtocolOptions)pot).getRemoteHost().toString());
                    } else if(pot != null && pot instanceof SASProtocolOptions) {
                        fromSource.append(" ").append(SnmpUtils.getString("received from")).append(" ");
                        fromSource.append(((SASProtocolOptions)pot).getRemoteHost().toString());
                    }
			    StringBuffer snmpMMessage= new StringBuffer(SnmpUtils.getString
                            ("Exception while constructing message")).append(" ").
                            append(SnmpAPI.i18n("after receiving PDU. Dropping this PDU")).
                            append(fromSource.toString()).append(". ").append(S1.getMessage());
                    String mmessage=snmpMMessage.toString();
                    if(SnmpAPI.isDebugLog(1))
                        SnmpAPI.debugLogging("recvFromTransProv","SnmpSess",mmessage);
                    SnmpAPI.debugPrintHigh(mmessage);

                    // Parse errors for an unknown version count as bad versions; all others count
                    // as ASN parse errors.
                    if (S1.getMessage().startsWith(SnmpUtils.getString("Parse Error: Wrong SNMP Version:"))) { 
                        if (group != null)
                            group.snmpInBadVersions++;
                    } else {
                    if (group != null)
                         group.snmpInASNParseErrs++;
                    }
			
			packet.setProtocolData(data);
			
                    break;
                }

                // Runs on the receiver thread when no callback thread is used, so a slow client
                // callback delays the next read.
                processPacket(pdu);
                break;
            }

        }
    }

    /**
     * Picks the provider class name: the configured name first, then the built-in UDP or SAS
     * class, then the first entry in the config resource. It then instantiates that class by
     * reflection.
     */
    private SnmpTransportProvider initTransportProvider() throws Exception {
        String protocolname = null;
	    String exmess=null;
        if(providerClassName != null && !providerClassName.equals("")) {
            protocolname = providerClassName;
    	}
        else if(protocol != TRANSPORT_PROVIDER && (protocolOptions instanceof UDPProtocolOptions ||
                                                           protocolOptions instanceof SASProtocolOptions)) {
            // sasFlag, set by open() or open(Applet) before this runs, decides between the SAS and
            // UDP classes.
            if(sasFlag) {
                protocolname = "ru.valrotro.snmp.snmp2.SASTransportImpl";
            } else {
                protocolname = "ru.valrotro.snmp.snmp2.UDPTransportImpl";
            }
        }
        else {

            // Used for TRANSPORT_PROVIDER, for TCP options and for sessions with no options. A
            // missing resource fails the open.
            URL urlStr =null;
            urlStr =
                getClass().getResource(transportProviderFileName);
            if(urlStr==null){
                StringBuffer  messageS =new StringBuffer(
                        SnmpUtils.getString("Unable to find TransportConfigFile")).
                        append(" ").append(transportProviderFileName);
                String messageE = messageS.toString();
                SnmpAPI.debugPrintHigh(messageE);
                throw new SnmpException(messageE);
            }
            try {
                BufferedReader bf=new BufferedReader(new InputStreamReader(urlStr.openStream()));
                String line = null;
                while(true) {
                    try {
                        line = bf.readLine();
                    } catch (Exception e) {
                        SnmpAPI.debugPrintHigh(SnmpUtils.getString("Cannot read file : ")+" "+transportProviderFileName);
                        throw new Exception(SnmpUtils.getString("Cannot read file : ")+" "+transportProviderFileName);
                    }
                    if(line == null)
                        break;
                    // The first line that is not blank and not a # comment gives the class name,
                    // which is its first token; further tokens and lines are ignored.
                    if(!((line.trim()).startsWith(" "))&&!((line.trim()).equals(""))&&!((line.trim()).startsWith("#"))) {
                        StringTokenizer st=new StringTokenizer(line);
                        protocolname =  st.nextToken();
                        break;
                    }
                }
            } catch (Exception exception) {
                SnmpAPI.debugPrintHigh(SnmpUtils.getString("Invalid File Name "));
                throw new Exception(SnmpUtils.getString("Invalid File Name "));
            }
       }
	   String transInstance = null;
       try {
		// The class needs a public no-argument constructor. Any failure, including a class that
		// does not implement SnmpTransportProvider, becomes one generic message.
		Class c = Class.forName(protocolname);
            SnmpTransportProvider transProv = (SnmpTransportProvider)c.newInstance();
		boolean levelFeature=SnmpAPI.isDebugLog(2);

        if(levelFeature){
                StringBuffer sMessage = new StringBuffer(SnmpAPI.i18n("TransportProvider instance is created :")).
                        append(protocolname);
                String debugmessage = sMessage.toString();
                SnmpAPI.debugLogging("initTransProv","SnmpSess",debugmessage);
            }
            return transProv;
        } catch(Exception ex) {
            throw new Exception(SnmpUtils.getString("Unable to create transportProvider."));
        }
    }

    /**
     * Also derives peername and remote_port from the options, preferring the host name over the
     * address. Null options reset the port to the SNMP default and clear the peer.
     */
    public void setProtocolOptions(ProtocolOptions po) {
	    protocolOptions = po;
    	if(po == null) {
            peername = null;
            remote_port = API.SNMP_PORT;
		} else if(po instanceof UDPProtocolOptions) {
		    UDPProtocolOptions uPO = (UDPProtocolOptions)po;
		    if(uPO.remoteHost == null) {
				peername = (uPO.remoteAddress == null)?null:uPO.remoteAddress.getHostAddress();
			    } else {
				peername = uPO.remoteHost;
			}
				remote_port = uPO.getRemotePort();
		} else if(po instanceof TcpProtocolOptionsImpl) {
            TcpProtocolOptionsImpl tPO = (TcpProtocolOptionsImpl)po;
            if(tPO.remoteHost == null) {
                peername = (tPO.remoteAddress == null )?null:tPO.remoteAddress.getHostAddress();
            } else {
                peername = tPO.remoteHost;
            }
            remote_port = tPO.getRemotePort();
        }else if(po instanceof SASProtocolOptions) {
            peername = ((SASProtocolOptions)po).getRemoteHost();
                remote_port = ((SASProtocolOptions)po).getRemotePort();
    }
    }

	public ProtocolOptions getProtocolOptions() {
        return protocolOptions;
    }
	/**
	 * Return the current protocol
	 * @return implementation of one of IP or TRANSPORT_PROVIDER
	 */
	public int getProtocol() {
	    return protocol;
	}    

    public void setConnectionListener(ConnectionListener cl) {
        this.connListener = cl;
    }

    public void removeConnectionListener() {
        this.connListener = null;
    }

    public ConnectionListener getConnectionListener() {
        return this.connListener;
    }

    public boolean isSessionEstablished() {
        return this.isSessionEstablished;
    }

	/** 
     * This method sends a Notification to the configured Targets.
     * It returns a vector of SnmpPDU objects which corresponds to the 
     * Response for the InformRequests. It returns null in case of SNMPv1
     * 
     * Note : Users should set the debug flag in the "PDU object" to retrieve debugging 
     * information related to this request
     * To retrieve the debugging information,
     *  STDOUT :: pdu.setDebug(true);
     *  CALLBACK METHOD :: To enable console log through a Client define the
     *  method ".debugPrint" in the class which implements
     *  the "SnmpClient" interface by using the following statements. Your Panel/Frame/Applet
     *  should implement the "SnmpClient" interface.
     * >public void debugPrint(String str.)
     * >{ 
     *        System.out.println(str);
     * >}
     * @param pdu Object
     */
     public Vector sendNotification(SnmpPDU pdu) throws SnmpException {
         // Works only when the API has notification filtering on; that module does the sending and
         // collects any inform responses.
         if(API.isNotificationFiltering()) {
            return API.notifyModule.sendNotification(this,pdu);
         }
         else {
             String emessage=SnmpUtils.getString("Notification filtering has not been enabled in SnmpAPI");
             if(SnmpAPI.isDebugLog(1))
                SnmpAPI.debugLogging("sendNotification","SnmpSess",emessage);
             throw new SnmpException(emessage);
         }

    }
	 /**
	  * A positive time routes later sends through a PacketSender, created once. Zero or less
	  * closes it and returns to direct writes.
	  */
	 public void setTimeToWait(int terminateAfterTimeMs) {
		if(terminateAfterTimeMs <= 0) {
            waitTime = 0;
            if(packetSender != null)
            {
                packetSender.close();
                packetSender = null;
            }
		} else {
	    		if(packetSender == null)
                    packetSender = new PacketSender(transportProvider,requestList,clients,snmpClients,timeoutPolicy,dateFormat);
	    	waitTime = terminateAfterTimeMs;	
	    }
	}
	    public int getTimeToWait() {
        return waitTime;
    }

	// traps (-92, -89) are not queued as responses
	private void putInResponseQueue(SnmpPDU pdu) {
            if(pdu.getCommand() != SnmpAPI.TRP_REQ_MSG && pdu.getCommand() != SnmpAPI.TRP2_REQ_MSG) {
                enQ(responseList,pdu);
            }
	}


	/**
	 * Rewrites the request id and the version 3 message id to carry the SAS client id. requestID
	 * ends up equal to the message id, which then matches the reply.
	 */
	private void setUniqueRequestID(SnmpPDU pdu)  {
		int clientID = sasclient.getClientID();
		pdu.reqid = getNewReqID(clientID,pdu.reqid);
		pdu.requestID = pdu.reqid;
		int msgID = getNewReqID(clientID,((Snmp3Message)pdu.getMsg()).getMsgID());
		((Snmp3Message)pdu.getMsg()).setMsgID(msgID);
        pdu.requestID = msgID;
	}

	/**
	 * Puts the client id in the upper 16 bits and msgID % 65535 in the lower ones, with 0 turned
	 * into 1. For example, client 3 with msgID 70000 gives 196608 | 4465 = 201073.
	 */
	private int getNewReqID(int client, int msgID) {
		int ret;
		int seqNo = 0;
		client = client<<16;
		seqNo = msgID%65535;
		if(seqNo == 0) {
			seqNo = 1;
		}
		ret = client|seqNo;
		return ret;
	}

    public Vector getFailedInformRequest() {
        if(API.isNotificationFiltering()) {
            return API.notifyModule.getFailedInformRequest();
        }
        return null;
    }

    public Vector getInformResponsePDU() {
        if(API.isNotificationFiltering()){
            return API.notifyModule.getInformResponsePDUList();
        }
        return null;
    }

    /**
     * Returns the vector containing the SnmpClient objects
     * which are added to this session.
    */
    public Vector getSnmpClients() {
        return clients;
    }

    /**
     * Returns the number of clients added to this session.
    */
    public int getSnmpClientsSize() {
        return clients.size();
    }

    /**
     * Returns the SnmpClient objects keyed by their ids
     * which are added to this session.
    */
    public Hashtable getSnmpClientsWithID() {
        return snmpClients;
    }

    /**
     * Adds the client to the clients Vector of this session.
    */
    public void addSnmpClient(SnmpClient client) {
        if (client != null) {
              clients.addElement(client);
        }
    }

    /**
     * Synchronized so concurrent adds never get the same id. A null client is not stored and gets
     * 0, which dispatch treats as "no client".
     */
    public synchronized int addSnmpClientWithID(SnmpClient client) {
        int mid = 0;
        if (client != null) {
            mid = id++;
            snmpClients.put(new Integer(mid),client);
        }
        return mid;
    }

    /**
     * Removes the client from the clients Vector of this session.
    */
    public void removeSnmpClient(SnmpClient client) {
        if (client != null) {
            clients.removeElement(client);
        }
    }

    public void removeAllSnmpClients() {
        clients.removeAllElements();
    }

    /**
     * Removes the client from the snmpClients Hashtable of this session with id as the
     * integer value that is returned while adding the client.
    */
    public void removeSnmpClientWithID(int mid) {
        // Only ids from addSnmpClientWithID apply. Clients added with addSnmpClient stay listed.
        Object inetObj =  null;
        inetObj = snmpClients.remove(new Integer(mid));
    }

    public void setProtocol(int protocol) {
	this.protocol = protocol;
    }

    /**
     * When true, a received inform is answered with a response PDU after the first client callback
     * that accepts it.
     */
    boolean autoInformResponse = true;
    /**
     * Sets whether a response is sent automatically for a received
     * InformRequest. If set to "false", no response is sent for it.
    */
    public void setAutoInformResponse(boolean autoResPDU) {
        autoInformResponse = autoResPDU;
    }

    /**
     * Returns whether a response is sent automatically for a received
     * InformRequest.
    */
    public boolean isSetAutoInformResponse() {
        return autoInformResponse;
    }
    /**
     * Session options, shared with PDUs that have no options of their own. open() may replace null
     * with default UDP options.
     */
    ProtocolOptions protocolOptions = null;
}
