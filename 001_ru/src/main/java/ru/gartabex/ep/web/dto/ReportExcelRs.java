package ru.gartabex.ep.web.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The name of the Excel file a report was written to.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ReportExcelRs {
    private String fileName;
}
