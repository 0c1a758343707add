/*
 * Wraps the answer to an SNMP request, normally an SnmpPDU, together with an error string, an
 * optional MibOperations used for formatting and a failed request id. The getters read varbinds
 * from that PDU by zero-based index or all at once. They throw DataException when the response is
 * missing, is not a PDU or has no varbinds. Single-value getters also throw on a bad index, a null
 * variable or a non-numeric value, while the array getters put placeholders in such slots instead.
 * Success is judged only by the error string being null.
 */
package ru.valrotro.snmp.beans;

import java.math.BigInteger;
import java.util.EventObject;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * The ResultEvent object
 */
public class ResultEvent extends EventObject {

    /**
     * Among the getters, only getStringValue(int) uses this; the rest print values with their own
     * toString.
     */
    MibOperations mibOps = null;
    boolean isError = false;
    /**
     * -1 means no failed request id was recorded.
     */
    int failedreqid = -1;
    Object response;
    String error;

    public ResultEvent(Object source) {
        super(source);
    }

    public ResultEvent(Object source, Object response)
    {
        super(source);
        this.response = response;
    }

    public ResultEvent(Object source, Object response, MibOperations mib)
    {
        super(source);
        this.response = response;
        mibOps = mib;
    }

    public ResultEvent(Object source, Object response, String error)
    {
        super(source);
        this.response = response;
        this.error = error;
    }

    public ResultEvent(Object source, Object response, String error, MibOperations mib)
    {
        super(source);
        this.response = response;
        this.error = error;
        mibOps = mib;
    }

    /**
     * The only constructor that records a failed request id; getFailedRequestID reports it only
     * while response is null.
     */
    public ResultEvent(Object source, Object response, String error, int failedReqId)
    {
        super(source);
        this.response = response;
        this.error = error;
        failedreqid = failedReqId;
    }

    /**
     * A null error counts as success, whatever response holds.
     */
    public boolean isSuccess()
    {
        return error == null;
    }

    public String getStringValue()
        throws DataException
    {
        return getStringValue(0);
    }

