/*
 * Represents a MIB trap-type definition: a name, its enterprise OID node, the variable names it
 * carries, a trap number and descriptive text. writeElements serializes it in one pass, splitting
 * structural data from comment text across the two streams.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.util.Vector;

public class SyntaxTrapType implements BaseSyntax, MIBConstants {
	String identity;

	String description;

	String reference;

	/**
	 * Must be set before writeElements, which writes only its name.
	 */
	SyntaxOID enterprise = null;

	/**
	 * Must hold String elements, because writeElements casts each one.
	 */
	Vector varItem;

	int trapNum;

	public CommentClass commentObj;

	SyntaxTrapType() {
	}

	public String getDescription() {
		return description;
	}

	public SyntaxOID getEnterprise() {
		return enterprise;
	}

	public String getName() {
		return identity;
	}

	public int getNumber() {
		return trapNum;
	}

	public RangeList getRange() {
		return null;
	}

	public String getReference() {
		return reference;
	}

	public BaseSyntax getSyntax() {
		return this;
	}

	public int getType() {
		return 3;
	}

	public Vector getVariables() {
		return varItem;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setEnterprise(SyntaxOID ent) {
		enterprise = ent;
	}

	public void setName(String name) {
		identity = name;
	}

	public void setNumber(int num) {
		trapNum = num;
	}

	public void setRange(RangeList rangelist) {
	}

	public void setReference(String ref) {
		reference = ref;
	}

	public void setVariables(Vector vars) {
		varItem = vars;
	}

	/**
	 * The order is fixed: name, enterprise name, variable count and names, then trap number on the
	 * first stream, and description, reference and the comment fields on the second. commentObj,
	 * varItem and the text fields must be non-null.
	 */
	public void writeElements(DataOutputStream outputStream, DataOutputStream comment)
	        throws java.io.IOException {
		outputStream.writeUTF(getName());
		comment.writeUTF(getDescription());
		comment.writeUTF(getReference());
		outputStream.writeUTF(getEnterprise().getName());
		outputStream.writeInt(varItem.size());
		for (int i = 0; i < varItem.size(); i++) {
			outputStream.writeUTF((String) varItem.elementAt(i));
		}
		outputStream.writeInt(trapNum);
		comment.writeUTF(commentObj.node);
		comment.writeUTF(commentObj.objType);
		comment.writeUTF(commentObj.description);
		comment.writeUTF(commentObj.reference);
		comment.writeUTF(commentObj.commentStr);
	}
}
