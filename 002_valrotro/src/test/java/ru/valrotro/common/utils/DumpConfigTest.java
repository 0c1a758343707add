/*
 * Writes one screen table, one bean table and one connection group through DumpConfig, then reads
 * the file back with ParseConfig using the same tags and checks each value.
 */
package ru.valrotro.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DumpConfigTest {

    @TempDir
    File dir;

    /**
     * Each table holds one ParseHolder under its own property name, the shape that value reads
     * back.
     */
    static Hashtable table(String name, String value) {
        Hashtable t = new Hashtable();
        t.put(name, new ParseHolder(name, value));
        return t;
    }

    static String value(Vector v, int i, String name) {
        return ((ParseHolder) ((Hashtable) v.elementAt(i)).get(name)).propertyValue;
    }

    @Test
    void settingsWrittenThroughDumpConfigReadBackThroughParseConfig() {
        Vector beans = new Vector();
        beans.addElement(table("Host", "localhost"));
        Vector connections = new Vector();
        Vector conn = new Vector();
        conn.addElement(table("Port", "16100"));
        connections.addElement(conn);
        String file = new File(dir, "screen.conf").getAbsolutePath();
        String[] tags = {"screen", "bean", "connection"};
        // The constructor itself writes the file; the Title value spans two lines, so the test
        // also checks that a line break survives.
        new DumpConfig(table("Title", "line one\nline two"), beans, connections, file, tags, false);

        // Reads with the same tags DumpConfig wrote with.
        ParseConfig parsed = new ParseConfig(file, tags);
        assertTrue(parsed.isInited());
        assertEquals("line one\nline two", value(parsed.getKeyWordVector("screen"), 0, "Title"));
        assertEquals("localhost", value(parsed.getKeyWordVector("bean"), 0, "Host"));
        assertEquals("16100", value(parsed.getKeyWordVector("connection"), 0, "Port"));
    }
}
