/*
 * Maintains the user_device_group link table that binds users to device groups. It inserts and
 * deletes single user and group pairs, and lists the users bound to one device group, joined with
 * usr for their names, active flag and username.
 */
package ru.gartabex.ep.web.dao;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.web.dto.UserDeviceGroupBind;
import ru.daltavex.auth.dto.User;

@Component
public class UserDeviceGroupDao {

    private final JdbcTemplate jdbcTemplate;

    public UserDeviceGroupDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void createBinding(UserDeviceGroupBind udg) {
        jdbcTemplate.update("insert into user_device_group (user_id,device_group_id) values (?,?) ",
                udg.getUserId(), udg.getDeviceGroupId());
    }
    /**
     * Deletes only the row matching both ids; nothing fails when no row matches.
     */
    public void unbind(UserDeviceGroupBind userDeviceGroupBind) {
        jdbcTemplate.update("delete from user_device_group where user_id=? and device_group_id=?",
                userDeviceGroupBind.getUserId(), userDeviceGroupBind.getDeviceGroupId());
    }

    /**
     * A RowMapper builds one User per joined row and reads the aliases fn and ln, so renaming them
     * in the SQL breaks the mapping. Returns an empty list when the group has no users.
     */
    public List<User> getUsersInDeviceGroup(final long id) {

       return jdbcTemplate.query("select usr.id as id,first_name as fn,last_name as ln,  active,username from user_device_group as udg inner join usr on usr.id=udg.user_id where udg.device_group_id = ?",
                (rs, rowNum) -> {
                    User user = new User();
                    user.setId(rs.getLong("id"));
                    user.setFirstName(rs.getString("fn"));
                    user.setLastName(rs.getString("ln"));
                    user.setActive(rs.getBoolean("active"));
                    user.setUsername(rs.getString("username"));
                    return user;
                },
                id);
    }
}
