package ru.valrotro.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

import ru.valrotro.common.utils.SnmpUtils;

/**
 *       IpAddress
 *
 * @see SnmpVar
 * @see SnmpString
 */
public class SnmpIpAddress extends SnmpString
{

    /**
     * The buffer is stored as given, without a copy or a length check, so later changes to
     * initialBuf show up in this instance.
     */
    static SnmpVar newInstance(byte[] initialBuf)
    {
        SnmpIpAddress result = new SnmpIpAddress();
        result.Type = 64;
        result.byteValue = initialBuf;
        return result;
    }

    /**
     * This field caches the dotted string that toString builds the first time it is called.
     */
    String ipAddr = null;

    /** Constructor for newInstance
    */
    SnmpIpAddress()
    {

    }

    /**
     * Creates a new SnmpIpAddress from its String representation (dotted octet notation). poorly
     * documented string converstion via InetAddress.
     * <P>
     * If addr is equal to null then new instance will be 0.0.0.0
     * </P>
     *
     * @param addr the dotted octet address as String
     */
    public SnmpIpAddress(String addr)
    {
        super.Type = 64;
        // If the lookup below fails, only an error is logged and the value is left as
        // 0.0.0.0.
        if ((addr == null) || (addr.equals("0.0.0.0"))) // if null create 0.0.0.0
        {
            byteValue = new byte[4];
        }
        else
        {
            byteValue = new byte[4];
            try
            {
                InetAddress ia = InetAddress.getByName(addr);
                byteValue = ia.getAddress();
            }
            catch (SecurityException s)
            {
                SnmpAPI.logErrorMessage(SnmpUtils.getString("Security error creating SnmpIpAddress instance.") + " " + s);
            }
            catch (UnknownHostException u)
            {
                SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpAddress : invalid String arg.") + " " + u);
            }
        }
    }

    /**
     *  Creates a new SnmpIpAddress from byte values. If the sourceByte is null or its length is not equal to four
     *  then log error message
     *
     * @param sourceByte  a byte buffer containing length specifying octets.
     */
    public SnmpIpAddress(byte[] sourceByte)
    {
        super.Type = 64;
        byteValue = new byte[4];
        if (sourceByte == null || sourceByte.length != 4)
        {
            SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpAddress : invalid byte arg."));
            return;
        }
        System.arraycopy(sourceByte, 0, byteValue, 0, sourceByte.length);
    }

    /**
     * Return IPv4 value
     *
     * @return not null Object as a String
     */
    public Object getVarObject()
    {
        return toString();
    }

    public Object toValue()
    {
        // This returns the SnmpString text form, not the dotted form from this class's toString.
        return (byteValue.length == 0) ? null : super.toString();
    }

    /**
     * Returns String value of IP address in dotted octet notation.
     *
     * @return the IP address as a String.
     */
    public String toString()
    {
        // When byteValue is not exactly 4 bytes long, netbToString returns null, so toString can
        // return null and will try again on each call.
        if ((ipAddr == null) && byteValue.length != 0)
        {
            ipAddr = netbToString(byteValue);
        }
        return ipAddr;
    }

    public String toTagString()
    {
        return "IpAddress: " + toString();
    }

    /**
     * Returns String value of IP address as a fully qualified domain name
     *
     * @return the IP address as a String fully qualified domain name.
     */
    public String toHostName()
    {
        // Every failure of the reverse lookup is swallowed, and the dotted string is returned
        // instead.
        String toHostName = toString();
        try
        {
            if (toHostName != null)
            {
                toHostName = InetAddress.getByName(toHostName).getHostName();
            }
        }
        catch (UnknownHostException u)
        {
        }
        catch (SecurityException s)
        {
        }
        return toHostName;
    }

    /**  Encodes SnmpIpAddress as BER type 0x40, TDL field:
     *
     * @param b encoding byte array.
     * @param offset position in b where the encoding begins.
     * @exception ArrayIndexOutOfBoundsException when encoding outside the bounds of b.
     * @return new offset position in b after the encoding.
     */
    int encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException
    {
        // Tag 64 (0x40) matches the Type set in the constructors.
        return ASNTypes.encodeOctets(b, offset, byteValue, 0, byteValue.length, 64);
    }

    /**
     * Converts four address bytes to dotted octet notation.
     *
     * @param netbByte the four address bytes
     * @return the dotted address, or null if netbByte is null or not four bytes long
     */
    public static String netbToString(byte[] netbByte)
    {
        if (netbByte != null && netbByte.length == 4)
        {
            char[] outBuf = new char[netbByte.length * 4];
            int charPtr = 0;
            boolean start = false;
            for (int bytePtr = 0; bytePtr < netbByte.length; bytePtr++)
            {
                // The mask reads each byte as unsigned, so (byte) -64 prints as 192.
                int v = netbByte[bytePtr] & 0xFF;
                if (v > 99)
                {
                    outBuf[charPtr++] = digit[v / 100];
                    v %= 100;
                    outBuf[charPtr++] = digit[v / 10];
                    v %= 10;
                }
                else if (v > 9)
                {
                    outBuf[charPtr++] = digit[v / 10];
                    v %= 10;
                }
                outBuf[charPtr++] = digit[v];
                outBuf[charPtr++] = '.';
            }
            // Subtracting one drops the trailing dot.
            return new String(outBuf, 0, charPtr - 1);
        }
        return null;
    }

    /** Default implementation. Will throw an UnsupportedOperationException
    */
    public String getNumericValueAsString()
    {
        throw new UnsupportedOperationException(SnmpUtils.getString("SnmpIpAddress is not a Numeric data type."));
    }

    private static final char[] digit =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

}
