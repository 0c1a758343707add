/*
 * Holds a four-part dotted-decimal address as both text and four bytes, built from either form;
 * bad input makes the constructor throw. The string constructor relies on getAddressAsByteArray,
 * which returns null for any malformed text. The byte constructor formats its text with
 * getByteArrayAsAddress. equals compares the byte forms, and hashCode returns the hash of the text
 * cached at construction.
 */
package ru.valrotro.snmp.snmp2;

class Address {

    private byte[] byteArray = null;
    String address = null;
    int hashcode;

    Address(String address) throws Exception {

        if (address == null) {
            throw new Exception("Invalid Address.");
        }

        // Null means the text did not parse, so no partial address is kept.
        byteArray = getAddressAsByteArray(address);
        if (byteArray == null) {
            throw new Exception("Invalid Address.");
        }

        this.address = address;
        hashcode = address.hashCode();
    }

    Address(byte[] byteArr) throws Exception {

        if ((byteArr == null) || (byteArr.length != 4)) {
            throw new Exception("Invalid Address.");
        }

        // The bytes are copied, so later changes to the caller's array leave this address
        // unchanged.
        byteArray = new byte[4];
        byteArray[0] = byteArr[0];
        byteArray[1] = byteArr[1];
        byteArray[2] = byteArr[2];
        byteArray[3] = byteArr[3];
        address = getByteArrayAsAddress(byteArr);
        hashcode = address.hashCode();
    }

    /**
     * Overrides the super class Object method
     * @param aObject the address to be compared.
     * @return boolean value
     */

    public boolean equals(Object aObject) {

        if ((aObject != null) && (aObject instanceof Address)) {
            return
                isTwoByteArrayEqual(getBytes(), ((Address) aObject).getBytes());
        }

        return false;
    }

    private byte[] getAddressAsByteArray(String address) {

        byte[] byteArr = null;

        try {

            if ((address == null) || (address.length() <= 0)) {
                return null;
            }

            int addressLength = address.length();

            if ((address.charAt(0) == '.') || (address.charAt(addressLength - 1) == '.')) {

                //			 '.' shouldn't present at start and end of the string

                return null;
            }

            byteArr = new byte[4];
            int i = 0, j = 0;

            // Each outer pass reads digits up to the next dot or the end and stores them as one
            // byte; j counts the parts stored so far.
            while (i < addressLength) {

                int tempVal = 0;

                while (i < addressLength) {

                    char tempChar = address.charAt(i++);

                    if (tempChar == '.') {
                        break;
                    }

                    // A non-digit throws, and the catch below turns the whole result into null.
                    if ((tempChar < '0') || (tempChar > '9')) {
                        throw new Exception("");
                    }

                    tempVal = (tempVal * 10) + tempChar - '0';
                }

                if (tempVal > 255) {
                    break;
                }

                // A fifth part indexes past the array; that exception is caught and the result is
                // null.
                byteArr[j++] = (byte) (tempVal & 0xff);
            }

            if (j != 4) {
                byteArr = null;
            }
        }
        catch (Exception e) {
            byteArr = null;
        }

        return byteArr;
    }

    private String getByteArrayAsAddress(byte[] byteArr) {

        StringBuffer stringBuffer = new StringBuffer();

        int byteArraylength = byteArr.length;

        int i = 0;
        for (; i < byteArraylength - 1; i++) {
            stringBuffer.append(byteArr[i] & 0xff);
            stringBuffer.append(".");
        }

        stringBuffer.append(byteArr[i] & 0xff);

        return stringBuffer.toString();
    }

    byte[] getBytes() {
        return byteArray;
    }

    String getString() {
        return address;
    }

    /**
     * Overrides the super class Object method
     * @return int hash value
     */
    public int hashCode() {
        return hashcode;
    }

    /**
     * Null on either side or differing lengths counts as unequal.
     */
    private boolean isTwoByteArrayEqual(byte[] firstArr, byte[] secondArr) {
        boolean isEqual = true;

        if ((firstArr == null) || (secondArr == null) || (firstArr.length != secondArr.length)) {
            return false;
        }

        for (int i = 0; i < firstArr.length; i++) {
            if (firstArr[i] != secondArr[i]) {
                isEqual = false;
                break;
            }
        }

        return isEqual;
    }
}
