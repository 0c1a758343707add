/*
 * Holds one compliance definition with its name, status, description, reference, textual and
 * numbered OIDs, and the per-module requirements kept in mcModules.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class ModuleCompliance implements Serializable  
{
	String mcName;
	String status;
	String descr;
	String ref;
	String OIDString;
	String numOid;

	Vector mcModules = new Vector();

	ModuleCompliance()
	{
	}

	public String getName()
	{
		return mcName;
	}

	public String toString()
	{
		return mcName;
	}

	public String getStatus()
	{
		return status;
	}

	public Vector getMCModules()
	{
		return mcModules;
	}

	/**
	 * Linear scan returning the first entry whose name equals modname exactly, or null when none
	 * matches; every entry is cast to ModuleComplianceModule.
	 */
	public ModuleComplianceModule getMCModule(String modname)
	{
		ModuleComplianceModule module = null;
		ModuleComplianceModule testmcm = null;

		for (int i=0; i < mcModules.size(); i++)
		{
			testmcm = (ModuleComplianceModule)mcModules.elementAt(i);
			if (testmcm.getName().equals(modname))
			{
				module = testmcm;
				break;
			}
		}

		return module;
	}

	public String getOIDString()
	{
		return OIDString;
	}

	public String getNumberedOIDString()
	{
		return numOid;
	}

	public String getDescription()
	{
		return descr;
	}

	public String getReference()
	{
		return ref;
	}

}
