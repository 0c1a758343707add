/*
 * Tests the Log class and MyPrintStream, with every file written under a JUnit temporary
 * directory. Log is checked writing its debug, error and info messages to three separate files. It
 * is also checked, in decode mode, turning a logged hex dump into a readable packet. MyPrintStream
 * is checked filling a Swing text area even when its log file path can't be opened.
 */
package ru.valrotro.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

    // a v2c GET of sysDescr.0 with community "public", as a hex dump
    static final String GET_DUMP = "Sent packet:\n"
            + "30 26 02 01 01 04 06 70 75 62 6c 69 63 a0 19 02 01 01 02 01 00 02 01 00\n"
            + "30 0e 30 0c 06 08 2b 06 01 02 01 01 01 00 05 00\n";

    @TempDir
    File dir;

    String read(String name) throws Exception {
        // Log adds ".log" to the base names given to its setters, so the reader adds it too.
        return new String(Files.readAllBytes(new File(dir, name + ".log").toPath()));
    }

    @Test
    void writesDebugErrorAndInfoFiles() throws Exception {
        Log log = new Log();
        log.setDebugFileName(new File(dir, "debug").getPath());
        log.setErrorFileName(new File(dir, "error").getPath());
        log.setInfoFileName(new File(dir, "info").getPath());
        log.setDebugMsgOnly(true);
        log.dbg("a debug line\n");
        log.err("an error line\n");
        log.out("an info line\n");
        // Each file holds exactly its one message, with no prefix or timestamp added.
        assertEquals("a debug line\n", read("debug"));
        assertEquals("an error line\n", read("error"));
        assertEquals("an info line\n", read("info"));
    }

    @Test
    void decodeModeWritesTheDecodedPacket() throws Exception {
        Log log = new Log();
        log.setDebugAndDecodeFileName(new File(dir, "debugdecode").getPath());
        log.setDebugAndDecodeMsg(true);
        log.dbg(GET_DUMP);
        // The dump's header line stays first; the decoded fields follow it.
        String text = read("debugdecode");
        assertTrue(text.startsWith("Sent packet:\n"), text);
        assertTrue(text.contains("Community: public"), text);
        assertTrue(text.contains("Command: GET\n"), text);
        assertTrue(text.contains(".1.3.6.1.2.1.1.1.0"), text);
    }

    @Test
    void printStreamWhoseLogFileCannotBeOpenedStillFillsTheTextArea() throws Exception {
        JTextArea area = new JTextArea();
        // The relative directory does not exist, so this log file can't be opened; the underlying
        // stream is a real file in the temp directory.
        MyPrintStream out = new MyPrintStream(new FileOutputStream(new File(dir, "out")), "no-such-dir/a.log", area, true);
        out.print((Object) "one");
        out.println("two");
        // The static form with the same unopenable path must return without throwing; it has no
        // text area and adds nothing to this one.
        MyPrintStream.println("three", "no-such-dir/a.log", true);
        // Each call puts its value on its own line in the area, so print("one") followed by
        // println("two") gives "one\ntwo\n".
        assertEquals("one\ntwo\n", area.getText());
    }
}
