/*
 * Runs SASClient against one SasGateway that is built in a temporary directory before any test and
 * closed after the last one. The tests cover file storage, JDBC requests relayed to MariaDB, SNMP
 * Get over TCP and HTTP, HTTP polling, trap forwarding, and how a client fails once its gateway
 * has closed. Each test builds its own Applet whose stub takes its code base and document base
 * from a gateway, so every client call reaches that gateway. Only the last test starts and closes
 * a second gateway, which leaves the shared one open for the others.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.valrotro.common.utils.ListFilesFromAppletDir;
import ru.valrotro.snmp.beans.SnmpTarget;
import sasgateway.SasGateway;

/**
 * The applet-gateway transport: SASClient, SASTransportImpl and ListFilesFromAppletDir inside an
 * applet whose code base is the gateway stand-in (stubs/sasgateway). SNMP goes on to snmpd at
 * 127.0.0.1:16100, database requests to MariaDB (database am, ep/ep). An Applet is built only
 * when AWT is not headless: the pom runs this class in a JVM of its own with java.awt.headless=false.
 */
class SASClientTest {

    @TempDir
    static File root;
    static SasGateway gateway;

    @BeforeAll
    static void startGateway() throws Exception {
        // The gateway keeps its files under root, which is why snmpGetAndFilesOverHttp can read
        // root/HTTPUsers/trap.log straight from disk.
        gateway = new SasGateway(root);
    }

    @AfterAll
    static void stopGateway() {
        gateway.close();
    }

    /**
     * The params come in name, value pairs: applet(gateway, "PROTOCOL", "2") sets one parameter,
     * and an odd count throws ArrayIndexOutOfBoundsException at params[i + 1].
     */
    static Applet applet(SasGateway gateway, String... params) throws Exception {
        SASAppletStub stub = new SASAppletStub();
        stub.setCodeBase(gateway.getCodeBase());
        stub.setDocumentBase(gateway.getCodeBase());
        for (int i = 0; i < params.length; i += 2) {
            stub.setParameter(params[i], params[i + 1]);
        }
        Applet applet = new Applet();
        // The stub has to be set before the client asks the applet for its code base or
        // parameters.
        applet.setStub(stub);
        return applet;
    }

