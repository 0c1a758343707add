/*
 * Holds one context name as a private copy of the given bytes and turns it into a String key for
 * VacmContextTable lookups.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.Serializable;

/**
 * This class abstracts a vacmContextEntry as defined in the SNMP-VIEW-BASED-ACM-MIB.
 * @see	    VacmContextTable
 */
public class VacmContextEntry implements Serializable
{
   byte[] contextName;  // OCTET STRING

   public VacmContextEntry(byte[] ctxName) {
      // A null name leaves contextName null, so getKey returns null and VacmContextTable.addEntry
      // rejects the entry.
      if (ctxName != null) {
         contextName = new byte[ctxName.length];
         System.arraycopy(ctxName, 0, contextName, 0, ctxName.length);
      }	
   }  
   public byte[] getContextName() {
      return contextName;
   }
   
   public Object getKey() {
      return getKey(contextName);
   }

   public static Object getKey(byte[] contextName) {
      String key = null;
      if (contextName != null) {
	 key = new String(contextName);
      }
      return key;
   }
}
