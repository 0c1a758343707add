/*
 * Lets an outside component supply the OID editor's UI.
 */
package ru.valrotro.snmp.beans;

import java.awt.Component;
import java.beans.PropertyEditor;

public interface ObjectIDHelper
{
	public Component getCustomEditor();
	public void setCurrentEditor(PropertyEditor fe);
}
