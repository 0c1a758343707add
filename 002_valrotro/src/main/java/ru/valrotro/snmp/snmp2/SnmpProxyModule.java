package ru.valrotro.snmp.snmp2;

/**
 * This class holds the tables of the Proxy module.
 */
public class SnmpProxyModule {

	/* UDP transport domain */
    public static final byte SNMP_UDP_DOMAIN = 1;
    
    /* Proxy constants */
    public static final byte READ = 1;
    public static final byte WRITE = 2;
    public static final byte TRAP = 3;
    public static final byte INFORM = 4;
    
    public static final byte SPACE_DELIMIT = ' ';
    public static final byte TAB_DELIMIT = '\t';
    public static final byte CR_DELIMIT = '\r';
    public static final byte LF_DELIMIT = '\n';
    
    /* Target address and target params tables */
    SnmpTargetAddrTable targetAddrTable = null;
    SnmpTargetParamsTable targetParamsTable = null;
    
    /* Object of SnmpProxyTable */
    SnmpProxyTable proxyTable = null;

    /**
     * public SnmpProxyModule is the Constructor used to instantiate the object
     */
    public SnmpProxyModule() {
        targetAddrTable = new SnmpTargetAddrTable();
        targetParamsTable = new SnmpTargetParamsTable();
    	proxyTable = new SnmpProxyTable();
    }

	/**
	 * Compares two byte-arrays, starting from the 0th index of both the byte-arrays and
	 * it returns with the returnCode at the first instance of mis-match if any, from the 
	 * comparison of individual elements.
	 * If all the array elements compared are found to be equal, then the shorter byte array
	 * is retured as smaller when compared with the longer byte-array that started
	 * with the same set of byte-sequence.
	 * Synchronization of manipulation of these byte-arrays should be done by 
	 * calling-method.
	 * 
	 * @param  First byte-array into comparison
	 * @param  Second byte-array into comparison 
	 * @return 0 if both bytearrays are found to be equal.
	 *	     1 if byte value is high for the array given as first parameter
	 * 		  when compared with second array.
	 * 		  -1 if byte value is low for the array given as first parameter
	 * 		  when compared with second array.
	 */   
    public static int compareTo(byte[] b1, byte[] b2){
	// Null sorts below everything, so two nulls compare as -1 and never as equal.
	if(b1 == null) return -1;
	if(b2 == null) return 1;
	int loopEnd = getMinSize(b1, b2);
		for(int i=0; i<loopEnd; i++){
			// Bytes compare signed, so 0x80 to 0xFF order below 0x00 to 0x7F.
			if(b1[i] > b2[i]) return 1;
		    if(b1[i] < b2[i]) return -1;
		}
		// Equal prefix: the shorter array is smaller, e.g. {1,2} before {1,2,3}.
		if(b1.length < b2.length) return -1;
		if(b1.length > b2.length) return 1;
	return 0;
	}
	
	/**
	 * Returns the size of the smaller among the two byte arrays passed 
	 * as parameters.
	 * 
	 * @param  The byte-array that needs to be compared.
	 * @param  The other byte-array that needs to be compared.
	 * @return Returns the size of the smaller byte-array.
	 */
	static int getMinSize(byte[] b1, byte[] b2){
       return (b1.length<b2.length)?b1.length:b2.length;
	}

    /**
     * This method returns the proxy table.
     *
     * @return SnmpProxyTable
     */
    public SnmpProxyTable getSnmpProxyTable() {
        return proxyTable;
    }

    /**
     * This method returns the available targetAddr table.
     * @return SnmpTargetAddrTable
     */
    public SnmpTargetAddrTable getTargetAddrTable() {
        return targetAddrTable;
    }
    
    /**
     * This method will return the available targetParams table.
     * @return SnmpTargetParamsTable
     */
    public SnmpTargetParamsTable getTargetParamsTable() {
        return targetParamsTable;
    }

    /**
     * Validates that the tag value contains no delimiter characters.
     *
     * @param tagval 
     * @return boolean validation of the tagvalue .
     */
    public static boolean validateTagValue(byte[] tagval) {
        boolean invalidBit = false;
        int length = tagval.length;
        // Any space, tab, CR or LF rejects the whole value; an empty array passes.
        for(int i=0; i<length; i++){
            switch(tagval[i]) {
                case SPACE_DELIMIT :
                case TAB_DELIMIT :
                case CR_DELIMIT :
                case LF_DELIMIT :
                    invalidBit = true;
                    break;
            }
            if(invalidBit) return false ;
        }
        return true;
    }
}
