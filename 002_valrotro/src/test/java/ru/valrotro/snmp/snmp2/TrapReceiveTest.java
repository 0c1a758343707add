/*
 * Opens one listening session on local port 16162 before all tests. Its client accepts every PDU
 * and queues each one it is called back with. Each test then sends a v1 trap, a v2c trap or an
 * inform, either with the snmptrap or snmpinform command or through a second library session, and
 * takes the next queued PDU to check its command, OIDs and values. All tests share the queue, so
 * each must consume exactly the PDUs it caused, or a leftover one would be read by the next test.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Traps and informs sent by Debian's snmptrap (package snmp) to a session listening on
 * 127.0.0.1:16162 reach its SnmpClient.
 */
class TrapReceiveTest {

    /**
     * Var-bind OID under which every trap and inform sent here carries its string; the tests read
     * it back with getObjectID.
     */
    static final String ALERT_DESCR = ".1.3.6.1.2.1.43.18.1.1.8.1.1";
    static SnmpAPI api;
    static SnmpSession session;
    /**
     * The listener's callback fills this queue and next() drains it; because the queue blocks,
     * next() can wait for a PDU that arrives on another thread.
     */
    static final LinkedBlockingQueue<SnmpPDU> received = new LinkedBlockingQueue<>();

    @BeforeAll
    static void listen() throws Exception {
        api = new SnmpAPI();
        session = new SnmpSession(api);
        // Every command line and the library sender below target this port, so it must stay in
        // step with them.
        session.setLocalPort(16162);
        session.addSnmpClient(new SnmpClient() {
            // Answers true for every PDU and community, so the senders' community "public" needs
            // no set-up here.
            public boolean authenticate(SnmpPDU pdu, String community) {
                return true;
            }
            public boolean callback(SnmpSession s, SnmpPDU pdu, int requestId) {
                // Hands the PDU over to next(), which runs on the test thread.
                received.add(pdu);
                return true;
            }
            public void debugPrint(String msg) {
            }
        });
        // The session starts listening only here, once its client is already registered.
        session.open();
    }

    @AfterAll
    static void stop() {
        session.close();
        api.close();
    }

    /**
     * Runs an external command with stderr merged into stdout and fails the test if it has not
     * ended within 20 seconds. It returns the exit code, which only informIsAcknowledged checks.
     */
    static int run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertTrue(p.waitFor(20, TimeUnit.SECONDS));
        return p.exitValue();
    }

    /**
     * Fails with "nothing received" after 10 seconds, so a lost trap shows as an assertion failure
     * rather than a hang.
     */
    static SnmpPDU next() throws InterruptedException {
        SnmpPDU pdu = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(pdu, "nothing received");
        return pdu;
    }

    @Test
    void v1TrapReachesTheClient() throws Exception {
        // After the agent address come the v1 fields: enterprise, agent address, generic type 6
        // (enterpriseSpecific), specific type 17 and an empty uptime, then OID, type s and value.
        // -m "" loads no MIB modules.
        run("snmptrap", "-m", "", "-v1", "-c", "public", "127.0.0.1:16162", ".1.3.6.1.4.1.9999",
                "127.0.0.1", "6", "17", "", ALERT_DESCR, "s", "Rear Door Open");
        SnmpPDU pdu = next();
        // A v1 trap keeps the enterprise and specific type in its header, so the first var-bind,
        // at index 0, is the one the command sent.
        assertEquals(SnmpAPI.TRP_REQ_MSG, pdu.getCommand());
        assertEquals(".1.3.6.1.4.1.9999", pdu.getEnterprise().toString());
        assertEquals(17, pdu.getSpecificType());
        assertEquals(ALERT_DESCR, pdu.getObjectID(0).toString());
        assertEquals("Rear Door Open", pdu.getVariable(0).toString());
    }

    @Test
    void v2cTrapReachesTheClient() throws Exception {
        // For v2c the empty argument is the uptime, and the OID after it is the trap OID that
        // comes back at index 1.
        run("snmptrap", "-m", "", "-v2c", "-c", "public", "127.0.0.1:16162", "", ".1.3.6.1.4.1.9999.0.2",
                ALERT_DESCR, "s", "Toner Low");
        SnmpPDU pdu = next();
        assertEquals(SnmpAPI.TRP2_REQ_MSG, pdu.getCommand());
        // sysUpTime.0, snmpTrapOID.0, then the var-binds sent
        assertEquals(".1.3.6.1.4.1.9999.0.2", pdu.getVariable(1).toString());
        assertEquals(ALERT_DESCR, pdu.getObjectID(2).toString());
        assertEquals("Toner Low", pdu.getVariable(2).toString());
    }

    @Test
    void informIsAcknowledged() throws Exception {
        // -t 3 -r 0 makes a single attempt that waits 3 seconds, so the exit code is 0 only if the
        // listening session acknowledged the inform.
        int exit = run("snmpinform", "-m", "", "-t", "3", "-r", "0", "-v2c", "-c", "public",
                "127.0.0.1:16162", "", ".1.3.6.1.4.1.9999.0.3", ALERT_DESCR, "s", "Cover Open");
        assertEquals(0, exit, "snmpinform got no response");
        SnmpPDU pdu = next();
        assertEquals(SnmpAPI.INFORM_REQ_MSG, pdu.getCommand());
        assertEquals("Cover Open", pdu.getVariable(2).toString());
    }

    @Test
    void informSentByTheLibraryIsAcknowledged() throws Exception {
        // A second session from the same API, opened by CommunityRequestTest's helper for v2c with
        // community public and aimed at the listener's port.
        SnmpSession sender = CommunityRequestTest.open(api, SnmpAPI.SNMP_VERSION_2C, "public");
        sender.setRemotePort(16162);
        try {
            SnmpPDU inform = new SnmpPDU();
            inform.setCommand(SnmpAPI.INFORM_REQ_MSG);
            inform.setRemotePort(16162);
            // The bindings follow the order the v2c test lists, so "Jam" lands at index 2 as in
            // the command-line cases.
            inform.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.3.0"), new SnmpTimeticks(42)));
            inform.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"),
                    new SnmpOID(".1.3.6.1.4.1.9999.0.4")));
            inform.addVariableBinding(new SnmpVarBind(new SnmpOID(ALERT_DESCR), new SnmpString("Jam")));
            // syncSend waits for the reply; the inform's acknowledgement comes back as a response
            // PDU, while the listener also queues the inform itself.
            SnmpPDU ack = sender.syncSend(inform);
            assertNotNull(ack, "no acknowledgement");
            assertEquals(SnmpAPI.GET_RSP_MSG, ack.getCommand());
            assertEquals("Jam", next().getVariable(2).toString());
        } finally {
            // Only the sender is closed here; the listener and the shared API stay open for the
            // other tests until stop().
            sender.close();
        }
    }
}
