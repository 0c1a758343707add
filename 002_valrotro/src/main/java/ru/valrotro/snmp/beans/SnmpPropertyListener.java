package ru.valrotro.snmp.beans;

import java.util.EventListener;

/**
 * This interface allows an application to listen to SnmpTarget bean events
 * that occur when an SnmpTarget's property values are changed
 */
public interface SnmpPropertyListener extends EventListener {
    
    /**
     * Notifies the SnmpPropertyListener that a SnmpProperty Has changed
     * @see SnmpPropertyChangeEvent
     * @param event An SnmpPropertyChangeEvent object
     */
    public void snmpPropertyChanged(SnmpPropertyChangeEvent event);

}
