/*
 * Abstract access-control hook: subclasses decide access per PDU and OID and switch their use on
 * or off; the two database setters do nothing by default.
 */
package ru.valrotro.snmp.snmp2;

import ru.valrotro.common.utils.DatabaseOperations;

public abstract class SnmpACM
{
    public abstract int isAccessAllowed(SnmpPDU pdu, SnmpOID oid);
    public abstract boolean isAcmUsed();
    public abstract void setAcmUsed(boolean value);
    protected void setDBOperations(DatabaseOperations dbOperation) {}
    protected void setV3DatabaseFlag(boolean v3Database){}    
 
}
