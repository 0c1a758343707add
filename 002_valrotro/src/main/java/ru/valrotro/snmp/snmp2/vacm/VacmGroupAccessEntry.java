/*
 * Groups every access entry that shares one group name in a Vector and picks, for a request, the
 * first entry whose security model, context and security level fit. Entry order in the vector
 * therefore decides which match wins; VacmGroupAccessTable sets that order when it adds entries in
 * memory.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is simply a wrapper class to hold VacmAccessEntries which have the same groupName
 */
public class VacmGroupAccessEntry implements Serializable {
   byte[] groupName;
   Vector accessEntryVector;

   VacmGroupAccessEntry(byte[] newGroupName) {
      // The group name is copied; a null name throws here and in getKey.
      groupName = (byte[])newGroupName.clone();
      accessEntryVector = new Vector();
   }

   void addElement(VacmAccessEntry newVacmAccessEntry) {
      accessEntryVector.addElement(newVacmAccessEntry);
   }
   public Vector getAccessEntries() {
      return accessEntryVector;
   }

   public byte[] getGroupName() {
      return groupName;
   }

   public Object getKey() {
      return getKey(groupName);
   }

   public static Object getKey(byte[] groupName) {
     return (new String(groupName));
   }
   VacmAccessEntry getMibView(int securityModel, byte securityLevel, byte []contextName) {
      VacmAccessEntry vacmAccessEntry;
      boolean checkContext = false;

      Enumeration entries = accessEntryVector.elements();
      while (entries.hasMoreElements()) {
	 checkContext = false;
	 vacmAccessEntry = (VacmAccessEntry)entries.nextElement();
         // An entry with securityModel 0 matches any requested model.
         if (vacmAccessEntry.securityModel == securityModel || vacmAccessEntry.securityModel == 0) {
            //check for contextName: 1 = exact match, 2 = prefix match
            if (vacmAccessEntry.contextMatch == 1) {
               if ((new String(vacmAccessEntry.contextPrefix)).equals(new String(contextName))) {
                  checkContext = true;
               }
            }
            else if (vacmAccessEntry.contextMatch == 2) {
               if ((new String(contextName)).startsWith(new String(vacmAccessEntry.contextPrefix))) {
                  checkContext = true;
               }
            }
            // The entry's level must not exceed the requested one: an entry at level 2 answers a
            // request at level 3 but not one at level 1.
            if (checkContext && vacmAccessEntry.securityLevel <= securityLevel) {
               return vacmAccessEntry;
            }
         }
      }
      return null;
   }
}
