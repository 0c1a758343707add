/*
 * Runs SNMP GET, GETNEXT, GETBULK and SET requests for the MIB browser window and shows the
 * replies in its status area. Each request method first calls getValues, which copies host, port,
 * OID or varbind list, communities and set value from the display into the inherited request
 * server. The object registers itself as its own result listener, so every reply comes back
 * through setResult. A GET on a non-scalar node with no instance starts a subtree walk that
 * setResult keeps going with GETNEXT until a reply leaves the root OID. The shared flags polling
 * and rootoid block new requests while one is outstanding, and the Runnable fields post text to
 * the status display on the Swing event thread.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ResultEvent;
import ru.valrotro.snmp.beans.ResultListener;
import ru.valrotro.snmp.beans.SnmpRequestServer;
import ru.valrotro.snmp.beans.SnmpTarget;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVarBind;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;

/**
 * The SnmpTasks class is used to perform the Snmp request
 *  operation.
 */
class SnmpTasks extends SnmpRequestServer implements ResultListener, java.awt.event.ItemListener {
    String oidString = " ";
    /**
     * Toggled by itemStateChanged from the "Multi-Var" check box; when true and multiOids is
     * non-empty, requests use the stored varbind list instead of the single OID field.
     */
    boolean multiVar = false;
    boolean appletexist = false;
    /**
     * When true, a completed single-OID reply selects and scrolls to the matching MIB tree node.
     */
    boolean expandTree = true;
    /**
     * Only the three-argument constructor sets tcp; tcpFail is set by checkIfTcpConnFailed and by
     * failed replies over TCP, and getValues reconnects while it is true.
     */
    boolean tcp = false;
    boolean tcpFail = false;
    ProtocolOptions opt = null;
    /**
     * Resolved from the entered OID in getValues; when null, the error messages report "Invalid
     * OID format" instead of the server's error string.
     */
    SnmpOID nulloid = null;
    final static String serStatusFileName = "serializeStatus";
    /**
     * Counts replies that stayed inside rootoid's subtree during the current walk; zero when the
     * walk ends means the subtree had no data.
     */
    private int count = 0;
    MibBrowser browser;
    /**
     * Defaults only; getValues overwrites these from the display before every request.
     */
    String host = "localhost";
    String community = "public";
    String writeCommunity = null;
    String oid = "";
    /**
     * Set by get when a walk starts; while non-null, setResult keeps sending GETNEXT and get,
     * getnext, getbulk and set return at once.
     */
    SnmpOID rootoid = null;
    String setval = "";

    /**
     * Each Runnable reads its string field when it runs on the event thread, so the field must
     * hold the text before the Runnable is posted.
     */
    String append_errstr = null;
    Runnable appendErrStr;

    String append_str = null;
    Runnable appendStr;

    String append_get_str = null;
    Runnable appendGetStr;

    String append_next_str = null;
    Runnable appendNextStr;

    String append_bulk_str = null;
    Runnable appendBulkStr;

    String append_set_str = null;
    Runnable appendSetStr;

    /**
     * MIB node of the first varbind in the last completed reply, read by expandingTree when it
     * runs.
     */
    private MibNode treenode = null;
    Runnable expandingTree;
    /**
     * isNumericOid lets a getnext reply update the OID field even without a matching MIB node;
     * polling stays true from send until the reply or failure is handled.
     */
    boolean isNumericOid = false, polling = false;

    // multivar
    Vector multiOids = new Vector();
    /**
     * multiOids and values are parallel to the rows of browser.display.newModel; add, remove and
     * edit change all three at the same index.
     */
    Vector values = new Vector();

    /**
     * Only the constructor that takes a version and protocol options sets up TCP handling.
     */
    SnmpTasks(MibBrowser mb) {
        browser = mb;
        // Registering itself makes setResult the handler for this server's replies, and timeout
        // events are asked for too so a request that gets no reply also ends in setResult.
        addResultListener(this);
        setSendTimeoutEvents(true);

    }

