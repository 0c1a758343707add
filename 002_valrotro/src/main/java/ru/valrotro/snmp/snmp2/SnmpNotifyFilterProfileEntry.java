package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

/** SnmpNotifyFilterProfileEntry describes a container
  * for snmpNotifyFilterProfileTable in SNMPv3 MIB.
  */
public class SnmpNotifyFilterProfileEntry implements Serializable {

	/**
	 * Not part of the key: entries are keyed by targetParamsName only, so changing this name does
	 * not move the entry in a table.
	 */
	private byte[] filterProfileName;

	private int storageType;
	private int rowStatus;
	private byte[] targetParamsName;

	/** Constructs an SnmpNotifyFilterProfileEntry.
	  * @param targetParamsName name of snmpTargetParamsName entry.
	  */
	public SnmpNotifyFilterProfileEntry(byte[] targetParamsName) {
		// Defaults for a new row; setStorageType and setRowStatus change them afterwards.
		storageType = 3;
		rowStatus = 2;
		this.targetParamsName = targetParamsName;
	}

	/** Gets filter profile name.
	  * @return profile name.
	  */
	public byte[] getFilterProfileName() {
		return filterProfileName;
	}

	/** Gets the key used in profile table.
	  * @return key.
	  */
	public Object getKey() {
		return getKey(targetParamsName);
	}

	/** Gets key from the array.
	  * @param targetParamsName name to construct key for.
	  * @return key constructed.
	  */
	public static Object getKey(byte[] targetParamsName) {
		// A null name gives a null key; otherwise the key is the one SnmpTargetParamsEntry builds
		// for the same name.
		Object key = null;
		if (targetParamsName != null) {
			key = SnmpTargetParamsEntry.getKey(targetParamsName);
		}
		return key;
	}

	public int getRowStatus() {
		return rowStatus;
	}

	public int getStorageType() {
		return storageType;
	}

	public void setFilterProfileName(byte[] filterProfileName) {
		this.filterProfileName = filterProfileName;
	}

	public void setRowStatus(int rowStatus) {
		this.rowStatus = rowStatus;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

}
