/*
 * Starts the whole web application through its main method and then searches the captured standard
 * output for the startup line and for the licence check that logs a missing key and a failed
 * verification.
 */
package ru.gartabex.ep.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class WebStarterTest {

    @Test
    void startsWithItsDatabaseAndLogsTheFailedLicenceCheck(CapturedOutput output) throws Exception {
        // Port 0 makes the embedded server take any free port, so this run does not need a fixed
        // port to be free.
        WebStarter.main(new String[]{"--server.port=0", "--spring.jmx.enabled=false"});
        assertTrue(output.getOut().contains("Started WebStarter"));
        assertTrue(output.getOut().contains("Licence key not found"));
        assertTrue(output.getOut().contains("Result verify: false"));
    }
}
