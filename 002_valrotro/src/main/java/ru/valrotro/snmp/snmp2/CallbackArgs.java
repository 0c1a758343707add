/*
 * Groups an SnmpClient, an SnmpPDU and a request id into one object.
 */
package ru.valrotro.snmp.snmp2;

class CallbackArgs {

    SnmpClient client;
    SnmpPDU pdu;
    int reqid;

    CallbackArgs(SnmpClient client,SnmpPDU pdu,int reqid) {

        this.client = client;
        this.pdu = pdu;
        this.reqid = reqid;
    }
}
