/*
 * Round-trips a two-entry map through ConfigXml's write2Xml and readFromXml in a JUnit temporary
 * directory, and expects an empty map, not an exception, for a missing file.
 */
package ru.valrotro.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigXmlTest {

    @TempDir
    File dir;

    @Test
    void settingsWrittenToXmlReadBack() {
        HashMap map = new HashMap();
        map.put("host", "localhost");
        map.put("port", "161");
        File file = new File(dir, "settings.xml");
        ConfigXml.write2Xml(map, "Settings", file);
        // Map equality ignores entry order, so any element order in the XML passes.
        assertEquals(map, ConfigXml.readFromXml(file));
    }

    @Test
    void missingFileGivesEmptyMap() {
        assertTrue(ConfigXml.readFromXml(new File(dir, "none.xml")).isEmpty());
    }
}
