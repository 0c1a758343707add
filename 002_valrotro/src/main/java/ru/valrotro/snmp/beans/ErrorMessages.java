/*
 * Maps integer error codes to readable messages for the SNMP layer, using two static tables:
 * errString for the library's own codes and userErrors for codes that callers register. The static
 * initializer fills errString through initialize() when the class loads, so getErrorString works
 * without an instance. Each constructor call runs initialize() again, which only rewrites the same
 * built-in keys. addNewErrorString appends more messages to errString and printToFile writes it
 * out. addUserError and getUserErrorString form a separate lookup that never touches errString.
 */
package ru.valrotro.snmp.beans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * encapsulates the error scenarios and the corresponding reasons
 */

public class ErrorMessages {

	/**
	 * Built-in messages keyed by Integer error code; as a Hashtable, each single read or write is
	 * synchronized. After initialize() it holds 57 entries: keys 0 to 53 plus 128, 129 and 130.
	 */
	static Hashtable errString = new Hashtable();
    /**
     * Caller-defined messages, filled only by addUserError and read only by getUserErrorString.
     * Being a separate map, user codes never overwrite or shadow built-in entries.
     */
    static Hashtable userErrors = new Hashtable();
    /**
     * Codes 0 to 18 follow the standard SNMP PDU error-status numbering, from noError through
     * inconsistentName, so a status taken from a response PDU can be looked up directly.
     */
    public final static int SNMP_ERR_NOERROR				= 0;
    public final static int SNMP_ERR_TOOBIG					= 1;
    public final static int SNMP_ERR_NOSUCHNAME				= 2;
    public final static int SNMP_ERR_BADVALUE				= 3;
    public final static int SNMP_ERR_READONLY				= 4;
    public final static int SNMP_ERR_GENERR					= 5;
    public final static int SNMP_ERR_NOACCESS				= 6;
    public final static int SNMP_ERR_WRONGTYPE				= 7;
    public final static int SNMP_ERR_WRONGLENGTH				= 8;
    public final static int SNMP_ERR_WRONGENCODING			= 9;
    public final static int SNMP_ERR_WRONGVALUE				= 10;
    public final static int SNMP_ERR_NOCREATION				= 11;
    public final static int SNMP_ERR_INCONSISTENTVALUE		= 12;
    public final static int SNMP_ERR_RESOURCEUNAVAILABLE		= 13;
    public final static int SNMP_ERR_COMMITFAILED			= 14;
    public final static int SNMP_ERR_UNDOFAILED				= 15;
    public final static int SNMP_ERR_AUTHORIZATIONERROR		= 16;
    public final static int SNMP_ERR_NOTWRITABLE				= 17;
    public final static int SNMP_ERR_INCONSISTENTNAME		= 18;
    /**
     * Codes 19 to 43 are local conditions of this library (setup, argument, session and agent-data
     * problems), continuing right after the protocol range.
     */
    public final static int SNMP_NOT_INIT					= 19;
    public final static int INVALID_VERSION					= 20;
    public final static int OID_NOT_SPECIFIED 				= 21;
    public final static int REQ_TIMEDOUT                     = 22; 
    public final static int INVALID_V1_REQ                   = 23;
    public final static int EMPTY_VAR_BIND                   = 24;
    public final static int INVALID_NON_REP                  = 25;
    public final static int EMPTY_DATA                       = 26;
    public final static int VAR_BIND_OUT_OF_RANGE            = 27;
    public final static int EMPTY_VARIABLE                   = 28;
    public final static int INVALID_NUMERIC_VAL              = 29;
    public final static int MIB_NODE_UNAVAIL                 = 30;
    public final static int OID_NOT_LEAF                     = 31;
    public final static int ERR_CREATING_VARIABLE            = 32;
    public final static int ILLEGAL_ARG                      = 33;
    public final static int INVALID_GENERIC_TYPE             = 34;
    public final static int IP_ADDR_NOT_SPECIFIED            = 35;
    public final static int SESSION_REMOTE_HOST_UNKNOWN      = 36;
    public final static int SECURITYEXP_CONNECTING_REMOTE_HOST =37;
    public final static int IO_ERROR                         = 38;
    public final static int INVALID_TABLE_OID                = 39;
    public final static int EXT_INDEX_UNAVAIL                = 40;
    public final static int INVALID_CONTEXT_NAME             = 41;
    public final static int INVALID_CONTEXT_ID               = 42;
    public final static int UNKNOWN_ERR                      = 43;
    /**
     * Evaluates to 53, one past the SNMPv3 block 44 to 52 declared below, so it does not share a
     * key with any of those codes.
     */
    public static final int WRONG_PRIVPASSWORD				 = 43+10;
    /*SNMPv3 errors -begin*/
    public final static int UNSUPP_SECLEVEL_ERR				 = 44;
    public final static int NOT_IN_TIME_WINDOWS_ERR			 = 45;
    public final static int UKNOWN_USERNAMES_ERR			 = 46;
    public final static int UKNOWN_ENGINEID_ERR				 = 47;
    public final static int WRONG_DIGEST_ERR		         = 48;
    public final static int DECRYPT_ERROR_ERR         		 = 49;
    public final static int ASN1_ERROR_ERR	         		 = 50;
    public final static int DISCOVERY_FAILED	         	 = 51;
    public final static int TIME_SYNC_FAILED	         	 = 52;
    /*end*/
    
