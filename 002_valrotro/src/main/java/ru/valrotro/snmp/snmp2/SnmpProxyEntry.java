package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

/**
 * This class represents a row in proxy table.
 */

public class SnmpProxyEntry implements Serializable {

    /**
     * Value 3 is the USM security model number, although it is compared with the params entry's
     * security-model field below.
     */
    static byte USM_SECURITY_MODEL = (byte) 3;

    byte [] proxyName;
    /**
     * Defaults: type 1 is READ, row status 2 and storage type 3 hold until a setter changes them.
     */
    byte proxyType = 1;
    byte [] snmpProxyContextID;

    byte [] snmpProxyContextName;
    byte [] proxyTargetParamsIn;
    byte [] proxySingleTargetOut;


    byte [] proxyMultipleTargetOut;
    int rowStatus = 2;
    int storageType = 3;
   
   
    /**
     * Copies the name so later changes to the caller's array cannot reorder or break the sorted
     * proxy table.
     */
    public SnmpProxyEntry(byte [] proxyName){
      this.proxyName = (byte[])proxyName.clone();
    }
	
	public SnmpProxyEntry(byte [] proxyName,
			byte proxyType,
			byte [] snmpProxyContextID,
			byte [] snmpProxyContextName,
			byte [] proxyTargetParamsIn,
			byte [] proxySingleTargetOut)
	{

		   this.proxyName = (byte[])proxyName.clone();
		   // Accepts only the four SnmpProxyModule types, READ to INFORM; the other arrays must be
		   // non-null or clone throws.
		   if(proxyType>=1 && proxyType<=4) {
			 this.proxyType = proxyType;
		   }
		   else throw new IllegalArgumentException("Unknown proxy type: "+proxyType);

		   this.snmpProxyContextID    = (byte[])snmpProxyContextID.clone();
		   this.snmpProxyContextName = (byte[])snmpProxyContextName.clone();

		   this.proxyTargetParamsIn   = (byte[])proxyTargetParamsIn.clone();
		   this.proxySingleTargetOut = (byte[])proxySingleTargetOut.clone();
	}

	/**
	 * @return Returns a copy of the byte array of proxyMultipleTargetOut.
	 */
	public byte[] getProxyMultipleTargetOut() {
		byte[] bl = null;
		if(proxyMultipleTargetOut != null)
		      bl = (byte[])proxyMultipleTargetOut.clone();

		return bl;
	}

	/**
	 * @return Returns a copy of the byte array of proxyName.
	 */
	public byte[] getProxyName() {
		return (byte[])proxyName.clone();
	}

	/**
	 * @return Returns a copy of the byte array of proxySingleTargetOut.
	 */
	public byte[] getProxySingleTargetOut() {
		byte[] bl = null;
		if(proxySingleTargetOut != null)
		      bl = (byte[])proxySingleTargetOut.clone();

		return bl;
	}

	/**
	 * @return Returns a copy of the byte array of proxyTargetParamsIn.
	 */
	public byte[] getProxyTargetParamsIn() {
		byte[] bl = null;
		if(proxyTargetParamsIn != null)
		bl = (byte[])proxyTargetParamsIn.clone();

		return bl;
	}

	/**
	 * @return Returns the proxyType.
	 */
	public byte getProxyType() {
		return proxyType;
	}

	/**
	 * @return Returns the rowStatus.
	 */
	public int getRowStatus() {
		return rowStatus;
	}

	/**
	 * @return Returns a copy of the byte array of snmpProxyContextID.
	 */
	public byte[] getSnmpProxyContextID() {
		byte[] bl = null;
		if(snmpProxyContextID != null)
		bl = (byte[])snmpProxyContextID.clone();

		return bl;
	}

	/**
	 * @return Returns a copy of the byte array of snmpProxyContextName.
	 */
	public byte[] getSnmpProxyContextName() {
		byte[] bl = null;
		if(snmpProxyContextName != null)
		      bl = (byte[])snmpProxyContextName.clone();

		return bl;
	}

