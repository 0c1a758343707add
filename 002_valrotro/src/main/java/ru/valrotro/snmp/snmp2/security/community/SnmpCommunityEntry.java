package ru.valrotro.snmp.snmp2.security.community;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpDecoder;
import ru.valrotro.snmp.snmp2.ASN1Parser;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SecurityModelEntry;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpNull;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpTargetAddrEntry;
import ru.valrotro.snmp.snmp2.SnmpTargetAddrExtEntry;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;

/**
 * Community-based security model entry: matches an incoming message's community string against the
 * community table. On a match it rewrites the PDU into the version-3 form that the rest of the
 * stack expects, and it restores the original version on the reply.
 */
public class SnmpCommunityEntry extends SecurityModelEntry implements Serializable {
    // SNMP security models
    public static final int V1_COMMUNITY_MODEL = 1;
    public static final int V2C_COMMUNITY_MODEL = 2;

    private byte[] communityIndex;
    private byte[] communityName;
    private byte[] securityName;
    private byte[] contextEngineID;
    private byte[] contextName = new byte[0];
    private byte[] transportTag = new byte[0];
    private int storageType = 4;
    private int rowStatus = 2;

    // Maps request IDs to the original PDU versions
    private static Hashtable ht = null;

    /**
     * Stays -1 until setPduParams records the model of a matched message. It holds the last
     * matched message's model, not a fixed property of the entry.
     */
    private int securityModel = -1;

    public SnmpCommunityEntry() {
    }

    public SnmpCommunityEntry(byte[] communityIndex) {
        this.communityIndex = communityIndex;
    }

    public SnmpCommunityEntry(String communityIndex) throws UnsupportedEncodingException {
        this(communityIndex, "ISO8859_1");
    }

    /**
     * The length check runs only here; the byte[] constructor and the setters accept any length,
     * including empty or null.
     */
    public SnmpCommunityEntry(String communityIndex, String charsetName) throws UnsupportedEncodingException {
        this.communityIndex = communityIndex.getBytes(charsetName);
        if (this.communityIndex.length < 1 ||
                this.communityIndex.length > 32) {
            throw new IllegalArgumentException("The length of the community index should be from 1 to 32.");
        }
    }

    /**
     * Sets the community index.
     *
     * @param communityIndex the community index.
     */
    public void setCommunityIndex(byte[] communityIndex) {
        this.communityIndex = communityIndex;
    }

    /**
     * Sets the community index.
     *
     * @param communityIndex the community index.
     */
    public void setCommunityIndex(String communityIndex) throws UnsupportedEncodingException {
        setCommunityIndex(communityIndex, "ISO8859_1");
    }

    /**
     * Sets the community index.
     *
     * @param communityIndex the community index.
     * @param charsetName    the character-set name.
     */
    public void setCommunityIndex(String communityIndex, String charsetName) throws UnsupportedEncodingException {
        this.communityIndex = communityIndex.getBytes(charsetName);
    }

    /**
     * Gets the community index of this community entry.
     *
     * @return the community index.
     */
    public byte[] getCommunityIndex() {
        return communityIndex;
    }

    /**
     * Sets the community name.
     *
     * @param communityName the community name.
     */
    public void setCommunityName(byte[] communityName) {
        this.communityName = communityName;
    }

    /**
     * Gets the community name.
     *
     * @return the community name.
     */
    public byte[] getCommunityName() {
        return communityName;
    }

    /**
     * Sets the security name.
     *
     * @param securityName the security name.
     */
    @Override
    public void setSecurityName(byte[] securityName) {
        this.securityName = securityName;
    }

    /**
     * Gets the security name.
     *
     * @return the security name.
     */
    @Override
    public byte[] getSecurityName() {
        return securityName;
    }

    /**
     * Sets the context SNMP engine ID.
     *
     * @param contextEngineID the context SNMP engine ID.
     */
    public void setContextEngineID(byte[] contextEngineID) {
        this.contextEngineID = contextEngineID;
    }

