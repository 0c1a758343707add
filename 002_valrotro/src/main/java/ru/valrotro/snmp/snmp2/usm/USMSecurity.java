package ru.valrotro.snmp.snmp2.usm;

import ru.valrotro.snmp.snmp2.SnmpException;

/**
* Specifies the algorithm used by the private key encryption or decryption
*/
abstract class USMSecurity {

/**
 * Implementations encrypt from dataOff to the end of data in place and return where the ciphertext
 * now starts.
 */
abstract int encrypt( byte[] data , int dataOff , byte[] key , byte[] salt , int engBoots , int engTime , int engID ) throws SnmpException ;
abstract byte[] decrypt( byte[] data , int dataOff , byte[] key , byte[] salt , int engBoots , int engTime , int engID ) ;

}
