/*
 * Pairs a mask byte array and a maximum message size with a linked SnmpTargetAddrEntry, whose name
 * provides the key that SnmpTargetAddrExtTable stores it under; until setTargetAddrEntry links
 * one, getKey returns null.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

/* Extension of a target address entry holding its transport mask and maximum message size */
 public class SnmpTargetAddrExtEntry implements Serializable {

    private byte[] snmpTargetAddrTMask = new byte[0];
    /**
     * 484 stays unless the constructor or setSnmpTargetAddrMMS supplies another value; neither one
     * checks the range.
     */
    private int snmpTargetAddrMMS = 484;
    private SnmpTargetAddrEntry targetAddrEntry = null; 

    public SnmpTargetAddrExtEntry() {
    
    }

    public SnmpTargetAddrExtEntry(byte[] snmpTargetAddrTMask, int snmpTargetAddrMMS) {
    this.snmpTargetAddrTMask = snmpTargetAddrTMask;
    this.snmpTargetAddrMMS = snmpTargetAddrMMS;
    }

    public Object getKey() {
    String key = null;
    if (targetAddrEntry != null) {
        key = (String) targetAddrEntry.getKey();
    }
    return key;
    }

    /**
     * Same derivation as SnmpTargetAddrEntry.getKey, so a raw name maps to the key used when the
     * entry was added.
     */
    public static Object getKey(byte[] index) {
    return SnmpTargetAddrEntry.getKey(index);
    }

    public int getSnmpTargetAddrMMS() {
    return snmpTargetAddrMMS;
    }

    public byte[] getSnmpTargetAddrTMask() {
    return snmpTargetAddrTMask;
    }

    public SnmpTargetAddrEntry getTargetAddrEntry() {
    return targetAddrEntry;
    }

    public void setSnmpTargetAddrMMS(int mms) {
    snmpTargetAddrMMS = mms;
    }

    public void setSnmpTargetAddrTMask(byte[] mask) {
    snmpTargetAddrTMask = mask;
    }

    public void setTargetAddrEntry(SnmpTargetAddrEntry entry) {
    targetAddrEntry = entry;
    }

    }
