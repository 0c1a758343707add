package ru.valrotro.snmp.snmp2.security.community;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.snmp.snmp2.SecurityModelEntry;
import ru.valrotro.snmp.snmp2.SecurityModelTable;

/**
 * Community entries keyed by the String form of the community index; one entry per index.
 */
public class SnmpCommunityTable extends SecurityModelTable implements Serializable {

    private Hashtable commTable = new Hashtable();
    /**
     * Relative path, so the default serialize and deSerialize methods read and write in the
     * process working directory.
     */
    private static final String serUserFileName = "CommunityEntry.ser";

    /**
     * Adds a specified community entry to the community table.
     *
     * @param tableEntry the entry to be added.
     * @return <code>true</code> if the entry is successfully added;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean addEntry(SecurityModelEntry tableEntry) {
        boolean added = false;
        if (tableEntry != null) {
            Object key = tableEntry.getKey();
            // Duplicate keys are rejected rather than replacing the stored entry, and an entry
            // with a null index can never be added.
            if (key != null && commTable.get(key) == null) {
                commTable.put(key, tableEntry);
                added = true;
            }
        }
        return added;
    }

    /**
     * Deserialize an object from file.
     */
    public void deSerialize() {
        try (FileInputStream fileIn = new FileInputStream(serUserFileName);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            commTable = (Hashtable) in.readObject();
        } catch (FileNotFoundException e) {
            //There is no serialized object
            logErrorMessage("There is no serialized object");
            return;
        } catch (Exception e) {
            //Exception occured during deserialization
            logErrorMessage("Exception occured during " +
                    "deSerialization");
            return;
        }
    }

    @Override
    public void deSerialize(ObjectInputStream oin) {
        try {
            commTable = (Hashtable) oin.readObject();
        } catch (Exception e) {
            //Exception occured during deserialization
            logErrorMessage("Exception occured during " +
                    "deSerialization");
            return;
        }
    }

    /**
     * Gets the community entry with the specified community name.
     *
     * @param communityName the community name.
     * @return the community entry, or <code>null</code> if not found.
     */
    public SnmpCommunityEntry getCommunityEntry(byte[] communityName) {
        SnmpCommunityEntry entry = null;
        Enumeration e = getEnumeration();
        while (e.hasMoreElements()) {
            entry = (SnmpCommunityEntry) e.nextElement();
            boolean b = SnmpCommunityEntry.compare(communityName,
                    entry.getCommunityName());
            if (b) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Gets the community entry with the specified key.
     *
     * @param key the object key.
     * @return the community entry with matched key,
     *         otherwise <code>null</code> if not found.
     */
    @Override
    public SecurityModelEntry getEntry(Object key) {
        SnmpCommunityEntry ent = null;
        if (key != null) {
            ent = (SnmpCommunityEntry) commTable.get(key);
        }
        return ent;
    }

    /**
     * Gets the community entry with the specified community index.
     *
     * @param communityIndex the community index.
     * @return the community entry with matched community index,
     *         otherwise <code>null</code> if not found.
     */
    public SnmpCommunityEntry getEntry(byte[] communityIndex) {
        SnmpCommunityEntry ent = null;
        if (communityIndex != null) {
            // Default-charset decoding must match SnmpCommunityEntry.getKey, or lookups miss
            // entries that were stored there.
            String key = new String(communityIndex);
            ent = (SnmpCommunityEntry) commTable.get(key);
        }
        return ent;
    }

    /**
     * Gets an enumeration for the community table.
     *
     * @return the enumeration for the community table.
     */
    @Override
    public Enumeration getEnumeration() {
        return commTable.elements();
    }

    // Writes an error message to the registered
    // log clients.
    private static void logErrorMessage(String str) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(str);
        } else {
            System.err.println(str);
        }
    }

    // Writes an information message to the registered
    // log clients.
    private static void logInfoMessage(String str) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(str);
        } else {
            System.out.println(str);
        }
    }

    // Writes a log message to the registered
    // log clients.
    private static void logMessage(String str) {
        if (LogManager.getLogClients() != null) {
            LogManager.logMessage(str);
        } else {
            System.out.println(str);
        }
    }


    // Writes a log message to the registered log clients.
    private static void logMessage(String str, int msgLevel) {
        if (LogManager.getLogClients() != null) {
            LogManager.logMessage(str, msgLevel);
        } else {
            System.out.println(str);
        }
    }


    /**
     * Modifies the community entry in the table.
     *
     * @param tableEntry the community entry to be modified.
     * @return <code>false</code>.
     */
    @Override
    public boolean modifyEntry(SecurityModelEntry tableEntry) {
        return false;
    }

    /**
     * Removes all community entries in the table.
     */
    public void removeAllEntries() {
        commTable.clear();
    }

    /**
     * Removes the specified community entry in the table.
     *
     * @param tableEntry the community entry to be removed.
     * @return <code>true</code> if the entry is successfully removed;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean removeEntry(SecurityModelEntry tableEntry) {
        boolean removed = false;
        if (tableEntry != null) {
            Object key = tableEntry.getKey();
            Object o = commTable.remove(key);
            if (o != null) {
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes the community entry with the specified community
     * index in the table.
     *
     * @param communityIndex the community index.
     * @return <code>true</code> if the entry is successfully removed;
     *         <code>false</code> otherwise.
     */
    public boolean removeEntry(byte[] communityIndex) {
        boolean removed = false;
        if (communityIndex != null) {
            Object o = commTable.remove(new String(communityIndex));
            if (o != null) {
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Serialize an object to file.
     */
    public void serialize() {
        try {
            FileOutputStream fileOut =
                    new FileOutputStream(serUserFileName);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(commTable);
            out.flush();
            out.close();
        } catch (IOException i) {
            // Exception occured during serialization
            logErrorMessage("Exception occured during " +
                    "serialization");
            return;
        }
    }

    @Override
    public void serialize(ObjectOutputStream oout) {
        try {
            oout.writeObject(commTable);
        } catch (IOException i) {
            // Error occured during serialization
            logErrorMessage("Error occured during " +
                    "serialization");
            return;
        }
    }
}
