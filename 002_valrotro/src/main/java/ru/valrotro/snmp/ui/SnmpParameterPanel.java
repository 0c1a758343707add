/*
 * Builds and runs a modal-style Swing dialog that adds a new SNMPv3 user entry to the V3 table of
 * a GeneralSettingsPanel, or edits the entry in its selected row. setVisible(true) runs init once,
 * which builds the components, lays them out, fills them from the selected table row and wires the
 * listeners, in that order. The OK and Apply handlers both collect the fields into a ten-slot
 * String array indexed by the column constants, validate it, and hand it to the settings model to
 * create the entries. Only when that succeeds do they write the row back into the table. The
 * setAddFlag value and the table selection must be set before the first display, because
 * initialization reads both.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * The dialog used to add and edit V3 entries of the settings panel.
 */
class SnmpParameterPanel extends JDialog {
    /**
     * Guards init so the components are built and wired only once, even when the dialog is shown
     * again after being hidden.
     */
    private boolean initialized = false;
    private Applet applet = null;
    /**
     * Toggled by start and stop. Nothing else in this class reads it.
     */
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel2 = null;
    JButton okButton = null;
    JButton cancelButton = null;
    JButton applyButton = null;
    JPanel JPanel1 = null;
    JLabel JLabel1 = null;
    JComboBox privProtocolCombo = null;
    JLabel JLabel2 = null;
    JComboBox authProtocolCombo = null;
    JLabel JLabel3 = null;
    JLabel JLabel4 = null;
    JLabel JLabel5 = null;
    JTextField targetHostField = null;
    JLabel JLabel6 = null;
    JTextField targetPortField = null;
    JLabel JLabel7 = null;
    JTextField userNameField = null;
    JLabel JLabel8 = null;
    JComboBox securityLevelCombo = null;
    JPasswordField authPasswordField = null;
    JPasswordField privPasswordField = null;
    JLabel JLabel9 = null;
    JTextField contextNameField = null;
    JTextField EngineIDField = null;
    JLabel JLabel10 = null;
    JComboBox entityCombo = null;
    JLabel JLabel11 = null;
    /**
     * One constraints object shared by every GridBag add. setConstraints overwrites all of its
     * fields before each add, and GridBagLayout keeps its own copy when a component is added, so
     * reusing it does not disturb earlier cells.
     */
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset;
    /**
     * Supplied only by the constructors that take a GeneralSettingsPanel. The dialog reads its V3
     * table, model, checkboxes and context fields, and writes new or edited rows back into them.
     */
    GeneralSettingsPanel settingsPanel = null;
    MibSettingsModel settingsModel = null;
    /**
     * The three security-level keys are passed through SnmpUtils.getString both when filling
     * securityLevelCombo and when comparing. The combo's selected text therefore matches the
     * translated string, not the raw key.
     */
    private final String no_auth_no_priv = "NoAuth,NoPriv";
    private final String auth_no_priv = "Auth,NoPriv";
    private final String auth_priv = "Auth,Priv";
    /**
     * Column positions inside a V3 table row and inside the array built by getArray: user 0, level
     * 1, auth protocol 2, priv protocol 3, auth password 4, priv password 5, host 6, port 7,
     * engine ID 8, entity 9.
     */
    private final int USER = 0;
    private final int SELE = 1;
    private final int AUPR = 2;
    private final int PRPR = 3;
    private final int AUPA = 4;
    private final int PRPA = 5;
    private final int TAHO = 6;
    private final int TAPO = 7;
    /**
     * Equals the last index, ENTY, so getArray allocates COLUMN_COUNT + 1 = 10 slots, covering
     * indices 0 through 9.
     */
    private final int COLUMN_COUNT = 9;
    private final int EID = 8;
    private final int ENTY = 9;
    /**
     * True when the dialog adds a new entry, false when it edits the selected row. It decides
     * which fields are locked, whether a duplicate check runs, and whether addRow appends or
     * replaces.
     */
    boolean addFlag = false;
    /**
     * Set once Apply has stored an entry. From then on OK only hides the dialog instead of storing
     * again, and nothing in this class sets it back to false.
     */
    boolean applied = false;


    /**
     * Cleans up when the dialog is closed.
     */
    public void stop() {
        // Called from setVisible(false). It only clears the running flag, so hiding and re-showing
        // the dialog keeps the built components and their current values.
        if (running) {
            running = false;
        }
    }

    /**
     * Starts the dialog.
     */
    public void start() {
        // A second call while running is a no-op, so repeated setVisible(true) calls do not change
        // state.
        if (running) {
            return;
        }
        running = true;
    }

    /**
     * Initialize the bean.
     */
    public void init() {
        // Later calls return at once, so the row values loaded on the first display are not
        // reloaded when the same dialog is shown again.
        if (initialized) {
            return;
        }
        // Sizes the dialog as its packed preferred size plus a fixed 532 by 195 pixels, since the
        // components are not yet added at this point.
        setSize(getPreferredSize().width + 532, getPreferredSize().height + 195);

        setTitle(SnmpUtils.getString("SnmpParameterPanel"));
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The order matters: initVariables creates the components that setUpGUI places,
        // setUpProperties then fills them from the selected row, and setUpConnections adds
        // listeners last. Selections made while filling therefore do not fire the handlers.
        try {
            initVariables();
            setUpGUI(contentPane);
            setUpProperties();
            setUpConnections();

        } catch (Exception e) {
            // Any exception from the steps above, such as a missing settingsPanel, is only
            // printed. initialized is still set true afterward, so init will not retry.
            showStatus(SnmpUtils.getString("Error in init method"), e);
        }
        initialized = true;
    }

