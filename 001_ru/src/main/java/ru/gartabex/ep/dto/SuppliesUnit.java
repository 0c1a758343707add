package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A supply of a device: its type code, colour and type name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SuppliesUnit {
    /**
     * The type code as text; the supplies report names type "3" toner.
     */
    private String type;
    private String color;
    private String nameRus;
}
