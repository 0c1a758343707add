package ru.valrotro.snmp.snmp2;

/**
 * Callbacks run on the session's callback thread, so a slow callback delays all later ones.
 */
public interface SnmpClient {

	/**
	 * An SnmpClient is a listener interface that allows debug messages
	 * to be sent to the caller.
	 *
	 * @param msg Debug message.
	**/
	public void debugPrint(String msg);

	/**
	 * An SnmpClient is a listener interface that allows the class
	 * to decide whether an authenticate request is valid.
	 *
	 * @param request The SnmpPDU instance in question.
	 * @param communityName The communityName parameter passed to the
	 *	requesting SnmpSession object.
	 * @return true if the request should be processed, false otherwise.
	 * @see SnmpSession
	**/
	public boolean authenticate(SnmpPDU request, String communityName);

	/**
	 * An SnmpClient is a listener interface that allows the consumer
	 * of the request to handle the received(or timed-out) response at
	 * the built-in callback thread of the <code>SnmpSession</code>.
	 *
	 * @param session The <code>SnmpSession</code> handling all requests.
	 * @param response The <code>SnmpPDU</code> response received from
	 *	the target host, or null if the request timed out.
	 * @param requestId The message request ID of the request sent.
	 * @return true if the request was handled, false otherwise.
	 * @see SnmpSession
	**/
	public boolean callback(SnmpSession session, SnmpPDU response, int requestId);
 }
