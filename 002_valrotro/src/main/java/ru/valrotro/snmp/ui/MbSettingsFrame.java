/*
 * Holds the browser's settings in a two-tab frame and moves them between the panels and the
 * MibSettingsModel. OK copies each tab's fields into the model; the MIB tab's save also persists
 * the model, so the general tab is copied first and its values are included. Cancel reloads the
 * stored settings, falling back to defaults when none could be read, and refreshes both tabs.
 * Either button then reapplies the MIB configuration and loading parameters to the model and hides
 * the frame.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * The settings frame of the MIB browser. Its tabs are the general SNMP settings
 * (GeneralSettingsPanel) and the "Mib Settings" (mibPanel: how MIBs load, the parsing levels;
 * the load dialog borrows this panel). OK writes both tabs to the MibSettingsModel, saves it and
 * applies it to the browser; Cancel reads the saved settings back.
 */
class MbSettingsFrame extends JFrame implements ActionListener {

    /**
     * Shared by both tabs and by the inner MibPanel, which reads it through the outer instance.
     */
    MibSettingsModel settingsModel;
    JTabbedPane tabpanel = new JTabbedPane();
    GeneralSettingsPanel generalPanel;
    MibPanel mibPanel;

    MbSettingsFrame(String title, MibSettingsModel model) {
        super(title);
        // Must be assigned before MibPanel is built, because its constructor reads the model.
        settingsModel = model;
        generalPanel = new GeneralSettingsPanel(model);
        mibPanel = new MibPanel();
        tabpanel.addTab(SnmpUtils.getString("General Settings"), generalPanel);
        tabpanel.addTab(SnmpUtils.getString("Mib Settings"), mibPanel);
        JPanel buttons = new JPanel();
        String[] names = {"OK", "Cancel"};
        for (int i = 0; i < names.length; i++) {
            JButton b = new JButton(SnmpUtils.getString(names[i]));
            b.setActionCommand(names[i]);
            b.addActionListener(this);
            buttons.add(b);
        }
        getContentPane().add("Center", tabpanel);
        getContentPane().add("South", buttons);
        // Closing with the window button only hides the frame and runs neither button's work, so
        // edited fields stay as typed until the next OK or Cancel.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            // Order matters: mibPanel.saveAllSettings ends by saving the whole model, so the
            // general fields must already be in it.
            generalPanel.saveAllSettings();
            mibPanel.saveAllSettings();
            settingsModel.updateParams();
        } else if (e.getActionCommand().equals("Cancel")) {
            // Reloads the stored settings; a null settingsTable afterwards means none were found,
            // so a fresh table is filled with defaults before the panels read it.
            settingsModel.getMibSettings();
            if (settingsModel.settingsTable == null) {
                settingsModel.settingsTable = new Hashtable();
                settingsModel.getDefaultSettings();
            }
            generalPanel.updateSettings();
            mibPanel.updateSettings();
        }
        // Reached after OK and after Cancel alike, since the frame has only these two buttons.
        settingsModel.configureMibSettings();
        settingsModel.setParametersForMibLoading();
        setVisible(false);
    }

    /**
     * "Mib Settings": load MIBs from source ("Direct"), compiled files ("Compile", optionally
     * overwriting them) or a database ("Database", MibsJDBCDialog); the parsing level of the MIB
     * file and of its imports, a user-defined level being made with CustomizeLevel.
     */
    class MibPanel extends JPanel implements ActionListener {

        /**
         * Preset level names shown in both level combos; "UserDefined" refers to the names in the
         * user-defined combos beside them.
         */
        final String[] LEVELS = {"Lenient", "Normal", "Serious", "Critical", "UserDefined"};
        JRadioButton direct = new JRadioButton(SnmpUtils.getString("Load from MIB files"));
        JRadioButton compile = new JRadioButton(SnmpUtils.getString("Load from compiled MIBs"));
        JRadioButton database = new JRadioButton(SnmpUtils.getString("Load from database"));
        JCheckBox overwrite = new JCheckBox(SnmpUtils.getString("Overwrite"));
        JButton databaseButton = new JButton(SnmpUtils.getString("Database Settings"));
        JComboBox mainLevel = new JComboBox(LEVELS);
        JComboBox importLevel = new JComboBox(LEVELS);
        /**
         * Filled from comma-separated name lists by fill and written back by names.
         */
        JComboBox mainUserDefined = new JComboBox();
        JComboBox importUserDefined = new JComboBox();

        MibPanel() {
            ButtonGroup group = new ButtonGroup();
            group.add(direct);
            group.add(compile);
            group.add(database);
            JPanel load = new JPanel(new GridLayout(0, 1));
            load.add(direct);
            load.add(compile);
            load.add(database);
            JPanel db = new JPanel();
            db.add(overwrite);
            db.add(databaseButton);
            load.add(db);
            databaseButton.setActionCommand("Database");
            databaseButton.addActionListener(this);
            // When JDBC is hidden, the database radio and its settings button are not shown, but
            // the overwrite checkbox stays.
            database.setVisible(!settingsModel.isHideJdbc());
            databaseButton.setVisible(!settingsModel.isHideJdbc());

            // Three rows of four cells: for each file kind a label, the preset combo, the
            // user-defined combo and its Customize button; the last row starts with two empty
            // cells so the Normal and Critical buttons sit in the last two columns.
            JPanel levels = new JPanel(new GridLayout(0, 4, 4, 2));
            levels.add(new JLabel(SnmpUtils.getString("Mib File Parser Level")));
            levels.add(mainLevel);
            levels.add(mainUserDefined);
            levels.add(button("Customize", "CustomizeMain"));
            levels.add(new JLabel(SnmpUtils.getString("Import File Parser Level")));
            levels.add(importLevel);
            levels.add(importUserDefined);
            levels.add(button("Customize", "CustomizeImport"));
            levels.add(new JLabel(""));
            levels.add(new JLabel(""));
            levels.add(button("Normal", "Normal"));
            levels.add(button("Critical", "Critical"));

            setLayout(new BorderLayout());
            add("North", load);
            JPanel center = new JPanel(new BorderLayout());
            center.add("North", levels);
            add("Center", center);
            updateSettings();
        }

        /**
         * Creates a button with a localized label whose action command is the untranslated string
         * passed, routed to this panel's actionPerformed.
         */
        private JButton button(String label, String command) {
            JButton b = new JButton(SnmpUtils.getString(label));
            b.setActionCommand(command);
            b.addActionListener(this);
            return b;
        }

        /**
         * Replaces the combo's items with the comma-separated names; StringTokenizer skips empty
         * parts, so "a,,b" gives a and b. An empty chosen keeps the default selection, which is
         * the first item added, so "a,b" with "" selects a.
         */
        private void fill(JComboBox box, String names, String chosen) {
            box.removeAllItems();
            StringTokenizer st = new StringTokenizer(names, ",");
            while (st.hasMoreTokens())
                box.addItem(st.nextToken());
            if (!chosen.equals(""))
                box.setSelectedItem(chosen);
        }

        /**
         * Inverse of fill: items a and b give "a,b", and an empty combo gives "".
         */
        private String names(JComboBox box) {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < box.getItemCount(); i++)
                s.append(i == 0 ? "" : ",").append(box.getItemAt(i));
            return s.toString();
        }

        /**
         * An unset level shows as Normal.
         */
        private String level(String value) {
            return value.equals("") ? "Normal" : value;
        }

        /** Shows the model's values. */
        void updateSettings() {
            String type = settingsModel.getLoadType();
            direct.setSelected(type.equals("Direct"));
            compile.setSelected(type.equals("Compile"));
            database.setSelected(type.equals("Database"));
            // One checkbox serves two settings: it reads the database flag when loading from a
            // database and the MIB-file flag otherwise.
            overwrite.setSelected(type.equals("Database") ? settingsModel.getOverwriteDatabase().equals("true")
                    : settingsModel.getOverwriteMIBFiles().equals("true"));
            mainLevel.setSelectedItem(level(settingsModel.getMibFileParserLevel()));
            importLevel.setSelectedItem(level(settingsModel.getImportFileParserLevel()));
            fill(mainUserDefined, settingsModel.getMibFileUserDefinedNames(), settingsModel.getMibFileUserDefinedChoosen());
            fill(importUserDefined, settingsModel.getImportFileUserDefinedNames(), settingsModel.getImportFileUserDefinedChoosen());
        }

        /** Writes the fields to the model and saves it. */
        void saveAllSettings() {
            // With no radio selected, the load type is stored as "Direct".
            settingsModel.setLoadType(database.isSelected() ? "Database" : compile.isSelected() ? "Compile" : "Direct");
            // The checkbox is saved only into the flag for the selected source; for "Direct" both
            // flags become "false".
            settingsModel.setOverwriteMIBFiles(String.valueOf(compile.isSelected() && overwrite.isSelected()));
            settingsModel.setOverwriteDatabase(String.valueOf(database.isSelected() && overwrite.isSelected()));
            settingsModel.setMibFileParserLevel((String) mainLevel.getSelectedItem());
            settingsModel.setImportFileParserLevel((String) importLevel.getSelectedItem());
            settingsModel.setMibFileUserDefinedNames(names(mainUserDefined));
            settingsModel.setImportFileUserDefinedNames(names(importUserDefined));
            // An empty user-defined combo has no selection and is stored as an empty string, which
            // fill treats as no choice.
            Object chosen = mainUserDefined.getSelectedItem();
            settingsModel.setMibFileUserDefinedChoosen(chosen == null ? "" : (String) chosen);
            chosen = importUserDefined.getSelectedItem();
            settingsModel.setImportFileUserDefinedChoosen(chosen == null ? "" : (String) chosen);
            settingsModel.saveAllSettings();
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("Database")) {
                // The database dialog needs no level configuration, so this branch returns before
                // that file is read.
                MibsJDBCDialog dialog = new MibsJDBCDialog(settingsModel.snmptasks);
                dialog.setModal(true);
                dialog.setVisible(true);
                return;
            }
            // the user-defined and preset levels are described by DefaultLevel.config
            Hashtable levels = settingsModel.getUserDefinedLevelConfiguration("DefaultLevel.config");
            if (cmd.startsWith("Customize")) {
                boolean main = cmd.equals("CustomizeMain");
                // The dialog gets the user-defined combo of the level being customized, and the
                // status "mainfile" or "importfile" matches that choice.
                CustomizeLevel customize = new CustomizeLevel(settingsModel.snmptasks, main ? mainUserDefined : importUserDefined);
                customize.setLevelProperty(levels);
                customize.setPath(settingsModel.path);
                customize.setStatus(main ? "mainfile" : "importfile");
                customize.setModal(true);
                customize.setVisible(true);
            } else {
                // The configuration is copied into a new Properties for the preset dialogs rather
                // than handed over directly.
                Properties p = new Properties();
                if (levels != null)
                    p.putAll(levels);
                if (cmd.equals("Normal")) {
                    NormalSettings normal = new NormalSettings();
                    normal.setLevelProperty(p);
                    normal.setModal(true);
                    normal.setVisible(true);
                } else {
                    CriticalSettings critical = new CriticalSettings();
                    critical.setLevelProperty(p);
                    critical.setModal(true);
                    critical.setVisible(true);
                }
            }
        }
    }
}
