/*
 * Callbacks that deliver a request result as a number, a string or a ResultEvent.
 */
package ru.valrotro.snmp.beans;

import java.util.EventListener;

public interface ResultListener extends EventListener {

	public void setNumericResult(long l);

	public void setResult(ResultEvent event);

	public void setStringResult(String s);
}
