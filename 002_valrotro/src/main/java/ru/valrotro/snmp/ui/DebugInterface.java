/*
 * Declares one callback that prints a debug message given as a string.
 */
package ru.valrotro.snmp.ui;

interface DebugInterface {
	
	public void debugPrint(String str); 

}
