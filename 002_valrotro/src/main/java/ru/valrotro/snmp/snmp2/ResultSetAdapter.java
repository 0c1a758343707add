/*
 * Gives a base java.sql.ResultSet in which nearly every method is defined only to throw a
 * SQLException built by one helper, unsupported, with the method's name in its text. close() is
 * the one defined method that returns normally, and it does nothing. Because the class is
 * abstract, the ResultSet methods it does not define stay abstract: next(), both getString
 * overloads, and the cursor moves and queries such as first(), last(), beforeFirst(), afterLast(),
 * isFirst(), isLast() and getRow(). A concrete subclass must supply those, and may override any
 * throwing method it wants to support. The class has no fields, so a subclass owns all row and
 * cursor state.
 */
package ru.valrotro.snmp.snmp2;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * A java.sql.ResultSet whose every method but close() throws SQLException, so that a subclass
 * implements only the methods it supports (ResultSetImpl: moving through the rows and reading them
 * as strings).
 */
abstract class ResultSetAdapter implements ResultSet {

  /**
   * Builds the exception but does not throw it. Each method writes "throw unsupported(...)", so
   * the throw sits in the method's own body and a non-void method such as getInt compiles without
   * a dummy return value. It is package-private, so subclasses in this package can reuse it for
   * their own unsupported cases.
   */
  SQLException unsupported(String method) {
    // The text is whatever SnmpUtils.getString returns for the "Not supported:" key, then a space,
    // then the method name: for getInt, that text followed by " getInt". Only the name is passed,
    // with no argument types, so getInt(int) and getInt(String) give the same message.
    return new SQLException(SnmpUtils.getString("Not supported:") + " " + method);
  }

  /** The rows are held in memory: nothing to release. The USM and VACM tables close their sets. */
  public void close() throws SQLException {
  }

  /**
   * Throws rather than answering, so code reading values through a subclass must not call wasNull
   * after a read. Any null test has to be made on the value returned.
   */
  public boolean wasNull() throws SQLException {
    throw unsupported("wasNull");
  }

  /**
   * Every typed getter by column index, from here to getBinaryStream, throws. Only the reads a
   * subclass defines, such as getString, return data.
   */
  public boolean getBoolean(int arg0) throws SQLException {
    throw unsupported("getBoolean");
  }

  public byte getByte(int arg0) throws SQLException {
    throw unsupported("getByte");
  }

  public short getShort(int arg0) throws SQLException {
    throw unsupported("getShort");
  }

  /**
   * A numeric column cannot be read as an int here. It must be read through a method the subclass
   * supplies, for example getString, and parsed by the caller.
   */
  public int getInt(int arg0) throws SQLException {
    throw unsupported("getInt");
  }

  public long getLong(int arg0) throws SQLException {
    throw unsupported("getLong");
  }

  public float getFloat(int arg0) throws SQLException {
    throw unsupported("getFloat");
  }

  public double getDouble(int arg0) throws SQLException {
    throw unsupported("getDouble");
  }

  /**
   * This scale-taking getBigDecimal form throws, as does the one-argument form further down.
   */
  public BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException {
    throw unsupported("getBigDecimal");
  }

  public byte[] getBytes(int arg0) throws SQLException {
    throw unsupported("getBytes");
  }

  public Date getDate(int arg0) throws SQLException {
    throw unsupported("getDate");
  }

  public Time getTime(int arg0) throws SQLException {
    throw unsupported("getTime");
  }

  public Timestamp getTimestamp(int arg0) throws SQLException {
    throw unsupported("getTimestamp");
  }

  public InputStream getAsciiStream(int arg0) throws SQLException {
    throw unsupported("getAsciiStream");
  }

  public InputStream getUnicodeStream(int arg0) throws SQLException {
    throw unsupported("getUnicodeStream");
  }

  public InputStream getBinaryStream(int arg0) throws SQLException {
    throw unsupported("getBinaryStream");
  }

  /**
   * The label-based getters repeat the index-based set above and throw with the same method names.
   * A stack trace, not the message, tells which overload was called.
   */
  public boolean getBoolean(String arg0) throws SQLException {
    throw unsupported("getBoolean");
  }

  public byte getByte(String arg0) throws SQLException {
    throw unsupported("getByte");
  }

  public short getShort(String arg0) throws SQLException {
    throw unsupported("getShort");
  }

  public int getInt(String arg0) throws SQLException {
    throw unsupported("getInt");
  }

