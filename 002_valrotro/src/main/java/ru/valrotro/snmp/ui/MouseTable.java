/*
 * Handles mouse clicks on the SNMP result table held by the panel UI. A middle or right click
 * opens a popup menu, built on first use, whose Copy, Select All and Clear Selection items report
 * to the panel as their ActionListener. A left click either shows the clicked cell's position as a
 * tooltip or, on a quick second click, selects every column. Nothing happens while the table has
 * no rows.
 */
package ru.valrotro.snmp.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import ru.valrotro.common.utils.SnmpUtils;

class MouseTable extends MouseAdapter {
    SnmpTablePanelUI panelUi = null;
    JMenuItem copyItem = null;
    JMenuItem selectAll = null;
    JMenuItem undoSelect = null;

    JPopupMenu menu = null;

    /**
     * Times in milliseconds of the previous and latest left clicks. Both start at zero, so the
     * first click always counts as a single click.
     */
    long firsttime = 0;
    long nexttime = 0;

    MouseTable(SnmpTablePanelUI panelUi) {
        this.panelUi = panelUi;
    }

    public void mouseClicked(MouseEvent e) {

        if (panelUi.table.getRowCount() == 0) {
            return;
        }

        // The modifiers must equal the mask exactly, so a click with a key such as Ctrl held
        // matches neither branch.
        if (e.getModifiers() == 8 || e.getModifiers() == 4) { // 8 = middle, 4 = right
            /*
             * No popup menu when running as an applet
             */

            if (panelUi.applet != null) {
                return;
            }

            if (menu == null) { // Build menu once
                menu = new JPopupMenu();

                copyItem = new JMenuItem(SnmpUtils.getString("Copy"));
                copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));

                selectAll = new JMenuItem(SnmpUtils.getString("Select All"));
                selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
                undoSelect = new JMenuItem(SnmpUtils.getString("Clear Selection"));
                copyItem.addActionListener(panelUi);
                undoSelect.addActionListener(panelUi);
                selectAll.addActionListener(panelUi);

                menu.add(copyItem);
                menu.add(selectAll);
                menu.add(undoSelect);

            }
            menu.show((Component) e.getSource(), e.getX(), e.getY());
        }

        // Left button is clicked
        if (e.getModifiers() == 16) {

            // The last click time moves into firsttime before the clock is read, so the difference
            // measures the gap between two successive left clicks.
            firsttime = nexttime;
            nexttime = System.currentTimeMillis();

            // A gap over 300 ms is a single click. Clicks at 10000 and 10500 ms give a tooltip
            // such as "3,2" for row index 2, column index 1, shifted to one-based.
            if ((nexttime - firsttime) > 300) {
                panelUi.table.setToolTipText((panelUi.table.rowAtPoint(new Point(e.getX(), e.getY())) + 1) + ","
                        + (panelUi.table.columnAtPoint(new Point(e.getX(), e.getY())) + 1));

                panelUi.table.setCellSelectionEnabled(true);
                panelUi.table.getSelectedColumn();
                panelUi.table.getSelectedRow();

            } else {
                // Clicks at 10000 and 10200 ms fall within 300 ms, so the selection extends over
                // every column, from 0 to the column count minus one.
                panelUi.table.setColumnSelectionInterval(0, panelUi.table.getColumnCount() - 1);
            }
        }
    }
}
