package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A SUPPORTS clause of an AGENT-CAPABILITIES macro: the supported module, the groups it
 * INCLUDES and its VARIATIONs (ACVariation).
 */
public class ACModule {

   String supports = null;
   public Vector groups = new Vector(); //String
   Vector variation; //ACVariation

   public String getSupports() {
      return supports;
   }
   public Vector getGroups() {
      return groups;
   }
   public Vector getVariation() {
      return variation;
   }
   public void setSupports(String supports) {
      this.supports = supports;
   }
   public void setGroups(Vector groups) {
      this.groups = groups;
   }
   public void setVariation(Vector variation) {
      this.variation = variation;
   }

   /**
    * Writes the supported module, the group count and names, a variation flag, then the count and
    * each variation, the order mibs.AgentCapabilitiesModule reads.
    */
   public void writeElements(DataOutputStream mdbStream, DataOutputStream txtStream) throws IOException {
      // supports must be set; DataOutputStream.writeUTF cannot write null.
      mdbStream.writeUTF(getSupports());
      mdbStream.writeInt(groups.size());
      Enumeration g = groups.elements();
      while (g.hasMoreElements()) {
         mdbStream.writeUTF((String) g.nextElement());
      }
      // The flag lets the reader tell an absent VARIATION list from an empty one before it reads a
      // count.
      mdbStream.writeBoolean(variation != null);
      if (variation != null) {
         mdbStream.writeInt(variation.size());
         Enumeration v = variation.elements();
         while (v.hasMoreElements()) {
            ((ACVariation) v.nextElement()).writeElements(mdbStream, txtStream);
         }
      }
   }
}
