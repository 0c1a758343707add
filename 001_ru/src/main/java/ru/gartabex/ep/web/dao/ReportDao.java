package ru.gartabex.ep.web.dao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.CounterReportItem;
import ru.gartabex.ep.dto.Device;
import ru.gartabex.ep.utils.IpUtil;

@Component
public class ReportDao {
    private final JdbcTemplate jdbcTemplate;

    public ReportDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Получаем данные для отображения списка счетчиков печатаемых листов для печатающих устройств сети.
     *
     * @param  dateStart Начало периода.
     * @param  dateEnd Конец периода.
     * @return Список найденных принтеров, их значение счетчика на "начало" и конец периода, и общее количество распечатанных за период.
     */
    public List<CounterReportItem> getCounterReport(LocalDateTime dateStart, LocalDateTime dateEnd) {
        List<CounterReportItem> counterReportItems = new ArrayList<>();
        // For each device, st and fn are the minimum and maximum counter readings inside the
        // inclusive period and re is their difference; readings 1200, 1350, 1500 give st 1200, fn
        // 1500, re 300. A counter reset inside the period makes re the span of readings, not pages
        // printed. Devices with no readings in the period are excluded, and the busiest device
        // comes first.
        jdbcTemplate.query("SELECT printers.id as devId, printers.name as devName, printers.ip as devIp, zap1.re, zap1.st, zap1.fn FROM printers INNER JOIN (SELECT idDev, MAX(counterValue) as fn, MIN(counterValue) as st, (MAX(counterValue)-MIN(counterValue)) as re FROM counterLog WHERE timeSetValue>= ? and timeSetValue<= ? GROUP BY idDev ) zap1 ON zap1.idDEv=printers.id ORDER BY re DESC", rs1 -> {
            while (rs1.next()) {
                Device device = new Device();
                device.setId(rs1.getLong("devId"));
                device.setName(rs1.getString("devName"));
                // The address is stored as a number and converted to dotted text for display.
                device.setIp(IpUtil.long2ip(rs1.getLong("devIp")));    // Приведение ip к удобочитаемому виду

                CounterReportItem counterReportItem = CounterReportItem.builder()
                        .device(device)
                        .begin(rs1.getLong("st"))
                        .end(rs1.getLong("fn"))
                        .different(rs1.getLong("re"))
                        .build();

                // Repeats what the builder already set.
                counterReportItem.setDevice(device);

                counterReportItems.add(counterReportItem);
            }
            return null;
        }, dateStart, dateEnd);

        return counterReportItems;
    }
}
