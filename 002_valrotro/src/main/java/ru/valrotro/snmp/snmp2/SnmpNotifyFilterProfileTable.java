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

/** SnmpNotifyFilterProfileTable describes snmpNotifyFilterProfileTable.
  */
public class SnmpNotifyFilterProfileTable implements Serializable {

	/**
	 * Maps the key from SnmpNotifyFilterProfileEntry.getKey to its entry, so there is at most one
	 * entry per key.
	 */
	private Hashtable filterProfileTable = null;
	private SnmpTargetParamsTable targetParamsTable = null;
	/**
	 * Relative path, so the file is read and written in the working directory of the process.
	 */
	private static final String serUserFileName = "FilterProfileEntry.ser";

	/** Constructs an SnmpNotifyFilterProfileTable instance.
	  */
	public SnmpNotifyFilterProfileTable(SnmpTargetParamsTable targetParamsTable) {
		filterProfileTable = new Hashtable();
		this.targetParamsTable = targetParamsTable;
	}

	/** Get an enumeration of all the entries stored.
	  * @return an enumeration of entries.
	  */
	public Enumeration getEnumeration() {
		return filterProfileTable.elements();
	}

	/** Remove all the entries of this table.
	  */
	public void removeAllEntries() {
		filterProfileTable.clear();
	}

	/** Add an entry to filterProfileTable and returns true 
	  * if entry was added, false otherwise.
	  */
	public boolean addEntry(SnmpNotifyFilterProfileEntry entry) {
		boolean added = false;
		if (entry != null) {
			Object key = entry.getKey();
			// An existing entry under the same key is kept and false is returned; nothing is
			// replaced.
			if (filterProfileTable.get(key) == null) {
				filterProfileTable.put(key, entry);
				added = true;
			}
		}
		return added;
	}

	/** Get an entry associated with the snmpTargetParamEntry
	  * having the name nameOfTargetParams.
	  * @param nameOfTargetParams name of target parameter.
	  * @return SnmpNotifyFilterProfileEntry found.
	  */
	public SnmpNotifyFilterProfileEntry getEntry(Object nameOfTargetParams) {
		SnmpNotifyFilterProfileEntry entry = null;
		if (nameOfTargetParams != null) {
			// The argument is used as the key as given, so it must be built the way
			// SnmpNotifyFilterProfileEntry.getKey builds keys.
			entry = (SnmpNotifyFilterProfileEntry) filterProfileTable.get(nameOfTargetParams);
		}
		return entry;
	}

	/** Get a SnmpNotifyFilterProfileEntry having name nameOfTargetParams.
	  * @param nameOfTargetParams name of the entry to obtain.
	  * @return SnmpNotifyFilterProfileEntry found or null otherwise.
	  */
	public SnmpNotifyFilterProfileEntry getEntry(byte[] nameOfTargetParams) {
		SnmpNotifyFilterProfileEntry entry = null;
		if (nameOfTargetParams != null) {
			// The String is built from the bytes with the platform default charset.
			String key = new String(nameOfTargetParams);
			entry = (SnmpNotifyFilterProfileEntry) filterProfileTable.get(key);
		}
		return entry;
	}

	/** Removes an entry having name nameOfTargetParams from filterProfileTable.
	  * @param nameOfTargetParams name of the entry to remove.
	  * @return true if removed, false otherwise.
	  */
	public boolean removeEntry(byte[] nameOfTargetParams) {
		boolean removed = false;
		if (nameOfTargetParams != null) {
			String key = new String(nameOfTargetParams);
			Object old = filterProfileTable.remove(key);
			if (old != null) { 
				removed = true;
			}
		}
		return removed;
	}

	/** Removes an entry from filterProfileTable.
	  * @param entry entry to remove.
	  * @return true if removed, false otherwise.
	  */
	public boolean removeEntry(SnmpNotifyFilterProfileEntry entry) {
		boolean removed = false;
		if (entry != null) {
			Object key = entry.getKey();
			Object old = filterProfileTable.remove(key);
			if (old != null) { 
				removed = true;
			}
		}
		return removed;
	}

	/** Serialize filterProfileTable to file FilterProfileEntry.ser 
	  * using standard Java serialization mechanism.
	  */
	public void serialize() {
		ObjectOutputStream out;
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(serUserFileName); 
			out = new ObjectOutputStream(fileOutputStream); 
			// Only the map is written, not targetParamsTable; the file is overwritten on each
			// call.
			out.writeObject(filterProfileTable); 
			out.flush(); 
			out.close(); 
		} catch (IOException io) {
			// Errors are only logged; the caller gets no signal that the file was not written.
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occurred during serialization"));
		}
	}

	/** Deserialize the table from file FilterProfileEntry.ser 
	  * using standard Java serialization mechanism.
	  */
	public void deSerialize() {
		try (FileInputStream fileInputStream = new FileInputStream(serUserFileName);
			ObjectInputStream in = new ObjectInputStream(fileInputStream)) {
			// The map is replaced wholesale only after a successful read and cast; on any failure
			// the current entries stay.
			filterProfileTable = (Hashtable)in.readObject();
		} catch (FileNotFoundException ff) {
			// A missing file is logged with its own message, and the table keeps its current
			// entries.
			SnmpAPI.logErrorMessage(SnmpUtils.getString("There is no serialized object"));
		} catch (Exception ce) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occurred during deserialization"));
		}
	}

	/** Serialize the table to the given output stream 
	  * using standard Java serialization mechanism.
	  */
	public void serialize(ObjectOutputStream out) {
		try {
			// Writes only the map; the caller owns the stream and must flush and close it.
			out.writeObject(filterProfileTable);
		} catch (IOException io) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occurred during serialization"));
		}
	}

	/** Deserialize the table from the given input stream 
	  * using standard Java serialization mechanism.
	  */
	public void deSerialize(ObjectInputStream in) {
		try {
			filterProfileTable = (Hashtable)in.readObject();
		} catch (Exception e) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occurred during deserialization"));
		}
	}

	/** Gets snmpNotifyFilterProfileEntry matching the addressName. 
	  * @param addressName name to compare.
	  * @return SnmpNotifyFilterProfile found.
	  */
	public SnmpNotifyFilterProfileEntry getMatchingEntry(byte[] addressName) {
		SnmpNotifyFilterProfileEntry filterProfileEntry = null;
		// Returns null for a null name or when no entry matches.
		if (addressName != null) {
			Enumeration addones = getEnumeration();
			while (addones.hasMoreElements()) {
				filterProfileEntry = (SnmpNotifyFilterProfileEntry) addones.nextElement();
				// Keys must be Strings here or the cast throws; their bytes use the platform
				// default charset.
				byte filterName[] = ((String)filterProfileEntry.getKey()).getBytes();
				// The first match in Hashtable enumeration order wins; that order is not fixed, so
				// with several matches the result can vary.
				boolean matches = SnmpTargetAddrTable.compare(filterName, addressName);
				if (matches == true) {
					return filterProfileEntry;
				}
			}
		}
		return null;
	}

}
