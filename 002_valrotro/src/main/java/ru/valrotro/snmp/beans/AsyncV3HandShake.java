/*
 * Runs SNMPv3 engine discovery and time synchronization for one user and target without blocking
 * the caller, then reports the outcome to the server's listeners. The setters fill in the target,
 * user and credentials, and performDiscoveryTimeSync starts the work. If no engine ID was given,
 * it looks up or creates an engine entry and either goes straight to time synchronization or sends
 * a discovery request. The session later calls callback() with the reply, which moves on to
 * performTimeSync, and performTimeSync installs the user's credentials and sends the time sync
 * request. The result is finished in callback(), or at once when the security level is 0; a new
 * thread then runs run(), which sends a V3HandShakeResultEvent to every registered listener. The
 * fields e, u, the two message IDs and the Hostport map hold the state shared between these steps,
 * so one object serves a single handshake.
 */
package ru.valrotro.snmp.beans;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.ASN1Parser;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASProtocolOptions;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpClient;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;
import ru.valrotro.snmp.snmp2.UDPProtocolOptions;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * This class performs handshaking for SNMPV3.
 */
class AsyncV3HandShake implements SnmpClient, Runnable {
    // All session parameters
    String targetHost = null;
    /**
     * Used together with targetHost when options is null: performTimeSync then builds
     * UDPProtocolOptions from these two values.
     */
    int targetPort = 161;
    ProtocolOptions options = null;
    /**
     * The bytes of principal, together with the engine ID, form the key for lookups in the USM
     * user table.
     */
    String principal = "";
    /**
     * An empty or null engineID means the engine ID must come from the engine table or from
     * discovery; a non-empty one skips discovery and leaves e null.
     */
    byte[] engineID = new byte[0];
    String authPassword = "";
    String privPassword = "";
    int authProtocol = USMUserEntry.NO_AUTH;
    /**
     * Has no initializer, so it stays 0 unless setPrivProtocol is called.
     */
    int privProtocol;

    // Time at which the time synchronization request was sent
    long time1 = 0;

    // Old values of boots, time, authentication and privacy if Time
    // Synchronization fails
    int oldboots = 0;
    /**
     * oldboots and oldtime are captured just before the time sync send and are written back if
     * synchronization fails.
     */
    int oldtime = 0;
    /**
     * The old* credential fields are filled only when the user entry already existed; callback()
     * passes them to server.updateEntry to undo the new credentials after a failed time sync.
     */
    int oldauthProtocol = USMUserEntry.NO_AUTH;
    String oldauthPassword = null;
    String oldprivPassword = null;
    int oldprivProtocol = USMUserEntry.NO_PRIV;
    /**
     * Set when performTimeSync creates the user entry; on failure such an entry is removed from
     * the USM table instead of restored.
     */
    boolean newEntry = false;
    /**
     * Maps a time sync message ID, as a decimal string, to "host|port", so callback() can name the
     * target in its messages.
     */
    Hashtable Hostport = null;
    SnmpEngineTable engineTable = null;
    USMUserTable usmTable = null;
    /**
     * e is the engine entry set by performDiscoveryTimeSync (still null when the caller supplied
     * an engine ID); u is the user entry set by performTimeSync.
     */
    SnmpEngineEntry e = null;
    USMUserEntry u = null;
    SnmpServer server;
    SnmpSession session;

    // Msg ID for discovery message
    int discovMsgID = 0;

    // Msg ID for time synchronization message
    int timeSyncMsgID = 0;

    // Handshaking result and error
    String result = null;
    /**
     * run() puts both values into the event; on success only result is set and error stays null,
     * and on failure both hold the same text.
     */
    String error = null;

    // Not In time Window Oid constant
    final static SnmpOID NOT_TIME_WINDOWS_OID = new SnmpOID(
            ".1.3.6.1.6.3.15.1.1.2.0");

