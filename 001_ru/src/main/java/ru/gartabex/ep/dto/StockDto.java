package ru.gartabex.ep.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A supply item in stock (table stock) or a stock movement (table stock_log).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class StockDto {
    private Integer id;
    private Integer itemId;
    /**
     * The remaining count: a write-off of 3 from 10 leaves 7.
     */
    private Long itemCount;
    private LocalDateTime modifyDate;
    private Integer storageId;
    private String storageName;
    private String vendorName;
    private String article;
    /**
     * The comment given with a movement.
     */
    private String requestDescription;
    /**
     * The device a write-off went to, taken from StockChangeRq.deviceId.
     */
    private Long writeOffDevice;
}
