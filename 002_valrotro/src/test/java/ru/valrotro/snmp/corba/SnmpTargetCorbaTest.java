package ru.valrotro.snmp.corba;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;

import ru.valrotro.snmp.snmp2.SnmpException;

/**
 * A SnmpTargetImpl served on a loopback ORB (GlassFish CORBA) is called through the remote
 * interface SnmpTarget by a second ORB, against the snmpd stand-in.
 */
class SnmpTargetCorbaTest {

    static ORB server;
    static ORB client;
    static SnmpTarget remote;

    @BeforeAll
    static void serve() {
        // the ORB's management beans do not load on this JDK; the ORB runs without them
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        // Names the ORB implementation class. Both ORBs are created from these same properties.
        props.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        props.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        server = ORB.init(new String[0], props);
        SnmpTargetImpl impl = new SnmpTargetImpl("printer");
        server.connect(impl);
        // The reference travels as a stringified IOR, so no naming service is involved.
        String ior = server.object_to_string(impl);
        client = ORB.init(new String[0], props);
        // narrow checks the reference's type and yields the typed stub.
        remote = SnmpTargetHelper.narrow(client.string_to_object(ior));
    }

    @AfterAll
    static void stop() {
        // shutdown(false) returns without waiting for requests still in progress.
        client.shutdown(false);
        server.shutdown(false);
    }

    @Test
    void getThroughTheRemoteInterface() throws Exception {
        assertEquals("printer", remote.getName());
        remote.setTargetHost("127.0.0.1");
        remote.setTargetPort(16100);
        remote.setTimeout(2);
        remote.setObjectIDList(new String[] { ".1.3.6.1.2.1.43.5.1.1.17.1", ".1.3.6.1.2.1.1.5.0" });
        assertArrayEquals(new String[] { "PRN0001TEST", "printer-stub" }, remote.snmpGetList());

        remote.setObjectID(".1.3.6.1.2.1.43.99.0");
        // A missing variable yields null instead of an exception, and the reason is left in
        // getErrorString.
        assertNull(remote.snmpGet());
        assertTrue(remote.getErrorString().contains("no such variable"), remote.getErrorString());
        // A failing loadMibs, by contrast, reaches the client as SnmpException.
        assertThrows(SnmpException.class, () -> remote.loadMibs("mibs/NO-SUCH-MIB.txt"));
    }
}
