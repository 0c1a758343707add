/*
 * Holds a list of trap parser definitions and uses them to turn received SNMP traps into parsed
 * events for registered listeners; each definition is a Properties record kept alongside a display
 * name. Definitions come from a brace-delimited parser file, from the traps and notifications of
 * loaded MIB modules, or from an editor that trades label/value vectors through getEditParser and
 * setEditParser, and fileWrite saves them back in the brace format that loadParsers reads. A set
 * of instance fields holds one definition at a time: setProperties or setParserContents fills
 * them, and formProperty then copies them into a record, so those calls must come in that order
 * for each record. parseEvtAndFire picks the first parser in trapParsers that matches a v1 trap or
 * a v2 trap or inform and fires the result; when no parsers are configured it parses with a
 * default TrapParser.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ParsedTrapEvent;
import ru.valrotro.snmp.beans.Parsers;
import ru.valrotro.snmp.beans.SnmpTrapReceiver;
import ru.valrotro.snmp.beans.TrapEvent;
import ru.valrotro.snmp.beans.TrapParserListener;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTrap;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * This class defines a Bean that listens to Trap events received by an SNMP
 * trap receiver or trap receiver Bean. It
 * provides a configurable set of "parsers", that are used to parse the trap
 * events. 
 */
public class TrapParserBean {

    /**
     * When null, files are read and written on the local file system; otherwise loadParsers builds
     * URLs from the applet's code and document base, and fileWrite saves through a SASClient.
     */
    Applet applet = null;
    /**
     * Parser objects consulted by parseEvtAndFire in order, the first match winning; when this
     * vector is empty every trap is parsed by a default TrapParser instead. setFileName clears it
     * before loading a new source.
     */
    Vector trapParsers = new Vector();
    /**
     * Listeners notified by fireEvent; the synchronized add and remove methods and the copy taken
     * in fireEvent guard it.
     */
    Vector eventListeners = new Vector();
    /**
     * Display names of the definitions, exposed live to the editor through editorVec; the editor
     * addresses entries by the same index as parserPropVec.
     */
    Vector parserNameVec = new Vector();
    /**
     * One Properties record per definition, in load order; this is what fileWrite saves and what
     * the editor's select, delete and modify indexes point into.
     */
    Vector parserPropVec = new Vector();
    /**
     * Record last loaded for editing by getEditParser or left current after a delete in
     * setEditParser.
     */
    Properties currentParserVal = null;
    /**
     * Name of the definition held in the working fields; formProperty stores it under the "name"
     * key, and an add appends it to parserNameVec.
     */
    String currentName = "newParser";
    /**
     * Static, so every instance reports and overwrites the same file name; it is also the first
     * entry of the editor vector.
     */
    static String fileName = "";
    /**
     * Index into parserPropVec of the definition being edited; getEditParser resets it to 0 when
     * it is past the end.
     */
    private int currentParserIndex = 0;
    /**
     * Vector handed to the editor: file name, the live name vector, then the label/value pairs of
     * the current record; setFileName drops it when loading failed.
     */
    private Vector editorVec = null;
    /**
     * The fields from here to systemUpTime are the working copy of one definition and start with
     * the defaults a new parser gets; setProperties and setParserContents overwrite them, and
     * formProperty writes them out.
     */
    String enterprise = "";
    /**
     * A negative value makes the v1 match in parseEvtAndFire accept any generic type; unparsable
     * input also falls back to -1.
     */
    int GT = -1;
    int ST = 0;
    /**
     * Default severity, also used when a stored severity does not parse as an integer.
     */
    int severity = 6;
    /**
     * Kept as text but must parse as an integer, because formProperty passes it through new
     * Integer and would throw NumberFormatException otherwise.
     */
    String color = new String("-1");
    String textDefn = "$*";
    String categoryDefn = "$Community";
    String helpDefn = "$GenericType-$SpecificType.html";
    String customOIDDefn = "";
    String agentDefn = "";
    String version = "";
    String snmpTrapOID = "";
    String systemUpTime = "";
    /**
     * Set true at the start of a load or after a successful save, and back to false on any
     * failure; isParserLoaded reports it and setFileName uses it to decide whether to keep
     * editorVec.
     */
    boolean loading = false;
    /**
     * Created on first need by loadParsersFromMib or initJdbcParams if not supplied through
     * setMibOperations; the database flag accessors below dereference it directly, so it must
     * exist before they are called.
     */
    MibOperations mibOps = null;
    /**
     * Constructs a default trap parser
     */
    public TrapParserBean() {
        // A null applet selects the local file system for reading and writing parser files.
        this( (Applet) null);
    }

    /**
     * Constructs a default trap parser
     * @param applet An object which is an applet created by implementors
     */
    public TrapParserBean(Applet applet) {
        // The applet, when given, is used for URL lookups in loadParsers, for SASClient saving in
        // fileWrite and for MIB loading in loadParsersFromMib.
        this.applet = applet;
    }

    /**
     * Adds a parser listener.
     * @param  listener is a TrapParserListener.
     */
    public synchronized void addParserListener(TrapParserListener listener) {

        eventListeners.addElement(listener);
    }

    /**
     * Removes a parser listener.
     * @param listener is a TrapParserListener.
     */
    public synchronized void removeParserListener(TrapParserListener listener) {

        eventListeners.removeElement(listener);
    }

    /**
     * Snapshots the listener list under the lock and notifies outside it, so a listener may add or
     * remove listeners during dispatch without disturbing the loop and without holding this
     * object's monitor while its callback runs.
     */
    private void fireEvent(ParsedTrapEvent event) {
        Vector targets;
        synchronized (this) {
            if (eventListeners == null) {
                return;
            }

            targets = (Vector) eventListeners.clone();
        }

        // notify each listener of the parsed event
        int size = targets.size();
        for (int i = 0; i < size; i++) {
            TrapParserListener target = (TrapParserListener) targets.elementAt(
                i);
            // Listeners are called in registration order on the caller's thread; an exception from
            // one stops delivery to the rest and propagates to the caller.
            target.eventParsed(event);
        }
    }

