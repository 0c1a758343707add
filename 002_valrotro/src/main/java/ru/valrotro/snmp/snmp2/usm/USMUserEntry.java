/*
 * Models one SNMPv3 USM user tied to an engine ID and carries it through message security
 * processing. Each instance holds credentials (stored passwords, derived keys, protocol codes,
 * security level) and per-message timeliness values. On receive, decodeMsgSecurityParams parses
 * the header into a per-message entry and decrypts when needed. authenticateReceivedMessage then
 * looks up the configured entry in the USM user table and calls its authenticate for the digest
 * and time-window checks, answering failures with REPORT PDUs sent on the session. On send,
 * authenticateMessageToSend resolves the engine ID and user, derives missing keys and attaches a
 * copy to the message; encodeMsgSecurityParams writes and encrypts, and processEncodedMsg signs
 * the result.
 */
package ru.valrotro.snmp.snmp2.usm;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Random;

import ru.valrotro.common.utils.DatabaseTableParams;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.ASN1Parser;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SecurityModelEntry;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpClient;
import ru.valrotro.snmp.snmp2.SnmpCounter;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * Instances play two roles: entries stored in the USM user table hold configured credentials,
 * while per-message instances hold what was decoded from, or will be encoded into, one message;
 * getKey links the two through the user name and engine ID.
 */
public class USMUserEntry extends SecurityModelEntry implements Serializable {
    /**
     * Gates whether timeSync and timeSynchronize also add the engine entry to the engine table
     * after adding this user, when the API is in database mode.
     */
    boolean enableAdd=true;
	/**
	 * Returned by getSecurityModel and used as the key whenever the USM table is fetched from a
	 * security provider.
	 */
	public static final  byte USM_SECURITY_MODEL = 3;

	/** constant value for Authentication Protocol */
	public static final	 int NO_AUTH = 20;
	/**
	 * setAuthProtocol accepts only these codes and NO_AUTH; any other value is ignored and the old
	 * protocol stays.
	 */
	public static final int MD5_AUTH=21;
	public static final int SHA_AUTH=22;

	/** constant value for Privacy Protocol */
	public static final  int NO_PRIV = 51;
	/**
	 * Privacy codes count down from NO_PRIV; setPrivProtocol accepts only these six values, and
	 * USMUtils.getKeyLength maps a code to the key length checked in authenticateMessageToSend.
	 */
	public static final  int CBC_DES = 50;
	public static final  int CFB_AES_128 = 49;
	public static final  int CFB_AES_192 = 48;
	public static final  int CFB_AES_256 = 47;
	public static final  int CBC_3DES = 46;

	/** constant vlues for return values of authentication methods */
	private final static int SUCCESS_ENQ = 0;
	/**
	 * Returned when a report or discovery reply has already been sent for the received message, as
	 * opposed to SUCCESS_ENQ for a request that passed all checks; SUCCESS and SUCCESS_ENQ share
	 * the value 0.
	 */
	private final static int SUCCESS_NO_ENQ = 1;
	private final static int SUCCESS = 0;
	/**
	 * FAILURE and DIGEST_FAIL share -1, so a missing table or user in authenticateTrapMsg and a
	 * wrong digest give the same number to the caller.
	 */
	private final static int FAILURE = -1;
	private final static int DIGEST_FAIL = -1;
	/**
	 * Negative results of authenticate; authenticateReceivedMessage and clientDebugPrint switch on
	 * them to choose the report OID and the debug text.
	 */
	private final static int TIME_SYNC_FAIL = -2;
	private final static int SEC_LEVEL_FAIL = -3;
	private final static int UNKNOWN_USER = -4;

	/**
	 * Report OIDs: each names the error a REPORT PDU carries as its only variable binding, with a
	 * counter value from USMStats. Received reports are matched against them in timeSync,
	 * timeSynchronize and processReportMsg, and for outgoing reports encodeMsgSecurityParams picks
	 * the msgFlags by them.
	 */
	static final SnmpOID UNSUPP_SEC_LEVEL_OID = new SnmpOID ( ".1.3.6.1.6.3.15.1.1.1.0");
	static final SnmpOID NOT_TIME_WINDOWS_OID = new SnmpOID ( ".1.3.6.1.6.3.15.1.1.2.0");
	static final SnmpOID UKN_USERNAMES_OID =    new SnmpOID ( ".1.3.6.1.6.3.15.1.1.3.0");
	static final SnmpOID UKN_ENGINEID_OID =     new SnmpOID ( ".1.3.6.1.6.3.15.1.1.4.0");
	static final SnmpOID WRONG_DIGEST_OID =     new SnmpOID ( ".1.3.6.1.6.3.15.1.1.5.0");
	static final SnmpOID DECRYPT_ERROR_OID =    new SnmpOID ( ".1.3.6.1.6.3.15.1.1.6.0");


	/**
	 * engineID is the authoritative engine's ID; the setters and decodeMsgSecurityParams always
	 * assign userName and securityName the same array.
	 */
	byte[] engineID, userName, securityName;
	/**
	 * Defaults match securityLevel 0: no authentication and no privacy.
	 */
	int authProtocol=NO_AUTH, privProtocol=NO_PRIV ;
	/**
	 * authPassword and privPassword hold the output of USMUtils.storePassword, not the raw text,
	 * and are read back through getAuthPassword and getPrivPassword; authKey and privKey are the
	 * keys actually used to sign and encrypt.
	 */
	byte[] authPassword , authKey, privKey, privPassword;
	/**
	 * Bit 0 means authentication and bit 1 privacy, the same as the low two msgFlags bits;
	 * setSecurityLevel accepts only 0, 1 and 3.
	 */
	byte securityLevel=0;	//noAuthNoPriv
	/**
	 * Last known boots and time of the remote engine, from a decoded header or from time
	 * synchronization.
	 */
	int engineBoots,engineTime;
	/**
	 * Wall-clock milliseconds at which engineTime was recorded; 0 means no time is known and
	 * getSnmpEngineTime then returns 0.
	 */
	long localTime=0;

	// transient members - these values are created/used while
	// a message is being sent/received
	byte[] authParams;
	/**
	 * authPos is an offset into the encoded data where the digest field sits;
	 * encodeMsgSecurityParams sets it for signing and decodeMsgSecurityParams for checking, next
	 * to the received authParams.
	 */
	int authPos;
	/**
	 * Starts empty so encodeMsgSecurityParams can write a zero-length privacy parameter when
	 * nothing is encrypted.
	 */
	byte[] privParams=new byte[0];

	/**
	 * Engine table entry of the remote engine; updateTimes and the time-sync methods mirror boots
	 * and time into it.
	 */
	SnmpEngineEntry engineEntry;
    /**
     * userCloneFrom, userPublic, storageType and userStatus are only stored and returned by this
     * class; their setters accept just the listed constants.
     */
    int [] userCloneFrom=null;
    byte [] userPublic=  (new String("userPublic")).getBytes();
    /**
     * Storage-type codes accepted by setStorageType.
     */
    static final int OTHER=1;
    static final int VOLATILE=2;
    static final int NONVOLATILE=3;
    static final int PERMANENT=4;
    static final int READONLY=5;
    int storageType=PERMANENT;
	/**
	 * Row-status codes accepted by setUserStatus.
	 */
	static final int ACTIVE=1;
	static final int NOTINSERVICE=2;
	static final int NOTREADY=3;
	static final int CREATEANDGO=4;
	static final int CREATEANDWAIT=5;
	static final int DESTROY=6;
	int userStatus=ACTIVE;

	/**
	 * Snapshot taken by setOwnKeyChange(true); while ownKeyChange is set, encodeMsgSecurityParams
	 * and processEncodedMsg delegate to it, so the next outgoing message is secured with the
	 * credentials as they were when the flag was set.
	 */
	USMUserEntry tempEntry  = null;
	boolean ownKeyChange = false;

	Object utils;
	/**
	 * Shared generator for the random key drawn in setAuthPassword and setPrivPassword for each
	 * stored password.
	 */
	static Random rand = new SecureRandom();

    /**
     * Set when the receive path answers a discovery or unknown-user case;
     * authenticateMessageToSend then allows a REPORT to go out for a user that is not in the
     * table.
     */
    boolean respondToDiscovery=false;
	/**
	 * returns the value of engineID.
	 */
	public byte[] getEngineID() { return engineID;}

	/**
	 * returns the value of userName.
	 */
	public byte[] getUserName() { return userName;}

	/**
	 * Both name fields get the same clone, so later changes to the caller's array do not reach the
	 * entry but a change through one field shows in the other.
	 */
	void setUserName (byte[] name) {

		if (name == null)
			securityName = userName = name;
		else
			securityName = userName = (byte[]) name.clone();
	}

	/**
	 * returns the value of securityName.
	 */
	public byte[] getSecurityName () { return securityName;}

	/**
	 * The id argument is not used; a fresh copy is returned so the caller cannot modify the stored
	 * name, and null stays null.
	 */
	public byte[] getSecurityName(byte[] id) {
		byte[] ret = null;
		if (securityName != null) {
			ret = (byte[]) securityName.clone();
		}
		return ret;
	}

	/**
	 * Returns a copy of userName rather than securityName; the id argument is not used.
	 */
	public byte[] getSecurityID (byte[] id) {
		byte[] ret = null;
		if (userName != null) {
			ret = (byte[]) userName.clone();
		}
		return ret;
	}

	/**
	 * Public counterpart of setUserName with the same rule: one cloned array shared by both name
	 * fields, or both null.
	 */
	public void setSecurityName(byte[] name) {
		if (name == null)
			securityName = userName = name;
		else
			userName = securityName = (byte[]) name.clone();
	}

	public int getSecurityModel() {
		return USM_SECURITY_MODEL;
	}

	/**
	 * returns authentication Protocol
	 * valid values are MD5_AUTH, SHA_AUTH or NO_AUTH
	 */
	public int getAuthProtocol()
		{return authProtocol;}

	/**
	 * sets authentication Protocol
	 * valid values are MD5_AUTH, SHA_AUTH or NO_AUTH
	 */
	public void setAuthProtocol(int protocol)
	{
		// Unknown codes leave the current protocol unchanged instead of failing.
		if ((protocol == MD5_AUTH) || (protocol == SHA_AUTH)||(protocol==NO_AUTH))
			authProtocol = protocol;
	}

	/**
	 * returns the password used for authentication
	 */
	public byte[] getAuthPassword(){
		// Reverses the storePassword transform applied in setAuthPassword.
		return USMUtils.getStoredPassword(authPassword);
	}

	public void setAuthPassword(byte[] password){
		if (password == null)
			authPassword = null;
		else {
			// A fresh random key of PASS_KEY_LENGTH bytes is drawn on every call and passed to
			// storePassword together with the password.
			byte[] key  = new byte[USMUtils.PASS_KEY_LENGTH];
			rand.nextBytes(key);
			authPassword = USMUtils.storePassword(password, key, false);
		}
	}

	/**
	 * returns the authentication Key
	 */
	public byte[] getAuthKey ()
		{return authKey;}

	/**
	 * sets the authentication Key
	 */
	public void setAuthKey (byte[] key)
		{
			// The key is cloned on the way in, but getAuthKey returns the internal array itself.
			if (key == null)
				authKey = null;
			else
				authKey = (byte[]) key.clone();
		}


	/**
	 * returns Private Protocol
	 * valid values are NO_PRIV, CBC_DES, CFB_AES_128, CFB_AES_192, CFB_AES_256, CBC_3DES
	 */
	public int getPrivProtocol(){
		return privProtocol;
	}

	/**
	 * sets Private Protocol
	 * valid values are NO_PRIV, CBC_DES, CFB_AES_128, CFB_AES_192, CFB_AES_256, CBC_3DES
	 */
	public void setPrivProtocol(int protocol){
		// Any other code is ignored and the current protocol stays.
		if	((protocol == CBC_DES) || (protocol == CFB_AES_128) || (protocol == NO_PRIV) || (protocol == CFB_AES_192)	|| (protocol == CFB_AES_256) || (protocol == CBC_3DES))
			privProtocol = protocol;
	}

	/**
	 * returns the Privacy Key
	 */
	public byte[] getPrivKey () {return privKey;}

