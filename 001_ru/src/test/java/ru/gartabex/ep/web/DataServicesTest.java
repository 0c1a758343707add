/*
 * Integration tests of the DAO and service layer against the database from WebAppTestBase. Each
 * test empties its own tables with clean, seeds rows through jdbc, calls the DAOs or services and
 * checks what they return or write. All dated rows are offsets from the fixed time T, so the
 * results do not depend on the clock. The tests share one database, which is why each one clears
 * its tables first instead of relying on run order.
 */
package ru.gartabex.ep.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ru.daltavex.auth.dto.User;
import ru.gartabex.ep.TonerColor;
import ru.gartabex.ep.dto.AlertDeviceDto;
import ru.gartabex.ep.dto.ColorSuppliesDto;
import ru.gartabex.ep.dto.CounterReportItem;
import ru.gartabex.ep.dto.Device;
import ru.gartabex.ep.dto.DeviceGroup;
import ru.gartabex.ep.dto.EpNetwork;
import ru.gartabex.ep.dto.PrintPermissionDto;
import ru.gartabex.ep.dto.RepForSuppUnitItem;
import ru.gartabex.ep.dto.StockDto;
import ru.gartabex.ep.dto.SuppliesDTO;
import ru.gartabex.ep.web.dao.AlertDao;
import ru.gartabex.ep.web.dao.DeviceGroupDao;
import ru.gartabex.ep.web.dao.FiltersDao;
import ru.gartabex.ep.web.dao.IPSDao;
import ru.gartabex.ep.web.dao.ReportDao;
import ru.gartabex.ep.web.dao.StockDao;
import ru.gartabex.ep.web.dao.StockLogDao;
import ru.gartabex.ep.web.dao.SuppliesChangesLogDao;
import ru.gartabex.ep.web.dao.SuppliesDao;
import ru.gartabex.ep.web.dao.UserDeviceGroupDao;
import ru.gartabex.ep.web.dao.UserGroupDao;
import ru.gartabex.ep.web.dao.UserPrintPermissionDao;
import ru.gartabex.ep.web.dto.StockChangeRq;
import ru.gartabex.ep.web.dto.StockChangeType;
import ru.gartabex.ep.web.dto.UserDeviceGroupBind;
import ru.gartabex.ep.web.dto.UserGroupDto;
import ru.gartabex.ep.web.service.StockMovingSrv;

class DataServicesTest extends WebAppTestBase {
    private static final LocalDateTime T = LocalDateTime.of(2026, 3, 10, 12, 0);

    @Autowired private AlertDao alertDao;
    @Autowired private DeviceGroupDao deviceGroupDao;
    @Autowired private FiltersDao filtersDao;
    @Autowired private IPSDao ipsDao;
    @Autowired private ReportDao reportDao;
    @Autowired private SuppliesChangesLogDao changesLogDao;
    @Autowired private SuppliesDao suppliesDao;
    @Autowired private StockMovingSrv stockMovingSrv;
    @Autowired private StockDao stockDao;
    @Autowired private StockLogDao stockLogDao;
    @Autowired private UserDeviceGroupDao userDeviceGroupDao;
    @Autowired private UserGroupDao userGroupDao;
    @Autowired private UserPrintPermissionDao permissionDao;

    /**
     * Resets the users to ivan (id 1) and olga (id 2). users_roles is emptied as well, so no
     * leftover role links refer to the removed users.
     */
    private void users() {
        clean("users_roles", "usr");
        jdbc.update("INSERT INTO usr(id, username, first_name, last_name) VALUES (1, 'ivan', 'Ivan', 'Petrov'), (2, 'olga', 'Olga', 'Sidorova')");
    }

