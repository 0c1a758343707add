/*
 * Holds an agent capabilities entry with status, product release, description, reference and a
 * vector of supported modules, reporting type 33 and no range. writeSyntaxRelated puts the status,
 * release and module count in valueOut and the free text in textOut. It then lets each ACModule
 * write itself to both streams and finishes with the comment strings.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class SyntaxAgentCapabilities extends SyntaxOID implements MIBConstants {

	String productRelease;

	String reference;

	String description;

	int status;

	Vector supports;

	public String getDescription() {
		return description;
	}

	public String getProductRelease() {
		return productRelease;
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

	public Vector getSupportModule() {
		return supports;
	}

	@Override
    public BaseSyntax getSyntax() {
		return this;
	}

	@Override
    public int getType() {
		return 33;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProductRelease(String productRelease) {
		this.productRelease = productRelease;
	}

	/**
	 * Ignores the given range, so getRange always returns null.
	 */
	@Override
    public void setRange(RangeList range) {
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSupportModule(Vector supports) {
		this.supports = supports;
	}

	@Override
    public void writeSyntaxRelated(DataOutputStream valueOut,
			DataOutputStream textOut) throws IOException {

		// DataOutputStream.writeUTF throws NullPointerException on null, so the release,
		// description and reference must be set before this runs. The supports vector must also be
		// set, and it must hold only ACModule objects.
		valueOut.writeInt(getStatus());
		valueOut.writeUTF(getProductRelease());

		textOut.writeUTF(getDescription());
		textOut.writeUTF(getReference());

		valueOut.writeInt(supports.size());
		Enumeration en = supports.elements();
		while (en.hasMoreElements()) {
			ACModule module = (ACModule) en.nextElement();
			module.writeElements(valueOut, textOut);
		}

		textOut.writeUTF(commentObj.node);
		textOut.writeUTF(commentObj.objType);
		textOut.writeUTF(commentObj.prodRel);
		textOut.writeUTF(commentObj.status);
		textOut.writeUTF(commentObj.description);
		textOut.writeUTF(commentObj.reference);
		textOut.writeUTF(commentObj.commentStr);
	}

}
