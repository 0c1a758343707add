/*
 * Runs a background thread that drains two FIFO queues for one session: PDUs, which go to the
 * session's processPacket, and client entries, whose callback gets a null response with their
 * request id. Enqueuing and dequeuing are synchronized, and each enqueue wakes the thread. Each
 * pass takes at most one item from each queue, ignores their exceptions, and waits when both are
 * empty.
 */
package ru.valrotro.snmp.snmp2;

import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

class SnmpCallback extends Thread {

	private SnmpSession owner;
	private Vector responses = new Vector();
	private Vector packets = new Vector();
	private boolean closeCallback = false;

	SnmpCallback(SnmpSession sess) { owner = sess; }

	synchronized void enQ(SnmpClient client, SnmpPDU callback, int requestId) {

		CallbackArgs args = new CallbackArgs(client, callback, requestId);
		responses.addElement(args);
		notifyAll();
	}

	synchronized void enQ(SnmpPDU pdu) {

		// Once 10000 PDUs are waiting, further PDUs are dropped without notice, which bounds the
		// queue if processing falls behind.
		if (packets.size() < 10000) {
			packets.addElement(pdu);
			notifyAll();
		}
	}

	public void run() {

		while (true) {
			CallbackArgs args;
			SnmpPDU pdu = getPDU();
			if (pdu != null) {
				try {
					owner.processPacket(pdu);
				} catch (Exception e) {}
			}
			args = getTimeoutPdu();
			if (args != null &&args.client != null) {
				try {
					args.client.callback(owner,null,args.reqid);
				} catch (Exception e) {}
			}

			// The loop exits only on a pass where both queues were empty, so items queued before
			// close still run.
			if (args == null && pdu == null) {
				if (closeCallback) {
					break;
				}
				sleepUntilNotified();
			}
		}
	}

	private synchronized void  sleepUntilNotified() {
		try {
			// The 100 ms limit lets the loop recheck the queues and the close flag even if a
			// notify is missed.
			wait(100);
		} catch (Exception e) {
			SnmpAPI.debugPrintHigh (SnmpUtils.getString("Caught Exception: ") + " " + e.getMessage());
		}
	}

	private synchronized CallbackArgs getTimeoutPdu() {
		try {
			if (responses.size()<=0)
				return null;

			CallbackArgs args = (CallbackArgs)responses.firstElement();
			responses.removeElementAt(0);
			return args;

		} catch (Exception e) {
		}
		return null;
	}

	private synchronized SnmpPDU getPDU() {
		try {
			if (packets.size() <=0)
				return null;
			SnmpPDU response = (SnmpPDU) packets.firstElement();
			packets.removeElementAt(0);
			return response;

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Stops the callback thread once both queues are empty.
	**/
	synchronized void close() {
		closeCallback = true;
		notifyAll();
	}

}
