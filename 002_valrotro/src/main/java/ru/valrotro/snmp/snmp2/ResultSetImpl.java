package ru.valrotro.snmp.snmp2;

import java.sql.SQLException;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * This class is used mainly to represent the data obtained from the database
 * query operations at the SAS server. This class implements the java.sql.ResultSet
 * interface to enable easy manipulation of the data.<p>
 *
 */

class ResultSetImpl extends ResultSetAdapter
{
  /** index - the current row, counted from 1. 0 is before the first row
      and rowCount + 1 is after the last row */
  int index = 0;

  // No of rows in the table
  int rowCount;

  // Names of the columns
  String[] columnNames;

  // All the values that exists in the table
  String[][] values;

  /** Searches for the index of the specified Column.<p>
    * @param name Column Name
    * @return <code>int</code> column index, -1 if not found, -2 if there are no columns */
  int getColumnIndex(String name)
  {
       // Check for the boundary conditions like Null pointer etc..
    if ( name == null ) {
      // A null name is reported as not found (-1), not as the no-columns case, because this check
      // runs before the columnNames check.
      return -1;
    }

    // With no column names every lookup gives -2, so getString(String) can tell "no columns" apart
    // from an unknown name.
    if ( columnNames == null ) {
      return -2;
    }

    // The first case-insensitive match wins, so for duplicate names differing only in case the
    // lower index is returned.
    for ( int i = 0; i < columnNames.length; i++ ) {
      if ( columnNames[ i ].equalsIgnoreCase(name) ) {
        return i;
      }
    }

    return -1;
  }

  /** Constructs and initialises the ResultSetImpl object with the specified
    * Column Names and values.<p>
    *
    * @param <code>String[]</code> columnNames - Names of the Columns which
    * form a table
    * @param <code>String[][]</code> values - Values for the Columns which form a
    * table */
  ResultSetImpl(String[] cNames,String[][] val) {
    // Both arrays are kept by reference; values[r] is row r+1 and each row is indexed by column
    // position minus one.
    columnNames=cNames;
    values=val;
    // A null table counts as zero rows, so next() steps straight from 0 to after-last (index 1)
    // and returns false.
    if ( values==null )
      rowCount=0;
    else
      rowCount=values.length;
  }

  /** Moves the cursor down one row from its current position.<p>
  * @return <code>boolean</code> true if the new current row is valid, false if
  * there are no more rows */
  public boolean next() throws SQLException {
    // Stepping onto the last row still returns true; only the step past it returns false.
    if ( index  < rowCount ) {
      index ++;
      return true;
    }
    else if ( index == rowCount ) {
      index ++;
      return false;
    }

    return false;
  }

  /** Gets the current row number. The first row is number 1, the second
    * number 2, and so on. */
  public int getRow() throws SQLException {
    return index;
  }

  /** Indicates whether the cursor is before the first row in the result
    * set.<p>
    * @return <code>boolean</code>true if the cursor is before the first row;
    * false if the cursor is at any other position */
  public boolean isBeforeFirst() throws SQLException {
    return index  == 0;
  }

  /** Indicates whether the cursor is after the last row in the result
    * set.<p>
    * @return <code>boolean</code>true if the cursor is after the last row;
    * false if the cursor is at any other position */
  public boolean isAfterLast() throws SQLException {
    // With zero rows, after one next() index is 1 = rowCount + 1, so this reports after-last.
    return index  == rowCount + 1 ;
  }

  /** Indicates whether the cursor is on the first row of the result
    * set.<p>
    * @return <code>boolean</code>true if the cursor is on the first row;
    * false if the cursor is at any other position */
  public boolean isFirst() throws SQLException {
    return index  == 1 ;
  }

  /** Indicates whether the cursor is on the last row of the result
    * set.<p>
    * @return <code>boolean</code>true if the cursor is on the last row;
    * false if the cursor is at any other position */
  public boolean isLast() throws SQLException {
    // On an empty set this is true while still before the first row, since index and rowCount are
    // both 0.
    return index  == rowCount ;
  }

  /** Moves the cursor to the front of the result
    * set, just before the first row. */
  public void beforeFirst() throws SQLException {
    index = 0 ;
  }

  /** Moves the cursor to the end of the result
    * set, just after the last row. */
  public void afterLast() throws SQLException {
    // On an empty set the cursor stays where it is, which keeps it from landing on an index that
    // isBeforeFirst() would also match.
    if ( rowCount > 0 ) {
      index = rowCount + 1;
    }
  }

  /** Moves the cursor to the first row in
    * the result set.<p>
    * @return <code>boolean</code>true if the cursor is on a valid row;
    * false if there are no rows in the result set */
  public boolean first() throws SQLException {
    if ( rowCount > 0 ) {
      index = 1;
      return true;
    }
    return false;
  }

  /** Moves the cursor to the last row in
    * the result set.<p>
    * @return <code>boolean</code>true if the cursor is on a valid row;
    * false if there are no rows in the result set */
  public boolean last() throws SQLException {
    // On an empty set this moves the cursor to 0, i.e. back before the first row.
    index = rowCount;
    return rowCount>0;
  }

  /** Gets the value of the designated column in the current row of the
  * result set. */
  public String getString(int columnIndex) throws SQLException {
    // Check for the boundary conditions like Null pointer etc..
    if ( columnNames == null ) {
      throw new SQLException(SnmpUtils.getString("No Columns Present in this ResultSet"));
    }

    // Column indexes are 1-based as in JDBC: for 3 columns, 1..3 are accepted and 0 or 4 are
    // rejected.
    if ( columnIndex< 1 || columnIndex> columnNames.length ) {
      throw new SQLException(SnmpUtils.getString("Invalid ColumnIndex: " )+
        " " + columnIndex);
    }

    // Check for the boundary conditions for the ROW of the ResultSet
    if ( isBeforeFirst() || isAfterLast() ) {
      throw new SQLException(SnmpUtils.getString("No Valid row specified"));
    }

    return values[ index-1 ][ columnIndex-1 ];
  }

  /** Gets the value of the designated column in the current row of the
  * result set. */
  public String getString(String  columnName) throws SQLException {
    // This local index is a 0-based column position and shadows the row cursor, so the row is read
    // through this.index below.
    int index = getColumnIndex(columnName);

    // Check for the boundary conditions like Null pointer etc..
    if ( index == -1 ) {
      throw new SQLException(SnmpUtils.getString("Invalid ColumnName: " )+
        " " + columnName);
    }

    // A null name gives -1 and is reported as an invalid name, not as missing columns.
    if ( index == -2 ) {
      throw new SQLException(SnmpUtils.getString("No Columns Present in this ResultSet"));
    }

    // Check for the boundary conditions for the ROW of the ResultSet
    if ( isBeforeFirst() || isAfterLast() ) {
      throw new SQLException(SnmpUtils.getString("No Valid row specified"));
    }

    return values[ this.index-1 ][ index ];
  }
}
