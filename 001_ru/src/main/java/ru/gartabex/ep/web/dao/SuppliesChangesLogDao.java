package ru.gartabex.ep.web.dao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.SuppliesDTO;

@Component
public class SuppliesChangesLogDao {
    private final JdbcTemplate template;

    public SuppliesChangesLogDao(JdbcTemplate template) {
        this.template = template;
    }

    /**
     * Получаем список замены/установки расходников за указанный период времени
     *
     * @param startTime — время начала периода
     * @param endTime — время окончания периода
     * @return Список расходников для всех принтеров
     **/
    public List<SuppliesDTO> getChangeLogByDate(LocalDateTime startTime, LocalDateTime endTime) {
        // Both bounds are exclusive, so changes logged exactly at startTime or endTime are left
        // out.
        return template.query("SELECT * FROM supplies_changes_log WHERE change_time > ? AND change_time < ?", rs -> {
            List<SuppliesDTO> changes = new ArrayList<>();
            while (rs.next()) {
                changes.add(SuppliesDTO.builder()
                        .id(rs.getLong("id"))
                        .devId(rs.getLong("dev_id"))
                        .type(String.valueOf(rs.getInt("type")))
                        .color(rs.getString("color"))
                        .description(rs.getString("description"))
                        .sn(rs.getString("sn"))
                        .timeInsert(rs.getTimestamp("change_time"))
                        .build());
            }
            return changes;
        }, startTime, endTime);
    }

    /**
     * Получаем список замены/установки расходников для принтера
     *
     * @param id — идентификатор принтера
     * @return Список замен расходников принтера
     **/
    public List<SuppliesDTO> getChangeLogByDateAndId(Integer id) {
        // Despite the name, there is no date filter; the full history for the device is returned,
        // in no guaranteed order.
        return template.query("SELECT * FROM supplies_changes_log WHERE dev_id = ?", rs -> {
            List<SuppliesDTO> changes = new ArrayList<>();
            while (rs.next()) {
                changes.add(SuppliesDTO.builder()
                        .id(rs.getLong("id"))
                        .devId(rs.getLong("dev_id"))
                        .type(String.valueOf(rs.getInt("type")))
                        .color(rs.getString("color"))
                        .description(rs.getString("description"))
                        .sn(rs.getString("sn"))
                        .timeInsert(rs.getTimestamp("change_time"))
                        .build());
            }
            return changes;
        }, id);
    }


    /**
     * Добавляем информацию о том что произошел сброс/обновление расходника
     *
     * @param  supplies — данные о замене расходника
     **/

    public void addNewChangeLogItem(SuppliesDTO supplies){
        // change_time comes from the DTO, so a null timeInsert stores a null time, and that row
        // never matches the date-range query.
        template.update("INSERT INTO supplies_changes_log(dev_id, type, color, description, sn, change_time) VALUES (?, ?, ?, ?, ?, ?)",
                supplies.getDevId(), supplies.getType(), supplies.getColor(),
                supplies.getDescription(), supplies.getSn(), supplies.getTimeInsert());
    }

    /**
     * Обновление информации о том что произошел сброс/обновление расходника
     *
     * @param supplies новые данные записи
     */
    public void updateChangeLogItemById(SuppliesDTO supplies) {
        // Every column is overwritten, so the DTO must carry all fields; an unknown id updates
        // nothing and raises no error.
        template.update("UPDATE supplies_changes_log SET dev_id =?, type=?, color=?, description=?, " +
                "sn=?, change_time=? WHERE id = ?",
                supplies.getDevId(), supplies.getType(), supplies.getColor(),
                supplies.getDescription(), supplies.getSn(), supplies.getTimeInsert(), supplies.getId());
    }

    /**
     * Удаление записи
     *
     * @param  id — идентификатор удаляемой записи
     **/
    public void deleteById(Integer id){
        // Deleting a missing id is a silent no-op.
        template.update("DELETE FROM supplies_changes_log WHERE id = ?",id);
    }
}
