package ru.valrotro.common.log;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is the <code>LogFactory</code> class from which all the Logger's and the LogWriter's objects are created.
 * The <code>LogFactory</code> is a singleton class, which creates new objects of Logger's and
 * LogWriter's,If no objects are present corresponding to the specified parameters. If the Logger or LogWriter objects matches
 * with the parameters specified then these objects are returned to the client,
 * instead of new objects being created.
 *
 */
public class LogFactory {

  private String systemHeaderInfo = "";
  private Hashtable loggerList = new Hashtable();
  private Hashtable logWriterList = new Hashtable();
  private String homeDir = ".";
  private LogWriterProperties[] logWriterProps;
  private LoggerProperties[] loggerProps;
  private LogConfigReader confReader;
  private LogConfigWriter confWriter;
  /**
   * stop() sets this back to null, so the next getInstance builds a new, empty factory.
   */
  private static LogFactory logFactory = null;

  LogFactory() {
  }

  String getHomeDirectory() {
    return homeDir;
  }

  /**
   * This method initializes the LogFactory with a configuration reader
   * and a configuration writer. If a reader is given, the log writer
   * and logger entries it provides are stored, and the corresponding
   * objects are created on first request.
   * @param   reader       Reader of the log configuration, may be null.
   * @param   writer       Writer of the log configuration.
   * @throws LogException  If there is any error while reading the configuration.
   * @see     <code>ru.valrotro.common.log.LogConfigReader</code>
   */
  public void init(LogConfigReader reader, LogConfigWriter writer) throws LogException {
    // When reader is null, both property arrays stay null. getLogWriter and getLogger then find
    // only objects already created.
    ConsoleLog.init();
    confReader = reader;
    confWriter = writer;
    try {
      if (reader != null) {
        logWriterProps = confReader.getLogWriterProperties();
        loggerProps = confReader.getLoggerProperties();
      }
    } catch (Exception e) {
      throw new LogException("Exception while reading configuration file", e);
    }
  }

  /**
   * Method to get unique instance of the <code>LogFactory</code>
   * @return <code>LogFactory</code>
   */
  public static LogFactory getInstance() {
    if (logFactory == null) {
      logFactory = new LogFactory();
    }
    return logFactory;
  }

  /**
   * Method to close all the Loggers and LogWriters and reset the
   * LogFactory to initial state.
   * @throws LogException throws exception if there is error to remove all
   *        writer and the logger entries
   */
  public void stop() throws LogException {
    String loggerName = null;
    String logWriterName = null;

    // Loggers are removed before writers, both with removeFromConfig false, so the configuration
    // file is left unchanged. The first failure ends stop and leaves the remaining objects and
    // fields as they were.
    Enumeration e = loggerList.keys();
    while (e.hasMoreElements()) {
      try {
        loggerName = (String) e.nextElement();
        removeLogger(loggerName, false);
      } catch (Exception exe) {
        throw new LogException("Failed to stop all Loggers", exe);
      }
    }

    Enumeration ee = logWriterList.keys();
    while (ee.hasMoreElements()) {
      try {
        logWriterName = (String) ee.nextElement();
        removeLogWriter(logWriterName, false);
      } catch (Exception exe) {
        throw new LogException("Failed to stop all writers", exe);
      }
    }

    systemHeaderInfo = "";
    loggerList = new Hashtable();
    logWriterList = new Hashtable();
    homeDir = ".";
    logWriterProps = null;
    loggerProps = null;
    confReader = null;
    confWriter = null;
    logFactory = null;
  }

