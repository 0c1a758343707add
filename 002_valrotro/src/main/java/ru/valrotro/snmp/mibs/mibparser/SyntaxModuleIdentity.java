package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SyntaxModuleIdentity extends SyntaxOID implements MIBConstants {

	/**
	 * Date of the last update
	 */
	String last_updated;

	String organization;

	String contact_info;

	String description;

	/**
	 * revisions and revisionDescriptions are kept in parallel. addRevision appends to both so that
	 * index i refers to the same revision in each.
	 */
	Vector revisions = new Vector();

	/**
	 * This Vector is public, so code outside the class can change it without changing revisions.
	 * The two counts are written separately for that reason.
	 */
	public Vector revisionDescriptions = new Vector();

	public void addRevision(String revision, String revisionDescription) {
		revisions.addElement(revision);
		revisionDescriptions.addElement(revisionDescription);
	}

	/**
	 * @return the value of contact_info field of the MODULE-IDENTITY
	 *         represented by this node.
	 */
	public String getContactInfo() {
		return contact_info;
	}

	/**
	 * @return the value of description field of the MODULE-IDENTITY represented
	 *         by this node.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the value of last_updated field of the MODULE-IDENTITY
	 *         represented by this node.
	 */
	public String getLastUpdated() {
		return last_updated;
	}

	/**
	 * @return the value of organization field of the MODULE-IDENTITY
	 *         represented by this node.
	 */
	public String getOrganization() {
		return organization;
	}

	@Override
	public RangeList getRange() {
		return null;
	}

	/**
	 * @return the revision at the given index and its description, or null
	 *         if there is no such revision.
	 */
	public String[] getRevision(int index) {
		// A negative index is not caught here, and elementAt will throw for it.
		if (index >= revisions.size()) {
			return null;
		}

		String[] result = new String[2];
		result[0] = (String) revisions.elementAt(index);
		result[1] = (String) revisionDescriptions.elementAt(index);
		return result;
	}

	public int getRevisionCount() {
		return revisions.size();
	}

	@Override
	public BaseSyntax getSyntax() {
		return this;
	}

	@Override
	public int getType() {
		return 34;
	}

	/**
	 * @param contactInfo
	 *            sets the contact_info field of the MODULE-IDENTITY
	 *            represented by this node.
	 */
	public void setContactInfo(String contactInfo) {
		contact_info = contactInfo;
	}

	/**
	 * @param desc
	 *            sets the description field of the MODULE-IDENTITY
	 *            represented by this node.
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	/**
	 * @param lastUpdated
	 *            sets the last_updated field of the MODULE-IDENTITY represented
	 *            by this node.
	 */
	public void setLastUpdated(String lastUpdated) {
		last_updated = lastUpdated;
	}

	/**
	 * @param org
	 *            sets the organization field of the MODULE-IDENTITY
	 *            represented by this node.
	 */
	public void setOrganization(String org) {
		organization = org;
	}

	@Override
	public void setRange(RangeList range) {
	}

	@Override
	void writeSyntaxRelated(DataOutputStream valueOut,
			DataOutputStream textOut) throws IOException {

		// Every string field has to be non-null, because writeUTF throws on null.
		textOut.writeUTF(description);
		valueOut.writeUTF(last_updated);
		valueOut.writeUTF(organization);
		textOut.writeUTF(contact_info);

		int count = revisions.size();
		// write() stores only the low 8 bits of count. For example, 300 revisions would be
		// recorded as 44, so a count above 255 would be read back wrong.
		valueOut.write(count);
		for (int i = 0; i < count; i++) {
			textOut.writeUTF((String) revisions.elementAt(i));
		}

		// This count is written independently of the revision count. It matches only while both
		// Vectors have been filled through addRevision.
		count = revisionDescriptions.size();
		valueOut.write(count);
		for (int i = 0; i < count; i++) {
			textOut.writeUTF((String) revisionDescriptions.elementAt(i));
		}

		textOut.writeUTF(commentObj.node);
		textOut.writeUTF(commentObj.objType);
		textOut.writeUTF(commentObj.lastUpd);
		textOut.writeUTF(commentObj.org);
		textOut.writeUTF(commentObj.conInfo);
		textOut.writeUTF(commentObj.description);
		textOut.writeUTF(commentObj.commentStr);
	}

}
