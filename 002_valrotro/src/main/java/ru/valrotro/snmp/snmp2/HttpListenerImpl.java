/*
 * Buffers packets pushed through receivedPacket and hands them out first-in first-out through
 * getPacket, which blocks until one exists.
 */
package ru.valrotro.snmp.snmp2;

import java.util.Vector;

class HttpListenerImpl implements HttpListener {

	private SASClient sasclient;
	Vector hpList = new Vector();

	HttpListenerImpl(SASClient sClient) {
    	sasclient = sClient;
	}

	public void receivedPacket(HttpPacket packet) {
    	hpList.addElement(packet);
	}

	public HttpPacket getPacket() {
    	HttpPacket packet = null;

    	// Checks every 10 ms; if the list empties between the size check and the read, the
    	// exception is ignored and waiting resumes.
    	while (packet == null) {
        while (hpList.size() == 0) {
	    		try {
	        		Thread.sleep(10);
	    		} catch (Exception e) {
	    		}
        }
	    	try {
		    	packet = (HttpPacket) hpList.elementAt(0);
              		hpList.removeElementAt(0);
        } catch (Exception e) {
        }
    }
    	return packet;
	}
}
