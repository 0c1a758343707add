/*
 * Keeps extension entries in a Hashtable keyed by the same name string as SnmpTargetAddrTable,
 * which it consults on each add and lookup. An entry is accepted only if it is already linked to a
 * base entry whose name is present in that table. getEntry re-links the extension to the base
 * entry currently stored there. The map can be saved to and restored from the file
 * TargetAddrExtTable.ser in the working directory, or through a caller's object stream.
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

import ru.valrotro.common.utils.SnmpUtils;

 public class SnmpTargetAddrExtTable implements Serializable{

    private Hashtable tAddrExtTable = new Hashtable();
    private SnmpTargetAddrTable targetAddrTable;
    private static final String serUserFileName = "TargetAddrExtTable.ser";

    public SnmpTargetAddrExtTable(SnmpTargetAddrTable targetAddrTable){
        this.targetAddrTable = targetAddrTable;
    }

    public boolean addEntry(SnmpTargetAddrExtEntry entry) {
    boolean retValue = false;
        if(entry != null) {
        // The key is null when the entry has no linked base entry, so such entries are never
        // stored. The key is turned back into bytes with the default charset to confirm the base
        // row exists, and an existing key is overwritten.
        String Key = (String) entry.getKey();
            if(targetAddrTable != null){
                String addrKey = (String) entry.getKey();
                if(addrKey != null ) {
                    SnmpTargetAddrEntry targetEntry = targetAddrTable.getEntry(addrKey.getBytes());
                    if(targetEntry != null) {
                        tAddrExtTable.put(Key,entry);
                    retValue = true;
                    }
                }
            }
        }
     return retValue;
    }
    
    
    /**
     * A missing file or an unreadable stream is logged and leaves the current map in place.
     */
    public void deSerialize() {

    try (FileInputStream fis = new FileInputStream(serUserFileName);
            ObjectInputStream ois = new ObjectInputStream(fis)) {
            this.tAddrExtTable = (Hashtable) ois.readObject();

    } catch (FileNotFoundException fne) {
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("There is no serialized object"));
    } catch (Exception e) {
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Exception occured during deserialization"));
    }
    }

    public void deSerialize(ObjectInputStream ois) {
    try {
            this.tAddrExtTable = (Hashtable) ois.readObject();
    } catch (Exception e) {
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Exception occured during deserialization"));
    }
    }

    /**
     * Re-linking matters for entries restored by deSerialize, whose links point to the copies read
     * from the stream. Any exception, including a null base table, yields null.
     */
    public SnmpTargetAddrExtEntry getEntry(byte[] addrName) {
    SnmpTargetAddrExtEntry extTargetEntry = null;
        try {
            if(addrName != null) {
                SnmpTargetAddrEntry targetEntry = targetAddrTable.getEntry(addrName);
                if(targetEntry != null) {
                    extTargetEntry = 
                    (SnmpTargetAddrExtEntry)tAddrExtTable.get((String) targetEntry.getKey());
                    if(extTargetEntry != null)
                        extTargetEntry.setTargetAddrEntry(targetEntry);
                }
            }
        } catch(Exception e){}
    return extTargetEntry;
    }

    public Enumeration getEnumeration(){
        return tAddrExtTable.elements();
    }

    /**
     * Clears only when the base table has no entries; otherwise nothing is removed.
     */
    public void removeAllEntries() {
        if(! targetAddrTable.getEnumeration().hasMoreElements())
            tAddrExtTable.clear();
    }

    public void removeEntry(SnmpTargetAddrExtEntry entry) {
        if(entry!= null)
        tAddrExtTable.remove(entry.getKey());
    }

    public void removeEntry(byte[] addrName) {
        if(addrName != null) {
        String hashKey = (String) SnmpTargetAddrExtEntry.getKey(addrName);
        tAddrExtTable.remove(hashKey);
        }
    }

    /**
     * Writes the whole map, including each entry's linked base entry, and overwrites any earlier
     * file.
     */
    public void serialize() {
        try {
            FileOutputStream fos = new FileOutputStream(serUserFileName);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(tAddrExtTable);
            oos.flush();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Exception occured during serialization"));
       }
    }

    public void serialize(ObjectOutputStream oos) {
        try {
            oos.writeObject(tAddrExtTable);
        } catch (IOException ioe) {
            SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error occured during serialization"));
        }
    }

}
