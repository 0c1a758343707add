package ru.gartabex.ep.dto;

import java.util.List;

import lombok.Data;

/**
 * The use of one supply (type and colour) of a device since a date, with its changes.
 */
@Data
public class RepForSuppUnitItem {
    private Device device;
    private String supType;
    private String typeColor;
    /**
     * The test expects 0.345 for drops 80→65 and 90→70.5, which add up to 34.5 points.
     */
    private double using;
    private String fromDate;
    private List<LineChanget> lineChangets;
}
