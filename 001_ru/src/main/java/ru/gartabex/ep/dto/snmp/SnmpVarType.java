/*
 * Lists SNMP4J variable kinds. Each constant's name() equals the library's simple class name, and
 * VarTypeUtilsTest checks this for each kind it builds.
 */
package ru.gartabex.ep.dto.snmp;

/**
 * The kinds of SNMP4J variables, named as their classes.
 */
public enum SnmpVarType {
    BitString,
    Counter32,
    Counter64,
    DtlsAddress,
    Gauge32,
    GenericAddress,
    Integer32,
    IpAddress,
    MaxAccess,
    Null,
    OctetString,
    OID,
    Opaque,
    ReadonlyVariableCallback,
    SMIAddress,
    SMIConstants,
    SubIndexInfo,
    SubIndexInfoImpl,
    TcpAddress,
    TimeTicks,
    TlsAddress,
    TransportIpAddress,
    UdpAddress,
    UnsignedInteger32,
    Variable,
    VariableBinding,
    VariantVariable,
    VariantVariableCallback
}
