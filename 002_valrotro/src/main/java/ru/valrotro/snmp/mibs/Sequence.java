/*
 * Records a named sequence as two index-aligned vectors of element names and their types.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

class Sequence implements Serializable {
	
	private Vector elements;
	private Vector type;	
	private String name;

	public Sequence(String name) {
		elements = new Vector();
		type = new Vector();
		this.name = name;
		
	}
	
	/**
	 * Adds to both vectors together, so index i always pairs an element with its type.
	 */
	public void addElement(String element,String type) {
		elements.addElement(element);
		this.type.addElement(type);
		}
	
	public Vector getElements() {
		return elements;
	}
	
	public String getName() {
		return name;
	}

	public Vector getTypes() {
		return type;
	}


}
