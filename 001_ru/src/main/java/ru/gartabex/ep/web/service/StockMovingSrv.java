/*
 * Writes off stock by hand: for a DECREASE request it lowers the item count through StockDao, then
 * logs the same change through StockLogDao, both in one transaction.
 */
package ru.gartabex.ep.web.service;

import javax.transaction.Transactional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.StockDto;
import ru.gartabex.ep.web.dao.StockDao;
import ru.gartabex.ep.web.dao.StockLogDao;
import ru.gartabex.ep.web.dto.ChangeType;
import ru.gartabex.ep.web.dto.StockChangeRq;
import ru.gartabex.ep.web.dto.StockChangeType;

@Component
@AllArgsConstructor
public class StockMovingSrv {
    private final StockDao stockDao;
    private final StockLogDao stockLogDao;

    @Transactional
    public void changeStock(StockChangeRq request) throws Exception {
        try {
            // Only DECREASE is handled; any other type returns without touching stock or log.
            if (request.getType() == StockChangeType.DECREASE) {
                stockDao.decriesStockItem(request.getStockItemId(), request.getCount());
                // The stock item id fills both id and itemId of the log entry.
                stockLogDao.addNewLogItem(StockDto.builder()
                        .id(request.getStockItemId())
                        .itemId(request.getStockItemId())
                        .itemCount(request.getCount())
                        .writeOffDevice(request.getDeviceId())
                        .requestDescription(request.getComment())
                        .modifyDate(request.getMovingDateTime())
                        .build(), ChangeType.MANUAL);
            }
        } catch (Exception e) {
            // Any failure reaches the caller as one generic exception with a fixed message, and
            // the cause is not attached.
            throw new Exception("Ошибка записи сообщения в БД");
        }
    }
}
