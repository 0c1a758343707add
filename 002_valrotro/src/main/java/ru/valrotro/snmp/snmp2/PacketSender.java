/*
 * Queues outgoing SNMP packets and sends them from its own SenderThread, pausing after each one
 * for the wait time given to send. For each packet, the thread stamps the PDU's sent and expiry
 * times and adds the PDU to the shared requestList when its enqueue flag is set. It then prints
 * debug output if enabled and writes through the transport provider. requestList, clients and
 * snmpClients come from the constructor and are shared with the caller. close stops the thread
 * only after it drains the queue once more, then drops every reference, so send must not be called
 * after close.
 */
package ru.valrotro.snmp.snmp2;

import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;

class PacketSender {

    transient SnmpTransportProvider provider;
    /**
     * Pending sends, each an Object[] of packet, Integer delay in ms and PDU, filled by send and
     * drained by SenderThread.
     */
    private Vector requestVector = null;
    private Vector requestList = null;
    private Vector clients = null;
    /**
     * Clients keyed by their id as a decimal string, used to route debug text for one PDU.
     */
    private Hashtable snmpClients = null;
    private TimeoutPolicy timeoutPolicy = null;
    private SimpleDateFormat dateFormat = null;
    SenderThread senderThread = null;

    private String getDate() {
        if( dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss:SSS z yyyy");
        }
        return dateFormat.format(new Date());
    }

