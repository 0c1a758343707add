package ru.valrotro.snmp.proxy;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpClient;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpProxyEntry;
import ru.valrotro.snmp.snmp2.SnmpProxyModule;
import ru.valrotro.snmp.snmp2.SnmpProxyTable;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpTargetAddrEntry;
import ru.valrotro.snmp.snmp2.SnmpTargetAddrTable;
import ru.valrotro.snmp.snmp2.SnmpTargetParamsEntry;
import ru.valrotro.snmp.snmp2.SnmpTargetParamsTable;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
   This class forwards incoming requests to their actual targets.
 */
public class ProxyForwarder extends Thread implements SnmpClient {

  SnmpAPI api;
  SnmpSession managerSession;
  SnmpSession agentSession;
  Vector pduQueue;
  int local_port;

  SnmpTargetAddrTable addrTable = null;
  SnmpProxyTable proxyTable = null;
  SnmpTargetParamsTable paramsTable = null;

  private static final int DEBUG_FLAG = 0;
  private static final String DELEMITER = "##"; //this is special characters
  private static final String ENC = "ISO8859_1";

  /**
     Creates a forwarder listening on the given local port
     @param port Port to listen on
  */
  public ProxyForwarder(int port) {
    api = new SnmpAPI();
    api.start();
    api.setCommunityAuthentication(true);
    agentSession = new SnmpSession(api);
    agentSession.setLocalPort(port);
    try {
      agentSession.open();
    } catch(SnmpException snmpe) {
      System.out.println("Error in open : " + snmpe.getMessage());
    }
    init(agentSession, DEBUG_FLAG != 0);
  }

  /**
     Inititialize ProxyForwarder
     @param session Session on which forwarder has been started.
     @param debug debug flag
  */
  public ProxyForwarder(SnmpSession session, boolean debug) {
    super();
    if(session != null) {
      agentSession = session;
      init(agentSession, debug);
    }
  }

  /**
     Set debug flag
     @param debug debug flag
  */
  public void setDebug(boolean debug) {
    if( api != null)
      api.setDebug(debug);
  }

  /**
     Get debug flag
     @return debug flag
  */
  public boolean getDebug() {
    return api.getDebug();
  }

  /**
     Get reference to SnmpProxyTable
     @return reference to SnmpProxyTable
  */
  public SnmpProxyTable getSnmpProxyTable() {
    return proxyTable;
  }

  /**
     authenticate pdus.
     @param pdu SnmpPDU
     @return boolean indicating whether to continue or stop processing pdu.
  */
  public boolean authenticate(SnmpPDU pdu,String clientaddr) {
    Snmp3Message v3Msg = (Snmp3Message)(pdu.getMsg());
    if (v3Msg.isAuthenticationFailed()) {
      // Returning false makes the PDU be dropped before it reaches callback and the queue.
      System.out.println("In ProxyForwarder authenticate: failed. Dropping PDU.");
      return false;
    }
    return true;
  }

  /**
     SNMP calls callback when a PDU arrives.
     @param session SnmpSession
     @param pdu SnmpPDU to be processed
     @param txrx transport type
     @return boolean indicating whether to continue or stop processing pdu.
  */
  public boolean callback(SnmpSession session, SnmpPDU pdu, int txrx) {
    // The PDU is only queued here, and the run thread does the forwarding. This keeps the
    // receiving thread from blocking on the outbound syncSend.
    enQ(pduQueue, pdu);
    return true;
  }

  /**
     For debugging.
     @param str string to be printed
  */
  public void debugPrint(String str) {
    System.out.println(str);
  }

