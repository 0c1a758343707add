/*
 * Shows a window with one labelled field per table index for the selected row, filled from that
 * row's SNMP values. On OK it turns the typed values into an instance string and places it in the
 * panel's index box. Each label pairs an index name with its MIB syntax, and the fields can be
 * edited only when the model reports isGetFromIndex. updateEditor refreshes the same window for a
 * newly selected row, reusing the fields and index count built here.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpUnsignedInt;
import ru.valrotro.snmp.snmp2.SnmpVar;

/**
 * This class provides to get or set index value of a table
 */
class IndexEditor extends JFrame {

    SnmpTablePanelUI panel = null;
    SnmpTablePanelModel model = null;
    JTextField indNametxt[] = null;
    /**
     * Fixed at construction from the model's index names; updateEditor and the OK handler reuse
     * this count and the fields array, so a later change in the number of indexes is not
     * reflected.
     */
    int number_of_index = 0;
    Font lfont = SnmpUIUtils.getFont();

    IndexEditor(SnmpTablePanelUI pu) {
        setTitle(SnmpUtils.getString("Index Editor ") + " ");
        panel = pu;
        model = pu.getTableModel();
        JPanel panel2 = new JPanel();
        JButton okbut = new JButton("  " + SnmpUtils.getString("OK") + "  ");
        okbut.setFont(lfont);
        JButton canbut = new JButton(SnmpUtils.getString("Cancel"));
        canbut.setFont(lfont);
        number_of_index = model.getIndexNames().size();
        Vector indexMibNodes = model.getIndexMibNodes();
        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints gbconstraints = new GridBagConstraints();
        panel2.setLayout(gblayout);
        int row = pu.table.getSelectedRow();
        // Assumes that the first number_of_index values of the row's vector match the index names
        // and MIB nodes in the same order.
        Vector snmpVarVec = model.getSnmpVarVec(row);
        indNametxt = new JTextField[number_of_index];
        String value = "";
        String syntax = null;
        for (int i = 0; i < number_of_index; i++) {
            syntax = null;
            gbconstraints.gridy = i + 1;
            MibNode mn = (MibNode) indexMibNodes.elementAt(i);
            syntax = mn.getSyntax().toString();
            JLabel label = new JLabel((String) model.getIndexNames().elementAt(i) +
                    " (" + syntax + ")");
            label.setFont(lfont);
            label.setForeground(Color.black);
            value = "";
            // Integer, 64-bit counter and unsigned values are shown as their plain numeric value;
            // other types use the variable's own string form.
            if ((snmpVarVec.elementAt(i) instanceof SnmpInt) ||
                    (snmpVarVec.elementAt(i) instanceof SnmpCounter64) ||
                    (snmpVarVec.elementAt(i) instanceof SnmpUnsignedInt)) {
                value = ((SnmpVar) snmpVarVec.elementAt(i)).toValue().toString();
            } else {
                value = ((SnmpVar) snmpVarVec.elementAt(i)).toString();
            }
            indNametxt[i] = new JTextField(10);
            gblayout.setConstraints(label, gbconstraints);
            gbconstraints.fill = GridBagConstraints.HORIZONTAL;
            gblayout.setConstraints(indNametxt[i], gbconstraints);
            panel2.add(label);
            panel2.add(indNametxt[i]);
            indNametxt[i].setText(value);
            // Only read-only is set here; updateEditor sets editability both ways when the window
            // is reused.
            if (!model.isGetFromIndex()) {
                indNametxt[i].setEditable(false);
            }
        }
        okbut.addActionListener(new okadapter(this));
        canbut.addActionListener(new canceladapter(this));
        getContentPane().add("Center", panel2);
        JPanel p = new JPanel();
        p.add(okbut);
        p.add(canbut);
        getContentPane().add("South", p);
        // The height grows by 25 pixels per index over an 85-pixel base; for example, two indexes
        // give 350 by 135.
        setSize(350, number_of_index * 25 + 85);
        setVisible(true);
    }

    void updateEditor(SnmpTablePanelUI pu) {
        Vector snmpVarVec = model.getSnmpVarVec(pu.table.getSelectedRow());
        String value = "";
        for (int i = 0; i < number_of_index; i++) {
            value = "";
            if ((snmpVarVec.elementAt(
                    i) instanceof SnmpInt) ||
                    (snmpVarVec.elementAt(
                            i) instanceof SnmpCounter64) ||
                    (snmpVarVec.elementAt(
                            i) instanceof SnmpUnsignedInt)) {
                value = ((SnmpVar) snmpVarVec.elementAt(i)).toValue().toString();
            } else {
                value = ((SnmpVar) snmpVarVec.elementAt(i)).toString();
            }
            indNametxt[i].setText(value);

            // Editability is recomputed on each refresh, so a field made read-only earlier becomes
            // editable again when isGetFromIndex is true.
            if (!model.isGetFromIndex()) {
                indNametxt[i].setEditable(false);
            } else {
                indNametxt[i].setEditable(true);
            }

            setVisible(true);
        }

    }

    /**
     * Cancel only hides the window; the field contents stay until the next updateEditor.
     */
    class canceladapter implements ActionListener {

        IndexEditor ia = null;

        canceladapter(IndexEditor pu) {
            ia = pu;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ia.setVisible(false);
        }
    }


    class okadapter implements ActionListener {

        IndexEditor ia = null;

        okadapter(IndexEditor ie) {
            ia = ie;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Values are collected in field order, which is the index order the model's decoder
            // receives.
            Vector values = new Vector();
            for (int i = 0; i < indNametxt.length; i++) {
                // Any empty field aborts the whole submission: an error dialog is shown, the
                // window is hidden and the index box is left unchanged.
                if (indNametxt[i].getText().equals("")) {
                    JOptionPane.showMessageDialog((Component) null,
                            SnmpUtils.getString("Value should be entered in IndexEditor "),
                            SnmpUtils.getString("Error Message"),
                            JOptionPane.ERROR_MESSAGE);
                    ia.setVisible(false);
                    return;
                } else {
                    values.addElement(indNametxt[i].getText());
                }
            }
            panel.indBox.setText(model.getDecodedInstanceStr(values));
            ia.setVisible(false);
        }
    }

}
