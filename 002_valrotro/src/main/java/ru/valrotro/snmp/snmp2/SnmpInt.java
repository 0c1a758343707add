/*
 * Holds an SNMP INTEGER as a long and exposes it as an Integer object, a long, text, or a
 * four-byte big-endian array, encoding it through ASNTypes.encodeInt with tag 2.
 */
package ru.valrotro.snmp.snmp2;

/**
*   Basic SnmpVar2 Object and value representation
*
* @see SnmpVar
*/
public class SnmpInt extends SnmpVar
{
    long value = 0;
    /**
     * Filled lazily by toBytes and then reused on later calls.
     */
    byte[] byteValue;

    /**  SnmpInt Constructors */
    public SnmpInt(int i)
    {
        value = i;
        super.Type = 2;
    }
    public SnmpInt(long l)
    {
        value = l;
        super.Type = 2;
    }
    // External methods
    public Object getVarObject()
    {
        return toValue();
    }

    public boolean equals(Object o)
    {
        if ((o == null) || !(o instanceof SnmpInt))
        {
            return false;
        }
        SnmpInt anSnmpInt = (SnmpInt) o;
        return value == anSnmpInt.longValue();
    }

    public Object toValue()
    {
        // Narrows to int, so longs outside int range wrap.
        return new Integer(intValue());
    }

    public int intValue()
    {
        return (int) value;
    }

    public long longValue()
    {
        return value;
    }

    public String toString()
    {
        return Long.toString(value);
    }

    public String toTagString()
    {
        return "INTEGER: " + Long.toString(value);
    }

    public byte[] toBytes()
    {
        if(byteValue == null)
        {
            // Bytes fill from the end: 258 gives {0,0,1,2}; the unsigned shift stops negatives
            // after four bytes, and zero leaves all zeros.
            byteValue = new byte[4];
            int buffer = intValue();
            int i = byteValue.length;
            while (buffer != 0)
            {
                byteValue[--i] = (byte) (buffer & 0xff);
                buffer >>>= 8;
            }
        }
        return byteValue;
    }

    public String getNumericValueAsString()
    {
        return Long.toString(value);
    }
    int encode(byte[] buffer, int pos) throws ArrayIndexOutOfBoundsException
    {
        // Passes the full long, not the int-truncated value.
        return ASNTypes.encodeInt(buffer, pos, value, 2);
    }

}
