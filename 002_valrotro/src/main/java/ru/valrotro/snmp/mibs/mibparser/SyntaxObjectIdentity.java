/*
 * Represents a MIB object-identity node: an OID tree node that adds status, description and
 * reference and writes them through writeSyntaxRelated.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;

public class SyntaxObjectIdentity extends SyntaxOID implements MIBConstants {
	int status;
	String description;
	String reference;

	public SyntaxObjectIdentity() {
		super();
	}
	public String getDescription() {
		return description;
	}

	public RangeList getRange() {
		return null;
	}

	public String getReference() {
		return reference;
	}

	public int getStatus() {
		return status;
	}

	public BaseSyntax getSyntax() {
		return this;
	}

	public int getType() {
		return 35;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setRange(RangeList rangelist) {
	}

	public void setReference(String ref) {
		reference = ref;
	}

	public void setStatus(int sts) {
		status = sts;
	}

	public void setSyntax(BaseSyntax syntax) {
	}

	/**
	 * Unlike the base node, this writes status to the non-comment stream, while description,
	 * reference and the comment fields go to the comment stream. Description and reference must be
	 * set, because writeUTF cannot write null.
	 */
	void writeSyntaxRelated(DataOutputStream noncommentStrm, DataOutputStream stm)
	        throws java.io.IOException {

		noncommentStrm.writeInt(getStatus());
		stm.writeUTF(getDescription());
		stm.writeUTF(getReference());
		stm.writeUTF(commentObj.node);
		stm.writeUTF(commentObj.objType);
		stm.writeUTF(commentObj.status);
		stm.writeUTF(commentObj.description);
		stm.writeUTF(commentObj.reference);
		stm.writeUTF(commentObj.commentStr);
	}
}
