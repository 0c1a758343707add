/*
 * Persists additions and removals of log writer and logger entries, identified by instance name,
 * in a configuration.
 */
package ru.valrotro.common.log;

public interface LogConfigWriter {

  void addLogWriter(LogWriterProperties props) throws LogException;

  void removeLogWriter(String logWriterInstanceName) throws LogException;

  void addLogger(LoggerProperties props) throws LogException;

  void removeLogger(String loggerInstanceName) throws LogException;

}