    //SNMPv2 variable binding exception status
    public final static int NOSUCHOBJECTEXP = 128;
    /**
     * The codes 128 to 130 equal the SNMPv2 varbind exception tags noSuchObject, noSuchInstance
     * and endOfMibView (0x80 to 0x82), which are reported per variable rather than as a PDU error
     * status.
     */
    public final static int NOSUCHINSTANCEEXP = 129;
    public final static int ENDOFMIBVIEWEXP = 130;
    
    /**
     * Not a key in the table; getErrorString answers it with a fixed message instead of doing a
     * lookup.
     */
    public final static int NO_ERR_REGISTERED = -1; 

    
  static {
    // Fills errString once at class load, before any static lookup can run.
    initialize();
   }
    /**
     * Repeats initialize(). The puts reuse the same keys, so the table does not grow, and entries
     * that addNewErrorString stored under other keys survive.
     */
    public ErrorMessages() {
      initialize();
    }
    
    /**
     * Returns the message stored for errno, or null when there is none, because Hashtable.get
     * returns null for an absent key. The value -1 is handled before the lookup.
     */
    public static String getErrorString(int errno) {
        if (errno == -1)
            return SnmpUtils.getString("No Error code registered");
        else
            return (String)errString.get(new Integer(errno));
    }
    
    /**
     * Stores msg under the current table size and returns size minus one, which is that key. With
     * the 57 entries from initialize(), the first call stores under 57, the size becomes 58, and
     * 57 is returned; the next call uses 58.
     */
    static int addNewErrorString(String msg) {
        errString.put(new Integer(errString.size()), msg);
        return errString.size()-1;
    }
    
    /**
     * Does nothing; existing error strings are left unchanged.
     */
    static void modifyExistingString(String msg, int errCode){
    }
    
