package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import ru.valrotro.snmp.mibs.mibparser.MIBConstants;

/**
 * ACVariation is used to set a variation of an aggent's/system's behavior within an AgentCapabilitiesModule.
 * <p>
 * An ACVariation can contains the following clauses
 * <ul>
 * <li>VARIATION var <b>The var name identifies the variation record.</b>
 * <li>[ SYNTAX syn ] <b>This field refines the syntax of an object within a group.</b>
 * <li>[ WRITE_SYNTAX syn ] <b>This clause further refines the syntax of an object contained in a group.</b>
 * <li>[ ACCESS acc ] <b>This field further refines the access clause of an object group.</b>
 * <li>[ CREATION_REQUIRES {vars} ] <b>This clause is used inside row groups to specify columns that must be explicitly
 * written in order to cause successfull creation of row entry.</b>
 * <li>[ DEFVAL (val) ] <b>This clause specifies the default value for a scalar/columnar object within a group.</b>
 * <li>DESCRIPTION string <b>Describes the edges of the variance.</b>
 * </ul>
 * When a group contains object definitions that do not conform to the default behavior of its objects, an ACVariation can
 * be used to alter or be more specific about the usage of the objects of the group. ACVariations can be used to define
 * the behavior of objects that are different than the default for a group description (as controlled by the OBJECTS
 * clause of the OBJECT-GROUP construct referenced by an ACModule).
 * 
 * @see AgentCapabilitiesModule
 */
public class ACVariation implements Serializable {

	String name;//variation name
	String description;//describes the edges of the variance
	int access=-1;//defined the same as for objects
	Vector creationObjects;//Vector of OBJECT_IDENTIFIERS within CREATION REQUIRES clause
	LeafSyntax syntax;//LeafSyntax object thar defines object syntax 
	LeafSyntax writeSyntax;//LeafSyntax objct that defines object Write syntax
	String defVal;//default value
	
	ACVariation() {
	}
	
	/**
	 * Returns the name of an ACVariation 
	 * 
	 * @return ACVariation name 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the syntax of an ACVariation. 
	 * 
	 * @return syntax of an ACVariation
	 */
	public LeafSyntax getSyntax(){
		return syntax;
	}
	
	/**
	 * Returns the writeSyntax of an ACVariation.
	 * 
	 * @return write syntax of an ACVariation
	 */
	public LeafSyntax getWriteSyntax(){
		return writeSyntax;
	}
	
	/**
	 * Returns the access value of an ACVariation.
	 * 
	 * @return access value of an ACVariation
	 * 
	 * @see MIBConstants
	 */
	public int getAccess(){
		return access;
	}
	
	/**
	 * Returns the creationObjects associated with an ACVariation. 
	 * CreationObjects is a Vector containing objects that must be explicitly written in order to successfully create 
	 * a row of objects.
	 * 
	 * @return creationObjects of ACVariation
	 */
	public Vector getCreationObjects(){
		return creationObjects;
	}
	
	/**
	 * Returns the default value (DEFVAL) of an ACVariation.
	 * 
	 * @return default value (DefVal) of an ACVariation
	 */
	public String getDefVal(){
		return defVal;
	}
	
	/**
	 * Retuns the ACVariation description. 
	 * 
	 * @return ACVariation description
	 */
	public String getDescription(){
		return description;
	}
	
