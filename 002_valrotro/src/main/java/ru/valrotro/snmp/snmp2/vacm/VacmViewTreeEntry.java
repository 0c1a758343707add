/*
 * Groups the family entries that share one view name and decides whether an OID lies in that view
 * by scanning those families in list order.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class VacmViewTreeEntry implements Serializable{

    byte[] familyViewName;
    Vector familyVector;

    VacmViewTreeEntry(byte[] viewName) {
        // The name is cloned, so later changes to the caller's array cannot alter this entry's
        // key.
        familyViewName = (byte[])viewName.clone();
        familyVector = new Vector();
    }

    void addElement(VacmFamilyEntry entry) {
        familyVector.addElement(entry);
    }

    public Vector getFamilyEntries() {
       return familyVector;
    }

    public byte[] getFamilyViewName() {
       return familyViewName;
    }

    public Object getKey() {
        return getKey(familyViewName);
    }

    /**
     * The key is the name decoded in the platform charset, so lookups must pass the same bytes.
     */
    public static Object getKey(byte[] viewName) {
        return new String(viewName); 
    }

    boolean isInMibView(int[] mibTree) {
       VacmFamilyEntry familyEntry;
       Enumeration familyEnumeration = familyVector.elements();
       while (familyEnumeration.hasMoreElements()) {
           familyEntry = (VacmFamilyEntry) familyEnumeration.nextElement();
           // The first family whose viewStatus accepts the OID grants access; a non-matching
           // family with subTreeCheck set stops the scan with false, so the order kept by
           // VacmViewTreeTable.addToSortedList decides the outcome.
           if (familyEntry.viewStatus(mibTree)) {
               return true;
           } else {
               if (familyEntry.subTreeCheck) {
                   return false;
               }
           }
       }
       return false;  //Default : if not included, not allowed.
    }
}
