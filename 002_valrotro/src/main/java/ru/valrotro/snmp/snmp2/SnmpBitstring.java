package ru.valrotro.snmp.snmp2;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * SNMP BIT STRING variable whose value is kept as raw bytes.
 */
public class SnmpBitstring extends SnmpVar {

	/**
	 * Shared empty array, so an instance built from null still has a non-null byteValue.
	 */
	static final byte[] s_emptyString = new byte[0];

	/**
	 * Raw byte value of the bitstring.
	**/
	byte[] byteValue = s_emptyString;

	/**
	 * Cached string form of the value.
	**/
	String value = null;

	/**
	 * Creates a bitstring that wraps the given bytes without copying them.
	**/
	static SnmpVar newInstance(byte[] bytes) {
		SnmpBitstring str = new SnmpBitstring();
		str.Type = 3;
		// The caller's array is held as is, so changes to it show in this value.
		str.byteValue = bytes;
		return str;
	}

	/**
	 * Package-private constructor.
	**/
	SnmpBitstring() { }

	/**
	 * Constructs a <code>SnmpBitstring</code> object from a string.
	 *
	 * @param value the value of this Bitstring.
	**/
	public SnmpBitstring(String value) {

		Type = 3;
		if (value == null)
			return;
		this.value = value;
		this.value.length();
		// Uses the platform default charset, so non-ASCII text may give different bytes on other
		// hosts.
		byteValue = this.value.getBytes();
	}

	/**
	 * Constructs a <code>SnmpBitstring</code> object from a copy of the given bytes.
	 *
	 * @param valBytes the value of this Bitstring.
	**/
	public SnmpBitstring(byte[] valBytes) {

		Type = 3;
		if (valBytes == null)
			return;
		byteValue = new byte[valBytes.length];
		System.arraycopy(valBytes, 0, byteValue, 0, valBytes.length);
	}

	/**
	 * Constructs a <code>SnmpBitstring</code> object of <code>sz</code> bits.
	 * The first byte of the stored value holds the number of padding bits
	 * added to round the bits up to whole bytes.
	 *
	 * @param valueBytes the bits of this Bitstring.
	 * @param sz the number of bits.
	**/
	public SnmpBitstring(byte[] valueBytes, int sz) throws SnmpException {

		Type = 3;
		// Throws when sz exceeds the supplied bits; a null array throws NullPointerException here.
		if ((valueBytes.length * 8) < sz) {
			SnmpAPI.debugPrintMedium(SnmpUtils.getString("SnmpBitString: Size less than array limits."));
			throw new SnmpException(SnmpUtils.getString("Size less than array limits."));
		}
		int remainder = sz % 8;
		int  szbytes  = sz / 8 + (remainder > 0 ? 1 : 0);
		byteValue = new byte[szbytes + 1];
		// Unused bits in the last byte, e.g. sz 10 gives remainder 2 and 6 padding bits; whole
		// bytes give 0.
		byteValue[0] = (byte) ((8 - remainder) & 7);
		// Copies only the needed bytes after the padding count, e.g. sz 10 copies two bytes.
		System.arraycopy(valueBytes, 0, byteValue, 1, szbytes);
	}

	/**
	 * Returns the value as Object, here the value as java.lang.String.
	 * @return java.lang.Object with the internal value.
	**/
	public Object getVarObject() { return toValue(); }

	/**
	 * Returns value of the SnmpBitstring.
	 * @return java.lang.Object with the internal value.
	**/
	public Object toValue() { return this.toString();}

	/**
	 * Returns the SnmpBitstring in String format.
	**/
	public String toString() {
		if (value == null)
			value = new String(byteValue);
		return value;
	}

	/**
	 * Returns the the SnmpBitstring in the format
	 * <code>"BITSTRING: "</code> followed by the <code>String</code>
	 * representation of this <code>SnmpBitstring</code>.
	**/
	public String toTagString() { return "BITSTRING: " + this.toString(); }

	/**
	 * Returns a copy of the <code>byteValue</code> array in the SnmpBitstring.
	**/
	public byte[] toBytes() {

		byte[] ret = new byte[byteValue.length];
		System.arraycopy(byteValue, 0, ret, 0, byteValue.length);
		return ret;
	}

	public String getNumericValueAsString() {
		throw new UnsupportedOperationException((SnmpUtils.getString("SnmpBitstring is not a Numeric data type.")));
	}

	int encode(byte[] buffer, int offset) throws ArrayIndexOutOfBoundsException {
		// Only logged; encoding proceeds even when the padding byte is missing or outside 0..7.
		if ((byteValue.length < 1) || (byteValue[0] < 0) || (byteValue[0] > 7))
			SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid Bitsting: Cannot encode"));
		return ASNTypes.encodeOctets(buffer, offset, byteValue, 0, byteValue.length, 3);
	}
}
