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

import ru.valrotro.common.utils.SnmpUtils;

/** SnmpNotifyFilterTable describes snmpNotifyFilterTable.
  */
public class SnmpNotifyFilterTable implements Serializable {

	/**
	 * Maps SnmpNotifyFilterEntry.getKey values to entries; an entry with a null key is never
	 * stored.
	 */
	private Hashtable filterTable;

	/** Constructs an SnmpNotifyFilterTable instance.
	  */
	SnmpNotifyFilterTable() {
		filterTable = new Hashtable();
	}

	/** Adds an entry to filterTable.
	  * @param entry entry to add
	  * @return true if added, false otherwise.
	  */
	public boolean addEntry(SnmpNotifyFilterEntry entry) {
		boolean added = false;
		if (entry != null) {
			Object key = entry.getKey();
			// Entries with a null key are rejected, since Hashtable does not accept null keys.
			if (key != null) {
				// An existing entry under the same key is kept and false is returned.
				if (filterTable.get(key) == null) {
					filterTable.put(key, entry);
					added = true;
				}
			}
		}
		return added;
	}

	/** Deserialize filterTable from file FilterEntry.ser using
	  * standard deserialization mechanism.
	  */
	public void deSerialize() {
		try (FileInputStream fileInputStream = new FileInputStream(serUserFileName);
			ObjectInputStream in = new ObjectInputStream(fileInputStream)) {
			// The map is replaced only after a successful read and cast; on any failure the
			// current entries stay.
			filterTable = (Hashtable)in.readObject(); 
		} catch (FileNotFoundException ff) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("There is no serialized object"));
		} catch (Exception ce) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during deserialization"));
		}
	}

	/** Deserialize filterTable from given input stream using
	  * standard deserialization mechanism.
	  * @param in given serialized filter table.
	  */
	public void deSerialize(ObjectInputStream in) {
		// A null stream is ignored and the current map is kept.
		if (in != null) {
			try {
				filterTable = (Hashtable)in.readObject(); 
			} catch (Exception ce) {
				SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during deserialization"));
			}
		}
	}
	
	/** Obtain an entry from snmpNotifyFilterTable.
	  * @param key key to obtain entry for.
	  * @return SnmpNotifyFilterEntry found or null otherwise.
	  */
	public SnmpNotifyFilterEntry getEntry(Object key) {
		SnmpNotifyFilterEntry entry = null;
		if (key != null) {
			entry = (SnmpNotifyFilterEntry) filterTable.get(key);
		}
		return entry;
	}

	/** Get an entry associated with (filterProfileName, subtree)
	  * @param filterProfileName name of filter profile.
	  * @param subtree OID of the subtree to filter out.
	  * @return corresponding SnmpNotifyFilterEntry.
	  */
	public SnmpNotifyFilterEntry getEntry(byte[] filterProfileName, int[] subtree) {
		SnmpNotifyFilterEntry entry = null;
		Object key = SnmpNotifyFilterEntry.getKey(filterProfileName, subtree);
		// A null key from getKey means no lookup is made and null is returned.
		if (key != null) {
			entry = (SnmpNotifyFilterEntry) filterTable.get(key);
		}
		return entry;
	}

	/** Obtain all entries in filter table.
	  * @return enumeration of SnmpNotifyFilterEntry
	  */
	public Enumeration getEnumeration() {
		return filterTable.elements();
	}

	/** Obtain all filter entries matching the filter profile name
	  * @param profileName filter profile name
	  * @return enumeration of matching SnmpNotifyFilterEntry
	  */
	public Enumeration getMatchingFilterEntries(byte[] profileName) {
		// Scans every entry, so the cost grows with the size of the table.
		Enumeration e = getEnumeration();
		SnmpNotifyFilterEntry filterEntry = null;
		byte filterProfileName[] = null;
		Vector vec = new Vector();

		while (e.hasMoreElements()) {
			filterEntry = (SnmpNotifyFilterEntry) e.nextElement();
			filterProfileName = filterEntry.filterProfileName;
			boolean matches = SnmpTargetAddrTable.compare(profileName, filterProfileName);
			if (matches == true) {
				vec.addElement(filterEntry);
			}
		}
		// The result is a separate Vector, so later changes to the table do not affect it.
		return vec.elements();
	}

	/** Removes all filter entries from table.
	  */
	public void removeAllEntries() {
		filterTable.clear();
	}

	/** Removes entry describing key entry.
	  * @param entry entry to remove.
	  * @return true if removed or false otherwise.
	  */
	public boolean removeEntry(SnmpNotifyFilterEntry entry) {
		boolean removed = false;
		if (entry != null) {
			Object key = entry.getKey();
			if (key != null) {
				// True only when an entry was actually present under that key.
				removed = (filterTable.remove(key) != null);
			}
		}
		return removed;
	}

	/** Removes entry describing (filterProfileName, subtree)
	  * pair from filter table.
	  * @param filterProfileName name of filter profile to remove for.
	  * @param subtree subtree to remove for.
	  * @return true if removed or false otherwise.
	  */
	public boolean removeEntry(byte[] filterProfileName, int[] subtree) {
		boolean removed = false;
		Object key = SnmpNotifyFilterEntry.getKey(filterProfileName, subtree);
		if (key != null) {
			removed = (filterTable.remove(key) != null);
		}
		return removed;
	}

	/** Serialize filterTable to file FilterEntry.ser using
	  * simple serialization mechanism.
	  */
	public void serialize() {
		ObjectOutputStream out;
		try {
			// Relative path, resolved against the working directory; the file is overwritten on
			// each call.
			FileOutputStream fileOutputStream = new FileOutputStream(serUserFileName); 
			out = new ObjectOutputStream(fileOutputStream);
			out.writeObject(filterTable); 
			out.flush(); 
			out.close(); 
		} catch (IOException io) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during serialization"));
		}
	}

	/** Serialize filterTable to the given output stream using
	  * simple serialization mechanism.
	  * @param out the stream to write filter table.
	  */
	public void serialize(ObjectOutputStream out) {
		if (out != null) {
			try {
				// The caller owns the stream; it is neither flushed nor closed here.
				out.writeObject(filterTable); 
			} catch (Exception ce) {
				SnmpAPI.logErrorMessage(SnmpUtils.getString("Error occured during serialization"));
			}
		}
	}

	/**
	 * Differs from FilterProfileEntry.ser, so the two tables do not overwrite each other's file.
	 */
	private static final String serUserFileName = "FilterEntry.ser";

}
