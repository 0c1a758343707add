/*
 * Holds a compliance module's name, its group names as Strings and its ModuleGroup objects, and
 * serializes them to mdbStream in a fixed order. The order is the name, the count and each group
 * name, then the count of groupList and each ModuleGroup's own writeElements output; a reader must
 * consume them in the same order.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class MCModule {
   
   String    name       = null; 
   Vector    groups = new Vector();//String
   Vector    groupList; //ModuleGroup
   
   public Vector getGroupList() {
      return groupList;
   }
   public Vector getGroups() {
      return groups;
   }
   public String getName() {
      return name;
   }
   public void setGroupList(Vector groupList) {
      this.groupList = groupList;
   }
   public void setGroups(Vector groups) {
      this.groups = groups;
   }
   public void setName(String name) {
      this.name = name;
   }
   
   /**
    * groupList starts null, so setGroupList must run before this.
    */
   public void writeElements(DataOutputStream mdbStream,DataOutputStream txtStream) throws IOException{
      mdbStream.writeUTF(getName());
      mdbStream.writeInt(groups.size());
      Enumeration  g = groups.elements();
      while(g.hasMoreElements()){
         String group = (String)g.nextElement();
         mdbStream.writeUTF(group);
      }
      
      mdbStream.writeInt(groupList.size());
      g = groupList.elements();
      while(g.hasMoreElements()){
         ModuleGroup group = (ModuleGroup)g.nextElement();
         group.writeElements(mdbStream,txtStream);
      }
   }

}