  /**
   * Method to create the LogWriter objects
   * @param   props        properties of the log writer
   * <PRE>     The default implementation of the <code>FileLogWriter</code>.
   *          If the no log writer  class name is mentioned then the default
   *          <code>FileLogWriter</code> is created and returned.
   *          Else The expected LogWritter instance name has to be mentioned</PRE>
   * @param   addToConfig  If true the log writer properties will be added to the configuration file
   * @return  the <code>LogWriter</code> object associated to the instance name.
   * @throws LogException if a log writer already exists
   *          for the specified key.
   * @see <code>ru.valrotro.common.log.LogWriter</code>
   */
  public LogWriter createLogWriter(LogWriterProperties props, boolean addToConfig) throws LogException {
    LogWriter logWriter = null;
    String className = null;

    className = props.getClassName();
    String instanceName = props.getInstanceName();

    if (className == null) {
      className = "ru.valrotro.common.log.FileLogWriter";
    }

    // The duplicate check comes before instantiation, so no object is created for a name already
    // in use.
    if (logWriterList.containsKey(instanceName)) {
      throw new LogException("Already a logWriter exists with LogWriterInstanceName : " + instanceName);
    }

    // A class that cannot be loaded falls back to the default FileLogWriter. A loaded class that
    // is not a LogWriter fails here with a ClassCastException.
    logWriter = (LogWriter) instantiateClass(className, "ru.valrotro.common.log.FileLogWriter");
    logWriter.init(props);
    // The writer is registered before the configuration is written, so the rollback below can find
    // it through removeLogWriter.
    logWriterList.put(instanceName, logWriter);

    if (addToConfig) {
      try {
        confWriter.addLogWriter(props);
      } catch (Exception e) {
        // The rollback closes and unregisters the writer, so a failed configuration write leaves
        // no writer in memory.
        removeLogWriter(instanceName, false);
        throw new LogException("Exception while writing in XML for the LogWriter : " + instanceName, e);
      }
    }

    return logWriter;
  }

  /**
   * Method to remove the LogWriter object from the config file
   *
   * @param   logWriterInstanceName The instance name of the writer
   *          to be removed.
   * @throws LogException if a LogWriter does not exists
   *          for the specified key.
   */
  public void removeLogWriter(String logWriterInstanceName, boolean removeFromConfig) throws LogException {

    if (!logWriterList.containsKey(logWriterInstanceName)) {
      throw new LogException("LogWriter not present with LogWriterInstanceName " + logWriterInstanceName);
    }

    // The writer is flushed and closed before it is unregistered. If either call throws, it stays
    // in the list.
    LogWriter prev = (LogWriter) logWriterList.get(logWriterInstanceName);
    prev.flush();
    prev.close();
    logWriterList.remove(logWriterInstanceName);
    prev = null;

    if (removeFromConfig) {
      try {
        confWriter.removeLogWriter(logWriterInstanceName);
      } catch (Exception e) {
        throw new LogException("Failed to remove LogWriter from XML with LogWriterInstanceName " + logWriterInstanceName, e);
      }
    }
  }

  /**
   * Method to create the <code>Logger</code> objects
   * @param   props  Properties of the Logger object
   * <PRE>These properties includes Logger implementaion class
   * name and the instance name of the LogWritter to be associated with this Logger.
   * The default implementation of the <code>Logger</code>.
   * If logger class name is null, then default <code>LoggerImpl</code> is instantiated.</PRE>
   * @param   addToConfig  If true the Logger properties will be added to the
   *          configuration file
   * @return  the <code>Logger</code> object associated with the key. If
   *          any new object is created, it is registered under the key specified
   *          and returned.
   * @throws LogException if a logger already exists
   *     for the specified key.
   * @see <code>ru.valrotro.common.log.Logger</code>
   */
  public Logger createLogger(LoggerProperties props, boolean addToConfig) throws LogException {

    Logger logger;
    LogWriter logWriter = null;

    String instanceName = props.getInstanceName();
    String writerInstanceName = props.getWriterInstanceName();
    // Both names are checked first because Hashtable rejects null keys.
    if (instanceName == null) {
      throw new NullPointerException("Logger instance name is null");
    } else if (writerInstanceName == null) {
      throw new NullPointerException("LogWriter instance name is null");
    }

    String className = props.getClassName();
    logger = null;

    if (loggerList.containsKey(instanceName)) {
      throw new LogException("Already a logger exists with LoggerInstanceName : " + instanceName);
    }

    if (className == null) {
      className = "ru.valrotro.common.log.LoggerImpl";
    }

    logger = (Logger) instantiateClass(className, "ru.valrotro.common.log.LoggerImpl");
    // This may create the writer from a configuration entry, with addToConfig false. If it throws,
    // no logger is registered.
    logWriter = getLogWriter(writerInstanceName); // Parameters may be invalid(exception throwing from here).

    logger.init(props, logWriter);
    loggerList.put(instanceName, logger);

    // added the specified logger in the xml file
    if (addToConfig) {
      try {
        confWriter.addLogger(props);
      } catch (Exception e) {
        // The logger is unregistered so a failed configuration write leaves no logger in memory.
        removeLogger(instanceName, false);
        throw new LogException("Exception while writing in XML file for the Logger : " + instanceName, e);
      }
    }
    return logger;
  }

