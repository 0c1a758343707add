package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 *
 * This class is used to convert SNMPv2/v3 notifications into SNMPv1 style
 * trap PDUs and to pass them to the registered listeners.
 *
 */
public class NotificationAdaptor implements TrapListener {
    
    /**
     * Vector List to hold the registered TrapListener objects
     */
    Vector listeners = new Vector();

    /**
     * Method to add the TrapListener object to the list
     */
    public void addTrapListener(ru.valrotro.snmp.beans.TrapListener listener) {
        // The same listener can be added twice, and it is then notified twice.
        listeners.addElement(listener);
    }
    
    /**
     * Checks whether the first sub-identifiers of two OIDs are equal
     * @param _oid1 first oid
     * @param _oid2 second oid
     * @param _diff number of sub-identifiers to compare
     * @return true/false
     */
    boolean compare (int[] _oid1, int[] _oid2, int _diff) {
        // Returns false if either array is shorter than _diff. A _diff of 0 always returns true.
        int len1 = _oid1.length;
        int len2 = _oid2.length;
        if ((len1 < _diff) || (len2 < _diff))
            return false;
        
        for (int i = 0; i < _diff; i++)
            if (_oid1[i] != _oid2[i])
                return false;
        
        return true;
    }
    
    /**
     * Method to convert a SNMPv2/v3 notification to an SNMPv1 style trap
     * @param tEvt the TrapEvent
     */
    protected TrapEvent convertTrap(TrapEvent tEvt) {
        SnmpPDU pdu = tEvt.getTrapPDU();
        SnmpPDU v2Trap = null;
        int size = pdu.getVariableBindings().size();
        // SNMPv1 PDUs and PDUs with no varbinds are passed through unchanged.
        if ((pdu.getVersion() == 0) || (size == 0))
            return tEvt;
        int[] sysUpTime = SnmpTarget.upTime;
        // The first varbind must be sysUpTime for a converted PDU to be built at all. If it is
        // not, v2Trap stays null and the event is passed through unchanged.
        if (compare(pdu.getObjectID(0).toIntArray(), sysUpTime, sysUpTime.length)) {
            SnmpVar var = pdu.getVariable(0);
            if (var instanceof SnmpTimeticks) {
                v2Trap = new SnmpPDU();
                // SNMPv1 trap PDU
                v2Trap.setCommand(SnmpAPI.TRP_REQ_MSG);
                v2Trap.setReqid(pdu.getReqid());
                if(pdu.getVersion()==3){
                	int msgId=((Snmp3Message)pdu.getMsg()).getMsgID();
                	((Snmp3Message)v2Trap.getMsg()).setMsgID(msgId);
                	v2Trap.setContextName(pdu.getContextName());
                	v2Trap.setContextID(pdu.getContextID());
                }
                v2Trap.setRemoteHost(pdu.getRemoteHost());
                try{
                	v2Trap.setAddress(pdu.getAddress());
                }catch(Exception e){
                	//not handled
                }
                v2Trap.setRemotePort(pdu.getRemotePort());
                Vector varbinds = (Vector)pdu.getVariableBindings().clone();
                int nvbinds = varbinds.size();
                // Starts at 1 to drop the sysUpTime varbind, whose value becomes the trap
                // timestamp instead. The snmpTrapOID varbind is still copied.
                for (int i = 1; i < nvbinds; i++)
                    v2Trap.addVariableBinding((SnmpVarBind)varbinds.elementAt(i));
                
                v2Trap.setUpTime(((SnmpTimeticks)var).longValue());
            } else {
                // A sysUpTime OID whose value is not Timeticks yields a new event wrapping the
                // original PDU.
                return new TrapEvent(tEvt.getSource(), pdu);
            }
        }
        
        int[] snmpTrapOID = SnmpTarget.snmpTrapOid;
        // getObjectID(1) needs at least two varbinds.
        if ((v2Trap != null) && compare(pdu.getObjectID(1).toIntArray(), snmpTrapOID, snmpTrapOID.length)) {
            SnmpVar var = pdu.getVariable(1);
            if (var instanceof SnmpOID) {
                int [] genericTraps = SnmpTarget.genericTrap;
                int [] trapOID = ((SnmpOID)var).toIntArray();
                boolean generic = compare(genericTraps, trapOID, genericTraps.length);
                if (generic) {
                    // Generic Trap ?
                    if (trapOID.length == (genericTraps.length + 1)) {
                        // The standard trap OIDs end in 1 to 6, and subtracting 1 maps them to the
                        // v1 generic types 0 to 5. For example, a last sub-identifier of 3 gives
                        // linkDown, type 2.
                        v2Trap.setTrapType(trapOID[trapOID.length -1] - 1);
                    }
                } else {
                    // specific Trap Conversion
                    v2Trap.setTrapType(6);
                    int enterpriseOID[] = null;
                    // A penultimate 0 marks the enterprise.0.specific form, so both the 0 and the
                    // specific number are removed to get the enterprise. Otherwise only the last
                    // sub-identifier is removed. A trapOID shorter than 2 throws here.
                    if (trapOID[trapOID.length - 2] == 0) {
                        // Trap CodeId
                        enterpriseOID = new int[trapOID.length - 2];
                    } else {
                        enterpriseOID = new int[trapOID.length - 1];
                    }
                    System.arraycopy(trapOID,0,enterpriseOID,0,enterpriseOID.length);
                    v2Trap.setEnterprise(new SnmpOID(enterpriseOID));
                    v2Trap.setSpecificType(trapOID[trapOID.length - 1]);
                }
                //sets the Agent address as Remotehost address
                try {
                    InetAddress agentIP = InetAddress.getByName(pdu.getRemoteHost());
                    v2Trap.setAgentAddress(agentIP);
                } catch (java.lang.SecurityException sex) {
                    try {
                        InetAddress agentIP = InetAddress.getByName("0.0.0.0");
                        v2Trap.setAgentAddress(agentIP);
                    } catch (Exception ex) {
                        // Do nothing.
                    }
                } catch (UnknownHostException uknEx) {
                    try {
                        InetAddress agentIP = InetAddress.getByName("0.0.0.0");
                        v2Trap.setAgentAddress(agentIP);
                    } catch (Exception ex) {
                        // Do nothing.
                    }
                }
                return (new TrapEvent(tEvt.getSource(),v2Trap));
            }
            // If the second varbind holds something other than an OID, the original event is
            // returned and the converted PDU is thrown away.
            return tEvt;
        }
        
        return tEvt;    
    }
    
    /**
     * Method to receive the Trap
     * @param tEvt The TrapEvent object
     */
    public void receivedTrap(TrapEvent tEvt) {
        // Converted once and then shared by every listener.
        TrapEvent newEvent = convertTrap(tEvt);
        Enumeration _enum = listeners.elements();
        while (_enum.hasMoreElements()) {
            TrapListener tListener = (TrapListener)_enum.nextElement();
            tListener.receivedTrap(newEvent);
       }
   }
    
    /**
     * Method to remove the TrapListener object from the list
     */
    public void removeTrapListener(ru.valrotro.snmp.beans.TrapListener listener){
        listeners.removeElement(listener);
    }
}
