package ru.valrotro.snmp.snmp2;

/**
 * <P>SnmpGauge class encapsulates SNMP Gauge data type.</P>
 * 
 */
public class SnmpGauge extends SnmpUnsignedInt {
/**
 * Creates a new instance of this class.
 */
public SnmpGauge(long unsignedValue){
    super(unsignedValue);
    // Type and the tag passed to encodeUInt must stay the same value.
    Type = 66;
}

@Override
int encode(byte[] pdu, int pos) throws ArrayIndexOutOfBoundsException {
	// The int cast keeps the low 32 bits, so 4294967295L becomes -1 with the same bit pattern.
	return( ASNTypes.encodeUInt(pdu, pos, (int)value, 66 ));
}

@Override
public String toTagString() {
	return("Gauge: " + Long.toString(value));
}
}
