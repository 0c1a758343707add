package ru.valrotro.snmp.snmp2;

import java.sql.ResultSet;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

/**
  * These represents the different responses that are received
  * from the SAS server for the requests sent from the client Program.
  */

class SASResponseMsg
{
  static final int SAS_DB_CONNECT = 18;
  static final int SAS_DB_CLOSE = 19;
  static final int SAS_DB_QUERY = 20;
  static final int SAS_DB_UPDATE = 21;

  /**
   * State codes sent after the tag and ID; any state other than SAS_DB_FAILURE is treated as
   * success.
   */
  static final int SAS_DB_FAILURE = 100;
  static final int SAS_DB_SUCCESS = 101;


  int tag = 0;
  int ID = -1;
  int state = 0;
  String expString = null;
  ResultSet resultSet = null;
  int updateResponse = 0;

  /**
   * The read cursor into the response bytes; getInt and getPart advance it, so the decode calls
   * must run in wire order.
   */
  int index = 0;

  /** Constructs and initialises the SASResponseMsg object by decoding the
    * Byte[] of the response received from the SAS Server.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  SASResponseMsg(byte[] data) throws Exception {
    // Decode the tag
    tag=getInt(data);
    if ( !isValidTag( tag ) ) {
      throw new Exception(SnmpUtils.getString("Invalid Tag: ")+" "+tag);
    }
    // Decode the ID
    ID=getInt(data);

    // Decode other Fields depending on the tags
    if ( tag == SAS_DB_CONNECT ) {
      decodeConnect( data );
    }
    else if ( tag == SAS_DB_CLOSE ) {
      decodeClose( data );
    }
    else if ( tag == SAS_DB_QUERY ) {
      decodeQuery( data );
    }
    else if ( tag == SAS_DB_UPDATE ) {
      decodeUpdate( data );
    }
  }

  /** Decodes the message from SAS server for close method invoked at
    * the client-side.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  void decodeClose ( byte[] data ) {
    state = getInt(data);

    if ( state == SAS_DB_FAILURE ) {
      // On failure the rest of the message, from the cursor to the end, is the error text, decoded
      // with the platform charset.
      expString = new String( getPart(data, data.length-index) );
    }
  }

  /** Decodes the message from SAS server for connect method invoked at
    * the client-side.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  void decodeConnect ( byte[] data ) throws Exception {
    state = getInt(data);

    if ( state == SAS_DB_FAILURE ) {
      expString = new String( getPart(data, data.length-index) );
    }
  }

  /** Decodes the message from SAS server for a query invoked at
    * the client-side.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  void decodeQuery ( byte[] data ) {
    state = getInt(data);

    if ( state == SAS_DB_FAILURE ) {
      expString = new String( getPart(data, data.length-index) );
    }
    else {
      decodeQueryResponse( data );
    }
  }

  /** Decodes the successful response for the query
    statement<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server */
  void decodeQueryResponse ( byte[] data ) {
    // Any decode failure is swallowed, which leaves resultSet null even though the state reported
    // success.
    try {
       // Get the no of rows and columns involved
      int rowTotal = getInt(data);
      int columnCount = getInt(data);

       // ResultSetImpl related Objects
      String[] columns = null;
      String[][] rows = null;

      // An empty result still gets a ResultSetImpl, so callers see no rows instead of a null
      // resultSet.
      if ( rowTotal > 0 && columnCount > 0 ) {
         // Decode the names of the colmns involved.
        columns = getRow(data);

         // Every row carries at least its 4 byte count.
        if ( rowTotal > ( data.length - index ) / 4 ) {
          throw new ArrayIndexOutOfBoundsException( rowTotal );
        }

         // Allocate the table of values.
        rows = new String[ rowTotal ][];

         // Decode the values for columns involved.
        for (int i = 0; i < rowTotal; i++) {
          rows[i] = getRow(data);
        }

        resultSet =new ResultSetImpl( columns, rows );
      }
      else {
        resultSet =new ResultSetImpl( null, null );
      }
    }
    catch ( Exception ex ) {
    }
  }

  /** Decodes the message from SAS server for execute method invoked at
    * the client-side.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  void decodeUpdate ( byte[] data ) {
    state = getInt(data);

    if ( state == SAS_DB_FAILURE ) {
      expString = new String( getPart(data, data.length-index) );
    }
    else {
      updateResponse = getInt(data);
    }
  }

  /** Gets the int value present in the data from the registered
    * postion.<p>
    *
    * @param <code>byte[]</code> data -
    * Response data in the byte array from the SAS Server
    */
  int getInt( byte[] data ) {
    int power = 0;
    // Reads 4 bytes big-endian and advances index by 4. For example, 00 00 01 02 gives 258. The
    // mask 0377 (0xFF) stops the sign extension of each byte.
    for ( int i = index + 4; index < i; index++ ) {
      power <<= 8;
      power |= 0377 & data[ index ];
    }
    return power;
  }

  /** Gets the given number of bytes present in the data from the registered
    * postion.<p>
    *
    * @param <code>byte[]</code> data - Response data in the byte array from the SAS Server
    * @param <code>int</code> length
    */
  byte[] getPart( byte[] data, int length ) {
    // Checked against the remaining bytes; a negative length fails later when the array is
    // allocated.
    if ( length > data.length - index ) {
      throw new ArrayIndexOutOfBoundsException( length );
    }
    byte[] result = new byte[ length ];
    System.arraycopy( data, index, result, 0, length );
    index += length;
    return result;
  }

  /** getRow - decodes a row of length-prefixed strings.<p>
    */
  String[] getRow( byte[] data ) {

     // Get the byte count of the row
    int count = getInt(data);

     // Construct a temporary vector to hold the values
    Vector v = new Vector();

    // count is the byte length of the row body; items are read until the cursor reaches its end,
    // so a malformed item length can overshoot that end.
    int i, tempInt = index + count;
    while (index < tempInt) {
      int itemLength = getInt(data);
      // A length of 0 or less stands for a null value, so empty strings cannot be sent.
      if (itemLength > 0) {
        // Get the  String
        v.addElement( new String( getPart( data, itemLength ) ) );
      }
      else  v.addElement( null );
    }

    int size = v.size();

    // An empty row gives null, not an empty array.
    if (size == 0) return null;
    String[] res = new String[size];
    for (i = 0; i < size; i++)
      res[i] = (String)v.elementAt(i);
    return res;
  }

  /** isValidTag - Returns whether this passed tag is valid or not.<p>
    */
  boolean isValidTag ( int tag ) {
    if ( tag == SAS_DB_CONNECT )
      return true;
    else if ( tag == SAS_DB_CLOSE )
      return true;
    else if ( tag == SAS_DB_QUERY )
      return true;
    else if ( tag == SAS_DB_UPDATE )
      return true;
    else
      return false;
  }
}
