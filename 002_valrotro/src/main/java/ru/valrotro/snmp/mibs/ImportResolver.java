/*
 * Hands each importing module the module it imports from: mibOps.globalImports maps a module name
 * to a Vector of MibModules that import from it, and each of those gets performResolution with the
 * named module.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ImportResolver implements Serializable {

	MibOperations mibOps;
	
	private ImportResolver(){
	}
	
	ImportResolver(MibOperations mibOps){
		this.mibOps = mibOps;
	}
	
	public void performResolution() throws MibException{
		Hashtable gi = mibOps.globalImports;
		Enumeration keys = gi.keys();
		while (keys.hasMoreElements()) {
			String mName = (String)keys.nextElement();
			MibModule m = (MibModule)mibOps.modules.get(mName);
			// A name not among the loaded modules falls back to getModuleFromGlobalImports; if
			// that is still null, its importers are skipped.
			if(m==null){
				m = mibOps.getModuleFromGlobalImports(mName);
			}
			if(m!=null){
				Vector items = (Vector)gi.get(mName);
				if(items!=null){
					for(int j=0; j<items.size(); j++){
						((MibModule)items.elementAt(j)).performResolution(m);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves only the importers of one given module; null does nothing.
	 */
	public void performResolution(MibModule m) throws MibException{
		if(m!=null){
			Hashtable gi = mibOps.globalImports;
			Vector items = (Vector)gi.get(m.getName());
			if(items!=null){
				for(int j=0; j<items.size(); j++){
					((MibModule)items.elementAt(j)).performResolution(m);
				}
			}
		}
	}

}