  /**
     Forwarder starts processing requests once a PDU is en-queued in the pduQueue. It collects all the requests coming
     from Manager(s) and send them to actual target specified in the SnmpProxyTable. The request can be SNMPv1, v2c or v3.
  */
  public void run() {
    System.out.println("ProxyForwarder: Ready to process requests ");
    while(true) {
      SnmpPDU tmppdu = deQ();

      // If the queue is empty, this blocks until enQ notifies, then polls once more. A spurious
      // wakeup just gives null and the loop goes round again.
      if( tmppdu == null)
	wait_for_v3pdus();

      if( tmppdu == null)
	tmppdu = deQ();

      if(tmppdu != null) {
	// Check whether PDU matches with SnmpProxyEntry.
	Enumeration ptable = proxyTable.getEnumeration();
	SnmpProxyEntry pentry = null;
	boolean bmatch = false;
	while(ptable.hasMoreElements()) {
	  pentry = (SnmpProxyEntry)ptable.nextElement();
	  // The first matching entry wins, so the order of the proxy table decides which target is
	  // used.
	  bmatch = pentry.ifProxyEntryMatches(tmppdu, this.paramsTable);
	  if(bmatch) {
	    break;
	  }
	}

	if(bmatch) {

	  // Get the SnmpTargetAddrEntry from SnmpTargetAddrTable
	  byte[] targetName = pentry.getProxySingleTargetOut();
	  SnmpTargetAddrEntry atentry = addrTable.getEntry(targetName);

	  // temporary save of the header information
	  String tmpHeader = storePduParams(tmppdu);

	  // Update PDU with remote host, port, retries, timeout.
	  if(atentry != null) {
	    tmppdu.setRemoteHost(atentry.getTargetHost());
	    tmppdu.setRemotePort(atentry.getTargetPort());
	    tmppdu.setRetries(atentry.getTargetAddrRetryCount());
	    tmppdu.setTimeout(atentry.getTargetAddrTimeout());

	    // Set SNMP version
	    SnmpTargetParamsEntry tentry = atentry.getTargetAddrParams();
	    int msm = tentry.getParamsMPModel();

	    TrapTranslation ttx = null;

	    // Trap: Received TrapPDU is v1 and target is to be v2c or v3
	    if((tmppdu.getCommand() == (byte)0xA4 )&& (tmppdu.getSecurityModel() == 1) && (msm != 0) ) {
	      // Convert V1 to V2
	      ttx = new TrapTranslation();
	      tmppdu = ttx.convertV1toV2Trap(tmppdu);
	    }

	    // Trap: Received TrapPDU is v2c and target is to be v1
	    else if((tmppdu.getCommand() == (byte)0xA7 )&& (tmppdu.getSecurityModel() != 1) && (msm == 0) ) {
	      ttx = new TrapTranslation();
	      tmppdu = ttx.convertV2toV1Trap(tmppdu);
	    }

	    // GetBulk is sent to a v1 target as GetNext
	    if((tmppdu.getCommand() == (byte)0xA5) && (msm == 0) ) {
	      tmppdu.setVersion(tentry.getParamsMPModel());
	      tmppdu.setCommand((byte)0xA1);
	      tmppdu.setErrindex(0);
	      tmppdu.setErrstat(0);
	    }

	    // The version is set after the trap conversion, so the new PDU from TrapTranslation also
	    // gets the target's version.
	    tmppdu.setVersion(tentry.getParamsMPModel());
	    Snmp3Message v3Msg = null;
	    v3Msg = (Snmp3Message)(tmppdu.getMsg());
	    v3Msg.setMsgFlags(tentry.getParamsSecurityLevel());

	    // Set security model and user name
	    tmppdu.setSecurityModel(tentry.getParamsSecurityModel());
	    tmppdu.setUserName(tentry.getParamsSecurityName());
	  }

	  // v1 Inform PDUs are dropped
	  if((tmppdu.getVersion() != 0)|| (tmppdu.getCommand() != (byte)0xA6 )) {

	    // send errorstatus for Squential set
	    boolean seq_error = false;
	    if(tmppdu.getVersion() == 1) {
	      Vector vbs = tmppdu.getVariableBindings();
	      Enumeration vbs_enum = vbs.elements();
	      int vb_no = -1;
	      // Only the first variable binding is checked
	      if(vbs_enum.hasMoreElements()) {
		// vb_no becomes 0 here, so the reported error index is 0.
		vb_no++;
		SnmpVarBind vbl = (SnmpVarBind)vbs_enum.nextElement();
		SnmpVar vb_var = vbl.getVariable();

		// A value of type 0x46 is answered with a noSuchName error
		if(vb_var.getType() == 0x46) {
		  seq_error = true;
		  // The error reply is sent back to the manager, with its own saved header restored. The
		  // request is not forwarded.
		  tmppdu = restorePduParams(tmppdu, tmpHeader);
		  tmppdu.setErrstat(2);
		  tmppdu.setErrindex(vb_no);
		  try {
		    agentSession.send(tmppdu);
		  } catch(SnmpException snmpe){
		    System.out.println("Error while sending : " + snmpe.getMessage());
		  }
		}
	      }
	    }
	    if(seq_error == true) {
	      continue;
	    } else {
	      // Now send request and get response
	      int reqId = api.genReqID();
	      tmppdu.setReqid( reqId );
	      SnmpPDU postmp = null;

		/*************************************************
	         * For commands other than Trap, syncSend sends the request
	         * and waits for the response; the response is sent back.
	         * Traps are just fire and forget, no syncSend is called.
		 ************************************************/
		if((tmppdu.getCommand() != (byte)0xA4 )&& (tmppdu.getCommand() != (byte)0xA7 )) {
		  try {
		    // Community checking is turned off only around syncSend, so the target's response is
		    // accepted. It is turned back on afterwards for incoming requests. If syncSend throws,
		    // it is turned back on in the catch.
		    api.setCommunityAuthentication(false);
		    postmp = managerSession.syncSend(tmppdu);
		    api.setCommunityAuthentication(true);
		  } catch(SnmpException snmpe){
		    api.setCommunityAuthentication(true);
		    System.err.println("Session's send : " + snmpe.getMessage());
		    continue;
		  }
		  // A timeout gives a null response, and a v3 response with an error status is not
		  // relayed. In both cases the manager gets no reply.
		  if(postmp == null) {
		    continue;
		  } else if((postmp.getVersion() == 3) && (postmp.getErrstat() != 0)) {
		    continue;
		  } else {
		    tmppdu = postmp;
		    tmppdu = restorePduParams(tmppdu, tmpHeader);
		  }
		}

	      try {
		agentSession.send(tmppdu);
	      } catch(SnmpException snmpe){
		System.out.println("Error while sending : " + snmpe.getMessage());
	      }
	    }
	  }
	}
      }
    }
  }

