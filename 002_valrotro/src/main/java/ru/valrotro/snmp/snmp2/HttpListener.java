/*
 * Callback that HttpCommunication calls with each packet it reads.
 */
package ru.valrotro.snmp.snmp2;

interface HttpListener {

    void receivedPacket(HttpPacket packet);
}
