/*
 * Drives MibBrowser the way a user would, by sending action commands to its UI and settings frame
 * and then reading back the text areas, tree models and config files. SNMP requests run in the
 * background, so waitFor polls the status text and then the snmptasks.polling flag before the next
 * request. Each browser test first points setConfDir at a fresh temporary directory, so the
 * configs the browser reads and writes stay there. The other tests check NodeSystemTreeModel
 * children of a table entry, ToolBar removal by position, and the level dialogs, which are modal
 * and are closed by a separate thread.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.valrotro.snmp.mibs.MibOperations;

/**
 * The MIB browser loads Printer-MIB, finds a node, and runs Get, GetNext and Set against the
 * printer stand-in (snmpd on 127.0.0.1:16100); its decoder reads a packet dump; the settings
 * frame applies and saves a version, and its level dialogs show the levels of the shipped
 * conf/DefaultLevel.config.
 */
class MibBrowserTest {

    /** A copy of the MIB modules, so that compiled files the loads write stay out of mibs/. */
    static String printerMib(Path dir) throws IOException {
        // The relative path is resolved against the working directory. Every *.txt module is
        // copied so that modules Printer-MIB imports resolve from the same directory; Files.copy
        // fails if a target already exists, so the directory must be fresh.
        try (DirectoryStream<Path> mibs = Files.newDirectoryStream(Paths.get("mibs"), "*.txt")) {
            for (Path mib : mibs)
                Files.copy(mib, dir.resolve(mib.getFileName()));
        }
        return dir.resolve("Printer-MIB.txt").toString();
    }

    /** Waits for text in the result area, then until the browser takes requests again. */
    static String waitFor(MibBrowser browser, String text) throws InterruptedException {
        MbDisplayPanel display = browser.getMbDisplayPanel();
        // The first loop waits up to 100 × 100 ms for the text and the second waits up to as long
        // again for polling to end. The text is returned even when nothing matched, so the
        // assertion message shows what did arrive.
        for (int i = 0; i < 100 && !display.statusDisplay.getText().contains(text); i++)
            Thread.sleep(100);
        for (int i = 0; i < 100 && browser.snmptasks.polling; i++)
            Thread.sleep(100);
        return display.statusDisplay.getText();
    }

    @Test
    void browsesThePrinter(@TempDir Path conf) throws Exception {
        // This call must come before the constructor; the trailing separator is needed because
        // file names such as MibSettings.config are appended directly.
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

        // Multi-Var with one stored varbind sends that one
        display.statusDisplay.setText("");
        // addVarBindList stores the current OID and the field is then emptied, so the serial
        // number can only come back through the stored varbind.
        display.multiVar.setSelected(true);
        browser.snmptasks.addVarBindList();
        browser.setObjectID("");
        ui.actionPerformed(new ActionEvent(ui, 0, "Get"));
        assertTrue(waitFor(browser, "PRN0001TEST").contains("PRN0001TEST"), display.statusDisplay.getText());
        display.multiVar.setSelected(false);

        display.statusDisplay.setText("");
        browser.setObjectID("prtMarkerSuppliesMaxCapacity");
        // A GetNext on the column without an instance returns its first instance, whose value is
        // expected to be 10000.
        ui.actionPerformed(new ActionEvent(ui, 0, "GetNext"));
        assertTrue(waitFor(browser, "10000").contains("10000"), display.statusDisplay.getText());

        display.statusDisplay.setText("");
        // The Set goes out with the write community, and the reply shows the new value 7500.
        browser.setWriteCommunity("private");
        browser.setObjectID("prtMarkerSuppliesLevel.1.1");
        browser.setSetValue("7500");
        ui.actionPerformed(new ActionEvent(ui, 0, "Set"));
        assertTrue(waitFor(browser, "7500").contains("7500"), display.statusDisplay.getText());

        // Debug gives the hex input and decode areas; the assertions only look for the community
        // string and one OID in the decoded text.
        ui.actionPerformed(new ActionEvent(ui, 0, "Debug"));
        ui.hexArea.setText("30 26 02 01 01 04 06 70 75 62 6c 69 63 a0 19 02 01 01 02 01 00 02 01 00\n"
                + "30 0e 30 0c 06 08 2b 06 01 02 01 01 05 00 05 00");
        ui.actionPerformed(new ActionEvent(ui, 0, "Decode"));
        assertTrue(ui.decodeText.getText().contains("public"), ui.decodeText.getText());
        assertTrue(ui.decodeText.getText().contains("1.3.6.1.2.1.1.5.0"), ui.decodeText.getText());

        ui.actionPerformed(new ActionEvent(ui, 0, "Settings"));
        MbSettingsFrame frame = browser.browserModel.getSettingsFrame();
        assertTrue(frame.isVisible());
        // With v2Radio selected, OK hides the frame, makes getSnmpVersion return 1 and writes
        // MibSettings.config into the conf directory.
        frame.generalPanel.v2Radio.setSelected(true);
        frame.actionPerformed(new ActionEvent(frame, 0, "OK"));
        assertFalse(frame.isVisible());
        assertEquals(1, browser.getSnmpVersion());
        assertTrue(new File(conf.toFile(), "MibSettings.config").exists());
    }

