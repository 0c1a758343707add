/*
 * No-op ResultListener, so subclasses override only the callbacks they need.
 */
package ru.valrotro.snmp.beans;

public class ResultAdapter implements ResultListener {

	public void setNumericResult(long l) {}

	public void setResult(ResultEvent resultevent) {}

	public void setStringResult(String s) {}
}
