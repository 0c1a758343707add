/*
 * Bean customizer dialog that hosts a PropertyCustomPanel for the edited object and relays
 * property changes through one shared PropertyChangeSupport.
 */
package ru.valrotro.snmp.beans;

import javax.swing.JDialog;

/**
 * A Dialog implementing a bean customizer
 * 
 */

public class PropertyCustomizer extends JDialog implements java.beans.Customizer {

	protected java.beans.PropertyChangeSupport support = null;

	public PropertyCustomizer() {
		super();
		support = new java.beans.PropertyChangeSupport(this);
		setBounds (10, 10, 400, 350);
		// The window close control does nothing, so the dialog must be hidden or disposed from
		// code.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	};

	public void addPropertyChangeListener(java.beans.PropertyChangeListener event) {
		support.addPropertyChangeListener(event);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener event) {
		support.removePropertyChangeListener(event);
	}

	public void setObject(Object obj) {
		// Each call adds one more panel.
		PropertyCustomPanel mybean = new PropertyCustomPanel(obj, support);
		this.getContentPane().add(mybean);
	}
	
}
