package ru.gartabex.ep.web.dao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.AlertDeviceDto;

@Component
public class AlertDao {
    private final JdbcTemplate jdbcTemplate;

    public AlertDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Получаем список сообщений об изменении статуса устройства по его идентификатору за указанный период
     * @param  idDev идентификатор устройства
     * @return   Список содержащий события
     */
    public List<AlertDeviceDto> getAlert(String idDev, LocalDateTime dateStart, LocalDateTime dateEnd) {
        // The list is filled row by row from the callback; an empty period gives an empty list,
        // never null.
        List<AlertDeviceDto> alerts = new ArrayList<>();
            // Both bounds are inclusive, so an alert inserted exactly at dateStart or dateEnd is
            // returned. idDev is parsed as an int first, so a non-numeric or out-of-range id
            // throws NumberFormatException before any query runs.
            jdbcTemplate.query("SELECT * FROM alertlog WHERE devId= ? AND TimeInsert>= ?  AND TimeInsert<= ? ", rs -> {
                alerts.add(AlertDeviceDto.resultSet2AlertDeviceDto(rs));
            }, Integer.parseInt(idDev), dateStart, dateEnd);
        return alerts;
    }

    /**
     * Получаем список событий которые еще не закрыты
     * @param  idDev - идетификатор принтера
     * @return   Список активных событий
     */
    public List<AlertDeviceDto> activeAlerts(long idDev) {
        List<AlertDeviceDto> alerts = new ArrayList<>();
        // An alert counts as active only while its alertend column is null; once an end time is
        // written the row drops out of this result.
        jdbcTemplate.query("SELECT * FROM alertlog WHERE devId= ? AND alertend is null", rs -> {
            alerts.add(AlertDeviceDto.resultSet2AlertDeviceDto(rs));
        }, idDev);
        return alerts;
    }

}
