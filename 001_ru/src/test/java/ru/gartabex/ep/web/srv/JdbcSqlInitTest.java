/*
 * Writes its own rows into printers, iana, properties, supplieslog, alertlog and counterlog, then
 * checks what JdbcSqlInit builds from them. It covers the HTML device list, the JSON device array,
 * the supply and counter series, the property form, a numeric parameter, the counter report,
 * adding, listing and deleting network ranges, and alerts filtered by date. The timeZone property
 * of 3 shifts the device and supply times by three hours, while the counter times come back
 * unshifted. putBack deletes the rows by id after each test, and clean() also empties printers
 * again through the base class.
 */
package ru.gartabex.ep.web.srv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ru.gartabex.ep.web.WebAppTestBase;

/**
 * The HTML/JSON pages of JdbcSqlInit on rows of their own (ids 9711..), removed again afterwards;
 * the device list is of the test's printers alone.
 */
class JdbcSqlInitTest extends WebAppTestBase {
    /**
     * Every row time is derived from this one instant, so the expected strings below stay fixed.
     */
    private static final LocalDateTime T = LocalDateTime.of(2026, 3, 10, 12, 0);

    @Autowired
    private JdbcSqlInit sqlInit;

    private void property(String name, String value, String description) {
        jdbc.update("INSERT INTO properties(parameter, prop_value, description) VALUES (?, ?, ?)", name, value, description);
    }

    @AfterEach
    void putBack() {
        jdbc.update("DELETE FROM printers WHERE id IN (9711, 9712)");
        jdbc.update("DELETE FROM iana WHERE id = 9711");
        jdbc.update("DELETE FROM properties WHERE parameter IN ('timeZone', 'alertSupp', 't9711')");
        jdbc.update("DELETE FROM supplieslog WHERE devId = 9711");
        jdbc.update("DELETE FROM alertlog WHERE devId = 9711");
        jdbc.update("DELETE FROM counterlog WHERE idDev = 9711");
        jdbc.update("DELETE FROM ips WHERE ip_from = '192.0.2.1'");
    }

