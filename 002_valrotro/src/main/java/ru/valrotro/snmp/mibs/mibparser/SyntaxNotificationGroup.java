/*
 * Holds a notification group entry with status, description, reference and a vector of
 * notification names, reporting type 39 and ignoring any range or syntax passed in.
 * writeSyntaxRelated sends the status and names to valueOut, and the text fields and comment
 * strings to textOut.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SyntaxNotificationGroup extends SyntaxOID implements MIBConstants {

	int status;

	String description;

	String reference;

	public Vector notifications = new Vector();

	public String getDescription() {
		return description;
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
	public BaseSyntax getSyntax() {
		return this;
	}

	@Override
	public int getType() {
		return 39;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNotifications(Vector notifications) {
		this.notifications = notifications;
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
	public void setSyntax(BaseSyntax syntax) {
	}

	@Override
    void writeSyntaxRelated(DataOutputStream valueOut,
			DataOutputStream textOut) throws IOException {

		valueOut.writeInt(getStatus());
		textOut.writeUTF(getDescription());
		// A null reference becomes a five-space string so the text stream always holds this field.
		// The description has no such guard and must be set.
		if (getReference() != null) {
			textOut.writeUTF(getReference());
		}
		else
		// write a dummy string.
		{
			textOut.writeUTF("     ");
		}

		// The count comes before the names so a reader knows how many UTF strings follow. Each
		// element must be a String, or the cast fails.
		int count = notifications.size();
		valueOut.writeInt(count);
		for (int i = 0; i < count; i++) {
			valueOut.writeUTF((String) notifications.elementAt(i));
		}

		textOut.writeUTF(commentObj.node);
		textOut.writeUTF(commentObj.objType);
		textOut.writeUTF(commentObj.objects);
		textOut.writeUTF(commentObj.status);
		textOut.writeUTF(commentObj.description);
		textOut.writeUTF(commentObj.reference);
		textOut.writeUTF(commentObj.commentStr);

	}

}
