/*
 * Loads a localized string table from a .properties file and answers key lookups against it. The
 * file name is built from the static bundleName and the locale, for example
 * MibBrowser_ru_RU.properties. When the static applet is null the file is read from the local file
 * system under searchPath; otherwise it is fetched over HTTP relative to the applet's document
 * base. Either way the plain bundleName.properties file is the fallback, and the stream passes
 * through getTrimmedStream before it becomes a PropertyResourceBundle.
 */
package ru.valrotro.common.utils;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;

class SnmpResourceBundle {

   /**
    * Base of every file name tried; SnmpUtils.setBundleName replaces it, which affects only
    * bundles built afterwards.
    */
   static String bundleName = "MibBrowser";
   private String fileName = "";
   /**
    * Directory or URL prefix for the files. setBundle appends a trailing separator to this shared
    * static in place, so later instances see the adjusted value.
    */
   public static String searchPath = ""; //default value
   /**
    * When non-null, setBundle loads over HTTP from the applet's document base instead of the local
    * file system.
    */
   public static Applet applet = null;

   /**
    * Stays null if every load attempt fails. returnString then throws, which SnmpUtils.getString
    * catches and answers with the trimmed key.
    */
   private PropertyResourceBundle bundle = null;

   /**
    * Loads immediately, so applet, searchPath and bundleName must be set before construction.
    */
   public SnmpResourceBundle(Locale locale) {
      setBundle(locale);
   }

   /**
    * Chooses the file name from the locale, then loads it. Any exception is printed and leaves the
    * bundle as it was.
    */
   void setBundle(Locale locale) {
      String s = locale.toString();

      try {
         // Locale.toString() is empty when both language and country are empty, even if a variant
         // is set. So the second branch covers a variant-only locale and the third covers the
         // empty default locale.
         if (s.length() > 0) {
           fileName = bundleName + "_" + s + ".properties";
         }
         else if (locale.getVariant().length() > 0) { //strange locale
           fileName = bundleName + "___.properties";
         } else if (s.length() == 0) { //default bundle
            fileName = bundleName + ".properties";
         }

         if (applet == null) {
            // Appends File.separator so that "conf" becomes "conf/" on Unix before the file name
            // is joined; an empty path means the working directory.
            if (!searchPath.equals("") && ! searchPath.endsWith(File.separator)) {
              searchPath = searchPath + File.separator;
            }

            //first look for the search path else default
            File fileHandle = new File(searchPath + fileName);
            // Falls back to the base bundle when the locale-specific file is absent. If that is
            // also absent, the FileInputStream constructor throws and the outer catch reports it.
            if (!fileHandle.exists()) {
              fileHandle = new File(searchPath + bundleName + ".properties");
            }

            FileInputStream fis = new FileInputStream(fileHandle);
            InputStream trim_is = getTrimmedStream(fis);
            if (trim_is != null) {
               bundle = new PropertyResourceBundle(trim_is);
            }
         } else {
            HttpURLConnection hc = null;
            InputStream is = null;
            // URLs need forward slashes, so backslashes in searchPath are converted first.
            searchPath = searchPath.replace('\\', '/');  //use forward slash
            if (!searchPath.equals("") && ! searchPath.endsWith("/")) {
              searchPath = searchPath + "/";
            }
            //first look for the search path else default
            fileName = searchPath + fileName;
            URL url = new URL(applet.getDocumentBase(), fileName);
            hc = (HttpURLConnection)(url.openConnection());
            try {
               // Any status other than 200, or an exception here, leads to one retry with the base
               // bundle name.
               if (hc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                  is = hc.getInputStream();
                  InputStream trim_is = getTrimmedStream(is);
                  if (trim_is != null) {
                     bundle = new PropertyResourceBundle(trim_is);
                  }
               } else {
                  //try searchPath + bundleName + ".properties";
                  url = new URL(applet.getDocumentBase(), searchPath + bundleName + ".properties");
                  hc = (HttpURLConnection)(url.openConnection());
                  if (hc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                     is = hc.getInputStream();
                     InputStream trim_is = getTrimmedStream(is);
                     if (trim_is != null) {
                        bundle = new PropertyResourceBundle(trim_is);
                     }
                  }
               }
            } catch (Exception e) {
                  //try searchPath + bundleName + ".properties";
                  url = new URL(applet.getDocumentBase(), searchPath + bundleName + ".properties");
                  hc = (HttpURLConnection)(url.openConnection());
                  if (hc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                     is = hc.getInputStream();
                     InputStream trim_is = getTrimmedStream(is);
                     if (trim_is != null) {
                       bundle = new PropertyResourceBundle(trim_is);
                     }
                  }
            }
         }
      } catch (Exception e) {
         // Failure is only logged; the instance stays usable with whatever bundle it held.
         System.out.println("The Internationalization could not done due this exception " + e);
      }
   }

   /**
    * Round-trips the stream through Properties: parse it, drop entries whose value is empty, and
    * write the rest back to an in-memory stream. Dropping empty values makes those keys missing in
    * the bundle, so lookups fall back to the key text. Returns null on any read error, and the
    * caller then leaves the bundle unset.
    */
   private InputStream getTrimmedStream(InputStream is) {
      Properties properties = new Properties();
      ByteArrayOutputStream os = null;
      ByteArrayInputStream trimmedStream = null;
      try {
        properties.load(is);
        os = new ByteArrayOutputStream();
        /* remove empty values */
        Enumeration keys = properties.keys();
      while (keys.hasMoreElements()) {
        Object key = keys.nextElement();
        Object val = properties.get(key);
        if (val == null || val.toString().equals("")) {
          properties.remove(key);
        }
      }
      properties.store(os, bundleName + ".properties");
      byte[] streamArray = os.toByteArray();
      trimmedStream = new ByteArrayInputStream(streamArray);
      return trimmedStream;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Throws MissingResourceException for an unknown or removed key.
   */
  public String returnString(String str) {
    return bundle.getString(str);
  }
}