    /**
     * Returns the filename of the property file.
     * @return String name of the file name.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the filename of the property file.
     * @param fileName is the name of the trap parser file.
     * NullPointerException when fileName is null.
     */
    public void setFileName(String fileName) {
        // Clears every previous definition first, so the new source replaces rather than extends
        // the current set.
        trapParsers.removeAllElements();
        if (parserNameVec == null) {
            parserNameVec = new Vector();
        }
        else {
            parserNameVec.removeAllElements();
        }

        if (parserPropVec == null) {
            parserPropVec = new Vector();
        }
        else {
            parserPropVec.removeAllElements();
        }

        // The argument chooses the source: a name ending in ".parser" is read as a parser file, a
        // blank name reuses the MIB modules already held in mibOps, and anything else is loaded as
        // a MIB file. A null argument throws NullPointerException here.
        if (fileName.endsWith(".parser")) {
            TrapParserBean.fileName = fileName;
            loadParsers(fileName);
        }
        else {
            if (fileName.trim().equals("")) {
                loadDefinedTraps();
            }
            else {
                loadParsersFromMib(fileName);
            }
        }
        // After a failed load the cached editor vector is dropped so the editor does not keep
        // showing the previous definitions.
        if (!loading) {
            editorVec = null;
        }
    }

    /**
     * Copies the names into a new array; returns null rather than an empty array when there are no
     * definitions.
     */
    public String[] getParserName() {
        String[] eVector = null;
        if (parserNameVec != null && parserNameVec.size() > 0) {
            eVector = new String[parserNameVec.size()];
            for (int i = 0; i < parserNameVec.size(); i++) {
                eVector[i] = (String) parserNameVec.elementAt(i);
            }
        }
        return eVector;
    }

    /**
     * Overwrites the stored names in place, position by position; the array must have at least as
     * many entries as there are names, and extra entries are ignored.
     */
    public void setParserName(String[] eVector) {
        if (parserNameVec != null && parserNameVec.size() > 0) {
            for (int i = 0; i < parserNameVec.size(); i++) {
                parserNameVec.setElementAt(eVector[i], i);
            }
        }
    }

    /**
     * Loads the record at currentParserIndex into the working fields, writes them back into the
     * same record (which fills in any missing keys with the current field values), and returns
     * [fileName, parserNameVec, label/value pairs]. With no records, elementAt throws and the
     * previous editor vector, already emptied above, or null is returned.
     */
    public Vector getEditParser() {
        try {
            // Empties the old vector in place so any holder of that reference also sees it
            // cleared.
            if (editorVec != null) {
                editorVec.removeAllElements();
            }
            if (currentParserIndex >= parserPropVec.size()) {
                currentParserIndex = 0;
            }

            currentParserVal = (Properties) parserPropVec.elementAt(
                currentParserIndex);
            // setProperties reads the "version" key with equals, so every stored record must carry
            // a version property.
            setProperties(currentParserVal);
            formProperty(currentParserVal);
            editorVec = new Vector();
            editorVec.addElement(fileName);
            editorVec.addElement(parserNameVec);
            editorVec.addElement(getParserContentsVec(currentParserVal));
            return editorVec;
        }
        catch (ArrayIndexOutOfBoundsException exc) {
            return editorVec;
        }
    }

    /**
     * Builds one label/value list per stored record; as a side effect each record is normalised
     * through the working fields, which are left holding the last record's values.
     */
    public Vector getAllParsers() {
        Vector trapParsers = new Vector();
        Enumeration elements = parserPropVec.elements();
        while (elements.hasMoreElements()) {
            Properties element = (Properties) elements.nextElement();
            setProperties(element);
            formProperty(element);
            trapParsers.addElement(getParserContentsVec(element));
        }
        return trapParsers;
    }

    /**
     * Handles editor commands. A String[] gives {"select", index}, {"delete", index} or {"delete",
     * "new", [index]}; a Vector gives {"add", pairs} or {"modify", indexText, pairs}, where pairs
     * alternate a display label and its value.
     */
    public void setEditParser(Object object) {
        if (object != null) {
            if (object instanceof String[]) {
                String[] param = (String[]) object;
                // Selecting only moves currentParserIndex; the record is loaded on the next
                // getEditParser. A non-numeric index is logged and the old index kept.
                if (param[0].equals("select")) { // select an existing parser.
                    Properties properties = new Properties();
                    try {
                        currentParserIndex = Integer.parseInt(param[1]);
                    }
                    catch (NumberFormatException nfe) {
                        logErrorMessage(SnmpUtils.getString("Error in parsing int"));
                    }
                }
                else if (param[0].equals("delete")) { // delete
                    try {
                        // "new" marks a definition the editor added, which this method always
                        // removes from position 0; an optional third element only updates the
                        // index.
                        if (param[1].equals("new")) {
                            if (param.length > 2)
                                currentParserIndex = Integer.parseInt(param[2]);
                        }
                        else {
                            currentParserIndex = Integer.parseInt(param[1]);
                        }
                    }
                    catch (NumberFormatException nfe) {
                        // An unparsable index abandons the delete without changing any vector.
                        return;
                    }
                    if (param[1].equals("new")) {
                        parserPropVec.removeElementAt(0);
                    }
                    else {
                        // An out-of-range index removes nothing but still resets the editing state
                        // below.
                        if (parserPropVec.size() > currentParserIndex) {
                            parserPropVec.removeElementAt(currentParserIndex);
                        }
                    }
                    Properties properties = new Properties();

                    // After a removal the first remaining record, or the one now at position 0 for
                    // "new", becomes current and is pushed through the working fields; when none
                    // remain the names and editor vector are cleared.
                    if (parserPropVec.size() > 0) {
                        if (param[1].equals("new")) {
                            currentParserVal = (Properties) parserPropVec.
                                elementAt(0);
                        }
                        else {
                            currentParserIndex = 0;
                            currentParserVal = (Properties) parserPropVec.
                                elementAt(currentParserIndex);
                        }
                        setProperties(currentParserVal);
                        formProperty(currentParserVal);
                    }
                    else {
                        parserNameVec.removeAllElements();
                        editorVec = null;
                    }
                }
            }
            else if (object instanceof Vector) {
                Vector vec = (Vector) object;
                // For "add" the index is set to the current name count, so setParserContents does
                // not overwrite an existing name; the new name is appended after the record
                // instead. Example: with 3 names, the new record and name both land at index 3.
                if (((String) vec.elementAt(0)).equals("add")) { // Create a
                    // new parser
                    currentParserIndex = parserNameVec.size();
                    Properties element = new Properties();
                    if ( ( (Vector) vec.elementAt(1)) == null) {
                        logInfoMessage(SnmpUtils.getString("Content vector is null"));
                    }
                    // The working fields are filled from the pairs before formProperty copies
                    // them, so any field not named in the pairs keeps whatever value the last
                    // loaded definition left in it.
                    setParserContents( ( (Vector) vec.elementAt(1)));
                    formProperty(element);
                    parserPropVec.addElement(element);
                    parserNameVec.addElement(currentName);
                }
                else if ( ( (String) vec.elementAt(0)).equals("modify")) { //
                    // Modify existing parser.
                    try {
                        // A bad index is only logged; the modify then proceeds with the previous
                        // currentParserIndex.
                        currentParserIndex = Integer.parseInt( (String) vec.
                            elementAt(1));
                    }
                    catch (NumberFormatException nfe) {
                        logErrorMessage(SnmpUtils.getString("Error in parsing int"));
                    }
                    Properties element = new Properties();
                    setParserContents( ( (Vector) vec.elementAt(2)));
                    formProperty(element);
                    // Replaces the record in place; a "Name" pair has already updated
                    // parserNameVec at the same index inside setParserContents.
                    parserPropVec.setElementAt(element, currentParserIndex);
                }
            }
        }
    }

