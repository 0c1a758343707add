/*
 * Holds the settings used to set up a logger: the logger and writer instance names, a logger class
 * name, a numeric level and a set of string custom properties. The two names are fixed at
 * construction, while the class name and the level can be changed. Custom properties can be added
 * or removed under any key except four reserved ones that mirror the built-in settings.
 * LoggerImpl.init reads the instance name and the DisplayName custom property from here.
 */
package ru.valrotro.common.log;

import java.util.Properties;

public class LoggerProperties{
    private String loggerInstanceName;
    private String logWriterInstanceName;
    /**
     * Defaults to the LoggerImpl class name, and setClassName keeps the current value when given
     * null or empty.
     */
    private String loggerClassName = "ru.valrotro.common.log.LoggerImpl";
    private Properties customProps = new Properties();
    private String displayName = "";
    /**
     * Integer.MAX_VALUE is the largest int, so a level <= limit test like the one in LoggerImpl
     * lets every level through.
     */
    private int loggingLevel = Integer.MAX_VALUE;

    /**
     * A null name throws NullPointerException, so both names are non-null on every instance.
     */
    public LoggerProperties(String loggerInstanceName, String logWriterInstanceName) {
        if(loggerInstanceName == null || loggerInstanceName == "")
            throw new NullPointerException("The LoggerInstanceName cannot be null or empty");
        else if(logWriterInstanceName == null || logWriterInstanceName == "")
            throw new NullPointerException("The LogWriterInstanceName cannot be null or empty");
        this.logWriterInstanceName = logWriterInstanceName;
        this.loggerInstanceName = loggerInstanceName;
        displayName = loggerInstanceName;
    }

    public String getInstanceName() {
        return loggerInstanceName;
    }

    public String getWriterInstanceName() {
        return logWriterInstanceName;
    }

    public String getClassName() {
        return loggerClassName;
    }

    public void setClassName(String s) {
        if(s != null && s != "")
            loggerClassName = s;
        else
            System.err.println("The Logger Class Name cannot be null or empty ");
    }

    public int getLogLevel() {
        return loggingLevel;
    }

    public void setLogLevel(int i) {
        loggingLevel = i;
    }

    /**
     * A null or empty key or value is reported on standard error and ignored, and a reserved key
     * throws IllegalArgumentException. Otherwise the entry is stored, and an existing value under
     * that key is replaced.
     */
    public void addCustomProperty(String s, String s1) {
        if(s == null || s1 == null || s == "" || s1 == "")
            System.err.println(" The Custom Property with either null or empty value cannot be added");
        else
        if(isKeyDenied(s))
            throw new IllegalArgumentException("Can not set value for the key " + s);
        else
            customProps.put(s, s1);
    }

    public void removeCustomProperty(String s) {
        if(s == null || s == "")
            System.err.println("The Key for removing Custom property cannot be null or empty");
        else
        if(isKeyDenied(s))
            throw new IllegalArgumentException("Cannot remove the value for the key " + s);
        else
            customProps.remove(s);
    }

    /**
     * The match is exact and case-sensitive, and "DisplayName" is not reserved, so it can be set
     * as a custom property.
     */
    private boolean isKeyDenied(String s) {
        String as[] = {
            "InstanceName", "ClassName", "LogLevel", "WriterInstanceName"
        };
        int i = as.length;
        for(int j = 0; j < i; j++)
            if(s.equals(as[j]))
                return true;

        return false;
    }

    /**
     * Returns null for a null or empty key, and also when the key has no entry.
     */
    public String getCustomProperty(String s) {
        if(s == null || s == "")
            return null;
        else
            return customProps.getProperty(s);
    }

    /**
     * Returns the backing Properties object itself, so changes made through it reach this
     * instance.
     */
    public Properties getCustomProperties() {
        return customProps;
    }
}