    /**
     * Constructor.
     * 
     * @param ss
     *            SnmpServer object
     */
    AsyncV3HandShake(SnmpServer ss) {
        // The engine table, USM table and session are taken from the server once; sends and
        // removeSnmpClient go through this session.
        server = ss;
        engineTable = server.getSnmpEngineTable();
        usmTable = server.getUSMTable();
        session = server.session;
        Hostport = new Hashtable();
    }

    /**
     * Log Error Message.
     * 
     * @param msg
     *            Error Message
     */
    public void debugPrint(String msg) {
        // Debug output is routed to the error log, or to standard output when LogManager has no
        // clients.
        logErrorMessage(msg);
    }

    /**
     * Authenticate SNMP v1 or v2c messages.
     * 
     * @param pdu
     *            SNMP PDU
     * @param community
     *            Community string
     * @return always true
     */
    public boolean authenticate(SnmpPDU pdu, String community) {
        // No community check is done; every v1 or v2c PDU is accepted.
        return true;
    }

    /**
     * Callback method.
     * 
     * @param session
     *            SNMP Session
     * @param respPDU
     *            SNMP PDU
     * @param id
     *            Message ID
     */

    public boolean callback(SnmpSession session, SnmpPDU respPDU, int id) {

        // Waits while a discovery or time sync send holds the session lock, so its ID is in
        // place before the reply is matched against it.
        synchronized (session) {
        }
        // host and port are filled only for the time sync ID, and only when Hostport holds an
        // entry for it.
        String host = null;
        String port = null;
        if (id == timeSyncMsgID) {
            if (Hostport.containsKey(id + "")) {
                String str = (String) Hostport.get(id + "");

                host = str.substring(0, str.indexOf("|"));
                port = str.substring(str.indexOf("|") + 1, str.length());
            }
            // Removing the entry means each time sync ID is resolved once; removing a missing key
            // has no effect.
            Hostport.remove(timeSyncMsgID + "");
        }

        // A null response means no answer arrived for the request; here only this handshake's
        // discovery ID is handled, a time sync timeout is handled below, and other IDs return false.
        if (respPDU == null && id != timeSyncMsgID) {

            if (id != discovMsgID && id != timeSyncMsgID)
                return false;

            // The discovery failure text is built from the engine entry's remote host and port.
            if (id == discovMsgID)
                error = SnmpUtils.getString("Discovery failed for address :")
                        + " "
                        + e.getRemoteHost()
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + e.getRemotePort();
            else
                error = SnmpUtils
                        .getString("TimeSynchronization failed for user :")
                        + " "
                        + principal
                        + " "
                        + SnmpUtils.getString("to host :")
                        + " "
                        + e.getRemoteHost()
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + e.getRemotePort();

            // result mirrors error so that listeners receive the text from either field.
            result = error;

            // Deregistering stops further callbacks for this handshake; the listeners are notified
            // on a new thread, not on the thread that delivered the response.
            session.removeSnmpClient(this);
            Thread t = new Thread(this);
            t.start();
            return true;
        }
        if (id == discovMsgID) {

            // The engine ID is read from the security parameters of the v3 reply, so respPDU must
            // carry a Snmp3Message.
            byte[] id1 = ((Snmp3Message) respPDU.getMsg()).getSecurity()
                    .getEngineID();

            // With a non-empty ID the handshake is not finished yet: the ID is stored, optionally
            // written to the database, and time synchronization follows while this object stays
            // registered.
            if (id1 != null && id1.length > 0) {
                e.setEngineID(id1);

                // Writes the ID as a hex string into ENGINETABLE, using the engine entry's hash
                // key as DBKEY.
                if (server.isV3DatabaseFlag())
                    updateEngineID(id1, e.getHashKey());

                performTimeSync();

                return true;
            } else {
                // Remove entry from snmp engine table
                engineTable.removeEntry(e);

                error = SnmpUtils.getString("Discovery failed for address :")
                        + " "
                        + e.getRemoteHost()
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + e.getRemotePort();
                result = error;

                session.removeSnmpClient(this);
                Thread t = new Thread(this);
                t.start();
                return true;
            }
        } else if (id == timeSyncMsgID) {
            // The returned value is not used.
            u.getSnmpEngineTime();

            long time2 = System.currentTimeMillis();

            int t2 = (int) (time2 - time1);

            t2 /= 1000;

            // A null response here means the time sync request got no reply, or its send threw and
            // the catch block in performTimeSync called back directly.
            if (respPDU == null) {

                error = SnmpUtils
                        .getString("TimeSynchronization failed for user : ")
                        + " "
                        + principal
                        + " "
                        + SnmpUtils.getString(" to host :")
                        + " "
                        + host
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + port;
                result = error;

                // User has been added to the USMEntry table,
                // inspite of having bogus time,authentication
                // and privacy values. Here correct values are
                // set if it is not a new entry or entry from
                // the database.
                if (e == null) {
                    // Old boots and time go back to the same object they were read from: the user
                    // entry when e is null, otherwise the engine entry.
                    u.setSnmpEngineTime(oldtime);
                    u.setEngineBoots(oldboots);
                } else {
                    e.setEngineBoots(oldboots);
                    e.setEngineTime(oldtime);
                }

                // The engine ID that locates the user is the caller's engineID if it is non-empty,
                // otherwise the one on the engine entry or the user entry.
                byte[] enID = engineID;

                if (enID == null || enID.length == 0) {
                    if (e == null)
                        enID = u.getEngineID();
                    else
                        enID = e.getEngineID();
                }

                // A user created by this handshake is removed again; an existing one gets its old
                // credentials back through server.updateEntry and is linked to e again.
                if (newEntry)
                    usmTable.removeEntry(principal.getBytes(), enID);
                else {

                    server.updateEntry(u, enID, oldauthProtocol, oldauthPassword,
                            oldprivPassword, oldprivProtocol);
                    u.setEngineEntry(e);
                }

            } else {

                // If the reply has no variable bindings or no first OID, neither result nor error
                // is set, and the listeners receive an event with both null.
                if (respPDU.getVariableBindings().size() > 0
                        && respPDU.getObjectID(0) != null) {
                    SnmpOID msg = respPDU.getObjectID(0);

                    // Success is judged by a report carrying the USM not-in-time-window counter,
                    // which holds the agent's current boots and time in its security parameters.
                    if (msg.equals(NOT_TIME_WINDOWS_OID)) {
                        result = SnmpUtils
                                .getString("TimeSynchronization succeeded for user : ")
                                + " "
                                + principal
                                + " "
                                + SnmpUtils.getString("to host :")
                                + " "
                                + host
                                + ", "
                                + SnmpUtils.getString("port :")
                                + " "
                                + port;

                        // The agent's engine time and boot count are read from the reply's
                        // security parameters, which are cast to USMUserEntry.
                        int bootTime = ((USMUserEntry) ((Snmp3Message) respPDU
                                .getMsg()).getSecurity()).getSnmpEngineTime();

                        int bootCount = ((USMUserEntry) ((Snmp3Message) respPDU
                                .getMsg()).getSecurity()).getEngineBoots();

                        // Storing them on the user entry and on its engine entry lets later
                        // authenticated requests fall inside the agent's time window.
                        u.setSnmpEngineTime(bootTime);

                        u.setEngineBoots(bootCount);

                        SnmpEngineEntry entry = u.getEngineEntry();

                        if (entry != null) {
                            entry.setEngineTime(bootTime);
                            entry.setEngineBoots(bootCount);
                        }
                        // With the database flag set, the updated engine and user entries are
                        // passed to the server's tables again through addEntry.
                        if (server.isV3DatabaseFlag()) {

                            server.getSnmpEngineTable().addEntry(entry);
                            server.getUSMTable().addEntry(u);

                        }

                    } else {
                        error = SnmpUtils
                                .getString("TimeSynchronization failed for user : ")
                                + " "
                                + principal
                                + " "
                                + SnmpUtils.getString(" to host :")
                                + " "
                                + host
                                + ", "
                                + SnmpUtils.getString("port :")
                                + " "
                                + port;
                        // Any other first OID counts as failure and is undone exactly as in the
                        // no-reply case above.
                        result = error;

                        // User has been added to the USMEntry table,
                        // inspite of having bogus time,authentication
                        // and privacy values. Here correct values are
                        // set if it is not a new entry or entry from
                        // the database.

                        if (e == null) {
                            // Restores boots and time on the object they were read from, as in the
                            // no-reply branch.
                            u.setSnmpEngineTime(oldtime);
                            u.setEngineBoots(oldboots);
                        } else {
                            e.setEngineBoots(oldboots);
                            e.setEngineTime(oldtime);

                        }

                        byte[] enID = engineID;
                        if (enID == null || enID.length == 0) {
                            if (e == null)
                                enID = u.getEngineID();
                            else
                                enID = e.getEngineID();
                        }

                        // Removes a user created here, or restores an existing user's old
                        // credentials.
                        if (newEntry)
                            usmTable.removeEntry(principal.getBytes(), enID);
                        else {

                            server.updateEntry(u, enID, oldauthProtocol,
                                    oldauthPassword, oldprivPassword,
                                    oldprivProtocol);
                            u.setEngineEntry(e);
                        }

                    }
                }
            }
            // Reached for every time sync reply, whether it succeeded or failed, so the handshake
            // always ends by deregistering and notifying.
            session.removeSnmpClient(this);

            Thread t = new Thread(this);
            t.start();
        } else
            return false;

        // Returning true tells the session that this client handled the response.
        return true;
    }

