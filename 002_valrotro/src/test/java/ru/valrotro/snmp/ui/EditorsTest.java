/*
 * Drives four design-time editors in a row. It selects a node in the object ID editor's tree and
 * presses ok, presses ok in the MIB names editor, adds and saves a parser, then builds a v3
 * TableBean and reads its users from the property customizer. The MIB names editor is expected to
 * return the file loaded into the first editor's tree, so the steps share state and must run in
 * this order.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.valrotro.snmp.beans.MibNamesEditor;
import ru.valrotro.snmp.beans.ObjectIDEditor;
import ru.valrotro.snmp.beans.PropertyCustomizer;

/**
 * The design-time editors. The object ID and MIB names editors take the node and module
 * chosen in their MIB tree; the trap parser customizer adds a parser and saves the parser file;
 * the property customizer of a TableBean lists the bean's SNMPv3 users
 * (here the md5des user of the printer stand-in, found by the bean's v3 handshake).
 */
class EditorsTest {

    /**
     * Depth-first search for the first component of the given type. With a command, a match also
     * needs that action command or label; the cast means a command only works when the type is
     * JButton or a subclass.
     */
    static Component find(Container c, Class type, String command) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (command == null || command.equals(((JButton) child).getActionCommand())
                    || command.equals(((JButton) child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, command);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static Component find(Container c, Class type) {
        return find(c, type, null);
    }

    static void ok(JFrame frame) {
        ((JButton) find(frame, JButton.class, "ok")).doClick();
    }

    @Test
    void editorsTakeTheChosenNode(@TempDir Path dir) throws Exception {
        ObjectIDEditor oidEditor = new ObjectIDEditor();
        JFrame frame = (JFrame) oidEditor.getCustomEditor();
        MibTree tree = ((MibTreeComponent) find(frame, MibTreeComponent.class)).getTree();
        String mib = MibBrowserTest.printerMib(dir);
        tree.addMib(mib);
        // Selection runs on the event thread, and invokeAndWait returns only once it is done, so
        // ok() sees the chosen node.
        SwingUtilities.invokeAndWait(() -> tree.setSelectedMibNode(tree.mibOps.getMibNode("prtMarkerSuppliesLevel")));
        ok(frame);
        // The value is the numeric OID of prtMarkerSuppliesLevel, and pressing ok hides the frame.
        assertEquals(".1.3.6.1.2.1.43.11.1.1.9", oidEditor.getValue());
        assertFalse(frame.isVisible());

        MibNamesEditor namesEditor = new MibNamesEditor();
        JFrame names = (JFrame) namesEditor.getCustomEditor();
        ok(names);
        // Both paths are made canonical and the value is trimmed, so surrounding whitespace or
        // another spelling of the same path still matches.
        assertEquals(new File(mib).getCanonicalPath(), new File(((String) namesEditor.getValue()).trim()).getCanonicalPath());

        Path file = dir.resolve("printer.parser");
        // A parser file holding a single v1 rule named jam.
        Files.writeString(file, "{\nname=jam\nversion=v1\nenterprise=.1.3.6.1.2.1.43\nGT=6\nST=1\nseverity=2\n}\n");
        TrapParserBean parsers = new TrapParserBean();
        parsers.setFileName(file.toString());
        TrapParserCustomizer customizer = new TrapParserCustomizer();
        customizer.setObject(parsers);
        // Save stays disabled until something changes; pressing Add is that change.
        assertFalse(customizer.saveButton.isEnabled());
        ((JButton) find(customizer, JButton.class, "Add")).doClick();
        assertTrue(customizer.saveButton.isEnabled());
        customizer.saveParsers();
        TrapParserBean saved = new TrapParserBean();
        saved.setFileName(file.toString());
        // The saved file reads back as two parsers named jam: the original and the one Add put in.
        assertArrayEquals(new String[] {"jam", "jam"}, saved.getParserName());

        TableBean bean = new TableBean();
        bean.setHost("127.0.0.1");
        bean.setPort(16100);
        bean.setSnmpVersion(3);
        bean.setPrincipal("md5des");
        bean.setAuthProtocol(21);
        bean.setAuthPassword("md5authpass1");
        bean.setPrivPassword("md5privpass1");
        // The bean's v3 set-up runs before setObject, so the customizer finds the md5des user
        // already in place.
        bean.create_v3_tables();
        PropertyCustomizer properties = new PropertyCustomizer();
        properties.setObject(bean);
        JTable users = (JTable) find(properties, JTable.class);
        // Exactly one row, holding the bean's only user.
        assertEquals(1, users.getRowCount());
        assertEquals("md5des", users.getValueAt(0, 0));
    }
}
