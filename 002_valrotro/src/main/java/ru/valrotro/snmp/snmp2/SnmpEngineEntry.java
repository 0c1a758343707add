/*
 * Holds what is known about one remote SNMPv3 engine (its address or transport name, engine ID,
 * boots and time) and runs engine ID discovery for it. An entry is keyed either by host and port
 * or, when built from a name, by that name alone, and the transportProvider flag picks the mode in
 * hashCode, getHashKey, copy and each discovery method. Engine time is kept as a value plus the
 * local clock reading at which it was set, so later reads advance by elapsed whole seconds. The
 * three discovery methods send a request under user name "initial" through a session, change its
 * report setting and restore it before returning normally; discoverSnmpEngineID also registers the
 * entry in the session's engine table.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;

import ru.valrotro.common.utils.DatabaseTableParams;
import ru.valrotro.common.utils.SnmpUtils;

public class SnmpEngineEntry implements Serializable {
    /**
     * Numeric address text when the constructor's name resolved, otherwise the string passed in;
     * left null for named entries.
     */
    String remoteHost;

    int remotePort;

    String engineName = null;

    /**
     * True only for entries made by the name constructor; the name then keys the entry, and
     * discovery uses the session's protocol options instead of a host and port.
     */
    boolean transportProvider = false;

    byte engineID[];

    /**
     * Engine time as last set; getEngineTime adds to it the whole seconds elapsed since localTime.
     */
    private int engineTime;

    private int lastReceivedEngineTime;

    /**
     * Local clock in milliseconds when engineTime was last set; zero means never set, and
     * getEngineTime then reports 0.
     */
    private long localTime = 0;

    private int engineBoots;

    /**
     * get remote host if not a transport provider
     */
    public String getRemoteHost() {
        return remoteHost;
    }

    /**
     * get remote port if not a transport provider
     */
    public int getRemotePort() {
        return remotePort;
    }

    /**
     * get engineid
     */
    public byte[] getEngineID() {
        return engineID;
    }

    /**
     * set the engine id
     */
    public void setEngineID(byte[] id) {
        // A null ID is stored as given; a non-null one is stored only when 5 to 32 bytes long and
        // is otherwise ignored without error, so a 4-byte array leaves the previous ID in place.
        if (id == null) {
            engineID = id;
        } else if (id.length > 4 && id.length < 33) {
            engineID = id;
        }
    }

    /**
     * get last known engine time
     */
    public int getEngineTime() {
        // For example setEngineTime(100) followed by a read 2,500 ms later gives 100 + 2500/1000 =
        // 102, the fraction dropped by integer division.
        if (localTime == 0) {
            return 0;
        } else {
            long tmp = System.currentTimeMillis() - localTime;
            tmp = tmp / 1000;
            return (int) tmp + engineTime;
        }
    }

    /**
     * update engine time
     *
     * @param time engine time
     */
    public void setEngineTime(int time) {
        // Negative times are ignored; an accepted time also restarts the base from which
        // getEngineTime counts elapsed seconds.
        if (time >= 0) {
            engineTime = time;
            localTime = System.currentTimeMillis();
        }
    }

    /**
     * get latest received engine time
     */
    public int getLatestReceived() {
        return lastReceivedEngineTime;
    }

    /**
     * set latest received engine time
     */
    public void setLatestReceived(int time) {
        // Negative values are dropped silently, as in the other setters.
        if (time >= 0) {
            lastReceivedEngineTime = time;
        }
    }

    /**
     * set local time
     */
    public void setLocalTime(long time) {
        // Setting localTime directly moves the base used by getEngineTime; setting it to 0 makes
        // getEngineTime report 0 again.
        if (time >= 0) {
            localTime = time;
        }
    }

    /**
     * get local time
     */
    public long getLocalTime() {
        return localTime;
    }

    /**
     * get engine boots
     */
    public int getEngineBoots() {
        return engineBoots;
    }

    /**
     * set engine boots
     */
    public void setEngineBoots(int boots) {
        if (boots >= 0) {
            engineBoots = boots;
        }
    }

    /**
     * Package-private empty constructor used by copy, leaving every field at its default.
     */
    SnmpEngineEntry() {
    }

    public SnmpEngineEntry(String address, int port) {
        try {
            // A resolvable host name is replaced by its numeric address text, so the same host
            // given by name or by address hashes the same; on UnknownHostException the text is
            // kept as given.
            InetAddress inetAddress = InetAddress.getByName(address);
            remoteHost = inetAddress.getHostAddress();
        } catch (UnknownHostException un) {
            remoteHost = address;
        } catch (SecurityException ex) {
            // On a SecurityException or an unresolved name the address is kept exactly as given.
            remoteHost = address;
        }
        remotePort = port;
        // Starts with an empty, non-null ID that discovery later overwrites.
        engineID = new byte[0];
    }

    public SnmpEngineEntry(String name) {
        transportProvider = true;
        engineName = name;
        // -1 marks a named entry that has no port.
        remotePort = -1;
        engineID = new byte[0];
    }

    public Object getHashKey() {
        // Host-and-port keys come from SnmpEngineTable.getKey, while name keys are the name string
        // itself via getKey below.
        return !transportProvider ? SnmpEngineTable.getKey(remoteHost, remotePort) : getKey(engineName);
    }

    @Override
    public int hashCode() {
        // Uses the same keying mode as getHashKey, hashing either the host and port together or
        // the name alone.
        return !transportProvider ? hash(remoteHost, remotePort) : hash(engineName);
    }

    static Object getKey(String name) {
        return name;
    }

    static int hash(String host, int port) {
        StringBuffer buffer = new StringBuffer(host);
        buffer.append(port);
        return buffer.toString().hashCode();
    }

    int hash(String name) {
        return name.hashCode();
    }

    /**
     * Sends one discovery request without waiting for the reply and returns the session's message
     * ID; a null session gives 0 and an SnmpException gives -1. Reports are off for this send,
     * while both synchronous methods turn them on.
     */
    public synchronized int sendDiscoverMsg(SnmpSession session) {
        int retMsgID = 0;
        boolean perfLog = SnmpAPI.isPerformanceLog(1);
        boolean debugLog = SnmpAPI.isDebugLog(1);
        long startTime = 0;
        if (perfLog) {
            startTime = System.currentTimeMillis();
        }
        if (debugLog) {
            String tmp = SnmpAPI.i18n("entering");
            SnmpAPI.debugLogging("sendDiscoverMsg", "SnmpEngineEntry", tmp);
        }
        boolean reportValue = false;
        if (session == null) {
            if (debugLog) {
                StringBuffer sb = new StringBuffer(SnmpAPI.i18n("SnmpSession instance is null.")).append(" ").append(SnmpAPI.i18n("Returning")).append(" : ").append(retMsgID).append(".");
                String tmp = sb.toString();
                SnmpAPI.debugLogging("sendDiscoverMsg", "SnmpEngineEntry", tmp);
            }
            return retMsgID;
        }
        reportValue = session.getReport();
        // Reports are switched off for this send, and the earlier setting is restored afterwards,
        // whether or not the send succeeds.
        session.setReport(false);
        Snmp3Message msg3 = new Snmp3Message();
        msg3.setMsgVersion(3);
        if (transportProvider == false) {
            msg3.pdu.setRemoteHost(remoteHost);
            msg3.pdu.setRemotePort(remotePort);
        } else {
            msg3.pdu.setProtocolOptions(session.getProtocolOptions());
        }
        // Same command byte, security model and user name as both synchronous discovery methods
        // use.
        msg3.pdu.setCommand((byte) 0xa0);
        msg3.pdu.setSecurityModel(3);
        try {
            msg3.pdu.setUserName("initial".getBytes());
            retMsgID = session.send(msg3.pdu);
        } catch (SnmpException ex) {
            if (debugLog) {
                StringBuffer sb = new StringBuffer(SnmpUtils.getString("Failed discovering EngineId :"))
                        .append(ex.getMessage()).append(" ").append(SnmpAPI.i18n("Returning")).append(" -1.");
                String tmp = sb.toString();
                SnmpAPI.debugLogging("sendDiscoverMsg", "SnmpEngineEntry", tmp);
            }
            retMsgID = -1;
            session.setReport(reportValue);
            return retMsgID;
        }
        session.setReport(reportValue);
        if (perfLog) {
            long endTime = System.currentTimeMillis();
            SnmpAPI.performanceLogging("sendDiscoverMsg", "SnmpEngineEntry", (endTime - startTime));
        }
        if (debugLog) {
            StringBuffer sb = new StringBuffer("Returning.").append(" ").append("message ID").append(" : ").append("" + retMsgID);
            String tmp = sb.toString();
            SnmpAPI.debugLogging("sendDiscoverMsg", "SnmpEngineEntry", tmp);
        }
        return retMsgID;
    }

    /**
     * Synchronous discovery that never throws: on SnmpException it restores reports and returns
     * with engineID untouched, and on a reply it overwrites engineID with whatever the reply's
     * security part holds, which may be null or empty.
     */
    public synchronized void discoverEngineID(SnmpSession session) {
        boolean perfLog = SnmpAPI.isPerformanceLog(1);
        boolean debugLog = SnmpAPI.isDebugLog(1);
        long startTime = 0;
        if (perfLog) {
            startTime = System.currentTimeMillis();
        }
        if (debugLog) {
            String tmp = "";
            SnmpAPI.debugLogging("discoverEngineID", "SnmpEngineEntry", tmp);
        }
        boolean reportValue = false;
        if (session == null) {
            if (debugLog) {
                StringBuffer sb = new StringBuffer("SnmpSession is null.").append(" ").append(SnmpAPI.i18n("Returning")).append(" 0.");
                String tmp = sb.toString();
                SnmpAPI.debugLogging("discoverEngineID", "SnmpEngineEntry", tmp);
            }
        } else {
            reportValue = session.getReport();
            session.setReport(true);
            SnmpAPI api = session.getSnmpAPI();
            SnmpPDU pdu = null;
            // The database key is computed only when the API's v3 database flag is set, and before
            // the send, from the address or the name depending on the mode.
            Object key = null;
            Snmp3Message msg3 = new Snmp3Message();
            msg3.setMsgVersion(3);
            if (transportProvider == false) {
                msg3.pdu.setRemoteHost(remoteHost);
                msg3.pdu.setRemotePort(remotePort);
                if (api.isV3DatabaseFlag()) {
                    key = SnmpEngineTable.getKey(remoteHost, remotePort);
                }
            } else {
                if (api.isV3DatabaseFlag()) {
                    key = SnmpEngineEntry.getKey(engineName);
                }
                msg3.pdu.setProtocolOptions(session.getProtocolOptions());
            }
            msg3.pdu.setCommand((byte) 0xa0);
            msg3.pdu.setSecurityModel(3);
            try {
                msg3.pdu.setUserName("initial".getBytes());
                pdu = session.syncSend(msg3.pdu);
            } catch (SnmpException ex) {
                StringBuffer sb = new StringBuffer(SnmpUtils.getString("Failed discovering EngineId")).append(" : ").append(ex.getMessage());
                String tmp = sb.toString();
                if (debugLog) {
                    SnmpAPI.debugLogging("discoverEngineID", "SnmpEngineEntry", tmp);
                }
                session.setReport(reportValue);
                return;
            }
            if (pdu != null) {
                engineID = ((Snmp3Message) pdu.msg).security.getEngineID();
                // The database is written only when the flag is set and the ID is non-empty; an
                // SQLException from the write is caught and the method carries on.
                if (api.isV3DatabaseFlag() && engineID != null && engineID.length > 0) {
                    try {
                        updateEngineID(api.getSnmpEngine(), engineID, key);
                    } catch (SQLException e) {
                    }
                }
            }
            session.setReport(reportValue);
            if (perfLog) {
                long endTime = System.currentTimeMillis();
                SnmpAPI.performanceLogging("discoverEngineID", "SnmpEngineEntry", (endTime - startTime));
            }
            if (debugLog) {
                StringBuffer sb = new StringBuffer("engineID").append(" : ").append(
                        "" + engineID);
                String tmp = sb.toString();
                SnmpAPI.debugLogging("discoverEngineID", "SnmpEngineEntry", tmp);
            }
        }
    }

    /**
     * Passes 0 for both timeout and retries, which the two-argument form applies to the request
     * because they are not negative.
     */
    public synchronized byte[] discoverSnmpEngineID(SnmpSession session) throws SnmpException, SQLException {
        return discoverSnmpEngineID(session, 0, 0);
    }

    /**
     * Unlike discoverEngineID, this returns the found ID and reports failure by exception: a null
     * session returns null, and a missing reply or an empty or null ID throws "Discovery Failed".
     */
    public synchronized byte[] discoverSnmpEngineID(SnmpSession session, int timeout, int retries) throws SnmpException, SQLException {
        byte[] retBytes = null;
        SnmpAPI api = session != null ? session.getSnmpAPI() : null;
        SnmpEngineTable table = api != null ? api.getSnmpEngine() : null;
        boolean perfLog = SnmpAPI.isPerformanceLog(1);
        boolean debugLog = SnmpAPI.isDebugLog(1);
        long startTime = 0;
        if (perfLog) {
            startTime = System.currentTimeMillis();
        }
        if (debugLog) {
            String tmp = "";
            SnmpAPI.debugLogging("discoverSnmpEngineID", "SnmpEngineEntry", tmp);
        }
        boolean reportValue = false;
        if (session == null) {
            if (debugLog) {
                StringBuffer sb = new StringBuffer("SnmpSession is null.").append(" ").append(SnmpAPI.i18n("Returning")).append(" 0.");
                String tmp = sb.toString();
                SnmpAPI.debugLogging("discoverSnmpEngineID", "SnmpEngineEntry", tmp);
            }
            return retBytes;
        } else {
            reportValue = session.getReport();
            session.setReport(true);
            SnmpPDU pdu = null;
            Object key = null;
            Snmp3Message msg3 = new Snmp3Message();
            msg3.setMsgVersion(3);
            // A negative timeout or retry count leaves the request's own default in place.
            if (timeout >= 0) {
                msg3.pdu.setTimeout(timeout);
            }
            if (retries >= 0) {
                msg3.pdu.setRetries(retries);
            }
            if (transportProvider == false) {
                msg3.pdu.setRemoteHost(remoteHost);
                msg3.pdu.setRemotePort(remotePort);
                if (api.isV3DatabaseFlag()) {
                    key = SnmpEngineTable.getKey(remoteHost, remotePort);
                }
            } else {
                if (api.isV3DatabaseFlag()) {
                    key = SnmpEngineEntry.getKey(engineName);
                }
                msg3.pdu.setProtocolOptions(session.getProtocolOptions());
            }
            msg3.pdu.setCommand((byte) 0xa0);
            msg3.pdu.setSecurityModel(3);
            msg3.pdu.setUserName("initial".getBytes());
            // The entry is registered in the API's engine table before the send and removed again
            // on each failure path below, so only a successful discovery leaves it registered; a
            // refused add throws before anything is sent and before reports are restored.
            boolean added = table.addEntry(this);
            if (added == false) {
                throw new SnmpException(
                        SnmpUtils.getString("Unable to add SnmpEngineEntry to SnmpEngineTable."));
            }
            try {
                pdu = session.syncSend(msg3.pdu);
            } catch (SnmpException ex) {
                table.removeEntry(this);
                session.setReport(reportValue);
                throw ex;
            }
            // Both failure branches remove the entry and restore the report setting before
            // throwing, keeping the table and session as they were before the call.
            if (pdu != null) {
                engineID = ((Snmp3Message) pdu.msg).security.getEngineID();
                if (engineID != null && engineID.length > 0) {
                    retBytes = engineID;
                    if (api.isV3DatabaseFlag()) {
                        updateEngineID(table, engineID, key);
                    }
                    session.setReport(reportValue);
                    if (perfLog) {
                        long endTime = System.currentTimeMillis();
                        SnmpAPI.performanceLogging("discoverSnmpEngineID", "SnmpEngineEntry", (endTime - startTime));
                    }
                    if (debugLog) {
                        StringBuffer sb = new StringBuffer("engineID").append(" : ").append("" + engineID);
                        String tmp = sb.toString();
                        SnmpAPI.debugLogging("discoverSnmpEngineID", "SnmpEngineEntry", tmp);
                    }
                    return retBytes;
                } else {
                    table.removeEntry(this);
                    session.setReport(reportValue);
                    throw new SnmpException("Discovery Failed");
                }
            } else {
                table.removeEntry(this);
                session.setReport(reportValue);
                throw new SnmpException("Discovery Failed");
            }
        }
    }

    /**
     * Writes the ID, as the text from SnmpEngineTable.getByteString, into column 4 of the engine
     * table's configured database table for the row whose column 0 equals the key; for example key
     * a'b appears as 'a''b' in the WHERE clause.
     */
    private void updateEngineID(SnmpEngineTable table, byte[] eid, Object key) throws SQLException {
        DatabaseTableParams params = table.engParams;
        String update = SnmpEngineTable.getByteString(eid, 0, eid.length);
        // quotes in the key are doubled so it stays a single SQL literal
        String safeKey = String.valueOf(key).replace("'", "''");
        String sql = "UPDATE " + params.getTableName() + " SET " + params.getColumnName(4) +
                " = '" + update + "' WHERE " + params.getColumnName(0) + " = '" + safeKey + "'";
        table.getDbOps().updateDB(sql);
    }

    /**
     * get deep copy of this object
     */
    public SnmpEngineEntry copy() {
        // Built with the empty constructor and then filled by mode; engineID is cloned so the copy
        // and the original never share the array, while the immutable host and name strings are
        // shared.
        SnmpEngineEntry copy = new SnmpEngineEntry();
        if (transportProvider == false) {
            copy.remoteHost = remoteHost;
            copy.remotePort = remotePort;
        } else {
            copy.transportProvider = true;
            copy.engineName = engineName;
        }
        if (engineID != null) {
            copy.engineID = engineID.clone();
        }
        copy.engineTime = engineTime;
        copy.lastReceivedEngineTime = lastReceivedEngineTime;
        copy.localTime = localTime;
        copy.engineBoots = engineBoots;
        return copy;
    }

    /**
     * Null for address-based entries, since only the name constructor sets it.
     */
    public String getEngineName() {
        return engineName;
    }
}
