/*
 * Produces dashboard widget data straight from the DAOs. The device ids count printers from
 * PrinterDao by state, and any other widget id counts today's print jobs from PrintJobDao. The
 * date-range endpoint returns fixed sample numbers, and the list endpoint advertises three widgets
 * whose ids lead into the data endpoint.
 */
package ru.gartabex.ep.web.controller;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

import ru.gartabex.ep.dao.PrinterDao;
import ru.gartabex.ep.dto.PrintJob;
import ru.gartabex.ep.printjobDao.dao.PrintJobDao;
import ru.gartabex.ep.web.widget.DashBoardComponents;
import ru.gartabex.ep.web.widget.Widget;
import ru.gartabex.ep.web.widget.WidgetData;
import ru.gartabex.ep.web.widget.WidgetItem;
import ru.gartabex.ep.web.widget.WidgetType;

public class DashboardController {

    private final PrinterDao printerDao;
    private final PrintJobDao printJobDao;
    private static final Logger log = LoggerFactory.getLogger(DashboardController.class);

    /**
     * These two ids select the device-count branch of getWidgetData; every other id, PRINTED_JOBS
     * included, takes the print-job branch.
     */
    private static final String DEVICE_ONLINE = "DEVICE_ONLINE";
    private static final String DEVICE_STATE = "DEVICE_STATE";


    public DashboardController(PrinterDao printerDao,PrintJobDao printJobDao) {
        this.printerDao = printerDao;
        this.printJobDao = printJobDao;
    }

    @GetMapping("/data/{widgetId}")
    public WidgetData getWidgetData(@PathVariable String widgetId) {
        Map<String, WidgetItem> map = new HashMap<>();
        // Both device ids produce the same two-item map, so DEVICE_ONLINE and DEVICE_STATE differ
        // only in the widget type that getWidgetList gives them.
        if (DEVICE_ONLINE.equals(widgetId) || DEVICE_STATE.equals(widgetId)){
            // AtomicInteger is used because the forEach lambda cannot reassign a local int.
            AtomicInteger online = new AtomicInteger(0);
            AtomicInteger offLine = new AtomicInteger(0);
            printerDao.getDevList().forEach(dev -> {
                // Only state 1 counts as online and any other value counts as offline; for states
                // 1, 1, 0 and 2 the widget shows 2 online and 2 offline.
                if (dev.getState() == 1) {
                    online.getAndIncrement();
                } else {
                    offLine.getAndIncrement();
                }
            });
            // Keys and legend names are the display labels, and the HashMap keeps no fixed order
            // of items.
            map.put("Онлайн",WidgetItem.builder()
                    .itemValue(online.doubleValue())
                    .legendName("Онлайн")
                    .itemColor("green").build());
            map.put("Офлайн",WidgetItem.builder()
                    .itemValue(offLine.doubleValue())
                    .legendName("Офлайн")
                    .itemColor("rad").build());
            return WidgetData.builder()
                .id(widgetId)
                .name("Состояние устройств")
                .widgetItems(map)
                .build();
        } else {
            log.info("getWidgetData > {}", widgetId);
            List<PrintJob> res;
            try {
                // The window runs from the start of the current day to one day after the request.
                res = printJobDao.getReportByDate(LocalDateTime.now().toLocalDate().atStartOfDay(), LocalDateTime.now().plusDays(1));
            } catch (Exception ex){
                log.error("Ошибка получения данных по виджету",ex);
                res = new ArrayList<>();
            }
            map.put("Отпечатано",WidgetItem.builder()
                    .itemColor("green")
                    .legendName("Отпечатано")
                    .itemValue(res.size())
                    .build());
            return WidgetData.builder()
                    .id(widgetId)
                    .name("Состояние устройств")
                    .widgetItems(map)
                    .build();
        }

    }

    @GetMapping("/data/{widgetId}/{startDate}/{endDate}")
    public WidgetData getWidgetDataWithDate(@PathVariable String widgetId, @PathVariable @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime startDate, @PathVariable @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime endDate) {
        log.info("getWidgetDataWithDate > {} > {} > {}",widgetId,startDate,endDate);
        return WidgetData.builder()
                .id(widgetId)
                .name("Состояние устройств")
                .widgetItems(getTestMap())
                .build();
    }

    @GetMapping("/list")
    public DashBoardComponents getWidgetList() {
        List<Widget> list = new ArrayList<>();
        // Each dataUrl points at the data endpoint with the widget's own id, so the ids here must
        // match the branch tests in getWidgetData.
        list.add(Widget.builder()
                .name("Устройств онлайн")
                .id("DEVICE_ONLINE")
                .dataUrl("/api/v2/dashboard/data/DEVICE_ONLINE")
                .widgetType(WidgetType.SIMPLE_DATA)
                .build());
        list.add(Widget.builder()
                .name("Состояние устройств")
                .id("DEVICE_STATE")
                .dataUrl("/api/v2/dashboard/data/DEVICE_STATE")
                .widgetType(WidgetType.RING_DATAGRAM)
                .build());
        list.add(Widget.builder()
                .name("Отпечатано заданий сегодня")
                .id("PRINTED_JOBS")
                .dataUrl("/api/v2/dashboard/data/PRINTED_JOBS")
                .widgetType(WidgetType.SIMPLE_DATA)
                .build());
        return DashBoardComponents.builder()
                .widgets(list)
                .build();
    }

    /**
     * Holds fixed sample values, 10 online and 7 offline, unrelated to any device data; its keys
     * differ from the Russian labels used by getWidgetData.
     */
    private Map<String, WidgetItem> getTestMap(){
        Map<String, WidgetItem> map = new HashMap<>();
        map.put("ONLINE",WidgetItem.builder()
                .itemColor("green")
                .legendName("Онлайн")
                .itemValue(10)
                .build());
        map.put("OFLINE",WidgetItem.builder()
                .itemColor("rad")
                .legendName("Офлайн")
                .itemValue(7)
                .build());
        return map;
    }

}
