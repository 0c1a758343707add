/*
 * Exchanges data with a servlet over HTTP: the constructor fetches a client id, then the thread
 * polls with that id and passes each returned packet to listeners. A poll reply is line-based: an
 * ignored first line, an optional TRAP_PORT line, then host, port, byte count and that many bytes.
 * Packets with a trap port go only to the listener registered for that port. All others go to
 * every general listener in registration order. send posts outgoing properties tagged with the
 * same client id.
 */
package ru.valrotro.snmp.snmp2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

class HttpCommunication extends Thread {

    private ServletCommunication msg = null;
    private Vector httpListeners = new Vector();
    private Hashtable trapListeners = new Hashtable();
    /**
     * Client id text from the handshake, sent with every poll and post; cid holds it as an int.
     */
    private String clientID = "0";
    private int cid = 0;

    HttpCommunication(URL url) throws Exception {

        msg = new ServletCommunication(url);
        Properties prop = new Properties();
        prop.put("request", "48");
        InputStream is = msg.sendGetMessage(prop);
        DataInputStream inputS = new DataInputStream(new BufferedInputStream(is));
        String response = inputS.readLine();
	    response = inputS.readLine();
	    if (response.indexOf("CLIENT_ID:") != -1) {
			// Drops the 10-character CLIENT_ID: prefix, so "CLIENT_ID:7" gives "7" and cid 7; the
			// thread starts only once this parse succeeds.
			clientID = response.substring(10, response.length());
			cid = Integer.parseInt(clientID);
		    start();
        } else {
			throw new Exception("Unable to get the clientID.");
		}
    }

    public void send(Properties properties) throws IOException {

		// Writes the client id into the caller's own properties object; the reply stream is closed
		// without being read.
		properties.put("clientID", clientID);
		msg.sendPostMessage(properties).close();
	}

    public void registerHttpListener(HttpListener listener) {

		if (listener != null) {
	    	httpListeners.addElement(listener);
		}
    }

	public void deRegisterHttpListener(HttpListener listener) {

		if (listener != null) {
	    	httpListeners.removeElement(listener);
		}
	}

	public void registerHttpListener(int trapPort, HttpListener listener) {

		// Ports 1 to 65534 are kept; a later listener for the same port replaces the earlier one,
		// and other calls are ignored.
		if ((listener != null) && (trapPort > 0) && (trapPort < 65535)) {
	    	trapListeners.put(new Integer(trapPort), listener);
		}
    }

	private void notifyListeners(HttpPacket packet) {

 		HttpListener listener;

		for (int i = 0; i < httpListeners.size(); i++) {
	    	listener = (HttpListener) httpListeners.elementAt(i);
	    	listener.receivedPacket(packet);
		}
    }

    public void run() {

    	DataInputStream dStream = null;
    	String remoteHost = null;
		String trapResponse = null;
	    Properties prop = new Properties();
	    InputStream is;
	    prop.put("clientID", clientID);

    	try {
			// Runs until an exception escapes the inner handler, such as a failed sendGetMessage,
			// which ends polling.
			while (true) {
	    		is = msg.sendGetMessage(prop);
	    		dStream = new DataInputStream(new BufferedInputStream(is));
				// A malformed or short response is skipped; polling goes on with the next one.
				try {
					int trapPort = -1;
		    		trapResponse = dStream.readLine();
			    	String response = dStream.readLine();
					int trapPortIndex = response.indexOf("TRAP_PORT:");
		    		if (trapPortIndex == -1) {
						remoteHost = response;
					} else {
						// Drops the 10-character TRAP_PORT: prefix, so "TRAP_PORT:5000" gives
						// 5000; the host is then on the next line.
						trapPort = Integer.parseInt(response.substring(10,response.length()));
			    		remoteHost = dStream.readLine();
		    		}
		    		int remotePort = Integer.parseInt(dStream.readLine());
		    		int len = Integer.parseInt(dStream.readLine());
		    		byte[] bytes = readBytes(dStream, len);
		    		bytes = SnmpUtils.getBytes(new String(bytes));
		    		HttpPacket packet = new HttpPacket(remoteHost, remotePort, bytes);
					if (trapPort == -1) {
			    		notifyListeners(packet);
					} else {
						HttpListener listener = (HttpListener) trapListeners.get(new Integer(trapPort));
						// A trap packet whose port has no listener is dropped.
						if (listener != null) {
							listener.receivedPacket(packet);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dStream.close();
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
    	} finally {
			if (dStream != null) {
				try {
					dStream.close();
				} catch (IOException e) {
				}
			}
    	}
    }

    /**
     * Reads exactly len bytes in chunks of up to 8192 and throws EOFException if the stream ends
     * first; a len of 0 yields an empty array.
     */
    private static byte[] readBytes(DataInputStream in, int len) throws IOException {

        if (len < 0) {
            throw new IOException("Invalid length: " + len);
        }
        byte[] buf = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, buf.length));
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Hex dump with two lowercase digits per byte, a space between bytes and a newline after every
     * 20th; length must be at least 1, and {0x0a, 0xff} gives "0a ff".
     */
    static String printOctets (byte[] octets, int length) {

    	char[] unit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
   		char[] octetChars = new char[(3 * length) - 1];
    	int temp = length - 1;
    	int index = 0;
    	boolean flag = false;
    	int i;
   		for (i = 0; i < temp; i++) {
	    	try {
				octetChars[index++] = unit[(octets[i] & 0xF0) >>> 4];
				octetChars[index++] = unit[octets[i] & 0x0F];
				if (((i + 1) % 20) == 0) {
		    		octetChars[index++] = '\n';
				} else {
		    		octetChars[index++] = ' ';
				}
	    	} catch (Exception e) {
			}
    	}
    	octetChars[index++] = unit[(octets[i] & 0xF0) >>> 4];
    	octetChars[index++] = unit[octets[i] & 0x0F];
    	return new String(octetChars);
    }

	int getClientID() {
		return cid;
	}
}
