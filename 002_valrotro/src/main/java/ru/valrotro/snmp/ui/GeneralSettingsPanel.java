/*
 * Edits the model's general SNMP settings and its SNMPv3 user table in one panel. The constructor
 * lays out the fields and then calls updateSettings, so every field starts from the model.
 * saveAllSettings copies the fields back as strings but does not persist them itself. The V3 table
 * shares the model's v3TableModel, so rows the model adds or removes appear in the JTable without
 * further calls. All button and checkbox events go through actionPerformed, which opens modal
 * dialogs owned by the enclosing JFrame.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * The "General Settings" tab of the settings frame: SNMP version, timeout, retries, GETBULK
 * repetitions, character encoding, context, broadcast net mask (BroadCastPanel) and the SNMPv3
 * user table (rows added and edited in a SnmpParameterPanel, kept in a database through
 * JDBCParams or in the serialized tables). updateSettings shows the model's values,
 * saveAllSettings writes the fields back to it.
 */
class GeneralSettingsPanel extends JPanel implements ActionListener {

    /**
     * Holds every value shown here; set once in the constructor and read or written by
     * updateSettings, saveAllSettings and the Delete command.
     */
    MibSettingsModel settingsModel;
    JRadioButton v1Radio = new JRadioButton("v1");
    JRadioButton v2Radio = new JRadioButton("v2");
    JRadioButton v3Radio = new JRadioButton("v3");
    /**
     * Both spinners hold Long values from 0 to Integer.MAX_VALUE in steps of 1, so updateSettings
     * passes a Long and saveAllSettings stores the value's decimal text, for example "5".
     */
    JSpinner timeOutSpin = new JSpinner(new SpinnerNumberModel(new Long(5), new Long(0), new Long(Integer.MAX_VALUE), new Long(1)));
    JSpinner retriesSpin = new JSpinner(new SpinnerNumberModel(new Long(0), new Long(0), new Long(Integer.MAX_VALUE), new Long(1)));
    JTextField maxRep = new JTextField(6);
    JTextField nonRep = new JTextField(6);
    JTextField encoding = new JTextField(8);
    JTextField contextNameField = new JTextField(10);
    JTextField contextIDField = new JTextField(10);
    JCheckBox broadcast = new JCheckBox(SnmpUtils.getString("Broadcast"));
    BroadCastPanel broadCastPanel = new BroadCastPanel();
    JCheckBox setEngineID = new JCheckBox(SnmpUtils.getString("Set Engine ID"));
    JCheckBox saveV3Table = new JCheckBox(SnmpUtils.getString("Save V3 Table"));
    /**
     * The same table model object the settings model holds, so the model's row changes reach
     * v3Table directly.
     */
    DefaultTableModel v3TableModel;
    JTable v3Table;
    Vector contextNameVector = new Vector();

    GeneralSettingsPanel(MibSettingsModel model) {
        settingsModel = model;
        // Must be set before v3Table is built on the next line.
        v3TableModel = model.v3TableModel;
        v3Table = new JTable(v3TableModel);
        ButtonGroup versions = new ButtonGroup();
        JPanel version = new JPanel(new GridLayout(1, 3));
        JRadioButton[] radios = {v1Radio, v2Radio, v3Radio};
        // The ButtonGroup keeps at most one version selected; the grid panel only places the
        // radios side by side.
        for (int i = 0; i < radios.length; i++) {
            versions.add(radios[i]);
            version.add(radios[i]);
        }
        // Four columns hold two label and field pairs per row.
        JPanel fields = new JPanel(new GridLayout(0, 4, 4, 2));
        Utils.addLabeled(fields, "Snmp Version", version);
        Utils.addLabeled(fields, "Timeout", timeOutSpin);
        Utils.addLabeled(fields, "Retries", retriesSpin);
        Utils.addLabeled(fields, "Encoding", encoding);
        Utils.addLabeled(fields, "Max-Repetitions", maxRep);
        Utils.addLabeled(fields, "Non-Repeaters", nonRep);
        Utils.addLabeled(fields, "Context Name", contextNameField);
        Utils.addLabeled(fields, "Context ID", contextIDField);
        // actionPerformed tells the broadcast checkbox apart by its source, not by a command
        // string.
        broadcast.addActionListener(this);
        JPanel bc = new JPanel(new BorderLayout());
        bc.add("West", broadcast);
        bc.add("Center", broadCastPanel);
        JPanel north = new JPanel(new BorderLayout());
        north.add("North", fields);
        north.add("South", bc);

        JPanel buttons = new JPanel();
        String[] names = {"Add", "Edit", "Delete", "Database"};
        // Each button's command is its untranslated name, so actionPerformed compares against
        // these English strings while the label shows the localized text.
        for (int i = 0; i < names.length; i++) {
            JButton b = new JButton(SnmpUtils.getString(names[i]));
            b.setActionCommand(names[i]);
            b.addActionListener(this);
            buttons.add(b);
        }
        JPanel checks = new JPanel();
        checks.add(setEngineID);
        checks.add(saveV3Table);
        JPanel south = new JPanel(new BorderLayout());
        south.add("North", buttons);
        south.add("South", checks);
        JPanel v3 = new JPanel(new BorderLayout());
        v3.add("North", new JLabel(SnmpUtils.getString("V3 Parameters")));
        v3.add("Center", new JScrollPane(v3Table));
        v3.add("South", south);

        setLayout(new BorderLayout());
        add("North", north);
        add("Center", v3);
        // Runs last, once every field exists.
        updateSettings();
    }

