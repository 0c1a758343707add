/*
 * Holds a notification definition with the names of the objects it carries.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class NotificationType implements Serializable  
{
	String name;
	String status;
	String description;
	String reference;
	String OIDString;
	String numOid;

	Vector objects = new Vector();

	NotificationType()
	{
	}

	public String getName()
	{
		return name;
	}

	public Vector getObjects()
	{
		return objects;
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
	 * Only an exactly empty reference becomes null, and the field is overwritten; a
	 * whitespace-only reference is returned as is, unlike in NotificationGroup.
	 */
	public String getReference()
	{
		if (reference != null && reference.equals(""))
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
