/*
 * Holds one value of a widget: its legend, number and colour. The test reads DEVICE_STATE's online
 * count as widgetItems, key Онлайн, field itemValue, which is 2.0 for two online printers.
 */
package ru.gartabex.ep.web.widget;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
@JsonDeserialize(builder = WidgetItem.WidgetItemBuilder.class)
public class WidgetItem {
    private String legendName;
    private double itemValue;
    private String itemColor;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class WidgetItemBuilder {

    }
}