    /** Shows the model's values. */
    void updateSettings() {
        // A version other than "v1", "v2" or "v3" leaves all three radios unselected, and
        // saveAllSettings then writes "v3".
        String version = settingsModel.getSnmpVersion();
        v1Radio.setSelected(version.equals("v1"));
        v2Radio.setSelected(version.equals("v2"));
        v3Radio.setSelected(version.equals("v3"));
        timeOutSpin.setValue(new Long(settingsModel.getTimeOut()));
        retriesSpin.setValue(new Long(settingsModel.getRetries()));
        maxRep.setText(settingsModel.getMaxRep());
        nonRep.setText(settingsModel.getNonRep());
        encoding.setText(settingsModel.getEncodingSelection());
        contextNameField.setText(settingsModel.getContextName());
        contextIDField.setText(settingsModel.getContextID());
        // Flags are kept as the strings "true" and "false"; any other text counts as unchecked.
        broadcast.setSelected(settingsModel.getBroadCastValidate().equals("true"));
        broadCastPanel.setNetMask(settingsModel.getNetMask());
        // The net mask fields are enabled only while the checkbox is ticked, both here and
        // whenever it is clicked.
        broadCastPanel.setChildrenEnabled(broadcast.isSelected());
        saveV3Table.setSelected(settingsModel.getSerializable().equals("true"));
        // Lets the model add its USM rows to the shared table model.
        settingsModel.addUSMRows();
    }

    /** Writes the fields to the model. */
    void saveAllSettings() {
        // Falls through to "v3" when neither v1 nor v2 is selected, including when no radio is
        // selected at all.
        settingsModel.setSnmpVersion(v1Radio.isSelected() ? "v1" : v2Radio.isSelected() ? "v2" : "v3");
        settingsModel.setTimeOut(timeOutSpin.getValue().toString());
        settingsModel.setRetries(retriesSpin.getValue().toString());
        // Text fields are trimmed before storing, so "  8 " is saved as "8".
        settingsModel.setMaxRep(maxRep.getText().trim());
        settingsModel.setNonRep(nonRep.getText().trim());
        settingsModel.setEncodingSelection(encoding.getText().trim());
        settingsModel.setContextName(contextNameField.getText().trim());
        settingsModel.setContextID(contextIDField.getText().trim());
        settingsModel.setBroadCastValidate(String.valueOf(broadcast.isSelected()));
        // The net mask is kept only while broadcast is checked; otherwise an empty string replaces
        // it.
        settingsModel.setNetMask(broadcast.isSelected() ? broadCastPanel.getNetMask() : "");
        settingsModel.setSerializable(String.valueOf(saveV3Table.isSelected()));
        // Stored twice: as the "true"/"false" string read back by updateSettings and as a boolean
        // flag.
        settingsModel.setSerialize(saveV3Table.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Null when the panel is not inside a JFrame; the dialogs below then have no owner.
        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
        if (e.getSource() == broadcast) {
            broadCastPanel.setChildrenEnabled(broadcast.isSelected());
        } else if (cmd.equals("Add") || cmd.equals("Edit")) {
            // Edit needs a selected row, otherwise a message is shown and no dialog opens; Add
            // opens the same dialog with the add flag set.
            if (cmd.equals("Edit") && v3Table.getSelectedRow() < 0) {
                JOptionPane.showMessageDialog(this, SnmpUtils.getString("Select an entry to edit"));
                return;
            }
            // The parameter dialog gets this panel as well as the frame; because it is modal,
            // setVisible blocks until it closes.
            SnmpParameterPanel p = new SnmpParameterPanel(frame, this);
            p.setAddFlag(cmd.equals("Add"));
            p.setModal(true);
            p.setVisible(true);
        } else if (cmd.equals("Delete")) {
            int row = v3Table.getSelectedRow();
            // With nothing selected, nothing is deleted and no message is shown.
            if (row < 0)
                return;
            // Columns 6, 7, 0 and 8 hold host, port, user and engine ID as strings; the port text
            // is parsed to an int, so a row with port "161" is removed with port 161.
            String host = (String) v3TableModel.getValueAt(row, 6);
            int port = Integer.parseInt((String) v3TableModel.getValueAt(row, 7));
            String user = (String) v3TableModel.getValueAt(row, 0);
            String engineID = (String) v3TableModel.getValueAt(row, 8);
            settingsModel.removeUSMEntry(row, host, port, user, engineID);
            // The table is written out again only when the checkbox is ticked right now, whatever
            // value the model last saved.
            if (saveV3Table.isSelected())
                settingsModel.serializev3Table();
        } else if (cmd.equals("Database")) {
            // Opens the modal database settings dialog bound to the same model.
            JDBCParams params = new JDBCParams(frame);
            params.setSettingsModel(settingsModel);
            params.setModal(true);
            params.setVisible(true);
        }
    }
}
