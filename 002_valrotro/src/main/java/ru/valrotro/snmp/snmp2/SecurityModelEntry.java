/*
 * Abstract base for security model entries, with no state or code of its own. Subclasses supply
 * the entry's identity (model number, engine ID, security names and level), a lookup key,
 * authentication of incoming and outgoing Snmp3Message objects, and encoding and decoding of
 * message security parameters through an ASN1Parser. They also supply encryption and decryption
 * with a caller-given key and IV, copying, and per-session setup through init.
 */
package ru.valrotro.snmp.snmp2;

/** <p> The SecurityModelEntry is an abstract class that provides the
  * interface for user-based security entries.
  */
public abstract class SecurityModelEntry
{

  public abstract int getSecurityModel();

  public abstract byte[] getEngineID();

  public abstract byte[] getSecurityName();

  public abstract byte[] getSecurityName( byte[] engineID );

  public abstract byte[] getSecurityID( byte[] engineID );

  public abstract void setSecurityName( byte[] name );

  public abstract byte getSecurityLevel();

  public abstract void setSecurityLevel( byte securityLevel );

  public abstract Object getKey();

  /**
   * Reports its outcome as an int rather than throwing, while authenticateMessageToSend signals
   * failure only through SnmpException.
   */
  public abstract int authenticateReceivedMessage( Snmp3Message message, SnmpSession session );

  public abstract void authenticateMessageToSend( Snmp3Message message, SnmpSession session ) throws SnmpException;

  public abstract SecurityModelEntry copy();

  public abstract boolean encodeMsgSecurityParams(Snmp3Message msg, SnmpAPI snmpPDU, ASN1Parser parser );

  public abstract void   decodeMsgSecurityParams( Snmp3Message msg, SnmpSession session, ASN1Parser asn1 ) throws SnmpException, ArrayIndexOutOfBoundsException;

  public abstract void   processEncodedMsg( Snmp3Message msg, ASN1Parser parser );

  public abstract int    encrypt( byte[] data, int offset, byte[] key, int dataLength, byte[] iv ) throws SnmpException;

  /**
    * Decrypt the data in the given array using the given key.
    */
  public abstract byte[] decrypt( byte[] data, int offset, byte[] key, int dataLength, byte[] iv );

  public abstract void init( SnmpSession session, ProtocolOptions opt ) throws SnmpException;

}