	/**
	 * sets the Privacy Key
	 */
	public void setPrivKey (byte[] key) {privKey = key;}

	/**
	 * returns the Privacy password
	 */
	public byte[] getPrivPassword() {return USMUtils.getStoredPassword(privPassword);}

	/**
	 * sets the privacy password.
	 */
	public void setPrivPassword (byte[] password) {
		if (password == null)
			privPassword = null;
		else {
			// Same scheme as setAuthPassword, with its own random key per call.
			byte[] key  = new byte[USMUtils.PASS_KEY_LENGTH];
			rand.nextBytes(key);
			privPassword = USMUtils.storePassword(password, key, false);
		}
	}

	/**
	  * returns security Level - NoAuthNoPriv, AuthNoPriv, AuthPriv
	  */
	public byte getSecurityLevel ()
	{return securityLevel;}

	/**
	  * sets security Level -
	  * valid values are noAuthNoPriv (0x00), authNoPriv (0x01), authPriv (0x03)
	  * remember that the security level has to be >= intended msgFlags
	  */
	public void setSecurityLevel (byte level)
	{
		// Level 2 (privacy without authentication) is rejected like any other value, and the field
		// keeps its old level.
		if ((level == 0) || (level==1) || (level==3))
			securityLevel = level;
	}

	/**
	  * sets the number of times SNMP Engine has been rebooted
	  */
	public void setEngineBoots(int boots){
			// Negative boots are ignored.
			if (boots >= 0)
				engineBoots = boots;
	}

	/**
	 * returns engine boots
	 */
	public int getEngineBoots() {return engineBoots;}


	/**
	 * Sets only the raw value; unlike setSnmpEngineTime it leaves localTime as it was.
	 */
	void setEngineTime(int time){
		if (time >= 0)
			engineTime = time;
	}

	int getEngineTime() { return engineTime;}

	long getLocalTime () {return localTime;}

	void setLocalTime (long time) {
		localTime = time;
	}

	/**
	 * returns the EngineTime for the SNMP engine.
	 * Here, 'engine' is the other SNMP v3 entity
	 * that is being communicated with
	 */
	public int getSnmpEngineTime() {
		// Extrapolates the remote clock: stored engineTime plus whole seconds since localTime,
		// e.g. engineTime 1000 stored 65 500 ms ago gives 1000 + 65 = 1065; with no recorded time
		// it returns 0.
		int ret = 0;
		if (localTime > 0) {
			ret = engineTime + (int) ((System.currentTimeMillis()-localTime)/1000);
		}
		return ret;
	}


	/**
	 * sets the EngineTime for the SNMP engine.
	 * Here, 'engine' is the other SNMP v3 entity
	 * that is being communicated with
	 * this API is useful if application
	 * manages persistent data pertaining to the SNMP engine it sends/receives messages from/to
	 */
	public void setSnmpEngineTime(int time) {
		// Time 0 clears localTime so getSnmpEngineTime reports 0 instead of counting up from 0; a
		// positive time starts the local clock now; negative values change nothing.
		if (time >= 0) {
			engineTime = time;
			if (time == 0) {
				localTime = 0;
			} else {
				localTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * sets the byte[] containing authenticationParameters for this entry.
	 * NOTE: The consumer of this API is advised not to alter the contents
	 * since the same data is used during decoding of the received Message
	 * for Authenticating the same.
	 * If the consumer chooses to alter these params, the following checkDigest will fail
	 */
	public void setAuthParams(byte[] params) {
		// Stores the caller's array itself, so later changes to it reach the digest check in
		// authenticate.
		authParams =params;
	}


	/**
	 * returns the byte[] containing authenticationParameters for this entry.
	 */
	public byte[] getAuthParams() {
		return authParams;
	}

	/**
	 * sets the byte[] containing Privacy Parameters for this entry.
	 * NOTE: The consumer of this API is advised not to alter the contents
	 * since the same data is used during decoding of the received Message
	 * for Decrypting the contents.
	 * If the consumer chooses to alter these params, the following decrypt will fail
	 */
	public void setPrivParams(byte[] params) {
		// Stores the caller's array itself; decryption of the received message reads these bytes.
		privParams = params;
	}

	/**
	 * returns the byte[] containing privacy  parameters for this entry.
	 */
	public byte[] getPrivParams() {
		return privParams;
	}


	/**
	 * sets the EngineEntry for this user enty
	 */
	public void setEngineEntry(SnmpEngineEntry entry) {
		engineEntry = entry;
	}

	/**
	 * returns the EngineEntry for this user enty
	 */
	public SnmpEngineEntry getEngineEntry() {
		return engineEntry;
	}
	public int[] getUserCloneFrom(){
		return userCloneFrom;
	}
	public void setUserCloneFrom(int[] from){
		if (from==null)
			userCloneFrom=null;
		else
			userCloneFrom = (int[])from.clone();
	}
	public byte[] getUserPublic(){
		return userPublic;
	}
	public void setUserPublic(byte[] value){
		if (value==null)
			userPublic=null;
		else
			userPublic = (byte[]) value.clone();
	}
	public int getStorageType(){return storageType;}
	public void setStorageType(int type){
		if (type==OTHER||type==VOLATILE||type==NONVOLATILE||type==PERMANENT||type==READONLY)
			storageType=type;
	}
	public int getUserStatus(){return userStatus;}
	public void setUserStatus(int status){
		if (status==ACTIVE||status==NOTINSERVICE||status==NOTREADY||status==CREATEANDGO||status==CREATEANDWAIT||status==DESTROY)
			userStatus=status;
	}

	/**
	 * Turning the flag on snapshots the entry into tempEntry; the snapshot's own flag and
	 * tempEntry are cleared so delegation goes only one level deep. Turning it off keeps any old
	 * tempEntry, but both delegating methods check the flag first.
	 */
	public void setOwnKeyChange (boolean change) {
		ownKeyChange = change;
		if (ownKeyChange == true) {
			tempEntry = (USMUserEntry) copy();
			tempEntry.ownKeyChange = false;
			tempEntry.tempEntry = null;
		}
	}

        /**
         * Uses the same literal bytes for the user name and the engine ID; copy starts from this
         * constructor before overwriting fields.
         */
        public USMUserEntry() {
        this("initial".getBytes(), "initial".getBytes());
    }

	/**
	 * The arrays are stored without copying; authKey starts empty, which authenticateMessageToSend
	 * treats as a signal to derive the key from the password.
	 */
	public USMUserEntry(byte[] name, byte[] engineId) {
            securityName = name;
            userName = name;
            engineID = engineId;
            String authKeyText = new String("AuthKey");
            authKey = new byte[0];
	}

	public void setUSMUtils(Object utilities) {
		utils = utilities;
	}

	/**
	 * return the key (as an object) to be used
	 * while searching for this object
	 * the object could be a HashTable,Vector etc
	 */
	public Object getKey () {
		return getKey(userName, engineID);
	}

	/**
	 * key for this user entry
	 */
	public static Object getKey(byte[] name, byte[] engineId) {
		// The table key is the user name as text, then "##", then the engine ID formatted by
		// USMUserTable.getByteString; a null name or engine ID throws NullPointerException.
		StringBuffer userKey = new StringBuffer(new String(name));
		userKey.append("##");
		userKey.append(USMUserTable.getByteString(engineId,0,engineId.length));
		return userKey.toString();
	}


	/**
	 * authenticates the received message against this user entry
	 */
	public int authenticate (Snmp3Message msg) {

		// Checks, in this order, the requested level against this user's level, the digest, then
		// timeliness; the first failure returns its negative code and success returns 0.
		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
		if (debug) {
			String text = null;
			if (msg != null) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("entering")).append(SnmpUtils.getString("entering."))
					.append(SnmpUtils.getString("Message ID")).append(" : " + msg.getMsgID());
				text = buf.toString();
			} else {
				text = SnmpUtils.getString("Snmp3Message is null.");
			}
			USMUtils.debugLogging("authenticate", "USMUserEntry", text);
		}

		// The message's security entry is the per-message one filled by decodeMsgSecurityParams:
		// it supplies authPos, authParams and the received times, while this configured entry
		// supplies the level, protocol and key.
		USMUserEntry security = (USMUserEntry) msg.getSecurity();

		// if msg is intending higher sec level, return
		if ((msg.getMsgFlags()&3) > securityLevel) {
			// A message asking for more than the user is configured for is rejected before any
			// digest work, e.g. msgFlags 3 (auth and priv) against a level-1 user.
			USMStats.unsupportedSecLevels++;
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("The security level is different.")).append(" ")
					.append(SnmpUtils.getString("Returning")).append(" : -3");
				String text = buf.toString();
				USMUtils.debugLogging("authenticate", "USMUserEntry", text);
			}
			return SEC_LEVEL_FAIL;
		}

