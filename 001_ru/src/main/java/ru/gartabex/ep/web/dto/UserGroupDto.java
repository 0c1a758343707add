/*
 * Lombok data object for a user group and its User members; DataServicesTest shows UserGroupDao
 * returning id -1 for a missing group.
 */
package ru.gartabex.ep.web.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import ru.daltavex.auth.dto.User;

/**
 * A user group (table user_group) with its members.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserGroupDto {
    private Integer id;
    private String groupName;
    private String description;
    private List<User> users;
}
