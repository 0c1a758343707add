/*
 * Holds an SNMP OCTET STRING (type 4) as raw bytes plus a text form that is built when first
 * needed. The string constructor accepts three input shapes: quoted colon-separated hex, a braced
 * IPv6 address handed to SnmpIpv6Address, and plain text encoded with a charset. The byte
 * constructor and newInstance fill only the bytes, and toString decodes them on first use and
 * caches the result. The charset is the static field enc, shared by every instance: the string
 * constructor overwrites it, and toString resets it to SnmpAPI.ENCODING before decoding.
 */
package ru.valrotro.snmp.snmp2;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.SnmpUtils;

public class SnmpString extends SnmpVar {
    
    /**
     * Default for byteValue, so an instance built from a null array reports length 0 in toBytes,
     * toByteString, equals and encode.
     */
    static final byte [] s_emptyString = new byte [0];
    
    String    value;        // String representation of ASN.1 Type
    byte[]    byteValue = s_emptyString;

    
    /**
     * Stores the caller's array itself rather than a copy, unlike the public byte[] constructor;
     * value stays null until toString decodes it.
     */
    static SnmpVar newInstance(byte[] tmp_byteValue){
        
        SnmpString ss = new SnmpString();
        ss.Type = 4; // OCTET STRING
        ss.byteValue = tmp_byteValue;
        return ss;
    }
    
    /**
     * SnmpString Constructor
     *
     */
    protected SnmpString(){
        
    }

    /**
     * SnmpString Constructor
     *
     */
    public SnmpString(String s) {
        this(s, null);
    }

