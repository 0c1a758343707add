/*
 * Fills the notify, target address, target params and proxy tables, writes each to its .ser file
 * in the working directory, then reads them back through a fresh SnmpAPI and SnmpProxyModule. The
 * files are removed before the test and after it, so files left by an earlier run cannot feed the
 * read-back.
 */
package ru.valrotro.snmp.snmp2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The notify, target and proxy tables kept in their .ser files (in the working directory) and
 * read back by a new SnmpAPI.
 */
class SerTablesTest {

    static final String[] FILES = { "NotifyEntry.ser", "TargetAddrTable.ser", "ParamsTable.ser", "ProxyEntry.ser" };

    @AfterEach
    void removeFiles() {
        for (String f : FILES) {
            // delete returns false when the file is absent, which is the usual case before the
            // test.
            new File(f).delete();
        }
    }

    @Test
    void notifyTargetAndProxyTablesComeBackFromTheirSerFiles() throws Exception {
        removeFiles();
        SnmpAPI api = new SnmpAPI();
        api.setNotificationFiltering(true);
        SnmpNotifyEntry notify = new SnmpNotifyEntry("printers".getBytes());
        notify.setNotifyTag("nms".getBytes());
        notify.setNotifyType(2);
        notify.setRowStatus(1);
        // addEntry must return true for each row, or the written file would lack it.
        assertTrue(api.getNotifyTable().addEntry(notify));
        assertTrue(api.getTargetAddrTable().addEntry(new SnmpTargetAddrEntry("nms1".getBytes(), (byte) 1,
                new int[] { 1, 3, 6, 1, 6, 1, 1 }, new byte[] { 127, 0, 0, 1, 0x3f, 0x42 }, "nms", 1500, 1)));
        assertTrue(api.getTargetParamsTable().addEntry(new SnmpTargetParamsEntry("v2params".getBytes(), 1, 2,
                "pubsec".getBytes(), (byte) 1, 3, 1)));
        SnmpProxyModule proxy = new SnmpProxyModule();
        assertTrue(proxy.getSnmpProxyTable().addEntry(new SnmpProxyEntry("toPrinter".getBytes(), SnmpProxyModule.READ,
                new byte[0], new byte[0], "v2params".getBytes(), "nms1".getBytes())));
        // serialize is called for three tables only; the target address file comes from the
        // community authentication step below.
        api.getNotifyTable().serialize();
        api.getTargetParamsTable().serialize();
        proxy.getSnmpProxyTable().serialize();
        // turning community authentication off writes the target address tables
        api.setCommunityAuthentication(false);
        api.close();
        // All four files must exist once the first API is closed.
        for (String f : FILES) {
            assertTrue(new File(f).isFile(), f);
        }

        SnmpAPI again = new SnmpAPI();
        try {
            // the target address table is read as notification filtering starts
            again.setNotificationFiltering(true);
            SnmpTargetAddrEntry addr = again.getTargetAddrTable().getEntry("nms1".getBytes());
            assertEquals("127.0.0.1", addr.getTargetHost());
            assertEquals(16194, addr.getTargetPort());
            // The row's tag list is nms, so a lookup by that tag returns the same row.
            assertEquals(addr, again.getTargetAddrTable().getMatchingTagEntry("nms".getBytes()));
            // The other three tables are read back only through an explicit deSerialize.
            again.getNotifyTable().deSerialize();
            SnmpNotifyEntry n = again.getNotifyTable().getEntry("printers".getBytes());
            assertEquals("nms", new String(n.getNotifyTag()));
            assertEquals(2, n.getNotifyType());
            again.getTargetParamsTable().deSerialize();
            SnmpTargetParamsEntry params = again.getTargetParamsTable().getEntry("v2params".getBytes());
            assertEquals("pubsec", new String(params.getParamsSecurityName()));
            assertEquals(2, params.getParamsSecurityModel());
            // A fresh proxy module reads ProxyEntry.ser the same way.
            SnmpProxyModule proxyAgain = new SnmpProxyModule();
            proxyAgain.getSnmpProxyTable().deSerialize();
            SnmpProxyEntry p = proxyAgain.getSnmpProxyTable().getEntry("toPrinter".getBytes());
            assertEquals("nms1", new String(p.getProxySingleTargetOut()));
            assertEquals(SnmpProxyModule.READ, p.getProxyType());
        } finally {
            again.close();
        }
    }
}
