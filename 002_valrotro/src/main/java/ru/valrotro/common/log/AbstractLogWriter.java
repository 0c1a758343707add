package ru.valrotro.common.log;

import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Cusomizable common functioanlity for LogWriters made at its best solutions possible. In other words
 * LogWriters should extend this class instead of implementing the LogWriter interface!
 */
public abstract class AbstractLogWriter implements LogWriter {

  /**
   * Set only by init; stays null until init has run.
   */
  private String logWriterInstanceName;

  /**
   * To keep track of the listeners
   */
  protected Vector listeners = new Vector();

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void init(LogWriterProperties props) throws LogException {
    // Subclasses that override init must call super.init, or getInstanceName returns null.
    logWriterInstanceName = props.getInstanceName();
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public String getInstanceName() {
    return logWriterInstanceName;
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // The below check ensures that the same listener is NOT added twice!
    if (!listeners.contains(listener)) {
      // Vector is synchronized, but the contains check and the add are two separate calls, so they
      // are not atomic together.
      listeners.addElement(listener);
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public boolean removePropertyChangeListener(PropertyChangeListener listener) {
    // Returns false when the listener was never registered; removes only the first match.
    return listeners.removeElement(listener);
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void out(String msg);

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void err(String msg, Throwable t);

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void flush() throws LogException;

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void close() throws LogException;

}
