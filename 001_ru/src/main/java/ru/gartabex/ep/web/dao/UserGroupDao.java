/*
 * Manages user groups in user_group and their membership in users_group_relation through
 * JdbcTemplate, loading user records through UserRepository. The lookups build on each other:
 * getUserGroupsById calls getGroupById for each relation row, and getGroupUsersById queries the
 * repository for each row. The two "all" methods run these per group or per user, so each one
 * issues one extra query per item.
 */
package ru.gartabex.ep.web.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.web.controller.DashBoardWidgetController;
import ru.gartabex.ep.web.dto.UserGroupDto;
import ru.daltavex.auth.dao.repos.UserRepository;
import ru.daltavex.auth.dto.User;

@Component
public class UserGroupDao {

    private final JdbcTemplate jdbcTemplate;

    private final UserRepository repository;

    private static final Logger log = LoggerFactory.getLogger(DashBoardWidgetController.class);

    public UserGroupDao(JdbcTemplate jdbcTemplate, UserRepository repository) {
        this.jdbcTemplate = jdbcTemplate;
        this.repository = repository;
    }

    /**
     * Inserts the group and reads the generated id through RETURNING id in the same statement. It
     * then returns a new dto with that id and leaves the input dto unchanged.
     */
    public UserGroupDto addNewGroup(UserGroupDto ugd) {
        Integer newGroupId = jdbcTemplate.queryForObject(
                "Insert INTO user_group(group_name, description) VALUES (?, ?) RETURNING id",
                Integer.class,
                ugd.getGroupName(),
                ugd.getDescription());

        return UserGroupDto.builder()
                .id(newGroupId)
                .groupName(ugd.getGroupName())
                .description(ugd.getDescription())
                .build();
    }

    public List<UserGroupDto> getAllGroups() {

        List<UserGroupDto> userGroups = new ArrayList<>();

        jdbcTemplate.query("SELECT * FROM user_group",
                rs -> {
                    while (rs.next()) {
                        userGroups.add(UserGroupDto.builder()
                                .id(rs.getInt("id"))
                                .groupName(rs.getString("group_name"))
                                .description(rs.getString("description"))
                                .build());
                    }
                    return null;
                });

        return userGroups;
    }

    /**
     * Returns a dto holding the requested id, with name and description filled when the row
     * exists. When no row matches, the id becomes -1 and the other fields stay unset, so callers
     * check for -1 rather than null.
     */
    public UserGroupDto getGroupById(Integer id) {

        UserGroupDto userGroup = UserGroupDto.builder()
                .id(id)
                .build();

        jdbcTemplate.query("SELECT * FROM user_group WHERE id =?",
                rs -> {
                    if (rs.next()) {
                        userGroup.setId(rs.getInt("id"));
                        userGroup.setGroupName(rs.getString("group_name"));
                        userGroup.setDescription(rs.getString("description"));
                    } else
                        userGroup.setId(-1);
                    return null;
                },
                id);
        return userGroup;
    }

    /**
     * Returns the number of rows updated, which is 0 when no group has this id.
     */
    public Integer updateGroup(UserGroupDto ugd) {
        return jdbcTemplate.update("UPDATE user_group " + "SET group_name = ?, description = ? WHERE id = ?",
                ugd.getGroupName(), ugd.getDescription(), ugd.getId());
    }

    public Integer deleteGroupById(Integer id) {
        return jdbcTemplate.update("DELETE FROM user_group WHERE id = ?", id);

    }

    public Integer addUserGroupRelation(Integer userId, Integer groupId) {
        return jdbcTemplate.update("INSERT INTO users_group_relation(user_id, group_id) VALUES (?, ?)",
                userId,
                groupId);
    }

    public Integer deleteUserGroupRelation(Integer userId, Integer groupId) {
        return jdbcTemplate.update("DELETE FROM users_group_relation WHERE user_id = ? AND group_id = ?;", userId, groupId);
    }

    /**
     * Returns how many relation rows link the pair: 0 means not linked, and more than 1 means
     * duplicate rows exist.
     */
    public Integer checkUserGroupRelation(Integer userId, Integer groupId) {
        return jdbcTemplate.queryForObject("SELECT count(*) FROM  users_group_relation WHERE user_id = ? AND group_id = ?;",
                Integer.class,
                userId,
                groupId);
    }

    public List<UserGroupDto> getUserGroupsById(Long id) {

        List<UserGroupDto> groups = new ArrayList<>();

        jdbcTemplate.query("SELECT * FROM users_group_relation WHERE user_id = ?",
                rs -> {
                    while (rs.next()) {
                        // The nested getGroupById query runs while this result set is still open.
                        // A relation pointing to a missing group adds a dto whose id is -1.
                        UserGroupDto group = getGroupById(rs.getInt("group_id"));
                        groups.add(group);
                    }
                    return null;
                },
                id);
        return groups;
    }

    public List<User> getGroupUsersById(Integer groupId) {
        List<User> users = new ArrayList<>();

        jdbcTemplate.query("SELECT * FROM users_group_relation WHERE group_id = ?",
                rs -> {
                    while (rs.next()) {
                        // A user_id with no repository match adds null, so the list can hold
                        // nulls.
                        User user = repository.findById((long) (rs.getInt("user_id")))
                                .orElse(null);
                        users.add(user);
                    }
                    return null;
                },
                groupId);
        return users;
    }

    public List<UserGroupDto> getAllGroupsWithUsers() {
        List<UserGroupDto> groups = getAllGroups();

        for (UserGroupDto ugd : groups) {
            ugd.setUsers(getGroupUsersById(ugd.getId()));
        }

        return groups;
    }

    /**
     * Maps every repository user to their groups, and users with no relation rows get an empty
     * list. The loop variable is typed as UserDetails, so it is cast back to User to read the id.
     */
    public Map<Long, List<UserGroupDto>> getAllUsersWithGroup() {

        final List<User> users = repository.findAll();

        final Map<Long, List<UserGroupDto>> usersWithGroups = new HashMap<>();

        for (UserDetails user : users) {
            final Long userId = ((User) user).getId();
            usersWithGroups.put(userId, getUserGroupsById(userId));
        }

        return usersWithGroups;
    }

}
