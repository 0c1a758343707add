package ru.valrotro.snmp.ui;

import java.util.Enumeration;

import ru.valrotro.snmp.mibs.MibModule;

/**
 * Static helpers around MibModule.
 */
class Utility {
    /**
     * Pass-throughs to MibModule; a null module throws NullPointerException.
     */
    public static Enumeration getDefinedNotifications(MibModule module) {
        return module.getDefinedNotifications();
    }

    public static boolean getMibVersion(MibModule module) {
        return module.getMibVersion();
    }
}
