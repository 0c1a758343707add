/*
 * Wraps an SnmpTablePanelUI view and an SnmpTablePanelModel into one Swing panel and exposes the
 * SNMP table settings as bean-style properties. Most setters forward to the model only when one is
 * present; setTableOID, setObjectIDList and setCustomPanel also hand the model back to the UI and
 * reinstall the cell editor so the visible table follows the change. When there is no model, most
 * getters return fixed defaults (empty string, 0, false, 5 for the timeout, MD5_AUTH for the auth
 * protocol). Each constructor builds the UI first, then creates a default model and links it back
 * to this panel. Error messages go to LogManager when it has log clients, otherwise to standard
 * error.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JPanel;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.Output;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.DataException;
import ru.valrotro.snmp.beans.SnmpTable;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

public class SnmpTablePanel extends JPanel {

  /**
   * The view; removeAll sets it to null after tearing it down.
   */
  SnmpTablePanelUI tablebeanui = null;
  SnmpTablePanelModel tablebeanmodel = null;
  /**
   * Kept so setDefaultTableModel can build a replacement model for the same applet the constructor
   * received.
   */
  Applet applet = null;
  /**
   * Starts false even though both constructors install a DefaultSnmpTablePanelModel; only
   * setDefaultTableModel sets it true, and setTableModel sets it back to false.
   */
  boolean isDefaultTableModel = false;

  /**
   * Recorded by setTableOID even when no model exists; setTableViewColumnCount does nothing while
   * this is still null.
   */
  private String tableoid = null;

  /**
   * Auth protocol codes 20, 21 and 22 are the only values setAuthProtocol forwards; MD5_AUTH is
   * also what getAuthProtocol returns when there is no model.
   */
  private int NO_AUTH = 20;
  private int MD5_AUTH = 21;
  private int SHA_AUTH = 22;

  /**
   * The UI is built with a null applet before the model exists, so the model is attached
   * afterwards and given a back-reference to this panel.
   */
  public SnmpTablePanel() {
    init ((Applet)null);
    this.tablebeanmodel = new DefaultSnmpTablePanelModel ();
    this.tablebeanmodel.setSnmpTablePanel (this);
  }

  public SnmpTablePanel(Applet applet) {
    this.applet = applet;
    init(applet);
    this.tablebeanmodel = new DefaultSnmpTablePanelModel(applet);
    this.tablebeanmodel.setSnmpTablePanel (this);
  }

  /**
   * A single GridBag cell with both weights at 1.0 and fill BOTH makes the UI fill the panel and
   * take all extra space when it is resized.
   */
  private void init (Applet applet) {

    this.tablebeanui = new SnmpTablePanelUI(applet);
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints ctrs = new GridBagConstraints();
    this.setLayout (gbLayout);
    ctrs.weightx = 1.0;
    ctrs.weighty = 1.0;

    ctrs.fill = GridBagConstraints.BOTH;
    gbLayout.setConstraints (this.tablebeanui, ctrs);
    this.add (this.tablebeanui);
  }

  /**
   * Entries are prepared before the model is handed to the UI, and the cell editor is installed on
   * the UI's table only after that table is bound to the model.
   */
  private void stpUpdate () {
    this.tablebeanmodel.prepareEntries();
    this.tablebeanui.setModel (this.tablebeanmodel);

    this.tablebeanmodel.setupCellEditor (this.tablebeanui.table);
  }

  public void stopPoll () {
    this.tablebeanui.stopPoll ();
  }

  public void startPoll () {
    this.tablebeanui.startPoll ();
  }

  /**
   * Switching the panel mode in the UI is followed by a full rebind through stpUpdate.
   */
  public void setCustomPanel (boolean customPanel) {
    this.tablebeanui.setCustomPanel (customPanel);
    stpUpdate ();
  }

  public boolean isCustomPanel () {
    return this.tablebeanui.isCustomPanel ();
  }

  public USMUserTable getUSMTable () {
    return this.tablebeanmodel == null ? null : this.tablebeanmodel.getUSMTable ();
  }

  public SnmpEngineTable getSnmpEngineTable () {
    return this.tablebeanmodel == null ? null : this.tablebeanmodel.getSnmpEngineTable ();
  }

  public SnmpTable getSnmpTable () {
    return this.tablebeanmodel == null ? null : this.tablebeanmodel.getSnmpTable ();
  }

  public SnmpTablePanelModel getModel () {
    return this.tablebeanmodel == null ? null : this.tablebeanmodel;
  }

  boolean isDefaultTableModel () {
    return this.isDefaultTableModel;
  }
  /**
   * Sets the character encoding used by the table model.
   */
  public void setCharacterEncoding (String str) {
    this.tablebeanmodel.setCharacterEncoding (str);
  }

  public String getCharacterEncoding () {
    return this.tablebeanmodel.getCharacterEncoding ();
  }

  /**
   * With flag false the current model is replaced by a fresh default one, built with or without
   * the stored applet to match the constructor used; with flag true the current model is kept. In
   * both cases the flag ends up true. The new model is not given setSnmpTablePanel or passed to
   * the UI here.
   */
  void setDefaultTableModel (boolean flag) {
    if (!flag) {
      if (this.applet == null)
        this.tablebeanmodel = new DefaultSnmpTablePanelModel ();
      else
        this.tablebeanmodel = new DefaultSnmpTablePanelModel (this.applet);
    }

    this.isDefaultTableModel = true;
  }

  /**
   * Only swaps the reference; the UI keeps its current model until a later setTableOID,
   * setObjectIDList or setCustomPanel rebinds it.
   */
  void setTableModel (SnmpTablePanelModel tablebeanmodel) {
    this.tablebeanmodel = tablebeanmodel;
    this.isDefaultTableModel = false;
  }

  /**
   * With no model this returns a one-element array holding an empty string. When the total column
   * count exceeds 5, the model's getColumnCount decides the length; otherwise the total is used.
   * For example, a total of 3 yields 3 names, while a total of 8 yields whatever getColumnCount
   * reports.
   */
  public String[] getColumnNames () {
    if (this.tablebeanmodel == null) {
      String[] retval = {""};
      return retval;
    }

    int totalColumnCount = this.tablebeanmodel.getTotalColumnCount ();
    int count = (totalColumnCount > 5 ? this.tablebeanmodel.getColumnCount () : this.tablebeanmodel.getTotalColumnCount ());
    String[] columnNames = new String[count];

    for (int i = 0; i < columnNames.length; i++)
      columnNames[i] = this.tablebeanmodel.getColumnName (i);

    return columnNames;
  }

  /**
   * Names are applied by position starting at column 0, then the table header is rebuilt from the
   * model; a null array or missing model changes nothing.
   */
  public void setColumnNames (String[] columnNames) {
    if (this.tablebeanmodel == null || columnNames == null)
      return;
    for (int i = 0; i < columnNames.length; i++)
      this.tablebeanmodel.setColumnNameAt(columnNames[i], i);

    this.tablebeanui.table.setColumnHeader (this.tablebeanmodel);
  }

  /**
   * Also copies the host into the UI's host field, and only when a model exists.
   */
  public void setTargetHost (String host) {
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setTargetHost (host);
      this.tablebeanui.hostBox.setText (host);
    }
  }

  public String getTargetHost () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getTargetHost ();
  }

  /**
   * Every Exception thrown by the model is caught and written to Output, so none of the declared
   * exceptions propagates from here.
   */
  public void loadMibs (String mibFile) throws MibException, IOException, FileNotFoundException {
    if (this.tablebeanmodel != null) {
      try {
        this.tablebeanmodel.loadMibs(mibFile);
      } catch (Exception exc) {
        Output.put(SnmpUtils.getString("Exception :") + " " + exc.toString());
      }
    }
  }

  /**
   * The model's failures, such as a missing driver class or a database error, are logged instead
   * of thrown. This method has no null check on the model.
   */
  public void initJdbcParams(String jdbcDriver, String jdbcUrl, String user, String passwd) {
    try{
      this.tablebeanmodel.initJdbcParams(jdbcDriver, jdbcUrl, user, passwd);
    }catch (Exception exc) {
      logErrorMessage(SnmpUtils.getString("Error :") + " " + exc);
    }
  }

  public void setLoadMibsFromDatabase (boolean loadMibsFromDatabaseFlag) {
    this.tablebeanmodel.setLoadMibsFromDatabase(loadMibsFromDatabaseFlag);
  }

  public void setOverwriteMibsInDatabase (boolean overwriteMibsInDatabase) {
    this.tablebeanmodel.setOverwriteMibsInDatabase(overwriteMibsInDatabase);
  }

  public boolean isOverwriteMibsInDatabase () {
    return this.tablebeanmodel.isOverwriteMibsInDatabase();
  }

  public boolean isLoadMibsFromDatabase () {
    return this.tablebeanmodel.isLoadMibsFromDatabase();
  }

  public boolean isV3DatabaseFlag () {
    return this.tablebeanmodel.isV3DatabaseFlag ();
  }

  public void setV3DatabaseFlag (boolean v3DatabaseFlag) {
    this.tablebeanmodel.setV3DatabaseFlag(v3DatabaseFlag);
  }

  public void setCommunity (String community) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setCommunity (community);
  }

  public String getCommunity () {
    return this.tablebeanmodel != null ? this.tablebeanmodel.getCommunity () : "";
  }

  public String getTableOID () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getTableOID ();
  }

  /**
   * The OID is stored locally before the model call, so it stays recorded even if the model throws
   * DataException; after a successful call the UI is rebound to the model and the cell editor
   * reinstalled.
   */
  public void setTableOID (String tableOID) throws DataException {
    this.tableoid = tableOID;
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setTableOID (tableOID);
      this.tablebeanui.setModel (this.tablebeanmodel);

      this.tablebeanmodel.setupCellEditor (this.tablebeanui.table);
    }
  }

  public String[] getObjectIDList () {
    return this.tablebeanmodel.getObjectIDList ();
  }

  /**
   * Rebinds the UI and cell editor like setTableOID, but does not call prepareEntries.
   */
  public void setObjectIDList (String[] oidlist) {
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setObjectIDList (oidlist);
      this.tablebeanui.setModel (this.tablebeanmodel);

      this.tablebeanmodel.setupCellEditor (this.tablebeanui.table);
    }
  }

  public int getTableViewColumnCount () {
    return this.tablebeanmodel == null ? 0 : this.tablebeanmodel.getTableViewColumnCount ();
  }

  /**
   * Ignored until a table OID has been set through this panel; the model is updated before the UI,
   * and the header is rebuilt last.
   */
  public void setTableViewColumnCount (int columncount) {
    if (this.tableoid == null || this.tablebeanmodel == null)
      return;
    this.tablebeanmodel.setTableViewColumnCount (columncount);
    this.tablebeanui.setTableViewColumnCount (columncount);
    this.tablebeanui.table.setColumnHeader (this.tablebeanmodel);
  }

  public int getTableViewRowCount () {
    return this.tablebeanmodel == null ? 0 : this.tablebeanmodel.getTableViewRowCount ();
  }

  /**
   * Here the UI is updated before the model, the reverse of setTableViewColumnCount.
   */
  public void setTableViewRowCount (int rowcount) {
    if (this.tablebeanmodel == null)
      return;
    this.tablebeanui.setTableViewRowCount (rowcount);
    this.tablebeanmodel.setTableViewRowCount (rowcount);
  }

  public void setAugmentedDisplay (boolean augdisplay) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setAugmentedDisplay (augdisplay);
  }

  public boolean isAugmentedDisplay () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isAugmentedDisplay ();
  }

  public boolean isRetrievalMode () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isRetrievalMode ();
  }

  public void setRetrievalMode (boolean flag) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setRetrievalMode (flag);
  }

  public int getTargetPort () {
    return this.tablebeanmodel == null ? 0 : this.tablebeanmodel.getTargetPort ();
  }

  public void setTargetPort (int port) {
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setTargetPort (port);
    }
  }

  public String getMibModules () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getMibModules ();
  }

  public void setMibModules (String modules) {
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setMibModules (modules);
    }
  }

  public String getWriteCommunity () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getWriteCommunity ();
  }

  public void setWriteCommunity (String writecomm) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setWriteCommunity (writecomm);
  }

  public int getTimeout () {
    return this.tablebeanmodel == null ? 5 : this.tablebeanmodel.getTimeout ();
  }

  /**
   * A negative value is logged and dropped; zero is forwarded.
   */
  public void setTimeout (int timeout) {
    if (timeout < 0)
      logErrorMessage(SnmpUtils.getString("Error : Timeout Value cannot be negative"));
    else if (this.tablebeanmodel != null)
      this.tablebeanmodel.setTimeout (timeout);
  }

  public int getRetries () {
    return this.tablebeanmodel == null ? 0 : this.tablebeanmodel.getRetries ();
  }

  /**
   * A negative value is logged and dropped; zero is forwarded.
   */
  public void setRetries (int retries) {
    if (retries < 0)
      logErrorMessage(SnmpUtils.getString("Error : Retries Value cannot be negative"));
    else if (this.tablebeanmodel != null)
      this.tablebeanmodel.setRetries (retries);
  }

  public int getSnmpVersion () {
    return this.tablebeanmodel == null ? 0 : this.tablebeanmodel.getSnmpVersion ();
  }

  public void setSnmpVersion (int snmpversion) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setSnmpVersion (snmpversion);
  }

  public String getContextName () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getContextName ();
  }

  public void setContextName (String contextname) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setContextName (contextname);
  }

  public String getContextID () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getContextID ();
  }

  public void setContextID (String contextid) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setContextID (contextid);
  }

  public void setEngineID (byte[] engineid) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setEngineID (engineid);
  }

  public String getPrincipal () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getPrincipal ();
  }

  public void setPrincipal (String principal) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setPrincipal (principal);
  }

  public int getAuthProtocol () {
    return this.tablebeanmodel == null ? MD5_AUTH : this.tablebeanmodel.getAuthProtocol ();
  }

  /**
   * A negative value is logged and replaced by NO_AUTH, which is still forwarded: -1 sends 20 to
   * the model. A non-negative value other than 20, 21 or 22 is logged and the method returns
   * without touching the model: 23 forwards nothing.
   */
  public void setAuthProtocol (int auth) {
    if (auth < 0) {
      logErrorMessage(SnmpUtils.getString("Error : AuthProtocol cannot be negative"));
      auth = NO_AUTH;
    } else if (auth != NO_AUTH)
      if (auth != MD5_AUTH)
        if (auth != SHA_AUTH) {
          logErrorMessage(SnmpUtils.getString("Error : Invalid AuthProtocol"));
          auth = NO_AUTH;
          return;
        }
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setAuthProtocol (auth);
  }

  public String getAuthPassword () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getAuthPassword ();
  }

  public void setAuthPassword (String authpasswd) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setAuthPassword (authpasswd);
  }

  public String getPrivPassword () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getPrivPassword ();
  }

  public void setPrivPassword (String privpasswd) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setPrivPassword (privpasswd);
  }

  /**
   * The int returned by the model is discarded.
   */
  public void create_v3_tables () {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.create_v3_tables ();
  }

  public void setSerializeMibs (boolean serializemibs) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setSerializeMibs (serializemibs);
  }

  public boolean isSerializeMibs () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isSerializeMibs ();
  }

  public void setLoadFromSerializedMibs (boolean loadserialized) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setLoadFromSerializedMibs (loadserialized);
  }

  public void setLoadFromCompiledMibs (boolean loadcompiled) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setLoadFromCompiledMibs (loadcompiled);
  }

  public void setOverwriteCMI (boolean overwritecmi) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setOverwriteCMI (overwritecmi);
  }

  public boolean getOverwriteCMI () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.getOverwriteCMI ();
  }

  public void setReadDesc (boolean readdesc) {
    if (this.tablebeanmodel != null) {
      this.tablebeanmodel.setReadDesc (readdesc);
    }
  }

  public boolean isReadDesc () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isReadDesc ();
  }

  public boolean isLoadFromSerializedMibs () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isLoadFromSerializedMibs ();
  }

  public boolean isLoadFromCompiledMibs () {
    return this.tablebeanmodel == null ? false : this.tablebeanmodel.isLoadFromCompiledMibs ();
  }

  public void setDebug (boolean debug) {
    this.tablebeanmodel.setDebug(debug);
  }

  public void setSerializedMibFileName (String fileName) {
    if (this.tablebeanmodel != null)
      this.tablebeanmodel.setSerializedMibFileName (fileName);
  }

  public String getSerializedMibFileName () {
    return this.tablebeanmodel == null ? "" : this.tablebeanmodel.getSerializedMibFileName ();
  }

  public void setMenuStatus (boolean status) {
    this.tablebeanui.setMenuStatus (status);
  }

  public boolean getMenuStatus () {
    return this.tablebeanui.getMenuStatus ();
  }

  /**
   * Teardown runs in order: stop UI polling, stop the model's current thread, send an "Exit All"
   * action to the UI with a throwaway source object, clear the UI's children, drop both
   * references, then clear this panel. Afterwards the null-checked getters return their defaults,
   * while methods that use the model or UI without a check must not be called.
   */
  @Override
  public void removeAll () {
    this.tablebeanui.stopPoll ();
    this.tablebeanmodel.stopCurrentThread (true);
    Object instance = new Object ();
    this.tablebeanui.actionPerformed(new ActionEvent(instance, 0, "Exit All"));
    this.tablebeanui.removeAll ();
    this.tablebeanui = null;
    this.tablebeanmodel = null;
    super.removeAll ();
  }

  /**
   * Goes to LogManager only when it reports log clients; otherwise the message is printed to
   * standard error.
   */
  void logErrorMessage(String message) {
    if(LogManager.getLogClients() != null) LogManager.logErrorMessage(message);
    else System.err.println(message);
  }

  /**
   * Goes to LogManager only when it reports log clients; otherwise the message is printed to
   * standard output.
   */
  void logInfoMessage(String message) {
    if(LogManager.getLogClients() != null) LogManager.logInfoMessage(message);
    else System.out.println(message);
  }
}
