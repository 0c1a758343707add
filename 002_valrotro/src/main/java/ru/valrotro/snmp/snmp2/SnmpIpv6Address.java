/*
 * Represents an IPv6 address, with an optional numeric zone, as an SNMP variable carried as an
 * octet string of 16 bytes, or 20 bytes with the zone in the last four. The string constructor
 * splits off "%zone", resolves a bare host name and rejects dotted forms. It then calls
 * toConstructIpv6AddressFormat, which expands any "::" into the eight hex groups of octetsValue,
 * and packs those groups big-endian into byteValue. The byte constructor copies 16 or 20 bytes as
 * given. toString, getIpAddressFormatString and Ipv6bToString turn the bytes back into eight
 * uncompressed four-digit groups plus "%zone", and cache the text in value.
 */
package ru.valrotro.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.SnmpUtils;

public class SnmpIpv6Address extends SnmpVar {

  /**
   * This static field is shared by every instance: the two-argument constructor overwrites it for
   * all of them (a null encoding resets it to SnmpAPI.ENCODING), and toString sets it back to
   * SnmpAPI.ENCODING.
   */
  public static String enc = SnmpAPI.ENCODING;
  /**
   * These are the return codes of toConstructIpv6AddressFormat; the constructor packs bytes only
   * on SUCCESS.
   */
  private static final int SUCCESS = 1;
  private static final int FAILURE = -1;

  // shared empty value for all instances
  static final byte[] s_emptyString = new byte[] {};

  String value;
  /**
   * Each constructor replaces this array when it completes; toValue treats the empty array as "no
   * value".
   */
  byte[] byteValue = (byte[]) s_emptyString;

  /**
   * Builds an SnmpString rather than an SnmpIpv6Address, tagged 4, and holds the caller's array
   * itself as its bytes.
   */
  static SnmpVar newInstance(byte[] tmpValue) {
    SnmpString tmpString = new SnmpString();
    tmpString.Type = 4;
    tmpString.byteValue = tmpValue;
    return tmpString;

  }

  /**
   * returns the value contained in the object.
   */
  public Object getVarObject() {
    return this.toString();
  }

  /**
   * returns the value contained in the object.
   */
  public Object toValue() {
    // An empty byteValue gives callers null, not a string.
    if (byteValue.length == 0) {
      return null;
    } else {
      return this.toString();
    }
  }

  /**
   * returns the bytes after encoding the object
   */
  public byte[] toBytes() {

    // Returns a copy, so changes by the caller never reach byteValue.
    byte[] b = new byte[byteValue.length];
    System.arraycopy(byteValue, 0, b, 0, byteValue.length);
    return b;

  }

  /**
   * encode the address as an octet string in BER format.
   */
  int encode(byte[] buf, int offset) throws ArrayIndexOutOfBoundsException {
    // Writes all 16 or 20 bytes of byteValue under tag 4 and returns whatever encodeOctets
    // reports.
    return ASNTypes.encodeOctets(buf, offset, byteValue, 0, byteValue.length, 4);
    
  }

  /**
   * Constructs a SnmpIpv6Address object from the address string.
   * 
   * @param str
   *          the IPv6 address, optionally followed by %zone
   */
  public SnmpIpv6Address(String str) throws SnmpException {
    // Passes the current shared enc, so the encoding already in force is kept.
    this(str, enc);

  }

