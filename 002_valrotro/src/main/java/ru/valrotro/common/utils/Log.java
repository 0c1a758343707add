/*
 * Routes debug, error and info messages to size-rotated log files, and can first turn hex byte
 * dumps inside debug messages into decoded SNMP text. dbg picks one mode in this order:
 * debug-and-decode, then decode-only, then debug-only, else standard output; err and out always go
 * to their own files. Each target builds its file name from a base name and a rotation counter,
 * moves to the next number once the current file has reached fileSize, and appends through
 * writeToFile. The setters change names and flags that every later call reads.
 */
package ru.valrotro.common.utils;

import java.io.File;
import java.io.FileWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class writes log messages out to files.
 */
public class Log implements LogInterface
{

    /**
     * Replaced with a new SnmpDecoder for every byte run decoded in decodeString.
     */
    SnmpDecoder decoder = null;
    boolean decodeOnly = false;
    boolean debugAndDecode = false;
    boolean debugOnly = false;
    String decodeFile = "decode";
    String debugAndDecodeFile = "debugdecode";
    String debugFile = "debug";
    String errorFile = "error";
    String infoFile = "info";
    /**
     * Rotation threshold in bytes; 0 turns rotation off, so each target keeps writing to a single
     * file.
     */
    private int fileSize = 0;
    /**
     * The counters are static and shared by all Log instances, though base names are per instance;
     * counter n selects base + n + .log, and 0 selects base.log.
     */
    private static int debugAndDecodeCount = 0;
    private static int debugCount = 0;
    private static int decodeCount = 0;
    private static int errorCount = 0;
    private static int infoCount = 0;

    /**
     * Implementation of the <em>dbg</em> method of LogInterface.
     * This method can be used for file logging of debug messages
     */

    public void dbg(String msg)
    {
        String fileName = null;
        if (debugAndDecode)
        {
            String dbgmsg = decodeString(msg);
            if (dbgmsg.length() == 0)
                return;
            if (debugAndDecodeCount == 0)
                fileName = debugAndDecodeFile + ".log";
            else
                fileName = debugAndDecodeFile + debugAndDecodeCount + ".log";

            // Only the current file is measured: with fileSize 1000 and debugdecode.log at 1200
            // bytes, the counter becomes 1 and this message goes to debugdecode1.log, which is
            // measured on the next call.
            if (fileSize != 0)
            {
                File fl = new File(fileName);
                if (fl.length() >= fileSize)
                    fileName = debugAndDecodeFile + ++debugAndDecodeCount + ".log";
            }
            writeToFile(dbgmsg, fileName);
        }
        else if (decodeOnly)
        {
            // If decodeOnly is set, decodeString returns only its ':' lines with a separator; the
            // same holds in the branch above when both flags are set.
            String s = decodeString(msg);
            if (s.length() == 0)
                return;
            if (decodeCount == 0)
                fileName = decodeFile + ".log";
            else
                fileName = decodeFile + decodeCount + ".log";

            if (fileSize != 0)
            {
                File fl = new File(fileName);
                if (fl.length() >= fileSize)
                    fileName = decodeFile + ++decodeCount + ".log";
            }
            writeToFile(s, fileName);
        }
        else if (debugOnly)
        {
            // Only an empty message is skipped; null is passed on.
            if ((msg != null) && (msg.length() == 0))
                return;

            if (debugCount == 0)
                fileName = debugFile + ".log";
            else
                fileName = debugFile + debugCount + ".log";

            if (fileSize != 0)
            {
                File fl = new File(fileName);
                if (fl.length() >= fileSize)
                    fileName = debugFile + ++debugCount + ".log";
            }
            writeToFile(msg, fileName);
        }
        else
            System.out.println(msg);
    }

