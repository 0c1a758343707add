/*
 * Lombok data object with a builder for a device group; a builder leaves active false unless it is
 * set.
 */
package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A group of devices (table device_groups).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DeviceGroup {
    private int id;
    private String name;
    private String description;
    private boolean active;
}