    /** The MIB browser's file request: GET_FILE_REQ and the name, answered by GET_FILE_RESP and the text. */
    static String readFile(SASClient client, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF(name);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(client.clientCall(bytes.toByteArray())));
        // Any reply code other than 4 gives null, which is how the test sees a file that
        // deleteFile has removed.
        return in.readInt() == 4 ? in.readUTF() : null;
    }

    @Test
    void filesAreSavedAppendedReadListedAndDeleted() throws Exception {
        Applet applet = applet(gateway);
        SASClient client = new SASClient(applet, false);
        client.start();
        client.createDir("mibs");
        // saveFile replaces the content and appendFile adds to it, so the read back is "a.txt|A\n"
        // followed by "b.txt|B\n".
        client.saveFile("mibs/MibFiles.store", "a.txt|A\n".getBytes());
        client.appendFile("mibs/MibFiles.store", "b.txt|B\n".getBytes());
        assertEquals("a.txt|A\nb.txt|B\n", readFile(client, "mibs/MibFiles.store"));
        // The listing gives each name followed by a newline; here the directory holds the single
        // stored file.
        assertEquals("MibFiles.store\n", new ListFilesFromAppletDir().getList(applet, "mibs"));
        client.deleteFile("mibs/MibFiles.store");
        assertNull(readFile(client, "mibs/MibFiles.store"));
        client.stop();
        assertFalse(client.isConnected());
    }

    @Test
    void databaseRequestsGoThroughJdbc() throws Exception {
        SASClient client = new SASClient(applet(gateway), false);
        client.start();
        client.setTimeout(10000);
        // A driver class that cannot be found comes back to the caller as ClassNotFoundException,
        // and the client can still connect with a real driver afterwards.
        assertThrows(ClassNotFoundException.class,
            () -> client.connectDB("no.such.Driver", "jdbc:mariadb://127.0.0.1:3306/am", "ep", "ep"));
        client.connectDB("org.mariadb.jdbc.Driver", "jdbc:mariadb://127.0.0.1:3306/am", "ep", "ep");
        assertTrue(client.isDBConnected());
        // DDL reports 0 rows. The INSERT below adds two rows and reports 2. A MariaDB temporary
        // table lasts only as long as this connection, so the test needs no cleanup.
        assertEquals(0, client.updateDB("CREATE TEMPORARY TABLE sas_test (id INT, name VARCHAR(20))"));
        assertEquals(2, client.updateDB("INSERT INTO sas_test VALUES (1, 'printer'), (2, NULL)"));
        ResultSet rs = client.queryDB("SELECT id, name FROM sas_test ORDER BY id");
        assertTrue(rs.next());
        assertEquals("printer", rs.getString("name"));
        assertTrue(rs.next());
        // A column read by index gives the INT as the string "2", and an SQL NULL comes back as
        // null.
        assertEquals("2", rs.getString(1));
        assertNull(rs.getString(2));
        assertFalse(rs.next());
        rs.close();
        // The server's error text is passed through, so it names the missing table.
        SQLException e = assertThrows(SQLException.class, () -> client.queryDB("SELECT * FROM no_such_table"));
        assertTrue(e.getMessage().contains("no_such_table"), e.getMessage());
        client.closeDB();
        assertFalse(client.isDBConnected());
        // After closeDB, a query fails with SQLException; it does not reconnect.
        assertThrows(SQLException.class, () -> client.queryDB("SELECT 1"));
        client.stop();
    }

    static String getSysName(Applet applet) {
        // A target built from the applet sends its request through the applet's gateway;
        // releaseResources runs even when snmpGet throws.
        SnmpTarget target = new SnmpTarget(applet);
        try {
            target.setTargetHost("127.0.0.1");
            target.setTargetPort(16100);
            target.setObjectID(".1.3.6.1.2.1.1.5.0");
            return target.snmpGet();
        } finally {
            target.releaseResources();
        }
    }

    @Test
    void snmpGetIsRelayedOverTcp() throws Exception {
        // No PROTOCOL parameter is given here, unlike in snmpGetAndFilesOverHttp.
        assertEquals("printer-stub", getSysName(applet(gateway)));
    }

    @Test
    void snmpGetAndFilesOverHttp() throws Exception {
        Applet applet = applet(gateway, "PROTOCOL", "2");
        assertEquals("printer-stub", getSysName(applet));
        // The client is never started here, yet saveFile and appendFile still work with the HTTP
        // protocol, and the file lands under HTTPUsers in the gateway root.
        SASClient client = new SASClient(applet, false, SASClient.HTTP_PROTOCOL);
        client.saveFile("trap.log", "one\n".getBytes());
        client.appendFile("trap.log", "two\n".getBytes());
        assertEquals("one\ntwo\n", new String(java.nio.file.Files.readAllBytes(new File(root, "HTTPUsers/trap.log").toPath())));
    }

    @Test
    void httpPollingGoesOnAfterAMalformedResponse() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        CountDownLatch listening = new CountDownLatch(1);
        HttpServer servlet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servlet.createContext("/", ex -> {
            // Requests whose query holds request=48 get the client-id reply and do not count as
            // polls. Poll 0 gets a malformed reply ("no port"), poll 1 gets a well-formed packet
            // for port 161, and later polls get status 500.
            int n = ex.getRequestURI().getQuery().contains("request=48") ? -1 : polls.getAndIncrement();
            if (n == 1) {
                try {
                    // The handler holds poll 1 until the listener is registered, so the good
                    // packet cannot arrive before anyone is listening; the 10 s bound keeps the
                    // handler from hanging.
                    listening.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            byte[] reply = (n == -1 ? "OK\nCLIENT_ID:1\n" : n == 0 ? "OK\n127.0.0.1\nno port\n"
                    : "OK\n127.0.0.1\n161\n2\n30\n").getBytes();
            // after the packet, an error ends the polling thread
            ex.sendResponseHeaders(n > 1 ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        servlet.start();
        try {
            LinkedBlockingQueue<HttpPacket> packets = new LinkedBlockingQueue<>();
            // Polling starts from this HttpCommunication. A packet can reach the queue only if a
            // malformed reply did not end the polling thread.
            new HttpCommunication(new URL("http://127.0.0.1:" + servlet.getAddress().getPort() + "/"))
                    .registerHttpListener(packets::add);
            listening.countDown();
            HttpPacket packet = packets.poll(10, TimeUnit.SECONDS);
            assertNotNull(packet, "polling ended");
            assertEquals(161, packet.remotePort);
        } finally {
            servlet.stop(0);
        }
    }

    @Test
    void trapsOnTheGatewayPortAreForwarded() throws Exception {
        int port;
        // The port comes from a briefly bound socket that is then released so the gateway can bind
        // it for traps.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        LinkedBlockingQueue<SnmpPDU> received = new LinkedBlockingQueue<>();
        SnmpAPI api = new SnmpAPI();
        SnmpSession session = new SnmpSession(api);
        // The client accepts every community and queues every PDU its callback receives.
        session.addSnmpClient(new SnmpClient() {
            public boolean authenticate(SnmpPDU pdu, String community) {
                return true;
            }
            public boolean callback(SnmpSession s, SnmpPDU pdu, int requestId) {
                received.add(pdu);
                return true;
            }
            public void debugPrint(String msg) {
            }
        });
        // as SnmpTrapReceiver does in an applet
        session.open(applet(gateway));
        SASClient client = session.getSASClient();
        client.reqTraps(port);
        // a name lookup's answer comes after the gateway took the trap request
        assertEquals("127.0.0.1", client.getHostAddress("localhost", 5000));
        // "-m" "" loads no MIB modules, and the empty uptime argument lets snmptrap fill in the
        // uptime itself.
        Process p = new ProcessBuilder("snmptrap", "-m", "", "-v2c", "-c", "public", "127.0.0.1:" + port, "",
            ".1.3.6.1.4.1.9999.0.2", ".1.3.6.1.2.1.43.18.1.1.8.1.1", "s", "Toner Low").start();
        assertTrue(p.waitFor(20, TimeUnit.SECONDS));
        SnmpPDU pdu = received.poll(10, TimeUnit.SECONDS);
        // The session and API are closed before the assertions, so a failed assertion still
        // releases them.
        session.close();
        api.close();
        assertNotNull(pdu, "no trap forwarded");
        assertEquals(SnmpAPI.TRP2_REQ_MSG, pdu.getCommand());
        // Index 2 is used because an SNMPv2 trap carries sysUpTime and snmpTrapOID as varbinds 0
        // and 1, which puts the test's string third.
        assertEquals("Toner Low", pdu.getVariable(2).toString());
    }

    @Test
    void aGatewayThatIsGoneFailsTheClient() throws Exception {
        // A separate gateway is used so that closing it leaves the shared one open for the other
        // tests.
        SasGateway other = new SasGateway(new File(root, "other"));
        Applet applet = applet(other);
        SASClient client = new SASClient(applet, false);
        client.start();
        other.close();
        // The loop waits up to 100 × 50 ms = 5 s for the client to notice that the gateway has
        // gone.
        for (int i = 0; i < 100 && client.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertFalse(client.isConnected());
        assertThrows(IOException.class, () -> client.saveFile("x", new byte[1]));
        assertThrows(SQLException.class, () -> client.queryDB("SELECT 1"));
        // Once the gateway is gone, even constructing a new client fails, with SnmpException.
        assertThrows(SnmpException.class, () -> new SASClient(applet, false));
        assertNull(new ListFilesFromAppletDir().getList(applet, "."));
    }
}
