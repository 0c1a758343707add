/*
 * Presents one MIB tree node whose attributes are read from relational tables on demand instead of
 * being stored in the object. The constructor fixes the node's identity: module, label, dotted OID
 * and a short macro-type code. It also resolves a per-module prefix that each query puts before a
 * fixed table suffix such as NODETABLE, OBJECTTYPETABLE, ACMCTABLE, OGNGNTTABLE, DEPENDANCYTABLE
 * or SEQTABLE. Navigation methods (children, parent, child by sub-id, augmented row) build new
 * nodes from result rows, and child lists are shared across nodes through the operations object's
 * cache. The queryString and rs fields are overwritten by each lookup, so a node only ever holds
 * the state of its latest query.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;

/**
 * The macro-type code set at construction decides which tables a getter reads and whether it reads
 * at all. The codes are OT, OTT, OTR, MODIDTY, OG, NG, NT, AC, MC and the OID code used for
 * standard nodes; most getters return null or an empty value for codes they do not handle.
 */
class JdbcMibNode extends MibNode implements Serializable, MIBConstants {
    String moduleName = null;
    String nodeName = null;
    String macroType = null;
    String oid = null;
    /**
     * Nothing in this class reads or assigns this field; isImportedNode() computes its answer with
     * a query each time.
     */
    String isImportedNode = null;
    String reference = null;
    String description = null;
    /**
     * Cache for getDefval(): null means "not loaded yet", so the next read queries
     * OBJECTTYPETABLE, while any non-null value, including "", is returned without a query.
     */
    String defval = null;
    /**
     * Scratch fields rewritten by nearly every getter; a nested getter call replaces them, so
     * their values only describe the most recent lookup.
     */
    String queryString = null;
    /**
     * Key into jMibOps.cache, set by getChildList() to the module name joined directly to the node
     * name, e.g. "IF-MIB" + "ifTable" gives "IF-MIBifTable".
     */
    String keyName = "";
    /**
     * Prefix resolved once from the module name; every query appends a table suffix to it, so
     * changing moduleName later does not change which tables are read.
     */
    String tableName = "";
    ResultSet rs = null;
    int subID = 0;
    Vector childVector = null;
    JdbcMibOperations jMibOps = null;

    /**
     * Builds a node from one NODETABLE row. The macro type is trimmed because every check compares
     * it with equals() against exact codes such as "OTR", so padding from the database would make
     * them all fail. A null macrotype or mibo throws NullPointerException here.
     */
    JdbcMibNode(String mName, String nName, String o, String macrotype, JdbcMibOperations mibo) {
        nodeName = nName;
        moduleName = mName;
        oid = o;
        macroType = macrotype.trim();
        jMibOps = mibo;
        tableName = jMibOps.getTableName(moduleName);
    }

    /**
     * Leaves oid, macroType, tableName and jMibOps unset; the getters dereference these fields, so
     * such an instance needs them assigned before use.
     */
    JdbcMibNode() {
    }

    @Override
    public boolean isImportedNode() {
        long startTime = 0;
        long endTime = 0;
        // Both flags are read once per call. The start time is captured only when timing is on,
        // and the same flags gate the closing log lines, so a switch that flips mid-call cannot
        // log a time measured from zero.
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("isImportedNode()", "MibNode", start.toString());
        }
        boolean isImportedNode = false;
        try {
            // IMPORTEDNODES holds node names between pipe characters, and the pipes in the pattern
            // stop partial matches. For example '%|ifIndex|%' matches "|ifIndex|ifDescr|" but not
            // "|ifIndexMap|". Any matching row means another module is recorded as importing this
            // name.
            queryString = "SELECT DEPENDANTMODULENAME " + " FROM " + tableName + "DEPENDANCYTABLE" + " WHERE IMPORTEDNODES LIKE '%|" + nodeName + "|%'";
            rs = jMibOps.executeQuery(queryString);
            // Only the existence of a row matters; a query failure is swallowed and leaves the
            // answer false.
            if (rs.next())
                isImportedNode = true;
        } catch (SQLException sqle) {
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("isImportedNode()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("isImportedNode")).append(" : ").append(isImportedNode);
            MibOperations.debugLogging("isImportedNode()", "MibNode", end.toString());
        }
        return isImportedNode;
    }

    /**
     * Parses the text after the last dot, e.g. "1.3.6.1.2.1" gives 1. An OID without dots is
     * parsed whole, because lastIndexOf returns -1 and +1 makes the start 0. intValue() keeps only
     * the low 32 bits, so an arc of 4294967295 comes back as -1.
     */
    @Override
    public int getSubid() {
        return (new Long(oid.substring(oid.lastIndexOf(".") + 1, oid.length()))).intValue();
    }

    /**
     * Same last arc as getSubid() but kept as a long, so arcs above Integer.MAX_VALUE stay
     * positive; sort() orders siblings with this value.
     */
    @Override
    public long getSubID() {
        return (new Long(oid.substring(oid.lastIndexOf(".") + 1, oid.length())));
    }

