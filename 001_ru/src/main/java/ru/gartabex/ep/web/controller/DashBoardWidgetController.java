/*
 * Serves dashboard widgets under /api/v2/dashboard from the Widgets enum. The list endpoint
 * describes every constant marked active. The data endpoint resolves a widget id to an enum
 * constant and asks that constant's widget to produce its data through the injected
 * WidgetTemplate.
 */
package ru.gartabex.ep.web.controller;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.gartabex.ep.web.widget.DashBoardComponents;
import ru.gartabex.ep.web.widget.Widget;
import ru.gartabex.ep.web.widget.WidgetData;
import ru.gartabex.ep.web.widget.WidgetTemplate;
import ru.gartabex.ep.web.widget.enums.Widgets;

@RestController
@RequestMapping("/api/v2/dashboard")
public class DashBoardWidgetController {

    private final WidgetTemplate template;

    private static final Logger log = LoggerFactory.getLogger(DashBoardWidgetController.class);

    public DashBoardWidgetController(WidgetTemplate template) {
        this.template = template;
    }

    @GetMapping("/data/{widgetId}")
    public ResponseEntity<WidgetData> getWidgetData(@PathVariable String widgetId) {
        WidgetData data = null;
        try {
            // valueOf matches the constant name exactly, case included. An unknown id throws
            // IllegalArgumentException and is answered with 404, as is any
            // IllegalArgumentException raised inside getData itself.
            data = Widgets.valueOf(widgetId).getWidget().getData(template);
        } catch (IllegalArgumentException e){
            log.error("Не корректное id виджета: " + widgetId);
            return new ResponseEntity<WidgetData>(HttpStatus.NOT_FOUND);
        }
        // The requested id is stamped on the result; when getData returns null the response is 200
        // with an empty body.
        if (data != null) data.setId(widgetId);
        return new ResponseEntity<WidgetData>(data,HttpStatus.OK);
    }

    @GetMapping("/list")
    public DashBoardComponents getWidgetList() {
        List<Widget> widgets = new ArrayList<>();
        for (Widgets wdgt : Widgets.values()) {
            // Inactive constants are left out, so the list can be shorter than Widgets.values().
            if (wdgt.isActiv()) {
                widgets.add(Widget.builder()
                        .name(wdgt.getName())
                        .id(wdgt.getId())
                        .dataUrl(wdgt.getUrl())
                        .widgetType(wdgt.getType())
                        .build());
            }
        }
        return DashBoardComponents.builder()
                .widgets(widgets)
                .build();
    }

}
