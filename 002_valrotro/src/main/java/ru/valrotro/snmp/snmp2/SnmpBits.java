package ru.valrotro.snmp.snmp2;

import java.math.BigInteger;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * BITS value kept as packed bytes, first named bit in the high bit of the first byte.
 */
public class SnmpBits extends SnmpString {

	/**
	 * Package-private constructor.
	**/
	SnmpBits() { }

	/**
	 * Constructs a <code>SnmpBits</code> object from the given bytes.
	 *
	 * @param bits the byte array containing bits information.
	**/
	public SnmpBits(byte[] bits) {
		super(bits);
	}

	/*
	 * Constructs a <code>SnmpBits</code> object with the input value in harmony to the radix.
	 *
	 * @param bitsValue the value of this BITS.

	 * @param radix. It can be either BINARY (=2) or HEX (=16). Indicates the notation in which
	 * the value is passed.
	**/
	public SnmpBits(String bitsValue, int radix) throws SnmpException {
		// Type is set before the null check, so a null value still gives a BITS of empty bytes.
		Type = 4;
		if (bitsValue == null)
			return;
		String tempbin;
		if (radix == 2) {
			// Also rejects the empty string, which the loop below would let through.
			if (!bitsValue.startsWith("0") && !bitsValue.startsWith("1"))
				throw new SnmpException(SnmpUtils.getString("Invalid Binary Value"));
			for (int i = 0, len = bitsValue.length() ; i < len ; i++)
				if ( bitsValue.charAt(i) < '0' || bitsValue.charAt(i) > '1' ){
					throw new SnmpException(SnmpUtils.getString("Invalid Binary Value"));
				}
			tempbin = bitsValue;
		}
		else if (radix == 16) {
			String tmpVal = bitsValue;
			// quoted form with colon separated octets, e.g. 'ab:cd'
			if ((bitsValue.startsWith("'")) && (bitsValue.endsWith("'")) &&
				(bitsValue.indexOf(":") != -1)) {
				// A token longer than two digits throws a plain Exception, which the catch
				// swallows, so tmpVal keeps its last token and parsing goes on.
				try {
					tmpVal = bitsValue.substring(1, bitsValue.length()-1);
					StringTokenizer stokens = new StringTokenizer(tmpVal, ":");
					StringBuffer temp = new StringBuffer();
					while (stokens.hasMoreTokens()){
						tmpVal = stokens.nextToken();
						if (tmpVal.length() > 2)
							throw new Exception();
						temp.append(tmpVal);
					}
					bitsValue = temp.toString();
					// An odd digit count such as 'a:bc' throws this message, the only one the
					// catch rethrows.
					if ((bitsValue.length()%2) != 0)
						throw new SnmpException(SnmpUtils.getString("Trying to set an invalid value"));
				} catch (Exception e) {
					if (e instanceof SnmpException) {
						throw new SnmpException(e.getMessage());
					}
				}
			}
			else {
				for (int i = 0, len = bitsValue.length() ; i < len ; i++) {
					if (((bitsValue.charAt(i) < 'A' || bitsValue.charAt(i) > 'F') &&
						 (bitsValue.charAt(i) < 'a' || bitsValue.charAt(i) > 'f') &&
						 (bitsValue.charAt(i) < '0' || bitsValue.charAt(i) > '9'))) {
						throw new SnmpException(SnmpUtils.getString("Invalid Hex Argument"));
						    }
				}
			}
			// Each hex digit gives four bits, e.g. "0A" becomes "00001010".
			tempbin = hexToBin(bitsValue);
			if (tempbin == null)
				throw new SnmpException(SnmpUtils.getString("Invalid Hex Argument"));
		}
		else {
			throw new SnmpException(SnmpUtils.getString("Invalid Radix"));
		}
		// Binary input keeps its exact length, so "101" gives one byte 0xA0.
		stringToByteArray(tempbin);
	}

	public String getNumericValueAsString() {

		throw new UnsupportedOperationException((SnmpUtils.getString("SnmpBits is not a Numeric data type.")));
	}
	/**
	 * Converts the HEX string into a binary string, left padded with 0s
	 * to four bits per hex digit.
	**/
	private  String hexToBin(String str) {

		// Padding target is four bits per input digit, keeping leading zero digits.
		int linval = str.length();
		String binstring = null;
		BigInteger lint = null;
		try {
			// Values of any width parse here; empty or non hex text fails.
			lint = new BigInteger(str, 16);
		}
		catch(NumberFormatException ex){
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Value is invalid") + " : " + ex.getMessage());
			return null;
		}
		// A failed parse has returned null above.
		binstring = lint.toString(2);
		if (binstring.length() < (linval*4)) {
			int loopcnt = (linval*4)-binstring.length();
			StringBuffer tempbuf = new StringBuffer();
			for (int i = 0; i < loopcnt; i++){
				tempbuf.append('0');
			}
			tempbuf= tempbuf.append(binstring);
			binstring = tempbuf.toString();
		}
		return binstring;
	}

	/**
	 * Packs the binary string into the byte array, eight bits per byte;
	 * an incomplete last byte is padded with 0s on the right.
	**/
	private void stringToByteArray(String binstring) {
		boolean paddingFlag = false;
		int len = binstring.length();
		int i =0;
		// len & 7 is len modulo 8; a partial byte needs one extra slot.
		if ((len & 7) != 0) {
			byteValue = new byte[(len>>>3)+1];
			paddingFlag = true;
		}
		else
			byteValue = new byte[len>>>3];

		for (i = 0; i < len; i++) {
			// Shifting left before setting bit 0 fills each byte from the high bit down.
			byteValue[i>>>3] <<=1;
			if (binstring.charAt(i) == '1' )
				byteValue[i>>>3] |= 1;
		}
		if (paddingFlag) {
			// After the loop i equals len, so this is the partial last byte; for "101" it shifts
			// 0x05 left by 5 to 0xA0.
			byteValue[i>>>3] <<= (8 - (len & 7));
		}
	}
}
