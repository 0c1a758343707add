/*
 * Describes one dashboard widget for the client: its id, the URL its data comes from, its display
 * type, its name and whether it takes a date filter. Jackson reads it back through the Lombok
 * builder.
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
@JsonDeserialize(builder = Widget.WidgetBuilder.class)
public class Widget {
    private String id;
    private String dataUrl;
    private WidgetType widgetType;
    private String name;
    private boolean dateFilter;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class WidgetBuilder {

    }
}