    void setSimpleDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat=dateFormat;
    }

    PacketSender(SnmpTransportProvider provider,Vector requestList,Vector clients,Hashtable snmpClients,TimeoutPolicy timeoutPolicy,SimpleDateFormat dateFormat) {

        this.provider = provider;
        this.requestList = requestList;
        this.clients = clients;
        this.snmpClients = snmpClients;
        this.timeoutPolicy = timeoutPolicy;
        this.dateFormat = dateFormat;
        requestVector = new Vector();
        senderThread = new SenderThread();
        senderThread.start();
    }

    void setTimeoutPolicy(TimeoutPolicy policy) {

        timeoutPolicy = policy;
        return;
    }

    void close() {

        senderThread.exitFromThread();
        packUP();
    }

    /**
     * The session's wait time (setTimeToWait) is stored in the delay slot, so the sender sleeps
     * that many milliseconds after this packet.
     */
    void send(SnmpTransportPacket packet,SimplePDU pdu,int waitTime) throws SocketException {

        Object[] temp = new Object[3];
        temp[0] = packet;
        temp[1] = new Integer(waitTime);
        temp[2] = pdu;

        requestVector.addElement(temp);
    }

    private boolean sendPacketsWithInterPacketDelay(Vector requestVector) {

        boolean packetsValid = true;
        // Only the entries present at the start of the pass are sent; packets added meanwhile wait
        // for the next pass. The method always returns true.
        int sizeOfQ = requestVector.size();
        boolean sendPacket = true;
        Object[] data = null;
        SnmpTransportPacket packet = null;
        int delayForThisPacket = 0;
        SimplePDU pdu = null;

        for (int i = 0; i < sizeOfQ; i++) {
            // Always takes the head, so packets go out in the order send queued them.
            data = (Object[])requestVector.elementAt(0);
            requestVector.removeElement(data);
            packet = (SnmpTransportPacket)data[0];
            delayForThisPacket = ((Integer)data[1]).intValue();
            pdu = (SimplePDU)data[2];
            try {
                sendThisPacket(packet,pdu);
            }
            catch (IOException e) {
                // A write failure is reported and the remaining packets are still sent.
                SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error in sending :") + " " + e.getMessage());
            }
            // The delay applies even after a failed write, keeping the spacing between packets.
            sleepForThisTime(delayForThisPacket);
        }

        return packetsValid;

    }

    private void sleepForThisTime(int delayForThisPacket) {

        if (delayForThisPacket > 0) {
            try {
                Thread.sleep(delayForThisPacket);
            }
            catch (Exception e) {
            }
        }
    }

    private void sendThisPacket(SnmpTransportPacket  packet,SimplePDU pdu) throws IOException {

        // Timestamps are set before the write, so the expiry counts from just before the packet
        // leaves.
        setTimeExpiresValue(pdu);
        // Enqueued before the write, so the PDU is in requestList even when the write then throws.
        if (pdu.enqueue) {
            enQ(pdu);
        }
        if ( SnmpAPI.DEBUG || pdu.debugEnabled) {
            printBeforeSending(packet,pdu);
        }
        try {
            provider.write(packet);
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Send Error: "));
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error in sending :") + " " + packet.getProtocolOptions().getSessionId());
            SnmpAPI.debugPrintHigh(e.getMessage());
        }
    }

    private String getMessageTag(int version) {

        String messageTag = "RequestID:";
        // SNMPv3 messages are identified by message id
        if (version == 3) {
            messageTag = "MessageID:";
        }
        messageTag = SnmpUtils.getString(messageTag) + " ";
        return messageTag;
    }

    private void printBeforeSending(SnmpTransportPacket sendPacket,SimplePDU pdu) {

        byte[] data = sendPacket.getProtocolData();
        String sessionId = sendPacket.getProtocolOptions().getSessionId();
        String debugString = null;
        // Retries equal to the original count mark a first send, which gets the full dump; a
        // retransmission prints only a short resend line.
        if (pdu.originalRetriesValue == pdu.retries) {
            debugString = SnmpUtils.getString("Sent Type:")+" "+SnmpSession.cmdStr[pdu.command + 0x60]+" "+getMessageTag(pdu.version) + pdu.reqid+" "+SnmpUtils.getString("to")+" "+sessionId+"\n"+SnmpUtils.getString("Sent Time:")+" "+getDate()+"\n"+SnmpUtils.getString("DATA")+"\n"+printOctets(data, data.length);
        }
        else {
            debugString = SnmpUtils.getString("Timed out: Resent to ")+" "+sessionId+"\n"+SnmpUtils.getString("Sent Time:")+" "+getDate();
        }
        debugPrint(debugString,pdu);


    }

    /**
     * Returns true only when LogManager has log clients, letting the caller fall back to
     * debugPrintHigh.
     */
    private boolean logMessage(String msg,int clientId) {

        boolean messageLogged = false;
        if (LogManager.getLogClients() != null) {
            LogManager.logMessage(msg,clientId);
            messageLogged = true;
        }
        return messageLogged;
    }

    private void debugPrint(String message,SimplePDU pdu) {

        // Synchronous sends go to LogManager or the console. A PDU with a client id goes to that
        // SnmpClient, or to LogManager if the id is unknown. Id 0 goes to every client, or to the
        // console when there are none.
        if (pdu.syncSendFlag) {
            if (!logMessage(message, pdu.clientId)) {
                SnmpAPI.debugPrintHigh(message);
            }
        }
        else if (pdu.clientId != 0) {
            String clientId = (new Integer(pdu.clientId)).toString();
            SnmpClient snmpClient = (SnmpClient)snmpClients.get(clientId);
            if (snmpClient != null) {
                snmpClient.debugPrint(message);
            }
            else {
                LogManager.logMessage(message, pdu.clientId);
            }
        }
        else { 
            if (clients.size() > 0) {
                String clientId = null;
                SnmpClient snmpClient = null;
                Enumeration clientEnum = clients.elements();
                while (clientEnum.hasMoreElements()) {
                    snmpClient = (SnmpClient)clientEnum.nextElement();
                    snmpClient.debugPrint(message);
                }
            }
            else {
                SnmpAPI.debugPrintHigh(message);
            }

        }
    }

    /**
     * Called after the sender thread has exited, so nothing is reading these fields when they are
     * cleared.
     */
    private void packUP() {

        requestVector.removeAllElements();
        requestVector = null;
        requestList = null;
        provider = null;
        clients = null;
        snmpClients = null;
        timeoutPolicy = null;
        dateFormat = null;
    }

    private void setTimeExpiresValue(SimplePDU pdu) {

        pdu.time_sent = System.currentTimeMillis();
        if (pdu.broadCast && (pdu.timeout == pdu.sessionTimeout)) {
            // broadcasts with the session's default timeout wait two minutes
            pdu.time_expires = pdu.time_sent + 120000L;
        }
        else {
            // Otherwise the policy gets the timeout and the retries already used; with
            // ExponentialTimeoutPolicy, timeout 5000, original retries 3 and retries 1 give 5000 *
            // 4 = 20000 ms after time_sent.
            pdu.time_expires = pdu.time_sent + timeoutPolicy.calculateTimeout(pdu.timeout,(pdu.originalRetriesValue - pdu.retries));
        }
    }

    /**
     * Synchronized on this sender so that notifyAll can wake threads waiting on its monitor once
     * the PDU is listed.
     */
    private synchronized void enQ(SimplePDU pdu) {

        requestList.addElement(pdu);
        notifyAll();
    }

    /**
     * Same hex dump format as HttpCommunication.printOctets; len must be at least 1.
     */
    private String printOctets(byte[] b,int len) {

        char[] unit = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        char[] c = new char[(3*len)-1];
        len--; 
        int j = 0;
        boolean cb = false;
        int i;
        for (i=0;i<len;i++) {
            try {
               
                c[j++] = unit[(b[i] &  0xF0) >>> 4];
                c[j++] = unit[b[i] &  0x0F];
                if (((i+1) % 20) == 0) {
                    c[j++] = '\n'; 
                }
                else {
                    c[j++] = ' ';
                }
            }
            catch (Exception e){}
        }
        c[j++] = unit[(b[i] &  0xF0) >>> 4];
        c[j++] = unit[b[i] &  0x0F];
        return new String(c);
    }

    class SenderThread extends Thread {

        /**
         * Set by exitFromThread from another thread and read once per pass.
         */
        boolean exitThread = false;

        public void run() {

            while (true) {
                // On exit, one extra pass sends whatever was queued before close, then the loop
                // ends; otherwise it rests 1 ms between passes.
                if (sendPacketsWithInterPacketDelay(requestVector)) {
                    if (exitThread) {
                        sendPacketsWithInterPacketDelay(requestVector);
                        break;
                    }
                    sleepForThisTime(1);
                }
                else {
                    break;
                }
            }
        }

        /**
         * Blocks the caller, checking every 50 ms, until the sender thread has finished.
         */
        void exitFromThread() {

            exitThread = true;
            while (isAlive())
                sleepForThisTime(50);
        }
    }
}
