package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

////////////////////////////////////////////////////////////////////////////////
// ASN1 Packet
////////////////////////////////////////////////////////////////////////////////
/**
 * This class provides facility to encode/decode BER packets.
 */
public class ASN1Parser implements Serializable {
    /**
     * Encoding fills data backward from the end: the encoded bytes are
     * data[spaceLeft..dataLength). m_idx is the separate read cursor for decoding. d_data keeps
     * the buffer as received so decrypt can restore it.
     */
    byte[] data, d_data = null; // BER buffer for packet that is received...
    int m_idx, spaceLeft, bookMark;
    int dataLength;
    int requiredSize = 1024;
    /**
     * createSpace stops doubling dataLength once it reaches this.
     */
    int PROTOCOL_MSG_LENGTH = 65507;
    boolean DEBUG = false;

    void setDebug(boolean b) {
      DEBUG = b;
    }

    /**
     * Constructor
     */
    public ASN1Parser() {
        data = new byte[requiredSize];
        d_data = data;
        dataLength = spaceLeft = data.length;
        bookMark = 0;
    }

    /**
     * Allocates a new zeroed buffer of at least requiredSize bytes. After createSpace has doubled
     * dataLength, this is where the larger array is made. Cursors and bookmark start over.
     */
    void init() {
        if (requiredSize > dataLength)
            data = new byte[requiredSize];
        else
            data = new byte[dataLength];
        dataLength = spaceLeft = data.length;
        bookMark = 0;
        m_idx = 0;
    }

    /**
     * This is a utility Constructor which converts an array of bytes
     * to ASN1Parser type.
     * @param data Encoded variable's value
     */
    public ASN1Parser(byte[] data) {
        // The caller's array is used as is, not copied.
        this.data = data;
        this.d_data = data;
        dataLength = spaceLeft = this.data.length;
        bookMark = 0;
        m_idx = 0;
    }

    ////////////////////////////////////////////////////////////////////////////
    // decoding
    ////////////////////////////////////////////////////////////////////////////

    /**
     * This method decodes the length from the received packet
     *
     * @return length is returned as an Integer
     * @exception ArrayIndexOutOfBoundsException if the packet ends before the length is complete
     */
    public int decodeLength()  throws ArrayIndexOutOfBoundsException {
        // Short form is one byte: 0x05 gives 5. Long form gives the count of length bytes in the
        // low 7 bits: 0x82 0x01 0x00 gives 256. 0x80 gives 0. Four length bytes with the top bit
        // set come out negative, which the octet-string and OID decoders reject.
        int length = data[m_idx++];
        /* Is this a long length */
        if (length < 0) {
            int count = length & 0x7F;
            length = 0;
            while (count-- > 0) {
                length = (length << 8) | (data[m_idx ++] & 0xff);
            }
        }

        return length;
    }

    /**
     * This method decodes the SnmpInteger type from the received packet
     *
     * @return INTEGER is returned as an Integer type
     * @exception ArrayIndexOutOfBoundsException if the packet ends before the value is complete
     */
    public int decodeInteger() throws ArrayIndexOutOfBoundsException {
        // The first content byte is sign-extended and the rest are appended unsigned: 0xFF 0x00
        // gives -256. Bytes beyond the fourth shift the high ones out.
        int integer = 0, length = decodeLength();
        integer = data[m_idx++];
        while (--length > 0) {
            integer <<= 8;
            integer |= (data[m_idx ++] & 0xff);
        }
        return integer;
    }

    /**
     * This method decodes the SnmpInteger type having a long value from the received packet
     *
     * @return INTEGER is returned as a long type
     * @exception ArrayIndexOutOfBoundsException if the packet ends before the value is complete
     */
    public long decodeInteger64() throws ArrayIndexOutOfBoundsException {
        // Same scheme in 64 bits. Callers mask the result to 32 bits for the unsigned application
        // types.
        int length = decodeLength();
        long integer = data[m_idx++];
        while (--length > 0) {
            integer <<= 8;
            integer |= (data[m_idx ++] & 0xff);
        }
        return integer;
    }

