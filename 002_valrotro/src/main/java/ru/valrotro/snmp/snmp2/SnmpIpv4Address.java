package ru.valrotro.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

import ru.valrotro.common.utils.SnmpUtils;

public class SnmpIpv4Address extends SnmpVar
{

	 static final byte[] s_emptyString = new byte[0];

	 /**
	  * This returns an SnmpString with Type 4, not an SnmpIpv4Address, and it stores initialBuf
	  * without copying it.
	  */
	 static SnmpVar newInstance(byte[] initialBuf) {
		 SnmpString result = new SnmpString();
		 result.Type = 4;
		 result.byteValue = initialBuf;
		 return result;
	 }
	 String value;
	 /**
	  * Sharing the static empty array is harmless because no method writes into byteValue.
	  */
	 byte[] byteValue = s_emptyString;

	 public Object getVarObject() {
		 return toString();
	 }

	 public Object toValue() {
		 return (byteValue.length == 0) ? null : toString();
	 }

	 public byte[] toBytes() {
		 byte[] result = new byte[byteValue.length];
		 System.arraycopy(byteValue, 0, result, 0, byteValue.length);
		 return result;
	 }

	 /**  Encodes SnmpIpv4Address as BER type 0x04, TDL field:
	  *
	  * @param b encoding byte array.
	  * @param offset position in b where the encoding begins.
	  * @exception ArrayIndexOutOfBoundsException when encoding outside the bounds of b.
	  * @return new offset position in b after the encoding.
	  */
	 int encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException {
		 return ASNTypes.encodeOctets(b, offset, byteValue, 0, byteValue.length, 4);
	 }

	 /**
	  *
	  * @param aValue IPv4Address value
	  * @exception SnmpException
	  */
	 public SnmpIpv4Address(String aValue) throws SnmpException {
		 this(aValue, enc);
	 }

	 /**
	  *
	  * @param aValue SnmpIpv4Address value
	  * @param encParam encoding string e.g. UTF-8
	  * @exception SnmpException
	  */

	 public SnmpIpv4Address(String aValue, String encParam) throws SnmpException {
		 long zone = 0;
		 if (encParam != null)
		 {
			 // enc is a static field, so this assignment changes the encoding for every instance.
			 enc = encParam;
		 }
		 else
		 {
			 encParam = (String) SnmpAPI.ENCODING;
			 enc = encParam;
		 }
		 super.Type = 4;
		 if (aValue == null) {
			 byte[] b;
			 b = new byte[std_address_len];
			 for (int i=0; i < std_address_len; i++)
			 {
				 b[i]=0;
			 } // if null create 0.0.0.0
			 byteValue = b;
			 value = new String(b, 0);
		 } else {
			 int index = aValue.indexOf("%");
			 try {
				 if(index !=-1)
				 {
					 zone = (long) (Long.parseLong((aValue.substring(index+1, aValue.length()))));
					 aValue = aValue.substring(0, index); // Remove % From Address
				 }
			 } catch (NumberFormatException np) {
				 SnmpAPI.logErrorMessage(SnmpUtils.getString("Error in creating SnmpIpv4Addresszone : zone value ") + " " + zone);
				 // On failure the constructor logs and returns early, so byteValue stays empty
				 // instead of an exception being thrown.
				 return;
			 }
			 InetAddress ia=null;
			 try {
				 // Get Address
				 ia= InetAddress.getByName(aValue);
				 /*Get Address to get Address in IP(V4) */
				 if (aValue.indexOf(".") == -1) {
					 // A host name without dots is replaced by its resolved textual address, so
					 // the ":" check below can reject names that resolve to IPv6.
					 aValue = ia.getHostAddress();
				 }
				 if(aValue.indexOf(":")!=-1) {
					 throw new SnmpException(SnmpUtils.getString("Unable to create IPv4/IPv4Zone Address object."));
				 }
				 /* Get Octets */
				 octetsValue = ia.getAddress();

			 }  catch(SnmpException sx) {
				 throw new SnmpException(SnmpUtils.getString("Unable to create IPv4/IPv4Zone Address object."));
			 } catch (java.net.UnknownHostException u) {
				 SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpv4Address :  Hostname unknown") + " " + aValue);
				 return;
			 } catch (Exception e) {
				 SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpv4Address : Invalid address.") + " " + aValue);
				 return;
			 }
			 try {
				 byte[] octetsZone=null;
				 if(index !=-1) {
					 // A zoned address uses 8 bytes: 4 address bytes, then the zone big-endian in
					 // the last 4 bytes.
					 octetsZone =new byte[8];
				 }
				 else {
					 octetsZone =new byte[std_address_len];
				 }
				 /* Get Octets for IP(V4Address) */
				 for (int j=0; j < octetsValue.length; j++)
				 {
					 octetsZone[j]=octetsValue[j];
				 }
				 if(index !=-1) {
					 int addlen=1;
					 while(zone != 0) {
						 // The zone is written from the last byte backwards. For example, zone 258
						 // sets bytes 6 and 7 to 1 and 2.
						 octetsZone[octetsZone.length-addlen]=(byte) (zone & 0xFF) ;
						 zone = 0L | (zone >>> 8);
						 addlen++;
					 }
				 }
				 byteValue = octetsZone;
			 } catch (Exception e) {
				 SnmpAPI.logErrorMessage(SnmpUtils.getString("Error creating SnmpIpv4Address : Invalid String arg.") + " " + aValue);
			 }
		 }
	 }

