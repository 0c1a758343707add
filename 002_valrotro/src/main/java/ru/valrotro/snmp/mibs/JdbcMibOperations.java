/*
 * Resolves SNMP MIB modules whose definitions live in database tables, keeping loaded
 * JdbcMibModule objects in moduleVector and answering node, OID, trap, notification and syntax
 * lookups by asking each module in turn. SQL runs through executeQuery and executeUpdate, which
 * use the SASClient from SnmpAPI when there is one and otherwise a fresh Statement on the JDBC
 * connection. Each module's tables are named by a prefix from MODULETABLE.TABLENAME, cached in
 * tableHash, joined to suffixes such as NODETABLE or DEPENDANCYTABLE. Loading gathers a module's
 * dependencies, rewrites OIDs that begin with a negative component such as ".-1" into real OIDs,
 * and marks each module RESOLVED. Several methods share the fields rs, queryString and
 * moduleNotExist, so one method's result must be read before the next call overwrites it.
 */
package ru.valrotro.snmp.mibs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 * Database-backed MibOperations: keeps the loaded module list, the fixed standard-node and type
 * tables, and the caches that the lookup and load methods below share.
 */
class JdbcMibOperations extends MibOperations implements Serializable,
		MIBConstants {
	/**
	 * JDBC connection, opened only by the four-argument constructor when SnmpAPI supplies no
	 * SASClient; maxConnection creates every Statement from it.
	 */
	Connection con = null;

	/**
	 * Scratch SQL text that several methods overwrite; it holds no state between calls.
	 */
	String queryString = null;

	/**
	 * Set by loadJdbcMibModules to the requested module; getMibTrap queries the TRAPTABLE of this
	 * last-loaded module.
	 */
	String moduleName = null;

	/**
	 * Shared result set that isExists, isResolved, getAllDependents, getEntryTable and others
	 * assign, so each caller must finish reading it before calling another of them.
	 */
	ResultSet rs = null;

	/**
	 * Most recent Statement created by maxConnection, which returns it.
	 */
	Statement stmt = null;

	/**
	 * Searched front to back by every lookup method, so when two modules match, the earlier one
	 * wins.
	 */
	Vector moduleVector = new Vector(); // A vector used to hold MibModule

										// objects for later

	// retrieval.

	Vector tempModuleVector = new Vector();

	/**
	 * File names that getRevisionModule has already handled; seeing a name again makes it drop the
	 * previous module instead of renaming it.
	 */
	Vector fileNameVector = new Vector(); // vector used to store

										// filenames in memory.

	Vector revisionModuleNames = new Vector();

	/**
	 * Filled by getSequenceNameAndType together with sequenceSyntaxNames; entries at the same
	 * index belong to the same SEQUENCE member.
	 */
	Vector sequenceObjectNames = new Vector();

	Vector sequenceSyntaxNames = new Vector();

	/**
	 * Module name to file name, written by put and moved to the new key when getRevisionModule
	 * renames a module.
	 */
	Hashtable allModules = new Hashtable();

	/**
	 * OID string to standard node name, filled once by initializeStdNodes.
	 */
	Hashtable stdNode = new Hashtable();

	/**
	 * Standard node name to OID; resolveRootNodes and updateImportOID use it to place well-known
	 * roots without a query.
	 */
	Hashtable stdNodeOID = new Hashtable();

	/**
	 * Short macro codes mapped to macro names; getEntryTable filters NODETABLE by the code 'OTR'.
	 */
	Hashtable macroTable = new Hashtable();

	/**
	 * Base type names; getSyntaxByName answers at once for a name found here that is not in
	 * MIBParser.wellKnownTCs.
	 */
	Hashtable typeHashtable = new Hashtable();

	/**
	 * Access keywords mapped to integer codes, filled in initializeStdNodes.
	 */
	Hashtable accessTable = new Hashtable();

	/**
	 * Textual convention name to a comma-separated "label,value" list.
	 */
	Hashtable enumTable = new Hashtable();

	/**
	 * Type name to comma-separated min,max bounds kept as strings.
	 */
	Hashtable rangeTable = new Hashtable();

	/**
	 * Textual convention name to the base type it is built on.
	 */
	Hashtable equivNameTable = new Hashtable();

	/**
	 * Suffixes of the per-module tables whose OID column updateOID rewrites, in this order.
	 */
	String[] OIDTable = { "NODETABLE", "OBJECTTYPETABLE", "OGNGNTTABLE",
			"RANGELISTTABLE", "ACMCTABLE", "MODULEIDTYTABLE", "UNITTABLE" };

	/**
	 * Keys are strings; unloading removes every key that contains the module name anywhere, so
	 * unloading "A-MIB" also drops keys containing "XA-MIB".
	 */
	Hashtable cache = new Hashtable();

	/**
	 * Module name to table prefix, filled by getTableName and cleared on unload.
	 */
	Hashtable tableHash = new Hashtable();

	/**
	 * Refreshed from SnmpAPI.getSASClient on every executeQuery and executeUpdate, so a client
	 * that appears later takes over all database work.
	 */
	SASClient sas = null;

	/**
	 * Module definitions separated by spaces or '|', tokenized by getMultipleRevisionModuleNames.
	 */
	String multipleRevision = "";

	/**
	 * Space-separated names of the modules loaded along with the main one, which is itself
	 * excluded.
	 */
	String importedModules = "";

	/**
	 * Parent resolver passed to MIBParser.delete when modules are removed from the database.
	 */
	MibOperations mibOps = null;

	/**
	 * Set by isResolved when MODULETABLE has no row for a name; loadJdbcMibModules reads it and
	 * clears it.
	 */
	boolean moduleNotExist = false;

	/**
	 * Number of Statements in stmts at the last maxConnection call.
	 */
	int maxConnection = 0;

	/**
	 * Every Statement created by maxConnection, kept so that older ones can be closed once the
	 * list grows past 500.
	 */
	Vector stmts = new Vector();

	/**
	 * Dependency modules that getAllSuccessiveDependents found to be really used by an importer;
	 * isNeededToImport tests membership.
	 */
	Vector allMods = new Vector();

	/**
	 * With a SASClient the connection is opened through it and con stays null; otherwise the
	 * driver class is loaded and a JDBC connection and Statement are opened. Any failure,
	 * including a bad driver name, is rethrown as a MibException carrying the original exception's
	 * text.
	 */
	JdbcMibOperations(String driver, String url, String user, String pwd,
			MibOperations parentMibOps) throws MibException {
		try {
			sas = SnmpAPI.getSASClient();
			if (sas != null) {
				sas.connectDB(driver, url, user, pwd);
			} else {
				// Loading the class by name lets the driver register itself with DriverManager
				// before getConnection.
				Class.forName(driver);
				con = DriverManager.getConnection(url, user, pwd);
				stmt = con.createStatement();
				printLogMessage(SnmpUtils.getString("connection established:"),
						1);
			}
			// The standard tables are filled only after the connection step succeeds, because an
			// exception skips these lines.
			mibOps = parentMibOps;
			initializeStdNodes();
		} catch (Exception e) {
			throw new MibException(e.toString());
		}
	}

	/**
	 * Opens no connection, so database work here depends on SnmpAPI supplying a SASClient when the
	 * queries run.
	 */
	JdbcMibOperations(MibOperations parentMibOps) {
		mibOps = parentMibOps;
		initializeStdNodes();
	}

	/**
	 * Builds in tempModuleVector the requested module followed by its transitive dependencies,
	 * drops dependencies it does not need, resolves unresolved root OIDs, then adds one
	 * JdbcMibModule per remaining name to moduleVector unless a module of that name is already
	 * there.
	 */
	public void loadJdbcMibModules(String fileName) throws MibException,
			IOException, FileNotFoundException {
		MibModule mod;
		JdbcMibModule main = null;
		int size;
		int tempSize;
		String module = null;
		moduleName = fileName; // moduleName is global variable

		tempModuleVector = new Vector();

		// Unloading first clears the cache and table-prefix entries, so a reload reads fresh data
		// rather than duplicating the module.
		unloadMibModule(moduleName);

		if (!tempModuleVector.contains(moduleName)) {
			tempModuleVector.addElement(moduleName);
		}
		// getAllDependents appends every dependency breadth-first; getAllSuccessiveDependents
		// records in allMods the ones whose imports are really used.
		getAllDependents(moduleName);
		getAllSuccessiveDependents(moduleName);

		tempSize = tempModuleVector.size();
		for (int i = 0; i < tempSize; i++) {
			module = (String) tempModuleVector.elementAt(i);
			// Index 0 is the requested module and skips the import check. After a removal, i and
			// tempSize are decremented so the element shifted into slot i is examined next.
			if (i != 0 && !isNeededToImport(module)) {
				tempModuleVector.removeElement(module);
				tempSize -= 1;
				i -= 1;
				continue;
			}
			// isResolved returns true for a name missing from MODULETABLE but sets moduleNotExist,
			// which sends it to the else branch that drops it. SQL errors from resolveRootNodes
			// are ignored and the module stays in the list.
			if (!isResolved(module)) {
				try {
					resolveRootNodes(module);
				} catch (SQLException e) {
				}
				continue;
			} else if (moduleNotExist) {
				tempModuleVector.removeElement(module);
				tempSize -= 1;
				i -= 1;
				moduleNotExist = false;
			}
		}
		String name = null;

		size = tempModuleVector.size();
		boolean same = false;
		importedModules = "";
		String str = "";
		for (int i = 0; i < size; i++) {
			// Name equality against modules already loaded decides whether a new object is added,
			// so a shared dependency appears only once.
			mod = new JdbcMibModule((String) tempModuleVector.elementAt(i),
					this);
			same = false;
			for (int j = 0; j < moduleVector.size(); j++) {
				str = ((MibModule) moduleVector.elementAt(j)).getName();
				if (str.equals(mod.getName())) {
					same = true;
					break;
				}
			}
			if (!same) {
				moduleVector.addElement(mod);
			}

			// Names after the first form importedModules; for the list [A, B, C] it becomes "B C"
			// after the trim below.
			if (i != 0) {
				importedModules += mod.getName() + " ";
			}
		}
		// A second object is built for the main module so importedModules can be set on it; the
		// loop below swaps it in for the entry of the same name.
		main = new JdbcMibModule((String) tempModuleVector.elementAt(0), this);
		importedModules = importedModules.trim();
		main.importedModules = importedModules;
		name = main.getName();
		size = moduleVector.size();
		for (int i = 0; i < size; i++) {
			MibModule mib = (MibModule) moduleVector.elementAt(i);
			String tempName = mib.getName();
			if (tempName.equals(name)) {
				moduleVector.removeElement(mib);
				moduleVector.addElement(main);
			}
		}

		// Runs only when isMultipleRevision holds and the module and all its direct dependencies
		// are resolved.
		if (isMultipleRevision()) {
			if (allModulesResolved(moduleName)) {
				getRevisionModule(moduleName);
			}
		}

	}

	/**
	 * Matches on toString(), while getMibModuleNames reports getName(); returns null when no
	 * loaded module matches.
	 */
	public MibModule getMibModule(String moduleName) {
		MibModule mModule = null;
		for (int i = 0, si = moduleVector.size(); i < si; i++) {
			mModule = ((MibModule) moduleVector.elementAt(i));
			if (mModule.toString().equals(moduleName)) {
				return mModule;
			}
		}

		return null;
	}

	/**
	 * Returns an enumeration over a copy, so later loads and unloads do not change what the caller
	 * iterates.
	 */
	public Enumeration getMibModules() {
		Vector modules = new Vector();

		for (int i = 0, si = moduleVector.size(); i < si; i++) {
			modules.addElement(moduleVector.elementAt(i));
		}

		return modules.elements();
	}

	/**
	 * OTHERROOTNODES holds '|'-separated root names. The k-th name replaces OIDs that begin ".-k":
	 * a standard name takes its OID from stdNodeOID, a name in the module's own NODETABLE takes
	 * that row's OID, and any other name is looked up in the module it is imported from. For
	 * "|mib-2|", OID ".-1.5" becomes ".1.3.6.1.2.1.5".
	 */
	void resolveRootNodes(String module) throws SQLException {
		String exist = null;
		String otherRoot = null;
		String root = null;
		String sql = null;
		String nodeName = null;
		int val = -1;
		ResultSet res = null;
		// A null module does nothing and is not marked resolved.
		if (module == null) {
		} else {
			sql = "SELECT OTHERROOTNODES FROM MODULETABLE WHERE MODULENAME='"
					+ escapeLiteral(module) + "'";
			rs = executeQuery(sql);

			if (rs.next()) {
				root = rs.getString("OTHERROOTNODES");
				StringTokenizer st = new StringTokenizer(rs
						.getString("OTHERROOTNODES"), "|");
				while (st.hasMoreTokens()) {
					nodeName = st.nextToken();
					// val starts at -1 and is decremented for each name handled, so it tracks the
					// order of names in OTHERROOTNODES.
					otherRoot = (String) stdNodeOID.get(nodeName);
					if (otherRoot != null) {
						// Replaces the placeholder root of this module's OIDs
						// with the real root OID.
						updateOID(module, otherRoot, new Integer(val--)
								.toString());
						// Also adds the root node and its missing ancestors to this module's
						// NODETABLE.
						updateImportOID(module, otherRoot, nodeName);
					} else {
						// The name is defined by this module itself, so its own row supplies the
						// OID.
						exist = "SELECT OID FROM " + getTableName(module)
								+ "NODETABLE WHERE NODENAME='"
								+ escapeLiteral(nodeName) + "'";
						res = executeQuery(exist);
						if (res.next()) {
							otherRoot = res.getString("OID");
							updateOID(module, otherRoot, new Integer(val--)
									.toString());
						} else {
							// Neither standard nor local, so the OID comes from the module the
							// name is imported from.
							resolveRootFromDependencyModule(module, nodeName, val--);
						}
					}
				}
			}
			// setResolved resolves again if any '.-' OID remains, then sets RESOLVED to 'true'.
			setResolved(module);
		}
	}

	/**
	 * The module from which the given module imports nodeName is found through the LIKE pattern
	 * '%|name|%', which relies on the delimited IMPORTEDNODES format.
	 */
	void resolveRootFromDependencyModule(String module, String nodeName, int i)
			throws SQLException {
		String temp = null;
		String dependant = null;
		ResultSet res = null;
		ResultSet result = null;

		// The prefix of the importing module is used, because its DEPENDANCYTABLE lists which
		// nodes come from which dependency.
		temp = "SELECT DEPENDANTMODULENAME FROM " + getTableName(module)
				+ "DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE " + "'%|"
				+ escapeLiteral(nodeName) + "|%'";

		res = executeQuery(temp);
		// Only the first dependency row naming the node is used; if the dependency does not define
		// it, the module's OIDs stay unchanged.
		if (res.next()) {
			dependant = res.getString("DEPENDANTMODULENAME");
			temp = "SELECT OID FROM " + getTableName(dependant)
					+ "NODETABLE WHERE NODENAME='" + escapeLiteral(nodeName)
					+ "'";

			result = executeQuery(temp);
			if (result.next()) {
				temp = result.getString("OID");
				// A '-' in the dependency's OID means that module still has unresolved roots, so
				// it is resolved first and this module is then resolved again.
				if (temp.indexOf("-") != -1) {
					resolveRootNodes(dependant);
					resolveRootNodes(module); // resolving root nodes again
													// after resolving
													// dependant module root
													// nodes.
				}
				// Replaces the placeholder root of this module's OIDs with the
				// real root OID.
				updateOID(module, temp, new Integer(i--).toString());
				// Records the imported node, and any ancestors it needs, in this module's
				// NODETABLE.
				updateImportOID(module, temp, nodeName);
			}
		}
	}

	/**
	 * Whether the given module's NODETABLE names the node.
	 */
	boolean checkRootNode(String module, String name) {
		ResultSet rs = null;
		String qry = null;
		try {
			qry = "SELECT NODENAME FROM " + getTableName(module)
					+ "NODETABLE WHERE NODENAME ='" + escapeLiteral(name) + "'";
			rs = executeQuery(qry);
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (SQLException e3) {
			// SQL errors, such as a table that does not exist, count as the node being absent. The
			// local rs hides the shared field, so callers keep their result set.
			return false;
		}
	}

	/**
	 * Gives the module's NODETABLE rows for an imported root node and then for its ancestors,
	 * walking up the OID one component at a time. It does nothing if the module already defines
	 * the node or the node is iso.
	 */
	void updateImportOID(String moduleName, String oid, String nodeName) {
		String parentOid = null;
		String existOid = null;
		String name = null;
		String temp = null;
		ResultSet result = null;
		String tableName = getTableName(moduleName);

		// Only imported names are added; a node the module defines itself already has its row.
		if (!checkRootNode(moduleName, nodeName)) {
			if (nodeName.equals("iso")) { // No need to update any entry for iso
											// OID.
				return;
			}
			try {

				// Inserts the row (OID, name, 'OID') only when no row has this OID yet.
				temp = "SELECT OID FROM " + tableName
						+ "NODETABLE WHERE OID='" + escapeLiteral(oid) + "'";
				result = executeQuery(temp);
				if (!result.next()) {
					temp = "SELECT OID FROM " + tableName
							+ "NODETABLE WHERE OID='" + escapeLiteral(oid) + "'";
					if (isExists(temp))
						return;
					temp = "INSERT INTO " + tableName + "NODETABLE  VALUES ('"
							+ escapeLiteral(oid) + "','"
							+ escapeLiteral(nodeName) + "' , 'OID')";
					// Uses the SASClient directly when there is one; executeUpdate would pick the
					// same path.
					if (sas != null) {
						sas.updateDB(temp);
					} else {
						executeUpdate(temp);
					}
				}
				// Walks upward from the parent: for ".1.3.6.1.4.1.9.2" the first OID looked up is
				// ".1.3.6.1.4.1.9".
				parentOid = oid;
				parentOid = parentOid.substring(0, parentOid.lastIndexOf("."));

				// The walk stops at a standard node name, at ".0", when no dot remains, or by
				// returning when this module already has a row at the parent OID.
				while (nodeName != null && !stdNodeOID.containsKey(nodeName)) {
					if (parentOid.equals(".0"))
						break;
					// Each loaded module is asked in order; the first one with a node at parentOid
					// supplies its name, which is inserted and registered as another root.
					for (int i = 0; i < moduleVector.size(); i++) {
						name = ((MibModule) (moduleVector.elementAt(i)))
								.getName();
						temp = "SELECT NODENAME, OID FROM " + getTableName(name)
								+ "NODETABLE WHERE OID='"
								+ escapeLiteral(parentOid) + "'";
						result = executeQuery(temp);
						if (result.next()) {
							nodeName = result.getString("NODENAME");
							if (nodeName != null) {
								existOid = "SELECT OID FROM "
										+ getTableName(moduleName)
										+ "NODETABLE WHERE OID='"
										+ escapeLiteral(parentOid) + "'";
								// An existing parent row means the chain above it was already
								// added, so the walk ends here.
								if (isExists(existOid))
									return;
								temp = "INSERT INTO " + getTableName(moduleName)
										+ "NODETABLE  VALUES ('"
										+ escapeLiteral(parentOid) + "','"
										+ escapeLiteral(nodeName) + "' , 'OID' )";
								executeUpdate(temp);
								// registers the inserted parent as another
								// root node of the module
								updateOtherRootNodes(moduleName, nodeName);
								break;
							}
						}
					}
					// When no module has the parent OID, nodeName keeps its old value and the walk
					// simply moves one level higher.
					int dotPos = parentOid.lastIndexOf(".");
					if (dotPos == -1)
						break;
					parentOid = parentOid.substring(0, dotPos);
				}
			} catch (SQLException e) {
				return;
			}
		}
	}

	/**
	 * For each table in OIDTable, every OID that begins "." + nodeX gets replaceString in place of
	 * that prefix. A failure on one table skips it and the rest are still processed.
	 */
	void updateOID(String moduleName, String replaceString, String nodeX) {
		String temp = "";
		String table = "";
		ResultSet rs = null;
		String oid = null;
		StringBuffer buff;

		for (int i = 0; i < OIDTable.length; i++) {

			// The module prefix joined to a suffix names the table, for example prefix P with
			// "NODETABLE" gives "PNODETABLE".
			table = getTableName(moduleName) + OIDTable[i];
			temp = "SELECT OID FROM " + table + " WHERE OID LIKE '."
					+ escapeLiteral(nodeX) + "%'";
			if (OIDTable[i].equals("MODULEIDTYTABLE")
					|| OIDTable[i].equals("UNITTABLE"))
				temp = "SELECT OID FROM " + table + " WHERE OID LIKE '."
						+ escapeLiteral(nodeX) + "%'";
			try {
				rs = executeQuery(temp);
				// For nodeX "-2" and replaceString ".1.3.6.1.4.1", OID ".-2.7.1" keeps ".7.1"
				// after the substring and becomes ".1.3.6.1.4.1.7.1".
				while (rs.next()) {
					oid = rs.getString("OID");

					// strips the leading "." and the placeholder nodeX
					buff = new StringBuffer(oid.substring(nodeX.length() + 1));
					buff.insert(0, replaceString.toString()); // Inserting
																// string at
																// first index.

					temp = "UPDATE " + table + " SET OID='"
							+ escapeLiteral(buff.toString()) + "' WHERE OID='"
							+ escapeLiteral(oid) + "'";

					// Without a SASClient, executeUpdate runs on a new Statement from
					// maxConnection, so the result set being iterated here stays open.
					executeUpdate(temp);
				}
			} catch (SQLException e) {
				// The next table is still processed after a failure.
				continue;
			}
		}
	}

	/**
	 * Any OID still beginning ".-" sends the module back through resolveRootNodes before RESOLVED
	 * is set to the string 'true' that isResolved compares.
	 */
	void setResolved(String name) throws SQLException {
		String temp = "SELECT * FROM " + getTableName(name)
				+ "NODETABLE WHERE OID LIKE '.-%'";

		ResultSet rs = executeQuery(temp);

		if (rs.next()) {
			resolveRootNodes(name);
		}

		String str = "UPDATE MODULETABLE SET RESOLVED='true' "
				+ "WHERE MODULENAME='" + escapeLiteral(name) + "'";
		executeUpdate(str);
	}

	/**
	 * Finds the module through the node's moduleName field, so it returns null when that module is
	 * not loaded.
	 */
	public MibModule getMibModule(JdbcMibNode node) {
		MibModule moduleObj;
		String moduleName;

		moduleObj = null;
		moduleName = node.moduleName;

		moduleObj = getMibModule(moduleName);

		return moduleObj;
	}

	/**
	 * Returns null for null or empty input. Loaded modules are asked first; with none loaded the
	 * text is parsed directly. Otherwise trailing numeric parts are set aside and the rightmost
	 * named part is looked up.
	 */
	public SnmpOID getSnmpOID(String oid) {
		int dotPos = -1;

		if ((oid == null) || oid.equals("")) {
			return null;
		}

		// A string without a leading dot is read as relative to mib-2: "1.1.0" becomes
		// ".1.3.6.1.2.1.1.1.0".
		if (!oid.startsWith("."))
			oid = ".1.3.6.1.2.1." + oid;

		SnmpOID s = null;
		MibModule moduleObj;

		// The first module returning an OID with a non-null string form wins.
		for (int i = 0; i < moduleVector.size(); i++) {
			moduleObj = (MibModule) moduleVector.elementAt(i);
			s = moduleObj.getSnmpOID(oid);
			if ((s != null) && (s.toString() != null)) {
				return s;
			}
		}

		// Only an empty module list parses the text directly; once modules are loaded, the
		// fallback below is used instead.
		if (moduleVector.size() == 0) {
			s = new SnmpOID(oid);
			if (s != null && s.toString() != null)
				return s;
		}

		String leftOver = "";

		// Fall back to resolving the rightmost named component and appending
		// the numeric suffix to its OID.
		String temp = "";

		// For ".1.3.6.1.2.1.sysDescr.0", "0" goes to leftOver; "sysDescr" is not numeric, so the
		// node for ".1.3.6.1.2.1.sysDescr" is looked up and ".0" is appended to its numbered OID.
		while ((dotPos = oid.lastIndexOf(".")) != -1) {
			temp = oid.substring(dotPos + 1, oid.length());
			oid = oid.substring(0, dotPos);
			try {
				// A component too large for a long fails to parse and is treated as a name.
				Long.parseLong(temp);
				leftOver = "." + temp + leftOver;
			} catch (NumberFormatException e) {
				// Only the rightmost named component is tried; if it is unknown the result is null
				// with no further search. An all-numeric input also gives null.
				MibNode node = getMibNode(oid + "." + temp);
				if (node != null) {
					return new SnmpOID(node.getNumberedOIDString() + leftOver);
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the first module's match, or null when none matches.
	 */
	public MibNode getMibNode(Vector complexName) {

		MibNode mCurrent = null;
		MibModule moduleObj;

		for (int i = 0; i < moduleVector.size(); i++) {
			moduleObj = (MibModule) moduleVector.elementAt(i);
			mCurrent = moduleObj.getMibNode(complexName);
			if (mCurrent != null) {
				return mCurrent;
			}
		}
		return null;

	}

	/**
	 * Two passes: every module is first asked with the extra true argument, and only then with the
	 * plain lookup. A match of the first kind in any module therefore wins over a plain match in
	 * an earlier module. Every entry must be a JdbcMibModule for the casts to succeed.
	 */
	public MibNode getMibNode(SnmpOID oid) {
		int listSize;
		MibNode node = null;

		JdbcMibModule mCurrent;

		listSize = moduleVector.size();

		for (int i = 0; i < listSize; i++) {
			mCurrent = (JdbcMibModule) moduleVector.elementAt(i);

			node = mCurrent.getMibNode(oid, true);

			if (node != null) {
				return node;
			}

		}
		// The plain lookup runs only when no module matched in the first pass.
		for (int i = 0; i < listSize; i++) {
			mCurrent = (JdbcMibModule) moduleVector.elementAt(i);
			node = mCurrent.getMibNode(oid);
			if (node != null) {
				return node;
			}

		}

		return null;

	}

	/**
	 * Drops the last component and retries until a node matches; for ".1.3.6.1.2.1.2.2.1.10.5" it
	 * next tries ".1.3.6.1.2.1.2.2.1.10".
	 */
	public MibNode getNearestNode(SnmpOID oid) {
		if (oid == null)
			return null;
		MibNode node = getMibNode(oid);
		if (node == null) {
			SnmpOID oid1 = null;
			String oidString = oid.toString();
			int nLast = oidString.lastIndexOf(".");
			// A single-component OID such as ".1" has its last dot at index 0, so the search ends
			// there and returns null.
			if (nLast > 1) {
				oidString = oidString.substring(0, nLast);

				try {
					oid1 = new SnmpOID(oidString);

				} catch (Exception e) {
					return null;
				}

				return getNearestNode(oid1);

			}

		}
		return node;
	}

	/**
	 * Finds the enterprise node's label, then looks up MODULETRAPNAME in the last-loaded module's
	 * TRAPTABLE by that label and the trap type. Returns null when the enterprise is null or
	 * unknown, no row matches, or SQL fails.
	 */
	public MibTrap getMibTrap(SnmpOID enterprise, int genericType,
			int specificType) {
		MibNode mibNode = null;
		JdbcMibTrap mibTrap = null;
		int trapType = 0;

		if (enterprise != null) {
			mibNode = getMibNode(enterprise.toString());
			if (mibNode != null) {
				String enterpriseNode = mibNode.getLabel();
				// When genericType is 6, specificType is used as TRAPTYPE: (6, 3) queries '3',
				// while (2, 0) queries '2'.
				trapType = genericType;
				if (genericType == 6) {
					trapType = specificType;
				}

				try {
					// Uses the moduleName field set by the last loadJdbcMibModules, not the module
					// that defines the enterprise node.
					queryString = "SELECT MODULETRAPNAME FROM "
							+ getTableName(moduleName) + "TRAPTABLE "
							+ "WHERE  ENTERPRISES='" + escapeLiteral(enterpriseNode)
							+ "' AND TRAPTYPE='" + trapType + "'";
					rs = executeQuery(queryString);
					String trapName = null;
					if (rs.next()) {
						trapName = rs.getString("MODULETRAPNAME");

						mibTrap = new JdbcMibTrap(moduleName, trapName, this);
					}

				} catch (SQLException e) {
					// The error is only printed, and null is returned.
					e.printStackTrace();
				}

			}
		}

		return mibTrap;
	}

	/**
	 * Scans the notification types of every loaded module and returns the first whose numbered OID
	 * string equals trapOid.toString(); null when none matches.
	 */
	public NotificationType getNotificationType(SnmpOID trapOid) {
		JdbcNotificationType mibNotifyType = null;
		String trapQueryId = trapOid.toString();
		if (trapQueryId != null) {
			int count = moduleVector.size();

			for (int i = 0; i < count; i++) {
				JdbcMibModule module = (JdbcMibModule) moduleVector
						.elementAt(i);

				if (module != null) {
					Enumeration list = module.getDefinedNotificationTypes();
					while (list.hasMoreElements()) {
						mibNotifyType = (JdbcNotificationType) list
								.nextElement();
						// The comparison is on exact text, so both sides must be in the same
						// dotted form.
						if (trapQueryId.equals(mibNotifyType
								.getNumberedOIDString())) {
							return mibNotifyType;
						}
					}
				}

			}
		}

		return null;
	}

	/**
	 * Each module is asked with the same string in list order; null when none matches.
	 */
	public MibNode getMibNode(String oid) {
		MibNode mCurrent = null;

		MibModule moduleObj;
		for (int i = 0; i < moduleVector.size(); i++) {
			moduleObj = (MibModule) moduleVector.elementAt(i);
			mCurrent = moduleObj.getMibNode(oid);
			if (mCurrent != null) {
				return mCurrent;
			}
		}
		return null;
	}

	/**
	 * moduleName must name a loaded module, because the lookup below is called on the result of
	 * getMibModule.
	 */
	public MibNode getMibNode(String oid, String moduleName) {
		MibModule module = null;
		MibNode node = null;

		module = getMibModule(moduleName);

		node = module.getMibNode(oid);

		return node;
	}

	/**
	 * Names that resolve to no node are skipped, so the result can be shorter than the input;
	 * order is kept.
	 */
	public Vector getNodesFromNames(Vector names) {
		String temp;
		int size = names.size();
		MibNode mibNode;
		Vector vec = new Vector();
		for (int i = 0; i < size; i++) {
			temp = (String) names.elementAt(i);
			mibNode = getMibNode(temp);
			if (mibNode != null) {
				vec.addElement(mibNode);
			}
		}
		return vec;
	}

	/**
	 * Commas and spaces both separate names: "ifIndex, ifDescr" gives two tokens.
	 */
	public Vector getNodesFromString(String nodes) {
		StringTokenizer st = new StringTokenizer(nodes, ", ");
		int count = st.countTokens();
		MibNode node;
		Vector vec = new Vector();
		for (int i = 0; i < count; i++) {
			node = getMibNode(st.nextToken());
			if (node != null) {
				vec.addElement(node);
			}
		}
		return vec;
	}

	/**
	 * Returns null for null or empty input. A base type in typeHashtable that is not a well-known
	 * TC needs no query. Otherwise, for each loaded module in order, it tries an OBJECTTYPETABLE
	 * row with SYNT equal to the name, then a TCTABLE row, and returns the first hit.
	 */
	public LeafSyntax getSyntaxByName(String name) {
		if (name == null || name.equals("")) {
			return null;
		}

		int count = moduleVector.size();
		JdbcMibTC tc = null;
		String mName = null;
		// The resulting syntax has an empty module name and uses the type name as its key.
		if (!MIBParser.wellKnownTCs.containsKey(name)
				&& typeHashtable.containsKey(name)) {
			return new JdbcLeafSyntax("", name, this);
		} else {
			// A SQL error in one module is printed and the next module is tried.
			for (int i = 0; i < count; i++) {
				mName = ((MibModule) moduleVector.elementAt(i)).getName();
				try {
					queryString = "SELECT OID FROM " + getTableName(mName)
							+ "OBJECTTYPETABLE WHERE SYNT='" + escapeLiteral(name)
							+ "'";
					rs = executeQuery(queryString);
					if (rs.next()) {
						JdbcLeafSyntax jsyntax = new JdbcLeafSyntax(mName, rs
								.getString("OID"), this);
						return jsyntax;

					}
					// Only reached when no object in this module uses the name as its syntax.
					queryString = "SELECT MODULETCNAME FROM "
							+ getTableName(mName)
							+ "TCTABLE WHERE MODULETCNAME='" + escapeLiteral(name)
							+ "'";
					rs = executeQuery(queryString);
					if (rs.next()) {
						tc = new JdbcMibTC(mName, name, this);
						return tc;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Counts what is in moduleVector, including modules loaded as dependencies.
	 */
	public int getModuleSize() {
		return moduleVector.size();
	}

	/**
	 * Removes the module form this resolver.
	 * 
	 * @param module
	 *            The module to be unloaded.
	 * @see #unloadAllMibModules
	 * @see #unloadMibModule(String)
	 */
	public boolean unloadMibModule(MibModule module) {
		String temp1 = null;

		String shortName = module.getName();

		// Any cache key containing the module name as a substring is removed.
		Enumeration str = cache.keys();

		while (str.hasMoreElements()) {
			temp1 = (String) str.nextElement();
			if (temp1.indexOf(shortName) != -1) {
				cache.remove(temp1);
			}
		}
		// The table prefix is forgotten too, so a later getTableName queries MODULETABLE again.
		String key = module.getName();
		tableHash.remove(key);

		// Returns whether the module was in the loaded list.
		return moduleVector.removeElement(module);
	}

	/**
	 * Removes the MibModule form this resolver.
	 * 
	 * @param shortName
	 *            The name of the module to be unloaded.
	 * @see #unloadAllMibModules
	 * @see #unloadMibModule(MibModule)
	 */
	public MibModule unloadMibModule(String shortName) {
		
		MibModule module;

		String temp1 = "";

		Enumeration str = cache.keys();
		while (str.hasMoreElements()) {
			temp1 = (String) str.nextElement();
			if (temp1.indexOf(shortName) != -1) {
				cache.remove(temp1);
			}
		}

		// Returns null when the module is not loaded; the cache and prefix entries are cleared
		// either way.
		module = getMibModule(shortName);
		tableHash.remove(shortName); // removing its entry from table.
		moduleVector.removeElement(module);
		return module;
	}

	/**
	 * This method removes all the MibModule loaded into this resolver. Can be used
	 * to reset this resolver.
	 */
	public void unloadAllMibModules() {
		// The database is untouched; only in-memory state is reset.
		cache.clear();
		moduleVector.removeAllElements();
		tableHash.clear();
	}

	/**
	 * This method returns the names of the MibModules loaded into this resolver.
	 * 
	 * @see #getMibModule(String)
	 * @see #getMibModules()
	 */
	public Enumeration getMibModuleNames() {
		// Reports getName() values in load order.
		Vector nameList = new Vector();
		int listSize;

		MibModule mCurrent;
		String name = "";
		listSize = moduleVector.size();

		for (int i = 0; i < listSize; i++) {
			mCurrent = ((MibModule) moduleVector.elementAt(i));
			name = mCurrent.getName();
			nameList.addElement(name);
		}

		return nameList.elements();
	}

	/**
	 * Fills the fixed standard-node, access, macro, type, equivalence, enumeration and range
	 * tables; both constructors call it.
	 */
	void initializeStdNodes() {

		stdNodeOID.put("ccitt", ".0");
		stdNodeOID.put("iso", ".1");
		stdNodeOID.put("joint-ccitt-iso", ".2");
		stdNodeOID.put("org", ".1.3");
		stdNodeOID.put("dod", ".1.3.6");
		stdNodeOID.put("internet", ".1.3.6.1");
		stdNodeOID.put("directory", ".1.3.6.1.1");
		stdNodeOID.put("mgmt", ".1.3.6.1.2");
		stdNodeOID.put("experimental", ".1.3.6.1.3");
		stdNodeOID.put("private", ".1.3.6.1.4");
		stdNodeOID.put("snmpV2", ".1.3.6.1.6");
		stdNodeOID.put("enterprises", ".1.3.6.1.4.1");
		stdNodeOID.put("mib-2", ".1.3.6.1.2.1");
		stdNodeOID.put("snmpDomains", ".1.3.6.1.6.1");
		stdNodeOID.put("snmpProxys", ".1.3.6.1.6.2");
		stdNodeOID.put("snmpModules", ".1.3.6.1.6.3");
		stdNodeOID.put("security", ".1.3.6.1.5");
		stdNodeOID.put("transmission", ".1.3.6.1.2.1.10");
		stdNodeOID.put("zeroDotZero", ".0.0");

		// This reverse map is built separately from stdNodeOID, so a change to one must be
		// repeated in the other.
		stdNode.put(".0", "ccitt");
		stdNode.put(".1", "iso");
		stdNode.put(".2", "joint-iso-ccitt");
		stdNode.put(".1.3", "org");
		stdNode.put(".1.3.6", "dod");
		stdNode.put(".1.3.6.1", "internet");
		stdNode.put(".1.3.6.1.1", "directory");
		stdNode.put(".1.3.6.1.2", "mgmt");
		stdNode.put(".1.3.6.1.3", "experimental");
		stdNode.put(".1.3.6.1.4", "private");
		stdNode.put(".1.3.6.1.6", "snmpV2");
		stdNode.put(".1.3.6.1.4.1", "enterprises");
		stdNode.put(".1.3.6.1.2.1", "mib-2");
		stdNode.put(".1.3.6.1.6.1", "snmpDomains");
		stdNode.put(".1.3.6.1.6.2", "snmpProxys");
		stdNode.put(".1.3.6.1.6.3", "snmpModules");
		stdNode.put(".1.3.6.1.5", "security");
		stdNode.put(".1.3.6.1.2.1.10", "transmission");
		stdNode.put(".0.0", "zeroDotZero");

		// Values are kept as Integer objects, keyed by the MIB access keyword.
		accessTable.put("not-accessible", new Integer(0));
		accessTable.put("read-only", new Integer(43690));
		accessTable.put("read-write", new Integer(43706));
		accessTable.put("write-only", new Integer(43691));
		accessTable.put("read-create", new Integer(43708));
		accessTable.put("accessible-for-notify", new Integer(1));

		// OT, OTT and OTR all map to OBJECT-TYPE.
		macroTable.put("OT", "OBJECT-TYPE");
		macroTable.put("OTT", "OBJECT-TYPE");
		macroTable.put("OTR", "OBJECT-TYPE");
		macroTable.put("MC", "MODULE-COMPLIANCE");
		macroTable.put("NG", "NOTIFICATION-GROUP");
		macroTable.put("OG", "OBJECT-GROUP");
		macroTable.put("OIDTY", "OBJECT-IDENTITY");
		macroTable.put("MODIDTY", "MODULE-IDENTITY");
		macroTable.put("OID", "OBJECT IDENTIFIER");
		macroTable.put("AC", "AGENT-CAPABILITIES");
		macroTable.put("NT", "NOTIFICATION-TYPE");

		// Hex codes are kept as strings keyed by type name.
		typeHashtable.put("OCTET STRING", "0x04");
		typeHashtable.put("IpAddress", "0x40");
		typeHashtable.put("Opaque", "0x44");
		typeHashtable.put("NetworkAddress", "0x40");
		typeHashtable.put("BIT STRING", "0x03");
		typeHashtable.put("BITS", "0x04");
		typeHashtable.put("INTEGER", "0x02");
		typeHashtable.put("Integer32", "0x02");
		typeHashtable.put("Unsigned32", "0x42");
		typeHashtable.put("Gauge", "0x42");
		typeHashtable.put("Gauge32", "0x42");
		typeHashtable.put("Counter", "0x41");
		typeHashtable.put("Counter32", "0x41");
		typeHashtable.put("TimeTicks", "0x43");
		typeHashtable.put("Counter64", "0x46");
		typeHashtable.put("OBJECT IDENTIFIER", "0x06");
		typeHashtable.put("TimeStamp", "0x43");
		typeHashtable.put("TimeInterval", "0x02");
		typeHashtable.put("DisplayString", "0x04");
		typeHashtable.put("PhysAddress", "0x04");
		typeHashtable.put("MacAddress", "0x04");
		typeHashtable.put("DateAndTime", "0x04");
		typeHashtable.put("RowStatus", "0x02");
		typeHashtable.put("StorageType", "0x02");
		typeHashtable.put("TruthValue", "0x02");
		typeHashtable.put("TestAndIncr", "0x02");
		typeHashtable.put("AutonomousType", "0x06");
		typeHashtable.put("VariablePointer", "0x06");
		typeHashtable.put("RowPointer", "0x06");
		typeHashtable.put("TDomain", "0x06");
		typeHashtable.put("ObjectName", "0x06");
		typeHashtable.put("ObjectSyntax", "0x06");
		typeHashtable.put("TAddress", "0x04");

		// Each textual convention is paired with the base type whose entry it shares in
		// typeHashtable.
		equivNameTable.put("TimeStamp", "TimeTicks");
		equivNameTable.put("TimeInterval", "INTEGER");
		equivNameTable.put("DisplayString", "OCTET STRING");
		equivNameTable.put("PhysAddress", "OCTET STRING");
		equivNameTable.put("MacAddress", "OCTET STRING");
		equivNameTable.put("DateAndTime", "OCTET STRING");
		equivNameTable.put("RowStatus", "INTEGER");
		equivNameTable.put("StorageType", "INTEGER");
		equivNameTable.put("TruthValue", "INTEGER");
		equivNameTable.put("TestAndIncr", "INTEGER");
		equivNameTable.put("AutonomousType", "OBJECT IDENTIFIER");
		equivNameTable.put("VariablePointer", "OBJECT IDENTIFIER");
		equivNameTable.put("RowPointer", "OBJECT IDENTIFIER");
		equivNameTable.put("TDomain", "OBJECT IDENTIFIER");
		equivNameTable.put("ObjectName", "OBJECT IDENTIFIER");
		equivNameTable.put("ObjectSyntax", "OBJECT IDENTIFIER");
		equivNameTable.put("TAddress", "OCTET STRING");

		// Each string alternates label and value: TruthValue "true,1,false,2" gives true=1 and
		// false=2.
		enumTable.put("RowStatus", "active,1,notInService,2,notReady,3,"
				+ "createAndGo,4, createAndWait,5,destroy,6");
		enumTable.put("StorageType", "other,1,volatile,2,nonVolatile,"
				+ "3,permanent,4,readOnly,5");

		enumTable.put("TruthValue", "true,1,false,2");

		// Bounds come in min,max pairs; DateAndTime lists two pairs.
		rangeTable.put("DisplayString", "0,255");
		rangeTable.put("MacAddress", "6,6");
		rangeTable.put("DateAndTime", "8,8,11,11");
		rangeTable.put("TAddress", "1,255");

		// Numeric bounds are strings so that values such as 4294967295 need no parsing;
		// Counter64's upper bound equals Long.MAX_VALUE.
		rangeTable.put("INTEGER", "-2147483648,2147483647");
		rangeTable.put("Integer32", "-2147483648,2147483647");
		rangeTable.put("Unsigned32", "0,4294967295");
		rangeTable.put("Gauge", "0,4294967295");
		rangeTable.put("Gauge32", "0,4294967295");
		rangeTable.put("Counter", "0,4294967295");
		rangeTable.put("Counter32", "0,4294967295");
		rangeTable.put("TimeTicks", "0,4294967295");
		rangeTable.put("Counter64", "0,9223372036854775807");

	}

	/**
	 * True when MODULETABLE has a row with exactly this name.
	 */
	boolean isExist(String moduleName) {

		String temp = "SELECT MODULENAME FROM MODULETABLE WHERE MODULENAME='"
				+ escapeLiteral(moduleName) + "'";
		return isExists(temp);
	}

	/**
	 * True when the query returns at least one row; SQL errors count as false.
	 */
	boolean isExists(String temp) {
		try {
			// Overwrites the shared rs field.
			rs = executeQuery(temp);
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (SQLException e2) {
			return false;
		}
	}

	/**
	 * Returns the direct dependencies listed in the module's DEPENDANCYTABLE whose NODETABLE can
	 * be queried. Any whose query fails are left out, and an error on the first query returns an
	 * empty vector.
	 */
	Vector getDependentFileNames(String name) {
		String dependantName = null;

		Vector allFiles = new Vector();
		ResultSet dependRs = null;
		ResultSet res = null;
		String temp = null;

		try {
			temp = "SELECT DEPENDANTMODULENAME FROM " + getTableName(name)
					+ "DEPENDANCYTABLE";
			dependRs = executeQuery(temp);

			// The result set res is not read; only whether the query succeeded matters.
			while (dependRs.next()) {
				dependantName = dependRs.getString("DEPENDANTMODULENAME");
				temp = "SELECT * FROM " + getTableName(dependantName)
						+ "NODETABLE";
				try {
					res = executeQuery(temp);
				} catch (SQLException es) {
					continue;
				}
				allFiles.addElement(dependantName);
			}
		} catch (SQLException e) {
		}

		return allFiles;
	}

	/**
	 * Breadth-first walk over tempModuleVector: adds name's direct dependencies, then recurses on
	 * the element after name. Starting from [A] where A needs B and C and B needs D, this gives
	 * [A, B, C, D], after which C and D are visited too.
	 */
	void getAllDependents(String name) {
		String dependantName = null;

		// Taken before the add below, so a name not yet in the vector gives -1 and the walk
		// continues from index 0.
		int i = tempModuleVector.indexOf(name);
		try {

			if (!tempModuleVector.contains(name)) {
				tempModuleVector.addElement(name);
			}

			queryString = "SELECT DEPENDANTMODULENAME FROM "
					+ getTableName(name) + "DEPENDANCYTABLE";
			rs = executeQuery(queryString);

			dependantName = "";
			while (rs.next()) {
				dependantName = rs.getString("DEPENDANTMODULENAME");
				if (!tempModuleVector.contains(dependantName)) {
					tempModuleVector.addElement(dependantName);
				}
			}

		} catch (SQLException e) {
		}

		// Recursion stops once name is the last element; names already present are never added
		// again, so cyclic imports still end.
		if (i++ < tempModuleVector.size() - 1) {
			getAllDependents((String) tempModuleVector.elementAt(i));
		}

	}

	/**
	 * Appends "|key|" to the module's OTHERROOTNODES: "|mib-2|" becomes "|mib-2||ifEntry|", and
	 * the '|' tokenizer in resolveRootNodes skips the empty token between them. SQL errors are
	 * ignored.
	 */
	void updateOtherRootNodes(String module, String key) {
		String temp1 = null;
		String temp = null;
		ResultSet result = null;

		try {
			temp = "SELECT OTHERROOTNODES FROM MODULETABLE " + "WHERE MODULENAME='" + escapeLiteral(module) + "'";
			result = executeQuery(temp);

			if (result.next()) {
				// The existing value is read and written back, so earlier names are kept in order.
				temp1 = result.getString("OTHERROOTNODES") + "|" + key + "|";
				temp = "UPDATE MODULETABLE SET OTHERROOTNODES ='" + escapeLiteral(temp1) + "' WHERE "
						+ "MODULENAME='" + escapeLiteral(module) + "'";
				executeUpdate(temp);
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * The in-memory map is updated before the database, so it keeps the value even if the UPDATE
	 * fails.
	 */
	void put(String key, String value) {
		allModules.put(key, value);
		String temp = "UPDATE MODULETABLE SET FILENAME='" + escapeLiteral(value) + "' "
				+ "WHERE MODULENAME='" + escapeLiteral(key) + "'";
		try {
			executeUpdate(temp);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns the table prefix for a module, cached in tableHash; it is empty when there is no row
	 * or the query fails. Synchronized on this, like executeQuery.
	 */
	synchronized String getTableName(String moduleName) {

		if (tableHash.containsKey(moduleName)) {
			return (String) tableHash.get(moduleName);
		}
		String temp = "SELECT TABLENAME FROM MODULETABLE "
				+ "WHERE MODULENAME='" + escapeLiteral(moduleName) + "'";
		ResultSet res = null;
		String table = "";
		try {
			res = executeQuery(temp);
			if (res.next()) {
				table = res.getString("TABLENAME");
			}
		} catch (SQLException d) {
		}
		// Empty and "null" prefixes are not cached, so those modules are queried again on every
		// call.
		if (!table.equals("") && !table.equals("null"))
			tableHash.put(moduleName, table);
		return table;
	}

	/**
	 * Clearing revisionModuleNames first makes deleteMultipleModule recompute the names from the
	 * new input.
	 */
	public void setMultipleRevision(String input) {
		multipleRevision = input;
		// The cached list is emptied in place; the same vector object is kept.
		revisionModuleNames.removeAllElements();

		deleteMultipleModule();
	}

	public String getMultipleRevision() {
		return multipleRevision;
	}

	/**
	 * True only if the module and each direct dependency that getDependentFileNames returns pass
	 * isResolved, which also passes names missing from MODULETABLE.
	 */
	boolean allModulesResolved(String name) {
		String temp;
		Vector vec = getDependentFileNames(name);
		vec.addElement(name);
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			temp = (String) vec.elementAt(i);
			if (!isResolved(temp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes from the database every module named by the multiple-revision text, then every
	 * MODULETABLE row whose name contains "REVISION". Failures on one name are skipped.
	 */
	void deleteMultipleModule() {

		Vector moduleNames = getMultipleRevisionModuleNames();
		String moduleName = "";
		int listSize = moduleNames.size();

		for (int i = 0; i < listSize; i++) {
			try {
				moduleName = (String) moduleNames.elementAt(i);
				MIBParser.delete(moduleName, mibOps); // deleting multiple
														// revision module
														// names from DB.
			} catch (Exception e) {

				continue;
			}
		}

		// LIKE '%REVISION%' matches the text anywhere in the module name.
		try {
			queryString = "SELECT MODULENAME FROM MODULETABLE WHERE "
					+ "MODULENAME LIKE '%REVISION%'";
			rs = executeQuery(queryString);
			while (rs.next()) {
				moduleName = rs.getString("MODULENAME");
				MIBParser.delete(moduleName, mibOps);

			}
		} catch (SQLException e1) {
		}

	}

	/**
	 * Three outcomes: a file already seen drops the module; a file that checkMultipleRevision
	 * accepts replaces the module by its revision module; otherwise nothing changes. revertBack
	 * runs in every case.
	 */
	void getRevisionModule(String name) {
		String fileName = (String) allModules.get(name);
		MibModule prevModule = getMibModule(name);

		// fileName is whatever allModules holds for the name, and may be null when put was never
		// called for it.
		if (fileNameVector.contains(fileName)) {
			moduleVector.removeElement(prevModule);
			revertBack();
		} else if (checkMultipleRevision(fileName)) {
			fileNameVector.addElement(fileName);
			moduleVector.removeElement(prevModule);
			String revisionName = getRevisionModuleName(name);
			MibModule revisionModule = getMibModule(revisionName);
			// Without a revision name the module stays removed and no table is renamed.
			if (revisionName != null) {
				if (revisionModule != null)
					moduleVector.addElement(revisionModule);
				allModules.remove(name);
				allModules.put(revisionName, fileName);
				tableHash.remove(name);
				updateModuleRevisionName(name, revisionName);
			}
			revertBack();
		} else {
			revertBack();
		}
	}

	/**
	 * Renames the MODULETABLE row; errors are printed and ignored, and the caller clears the old
	 * name's cached table prefix.
	 */
	void updateModuleRevisionName(String moduleName, String revision) {
		String sql = "UPDATE MODULETABLE  SET MODULENAME ='" + escapeLiteral(revision) + "' WHERE "
				+ "MODULENAME='" + escapeLiteral(moduleName) + "'";
		try {
			executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True when RESOLVED equals 'true' after trimming, and also when no row exists, which sets
	 * moduleNotExist; a SQL error gives false.
	 */
	boolean isResolved(String name) {
		String query = "SELECT RESOLVED FROM MODULETABLE WHERE "
				+ "MODULENAME='" + escapeLiteral(name) + "'";
		try {
			rs = executeQuery(query);
			if (rs.next()) {
				if (!rs.getString("RESOLVED").trim().equals("true"))
					return false;
			} else {

				// The caller uses this flag to tell a missing module apart from a resolved one.
				moduleNotExist = true;
			}
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Parses the multiple-revision text once and caches the names until setMultipleRevision clears
	 * them; duplicates and tokens that getModuleNameDefinition rejects are skipped. Returns the
	 * field itself, so callers share the vector.
	 */
	Vector getMultipleRevisionModuleNames() {
		String moduleName;
		String temp;
		String revision;
		StringTokenizer st;

		if (isMultipleRevision()) {
			// A non-empty cache is returned without parsing again.
			if (revisionModuleNames.size() > 0) {
				return revisionModuleNames;

			} else {
				revision = getMultipleRevision();
				moduleName = "";
				temp = "";
				// Spaces and '|' both separate tokens.
				st = new StringTokenizer(revision, " |");
				while (st.hasMoreTokens()) {
					temp = st.nextToken();
					try {
						moduleName = getModuleNameDefinition(temp);
						if (!(revisionModuleNames.contains(moduleName))) {
							revisionModuleNames.addElement(moduleName);
						}

					} catch (Exception e) {
						continue;
					}

				}
			}
		}

		return revisionModuleNames;
	}

	/**
	 * Uses the SASClient when SnmpAPI provides one; otherwise each query runs on a new Statement,
	 * so result sets from earlier queries stay open while later ones run.
	 */
	synchronized ResultSet executeQuery(String q) throws SQLException {
		ResultSet res = null;
		Statement st = null;
		// Fetched on every call, so a SASClient set after construction is used from then on.
		sas = SnmpAPI.getSASClient();
		if (sas == null) {
			st = maxConnection();
			res = st.executeQuery(q);
		} else {
			res = sas.queryDB(q);
		}
		return res;
	}

	/**
	 * Uses the same routing as executeQuery; each update without a SASClient gets its own
	 * Statement.
	 */
	synchronized void executeUpdate(String str) throws SQLException {
		sas = SnmpAPI.getSASClient();
		if (sas == null) {
			Statement st = maxConnection();
			st.executeUpdate(str);
		} else {
			sas.updateDB(str);
		}
	}

	/**
	 * Creates and records a new Statement on con and returns it; if createStatement throws, the
	 * previously created stmt is returned instead.
	 */
	Statement maxConnection() {

		try {
			maxConnection = stmts.size();
			// Past 500 tracked statements, a batch of earlier ones is closed and dropped first;
			// close errors are ignored.
			if (maxConnection > 500) {
				for (int i = 0; i < maxConnection - 400; i++) {
					try {
						Statement s = (Statement) stmts.elementAt(i);
						s.close();
						stmts.removeElement(s);
						s = null;
					} catch (Exception e) {
					}

				}
				maxConnection = maxConnection - 400;
			}
			stmt = con.createStatement();
			stmts.addElement(stmt);
		} catch (SQLException e) {
		}

		// The returned Statement is also left in the stmt field.
		return stmt;
	}

	/**
	 * True only for names that getAllSuccessiveDependents added to allMods.
	 */
	boolean isNeededToImport(String name) {
		if (allMods.contains(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Maps each OTR node's name to its SYNT from OBJECTTYPETABLE, or to its OID when no such row
	 * exists. A SQL error returns the pairs collected so far.
	 */
	Hashtable getEntryTable(String name) {
		String tableName = getTableName(name);
		Hashtable patternTable = new Hashtable();
		String key = "";
		queryString = "SELECT OID, NODENAME FROM " + tableName
				+ "NODETABLE WHERE MACROTYPE='OTR'";
		try {
			rs = executeQuery(queryString);
			String patternName = "";
			ResultSet res = null;
			// The inner query runs on its own Statement through executeQuery, so this outer result
			// set keeps its position.
			while (rs.next()) {
				patternName = rs.getString("NODENAME");
				key = rs.getString("OID");
				// key starts as the OID and is replaced by the syntax only when a row exists.
				queryString = "SELECT SYNT FROM " + tableName
						+ "OBJECTTYPETABLE WHERE OID='" + escapeLiteral(key) + "'";
				res = executeQuery(queryString);
				if (res.next()) {
					key = res.getString("SYNT");
				}
				patternTable.put(patternName, key);
			}
		} catch (SQLException e4) {
		}
		return patternTable;
	}

	/**
	 * Parses SEQVAL as '|'-separated "name+syntax" pairs: "ifIndex+INTEGER|ifDescr+DisplayString"
	 * gives names [ifIndex, ifDescr] and syntaxes [INTEGER, DisplayString]. Tokens without '+' are
	 * skipped.
	 */
	void getSequenceNameAndType(String nodeOID, String module) {

		// Fresh vectors are built, so results returned by the getters earlier are not changed by
		// this call.
		sequenceObjectNames = new Vector();
		sequenceSyntaxNames = new Vector();
		queryString = "SELECT SEQVAL FROM " + getTableName(module)
				+ "SEQTABLE WHERE SEQID='" + escapeLiteral(nodeOID) + "'";
		try {
			rs = executeQuery(queryString);
			String str = "";
			String tempstr = "";

			// Only the first row for this SEQID is read; with no row both lists stay empty.
			if (rs.next()) {
				str = rs.getString("SEQVAL");
				StringTokenizer st = new StringTokenizer(str, "|");
				int temp = -1;
				while (st.hasMoreTokens()) {
					tempstr = st.nextToken();
					temp = tempstr.indexOf("+");
					if (temp != -1) {
						sequenceObjectNames.addElement(tempstr.substring(0,
								temp));
						sequenceSyntaxNames.addElement(tempstr.substring(
								temp + 1, tempstr.length()));
					}
				}

			}

		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the list built by the last getSequenceNameAndType call.
	 */
	Vector getSequenceObjectNames() {
		return sequenceObjectNames;
	}

	Vector getSequenceSyntaxNames() {
		return sequenceSyntaxNames;
	}

	/**
	 * Names may be separated by commas or spaces; each is passed to MIBParser.delete with the
	 * parent resolver.
	 */
	void dropTables(String moduleStr) {
		StringTokenizer moduleNames = new StringTokenizer(moduleStr, ", ");

		String str = "";

		while (moduleNames.hasMoreTokens()) {
			str = moduleNames.nextToken();

			MIBParser.delete(str, mibOps);
		}
	}

	/**
	 * Null when the connection goes through a SASClient or the one-argument constructor was used.
	 */
	Connection getConnection() {
		return con;
	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: a'b becomes a''b.
	 * Null returns null, which the concatenations above turn into the text "null".
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * For each dependency row of the module, checks whether any imported name is really used by
	 * it: as a node name, as an object syntax, or as a token in a DEFVAL. Used dependencies go
	 * into allMods. It then recurses into every dependency, used or not.
	 */
	private void getAllSuccessiveDependents(String module) {

		boolean toggle = false;
		String nodeName = "";
		String dependantModule = "";
		String query = "";
		String resolveQuery = "";
		String importedNodes = "";
		ResultSet res = null;
		ResultSet result = null;

		query = "SELECT * FROM " + getTableName(module) + "DEPENDANCYTABLE";
		try {
			res = executeQuery(query);

			// Well-known TCs and standard node names are skipped, because they count as used no
			// matter which module they come from.
			while (res.next()) {

				dependantModule = res.getString("DEPENDANTMODULENAME");
				importedNodes = res.getString("IMPORTEDNODES");

				StringTokenizer str = new StringTokenizer(importedNodes, "|");
				while (str.hasMoreTokens()) {
					nodeName = str.nextToken();
					// Skipped names cannot set toggle, so a dependency that supplies only such
					// names is not added.
					if (MIBParser.wellKnownTCs.containsKey(nodeName)) {
						continue;
					}
					if (stdNodeOID.containsKey(nodeName)) {
						continue;
					}

					// Finding the name in this module's NODETABLE counts as use and stops checking
					// the rest of this row's names.
					resolveQuery = "SELECT NODENAME FROM "
							+ getTableName(module) + "NODETABLE WHERE "
							+ "NODENAME='" + escapeLiteral(nodeName) + "'";
					result = executeQuery(resolveQuery);
					if (result.next()) {
						toggle = true;
						break;
					} else {

						// Use as a syntax in OBJECTTYPETABLE also counts.
						resolveQuery = "SELECT SYNT FROM "
								+ getTableName(module)
								+ "OBJECTTYPETABLE WHERE SYNT='"
								+ escapeLiteral(nodeName) + "'";
						result = executeQuery(resolveQuery);
						if (result.next()) {
							toggle = true;
							break;
						} else {
							// Every DEFVAL of the module is split on '|', ',', '[' and ']';
							// "[a,b]" gives the tokens a and b, and an exact match counts as use.
							resolveQuery = "SELECT DEFVAL FROM "
									+ getTableName(module) + "OBJECTTYPETABLE";
							result = executeQuery(resolveQuery);
							while (result.next()) {
								String defVal = result.getString("DEFVAL");
								if (defVal != null && !defVal.equals("null")) {
									StringTokenizer tok = new StringTokenizer(
											defVal, "|,][");
									while (tok.hasMoreTokens()) {
										String s = tok.nextToken();
										if (s.equals(nodeName)) {
											toggle = true;
											break;
										}
									}
								}

							}
						}
					}

				}
				// toggle is reset after each row, so one dependency's result does not carry over
				// to the next.
				if (toggle) {
					if (!allMods.contains(dependantModule)) {
						allMods.addElement(dependantModule);
					}
					toggle = false;
				}
				// The dependency's own dependencies are checked against that dependency's tables,
				// depth-first.
				getAllSuccessiveDependents(dependantModule);

			}

		} catch (SQLException e2) {

		}

	}

}
