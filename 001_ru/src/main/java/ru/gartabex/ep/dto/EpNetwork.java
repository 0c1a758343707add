package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An IP range (table ips) whose devices go to its default group.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EpNetwork {
    private Long netId;
    private String name;
    private String netStartString;
    private String netEndString;
    /**
     * A range added without a value reads back active.
     */
    private Boolean isActive;
    /**
     * Adding a range needs only the group id; reading fills in its name.
     */
    private DeviceGroup defaultGroup;
}
