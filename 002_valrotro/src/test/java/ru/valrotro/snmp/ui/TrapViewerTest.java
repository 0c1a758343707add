/*
 * Starts a TrapViewer on a free UDP port with the printer MIB, a one-rule parser file and logging
 * on, and sends one v2c trap with snmptrap. It then waits for the TrapBrowser table to show a
 * single row with the rule's severity, its text and the var-bind, and for logs/TrapLog.txt to
 * contain the value. TrapLog files in ./logs are deleted before and after, so an earlier log
 * cannot satisfy the check.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The trap viewer listens on a free port; a Printer-MIB printerV2Alert sent there with
 * Debian's snmptrap is parsed by the rule of a parser file, listed by its TrapBrowser and logged.
 */
class TrapViewerTest {

    /**
     * Depth-first search for the first component of a type, also matched by label when text is
     * given; the cast means text only works for AbstractButton types.
     */
    static Component find(Container c, Class type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * listFiles gives null when ./logs does not exist, hence the null check in the loop.
     */
    static void deleteLogs() {
        File[] logs = new File("logs").listFiles((d, name) -> name.startsWith("TrapLog"));
        for (int i = 0; logs != null && i < logs.length; i++)
            logs[i].delete();
    }

    @Test
    void listsParsesAndLogsATrap(@TempDir Path dir) throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // viewer can bind that port itself.
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        deleteLogs();
        TrapViewer viewer = new TrapViewer();
        viewer.setPort(port);
        viewer.setMibModules(MibBrowserTest.printerMib(dir));
        Path parsers = dir.resolve("printer.parser");
        // Rule jam matches v2 traps with trap OID .1.3.6.1.2.1.43.0.1 and gives severity 2, which
        // the row shows as Critical. The file holds "\:", which the row shows as a plain colon.
        Files.writeString(parsers, "{\nname=jam\nversion=v2\nSnmpTrapOID=.1.3.6.1.2.1.43.0.1\nseverity=2\n"
                + "textDefn=Printer alert\\: $*\n}\n");
        viewer.setFileName(parsers.toString());
        ((AbstractButton) find(viewer, AbstractButton.class, "Enable Logging")).setSelected(true);
        // Start and Stop are sent as action events straight to the viewer.
        viewer.actionPerformed(new ActionEvent(viewer, 0, "Start"));
        try {
            Process p = new ProcessBuilder("snmptrap", "-v", "2c", "-c", "public", "127.0.0.1:" + port, "",
                    ".1.3.6.1.2.1.43.0.1", ".1.3.6.1.2.1.43.18.1.1.8.1.1", "s", "Paper jam in tray 2").inheritIO().start();
            assertEquals(0, p.waitFor());
            TrapBrowser browser = (TrapBrowser) find(viewer, TrapBrowser.class, null);
            for (int i = 0; i < 100 && browser.table.getRowCount() == 0; i++)
                Thread.sleep(100);
            assertEquals(1, browser.table.getRowCount());
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < browser.table.getColumnCount(); c++)
                row.append(browser.table.getValueAt(0, c)).append(" | ");
            assertTrue(row.toString().startsWith("Critical | v2c Trap | 127.0.0.1"), row.toString());
            assertTrue(row.toString().contains("Printer alert: "), row.toString());
            assertTrue(row.toString().contains(".1.3.6.1.2.1.43.18.1.1.8.1.1: Paper jam in tray 2"), row.toString());
            File log = new File("logs/TrapLog.txt");
            // The file is polled separately for up to 5 seconds, since it need not hold the text
            // yet when the row appears.
            for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains("Paper jam")); i++)
                Thread.sleep(100);
            assertTrue(Files.readString(log.toPath()).contains("Paper jam in tray 2"));
        } finally {
            // Stop is sent even when a check fails, and the log files are then deleted.
            viewer.actionPerformed(new ActionEvent(viewer, 0, "Stop"));
            deleteLogs();
        }
    }
}
