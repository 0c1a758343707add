/*
 * Lombok data object for one supply change. Its fields are boxed types, so a value that is not set
 * stays null rather than becoming zero.
 */
package ru.gartabex.ep.dto;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A supply change of a device (table supplies_changes_log).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SuppliesDTO {
    private Long id;
    private Long devId;
    private String type;
    private String color;
    private String description;
    private String sn;
    private Timestamp timeInsert;
}
