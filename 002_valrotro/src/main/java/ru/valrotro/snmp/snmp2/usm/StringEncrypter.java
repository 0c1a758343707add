/*
 * Scrambles a byte array with four reversible steps and can undo them. The steps are: wrapping the
 * data in 9 random bytes at each end, adding 127 to every byte, rotating the whole array's bits
 * right by 4, and swapping each byte's nibbles. encrypt runs them in a random order and prepends
 * that order as a 4-byte header. decrypt reads the header and runs the inverse steps from last to
 * first. One shared Random supplies both the step order and the padding bytes.
 */
package ru.valrotro.snmp.snmp2.usm;

import java.util.Random;

/**
* Reversibly scrambles byte arrays by applying a random sequence of transformation steps
*/
class StringEncrypter {
/**
 * Random bytes added at each end, so the padding step grows the data by 18 bytes.
 */
private final int PAD_LENGTH = 9;
private final int SUB_NUM = 127;
private final Random random = new Random();


/**
 * Also the length of the order header; the four step codes below run 1..4.
 */
private final int ACTIONS=4;
private final int RANDOM_WORDS=1;
private final int ADDING_NUMBER=2;
private final int ROTATING=3;
private final int SWAP_NIBBLES=4;

/**
 * Returns a new array of 9 random bytes, the data, then 9 more random bytes; for example, 10 bytes
 * become 28.
 */
private byte[] addRandomWords(byte[] __data) {
	byte[] __result = new byte[__data.length + 2*PAD_LENGTH];
	byte[] __first = getRandomBytes();
	byte[] __last = getRandomBytes();
	int __index = 0;

	for (int __i = 0; __i < __first.length; ++__i)
		__result[__index++] = __first[__i];
		
	for (int __i = 0; __i < __data.length; ++__i)
		__result[__index++] = __data[__i];

	for (int __i = 0; __i < __last.length; ++__i)
		__result[__index++] = __last[__i];

	return __result;
}

/**
 * Works in place, and the byte cast wraps modulo 256, so +127 then -127 restores each byte: 0x90
 * (-112) becomes 15 (0x0F), and 15-127 gives -112 again.
 */
private void addTheNumber(byte[] __data, int __num) {
	for (int __i = 0; __i < __data.length; ++__i)
		__data[__i] = (byte)(__data[__i] + __num);
}

/**
 * Needs the output of encrypt, with at least the 4-byte header; a shorter input makes the buffer
 * size negative.
 */
byte[] decrypt(byte[] __data) {
	// the first ACTIONS bytes hold the order in which the steps were applied
	byte[] __order = new byte[ACTIONS];
	System.arraycopy(__data, 0, __order, 0, ACTIONS);
	byte[] __buf = new byte[__data.length - ACTIONS];
	System.arraycopy(__data, ACTIONS, __buf, 0, __buf.length);
	
	// Inverses run in reverse order: padding added after a rotation must be stripped before
	// rotating back.
	for (int __i = __order.length - 1; __i >= 0; --__i)
		switch(__order[__i] & (byte)0xFF)
		{
			case RANDOM_WORDS:
				__buf = removeRandomWords(__buf);
				break;
			case ADDING_NUMBER:
				addTheNumber(__buf, -SUB_NUM);
				break;
			case ROTATING:
				__buf = rotateLeft(__buf, 4);
				break;
			case SWAP_NIBBLES:
				swapNibbles(__buf);
				break;
		}
	
	return __buf;
}

/**
 * ADDING_NUMBER and SWAP_NIBBLES change __buf in place, so they alter the caller's array if they
 * run before any step that allocates a new one. The output is 22 bytes longer than the input.
 */
byte[] encrypt(byte[] __data) {
	byte[] __order = getOrder();
	byte[] __buf = __data;
	for (int __i = 0; __i < __order.length; ++__i)
		switch(__order[__i] & (byte)0xFF)
		{
			case RANDOM_WORDS:
				__buf = addRandomWords(__buf);
				break;
			case ADDING_NUMBER:
				addTheNumber(__buf, SUB_NUM);
				break;
			case ROTATING:
				__buf = rotateRight(__buf, 4);
				break;
			case SWAP_NIBBLES:
				swapNibbles(__buf);
				break;
		}

	// the step order is prepended so that decrypt can undo the steps
	byte[] __result = new byte[__buf.length + __order.length];
	int __index = 0;
	int __i;
	for (__i = 0; __i < __order.length; ++__i)
		__result[__index++] = __order[__i];
	for (__i = 0; __i < __buf.length; ++__i)
		__result[__index++] = __buf[__i];

	return __result;
}

/**
 * Builds a permutation of 1..4 by drawing until it gets an unused value; the zeroed slots never
 * match, because every draw is at least 1.
 */
private byte[] getOrder() {
	byte[] __result = new byte[ACTIONS];
	for(int __i = 0; __i < __result.length; ++__i) {
		int __num;
		do {
			// The low 8 bits (0..255) mod 4 give 0..3, and adding 1 gives a step code.
			__num = (random.nextInt() & 0xFF) % ACTIONS + 1;
		} while(isTheNumberPresentInArray(__result, __num));
		
		__result[__i] = (byte)(__num & 0xFF);
	}
	
	return __result;
}

private byte[] getRandomBytes() {
	byte[] __buf = new byte[PAD_LENGTH];
	random.nextBytes(__buf);
	return __buf;
}

private boolean isTheNumberPresentInArray(byte[] __data, int __num) {
	boolean __result = false;
	byte __num_b = (byte)(__num & 0xFF);
	for (int __i = 0; __i < __data.length; ++__i)
		if(__num_b == __data[__i]) {
			__result = true;
			break;
		}
	
	return __result;
}

/**
 * Hex dump of at most __length bytes, each shown as two lowercase digits and a space.
 */
String printOctets(byte[] __ob, int __length) {
	StringBuffer __sb = new StringBuffer();
	int __eightcnt = 0;
		boolean __first = true;
		if (__ob.length<__length) __length = __ob.length;
		for(int __i=0; __i<__length; __i++) {
			// Before the 21st, 41st and later bytes the counter has passed 19, so each line holds
			// 20 bytes.
			if (__eightcnt++>19) { 
				__eightcnt = 1;
				__sb.append("\n");
			}

			String __s=Integer.toString(__ob[__i]&0xff,16);
			if (__s.length() < 2) __s = "0" + __s;
			__sb.append(__s + " ");
	    	}
	return __sb.toString();
}

/**
 * Drops the first and last 9 bytes; an input shorter than 18 bytes gives a negative size.
 */
private byte[] removeRandomWords(byte[] __data) {
	byte[] __result = new byte[__data.length - 2*PAD_LENGTH];
	for (int __i = 0; __i < __result.length; ++__i)
		__result[__i] = __data[__i + PAD_LENGTH];

	return __result;
}

/**
 * Treats the array as one bit string: whole bytes (__cnt/8) are moved first, then the remaining
 * bits. With __cnt 4 only the bit pass runs. An empty array makes the modulo by its length throw
 * ArithmeticException.
 */
private byte[] rotateLeft(byte[] __data, int __cnt) {
	byte[] __result = new byte[__data.length];
	int __i;
	for(__i = 0; __i < __result.length; ++__i)
		__result[__i] = __data[__i];
	
		int __cntb = __cnt / 8;
		if(__cntb % __data.length != 0)
		{
			int __start = __cntb % __data.length;
			for(__i = 0; __i < __result.length; ++__i)
			{
				__result[__i] = __data[__start++];
				if(__start == __data.length)
					__start = 0;
			}
		}
		int __cntb2 = __cnt % 8;
		if(__cntb2 != 0)
		{
			byte __b = __result[0];
			byte __b_next = __result[__result.length - 1];
			int __mask1 = 0xFF >>> __cntb2;
			int __mask2 = 0xFF - __mask1;
			// Runs upward so that __result[i+1] is still unshifted when read; the saved __b
			// supplies the wrap into the last byte. For example, {0x41,0x23} becomes {0x12,0x34}.
			for(__i = 0; __i < __result.length - 1; ++__i)
				__result[__i] = (byte)((__result[__i] & __mask1) << __cntb2
						| (__result[__i + 1] & __mask2) >>> (8 - __cntb2));

			__result[__result.length - 1] = (byte)((__b_next & __mask1) << __cntb2
					| (__b & __mask2) >>> (8 - __cntb2));
		}
	
	return __result;
}

private byte[] rotateRight(byte[] __data, int __cnt) {
	byte[] __result = new byte[__data.length];
	int __i;
	for(__i = 0; __i < __result.length; ++__i)
		__result[__i] = __data[__i];

	int __cntb = __cnt / 8;
	if(__cntb % __data.length != 0)
	{
		// Index of the source byte that becomes the first byte after rotating right.
		int __start = __data.length - __cntb % __data.length;
		for(__i = 0; __i < __result.length; ++__i)
		{
			__result[__i] = __data[__start++];
			if(__start == __data.length)
				__start = 0;
		}
	}
	int __cntb2 = __cnt % 8;
	if(__cntb2 != 0)
	{
		byte __b = __result[__result.length - 1];
		int __mask1 = (1 << __cntb2) - 1;
		int __mask2 = 0xFF - __mask1;
		// Runs downward so that __result[i-1] is still unshifted when read; {0x12,0x34} becomes
		// {0x41,0x23}, since __b carries the old last nibble to the front.
		for(__i = __result.length - 1; __i > 0; --__i)
			__result[__i] = (byte)((__result[__i - 1] & __mask1) << (8 - __cntb2)
					| (__result[__i] & __mask2) >>> __cntb2);

		__result[0] = (byte)((__result[0] & __mask2) >>> __cntb2
				| (__b & __mask1) << (8 - __cntb2));
	}
	
	return __result;
}

/**
 * Its own inverse: 0xA5 becomes 0x5A and then 0xA5 again.
 */
private void swapNibbles(byte[] __data) {
	for (int __i = 0; __i < __data.length; ++__i)
		__data[__i] = (byte)((__data[__i] & 0xF0) >>> 4 | (__data[__i] & 0x0F) << 4);
}

}
