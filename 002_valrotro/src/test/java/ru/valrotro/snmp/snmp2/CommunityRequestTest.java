package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * v1 / v2c requests, over UDP and TCP, against the snmpd printer stand-in on 127.0.0.1:16100
 * (stubs/snmpd/printer-snmpd.conf, started by scripts/services/snmpd.sh).
 */
class CommunityRequestTest {

    static final String SERIAL = ".1.3.6.1.2.1.43.5.1.1.17.1";
    static final String SUPPLY_DESCR = ".1.3.6.1.2.1.43.11.1.1.6.1";
    static final String LEVEL = ".1.3.6.1.2.1.43.11.1.1.9.1.1";
    static final String MISSING = ".1.3.6.1.2.1.43.99.1.0";
    /**
     * Set by start and used by the single-API open and by openTcp.
     */
    static SnmpAPI api;

    @BeforeAll
    static void start() {
        api = new SnmpAPI();
    }

    @AfterAll
    static void stop() {
        api.close();
    }

    static SnmpSession open(int version, String community) throws SnmpException {
        return open(api, version, community);
    }

    /**
     * Takes its own SnmpAPI so SnmpDecoderTest can open a session without start having run.
     */
    static SnmpSession open(SnmpAPI api, int version, String community) throws SnmpException {
        SnmpSession session = new SnmpSession(api);
        session.setPeername("127.0.0.1");
        session.setRemotePort(16100);
        session.setVersion(version);
        session.setCommunity(community);
        session.setTimeout(1000);
        session.setRetries(0);
        session.open();
        return session;
    }

    /**
     * Builds a request of the given command with a NULL value for each OID, in the order given.
     */
    static SnmpPDU pdu(byte command, String... oids) {
        SnmpPDU pdu = new SnmpPDU();
        pdu.setCommand(command);
        for (String oid : oids) {
            pdu.addNull(new SnmpOID(oid));
        }
        return pdu;
    }

    @Test
    void v1GetAndGetNext() throws Exception {
        SnmpSession session = open(SnmpAPI.SNMP_VERSION_1, "public");
        try {
            SnmpPDU resp = session.syncSend(pdu(SnmpAPI.GET_REQ_MSG, SERIAL));
            assertEquals(0, resp.getErrstat());
            assertEquals("PRN0001TEST", resp.getVariable(0).toString());
            // getnext from row .1 of the column returns row .2 with its value.
            resp = session.syncSend(pdu(SnmpAPI.GETNEXT_REQ_MSG, SUPPLY_DESCR + ".1"));
            assertEquals(SUPPLY_DESCR + ".2", resp.getObjectID(0).toString());
            assertEquals("Cyan Toner Cartridge", resp.getVariable(0).toString());
        } finally {
            session.close();
        }
    }

    @Test
    void receiveGivesOnlyTheResponseOfTheGivenRequest() throws Exception {
        SnmpSession session = open(SnmpAPI.SNMP_VERSION_2C, "public");
        try {
            int id = session.send(pdu(SnmpAPI.GET_REQ_MSG, SERIAL));
            // Gives the response time to arrive; receive(id + 1000) is null because no request had
            // that id, while receive(id) returns the response kept for the send.
            Thread.sleep(1000);
            assertNull(session.receive(id + 1000));
            assertEquals("PRN0001TEST", session.receive(id).getVariable(0).toString());
        } finally {
            session.close();
        }
    }

    @Test
    void v2cGetAndGetBulk() throws Exception {
        SnmpSession session = open(SnmpAPI.SNMP_VERSION_2C, "public");
        try {
            assertEquals("PRN0001TEST", session.get(SERIAL).toString());
            // With no non-repeaters and four repetitions starting from the column itself, the bulk
            // walks rows .1 to .4.
            SnmpPDU bulk = pdu(SnmpAPI.GETBULK_REQ_MSG, SUPPLY_DESCR);
            bulk.setNonRepeaters(0);
            bulk.setMaxRepetitions(4);
            SnmpPDU resp = session.syncSend(bulk);
            assertEquals(4, resp.getVariableBindings().size());
            assertEquals(SUPPLY_DESCR + ".4", resp.getObjectID(3).toString());
            assertEquals("Yellow Toner Cartridge", resp.getVariable(3).toString());
        } finally {
            session.close();
        }
    }