    /**
     * Perform discovery , authentication and Time Synchronization.
     */
    void performDiscoveryTimeSync() {

        // Engine entries are looked up by host and port when server.protocol is 1, otherwise by
        // the session ID of the protocol options with -1 as the port.
        if (engineID == null || engineID.length == 0) {
            if (server.protocol == 1)
                e = engineTable.getEntry(targetHost, targetPort);
            else
                e = engineTable.getEntry(options.getSessionId(), -1);

            // Engineid in database is present
            if (e != null && e.getEngineID().length > 0) {
                // A stored non-empty engine ID makes discovery unnecessary.
                performTimeSync();

            } else {
                // Perform discovery
                if (e == null) {
                    // The new entry is added to the table before the request is sent; if discovery
                    // fails, callback() removes it again.
                    if (server.protocol == 1)
                        e = new SnmpEngineEntry(targetHost, targetPort);
                    else
                        e = new SnmpEngineEntry(options.getSessionId());

                    engineTable.addEntry(e);
                }
                synchronized (session) {
                    // sendDiscoverMsg returns the message ID that callback() compares against.
                    discovMsgID = e.sendDiscoverMsg(session);
                }
                // The handshake continues in callback() once the discovery reply or timeout
                // arrives.
                return;
            }
        } else {
            // A caller-supplied engine ID leads straight to time synchronization, and e stays
            // null.
            performTimeSync();
        }

    }

