package ru.valrotro.snmp.snmp2;

import ru.valrotro.common.utils.SnmpUtils;

/**
    Represents the Opaque object in protocol. This is a Application type.
*/

public class SnmpOpaque extends SnmpString {
    /* cached form of variable */
    private SnmpVar variable = null;

    /**
     * The caller's array is kept without copying; the cached decoded variable starts empty.
     */
    static SnmpVar newInstance(byte[] value) {
	SnmpOpaque opq = new SnmpOpaque();
	opq.Type = 68; // ASN.1 Opaque tag (0x44)
	opq.byteValue = value;
	return ((SnmpVar)opq);
    }

    SnmpOpaque() {
	super();
    }
    /**
      This is a constructor for SnmpOpaque that wraps
      the encoded form of the given variable.
     */
    public SnmpOpaque(SnmpVar v) {
       // Stores the encoded bytes of v, so decodeVariable can later rebuild an equal variable.
       this(ASNTypes.encodeVariable(v));
    }
    /**
      This is a constructor for SnmpOpaque from a String value
      and this sets the ASN1 type to an SnmpOpaque
    */
    public SnmpOpaque(String Address) {
	super(Address);
	Type = 68;	
    }
    /**
      This is a constructor for SnmpOpaque from a byte array value
      and this sets the ASN1 type to an SnmpOpaque
    */
    public SnmpOpaque(byte[] Address) {
	super(Address);
    Type = 68;
    }

    /**
      This method converts the data into a representable String form.
      @return   this specifies the byte array value of the variable in a Tagged String form.
      For example OPAQUE: 7 f 0 0 0 0 0 0 23 45 d0 6c 2b 8f 4b 68 b7 fc 72 0
     */
    @Override
    public String
  toTagString() {
	return("OPAQUE: "+toString());
    }

    /**
      This method is not applicable for this class .       
      @exception A runtime exception is thrown when this method is invoked.
    */
    @Override
    public String  
	getNumericValueAsString() {
	throw new UnsupportedOperationException
	    (SnmpUtils.getString("SnmpOpaque is not a Numeric data type."));
    }
    /** 
      package access method used for encoding applications types into
      byte streams.       */

    @Override
    int
    encode(byte[] b, int offset) throws ArrayIndexOutOfBoundsException{
	// Tag 68 marks the octets as Opaque so the peer does not read them as a plain octet string.
	return ASNTypes.encodeOctets(b,offset, byteValue,0, byteValue.length,(byte) 68);
    }



    /**
      A SnmpOpaque object encodes a <code>SnmpVar</code> object.
      This method decodes the variable from SnmpOpaque objects.
      */
    public SnmpVar 
    decodeVariable() throws SnmpException {
      // Decoded once and cached; byteValue must not be altered afterwards, or the cache goes
      // stale.
      if ( variable == null ) {
         variable = ASN1Parser.decodeVariable(byteValue);
      }
      return variable;
    }
}
