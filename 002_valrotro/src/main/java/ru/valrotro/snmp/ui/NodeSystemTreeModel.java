/*
 * Presents the MIB modules loaded in a MibOperations object as a Swing tree, wrapping each MIB
 * node, module, trap or textual convention in a NodeData. setView picks one of two layouts. In the
 * per-module layout each module shows its root node or nodes, then a trap list and a TC list. In
 * the global layout all modules are merged: roots are grouped by whether their numbered OID starts
 * with ".0", and a node's children are gathered from every module holding the same OID.
 * getChildCount is more than a counter: it rebuilds the shared state that getChild reads
 * afterwards (indexNodeVector, mibNameVector, the root groups, multipleRoot and each NodeData's
 * childrenVector), so a parent must be counted before its children are fetched.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTC;
import ru.valrotro.snmp.mibs.MibTrap;

class NodeSystemTreeModel implements TreeModel {
	/**
	 * Every NodeData built here takes this root's font and colour, except table index nodes, which
	 * use italicFont.
	 */
	protected NodeData root;
	// global view flag of the entire MIB
	boolean globalView = false;
	// are there both ISO and CCITT root trees in the global view ?
	boolean multipleRoot = false;
	// listener table
	protected Vector listeners;
	// cache
	protected Hashtable nodeDataHash = new Hashtable();
	// MIB operations to perform
	MibOperations mibOps;
	// mib name vector
	Vector mibNameVector;
	// index nodes of a table entry that are not among its children
	private Vector indexNodeVector;
	Applet applet = null;

	/**
	 * Marks table index nodes that are shown among an entry's children without being children
	 * themselves.
	 */
	private Font italicFont = new Font("Helvetica", Font.ITALIC, 12);
	// base type names
	String[] baseTypeNames = { "INTEGER", "OCTET STRING", "OBJECT IDENTIFIER",
			"NetworkAddress", "IpAddress" };

	public NodeSystemTreeModel(NodeData root1, Vector vector,
			MibOperations mibOperations) {
		// The MibOperations object is the only source of modules, nodes, traps and TCs for every
		// query below.
		mibOps = mibOperations;

		this.root = root1;

		this.applet = applet;

		listeners = new Vector();

		// Used only until the first getChildCount call on a module-list or global root replaces
		// it.
		mibNameVector = vector;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * Both stay null until getChildCount counts the global root. The global branch of getChild
	 * only reads them when multipleRoot is set, and that flag is set in the same pass that fills
	 * them.
	 */
	Vector rNodesCCITT = null;
	Vector rNodesISO = null;

	/**
	 * Reads the child at the given position from the same layout that getChildCount counts, so the
	 * index order here must match the counting order there.
	 */
	public Object getChild(Object parent, int index) {
		if (parent instanceof NodeData) {

			NodeData d1 = (NodeData) parent;

			// A NodeData with neither a MIB node nor a module name has nothing beneath it.
			if ((d1.node == null) && (d1.mibName == null))
				return null;

			// global view; aka iceberg view
			// ICEBERG VIEW

			if (globalView == false) // NOT GLOBAL VIEW
			{
				if ((d1.node == null) && (d1.mibName != null)) {
					// A mibName that is not a loaded module marks the top list of modules.
					// Example: index 0 reads element 1, the first module name, skipping the label
					// at element 0.
					if (mibOps.getMibModule(d1.mibName) == null) {// list all
																	// the
																	// available
																	// modules.
						MibModule temp = mibOps.getMibModule((String) mibNameVector
								.elementAt(index + 1));
						// A module entry has a null node and the module's name, so expanding it
						// lands in the module branch below.
						NodeData dt = new NodeData(root.getFont(),
								root.getColor(), (MibNode) null, temp.getName(),
								false);
						return dt;
					} else if (d1.isMibTrapList()) {
						return getNodeDataForMibTrap(d1, index);
					} else if (d1.isMibTCList()) {
						return getNodeDataForMibTC(d1, index);
					} else if (mibOps.getMibModule(d1.mibName) != null) {
						MibModule temp = mibOps.getMibModule(d1.mibName);

						Vector temp1 = temp.getRootNodes();
						MibNode t2 = null;
						if (index < temp1.size())
							t2 = (MibNode) temp1.elementAt(index);

						// Single root layout: index 0 is the root, then the trap list, then the TC
						// list. Example: with both traps and TCs, index 1 is traps and index 2 is
						// TCs. With only TCs, index 1 returns the TC list. This matches
						// getChildCount's 1 + traps + TCs.
						if (temp.getRootNode() != null) {// has single root
							t2 = temp.getRootNode();
							if (index == 0) {
								NodeData dt = new NodeData(root.getFont(), root
										.getColor(), t2, (String) null, true);
								dt.isRoot = true;
								return dt;
							}

							boolean trap1 = false;
							boolean tc1 = false;
							trap1 = temp.getDefinedTraps()
									.hasMoreElements();
							tc1 = temp.getDefinedTCs().hasMoreElements();

							if ((index == 1) && trap1 && tc1) {
								return getNodeDataForMibTrapList(d1.mibName);
							} else if ((index == 2) && trap1 && tc1) {
								return getNodeDataForMibTCList(d1.mibName);
							} else if (trap1) {
								return getNodeDataForMibTrapList(d1.mibName);
							} else if (tc1) {
								return getNodeDataForMibTCList(d1.mibName);
							}

						} else { // has multiple rooted subtrees
							// Multiple root layout: indices 0 to size-1 are the roots, then traps
							// and TCs follow. Example: with 3 roots and both lists, index 3 is the
							// trap list and index 4 is the TC list.
							if (index < temp1.size()) {
								NodeData dt = new NodeData(root.getFont(), root
										.getColor(), t2, (String) null, true);
								dt.isRoot = true;
								return dt;
							}
							boolean trap1 = false;
							boolean tc1 = false;
							trap1 = temp.getDefinedTraps()
									.hasMoreElements();
							tc1 = temp.getDefinedTCs().hasMoreElements();

							if ((index == temp1.size()) && trap1 && tc1) {
								return getNodeDataForMibTrapList(d1.mibName);
							} else if ((index == temp1.size() + 1) && trap1
									&& tc1) {
								return getNodeDataForMibTCList(d1.mibName);
							} else if (trap1) {
								return getNodeDataForMibTrapList(d1.mibName);
							} else if (tc1) {
								return getNodeDataForMibTCList(d1.mibName);
							}
						}
					}

				} else if ((d1.node != null) && (d1.node.getChildList() != null)) {
					// Index nodes come first, then the real children shifted by their number.
					// getChildCount is called here to refill indexNodeVector for this entry.
					// Example: with 2 index nodes, index 3 returns child 1.
					if (d1.node.isTableEntry()) {
						getChildCount(d1);
						if (index < indexNodeVector.size()) {
							MibNode t5 = (MibNode) indexNodeVector
									.elementAt(index);
							NodeData dt = new NodeData(italicFont, root
									.getColor(), t5, (String) null, false);
							dt.setExternalIndex(true);
							dt.setImageIcons();

							return dt;
						}
						MibNode t4 = (MibNode) d1.node.getChildList()
								.elementAt(index - indexNodeVector.size());
						return new NodeData(root.getFont(), root.getColor(), t4,
								(String) null, false);
					} else {
						if (index > d1.node.getChildList().size())
							return null;
						MibNode t4 = (MibNode) d1.node.getChildList()
								.elementAt(index);
						return new NodeData(root.getFont(), root.getColor(), t4,
								(String) null, false);
					}
				} else
					return null;

			}
			// GLOBAL View

			else { // This is GLOBAL VIEW

				// Global view: list nodes and the global root are read from state that
				// getChildCount built for them.
				if ((d1.node == null) && (d1.mibName != null)) {

					// The items come from childrenVector, which getChildCount filled with traps
					// from every module. Unlike the per-module path, a fresh NodeData is created
					// on each call.
					if (d1.isMibTrapList() == true) {
						if (d1.isMibTrap() == true) {
							// this implies that the node data is a mibTrap.
							// This cannot have
							// a child list.
							return null;
						}
						NodeData dt = null;
						if (!d1.childrenVector.isEmpty()) {
							MibTrap t = (MibTrap) d1.childrenVector
									.elementAt(index);
							if (t != null) {
								dt = new NodeData(root.getFont(), root
										.getColor(), (MibNode) null, "trap",
										false);
								dt.setMibTrap(t);
								dt.setImageIcons();
							}
						}
						return dt;
					} else if (d1.isMibTCList() == true) {
						if (d1.isMibTC() == true) {
							// this implies that the node data is a mibTC. This
							// cannot have
							// a child list.
							return null;
						}
						NodeData dt = null;
						if (!d1.childrenVector.isEmpty()) {
							MibTC t = (MibTC) d1.childrenVector
									.elementAt(index);
							if (t != null) {
								dt = new NodeData(root.getFont(), root
										.getColor(), (MibNode) null, "tc",
										false);
								dt.setMibTC(t);
								dt.setImageIcons();
							}
						}
						return dt;
					} else if (multipleRoot) { // several independent roots.
						// With no CCITT roots, every slot after 0 moves up by one. Example: index
						// 1 becomes 2 and returns the trap list, matching getChildCount's count of
						// 1 + traps + TCs.
						if (rNodesCCITT.isEmpty() && (index > 0))
							index++;
						if (index == 0) {// used to list Iso root nodes
							MibNode temp = null;
							if (!rNodesISO.isEmpty()) {
								temp = (MibNode) rNodesISO.elementAt(0);
								// The candidate is replaced by any later root it descends from, so
								// a chain of nested roots ends on its topmost member.
								for (int i = 1; i < rNodesISO.size(); i++) {
									if (temp
											.isDescendentOf((MibNode) rNodesISO
													.elementAt(i))) {
										temp = (MibNode) rNodesISO
												.elementAt(i);
									}
								}
								NodeData dt = new NodeData(root.getFont(), root
										.getColor(), temp, (String) null, true);
								dt.isRoot = true;
								return dt;

							}
						}
						// used to list CCITT root nodes
						else if (index == 1) {
							MibNode temp = null;
							if (!rNodesCCITT.isEmpty()) {
								temp = (MibNode) rNodesCCITT.elementAt(0);
								for (int i = 1; i < rNodesCCITT.size(); i++) {
									if (temp
											.isDescendentOf((MibNode) rNodesCCITT
													.elementAt(i))) {
										temp = (MibNode) rNodesCCITT
												.elementAt(i);
									}
								}
								NodeData dt = new NodeData(root.getFont(), root
										.getColor(), temp, (String) null, true);
								dt.isRoot = true;
								return dt;
							}
						} else if ((index == 2) || (index == 3)) {// used to list
																	// traps
																	// and/or
																	// used to
																	// list Tcs
							Enumeration moduleName = mibOps.getMibModules();
							MibModule temp = null;
							while (moduleName.hasMoreElements()) {
								temp = (MibModule) moduleName.nextElement();
								if (index == 2) {
									if (temp.getDefinedTraps()
											.hasMoreElements()) {
										return getNodeDataForMibTrapList(d1.mibName);
									}
								} else if (temp.getDefinedTCs()
										.hasMoreElements()) {
									return getNodeDataForMibTCList(d1.mibName);
								}
							}
							return getNodeDataForMibTCList(d1.mibName); // defaults
																		// to
																		// MibTCList
						}

					} else if (index == 0) { // used to list the single root
												// node with the shortest OID
						Vector shortestMib = new Vector(), vector = new Vector();
						// A 1000-element starting vector makes any real root's OID vector shorter
						// on the first comparison.
						shortestMib.setSize(1000);

						Enumeration moduleName = null;

						// list loaded mib module names
						if (mibOps.getMibModule(d1.mibName) == null) {
							MibOperations dt = mibOps;

							moduleName = dt.getMibModules();

							MibModule temp = null;
							MibNode t = null;
							while (moduleName.hasMoreElements()) {
								temp = (MibModule) moduleName.nextElement();
								t = temp.getRootNode();
								if (t != null) {
									vector = t.getOIDVector();
									if (vector.size() < shortestMib.size()) {
										shortestMib = vector;
									}
								}
							}

							t = null;
							// The last element of the shortest OID vector is cast to String and
							// resolved through getMibNode to the node that is displayed.
							String label = (String) shortestMib
									.elementAt(shortestMib.size() - 1);
							t = dt.getMibNode(label);
							NodeData dt1 = new NodeData(root.getFont(), root
									.getColor(), t, (String) null, true);
							dt1.isRoot = true;

							return dt1;

						}
					} else if ((index == 1) || (index == 2)) {// used to list a
																// Trap element
																// and/or a
																// MibTC element
						MibOperations dt = mibOps;

						Enumeration moduleName = dt.getMibModules();
						MibModule temp = null;
						while (moduleName.hasMoreElements()) {
							temp = (MibModule) moduleName.nextElement();
							if (index == 1) {
								if (temp.getDefinedTraps().hasMoreElements()) {
									return getNodeDataForMibTrapList(d1.mibName);
								}
							} else {
								if (temp.getDefinedTCs().hasMoreElements()) {
									return getNodeDataForMibTCList(d1.mibName);
								}
							}
						}
						return getNodeDataForMibTCList(d1.mibName); // default
					}
				}
				// childrenVector here holds the merged, sorted children that getChildCount
				// gathered from all modules.
				if ((d1.node != null)) {

					if (d1.node.isTableEntry()) {
						getChildCount(d1);
						if (index < indexNodeVector.size()) {
							MibNode t3 = (MibNode) indexNodeVector
									.elementAt(index);

							NodeData dt = new NodeData(italicFont, root
									.getColor(), t3, (String) null, false);
							dt.setExternalIndex(true);
							dt.setImageIcons();

							return dt;
						}
						// As in the per-module view, index nodes are listed first and real
						// children are offset by their count.
						MibNode t4 = (MibNode) d1.childrenVector
								.elementAt(index - indexNodeVector.size());
						return new NodeData(root.getFont(), root.getColor(), t4,
								(String) null, false);
					} else {
						MibNode t4 = (MibNode) d1.childrenVector
								.elementAt(index);
						NodeData dt = new NodeData(root.getFont(), root
								.getColor(), t4, (String) null, false);

						return dt;
					}
				} // endif
			} // endelse

		} // endif

		// All else.
		return null;
	}

	/**
	 * Warning: messy implementation
	 * 
	 */
	public int getChildCount(Object obj) {
		// Returns the number of children, and along the way rebuilds the shared state that
		// getChild reads for this parent.
		int count = 0;
		if (indexNodeVector == null)
			indexNodeVector = new Vector();
		else {
			// Emptied on every call, so a later getChild on a table entry must recount it first,
			// as getChild does.
			indexNodeVector.removeAllElements();
		}
		if (obj instanceof NodeData) {
			NodeData d = (NodeData) obj;
			// Global view flag
			// ICEBERG VIEW
			if (globalView == false) { // non iceberg view
				if ((d.node == null) && (d.mibName == null))
					return 0;
				else if ((d.node == null) && (d.mibName != null)) {
					if (mibOps.getMibModule(d.mibName) == null) {

						// The module list is rebuilt on each count. The count excludes the "Loaded
						// Mibs" label, which is why getChild offsets its index by one.
						mibNameVector = new Vector();
						mibNameVector.addElement("Loaded Mibs");
						MibOperations temp1 = mibOps;
						MibModule temp2 = null;

						Enumeration moduleName = temp1.getMibModules();
						while (moduleName.hasMoreElements()) {
							temp2 = (MibModule) moduleName.nextElement();
							mibNameVector.addElement(temp2.getName());
							count++;

						}
						return count;
					} else if (d.isMibTrapList()) {
						return getTrapChildCount(mibOps
								.getMibModule(d.mibName));
					} else if (d.isMibTCList()) {
						return getTCChildCount(mibOps.getMibModule(d.mibName));
					} else if (mibOps.getMibModule(d.mibName) != null) {
						// The count is the single root as 1, or the number of separate roots, plus
						// one for a trap list and one for a TC list when the module defines any.
						MibModule temp2 = mibOps.getMibModule(d.mibName);

						// check if the node has multiple roots
						boolean trap1 = false;
						boolean tc1 = false;
						if (temp2.getRootNode() != null)
							count = 1;
						else {
							Vector temp1 = temp2.getRootNodes();
							count = temp1.size();
						}

						if (mibOps.getMibModule(d.mibName)
								.getDefinedTraps().hasMoreElements())
							count = count + 1;
						if (mibOps.getMibModule(d.mibName)
								.getDefinedTCs().hasMoreElements())
							count = count + 1;

						return count;
					}

				} else if ((d.node != null)) {
					if (d.node.getChildList() == null)
						return 0;
					if (d.node.isTableEntry() == false) {
						return d.node.getChildList().size();

					} else {

						// A table entry also shows index objects that are not among its children.
						// Example: 3 children and index names "a" and "INTEGER". "INTEGER" has no
						// node, so it is skipped as a base type. "a" resolves to a node whose
						// label matches no child, so it is added, giving 4.
						Vector nodeVector = d.node.getChildList();
						count = nodeVector.size();

						Enumeration elements = d.node.getIndexNames()
								.elements();
						String indexName = null;
						MibNode h = null;

						while (elements.hasMoreElements()) {
							indexName = (String) elements.nextElement();

							// check if the indexName is present in all modules.
							h = mibOps.getMibNode(indexName);
							if (h == null) {
								// search the basetypeNames, to see if they
								// exist.
								boolean b = false;
								for (int i = 0; i < 5; i++) {
									if (indexName.equals(baseTypeNames[i])) {
										b = true;
										break;
									}
								}
								if (b)
									continue;
							}

							// An unresolved name that is not a base type keeps the empty label,
							// and the check below then adds nothing.
							String label1 = "";
							if (h != null)
								label1 = h.getLabel();

							int size1 = nodeVector.size();
							int i;
							for (i = 0; i < size1; i++) {
								MibNode temp = (MibNode) nodeVector
										.elementAt(i);

								if (temp.getLabel().equals(label1))
									break;
							} // endfor

							// Reaching the end of the loop means no child has this label.
							if ((i == size1) && (!label1.equals(""))) {
								indexNodeVector.addElement(h);

								count++;
							}

						} // endwhile

						return count;
					} // end else
				}
			}
			// GLOBAL View
			// Global View

			else { // GLOBAL or ICEBERG VIEW

				// The global root is recognised by a module name starting with the string
				// SnmpUtils returns for "Loaded MibModules".
				if ((d.node == null) && (d.mibName != null)
						&& d.mibName.startsWith(SnmpUtils.getString("Loaded MibModules"))) {

					// Sums trap counts over all modules and appends the traps to childrenVector
					// for getChild to index.
					if (d.isMibTrapList()) {
						// count the number of trap nodes in the
						// module...globally
						count = 0;

						Enumeration modules = mibOps.getMibModules();
						while (modules.hasMoreElements()) {
							MibModule temp1 = (MibModule) modules
									.nextElement();

							count = count + getTrapChildCount(temp1);

							// list the Traps.
							Enumeration e;
							e = temp1.getDefinedTraps();
							while (e.hasMoreElements()) {
								d.childrenVector.addElement(e.nextElement());
							}
						}

						return count;
					} else if (d.isMibTCList()) {
						// count the number of TCs in the
						// module...globally
						count = 0;
						Enumeration modules = mibOps.getMibModules();
						while (modules.hasMoreElements()) {
							MibModule temp1 = (MibModule) modules
									.nextElement();

							count = count + getTCChildCount(temp1);

							// list the TCs for the object.
							Enumeration e;
							e = temp1.getDefinedTCs();
							while (e.hasMoreElements()) {
								d.childrenVector.addElement(e.nextElement());
							}
						}

						return count;
					}

					// Starts at 1 for one merged root. It is 2 when CCITT roots are present and
					// either ISO roots coexist or any module has several roots.
					int childCount = 1;
					boolean trap1 = false;
					boolean tc1 = false;

					// The root grouping is recomputed from scratch on every count of the global
					// root.
					mibNameVector = new Vector();
					mibNameVector.addElement("Loaded Mibs");
					MibNode h = null;
					rNodesISO = new Vector();
					rNodesCCITT = new Vector();
					multipleRoot = false;

					Enumeration enum1 = mibOps.getMibModules();
					while (enum1.hasMoreElements()) {
						MibModule temp = (MibModule) enum1
								.nextElement();
						mibNameVector.addElement(temp.getName());
						count++;

						if ((h = temp.getRootNode()) != null) {
							// set title and check for mib modules that have
							// multiple disconnected roots.
							if (h.getNumberedOIDString().startsWith(".0")) {// CCITT
																			// root
								rNodesCCITT.addElement(h);

							} else { // ISO roots
								rNodesISO.addElement(h);
							}
							// Once both groups are non-empty, two root slots are shown.
							if ((!rNodesISO.isEmpty())
									&& (!rNodesCCITT.isEmpty())) {
								multipleRoot = true;
								childCount = 2;
							}

						} // endif
						else {
							Vector t1 = temp.getRootNodes();
							Enumeration enum2 = t1.elements();

							while (enum2.hasMoreElements()) {
								MibNode h1 = (MibNode) enum2.nextElement();
								if (h1.getNumberedOIDString().startsWith(".0")) {// CCITT
																				// root
									rNodesCCITT.addElement(h1);

								} else { // ISO roots
									rNodesISO.addElement(h1);
								} // end else
							} // end while

							// Any module with more than one root also switches to the two-slot
							// grouping.
							if (!t1.isEmpty()) {
								multipleRoot = true;
								childCount = 2;
							}

						} // end else
						if (temp.getDefinedTraps().hasMoreElements()) {
							trap1 = true;
						}
						if (temp.getDefinedTCs().hasMoreElements()) {
							tc1 = true;
						}

					}

					// Without CCITT roots, one slot remains. Example: ISO roots only, with traps
					// and TCs, gives 1 + 1 + 1 = 3, which getChild reaches through its index
					// shift.
					if (multipleRoot && rNodesCCITT.isEmpty())
						childCount = 1;
					if (trap1)
						childCount++;
					if (tc1)
						childCount++;

					return childCount;

				} else if (d.node != null) {

					// For each module containing a node with this OID, that node's children are
					// merged into childrenVector, using oidVector as the membership test so that a
					// child is added at most once.
					Enumeration modules = mibOps.getMibModules();
					MibModule temp;
					MibNode t1 = null;

					while (modules.hasMoreElements()) {// cycle through all
														// loaded modules...

						temp = (MibModule) modules.nextElement();
						// check if d.node is contained in this module

						if ((t1 = temp.getMibNode(d.node.getOID())) != null) {
							// see if t1.getChildList() is merged with the child
							// list
							// for d.node. If not a member, add it.
							for (int i = 0; i < t1.getChildList().size(); i++) {

								// check if the childlist element of t1 is in
								// the d vector
								if (d.oidVector.contains(((MibNode) t1
										.getChildList().elementAt(i))
										.getOIDString()) == false) {

									int[] v = (int[]) (((MibNode) t1
											.getChildList().elementAt(i))
											.getOID());

									boolean addFlag = false;
									// add childList item in sorted order.
									int lastNum = v.length - 1;
									for (int j = 0; j < d.childrenVector.size(); j++) {
										int v1[] = (int[]) (((MibNode) d.childrenVector
												.elementAt(j)).getOID());

										addFlag = false;
										if (v[lastNum] < v1[lastNum]) {
											addFlag = true;

											d.childrenVector.insertElementAt(t1
													.getChildList()
													.elementAt(i), j);

											d.oidVector.insertElementAt(
													((MibNode) t1
															.getChildList()
															.elementAt(i))
															.getOIDString(), j);

											break;
										}
									}
									// A child whose arc is not smaller than any existing one is
									// appended at the end.
									if (!addFlag) {
										d.childrenVector.addElement(t1
												.getChildList()
												.elementAt(i));
										d
												.oidVector
												.addElement(((MibNode) t1
														.getChildList()
														.elementAt(i))
														.getOIDString());

									}
								}

							} // end for
						} // endif t1!=null

					} // endwhile

					if (d.node.isTableEntry() == false) {
						return d.childrenVector.size();
					} else {

						// Index nodes are found the same way as in the per-module branch, but
						// checked against the merged children.
						Vector nodeVector = d.childrenVector;

						MibNode h = null;
						count = nodeVector.size();

						Enumeration elements = d.node.getIndexNames().elements();
						String indexName = null;

						while (elements.hasMoreElements()) {
							indexName = (String) elements.nextElement();
							// check if the indexName is present in all modules.
							h = mibOps.getMibNode(indexName);
							if (h == null) {
								// search the basetypeNames, to see if they exist.
								boolean b = false;
								for (int i = 0; i < 5; i++) {
									if (indexName.equals(baseTypeNames[i])) {
										b = true;
										break;
									}
								}
								if (b)
									continue;
							}

							String label1 = "";
							if (h != null)
								label1 = h.getLabel();

							int size1 = nodeVector.size();
							int i;
							for (i = 0; i < size1; i++) {
								MibNode temp2 = (MibNode) nodeVector.elementAt(i);

								if (temp2.getLabel().equals(label1))
									break;
							}
							if ((i == size1) && (!label1.equals(""))) {
								indexNodeVector.addElement(h);
								count++;
							}
						} // endwhile

						return count;
					} // end else
				}
			} // endelse iceberg

			// NodeData that matches none of the branches above, such as a global-view node whose
			// module name lacks the prefix, falls back to its own getChildList.
			if (d.getChildList(mibOps) == null)
				return 0;
			return d.getChildList(mibOps).size();
		} else {
			return 0;
		}

	}

	/**
	 * Trap and TC items are always leaves. Module and list nodes, which have a null node and a set
	 * mibName, never are.
	 */
	public boolean isLeaf(Object obj) {
		boolean val = false;

		if (obj instanceof NodeData) {
			MibNode node = ((NodeData) obj).node;

			if (((NodeData) obj).isMibTrap())
				return true;
			if (((NodeData) obj).isMibTC())
				return true;

			if ((node == null) && (((NodeData) obj).mibName != null))
				return val;

			else if ((node == null) || (node.getChildList() == null))
				return true;

			else if (globalView) {
				// A global-view node is a leaf only if some module holds its OID and no module
				// holding it has children. If no module holds it, false is returned.
				MibNode temp = null;
				Enumeration en = mibOps.getMibModules();
				MibModule mod = null;

				boolean isLeaf = false;
				while (en.hasMoreElements()) {
					mod = (MibModule) en.nextElement();
					temp = mod.getMibNode(node.getOID());
					if (temp != null) {
						if (temp.getChildList().isEmpty() == false)
							return false;
						else
							isLeaf = true;
					}

				}

				return isLeaf;
			} // end if
			else {
				// In the per-module view, only an empty own child list makes a leaf. Anything else
				// falls through to false.
				if ((node).getChildList().size() == 0)
					return true;
			}

		}

		return val;
	}

	public void valueForPathChanged(TreePath treepath, Object obj) {
	}

	/**
	 * Unwraps both arguments to their MibNode and searches the parent node's own child list. It
	 * gives -1 when either side has no node, the parent has no child list, or the child is absent.
	 */
	public int getIndexOfChild(Object parent, Object obj) {
		boolean flag = true;
		if (parent instanceof NodeData) {
			NodeData temp = (NodeData) parent;
			parent = temp.node;
		}
		if (obj instanceof NodeData) {
			obj = ((NodeData) obj).node;
		}

		if ((parent != null) && (((MibNode) parent).getChildList() != null)
				&& (obj != null)) {
			return (((MibNode) parent).getChildList() == null ? -1
					: (obj == null ? -1 : ((MibNode) parent).getChildList()
							.indexOf(obj)));
		} else
			return -1;

	}

	// private mib trap methods
	private int getTrapChildCount(MibModule mibModule) {
		// Counts by walking a fresh enumeration, because the module hands out enumerations rather
		// than a size.
		if (mibModule == null)
			return 0;

		if (!mibModule.getDefinedTraps().hasMoreElements()) {
			return 0;
		}
		int i = 0;
		Enumeration e;
		e = mibModule.getDefinedTraps();
		while (e.hasMoreElements()) {
			e.nextElement();
			i++;
		}
		return i;
	}

	private NodeData getNodeDataForMibTrapList(String moduleName) {
		// One trap list node per module name, reused so the tree sees the same object each time.
		String key = moduleName + "TRAP";
		NodeData dt = (NodeData) nodeDataHash.get(key);
		if (dt == null) {
			dt = new NodeData(root.getFont(), root.getColor(), (MibNode) null,
					moduleName, false);
			dt.setMibTrapList(true);
			dt.setImageIcons();
			nodeDataHash.put(key, dt);
		}
		return dt;
	}

	private NodeData getNodeDataForMibTrap(NodeData mibTrapListNode, int index) {
		// Returns null unless the list's module name is in mibNameVector as last rebuilt by
		// getChildCount.
		if (mibNameVector.contains(mibTrapListNode.mibName) == false)
			return null;
		MibModule mibModule = mibOps.getMibModule(mibTrapListNode.mibName);
		MibTrap mibTrap = getMibTrapAt(mibModule, index);
		NodeData nd = null;
		if (mibTrap != null) {
			// Items are cached by the MibTrap object, so each trap maps to a single NodeData.
			nd = (NodeData) nodeDataHash.get(mibTrap);

			if (nd == null) {
				nd = new NodeData(root.getFont(), root.getColor(),
						(MibNode) null, mibModule.getName(), false);
				nd.setMibTrap(mibTrap);
				nd.setImageIcons();
				nodeDataHash.put(mibTrap, nd);
			}
		}
		return nd;
	}

	/**
	 * Linear scan to the index-th trap. An index past the end returns null.
	 */
	private MibTrap getMibTrapAt(MibModule mibModule, int index) {
		if (mibModule == null)
			return null;
		int i = 0;
		Enumeration e = mibModule.getDefinedTraps();
		MibTrap mibTrap = null;
		while (e.hasMoreElements()) {
			mibTrap = (MibTrap) e.nextElement();
			if (index == i) {
				return mibTrap;
			}
			i++;
		}
		return null;
	}

	// private mibTC methods
	private int getTCChildCount(MibModule mibModule) {
		// Same counting walk as getTrapChildCount, applied to the module's TCs.
		if (mibModule == null)
			return 0;

		if (!mibModule.getDefinedTCs().hasMoreElements()) {
			return 0;
		}
		int i = 0;
		Enumeration e;
		e = mibModule.getDefinedTCs();
		while (e.hasMoreElements()) {
			e.nextElement();
			i++;
		}
		return i;
	}

	private NodeData getNodeDataForMibTCList(String moduleName) {
		// One TC list node per module name. The "TC" suffix keeps its key apart from the trap list
		// key.
		String key = moduleName + "TC";
		NodeData dt = (NodeData) nodeDataHash.get(key);
		if (dt == null) {
			dt = new NodeData(root.getFont(), root.getColor(), (MibNode) null,
					moduleName, false);
			dt.setMibTCList(true);
			dt.setImageIcons();
			nodeDataHash.put(key, dt);
		}
		return dt;
	}

	private NodeData getNodeDataForMibTC(NodeData mibTCListNode, int index) {
		// Like getNodeDataForMibTrap, this is gated on mibNameVector and caches by the MibTC
		// object.
		if (mibNameVector.contains(mibTCListNode.mibName) == false)
			return null;

		MibModule mibModule = mibOps.getMibModule(mibTCListNode.mibName);
		MibTC mibTC = getMibTCAt(mibModule, index);
		NodeData nd = null;
		if (mibTC != null) {
			nd = (NodeData) nodeDataHash.get(mibTC);

			if (nd == null) {
				nd = new NodeData(root.getFont(), root.getColor(),
						(MibNode) null, mibModule.getName(), false);
				nd.setMibTC(mibTC);
				nd.setImageIcons();
				nodeDataHash.put(mibTC, nd);
			}
		}
		return nd;
	}

	/**
	 * Linear scan to the index-th TC. An index past the end returns null.
	 */
	private MibTC getMibTCAt(MibModule mibModule, int index) {
		if (mibModule == null)
			return null;

		int i = 0;
		Enumeration e = mibModule.getDefinedTCs();
		MibTC mibTC = null;
		while (e.hasMoreElements()) {
			mibTC = (MibTC) e.nextElement();
			if (index == i) {
				return mibTC;

			}
			i++;
		}
		return null;
	}

	public void addTreeModelListener(TreeModelListener oldL) {
		// Null and duplicate listeners are ignored.
		if (oldL != null && !listeners.contains(oldL)) {
			listeners.addElement(oldL);
		}
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Only flips the flag. Cached NodeData and the state built under the other layout are kept,
	 * and the next call to each query method takes the new branch.
	 */
	public void setView(boolean temp) {
		globalView = temp;
	}

}