  /**
     Initialize ProxyForwarder with SnmpSession and SnmpAPI
     @param session SnmpSession
     @param debug boolean
  */
  private void init(SnmpSession session, boolean debug) {
    api = session.getSnmpAPI();
    api.setDebug(debug);
    managerSession = new SnmpSession(api);
    // Inform responses are left to the forwarder, so the agent session does not answer Informs by
    // itself.
    agentSession.setAutoInformResponse(false);

    try {
      managerSession.open();
    } catch(SnmpException snmpe){
      System.out.println("Error in open : " + snmpe.getMessage());
    }
    // The queue must exist before addSnmpClient below, or callback could run while pduQueue is
    // still null.
    pduQueue = new Vector();

    SnmpProxyModule proxyModule = new SnmpProxyModule();

    // Tables already set are kept. Otherwise they are loaded once from their stored form.
    if( proxyTable == null) {
      proxyTable = proxyModule.getSnmpProxyTable();
      proxyTable.deSerialize();
    }

    if( paramsTable == null) {
      paramsTable = proxyModule.getTargetParamsTable();
      paramsTable.deSerialize();
    }

    if( addrTable == null) {
      addrTable = api.getTargetAddrTable();
    }

    // 3 is the USM security model
    USMUserTable user_table = (USMUserTable)(api.getSecurityProvider().getTable(USMUserEntry.USM_SECURITY_MODEL));
    user_table.deSerialize();
    Enumeration user_enum = user_table.getEnumeration();
    USMUserEntry ustabl = null;
    while(user_enum.hasMoreElements()) {
      ustabl = (USMUserEntry)user_enum.nextElement();
      // Each USM user is time-synced through managerSession before forwarding starts.
      ustabl.timeSync(managerSession);
    }

    // The worker thread starts before the client is registered, so a PDU is not queued with no
    // thread to take it.
    start();
    //Add myself to agent listeners.
    //From this point on, agent will send messages to me
    //via callback().
    agentSession.addSnmpClient((SnmpClient)this);
  }

  /**
     De-queue PDU from SNMPv3 specific queue.
  */
  private synchronized SnmpPDU deQ() {
    SnmpPDU pdu = null;
    Enumeration pdu_enum = pduQueue.elements();

    if(!pdu_enum.hasMoreElements()) {
      return null;
    }
    pdu = (SnmpPDU)(pdu_enum.nextElement());
    // Taking the first element keeps the queue first-in, first-out.
    pduQueue.removeElement(pdu);
    return pdu;
  }

  /**
     En-queue PDU to SNMPv3 queue.
     @param queue
     @param pdu
  */
  private synchronized void enQ(Vector queue, SnmpPDU pdu) {
    queue.addElement(pdu);
    this.notifyAll();
  }

  /**
     Wait for SNMPv3 requests.
  */
  private synchronized void  wait_for_v3pdus() {
    try {
      // The size is checked while holding the monitor, so a notify that came before this point is
      // not lost.
      if(pduQueue.size() > 0){
	return;
      }
      wait();
    }catch(InterruptedException ex) {
    }
  }

