/*
 * Supplies the session id that PacketSender prints when reporting sends.
 */
package ru.valrotro.snmp.snmp2;

public interface ProtocolOptions {

    String getSessionId();
}
