package ru.valrotro.common.log;

import java.util.Calendar;

/**
 * This is the default implemnetation of the Logger API. To know more about the interface and other
 * classes please refer to the relevant javadoc.
 * <p>
 * Messages are written to System.out and System.err, prefixed with the current time and the display
 * name of the logger.
 * </p>
 * <p>
 * Following are the points worth noting: <br>
 * 1. All the messages passed to the logger are written ONLY if the asserted level is less than or
 * equal to the Logger's level <br>
 * 2. To turn completely off this logger, the Logger's level can be made disabled(say -1) <br>
 */
public class DefaultLogger extends AbstractLogger {

  /**
   * Stays an empty string, never null, after init; formatMessage appends it directly.
   */
  private String displayName = "";

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void init(LoggerProperties props, LogWriter writer) throws LogException {
    // Runs first so loggingLevel and the instance name are set before the display name is chosen.
    super.init(props, writer);

    // If not defined, then instance name will be the display name!
    displayName = getInstanceName();

    // But a display name can be specifically assigned
    String temp = props.getCustomProperty("DisplayName");
    // The custom DisplayName wins even when it is empty.
    if (temp != null) {
      displayName = temp;
    }
    // getInstanceName can return null when the properties hold no instance name.
    if (displayName == null) { // Just to avoid null values
      displayName = "";
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void out(String msg, int assertedLevel) {
    // A message passes when its level is at or below the logger's level; a logger level of -1
    // rejects every level of 0 or more.
    if (assertedLevel <= loggingLevel) {
      String str = formatMessage(msg, assertedLevel);
      System.out.println(str);
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void err(String msg, int assertedLevel) {
    // The cast picks the Throwable overload.
    err(msg, (Throwable)null, assertedLevel);
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void err(String msg, Throwable throwable, int assertedLevel) {
    // The same level gate as out; the stack trace is filtered along with the message.
    if (assertedLevel <= loggingLevel) {
      String str = formatMessage(msg, assertedLevel);
      // Writes straight to System.err, not to ConsoleLog.err.
      System.err.println(str);
      if (null != throwable) {
        // The stack trace goes to System.err after the header line.
        throwable.printStackTrace();
      }
    }
  }

  /**
   * Provide log time information with the message
   * 
   * @param inputMessage message to be formatted with the current time
   * @param priority priority level of the message
   * @return formatted string
   */
  public String formatMessage(String inputMessage, int priority) {
    // Get current calendar
    Calendar calendar = Calendar.getInstance();

    // Get current time part
    calendar.get(Calendar.HOUR_OF_DAY);

    // Output looks like "09:05:03:007 name: msg", with milliseconds padded to three digits.
    StringBuffer message = new StringBuffer();
    message.append(prependZero(calendar.get(Calendar.HOUR_OF_DAY)));
    message.append(":");
    message.append(prependZero(calendar.get(Calendar.MINUTE)));
    message.append(":");
    message.append(prependZero(calendar.get(Calendar.SECOND)));
    message.append(":");
    // Milliseconds use three digits: 7 becomes "007", 42 becomes "042", 123 stays "123".
    message.append(prependZeroZero(calendar.get(Calendar.MILLISECOND)));
    message.append(" ");
    message.append(displayName);
    message.append(": ");
    message.append(inputMessage);

    // The priority argument does not appear in the output.
    return message.toString();
  }

  /**
   * Pads 0-9 to two digits; values of 10 or more are unchanged.
   */
  private String prependZero(int number) {
    String tempString = String.valueOf(number);
    if (number < 10) {
      tempString = "0" + tempString;
    }
    return tempString;
  }

  /**
   * Pads to three digits; a negative number would also be prefixed.
   */
  private String prependZeroZero(int number) {
    String tempString = String.valueOf(number);
    if (number < 10) {
      tempString = "00" + tempString;
    } else if (number < 100) {
      tempString = "0" + tempString;
    }
    return tempString;
  }

}