    @Test
    void alertsOfAPeriodAndActiveAlerts() {
        clean("alertlog");
        String insert = "INSERT INTO alertlog(devId, TimeInsert, prtAlertDescription, alertEnd) VALUES (?, ?, ?, ?)";
        // Device 7 has an alert at T that has ended, an open alert a day later and an old ended
        // alert. Device 8's open alert must not appear in device 7's results.
        jdbc.update(insert, 7, T, "paper jam", T.plusHours(1));
        jdbc.update(insert, 7, T.plusDays(1), "toner low", null);
        jdbc.update(insert, 7, T.minusDays(5), "door open", T.minusDays(4));
        jdbc.update(insert, 8, T, "other device", null);

        // The period T to T plus one day includes both start times, so both bounds are inclusive,
        // and the alert from five days earlier is left out.
        List<AlertDeviceDto> period = alertDao.getAlert("7", T, T.plusDays(1));
        assertEquals(List.of("paper jam", "toner low"), period.stream().map(AlertDeviceDto::getPrtAlertDescription).toList());
        // Active means alertEnd is null, so only 'toner low' remains for device 7.
        List<AlertDeviceDto> active = alertDao.activeAlerts(7);
        assertEquals(List.of("toner low"), active.stream().map(AlertDeviceDto::getPrtAlertDescription).toList());
        // The device id arrives as a string and is parsed as a number, so non-numeric input fails
        // with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> alertDao.getAlert("x", T, T));
    }

    @Test
    void deviceGroupsBindAndUnbindDevices() {
        clean("device_groups", "device_group_link");
        // The builder leaves active false, yet the stored group reads back as active, so the table
        // or the DAO sets true on insert.
        deviceGroupDao.writeDeviceGroup(DeviceGroup.builder().name("office").description("2nd floor").build());
        DeviceGroup group = deviceGroupDao.findAll().get(0);
        assertEquals("office", group.getName());
        assertTrue(group.isActive());

        // After binding device 5, getDeviceGroups and getDeviceGroupIds must both return exactly
        // this group, and after unbinding they must return none.
        deviceGroupDao.bindDeviceToGroup(5, group.getId());
        assertEquals(List.of("office"), deviceGroupDao.getDeviceGroups(5).stream().map(DeviceGroup::getName).toList());
        assertEquals(List.of(group.getId()), deviceGroupDao.getDeviceGroupIds(5));
        deviceGroupDao.unbindDeviceToGroup(5, group.getId());
        assertTrue(deviceGroupDao.getDeviceGroups(5).isEmpty());
    }

    @Test
    void filterListsOfPrinters() {
        clean("printers", "iana", "device_print_tech");
        // The vendor is stored as 'HP ' with a trailing space, and the expected 'HP' shows that
        // getVendors trims names.
        jdbc.update("INSERT INTO iana(id, vendor) VALUES (11, 'HP '), (1602, 'Canon')");
        jdbc.update("INSERT INTO device_print_tech(id, name) VALUES (1, 'laser')");
        // printer c's vendor code is not in iana: it is left out of the vendor list
        jdbc.update("INSERT INTO printers(name, vendor, printTech, format, color) VALUES ('a', '11', 1, 'A4', 'mono'), ('b', '1602', 1, 'A3', 'color'), ('c', '99', 1, 'A4', 'mono')");

        // The lists come back in no fixed order, so they are sorted before comparing.
        assertEquals(List.of("Canon", "HP"), filtersDao.getVendors().stream().sorted().toList());
        assertEquals(List.of("laser"), filtersDao.getTechnology());
        // Two printers have format A4 but A4 appears once, so each list holds distinct values.
        assertEquals(List.of("A3", "A4"), filtersDao.getFormat().stream().sorted().toList());
        assertEquals(List.of("color", "mono"), filtersDao.getColors().stream().sorted().toList());
    }

