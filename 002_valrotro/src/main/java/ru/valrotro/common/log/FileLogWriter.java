package ru.valrotro.common.log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Files of the following patterns when passed as the arguments for file name are admitted. </br>
 * 1.The file name is given with no extension, e.g c:/temp/file</br>
 * 2.The file name is given with a period in the source directory, e.g c:/temp/product/x.test/myfile</br>
 * 3.The file name is given with a period at the beginning of the file name,e.g c:/temp/product/.myfile </br>
 * 4.The file name is given with a period in the middle of the file name,e.g. c:/temp/product/my.file </br>
 * <p>
 * The following logging related properties have an impact on object creation and method behavior in
 * this class: <br>
 * 1. MaxFileCount <br>
 * 2. MaxLineCount <br>
 * 3. BufferSize <br>
 * Buffering features are provided so that unnessary disk access can be messaged. This becomes
 * heavily important as we start logging out HUGE information. LogWriter can be setup to adopt to a
 * specific behavior depending upon BufferSize and FlushMode <br>
 * <p>
 * </p>
 * Important points: <br>
 * 1. BufferType switching will take effect only after the current buffer is written out <br>
 * 2. Increasing buffer size will take effect only after the current buffer is written out <br>
 * 3. Decreasing buffer size will take effect only after the current buffer is written out <br>
 * Warning! Buffering can result in incomplete data if logging process shuts down for anyreason.
 * </p>
 */
public class FileLogWriter extends AbstractLogWriter {

  /**
   * Written at the top of the first file opened by init.
   */
  private static final String LOG_STARTED_STR = "~~~~~~~~~~~~~~~~~~~~~~~~ Logging started ~~~~~~~~~~~~~~~~~~~~~~~~ ";
  /**
   * Written at the top of every file opened after a rollover.
   */
  private static final String LOG_CONTINUED_STR = "~~~~~~~~~~~~~~~~~~~~~~~~ Logging continued ~~~~~~~~~~~~~~~~~~~~~~~~ ";

  /*
   * Line separator used by this OS
   */
  private static String lineSeparator = null;

  /**
   * Resolved against localHome, not the working directory.
   */
  private String logDirectory = "logs";

  /**
   * Name of the file where logs have to be appended
   */
  private String logFileName;

  /**
   * Name of the file one is currently writing into
   */
  private String currentLogFileName;

  /**
   * Maximum numbers of log files allowed at any point of time. After crossing this any file should
   * be deleted or archived before creating the next file
   */
  private int maxFileCount = 10;

  /**
   * Maximum number of lines one file can have. After creating a file with these many lines, it
   * should be closed and a new file opened.
   */
  private int maxLineCount = 10000;

  /**
   * No of lines written into the current file being written to..
   */
  private int lineCountInCurrentFile;

  /**
   * No of lines currently in cache
   */
  private int cacheLineCount;

  /**
   * To distinguish the Manual buffering from Automatic buffering.
   */
  private static final int AUTO_FLUSH = 1;
  /**
   * Any FlushMode other than "Auto" selects this value.
   */
  private static final int MANUAL_FLUSH = 2;

  /**
   * Only read when bufferSize is greater than 0.
   */
  private int intBufferType = AUTO_FLUSH;

  /**
   * To store the archive status of the file. If true, the files being deleted are archived. If
   * false, files are deleted but not archived.
   */
  private boolean archiveStatus = false;

  /**
   * Resolved against localHome.
   */
  private String archiveDirectory = "logs/archive";

  /**
   * Max no of lines that can be buffered. For neatness and simplicity SYNCHRONIZED lines of
   * information are written out in the same order.
   */
  private int bufferSize;

  /**
   * Buffer that stores lines currently in buffer
   */
  private String[] cachedLines;

  /**
   * Created in setTheStartUpValues, so it is non-null only after init.
   */
  private FileUtil nfu;

