/*
 * Message sink with separate out, err and dbg channels, each taking one string.
 */
package ru.valrotro.common.transport;

public interface LogInterface {
  public abstract void out(String message);
  public abstract void err(String message);
  public abstract void dbg(String message);
}
