package ru.valrotro.common.log;

import java.io.PrintStream;

/**
 * This class holds references to the print streams used for console messages
 * 
 */
public class ConsoleLog {
  /**
   * Only static state, so the class is never instantiated.
   */
  private ConsoleLog() {
  };

  /**
   * Initialize this class; store the current System.out and System.err. Warning: You can
   * only initialize once
   * 
   * @return false if it is already initalized and true if correct init
   */
  public static boolean init() {
    // Once set, initialized never goes back to false, so the streams are captured at most once.
    if (initialized) {
      return false;
    } else {
      // Snapshot of the current System streams. Later System.setOut calls do not change out.
      out = System.out;
      err = System.err;
      initialized = true;
    }
    // Returns false only when init has already run.
    return true;
  }

  /**
   * Stream for normal messages, System.out by default
   */
  public static PrintStream out = System.out;

  /**
   * Stream for error messages, System.err by default
   */
  public static PrintStream err = System.err;

  /**
   * Declared after out and err, but static fields start in textual order. All three are set before
   * init can be called.
   */
  private static boolean initialized = false;

}
