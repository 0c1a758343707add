package ru.valrotro.common.log;

/**
 * The class <code>LogException </code> is encapsulates all the log related checked exceptions
 *
 */
public class LogException extends Exception {

  /**
   * Kept apart from Throwable's own cause field. Only the getCause override below exposes it.
   */
  private Exception exception;
  private String message;
  boolean printInnerException = true;

  public LogException(String msg, Exception ee) {
    exception = ee;
    message = msg;
  }

  public LogException(String message) {
    this(message, null);
  }

  /**
   * Gets the encapsulated exception.
   * That this method sets the printInnerException flag that determines that
   * printInnerException shouldn't be called from within the
   * printStackTrace() method of this class.
   * @return the encapsulated exception, or <CODE>null</CODE> if <CODE>Throwable</CODE> is not set.
   */
  public Throwable getCause() {
    // Throwable.printStackTrace prints the cause it gets from getCause. Clearing the flag here
    // keeps printStackTrace below from printing the inner trace a second time.
    printInnerException = false;
    return this.exception;
  }

  /**
   * Gets the exception message.
   * @return  the exception message.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Prints this <code>LogException</code> and its backtrace
   * to the standard error stream.
   */
  public void printStackTrace() {
    super.printStackTrace();
    if (exception != null && printInnerException) {
      exception.printStackTrace();
    }
    // Restores the flag so the next printStackTrace starts from the default.
    printInnerException = true;
  }
}
