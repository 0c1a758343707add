package ru.gartabex.ep.utils;

public class IpUtil {

    /**
     * An IPv4 address stored as a number (as INET_ATON gives it) in dotted form.
     */
    public static String long2ip(long ip) {
        // The highest byte comes first: 3232235796 gives 192.168.1.20. Bits above the lowest 32
        // are ignored.
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
