/*
 * Receives RequestEvent objects; addRequest returns an int chosen by the implementation.
 */
package ru.valrotro.snmp.beans;

import java.util.EventListener;

public interface RequestListener extends EventListener {

	public int addRequest(RequestEvent event);
}
