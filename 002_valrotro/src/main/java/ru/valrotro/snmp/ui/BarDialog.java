/*
 * Opens a window that charts one SNMP variable, or every instance of a table column, as a bar
 * graph fed by a periodic poller. The constructor builds the controls and checks that the browser
 * display holds an OID and a host. It then copies the browser's SNMP security settings and context
 * name into a new SnmpPoller, resolves the OID against the MIB to choose what to poll, and
 * registers the bar graph as the poller's result listener. After that, button, text-field and
 * checkbox events stop, restart, retune or close the poller and change how the graph draws.
 * Closing the window stops polling and detaches the graph.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpPoller;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * Frame that owns one SnmpPoller and one BarGraphBean for its whole life and acts as the listener
 * for its own buttons, interval field and checkboxes.
 */
class BarDialog extends JFrame implements ActionListener, ItemListener {
    JButton close = null;
    JButton stop = null;
    JButton restart = null;
    JCheckBox avg;
    JCheckBox abs = null;
    JTextField interval = null;
    JComboBox scale = null;
    /**
     * Source of the OID, host, community and SNMP settings, read in the constructor and read again
     * in setupPolling.
     */
    MibBrowser browser;
    SnmpPoller poller;
    BarGraphBean bar;
    /**
     * Shared font applied to every label, checkbox, combo box and button built here.
     */
    Font lfont = SnmpUIUtils.getFont();

    BarDialog(MibBrowser tb) {
        super(SnmpUtils.getString("Bar Chart"));
        browser = tb;

        JPanel buttons = new JPanel();
        JLabel lab1 = new JLabel(SnmpUtils.getString("Polling Interval (sec.)"));

        lab1.setFont(lfont);
        lab1.setForeground(Color.black);
        // Starts at 5 to match the fixed interval that setupPolling gives the poller; an edit
        // takes effect only on Enter or Restart.
        interval = new JTextField("5", 4);
        interval.addActionListener(this);

        lab1.setDisplayedMnemonic('p');
        lab1.setLabelFor(interval);


        // itemStateChanged identifies this checkbox by its label text, so the label here and the
        // string compared there must stay the same.
        avg = new JCheckBox(SnmpUtils.getString("Average over Interval?"));
        avg.setFont(lfont);
        avg.addItemListener(this);
        avg.setMnemonic('a');

        abs = new JCheckBox(SnmpUtils.getString("Show Absolute Time?"));
        abs.setFont(lfont);
        abs.addItemListener(this);
        abs.setMnemonic('h');

        // The listener added below matches each choice back by its localized text; "Show All
        // Points" matches none of the ranges, so it leaves the range at 0.
        scale = new JComboBox();
        scale.addItem(SnmpUtils.getString("Range: 300 sec."));
        scale.setFont(lfont);
        scale.addItem(SnmpUtils.getString("Range: 600 sec."));
        scale.setFont(lfont);
        scale.addItem(SnmpUtils.getString("Range: 1000 sec."));
        scale.setFont(lfont);
        scale.addItem(SnmpUtils.getString("Show All Points"));
        scale.setFont(lfont);

        close = new JButton(SnmpUtils.getString("Close"));
        close.setFont(lfont);
        close.setMnemonic('c');
        close.addActionListener(this);
        stop = new JButton(SnmpUtils.getString("Stop"));
        stop.setFont(lfont);
        stop.setMnemonic('o');
        stop.addActionListener(this);
        restart = new JButton(SnmpUtils.getString("Restart"));
        restart.setMnemonic('r');
        restart.setFont(lfont);
        restart.addActionListener(this);

        close.setPreferredSize(new Dimension(close.getPreferredSize().width + 12, close.getPreferredSize().height + 0));
        stop.setPreferredSize(new Dimension(stop.getPreferredSize().width + 15, stop.getPreferredSize().height + 0));

        JPanel p2 = new JPanel();
        p2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p2.add(stop);
        p2.add(restart);
        p2.add(close);

        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        buttons.setLayout(gbag);

        // One constraints object is reused for every cell, so each block resets gridx, gridy,
        // insets and anchor; gridwidth and weightx carry over to later cells unless they are
        // reset.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 10, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbag.setConstraints(lab1, gbc);
        buttons.add(lab1);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 5, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbag.setConstraints(interval, gbc);
        buttons.add(interval);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 20, 0, 10);
        gbc.anchor = GridBagConstraints.EAST;
        gbag.setConstraints(avg, gbc);
        buttons.add(avg);

        // The combo box spans the first two columns of row 1, under the label and the interval
        // field.
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 10, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbag.setConstraints(scale, gbc);
        buttons.add(scale);