    /**
     * Passes the applet to the request server and records that one is present.
     */
    SnmpTasks(MibBrowser mb, Applet app) {
        super(app);
        browser = mb;
        appletexist = true;
        addResultListener(this);
        setSendTimeoutEvents(true);
    }

    // status display updaters, run on the event thread (every constructor)
    {
        appendErrStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_errstr);
            }
        };
        appendStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_str);
            }
        };
        appendGetStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_get_str);
            }
        };
        appendNextStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_next_str);
            }
        };
        appendBulkStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_bulk_str);
            }
        };
        appendSetStr = new Runnable() {

            public void run() {

                browser.display.statusDisplay.append(append_set_str);
            }
        };
        // Selects treenode in the MIB tree and scrolls the resulting selection path into view.
        expandingTree = new Runnable() {

            public void run() {

                browser.tree.setSelectedMibNode(treenode);
                browser.tree.getTree().scrollPathToVisible(browser.tree.getTree().getSelectionPath());

            }
        };
    }

    /**
     * Builds the server for a given version and protocol; TCP options trigger an immediate check
     * for a failed open, and an SAS option carrying an applet counts as applet mode.
     */
    SnmpTasks(MibBrowser mb, int version, ProtocolOptions prtcl) {
        super(version, prtcl);
        if (prtcl instanceof TcpProtocolOptionsImpl) {
            tcp = true;
            checkIfTcpConnFailed();
        }
        if ((prtcl instanceof SASProtocolOptions) && ((SASProtocolOptions) prtcl).getApplet() != null) {
            appletexist = true;
        }
        // Kept so getValues can replace it with fresh TCP options when the target changes.
        opt = prtcl;
        browser = mb;
        addResultListener(this);
        setSendTimeoutEvents(true);
    }

    /**
     * Detects a failed TCP open only by the text "Error in open" in the server's error string, so
     * getErrorString must not return null here.
     */
    void checkIfTcpConnFailed() {
        tcpFail = false;
        String message = this.getErrorString();
        if (message.indexOf("Error in open") != -1) {
            tcpFail = true;
        }
    }

    /**
     * Reads the target from the display in a fixed order: host and port, TCP reconnect, OID or OID
     * list, then communities and set value. A blank host leaves all server settings unchanged, and
     * an unresolvable or blank OID returns before the communities and set value are read.
     */
    void getValues() {
        // Saved before the new values are applied so the TCP branch can tell whether the target
        // moved.
        String prevhost = this.getTargetHost();
        int prevport = this.getTargetPort();
        host = (String) browser.display.host.getEditor().getItem();


        if (host != null && !host.trim().equals("")) {
            this.setTargetHost(host.trim());
            try {
                String portStr = (String) browser.display.port.getEditor().getItem();

                // On a non-numeric port the dialog is shown and the combo box resets to its first
                // entry, but setTargetPort is not called, so the server keeps its previous port.
                int port = Integer.parseInt(portStr);
                this.setTargetPort(port);
            } catch (Exception err) {
                javax.swing.JOptionPane.showMessageDialog((java.awt.Component) null, "Invalid port. Port set to Default Value", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                //  Port set to defalt value
                browser.display.port.setSelectedIndex(0);
            }
            // Reconnects only for non-v3 TCP when host or port changed or the last connection
            // failed, e.g. moving from host a:161 to b:161. The listener is detached around
            // reestablish and stays detached if the new connection fails.
            if (tcp && this.getSnmpVersion() != 3) {
                if (!prevhost.equals(this.getTargetHost()) || prevport != this.getTargetPort() || tcpFail) {
                    removeResultListener(this);
                    opt = new TcpProtocolOptionsImpl(this.getTargetHost(), this.getTargetPort(), -1);
                    this.reestablish(opt);
                    this.checkIfTcpConnFailed();
                    addResultListener(this);
                    if (tcpFail) {
                        removeResultListener(this);
                        javax.swing.JOptionPane.showMessageDialog((java.awt.Component) null, "Unable to establish Tcp Connection with " + this.getTargetHost() + ":" + Integer.toString(this.getTargetPort()), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);

                    }
                }
            }
            if (multiVar && multiOids.size() > 0) {
                String[] reqoids = new String[multiOids.size()];
                multiOids.copyInto(reqoids);
                setObjectIDList(reqoids);
            } else {
                oid = browser.getObjectID();
                // A null SnmpOID means the text could not be resolved; the return skips
                // setObjectID, so the server keeps its previous object ID.
                if (browser.getMibOperations() != null) {
                    nulloid = browser.getMibOperations().getSnmpOID(oid);
                    if (nulloid == null) {
                        return;
                    }
                }
                if (oid != null && !oid.trim().equals("")) {
                    this.setObjectID(oid.trim());
                } else {
                    return;

                }
            }
            community = browser.display.community.getText();
            this.setCommunity(community);


            writeCommunity = browser.display.writeCommunity.getText();

            // A blank write community falls back to the read community.
            if (writeCommunity.trim().equals("")) {
                writeCommunity = browser.display.community.getText().trim();

                this.setWriteCommunity(writeCommunity);
            } else {
                writeCommunity = browser.display.writeCommunity.getText();
                this.setWriteCommunity(writeCommunity);
            }
            setval = browser.getSetValue();
        }
    }

    void get() {
        if (rootoid != null || polling) {
            return;
        }
        getValues();

        // Stored varbinds go out as one GET, skipping the single-OID checks.
        if (multiVar && multiOids.size() > 0) {
            polling = true;
            if (sendGetRequest() == -1) {
                stopPoll();
            }
        } else {
            if (!checkValues()) {
                return;
            }
            polling = true;
            MibNode mibNode = null;
            if (nulloid != null) {
                mibNode = this.getMibOperations().getMibNode(this.getSnmpOID());
            }
            if (mibNode == null) {
                if (this.sendGetRequest() == -1) {
                    stopPoll();
                }
            } else {

                String inst = this.getMibOperations().getInstanceString(this.getSnmpOID(), mibNode);
                if (inst != null && !inst.equals("")) {
                    if (this.sendGetRequest() == -1) {
                        stopPoll();
                    }
                } else if (mibNode.isScalar()) {
                    oid = oid + ".0";
                    this.setObjectID(oid);
                    if (this.sendGetRequest() == -1) {
                        stopPoll();
                    }
                } else {
                    // Storing the root turns this into a walk; setResult sends each following
                    // GETNEXT and stopPoll ends it.
                    rootoid = this.getSnmpOID();
                    if (this.sendGetNextRequest() == -1) {
                        stopPoll();
                    }
                }
            }
        }
        // polling is still true only if the send succeeded, because stopPoll cleared it on a -1
        // result.
        if (polling) {
            browser.display.statusDisplay.append("\n" + SnmpUtils.getString("Sent get request to ") + " " + host + " : " + this.getTargetPort() + "\n");
        } else {
            if(nulloid == null)
                append_get_str = "\n" + SnmpUtils.getString("Error in  GET request to ") + " " +
                        host + " : " + this.getTargetPort() + "\n" +
                        SnmpUtils.getString("Invalid OID format") + "\n";
            else
            	append_get_str = "\n" + SnmpUtils.getString("Error in  GET request to ") + " " +
                        host + " : " + this.getTargetPort() + "\n" + getErrorString() + "\n";
            try {
                SwingUtilities.invokeLater(appendGetStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
        }
    }

    /**
     * Sends one GETNEXT for the single OID, or for the stored list in multi-var mode where the OID
     * checks are skipped.
     */
    void getnext() {
        if (rootoid != null || polling) {
            return;
        }
        getValues();
        
        if (!multiVar) {
            if (!checkValues()) {
                return;
            }
        }
        
        polling = true;
        // Makes setResult copy the reply's OID into the OID field even when no MIB node matches
        // it.
        isNumericOid = true;
        if (this.sendGetNextRequest() == -1) {
            // Cleared directly rather than through stopPoll since no walk was started here.
            polling = false;
            if(nulloid == null)
                append_next_str = "\n" + SnmpUtils.getString("Error in  GETNEXT request to ") + " " +
                        host + " : " + this.getTargetPort() + "\n" +
                        SnmpUtils.getString("Invalid OID format") + "\n";
            else
            	append_next_str = "\n" + SnmpUtils.getString("Error in  GETNEXT request to ") + " " +
                        host + " : " + this.getTargetPort() + "\n" + getErrorString() + "\n";
            try {
                SwingUtilities.invokeLater(appendNextStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
        } else {
            browser.display.statusDisplay.append("\n" + SnmpUtils.getString("Sent getnext request to ") + " " + host + " : " + this.getTargetPort() + "\n");
        }

    }

    /**
     * Sends one GETBULK; any negative return from sendGetBulkRequestList is treated as a failed
     * send.
     */
    void getbulk() {
        if (rootoid != null || polling) {
            return;
        }
        getValues();

        if (!multiVar) {
            if (!checkValues()) {
                return;
            }
        }
        polling = true;

   
        if(this.sendGetBulkRequestList() < 0)
        {
            polling = false;
            if(nulloid == null)
                append_bulk_str = "\n" + SnmpUtils.getString("Error in  GETBULK request to ") + " " +
                        host + " : " + this.getTargetPort() + "\n" +
                        SnmpUtils.getString("Invalid OID format") + "\n";
            else
            	append_bulk_str = "\n" + SnmpUtils.getString("Error sending GETBULK request to ") + " " + host + " : " + this.getTargetPort() + "\n" + getErrorString() + "\n";
            try {
                SwingUtilities.invokeLater(appendBulkStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
        }
        else {
            browser.display.statusDisplay.append("\n" + SnmpUtils.getString("Sent getbulk request to ") + " " + host + " : " + this.getTargetPort() + "\n");
        }
    }

    /**
     * Sends a SET for the single OID, appending ".0" to a scalar without instance as get does, or
     * sends the stored values as a list in multi-var mode. The list path is taken when multiVar is
     * on and the values vector is non-empty.
     */
    void set() {
        if (rootoid != null || polling) {
            return;
        }
        getValues();

        if (!multiVar) {
            if (!checkValues()) {
                return;
            }


            MibNode mibNode = null;
            if (nulloid != null) {
                mibNode = this.getMibOperations().getMibNode(this.getSnmpOID());
            }
            if (mibNode != null) {
                String inst = this.getMibOperations().getInstanceString(this.getSnmpOID(), mibNode);
                if (inst == null || inst.equals("")) {
                    if (mibNode.isScalar()) {
                        oid = oid + ".0";
                        this.setObjectID(oid);
                    }
                }
            }
        }
        polling = true;
        try {

            String[] setVals = getSetValues();
            // setVals has one entry per stored varbind, in the same order as multiOids.
            if (multiVar && setVals.length > 0) {
                if (this.sendSetRequestList(setVals) == -1) {
                    stopPoll();
                }
            } else {
                if (this.sendSetRequest(setval) == -1) {
                    stopPoll();
                }
            }
            if (polling) {
                browser.display.statusDisplay.append("\n" + SnmpUtils.getString("Sent set request to ") + " " + host + " : " + this.getTargetPort() + "\n");
            } else {
            	if(nulloid == null)
            		append_set_str = "\n" + SnmpUtils.getString("Error in  SET request to ") + " " +
                    host + " : " + this.getTargetPort() + "\n" +
                    SnmpUtils.getString("Invalid OID format") + "\n";
            	else
	                append_set_str = "\n" + SnmpUtils.getString("Error in SET request to ") + " " + host + " : " + this.getTargetPort() + "\n" + getErrorString() + "\n";
                try {
                    SwingUtilities.invokeLater(appendSetStr);
                } catch (Exception err) {
                    logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
                }
            }
        } catch (Exception err) {
            // A thrown exception also ends the operation so the next request is not blocked.
            polling = false;
            if(nulloid == null)
            	append_set_str = "\n" + SnmpUtils.getString("Error in  SET request to ") + " " +
                    host + " : " + this.getTargetPort() + "\n" +
                    SnmpUtils.getString("Invalid OID format") + "\n";
            else
            	append_set_str = "\n" + SnmpUtils.getString("Error sending SET request: ") + " " + err + "\n";
            try {
                SwingUtilities.invokeLater(appendSetStr);
            } catch (Exception ne) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + ne);
            }
        }
    }

    /**
     * Handles each reply in order: a PDU error with non-zero status or at most one varbind, a
     * failed event, a missing PDU and an empty first varbind each report and stop. A walk then
     * checks the subtree and sends the next GETNEXT, every varbind is printed, a remaining PDU
     * error is reported, and a single request finally updates the tree and OID field.
     */
    public void setResult(ResultEvent evt) {
        oidList = null;

        SnmpPDU event = null;
        String stat = "";
        String errstr = null;
        if ((errstr = this.getErrorResultString((SnmpPDU) evt.getResponse())) != null) {
            // A PDU error string with zero error status and several varbinds is not treated as a
            // failure here; those varbinds are printed first and the error is reported further
            // down.
            if (((SnmpPDU) evt.getResponse()).getErrstat() != 0 || ((SnmpPDU) evt.getResponse()).getVariableBindings().size() <= 1) {

                stat = SnmpUtils.getString("Request Failed: ") + " " + errstr;
                // Any such failure over TCP forces getValues to reconnect before the next request.
                if (tcp) {
                    tcpFail = true;
                }


                // Stopping polling on failure.
                append_errstr = "" + stat + "\n";

                stopPoll();
                try {
                    SwingUtilities.invokeLater(appendErrStr);
                } catch (Exception err) {
                    logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
                }

                return;
            }
        }
        if (!evt.isSuccess()) {
            stat = SnmpUtils.getString("Request Failed: ") + " " + evt.getErrorString();

            append_str = "" + stat + host + "\n";
            try {
                // invokeAndWait blocks until the text is shown before append_str is reused, so
                // setResult must not run on the event thread, where invokeAndWait throws an Error
                // this catch does not handle.
                SwingUtilities.invokeAndWait(appendStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
            stopPoll();
            return;
        }
        event = (SnmpPDU) evt.getResponse();
        if (event == null) {
            stat = SnmpUtils.getString("Request Failed: ") + " " + evt.getErrorString();            
            append_str = "" + stat + host + "\n";
            try {
                SwingUtilities.invokeAndWait(appendStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
            stopPoll();
            return;
        }

        // A null first OID means the agent sent empty varbinds.
        SnmpOID soid = event.getObjectID(0);

        if (soid == null) {           	 
            append_str = SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)") + "\n";
            try {
                SwingUtilities.invokeAndWait(appendStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }

            stopPoll();
            return;
        }
        if(rootoid != null) {
            oidList = null;
            // Ends the walk once a reply leaves the root, e.g. root 1.2.3 and reply 1.2.4; the
            // out-of-tree varbind is not printed, and a walk whose first reply is already outside
            // reports no data.
            if (!SnmpTarget.isInSubTree(rootoid, soid)) {
                if (count == 0) {
                    append_str = SnmpUtils.getString("No data available in this sub-tree") + "\n";
                    try {
                        SwingUtilities.invokeAndWait(appendStr);
                    } catch (Exception err) {
                        logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
                    }

                }
                count = 0;
                stopPoll();
                return;
            } else {
                ++count;
            }
            // The next GETNEXT starts from this reply's OID and is sent before this reply's
            // varbinds are printed.
            this.setSnmpOID(soid);
            if(this.sendGetNextRequest() == -1) {
                stopPoll();
                return;
            }

        }
        
        boolean displayMessage = false;
        Enumeration en = event.getVariableBindings().elements();
        for (; en.hasMoreElements();) {
            SnmpVarBind Binding = (SnmpVarBind)en.nextElement();
            // A varbind with a non-zero error index in a PDU that carries an error string prints
            // nothing; the error itself is reported after the loop.
            if ((Binding.getErrindex()) != 0 && this.getErrorResultString((SnmpPDU) evt.getResponse()) != null) {
                append_str = "";
            } else {
                stat = getMibOperations().toString(Binding);
                append_str = stat + "\n";
            }
            try {
                SwingUtilities.invokeAndWait(appendStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
        }

        if ((errstr = this.getErrorResultString((SnmpPDU) evt.getResponse())) != null) {
            stat = SnmpUtils.getString("Request Failed: ") + " " + errstr;

            // Stopping polling on failure.
            append_errstr = "" + stat + "\n";
            stopPoll();
            try {
                SwingUtilities.invokeAndWait(appendErrStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
            return;
        }
        // Only a single request finishes here; during a walk polling stays true until stopPoll.
        if (rootoid == null) {
            treenode = this.getMibOperations().getMibNode(event.getObjectID(0));

            // A reply whose OID has no MIB node leaves the tree and OID field unchanged unless the
            // request was a getnext.
            if (treenode != null || isNumericOid) {
                if (expandTree && browser.tree.isEnabled()) {
                    try {
                        SwingUtilities.invokeLater(expandingTree);
                    } catch (Exception err) {
                        logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
                    }
                }
                browser.display.oid.setText(getMibOperations().toString(event.getObjectID(0)));
                isNumericOid = false;
            }

            polling = false;
        }

    }

    /**
     * Checks host before OID and stops at the first blank one, so only one message is shown.
     */
    boolean checkValues() {
        if (!checkData(host, SnmpUtils.getString("HOST"))) {
            return false;
        }
        return checkData(oid, SnmpUtils.getString("Object ID"));

    }

    /**
     * Reports a blank or null value with its label, e.g. s1 "HOST" gives roughly "No HOST
     * specified.", and returns false.
     */
    boolean checkData(String s, String s1) {
        if (s == null || s.trim().equals("")) {
            append_str = SnmpUtils.getString("No ") + " " + s1 + " " + SnmpUtils.getString(" specified") + ".\n";
            try {
                SwingUtilities.invokeLater(appendStr);
            } catch (Exception err) {
                logErrorMessage(SnmpUtils.getString("Exception :") + " " + err);
            }
            return false;
        }
        return true;
    }

    /**
     * Copies each debug line to every sink the browser has: the client, the debug text area and
     * the hex area.
     */
    public void debugPrint(String str) {
        if (browser.client != null) {
            browser.client.dbg(str);
        }
        if (browser.getDebugText() != null) {
            browser.appendDebugText(str + "\n");
        }
        if (browser.gethexArea() != null) {
            browser.appendhexArea(str + "\n");
        }
    }

    /**
     * String and numeric results are ignored; replies are shown only through setResult.
     */
    public void setStringResult(String str) {
    }

    public void setNumericResult(long num) {
    }

    /**
     * Only a check box whose text equals the localized "Multi-Var" label changes multiVar; other
     * items are ignored.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {
        Object ev = e.getItem();
        if (ev instanceof javax.swing.JCheckBox) {
            String str = ((javax.swing.JCheckBox) ev).getText();
            if (str.equals(SnmpUtils.getString("Multi-Var"))) {
                multiVar = (((javax.swing.JCheckBox) ev).isSelected());
            }


        }

    }

    void addVarBindList() {
        String _oid = null;
        String _value = null;
        if (browser.getObjectID().trim().equals("")) {
            browser.display.statusDisplay.setText(SnmpUtils.getString("No ObjectID Specified"));
            return;
        }
        _value = browser.getSetValue();

        _oid = browser.getObjectID().trim();
        SnmpOID soid = this.getMibOperations().getSnmpOID(_oid);
        MibNode mibNode = this.getMibOperations().getMibNode(soid);
        if (mibNode != null) {
            String inst = this.getMibOperations().getInstanceString(soid, mibNode);
            if (inst == null || inst.equals("")) {
                if (mibNode.isScalar()) {
                    _oid = _oid + ".0";
                }
            }
        }

        String final_str = null;
        if (_value != null && !_value.trim().equals("")) {
            final_str = _oid + " : " + _value;
        } else {
            final_str = _oid + ":";
        }


        browser.display.newModel.addElement(final_str.toString());
        // Selects the first row after every add, whichever row was added.
        browser.display.varbindList.setSelectionInterval(0, 0);
        multiOids.addElement(_oid);
        values.addElement(_value);



    }

    /**
     * Removes every selected row from the list model and from both vectors at the same index,
     * moving the selection to the row above.
     */
    void removeVarBindList() {
        int indices[] = browser.display.varbindList.getSelectedIndices();

        if (!browser.display.varbindList.isSelectionEmpty()) {
            for (int i = 0; i < indices.length; i++) {

                // Selected indices come in ascending order and each removal shifts later rows up
                // by one, so subtracting i gives the current position; selected {1,3} removes row
                // 1 and then row 2.
                indices[i] = indices[i] - i;
                browser.display.newModel.removeElementAt(indices[i]);
                if (indices[i] == 0) {
                    browser.display.varbindList.setSelectionInterval(indices[i], indices[i]);
                }

                browser.display.varbindList.setSelectionInterval(indices[i] - 1, indices[i] - 1);

                multiOids.removeElementAt(indices[i]);
                values.removeElementAt(indices[i]);


            }
        }


    }

    /**
     * Replaces only the first selected row with the OID field text and set value; unlike
     * addVarBindList it does not append ".0".
     */
    void editVarBindList() {

        if (!browser.display.varbindList.isSelectionEmpty()) {

            String _oid = browser.display.oid.getText().trim();

            String _value = (String) browser.display.setval.getEditor().getItem();

            String final_str = null;

            if (_value != null && !_value.trim().equals("")) {
                final_str = _oid + " : " + _value;
            } else {
                final_str = _oid + ":";
            }
            int index = browser.display.varbindList.getSelectedIndex();

            browser.display.newModel.setElementAt(final_str.toString(), index);

            multiOids.setElementAt(_oid, index);

            values.setElementAt(_value, index);

        }



    }

    /**
     * Copies the stored set values into a new array in row order.
     */
    String[] getSetValues() {
        String[] setVal = new String[values.size()];
        values.copyInto(setVal);
        return setVal;

    }

    /**
     * Returns the live vector, so changes made by the caller change the stored varbind list.
     */
    Vector getMultipleOids() {
        return multiOids;
    }

    /**
     * Ends both a single request and a walk; count is reset only when a walk leaves its subtree.
     */
    void stopPoll() {
        polling = false;
        rootoid = null;
    }

    /**
     * Detaches the listener after stopping so later replies are no longer handled by setResult.
     */
    protected void cleanUp() {
        stopPoll();
        removeResultListener(this);
    }

    public void setMibOperations(MibOperations mibop) {
        super.setMibOperations(mibop);
    }

    /**
     * Stays true for the whole of a subtree walk, not just a single request.
     */
    boolean isOperationInProgress() {
        return polling;
    }

    /**
     * Falls back to standard error when LogManager has no log clients.
     */
    void logErrorMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(msg);
        } else {
            System.err.println(msg);
        }
    }

    /**
     * Falls back to standard output when LogManager has no log clients.
     */
    void logInfoMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(msg);
        } else {
            System.out.println(msg);
        }
    }
}
