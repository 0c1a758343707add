package ru.valrotro.common.log;

import java.beans.PropertyChangeListener;

/**
 * The class <code>LogWriter</code> defines objects which do logging. It must be implemented by every
 * Log Writer class.
 *
 */
public interface LogWriter {

  /**
   * Writes the specified message to the appropriate stream.
   * @param message the information to write.
   */
  void out(String message);

  /**
   * Writes the specified message and the <code>Throwable</code> to the appropriate
   * stream. The logger usually prepends the <code>message</code> by some error specific prefix.
   * @param message the error specific information to be prepended to the <code>e</code> message.
   * @param e a  <code>java.lang.Throwable</code> to write.
   */
  void err(String message, Throwable e);

  /**
   * Flushes the stream.
   * @throws LogException if an error occurred.
   */
  void flush() throws LogException;

  /**
   * Flushes and closes (i.e., frees any resources used by) the stream.
   * @throws LogException if an errors occured.
   */
  void close() throws LogException;

  /**
   * Initializes the <code>LogWriter</code> with properties.
   * These properties are used by the <code>Logger</code> to provide inforamtion
   * about the <code>LogWriter</code>.
   * @param props the properties to be specified.
   * @throws LogException if an error occured.
   */
  void init(LogWriterProperties props) throws LogException;

  /**
   * Returns the specified instance name of the <code>LogWriter</code>.
   * @return  the <code>LogWriter</code> instance name.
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