  /**
   * Null before init and after close; out, err and flush then throw NullPointerException.
   */
  private LogPrintWriter fileWriter;

  /**
   * To take care of day change in the same file
   */
  private int date, month, year;

  /**
   * Getting local path to the logs and archive directories
   */
  private String localHome;

  /**
   * Names recorded by the last successful archiveFile call
   */
  private String sourceZipFileName;
  /**
   * Only written here; read by nothing shown.
   */
  private String curFileName;

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void init(LogWriterProperties props) throws LogException {
    // Sets the instance name before the file setup below.
    super.init(props);

    // Paths in this class are built as localHome + directory, so the trailing slash is needed.
    localHome = LogFactory.getInstance().getHomeDirectory() + "/";

    // Each property below overrides its field default only when present. Numbers go through
    // parseInt, so non-numeric text throws NumberFormatException out of init.
    String temp = null;

    // Retrieve all the custom properties
    if ((temp = props.getCustomProperty("FileName")) != null) {
      logFileName = temp;
    } else {
      // With no FileName, init generates a name like "random_abc.txt", so each run may write to a
      // different file.
      logFileName = getRandomFileName();
    }
    if ((temp = props.getCustomProperty("MaxLineCount")) != null) {
      // setMaxLineCount refuses values below 10, but this path does no check, so 0 or less rolls
      // over on every line.
      maxLineCount = Integer.parseInt(temp);
    }
    if ((temp = props.getCustomProperty("MaxFileCount")) != null) {
      maxFileCount = Integer.parseInt(temp);
    }
    if ((temp = props.getCustomProperty("BufferSize")) != null) {
      // No check for a negative size here; a negative BufferSize makes the array allocation below
      // throw.
      bufferSize = Integer.parseInt(temp);
    }
    if ((temp = props.getCustomProperty("LogDirectory")) != null) {
      logDirectory = temp;
    }
    if ((temp = props.getCustomProperty("ArchiveDirectory")) != null) {
      archiveDirectory = temp;
    }
    if ((temp = props.getCustomProperty("ArchiveStatus")) != null) {
      // Only "true", in any case, gives true; every other text gives false.
      archiveStatus = new Boolean(temp).booleanValue();
    }
    if ((temp = props.getCustomProperty("FlushMode")) != null) {
      // The match is exact and case-sensitive, so "auto" selects MANUAL_FLUSH.
      if (temp.equals("Auto")) {
        intBufferType = AUTO_FLUSH;
      } else {
        intBufferType = MANUAL_FLUSH;
      }
    }

    // creating the array to hold the cachedLines
    cachedLines = new String[bufferSize];

    // Static and shared across instances; filled once by the first init.
    if (lineSeparator == null) {
      lineSeparator = System.getProperty("line.separator");
      if (null == lineSeparator) {
        lineSeparator = "\n";
      }
    }

    // The base name that rotation and file patterns are derived from.
    currentLogFileName = logFileName;

    // The log directory and nfu must exist before createFileWriter uses them.
    setTheStartUpValues();

    createFileWriter();

    // Needs the open writer from createFileWriter.
    newFileHeader();

    // Records today so the first checkDay call does not repeat the day line the header just wrote.
    assignDay();
  }

  /**
   * This method generates a random number between zero to bound specified.
   */
  private static int getRandomNumber(int bound, Random random) {
    // Integer.MIN_VALUE negates to itself and stays negative, so the modulo can then return a
    // negative value.
    int number = random.nextInt();
    if (number < 0) {
      number = -number;
    }
    // With bound 26, number lands in 0..25 as long as it is not negative.
    number %= bound;
    return number;
  }

  /**
   * This method generates a random filename: "random_" followed by 3 lowercase letters and then
   * '.txt'.
   *
   * @return String
   */
  private static String getRandomFileName() {
    // Only three letters, 26^3 = 17576 names, so two writers may pick the same file.
    Random random = new Random();
    StringBuffer fileName = new StringBuffer("random_");
    for (int i = 0; i < 3; i++) {
      // 0..25 added to 'a' gives 'a'..'z'.
      fileName.append((char)((getRandomNumber(26, random) + 'a')));
    }
    fileName.append(".txt");
    return (fileName.toString());
  }