    @Test
    void setOnReadWriteObjectReadsBack() throws Exception {
        SnmpSession session = open(SnmpAPI.SNMP_VERSION_2C, "public");
        // Sets go out with the write community, gets with public.
        session.setWriteCommunity("private");
        // Read before the try, so the finally restores only a value that is known.
        String before = session.get(LEVEL).toString();
        try {
            // set takes the value as text with its type and returns the value from the response.
            SnmpVar set = session.set(LEVEL, "6400", SnmpAPI.INTEGER);
            assertEquals("6400", set.toString());
            assertEquals("6400", session.get(LEVEL).toString());
        } finally {
            session.set(LEVEL, before, SnmpAPI.INTEGER);
            session.close();
        }
    }

    @Test
    void missingObjectGivesNoSuchNameOrNoSuchObject() throws Exception {
        SnmpSession v1 = open(SnmpAPI.SNMP_VERSION_1, "public");
        SnmpSession v2c = open(SnmpAPI.SNMP_VERSION_2C, "public");
        try {
            // v1 reports a missing object as error status noSuchName; v2c keeps status 0 and puts
            // the exception in the binding, read here through getErrindex cast to byte. get turns
            // both into SnmpException with different messages.
            SnmpPDU resp = v1.syncSend(pdu(SnmpAPI.GET_REQ_MSG, MISSING));
            assertEquals(SnmpAPI.SNMP_ERR_NOSUCHNAME, resp.getErrstat());
            Exception e = assertThrows(SnmpException.class, () -> v1.get(MISSING));
            assertTrue(e.getMessage().contains("no such variable"), e.getMessage());

            resp = v2c.syncSend(pdu(SnmpAPI.GET_REQ_MSG, MISSING));
            assertEquals(0, resp.getErrstat());
            assertEquals(SnmpAPI.NOSUCHOBJECTEXP, (byte) resp.getVariableBinding(0).getErrindex());
            e = assertThrows(SnmpException.class, () -> v2c.get(MISSING));
            assertTrue(e.getMessage().contains("no such object"), e.getMessage());
        } finally {
            v1.close();
            v2c.close();
        }
    }

    @Test
    void wrongCommunityTimesOutToTheCallback() throws Exception {
        SnmpSession session = open(SnmpAPI.SNMP_VERSION_2C, "wrong");
        // Capacity one: the callback should run once, with a null response and the id of the
        // request that timed out.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        session.addSnmpClient(new SnmpClient() {
            public boolean authenticate(SnmpPDU pdu, String community) {
                return true;
            }
            public boolean callback(SnmpSession s, SnmpPDU response, int requestId) {
                results.add(response == null ? "timeout " + requestId : "response");
                return true;
            }
            public void debugPrint(String msg) {
            }
        });
        try {
            int reqid = session.send(pdu(SnmpAPI.GET_REQ_MSG, SERIAL));
            // With a one-second timeout and no retries, the callback arrives well inside the
            // ten-second poll.
            assertEquals("timeout " + reqid, results.poll(10, TimeUnit.SECONDS));
            // The blocking get returns null on timeout instead of throwing.
            assertNull(session.get(SERIAL));
        } finally {
            session.close();
        }
    }

    /**
     * Host and port come from the protocol options, not from setPeername and setRemotePort as in
     * open.
     */
    static SnmpSession openTcp(String providerClass) throws SnmpException {
        SnmpSession session = new SnmpSession(api);
        session.setVersion(SnmpAPI.SNMP_VERSION_2C);
        session.setCommunity("public");
        session.setTimeout(2000);
        session.setRetries(0);
        session.setProtocol(SnmpSession.TRANSPORT_PROVIDER);
        session.setTransportProvider(providerClass);
        session.setProtocolOptions(new TcpProtocolOptionsImpl("127.0.0.1", 16100, 0));
        session.open();
        return session;
    }

    @Test
    void getOverTcp() throws Exception {
        SnmpSession named = openTcp("ru.valrotro.snmp.snmp2.TcpTransportImpl");
        // without a class name the provider comes from snmpTransport.config, as the beans open
        // TCP sessions; they give each PDU its port
        SnmpSession configured = openTcp(null);
        try {
            assertEquals("PRN0001TEST", named.get(SERIAL).toString());
            SnmpPDU get = pdu(SnmpAPI.GET_REQ_MSG, SERIAL);
            get.setRemotePort(16100);
            assertEquals("PRN0001TEST", configured.syncSend(get).getVariable(0).toString());
        } finally {
            named.close();
            configured.close();
        }
    }
}
