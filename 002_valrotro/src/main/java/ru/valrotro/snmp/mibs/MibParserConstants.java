/*
 * Keeps, for each parsing level, the set of MIB check codes that level runs, and lets callers add,
 * remove and move checks between levels. checksTable maps a level byte to its array of check
 * codes. removeChecksTable records, per level, the codes taken out of it. The constructor makes
 * the levels nest: normal has two codes, serious has its six plus normal's, and critical has its
 * five plus all eight of serious, so 13 in all. Removal marks matches with 0xFF and then filters
 * those slots out, so no check code may equal 0xFF.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class MibParserConstants implements Serializable {
    /**
     * Level keys for checksTable and removeChecksTable; registerChecks stores one array under each
     * of these four.
     */
    static final byte PARSING_LEVEL_CRITICAL = 3;
    static final byte PARSING_LEVEL_SERIOUS = 2;
    static final byte PARSING_LEVEL_NORMAL = 1;
    static final byte PARSING_LEVEL_NONE = 0;
    byte []checks;
    /**
     * Group codes are spaced 8 or 16 apart. Each group's sub-check codes follow it closely, for
     * example 0x51 to 0x55 after OBJECT_IDENTIFIER_CONSTRUCT at 0x50, or 0x91 to 0x98 after
     * CHECK_DEFVAL at 0x90.
     */
    public static final byte TRAP_TYPE_CONSTRUCT = 0x00;
    public static final byte OBJECT_GROUP_CONSTRUCT = 0x08;
    public static final byte IMPORTS_CONSTRUCT = 0x10;
    public static final byte MODULE_IDENTITY_CONSTRUCT = 0x18;
    public static final byte CHECK_MISCELLANEOUS = 0x20;
    public static final byte TEXTUAL_CONVENTION_CONSTRUCT = 0x30;
    public static final byte NOTIFICATION_TYPE_CONSTRUCT = 0x38;
    public static final byte MODULE_COMPLIANCE_CONSTRUCT = 0x40;
    public static final byte AGENT_CAPABILITIES_CONSTRUCT = 0x48;
    public static final byte OBJECT_IDENTIFIER_CONSTRUCT = 0x50;
    public static final byte CHECK_IDENTIFIERS = 0x60;
    public static final byte CHECK_DEFAULT = 0x70;
    /**
     * Codes from 0x80 up need the (byte) cast and are negative as Java bytes. Every comparison in
     * this class is byte to byte, so they still match.
     */
    public static final byte OBJECT_TYPE_CONSTRUCT = (byte)0x80;
    public static final byte CHECK_DEFVAL = (byte)0x90;
    
    public static final byte CHECK_TABLE_CONSTRUCT = (byte)0xa0;
    public static final byte CHECK_SYNTAX = (byte)0xb0;
    public static final byte CHECK_ACCESS = (byte)0xd0;
    public static final byte CHECK_STATUS = (byte)0xe0;
    
    public static final byte CHECK_SECOND_SUBOID = 0x51;
    public static final byte CHECK_ATLEAST_TWO_SUBOID = 0x52;
    public static final byte CHECK_FIRST_SUBOID = 0x53;
    public static final byte CHECK_LAST_SUBOID = 0x54;
    public static final byte CHECK_LONG_SUBOID = 0x55;
    
    public static final byte CHECK_BINARY_DEFVAL = (byte)0x91;
    public static final byte CHECK_HEX_DEFVAL = (byte)0x92;
    public static final byte CHECK_DEFVAL_FOR_COUNTER_SYNTAX = (byte)0x93;
    public static final byte CHECK_OID_OIDY_DEFVAL = (byte)0x94;
    public static final byte CHECK_INVALID_OID_DEFVAL = (byte)0x95;
    public static final byte VALIDATE_DEFVAL = (byte)0x98;
    
    public static final byte CHECK_INVALID_IMPORTS_VALUES = 0x11;
    public static final byte CHECK_EXPORT_CONSTRUCT = 0x12;
    public static final byte CHECK_CONSTRUCT_IN_IMPORTS = 0x13;
    public static final byte INVALID_IMPORTS_IN_V2 = 0x14;
    
    public static final byte CHECK_MODULE_IDENTITY_INVOCATION = 0x19;
    public static final byte CHECK_MODULE_IDENTITY_OCCURRENCE = 0x1a;
    public static final byte REVERSE_CHRONOLOGICAL_ORDER = 0x1b;
    public static final byte CHECK_UTC_TIME = 0x1c;
    public static final byte CHECK_LUPDATED_REVISION_UTC_TIME = 0x1d;
    
    public static final byte CHECK_OID_BETN_MODNAME_DEFINITIONS = 0x21;
    public static final byte CHECK_COMMENTS_IN_TEXT = 0x22;
    public static final byte CHECK_ACCESS_KEYWORD = 0x23;
    public static final byte CHECK_NUMBER_OF_COLUMNAR_NODES = 0x24;
    
    public static final byte CHECK_BRACES_IN_DEFVAL = 0x25;
    public static final byte CHECK_EMPTY_DEFVAL = 0x26;
    public static final byte CHECK_FOR_SMIV1_CONSTRUCT = 0x27;
   
    public static final byte CHECK_ACCESS_FOR_COUNTER_SYNTAX = (byte)0xd1;
    public static final byte CHECK_ROWSTATUS_ACCESS = (byte)0xd2;
    public static final byte CHECK_ACCESS_FOR_COLUMNAR_NODES = (byte)0xd3;
    public static final byte CHECK_ACCESS_VALUE = (byte)0xd4;
    public static final byte CHECK_ACCESS_IN_TABLE_AND_ENTRY_NODE = (byte)0xd5 ;
    public static final byte CHECK_INDEX_NODE_ACCESS = (byte)0xd6;
    
    public static final byte CHECK_TRAP_NUMBER = 0x01;
    public static final byte CHECK_GENERIC_TRAP_NUMBER = 0x02;
    public static final byte CHECK_ENTERPRISE_VALUE = 0x03;

    public static final byte CHECK_OCCURRENCE_OF_DISPLAY_HINT = 0x31;
    public static final byte CHECK_DISPLAY_HINT_FORMAT = 0x32;
    public static final byte CHECK_TC_AS_SYNTAX = 0x33;
    

    public static final byte CHECK_SEQUENCE_CONSTRUCT = (byte)0xa1;
    public static final byte CHECK_INDEX_NODE_SYNTAX = (byte)0xa2;
    public static final byte CHECK_RECURSIVE_AUGMENTS_CONSTRUCT = (byte)0xa3;
    public static final byte CHECK_COLUMNAR_NODES = (byte)0xa4;
    public static final byte CHECK_OCCURRENCE_OF_INDEX_NODE = (byte)0xa5;
    public static final byte CHECK_OCCURRENCE_OF_ROWSTATUS_NODE = (byte)0xa6;
    public static final byte CHECK_OCCURENCE_OF_IMPLIED_NODE = (byte)0xa8;
    public static final byte CHECK_IMPLIED_NODE_TYPE = (byte)0xa9;
    public static final byte CHECK_ENTRY_IN_AUGMENTS_CONSTRUCT = (byte)0xaa;
    public static final byte CHECK_SEQUENCE_WITH_SUBTYPE = (byte)0xab;
    public static final byte CHECK_FOR_SCALAR_INDEX = (byte)0xac;
    public static final byte CHECK_INDEX_VALUE = (byte)0xad;
    public static final byte CHECK_BITS_VALUE = (byte)0xb1;
    public static final byte CHECK_ENUM_IN_INTEGER32 = (byte)0xb2;
    public static final byte CHECK_INVALID_V2_SYNTAX = (byte)0xb3;
    public static final byte CHECK_NETWORK_ADDRESS = (byte)0xb4;
    public static final byte CHECK_FOR_SIZE_CLAUSE_IN_OCTET_STRING = (byte)0xb5;
    
    public static final byte CHECK_ZERO_IN_ENUM = (byte)0xb6;
    public static final byte CHECK_FOR_SIZE_CLAUSE_IN_INTEGER = (byte)0xb7;
    public static final byte CHECK_RANGE_INTERSECTION = (byte)0xb8;
    public static final byte CHECK_RANGE_DUPLICATION = (byte)0xb9;
    public static final byte CHECK_SUBTYPING_FOR_SYNTAX = (byte)0xba;
    public static final byte CHECK_SIZE_FOR_OCTET_STRING = (byte)0xbb;
    
    public static final byte CHECK_NEGATIVE_VALUE_IN_SIZE = (byte)0xbc;
    public static final byte CHECK_MAX_MIN_RANGE = (byte)0xbd;
    public static final byte CHECK_OPAQUE_SYNTAX = (byte)0xbe;
    
    public static final byte CHECK_MIN_ACCESS_CONSTRUCT = 0x41;
    public static final byte CHECK_MANDATORY_GROUPS = 0x42;
    public static final byte CHECK_MIN_MAX_ACCESS = 0x43;
    public static final byte CHECK_OBJECTS_IN_MC = 0x44;

    public static final byte CHECK_CREATION_REQUIRES = 0x49;
    public static final byte CHECK_ACCESS_FOR_CREATION_REQUIRES = 0x4a;
    
    public static final byte CHECK_OBJECTS_IN_THIS_MODULE = 0x09;
    public static final byte CHECK_OBJECTS_ACCESS = 0x0a;
    public static final byte CHECK_INVALID_OBJECTS = 0x0c;
    
    public static final byte CHECK_NT_OBJECTS_ACCESS = 0x39;
    
    public static final byte CHECK_HYPHEN_IN_IDENTIFIERS = 0x61 ;
    public static final byte CHECK_NO_OF_CHARACTERS_EXCEEDS_64 = 0x62;
    public static final byte CHECK_NO_OF_CHARACTERS_EXCEEDS_32 = 0x63;
    public static final byte CHECK_TABLE_NAMING_CONVENTION = 0x64;
    public static final byte CHECK_LC_NAME = 0x65;
    public static final byte CHECK_ENUM_LABEL = 0x66;
    public static final byte CHECK_TC_CASE = 0x67;
    public static final byte VALIDATE_SEQUENCE_NAME = 0x68;
    
    public static final byte CHECK_RESERVED_WORDS = 0x71;
    public static final byte CHECK_PROPER_FIELDS = 0x72;
    public static final byte CHECK_MULTIPLE_OCCURRENCE_OF_NODE = 0x73;
    public static final byte VALIDATE_TC_NAME = 0x74;
    public static final byte CHECK_MULTIPLE_OCCURRENCE_OF_ENUM_LABEL = 0x75;
    
    public static final byte CHECK_ROW_OBJID = 0x77;
    public static final byte CHECK_TABLE_OBJECT = 0x78;
    public static final byte VALIDATE_MODULE_NAME = 0x79;
    
    /**
     * Maps a level Byte to its current check array. Arrays are stored and handed out by reference,
     * so changing an array got from getChecks changes that level's set.
     */
    private Hashtable checksTable = new Hashtable();
    /**
     * Maps a level Byte to all codes ever passed to removeChecks for that level, duplicates
     * included, in call order.
     */
    private Hashtable removeChecksTable = new Hashtable();
    
    /**
     * Serious's own codes; the constructor appends normalChecks to this before registering it.
     */
    private byte[] seriousChecks = {IMPORTS_CONSTRUCT, MODULE_IDENTITY_CONSTRUCT,
        OBJECT_TYPE_CONSTRUCT, TRAP_TYPE_CONSTRUCT, NOTIFICATION_TYPE_CONSTRUCT,
        TEXTUAL_CONVENTION_CONSTRUCT};
    
    /**
     * Critical's own codes; the constructor appends the already merged seriousChecks to this.
     */
    private byte[] criticalChecks = {AGENT_CAPABILITIES_CONSTRUCT, OBJECT_GROUP_CONSTRUCT,
        CHECK_MISCELLANEOUS, MODULE_COMPLIANCE_CONSTRUCT, CHECK_IDENTIFIERS};
    
    private byte[] normalChecks = {OBJECT_IDENTIFIER_CONSTRUCT, CHECK_DEFAULT};
    
    private byte[] emptyChecks = new byte[0];
    
    /**
     * Order matters: serious must absorb normal before critical absorbs serious, or critical would
     * miss OBJECT_IDENTIFIER_CONSTRUCT and CHECK_DEFAULT.
     */
    MibParserConstants() {
        seriousChecks = addChecks(seriousChecks, normalChecks);
        criticalChecks = addChecks(criticalChecks, seriousChecks);
        registerChecks();
    }

    /**
     * Adds each code of a that the level lacks, keeping existing order and appending new codes at
     * the end. For example, a level holding {0x50,0x70} plus a={0x70,0x21} gives {0x50,0x70,0x21}.
     * The level must already be registered, since a null array from getChecks fails in copy.
     */
    void addChecks(byte[] a, byte type) {
        byte checks[] = getChecks(type);
        boolean contains = false;
        
        // Scratch space of 200 slots preset to 0xFF as empty. More than 200 distinct codes
        // overruns it with ArrayIndexOutOfBoundsException.
        byte[] tempChecks = initArray();
        int count = 0, finalCount = 0;
        
        finalCount = copy(tempChecks, checks);
        
        // The test scans tempChecks as it grows, so a code repeated inside a is added once.
        for(int i=0; i<a.length; i++) {
            byte check = a[i];
            if(!isAlreadyExist(check, tempChecks))
                tempChecks[finalCount++] = check;
        }
        
        // Cuts off the unused 0xFF tail so only real codes are stored.
        tempChecks = copyBytes(tempChecks, finalCount);
        setChecks(tempChecks, type);
    }
    
    /**
     * Plain concatenation, a's codes then b's, with no duplicate removal.
     */
    private byte[] addChecks(byte[] a, byte[] b) {
        int length = a.length + b.length;
        byte[] temp = new byte[length];
        
        int count = 0;
        for(int i=0; i<a.length; i++)
            temp[count++] = a[i];
        
        for(int i=0; i<b.length; i++)
            temp[count++] = b[i];
        
        return temp;
    }
    
    /**
     * Copies all of b to the front of a and returns b.length, which is where appending continues.
     */
    private int copy(byte[] a, byte[] b) {
        int count = 0;
        for(int i=0; i<b.length; i++)
            a[count++] = b[i];
        return count;
    }
    
    private byte[] copyBytes(byte[] src, int length) {
        byte[] dest = new byte[length];
        for(int i=0; i<length; i++)
            dest[i] = src[i];

        return dest;
    }
    
    /**
     * Returns a copy of the array without the 0xFF (removed) entries.
     */
    private byte[] getByteArray(byte[] src) {
        int count = 0;
        byte[] dest = new byte[src.length];
        byte temp;
        for(int i=0; i<src.length; i++) {
            temp = src[i];
            // Keeps every byte except 0xFF, for example {0x50,(byte)0xFF,0x70} becomes
            // {0x50,0x70}.
            if((temp &0xFF) != 0xFF)
                dest[count++] = temp;
        }
        return copyBytes(dest, count);
    }
    
    /**
     * Returns the stored array itself, or null for a level never registered.
     */
    byte[] getChecks(byte type) {
        byte[] value =(byte[])(byte[])checksTable.get(new Byte(type));
        return value;
    }
    
    /**
     * Null until removeChecks has run for this level.
     */
    byte[] getRemoveChecks(byte type) {
        byte[] value =(byte[])(byte[])removeChecksTable.get(new Byte(type));
        return value;
    }
    
    /**
     * Every slot starts as 0xFF, the marker that getByteArray and removal treat as empty.
     */
    private byte[] initArray() {
        byte[] checks = new byte[200];
        for(int i=0; i<checks.length; i++)
            checks[i] = (byte)0xFF;
        
        return checks;
    }
    
    /**
     * Linear scan over the whole array, 0xFF filler slots included.
     */
    private boolean isAlreadyExist(byte check, byte[] checks) {
        boolean flag = false;
        for(int i=0; i<checks.length; i++) {
            byte a = checks[i];
            if(check == a)
                flag = true;
        }
        return flag;
    }
    
    /**
     * Takes the codes in a out of every registered level except type, then adds them to type. Each
     * other level's removeChecksTable entry gains all of a, even codes it never held.
     */
    void moveChecks(byte a[], byte type) {
        Enumeration enums = checksTable.keys();
        while(enums.hasMoreElements()) {
            byte temp = ((Byte)enums.nextElement()).byteValue();
            if(temp != type)
                removeChecks(a, temp);
        }
        addChecks(a, type);
    }
    
    /**
     * Stores the arrays merged in the constructor, so each level key maps to its full nested set.
     */
    private void registerChecks() {
        registerParsingLevel(seriousChecks, PARSING_LEVEL_SERIOUS);
        registerParsingLevel(criticalChecks, PARSING_LEVEL_CRITICAL);
        registerParsingLevel(normalChecks, PARSING_LEVEL_NORMAL);
        registerParsingLevel(emptyChecks, PARSING_LEVEL_NONE);
    }
    
    void registerParsingLevel(byte a[], byte type) {
        checksTable.put(new Byte(type), a);
    }

    /**
     * Removes the codes in a from the level and appends all of a to that level's removed record.
     */
    void removeChecks(byte a[], byte type) {
        byte[] checks = getChecks(type);
        
        for(int i=0; i<a.length; i++) {
            byte temp = a[i];
            // setRemoveChecks overwrites matches inside the stored array itself. Right after
            // construction that array is the same object as the level's private field.
            if(isAlreadyExist(temp, checks))
                setRemoveChecks(temp, checks);
        }
        
        checks = getByteArray(checks);
        setChecks(checks, type);
        
        // Appends a after any earlier removed codes rather than replacing them. For example,
        // {0x21} then {0x22} leaves {0x21,0x22}.
        if(removeChecksTable.containsKey(new Byte(type))) {
            byte[] temp = (byte[])(byte[])removeChecksTable.get(new Byte(type));
            a = addChecks(a, temp);
        }
        
        removeChecksTable.put(new Byte(type), a);
    }
    
    private void setChecks(byte a[], byte type) {
        checksTable.put(new Byte(type), a);
    }
    
    /**
     * Marks every occurrence of temp, not only the first, so duplicate entries are all dropped by
     * the later filter.
     */
    private void setRemoveChecks(byte temp, byte[] checks) {
        int length = checks.length;
        for(int i=0; i<length; i++) {
            if(temp == checks[i])
                checks[i] = (byte)0xFF;
        }
    }
}
