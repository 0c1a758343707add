/*
 * Holds the list of Widget descriptions. DashboardAndParamsTest reads it from
 * /api/v2/dashboard/list as a widgets array whose entries carry an id, and Jackson builds it back
 * through the Lombok builder.
 */
package ru.gartabex.ep.web.widget;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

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
@JsonDeserialize(builder = DashBoardComponents.DashBoardComponentsBuilder.class)
public class DashBoardComponents {
    private List<Widget> widgets;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class DashBoardComponentsBuilder {

    }
}
