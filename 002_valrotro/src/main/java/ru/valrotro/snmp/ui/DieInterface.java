/*
 * Declares one method, prepareToDie, which takes no arguments and returns nothing.
 */
package ru.valrotro.snmp.ui;

public
interface DieInterface
{
	public void prepareToDie();
}
