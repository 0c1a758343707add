/*
 * Gathers target and SNMPv3 user settings in a form above a read-only table of the users in a
 * USMUserTable, and passes them to the listeners of a VetoableChangeSupport. Each table row
 * matches the element at the same index of userEntries, so choosing a row can copy that user's
 * name, passwords and protocol, plus the row's host and port, into the form before firing. OK
 * fires with the form as it stands, and both OK and Cancel then hide the dialog. A veto is shown
 * to the user as an error message.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * The dialog of the PropertySettings button: target and SNMPv3 settings for the bean it serves.
 * OK hands them on as a vetoable change "OLD INSTANCE" (a blank field leaves the setting as it is:
 * "" for text, "-999" for numbers); choosing a row of the known SNMPv3 users hands that user on
 * as "SELECT INSTANCE". The new value is a Hashtable with HOST, PORT, RETRIES, TIMEOUT, VERSION,
 * USERNAME, AUTHPROT, AUTHPASS and PRIVPASS, as the beans' vetoableChange methods read it.
 */
class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * VERSIONS and VERSION_VALUES, like AUTH and AUTH_VALUES, are parallel by index: the label at
     * index i in a combo box is sent as the value at index i, and index 0 is the blank choice.
     */
    private static final String[] VERSIONS = {"", "v1", "v2c", "v3"};
    private static final int[] VERSION_VALUES = {-999, 0, 1, 3};
    private static final String[] AUTH = {"", "NO_AUTH", "MD5", "SHA"};
    private static final int[] AUTH_VALUES = {-999, USMUserEntry.NO_AUTH, USMUserEntry.MD5_AUTH, USMUserEntry.SHA_AUTH};

    VetoableChangeSupport prop;
    JTextField host = new JTextField(15);
    JTextField port = new JTextField(6);
    JTextField retries = new JTextField(6);
    JTextField timeout = new JTextField(6);
    JComboBox version = new JComboBox(VERSIONS);
    JTextField user = new JTextField(15);
    JComboBox authProtocol = new JComboBox(AUTH);
    JPasswordField authPassword = new JPasswordField(15);
    JPasswordField privPassword = new JPasswordField(15);
    DefaultTableModel users = new DefaultTableModel(new String[] {
        SnmpUtils.getString("UserName"), SnmpUtils.getString("Target Host"),
        SnmpUtils.getString("Target Port"), SnmpUtils.getString("Auth Protocol")}, 0) {
        // Every cell is read-only, so the table serves only for choosing a user.
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };
    JTable userTable = new JTable(users);
    /**
     * USMUserEntry objects in table row order; valueChanged looks up the entry by the selected row
     * number, so the two must be filled and cleared together.
     */
    Vector userEntries = new Vector();

    SettingsDialog(VetoableChangeSupport prop, String title, boolean modal,
                   SnmpEngineTable engineTable, USMUserTable usmTable) {
        // A null Frame leaves the owner to Swing's shared hidden frame.
        super((Frame) null, title, modal);
        this.prop = prop;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 2));
        Utils.addLabeled(fields, "Target Host", host);
        Utils.addLabeled(fields, "Target Port", port);
        Utils.addLabeled(fields, "Retries", retries);
        Utils.addLabeled(fields, "Timeout", timeout);
        Utils.addLabeled(fields, "Version", version);
        Utils.addLabeled(fields, "UserName", user);
        Utils.addLabeled(fields, "Auth Protocol", authProtocol);
        Utils.addLabeled(fields, "Auth Password", authPassword);
        Utils.addLabeled(fields, "Priv Password", privPassword);
        userTable.getSelectionModel().addListSelectionListener(this);
        JButton ok = new JButton(SnmpUtils.getString("OK"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(SnmpUtils.getString("Cancel"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        JPanel south = new JPanel();
        south.add(ok);
        south.add(cancel);
        getContentPane().add("North", fields);
        getContentPane().add("Center", new JScrollPane(userTable));
        getContentPane().add("South", south);
        setSize(450, 480);
        updateDlg(engineTable, usmTable);
    }

    /** Lists the users of usmTable again. */
    void updateDlg(SnmpEngineTable engineTable, USMUserTable usmTable) {
        // Clearing the rows also clears the selection, which valueChanged skips as row -1; a null
        // usmTable leaves both lists empty.
        users.setRowCount(0);
        userEntries.removeAllElements();
        if (usmTable == null)
            return;
        for (Enumeration e = usmTable.getEnumeration(); e.hasMoreElements();) {
            USMUserEntry entry = (USMUserEntry) e.nextElement();
            SnmpEngineEntry engine = entry.getEngineEntry();
            userEntries.addElement(entry);
            // Entries without an engine show blank host and port; an unknown auth protocol shows
            // the blank label because indexOf falls back to 0.
            users.addRow(new Object[] {new String(entry.getUserName()),
                engine == null ? "" : engine.getRemoteHost(),
                engine == null ? "" : String.valueOf(engine.getRemotePort()),
                AUTH[indexOf(AUTH_VALUES, entry.getAuthProtocol())]});
        }
    }

    /**
     * Returns the first matching index, or 0 when nothing matches; for example SHA_AUTH gives 3
     * and so the label "SHA".
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++)
            if (values[i] == value)
                return i;
        return 0;
    }

    /**
     * A blank field becomes "-999"; other text is passed on unchecked, so parsing is left to the
     * listeners.
     */
    private static String number(JTextField f) {
        String s = f.getText().trim();
        return s.equals("") ? "-999" : s;
    }

    /** The fields as the Hashtable the listeners read. */
    Hashtable getValues() {
        Hashtable h = new Hashtable();
        h.put("HOST", host.getText().trim());
        h.put("PORT", number(port));
        h.put("RETRIES", number(retries));
        h.put("TIMEOUT", number(timeout));
        // The combo index picks the number sent: "v2c" at index 2 is sent as "1", "v3" as "3", the
        // blank choice as "-999".
        h.put("VERSION", String.valueOf(VERSION_VALUES[version.getSelectedIndex()]));
        h.put("USERNAME", user.getText().trim());
        h.put("AUTHPROT", String.valueOf(AUTH_VALUES[authProtocol.getSelectedIndex()]));
        h.put("AUTHPASS", new String(authPassword.getPassword()));
        h.put("PRIVPASS", new String(privPassword.getPassword()));
        return h;
    }

    private void fire(String name) {
        try {
            // The property name is always "Settings"; the old value tells which action fired, and
            // the new value is a fresh Hashtable built from the form.
            prop.fireVetoableChange("Settings", name, getValues());
        } catch (PropertyVetoException e) {
            // A veto only shows its message; the form keeps its values.
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), SnmpUtils.getString("Error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        int row = userTable.getSelectedRow();
        // Events during an adjusting selection and a cleared selection (row -1) are skipped, so
        // the form is filled and the change fired once per final choice.
        if (e.getValueIsAdjusting() || row < 0)
            return;
        USMUserEntry entry = (USMUserEntry) userEntries.elementAt(row);
        user.setText(new String(entry.getUserName()));
        // Host and port come from the table cells, which hold "" when the entry has no engine.
        host.setText((String) users.getValueAt(row, 1));
        port.setText((String) users.getValueAt(row, 2));
        // Index 3 is "v3", matching a USM user.
        version.setSelectedIndex(3);
        authProtocol.setSelectedIndex(indexOf(AUTH_VALUES, entry.getAuthProtocol()));
        byte[] auth = entry.getAuthPassword();
        byte[] priv = entry.getPrivPassword();
        authPassword.setText(auth == null ? "" : new String(auth));
        privPassword.setText(priv == null ? "" : new String(priv));
        // Fires at once on selection, without waiting for OK.
        fire("SELECT INSTANCE");
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK"))
            fire("OLD INSTANCE");
        // Runs for both commands, so the dialog closes after OK even when the change was vetoed.
        setVisible(false);
    }
}
