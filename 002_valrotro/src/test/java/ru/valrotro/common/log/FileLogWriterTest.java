/*
 * Checks FileLogWriter through LogManager and LogFactory, writing into the working directory's
 * logs folder and a folder under target. Each test removes its files afterwards, so repeated runs
 * start with no files named after NAME.
 */
package ru.valrotro.common.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.valrotro.common.utils.LogManager;

class FileLogWriterTest {

    static final String NAME = "FileLogWriterTest";

    @AfterEach
    void deleteLogs() {
        for (File dir : new File[] {new File("logs"), new File("logs/archive"), new File("target/" + NAME)}) {
            // Only files whose names start with NAME are removed, leaving other logs alone;
            // listFiles gives null for a missing directory.
            File[] files = dir.listFiles((d, n) -> n.startsWith(NAME));
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        // File.delete removes a directory only when it is empty, so these calls leave logs in
        // place when other files remain.
        new File("logs/archive").delete();
        new File("logs").delete();
    }

    static List<String> lines(File f) throws IOException {
        return Files.readAllLines(f.toPath());
    }

    @Test
    void loggerOfLogManagerWritesRotatesArchivesAndKeepsMaxFileCount() throws Exception {
        int id = LogManager.addLogClient(new LoggerProperties("testLogger", NAME));
        FileLogWriter writer = (FileLogWriter) LogManager.getLogWriter(NAME);
        // With 10 lines per file, 36 messages need at least four files, more than the limit of 3,
        // so older content must move to the archive.
        writer.setMaxLineCount(10);
        writer.setMaxFileCount(3);
        writer.setArchiveStatus(true);
        Logger logger = LogManager.getLogger("testLogger");
        for (int i = 0; i < 36; i++) {
            logger.out("message " + i, 0);
        }
        LogManager.removeLogClient(id);

        List<String> current = lines(new File("logs/" + NAME + ".txt"));
        assertTrue(current.get(current.size() - 1).endsWith("testLogger: message 35"));
        // the file before the current one holds the messages just before it
        List<String> previous = lines(new File("logs/" + NAME + "1.txt"));
        assertEquals(10, previous.size());
        String last = previous.get(previous.size() - 1);
        // The message number is read from the file rather than fixed, so the check does not depend
        // on how many other lines a file holds.
        int n = Integer.parseInt(last.substring(last.lastIndexOf(' ') + 1));
        assertTrue(current.stream().anyMatch(l -> l.endsWith("message " + (n + 1))));
        // Three entries named after NAME, the current file among them, remain in logs, matching
        // setMaxFileCount(3).
        assertEquals(3, new File("logs").list((d, f) -> f.startsWith(NAME)).length);
        File[] archived = new File("logs/archive").listFiles((d, f) -> f.startsWith(NAME) && f.endsWith(".txt"));
        List<String> archive = new ArrayList<>();
        for (File f : archived) {
            archive.addAll(lines(f));
        }
        // Message 0, the first one written, is expected in the archive after the oldest file has
        // been moved there.
        assertTrue(archive.stream().anyMatch(l -> l.endsWith(": message 0")));
    }

    @Test
    void writerOfUnknownClassFallsBackToFileLogWriter() throws Exception {
        LogWriterProperties props = new LogWriterProperties(NAME);
        props.setClassName("no.such.LogWriter");
        props.addCustomProperty("FileName", NAME + ".log");
        props.addCustomProperty("LogDirectory", "target/" + NAME);
        LogFactory factory = LogFactory.getInstance();
        LogWriter writer = factory.createLogWriter(props, false);
        try {
            assertTrue(writer instanceof FileLogWriter);
            writer.out("hello");
        } finally {
            // Removing the writer in finally keeps it from staying registered when an assertion
            // fails; the file is read only after that.
            factory.removeLogWriter(NAME, false);
        }
        assertTrue(lines(new File("target/" + NAME + "/" + NAME + ".log")).contains("hello"));
    }
}
