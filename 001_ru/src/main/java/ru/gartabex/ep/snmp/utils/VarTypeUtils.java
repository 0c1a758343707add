/*
 * Translates an SNMP4J variable into the application's own SnmpVarType enum. A static table,
 * filled once when the class loads, pairs each SNMP4J SMI class with the enum constant of the same
 * name. getType looks up the runtime class of the variable it receives in that table. Nothing
 * changes the table after class initialisation, so callers only read it.
 */
package ru.gartabex.ep.snmp.utils;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.BitString;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.DtlsAddress;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.ReadonlyVariableCallback;
import org.snmp4j.smi.SMIAddress;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.SubIndexInfo;
import org.snmp4j.smi.SubIndexInfoImpl;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.TlsAddress;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.smi.VariantVariable;
import org.snmp4j.smi.VariantVariableCallback;

import ru.gartabex.ep.dto.snmp.SnmpVarType;

public class VarTypeUtils {

    /**
     * Keyed by exact Class objects, so a lookup succeeds only for a class that was registered here
     * under that exact class.
     */
    private static final Map<Class<?>,SnmpVarType> typeMap = new HashMap<>();

    static {
        // Filled in the static initialiser so the table is complete before any call to getType.
        // Supporting another SNMP4J type takes one more put here and a matching SnmpVarType
        // constant.
        typeMap.put(BitString.class, SnmpVarType.BitString);
        typeMap.put(Counter32.class, SnmpVarType.Counter32);
        typeMap.put(Counter64.class, SnmpVarType.Counter64);
        typeMap.put(DtlsAddress.class, SnmpVarType.DtlsAddress);
        typeMap.put(Gauge32.class, SnmpVarType.Gauge32);
        typeMap.put(GenericAddress.class, SnmpVarType.GenericAddress);
        typeMap.put(Integer32.class, SnmpVarType.Integer32);
        typeMap.put(IpAddress.class, SnmpVarType.IpAddress);
        typeMap.put(MaxAccess.class, SnmpVarType.MaxAccess);
        typeMap.put(Null.class, SnmpVarType.Null);
        typeMap.put(OctetString.class, SnmpVarType.OctetString);
        typeMap.put(OID.class, SnmpVarType.OID);
        typeMap.put(Opaque.class, SnmpVarType.Opaque);
        typeMap.put(ReadonlyVariableCallback.class, SnmpVarType.ReadonlyVariableCallback);
        typeMap.put(SMIAddress.class, SnmpVarType.SMIAddress);
        typeMap.put(SMIConstants.class, SnmpVarType.SMIConstants);
        typeMap.put(SubIndexInfo.class, SnmpVarType.SubIndexInfo);
        typeMap.put(SubIndexInfoImpl.class, SnmpVarType.SubIndexInfoImpl);
        typeMap.put(TcpAddress.class, SnmpVarType.TcpAddress);
        typeMap.put(TimeTicks.class, SnmpVarType.TimeTicks);
        typeMap.put(TlsAddress.class, SnmpVarType.TlsAddress);
        typeMap.put(TransportIpAddress.class, SnmpVarType.TransportIpAddress);
        typeMap.put(UdpAddress.class, SnmpVarType.UdpAddress);
        typeMap.put(UnsignedInteger32.class, SnmpVarType.UnsignedInteger32);
        typeMap.put(Variable.class, SnmpVarType.Variable);
        typeMap.put(VariableBinding.class, SnmpVarType.VariableBinding);
        typeMap.put(VariantVariable.class, SnmpVarType.VariantVariable);
        typeMap.put(VariantVariableCallback.class, SnmpVarType.VariantVariableCallback);
    }

    /**
     * Returns the enum for the exact runtime class of var; for example, an Integer32 value yields
     * SnmpVarType.Integer32. A subclass of a registered class that is not registered itself yields
     * null, and a null var throws NullPointerException from getClass.
     */
    public static SnmpVarType getType(Variable var){
        return typeMap.get(var.getClass());
    }
}
