package ru.valrotro.common.log;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The class <code>LogPrintWriter</code> is a <code>PrintWriter</code> over a file stream
 * that counts the printed character-array lines.
 *
 */

public class LogPrintWriter extends PrintWriter {

  /**
   * Only println(char[]) changes this count. println(String) and the other overloads of
   * PrintWriter leave it as it is.
   */
  int lineCount;

  public LogPrintWriter(FileOutputStream fos, boolean b) {
    super(fos, b);
  }

  /**
   * Prints a character array plus a line terminator by overriding
   * the <code>PrintWriter</code> <code>println( char[])
   * </code> API.
   * The line terminator string is defined by the system property
   * <code>line.separator</code>, and is not necessarily a single newline character ('\n').
   *
   */
  public void println(char[] charArray) {
    lineCount++;
    super.println(charArray);
  }
}
