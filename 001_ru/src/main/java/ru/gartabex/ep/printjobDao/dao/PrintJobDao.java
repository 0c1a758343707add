/*
 * Queries print_job for a time range through JdbcTemplate and maps each row to a PrintJob.
 */
package ru.gartabex.ep.printjobDao.dao;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.PrintJob;

@Component
public class PrintJobDao {
    private final JdbcTemplate jdbcTemplate;

    public PrintJobDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Jobs printed between the two times, both inclusive.
     */
    public List<PrintJob> getReportByDate(LocalDateTime dateStart, LocalDateTime dateEnd) {
        // Both bounds are bound as parameters and compared inclusively, so for 10:00 to 12:00 a
        // job at exactly 12:00 is included. A null job_time would make toLocalDateTime throw
        // NullPointerException.
        return jdbcTemplate.query("SELECT id, dev_id, job_time FROM print_job WHERE job_time >= ? AND job_time <= ?",
                (rs, rowNum) -> PrintJob.builder()
                        .id(rs.getLong("id"))
                        .devId(rs.getLong("dev_id"))
                        .jobTime(rs.getTimestamp("job_time").toLocalDateTime())
                        .build(),
                dateStart, dateEnd);
    }
}
