/*
 * Holds one group name and its description taken from a GRPOBJ entry; values are set in the
 * constructor and the class only reads them afterwards.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;

/*
 * Class MCGroup
 */

class MCGroup implements Serializable{
   //
   // Constructor
   //
   
    MCGroup(String grpName, String grpDescr) {
	name  = grpName;
        descr = grpDescr;
    } 
    
    //
    // DataMembers
    //
    
    String name  = null;
    String descr = null;
    
    //
    // Methods
    //
    
    String getDescription() {
        return descr;
    } 
    
    String getName() {
        return name;
    } 
}
