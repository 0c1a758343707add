package ru.valrotro.snmp.beans;

import java.util.EventObject;

import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * The RequestEvent object
 */

public class RequestEvent extends EventObject
{
    /**
     * These are the PDU tag bytes as signed values. SET is the default for the constructors that
     * carry values.
     */
    public static final byte GET=-96;
    public static final byte GETNEXT=-95;
    public static final byte SET=-93;
    public static final byte GETBULK=-91;
    ResultListener dest;
    String values[];
    String objectNames[];
    byte requestType;
    int reqid;
    SnmpVarBind varbinds[];
    SnmpVar vars[];
    String error;

    public RequestEvent(Object obj, byte byte0)
    {
        super(obj);
        dest = null;
        reqid = 0;
        requestType = byte0;
    }

    /**
     * The fields start out null, so these guards always allocate a single-element array.
     */
    public RequestEvent(Object obj, String s)
    {
        super(obj);
        dest = null;
        reqid = 0;
        if(values == null)
            values = new String[1];
        values[0] = s;
        requestType = -93;
    }

    public RequestEvent(Object obj, String s, byte byte0)
    {
        super(obj);
        dest = null;
        reqid = 0;
        if(objectNames == null)
            objectNames = new String[1];
        objectNames[0] = s;
        requestType = byte0;
    }

    public RequestEvent(Object obj, String s, String s1)
    {
        super(obj);
        dest = null;
        reqid = 0;
        if(objectNames == null)
            objectNames = new String[1];
        objectNames[0] = s;
        if(values == null)
            values = new String[1];
        values[0] = s1;
        requestType = -93;
    }

    public RequestEvent(Object obj, String as[], byte byte0)
    {
        super(obj);
        dest = null;
        reqid = 0;
        // A null name array becomes one null entry, so the request still has one binding.
        if(as == null)
            as = new String[1];
        objectNames = as;
        requestType = byte0;
    }

    public RequestEvent(Object obj, String as[], SnmpVar asnmpvar[])
    {
        super(obj);
        dest = null;
        reqid = 0;
        if(as == null)
            as = new String[1];
        objectNames = as;
        vars = asnmpvar;
        requestType = -93;
    }

    public RequestEvent(Object obj, String as[], String as1[])
    {
        super(obj);
        dest = null;
        reqid = 0;
        objectNames = as;
        values = as1;
        requestType = -93;
    }

    public void setDestination(ResultListener resultlistener)
    {
        dest = resultlistener;
    }

    public void setRequestID(int i)
    {
        reqid = i;
    }
}
