/*
 * Keeps fixed version numbers for the library and one static Properties set, filled once from a
 * classpath resource when the class is first used. Version accessors read only the constants, and
 * getProductName caches the string it builds. The property methods all delegate to the same shared
 * Properties object. Changes made through setProperty are seen by every caller and are written out
 * by save.
 */
package ru.valrotro.snmp.snmp2;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * Internal class for SnmpAPI
 */
class SnmpProperties {
    
    // WebNMS SNMP specific versions.
    // PLEASE AVOID CHANGING THE PRIVATE VALUES BELOW 
    // PROGRAMMATICALLY (WITHOUT PROPER REASONS)
    private static final int PRODUCT_VERSION = 4; 

    private static final int MAJOR_VERSION = 4;
    private static final int MINOR_VERSION  = 0;
    private static final int INTER_VERSION  = 0;
    private static final int PATCH_VERSION  = 7; 
    private static final int HOTFIX_VERSION  = 0; 
	private static final int MINOR_REL_UPDATE_VERSION=1;

    private static final int UPDATE_VERSION = 0;

    private static String productName = null;
    private static final boolean IS_SNAPSHOT = false;
	
	private static final String RCS_DATE = "$Date: 2012/02/16 14:16:47 $";

    static final String PRODUCT_NAME = "WebNMS SNMP API ";

    /**
     * setProperties reads only the first of these names, because its index stays 0.
     */
    static final String PROPERTIES_FILES[] = {"snmp.properties",
					 ".snmp.properties"};

    /**
     * Shared by every static property method, so a value set by one caller is visible to all
     * others in the same class loader.
     */
    private static final Properties properties = new Properties();

    static { 
	// Runs once during class initialization; anything thrown is logged, not rethrown, so the class
	// still loads.
	try {
	    setProperties();
	}
	catch (Exception e) {
	    String str = SnmpUtils.getString("Warning: Unable to load the ") + 
		" " + PRODUCT_NAME + " " +
		SnmpUtils.getString(" properties file");
	    SnmpAPI.logErrorMessage(str);
	}
    }

    // PRIVATE Constructor : we don't need this class to be instantiated
    private SnmpProperties() {
    }
	
    static String getProductName() {
        // Built on first call and then reused; with the constants above, the text after the name
        // is "4 SP7 ( Release 4.0.7 )  BUILD 4071", where BUILD joins major, minor, patch and the
        // minor-release update digits.
        if (productName == null) {
	    StringBuffer buf = new StringBuffer(PRODUCT_NAME).append(PRODUCT_VERSION);
        buf.append(" SP").append(PATCH_VERSION);
		buf.append(" ( Release ").append(MAJOR_VERSION).append(".")
		    .append(MINOR_VERSION).append(".").append(PATCH_VERSION).append(" ) ");
		buf.append(" BUILD ").append(MAJOR_VERSION).append(MINOR_VERSION).append(PATCH_VERSION).append(MINOR_REL_UPDATE_VERSION);
            productName = buf.toString();
	}
        return productName;
    }
    
    /**
     * Returns the major version
     */
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }    
        
    /**
     * Returns the minor version
     */
    public static int getMinorVersion() {
        return MINOR_VERSION;
    }
    
    public static int getIntermediateVersion() {
        return INTER_VERSION;
    }
    
    public static int getPatchVersion() {
        return PATCH_VERSION;
    }
    
    public static boolean isVersionAtLeast(int majorVer,
        int minorVer, int intermediateVer) {
            
        // Compares major, then minor, then intermediate, and the first difference decides; for
        // example (4,0,1) reaches the last test, where 0 >= 1 fails, giving false, while (3,9,9)
        // returns true at once.
        if (MAJOR_VERSION > majorVer) return true;
        if (MAJOR_VERSION < majorVer) return false;
            
        if (MINOR_VERSION > minorVer) return true;
        if (MINOR_VERSION < minorVer) return false;
            
        if (INTER_VERSION >= intermediateVer) return true;
        return false;
    }
		
	
    public static String getReleaseDate() {
        // 1st part: Date: 
        // 2nd part: yyyy/mm/dd
        // 3rd part: " " (blank)
        try {
			// Skips the seven-character "$Date: " prefix and keeps the next ten characters in the
			// yyyy/mm/dd form; a shorter string falls through to "unknown".
			return RCS_DATE.substring(7,17); //NOPMD
		}catch (StringIndexOutOfBoundsException exc) {
			return "unknown";				//NOPMD
		}
	}
	
    
    public static String getVersionString(){
		// With the current constants this yields the product name followed by "Release 4.0
		// Patch7".
		StringBuffer buf= new StringBuffer(PRODUCT_NAME + "Release ")
			.append(MAJOR_VERSION).append(".")
			.append(MINOR_VERSION);
		buf.append(" Patch").append(PATCH_VERSION);
		return buf.toString();
    }
    
    /**
     * For debug purposes only.
     * Prints the WebNMS Package version using <CODE>SnmpAPI.logMessage</CODE>.
     */
    public static void main(String[] args) {
        SnmpAPI.logMessage(getVersionString());
	    SnmpAPI.logMessage("");
    }

    private static void setProperties() {
        // Loading the properties configured in properties file
        int i = 0;
        // The name is resolved relative to this class's package; if no resource is found, the load
        // below fails and the failure is only logged.
        InputStream is = 
        SnmpProperties.class.getResourceAsStream(PROPERTIES_FILES[i]);
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            properties.load(bis);
            bis.close();
	    }
        catch(Exception e) {		// NOPMD
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Warning: Unable to load the ") + 
						" " + PRODUCT_NAME + " " +
						SnmpUtils.getString(" properties file."));

		}
    }
	
	public static void save (OutputStream out, String header) {
		properties.save(out, header);
	}
    
    public static String getProperty(String key) {
	return (properties.getProperty(key));
    }
    
    public static String getProperty(String key, String defaultValue) {
        // The default is returned only when the key is absent.
        return (properties.getProperty(key, defaultValue));
    }
    
    public static Enumeration propertyNames() {
	return(properties.propertyNames());
    }
    
    public static void list(PrintStream out) {
        properties.list(out);
    }
    
    public static String setProperty(String key, String value) {
        // Returns the previous value for the key, or null if the key was new.
        return((String)properties.put(key, value));
    }

    public static void list(PrintWriter out) {
        properties.list(out);
    }
}
