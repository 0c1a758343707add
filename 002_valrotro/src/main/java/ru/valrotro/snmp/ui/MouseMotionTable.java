/*
 * Sets the table tooltip to the 1-based row and column under the mouse, adding the panel's
 * scrolled value to the column.
 */
package ru.valrotro.snmp.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseMotionTable extends MouseMotionAdapter {
    SnmpTablePanelUI panelUi = null;

    int scrolled = 0;

    MouseMotionTable(SnmpTablePanelUI snmppanelui) {
        panelUi = snmppanelui;
    }

    public void mouseMoved(MouseEvent e) {
        // An empty table is skipped, so no tooltip is set.
        if (panelUi.table.getRowCount() != 0) {
            scrolled = panelUi.getscrolledvalue();
            // For example, row index 2, column index 0 and a scrolled value of 5 give the tooltip
            // "3,6".
            panelUi.table.setToolTipText((panelUi.table.rowAtPoint(new Point(
                    e.getX(), e.getY())) + 1)
                    + ","
                    + (panelUi.table
                            .columnAtPoint(new Point(e.getX(), e.getY())) + 1 + scrolled));
        }
    }

}