        gbc.gridwidth = 1;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 20, 0, 5);
        gbc.anchor = GridBagConstraints.EAST;
        gbag.setConstraints(abs, gbc);
        buttons.add(abs);

        // The button strip spans all three columns and takes any spare width.
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(10, 0, 10, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbag.setConstraints(p2, gbc);
        buttons.add(p2);

        // Validation runs after the controls exist but before the poller and graph are created; an
        // early return leaves the frame empty and never shown, with poller and bar still null.
        String oid = tb.display.oid.getText();
        if (oid.trim().equals("")) {
            Utils.err(SnmpUtils.getString("No ObjectID specified."));
            return;
        }

        if (tb.display.host.getSelectedItem() == null || ((String) tb.display.host.getSelectedItem()).trim().equals("")) {
            Utils.err(SnmpUtils.getString("No Host Specified"));
            return;
        }
        bar = new BarGraphBean();
        bar.setAbsoluteTime(false);
        scale.addActionListener(
                new ActionListener() {
                    // Maps the selected item to a range in seconds by comparing localized text;
                    // for example, "Range: 600 sec." gives 600.
                    public void actionPerformed(ActionEvent evt) {
                        short range = 0;
                        if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 300 sec."))) {
                            range = 300;
                        } else if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 600 sec."))) {
                            range = 600;
                        } else if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 1000 sec."))) {
                            range = 1000;
                        }
                        bar.setXRange(range);
                    }
                }
        );
        // Create The Poller
        if (tb.applet != null)
            poller = new SnmpPoller(tb.applet);
        else
            poller = new SnmpPoller();
        // Log messages from the poller go to the browser's UI log, so this call has to come right
        // after the poller is built.
        addLogClient(tb.browserUi);
        // Port and SNMPv3 credentials are copied from the browser's task settings at this moment,
        // so later changes made in the browser do not reach this chart.
        poller.setObjectID(oid);
        poller.setTargetPort(tb.snmptasks.getTargetPort());
        poller.setPrincipal(tb.snmptasks.getPrincipal());
        poller.setAuthProtocol(tb.snmptasks.getAuthProtocol());
        poller.setAuthPassword(tb.snmptasks.getAuthPassword());
        poller.setPrivPassword(tb.snmptasks.getPrivPassword());
        poller.setEngineID(tb.snmptasks.getEngineID());
        poller.setContextName(tb.browserUi.mbframe.generalPanel.contextNameField.getText().trim());

        // The title shows the short MIB form of the resolved OID and the selected host.
        bar.setTitle(SnmpUtils.getString("Graphing") + " " + poller.getMibOperations().toShortString(poller.getSnmpOID()) + "  on  " + (String) tb.display.host.getSelectedItem());

        // If the MIB does not know the OID, or the OID already names an instance, it is polled as
        // given. A table column without an instance is expanded to all its rows. A scalar with a
        // syntax gets ".0" appended, and anything else is rejected.
        MibNode node = poller.getMibOperations().getMibNode(poller.getSnmpOID());
        if (node != null) {
            String inst = poller.getMibOperations().getInstanceString(poller.getSnmpOID(), node);
            if (inst == null || inst.equals("")) {
                if ((node.getSyntax() == null) || node.isTableColumn()) {
                    if (node.isTableColumn()) {
                        // Fetches the column's rows once; the first varbind of each row supplies
                        // an instance OID, so a column with rows 1 and 2 becomes column.1 and
                        // column.2, polled together. Rows added later are not charted.
                        SnmpVarBind start[][] = poller.snmpGetAllVariableBindings();
                        if (start != null) {
                            SnmpOID oids[] = new SnmpOID[start.length];
                            String oidString = "";
                            for (int i = 0; i < oids.length; i++) {
                                oids[i] = start[i][0].getObjectID();
                                oidString += poller.getMibOperations().toShortString(oids[i]) + " ";
                            }
                            poller.setSnmpOIDList(oids);
                            setupPolling();
                        } else {
                            // Stops the poller before returning; the frame is not shown.
                            poller.stopPolling();
                            Utils.err(SnmpUtils.getString("Cannot get column instances: ") + " " + oid);
                            return;
                        }
                    } else {
                        Utils.err(SnmpUtils.getString("Cannot plot the chosen variable: ") + " " + oid);
                        return;
                    }
                } else {
                    // A scalar's single instance is .0, so an OID x is polled as x.0.
                    poller.setObjectID(oid + ".0");
                    setupPolling();
                }
            } else {
                setupPolling();
            }
        } else {
            setupPolling();
        }
        // The graph must be component 0 of the content pane, because both close paths fetch it by
        // that index.
        getContentPane().add("Center", bar);
        getContentPane().add("South", buttons);
        setSize(475, 400);
        setVisible(true);
        // Closing from the title bar stops polling, detaches the graph, empties the frame and
        // disposes it; unlike the Close button, this path does not call releaseResources.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                poller.stopPolling();
                poller.removeResultListener(bar);
                JFrame frm = (JFrame)(evt.getSource());
                BarGraphBean bar = (BarGraphBean)(frm.getContentPane().getComponent(0));
                if (bar != null) {
                    bar = null;
                }
                if (frm != null) {
                    frm.getContentPane().removeAll();
                    Container cont = frm.getContentPane();
                    cont = null;
                    frm.dispose();
                }
            }
        });
    }

    /**
     * Registers the graph as listener and asks for timeout events, which BarGraphBean reports as
     * "Request timed out". It then points the poller at the host selected now, with the display's
     * community and the browser's SNMP version. The interval is set to 5 seconds here, whatever
     * the field holds. An empty host only shows an error and leaves the target unset.
     */
    void setupPolling() {
        poller.addResultListener(bar);
        poller.setSendTimeoutEvents(true);
        String host = (String) browser.display.host.getSelectedItem();
        if (host != null && !host.trim().equals("")) {
            poller.setTargetHost(host);
            poller.setCommunity(browser.display.community.getText());
            poller.setSnmpVersion(browser.snmptasks.getSnmpVersion());
            poller.setPollInterval(5);
        } else {
            Utils.err(SnmpUtils.getString("No Host Specified"));
        }
    }

    /**
     * Dispatches on the action command, which for these buttons is their localized label, and on
     * the event source for the interval field; each check is a separate if.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(SnmpUtils.getString("Close"))) {
            // Close stops and detaches the poller and frees its resources, then hides and disposes
            // the frame found from the button's window.
            poller.stopPolling();
            poller.removeResultListener(bar);
            poller.releaseResources();
            setVisible(false);
            bar = null;
            JButton jb = (JButton)(evt.getSource());
            JFrame frm = (JFrame) SwingUtilities.windowForComponent(jb);
            BarGraphBean bar = (BarGraphBean)(frm.getContentPane().getComponent(0));
            jb = null;
            if (bar != null) {
                bar = null;
            }
            if (frm != null) {
                frm.getContentPane().removeAll();
                Container cont = frm.getContentPane();
                cont = null;
                frm.dispose();
                frm = null;
            }
        }
        if (evt.getActionCommand().equals(SnmpUtils.getString("Stop"))) {
            poller.stopPolling();
        }
        if (evt.getActionCommand().equals(SnmpUtils.getString("Restart"))) {
            try {
                // A non-numeric entry is logged and the previous interval is kept, but polling
                // still restarts.
                int ivl = Integer.parseInt(interval.getText());
                poller.setPollInterval(ivl);
            } catch (NumberFormatException ne) {
                logErrorMessage(SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
            }
            poller.restartPolling();
        }
        // Pressing Enter in the field changes the interval without restarting; for example, "10"
        // gives a 10-second interval.
        if (evt.getSource().equals(interval)) {
            try {
                int ivl = Integer.parseInt(interval.getText());
                poller.setPollInterval(ivl);
            } catch (NumberFormatException ne) {
                logErrorMessage(SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
            }
        }
    }

    /**
     * Checkboxes are told apart by their label text; each toggle updates the graph mode and
     * repaints at once instead of waiting for the next poll result.
     */
    public void itemStateChanged(ItemEvent evt) {
        Object obj = evt.getItem();
        if (obj instanceof JCheckBox) {
            String id = ((JCheckBox) obj).getText();
            if (id.equals(SnmpUtils.getString("Average over Interval?"))) {
                bar.setTimeAverage(((JCheckBox) obj).isSelected());
                bar.repaint();
            }
            if (id.equals(SnmpUtils.getString("Show Absolute Time?"))) {
                bar.setAbsoluteTime(((JCheckBox) obj).isSelected());
                bar.repaint();
            }
        }
    }

    /**
     * Falls back to standard error when LogManager has no client list.
     */
    void logErrorMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(msg);
        } else System.err.println(msg);
    }

    /**
     * Falls back to standard output when LogManager has no client list.
     */
    void logInfoMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(msg);
        } else System.out.println(msg);
    }

    /**
     * Needs poller to be non-null; the constructor calls it right after creating the poller.
     */
    void addLogClient(LogInterface logger) {
        poller.addLogClient(logger);
    }
}
