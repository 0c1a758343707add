/*
 * Runs a ProxyForwarder with tables filled in code, a SnmpSession acting as manager, and
 * SnmpTrapReceivers acting as consoles, to check GET forwarding and trap translation between v1
 * and v2c in both directions. start adds entries in dependency order: params before the address
 * entries that point at them, and addresses before the proxy entries that name them. The proxy and
 * manager are static and shared; each trap test adds its own console address and proxy entry, and
 * removes the proxy entry afterwards. The stored target address table files are deleted before and
 * after the run.
 */
package ru.valrotro.snmp.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.valrotro.snmp.beans.SnmpTrapReceiver;
import ru.valrotro.snmp.beans.TrapEvent;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpProxyEntry;
import ru.valrotro.snmp.snmp2.SnmpProxyModule;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;
import ru.valrotro.snmp.snmp2.SnmpTargetAddrEntry;
import ru.valrotro.snmp.snmp2.SnmpTargetParamsEntry;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityEntry;
import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityTable;

/**
 * A ProxyForwarder on a free port forwards a manager's v2c GET to the snmpd stand-in, a v1
 * trap, translated by TrapTranslation, to a v2c trap receiver, and a v2c linkDown to a v1 one. Its
 * tables are filled in code as they would be read from their stored form: the community "public"
 * stands for the security name "mgr" in context "ctx"; params "in" match those requests, params
 * "out" send v2c.
 */
class ProxyForwarderTest {

    static ProxyForwarder proxy;
    static int port;
    static SnmpAPI api;
    static SnmpSession manager;

    static int freePort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * The entry is added to the proxy's address table under this name, which is how proxy entries
     * refer to it.
     */
    static SnmpTargetAddrEntry target(String name, int port, SnmpTargetParamsEntry params) {
        SnmpTargetAddrEntry e = new SnmpTargetAddrEntry(name.getBytes());
        e.setTargetHost("127.0.0.1");
        e.setTargetPort(port);
        e.setTargetAddrParams(params);
        proxy.addrTable.addEntry(e);
        return e;
    }

    /** The target address tables are kept in these files of the working directory. */
    static void deleteStoredTables() {
        new java.io.File("TargetAddrTable.ser").delete();
        new java.io.File("TargetAddrExtTable.ser").delete();
    }

    @BeforeAll
    static void start() throws Exception {
        // Deleted before the proxy is created, so no table kept from an earlier run is in the
        // files it uses.
        deleteStoredTables();
        port = freePort();
        proxy = new ProxyForwarder(port);
        SnmpCommunityEntry community = new SnmpCommunityEntry("c1");
        community.setCommunityName("public".getBytes());
        community.setSecurityName("mgr".getBytes());
        community.setContextEngineID("ctx".getBytes());
        community.setContextName(new byte[0]);
        community.setTransportTag(new byte[0]);
        ((SnmpCommunityTable) proxy.api.getSecurityProvider().getTable(1)).addEntry(community);
        ((SnmpCommunityTable) proxy.api.getSecurityProvider().getTable(2)).addEntry(community);
        // Params "in" carry the security name mgr, which the proxy entries match against incoming
        // requests; "out" carries the community public and becomes the printer address's params.
        proxy.paramsTable.addEntry(new SnmpTargetParamsEntry("in".getBytes(), 3, 3, "mgr".getBytes(), (byte) 0, 3, 1));
        SnmpTargetParamsEntry out = new SnmpTargetParamsEntry("out".getBytes(), 1, 2, "public".getBytes(), (byte) 0, 3, 1);
        proxy.paramsTable.addEntry(out);
        target("printer", 16100, out);
        // A READ proxy entry: requests in context ctx that match params "in" are sent on to the
        // address named printer.
        proxy.getSnmpProxyTable().addEntry(new SnmpProxyEntry("read".getBytes(), SnmpProxyModule.READ,
                "ctx".getBytes(), new byte[0], "in".getBytes(), "printer".getBytes()));

        api = new SnmpAPI();
        manager = new SnmpSession(api);
        manager.setPeername("127.0.0.1");
        manager.setRemotePort(port);
        manager.setCommunity("public");
        // No retries, so a missing answer fails the test after one timeout.
        manager.setTimeout(5000);
        manager.setRetries(0);
        manager.open();
    }

    @AfterAll
    static void stop() {
        manager.close();
        api.close();
        deleteStoredTables();
    }

    @Test
    void getIsForwardedToTheTarget() throws Exception {
        manager.setVersion(SnmpAPI.SNMP_VERSION_2C);
        SnmpPDU get = new SnmpPDU();
        get.setCommand(SnmpAPI.GET_REQ_MSG);
        get.addNull(new SnmpOID(".1.3.6.1.2.1.43.5.1.1.17.1"));
        SnmpPDU resp = manager.syncSend(get);
        assertNotNull(resp, "no answer through the proxy");
        // The response comes back in v2c, the same version the manager sent.
        assertEquals(SnmpAPI.SNMP_VERSION_2C, resp.getVersion());
        assertEquals("PRN0001TEST", resp.getVariable(0).toString());
    }