    /**
     * Perform Time Synchronization.
     * 
     * @param id
     *            Engine ID
     */
    void performTimeSync(byte[] id) {

        // Uses the given id when it is non-empty; otherwise it falls back to the engine entry's
        // ID, and it returns with nothing done if there is none.
        byte[] enID = id;

        if (id == null || id.length == 0) {
            if (e == null)
                return;
            else
                enID = e.getEngineID();
        }

        // The user is looked up by the principal's bytes and the chosen engine ID.
        u = usmTable.getEntry(principal.getBytes(), enID);
        // User has been added to the USMEntry table,
        // inspite of having bogus time,authentication
        // and privacy values. Here correct values are
        // set if it is not a new entry or entry from
        // the database.
        if (u == null) {
            // The new user gets its credentials before the request is sent, so the time sync
            // message is built with them.
            u = new USMUserEntry(principal.getBytes(), enID);
            server.updateEntry(u, enID, authProtocol, authPassword,
                    privPassword, privProtocol);
            e.setEngineID(enID);
            u.setEngineEntry(e);

            // Add key and values to u entry
            usmTable.addEntry(u);
            newEntry = true;
        } else {
            // The existing credentials are copied into Strings before updateEntry overwrites them,
            // so callback() can restore them.
            oldauthProtocol = u.getAuthProtocol();
            oldauthPassword = new String(u.getAuthPassword());
            oldprivPassword = new String(u.getPrivPassword());
            oldprivProtocol = u.getPrivProtocol();
            server.updateEntry(u, enID, authProtocol, authPassword,
                    privPassword, privProtocol);
            e.setEngineID(enID);
            u.setEngineEntry(e);
        }

        // At security level 0 no time sync request is sent, and the handshake finishes here.
        if (server.securityLevel != 0) {
            ProtocolOptions po = options;

            if (po == null)
                po = new UDPProtocolOptions(targetHost, targetPort);

            // Boots and time are first read from the user entry and then replaced by the engine
            // entry's values when e exists, matching where callback() restores them.
            oldboots = u.getEngineBoots();
            oldtime = u.getSnmpEngineTime();

            if (e != null) {
                oldboots = e.getEngineBoots();
                oldtime = e.getEngineTime();
            }

            // Time at which the time sync request is sent, read again in callback().
            time1 = System.currentTimeMillis();

            try {
                // sendTimeSync may return a different ID than the one generated, so its return
                // value is what the callback matches.
                // As for discovery, the send holds the session lock, so callback() matches the
                // reply only once the ID and the target are recorded.
                synchronized (session) {
                timeSyncMsgID = session.getSnmpAPI().genReqID();

                timeSyncMsgID = u.sendTimeSync(session, po, timeSyncMsgID);
                Hostport.put(timeSyncMsgID + "", targetHost + "|" + targetPort
                        + "");
                }
            } catch (Exception ex) {
                // A failed send is handled as an unanswered time sync request, so earlier settings
                // are restored and the result is reported.
                Hostport.put(timeSyncMsgID + "", targetHost + "|" + targetPort
                        + "");
                // Runs the failure path at once, on the thread that tried to send.
                callback(session, null, timeSyncMsgID);
            }
        } else {

            // Without a time sync request there is nothing more to receive, so this object is
            // deregistered right away.
            session.removeSnmpClient(this);

            // A success text is set only when an engine entry was used; with a caller-supplied
            // engine ID, result and error both stay null.
            if (engineID == null || engineID.length == 0) {

                result = SnmpUtils.getString("Discovery succeeded for user : ")
                        + " "
                        + principal
                        + " "
                        + SnmpUtils.getString("to host :")
                        + " "
                        + e.getRemoteHost()
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + e.getRemotePort();

            }
            Thread t = new Thread(this);
            t.start();
        }
    }

