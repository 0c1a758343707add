/*
 * Holds one received payload with the remote host and port reported for it.
 */
package ru.valrotro.snmp.snmp2;

class HttpPacket {

	String remoteHost;
	int remotePort;
	byte[] data;

	HttpPacket(String remoteHost, int remotePort, byte[] data) {

		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.data = data;
    }
}
