package ru.valrotro.common.log;

import java.io.File;
import java.util.Arrays;

/**
 * Keeps the rotated files of one log in a directory for FileLogWriter. The current file keeps the
 * given name, e.g. "app.txt"; older files carry a number before the extension, "app1.txt" being
 * the newest and the highest number the oldest.
 */
public class FileUtil {

  /**
   * Directory the log files are kept in.
   */
  private File dir;

  /**
   * The directory is not checked here; getFileCount reports a missing one as -1.
   */
  public FileUtil(File dir) {
    this.dir = dir;
  }

  /**
   * Returns the name without its extension: "my.file" gives "my", "file" stays "file".
   */
  public String getFilePattern(String fileName) {
    // Only the last dot splits: "app.log.txt" gives "app.log".
    int pos = fileName.lastIndexOf(".");
    return (pos > -1) ? fileName.substring(0, pos) : fileName;
  }

  /**
   * Returns the extension with its dot, or "" when the name has none.
   */
  private String getExtension(String fileName) {
    int pos = fileName.lastIndexOf(".");
    return (pos > -1) ? fileName.substring(pos) : "";
  }

  /**
   * Returns the number a rotated file of fileName carries, 0 for fileName itself, or -1 when
   * name is not a file of this log.
   */
  private int getIndex(String name, String fileName) {
    if (name.equals(fileName)) {
      return 0;
    }
    String pattern = getFilePattern(fileName);
    String ext = getExtension(fileName);
    // For "app.txt": "apple.txt" fails on its number, and "app.txt.bak" fails the extension check.
    // The length check requires at least one character between the name and the extension.
    if (!name.startsWith(pattern) || !name.endsWith(ext) || name.length() <= pattern.length() + ext.length()) {
      return -1;
    }
    String num = name.substring(pattern.length(), name.length() - ext.length());
    // Digits only, so "app+5.txt" or "app-5.txt" are not taken, though parseInt would accept them.
    for (int i = 0; i < num.length(); i++) {
      if (!Character.isDigit(num.charAt(i))) {
        return -1;
      }
    }
    try {
      int index = Integer.parseInt(num);
      // "app0.txt" and "app00.txt" give -1, so index 0 stays the current file alone.
      return (index > 0) ? index : -1;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Returns the numbers of the rotated files of fileName, in ascending order.
   */
  private int[] getIndexes(String fileName) {
    // Expects dir to be a directory; File.list returns null otherwise.
    String[] names = dir.list();
    int[] found = new int[names.length];
    int count = 0;
    for (int i = 0; i < names.length; i++) {
      int index = getIndex(names[i], fileName);
      if (index > 0) {
        found[count++] = index;
      }
    }
    int[] indexes = new int[count];
    System.arraycopy(found, 0, indexes, 0, count);
    // Ascending, so getFileMax takes the last one and rotation walks from the highest down.
    Arrays.sort(indexes);
    return indexes;
  }

  private String getFileName(String fileName, int index) {
    // ("app.txt", 3) gives "app3.txt".
    return (index == 0) ? fileName : getFilePattern(fileName) + index + getExtension(fileName);
  }

  /**
   * Returns the number of files of this log in the directory, the current one included; -1 when
   * the directory is not present, -2 when the file name is null or empty.
   */
  public int getFileCount(String fileName) {
    if (!dir.isDirectory()) {
      return -1;
    }
    if (fileName == null || fileName.length() == 0) {
      return -2;
    }
    int count = getIndexes(fileName).length;
    if (new File(dir, fileName).exists()) {
      count++;
    }
    return count;
  }

  /**
   * Returns the name of the oldest file of this log: the rotated file with the highest number, or
   * the current file when there is none.
   */
  public String getFileMax(String fileName) {
    int[] indexes = getIndexes(fileName);
    return getFileName(fileName, (indexes.length > 0) ? indexes[indexes.length - 1] : 0);
  }

  /**
   * Moves every file of this log one number up, oldest first, so the current file becomes number
   * 1 and its name is free for the next file.
   */
  public void sortAndRotateFiles(String fileName) {
    int[] indexes = getIndexes(fileName);
    // Highest first, so each target name is already free. With app1 and app2: app2 becomes app3,
    // then app1 becomes app2, then app.txt becomes app1.
    for (int i = indexes.length - 1; i >= 0; i--) {
      rename(getFileName(fileName, indexes[i]), getFileName(fileName, indexes[i] + 1));
    }
    if (new File(dir, fileName).exists()) {
      rename(fileName, getFileName(fileName, 1));
    }
  }

  private void rename(String from, String to) {
    // A failed rename is only reported; the remaining renames still run.
    if (!new File(dir, from).renameTo(new File(dir, to))) {
      System.err.println("Log file " + from + " could not be renamed to " + to);
    }
  }
}
