package ru.gartabex.ep.web.dao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.StockDto;
import ru.gartabex.ep.web.dto.ChangeType;

@Component
public class StockLogDao {
    private final JdbcTemplate template;

    public StockLogDao(JdbcTemplate template) {
        this.template = template;
    }

    /**
     * Получаем список всех снятий и поступлений расходников на склад
     *
     * @param start — дата с которой нужно получить список снятий/приходов на склад
     * @param end — дата по которую нужно получить список снятий/приходов на склад
     **/

    public List<StockDto> getLogByDate(LocalDateTime start, LocalDateTime end) {
        // Both bounds are exclusive, unlike the inclusive ranges in AlertDao and ReportDao;
        // entries exactly at start or end are skipped.
        return template.query("SELECT * FROM stock_log WHERE request_date > ? AND request_date < ?", rs -> {
            List<StockDto> stocks = new ArrayList<>();
            while (rs.next()) {
                stocks.add(StockDto.builder()
                        .id(rs.getInt("id"))
                        .itemId(rs.getInt("item_id"))
                        .modifyDate(rs.getTimestamp("request_date").toLocalDateTime())
                        .requestDescription(rs.getString("request_description"))
                        .writeOffDevice(rs.getLong("write_off_device"))
                        .build());
            }
            return stocks;
        }, start, end);
    }

    /**
     * Добавляем новую запись в лог снятий и поступлений на склад
     *
     * @param stock — информация об записываемом поступлении/снятии со склада
     * @param changeType Тип записи(что с этим произошло)
     **/

    public void addNewLogItem(StockDto stock, ChangeType changeType) {
        // The change type is stored as the enum constant name, so renaming a ChangeType constant
        // breaks reading back older rows.
        template.update("INSERT INTO stock_log(item_id, request_date, request_description, write_off_device, change_type) VALUES (?, ?, ?, ?, ?)",
                stock.getItemId(), stock.getModifyDate(), stock.getRequestDescription(),
                stock.getWriteOffDevice(), changeType.name());
    }

    /**
     * Обновляем запись в логе снятий и поступлений на склад
     *
     * @param stock — информация об записываемом поступлении/снятии со склада
     **/

    public void updateLogItem(StockDto stock) {
        // change_type is not updated; a logged entry keeps its original type.
        template.update("UPDATE stock_log SET item_id = ?, request_date = ?, request_description = ?, write_off_device = ?" +
                " WHERE id = ?" , stock.getItemId(), stock.getModifyDate(),
                stock.getRequestDescription(), stock.getWriteOffDevice(), stock.getId());
    }

}
