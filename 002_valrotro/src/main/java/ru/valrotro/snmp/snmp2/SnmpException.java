/*
 * Turns SNMP error-status codes into message strings looked up through SnmpUtils.getString, and
 * doubles as a general exception with or without a message. The int overload checks the range and
 * narrows to byte, so that the SNMPv2 exception codes 128 to 130 wrap to the byte cases -128 to
 * -126 in the switch.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * <P>SnmpException class is a general Exception Class.</P>
 *
 */
public class SnmpException extends Exception implements Serializable {

	/**
	 *  Returns the error message for the given error code.
	 */
	public static String exceptionString( int errno ){
		// The range -128 to 130 is narrowed to byte; 128 to 130 wrap to -128 to -126, e.g. 129
		// becomes -127 and gives the no-such-instance message. The ints -128 to -126 reach the
		// same cases.
		if( errno > -129 && errno < 131 ){
			return SnmpException.exceptionString( (byte)errno );
		}
		// Values outside that range are reported as unknown, with the int value appended.
		StringBuffer ts = new StringBuffer( SnmpUtils.getString("Unknown error code:") );
		ts.append( " " ).append( errno );
		return ts.toString();
	}

	/**
	* Creates a new instance of this class.
	*/
	public SnmpException()
	{
		super();
	}

	/**
	 *  Creates a new instance of this class.
	 */
	public SnmpException(String s)
	{
		super(s);
	}

	/*
		No such object - SNMPv2 {128}
		No such instance - SNMPv2 {129}
		EndOfMibView - SNMPv2 {130}
	*/
	public static  String exceptionString(byte id){
		String ret = null;
		// Codes 0 to 18 are error-status values, and -128 to -126 are the wrapped SNMPv2
		// exceptions; every other byte goes to default.
		switch( id ){
			case 1:
				ret = SnmpUtils.getString("Response message would have been too large.");
				break;
			case 2:
				ret = SnmpUtils.getString("There is no such variable name in this MIB.");
				break;
			case 3:
				ret = SnmpUtils.getString("The value given has the wrong type or length.");
				break;
			case 4:
				ret = SnmpUtils.getString("This variable is read only.");
				break;
			case 5:
				ret = SnmpUtils.getString("A general failure occured.");
				break;
			case 6:
				ret = SnmpUtils.getString("A no access error occured");
				break;
			case 7:
				ret = SnmpUtils.getString("A wrong type error occured.");
				break;
			case 8:
				ret = SnmpUtils.getString("A wrong length error occured.");
				break;
			case 9:
				ret = SnmpUtils.getString("A wrong encoding error occured.");
				break;
			case 10:
				ret = SnmpUtils.getString("A wrong value error occured.");
				break;
			case 11:
				ret = SnmpUtils.getString("A no creation error occured.");
				break;
			case 12:
				ret = SnmpUtils.getString("An inconsistent value error occured.");
				break;
			case 13:
				ret = SnmpUtils.getString("A resource unavailable error occured.");
				break;
			case 14:
				ret = SnmpUtils.getString("A commit failed error occured.");
				break;
			case 15:
				ret = SnmpUtils.getString("A undo failed error occured.");
				break;
			case 16:
				ret = SnmpUtils.getString("A authorization failed  error occured.");
				break;
			case 17:
				ret = SnmpUtils.getString("A not writable error occured.");
				break;
			case 18:
				ret = SnmpUtils.getString("An inconsistent name error occured.");
				break;
			case -128:
				ret = SnmpUtils.getString("There is no such object in this MIB.");
				break;
			case -127:
				ret = SnmpUtils.getString("There is no such instance in this MIB.");
				break;
			case -126:
				ret = SnmpUtils.getString("This is a end of Mib View.");
				break;
			case 0:
				ret = SnmpUtils.getString("No Error.");
				break;
			default:
				// The byte value is appended as signed, e.g. an int of -5 passed through the other
				// overload prints -5.
				StringBuffer ts = new StringBuffer( SnmpUtils.getString("Unknown error code:") );
   		    	ts.append( " " ).append( id );
   		    	ret = ts.toString();
				break;
		}
		return( ret );
	}
}
