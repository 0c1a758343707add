package ru.gartabex.ep.web.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A link of a user to a device group (table user_device_group).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserDeviceGroupBind {
    /**
     * Passing the same pair to unbind removes the link.
     */
    private long userId;
    private long deviceGroupId;
}
