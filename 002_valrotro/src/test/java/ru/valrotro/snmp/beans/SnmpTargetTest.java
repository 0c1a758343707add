package ru.valrotro.snmp.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The blocking requests of SnmpTarget by MIB name and by OID against the snmpd printer
 * stand-in on 127.0.0.1:16100, and its traps and informs, received by a SnmpTrapReceiver.
 */
class SnmpTargetTest {

    /**
     * Space-separated MIB files, relative to the working directory and loaded in one call, so that
     * sysName, the prt* names and the if* names all resolve.
     */
    static final String MIBS = "mibs/SNMPv2-MIB.txt mibs/IF-MIB.txt mibs/Printer-MIB.txt";
    static SnmpTarget target;

    static SnmpTarget target(SnmpTarget t) throws Exception {
        t.loadMibs(MIBS);
        t.setTargetHost("127.0.0.1");
        t.setTargetPort(16100);
        // A short timeout with a single retry keeps an absent agent from stalling the run.
        t.setTimeout(2);
        t.setRetries(1);
        return t;
    }

    static int freePort() throws Exception {
        // Port 0 lets the operating system pick an unused UDP port; the socket is closed on return
        // so that the receiver can bind that port.
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeAll
    static void open() throws Exception {
        target = target(new SnmpTarget());
    }

    @AfterAll
    static void close() {
        target.releaseResources();
    }

    @Test
    void getGetNextAndSetByNameAndOid() throws Exception {
        target.setObjectID("sysName.0");
        assertEquals("printer-stub", target.snmpGet());
        // A numeric OID with a leading dot is accepted as well as a MIB name; this one is the
        // instance prtGeneralSerialNumber.1.
        target.setObjectID(".1.3.6.1.2.1.43.5.1.1.17.1");
        assertEquals("PRN0001TEST", target.snmpGet());
        target.setObjectID("prtMarkerSuppliesDescription.1.1");
        // snmpGetNext returns the value of the following instance and moves the object ID onto it,
        // so the check below sees .1.2 after starting from .1.1.
        assertEquals("Cyan Toner Cartridge", target.snmpGetNext());
        assertTrue(target.getObjectID().endsWith("prtMarkerSuppliesDescription.1.2"), target.getObjectID());

        // A set goes out with the write community; the old value is read first so that the finally
        // block can restore it for later tests and runs.
        target.setWriteCommunity("private");
        target.setObjectID("prtMarkerSuppliesLevel.1.1");
        String old = target.snmpGet();
        try {
            // snmpSet returns the value that the agent sends back.
            assertEquals("4321", target.snmpSet("4321"));
            assertEquals("4321", target.snmpGet());
        } finally {
            target.snmpSet(old);
        }
    }

    @Test
    void reestablishOpensANewSessionAndKeepsTheSharedOneForOthers() throws Exception {
        SnmpTarget other = target(new SnmpTarget());
        try {
            // reestablish(null) gives only this instance a new session; the gets on both instances
            // then show that the shared session still answers.
            other.reestablish(null);
            assertNotSame(target.session, other.session);
            other.setObjectID("sysName.0");
            assertEquals("printer-stub", other.snmpGet(), other.getErrorString());
            target.setObjectID("sysName.0");
            assertEquals("printer-stub", target.snmpGet(), target.getErrorString());
        } finally {
            // Only the extra instance is released here; the static target stays open until
            // close().
            other.releaseResources();
        }
    }

    @Test
    void walkEndsAtTheSubtreeAndGetBulkRepeats() {
        target.setObjectID("prtMarkerSuppliesDescription");
        // The walk starts at the column name and ends once OIDs leave that subtree, giving one row
        // per supply: four rows, and the fourth is yellow.
        String[][] rows = target.snmpGetAllList();
        assertEquals(4, rows.length);
        assertEquals("Yellow Toner Cartridge", rows[3][0]);

        // GetBulk needs v2c; version and non-repeaters are reset in finally because the target is
        // shared.
        target.setSnmpVersion(SnmpTarget.VERSION2C);
        try {
            target.setObjectIDList(new String[] { "sysName", "prtMarkerColorantValue" });
            // With one non-repeater, sysName gets a single next value (sysName.0), and
            // prtMarkerColorantValue is repeated three times, giving black, cyan, magenta in
            // bulk[1].
            target.setNonRepeaters(1);
            target.setMaxRepetitions(3);
            String[][] bulk = target.snmpGetBulkList();
            assertEquals("printer-stub", bulk[0][0]);
            assertArrayEquals(new String[] { "black", "cyan", "magenta" }, bulk[1]);
        } finally {
            target.setSnmpVersion(SnmpTarget.VERSION1);
            target.setNonRepeaters(0);
        }
    }

    @Test
    void trapsAndInformsReachAReceiver() throws Exception {
        SnmpTrapReceiver receiver = new SnmpTrapReceiver();
        LinkedBlockingQueue<TrapEvent> traps = new LinkedBlockingQueue<>();
        receiver.addTrapListener(traps::add);
        int port = freePort();
        receiver.setPort(port);
        SnmpTarget sender = target(new SnmpTarget());
        sender.setTargetPort(port);
        try {
            sender.setObjectIDList(new String[] { "prtAlertDescription.1.1" });
            // A v1 trap whose enterprise comes from the name prtAlert, with generic type 6,
            // specific type 1, uptime 1234 and one value bound to the OID set above.
            sender.snmpSendTrap("prtAlert", "127.0.0.1", 6, 1, 1234, new String[] { "Rear Door Open" });
            TrapEvent v1 = traps.poll(10, TimeUnit.SECONDS);
            // Version 0 is the SNMPv1 value carried in the message.
            assertEquals(0, v1.getVersion());
            assertEquals(".1.3.6.1.2.1.43.18", v1.getTrapPDU().getEnterprise().toString());
            assertEquals(1234, v1.getUpTime());
            assertEquals("Rear Door Open", v1.getVariable(0));

            sender.setSnmpVersion(SnmpTarget.VERSION2C);
            sender.setObjectIDList(new String[] { "prtAlertDescription.1.1" });
            String[] answer = sender.snmpSendInformRequest(99, "printerV2Alert", new String[] { "Rear Door Open" });
            // A null answer means the inform got no reply, and the sender's error string is shown
            // as the failure message.
            assertNotNull(answer, sender.getErrorString());
            TrapEvent inform = traps.poll(10, TimeUnit.SECONDS);
            // In the v2 PDU, variable 0 is the uptime, variable 1 is the trap OID
            // (printerV2Alert's OID) and the supplied value follows at index 2.
            assertEquals(".1.3.6.1.2.1.43.18.0.1", inform.getTrapPDU().getVariable(1).toString());
            assertEquals("Rear Door Open", inform.getVariable(2));
        } finally {
            // Released in finally so the receiver's port and the sender's session are freed even
            // when a poll returns null.
            sender.releaseResources();
            receiver.stop();
            receiver.releaseResources();
        }
    }
}