    /**
     * Perform Time Synchronization.
     */

    void performTimeSync() {
        // Same steps as performTimeSync(byte[]), but it takes the ID from the engineID field and
        // does not write it back onto the engine entry.
        byte[] enID = engineID;
        if (engineID == null || engineID.length == 0) {
            if (e == null)
                return;
            else
                enID = e.getEngineID();
        }

        // Looks up the user by the principal's bytes and engine ID; if it is missing, a new user
        // is created and newEntry is set.
        u = usmTable.getEntry(principal.getBytes(), enID);
        // User has been added to the USMEntry table,
        // inspite of having bogus time,authentication
        // and privacy values. Here correct values are
        // set if it is not a new entry or entry from
        // the database.
        if (u == null) {
            u = new USMUserEntry(principal.getBytes(), enID);
            // Add key and values to u entry
            server.updateEntry(u, enID, authProtocol, authPassword,
                    privPassword, privProtocol);
            u.setEngineEntry(e);
            usmTable.addEntry(u);
            newEntry = true;
        } else {
            // Keeps the existing credentials so callback() can restore them if synchronization
            // fails.
            oldauthProtocol = u.getAuthProtocol();
            oldauthPassword = new String(u.getAuthPassword());
            oldprivPassword = new String(u.getPrivPassword());
            oldprivProtocol = u.getPrivProtocol();
            server.updateEntry(u, enID, authProtocol, authPassword,
                    privPassword, privProtocol);
            u.setEngineEntry(e);
        }

        // A nonzero security level requires a time sync exchange before the handshake ends.
        if (server.securityLevel != 0) {
            ProtocolOptions po = options;

            if (po == null)
                po = new UDPProtocolOptions(targetHost, targetPort);

            // The engine entry's values, when present, replace the user's, matching the restore
            // logic in callback().
            oldboots = u.getEngineBoots();
            oldtime = u.getSnmpEngineTime();

            if (e != null) {
                oldboots = e.getEngineBoots();
                oldtime = e.getEngineTime();
            }

            time1 = System.currentTimeMillis();

            try {
                // Holding the session lock while sending and recording the ID keeps callback()
                // from matching the reply before Hostport is filled.
                synchronized (session) {
                timeSyncMsgID = session.getSnmpAPI().genReqID();

                timeSyncMsgID = u.sendTimeSync(session, po, timeSyncMsgID);
                Hostport.put(timeSyncMsgID + "", targetHost + "|" + targetPort
                        + "");
                }
            } catch (Exception ex) {
                // A failed send is recorded and handled like a reply that never arrived.
                Hostport.put(timeSyncMsgID + "", targetHost + "|" + targetPort
                        + "");
                callback(session, null, timeSyncMsgID);
            }
        } else {

            // No time sync at security level 0, so the handshake ends now.
            session.removeSnmpClient(this);

            if (engineID == null || engineID.length == 0) {

                result = SnmpUtils.getString("Discovery succeeded for user : ")
                        + " "
                        + principal
                        + " "
                        + SnmpUtils.getString("to host :")
                        + " "
                        + e.getRemoteHost()
                        + ", "
                        + SnmpUtils.getString("port :")
                        + " "
                        + e.getRemotePort();

            }
            Thread t = new Thread(this);
            t.start();
        }

    }