    /**
     * Each message passes through SnmpUtils.getString before it is stored, and each put replaces
     * any earlier value for that key. WRONG_PRIVPASSWORD is inserted out of numeric order, which
     * has no effect on a Hashtable.
     */
    private static void initialize() {
        errString.put(new Integer(SNMP_ERR_NOERROR), SnmpUtils.getString("No error"));
        errString.put(new Integer(SNMP_ERR_TOOBIG), SnmpUtils.getString("Response message too large"));
        errString.put(new Integer(SNMP_ERR_NOSUCHNAME), SnmpUtils.getString("There is no such variable name in this mib."));
        errString.put(new Integer(SNMP_ERR_BADVALUE), SnmpUtils.getString("The value given has wrong type or length." ));
        errString.put(new Integer(SNMP_ERR_READONLY), SnmpUtils.getString("The variable is read only" ));
        errString.put(new Integer(SNMP_ERR_GENERR), SnmpUtils.getString("A general failure occurred" ));
        errString.put(new Integer(SNMP_ERR_NOACCESS), SnmpUtils.getString("A no access error occurred" ));
        errString.put(new Integer(SNMP_ERR_WRONGTYPE), SnmpUtils.getString("A wrong type error occurred" ));
        errString.put(new Integer(SNMP_ERR_WRONGLENGTH), SnmpUtils.getString("A wrong length error occurred."));
        
        errString.put(new Integer(WRONG_PRIVPASSWORD), SnmpUtils.getString("Wrong PrivPassword"));
        
        errString.put(new Integer(SNMP_ERR_WRONGENCODING), SnmpUtils.getString( "A wrong encoding error occurred."));
        errString.put(new Integer(SNMP_ERR_WRONGVALUE), SnmpUtils.getString( "A wrong value error occurred." ));
        errString.put(new Integer(SNMP_ERR_NOCREATION), SnmpUtils.getString( "A no creation error occurred." ));
        errString.put(new Integer(SNMP_ERR_INCONSISTENTVALUE), SnmpUtils.getString( "An inconsistent value error occurred." ));
        errString.put(new Integer(SNMP_ERR_RESOURCEUNAVAILABLE), SnmpUtils.getString( "A resource unavailable error occurred." ));
        errString.put(new Integer(SNMP_ERR_COMMITFAILED), SnmpUtils.getString( "A commit failed error occurred." ));
        errString.put(new Integer(SNMP_ERR_UNDOFAILED), SnmpUtils.getString( "A undo failed error occurred." ));
        errString.put(new Integer(SNMP_ERR_AUTHORIZATIONERROR), SnmpUtils.getString( "A authorization failed error occurred." ));
        errString.put(new Integer(SNMP_ERR_NOTWRITABLE), SnmpUtils.getString( "A not writable error occurred." ));
        errString.put(new Integer(SNMP_ERR_INCONSISTENTNAME), SnmpUtils.getString( "An inconsistent name error occurred." ));
        errString.put(new Integer(SNMP_NOT_INIT), SnmpUtils.getString( "Error: SNMP not initialized" ));
        errString.put(new Integer(INVALID_VERSION), SnmpUtils.getString( "Error: Invalid Version" ));
        errString.put(new Integer(OID_NOT_SPECIFIED), SnmpUtils.getString( "Error: OID Not Specified"));
        // Unlike the other entries, a space is appended after the SnmpUtils.getString result for
        // the timeout message.
        errString.put(new Integer(REQ_TIMEDOUT), SnmpUtils.getString("Error: Request Timed Out ")+" ");
        errString.put(new Integer(INVALID_V1_REQ), SnmpUtils.getString("Error: Invalid Request for V1"));
        errString.put(new Integer(EMPTY_VAR_BIND), SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
        errString.put(new Integer(INVALID_NON_REP), SnmpUtils.getString("Error: Invalid Non-repeaters Value"));
        errString.put(new Integer(EMPTY_DATA), SnmpUtils.getString("Error: Agent Returned Empty Data"));
        errString.put(new Integer(VAR_BIND_OUT_OF_RANGE), SnmpUtils.getString("Error: VariableBindings Index out of Range")); 
        errString.put(new Integer(EMPTY_VARIABLE), SnmpUtils.getString("Error: Agent Returned Empty Variable"));    
        errString.put(new Integer(INVALID_NUMERIC_VAL), SnmpUtils.getString("Error: Agent Returned Non-Numeric Value"));    
        errString.put(new Integer(MIB_NODE_UNAVAIL), SnmpUtils.getString("Error: MIB node unavailable for OID."));    
        errString.put(new Integer(OID_NOT_LEAF), SnmpUtils.getString("Error: OID not a leaf node."));
        errString.put(new Integer(ERR_CREATING_VARIABLE), SnmpUtils.getString("Error: Error creating variable."));
        errString.put(new Integer(ILLEGAL_ARG), SnmpUtils.getString("Error: Illegal Argument(s)"));  
        errString.put(new Integer(INVALID_GENERIC_TYPE), SnmpUtils.getString("Error: Invalid generic type for trap"));
        errString.put(new Integer(IP_ADDR_NOT_SPECIFIED), SnmpUtils.getString("Error: IP address Not specified."));    
        errString.put(new Integer(SESSION_REMOTE_HOST_UNKNOWN), SnmpUtils.getString("Error: Session Remote Host Unknown."));
        errString.put(new Integer(SECURITYEXP_CONNECTING_REMOTE_HOST), SnmpUtils.getString("Error: Security Exception connecting to remote host"));
        errString.put(new Integer(IO_ERROR), SnmpUtils.getString("Error: IO Error"));    
        errString.put(new Integer(INVALID_TABLE_OID), SnmpUtils.getString("Error: Invalid Table OID"));
        errString.put(new Integer(EXT_INDEX_UNAVAIL), SnmpUtils.getString("Error: External Index for table not found"));    
        errString.put(new Integer(INVALID_CONTEXT_NAME), SnmpUtils.getString("Error: Invalid Context Name"));
        errString.put(new Integer(INVALID_CONTEXT_ID), SnmpUtils.getString("Error: Invalid Context ID"));
        errString.put(new Integer(UNKNOWN_ERR), SnmpUtils.getString("Unknown Error"));
        /*SNMPv3 errors*/
        errString.put(new Integer(UNSUPP_SECLEVEL_ERR), SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
        errString.put(new Integer(NOT_IN_TIME_WINDOWS_ERR), SnmpUtils.getString("usmStatsNotInTimeWindows"));
        errString.put(new Integer(UKNOWN_USERNAMES_ERR), SnmpUtils.getString("usmStatsUnknownUserNames"));
        errString.put(new Integer(UKNOWN_ENGINEID_ERR), SnmpUtils.getString("usmStatsUnknownEngineIDs"));
        errString.put(new Integer(WRONG_DIGEST_ERR), SnmpUtils.getString("usmStatsWrongDigests"));
        errString.put(new Integer(DECRYPT_ERROR_ERR), SnmpUtils.getString("usmStatsDecryptionErrors"));
        errString.put(new Integer(ASN1_ERROR_ERR), SnmpUtils.getString("SNMP ASN1Error encountered due to Illegal SNMP packet received"));
        errString.put(new Integer(DISCOVERY_FAILED), SnmpUtils.getString("Error:Discovery Failed"));
        errString.put(new Integer(TIME_SYNC_FAILED), SnmpUtils.getString("Error:Time Synchronization Failed"));
        /*end for v3*/
        /*
         * SNMPv2 variable binding exceptions
         */
        errString.put(new Integer(NOSUCHOBJECTEXP), SnmpUtils.getString("There is no such object in this MIB."));
        errString.put(new Integer(NOSUCHINSTANCEEXP), SnmpUtils.getString("There is no such instance in this MIB."));
        errString.put(new Integer(ENDOFMIBVIEWEXP), SnmpUtils.getString("This is a end of Mib View."));
        /*end*/
    }
    
    /**
     * Writes the error strings to a file.
     */
    public static void printToFile(String fileName)
    {
        // Overwrites fileName with one line per key from 0 to errString.size()-1, with the code
        // and the message separated by two tabs. With the initial 57 entries that covers keys 0 to
        // 56, so 128 to 130 are not written, and 54 to 56, which have no entry, appear as null
        // through string concatenation.
        File file = new File(fileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            
            StringBuffer sb = new StringBuffer();
            String nl = "\n";
            Integer key;
            for (int i = 0; i < errString.size(); i++) {
                key = new Integer(i);
                sb.append(i+"\t\t"+errString.get(key)+nl);
            }
        // getBytes() uses the platform default charset, so how non-ASCII messages are encoded
        // depends on the JVM settings.
        byte[] txtInBytes = sb.toString().getBytes();
        out.write(txtInBytes);
        out.close();
        } catch (IOException e) {
            // Failures are reported, not rethrown: through LogManager when log clients exist,
            // otherwise on standard output. The caller gets no sign that the write failed.
            if (LogManager.getLogClients() != null)
                LogManager.logErrorMessage(SnmpUtils.getString("Error writing to: ") + " " + fileName +  " : " +e);
            else
                System.out.println(SnmpUtils.getString("Error writing to: ") + " "  + fileName + " : " + e);
        }
    }
    
    
    /** 
     * Add a String regarding user-defined error code.
     * @param intValue The integer represents an error.
     * @param error String that represents the error.
     */
    public static void addUserError(int intValue,String error){
    	// Replaces any message already stored for intValue. A null error makes the String copy
    	// constructor throw NullPointerException.
    	userErrors.put(new Integer(intValue),new String(error));
    }
    
    /**
     * Get String that represent the error, this error have a specific integer.
     * @param intValue  String that represent the error, that this error has a specific integer.
     * @return String that represent the error.
     */
    public static String getUserErrorString(int intValue){
    	// Returns null when intValue was never registered. The containsKey check makes that case
    	// explicit, though get alone would also return null.
    	Integer keyObj = new Integer(intValue);
    	String value = null;
    	if(userErrors.containsKey(keyObj)){
    		value = (String)userErrors.get(keyObj);
    	}
    	return value;
    }

    

}
