/*
 * Reversibly scrambles bytes with four steps applied in a fresh random order on each call. The
 * steps are: padding 9 random bytes onto each end, adding 127 to every byte, rotating the whole
 * array right by 4 bits, and swapping each byte's nibbles. The chosen order, a permutation of 1 to
 * 4, becomes the first four output bytes so that decrypt can undo the steps in reverse. An n-byte
 * input yields n + 22 bytes. The string form hex-encodes that result, and isEncrypted recognizes
 * such strings by the order prefix.
 */
package ru.valrotro.common.utils;

import java.util.Random;

public class StringEncrypter {

    /**
     * Count of random bytes added at each end, so padding grows the data by 18.
     */
    private final int PAD_LENGTH = 9;
    /**
     * Added on encrypt and subtracted on decrypt; byte wrap-around makes the pair exact, e.g. 0x90
     * becomes 0x0F and back again.
     */
    private final int SUB_NUM = 127;
    /**
     * Drives both the step order and the pad bytes. The pad bytes are discarded on decrypt, so the
     * seed does not affect round-tripping.
     */
    private final Random random = new Random();
    /**
     * Number of steps, which is also the length of the order prefix; the four codes below are the
     * step identifiers stored there.
     */
    private final int ACTIONS = 4;
    private final int RANDOM_WORDS = 1;
    private final int ADDING_NUMBER = 2;
    private final int ROTATING = 3;
    private final int SWAP_NIBBLES = 4;

    public byte[] encrypt(byte[] dataBytes) throws Exception {
        // Holds each of 1..4 exactly once, so every step runs once and the default branch is not
        // reached with this order.
        byte[] orderArray = getOrder();
        for (int i = 0; i < orderArray.length; i++) {
            switch (orderArray[i] & 0xFF) {
                case RANDOM_WORDS:
                    dataBytes = addRandomWords(dataBytes);
                    break;
                case ADDING_NUMBER:
                    addTheNumber(dataBytes, SUB_NUM);
                    break;
                case ROTATING:
                    dataBytes = rotateRight(dataBytes, 4);
                    break;
                case SWAP_NIBBLES:
                    swapNibbles(dataBytes);
                    break;
                default:
                    throw new Exception("Cannot Decrypt");
            }
        }

        // Output layout: the four order bytes, then the transformed data.
        byte[] data = new byte[dataBytes.length + orderArray.length];
        int count = 0;

        for (int j = 0; j < orderArray.length; j++) {
            data[count] = orderArray[j];
            count++;
        }

        for (int j = 0; j < dataBytes.length; j++) {
            data[count++] = dataBytes[j];
        }

        return data;
    }

    /**
     * Returns the input unchanged if it already looks encrypted. Otherwise it encodes the string
     * with the platform default charset, encrypts the bytes and renders them as lowercase
     * two-digit hex.
     */
    public String encrypt(String str) throws Exception {
        String encryptedString = null;
        byte[] encryptedBytes = null;

        try {
            if (isEncrypted(str)) {
                encryptedString = str;
            } else {
                encryptedBytes = encrypt(str.getBytes());
                encryptedString = StringEncrypter.getByteString(encryptedBytes,
                                                                0,
                                                                encryptedBytes.length);
            }

        } catch (Exception e) {
            throw e;
        }
        return encryptedString;
    }

    /**
     * A string counts as encrypted when it is longer than 8 characters and each of its first four
     * character pairs is one of 01 to 04. For example, "0302040112..." passes and "0305..." fails.
     * Neither distinct codes nor the rest of the string are checked.
     */
    public boolean isEncrypted(String str) {
        boolean chk = false;
        int count = 0;
        String chkString = null;

        if (str != null) {

            if (str.length() > 8) {

                int start = 0;
                int last = 2;

                for (int i = 0; i < ACTIONS; i++) {
                    chkString = str.substring(start, last);
                    if (chkString.equals("01") || chkString.equals("02") ||
                        chkString.equals("03") || chkString.equals("04"))
                        count++;
                    start = last;
                    last += 2;
                }
                if (count == ACTIONS)
                    chk = true;
            }
        }
        return chk;
    }