    @Test
    void ipRangesAreAddedReadUpdatedAndDeleted() {
        clean("ips", "device_groups");
        // Group 3 must exist before the range is added, because getAllIPS reads the default
        // group's name from device_groups.
        jdbc.update("INSERT INTO device_groups(id, name) VALUES (3, 'office')");
        // Addresses go in as dotted strings and read back the same. isActive is not set here, yet
        // it reads back true.
        ipsDao.addIps(EpNetwork.builder().name("lan").netStartString("10.0.0.1").netEndString("10.0.0.254")
                .defaultGroup(DeviceGroup.builder().id(3).build()).build());
        EpNetwork net = ipsDao.getAllIPS().get(0);
        assertEquals("10.0.0.1", net.getNetStartString());
        assertTrue(net.getIsActive());
        assertEquals("office", net.getDefaultGroup().getName());

        net.setName("wlan");
        net.setIsActive(false);
        ipsDao.updateIps(net);
        // getIPSbyId takes an int, so the Long netId is narrowed with intValue.
        EpNetwork read = ipsDao.getIPSbyId(net.getNetId().intValue());
        assertEquals("wlan", read.getName());
        assertFalse(read.getIsActive());
        // updateIps must keep the default group, id 3, when only the name and the active flag
        // change.
        assertEquals(3, read.getDefaultGroup().getId());

        ipsDao.deleteIps(net.getNetId().intValue());
        assertTrue(ipsDao.getAllIPS().isEmpty());
    }

    @Test
    void counterReportGivesFirstLastAndPrintedPerDevice() {
        clean("printers", "counterlog");
        jdbc.update("INSERT INTO printers(id, name, ip) VALUES (1, 'a', INET_ATON('192.168.1.20')), (2, 'b', INET_ATON('192.168.1.21'))");
        String insert = "INSERT INTO counterlog(idDev, counterValue, timeSetValue) VALUES (?, ?, ?)";
        // Device 1 has readings of 1200 at T, 1350 and 1500 at T plus two days, and 9000 at T plus
        // nine days, which is outside the period.
        jdbc.update(insert, 1, 1200, T);
        jdbc.update(insert, 1, 1350, T.plusDays(1));
        jdbc.update(insert, 1, 1500, T.plusDays(2));
        jdbc.update(insert, 1, 9000, T.plusDays(9));
        jdbc.update(insert, 2, 100, T);
        jdbc.update(insert, 2, 110, T.plusDays(2));

        // Over T to T plus two days, device 1 begins at 1200 and ends at 1500, so it printed 1500
        // - 1200 = 300. Device 2 goes from 100 to 110, giving 10, and the 9000 reading lies past
        // the end and is ignored.
        List<CounterReportItem> report = reportDao.getCounterReport(T, T.plusDays(2));
        assertEquals(2, report.size());
        // The test expects device 1 as the first row.
        CounterReportItem first = report.get(0);
        assertEquals("192.168.1.20", first.getDevice().getIp());
        assertEquals(1200, first.getBegin());
        assertEquals(1500, first.getEnd());
        assertEquals(300, first.getDifferent());
        assertEquals(10, report.get(1).getDifferent());
    }

    @Test
    void suppliesChangeLogIsWrittenReadUpdatedAndDeleted() {
        clean("supplies_changes_log");
        // The change is for device 4, type '3', colour black, stamped exactly at T.
        changesLogDao.addNewChangeLogItem(SuppliesDTO.builder().devId(4L).type("3").color("black")
                .description("Black Toner").sn("SN1").timeInsert(Timestamp.valueOf(T)).build());
        // A window starting one second after T leaves the change out, so the lower bound compares
        // the full time and not just the date.
        assertTrue(changesLogDao.getChangeLogByDate(T.plusSeconds(1), T.plusDays(1)).isEmpty());
        SuppliesDTO change = changesLogDao.getChangeLogByDate(T.minusDays(1), T.plusDays(1)).get(0);
        assertEquals("SN1", change.getSn());

        change.setSn("SN2");
        changesLogDao.updateChangeLogItemById(change);
        // Called with 4, which is the devId, and it finds the row, so this argument selects by
        // device.
        assertEquals("SN2", changesLogDao.getChangeLogByDateAndId(4).get(0).getSn());
        // deleteById takes the row id narrowed to int.
        changesLogDao.deleteById(change.getId().intValue());
        assertTrue(changesLogDao.getChangeLogByDateAndId(4).isEmpty());
    }

