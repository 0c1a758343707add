/*
 * The first test points a MibBrowser at the agent on port 16100, with the printer MIB and its
 * configuration in a temporary directory. It opens a line graph dialog and then a bar dialog,
 * waiting up to 10 seconds each for the y maximum to reach 7500. The second test moves a
 * LineGraphBeanWrapper's start time 301 seconds back and checks its x window after one sample.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The line and bar graph dialogs of the MIB browser poll prtMarkerSuppliesLevel.1.1 (7500 on
 * the printer stand-in) and their graphs scale to the value.
 */
class GraphTest {

    @Test
    void graphsThePolledLevel(@TempDir Path conf) throws Exception {
        // Set before the browser is created, so its configuration goes to the temporary directory.
        MibBrowser.setConfDir(conf.toString() + File.separator);
        MibBrowser browser = new MibBrowser();
        browser.loadMib(MibBrowserTest.printerMib(conf));
        browser.setTargetHost("127.0.0.1");
        browser.setTargetPort(16100);
        browser.setObjectID("prtMarkerSuppliesLevel.1.1");

        GraphDialog line = new GraphDialog(browser);
        // 100 waits of 100 ms, 10 seconds at most; polling is stopped and the dialog disposed
        // before the assertion, so a failure does not leave the poller running.
        for (int i = 0; i < 100 && line.graph.getYmax() < 7500; i++)
            Thread.sleep(100);
        line.poller.stopPolling();
        line.dispose();
        assertTrue(line.graph.getYmax() >= 7500, "y max " + line.graph.getYmax());

        BarDialog bar = new BarDialog(browser);
        for (int i = 0; i < 100 && bar.bar.getMaxY() < 7500; i++)
            Thread.sleep(100);
        bar.poller.stopPolling();
        bar.dispose();
        assertTrue(bar.bar.getMaxY() >= 7500, "y max " + bar.bar.getMaxY());
    }

    @Test
    @Timeout(10)
    void rollingGraphMovesItsWindowForASampleAfterTheFirstWindow() {
        LineGraphBeanWrapper graph = new LineGraphBeanWrapper();
        // Moving the start 301 seconds into the past makes the next sample fall after the first
        // window, which must shift the window to 150..450.
        graph.startTime -= 301_000;
        graph.setResult(5L);
        assertEquals(150, graph.xMin1);
        assertEquals(450, graph.xMax1);
    }
}
