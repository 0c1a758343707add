/*
 * Button with an icon loaded from the class resource "password1.jpg" that opens a SettingsDialog
 * when clicked. Registering a vetoable-change listener of one of four known types also copies that
 * listener's engine table and USM user table into this button. The dialog gets the shared
 * VetoableChangeSupport and those tables. It is created on the first click and reused afterwards,
 * with updateDlg passing the current tables.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import ru.valrotro.snmp.beans.SnmpServer;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

public class PropertySettings extends JButton implements ActionListener {

    private VetoableChangeSupport prop;
    Applet applet = null;
    SnmpEngineTable engineTable = null;
    USMUserTable usmTable = null;
    SettingsDialog adlg = null;

    public PropertySettings() {
        setIcon(new ImageIcon(getClass().getResource("password1.jpg")));
        prop = new VetoableChangeSupport(this);
        setup();
    }

    public PropertySettings(Applet applet) {
        this.applet = applet;

        setIcon(new ImageIcon(getClass().getResource("password1.jpg")));

        prop = new VetoableChangeSupport(this);
        setup();
    }

    /**
     * Reacts only to the command set in setup; the tables passed are whatever the last recognised
     * listener supplied, or null if none was added.
     */
    public void actionPerformed(ActionEvent ace) {
        if (ace.getActionCommand().equals("PropertySettings Bean")) {
            if (adlg == null) {
                adlg = new SettingsDialog(prop, "Settings Dialog", true, engineTable, usmTable);
            } else {
                adlg.updateDlg(engineTable, usmTable);
            }
            adlg.show();
         
        }
    }

    /**
     * Each recognised registration overwrites both tables, so the last one wins; listeners of
     * other types are only registered.
     */
    public void addVetoableChangeListener(VetoableChangeListener l) {
        prop.addVetoableChangeListener(l);
        if (l instanceof MibBrowser) {
            MibBrowser br = (MibBrowser) l;
            this.setV3Table(br.getSnmpEngineTable(), br.getUSMTable());

        } else if (l instanceof SnmpTablePanel) {
            SnmpTablePanel stb = (SnmpTablePanel) l;
            setV3Table(stb.getSnmpEngineTable(), stb.getUSMTable());
        } else if (l instanceof TableBean) {
            TableBean tb = (TableBean) l;
            setV3Table(tb.getSnmpEngineTable(), tb.getUSMTable());
        } else if (l instanceof SnmpServer) {
            SnmpServer ss = (SnmpServer) l;
            setV3Table(ss.getSnmpEngineTable(), ss.getUSMTable());

        }
    }

    public void removeVetoableChangeListener(VetoableChangeListener l) {
        prop.removeVetoableChangeListener(l);
    }

    void setV3Table(SnmpEngineTable setab, USMUserTable tmpTable) {
        engineTable = setab;
        usmTable = tmpTable;
    }

    /**
     * Makes the button its own action listener and sets the command that actionPerformed checks.
     */
    void setup() {
        addActionListener(this);
        this.setMinimumSize(new Dimension(25, 25));
        setActionCommand("PropertySettings Bean");

    }
}