    /** A trap receiver on a free port, the proxy's trap target by the params named. */
    static SnmpTrapReceiver console(String name, String params, LinkedBlockingQueue<TrapEvent> traps) throws Exception {
        SnmpTrapReceiver receiver = new SnmpTrapReceiver();
        receiver.addTrapListener(traps::add);
        int rport = freePort();
        receiver.setPort(rport);
        // The console's address uses the named params, so those params decide whether the proxy
        // sends the trap as v2c or v1.
        target(name, rport, proxy.paramsTable.getEntry(params.getBytes()));
        // A TRAP proxy entry with the same context and params "in", forwarding traps to this
        // console's address.
        proxy.getSnmpProxyTable().addEntry(new SnmpProxyEntry(name.getBytes(), SnmpProxyModule.TRAP,
                "ctx".getBytes(), new byte[0], "in".getBytes(), name.getBytes()));
        return receiver;
    }

    static void release(SnmpTrapReceiver receiver, String name) {
        // Only the proxy entry is removed, so a later test's traps no longer reach this receiver;
        // its address entry stays in the table.
        proxy.getSnmpProxyTable().removeEntry(name.getBytes());
        receiver.stop();
        receiver.releaseResources();
    }

    @Test
    void v1TrapIsForwardedAsV2cTrap() throws Exception {
        LinkedBlockingQueue<TrapEvent> traps = new LinkedBlockingQueue<>();
        SnmpTrapReceiver receiver = console("console", "out", traps);
        try {
            SnmpPDU trap = new SnmpPDU();
            trap.setCommand(SnmpAPI.TRP_REQ_MSG);
            trap.setEnterprise(new SnmpOID(".1.3.6.1.2.1.43.18"));
            trap.setAgentAddress(InetAddress.getByName("127.0.0.1"));
            trap.setTrapType(6);
            trap.setSpecificType(1);
            trap.setUpTime(500);
            trap.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.43.18.1.1.8.1.1"),
                    new SnmpString("Rear Door Open")));
            manager.setVersion(SnmpAPI.SNMP_VERSION_1);
            // send does not wait for a reply; the trap is awaited on the queue for up to 10
            // seconds.
            manager.send(trap);
            TrapEvent e = traps.poll(10, TimeUnit.SECONDS);
            assertNotNull(e, "no trap through the proxy");
            SnmpPDU v2 = e.getTrapPDU();
            assertEquals(SnmpAPI.SNMP_VERSION_2C, v2.getVersion());
            // Variable 0 of the translated trap is the uptime, taken from the v1 trap's value of
            // 500.
            assertEquals(500, ((ru.valrotro.snmp.snmp2.SnmpTimeticks) v2.getVariable(0)).longValue());
            // printerV2Alert: the enterprise, 0 and the specific type
            assertEquals(".1.3.6.1.2.1.43.18.0.1", v2.getVariable(1).toString());
            assertEquals("Rear Door Open", v2.getVariable(v2.getVariableBindings().size() - 1).toString());
        } finally {
            release(receiver, "console");
        }
    }

    @Test
    void genericTrapsKeepTheirTypeBetweenV1AndV2c() throws Exception {
        TrapTranslation translation = new TrapTranslation();
        // Each generic type 0 to 5 must come back unchanged, with specific type 0, after a v1 to
        // v2c to v1 round trip.
        for (int type = 0; type < 6; type++) {
            SnmpPDU trap = new SnmpPDU();
            trap.setCommand(SnmpAPI.TRP_REQ_MSG);
            trap.setEnterprise(new SnmpOID(".1.3.6.1.2.1.43"));
            trap.setTrapType(type);
            trap.setCommunity("public");
            trap.setSecurityModel(2);
            SnmpPDU back = translation.convertV2toV1Trap(translation.convertV1toV2Trap(trap));
            assertEquals(type + "/0", back.getTrapType() + "/" + back.getSpecificType());
        }

        // Params for v1 output, used by the v1 console below.
        proxy.paramsTable.addEntry(new SnmpTargetParamsEntry("v1out".getBytes(), 0, 1, "public".getBytes(), (byte) 0, 3, 1));
        LinkedBlockingQueue<TrapEvent> traps = new LinkedBlockingQueue<>();
        SnmpTrapReceiver receiver = console("v1console", "v1out", traps);
        try {
            SnmpPDU linkDown = new SnmpPDU();
            linkDown.setCommand(SnmpAPI.TRP2_REQ_MSG);
            // The v2 trap order is uptime (sysUpTime.0), then the trap OID (linkDown), then
            // ifIndex.1.
            linkDown.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.3.0"), new SnmpTimeticks(500)));
            linkDown.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"),
                    new SnmpOID(".1.3.6.1.6.3.1.1.5.3")));
            linkDown.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.2.2.1.1.1"), new SnmpInt(1)));
            manager.setVersion(SnmpAPI.SNMP_VERSION_2C);
            manager.send(linkDown);
            TrapEvent e = traps.poll(10, TimeUnit.SECONDS);
            assertNotNull(e, "no trap through the proxy");
            assertEquals(SnmpAPI.SNMP_VERSION_1, e.getTrapPDU().getVersion());
            // linkDown is given back as generic type 2 with specific type 0.
            assertEquals("2/0", e.getTrapPDU().getTrapType() + "/" + e.getTrapPDU().getSpecificType());
            // sysUpTime and snmpTrapOID become header fields: only ifIndex stays a varbind
            assertEquals(1, e.getTrapPDU().getVariableBindings().size());
        } finally {
            release(receiver, "v1console");
        }
    }
}
