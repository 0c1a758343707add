/*
 * One SnmpTrapReceiver on a free port is shared by all tests, set up once in listen and stopped in
 * stop. Each trap reaches two queues: traps gets the raw event, and adapted gets the event after
 * NotificationAdaptor. Both queues are emptied before each test. send runs the external snmptrap
 * tool against the receiver, and next waits for the following event on a queue. Settings made on
 * the shared receiver in one test, such as the v3 user, stay in place for the tests that run after
 * it.
 */
package ru.valrotro.snmp.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.valrotro.common.log.LoggerProperties;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * Traps sent by Debian's snmptrap reach a SnmpTrapReceiver on a free port and are read
 * through the Printer-MIB: the values by their syntax, the notification by its definition, a
 * v2c trap in v1 form through NotificationAdaptor, and a message through Parsers.
 */
class SnmpTrapReceiverTest {

    /**
     * Column 2 under this entry carries a severity enumeration and column 8 a text, as the tests
     * read them back.
     */
    static final String ALERT = ".1.3.6.1.2.1.43.18.1.1";
    static SnmpTrapReceiver receiver;
    static int port;
    static final LinkedBlockingQueue<TrapEvent> traps = new LinkedBlockingQueue<>();
    static final LinkedBlockingQueue<TrapEvent> adapted = new LinkedBlockingQueue<>();

    @BeforeAll
    static void listen() throws Exception {
        receiver = new SnmpTrapReceiver();
        receiver.loadMibs(SnmpTargetTest.MIBS);
        // The raw queue is registered first; the adaptor, registered next, passes its output to
        // adapted.
        receiver.addTrapListener(traps::add);
        NotificationAdaptor adaptor = new NotificationAdaptor();
        adaptor.addTrapListener(adapted::add);
        receiver.addTrapListener(adaptor);
        port = SnmpTargetTest.freePort();
        // Nothing else starts the receiver in this class; traps sent after this point arrive.
        receiver.setPort(port);
    }

    @BeforeEach
    void clear() {
        traps.clear();
        adapted.clear();
    }

    @AfterAll
    static void stop() {
        receiver.stop();
        receiver.releaseResources();
    }

    /** snmptrap with the options (separated by spaces), then the receiver's address and args. */
    static void send(String options, String... args) throws Exception {
        // "-m" with an empty value makes snmptrap load no MIBs, so every OID in the commands is
        // numeric.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("snmptrap", "-m", ""));
        // Options are split on single spaces, so no option value may contain a space.
        command.addAll(java.util.Arrays.asList(options.split(" ")));
        command.add("127.0.0.1:" + port);
        command.addAll(java.util.Arrays.asList(args));
        // stderr is merged into stdout so the exit-code assertion shows the tool's error output as
        // its message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertTrue(p.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), new String(p.getInputStream().readAllBytes()));
    }

    static TrapEvent next(LinkedBlockingQueue<TrapEvent> queue) throws InterruptedException {
        // poll gives null after 10 seconds without an event, which assertNotNull turns into a
        // failure.
        TrapEvent e = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull(e, "no trap");
        return e;
    }

    @Test
    void v2cTrapIsReadThroughTheMib() throws Exception {
        // Arguments are uptime 4200, the notification OID, then OID, type ("i" integer, "s"
        // string), value triples.
        send("-v2c -c public", "4200", ".1.3.6.1.2.1.43.18.0.1", ALERT + ".2.1.1", "i", "4",
                ALERT + ".8.1.1", "s", "Rear Door Open");
        TrapEvent e = next(traps);
        // Wire version 1 means v2c (v1 is 0, v3 is 3).
        assertEquals(1, e.getVersion());
        // Index 2 because a v2c trap starts with sysUpTime and snmpTrapOID; the loaded MIB renders
        // the integer 4 with its label.
        assertEquals("warning(4)", e.getVariable(2));
        assertEquals("Rear Door Open", e.getVariable(3));
        MibOperations mib = receiver.getMibOperations();
        SnmpPDU pdu = e.getTrapPDU();
        // Variable 1 is the snmpTrapOID value, looked up as a notification definition.
        assertEquals("printerV2Alert", mib.getNotificationType(new ru.valrotro.snmp.snmp2.SnmpOID(
                pdu.getVariable(1).toString())).getName());

        SnmpPDU v1 = next(adapted).getTrapPDU();
        // The v1 form of .1.3.6.1.2.1.43.18.0.1 splits at the 0: enterprise .1.3.6.1.2.1.43.18,
        // generic type 6, specific type 1, and the uptime 4200 carried over.
        assertEquals(6, v1.getTrapType());
        assertEquals(1, v1.getSpecificType());
        assertEquals(4200, v1.getUpTime());
        // With the two leading v2c bindings gone, $2 picks the second remaining value, the
        // description.
        assertEquals(".1.3.6.1.2.1.43.18/1: Rear Door Open",
                Parsers.parseTrapDefn(mib, "$Enterprise/$SpecificType: $2", v1));
    }

