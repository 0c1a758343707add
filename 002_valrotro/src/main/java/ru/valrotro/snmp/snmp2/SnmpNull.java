package ru.valrotro.snmp.snmp2;

import ru.valrotro.common.utils.SnmpUtils;

/**
    Represents the NULL object in protocol. 
    The PDU data units have this as the default type when the variable bindings
    has no values set for them.
    This datatype also represents NoSuchObject, NoSuchInstance and EndOfMibView.

    */ 
public class SnmpNull extends SnmpVar {
    int value = 0;
    byte[] byteValue;
    /**
      This is a constructor for simple representation
      of the ASN
     */
    public SnmpNull() {
	// A plain NULL keeps varbindErrorVal at zero, which makes encode write tag 5.
	Type = 5; // ASN.1 NULL tag
    }
    /**
      This is a constructor for the type as NoSuchObject ,
      NoSuchInstance, or EndOfMIBView
     */
    public SnmpNull(byte v) {
	Type = 5;
	// Only the three exception tags are kept; any other byte gives a plain NULL, the same as the
	// no-argument constructor.
	switch(v){
	case -128: // noSuchObject (0x80)
	case -127: // noSuchInstance (0x81)
	case -126: // endOfMibView (0x82)
	    varbindErrorVal = v;
	    break;
	default :
	    break;
	}
    }
    /**
    Returns the Object reference
    for this SnmpNull instance.
    @return Object the reference of this instance.
    */
    @Override
    public Object getVarObject() {
      return toValue();
    }
    /**
      This method gives the object as per the datatype.
      For SnmpNull it always returns null.
     */
    @Override
    public Object toValue(){
	return null;
    }
    /** this sets the default return type
      as string "NULL".
     */
  @Override
  public String toString() {
      return ("NULL");
  }

    /**
      This method returns the String representation
      of any type.
     */
    @Override
    public String
	toTagString() {
	// Type is always 5 unless changed elsewhere, so this normally yields "NULLOBJ: NULL"; an
	// unlisted type gives "null" followed by "NULL".
	String obj = null;
	if (Type == 2) obj = "INTEGER: ";
	if (Type == 4) obj = "STRING: ";
	if (Type == 6) obj = "OBJID: ";
	if (Type == 5) obj = "NULLOBJ: ";
	if (Type == 64) obj = "IPADDRESS: ";
	if (Type == 65) obj = "COUNTER: ";
	if (Type == 66) obj = "GAUGE: ";
	if (Type == 67) obj = "TIMETICKS: ";
	if (Type == 68) obj = "OPAQUE: ";
	return (obj+"NULL");
    }

    /**
      This method  gives the byte array representation
      of this primitive.
      @return   byte array equivalent of this reference.
      */
    @Override
    public  byte[] toBytes(){
	return null;
    }


    /**
      This method is not applicable for this class .  
      @exception A runtime exception is thrown when this method is invoked.
     */
    @Override
    public String      
	getNumericValueAsString() {
	throw new UnsupportedOperationException
	    (SnmpUtils.getString("SnmpNull is not a Numeric data type."));
    }

    /** Encodes this instance to ASN1 form.
      this returns the encoded length of this instance.
     */
    @Override
    int
	encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException {
	int codeLen = 0;
	// A non-zero varbindErrorVal is used as the tag itself, so noSuchObject goes out as 0x80 with
	// an empty value instead of a NULL.
	if(varbindErrorVal == 0)
	    codeLen = ASNTypes.encodeNull(b, offset, (byte) 5);
	else
	    codeLen = ASNTypes.encodeNull(b, offset, varbindErrorVal);
	return codeLen;
    }
}
