/*
 * Stores target address entries in a Hashtable keyed by the String that SnmpTargetAddrEntry.getKey
 * derives from each name, and answers lookups by name or by tag. Tag searches walk every entry and
 * compare each stored tag byte by byte with compare. The map can be written to TargetAddrTable.ser
 * in the working directory or to a caller's stream, and restoring replaces the whole map.
 */
package ru.valrotro.snmp.snmp2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SnmpTargetAddrTable implements Serializable {

    private Hashtable addrTable = new Hashtable();
    private static final String serUserFileName = "TargetAddrTable.ser";

    SnmpTargetAddrTable() {

    }

    public Enumeration getEnumeration() {
    return addrTable.elements();
    } 

    /**
     * Empties only this table; SnmpTargetAddrExtTable.removeAllEntries checks that this table is
     * empty before clearing its own.
     */
    public void removeAllEntries() {
    addrTable.clear();
    }

    /**
     * Refuses duplicates: if the key is already present, the stored entry is kept and false is
     * returned.
     */
    public boolean addEntry(SnmpTargetAddrEntry entry) {
    boolean retValue = false;
    if(entry != null){
        Object key = entry.getKey();
            if(key !=null) {
                if(addrTable.get(key) == null) {
                    addrTable.put(key, entry);
            retValue = true;
                }
            }
        }

    return retValue;
}

public SnmpTargetAddrEntry getEntry(byte[] targetAddrName) {
    SnmpTargetAddrEntry entry = null;
    if(targetAddrName != null) {
        Object key = SnmpTargetAddrEntry.getKey(targetAddrName);
        entry = (SnmpTargetAddrEntry) addrTable.get(key);
    }
    return entry;
}

/**
 * Returns the first entry holding a byte-equal tag, in Hashtable enumeration order, which has no
 * defined order. Returns null when nothing matches or tag is null.
 */
public SnmpTargetAddrEntry getMatchingTagEntry(byte[] tag) {
    SnmpTargetAddrEntry entry = null;
    if(tag != null) {
        Enumeration entries = getEnumeration();
        SnmpTargetAddrEntry tmp = null;
        Vector tagList = null;
        byte[] tagValues = null;
       
        while(entries.hasMoreElements()) {
            tmp = (SnmpTargetAddrEntry) entries.nextElement();
            tagList = tmp.getSnmpTagList();

        boolean found = false;
            if(tagList != null) {
                Enumeration tags = tagList.elements();
                while(tags.hasMoreElements()) {
                    tagValues = (byte[]) tags.nextElement();
                    if(compare(tagValues,tag)) {
                        found = true;
                        break;
                    }
                }
            }

            if(found) {
                entry = tmp;
                break;
            } else {
                tmp = null;
            }
        }
    }
    return entry;
}

/**
 * Collects every entry holding the tag, and an entry that stores the same tag twice is added
 * twice. Returns null rather than an empty enumeration when nothing matches, so callers must check
 * for null.
 */
public Enumeration getMatchingTagEntries(byte[] tag) {

    Enumeration tmp = getEnumeration();
    SnmpTargetAddrEntry addrEntry = null;
    Vector tagList = null;
    byte[] tagValues = null;
    Vector result = null;
    while(tmp.hasMoreElements()) {
        if(result == null)
            result = new Vector();

        addrEntry = null;
        addrEntry = (SnmpTargetAddrEntry)tmp.nextElement();
        tagList = addrEntry.getSnmpTagList();

        
        if(tagList != null) {
            Enumeration tags = tagList.elements();
            while(tags.hasMoreElements()) {
                tagValues = (byte[])tags.nextElement();
                if(compare(tagValues, tag)) 
                result.addElement(addrEntry);
            }
        }

    }

    return (result == null || result.size() == 0) ? null : result.elements();

}

/**
 * Builds the key from the name the same way getEntry does, so it removes the entry added under
 * equal name bytes.
 */
public void removeEntry(byte[] targetAddrName) { 
        Object key = SnmpTargetAddrEntry.getKey(targetAddrName); 
    addrTable.remove(key); 
}

public void removeEntry(SnmpTargetAddrEntry entry) { 
        Object key = entry.getKey(); 
    addrTable.remove(key); 
}

public void serialize() {
    try {
            FileOutputStream fos = new FileOutputStream(serUserFileName);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(addrTable);
            out.flush();
            out.close();
    } catch (IOException e) {
        SnmpAPI.debugPrintHigh("Exception occurred during serialization : " +
                 e.getMessage());
    }
}

public void serialize(ObjectOutputStream out) {
    try {
            out.writeObject(addrTable);
    } catch (IOException ioe) {
            SnmpAPI.debugPrintHigh("Error occurred during serialization");
    }
} 

/**
 * A missing file is logged as having no saved object and any other failure is logged as well; in
 * both cases the current map stays.
 */
public void deSerialize() {
    try (FileInputStream fis = new FileInputStream(serUserFileName);
            ObjectInputStream ois = new ObjectInputStream(fis)) {
            addrTable = (Hashtable) ois.readObject();
    } catch (FileNotFoundException fne) {
        SnmpAPI.debugPrintHigh("There is no serialized object");
    } catch (Exception e) {
            SnmpAPI.debugPrintHigh("Exception occurred during deSerialization : " + e.getMessage());
    }
} 

public void deSerialize(ObjectInputStream ois) {
    try {
            addrTable = (Hashtable) ois.readObject();
    } catch (Exception e) {
            SnmpAPI.debugPrintHigh("Exception occurred during deSerialization"); 
    }
}


/**
 * Example: {1,2} and {1,2} match, while {1,2} and {1,2,3} do not; two nulls match, and a single
 * null does not.
 */
static boolean compare(byte b[], byte bb[]) {
    if (b == bb) return true; //...Identical, OR BOTH NULL
    if (b == null || bb == null) return false; //...Only 1 is null, not equal
    int len = b.length;
    int lenb = bb.length;
    if (len != lenb) return false;
    for (int i = 0;i < len;i++)
        if (b[i] != bb[i]) return false;
    return true;
}

}
