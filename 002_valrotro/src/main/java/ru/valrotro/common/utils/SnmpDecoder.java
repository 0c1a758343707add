/*
 * Keeps the outcome of the latest decode call in two fields that are reset at its start. After a
 * success the error text is empty, and after a failure the result text is empty. Each error
 * message joins the prefix translated by SnmpUtils.getString with the reason. The header lines
 * depend first on the version (v3 message fields or the community), then on whether the command
 * equals SnmpAPI.TRP_REQ_MSG (trap fields or request id and error fields). The var-binds follow
 * after these lines.
 */
package ru.valrotro.common.utils;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SecurityProvider;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpPDU;

/**
 * Decodes the bytes of an SNMP packet into readable text, one "Name: value" line per field of
 * the message, then the var-binds. v3 packets are decoded with the SecurityProvider given (the
 * USM tables that hold the user's keys); without one, or when decoding fails, decode returns
 * false and getErrorString tells why.
 */
public class SnmpDecoder {

    /**
     * Indexed by the PDU command plus 96, so a command of -96 gives "GET" and -88 gives "REPORT".
     */
    private static final String[] COMMANDS = { "GET", "GETNEXT", "GET RESPONSE", "SET", "TRAP",
            "GETBULK", "INFORM", "TRAP2", "REPORT" };
    /**
     * Indexed by the version number: 0 gives v1, 1 gives v2c, 2 gives an empty name and 3 gives
     * v3. A larger number throws ArrayIndexOutOfBoundsException, which the RuntimeException catch
     * turns into an error string.
     */
    private static final String[] VERSIONS = { "v1", "v2c", "", "v3" };

    private SecurityProvider provider;
    private String result = "";
    private String error = "";

    public SnmpDecoder() {
    }

    public SnmpDecoder(SecurityProvider provider) {
        this.provider = provider;
    }

    public boolean decode(byte[] data) {
        // Clearing both fields first means a failed call never leaves text from an earlier packet
        // behind.
        result = "";
        error = "";
        try {
            Snmp3Message msg = provider != null ? new Snmp3Message(data, provider)
                    : new Snmp3Message(data);
            SnmpPDU pdu = msg.getPDU();
            int version = pdu.getVersion();
            // A v3 packet without a provider is rejected before pdu.decode is tried.
            if (version == 3 && provider == null) {
                error = SnmpUtils.getString("Decoding error:") + " "
                        + SnmpUtils.getString("a v3 packet needs the security provider");
                return false;
            }
            if (!pdu.decode()) {
                error = SnmpUtils.getString("Decoding error:") + " "
                        + SnmpUtils.getString("unrecognized SNMP PDU");
                return false;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("Version: ").append(VERSIONS[version]).append("\n");
            if (version == 3) {
                sb.append("Message ID: ").append(msg.getMsgID()).append("\n");
                sb.append("Message Flags: ").append(msg.getMsgFlags()).append("\n");
                sb.append("Security Model: ").append(msg.getSecurityModel()).append("\n");
                sb.append("User Name: ").append(new String(pdu.getUserName())).append("\n");
                sb.append("Context Name: ").append(new String(pdu.getContextName())).append("\n");
            } else {
                sb.append("Community: ").append(pdu.getCommunity()).append("\n");
            }
            // For example, a command of -95 gives index 1, "GETNEXT". Any value outside 0 to 8
            // after the shift is printed as the raw command number.
            int command = pdu.getCommand() + 96;
            sb.append("Command: ").append(command >= 0 && command < COMMANDS.length
                    ? COMMANDS[command] : String.valueOf(pdu.getCommand())).append("\n");
            // Only this command prints enterprise, agent address, trap types and uptime. Every
            // other command, including those named TRAP2 or INFORM above, prints the request id
            // and error fields.
            if (pdu.getCommand() == SnmpAPI.TRP_REQ_MSG) {
                sb.append("Enterprise: ").append(pdu.getEnterprise()).append("\n");
                sb.append("Agent Address: ").append(pdu.getAgentAddr()).append("\n");
                sb.append("Generic Type: ").append(pdu.getTrapType()).append("\n");
                sb.append("Specific Type: ").append(pdu.getSpecificType()).append("\n");
                sb.append("Uptime: ").append(pdu.getUpTime()).append("\n");
            } else {
                sb.append("Request ID: ").append(pdu.getReqid()).append("\n");
                sb.append("Error Status: ").append(pdu.getErrstat()).append("\n");
                sb.append("Error Index: ").append(pdu.getErrindex()).append("\n");
            }
            sb.append(pdu.printVarBinds());
            result = sb.toString();
            return true;
        } catch (SnmpException se) {
            error = SnmpUtils.getString("Decoding error:") + " " + se.getMessage();
        } catch (RuntimeException re) {
            error = SnmpUtils.getString("Decoding error:") + " " + re;
        }
        return false;
    }

    public String getResultString() {
        return result;
    }

    public String getErrorString() {
        return error;
    }
}
