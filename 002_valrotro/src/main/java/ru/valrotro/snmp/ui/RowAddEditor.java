/*
 * Collects index and column values for a new table row and sends them through the table model. The
 * constructor keeps only writable column nodes and builds one labelled field per index and per
 * kept column, in the same order, so field i always matches node i. addRow turns the index values
 * into an instance suffix and pairs each non-empty column field with its column OID plus that
 * suffix. It then hands both arrays to the model.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 * Modal dialog adding a row to the table of an SnmpTablePanel: one field for each index and for
 * each writable column. Add sends the filled columns of the new instance in one SET (the status
 * column first, as the model does) and refreshes the table.
 */
class RowAddEditor extends JDialog implements ActionListener {

    SnmpTablePanelUI panel;
    SnmpTablePanelModel model;
    JTextField[] indexFields;
    JTextField[] columnFields;
    /**
     * Writable columns only, in the order of the model's column list; columnFields follows this
     * order.
     */
    Vector columnNodes = new Vector();

    RowAddEditor(SnmpTablePanelUI pu) {
        super((Frame) null, SnmpUtils.getString("Add Row"), true);
        panel = pu;
        model = pu.getTableModel();
        Vector indexNames = model.getIndexNames();
        Vector indexNodes = model.getIndexMibNodes();
        Vector allColumns = model.getColumnMibNodes();
        for (int i = 0; i < allColumns.size(); i++) {
            MibNode node = (MibNode) allColumns.elementAt(i);
            if (node.isWriteable())
                columnNodes.addElement(node);
        }
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.fill = GridBagConstraints.HORIZONTAL;
        // Each index field pairs with the index name and index MIB node at the same position.
        indexFields = new JTextField[indexNames.size()];
        for (int i = 0; i < indexFields.length; i++) {
            MibNode node = (MibNode) indexNodes.elementAt(i);
            indexFields[i] = addField(fields, g, SnmpUtils.getString("Index") + " " + indexNames.elementAt(i)
                    + " (" + node.getSyntax() + ")");
        }
        columnFields = new JTextField[columnNodes.size()];
        for (int i = 0; i < columnFields.length; i++) {
            MibNode node = (MibNode) columnNodes.elementAt(i);
            columnFields[i] = addField(fields, g, node.getLabel() + " (" + node.getSyntax() + ")");
        }
        JButton add = new JButton(SnmpUtils.getString("Add"));
        add.setActionCommand("Add");
        add.addActionListener(this);
        JButton cancel = new JButton(SnmpUtils.getString("Cancel"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        JPanel south = new JPanel();
        south.add(add);
        south.add(cancel);
        getContentPane().add("Center", new JScrollPane(fields));
        getContentPane().add("South", south);
        // The height is 28 pixels per field plus 90, capped at 600: 2 indexes and 3 columns give
        // 230, while 19 fields would give 622 and are held at 600.
        setSize(420, Math.min(600, (indexFields.length + columnFields.length) * 28 + 90));
    }

    private JTextField addField(JPanel p, GridBagConstraints g, String label) {
        // gridy starts as RELATIVE, which is -1, so the first increment puts the first field on
        // row 0 and each later call takes the next row.
        g.gridy++;
        g.weightx = 0;
        JLabel l = new JLabel(label);
        l.setFont(SnmpUIUtils.getFont());
        p.add(l, g);
        JTextField f = new JTextField(12);
        g.weightx = 1;
        p.add(f, g);
        return f;
    }

    /** Sends the row; false (after a message) when an index is missing or the agent refuses it. */
    boolean addRow() {
        Vector index = new Vector();
        for (int i = 0; i < indexFields.length; i++) {
            // A blank index aborts before anything is sent, and the false result keeps the dialog
            // open.
            if (indexFields[i].getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this, SnmpUtils.getString("Value should be entered in IndexEditor "),
                        SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            index.addElement(indexFields[i].getText().trim());
        }
        // The model turns the index values into the instance suffix appended to every column OID.
        String instance = model.getDecodedInstanceStr(index);
        Vector oids = new Vector();
        Vector values = new Vector();
        for (int i = 0; i < columnFields.length; i++) {
            String value = columnFields[i].getText().trim();
            // Blank columns are left out, so oids and values stay the same length and in matching
            // order.
            if (value.equals(""))
                continue;
            oids.addElement(new SnmpOID(((MibNode) columnNodes.elementAt(i)).getNumberedOIDString() + "." + instance));
            values.addElement(value);
        }
        SnmpOID[] oidArray = new SnmpOID[oids.size()];
        oids.copyInto(oidArray);
        String[] valueArray = new String[values.size()];
        values.copyInto(valueArray);
        try {
            model.addRow(false, oidArray, valueArray);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), SnmpUtils.getString("Error Message"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Reloads the table so the new row appears.
        model.getEntriesFromRefresh();
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        // Cancel hides the dialog without calling addRow; Add hides it only when addRow returns
        // true.
        if (e.getActionCommand().equals("Cancel") || addRow())
            setVisible(false);
    }
}
