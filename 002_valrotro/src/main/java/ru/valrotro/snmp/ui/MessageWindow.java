package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * A window showing a (possibly long) message in a text area of the given rows and columns. It
 * does not block the caller, so a model thread can report through it.
 */
class MessageWindow {

    static void showMessage(JFrame parent, String title, String message, int rows, int columns) {
        // The dialog is non-modal, so showMessage returns at once; parent may be null.
        final JDialog dialog = new JDialog(parent, title, false);
        JTextArea text = new JTextArea(message, rows, columns);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        JButton ok = new JButton(SnmpUtils.getString("OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing frees the dialog, which is built anew on each call.
                dialog.dispose();
            }
        });
        JPanel south = new JPanel();
        south.add(ok);
        dialog.getContentPane().add("Center", new JScrollPane(text));
        dialog.getContentPane().add("South", south);
        dialog.pack();
        Utils.centerWindow(dialog);
        dialog.setVisible(true);
    }
}
