/*
 * Holds a notification group definition with the names of its notifications.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class NotificationGroup implements Serializable  
{
	String name;
	String status;
	String description;
	String reference;
	String OIDString;
	String numOid;

	Vector notifications = new Vector();

	NotificationGroup()
	{
	}

	public String getName()
	{
		return name;
	}

	public Vector getNotifications()
	{
		return notifications;
	}

	public String getStatus()
	{
		return status;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * A reference that is blank after trimming becomes null, and the field itself is overwritten,
	 * so later calls also return null.
	 */
	public String getReference()
	{
		if (reference != null && reference.trim().equals(""))
			reference = null;

		return reference;
	}

	public String toString()
	{
		return name;
	}

	public String getOIDString()
	{
		return OIDString;
	}

	public String getNumberedOIDString()
	{
		return numOid;
	}

}
