package ru.gartabex.ep.dto;

import lombok.Data;

/**
 * A supply change found in the supplies log: the level before and after, its time and the serial
 * numbers of the old and the new supply.
 */
@Data
public class LineChanget {
    private double prevSupVal;
    private double actualSupVal;
    private String timeSupChange;
    /**
     * In the test, serial A1 followed by B2 gives oldSn A1 and newSn B2.
     */
    private String oldSn;
    private String newSn;
}