    /**
     * Gets the context SNMP engine ID.
     *
     * @return the context SNMP engine ID.
     */
    public byte[] getContextEngineID() {
        return contextEngineID;
    }

    /**
     * Sets the context name.
     *
     * @param contextName the context name.
     */
    public void setContextName(byte[] contextName) {
        this.contextName = contextName;
    }

    /**
     * Gets the context name.
     *
     * @return the context name.
     */
    public byte[] getContextName() {
        return contextName;
    }

    /**
     * Sets the transport tag.
     *
     * @param transportTag the transport tag.
     */
    public void setTransportTag(byte[] transportTag) {
        this.transportTag = transportTag;
    }

    /**
     * Gets the transport tag.
     *
     * @return the transport tag.
     */
    public byte[] getTransportTag() {
        return transportTag;
    }

    /**
     * Sets the storage type of this community entry.
     *
     * @param storageType the storage type.
     */
    public void setStorageType(int storageType) {
        // Out-of-range values are silently ignored and the previous value kept, so the default of
        // 4 survives a bad call.
        if (storageType >= 1 &&
                storageType <= 5) {
            this.storageType = storageType;
        }
    }

    /**
     * Gets the storage type of this community entry.
     *
     * @return the storage type.
     */
    public int getStorageType() {
        return storageType;
    }

    /**
     * Sets the row status of this symmetric table entry.
     *
     * @param rowStatus the row status.
     */
    public void setRowStatus(int rowStatus) {
        // Same rule as storage type: values outside 1..6 are dropped without error, leaving the
        // default of 2.
        if (rowStatus >= 1 &&
                rowStatus <= 6) {
            this.rowStatus = rowStatus;
        }
    }

    /**
     * Gets the row status of this symmetric table entry.
     *
     * @return the row status.
     */
    public int getRowStatus() {
        return rowStatus;
    }

    /**
     * Gets the object key of this community entry.
     *
     * @return the key.
     */
    @Override
    public Object getKey() {
        return getKey(communityIndex);
    }

    /**
     * Gets the object key for the specified community index.
     *
     * @param index the community index.
     * @return the key.
     */
    public Object getKey(byte[] index) {
        String key = null;
        if (index != null) {
            key = new String(index);
        }
        return key;
    }

    protected String decodePdu(SnmpPDU pdu) {
        SnmpDecoder snmpDec = new SnmpDecoder();
        snmpDec.decode(pdu.getData());
        return snmpDec.getResultString();
    }

