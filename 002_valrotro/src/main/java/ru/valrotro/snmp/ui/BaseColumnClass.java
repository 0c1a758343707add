/*
 * Static helpers that choose a table cell editor and a column class from a MIB leaf syntax.
 */
package ru.valrotro.snmp.ui;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import ru.valrotro.snmp.mibs.LeafSyntax;

class BaseColumnClass {
    /**
     * Returns null unless the syntax is INTEGER with enum labels; otherwise it builds a combo box
     * of "label(value)" items, so labels up and down with values 1 and 2 give "up(1)" and
     * "down(2)". getEnumint must be at least as long as the labels.
     */
    public static JComponent getCellEditor(LeafSyntax ls) {
        JComponent jc = null;
        if (ls == null) return jc;

        String name = ls.getEquivname();
        String[] strs = ls.getEnumlabels();
        if (name == null || !name.equals("INTEGER") || strs == null) return jc;
        Vector<String> vec = new Vector<String>();

        int[] ints = ls.getEnumint();
        for (int i = 0; i < strs.length; i++) {
            vec.addElement(strs[i] + "(" + ints[i] + ")");
        }

        JComboBox<String> c = new JComboBox<String>(vec);
        return c;
    }

    /**
     * Returns String.class for every input, including null.
     */
    public static Class getColumnClass(LeafSyntax ls) {
        Class cc = String.class;

        if (ls == null) {
            return cc;
        }
        String name = ls.getEquivname();
        String[] strs = ls.getEnumlabels();
        return (name == null || !name.equals("INTEGER") || strs == null) ? String.class : String.class;

    }
}
