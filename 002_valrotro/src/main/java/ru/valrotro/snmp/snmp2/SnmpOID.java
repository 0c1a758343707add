package ru.valrotro.snmp.snmp2;

import java.util.StringTokenizer;

/**
*   SnmpVar of type OBJECT IDENTIFIER.
*   <P>
*   Text that starts with a dot is an absolute OID (".1.3.6.1.2.1.1.1.0"); text without a leading
*   dot is relative to SnmpAPI.Standard_Prefix ("1.1.0" is ".1.3.6.1.2.1.1.1.0"). Text that does
*   not parse leaves the value null, and toString() then returns null.
*
* @see SnmpVar
*/
public class SnmpOID extends SnmpVar
{
    /** The sub-identifiers, each an unsigned 32-bit value; null for an invalid OID. */
    int[] value;

    public SnmpOID(String oid)
    {
        // 6 is the ASN.1 universal tag for OBJECT IDENTIFIER; both constructors set it.
        super.Type = 6;
        if (oid == null) {
            return;
        }
        String text = oid.trim();
        if (!text.startsWith(".")) {
            text = SnmpAPI.Standard_Prefix + text;
        }
        // Dots come back as tokens, so the token count is an upper bound on the number of
        // sub-identifiers.
        StringTokenizer st = new StringTokenizer(text, ".", true);
        int[] subids = new int[st.countTokens()];
        int n = 0;
        boolean dot = false;
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            if (tok.equals(".")) {
                // two dots in a row leave an empty sub-identifier
                if (dot) {
                    return;
                }
                dot = true;
                continue;
            }
            dot = false;
            long subid;
            try {
                subid = Long.parseLong(tok);
            } catch (NumberFormatException ne) {
                return;
            }
            // Values up to 4294967295 are kept. Those above Integer.MAX_VALUE are stored as
            // negative ints, so 4294967295 becomes -1; toString masks them back.
            if (subid < 0 || subid > 0xFFFFFFFFL) {
                return;
            }
            subids[n++] = (int) subid;
        }
        // Text made only of dots yields no sub-identifiers and leaves value null.
        if (n == 0) {
            return;
        }
        value = new int[n];
        System.arraycopy(subids, 0, value, 0, n);
    }

    public SnmpOID(int[] oid)
    {
        super.Type = 6;
        // The caller's array is kept as is, not copied; null gives an invalid OID.
        value = oid;
    }

    public static SnmpOID newInstance(int[] oid)
    {
        return new SnmpOID(oid);
    }

    public Object getVarObject()
    {
        return toValue();
    }

    /** Returns the sub-identifiers as an int[]. */
    public Object toValue()
    {
        return value;
    }

    public int[] toIntArray()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        if ((o == null) || !(o instanceof SnmpOID))
        {
            return false;
        }
        int[] other = ((SnmpOID) o).value;
        // Two invalid OIDs are equal to each other, but never to a valid one.
        if (value == null || other == null) {
            return value == other;
        }
        return java.util.Arrays.equals(value, other);
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(value);
    }

    public String toString()
    {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            sb.append('.').append(value[i] & 0xFFFFFFFFL);
        }
        return sb.toString();
    }

    public String toTagString()
    {
        return "Object ID: " + toString();
    }

    public byte[] toBytes()
    {
        String s = toString();
        // An invalid OID gives an empty array; the text is encoded in the platform default
        // charset.
        return s == null ? new byte[0] : s.getBytes();
    }

    int encode(byte[] buffer, int pos) throws ArrayIndexOutOfBoundsException
    {
        // This needs a valid OID, since value.length is read.
        return ASNTypes.encodeOid(buffer, pos, value, value.length, 6);
    }

}
