package ru.valrotro.snmp.proxy;

import java.util.Hashtable;

/**
   ErrorMapping class maps SNMPv2c/SNMPv3 error status values
   to SNMPv1 error status values.
 */
class ErrorMapping{

  /**
     mapTable is an instance of Hashtable.
  */
  static Hashtable mapTable;

  /**
     Creates and fills the mapTable.
  */
  static{
    // The table must be filled before getErrorMap is first called, so it is created and filled
    // once when the class loads.
    mapTable = new Hashtable();
    init();
  }

  /**
     returns the integer value corresponding to passed key from the
     mapTable, or -1 if there is none
     @param m error status of type int
  */
  static int getErrorMap(int m){
    int errorIndex = -1;

    // key is Integer value
    String key = (new Integer(m)).toString();
    // Keys and values are both stored as decimal strings, so a lookup must use the same text form.
    // For example, status 13 looks up "13" and gets "5".
    String v = (String)mapTable.get(key);

    // An unmapped status returns -1, and callers must then keep the original value.
    if(v != null)
      errorIndex = new Integer(v).intValue();

    return errorIndex;
  }

  /**
     Initializes the mapTable
  */
  private static void init(){
    // Statuses 0, 1 and 5 map to themselves. Statuses 13-15 map to 5, statuses 7-10 and 12 map to
    // 3, and statuses 6, 11 and 16-18 map to 2.
    mapTable.put(new Byte((byte)0).toString(), new Byte((byte)0).toString());
    mapTable.put(new Byte((byte)1).toString(), new Byte((byte)1).toString());
    mapTable.put(new Byte((byte)5).toString(), new Byte((byte)5).toString());
    mapTable.put(new Byte((byte)13).toString(), new Byte((byte)5).toString());
    mapTable.put(new Byte((byte)14).toString(), new Byte((byte)5).toString());
    mapTable.put(new Byte((byte)15).toString(), new Byte((byte)5).toString());
    mapTable.put(new Byte((byte)10).toString(), new Byte((byte)3).toString());
    mapTable.put(new Byte((byte)9).toString(), new Byte((byte)3).toString());
    mapTable.put(new Byte((byte)7).toString(), new Byte((byte)3).toString());
    mapTable.put(new Byte((byte)8).toString(), new Byte((byte)3).toString());
    mapTable.put(new Byte((byte)12).toString(), new Byte((byte)3).toString());
    mapTable.put(new Byte((byte)6).toString(), new Byte((byte)2).toString());
    mapTable.put(new Byte((byte)17).toString(), new Byte((byte)2).toString());
    mapTable.put(new Byte((byte)11).toString(), new Byte((byte)2).toString());
    mapTable.put(new Byte((byte)18).toString(), new Byte((byte)2).toString());
    mapTable.put(new Byte((byte)16).toString(), new Byte((byte)2).toString());
  }
}// End of class
