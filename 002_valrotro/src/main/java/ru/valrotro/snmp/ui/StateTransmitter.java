package ru.valrotro.snmp.ui;

/**
 * Implemented by components that pass their enabled state on to their children.
 */
interface StateTransmitter {
    // sets state for children if exists
    void setChildrenEnabled(boolean enabled);
}