    /**
     * Run method.
     */
    public void run() {

        // Listeners come from the server's discoveryTimeSyncListener collection; the event also
        // carries the principal and the target host and port.
        int size = server.discoveryTimeSyncListener.size();

        V3HandShakeResultEvent event = new V3HandShakeResultEvent(error, result);

        event.principal = principal;
        event.targetHost = targetHost;
        event.targetPort = targetPort;

        // With no listeners the event is built but not delivered.
        if (size > 0) {

            Enumeration counter = server.discoveryTimeSyncListener.elements();

            while (counter.hasMoreElements()) {
                V3HandShakeResultListener rl = (V3HandShakeResultListener) counter
                        .nextElement();

                rl.receiveHandShakeResult(event);

            }
        }

        // release memory
        engineTable = null;
        // Once these references are cleared the object cannot run another handshake, because
        // server and session are null.
        usmTable = null;
        e = null;
        u = null;
        server = null;
        session = null;
    }

    /**
     * The setters must be called before performDiscoveryTimeSync, since it and performTimeSync
     * read these fields directly.
     */
    void setTargetHost(String host) {
        targetHost = host;
    }

    void setTargetPort(int port) {
        targetPort = port;
    }

    void setProtocolOptions(ProtocolOptions po) {
        options = po;
    }

    void setPrincipal(String pr) {
        principal = pr;
    }

    void setAuthPassword(String ap) {
        authPassword = ap;
    }

    void setPrivPassword(String pp) {
        privPassword = pp;
    }