    /**
     * Serialises every record as a Properties block between lines holding "{" and "}", after a
     * short comment header, which is the layout loadParsers and readParser parse back. Success
     * sets loading true; any exception is logged as a missing file and sets it false.
     */
    protected void fileWrite(String filename) {
        try {

            StringBuffer buf = new StringBuffer();
            buf.append("#\n#@(#)" + filename + "\n#\n");
            buf
                .append("# This file was generated by Examplesoft Snmp  \n" +
                        "#\n\n");
            for (int i = 0; i < parserPropVec.size(); i++) {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ( (Properties) parserPropVec.
                 elementAt(i)).save(byteOut, "");
                buf.append("\n{\n" + byteOut.toString() + "}\n\n");
            }
            if (applet == null) {
              // writeBytes keeps only the low eight bits of each char, so the file has one byte
              // per character.
              DataOutputStream writer = new DataOutputStream(new FileOutputStream(
                  new File(filename)));
              writer.writeBytes(buf.toString());
              writer.close();
            }
            else {
                ByteArrayOutputStream byteOut = null;
                // Reuses the SASClient registered with SnmpAPI when there is one, otherwise opens
                // a new one bound to the applet.
                SASClient sas = SnmpAPI.getSASClient();
                if (sas == null) {
                    sas = new SASClient(applet, true);
                }
                if (sas != null) {
                    sas.saveFile(filename, buf.toString().getBytes());
                }
                else {
                    loading = false;
                    JOptionPane.showMessageDialog( (Component) null,
                                                  SnmpUtils.getString(
                        "SAS server not connected"),
                                                  SnmpUtils.getString(
                        "Warning Message"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
            loading = true;
        }
        catch (Exception ioe) {
            logErrorMessage(SnmpUtils.getString("File Not found : ") + " " +
                            filename);
            loading = false;
        }
    }

    // Form the properties to be stored in the trap parser file.
    private void formProperty(Properties element) {

        element.put("enterprise", enterprise);
        element.put("GT", new Integer(GT).toString());
        element.put("ST", new Integer(ST).toString());
        element.put("severity", new Integer(severity).toString());
        element.put("textDefn", textDefn);
        element.put("name", currentName);
        element.put("helpDefn", helpDefn);
        element.put("customMatchDefn", customOIDDefn);
        element.put("agentAddressDefn", agentDefn);
        element.put("color", new Integer(color).toString());
        element.put("version", version);
        element.put("SnmpTrapOID", snmpTrapOID);
        element.put("SystemUpTime", systemUpTime);
    }

    /**
     * Flattens a record into alternating display label and value, the form setParserContents reads
     * back; the order follows the Properties enumeration, not a fixed field order. Example:
     * name=linkDown gives "Name", "linkDown".
     */
    public Vector getParserContentsVec(Properties element) {
        Vector returnVec = new Vector();
        Enumeration elementName = element.propertyNames();
        while (elementName.hasMoreElements()) {
            try {
                String str = (String) elementName.nextElement();
                String keyValue = (String) element.get(str);
                if (str.equals("name")) {
                    returnVec.addElement("Name");
                }
                else if (str.equals("enterprise")) {
                    returnVec.addElement("Enterprise");
                }
                else if (str.equals("GT")) {
                    returnVec.addElement("Generic Type");
                }
                else if (str.equals("ST")) {
                    returnVec.addElement("Specific Type");
                }
                else if (str.equals("severity")) {
                    returnVec.addElement("Severity");
                }
                else if (str.equals("textDefn")) {
                    returnVec.addElement("TextDefn");
                }
                else if (str.equals("categoryDefn")) {
                    returnVec.addElement("CategoryDefn");
                }
                else if (str.equals("helpDefn")) {
                    returnVec.addElement("HelpDefn");
                }
                else if (str.equals("customMatchDefn")) {
                    returnVec.addElement("customMatchDefn");
                }
                else if (str.equals("agentAddressDefn")) {
                    returnVec.addElement("agentAddressDefn");
                }
                else if (str.equals("color")) {
                    returnVec.addElement("Color");
                }
                else if (str.equals("version")) {
                    returnVec.addElement("version");
                }
                else if (str.equals("SnmpTrapOID")) {
                    returnVec.addElement("SnmpTrapOID");
                }
                else if (str.equals("SystemUpTime")) {
                    returnVec.addElement("SystemUpTime");
                }
                // A key without a value still yields an entry, so every label is followed by
                // exactly one value.
                if (keyValue == null) {
                    returnVec.addElement("");
                }
                else {
                    returnVec.addElement(keyValue);
                }

            }
            catch (NumberFormatException nfe) {
                logErrorMessage(SnmpUtils.getString(
                    "Invalid value for trap parser definition:") + " " + nfe);
            }
        }
        return returnVec;
    }

    /**
     * Reads the vector two elements at a time as label then value, so its length must be even or
     * elementAt throws. Labels not listed here are skipped. Example: ["Generic Type", "x"] sets GT
     * to -1 because "x" does not parse.
     */
    private void setParserContents(Vector vec) {
        for (int i = 0; i < vec.size(); i = i + 2) {
            String property = (String) vec.elementAt(i);
            String val = (String) vec.elementAt(i + 1);
            if (property.equals("Name")) {
                currentName = val;
                // A name is written through to parserNameVec only when the index points at an
                // existing entry; an add sets the index one past the end, so its name is appended
                // by the caller instead.
                if (currentParserIndex < parserNameVec.size()) {
                    parserNameVec.setElementAt(val, currentParserIndex);
                }
            }
            else if (property.equals("version")) {
                version = val;
            }
            else if (property.equals("SystemUpTime")) {
                systemUpTime = val;
            }
            else if (property.equals("SnmpTrapOID")) {
                snmpTrapOID = val;
            }
            else if (property.equals("Enterprise")) {
                enterprise = val;
            }
            else if (property.equals("Generic Type")) {
                try {
                    GT = Integer.parseInt(val);
                }
                catch (NumberFormatException nfe) {
                    GT = -1;
                }
            }
            else if (property.equals("Specific Type")) {
                try {
                    ST = Integer.parseInt(val);
                }
                catch (NumberFormatException nfe) {
                    ST = 0;
                }
            }
            else if (property.equals("Severity")) {
                // Severity arrives as text and is converted by ParsedTrapEvent.severityInt rather
                // than Integer.parseInt.
                severity = ParsedTrapEvent.severityInt(val);
            }
            else if (property.equals("TextDefn")) {
                textDefn = val;
            }
            else if (property.equals("CategoryDefn")) {
                categoryDefn = val;
            }
            else if (property.equals("HelpDefn")) {
                helpDefn = val;
            }
            else if (property.equals("customMatchDefn")) {
                customOIDDefn = val;
            }
            else if (property.equals("agentAddressDefn")) {
                agentDefn = val;
            }
            else if (property.equals("Color")) {
                color = val;
            }
        }
    }

    /**
     * Loads a stored record into the working fields according to its "version" key; a record whose
     * version is neither "v1" nor "v2" changes nothing, and a missing version throws
     * NullPointerException.
     */
    private void setProperties(Properties element) {

        // A v1 record sets the enterprise, type, severity, text, category, help, match and color
        // fields; the v2-only fields keep their previous values.
        if (element.getProperty("version").equals("v1")) {
            Enumeration elementName = element.propertyNames();
            while (elementName.hasMoreElements()) {
                try {
                    String str = (String) elementName.nextElement();
                    String property = (String) element.get(str);
                    if (str.equals("name")) {
                        currentName = property;
                    }
                    else if (str.equals("enterprise")) {
                        enterprise = property;
                    }
                    else if (str.equals("GT")) {
                        try {
                            GT = Integer.parseInt(property);
                        }
                        catch (NumberFormatException nfe) {
                            GT = -1;
                        }
                    }
                    else if (str.equals("ST")) {
                        try {
                            ST = Integer.parseInt(property);
                        }
                        catch (NumberFormatException nfe) {
                            ST = 0;
                        }
                    }
                    else if (str.equals("severity")) {
                        // Stored severity is an integer here, unlike the label form parsed in
                        // setParserContents; unreadable values fall back to 6.
                        try {
                            severity = Integer.parseInt(property);
                        }
                        catch (NumberFormatException nfe) {
                            severity = 6;
                        }
                    }
                    else if (str.equals("textDefn")) {
                        textDefn = property;
                    }
                    else if (str.equals("categoryDefn")) {
                        categoryDefn = property;
                    }
                    else if (str.equals("helpDefn")) {
                        helpDefn = property;
                    }
                    else if (str.equals("customMatchDefn")) {
                        customOIDDefn = property;
                    }
                    else if (str.equals("agentAddressDefn")) {
                        agentDefn = property;
                    }
                    else if (str.equals("color")) {
                        color = property;
                    }
                    version = "v1";
                }
                catch (NumberFormatException nfe) {
                    logErrorMessage(SnmpUtils.getString(
                        "Invalid value for trap parser definition:") + " " +
                                    nfe);
                }
            }
        }
        else if (element.getProperty("version").equals("v2")) {
            // A v2 record sets only its name, trap OID, uptime, text, match and color fields;
            // enterprise, the types and severity keep whatever an earlier record left, and
            // helpDefn is always cleared.
            Enumeration elementName = element.propertyNames();
            while (elementName.hasMoreElements()) {
                String str = (String) elementName.nextElement();
                String property = (String) element.get(str);
                if (str.equals("name")) {
                    currentName = property;
                }
                else if (str.equals("SnmpTrapOID")) {
                    snmpTrapOID = property;
                }
                else if (str.equals("SystemUpTime")) {
                    systemUpTime = property;
                }
                else if (str.equals("textDefn")) {
                    textDefn = property;
                }
                else if (str.equals("customMatchDefn")) {
                    customOIDDefn = property;
                }
                else if (str.equals("agentAddressDefn")) {
                    agentDefn = property;
                }
                else if (str.equals("color")) {
                    color = property;
                }
                helpDefn = "";
                version = "v2";
            }
        }
    }

    /**
     * Determine if parser is loaded.
     * @return boolean returns true if parser is loaded else false.
     */
    public boolean isParserLoaded() {

        return loading;
    }

    /**
     * Loads the trap parser file.
     * @param   fileName  the loaded parser file name.
     * @return  boolean true if loaded successfully else false.
     */
    public boolean loadParsers(String fileName) {
        // Resolves the file through several locations in turn and then reads every "{ ... }" block
        // as one parser definition. Returns false and clears loading when the name is blank, no
        // location can be opened, or reading fails; a readable file with no blocks still returns
        // true.
        loading = true;
        URL url = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        String line = null;
        // Records the name and empties the record and name lists before opening the file, so a
        // failed load leaves no definitions behind.
        TrapParserBean.fileName = fileName;
        parserPropVec.removeAllElements();
        parserNameVec.removeAllElements();
        try {
            if (fileName == null || fileName.trim().equals("")) {
                loading = false;
                return false;
            }
            try {
                // First tries the classpath; a missing resource gives a null URL whose openStream
                // throws, which moves on to the file system or the applet URLs.
                url = this.getClass().getResource(fileName);
                inputStream = url.openStream();
            }
            catch (Exception e2) {
                try {
                    if (applet == null) {
                        inputStream = new FileInputStream(fileName);
                    }
                    else {
                        try {
                            // Applet lookups go in this order: code-base protocol with the
                            // document host and port, then the document protocol, then under
                            // "/SASusers/", then relative to the document base; each failure falls
                            // through to the next, and only the last one gives up.
                            url = new java.net.URL(applet.getCodeBase().
                                getProtocol(), applet.getDocumentBase().getHost(),
                                                   applet.getDocumentBase().
                                                   getPort(), "/" + fileName);
                            inputStream = url.openStream();
                        }
                        catch (Exception e7) {
                            try {
                                url = new java.net.URL(applet.getDocumentBase().
                                    getProtocol(),
                                    applet.getDocumentBase().getHost(), applet.
                                    getDocumentBase().getPort(), "/" + fileName);
                                inputStream = url.openStream();
                            }
                            catch (Exception e6) {
                                try {
                                    url = new java.net.URL(applet.
                                        getDocumentBase().getProtocol(),
                                        applet.getDocumentBase().getHost(), applet.
                                        getDocumentBase().getPort(),
                                        "/SASusers/" + fileName);
                                    inputStream = url.openStream();
                                }
                                catch (Exception e5) {
                                    try {
                                        url = new java.net.URL(applet.
                                            getDocumentBase() + "SASusers/" +
                                            fileName);
                                        inputStream = url.openStream();
                                    }
                                    catch (Exception e) {
                                        loading = false;
                                        logErrorMessage(SnmpUtils.getString(
                                            "Parser file not found : ") + " " +
                                            fileName);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e3) {
                    loading = false;
                    logErrorMessage(SnmpUtils.getString(
                        "Parser file not found : ") + " " + fileName);
                    return false;
                }
            }
            // The stream is decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
        }
        catch (Exception e2) {
            loading = false;
            logErrorMessage(SnmpUtils.getString(
                "Parser file not found : ") + " " +
                            fileName);
            return false;
        }

        try {
            line = reader.readLine();
            while (line != null) {
                line = line.trim();
                // Only a line that is exactly "{" after trimming starts a block; everything
                // between blocks is ignored.
                if (line.equals("{")) {
                    // readParser adds the record to parserPropVec itself, and setValues is called
                    // on the returned parser for each block.
                    TrapParser parser = readParser(reader, parserNameVec);
                    parser.setValues();
                }
                line = reader.readLine();
            }
            return true;
        }
        catch (Exception ioe) {
            logErrorMessage(SnmpUtils.getString("Error Reading File. ") + "  " +
                            ioe.getMessage());
            loading = false;
            return false;
        }
    }

    /**
     * Collects lines up to one that is exactly "}" (not trimmed, so indented braces are kept as
     * content) or end of file, loads them as Properties, and appends the record before building a
     * TrapParser from it.
     */
    private TrapParser readParser(BufferedReader reader, Vector parserNameVec) throws
        IOException {
        StringBuffer parserBuffer = new StringBuffer();
        String line = null;
        while ( (line = reader.readLine()) != null) {
            if (line.equals("}")) {
                break;
            }
            parserBuffer.append(line + "\n");
        }

        byte[] data = new byte[parserBuffer.length()];
        // This getBytes form copies the low byte of each char, so the array length equals the
        // character count; Properties.load then reads the bytes as ISO 8859-1 with backslash
        // escapes.
        parserBuffer.toString().getBytes(0, data.length, data, 0);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        Properties readProperties = new Properties();
        readProperties.load(byteIn);
        // The record is appended here, in file order, before the parser is built, so record
        // positions follow the order of blocks in the file.
        parserPropVec.addElement(readProperties);

        TrapParser parser = new TrapParser();
        parser.setProperties(readProperties, parserNameVec);
        parser.ti = this;
        return parser;
    }

    /**
     * To get a mib operations object
     * @return MibOperations
     */
    public MibOperations getMibOperations() {
        return mibOps;
    }

    /**
     * To set a mib operations object
     * @param mibOps
     */
    public void setMibOperations(MibOperations mibOps) {
        this.mibOps = mibOps;
    }

    /**
     * To set the character encoding to be used
     * @param encoding
     */
    public void setCharacterEncoding(String encoding) {
        // ENCODING is a static field of SnmpAPI, so this setting is shared by every user of
        // SnmpAPI in the JVM, not just this bean.
        SnmpAPI.ENCODING = encoding;
    }

    /**
     * To get the character encoding
     * @return String
     */
    public String getCharacterEncoding() {
        return SnmpAPI.ENCODING;
    }

    /**
     * Loads parsers for the traps and notifications defined in the MIB file.
     * @param fileName is the name of the MIB file.
     */
    public void loadParsersFromMib(String fileName) {
        // Loads the named MIB files into mibOps, creating it if needed, then turns the traps and
        // notifications of the loaded modules into parsers. A MibException shows a modal
        // ErrorDialog when mibOps reports failed modules and otherwise passes the message to
        // Utils.err; any other exception is logged. Both clear loading.
        loading = true;
        try {
            if (fileName != null && !fileName.trim().equals("")) {

                // On platforms whose separator is a backslash, forward slashes in the path are
                // converted first.
                if (File.separator.equals("\\")) {
                    fileName = fileName.replace('/', '\\');
                }
                MibModule mibModule = null;
                TrapParserBean.fileName = fileName;
                if (mibOps == null) {
                    mibOps = new MibOperations();
                }
                if (applet != null) {
                    mibOps.loadMibModules(applet, fileName);
                    Enumeration moduleEnumerator = mibOps.getMibModules();
                    while (moduleEnumerator.hasMoreElements()) {
                        mibModule = (MibModule) moduleEnumerator.nextElement();
                        //If MibModule is in the file list to be loaded
                        if (mibModule.getFileName().trim().indexOf(fileName.trim()) !=
                            -1) {
                            loadTrapsFromModule(mibModule);
                        }
                    }
                }
                else {
                    mibOps.loadMibModules(fileName);
                    Enumeration moduleEnumerator = mibOps.getMibModules();
                    while (moduleEnumerator.hasMoreElements()) {
                        mibModule = (MibModule) moduleEnumerator.nextElement();
                        loadTrapsFromModule(mibModule);
                    }
                }
            }

        }
        catch (MibException me) {
            loading = false;
            if ( (mibOps.getErrorModuleNames()).size() > 0) {
                ErrorDialog er = new ErrorDialog(mibOps);
                er.appendErrorMessage();
                Utils.centerWindow(er);
                er.setModal(true);
                er.setVisible(true);
            }
            else {
                Utils.err(me.getMessage());
            }
        }
        catch (Exception ex) {
            loading = false;
            logErrorMessage(SnmpUtils.getString("Error Reading MIB File:") +
                            " " + ex);
        }
    }

    /**
     * To initialise the JDBC parameters
     * @param url
     * @param username
     * @param password
     * @param drivername
     */
    public void initJdbcParams(String url, String username, String password,
                               String drivername) {
        // Creates mibOps on demand so database settings can be given before any MIB is loaded;
        // failures are logged, not thrown.
        if (mibOps == null) {
            mibOps = new MibOperations();
        }
        try {
            mibOps.initJdbcParams(url, username, password, drivername);
        }
        catch (Exception e) {
            logErrorMessage(SnmpUtils.getString("Error :") + " " + e);
        }

    }

    /**
     * To set the flag to load the Mib definitions from the JDBC database
     * @param loadMibsFromDatabase
     */
    public void setLoadMibsFromDatabase(boolean loadMibsFromDatabase) {
        mibOps.setLoadFromDatabase(loadMibsFromDatabase);
    }

    /**
     * To set the flag to overwrite the Mib definitions in the JDBC database
     * @param overwriteMibsInDatabase
     */
    public void setOverwriteMibsInDatabase(boolean overwriteMibsInDatabase) {
        mibOps.setOverwriteDatabase(overwriteMibsInDatabase);
    }

    /**
     * To check whether the flag to overwrite the Mib definitions
     * in the JDBC database is enabled
     * @return boolean
     */
    public boolean isOverwriteMibsInDatabase() {
        return mibOps.isOverwriteDatabase();
    }

    /**
     * To check whether the flag to load the Mib definitions
     * from the JDBC database is enabled
     * @return boolean
     */
    public boolean isLoadMibsFromDatabase() {
        return mibOps.isLoadFromDatabase();
    }

    /**
     * Loads the defined traps from the parsed MIB.
     */
    public void loadDefinedTraps() {

        // Uses only modules already loaded into mibOps; without mibOps nothing is added, and on
        // success loading is left unchanged.
        if (mibOps != null) {
            try {
                Enumeration moduleEnumerator = mibOps.getMibModules();
                while (moduleEnumerator.hasMoreElements()) {
                    MibModule mibModule = (MibModule) moduleEnumerator.
                        nextElement();
                    loadTrapsFromModule(mibModule);
                }
            }
            catch (Exception ex) {
                loading = false;
                logErrorMessage(SnmpUtils.getString("Error Reading MIB File:") +
                                " " + ex);
            }
        }
    }

    /**
     * Adds one v1 parser per MIB trap and one v2 parser per notification of the module. Each
     * trap's record is appended to parserPropVec before the parser's setProperties and setValues
     * are called on it.
     */
    private void loadTrapsFromModule(MibModule mibModule) {
        if (mibModule != null) {
            Enumeration traps = mibModule.getDefinedTraps();
            while (traps.hasMoreElements()) {
                MibTrap trap = (MibTrap) traps.nextElement();
                boolean isAdded = false;
                // A trap is skipped when the text of a parser built for it equals an existing
                // name; a new parser is built for each comparison. Notifications below get no such
                // check, so loading the same module twice adds them again.
                for (int i = 0; i < parserNameVec.size(); i++) {
                    if ( (createParser(trap.getName(), trap).toString()).equals(
                        parserNameVec.
                        elementAt(i))) {
                        isAdded = true;
                        break;
                    }
                }
                if (isAdded) {
                    continue;
                }
                TrapParser parser = createParser(trap.getName(), trap);
                parserPropVec.addElement(parser.trapParserProperties);
                parser.setProperties(parser.trapParserProperties, parserNameVec);
                parser.ti = this;
                parser.setValues();
            }
            Enumeration notifications = mibModule.getDefinedNotifications();
            while (notifications.hasMoreElements()) {
                MibNode notification = (MibNode) notifications.nextElement();
                TrapParser parser = createParser(notification.getLabel(),
                    notification);
                parserPropVec.addElement(parser.trapParserProperties);
                parser.setProperties(parser.trapParserProperties, parserNameVec);
                parser.ti = this;
                parser.setValues();
            }
        }
    }

    /** Create a trap parser for a given MIB trap object
     */
    TrapParser createParser(String parserName, MibTrap mt) {
        // Builds a v1 parser for a MIB trap; returns null for a null trap. The enterprise text
        // comes from the trap's enterprise object when present, otherwise from its enterprise
        // string.
        if (mt == null) {
            return null;
        }
        TrapParser trapParser = new TrapParser();
        trapParser.setParserName(parserName);
        if (mt.getEnterprise() != null) {
            trapParser.setEnterpriseOID(mt.getEnterprise().toString());
        }
        else {
            trapParser.setEnterpriseOID(mt.getEnterpriseString());
        }
        trapParser.setGenericType("6");
        trapParser.setSpecificType("0");

        String soid = trapParser.getEnterpriseOID();
        //Enterprise-specific traps carry their value as the specific type
        if (soid != null) {
            // Standard traps, whose enterprise is the snmp group given as "snmp", "11" or its full
            // OID, put the trap value in the generic type with specific type 0; any other
            // enterprise keeps generic type 6 and uses the value as the specific type. Example:
            // value 3 under "snmp" gives 3/0, value 5 under an enterprise OID gives 6/5.
            if (! (soid.equals("snmp") || soid.equals("11") ||
                   soid.equals(".1.3.6.1.2.1.11"))) {
                trapParser.setSpecificType(String.valueOf(mt.getValue()));
            }
            else {   // Standard traps under the snmp group use the generic type
                trapParser.setGenericType(String.valueOf(mt.getValue()));
            }
        }
        // The MIB description is placed before any message the new parser already carries,
        // separated by two spaces.
        if (trapParser.getMessage() != null) {
            trapParser.setMessage(mt.getDescription() + "  " +
                                  trapParser.getMessage());
        }
        else {
            trapParser.setMessage(mt.getDescription());
        }
        trapParser.setVersion("v1");
        return trapParser;
    }

    /** Create a trap parser for a given MIB notification object
     */
    TrapParser createParser(String parserName, MibNode mn) {
        // Builds a v2 parser for a notification; returns null for a null node. Its OID array is
        // formatted through SnmpOID and stored as the trap OID that v2 matching compares against.
        if (mn == null) {
            return null;
        }
        TrapParser trapParser = new TrapParser();
        trapParser.setParserName(parserName);
        int oid[] = mn.getOID();
        trapParser.setSnmpTrapOID((new SnmpOID(oid)).toString());
        if (mn.getDescription() != null) {
            if (trapParser.getMessage() != null) {
                // Here the description is joined to an existing message without a separator.
                trapParser.setMessage(mn.getDescription() +
                                      trapParser.getMessage());
            }
            else {
                trapParser.setMessage(mn.getDescription());
            }
        }
        trapParser.setVersion("v2");
        return trapParser;
    }

    /**
     * Parse the event and fires it to the registered trap parser listeners.
     * @param evt is the SnmpTrapEvent
     * @return true if the trap can be parsed successfully.
     */
    public boolean parseEvtAndFire(TrapEvent evt) {
        // Returns false only when the event has no PDU. Every other case, including PDU types
        // other than v1 traps, v2 traps and informs, and any exception (printed to stderr),
        // returns true whether or not an event was fired.
        try {
            SnmpPDU trapPDU = evt.getTrapPDU();
            if (trapPDU == null) {
                return false;
            }
            SnmpTrapReceiver rcv = (SnmpTrapReceiver) evt.getSource();
            String sAgentAddr = evt.getAgentAddress();
            if (sAgentAddr == null) {
                sAgentAddr = evt.getRemoteHost().toLowerCase().trim();
            }
            ParsedTrapEvent pevt = null;
            // v1 traps are matched only against parsers whose version is "v1".
            if (trapPDU.getCommand() == SnmpAPI.TRP_REQ_MSG) { // V1TRAP (0xA4)
                String eoid = null;
                pevt = new ParsedTrapEvent(evt);
                if (trapPDU.getEnterprise() != null) {
                    eoid = trapPDU.getEnterprise().toString();
                }
                int GT = trapPDU.getTrapType();
                int ST = trapPDU.getSpecificType();
                Enumeration parserEnum = trapParsers.elements();
                while (parserEnum.hasMoreElements()) {
                    TrapParser testParser = (TrapParser) parserEnum.nextElement();
                    if (!testParser.getVersion().equals("v1")) {
                        continue;
                    }

                    boolean varbindMatch = checkForVarbindMatch(testParser,
                        trapPDU);
                    boolean agentMatch = checkForAgentMatch(testParser, trapPDU);

                    // A v1 parser matches when: its enterprise is empty or equals the trap's; its
                    // generic type equals the trap's or is negative; the specific type fits; and
                    // either it has no varbind or agent definition, or both checks pass. For the
                    // type part: a non-6 generic type accepts any specific type, 6 needs an equal
                    // specific type, and a negative generic type matches only when its specific
                    // type is negative too. Examples: 6/5 accepts trap 6/5 but not 6/7; 2/0
                    // accepts 2/anything; -1/-1 accepts any type.
                    if (! ( ( (testParser.enterprise == null || testParser.enterprise.equals(
                        "")) || eoid.toString().trim().
                           equals(testParser.enterprise)) &&
                           ( (testParser.GT == GT) || (testParser.GT < 0)) &&
                           ! (! ( (testParser.GT == GT) && (testParser.GT == 6) &&
                               (testParser.ST == ST)) &&
                            ( (testParser.GT != GT) || (testParser.GT == 6)) &&
                            (testParser.ST >= 0)) &&
                           ( (testParser.customOIDDefn.equals("") &&
                              testParser.agentDefn.equals("")) ||
                            (varbindMatch && agentMatch)))) {
                        continue;
                    }
                    // Parsers.source is static, so the remote host set here is shared with all
                    // other users of that class.
                    Parsers.source = evt.getRemoteHost().toLowerCase().trim();

                    if (rcv == null) {
                        // The receiver's MibOperations are passed to parseTrap when the event
                        // comes from a receiver; without one, null is passed.
                        pevt = testParser.parseTrap( (MibOperations) null, pevt,
                            trapPDU);
                    }
                    else {
                        pevt = testParser.parseTrap(rcv.getMibOperations(), pevt,
                            trapPDU);
                    }
                    pevt.eoid = evt.getEnterprise();
                    pevt.specificType = trapPDU.getSpecificType();
                    pevt.trapType = trapPDU.getTrapType();
                    pevt.remotePort = evt.getRemotePort();
                    pevt.localPort = ( (SnmpTrapReceiver) evt.getSource()).
                        getPort();
                    pevt.color = testParser.color;
                    fireEvent(pevt);
                    // Only the first matching parser fires an event; when parsers exist and none
                    // match, nothing is fired.
                    break;
                }
                // The fallback runs only when no parsers are configured at all, not when parsers
                // exist but none matched.
                if (trapParsers.size() == 0) {
                    Parsers.source = evt.getRemoteHost().toLowerCase().trim();
                    if (rcv == null) {
                        pevt = (new TrapParser()).parseTrap( (MibOperations) null,
                            pevt,
                            trapPDU);
                    }
                    else {
                        pevt = (new TrapParser()).parseTrap(rcv.
                            getMibOperations(), pevt, trapPDU);
                    }
                    String ip = evt.getAgentAddress();
                    if (ip == null) {
                        // The entity is the agent address from the event or, when that is null,
                        // the remote host.
                        pevt.entity = Parsers.source;
                    }
                    else {
                        pevt.entity = ip;
                    }
                    pevt.eoid = evt.getEnterprise();
                    pevt.specificType = trapPDU.getSpecificType();
                    pevt.trapType = trapPDU.getTrapType();
                    pevt.remotePort = evt.getRemotePort();
                    pevt.localPort = ( (SnmpTrapReceiver) evt.getSource()).
                        getPort();
                    fireEvent(pevt);
                }
                return true;
            } // if V1TRAP
            else if (trapPDU.getCommand() == SnmpAPI.TRP2_REQ_MSG ||
                     trapPDU.getCommand() == SnmpAPI.INFORM_REQ_MSG) {
                //V2 TRAP (0xA7) or INFORM (0xA6)
                pevt = new ParsedTrapEvent(evt);
                // v2 traps and informs are tried against every parser regardless of its version,
                // but a parser with an empty trap OID can never match here, which leaves out
                // parsers without one.
                Enumeration parserEnum = trapParsers.elements();
                while (parserEnum.hasMoreElements()) {
                    TrapParser testParser = (TrapParser) parserEnum.nextElement();
                    boolean varbindMatch = checkForVarbindMatch(testParser,
                        trapPDU);
                    boolean agentMatch = checkForAgentMatch(testParser, trapPDU);
                    boolean match1 = false;
                    boolean match2 = false;

                    // By the SNMPv2 varbind layout, binding 1 holds the trap OID and binding 0 the
                    // uptime in timeticks. A parser matches when its trap OID equals binding 1,
                    // its uptime is empty or equals binding 0 as a decimal count, and the varbind
                    // and agent checks pass. A PDU with fewer bindings or other value types
                    // throws, which the outer catch prints.
                    if ( ( (varbindMatch && agentMatch) &&
                          (!testParser.snmpTrapOID.equals("") && testParser.
                           snmpTrapOID.equals( ( (SnmpOID) trapPDU.
                                                getVariableBinding(1).
                                                getVariable()).toString())) &&
                          (testParser.systemUpTime.equals("") ||
                           testParser.systemUpTime.
                           equals(new Long( ( (SnmpTimeticks) trapPDU.
                                             getVariableBinding(0).
                                             getVariable()).
                                           longValue()).toString())))) {
                        // For v2 the agent address from the event is preferred, falling back to
                        // the remote host.
                        Parsers.source = evt.getAgentAddress();
                        if (Parsers.source == null) {
                            Parsers.source = evt.getRemoteHost().toLowerCase().
                                trim();
                        }
                        if (rcv == null) {
                            pevt = testParser.parseTrap( (MibOperations) null,
                                pevt, trapPDU);
                        }
                        else {
                            pevt = testParser.parseTrap(rcv.getMibOperations(),
                                pevt, trapPDU);
                        }
                        pevt.eoid = "";
                        pevt.specificType = 0;
                        pevt.trapType = 0;
                        pevt.remotePort = evt.getRemotePort();
                        pevt.localPort = ( (SnmpTrapReceiver) evt.getSource()).
                            getPort();
                        pevt.color = testParser.color;
                        pevt.version = "v2";
                        pevt.snmpTrapOID = testParser.snmpTrapOID;
                        pevt.systemUpTime = testParser.systemUpTime;
                        fireEvent(pevt);
                        break;
                    }
                }
                if (trapParsers.size() == 0) {
                    Parsers.source = evt.getAgentAddress();
                    if (Parsers.source == null) {
                        Parsers.source = evt.getRemoteHost().toLowerCase().trim();
                    }
                    if (rcv == null) {
                        pevt = (new TrapParser()).parseTrap( (MibOperations) null,
                            pevt,
                            trapPDU);
                    }
                    else {
                        pevt = (new TrapParser()).parseTrap(rcv.
                            getMibOperations(), pevt, trapPDU);
                    }
                    String ip = evt.getAgentAddress();
                    if (ip == null) {
                        pevt.entity = Parsers.source;
                    }
                    else {
                        pevt.entity = ip;
                    }
                    pevt.eoid = "";
                    pevt.specificType = 0;
                    pevt.trapType = 0;
                    // The fallback takes the trap OID and uptime from this bean's working fields,
                    // whatever the last loaded or edited definition left there, not from the PDU.
                    pevt.snmpTrapOID = snmpTrapOID;
                    pevt.systemUpTime = systemUpTime;
                    pevt.remotePort = evt.getRemotePort();
                    pevt.localPort = ( (SnmpTrapReceiver) evt.getSource()).
                        getPort();
                    fireEvent(pevt);
                }
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The custom definition is a list of "oid:value" entries separated by ";"; an empty definition
     * always matches. The check passes when any single entry matches. Example: "A:up;B:2" passes
     * when varbind A's value is "up" in any case, or varbind B's value is "2".
     */
    private boolean checkForVarbindMatch(TrapParser parser, SnmpPDU trapPDU) {
        boolean matched = false;
        if (parser.customOIDDefn.equals("")) {
            return true;
        }

        StringTokenizer st = new StringTokenizer(parser.customOIDDefn, ";");
        while (st.hasMoreTokens()) {
            String varPairs = st.nextToken();
            StringTokenizer newST = new StringTokenizer(varPairs, ":");
            String oidToMatch = newST.nextToken();
            // Each entry needs both an OID and a value token, or nextToken throws
            // NoSuchElementException.
            String valToMatch = newST.nextToken();
            Vector vbVec = trapPDU.getVariableBindings();

            for (int i = 0; i < vbVec.size(); i++) {
                SnmpVarBind vb = (SnmpVarBind) vbVec.elementAt(i);
                String oidString = vb.getObjectID().toString();
                // The OID is compared as the varbind's string form, so the definition must use the
                // same textual format as the OID's toString.
                if (oidToMatch.equals(oidString)) {
                    Object valObject = vb.getVariable().getVarObject();
                    if (valObject != null &&
                        valToMatch.equalsIgnoreCase(valObject.toString())) {
                        matched = true;
                        break;
                    }
                    // Included this check for matching Null values
                    else if (valObject == null && (valToMatch.equals("") ||
                        valToMatch.equalsIgnoreCase("null"))) {
                        matched = true;
                        break;
                    }
                }
            }
            if (matched) {
                return matched;
            }
        }
        return matched;
    }

    /**
     * checks for the agent match.
     */
    public boolean checkForAgentMatch(TrapParser parser, SnmpPDU trapPDU) {
        // The agent definition is a list of "host:port" entries separated by ";"; an empty
        // definition always matches. An entry is considered only when the PDU's agent address
        // occurs somewhere in its host text, and it matches when its port equals the PDU's remote
        // port or is "0", which stands for any port. Example: "hostA:0" accepts traps from hostA
        // on any port.
        if (parser.agentDefn.equals("")) {
            return true;
        }
        StringTokenizer st = new StringTokenizer(parser.agentDefn, ";");
        boolean matched = false;
        while (st.hasMoreTokens()) {
            String agentInfo = st.nextToken();
            StringTokenizer newST = new StringTokenizer(agentInfo, ":");
            String oidToMatch = newST.nextToken();
            trapPDU.getRemoteHost();
            if (oidToMatch.indexOf(trapPDU.getAgentAddr()) == -1) {
                continue;
            }
            // A considered entry must have a port token, or nextToken throws.
            String portToMatch = newST.nextToken();
            if (portToMatch.equals(String.valueOf(trapPDU.getRemotePort())) ||
                (portToMatch.equals("0"))) {
                matched = true;
                break;
            }
            else {
                continue;
            }
        }
        return matched;
    }

    /**
     * Returns true when both arrays have at least len elements and agree on the first len of them;
     * a shorter array gives false, and len 0 gives true.
     */
    private boolean compare(int a[], int b[], int len) {
        int al = a.length;
        int bl = b.length;
        if (al < len || bl < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends errors to LogManager when it has a client list, otherwise to standard error.
     */
    void logErrorMessage(String message) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(message);
        }
        else {
            System.err.println(message);
        }
    }

    /**
     * Sends informational messages to LogManager when it has a client list, otherwise to standard
     * output.
     */
    void logInfoMessage(String message) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(message);
        }
        else {
            System.out.println(message);
        }
    }
}
