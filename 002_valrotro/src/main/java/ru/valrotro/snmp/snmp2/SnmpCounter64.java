package ru.valrotro.snmp.snmp2;

import java.math.BigInteger;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * The SnmpCounter64 class is the type safe
 * encapsulation of the ASN.1 Snmp Counter64
 */

public class SnmpCounter64 extends SnmpVar {

	/** Internal representation of the long **/
	long[] value = new long[2];
	/**
	 * Cached encoding, filled only by the byte array constructor and toBytes.
	 */
	byte[] byteValue;
	/**
	 * Largest unsigned 64 bit value, 2^64 - 1.
	 */
	private static BigInteger maxValue = new BigInteger("FFFFFFFFFFFFFFFF",16);

	static char[] hexValues = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

	SnmpCounter64(long l) {
		// Low part takes the whole long; high part is 1 only when l is negative, so this is not a
		// 32 bit split.
		value[0] = l;
		value[1] = (l < 0)?1L:0L;
		Type = 70;
	}

	/**
	* This SnmpCounter64 constructor takes the two long values, and
	* constructs a long which represents the Counter64
	* @param field array containing the low part at index 0 and
	* the high part at index 1
	*/
	public SnmpCounter64(long[] field) {
		// A null or wrongly sized array leaves the value zero.
		if (field != null && (field.length == 2)) {
			value[0] = field[0];
			value[1] = field[1];
		}
		Type = 70;
	}

	/**
	* This constructor constructs the Counter64 from the 8 byte
	* long representation of the same.
	* @param field array containing the 8 bytes of the Counter64.
	*/
	public SnmpCounter64(byte[] field) {
		if (field == null) {
			throw new NullPointerException(SnmpUtils.getString("The byte array argument is null."));
		}
		if (field.length != 8) {
			throw new IllegalArgumentException(SnmpUtils.getString("The byte array should be of length 8."));
		}
		byteValue = new byte[8];
		int i = 0;
		for (i = 0; i < 8; i++)
			byteValue[i] = field[i];
		for (i = 0; i < 4; i++)
			value[1] = (value[1] << 8) | (byteValue[i] & 0xff);
		for (; i < 8; i++)
			value[0] = (value[0] << 8) | (byteValue[i] & 0xff);
		Type = 70;
	}
	/**
	* This constructor constructs the Counter64 from the BigInteger value.
	* Values above the 64 bit unsigned maximum are clamped to it.
	*/

	public SnmpCounter64(BigInteger field) {
		if (field != null) {
			// Negative values are not clamped and are split as is.
			if (maxValue.compareTo(field) == -1)
				field = maxValue;
			BigInteger tmp = field.shiftRight(32);
			value[1] = tmp.longValue();
			tmp = field.and(new BigInteger("FFFFFFFF", 16));
			value[0] = tmp.longValue();
		}
		Type = 70;
	}

	/**
	 * Returns the value as Object, here the value as long[].
	 * @return java.lang.Object with the internal value.
	**/
	public Object getVarObject() { return toValue(); }

	/**
	 * Returns value of the Counter64 as long[].
	 * @return java.lang.Object with the internal value.
	**/
	public Object toValue() {
		long[] returnValue = new long[2];
		returnValue[0] = value[0];
		returnValue[1] = value[1];
		return returnValue;
	}

	/**
	 * Returns Counter64 in the BigInteger format.
	**/
	public BigInteger toBigInteger() { return getValue(this); }

	/**
	 * Returns the the Counter64 as a hex String.
	**/
	public String toString() {
		char[] temp = new char[16];
		int cursor = 15;
		// Assumes value[0] fits in 32 bits; higher bits would overwrite the high part.
		long lsb = (value[1] << 32) | value[0];
		do {
			temp[cursor--] = hexValues[(int) (lsb & 15)];
			lsb >>>= 4;
		} while (lsb != 0) ;

		// 17 - cursor is the 2 prefix chars plus the digit count; e.g. one digit leaves cursor 14
		// and a length of 3.
		char[] value = new char[17-cursor];
		cursor++;
		value[0] = '0';
		value[1] = 'x';
		for (int i = 2 ; i < value.length ; i++)
			value[i] = temp[cursor++];
		return(new String(value));
	}

	public String toString(int radix) {
		return toBigInteger().toString(radix);
	}

	/**
	 * Returns the the SnmpCounter64 in the format
	 * <code>"COUNTER64: "</code> followed by the <code>String</code>
	 * representation of this <code>SnmpCounter64</code>.
	**/
	public String toTagString() { return "COUNTER64: " + toString(); }

	/**
	* This function returns the difference between the argument object passed,
	* and the current object.
	* @param cnt Counter64 to difference.
	* @return difference (this-passed object).
	*/
	public long diff(SnmpCounter64 cnt) {

		if (cnt == null) {
			throw new NullPointerException(SnmpUtils.getString("SnmpCounter64 object passed is null."));
		}
		long basefield = (this.value[1] << 32) | this.value[0];
		long diffbase = (cnt.value[1] << 32) | cnt.value[0];
		// Plain long subtraction with no unsigned wrap handling.
		return basefield - diffbase;
	}

	/**
	* This function returns the difference between the argument object passed,
	* and the current object, as an array holding the difference of the low
	* parts at index 0 and of the high parts at index 1, each kept to 32 bits.
	*/
	public long[] counter64Diff(SnmpCounter64 cnt) {

		if (cnt == null) {
			throw new NullPointerException(SnmpUtils.getString("SnmpCounter64 object passed is null."));
		}
		long[] diffval = new long[]{this.value[0], this.value[1]};
		diffval[0] = diffval[0] - cnt.value[0];
		// A borrow takes one from the high part, e.g. low 1 - 2 gives 0xFFFFFFFF with high
		// decreased by 1.
		if (diffval[0] < 0) {
			diffval[0] &= 0xffffffffL;
			diffval[1]--;
			diffval[1] &= 0xffffffffL;
		}
		diffval[1] = diffval[1] - cnt.value[1];
		if (diffval[1] < 0) {
			diffval[1] &= 0xffffffffL;
		}
		return diffval;
	}

	private BigInteger getValue(SnmpCounter64 param){

		// Goes through the decimal text so the BigInteger keeps the long's sign.
		BigInteger basefield = new BigInteger(new Long(param.value[1]).toString());
		basefield = basefield.shiftLeft(32);
		basefield = basefield.or(new BigInteger(new Long(param.value[0]).toString()));
		return basefield;
	}

	/**
	 * Returns the byte value of the counter.
	 * @return byte[] containing the byte values.
	 */

	public byte[] toBytes() {

		if (byteValue == null) {
			// toByteArray may add a leading zero byte, e.g. 9 bytes when bit 63 is set.
			byteValue = getValue(this).toByteArray();
		}
		return byteValue;
	}

	/**
	 * Compares two Counter64 objects
	**/
	public boolean equals(Object obj){

		if (obj == null || !(obj instanceof SnmpCounter64))
			return false;

		SnmpCounter64 temp = (SnmpCounter64) obj;
		// Compares both parts, so equal values built by different constructors are equal only if
		// their parts match.
		long[] field0 = (long[])toValue();
		long[] field1 = (long[])temp.toValue();
		return (field0[0] == field1[0]) && ((field0[1] == field1[1]));
	}

	public String getNumericValueAsString() {
		return toBigInteger().toString(10);
	}

	int encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException {

		return ASNTypes.encodeUInt(b, offset, value, 70);
	}

}