    /**
     * A null e falls back to SnmpAPI.ENCODING, and either choice is written to the static enc
     * shared by all instances. A null s leaves value and byteValue at their defaults.
     */
    public SnmpString(String s, String e)
    {
        try {
            if (e != null) {
                enc = e;
            } else {
                e = SnmpAPI.ENCODING;
                enc = e;
            }
            Type = 4; // OCTET STRING
            if(s == null)
                return;
            
            // Example: "'0a:FF'" yields bytes 0x0a and 0xff. A token longer than two characters,
            // or one that is not valid hex, throws. The exception is swallowed and the input ends
            // up stored as plain text.
            if(s.startsWith("'") && s.endsWith("'") && s.indexOf(":") != -1) { // hex format
                try {
                    String hex = s.substring(1, s.length() - 1);
                    StringTokenizer st = new StringTokenizer(hex, ":");
                    byte[] b = new byte[st.countTokens()];
                    int i = 0;
                    while(st.hasMoreTokens()) {
                        hex = st.nextToken();
                        if(hex.length() > 2) {
                            throw new Exception();
                        }
                        b[i] = (byte) Integer.parseInt(hex, 16);
                        i++;
                    }
                    byteValue = b;
                    // The hibyte-0 String constructor maps each byte to the char with the same
                    // value 0-255, with no charset involved.
                    value = new String(b, 0);
                    return;
                } catch (Exception ex) { }
            }
            if(s.startsWith("{") && s.endsWith("}")) { // ipv6 format
                Type = 4;
                try {
                    String addr = s.substring(1, s.length() - 1);
                    SnmpIpv6Address ipv6Add = new SnmpIpv6Address(addr);
                    value = ipv6Add.toString();
                    byteValue = ipv6Add.toBytes();
                    return;
                } catch(Exception ex) {
                    SnmpAPI.debugPrintLow(SnmpUtils.getString("Encoding Not Supported ") + " " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
        }
        value = s;
        value.length();
        byteValue = null;
        // e is null here only when SnmpAPI.ENCODING is null, and then the platform default charset
        // is used; an unsupported charset name also falls back to the default.
        if(e == null) {
            byteValue = value.getBytes();
        } else {
            try {
                byteValue = value.getBytes(e);
            } catch(java.io.UnsupportedEncodingException ex) {
                SnmpAPI.debugPrintLow(SnmpUtils.getString("Encoding Not Supported ") + " " + ex.getMessage() + " " + e);
                byteValue = value.getBytes();
            } catch(NoSuchMethodError ex) {
                SnmpAPI.debugPrintLow(SnmpUtils.getString("Error getting method to encode ") + " " + ex.getMessage());
                byteValue = value.getBytes();
            }
        }    }

    /**
     * SnmpString Constructor
     *
     */
    public SnmpString(byte[] b) {
        Type = 4; // OCTET STRING
        if(b != null){
            byteValue = new byte[b.length];
            System.arraycopy(b, 0, byteValue, 0, b.length);
        }
    }

    public Object getVarObject() {
        return toValue();
    }

    /**
     * equals(Object obj)
     *
     */
    public boolean equals(Object var) {
        // Equality is by byte content, compared element by element; a non-SnmpString, including
        // null, is unequal, and any exception yields false.
        try {
            if(var != null && var instanceof SnmpString) {
                SnmpString v = (SnmpString) var;
                byte[] bb = v.toBytes();
                if(bb.length != byteValue.length)
                    return false;
                int len = bb.length;
                for(int i = 0;i <len; i++) {
                    if(bb[i] != byteValue[i])
                        return false;
                }
                return true;
            }
        } catch(Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * toValue
     *
     */
    public Object toValue() {
        return toString();
    }

    /**
     * toString
     *
     */
    public String toString() {
        // Resetting the shared enc first means decoding uses the current SnmpAPI.ENCODING,
        // whatever charset a constructor was given.
        if(!enc.equals(SnmpAPI.ENCODING))
            enc = SnmpAPI.ENCODING;

        // Decodes only when value was never set, as for instances built from bytes; the result is
        // cached, so later changes to SnmpAPI.ENCODING do not alter it.
        if(value == null && enc != null) {
            try {
                value = new String(byteValue, enc);
            } catch(java.io.UnsupportedEncodingException e) {
                SnmpAPI.debugPrintLow(SnmpUtils.getString("Encoding Not Supported ") + " " + e.getMessage() + " " + enc);
                value = new String(byteValue, 0);
            } catch(NoSuchMethodError ex) {
                SnmpAPI.debugPrintLow(SnmpUtils.getString("Error getting method to encode ") + " " + ex.getMessage());
                value = new String(byteValue, 0);
            }
        } else if(value == null) {
            value = new String(byteValue, 0);
        }

        return value;
    }

    /**
     * toTagString
     *
     */
    public String toTagString() {
        return "STRING: " + toString();
    }

    /**
     * toByteString
     *
     */
    public String toByteString() {
        String s = null;
        // Each byte becomes two lowercase hex digits plus a space, hence three chars per byte.
        // Example: bytes 0x0a and 0xff give "0a ff" once trim drops the trailing space.
        StringBuffer buf = new StringBuffer(byteValue.length * 3);
        for(int i = 0;i < byteValue.length;i++) {
            s = Integer.toString(byteValue[i] & 0xff, 16);
            buf.append(s.length() == 1?"0" + s:s).append(" ");
        }

        return buf.toString().trim();
    }

    /**
     * toBytes
     *
     */
    public byte[] toBytes() {
        // Returns a copy, so changes a caller makes to the result do not reach the stored bytes.
        byte[] ret = new byte[byteValue.length];
        System.arraycopy(byteValue, 0, ret, 0, byteValue.length);
        return ret;
    }
    
    public String getNumericValueAsString(){
       throw new UnsupportedOperationException(SnmpUtils.getString("SnmpString is not a Numeric data type."));
    }

    /**
     * Passes the whole byte array with tag 4 to ASNTypes.encodeOctets at the given offset and
     * returns what it returns.
     */
    int encode(byte[] b, int offset)throws ArrayIndexOutOfBoundsException {
        return ASNTypes.encodeOctets(b, offset, byteValue, 0, byteValue.length,
                4);
    }

    /**
     * Shared by all instances; the string constructor and toString both write it.
     */
    public static String enc = SnmpAPI.ENCODING;
}
