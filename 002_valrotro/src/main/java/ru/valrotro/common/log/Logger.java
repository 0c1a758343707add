package ru.valrotro.common.log;

import java.beans.PropertyChangeListener;

/**
 * The class <code>Logger</code> defines the objects which must be able to do the logging.
 * This interface must be implemented by every Logger class.
 *
 */
public interface Logger {
  /**
   * Initializes this <code> Logger </code>.
   * This initialization is done with the Logger properties which contains the LogWriterInstanceName.
   * The LogWriter object associated with the properties must be created prior
   * to <code>Logger</code> Object..
   * @param props Logger properties
   * @param   logWriter the logWriter object associated to the instance name.
   * @throws LogException if an error occured.
   */
  void init(LoggerProperties props, LogWriter logWriter) throws LogException;

  /**
   * Writes a message to logger if the log level this Logger allows
   * @param logLevel <br><br>The log level of this message
   * @param str <br><br>The message
   */
  void out(String str, int logLevel);

  /**
   * Writes an error message to logger.
   * @param str <br><br>The message
   * @param logLevel <br><br>The log level of this message
   */
  void err(String str, int logLevel);

  /**
   * Writes a message and an exception to Logger.
   * @param str <br><br>The message
   * @param t <br><br>The Throwable
   * @param logLevel <br><br>The log level of this message
   */
  void err(String str, Throwable t, int logLevel);

  /**
   * Sets a log level. Log level will be one of the following:
   * <UL>
   * <LI>0 - Disable</LI>
   * <LI>1 - Level 1</LI>
   * <LI>2 - Level 2</LI>
   * <LI>3 - Level 3</LI>
   * </UL>
   *
   * @param logLevel <br><br>The Log Level
   */
  void setLogLevel(int logLevel);

  /**
   * Gets the log level as an integer
   *
   * @return        The value of the log level
   */
  int getLogLevel();

  /**
   * Returns the instance name which identifies the logger
   *
   * @return Instance name of this Logger
   */
  String getInstanceName();

  /**
   * Adds a listener for property changes.
   * @param aListener the listener to add
   */
  void addPropertyChangeListener(PropertyChangeListener aListener);

  /**
   * Removes a listener for property changes.
   * @param aListener the listener to remove
   */
  boolean removePropertyChangeListener(PropertyChangeListener aListener);

}