	 /**
	  *  Creating SnmpIpv4Address instance from byte.
	  *
	  * @param sourceByte
	  * @exception SnmpException
	  */
	 public SnmpIpv4Address(byte[] sourceByte) throws SnmpException {
		 super.Type = 4;
		 // Only 4-byte (plain) or 8-byte (zoned) input is accepted, and the input is copied.
		 if (sourceByte == null || (sourceByte.length != 4 && sourceByte.length != 8)) {
			 throw new SnmpException(SnmpUtils.getString("Incorrect length to create SnmpIpv4Address object"));
		 }
		 byteValue = new byte[sourceByte.length];
		 System.arraycopy(sourceByte, 0, byteValue, 0, sourceByte.length);
	 }

	 /** Create String representation of SnmpIpv4Address instance with Zone Value
	  */
	 public String toString() {
		 // The static enc is reset to SnmpAPI.ENCODING on each call, which also affects other
		 // instances.
		 if (!enc.equals(SnmpAPI.ENCODING)) {
			 enc = (String) SnmpAPI.ENCODING;
		 }
		 if ((value != null && enc != null))
			 return getIpAddressFormatString();
		 else if (value == null && byteValue.length > 0)
			 return getIpAddressFormatString();
		 else if (value == null)
			 value = new String(byteValue, 0);
		 return value;
	 }

	 /**
	  *  Create String instance from IPv4/IPv4Zone
	  *
	  * @param netbByte
	  * @return the dotted address, followed by "%" and the zone for eight bytes
	  */
	 public static String Ipv4bToString(byte[] netbByte) {
		 StringBuffer front=null;
		 long zonevalue=0;
		 front= new StringBuffer(netbByte.length*3);
		 // Input of any other length returns an empty string, while a null array throws
		 // NullPointerException.
		 if (netbByte.length == 4 || netbByte.length  == 8) {
			 char[] outBuf = new char[netbByte.length * 4];
			 int charPtr = 0;
			 boolean start = false;
			 for (int bytePtr = 0; bytePtr < netbByte.length;
			 bytePtr++) {
				 if(bytePtr <4) {// Type of Address from 0-3
					 int v = netbByte[bytePtr] & 255;
					 if (v > 99) {
						 outBuf[charPtr++] = digit[v / 100];
						 v %= 100;
						 outBuf[charPtr++] = digit[v / 10];
						 v %= 10;
					 } else if (v > 9) {
						 outBuf[charPtr++] = digit[v / 10];
						 v %= 10;
					 }
					 outBuf[charPtr++] = digit[v];
					 outBuf[charPtr++] = '.';
				 }
				 else {// Type Zone index from 4-7
					 long  z =netbByte[bytePtr] & 255;
					 // The zone bytes are combined big-endian. For example, {0, 0, 1, 2} gives
					 // 258, and the result is "a.b.c.d%258".
					 zonevalue =  zonevalue << 8 | z;
				 }
			 }
			 front.append( new String(outBuf, 0, charPtr-1));
		 }
		 String iPv4 =front.toString();
		 if(netbByte.length == 8)
		 {
			 iPv4=iPv4.concat("%").concat(String.valueOf(zonevalue));
		 }
		 return iPv4;
	 }

	 /**
	  *  Formats byteValue as an IPv4/IPv4Zone string and stores it in value.
	  */
	 private String getIpAddressFormatString()
	 {
		 StringBuffer front=null;
		 long zonevalue=0;
		 front= new StringBuffer(byteValue.length*3);
		 if (byteValue.length == 4 ||byteValue.length == 8) {
			 char[] outBuf = new char[byteValue.length * 4];
			 int charPtr = 0;
			 boolean start = false;
			 for (int bytePtr = 0; bytePtr < byteValue.length;
			 bytePtr++) {
				 if(bytePtr <4) {// Type of Address from 0-3
					 int v = byteValue[bytePtr] & 255;
					 if (v > 99) {
						 outBuf[charPtr++] = digit[v / 100];
						 v %= 100;
						 outBuf[charPtr++] = digit[v / 10];
						 v %= 10;
					 } else if (v > 9) {
						 outBuf[charPtr++] = digit[v / 10];
						 v %= 10;
					 }
					 outBuf[charPtr++] = digit[v];
					 outBuf[charPtr++] = '.';
				 }
				 else {// Type Zone index from 4-7
					 long  z = byteValue[bytePtr] & 255;
					 zonevalue =  zonevalue << 8 | z;
				 }
			 }
			 front.append( new String(outBuf, 0, charPtr-1));
		 }
		 value=front.toString();
		 if(byteValue.length == 8)
		 {
			 value=value.concat("%").concat(String.valueOf(zonevalue));
		 }
		 return value;
	 }

	 public String toTagString() {
		 return "STRING " + toString();
	 }

	 /**
	  *  Creates an SnmpIpv4Address from a string, optionally enclosed in braces.
	  *
	  * @exception SnmpException if type is not 4 or the address is invalid
	  */
	 public static SnmpVar createVariable(String aValue, byte type) throws SnmpException {
		 if (type == 4)
		 {
			 if (aValue.startsWith("{") && aValue.endsWith("}")) {
				 aValue = aValue.substring(1, aValue.length()-1);
			 }
			 return new SnmpIpv4Address(aValue);
		 }
		 else {
			 throw new SnmpException(SnmpUtils.getString("Error creating SnmpIpv4Address : Invalid data type.") + " " +type);
		 }
	 }

	 private static final int SUCCESS = 1;
	 private static final int FAILURE = -1;
	 public static String enc = SnmpAPI.ENCODING;
	 /**
	  * The constructor overwrites this with the resolved address bytes; this default is only what
	  * remains if resolution fails.
	  */
	 byte[] octetsValue= new byte[std_address_len];
	 int indexCounter = 0;
	 int count = 0;
	 String address = null;
	 private static final int std_address_len = 4;
	 private static final char[] digit = {
		 '0', '1', '2', '3',
		 '4', '5', '6', '7',
		 '8', '9'
	 };
}
