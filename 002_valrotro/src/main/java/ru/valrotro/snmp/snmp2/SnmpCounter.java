package ru.valrotro.snmp.snmp2;

/**
 * SNMP Counter (32 bit unsigned) variable.
 */
public class SnmpCounter extends SnmpUnsignedInt {

	/**
	 * Constructor for the Counter object
	 *
	 * @param value the counter value
	 */
	public SnmpCounter(long value) {
		super(value);
		// Set after super so the Counter tag replaces the parent's type.
		Type = 65;
	}


	/**
	 * Method for the tagged String
	 *
	 * @return <code>"Counter: "</code> followed by the value
	 */
	public String toTagString() {
		return ("Counter: " + Long.toString(value));
	}


	public Object toValue() {
		// A negative field means the top bit of a 32 bit unsigned value is set.
		if (value>=0) return new Long(value);
		// negative value: reread the bytes as an unsigned number
		byte [] result = toBytes();
		// A leading zero byte makes the rebuilt long positive.
		byte [] buf = new byte[result.length+1];
		buf[0] = 0;
		for (int i=0; i<result.length; i++)
			buf[i+1] = result[i];
		int pos = 0;
		int len = buf.length;
		long l = buf[pos++];
		while(--len > 0)
			l = (l << 8) | (buf[pos++] & 0xffl);
		return new Long(l);
	}

	/**
	* Calculate the increment on the current Snmp Counter, when compared to the other.
	*
	* for example,
	* the oldValue = 4294967280 and newValue = 4294967292
	* then the difference is 12.
	* however, when the counter wrapped and the newValue = 2
	* then the difference will be,
	* (4294967295 - oldValue) + newValue + 1 = 18
	* @param counter compare to this Snmp Counter. This is the old value.
	* @return returns the increment.
	*/

	public long getIncrement(SnmpCounter counter) {

		return (getIncrement(counter.longValue()));
	}


	/**
	* Calculate the increment on the current Snmp Counter, when compared to the other.
	*
	* for example,
	* the oldValue = 4294967280 and newValue = 4294967292
	* then the difference is 12.
	* however, when the counter wrapped and the newValue = 2
	* then the difference will be,
	* (4294967295 - oldValue) + newValue + 1 = 18
	* @param field Compare to this long value. which is the old value.
	* @return returns the increment.
	*/
	public long getIncrement(long field) {

		long mask = 0xFFFFFFFFL;
		long diff = longValue()- field;
		// Wrap across 2^32: old 4294967280, new 2 gives 15 + 3 = 18.
		if (diff<0) diff=((mask - field)+(longValue()+ 1));
		return diff;
	}

	/**
	 * Encodes the counter into the buffer.
	 *
	 * @param b the target buffer
	 * @param offset the position in the buffer
	 * @return the result of the encoding
	 * @exception ArrayIndexOutOfBoundsException if the buffer is too small
	 */
	int encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException {
		// The cast keeps the low 32 bits, which encodeUInt writes as unsigned.
		return (ASNTypes.encodeUInt(b, offset, (int) value, 65));
	}
}