    void setEngineID(byte[] eid) {
        engineID = eid;
    }

    void setAuthProtocol(int ap) {
        authProtocol = ap;
    }

    void setPrivProtocol(int pp) {
        privProtocol = pp;
    }

    /**
     * Falls back to standard output when LogManager has no log clients.
     */
    void logErrorMessage(String message) {
        if (LogManager.getLogClients() != null)
            LogManager.logErrorMessage(message);
        else
            System.out.println(message);
    }

    /**
     * Uses the same fallback as logErrorMessage, but at info level.
     */
    void logInfoMessage(String message) {
        if (LogManager.getLogClients() != null)
            LogManager.logInfoMessage(message);
        else
            System.out.println(message);
    }

    /**
     * Updates the EngineID in the engine table. Called at the time of
     * Discovery when database is used.
     * 
     * @param id
     *            Engine ID in the form of octet string
     * @param key
     *            key for engine table
     * 
     */
    private void updateEngineID(byte[] id, Object key) {
        // Connect to the database through Connection object.
        Connection connection = session.getSnmpAPI().getConnection();
        // Without a database connection nothing is written.
        if (connection != null) {
            // Encodes every byte as two hex digits; for example the bytes 0x80, 0x00, 0x1f give
            // "80001f".
            String engineId = getByteString(id, 0, id.length);

            String sqlString = "UPDATE ENGINETABLE SET ENGINEID = ? WHERE DBKEY = ?";
            try {
                PreparedStatement statement = connection.prepareStatement(sqlString);
                statement.setString(1, engineId);
                // DBKEY is compared with the key's String.valueOf form.
                statement.setString(2, String.valueOf(key));
                statement.executeUpdate();
            } catch (Exception e) {
                // The failure is printed and not rethrown, so discovery goes on either way.
                System.out
                        .println(SnmpUtils
                                .getString(" Exception while updating the EngineID in EngineTable.  ")
                                + e);
            }
        }
    }

    /**
     * Updates the EngineID in the engine table. Called at the time of
     * Discovery when database is used.
     * 
     * @param pdu
     *            Snmp Pdu
     * @param session
     *            Snmp session
     * 
     */
    private byte[] updateEngineID(SnmpPDU pdu, SnmpSession session) {
        // Connect to the database through Connection object.
        Connection connection = session.getSnmpAPI().getConnection();
        // Returns null when there is no connection or when an exception happens before id is
        // assigned.
        byte[] id = null;
        if (connection != null) {
            String key = null;
            try {
                // Form a key equivalent to the one in session hashTable to
                // extract EngineID from the PDU.

                if (pdu.getProtocolOptions() instanceof UDPProtocolOptions) {
                    UDPProtocolOptions udpProtocolOptions = (UDPProtocolOptions) pdu
                            .getProtocolOptions();
                    InetAddress targetAddress = udpProtocolOptions
                            .getRemoteAddress();
                    String address = targetAddress.getHostAddress();
                    String port = Integer.toString(udpProtocolOptions
                            .getRemotePort());
                    key = address + "##" + port;
                } else if (pdu.getProtocolOptions() instanceof TcpProtocolOptionsImpl) {
                    TcpProtocolOptionsImpl tcpProtocolOptions = (TcpProtocolOptionsImpl) pdu
                            .getProtocolOptions();
                    InetAddress targetAddress = tcpProtocolOptions
                            .getRemoteAddress();
                    String address = targetAddress.getHostAddress();
                    String port = Integer.toString(tcpProtocolOptions
                            .getRemotePort());
                    key = address + "##" + port;
                } else if (pdu.getProtocolOptions() instanceof SASProtocolOptions) {
                    SASProtocolOptions sasProtocolOptions = (SASProtocolOptions) pdu
                            .getProtocolOptions();
                    String targetAddress = sasProtocolOptions.getRemoteHost();
                    // The SAS host name is resolved so the key holds a numeric address, as in the
                    // UDP and TCP branches.
                    InetAddress targetAddr = InetAddress
                            .getByName(targetAddress);
                    String address = targetAddr.getHostAddress();
                    String port = Integer.toString(sasProtocolOptions
                            .getRemotePort());
                    key = address + "##" + port;
                }

                // If no engine ID can be parsed, engID is null, the next line throws, and the
                // catch leaves id null.
                byte[] engID = getEngineIDFromPDU(pdu);

                String engineId = getByteString(engID, 0, engID.length);

                String sqlString = "UPDATE  ENGINETABLE  SET  ENGINEID  = ? WHERE  DBKEY = ?";

                id = engID;

                PreparedStatement statement = connection.prepareStatement(sqlString);
                statement.setString(1, engineId);
                statement.setString(2, String.valueOf(key));
                statement.executeUpdate();
            } catch (Exception e) {
                System.out
                        .println(SnmpUtils
                                .getString(" Exception while updating the EngineID in EngineTable.  ")
                                + e);
            }
        }
        return id;

    }

