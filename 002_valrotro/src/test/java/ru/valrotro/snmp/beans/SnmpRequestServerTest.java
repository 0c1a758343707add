package ru.valrotro.snmp.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Asynchronous requests of SnmpRequestServer and periodic polls of SnmpPoller (on
 * common.utils.Scheduler) deliver their results to ResultListeners.
 */
class SnmpRequestServerTest {

    static class Results implements ResultListener {
        /**
         * A thread-safe queue, so results can be added from any thread while the test thread waits
         * on it.
         */
        final LinkedBlockingQueue<ResultEvent> events = new LinkedBlockingQueue<>();

        public void setResult(ResultEvent e) {
            events.add(e);
        }

        /**
         * Only ResultEvents are checked, so the numeric and string callbacks ignore their values.
         */
        public void setNumericResult(long l) {
        }

        public void setStringResult(String s) {
        }

        ResultEvent next() throws InterruptedException {
            // Waits at most 10 seconds; a null from poll fails the test with "no result" instead
            // of hanging it.
            ResultEvent e = events.poll(10, TimeUnit.SECONDS);
            assertNotNull(e, "no result");
            return e;
        }
    }

    @Test
    void asyncRequestsReachTheListener() throws Exception {
        SnmpRequestServer server = new SnmpRequestServer();
        server.loadMibs(SnmpTargetTest.MIBS);
        server.setTargetHost("127.0.0.1");
        server.setTargetPort(16100);
        server.setTimeout(2);
        Results results = new Results();
        server.addResultListener(results);
        try {
            server.setObjectIDList(new String[] { "sysName.0", "prtGeneralSerialNumber.1" });
            int id = server.sendGetRequestList();
            ResultEvent e = results.next();
            // The ID returned by sendGetRequestList ties the event to this request, and the values
            // come back in the order of the OID list.
            assertEquals(id, e.getRequestID());
            assertArrayEquals(new String[] { "printer-stub", "PRN0001TEST" }, e.getStringValues());

            server.setObjectID("prtMarkerColorantValue");
            server.sendGetNextRequest();
            // GETNEXT on the column name is expected to return its first instance, "black".
            assertEquals("black", results.next().getStringValues()[0]);
        } finally {
            server.removeResultListener(results);
            server.releaseResources();
        }
    }

    @Test
    void pollerPollsAtItsInterval() throws Exception {
        SnmpPoller poller = new SnmpPoller();
        poller.setTargetHost("127.0.0.1");
        poller.setTargetPort(16100);
        poller.setTimeout(2);
        poller.setObjectID(".1.3.6.1.2.1.43.11.1.1.9.1.2");
        // Two results, both the level "1200" of that OID, must arrive no sooner than 900 ms after
        // start, so the second cannot come straight after the first.
        poller.setPollInterval(1);
        Results results = new Results();
        long start = System.currentTimeMillis();
        poller.addResultListener(results);
        try {
            assertEquals("1200", results.next().getStringValues()[0]);
            assertEquals("1200", results.next().getStringValues()[0]);
            assertTrue(System.currentTimeMillis() - start >= 900);
        } finally {
            poller.stopPolling();
            poller.releaseResources();
        }
    }
}
