package ru.gartabex.ep.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A device's page counter at the begin and end of a period and their difference.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CounterReportItem {
    private Device device;
    private long begin;
    private long end;
    /**
     * end minus begin: counters 1200 and 1500 give 300 pages.
     */
    private long different;
}
