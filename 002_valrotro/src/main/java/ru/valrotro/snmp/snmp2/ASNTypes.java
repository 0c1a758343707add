/*
 * Holds BER tag constants and static helpers that write ASN.1 values backwards into a byte buffer.
 * Each encoder takes the index just past where the value should end, writes the content, then the
 * length, then the tag in front of it, and returns the new start index. Callers therefore encode
 * the last element first and wrap it afterwards with encodeSequence. Running off the front of the
 * buffer raises ArrayIndexOutOfBoundsException, which encodeVariable catches so it can grow its
 * buffer and retry.
 */
package ru.valrotro.snmp.snmp2;

////////////////////////////////////////////////////////////////////////////////
// The ASNTypes class defines the constants used for the ASNTypes
// along with the utility methods used to encode basic ASN1 types
////////////////////////////////////////////////////////////////////////////////

class ASNTypes {
    static int MAX_SUBID = 0xFFFFFFFF;
    static int MAX_OID_LEN = 64;

    static final byte ASN_BOOLEAN = 0x01;
    static final byte ASN_INTEGER = 0x02;
    static final byte ASN_BIT_STR = 0x03;
    static final byte ASN_OCTET_STR = 0x04;
    static final byte ASN_NULL = 0x05;
    static final byte ASN_OBJECT_ID = 0x06;
    static final byte ASN_SEQUENCE = 0x10;
    static final byte ASN_SET = 0x11;
    static final byte ASN_UNIVERSAL = 0x00;
    static final byte ASN_APPLICATION = 0x40;
    static final byte ASN_CONTEXT = (byte) 0x80;
    static final byte ASN_PRIVATE = (byte) 0xC0;
    static final int ASN_EXCEPTION = 0x80;
    static final byte ASN_PRIMITIVE = 0x00;
    static final byte ASN_CONSTRUCTOR = 0x20;
    static final byte ASN_LONG_LEN = (byte) 0x80;
    static final byte ASN_EXTENSION_ID = 0x1F;
    static final byte ASN_BIT8 = (byte) 0x80;

    static int byteToInt(byte b) {
        return b & 0xff;
    }

    static boolean IS_CONSTRUCTOR(byte byt) {
        return ((byt & ASN_CONSTRUCTOR) != 0);
    }

    static boolean IS_EXTENSION_ID(byte byt) {
        return ((byt & ASN_EXTENSION_ID) == ASN_EXTENSION_ID);
    }

    /**
     * Uses the short form, one byte, for lengths under 128. Otherwise it writes the length
     * big-endian in as few bytes as needed, preceded by 0x80 plus that byte count; for example,
     * 300 (0x012C) becomes 82 01 2C.
     */
    private static int encodeLength(byte[] data, int idx, int length) throws ArrayIndexOutOfBoundsException {
        if (length < 0x80) {
            data[--idx] = (byte) (length);
        } else {
            int len = 0;
            do {
                data[--idx] = (byte) (length & 0xFF);
                len++;
                length >>>= 8;
            } while (length != 0);
            data[--idx] = (byte) (len | 0x80);
        }
        return idx;
    }



    /**
     * Writes minimal two's-complement bytes, low byte first. It stops once the bits above bit 6
     * equal the sign mask, so the top byte's high bit matches the sign. For 200, it writes 0xC8;
     * 200 & ~0x7F is 0x80, not 0, so it shifts to 0 and writes 0x00, giving content 00 C8 with
     * length 2.
     */
    static int encodeInt(byte[] data, int idx, int value, int type) throws ArrayIndexOutOfBoundsException {
        int mask = (value < 0) ? -0x80 : 0, len = 0;
        while (true) {
            data[--idx] = (byte) (value & 0xFF);
            len++;
            // stop once the remaining value fits in a signed byte
            if ((value & ~0x7F) == mask)
                break;
            value >>= 8;
        }
        data[--idx] = (byte) (len);
        data[--idx] = (byte) type;
        return idx;
    }

    /**
     * Uses the same scheme as the int version, with up to 8 content bytes.
     */
    static int encodeInt(byte[] data, int idx, long value, int type) throws ArrayIndexOutOfBoundsException {
        long mask = (value < 0) ? -0x80 : 0;
        int len = 0;
        while (true) {
            data[--idx] = (byte) (value & 0xFF);
            len++;
            if ((value & ~0x7F) == mask)
                break;
            value >>= 8;
        }
        data[--idx] = (byte) (len);
        data[--idx] = (byte) type;
        return idx;
    }

