/*
 * Groups a transport packet with its SnmpSession and SnmpPDU in one object, fields set once.
 */
package ru.valrotro.snmp.snmp2;

class PacketArgs {

    SnmpTransportPacket packet;
    SnmpSession session;
    SnmpPDU pdu;

    public PacketArgs(SnmpTransportPacket packet, SnmpSession session, SnmpPDU pdu) {

        this.packet = packet;
        this.session = session;
        this.pdu = pdu;
    }
}