  /**
     Save some PDU parameters into a String
  */
  private String storePduParams(SnmpPDU pdu) {
    int reqId = pdu.getReqid();
    String remHost = pdu.getRemoteHost();
    int remPort = pdu.getRemotePort();
    int vers = pdu.getVersion();
    String comm = pdu.getCommunity();
    String contxtId = null;
    try {
      // ISO8859_1 maps bytes 0-255 to chars one to one, so the bytes survive the round trip
      // through String.
      contxtId = new String(pdu.getContextID(), ENC);
    } catch(UnsupportedEncodingException ue){
      contxtId = new String(pdu.getContextID());
    }
    String contxtName = null;
    try {
      contxtName = new String(pdu.getContextName(), ENC);
    }catch(UnsupportedEncodingException ue){
      contxtName = new String(pdu.getContextName());
    }
    String userName = null;
    try {
      userName = new String(pdu.getUserName(), ENC);
    }catch(UnsupportedEncodingException ue){
      userName = new String(pdu.getUserName());
    }
    byte bFlag = ((Snmp3Message)(pdu.getMsg())).getMsgFlags();
    int secModel = pdu.getSecurityModel();

    StringBuffer buff = new StringBuffer(Integer.toString(reqId));
    buff.append(DELEMITER);
    buff.append(remHost);
    buff.append(DELEMITER);
    buff.append(Integer.toString(remPort));
    buff.append(DELEMITER);
    buff.append(Integer.toString(vers));
    buff.append(DELEMITER);
    buff.append(escapeField(comm));
    buff.append(DELEMITER);
    buff.append(escapeField(contxtId));
    buff.append(DELEMITER);
    buff.append(escapeField(contxtName));
    buff.append(DELEMITER);
    buff.append(escapeField(userName));
    buff.append(DELEMITER);
    buff.append((new Byte(bFlag)).toString());
    buff.append(DELEMITER);
    buff.append(Integer.toString(secModel));
    return  buff.toString();
  }

  /**
     Restore PDU values
  */
  private SnmpPDU restorePduParams(SnmpPDU pdu, String header) {
    // split with limit -1 keeps empty fields (an empty context or user name) in their places.
    String[] st = header.split(DELEMITER, -1);
    int n = 0;
    pdu.setReqid((new Integer(st[n++])).intValue());
    pdu.setRemoteHost(st[n++]);
    pdu.setRemotePort((new Integer(st[n++])).intValue());
    // This is the version of the PDU being restored, taken before it is overwritten. It decides
    // the error mapping below.
    int ptmp = pdu.getVersion();
    pdu.setVersion((new Integer(st[n++])).intValue());
    pdu.setCommunity(unescapeField(st[n++]));
    try {
      pdu.setContextID(unescapeField(st[n++]).getBytes(ENC));
    } catch(UnsupportedEncodingException ue) {
      pdu.setContextID((st[n++]).getBytes());
    }
    try {
      pdu.setContextName(unescapeField(st[n++]).getBytes(ENC));
    } catch(UnsupportedEncodingException ue){
      pdu.setContextName((st[n++]).getBytes());
    }
    try {
      pdu.setUserName(unescapeField(st[n++]).getBytes(ENC));
    } catch(UnsupportedEncodingException ue){
      pdu.setUserName((st[n++]).getBytes());
    }
    ((Snmp3Message)pdu.getMsg()).setMsgFlags((new Byte(st[n++])).byteValue());
    int stmp = (new Integer(st[n++])).intValue();
    pdu.setSecurityModel(stmp);

    // When a v2c response (version 1) goes back to a v1 manager (security model 1), its non-zero
    // error status is mapped to a v1 status.
    if(ptmp == 1 && pdu.getSecurityModel() == 1 ) {
      int esTmp = pdu.getErrstat();
      if(esTmp != 0) {
	int errorStatus = ErrorMapping.getErrorMap(esTmp);

	if(errorStatus != -1)
	  pdu.setErrstat(errorStatus);
      }
    }
    return pdu;
  }

  /**
     Mark each '#' in a field so the field never holds the separator
  */
  private static String escapeField(String s) {
    return (s == null) ? null : s.replace("#", "#0");
  }

  /**
     Undo escapeField
  */
  private static String unescapeField(String s) {
    return s.replace("#0", "#");
  }

}
