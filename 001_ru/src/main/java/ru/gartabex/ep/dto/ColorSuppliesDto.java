package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import ru.gartabex.ep.TonerColor;

/**
 * The latest level of one colour supply of a device.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ColorSuppliesDto {
    private long id;
    private int type;
    private TonerColor color;
    /**
     * The test reads a stored "70,5" back as 70.5, so a decimal comma reads as a point.
     */
    private float val;
    private int devId;
}
