package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.CommentClass;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.SyntaxOID;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * A node of the OID tree of a MIB module: its label and sub-identifier, its parent and children,
 * and what its macro (OBJECT-TYPE, NOTIFICATION-TYPE, ...) says of it. MibMacro fills the macro
 * fields, from the parser's output or from a compiled (.cmi/.cds) module.
 */
public class MibNode implements Serializable, Cloneable, MIBConstants
{
	/* The tree */
	String label;
	int subid;
	int[] oid_array;
	String oid_string;
	MibNode parent;
	Vector childList = new Vector();
	String moduleName;
	/** The macro code (MIBConstants) this node was defined with; -1 for the fixed roots. */
	int macroType = -1;
	/** The module a node copied in through IMPORTS came from; null for a module's own nodes. */
	String importedFrom;

	/* OBJECT-TYPE */
	LeafSyntax syntax;
	int access = 0;
	int node_access = -1;
	int node_status = -1;
	String status;
	String description;
	String reference;
	String units;
	String defval;
	String defOIDStr;
	String tableSequence;
	Vector tableItems;
	String rowName;
	Vector indexNames;
	boolean isImplied = false;
	String impliedNode;
	boolean isAugments = false;
	String augmentStr;
	MibNode augmentNode;

	/* groups and notifications */
	Vector objects;
	String objectNames;
	String notificationsNames;

	/* MODULE-IDENTITY */
	String lastupdated;
	String organization;
	String contactinfo;
	Vector revisions;
	Vector revisionDescriptions;

	/* AGENT-CAPABILITIES and MODULE-COMPLIANCE */
	String productrelease;
	Vector agentCap = new Vector();
	Vector moduleCompliance = new Vector();

	CommentClass commentObj;

	MibNode()
	{
	}

	/* Building the tree */

	/**
	 * Builds this node and its subtree from the parser's OID tree.
	 */
	MibNode readElements(SyntaxOID contents, MibNode parent, MibModule module)
	{
		// setNode must run first: it sets macroType, which MibMacro is told, and the OID that the
		// children extend.
		setNode(contents.getName(), contents.getValue(), contents.getType(), parent, module);
		new MibMacro().readElements(contents, macroType, this, module);
		Enumeration children = contents.childOIDList.elements();
		while (children.hasMoreElements())
		{
			// Children are built only after this node's oid_array is set, because childOID extends
			// the parent's array.
			addChild(new MibNode().readElements((SyntaxOID) children.nextElement(), this, module));
		}
		return this;
	}

	/**
	 * Builds this node and its subtree from a compiled module, in the layout of
	 * SyntaxOID.writeElements: name, sub-id, macro code, the macro's fields, a line end, the child
	 * count, a line end, then the children.
	 */
	MibNode readElements(DataInputStream dis, MibNode parent, MibModule module) throws IOException
	{
		String name = dis.readUTF();
		int value = dis.readInt();
		int type = dis.readInt();
		setNode(name, value, type, parent, module);
		new MibMacro().readElements(dis, macroType, this, module);
		// Field and line-end reads must match the writer one for one; one missing read shifts
		// every later field.
		module.skipToEol();
		int count = dis.readInt();
		module.skipToEol();
		for (int i = 0; i < count; i++)
		{
			addChild(new MibNode().readElements(dis, this, module));
		}
		return this;
	}

	/**
	 * Places the node in the tree and in the module's node list. A top node that is not one of
	 * the fixed roots stands for an imported OID and waits in unResolvedNodes until the import is
	 * resolved; its OID starts with -1 until then.
	 */
	private void setNode(String name, int value, int type, MibNode parent, MibModule module)
	{
		label = name;
		subid = value;
		macroType = type;
		this.parent = parent;
		moduleName = module.name;
		// Under a parent the OID is the parent's plus the sub-id. A fixed root starts its own OID.
		// Any other top node gets {-1} and waits as an unresolved import.
		if (parent != null)
		{
			oid_array = childOID(parent.oid_array, subid);
		}
		else if (module.mibOps != null && module.mibOps.getStarterNode(label) != null)
		{
			oid_array = new int[] { subid };
		}
		else
		{
			oid_array = new int[] { -1 };
			module.unResolvedNodes.put(label, this);
		}
		// The first node read under a label keeps the nodeList entry; a later node with the same
		// label is not listed.
		if (module.nodeList.get(label) == null)
		{
			module.nodeList.put(label, this);
		}
	}

