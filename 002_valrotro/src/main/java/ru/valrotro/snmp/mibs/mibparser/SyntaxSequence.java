/*
 * Holds a named sequence type as a flat vector of strings taken in pairs, and writes the name and
 * those pairs through writeSyntaxRelated.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.util.Vector;

public class SyntaxSequence implements BaseSyntax, MIBConstants {
	/**
	 * Entries 2i and 2i+1 form one pair; for example, four entries make two pairs.
	 */
	Vector sequence;
	String identity;
	CommentClass commentObj;

	public SyntaxSequence() {
		super();
	}

	public String getName() {
		return identity;
	}

	public RangeList getRange() {
		return null;
	}

	public Vector getSequence() {
		return sequence;
	}

	public BaseSyntax getSyntax() {
		return this;
	}

	public int getType() {
		return 4;
	}

	public void setName(String name) {
		identity = name;
	}

	public void setRange(RangeList rangelist) {
	}

	

	public void setSequence(Vector seq) {
		sequence = seq;
	}

	/**
	 * Writes nothing; the sequence is serialized only by writeSyntaxRelated.
	 */
	public void writeElements(DataOutputStream outputStream, DataOutputStream comment)
	        throws java.io.IOException {
	}

	void writeSyntaxRelated(DataOutputStream outputStream, DataOutputStream comment)
	        throws java.io.IOException {

		outputStream.writeUTF(getName());
		int noOfElements = sequence.size();
		// The pair count comes first: for four entries it is 2, and the loop then writes entries 0
		// and 1, then 2 and 3.
		outputStream.writeInt((noOfElements + 1) / 2);
		for (int i = 0; i < noOfElements / 2; i++) {
			outputStream.writeUTF((String) sequence.elementAt(i + i));
			outputStream.writeUTF((String) sequence.elementAt(i + i + 1));
		}
	}
}