    @Test
    void suppliesReportCountsUseAndChangesAndColourLevelsAreTheLatest() {
        clean("supplieslog");
        // All rows belong to device 9. val is text, so '70,5', written with a comma, must still be
        // read as 70.5.
        String insert = "INSERT INTO supplieslog(devId, type, color, val, description, snSupp, timeInsert) VALUES (9, ?, ?, ?, ?, ?, ?)";
        jdbc.update(insert, "3", "black", "80", "Black Toner", "A1", T);
        jdbc.update(insert, "3", "black", "65", "Black Toner", "A1", T.plusDays(1));
        jdbc.update(insert, "3", "black", "90", "Black Toner", "B2", T.plusDays(2));
        jdbc.update(insert, "3", "black", "70,5", "Black Toner", "B2", T.plusDays(3));
        // Colour 'unknown' makes TonerColor.findColor fall back to the description, which names
        // CYAN.
        jdbc.update(insert, "3", "unknown", "40", "Cyan Toner Cartridge", "", T);

        Device device = new Device();
        device.setId(9);
        // For black, serial A1 falls from 80 to 65 (15 points) and serial B2 from 90 to 70.5
        // (19.5), 34.5 in all, reported as the fraction 0.345. The rise to 90 counts as the single
        // change from A1 to B2, not as use.
        List<RepForSuppUnitItem> report = suppliesDao.getSupReportsInDev(device, T.minusDays(1));
        RepForSuppUnitItem black = report.stream().filter(i -> "black".equals(i.getTypeColor())).findFirst().get();
        // Type code '3' is reported as 'toner'.
        assertEquals("toner", black.getSupType());
        assertEquals(0.345, black.getUsing(), 1e-9);
        assertEquals(1, black.getLineChangets().size());
        assertEquals("A1", black.getLineChangets().get(0).getOldSn());
        assertEquals("B2", black.getLineChangets().get(0).getNewSn());

        Map<TonerColor, Float> levels = new java.util.HashMap<>();
        // getAllColorSuppliesLevel gives the newest level per colour, so BLACK is 70.5 from T plus
        // three days and not an older reading. Collecting into a map by colour makes the order
        // irrelevant.
        for (ColorSuppliesDto c : suppliesDao.getAllColorSuppliesLevel()) {
            levels.put(c.getColor(), c.getVal());
        }
        assertEquals(Map.of(TonerColor.BLACK, 70.5f, TonerColor.CYAN, 40f), levels);
    }

    @Test
    void stockWriteOffLowersTheStockAndWritesTheLog() throws Exception {
        clean("stock", "stock_log");
        // Adds a stock item with itemId 21 and count 10. getStockItem looks it up by itemId, and
        // the row id it returns is what changeStock needs.
        stockDao.addNewStockItem(StockDto.builder().itemId(21).itemCount(10L).storageId(1).build());
        StockDto item = stockDao.getStockItem(21);

        // Writes off 3 units to device 9 at time T.
        stockMovingSrv.changeStock(StockChangeRq.builder().type(StockChangeType.DECREASE).stockItemId(item.getId())
                .count(3).deviceId(9).comment("to printer 9").movingDateTime(T).build());

        // 10 - 3 leaves 7 in stock.
        assertEquals(7L, stockDao.getStockItem(21).getItemCount());
        // Exactly one log row must exist, carrying the comment as requestDescription and device 9
        // as writeOffDevice.
        List<StockDto> log = stockLogDao.getLogByDate(T.minusDays(1), T.plusDays(1));
        assertEquals(1, log.size());
        assertEquals("to printer 9", log.get(0).getRequestDescription());
        assertEquals(9L, log.get(0).getWriteOffDevice());
        // The service records this movement with change_type MANUAL, read directly from the table.
        assertEquals("MANUAL", jdbc.queryForObject("SELECT change_type FROM stock_log", String.class));
    }