    @Test
    void pagesShowDevicesPropertiesCountersNetworksAndAlerts() {
        // Emptying printers leaves only the two rows inserted here in the device list.
        clean("printers");
        // Removing any existing values first makes the inserted ones the only rows for these
        // parameters.
        jdbc.update("DELETE FROM properties WHERE parameter IN ('timeZone', 'alertSupp')");
        // A time zone of 3 adds three hours to the shown times. The hall reading at 22:00 becomes
        // 01:00 on the next day, and the supply reading at 12:00 becomes 15:00.
        property("timeZone", "3", "");
        property("alertSupp", "30", "");
        property("t9711", "on", "Poll printers");
        jdbc.update("INSERT INTO iana(id, vendor) VALUES (9711, 'Acme')");
        // Vendor holds the iana id as text; through the iana row it appears as "Acme" at index 19
        // of the device array.
        String printer = "INSERT INTO printers(id, name, sn, ip, macAddress, vendor, date_last, state) VALUES (?, ?, ?, INET_ATON(?), ?, '9711', ?, ?)";
        // late readings: with the time zone added they fall on the next day
        jdbc.update(printer, 9711, "hall", "SN9711", "192.0.2.11", "001ba9000001", T.withHour(22), 1);
        // State 0 renders the cellar as "elem off" with the down image, while state 1 renders the
        // hall as "on".
        jdbc.update(printer, 9712, "cellar", "SN9712", "192.0.2.12", "001ba9000002", T, 0);
        String supply = "INSERT INTO supplieslog(devId, type, color, val, timeInsert) VALUES (9711, '3', ?, ?, ?)";
        jdbc.update(supply, "Black", "80", T);
        // The latest supply value is 20, which is under the alertSupp of 30, so the list shows
        // value 20 with data-lowToner='true'.
        jdbc.update(supply, "Black", "20", T.plusDays(1).withHour(22));
        jdbc.update("INSERT INTO alertlog(devId, TimeInsert, prtAlertTrainingLevel, prtAlertDescription) VALUES (9711, ?, '4', 'Rear Door Open')", T);
        String counter = "INSERT INTO counterlog(idDev, counterValue, timeSetValue) VALUES (9711, ?, ?)";
        jdbc.update(counter, 1000, T);
        jdbc.update(counter, 1250, T.plusDays(1));

        String list = sqlInit.getDevListHtml();
        assertTrue(list.contains("<div id='dev_9711' class='elem on'>"), list);
        assertTrue(list.contains("<img src='images/alert.png'  title='Rear Door Open' class='status'>"), list);
        assertTrue(list.contains("hall") && list.contains("SN9711") && list.contains("192.0.2.11"), list);
        assertTrue(list.contains("data-value='20' data-lowToner='true' data-color='black'"), list);
        assertTrue(list.contains("<div id='dev_9712' class='elem off'><table class='elemTable'><tr><td valign=top><img src='images/device.jpg' class='device on'><img src='images/down.png'"), list);

        JSONArray hall = (JSONArray) sqlInit.getDevListArr().get("9711");
        // The first six entries are id, MAC, vendor id, name, serial and the IP turned back into
        // dotted text.
        assertEquals(List.of("9711", "001ba9000001", "9711", "hall", "SN9711", "192.0.2.11"), hall.subList(0, 6));
        assertEquals("2026-03-11 01:00:00", hall.get(12));
        assertEquals("Acme", hall.get(19));
        // The supplies are read by device, type 3 and color inside a date range. Each reading
        // comes back as [shifted time, value as a double].
        assertEquals("[[\"2026-03-10 15:00:00\",80.0],[\"2026-03-12 01:00:00\",20.0]]",
                sqlInit.getSup(9711, 3, "Black", "2026-03-01", "2026-04-01").toJSONString());

        assertTrue(sqlInit.aGetProp().contains("<td style='border-bottom:1px #aaa dotted;'>Poll printers</td><td style='border-bottom:1px #aaa dotted;'><input class='ips1' type='text' id='t9711' value='on' class='im' ></td>"));
        assertEquals(30, sqlInit.getParam("alertSupp"));

        // Counter values come back as integers, with the times exactly as stored.
        assertEquals("[[\"2026-03-10 12:00:00\",1000],[\"2026-03-11 12:00:00\",1250]]", sqlInit.getCounterLog(9711).toJSONString());
        assertEquals(1, sqlInit.getCounterLog(9711, "2026-03-10 12:00:00", 1).size());
        // Over the range, the report gives the first reading (1000), the last (1250) and their
        // difference (250).
        assertTrue(sqlInit.getCounterReport("2026-03-01 00:00:00", "2026-04-01 00:00:00")
                .contains("<tr><td>9711</td><td align='right'>192.0.2.11</td><td>hall</td><td>1000</td><td>1250</td><td align='right'>250</td></tr>"));

        sqlInit.addNetDiap("192.0.2.1", "192.0.2.254");
        String nets = sqlInit.getListNetDiap();
        assertTrue(nets.contains("192.0.2.1-192.0.2.254"), nets);
        // The range's generated id is only known from the table, so it is read back here before
        // deleting it.
        int id = jdbc.queryForObject("SELECT id FROM ips WHERE ip_from = '192.0.2.1'", Integer.class);
        sqlInit.delNetDiap(id);
        assertFalse(sqlInit.getListNetDiap().contains("192.0.2.1-"));

        // An alert at 12:00 is found with the start and end both on its own day, so a one-day
        // range covers the whole day. Index 10 holds the alert description.
        JSONArray alerts = sqlInit.getAlert("9711", "2026-03-10", "2026-03-10");
        assertEquals(1, alerts.size());
        assertEquals("Rear Door Open", ((JSONArray) alerts.get(0)).get(10));
        assertTrue(sqlInit.getAlert("9711", "2026-03-11", "2026-03-12").isEmpty());
    }
}
