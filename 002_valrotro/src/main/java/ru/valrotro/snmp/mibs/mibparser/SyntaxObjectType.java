/*
 * Represents a MIB object-type node: an OID tree node carrying syntax, access, status, units, a
 * default value, and either a SEQUENCE OF name, an AUGMENTS target or a list of indices.
 * writeSyntaxRelated serializes these as a chain of boolean flags, each flag choosing which of the
 * following fields are present, and descriptive text goes to the comment stream. The NullString
 * defaults, plus getters that substitute for null description and units, keep most text fields
 * non-null when written.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

public class SyntaxObjectType extends SyntaxOID implements MIBConstants {
	/**
	 * Defaults to 1 until a status is set.
	 */
	int status=1;
	int access;
	String accessName;
	String syntaxname;
	String description= BaseSyntax.NullString; 
	String reference= BaseSyntax.NullString;
	String defVal= BaseSyntax.NullString;
	/**
	 * Non-null selects the sequence branch in writeSyntaxRelated, which then skips indices and
	 * syntax.
	 */
	String sequenceOf = null;
	String impliedNode = null;
	boolean isimplied = false;
	String units;
	/**
	 * Elements may be BaseSyntax or any Object; they are written through toString.
	 */
	Vector indices = new Vector();
	public SyntaxOID augments = null;

	public void addIndex(BaseSyntax index) {
		indices.addElement(index);
	}

	public void addIndex(Object index) {
		indices.addElement(index);
	}

	public int getAccess() {
		return access;
	}

	public String getAccessName() {
		return accessName;
	}

	public String getDefVal() {
		return defVal;
	}

	public String getDescription() {
		// Replaces null with "NULL" so writeUTF in writeSyntaxRelated does not receive null.
		return description == null ? "NULL" : description;
	}

	public String getImpliedNode() {
		return impliedNode;
	}

	public Vector getIndices() {
		return indices;
	}

	public String getName() {
		return identity;
	}

	public Properties getProperties() {
		Properties properties = new Properties();
		
		return properties;
	}

	public RangeList getRange() {
		return null;
	}

	/**
	 * A null reference is only logged, not replaced, so writeUTF in writeSyntaxRelated would fail
	 * on it.
	 */
	public String getReference() {
		if (reference == null) {
			MIBParser.printLogMessage(SnmpUtils.getString("The reference value is null"), 2);
		}
		return reference;
	}

	public String getSequence() {
		return sequenceOf;
	}

	public int getStatus() {
		return status;
	}

	public BaseSyntax getSyntax() {
		// Follows the assigned syntax to its end, falling back to this node.
		return (syntax != null ? syntax.getSyntax() : this);
	}

	public String getSyntaxName() {
		return syntaxname;
	}

	public int getType() {
		return 32;
	}

	public String getUnits() {
		return (units == null ? BaseSyntax.NullString : units);
	}

	public boolean isImplied() {
		return isimplied;
	}

	public void setAccess(int uaccess) {
		access = uaccess;
	}

	public void setAccessName(String name) {
		this.accessName = name;
	}

	public void setAugments(SyntaxOID augments) {
		this.augments = augments;
	}

	public void setDefVal(String defVal) {
		this.defVal = defVal;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public void setImpliedNode(String node) {
		impliedNode = node;
	}

	public void setName(String name) {
		identity = name;
	}

	public void setRange(RangeList rng) {
	}

	/**
	 * Rejects null when setting, unlike the other setters, which store whatever they get.
	 */
	public void setReference(String refer) throws ParseException {
		if (refer == null) {
			throw new ParseException(
			        SnmpUtils.getString("Errors in setting the reference value:") + " null");
		}
		this.reference = refer;
	}

	public void setSequence(String seqOf) {
		sequenceOf = seqOf;

	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSyntax(BaseSyntax syntax) {
		this.syntax = syntax;
	}

	public void setSyntaxName(String syntaxname) {
		this.syntaxname = syntaxname;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	void writeSyntaxRelated(DataOutputStream noncommentStrm, DataOutputStream stm)
	        throws java.io.IOException {

		noncommentStrm.writeInt(getStatus());
		noncommentStrm.writeInt(getAccess());
		stm.writeUTF(getDescription());
		stm.writeUTF(getReference());
		noncommentStrm.writeUTF(getUnits());
		noncommentStrm.writeUTF(getDefVal());
		// The flag order here is the wire format: sequence flag, then index flag, then augments
		// flag, then implied flag, and a reader must follow the same order.
		boolean isSequence = getSequence() != null;
		noncommentStrm.writeBoolean(isSequence);
		if (isSequence) {
			noncommentStrm.writeUTF(getSequence());
		} else {
			// With no indices, the node's resolved syntax is written instead, as a type code, a
			// textual-convention flag and name, and an optional range.
			boolean isUserDefined = getIndices().size() > 0;
			noncommentStrm.writeBoolean(isUserDefined);
			if (isUserDefined) {
				boolean handleAugment = augments != null;
				noncommentStrm.writeBoolean(handleAugment);
				// An augments target replaces the index list, so only the augmented node's name is
				// written.
				if (handleAugment) {
					noncommentStrm.writeUTF(augments.getName());
				} else {
					noncommentStrm.writeBoolean(isImplied());
					String impNode = getImpliedNode();
					// Adding the implied nodes
					if (impNode != null) {
						noncommentStrm.writeUTF(impliedNode);
					}
					Vector indicesVector = getIndices();
					noncommentStrm.writeInt(indicesVector.size());
					Enumeration enum2 = indicesVector.elements();
					while (enum2.hasMoreElements()) {
						// Each index is written through toString, so BaseSyntax entries and plain
						// names both become strings.
						noncommentStrm.writeUTF(enum2.nextElement().toString());
					}
				}
			} else {
				// Textual Conventions
				SyntaxTextualConvention.writeType(getSyntax(), noncommentStrm, stm);
			}
		}
		// The comment fields are written on every branch, after the clause data.
		stm.writeUTF(commentObj.node);
		stm.writeUTF(commentObj.objType);
		stm.writeUTF(commentObj.syntax);
		stm.writeUTF(commentObj.units);
		stm.writeUTF(commentObj.access);
		stm.writeUTF(commentObj.status);
		stm.writeUTF(commentObj.description);
		stm.writeUTF(commentObj.reference);
		stm.writeUTF(commentObj.defval);
		stm.writeUTF(commentObj.commentStr);
	}
}