    /**
     * Scans a message for lines of space-separated hex bytes and feeds each run to SnmpDecoder.
     * Lines with ':' after the first character are copied into the dump, and a run is decoded when
     * a line hits a non-hex token or the last line is reached. Null input returns an empty string.
     */
    private String decodeString(String s)
    {
        String dmp = "";
        String retStr = "";

        if (s != null)
        {
            StringTokenizer lines = new StringTokenizer(s, "\n");
            Vector bytes = new Vector();
            boolean notbytes = false;

            while (lines.hasMoreElements())
            {
                String line = lines.nextToken();

                if (line.indexOf(":") > 0)
                {
                    dmp += line + "\n";
                }
                StringTokenizer tokens = new StringTokenizer(line, " ");

                while (tokens.hasMoreElements())
                {
                    try
                    {
                        byte b = (byte) (
                                Integer.parseInt(tokens.nextToken(), 16) & 0xFF);
                        bytes.addElement(new Byte(b));
                        notbytes = false;
                    }
                    catch (NumberFormatException nfe)
                    {
                        // The rest of this line is skipped; bytes gathered so far are decoded
                        // below.
                        notbytes = true;
                        break;
                    }
                }

                // Equivalent to notbytes or this being the last line, so bytes from consecutive
                // all-hex lines accumulate until then.
                if ((notbytes) || ((!notbytes) && (!lines.hasMoreElements())))
                {
                    if (bytes.size() > 0)
                    {
                        byte[] array = new byte[bytes.size()];
                        for (int i = 0; i < bytes.size(); ++i)
                            array[i] = ((Byte) bytes.elementAt(i)).byteValue();

                        notbytes = false;
                        bytes.removeAllElements();
                        decoder = new SnmpDecoder();
                        if (decoder.decode(array))
                        {
                            dmp += decoder.getResultString();

                            if (decodeOnly)
                            {
                                // Rescans the whole dump gathered so far, keeping lines with ':'
                                // after the first character and closing each batch with a dashed
                                // line.
                                StringTokenizer lineTok = new StringTokenizer(dmp, "\n");

                                while (lineTok.hasMoreElements())
                                {
                                    String l = lineTok.nextToken();
                                    if (l.indexOf(":") > 0)
                                    {
                                        retStr += l + "\n";
                                    }
                                }
                                retStr += "-----------------------------\n";
                            }
                        }
                        else
                        {
                            // On failure the error text goes into the dump and retStr is not
                            // extended.
                            dmp += decoder.getErrorString();
                        }
                    }
                }

            }
        }

        return decodeOnly ? retStr : dmp;
    }

    /**
     * Implementation of the <em>err</em> method of LogInterface.
     * This method can be used for file logging of error messages
     */

    public void err(String s)
    {
        // Skips empty messages only; rotation follows dbg, using errorCount and errorFile.
        if ((s != null) && (s.length() == 0))
            return;
        String fileName = null;
        if (errorCount == 0)
            fileName = errorFile + ".log";
        else
            fileName = errorFile + errorCount + ".log";

        if (fileSize != 0)
        {
            File fl = new File(fileName);
            if (fl.length() >= fileSize)
                fileName = errorFile + ++errorCount + ".log";
        }
        writeToFile(s, fileName);
    }

    /**
     * Implementation of the <em>out</em> method of LogInterface.
     * This method can be used for file logging of info messages
     */

    public void out(String s)
    {
        // Same skip and rotation rules as err, with infoCount and infoFile.
        if ((s != null) && (s.length() == 0))
            return;
        String fileName = null;
        if (infoCount == 0)
            fileName = infoFile + ".log";
        else
            fileName = infoFile + infoCount + ".log";

        if (fileSize != 0)
        {
            File fl = new File(fileName);
            if (fl.length() >= fileSize)
                fileName = infoFile + ++infoCount + ".log";
        }

        writeToFile(s, fileName);
    }

    /**
     * To set the debug and decode file name
     */
    public void setDebugAndDecodeFileName(String fl)
    {
        debugAndDecodeFile = fl;
    }

    /**
     * To set the debug and decode messages
     */
    public void setDebugAndDecodeMsg(boolean value)
    {
        debugAndDecode = value;
    }

    /**
     * To set the debug file name
     */
    public void setDebugFileName(String fl)
    {
        debugFile = fl;
    }

    /**
     * To set the debug messages flag
     */
    public void setDebugMsgOnly(boolean value)
    {
        debugOnly = value;
    }

    /**
     * To set the decode file name
     */
    public void setDecodeFileName(String fl)
    {
        decodeFile = fl;
    }

    /**
     * To set the decode messages flag
     */
    public void setDecodeMsgOnly(boolean value)
    {
        decodeOnly = value;
    }

    /**
     * To set the error file name
     */
    public void setErrorFileName(String fl)
    {
        errorFile = fl;
    }

    /**
     * To set the maximum file size
     */
    public void setFileSize(int size)
    {
        fileSize = size;
    }

    /**
     * To set the info file name
     */
    public void setInfoFileName(String fl)
    {
        infoFile = fl;
    }

    /**
     * Method to write the messages to the file
     */
    public void writeToFile(String msg, String fName)
    {
        try
        {
            // Opened in append mode and closed for each message, so nothing is buffered between
            // calls; no newline is added, so messages must carry their own.
            FileWriter fw = new FileWriter(fName, true);
            fw.write(msg);
            fw.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Exception :" + e);
        }
    }

}
