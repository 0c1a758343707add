/*
 * Client side of a request/response link to an SAS server, carried either over a pluggable TCP
 * transport or as HTTP posts to a servlet path beside the applet's code base. Requests go out as
 * 4-byte big-endian type codes followed by payload. A background thread started by start() runs
 * receive(), which reads incoming frames and hands each to its waiting caller through shared
 * fields: a reply vector keyed by request ID for database calls, flag and buffer pairs for
 * clientCall and userSyncSend, and the addr/host pair for lookups. Synchronous callers poll those
 * fields with short sleeps until data arrives or a timeout passes, while server-pushed messages go
 * to Observable observers. After a transport failure, receive() reconnects or gives up according
 * to the applet's CONNECTION_STATUS parameter, and close() ends that cycle.
 */
package ru.valrotro.snmp.snmp2;

import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Properties;
import java.util.Vector;

import ru.valrotro.common.transport.SessionTransportProvider;
import ru.valrotro.common.transport.TcpClientTransportImpl;
import ru.valrotro.common.transport.TransportException;
import ru.valrotro.common.transport.TransportProvider;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * run() is the body of the receiver thread, and the Observable side delivers SAS_ASYNC_RESPONSE
 * payloads to registered observers as raw byte arrays.
 */
public class SASClient
  extends Observable
  implements Serializable, Runnable {
  
  /**
   * Values of the CONNECTION_STATUS applet parameter that receive() reads after a transport
   * failure: "0" reconnects at once, "1" waits until the value changes, and "2" stops reconnection
   * attempts.
   */
  static final String ZERO = "0",
    ONE = "1",
    TWO = "2";
  
  static final String STATUS = "CONNECTION_STATUS";
  /**
   * Length in milliseconds of the window in which receive() keeps polling CONNECTION_STATUS after
   * a failure; with 10000 the deadline is 10 seconds after the error.
   */
  static final int TIME = 10000;
  /**
   * url, props and msg are reassigned by HTTP-mode requests, so they hold only the most recent
   * request's values.
   */
  URL url = null;
  Properties props = null;
  ServletCommunication msg = null;
  public static final int    TCP_PROTOCOL = 1;
  public static final int    HTTP_PROTOCOL = 2;
  /**
   * Fixed by the constructor; the send, trap, file and directory methods branch on it and send
   * nothing for any other value.
   */
  int protocol = TCP_PROTOCOL;
  Applet app = null;
  private boolean debug = false;            //Prints the debug information.
  private HttpListenerImpl httpListener = null;
  /**
   * Static, so every HTTP-mode instance in the JVM shares the one HttpCommunication created by the
   * first such instance; each instance registers its own listener on it.
   */
  private static HttpCommunication httpCommunication = null;
  /**
   * Set by connectDB after a reply that raised no exception, and cleared at the end of a closeDB
   * that raised none.
   */
  private boolean dbConnected = false;
  private int local_port;
  /**
   * Replies to database requests; the receive thread adds them and getResponse removes each one
   * when the caller with the matching request ID polls.
   */
  private Vector responses = new Vector();
  /**
   * Milliseconds a database call waits for its reply before throwing SQLException; the default is
   * 2000 and setTimeout changes it.
   */
  private int timeOut = 2000;
  /**
   * Static counter shared by all instances; each database request sends the current value and
   * increments it, and the reply is matched against the value that was sent.
   */
  static int reqID = 1;
  /**
   * Static flag shared by all instances, exposed through isFileReadWrite and setFileReadWrite.
   */
  static boolean fileWrite = true;
  /**
   * Set after a successful connection and cleared by close(), by a failed getTCPSocketConnection
   * and by receive() on a transport error; request methods check it before writing.
   */
  boolean connected = false;
  /**
   * Session returned by provider.open(); each reconnect replaces it, so requests made after a
   * reconnect write to the new session.
   */
  SessionTransportProvider sock = null;
  
 
  /**
   * -1 is also the idle value of user_req_type and counts as known in isKnownSASType, so it cannot
   * be used as a user type.
   */
  static final int SAS_INVALID_TYPE   = -1;
  // Create and accept new connections.
  static final int SAS_OPEN           = 1;
  // User requests information from a remote host. The user buffer is sent.
  static final int SAS_SEND           = 2;
  // User is notified that requested data follows. The remote host and user
  // buffer is sent.
  static final int SAS_RECEIVED       = 3;
  // User requests a close -internal / external
  static final int SAS_CLOSE          = 4;
  // User requests that data be save to a file.
  static final int SAS_SAVE           = 5;
  // SAS notifies the user that an error has occurred.
  static final int SAS_ERROR          = 6;
  static final int SAS_APPEND         = 7;
  static final int SAS_DELETE_FILE    = 8;
  static final int SAS_CREATE_DIR     = 9;
  static final int SAS_DELETE_DIR     = 10;
  // User requests a clientRequest() call.
  static final int SAS_CLIENT_CALL    = 11;
  // SAS notifies the user that a clientRequest() call was performed.
  static final int SAS_CLIENT_RESPONSE = 12;
  // User sends an alive message.
  static final int SAS_ALIVE          = 13;
  // User requests traps on specified port.
  static final int SAS_TRAP_REQUEST   = 14;
  // Gateway only: Resolve host name to address.
  static final int SAS_NAME_LOOKUP    = 15;
  // Gateway only: Resolve address to host name.
  static final int SAS_ADDRESS_LOOKUP = 16;
  // This message is used when the SAS server wakeup the client asynchronously.
  // For example: When SAS server receives a trap term u_event(), it sends
  // an asynchronous message to the appropriate client.
  static final int SAS_ASYNC_RESPONSE = 17;
  /**
   * Database request types; replies come back under the same type code and are parsed by
   * SASResponseMsg into an ID that the waiting caller matches.
   */
  static final int    SAS_DB_CONNECT         =18;
  static final int    SAS_DB_CLOSE           =19;
  static final int    SAS_DB_QUERY           =20;
  static final int    SAS_DB_UPDATE          =21;
  /**
   * Values of SASResponseMsg.state; this class tests only SAS_DB_FAILURE.
   */
  static final int    SAS_DB_FAILURE         =100;
  static final int    SAS_DB_SUCCESS         =101;
  /**
   * Highest built-in SAS type; isKnownSASType treats 1 through 21 as reserved, so user types for
   * userSyncSend must lie outside that range.
   */
  static final int    SAS_VALID_TYPES         = 21;
  // Starting number for HTTP Mode
  static final int HTTP_OPEN            = 31;
  // User requests information from a remote host. The user buffer is sent.
  static final int HTTP_SEND            = 32;
  // User is notified that requested data follows. The remote host and user
  // buffer is sent.
  static final int HTTP_RECEIVED        = 33;
  // User requests a close -internal / external
  static final int HTTP_CLOSE           = 34;
  // User requests that data be save to a file.
  static final int HTTP_SAVE            = 35;
  // SAS notifies the user that an error has occurred.
  static final int HTTP_ERROR           = 36;
  /**
   * HTTP types mirror the SAS types offset by 30, e.g. SAS_APPEND 7 becomes HTTP_APPEND 37; they
   * are sent as the "request" property of servlet posts.
   */
  static final int HTTP_APPEND          = 37;
  static final int HTTP_DELETE_FILE     = 38;
  static final int HTTP_CREATE_DIR      = 39;
  static final int HTTP_DELETE_DIR      = 40;
  // User requests a clientRequest() call.
  static final int HTTP_CLIENT_CALL     = 41;
  // SAS notifies the user that a clientRequest() call was performed.
  static final int HTTP_CLIENT_RESPONSE = 42;
  // User sends an alive message.
  static final int HTTP_ALIVE           = 43;
  // User requests traps on specified port.
  static final int HTTP_TRAP_REQUEST    = 44;
  // Gateway only: Resolve host name to address.
  static final int HTTP_NAME_LOOKUP     = 45;
  // Gateway only: Resolve address to host name.
  static final int HTTP_ADDRESS_LOOKUP  = 46;
  // This message is used when the SAS server wakeup the client asynchronously.
  // For example: When SAS server receives a trap term u_event(), it sends
  // an asynchronous message to the appropriate client.
  static final int HTTP_ASYNC_RESPONSE  = 47;
  static final int HTTP_GETCLIENTID     = 48;
  
  /**
   * port, remoteHost and data hold the last packet delivered by receive(), taken from a
   * SAS_RECEIVED frame or an HTTP packet; in HTTP mode the constructor also puts the code base
   * port in port.
   */
  int         port, len;
  byte[] data;
  String remoteHost, remoteHostName;
  /**
   * Receiver thread created by start(); stop() nulls it so that a later start() can create a new
   * one.
   */
  private Thread sasClientThread = null;
  /**
   * Rendezvous for host lookups: the requester sets one field to mark a pending request, receive()
   * fills both from the server's reply, and the requester clears both. receive() discards a lookup
   * reply when the field its request type checks is null.
   */
  private String addr, host;
  /**
   * Set by close() before the socket is shut, so the receive thread reports "Socket terminated"
   * instead of trying to reconnect.
   */
  boolean closeSocket = false;
  /**
   * clientCall clears gotResponse, and receive() sets it after storing a SAS_CLIENT_RESPONSE
   * payload in callData; it starts true, meaning no call is pending.
   */
  boolean gotResponse = true;
  byte[] callData;
  /**
   * Seconds that clientCall and userSyncSend wait; their loops sleep 50 ms, so 20 passes make one
   * second and 60 * 20 = 1200 make about a minute.
   */
  int CALL_TIMEOUT = 60;
  /**
   * userSyncSend's handshake: user_req_type names the reply type that receive() should route into
   * userRcvData, and gotUserResponse signals arrival; -1 means no user request is pending.
   */
  boolean gotUserResponse = false;
  byte[] userRcvData;
  int user_req_type = -1;
  /**
   * Chosen by setTransportProvider from the TRANSPORT_PROVIDER applet parameter; it is what opens
   * sock.
   */
  TransportProvider provider = null;
  
  /**
     Creates a new instance of SASClient for the given applet using TCP.
     */
  public SASClient(Applet app, boolean debug)
    throws SnmpException {
    this(app, debug, TCP_PROTOCOL);
  }
  
  /**
     Creates a new instance of SASClient for the given applet, using
     specified protocol.
     */
  public SASClient(Applet app, boolean debug, int protocol)
    throws SnmpException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debugBuf = new StringBuffer(SnmpAPI.i18n("debug")).append(" : ").append(
          "" + debug).append(" ").append("" + protocol).append(
          " : ").append("" + protocol);
      String debugMessage = debugBuf.toString();
      SnmpAPI.debugLogging("SASClient()", "SASClient", debugMessage);
    }
    this.app      = app;
    this.protocol = protocol;
    try {
      // TCP mode connects at once; getTCPSocketConnection also sets connected, and its failure
      // throws SnmpException, which the catch below rewraps.
      if (protocol == TCP_PROTOCOL) {
        getTCPSocketConnection();
      }
      else if (protocol == HTTP_PROTOCOL) {
        StringBuffer componentName = null;
        URL tempURL =  null;
        try {
          tempURL = new URL(app.getCodeBase(), "../servlet/SnmpGateway");
        }
        catch (Exception e) {
          throw new SnmpException("Unable to get the URL.");
        }
        // Created only once per JVM, so later HTTP clients reuse the first URL even if their own
        // code base differs.
        if (httpCommunication == null) {
          httpCommunication =  new HttpCommunication(tempURL);
        }
        // The listener ties HTTP replies back to this instance; waitUntilNotification reads
        // packets from it.
        httpListener = new HttpListenerImpl(this);
        httpCommunication.registerHttpListener(httpListener);
        // URL.getPort() returns -1 when the code base names no port, and 8080 is used in that
        // case.
        port = app.getCodeBase().getPort();
        if (port == -1) {
          port = 8080;
        }
      }
    }
    catch (Exception e) {
      // Every failure, including the SnmpException raised above, is logged and rethrown as an
      // SnmpException with the connection error text, so callers see one exception type.
      StringBuffer err = new StringBuffer(SnmpUtils.getString(
          "Error: Connecting to Applet Host")).append(" : ").append(e.getMessage());
      String errors = err.toString();
      SnmpAPI.logErrorMessage(errors);
      if (debugLogging) {
        SnmpAPI.debugLogging("SASClient()", "SASClient", errors);
      }
      throw new SnmpException(errors);
    }
    // Reached only when nothing was thrown; for TCP it repeats what getTCPSocketConnection already
    // set.
    connected = true;
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("SASClient()", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      StringBuffer debugBuf = new StringBuffer(SnmpAPI.i18n("Connected at Port")).append(" : ").append("" + port);
      String debugMessage = debugBuf.toString();
      SnmpAPI.debugLogging("SASClient()", "SASClient", debugMessage);
    }
  }
  
  /**
     Sets the timeout for receiving a response from the SASServer when performing
     a database request.
     This is a per request timeout value. If timeout is exceeded, an SQLException
     is thrown.
     @param timeout  Milliseconds to wait for a response.
     */
  public void setTimeout(int timeout) {
    // Zero or a negative value makes a database call give up after its first 5 ms poll unless the
    // reply is already queued.
    timeOut = timeout;
  }
  
  /** API to check SAS requests read/write by File */ 
  public static boolean isFileReadWrite() {
    return fileWrite;
  }
  
  /** API to set SAS requests read/write by File
  @param fileWrite true to read and write files in SAS server by File.
  */ 
  public static void setFileReadWrite(boolean fileWrite) {
    SASClient.fileWrite =  fileWrite;
  }
  
  /**
     Indicates whether the socket connection to the SAS server is valid.
     If connection has terminated, this will return false.
     @return boolean indicating validity of socket to SAS server.
     */
  public boolean isConnected() {
    return connected;
  }
  
  /**
     Checks to see if a sasType is a known type. This method is used
     internally by the userSyncSend() method to ensure
     the user does not define a type less than SAS_VALID_TYPES.
     @param int sasType
     @return boolean True if sasType is valid.
     */
  public boolean isKnownSASType( int sasType ) {
    // Known types are -1 and 1 through 21; for example 22 or 31 returns false and is accepted by
    // userSyncSend, and so are 0 and values below -1.
    boolean known = false;
    if(sasType >= SAS_OPEN && sasType <= SAS_VALID_TYPES )
      known = true;
    else if(sasType == SAS_INVALID_TYPE)
      known = true;
    return known;
  }
  
  
  /**
     Returns the maximum known sasType. This implementation returns
     SAS_VALID_TYPES which is 21.
     Note: All user defined SAS types must be of type > SAS_VALID_TYPES.
     @return int SAS_VALID_TYPES
     @see #isKnownSASType
     @see #userSyncSend
     */
  public int getMaxSasTypes() {
    return SAS_VALID_TYPES;
  }
  
  void open(int localPort) {
    // Opening with no command line sends a zero argument count.
    open(localPort, (String[])null);
  }
  
  /**
   * Registers localPort with the server over TCP as SAS_OPEN, then the port, the argument count
   * and each argument. It does nothing when not connected or in HTTP mode, and write errors are
   * only logged.
   */
  void open(int localPort, String[] cmdLine) {
    if(connected) {
      // Saved before any write so that receive() can reopen the same port after reconnecting.
      local_port = localPort;
      if(protocol == TCP_PROTOCOL) {
        try {
          byte[] data = null;
          // Each int goes out as its own 4-byte big-endian write, e.g. SAS_OPEN 1 is {0,0,0,1}.
          data = convertIntToByteArray(SAS_OPEN);
          int ret = sock.write(data, data.length);
          data = null;
          data = convertIntToByteArray(localPort);
          sock.write(data, data.length);
          data = null;
          // send the cmd line size
          int cmdLineSize = 0;
          if(cmdLine != null){
            cmdLineSize = cmdLine.length;
            // send the cmdline size
            data = convertIntToByteArray(cmdLineSize);
            sock.write(data, data.length);
            // send the cmdline data
            data = null;
            // Arguments are written one per write call in the platform default encoding, with no
            // length written before each; the count sent first tells the server how many follow.
            for(int i=0; i < cmdLineSize; i++ ) {
              data = cmdLine[i].getBytes();
              sock.write(data, data.length);
              data = null;
            }
          }
          else {
            // send zero size
            data = convertIntToByteArray(cmdLineSize);
            sock.write(data, data.length);
            data = null;
          }
        }
        catch (Exception e) {
          // Errors are logged, not thrown, so a caller cannot tell whether the open reached the
          // server.
          String msg = SnmpUtils.getString("Error opening socket at applet host.");
          if( SnmpAPI.isDebugLog(2) ) {
            SnmpAPI.debugLogging("open","SASClient",msg);
          }
          if(debug) {
            SnmpAPI.logErrorMessage(msg);
          }
        }
      }
    }
  }
  
  /**
     Requests traps on the specified port.
     @param int requestedPort
     */
  public synchronized void reqTraps(int requestedPort) throws IOException,
    TransportException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("port")).append(
          " : ").append(requestedPort).append(" ").append("protocol").append(" ").append("" +
          protocol);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("reqTraps", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("reqTraps", "SASClient", msg);
      }
      throw(new IOException(msg));
    }
    // The TCP request is two 4-byte writes: SAS_TRAP_REQUEST 14, then the port.
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      byte[] data = null;
      data = convertIntToByteArray(SAS_TRAP_REQUEST);
      sock.write(data, data.length);
      data = null;
      data = convertIntToByteArray(requestedPort);
      sock.write(data, data.length);
      data = null;
      msg  = null;
    }
    else if (protocol == HTTP_PROTOCOL) {
      // After posting, the listener is registered under the requested port and
      // deRegisterHttpListener is then called for it; any exception in these steps is swallowed,
      // so the method returns normally even if the post failed.
      Properties props = new Properties();
      props.put("request", "" + HTTP_TRAP_REQUEST);
      props.put("port",requestedPort + "");
      try {
        httpCommunication.send(props);
        httpCommunication.registerHttpListener(requestedPort,
            httpListener);
        httpCommunication.deRegisterHttpListener(httpListener);
      }
      catch (Exception e) {
      }
    }
    if (performanceLogging) {
      long endTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("reqTraps", "SASClient", endTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("reqTraps", "SASClient", debug);
    }
  }
  
  synchronized void send(String remoteHost, int port,
      byte[] data) throws IOException, TransportException {
    // Sends with timeout 0, which only reaches the HTTP path, as timeoutmillis=0.
    send(remoteHost, port, data, 0L);
  }
  
  /**
     Sends data buffer to the specified host / port.
     @param String remoteHost
     @param int port
     @param byte[] buffer
     */
  synchronized void send(String remoteHost, int port,
      byte[] data, long timeOut) throws IOException, TransportException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(2);
    boolean debugLogging = SnmpAPI.isDebugLog(2);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("host")).append(
          " : ").append(remoteHost).append(SnmpAPI.i18n("port")).append(" : ").append(
          "" + port);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("send", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("send", "SASClient", msg);
      }
      throw(new IOException(msg));
    }
    // The TCP frame is coalesced into one write: type 2, host length, host bytes, port, then the
    // payload with no length, the same layout receive() parses for SAS_RECEIVED. For example, host
    // "h1" with 5 data bytes gives 4+4+2+4+5 = 19 bytes.
    if (protocol == TCP_PROTOCOL) {
      Vector vector = new Vector();
      byte[] data1 = null;
      
      data1 = remoteHost.getBytes();
      vector.addElement(convertIntToByteArray(SAS_SEND));
      vector.addElement(convertIntToByteArray(data1.length));
      // send the remote host address
      vector.addElement(data1);
      data1 = null;
      // send port number
      vector.addElement(convertIntToByteArray(port));
      // send data
      
      vector.addElement(data);
      byte[] buf = getData(vector);
      sock.write(buf, buf.length);
    }
    else if (protocol == HTTP_PROTOCOL) {
      url = new URL(app.getCodeBase(),"../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", ""+ HTTP_SEND);
      props.put("hostname",remoteHost);
      props.put("port",port + "");
      // The timeOut parameter, not the field, is used here and only here.
      props.put("timeoutmillis",timeOut + "");
      // The payload is hex-encoded by getByteString, so "length" is twice the byte count, e.g. 3
      // bytes give length 6.
      String writeData = getByteString(data,0,data.length);
      props.put("length",writeData.length() + "");
      props.put("data",writeData);
      try {
        // Errors from the post are swallowed.
        httpCommunication.send(props);
      }
      catch (Exception e) {
      }
    }
    if(performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("send", "SASClient", tempTime - currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("send", "SASClient", debug);
    }
  }
  
  /**
     Writes data specified in buffer to file on remote server.
     Will overwrite the file if it already exists.
     @param String filename
     @param byte[] buffer
     */
  public synchronized void saveFile(String fileName, byte[] data)
    throws TransportException, IOException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("file")).append(
          " : ").append(fileName);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("saveFile", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("saveFile", "SASClient", msg);
      }
      throw(new IOException(msg));
    }
    // The TCP request is three separate writes with no length fields: SAS_SAVE 5, the file name
    // bytes, then the data.
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      byte[] buf = convertIntToByteArray(SAS_SAVE);
      sock.write(buf, buf.length);
      buf = null;
      // send filename
      buf = fileName.getBytes();
      sock.write(buf, buf.length);
      buf    = null;
      msg    = null;
      int dataLen = data.length;
      int ret = sock.write(data, dataLen);
    }
    else if (protocol == HTTP_PROTOCOL) {
      url = new URL(app.getCodeBase(),"../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", "" + HTTP_SAVE);
      // The name is placed under HTTPUsers and made absolute against this JVM's working directory,
      // e.g. "a.txt" becomes <cwd>/HTTPUsers/a.txt, and that absolute path is what the servlet
      // receives.
      File file = new File("HTTPUsers" + File.separator + fileName);
      fileName = file.getAbsolutePath();
      props.put("filename",fileName);
      props.put("length",data.length + "");
      // Unlike send(), the data travels as text decoded with the platform default charset, and
      // "length" is the byte count, not the text length.
      props.put("data",new String(data));
      // A new ServletCommunication is built for each request; the response stream is closed
      // without being read, and any failure surfaces as IOException.
      msg = new ServletCommunication(url);
      try {
        msg.sendPostMessage(props).close();
      }
      catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("saveFile", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("saveFile", "SASClient", debug);
    }
  }
  
  
  /**
     Appends data specified in buffer to file on remote server.
     Will create the file if it does not already exist.
     @param String filename
     @param byte[] buffer
     */
  public void appendFile(String fileName, byte[] data)
    throws TransportException, IOException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
        currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("file")).append(" : ").append(fileName);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("appendFile", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (SnmpAPI.isDebugLog(1)) {
        SnmpAPI.debugLogging("appendFile", "SASClient", msg);
      }
      throw( new IOException(msg));
    }
    // Same three-write TCP layout as saveFile, with SAS_APPEND 7 as the type.
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      byte[] buf = convertIntToByteArray(SAS_APPEND);
      sock.write(buf, buf.length);
      buf = null;
      buf = fileName.getBytes();
      sock.write(buf, buf.length);
      buf    = null;
      msg    = null;
      int dataLen = data.length;
      int ret = sock.write(data, dataLen);
    }
    else if (protocol == HTTP_PROTOCOL) {
      // Same HTTPUsers path and text encoding as saveFile.
      url = new URL(app.getCodeBase(),"../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", "" + HTTP_APPEND);
      File file = new File("HTTPUsers" + File.separator + fileName);
      props.put("filename",file.getAbsolutePath());
      props.put("length",data.length + "");
      props.put("data",new String(data));
      msg = new ServletCommunication(url);
      try {
        msg.sendPostMessage(props).close();
      }
      catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("appendFile", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("appendFile", "SASClient", debug);
    }
  }
  
  private SASResponseMsg getResponse(int rid) {
    // Linear scan of the replies queued by the receive thread; the first one with ID rid is
    // removed and returned, so each reply is handed out once. A null return means it has not
    // arrived yet, which the database methods treat as a reason to keep waiting.
    int size = responses.size();
    for(int i = 0; i < size; i++) {
      SASResponseMsg ret = (SASResponseMsg)responses.elementAt(i);
      if(ret.ID == rid) {
        responses.removeElement(ret);
        return ret;
      }
    }
    return null;
  }
  
  private void addResponse(SASResponseMsg ret) {
    // Called from the receive thread; Vector's own locking lets this run while a database call
    // holds this object's lock and polls.
    responses.addElement(ret);
  }
  
  /**
     Connects to SQL Database
     @param String driver The database driver class
     @param java.lang.String url  JDBC url to the database
     @param java.lang.String user Database user name
     @param java.lang.String password Database password
     */
  public synchronized void connectDB(String driver, String url, String
      user, String password) throws SQLException, java.lang.ClassNotFoundException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("driver")).append(
          driver).append(" ").append(SnmpAPI.i18n("url")).append(" ").append(
          url).append(" ").append(SnmpAPI.i18n("user")).append(user);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("connectDB", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("connectDB", "SASClient", msg);
      }
      throw(new SQLException());
    }
    // Frame layout: type 18 and the request ID, then driver, URL, user and password, each as a
    // 4-byte length followed by its bytes; e.g. driver "a.B" adds {0,0,0,3} and 3 bytes.
    Vector vector = new Vector();
    int req;
    byte[] len  = convertIntToByteArray(SAS_DB_CONNECT);
    vector.addElement(len);
    // req keeps the ID actually sent, and reqID++ advances the shared counter for the next
    // request.
    req = reqID;
    len = convertIntToByteArray(reqID++);
    vector.addElement(len);
    
    byte[] buf = driver.getBytes();
    len        = convertIntToByteArray(buf.length);
    vector.addElement(len);
    vector.addElement(buf);
    buf = null;
    len = null;
    buf = url.getBytes();
    len = convertIntToByteArray(buf.length);
    vector.addElement(len);
    vector.addElement(buf);
    buf = null;
    len = null;
    // A null user or password is sent as four zero bytes, the same frame as a zero length with no
    // data, so null and an empty string look identical on the wire.
    if (user == null) {
      byte[] b = new byte[4];
      vector.addElement(b);
    }
    else {
      buf = user.getBytes();
      len = convertIntToByteArray(buf.length);
      vector.addElement(len);
      vector.addElement(buf);
      buf = null;
    }
    
    len = null;
    if (password == null)
    {
    byte[] b = new byte[4];
    vector.addElement(b);
    }
    else
    {
    buf = password.getBytes();
    len = convertIntToByteArray(buf.length);
    vector.addElement(len);
    vector.addElement(buf);
    buf = null;
    len = null;
    }
      
    // All parts are coalesced so that the request goes out in one write.
    buf = getData(vector);
    long requestTime = System.currentTimeMillis();
    int bufLen = buf.length;
    int written = 0;
    try {
      // A nonzero return from write counts as failure; that SQLException is caught by the catch
      // below and rethrown with the same text, as is any transport error.
      written = sock.write(buf, bufLen);
      if(written != 0) {
        String errMsg = SnmpUtils.getString("Unable to write to socket");
        if (debugLogging) {
          SnmpAPI.debugLogging("connectDB", "SASClient", errMsg);
        }
        throw(new SQLException(errMsg));
      }
    }
    catch(Exception e) {
      String errMsg = SnmpUtils.getString("Unable to write to socket");
      if (debugLogging) {
        SnmpAPI.debugLogging("connectDB", "SASClient", errMsg);
      }
      throw(new SQLException(errMsg));
    }
    
    // Replies arrive only through the receive thread. This loop checks every 5 ms and gives up
    // once more than timeOut ms have passed since just before the write, so the default 2000 gives
    // about 400 checks.
    SASResponseMsg ret = null;
    while((ret = getResponse(req)) == null) {
      try{
        Thread.sleep((long)5);
      }
      catch(Exception e) {
      }
      if((System.currentTimeMillis() - requestTime) > timeOut) {
        break;
      }
    }
    if(ret == null) {
      String msg = SnmpUtils.getString("Timed out");
      if (debugLogging) {
        SnmpAPI.debugLogging("connectDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    // A failure reply whose text equals the localized "Driver class not found: " text plus a space
    // and the driver name becomes ClassNotFoundException, and other texts become SQLException. A
    // failure reply without text throws nothing, and the method goes on to mark the database
    // connected.
    if(ret.state == SAS_DB_FAILURE) {
      
      String msg = ret.expString;
      if(msg != null) {
        if (debugLogging) {
          SnmpAPI.debugLogging("connectDB", "SASClient", msg);
        }
        if (msg.equals(SnmpUtils.getString("Driver class not found: ") + " " + driver))
        {
          java.lang.ClassNotFoundException ex =new java.lang.ClassNotFoundException(msg) ;
          throw ex;
        }
        else  throw(new SQLException(msg));
      }
    }
    dbConnected = true;
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("connectDB", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("connectDB", "SASClient", debug);
    }
  }
  
  /**
     checks if the database is connected
     */
  public synchronized boolean isDBConnected() throws SnmpException {
    return dbConnected;
  }
  
  /**
     Closes the database connection
     */
  public synchronized void closeDB() throws SQLException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("entering");
      SnmpAPI.debugLogging("closeDB", "SASClient", debug);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("closeDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    // The frame is only type 19 and the request ID.
    Vector vector = new Vector();
    byte[] buf  = convertIntToByteArray(SAS_DB_CLOSE);
    vector.addElement(buf);
    int req = reqID;
    buf     = convertIntToByteArray(reqID++);
    vector.addElement(buf);
    buf     = null;
    
    byte[] finalBuf = getData(vector);
    int ret = 0;
    try{
      ret = sock.write(finalBuf, finalBuf.length);
      if(ret != 0) {
        String msg = SnmpUtils.getString("Unable to write to socket");
        if (debugLogging) {
          SnmpAPI.debugLogging("closeDB", "SASClient", msg);
        }
        throw(new SQLException(msg));
      }
    }
    catch(Exception e) {
      String msg = SnmpUtils.getString("Unable to write to socket");
      if (debugLogging) {
        SnmpAPI.debugLogging("closeDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    SASResponseMsg ret1 = null;
    // Same 5 ms polling and timeOut limit as connectDB.
    long requestTime = System.currentTimeMillis();
    
    while((ret1 = getResponse(req)) == null) {
      try{
        Thread.sleep((long)5);
      }
      catch(Exception e) {
      }
      if((System.currentTimeMillis() - requestTime) > timeOut) {
        break;
      }
    }
    if(ret1 == null) {
      String msg = SnmpUtils.getString("Timed out");
      if (debugLogging) {
        SnmpAPI.debugLogging("closeDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    if(ret1.state == SAS_DB_FAILURE) {
      String msg = ret1.expString;
      if (debugLogging) {
        SnmpAPI.debugLogging("closeDB", "SASClient", msg);
      }
      if(ret1.expString != null) {
        throw(new SQLException(ret1.expString));
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("closeDB", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String msg = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("closeDB", "SASClient", msg);
    }
    // Cleared only after a reply arrives and no exception is thrown, so a timeout or failure
    // leaves dbConnected set.
    dbConnected = false;
  }
  
  /**
     Query the SQL Database
     @param java.lang.String query
     */
  public synchronized ResultSet queryDB(String query) throws SQLException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("Query")).append(
          " : ").append(query);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("queryDB", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("queryDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    
    // Frame: type 20, the request ID, then the query bytes with no length field, so the query runs
    // to the end of the frame.
    Vector vector = new Vector();
    byte[] buf = convertIntToByteArray(SAS_DB_QUERY);
    vector.addElement(buf);
    int req = reqID;
    buf     = convertIntToByteArray(reqID++);
    vector.addElement(buf);
    
    buf    = query.getBytes();
    vector.addElement(buf);
    buf    = null;
    byte[] finalBuf = getData(vector);
    long requestTime = System.currentTimeMillis();
    int ret = 0;
    try{
      ret = sock.write(finalBuf, finalBuf.length);
      if(ret != 0) {
        String msg = SnmpUtils.getString("Unable to write to socket");
        if (debugLogging) {
          SnmpAPI.debugLogging("queryDB", "SASClient", msg);
        }
        throw (new SQLException(msg));
      }
    }
    catch(Exception e) {
      String msg = SnmpUtils.getString("Unable to write to socket");
      if (debugLogging) {
        SnmpAPI.debugLogging("queryDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    SASResponseMsg ret1 = null;
    while((ret1 = getResponse(req)) == null) {
      try{
        Thread.sleep((long)5);
      }
      catch(Exception e) {
      }
      if((System.currentTimeMillis() - requestTime) > timeOut) {
        break;
      }
    }
    if(ret1 == null){
      String msg = SnmpUtils.getString("Timed out");
      if (debugLogging) {
        SnmpAPI.debugLogging("queryDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    // Stops here if error.
    if(ret1.state == SAS_DB_FAILURE) {
      if(ret1.expString != null) {
        String msg = ret1.expString;
        if (debugLogging) {
          SnmpAPI.debugLogging("queryDB", "SASClient", msg);
        }
        throw(new SQLException(ret1.expString));
      }
    }
    // ret1.resultSet is returned to the user.
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("queryDB", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String msg = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("queryDB", "SASClient", msg);
    }
    // The ResultSet is the one SASResponseMsg built from the reply; a failure reply with no text
    // also reaches this return without an exception.
    return ret1.resultSet;
  }
  
  /**
     Updates data in the SQL Database
     @return int the number of rows modified by the update
     */
  public synchronized int updateDB(String query) throws SQLException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("Query")).append(
          " : ").append(query);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("updateDB", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("updateDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    
    // Same layout as queryDB, with type 21.
    Vector vector = new Vector();
    byte[] buf = convertIntToByteArray(SAS_DB_UPDATE);
    vector.addElement(buf);
    int req = reqID;
    buf     = convertIntToByteArray(reqID++);
    vector.addElement(buf);
    
    buf = query.getBytes();
    vector.addElement(buf);
    
    byte[] finalBuf = getData(vector);
    long requestTime = System.currentTimeMillis();
    int ret = 0;
    try {
      ret = sock.write(finalBuf, finalBuf.length);
      if(ret != 0) {
        String msg = SnmpUtils.getString("Unable to write to socket");
        if (debugLogging) {
          SnmpAPI.debugLogging("updateDB", "SASClient", msg);
        }
        throw(new SQLException(msg));
      }
    }
    catch(Exception e) {
      String msg = SnmpUtils.getString("Unable to write to socket");
      if (debugLogging) {
        SnmpAPI.debugLogging("updateDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
      
    }
    SASResponseMsg ret1 = null;
    while((ret1 = getResponse(req)) == null) {
      try{
        Thread.sleep((long)5);
      }
      catch(Exception e) {
      }
      if((System.currentTimeMillis() - requestTime) > timeOut) {
        break;
      }
    }
    if(ret1 == null){
      String msg = SnmpUtils.getString("Timed out");
      if (debugLogging) {
        SnmpAPI.debugLogging("updateDB", "SASClient", msg);
      }
      throw(new SQLException(msg));
    }
    if(ret1.state == SAS_DB_FAILURE &&
        ret1.expString != null) {
      String msg = ret1.expString;
      if (debugLogging) {
        SnmpAPI.debugLogging("updateDB", "SASClient", msg);
      }
      throw(new SQLException(ret1.expString));
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("updateDB", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("returning")).append(
          "" + ret1.updateResponse);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("updateDB", "SASClient", debugMessage);
    }
    // Row count parsed from the reply by SASResponseMsg.
    return ret1.updateResponse;
  }
  
  /**
     start up the client thread
     */
  public void start() {
    // Only the first call, or the first after stop(), starts a thread, and that thread runs
    // receive() once.
    if (sasClientThread == null) {
      sasClientThread = new Thread(this,"SASClient");
      sasClientThread.start();
    }
  }
  
  /**
     Executes the SASClient thread
     */
  public void run() {
    
    try {
      // receive() loops until a SAS_RECEIVED frame or an HTTP packet arrives and then returns;
      // exceptions are dropped, and in either case the thread ends.
      receive();
    }
    catch (Exception e) {
    }
  }
  
  /**
     stops the client thread.
     */
  
  public void stop() {
    // Clearing the field first lets start() create a new thread; close() then shuts the socket and
    // sets closeSocket, which receive() checks when a read fails.
    sasClientThread = null;
    close();
  }
  
  // hex form of signed bytes
  static String getByteString(byte[] data, int offset, int size) {
    // Returns "" for null, for an offset outside the array (so for any empty array) and for a size
    // that runs past the end.
    if(data == null) return "";
    if(offset < 0 || offset >= data.length) return "";
    if(size < 0 || size > (data.length-offset)) return "";
    
    int i;
    StringBuffer s = new StringBuffer();
    
    for(i=offset; i < (offset+size); i++) {
      // Masking with 0xff maps negative bytes to 0-255, and values below 16 get a leading zero, so
      // every byte becomes two lowercase hex digits, e.g. {10, -1} gives "0aff".
      int j =(int)data[i] & 0xff;
      if(j < 0x10)
        s.append("0");
      s.append(Integer.toHexString(j));
    }
    return(s.toString());
  }
  
  // signed bytes from hex
  static byte[] getBytes(String s) {
    // Inverse of getByteString: null, empty or odd-length input yields an empty array.
    if(s == null) return(new byte[0]);
    // length is even
    int len = s.length();
    if ((len == 0) || ( len % 2) != 0) return(new byte[0]);
    
    byte[] data = new byte[len / 2];
    
    // i advances by two per pass, the loop step plus the increment at the end, reading one digit
    // pair per output byte, e.g. "0aff" gives {10, -1}.
    for(int i = 0; i < len; i++) {
      String hex = s.substring(i , i + 2);
      try {
        // Any pair that does not parse discards everything decoded so far, and an empty array is
        // returned.
        int j = Integer.parseInt(hex, 16);
        data[i/2] = (byte)(j & 0xFF);
      }
      catch (NumberFormatException e) {
        // this means s has some non-hex numbers in it
        return(new byte[0]);
      }
      i++;
    }
    return(data);
  }
  
  // doesn't return until a data packet for the user is received,
  // or a disconnect occurs.
  void receive() throws SnmpException, TransportException, IOException {
    
    // Each pass reads one frame and dispatches on its first four bytes; only a SAS_RECEIVED frame
    // or, in HTTP mode, a delivered packet ends the loop normally.
    for (;;) {
      boolean debugLogging = SnmpAPI.isDebugLog(1);
      try {
        if (protocol == TCP_PROTOCOL) {
          byte[] buffer = null;
          StringBuffer debug = null;
          // The first read of a pass holds the type. For most types the payload follows as further
          // reads, but SAS_RECEIVED frames and database replies carry everything in this same
          // buffer.
          buffer = sock.read();
          int response = convertByteArrayToInt(buffer);
          // Keep-alive messages carry nothing and are dropped.
          if (response == SAS_ALIVE) {
            continue;
          }
          if (response == SAS_CLIENT_RESPONSE) {
            // The next frame is clientCall's reply; callData is stored before gotResponse is set,
            // so the polling caller has the data once it sees the flag.
            callData = sock.read();
            gotResponse = true;
            continue;
          }
          if (response == SAS_ASYNC_RESPONSE) {
            StringBuffer buf = null;
            buffer = null;
            buffer = sock.read();
            // Server-pushed payload goes to the observers; setChanged() must come first, or
            // Observable.notifyObservers does nothing.
            setChanged();
            notifyObservers(buffer);
            continue;
          }
          // Checked ahead of the switch; resetting to -1 means a later frame of the same type is
          // no longer routed here and falls to the switch's default.
          if (response == user_req_type) {    // response to userSyncSend()
            userRcvData = sock.read();
            gotUserResponse = true;
            user_req_type = -1;
            continue;
          }
          switch(response) {
            // For example, with host length 9 the host occupies bytes 8-16, the port bytes 17-20
            // and the data runs from 21 to the end; the parsed values replace remoteHost, port and
            // data for the caller of receive().
            case SAS_RECEIVED:
              // layout: type, host length, host, port, data
              int idx = 4;
              int hostLen = convertByteArrayToInt(buffer, idx);
              idx += 4;
              //Read host
              byte[] buffer1 = new byte[hostLen];
              System.arraycopy(buffer,idx,buffer1,0,hostLen);
              remoteHost = new String(buffer1);
              idx  += hostLen;
              //Read port
              port = convertByteArrayToInt(buffer, idx);
              idx  += 4;
              //read data
              data = new byte[buffer.length - idx];
              System.arraycopy(buffer,idx,data,0,data.length);
              // Returning ends receive(), and with it the thread started by start().
              return;
            case SAS_ERROR:
              buffer = null;
              StringBuffer buf1 = null;
              // The error text arrives as a separate frame and is decoded as ISO-8859-1.
              buffer = sock.read();
              buf1   = new StringBuffer(SnmpUtils.getString("SAS error message")).append(" : ").append(new String(buffer,"8859_1"));
              String err    = buf1.toString();
              if(SnmpAPI.isDebugLog(1)) {
                SnmpAPI.debugLogging("receive","SASClient",err);
              }
              // The STATUS parameter "0" means an immediate reconnect and reopen on the saved
              // local port. If the parameter is missing, the error is only logged.
              if(ZERO.equals(app.getParameter(STATUS))) {
                try {
                  getTCPSocketConnection();
                  open(local_port);
                }
                catch(Exception e) {
                  System.out.println(" SASClient-server connection error  ");
                }
              }
              else {
                SnmpAPI.logErrorMessage(err);
              }
              // break only leaves the switch, so an error frame does not stop receiving.
              break;
            case SAS_NAME_LOOKUP:
              if(host == null) {
                // no request pending: read and drop host name and address
                StringBuffer msg = null;
                buffer = sock.read();
                buffer = sock.read();
                addr = null;
                host = null;
              }
              else {
                // A lookup reply is two frames, the address and then the host name.
                buffer = sock.read();
                addr = new String(buffer);
                buffer = sock.read();
                host = new String(buffer);
              }
              break;
            // getHostName waits for host, which is assigned last here, so both fields are set when
            // it wakes.
            case SAS_ADDRESS_LOOKUP:
              
              if(addr == null) {
                // no request pending: read and drop address and host name
                StringBuffer msg = null;
                buffer = sock.read();
                buffer = sock.read();
                addr = null;
                host = null;
              }
              else {
                buffer = sock.read();
                addr = new String(buffer);
                buffer = sock.read();
                host = new String(buffer);
              }
              break;
            //receiving responses for db queries
            case SAS_DB_CONNECT:
            case SAS_DB_CLOSE:
            case SAS_DB_QUERY:
            case SAS_DB_UPDATE:
              
              try {
                SASResponseMsg msg = new SASResponseMsg(buffer);
                addResponse(msg);
              }
              catch(Exception e) {
              }
              break;
            default:
              // Any other type, including a user type for which no userSyncSend is waiting, raises
              // SnmpException.
              String errMsg = SnmpUtils.getString("Receive error");
              if(SnmpAPI.isDebugLog(1)) {
                SnmpAPI.debugLogging("receive","SASClient",errMsg);
              }
              throw(new SnmpException(errMsg));
          }
        }
        else if (protocol == HTTP_PROTOCOL) {
          waitUntilNotification();
          return;
        }
      }
      
      
      catch (TransportException e) {
        if (e instanceof TransportException) {
          // The connection is marked lost first, so request methods fail fast while reconnection
          // is attempted.
          connected = false;
          String status0 = "";
          // Deadline for the polling loop below: TIME ms, i.e. 10 s, after the failure.
          long time = TIME + System.currentTimeMillis();
          status0 = app.getParameter(STATUS);
          // Without CONNECTION_STATUS there is no reconnection policy, so the transport error
          // propagates.
          if(status0 == null) {
            String temp = e.getMessage();
            if (debugLogging) {
              SnmpAPI.debugLogging("receive", "SASClient", temp);
            }
            throw(e);
          } else if (status0.equals(ZERO)) {
            StringBuffer temp = new StringBuffer(STATUS);
            temp = temp.append(" : ").append(ZERO).append(" ").append(
                "Trying to get TCP Connection.");
            String temp2 = temp.toString();
            if (debugLogging) {
              SnmpAPI.debugLogging("receive", "SASClient", temp2);
            }
            try {
              // Reconnects and re-registers the saved local port; on success the loop resumes
              // reading from the new socket, and on failure control falls through to the polling
              // below.
              getTCPSocketConnection();
              open(local_port);
              String finalStatus = SnmpAPI.i18n(
                  "TCP Connection successfully established.");
              if (debugLogging) {
                SnmpAPI.debugLogging("receive", "SASClient", finalStatus);
              }
              continue;
            }
            catch (Exception ex) {
            }
          }
          // Polls CONNECTION_STATUS every 10 ms until the deadline; a value other than "0" ends
          // the wait early, removal of the parameter rethrows, and a close() in the meantime
          // raises IOException.
          while (true) {
            long t1 = System.currentTimeMillis();
            if (t1 <= time) {
    
              status0 = app.getParameter(STATUS);
              
              if (status0 == null) {
                throw(e);
              } else {
                if (!((String) status0).equals(ZERO)) {
                  break;
                }
              }
              if (closeSocket) {
                String temp = SnmpUtils.getString("Socket terminated");
                if (debugLogging) {
                  SnmpAPI.debugLogging("receive", "SASClient", temp);
                }
                throw(new IOException(temp));
              }
              sleepForThisTime(10);
            } else {
              String temp = SnmpAPI.i18n("TCP Connection has been lost due to time out.");
              if (debugLogging) {
                SnmpAPI.debugLogging("receive", "SASClient", temp);
              }
              break;
            }
          }

          // A local flag, separate from the field, that records whether this handler
          // re-established the link; the field itself is set by getTCPSocketConnection.
          boolean connected = false;
        status0 = app.getParameter(STATUS);
        if(status0 == null) {
          throw( e );
        }
        else {
          // Status "2" skips reconnection; "1" waits until the status becomes "0" (reconnect),
          // becomes "2", disappears or close() is called; any other value reconnects only if it is
          // "0".
          if (!((String) status0).equals(TWO)) {
            if (((String) status0).equals(ONE)) {
              while (true) {
                status0 = app.getParameter(STATUS);
                if (status0 == null) {
                  break;
                }
                if (((String) status0).equals(ZERO)) {
                  try {
                    getTCPSocketConnection();
                    open(local_port);
                    connected = true;
                  }
                  catch (SnmpException ex) {
                  }
                  break;
                }
                else if (((String) status0).equals(TWO)) {
                  break;
                }
                else if (closeSocket) {
                  break;
                }
                sleepForThisTime(10);
              }
            }
            else {
              if (((String) app.getParameter(STATUS)).equals(ZERO)) {
                try {
                  getTCPSocketConnection();
                  open(local_port);
                  connected = true;
                }
                catch (SnmpException ex) {
                }
              }
            }
          }

          }
          // Unless one of the attempts above succeeded, the failure is reported as a
          // TransportException carrying the original cause; after a success the loop continues.
          if (!connected) {
            String temp = SnmpUtils.getString("Socket terminated");
            if (debugLogging) {
              SnmpAPI.debugLogging("receive", "SASClient", temp);
            }
            TransportException te = new TransportException(temp);
            te.initCause(e.getCause());
            throw(te);
          }
        }
      }
          
          catch(IOException e) {
      // After close() a read failure is expected and is reported as "Socket terminated"; otherwise
      // it is wrapped in TransportException, logged first only when debug is set.
      if (closeSocket) {
        String msg = SnmpUtils.getString("Socket terminated");
        if (SnmpAPI.isDebugLog(1)) {
          SnmpAPI.debugLogging("receive", "SASClient", msg);
          }
          throw (new IOException(msg));
        }
        if (debug) {
          StringBuffer msg = new StringBuffer(SnmpUtils.getString("Error communicating with SAS Server.")).append(" ").append(e.getMessage());
        String msgString = msg.toString();
        if (SnmpAPI.isDebugLog(1)) {
          SnmpAPI.debugLogging("receive", "SASClient", msgString);
          }
          SnmpAPI.logErrorMessage(msgString);
        }
        throw (new TransportException(SnmpUtils.getString("Receive Error ") + " " + e.getMessage()));  
          }
        }
    
      }

        synchronized void notifyWaitingThreads() {
    try {
        // notifyAll needs this object's monitor, hence the synchronized method; any exception is
        // ignored.
        notifyAll();
    }
    catch(Exception e) {
    }
        }
      
        void waitUntilNotification() {
    // Copies the next packet from this instance's HTTP listener into the fields that receive()
    // otherwise fills from SAS_RECEIVED.
    HttpPacket packet = httpListener.getPacket();
    remoteHost = packet.remoteHost;
    port       = packet.remotePort;
    data       = packet.data;
        }
  
      private void sleepForThisTime (int time) {
    try {
        // Interruptions are ignored, so the sleep may end early without notice.
        Thread.sleep(time);
    }
    catch(Exception e) {
    }
      }

      private void getTCPSocketConnection () throws SnmpException {
    // Builds a fresh session: it chooses the provider, reads SAS_PORT_DIR and PORT_FILE_NAME
    // (default "SASPort.html") from the applet, initialises the provider with {applet, directory,
    // file} and opens it. It is used at construction and for every reconnect.
    try {
        String sasPortDir = null;
        String portFile = null;
        String providerName = app.getParameter("TRANSPORT_PROVIDER");
        // throws exception.
        setTransportProvider(providerName);
        sasPortDir = app.getParameter("SAS_PORT_DIR");
        portFile   = app.getParameter("PORT_FILE_NAME");
        if (portFile == null) {
          portFile = "SASPort.html";
        }
        boolean debugLogging = SnmpAPI.isDebugLog(1);
        if (debugLogging) {
          String text = ("TRANSPORT_PROVIDER : " + providerName + "\n" + "SAS_PORT_DIR : " + sasPortDir + "\n" + "PORT_FILE : " + portFile);
          SnmpAPI.debugLogging("getTCPSocketConnection", "SASClient", text);
        }
        Object[] config =  {
          app,
          sasPortDir,
          portFile
        };
        provider.init(config);
        sock = provider.open((String[])null);
        connected = true;
    }
    catch (Exception e) {
        // Any failure in these steps clears connected and is rethrown as SnmpException carrying
        // only the original message.
        this.connected = false;
        throw(new SnmpException( e.getMessage() ) );
    }
      }
      
      /**
     close the socket.
     */
      
      synchronized void close() {
    // In TCP mode the server is first asked to close the database, with errors ignored and a wait
    // of up to timeOut, and then sent SAS_CLOSE; a transport error on that write is ignored so the
    // socket is still closed.
    if(protocol == TCP_PROTOCOL) {
        try {
        try {
          closeDB();
        }
        catch (Exception sql) {
        }
          
        byte[] buf = null;
        buf = convertIntToByteArray(SAS_CLOSE);
        sock.write(buf,buf.length);
        
        }
          catch(TransportException e) {
          }  
      }
    // Set before sock.close() so that the receive thread finds the client closed when it checks
    // after a failed read.
    closeSocket = true;
    connected = false;
    boolean isClosed = true;
    try{
        if(sock != null) {
        sock.close();
        }
      }
        catch( Exception e ) {
        // Errors while closing the socket are logged, not thrown.
        StringBuffer msg = new StringBuffer(SnmpUtils.getString("Exception closing socket")).append(" ").append(e.getMessage());
        String err = msg.toString();
        if (SnmpAPI.isDebugLog(1)) {
          SnmpAPI.debugLogging("close", "SASClient", err);
        }
        SnmpAPI.logErrorMessage(err);
        }
      }
    
      /**
     Sends the specified buffer to the remote client and waits for a response.
     This method is notification free i.e, this client is not notified of a
     client response through the SASObserver interface.
    
     @param byte[] buffer
     @return byte[] buffer response from remote client operation
     */ 
      public synchronized byte[] clientCall(byte[] buffer) {
    // HTTP mode returns an empty array, distinct from the null that the failure paths return.
    if(protocol == HTTP_PROTOCOL) {
        return (new byte[0]);
    }
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("entering");
      SnmpAPI.debugLogging("clientCall", "SASClient", debug);
    }
    if(!connected){
      if( debugLogging) {
        StringBuffer msg = new StringBuffer("Connection may be broken.").append(" ");
        msg = msg.append("Returning").append(" ").append("null");
        String err = msg.toString();
        SnmpAPI.debugLogging("clientCall", "SASClient", err);
      }
      return(null);
    }
    // Reset before writing so a stale reply from an earlier call is not returned.
    gotResponse = false;
    callData = null;
    try {
        String err = null;
        // The request is two writes: SAS_CLIENT_CALL 11, then the caller's buffer.
        byte[] msg = convertIntToByteArray(SAS_CLIENT_CALL);
        sock.write(msg,msg.length);
        int ret = -1;
        int len = buffer.length;
        ret = sock.write(buffer,len);
        int count = 0;
        // Polls the flag set by the receive thread every 50 ms; the count check passes for counts
        // 0 through 1200, so the call gives up after about 1202 sleeps, roughly 60 s, and returns
        // null.
        while(!gotResponse) {
        try{
            Thread.sleep((long)50);
            //don't give up for around one minute.
            if(count++ <= (CALL_TIMEOUT * 20) ) {
            continue;
            }
            StringBuffer mesg = new StringBuffer(SnmpUtils.getString("Client Call Timeout.")).append(" ");
            mesg = mesg.append(SnmpAPI.i18n("Returning")).append("null");
            String error = mesg.toString();
            SnmpAPI.logErrorMessage(error);
            if( SnmpAPI.isDebugLog(1) ) {
            SnmpAPI.debugLogging("clientCall", "SASClient", error);
            }
            return(null);
        }
        catch( Exception e ) {
        }                     
        }
    }
    catch(TransportException ex) {
        // A write failure is logged and returns null, like the timeout.
        StringBuffer mesg = new StringBuffer(SnmpUtils.getString("IO error: ")).append(" ").append(ex.toString());
        mesg = mesg.append(SnmpAPI.i18n("Returning")).append(" ").append("null");
        String error = mesg.toString();
      if( SnmpAPI.isDebugLog(1) ) {
            SnmpAPI.debugLogging("clientCall", "SASClient", error);
      }
        SnmpAPI.logErrorMessage(error);
        return(null);
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("clientCall", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("clientCall", "SASClient", debug);
    }
    return(callData);
      }

      /**
     Sends buffer with the given user defined SAS type and waits for
     the response of the same type.
     @param int user_type must be greater than SAS_VALID_TYPES
     @param byte[] buffer
     @return byte[] response data, or null on error or timeout
     */ 
     public synchronized byte[] userSyncSend (int user_type, byte[] buffer) {


    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
     
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
        currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("userType")).append(" ").append("" + user_type);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("userSyncSend", "SASClient", debugMessage);
    }

    if(!connected){
      if (debugLogging) {
        StringBuffer msg = new StringBuffer(SnmpAPI.i18n("Connection may be broken.")).append(" ");
        msg = msg.append("Returning").append(" ").append("null");
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("userSyncSend", "SASClient", debugMessage);
      }
      return(null);
    }
    
    // Built-in types are refused because receive() dispatches them itself before or instead of
    // routing to userRcvData.
    if(isKnownSASType(user_type)){
      StringBuffer msg = new StringBuffer(SnmpUtils.getString("User should use unknown SAS type as userType (> SAS_VALID_TYPES)")).append(" ");
      msg = msg.append("Returning").append("null.");
      String error = msg.toString();
      if( SnmpAPI.isDebugLog(1) ) {
           SnmpAPI.debugLogging("userSyncSend", "SASClient", error);
      }
      SnmpAPI.logErrorMessage(error);
      return(null);
    }

    // Set before writing so that receive() already routes a reply arriving during the write.
    gotUserResponse = false;
    userRcvData = null;
    user_req_type = user_type;
     
  
    try {
        StringBuffer err = null;
        // The request is the user type as 4 bytes followed by the buffer, and the reply is
        // expected under the same type.
        byte[] msg = convertIntToByteArray(user_type);
        sock.write(msg,msg.length);
        int ret = -1;
        int len = buffer.length;
         ret = sock.write(buffer,len);
        int count = 0;
        // Same 50 ms polling and roughly 60 s limit as clientCall; on the timeout and error
        // returns user_req_type stays set, so receive() can still route a late reply into
        // userRcvData.
        while(!gotUserResponse) {
           try{
             Thread.sleep((long)50);
             // may come out of the loop if it keeps on getting some other message.
             if(count++ <= (CALL_TIMEOUT * 20) ) {
                continue;
             }
             
             StringBuffer mesg = new StringBuffer(SnmpUtils.getString("Client Call Timeout.")).append("Returning").append(" ").append("null");
             String error = mesg.toString();
             if( SnmpAPI.isDebugLog(1) ) {
                SnmpAPI.debugLogging("userSyncSend", "SASClient", error);
             }
             SnmpAPI.logErrorMessage(error);
             return(null);
           }
           catch( Exception e ) {
           }                     
        }
     }
  catch(Exception ex) {
      StringBuffer mesg = new StringBuffer(SnmpAPI.i18n(SnmpUtils.getString("IO error: "))).append(" ").append(ex.getMessage());
      mesg = mesg.append("Returning").append(" ").append("null");
      String error = mesg.toString();
    SnmpAPI.logErrorMessage(error);
    if( SnmpAPI.isDebugLog(1) ) {
        SnmpAPI.debugLogging("userSyncSend", "SASClient", error);
      }
    return(null);
  }
  
    // Cleared on success; receive() normally reset it already when it stored the reply.
    user_req_type = -1;
    if (performanceLogging) {
        long tempTime = System.currentTimeMillis();
        SnmpAPI.performanceLogging("userSyncSend", "SASClient", tempTime -
                                   currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("returning");
      SnmpAPI.debugLogging("userSyncSend", "SASClient", debug);
    }
    return(userRcvData);
      }

      /**
     Resolves address to host name by requesting the SASServer to perform a
     lookup. If no response occurs within specified timeout, null is returned.

     @param String address
     @return String host name for specified address.
     @exception TransportException if an error occurs.
     */
      public synchronized String getHostName(String h, int timeout)
    throws TransportException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer("Address").append(" : ").append("timeout").append(" : ").append(
          "" + timeout);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
    }
    if(!connected){
      if (debugLogging) {
        StringBuffer msg = new StringBuffer("Connection may be broken.").append(" ");
        msg = msg.append("Returing").append(" ").append("null.");
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
      }
      return(null);
    }
    if(h == null) {
      if (debugLogging) {
        StringBuffer msg = new StringBuffer("Address is null.").append(" ");
        msg = msg.append("Returing").append("null.");
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
      }
      return null;
    }
    // if it's 0 set a default
    if(timeout == 0) {
      timeout = 2000;
    }

    long start_time = System.currentTimeMillis();
    // make request to SAS.
    byte[] buf = null;
    // The request is SAS_ADDRESS_LOOKUP 16, then the address bytes; addr is set after the writes
    // to mark the request as pending for receive().
    buf = convertIntToByteArray(SAS_ADDRESS_LOOKUP);
    sock.write(buf, buf.length);
    buf = null;
    // send address
    buf = h.getBytes();
    sock.write(buf, buf.length);
    addr = h;
    // wait until the host is set or the timer times out.
    while(host == null) {
      try{
        // Sleeps 20 ms per check, so the default 2000 ms allows about 100 checks before giving up.
        Thread.sleep((long)20);
      }
      catch( Exception e ) {
      }

      long current_time = System.currentTimeMillis();
      if(( current_time - start_time ) > timeout ) {
        // time out.
        addr = null;
        host = null;
        if (debugLogging) {
          StringBuffer msg = new StringBuffer("Time out.").append(" ");
          msg = msg.append("Returning").append(" ").append("null.");
          String debugMessage = msg.toString();
          SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
        }
        return(null);
      }
    }
    // if it has come here then it has been set by the receive thread.
    String hostTmp;
    // Both fields are cleared so the next lookup starts with no request pending.
    synchronized(addr) {
      hostTmp = host;
      addr = null;
      host = null;
    }
    // The server reports a failed lookup as the literal text "NULL", which becomes a null return.
    if(hostTmp.equals("NULL")) {
      if (debugLogging) {
        StringBuffer msg = new StringBuffer(SnmpAPI.i18n("hostname is null.")).append(" ");
        msg = msg.append(SnmpAPI.i18n("Returning")).append(" ").append(
            SnmpAPI.i18n("null."));
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
      }
      return(null);
    }

    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("getHostName", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("Host")).append(" : ").append(hostTmp);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("getHostName", "SASClient", debugMessage);
    }
    return(hostTmp);   

      }

      /**
     Resolves host name to address by requesting the SASServer to perform a
     lookup. If no response occurs within specified timeout, null is returned.

     @param String hostName
     @return String address for specified host.
     @exception TransportException if an error occurs.
     */
      public synchronized String getHostAddress(String h, int timeout)
    throws TransportException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("host")).append(" : ").append(
          h).append(" ").append(SnmpAPI.i18n("timeout")).append(" : ").append(
          "" + timeout);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("getHostAddress", "SASClient", debugMessage);
    }
    if(!connected){
      if (debugLogging) {
        StringBuffer msg = new StringBuffer(SnmpAPI.i18n(
            "Connection may be broken.")).append(" ");
        msg = msg.append(SnmpAPI.i18n("Returning")).append(" ").append(
            SnmpAPI.i18n("null."));
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostAddres", "SASClient", debugMessage);
      }
      return(null);
    }
    // if it's 0 set a default.
    if(timeout == 0) {
      timeout = 2000;
    }
                
    if(h == null) {
      if (debugLogging) {
        StringBuffer msg = new StringBuffer(SnmpAPI.i18n("hostname is null.")).append(" ");
        msg = msg.append(SnmpAPI.i18n("Returning")).append(" ").append(
            SnmpAPI.i18n("null."));
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostAddress", "SASClient", debugMessage);
      }
      return null;
    }

    long start_time = System.currentTimeMillis();
    // make request to SAS.
    host = h;
    byte[] buf = null;
    // The request is SAS_NAME_LOOKUP 15, then the host name bytes; the wait below ends when
    // receive() sets addr.
    buf = convertIntToByteArray(SAS_NAME_LOOKUP);
    sock.write(buf, buf.length);
    buf = null;
    // send host name
    buf = h.getBytes();
    sock.write(buf, buf.length);
    // wait until the addr is set or the timer times out.
    while(addr == null) {
      try{
        Thread.sleep((long)20);
      }
      catch( Exception e ) {
      }

      long current_time = System.currentTimeMillis();
      if(( current_time - start_time ) > timeout ) {
        // time out.
        addr = null;
        host = null;
        if (debugLogging) {
          StringBuffer msg = new StringBuffer(SnmpAPI.i18n("Time out.")).append(" ");
          msg = msg.append(SnmpAPI.i18n("Returning")).append(SnmpAPI.i18n("null."));
          String debugMessage = msg.toString();
          SnmpAPI.debugLogging("getHostAddress", "SASClient", debugMessage);
        }
        return(null);
      }
    }
    // if it has come here then it has been set by the receive thread.
    String addrTmp;
    // Cleared as in getHostName; "NULL" from the server again means no result.
    synchronized(host) {
      addrTmp = addr;
      host = null;
      addr = null;
    }
    if(addrTmp.equals("NULL")) {
      if (debugLogging) {
        StringBuffer msg = new StringBuffer(SnmpAPI.i18n("Returning")).append(" ");
        msg = msg.append(SnmpAPI.i18n("null."));
        String debugMessage = msg.toString();
        SnmpAPI.debugLogging("getHostAddress", "SASClient", debugMessage);
      }
      return(null);
    }
    

    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("getHostAddress", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("Returning")).append(addrTmp);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("getHostAddress", "SASClient", debugMessage);
    }
    return(addrTmp);
      }

      /**
     Requests the SASServer to create the specified directory.
     @param String directoryName
     */
      public synchronized void createDir(String d)
    throws TransportException, IOException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("directory")).append(
          " : ").append(d);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("createDir", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("createDir", "SASClient", msg);
      }
      throw (new IOException(msg));
    }
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      // The TCP request is SAS_CREATE_DIR 9, then the path bytes, and no reply is awaited.
      byte[] buf = convertIntToByteArray(SAS_CREATE_DIR);
      sock.write(buf, buf.length);
      buf = null;
      // send dir path
      buf = d.getBytes();
      sock.write(buf, buf.length);
      buf = null;
      msg = null;
    }
    else if (protocol == HTTP_PROTOCOL) {
      url = new URL(app.getCodeBase(), "../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", "" + HTTP_CREATE_DIR);
      // HTTP mode sends the absolute form of HTTPUsers/<d>, resolved against this JVM's working
      // directory.
      File dir = new File("HTTPUsers" + File.separator + d);
      props.put("directory", dir.getAbsolutePath());
      msg = new ServletCommunication(url);
      try {
        msg.sendPostMessage(props).close();
      }
      catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("createDir", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("Returning");
      SnmpAPI.debugLogging("createDir", "SASClient", debug);
    }
      }
      
      /**
     Requests the SASServer to delete the specified file.
     @param String fileName
     */
      public synchronized void deleteFile(String f)
    throws TransportException, IOException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("file")).append(" : ").append(
          f);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("deleteFile", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("deleteFile", "SASClient", msg);
      }
      throw(new IOException(msg));
    }
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      // Type 8, then the file name bytes; no reply is read.
      byte[] buf = convertIntToByteArray(SAS_DELETE_FILE);
      sock.write(buf, buf.length);
      buf    = null;
      // send filename
      buf = f.getBytes();
      sock.write(buf, buf.length);
      buf    = null;
      msg    = null;
    }
    else if (protocol == HTTP_PROTOCOL) {
      url =  new URL(app.getCodeBase(),"../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", ""+ HTTP_DELETE_FILE);
      // The servlet receives HTTPUsers/<f> made absolute against this JVM's working directory.
      File file = new File("HTTPUsers" + File.separator + f);
      String name = file.getAbsolutePath();
      props.put("filename",name);
      msg = new ServletCommunication(url);
      try {
        msg.sendPostMessage(props).close();
      }
      catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("deleteFile", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("Returning");
      SnmpAPI.debugLogging("deleteFile", "SASClient", debug);
    }
      }
      
      /**
     Requests the SASServer to delete the specified directory.
     @param String dirName
     */
      public synchronized void deleteDir(String d)
    throws TransportException, IOException {
    boolean performanceLogging = SnmpAPI.isPerformanceLog(1);
    boolean debugLogging = SnmpAPI.isDebugLog(1);
    long currentTime = 0;
    if (performanceLogging) {
      currentTime = System.currentTimeMillis();
    }
    if (debugLogging) {
      StringBuffer debug = new StringBuffer(SnmpAPI.i18n("directory")).append(
          " : ").append(d);
      String debugMessage = debug.toString();
      SnmpAPI.debugLogging("deleteDir", "SASClient", debugMessage);
    }
    if(!connected){
      String msg = SnmpAPI.i18n("Connection may be broken.");
      if (debugLogging) {
        SnmpAPI.debugLogging("deleteDir", "SASClient", msg);
      }
      throw(new IOException(msg));
    }
    if(protocol == TCP_PROTOCOL) {
      StringBuffer msg = null;
      // Type 10, then the directory path bytes; no reply is read.
      byte[] buf = convertIntToByteArray(SAS_DELETE_DIR);
      sock.write(buf, buf.length);
      buf = null;
      // send dir path
      buf = d.getBytes();
      sock.write(buf, buf.length);
      buf = null;
      msg = null;
    }
    else if (protocol == HTTP_PROTOCOL) {
      url = new URL(app.getCodeBase(),"../servlet/SnmpGateway");
      props = new Properties();
      props.put("request", "" + HTTP_DELETE_DIR);
      // Same HTTPUsers path resolution as createDir.
      File file = new File("HTTPUsers" + File.separator + d);
      String name = file.getAbsolutePath();
      props.put("directory", name);
      msg = new ServletCommunication(url);
      try {
        msg.sendPostMessage(props).close();
      }
      catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    if (performanceLogging) {
      long tempTime = System.currentTimeMillis();
      SnmpAPI.performanceLogging("deleteDir", "SASClient", tempTime -
          currentTime);
    }
    if (debugLogging) {
      String debug = SnmpAPI.i18n("Returning");
      SnmpAPI.debugLogging("deleteDir", "SASClient", debug);
    }
      }

      // This function is called from getTCPSocketConnection()
      void setTransportProvider(String providerName) throws Exception {
    // With no TRANSPORT_PROVIDER parameter, TcpClientTransportImpl is used.
    if (providerName == null) {
      provider = new TcpClientTransportImpl();
      String text = SnmpUtils.getString("Setting transport provider to default.");
      SnmpAPI.debugPrintHigh(text);
    }
    else {
      try {
        // check if sasTransport provider is valid one.
        // PENDING: Child's parent might not be "TransportProvider"
        Class providerClass = Class.forName(providerName);
        provider = (TransportProvider)(providerClass.newInstance());
        String text = SnmpUtils.getString("Setting SAS transport provider to: ") + " " + providerName;
        SnmpAPI.debugPrintHigh(text);

      }
      catch (Exception e) {
        String err = SnmpUtils.getString("Invalid SAS transport provider: ") + " " + e.getMessage();
        SnmpAPI.logErrorMessage(err);
        provider =  new TcpClientTransportImpl();
        String text = SnmpUtils.getString("Setting transport provider to default.");
        SnmpAPI.logMessage(text);
      }
    }
      }

      byte[] convertIntToByteArray(int value) {
    // Big-endian, most significant byte first, e.g. 258 gives {0,0,1,2} and -1 gives four 0xff
    // bytes.
    byte[] data = new byte[4];
    data[0] =(byte)((value >>> 24) & 0xff);
    data[1] =(byte)((value >>> 16) & 0xff);
    data[2] =(byte)((value >>> 8) & 0xff);
    data[3] =(byte)(value & 0xff);
    return(data);
      }
    
      // utility methods
      int convertByteArrayToInt(byte[] data) throws IOException {
    return convertByteArrayToInt(data, 0);
      }
      int convertByteArrayToInt(byte[] data, int offset) throws IOException {
    // Reads four bytes big-endian from offset, which must leave four bytes; e.g. an 8-byte array
    // accepts offsets 0 to 4, and anything else throws IOException, which receive() handles as a
    // read error.
    if(data == null)
      throw(new IOException(SnmpUtils.getString("Null Byte Array")));
    if(data.length < 4)
      throw(new IOException(SnmpUtils.getString("Invalid Byte Array")));
    if(offset < 0 || offset > (data.length - 4))
      throw(new IOException(SnmpUtils.getString("Invalid Index")));
    
    int value = 0;
    // Masking each byte with 0xFF keeps sign extension out, so {0,0,1,2} gives 258.
    for(int i = offset; i < (offset + 4); i++)
      value =(value << 8) |((int)data[i] & 0xFF);
    
    return(value);
      }
      // assumes vector is not empty
      // first byte of data in buffer is at index 0
      // returns data coalesced from the Vector in another buffer.
      byte[] getData(Vector vector) {
    // Two passes: total the lengths, then copy each array in vector order. An empty vector gives
    // an empty array, and every element must be a byte[].
    int i;
    int size = vector.size();
    int length = 0;
    for(i = 0; i < size; i++) {
      byte[] data = (byte[])vector.elementAt(i);
      length += data.length;
    }
    byte[] ret = new byte[length];
    // coalesce buffer contents
    int index = 0;
    for(i = 0; i < size; i++) {
      byte[] data = (byte[])vector.elementAt(i);
      for(int j = 0; j < data.length; j++) {
        ret[index++] = data[j];
      }
    }
    return(ret);
      }
    
      int getClientID () {
    // Delegates to the shared HttpCommunication, which only the HTTP branch of the constructor
    // creates.
    return httpCommunication.getClientID();
      }

  }