  /**
   * Constructs a SnmpIpv6Address object from the address string.
   * 
   * @param str
   *          the IPv6 address, optionally followed by %zone
   * @param encoding
   *          the encoding to remember for this value
   */
  public SnmpIpv6Address(String str, String encoding) throws SnmpException {
    // zoneId stays 0 when there is no "%". For example, "fe80::1%2" gives zoneId 2 and leaves
    // "fe80::1" to parse.
    long zoneId=0;
    if (encoding != null)
      enc = encoding;
    else {
      enc = SnmpAPI.ENCODING;
    }
    Type = 4;
    if (str != null) {
      // split off the zone after %
      int zoneIdentifier = str.indexOf("%");
      try {
        if (zoneIdentifier != -1) {
          // The text after "%" must parse as a long, so "%eth0" raises NumberFormatException,
          // which is logged and reported as SnmpException.
          zoneId = Long.parseLong(str.substring(zoneIdentifier + 1, str.length()));
          str = str.substring(0, zoneIdentifier);
        }
      } catch (NumberFormatException nF) {
        SnmpAPI.logErrorMessage(SnmpUtils.getString("Error in creating SnmpIpv6Address"+"zone : zone value ") + " "
            + zoneId);
        throw new SnmpException(SnmpUtils
            .getString("Error in creating SnmpIpv6Address"+"zone : " + nF.getMessage()));
      }
      try {
        // A string with neither ':' nor '.' is taken as a host name and replaced by its resolved
        // address text; if the result contains '.', it is rejected by the next check.
        if (str.indexOf(":") == -1 && str.indexOf(".") == -1) { // host name
          InetAddress ipAddress = InetAddress.getByName(str);
          str = ipAddress.getHostAddress();
        }
        if (str.indexOf(".") != -1) {
          throw new SnmpException(SnmpUtils.getString("Unable to create IPv6/IPv6Zone Address object."));
        }
      } catch (SnmpException E) {
       
        // The SnmpException from the dotted check is caught here and rethrown with the same
        // message, without logging, so the generic catch below never sees it.
        throw new SnmpException(SnmpUtils.getString("Unable to create IPv6/IPv6Zone Address object."));
        
      }catch (UnknownHostException E) {
        SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpv6Address :  Hostname unknown")
            + " " + str);
        // An unknown host or other failure is logged and reported as SnmpException.
        throw new SnmpException(SnmpUtils.getString("Error creating SnmpIpv6Address :  Hostname unknown")
            + " " + str);
        
      } catch (Exception E) {
        SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpv6Address : Invalid address.")
            + " " + str);
        
        throw new SnmpException(SnmpUtils.getString("Error creating SnmpIpv6Address : Invalid address.")
            + " " + str);
      }
      int returnFlag = FAILURE;
      try {
        // On SUCCESS, octetsValue holds eight hex group strings.
        returnFlag = toConstructIpv6AddressFormat(str);
        if (returnFlag == SUCCESS) {
          int x[] = new int[8];
          int y = 0;
          byte i = 0;
          byte[] b = null;
          // With a zone, four extra bytes follow the sixteen address bytes.
          if (zoneIdentifier != -1) {
          b = new byte[20];
          } else {
          b = new byte[16];
          }
          // Every group is range-checked before any byte is written. A group that is not hex makes
          // parseInt throw, and the catch-all below turns that into SnmpException.
          for (int i1 = 0; i1 < octetsValue.length; i1++) {
             int val=Integer.parseInt(octetsValue[i1], 16);
            if (val > 0xFFFF) {
              SnmpAPI.logErrorMessage(SnmpUtils
                  .getString("Error creating SnmpIpv6Address : Invalid String arg.")
                  + " " + str);
           
              throw new SnmpException(SnmpUtils
                  .getString("Error creating SnmpIpv6Address : Invalid String arg.")
                  + " " + str);
            }
          }
            // Group l lands big-endian in b[2l] and b[2l+1]: i steps to the odd slot for the low
            // byte, back to the even slot for the high byte, then advances by 2. For example,
            // "fe80" gives 0xfe, 0x80.
            for (int l = 0; l < octetsValue.length; l++) {
            
            x[l] = Integer.valueOf(octetsValue[l], 16).intValue();
            i++;
            b[i] = (byte) (x[l] & 0xFF);
            y = x[l] >>>= 8;
            i--;
            b[i] = (byte) (y & 0xFF);
            i = (byte) (i + 2);

          }
          if (zoneIdentifier != -1) {
            // zone id goes big-endian into the last four bytes
            int k = 1;
            // The zone is written from b[19] backwards: zone 258 gives b[18]=1 and b[19]=2. Zone 0
            // leaves the last four bytes zero.
            while (zoneId != 0) {
              b[b.length - k] = (byte) (zoneId & 0XFF);
              zoneId >>>= 8;
              k++;
            }
          }
          byteValue = b;
          // value first holds the raw bytes as chars (each char is byte & 0xff); toString replaces
          // this with the formatted hex text.
          value = new String(b, 0);   
          return;
         }
        // Reached only when toConstructIpv6AddressFormat returns FAILURE.
        throw new SnmpException(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + str);
      }
       catch(Exception e){
        // This catch-all also catches the SnmpException thrown by the range check and by the
        // FAILURE path, so those are logged here and rethrown with the same message.
        SnmpAPI.logErrorMessage(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + str);
     
        throw new SnmpException(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + str);
        
       }
    } else {
      // A null string gives 16 zero bytes, which toString renders as eight "0000" groups.
      byte[] b = new byte[16];
      for (int i = 0; i < 16; i++) {
        b[i] = 0;
      }
      byteValue = b;

      value = new String(b, 0);
    }

  }

  /**
   * Field initializers run before any constructor body, so these fields are ready when the string
   * constructor calls toConstructIpv6AddressFormat.
   */
  int indexCounter = 0; // not reset anywhere

  int count = 0;

  /**
   * Filled by toConstructIpv6AddressFormat with the eight groups; zeroValue is used for each group
   * implied by "::".
   */
  String[] octetsValue = new String[8];
  String zeroValue = "0000";

  /**
   * Expands the address into the eight groups of octetsValue.
   * 
   * @param str
   * @return FAILURE OR SUCCESS
   */
  private int toConstructIpv6AddressFormat(String str) {

    // address keeps the last string this method checked.
    address = str;

    String temp[] = null;

    if (address != null) {

      // StringTokenizer drops empty tokens, so "::" adds nothing to temp: "fe80::1" gives
      // ["fe80","1"].
      StringTokenizer split = new StringTokenizer(address, ":");

      int j = 0;

      temp = new String[split.countTokens()];

      while (split.hasMoreTokens()) {

        temp[j] = split.nextToken();

        j++;
      }
    }
    try {
      // Validates with InetAddress.getByName; any exception returns FAILURE before groups are
      // expanded. The resolved object is not used.
      InetAddress ipAddress = InetAddress.getByName(address);
    } catch (Exception ex) {
      SnmpAPI.logErrorMessage(SnmpUtils
          .getString("Error creating SnmpIpv6Address : Invalid String arg.")
          + " " + address);
     
      return FAILURE;
     
    }

    // With a leading "::", every token belongs at the end of the eight groups, as in "::1".
    if (address.startsWith("::")) {
      String stripedString = str.substring(2, str.length());
      // Each pass cuts the string back to its last ':'. If what remains ends in ':', a second "::"
      // exists, as in "::1::2", and the address is rejected.
      while (stripedString.indexOf(":") != -1) {
        stripedString = stripedString.substring(0, stripedString.lastIndexOf(":"));
        if (stripedString.endsWith(":"))
          indexCounter++;
      }
      if (indexCounter != 0) {
        SnmpAPI.logErrorMessage(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + address);
     
        return FAILURE;
       
      }
      // For "::1", temp is ["1"] and displacement is 7, giving seven "0000" groups and then "1".
      int displacement = 8 - temp.length;
      int k = 0;
      for (int i = 0; i < 8; i++) {
        if (i < displacement)
          octetsValue[i] = zeroValue;
        else {
          octetsValue[i] = temp[k];
          k++;
        }
      }
    } else if (address.endsWith("::")) {
      String stripedString = str.substring(0, str.length() - 2);
      while (stripedString.indexOf(":") != -1) {
        stripedString = stripedString.substring(0, stripedString.lastIndexOf(":"));
        if (stripedString.endsWith(":"))
          indexCounter++;
      }
      if (indexCounter != 0) {
        SnmpAPI.logErrorMessage(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + address);
        
        return FAILURE;
       
      }
      // With a trailing "::", the tokens come first and zeros fill the rest: "fe80::" gives "fe80"
      // followed by seven "0000".
      int displacement = temp.length;
      boolean mod = false; // never modified

      for (int i = 0; i < 8; i++) {
        if (i < displacement) {
          octetsValue[i] = temp[i];
        } else {
          octetsValue[i] = zeroValue;
        }
      }

    } else {
      int index = 0;
      int m = 0;
      String stripedString = str;
      // m counts colons from the right, and index records m where "::" is found, which is the
      // number of groups after it. For "1:2::3", index is 1 and indexCounter is 1.
      while (stripedString.indexOf(":") != -1) {
        stripedString = stripedString.substring(0, stripedString.lastIndexOf(":"));
        m++;
        if (stripedString.endsWith(":")) {
          indexCounter++;
          index = m;
        }
      }
      // Rejects more than one "::", and an address with no "::" whose group count is not eight.
      if ((indexCounter > 1) || ((indexCounter == 0) && (temp.length != 8))) {
        SnmpAPI.logErrorMessage(SnmpUtils
            .getString("Error creating SnmpIpv6Address : Invalid String arg.")
            + " " + address);
        
        return FAILURE;
       
      } else {
        int displacement = 8 - temp.length;
        if (temp.length != 8) {
          // insert an empty slot where "::" was, then fill it with zero groups
          String tempString[] = new String[temp.length + 1];
          // i is the slot for the gap. For "1:2::3", i=2 and tempString becomes ["1","2","","3"].
          int i = (temp.length - index);
          System.arraycopy(temp, 0, tempString, 0, i);
          tempString[i] = "";
          System.arraycopy(temp, i, tempString, i + 1, index);
          int k = 0;
          // Tracing "1:2::3": j=0 and j=1 fill groups 0 and 1; at j=2, groups 2 through 6 get
          // "0000" and k-- undoes the extra step so the next k++ lands on 7; j=3 fills group 7.
          // The result is 1,2,0,0,0,0,0,3.
          for (int j = 0; j <= temp.length; j++) {
            if (j != i) {
              octetsValue[k] = tempString[j];
            } else {
              int number = k;
              for (k = number; k < (number + displacement); k++) {
                octetsValue[k] = zeroValue;
              }
              k--;
            }
            k++;
          }

        } else {
          // Eight groups together with a "::" is rejected.
          if (indexCounter != 0) {
            SnmpAPI.logErrorMessage(SnmpUtils
                .getString("Error creating SnmpIpv6Address : Invalid String arg.")
                + " " + address);
            
            return FAILURE;
          }
          System.arraycopy(temp, 0, octetsValue, 0, temp.length);
        }
      }
    }
    return SUCCESS;
  }

  /**
   * Constructs a SnmpIpv6Address object from the byte value.
   * 
   * @param bytes
   *          the address as 16 bytes, or 20 bytes with a zone
   */
  public SnmpIpv6Address(byte[] bytes) throws SnmpException {
    Type = 4;
    // Only 16 or 20 bytes are accepted. value stays null, so toString builds the text on first
    // use.
    if (bytes == null || (bytes.length != 16 && bytes.length != 20))
      throw new SnmpException(SnmpUtils.getString("Incorrect length to create SnmpIpv6Address object"));
    byteValue = new byte[bytes.length];
    System.arraycopy(bytes, 0, byteValue, 0, bytes.length);

  }

  /**
   * returns the address as colon separated hex groups, with %zone appended
   * for 20 byte values.
   */
  public String toString() {
    // Resets the shared enc for every instance.
    if (!enc.equals(SnmpAPI.ENCODING)) {
      enc = SnmpAPI.ENCODING;
    }
    // When value is set, the text is rebuilt from byteValue on each call, so the raw-char value
    // left by the string constructor is replaced.
    if (value != null && enc != null) {
      return getIpAddressFormatString();
    } else if (value == null && byteValue.length > 0) {
      return getIpAddressFormatString();

    } else if (value == null) { // byteValue is empty here
      // Only an empty byteValue reaches this branch, and it produces an empty string.
      value = new String(byteValue, 0);
    }

    return value;
  }

  /**
   * converts 16 or 20 address bytes to the colon separated hex string, with
   * %zone appended for 20 bytes.
   */
  public static String Ipv6bToString(byte[] b) {

    long z=0;
    byte[] q = new byte[4];
    String hexValue = null;
 
    StringBuffer sb = new StringBuffer(b.length * 3);
    if (b.length != 20 && b.length != 16) {
      SnmpAPI.debugPrintLow(SnmpUtils.getString("Incorrect length : "));
      return "";
    }
    // The first 16 bytes become two-digit hex pairs with no "::" compression, and bytes 16 to 19
    // fold big-endian into z. For example, 0x20,0x01 gives "2001", and zone bytes 0,0,1,2 give
    // "%258".
    for (int i = 0; i < b.length; i++) {
      if (i < 16) {
        hexValue = Integer.toString(b[i] & 0xff, 16);
        if (hexValue.length() == 1) {
          hexValue = "0" + hexValue;
        }
        sb.append(hexValue);
         // A colon follows each odd index except 15, giving eight groups and seven colons.
         if ((i % 2 == 1) && (i != 15)) {
          sb.append(":");
        }
      } else {
        z = (z << 8);
        z |= b[i] & 0x00ff;
   
      }
    }
    String str = sb.toString();
    if (b.length == 20) {
      str = str.concat("%").concat(String.valueOf(z));
    }
    return str;
  }

  
  /**
   * builds the colon separated hex form of byteValue, with %zone appended for
   * 20 byte values, and stores it in value.
   */
  private String getIpAddressFormatString() {
   
    long z=0;
    String hexValue = null;

    StringBuffer sb = new StringBuffer(byteValue.length * 3);

    // Any other length leaves sb empty, so value becomes "".
    if (byteValue.length == 20 || byteValue.length == 16) {
      for (int i = 0; i < byteValue.length; i++) {
        if (i < 16) {
          hexValue = Integer.toString(byteValue[i] & 0xff, 16);
          if (hexValue.length() == 1) {
            hexValue = "0" + hexValue;
          }
          sb.append(hexValue);
          if ((i % 2 == 1) && (i != 15)) {
            sb.append(":");
          }
        } else {
          z = (z << 8);
          z |= byteValue[i] & 0x00ff;
             }
      }
    }
    value = sb.toString();
    if(byteValue.length==20) {
      value =value.concat("%").concat(String.valueOf(z));
    
    }

    return value;

  } 

  /**
   * returns the tagged string form of the address.
   */
  public String toTagString() {
    return "STRING " + toString();
  }

  /**
   * to create a SnmpVar instance from an address string.
   * 
   * @return a SnmpIpv6Address object.
   */
  public static SnmpVar createVariable(String str, byte Tag) throws SnmpException {
    // Only tag 4 is accepted; any other tag raises SnmpException.
    if (Tag == 4)
    {
     // Surrounding braces are stripped first: "{fe80::1}" becomes "fe80::1".
     if((str.startsWith("{"))&&(((str.endsWith("}"))))) { 
       str=str.substring(1,str.length()-1);
     }
     
      return new SnmpIpv6Address(str);
    }
    throw new SnmpException(SnmpUtils.getString("Error creating SnmpIpv6Address : Invalid data type.")
        + " " + Tag);
  }

 
  String address = null;
    private static final char[] digit =
{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
};

}
