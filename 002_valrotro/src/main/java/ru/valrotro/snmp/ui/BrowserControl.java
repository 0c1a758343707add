package ru.valrotro.snmp.ui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the system's web browser.
 */
class BrowserControl {

    /** Returns false when no browser could be started for url. */
    static boolean displayURL(String url) {
        try {
            // Any failure, including no desktop support or a malformed URL, gives false.
            Desktop.getDesktop().browse(new URI(url));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
