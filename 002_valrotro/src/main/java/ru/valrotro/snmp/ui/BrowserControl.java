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
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return true;
            }
            Process p = Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            return p != null;
        } catch (Exception e) {
            return false;
        }
    }
}
