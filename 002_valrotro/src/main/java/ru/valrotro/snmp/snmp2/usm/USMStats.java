package ru.valrotro.snmp.snmp2.usm;

/** This class contains all the statistical information for USM*/
public class USMStats {

	/** total number of times an unsupported security levels exception has occurred*/
	static long unsupportedSecLevels=0L;
	/** total number of times a not-in-time-window exception has occurred*/
	static long notInTimeWindows=0L;
	/** total number of times a unknown user-name exception has occurred*/
	static long unknownUserNames=0L;
	/** total number of times a unknown engine ID exception has occurred*/
	static long unknownEngineIDs=0L;
	/** total number of times a wrong digest exception has occurred*/
	static long wrongDigests=0L;
	/** total number of times a decryption error exception has occurred*/
	static long decryptionErrors=0L;

	/** return total number of decryption-error exceptions*/
 	public static long getDecryptionErrors(){
		// All counters are static, so every session in the JVM shares them. They start at zero
		// when the class loads, and nothing here resets them.
		return decryptionErrors;
	}

	/** return total number of not-in-time-window exceptions*/
	public static long getNotInTimeWindows(){
		return notInTimeWindows;
	}

	/** return total number unknown EngineID exceptions*/
	public static long getUnknownEngineIDs(){
		return unknownEngineIDs;
	}

	/** return total number unknown username exceptions*/
	public static long getUnknownUserNames(){
		return unknownUserNames;
	}

	/** return total number unsupported security-level exceptions*/
	public static long getUnsupportedSecLevels(){
		return unsupportedSecLevels;
	}

	/** return total number of wrong digest exceptions*/
	public static long getWrongDigests(){
		return wrongDigests;
	}

	/** increment number of decryption-error exceptions by 1*/
	public static void incrDecryptionErrors(){
		// The ++ on a static long is neither atomic nor synchronized, so two threads incrementing
		// at once can lose a count. A long will not overflow at realistic rates.
		decryptionErrors++;
	}

	/** increment number of not-in-time-window exceptions by 1*/
	public static void incrNotInTimeWindows(){
		notInTimeWindows++;
	}

	/** increment number of unknown EngineID exceptions by 1*/
	public static void incrUnknownEngineIDs(){
		unknownEngineIDs++;
	}

	/** increment number of unknown username exceptions by 1*/
	public static void incrUnknownUserNames(){
		unknownUserNames++;
	}

	/** increment number of unsupported security-level exceptions by 1*/
	public static void incrUnsupportedSecLevels(){
		unsupportedSecLevels++;
	}

	/** increment number of wrong digest exceptions by 1*/
	public static void incrWrongDigests(){
		wrongDigests++;
	}

}