	/**
	 * @return Returns the storageType.
	 */
	public int getStorageType() {
		return storageType;
	}

	/**
	 *
	 * @param snmppdu
	 * @param targetParamsTable
	 * @return boolean
	 */

	public boolean ifProxyEntryMatches(SnmpPDU snmppdu,
			SnmpTargetParamsTable targetParamsTable){

	   byte reqType = snmppdu.getCommand();
	   byte [] contextID = snmppdu.getContextID();
	   byte [] context = snmppdu.getContextName();
	   byte [] securityName = snmppdu.getUserName();
	   // The PDU version is compared with the message-processing model, and USM with the security
	   // model; the local names are swapped against their use.
	   int securityModel = snmppdu.getVersion();
	   byte messageProcessingModel = USM_SECURITY_MODEL;
	   // The low two bits of msgFlags are the auth and priv flags, giving security level 0 to 3.
	   byte securityLevel = (byte)(0x03 & ((Snmp3Message)snmppdu.getMsg()).getMsgFlags());

	   if(isTypeMatches(reqType) && (SnmpProxyModule.compareTo(contextID,snmpProxyContextID)==0) &&
			   (SnmpProxyModule.compareTo(context, snmpProxyContextName)==0) ){
		   // Context ID and name must match exactly; a null on the PDU side never matches because
		   // compareTo gives -1.
		   SnmpTargetParamsEntry targetParamsEntry = targetParamsTable.getEntry(proxyTargetParamsIn);

		   // An entry whose params name is missing from the table never matches.
		   if(targetParamsEntry==null) return false;
		   if(securityModel==targetParamsEntry.paramsMPModel &&
			  messageProcessingModel==targetParamsEntry.paramsSecModel &&
			  securityLevel==targetParamsEntry.paramsSecurityLevel &&
			  SnmpProxyModule.compareTo(securityName,targetParamsEntry.paramsSecurityName)==0){
			   return true;
		   }
	   }
	   return false;
	}


	/**
	 * Checks whether the given PDU matches this proxy entry and the
	 * target params entry referenced by proxyTargetParamsIn.
	 *
	 * @param snmppdu
	 * @param targetParamsTable
	 * @return boolean
	 */
	public boolean isProxyEntryMatches(SnmpPDU snmppdu,
									SnmpTargetParamsTable targetParamsTable){
		byte reqType = snmppdu.getCommand();
		byte [] contextID = snmppdu.getContextID();
		byte [] context = snmppdu.getContextName();
		byte [] securityName = snmppdu.getUserName();
		int securityModel = snmppdu.getVersion();
		byte messageProcessingModel = USM_SECURITY_MODEL;
		byte securityLevel = (byte)(0x03 & ((Snmp3Message)snmppdu.getMsg()).getMsgFlags());



		// Same checks as ifProxyEntryMatches, in the same order.
		if(isTypeMatches(reqType) && (SnmpProxyModule.compareTo(contextID,snmpProxyContextID)==0) &&
		   (SnmpProxyModule.compareTo(context, snmpProxyContextName)==0) ){
			SnmpTargetParamsEntry targetParamsEntry = targetParamsTable.getEntry(proxyTargetParamsIn);

			if(targetParamsEntry==null) return false;
			if(securityModel==targetParamsEntry.paramsMPModel &&
		   	   messageProcessingModel==targetParamsEntry.paramsSecModel &&
		       securityLevel==targetParamsEntry.paramsSecurityLevel &&
		       SnmpProxyModule.compareTo(securityName,targetParamsEntry.paramsSecurityName)==0){
				return true;
			}
		}
		return false;
	}


