package ru.valrotro.common.utils;

import java.applet.Applet;
import java.net.InetAddress;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class SnmpUtils {

   /**
   * Locale to retrieve the resource bundle for internationalization.
   */
  public static Locale locale = new Locale("","","");

  /**
   * Flag to indicate whether the internationalization should be done.
   * If this flag is set to true then the locale setting will be used in Applet.You can make
   * this flag always set to true, if your application is supposed to be capable of running
   * in any locale.
   */
  public static boolean INTERNATIONALIZE = false;
  /**
   * Created on the first internationalized getString call. Later changes to locale, bundle name,
   * search path or applet do not reload it.
   */
  static SnmpResourceBundle srb = null;

  SnmpUtils() {
  }

  /**
   * Sets the applet in order to access the base URL. This API has to be used only when porting
   * the applet.
   * @param aOb Instance of an applet to access the base URL.
   */
  public static void setApplet(Applet aOb) {
    SnmpResourceBundle.applet = aOb;
  }

  /**
   * Sets the name of the Bundle to be used. BundelName can be overridden by using this API
   * unless you have to port applet
   * @param bundleName name of the Bundle
   */
  public static void setBundleName(String bundleName) {
    SnmpResourceBundle.bundleName = bundleName;
  }


  /**
   * Sets the Locale for the internationalization. This API has to be used only when porting
   * the application.
   * @param locale instance of the locale
   */
  public static void setLocale(Locale locale) {
    SnmpUtils.locale = locale;
  }


  /**
   * Sets the searchPath to load the Bundle. This API has to be used only when porting the application
   * @param searchPath Path of the Bundle
   */
  public static void setSearchPath(String searchPath) {
    SnmpResourceBundle.searchPath = searchPath;
  }

  /**
   * Returns the string for the given key.
   * @param str The key to be localized.
   * @return The Localized string for the given key is returned.
   */
  public static String getString(String str) {
    // Falls back to the trimmed key when internationalization is off, when the bundle value is
    // empty, or on any error such as a missing bundle or key.
    if (str == null) return null;

    try {
      if (INTERNATIONALIZE) {
        if (srb == null) srb = new SnmpResourceBundle(locale);
        String s = srb.returnString(str.trim());
        if (s == null || s.equals(""))
          return str.trim();
        else
          return s;
      } else {
        return str.trim();
      }
    } catch (Throwable t) {
      //ignore ...
      return str.trim();
    }
  }

  public static boolean isNetMaskAddress(byte[] bAddress) {
    long lNetMaskMale = 0;
    long lNetMaskFemale = 0;

    for(int i = 0; i < bAddress.length; i++) {
      lNetMaskMale <<= 8;
      lNetMaskMale |= bAddress[i] & 0xff;
    }
    for(int i = 0; i < 32; i++) {
      lNetMaskFemale <<= 1;
      lNetMaskFemale |= lNetMaskMale & 1;
      lNetMaskMale >>>= 1;
    }
    // Addition binds tighter than &, so this is x & (x + 1).
    return (lNetMaskFemale & lNetMaskFemale + 1) == 0;
  }

  /**
   * True when the host bits are all ones or all zeros, so the network address also counts. Null
   * arguments return false. Non-IPv4 input or a non-contiguous mask throws
   * IllegalArgumentException.
   */
  public static boolean isBroadCastAddress(InetAddress ipAddress, InetAddress netMaskAddress)
    throws IllegalArgumentException {

    boolean status = false;
    if (ipAddress == null || netMaskAddress == null) return status;
    byte[] bAddress = ipAddress.getAddress();
    if (bAddress.length != 4)
      throw new IllegalArgumentException("Not a valid IPv4 address.");

    int ipMask = 0;
    for(int i = 0; i < bAddress.length; i++) {
      ipMask <<= 8;
      ipMask |= bAddress[i] & 0xff;
    }

    bAddress = netMaskAddress.getAddress();
    if (bAddress.length != 4)
      throw new IllegalArgumentException("Not a valid IPv4 address.");
    if (!isNetMaskAddress(bAddress))
      throw new IllegalArgumentException("Invalid NetMask Address.");

    int netMask = 0;
    for(int i = 0; i < bAddress.length; i++) {
      netMask <<= 8;
      netMask |= bAddress[i] & 0xff;
    }
    netMask = netMask ^ 0xffffffff;
    int subnetMask = ipMask & netMask;
    status = (subnetMask == netMask) || (subnetMask == 0x00000000);
    return status;
  }

  /**
   * When internationalizing, the label and the single mnemonic character are each looked up as
   * keys. getString returns the trimmed key when no translation exists. So defaultMnemonic is used
   * only when arg1 trims to empty, for example a space. If the label lacks the mnemonic
   * (case-sensitive), it is appended: "Datei" with 'F' becomes "Datei(F)".
   */
  public static JMenu createJMenu(String arg, char arg1, int defaultMnemonic) {
    String value = arg;
    char valOfMnemonic = arg1;
    JMenu menu = null;
    if (INTERNATIONALIZE) {
      value = getString(arg);
      if (value == null || value.equals("")) {
        value = arg;
      }
      String mnemonic = getString(String.valueOf(arg1));
      if (mnemonic != null && !mnemonic.equals("")) {
        valOfMnemonic = mnemonic.charAt(0);
      } else {
        valOfMnemonic = (char) defaultMnemonic;
      }
      if (value.indexOf(valOfMnemonic) == -1) {
        value = value + "(" + valOfMnemonic + ")";
      }
    }

    menu = new JMenu(value);
    menu.setMnemonic(valOfMnemonic);
    return menu;
  }

  /**
   * Same label and mnemonic rules as createJMenu.
   */
  public static JMenuItem createJMenuItem(String arg, char arg1, int defaultMnemonic) {
    String value = arg;
    char valOfMnemonic = arg1;
    JMenuItem menuItem = null;
    if (INTERNATIONALIZE) {
      value = getString(arg);
      if (value == null || value.equals("")) {
        value = arg;
      }
      String mnemonic = getString(String.valueOf(arg1));
      if (mnemonic != null && !mnemonic.equals("")) {
        valOfMnemonic = mnemonic.charAt(0);
      } else {
        valOfMnemonic = (char) defaultMnemonic;
      }
      if (value.indexOf(valOfMnemonic) == -1) {
        value = value + "(" + valOfMnemonic + ")";
      }
    }
    menuItem = new JMenuItem(value);
    menuItem.setMnemonic(valOfMnemonic);
    return menuItem;
  }

  /**
   * Same label and mnemonic rules as createJMenu.
   */
  public static JCheckBoxMenuItem createJCheckBoxMenuItem(String arg, char arg1, int defaultMnemonic) {
    String value = arg;
    char valOfMnemonic = arg1;
    JCheckBoxMenuItem menuItem = null;
    if (INTERNATIONALIZE) {
      value = getString(arg);
      if (value == null || value.equals("")) {
        value = arg;
      }
      String mnemonic = getString(String.valueOf(arg1));
      if (mnemonic != null && !mnemonic.equals("")) {
        valOfMnemonic = mnemonic.charAt(0);
      } else {
        valOfMnemonic = (char) defaultMnemonic;
      }
      if (value.indexOf(valOfMnemonic) == -1) {
        value = value + "(" + valOfMnemonic + ")";
      }
    }

    menuItem = new JCheckBoxMenuItem(value);
    menuItem.setMnemonic(valOfMnemonic);
    return menuItem;
  }

  /**
   * Same label and mnemonic rules as createJMenu.
   */
  public static JRadioButtonMenuItem createJRadioButtonMenuItem(String arg, char arg1, int defaultMnemonic) {
    String value = arg;
    char valOfMnemonic = arg1;
    JRadioButtonMenuItem menuItem = null;
    if (INTERNATIONALIZE) {
      value = getString(arg);
      if (value == null || value.equals("")) {
        value = arg;
      }
      String mnemonic = getString(String.valueOf(arg1));
      if (mnemonic != null && !mnemonic.equals("")) {
        valOfMnemonic = mnemonic.charAt(0);
      } else {
        valOfMnemonic = (char) defaultMnemonic;
      }
      if (value.indexOf(valOfMnemonic) == -1) {
        value = value + "(" + valOfMnemonic + ")";
      }
    }

    menuItem = new JRadioButtonMenuItem(value);
    menuItem.setMnemonic(valOfMnemonic);
    return menuItem;
  }

  /**
   * Parses two hex digits per byte: "0a1F" gives {0x0a, 0x1f}. Null, empty, odd-length input or
   * any pair parseInt rejects yields an empty array. parseInt accepts a leading sign, so "-1" is
   * stored as 0xff.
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
    byte[] tempBytes = new byte[len/2];
    for(int i=0; i<len; i+=2) {
      String c = str.substring(i, i + 2);
      try {
        int j = Integer.parseInt(c, 16);
        tempBytes[(i/2)] = (byte)(j & 0xff);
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
    if (byteArr == null) {
      return "";
    }
    if (start < 0 || start >= byteArr.length) {
      return "";
    }
    // A zero length returns "". Because start must index an element, an empty array always returns
    // "".
    if (length < 0 || length > byteArr.length - start) {
      return "";
    }

    StringBuffer sb = new StringBuffer();
    int value;
    for (int i = start; i < start + length; i++) {
      value = byteArr[i] & 0xFF;
      // Pads so every byte takes exactly two hex digits.
      if (value < 16) {
        sb.append("0");
      }
      sb.append(Integer.toHexString(value));
    }
    return sb.toString();
  }


  /**
   * compares two arrays of bytes and returns true if
   * both the arrays are same.
   * @param a1 first array of bytes
   * @param a2 second array of bytes
   * @return true if both the arrays are equal
   */
  public static boolean compare(byte[] a1, byte[] a2) {
    // Covers the same array and both null.
    if (a1 == a2)
      return true;
    if (a1 == null || a2 == null)
      return false;
    if (a1.length != a2.length)
      return false;
    for(int i = 0; i < a1.length; i++)
      if (a1[i] != a2[i])
        return false;
    return true;
  }

}
