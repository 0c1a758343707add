package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One row of the target parameters table, keyed by paramsName; the constructors and getters copy
 * the name arrays so callers cannot alter the key of a stored entry.
 */
public class SnmpTargetParamsEntry implements Serializable {

	// snmpTargetParamsEntry OBJECT-TYPE 
	//      SYNTAX       SnmpTargetParamsEntry 
	//      MAX-ACCESS   not-accessible 
	//      STATUS       current 
	//      DESCRIPTION  "A row in this table describes the SNMP parameters 
	//              which were used to generate a particular SNMP packet.   
	//              An entry in this context can be shared among multiple 
	//              rows in the snmpTargetAddrTable.   Entries in this table 
	//              are created and deleted using the snmpTargetParamsRowStatus 
	//              object." 
	//      INDEX   { snmpTargetParamsName } 
	//
	//
	// SnmpTargetParamsEntry ::= SEQUENCE { 
	//      snmpTargetParamsName           SnmpAdminString, 
	//      snmpTargetParamsMPModel        SnmpMessageProcessingModel, 
	//      snmpTargetParamsSecurityModel  SnmpSecurityModel, 
	//      snmpTargetParamsSecurityName   SnmpAdminString, 
	//      snmpTargetParamsSecurityLevel  SnmpSecurityLevel, 
	//      snmpTargetParamsStorageType    StorageType, 
	//      snmpTargetParamsRowStatus      RowStatus 
	//  }

	// the locally arbitrary, but unique identifier associated with this entry
	// XXX since AdminString has a length (0..35) and we do no checking,
	// this could be a problem.
	byte[] paramsName;

	// an indication of whether this row is permanent
	// $enum StorageType
	int storageType = 3;

	// the conceptual status of this row
	// $enum RowStatus
	int rowStatus = 3;

	// the SNMP version to use with the target
	// $enum SnmpMessageProcessingModel
	int paramsMPModel;

	// the securityModel to use with the target
	// $enum SnmpSecurityModel
	static byte USM_SECURITY_MODEL = 3;
	/**
	 * Both security model fields start at USM_SECURITY_MODEL (3); the full constructor and
	 * setParamsSecurityModel change only paramsSecurityModel, so paramsSecModel keeps 3.
	 */
	int paramsSecurityModel = USM_SECURITY_MODEL;

	//  the securityModel to use with the target
	byte paramsSecModel = USM_SECURITY_MODEL;

	// the user name to use when generating SNMP packets
	// XXX create a data structure for this, this has a range
	// of 0..32 which we currently do not check.
	byte[] paramsSecurityName;

	// defaultTarget: The security level in effect when generating a
	// message.
	//
	// Target: this object may not be valid in some models or
	// implementations.
	// $enum SnmpSecurityLevel
	byte paramsSecurityLevel;

	/**
	 * Only the name is set; the other fields keep their defaults (storage type 3, row status 3, MP
	 * model 0, security level 0, null security name). A null name throws NullPointerException.
	 */
	public SnmpTargetParamsEntry(byte[] paramsName) {

		// keep a private copy of the name, it is used as the key
		this.paramsName = (byte[]) paramsName.clone();

		// getParamsSecurityName would throw NullPointerException on an entry built here until
		// setParamsSecurityName is called.
		return;
	}

	// This is a convenience constructor, that allows us to completely
	// fill in an entry.
	public SnmpTargetParamsEntry(byte[] p_paramsName, int p_paramsMPModel,
			int p_paramsSecurityModel, byte[] p_paramsSecurityName,
			byte p_paramsSecurityLevel, int p_storageType, int p_rowStatus) {

		// name of this entry
		paramsName = (byte[]) p_paramsName.clone();

		// MP model to use with this host
		if (p_paramsMPModel == 0 || p_paramsMPModel == 1 || p_paramsMPModel == 3) {
			// Accepted MP models are 0, 1 and 3; every other value, including 2, is rejected.
			paramsMPModel = p_paramsMPModel;
		} else {
			throw new IllegalArgumentException("Invalid paramsMPModel: "
					+ p_paramsMPModel);
		}

		// secrity stuff
		if (p_paramsSecurityModel > 0) {
			// Any positive security model is accepted; there is no upper bound.
			paramsSecurityModel = p_paramsSecurityModel;
		} else {
			throw new IllegalArgumentException("Security model cannot be negative or zero.");
		}

		// A null security name throws NullPointerException here, after the name and MP model were
		// already checked.
		paramsSecurityName = (byte[]) p_paramsSecurityName.clone();

		// Security level must lie in 0..3; a byte cannot exceed 127, so these two checks cover all
		// of its range.
		if (p_paramsSecurityLevel < 0 || p_paramsSecurityLevel > 3) {
			throw new IllegalArgumentException("Invalid security level: "
					+ p_paramsSecurityLevel);
		} else {
			paramsSecurityLevel = p_paramsSecurityLevel;
		}

		// check and set the storage type
		if (p_storageType >= 1
				&& p_storageType <= 5) {
			// Storage type must lie in 1..5 and row status in 1..6; out-of-range values throw
			// here, while the matching setters silently ignore them.
			storageType = p_storageType;
		} else {
			throw new IllegalArgumentException("Invalid storage type: "
					+ p_storageType);
		}

		// check and set the row status.
		if (p_rowStatus >= 1
				&& p_rowStatus <= 6) {
			rowStatus = p_rowStatus;
		} else {
			throw new IllegalArgumentException("Invalid rowstatus value: "
					+ p_rowStatus);
		}

		return;
	}

