package ru.gartabex.ep.web.widget;

import org.springframework.stereotype.Component;

import ru.gartabex.ep.dao.PrinterDao;
import ru.gartabex.ep.printjobDao.dao.PrintJobDao;
import ru.gartabex.ep.web.controller.DashboardController;

/**
 * What the dashboard widgets compute their data from: the printers and print jobs, counted as
 * DashboardController does.
 */
@Component
public class WidgetTemplate {
    private final DashboardController dashboard;

    public WidgetTemplate(PrinterDao printerDao, PrintJobDao printJobDao) {
        // The DashboardController is created here, not injected, and shares only these two DAOs.
        this.dashboard = new DashboardController(printerDao, printJobDao);
    }

    public WidgetData getWidgetData(String widgetId) {
        return dashboard.getWidgetData(widgetId);
    }
}
