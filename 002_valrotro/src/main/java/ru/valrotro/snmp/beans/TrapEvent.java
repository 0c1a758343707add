package ru.valrotro.snmp.beans;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.EventObject;

import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTrap;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * Данное событие генерируется бином {@link ru.valrotro.snmp.beans.SnmpTrapReceiver}, когда получен SNMP TRAP.
 *
 * @see ru.valrotro.snmp.beans.TrapListener
 */
public class TrapEvent extends EventObject {
    /**
     * Null only when built with the source-only constructor; every accessor that guards on it then
     * returns null or -1.
     */
    SnmpPDU pdu;
    /**
     * Stored by the three-argument constructor, but no getter here reads it.
     */
    String error;

    public TrapEvent(Object src) {
        super(src);
    }

    public TrapEvent(Object src, SnmpPDU pdu) {
        super(src);
        this.pdu = pdu;
    }

    public TrapEvent(Object src, SnmpPDU pdu, String err) {
        super(src);
        this.pdu = pdu;
        this.error = err;
    }

    /**
     * Вернуть строку, содержащую IP-адрес источника SNMP TRAP.
     *
     * @return строка, содержащая IP-адрес источника SNMP TRAP.
     */
    public String getAgentAddress() {
        // Without a PDU there is no address to report, so null is returned rather than falling
        // back.
        if (pdu == null) return null;
        String retval = pdu.getAgentAddr();
        // The agent address carried in the PDU wins; the sender's host is used only when the PDU
        // has none.
        if (retval != null)
            return retval;
        return getRemoteHost();
    }

    /**
     * Вернуть строку, содержащую Community, соответствующее SNMP TRAP.
     *
     * @return строка, содержащая Community
     */
    public String getCommunity() {
        if (pdu == null) return null;
        return pdu.getCommunity();
    }

    /**
     * Вернуть строку, содержащую OID предприятия (enterprise) данного SNMP TRAP.
     *
     * @return строка, содержащая OID предприятия.
     */
    public String getEnterprise() {
        if (pdu == null) return null;
        SnmpOID enterpriseOID = pdu.getEnterprise();
        // Names are resolved through the receiver's MIB operations only when the source is a
        // SnmpTrapReceiver; any other source gets the raw OID string.
        if (getSource() instanceof SnmpTrapReceiver) {
            SnmpTrapReceiver trapReceiver = (SnmpTrapReceiver) getSource();
            // Always false here, since instanceof already rejected a null source.
            if (trapReceiver != null)
                return trapReceiver.getMibOperations().toString(pdu.getEnterprise());
        }
        return enterpriseOID.toString();
    }

