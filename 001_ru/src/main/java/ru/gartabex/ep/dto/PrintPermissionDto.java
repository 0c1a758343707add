package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's print permission flags (columns of table usr); permissionName and universalResolution
 * carry a change of one flag.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PrintPermissionDto {
    private int id;
    private String username;
    private boolean printPermission;
    private boolean colorPrintPermission;
    private boolean duplexPermission;
    /**
     * The column of the flag to set, e.g. color_print_permission. Any other name, such as active,
     * throws IllegalArgumentException.
     */
    private String permissionName;
    /**
     * The value that flag is set to.
     */
    private boolean universalResolution;
}
