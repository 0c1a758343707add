package ru.valrotro.snmp.beans;

import java.util.EventListener;

/**
 * The SnmpTableListener interface is implemented by any class that needs to
 * respond to 1) node added 2) node replaced 3) node deleted
 */
public interface SnmpTableListener extends EventListener {

    /**
     * Called when data is added, updated, or deleted
     * @param e the SnmpTableEvent object containing information
     */
    public void tableChanged(SnmpTableEvent e);
}
