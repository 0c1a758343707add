/*
 * Stands up an SNMP agent session and a manager session on one SnmpAPI, both on the loopback, and
 * checks which requests get past the library's community and VACM checks. Agent turns on community
 * authentication and VACM, then queues the VACM verdict for the first OID of each request that
 * reaches its client. ask sends one v2c get and takes one verdict from that queue, so calls must
 * go one at a time. vacmRows and tagged add the rows the verdicts depend on after the agent is
 * already listening, since the check reads the tables when a request arrives.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityEntry;
import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityTable;
import ru.valrotro.snmp.snmp2.vacm.SnmpVacm;
import ru.valrotro.snmp.snmp2.vacm.VacmAccessEntry;
import ru.valrotro.snmp.snmp2.vacm.VacmContextEntry;
import ru.valrotro.snmp.snmp2.vacm.VacmFamilyEntry;
import ru.valrotro.snmp.snmp2.vacm.VacmGroupEntry;

/**
 * The agent side as a program builds it on the library: a session listening on a local port with
 * community authentication (community "public" stands for security name "pubsec") and VACM
 * (group "pubgroup" may read mib-2 but the printer's general group); its client checks each
 * received request.
 */
class AgentAccessTest {

    static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";
    static final String SERIAL = ".1.3.6.1.2.1.43.5.1.1.17.1";

    /** An agent session on a free port; the results of isAccessAllowed for what it receives. */
    static class Agent {
        final SnmpSession session;
        final int port;
        /**
         * Filled by the receiving side and drained by ask; holds VACM result codes, one for each
         * request that reached the client.
         */
        final LinkedBlockingQueue<Integer> checks = new LinkedBlockingQueue<>();

        Agent(SnmpAPI api) throws Exception {
            // With this on, a request whose community has no row is expected never to reach
            // callback, which is what the null results in both tests rest on.
            api.setCommunityAuthentication(true);
            SnmpCommunityEntry community = new SnmpCommunityEntry("public");
            community.setCommunityName("public".getBytes());
            community.setSecurityName("pubsec".getBytes());
            // Empty context name and empty transport tag; the rows added by tagged differ in
            // carrying a tag.
            community.setContextName(new byte[0]);
            community.setTransportTag(new byte[0]);
            ((SnmpCommunityTable) api.getCommunityTable()).addEntry(community);
            // The callback below captures this same instance, so rows that vacmRows adds after
            // open are still seen by later checks.
            SnmpVacm vacm = (SnmpVacm) api.getACMProvider().getAccessControlModel(3);
            vacm.setAcmUsed(true);
            // A free port is found by binding an ephemeral socket and closing it, so the session
            // can then bind the same number.
            try (DatagramSocket s = new DatagramSocket(0)) {
                port = s.getLocalPort();
            }
            session = new SnmpSession(api);
            session.setLocalPort(port);
            // authenticate accepts everything, so any request that is dropped was dropped by the
            // API itself; callback checks the first variable binding against VACM and queues the
            // result code.
            session.addSnmpClient(new SnmpClient() {
                public boolean authenticate(SnmpPDU pdu, String community) {
                    return true;
                }
                public boolean callback(SnmpSession s, SnmpPDU pdu, int requestId) {
                    checks.add(vacm.isAccessAllowed(pdu, pdu.getObjectID(0)));
                    return true;
                }
                public void debugPrint(String msg) {
                }
            });
            session.open();
        }

        /** What the agent's check says of a v2c get sent with the community; null if not delivered. */
        Integer ask(SnmpAPI api, String community, String oid) throws Exception {
            // Port 0 leaves the manager's source port to the system.
            return ask(api, community, oid, 0);
        }

        Integer ask(SnmpAPI api, String community, String oid, int from) throws Exception {
            // Each call opens and closes its own manager on the same SnmpAPI, so each request may
            // come from a different source port.
            SnmpSession manager = new SnmpSession(api);
            manager.setLocalPort(from);
            manager.setPeername("127.0.0.1");
            manager.setRemotePort(port);
            manager.setVersion(SnmpAPI.SNMP_VERSION_2C);
            manager.setCommunity(community);
            manager.open();
            try {
                SnmpPDU pdu = new SnmpPDU();
                pdu.setCommand(SnmpAPI.GET_REQ_MSG);
                pdu.addNull(new SnmpOID(oid));
                manager.send(pdu);
                // Waits at most three seconds, and a request that never reaches the client gives
                // null, so each negative case costs that wait; the queue hands back the oldest
                // verdict, so a late one would be read by the next call.
                return checks.poll(3, TimeUnit.SECONDS);
            } finally {
                manager.close();
            }
        }
    }

