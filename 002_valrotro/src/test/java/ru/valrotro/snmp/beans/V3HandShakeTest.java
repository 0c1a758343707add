package ru.valrotro.snmp.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The SNMPv3 handshake of the beans (discovery, time sync, USM user entry) with the
 * stand-in's users shaaes (SHA/AES) and md5des (MD5/DES), blocking and asynchronous.
 */
class V3HandShakeTest {

    /**
     * Sets version 3, the user, auth and privacy protocols with their passwords, and AUTH_PRIV so
     * that messages are both authenticated and encrypted; the passwords must match the agent's
     * user.
     */
    static SnmpTarget v3(String user, int auth, String authPass, int priv, String privPass) throws Exception {
        SnmpTarget t = SnmpTargetTest.target(new SnmpTarget());
        t.setSnmpVersion(SnmpTarget.VERSION3);
        t.setPrincipal(user);
        t.setAuthProtocol(auth);
        t.setAuthPassword(authPass);
        t.setPrivProtocol(priv);
        t.setPrivPassword(privPass);
        t.setSecurityLevel(SnmpTarget.AUTH_PRIV);
        return t;
    }

    @Test
    void blockingHandShakeThenGet() throws Exception {
        SnmpTarget t = v3("shaaes", SnmpTarget.SHA_AUTH, "shaauthpass1", SnmpTarget.CFB_AES_128, "shaprivpass1");
        try {
            // create_v3_tables returns 1 on success; the get that follows depends on the tables it
            // filled.
            assertEquals(1, t.create_v3_tables(), t.getErrorString());
            t.setObjectID("prtGeneralSerialNumber.1");
            assertEquals("PRN0001TEST", t.snmpGet(), t.getErrorString());
        } finally {
            t.releaseResources();
        }
    }

    @Test
    void asyncHandShakeReportsToItsListener() throws Exception {
        // the first handshake may discover the engine; the second finds it known and sends the
        // time sync at once, from this thread
        SnmpTarget[] targets = {
            v3("md5des", SnmpTarget.MD5_AUTH, "md5authpass1", SnmpTarget.CBC_DES, "md5privpass1"),
            v3("shaaes", SnmpTarget.SHA_AUTH, "shaauthpass1", SnmpTarget.CFB_AES_128, "shaprivpass1") };
        for (SnmpTarget t : targets) {
            LinkedBlockingQueue<V3HandShakeResultEvent> results = new LinkedBlockingQueue<>();
            t.addV3HandShakeResultListener(results::add);
            try {
                t.async_create_v3_tables();
                V3HandShakeResultEvent e = results.poll(10, TimeUnit.SECONDS);
                assertNotNull(e, "no handshake result for " + t.getPrincipal());
                assertTrue(e.isSuccess(), e.getErrorString());
                assertEquals(t.getPrincipal(), e.getPrincipal());
                // The result text ends with the address of the host that was handshaken with.
                assertTrue(e.getResult().endsWith("to host : 127.0.0.1, port : 16100"), e.getResult());
                t.setObjectID("sysName.0");
                assertEquals("printer-stub", t.snmpGet(), t.getErrorString());
            } finally {
                t.releaseResources();
            }
        }
    }

    @Test
    void wrongPasswordFailsTheHandShake() throws Exception {
        SnmpTarget t = v3("md5des", SnmpTarget.MD5_AUTH, "notthepass1", SnmpTarget.CBC_DES, "md5privpass1");
        try {
            // A wrong auth password makes the blocking handshake return -2 and leaves error code
            // 48, which is the pair this test pins.
            assertEquals(-2, t.create_v3_tables());
            assertEquals(48, t.getErrorCode(), t.getErrorString());
        } finally {
            t.releaseResources();
        }
    }
}
