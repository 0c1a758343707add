package ru.gartabex.ep.dto;

import lombok.Data;

/**
 * A printer (table printers); state 1 is online.
 */
@Data
public class Device {
    private long id;
    private String name;
    /**
     * Dotted IPv4 text, converted from the numeric column by IpUtil.long2ip.
     */
    private String ip;
    private int state;
}
