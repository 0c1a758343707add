/*
 * Holds the requirements a compliance definition places on one module: the mandatory groups as a
 * single text, and per-object and per-group details kept in name-keyed tables. The getObject
 * lookups and getGroupDescr look an entry up by name and return null when it is absent.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ModuleComplianceModule implements Serializable  
{
	String modName;
	String mandatoryGroups = null;
	Vector objects = new Vector();
	Vector groups = new Vector();
	/**
	 * Maps object names to MCObject entries and is read by the getObject lookups.
	 */
	Hashtable objectTable = new Hashtable();
	/**
	 * Maps group names to MCGroup entries and is read by getGroupDescr.
	 */
	Hashtable groupTable = new Hashtable();

	ModuleComplianceModule()
	{
	}

	public String getName()
	{
		return modName;
	}

	public String toString()
	{
		return modName;
	}

	/**
	 * Splits on spaces and commas, so a, b c gives the three names a, b and c; returns null rather
	 * than an empty vector when there are no tokens.
	 */
	public Vector getMandatoryGroups()
	{
		Vector mandGroups = null;

		StringTokenizer stk = new StringTokenizer(mandatoryGroups, " ,");
		if (stk.countTokens() > 0)
		{
			mandGroups = new Vector();
			while (stk.hasMoreTokens())
			{
				mandGroups.addElement(stk.nextToken());
			}
		}

		return mandGroups;
	}

	public Vector getObjects()
	{
		return objects;
	}

	public Vector getGroups()
	{
		return groups;
	}

	public String getGroupDescr(String groupname)
	{
		String descr = null;

		MCGroup group = (MCGroup)groupTable.get(groupname);
		if (group != null)
			descr = group.getDescription();

		return descr;
	}

	public String getObjectDescr(String objname)
	{
		String descr = null;

		MCObject obj = (MCObject)objectTable.get(objname);
		if (obj != null)
			descr = obj.getDescription();

		return descr;
	}

	public String getObjectSyntax(String objname)
	{
		String syntax = null;

		MCObject obj = (MCObject)objectTable.get(objname);
		if (obj != null)
			syntax = obj.getSyntax();

		return syntax;
	}

	public String getObjectWriteSyntax(String objname)
	{
		String syntax = null;

		MCObject obj = (MCObject)objectTable.get(objname);
		if (obj != null)
			syntax = obj.getWriteSyntax();

		return syntax;
	}

	public String getObjectMinAccess(String objname)
	{
		String syntax = null;

		MCObject obj = (MCObject)objectTable.get(objname);
		if (obj != null)
			syntax = obj.getMinAccess();

		return syntax;
	}

}
