/*
 * DES-CBC encryption and decryption of a message region through the Cryptix xjava.security Cipher
 * API. Both directions take the DES key and the pre-IV from the given key via USMUtils, and build
 * the IV from the pre-IV and a salt. encrypt creates a fresh salt, hands it back through the salt
 * argument, pads with PKCS#5 and writes the ciphertext back into data so that it ends at the
 * array's end. decrypt uses the salt it is given and returns a new result, or null if setup fails.
 */
package ru.valrotro.snmp.snmp2.usm;

import cryptix.provider.key.RawSecretKey;

import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpException;

import xjava.security.FeedbackCipher;

/**
* DES-CBC privacy implemented with the Cryptix 3.1 provider
*/
class USMSecurityCryptix31 extends USMSecurity {
/**
* @param data byte[]
* @param dataOff int
* @param key byte[]
* @param salt byte[]
* @param engBoots int
* @param engTime int
* @param engID int
* @throws SnmpException
* @return int
*/
int encrypt( byte[] data , int dataOff , byte[] key , byte[] salt , int engBoots , int engTime , int engID ) throws SnmpException{
       boolean dbgULog = USMUtils.isDebugLog(1);
       if( dbgULog ){
                String entering = SnmpUtils.getString("entering.");
                USMUtils.debugLogging( "encryptUsingCryptix31" , "USMUtils" , entering );
        }
	byte[] cryptKey = USMUtils.getCryptKey( key );
	byte[] preIV = USMUtils.getpreIV( key );
	byte[] salt1 = USMUtils.genSalt();
	// The caller's salt array must hold at least 8 bytes; it receives the salt the receiver will
	// need to rebuild the IV.
	System.arraycopy( salt1 , 0 , salt , 0 , 8 );
	byte[] iv = USMUtils.getIV( preIV , salt1 );
	
	String algo = "DES/CBC/PKCS#5";
	xjava.security.Cipher cipher=null;
	try {
		 cipher = xjava.security.Cipher.getInstance( algo );
	} catch( NoSuchAlgorithmException nsae ){
		StringBuffer sbLog = new StringBuffer( SnmpUtils.getString( "No Such Algorithm" ) ).append( " : " + algo ).append( " : " + nsae.getMessage() );
                String dbg = sbLog.toString();
        	if( dbgULog ){
                	USMUtils.debugLogging( "encrypt" , "USMUtils" , dbg );
        	}
		throw new SnmpException( dbg );
	} catch( Throwable t ){
		String str = t.toString();
        	if( dbgULog ){
                	USMUtils.debugLogging( "encrypt" , "USMUtils" , str );
        	}
            	SnmpAPI.debugPrintHigh(str);
                throw new SnmpException( str );
	}
	
	RawSecretKey rawKey = null;
	try { 
		rawKey = new RawSecretKey( algo , cryptKey );
	} catch( NullPointerException  nue ){
		StringBuffer sbLog = new StringBuffer( SnmpUtils.getString( "Exception while generating RawSecretKey" ) ).append( " : " ).append( nue.getMessage() );
		String dbg = sbLog.toString();
        	if( dbgULog ){
                	USMUtils.debugLogging( "encrypt" , "USMUtils" , dbg );
        	}
		throw new SnmpException( dbg );
	}
	// Only a FeedbackCipher accepts an IV; any other cipher ends encryption with SnmpException.
	if( cipher instanceof FeedbackCipher ) {	
		((FeedbackCipher)cipher).setInitializationVector( iv );
		try{
			cipher.initEncrypt( rawKey );
		} catch( KeyException ke ){
			StringBuffer sbLog = new StringBuffer( SnmpUtils.getString( "Exception while encrypting" ) ).append( " : " + ke.getMessage() );
			String dbg = sbLog.toString();
			if( dbgULog ){
				USMUtils.debugLogging( "encrypt" , "USMUtils" , dbg );
			}
			throw new SnmpException( dbg );
		}
	} else {
		String dbg = SnmpUtils.getString( "Cipher not an instance of FeedbackCipher" );
		if( dbgULog ){	
			USMUtils.debugLogging( "encrypt" , "USMUtils" , dbg );
		}
		throw new SnmpException( dbg );
	}

	// Encrypts everything from dataOff to the end of data.
	byte[] encryptedData = cipher.crypt( data , dataOff , data.length - dataOff );
	// padding makes the ciphertext longer, so it is written starting earlier in the buffer
	int deltaLength = encryptedData.length - ( data.length - dataOff );
	dataOff -= deltaLength;

	System.arraycopy( encryptedData , 0 , data, dataOff , encryptedData.length );

   if( dbgULog ){
	StringBuffer sbLog = new StringBuffer( SnmpUtils.getString( "Returning" ) ).append( " : " + dataOff );
	String dbg = sbLog.toString();	
        USMUtils.debugLogging( "encrypt" , "USMUtils" , dbg );
   }
	// Start of the ciphertext in data, whose last byte is also the ciphertext's last byte.
	return dataOff;
}

/**
* @param data byte[]
* @param dataOff int
* @param key byte[]
* @param salt byte[]
* @param engineBoots int
* @param engTime int
* @param engID int
* @return byte[]
*/
byte[] decrypt( byte[] data, int dataOff, byte[] key, byte[] salt, int engineBoots, int engTime, int engID ){
	// Rebuilds the IV from the salt taken from the message; every setup failure returns null
	// instead of throwing, so callers must check for null.
	int dataLen = data.length - dataOff;
	byte[] cryptKey = USMUtils.getCryptKey( key );
	byte[] preIV = USMUtils.getpreIV( key );
	byte[] iv = USMUtils.getIV( preIV , salt );
	xjava.security.Cipher cipher = null;
	// Named without a padding scheme, unlike the "DES/CBC/PKCS#5" used by encrypt.
	String cipherName = "DES/CBC";
	try {
		cipher = xjava.security.Cipher.getInstance( cipherName );
	} catch( NoSuchAlgorithmException nsae ){
		return null;
	} catch (Throwable t) {
		return null;
	}
	byte[] encr = null;
	if( cipher instanceof FeedbackCipher ){

		((FeedbackCipher)cipher).setInitializationVector( iv );
		RawSecretKey rawKey = null;
		try{
			rawKey = new RawSecretKey( cipherName , cryptKey );
		} catch( NullPointerException nuee ){
			return null;
		}
		try{
			cipher.initDecrypt( rawKey );
		} catch( KeyException ke ){
			return null;
		}
		encr = cipher.crypt( data , dataOff , data.length - dataOff );

		return encr;
	} else {
		return null;
		}
}

}
