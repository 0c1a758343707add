/*
 * Holds a TimeTicks value (type 67) counted in hundredths of a second, encodes it through the
 * unsigned-integer encoder with tag 67, and renders it as days, hours, minutes and seconds.
 */
package ru.valrotro.snmp.snmp2;

public class SnmpTimeticks extends SnmpUnsignedInt {
   public SnmpTimeticks(long l) {
      super(l);
      Type = 67;
   }

   int encode(byte[] buf, int i) throws ArrayIndexOutOfBoundsException {
      return (ASNTypes.encodeUInt(buf, i, (int) value, 67));
   }

   /**
    * Pads to two digits so the clock fields line up, e.g. 5 becomes "05".
    */
   String fmt(int i) {
      String ret = String.valueOf(i);
      if (ret.length() < 2) ret = "0" + ret;
      return (ret);
   }

   /**
    * Example: 8640123 ticks is 86401 seconds, one day plus one second, giving "1d 00:00:01";
    * leftover hundredths are dropped and zero days prints no day part.
    */
   public String toShortString() {
      StringBuffer ret = new StringBuffer();
      long tval = value;
      int days, hours, min, sec;

      // divide by 100 to get seconds;
      tval /= 100L;

      // express the number as days, hours, min and s
      days = (int) (tval / 86400L);
      tval %= 86400L;
      hours = (int) (tval / 3600L);
      tval %= 3600L;
      min = (int) (tval / 60L);
      sec = (int) (tval % 60);
      if (days == 1)
         ret.append("1d ");
      else if (days != 0) ret.append(days + "d ");
      ret.append(fmt(hours) + ":");
      ret.append(fmt(min) + ":");
      ret.append(fmt(sec));
      return (ret.toString());
   }

   /**
    * Same split as toShortString but spelled out: 8640123 gives "1 day, 0 hours, 0 minutes, 1
    * seconds." with trim removing the trailing space.
    */
   public String toString() {
      StringBuffer ret = new StringBuffer();
      long tval = value;
      int days, hours, min, sec;

      // divide by 100 to get seconds;
      tval /= 100L;

      // express the number as days, hours, min and s
      days = (int) (tval / 86400L);
      tval %= 86400L;
      hours = (int) (tval / 3600L);
      tval %= 3600L;
      min = (int) (tval / 60L);
      sec = (int) (tval % 60);

      if (days == 1)
         ret.append("1 day, ");
      else if (days != 0) ret.append(days + " days, ");

      ret.append(hours + " hours, ");
      ret.append(min + " minutes, ");
      ret.append(sec + " seconds. ");
      return (ret.toString().trim());
   }

   public String toTagString() {
      return ("TimeTicks: " + toString());
   }
}