    @Test
    void aNotificationWithoutSysUpTimeFirstIsPassedOnUnchanged() {
        SnmpPDU pdu = new SnmpPDU();
        pdu.setVersion(SnmpAPI.SNMP_VERSION_2C);
        pdu.addNull(new SnmpOID(ALERT + ".8.1.1"));
        pdu.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"),
                new SnmpOID(".1.3.6.1.2.1.43.18.0.1")));
        TrapEvent e = new TrapEvent(this, pdu);
        // The first binding is not sysUpTime, so convertTrap returns the very same event instead
        // of converting it.
        assertSame(e, new NotificationAdaptor().convertTrap(e));
    }

    @Test
    void aTrapWithoutValuesIsSentWhileCallsAreLogged() throws Exception {
        SnmpRequestServer server = new SnmpRequestServer();
        LoggerProperties log = new LoggerProperties("BEANS", "SnmpTrapReceiverTest");
        log.setClassName(SnmpLoggerImpl.class.getName());
        server.addLogClient(log);
        try {
            server.setTargetHost("127.0.0.1");
            server.setTargetPort(port);
            // The null value list sends a trap with no values; the receiver reports the specific
            // type 5 given here.
            server.sendTrap(".1.3.6.1.4.1.99", "127.0.0.1", 6, 5, 300, null);
            assertEquals(5, next(traps).getSpecificType());
        } finally {
            server.removeLogClient();
            server.releaseResources();
            // The file goes first, since File.delete removes a directory only when it is empty.
            new java.io.File("logs/SnmpTrapReceiverTest.txt").delete();
            new java.io.File("logs").delete();
        }
    }

    @Test
    void aStoppedReceiverSharingThePortGetsNoMoreTraps() throws Exception {
        LinkedBlockingQueue<TrapEvent> stopped = new LinkedBlockingQueue<>();
        SnmpTrapReceiver other = new SnmpTrapReceiver();
        other.addTrapListener(stopped::add);
        other.setPort(port);
        // This second receiver is stopped at once; its queue must stay empty while the shared
        // receiver still gets the trap.
        other.stop();
        try {
            send("-v2c -c public", "4200", ".1.3.6.1.2.1.43.18.0.1");
            next(traps);
            assertNull(stopped.poll(1, TimeUnit.SECONDS));
        } finally {
            other.releaseResources();
        }
    }

    @Test
    void v1TrapKeepsItsFields() throws Exception {
        // v1 arguments: enterprise, agent address, generic 6, specific 17, an empty uptime that
        // snmptrap fills with its own, then one binding.
        send("-v1 -c public", ".1.3.6.1.2.1.43", "127.0.0.1", "6", "17", "", ALERT + ".8.1.1", "s", "Jam");
        TrapEvent e = next(traps);
        // A v1 trap passes through the adaptor as the same event object.
        assertSame(e, next(adapted));
        assertEquals(0, e.getVersion());
        assertEquals(17, e.getSpecificType());
        assertEquals("127.0.0.1", e.getAgentAddress());
        // v1 has no leading bindings, so the first value is at index 0.
        assertEquals("Jam", e.getVariable(0));
    }

    @Test
    void v3TrapOfAUserOfTheReceiver() throws Exception {
        // For v3 notifications the sender's engine is authoritative, so the user entry is created
        // for the sender's engine ID given below.
        receiver.setPrincipal("trapuser");
        receiver.setAuthProtocol(SnmpServer.SHA_AUTH);
        receiver.setAuthPassword("trapauthpass1");
        receiver.setPrivProtocol(SnmpServer.CFB_AES_128);
        receiver.setPrivPassword("trapprivpass1");
        // the sender's engine ID, 0x80001f880474657374
        receiver.createUserEntry(new byte[] { (byte) 0x80, 0, 0x1f, (byte) 0x88, 4, 't', 'e', 's', 't' },
                SnmpServer.AUTH_PRIV);
        // The -e value matches the engine ID of the user entry; the empty argument leaves the
        // uptime to snmptrap.
        send("-v3 -e 0x80001f880474657374 -u trapuser -l authPriv -a SHA -A trapauthpass1 -x AES -X trapprivpass1",
                "", ".1.3.6.1.2.1.43.18.0.1", ALERT + ".8.1.1", "s", "Toner Low");
        TrapEvent e = next(traps);
        assertEquals(3, e.getVersion());
        // Index 2, as in v2c, after sysUpTime and snmpTrapOID.
        assertEquals("Toner Low", e.getVariable(2));
    }
}
