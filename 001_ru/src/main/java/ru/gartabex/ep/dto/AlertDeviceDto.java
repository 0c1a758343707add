/*
 * Holds one alertlog row as a Lombok data object with a builder. resultSet2AlertDeviceDto copies
 * the columns of the current ResultSet row into it, one column per field.
 */
package ru.gartabex.ep.dto;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of table alertlog: a device alert from its start (TimeInsert) to its end (alertEnd,
 * null while the alert is active).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AlertDeviceDto {
    private long id;
    private long devId;
    private Timestamp timeInsert;
    private int hrDeviceIndex;
    private String prtAlertIndex;
    private String prtAlertSeverityLevel;
    private String prtAlertTrainingLevel;
    private String prtAlertGroup;
    private String prtAlertGroupIndex;
    private String prtAlertLocation;
    private String prtAlertCode;
    private String prtAlertDescription;
    private String prtAlertTime;
    private Timestamp alertEnd;
    private int life;

    /**
     * Reads only the current row and never moves the cursor, so it can serve as the body of a
     * RowMapper. Column labels must match the table's columns, or the getter throws SQLException.
     * For null columns, getLong and getInt give 0 for id, devId, hrDeviceIndex and life, while the
     * Timestamp and String fields stay null. A null alertEnd therefore comes through as null and
     * marks the alert as still active.
     */
    public static AlertDeviceDto resultSet2AlertDeviceDto(ResultSet rs) throws SQLException {
        return AlertDeviceDto.builder()
                .id(rs.getLong("id"))
                .devId(rs.getLong("devId"))
                .timeInsert(rs.getTimestamp("TimeInsert"))
                .hrDeviceIndex(rs.getInt("hrDeviceIndex"))
                .prtAlertIndex(rs.getString("prtAlertIndex"))
                .prtAlertSeverityLevel(rs.getString("prtAlertSeverityLevel"))
                .prtAlertTrainingLevel(rs.getString("prtAlertTrainingLevel"))
                .prtAlertGroup(rs.getString("prtAlertGroup"))
                .prtAlertGroupIndex(rs.getString("prtAlertGroupIndex"))
                .prtAlertLocation(rs.getString("prtAlertLocation"))
                .prtAlertCode(rs.getString("prtAlertCode"))
                .prtAlertDescription(rs.getString("prtAlertDescription"))
                .prtAlertTime(rs.getString("prtAlertTime"))
                .alertEnd(rs.getTimestamp("alertEnd"))
                .life(rs.getInt("life"))
                .build();
    }
}
