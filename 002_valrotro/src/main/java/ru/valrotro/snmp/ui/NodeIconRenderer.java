/*
 * Paints each MIB tree row with a single reused JLabel, taking text, tooltip, icon and font from
 * the row's NodeData. A selected row is white on blue, any other row black on white.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws icon and text for a row in the MIB tree.
 */

class NodeIconRenderer extends JLabel implements TreeCellRenderer {

    /**
     * Selection state of the row painted last.
     */
    protected boolean selected;

    /**
     * The value is expected to be NodeData, and the expanded flag chooses between its expanded and
     * collapsed icon.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        NodeData data = null;
        if (value instanceof NodeData) {
            data = ((NodeData) value);
        }

        String stringValue = null;


        stringValue = data.toString();


        setText(stringValue);
        setToolTipText(stringValue);

        if (expanded) {
            setIcon(data.getExpandedIcon());
            setForeground(Color.black);
        } else {
            setIcon(data.getCollapsedIcon());
            setForeground(Color.black);
        }

        // The foreground set here is replaced by the selection branch below, which decides the
        // final colour.
        if (hasFocus) {

            setForeground(Color.blue);

        } else {

            setForeground(Color.black);

        }

        setFont(data.getFont());





        selected = sel;
        // JLabel paints its background only when opaque, so the blue or white background shows
        // only because of this call.
        setOpaque(true);
        if (sel) {


            setBackground(Color.blue);
            setForeground(Color.white);

        } else {

            setForeground(Color.black);
            setBackground(Color.white);
        }


        // The same label serves every row, so each call has to set every property again.
        return this;
    }
}