	private static int[] childOID(int[] parentOID, int subid)
	{
		// A null parent OID gives a one-number OID. For example, {1,3,6} with sub-id 1 gives
		// {1,3,6,1}.
		int len = (parentOID == null) ? 0 : parentOID.length;
		int[] oid = new int[len + 1];
		if (len > 0)
			System.arraycopy(parentOID, 0, oid, 0, len);
		oid[len] = subid;
		return oid;
	}

	/**
	 * Adds a child in the order of sub-ids; a child with the same label takes the old one's place.
	 */
	void addChild(MibNode child)
	{
		for (int i = 0; i < childList.size(); i++)
		{
			MibNode c = (MibNode) childList.elementAt(i);
			// Adding the same object twice changes nothing.
			if (c == child)
				return;
			if (c.label != null && c.label.equals(child.label))
			{
				// The replacement takes the old child's slot whatever its sub-id.
				childList.setElementAt(child, i);
				return;
			}
		}
		int pos = childList.size();
		// Walks back over larger sub-ids, so equal sub-ids keep insertion order. For example,
		// sub-ids 1,3,5 with 4 added give pos 2.
		while (pos > 0 && ((MibNode) childList.elementAt(pos - 1)).subid > child.subid)
			pos--;
		childList.insertElementAt(child, pos);
	}

	boolean hasChildren()
	{
		return childList.size() != 0;
	}

	/**
	 * Moves the children of the given node (an imported placeholder) under this node.
	 */
	void merge(MibNode node)
	{
		// Iterates over a snapshot; the placeholder's own list is left as it was, so the moved
		// children are also still listed there.
		Vector moved = (Vector) node.childList.clone();
		for (int i = 0; i < moved.size(); i++)
		{
			MibNode child = (MibNode) moved.elementAt(i);
			child.parent = this;
			addChild(child);
			// parent must be set first. This replaces the placeholder's -1 prefix with this node's
			// numbers through the whole subtree.
			child.updateOID();
		}
	}

	private void updateOID()
	{
		if (parent != null)
			oid_array = childOID(parent.oid_array, subid);
		for (int i = 0; i < childList.size(); i++)
			((MibNode) childList.elementAt(i)).updateOID();
	}

