/*
 * Maps check names to single-byte codes through a lazily built static table. getCheckByteValue
 * looks up one name, or a whole Vector of names, and calls init first whenever the table is null.
 * free drops the table, so the next lookup rebuilds it. An unknown name yields -1, and the Vector
 * form leaves such names out, so its result can be shorter than its input.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.util.Hashtable;
import java.util.Vector;

public class MappingConstants {

  /**
   * Shared by every instance and every static caller; null means not yet built or released by
   * free, and each lookup checks for that before reading it.
   */
  static Hashtable checkTable = null;

  /**
   * Building an instance fills the shared table at once; if the table already exists, init puts
   * the same pairs into it again, so its contents do not change.
   */
  MappingConstants() {
    init();
  }

  /**
   * Returns a new array holding the first len bytes of input; len must not exceed input.length or
   * the loop throws ArrayIndexOutOfBoundsException, and len 0 gives an empty array.
   */
  static byte[] copyBytes(byte[] input, int len) {
    byte[] out = new byte[len];
    for (int index = 0; index < len; index++)
      out[index] = input[index];
    return out;
  }

  /**
   * Only the reference is cleared; getCheckByteValue calls init again on its next use, so later
   * lookups still work after a free.
   */
  public static void free() {
    checkTable = null;
  }

  /**
   * Returns the code stored for str, or -1 when str is not a key; no stored code is -1, so -1
   * always means not found. A null str makes Hashtable throw NullPointerException.
   */
  public static byte getCheckByteValue(String str) {
    if (checkTable == null)
      init();
    // containsKey guards the unboxing, since get on a missing key returns null and byteValue on it
    // would fail.
    if (checkTable.containsKey(str))
      return ((Byte)checkTable.get(str)).byteValue();
    return (byte)-1;
  }

  /**
   * Translates each name in order and keeps only the found codes; a null vector yields null and an
   * empty one an empty array. Example: CHECK_SYNTAX, an unknown name and CHECK_LC_NAME give -80,
   * then -1 which is skipped, then 101, so index ends at 2 and the result is {-80, 101}.
   */
  public static byte[] getCheckByteValue(Vector vector) {
    byte[] byteArray = null;
    if (vector != null) {
      int size = vector.size();
      // Sized for the case where every name is found; the unused tail is cut off below.
      byteArray = new byte[size];
      boolean bool = true;
      int index = 0;
      for (int offset = 0; offset < size; offset++) {
        // Every element must be a String, otherwise the cast throws ClassCastException.
        byte b = getCheckByteValue((String)vector.elementAt(offset));
        // skip names that have no check value
        if (b != -1)
          byteArray[index++] = b;
      }
      // index counts the kept codes and never exceeds size, so the copy stays within the array.
      byteArray = copyBytes(byteArray, index);
    }
    return byteArray;
  }

  /**
   * Creates the table only when absent, then puts every pair, so a call on a filled table
   * overwrites each key with the same value. Values are boxed as Byte because Hashtable holds only
   * objects.
   */
  static void init() {
    if (checkTable == null)
      checkTable = new Hashtable(124);
    checkTable.put("TRAP_TYPE_CONSTRUCT", new Byte((byte)0));
    checkTable.put("OBJECT_GROUP_CONSTRUCT", new Byte((byte)8));
    checkTable.put("IMPORTS_CONSTRUCT", new Byte((byte)16));
    checkTable.put("MODULE_IDENTITY_CONSTRUCT", new Byte((byte)24));
    checkTable.put("TEXTUAL_CONVENTION_CONSTRUCT", new Byte((byte)48));
    checkTable.put("NOTIFICATION_TYPE_CONSTRUCT", new Byte((byte)56));
    checkTable.put("MODULE_COMPLIANCE_CONSTRUCT", new Byte((byte)64));
    checkTable.put("AGENT_CAPABILITIES_CONSTRUCT", new Byte((byte)72));
    checkTable.put("OBJECT_IDENTIFIER_CONSTRUCT", new Byte((byte)80));
    checkTable.put("CHECK_IDENTIFIERS", new Byte((byte)96));
    checkTable.put("CHECK_DEFAULT", new Byte((byte)112));
    // Codes above 127 do not fit a Java byte, so they are written as negatives; the cast keeps the
    // bit pattern, so -128 is the unsigned byte 128.
    checkTable.put("OBJECT_TYPE_CONSTRUCT", new Byte((byte)-128));
    checkTable.put("CHECK_MISCELLANEOUS", new Byte((byte)32));
    checkTable.put("CHECK_DEFVAL", new Byte((byte)-112));
    checkTable.put("CHECK_TABLE_CONSTRUCT", new Byte((byte)-96));
    checkTable.put("CHECK_ACCESS", new Byte((byte)-48));
    checkTable.put("CHECK_STATUS", new Byte((byte)-32));
    checkTable.put("CHECK_SECOND_SUBOID", new Byte((byte)81));
    checkTable.put("CHECK_ATLEAST_TWO_SUBOID", new Byte((byte)82));
    checkTable.put("CHECK_FIRST_SUBOID", new Byte((byte)83));
    checkTable.put("CHECK_OID_BETN_MODNAME_DEFINITIONS", new Byte((byte)33));
    checkTable.put("CHECK_LAST_SUBOID", new Byte((byte)84));
    checkTable.put("CHECK_BINARY_DEFVAL", new Byte((byte)-111));
    checkTable.put("CHECK_HEX_DEFVAL", new Byte((byte)-110));
    checkTable.put("CHECK_DEFVAL_FOR_COUNTER_SYNTAX", new Byte((byte)-109));
    checkTable.put("CHECK_OID_OIDY_DEFVAL", new Byte((byte)-108));
    checkTable.put("CHECK_INVALID_OID_DEFVAL", new Byte((byte)-107));
    checkTable.put("CHECK_BRACES_IN_DEFVAL", new Byte((byte)37));
    checkTable.put("CHECK_INVALID_IMPORTS_VALUES", new Byte((byte)17));
    checkTable.put("CHECK_EXPORT_CONSTRUCT", new Byte((byte)18));
    checkTable.put("CHECK_CONSTRUCT_IN_IMPORTS", new Byte((byte)19));
    checkTable.put("INVALID_IMPORTS_IN_V2", new Byte((byte)20));
    checkTable.put("CHECK_MODULE_IDENTITY_INVOCATION", new Byte((byte)25));
    checkTable.put("CHECK_MODULE_IDENTITY_OCCURRENCE", new Byte((byte)26));
    checkTable.put("REVERSE_CHRONOLOGICAL_ORDER", new Byte((byte)27));
    checkTable.put("CHECK_UTC_TIME", new Byte((byte)28));
    checkTable.put("CHECK_LUPDATED_REVISION_UTC_TIME", new Byte((byte)29));
    checkTable.put("CHECK_ACCESS_FOR_COUNTER_SYNTAX", new Byte((byte)-47));
    checkTable.put("CHECK_ROWSTATUS_ACCESS", new Byte((byte)-46));
    checkTable.put("CHECK_ACCESS_FOR_COLUMNAR_NODES", new Byte((byte)-45));
    checkTable.put("CHECK_ACCESS_KEYWORD", new Byte((byte)35));
    checkTable.put("CHECK_ACCESS_VALUE", new Byte((byte)-44));
    checkTable.put("CHECK_ACCESS_IN_TABLE_AND_ENTRY_NODE", new Byte((byte)-43));
    checkTable.put("CHECK_INDEX_NODE_ACCESS", new Byte((byte)-42));
    checkTable.put("CHECK_TRAP_NUMBER", new Byte((byte)1));
    checkTable.put("CHECK_GENERIC_TRAP_NUMBER", new Byte((byte)2));
    checkTable.put("CHECK_ENTERPRISE_VALUE", new Byte((byte)3));
    checkTable.put("CHECK_OCCURRENCE_OF_DISPLAY_HINT", new Byte((byte)49));
    checkTable.put("CHECK_DISPLAY_HINT_FORMAT", new Byte((byte)50));
    checkTable.put("CHECK_TC_AS_SYNTAX", new Byte((byte)51));
    checkTable.put("CHECK_SEQUENCE_CONSTRUCT", new Byte((byte)-95));
    checkTable.put("CHECK_NUMBER_OF_COLUMNAR_NODES", new Byte((byte)36));
    checkTable.put("CHECK_INDEX_NODE_SYNTAX", new Byte((byte)-94));
    checkTable.put("CHECK_RECURSIVE_AUGMENTS_CONSTRUCT", new Byte((byte)-93));
    checkTable.put("CHECK_COLUMNAR_NODES", new Byte((byte)-92));
    checkTable.put("CHECK_OCCURRENCE_OF_INDEX_NODE", new Byte((byte)-91));
    checkTable.put("CHECK_ROW_OBJID", new Byte((byte)119));
    checkTable.put("CHECK_OCCURRENCE_OF_ROWSTATUS_NODE", new Byte((byte)-90));
    checkTable.put("CHECK_OCCURENCE_OF_IMPLIED_NODE", new Byte((byte)-88));
    checkTable.put("CHECK_IMPLIED_NODE_TYPE", new Byte((byte)-87));
    checkTable.put("CHECK_ENTRY_IN_AUGMENTS_CONSTRUCT", new Byte((byte)-86));
    checkTable.put("CHECK_SEQUENCE_WITH_SUBTYPE", new Byte((byte)-85));
    checkTable.put("CHECK_TABLE_OBJECT", new Byte((byte)120));
    checkTable.put("CHECK_FOR_SCALAR_INDEX", new Byte((byte)-84));
    checkTable.put("CHECK_BITS_VALUE", new Byte((byte)-79));
    checkTable.put("CHECK_ENUM_IN_INTEGER32", new Byte((byte)-78));
    checkTable.put("CHECK_MULTIPLE_OCCURRENCE_OF_ENUM_LABEL", new Byte((byte)117));
    checkTable.put("CHECK_INVALID_V2_SYNTAX", new Byte((byte)-77));
    checkTable.put("CHECK_NETWORK_ADDRESS", new Byte((byte)-76));
    checkTable.put("CHECK_ZERO_IN_ENUM", new Byte((byte)-74));
    checkTable.put("CHECK_FOR_SIZE_CLAUSE_IN_INTEGER", new Byte((byte)-73));
    checkTable.put("CHECK_RANGE_INTERSECTION", new Byte((byte)-72));
    checkTable.put("CHECK_RANGE_DUPLICATION", new Byte((byte)-71));
    checkTable.put("CHECK_SUBTYPING_FOR_SYNTAX", new Byte((byte)-70));
    checkTable.put("CHECK_SIZE_FOR_OCTET_STRING", new Byte((byte)-69));
    checkTable.put("CHECK_NEGATIVE_VALUE_IN_SIZE", new Byte((byte)-68));
    checkTable.put("CHECK_MAX_MIN_RANGE", new Byte((byte)-67));
    checkTable.put("CHECK_MIN_ACCESS_CONSTRUCT", new Byte((byte)65));
    checkTable.put("CHECK_MANDATORY_GROUPS", new Byte((byte)66));
    checkTable.put("CHECK_MIN_MAX_ACCESS", new Byte((byte)67));
    checkTable.put("CHECK_OBJECTS_IN_MC", new Byte((byte)68));
    checkTable.put("CHECK_CREATION_REQUIRES", new Byte((byte)73));
    checkTable.put("CHECK_ACCESS_FOR_CREATION_REQUIRES", new Byte((byte)74));
    checkTable.put("CHECK_OBJECTS_IN_THIS_MODULE", new Byte((byte)9));
    checkTable.put("CHECK_OBJECTS_ACCESS", new Byte((byte)10));
    checkTable.put("CHECK_INVALID_OBJECTS", new Byte((byte)12));
    checkTable.put("CHECK_NT_OBJECTS_ACCESS", new Byte((byte)57));
    checkTable.put("CHECK_HYPHEN_IN_IDENTIFIERS", new Byte((byte)97));
    checkTable.put("VALIDATE_TC_NAME", new Byte((byte)116));
    checkTable.put("CHECK_NO_OF_CHARACTERS_EXCEEDS_64", new Byte((byte)98));
    checkTable.put("CHECK_NO_OF_CHARACTERS_EXCEEDS_32", new Byte((byte)99));
    checkTable.put("CHECK_TABLE_NAMING_CONVENTION", new Byte((byte)100));
    checkTable.put("CHECK_LC_NAME", new Byte((byte)101));
    checkTable.put("VALIDATE_MODULE_NAME", new Byte((byte)121));
    checkTable.put("CHECK_TC_CASE", new Byte((byte)103));
    checkTable.put("CHECK_ENUM_LABEL", new Byte((byte)102));
    checkTable.put("CHECK_RESERVED_WORDS", new Byte((byte)113));
    checkTable.put("CHECK_PROPER_FIELDS", new Byte((byte)114));
    checkTable.put("CHECK_MULTIPLE_OCCURRENCE_OF_NODE", new Byte((byte)115));

    checkTable.put("CHECK_FOR_SMIV1_CONSTRUCT", new Byte((byte)39));
    checkTable.put("CHECK_COMMENTS_IN_TEXT", new Byte((byte)34));
    checkTable.put("CHECK_FOR_SIZE_CLAUSE_IN_OCTET_STRING", new Byte((byte)-75));
    checkTable.put("CHECK_BRACES_IN_DEFVAL", new Byte((byte)37));
    checkTable.put("CHECK_LONG_SUBOID", new Byte((byte)85));
    checkTable.put("CHECK_EMPTY_DEFVAL", new Byte((byte)38));
    checkTable.put("VALIDATE_DEFVAL", new Byte((byte)-104));
    checkTable.put("VALIDATE_SEQUENCE_NAME", new Byte((byte)104));
    checkTable.put("CHECK_SYNTAX", new Byte((byte)-80));
    checkTable.put("CHECK_INDEX_VALUE", new Byte((byte)-83));
    checkTable.put("CHECK_OPAQUE_SYNTAX", new Byte((byte)-66));
  }

}
