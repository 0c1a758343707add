package ru.valrotro.snmp.beans;

import java.math.BigInteger;
import java.util.EventObject;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * The ResultEvent object
 */
public class ResultEvent extends EventObject {

    MibOperations mibOps = null;
    boolean isError = false;
    int failedreqid = -1;
    Object response;
    String error;

    public ResultEvent(Object obj) {
        super(obj);
    }

    public ResultEvent(Object obj, Object obj1)
    {
        super(obj);
        response = obj1;
    }

    public ResultEvent(Object obj, Object obj1, MibOperations mib)
    {
        super(obj);
        response = obj1;
        mibOps = mib;
    }

    public ResultEvent(Object obj, Object obj1, String s)
    {
        super(obj);
        response = obj1;
        error = s;
    }

    public ResultEvent(Object obj, Object obj1, String s, MibOperations mib)
    {
        super(obj);
        response = obj1;
        error = s;
        mibOps = mib;
    }

    public ResultEvent(Object obj, Object obj1, String s, int i)
    {
        super(obj);
        response = obj1;
        error = s;
        failedreqid = i;
    }

    /**
     * Success depends only on the error text. isError is never set by this class.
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

    public String getStringValue(int i)
        throws DataException
    {
        if(response != null && (response instanceof SnmpPDU))
        {
            Vector vector = ((SnmpPDU)response).getVariableBindings();
            if(vector == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
            // i is zero-based, so a PDU holding 2 bindings accepts i = 0 or 1.
            if(vector.size() < i + 1)
                throw new DataException(SnmpUtils.getString("VariableBindings Index out of Range"));
            if(((SnmpVarBind)vector.elementAt(i)).getVariable() == null)
                throw new DataException(SnmpUtils.getString("Error:Agent Returned Empty Variable"));
            else
                return mibOps != null ? mibOps.toString((SnmpVarBind)vector.elementAt(i)) : ((SnmpVarBind)vector.elementAt(i)).getVariable().toString();
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    public String[] getStringValues()
        throws DataException
    {
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU snmppdu = (SnmpPDU)response;
        if(snmppdu.getVariableBindings() == null || snmppdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
        String as[] = new String[snmppdu.getVariableBindings().size()];
        for(int i = 0; i < as.length; i++)
        {
            // Null variables stay null in the array instead of causing a failure.
            SnmpVar snmpvar = snmppdu.getVariable(i);
            if(snmpvar == null)
                as[i] = null;
            else
                as[i] = snmpvar.toString();
        }

        return as;
    }

    public String[] getValues()
        throws DataException
    {
        return getStringValues();
    }

    public long[] getNumericValues()
        throws DataException
    {
        long al[];
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU snmppdu = (SnmpPDU)response;
        if(snmppdu.getVariableBindings() == null || snmppdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s"));
        al = new long[snmppdu.getVariableBindings().size()];
        for(int i = 0; i < al.length; i++)
        {
            // A null variable leaves its slot at 0, while a non-numeric value gives -1. The two
            // cases can be told apart.
            if(snmppdu.getVariable(i) == null)
                continue;
            Object obj = snmppdu.getVariable(i).toValue();
            if(obj == null)
                        al[i] = -1L;
            else
                        if(obj instanceof Integer)
                            al[i] = ((Integer)obj).intValue();
                        else
                            if(obj instanceof Long)
                            al[i] = ((Long)obj).longValue();
                        else
                            al[i] = -1L;
        }

        return al;
    }

    public long getNumericValue()
        throws DataException
    {
        return getNumericValue(0);
    }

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
            Object obj = ((SnmpVarBind)vector.elementAt(i)).getVariable().toValue();
            if(obj == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
            if(obj instanceof Integer)
                return ((Integer)obj).intValue();
            if(obj instanceof Long)
                return ((Long)obj).longValue();
            else
                throw new DataException(SnmpUtils.getString("Error: Agent Returned a Non-Numeric Value"));
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    public BigInteger[] getNumericValuesAsBigInt()
        throws DataException
    {
        BigInteger abiginteger[];
        if(response == null || !(response instanceof SnmpPDU))
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        SnmpPDU snmppdu = (SnmpPDU)response;
        if(snmppdu.getVariableBindings() == null || snmppdu.getVariableBindings().size() <= 0)
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Varbind(s"));
        abiginteger = new BigInteger[snmppdu.getVariableBindings().size()];
        for(int i = 0; i < abiginteger.length; i++)
        {
            // A null variable leaves its slot null, unlike the -1 given for non-numeric values.
            if(snmppdu.getVariable(i) == null)
                continue;
            Object obj = snmppdu.getVariable(i).toValue();
            if(obj == null)
                        abiginteger[i] = new BigInteger("-1");
            else
                        if(obj instanceof Integer)
                            abiginteger[i] = new BigInteger(((Integer)obj).toString());
                        else
                            if(obj instanceof Long)
                            abiginteger[i] = new BigInteger(((Long)obj).toString());
                        else
                            if(obj instanceof long[])
                            abiginteger[i] = ((SnmpCounter64) snmppdu.getVariable(i)).toBigInteger();
                        else
                            abiginteger[i] = new BigInteger("-1");
        }

        return abiginteger;
    }

    public BigInteger getNumericValueAsBigInt()
        throws DataException
    {
        return getNumericValueAsBigInt(0);
    }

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
            Object obj = ((SnmpVarBind)vector.elementAt(i)).getVariable().toValue();
            if(obj == null)
                throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
            if(obj instanceof Integer)
                return new BigInteger(((Integer)obj).toString());
            if(obj instanceof Long)
                return new BigInteger(((Long)obj).toString());
            // This is the only accessor that returns a full 64-bit counter value.
            if(obj instanceof long[])
                return ((SnmpCounter64) ((SnmpVarBind)vector.elementAt(i)).getVariable()).toBigInteger();
            else
                throw new DataException(SnmpUtils.getString("Error: Agent Returned a Non-Numeric Value"));
        } else
        {
            throw new DataException(SnmpUtils.getString("Error: Agent Returned Empty Data"));
        }
    }

    /**
     * Always uses the variable's own string and never applies MIB formatting, unlike
     * getStringValue.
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

    public int getFailedRequestID()
    {
        // The failed id is reported only when there is no response at all.
        if(response == null)
            return failedreqid;
        else
            return -1;
    }

    public int getRequestID()
    {
        if(response instanceof SnmpPDU)
        {
            SnmpPDU snmppdu = (SnmpPDU)response;
            // SNMPv3 responses give the message id from the v3 message, not the PDU request id.
            if(snmppdu.getVersion() == 3)
                return ((Snmp3Message)snmppdu.getMsg()).getMsgID();
            return snmppdu.getReqid();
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
