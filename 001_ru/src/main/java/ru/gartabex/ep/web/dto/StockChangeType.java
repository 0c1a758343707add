package ru.gartabex.ep.web.dto;

/**
 * The direction of a requested stock change.
 */
public enum StockChangeType {
    /**
     * Lowers the stock count and logs the movement as MANUAL.
     */
    DECREASE
}
