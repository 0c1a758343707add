/*
 * Tests VarTypeUtils.getType, which maps an SNMP4J Variable to the SnmpVarType constant for its
 * class.
 */
package ru.gartabex.ep.snmp.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

class VarTypeUtilsTest {

    @Test
    void namesEachVariableKindByItsExactClass() {
        Variable[] vars = {new Counter32(1), new Counter64(2), new Gauge32(3), new Integer32(4), new IpAddress("127.0.0.1"),
                new Null(), new OID("1.3.6.1"), new OctetString("x"), new Opaque(new byte[]{1}), new TimeTicks(5),
                new UnsignedInteger32(6)};
        for (Variable var : vars) {
            // Each kind must come back as the constant named exactly like its class; for example,
            // a Counter32 must give SnmpVarType.Counter32.
            assertEquals(var.getClass().getSimpleName(), VarTypeUtils.getType(var).name());
        }
        // An anonymous subclass of Integer32 is not exactly Integer32, so getType must return
        // null. This shows the match is made by exact class and not by instanceof.
        assertNull(VarTypeUtils.getType(new Integer32(7) { }));
    }
}
