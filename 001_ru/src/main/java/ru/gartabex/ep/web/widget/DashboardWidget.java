package ru.gartabex.ep.web.widget;

/**
 * A dashboard widget: computes its data from the template.
 */
public interface DashboardWidget {
    /**
     * The template holds the data; each implementation picks its part by widget id.
     */
    WidgetData getData(WidgetTemplate template);
}
