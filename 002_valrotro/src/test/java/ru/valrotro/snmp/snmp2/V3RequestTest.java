package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUtils;

/** SNMPv3 authPriv against the snmpd stand-in's users (stubs/snmpd/printer-snmpd.conf). */
class V3RequestTest {

    static final String SERIAL = ".1.3.6.1.2.1.43.5.1.1.17.1";
    SnmpAPI api;
    SnmpSession session;

    @BeforeEach
    void open() throws Exception {
        api = new SnmpAPI();
        session = new SnmpSession(api);
        session.setVersion(SnmpAPI.SNMP_VERSION_3);
        session.setTimeout(2000);
        session.setRetries(0);
        session.setProtocolOptions(new UDPProtocolOptions("127.0.0.1", 16100));
        session.open();
    }

    @AfterEach
    void close() {
        session.close();
        api.close();
    }

    /**
     * Applies the user's protocols and passwords to the session's target, names the same user on
     * the session, then gets SERIAL; a failure surfaces as SnmpException.
     */
    SnmpVar get(String user, int auth, String authPass, String privPass, int priv) throws SnmpException {
        USMUtils.init_v3_parameters(user, null, auth, authPass, privPass,
                session.getProtocolOptions(), session, true, priv);
        session.setUserName(user.getBytes());
        return session.get(SERIAL);
    }

    @Test
    void authPrivGetWithShaAes() throws Exception {
        assertEquals("PRN0001TEST", get("shaaes", USMUserEntry.SHA_AUTH, "shaauthpass1", "shaprivpass1",
                USMUserEntry.CFB_AES_128).toString());
        // After the get, the API's engine table holds an entry for the agent's host and port.
        assertNotNull(api.getSnmpEngine().getEntry("127.0.0.1", 16100));
    }

    @Test
    void authPrivGetWithMd5Des() throws Exception {
        assertEquals("PRN0001TEST", get("md5des", USMUserEntry.MD5_AUTH, "md5authpass1", "md5privpass1",
                USMUserEntry.CBC_DES).toString());
    }

    @Test
    void wrongPasswordIsReported() {
        // Only the auth password is wrong while the priv password is right, so the message must
        // point at authentication.
        SnmpException e = assertThrows(SnmpException.class, () -> get("shaaes", USMUserEntry.SHA_AUTH,
                "notthepass1", "shaprivpass1", USMUserEntry.CFB_AES_128));
        assertTrue(e.getMessage().contains("authPassword is wrong"), e.getMessage());
    }

    @Test
    void discoveryByHostAndPortGoesToThatPort() throws Exception {
        // This session gets no protocol options, so the target can only come from the host and
        // port passed to the seven-argument init_v3_parameters.
        SnmpSession plain = new SnmpSession(api);
        plain.setVersion(SnmpAPI.SNMP_VERSION_3);
        plain.setTimeout(2000);
        plain.setRetries(0);
        plain.open();
        try {
            USMUtils.init_v3_parameters("md5des", USMUserEntry.MD5_AUTH, "md5authpass1", "md5privpass1",
                    "127.0.0.1", 16100, plain);
            // An entry under port 16100 shows that discovery went to the port given rather than
            // some other one.
            assertNotNull(api.getSnmpEngine().getEntry("127.0.0.1", 16100));
        } finally {
            plain.close();
        }
    }
}
