package ru.valrotro.common.utils;

import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LogWriter;
import ru.valrotro.common.log.LoggerImpl;
import ru.valrotro.common.log.LoggerProperties;

/**
 * The logger of the SNMP API. Besides the level it has a logging type, taken from the custom
 * property "LoggingType": "PERF" (LogManager.PERF) measures the time calls take, anything else
 * (LogManager.DEBUG) traces the calls.
 */
public class SnmpLoggerImpl extends LoggerImpl {

    /**
     * Stays DEBUG unless init finds PERF.
     */
    private int loggingType = LogManager.DEBUG;

    public void init(LoggerProperties loggerProperties, LogWriter logWriter) throws LogException {
        super.init(loggerProperties, logWriter);
        String type = loggerProperties.getCustomProperty("LoggingType");
        // Accepts "PERF" in any case, or the number of LogManager.PERF. A missing or other value
        // keeps DEBUG.
        if (type != null && (type.equalsIgnoreCase("PERF") || type.equals(String.valueOf(LogManager.PERF))))
            loggingType = LogManager.PERF;
    }

    public int getLoggingType() {
        return loggingType;
    }

    /**
     * Returns the name of a log level: CRITICAL, SERIOUS or DEFAULT.
     */
    public String getString(int level) {
        if (level == LogManager.CRITICAL)
            return "CRITICAL";
        else if (level == LogManager.SERIOUS)
            return "SERIOUS";
        // Every level other than CRITICAL and SERIOUS, including unknown ones, is named DEFAULT.
        return "DEFAULT";
    }
}
