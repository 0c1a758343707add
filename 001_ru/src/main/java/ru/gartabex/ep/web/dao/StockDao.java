package ru.gartabex.ep.web.dao;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.StockDto;

@Component
public class StockDao {
    private final JdbcTemplate template;

    public StockDao(JdbcTemplate template) {
        this.template = template;
    }

    /**
     * Добавляем новую позицию в список расходников на складе
     *
     * @param stock — информация об добавляемом расходнике
     **/

    public void addNewStockItem(StockDto stock) {
        template.update("INSERT INTO stock(item_id, item_count, storage_id) VALUES (?, ?, ?)",
                stock.getItemId(), stock.getItemCount(), stock.getStorageId());
    }

    /**
     * Получаем информацию об указанном расхднике
     *
     * @param itemId — Идентфикатор расходника по которому надо поиск в БД
     * @return StockDto запрошенная информация о расходнике на складе
     **/

    public StockDto getStockItem(Integer itemId) {
        // If several rows share item_id, only the first one read is returned; no match returns
        // null.
        return template.query("SELECT * FROM stock WHERE item_id = ?", rs -> {
            StockDto stock = null;
            if (rs.next()) {
                stock = StockDto
                        .builder()
                        .id(rs.getInt("id"))
                        .itemId(rs.getInt("item_id"))
                        .itemCount(rs.getLong("item_count"))
                        .modifyDate(rs.getTimestamp("modify_date").toLocalDateTime())
                        .storageId(rs.getInt("storage_id"))
                        .build();
            }
            return stock;
        }, itemId);
    }

    /**
     * Обновляет информацию об указанном расходнике в БД
     *
     * @param stock — новые данные расходника
     **/

    public void updateItem(StockDto stock) {
        template.update(
                "UPDATE stock SET item_count = ?, modify_date = now(), storage_id = ? WHERE item_id = ?",
                stock.getItemCount(), stock.getStorageId(), stock.getItemId());

    }

    /**
     * Получаем список всех расходников на складе
     *
     * @return List<StockDto> cписок расходников на складе
     **/

    public List<StockDto> getStockItems() {
        // Inner joins hide stock rows whose nomenclature or storage entry is missing.
        return template.query("SELECT stock.id as id, stock.item_id, n.item_name, stock.item_count, stock.storage_id, " +
                " n.custom_description, st.storage_name, n.vendor, n.bar_code " +
                " FROM stock join nomenclature n on n.id = stock.item_id  " +
                " join storage st on stock.storage_id = st.id", (rs, num) -> {
            return StockDto
                    .builder()
                    .id(rs.getInt("id"))
                    .itemId(rs.getInt("item_id"))
                    .itemCount(rs.getLong("item_count"))
                    .storageId(rs.getInt("storage_id"))
                    .storageName(rs.getString("storage_name"))
                    .vendorName(rs.getString("vendor"))
                    .article(rs.getString("bar_code"))
                    .requestDescription(rs.getString("custom_description"))
                    .build();

        });
    }

    /**
     * Уменьшаем количество расходника на складе
     *
     * @param itemId — идентификатор расходника
     * @param count — количество списываемых расходников
     **/

    public void decriesStockItem(long itemId, long count) {
        // Matches on the stock row id, not item_id as the other methods do. No lower bound is
        // enforced, so the count can go negative.
        template.update("update stock set item_count = item_count - ? where id = ?", count, itemId);
    }

}