  /**
   * Method to remove the <code>Logger</code> objects from the log
   * configuration file
   * @param   instanceName The logger instance name which is removed
   * @throws LogException if a logger does not exists
   *     for the specified key.
   */
  public void removeLogger(String instanceName, boolean removeFromConfig) throws LogException {

    if (!loggerList.containsKey(instanceName)) {
      throw new LogException("Logger not present with LoggerInstanceName " + instanceName);
    }

    Logger prev = (Logger) loggerList.remove(instanceName);
    // Logger has no close method. Setting the level to Integer.MIN_VALUE is the only step applied
    // to a removed instance that callers may still hold.
    prev.setLogLevel(Integer.MIN_VALUE);
    prev = null;

    if (removeFromConfig) {
      try {
        confWriter.removeLogger(instanceName);
      } catch (Exception e) {
        throw new LogException("Failed to remove Logger from XML with LoggerInstanceName " + instanceName, e);
      }
    }
  }

  /**
   * Uses the no-argument constructor. On any failure it prints the trace and tries
   * defaultClassName, and throws only if that also fails.
   */
  private Object instantiateClass(String className, String defaultClassName) throws LogException {

    Object obj = null;
    try {
      obj = Class.forName(className).newInstance();
    } catch (Exception e) {
      System.err.println("Error whiile instantiating class " + className);
      e.printStackTrace();
      System.err.println("Trying to instantiate default implementation " + defaultClassName);
      try {
        obj = Class.forName(defaultClassName).newInstance();
      } catch (Exception ce) {
        throw new LogException("Error while instantiating default class " + defaultClassName, ce);
      }
    }
    return obj;
  }

  /**
   * Method to get <code>LogWriter</code> object associated to the instance name.
   * If no log writer exists for a key then Exception will be thrown
   * @param   instanceName  the instance name of the LogWriter.
   * @throws LogException if a log writer does not exists
   *          for the specified key.
   * @return  the <code>LogWriter</code> object associated to the instance name.
   */
  public LogWriter getLogWriter(String instanceName) throws LogException {
    LogWriter logWriter = (LogWriter) logWriterList.get(instanceName);
    if (logWriter != null) {
      return logWriter;
    } else {
      // Trying to check in log writers list in configuration file
      for (int i = 0; (logWriterProps != null) && (i < logWriterProps.length); i++) {
        String name = logWriterProps[i].getInstanceName();
        if (name.equals(instanceName)) {
          return createLogWriter(logWriterProps[i], false);
        }
      }
    }
    throw new LogException("No LogWriter found for the key:" + instanceName + " and hence Logger is not created");
  }

  /**
   * Method to get <code>Logger</code> object associated to the instance name.
   * If no logger exists for a key then Exception will be thrown
   * @param   instanceName  the instance name of Logger
   * @throws LogException if a Logger does not exists for the specified key.
   * @return  the <code>Logger</code> object associated to the key.
   */
  public Logger getLogger(String instanceName) throws LogException {
    Logger logger = (Logger) loggerList.get(instanceName);
    if (logger != null) {
      return logger;
    } else {
      // The logger is created with addToConfig false, since the entry already comes from the
      // configuration.
      for (int i = 0; (loggerProps != null) && (i < loggerProps.length); i++) {
        String name = loggerProps[i].getInstanceName();
        if (name.equals(instanceName)) {
          return createLogger(loggerProps[i], false); // Logger creation does not change configuration file(false)
        }
      }
    }
    throw new LogException("No Logger found for the key:" + instanceName + " and hence Logger is not created");
  }

  /**
   * Method to get all the <code>Logger</code> objects created so far.
   * If no Loggers are found then an empty <code>Hashtable</code> will be returned.
   * @return  a copy of the <code>Hashtable</code> of all the available <code>Logger</code>
   * objects.
   * @see <code>ru.valrotro.common.log.Logger</code>
   */
  public Hashtable getLoggers() {
    // This is a shallow copy: callers cannot change the registry, but they get the same Logger
    // objects.
    return (Hashtable) loggerList.clone();
  }

  /**
   * Method to get all the <code>LogWriter</code> objects created so far.
   * If no LogWriter(s) are found then an empty <code>Hashtable</code> will be returned.
   * @return  a copy of the <code>Hashtable</code> of the available <code>LogWriter</code>
   * objects.
   * @see <code>ru.valrotro.common.log.LogWriter</code>
   */
  public Hashtable getLogWriters() {
    return (Hashtable) logWriterList.clone();
  }
}
