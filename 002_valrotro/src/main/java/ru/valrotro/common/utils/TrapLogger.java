package ru.valrotro.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.valrotro.common.log.AbstractLogger;
import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LogWriter;
import ru.valrotro.common.log.LoggerProperties;

/**
 * All four fields are static, so every TrapLogger instance shares one name, level, writer and time
 * stamp setting, and the last init() call wins for all of them.
 */
public class TrapLogger extends AbstractLogger {
    private static String instanceName = null;
    private static int logLevel = 3;
    private static LogWriter writer = null;
    private static boolean needTimeStamp = false;

    /**
     * Constructor.
     */
    public TrapLogger() {
    }

    /**
     * Implements the init() method which is called by the startup method.
     */
    public void init(LoggerProperties props, LogWriter wrt)
            throws LogException {
        instanceName = props.getInstanceName();
        logLevel = props.getLogLevel();
        writer = wrt;
        // The flag is true only when the property text is "true" in any letter case; an absent or
        // other value gives false.
        Boolean useTimeStamp = new Boolean(props
                .getCustomProperty("needTimeStamp"));

        if (useTimeStamp != null) {
            needTimeStamp = useTimeStamp.booleanValue();
        }
    }

    /**
     * Returns the logger instance name.
     */
    public String getLoggerInstanceName() {
        return instanceName;
    }

    /**
     * Implements the out() method from super class
     */
    public void out(String message, int loggingLevel) {
        // Lower numbers are more important: a message is written only when its level is at or
        // below the configured level, so level 0 always passes unless the configured level is
        // negative.
        if (loggingLevel <= logLevel) {
            writer.out(formatMessage(message, loggingLevel));
        }
    }

    /**
     * Implements the err() method from super class
     */
    public void err(String message, int loggingLevel) {
        this.err(message, null, loggingLevel);
    }

    /**
     * Implements the err() method from super class
     */
    public void err(String message, Throwable t, int loggingLevel) {
        if (loggingLevel <= logLevel) {
            writer.err(formatMessage(message, loggingLevel), t);
        }
    }

    /**
     * Sets the logging level.
     */
    public void setLoggingLevel(int loggingLevel) {
        // This changes the shared static level, so it affects every TrapLogger instance at once.
        logLevel = loggingLevel;
    }

    /**
     * Returns the logging level.
     */
    public int getLoggingLevel() {
        return logLevel;
    }

    /**
     * Formats a log message, prefixing it with the current date and time
     * when time stamps are enabled. This method can be overriden if necessary.
     *
     * @param message
     */
    public String formatMessage(String message, int loggingLevel) {
        StringBuffer sb = new StringBuffer();
        if (needTimeStamp) {
            // A new formatter is built per call; SimpleDateFormat is not thread-safe, so sharing
            // one across logging threads would need locking. The pattern gives a 12-hour clock
            // with an AM/PM marker and no seconds.
            SimpleDateFormat sd = new SimpleDateFormat(
                    "EEE, MMM d, yyyy hh:mm aaa");
            sb.append(sd.format(new Date()));
            sb.append(": ");
        }
        sb.append(message);

        return sb.toString();
    }
}