    /** Presses a level button of the settings frame; act gets the modal dialog it opens and closes it. */
    static void pressLevelButton(MbSettingsFrame frame, String command, Consumer<JDialog> act) throws Exception {
        // The dialog is modal, so actionPerformed blocks the test thread. This thread checks every
        // 50 ms for up to 10 s for a showing JDialog and runs act on the event thread. If act
        // never hides the dialog, actionPerformed stays blocked.
        Thread closer = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++, Thread.sleep(50))
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()) {
                            SwingUtilities.invokeAndWait(() -> act.accept((JDialog) w));
                            return;
                        }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        closer.start();
        frame.mibPanel.actionPerformed(new ActionEvent(frame, 0, command));
        closer.join(10000);
    }

    static String children(TreeModel tree, Object node) {
        // The children's toString values are joined with spaces and trimmed; a node with no
        // children gives "".
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < tree.getChildCount(node); i++)
            s.append(tree.getChild(node, i)).append(' ');
        return s.toString().trim();
    }

    @Test
    void aTableEntryListsItsIndexNodesWhateverWasCountedBefore(@TempDir Path dir) throws Exception {
        MibOperations ops = new MibOperations();
        ops.loadMibModules(printerMib(dir));
        Font font = new Font("Helvetica", Font.PLAIN, 12);
        // The same checks run with the view setting both off and on.
        for (boolean global : new boolean[] { false, true }) {
            NodeSystemTreeModel tree = new NodeSystemTreeModel(
                    new NodeData(font, Color.red, null, "Loaded MibModules", false), new Vector(), ops);
            tree.setView(global);
            NodeData entry = new NodeData(font, Color.red, ops.getMibNode("prtMarkerSuppliesEntry"), null, false);
            int count = tree.getChildCount(entry);
            // Counting the table between the entry's count and getChild checks that the entry's
            // children do not depend on which node was counted last.
            tree.getChildCount(new NodeData(font, Color.red, ops.getMibNode("prtMarkerSuppliesTable"), null, false));
            // With the sample MIBs, the first child is expected to be the index node hrDeviceIndex
            // and the last, at count - 1, prtMarkerSuppliesLevel.
            assertEquals("hrDeviceIndex", tree.getChild(entry, 0).toString());
            assertEquals("prtMarkerSuppliesLevel", tree.getChild(entry, count - 1).toString());
        }
    }

    @Test
    void toolBarRemovesTheComponentAtAPositionFromItsList() {
        ToolBar bar = new ToolBar();
        javax.swing.JButton get = bar.addButton("Get", null, "Get");
        bar.addSeparator();
        bar.addButton("Set", null, "Set");
        // Positions include the separator (0 Get, 1 separator, 2 Set); afterwards getElements
        // holds only Get, so the separator is not one of the elements.
        bar.removeComponentAt(2);
        assertEquals(java.util.List.of(get), java.util.Collections.list(bar.getElements()));
    }

    @Test
    void levelDialogsReadDefaultLevelConfig(@TempDir Path conf) throws Exception {
        Files.copy(Paths.get("conf", "DefaultLevel.config"), conf.resolve("DefaultLevel.config"));
        MibBrowser.setConfDir(conf.toString() + File.separator);
        MibBrowser browser = new MibBrowser();
        browser.browserUi.actionPerformed(new ActionEvent(browser.browserUi, 0, "Settings"));
        MbSettingsFrame frame = browser.browserModel.getSettingsFrame();

        // A one-element array lets the dialog lambdas hand back the tree model they read.
        TreeModel[] tree = new TreeModel[1];
        pressLevelButton(frame, "Normal", d -> {
            tree[0] = ((NormalSettings) d).normalTree.getModel();
            d.setVisible(false);
        });
        Object oid = tree[0].getChild(tree[0].getRoot(), 0);
        // The Normal dialog's root has two children, and the first of them has CHECK_SECOND_SUBOID
        // as its own first child.
        assertEquals("OBJECT_IDENTIFIER_CONSTRUCT CHECK_DEFAULT", children(tree[0], tree[0].getRoot()));
        assertTrue(children(tree[0], oid).startsWith("CHECK_SECOND_SUBOID "), children(tree[0], oid));
        pressLevelButton(frame, "Critical", d -> {
            tree[0] = ((CriticalSettings) d).criticalTree.getModel();
            d.setVisible(false);
        });
        // The Critical dialog's tree root has 13 children.
        assertEquals(13, tree[0].getChildCount(tree[0].getRoot()));

        // a user-defined level made from the offered checks becomes the parser's level 8
        pressLevelButton(frame, "CustomizeMain", d -> {
            // Naming the level Strict and pressing OK saves Strict_mainfile.config; the customize
            // tree offers 18 checks at its root.
            CustomizeLevel customize = (CustomizeLevel) d;
            tree[0] = customize.customTree.getModel();
            customize.levelField.setText("Strict");
            customize.okButton.doClick();
        });
        assertEquals(18, tree[0].getChildCount(tree[0].getRoot()));
        assertTrue(new File(conf.toFile(), "Strict_mainfile.config").exists());
        // Choosing UserDefined and then Strict before OK makes the saved level the parser's level
        // 8, whose checks are read back below and must include both listed bytes.
        frame.mibPanel.mainLevel.setSelectedItem("UserDefined");
        frame.mibPanel.mainUserDefined.setSelectedItem("Strict");
        frame.actionPerformed(new ActionEvent(frame, 0, "OK"));
        java.util.List<Byte> checks = new java.util.ArrayList<>();
        for (byte b : browser.getMibOperations().getChecks((byte) 8))
            checks.add(b);
        assertTrue(checks.contains((byte) 0x51) && checks.contains((byte) 0xe0), checks.toString());
    }
}
