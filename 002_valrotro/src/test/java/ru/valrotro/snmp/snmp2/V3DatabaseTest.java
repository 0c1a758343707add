package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUtils;
import ru.valrotro.snmp.snmp2.vacm.SnmpVacm;

/**
 * The USM, engine and VACM tables kept in MariaDB (database snmpstore with the schema
 * snmpv3tables.sql, both made by scripts/services/mariadb.sh) and read back by a new SnmpAPI.
 */
class V3DatabaseTest {

    static final String URL = "jdbc:mariadb://127.0.0.1:3306/snmpstore";
    static final String[] TABLES = { "ENGINETABLE", "USMUSERTABLE", "VACMCONTEXTTABLE",
            "VACMSECURITYTOGROUPTABLE", "VACMACCESSTABLE", "VACMVIEWTREEFAMILYTABLE" };

    @BeforeEach
    @AfterEach
    void emptyTables() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "ep", "ep"); Statement s = c.createStatement()) {
            for (String t : TABLES) {
                s.executeUpdate("DELETE FROM " + t);
            }
        }
    }

    /**
     * Counts one table's rows over a fresh connection; COUNT(*) always yields a single row, so one
     * next() is enough.
     */
    static int rows(String table) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "ep", "ep"); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Each call builds a separate API wired to the same database, so the two APIs in the test
     * share nothing but the stored rows.
     */
    static SnmpAPI database() throws Exception {
        SnmpAPI api = new SnmpAPI();
        api.initJdbcParams("org.mariadb.jdbc.Driver", URL, "ep", "ep");
        api.setV3DatabaseFlag(true);
        return api;
    }

    static SnmpSession v3(SnmpAPI api) throws Exception {
        SnmpSession session = new SnmpSession(api);
        session.setVersion(SnmpAPI.SNMP_VERSION_3);
        session.setTimeout(2000);
        session.setRetries(0);
        session.setProtocolOptions(new UDPProtocolOptions("127.0.0.1", 16100));
        session.setUserName("shaaes".getBytes());
        session.open();
        return session;
    }

    @Test
    void usmUsersEnginesAndVacmRowsKeptInTheDatabaseServeANewSnmpAPI() throws Exception {
        SnmpAPI first = database();
        SnmpSession session = v3(first);
        // Sets up user shaaes with SHA authentication and AES-128 privacy against the session's
        // target before the first get.
        USMUtils.init_v3_parameters("shaaes", null, USMUserEntry.SHA_AUTH, "shaauthpass1", "shaprivpass1",
                session.getProtocolOptions(), session, true, USMUserEntry.CFB_AES_128);
        assertEquals("PRN0001TEST", session.get(V3RequestTest.SERIAL).toString());
        // Writes the rows defined by AgentAccessTest into the first API's VACM model, the one
        // returned for 3.
        AgentAccessTest.vacmRows((SnmpVacm) first.getACMProvider().getAccessControlModel(3));
        // Session and API are closed before counting; then every table must hold at least one row,
        // and its name is the failure message.
        session.close();
        first.close();
        for (String t : TABLES) {
            assertTrue(rows(t) > 0, t);
        }

        // a new API: the agent's engine and the user come from the database, no discovery
        SnmpAPI second = database();
        // An agent built on the second API, so its access decisions can come only from the VACM
        // rows read back from the database.
        AgentAccessTest.Agent agent = new AgentAccessTest.Agent(second);
        session = v3(second);
        try {
            assertNotNull(second.getSnmpEngine().getEntry("127.0.0.1", 16100));
            assertEquals("PRN0001TEST", session.get(V3RequestTest.SERIAL).toString());
            // and the VACM rows decide what the agent's requests may read
            assertEquals(SnmpVacm.ACCESS_ALLOWED, agent.ask(second, "public", AgentAccessTest.SYS_DESCR));
            assertEquals(SnmpVacm.NOT_IN_VIEW, agent.ask(second, "public", AgentAccessTest.SERIAL));
        } finally {
            // Both sessions are closed before the API they were made from.
            session.close();
            agent.session.close();
            second.close();
        }
    }
}
