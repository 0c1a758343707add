/*
 * Holds a string-typed syntax restricted either by a fixed set of allowed values or by a length
 * range, and checks candidate strings against that restriction.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;

import ru.valrotro.common.utils.SnmpUtils;

/** 
 * This is data structure used to hold the values specified in the type 
 * definition. 
 */
public class SyntaxString implements BaseSyntax, MIBConstants {
	String values[];
	int sizemax;
	int sizemin;
	boolean enumerationFlag = false;
	boolean rangeFlag = false;
	RangeList rangeObject = null;
	String name = null;
	int type;

	public String getName() {
		return name;
	}

	public RangeList getRange() {
		return rangeObject;
	}

	public BaseSyntax getSyntax() {
		return this;
	}

	public int getType() {
		return type;
	}

	public boolean isEnumerated() {
		return enumerationFlag;
	}

	/**
	 * return if range is used for this element
	 */
	public boolean isRanged() {
		return rangeFlag;
	}

	/**
	 * Enumeration takes precedence: an enumerated syntax accepts only exact matches from values.
	 * Otherwise, a ranged syntax accepts lengths from sizemin to sizemax inclusive; with 0 and 4,
	 * "abcd" passes and "abcde" fails. With neither flag set, every string is rejected.
	 */
	public boolean isValid(String str) {
		if (isEnumerated()) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(str)) {
					return true;
				}
			}
		} else if (isRanged()) {
			if (str.length() <= sizemax && str.length() >= sizemin) {
				return true;
			}
		}

		return false;
	}

	void setName(String name) {
		this.name = name;
	}

	public void setRange(RangeList rangelist) {
		rangeObject = rangelist;
	}

	public void setStrings(String[] strarray) {
		values = strarray;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only logs a message; this syntax writes no elements of its own.
	 */
	public void writeElements(DataOutputStream outputStream, DataOutputStream comment)
	        throws java.io.IOException {
		MIBParser.printLogMessage(SnmpUtils.getString("Shouldn't have come here"), 2);

	}

	void writeSyntaxRelated(DataOutputStream outputStream, DataOutputStream comment)
	        throws java.io.IOException {
	}

}