	/**
	 * Finds out whether the request type of the received PDU
	 * matches the proxy type of this entry.
	 * @param reqType
	 * @return true if the request type matches the proxy type
	 */
	private boolean isTypeMatches(byte reqType){
		boolean matchesValue = false;
		// Read covers Get, GetNext and GetBulk; Report and Response bytes fall to the default and
		// never match.
		switch(reqType){
			case SnmpAPI.GET_REQ_MSG: // GetRequest (0xA0)
			case SnmpAPI.GETNEXT_REQ_MSG: // GetNextRequest (0xA1)
			case SnmpAPI.GETBULK_REQ_MSG: // GetBulkRequest (0xA5)
				if(proxyType==SnmpProxyModule.READ) matchesValue= true;
				break;
			case SnmpAPI.SET_REQ_MSG: // SetRequest (0xA3)
				if(proxyType==SnmpProxyModule.WRITE) matchesValue = true;
				break;
			case SnmpAPI.TRP_REQ_MSG: // Trap v1 (0xA4)
			case SnmpAPI.TRP2_REQ_MSG: // Trap v2 (0xA7)
				if(proxyType==SnmpProxyModule.TRAP) matchesValue = true;
				break;
			case SnmpAPI.INFORM_REQ_MSG: // InformRequest (0xA6)
				if(proxyType==SnmpProxyModule.INFORM) matchesValue = true;
				break;
			default : System.out.println("Default request : " + reqType); break;
		}
		return matchesValue;
	}

	
	/**
	 * @param proxyMultipleTargetOut
	 */
	public boolean setProxyMultipleTargetOut(byte[] proxyMultipleTargetOut) {
		boolean result = false;
		// A null, empty or delimiter-containing tag list is refused and the old value kept, with
		// false returned.
		if ((proxyMultipleTargetOut != null) && (proxyMultipleTargetOut.length > 0) && SnmpProxyModule.validateTagValue(proxyMultipleTargetOut))
		{   
		    this.proxyMultipleTargetOut = (byte[])proxyMultipleTargetOut.clone();
			result = true;
		}
		return result;
	}

	/**
	 * @param proxySingleTargetOut
	 */
	public void setProxySingleTargetOut(byte[] proxySingleTargetOut) {
		   if(proxySingleTargetOut == null)
		      this.proxySingleTargetOut = null;
		   else this.proxySingleTargetOut = (byte[])proxySingleTargetOut.clone();
		}

	/**
	 * @param proxyTargetParamsIn
	 */
	public void setProxyTargetParamsIn(byte[] proxyTargetParamsIn) {  
	   if(proxyTargetParamsIn == null)
	      this.proxyTargetParamsIn = null;
	   else this.proxyTargetParamsIn = (byte[])proxyTargetParamsIn.clone();
	}

	/**
	 * @param proxyType
	 */
	public void setProxyType(byte proxyType) {
		// Out-of-range values are ignored silently, unlike the constructor, which throws.
		if(proxyType>=1&&proxyType<=4)
		      this.proxyType = proxyType;
	}   
	
	
	/**
	 * @param rowStatus
	 */
	public void setRowStatus(int rowStatus) {
		// RowStatus 1 to 6 are the valid values; anything else leaves the current status.
		if(rowStatus>=1&&rowStatus<=6)
		 this.rowStatus = rowStatus;
	}

	/**
	 * @param snmpProxyContextID
	 */
	public void setSnmpProxyContextID(byte[] snmpProxyContextID) {
		   if(snmpProxyContextID == null)
		      this.snmpProxyContextID = null;
		   else this.snmpProxyContextID = (byte[])snmpProxyContextID.clone();
		}

	/**
	 * @param snmpProxyContextName
	 */
	public void setSnmpProxyContextName(byte[] snmpProxyContextName) {  
	   if(snmpProxyContextName == null)
	      this.snmpProxyContextName = null;
	   else this.snmpProxyContextName = (byte[])snmpProxyContextName.clone();
	}

	/**
	 * @param storageType
	 */

	public void setStorageType(int storageType) {
		// Storage types 1 to 5 are accepted; others are ignored silently.
		if(storageType>=1&&storageType<=5)
			this.storageType = storageType;
	}

}
