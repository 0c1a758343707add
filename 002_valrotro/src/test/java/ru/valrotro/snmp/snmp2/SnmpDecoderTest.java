/*
 * Captures the raw bytes of a real v2c get response through CommunityRequestTest's helpers and
 * checks that SnmpDecoder renders its version, community, command and binding as text. It then
 * checks that a truncated copy is rejected with a length error.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.valrotro.common.utils.SnmpDecoder;

/** SnmpDecoder on a response packet captured from the snmpd stand-in. */
class SnmpDecoderTest {

    @Test
    void capturedResponseDecodesToText() throws Exception {
        SnmpAPI api = new SnmpAPI();
        // Uses its own SnmpAPI, so it does not depend on CommunityRequestTest's start.
        SnmpSession session = CommunityRequestTest.open(api, SnmpAPI.SNMP_VERSION_2C, "public");
        byte[] packet;
        try {
            SnmpPDU resp = session.syncSend(CommunityRequestTest.pdu(SnmpAPI.GET_REQ_MSG,
                    CommunityRequestTest.SERIAL));
            packet = resp.getData();
        } finally {
            session.close();
            api.close();
        }
        SnmpDecoder decoder = new SnmpDecoder();
        assertTrue(decoder.decode(packet), decoder.getErrorString());
        String text = decoder.getResultString();
        assertTrue(text.contains("Version: v2c"), text);
        assertTrue(text.contains("Community: public"), text);
        assertTrue(text.contains("Command: GET RESPONSE"), text);
        assertTrue(text.contains(CommunityRequestTest.SERIAL), text);
        assertTrue(text.contains("STRING: PRN0001TEST"), text);

        // Dropping the last three bytes makes the packet shorter than its encoded length, which
        // decode reports as an error.
        byte[] cut = new byte[packet.length - 3];
        System.arraycopy(packet, 0, cut, 0, cut.length);
        assertFalse(decoder.decode(cut));
        assertTrue(decoder.getErrorString().contains("Invalid packet length"), decoder.getErrorString());
    }
}
