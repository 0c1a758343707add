/*
 * Runs SnmpProperties's main in a separate JVM on this test's class path and checks that its
 * output, with standard error merged in, ends with the release line and reports no load failure.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SnmpPropertiesTest {

    @Test
    void mainPrintsTheVersionLine() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "ru.valrotro.snmp.snmp2.SnmpProperties").redirectErrorStream(true).start();
        // Waits up to thirty seconds for the child, and reads its output only after it exits.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out.trim().endsWith("Release 4.0 Patch7"), out);
        assertFalse(out.contains("Unable to load"), out);
    }
}