    /**
     * Returns this node's direct children in ascending sub-id order. Database children win; when
     * there are none, the standard-node map supplies children instead, and only those that lead to
     * at least one database node are kept. Non-empty results are cached, so later calls for the
     * same module and label skip every query, while an empty result is recomputed on each call.
     */
    @Override
    public Vector getChildList() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getChildList()", "MibNode", start.toString());
        }
        keyName = moduleName + nodeName;
        Vector childList = new Vector();
        //get the child list from cache, if contains
        if (jMibOps.cache.containsKey(keyName)) {
            childList = (Vector) jMibOps.cache.get(keyName);
        }
        else {
            try {
                // The pattern ends in ".%", so it returns only OIDs that continue past a dot
                // boundary. For "1.3.6.1.2" it returns "1.3.6.1.2.1" but not "1.3.6.1.20". It
                // returns every descendant, not only children.
                queryString = "SELECT * " + " FROM " + tableName + "NODETABLE WHERE OID LIKE  '" + oid + ".%'";
                rs = jMibOps.executeQuery(queryString);
                StringTokenizer st1 = new StringTokenizer(oid, ".");
                StringTokenizer st2 = null;
                int noOfParentTokens = st1.countTokens();
                int noOfChildTokens = 0;
                boolean b = false;
                String childElement = "";
                while (rs.next()) {
                    childElement = rs.getString("OID");
                    st2 = new StringTokenizer(childElement, ".");
                    noOfChildTokens = st2.countTokens();
                    if (noOfChildTokens == noOfParentTokens + 1) {
                        childList.addElement(new JdbcMibNode(moduleName, rs.getString("NODENAME"), childElement, rs.getString("MACROTYPE"), jMibOps));
                    }
                }
                // Reached for standard roots such as the top arcs that have no NODETABLE rows of
                // their own. getStdNode() adds standard children only when this OID is itself a
                // standard key.
                if (childList.isEmpty()) {
                    childList = this.getStdNode(childList);
                    for (int k = 0; k < childList.size(); k++) {
                        MibNode child = (MibNode) childList.elementAt(k);
                        // Each candidate's own getChildList() runs, recursing down the standard
                        // tree. A standard child with neither database children nor surviving
                        // standard children returns an empty list and is removed, so only branches
                        // that reach some database row remain.
                        if (child.getChildList().size() == 0) {
                            childList.removeElement(child);
                            // restart the scan from the first element
                            k = -1;
                        }
                    }
                }
            } catch (SQLException sqle) {
                // After a failure the rows read so far are still sorted and cached, so a partial
                // list can be served from the cache later.
                sqle.printStackTrace();
            }
            if (childList.size() > 1)
                childList = this.sort(childList);
            // Only non-empty lists are stored, which keeps a leaf from caching an empty list but
            // means each leaf lookup runs the query again.
            if (childList.size() > 0)
                jMibOps.cache.put(keyName, childList); //cache the child list
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getChildList()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("child list")).append(" : ").append(childList);
            MibOperations.debugLogging("getChildList()", "MibNode", end.toString());
        }
        return childList;
    }

    /**
     * Looks up a single child by exact OID in this module's NODETABLE only. It consults neither
     * the child cache nor the standard-node map, so a standard child that getChildList() would
     * return can come back null here.
     */
    @Override
    public MibNode getChild(int childID) {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getChild(int)", "MibNode", start.toString());
        }

        JdbcMibNode snmpnode = null;
        try {
            // Appends the decimal id as a new arc, e.g. oid "1.3.6.1.2.1" and childID 2 give
            // "1.3.6.1.2.1.2". A negative id yields an arc such as "-1", which matches no row.
            String childOID = oid + "." + (new Integer(childID)).toString();
            queryString = "SELECT NODENAME , MACROTYPE FROM " + tableName + "NODETABLE WHERE OID='" + childOID + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                snmpnode = new JdbcMibNode(moduleName, rs.getString("NODENAME"), childOID, rs.getString("MACROTYPE"), jMibOps);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getChild(int)", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("child")).append(" : ").append(snmpnode);
            MibOperations.debugLogging("getChild(int)", "MibNode", end.toString());
        }
        return snmpnode;
    }

    @Override
    public String toString() {
        return nodeName;
    }

    /**
     * Builds a multi-line summary from OID, syntax, access, status, description, reference, index
     * names and table items. Each piece comes from its own getter, so one call runs a separate
     * query for each piece.
     */
    @Override
    public String toTagString() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("toTagString()", "MibNode", start.toString());
        }
        StringBuffer tagBuffer = new StringBuffer();
        tagBuffer.append(SnmpUtils.getString("Node OID:") + " " + this.getOIDString());
        tagBuffer.append("\n" + SnmpUtils.getString("Syntax:") + " " + this.getSyntax());
        tagBuffer.append(", " + SnmpUtils.getString("Access:") + " " + this.printAccess());
        tagBuffer.append(", " + SnmpUtils.getString("Status:") + " " + this.getStatus());
        tagBuffer.append("\n" + SnmpUtils.getString("Description:") + " " + this.getDescription() + "\n");
        tagBuffer.append(SnmpUtils.getString("Reference:") + " " + this.getReference());
        tagBuffer.append(", " + SnmpUtils.getString("Index:") + " " + this.getIndexNames());
        Enumeration e = null;
        tagBuffer.append("\n" + SnmpUtils.getString("TableItems:") + " ");
        // The check reads the tableItems field, while the listed values come from a fresh
        // getTableItems() query.
        if (tableItems != null) {
            e = this.getTableItems().elements();
            while (e.hasMoreElements()) {
                tagBuffer.append(" " + (String) e.nextElement());
            }
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("toTagString()", "MibNode", (endTime - startTime));
        }
        String output = tagBuffer.toString();
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("toTagString")).append(" : ").append(output);
            MibOperations.debugLogging("toTagString()", "MibNode", end.toString());
        }
        return tagBuffer.toString();
    }

    /**
     * Splits the numbered string on dots. The tokenizer skips the leading empty segment, so
     * ".1.3.6" gives {1, 3, 6}. Arcs above 2147483647 come back negative because of intValue().
     */
    @Override
    public int[] getOID() {
        int i = 0;
        String oidStr = getNumberedOIDString();
        StringTokenizer st = new StringTokenizer(oidStr, ".");
        int[] oidInt = new int[st.countTokens()];
        while (st.hasMoreTokens()) {
            oidInt[i++] = (new Long(st.nextToken())).intValue();
        }
        return oidInt;
    }

    /**
     * Rebuilds the OID with a leading dot and every arc normalised to the unsigned 32-bit range,
     * e.g. "1.3.6" gives ".1.3.6". An empty oid gives "".
     */
    @Override
    public String getNumberedOIDString() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getNumberedOIDString()", "MibNode", start.toString());
        }
        StringTokenizer stoid = new StringTokenizer(oid, ".");
        String numberedOIDString = "";
        while (stoid.hasMoreTokens()) {
            // Each arc is parsed as a long, cut to int, then masked with 0xFFFFFFFF. "-1" becomes
            // 4294967295, and so does "4294967295", because intValue() turns it into -1 before the
            // mask restores the unsigned value.
            numberedOIDString = numberedOIDString + "." + (new Long(((new Long(stoid.nextToken())).intValue() & 0xFFFFFFFFl))).toString();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getNumberedOIDString()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("toTagString")).append(" : ").append(numberedOIDString);
            MibOperations.debugLogging("getNumberedOIDString()", "MibNode", end.toString());
        }
        return (numberedOIDString);
    }

    /**
     * Splits getOIDString() on both dots and spaces, so empty segments and blanks never become
     * elements.
     */
    @Override
    public Vector getOIDVector() {
        Vector oidVector = new Vector();
        StringTokenizer st = new StringTokenizer(getOIDString(), ". ");
        while (st.hasMoreTokens()) {
            oidVector.addElement(st.nextToken());
        }
        return oidVector;
    }

    /**
     * Works on the raw oid, not the numbered string. An arc that is not a valid int, e.g.
     * "4294967295", makes the Integer constructor throw NumberFormatException.
     */
    @Override
    public Vector getOIDVectorIds() {
        Vector oidVectorIds = new Vector();
        StringTokenizer st = new StringTokenizer(oid, ". ");
        while (st.hasMoreTokens()) {

            oidVectorIds.addElement(new Integer(st.nextToken()));
        }
        return oidVectorIds;
    }

    @Override
    public Vector printIndex() {

        return this.getIndexNames();
    }

    /**
     * For a table entry, the DEFVAL column holds the index clause rather than a default value. The
     * node counts as implied when that text contains "IMPLIED" anywhere; getImpliedNode() reads
     * the same column to find which index follows the keyword.
     */
    @Override
    public boolean isImplied() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("isImplied()", "MibNode", start.toString());
        }
        boolean isImplied = false;
        try {
            queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                String defval = rs.getString("DEFVAL");
                // A SQL NULL in DEFVAL makes indexOf throw NullPointerException, which the
                // SQLException handler does not catch.
                if (defval.indexOf("IMPLIED") != -1) {
                    isImplied = true;
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("isImplied()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("isImplied")).append(" : ").append(isImplied);
            MibOperations.debugLogging("isImplied()", "MibNode", end.toString());
        }
        return isImplied;
    }

    /**
     * A node is treated as a column exactly when its parent resolves to a table entry with at
     * least one index name. getIndexNames() returns null for non-OTR nodes and for empty index
     * lists, so only a populated entry makes this true. Each call runs the parent query and then
     * the parent's index query.
     */
    @Override
    public boolean isTableColumn() {
        MibNode parent = this.getParent();
        if (parent == null)
            return false;
        Vector indexNames = parent.getIndexNames();
        if (indexNames != null)
            return true;

        return false;
    }

    /**
     * Only OTT nodes return a non-null item list, so this is false for every other node. Because
     * getTableItems() runs twice, two rounds of queries run for one check.
     */
    @Override
    public boolean isInCurrentTable(String str) {

        Vector tableItemsVector = this.getTableItems();
        if (tableItemsVector != null) {
            return getTableItems().contains(str);
        } else {
            return false;
        }
    }

    /**
     * Readable means the ACCSS column is read-only, read-write or read-create. write-only,
     * not-accessible and any other value give false, as does a missing row, which leaves access as
     * "".
     */
    @Override
    public boolean isReadable() {

        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("isReadable()", "MibNode", start.toString());
        }
        boolean isReadable = false;
        try {
            queryString = "SELECT ACCSS" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            String access = "";
            if (rs.next())
                access = rs.getString("ACCSS");
            if (access.equals("read-only") ||
                    access.equals("read-create") ||
                    access.equals("read-write")) {
                isReadable = true;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("isReadable()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("isReadable")).append(" : ").append(isReadable);
            MibOperations.debugLogging("isReadable()", "MibNode", end.toString());
        }
        return isReadable;
    }

    /**
     * Writeable means write-only, read-write or read-create. read-only and a missing row give
     * false. read-write and read-create count as both readable and writeable.
     */
    @Override
    public boolean isWriteable() {

        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("isWriteable()", "MibNode", start.toString());
        }
        boolean isWriteable = false;
        try {
            queryString = "SELECT ACCSS" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                String access = rs.getString("ACCSS");
                if (access.equals("write-only") ||
                        access.equals("read-write") ||
                        access.equals("read-create"))
                    isWriteable = true;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("isWriteable()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("isWriteable")).append(" : ").append(isWriteable);
            MibOperations.debugLogging("isWriteable()", "MibNode", end.toString());
        }
        return isWriteable;
    }


    /**
     * The && short-circuits, so the parent and index queries in isTableColumn() run only for OT
     * nodes. An OT node under a table entry with index names is a column, not a scalar.
     */
    @Override
    public boolean isScalar() {
        return (macroType.equals("OT") && this.isTableColumn() == false);
    }

    @Override
    public boolean isTable() {
        return (macroType.equals("OTT"));
    }

    @Override
    public boolean isTableEntry() {
        return (macroType.equals("OTR"));
    }

    /**
     * Depends on getSyntax(), which returns null for OTT and OTR. Tables and entries are never
     * leaves, and other nodes are leaves only when SYNT holds something other than the text
     * "null".
     */
    @Override
    public boolean isLeaf() {
        return (this.getSyntax() != null);
    }

    /**
     * Only module-identity nodes have revisions, and other macro types get null rather than an
     * empty Vector. The keys come from a Hashtable, so their order follows its enumeration, not
     * the order of the revisions.
     */
    @Override
    public Vector getRevisions() {
        Vector revisionVector = new Vector();
        if (macroType.equals("MODIDTY")) {
            Hashtable rev = new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString()).getRevisionItems();
            Enumeration e = rev.keys();
            while (e.hasMoreElements()) {
                revisionVector.addElement((String) e.nextElement());
            }
        } else {
            return null;
        }
        return revisionVector;
    }

    /**
     * The values of the revision table, for MODIDTY nodes only; a new JdbcModuleIdentity is built,
     * so its queries run again on each call.
     */
    @Override
    public Vector getRevisionDescriptions() {
        Vector revisionDesc = new Vector();
        if (macroType.equals("MODIDTY")) {
            Hashtable rev = new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString()).getRevisionItems();
            Enumeration e = rev.elements();
            while (e.hasMoreElements()) {
                revisionDesc.addElement((String) e.nextElement());
            }
        } else {
            return null;
        }
        return revisionDesc;

    }

    /**
     * Delegates by macro type: object groups and notification types each have their own helper,
     * and every other code gives null, which getObjectNames() treats as "no objects".
     */
    @Override
    public Vector getObjects() {
        Vector objects;
        if (macroType.equals("OG")) {
            objects = ((JdbcObjectGroup) (new JdbcObjectGroup(moduleName, nodeName, oid, this.getOIDString(), jMibOps))).getObjects();
        } else if (macroType.equals("NT")) {
            objects = ((JdbcNotificationType) new JdbcNotificationType(moduleName, nodeName, oid, this.getOIDString(), jMibOps)).getObjects();
        } else {
            objects = null;
        }
        return objects;
    }


    @Override
    public String getModuleName() {
        return moduleName;
    }


    /**
     * The stored code is translated through jMibOps.macroTable for display; the raw code in
     * macroType is what the rest of this class compares against.
     */
    @Override
    public String getMacroType() {
        return (String) jMibOps.macroTable.get(macroType);
    }

    @Override
    public String getLabel() {
        return nodeName;
    }

    /**
     * Drops the last arc and looks the prefix up first in this module's NODETABLE, then in the
     * standard-node map. For example "1.3.6.1.2.1" gives the parent "1.3.6.1.2". A standard parent
     * gets the macro type "OID". The result is null when neither source has the prefix.
     */
    @Override
    public MibNode getParent() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getParent()", "MibNode", start.toString());
        }
        JdbcMibNode snmpnode = null;
        try {
            // An OID with no dot makes substring(0, -1) throw StringIndexOutOfBoundsException,
            // which only a SQLException handler surrounds, so it reaches the caller.
            String nodeOID = oid.substring(0, oid.lastIndexOf("."));
            queryString = "SELECT NODENAME,MACROTYPE FROM " + tableName + "NODETABLE WHERE OID='" + nodeOID + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                snmpnode = new JdbcMibNode(moduleName, rs.getString("NODENAME"), nodeOID, rs.getString("MACROTYPE"), jMibOps);
            else {
                if (jMibOps.stdNode.containsKey(nodeOID))   //std oids(.iso etc)
                    snmpnode = new JdbcMibNode(moduleName, (String) jMibOps.stdNode.get(nodeOID), nodeOID, "OID", jMibOps);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getParent()", "MibNode", (endTime - startTime));
        }

        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Parent")).append(" : ").append(snmpnode);
            MibOperations.debugLogging("getParent()", "MibNode", end.toString());
        }
        return snmpnode;
    }

    /**
     * Returns a textual-convention syntax when SYNT names a row in TCTABLE and a plain leaf syntax
     * otherwise. Tables, entries, missing rows and the text "null" give null. The final cast
     * requires both helper classes to be LeafSyntax types.
     */
    @Override
    public LeafSyntax getSyntax() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getSyntax()", "MibNode", start.toString());
        }
        Object syntax = null;
        String ches = "";
        String q = "";
        try {
            // Tables and entries are skipped before any query, which is what makes isLeaf() false
            // for them.
            if (!(macroType.equals("OTT") || macroType.equals("OTR"))) {
                String query = "SELECT SYNT" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID ='" + oid + "'";
                rs = jMibOps.executeQuery(query);
                if (rs.next()) {
                    ches = rs.getString("SYNT");
                    if (!ches.equals("null")) {
                        // The second result set is kept local, so the rs field still refers to the
                        // SYNT query when this block ends.
                        q = "SELECT MODULETCNAME FROM " + tableName + "TCTABLE WHERE MODULETCNAME='" + ches + "'";
                        ResultSet rs1 = jMibOps.executeQuery(q);
                        if (rs1.next())
                            syntax = new JdbcMibTC(moduleName, ches, jMibOps);
                        else
                            syntax = new JdbcLeafSyntax(moduleName, oid, jMibOps);
                    }
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getSyntax()", "MibNode", (endTime - startTime));
        }

        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Syntax")).append(" : ").append(syntax);
            MibOperations.debugLogging("getSyntax()", "MibNode", end.toString());
        }
        return (LeafSyntax) syntax;
    }

    /**
     * Maps the access string to a number through jMibOps.accessTable. A missing row, the text
     * "null" or a string absent from the table all give 0.
     */
    @Override
    public int getAccess() {
        String access = this.printAccess();
        if (access != null && jMibOps.accessTable.containsKey(access))
            return ((Integer) jMibOps.accessTable.get(access)).intValue();
        else
            return 0;
    }

    /**
     * Picks the table from the macro type: AC and MC read ACMCTABLE, OG, NG and NT read
     * OGNGNTTABLE, and everything else reads OBJECTTYPETABLE. The result is null when no row
     * matches.
     */
    @Override
    public String getStatus() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getStatus()", "MibNode", start.toString());
        }
        String status = null;
        try {
            String tablename = "";
            // The trailing space in "ACMCTABLE " is followed by more spaces before WHERE, which
            // SQL treats as plain whitespace.
            if (macroType.equals("AC") || macroType.equals("MC"))
                tablename = "ACMCTABLE ";
            else if (macroType.equals("OG") || macroType.equals("NG") || macroType.equals("NT"))
                tablename = "OGNGNTTABLE";
            else
                tablename = "OBJECTTYPETABLE";

            queryString = "SELECT STAT FROM " + tableName + tablename + "  WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                status = rs.getString("STAT");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getStatus()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Status")).append(" : ").append(status);
            MibOperations.debugLogging("getStatus()", "MibNode", end.toString());
        }
        return status;
    }

    /**
     * Module identities take their description from JdbcModuleIdentity. Other nodes read DESCR
     * from the table chosen by macro type, the same mapping as getStatus(); the two if tests cover
     * disjoint codes, so their order does not matter. A missing row or the text "null" gives "".
     */
    @Override
    public String getDescription() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getDescription()", "MibNode", start.toString());
        }
        String description = "";
        if (macroType.equals("MODIDTY")) {
            description = (String) ((new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString()))).getDescription();
        } else {
            try {
                String tablename = "OBJECTTYPETABLE";
                if (macroType.equals("AC") || macroType.equals("MC"))
                    tablename = "ACMCTABLE";
                if (macroType.equals("OG") || macroType.equals("NT") || macroType.equals("NG"))
                    tablename = "OGNGNTTABLE";
                queryString = "SELECT DESCR" + " FROM " + tableName + tablename + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next()) {
                    String descr = rs.getString("DESCR");
                    if (!descr.equals("null")) {
                        // Two stored character codes are rewritten to '#' and an apostrophe before
                        // the text is returned; getDefval() and printDescription() apply the same
                        // two replacements.
                        descr = descr.replace('\226', '#');
                        descr = descr.replace('\310', '\'');
                        description = descr;
                    }
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getDescription()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Description")).append(" : ").append(description);
            MibOperations.debugLogging("getDescription()", "MibNode", end.toString());
        }
        return description;
    }

    /**
     * Only AC and MC read ACMCTABLE; every other code, including OG, NG and NT, reads
     * OBJECTTYPETABLE here, unlike getStatus(). A missing row, SQL NULL or the text "null" all
     * give "".
     */
    @Override
    public String getReference() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getReference()", "MibNode", start.toString());
        }
        String reference = "";
        try {
            if (macroType.equals("AC") || macroType.equals("MC"))
                queryString = "SELECT REF" + " FROM " + tableName + "ACMCTABLE WHERE OID='" + oid + "'";
            else
                queryString = "SELECT REF" + " FROM " + tableName + "OBJECTTYPETABLE WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                reference = rs.getString("REF");
                if (reference == null || reference.equals("null"))
                    reference = "";
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getReference()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Reference")).append(" : ").append(reference);
            MibOperations.debugLogging("getReference()", "MibNode", end.toString());
        }
        return reference;
    }

    /**
     * Only entries (OTR) have index names. DEFVAL ends with a flag just before its closing
     * character: '1' means the leading part lists the index names, and '2' means it names another
     * entry whose indexes are borrowed. The result is null for non-entries, missing rows and lists
     * that end up empty.
     */
    @Override
    public Vector getIndexNames() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getIndexNames()", "MibNode", start.toString());
        }
        Vector indexnames = null;
        if (macroType.equals("OTR")) {
            try {
                queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next()) {
                    indexnames = new Vector();
                    String defval = rs.getString("DEFVAL");
                    int len = defval.length();
                    // Strips the first character and the last three, then splits on brackets,
                    // commas and spaces. For "[ifIndex, 1]" (length 12) the substring(1, 9) is
                    // "ifIndex,", which yields the single token "ifIndex", and charAt(10) is '1'.
                    StringTokenizer st = new StringTokenizer(defval.substring(1, len - 3), "[, ]");
                    // The IMPLIED keyword marks the last index and is not itself an index name, so
                    // it is dropped here; isImplied() and getImpliedNode() read it separately.
                    if (defval.charAt(len - 2) == '1') {
                        while (st.hasMoreTokens()) {
                            String indexElement = st.nextToken();
                            if (!indexElement.equals("IMPLIED"))
                                indexnames.addElement(indexElement);
                        }
                    } else if (defval.charAt(len - 2) == '2') {
                        // For "[ifEntry, 2]" the first token is "ifEntry", the entry being
                        // augmented. If no token is present, defval keeps the whole raw text and
                        // the lookup below uses that.
                        if (st.hasMoreTokens()) {
                            defval = st.nextToken();
                        }
                        // getAugmentNode() searches this module, then the standard names, then a
                        // module that imports the name. The index names are then read from that
                        // entry, so a chain of augmenting entries is followed one hop per call.
                        MibNode augmentNode = this.getAugmentNode(moduleName, defval, jMibOps);
                        if (augmentNode != null)
                            indexnames = augmentNode.getIndexNames();
                    }
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            // An empty list becomes null, so callers such as isTableColumn() only need a null test
            // to tell "has indexes" from "has none".
            if (indexnames != null && indexnames.size() == 0)
                indexnames = null;
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getIndexNames()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("The index names")).append(" : ").append(indexnames);
            MibOperations.debugLogging("getIndexNames()", "MibNode", end.toString());
        }
        return indexnames;
    }

    @Override
    public String getDefval() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getDefval()", "MibNode", start.toString());
        }
        String defval = "";
        // Loaded once per node. After the first successful read, later calls return the field
        // without a query; setDefval() can replace it.
        if (this.defval == null) {
            try {
                queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next()) {
                    this.defval = rs.getString("DEFVAL");
                    // The text "null" is stored as "", so the next call finds a non-null field and
                    // does not query again. When no row matches, the field stays null and every
                    // call queries again.
                    if (!this.defval.equals("null")) {
                        this.defval = this.defval.replace('\226', '#');
                        this.defval = this.defval.replace('\310', '\'');
                        defval = this.defval;
                    } else {
                        // No default value: kept as "", so later calls give "" too.
                        this.defval = defval;
                    }
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        } else
            defval = this.defval;
        // Removes one pair of surrounding double quotes and writes the result back to the field,
        // e.g. "\"public\"" becomes "public".
        if (this.defval != null && this.defval.startsWith("\"") && this.defval.endsWith("\"")) {
            this.defval = this.defval.substring(1, this.defval.length() - 1);
            defval = this.defval;
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getDefval()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Defval")).append(" : ").append(defval);
            MibOperations.debugLogging("getDefval()", "MibNode", end.toString());
        }
        return defval;
    }

    /**
     * Overrides the cached default value. Passing null makes the next getDefval() reload it from
     * the table, and quotes are stripped when it is next read.
     */
    @Override
    public void setDefval(String dval) {
        defval = dval;
    }

    /**
     * For a table (OTT), SYNT names the sequence type whose members are the columns;
     * getTableItems() uses this name as the key into SEQTABLE. Other macro types give null.
     */
    @Override
    public String getTableSequence() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getTableSequence()", "MibNode", start.toString());
        }
        String sequence = null;
        try {
            if (macroType.equals("OTT")) {
                queryString = "SELECT SYNT" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next())
                    sequence = rs.getString("SYNT");
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getTableSequence()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Table sequence")).append(" : ").append(sequence);
            MibOperations.debugLogging("getTableSequence()", "MibNode", end.toString());
        }
        return sequence;
    }

    /**
     * Lists the column names of a table (OTT) from its sequence definition. SEQVAL holds
     * pipe-separated entries of the form name+type, and only the part before '+' is kept. The
     * result is null for non-tables and for sequences with no SEQTABLE row.
     */
    @Override
    public Vector getTableItems() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getTableItems()", "MibNode", start.toString());
        }
        Vector tableItems = null;
        if (macroType.equals("OTT")) {
            String sequenceName = this.getTableSequence();
            try {
                if (sequenceName != null) {
                    // getTableSequence() runs a second time here, so its query runs twice for one
                    // call; the null check above used the first result.
                    queryString = "SELECT SEQVAL FROM " + tableName + "SEQTABLE WHERE SEQID='" + this.getTableSequence() + "'";
                    rs = jMibOps.executeQuery(queryString);
                    if (rs.next()) {
                        tableItems = new Vector();
                        StringTokenizer stokenizer = new StringTokenizer(rs.getString("SEQVAL"), "|");
                        while (stokenizer.hasMoreTokens()) {
                            String element = stokenizer.nextToken();
                            // For "ifIndex+InterfaceIndex|ifDescr+DisplayString" the items are
                            // ifIndex and ifDescr. Every entry needs a '+', because indexOf
                            // returns -1 otherwise and substring(0, -1) throws
                            // StringIndexOutOfBoundsException, which is not caught here.
                            tableItems.addElement(element.substring(0, element.indexOf("+")));
                        }
                    }
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getTableItems()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("The table items")).append(" : ").append(tableItems);
            MibOperations.debugLogging("getTableItems()", "MibNode", end.toString());
        }
        return tableItems;
    }

    /**
     * For an entry (OTR), SYNT holds the name of the row's sequence type; other macro types give
     * null without a query.
     */
    @Override
    public String getRowName() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getRowName()", "MibNode", start.toString());
        }
        String rowname = null;
        try {
            if (macroType.equals("OTR")) {
                queryString = "SELECT SYNT" + " FROM " + tableName + "OBJECTTYPETABLE " + "WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next())
                    rowname = rs.getString("SYNT");
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getRowName()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Row Name")).append(" : ").append(rowname);
            MibOperations.debugLogging("getRowName()", "MibNode", end.toString());
        }
        return rowname;
    }


    /**
     * Uses the same DEFVAL flag position as getIndexNames(): '2' in the second-to-last character
     * marks an augmenting entry. For "[ifEntry, 2]" it finds '2' at index 10.
     */
    @Override
    public boolean getIsAugmented() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getIsAugmented()", "MibNode", start.toString());
        }
        boolean isAugmented = false;
        try {
            if (macroType.equals("OTR")) {
                queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next()) {
                    String defvalStr = rs.getString("DEFVAL");
                    int len = defvalStr.length();
                    if (defvalStr.charAt(len - 2) == '2') {
                        isAugmented = true;
                    }
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getIsAugmented()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("is Augmented")).append(" : ").append(isAugmented);
            MibOperations.debugLogging("getIsAugmented()", "MibNode", end.toString());
        }
        return isAugmented;
    }

    /**
     * UNITTABLE is keyed by OID. A missing row gives "" rather than null, so callers can append
     * the result directly.
     */
    @Override
    public String getUnits() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getUnits()", "MibNode", start.toString());
        }
        String units = "";
        try {
            queryString = "SELECT UNITVAL" + " FROM " + tableName + "UNITTABLE" + " WHERE  OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                units = rs.getString("UNITVAL");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getUnits()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Units")).append(" : ").append(units);
            MibOperations.debugLogging("getUnits()", "MibNode", end.toString());
        }
        return units;
    }


    /**
     * Non-null only for module identities. Each call builds a new JdbcModuleIdentity, so its
     * lookups run again every time.
     */
    @Override
    public String getLastupdated() {
        String lastUpdated = null;
        if (macroType.equals("MODIDTY")) {
            String lastupdate = ((JdbcModuleIdentity) new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString())).getLastUpdated();
            lastUpdated = lastupdate;
        }
        return lastUpdated;
    }

    @Override
    public String getOrganization() {
        String organization = null;
        if (macroType.equals("MODIDTY")) {
            String org = ((JdbcModuleIdentity) new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString())).getOrganization();
            organization = org;
        }
        return organization;
    }


    @Override
    public String getContactinfo() {
        String contactinfo = null;
        if (macroType.equals("MODIDTY")) {
            String ctinfo = ((JdbcModuleIdentity) new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString())).getContactInfo();
            contactinfo = ctinfo;
        }
        return contactinfo;
    }

    /**
     * Joins the revision keys with ", " and cuts the trailing separator, e.g. keys A and B give
     * "A, B, " and then "A, B". Both a non-MODIDTY node and a module with no revisions return
     * null.
     */
    @Override
    public String getRevision() {
        String revision = "";
        if (macroType.equals("MODIDTY")) {
            Hashtable revisionHashtable = ((JdbcModuleIdentity) (new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString()))).getRevisionItems();
            Enumeration e = revisionHashtable.keys();
            String singleRevision = "";
            while (e.hasMoreElements()) {
                singleRevision = (String) e.nextElement();
                revision = revision + singleRevision + ", ";
            }
            if (!(revision.equals("")))
                return revision.substring(0, revision.length() - 2);
        }
        return null;

    }

    /**
     * Same joining as getRevision(), applied to the revision descriptions. Order follows the
     * Hashtable's enumeration.
     */
    @Override
    public String getRevdescription() {
        String description = "";
        if (macroType.equals("MODIDTY")) {
            Hashtable revisionHashtable = ((JdbcModuleIdentity) (new JdbcModuleIdentity(moduleName, nodeName, jMibOps, oid, this.getOIDString()))).getRevisionItems();
            Enumeration e = revisionHashtable.elements();
            String singleDescription = "";
            while (e.hasMoreElements()) {
                singleDescription = (String) e.nextElement();
                description = description + singleDescription + ", ";
            }
            if (!(description.equals("")))
                return description.substring(0, description.length() - 2);
        }
        return null;
    }


    /**
     * Unlike getRevisions(), this always returns a Vector: empty for non-MC nodes and holding one
     * compliance object for MC nodes.
     */
    @Override
    public Vector getModuleCompliance() {
        Vector moduleCompliance = new Vector();
        if (macroType.equals("MC")) {

            moduleCompliance.addElement(new JdbcMibModuleCompliance(moduleName, nodeName, oid, jMibOps));
        }
        return moduleCompliance;
    }

    /**
     * An AC node gets one capabilities object only when ACMTABLE has a row whose ACMNAME equals
     * this node's label. Otherwise, or on a query failure, the Vector stays empty. The local rs1
     * leaves the shared rs field untouched.
     */
    @Override
    public Vector getAgentCapabilities() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getAgentCapabilities()", "MibNode", start.toString());
        }
        Vector capability = new Vector();
        if (macroType.equals("AC")) {
            ResultSet rs1 = null;
            String query = "SELECT * FROM " + tableName + "ACMTABLE WHERE ACMNAME='" + nodeName + "'";
            try {
                rs1 = jMibOps.executeQuery(query);
                if (rs1.next()) {
                    capability.addElement(new JdbcAgentCapabilitiesModule(moduleName, nodeName, jMibOps));
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getAgentCapabilities()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Agent capabilities")).append(" : ").append(capability);
            MibOperations.debugLogging("getAgentCapabilities()", "MibNode", end.toString());
        }
        return capability;
    }

    @Override
    public String getObjectNames() {
        String objectName = null;
        Vector objects = this.getObjects();
        if (objects != null && !objects.isEmpty()) {
            objectName = "";
            // Vector.toString() gives "[a, b]". Splitting on brackets and commas yields "a" and "
            // b", which are joined with commas and have the final comma cut, so the result is "a,
            // b". It is null when getObjects() returns null or an empty Vector.
            StringTokenizer st = new StringTokenizer(objects.toString(), "[,]");
            while (st.hasMoreElements()) {
                objectName = objectName + (String) st.nextElement() + ",";
            }
            objectName = objectName.substring(0, objectName.length() - 1);
        }
        return objectName;
    }

    /**
     * Only notification groups (NG) have notification names; every other code gives null without a
     * query.
     */
    @Override
    public String getNotificationsNames() {
        String notificationName = null;
        if (macroType.equals("NG"))
            notificationName = ((JdbcNotificationGroup) new JdbcNotificationGroup(moduleName, nodeName, oid, this.getOIDString(), jMibOps)).getNotificationNames();
        return notificationName;
    }

    /**
     * Always reads ACMCTABLE, whatever the macro type; nodes without a row there give null.
     */
    @Override
    public String getProductrelease() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getProductrelease()", "MibNode", start.toString());
        }
        String productrelease = null;
        try {
            queryString = "SELECT PDTREL" + " FROM " + tableName + "ACMCTABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                productrelease = rs.getString("PDTREL");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getProductrelease()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Product release")).append(" : ").append(productrelease);
            MibOperations.debugLogging("getProductrelease()", "MibNode", end.toString());
        }
        return productrelease;
    }

    /**
     * Returns the entry this row augments, or null. DEFVAL is split on brackets and commas, so
     * "[ifEntry, 2]" gives "ifEntry" and " 2". The trimmed second token must be "2" for the first
     * token to be treated as the augmented entry's name. The result is always built with macro
     * type OTR.
     */
    @Override
    public MibNode getAugments() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getAugments()", "MibNode", start.toString());
        }
        Vector indexNames = new Vector();
        JdbcMibNode augment = null;
        if (macroType.equals("OTR")) {
            try {
                queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
                rs = jMibOps.executeQuery(queryString);
                if (rs.next()) {
                    String defval = rs.getString("DEFVAL");
                    StringTokenizer st = new StringTokenizer(defval, "[,]");
                    boolean flag = false;
                    while (st.hasMoreTokens())
                        indexNames.addElement(st.nextToken());
                    // Needs at least two tokens. A DEFVAL with fewer makes elementAt(1) throw
                    // ArrayIndexOutOfBoundsException, which the SQLException handler does not
                    // catch.
                    String value = ((String) indexNames.elementAt(1)).trim();
                    if (value.equals("2")) {
                        defval = (String) indexNames.elementAt(0);
                        // If another module is recorded as importing this name, the entry is
                        // looked up in that module's tables; otherwise this module's NODETABLE is
                        // searched.
                        String query = "SELECT DEPENDANTMODULENAME" + " FROM " + tableName + "DEPENDANCYTABLE" + " WHERE IMPORTEDNODES LIKE '%|" + defval + "|%'";
                        ResultSet rs1 = null;
                        rs1 = jMibOps.executeQuery(query);
                        String depentence = null;
                        if (rs1.next())
                            depentence = rs1.getString("DEPENDANTMODULENAME");
                        if (depentence != null) {
                            query = "SELECT OID FROM " + jMibOps.getTableName(depentence) + "NODETABLE WHERE NODENAME='" + defval + "'";
                            ResultSet rs2 = null;
                            rs2 = jMibOps.executeQuery(query);
                            if (rs2.next()) {
                                String oidValue = rs2.getString("OID");
                                // The node takes the dependant module's name, so its own later
                                // queries use that module's table prefix.
                                augment = new JdbcMibNode(depentence, defval, oidValue, "OTR", jMibOps);
                            }

                        } else {
                            query = "SELECT OID FROM " + tableName + "NODETABLE WHERE NODENAME='" + defval + "'";
                            ResultSet rs3 = null;
                            rs3 = jMibOps.executeQuery(query);
                            if (rs3.next()) {
                                String oidValue = rs3.getString("OID");
                                augment = new JdbcMibNode(moduleName, defval, oidValue, "OTR", jMibOps);
                            }

                        }
                    }
                }
            } catch (SQLException sqle) {
            }

        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getAugments()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Augments")).append(" : ").append(augment);
            MibOperations.debugLogging("getAugments()", "MibNode", end.toString());
        }
        return augment;
    }

    public boolean isAncestorOf(JdbcMibNode n) {
        return (n.oid + ".").startsWith(oid + ".");
    }

    /**
     * The mirror of isAncestorOf(): true when n's OID is a whole-arc prefix of this one, including
     * when the two are equal.
     */
    public boolean isDescendentOf(JdbcMibNode n) {
        return (oid + ".").startsWith(n.oid + ".");
    }

    @Override
    public MibNode getCommonAncestorWith(MibNode node) {
        Vector ancestorVector = new Vector();
        String myOID = oid;
        // The other side uses the numbered string with its leading dot. StringTokenizer skips the
        // empty first segment, so ".1.3.6" and "1.3.6" compare arc by arc.
        String otherOID = node.getNumberedOIDString();
        StringTokenizer stMyoid = new StringTokenizer(myOID, ".");
        StringTokenizer stOtheroid = new StringTokenizer(otherOID, ".");
        int firstNumberOfTokens = stMyoid.countTokens();
        int secondNumberOfTokens = stOtheroid.countTokens();
        int max, counter;
        if (firstNumberOfTokens < secondNumberOfTokens)
            max = firstNumberOfTokens;
        else
            max = secondNumberOfTokens;
        counter = 0;
        String token = null;
        // Collects the shared prefix up to the shorter length. For "1.3.6.1.2.1.2" and
        // ".1.3.6.1.2.1.4" it stops at the seventh arc with [1, 3, 6, 1, 2, 1]. When the very
        // first arcs differ, the Vector stays empty.
        while (counter < max) {
            token = stMyoid.nextToken();
            if (!token.equals(stOtheroid.nextToken()))
                break;
            ancestorVector.addElement(token);
            counter++;
        }
        // The shared arcs are resolved to a node through a module object built from this node's
        // module name.
        return ((new JdbcMibModule(moduleName, jMibOps)).getMibNode(ancestorVector));
    }

    /**
     * Returns the raw ACCSS text, or null for a missing row or the text "null"; getAccess(),
     * isReadable() and isWriteable() all build on this column.
     */
    @Override
    public String printAccess() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("printAccess()", "MibNode", start.toString());
        }
        String acces = null;
        try {
            queryString = "SELECT ACCSS" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                acces = rs.getString("ACCSS");
                if (acces.equals("null"))
                    acces = null;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("printAccess()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Access")).append(" : ").append(acces);
            MibOperations.debugLogging("printAccess()", "MibNode", end.toString());
        }
        return acces;
    }

    /**
     * Tries OGNGNTTABLE first. When that gives no row or a null STAT, it falls back to
     * getStatus(), which picks the table by macro type, so OG, NG and NT nodes can query the same
     * table twice.
     */
    @Override
    public String printStatus() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("printStatus()", "MibNode", start.toString());
        }
        String status = null;
        try {
            queryString = "SELECT STAT" + " FROM " + tableName + "OGNGNTTABLE WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                status = rs.getString("STAT");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (status == null)
            status = this.getStatus();
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("printStatus()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Status")).append(" : ").append(status);
            MibOperations.debugLogging("printStatus()", "MibNode", end.toString());
        }
        return status;
    }

    @Override
    public String printDescription() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("printDescription()", "MibNode", start.toString());
        }
        String description = null;
        try {
            // Both branches build the same OGNGNTTABLE query, so the macro type does not change
            // this first lookup; when it finds nothing, getDescription() chooses the table by
            // macro type.
            if (macroType.equals("AC") || macroType.equals("MC"))
                queryString = "SELECT DESCR" + " FROM " + tableName + "OGNGNTTABLE" + " WHERE OID='" + oid + "'";
            else
                queryString = "SELECT DESCR" + " FROM " + tableName + "OGNGNTTABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                String descr = rs.getString("DESCR");
                if (!descr.equals("null")) {
                    descr = descr.replace('\226', '#');
                    descr = descr.replace('\310', '\'');
                    description = descr;
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (description == null)
            description = this.getDescription();
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("printDescription()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Description")).append(" : ").append(description);
            MibOperations.debugLogging("printDescription()", "MibNode", end.toString());
        }
        return description;
    }

    @Override
    public String printReference() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("printReference()", "MibNode", start.toString());
        }
        String reference = null;
        try {
            if (macroType.equals("AC") || macroType.equals("MC"))
                queryString = "SELECT REF" + " FROM " + tableName + "ACMCTABLE" + " WHERE OID='" + oid + "'";
            else
                queryString = "SELECT REF" + " FROM " + tableName + "OGNGNTTABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                String ref = rs.getString("REF");
                if (!ref.equals("null")) {
                    // A found reference is wrapped in double quotes, e.g. RFC text becomes "\"RFC
                    // text\"". The fallback below returns getReference() unquoted, and that can be
                    // "".
                    reference = "\"" + ref + "\"";
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (reference == null)
            reference = this.getReference();
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("printReference()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append("Reference").append(" : ").append(reference);
            MibOperations.debugLogging("printReference()", "MibNode", end.toString());
        }
        return reference;
    }

    /**
     * Resolves an entry name in three steps: this module's NODETABLE, then the standard-name map
     * with macro type "OID", then the NODETABLE of a module recorded in DEPENDANCYTABLE. A query
     * failure or no match gives null. The nodeName parameter shadows the field of the same name.
     */
    MibNode getAugmentNode(String module, String nodeName, JdbcMibOperations jMibOperations) {
        try {
            String query = "SELECT OID,MACROTYPE FROM " + jMibOperations.getTableName(module) + "NODETABLE WHERE NODENAME='" + nodeName + "'";
            ResultSet rs = null;
            rs = jMibOperations.executeQuery(query);
            if (rs.next()) {
                return (new JdbcMibNode(module, nodeName, rs.getString("OID"), rs.getString("MACROTYPE"), jMibOperations));
            } else if (jMibOperations.stdNodeOID.containsKey(nodeName)) {
                // Standard names carry no NODETABLE row, so the OID comes from
                // jMibOperations.stdNodeOID instead.
                String stdOID = (String) jMibOperations.stdNodeOID.get(nodeName);
                return (new JdbcMibNode(module, nodeName, stdOID, "OID", jMibOperations));
            } else {
                // This pattern has no pipe delimiters, unlike isImportedNode(), so any
                // IMPORTEDNODES text that contains the name anywhere matches, and the first such
                // row decides which module is searched.
                query = "SELECT DEPENDANTMODULENAME FROM " + jMibOperations.getTableName(module) + "DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%" + nodeName + "%'";
                rs = jMibOperations.executeQuery(query);
                if (rs.next()) {
                    String dependentModule = rs.getString("DEPENDANTMODULENAME");
                    query = "SELECT OID,MACROTYPE FROM " + jMibOperations.getTableName(dependentModule) + "NODETABLE WHERE NODENAME='" + nodeName + "'";
                    rs = jMibOperations.executeQuery(query);
                    if (rs.next()) {
                        return (new JdbcMibNode(dependentModule, nodeName, rs.getString("OID"), rs.getString("MACROTYPE"), jMibOperations));
                    }
                }
            }
        } catch (SQLException sqle) {
            return null;
        }
        return null;
    }

    /**
     * Changes only the module name; tableName keeps the prefix resolved at construction, so
     * queries still read the original module's tables.
     */
    void setMibModuleName(String name) {
        moduleName = name;
    }

    /**
     * Adds the standard-map entries one arc below this OID to childList, but only when this OID is
     * itself a standard key. Entries come in the map's enumeration order, so getChildList() sorts
     * them afterwards. The list passed in is modified and returned.
     */
    Vector getStdNode(Vector childList) {
        String nodeName = (String) jMibOps.stdNode.get(oid);
        StringTokenizer tokenizer = new StringTokenizer(oid, ".");
        int noOfTokens = tokenizer.countTokens();
        if (nodeName != null) {
            Enumeration e = jMibOps.stdNode.keys();
            while (e.hasMoreElements()) {
                String k = (String) e.nextElement();
                // startsWith is a plain text prefix test, and the token count below limits
                // additions to keys with exactly one more arc than this OID.
                if (k.startsWith(oid)) {
                    tokenizer = new StringTokenizer(k, ".");
                    if (tokenizer.countTokens() == noOfTokens + 1)
                        childList.addElement(new JdbcMibNode(this.moduleName, (String) jMibOps.stdNode.get(k), k, "OID", jMibOps));
                }
            }
        }
        return childList;
    }

    /**
     * Returns the index name that directly follows the IMPLIED keyword in DEFVAL, or null when the
     * keyword is absent. For "[IMPLIED ifName, 1]" the tokens are IMPLIED, ifName and 1, giving
     * "ifName".
     */
    @Override
    public String getImpliedNode() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getImpliedNode()", "MibNode", start.toString());
        }

        String impliedNode = null;
        try {
            queryString = "SELECT DEFVAL" + " FROM " + tableName + "OBJECTTYPETABLE" + " WHERE OID='" + oid + "'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next()) {
                String defval = rs.getString("DEFVAL");
                if (defval.indexOf("IMPLIED") != -1) {
                    StringTokenizer st = new StringTokenizer(defval, "[ ],");
                    int count = st.countTokens();
                    // The loop stops one token early, so a matched IMPLIED always has a following
                    // token and nextToken() cannot run past the end.
                    for (int i = 0; i < count - 1; i++) {
                        String token = st.nextToken();
                        if (token.equals("IMPLIED")) {
                            impliedNode = st.nextToken();
                            break;
                        }
                    }
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getImpliedNode()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("Implied node")).append(" : ").append(impliedNode);
            MibOperations.debugLogging("getImpliedNode()", "MibNode", end.toString());
        }
        return impliedNode;
    }

    /**
     * An in-place bubble sort by getSubID(), so 3, 1, 2 become 1, 2, 3. Elements swap only when
     * strictly smaller, so equal sub-ids keep their order. Every element must be a JdbcMibNode,
     * and the same Vector is returned.
     */
    Vector sort(Vector oidList) {
        int length = oidList.size();
        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - 1 - i; j++) {
                JdbcMibNode firstElement = (JdbcMibNode) oidList.elementAt(j);
                JdbcMibNode secondElement = (JdbcMibNode) oidList.elementAt(j + 1);
                if (secondElement.getSubID() < firstElement.getSubID()) {
                    oidList.setElementAt(secondElement, j);
                    oidList.setElementAt(firstElement, j + 1);
                }
            }
        }
        return oidList;
    }

    /**
     * Treats a non-empty default that does not start with '.' as a node name and replaces it with
     * that node's numbered OID string from this module. Values that already start with '.', empty
     * values and names the module cannot resolve are returned unchanged.
     */
    @Override
    String getDefOIDStr() {
        String defval = this.getDefval();
        String oidStr = defval;
        if (!(defval.equals("")) && !(defval.startsWith("."))) {
            MibModule module = jMibOps.getMibModule(moduleName);
            if (module != null) {
                MibNode node = module.getMibNode(defval);
                if (node != null) {
                    oidStr = node.getNumberedOIDString();
                }
            }
        }
        return oidStr;
    }

    /**
     * Runs the same pipe-delimited DEPENDANCYTABLE query as isImportedNode() but returns the
     * DEPENDANTMODULENAME of the first matching row. The result is null when no row matches, and a
     * query failure is swallowed without a trace.
     */
    @Override
    public String getImportedModuleName() {
        long startTime = 0;
        long endTime = 0;
        boolean performanceLog = MibOperations.isPerformanceLog(1);
        boolean debugLog = MibOperations.isDebugLog(1);
        if (performanceLog == true)
            startTime = System.currentTimeMillis();
        if (debugLog == true) {
            StringBuffer start = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("empty argument"));
            MibOperations.debugLogging("getImportedModuleName()", "MibNode", start.toString());
        }
        String importedModule = null;
        try {
            queryString = "SELECT DEPENDANTMODULENAME " + " FROM " + tableName + "DEPENDANCYTABLE" + " WHERE IMPORTEDNODES LIKE '%|" + nodeName + "|%'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
                importedModule = rs.getString("DEPENDANTMODULENAME");
        } catch (SQLException sqle) {
        }
        if (performanceLog == true) {
            endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getImportedModuleName()", "MibNode", (endTime - startTime));
        }
        if (debugLog == true) {
            StringBuffer end = new StringBuffer(SnmpUtils.getString("MibNode")).append(" : ").append(this.getLabel()).append(" ").append(SnmpUtils.getString("getImportedModuleName")).append(" : ").append(importedModule);
            MibOperations.debugLogging("getImportedModuleName()", "MibNode", end.toString());
        }
        return importedModule;
    }
}
