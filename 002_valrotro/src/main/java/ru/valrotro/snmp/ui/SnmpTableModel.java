/*
 * Adapts the SnmpTable bean to Swing's TableModel by registering itself as its own
 * SnmpTableListener and forwarding each table change to its TableModelListeners.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import ru.valrotro.snmp.beans.SnmpTable;
import ru.valrotro.snmp.beans.SnmpTableEvent;
import ru.valrotro.snmp.beans.SnmpTableListener;

/**
 * An SnmpTable seen as a Swing TableModel: each change the table reports to its
 * SnmpTableListeners reaches the TableModelListeners on the event thread.
 */
class SnmpTableModel extends SnmpTable implements TableModel, SnmpTableListener {

    /**
     * Kept apart from SnmpTable's own listeners; holds only TableModelListener entries.
     */
    private EventListenerList modelListeners = new EventListenerList();

    SnmpTableModel(Applet applet) {
        super(applet);
        addSnmpTableListener(this);
    }

    public void addTableModelListener(TableModelListener l) {
        modelListeners.add(TableModelListener.class, l);
    }

    public void removeTableModelListener(TableModelListener l) {
        modelListeners.remove(TableModelListener.class, l);
    }

    public void tableChanged(SnmpTableEvent e) {
        // Delivery is queued with invokeLater, so Swing listeners run on the event thread
        // whichever thread reported the change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // An event with only a source tells listeners that all row data may have changed,
                // so they requery the whole model.
                TableModelEvent event = new TableModelEvent(SnmpTableModel.this);
                TableModelListener[] l = modelListeners.getListeners(TableModelListener.class);
                for (int i = 0; i < l.length; i++)
                    l[i].tableChanged(event);
            }
        });
    }
}
