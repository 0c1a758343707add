/*
 * Checks DevInfoGet against a live SNMP agent on loopback, using the SNMP port and MIB path set as
 * system properties for the whole class. Each test first writes a printer row with a chosen serial
 * and MAC under one fixed id, then builds DevInfoGet from that id and the shared JdbcSqlInit bean.
 * The first test reads identity, main info, supplies, cover states and alerts as HTML rows. The
 * second test shows that a wrong serial or MAC fails checkDev and that an alertSupp threshold
 * marks low supplies.
 */
package ru.gartabex.ep.web.srv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ru.gartabex.ep.web.WebAppTestBase;

/**
 * Live printer info from the printer stand-in (stubs/snmpd/printer-snmpd.conf on 127.0.0.1:16100):
 * the device row points at loopback, the settings at the stand-in's port and the shipped MIB files.
 */
class DevInfoGetTest extends WebAppTestBase {
    /**
     * Row id kept for these tests alone: device() replaces the row on each call and putBack
     * deletes it after each test.
     */
    private static final int DEV = 9701;
    private static final String MAC = "001ba9123456";

    @Autowired
    private JdbcSqlInit sqlInit;

    @BeforeAll
    static void settings() {
        // These are system properties, so every DevInfoGet built in the tests sees them;
        // clearSettings removes both so that later test classes in the same JVM get the shipped
        // values.
        System.setProperty("snmp.port", "16100");
        // the tests run in 001_ru, the shipped setting is relative to the project's root
        System.setProperty("snmp.mib.path", new BDConfig().getMibPath().replace("002_valrotro/", "../002_valrotro/"));
    }

    @AfterAll
    static void clearSettings() {
        System.clearProperty("snmp.port");
        System.clearProperty("snmp.mib.path");
    }

    /**
     * Deleting before inserting lets one test call this several times with a different serial or
     * MAC under the same id. The IP is stored as a number through INET_ATON.
     */
    private DevInfoGet device(String sn, String mac) {
        jdbc.update("DELETE FROM printers WHERE id = ?", DEV);
        jdbc.update("INSERT INTO printers(id, name, sn, ip, macAddress) VALUES (?, 'stand-in', ?, INET_ATON('127.0.0.1'), ?)", DEV, sn, mac);
        return new DevInfoGet(String.valueOf(DEV), sqlInit);
    }

    @AfterEach
    void putBack() {
        jdbc.update("DELETE FROM printers WHERE id = ?", DEV);
    }

    @Test
    void readsSerialMainInfoSuppliesCoversAndAlertsOfThePrinter() throws Exception {
        DevInfoGet info = device("PRN0001TEST", MAC);

        assertTrue(info.checkDev());
        // Passing mainInfo as the failure message prints the text that was actually read when the
        // check fails.
        assertTrue(info.mainInfo().startsWith("Linux"), info.mainInfo());
        String supplies = info.getAllSupplies();
        assertTrue(supplies.contains("<td class='type'>toner</td><td class='color'>cyan</td><td class='val'>20.0%</td>"
                + "<td class='desc' style='display: none;'>Cyan Toner Cartridge</td><td class='sn'></td></tr>"), supplies);
        // Splitting on "<tr>" gives one piece more than the number of occurrences, so 5 pieces
        // mean the 4 supply rows.
        assertEquals(4, supplies.split("<tr>").length - 1, supplies);
        String states = info.getAllStates();
        assertTrue(states.contains("<td>Front Cover</td><td>Крышка закрыта</td></tr>"), states);
        assertTrue(states.contains("<td>Rear Door</td>"), states);
        String alerts = info.getAllAlerts();
        assertTrue(alerts.contains("</td><td><td>Rear Door Open</td><td>coverOpen</td><td>cover</td>"), alerts);
    }

    @Test
    void aDeviceWithAnotherSerialOrMacIsNotThePrinterAndLowSuppliesAreMarked() throws Exception {
        // The first call keeps the MAC and changes the serial. The second keeps the serial and
        // changes the MAC in its last digit. Both must be rejected.
        assertFalse(device("PRN0002TEST", MAC).checkDev());
        assertFalse(device("PRN0001TEST", "001ba9123457").checkDev());

        // With the threshold at 30, exactly one supply row must get the minLev class; the cyan
        // toner read above at 20% lies under it.
        jdbc.update("DELETE FROM properties WHERE parameter = 'alertSupp'");
        jdbc.update("INSERT INTO properties(parameter, prop_value) VALUES ('alertSupp', '30')");
        try {
            String supplies = device("PRN0001TEST", MAC).getAllSupplies();
            assertEquals(1, supplies.split("<tr class='minLev'>").length - 1, supplies);
            assertTrue(supplies.contains("<tr class='minLev'><td class='date_time' style='display: none;'>"), supplies);
        } finally {
            jdbc.update("DELETE FROM properties WHERE parameter = 'alertSupp'");
        }
    }
}
