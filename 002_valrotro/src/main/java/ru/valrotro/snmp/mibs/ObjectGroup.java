/*
 * Holds an object group definition: name, status, description, reference, textual and numbered
 * OIDs, and the names of its member objects, all returned as stored.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class ObjectGroup implements Serializable  
{
	String name;
	String status;
	String description;
	String reference;
	String OIDString;
	String numOid;

	Vector objects = new Vector();

	ObjectGroup()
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

	public String getReference()
	{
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
