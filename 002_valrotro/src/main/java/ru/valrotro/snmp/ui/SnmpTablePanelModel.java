/*
 * Extends Swing's TableModel with everything SnmpTablePanel and SnmpTablePanelUI need from a data
 * source: SNMP target and credentials, MIB loading options, paging through table entries, adding
 * and deleting rows, and column layout. An implementation is linked both ways, to its panel
 * through setSnmpTablePanel and to its view through setTablePanelUI. The panel drives it by
 * calling prepareEntries, handing it to the UI, and then calling setupCellEditor. The interface is
 * package-private, so only code in this package can implement or use it.
 */
package ru.valrotro.snmp.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import ru.valrotro.snmp.beans.DataException;
import ru.valrotro.snmp.beans.SnmpTable;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

interface SnmpTablePanelModel extends TableModel {

  /**
   * Interface fields are implicitly public static final; getColumnType returns the same byte type.
   */
  byte GRAPHABLE = 0x01;
  byte NONGRAPHABLE = 0x02;

	public void fireScrollBarMoved(int currentScrollBarPosition);
	public int convertColumnIndexToModel (int colIndex);
	/**
	 * Re-declares TableModel methods; implementations keep the javax.swing.table.TableModel
	 * contract for them.
	 */
	public void addTableModelListener (TableModelListener tableModelListener);
	public void removeTableModelListener (TableModelListener tableModelListener);
	public Class getColumnClass (int colIndex);
	public int getColumnCount ();
	public int getColumnIndex(String field);
	public String getColumnName (int colIndex);
	public int getRowCount();
	public Object getValueAt (int rowIndex, int colIndex);
	public boolean isCellEditable (int rowIndex, int colIndex);
	public void setValueAt (Object aValue, int rowIndex, int colIndex);
	public void setColumnNameAt (String name, int colIndex);
	public void fireColumnMoved (int newIndex, int oldIndex);
	public boolean isUpdateScrollBar();
	/**
	 * SnmpTablePanel calls this before binding the model to the UI; the getEntriesFrom methods
	 * page through the table.
	 */
	public void prepareEntries ();
	public void getEntriesFromStart (String c);
	public void getEntriesFromNext();
	public void getEntriesFromPrev();
	public void getEntriesFromRefresh();
	public void setColumnOrder (int colIndex);
	public boolean isEntryStatus ();
	/**
	 * The panel calls this every time it rebinds the model, after the UI's setModel, passing the
	 * UI's table.
	 */
	public void setupCellEditor (JTable table);
	public String getIndexField (int row);
	public void setGetFromIndex (boolean fromIndex);
	public boolean isGetFromIndex();
	public void setRetrievalMode (boolean mode);
	public boolean isRetrievalMode ();
	public byte getColumnType (int colIndex);
	public int getTotalColumnCount ();
	public Vector getIndexNames ();
	public Vector getIndexMibNodes ();
	public Vector getColumnNames ();
	public Vector getColumnMibNodes ();
	/**
	 * May throw DataException, which the caller must handle.
	 */
	public void addRow (boolean addrBook, SnmpOID[] newRows, String[] communities) throws DataException;
	public boolean isRowAddAndDel();
	public void deleteRows (int[] rows);
	public int getPageNumber ();
	public boolean isEndOfTable ();
	public Vector getSnmpVarVec (int rowIndex);
	public String getDecodedInstanceStr(Vector row);
	public boolean isAugmentedTable ();
	public boolean isAugmentedDisplay();
	public void setAugmentedDisplay (boolean augmentedDisplay);
	public void setCharacterEncoding (String charsetName);
	public String getCharacterEncoding ();
	public void setTargetHost (String targetHost);
	public String getTargetHost();
	public String[] getObjectIDList ();
	public void setObjectIDList (String[] objectIDList);
	/**
	 * The DataException propagates out of SnmpTablePanel.setTableOID to its caller.
	 */
	public void setTableOID (String tableOID) throws DataException;
	public String getTableOID ();
	public void setCommunity (String community);
	public String getCommunity ();
	/**
	 * SnmpTablePanel.loadMibs catches every Exception thrown here and reports it to Output.
	 */
	public void loadMibs (String mibFile) throws MibException, IOException, FileNotFoundException;
	public int getSnmpVersion ();
	public void setSnmpVersion (int snmpVersion);
	public void setMaxRepetitions (int maxRepetitions);
	public int getTableViewColumnCount();
	public void setTableViewColumnCount (int tableViewColumnCount);
	public int getTableViewRowCount();
	public void setTableViewRowCount (int tableViewRowCount);
	public int getTargetPort();
	public void setTargetPort (int targetPort);
	public String getMibModules();
	public void setMibModules (String mibModules);
	public String getWriteCommunity();
	public void setWriteCommunity (String writeCommunity);
	public int getTimeout();
	public void setTimeout (int timeout);
	public int getRetries();
	public void setRetries (int retries);
	public SnmpTable getSnmpTable();
	public SnmpEngineTable getSnmpEngineTable();
	public USMUserTable getUSMTable();
	public String getContextName();
	public void setContextName (String contextName);
	/**
	 * Takes raw bytes and has no matching getter in this interface.
	 */
	public void setEngineID (byte[] engineID);
	public String getContextID();
	public void setContextID (String contextID);
	public String getPrincipal();
	public void setPrincipal (String principal);
	public int getAuthProtocol();
	/**
	 * SnmpTablePanel forwards only the codes 20, 21 and 22 here.
	 */
	public void setAuthProtocol (int authProtocol);
	public String getAuthPassword();
	public void setAuthPassword (String authPassword);
	public String getPrivPassword();
	public void setPrivPassword (String privPassword);
	/**
	 * Returns an int that SnmpTablePanel.create_v3_tables ignores.
	 */
	public int create_v3_tables ();
	public void setSerializeMibs (boolean serializeMibs);
	public boolean isSerializeMibs();
	public void setLoadFromSerializedMibs (boolean loadFromSerializedMibs);
	public void setLoadFromCompiledMibs (boolean loadFromCompiledMibs);
	public void setOverwriteCMI (boolean overwriteCMI);
	public boolean getOverwriteCMI ();
	public void setReadDesc (boolean readDesc);
	public boolean isReadDesc();
	public boolean isLoadFromSerializedMibs ();
	public boolean isLoadFromCompiledMibs ();
	public void setSerializedMibFileName (String serializedMibFileName);
	public String getSerializedMibFileName();
	public void setDebug (boolean debugFlag);
	public void refreshTable ();
	public void setTablePanelUI (SnmpTablePanelUI snmpTablePanelUI);
	public String[][] getNotAccessibleIndex ();
	public Vector getNotAccessIndexColumns ();
  public void setColumnsSplit (boolean columnsSplit);
  public boolean getColumnsSplit ();
  public int getColumnsPerGet ();
  public void setColumnsPerGet (int columnsPerGet);
  /**
   * SnmpTablePanel.initJdbcParams catches these exceptions and logs them.
   */
  public void initJdbcParams (String jdbcDriver, String jdbcUrl, String user, String passwd) throws ClassNotFoundException, SQLException;
  public MibOperations getMibOperations ();
  public void setLoadMibsFromDatabase (boolean loadMibsFromDatabaseFlag);
  public void setOverwriteMibsInDatabase (boolean overwriteMibsInDatabase);
  public boolean isOverwriteMibsInDatabase ();
  public boolean isLoadMibsFromDatabase ();
  public boolean isV3DatabaseFlag ();
  public void setV3DatabaseFlag (boolean v3DatabaseFlag);
  /**
   * SnmpTablePanel.removeAll passes true here after stopping UI polling and before closing the UI.
   */
  public void stopCurrentThread (boolean stopCurrent);
  public SnmpTablePanel getSnmpTablePanel ();
  /**
   * Both SnmpTablePanel constructors call this right after creating the model, so the model can
   * reach its panel.
   */
  public void setSnmpTablePanel (SnmpTablePanel snmpTablePanel);
}
