package ru.gartabex.ep.web.srv;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the live printer info ({@link DevInfoGet}), read from application.properties on the
 * class path; a system property of the same name takes precedence, as in Spring Boot.
 */
public class BDConfig {
    private final Properties props = new Properties();

    public BDConfig() {
        // A missing file gives a null stream, and load(null) then throws NullPointerException
        // rather than IOException.
        try (InputStream in = BDConfig.class.getResourceAsStream("/application.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The MIB files to load, separated by spaces (setting snmp.mib.path).
     */
    public String getMibPath() {
        return get("snmp.mib.path");
    }

    /**
     * The SNMP port of the printers (setting snmp.port).
     */
    public int getSnmpPort() {
        // Throws NumberFormatException when snmp.port is unset or is not a number.
        return Integer.parseInt(get("snmp.port"));
    }

    private String get(String name) {
        // The system property overrides the file; the result is null when neither sets the name.
        return System.getProperty(name, props.getProperty(name));
    }
}
