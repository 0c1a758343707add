package ru.valrotro.snmp.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * SnmpTable, SnmpAugmentTable and ClippedTable read the stand-in's Printer-MIB and IF-MIB
 * tables; a cell edit is a SET on the agent.
 */
class SnmpTableTest {

    /**
     * Passes the table through SnmpTargetTest.target and returns it with its own type, so a test
     * builds and prepares it in one expression.
     */
    static <T extends SnmpTable> T table(T t) throws Exception {
        SnmpTargetTest.target(t);
        return t;
    }

    /** Waits for the end-of-table event of one retrieval. */
    static void read(SnmpTable t, String table) throws Exception {
        Semaphore end = new Semaphore(0);
        // The listener is added before the OID is set, so no end event of the retrieval can come
        // before it is listening.
        SnmpTableListener l = e -> {
            if (e.isEndOfTable()) {
                end.release();
            }
        };
        t.addSnmpTableListener(l);
        // SnmpAugmentTable is given its table through setTableObjectID instead of setTableOID.
        if (t instanceof SnmpAugmentTable) {
            ((SnmpAugmentTable) t).setTableObjectID(table);
        } else {
            t.setTableOID(table);
        }
        assertTrue(end.tryAcquire(10, TimeUnit.SECONDS));
        // Removing the listener keeps later retrievals from releasing this Semaphore.
        t.removeSnmpTableListener(l);
    }

    static String[] columns(SnmpTable t) {
        String[] names = new String[t.getColumnCount()];
        // Names come in column order, so indexOf on the list gives a column index.
        for (int i = 0; i < names.length; i++) {
            names[i] = t.getColumnName(i);
        }
        return names;
    }

    @Test
    void readAndEditATable() throws Exception {
        SnmpTable t = table(new SnmpTable());
        t.setWriteCommunity("private");
        try {
            read(t, "prtMarkerSuppliesTable");
            assertEquals(4, t.getRowCount());
            // the not-accessible index is read from the instance hrDeviceIndex.prtMarkerSuppliesIndex
            assertArrayEquals(new String[] { "prtMarkerSuppliesIndex" }, t.getNotAccessibleIndexColumns());
            // Row 2, the third row, has the index value "3".
            assertArrayEquals(new String[] { "3" }, t.getNotAccessibleIndex()[2]);
            int descr = Arrays.asList(columns(t)).indexOf("prtMarkerSuppliesDescription");
            int level = Arrays.asList(columns(t)).indexOf("prtMarkerSuppliesLevel");
            assertEquals("Magenta Toner Cartridge", t.getValueAt(2, descr));
            assertEquals("toner(3)", t.getValueAt(2, Arrays.asList(columns(t)).indexOf("prtMarkerSuppliesType")));
            assertTrue(t.isCellEditable(0, level));
            assertFalse(t.isCellEditable(0, descr));

            // The old value is kept so finally writes it back and the agent stays as the other
            // tests expect.
            Object old = t.getValueAt(0, level);
            try {
                t.setValueAt("4321", 0, level);
                SnmpTarget check = SnmpTargetTest.target(new SnmpTarget());
                // This numeric OID is prtMarkerSuppliesLevel of device 1, supply 1, which is row
                // 0, read back through a separate target.
                check.setObjectID(".1.3.6.1.2.1.43.11.1.1.9.1.1");
                assertEquals("4321", check.snmpGet());
                check.releaseResources();
            } finally {
                t.setValueAt(old, 0, level);
            }
        } finally {
            t.releaseResources();
        }
    }