	/**
	 * A copy of this node for the module that imports it, together with a copy of its chain of
	 * parents, so that grafting it into the importing module leaves the source module untouched.
	 */
	MibNode cloneNode(String sourceModule)
	{
		MibNode copy = null;
		try
		{
			copy = (MibNode) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
		copy.moduleName = sourceModule;
		copy.importedFrom = sourceModule;
		// A new Vector, but it holds the same child objects, whose parent still points at the
		// original.
		copy.childList = (Vector) childList.clone();
		copy.oid_array = (oid_array == null) ? null : (int[]) oid_array.clone();
		if (parent != null)
			copy.parent = parent.cloneNode(sourceModule);
		return copy;
	}

	/**
	 * Takes the syntax of a textual convention imported from another module; a range given on
	 * the node itself stays.
	 */
	void updateSyntax(LeafSyntax s)
	{
		if (syntax != null && syntax.range != null)
		{
			try
			{
				// Works on a copy so the imported syntax, which other nodes may share, keeps its
				// own range. If cloning fails, s is taken as it is.
				LeafSyntax refined = (LeafSyntax) s.clone();
				refined.range = syntax.range;
				syntax = refined;
				return;
			}
			catch (CloneNotSupportedException e)
			{
			}
		}
		syntax = s;
	}

	/**
	 * Records the row this row AUGMENTS; MibOperations.getAugInfo resolves it once the modules
	 * are loaded.
	 */
	void setAugment(String augmented, MibModule module)
	{
		isAugments = true;
		augmentStr = augmented;
		augmentNode = module.getMibNodeByName(augmented);
		module.augList.addElement(this);
	}

	/* The tree, read */

	public String getLabel()
	{
		return label;
	}

	public String toString()
	{
		return label;
	}

	public int getSubid()
	{
		return subid;
	}

	public long getSubID()
	{
		// The sub-id read as unsigned, so a stored -1 gives 4294967295.
		return subid & 0xFFFFFFFFL;
	}

	public MibNode getParent()
	{
		return parent;
	}

	public Vector getChildList()
	{
		return childList;
	}

	public MibNode getChild(int childID)
	{
		for (int i = 0; i < childList.size(); i++)
		{
			MibNode c = (MibNode) childList.elementAt(i);
			if (c.subid == childID)
				return c;
		}
		return null;
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public boolean isImportedNode()
	{
		return importedFrom != null;
	}

	public String getImportedModuleName()
	{
		return importedFrom;
	}

	/**
	 * The numbers of the OID, from the chain of parents.
	 */
	public int[] getOID()
	{
		if (parent == null)
			return (oid_array != null) ? (int[]) oid_array.clone() : new int[] { subid };
		// Rebuilt from the parents on every call. getNumberedOidString uses the cached array
		// instead.
		return childOID(parent.getOID(), subid);
	}

	/**
	 * The OID in numbers, such as ".1.3.6.1.2.1.43".
	 */
	public String getNumberedOIDString()
	{
		return toDotted(getOID());
	}

	/**
	 * The OID in numbers as it was last computed for this node; an OID under an unresolved
	 * import starts with ".-1".
	 */
	String getNumberedOidString()
	{
		int[] oid = (oid_array != null) ? oid_array : getOID();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < oid.length; i++)
			sb.append('.').append(oid[i]);
		return sb.toString();
	}

	private static String toDotted(int[] oid)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < oid.length; i++)
			sb.append('.').append(oid[i] & 0xFFFFFFFFL);
		return sb.toString();
	}

	/**
	 * The OID in labels, such as ".iso.org.dod.internet.mgmt.mib-2".
	 */
	public String getOIDString()
	{
		// through the getters, which JdbcMibNode answers from the database
		MibNode up = getParent();
		return (up == null) ? "." + getLabel() : up.getOIDString() + "." + getLabel();
	}

	public Vector getOIDVector()
	{
		MibNode up = getParent();
		Vector v = (up == null) ? new Vector() : up.getOIDVector();
		v.addElement(getLabel());
		return v;
	}

	public Vector getOIDVectorIds()
	{
		Vector v = new Vector();
		int[] oid = getOID();
		for (int i = 0; i < oid.length; i++)
			v.addElement(new Integer(oid[i]));
		return v;
	}

	public boolean isAncestorOf(MibNode node)
	{
		// Compares numbers, not objects; a node with an equal OID counts as its own ancestor and
		// descendant.
		return startsWith(node.getOID(), getOID());
	}

	public boolean isDescendentOf(MibNode node)
	{
		return startsWith(getOID(), node.getOID());
	}

	private static boolean startsWith(int[] oid, int[] prefix)
	{
		if (prefix.length > oid.length)
			return false;
		for (int i = 0; i < prefix.length; i++)
			if (oid[i] != prefix[i])
				return false;
		return true;
	}

	/**
	 * The deepest node of this node's chain (itself included) that is also on the given node's.
	 */
	public MibNode getCommonAncestorWith(MibNode node)
	{
		for (MibNode mine = this; mine != null; mine = mine.parent)
		{
			for (MibNode other = node; other != null; other = other.parent)
			{
				// Matches by identity or by label and sub-id, so a chain copied by cloneNode still
				// meets the original.
				if (mine == other || (mine.label != null && mine.label.equals(other.label)
						&& mine.subid == other.subid))
					return mine;
			}
		}
		return null;
	}

	/**
	 * The first node with a syntax, searched below this node and then after it.
	 */
	public MibNode getNextLeafNode()
	{
		MibNode leaf = firstLeaf(this, false);
		for (MibNode node = this; leaf == null && node.parent != null; node = node.parent)
		{
			Vector siblings = node.parent.childList;
			// indexOf gives -1 for a node missing from its parent's list; i is then 0 and the i >
			// 0 test skips the siblings.
			for (int i = siblings.indexOf(node) + 1; leaf == null && i > 0 && i < siblings.size(); i++)
				leaf = firstLeaf((MibNode) siblings.elementAt(i), true);
		}
		return leaf;
	}

	private static MibNode firstLeaf(MibNode node, boolean self)
	{
		if (self && node.syntax != null)
			return node;
		for (int i = 0; i < node.childList.size(); i++)
		{
			MibNode leaf = firstLeaf((MibNode) node.childList.elementAt(i), true);
			if (leaf != null)
				return leaf;
		}
		return null;
	}

	/* Kinds of nodes */

	public String getMacroType()
	{
		if (macroType >= OBJECT_TYPE && macroType <= NOTIFICATION_GROUP)
			return macroStr[macroType - OBJECT_TYPE];
		return "OBJECT IDENTIFIER";
	}

	public boolean isLeaf()
	{
		return syntax != null;
	}

	public boolean isTable()
	{
		return tableSequence != null;
	}

	public boolean isTableEntry()
	{
		// A row that AUGMENTS another has no INDEX of its own but still counts as a row.
		return indexNames != null || isAugments;
	}

	public boolean isTableColumn()
	{
		return parent != null && parent.isTableEntry();
	}

	public boolean isScalar()
	{
		return macroType == OBJECT_TYPE && syntax != null && !isTableColumn();
	}

	/**
	 * True for a column that is one of the indexes of its row.
	 */
	public boolean isIndex()
	{
		if (parent == null)
			return false;
		Vector names = parent.getIndexNames();
		return names != null && names.contains(label);
	}

	public boolean isInCurrentTable(String str)
	{
		return tableItems != null && tableItems.contains(str);
	}

	/* OBJECT-TYPE */

	public LeafSyntax getSyntax()
	{
		return syntax;
	}

	/**
	 * The access as the SNMP API codes it (read-only 0xaaaa, read-write 0xaaba, ...).
	 */
	public int getAccess()
	{
		return access;
	}

	public boolean isReadable()
	{
		// 0xaabc appears in both isReadable and isWriteable; 0xaaab is writable only.
		return access == 0xaaaa || access == 0xaaba || access == 0xaabc;
	}

	public boolean isWriteable()
	{
		return access == 0xaaab || access == 0xaaba || access == 0xaabc;
	}

	/**
	 * The access as the MIB writes it, such as "read-only"; null when the node has none.
	 */
	public String printAccess()
	{
		// node_access indexes accessStr; -1 or any value out of range gives null.
		return (node_access >= 0 && node_access < accessStr.length) ? accessStr[node_access] : null;
	}

	String getNodeAccessStr()
	{
		return printAccess();
	}

	public String getStatus()
	{
		return status;
	}

	public String printStatus()
	{
		return status;
	}

	public String getDescription()
	{
		return description;
	}

	public String printDescription()
	{
		return description;
	}

	public String getReference()
	{
		return reference;
	}

	public String printReference()
	{
		return reference;
	}

	public String getUnits()
	{
		return units;
	}

	/**
	 * The DEFVAL, without the quotes of a string value.
	 */
	public String getDefval()
	{
		// length > 1 leaves a lone quote as it is. For example, "\"up\"" gives up.
		if (defval != null && defval.length() > 1 && defval.startsWith("\"") && defval.endsWith("\""))
			return defval.substring(1, defval.length() - 1);
		return defval;
	}

	public void setDefval(String dval)
	{
		defval = dval;
	}

	/**
	 * The DEFVAL of an OBJECT IDENTIFIER object in numbers, when it names a node.
	 */
	String getDefOIDStr()
	{
		return (defOIDStr != null) ? defOIDStr : getDefval();
	}

	/* Tables */

	public String getTableSequence()
	{
		return tableSequence;
	}

	/**
	 * The column names of a table, from its SEQUENCE.
	 */
	public Vector getTableItems()
	{
		return tableItems;
	}

	public String getRowName()
	{
		return rowName;
	}

	/**
	 * The INDEX names of a row; a row that AUGMENTS another has the other's.
	 */
	public Vector getIndexNames()
	{
		if (indexNames == null && augmentNode != null && augmentNode != this)
			return augmentNode.getIndexNames();
		return indexNames;
	}

	public Vector printIndex()
	{
		return getIndexNames();
	}

	public boolean isImplied()
	{
		return isImplied;
	}

	public String getImpliedNode()
	{
		return impliedNode;
	}

	public MibNode getAugments()
	{
		return augmentNode;
	}

	public boolean isAugments()
	{
		return isAugments;
	}

	public boolean getIsAugmented()
	{
		return isAugments;
	}

	/**
	 * The index nodes of a row, or of the row of a column; null for other nodes.
	 */
	public Vector getIndexes(MibOperations mibOps)
	{
		MibNode row = isTableEntry() ? this : (isTableColumn() ? getParent() : null);
		if (row == null)
			return null;
		Vector names = row.getIndexNames();
		if (names == null)
			return null;
		Vector nodes = new Vector();
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.elementAt(i);
			MibNode node = row.getChildByLabel(name);
			if (node == null)
				node = mibOps.getMibNode(name);
			if (node != null)
				nodes.addElement(node);
		}
		return nodes;
	}

	/**
	 * The INDEX names of this row that are not columns of this row.
	 */
	public Vector getExternalIndices()
	{
		Vector external = new Vector();
		Vector names = getIndexNames();
		if (names != null)
		{
			for (int i = 0; i < names.size(); i++)
			{
				if (getChildByLabel((String) names.elementAt(i)) == null)
					external.addElement(names.elementAt(i));
			}
		}
		return external;
	}

	private MibNode getChildByLabel(String name)
	{
		for (int i = 0; i < childList.size(); i++)
		{
			MibNode c = (MibNode) childList.elementAt(i);
			if (c.label.equals(name))
				return c;
		}
		return null;
	}

	/**
	 * The var-bind of this column for the row whose index values are given: the index values
	 * are appended to the column's OID as the index syntaxes encode them (a string or OID with
	 * its length unless it is the IMPLIED last index or has a fixed size).
	 */
	SnmpVarBind createSnmpVarBind(Vector indexValues, SnmpVar var, Vector indexNodes)
	{
		StringBuffer oid = new StringBuffer(getNumberedOIDString());
		if (indexNodes != null && indexNodes.size() > 0)
		{
			int[] instance = new LeafSyntax().encodeInstanceString(indexValues, indexNodes);
			// No var-bind when the index values cannot be encoded.
			if (instance == null)
				return null;
			for (int i = 0; i < instance.length; i++)
				oid.append('.').append(instance[i] & 0xFFFFFFFFL);
		}
		return new SnmpVarBind(new SnmpOID(oid.toString()), var);
	}

	/* MODULE-IDENTITY */

	public String getLastupdated()
	{
		return lastupdated;
	}

	public String getOrganization()
	{
		return organization;
	}

	public String getContactinfo()
	{
		return contactinfo;
	}

	public Vector getRevisions()
	{
		return revisions;
	}

	public Vector getRevisionDescriptions()
	{
		return revisionDescriptions;
	}

	public String getRevision()
	{
		return join(revisions);
	}

	public String getRevdescription()
	{
		return join(revisionDescriptions);
	}

	private static String join(Vector v)
	{
		// Null rather than "" when there are no revisions.
		if (v == null || v.isEmpty())
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(v.elementAt(i));
		}
		return sb.toString();
	}

	/* groups, notifications, compliance and capabilities */

	public Vector getObjects()
	{
		return objects;
	}

	public String getObjectNames()
	{
		return objectNames;
	}

	public String getNotificationsNames()
	{
		return notificationsNames;
	}

	public Vector getModuleCompliance()
	{
		return moduleCompliance;
	}

	public Vector getAgentCapabilities()
	{
		return agentCap;
	}

	public String getProductrelease()
	{
		return productrelease;
	}

	public String toTagString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SnmpUtils.getString("Node OID:") + " " + getOIDString());
		sb.append("\n" + SnmpUtils.getString("Syntax:") + " " + getSyntax());
		sb.append(", " + SnmpUtils.getString("Access:") + " " + printAccess());
		sb.append(", " + SnmpUtils.getString("Status:") + " " + getStatus());
		sb.append("\n" + SnmpUtils.getString("Description:") + " " + getDescription() + "\n");
		sb.append(SnmpUtils.getString("Reference:") + " " + getReference());
		sb.append(", " + SnmpUtils.getString("Index:") + " " + getIndexNames());
		sb.append("\n" + SnmpUtils.getString("TableItems:") + " ");
		if (tableItems != null)
		{
			for (int i = 0; i < tableItems.size(); i++)
				sb.append(" " + tableItems.elementAt(i));
		}
		return sb.toString();
	}
}