    /**
     * The VACM rows: context "", pubsec (v2c) in pubgroup, pubgroup reads view sysview, sysview is
     * mib-2 but the printer's general group.
     */
    static void vacmRows(SnmpVacm vacm) {
        vacm.getContextTable().addEntry(new VacmContextEntry(new byte[0]));
        // Security name pubsec under the v2c community model, the name the community row maps
        // public to, joins group pubgroup.
        VacmGroupEntry group = new VacmGroupEntry(SnmpCommunityEntry.V2C_COMMUNITY_MODEL, "pubsec".getBytes());
        group.setVacmGroupName("pubgroup".getBytes());
        group.setVacmGroupStatus(1);
        vacm.getGroupTable().addEntry(group);
        // Access row for pubgroup: v2c model, empty context prefix matching the empty context row,
        // no authentication and no privacy, read view sysview.
        VacmAccessEntry access = new VacmAccessEntry(SnmpCommunityEntry.V2C_COMMUNITY_MODEL, new byte[0],
                SnmpVacm.NO_AUTH_NO_PRIV);
        access.setReadView("sysview".getBytes());
        vacm.getGroupAccessTable().addEntry(access, "pubgroup".getBytes());
        // SYS_DESCR lies only under the included subtree and is allowed; SERIAL,
        // .1.3.6.1.2.1.43.5.1.1.17.1, also lies under the excluded .1.3.6.1.2.1.43.5.
        family(vacm, VacmFamilyEntry.INCLUDED, 1, 3, 6, 1, 2, 1);
        // the narrower excluded subtree inside it decides for the printer's general group
        family(vacm, VacmFamilyEntry.EXCLUDED, 1, 3, 6, 1, 2, 1, 43, 5);
    }

    /**
     * Adds one sysview row of the given type for the subtree, passing the view table's current
     * spin lock value with the addEntry.
     */
    static void family(SnmpVacm vacm, int type, int... subtree) {
        VacmFamilyEntry family = new VacmFamilyEntry("sysview".getBytes(), subtree);
        family.setFamilyType(type);
        family.setFamilyStatus(1);
        vacm.getViewTable().addEntry(family, "sysview".getBytes(), vacm.getViewTable().getSpinLock());
    }

    @Test
    void requestsAreAuthenticatedByCommunityAndCheckedAgainstTheView() throws Exception {
        SnmpAPI api = new SnmpAPI();
        Agent agent = new Agent(api);
        try {
            vacmRows((SnmpVacm) api.getACMProvider().getAccessControlModel(3));
            // Each ask waits for its own verdict before the next request goes out, so the three
            // results line up with the three calls; the last one waits out the full three seconds.
            assertEquals(SnmpVacm.ACCESS_ALLOWED, agent.ask(api, "public", SYS_DESCR));
            assertEquals(SnmpVacm.NOT_IN_VIEW, agent.ask(api, "public", SERIAL));
            assertNull(agent.ask(api, "nopass", SYS_DESCR));
        } finally {
            agent.session.close();
            api.close();
        }
    }

    static void tagged(SnmpAPI api, String community, String tag, String target, byte[] address) throws Exception {
        // Default mask: the four host bytes all ones and the two port bytes zero, so a source
        // matches its target on host alone, from any port.
        tagged(api, community, tag, target, address, new byte[] { -1, -1, -1, -1, 0, 0 });
    }

    static void tagged(SnmpAPI api, String community, String tag, String target, byte[] address, byte[] mask)
            throws Exception {
        // A community row like the agent's public row, also mapped to pubsec, but with a transport
        // tag that names the target address rows it may come from.
        SnmpCommunityEntry entry = new SnmpCommunityEntry(community);
        entry.setCommunityName(community.getBytes());
        entry.setSecurityName("pubsec".getBytes());
        entry.setContextName(new byte[0]);
        entry.setTransportTag(tag.getBytes());
        ((SnmpCommunityTable) api.getCommunityTable()).addEntry(entry);
        // The tag is the row's tag list, so the community's tag selects it; the address is six
        // bytes, four of host and then the port's high and low bytes.
        SnmpTargetAddrEntry addr = new SnmpTargetAddrEntry(target.getBytes(), (byte) 1,
                new int[] { 1, 3, 6, 1, 6, 1, 1 }, address, tag, 1500, 1);
        api.getTargetAddrTable().addEntry(addr);
        // The extension row holds the mask and is linked to its target address row.
        SnmpTargetAddrExtEntry ext = new SnmpTargetAddrExtEntry(mask, 484);
        ext.setTargetAddrEntry(addr);
        api.getTargetAddrExtTable().addEntry(ext);
    }

    @Test
    void aTaggedCommunityIsAcceptedOnlyFromItsTargets() throws Exception {
        SnmpAPI api = new SnmpAPI();
        Agent agent = new Agent(api);
        try {
            vacmRows((SnmpVacm) api.getACMProvider().getAccessControlModel(3));
            tagged(api, "near", "local", "here", new byte[] { 127, 0, 0, 1, 0, 0 });
            tagged(api, "far", "remote", "there", new byte[] { 10, 0, 0, 1, 0, 0 });
            assertEquals(SnmpVacm.ACCESS_ALLOWED, agent.ask(api, "near", SYS_DESCR));
            assertNull(agent.ask(api, "far", SYS_DESCR));
            // a mask over the port too: only the target's own port is accepted
            int from;
            try (DatagramSocket s = new DatagramSocket(0)) {
                from = s.getLocalPort();
            }
            // For from = 50000, which is 0xC350, the address ends with 0xC3 and 0x50, that is 195
            // and 80; the cast to byte keeps the low eight bits.
            tagged(api, "exact", "port", "own", new byte[] { 127, 0, 0, 1, (byte) (from >> 8), (byte) from },
                    new byte[] { -1, -1, -1, -1, -1, -1 });
            // This request leaves from a system-chosen port and fails the full mask; the next one
            // binds the manager to from and passes.
            assertNull(agent.ask(api, "exact", SYS_DESCR));
            assertEquals(SnmpVacm.ACCESS_ALLOWED, agent.ask(api, "exact", SYS_DESCR, from));
        } finally {
            agent.session.close();
            api.close();
        }
    }
}
