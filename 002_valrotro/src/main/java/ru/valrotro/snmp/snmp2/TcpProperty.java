package ru.valrotro.snmp.snmp2;

import java.io.IOException;
import java.net.Socket;

/**
 * This class has all data structures needed to maintain a connected socket.
 * 
 */
class TcpProperty {
	/**
	 * Per-connection read state: data is filled up to index, and dataLen holds the expected
	 * length.
	 */
	Socket sock = null;
	// The connection state of this connected socket.
	int j = -2;

	// Length of the data to read.
	int dataLen = 0;

	// Recorder of the offset
	int offset = 0;
	// Next Data Position to be stored
	int index = 0;

	// Buffer to hold the message read in.
	byte[] data = null;

	boolean writeFlag = false;

	TcpProperty(Socket s) {
		sock = s;
	}

	/**
	 * Safe to call twice; the socket is closed once and then cleared.
	 */
	void close() throws IOException {
		if (sock != null) {
			sock.close();
			sock = null;
		}
		data = null;
	}
}
