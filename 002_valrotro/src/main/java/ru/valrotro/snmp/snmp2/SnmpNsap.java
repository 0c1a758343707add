package ru.valrotro.snmp.snmp2;

import ru.valrotro.common.utils.SnmpUtils;

/**
    Represents the NsapAddress. This is an Application type
 */
public class SnmpNsap extends SnmpString {
    /**
     * Factory for the package's decoder; the caller's array is kept without copying, so later
     * changes to it show through this value.
     */
    static SnmpVar newInstance(byte[] value) {
	SnmpNsap ns = new SnmpNsap();
	ns.Type = 69; // ASN.1 NsapAddress tag (0x45)
	ns.byteValue = value;
	return ((SnmpVar)ns);
    }

    SnmpNsap() {
	super();
    }
    /**
    This is a constructor for SnmpNsap from a String value
    and this sets the ASN1 type to an NSAP.
    */
    public SnmpNsap(String Address) {
	super(Address);
	// The superclass constructor sets its own type, so the NSAP tag must be set after it.
	Type = 69;	
    }
    /**
    This is a constructor for SnmpNsap from a byte array value
    and this sets the ASN1 type to an NSAP.
    */
    public SnmpNsap(byte[] Address) {
	super(Address);
	Type = 69;
    }

    /**
      This method converts the data into a representable String form.
      @return   this specifies the byte array value of the variable in a Tagged String form.

      For example NSAP: 7 f 0 0 0 0 0 0 23 45 d0 6c 2b 8f 4b 68 b7 fc 72 0
      */
    @Override
    public String
	toTagString() {
	return("NSAP: "+toString());
    }

    /**
      This method is not applicable for this class .
      @exception A runtime exception is thrown when this method is invoked.
      */
    @Override
    public String  
	getNumericValueAsString() {
	throw new UnsupportedOperationException
	    (SnmpUtils.getString("SnmpNsap is not a Numeric data type."));
    }
    /** 
      package access method used for encoding SnmpApplication types into
      byte streams.       */
    @Override
    int
	encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException{
	// Writes the raw octets under tag 69 rather than the string tag, so the receiver sees an
	// NsapAddress.
	return ASNTypes.encodeOctets(b,offset, byteValue,0, byteValue.length,(byte) 69);
    }
}