    /**
     * With two varbinds, i = 2 fails size < i + 1 (2 < 3) and throws. With mibOps the whole
     * varbind is formatted through the MIB; otherwise the variable's own toString is used.
     */
    public String getStringValue(int i)
        throws DataException
    {
        if(response != null && (response instanceof SnmpPDU))
        {
            Vector vector = ((SnmpPDU)response).getVariableBindings();
            // A missing list and a too-short list get separate messages, which tells an empty
            // reply apart from a bad index.
            if(vector == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
            if(vector.size() < i + 1)
                throw new DataException(SnmpUtils.getString("VariableBindings Index out of Range"));
            // A varbind whose variable is null throws rather than returning null.
            if(((SnmpVarBind)vector.elementAt(i)).getVariable() == null)
                throw new DataException(SnmpUtils.getString("Error:Agent Returned Empty Variable"));
            else
                return mibOps != null ? mibOps.toString((SnmpVarBind)vector.elementAt(i)) : ((SnmpVarBind)vector.elementAt(i)).getVariable().toString();
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    /**
     * Gives one entry per varbind, null where the variable is null, using toString without MIB
     * formatting.
     */
    public String[] getStringValues()
        throws DataException
    {
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU pdu = (SnmpPDU)response;
        // size <= 0 makes an empty list throw just like a missing one, so this never returns an
        // empty array.
        if(pdu.getVariableBindings() == null || pdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
        String values[] = new String[pdu.getVariableBindings().size()];
        for(int i = 0; i < values.length; i++)
        {
            SnmpVar variable = pdu.getVariable(i);
            if(variable == null)
                values[i] = null;
            else
                values[i] = variable.toString();
        }

        return values;
    }

    public String[] getValues()
        throws DataException
    {
        return getStringValues();
    }

    /**
     * A null variable leaves its slot at the array default 0, while a null value or one that is
     * neither Integer nor Long, such as a long[], gives -1. Integer values widen to long.
     */
    public long[] getNumericValues()
        throws DataException
    {
        long values[];
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU pdu = (SnmpPDU)response;
        if(pdu.getVariableBindings() == null || pdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s"));
        values = new long[pdu.getVariableBindings().size()];
        for(int i = 0; i < values.length; i++)
        {
            if(pdu.getVariable(i) == null)
                continue;
            Object value = pdu.getVariable(i).toValue();
            if(value == null)
                        values[i] = -1L;
            else
                        if(value instanceof Integer)
                            values[i] = ((Integer)value).intValue();
                        else
                            if(value instanceof Long)
                            values[i] = ((Long)value).longValue();
                        else
                            values[i] = -1L;
        }

        return values;
    }

    public long getNumericValue()
        throws DataException
    {
        return getNumericValue(0);
    }

    /**
     * Unlike getNumericValues, a null or non-numeric value throws DataException instead of giving
     * -1.
     */
    public long getNumericValue(int i)
        throws DataException
    {
        if(response != null && (response instanceof SnmpPDU))
        {
            Vector vector = ((SnmpPDU)response).getVariableBindings();
            if(vector == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
            if(vector.size() < i + 1)
                throw new DataException(SnmpUtils.getString("VariableBindings Index out of Range"));
            if(((SnmpVarBind)vector.elementAt(i)).getVariable() == null)
                throw new DataException(SnmpUtils.getString("Error:Agent Returned Empty Variable"));
            Object value = ((SnmpVarBind)vector.elementAt(i)).getVariable().toValue();
            if(value == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
            if(value instanceof Integer)
                return ((Integer)value).intValue();
            if(value instanceof Long)
                return ((Long)value).longValue();
            else
                throw new DataException(SnmpUtils.getString("Error: Agent Returned a Non-Numeric Value"));
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    /**
     * Slots for null variables stay null and a null or unrecognised value gives -1. A long[] value
     * is taken as an SnmpCounter64 and converted with its toBigInteger.
     */
    public BigInteger[] getNumericValuesAsBigInt()
        throws DataException
    {
        BigInteger values[];
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU pdu = (SnmpPDU)response;
        if(pdu.getVariableBindings() == null || pdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s"));
        values = new BigInteger[pdu.getVariableBindings().size()];
        for(int i = 0; i < values.length; i++)
        {
            if(pdu.getVariable(i) == null)
                continue;
            Object value = pdu.getVariable(i).toValue();
            if(value == null)
                        values[i] = new BigInteger("-1");
            else
                        if(value instanceof Integer)
                            values[i] = new BigInteger(((Integer)value).toString());
                        else
                            if(value instanceof Long)
                            values[i] = new BigInteger(((Long)value).toString());
                        else
                            if(value instanceof long[])
                            values[i] = ((SnmpCounter64) pdu.getVariable(i)).toBigInteger();
                        else
                            values[i] = new BigInteger("-1");
        }

        return values;
    }

    public BigInteger getNumericValueAsBigInt()
        throws DataException
    {
        return getNumericValueAsBigInt(0);
    }

    /**
     * Converts as getNumericValuesAsBigInt does, but a null value or any type other than Integer,
     * Long or long[] throws.
     */
    public BigInteger getNumericValueAsBigInt(int i)
        throws DataException
    {
        if(response != null && (response instanceof SnmpPDU))
        {
            Vector vector = ((SnmpPDU)response).getVariableBindings();
            if(vector == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
            if(vector.size() < i + 1)
                throw new DataException(SnmpUtils.getString("VariableBindings Index out of Range"));
            if(((SnmpVarBind)vector.elementAt(i)).getVariable() == null)
                throw new DataException(SnmpUtils.getString("Error:Agent Returned Empty Variable"));
            Object value = ((SnmpVarBind)vector.elementAt(i)).getVariable().toValue();
            if(value == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
            if(value instanceof Integer)
                return new BigInteger(((Integer)value).toString());
            if(value instanceof Long)
                return new BigInteger(((Long)value).toString());
            if(value instanceof long[])
                return ((SnmpCounter64) ((SnmpVarBind)vector.elementAt(i)).getVariable()).toBigInteger();
            else
                throw new DataException(SnmpUtils.getString("Error: Agent Returned a Non-Numeric Value"));
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    /**
     * Same checks as getStringValue(int), but this always uses the variable's own toString and
     * ignores mibOps.
     */
    public String getValue(int i)
        throws DataException
    {
        if(response != null && (response instanceof SnmpPDU))
        {
            Vector vector = ((SnmpPDU)response).getVariableBindings();
            if(vector == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
            if(vector.size() < i + 1)
                throw new DataException(SnmpUtils.getString("VariableBindings Index out of Range"));
            if(((SnmpVarBind)vector.elementAt(i)).getVariable() == null)
                throw new DataException(SnmpUtils.getString("Error:Agent Returned Empty Variable"));
            else
                return ((SnmpVarBind)vector.elementAt(i)).getVariable().toString();
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    /**
     * Any event that holds a response reports -1 here.
     */
    public int getFailedRequestID()
    {
        if(response == null)
            return failedreqid;
        else
            return -1;
    }

    /**
     * For SNMPv3 the id is the message ID of the Snmp3Message held by the PDU; otherwise it is the
     * PDU's request id. A null or non-PDU response gives -1, since instanceof is false for null.
     */
    public int getRequestID()
    {
        if(response instanceof SnmpPDU)
        {
            SnmpPDU pdu = (SnmpPDU)response;
            if(pdu.getVersion() == SnmpAPI.SNMP_VERSION_3)
                return ((Snmp3Message)pdu.getMsg()).getMsgID();
            return pdu.getReqid();
        } else
        {
            return -1;
        }
    }

    public Object getResponse()
    {
        return response;
    }

    public String getErrorString()
    {
        return error;
    }

    public boolean isError()
    {
        return isError;
    }
}