	/**
	 * Reads one variation record in stream order: name, description, access flag and value, syntax
	 * flag, write-syntax flag, creation-object count and names, then DEFVAL. Reordering any read
	 * desynchronizes every later field in the stream.
	 */
	void readElements(DataInputStream input, MibNode node, MibModule myModule, AgentCapabilitiesModule acModule) throws IOException{
		name = input.readUTF();
		//description
		description = myModule.readNextDesc();
		// Every branch below appends exactly one element to each of the module's parallel vectors,
		// so index i in acAccess, acSyntax, acWriteSyntax, creationRequires, acDefval and
		// variationDescription always refers to the same variation.
		acModule.variationDescription.addElement(description);
		//access
		boolean hasAccess = input.readBoolean();
		if(hasAccess){
			access = input.readInt();
			// The raw code indexes MIBConstants.accessStr before it is mapped by
			// myModule.getAccess, so the stored string reflects the value as read, not the mapped
			// one.
			acModule.acAccess.addElement(MIBConstants.accessStr[access]);
			access = myModule.getAccess(access);
		}else{
			// An empty string keeps the acAccess slot filled when ACCESS is absent; access itself
			// stays -1.
			acModule.acAccess.addElement("");
		}
		//syntax
		boolean hasSyntax = input.readBoolean();
		if(hasSyntax){
			syntax = new LeafSyntax().readType(input,this,myModule);
			acModule.acSyntax.addElement(syntax);
		}else{
			// A null placeholder keeps acSyntax aligned with the other per-variation vectors.
			acModule.acSyntax.addElement((LeafSyntax)null);
		}
		//write-syntax
		boolean hasWriteSyntax = input.readBoolean();
		if(hasWriteSyntax){
			writeSyntax = new LeafSyntax().readType(input,this,myModule);
			acModule.acWriteSyntax.addElement(writeSyntax);
		}else{
			acModule.acWriteSyntax.addElement((LeafSyntax)null);
		}
		//CreationObjects
		int size = input.readInt();
		creationObjects = new Vector(size);
		String temp = "";
		for(int i =0;i<size;i++){
			String temp1 = input.readUTF();
			creationObjects.addElement(temp1);
			// Builds a display string such as "a ,b ," for names a and b; trimming one char below
			// leaves "a ,b ". With zero names the string stays empty.
			temp += temp1+" ,";
		}
		if(size>0)
			temp = temp.substring(0,temp.length()-1);
		acModule.creationRequires.addElement(temp);
		//DefVal
		defVal = input.readUTF();
		acModule.acDefval.addElement(defVal);
	}
	
	/**
	 * Mirrors the stream reader above but takes values from a parser-side ACVariation; the two
	 * must append to the module vectors in the same order and count.
	 */
	void readElements(ru.valrotro.snmp.mibs.mibparser.ACVariation acVar, MibNode node, MibModule myModule, AgentCapabilitiesModule acModule){
		name = acVar.getName();
		description = acVar.getDescription();
		acModule.variationDescription.addElement(description);
		//access
		boolean hasAccess = (acVar.access!=-1)?true:false;
		if(hasAccess){
			access = acVar.access;
			acModule.acAccess.addElement(MIBConstants.accessStr[access]);
			access = myModule.getAccess(access);
		}else{
			acModule.acAccess.addElement("");
		}
		//syntax
		boolean hasSyntax = (acVar.syntax!=null)?true:false;
		if(hasSyntax){
			syntax = new LeafSyntax().readType(acVar.getSyntax(),this,myModule);
			acModule.acSyntax.addElement(syntax);
		}else{
			acModule.acSyntax.addElement((LeafSyntax)null);
		}
		//write-syntax
		boolean hasWriteSyntax = (acVar.writeSyntax!=null)?true:false;
		if(hasWriteSyntax){
			writeSyntax = new LeafSyntax().readType(acVar.getWriteSyntax(),this,myModule);
			acModule.acWriteSyntax.addElement(writeSyntax);
		}else{
			acModule.acWriteSyntax.addElement((LeafSyntax)null);
		}
		//CreationObjects
		int size = acVar.getCreationObjects().size();
		creationObjects = new Vector(size);
		String temp = "";
		for(int i =0;i<size;i++){
			String temp1 = (String)acVar.getCreationObjects().elementAt(i);
			creationObjects.addElement(temp1);
			// Same separator scheme as the stream reader, so both sources produce identical
			// creationRequires strings.
			temp += temp1+" ,";
		}
		if(size>0)
			temp = temp.substring(0,temp.length()-1);
		acModule.creationRequires.addElement(temp);
		//Defval
		defVal = acVar.defVal;
		acModule.acDefval.addElement(defVal);
	}
}
