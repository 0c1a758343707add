/*
 * Callback whose single method receives each PropertyCombinerEvent delivered to a listener.
 */
package ru.valrotro.snmp.ui;

public interface PropertyCombinerListener {

    public void objectPassed(PropertyCombinerEvent pp);
}
