package ru.valrotro.common.log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Cusomizable common functioanlity for Loggers made at its best solutions possible. In other words
 * Loggers should extend this class instead of implementing the Logger interface!
 */
public abstract class AbstractLogger implements Logger {

  /**
   * To take care of the logging levels, many methods use this
   */
  protected int loggingLevel = Integer.MAX_VALUE; // default value!

  /**
   * Set only by init, so it is null until init runs.
   */
  private String loggerInstanceName;

  /**
   * To keep track of the listeners
   */
  protected Vector listeners = new Vector();

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void init(LoggerProperties props, LogWriter writer) throws LogException {
    // A subclass overriding init must call this first, or the level stays at Integer.MAX_VALUE,
    // which lets every message through.
    loggerInstanceName = props.getInstanceName();
    // Loggers compare the asserted level against this with <=, so a higher value logs more.
    loggingLevel = props.getLogLevel();
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void setLogLevel(int logLevel) {
    // The old value is captured before the assignment so listeners receive the real previous
    // level.
    int oldValue = loggingLevel;
    loggingLevel = logLevel;
    // Values are sent as strings, not Integers. Listeners are notified even when the level is
    // unchanged.
    notifyAllListeners("LogLevel", String.valueOf(oldValue), String.valueOf(loggingLevel));
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public int getLogLevel() {
    // Integer.MAX_VALUE until init or setLogLevel is called.
    return loggingLevel;
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public String getInstanceName() {
    return loggerInstanceName;
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // The below check ensures that the same listener is NOT added twice!

    if (!listeners.contains(listener)) {
      // Equality is by equals, so a listener that equals one already registered is not added
      // again.
      listeners.addElement(listener);
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public boolean removePropertyChangeListener(PropertyChangeListener listener) {
    return listeners.removeElement(listener);
  }

  /**
   * This method notifies all the listeners about a given property change.
   *
   * @param propertyName property that was changed
   * @param oldValue old value of the property
   * @param newValue new value of the property
   */
  private void notifyAllListeners(String propertyName, Object oldValue, Object newValue) {

    // ////// Inform All the listeners about the change /////// //
    for (int i = 0; i < listeners.size(); i++) {
      // The size is read again on every pass, so a listener added during notification is also
      // notified in this same loop.
      PropertyChangeListener lis = ((PropertyChangeListener)listeners.elementAt(i));
      // Every listener receives its own new event object. An exception thrown by a listener stops
      // the later listeners from being notified.
      lis.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
    }

  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void out(String msg, int level);

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void err(String msg, int level);

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public abstract void err(String msg, Throwable t, int level);

}
