package ru.valrotro.common.log;

import java.util.Properties;
import java.util.Vector;

/**
 * The class <code>LogWriterProperties</code> defines the attribute values used for creating a
 * <code>LogWriter</code> implementation.
 *
 */
public class LogWriterProperties {

  private String logWriterClassName;
  private Vector allLoggerProps = new Vector();
  private Properties customProps = new Properties();
  private String logWriterInstanceName;

  /**
   * The class name starts as the default FileLogWriter, so getClassName has a value before
   * setClassName is called.
   */
  public LogWriterProperties(String instanceName) {
    if (instanceName == null || instanceName == "") {
      throw new NullPointerException("LogWriterClassName cannot be null or empty");
    } else {
      logWriterInstanceName = instanceName;
      logWriterClassName = "ru.valrotro.common.log.FileLogWriter";
    }
  }

  /**
   * Method to set the <code>LogWriter</code> class name.
   * @param   className   the <code>LogWriter</code> class name to be set.
   */
  public void setClassName(String className) {
    // A rejected name is only reported on standard error, and the previous class name is kept.
    if (className == null || className == "") {
      System.err.println("The LogWriter Class Name cannot be null or empty  ");
    } else {
      logWriterClassName = className;
    }
  }

  /**
   * Gets the <code>LogWriter</code> class name.
   * @return  the <code>LogWriter</code> class name.
   */
  public String getClassName() {
    return logWriterClassName;
  }

  /**
   * Gets the <code>LogWriter</code> instance name.
   * @return  the <code>LogWriter</code> instance name.
   */
  public String getInstanceName() {
    return logWriterInstanceName;
  }

  /**
   * This method adds a custom property required by the
   * LogWriter implementation to the custom properties store.
   * The keys InstanceName and ClassName cannot be set.
   * @param   key     the name of the property.
   * @param   value   the value of the property.
   */
  public void addCustomProperty(String key, String value) {
    // A null or empty key or value is ignored with a message. A reserved key throws instead.
    if (key == null || value == null || key == "" || value == "") {
      System.err.println(" The Custom Property with either null or empty value cannot be added");
    } else if (isKeyDenied(key)) {
      throw new IllegalArgumentException("Can not set value for the key " + key);
    } else {
      customProps.put(key, value);
    }
  }

  /**
   * Method to remove the Custom property specified by the key.
   * @param key the key of the custom property.
   */
  public void removeCustomProperty(String key) {
    if (key == null || key == "") {
      System.err.println("The Key for removing Custom property cannot be null or empty");
    } else if (isKeyDenied(key)) {
      throw new IllegalArgumentException("Cannot remove the value for the key " + key);
    } else {
      customProps.remove(key);
    }
  }

  /**
   * The match is exact and case-sensitive, so a key such as "instanceName" is allowed.
   */
  private boolean isKeyDenied(String key) {
    String[] keys = {"InstanceName", "ClassName"};
    int len = keys.length;

    for (int i = 0; i < len; i++) {
      if (key.equals(keys[i])) {
        return true;
      }
    }

    return false;
  }

  /**
   * Method to get a custom property value
   * @param   key the key of the custom property.
   * @return The value of the property.
   */
  public String getCustomProperty(String key) {
    // A null or empty key returns null without a lookup.
    return (key == null || key == "") ? null : customProps.getProperty(key);
  }

  /**
   * Returns all the custom properties
   * @return the <code>Properties</code> with all the properties
   */
  public Properties getCustomProperties() {
    // This returns the store itself, not a copy. Changes made through it skip the isKeyDenied
    // checks.
    return customProps;
  }
}
