/*
 * Tells how a widget shows its items: SIMPLE_DATA or RING_DATAGRAM.
 */
package ru.gartabex.ep.web.widget;

public enum WidgetType {
    SIMPLE_DATA,
    RING_DATAGRAM
}
