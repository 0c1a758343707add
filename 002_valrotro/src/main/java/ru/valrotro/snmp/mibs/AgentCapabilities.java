/*
 * Holds the fields of an AGENT-CAPABILITIES definition; the package-private constructor means only
 * package code creates and fills it, while others read it through the getters.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

/**
 * An AGENT-CAPABILITIES definition holding the modules the agent supports, each an
 * AgentCapabilitiesModule.
 */
public class AgentCapabilities implements Serializable
{
	String name;
	String status;
	String productrelease;
	String description;
	String reference;

	/**
	 * getACModules hands out this Vector itself, so changes made by callers show up in this
	 * object.
	 */
	Vector agentCap = new Vector();

	AgentCapabilities()
	{
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the name, so lists and trees that display this object show its label.
	 */
	public String toString()
	{
		return name;
	}

	public String getStatus()
	{
		return status;
	}

	public String getProductRelease()
	{
		return productrelease;
	}

	public String getDescription()
	{
		return description;
	}

	public String getReference()
	{
		return reference;
	}

	public Vector getACModules()
	{
		return agentCap;
	}
}