    /**
     * Parses hex, two digits per byte, e.g. "0a1F" gives {0x0a, 0x1f}. Null, empty, odd-length or
     * non-hex input yields an empty array.
     */
    public static byte[] getBytes(String str) {
        if (str == null) {
            return new byte[0];
        }
        int len = str.length();
        if (len == 0) {
            return new byte[0];
        }
        if (((len % 2) != 0)) {
            return new byte[0];
        }
        byte[] tempBytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String c = str.substring(i, i + 2);
            try {
                int j = Integer.parseInt(c, 16);
                tempBytes[(i / 2)] = (byte) (j & 0xff);
            } catch (NumberFormatException ex) {
                return new byte[0];
            }
        }
        return tempBytes;
    }

    /**
     * Returns String equivalent for the bytes
     * eg. If the bytes are {0, 3, 13} then the String generated
     * would be 00030d.
     */
    public static String getByteString(byte[] byteArr, int start, int length) {
        // Gives an empty result for a null array or a start outside the array, so an empty array
        // always gives "". A length running past the end, or a length of 0, also gives "".
        if (byteArr == null) {
            return "";
        }
        if (start < 0 || start >= byteArr.length) {
            return "";
        }
        if (length < 0 || length > byteArr.length - start) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        int value;
        for (int i = start; i < start + length; i++) {
            value = byteArr[i] & 0xFF;
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    /**
     * Expects encrypt's layout: four step codes, then the data. Each inverse step needs the data
     * length that its forward step left, so valid input is at least 22 bytes long.
     */
    public byte[] decrypt(byte[] data) {
        byte[] orderByte = new byte[ACTIONS];
        System.arraycopy(data, 0, orderByte, 0, orderByte.length);
        byte[] newData = new byte[data.length - orderByte.length];
        System.arraycopy(data, orderByte.length, newData, 0, newData.length);

        // Order matters: if padding ran before rotation on encrypt, the rotation must be undone
        // before the pads can be cut off at fixed positions.
        for (int i = orderByte.length - 1; i >= 0; i--) {
            switch (orderByte[i] & 0xFF) {
                case RANDOM_WORDS:
                    newData = removeRandomWords(newData);
                    break;
                case ADDING_NUMBER:
                    addTheNumber(newData, -SUB_NUM);
                    break;
                case ROTATING:
                    newData = rotateLeft(newData, 4);
                    break;
                case SWAP_NIBBLES:
                    swapNibbles(newData);
                    break;
                // Unknown codes are skipped silently, whereas encrypt throws for them.
                default:
                    ;
            }
        }
        return newData;
    }

    /**
     * Builds a random permutation of 1..4 by rejection: each slot draws (low byte of nextInt) % 4
     * + 1 until the value is not already present. Slots not yet filled hold 0, which is never
     * drawn, so they cannot cause a false match. Example: a low byte of 0xA7 (167) gives 167 % 4 +
     * 1 = 4.
     */
    private byte[] getOrder() {
        int i = 0;
        byte byteArray[] = new byte[ACTIONS];

        for (i = 0; i < byteArray.length; i++) {
            int num = 0;
            do {
                num = ((random.nextInt() & 0xFF) % ACTIONS) + 1;
            } while (isTheNumberPresentInArray(byteArray, num));
            byteArray[i] = (byte) (num & 0xFF);
        }
        return byteArray;
    }

    private boolean isTheNumberPresentInArray(byte[] array, int num) {
        boolean found = false;
        byte temp = (byte) (num & 0xFF);
        for (int i = 0; i < array.length; i++) {
            if (temp == array[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Result layout: 9 random bytes, the data, then 9 more random bytes.
     */
    private byte[] addRandomWords(byte[] data) {

        byte[] newData = new byte[data.length + (2 * PAD_LENGTH)];

        byte[] front = getRandomBytes();
        byte[] end = getRandomBytes();

        int count = 0;
        int i;
        for (i = 0; i < front.length; i++) {
            newData[count++] = front[i];
        }
        for (i = 0; i < data.length; i++) {
            newData[count++] = data[i];
        }
        for (i = 0; i < end.length; i++) {
            newData[count++] = end[i];
        }
        return newData;
    }

    private byte[] getRandomBytes() {
        byte[] word = new byte[PAD_LENGTH];
        random.nextBytes(word);
        return word;
    }

    /**
     * Keeps bytes 9 through length-10 and discards both pads; the array must hold at least 18
     * bytes.
     */
    private byte[] removeRandomWords(byte[] newData) {
        byte[] realData = new byte[newData.length - (2 * PAD_LENGTH)];
        for (int i = 0; i < realData.length; i++) {
            realData[i] = newData[i + PAD_LENGTH];
        }
        return realData;
    }

    /**
     * Changes the array in place; each sum is truncated to a byte, i.e. taken modulo 256.
     */
    private void addTheNumber(byte data[], int num) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] + num);
        }
    }

    /**
     * Rotates the whole array right by s bits as one bit string and returns a new array. Whole
     * bytes (s / 8) move first, then the remaining s % 8 bits; with s = 4 only the bit step runs.
     * Example: {0x12, 0x34} becomes {0x41, 0x23}. The array must be non-empty, since its length is
     * used as a modulus.
     */
    private byte[] rotateRight(byte[] by, int s) {
        byte[] byOut = new byte[by.length];
        for (int i = 0; i < byOut.length; i++) {
            byOut[i] = by[i];
        }
        int noOfBytes = s / 8;
        if (noOfBytes % byOut.length != 0) {
            int extents = byOut.length - noOfBytes % byOut.length;
            int byteCount = extents;

            for (int i = 0; i < byOut.length; i++) {
                byOut[i] = by[byteCount++];
                if (byteCount == by.length) {
                    byteCount = 0;
                }
            }
        }
        s = s % 8;
        if (s != 0) {
            // The last byte is saved before the loop overwrites it, because its low bits wrap into
            // byte 0.
            int tmp = byOut[byOut.length - 1];
            int localMask = ((1 << s) - 1);
            int localMask2 = 255 - localMask;

            // Runs from the end toward the start so that each byOut[i - 1] is still unmodified
            // when it is read.
            for (int i = byOut.length - 1; i > 0; i--) {
                byOut[i] = (byte) (((byOut[i - 1] & localMask) << (8 - s)) |
                                   ((byOut[i] & localMask2) >>> s));
            }
            byOut[0] = (byte) (((byOut[0] & localMask2) >>> s) |
                               ((tmp & localMask) << (8 - s)));
        }
        return byOut;
    }

    /**
     * Inverse of rotateRight for the same s, e.g. {0x41, 0x23} becomes {0x12, 0x34}.
     */
    private byte[] rotateLeft(byte[] by, int s) {
        byte[] byOut = new byte[by.length];
        for (int i = 0; i < byOut.length; i++) {
            byOut[i] = by[i];
        }
        int noOfBytes = s / 8;
        if (noOfBytes % byOut.length != 0) {
            int extents = noOfBytes % byOut.length;
            int byteCount = extents;

            for (int i = 0; i < byOut.length; i++) {
                byOut[i] = by[byteCount++];
                if (byteCount == by.length) {
                    byteCount = 0;
                }
            }
        }
        s = s % 8;
        if (s != 0) {
            // Byte 0 is overwritten first, yet its high bits wrap into the last byte, so it is
            // saved here. The loop runs upward so that byOut[i + 1] is still unmodified when read.
            int tmp1 = byOut[0];
            int tmp2 = byOut[byOut.length - 1];
            int localMask = (255 >>> s);

            int localMask2 = 255 - localMask;

            for (int i = 0; i < (byOut.length - 1); i++) {
                byOut[i] = (byte) (((byOut[i] & localMask) << s) |
                                   ((byOut[i + 1] & localMask2) >>> (8 - s)));
            }
            byOut[byOut.length - 1] = (byte) (((tmp2 & localMask) << s) |
                                              ((tmp1 & localMask2) >>> (8 - s)));
        }
        return byOut;
    }

    /**
     * Exchanges the high and low 4 bits of every byte in place, e.g. 0x3C becomes 0xC3. Applying
     * it twice restores the data, which is why decrypt reuses it.
     */
    private void swapNibbles(byte byOut[]) {
        for (int i = 0; i < byOut.length; i++) {
            byOut[i] = (byte) (((byOut[i] & 0xf0) >>> 4) |
                               ((byOut[i] & 0x0f) << 4));
        }
    }

    /**
     * Formats at most limit bytes, capped at the array length, as two-digit hex each followed by a
     * space.
     */
    String printOctets(byte octets[], int limit) {
        StringBuffer macro = new StringBuffer();
        int index = 0;
        boolean first = true;

        if (octets.length < limit) {
            limit = octets.length;
        }

        for (int i = 0; i < limit; i++) {
            // Starts a new line before every 21st octet, so each line holds 20 octets.
            if (index++ > 19) {
                index = 1;
                macro.append("\n");
            }
            String s = Integer.toString(octets[i] & 0xff, 16);
            if (s.length() < 2) {
                s = "0" + s;
            }
            macro.append(s + " ");
        }
        return macro.toString();
    }
}
