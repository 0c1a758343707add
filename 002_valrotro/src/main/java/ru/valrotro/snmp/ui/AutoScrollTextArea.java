/*
 * Extends JTextArea so that each append moves the caret to the end of the document, which keeps
 * the newest text in view.
 */
package ru.valrotro.snmp.ui;

import javax.swing.JTextArea;

import ru.valrotro.common.utils.SnmpUtils;

public class AutoScrollTextArea extends JTextArea {

    public AutoScrollTextArea(String text, int rows, int cols) {
        super(text, rows, cols);
    }

    @Override
    public void append(String str) {
        super.append(str);
        try {
            setCaretPosition(getDocument().getLength());
        } catch (IllegalArgumentException e) {
            System.out.println(SnmpUtils.getString("Exception occured :") + " " + e);
        }
    }
}
