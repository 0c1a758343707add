/*
 * Reads and writes device groups and the links that attach devices to them, through a JdbcTemplate
 * that Lombok's generated constructor receives for the final field. Groups live in device_groups,
 * and membership is stored as (printer_id, group_id) rows in device_group_link. bindDeviceToGroup
 * and unbindDeviceToGroup add and remove those rows, and getDeviceGroups and getDeviceGroupIds
 * read them back through the same subquery.
 */
package ru.gartabex.ep.web.dao;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.DeviceGroup;

@Component
@RequiredArgsConstructor
public class DeviceGroupDao {
    private final JdbcTemplate jdbcTemplate;

    /**
     * Only name and description are supplied, so id and is_active come from whatever the database
     * assigns for omitted columns.
     */
    public void writeDeviceGroup(DeviceGroup deviceGroup) {
        jdbcTemplate.update("insert into device_groups (name, description) VALUES (?, ?)"
                , deviceGroup.getName()
                , deviceGroup.getDescription());
    }

    public List<DeviceGroup> findAll() {
        // Maps every row of the table; getBoolean turns a NULL is_active into false.
        return jdbcTemplate.query("select * from device_groups", (rs, rowNum) ->
                DeviceGroup.builder()
                        .id(rs.getInt("id"))
                        .name(rs.getString("name"))
                        .active(rs.getBoolean("is_active"))
                        .description(rs.getString("description"))
                        .build());
    }


    public void bindDeviceToGroup(long deviceId, long groupId) {
        jdbcTemplate.update("insert into device_group_link (printer_id, group_id) values (?, ?)",
                deviceId, groupId);
    }

    /**
     * Removes only the link matching both ids; a pair with no link deletes nothing, and the
     * returned row count is ignored.
     */
    public void unbindDeviceToGroup(long deviceId, long groupId) {
        jdbcTemplate.update("delete from device_group_link where printer_id = ? and group_id = ?",
                deviceId, groupId);
    }

    /**
     * The IN subquery returns each group once, even if the same link row appears twice, and a
     * device with no links yields an empty list.
     */
    public List<DeviceGroup> getDeviceGroups(long deviceId) {
        return jdbcTemplate
                .query("select * from device_groups where id in (select group_id from device_group_link where printer_id = ?)",
                        (rs, rowNum) ->
                                DeviceGroup.builder()
                                        .id(rs.getInt("id"))
                                        .name(rs.getString("name"))
                                        .active(rs.getBoolean("is_active"))
                                        .description(rs.getString("description"))
                                        .build(),
                        deviceId);
    }

    /**
     * Uses the same subquery as getDeviceGroups but returns only the ids, boxed as Integer.
     */
    public List<Integer> getDeviceGroupIds(long deviceId) {
        return jdbcTemplate
                .queryForList("select device_groups.id from device_groups where id in (select group_id from device_group_link where printer_id = ?)",
                        Integer.class,
                        deviceId);
    }
}
