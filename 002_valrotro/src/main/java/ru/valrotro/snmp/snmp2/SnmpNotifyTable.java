/*
 * Holds notify entries in a Hashtable keyed by each entry's own key, and persists the whole table
 * with Java serialization, either to a fixed file in the working directory or to a caller's
 * stream. Lookups and removals by byte array turn the bytes into a String with the default
 * charset, so they find only entries stored under that String.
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

public class SnmpNotifyTable implements Serializable{

	Hashtable notifyTable = new Hashtable();
	static final String serUserFileName = "NotifyEntry.ser";

	SnmpNotifyTable() {
		notifyTable = new Hashtable();
	}
	
	/**
	 * A null entry or one whose key is already present is refused and false returned; the existing
	 * entry is kept.
	 */
	public boolean addEntry(SnmpNotifyEntry entry) {
		boolean added = false;
		if(entry != null) {
			Object key = entry.getKey();
			if(notifyTable.get(key) == null) {
				notifyTable.put(key, entry);
				added = true;
			}
		}
		return added;
	}
	
	public void deSerialize() {
		try(FileInputStream fis = new FileInputStream(serUserFileName);
			ObjectInputStream in = new ObjectInputStream(fis)){
			// The loaded table replaces the current one entirely; if reading fails the old table
			// stays, since the assignment runs only after readObject returns.
			notifyTable = (Hashtable)in.readObject();
		}catch(FileNotFoundException fnfex){
			SnmpAPI.logErrorMessage(SnmpUtils.getString("There is no serialized object"));
		}catch(Exception ex){
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during deserialization"));
		}
	}
	
	
	public void deSerialize(ObjectInputStream in) {
		try{
			notifyTable = (Hashtable)in.readObject();
		}catch(Exception ex){
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during deserialization"));
		}
	}
	
	public SnmpNotifyEntry getEntry(Object key) {
		SnmpNotifyEntry entry = null;
		if(key != null) {
			 entry = (SnmpNotifyEntry)notifyTable.get(key);
		}
		return entry;
	}
	
	public SnmpNotifyEntry getEntry(byte[] key) {
		SnmpNotifyEntry entry = null;
		if(key != null){
			String keyStr = new String(key);;
			entry = (SnmpNotifyEntry)notifyTable.get(keyStr);
		}
		return entry;
	}
	
	/**
	 * Returns the values of the live table, in unspecified order.
	 */
	public Enumeration getEnumeration() {
		return notifyTable.elements();
	}
	
	public void removeAllEntries() {
		notifyTable.clear();
	}
	/**
	 * True only if something was stored under this entry's key, even a different object with the
	 * same key, which is then removed.
	 */
	public boolean removeEntry(SnmpNotifyEntry entry) {
		boolean removed = false;
		if(entry != null) {
			Object key = entry.getKey();
			Object usmRem = notifyTable.remove(key);
			if(usmRem != null) removed = true;
		}
		return removed;
	}
	
	public boolean removeEntry(byte[] key) {
		boolean removed = false;
		if (key != null) {
			String keyStr = new String(key);
			Object usmRem = notifyTable.remove(keyStr);
			if (usmRem != null) removed = true;
		}
		return removed;
	}
	
	/**
	 * Overwrites the fixed file each time; an IOException is logged, not thrown.
	 */
	public void serialize() {
		try{
			FileOutputStream fos = new FileOutputStream(serUserFileName);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(notifyTable);
			out.flush();
			out.close();
		}catch (IOException ex) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception occured during serialization"));
		}
	}
	
	public void serialize(ObjectOutputStream out) {
		
		try {
			out.writeObject(notifyTable);
		}catch (IOException ex) {
			SnmpAPI.logErrorMessage(SnmpUtils.getString("Error occured during serialization"));
		}
	}
}