	/**
	 * Return a key value so this can be used in a Hash.
	 * 
	 * @return returns a string object which is the paramsName
	 * @see getKey
	 */
	public Object getKey() {
		// Must produce the same key as the static getKey so table lookups by raw name find this
		// entry.
		return SnmpTargetParamsEntry.getKey(paramsName);
	}

	/**
	 * Return a key value so this can be used in a Hash.
	 * 
	 * @return returns a string object which is the paramsName
	 * @see getKey
	 */
	public static Object getKey(byte[] paramsName) {
		// Returns null for a null name, which SnmpTargetParamsTable treats as "no key" and refuses
		// to store.
		String key = null;

		if (paramsName != null) {
			// Decodes with the platform default charset, so two names whose bytes decode to the
			// same text collide as keys.
			key = new String(paramsName);
		}

		return key;
	}

	/**
	 * Return the message processing module used by this entry.
	 * 
	 * @return int a value which indicates which model is being used.
	 * @see SnmpTargetParamsEntry#setParamsMPModel
	 */
	public int getParamsMPModel() {
		return paramsMPModel;
	}

	/**
	 * Return the name which is used as an index into this table.
	 * 
	 * @return byte[] which is the name associated with the snmpTargetParamsName
	 *         object.
	 */
	public byte[] getParamsName() {
		return (byte[]) paramsName.clone();
	}

	/**
	 * Return the security model used by this entry.
	 * 
	 * @return byte a value which indicates which model is being used.
	 */
	public byte getParamsSecModel() {
		return paramsSecModel;
	}

	public byte getParamsSecurityLevel() {
		return paramsSecurityLevel;
	}

	/**
	 * Return the security model used by this entry.
	 * 
	 * @return int a value which indicates which model is being used.
	 * @see SnmpTargetParamsEntry#setParamsSecurityModel
	 */
	public int getParamsSecurityModel() {
		return paramsSecurityModel;
	}

	/**
	 * Return the security name used by this entry.
	 * 
	 * @return byte[] which indicates which name is being used.
	 * @see SnmpTargetParamsEntry#setParamsSecurityName
	 */
	public byte[] getParamsSecurityName() {
		return (byte[]) paramsSecurityName.clone();
	}

	/**
	 * Returns the current status of this entry; this is from a textual
	 * convention, so it should be encoded as an integer.
	 * 
	 * @return int is the row status for this entry
	 */
	public int getRowStatus() {
		return rowStatus;
	}

	/**
	 * Return the storage type of this entry.
	 * 
	 * @return int the storage type value.
	 */
	public int getStorageType() {
		return storageType;
	}

	/**
	 * Compute a hash based on the contents of the given byte array.
	 * 
	 * @return the hashcode for the byte[] which is created from the paramsName
	 */
	static int hash(byte[] s) {
		// The copy does not change the result; Arrays.hashCode depends only on the contents. A
		// null array throws NullPointerException.
		byte labelCopy[] = new byte[s.length];
		System.arraycopy(s, 0, labelCopy, 0, s.length);

		return Arrays.hashCode(labelCopy);
	}

	/**
	 * hashCode is based on the name bytes, but equals is not overridden, so two entries with the
	 * same name are still unequal.
	 */
	public int hashCode() {
		return hash(paramsName);
	}

	/**
	 * 
	 * Set the message processing module used by this entry.
	 * <P>
	 * Only 1 and 3 are kept as given; any other value sets the model to 0.
	 * 
	 * @see SnmpTargetParamsEntry#getParamsMPModel
	 */
	public void setParamsMPModel(int value) {
		// Unlike the constructor, which throws, this maps any other value, including 2, to 0.
		if (value == 1 || value == 3) {
			paramsMPModel = value;
		} else {
			paramsMPModel = 0;
		}
		return;
	}

	/**
	 * Set the security level associated with this object.
	 * 
	 * @param value
	 *            is the value which is to be used , see SnmpSecurityLevel.
	 * @see SnmpSecurityLevel
	 */
	public void setParamsSecurityLevel(byte value) {
		// Out-of-range levels are ignored and the previous level is kept.
		if (value >= 0 && value <= 3) {
			paramsSecurityLevel = value;
		}
	}

	/**
	 * Set the security model used by this entry.
	 * 
	 * @see SnmpTargetParamsEntry#getParamsSecurityModel
	 */
	public void setParamsSecurityModel(int value) {
		// No range check here, unlike the constructor, which rejects values of zero or below.
		paramsSecurityModel = value;
	}

	/**
	 * Set the security name (SnmpTargetParams:snmpTargetParamsSecurityName) in
	 * this object.
	 * 
	 * This is the named of the security used by the security model.
	 * 
	 * @param value
	 *            the name, which must be a byte[] object.
	 * @see SnmpTargetParamsEntry#getParamsSecurityName
	 */
	public void setParamsSecurityName(byte[] value) {
		paramsSecurityName = (byte[]) value.clone();
		return;
	}

	/**
	 * Set the RowStatus value to the supplied value. Values outside the
	 * range 1..6 are ignored.
	 * 
	 * @param value
	 *            is between 1 and 6, see RowStatus.
	 * @see RowStatus
	 */
	public void setRowStatus(int value) {
		if (value < 1 || value > 6) {
			// invalid value
			return;
		}

		rowStatus = value;
		return;
	}

	/**
	 * Set the storage type of this entry. Values outside the range 1..5
	 * are ignored.
	 * 
	 * @param value
	 *            is the value which is to be used , see StorageType.
	 * @see StorageType
	 */
	public void setStorageType(int value) {
		if (value < 1 || value > 5) {
			return;
		}

		storageType = value;
		return;
	}
}
