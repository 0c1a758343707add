package ru.valrotro.snmp.ui;

import java.util.Hashtable;

/**
 * Static accessors NormalSettings uses to read and store level strings by key.
 */
public class ParseHolder {

    public static void putString(String levelName,String levelValue, Hashtable otherLevels,boolean other) {

    }

    public static String getString(String id,Hashtable levelInfo,String value) {
        return "";
    }
}
