/*
 * Holds a module identity definition: descriptive texts, textual and numbered OIDs, and the
 * module's revisions with their descriptions.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class ModuleIdentity implements Serializable  
{
	String name;
	String description;
	String lastupdated;
	String organization;
	String contactinfo;
	String OIDString;
	String numOid;
	/**
	 * Parallel with revisionDescriptions: the description at index i belongs to the revision at
	 * index i.
	 */
	Vector revisions = new Vector();
	Vector revisionDescriptions = new Vector();

	ModuleIdentity()
	{
	}

	public String getName()
	{
		return name;
	}

	public Vector getRevisions()
	{
		return revisions;
	}

	/**
	 * Finds the first revision equal to the argument and returns the description at the same
	 * index, or null when none matches.
	 */
	public String getRevisionDescription(String revision)
	{
		String description = null;
		for (int i=0; i < revisions.size(); i++)
		{
			String revDate = (String)revisions.elementAt(i);
			if (revDate.equals(revision))
			{
				description = (String)revisionDescriptions.elementAt(i);
				break;
			}
		}

		return description;
	}

	public String getLastUpdated()
	{
		return lastupdated;
	}

	public String getOrganization()
	{
		return organization;
	}

	public String getContactInfo()
	{
		return contactinfo;
	}

	public String getDescription()
	{
		return description;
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