    /**
     * Treats the int as unsigned, shifting with >>> until no bits above bit 6 remain, so a leading
     * 0x00 appears whenever the top byte is 0x80 or more. For example, -1 becomes 00 FF FF FF FF,
     * which is five bytes.
     */
    static int encodeUInt(byte[] data, int idx, int value, int type) throws ArrayIndexOutOfBoundsException {
        int len = 0;
        while (true) {
            data[--idx] = (byte) (value & 0xFF);
            len++;
            if ((value & ~0x7F) == 0)
                break;
            value >>>= 8;
        }
        data[--idx] = (byte) (len);
        data[--idx] = (byte) type;
        return idx;
    }

    /**
     * Combines value[1] as the high 32 bits and value[0] as the low bits into one long, then
     * writes its bytes until none remain. It prepends 0x00 if the top byte has its high bit set;
     * zero still yields a single 0x00 byte.
     */
    static int encodeUInt(byte[] data, int idx, long[] value, int type) throws ArrayIndexOutOfBoundsException {
        long val = 0;
        int len = 0;
        val |= value[1];
        val <<= 32;
        val |= value[0];
        do {
            data[--idx] = (byte) (val & 0xFF);
            len++;
            val >>>= 8;
        } while (val != 0);

        if (byteToInt(data[idx]) > 127) {
            data[--idx] = 0;
            len++;
        }
        data[--idx] = (byte) (len);
        data[--idx] = (byte) type;
        return idx;
    }

    static int encodeOctets(byte[] data, int idx, byte[] array, int startIdx, int len, int type) throws ArrayIndexOutOfBoundsException {
        // A null array is encoded as an empty value with length 0.
        if (array != null)
            System.arraycopy(array, startIdx, data, idx - len, len);
        else
            len = 0;
        idx = encodeLength(data, idx - len, len);
        data[--idx] = (byte) (type);
        return idx;
    }

    static int encodeString(byte[] data, int idx, String str, int startIdx, int len, int type) throws ArrayIndexOutOfBoundsException {
        // Copies the low eight bits of each char so that the text ends exactly at idx.
        if (str != null)
            str.getBytes(startIdx, startIdx + len, data, idx - len);
        else
            len = 0;
        idx = encodeLength(data, idx - len, len);
        data[--idx] = (byte) (type);
        return idx;
    }

    /**
     * Writes the subidentifiers from the last back to the third in base 128, setting the high bit
     * on every byte but the last. The first two arcs share one byte, first*40+second. For 1.3.6,
     * the 6 becomes 0x06 and then 1*40+3 becomes 0x2B. Fewer than two arcs encode as a single
     * 0x00.
     */
    static int encodeOid(byte[] data, int idx, int[] array, int len, int type) throws ArrayIndexOutOfBoundsException {
        int asize = 0;
        if (len < 2) {
            data[--idx] = 0;
            asize++;
        } else {
            for (int i = (len - 1); i > 1; i--) {
                int val = array[i];
                data[--idx] = (byte) (val & 0x7F);
                asize++;
                while ((val & ~0x7F) != 0) {
                    val >>>= 7;
                    data[--idx] = (byte) (val & 0x7F | 0x80);
                    asize++;
                }
            }
            data[--idx] = (byte) (array[0] * 40 + array[1]);
            asize++;
        }
        idx = encodeLength(data, idx, asize);
        data[--idx] = (byte) type;
        return idx;
    }

    static int encodeNull(byte[] data, int idx, int type) throws ArrayIndexOutOfBoundsException {
        data[--idx] = 0;
        data[--idx] = (byte) type;
        return idx;
    }

    /**
     * The content must already sit at idx, and len is computed by the caller from how far encoding
     * has advanced.
     */
    static int encodeSequence(byte[] data, int idx, int len, int type) throws ArrayIndexOutOfBoundsException {
        idx = encodeLength(data, idx, len);
        data[--idx] = (byte) type;
        return idx;
    }

    ////////////////////////////////////////////////////////////////////////////
// encode variable value
////////////////////////////////////////////////////////////////////////////
    static byte[] encodeVariable(SnmpVar var) {
        if (var == null)
            return null;
        // Starts with a 10-byte scratch buffer and doubles it on each overflow (10, 20, 40, and so
        // on), re-encoding from scratch. Only the used tail from idx to the end is returned.
        int len = 10;
        byte[] temp = new byte[len];
        for (; ; ) {
            try {
                int idx = var.encode(temp, temp.length);
                byte[] bytes = new byte[len - idx];
                System.arraycopy(temp, idx, bytes, 0, bytes.length);
                return bytes;
            } catch (ArrayIndexOutOfBoundsException e) {
                // buffer too small: double it and retry
                len += len;
                temp = new byte[len];
            }
        }
    }

}
