/*
 * Reads and updates the three print permission flags stored on usr rows. One method lists every
 * user's flags, one writes all three flags for a user id, and one writes a single flag chosen by
 * name and limited to the columns in PERMISSION_COLUMNS.
 */
package ru.gartabex.ep.web.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.PrintPermissionDto;

@Component
public class UserPrintPermissionDao {

    /**
     * The column name cannot be a bind parameter, so updatePermissionByName checks it against this
     * list before placing it in the SQL.
     */
    private static final List<String> PERMISSION_COLUMNS =
            Arrays.asList("print_permission", "color_print_permission", "duplex_permission");

    private final JdbcTemplate jdbcTemplate;

    public UserPrintPermissionDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public List<PrintPermissionDto> getAllUserPermission() {
        List<PrintPermissionDto> permissions = new ArrayList<>();

        jdbcTemplate.query("SELECT id, username, print_permission, color_print_permission, duplex_permission FROM usr",
                rs -> {
                    while (rs.next()) {
                        permissions.add(PrintPermissionDto.builder()
                                .id(rs.getInt("id"))
                                .username(rs.getString("username"))
                                .printPermission(rs.getBoolean("print_permission"))
                                .colorPrintPermission(rs.getBoolean("color_print_permission"))
                                .duplexPermission(rs.getBoolean("duplex_permission"))
                                .build());
                    }
                    return null;
                });

        return permissions;
    }

    /**
     * Overwrites all three flags at once and returns the updated row count, 0 for an unknown id.
     */
    public Integer updatePermission(PrintPermissionDto permission) {
        return jdbcTemplate.update("UPDATE usr " +
                        "SET print_permission = ?, color_print_permission = ?, duplex_permission = ? " +
                        "WHERE id = ?",
                permission.isPrintPermission(),
                permission.isColorPrintPermission(),
                permission.isDuplexPermission(),
                permission.getId());
    }

    public Integer updatePermissionByName(PrintPermissionDto permission) {
        // only permission columns may be updated; the name is quoted as an identifier
        String permissionName = permission.getPermissionName();
        // A null or unlisted name is rejected before any SQL is built.
        if (permissionName == null || !PERMISSION_COLUMNS.contains(permissionName)) {
            throw new IllegalArgumentException("Unknown permission: " + permissionName);
        }
        String column = "\"" + permissionName.replace("\"", "\"\"") + "\"";
        String query = "UPDATE usr SET " + column + " = ? WHERE id = ?";
        // The value written is the dto's universalResolution flag, not the getter for the named
        // permission, so callers must set that field. Returns the updated row count.
        return jdbcTemplate.update(query, permission.isUniversalResolution(), permission.getId());
    }


}
