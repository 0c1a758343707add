/*
 * Builds the browser's target and result display and keeps three editable combos in step with
 * values pushed in from outside. The constructor seeds host, port and both communities from the
 * settings model. It then lays out a top grid, a card panel that switches between a read-only node
 * description and a varbind list, and a result area below a split. addRow places every row of
 * label and component pairs, and the update helpers add a value to a combo once and select it.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * The right-hand side of the MIB browser: the target fields (host, port, communities, set value,
 * object ID), the node description or the multi-varbind list (cardPanel1), and the result area
 * statusDisplay. The browser reads and writes these fields directly.
 */
class MbDisplayPanel extends JPanel {

    /**
     * Item lists for the host, port and set-value combos.
     */
    Vector hostVector = new Vector();
    Vector portVector = new Vector();
    Vector setValVector = new Vector();
    /**
     * Editable, so the user can type a value that is not in the list yet.
     */
    JComboBox host = new JComboBox(new DefaultComboBoxModel(hostVector));
    JComboBox port = new JComboBox(new DefaultComboBoxModel(portVector));
    JComboBox setval = new JComboBox(new DefaultComboBoxModel(setValVector));
    JTextField community = new JTextField(10);
    JTextField writeCommunity = new JTextField(10);
    JTextField oid = new JTextField(30);
    JCheckBox multiVar = new JCheckBox(SnmpUtils.getString("Multi-Var"));

    // node description (card "descrPanel")
    JTextField nodeoid = new JTextField();
    JTextField syntax = new JTextField();
    JTextField access = new JTextField();
    JTextField status = new JTextField();
    JTextField reference = new JTextField();
    JTextField index = new JTextField();
    JTextArea descr = new JTextArea(4, 30);

    // multi-varbind list (card "bottomPanel") with its buttons (cards "butt1Panel" and "butt2Panel")
    DefaultListModel newModel = new DefaultListModel();
    JList varbindList = new JList(newModel);
    JButton addButton = new JButton(SnmpUtils.getString("Add"));
    JButton editButton = new JButton(SnmpUtils.getString("Edit"));
    JButton delButton = new JButton(SnmpUtils.getString("Delete"));
    JButton okButton = new JButton(SnmpUtils.getString("OK"));
    JButton cancelButton = new JButton(SnmpUtils.getString("Cancel"));
    /**
     * Cards are switched by name, so "descrPanel" and "bottomPanel" here, and "butt1Panel" and
     * "butt2Panel" in cardPanel2, are the keys for CardLayout.show; the first card added to each
     * is the one shown at start.
     */
    JPanel cardPanel1 = new JPanel(new CardLayout());
    JPanel cardPanel2 = new JPanel(new CardLayout());

    JTextArea statusDisplay = new JTextArea();

    MbDisplayPanel(MibSettingsModel settingsModel) {
        host.setEditable(true);
        port.setEditable(true);
        setval.setEditable(true);
        // A null host or port from the model is ignored by update, leaving that combo empty.
        updateHost(settingsModel.getHostAddress());
        updatePort(settingsModel.getPortAddress());
        community.setText(settingsModel.getCommunity());
        writeCommunity.setText(settingsModel.getWriteCommunity());
        // The description and result areas only display text.
        descr.setEditable(false);
        statusDisplay.setEditable(false);
        JTextField[] fields = {nodeoid, syntax, access, status, reference, index};
        for (int i = 0; i < fields.length; i++)
            fields[i].setEditable(false);

        JPanel top = new JPanel(new GridBagLayout());
        addRow(top, 0, "Host", host, "Port", port);
        addRow(top, 1, "Community", community, "Write Community", writeCommunity);
        // The empty second label leaves the cell before the Multi-Var checkbox blank without a
        // string lookup.
        addRow(top, 2, "Set Value", setval, "", multiVar);
        // With no second component, the object ID field spans to the end of the row.
        addRow(top, 3, "Object ID", oid, null, null);

        JPanel descrPanel = new JPanel(new BorderLayout());
        JPanel descrFields = new JPanel(new GridBagLayout());
        addRow(descrFields, 0, "Object ID", nodeoid, "Syntax", syntax);
        addRow(descrFields, 1, "Access", access, "Status", status);
        addRow(descrFields, 2, "Reference", reference, "Index", index);
        descrPanel.add("North", descrFields);
        descrPanel.add("Center", new JScrollPane(descr));
        cardPanel1.add(descrPanel, "descrPanel");

        JPanel butt1Panel = new JPanel(new GridLayout(3, 1));
        butt1Panel.add(addButton);
        butt1Panel.add(editButton);
        butt1Panel.add(delButton);
        JPanel butt2Panel = new JPanel(new GridLayout(3, 1));
        butt2Panel.add(okButton);
        butt2Panel.add(cancelButton);
        cardPanel2.add(butt1Panel, "butt1Panel");
        cardPanel2.add(butt2Panel, "butt2Panel");
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add("Center", new JScrollPane(varbindList));
        JPanel east = new JPanel(new BorderLayout());
        east.add("North", cardPanel2);
        bottomPanel.add("East", east);
        cardPanel1.add(bottomPanel, "bottomPanel");

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, cardPanel1, new JScrollPane(statusDisplay));
        // Puts the divider 170 pixels down, giving cardPanel1 that much height.
        split.setDividerLocation(170);
        setLayout(new BorderLayout());
        add("North", top);
        add("Center", split);
    }

    /**
     * Places a label and a component, then optionally a second pair, left to right in grid row
     * row; gridx stays relative, so each add takes the next cell. Both components stretch
     * horizontally with weight 1, and the second label does not stretch. When c2 is given, label2
     * must be non-null; an empty label2 gives an empty label.
     */
    private void addRow(JPanel p, int row, String label1, JComponent c1, String label2, JComponent c2) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = row;
        g.insets = new Insets(2, 4, 2, 4);
        g.anchor = GridBagConstraints.WEST;
        JLabel l = new JLabel(SnmpUtils.getString(label1));
        l.setFont(SnmpUIUtils.getFont());
        p.add(l, g);
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        // Without a second pair, the first component takes the rest of the row.
        if (c2 == null)
            g.gridwidth = GridBagConstraints.REMAINDER;
        p.add(c1, g);
        if (c2 != null) {
            g.weightx = 0;
            g.fill = GridBagConstraints.NONE;
            // fill and weightx were set for c1, so they are cleared for this label and restored
            // for c2.
            p.add(new JLabel(label2.equals("") ? "" : SnmpUtils.getString(label2)), g);
            g.fill = GridBagConstraints.HORIZONTAL;
            g.weightx = 1;
            p.add(c2, g);
        }
    }

    /** Selects value in the combo, adding it first when it is new. */
    private void update(JComboBox box, String value) {
        // A null value changes neither the items nor the selection.
        if (value == null)
            return;
        // Avoids duplicates: calling updateHost("localhost") twice leaves one "localhost" item,
        // selected.
        if (((DefaultComboBoxModel) box.getModel()).getIndexOf(value) < 0)
            box.addItem(value);
        box.setSelectedItem(value);
    }

    /**
     * These wrappers are the way to put a value into the host, port and set-value combos.
     */
    void updateHost(String value) {
        update(host, value);
    }

    void updatePort(String value) {
        update(port, value);
    }

    void updateSetValue(String value) {
        update(setval, value);
    }
}