  public long getLong(String arg0) throws SQLException {
    throw unsupported("getLong");
  }

  public float getFloat(String arg0) throws SQLException {
    throw unsupported("getFloat");
  }

  public double getDouble(String arg0) throws SQLException {
    throw unsupported("getDouble");
  }

  public BigDecimal getBigDecimal(String arg0, int arg1) throws SQLException {
    throw unsupported("getBigDecimal");
  }

  public byte[] getBytes(String arg0) throws SQLException {
    throw unsupported("getBytes");
  }

  public Date getDate(String arg0) throws SQLException {
    throw unsupported("getDate");
  }

  public Time getTime(String arg0) throws SQLException {
    throw unsupported("getTime");
  }

  public Timestamp getTimestamp(String arg0) throws SQLException {
    throw unsupported("getTimestamp");
  }

  public InputStream getAsciiStream(String arg0) throws SQLException {
    throw unsupported("getAsciiStream");
  }

  public InputStream getUnicodeStream(String arg0) throws SQLException {
    throw unsupported("getUnicodeStream");
  }

  public InputStream getBinaryStream(String arg0) throws SQLException {
    throw unsupported("getBinaryStream");
  }

  /**
   * Throws instead of returning null. Generic JDBC code that checks warnings after a query must
   * therefore catch SQLException here.
   */
  public SQLWarning getWarnings() throws SQLException {
    throw unsupported("getWarnings");
  }

  /**
   * Clearing warnings throws too, so neither half of the warning pair can be used.
   */
  public void clearWarnings() throws SQLException {
    throw unsupported("clearWarnings");
  }

  public String getCursorName() throws SQLException {
    throw unsupported("getCursorName");
  }

  /**
   * No metadata is available, so a caller cannot learn the column count or the column names from
   * the set. It must already know the layout of the query it ran.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    throw unsupported("getMetaData");
  }

  /**
   * Throws even where a subclass supports getString, so generic code that reads every column as an
   * Object cannot use this set.
   */
  public Object getObject(int arg0) throws SQLException {
    throw unsupported("getObject");
  }

  public Object getObject(String arg0) throws SQLException {
    throw unsupported("getObject");
  }

  /**
   * Throws, so a label cannot be turned into an index here. A subclass that supports reads by
   * label must do its own lookup.
   */
  public int findColumn(String arg0) throws SQLException {
    throw unsupported("findColumn");
  }

  public Reader getCharacterStream(int arg0) throws SQLException {
    throw unsupported("getCharacterStream");
  }

  public Reader getCharacterStream(String arg0) throws SQLException {
    throw unsupported("getCharacterStream");
  }

  public BigDecimal getBigDecimal(int arg0) throws SQLException {
    throw unsupported("getBigDecimal");
  }

  public BigDecimal getBigDecimal(String arg0) throws SQLException {
    throw unsupported("getBigDecimal");
  }

  /**
   * absolute, relative and previous all throw, so the set moves forward only unless a subclass
   * overrides them. first(), last() and beforeFirst() are left abstract rather than defined to
   * throw.
   */
  public boolean absolute(int arg0) throws SQLException {
    throw unsupported("absolute");
  }

  public boolean relative(int arg0) throws SQLException {
    throw unsupported("relative");
  }

  public boolean previous() throws SQLException {
    throw unsupported("previous");
  }

  /**
   * Fetch hints throw rather than being ignored, so a caller that sets a direction or a size
   * before reading gets an exception.
   */
  public void setFetchDirection(int arg0) throws SQLException {
    throw unsupported("setFetchDirection");
  }

  public int getFetchDirection() throws SQLException {
    throw unsupported("getFetchDirection");
  }

  public void setFetchSize(int arg0) throws SQLException {
    throw unsupported("setFetchSize");
  }

  public int getFetchSize() throws SQLException {
    throw unsupported("getFetchSize");
  }

  /**
   * The type and concurrency queries throw instead of reporting a value. Code that branches on
   * TYPE_FORWARD_ONLY or CONCUR_READ_ONLY must catch SQLException.
   */
  public int getType() throws SQLException {
    throw unsupported("getType");
  }

  public int getConcurrency() throws SQLException {
    throw unsupported("getConcurrency");
  }

  /**
   * rowUpdated, rowInserted and rowDeleted all throw, so no change tracking is offered.
   */
  public boolean rowUpdated() throws SQLException {
    throw unsupported("rowUpdated");
  }