  private void setTheStartUpValues() {
    // creating the nfu
    File dir;
    dir = new File(localHome + logDirectory); // creating dir object
    // The return value is ignored; a failure only shows up later when the file is opened.
    dir.mkdirs(); // Making sure that the log directory exists

    // Every later file count and rotation call works within this directory.
    nfu = new FileUtil(dir);

  } // end of setTheStartUpValues

  /**
   * Order: trim old files, close the current writer, rotate, then open the new file.
   */
  private void createFileWriter() throws LogException {
    // to delete extra files from the directory, if any
    howManyToDelete();

    try {

      // for flushing and closing the file from previous opening
      if (fileWriter != null) { // first should be null
        // Closes before rotation, so the file being renamed is not still open.
        fileWriter.close();
      }

      nfu.sortAndRotateFiles(currentLogFileName); // sorting and rotating the files

      // Then the extension of the configured name is appended to the pattern nfu returns.
      String fileToOpen = nfu.getFilePattern(currentLogFileName);

      if (currentLogFileName.indexOf(".") > -1) {
        // Uses the last dot: "my.file" gives extension "file".
        int pos = currentLogFileName.lastIndexOf(".") + 1;
        String ext = currentLogFileName.substring(pos, currentLogFileName.length());
        // A new FileOutputStream without the append flag truncates an existing file with this
        // name.
        fileWriter = new LogPrintWriter(new FileOutputStream(localHome + logDirectory + "/" + fileToOpen + "." + ext),
            true);
      } else {
        fileWriter = new LogPrintWriter(new FileOutputStream(localHome + logDirectory + "/" + fileToOpen), true);
      }
    } catch (IOException e) {
      System.out.println("FileLogWriter: error opening " + currentLogFileName + ":" + e);
      throw new LogException("Exception while opening log file", e);
    }
  } // end of createFileWriter

  /**
   * Called once from init; checkDay keeps these fields current after that.
   */
  private void assignDay() {

    // calendar being initialized for the first time
    Calendar calendar = Calendar.getInstance();

    date = calendar.get(Calendar.DAY_OF_MONTH);
    // Calendar.MONTH counts from 0, so 1 is added; checkDay compares the same way.
    month = calendar.get(Calendar.MONTH) + 1;
    year = calendar.get(Calendar.YEAR);
  }

  private String getDayStartMessage() {
    String dayMessageMessage;
    String currentDateInString;

    // A 12-hour clock with an AM/PM marker, formatted in the default locale.
    SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm aaa");
    Date currentDate = new Date();

    currentDateInString = simpleDateFormatObj.format(currentDate);
    dayMessageMessage = "~~~~~~~~~~~~~ Messages on " + currentDateInString + " ~~~~~~~~~~~~~";

    return dayMessageMessage;

  }

  /**
   * Deletes (fileCount - maxFileCount + 1) files, leaving room for the one about to be opened.
   * Example: 10 files with a maximum of 10 deletes 1.
   */
  private void howManyToDelete() {

    int fileCount;

    fileCount = nfu.getFileCount(logFileName);
    // An error code of -1 or -2 is only reported. It is negative, so the loop below does not run.
    if (fileCount == -1 || fileCount == -2) {
      System.err.println(" Directory Not Present or Invalid Format ");
    }

    // Each pass asks nfu again for the current maximum file, so fileCount is trusted to stay
    // correct while files are removed.
    for (int i = 0; i <= (fileCount - maxFileCount); i++) {
      String nameOfFileToDelete;

      nameOfFileToDelete = nfu.getFileMax(logFileName);

      boolean isFileDeleted = deleteFile(nameOfFileToDelete);
      if (!isFileDeleted) {
        System.err.println("File with the name " + nameOfFileToDelete
            + " not deleted. Log file rotation may not work as expected");
      }
    }
  } // end of howManyToDelete

