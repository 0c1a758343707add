package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.SnmpOID;

// Clone SnmpOID Objects
class CloneOid {

    /**
     * Copy SnmpOID objects into an array of oid strings.
     * 
     * @param o
     *            Array of SnmpOID objects
     * @return String array of oids, or null if o is null
     */
    public static String[] cloneArrayOid(SnmpOID[] o) {

        // A null array gives null; a null element inside the array is not allowed.
        if (o == null)
            return null;

        String[] a = new String[o.length];

        for (int i = 0; i < o.length; i++) {

            a[i] = o[i].toString();
        }

        return a;
    }

    /**
     * Return an array of SnmpOID objects.
     * 
     * @param o
     *            String array of oid
     * @return Array of SnmpOID objects
     * 
     */
    public static SnmpOID[] getOidList(String[] o) {
        // The array must not be null; each string is parsed into a new SnmpOID in the same order.
        SnmpOID[] so = new SnmpOID[o.length];

        for (int i = 0; i < o.length; i++)
            so[i] = new SnmpOID(o[i]);

        return so;
    }

}
