/*
 * Holds the five fields of one GRPOBJ object entry. They are name, syntax, write syntax, minimum
 * access and description, in the order initGroupObjects reads them. The getters return them
 * unchanged.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;

/*
 * Class MCObject
 */

class MCObject implements Serializable{
   //
   //Constructor
   //
   
    MCObject(String name, String syntax, String writeSyntax, String minAccess, String descr) {
        // The parameter order matches the token order in initGroupObjects; reordering either side
        // would swap stored fields.
        this.name        = name;
        this.syntax      = syntax;
        this.writeSyntax = writeSyntax;
        this.minAccess   = minAccess;
     this.descr       = descr;
    } 
    
   //
   // DataMembers
   //
   
   String name        = null;
   String syntax      = null;
   String writeSyntax = null;
   String minAccess   = null;
   String descr       = null;
   
   //
   // Methods
   //
   
    String getDescription() {
        return descr;
    } 
    
    String getMinAccess() {
	return minAccess;
    } 
    
    String getName() {
	return name;
    } 
    
    String getSyntax() {
	return syntax;
    } 
    
    String getWriteSyntax() {
        return writeSyntax;
    } 
}
