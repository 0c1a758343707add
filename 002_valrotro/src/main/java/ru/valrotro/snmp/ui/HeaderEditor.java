/*
 * Shows a small window for renaming one column header of an SNMP table panel: the old name is
 * filled in and the new name is typed below it. On OK with a non-empty new name, it records the
 * rename, writes the new name into the table model at the stored column index and rebuilds the
 * header through the panel. updateEditor reuses the same window for another column by resetting
 * the title, index and both fields.
 */
package ru.valrotro.snmp.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * This class provides to change the Column Header Names
 */
class HeaderEditor extends JFrame implements ActionListener {
    SnmpTablePanelModel model = null;
    JTextField nametxt[] = null;
    int index = 0;
    SnmpTablePanelUI stpui = null;
    /**
     * Maps each current header name to the column's first name; created on the first accepted
     * rename and kept for the life of this window.
     */
    Hashtable columnname = null;

    HeaderEditor(SnmpTablePanelUI panelui, SnmpTablePanelModel tableModel, int index, String columnName) {
        stpui = panelui;
        setTitle(SnmpUtils.getString("Header Name Change Editor ") + " " + index);
        model = tableModel;
        this.index = index;
        JPanel panel2 = new JPanel();
        JButton okbut = new JButton("  " + SnmpUtils.getString("OK") + "  ");
        JButton canbut = new JButton(SnmpUtils.getString("Cancel"));
        okbut.setActionCommand("OK");
        canbut.setActionCommand("Cancel");
        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints gbconstraints = new GridBagConstraints();
        panel2.setLayout(gblayout);
        nametxt = new JTextField[2];
        String name = null;
        // Row 1 holds the old name and row 2 the new name; actionPerformed reads them back as
        // nametxt[0] and nametxt[1].
        for (int i = 0; i < 2; i++) {
            name = null;
            nametxt[i] = new JTextField(10);
            gbconstraints.gridy = i + 1;
            if (i == 0) {
                nametxt[i].setText(columnName);
                name = SnmpUtils.getString("Old Name");
            } else {
                nametxt[i].setText("");
                name = SnmpUtils.getString("New Name");
            }
            JLabel label = new JLabel(name);
            gblayout.setConstraints(label, gbconstraints);
            gbconstraints.fill = GridBagConstraints.HORIZONTAL;
            gblayout.setConstraints(nametxt[i], gbconstraints);
            panel2.add(label);
            panel2.add(nametxt[i]);
        }
        okbut.addActionListener(this);
        canbut.addActionListener(this);
        getContentPane().add("Center", panel2);
        JPanel p = new JPanel();
        p.add(okbut);
        p.add(canbut);
        getContentPane().add("South", p);
        setSize(450, 150);
        setVisible(true);

    }

    /** Invoked when an action occurs. */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Cancel")) {
            setVisible(false);
        } else if (e.getActionCommand().equals("OK")) {
            // An empty new name closes the window without touching the model or the name map.
            if (nametxt[1].getText().equals("")) {
                setVisible(false);
                return;
            }
            if (columnname == null) {
                columnname = new Hashtable();
            }
            // If the old name is itself a renamed header, its first name moves to the new key so
            // chains collapse: renaming A to B stores B to A, then renaming B to C leaves only C
            // to A.
            if (columnname.containsKey(nametxt[0].getText())) {
                columnname.put(nametxt[1].getText(), columnname.get(nametxt[0].getText()));
                columnname.remove(nametxt[0].getText());
            } else {
                columnname.put(nametxt[1].getText(), nametxt[0].getText());
            }
            model.setColumnNameAt(nametxt[1].getText(), index);
            updatePost();
            setVisible(false);
        }
    }

    void updateEditor(int col, String nametxt1) {
        setTitle(SnmpUtils.getString("Header Name Change Editor ") + " " + col);
        index = col;
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                nametxt[i].setText(nametxt1);
            } else {
                nametxt[i].setText("");
            }
            setVisible(true);
        }
    }

    /**
     * Rebuilds the headers from the model, then sets the panel as header renderer on every column
     * and reinstalls the cell editors before repainting, so the renamed header is drawn with the
     * panel's renderer.
     */
    void updatePost() {
        stpui.table.setColumnHeader(model);
        for (int i = 0; i < stpui.table.getColumnCount(); i++) {
            stpui.table.getColumnModel().getColumn(i).setHeaderRenderer(stpui);
        }
        stpui.tablebeanmodel.setupCellEditor(stpui.table);
        stpui.table.repaint();
        stpui.table.validate();
        stpui.updateUI();
    }

}
