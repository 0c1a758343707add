package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One point of a supply level series.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SuppliesGetSupDto {
    private String timeInsert;
    /**
     * Boxed, so a point can carry a null level.
     */
    private Float val;
}
