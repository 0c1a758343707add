package ru.valrotro.common.log;

/**
 * The class <code>LogLevel</code> defines the Log Level constants which can be used to
 * disable/enable the logging.
 *
 * <br><br>Available Log Levels: DISABLE, LEVEL1, LEVEL2, LEVEL3.
 *
 */
public class LogLevel {
  /**
   * Log Level 1 constant defines a major actions of the service.
   */
  public final static int LEVEL1 = 1;
  /**
   * Log Level 2 constant defines a major actions of the service and
   * its detail information.
   */
  public final static int LEVEL2 = 2;
  /**
   * Log Level 3 constant defines a major actions of the service and
   * all other possible details.
   */
  public final static int LEVEL3 = 3;
  /**
   * Disable constant disables the logging.
   */
  public final static int DISABLE = 0;

  /**
   * The package-private constructor keeps other packages from creating instances. The class only
   * holds constants.
   */
  LogLevel() {
  }

}
