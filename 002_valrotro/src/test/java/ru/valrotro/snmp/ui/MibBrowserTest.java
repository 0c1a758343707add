package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * U1: the MIB browser loads Printer-MIB, finds a node, and runs Get, GetNext and Set against the
 * printer stand-in (snmpd on 127.0.0.1:16100); its decoder reads a packet dump; the settings
 * frame applies and saves a version.
 */
class MibBrowserTest {

    /** A copy of the MIB modules, so that compiled files the loads write stay out of mibs/. */
    static String printerMib(Path dir) throws IOException {
        try (DirectoryStream<Path> mibs = Files.newDirectoryStream(Paths.get("mibs"), "*.txt")) {
            for (Path mib : mibs)
                Files.copy(mib, dir.resolve(mib.getFileName()));
        }
        return dir.resolve("Printer-MIB.txt").toString();
    }

    /** Waits for text in the result area, then until the browser takes requests again. */
    static String waitFor(MibBrowser browser, String text) throws InterruptedException {
        MbDisplayPanel display = browser.getMbDisplayPanel();
        for (int i = 0; i < 100 && !display.statusDisplay.getText().contains(text); i++)
            Thread.sleep(100);
        for (int i = 0; i < 100 && browser.snmptasks.polling; i++)
            Thread.sleep(100);
        return display.statusDisplay.getText();
    }

    @Test
    void browsesThePrinter(@TempDir Path conf) throws Exception {
        MibBrowser.setConfDir(conf.toString() + File.separator);
        MibBrowser browser = new MibBrowser();
        MibBrowserUI ui = browser.browserUi;
        MbDisplayPanel display = browser.getMbDisplayPanel();
        browser.loadMib(printerMib(conf));
        assertTrue(browser.getMibModules().contains("Printer-MIB"), browser.getMibModules());
        assertTrue(browser.findNext("prtMarkerSuppliesLevel", false, false, false));
        browser.setTargetHost("127.0.0.1");
        browser.setTargetPort(16100);

        browser.setObjectID("prtGeneralSerialNumber.1");
        ui.actionPerformed(new ActionEvent(ui, 0, "Get"));
        assertTrue(waitFor(browser, "PRN0001TEST").contains("PRN0001TEST"), display.statusDisplay.getText());

        display.statusDisplay.setText("");
        browser.setObjectID("prtMarkerSuppliesMaxCapacity");
        ui.actionPerformed(new ActionEvent(ui, 0, "GetNext"));
        assertTrue(waitFor(browser, "10000").contains("10000"), display.statusDisplay.getText());

        display.statusDisplay.setText("");
        browser.setWriteCommunity("private");
        browser.setObjectID("prtMarkerSuppliesLevel.1.1");
        browser.setSetValue("7500");
        ui.actionPerformed(new ActionEvent(ui, 0, "Set"));
        assertTrue(waitFor(browser, "7500").contains("7500"), display.statusDisplay.getText());

        ui.actionPerformed(new ActionEvent(ui, 0, "Debug"));
        ui.hexArea.setText("30 26 02 01 01 04 06 70 75 62 6c 69 63 a0 19 02 01 01 02 01 00 02 01 00\n"
                + "30 0e 30 0c 06 08 2b 06 01 02 01 01 05 00 05 00");
        ui.actionPerformed(new ActionEvent(ui, 0, "Decode"));
        assertTrue(ui.decodeText.getText().contains("public"), ui.decodeText.getText());
        assertTrue(ui.decodeText.getText().contains("1.3.6.1.2.1.1.5.0"), ui.decodeText.getText());

        ui.actionPerformed(new ActionEvent(ui, 0, "Settings"));
        MbSettingsFrame frame = browser.browserModel.getSettingsFrame();
        assertTrue(frame.isVisible());
        frame.generalPanel.v2Radio.setSelected(true);
        frame.actionPerformed(new ActionEvent(frame, 0, "OK"));
        assertFalse(frame.isVisible());
        assertEquals(1, browser.getSnmpVersion());
        assertTrue(new File(conf.toFile(), "MibSettings.config").exists());
    }
}
