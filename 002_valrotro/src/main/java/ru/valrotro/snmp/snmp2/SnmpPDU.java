/*
 * Models one SNMP PDU: command tag, request id, error status and index (reused as non-repeaters
 * and max-repetitions for GETBULK), v1 trap fields, an ordered Vector of SnmpVarBind, and
 * transport settings such as host, port, protocol options, timeout and retries. Each PDU works
 * with an SnmpMessage (by default an Snmp3Message built around it) and an ASN1Parser. On receive,
 * decode_hdr must run before decode, and both read fields in wire order from the parser. encode
 * calls the parser in the reverse of that order and then hands off to msg.encode. Remote host and
 * address are cached forms of one target, and setting either one clears the other.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

public class SnmpPDU implements Serializable {

  /**
   * Only stored here; copyWithoutVarbinds carries it to clones.
   */
  public boolean isBroadCastEnabled() {
    return broadCast;
  }

  public void setBroadCastEnable(boolean enable) {
    broadCast = enable;
  }

  public SnmpMessage getMsg() {
    return msg;
  }

  /**
   * The v3 accessors below cast this to Snmp3Message, so they throw ClassCastException on a PDU
   * built from any other SnmpMessage type.
   */
  SnmpMessage msg;

  /**
   * Clearing remoteHost makes getRemoteHost derive it again from this address. Only UDP options
   * receive the address; SAS options are left as they were.
   */
  public void setAddress(InetAddress inetAddress) {
    remoteAddress = inetAddress;
    remoteHost = null;

    if (protocolOptions != null && protocolOptions instanceof UDPProtocolOptions)
      ((UDPProtocolOptions)protocolOptions).setRemoteAddress(remoteAddress);
  }

  public byte[] getEngineID() {
    return engineID;
  }

  public void setEngineID(byte[] engineID) {
    this.engineID = engineID;
  }


  /**
   * Resolves remoteHost lazily and caches the result; a failed lookup is swallowed and null is
   * returned, so callers must handle null.
   */
  public InetAddress getAddress() {

    if (remoteAddress == null && remoteHost != null) {
      try {
        remoteAddress = InetAddress.getByName(remoteHost);
      } catch (Exception ex) {
      }
    }
    return remoteAddress;
  }

  /**
   * Derives the textual IP (getHostAddress, not a host name) from the cached address and keeps it
   * for later calls.
   */
  public String getRemoteHost() {

    if (remoteHost == null && remoteAddress != null) {
      try {
        remoteHost = remoteAddress.getHostAddress();
      } catch (Exception ex) {
      }
    }
    return remoteHost;
  }

  /**
   * Clearing remoteAddress forces the next getAddress to resolve this new host rather than return
   * a stale address.
   */
  public void setRemoteHost(String remoteHost) {
    this.remoteHost = remoteHost;

    remoteAddress = null;

    if(protocolOptions != null){
      if(protocolOptions instanceof UDPProtocolOptions)
        ((UDPProtocolOptions)protocolOptions).setRemoteHost(this.remoteHost);
      else if(protocolOptions instanceof SASProtocolOptions)
        ((SASProtocolOptions)protocolOptions).setRemoteHost(this.remoteHost);
    }

  }

  public int getRemotePort() {
    return remotePort;
  }

  /**
   * Values outside 0..65535 are ignored silently, leaving both this field and the protocol options
   * unchanged.
   */
  public void setRemotePort(int remotePort) {
    if (remotePort >= 0 && remotePort < 65536){
    this.remotePort = remotePort;

    if(protocolOptions != null ){
      if(protocolOptions instanceof UDPProtocolOptions)
        ((UDPProtocolOptions)protocolOptions).setRemotePort(this.remotePort);
      else if(protocolOptions instanceof SASProtocolOptions)
        ((SASProtocolOptions)protocolOptions).setRemotePort(this.remotePort);
    }
    }
  }

  public byte getCommand() {
    return command;
  }

  /**
   * Any other byte is ignored, so command keeps its previous value, which is the field default of
   * zero on a fresh PDU.
   */
  public void setCommand(byte command) {
    // only known PDU tags (0xA0 .. 0xA8) are accepted
    if (command == SnmpAPI.GET_REQ_MSG || command == SnmpAPI.GETNEXT_REQ_MSG ||
        command == SnmpAPI.SET_REQ_MSG || command == SnmpAPI.TRP_REQ_MSG ||
        command == SnmpAPI.GET_RSP_MSG || command == SnmpAPI.TRP2_REQ_MSG ||
        command == SnmpAPI.GETBULK_REQ_MSG || command == SnmpAPI.INFORM_REQ_MSG ||
        command == SnmpAPI.REPORT_MSG)
      this.command = command;
  }


  public int getReqid() {
    return reqid;
  }

  public void setReqid(int reqid) {
    this.reqid = reqid;

  }


  public int getErrstat() {
    return errstat;

  }

  /**
   * Returns an empty string when errstat is zero. SNMP error indexes are 1-based, so errindex 2
   * reports getObjectID(1), the second varbind; an index past the list makes getObjectID return
   * null and "null" is appended.
   */
  public String getError() {
    StringBuffer err= new StringBuffer();
    if (errstat!= 0) {
      err.append(SnmpUtils.getString("Error in response")+". ");
      err.append(SnmpException.exceptionString(errstat).toString());
      err.append("\n").append(SnmpUtils.getString("Index:")).append(" ").append(errindex).append("\n");
      if (errindex> 0) {
        err.append(SnmpUtils.getString("Errored Object ID:")).append(" ").append((getObjectID(errindex-1)+"\n"));
      }
    }
    return err.toString();
  }

  /**
   * Values outside 0..18 are ignored. The same field holds non-repeaters for GETBULK, so that
   * range applies there too.
   */
  public void setErrstat(int errstat) {
    if (errstat >= 0 && errstat <= 18)
      this.errstat = errstat;

  }

  public int getErrindex() {
    return errindex;

  }

  /**
   * Every int is at most Integer.MAX_VALUE, so only negative values are rejected here.
   */
  public void setErrindex(int errindex) {
    if (errindex >= 0 && errindex <= Integer.MAX_VALUE)
      this.errindex = errindex;

  }

  /**
   * GETBULK stores non-repeaters in errstat and max-repetitions in errindex, so these accessors
   * share those fields and their range checks; for example, non-repeaters of 20 is ignored.
   */
  public int getNonRepeaters() {
    return getErrstat();
  }

  public void setNonRepeaters(int nonRepeaters) {
    setErrstat(nonRepeaters);
  }

  public int getMaxRepetitions() {
    return getErrindex();
  }

  public void setMaxRepetitions(int maxRepetitions) {
    setErrindex(maxRepetitions);
  }

  public SnmpOID getEnterprise() {
    return enterprise;

  }

  public void setEnterprise(SnmpOID enterprise) {
    this.enterprise = enterprise;

  }

  /**
   * Resolves the string form lazily and caches it; a failed resolution leaves the result null.
   */
  public InetAddress getAgentAddress() {

    if (agent_addr == null && agentAddr != null) {
      try {
        agent_addr = InetAddress.getByName(agentAddr);
      } catch (Exception ex) {
      }
    }

    return agent_addr;
  }

  public void setAgentAddress(InetAddress agent_addr) {
    this.agent_addr = agent_addr;
    agentAddr = null;
  }

  /**
   * Prefers getHostName, which may need a reverse lookup, and falls back to the numeric address
   * only if that throws.
   */
  public String getAgentAddr() {

    if (agentAddr == null && agent_addr != null) {
      try {
        agentAddr = agent_addr.getHostName();
      } catch (Exception ex) {
        try {
          agentAddr = agent_addr.getHostAddress();
        } catch (Exception ex1) {
        }
      }
    }
    return agentAddr;

  }

  public void setAgentAddr(String agent_addr) {
    agentAddr = agent_addr;

    try {
      this.agent_addr = InetAddress.getByName(agent_addr);
    } catch (Exception ex) {
      try {
        this.agent_addr = InetAddress.getByName("0.0.0.0");
        agentAddr = "0.0.0.0";
      } catch (Exception ex1) {

      }
    }

  }


  public int getTrapType() {
    return trap_type;

  }

  /**
   * Accepts only the seven SNMPv1 generic trap types 0..6; other values are ignored.
   */
  public void setTrapType(int trap_type) {
    if (trap_type >= 0 && trap_type < 7)
      this.trap_type = trap_type;

  }


  public int getSpecificType() {
    return specific_type;

  }

  public void setSpecificType(int specific_type) {
    this.specific_type = specific_type;

  }

  public long getUpTime() {
    long time_stamp = time;

    // v2 trap (0xA7) and inform (0xA6) carry the uptime in the first varbind
    if (command == SnmpAPI.TRP2_REQ_MSG || command == SnmpAPI.INFORM_REQ_MSG) {
      // For v2 traps and informs, the time field is ignored and the result is 0 unless the first
      // varbind is sysUpTime.0 holding Timeticks.
      time_stamp = 0;

      if (variables.size() <= 0)
        return time_stamp;

      //Get the sysUpTime from the varbinds
      SnmpVarBind vb0 = (SnmpVarBind) variables.elementAt(0);
      // The match is on the OID's string form, so the dotted text must match exactly, leading dot
      // included.
      if (vb0.oid.toString().equals(".1.3.6.1.2.1.1.3.0") &&
            vb0.variable instanceof SnmpTimeticks)
        time_stamp = ( (SnmpTimeticks) vb0.variable).longValue();
    }
    return time_stamp;

  }

  /**
   * Does not check the command. It returns the snmpTrapOID.0 value only when it sits in the second
   * varbind, which is where the v2 trap layout places it; otherwise it returns null.
   */
  public SnmpOID getTrapOID() {
    if (variables.size() <= 1) {
      return null;
    }
    SnmpVarBind vb1 = (SnmpVarBind) variables.elementAt(1);
    if (vb1.oid.toString().equals(".1.3.6.1.6.3.1.1.4.1.0") &&
        vb1.variable instanceof SnmpOID) {
      return (SnmpOID) vb1.variable;
    }
    return null;
  }

  /**
   * Keeps the value inside the unsigned 32-bit Timeticks range, 0 to 4294967295; anything else is
   * ignored.
   */
  public void setUpTime(long time) {
    if (time >= 0 && time < 4294967296L)
      this.time = time;
  }

  /**
   * Returns the live Vector, so changes made by the caller change this PDU and skip the OID checks
   * in addVariableBinding.
   */
  public Vector getVariableBindings() {
    return variables;
  }

  public SnmpVarBind getVariableBinding(int index) {
    SnmpVarBind vb = null;

    if (index >= 0 && index < variables.size())
      vb = ( (SnmpVarBind) variables.elementAt(index));
    return vb;

  }

  public SnmpVar getVariable(int index) {
    SnmpVar var = null;

    if (index >= 0 && index < variables.size()) {
      SnmpVarBind vb = (SnmpVarBind) variables.elementAt(index);
      var = vb.variable;

    }
    return var;

  }

  /**
   * A null value is stored as SnmpNull. The existing SnmpVarBind is changed in place, and an index
   * out of range is ignored.
   */
  public void setVariable(int index, SnmpVar var) {
    if (index >= 0 && index < variables.size()) {
      if (var == null)
        var = new SnmpNull();
      SnmpVarBind vb = ( (SnmpVarBind) variables.elementAt(index));
      vb.variable = var;
    }

  }

  public void addVariableBinding(int position, SnmpVarBind vb) {
    // Bindings with no OID, or with an OID whose value is null, are dropped silently.
    if (vb == null || vb.oid == null || vb.oid.toValue() == null)
      return;
    // A position equal to size() appends; any other position out of range is ignored.
    if (position >= 0 && position <= variables.size())
      variables.insertElementAt(vb, position);
  }

  public void addVariableBinding(SnmpVarBind vb) {
    if (vb == null || vb.oid == null || vb.oid.toValue() == null)
      return;
    variables.addElement(vb);
  }

  public void removeVariableBinding(int position) {
    if (position >= 0 && position < variables.size()) {
      variables.removeElementAt(position);
    }
  }

  public void removeVariableBinding(SnmpVarBind vb) {
    if (vb == null || vb.oid == null || vb.oid.toValue() == null)
      return;
    // removeElement compares with equals and removes only the first match.
    variables.removeElement(vb);
  }

  public SnmpOID getObjectID(int index) {
    SnmpOID oid = null;
    if (index >= 0 && index < variables.size()) {
      SnmpVarBind vb = (SnmpVarBind) variables.elementAt(index);
      oid = vb.oid;
    }
    return oid;

  }

  public String getCommunity() {
    // Community strings live on msg, so PDUs built on the same message through the package
    // constructor share them.
    return msg.community;
  }

  public void setCommunity(String community) {
    msg.community = community;

  }

  public String getWriteCommunity() {
    return msg.writeCommunity;

  }

  public void setWriteCommunity(String community) {
    msg.writeCommunity = community;
  }

  public int getTimeout() {
    return timeout;

  }

  public void setTimeout(int timeout) {
    // Zero or negative timeouts are ignored.
    if (timeout > 0)
      this.timeout = timeout;

  }

  public int getRetries() {
    return retries;

  }

  public void setRetries(int retries) {
    // Negative retry counts are ignored; zero is allowed.
    if (retries >= 0)
      this.retries = retries;

  }

  public byte[] getData() {
    // Returns d_data, while setData sets data and d_data to the same array. copy duplicates d_data
    // and copyWithoutVarbinds duplicates data.
    return asnParser.d_data;
  }

  public void setData(byte[] d) {
    asnParser.data = d;
    asnParser.d_data = d;
  }


  public int getVersion() {
    return msg.msgVersion;
  }


  public void setVersion(int version) {
    // 0 = v1, 1 = v2c, 3 = v3
    if (version == 0 || version == 1 || version == 3) {
      // Both version fields on the message are kept equal; any version other than 0, 1 or 3 is
      // ignored.
      msg.msgVersion = version;
      msg.messageVersion = version;
    }
  }

  public void setUserName(byte[] userName) {
    ( (Snmp3Message) msg).setSecurityName(userName);
  }

  public byte[] getUserName() {
    return ( (Snmp3Message) msg).getSecurityName();
  }

  public void setContextID(byte[] contextID) {
    ( (Snmp3Message) msg).setContextID(contextID);
  }

  public byte[] getContextID() {
    return ( (Snmp3Message) msg).getContextID();
  }

  public void setContextName(byte[] contextName) {
    ( (Snmp3Message) msg).setContextName(contextName);
  }

  public byte[] getContextName() {
    return ( (Snmp3Message) msg).getContextName();
  }

  public void setSecurityModel(int secModel) {
    ( (Snmp3Message) msg).setSecurityModel(secModel);
  }

  public int getSecurityModel() {
    return ( (Snmp3Message) msg).getSecurityModel();
  }

  public void setReEncode(boolean re_encode) {
    this.msg.alwaysEncode = re_encode;
  }

  /**
   * The charset name is checked by decoding an empty byte array with it. An unsupported name
   * throws, which is ignored and keeps the previous encoding; null is stored as given.
   */
  public void setCommunityEncoding(String enc) {
    if (enc != null) {
      try {
        new String(new byte[0], enc);
        this.msg.communityEnc = enc;
      }
      catch (Exception e) {}
    }
    else
      this.msg.communityEnc = enc;
  }


  boolean errorSend = false;

  boolean syncSendFlag = false;

  boolean broadCast = false;

  boolean isDiscoveryRequest = false;

  /**
   * Debug output is switched on the message and the parser together, so all three stay in step.
   */
  public void setDebug(boolean debug) {
    isDebug = debug;
    msg.setDebug(debug);
    asnParser.setDebug(debug);
  }

  boolean getDebug() {
    return isDebug;
  }

  /**
   * Shared with msg when the PDU is built from a message, so encoding here writes into that
   * message's buffer.
   */
  ASN1Parser asnParser;
  InetAddress address;
  boolean lookup = true;

  String agentAddr = null;
  InetAddress remoteAddress = null;

    ProtocolOptions protocolOptions = null;

      /**
       * Copied as a new array by copyWithoutVarbinds.
       */
      private byte[] engineID = null;

  String remoteHost;
    int remotePort = 0;
    byte command;
    int reqid = 0;
    int errstat = 0;
    int errindex = 0;
    SnmpOID enterprise = null;

    InetAddress agent_addr;
    int trap_type = 0;
    int specific_type = 0;
    long time = 0;
    Vector variables;
    boolean useWriteValidate = false;
    int timeout = 0;
    int retries = 0;;
    boolean isDebug = false;
    SnmpClient callBackClient = null;
    long time_sent;
    long time_expires;
    long time_received;
    int requestID;

  String encodeError = "";
  int clientID = 0;

  /**
   * A fresh PDU gets its own parser, an Snmp3Message bound to this PDU, and an empty varbind list.
   */
  public SnmpPDU() {
    asnParser = new ASN1Parser();
    msg = new Snmp3Message(this);
    variables = new Vector();
  }

  SnmpPDU(SnmpClient client) {
    this();
    callBackClient = client;

  }

  /**
   * Uses the message's own parser rather than a new one, so decoding reads from the buffer the
   * message holds.
   */
  SnmpPDU(SnmpMessage msg) {
    this.variables = new Vector();
    this.msg = msg;
    this.asnParser = msg.asnParser;
  }


  /**
   * Each varbind is rebuilt as a new SnmpVarBind from the original's OID and variable, so
   * setVariable on the clone does not touch this PDU's bindings. Bindings with a null OID value
   * are filtered out by addVariableBinding.
   */
  public SnmpPDU copy() {
    SnmpPDU clone = this.copyWithoutVarbinds();

    Enumeration e = variables.elements();

    while (e.hasMoreElements()) {
      SnmpVarBind vb = (SnmpVarBind)e.nextElement();
      SnmpVarBind clone_vb = new SnmpVarBind(vb.getObjectID(), vb.getVariable());
      clone.addVariableBinding(clone_vb);
    }

    if (asnParser.d_data != null) {
      clone.asnParser.d_data = new byte[asnParser.d_data.length];
      System.arraycopy(asnParser.d_data, 0, clone.asnParser.d_data, 0, asnParser.d_data.length);
    }

    return clone;
  }

  /**
   * UDP and SAS options are copied through copy(); any other option type, TCP included, is shared
   * by reference. enterprise, address, remoteAddress and agent_addr are shared references. The
   * agentAddr string and clientID are not copied, and neither is the parser message-length limit.
   */
  public SnmpPDU copyWithoutVarbinds() {
    SnmpPDU clone = new SnmpPDU();

    if (protocolOptions != null) {
      if(protocolOptions instanceof UDPProtocolOptions){
        UDPProtocolOptions options = (UDPProtocolOptions) protocolOptions;
        clone.protocolOptions = options.copy();
      }else if(protocolOptions instanceof SASProtocolOptions){
        SASProtocolOptions options = (SASProtocolOptions) protocolOptions;
        clone.protocolOptions = options.copy();
      }else{
        clone.protocolOptions = protocolOptions ;
      }
    }

     clone.remoteHost = remoteHost;
    clone.remotePort = remotePort;


    clone.time_sent = this.time_sent;
    clone.time_expires = this.time_expires;
    clone.time_received = this.time_received;
    clone.timeout = this.timeout;
    clone.retries = this.retries;
    clone.address = address;

    clone.remoteAddress = this.remoteAddress;

    clone.agent_addr = this.agent_addr;
    ( (Snmp3Message) msg).copy( (Snmp3Message) clone.msg);

    if (engineID != null) {
      clone.engineID = new byte[engineID.length];
      System.arraycopy(engineID, 0, clone.engineID, 0, engineID.length);
    }

    if (asnParser.data != null) {
      clone.asnParser.data = new byte[asnParser.data.length];
      System.arraycopy(asnParser.data, 0, clone.asnParser.data, 0,
                       asnParser.data.length);
    }

    clone.command = command;
    clone.reqid = reqid;
    clone.errstat = errstat;
    clone.errindex = errindex;
    clone.enterprise = enterprise;
    clone.trap_type = trap_type;
    clone.specific_type = specific_type;
    clone.time = time;
    clone.broadCast = broadCast;
    clone.errorSend = errorSend;

    return clone;
  }

  public void addNull(SnmpOID oid) {

    // Adds the null-valued placeholder that GET-style requests send for each OID; OIDs with no
    // value are skipped.
    if (oid == null || oid.toValue() == null)
      return;
    SnmpVarBind vb = new SnmpVarBind();
    vb.oid = oid;
    vb.variable = new SnmpNull();
    variables.addElement(vb);

  }

  /**
   * fix method will remove the variable index based on the errindex value
   */
  public void fix() {
    // errindex is 1-based, so errindex 3 removes element 2. errindex is not reset, so a second
    // call removes another varbind.
    if (errindex > 0 && errindex <= variables.size())
      variables.removeElementAt(errindex-1);
  }

  public long getRoundTripDelay() {
    // Returns -1 unless both timestamps are positive.
    return ( (time_sent > 0 && time_received > 0) ? (time_received - time_sent) :
            -1);
  }


  public String printVarBinds() {
    StringBuffer sb = new StringBuffer();

    // For v1, each varbind is printed as is. For v2c and v3, a binding with a nonzero per-varbind
    // error also gets an error indication line before its value.
    switch (msg.msgVersion) {
      case 0: {
        Enumeration e = variables.elements();

        while (e.hasMoreElements()) {
          SnmpVarBind vb = (SnmpVarBind) e.nextElement();

          sb.append(vb.toTagString());
          sb.append("\n");
        }
        break;
      }
      case 1:
      case 3: {
        Enumeration e = variables.elements();

        while (e.hasMoreElements()) {
          int e_status;
          SnmpVarBind vb = (SnmpVarBind) e.nextElement();
          if ( (e_status = vb.getErrindex()) != 0) {
            sb.append(SnmpUtils.getString("Error Indication in response: ") + " "+ SnmpException.exceptionString( (byte) e_status));
          }
          sb.append(vb.toTagString());
          sb.append("\n");
        }
      }
      break;

      default:
        sb.append(SnmpUtils.getString("Invalid SNMP Version Number"));
        break;
    }
    return sb.toString();
  }

  public int getEncodedLength(SnmpSession session) {
    // Encoding is a side effect here: it replaces the parser buffer. The result is -1 only when no
    // data array exists afterwards.
    encode(session);
    return (asnParser.data != null ? asnParser.data.length : -1);
  }


  /**
   * Logs the message and returns false, so parse failures can be written as a single return
   * error(...).
   */
  private boolean error(String message) {
    SnmpAPI.debugPrintMedium(message);

      return false;
  }


  /**
   * Reads the PDU tag, skips the length, and reads the request id except for v1 traps. For v3,
   * requestID is then replaced by the message id, while reqid keeps the PDU value.
   */
  void decode_hdr() throws SnmpException {

    try {

      //decoding PDU type
      command = asnParser.getTag();
      if (command < SnmpAPI.GET_REQ_MSG || command > SnmpAPI.REPORT_MSG) {
        throw new SnmpException(SnmpUtils.getString("Parse Error: unknown SNMP command"));
      }

      asnParser.decodeLength();

      // a v1 trap (0xA4) has no request id
      if (command != SnmpAPI.TRP_REQ_MSG) {
        if (asnParser.isInteger() != true) {
          SnmpAPI.debugPrintHigh(SnmpUtils.getString("Parse Error: Decoding reqid."));
          throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding reqid."));
        }
        reqid = asnParser.decodeInteger();
        requestID = reqid;

      }

      if (msg.msgVersion == 3) {
        requestID = ( (Snmp3Message) msg).msgID;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      SnmpAPI.debugPrintHigh(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
      throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
    } catch (java.lang.NegativeArraySizeException ex) {
      SnmpAPI.debugPrintHigh(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
      throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
    }

  }


  /**
   * Must follow decode_hdr, because it branches on the command set there. A field of the wrong
   * type makes it return false, while a bad varbind list or a buffer overrun throws.
   */
  public boolean decode() throws SnmpException {
    try {
      if (command != SnmpAPI.TRP_REQ_MSG) {
        if (!asnParser.isInteger()) {
          return error(SnmpUtils.getString("Parse Error: Decoding errstat."));
        }
        errstat = asnParser.decodeInteger();

        if (asnParser.isInteger() != true) {
          return error(SnmpUtils.getString("Parse Error: Decoding errindex."));
        }
        errindex = asnParser.decodeInteger();

      }
      else {
        //decode enterprise
        if (!asnParser.isOID()) {
          return error(SnmpUtils.getString("Parse Error: Decoding enterprise."));
        }
        enterprise = SnmpOID.newInstance(asnParser.decodeOID());

        //decode agent address
        if (!asnParser.isIPAddress()) {
          return error(SnmpUtils.getString("Parse Error: Decoding agent_address."));
        }
        byte[] sb = asnParser.decodeOctetString();
        // A 16-byte address is read as IPv6 and anything else as IPv4.
        if (sb.length == 16) {
          agentAddr = SnmpIpv6Address.Ipv6bToString(sb);
        }
        else {
          agentAddr = SnmpIpAddress.netbToString(sb);
        }

        //decode trap type
        if (!asnParser.isInteger()) {
          return error(SnmpUtils.getString("Parse Error: Decoding trap_type."));
        }
        trap_type = asnParser.decodeInteger();
        if (!asnParser.isInteger()) {
          return error(SnmpUtils.getString("Parse Error: Decoding specific_type."));

        }
        specific_type = asnParser.decodeInteger();
        if (!asnParser.isTimeTicks()) {
          return error(SnmpUtils.getString("Parse Error: Decoding uptime."));
        }
        // The mask reads the signed int as unsigned 32-bit; for example, -1 becomes 4294967295.
        time = (long) asnParser.decodeInteger() & 0xFFFFFFFFl;
      }
      if (!asnParser.isMessageSequence()) {
        SnmpAPI.debugPrintMedium(SnmpUtils.getString("Incorrect VarBindList"));
        throw new SnmpException(SnmpUtils.getString("Parse Auth: Incorrect VarBindList"));
      }

      asnParser.decodeVarBindList(variables);
      // for a v2 trap, take the agent address from the snmpTrapAddress varbind
      if (command == SnmpAPI.TRP2_REQ_MSG) {
        // When a snmpTrapAddress.0 varbind is present, its value replaces agent_addr.
        checkTrapAddress(true);
      }
      return true;

    }
    catch (IndexOutOfBoundsException e) {
      SnmpAPI.debugPrintMedium(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));

      throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
    }
    catch (java.lang.NegativeArraySizeException ex) {
      SnmpAPI.debugPrintMedium(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
      throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));

    }
  }


  /**
   * encode this PDU for the given session
   */
  boolean encode(SnmpSession session) {
      // Used only on the v1 trap path to build an IPv6 agent address.
      SnmpIpv6Address add = null;

    // a v2 trap gets a snmpTrapAddress varbind if it has none yet
    if (agent_addr != null && command == SnmpAPI.TRP2_REQ_MSG) {

      if (variables != null) {
        // checkTrapAddress returns true when no snmpTrapAddress.0 varbind exists. This runs once
        // before the retry loop, and repeated encode calls do not add a second one.
        if (checkTrapAddress(false)) {
          addTrapAddressVarBind();
        }
      }
    }

    boolean ok = true;

    // ok starts true. A successful pass sets it false and leaves the loop. An
    // IndexOutOfBoundsException leaves it true, so the whole encoding restarts from init after
    // createSpace grows the buffer.
    do {
      try {
        // initialize
        asnParser.init();
        // encode varbind list
        asnParser.encodeVarBindList(variables);
        asnParser.encodeSequence();

        // encode error index, error status, request id in command PDU or
        // timeticks, specific type, trap type, agent address, enterprise
        // oid in trap pdu

        if (command != SnmpAPI.TRP_REQ_MSG) {

          asnParser.encodeInt(errindex);
          asnParser.encodeInt(errstat);
          asnParser.encodeInt(reqid);
        }
        else {

      // check for the version for sending v1 trap
          if(getVersion() > 0 ){
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid SNMP Version for sending a v1 trap"));
            return false;
          }

          asnParser.encodeUInt( (int) time);
          asnParser.encodeInt(specific_type);
          asnParser.encodeInt(trap_type);

          Object agent_addr = null;
          if (this.agent_addr != null) {
            // A colon in the address text marks IPv6, which is encoded as an octet string of the
            // raw bytes.
            if ( (this.agent_addr.toString()).indexOf(":") != -1) {
              try {

                add = new SnmpIpv6Address(this.agent_addr.getAddress());
                agent_addr = new SnmpString(add.toBytes());
              }
              catch (SnmpException e) {
                SnmpAPI.debugPrintLow(SnmpUtils.getString("Unable to encode the PDU : Problem in creating SnmpIpv6Address for agent address"));
              }

            }
            else {
              agent_addr = new SnmpIpAddress(this.agent_addr.getAddress());
            }
          }
          else {
            // With no agent address, the trap carries 0.0.0.0.
            agent_addr = new SnmpIpAddress("0.0.0.0");
          }
          asnParser.encodeIPAddress( (SnmpString) agent_addr);

         asnParser.encodeEnterprise(enterprise);
        }
        // encode command
        asnParser.encodeCommand(command);

        // encode message
        ok = msg.encode(session);
        if (ok != true) {
          return false;
        }

        ok = false;
        // A message longer than the protocol limit fails; setProtocolOptions raises that limit for
        // TCP.
        if (asnParser.dataLength > asnParser.PROTOCOL_MSG_LENGTH) {

          return false;
        }
      }
      catch (IndexOutOfBoundsException _ex) {
        if (!asnParser.createSpace()) {
          return false;
        }
      }
      catch (NullPointerException _ex) {
        return error(_ex.getMessage());
      }
    } while (ok);
    return true;
  }

  void setEncodeError(String error) {
    encodeError = error;
  }

  String getEncodeError() {
    return encodeError;
  }

  /**
   * Stores a copy of UDP, SAS and TCP options and takes host and port from them; null clears the
   * target. For TCP the parser limit is raised to 500000, and no branch here lowers it again.
   */
  public void setProtocolOptions(ProtocolOptions protocolOptions) {
    this.protocolOptions = protocolOptions;

    if(protocolOptions == null){
      remoteAddress = null;
      remoteHost = null;
      remotePort = 0;
    }else if(this.protocolOptions instanceof UDPProtocolOptions){
      UDPProtocolOptions options = (UDPProtocolOptions) protocolOptions;
      this.protocolOptions = options = options.copy();

      remoteAddress = options.remoteAddress;
      remoteHost = options.remoteHost;
      remotePort = options.getRemotePort();

    }else if(this.protocolOptions instanceof SASProtocolOptions){
      SASProtocolOptions options = (SASProtocolOptions) this.protocolOptions;
      this.protocolOptions = options = options.copy();

      remoteHost = options.getRemoteHost();
      remotePort = options.getRemotePort() ;

    }else if(this.protocolOptions instanceof TcpProtocolOptionsImpl){
        TcpProtocolOptionsImpl options = (TcpProtocolOptionsImpl)this.protocolOptions;
        this.protocolOptions = options = options.copy();
        remoteHost = options.getRemoteHost();
        remotePort = options.getRemotePort();
         asnParser.PROTOCOL_MSG_LENGTH = 500000;
    }
  }

  public ProtocolOptions getProtocolOptions(){
    return protocolOptions;
  }

  public void setClientID(int clientID) {
    this.clientID = clientID;
  }

  public int getClientID() {
    return clientID;
  }

  /**
   * Returns true when no varbind has the snmpTrapAddress.0 OID and false when one is found. With
   * isValidate set, the found value's text is also resolved into agent_addr, and failures are
   * ignored.
   */
  boolean checkTrapAddress(boolean isValidate) {
    boolean flag = true;
    int length = variables.size();
    SnmpVarBind snmpvarbind = null;
    SnmpOID snmpoid = null;
    for (int i = 0; i < length; i++) {
      snmpvarbind = (SnmpVarBind) variables.elementAt(i);
      snmpoid = snmpvarbind.getObjectID();
      if (!snmpoid.toString().equals(".1.3.6.1.6.3.18.1.3.0")) {
        continue;
      }
      try {
        if (isValidate) {
          agent_addr = InetAddress.getByName(snmpvarbind.getVariable().toString());
        }
      }
      catch (Exception e) {
      }
      flag = false;
      break;
    }

    return flag;
  }

  /**
   * Appends snmpTrapAddress.0 with the agent's numeric address as an IpAddress variable; if
   * creating it fails, the list is left unchanged.
   */
  void addTrapAddressVarBind() {
    try {
      SnmpOID oid = new SnmpOID(".1.3.6.1.6.3.18.1.3.0");
      // 0x40 is the IpAddress type
      SnmpVar value = SnmpVar.createVariable(agent_addr.getHostAddress(), (byte) 64);
      SnmpVarBind vb = new SnmpVarBind(oid, value);
      variables.addElement(vb);
    }
    catch (SnmpException ex1) {
      // should do nothing here
    }
  }

  /**
   * Stores the flag in lookup; copies made by copyWithoutVarbinds do not carry it.
   */
  public void setDNSLookup(boolean enable) {
    lookup = enable;
  }

  /**
   * get the variable of the varbind with the given oid
   */
  public SnmpVar getVariable(SnmpOID oid) {
    SnmpVar svar = null;

    int size = variables.size();
    for (int i = 0; i < size; i++) {
      SnmpVarBind vb = (SnmpVarBind) variables.elementAt(i);
      SnmpOID oid1 = vb.getObjectID();
      // The first binding whose OID is equal by equals wins; the result is null when none matches.
      if (oid1.equals(oid)) {
        svar = vb.getVariable();
        break;
      }
    }
    return svar;
  }


}