    /**
     * Walks the BER-encoded v3 message in order: outer sequence, version, header sequence, message
     * ID, max size, flags, security model, then into the security parameters, whose first field is
     * the engine ID.
     */
    private byte[] getEngineIDFromPDU(SnmpPDU pdu) {
        byte[] engineID = null;
        byte[] pduBuffer = pdu.getData();

        try {
            // Each field is decoded only when its tag matches; a field of another type is not
            // consumed, so the checks after it see the same position.
            ASN1Parser asn1 = new ASN1Parser(pduBuffer);
            // Message SEQ
            if (asn1.isMessageSequence()) {
                asn1.decodeLength();
            }

            // Version.. SnmpVersion3 (integer)
            if (asn1.isInteger()) {
                asn1.decodeInteger();
            }
            // GlobalData SEQ
            if (asn1.isMessageSequence()) {
                asn1.decodeLength();
            }

            // MsgId
            if (asn1.isInteger()) {
                asn1.decodeInteger();
            }

            // MaxResponseSize
            if (asn1.isInteger()) {
                asn1.decodeInteger();
            }

            // MsgFlags
            if (asn1.isOctetString()) {
                asn1.decodeOctetString();
            }
            // msgSecurity model
            if (asn1.isInteger()) {
                asn1.decodeInteger();
            }

            // Security parameters octet string and its SEQ
            if (asn1.isOctetString())
                asn1.decodeLength();

            // For the security parameters octet string only its length is decoded, so parsing
            // steps into its contents and reaches the inner sequence.
            if (asn1.isMessageSequence())
                asn1.decodeLength();
            // EngineID
            if (asn1.isOctetString()) {
                engineID = asn1.decodeOctetString();
            }

        } catch (Exception e) {
            System.out.println(SnmpUtils
                    .getString(" Unable to get the EngineID from the PDU. Invalid PDU ")
                    + e);
            // Any parse error gives null; null is also returned when no octet string is found at
            // the engine ID position.
            return null;
        }

        return engineID;
    }

    /**
     * Returns "" for a null array, an offset outside the array (so always for an empty array) or a
     * length that runs past its end, and "" for a length of 0.
     */
    private String getByteString(byte[] bString, int offSet, int length) {

        if (bString == null) {
            return "";
        }

        if (offSet < 0 || offSet >= bString.length) {
            return "";
        }

        if (length < 0 || length > bString.length - offSet) {
            return "";
        }

        StringBuffer s = new StringBuffer();
        for (int i = offSet; i < (offSet + length); i++) {
            // Masking turns a signed byte into 0 to 255; for example -1 becomes 255, which gives
            // "ff".
            int num = bString[i] & 0xFF;
            // Values below 16 are padded, so 0x0A is written as "0a" and every byte takes two
            // characters.
            if (num < 0x10) {
                s.append("0");
            }
            s.append(Integer.toHexString(num));
        }
        return s.toString();
    }

}
