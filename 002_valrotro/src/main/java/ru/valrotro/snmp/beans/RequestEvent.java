/*
 * Carries one SNMP request of the kind RequestListener.addRequest accepts: the PDU type, object
 * names, and new values either as strings or as SnmpVar objects. An optional ResultListener
 * destination and a request id are set after construction. Constructors given values but no type
 * always make a SET request, and single names and values are wrapped in one-element arrays.
 */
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
     * These are the signed-byte forms of the SNMP PDU tags 0xA0, 0xA1, 0xA3 and 0xA5; 0xA0 is 160,
     * which as a byte is 160 - 256 = -96.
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

    /**
     * Only the type is set; names, values and variables stay null.
     */
    public RequestEvent(Object source, byte type)
    {
        super(source);
        dest = null;
        reqid = 0;
        requestType = type;
    }

    public RequestEvent(Object source, String value)
    {
        super(source);
        dest = null;
        reqid = 0;
        if(values == null)
            values = new String[1];
        values[0] = value;
        requestType = SET;
    }

    public RequestEvent(Object source, String objectName, byte type)
    {
        super(source);
        dest = null;
        reqid = 0;
        if(objectNames == null)
            objectNames = new String[1];
        objectNames[0] = objectName;
        requestType = type;
    }

    public RequestEvent(Object source, String objectName, String value)
    {
        super(source);
        dest = null;
        reqid = 0;
        if(objectNames == null)
            objectNames = new String[1];
        objectNames[0] = objectName;
        if(values == null)
            values = new String[1];
        values[0] = value;
        requestType = SET;
    }

    public RequestEvent(Object source, String names[], byte type)
    {
        super(source);
        dest = null;
        reqid = 0;
        // A null array becomes one null name, so objectNames is never null after this constructor.
        if(names == null)
            names = new String[1];
        objectNames = names;
        requestType = type;
    }

    public RequestEvent(Object source, String names[], SnmpVar variables[])
    {
        super(source);
        dest = null;
        reqid = 0;
        if(names == null)
            names = new String[1];
        objectNames = names;
        vars = variables;
        requestType = SET;
    }

    /**
     * Unlike the other array constructors, this one stores null names as null.
     */
    public RequestEvent(Object source, String names[], String newValues[])
    {
        super(source);
        dest = null;
        reqid = 0;
        objectNames = names;
        values = newValues;
        requestType = SET;
    }

    public void setDestination(ResultListener listener)
    {
        dest = listener;
    }

    public void setRequestID(int id)
    {
        reqid = id;
    }
}
