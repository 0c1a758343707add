/*
 * Polls prtMarkerSuppliesTable through SnmpTablePanel until four rows show and checks a
 * description. It presses Delete on a selected row and expects the count to stay four. It then
 * writes the level of row 1.1 through the table model and reads it back with a separate SnmpTarget
 * get. Finally a TableBean on the same table must show the second row too.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.valrotro.snmp.beans.SnmpTarget;

/**
 * The table components show prtMarkerSuppliesTable of the printer stand-in (snmpd on
 * 127.0.0.1:16100), and a cell edited in the panel is written to the agent.
 */
class TablePanelTest {

    /**
     * Index of the column with exactly this name, or -1 if there is none.
     */
    static int columnOf(TableModel m, String name) {
        for (int i = 0; i < m.getColumnCount(); i++)
            if (m.getColumnName(i).equals(name))
                return i;
        return -1;
    }

    /**
     * Waits up to 10 seconds for at least this many rows and returns silently on timeout, so
     * callers assert the count afterwards.
     */
    static void waitForRows(TableModel m, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && m.getRowCount() < rows; i++)
            Thread.sleep(100);
    }

    @Test
    void showsAndEditsTheSuppliesTable(@TempDir Path dir) throws Exception {
        String mib = MibBrowserTest.printerMib(dir);
        SnmpTablePanel panel = new SnmpTablePanel();
        panel.setTargetHost("127.0.0.1");
        panel.setTargetPort(16100);
        // The write community used when the model's setValueAt sends a value to the agent.
        panel.setWriteCommunity("private");
        panel.loadMibs(mib);
        panel.setTableOID("prtMarkerSuppliesTable");
        panel.setTableViewColumnCount(10);
        panel.startPoll();
        TableModel model = panel.getModel();
        waitForRows(model, 4);
        assertEquals(4, model.getRowCount());
        int descr = columnOf(model, "prtMarkerSuppliesDescription");
        assertEquals("Black Toner Cartridge", model.getValueAt(0, descr).toString());
        // a table without a row status column deletes no rows
        panel.tablebeanui.table.setRowSelectionInterval(0, 0);
        // A key release for VK_DELETE on the panel's table, passed straight to its handler rather
        // than through the event queue.
        panel.tablebeanui.keyReleased(new KeyEvent(panel.tablebeanui.table, KeyEvent.KEY_RELEASED, 0, 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(4, model.getRowCount());
        int level = columnOf(model, "prtMarkerSuppliesLevel");
        SnmpTarget agent = new SnmpTarget();
        agent.setTargetHost("127.0.0.1");
        agent.setTargetPort(16100);
        // Instance 1.1 of the level column, the cell written through row 0 of the model below.
        agent.setObjectID(".1.3.6.1.2.1.43.11.1.1.9.1.1");
        try {
            // The finally puts 7500 back even if the first check fails, and the check after it
            // confirms the agent holds that value again, which GraphTest also expects.
            model.setValueAt("7400", 0, level);
            assertEquals("7400", agent.snmpGet());
        } finally {
            model.setValueAt("7500", 0, level);
        }
        assertEquals("7500", agent.snmpGet());
        panel.stopPoll();

        TableBean bean = new TableBean();
        bean.setPort(16100);
        bean.setParams("127.0.0.1", mib, null);
        bean.setTableOID("prtMarkerSuppliesTable");
        TableModel beanModel = bean.getModel();
        // getModel must hand back the bean's own table model, not another object.
        assertSame(bean.getSnmpTableModel(), beanModel);
        waitForRows(beanModel, 4);
        assertEquals("Cyan Toner Cartridge",
                beanModel.getValueAt(1, columnOf(beanModel, "prtMarkerSuppliesDescription")).toString());
        bean.stopPolling();
    }
}
