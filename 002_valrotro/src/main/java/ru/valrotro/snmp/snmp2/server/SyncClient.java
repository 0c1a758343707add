package ru.valrotro.snmp.snmp2.server;

import java.util.EventListener;

import ru.valrotro.snmp.snmp2.SnmpPDU;

/**
* Listener that receives SNMP results synchronously
*/
public interface SyncClient extends EventListener {
	/**
	 * <code>setResult</code> method to deliver Snmp result to the client. 
	 * @param pdu a <code>SnmpPDU</code> value
	 */
	public void setResult(SnmpPDU pdu);
}
