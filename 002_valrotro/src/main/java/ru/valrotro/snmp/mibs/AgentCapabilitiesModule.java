package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import ru.valrotro.snmp.mibs.mibparser.ACModule;

/**
 * AgentCapabilitiesModule construct defines capabilities of an implementation of managemenet agent within the context
 * of an agent capabilities module.
 * <p>
 * An AgentCapabilitiesModule can contains the following clauses
 * <ul>
 * <li>INCLUDES {groups} <b>The listed groups are included in the capability definition</b>
 * <li>[ VARIATION var <b>The var name identifies the variation record.</b>
 * <ul>
 * <li>[ SYNTAX syn ] <b>This fields refers to the syntax of an object within a group</b>
 * <li>[ WRITE_SYNTAX syn ] <b>This clause further refines the syntax of an object contained in a group.</b>
 * <li>[ ACCESS acc ] <b>This field further refines the access clause of an object group.</b>
 * <li>[ CREATION_REQUIRES {vars} ] <b>This clause is used inside row groups to specify columns that must be explicitly
 * written in order to cause successfull creation of row entry.</b>
 * <li>[ DEFVAL (val) ] <b>This clause specifies the default value for a scalar/columnar object within a group.</b>
 * <li>DESCRIPTION string <b>Describes the edges of the variance.</b>
 * </ul>
 * ]
 * </ul>
 * 
 * @see AgentCapabilities
 * @see ACModule
 * @see ACVariation
 */
public class AgentCapabilitiesModule implements Serializable {

	/**
	 * Name of the module supported by this ACModule
	 */
	String supports;
	
	/**
	 * Vector containing all the groups for this ACModule
	 */
	Vector groups;
	
	/**
	 * Vector containing variation names within this ACModule.
	 */
	Vector variation;
	
	/**
	 * Vector containing ACVariation objects within this ACModule.
	 */
	Vector acVariation = null;
	
	/**
	 * Vector of LeafSyntax objects produced for this ACModule.
	 */
	Vector acSyntax = new Vector();
	
	/**
	 * Vector of writeSyntax objects produced for this ACModule.
	 */
	Vector acWriteSyntax = new Vector();
	
	/**
	 * Vector of access strings produced for this ACModule.
	 */
	Vector acAccess = new Vector();
	
	/**
	 * Vector of creationObjects produced for this ACModule.
	 */
	Vector creationRequires = new Vector();
	
	/**
	 * Vector of default values produced for this ACModule.
	 */
	Vector acDefval = new Vector();
	
	/**
	 * Vector of variationDescription produced for this ACModule.
	 */
	Vector variationDescription = new Vector();

	/**
	 * Instances are filled only through readElements; until then groups, variation and acVariation
	 * are null.
	 */
	AgentCapabilitiesModule() {
	}
	/**
	 * Returns the comma separated list of groups included by this ACModule. 
	 * 
	 * @return groups included by this ACModule, or null if there are none
	 */
	public String getIncludes() {
		// Calling this before readElements throws, since groups is still null.
		String temp = null;
		if (groups.isEmpty() == false) {
			temp = groups.toString();
			// Vector.toString gives "[a, b]"; stripping the brackets yields "a, b". An empty
			// vector returns null rather than "".
			temp = temp.substring(1, temp.length() - 1);
		}

		return temp;
	}
	
	/**
	 * Returns the list of variation objects of this ACModule. 
	 * 
	 * @return list of variation objects of this ACModule 
	 */
	public Vector getVariation() {
		// Null when the module had no VARIATION clauses.
		return variation;
	}
	
	/**
	 * Returns the list of ACVariations of this ACModule.
	 * 
	 * @return list of ACVariations of this ACModule 
	 */
	public Vector getACVariations() {
		return acVariation;
	}
	
	/**
	 * Returns the String that represents the module supported by this ACModule. 
	 * 
	 * @return String that represents the module supported by this ACModule
	 */
	public String getSupports() {
		return supports;
	}
	
	/**
	 * Returns the list of syntaxes of this ACModule. 
	 * 
	 * @return list of syntaxes of this ACModule 
	 */
	public Vector getSyntax() {
		return acSyntax;
	}
	
	/**
	 *  Returns the list of WRITE_SYNTAX syntaxes of this ACModule. 
	 * 
	 * @return list of WRITE_SYNTAX syntaxes of this ACModule 
	 */
	public Vector getWriteSyntax() {
		return acWriteSyntax;
	}
	
	/**
	 * Returns the list of access values for this ACModule. 
	 * 
	 * @return list of access values for this ACModule 
	 * 
	 * @see MIBConstants
	 */
	public Vector getAccess() {
		return acAccess;
	}
	
	/**
	 * Returns the list of creation values of this ACModule. 
	 * 
	 * @return list of creation values of this ACModule 
	 */
	public Vector getCreationRequires() {
		return creationRequires;
	}
	
	/**
	 *  Returns the list of Defval values of this ACModule. 
	 * 
	 * @return list of Defval values of this ACModule 
	 */
	public Vector getDefval() {
		return acDefval;
	}
	
	/**
	 * Returns the list of variation description strings of this ACModule. 
	 * 
	 * @return list of variation description strings of this ACModule 
	 */
	public Vector getVariationDescription() {
		return variationDescription;
	}
	
	/**
	 * Stream layout: SUPPORTS name, group count and names, a variation flag, then a count followed
	 * by that many variation records.
	 */
	void readElements(DataInputStream input, MibNode node, MibModule myModule) throws IOException{
		//supports
		supports = input.readUTF();
		//groups
		int size = input.readInt();
		groups = new Vector(size);
		for (int i = 0; i < size; i++) {
			String temp = input.readUTF();
			groups.addElement(temp);
		}
		//variation
		boolean hasVariation = input.readBoolean();
		// Without variations, variation and acVariation stay null while the parallel vectors stay
		// empty.
		if (hasVariation) {
			size = input.readInt();
			variation = new Vector(size);
			acVariation = new Vector(size);
			for (int i = 0; i < size; i++) {
				ACVariation acVar = new ACVariation();
				// Passing this lets each variation append its fields to the parallel vectors in
				// the same order as acVariation and variation.
				acVar.readElements(input, node, myModule, this);
				acVariation.addElement(acVar);
				variation.addElement(acVar.getName());
			}
		}
	}
	
	/**
	 * Parser-object counterpart of the stream reader; keeps the same field order and null
	 * handling.
	 */
	void readElements(ACModule acModule, MibNode node, MibModule myModule){
		//supports
		supports = acModule.getSupports();
		//groups
		int size = acModule.groups.size();
		groups = new Vector(size);
		for (int i = 0; i < size; i++) {
			String temp = (String)acModule.groups.elementAt(i);
			groups.addElement(temp);
		}
		//variation
		boolean hasVariation = (acModule.getVariation()!=null)?true:false ;
		if (hasVariation) {
			size = acModule.getVariation().size();
			variation = new Vector(size);
			acVariation = new Vector(size);
			for (int i = 0; i < size; i++) {
				ACVariation acVar = new ACVariation();
				acVar.readElements((ru.valrotro.snmp.mibs.mibparser.ACVariation)acModule.getVariation().elementAt(i), node, myModule, this);
				acVariation.addElement(acVar);
				variation.addElement(acVar.getName());
			}
		}
	}
}
