/*
 * Writes one Settings table through XmlDumpConfig into a temporary file: a host name and a Levels
 * string full of XML special characters. It reads the file back with XmlParseConfig and expects
 * both strings unchanged, and a key never written to fall back to the default.
 */
package ru.valrotro.snmp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlDumpConfigTest {

    @TempDir
    File dir;

    @Test
    void settingsWrittenThroughXmlDumpConfigReadBack() {
        Hashtable settings = new Hashtable();
        ParseHolder.putString("HostAddress", "localhost", settings, false);
        // The value holds <, &, > and double quotes, so the round trip only passes if the writer
        // escapes them and the reader restores them.
        ParseHolder.putString("Levels", "Imports#true|Syntax <&> \"x\"#false", settings, false);
        Vector tables = new Vector();
        tables.addElement(settings);
        Hashtable tags = new Hashtable();
        tags.put("Settings", tables);
        String file = new File(dir, "MibSettings.config").getPath();
        new XmlDumpConfig(file, tags, "Configuration", false, "Success", null);

        Vector read = new XmlParseConfig(file).getKeyWordVector("Settings");
        assertEquals(1, read.size());
        Hashtable back = (Hashtable) read.elementAt(0);
        assertEquals("localhost", ParseHolder.getString("HostAddress", back, ""));
        assertEquals("Imports#true|Syntax <&> \"x\"#false", ParseHolder.getString("Levels", back, ""));
        // Community was never written, so getString falls back to the empty default passed in.
        assertEquals("", ParseHolder.getString("Community", back, ""));
    }
}