    @Test
    void usersAreBoundToDeviceGroups() {
        users();
        clean("user_device_group");
        // Binds olga, user 2, to device group 6. Members come back as User entities whose username
        // and last name are filled from usr.
        userDeviceGroupDao.createBinding(UserDeviceGroupBind.builder().userId(2).deviceGroupId(6).build());
        List<User> members = userDeviceGroupDao.getUsersInDeviceGroup(6);
        assertEquals(1, members.size());
        assertEquals("olga", members.get(0).getUsername());
        assertEquals("Sidorova", members.get(0).getLastName());

        // unbind takes the same pair and removes the link, leaving the group with no members.
        userDeviceGroupDao.unbind(UserDeviceGroupBind.builder().userId(2).deviceGroupId(6).build());
        assertTrue(userDeviceGroupDao.getUsersInDeviceGroup(6).isEmpty());
    }

    @Test
    void userGroupsHoldTheirMembers() {
        users();
        clean("user_group", "users_group_relation");
        // addNewGroup returns the group with its generated id, which the relation calls below
        // need.
        UserGroupDto group = userGroupDao.addNewGroup(UserGroupDto.builder().groupName("admins").description("IT").build());
        userGroupDao.addUserGroupRelation(1, group.getId());
        // checkUserGroupRelation counts links: 1 after adding and 0 after deleting.
        assertEquals(1, userGroupDao.checkUserGroupRelation(1, group.getId()));

        UserGroupDto read = userGroupDao.getAllGroupsWithUsers().get(0);
        assertEquals("admins", read.getGroupName());
        assertEquals(List.of("ivan"), read.getUsers().stream().map(User::getUsername).toList());
        // getAllUsersWithGroup is keyed by user id and keeps olga with an empty list instead of
        // leaving her out; a missing key would fail the isEmpty call.
        Map<Long, List<UserGroupDto>> byUser = userGroupDao.getAllUsersWithGroup();
        assertEquals("admins", byUser.get(1L).get(0).getGroupName());
        assertTrue(byUser.get(2L).isEmpty());

        userGroupDao.deleteUserGroupRelation(1, group.getId());
        assertEquals(0, userGroupDao.checkUserGroupRelation(1, group.getId()));
        // An id past the only group gives a UserGroupDto with id -1 instead of null or an
        // exception.
        assertEquals(-1, userGroupDao.getGroupById(group.getId() + 1).getId());
    }

    @Test
    void printPermissionsAreUpdatedTogetherOrByName() {
        users();
        // updatePermission writes all three flags at once: ivan gets print and duplex, and colour
        // stays false because the builder left it false.
        permissionDao.updatePermission(PrintPermissionDto.builder().id(1).printPermission(true).duplexPermission(true).build());
        // updatePermissionByName sets only the named column, color_print_permission, to the
        // universalResolution value, so olga's print flag stays false.
        permissionDao.updatePermissionByName(PrintPermissionDto.builder().id(2).permissionName("color_print_permission")
                .universalResolution(true).build());

        Map<String, PrintPermissionDto> byUser = new java.util.HashMap<>();
        permissionDao.getAllUserPermission().forEach(p -> byUser.put(p.getUsername(), p));
        assertTrue(byUser.get("ivan").isPrintPermission() && byUser.get("ivan").isDuplexPermission());
        assertFalse(byUser.get("ivan").isColorPrintPermission());
        assertTrue(byUser.get("olga").isColorPrintPermission());
        assertFalse(byUser.get("olga").isPrintPermission());

        // A name that is not one of the permission columns, such as 'active', is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> permissionDao.updatePermissionByName(
                PrintPermissionDto.builder().id(2).permissionName("active").build()));
    }
}
