package ru.gartabex.ep.web.widget;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok generates the builder, and the empty nested builder class only carries the annotation
 * that lets Jackson deserialize through it with unprefixed setters. The same pattern applies
 * to WidgetItem, Widget and DashBoardComponents.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
@JsonDeserialize(builder = WidgetData.WidgetDataBuilder.class)
public class WidgetData {
    /**
     * The widget id, e.g. DEVICE_STATE.
     */
    private String id;
    private String name;
    /**
     * Keyed by legend label; the test reads "Онлайн" and "Офлайн" from DEVICE_STATE and
     * "Отпечатано" from PRINTED_JOBS.
     */
    private Map<String, WidgetItem> widgetItems;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class WidgetDataBuilder {

    }
}
