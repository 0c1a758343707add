/*
 * Each constant carries a display name, a widget type and the activ flag. Its id and data URL come
 * from the constant name, so DEVICE_STATE has id DEVICE_STATE and URL
 * /api/v2/dashboard/data/DEVICE_STATE.
 */
package ru.gartabex.ep.web.widget.enums;

import ru.gartabex.ep.web.widget.DashboardWidget;
import ru.gartabex.ep.web.widget.WidgetType;

/**
 * The dashboard widgets; the constant name is the widget id.
 */
public enum Widgets {
    DEVICE_ONLINE("Устройств онлайн", WidgetType.SIMPLE_DATA, true),
    DEVICE_STATE("Состояние устройств", WidgetType.RING_DATAGRAM, true),
    PRINTED_JOBS("Отпечатано заданий сегодня", WidgetType.SIMPLE_DATA, true);

    private final String name;
    private final WidgetType type;
    private final boolean activ;

    Widgets(String name, WidgetType type, boolean activ) {
        this.name = name;
        this.type = type;
        this.activ = activ;
    }

    /**
     * The returned widget asks the template for data under the constant's own name, so renaming a
     * constant changes the id that clients request.
     */
    public DashboardWidget getWidget() {
        return template -> template.getWidgetData(name());
    }

    public boolean isActiv() {
        return activ;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return name();
    }

    public String getUrl() {
        return "/api/v2/dashboard/data/" + name();
    }

    public WidgetType getType() {
        return type;
    }
}
