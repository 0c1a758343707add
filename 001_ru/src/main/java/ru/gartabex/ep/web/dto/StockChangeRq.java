package ru.gartabex.ep.web.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A request to change the count of a stock item, e.g. to write supplies off to a device.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class StockChangeRq {
    private StockChangeType type;
    /**
     * The id of the stock row (StockDto.id), not the item id.
     */
    private Integer stockItemId;
    /**
     * Units to move: a DECREASE of 3 on a count of 10 leaves 7.
     */
    private long count;
    private long deviceId;
    private String comment;
    private LocalDateTime movingDateTime;
}
