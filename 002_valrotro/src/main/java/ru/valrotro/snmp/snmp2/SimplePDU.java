/*
 * Holds one outgoing request's encoded bytes together with its transport options, timing, retry
 * and mode flags. The constructor copies its arguments, and it also saves the starting retry count
 * in originalRetriesValue, so retries can be counted down while the first value stays known.
 */
package ru.valrotro.snmp.snmp2;

class SimplePDU {
    ProtocolOptions protocolOptions = null;
    byte[] data = null;
    int version = 0;
    int command;
    /**
     * The constructor overwrites timeout but never sessionTimeout, so sessionTimeout stays 5000
     * unless it is assigned elsewhere.
     */
    int reqid, timeout=5000, sessionTimeout=5000 ,retries, originalRetriesValue=0;
    SnmpClient caller = null;
    int clientId=0;
    long time_sent, time_expires;
    boolean broadCast = false;
    boolean enqueue = false;
    boolean syncSendFlag = false;
    boolean discovery = false;
    boolean debugEnabled = false;
 
    SimplePDU(ProtocolOptions protOptions,
	      byte[] data,
	      int version,
	      int command,
	      int reqid,
	      int timeout,
	      int retries,
	      SnmpClient caller, 
	      int clientId, 
	      boolean broadCast,
	      boolean discovery) {
         this.protocolOptions = protOptions;
	 this.data = data;
	 this.version = version;
	 this.command = command;
	 this.reqid = reqid;
	 this.timeout = timeout;
	 this.retries = retries;
	 this.originalRetriesValue = retries;
	 this.caller = caller;
	 this.clientId = clientId;	 
	 this.broadCast = broadCast;
	 this.discovery = discovery;
    }
}