  public boolean rowInserted() throws SQLException {
    throw unsupported("rowInserted");
  }

  public boolean rowDeleted() throws SQLException {
    throw unsupported("rowDeleted");
  }

  /**
   * From here on, the update methods, first by index and then by label, all throw, so rows cannot
   * be changed through the set.
   */
  public void updateNull(int arg0) throws SQLException {
    throw unsupported("updateNull");
  }

  public void updateBoolean(int arg0, boolean arg1) throws SQLException {
    throw unsupported("updateBoolean");
  }

  public void updateByte(int arg0, byte arg1) throws SQLException {
    throw unsupported("updateByte");
  }

  public void updateShort(int arg0, short arg1) throws SQLException {
    throw unsupported("updateShort");
  }

  public void updateInt(int arg0, int arg1) throws SQLException {
    throw unsupported("updateInt");
  }

  public void updateLong(int arg0, long arg1) throws SQLException {
    throw unsupported("updateLong");
  }

  public void updateFloat(int arg0, float arg1) throws SQLException {
    throw unsupported("updateFloat");
  }

  public void updateDouble(int arg0, double arg1) throws SQLException {
    throw unsupported("updateDouble");
  }

  public void updateBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
    throw unsupported("updateBigDecimal");
  }

  /**
   * Even updateString throws, though strings are the kind of value reads return. Write access is
   * absent, not partial.
   */
  public void updateString(int arg0, String arg1) throws SQLException {
    throw unsupported("updateString");
  }

  public void updateBytes(int arg0, byte[] arg1) throws SQLException {
    throw unsupported("updateBytes");
  }

  public void updateDate(int arg0, Date arg1) throws SQLException {
    throw unsupported("updateDate");
  }

  public void updateTime(int arg0, Time arg1) throws SQLException {
    throw unsupported("updateTime");
  }

  public void updateTimestamp(int arg0, Timestamp arg1) throws SQLException {
    throw unsupported("updateTimestamp");
  }

  public void updateAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateObject(int arg0, Object arg1, int arg2) throws SQLException {
    throw unsupported("updateObject");
  }

  public void updateObject(int arg0, Object arg1) throws SQLException {
    throw unsupported("updateObject");
  }

  public void updateNull(String arg0) throws SQLException {
    throw unsupported("updateNull");
  }

  public void updateBoolean(String arg0, boolean arg1) throws SQLException {
    throw unsupported("updateBoolean");
  }

  public void updateByte(String arg0, byte arg1) throws SQLException {
    throw unsupported("updateByte");
  }

  public void updateShort(String arg0, short arg1) throws SQLException {
    throw unsupported("updateShort");
  }

  public void updateInt(String arg0, int arg1) throws SQLException {
    throw unsupported("updateInt");
  }

  public void updateLong(String arg0, long arg1) throws SQLException {
    throw unsupported("updateLong");
  }

  public void updateFloat(String arg0, float arg1) throws SQLException {
    throw unsupported("updateFloat");
  }

  public void updateDouble(String arg0, double arg1) throws SQLException {
    throw unsupported("updateDouble");
  }

  public void updateBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
    throw unsupported("updateBigDecimal");
  }

  public void updateString(String arg0, String arg1) throws SQLException {
    throw unsupported("updateString");
  }

  public void updateBytes(String arg0, byte[] arg1) throws SQLException {
    throw unsupported("updateBytes");
  }

  public void updateDate(String arg0, Date arg1) throws SQLException {
    throw unsupported("updateDate");
  }

  public void updateTime(String arg0, Time arg1) throws SQLException {
    throw unsupported("updateTime");
  }

  public void updateTimestamp(String arg0, Timestamp arg1) throws SQLException {
    throw unsupported("updateTimestamp");
  }

  public void updateAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(String arg0, InputStream arg1, int arg2) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateObject(String arg0, Object arg1, int arg2) throws SQLException {
    throw unsupported("updateObject");
  }

  public void updateObject(String arg0, Object arg1) throws SQLException {
    throw unsupported("updateObject");
  }

  /**
   * The row operations that would apply or cancel updates throw as well, matching the absence of
   * any working update method.
   */
  public void insertRow() throws SQLException {
    throw unsupported("insertRow");
  }

  public void updateRow() throws SQLException {
    throw unsupported("updateRow");
  }

  public void deleteRow() throws SQLException {
    throw unsupported("deleteRow");
  }

  public void refreshRow() throws SQLException {
    throw unsupported("refreshRow");
  }

  public void cancelRowUpdates() throws SQLException {
    throw unsupported("cancelRowUpdates");
  }

  /**
   * There is no insert row, so moveToInsertRow and moveToCurrentRow throw rather than move the
   * cursor.
   */
  public void moveToInsertRow() throws SQLException {
    throw unsupported("moveToInsertRow");
  }

  public void moveToCurrentRow() throws SQLException {
    throw unsupported("moveToCurrentRow");
  }

  /**
   * No Statement is linked to the set, so a caller cannot reach or close a statement through it.
   */
  public Statement getStatement() throws SQLException {
    throw unsupported("getStatement");
  }

  /**
   * The raw Map here, and the raw Class in later signatures, still implement the generic ResultSet
   * methods, because erasure gives them the same signatures.
   */
  public Object getObject(int arg0, Map arg1) throws SQLException {
    throw unsupported("getObject");
  }

  /**
   * The SQL object types Ref, Blob, Clob and Array throw both by index and by label.
   */
  public Ref getRef(int arg0) throws SQLException {
    throw unsupported("getRef");
  }

  public Blob getBlob(int arg0) throws SQLException {
    throw unsupported("getBlob");
  }

  public Clob getClob(int arg0) throws SQLException {
    throw unsupported("getClob");
  }

  public Array getArray(int arg0) throws SQLException {
    throw unsupported("getArray");
  }

  public Object getObject(String arg0, Map arg1) throws SQLException {
    throw unsupported("getObject");
  }

  public Ref getRef(String arg0) throws SQLException {
    throw unsupported("getRef");
  }

  public Blob getBlob(String arg0) throws SQLException {
    throw unsupported("getBlob");
  }

  public Clob getClob(String arg0) throws SQLException {
    throw unsupported("getClob");
  }

  public Array getArray(String arg0) throws SQLException {
    throw unsupported("getArray");
  }

  /**
   * The Calendar overloads throw just as the plain date and time getters do. No time zone
   * conversion happens anywhere in this class.
   */
  public Date getDate(int arg0, Calendar arg1) throws SQLException {
    throw unsupported("getDate");
  }

  public Date getDate(String arg0, Calendar arg1) throws SQLException {
    throw unsupported("getDate");
  }

  public Time getTime(int arg0, Calendar arg1) throws SQLException {
    throw unsupported("getTime");
  }

  public Time getTime(String arg0, Calendar arg1) throws SQLException {
    throw unsupported("getTime");
  }

  public Timestamp getTimestamp(int arg0, Calendar arg1) throws SQLException {
    throw unsupported("getTimestamp");
  }

  public Timestamp getTimestamp(String arg0, Calendar arg1) throws SQLException {
    throw unsupported("getTimestamp");
  }

  /**
   * Both getURL forms throw, so a column holding a URL must be read as text by the subclass's own
   * method.
   */
  public URL getURL(int arg0) throws SQLException {
    throw unsupported("getURL");
  }

  public URL getURL(String arg0) throws SQLException {
    throw unsupported("getURL");
  }

  /**
   * The updaters for Ref, Blob, Clob and Array throw, like every other updater.
   */
  public void updateRef(int arg0, Ref arg1) throws SQLException {
    throw unsupported("updateRef");
  }

  public void updateRef(String arg0, Ref arg1) throws SQLException {
    throw unsupported("updateRef");
  }

  public void updateBlob(int arg0, Blob arg1) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateBlob(String arg0, Blob arg1) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateClob(int arg0, Clob arg1) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateClob(String arg0, Clob arg1) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateArray(int arg0, Array arg1) throws SQLException {
    throw unsupported("updateArray");
  }

  public void updateArray(String arg0, Array arg1) throws SQLException {
    throw unsupported("updateArray");
  }

  /**
   * The methods from here on (row ids, holdability, N-strings, NClob, SQLXML and the stream
   * updaters with long lengths) are defined so that, where ResultSet declares them, they are not
   * left abstract for subclasses.
   */
  public RowId getRowId(int arg0) throws SQLException {
    throw unsupported("getRowId");
  }

  public RowId getRowId(String arg0) throws SQLException {
    throw unsupported("getRowId");
  }

  public void updateRowId(int arg0, RowId arg1) throws SQLException {
    throw unsupported("updateRowId");
  }

  public void updateRowId(String arg0, RowId arg1) throws SQLException {
    throw unsupported("updateRowId");
  }

  public int getHoldability() throws SQLException {
    throw unsupported("getHoldability");
  }

  /**
   * Throws even after close(), which records nothing, so a caller cannot test whether the set was
   * closed.
   */
  public boolean isClosed() throws SQLException {
    throw unsupported("isClosed");
  }

  public void updateNString(int arg0, String arg1) throws SQLException {
    throw unsupported("updateNString");
  }

  public void updateNString(String arg0, String arg1) throws SQLException {
    throw unsupported("updateNString");
  }

  public void updateNClob(int arg0, NClob arg1) throws SQLException {
    throw unsupported("updateNClob");
  }

  public void updateNClob(String arg0, NClob arg1) throws SQLException {
    throw unsupported("updateNClob");
  }

  public NClob getNClob(int arg0) throws SQLException {
    throw unsupported("getNClob");
  }

  public NClob getNClob(String arg0) throws SQLException {
    throw unsupported("getNClob");
  }

  public SQLXML getSQLXML(int arg0) throws SQLException {
    throw unsupported("getSQLXML");
  }

  public SQLXML getSQLXML(String arg0) throws SQLException {
    throw unsupported("getSQLXML");
  }

  public void updateSQLXML(int arg0, SQLXML arg1) throws SQLException {
    throw unsupported("updateSQLXML");
  }

  public void updateSQLXML(String arg0, SQLXML arg1) throws SQLException {
    throw unsupported("updateSQLXML");
  }

  /**
   * getNString throws even where a subclass reads strings with getString. It is a separate method,
   * and this class does not forward it.
   */
  public String getNString(int arg0) throws SQLException {
    throw unsupported("getNString");
  }

  public String getNString(String arg0) throws SQLException {
    throw unsupported("getNString");
  }

  public Reader getNCharacterStream(int arg0) throws SQLException {
    throw unsupported("getNCharacterStream");
  }

  public Reader getNCharacterStream(String arg0) throws SQLException {
    throw unsupported("getNCharacterStream");
  }

  /**
   * The stream updaters with a long length, and those without a length further down, throw like
   * the int-length ones above.
   */
  public void updateNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateNCharacterStream");
  }

  public void updateNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateNCharacterStream");
  }

  public void updateAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateClob(int arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateClob(String arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateNClob(int arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateNClob");
  }

  public void updateNClob(String arg0, Reader arg1, long arg2) throws SQLException {
    throw unsupported("updateNClob");
  }

  public void updateNCharacterStream(int arg0, Reader arg1) throws SQLException {
    throw unsupported("updateNCharacterStream");
  }

  public void updateNCharacterStream(String arg0, Reader arg1) throws SQLException {
    throw unsupported("updateNCharacterStream");
  }

  public void updateAsciiStream(int arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(int arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(int arg0, Reader arg1) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateAsciiStream(String arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateAsciiStream");
  }

  public void updateBinaryStream(String arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateBinaryStream");
  }

  public void updateCharacterStream(String arg0, Reader arg1) throws SQLException {
    throw unsupported("updateCharacterStream");
  }

  public void updateBlob(int arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateBlob(String arg0, InputStream arg1) throws SQLException {
    throw unsupported("updateBlob");
  }

  public void updateClob(int arg0, Reader arg1) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateClob(String arg0, Reader arg1) throws SQLException {
    throw unsupported("updateClob");
  }

  public void updateNClob(int arg0, Reader arg1) throws SQLException {
    throw unsupported("updateNClob");
  }

  public void updateNClob(String arg0, Reader arg1) throws SQLException {
    throw unsupported("updateNClob");
  }

  /**
   * The typed getObject overloads throw, as every other getObject form does.
   */
  public Object getObject(int arg0, Class arg1) throws SQLException {
    throw unsupported("getObject");
  }

  public Object getObject(String arg0, Class arg1) throws SQLException {
    throw unsupported("getObject");
  }

  /**
   * Throws instead of returning an object of the requested class, so the set cannot be unwrapped.
   */
  public Object unwrap(Class arg0) throws SQLException {
    throw unsupported("unwrap");
  }

  /**
   * Throws rather than returning false, so code probing for a wrapped type must catch
   * SQLException. A subclass that wants to answer must override both this method and unwrap.
   */
  public boolean isWrapperFor(Class arg0) throws SQLException {
    throw unsupported("isWrapperFor");
  }
}