		// noAuthNoPriv needs neither a digest nor a time check.
		if ((msg.getMsgFlags() & 3)==0) {
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("security level is NoAuthNoPriv"))
					.append(SnmpUtils.getString("authentication succeed.")).append(SnmpUtils.getString("Returning"))
					.append(" : 0");
				String text = buf.toString();
				USMUtils.debugLogging("authenticate", "USMUserEntry", text);
			}
			return SUCCESS;
		}

		// verify MAC
		if (USMUtils.checkDigest(authProtocol, authKey,msg.getASNParser().getReceivedData(), security.authPos, security.authParams) == false) {
			// checkDigest recomputes the digest over the whole received buffer with the digest
			// field at authPos; a mismatch is counted here before returning.
			USMStats.wrongDigests++;
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("digest failed.")).append(SnmpUtils.getString("Returning"))
					.append(" : -1");
				String text = buf.toString();
				USMUtils.debugLogging("authenticate", "USMUserEntry", text);
			}
			return DIGEST_FAIL;
		}

		int ret = SUCCESS;
		// When the local engine owns the message's engine ID, the message must fall within the
		// local time window; otherwise this side is non-authoritative and learns the remote times
		// from the message.
		if (isAuthoritative(engineID, msg.getAPI()))
	        ret = checkAuthTimes(security.getEngineBoots(),
	                             security.getEngineTime(), msg.getAPI());
		else
			ret = checkNonAuthTimes(security.getEngineBoots(),
									security.getEngineTime());
		if (performanceLog) {
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("authenticate", "USMUserEntry", end-start);
		}
		if (debug) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : " + ret);
			String text = buf.toString();
			USMUtils.debugLogging("authenticate", "USMUserEntry", text);
		}
	    return ret;
	}


	/**
	 * Performs time synchronization, using the SnmpSession parameters.
	 */
	public void timeSync( SnmpSession sess) {

		// Only authenticated messages are time-checked, so without authentication there is nothing
		// to synchronize.
		if (authProtocol == NO_AUTH || securityLevel == 0 )
			return;
		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
        	String text = SnmpUtils.getString("entering");
			USMUtils.debugLogging("timeSync", "USMUserEntry", text);
		}

		// Reports are switched on so the remote engine's report reaches this call as the response
		// to syncSend; the old flag is put back at the end.
		boolean oldFlag = sess.getReport();
		sess.setReport(true);

		SnmpAPI snmp = sess.getSnmpAPI();
		SnmpPDU rsp = null;
		// An empty GET under this user's name draws a report from the remote engine whose header
		// carries its boots and time.
		SnmpPDU pdu = new SnmpPDU();
		pdu.setSecurityModel(USM_SECURITY_MODEL);
		pdu.setVersion(3);
		pdu.setUserName(userName);
		// Protocol 1 addresses the engine entry's host and port; any other protocol reuses the
		// session's options.
		if (sess.getProtocol() == 1) {
			pdu.setRemoteHost(engineEntry.getRemoteHost());
			pdu.setRemotePort(engineEntry.getRemotePort());
		} else {
			pdu.setProtocolOptions(sess.getProtocolOptions());
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);	// GET request

		try {
			rsp = sess.syncSend(pdu);
		} catch (SnmpException e) {
			if (debug) {
				String text = SnmpUtils.getString("Timesync failed.");
				USMUtils.debugLogging("timeSync", "USMUserEntry", text);
			}
			return;
		}

		boolean success=false;
		if (rsp != null && rsp.getObjectID(0) != null) {
			// The report's message-level security entry holds the boots and time decoded from its
			// header; they are copied into the engine entry.
			if (rsp.getObjectID(0).equals(NOT_TIME_WINDOWS_OID)) {
				engineEntry.setEngineTime(((USMUserEntry)((Snmp3Message)rsp.getMsg()).getSecurity()).getEngineTime());
				engineEntry.setEngineBoots(((USMUserEntry)((Snmp3Message)rsp.getMsg()).getSecurity()).getEngineBoots());
				// In database mode the user and, if enableAdd is set, the engine entry are stored
				// after the exchange.
				if(snmp.isV3DatabaseFlag()){

					((USMUserTable) snmp.getSecurityProvider().getTable (USM_SECURITY_MODEL)).addEntry(this);
					if(enableAdd)
						snmp.getSnmpEngine().addEntry(engineEntry);
				}
				success= true;
			}
			else if (rsp.getObjectID(0).equals(UKN_USERNAMES_OID)) {
				// An unknown-user report also ends the exchange, with the engine entry's times
				// reset to zero.
				engineEntry.setEngineTime(0);
				engineEntry.setEngineBoots(0);
				if(snmp.isV3DatabaseFlag()){

					((USMUserTable) snmp.getSecurityProvider().getTable (USM_SECURITY_MODEL)).addEntry(this);
					if(enableAdd)
						snmp.getSnmpEngine().addEntry(engineEntry);
				}
				success= true;
			}
		}

		if(performanceLog){
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("timeSync", "USMUserEntry",(end - start));
		}
	        if (debug) {
        	String text = SnmpUtils.getString("returning");
			if (success == false)
		        text = SnmpUtils.getString("Timesync failed.");
			USMUtils.debugLogging("timeSync", "USMUserEntry", text);
		}

		sess.setReport(oldFlag);
	}

	/**
	 * performs time synchronization using the SnmpSession parameters.
	 * If the time synchronization fails, then SnmpException will be thrown with the
	 * appropriate message corresponding to the failure.
	 *
	 *@param sess  the session that overrides other session parameters for the time Synchronization
	 *@param optns the protocol options which will override the session's options
	 */
	public void timeSynchronize( SnmpSession sess, ProtocolOptions optns)
	throws SnmpException
	{
		// Preconditions are tested in order, a security level, an auth protocol and a session, and
		// each failure throws before anything is sent.
		if (securityLevel == 0)
			throw new SnmpException(SnmpUtils.getString("Time synchronization is not needed for noAuthnoPriv security level."));
		else if (authProtocol == USMUserEntry.NO_AUTH) {
			throw new SnmpException(SnmpUtils.getString("Time synchronization cannot be performed with the authProtocol USMUserEntry.NO_AUTH."));
		} else if (sess == null) {
			throw new SnmpException(SnmpUtils.getString("SnmpSession argument is null."));
		}

		boolean oldFlag = sess.getReport();
		sess.setReport(true);

		SnmpAPI snmp = sess.getSnmpAPI();
		SnmpPDU rsp = null;
		SnmpPDU pdu = new SnmpPDU();
		// Unlike timeSync, the engine ID is put in the PDU and the address comes only from the
		// protocol options.
		pdu.setEngineID(engineID);
		pdu.setSecurityModel(USM_SECURITY_MODEL);
		pdu.setVersion(3);
		pdu.setUserName(userName);
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);	// GET request

		// Null options fall back to the session's own options.
		if(optns == null) {
			optns = sess.getProtocolOptions();
		}
		pdu.setProtocolOptions(optns);

		rsp = sess.syncSend(pdu);

		if (rsp != null) {
			// A response without bindings or without an OID ends the call quietly, after restoring
			// the report flag.
			if((rsp.getVariableBindings().size() <= 0) || (rsp.getObjectID(0) == null)) {
				sess.setReport(oldFlag);
				return;
			}

			SnmpOID oid = rsp.getObjectID(0);
			if (oid.equals(NOT_TIME_WINDOWS_OID)) {
				// setSnmpEngineTime also stamps localTime, so later getSnmpEngineTime calls
				// extrapolate from this reply.
				setSnmpEngineTime(((USMUserEntry)((Snmp3Message)rsp.getMsg()).getSecurity()).getEngineTime());
				engineBoots = ((USMUserEntry)((Snmp3Message)rsp.getMsg()).getSecurity()).getEngineBoots();
				if (engineEntry != null) {
					engineEntry.setEngineTime(engineTime);
					engineEntry.setEngineBoots(engineBoots);
				}

				if(snmp.isV3DatabaseFlag()){
					((USMUserTable) snmp.getSecurityProvider().getTable (USM_SECURITY_MODEL)).addEntry(this);
					if(enableAdd)
						snmp.getSnmpEngine().addEntry(engineEntry);
				}
			} else if (oid.equals(UNSUPP_SEC_LEVEL_OID)) {
				// Every other report OID becomes an exception naming its cause; securityLevels is
				// indexed by securityLevel, which is 1 or 3 after the checks above.
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed. UnSupported Security Level - ") + " " + USMUtils.securityLevels[securityLevel]);
			} else if (oid.equals(UKN_USERNAMES_OID)) {
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed. The UserName is wrong.") + new String(rsp.getUserName()));
			} else if (oid.equals(UKN_ENGINEID_OID)) {
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed. The EngineID is Wrong"));
			} else if (oid.equals(WRONG_DIGEST_OID)) {
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed.The authProtocol or the authPassword is wrong"));
			} else if (oid.equals(DECRYPT_ERROR_OID)) {
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed. Problem in decryption"));
			} else {
				throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed."));
			}
		} else {
			// No response at all is also a failure.
			throw new SnmpException(SnmpUtils.getString("Time Synchronization has failed."));
		}
		sess.setReport(oldFlag);
	}

	/**
	 * sends request for time synchronization, using the SnmpSession parameters
	 *
	 */
	public int sendTimeSync( SnmpSession sess)
	{
		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
        	String text = SnmpUtils.getString("entering");
			USMUtils.debugLogging("sendTimeSync", "USMUserEntry", text);
		}

		sess.getReport();
		// The asynchronous form turns reports off for the session and returns without waiting; the
		// reply is handled by the receive path.
		sess.setReport(false);

		SnmpPDU pdu = new SnmpPDU();
		pdu.setSecurityModel(USM_SECURITY_MODEL);
		pdu.setVersion(3);
		pdu.setUserName(userName);
		if (sess.getProtocol() == 1) {
			pdu.setRemoteHost(engineEntry.getRemoteHost());
			pdu.setRemotePort(engineEntry.getRemotePort());
		} else {
			pdu.setProtocolOptions(sess.getProtocolOptions());
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);	// GET request

		// Zeroing the engine entry's boots, time and latest-received value marks the remote clock
		// as unknown until the reply arrives.
		engineEntry.setEngineTime(0);
		engineEntry.setEngineBoots(0);
		engineEntry.setLatestReceived(0);

		// The result is the message ID from send, or -1 when sending failed.
		int id;
		try {
			id = sess.send(pdu);
		} catch (SnmpException e) {
			id = -1;
		}
		if(performanceLog){

			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("sendTimeSync", "USMUserEntry", (end - start));
		}
		 if (debug) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(SnmpUtils.getString("MsgID")).append(" : " + id);
			String text = buf.toString();
			USMUtils.debugLogging("sendTimeSync", "USMUserEntry", text);
		}

		return id;
	}

	/**
	 * sends request for time synchronization, using the SnmpSession parameters.
	 *
	 *@param sess  the session that overrides other session parameters for the time Synchronization
	 *@param optns the protocol options which will override the session's options
	 *@param reqId the request id of the time synchronization request
	 *@return the MsgId is returned
	 */
	public int sendTimeSync( SnmpSession sess, ProtocolOptions optns, int reqId ) throws SnmpException
	{
		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
        	String text = SnmpUtils.getString("entering");
			USMUtils.debugLogging("sendTimeSync", "USMUserEntry", text);
		}

		sess.getReport();
		sess.setReport(false);

		SnmpPDU pdu = new SnmpPDU();

		if(optns == null) {
			optns = sess.getProtocolOptions();
		}

		// The caller's request ID is set so the reply can be matched to this request.
		pdu.setReqid(reqId);

		pdu.setSecurityModel(USM_SECURITY_MODEL);
		pdu.setVersion(3);
		pdu.setUserName(userName);
		pdu.setProtocolOptions(optns);

		// For protocol 1 a missing engine entry falls back to addressing by engine ID; otherwise
		// host and port come from the entry.
		if (sess.getProtocol() == 1) {
			if (engineEntry == null) {
				pdu.setEngineID(engineID);
			} else {
				pdu.setRemoteHost(engineEntry.getRemoteHost());
				pdu.setRemotePort(engineEntry.getRemotePort());
			}
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);	// GET request

		// Clearing this entry's times, including localTime, makes getSnmpEngineTime return 0 until
		// a reply updates them.
		engineTime = 0;
		engineBoots = 0;
		localTime = 0;
		if (engineEntry != null) {
			engineEntry.setEngineTime(0);
			engineEntry.setEngineBoots(0);
			engineEntry.setLatestReceived(0);
		}

		// Unlike the one-argument form, a send failure propagates as SnmpException.
		int id = sess.send(pdu);

        if(performanceLog){
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("sendTimeSync", "USMUserEntry", (end - start));
		}

		if (debug) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(SnmpUtils.getString("MsgID"))
				.append(" : " + id);
			String text = buf.toString();
			USMUtils.debugLogging("sendTimeSync", "USMUserEntry", text);
		}

		return id;
	}

	/**
	 * timeliness check for a non-authoritative engine;
	 * the stored times are updated from the message where needed
	 */
    int checkNonAuthTimes(int eBoots, int eTime) {
		// up marks a stored boots counter at Integer.MAX_VALUE; such a counter is always
		// overwritten from the message, and the check then fails regardless.
		boolean up=false;
		// The stored values are captured before any update so every comparison below uses the
		// state before this message; localTime here is an int copy of engineTime that hides the
		// field of the same name.
		int localBoots = engineBoots;
        int localTime = engineTime;
		int snmpEngTime = getSnmpEngineTime();

		// the stored boots counter has reached its maximum value
        if (localBoots == Integer.MAX_VALUE)
			up =true;

		// an older boots value than the stored one is not accepted
		if (eBoots < localBoots && !up)	 {
			return TIME_SYNC_FAIL;
		}

		// a newer boots value, or a maxed out stored counter, resets the stored times
		if (eBoots > localBoots || up )	{
			updateTimes( eBoots, eTime);
		}

		// same boots value and a later time: advance the stored time
		if (eBoots == localBoots && localTime < eTime)
            updateTimes(eBoots, eTime);

		if (localBoots == Integer.MAX_VALUE)
			return TIME_SYNC_FAIL;
		if(eBoots == Integer.MAX_VALUE)
			return TIME_SYNC_FAIL;
		// Same boots and a message more than 150 seconds behind the extrapolated time fails, e.g.
		// estimate 1000 and message 840 give 160. A message ahead of the stored time was already
		// accepted and recorded above.
		if (eBoots == localBoots && ((snmpEngTime - eTime) > 150) )
			return TIME_SYNC_FAIL;
		// SUCCESS_ENQ equals SUCCESS, so authenticate returns 0 on this path as well.
		return SUCCESS_ENQ;
	}


    /**
     * Authoritative check against the local engine: boots must match exactly and be below the
     * maximum, and the absolute time difference must be strictly below the API's window, e.g.
     * local 500, message 360, window 150 gives 140 and passes, while message 350 gives 150 and
     * fails.
     */
    int checkAuthTimes(int eBoots, int eTime, SnmpAPI snmpApi) {
		// This local variable holds the local engine's boots and hides the field of the same name.
		int engineBoots = snmpApi.getSnmpEngineBoots();
        if (engineBoots == Integer.MAX_VALUE || engineBoots != eBoots )
			return TIME_SYNC_FAIL;
		else {
			int timeWindowDiff = snmpApi.getSnmpEngineTime() - eTime;
			if (timeWindowDiff < 0) {
				timeWindowDiff = -timeWindowDiff;
			}
			if (timeWindowDiff < snmpApi.getTimeWindow()) {
				return SUCCESS;
			} else {
				return TIME_SYNC_FAIL;
			}
		}
	}


    /**
     * Records the message's boots and time in this entry and, when present, in the engine entry;
     * setSnmpEngineTime restarts the local clock so extrapolation starts from eTime.
     */
    void updateTimes( int eBoots, int eTime) {

		engineBoots = eBoots;
		setSnmpEngineTime(eTime);

		if (engineEntry != null) {
			// set values in Engine entry
			engineEntry.setLatestReceived(eTime);
			engineEntry.setEngineBoots(eBoots);
			engineEntry.setEngineTime(eTime);
		}
	}

	/**
	 * returns true if this is snmpEngine is an authoritative engine
	 */
	private boolean isAuthoritative(byte[] msgAuthEngineID, SnmpAPI api) {
		// Authoritative means the message's engine ID equals the local engine ID byte for byte;
		// without an API the answer is false.
		boolean ret = false;
        if (api != null) {
        	ret = (compare(api.getSnmpEngineID(), msgAuthEngineID));
        }
        return ret;
	}

	/**
	 * Handles v2 traps that arrive without a session: looks up the configured entry by this
	 * entry's key and delegates to its authenticate, returning FAILURE when the table or the user
	 * is missing and the negative code when authentication fails.
	 */
	private int authenticateTrapMsg(Snmp3Message msg) {

		boolean debug = USMUtils.isDebugLog(1);
	    USMUserTable table = (USMUserTable) msg.getSecurityProvider().getTable (USM_SECURITY_MODEL);

        if (table == null)  {
        	StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMTable is null")).append(" ").
        		append(SnmpUtils.getString("Returning failure"));
        	String text = buf.toString();
        	if (debug) {
				USMUtils.debugLogging ("authTrapMsg", "USMUserEntry",text);
			}
        	return FAILURE;
        }

		USMUserEntry userEntry = (USMUserEntry) table.getEntry(getKey());

	    if (userEntry == null)  {
        	StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMEntry is null")).append(" ").
        		append(SnmpUtils.getString("Returning failure"));
        	String text = buf.toString();
        	if (debug) {
				USMUtils.debugLogging ("authTrapMsg", "USMUserEntry",text);
			}
			return FAILURE;

        } else {
			int result = userEntry.authenticate(msg);
			if (result < 0) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Authentication failed.")).append(" ").append("Return failure");
				String text = buf.toString();
				if (debug) {
					USMUtils.debugLogging ("authTrapMsg", "USMUserEntry",text);
				}
				return result;
			}
		}
		StringBuffer buf = new StringBuffer(SnmpUtils.getString("Authentication succeeded."));
		String text = buf.toString();
		if (debug) {
			USMUtils.debugLogging ("authTrapMsg", "USMUserEntry",text);
		}
		return SUCCESS;
	}

	/**
	 * Byte-wise equality; the same reference, including both null, counts as equal, and exactly
	 * one null as unequal.
	 */
	boolean compare(byte[] src, byte[] dest) {
		if (src == dest)
			return true;
		if (src == null || dest == null)
			return false;

		if (src.length != dest.length)
			return false;
		for (int i = 0; i < src.length; i++) {
			if (src[i] != dest[i])
				return false;
		}
		return true;
	}

	/**
	 * Deep copy of credentials, times and parameters; the engine entry is copied through its own
	 * copy, tempEntry is shared by reference, and the storage, status, clone-from, public,
	 * discovery and enableAdd fields keep constructor defaults.
	 */
	public SecurityModelEntry copy () {
		// Starting from the default constructor means a null field here leaves the constructor's
		// value in the copy, such as the literal name bytes or an empty authKey.
		USMUserEntry ret = new USMUserEntry();
		if (engineID != null) ret.engineID = (byte[])engineID.clone();
		if (userName != null) ret.userName = (byte[])userName.clone();
		if (securityName != null) ret.securityName = (byte[])securityName.clone();
		ret.authProtocol = authProtocol;
		if (authPassword != null) ret.authPassword = (byte[])(authPassword.clone());
		if (authKey != null) ret.authKey = (byte[])authKey.clone();
		ret.privProtocol = privProtocol;
		if (privPassword != null) ret.privPassword = (byte[])(privPassword.clone());
		if (privKey != null) ret.privKey = (byte[])privKey.clone();
		ret.securityLevel = securityLevel;
		ret.engineBoots = engineBoots;
		ret.engineTime = engineTime;
		ret.localTime = localTime;
		if (authParams != null) ret.authParams = (byte[])authParams.clone();
		if (privParams != null) ret.privParams = (byte[])privParams.clone();
		if (engineEntry != null) ret.engineEntry = (SnmpEngineEntry)engineEntry.copy();
		ret.authPos = authPos;
		ret.ownKeyChange = ownKeyChange;
		ret.tempEntry = tempEntry;

		return ret;
	}

	/**
	 * Copy rebound to another user and engine: setUserName clones the name into both name fields,
	 * and a null engine ID stays null.
	 */
	public SecurityModelEntry copy (byte[] userEngID, byte[] name) {
		USMUserEntry ret = (USMUserEntry) copy();
		ret.setUserName (name);
		if (userEngID == null)
			ret.engineID = null;
		else
			ret.engineID = (byte[])userEngID.clone();

		return ret;
	}
	// authenticates the received message based on the encoded data/message
	public int authenticateReceivedMessage (Snmp3Message msg, SnmpSession sess) {

		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
        	StringBuffer buf = new StringBuffer(SnmpUtils.getString("entering.")).append(" ").append(SnmpUtils.getString("MsgID"))
				.append(" :" + msg.getMsgID());
			String text = buf.toString();
			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
		}

		// Dispatch order matters: trap without session, discovery, time-sync probe, responses and
		// reports, v2 traps, then all other requests. Each failure that needs an answer turns the
		// received PDU into a REPORT, replaces its bindings and sends it back with this entry as
		// its security.
		SnmpPDU pdu = msg.getPDU();
        //if the session is null and the command is a v2 TRAP, call auth trap msg and return
		if (sess == null && pdu.getCommand() == SnmpAPI.TRP2_REQ_MSG) {
			int result = authenticateTrapMsg(msg);
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : " + result);
				String text = buf.toString();
        		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			return result;
		}

	    SnmpAPI snmp = sess.getSnmpAPI();
		// isDiscoveryMsg sends the unknown-engine-ID report itself when it returns true.
		if (isDiscoveryMsg(sess, pdu)) {
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("discovery message")).append(SnmpUtils.getString("Returning")).append(" : 1");
				String text = buf.toString();
        		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			return SUCCESS_NO_ENQ;
		}

		// A message flagged for authentication but carrying zero boots and time is a time-sync
		// probe from a peer that does not yet know this engine's clock.
		if (isTimeSyncMsg(msg, sess)) {
			// timeSync
			// application has to send another request to get correct EngTime of other engine

			USMUserTable table = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);
			if (table == null) {
				if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMUserTable is null.")).append(SnmpUtils.getString("Returning")).
						append(" : -1");
					String text = buf.toString();
        			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return -1;
			}
			USMUserEntry userEntry = (USMUserEntry) table.getEntry(getKey());
			if (userEntry == null) {

				// This entry becomes the reply's security: zero times, noAuthNoPriv and
				// respondToDiscovery let the send path encode it for a user that is not in the
				// table.
				engineBoots = 0;
				engineTime = 0;
				respondToDiscovery = true;
				securityLevel = 0;
				authProtocol = NO_AUTH;
				pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

				// The counter is incremented first so the report carries the new total.
				USMStats.unknownUserNames++;
				SnmpCounter counter = new SnmpCounter(USMStats.unknownUserNames);
				SnmpVarBind vBinding = new SnmpVarBind(UKN_USERNAMES_OID, counter);

				// All received bindings are dropped so the report carries only the counter
				// binding.
				removeVariableBindings(pdu);
				pdu.getVariableBindings().addElement(vBinding);
				try {
					sess.send(pdu);
				} catch (SnmpException e) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" : -1")
							.append(SnmpUtils.getString("could not send a unknownUserNames report PDU")).append(" " + e.getMessage());
					String text = buf.toString();
					if (debug) {
	        			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
					}
					USMUtils.logErrorMessage (text);
					return -1;
				}
				if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
					String text = buf.toString();
	    			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return SUCCESS_NO_ENQ;
			}

			// The configured entry checks the probe; its result picks which report is sent back.
			int result = userEntry.authenticate(msg);
			if (result  == DIGEST_FAIL) {
				engineBoots = 0;
				engineTime = 0;
				securityLevel = 0;
				authProtocol = NO_AUTH;
				pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

				// wrongDigests was already incremented inside authenticate, so this branch only
				// reads it.
				SnmpCounter counter = new SnmpCounter(USMStats.wrongDigests);
				SnmpVarBind vBinding = new SnmpVarBind(WRONG_DIGEST_OID, counter);

				removeVariableBindings(pdu);
				pdu.getVariableBindings().addElement(vBinding);

				try {
					sess.send(pdu);
				} catch (SnmpException e) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" : -1")
							.append(SnmpUtils.getString("could not send a wrongDigests report PDU")).append(" " + e.getMessage());
			        String text = buf.toString();
					USMUtils.logErrorMessage (text);
					if (debug) {
						USMUtils.debugLogging("authRcvMsg", "USMUserEntry", text);
					}
					return -1;
				}
				if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
					String text = buf.toString();
	    			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return SUCCESS_NO_ENQ;
			}
			else if (result == SEC_LEVEL_FAIL) {
				engineBoots = 0;
				engineTime = 0;
				securityLevel = 0;
				authProtocol = NO_AUTH;
				pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

				USMStats.unsupportedSecLevels++;
				SnmpCounter counter = new SnmpCounter(USMStats.unsupportedSecLevels);
				SnmpVarBind vBinding = new SnmpVarBind(UNSUPP_SEC_LEVEL_OID, counter);

				removeVariableBindings(pdu);
				pdu.getVariableBindings().addElement(vBinding);

				try {
					sess.send(pdu);
				} catch (SnmpException e) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" : -1")
								.append(SnmpUtils.getString(" "))
								.append(SnmpUtils.getString("Could not send a unSupportedSecLevels report PDU")).append(" " + e.getMessage());
					String text = buf.toString();
					USMUtils.logErrorMessage (text);
					if (debug) {
						USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
					}
					return -1;
				}
				if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" : 1");
					String text = buf.toString();
	    			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return SUCCESS_NO_ENQ;
			}
			else
			{
			    //inform the sender that the message is not in the time window
				engineBoots = snmp.getSnmpEngineBoots();
				// Any other result for a probe, success included, is answered with the local boots
				// and time in an authenticated not-in-time-window report using the user's auth
				// protocol, so the peer can learn this engine's clock.
				engineTime = snmp.getSnmpEngineTime();
				// Level 1 makes the report authenticated but not encrypted.
				securityLevel = 1;
				authProtocol = userEntry.authProtocol;
				pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

				USMStats.notInTimeWindows++;
				SnmpCounter counter = new SnmpCounter(USMStats.notInTimeWindows);
				SnmpVarBind vBinding = new SnmpVarBind(NOT_TIME_WINDOWS_OID, counter);

				removeVariableBindings(pdu);
				pdu.getVariableBindings().addElement(vBinding);
				try {
					sess.send(pdu);
				} catch (SnmpException e) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a timeSync reply")).append(" ")
						.append(SnmpUtils.getString("returning")).append(" : -1");
					String text = buf.toString();
					if (debug) {
	    				USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
					}
					USMUtils.logErrorMessage (text);
					return -1;
				}
			}
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
				String text = buf.toString();
    			USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			return SUCCESS_NO_ENQ;
		}

		// RESPONSE or REPORT
		if ((pdu.getCommand() == SnmpAPI.GET_RSP_MSG) || (pdu.getCommand() == SnmpAPI.REPORT_MSG)) {
			// Responses and reports go to processReportMsg, which also covers the reports that
			// discovery and time synchronization wait for.
			int ret = processReportMsg(msg, sess, pdu);
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("processing report message.")).append(" ")
					.append(SnmpUtils.getString("Returning")).append(" :" + ret);
				String text = buf.toString();
				USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			return ret;
		}
		else if ((pdu.getCommand() == SnmpAPI.TRP2_REQ_MSG)) {	// v2 TRAP

			// A v2 trap with a session goes through the same lookup as authenticateTrapMsg, but a
			// missing table or user returns -10.
			USMUserTable table = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);
			if (table == null)  {
				if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMTable is null.")).append(" ").append(SnmpUtils.getString("returning")).
						append(" : -1");
					String text = buf.toString();
	        		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return -10;
			}
			USMUserEntry userEntry = (USMUserEntry) table.getEntry(getKey());
	    	if (userEntry == null)  {
				if (debug) {
	        		StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMEntry is null.")).append(" ")
        				.append(SnmpUtils.getString("Returning")).append(" : -1");
					String text = buf.toString();
					USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				return -10;

			} else {
				int result = userEntry.authenticate(msg);
				if (result < 0) {
					if (debug) {
						StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : -1");
						String text = buf.toString();
		        		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
					}
					return result;
				}
			}
			if (debug) {
	    		StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 0");
				String text = buf.toString();
				USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			return SUCCESS;
		}


		// Remaining commands are requests addressed to this engine.
		USMUserTable table = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);
		if (table == null)  {
			if (debug) {
        		StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMTable is null.")).append(SnmpUtils.getString("Returning")).append(" : -1");
				String text = buf.toString();
            	USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
        	return -1;
		}

		USMUserEntry userEntry = (USMUserEntry) table.getEntry(getKey());
	    if (userEntry == null)  {
								 //username not found in local USMUserList
			engineBoots = 0;
			// Unknown user: answered with an unknownUserNames report at noAuthNoPriv, as in the
			// probe branch above.
			engineTime = 0;
			respondToDiscovery = true;
			securityLevel = 0;
			authProtocol = NO_AUTH;
			pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

			USMStats.unknownUserNames++;
			SnmpCounter counter = new SnmpCounter(USMStats.unknownUserNames);
			SnmpVarBind vBinding = new SnmpVarBind(UKN_USERNAMES_OID, counter);

			removeVariableBindings(pdu);
			pdu.getVariableBindings().addElement(vBinding);
			try {
				sess.send(pdu);
			} catch (SnmpException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a unknownUserNames report PDU")).append(SnmpUtils.getString("returning")).append(" : -1");
				String text = buf.toString();
				if (debug) {
            		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
       			USMUtils.logErrorMessage (text);
				return -1;
			}
			if (debug) {
        		StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" : 1");
				String text = buf.toString();
                USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			// Sessions with registered clients also get a one-line text naming the failure.
			clientDebugPrint(sess, pdu, UNKNOWN_USER);
			return SUCCESS_NO_ENQ;
		}

		// authenticate includes checkAuthTimes when the engine ID is local, so TIME_SYNC_FAIL here
		// means outside the local time window.
		int result = userEntry.authenticate(msg);
		if (result == TIME_SYNC_FAIL) {
		    //inform the sender that the message is not in the time window
			engineBoots = snmp.getSnmpEngineBoots();
			engineTime = snmp.getSnmpEngineTime();
			// The report is authenticated with the user's protocol and carries the local boots and
			// time so the sender can resynchronize.
			securityLevel = 1;
			authProtocol = userEntry.authProtocol;
			pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

			USMStats.notInTimeWindows++;
			SnmpCounter counter = new SnmpCounter(USMStats.notInTimeWindows);
			SnmpVarBind vBinding = new SnmpVarBind(NOT_TIME_WINDOWS_OID, counter);

			removeVariableBindings(pdu);
			pdu.getVariableBindings().addElement(vBinding);
			try {
				sess.send(pdu);
			} catch (SnmpException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a notInTimeWindow report PDU")).append(" ")
					.append(SnmpUtils.getString("Returning")).append(" : -1");
				String text = buf.toString();
				if (debug) {
					USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				USMUtils.logErrorMessage (text);
				return -1;
			}
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
				String text = buf.toString();
				USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			clientDebugPrint(sess, pdu, TIME_SYNC_FAIL);
			return SUCCESS_NO_ENQ;
		}

		if (result == DIGEST_FAIL) {
    		engineBoots = 0;
			engineTime = 0;
			// Set to noAuthNoPriv; encodeMsgSecurityParams also forces msgFlags 0 for this report
			// OID.
			securityLevel = 0;
			authProtocol = NO_AUTH;
			pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

			USMStats.wrongDigests++;
			SnmpCounter counter = new SnmpCounter(USMStats.wrongDigests);
			SnmpVarBind vBinding = new SnmpVarBind(WRONG_DIGEST_OID, counter);

			removeVariableBindings(pdu);
			pdu.getVariableBindings().addElement(vBinding);

			try {
				sess.send(pdu);

			} catch (SnmpException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a wrongDigests report PDU")).append(" ").append(SnmpUtils.getString("Returning")).append(" : -1");
				String text = buf.toString();
				USMUtils.logErrorMessage (text);
				return -1;
			}
			if (debug) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
		        String text = buf.toString();
            	USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			clientDebugPrint(sess, pdu, DIGEST_FAIL);
			//authenticating the message at user level failed
			return SUCCESS_NO_ENQ;
		}

		else if (result == SEC_LEVEL_FAIL ) {
			engineBoots = 0;
			engineTime = 0;
			securityLevel = 0;
			authProtocol = NO_AUTH;
			pdu.setCommand (SnmpAPI.REPORT_MSG);	// REPORT

			USMStats.unsupportedSecLevels++;
			SnmpCounter counter = new SnmpCounter(USMStats.unsupportedSecLevels);
			SnmpVarBind vBinding = new SnmpVarBind(UNSUPP_SEC_LEVEL_OID, counter);

			removeVariableBindings(pdu);
			pdu.getVariableBindings().addElement(vBinding);

			try {
				sess.send(pdu);
			} catch (SnmpException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a unsupportedSecLevels report PDU")).append(" ").append(SnmpUtils.getString("Returning"))
					.append(" : -1");
				String text = buf.toString();
				if (debug) {
					USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
				}
				USMUtils.logErrorMessage (text);
				return -1;
			}
			if (performanceLog) {
				long end = System.currentTimeMillis();
				USMUtils.performanceLogging("authRcvdMsg", "USMUserEntry", (end - start));
			}
			if (debug) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 1");
					String text = buf.toString();
					USMUtils.debugLogging("authRcvdMsg", "USMUserEntry", text);
			}
			clientDebugPrint(sess, pdu, SEC_LEVEL_FAIL);
			//authenticating the message at security level failed
			return SUCCESS_NO_ENQ;
		}

		if (debug) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : 0");
	        String text =  buf.toString();
       		USMUtils.debugLogging("authRcvdMsg", "USMUserEntry",text);
		}
		// An authenticated request inside the time window continues to normal processing.
		return SUCCESS_ENQ;
	}

	/**
	 * sets  authenticationParameters, PrivacyParameters
	 * or any such transformed parameters to enable the encoder to encode the PDU parameters
	 *  @param msg  the message for which User Security Parameters need to be encoded.
	 */
	public void authenticateMessageToSend (Snmp3Message msg, SnmpSession sess)
	throws SnmpException {

		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
		if (debug) {
			StringBuffer buf = new StringBuffer();
			if (msg != null) {
				buf = new StringBuffer(SnmpUtils.getString("MsgID")).append(" : " + msg.getMsgID());
			}
			String text = buf.toString();
			USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
		}

		SnmpPDU pdu = msg.getPDU();
		byte cmd = pdu.getCommand();

		//for GET, GETNEXT, GETBULK, SET and INFORM requests the engineID is taken from the pdu,
		//for traps it is the local engineID
		SnmpEngineEntry entry = null;

		// Requests address a remote engine, so its ID comes from the PDU or, when that is empty,
		// from the engine table by host and port or by session ID.
		if ((cmd == SnmpAPI.GET_REQ_MSG) ||
			(cmd == SnmpAPI.GETNEXT_REQ_MSG) ||
			(cmd == SnmpAPI.GETBULK_REQ_MSG) ||
			(cmd == SnmpAPI.SET_REQ_MSG) ||
			(cmd == SnmpAPI.INFORM_REQ_MSG) )
		{
			engineID = pdu.getEngineID();

			if (engineID == null || engineID.length == 0) {
				SnmpEngineTable engTable = sess.getSnmpAPI().getSnmpEngine();
				if (sess.getProtocol() == 1)
					entry = engTable.getEntry (pdu.getRemoteHost(), pdu.getRemotePort());
				else {
					if (pdu.getProtocolOptions() != null)
						entry = engTable.getEntry (pdu.getProtocolOptions().getSessionId(), -1);
					else
						throw new SnmpException (SnmpUtils.getString ("Invalid ProtocolOptions."));
				}

				// Discovery is needed when no engine entry exists, or when the entry has no ID and
				// the PDU's user is neither empty nor the placeholder name; a placeholder user
				// with an ID-less entry skips it.
				if (entry == null || ((entry.getEngineID().length <= 0) && !(new String(pdu.getUserName()).equals("initial") || pdu.getUserName().length == 0))) {
					if (entry == null) {
						if (sess.getProtocol() == 1) {
							entry = new SnmpEngineEntry(pdu.getRemoteHost(), pdu.getRemotePort());
						} else {
							entry = new SnmpEngineEntry(pdu.getProtocolOptions().getSessionId());
						}
					}

					// Discovery runs only when the user table allows configuration loading or
					// always-synchronous discovery; otherwise the missing entry is an error.
					boolean syncFlag =  ((USMUserTable)sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL)).isAlwaysSyncDiscovery();
					if(((USMUserTable)sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL)).v3ConfigFlag || syncFlag) {
						try {
							engineID = entry.discoverSnmpEngineID(sess);
						} catch (SQLException se) {
							throw new SnmpException(se.getMessage());
						}
					} else {
						if (sess.getProtocol() == 1)
							throw new SnmpException(SnmpUtils.getString("SnmpEngineEntry not found for address")  +
													" " + pdu.getRemoteHost() + " " + SnmpUtils.getString("port")+ " " + pdu.getRemotePort());
						else {
							StringBuffer buf = new StringBuffer(SnmpUtils.getString("SnmpEngineEntry not found for address")).append(" " + entry.getEngineName());
					        String text = buf.toString();
							if (debug) {
								USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
							}
							throw new SnmpException(text);
						}
					}
				} else if (entry.getEngineID() != null)
						engineID = entry.getEngineID();
			}
		}
		else if (cmd == SnmpAPI.TRP_REQ_MSG || cmd == SnmpAPI.TRP2_REQ_MSG) {
			// Traps are sent as the authoritative engine, so the local engine ID is used.
			engineID = sess.getSnmpAPI().getSnmpEngineID();
		} else
			engineID = engineID;

        USMUserTable userDB = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);

        // The lookup key uses this entry's user name and the engine ID just resolved above.
        USMUserEntry userEntry = (USMUserEntry) userDB.getEntry(getKey());

		// an unknown user may be loaded from the configuration database and time synchronized
		if (userEntry == null && !(new String(userName)).equals("initial")  && userDB.v3ConfigFlag) {
			// Loading from the database needs the engine entry found or created above, which stays
			// null when the PDU already carried an engine ID.
			if (entry == null)
				throw new SnmpException(SnmpUtils.getString("Engine entry is not available in the SnmpEngineTable "));
			userEntry = (USMUserEntry) getEntry(pdu, sess, entry);
			if (userEntry != null) {
				boolean ret = userDB.addEntry(userEntry);
				if (ret == false) {
					String text = SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable.");
					if (debug) {
						USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
				// A newly loaded authenticated user is time-synchronized at once; if that fails it
				// is removed from the table again before the exception propagates.
				if (userEntry.securityLevel != 0) {
					try {
						userEntry.timeSynchronize ( sess, pdu.getProtocolOptions());
					} catch (SnmpException se) {
						userDB.removeEntry(userEntry);
						throw se;
					}
				}
			}
		}

		// Without a user entry, REPORTs go out for a placeholder user at noAuthNoPriv or when
		// respondToDiscovery was set by the receive path; other messages pass only for a
		// placeholder or empty user with no security flags.
		if (userEntry == null) {
	        if (cmd == SnmpAPI.REPORT_MSG) {	// REPORT
				String tmpUserName = new String(userName);
				// Grouped as (named user) or (security flags set): either one needs
				// respondToDiscovery for the report to be sent.
				if( tmpUserName.compareTo("initial") != 0 &&  tmpUserName.length() != 0 || (msg.getMsgFlags()&3) != 0) { //if userNameFound or authentication is required
					if (respondToDiscovery == false) {
						String text = SnmpUtils.getString("USMUserEntry not found for this user");
						if (debug) {
							USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
						}
						throw new SnmpException(text);
					}
				}
			} else {
				String tmpUserName = new String(userName);
				if( tmpUserName.compareTo("initial") != 0 &&  tmpUserName.length() != 0 || (msg.getMsgFlags()&3) != 0) { //if userNameFound or authentication is required
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("USMUserEntry not found for this user."))
									.append(SnmpUtils.getString("TimeSynchronization failure could have occurred"));
					String text = buf.toString();
					if (debug) {
						USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
				else if (engineID.length == 0) {
				}
			}

		} else {

			// Keys are derived lazily: an empty authKey is computed from the stored password and
			// the user's engine ID, and a present key must be 16 bytes for MD5 and 20 for SHA.
			if (userEntry.securityLevel > 0) {
				if (userEntry.authKey == null || userEntry.authKey.length == 0) {
			        // update entry with authKey
					userEntry.authKey = USMUtils.password_to_key(userEntry.authProtocol, userEntry.getAuthPassword(), userEntry.getAuthPassword().length, userEntry.engineID);
					if (userEntry.authKey == null || userEntry.authKey.length == 0) {
						throw new SnmpException(SnmpUtils.getString("Could not authenticate the message, since authKey cannot be generated."));
					}
				}
				else if (userEntry.authProtocol == MD5_AUTH && userEntry.authKey.length != 16) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("authKey length has to be")).append(" 16");
					String text = buf.toString();
					if (debug) {
						USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
				else if (userEntry.authProtocol == SHA_AUTH && userEntry.authKey.length != 20) {
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("authKey length has to be")).append(" 20");
					String text = buf.toString();
					if (debug) {
						USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
			}
			// Privacy follows the same pattern: an empty key is derived with the auth protocol's
			// hash and the privacy protocol, and a present one must be exactly getKeyLength bytes.
			int keyLength = USMUtils.getKeyLength(userEntry.privProtocol);

			if ((userEntry.privProtocol != USMUserEntry.NO_PRIV)&& (userEntry.privKey == null || userEntry.privKey.length == 0))
			{ //if privacy key is empty set the privacy key
				userEntry.privKey = USMUtils.password_to_key(userEntry.authProtocol, userEntry.getPrivPassword(), userEntry.getPrivPassword().length, userEntry.engineID, userEntry.getPrivProtocol());
			}
			else if ((userEntry.privProtocol != USMUserEntry.NO_PRIV) && (userEntry.privKey != null && userEntry.privKey.length != keyLength))
				{ //if Privacy protocol doesnot match Priv key length
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not authenticate the message, privkey length has to be ")).append(Integer.toString(keyLength));
						String text = buf.toString();
						if (debug) {
							USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
						}
						throw new SnmpException(text);
				}


			// The current per-message level is saved before a copy of the table entry replaces
			// this entry as the message's security.
			byte savePrivSecurityLevel = securityLevel;
			msg.setSecurity ((userEntry.copy()), USM_SECURITY_MODEL);
			// A request without bindings from a level-3 user is sent at the session's time-sync
			// level; responses and reports keep the level this entry carried, such as the one set
			// on the receive path.
			if (userEntry.securityLevel > 1 && pdu.getVariableBindings().size() == 0)
				msg.getSecurity().setSecurityLevel(sess.getSecLevelForTimeSync());
			else if (msg.getPDU().getCommand() == SnmpAPI.GET_RSP_MSG || msg.getPDU().getCommand() == SnmpAPI.REPORT_MSG)
				msg.getSecurity().setSecurityLevel(savePrivSecurityLevel);
			// store the generated keys in the database if the table is persistent
			if (userDB.isV3DatabaseFlag() && userEntry.securityLevel != 0 ) {

			// In database mode the derived keys are written back to the user row as text from
			// USMUserTable.getByteString, encrypted first when the table requires it; level 3
			// updates both key columns and level 1 only the auth column.
			ru.valrotro.common.utils.StringEncrypter passwordEncrypter=new ru.valrotro.common.utils.StringEncrypter();
			String authPasswordText = null;
			String privPasswordText = null;
			String sql = "";

			DatabaseTableParams params = userDB.dbOps.getTableParams(1);
			byte[] strs = null;
			if (userEntry.securityLevel == 3) {
				strs = userEntry.authKey;
				// encrypt the AUTH password if necessary
				if(userDB.dbOps.isPasswordEncryptionNeeded()) {
					try {
						strs = passwordEncrypter.encrypt(userEntry.authKey);
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}
				authPasswordText = USMUserTable.getByteString(strs,0,strs.length);
				strs = userEntry.privKey;
				// encrypt the PRIV password if necessary
				if(userDB.dbOps.isPasswordEncryptionNeeded()) {
					try {
						strs = passwordEncrypter.encrypt(userEntry.privKey);
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}
				privPasswordText = USMUserTable.getByteString(strs,0,strs.length);

				// Columns are chosen by index through the table parameters, and single quotes in
				// the key are doubled for the SQL literal.
				sql = "UPDATE " +  params.getTableName() + " SET " + params.getColumnName(10) + " = '" + authPasswordText +
				"', " + params.getColumnName(13) + " = '" + privPasswordText + "' WHERE " + params.getColumnName(0) + " = '" + String.valueOf(userEntry.getKey()).replace("'", "''") + "'";
			} else if (userEntry.securityLevel == 1) {
				strs = userEntry.authKey;
				// encrypt the AUTH password if necessary
				if(userDB.dbOps.isPasswordEncryptionNeeded()) {
					try {
						strs = passwordEncrypter.encrypt(userEntry.authKey);
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}
				authPasswordText = USMUserTable.getByteString(strs,0,strs.length);
				sql = "UPDATE " + params.getTableName() + " SET " + params.getColumnName(10) + " = '" + authPasswordText +
									"' WHERE " + params.getColumnName(0) + " = '" + String.valueOf(userEntry.getKey()).replace("'", "''") + "'";
			}
			// A database failure is logged and does not stop the send.
			try {
				if(userDB.dbOps != null) {
					userDB.dbOps.updateDB(sql);
				}
			} catch (SQLException e) {
				String text = SnmpUtils.getString("Unable to update entry : ") + e.getMessage();
				if (debug) {
					USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
				}
				USMUtils.logErrorMessage (text);
			}
		}
	}

		if(performanceLog){
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("authMsgToSend", "USMUserEntry",(end - start));
		}

		if (debug) {
			String text = SnmpUtils.getString("returning.");
			USMUtils.debugLogging ("authMsgToSend","USMUserEntry",text);
		}
	}

	/**
	 * encodes the message security parameters into the stream; encrypts encoded PDU into the stream if required
	 *  @return false if the encryption failed, true otherwise
	 */
	public boolean encodeMsgSecurityParams(Snmp3Message msg, SnmpAPI snmp, ASN1Parser asnParser)
	{
		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
        int time = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
        	String text = null;
			if (msg != null) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("MsgID")).append(" : " + msg.getMsgID());
				text = buf.toString();
			}
			USMUtils.debugLogging("encodeMsgSecParams", "USMUserEntry", text);
		}

		// While a key change is pending, the snapshot encodes the message with the earlier
		// credentials.
		if (ownKeyChange && tempEntry != null) {
			boolean ret = tempEntry.encodeMsgSecurityParams(msg, snmp, asnParser);
			if (debug) {
	    		StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : " + ret);
				String text = buf.toString();
            	USMUtils.debugLogging("encodeMsgSecParams", "USMUserEntry", text);
			}
			return ret;
		}

        SnmpPDU pdu = msg.getPDU();
		boolean needNewRetry=false;
		// msgFlags start from this entry's level; reports lower them by their OID, e.g. a
		// not-in-time-window report goes out with 1 (auth only) and the other listed reports with
		// 0.
		byte msgFlags = securityLevel;

		//reports are sent with the security level that fits the reported error
		String tmpUserName = new String(userName);
		if (pdu.getCommand() == SnmpAPI.REPORT_MSG) {	// REPORT

			// needNewRetry marks an unknown-engine-ID report for a placeholder or empty user; its
			// header then carries zero boots and time.
			if ((tmpUserName.equals("initial")) ||
				(tmpUserName.equals(""))) {
				if ( pdu.getVariableBinding(0).getObjectID().equals(UKN_ENGINEID_OID)) {
					msgFlags = 0;
					msg.setMsgFlags(msgFlags );
					needNewRetry=true;
				}
			}

			if (pdu.getVariableBinding(0).getObjectID().equals(NOT_TIME_WINDOWS_OID)) {
				msgFlags = 1;
				msg.setMsgFlags(msgFlags);
			}

			if (pdu.getVariableBinding(0).getObjectID().equals(UKN_USERNAMES_OID)) {
				msgFlags = 0;
				msg.setMsgFlags(msgFlags);
			}

			if (pdu.getVariableBinding(0).getObjectID().equals(WRONG_DIGEST_OID)) {
				msgFlags = 0;
				msg.setMsgFlags(msgFlags);
			}

			if (pdu.getVariableBinding(0).getObjectID().equals(UNSUPP_SEC_LEVEL_OID)) {
				msgFlags = 0;
				msg.setMsgFlags(msgFlags);
			}

		} else
			msg.setMsgFlags (msgFlags);

		// Privacy: boots and time are fixed first, because asnParser.encrypt receives this entry,
		// whose encrypt method passes getEngineBoots and getEngineTime to USMUtils.encrypt.
		if ((msgFlags & 2) != 0)  {			// PRIV

			// need 8 bytes of space for privParams
			privParams = new byte[8];

			int privProto = privProtocol;

			try {

				int eb;
				int et;
				// Outgoing requests use the remote engine's boots and extrapolated time;
				// responses, reports and traps use the local engine's values, as this side is then
				// authoritative.
				if (needNewRetry && pdu.getCommand() != SnmpAPI.TRP2_REQ_MSG)
				{
				 	eb = 0;
					et = 0;
				}
				else if(isReportable (pdu)) {
					eb = engineBoots;
					et = getSnmpEngineTime();
				}
				else {
					et = snmp.getSnmpEngineTime();
					eb = snmp.getSnmpEngineBoots();
				}

				setEngineBoots (eb);
				setEngineTime (et);

				// encrypt into asnParser
				time=et;
				asnParser.encrypt (privKey, privParams, privProto, this);

			} catch (SnmpException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" ").append("false");
        		String text =  buf.toString();
        		if (debug) {
					USMUtils.debugLogging("encodeMsgSecParams", "USMUserEntry",text);
				}
				return false;
			}
		}

		// Fields are emitted privacy parameters first and engine ID last, the reverse of the order
		// decodeMsgSecurityParams reads them.
		asnParser.setBookMark();

		// engineID, userName, authParam, privParam, engTime, engBoots, engineID
		asnParser.encodeOctets(privParams, privParams.length);
		// With authentication a 12-byte zero placeholder is reserved for the digest, for both MD5
		// and SHA, and its position is kept in authPos for processEncodedMsg to sign over.
		if ((msgFlags & 1) != 0) {
			if (authProtocol == MD5_AUTH) {
				asnParser.encodeOctets(new byte[12], 12);
				authPos = asnParser.getPosition();
			} else if (authProtocol == SHA_AUTH) {
				asnParser.encodeOctets(new byte[12], 12);
				authPos = asnParser.getPosition();
			}
		} else {
			// Without authentication an empty auth parameter is written.
			asnParser.encodeOctets((byte[])null, 0);
		}
		// securityName must be non-null here; its length is read directly.
		asnParser.encodeOctets(securityName, securityName.length);


		// The boots and time written here follow the same three cases used for encryption above.
		if (needNewRetry && pdu.getCommand() != SnmpAPI.TRP2_REQ_MSG) {
			asnParser.encodeInt(0);
			asnParser.encodeInt(0);
		}
		else if (isReportable (pdu)) {
			// With privacy the time used for encryption is written, so header and ciphertext
			// agree.
			if ((msgFlags & 2) != 0)
				asnParser.encodeInt(time);
			else
				asnParser.encodeInt(getSnmpEngineTime());
			asnParser.encodeInt(engineBoots);
		}
		else {
			if ((msgFlags & 2) != 0)
				asnParser.encodeInt(time);
			else
				asnParser.encodeInt(snmp.getSnmpEngineTime());
			asnParser.encodeInt(snmp.getSnmpEngineBoots());
		}
		// engineID must be non-null here as well.
		asnParser.encodeOctets(engineID, engineID.length);

		// The fields are wrapped in a SEQUENCE from the bookmark, then in an OCTET STRING, giving
		// the security-parameters field.
		int startPos = asnParser.getBookMark();

		asnParser.encodeSequence(startPos);

		asnParser.encodeSequence(asnParser.getBookMark(), (byte) 4);	// OCTET STRING


		if (performanceLog) {
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("encodeMsgSecParams", "USMUserEntry", (end - start));
		}

		 if (debug) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Returning")).append(" : ").append("true");
			String text = buf.toString();
            USMUtils.debugLogging("encodeMsgSecParams", "USMUserEntry", text);
		}
		return true;
	}

	// false for REPORT, TRAP (v1 and v2) and RESPONSE
	private boolean isReportable(SnmpPDU pdu ) {
		// True exactly for request types, anything but a report, either trap or a response; those
		// are the messages sent to a remote authoritative engine.
		if (pdu.getCommand() != SnmpAPI.REPORT_MSG && pdu.getCommand() != SnmpAPI.TRP_REQ_MSG &&
			pdu.getCommand() != SnmpAPI.TRP2_REQ_MSG && pdu.getCommand() != SnmpAPI.GET_RSP_MSG)
			return true;
		else
			return false;
	}

	/**
	 * Reads the security-parameters field into this entry in wire order: OCTET STRING wrapper,
	 * SEQUENCE, engine ID, boots, time, user name, then auth and privacy parameters, mirroring
	 * values into a fresh engine entry for the sender. For privacy messages of a known user it
	 * then decrypts the scoped PDU with the configured key.
	 */
	public void decodeMsgSecurityParams (Snmp3Message msg, SnmpSession sess, ASN1Parser asnParser) throws SnmpException, ArrayIndexOutOfBoundsException {

		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
			String text = SnmpUtils.getString("entering");
			USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
		}

		// A new engine entry per received message, keyed by the sender's host and port, collects
		// the decoded values.
		engineEntry = new SnmpEngineEntry(msg.getPDU().getRemoteHost(), msg.getPDU().getRemotePort());

		try {
			// Each field is type-checked before decoding; a wrong tag throws a parse error naming
			// the expected field.
			if (asnParser.isOctetString() == false) {
				String text = SnmpUtils.getString("Parse Error : Expected Security param string");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}

			asnParser.decodeLength(); 		// security param length

			if (asnParser.isMessageSequence() == false) {
				String text = SnmpUtils.getString("Parse Header: Incorrect Paramdata");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}

			asnParser.decodeLength(); 			// Sequence length

			if (asnParser.isOctetString() == false) {
				String text = SnmpUtils.getString("Parse Error : Expected engine id string");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}

			// The decoded ID becomes this entry's engineID, so getKey below finds the user for
			// this engine.
			engineID = asnParser.decodeOctetString();
			engineEntry.setEngineID(engineID);

			if (asnParser.isInteger() == false) {
				String text = SnmpUtils.getString("Parse Error : Expected engine boots");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}
			engineBoots = asnParser.decodeInteger();
			engineEntry.setEngineBoots(engineBoots);

			if (asnParser.isInteger() == false) {
				String text = SnmpUtils.getString("Parse Error : Expected engine time");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}
			engineTime = asnParser.decodeInteger();
			// localTime is stamped at decode, so getSnmpEngineTime extrapolates from the moment
			// the message was read.
			localTime = System.currentTimeMillis();
			engineEntry.setEngineTime (engineTime);

			if (asnParser.isOctetString() == false) {
				String text = SnmpUtils.getString("Parse Error : Expected user name");
				if (debug) {
					USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
				}
				throw new SnmpException(text);
			}

			userName = asnParser.decodeOctetString();
			// securityName shares the same array as userName.
			securityName = userName;

			// The level comes from msgFlags; value 2 (privacy without authentication) falls to the
			// default branch and is counted as unsupported.
			securityLevel = (byte) (msg.getMsgFlags()&3);
			switch (msg.getMsgFlags()&3) {
				case 0:
					if (asnParser.isOctetString() == false) {
						String text = SnmpUtils.getString("Parse Error : Expected auth string");
						if (debug) {
							USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
						}
						throw new SnmpException(text);
					}
					authParams = asnParser.decodeOctetString();
					if (asnParser.isOctetString() == false) {
						String text = SnmpUtils.getString("Parse Error : Expected priv string");
						if (debug) {
							USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
						}
						throw new SnmpException(text);
					}
					privParams = asnParser.decodeOctetString();

					break;
				case 1:
				case 3:
					if (asnParser.isOctetString() == false) {
						String text = SnmpUtils.getString("Parse Error : Expected auth string");
						if (debug) {
							USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
						}
						throw new SnmpException(text);
					}
					// authPos is the parser index plus one, taken before the auth parameters are
					// consumed; authenticate later passes it to checkDigest.
					authPos = asnParser.getIndex();
					authPos++;
					authParams = asnParser.decodeOctetString();
					if (asnParser.isOctetString() == false) {
						String text = SnmpUtils.getString("Parse Error : Expected priv string");
						if (debug) {
							USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
						}
						throw new SnmpException(text);
					}
					privParams = asnParser.decodeOctetString();
					break;

				default: {
					USMStats.incrUnsupportedSecLevels();
					String text = SnmpUtils.getString("Unknown Error in security level");
					if (debug) {
						USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
			}

			USMUserTable userDB = (USMUserTable) msg.getSecurityProvider().getTable (USM_SECURITY_MODEL);

			// The configured entry supplies the privacy protocol and key; for an unknown user the
			// scoped PDU is not decrypted here.
			USMUserEntry userEntry = (USMUserEntry) userDB.getEntry(getKey());

			if (userEntry != null && (msg.getMsgFlags() & 2) != 0) {	//PRIV
				if (asnParser.isOctetString() == false) {
					String text = SnmpUtils.getString("Parse Header: Incorrect Encrypted Scoped PDU Header");
					if (debug) {
						USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
				asnParser.decodeLength(); // Encrypted Scoped PDU header length in octets

				int protocol = userEntry.privProtocol;

				try {
					// Decryption writes through the parser and this entry's decrypt, which adds
					// the boots and time just decoded.
					asnParser.decrypt (userEntry.privKey, privParams, protocol,  this);
				} catch (Exception e) {
					// Any decryption exception is counted and rethrown as SnmpException.
					USMStats.incrDecryptionErrors();
					StringBuffer buf = new StringBuffer(SnmpUtils.getString("Decryption failed")).append(" : " + e.getMessage());
					String text = buf.toString();
					if (debug) {
						USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);
					}
					throw new SnmpException(text);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		   	// Truncated or malformed input surfaces as an index exception from the parser and is
		   	// reported as an unrecognized message.
		   	String text = SnmpUtils.getString("Parse Error : unrecognized SNMP message");
		   	if (debug) {
		   		USMUtils.debugLogging ("decodeMsgSecurity","USMUserEntry",text);

		   	}
		   	throw new SnmpException(text);
		}

		if (performanceLog) {
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("decodeMsgSecurity", "USMUserEntry", (end - start));
		}

		if (debug) {
			String text = SnmpUtils.getString("returning.");
			USMUtils.debugLogging("decodeMsgSecurity", "USMUserEntry", text);
		}
	}

	/**
	 * Last step after encoding: signs the encoded data in place, unless a key change is pending;
	 * then the snapshot signs instead and the pending state is cleared on this entry and on the
	 * table entry.
	 */
	public void processEncodedMsg (Snmp3Message msg, ASN1Parser asnParser) {

		boolean performanceLog = USMUtils.isPerformanceLog(1);
		boolean debug = USMUtils.isDebugLog(1);
		long start = 0;
		if (performanceLog) {
			start = System.currentTimeMillis();
		}
        if (debug) {
			String text = SnmpUtils.getString("entering.");
			USMUtils.debugLogging("processEncodedMsg", "USMUserEntry", text);
		}

		if (ownKeyChange && tempEntry != null) {
			// in case of keyChange effect on target
			// process encoded message using tempEntry
			// set the OKC flag for original entry as false
			tempEntry.processEncodedMsg(msg, asnParser);

			// Once one message has been secured with the earlier keys, the pending flag is dropped
			// here and on the stored table entry, so following messages use the current keys.
			ownKeyChange = false;
			tempEntry = null;

			USMUserTable userDB = (USMUserTable) msg.getAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);

			if (userDB == null)  {
				if (debug) {
					String text = SnmpUtils.getString("USMUserTable is null.");
					USMUtils.debugLogging ("processEncodedMsg","USMUserEntry",text);
				}
			} else {
				// The table entry is found by this entry's key, which matches because this entry
				// was copied from it.
				USMUserEntry userEntry = (USMUserEntry) userDB.getEntry(getKey());
				if (userEntry != null) {
					userEntry.ownKeyChange = false;
					userEntry.tempEntry = null;
				}
			}
			return;
		}

		// Signs with this entry's protocol and key; the offset argument is buffer length minus
		// authPos plus 2, e.g. a 200-byte buffer with authPos 60 gives 142.
		USMUtils.signPdu(authProtocol, authKey, asnParser.getData(), asnParser.getData().length - authPos+2);

		if (performanceLog) {
			long end = System.currentTimeMillis();
			USMUtils.performanceLogging("processEncodedMsg", "USMUserEntry", (end - start));
		}

		if (debug) {
			String text = SnmpUtils.getString("returning.");
			USMUtils.debugLogging("processEncodedMsg", "USMUserEntry", text);
		}
	}

	/**
	 * Returns true only after sending an unknown-engine-ID report: for an empty engine ID on any
	 * command, or for a request carrying a foreign engine ID. A failed send returns false and the
	 * message continues through the normal checks.
	 */
	private boolean isDiscoveryMsg(SnmpSession sess, SnmpPDU pdu) {
		//a request with an engineID other than the local one (or an empty one)
		//is answered with an unknownEngineIDs report

		boolean debug = USMUtils.isDebugLog(1);
		SnmpAPI snmp = sess.getSnmpAPI();
		byte cmd = pdu.getCommand();
		if (engineID.length != 0 && (cmd == SnmpAPI.GET_RSP_MSG ||
									 cmd == SnmpAPI.REPORT_MSG ||
									 cmd == SnmpAPI.TRP2_REQ_MSG ||
									 compare(engineID, snmp.getSnmpEngineID()))) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")) .append(" ") .append("false");
			String text =  buf.toString();
			if (debug) {
				USMUtils.debugLogging("isDiscoveryMsg", "USMUserEntry", text);
			}
			return false;
		}

		// The report is stamped with the local engine ID so the requester learns it from the
		// report header.
		engineID = snmp.getSnmpEngineID();

		pdu.setCommand(SnmpAPI.REPORT_MSG);	// REPORT
		// Lets authenticateMessageToSend send this report even though the user is not in the
		// table.
		respondToDiscovery = true;
		securityLevel = 0;
		authProtocol = NO_AUTH;

		USMStats.unknownEngineIDs++;
		SnmpCounter counter = new SnmpCounter(USMStats.unknownEngineIDs);
		SnmpVarBind vBinding = new SnmpVarBind(UKN_ENGINEID_OID, counter);

		removeVariableBindings(pdu);
		pdu.getVariableBindings().addElement(vBinding);
		try {
			sess.send(pdu);
		} catch (SnmpException e) {
			StringBuffer buf = new StringBuffer(SnmpUtils.getString("Could not send a Discovery reply")).append(" ").append(SnmpUtils.getString("returning")).append(" ")
				.append("false");
			String text = buf.toString();
			if (debug) {
				USMUtils.debugLogging("isDiscoveryMsg", "USMUserEntry", text);
			}
			USMUtils.logErrorMessage (text);
			return false;
		}
		StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning")).append(" ").append("true");
		String text =  buf.toString();
		if (debug) {
				USMUtils.debugLogging("isDiscoveryMsg", "USMUserEntry", text);
		}
		return true;
	}

	/**
	 * A probe means the auth flag is set and the decoded header has zero boots and time; the
	 * session and the privacy bit play no part.
	 */
	private boolean isTimeSyncMsg(Snmp3Message msg, SnmpSession sess) {
		// if the msg flag is 0x01 and the times are zero then this is a timeSync request/Response
		return ((msg.getMsgFlags() & 1) == 1 &&
				((getEngineBoots() == 0) &&
				 (getEngineTime() == 0)));
	}
	/**
	 * Responses are authenticated by the configured user and stored again on success in database
	 * mode. Unauthenticated reports for a placeholder user or about an unknown engine return 0
	 * when the session expects reports, or -1 for unknownUserNames. Authenticated
	 * not-in-time-window reports return 0 when reports are expected, otherwise they are
	 * authenticated, which updates stored times.
	 */
	private int processReportMsg( Snmp3Message msg, SnmpSession sess, SnmpPDU pdu) {
		if (pdu.getCommand() != SnmpAPI.REPORT_MSG) {
			USMUserTable table = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);
			if (table == null) {
				USMUtils.logErrorMessage (SnmpUtils.getString("USMTable is null"));
				return -1;
			}
			USMUserEntry user = (USMUserEntry) table.getEntry (getKey());
			if (user == null)
				return -1;

			int result = user.authenticate (msg);
			if (result == 0) {
				// store valid user entry
				if (table.isV3DatabaseFlag ())
					table.addEntry (user);
			}
			return result;
		}
		int result = 0;
		SnmpVarBind varBind = pdu.getVariableBinding(0);
		SnmpOID oid = varBind.getObjectID();
		String tmpUserName = new String(userName);
		// Matches (empty or placeholder user, or unknown-engine report) together with msgFlags 0.
		if ((tmpUserName.equals("") || tmpUserName.compareTo("initial") == 0 ||
				 UKN_ENGINEID_OID.equals(oid)) && (msg.getMsgFlags() &3)==0) {
			if (UKN_USERNAMES_OID.equals (oid))	{
				return -1;
			}
			if (sess.getReport()) {
				return 0;
			}
		}

		// The authenticated user entry is stored in database mode whatever the authentication
		// result.
		if (NOT_TIME_WINDOWS_OID.equals (oid) &&
				(msg.getMsgFlags() &3) >= 1) { // authenticated report
			if (sess.getReport()) {
				return 0;
			}

			USMUserTable table = (USMUserTable) sess.getSnmpAPI().getSecurityProvider().getTable (USM_SECURITY_MODEL);
			if (table == null)
				return -1;
			USMUserEntry user = (USMUserEntry) table.getEntry (getKey());
			if (user == null)
				return -1;

			result = user.authenticate(msg);
			// store valid user entry
			if (table.isV3DatabaseFlag ())
				table.addEntry (user);

			if (result < 0)
				return result;
		}
		return 0;
	}

	/**
	 * Removes index 0 as many times as there were bindings at the start, leaving the list empty.
	 */
	private void removeVariableBindings (SnmpPDU pdu) {
		int count = pdu.getVariableBindings().size();
		for (int i = 0; i < count; i++) {
			pdu.removeVariableBinding(0);
		}
	}

	/**
	 * Builds a text from the error code and the PDU's host, port and user; for an unlisted code
	 * the text stays null and is still passed to each client.
	 */
	private void clientDebugPrint (SnmpSession sess, SnmpPDU pdu, int errorCode) {
		if (sess.getSnmpClients().size() > 0) {
			String debugText = null;
			switch (errorCode) {
				case UNKNOWN_USER:
					debugText = "Unknown UserName : RemoteHost = " + pdu.getRemoteHost() + " : RemotePort = "
						+ pdu.getRemotePort() + " : UserName = " + new String(pdu.getUserName());
					break;

				case SEC_LEVEL_FAIL:
					debugText = "Unsupported Security Level : RemoteHost = " + pdu.getRemoteHost() + " : RemotePort = "
						+ pdu.getRemotePort() + " : UserName = " + new String(pdu.getUserName());
					break;

				case TIME_SYNC_FAIL:
					debugText = "Not In Time : RemoteHost = " + pdu.getRemoteHost() + " : RemotePort = "
						+ pdu.getRemotePort() + " : UserName = " + new String(pdu.getUserName());
					break;

				case DIGEST_FAIL:
					debugText = "Digest Failed : RemoteHost = " + pdu.getRemoteHost() + " : RemotePort = "
						+ pdu.getRemotePort() + " : UserName = " + new String(pdu.getUserName());
					break;
			}

			Enumeration enumer = sess.getSnmpClients().elements();
    		SnmpClient client = null;
    		while (enumer.hasMoreElements()) {
    			client = (SnmpClient) enumer.nextElement();
        		client.debugPrint (debugText);
        	}
        }
	}
	/**
	 * Callback used during encoding; adds this entry's boots and time, which
	 * encodeMsgSecurityParams sets just before encrypting.
	 */
	public int encrypt(byte[] privKey, int authProtocol1, byte[] parameters, int authPos1, byte[] rawData) throws SnmpException
	{
		return USMUtils.encrypt(privKey, authProtocol1, parameters, authPos1, rawData, getEngineBoots(), getEngineTime());
	}
	/**
	 * Counterpart for decoding, using the boots and time decoded from the header.
	 */
	public byte[] decrypt(byte[] privKey, int authProtocol1, byte[] engBoots, int engTime, byte[] parameters)
	{
		return USMUtils.decrypt(privKey, authProtocol1, engBoots, engTime, parameters, getEngineBoots(), getEngineTime());
	}

	/**
	 * Loads a user from the configuration table: the lookup key is built from host and port
	 * (protocol 1) or session ID, plus the user name. The matching row is converted by
	 * getEntry(ResultSet, entry); no row or a failing query returns null.
	 */
	private SecurityModelEntry getEntry(SnmpPDU pdu, SnmpSession session, SnmpEngineEntry entry) {
			Object key = null;
			if (session.getProtocol() == 1) {
				key = USMUtils.getKey(pdu.getRemoteHost(), pdu.getRemotePort(), pdu.getUserName());
			} else {
				key = USMUtils.getKey(pdu.getProtocolOptions().getSessionId(), -1, pdu.getUserName());
			}
			SnmpAPI snmp = session.getSnmpAPI();
			// fetch the entry from the user table
			String sql = null;
			ResultSet rs = null;
			try
			{
				USMUserTable table = null;
				table = (USMUserTable)snmp.getSecurityProvider().getTable(USMUserEntry.USM_SECURITY_MODEL);
				if(table.dbOps != null){
					// Single quotes in the key are doubled for the SQL literal.
					sql = "SELECT * FROM " + snmp.getV3ConfigTable() + " WHERE " + table.dbOps.getTableParams(1).getColumnName(0) + " = '" + String.valueOf(key).replace("'", "''") + "'";
					rs = table.dbOps.queryDB(sql);
				}
				if (!rs.next())
					return null;
				else
					return getEntry(rs, entry);
			} catch (SQLException e) {
				StringBuffer buf = new StringBuffer(SnmpUtils.getString("returning null.")).append(" ")
					.append(SnmpUtils.getString("Unable to execute query")).append(" : " + e.getMessage());
				String text = buf.toString();
				if (USMUtils.isDebugLog(1)) {
					USMUtils.debugLogging("getEntry", "USMUserEntry", text);
				}
				USMUtils.logErrorMessage (text);
			}
			return null;
	}


    /**
     * Converts one row: the entry takes the engine entry's ID, and protocol columns default to
     * none when null or the text "null". A non-numeric protocol value throws
     * NumberFormatException, while an unknown number is ignored by the setter.
     */
    private SecurityModelEntry getEntry(ResultSet rs, SnmpEngineEntry entry) throws SQLException {
			String strVal = "";

			USMUserEntry userEntry = null;
			strVal = rs.getString("USERNAME");
			// A row without a user name yields no entry.
			if (strVal != null && !strVal.equals("null") && !strVal.equals("NULL")) {
				userEntry = new USMUserEntry(strVal.getBytes(), entry.getEngineID());
				userEntry.setEngineEntry(entry);

			} else {
				return null;
			}
            strVal = rs.getString("AUTHPROTOCOL");

			if(strVal != null && !strVal.equals("null") && !strVal.equals("NULL")){
				userEntry.setAuthProtocol(Integer.parseInt(strVal));

			}else
				userEntry.setAuthProtocol(NO_AUTH);

			strVal = rs.getString("PRIVPROTOCOL");
			if(strVal != null && !strVal.equals("null") && !strVal.equals("NULL")) {
				userEntry.setPrivProtocol(Integer.parseInt(strVal));

			}else
			userEntry.setPrivProtocol(NO_PRIV);

			// Level and credentials start empty; empty keys are derived from the passwords on the
			// first send.
			userEntry.setSecurityLevel((byte)0);
				userEntry.setAuthPassword(new byte[0]);
				userEntry.setPrivPassword(new byte[0]);
				userEntry.setAuthKey(new byte[0]);
				userEntry.setPrivKey(new byte[0]);
			ru.valrotro.common.utils.StringEncrypter passwordEncrypter=new ru.valrotro.common.utils.StringEncrypter();
			byte[] bytes = null;

			strVal = rs.getString("AUTHPASSWORD");

            if (strVal != null && !strVal.equals("null") && !strVal.equals("NULL"))
            {
			byte[] bytes1 = null;
			// Values recognized by isEncrypted are turned into bytes and decrypted; any other
			// value is taken as plain text bytes.
			if (isEncrypted(strVal) ) {
				bytes = USMUserTable.getBytes(strVal);
				bytes1 = passwordEncrypter.decrypt(bytes);
			} else {
				bytes1= strVal.getBytes();
			}
			if(bytes1 != null){
				userEntry.setAuthPassword(bytes1);
			}
				// An auth password raises the level to 1, and the privacy password is read only in
				// that case.
				userEntry.setSecurityLevel((byte)1);
			strVal = rs.getString("PRIVPASSWORD");
			if (strVal != null && !strVal.equals("null") && !strVal.equals("NULL")) {
			bytes1 = null;
			if (isEncrypted(strVal) ) {
				bytes = USMUserTable.getBytes(strVal);
				bytes1 = passwordEncrypter.decrypt(bytes);
			} else {
				bytes1 = strVal.getBytes();
			}
			if(bytes1 != null){
				userEntry.setPrivPassword(bytes1);
			}
			// Both passwords present gives level 3, auth and privacy.
			userEntry.setSecurityLevel((byte)3);

			}
		}
        return userEntry;
	}

	/**
	 * Checks the first eight characters as four two-character pairs, each of which must be 01, 02,
	 * 03 or 04; e.g. "0102030412" passes and "01020305" fails. Strings shorter than eight
	 * characters never count as encrypted.
	 */
	public boolean isEncrypted(String strval) {

		// an encrypted value starts with four pairs, each one of 01, 02, 03 or 04
		if (strval.length() < 8)
			return false;
		int cnt = 0;
		int j = 0;
		int i = 2;
		String check = null;
		for (int pair = 0; pair < 4; pair++) {
			check = strval.substring(j,i);
			if (check.equals("01") || check.equals("02") || check.equals ("03") || check.equals ("04"))
				++cnt;
			j=i;i+=2;
		}

		if (cnt == 4)
			return true;
		else
			return false;
	}

	/**
	 * Recovers the plain passwords, leaving null when a getter returns null, and passes them with
	 * the user name, protocols and options to USMUtils.init_v3_parameters with no engine ID.
	 */
	public void init (SnmpSession session, ProtocolOptions pdata) throws SnmpException {
		String authPwd = null, privPwd=null;
		if (getAuthPassword() != null)
			authPwd= new String(getAuthPassword());
		if (getPrivPassword() != null)
			privPwd= new String(getPrivPassword());
		USMUtils.init_v3_parameters(new String(userName), (byte[]) null,authProtocol,authPwd, privPwd, pdata, session, false, privProtocol);
	}

}
