package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * Holds an SNMP message. Any SNMP message will have the following :-
 * <ul>
 * <li> version of the SNMP message. </li>
 * <li> the MIB community string </li>
 * <li> the PDU packet containing the SNMP command associated with the message.
 * </li>
 * </ul>
 */
public class SnmpMessage implements Serializable {

  /**
   * 0 and 1 carry a community string; 3 carries neither community nor community-decoded header
   * here.
   */
  int msgVersion = 0;
  // / can be manually set via API causing inconsistency
  // / w/ SNMPv2 pdu . Testing/debug purpose only
  int messageVersion = -1;
  String community;
  String writeCommunity;
  // encoding for community strings
  String communityEnc = null;

  boolean isDebug = false;
  boolean alwaysEncode = true;
  SnmpPDU pdu;

  ASN1Parser asnParser;

  int getMsgVersion() {
    return msgVersion;
  }

  /**
   * sets the version of the message to 0, 1 or 3; other values are ignored.
   * This method is provided for testing purpose and should be used carefully.
   */
  public void setMsgVersion(int ver) {
    // Values other than 0, 1 and 3 are silently ignored.
    if (ver == 0 || ver == 1 || ver == 3) {
      msgVersion = ver;
      messageVersion = ver;
    }
  }

  String getCommunity() {
    return community;
  }

  void setCommunity(String comm) {
    community = comm;
  }

  // / community used for set-request
  String getWriteCommunity() {
    return writeCommunity;
  }

  void setWriteCommunity(String writeComm) {
    writeCommunity = writeComm;
  }

  void setCommunityEncoding(String enc) {
    communityEnc = enc;
  }

  String getCommunityEncoding() {
    return communityEnc;
  }

  void setDebug(boolean b) {
    isDebug = b;
  }

  void setReEncode(boolean status) {
    alwaysEncode = status;
  }

  /**
   * gives the pdu contained in the SnmpMessage object.
   */
  public SnmpPDU getPDU() {
    return pdu;
  }

  SnmpMessage() {
    asnParser = new ASN1Parser();
    pdu = new SnmpPDU(this);
  }

  /**
   * Shares the PDU's parser so message and PDU encode into the same buffer.
   */
  SnmpMessage(SnmpPDU pdu) {
    this.pdu = pdu;
    asnParser = pdu.asnParser;
  }

  /**
   * Creates an SnmpMessage object from the received message data.
   */
  public SnmpMessage(byte[] data) throws SnmpException {
    if (data == null || data.length == 0)
      throw new SnmpException(SnmpUtils.getString("The message is null or"
          + " of length zero."));

    pdu = new SnmpPDU(this);
    asnParser = new ASN1Parser(data);
    pdu.asnParser = asnParser;

    // Must run before the switch, because the version decides whether a community and PDU header
    // follow.
    decodeMsgVersion();

    switch (msgVersion) {
      case 0:
      case 1:
        decodeCommunity();
        pdu.decode_hdr();

        break;
      case 3:
        break;
      default:
        SnmpAPI.debugPrintHigh(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ")
            + " " + msgVersion);
        throw new SnmpException(SnmpUtils
            .getString("Parse Error: Wrong SNMP Version: ")
            + " " + msgVersion);
    }
  }

  void copy(SnmpMessage msg) {
    msg.msgVersion = msgVersion;
    msg.messageVersion = messageVersion;
    msg.community = community;
    msg.writeCommunity = writeCommunity;
    msg.communityEnc = communityEnc;
    msg.isDebug = isDebug;
    msg.alwaysEncode = alwaysEncode;
  }

  private void decodeMsgVersion() throws SnmpException {
    try {
      if (!asnParser.isMessageSequence()) {
        SnmpAPI.debugPrintHigh(SnmpUtils
            .getString("Parse Auth: Incorrect ASN header"));

        throw new SnmpException(SnmpUtils
            .getString("Parse Auth: Incorrect ASN " + "header"));
      }

      // The outer sequence length must equal the bytes left after its header, otherwise the packet
      // is rejected.
      int msgLen = asnParser.decodeLength();

      // the sequence length must match the remaining data
      if ((msgLen) != (asnParser.dataLength - asnParser.m_idx)) {
        throw new SnmpException(SnmpUtils
            .getString("Parse Error: Invalid packet length"));
      }

      if (!asnParser.isInteger()) {
        SnmpAPI.debugPrintHigh(SnmpUtils
            .getString("Parse Auth: Incorrect ASN header"));

        throw new SnmpException(SnmpUtils
            .getString("Parse Version: Incorrect ASN " + "header"));
      }

      msgVersion = asnParser.decodeInteger();
      messageVersion = msgVersion;
    } catch (IndexOutOfBoundsException e) {
      SnmpAPI.debugPrintHigh(SnmpUtils
          .getString("Parse Error: unrecognized SNMP message"));

      throw new SnmpException(SnmpUtils
          .getString("Parse Error: unrecognized SNMP " + "message"));
    }
  }