    /**
     * Authenticates the specified received message.
     * For incoming messages only.
     *
     * @param msg     the received <code>Snmp3Message</code> object.
     * @param session the <code>SnmpSession</code> object associated with
     *                this received message.
     * @return <code>1</code> if message is authenticated,
     * returns <code>-1</code> if authentication is failed.
     */
    @Override
    public int authenticateReceivedMessage(Snmp3Message msg,
                                           SnmpSession session) {
        SnmpAPI api = session.getSnmpAPI();
        SnmpCommunityTable table =
                (SnmpCommunityTable) api.getCommunityTable();
        Enumeration e = table.getEnumeration();
        while (e.hasMoreElements()) {
            SnmpCommunityEntry entry = (SnmpCommunityEntry) e.nextElement();
            // getBytes() uses the platform default charset, so the stored community name must have
            // been encoded the same way to compare equal.
            boolean b = compare(entry.communityName,
                    msg.getPDU().getCommunity().getBytes());
            if (b) {
                byte[] transportTag = entry.getTransportTag();
                if (transportTag != null) {
                    if (transportTag.length == 0) {
                        setPduParams(msg, entry);
                        return 1;
                    } else {
                        Enumeration en =
                                api.getTargetAddrTable().
                                        getMatchingTagEntries(transportTag);
                        // After this loop addrEntry is either the first tagged target whose host
                        // resolves to the sender's address, or null. A resolution failure on any
                        // candidate abandons the search.
                        SnmpTargetAddrEntry addrEntry = null;
                        while (en.hasMoreElements()) {
                            addrEntry = (SnmpTargetAddrEntry) en.nextElement();

                            InetAddress addr = null, adr = null;
                            try {
                                addr = InetAddress.getByName(msg.getPDU().getRemoteHost());
                                adr = InetAddress.getByName(addrEntry.getTargetHost());
                            } catch (Exception exc) {
                                addrEntry = null;
                                break;
                            }
                            if (adr.equals(addr)) {
                                break;
                            } else {
                                addrEntry = null;
                            }
                        }
                        if (addrEntry != null) {
                            SnmpTargetAddrExtEntry ext =
                                    api.getTargetAddrExtTable().getEntry(
                                            addrEntry.getTargetAddrName());
                            if (ext != null) {
                                // UDP or TCP
                                if (session.getProtocol() == 1 ||
                                        session.getProtocol() == 2) {
                                    if (session.getProtocol() == 2) {
                                    TcpProtocolOptionsImpl tcpOpt = (TcpProtocolOptionsImpl) msg.getPDU().getProtocolOptions();
                                    try {
                                        tcpOpt.getRemoteHost().getBytes();
                                    } catch (Exception exc){
                                        exc.printStackTrace();
                                    }
                                    }
                                    // IP address followed by the port, high byte first as in snmpTargetAddrTAddress
                                    byte[] transAddr = msg.getPDU().getAddress().getAddress();
                                    byte[] transAddress = new byte[6];
                                    for (int j = 0; j < 4; j++) {
                                        System.arraycopy(transAddr, 0,
                                                transAddress, 0, Math.min(transAddr.length, 4));
                                    }
                                    byte[] byte_port = new byte[] {(byte) ((msg.getPDU().getRemotePort() >> 8) & 0xff),
                                            (byte) (msg.getPDU().getRemotePort() & 0xff)};
                                    System.arraycopy(byte_port, 0, transAddress,
                                            4, byte_port.length);

                                    // Masks shorter than 6 bytes are zero-padded, so unmasked
                                    // trailing bytes, such as the port, are ignored in the
                                    // comparison. A mask longer than 6 bytes, or a sender address
                                    // that is not IPv4, skips the address check entirely, and
                                    // the entry fails.
                                    byte[] mask = new byte[6];
                                    byte[] orMask = ext.getSnmpTargetAddrTMask();
                                    int len = orMask.length;
                                    if (len <= 6 && transAddr.length == 4){
                                        if (len == 6) {
                                            for (int j = 0; j < len; j++)
                                                System.arraycopy (orMask, 0, mask, 0, len);
                                        } else {
                                            System.arraycopy (orMask, 0, mask, 0, len);
                                            while(len < 6) {
                                                mask[len++] = (byte) 0;
                                            }
                                        }
                                        byte[] incFrom = maskBytes(transAddress, mask);
                                        Enumeration eu =
                                                api.getTargetAddrTable().
                                                        getMatchingTagEntries(transportTag);
                                        // Any tagged target whose masked address equals the
                                        // sender's masked address accepts the message. The
                                        // masked comparison below then decides the remaining
                                        // case of the resolved target entry.
                                        while (eu.hasMoreElements()) {
                                            SnmpTargetAddrEntry ent =
                                                    (SnmpTargetAddrEntry) eu.nextElement();
                                            b = ent.getTargetAddrTAddress().length == 6 &&
                                                    compare(incFrom, maskBytes(ent.getTargetAddrTAddress(), mask));
                                            if (b) {
                                                setPduParams(msg, entry);
                                                return 1;
                                            }
                                        }

                                        // Both sides are ANDed with the same mask. For example,
                                        // mask FF FF FF 00 00 00 treats every host in the same /24
                                        // as equal, whatever its port.
                                        b = compare(incFrom,
                                                maskBytes(addrEntry.getTargetAddrTAddress(), mask));
                                        if (b) {
                                            setPduParams(msg, entry);
                                            return 1;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        // Reached only when no entry authenticated the message. Version 0 PDUs get a v1 trap and
        // everything else gets a v2 trap, unless the session disables auth traps.
        if (!session.disableAuthTrap){
            if (msg.getPDU().getVersion() == 0) {
                sendV1TrapForAuthenticationFailure(session, msg.getPDU());
            } else {
                sendV2TrapForAuthenticationFailure(session, msg.getPDU());
            }
        }
        return -1;
    }

    /**
     * The mask must be at least as long as the array, or this throws
     * ArrayIndexOutOfBoundsException. Every caller passes a 6-byte array.
     */
    private byte[] maskBytes(byte[] array, byte[] mask) {
        int len = array.length;
        byte[] returnArr = new byte[len];
        for (int i = 0; i < len; i++) {
            returnArr[i] = (byte) (array[i] & mask[i]);
        }
        return returnArr;
    }

    /**
     * Saves the original version under the request ID before forcing version 3, so
     * authenticateMessageToSend can restore it on the reply. This order must be kept: after
     * setVersion(3) the original value is lost.
     */
    private void setPduParams(Snmp3Message msg, SnmpCommunityEntry entry) {
        if (ht == null) {
            ht = new Hashtable();
        }
        msg.getPDU().setContextID(entry.getContextEngineID());
        msg.getPDU().setUserName(entry.getSecurityName());
        msg.getPDU().setContextName(entry.getContextName());
        // Clears the flags, so the rewritten message carries no authentication or privacy.
        msg.setMsgFlags((byte) 0);
        ht.put(new Integer(msg.getPDU().getReqid()), new Integer(msg.getPDU().getVersion()));
        securityModel = msg.getPDU().getSecurityModel();
        msg.getPDU().setVersion(3);
    }


    /**
     * Authenticates the specified message to be sent.
     * For outgoing messages only.
     *
     * @param msg     the <code>Snmp3Message</code> to be sent.
     * @param session the <code>SnmpSession</code> object associated with
     *                this message.
     */
    @Override
    public void authenticateMessageToSend(Snmp3Message msg,
                                          SnmpSession session) {
        // Only replies whose request ID was recorded on receipt are touched. The mapping is
        // removed after use, so each ID is restored once.
        if (ht != null) {
            Integer reqid = new Integer(msg.getPDU().getReqid());
            if (ht.containsKey(reqid)) {
                int version = ((Integer) ht.get(reqid)).intValue();
                msg.getPDU().setVersion(version);
                // Version 0 replies also have their errored bindings converted to v1 error
                // reporting by modifyPDU.
                if (version == 0) {
                    modifyPDU(msg.getPDU());
                }
                ht.remove(reqid);
            }
        }
    }

    /**
     * Gets the security model for this security model entry.
     *
     * @return the security model.
     */
    @Override
    public int getSecurityModel() {
        return securityModel;
    }

    /**
     * Gets the pivot engine ID. The pivot engine ID for
     * the community-based security model is not applicable.
     *
     * @return <code>null</code>.
     */
    @Override
    public byte[] getEngineID() {
        return null;
    }

    /**
     * Gets the security identifier. The security identifier is not
     * applicable for the community-based security model.
     *
     * @param secName the target security name.
     * @return <code>null</code>.
     */
    @Override
    public byte[] getSecurityID(byte[] secName) {
        return null;
    }


    /**
     * Returns the security level for this security model entry.
     * Since no user-based security level for community-based
     * security model, returns <code>0</code>.
     *
     * @return the user security level.
     */
    @Override
    public byte getSecurityLevel() {
        return (byte) 0;
    }

    /**
     * Sets the security level. Not applicable.
     *
     * @param securityLevel the security level.
     */
    @Override
    public void setSecurityLevel(byte securityLevel) {
    }

    /**
     * Gets the security name. The security name is not applicable
     * for the community-based security model.
     *
     * @param secID the target user security ID.
     * @return <code>null</code>.
     */
    @Override
    public byte[] getSecurityName(byte[] secID) {
        return null;
    }

    /**
     * Returns a copy of this security entry.
     *
     * @return the copy of this security entry.
     */
    @Override
    public SecurityModelEntry copy() {
        SnmpCommunityEntry cloneEntry =
                new SnmpCommunityEntry(communityIndex);
        if (communityName != null) {
            cloneEntry.communityName = (byte[]) communityName.clone();
        }
        if (securityName != null) {
            cloneEntry.securityName = (byte[]) securityName.clone();
        }
        if (contextEngineID != null) {
            cloneEntry.contextEngineID = (byte[]) contextEngineID.clone();
        }
        if (contextName != null) {
            cloneEntry.contextName = (byte[]) contextName.clone();
        }
        if (transportTag != null) {
            cloneEntry.transportTag = (byte[]) transportTag.clone();
        }
        cloneEntry.storageType = storageType;
        cloneEntry.rowStatus = rowStatus;
        // This replaces the shared static map with a copy, which affects every entry, not the
        // clone alone. The index array itself is shared with the clone, not copied.
        if (ht != null){
            ht = (Hashtable)ht.clone();
        }
        return cloneEntry;
    }

    /**
     * Encodes the security parameters. Not applicable for the
     * community-based security model.
     *
     * @param msg     the <code>Snmp3Message</code> object.
     * @param snmpAPI the <code>SnmpAPI</code> object.
     * @param parser  the <code>ASN1Parser</code> object.
     * @return <code>false</code>.
     */
    @Override
    public boolean encodeMsgSecurityParams(Snmp3Message msg,
                                           SnmpAPI snmpAPI,
                                           ASN1Parser parser) {
        return false;

    }


    /**
     * Decodes the encoded security parameters. Not applicable for the
     * community-based security model.
     *
     * @param msg     the <code>Snmp3Message</code> object.
     * @param session the <code>SnmpSession</code> object.
     * @param parser  the <code>ASN1Parser</code> object.
     * @throws SnmpException                 the SNMP exception,
     *                                       if decoding failed.
     * @throws ArrayIndexOutOfBoundsException the array index out-of-bounds exception.
     */
    @Override
    public void decodeMsgSecurityParams(Snmp3Message msg,
                                        SnmpSession session,
                                        ASN1Parser parser)
            throws SnmpException, ArrayIndexOutOfBoundsException {

    }


    /**
     * Takes the entire message and processes it to be sent
     * according to the security level. For outgoing messages only.
     *
     * @param msg    the outgoing <code>Snmp3Message</code> object.
     * @param parser the <code>ASN1Parser</code> object.
     */
    @Override
    public void processEncodedMsg(Snmp3Message msg,
                                  ASN1Parser parser) {
    }


    /**
     * Encodes the cleartext data and returns the length of the
     * encoded data.
     *
     * @param dst       the destination byte array.
     * @param int_idx   the starting position in the byte array.
     * @param src       the cleartext byte array.
     * @param src_start the starting position of the cleartext.
     * @return the length of encrypted data.
     * @throws SnmpException the SNMP exception,
     *                       if encryption failed.
     */
    @Override
    public int encrypt(byte[] dst, int int_idx,
                       byte[] src, int src_start, byte[] iv)
            throws SnmpException {
        // no encryption for community entries
        return -1;
    }


    /**
     * Decodes the encrypted data and returns the cleartext.
     *
     * @param src       the encrypted byte array.
     * @param src_start the starting position of the encrypted data.
     * @param src_len   the length of the encrypted data.
     * @return the decrypted text.
     */
    @Override
    public byte[] decrypt(byte[] src, int src_start,
                          byte[] dst, int src_len, byte[] iv) {
        // no encryption for community entries
        return null;
    }

    /**
     * Byte-wise equality. Two nulls (same reference) are equal; one null is never equal to a
     * non-null array.
     */
    static boolean compare(byte[] b1, byte[] b2) {
        if (b1 == b2) {
            return true;
        }

        if (b1 == null || b2 == null) {
            return false;
        }
        int cnt1 = b1.length;
        int cnt2 = b2.length;
        if (cnt1 != cnt2) {
            return false;
        }
        for (int i = 0; i < cnt1; i++) {
            if (b1[i] != b2[i])
                return false;
        }
        return true;
    }

    /**
     * v1 has no per-binding exception values. Each errored binding becomes Null, and the first
     * such binding's 1-based position becomes the error index with status 2. This is done only
     * when the PDU carries no error already. For example, errors at bindings 2 and 4 give errindex
     * 2.
     */
    private void modifyPDU(SnmpPDU pdu) {
        Vector v = pdu.getVariableBindings();
        int size = v.size();
        SnmpVarBind vb = null;
        int ind = 0;

        for (int i = 0; i < size; i++) {
            vb = (SnmpVarBind) v.elementAt(i);
            byte err = (vb.getVariable()).getError();
            if (err != 0) {
                if (ind == 0) {
                    ind = i + 1;
                }
                vb.setVariable(new SnmpNull());
            }
        }

        if (pdu.getErrindex() == 0 &&
                pdu.getErrstat() == 0 &&
                ind != 0) {
            pdu.setErrindex(ind);
            pdu.setErrstat(2);
        }
    }

    private void sendV2TrapForAuthenticationFailure(SnmpSession session,
                                                    SnmpPDU pdu) {
        SnmpPDU trap = new SnmpPDU();
        try {
            session.getSnmpAPI();
            //Prepare PDU data
            trap.setCommand((byte) 0xa7);
            trap.setVersion(1);
            //Prepare UPTIME value - first variable binding
            SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.1.3.0");
            // sysUpTime is taken from the triggering PDU when present, so the trap reports that
            // PDU's time, or 0.
            SnmpVar val = SnmpVar.createVariable(
                    "" + getUpTimeFromPDU(pdu),
                    (byte) 67);
            SnmpVarBind vb = new SnmpVarBind(oid, val);
            trap.addVariableBinding(vb);
            //Prepare OID value - second variable binding
            oid = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
            val = SnmpVar.createVariable(".1.3.6.1.6.3.1.1.5.5",
                    (byte) 6);
            vb = new SnmpVarBind(oid, val);
            trap.addVariableBinding(vb);
            session.sendNotification(trap);
        } catch (Exception e) {
            // Any failure building or sending the trap is swallowed; authentication still returns
            // -1.
            return;
        }
    }

    private void sendV1TrapForAuthenticationFailure(SnmpSession session,
                                                    SnmpPDU pdu) {
        SnmpPDU trap = new SnmpPDU();
        try {
            session.getSnmpAPI();
            //Prepare PDU data
            trap.setCommand((byte) 0xa4);
            trap.setVersion(0);
            //Prepare enterprise data
            SnmpOID enterprise = new SnmpOID(".1.3.6.1.6.3.1.1.5.5.0");
            trap.setEnterprise(enterprise);
            //Prepare agent address
            InetAddress agentaddr = InetAddress.getByName(session.getPeername());
            trap.setAgentAddress(agentaddr);
            //Prepare generic trap
            trap.setTrapType(4);
            //Prepare specific trap
            trap.setSpecificType(0);
            //Prepare upTime data
            trap.setUpTime(getUpTimeFromPDU(pdu));
            session.sendNotification(trap);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void init(SnmpSession session, ProtocolOptions protOps)
            throws SnmpException {

    }

    /**
     * A v2 PDU without a sysUpTime binding gives 0. The cast assumes that binding's value is a
     * Long.
     */
    private long getUpTimeFromPDU(SnmpPDU pdu) {
        long upt = 0;
        if (pdu.getVersion() == 0) {
            upt = pdu.getUpTime();
        } else {
            SnmpVar var = pdu.getVariable(new SnmpOID(".1.3.6.1.2.1.1.3.0"));
            if (var != null) {
                Long val = (Long) var.toValue();
                upt = val.longValue();
            }
        }
        return upt;
    }
}