    /**
     * Any failure, including a source that is not a SnmpTrapReceiver or has no session, yields 0
     * instead of an exception.
     */
    int getLocalPort() {
        try {
            return ((SnmpTrapReceiver) getSource()).session.getLocalPort();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Вернуть MIB-узел определения уведомления, OID которого содержится во второй переменной SNMP TRAP.
     *
     * @return MIB-узел уведомления или null, если он не найден в загруженных MIB-модулях.
     */
    public MibNode getNotificationDefinition() {
        // Reads the second variable binding (index 1); an event built without a PDU has none.
        if (pdu == null) return null;
        SnmpVarBind vb = pdu.getVariableBinding(1);
        if (!(getSource() instanceof SnmpTrapReceiver)) return null;
        SnmpTrapReceiver trapReceiver = (SnmpTrapReceiver) getSource();
        if ((vb == null) || (trapReceiver == null)) return null;
        // Only an OID value can name a notification; any other value type means there is no
        // definition.
        if (!(vb.getVariable() instanceof SnmpOID)) return null;
        SnmpOID notificationOID = (SnmpOID) vb.getVariable();
        MibNode n = trapReceiver.getMibOperations().getMibNode(notificationOID);
        if (n != null) {
            MibOperations mi = trapReceiver.getMibOperations();
            Enumeration e = mi.getMibModules();
            // The node must also be declared as a notification in some loaded module; a plain
            // object node with the same OID is not returned.
            while (e.hasMoreElements()) {
                MibModule mib = (MibModule) e.nextElement();
                if (mib.getMibNotification(n.getLabel()) != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Вернуть строку, содержащую OBJECT IDENTIFIER.
     * Получить строковое представление <b>n</b>-го объекта OBJECT IDENTIFIER.
     *
     * @param n порядковый номер OBJECT IDENTIFIER.
     * @return строка, содержащая OBJECT IDENTIFIER.
     */
    public String getObjectID(int n) {
        if (pdu == null) return null;
        SnmpOID oid = pdu.getObjectID(n);
        // An index with no binding returns null, not an empty string.
        if (oid == null) return null;
        if (getSource() instanceof SnmpTrapReceiver) {
            SnmpTrapReceiver trapReceiver = (SnmpTrapReceiver) getSource();
            if (trapReceiver != null)
                return trapReceiver.getMibOperations().toString(oid);
        }
        return oid.toString();
    }

    /**
     * Вернуть строку, содержащую IP адрес или имя хоста отправителя SNMP TRAP.
     *
     * @return строка, содержащая IP адрес или имя хоста отправителя SNMP TRAP.
     */
    public String getRemoteHost() {
        if (pdu == null) return null;
        String host = pdu.getRemoteHost();
        // A resolved host name is preferred; the numeric address from the PDU is the fallback.
        if (host != null) return host;
        InetAddress address = pdu.getAddress();
        if (address != null)
            return address.getHostAddress();
        return null;
    }

    /**
     * Вернуть порт отправителя сообщения, содержащего данный SNMP TRAP.
     *
     * @return порт отправителя.
     */
    public int getRemotePort() {
        // -1 marks "no PDU", distinct from any real port.
        if (pdu == null) return -1;
        return pdu.getRemotePort();
    }

    /**
     * Вернуть RequestID, содержащийся в сообщении <b>SNMP TRAP</b>.
     *
     * @return RequestID
     */
    public int getReqid() {
        if (pdu == null) return -1;
        return pdu.getReqid();
    }

    /**
     * Вернуть специфический тип SNMP TRAP, содержащийся в сообщении <b>SNMP TRAP</b>.
     *
     * @return Специфический тип SNMP TRAP.
     */
    public int getSpecificType() {
        if (pdu == null) return -1;
        return pdu.getSpecificType();
    }

    /**
     * Вернуть MIB-определение SNMP TRAP, который содержится в сообщении <b>SNMP TRAP</b>.
     *
     * @return MIB-определение SNMP TRAP.
     */
    public MibTrap getTrapDefinition() {
        // Like the other accessors, a PDU-less event yields null.
        if (pdu == null) return null;
        if (getSource() instanceof SnmpTrapReceiver) {
            SnmpTrapReceiver trapReceiver = (SnmpTrapReceiver) getSource();
            if (trapReceiver == null) return null;
            // Lookup is keyed by enterprise, generic type and specific type together, so a
            // mismatch in any one returns whatever getMibTrap gives for no match.
            return trapReceiver.getMibOperations().getMibTrap(pdu.getEnterprise(), pdu.getTrapType(), pdu.getSpecificType());
        }
        return null;
    }

    /**
     * Получить PDU SNMP TRAP.
     *
     * @return объект SnmpPDU
     */
    public SnmpPDU getTrapPDU() {
        return pdu;
    }

    /**
     * Вернуть общий тип SNMP TRAP, содержащийся в сообщении <b>SNMP TRAP</b>.
     *
     * @return Общий тип SNMP TRAP.
     */
    public int getTrapType() {
        if (pdu == null) return -1;
        return pdu.getTrapType();
    }

    /**
     * Вернуть время работы устройства, посылающего SNMP TRAP.
     *
     * @return время работы устройства.
     */
    public long getUpTime() {
        // -1 marks "no PDU"; a real uptime is never negative.
        if (pdu == null) return -1;
        return pdu.getUpTime();
    }

    /**
     * Получить строковое представление переменной <b>n</b> в SNMP TRAP PDU.
     *
     * @param n порядковый номер переменной
     * @return строковое представление переменной.
     */
    public String getVariable(int n) {
        if (pdu == null) return null;
        SnmpVar var = pdu.getVariable(n);
        if (var == null) return null;
        if (getSource() instanceof SnmpTrapReceiver) {
            SnmpTrapReceiver trapReceiver = (SnmpTrapReceiver) getSource();
            if (trapReceiver != null)
                return trapReceiver.getMibOperations().toString(pdu.getVariable(n), pdu.getObjectID(n));
        }
        return var.toString();
    }

    /**
     * Получить версию SNMP протокола, которую использует отправитель SNMP TRAP.
     *
     * @return версия SNMP.
     */
    public int getVersion() {
        if (pdu == null) return -1;
        return pdu.getVersion();
    }
}