    /**
     * This method decodes the Counter64 type from the received packet
     * @return Counter64 value is returned  as an array of two integers. Element at index 0 contains
     * contains lower significant bits and other element contains most significant
     * bits.
     * @exception ArrayIndexOutOfBoundsException if the packet ends before the value is complete
     */
    public long[] decodeLong() throws ArrayIndexOutOfBoundsException {
        // The last four content bytes go into numLong[0], and any earlier ones into numLong[1],
        // masked to 32 bits. Example with 9 bytes 00 80 00 00 00 00 00 00 01: numLong[1] =
        // 0x80000000 and numLong[0] = 1. The leading 00 sign byte is absorbed.
        int length = decodeLength();
        long[] numLong = new long[2];
        if (length > 4) {
            numLong[1] = data[m_idx ++];
            while ((--length) > 4) {
                numLong[1] <<= 8;
                numLong[1] |= (data[m_idx ++] & 0xff);
            }
            numLong[1] &= 0xffffffffL;
        }
        while (length - 0 > 0) {
            numLong[0] <<= 8;
            numLong[0] |= (data[m_idx ++] & 0xff);
            length--;
        }
        return numLong;
    }

    /**
     * This method decodes the Character octets from the received packet
     *
     * @return character octet is returned as an array of bytes
     * @exception ArrayIndexOutOfBoundsException if the length is negative or exceeds the rest of the packet
     */
    public byte[] decodeOctetString() throws ArrayIndexOutOfBoundsException{
        int length = decodeLength();
      // The limit is dataLength, not data.length, so after decrypt the read cannot run into bytes
      // past the decrypted sequence.
      if(length>(dataLength - m_idx))throw new ArrayIndexOutOfBoundsException(SnmpUtils.getString("The OCTET STRING's length is greater than the length of the rest of the packet."));
      if(length<0) throw new ArrayIndexOutOfBoundsException(SnmpUtils.getString("The OCTET STRING's length is less than 0 "));
        byte[] arr = new byte[length];
        System.arraycopy(data, m_idx, arr, 0, length);
        m_idx += length;
        return arr;
    }

