/*
 * Supplies the log writer and logger entries read from a configuration.
 */
package ru.valrotro.common.log;

public interface LogConfigReader {

  LogWriterProperties[] getLogWriterProperties();

  LoggerProperties[] getLoggerProperties();

}
