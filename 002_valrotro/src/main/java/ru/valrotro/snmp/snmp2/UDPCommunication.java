/*
 * Matches UDP SNMP replies to requests by request ID. The constructor opens a UDPTransportImpl
 * with default options and starts this thread, whose run reads packets forever, takes each one's
 * request ID and keeps the bytes only if sendData registered that ID. A caller calls sendData and
 * then getData with the same ID; getData polls for the reply until the registered wait time
 * passes, then removes both entries. Each of the two tables is guarded by synchronizing on itself.
 */
package ru.valrotro.snmp.snmp2;

import java.util.Hashtable;

import ru.valrotro.common.utils.SnmpUtils;

public class UDPCommunication extends Thread {
  UDPTransportImpl udpt = null;
  /**
   * Maps Integer request ID to reply bytes.
   */
  Hashtable responseList = new Hashtable();
  /**
   * Maps request ID to wait time in milliseconds; an entry marks a request still awaited.
   */
  Hashtable timeOutTable = new Hashtable();
  public UDPCommunication() {

    UDPProtocolOptions protocolOptions = new UDPProtocolOptions();
    udpt = new UDPTransportImpl();
    try {
      // If open fails the error is printed and the thread is never started, so no replies are
      // collected.
      udpt.open(protocolOptions);
      this.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void run() {
    UDPProtocolOptions protocolOptions = new UDPProtocolOptions();
    // Replies longer than 64000 bytes do not fit this buffer.
    byte data[] = new byte[64000];
    SnmpTransportPacket packet = new SnmpTransportPacket(protocolOptions, data);
    int k = 0;
    Integer i =null;
    Long timeOut = null;
    while (true) {
      try {
        k = 0;
        k = udpt.read(packet);
        // Only the k bytes read are copied, because the buffer is reused; any exception here,
        // including a parse error, skips the packet.
        byte newData[] = new byte[k];
        System.arraycopy(packet.getProtocolData(), 0, newData, 0, newData.length);
        synchronized(timeOutTable){
         i = new Integer(getRequestID(newData));
         timeOut = (Long) timeOutTable.get(i);
        }
        synchronized(responseList) {
          // Replies whose ID is not awaited are dropped; a second reply with the same ID replaces
          // the first.
          if (timeOut != null) {
            responseList.put(i, newData);
          }
        }
      }catch(Exception e){

      }
      }

    }

    /**
     * sendData must have registered reqid first; otherwise the timeout lookup is null and unboxing
     * throws NullPointerException.
     */
    public byte[] getData(int reqid) {
      byte data[] = null;
      Integer i = new Integer(reqid);
      long t1 = 0;
      long t2 = 0;
      long timeToWait = 0;
      synchronized(timeOutTable){
        timeToWait = ((Long)timeOutTable.get(i)).longValue();
      }

      t1 = System.currentTimeMillis();
      // Polls without sleeping, e.g. with 2000 ms it loops until a reply appears or 2000 ms pass,
      // then returns null.
      do {
        synchronized(responseList) {
          data = (byte[])responseList.get(i);
        }
        t2 = System.currentTimeMillis();
      }
      while (data == null && (t2 - t1 <= timeToWait));
      // Removing both entries makes run drop any reply that arrives late.
      synchronized(responseList){
        responseList.remove(i);
      }
      synchronized(timeOutTable){
        timeOutTable.remove(i);
      }
      return data;
    }


    public void sendData(byte[] data, String host, int port, long timeToWait) throws Exception {
      UDPProtocolOptions protocolOptions = new UDPProtocolOptions(host, port) ;
      SnmpTransportPacket packet = new SnmpTransportPacket();
      packet.setProtocolData(data);
      packet.setProtocolOptions(protocolOptions);
      synchronized(timeOutTable)  {
        // The ID is registered before sending, so run does not discard a quick reply.
        timeOutTable.put(new Integer(getRequestID(data)), new Long(timeToWait));
      }
      udpt.write(packet);

    }

    /**
     * Reads the BER header: an outer SEQUENCE, then the version INTEGER. For version 3 the ID is
     * the message ID in the header-data sequence; otherwise the community string is skipped, the
     * PDU tag and length are read, and the request ID follows unless the tag is 0xA4, which leaves
     * 0.
     */
    static int getRequestID(byte[] data) throws Exception{
      int requestID = 0;
    ASN1Parser oParser = new ASN1Parser(data);
    if (!oParser.isMessageSequence()) throw new Exception("Parse Error: Incorrect HeaderData");
    oParser.decodeLength();

    if (!oParser.isInteger())
      // fatal error
      throw new Exception("Parse Error: Decoding Version.");
    int version = oParser.decodeInteger();
    if ( version == 3)  {
    // decode GlobalData
      if (!oParser.isMessageSequence()) throw new Exception("Parse Error: Incorrect HeaderData");
      oParser.decodeLength();

      if ( !oParser.isInteger() ) throw new Exception("Parse Error: Decoding message id.");
      requestID = oParser.decodeInteger();

    } else {

      if (!oParser.isOctetString() ) throw new Exception(SnmpUtils.getString("Parse Version: Incorrect ASN header"));
      int iLen = oParser.decodeLength();
      // skip community
      oParser.m_idx += iLen;
      byte tmpTag = oParser.getTag();
      oParser.decodeLength();
      // get request ID; SNMPv1 trap PDUs carry none
      if (tmpTag != (byte) 0xA4) {
        if (!oParser.isInteger() ) throw new Exception(SnmpUtils.getString("Parse Error: Decoding reqid."));
        requestID = oParser.decodeInteger();
      }

    }
    return requestID;
    }
  }