    /**
     * Gets the applet parameter.
     * @param name the name of the parameter
     * @return The value of the parameter.
     */
    public String getParameter(String name) {
        // Returns an empty string instead of null when the dialog was not created with an applet.
        String value = null;
        if (applet != null) {
            value = applet.getParameter(name);
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Sets the properties of the GUI components.
     */
    public void setUpProperties() {
        //JPanel2
        try {
            // Each component is styled inside its own try block, so a failure on one is printed
            // through showStatus and the remaining components are still configured.
            JPanel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel2, e);
        }
        //okButton
        try {
            okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
            okButton.setText(SnmpUtils.getString("OK"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + okButton, e);
        }

        //cancelButton
        try {
            cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
            cancelButton.setText(SnmpUtils.getString("Cancel"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + cancelButton, e);
        }

        //applyButton
        try {
            applyButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            applyButton.setText(SnmpUtils.getString("Apply"));
            applyButton.setToolTipText(SnmpUtils.getString("null"));
            applyButton.setFont(new Font("sansserif", Font.PLAIN, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + applyButton, e);
        }

        //JPanel1
        try {
            // Titles the field panel with a raised etched border, using the same foreground color
            // value that the field labels use.
            JPanel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), SnmpUtils.getString("V3 Parameters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("Dialog", Font.PLAIN, 12), new java.awt.Color(-16764109)));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel1, e);
        }

        //JLabel1
        try {
            JLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel1.setForeground(new java.awt.Color(-16764109));
            JLabel1.setText(SnmpUtils.getString(" Priv Protocol"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel1, e);
        }

        //privProtocolCombo
        try {
            // Both protocol combos start disabled. They are enabled later by the row-loading code
            // or the security-level listener, only when the chosen level needs them.
            privProtocolCombo.setEnabled(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + privProtocolCombo, e);
        }

        //JLabel2
        try {
            JLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel2.setForeground(new java.awt.Color(-16764109));
            JLabel2.setText(SnmpUtils.getString("Auth Protocol"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel2, e);
        }

        //authProtocolCombo
        try {
            authProtocolCombo.setEnabled(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + authProtocolCombo, e);
        }

        //JLabel3
        try {
            JLabel3.setText(SnmpUtils.getString("Auth Password"));
            JLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel3.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel3, e);
        }

        //JLabel4
        try {
            JLabel4.setText(SnmpUtils.getString("Priv Password"));
            JLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel4.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel4, e);
        }

        //JLabel5
        try {
            JLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel5.setForeground(new java.awt.Color(-16764109));
            JLabel5.setText(SnmpUtils.getString(" Target Host"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel5, e);
        }

        //targetHostField
        try {
            targetHostField.setText(SnmpUtils.getString(""));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + targetHostField, e);
        }

        //JLabel6
        try {
            JLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel6.setForeground(new java.awt.Color(-16764109));
            JLabel6.setText(SnmpUtils.getString("Target Port"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel6, e);
        }

        //targetPortField
        try {
            targetPortField.setText(SnmpUtils.getString(""));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + targetPortField, e);
        }

        //JLabel7
        try {
            JLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel7.setForeground(new java.awt.Color(-16764109));
            JLabel7.setText(SnmpUtils.getString("User Name"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel7, e);
        }

        //JLabel8
        try {
            JLabel8.setText(SnmpUtils.getString("Security Level"));
            JLabel8.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel8.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel8, e);
        }

        //securityLevelCombo
        try {
            securityLevelCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
            securityLevelCombo.setEditable(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + securityLevelCombo, e);
        }

        //authPasswordField
        try {
            // These white backgrounds are replaced further down by the grey 204 backgrounds set
            // after the try blocks, because later setBackground calls win.
            authPasswordField.setEnabled(false);
            authPasswordField.setBackground(new java.awt.Color(-1));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + authPasswordField, e);
        }

        //privPasswordField
        try {
            privPasswordField.setEnabled(false);
            privPasswordField.setBackground(new java.awt.Color(-1));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + privPasswordField, e);
        }

        //JLabel9
        try {
            JLabel9.setFont(new Font("Dialog", Font.PLAIN, 12));
            JLabel9.setText(SnmpUtils.getString("Context Name"));
            JLabel9.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel9, e);
        }

        //JLabel10
        try {
            JLabel10.setText(SnmpUtils.getString("Engine ID"));
            JLabel10.setFont(new Font("dialog", Font.PLAIN, 12));
            JLabel10.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel10, e);
        }

        //JLabel11
        try {
            JLabel11.setText(SnmpUtils.getString("Entity"));
            JLabel11.setFont(new Font("dialog", Font.PLAIN, 12));
            JLabel11.setForeground(new java.awt.Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JLabel11, e);
        }


        //entityCombo
        try {
            entityCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
            entityCombo.setEditable(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + entityCombo, e);
        }

        // Widens the three buttons by fixed amounts (11, 4 and 22 pixels) over their natural width
        // and keeps their height.
        applyButton.setPreferredSize(new Dimension(applyButton.getPreferredSize().width + 11,
                applyButton.getPreferredSize().height + 0));
        cancelButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width + 4,
                cancelButton.getPreferredSize().height + 0));
        okButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width + 22,
                okButton.getPreferredSize().height + 0));
        // Grey 204,204,204 marks a field as not editable throughout this dialog, and white
        // 255,255,255 marks it editable again. Every enable or disable below pairs the state
        // change with one of these colors.
        privProtocolCombo.setBackground(new java.awt.Color(204, 204, 204));
        authProtocolCombo.setBackground(new java.awt.Color(204, 204, 204));
        authPasswordField.setBackground(new java.awt.Color(204, 204, 204));
        privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
        entityCombo.setBackground(new java.awt.Color(204, 204, 204));
        // In edit mode this row must be a valid selection, because every getValueAt below reads
        // from it. In add mode it may be -1, which selects the defaults branch.
        int row = settingsPanel.v3Table.getSelectedRow();
        String privProtocol = "";
        // The Engine ID field is editable only while the settings panel's setEngineID checkbox is
        // ticked.
        if (settingsPanel.setEngineID.isSelected()) {
            EngineIDField.setEnabled(true);
        } else {
            EngineIDField.setEnabled(false);
            EngineIDField.setBackground(new java.awt.Color(204, 204, 204));
        }
        Object engineIdObj;
        // Edit mode: the identifying values (host, port, user, entity, level and context name) are
        // shown but locked, so only protocols and passwords can change for the existing entry.
        if (!addFlag) {
            String host = (String) settingsPanel.v3TableModel.getValueAt(row, TAHO);
            String port = (String) settingsPanel.v3TableModel.getValueAt(row, TAPO);
            String user = (String) settingsPanel.v3TableModel.getValueAt(row, USER);
            String authProtocol = (String) settingsPanel.v3TableModel.getValueAt(row, AUPR);
            privProtocol = (String) settingsPanel.v3TableModel.getValueAt(row, PRPR);
            targetHostField.setEnabled(false);
            targetHostField.setBackground(new java.awt.Color(204, 204, 204));
            targetPortField.setEnabled(false);
            targetPortField.setBackground(new java.awt.Color(204, 204, 204));
            entityCombo.setEnabled(false);
            String securityLevel = (String) settingsPanel.v3TableModel.getValueAt(row, SELE);
            // Auth,Priv rows unlock both password fields and both protocol combos, and preselect
            // the stored protocols from the row.
            if (securityLevel.equals(SnmpUtils.getString(auth_priv))) {
                securityLevelCombo.setSelectedItem(SnmpUtils.getString(auth_priv));
                authPasswordField.setEnabled(true);
                privPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                privPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                authProtocolCombo.setEnabled(true);
                authProtocolCombo.setSelectedItem(authProtocol);
                securityLevelCombo.setEnabled(false);
                privProtocolCombo.setEnabled(true);
                privProtocolCombo.setSelectedItem(privProtocol);
                userNameField.setEnabled(false);
                userNameField.setBackground(new java.awt.Color(204, 204, 204));
                String authPassword = null;
                // Chooses the password lookup by the row's engine ID. When it is null or blank,
                // the model is asked by user, host and port. Otherwise the four-argument overload
                // is used and the ID is also shown in EngineIDField.
                engineIdObj = settingsPanel.v3TableModel.getValueAt(row, EID);
                if (engineIdObj == null || ((String) engineIdObj).trim().length() == 0) {
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port);
                } else {
                    EngineIDField.setText((String) settingsPanel.v3TableModel.getValueAt(row, EID));
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port, (String) engineIdObj);
                }
                // A missing stored password leaves the field empty instead of passing null to
                // setText.
                if (authPassword != null) {
                    authPasswordField.setText(authPassword);
                } else {
                    authPasswordField.setText("");
                }
                String privPassword = null;
                engineIdObj = settingsPanel.v3TableModel.getValueAt(row, EID);
                if (engineIdObj == null || ((String) engineIdObj).trim().length() == 0) {
                    privPassword = settingsPanel.settingsModel.getPrivPassword(user, host, port);
                } else {
                    privPassword = settingsPanel.settingsModel.getPrivPassword(user, host, port, (String) engineIdObj);
                }
                if (privPassword != null) {
                    privPasswordField.setText(privPassword);
                } else {
                    privPasswordField.setText("");
                }
            } else if (securityLevel.equals(SnmpUtils.getString(auth_no_priv))) {
                securityLevelCombo.setSelectedItem(SnmpUtils.getString(auth_no_priv));
                authPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                authProtocolCombo.setEnabled(true);
                authProtocolCombo.setSelectedItem(authProtocol);
                privPasswordField.setEnabled(false);
                privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
                userNameField.setEnabled(false);
                userNameField.setBackground(new java.awt.Color(204, 204, 204));
                securityLevelCombo.setEnabled(false);
                privProtocolCombo.setEnabled(false);
                String authPassword = null;
                engineIdObj = settingsPanel.v3TableModel.getValueAt(row, EID);
                if (engineIdObj == null || ((String) engineIdObj).trim().length() == 0) {
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port);
                } else {
                    EngineIDField.setText((String) settingsPanel.v3TableModel.getValueAt(row, EID));
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port, (String) engineIdObj);
                }
                if (authPassword != null) {
                    authPasswordField.setText(authPassword);
                } else {
                    authPasswordField.setText("");
                }
                // Clears any privacy password left in the field, so the Auth,NoPriv row never
                // shows one.
                privPasswordField.setText("");
            } else if (securityLevel.equals(SnmpUtils.getString(no_auth_no_priv))) {

            }
            targetHostField.setText(host);
            targetPortField.setText(port);
            // The context name is copied from the settings panel's own field, not from the table
            // row, and it cannot be edited here.
            contextNameField.setText(settingsPanel.contextNameField.getText());
            contextNameField.setEnabled(false);
            contextNameField.setBackground(new java.awt.Color(204, 204, 204));
        } else {
            // Add mode with a row selected: the selected entry serves as a template. Its user,
            // host, port, level, protocols, entity and passwords are copied in, and every field
            // stays editable.
            if (settingsPanel.v3Table.getSelectedRow() >= 0) {
                String host = (String) settingsPanel.v3TableModel.getValueAt(row, TAHO);
                String port = (String) settingsPanel.v3TableModel.getValueAt(row, TAPO);
                String user = (String) settingsPanel.v3TableModel.getValueAt(row, USER);
                userNameField.setText((String) settingsPanel.v3TableModel.getValueAt(row, USER));
                targetHostField.setText((String) settingsPanel.v3TableModel.getValueAt(row, TAHO));
                targetPortField.setText((String) settingsPanel.v3TableModel.getValueAt(row, TAPO));
                String authPassword = null;
                // engineIdObj is set to null just before the test, so in this branch the
                // three-argument lookup by user, host and port is the one that runs.
                engineIdObj = null;
                if (engineIdObj == null || ((String) engineIdObj).trim().length() == 0) {
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port);
                } else {
                    EngineIDField.setText("");
                    authPassword = settingsPanel.settingsModel.getAuthPassword(user, host, port, (String) engineIdObj);
                }
                if (authPassword != null) {
                    authPasswordField.setText(authPassword);
                } else {
                    authPasswordField.setText("");
                }
                String securityLevel = (String) settingsPanel.v3TableModel.getValueAt(row, SELE);
                // Unlike edit mode, the level combo stays enabled, so the copied level can be
                // changed and its listener will adjust the password fields.
                securityLevelCombo.setSelectedItem((String) settingsPanel.v3TableModel.getValueAt(row, SELE));
                securityLevelCombo.setEnabled(true);
                authProtocolCombo.setSelectedItem((String) settingsPanel.v3TableModel.getValueAt(row, AUPR));
                String entity = (String) settingsPanel.v3TableModel.getValueAt(row, ENTY);
                // Index 0 is Remote and 1 is Local, matching the order entityCombo is filled in
                // initVariables. Any entity text other than the translated Remote selects Local.
                if (entity.equals(SnmpUtils.getString("Remote")))
                    entityCombo.setSelectedIndex(0);
                else
                    entityCombo.setSelectedIndex(1);
                String privPassword = null;
                engineIdObj = null;
                if (engineIdObj == null || ((String) engineIdObj).trim().length() == 0) {
                    privPassword = settingsPanel.settingsModel.getPrivPassword(user, host, port);
                } else {
                    privPassword = settingsPanel.settingsModel.getPrivPassword(user, host, port, (String) engineIdObj);
                }
                if (privPassword != null) {
                    privPasswordField.setText(privPassword);
                } else {
                    privPasswordField.setText("");
                }
                // Enables only the widgets the copied level needs. A NoAuth,NoPriv template leaves
                // the protocol combos and password fields in their disabled default state.
                if (securityLevel.equals(SnmpUtils.getString(auth_no_priv))) {
                    authPasswordField.setEnabled(true);
                    authProtocolCombo.setEnabled(true);
                    authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                } else if (securityLevel.equals(SnmpUtils.getString(auth_priv))) {
                    privPasswordField.setEnabled(true);
                    authPasswordField.setEnabled(true);
                    authProtocolCombo.setEnabled(true);
                    privProtocolCombo.setEnabled(true);
                    privProtocolCombo.setSelectedItem((String) settingsPanel.v3TableModel.getValueAt(row, PRPR));
                    authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                    privPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                }
            } else {
                // Add mode with nothing selected starts from the local host and port 161. All
                // other fields keep their defaults.
                targetHostField.setText("localhost");
                targetPortField.setText("161");
            }
        }
    }

    /**
     * Initializes the variables used by the beans.
     */
    public void initVariables() {
        //Component children

        Top = new JPanel();
        JPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        applyButton = new JButton();
        JPanel1 = new JPanel();
        JLabel1 = new JLabel();
        privProtocolCombo = new JComboBox<>();

        JLabel2 = new JLabel();
        authProtocolCombo = new JComboBox<>();

        JLabel3 = new JLabel();
        JLabel4 = new JLabel();
        JLabel5 = new JLabel();
        targetHostField = new JTextField();
        JLabel6 = new JLabel();
        targetPortField = new JTextField();
        JLabel7 = new JLabel();
        userNameField = new JTextField();
        JLabel8 = new JLabel();
        securityLevelCombo = new JComboBox<>();

        authPasswordField = new JPasswordField();
        privPasswordField = new JPasswordField();
        JLabel9 = new JLabel();
        contextNameField = new JTextField();
        EngineIDField = new JTextField();
        JLabel10 = new JLabel();
        JLabel11 = new JLabel();
        entityCombo = new JComboBox<>();
        // The insertion order gives the level indices 0 NoAuth,NoPriv, 1 Auth,NoPriv and 2
        // Auth,Priv, so a fresh combo shows NoAuth,NoPriv first.
        securityLevelCombo.addItem(SnmpUtils.getString(no_auth_no_priv));
        securityLevelCombo.addItem(SnmpUtils.getString(auth_no_priv));
        securityLevelCombo.addItem(SnmpUtils.getString(auth_priv));

        // The protocol names are added untranslated, so the values stored in the array and table
        // are these literal strings.
        authProtocolCombo.addItem("MD5");
        authProtocolCombo.addItem("SHA");
        privProtocolCombo.addItem("CBC-DES");
        privProtocolCombo.addItem("CBC-3DES");
        privProtocolCombo.addItem("CFB-AES-128");
        privProtocolCombo.addItem("CFB-AES-192");
        privProtocolCombo.addItem("CFB-AES-256");
        entityCombo.addItem(SnmpUtils.getString("Remote"));
        entityCombo.addItem(SnmpUtils.getString("Local"));
        // Read again here because the user field, auth protocol and entity are preset before
        // setUpProperties runs. In edit mode this also requires a valid selected row.
        int row = settingsPanel.v3Table.getSelectedRow();

        if (!addFlag) {
            userNameField.setText((String) settingsPanel.v3TableModel.getValueAt(row, USER));
            userNameField.setEnabled(false);
            userNameField.setBackground(new java.awt.Color(204, 204, 204));
            String authProtocol = (String) settingsPanel.v3TableModel.getValueAt(row, AUPR);
            // Only an exact MD5 selects index 0. Any other stored value, for example NO_AUTH from
            // a NoAuth,NoPriv row, selects index 1, SHA.
            if (authProtocol.equals("MD5")) {
                authProtocolCombo.setSelectedIndex(0);
            } else {
                authProtocolCombo.setSelectedIndex(1);
            }
            String entity = (String) settingsPanel.v3TableModel.getValueAt(row, ENTY);
            // Mirrors the entity mapping used in setUpProperties: translated Remote goes to index
            // 0, anything else to index 1.
            if (entity.equals(SnmpUtils.getString("Remote")))
                entityCombo.setSelectedIndex(0);
            else
                entityCombo.setSelectedIndex(1);
        }
    }

    /**
     * Sets the GridBag layout constraints.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double
            weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
        // Copies every argument into the shared cons object, so each call fully replaces the
        // previous cell's settings and no field carries over between components.
        cons.gridx = gridx;
        cons.gridy = gridy;
        cons.gridwidth = gridwidth;
        cons.gridheight = gridheight;
        cons.weightx = weightx;
        cons.weighty = weighty;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = insets;
        cons.ipadx = ipadx;
        cons.ipady = ipady;
    }

    /**
     * Adds the GUI components.
     */
    public void setUpGUI(Container contentPane) {
        /**
         * gridx ==0
         * gridy ==1
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.0
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        contentPane.add(Top, BorderLayout.CENTER);
        // Top holds two cells: the V3 field panel at row 0, which fills both ways and takes the
        // vertical weight, and the button bar at row 1, which fills only horizontally.
        Top.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        // Raw numbers are GridBagConstraints constants: anchor 10 is CENTER and 17 is WEST, fill 0
        // is NONE, 1 is BOTH and 2 is HORIZONTAL.
        setConstraints(0, 1, 1, 1, 0.1, 0.0, 10, 2, inset, 0, 0);
        Top.add(JPanel2, cons);
        // FlowLayout alignment 1 is CENTER, so OK, Cancel and Apply sit centered with 5-pixel
        // gaps.
        JPanel2.setLayout(new FlowLayout(1, 5, 5));
        JPanel2.add(okButton);
        JPanel2.add(cancelButton);
        JPanel2.add(applyButton);

        /**
         * gridx ==0
         * gridy ==0
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==1
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        // The field panel gets weighty 0.1 while the button row gets 0.0, so extra height goes to
        // the fields.
        setConstraints(0, 0, 1, 1, 0.1, 0.1, 10, 1, inset, 0, 0);
        Top.add(JPanel1, cons);
        JPanel1.setLayout(new GridBagLayout());

        /**
         * gridx ==0
         * gridy ==3
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        // The field grid has labels in columns 0 and 2 and inputs in columns 1 and 3. Rows 0 to 5
        // hold host/port, user/level, auth protocol/password, priv protocol/password,
        // context/engine ID, and entity alone.
        setConstraints(0, 3, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel1, cons);

        /**
         * gridx ==1
         * gridy ==3
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==2
         */
        inset = new Insets(0, 2, 0, 5);
        // Insets take top, left, bottom, right, so (0, 2, 0, 5) puts 2 pixels before and 5 after
        // each input. The ipady value adds a little extra height.
        setConstraints(1, 3, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 2);
        JPanel1.add(privProtocolCombo, cons);

        /**
         * gridx ==0
         * gridy ==2
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel2, cons);

        /**
         * gridx ==1
         * gridy ==2
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==1
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(1, 2, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 1);
        JPanel1.add(authProtocolCombo, cons);

        /**
         * gridx ==2
         * gridy ==2
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel3, cons);

        /**
         * gridx ==2
         * gridy ==3
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        setConstraints(2, 3, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel4, cons);

        /**
         * gridx ==0
         * gridy ==0
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=5 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 5, 0, 0);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        // Labels in row 0 and row 1 get a 5-pixel left inset, while the lower rows' labels sit
        // flush left.
        JPanel1.add(JLabel5, cons);

        /**
         * gridx ==1
         * gridy ==0
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==2
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(1, 0, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 2);
        JPanel1.add(targetHostField, cons);

        /**
         * gridx ==2
         * gridy ==0
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=5 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 5, 0, 0);
        setConstraints(2, 0, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel6, cons);

        /**
         * gridx ==3
         * gridy ==0
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==2
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(3, 0, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 2);
        JPanel1.add(targetPortField, cons);

        /**
         * gridx ==0
         * gridy ==1
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=5 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 5, 0, 0);
        setConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel7, cons);

        /**
         * gridx ==1
         * gridy ==1
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==2
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(1, 1, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 2);
        JPanel1.add(userNameField, cons);

        /**
         * gridx ==2
         * gridy ==1
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=5 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 5, 0, 0);
        setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel8, cons);

        /**
         * gridx ==3
         * gridy ==1
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==1
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(3, 1, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 1);
        JPanel1.add(securityLevelCombo, cons);

        /**
         * gridx ==3
         * gridy ==2
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==1
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(3, 2, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 1);
        JPanel1.add(authPasswordField, cons);

        /**
         * gridx ==3
         * gridy ==3
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==1
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(3, 3, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 1);
        JPanel1.add(privPasswordField, cons);

        /**
         * gridx ==0
         * gridy ==4
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 4, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel9, cons);

        /**
         * gridx ==1
         * gridy ==4
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==3
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(1, 4, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 3);
        JPanel1.add(contextNameField, cons);

        /**
         * gridx ==3
         * gridy ==4
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==1
         */
        inset = new Insets(0, 2, 0, 5);
        setConstraints(3, 4, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 1);
        JPanel1.add(EngineIDField, cons);

        /**
         * gridx ==2
         * gridy ==4
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==10
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        // The Engine ID label is the only label anchored CENTER rather than WEST in its cell.
        setConstraints(2, 4, 1, 1, 0.0, 0.0, 10, 0, inset, 0, 0);
        JPanel1.add(JLabel10, cons);

        /**
         * gridx ==0
         * gridy ==5
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.0
         * weighty ==0.0
         * anchor ==17
         * fill ==0
         * insets ==Insets : left=0 right=0 top=0 bottom=0
         * ipadx ==0
         * ipady ==0
         */
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 5, 1, 1, 0.0, 0.0, 17, 0, inset, 0, 0);
        JPanel1.add(JLabel11, cons);

        /**
         * gridx ==1
         * gridy ==5
         * gridwidth ==1
         * gridheight ==1
         * weightx ==0.1
         * weighty ==0.1
         * anchor ==10
         * fill ==2
         * insets ==Insets : left=2 right=5 top=0 bottom=0
         * ipadx ==0
         * ipady ==3
         */
        inset = new Insets(0, 2, 0, 5);
        // Entity sits alone in row 5 under the context name, and its cells in columns 2 and 3 are
        // left empty.
        setConstraints(1, 5, 1, 1, 0.1, 0.1, 10, 2, inset, 0, 3);
        JPanel1.add(entityCombo, cons);
    }


    /**
     * Adds the listeners for the events on the components.
     */
    public void setUpConnections() {
        // Attaches one listener per interactive control: OK, Apply and Cancel buttons, the auth
        // protocol and security level combos, and the entity combo.
        applyButton_applyButton_conn applyButtonListener =
                new SnmpParameterPanel.applyButton_applyButton_conn();
        applyButton.addActionListener(applyButtonListener);
        okButton_okButton_conn okButtonListener =
                new SnmpParameterPanel.okButton_okButton_conn();
        okButton.addActionListener(okButtonListener);
        authProtocolCombo_privProtocolCombo_conn authProtocolListener =
                new SnmpParameterPanel.authProtocolCombo_privProtocolCombo_conn();
        authProtocolCombo.addItemListener(authProtocolListener);
        securityLevelCombo_authPasswordField_conn securityLevelListener =
                new SnmpParameterPanel.securityLevelCombo_authPasswordField_conn();
        securityLevelCombo.addItemListener(securityLevelListener);
        cancelButton_cancelButton_conn cancelButtonListener =
                new SnmpParameterPanel.cancelButton_cancelButton_conn();
        cancelButton.addActionListener(cancelButtonListener);
        entityCombo_entityCombo_conn entityListener =
                new SnmpParameterPanel.entityCombo_entityCombo_conn();
        entityCombo.addItemListener(entityListener);
    }

    /**
     * Prints an internal error message to the console.
     * @param message The status message.
     */
    public void showStatus(String message) {
        // Writes to standard output with a fixed prefix. Nothing is shown in the dialog.
        System.out.println("Internal Error :" + message);
    }

    /**
     * Prints an internal error message and the stack trace of the exception.
     */
    public void showStatus(String message, Exception exception) {
        // Used by every catch block in init and setUpProperties. It prints the message and then
        // the exception's stack trace.
        System.out.println("Internal Error :" + message);
        exception.printStackTrace();
    }

    /**
     * Creates the dialog.
     */
    public SnmpParameterPanel(GeneralSettingsPanel panel) {
        // Keeps the panel and its settings model for later use. pack runs before any component
        // exists, and init sets the real size later.
        this.settingsPanel = panel;
        this.settingsModel = panel.settingsModel;
        pack();
    }

    /**
     * Creates the dialog.
     */
    public SnmpParameterPanel(JFrame frame, GeneralSettingsPanel panel) {
        // Same as the single-argument form, but the dialog is owned by the given frame.
        super(frame);
        this.settingsPanel = panel;
        this.settingsModel = panel.settingsModel;
        pack();
    }

    private boolean validateAddArray(String[] array) {
        // Reports the first missing value among host, user and port, then stops. For levels with
        // authentication it checks the auth password and, for Auth,Priv, also the priv password.
        // Both of these messages can appear in one call. It returns false if any check failed.
        boolean flag = true;
        if (array[TAHO].equals("")) {
            JOptionPane.showMessageDialog(this, SnmpUtils.getString("Host should be specified"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
            flag = false;
        } else if (array[USER].equals("")) {
            JOptionPane.showMessageDialog(this, SnmpUtils.getString("Username should be specified"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
            flag = false;
        } else if (array[TAPO].equals("")) {
            JOptionPane.showMessageDialog(this, SnmpUtils.getString("Port should be specified"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
            flag = false;
        } else if (array[SELE].equals(SnmpUtils.getString(auth_no_priv)) || array[SELE].equals(SnmpUtils.getString(auth_priv))) {
            if (array[AUPA].equals("")) {
                JOptionPane.showMessageDialog(this, SnmpUtils.getString("AuthPassword should be specified if authentication is used"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                flag = false;
            }
            // Compares against the translated literal Auth,Priv, the same text that auth_priv
            // holds.
            if (array[SELE].equals(SnmpUtils.getString("Auth,Priv"))) {
                if (array[PRPA].equals("")) {
                    JOptionPane.showMessageDialog(this, SnmpUtils.getString("PrivPassword should be specified if privacy is used"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    flag = false;
                }
            }
        }
        return flag;
    }

    private String[] getArray() {
        // Builds the row from the current field values, or returns null after showing an error
        // when the port text is not a number or falls outside 0 to 65535. For example "70000" and
        // "-1" fail the range test, and "abc" throws NumberFormatException.
        String[] array = new String[COLUMN_COUNT + 1];
        array[TAHO] = targetHostField.getText().trim();
        array[TAPO] = targetPortField.getText().trim();
        try {
            int n = Integer.parseInt(array[TAPO]);
            if (n < 0 || n > 65535) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Please enter a valid port number between 1 - 65535 "), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Please enter a valid port number"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        array[USER] = userNameField.getText().trim();
        array[SELE] = (String) securityLevelCombo.getSelectedItem();
        // Protocols and passwords are read only for the levels that use them. Unused slots get the
        // markers NO_AUTH or NO_PRIV and an empty password, so every slot of the array is
        // non-null.
        if (array[SELE].equals(SnmpUtils.getString(auth_no_priv)) || array[SELE].equals(SnmpUtils.getString(auth_priv))) {
            array[AUPR] = (String) authProtocolCombo.getSelectedItem();
            array[AUPA] = new String(authPasswordField.getPassword());
            if (array[SELE].equals(SnmpUtils.getString(auth_priv))) {
                array[PRPR] = (String) privProtocolCombo.getSelectedItem();
                array[PRPA] = new String(privPasswordField.getPassword());
            } else {
                // Auth,NoPriv still records its authentication protocol and password, but the
                // privacy slots get the NO_PRIV marker and an empty string.
                array[PRPR] = "NO_PRIV";
                array[PRPA] = "";
            }
        } else {
            array[AUPR] = "NO_AUTH";
            array[AUPA] = "";
            array[PRPR] = "NO_PRIV";
            array[PRPA] = "";
        }
        // A leading 0x is dropped before storing, so "0x1234" becomes "1234". Text without the
        // prefix is stored trimmed as typed.
        if (EngineIDField != null) {
            String id = EngineIDField.getText().trim();
            if (id.startsWith("0x")) {
                id = id.substring(2);
                array[EID] = id;
            } else {
                array[EID] = EngineIDField.getText().trim();
            }
        }
        // Holds the translated Remote or Local text chosen in entityCombo. The OK and Apply
        // handlers branch on this slot.
        array[ENTY] = (String) entityCombo.getSelectedItem();
        return array;
    }

    private void addRow(String[] array) {
        Vector<String> contextNameVec = settingsPanel.contextNameVector;
        // Called only after the model accepted the entry. It updates the settings panel's table,
        // context list and context ID field from the array.
        String contextName = contextNameField.getText().trim();
        // passwords are shown masked in the table
        int len = array[AUPA].length();
        // Replaces each password with one star per character, for example a six-character password
        // becomes "******". This changes the caller's array itself, so code that uses the array
        // after addRow sees the stars.
        array[AUPA] = "";
        for (int i = 0; i < len; i++)
            array[AUPA] = array[AUPA] + "*";

        len = array[PRPA].length();
        array[PRPA] = "";
        for (int i = 0; i < len; i++)
            array[PRPA] = array[PRPA] + "*";

        // The context name is appended on every call, for both new and edited rows.
        settingsPanel.contextNameVector.addElement(contextName);
        if (addFlag) {
            // A new row is appended and then selected, so the settings panel's context ID field
            // below refers to it.
            settingsPanel.v3TableModel.addRow(array);
            settingsPanel.v3Table.setRowSelectionInterval(settingsPanel.v3TableModel.getRowCount() - 1, settingsPanel.v3TableModel.getRowCount() - 1);
            Object obj = null;
            // With no engine ID typed, the settings panel shows the ID the model derives from the
            // row, formatted by printOctets. Otherwise it shows the typed text as entered,
            // including any 0x prefix.
            if (EngineIDField.getText() == null || EngineIDField.getText().length() == 0) {
                byte[] engineId = settingsModel.getEngineID(array);
                settingsPanel.contextIDField.setText(settingsModel.printOctets(engineId, engineId.length));
            } else {
                settingsPanel.contextIDField.setText(EngineIDField.getText());
            }
        } else {
            int row = settingsPanel.v3Table.getSelectedRow();
            if (row >= 0) {
                // Removing and reinserting at the same index replaces the edited row while keeping
                // its position in the table.
                settingsPanel.v3TableModel.removeRow(row);
                settingsPanel.v3TableModel.insertRow(row, array);
                Object obj = null;
                if (EngineIDField.getText() == null || EngineIDField.getText().length() == 0) {
                    byte[] engineId = settingsModel.getEngineID(array);
                    settingsPanel.contextIDField.setText(settingsModel.printOctets(engineId, engineId.length));
                } else {
                    settingsPanel.contextIDField.setText(EngineIDField.getText());
                }
            }
            // After an edit is stored the Apply button is disabled, so the same edit cannot be
            // applied twice from this dialog.
            applyButton.setEnabled(false);
        }
    }

    /**
     * Must be called before the first setVisible(true), because init reads addFlag only once.
     */
    public void setAddFlag(boolean flag) {
        addFlag = flag;
    }

    /**
     * Shows or hides the component depending on the boolean flag b.
     * @param b if true, show the component; otherwise, hide the component.
     */
    @Override
    public void setVisible(boolean b) {
        // Showing runs the one-time init and start before the dialog appears. Hiding runs stop
        // first. The Cancel path disposes directly and skips stop.
        if (b) {
            init();
            start();
        } else {
            stop();
        }
        super.setVisible(b);
    }

    /**
     * Gets the target port entry.
     */
    public String getTargetPort() {
        // Returns the port text trimmed but not checked. Only getArray validates the range.
        return targetPortField.getText().trim();
    }


    /**
     * Creates the dialog.
     */
    public SnmpParameterPanel() {
        // Leaves settingsPanel and settingsModel null, so init's steps that read them fail, and
        // init prints the error through showStatus.
        pack();
    }

    public SnmpParameterPanel(Applet a) {
        // The applet is used only by getParameter. Closing this dialog disposes it rather than
        // just hiding it.
        applet = a;
        pack();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Sets the properties.
     * @param props Properties that need to be used in this component.
     */
    public void setProperties(Properties props) {
    }

    /**
     * Listener class for the securityLevelCombo.
     */
    class securityLevelCombo_authPasswordField_conn implements ItemListener, Serializable {
        /**
         * Enables only the widgets the newly chosen level needs. It clears both passwords when
         * dropping to NoAuth,NoPriv and the privacy password when dropping to Auth,NoPriv. Moving
         * up to Auth,Priv keeps whatever text is present.
         */
        public void itemStateChanged(ItemEvent e) {
            String level = (String) securityLevelCombo.getSelectedItem();
            // The comparisons use the translated level strings, so they match what initVariables
            // put into the combo.
            if (level.equals(SnmpUtils.getString(no_auth_no_priv))) {
                authPasswordField.setText("");
                privPasswordField.setText("");
                privProtocolCombo.setEnabled(false);
                authProtocolCombo.setEnabled(false);
                authPasswordField.setEnabled(false);
                authPasswordField.setBackground(new java.awt.Color(204, 204, 204));
                privPasswordField.setEnabled(false);
                privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
            } else if (level.equals(SnmpUtils.getString(auth_no_priv))) {
                privPasswordField.setText("");
                privProtocolCombo.setEnabled(false);
                authProtocolCombo.setEnabled(true);
                authPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                privPasswordField.setEnabled(false);
                privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
            } else if (level.equals(SnmpUtils.getString(auth_priv))) {
                privProtocolCombo.setEnabled(true);
                authProtocolCombo.setEnabled(true);
                authPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                privPasswordField.setEnabled(true);
                privPasswordField.setBackground(new java.awt.Color(255, 255, 255));
            }
        }
    }

    /**
     * Listener class for the authProtocolCombo.
     */
    class authProtocolCombo_privProtocolCombo_conn implements ItemListener, Serializable {
        /**
         * Reapplies the same enable and color rules as the level listener whenever the auth
         * protocol selection changes, but never clears any password text.
         */
        public void itemStateChanged(ItemEvent e) {
            String level = (String) securityLevelCombo.getSelectedItem();
            if (level.equals(SnmpUtils.getString(no_auth_no_priv))) {
                privProtocolCombo.setEnabled(false);
                authProtocolCombo.setEnabled(false);
                authPasswordField.setEnabled(false);
                authPasswordField.setBackground(new java.awt.Color(204, 204, 204));
                privPasswordField.setEnabled(false);
                privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
            } else if (level.equals(SnmpUtils.getString(auth_no_priv))) {
                privProtocolCombo.setEnabled(false);
                authProtocolCombo.setEnabled(true);
                authPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                privPasswordField.setEnabled(false);
                privPasswordField.setBackground(new java.awt.Color(204, 204, 204));
            } else if (level.equals(SnmpUtils.getString(auth_priv))) {
                privProtocolCombo.setEnabled(true);
                authProtocolCombo.setEnabled(true);
                authPasswordField.setEnabled(true);
                authPasswordField.setBackground(new java.awt.Color(255, 255, 255));
                privPasswordField.setEnabled(true);
                privPasswordField.setBackground(new java.awt.Color(255, 255, 255));
            }
        }
    }

    /**
     * Listener class for the okButton.
     */
    class okButton_okButton_conn implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent e) {
            // Once Apply has stored an entry, OK skips all of this and only hides the dialog.
            // Otherwise it runs the same collect, validate, store and write-back sequence as
            // Apply, and stays open on any error.
            if (!applied) {
                String[] array = getArray();
                if (array == null)
                    return;
                if (!validateAddArray(array))
                    return;
                // The duplicate check against the model runs only when adding. Edits of the
                // selected row are allowed to match an existing entry.
                if (addFlag && settingsModel.isUSMEntryPresent(array)) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("USM Entry is already added to USM Table"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Starts as 1, so if the entity is neither translated Remote nor Local, no model
                // call is made and the chain below falls through to addRow.
                int result = 1;
                if (array[ENTY].equals(SnmpUtils.getString("Remote"))) {
                    result = settingsModel.createV3Entries(array, addFlag);
                }
                if (array[ENTY].equals(SnmpUtils.getString("Local"))) {
                    try {
                        if (InetAddress.getByName(array[TAHO]).getHostAddress().equals("127.0.0.1"))
                            array[TAHO] = InetAddress.getLocalHost().getHostAddress();
                        else if (!InetAddress.getLocalHost().getHostAddress().equals(array[TAHO])) {
                            JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Local Entry should be pertaining to local machine. Please add local entry with local machine details."), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        result = settingsModel.createV3EntriesForMgr(array, addFlag);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Host unknown, Please try with local machine details"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // The literal codes are tested first: -2 returns silently, -4 means an invalid
                // engine ID and -3 a duplicate entry. After that the model's named error codes are
                // checked, and each shows its own message and keeps the dialog open.
                if (result == -2) {
                    return;
                } else if (result == -4) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Invalid Engine ID"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == -3) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("USM Entry is already added to USM Table"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("DiscoveryFailed")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Discovery failed for user") + " " + array[USER], SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("The authProtocol or the authPassword is wrong")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("authProtocol or authPassword may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("Problem in decryption")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Decryption Error"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("The EngineID is Wrong")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Invalid Engine ID"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("The UserName is wrong")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("UserName may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("UnSupported Security Level")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("UnSupported Security Level"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("TimeSyncFailed")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Time sync failed"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if (result == settingsModel.getErrorCode("Wrong PrivPassword")) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("PrivProtocol or PrivPassword may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Reached only when no error code matched. From here on the entry is written back
                // to the table and, depending on the settings, saved.
                addRow(array);
                // OK records the context name in the model's list only when a database or the save
                // option is active, and creates the list on first use.
                if (settingsModel.isV3DatabaseFlag() || settingsPanel.saveV3Table.isSelected()) {
                    if (contextNameField.getText() != null) {
                        if (settingsModel.contextVector == null)
                            settingsModel.contextVector = new Vector<String>();
                        settingsModel.contextVector.addElement(contextNameField.getText());
                    }
                }
                if (settingsPanel.saveV3Table.isSelected()) {
                    settingsModel.serializev3Table();
                }
                // The array handed to writeToDatabase is the one addRow has already masked.
                if (settingsModel.isV3DatabaseFlag()) {
                    String contextName = contextNameField.getText();
                    settingsModel.writeToDatabase(array, contextName, false);
                }
            }
            // Hides the dialog both after storing and when a previous Apply already stored the
            // entry.
            setVisible(false);
        }
    }


    /**
     * Listener class for the applyButton.
     */
    class applyButton_applyButton_conn implements ActionListener, Serializable {
        /**
         * Same sequence as OK, but it keeps the dialog open and marks the entry as applied. Unlike
         * OK, it always appends the context name to the model's list.
         */
        public void actionPerformed(ActionEvent e) {
            String[] array = getArray();
            if (array == null)
                return;
            if (!validateAddArray(array))
                return;
            if (addFlag && settingsModel.isUSMEntryPresent(array)) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("USM Entry is already added to USM Table"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            int result = 1;
            if (array[ENTY].equals(SnmpUtils.getString("Remote"))) {
                result = settingsModel.createV3Entries(array, addFlag);
            }
            if (array[ENTY].equals(SnmpUtils.getString("Local"))) {
                try {
                    if (!InetAddress.getByName(array[TAHO]).getHostAddress().equals("127.0.0.1")) {
                        JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Local Entry should be pertaining to local machine. Please add local entry with local machine details."), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    array[TAHO] = InetAddress.getLocalHost().getHostAddress();
                    result = settingsModel.createV3EntriesForMgr(array, addFlag);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Host Unknown. Try with Valid Local machine details. "), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if (result == -2) {
                return;
            } else if (result == -4) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Invalid Engine ID"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == -3) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("USM Entry is already added to USM Table"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("DiscoveryFailed")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Discovery failed for user") + " " + array[USER], SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("The authProtocol or the authPassword is wrong")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("authProtocol or authPassword may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("Problem in decryption")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Decryption error"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("The EngineID is Wrong")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Invalid Engine ID"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("The UserName is wrong")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("UserName may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("UnSupported Security Level")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("UnSupported Security Level"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("TimeSyncFailed")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("Time sync failed"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (result == settingsModel.getErrorCode("Wrong PrivPassword")) {
                JOptionPane.showMessageDialog((Component) null, SnmpUtils.getString("PrivProtocol or PrivPassword may be wrong"), SnmpUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            addRow(array);
            // The model's context list is created on first use, then the current context name is
            // appended.
            if (contextNameField.getText() != null) {
                if (settingsModel.contextVector == null)
                    settingsModel.contextVector = new Vector<String>();
                settingsModel.contextVector.addElement(contextNameField.getText());
            }
            if (settingsPanel.saveV3Table.isSelected()) {
                settingsModel.serializev3Table();
            }
            if (settingsModel.isV3DatabaseFlag()) {
                String contextName = contextNameField.getText();
                settingsModel.writeToDatabase(array, contextName, false);
            }
            // Set only after a fully successful store, so a later OK just hides the dialog instead
            // of creating the entry a second time.
            applied = true;
        }
    }


    /**
     * Listener class for the cancelButton.
     */
    class cancelButton_cancelButton_conn implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent e) {
            // Releases the dialog without storing anything. Entries already stored by Apply stay
            // in the table.
            SnmpParameterPanel.this.dispose();
        }
    }

    /**
     * Choosing Local fills the host with localhost, which the OK and Apply handlers then resolve
     * and test against the loopback address. Choosing Remote leaves the host text unchanged.
     */
    class entityCombo_entityCombo_conn implements ItemListener, Serializable {
        public void itemStateChanged(ItemEvent e) {
            String entity = (String) entityCombo.getSelectedItem();
            if (entity.equals(SnmpUtils.getString("Local")))
                targetHostField.setText("localhost");
        }
    }
}
