package ru.gartabex.ep.web.dto;

/**
 * How a stock movement came about (column stock_log.change_type).
 */
public enum ChangeType {
    /**
     * Stored by name; the test reads "MANUAL" from stock_log.change_type after a write-off.
     */
    MANUAL
}
