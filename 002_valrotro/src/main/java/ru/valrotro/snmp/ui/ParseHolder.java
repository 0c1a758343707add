package ru.valrotro.snmp.ui;

import java.util.Hashtable;

/**
 * Static accessors NormalSettings uses to read and store level strings by key.
 * The tables hold String values by name; XmlDumpConfig writes them and XmlParseConfig reads them
 * back as property entries.
 */
public class ParseHolder {

    /**
     * Stores levelValue under levelName, replacing an earlier value. All callers pass false for
     * other.
     */
    public static void putString(String levelName,String levelValue, Hashtable otherLevels,boolean other) {
        otherLevels.put(levelName, levelValue);
    }

    /**
     * Returns the value stored under id, or the given value when there is none.
     */
    public static String getString(String id,Hashtable levelInfo,String value) {
        String stored = (String)levelInfo.get(id);
        return (stored != null) ? stored : value;
    }
}
