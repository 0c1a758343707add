/*
 * Wraps an unsigned SNMP value (type 66) in a long and offers it as a Long, a decimal string, four
 * big-endian bytes, or BER through ASNTypes.encodeUInt.
 */
package ru.valrotro.snmp.snmp2;

public class SnmpUnsignedInt extends SnmpVar {
   long value = 0;
   byte[] byteValue;

   public SnmpUnsignedInt(long l) {
      value = l;
      Type = 66;
   }

   public Object getVarObject() {

      return toValue();
   }

   public Object toValue() {
      return (new Long(value));
   }

   public long longValue() {
      return value;
   }

   public String toString() {
      return Long.toString(value);
   }

   public String toTagString() {
      return ("UNSIGNED: " + Long.toString(value));
   }

   /**
    * Fills the array from its end, low byte first, until the remaining value is zero, so the
    * result is four bytes with leading zeros: 258 gives 00 00 01 02 and 0 gives four zeros. The
    * array is kept in byteValue after the first call.
    */
   public byte[] toBytes() {
      if (byteValue == null) {
         byteValue = new byte[4];
         int tmpval = (int) value;
         int bpos = byteValue.length;

         while (tmpval != 0) {
            bpos--;
            byteValue[bpos] = (byte) (tmpval & 0xff);
            tmpval >>>= 8;
         }
      }
      return byteValue;
   }

   public String getNumericValueAsString() {
      return Long.toString(value);
   }

   /**
    * Compares only the numeric value, so a SnmpTimeticks and a SnmpUnsignedInt holding the same
    * number are equal.
    */
   public boolean equals(Object obj) {
      if ((obj == null) || !(obj instanceof SnmpUnsignedInt))
         return (false);

      SnmpUnsignedInt objb = (SnmpUnsignedInt) obj;
      return (value == objb.longValue());
   }

   @Override
   int encode(byte[] buf, int i) throws ArrayIndexOutOfBoundsException {
      return (ASNTypes.encodeUInt(buf, i, (int) value, 66));
   }

}
