package ru.valrotro.snmp.beans;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LoggerProperties;
import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * Extends SnmpServer, from which it inherits oidList, varList, the error fields, the logging
 * fields and the request machinery. It implements VetoableChangeListener so that a settings table
 * can be pushed in through vetoableChange, and CustomizerTemplate for the setter and isSerialize
 * overrides marked below.
 */
public class SnmpTarget extends SnmpServer implements VetoableChangeListener, CustomizerTemplate {
    /**
     * Module list last handed to loadMibs or setMibModules; updateMibs reloads from this text, and
     * it starts out as an empty string.
     */
    String mibModules = "";

    Vector debugListeners;

    /**
     * Prefix for every log message built in this class; addLogClient(LoggerProperties) fills it
     * from printStr, and each request method appends its own method label to it.
     */
    private String logString = null;

    /**
     * Numeric OID of the first binding in v2 traps built by getV1TrapOids, where it is paired with
     * an SnmpTimeticks holding the caller's uptime value.
     */
    static final int[] upTime = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };

    /**
     * OID of the second binding in a v2 trap; the value bound to it is the trap identifier, either
     * a genericTraps row or the OID derived from the enterprise.
     */
    static final int[] snmpTrapOid = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };

    /**
     * OID of the third binding built by getV1TrapOids, whose value is the enterprise OID;
     * snmpSendTrap appends it only for versions above VERSION1 and only when user values were
     * added.
     */
    static int[] snmpTrapEnterprise = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 3, 0 };

    /**
     * Common prefix of every genericTraps row; each row appends exactly one more component to
     * these nine.
     */
    static final int[] genericTrap = { 1, 3, 6, 1, 6, 3, 1, 1, 5 };

    /**
     * Indexed by the v1 generic trap number: getV1TrapOids uses row generic for 0 to 5, so generic
     * 0 maps to the row ending in 1 and generic 5 to the row ending in 6.
     */
    static final int[][] genericTraps = {
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 1 },
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 2 },
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 3 },
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 4 },
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 5 },
        { 1, 3, 6, 1, 6, 3, 1, 1, 5, 6 }
    };

    /**
     * True only while snmpSendInformAcknowledgement is running; processNotificationToSend reads it
     * to decide whether a v3 PDU reuses the inform's message ID and the user's USM security entry.
     */
    boolean ackFlag = false;
    /**
     * Request ID written into every PDU built by processNotificationToSend; it is 0 except during
     * an acknowledgement, when it holds the ID of the inform being answered.
     */
    int informReqID = 0;

    /**
     * Signed byte PDU-type codes handed to getPdu and getSNMPResponse; they run consecutively from
     * -96 to -88 in the order declared here.
     */
    public static final byte SNMPGET = -96;
    public static final byte SNMPGETNEXT = -95;
    public static final byte SNMPRESPONSE = -94;
    public static final byte SNMPSET = -93;
    public static final byte SNMPTRAP = -92;
    public static final byte SNMPGETBULK = -91;
    public static final byte SNMPINFORM = -90;
    public static final byte SNMPV2TRAP = -89;
    public static final byte SNMPREPORT = -88;


    /**
     * Values compared with getSnmpVersion(); VERSION3 is 3 rather than 2, so code that means "v2c
     * or v3" tests getSnmpVersion() > VERSION1, and any other stored value falls into the non-v1
     * branches.
     */
    public static final int VERSION1 = 0;
    public static final int VERSION2C = 1;
    public static final int VERSION3 = 3;

    /**
     * Returned by isSerialize(); the field is public and non-final, so callers can change it
     * directly.
     */
    public boolean serialize = true;

    /**
     * Hands an existing session and MIB handler to the superclass instead of having it create
     * them, so several beans can share one session.
     */
    public SnmpTarget(SnmpSession session, MibOperations mib) {
        super(session, mib);
    }


    public SnmpTarget() {
        super();
    }


    public SnmpTarget(Applet ap) {
        super(ap);
    }


    public SnmpTarget(int protocol_options, ProtocolOptions options) {
        super(protocol_options, options);
    }


    /**
     * The applet passed here matters later: loadMibs checks the applet field and uses the
     * applet-based loader whenever it is non-null.
     */
    public SnmpTarget(Applet ap, int useMibs, String mibs) {
        super(ap, useMibs, mibs);
    }


    public SnmpTarget(int useMibs, String mibs) {
        super(useMibs, mibs);
    }


    public SnmpTarget(String[] communities, String mibs) {
        super(communities, mibs);
    }


    /**
     * Loads the named MIB modules through mibOps, using the applet overload when an applet is set,
     * and records mibDirs only after loading returns. Logging follows the pattern used by every
     * request method here: nothing is logged unless clientID is non-zero and logFlag is on;
     * logging type 2 writes an entry line and a return line, type 3 stamps a start time and writes
     * the elapsed milliseconds on exit.
     */
    @Override
    public void loadMibs(String mibDirs) throws MibException, IOException, FileNotFoundException {
        String methodStr = logString + "loadMibs(String ) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            // The logging type is read from the logger on each call, so a change takes effect on
            // the next operation; logType is a shared field, and a nested call such as snmpGet
            // into snmpGetVariableBinding reads it again.
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Mibs : " + mibDirs, 1);

                    break;

                case 3:
                    // The start time is taken only for type 3; with type 2 it stays 0, but the
                    // elapsed-time line is written only for type 3, so the zero is never printed.
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Any MibException or IOException from either loader propagates out of this method,
        // skipping the assignment below.
        if (applet != null) {
            mibOps.loadMibModules(applet, mibDirs);
        } else {
            mibOps.loadMibModules(mibDirs);
        }

        // Reached only when loading did not throw, so within this method mibModules changes only
        // on success.
        mibModules = mibDirs;

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                    break;
            }
        }
    }


    /**
     * Returns the single GET result as MIB-formatted text: the request is made by
     * snmpGetVariableBinding and the value is converted with mibOps.toString together with the
     * returned OID. Returns null when no OID is stored, no response arrived or the first binding
     * carries no value.
     */
    public String snmpGet() {
        String methodStr = logString + "snmpGet() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // All error state (errorCode, error and the userError reset) is set inside
        // snmpGetVariableBinding; this wrapper only converts and logs.
        SnmpVarBind vb = snmpGetVariableBinding();
        if (vb == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null - No Varbinds", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return null;
        } else {
            SnmpVar value = vb.getVariable();
            if (value != null) {
                // The binding's own OID is passed with the value, so the conversion is done
                // against the object the agent actually answered for.
                String valueStr = mibOps.toString(value, vb.getObjectID());
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning value : " + valueStr, 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return valueStr;
            } else {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "No values in the varbind : Returning null", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return null;
            }
        }
    }


    /**
     * Same GET as snmpGet() but returns the raw SnmpVar of the first binding without any MIB
     * formatting.
     */
    public SnmpVar snmpGetVariable() {
        String methodStr = logString + "snmpGetVariable() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        SnmpVarBind vb = snmpGetVariableBinding();

        if (vb != null) {
            // The variable may itself be null when the binding has no value, so callers must test
            // the result even when a response arrived.
            SnmpVar variable = vb.getVariable();

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning : " + variable.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return variable;
        }

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "No values in the response : Returning null", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                    break;
            }
        }

        return null;
    }


    /**
     * Sends a GET for the OIDs held in oidList and returns only the first binding of the response.
     * userError is reset to "No Error" at the start, so getUserErrorCode reports 0 unless
     * something during this call changes it.
     */
    public SnmpVarBind snmpGetVariableBinding() {
        String methodStr = logString + "snmpGetVariableBinding() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // A null or empty oidList is rejected before any request is sent: errorCode 21 and its
        // message are stored for getErrorCode and getErrorString, and null is returned rather than
        // an exception thrown.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null - No OID specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return null;
        } else {
            // getSNMPResponse receives only the PDU type, so the OIDs come from the target's
            // stored state checked just above; a null PDU is treated as no response and simply
            // returns null.
            SnmpPDU pdu = getSNMPResponse(SNMPGET);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null - Response PDU is null", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return null;
            } else {
                // Only binding 0 is used even when oidList held several OIDs;
                // snmpGetVariableBindings is the form that keeps all of them.
                SnmpVarBind r = pdu.getVariableBinding(0);
                // varList is created lazily with one slot; when it already exists only slot 0 is
                // overwritten and any further entries keep their old values.
                if (varList == null) {
                    varList = new SnmpVar[1];
                }

                varList[0] = r.getVariable();
                // The response goes to genEvent after varList[0] is updated, so anything reached
                // through the superclass event path already sees the new value.
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + r.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return r;
            }
        }
    }


    /**
     * One-off GET for an explicit OID: wraps it in a one-element array and uses the
     * getSNMPResponse overload that takes OIDs directly, so oidList and varList are neither read
     * nor changed.
     */
    public SnmpVar snmpGet(SnmpOID oid1) {
        String methodStr = logString + "snmpGet(SnmpOID) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "OID : " + oid1, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // A null argument takes the same errorCode 21 path as an empty stored list and returns
        // null.
        if (oid1 == null) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null - No OID specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return null;
        } else {
            SnmpOID[] oids = { oid1 };
            // The (SnmpVar[]) null cast selects the three-argument overload and sends no values,
            // which is what a GET needs.
            SnmpPDU pdu = getSNMPResponse(oids, (SnmpVar[])null, SNMPGET);

            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null - No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return null;
            } else {
                // Only the first binding is read; with one OID requested there is only one to
                // expect.
                SnmpVarBind r = pdu.getVariableBinding(0);
                SnmpVar returnVar = r.getVariable();
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + returnVar.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return returnVar;
            }
        }
    }


    /**
     * String form of snmpGetVariableBindings: one entry per response binding in response order,
     * each converted with mibOps.toString and its own OID. A slot stays null when its binding or
     * its value is null.
     */
    public String[] snmpGetList() {
        String methodStr = logString + "snmpGetList() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    StringBuffer varStr = new StringBuffer(oidList[0].toString());

                    for (int i = 0; i < oidList.length; i++) {
                        varStr.append(" ").append(oidList[i].toString());
                    }

                    loggerImpl.out(methodStr + "OIDList : " + varStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // This call also rewrites oidList and varList from the response, so after it returns they
        // describe what the agent sent back.
        SnmpVarBind[] vbs = snmpGetVariableBindings();

        if (vbs == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null - Null response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return null;
        } else {
            // Example: a response of three bindings yields a String[3]; if the second binding has
            // no value, results[1] stays null while the other two are formatted.
            String[] results = new String[vbs.length];
            for (int i = 0; i < vbs.length; i++) {
                if (vbs[i] != null) {
                    SnmpVar value = vbs[i].getVariable();
                    if (value != null) {
                        results[i] = mibOps.toString(value, vbs[i].getObjectID());
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer resStr = new StringBuffer(results[0]);

                        for (int i = 1; i < results.length; i++) {
                            resStr.append(" ").append(results[i]);
                        }

                        loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return results;
        }
    }


    /**
     * Same request as snmpGetList() but returns the raw variables; null bindings are copied
     * through as null entries.
     */
    public SnmpVar[] snmpGetVariables() {
        String methodStr = logString + "snmpGetVariables() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    StringBuffer varStr = new StringBuffer(oidList[0].toString());

                    for (int i = 0; i < oidList.length; i++) {
                        varStr.append(" ").append(oidList[i].toString());
                    }

                    loggerImpl.out(methodStr + "OIDList : " + varStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // As in snmpGetList(), oidList and varList are replaced by the response inside this call.
        SnmpVarBind[] vbs = snmpGetVariableBindings();

        if (vbs == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null - Null response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return null;
        } else {
            // The result array is sized from the bindings returned, so its length matches the
            // response rather than the request.
            SnmpVar[] result = new SnmpVar[vbs.length];
            for (int i = 0; i < vbs.length; i++) {
                if (vbs[i] == null) {
                    result[i] = null;
                } else {
                    result[i] = vbs[i].getVariable();
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer resStr = new StringBuffer(result[0].toString());

                        for (int i = 1; i < result.length; i++) {
                            resStr.append(" ").append(result[i].toString());
                        }

                        loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                        break;

                    case 3:

                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                        break;
                }
            }

            return result;
        }
    }


    /**
     * GET for every OID in oidList that returns all response bindings and then rewrites oidList
     * and varList from the response, so the shared lists describe what the agent returned.
     */
    public SnmpVarBind[] snmpGetVariableBindings() {
        String methodStr = logString + "snmpGetVariableBindings() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    StringBuffer varStr = new StringBuffer(oidList[0].toString());

                    for (int i = 0; i < oidList.length; i++) {
                        varStr.append(" ").append(oidList[i].toString());
                    }

                    loggerImpl.out(methodStr + "OIDList : " + varStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Null or empty oidList stores errorCode 21 and returns null without contacting the agent.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No OID Specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The request uses the stored oidList; a null response returns null with the error
            // fields left as the superclass set them.
            SnmpPDU pdu = getSNMPResponse(SNMPGET);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null - Null response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms", 1);

                            break;
                    }
                }

                return null;
            } else {
                // The three arrays are sized from the response's binding count, not from the
                // request, and oidList and varList are replaced by fresh arrays instead of being
                // updated in place.
                Enumeration vbs = pdu.getVariableBindings().elements();
                SnmpVarBind[] result = new SnmpVarBind[pdu.getVariableBindings().size()];
                varList = new SnmpVar[pdu.getVariableBindings().size()];
                oidList = new SnmpOID[pdu.getVariableBindings().size()];

                int i = 0;

                // Fills the arrays in response order, so index i refers to the same binding in
                // result, oidList and varList.
                while (vbs.hasMoreElements()) {
                    result[i] = (SnmpVarBind)vbs.nextElement();
                    oidList[i] = result[i].getObjectID();
                    varList[i] = result[i].getVariable();
                    i++;
                }

                // genEvent runs after the shared lists are rewritten, so event handling sees the
                // response's OIDs and values.
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer resStr = new StringBuffer(result[0].toString());

                            for (int j = 1; j < result.length; j++) {
                                resStr.append(" ").append(result[j].toString());
                            }

                            loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * Multi-OID GET for the array passed in; the parameter shadows the oidList field, so the
     * stored OIDs are neither read nor changed and only raw variables are returned.
     */
    public SnmpVar[] snmpGetList(SnmpOID[] oidList) {
        String methodStr = logString + "snmpGetList(SnmpOID[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (oidList != null) {
                        StringBuffer varStr = new StringBuffer(oidList[0].toString());

                        for (int i = 1; i < oidList.length; i++) {
                            varStr.append(oidList[i].toString());
                        }

                        loggerImpl.out(methodStr + " OIDs : " + varStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The emptiness check applies to the parameter, not to the field.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The three-argument overload sends exactly these OIDs with no values.
            SnmpPDU pdu = getSNMPResponse(oidList, (SnmpVar[])null, SNMPGET);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // result and vbs are parallel arrays sized from the response; vbs is local and
                // only used to pull each variable out of its binding.
                SnmpVar[] result = new SnmpVar[pdu.getVariableBindings().size()];
                SnmpVarBind[] vbs = new SnmpVarBind[result.length];
                Enumeration vars = pdu.getVariableBindings().elements();

                int i = 0;

                // A null element in the response becomes a null entry in result instead of
                // stopping the copy.
                while (vars.hasMoreElements()) {
                    vbs[i] = (SnmpVarBind)vars.nextElement();

                    if (vbs[i] == null) {
                        result[i] = null;
                    } else {
                        result[i] = vbs[i].getVariable();
                    }

                    i++;
                }

                // Unlike snmpGetVariableBindings, no shared list is updated before genEvent here.
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            StringBuffer resStr = new StringBuffer(result[0].toString());

                            for (i = 1; i < result.length; i++) {
                                resStr.append(" ").append(result[i].toString());
                            }

                            loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * String form of snmpGetNextVariableBinding; because that method stores the returned OID in
     * oidList[0], calling this repeatedly steps through the MIB one object at a time.
     */
    public String snmpGetNext() {
        String methodStr = logString + "snmpGetNext() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The walk state lives in oidList[0], which the callee advances on every successful
        // response.
        SnmpVarBind vb = snmpGetNextVariableBinding();

        if (vb == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // A binding with a null value gives null, the same result as no response at all, so
            // callers cannot tell the two apart from the return value alone.
            SnmpVar snmp = vb.getVariable();
            if (snmp != null) {
                String retStr = mibOps.toString(snmp, vb.getObjectID());
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + retStr, 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return retStr;
            } else {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : null in the value field of the varbind", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            }
        }
    }


    /**
     * Same GET-NEXT step as snmpGetNext() but returns the raw variable; it advances oidList[0] in
     * the same way.
     */
    public SnmpVar snmpGetNextVariable() {
        String methodStr = logString + "snmpGetNextVariable() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The callee performs the request and advances oidList[0]; this method only unwraps the
        // variable.
        SnmpVarBind vb = snmpGetNextVariableBinding();

        if (vb != null) {
            SnmpVar returnVar = vb.getVariable();
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning : " + returnVar.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return returnVar;
        }

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning null : No response received", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }

        return null;
    }


    /**
     * GET-NEXT for the stored OIDs that keeps only the first returned binding and advances
     * oidList[0] to it, so repeated calls walk forward from the starting OID.
     */
    public SnmpVarBind snmpGetNextVariableBinding() {
        String methodStr = logString + "snmpGetNextVariableBinding() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Null or empty oidList stores errorCode 21 and returns null before any request.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The request is built from the stored oidList using the GET-NEXT PDU type.
            SnmpPDU pdu = getSNMPResponse(SNMPGETNEXT);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                SnmpVarBind r = pdu.getVariableBinding(0);
                // oidList[0] becomes the OID the agent returned, so the next call asks for its
                // successor. Example: starting from 1.3.6.1.2.1.1, a response for
                // 1.3.6.1.2.1.1.1.0 is stored, and the next call requests what follows
                // 1.3.6.1.2.1.1.1.0. Other entries of a longer oidList are not advanced.
                oidList[0] = r.getObjectID();
                // varList is created lazily with one slot, and only slot 0 receives the returned
                // value.
                if (varList == null) {
                    varList = new SnmpVar[1];
                }

                varList[0] = r.getVariable();
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + r.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return r;
            }
        }
    }


    /**
     * Single GET-NEXT for an explicit OID; the returned OID is not stored anywhere, so calling it
     * twice with the same argument asks for the same successor each time.
     */
    public SnmpVar snmpGetNext(SnmpOID oid1) {
        String methodStr = logString + "snmpGetNext(SnmpOID) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + " OID : " + oid1.toString(), 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // A null argument stores errorCode 21 and returns null; the type-2 log line above calls
        // oid1.toString() before this check runs.
        if (oid1 == null) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // A one-element array sent through the OID-taking overload with no values, leaving the
            // target's oidList untouched.
            SnmpOID[] oid = { oid1 };
            SnmpPDU pdu = getSNMPResponse(oid, (SnmpVar[])null, SNMPGETNEXT);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // Only the first binding is read; one OID was requested.
                SnmpVarBind r = pdu.getVariableBinding(0);
                SnmpVar returnVar = r.getVariable();
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + returnVar.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return returnVar;
            }
        }
    }


    /**
     * String form of snmpGetNextVariableBindings, which advances every OID in oidList by one step
     * per call.
     */
    public String[] snmpGetNextList() {
        String methodStr = logString + "snmpGetNextList(SnmpOID[]) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (oidList != null) {
                        StringBuffer sessionID = new StringBuffer(oidList[0].toString());

                        for (int i = 1; i < oidList.length; i++) {
                            sessionID.append(oidList[i].toString());
                        }

                        loggerImpl.out(methodStr + " OIDs : " + sessionID.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // This call replaces oidList and varList with the OIDs and values just returned.
        SnmpVarBind[] vbs = snmpGetNextVariableBindings();

        if (vbs == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // Each slot is formatted with its own returned OID; null bindings or null values leave
            // the slot null.
            String[] r = new String[vbs.length];
            for (int i = 0; i < vbs.length; i++) {
                if (vbs[i] != null) {
                    SnmpVar snmp = vbs[i].getVariable();
                    if (snmp != null) {
                        r[i] = mibOps.toString(snmp, vbs[i].getObjectID());
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer retStr = new StringBuffer(r[0]);

                        for (int i = 1; i < r.length; i++) {
                            retStr.append(" ").append(r[i]);
                        }

                        loggerImpl.out(methodStr + "Returning : " + retStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return r;
        }
    }


    /**
     * Raw-variable form of the multi-OID GET-NEXT step; oidList advances inside the callee just as
     * for snmpGetNextList().
     */
    public SnmpVar[] snmpGetNextVariables() {
        String methodStr = logString + "snmpGetNextVariables() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (oidList != null) {
                        StringBuffer sessionID = new StringBuffer(oidList[0].toString());

                        for (int i = 1; i < oidList.length; i++) {
                            sessionID.append(oidList[i]);
                        }

                        loggerImpl.out(methodStr + " OIDs : " + sessionID.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The callee sends the request and rewrites oidList and varList.
        SnmpVarBind[] vbs = snmpGetNextVariableBindings();

        if (vbs == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // Null bindings are copied as null entries, keeping positions aligned with the
            // response.
            SnmpVar[] result = new SnmpVar[vbs.length];

            for (int i = 0; i < vbs.length; i++) {
                if (vbs[i] == null) {
                    result[i] = null;
                } else {
                    result[i] = vbs[i].getVariable();
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer resStr = new StringBuffer(result[0].toString());

                        for (int i = 1; i < result.length; i++) {
                            resStr.append(" ").append(result[i].toString());
                        }

                        loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return result;
        }
    }


    /**
     * GET-NEXT for all stored OIDs that replaces oidList and varList with the returned OIDs and
     * values, so each call moves every column one step; snmpGetAllVariableBindings drives its
     * table walk by calling this repeatedly.
     */
    public SnmpVarBind[] snmpGetNextVariableBindings() {
        String methodStr = logString + "snmpGetNextVariableBindings() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (oidList != null) {
                        StringBuffer sessionID = new StringBuffer(oidList[0].toString());

                        for (int i = 1; i < oidList.length; i++) {
                            sessionID.append(oidList[i].toString());
                            loggerImpl.out(methodStr + " OIDs : " + sessionID.toString(), 1);
                        }
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Null or empty oidList stores errorCode 21 and returns null.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The request uses the stored OIDs with the GET-NEXT PDU type.
            SnmpPDU pdu = getSNMPResponse(SNMPGETNEXT);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // Arrays are sized from the response, and the previous oidList and varList arrays
                // are replaced rather than written into.
                int varSize = pdu.getVariableBindings().size();
                SnmpVarBind[] result = new SnmpVarBind[varSize];
                oidList = new SnmpOID[varSize];
                varList = new SnmpVar[varSize];

                int i = 0;
                Enumeration vars = pdu.getVariableBindings().elements();

                // Index i is shared by result, oidList and varList; the next call therefore asks
                // for the successors of exactly these returned OIDs.
                while (vars.hasMoreElements()) {
                    result[i] = (SnmpVarBind)vars.nextElement();
                    oidList[i] = result[i].getObjectID();
                    varList[i] = result[i].getVariable();
                    i++;
                }

                // genEvent sees the advanced lists because it runs after the copy.
                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer resStr = new StringBuffer(result[0].toString());

                            for (int j = 1; j < result.length; j++) {
                                resStr.append(" ").append(result[j].toString());
                            }

                            loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * Multi-OID GET-NEXT for the array passed in; like snmpGetList(SnmpOID[]) it leaves the stored
     * oidList alone, so it performs one step and does not walk.
     */
    public SnmpVar[] snmpGetNextList(SnmpOID[] oids) {
        String methodStr = logString + "snmpGetNextList(SnmpOID[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (oids != null) {
                        StringBuffer sessionID = new StringBuffer(oids[0].toString());

                        for (int i = 1; i < oids.length; i++) {
                            sessionID.append(oids[i].toString());
                        }

                        loggerImpl.out(methodStr + " OIDs : " + sessionID.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The check applies to the parameter; errorCode 21 and null on a null or empty array.
        if ((oids == null) || (oids.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // Exactly these OIDs are sent with no values.
            SnmpPDU pdu = getSNMPResponse(oids, (SnmpVar[])null, SNMPGETNEXT);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // Parallel arrays sized from the response; null elements become null entries in
                // the result.
                SnmpVar[] result = new SnmpVar[pdu.getVariableBindings().size()];
                SnmpVarBind[] vbs = new SnmpVarBind[result.length];
                Enumeration vars = pdu.getVariableBindings().elements();

                int i = 0;

                while (vars.hasMoreElements()) {
                    vbs[i] = (SnmpVarBind)vars.nextElement();

                    if (vbs[i] == null) {
                        result[i] = null;
                    } else {
                        result[i] = vbs[i].getVariable();
                    }

                    i++;
                }

                genEvent(pdu);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer resStr = new StringBuffer(result[0].toString());

                            for (i = 1; i < result.length; i++) {
                                resStr.append(" ").append(result[i].toString());
                            }

                            loggerImpl.out(methodStr + "Returning : " + resStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * Sets the object in oidList[0] from text: the MIB node for that OID supplies the syntax that
     * parses the text, so the module defining it must be loaded. The typed value is sent through
     * snmpSetVariable and the value the agent returns is formatted back into text.
     */
    public String snmpSet(String name) throws DataException {
        String methodStr = logString + "snmpSet(String) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + " Value : " + name, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Only slot 0 is checked; unlike the GET paths, a missing OID throws DataException (after
        // storing errorCode 21) instead of returning null.
        if ((oidList == null) || (oidList[0] == null)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        loggerImpl.out(methodStr + "Throwing DataException : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : OID not specified"));
        }

        // No MIB node means the OID is unknown to the loaded modules; errorCode 30 is stored
        // before throwing.
        MibNode node = mibOps.getMibNode(oidList[0]);
        if (node == null) {
            errorCode = 30;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        loggerImpl.out(methodStr + "Throwing DataException : MibNode unavailable", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID."));
        }

        // A node without syntax has no value type to parse the text into; errorCode 31 is stored
        // and the call throws.
        if (node.getSyntax() == null) {
            errorCode = 31;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        loggerImpl.out(methodStr + "Throwing DataException : OID not a leaf node", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : OID not a leaf node "));
        }
        try {
            // createVariable parses the text by the node's syntax and throws SnmpException when it
            // cannot convert it, which the catch below turns into errorCode 32 and a
            // DataException.
            SnmpVar snmpVar = node.getSyntax().createVariable(name);
            // checkSetValue runs again inside snmpSetVariable; here it rejects a parse that
            // produced no usable value before any request is built.
            snmpVar = checkSetValue(snmpVar);
            snmpVar = snmpSetVariable(snmpVar);
            if (snmpVar != null) {
                // The stored oidList[0], not the OID in the response, is used to format the
                // returned value.
                String valueStr = mibOps.toString(snmpVar, oidList[0]);
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + valueStr, 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return valueStr;
            }

        } catch (SnmpException e) {

            errorCode = 32;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Throwing Exception : Error creating variable", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : Creating variable."));

        }

        // Reached when snmpSetVariable returned null, that is when no response came back.
        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning null : No response received", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }

        return null;
    }


    /**
     * Set with an explicit type byte: SnmpVar.createVariable builds the value without any MIB
     * lookup, so this works even when no module for the OID is loaded; checkSetValue is applied
     * inside snmpSetVariable.
     */
    public String snmpSet(String name, byte t) throws DataException {
        String methodStr = logString + "snmpSet(String, byte) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Value : " + name + " Type : " + t, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        try {
            // An SnmpException from building the value is caught below and reported as errorCode
            // 32.
            SnmpVar snmpVar = SnmpVar.createVariable(name, t);
            snmpVar = snmpSetVariable(snmpVar);

            if (snmpVar != null) {
                // oidList[0] is read without its own check, but snmpSetVariable has already
                // returned null when oidList was null or empty, so this line is reached only with
                // OIDs present.
                String retStr = mibOps.toString(snmpVar, oidList[0]);
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + retStr, 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return retStr;
            }
        } catch (SnmpException e) {

            errorCode = 32;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Throwing DataException : Errror in creating variable", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : Creating variable."));
        }

        // Reached when snmpSetVariable returned null; the method then returns null rather than
        // throwing.
        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning null : No response received", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }

        return null;
    }


    /**
     * Sends a SET of val for oidList[0]: the value travels through varList slot 0, which is filled
     * just before getSNMPResponse(SNMPSET) is called, and the variable in the first response
     * binding is returned.
     */
    public SnmpVar snmpSetVariable(SnmpVar val) throws DataException {
        String methodStr = logString + "snmpSetVariable(SnmpVar) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + val.toString(), 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // A missing OID returns null with errorCode 21 and is checked before the value, so a null
        // val with no OIDs gives null rather than an exception.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // varList is created with one slot when it is missing or empty; an existing longer
            // varList keeps its other entries.
            if ((varList == null) || (varList.length == 0)) {
                varList = new SnmpVar[1];
            }

            // A null variable or one without a value throws DataException here.
            val = checkSetValue(val);
            varList[0] = val;

            // The SET is built from the stored oidList and from varList, which now holds val in
            // slot 0.
            SnmpPDU pdu = getSNMPResponse(SNMPSET);

            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // The first binding is taken as the answer for the single value set.
                SnmpVarBind r = pdu.getVariableBinding(0);
                genEvent(pdu);

                SnmpVar returnVar = r.getVariable();
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning : " + returnVar.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return returnVar;
            }
        }
    }


    /**
     * Multi-value SET: each value is validated in place, the caller's array itself becomes
     * varList, and values are paired with oidList by index. Returns every binding of the response,
     * or null when no OID is stored, no response arrives or the response is empty.
     */
    public SnmpVarBind[] snmpSetVariableList(SnmpVar[] varList1) throws DataException {
        String methodStr = logString + "snmpSet(String) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (varList1 != null) {
                        StringBuffer varStr = new StringBuffer(varList1[0].toString());

                        for (int i = 1; i < varList1.length; i++) {
                            varStr.append(varList1[i].toString());
                        }

                        loggerImpl.out(methodStr + "Values : " + varStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Validation happens before the OID check, so an invalid value throws even when no OID is
        // set; the caller's array elements are replaced by checkSetValue's return, which is the
        // same object.
        for (int i = 0; i < varList1.length; i++) {
            varList1[i] = checkSetValue(varList1[i]);
        }

        // varList is reassigned even when the OID check below fails and null is returned.
        varList = varList1;

        // Null or empty oidList stores errorCode 21 and returns null.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            SnmpPDU pdu = getSNMPResponse(SNMPSET);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // An empty binding list in the response is treated as failure: errorCode 24 and
                // null.
                int varSize = pdu.getVariableBindings().size();

                if (varSize <= 0) {
                    errorCode = 24;
                    error = ErrorMessages.getErrorString(errorCode);

                    if ((clientID != 0) && (logFlag)) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(methodStr + "Returning null : Empty varbind", 1);

                                break;

                            case 3:
                                endTime = System.currentTimeMillis();
                                loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                                break;
                        }
                    }

                    return null;
                } else {
                    // result holds the bindings and vr their values, both in response order; vr is
                    // used only for logging.
                    SnmpVarBind[] result = new SnmpVarBind[varSize];
                    SnmpVar[] vr = new SnmpVar[varSize];
                    Enumeration vars = pdu.getVariableBindings().elements();

                    int i = 0;

                    // Index i advances once per binding, so result ends exactly full because it
                    // was sized from the same list.
                    while (vars.hasMoreElements()) {
                        result[i] = (SnmpVarBind)vars.nextElement();
                        vr[i] = result[i].getVariable();
                        i++;
                    }

                    genEvent(pdu);

                    if ((clientID != 0) && (logFlag)) {
                        switch (logType) {
                            case 2:

                                StringBuffer vStr = new StringBuffer(vr[0].toString());

                                for (i = 1; i < vr.length; i++) {
                                    vStr.append(" ").append(vr[i].toString());
                                }

                                loggerImpl.out(methodStr + "Returning : " + vStr.toString(), 1);

                                break;

                            case 3:
                                endTime = System.currentTimeMillis();
                                loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                                break;
                        }
                    }

                    return result;
                }
            }
        }
    }


    /**
     * Text form of a multi-value SET: valList[i] is parsed with the syntax of the MIB node for
     * oidList[i], the typed values go through snmpSetVariables, and each returned value is
     * formatted back with the OID at the same index.
     */
    public String[] snmpSetList(String[] valList) throws DataException {
        String methodStr = logString + "snmpSetList(String[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (valList != null) {
                        StringBuffer valStr = new StringBuffer(valList[0]);

                        for (int i = 1; i < valList.length; i++) {
                            valStr.append(" ").append(valList[i]);
                        }

                        loggerImpl.out(methodStr + "Values : " + valStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // vr collects one typed value per input string, in input order.
        SnmpVar[] vr = null;

        // A null input throws DataException with errorCode 33, while a null oidList only returns
        // null with errorCode 21, so the two cases reach the caller differently.
        if (valList == null) {
            errorCode = 33;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Throwing DataException : Illegal Argument(s)", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : Illegal Argument(s)"));
        } else {
            vr = new SnmpVar[valList.length];

            if (oidList == null) {
                errorCode = 21;
                error = ErrorMessages.getErrorString(errorCode);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // The loop runs over valList and pairs each value with the OID at the same index,
                // so oidList needs at least as many entries as valList; extra OIDs receive no
                // value.
                for (int i = 0; i < valList.length; i++) {
                    // A null OID at index i stops the whole set with errorCode 21 before anything
                    // is sent.
                    if ((oidList != null) && (oidList[i] != null)) {
                        MibNode node = mibOps.getMibNode(oidList[i]);
                        if (node == null) {
                            errorCode = 30;
                            error = ErrorMessages.getErrorString(errorCode);

                            if ((clientID != 0) && (logFlag)) {
                                switch (logType) {
                                    case 2:
                                        loggerImpl.out(methodStr + "Throwing DataException : MIB node not available for OID : " + oidList[i],
                                                       1);

                                        break;

                                    case 3:
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                       1);

                                        break;
                                }
                            }

                            throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.") + oidList[i]);
                        }

                        if (node.getSyntax() == null) {
                            errorCode = 31;
                            error = ErrorMessages.getErrorString(errorCode);

                            if ((clientID != 0) && (logFlag)) {
                                switch (logType) {
                                    case 2:
                                        loggerImpl.out(methodStr + "Throwing DataException : OID not a leaf node : " +
                                                       oidList[i], 1);

                                        break;

                                    case 3:
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                       1);

                                        break;
                                }
                            }

                            throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.") + oidList[i]);
                        }

                        try {
                            // Each value is parsed and checked before the next one; the first
                            // failure throws errorCode 32 and nothing is sent.
                            SnmpVar snmpVar = node.getSyntax().createVariable(valList[i]);
                            snmpVar = checkSetValue(snmpVar);
                            vr[i] = snmpVar;
                        } catch (SnmpException e) {
                            errorCode = 32;
                            error = ErrorMessages.getErrorString(errorCode);

                            if ((clientID != 0) && (logFlag)) {
                                switch (logType) {
                                    case 2:
                                        loggerImpl.out(methodStr + "Throwing DataException : Error creating variable",
                                                       1);

                                        break;

                                    case 3:
                                        endTime = System.currentTimeMillis();
                                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                       1);

                                        break;
                                }
                            }

                            throw new DataException(SnmpUtils.getString("Error : Creating variable."));

                        }
                    } else {
                        errorCode = 21;
                        error = ErrorMessages.getErrorString(errorCode);

                        if ((clientID != 0) && (logFlag)) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(methodStr + "Throwing DataException : OID not specified", 1);

                                    break;

                                case 3:
                                    endTime = System.currentTimeMillis();
                                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                   1);

                                    break;
                            }
                        }

                        throw new DataException(SnmpUtils.getString("Error : OID not specified") + oidList[i]);
                    }
                }
            }
        }

        // snmpSetVariables validates again, stores vr as varList and sends the request; it returns
        // null on no OID, no response or an empty response.
        vr = snmpSetVariables(vr);
        if (vr == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : " + error, 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // Values are paired with oidList by index; snmpSetVariables does not rewrite oidList,
            // so the indices still match the request.
            String[] retString = new String[vr.length];
            for (int i = 0; i < vr.length; i++) {
                if ((vr[i] != null) && (vr[i] != null)) {
                    retString[i] = mibOps.toString(vr[i], oidList[i]);
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer retStr = new StringBuffer(retString[0]);

                        for (int i = 1; i < retString.length; i++) {
                            retStr.append(" ").append(retString[i]);
                        }

                        loggerImpl.out(methodStr + "Returning : " + retStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return retString;
        }
    }


    /**
     * Same SET as snmpSetVariableList but returns the response values instead of the bindings; the
     * caller's array becomes varList.
     */
    public SnmpVar[] snmpSetVariables(SnmpVar[] valList) throws DataException {
        String methodStr = logString + "snmpSet(String) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if (valList != null) {
                        StringBuffer valStr = new StringBuffer(valList[0].toString());

                        for (int i = 1; i < valList.length; i++) {
                            valStr.append(valList[i].toString());
                        }

                        loggerImpl.out(methodStr + "Values : " + valStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Every value is checked before the OID test, so a null or valueless entry throws even
        // when no OID is set.
        for (int i = 0; i < valList.length; i++) {
            valList[i] = checkSetValue(valList[i]);
        }

        // varList now refers to the caller's array, and it stays that way even if the method
        // returns null below.
        varList = valList;

        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            SnmpPDU pdu = getSNMPResponse(SNMPSET);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // An empty response is reported as errorCode 24 with a null result.
                int varSize = pdu.getVariableBindings().size();

                if (varSize <= 0) {
                    errorCode = 24;
                    error = ErrorMessages.getErrorString(errorCode);

                    if ((clientID != 0) && (logFlag)) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(methodStr + "Returning null : Empty varbind", 1);

                                break;

                            case 3:
                                endTime = System.currentTimeMillis();
                                loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                                break;
                        }
                    }

                    return null;
                } else {
                    // The bindings are collected only to extract their values in response order;
                    // vr is what the method returns.
                    SnmpVarBind[] result = new SnmpVarBind[varSize];
                    SnmpVar[] vr = new SnmpVar[varSize];
                    Enumeration vars = pdu.getVariableBindings().elements();

                    int i = 0;

                    while (vars.hasMoreElements()) {
                        result[i] = (SnmpVarBind)vars.nextElement();
                        vr[i] = result[i].getVariable();
                        i++;
                    }

                    genEvent(pdu);

                    if ((clientID != 0) && (logFlag)) {
                        switch (logType) {
                            case 2:

                                StringBuffer vStr = new StringBuffer(vr[0].toString());

                                for (i = 1; i < vr.length; i++) {
                                    vStr.append(" ").append(vr[i].toString());
                                }

                                loggerImpl.out(methodStr + "Returning : " + vStr.toString(), 1);

                                break;

                            case 3:
                                endTime = System.currentTimeMillis();
                                loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                                break;
                        }
                    }

                    return vr;
                }
            }
        }
    }


    /**
     * Check shared by all SET paths: a null variable, or one whose toValue() is null, throws the
     * same "Creating variable" DataException used for parse failures; otherwise the argument is
     * returned unchanged.
     */
    private SnmpVar checkSetValue(SnmpVar val) throws DataException {
        if ((val == null) || (val.toValue() == null)) {
            throw new DataException(SnmpUtils.getString("Error : Creating variable."));
        }

        return val;
    }


    /**
     * Text form of snmpSendTrap: getSnmpVariables parses the values against the MIB syntaxes of
     * the OIDs at the same indices in oidList, and the enterprise name is resolved through mibOps
     * before the typed overload builds and sends the trap.
     */
    public void snmpSendTrap(String enterprise, String host, int g, int s, long ts, String[] value) throws DataException {
        String methodStr = logString + "snmpSendTrap(String, String, int, int, long, String[]) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer vStr = new StringBuffer(value[0]);

                        for (int i = 1; i < value.length; i++) {
                            vStr.append(" ").append(value[i]);
                        }

                        loggerImpl.out(methodStr + "Enterprise : " + enterprise + " AgentHost : " + host + " GenericType : " + g +
                                       " SpecificType : " + s + " UpTime : " + ts + " Values : " + vStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Parsing happens first, so a missing OID, unknown node or bad value throws DataException
        // before any PDU exists.
        SnmpVar[] varBindList = getSnmpVariables(value);
        // The enterprise text is resolved by the MIB handler; the typed overload then chooses v1
        // or v2 layout from the stored version.
        snmpSendTrap(mibOps.getSnmpOID(enterprise), host, g, s, ts, varBindList);

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }
    }


    /**
     * Builds and sends a trap for the current version. v1 fills the trap header with enterprise,
     * agent address, generic and specific type and timestamp; v2c and v3 send a v2 trap whose
     * first bindings are the uptime and trap OID from getV1TrapOids, with the enterprise binding
     * after the user values. User values are paired with oidList by index.
     */
    public void snmpSendTrap(SnmpOID enterprise, String host, int g, int s, long ts, SnmpVar[] value) throws DataException {
        String methodStr = logString + "snmpSendTrap(SnmpOID, String, int, int, long, SnmpVar[]) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0].toString());

                        for (int i = 1; i < value.length; i++) {
                            valStr.append(" ").append(value[i].toString());
                        }

                        loggerImpl.out(methodStr + "Enterprise : " + enterprise.toString() + " AgentHost : " + host + " GenericType : " +
                                       g + " SpecificType : " + s + " UpTime : " + ts + " Values : " + valStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // start is the index of the first user binding: 0 for v1, 2 once the uptime and trap-OID
        // bindings are in place.
        int start = 0;
        SnmpVarBind[] trapVar = null;
        SnmpPDU pdu = null;

        // Only VERSION1 gets the v1 trap PDU; every other stored version gets the v2 trap PDU.
        if (getSnmpVersion() == VERSION1) {
            pdu = getPdu(SNMPTRAP);
        } else {
            pdu = getPdu(SNMPV2TRAP);
        }
        // getPdu returns null after leaving a message in error, which becomes the DataException
        // text.
        if (pdu == null) throw new DataException(error);

        // v3 PDUs carry the principal's bytes as the user name, so principal must be set before
        // sending a v3 trap.
        if (getSnmpVersion() == VERSION3) {
            pdu.setUserName(principal.getBytes());
        }

        // The v1 header fields replace the binding-based layout used for the other versions.
        if (getSnmpVersion() == VERSION1) {
            pdu.setEnterprise(enterprise);

            // A host that cannot be resolved is only logged; the trap is still sent without the
            // agent address being set here.
            try {
                pdu.setAgentAddress(InetAddress.getByName(host));
            } catch (Exception e) {
                logErrorMessage(SnmpUtils.getString("Cannot set agent address in trap. ") + " " + e);
            }

            pdu.setTrapType(g);
            pdu.setSpecificType(s);
            pdu.setUpTime(ts);
        } else {
            // v2c/v3 traps carry sysUpTime, snmpTrapOID and enterprise as varbinds
            trapVar = getV1TrapOids(enterprise, g, s, ts);
            pdu.addVariableBinding(trapVar[0]);
            pdu.addVariableBinding(trapVar[1]);
            // Two bindings now precede the user values, so setVariable below must write at i + 2.
            start = 2;
        }

        // User values are sent only when both oidList and value are non-empty, and the count is
        // the shorter of the two. Example: three stored OIDs and two values add two bindings; the
        // third OID is skipped.
        if ((oidList != null) && (oidList.length > 0) && (value != null) && (value.length > 0)) {
            for (int i = 0; (i < oidList.length) && (value.length > i); i++) {
                // addNull appends a binding for the OID with a null value, and setVariable then
                // fills the slot at index i + start; with v2 the first user value therefore lands
                // at index 2.
                pdu.addNull(oidList[i]);
                pdu.setVariable(i + start, value[i]);
            }

            // The enterprise binding goes last, and only when user values were added above.
            if (getSnmpVersion() > VERSION1) {
                pdu.addVariableBinding(trapVar[2]);
            }
        }

        // The returned PDU is ignored; the method reports nothing back to the caller.
        getSNMPResponse(pdu);

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }
    }


    /**
     * Turns v1 trap parameters into the three v2 bindings, in order uptime as timeticks, trap OID,
     * and enterprise. Generic values 0 to 5 select a fixed genericTraps row, generic 6 derives the
     * trap OID from the enterprise and the specific type, and anything else stores errorCode 34
     * and throws.
     */
    SnmpVarBind[] getV1TrapOids(SnmpOID enterprise, int generic, int spec, long ts) throws DataException {
        String methodStr = logString + "getV1TrapOids(SnmpOID, int, int, long) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Enterprise : " + enterprise.toString() + " GenericType : " + generic + " SpecificType : " +
                                   spec + " UpTime : " + ts, 2);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The uptime binding always uses the fixed upTime OID with the caller's ts converted to
        // timeticks.
        SnmpOID oid1 = new SnmpOID(upTime);
        SnmpVarBind varB1 = new SnmpVarBind(oid1, new SnmpTimeticks(ts));
        // The enterprise OID is needed as plain components to build the enterprise-specific trap
        // OID.
        int[] enterprise1 = enterprise.toIntArray();
        int[] trap2 = null;
        // Enterprise-specific case: components of the enterprise, then 0, then the specific type.
        // Example: enterprise 1.2.3 with spec 5 gives 1.2.3.0.5, an array two longer than the
        // enterprise.
        if (generic == 6) {
            // enterprise-specific trap: enterprise OID + ".0." + specific type
            trap2 = new int[enterprise1.length + 2];
            System.arraycopy(enterprise1, 0, trap2, 0, enterprise1.length);
            trap2[enterprise1.length] = 0;
            trap2[enterprise1.length + 1] = spec;
        } else {
            if ((generic < 6) && (generic >= 0)) {
                // The generic number is used directly as the row index; generic 2 selects the row
                // ending in 3.
                trap2 = genericTraps[generic];
            } else {
                errorCode = 34;
                error = ErrorMessages.getErrorString(errorCode);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            loggerImpl.out(methodStr + "Throwing DataException : Invalid Generic Type", 2);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 2);

                            break;
                    }
                }

                throw new DataException(SnmpUtils.getString("Invalid generic type for trap"));
            }
        }

        // The trap OID is carried as the value of the snmpTrapOid binding, wrapped in its own
        // SnmpOID.
        SnmpVarBind varB2 = new SnmpVarBind(new SnmpOID(snmpTrapOid), new SnmpOID(trap2));
        SnmpVarBind varB3 = new SnmpVarBind(new SnmpOID(snmpTrapEnterprise), enterprise);
        // The order matters to callers: snmpSendTrap adds elements 0 and 1 at the front and
        // element 2 at the end.
        SnmpVarBind[] r = { varB1, varB2, varB3 };

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:

                    StringBuffer retStr = new StringBuffer(r[0].toString());
                    retStr.append(" ").append(r[1].toString()).append(" ").append(r[2].toString());

                    loggerImpl.out(methodStr + "Returning : " + retStr.toString(), 2);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 2);

                    break;
            }
        }

        return r;
    }


    /**
     * Sends a notification as a v2 trap PDU whatever getSnmpVersion() returns; the bindings are
     * uptime, trap OID with eventID as its value, then user values paired with oidList. It hands
     * the PDU to sendSNMPRequest instead of getSNMPResponse, which the trap and inform paths use.
     */
    public void snmpSendNotification(long ts, SnmpOID eventID, SnmpVar[] value) throws DataException {
        String methodStr = logString + "snmpSendNotification(long, SnmpOID, SnmpVar[]) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0].toString());

                        for (int i = 0; i < value.length; i++) {
                            valStr.append(" ").append(value[i].toString());
                        }

                        loggerImpl.out(methodStr + "UpTime : " + ts + " SnmpOID : " + eventID.toString() + " Values : " + valStr.toString(),
                                       1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Same OIDs as the upTime and snmpTrapOid fields, written out locally here.
        int[] oid1 = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };
        SnmpOID oid_1 = new SnmpOID(oid1);
        SnmpVarBind varB1 = new SnmpVarBind(oid_1, new SnmpTimeticks(ts));
        int[] trap2 = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };
        SnmpOID oid_2 = new SnmpOID(trap2);
        SnmpVarBind varB2 = new SnmpVarBind(oid_2, eventID);

        // getPdu returning null leaves a message in error, thrown as the DataException text.
        SnmpPDU pdu = getPdu(SNMPV2TRAP);
        if (pdu == null) throw new DataException(error);

        if (getSnmpVersion() == VERSION3) {
            pdu.setUserName(principal.getBytes());
        }

        pdu.addVariableBinding(varB1);
        pdu.addVariableBinding(varB2);

        // User values start at index 2, after the two fixed bindings; the count is the shorter of
        // oidList and value.
        int start = 2;
        if ((oidList != null) && (oidList.length > 0) && (value != null) && (value.length > 0)) {
            for (int i = 0; (i < oidList.length) && (value.length > i); i++) {
                pdu.addNull(oidList[i]);
                pdu.setVariable(i + start, value[i]);
            }
        }

        // No response PDU is returned or examined here.
        sendSNMPRequest(pdu);

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }
    }


    /**
     * Text form of snmpSendNotification: values are parsed against the MIB syntaxes of oidList
     * before eventID is resolved, so a bad value throws before an unknown event OID is noticed.
     */
    public void snmpSendNotification(long upTime, String eventID, String[] value) throws DataException {
        String methodStr = logString + "snmpSendNotification(long, String, String[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0]);

                        for (int i = 0; i < value.length; i++) {
                            valStr.append(" ").append(value[i]);
                        }

                        loggerImpl.out(methodStr + "UpTime : " + upTime + " SnmpOID : " + eventID + " Values : " +
                                       valStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The local varList shadows the inherited field; the stored varList is not changed by this
        // method.
        SnmpVar[] varList = getSnmpVariables(value);
        SnmpOID oid = mibOps.getSnmpOID(eventID);
        // An event name the MIB handler cannot resolve stores errorCode 21 and throws instead of
        // sending.
        if (oid == null) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        loggerImpl.out(methodStr + "Throwing DataException : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : OID not specified"));
        } else {
            // The typed overload picks the v2 trap PDU and sends it.
            snmpSendNotification(upTime, oid, varList);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }
        }
    }


    /**
     * Text form of snmpSendInformRequest: values are parsed against oidList's MIB syntaxes,
     * eventID is resolved, and the response bindings come back formatted as strings.
     */
    public String[] snmpSendInformRequest(long upTime, String eventID, String[] value) throws DataException {
        String methodStr = logString + "snmpSendInformRequest(long, String, String[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0]);

                        for (int i = 0; i < value.length; i++) {
                            valStr.append(" ").append(value[i]);
                        }

                        loggerImpl.out(methodStr + "UpTime : " + upTime + " SnmpOID : " + eventID + " Values : " + valStr.toString(),
                                       1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // As in the notification path, the values are parsed before the event OID is resolved.
        SnmpVar[] varList = getSnmpVariables(value);
        SnmpOID oid = mibOps.getSnmpOID(eventID);
        if (oid == null) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        loggerImpl.out(methodStr + "Throwing DataException : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            throw new DataException(SnmpUtils.getString("Error : OID not specified"));
        } else {
            // The typed overload replaces oidList and varList with the response's OIDs and values.
            SnmpVarBind[] vbs = snmpSendInformRequest(upTime, oid, varList);
            if (vbs == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            loggerImpl.out(methodStr + "Returning null : Return varbinds is null", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // One string per returned binding, in response order; null bindings leave null
                // slots.
                String[] result = new String[vbs.length];
                for (int i = 0; i < vbs.length; i++) {
                    if ((vbs[i] != null) && (vbs[i] != null)) {
                        // Here mibOps.toString receives the whole binding rather than a value and
                        // OID, unlike the GET wrappers.
                        result[i] = mibOps.toString(vbs[i]);
                    }
                }

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer valStr = new StringBuffer(result[0]);

                            for (int i = 0; i < result.length; i++) {
                                valStr.append(result[i]);
                            }

                            loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * Answers a received inform with a RESPONSE PDU that has the same binding layout as the
     * inform. The fields are set before and cleared after the shared builder because
     * processNotificationToSend reads them: id becomes the PDU request ID and, on v3, the message
     * ID.
     */
    public void snmpSendInformAcknowledgement(long ts, SnmpOID eventID, SnmpVar[] value, int id) throws DataException {
        String methodStr = logString + "snmpSendInformAcknowledgement(long, SnmpOID, SnmpVar[], int) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0].toString());

                        for (int i = 0; i < value.length; i++) {
                            valStr.append(" ").append(value[i].toString());
                        }

                        loggerImpl.out(methodStr + "UpTime : " + ts + " SnmpOID : " + eventID.toString() + " Values : " +
                                       valStr.toString() + " RequestID : " + id, 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The order matters: both fields must hold the acknowledgement values when
        // processNotificationToSend builds the PDU.
        ackFlag = true;
        informReqID = id;

        // The PDU type SNMPRESPONSE is what makes this an acknowledgement; the builder's returned
        // PDU is not used.
        processNotificationToSend(ts, eventID, value, SNMPRESPONSE);

        // Reset so later informs and notifications go out with request ID 0 and without the
        // acknowledgement security step.
        informReqID = 0;
        ackFlag = false;

        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Returning", 1);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                    break;
            }
        }
    }


    /**
     * Sends an INFORM and returns the response bindings. oidList and varList are replaced by the
     * response's OIDs and values, which include the uptime and trap-OID bindings, so a later get
     * or set uses those unless the OIDs are set again.
     */
    public SnmpVarBind[] snmpSendInformRequest(long upTime, SnmpOID eventID, SnmpVar[] value) throws DataException {
        String methodStr = logString + "snmpSendInformRequest(long, SnmpOID, SnmpVar[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0].toString());

                        for (int i = 0; i < value.length; i++) {
                            valStr.append(" ").append(value[i].toString());
                        }

                        loggerImpl.out(methodStr + "UpTime : " + upTime + " SnmpOID : " + eventID.toString() + " Values : " +
                                       valStr.toString(), 1);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // The shared builder sends the PDU through getSNMPResponse and returns the reply, or null
        // when none arrived.
        SnmpPDU pdu = processNotificationToSend(upTime, eventID, value, SNMPINFORM);
        if (pdu == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // An empty response stores errorCode 24 and returns null.
            int varSize = pdu.getVariableBindings().size();

            if (varSize <= 0) {
                errorCode = 24;
                error = ErrorMessages.getErrorString(errorCode);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : Empty Varbind", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                SnmpVarBind[] r = new SnmpVarBind[varSize];
                // Both shared lists are replaced with arrays sized from the response.
                oidList = new SnmpOID[varSize];
                varList = new SnmpVar[varSize];
                Enumeration vbs = pdu.getVariableBindings().elements();

                int i = 0;

                // Index i matches across the returned array, oidList and varList.
                while (vbs.hasMoreElements()) {
                    r[i] = (SnmpVarBind)vbs.nextElement();
                    oidList[i] = r[i].getObjectID();
                    varList[i] = r[i].getVariable();
                    i++;
                }

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer valStr = new StringBuffer(r[0].toString());

                            for (i = 1; i < r.length; i++) {
                                valStr.append(" ").append(r[i].toString());
                            }

                            loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return r;
            }
        }
    }


    /**
     * Shared builder for informs and their acknowledgements: uptime and event bindings first, user
     * values from index 2, request ID from informReqID and, on v3, user name from principal. The
     * PDU is exchanged through getSNMPResponse and the reply, possibly null, is returned.
     */
    private SnmpPDU processNotificationToSend(long ts, SnmpOID eventID, SnmpVar[] value, byte pduType) throws DataException {
        String methodStr = logString + "processNotificationToSend(long, SnmpOID, SnmpVar[], byte) : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((value != null) && (value.length > 0)) {
                        StringBuffer valStr = new StringBuffer(value[0].toString());

                        for (int i = 1; i < value.length; i++) {
                            valStr.append(value[i].toString());
                        }

                        loggerImpl.out(methodStr + "UpTime : " + ts + " SnmpOID : " + eventID.toString() + " Values : " +
                                       valStr.toString() + " Command : " + pduType, 3);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Same fixed OIDs as the upTime and snmpTrapOid fields.
        int[] oid1 = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };
        SnmpOID oid_1 = new SnmpOID(oid1);
        SnmpVarBind varB1 = new SnmpVarBind(oid_1, new SnmpTimeticks(ts));
        int[] trap2 = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };
        SnmpOID oid_2 = new SnmpOID(trap2);
        SnmpVarBind varB2 = new SnmpVarBind(oid_2, eventID);
        // The PDU type passed in decides whether this is an inform or an acknowledging response.
        SnmpPDU pdu = getPdu(pduType);
        if (pdu == null) throw new DataException(error);
        // The request ID is written even when it is 0; for an acknowledgement it carries the ID of
        // the inform being answered.
        pdu.setReqid(informReqID);

        // The v3 user name comes from principal, which must be set for v3 sends.
        if (getSnmpVersion() == VERSION3) {
            pdu.setUserName(principal.getBytes());

            if (ackFlag) {
                // an inform acknowledgement reuses the request's message id and the user's security settings
                Snmp3Message message = (Snmp3Message)pdu.getMsg();
                message.setMsgID(informReqID);

                // The USM entry is looked up by the principal's bytes and the engine ID; when no
                // entry matches, this code assigns no security to the message.
                USMUserTable table = getUSMTable();

                USMUserEntry user = table.getEntry(principal.getBytes(), getSnmpEngineID());
                if (user != null) {
                    message.setSecurity(user, 3);
                }
            }
        }

        pdu.addVariableBinding(varB1);
        pdu.addVariableBinding(varB2);

        SnmpPDU r = null;
        int start = 2;
        // User values are paired with oidList by index, starting at binding index 2, and their
        // count is the shorter of the two arrays.
        if ((oidList != null) && (oidList.length > 0) && (value != null) && (value.length > 0)) {
            for (int i = 0; (i < oidList.length) && (value.length > i); i++) {
                pdu.addNull(oidList[i]);
                pdu.setVariable(i + start, value[i]);
            }
        }

        // The reply, not the request, is what the callers receive.
        r = getSNMPResponse(pdu);
        if ((clientID != 0) && (logFlag)) {
            switch (logType) {
                case 2:
                    // printVarBinds is called on the PDU that was sent, so the log shows the
                    // outgoing bindings.
                    loggerImpl.out(methodStr + "Returning PDU with Varbinds : " + pdu.printVarBinds(), 3);

                    break;

                case 3:
                    endTime = System.currentTimeMillis();
                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 3);

                    break;
            }
        }

        return r;
    }


    /**
     * Parses each string with the syntax of the MIB node for the OID at the same index in oidList.
     * Returns null for null input and an empty array for an empty one. A missing OID, unknown
     * node, node without syntax or unparsable text throws DataException with errorCode 21, 30, 31
     * or 32 respectively; checkSetValue is not applied here.
     */
    SnmpVar[] getSnmpVariables(String[] reqStr) throws DataException {
        String methodStr = logString + "getSnmpVariables(String[]) : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:

                    if ((reqStr != null) && (reqStr.length > 0)) {
                        StringBuffer resStr = new StringBuffer(reqStr[0]);

                        for (int i = 1; i < reqStr.length; i++) {
                            resStr.append(reqStr[i]);
                        }

                        loggerImpl.out(methodStr, 2);
                    }

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // vr stays null when no strings are given, which callers pass on as "no values".
        SnmpVar[] vr = null;
        if (reqStr != null) {
            vr = new SnmpVar[reqStr.length];
            for (int i = 0; i < reqStr.length; i++) {
                // Every value needs an OID at the same index; a null oidList or a null entry at i
                // throws errorCode 21.
                if ((oidList != null) && (oidList[i] != null)) {
                    MibNode node = mibOps.getMibNode(oidList[i]);
                    if (node == null) {

                        errorCode = 30;
                        error = ErrorMessages.getErrorString(errorCode);

                        if ((clientID != 0) && (logFlag)) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(methodStr + "Throwing DataException : MIB node unavailable for OID : " + oidList[i],
                                                   2);

                                    break;

                                case 3:
                                    endTime = System.currentTimeMillis();
                                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                   2);

                                    break;
                            }
                        }

                        throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.") + oidList[i]);
                    }

                    if (node.getSyntax() == null) {
                        errorCode = 31;
                        error = ErrorMessages.getErrorString(errorCode);

                        if ((clientID != 0) && (logFlag)) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(methodStr + "Throwing DataException : OID not a leaf node : " + oidList[i],
                                                   2);

                                    break;

                                case 3:
                                    endTime = System.currentTimeMillis();
                                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                   2);

                                    break;
                            }
                        }

                        throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.") + oidList[i]);
                    }

                    // createVariable converts the text by the node's syntax; a conversion failure
                    // becomes errorCode 32.
                    try {
                        SnmpVar snmpVar = node.getSyntax().createVariable(reqStr[i]);
                        vr[i] = snmpVar;
                    } catch (SnmpException e) {

                        errorCode = 32;
                        error = ErrorMessages.getErrorString(errorCode);

                        if ((clientID != 0) && (logFlag)) {
                            switch (logType) {
                                case 2:
                                    loggerImpl.out(methodStr + "Throwing DataException : Error Creating Variable : " + oidList[i],
                                                   2);

                                    break;

                                case 3:
                                    endTime = System.currentTimeMillis();
                                    loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ",
                                                   2);

                                    break;
                            }
                        }

                        throw new DataException(SnmpUtils.getString("Error : Creating variable."));

                    }
                } else {
                    errorCode = 21;
                    error = ErrorMessages.getErrorString(errorCode);

                    if ((clientID != 0) && (logFlag)) {
                        switch (logType) {
                            case 2:
                                loggerImpl.out(methodStr + "Throwing DataException : OID not specified", 2);

                                break;

                            case 3:
                                endTime = System.currentTimeMillis();
                                loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 2);

                                break;
                        }
                    }

                    throw new DataException(SnmpUtils.getString("Error : OID not specified"));
                }
            }
        }

        return vr;
    }


    /**
     * Appends the OID resolved from name and returns its index. On an empty list an unresolvable
     * name returns -1 and keeps the list null; on a non-empty list an unresolvable name is skipped
     * and the index of the existing last entry is returned. Example: with two OIDs stored, a
     * resolvable name returns 2 and an unresolvable one returns 1.
     */
    public int addObjectID(String name) {
        if (oidList == null) {
            oidList = new SnmpOID[1];
            oidList[0] = mibOps.getSnmpOID(name);

            // The one-slot array is discarded again so an unresolvable first name leaves oidList
            // exactly as it was.
            if (oidList[0] == null) {
                oidList = null;

                return -1;
            }
        } else {
            SnmpOID temp = mibOps.getSnmpOID(name);

            if (temp != null) {
                // Grows by copying into an array one longer; the previous array object is no
                // longer referenced by the field.
                SnmpOID[] tempList = oidList;
                oidList = new SnmpOID[tempList.length + 1];
                System.arraycopy(tempList, 0, oidList, 0, tempList.length);
                oidList[tempList.length] = temp;
            }
        }

        return oidList.length - 1;
    }


    /**
     * Appends the OID as given, without resolution or a null check, growing the array by one;
     * returns its index, 0 for the first.
     */
    public int addSnmpOID(SnmpOID oid1) {
        if (oidList == null) {
            oidList = new SnmpOID[1];
            oidList[0] = oid1;
        } else {
            SnmpOID[] tempList = oidList;
            oidList = new SnmpOID[tempList.length + 1];
            System.arraycopy(tempList, 0, oidList, 0, tempList.length);
            oidList[tempList.length] = oid1;
        }

        return oidList.length - 1;
    }


    /**
     * Formats one stored OID through mibOps.toString regardless of isName. An index outside the
     * list logs an error and returns null; a null list returns null without logging.
     */
    public String getObjectID(int index) {
        if ((oidList != null) && ((index < 0) || (index >= oidList.length))) {
            logErrorMessage(SnmpUtils.getString("Error : No such index exists"));

            return null;
        }

        return (oidList == null) ? null : mibOps.toString(oidList[index]);
    }


    /**
     * Returns the first stored OID; isName, set by setObjectID and setObjectIDList, chooses MIB
     * formatting when the OID was given by name and the OID's own toString when it was given
     * numerically.
     */
    public String getObjectID() {
        if (oidList == null) {
            return null;
        }

        return (isName) ? mibOps.toString(oidList[0]) : oidList[0].toString();
    }


    /**
     * Replaces the list with the single OID resolved from name and notifies property listeners,
     * but only when the list actually changes; a name that does not resolve clears the list
     * without any event.
     */
    public void setObjectID(String name) {
        name = checkOID(name);
        SnmpOID temp = mibOps.getSnmpOID(name);
        if (temp != null) {
            // isName is decided by text: if the resolved OID's toString contains the input, the
            // input is taken as numeric and isName becomes false; otherwise the input was a name.
            // An unresolved input leaves isName unchanged.
            if (temp.toString().indexOf(name) != -1) {
                isName = false;
            } else {
                isName = true;
            }
        }

        // Any list other than exactly one equal OID counts as a change, so a multi-OID list is
        // always replaced by the single entry.
        if ((oidList == null) || (oidList.length != 1) || (oidList[0] == null) || (!oidList[0].equals(temp))) {
            if (temp == null) {
                oidList = null;
            } else {
                oidList = new SnmpOID[1];
                oidList[0] = temp;
            }

            // The OBJECTID event is fired only when a resolved OID was stored.
            if (oidList != null) {
                SnmpPropertyChangeEvent oidEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.OBJECTID, oidList[0]);
                Enumeration enumListeners = propertylisteners.elements();
                while (enumListeners.hasMoreElements()) {
                    SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                    sl.snmpPropertyChanged(oidEvent);
                }
            }
        }
    }


    /**
     * Overwrites one stored entry in place; no event is fired and isName is not updated, and an
     * unresolvable name stores null at that index.
     */
    public void setObjectID(int index, String name) {
        name = checkOID(name);
        // An index at or past the end, or a null list, is ignored without logging.
        if ((oidList != null) && (index < oidList.length)) {
            oidList[index] = mibOps.getSnmpOID(name);
        }
    }


    /**
     * One string per stored OID, all formatted by the single isName flag.
     */
    public String[] getObjectIDList() {
        if (oidList == null) {
            return null;
        } else {
            String[] temp = new String[oidList.length];
            for (int i = 0; i < oidList.length; i++) {
                if (isName) {
                    temp[i] = mibOps.toString(oidList[i]);
                } else {
                    temp[i] = oidList[i].toString();
                }
            }

            return temp;
        }
    }


    /**
     * Rebuilds the list from names while keeping positions: unresolved names leave null slots, and
     * only when every name fails is the list cleared with errorCode 21 and exceptionCode 0.
     * Example: {good, bad, good} gives three slots with the middle one null. No property event is
     * fired.
     */
    public void setObjectIDList(String[] name) {
        if ((name == null) || (name.length == 0)) {
            oidList = null;
        } else {
            oidList = new SnmpOID[name.length];
            // k counts names that did not resolve, compared with the total after the loop.
            int k = 0;

            for (int i = 0; i < oidList.length; i++) {
                // The trimmed name is written back into the caller's array.
                name[i] = checkOID(name[i]);
                SnmpOID temp = mibOps.getSnmpOID(name[i]);

                if (temp != null) {
                    // isName is overwritten for every name that resolves, so it ends up reflecting
                    // the last one.
                    if (temp.toString().indexOf(name[i]) != -1) {
                        isName = false;
                    } else {
                        isName = true;
                    }
                } else {
                    k++;
                }

                oidList[i] = temp;
            }

            // Partial failure keeps the list; only total failure clears it and sets the error
            // fields.
            if (k == name.length) {
                errorCode = 21;
                error = ErrorMessages.getErrorString(errorCode);
                exceptionCode = 0;
                oidList = null;
            }
        }
    }


    /**
     * Removes one trailing dot: "1.3.6." becomes "1.3.6" and "1.3.." becomes "1.3."; null and
     * empty strings are returned unchanged.
     */
    private String checkOID(String str) {
        if ((str != null) && (str.length() > 0) && (str.charAt(str.length() - 1) == '.')) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }


    /**
     * The first stored OID, or null when no list exists.
     */
    public SnmpOID getSnmpOID() {
        return (oidList == null) ? null : oidList[0];
    }


    /**
     * Debug state lives in the api object, not in this bean.
     */
    public boolean getDebug() {
        return api.getDebug();
    }


    public void setDebug(boolean debug) {
        api.setDebug(debug);
    }


    /**
     * Lists the modules currently loaded in mibOps rather than the mibModules field; each name
     * gets a leading space, so modules A and B give " A B" and none gives an empty string.
     */
    public String getMibModules() {
        String mibMod = new String();
        Enumeration moduleNames = getMibOperations().getMibModuleNames();
        while (moduleNames.hasMoreElements()) {
            mibMod += " " + moduleNames.nextElement();
        }

        return mibMod;
    }


    /**
     * Stores the list first and then loads it; mibModules keeps the new text even when loading
     * fails, because updateMibs only logs the failure.
     */
    public void setMibModules(String modules) {
        mibModules = modules;
        updateMibs();
    }


    /**
     * Neither failure reaches the caller: IOException is dropped without logging and every other
     * exception is logged through logErrorMessage.
     */
    void updateMibs() {
        try {
            loadMibs(mibModules);
        } catch (IOException e) {
        } catch (Exception e) {
            logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + e);
        }
    }


    /**
     * Replaces the list with one OID, with no event and no change to isName.
     */
    public void setSnmpOID(SnmpOID oid1) {
        oidList = new SnmpOID[1];
        oidList[0] = oid1;
    }


    /**
     * Returns the stored array itself, so changes a caller makes to it affect later requests.
     */
    public SnmpOID[] getSnmpOIDList() {
        return (oidList == null) ? null : oidList;
    }


    /**
     * Stores the caller's array itself: snmpGetNextVariableBinding later writes into its slot 0,
     * while the multi-OID GET and GET-NEXT forms replace the field with new arrays.
     */
    public void setSnmpOIDList(SnmpOID[] list) {
        if ((list == null) || (list.length == 0)) {
            oidList = null;
        } else {
            oidList = list;
        }
    }


    @Override
    public String getTargetHost() {
        return targetHost;
    }


    /**
     * Fires HOSTNAME only when the name changes; a null name replaces a non-null one and also
     * fires.
     */
    @Override
    public void setTargetHost(String hostname) {
        if ((targetHost == null) || (!targetHost.equals(hostname))) {
            targetHost = hostname;
            SnmpPropertyChangeEvent hostEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.HOSTNAME, targetHost);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(hostEvent);
            }
        }
    }


    @Override
    public int getTargetPort() {
        return port;
    }


    /**
     * Accepts 0 to 65535; values such as -1 or 70000 are logged and the old port is kept. PORT
     * fires only when the value changes.
     */
    @Override
    public void setTargetPort(int targetPort) {
        if ((targetPort < 0) || (targetPort > 65535)) {
            logErrorMessage(SnmpUtils.getString("Invalid Port : ") + targetPort);
        } else if (port != targetPort) {
            port = targetPort;
            SnmpPropertyChangeEvent portEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PORT, Integer.valueOf(port));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(portEvent);
            }
        }
    }


    public String getContextName() {
        return contextName;
    }


    /**
     * Null is ignored; CONTEXTNAME fires only when the text differs from the current name.
     */
    public void setContextName(String contextsName) {
        if ((contextsName != null) && (!contextsName.equals(new String(contextName)))) {
            contextName = contextsName;
            SnmpPropertyChangeEvent contextNameEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.CONTEXTNAME, contextName);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(contextNameEvent);
            }
        }
    }


    /**
     * Decodes the stored bytes with enc, falling back to the platform default if enc is not
     * supported; returns null when either the bytes or enc is null.
     */
    public String getContextID() {
        String temp = null;

        if ((contextID != null) && (enc != null)) {
            try {
                temp = new String(contextID, enc);
            } catch (UnsupportedEncodingException e) {
                temp = new String(contextID);
            }
        }

        return temp;
    }


    /**
     * Stores the caller's array directly, with no copy and no event.
     */
    public void setEngineID(byte[] value) {
        engineID = value;
    }


    public byte[] getEngineID() {
        return engineID;
    }


    /**
     * Encodes the new ID with enc when one is set, otherwise with the platform default, and
     * compares it as text with the current ID decoded the same way. If encoding by enc fails, both
     * sides silently stay in the platform default.
     */
    public void setContextID(String newContextID) {
        if (newContextID != null) {
            byte[] temp = newContextID.getBytes();
            String tempContextID = new String(contextID);
            if (enc != null) {
                try {
                    temp = newContextID.getBytes(enc);
                    tempContextID = new String(contextID, enc);
                } catch (Exception e) {
                }
            }

            // Only a difference stores the bytes and fires CONTEXTID, carrying the string form.
            if (!newContextID.equals(tempContextID)) {
                contextID = temp;
                SnmpPropertyChangeEvent tidEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.CONTEXTID, newContextID);
                Enumeration enumListeners = propertylisteners.elements();
                while (enumListeners.hasMoreElements()) {
                    SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                    sl.snmpPropertyChanged(tidEvent);
                }
            }
        }
    }


    public String getPrincipal() {
        return principal;
    }


    /**
     * Fires PRINCIPAL only on a change; the v3 trap and inform paths read principal's bytes as the
     * user name.
     */
    @Override
    public void setPrincipal(String secName) {
        if ((principal == null) || (!principal.equals(secName))) {
            principal = secName;
            SnmpPropertyChangeEvent secNameEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PRINCIPAL, principal);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(secNameEvent);
            }
        }
    }


    public int getSecurityModel() {
        return secModel;
    }


    /**
     * No property event here, unlike most setters in this class.
     */
    public void setSecurityModel(int securityModel) {
        if (secModel != securityModel) {
            secModel = securityModel;
        }
    }


    public int getAuthProtocol() {
        return authProtocol;
    }


    /**
     * Only 20, 21 or 22 are stored and announced when they change; negative or other values are
     * logged and replaced by USMUserEntry.NO_AUTH without an event.
     */
    @Override
    public void setAuthProtocol(int aProtocol) {
        if (aProtocol < 0) {
            logErrorMessage(SnmpUtils.getString("Error : AuthProtocol cannot be negative"));
            authProtocol = USMUserEntry.NO_AUTH;
        } else if ((aProtocol == 20) || (aProtocol == 21) || (aProtocol == 22)) {
            if (authProtocol != aProtocol) {
                authProtocol = aProtocol;
                SnmpPropertyChangeEvent authProtocolEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.AUTHPROTOCOL,
                                                                                        new Integer(authProtocol));
                Enumeration enumListeners = propertylisteners.elements();
                while (enumListeners.hasMoreElements()) {
                    SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                    sl.snmpPropertyChanged(authProtocolEvent);
                }
            }
        } else {
            logErrorMessage(SnmpUtils.getString("Error : Invalid AuthProtocol"));
            authProtocol = USMUserEntry.NO_AUTH;
        }
    }


    public String getAuthPassword() {
        return authPassword;
    }


    /**
     * AUTHPASSWORD fires only when the password text changes.
     */
    @Override
    public void setAuthPassword(String password) {
        if ((authPassword == null) || (!authPassword.equals(password))) {
            authPassword = password;
            SnmpPropertyChangeEvent authPasswordEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.AUTHPASSWORD,
                                                                                    authPassword);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(authPasswordEvent);
            }
        }
    }


    public String getPrivPassword() {
        return privPassword;
    }


    /**
     * Stores the password only on a change, but the PRIVPASSWORD event below runs on every call.
     */
    @Override
    public void setPrivPassword(String password) {
        if ((privPassword == null) || (!privPassword.equals(password))) {
            privPassword = password;
        }

        // Fired whether or not the value changed.
        SnmpPropertyChangeEvent privPasswordEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PRIVPASSWORD, privPassword);
        Enumeration enumListeners = propertylisteners.elements();
        while (enumListeners.hasMoreElements()) {
            SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
            sl.snmpPropertyChanged(privPasswordEvent);
        }
    }


    public int getPrivProtocol() {
        return privProtocol;
    }


    /**
     * Accepts the six values 46 to 51 and announces a change; negative or other values are logged
     * and replaced by USMUserEntry.CBC_DES without an event.
     */
    public void setPrivProtocol(int pProtocol) {
        if (pProtocol < 0) {
            logErrorMessage(SnmpUtils.getString("Error : PrivProtocol cannot be negative"));
            privProtocol = USMUserEntry.CBC_DES;
        } else if ((pProtocol == 50) || (pProtocol == 49) ||
                       (pProtocol == 51) || (pProtocol == 48) ||
                       (pProtocol == 47) || (pProtocol == 46)) {
            if (privProtocol != pProtocol) {
                privProtocol = pProtocol;
                SnmpPropertyChangeEvent privProtocolEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.PRIVPROTOCOL,
                                                                                        new Integer(privProtocol));
                Enumeration enumListeners = propertylisteners.elements();
                while (enumListeners.hasMoreElements()) {
                    SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                    sl.snmpPropertyChanged(privProtocolEvent);
                }
            }
        } else {
            logErrorMessage(SnmpUtils.getString("Error : Invalid PrivProtocol"));
            privProtocol = USMUserEntry.CBC_DES;
        }
    }


    public String getCommunity() {
        return community;
    }


    /**
     * COMMUNITY fires only when the text changes.
     */
    public void setCommunity(String name) {
        if ((community == null) || (!community.equals(name))) {
            community = name;
            SnmpPropertyChangeEvent communityEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.COMMUNITY, community);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(communityEvent);
            }
        }
    }


    public String getWriteCommunity() {
        return writeCommunity;
    }


    /**
     * Kept separately from the read community; WRITECOMMUNITY fires only on a change.
     */
    public void setWriteCommunity(String name) {
        if ((writeCommunity == null) || (!writeCommunity.equals(name))) {
            writeCommunity = name;
            SnmpPropertyChangeEvent writeCommunityEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.WRITECOMMUNITY,
                                                                                      writeCommunity);
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(writeCommunityEvent);
            }
        }
    }


    /**
     * Delegates to the MIB handler, which owns this flag.
     */
    @Override
    public boolean getIgnoreSpecificControlCodes() {
        return mibOps.getIgnoreSpecificControlCodes();
    }


    @Override
    public void setIgnoreSpecificControlCodes(boolean ignore) {
        mibOps.setIgnoreSpecificControlCodes(ignore);
    }


    /**
     * The timeout is kept in milliseconds and reported in whole seconds: 5000 gives 5 and 2500
     * gives 2.
     */
    public int getTimeout() {
        return timeout / 1000;
    }


    /**
     * Takes seconds: 5 stores 5000, and the TIMEOUT event carries the seconds value. Negative
     * values are logged and ignored; the event fires only when the stored milliseconds change.
     */
    public void setTimeout(int timeoutval) {
        if (timeoutval < 0) {
            logErrorMessage(SnmpUtils.getString("Invalid Timeout : ") + timeoutval);
        } else if (timeout != timeoutval * 1000) {
            timeout = timeoutval * 1000;
            SnmpPropertyChangeEvent timeoutEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.TIMEOUT,
                                                                               Integer.valueOf(timeoutval));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(timeoutEvent);
            }
        }
    }


    public int getRetries() {
        return retries;
    }


    /**
     * No range check; RETRIES fires only on a change.
     */
    public void setRetries(int retryval) {
        if (retries != retryval) {
            retries = retryval;
            SnmpPropertyChangeEvent retriesEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.RETRIES,
                                                                               Integer.valueOf(retries));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(retriesEvent);
            }
        }
    }


    public int getMaxRepetitions() {
        return maxRepetitions;
    }


    /**
     * Read by the GETBULK request; MAXREPETITIONS fires only on a change.
     */
    public void setMaxRepetitions(int maxRepVal) {
        if (maxRepetitions != maxRepVal) {
            maxRepetitions = maxRepVal;
            SnmpPropertyChangeEvent maxRepetitionsEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.MAXREPETITIONS,
                                                                                      Integer.valueOf(maxRepetitions));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(maxRepetitionsEvent);
            }
        }
    }


    public int getNonRepeaters() {
        return nonRepeaters;
    }


    /**
     * A negative value stores errorCode 25 and resets the field to 0 without an event;
     * snmpGetBulkVariableBindings also lowers it to the number of OIDs when it is larger.
     */
    public void setNonRepeaters(int nrep) {
        if (nrep < 0) {
            errorCode = 25;
            error = ErrorMessages.getErrorString(errorCode);
            nonRepeaters = 0;
        } else if (nonRepeaters != nrep) {
            nonRepeaters = nrep;
            SnmpPropertyChangeEvent nonRepeatersEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.NONREPEATERS,
                                                                                    Integer.valueOf(nonRepeaters));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(nonRepeatersEvent);
            }
        }
    }


    public int getSnmpVersion() {
        return version;
    }


    /**
     * Any int is stored; the request code compares with VERSION1 and VERSION3 and sends every
     * other value down the v2 paths.
     */
    @Override
    public void setSnmpVersion(int vers) {
        if (version != vers) {
            version = vers;
            SnmpPropertyChangeEvent versionEvent = new SnmpPropertyChangeEvent(this, SnmpPropertyChangeEvent.VERSION, Integer.valueOf(version));
            Enumeration enumListeners = propertylisteners.elements();
            while (enumListeners.hasMoreElements()) {
                SnmpPropertyListener sl = (SnmpPropertyListener)enumListeners.nextElement();
                sl.snmpPropertyChanged(versionEvent);
            }
        }
    }


    public String getErrorString() {
        return error;
    }


    /**
     * Request methods reset userError to "No Error", which maps to 0 here; any other text returns
     * userErrorCode.
     */
    public int getUserErrorCode() {
        return (userError.equals("No Error")) ? 0 : userErrorCode;
    }


    public int getErrorCode() {
        return errorCode;
    }


    public Hashtable getExceptionCodes() {
        return exceptionCodes;
    }


    public Hashtable getErrorCodes() {
        return errorcodes;
    }


    /**
     * Registers through the static ErrorMessages.addUserError rather than on this instance.
     */
    public void addUserError(int code, String err) {
        ErrorMessages.addUserError(code, err);
    }


    public String getUserErrorString() {
        return userError;
    }


    public int getExceptionCode() {
        return exceptionCode;
    }


    public int getErrorIndex() {
        return errorIndex;
    }


    public int getPduErrorIndex() {
        return pduErrorIndex;
    }


    public boolean getAttemptPartial() {
        return attemptPartialData;
    }


    public void setAttemptPartial(boolean set) {
        attemptPartialData = set;
    }


    public boolean getAttemptComplete() {
        return attemptCompleteData;
    }


    public void setAttemptComplete(boolean set) {
        attemptCompleteData = set;
    }


    public int getVarBindCount() {
        return varbinds_per_request;
    }


    /**
     * Negative counts are ignored; getCompleteResponse passes this value to the superclass.
     */
    public void setVarBindCount(int number) {
        if (number >= 0) {
            varbinds_per_request = number;
        }
    }


    public boolean getSendTimeoutEvents() {
        return sendTimeoutEvents;
    }


    public void setSendTimeoutEvents(boolean timeout) {
        sendTimeoutEvents = timeout;
    }


    /**
     * No duplicate check; a listener added twice is notified twice by each setter loop.
     */
    public void addSnmpPropertyListener(SnmpPropertyListener sl) {
        propertylisteners.addElement(sl);
    }


    public void removeSnmpPropertyListener(SnmpPropertyListener sl) {
        for (int i = 0; i < propertylisteners.size(); i++) {
            if (propertylisteners.elementAt(i) == sl) {
                propertylisteners.removeElement(sl);
            } else {
                logErrorMessage(SnmpUtils.getString("Error :No such Listener available"));
            }
        }
    }


    public void addResultListener(ResultListener rl) {
        listeners.addElement(rl);
    }


    /**
     * Removes the first element identical to rl and returns; when nothing matches and the list is
     * not empty, a message goes to standard output, and an empty list stays silent.
     */
    public void removeResultListener(ResultListener rl) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.elementAt(i) == rl) {
                listeners.removeElement(rl);

                return;
            }
        }

        if (listeners.size() > 0) {
            System.out.println(SnmpUtils.getString("Error :No such Listener available"));
        }
    }


    /**
     * The handshake listener list is separate from the property and result listener lists.
     */
    public void addV3HandShakeResultListener(V3HandShakeResultListener listener) {
        discoveryTimeSyncListener.addElement(listener);
    }


    public void removeV3HandShakeListener(V3HandShakeResultListener listener) {
        discoveryTimeSyncListener.removeElement(listener);
    }


    /**
     * Returns the shared MIB handler used for all name and value conversions here.
     */
    public MibOperations getMibOperations() {
        return mibOps;
    }


    @Override
    protected void genTimeoutEvent(SnmpPDU pdu) {
        super.genTimeoutEvent(pdu);
    }


    /**
     * Called by successful requests after they have updated oidList and varList; it only forwards
     * to the superclass.
     */
    @Override
    protected void genEvent(SnmpPDU pdu) {
        super.genEvent(pdu);
    }


    /**
     * String form of the table walk: rows come from snmpGetAllVariableBindings and each cell is
     * formatted with its value and OID, including cells whose column already left its subtree and
     * hold the marker value.
     */
    public String[][] snmpGetAllList() {
        String methodStr = logString + "snmpGetAllList() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        SnmpVarBind[][] result = snmpGetAllVariableBindings();
        if (result == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The outer array takes its width from the first row, but each non-null row is then
            // replaced by an array of its own length.
            String[][] retVal = new String[result.length][result[0].length];
            for (int i = 0; i < result.length; i++) {
                SnmpVarBind[] temp = result[i];

                // A null row keeps the preallocated width with all entries null.
                if (temp != null) {
                    retVal[i] = new String[temp.length];
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j] != null) {
                            retVal[i][j] = mibOps.toString(temp[j].getVariable(), temp[j].getObjectID());
                        }
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer valStr = new StringBuffer();

                        for (int j = 0; j < retVal.length; j++) {
                            for (int k = 0; k < retVal[0].length; k++) {
                                valStr.append(retVal[j][k]).append(" ");
                            }
                        }

                        loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return retVal;
        }
    }


    /**
     * Raw-variable form of the table walk; null bindings are copied as null cells.
     */
    public SnmpVar[][] snmpGetAllVariables() {
        String methodStr = logString + "snmpGetAllVariables() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        SnmpVarBind[][] result = snmpGetAllVariableBindings();
        if (result == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // Rows are re-created with their own length, so the preallocated width only matters
            // for null rows.
            SnmpVar[][] retVal = new SnmpVar[result.length][result[0].length];

            for (int i = 0; i < result.length; i++) {
                SnmpVarBind[] temp = result[i];

                if (temp != null) {
                    retVal[i] = new SnmpVar[temp.length];
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j] == null) {
                            retVal[i][j] = null;
                        } else {
                            retVal[i][j] = temp[j].getVariable();
                        }
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer valStr = new StringBuffer();

                        for (int j = 0; j < retVal.length; j++) {
                            for (int k = 0; k < retVal[0].length; k++) {
                                valStr.append(retVal[j][k].toString()).append(" ");
                            }
                        }

                        loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return retVal;
        }
    }


    /**
     * Walks the subtrees under each stored OID in parallel with repeated GET-NEXT steps, keeping
     * one row of bindings per step. oidList is advanced by every step and is left at the last
     * returned OIDs, so it must be set again before walking the same table a second time.
     */
    public SnmpVarBind[][] snmpGetAllVariableBindings() {
        String methodStr = logString + "snmpGetAllVariableBindings() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // Null or empty oidList stores errorCode 21 and returns null without any request.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The starting OIDs are copied because snmpGetNextVariableBindings replaces oidList on
            // every step, while the subtree test needs the originals.
            SnmpOID[] startOids = new SnmpOID[oidList.length];
            for (int i = 0; i < oidList.length; i++) {
                startOids[i] = oidList[i];
            }

            SnmpVar endOfMibView = null;

            try {
                // Marker written into cells whose column has left its subtree; a failure creating
                // it is ignored and leaves the marker null.
                endOfMibView = SnmpVar.createVariable("", (byte) 4);
            } catch (Exception e) {
            }

            int count = 0;

            // Only slot 0 is tested for null before the walk begins.
            if (oidList[0] == null) {
                errorCode = 21;
                error = ErrorMessages.getErrorString(errorCode);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            }

            int[] rootOid = (int[])oidList[0].toValue();

            // rows collects one SnmpVarBind[] per step; the loop below makes at most MAX_NUM_ROWS
            // steps, set through setMaxNumRows.
            Vector rows = new Vector();

            // walk the columns row by row until one of them leaves its starting subtree
            while (count++ < MAX_NUM_ROWS) {
                // Each call sends GET-NEXT for the current oidList and then replaces oidList with
                // the returned OIDs, which the subtree test below reads.
                SnmpVarBind[] temp = snmpGetNextVariableBindings();

                // The walk stops on no response, or when a non-zero error or exception code is
                // recorded after the step.
                if ((temp == null) || (getErrorCode() != 0) ||
                        (getExceptionCode() != 0)) {
                    break;
                } else {
                    int validObjectCount = 0;

                    for (int i = 0; i < temp.length; i++) {
                        // Each returned OID is compared with its column's starting OID. Example:
                        // start 1.3.6.1.2.1.2.2.1.2 and returned 1.3.6.1.2.1.2.2.1.3.1 differ at
                        // the last start component, so that cell receives the marker.
                        if (!isInSubTree(startOids[i], oidList[i])) {
                            temp[i].setVariable(endOfMibView);
                        } else {
                            validObjectCount++;
                        }
                    }

                    // A row is kept when any column is still inside its subtree, which includes
                    // the final row where some columns have already left.
                    if (validObjectCount > 0) {
                        rows.addElement(temp);
                    }

                    // The walk ends as soon as any column leaves. Example: with two columns where
                    // one runs out after 3 rows, step 4 has one valid cell, so 4 rows are kept and
                    // the longer column's later entries are not fetched.
                    if (validObjectCount != temp.length) {
                        break;
                    }
                }
            }

            // An empty result means the first step failed or every column left its subtree at
            // once.
            if (rows.size() == 0) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            }

            // The Vector is copied into a ragged array; every row has as many cells as OIDs were
            // stored.
            SnmpVarBind[][] result = new SnmpVarBind[rows.size()][];
            for (int i = 0; i < rows.size(); i++) {
                result[i] = (SnmpVarBind[])rows.elementAt(i);
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer valStr = new StringBuffer();

                        for (int j = 0; j < result.length; j++) {
                            for (int k = 0; k < result[0].length; k++) {
                                valStr.append(result[j][k].toString()).append(" ");
                            }
                        }

                        loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return result;
        }
    }


    /**
     * String form of the GETBULK result; null cells become a single space, unlike snmpGetAllList,
     * which leaves them null.
     */
    public String[][] snmpGetBulkList() {
        String methodStr = logString + "snmpGetBulkList() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        SnmpVarBind[][] result = snmpGetBulkVariableBindings();

        if (result == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // As in snmpGetAllList, the first row sets the preallocated width and each non-null
            // row is replaced by its own length.
            String[][] retVal = new String[result.length][result[0].length];

            for (int i = 0; i < result.length; i++) {
                SnmpVarBind[] temp = result[i];

                if (temp != null) {
                    retVal[i] = new String[temp.length];
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j] != null) {
                            retVal[i][j] = mibOps.toString(temp[j].getVariable(), temp[j].getObjectID());
                        } else {
                            // Padding for repetitions the agent did not return, so each string row
                            // has no null entries.
                            retVal[i][j] = new String(" ");
                        }
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer valStr = new StringBuffer();

                        for (int j = 0; j < retVal.length; j++) {
                            for (int k = 0; k < retVal[0].length; k++) {
                                valStr.append(retVal[j][k].toString()).append(" ");
                            }
                        }

                        loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return retVal;
        }
    }


    /**
     * Raw-variable form of the GETBULK result; null bindings become null cells.
     */
    public SnmpVar[][] snmpGetBulkVariables() {
        String methodStr = logString + "snmpGetBulkVariables() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        SnmpVarBind[][] result = snmpGetBulkVariableBindings();

        if (result == null) {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            SnmpVar[][] retVal = new SnmpVar[result.length][result[0].length];

            for (int i = 0; i < result.length; i++) {
                SnmpVarBind[] temp = result[i];

                if (temp != null) {
                    retVal[i] = new SnmpVar[temp.length];
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j] == null) {
                            retVal[i][j] = null;
                        } else {
                            retVal[i][j] = temp[j].getVariable();
                        }
                    }
                }
            }

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:

                        StringBuffer valStr = new StringBuffer();

                        for (int j = 0; j < retVal.length; j++) {
                            for (int k = 0; k < retVal[0].length; k++) {
                                valStr.append(retVal[j][k].toString()).append(" ");
                            }
                        }

                        loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return retVal;
        }
    }


    /**
     * Sends one GETBULK for oidList using nonRepeaters and maxRepetitions and reshapes the flat
     * response into one array per requested OID: a non-repeater row holds its single binding in
     * slot 0, a repeating row holds that OID's repetitions in order. oidList is then advanced to
     * the last OIDs returned, so the next call continues after them.
     */
    public SnmpVarBind[][] snmpGetBulkVariableBindings() {
        String methodStr = logString + "snmpGetBulkVariableBindings() : ";
        userError = "No Error";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // nonRepeaters is capped at the number of OIDs, and the lowered value stays for later
        // calls. Example: nonRepeaters 5 with 3 OIDs becomes 3.
        if ((oidList != null) && (oidList.length < nonRepeaters)) {
            nonRepeaters = oidList.length;
        }

        // Null or empty oidList stores errorCode 21 and returns null.
        if ((oidList == null) || (oidList.length <= 0)) {
            errorCode = 21;
            error = ErrorMessages.getErrorString(errorCode);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : OID not specified", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return null;
        } else {
            // The request uses the stored oidList and the current nonRepeaters and maxRepetitions.
            SnmpPDU pdu = getSNMPResponse(SNMPGETBULK);
            if (pdu == null) {
                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : No response received", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else if (pdu.getVariableBindings().size() <= 0) {
                errorCode = 24;
                error = ErrorMessages.getErrorString(errorCode);

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:
                            loggerImpl.out(methodStr + "Returning null : Empty varbind", 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return null;
            } else {
                // genEvent runs before the reshaping, so it sees the response before oidList is
                // advanced.
                Vector varbindlist = pdu.getVariableBindings();
                genEvent(pdu);

                int numberOfColumns = 0;
                int extraVars = 0;
                // The response lists the non-repeater bindings first, then the repetitions
                // interleaved by OID. Example: 3 OIDs, nonRepeaters 1 and 9 bindings give
                // numberOfRows 8 and numberOfRepeatingVars 2.
                int numberOfRows = varbindlist.size() - nonRepeaters;
                int numberOfRepeatingVars = oidList.length - nonRepeaters;

                // number of repetitions returned for each repeating variable
                while (numberOfRepeatingVars * numberOfColumns < numberOfRows) {
                    // Finds the smallest repetition count c with repeating OIDs times c at least
                    // the remaining bindings: 2 times 4 is 8, so c is 4; a remainder of 7 would
                    // also give 4, leaving the last slot empty.
                    numberOfColumns++;
                }

                SnmpVarBind[][] result = new SnmpVarBind[oidList.length][];
                // Each non-repeater takes the next binding; its row is sized like the repeating
                // rows (at least 1) but only slot 0 is filled, and its OID is replaced by the
                // returned one.
                for (int i = 0; i < nonRepeaters; i++) {
                    result[i] = new SnmpVarBind[numberOfColumns != 0 ? numberOfColumns : 1];
                    result[i][0] = (SnmpVarBind)varbindlist.elementAt(extraVars++);
                    oidList[i] = result[i][0].getObjectID();
                }

                // Repeating rows are sized to the repetition count computed above.
                for (int i = nonRepeaters; i < oidList.length; i++) {
                    result[i] = new SnmpVarBind[numberOfColumns];
                }

                // Fills by repetition: binding 1 goes to OID 1 repetition 0, binding 2 to OID 2
                // repetition 0, binding 3 to OID 1 repetition 1, and so on.
                for (int row = 0; row < numberOfColumns; row++) {
                    for (int column = nonRepeaters; column < oidList.length; column++) {
                        // When the bindings run out in a short final round, the partly filled
                        // result is returned at once, skipping the oidList update and the log
                        // below.
                        if (extraVars >= varbindlist.size()) {
                            return result;
                        }

                        result[column][row] = (SnmpVarBind)varbindlist.elementAt(extraVars++);
                    }
                }

                // Each repeating OID advances to its last repetition so the next call resumes
                // after it.
                if (numberOfColumns > 0) {
                    for (int k = nonRepeaters; k < oidList.length; k++) {
                        oidList[k] = result[k][numberOfColumns - 1].getObjectID();
                    }
                }

                if ((clientID != 0) && (logFlag)) {
                    switch (logType) {
                        case 2:

                            StringBuffer valStr = new StringBuffer();

                            for (int j = 0; j < result.length; j++) {
                                for (int k = 0; k < result[0].length; k++) {
                                    valStr.append(result[j][k].toString()).append(" ");
                                }
                            }

                            loggerImpl.out(methodStr + "Returning : " + valStr.toString(), 1);

                            break;

                        case 3:
                            endTime = System.currentTimeMillis();
                            loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                            break;
                    }
                }

                return result;
            }
        }
    }


    /**
     * True when oid starts with every component of rootOid, with equal OIDs counting as inside.
     * Example: root 1.3.6.1.2.1.2 contains 1.3.6.1.2.1.2.2.1.1.1 but not 1.3.6.1.2.1.3.1, which
     * differs at index 6.
     */
    public static boolean isInSubTree(SnmpOID rootOid, SnmpOID oid) {
        int[] temp0 = rootOid.toIntArray();
        return isInSubTree(temp0, oid);
    }


    /**
     * Array form used by the public overload; the root is given as components so it is converted
     * only once.
     */
    static boolean isInSubTree(int[] rootOid, SnmpOID oid) {
        int[] temp1 = oid.toIntArray();

        if (temp1 == null) {
            return false;
        }

        // An OID shorter than the root cannot lie under it.
        if (temp1.length < rootOid.length) {
            return false;
        }

        // Compares component by component and stops at the first difference.
        for (int i = 0; i < rootOid.length; i++) {
            if (temp1[i] != rootOid[i]) {
                return false;
            }
        }

        return true;
    }


    /**
     * Returns the byte as decimal text, for example "3".
     */
    public String getSecurityLevel() {
        return Byte.toString(securityLevel);
    }


    /**
     * Accepts 0, 1 and 3: negatives, 2 and anything above 3 are logged and ignored, keeping the
     * previous level. No event is fired.
     */
    @Override
    public void setSecurityLevel(byte level) {
        if (level < 0) {
            logErrorMessage(SnmpUtils.getString("Error : Security Level cannot be negative"));
        } else if ((level == 2) || (level > 3)) {
            logErrorMessage(SnmpUtils.getString("Error : No such Security Level"));
        } else {
            securityLevel = level;
        }
    }


    @Override
    public boolean isSerialize() {
        return serialize;
    }


    /**
     * Receives settings from a customizer: the event's old value is a command string and its new
     * value a Hashtable of string settings. "OLD INSTANCE" applies only fields that are not blank
     * or -999, while names starting with "SELECT INSTANCE" apply the version and, for v3, every
     * field unconditionally. It never vetoes; numbers go through Integer.parseInt, so non-numeric
     * text throws NumberFormatException.
     */
    @Override
    public void vetoableChange(PropertyChangeEvent e) {
        String name = (String)e.getOldValue();
        Hashtable newHash = (Hashtable)e.getNewValue();
        int value = 0;

        // The command compares with equals, so it must be exactly "OLD INSTANCE"; the other
        // command only needs the prefix.
        if (name.equals("OLD INSTANCE")) {
            String host = (String)newHash.get("HOST");

            // An empty string means "leave unchanged"; -999 plays the same role for the numeric
            // fields below.
            if (!host.equals("")) {
                setTargetHost(host);
            }

            // Each numeric setter still applies its own validation, so an out-of-range port is
            // logged and ignored there.
            value = Integer.parseInt((String)newHash.get("PORT"));

            if (value != -999) {
                setTargetPort(value);
            }

            value = Integer.parseInt((String)newHash.get("RETRIES"));

            if (value != -999) {
                setRetries(value);
            }

            value = Integer.parseInt((String)newHash.get("TIMEOUT"));

            if (value != -999) {
                setTimeout(value);
            }

            value = Integer.parseInt((String)newHash.get("VERSION"));

            if (value != -999) {
                setSnmpVersion(value);
            }

            // Tests the table's VERSION entry rather than the stored version, so the v3 fields are
            // applied only when the table itself says v3.
            if (Integer.parseInt((String)newHash.get("VERSION")) == VERSION3) {
                String user = (String)newHash.get("USERNAME");

                if (!user.equals("")) {
                    setPrincipal(user);
                }

                value = Integer.parseInt((String)newHash.get("AUTHPROT"));

                if (value != -999) {
                    setAuthProtocol(value);
                }

                String authKey = (String)newHash.get("AUTHPASS");

                if (!authKey.equals("")) {
                    setAuthPassword(authKey);
                }

                String privKey = (String)newHash.get("PRIVPASS");

                if (!privKey.equals("")) {
                    setPrivPassword(privKey);
                }

                // create_v3_tables runs after the user name, protocol and passwords have been
                // applied.
                create_v3_tables();
            }
        } else if (name.startsWith("SELECT INSTANCE")) {
            // The version is applied first so that the getSnmpVersion() test below sees it.
            setSnmpVersion(Integer.parseInt((String)newHash.get("VERSION")));

            // For v1 and v2c only the version changes; host and port are applied in the v3 branch
            // alone.
            if (getSnmpVersion() == VERSION3) {
                setTargetHost((String)newHash.get("HOST"));
                setTargetPort(Integer.parseInt((String)newHash.get("PORT")));
                setPrincipal((String)newHash.get("USERNAME"));
                setAuthProtocol(Integer.parseInt((String)newHash.get("AUTHPROT")));
                setAuthPassword((String)newHash.get("AUTHPASS"));
                setPrivPassword((String)newHash.get("PRIVPASS"));
                create_v3_tables();
            }
        }
    }


    /**
     * Caps the number of GET-NEXT steps in snmpGetAllVariableBindings; no range check.
     */
    public void setMaxNumRows(int value) {
        MAX_NUM_ROWS = value;
    }


    public int getMaxNumRows() {
        return MAX_NUM_ROWS;
    }


    /**
     * Applies the non-null arguments in the order host, port, community, modules, OID; the modules
     * are loaded before the OID is resolved, so a name from a newly loaded module can be found.
     * port must be decimal text, otherwise Integer.parseInt throws NumberFormatException.
     */
    public void setParams(String host, String port, String community, String mibs, String oid) {
        if (host != null) {
            setTargetHost(host);
        }

        if (port != null) {
            setTargetPort(Integer.parseInt(port));
        }

        if (community != null) {
            setCommunity(community);
        }

        if (mibs != null) {
            setMibModules(mibs);
        }

        if (oid != null) {
            setObjectID(oid);
        }
    }


    /**
     * List variant: same order, with setObjectIDList resolving each name after the modules load.
     */
    public void setParams(String host, String port, String community, String mibs, String[] oids) {
        if (host != null) {
            setTargetHost(host);
        }

        if (port != null) {
            setTargetPort(Integer.parseInt(port));
        }

        if (community != null) {
            setCommunity(community);
        }

        if (mibs != null) {
            setMibModules(mibs);
        }

        if (oids != null) {
            setObjectIDList(oids);
        }
    }


    /**
     * Only records the client ID; loggerImpl, logFlag and logString are not set here, and logging
     * also needs logFlag.
     */
    public void addLogClient(LogInterface log) {
        clientID = LogManager.addLogClient(log);
    }


    /**
     * Sets the ID directly without registering anything with LogManager.
     */
    public void setClientID(int clientID) {
        this.clientID = clientID;
    }


    /**
     * Stores the flag in the inherited debugon field.
     */
    public void enableDebugForPDU(boolean debugon) {
        this.debugon = debugon;
    }


    /**
     * Unregisters and clears loggerImpl, logFlag and clientID together, so every logging guard is
     * false afterwards.
     */
    public void removeLogClient() {
        LogManager.removeLogClient(clientID);
        loggerImpl = null;
        logFlag = false;
        clientID = 0;
    }


    /**
     * Delegates to the superclass with varbinds_per_request and wraps its three-element result in
     * an SnmpResultObject; returns null when the superclass returns null.
     */
    public SnmpResultObject getCompleteResponse() {
        String methodStr = logString + "getCompleteResponse() : ";
        long startTime = 0;
        long endTime = 0;

        if ((clientID != 0) && (logFlag)) {
            logType = loggerImpl.getLoggingType();

            switch (logType) {
                case 2:
                    loggerImpl.out(methodStr + "Varbinds_per_request : " + varbinds_per_request, 1);

                    break;

                case 3:
                    startTime = System.currentTimeMillis();

                    break;
            }
        }

        // varbinds_per_request is the count set through setVarBindCount.
        Object[] array = getCompleteResponse(varbinds_per_request);
        if (array != null) {
            SnmpResultObject snmpResult = new SnmpResultObject();
            // Element 0 is cast to Vector, 1 to Hashtable and 2 to Integer; a different type in
            // any slot throws ClassCastException.
            snmpResult.setResult((Vector)array[0]);
            snmpResult.setErrorResult((Hashtable)array[1]);
            snmpResult.setSuccessCode((Integer)array[2]);

            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }

            return snmpResult;
        } else {
            if ((clientID != 0) && (logFlag)) {
                switch (logType) {
                    case 2:
                        loggerImpl.out(methodStr + "Returning null : No response received", 1);

                        break;

                    case 3:
                        endTime = System.currentTimeMillis();
                        loggerImpl.out(methodStr + "Total time taken : " + (endTime - startTime) + " ms ", 1);

                        break;
                }
            }
        }

        // Reached only on the null branch above.
        return null;
    }


    /**
     * Registers with LogManager, lets assignLogger set up the logger from the same properties, and
     * only then builds logString from printStr. A LogException from registration propagates to the
     * caller.
     */
    public void addLogClient(LoggerProperties logProps) throws LogException {
        clientID = LogManager.addLogClient(logProps);

        assignLogger(logProps);
        // Every method label in this class is appended to this prefix.
        logString = printStr + " SnmpTarget : ";
    }


    /**
     * Superclass cleanup first, then the log client is removed when one is registered.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        // removeLogClient sets clientID to 0, so a second call does not unregister again.
        if (clientID != 0) {
            removeLogClient();
        }
    }
}