    @Test
    void tableIsPolledAtItsInterval() throws Exception {
        SnmpTable t = table(new SnmpTable());
        Semaphore end = new Semaphore(0);
        t.addSnmpTableListener(e -> {
            if (e.isEndOfTable()) {
                end.release();
            }
        });
        try {
            t.setPollInterval(1);
            long start = System.currentTimeMillis();
            t.setTableOID("prtMarkerColorantTable");
            // Two end events within 10 s, at least 900 ms after start, show that the table was
            // read again at interval 1 rather than once.
            assertTrue(end.tryAcquire(2, 10, TimeUnit.SECONDS));
            assertTrue(System.currentTimeMillis() - start >= 900);
            assertEquals("yellow", t.getValueAt(3, Arrays.asList(columns(t)).indexOf("prtMarkerColorantValue")));
        } finally {
            t.stopPollingTable();
            t.releaseResources();
        }
    }

    @Test
    void augmentingTableShowsTheBaseColumnsToo() throws Exception {
        SnmpAugmentTable t = table(new SnmpAugmentTable());
        try {
            read(t, "ifXTable");
            List<String> names = Arrays.asList(columns(t));
            // The index column comes first, and base ifTable columns such as ifDescr come before
            // the augmenting ifName.
            assertEquals("ifIndex", names.get(0));
            int descr = names.indexOf("ifDescr");
            int name = names.indexOf("ifName");
            assertTrue(descr >= 0 && name > descr, names.toString());
            assertTrue(t.getRowCount() > 0);
            assertEquals("lo", t.getValueAt(0, descr));
            assertEquals("lo", t.getValueAt(0, name));
        } finally {
            t.releaseResources();
        }
    }

    /** Waits for the page shown through refresh() and for the end of its retrieval. */
    static void page(ClippedTable t, Semaphore refreshed) throws Exception {
        assertTrue(refreshed.tryAcquire(10, TimeUnit.SECONDS));
        // After the refresh, checks the polling flag every 10 ms for at most 500 rounds, about 5
        // seconds, and goes on without failing if it is still set.
        for (int i = 0; t.polling && i < 500; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void clippedTablePagesToTheEndByGetNextAndGetBulk() throws Exception {
        // The same steps run with GETNEXT (true) and GETBULK (false) retrieval; SNMPv2c is set
        // because GETBULK does not exist in SNMPv1.
        for (boolean getNext : new boolean[] { true, false }) {
            Semaphore refreshed = new Semaphore(0);
            ClippedTable t = table(new ClippedTable() {
                // Counting refresh calls through the Semaphore lets page wait for each shown page.
                protected void refresh() {
                    refreshed.release();
                }
            });
            try {
                t.setSnmpVersion(SnmpTarget.VERSION2C);
                t.setRetrievalMode(getNext);
                // With 3 visible rows the 4-row table splits into pages of rows 0 to 2 and row 3,
                // so the second page has 1 row and reaches the end.
                t.setNumOfVisibleRows(3);
                t.setTableOID("prtMarkerSuppliesTable");
                int descr = t.getColumnIndex("prtMarkerSuppliesDescription");
                t.getCurrentPage();
                page(t, refreshed);
                assertEquals(3, t.getRowCount());
                assertEquals("Magenta Toner Cartridge", t.getValueAt(2, descr));
                assertFalse(t.isEndOfTable());

                // setNext(true) followed by setIndex moves forward one page; setNext(false) later
                // moves back.
                t.setNext(true);
                t.setIndex();
                page(t, refreshed);
                assertEquals(1, t.getRowCount(), "GETNEXT " + getNext);
                assertEquals("Yellow Toner Cartridge", t.getValueAt(0, descr));
                assertTrue(t.isEndOfTable());

                // past the last page nothing is fetched and the last page stays
                t.setIndex();
                page(t, refreshed);
                assertEquals("Yellow Toner Cartridge", t.getValueAt(0, descr));

                t.setNext(false);
                t.setIndex();
                page(t, refreshed);
                // Going back from the last page shows the first page again, with "Black Toner
                // Cartridge" in row 0.
                assertEquals("Black Toner Cartridge", t.getValueAt(0, descr));
            } finally {
                t.releaseResources();
            }
        }
    }
}