    /**
     * This method decodes SnmpOID type from the received packet
     * Parse the SnmpOID in the message as an int array which is returned
     * @return sub object Identifier is returned in an array of integers
     * @exception ArrayIndexOutOfBoundsException if the packet ends before the OID is complete
     */
    public int[] decodeOID() throws ArrayIndexOutOfBoundsException {
        int length = decodeLength();
        if(length>(dataLength - m_idx))throw new ArrayIndexOutOfBoundsException(SnmpUtils.getString("The OBJECT IDENTIFIER's length is greater than the length of the rest of the packet."));
        if(length<0) throw new ArrayIndexOutOfBoundsException(SnmpUtils.getString("The OBJECT IDENTIFIER's length is less than 0 "));
        int endOfOID = m_idx + length;
        // An empty OID decodes as {0, 0}.
        if (length == 0) {
            int[] zeroObject = new int[2];
            zeroObject[1] = 0;
            zeroObject[0] = 0;
            return zeroObject;
        }
        // One slot per byte without the top bit set, since continuation bytes have it set. The
        // extra slot is there because the first subidentifier holds two arcs. Example: 2B 06 01
        // gives 4 slots: {1, 3, 6, 1}.
        int objectLength = length + 1;
        int tempLength = length;
        int tempIndex = m_idx;
        while (tempLength-- > 0) {
            if (data[tempIndex++] < 0)
                objectLength--;
        }
        int[] object = new int[objectLength];
        int subId = ((int) data[m_idx++]);
        if (subId < 0) {
            subId &= 0x7F;
            byte tmp;
            do {
                tmp = data[m_idx++];
                subId = (subId << 7) | (tmp & 0x7F);
            } while (tmp < 0);
        }
        // The first subidentifier packs the first two arcs as X*40+Y: 43 gives 1 and 3.
        object[0] = (subId / 40);
        object[1] = (subId % 40);
        for (int i = 2; m_idx < endOfOID; i++) {
            subId = ((int) data[m_idx++]);
            if (subId < 0) {
                subId &= 0x7F;
                byte tmp;
                do {
                    tmp = data[m_idx++];
                    subId = (subId << 7) | (tmp & 0x7F);
                } while (tmp < 0);
            }
            object[i] = subId;
        }
        return object;
    }
    ////////////////////////////////////////////////////////////////////////////
    // checkers
    ////////////////////////////////////////////////////////////////////////////
    /**
     *
     * This method checks whether the message from the received packet
     * is of type SnmpSequence
     *
     * @return a boolean value is returned true if type is SnmpSequence
     */
    public boolean isMessageSequence() {
        // Each checker consumes the tag byte even when it does not match. At the end of the array
        // it returns false without advancing.
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x30);
    }

    /**
     *
     * This method checks whether this message from the received packet
     * is of type SnmpInt
     *
     * @return a boolean value is returned true if type is SnmpInt
     */
    public boolean isInteger() {
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x02);
    }

    /**
     *
     * This method checks whether this message from the received packet
     * is of type SnmpOctetString
     *
     * @return a boolean value is returned true if type is SnmpOctetString
     */
    public boolean isOctetString() {
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x04);
    }

    /**
     *
     * This method checks whether this message from the received packet
     * is of type SnmpOID
     *
     * @return a boolean value is returned true if type is SnmpOID
     */
    public boolean isOID() {
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x06);
    }

    /**
     *
     * This method checks whether this message from the received packet
     * is of type SnmpIpAddress
     *
     * @return a boolean value is returned true if type is SnmpIpAddress
     */
    public boolean isIPAddress() {
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x40);
    }
    /**
     *
     * This method checks whether the next tag from the received packet
     * is of type SnmpTimetick.
     *
     * @return a boolean value is returned true if type is SnmpTimetick
     */
    public boolean isTimeTicks() {
        if (data.length <= getIndex())
            return false;
        return (data[m_idx++] == 0x43);
    }
    /**
     * This method returns the tag type of the received packet
     */

    public byte getTag() {
      // Advances past the tag, so the length follows at m_idx.
      return data[m_idx++];
    }

    /**
     * This method decodes the variable bindings from the received packet
     * Constructs the variable bindings for the current SnmpPDU
     *
     * @param varBinds contains the vector of class type SnmpVarBind[]
     * @exception SnmpException, if a failure occurs.
     */
    public void decodeVarBindList(Vector varBinds)
            throws SnmpException {
        // The list must end exactly at dataLength; a short or overlong list throws. Each entry is
        // a SEQUENCE tag, a skipped length, an OID and a value.
        int varbindListLength = decodeLength();
        int endOfPDU = m_idx + varbindListLength;
        if (endOfPDU != dataLength)
            throw new SnmpException(SnmpUtils.getString("Parse Error: Invalid varbindListLength"));
        while (m_idx < endOfPDU) {
            if (!isMessageSequence()) {
                SnmpAPI.debugPrintMedium(SnmpUtils.getString("Parse Auth: Incorrect VarBind"));
                throw new SnmpException(SnmpUtils.getString("Parse Auth: Incorrect VarBind"));
            }
            decodeLength();
            SnmpVarBind varbind = new SnmpVarBind();
            if (!isOID()) {
                SnmpAPI.debugPrintMedium(SnmpUtils.getString("Parse Error: Decoding enterprise."));
                throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding enterprise."));
            }
            varbind.oid = SnmpOID.newInstance(decodeOID());

            SnmpVar val = decodeVariable();

            if (val instanceof SnmpNull)
                varbind.varbindErrindex = val.varbindErrorVal & 0xFF;
            varbind.variable = val;
            varBinds.addElement(varbind);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // encoding
    ////////////////////////////////////////////////////////////////////////////

    ///this wraps everything encoded so far in a SEQUENCE header

    public void encodeSequence() {
        // Since encoding runs backward, the contents are written first. This then prepends a
        // header whose length covers everything from spaceLeft to dataLength.
        spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, dataLength - spaceLeft, 0x30);
    }

    //this is used to know current space where the next data will reside
    public void setBookMark() {
        // Pass the saved value to encodeSequence(int) to wrap only what was written since.
        // Example: bookmark 900 and spaceLeft now 880 give a header of length 20.
        bookMark = spaceLeft;
    }

    public int getBookMark() {
        return bookMark;
    }

    public int getPosition() {
        // Number of bytes encoded so far.
        return (dataLength - spaceLeft);
    }

    //current read position
    public int getIndex() {
        return m_idx;
    }

    public void encodeSequence(byte tag) {
        spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, dataLength - spaceLeft, (tag));
    }

    public void encodeSequence(int customLength) {
        spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, customLength - spaceLeft, 0x30);
    }

    public void encodeSequence(int customLength, byte sequenceTag) {
        spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, customLength - spaceLeft, sequenceTag);
    }

    ///this is for encoding the Int from SnmpInt class
    public void encodeInt(int integer) {
        spaceLeft = ASNTypes.encodeInt(data, spaceLeft, integer, ASNTypes.ASN_INTEGER);
    }

    ///this is for encoding long integers from SnmpInt class
    public void encodeInteger(long integer) {
        spaceLeft = ASNTypes.encodeInt(data, spaceLeft, integer, ASNTypes.ASN_INTEGER);
    }

    ////use this for encoding when u want to treat Int as unsigned Int (TimeTicks tag)
    public void encodeUInt(int integer) {
        spaceLeft = ASNTypes.encodeUInt(data, spaceLeft, integer, 0x43);
    }

    //use this for for enccoding string
    public void encodeString(String str) {
        spaceLeft = ASNTypes.encodeString(data, spaceLeft, str, 0, (str != null) ? str.length() : 0, ASNTypes.ASN_OCTET_STR);
    }

    //use this for for enccoding an array of octets
    public void encodeOctets(byte[] octets, int length) {
        spaceLeft = ASNTypes.encodeOctets(data, spaceLeft, octets, 0, length, ASNTypes.ASN_OCTET_STR);
    }

    ///this is for encoding an IPAddress given as its raw octets
    public void encodeIPAddress(SnmpString str) {
        byte[] arr = str.toBytes();
        spaceLeft = ASNTypes.encodeOctets(data, spaceLeft, arr, 0, arr.length, 0x40);
    }

    //this is for encoding SnmpOID
    public void encodeEnterprise(SnmpOID enterprise) {
        spaceLeft = enterprise.encode(data, spaceLeft);
    }

    //encode the command...Get, GetNext, etc...
    public void encodeCommand(byte command) {
        // The command byte becomes the tag of a header wrapping everything encoded so far. A zero
        // command is rejected.
        if (command == 0)
            throw new NullPointerException(SnmpUtils.getString("Invalid command type:") + " " + command);
        spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, dataLength - spaceLeft, command);
    }

    //this is for encoding the whole varbindlist at a time
    public void encodeVarBindList(Vector varBinds) {
        SnmpVarBind binds;
        int itemPtr = dataLength;
        // Bindings are encoded last to first, so with backward writing they appear in the buffer
        // in vector order.
        for (int itemIdx = varBinds.size() - 1; itemIdx >= 0; itemIdx--) {
            binds = (SnmpVarBind) varBinds.elementAt(itemIdx);
            spaceLeft = binds.encode(data, spaceLeft);
            itemPtr = spaceLeft;
        }
    }

    ///this method is called once ASN1Packet creates all above things. Copies the data
    void prepareToSend() {
        // Trims to exactly the encoded bytes: afterwards data[0] is the first byte to send,
        // spaceLeft is 0, and d_data is the same array.
        byte[] t_data = new byte[dataLength - spaceLeft];
        System.arraycopy(data, spaceLeft, t_data, 0, dataLength - spaceLeft);
        data = t_data;
        d_data = data;
        dataLength = data.length;
        spaceLeft = 0;
    }

    ////////////////////////////////////////////////////////////////////////////
    // extend
    ////////////////////////////////////////////////////////////////////////////


    ///doubles the buffer length unless the protocol maximum has been reached
    boolean createSpace() {
        // Only dataLength and spaceLeft change here; init() allocates the doubled array. From 1024
        // the sizes run 2048, 4096, up to 65536, and the next call returns false.
        if (dataLength < PROTOCOL_MSG_LENGTH) {
            dataLength += dataLength;
            spaceLeft = dataLength;
            return true;
        }
        SnmpAPI.debugPrintLow(SnmpUtils.getString("Trying to allocate a VERY BIG PDU"));
        return false;
    }

    void print() {
        SnmpAPI.logMessage(SnmpUtils.getString("dataLength") + " = " + dataLength);
        SnmpAPI.logMessage(SnmpUtils.getString("spaceLeft") + " = " + spaceLeft);
        SnmpAPI.logMessage(SnmpUtils.getString("data.length") + " = " + data.length);
    }

    public void encrypt(byte[] key, byte[] engineId, int engineBoots, SecurityModelEntry securityModelTableObject)
            throws SnmpException {
        int newSpaceLeft = -1;
        try {
            // Works on data from spaceLeft and returns the new start; -1 means failure. The
            // ciphertext is then wrapped as an OCTET STRING.
            newSpaceLeft = securityModelTableObject.encrypt(data, spaceLeft, key, engineBoots, engineId);
        } catch (SnmpException e) {

            throw new SnmpException(SnmpUtils.getString("ASN1Parser:encrypt:Encryption Failed:") + " " + e);
        }

        if (newSpaceLeft != -1)
            spaceLeft = newSpaceLeft;
        else {
            SnmpAPI.logErrorMessage(SnmpUtils.getString("ASN1Parser:encrypt:Encryption Failed"));
            throw new SnmpException(SnmpUtils.getString("Encryption Failed"));
        }
        encodeSequence(ASNTypes.ASN_OCTET_STR);
    }

    public void decrypt(byte[] key, byte[] engineId, int engineBoots, SecurityModelEntry securityModelTableObject)
            throws SnmpException {
        // Decryption starts at the current read position. The plaintext's SEQUENCE header sets
        // dataLength so that anything after it is excluded. Example: 30 82 01 00 gives 4 + 256 =
        // 260.
        int tempIndex = m_idx;

        try {
            data = securityModelTableObject.decrypt(data, m_idx, key, engineBoots, engineId);
            m_idx = 0; //for use with isMessageSequence and decodeLength methods
            // the decrypted sequence header gives the real data length
            if (isMessageSequence()) {
                int len = decodeLength();
                dataLength = m_idx + len;
            }
            // Parsing restarts at the plaintext's SEQUENCE tag.
            m_idx = 0;

        } catch (Throwable e) {
            SnmpAPI.debugPrintHigh(e.toString());
            throw new SnmpException(e.toString());
        }

        if (data == null) {
            // restore the received buffer
            data = d_data;
            throw new SnmpException(SnmpUtils.getString("ASN1Parser:decrypt:Decryption error"));
        }
        m_idx = 0;
    }


    public byte[] getReceivedData() {
        return d_data;
    }

    public byte[] getData() {
        return data;
    }
    ////////////////////////////////////////////////////////////////////////////
    // variable
    ////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("fallthrough")
    SnmpVar decodeVariable() throws SnmpException {
        SnmpVar var = null;
        // getTag advances, so each case starts at the length byte.
        byte tag = getTag();
        switch (tag) {
            default:
                SnmpAPI.debugPrintMedium(SnmpUtils.getString("Cannot decode ASN Type: ") + " " + Integer.toString(tag, 16));
                throw new SnmpException(SnmpUtils.getString("Cannot decode ASN Type: ") + " " + Integer.toString(tag, 16));
            case ASNTypes.ASN_INTEGER:
                // INTEGER is always read as 64-bit, so values wider than an int keep their range.
                var = new SnmpInt(decodeInteger64());
            break;
            case ASNTypes.ASN_OCTET_STR:
                var = SnmpString.newInstance(decodeOctetString());
            break;
            case ASNTypes.ASN_NULL:
                // Assumes the NULL's length is a single byte.
                m_idx++; // Jump over length
                var = new SnmpNull();
            break;

      // variable bindings...

            case ASNTypes.ASN_OBJECT_ID:
                var = SnmpOID.newInstance(decodeOID());
            break;

            case 0x45:
                var = SnmpNsap.newInstance(decodeOctetString());
            break;


            case 0x40:
                var = SnmpIpAddress.newInstance(decodeOctetString());
            break;
            case 0x41:
                // Masking makes these unsigned 32-bit values: FF FF FF FF decodes as -1 and is
                // stored as 4294967295.
                var = new SnmpCounter((decodeInteger64() & 0xFFFFFFFFL));
            break;
            case 0x42:
                var = new SnmpGauge(decodeInteger64() & 0xFFFFFFFFL);
            break;
            case 0x47:
                var = new SnmpUnsignedInt((decodeInteger64() & 0xFFFFFFFFL));
            break;
            case 0x43:
                var = new SnmpTimeticks(decodeInteger64() & 0xFFFFFFFFL);
            break;
            case 0x44:
                var = SnmpOpaque.newInstance(decodeOctetString());
            break;
            case 0x46:
                var = new SnmpCounter64(decodeLong());
            break;
            case ASNTypes.ASN_BIT_STR:
                var = SnmpBitstring.newInstance(decodeOctetString());
            break;
            // These context tags become SnmpNull values carrying the tag byte, with the same
            // one-byte length skip.
            case (byte) 0x80:
                m_idx++; // Jump over length
                var = new SnmpNull((byte) 0x80);
                break;

            case (byte) 0x81:
                m_idx++; // Jump over length
                var = new SnmpNull((byte) 0x81);
                break;

            case (byte) 0x82:
                m_idx++; // Jump over length
                var = new SnmpNull((byte) 0x82);
                break;
        }
        return var;
    }




////////////////////////////////////////////////////////////////////////////
// decode of variable from byte array
////////////////////////////////////////////////////////////////////////////

    //decoding of variable
    @SuppressWarnings("fallthrough")
    static SnmpVar decodeVariable(byte[] data) throws SnmpException {
        // Decodes one tagged value from the start of the array. Index errors from a truncated
        // value surface as SnmpException.
        ASN1Parser dataBin = new ASN1Parser(data);
        try {
            return dataBin.decodeVariable();
        } catch (ArrayIndexOutOfBoundsException e) {
            SnmpAPI.debugPrintMedium(SnmpUtils.getString("Error decoding variable"));
            throw new SnmpException(SnmpUtils.getString("Error decoding variable"));
        }
    }


}