  private void decodeCommunity() throws SnmpException {
    if (!asnParser.isOctetString()) {
      SnmpAPI.debugPrintHigh(SnmpUtils
          .getString("Parse Version: Incorrect ASN header"));

      throw new SnmpException(SnmpUtils
          .getString("Parse Version: Incorrect ASN " + "header"));
    }
    // use the community encoding if avaliable
    try {
      // Without a set encoding the deprecated hibyte constructor maps each byte to one char.
      community = (communityEnc == null) ? new String(asnParser
          .decodeOctetString(), 0) : new String(asnParser.decodeOctetString(),
          communityEnc);

    } catch (UnsupportedEncodingException e) {
      // use default if unsupported encoding
      community = new String(asnParser.decodeOctetString());
    } catch (Exception e) {
      throw new SnmpException(SnmpUtils.getString("Parse Community:")
          + " " + e.getMessage());
    }
  }

  /**
   * Returns false without encoding anything for unsupported versions.
   */
  boolean encode(SnmpSession sess) {
    switch (msgVersion) {
      case 0:
      case 1:
        encodeCommunity();
        break;
      case 3:
        break;
      default:
        return false;
    }
    // Encoding runs backwards: community, then version, then the enclosing sequence, so the call
    // order must stay as is.
    encodeMsgVersion();
    return true;
  }

  // / encode the version and wrap the message in a sequence
  void encodeMsgVersion() {
    asnParser.encodeInt(msgVersion);

    asnParser.encodeSequence();
    asnParser.prepareToSend();
  }

  void encodeCommunity() {
    // set-request uses the write community when one is set
    if ((this.pdu.getCommand() == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null)) {
      asnParser.encodeString(writeCommunity);
    } else {
      asnParser.encodeString(community);
    }
  }

  private boolean isReportable() {
    return (pdu.command != SnmpAPI.TRP_REQ_MSG && pdu.command != SnmpAPI.REPORT_MSG
        && pdu.command != SnmpAPI.TRP2_REQ_MSG && pdu.command != SnmpAPI.GET_RSP_MSG);
  }

  /**
   * Authenticate the message as being valid for sending to the target.
   * <p>
   * Returns 0 when every client accepts the message, -1 otherwise.
   */
  int authenticate(SnmpSession sess) {
    switch (msgVersion) {
      case 0:
      case 1: {
        boolean isSetRequestV1 = false;
        if (this.pdu.command == SnmpAPI.SET_REQ_MSG && sess.writeCommunity != null)
          isSetRequestV1 = true;

        if (pdu.useWriteValidate)
          isSetRequestV1 = true;

        if (sess.getCommunity() == null && isSetRequestV1 == false)
          return 0;
        if (sess.clients == null)
          return 0;
        for (Enumeration e = sess.clients.elements(); e.hasMoreElements();) {
          SnmpClient cli = (SnmpClient) e.nextElement();
          if (!cli.authenticate(pdu,
              isSetRequestV1 ? sess.writeCommunity : sess.getCommunity()))
            return -1;
        }
        break;
      }

      default:
        return -1;
    }
    return 0;
  }

  boolean authenticate(SnmpSession sess, SnmpClient cli) {

    // Versions above 1 are checked against the read community only.
    if (msgVersion > 1) {
      return cli.authenticate(pdu, sess.getCommunity());
    }

    boolean isSetRequestV1 = false;
    if (this.pdu.command == SnmpAPI.SET_REQ_MSG && sess.writeCommunity != null)
      isSetRequestV1 = true;

    if (pdu.useWriteValidate)
      isSetRequestV1 = true;
    if (sess.getCommunity() == null && isSetRequestV1 == false)
      return true;
    return cli.authenticate(pdu, isSetRequestV1 ? sess.writeCommunity : sess
        .getCommunity());
  }
}
