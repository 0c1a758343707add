/*
 * Reports whether the named MIB module defines any notifications.
 */
package ru.valrotro.snmp.ui;

import ru.valrotro.snmp.mibs.MibOperations;

class TrapNotificationsUtil {
  static boolean hasMoreElements(MibOperations mibOps, String modName) {
    return mibOps.getMibModule(modName).getDefinedNotifications().hasMoreElements();
  }
}
