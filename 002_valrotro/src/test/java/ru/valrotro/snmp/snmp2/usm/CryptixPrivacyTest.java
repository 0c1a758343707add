/*
 * Encrypts 16 bytes with the Cryptix 3.2 DES class while the Cryptix provider sits first in the
 * provider list, then decrypts them with the JCE class and expects the same text, so both classes
 * must agree on the DES form. The provider is removed again in finally so other tests see the
 * usual list.
 */
package ru.valrotro.snmp.snmp2.usm;

import static org.junit.jupiter.api.Assertions.*;

import java.security.Provider;
import java.security.Security;

import org.junit.jupiter.api.Test;

/** The Cryptix 3.2 DES privacy class against the JCE one (the default path). */
class CryptixPrivacyTest {

    @Test
    void cryptixDesDecryptsWithJce() throws Exception {
        USMUtils.isDebugLog(1); // the stack picks JCE before Cryptix is registered
        Provider cryptix = new cryptix.provider.Cryptix();
        Security.insertProviderAt(cryptix, 1);
        try {
            byte[] key = "0123456789abcdef".getBytes();
            byte[] buf = new byte[32];
            System.arraycopy("scoped PDU bytes".getBytes(), 0, buf, 16, 16);
            byte[] salt = new byte[8];
            int off = new USMSecurityCryptix32().encrypt(buf, 16, key, salt, 0, 0, 0);
            byte[] plain = new USMSecurityJCE().decrypt(buf, off, key, salt, USMUserEntry.CBC_DES, 0, 0);
            assertEquals("scoped PDU bytes", new String(plain, 0, 16));
        } finally {
            Security.removeProvider(cryptix.getName());
        }
    }
}
