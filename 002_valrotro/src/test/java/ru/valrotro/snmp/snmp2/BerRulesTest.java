/*
 * Checks the encoding rules with no network: SnmpOID text parsing, a BER encode and decode round
 * trip for each SnmpVar type, and USM password-to-key localisation against known digests.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUtils;

/** The rules the requests rest on: OID text, BER of every SnmpVar type, USM key localisation. */
class BerRulesTest {

    @Test
    void oidTextParsesOrGivesNull() {
        assertEquals(".1.3.6.1.2.1.1.5.0", new SnmpOID(".1.3.6.1.2.1.1.5.0").toString());
        // without a leading dot the text is relative to the standard prefix
        assertEquals(".1.3.6.1.2.1.1.5.0", new SnmpOID("1.5.0").toString());
        // 4294967295, the largest unsigned 32-bit value, is a valid sub-identifier; 4294967296 in
        // the loop below is one over and fails.
        assertEquals(".1.3.6.1.4.1.4294967295", new SnmpOID(".1.3.6.1.4.1.4294967295").toString());
        assertEquals(new SnmpOID(".1.3.6.1"), new SnmpOID(new int[] {1, 3, 6, 1}));
        assertNotEquals(new SnmpOID(".1.3.6.1"), new SnmpOID(".1.3.6.2"));
        for (String bad : new String[] {".1.3..6", ".1.3.x.6", ".1.3.6.4294967296", ".1.-3", "."}) {
            // Each bad text (an empty component, a letter, an overflow, a minus sign, a lone dot)
            // gives an SnmpOID whose toString is null rather than an exception.
            assertNull(new SnmpOID(bad).toString(), bad);
        }
    }

    static SnmpVar roundTrip(SnmpVar var) throws SnmpException {
        byte[] buf = new byte[128];
        // encode fills the buffer from its end backwards and returns the first index it used, so
        // the encoding is buf[start..127]; start 120 gives eight bytes. Each value must fit in 128
        // bytes.
        int start = var.encode(buf, buf.length);
        byte[] ber = new byte[buf.length - start];
        System.arraycopy(buf, start, ber, 0, ber.length);
        return ASN1Parser.decodeVariable(ber);
    }

    @Test
    void everyVarTypeSurvivesBer() throws Exception {
        SnmpVar[] vars = {
            new SnmpInt(-129), new SnmpInt(Integer.MAX_VALUE), new SnmpString("Black Toner"),
            new SnmpOID(".1.3.6.1.4.1.200.4294967295"), new SnmpNull(), new SnmpIpAddress("192.168.1.10"),
            new SnmpCounter(4294967295L), new SnmpGauge(3000000000L), new SnmpTimeticks(123456),
            new SnmpUnsignedInt(4294967295L), new SnmpOpaque(new byte[] {1, 2, (byte) 0xff}),
            new SnmpCounter64(new BigInteger("18446744073709551615")),
            new SnmpBitstring(new byte[] {0, (byte) 0xa5}), new SnmpNsap(new byte[] {0x47, 0, 5}),
        };
        for (SnmpVar var : vars) {
            SnmpVar back = roundTrip(var);
            assertEquals(var.getType(), back.getType(), var.getTypeString());
            // Both type and text must survive; the message is the type string, so a failure names
            // the type.
            assertEquals(var.toString(), back.toString(), var.getTypeString());
        }
        // A null built with an error tag decodes back to an SnmpNull that keeps the same error
        // byte.
        SnmpNull noSuchObject = (SnmpNull) roundTrip(new SnmpNull((byte) 0x80));
        assertEquals((byte) 0x80, noSuchObject.getError());
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // A negative byte prints unsigned in two digits, so (byte) -1 becomes ff.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** RFC 3414, A.3.1 and A.3.2: "maplesyrup" localised to engine ID 00..02. */
    @Test
    void usmKeyLocalisationMatchesRfc3414() {
        // Twelve-byte engine ID, eleven zeros and a last byte of 2.
        byte[] engine = new byte[12];
        engine[11] = 2;
        byte[] pass = "maplesyrup".getBytes();
        // password_to_key takes the password bytes and their length separately; MD5 gives 16 bytes
        // (32 hex digits), SHA 20 bytes (40).
        assertEquals("526f5eed9fcce26f8964c2930787d82b",
                hex(USMUtils.password_to_key(USMUserEntry.MD5_AUTH, pass, pass.length, engine)));
        assertEquals("6695febc9288e36282235fc7151f128497b38f3f",
                hex(USMUtils.password_to_key(USMUserEntry.SHA_AUTH, pass, pass.length, engine)));
    }
}
