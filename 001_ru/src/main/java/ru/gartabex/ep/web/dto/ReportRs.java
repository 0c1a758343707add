package ru.gartabex.ep.web.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A report: its columns (a header and the item field it shows) and its items.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ReportRs {
    private List<ReportHeader> headers;
    private List<Object> items;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    public static class ReportHeader {
        private String columnName;
        /**
         * The item property this column shows; every object in items should have a property of
         * this name.
         */
        private String fieldName;
    }
}