  /**
   * Returns true only when the file existed and was deleted.
   */
  private boolean deleteFile(String nameOfFileToDelete) {
    if (archiveStatus) {
      String newZipFileName = nfu.getFilePattern(nameOfFileToDelete);
      File dirArchive = new File(localHome + archiveDirectory);
      dirArchive.mkdirs(); // Making sure that the archive directory exists

      // The archive result is ignored; the file is deleted even when the copy failed.
      archiveFile(newZipFileName + ".zip", nameOfFileToDelete);
    }

    // The same path as createFileWriter builds, here in its File(parent, child) form.
    File dirLogs = new File(localHome, logDirectory); // the log directory
    File file = new File(dirLogs, nameOfFileToDelete);
    if (file.exists()) {
      return file.delete();
    }
    // A missing file counts as not deleted, so the caller prints a warning.
    return false;
  }

  /**
   * Despite its name, this copies the log text to a timestamped plain file in the archive
   * directory; zipFile is only recorded.
   */
  public synchronized boolean archiveFile(String zipFile, String toBeZipped) {
    if (archiveStatus) {

      // Both names must be non-null and non-empty. The empty branch only carries the check.
      if (zipFile != null && toBeZipped != null && zipFile.length() > 0 && toBeZipped.length() > 0) {
        
      } else {
        System.err.println("The Zip file name or the file name cannot be null or empty");
        return false;
      }

      try {
        // ******************* Temp file copy Starts Here *****************************
        // creating a directory to store the copy of the file during archiving
        File dir = new File(localHome + archiveDirectory);
        // Created here as well, since this method is public and may be called without deleteFile.
        dir.mkdirs();

        // copy code from a text file to a tmp file
        File inputFileName = new File(localHome + logDirectory, toBeZipped);
        BufferedReader bufRead = new BufferedReader(new FileReader(inputFileName));
        String line;

        // The timestamp goes down to milliseconds, so repeated archives of the same file get
        // different names. The hh format is 12-hour with no AM/PM, so times twelve hours apart can
        // collide.
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat("ddMMMyyyy_hh_mm_ss_SSS");
        Date currentDate = new Date();

        String dt = simpleDateFormatObj.format(currentDate);
        String tmpFileName = nfu.getFilePattern(toBeZipped);
        String tmpFile = null;

        // The extension is kept after the timestamp: "my.file" gives pattern + timestamp +
        // ".file".
        if (toBeZipped.indexOf(".") > -1) {
          int pos = toBeZipped.lastIndexOf(".") + 1;
          String ext = toBeZipped.substring(pos, toBeZipped.length());
          tmpFile = tmpFileName + dt + "." + ext;
        } else {
          tmpFile = tmpFileName + dt;
        }

        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(localHome + archiveDirectory
            + "/" + tmpFile))));
        // Copies line by line, so line endings are rewritten with the platform separator.
        while ((line = bufRead.readLine()) != null) {
          writer.println(line);
        }
        // The streams are closed only on success; an exception here leaves them open.
        bufRead.close();
        writer.flush();
        writer.close();
      } catch (Exception e) {
        System.err.println("Problem while copying file to temp file under Archive directory");
        e.printStackTrace();
        return false;
      }
      // Recorded only when the copy succeeded.
      sourceZipFileName = zipFile;
      curFileName = toBeZipped;
      return true;
    } else {
      // deleteFile only calls this when the status is true, so this branch is reached only by
      // outside callers.
      System.err.println("When the Archive status is false, the files cannot be archived");
      return false;
    }

  } // end of archieveFile

  /**
   * This method copies the entries of an existing zip file to the given zip output stream
   */
  private void copyExistingEntries(String existingZipName, ZipOutputStream zipOutputStreamObj) throws IOException {
    // Resolved against the working directory, not localHome.
    File file = new File(existingZipName); // name of the concerned zip file being extracted
    boolean flag = false; // for verifying if there exists a entry in the zip file
    if (file.exists()) { // the previous zip file exists

      // ******************************************** For count the no of entry in a zip file
      // **********************
      FileInputStream fileInObj1 = null;
      ZipInputStream zipStream = null;
      // The first pass only counts entries, so an empty archive is never opened as a ZipFile.
      fileInObj1 = new FileInputStream(existingZipName);
      zipStream = new ZipInputStream(fileInObj1);

      ZipEntry zipEntryObj = null;
      int flag1 = 0;

      // reading the entries of the zip file
      while ((zipEntryObj = zipStream.getNextEntry()) != null) {
        // Counted only to decide whether to copy; the count itself is used nowhere else.
        flag1++; // counting the total no of entries
      }
      zipStream.close();
      if (flag1 > 0) {
        flag = true;
      }
      // ******************************************** For entry count Ends Here
      // *********************************************

      if (flag) {
        // iterating over entries in the zip file and put the files again
        ZipFile zipFile = new ZipFile(new File(existingZipName));

        // Each entry is copied with its name only; time and other metadata are not carried over.
        for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
          ZipEntry Zipentry = (ZipEntry)entries.nextElement();

          // Copy bytes from the zip file's entry in to the new zip file
          InputStream in = zipFile.getInputStream(Zipentry);

          zipOutputStreamObj.putNextEntry(new ZipEntry(Zipentry.getName()));
          // Copies in chunks of 1024 bytes until read returns -1.
          byte[] buf = new byte[1024];
          boolean eof = false;
          for (;;) {
            int len = in.read(buf);
            if (len < 0) {
              break;
            }
            // eof is never read.
            eof = false;
            zipOutputStreamObj.write(buf, 0, len);
            // Flushes after every chunk.
            zipOutputStreamObj.flush();
          }
          in.close(); // closing all the streams associatad with the object
          zipOutputStreamObj.closeEntry();
        }
        // Closes only the source. The caller owns zipOutputStreamObj.
        zipFile.close();
      }

    } // previous file existed

  } // end of copyExistingEntries

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public synchronized void out(String msg) {
    // With bufferSize > 0 the message waits in memory; otherwise it is written and flushed right
    // away.
    if (bufferSize > 0) {
      startBuffering(msg, (Throwable)null);
    } else {
      // The day line goes before the message, so it marks the day the message belongs to.
      if (checkDay()) {
        logOne(getDayStartMessage());
      }
      logOne(msg);
      flushFileContents();
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public synchronized void err(String msg, Throwable t) {
    // Buffered messages take the stack trace into the same line buffer.
    if (bufferSize > 0) {
      startBuffering(msg, t);
    } else {
      if (checkDay()) {
        logOne(getDayStartMessage());
      }
      logOne(msg);
      if (null != t) {
        // The writer counts lines on its own, so its counter is reset before the trace and added
        // to the file total after.
        fileWriter.lineCount = 1;
        t.printStackTrace(fileWriter);
        lineCountInCurrentFile += fileWriter.lineCount;
      }
      // The trace can push the count past the maximum without going through logOne, so rollover is
      // checked again here.
      if (lineCountInCurrentFile >= maxLineCount) {
        lineCountInCurrentFile = 0;
        try {
          changeFile();
        } catch (LogException e) {
          e.printStackTrace();
        }
      }
      flushFileContents();
    }
  }

  /**
   * When buffering is requested, this method is used
   */
  private synchronized void startBuffering(String inputMessage, Throwable t) {

    // ///// Bufferring information ////////// //

    // Messages are going to be put into the Buffer one after another

    // Initializing with the message received
    cachedLines[cacheLineCount] = inputMessage;
    // There is no bounds check: this relies on checkBufferSize having reset the index after the
    // previous store.
    cacheLineCount++;
    // Called after every store so the index is reset before the next one could pass bufferSize.
    checkBufferSize();
    // Now if there is Throwable info associated
    // it has to be added to the buffer lines
    if (t != null) {
      // Converting the throwable to String and
      // moving to buffer line by line
      StringWriter sWriter = new StringWriter();
      // The trace is rendered to a string so it can be split into buffer lines.
      PrintWriter pWriter = new PrintWriter(sWriter);
      t.printStackTrace(pWriter);
      String stackTrace = sWriter.getBuffer().toString();
      // StringTokenizer treats each separator character as a delimiter and drops empty tokens, so
      // blank trace lines are lost.
      StringTokenizer strTok = new StringTokenizer(stackTrace, System.getProperty("line.separator"));
      while (strTok.hasMoreTokens()) {
        // Each trace line takes its own buffer slot and can trigger a flush partway through one
        // trace.
        String currentLine = strTok.nextToken();
        cachedLines[cacheLineCount] = currentLine;
        cacheLineCount++;
        checkBufferSize();
      }
    }
  }

  /**
   * This method checks to see if buffer size reached already or is yet to reach
   */
  private void checkBufferSize() {
    // In manual mode a full buffer is not written; the index wraps to 0 and new lines overwrite
    // the oldest, leaving the last bufferSize lines.
    if (intBufferType == MANUAL_FLUSH && cacheLineCount == bufferSize) {
      // forget previous things because whenever someone changes
      // the mode back AUTO flush happens and it would'nt convert
      // completely switching back and forth will corrupt the buffered data
      cacheLineCount = 0;
    } else {

      // In auto mode a full buffer is written to the file, then the index restarts.
      if (cacheLineCount == bufferSize) {
        // One cycle done
        // Now flushing the information

        try {
          // flush already sets cacheLineCount to 0 and replaces the array; the reset below repeats
          // this.
          flush();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Reste the array index
        cacheLineCount = 0;
      }
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public synchronized void flush() throws LogException {

    // Any failure, including a NullPointerException from a closed writer, is wrapped in
    // LogException.
    try {
      // With no buffer only the stream flush below runs.
      if (bufferSize > 0) {

        // Beauty of the rotating array is if it is full, information
        // though is present at different locations, it starts from
        // cacheLineCount to cacheLineCount-1
        // That is to say EXACT SAME ORDER/SEQUENCE of the information
        // coming in is maintained
        for (int i = cacheLineCount; i < cachedLines.length; i++) {
          if (checkDay()) {
            logOne(getDayStartMessage());
          }

          // Slots never filled are null and are skipped.
          if (null != cachedLines[i]) {
            logOne(cachedLines[i]);
          }
        }

        for (int k = 0; k <= cacheLineCount - 1; k++) {
          if (checkDay()) {
            logOne(getDayStartMessage());
          }

          if (null != cachedLines[k]) {
            logOne(cachedLines[k]);
          }
        }
        // The new array drops every buffered line, so each line is written only once.
        cacheLineCount = 0;
        cachedLines = new String[bufferSize];
      }
      flushFileContents();
    } catch (Exception e) {
      throw new LogException("Exception while flushing the contents of writer", e);
    }
  }

  /**
   * Interface method description. Please refer to the generic interface documentation
   */
  public void close() throws LogException {
    // Not synchronized, unlike out and flush. Buffered lines are flushed before closing.
    try {
      flush();
      fileWriter.close();
      // Later out, err or flush calls on this writer will fail.
      fileWriter = null;
    } catch (Exception e) {
      throw new LogException("Exception while closing the writer", e);
    }
  }

  /**
   * Sets the flush mode for the buffered messages. Either "Auto" or "Manual". If "Auto", when
   * the buffer size is reached, the contents in the buffer will be automatically written out to the
   * file and if it is set to "Manual", whenever the buffer size is reached, the contents are
   * cleared. Any value other than "Manual" selects "Auto".
   */
  public void setFlushMode(String mode) {
    // The reported new value starts as "Manual" and changes to "Auto" only in the else branch.
    String old = "Manual";
    String commit = "Manual";
    if (intBufferType == AUTO_FLUSH) {
      old = "Auto";
    }
    try {
      // Flushes under the old mode first, so lines buffered before the switch are not dropped or
      // wrapped by the new rule.
      flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Throws NullPointerException when mode is null. Only the exact "Manual" selects manual mode.
    if (mode.equals("Manual")) {
      intBufferType = MANUAL_FLUSH;
    } else {
      commit = "Auto";
      intBufferType = AUTO_FLUSH;
    }
    // Listeners are notified even when the mode stays the same.
    notifyAllListeners("FlushMode", old, commit);
  }

  /**
   * Returns the Flush mode for the buffered messages. Either "Auto" or "Manual".
   */
  public String getFlushMode() {
    if (intBufferType == AUTO_FLUSH) {
      return "Auto";
    } else {
      return "Manual";
    }
  }

  /**
   * Sets the buffer size. Take note of these before setting the Buffer Size: 1. Buffer Size
   * cannot be set to less than zero 2. If buffering is not to be used, buffer size can be set to
   * zero 3. Setting a BufferSize first flushes the current contents to the stream 4. Calling this
   * method is equivalent to a call to flush()
   *
   * @param bufferSize The bufferSize to set.
   */
  public void setBufferSize(int bufferSize) {
    // A negative size is refused with a message; 0 turns buffering off.
    if (bufferSize < 0) {
      System.err.println("Buffer Size cannot be less than 0. So the old value " + this.bufferSize + " is retained");
    } else {
      int old = this.bufferSize;
      try {
        // Flushes under the old size before the array is replaced, so buffered lines are kept.
        flush();
      } catch (Exception e) {
        e.printStackTrace();
      }
      this.bufferSize = bufferSize;
      // The new array is empty, and the count is 0 after flush, so the index stays in bounds.
      cachedLines = new String[this.bufferSize];
      notifyAllListeners("BufferSize", String.valueOf(old), String.valueOf(this.bufferSize));
    }
  }

  /**
   * This method returns the buffersize.
   *
   */
  public int getBufferSize() {
    return bufferSize;
  }

  private void logOne(String msg) {
    // Lines are ended with the platform separator that init stored.
    msg += lineSeparator;
    fileWriter.write(msg, 0, msg.length());
    // Counts one line per call, so a message with embedded newlines still counts as one.
    lineCountInCurrentFile++;
    // The rollover happens inside logOne, so the header lines written by changeFile go through
    // here too and add to the new file's count.
    if (lineCountInCurrentFile >= maxLineCount) {
      lineCountInCurrentFile = 0;
      try {
        // A failure to open the next file is only printed; fileWriter may then be a closed stream.
        changeFile();
      } catch (LogException e) {
        e.printStackTrace();
      }
    }
  }

  private void changeFile() throws LogException {
    // Opens the new file, then writes the continuation header into it.
    createFileWriter();
    changeFileHeader();
    flushFileContents();
  }

  private void newFileHeader() {
    // Both header lines count toward maxLineCount.
    logOne(LOG_STARTED_STR);
    logOne(getDayStartMessage());
    flushFileContents();
  }

  private void changeFileHeader() {
    logOne(LOG_CONTINUED_STR);
    logOne(getDayStartMessage());
    flushFileContents();
  }

  private void flushFileContents() {
    // Pushes written text to disk; logOne only writes.
    fileWriter.flush();
  }

  /**
   * Returns the file name.
   */
  public String getFileName() {
    return logFileName;
  }

  /**
   * Returns the log directory.
   */
  public String getLogDirectory() {
    return logDirectory;
  }

  /**
   * Returns the archive directory.
   */
  public String getArchiveDirectory() {
    return archiveDirectory;
  }

  /**
   * Sets the maximum number of lines in the log file. After the count is reached a new file is
   * created. The file that had the logs is rotated to avoid overwriting old log files.
   *
   * @param maxNumberOfLines The maxLineCount to set.
   */
  public void setMaxLineCount(int maxNumberOfLines) {
    // Values below 10 are refused, so the two header lines of a new file cannot fill it on their
    // own. The new limit applies from the next line written.
    if (maxNumberOfLines < 10) {
      System.err.println("Maximum Line count cannot be less than 10. So the old value " + this.maxLineCount
          + " is retained");
    } else {
      int old = this.maxLineCount;
      this.maxLineCount = maxNumberOfLines;
      notifyAllListeners("MaxLineCount", String.valueOf(old), String.valueOf(this.maxLineCount));
    }
  }

  /**
   * Gets the maximum number of lines in the log file that can exist at any point of time.
   *
   * @return Returns the maxLineCount.
   */
  public int getMaxLineCount() {
    return maxLineCount;
  }

  /**
   * Sets the maximum file count for the log files in the directory. The rotated log files are
   * deleted or archived depending upon the maxFileCount.
   *
   */
  public void setMaxFileCount(int count) {
    // At least 1 file. howManyToDelete then still deletes down to maxFileCount - 1 before opening.
    if (count < 1) {
      System.err.println("Maximum File count cannot be less than 1. So the old value " + this.maxFileCount
          + " is retained");
    } else {
      int old = this.maxFileCount;
      this.maxFileCount = count;
      notifyAllListeners("MaxFileCount", String.valueOf(old), String.valueOf(this.maxFileCount));
    }
  }

  /**
   * Returns the maximum file count for the log files in the directory.
   */
  public int getMaxFileCount() {
    return maxFileCount;
  }

  /**
   * Sets the archive status. If it is set to true, the old rotated log files are copied to the
   * archive directory before they are deleted.
   *
   */
  public void setArchiveStatus(boolean status) {
    // Takes effect on the next deletion. Files already gone are not archived.
    boolean oldValue = archiveStatus;
    archiveStatus = status;
    notifyAllListeners("ArchiveStatus", String.valueOf(oldValue), String.valueOf(archiveStatus));
  }

  /**
   * Returns the archive status.
   */
  public boolean getArchiveStatus() {
    return archiveStatus;
  }

  /**
   * Method to know if the date has been changed or not
   */
  private boolean checkDay() {
    boolean dayChanged = false;
    int now_date, now_month, now_year;

    Calendar calendar = Calendar.getInstance();

    now_year = calendar.get(Calendar.YEAR);
    // Fields are compared from year down to day, and only a move forward counts. A later year is a
    // change whatever the month and day.
    if (now_year > year) {
      dayChanged = true;
    } else {
      now_month = calendar.get(Calendar.MONTH) + 1;
      // This is reached only when the year is not later. An earlier clock never counts as a
      // change.
      if (now_month > month) {
        dayChanged = true;
      } else {

        now_date = calendar.get(Calendar.DAY_OF_MONTH);
        if (now_date > date) {
          dayChanged = true;
        }
      }
    }

    if (dayChanged) {
      // Updated only on a change, so the day line is written once per new day.
      date = calendar.get(Calendar.DAY_OF_MONTH);
      month = calendar.get(Calendar.MONTH) + 1;
      year = calendar.get(Calendar.YEAR);
    }

    return dayChanged;

  }

  /**
   * This method notifies all the listeners about a given property change.
   *
   */
  private void notifyAllListeners(String propertyName, Object oldValue, Object newValue) {

    // ////// Inform All the listeners about the change /////// //
    for (int i = 0; i < listeners.size(); i++) {
      // The same notification loop as AbstractLogger, sending this writer as the event source.
      PropertyChangeListener lis = ((PropertyChangeListener)listeners.elementAt(i));
      lis.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
    }

  }

} // end of the LogWriter class
