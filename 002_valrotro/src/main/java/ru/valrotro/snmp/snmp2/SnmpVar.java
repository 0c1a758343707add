package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.math.BigInteger;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * This is an SNMP variable. For Java programmers, this is the class that you
 * need to deal with in order to set/retrieve values of an SNMP variable.
 */

public abstract class SnmpVar implements Serializable {

   // the type of the variable
   byte Type; // byte version

   // the error value, if any
   byte varbindErrorVal;

   public byte getType() {
      return Type;
   }

   /**
    * Tag 66 always returns "GAUGE"; the "UNSIGNED32" branch after it is never reached.
    */
   public String getTypeString() {
      if (Type == 2) {
         return ("INTEGER");
      } else if (Type == 4) {
         return ("STRING");
      } else if (Type == 6) {
         return ("OBJID");
      } else if (Type == 5) {
         return ("NULLOBJ");
      } else if (Type == 64) {
         return ("IPADDRESS");
      } else if (Type == 3) {
         return ("BITSTRING");
      } else if (Type == 65) {
         return ("COUNTER");
      } else if (Type == 66) {
         return ("GAUGE");
      } else if (Type == 66) {
         return ("UNSIGNED32");
      } else if (Type == 67) {
         return ("TIMETICKS");
      } else if (Type == 68) {
         return ("OPAQUE");
      } else if (Type == 69) {
         return ("NSAP");
      } else if (Type == 70) {
         return ("COUNTER64");
      } else if (Type == 71) {
         return ("UINTEGER32");
      } else {
         return ("UNKNOWN");
      }
   }

   public byte getError() {
      return varbindErrorVal;
   }

   /**
    * Return a string which holds just the numeric value of this SnmpVar.
    * <P>
    * For types other than number, like octet and oid, this returns the blank
    * string.
    */
   public String getNumericValueAsString() {
      return "";
   }

   /**
    * Get the object used to represent this value
    *
    * @return Object - is the object to be returned, contains the data held by
    *         the SnmpVar
    */
   public abstract Object getVarObject();

   /**
    * Get an object which holds the given value. Covert the internal data to an
    * object
    *
    * @return Object - is the object to be returned, contains the data held by
    *         the SnmpVar
    */
   public abstract Object toValue();

   public abstract byte[] toBytes();

   /**
    * Convert the SnmpVar data to a string. There is no general method for this,
    * child classes should override this method.
    */
   public abstract String toString();

   /**
    * Convert the SnmpVar data to a VarbindTag string. There is no general
    * method for this, child classes should override this method.
    */
   public abstract String toTagString();

   // constructors
   SnmpVar() {
   }

   /**
    * Subclasses write into buf starting at index i and return the new index.
    */
   abstract int encode(byte[] buf, int i) throws ArrayIndexOutOfBoundsException;

   /**
    * Create a variable.
    * <P>
    * This method creates Octet String, Bitstring, NSAP, IPaddress, Opaque,
    * OBJID and the numeric types from a Java String.
    * <P>
    * Note that an Exception ({@link ru.valrotro.snmp.snmp2.SnmpException}) is thrown if
    * the value does not convert.
    * <P>
    * <BR>
    * 
    * @return the SnmpVar which can be used to create a SnmpVarBind, or null
    *         for an unsupported type
    */
   public static SnmpVar createVariable(String value, byte varType)
         throws SnmpException {

      if (varType == 4) {
         SnmpString snmpstr = new SnmpString(value);
         return (SnmpVar) snmpstr;
      } else if (varType == 3) {

         SnmpBitstring nval = new SnmpBitstring(value);
         return (SnmpVar) nval;
      } else if (varType == 69) {

         SnmpNsap nval = new SnmpNsap(value);
         return (SnmpVar) nval;
      } else if (varType == 64) {

         SnmpIpAddress nval = new SnmpIpAddress(value);
         return (SnmpVar) nval;
      } else if (varType == 68) {

         SnmpOpaque nval = new SnmpOpaque(value);
         return (SnmpVar) nval;
      } else if (varType == 6) {

         SnmpOID oid = new SnmpOID(value);
         // SnmpOID marks text it cannot parse by a null value instead of throwing, so that case is
         // checked here.
         if (oid.value == null) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid OID format: ")
                  + " " + value);
         }
         return (SnmpVar) oid;
      } else if (varType == 2) {

         long snmpint;
         try {
            snmpint = (new Long(value)).longValue();
         } catch (NumberFormatException ne) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid format for : ")
                  + " " + value);
         }
         SnmpInt SINT = new SnmpInt(snmpint);
         return (SnmpVar) SINT;
      } else if (varType == 67) {

         long snmpint;
         try {
            snmpint = (new Long(value)).longValue();
         } catch (NumberFormatException ne) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid format for : ")
                  + " " + value);
         }
         SnmpTimeticks STT = new SnmpTimeticks(snmpint);
         return (SnmpVar) STT;
      } else if (varType == 65) {

         long snmpint;
         try {
            snmpint = (new Long(value)).longValue();
         } catch (NumberFormatException ne) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid format for : ")
                  + " " + value);
         }
         SnmpCounter nval = new SnmpCounter(snmpint);
         return (SnmpVar) nval;
      } else if (varType == 70) {

         long snmpint[] = new long[2];
         try {
            BigInteger baseval = new BigInteger(value);
            int baselen = baseval.bitLength();
            // Rejects negative values and values wider than 64 bits, so 0..2^64-1 are accepted.
            if ((baselen > 64) || (baseval.compareTo(new BigInteger("0")) == -1))
               throw new SnmpException(SnmpUtils
                     .getString("Invalid format for : ")
                     + " " + value);
            // Splits into two 32-bit words: element 1 holds the high word and element 0 the low
            // word. For example, 2^32+5 gives {5, 1}.
            BigInteger tval = baseval.shiftRight(32);
            snmpint[1] = tval.longValue();

            tval = baseval.and(new BigInteger("FFFFFFFF", 16));
            snmpint[0] = tval.longValue();
         } catch (NumberFormatException ne) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid format for : ")
                  + " " + value);
         }
         SnmpCounter64 nval = new SnmpCounter64(snmpint);
         return (SnmpVar) nval;
      } else if (varType == 66) {

         long snmpint;
         try {
            snmpint = (new Long(value)).longValue();
         } catch (NumberFormatException ne) {
            SnmpAPI.debugPrintLow(SnmpUtils.getString("Invalid OID format: ")
                  + " " + value + " "
                  + SnmpUtils.getString(" while creating SnmpVar"));
            throw new SnmpException(SnmpUtils
                  .getString("Invalid format for : ")
                  + " " + value);
         }
         SnmpGauge nval = new SnmpGauge(snmpint);
         return (SnmpVar) nval;
      }
      return null;
   }
}
