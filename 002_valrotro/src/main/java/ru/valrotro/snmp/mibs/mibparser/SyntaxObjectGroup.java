/*
 * Represents a MIB object-group node that sits in the OID tree like any SyntaxOID. It adds status,
 * description, reference and the names of its member objects to the serialized form.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.util.Vector;

public class SyntaxObjectGroup extends SyntaxOID implements MIBConstants {
	int status;
	String description;
	String reference;
	public Vector objects = new Vector();

	public SyntaxObjectGroup() {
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

	/**
	 * Always resolves to itself; setSyntax below ignores its argument.
	 */
	public BaseSyntax getSyntax() {
		return this;
	}

	public int getType() {
		return 37;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setObjects(Vector objs) {
		objects = objs;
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
	 * Numeric and list data go to the first stream and descriptive text to the second. Every
	 * element of objects must be a String, and description and reference must be non-null, or
	 * writeUTF fails.
	 */
	void writeSyntaxRelated(DataOutputStream noncommentStrm, DataOutputStream stm)
	        throws java.io.IOException {
		noncommentStrm.writeInt(getStatus());
		stm.writeUTF(getDescription());
		stm.writeUTF(getReference());
		int noOfObjects = objects.size();
		noncommentStrm.writeInt(noOfObjects);
		for (int i = 0; i < noOfObjects; i++) {
			noncommentStrm.writeUTF((String) objects.elementAt(i));
		}
		stm.writeUTF(commentObj.node);
		stm.writeUTF(commentObj.objType);
		stm.writeUTF(commentObj.objects);
		stm.writeUTF(commentObj.status);
		stm.writeUTF(commentObj.description);
		stm.writeUTF(commentObj.reference);
		stm.writeUTF(commentObj.commentStr);
	}
}
