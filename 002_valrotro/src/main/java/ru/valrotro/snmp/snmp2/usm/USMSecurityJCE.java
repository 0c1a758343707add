/*
 * Encrypts and decrypts the privacy-protected part of a USM message with JCE ciphers, choosing the
 * cipher, the key bytes and the IV from the numeric privacy type. Both methods take the same
 * steps: derive the transformation, key and IV, obtain a Cipher, initialise it, then run doFinal
 * over the buffer from offset to its end. encrypt writes the ciphertext back into the caller's
 * buffer so that it ends where the buffer ends, and copies out the salt it used. decrypt rebuilds
 * the same IV from the salt passed in and the engine boots and time. encrypt reports failures as
 * SnmpException, while decrypt returns null.
 */
package ru.valrotro.snmp.snmp2.usm;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpException;

/** This class encrypts and decrypts USM data using the Java Cryptography Extension (JCE) API.
  * Types 47, 48 and 49 use AES in CFB mode, type 46 uses TripleDES in CBC mode and every other
  * type uses DES in CBC mode.
*/
class USMSecurityJCE
  extends USMSecurity
{
  /** Encrypts the buffer from offset in place, writes the salt used and returns the new start offset.*/
  int  encrypt(byte buffer[],int offset,byte key[],byte salt[],int type,int engBoots,int engTime)
    throws SnmpException
  {
    boolean debugLog = USMUtils.isDebugLog(1);
    if(debugLog)
      USMUtils.debugLogging("encryptUsingJCE","USMUtils",SnmpUtils.getString("entering."));
    
    String exceptionMsg=null;
    // A new salt is made on each call, and its first 8 bytes go to salt, so the caller's salt
    // array must hold at least 8 bytes.
    byte saltval1[] = USMUtils.genSalt();
    byte priv[]=null;
    byte cryptKey[] = null;
    String algorithm=null,mode=null,padding=null;

    // copy salt value to the result placeholder
    System.arraycopy(saltval1, 0, salt, 0, 8);

    byte IV[] = null;

    // AES variants
    if(type == 47 || type == 48 || type == 49) {
      algorithm="AES";
      mode="CFB";
      padding="NoPadding";
      cryptKey = key;
      // AES uses the key as given, and the IV mixes engine boots, engine time and this salt, so
      // decrypt needs the same three values to rebuild it.
      IV = USMUtils.getIVForAES(USMUtils.getbyteArray(engBoots),USMUtils.getbyteArray(engTime),saltval1);
    }
    else {
      algorithm="DES";
      mode="CBC";
      padding="PKCS5Padding";
      cryptKey = USMUtils.getCryptKey(key);
      byte preIV[]=USMUtils.getpreIV(key);
      // triple DES: first 24 bytes are the key, the rest is the pre-IV
      if (type==46){
        algorithm = "TripleDES";
        cryptKey = new byte[24];
        preIV = new byte[8];
        // The key must be 24 to 32 bytes long: the first 24 bytes are the TripleDES key, and the
        // bytes from index 24 onward fill the 8-byte preIV.
        for(int ii=0;ii<24;ii++)
          cryptKey[ii] = key[ii];
        int kk=0;
        for(int ii=24;ii < key.length; ii++,kk++)
          preIV[kk] = key[ii];
        // For TripleDES the salt is made again from engBoots and engTime and overwrites the random
        // salt copied earlier, so the salt handed back matches the IV actually used.
        saltval1 = USMUtils.genSalt(engBoots,engTime);
        System.arraycopy(saltval1, 0, salt, 0, 8);
      }
      IV = USMUtils.getIV(preIV,saltval1);
    }
   
    Cipher cipher = null;
    try{
      // Builds a transformation such as "DES/CBC/PKCS5Padding" or "AES/CFB/NoPadding".
      cipher = Cipher.getInstance(algorithm+"/"+mode+"/"+padding);
    } catch(NoSuchAlgorithmException e){
      exceptionMsg = (new StringBuffer(SnmpUtils.getString("No Such Algorithm"))).append(" : "+algorithm).append(" "+e.getMessage()).toString();
      if(debugLog)
        USMUtils.debugLogging("encrypt","USMUtils",exceptionMsg);
        // This throw runs whether or not debug logging is on; only the log call above it is
        // conditional.
        throw new SnmpException(exceptionMsg);
    } catch( Throwable  e){
      if(e instanceof NoSuchPaddingException ){
       exceptionMsg = (new StringBuffer(SnmpUtils.getString("No Such Padding"))).append(" : "+algorithm+" "+e.getMessage()).toString();
        if(debugLog)
          USMUtils.debugLogging("encrypt","USMUtils",exceptionMsg);
          throw new SnmpException(exceptionMsg);
      } else {
        exceptionMsg = e.toString();
        SnmpAPI.debugPrintHigh(exceptionMsg);
        if(debugLog)
          USMUtils.debugLogging("encrypt","USMUtils",exceptionMsg);
          throw new SnmpException(exceptionMsg);
      }
    }

    SecretKeySpec kskey = new SecretKeySpec(cryptKey, algorithm);
    IvParameterSpec ivspec = new IvParameterSpec(IV);

    try {
      cipher.init(Cipher.ENCRYPT_MODE, kskey, ivspec);
    } catch(InvalidKeyException e) {
      exceptionMsg = (new StringBuffer(SnmpUtils.getString("Invalid Key Algorithm"))).append(" : "+e.getMessage()).toString();
      if(debugLog)
        USMUtils.debugLogging("encrypt","USMUtils",exceptionMsg);
        throw new SnmpException(exceptionMsg);
    } catch(InvalidAlgorithmParameterException e){
      exceptionMsg = (new StringBuffer(SnmpUtils.getString("Invalid Algorithm Parameter"))).append(" : "+algorithm).append(" "+e.getMessage()).toString();
      if(debugLog)
        USMUtils.debugLogging("encrypt","USMUtils",exceptionMsg);
        throw new SnmpException(exceptionMsg);
    }
    try {
      // Encrypts every byte from offset to the end of the buffer. With PKCS5Padding the output
      // grows to the next multiple of 8, always by at least one byte. AES CFB with NoPadding keeps
      // the same length.
      priv = cipher.doFinal(buffer,offset,(buffer.length - (offset)));
    } catch( Exception e) {
      String tmp="";
      if(e instanceof IllegalBlockSizeException )
         tmp=(new StringBuffer(SnmpUtils.getString("Illegal Block Size"))).append(" "+e.getMessage()).toString();
      else if( e instanceof BadPaddingException )
         tmp=(new StringBuffer(SnmpUtils.getString("Bad padding"))).append(" "+e.getMessage()).toString();
      else
         tmp=e.getMessage();
      if(debugLog)
        USMUtils.debugLogging("encryptUsingJCE","USMUtils",tmp);
        throw new SnmpException(tmp);
    }

    // the encrypted data may be longer because of padding, so it starts earlier in the buffer
    int fillSize=priv.length-(buffer.length - (offset));
    // The caller must leave at least fillSize free bytes before offset; otherwise offset1 is
    // negative and arraycopy throws.
    int offset1=offset-fillSize;
    System.arraycopy(priv, 0, buffer, offset1, priv.length);

    if(debugLog)
      USMUtils.debugLogging("encrypt","USMUtils",SnmpUtils.getString("returning."));
    return offset1;
  }

  /** Decrypts the buffer from offset and returns the plain data, or null on any error.*/
  byte[] decrypt(byte buffer[],int offset,byte key[],byte salt[],int type,int engBoots,int engTime) 
  {
    boolean debugLog = USMUtils.isDebugLog(1);
    if(debugLog)
      USMUtils.debugLogging("decryptUsingJCE","USMUtils",SnmpUtils.getString("entering."));

    int len=(buffer.length - offset);
    byte priv[];
    byte cryptKey[] = null;
    String algorithm=null,mode=null,padding=null;

    byte IV[] = null;

    // AES variants
    if(type == 47 || type == 48 || type == 49) {
      cryptKey = key;
      algorithm="AES";
      mode="CFB";
      padding="NoPadding";
      // Uses the salt that came with the message rather than a new one, so the IV equals the one
      // encrypt built.
      IV = USMUtils.getIVForAES(USMUtils.getbyteArray(engBoots),USMUtils.getbyteArray(engTime),salt);
    }
    else {
      algorithm="DES";
      mode="CBC";
      // With NoPadding, any padding bytes that encrypt added stay at the end of the returned
      // array. The DES input length must also be a multiple of 8, or doFinal fails and null is
      // returned.
      padding="NoPadding";
      cryptKey = USMUtils.getCryptKey(key);
      byte preIV[]=USMUtils.getpreIV(key);
      // triple DES: first 24 bytes are the key, the rest is the pre-IV
      if (type==46){
        algorithm = "TripleDES";
        cryptKey = new byte[24];
        preIV = new byte[8];
        for(int ii=0;ii<24;ii++)
          cryptKey[ii] = key[ii];
        int kk=0;
        for(int ii=24;ii < key.length; ii++,kk++)
          preIV[kk] = key[ii];
      }
      // For TripleDES the salt passed in is used directly, so it must be the salt encrypt
      // reported, not one made again from engine boots and time.
      IV = USMUtils.getIV(preIV,salt);
    }

    Cipher cipher = null;
    try{
      cipher = Cipher.getInstance(algorithm+"/"+mode+"/"+padding);
    } catch(NoSuchAlgorithmException e){
      if(debugLog){
        String tmp=(new StringBuffer(SnmpUtils.getString("No such Algorithm"))).append(" : "+algorithm).append(SnmpUtils.getString("returning null.")).append(" "+e.getMessage()).toString();
        USMUtils.debugLogging("decrypt","USMUtils",tmp);
      }
      // Every failure here returns null instead of throwing, so callers must check for null.
      return null;
    } catch(Throwable e){
      String tmp = "";
      if(e instanceof NoSuchPaddingException ){
		tmp = SnmpUtils.getString("USMUtils:decrypt:No Such Padding :")+" "+algorithm+":"+e.getMessage();
      } else {
        tmp = e.toString();
      }
      if(debugLog){
        tmp=(new StringBuffer(SnmpUtils.getString("returning null."))).append(" : "+tmp).toString();
        USMUtils.debugLogging("decrypt","USMUtils",tmp);
      }
      return null;
    }

    SecretKeySpec kskey = new SecretKeySpec(cryptKey, algorithm);
    IvParameterSpec ivspec = new IvParameterSpec(IV);

    try {
      cipher.init(Cipher.DECRYPT_MODE, kskey, ivspec);
    } catch(InvalidKeyException e) {
      if(debugLog){
        String tmp=(new StringBuffer(SnmpUtils.getString("returning null."))).append(" : "+e.getMessage()).toString();
        USMUtils.debugLogging("decrypt","USMUtils",tmp);
      }
      return null;
    } catch(InvalidAlgorithmParameterException e){
      if(debugLog){
        String tmp=(new StringBuffer(SnmpUtils.getString("returning null."))).append(" : "+e.getMessage()).toString();
        USMUtils.debugLogging("decrypt","USMUtils",tmp);
      }
      return null;
    }
    try {
      priv = cipher.doFinal(buffer,offset,(buffer.length - (offset)));
    } catch( Exception e) {
      String tmp="";
      if(e instanceof IllegalBlockSizeException )
         tmp=(new StringBuffer(SnmpUtils.getString("Illegal Block Size"))).append(" : "+e.getMessage()).append(SnmpUtils.getString("returning null.")).toString();
      else if( e instanceof BadPaddingException )
         tmp=(new StringBuffer(SnmpUtils.getString("returning null."))).append(SnmpUtils.getString("Bad padding")).append(" : "+e.getMessage()).toString();
      else
         tmp=e.toString();
      if(debugLog)
        USMUtils.debugLogging("decryptUsingJCE","USMUtils",tmp);
      // Unlike the other failures, a doFinal failure is logged as an error even when debug logging
      // is off.
      USMUtils.logErrorMessage(SnmpUtils.getString("USMUtils:decrypt:Bad padding:")+" "+e);
      return null;
    }
    // The result covers the bytes from offset to the end of the buffer, and the input buffer is
    // left unchanged.
    return priv;
  }
}
