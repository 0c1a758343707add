/*
 * Lombok data object that PrintJobDao fills from print_job rows, with job_time converted to
 * LocalDateTime.
 */
package ru.gartabex.ep.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A printed job (table print_job).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PrintJob {
    private long id;
    private long devId;
    private LocalDateTime jobTime;
}
