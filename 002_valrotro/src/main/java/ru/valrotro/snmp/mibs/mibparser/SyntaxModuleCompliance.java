/*
 * Holds a module compliance entry with status, description, reference and a vector of MCModule
 * entries, reporting type 38 and ignoring any range. writeSyntaxRelated writes the status and
 * module count to valueOut and the text to textOut, then writes each module and the comment
 * strings.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class SyntaxModuleCompliance extends SyntaxOID {

	/**
	 * Starting from BaseSyntax.NullString rather than null lets writeUTF run even when no setter
	 * was called.
	 */
	String reference = BaseSyntax.NullString;

	String description = BaseSyntax.NullString;

	int status;

	Vector mList;

	public String getDescription() {
		return description;
	}

	public Vector getModuleList() {
		return mList;
	}

	@Override
	public RangeList getRange() {
		return null;
	}

	public String getReference() {
		return reference;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public int getType() {
		return 38;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setModuleList(Vector moduleList) {
		mList = moduleList;
	}

	@Override
    public void setRange(RangeList range) {
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
    public void writeSyntaxRelated(DataOutputStream valueOut, DataOutputStream textOut) throws IOException {

		valueOut.writeInt(getStatus());
		textOut.writeUTF(getDescription());
		textOut.writeUTF(getReference());

		// The count precedes the modules so a reader knows how many to read. mList must be set
		// first and hold only MCModule objects, or the cast fails.
		valueOut.writeInt(mList.size());
		Enumeration en = mList.elements();
		while (en.hasMoreElements()) {
			MCModule module = (MCModule) en.nextElement();
			module.writeElements(valueOut, textOut);
		}

		textOut.writeUTF(commentObj.node);
		textOut.writeUTF(commentObj.objType);
		textOut.writeUTF(commentObj.status);
		textOut.writeUTF(commentObj.description);
		textOut.writeUTF(commentObj.reference);
		textOut.writeUTF(commentObj.commentStr);
	}

}
