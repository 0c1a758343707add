/*
 * Serves one MIB module out of a relational database. Its lookups build SQL strings against the
 * shared MODULETABLE, or against per-module tables whose names start with tableName (NODETABLE,
 * TRAPTABLE, TCTABLE, UNITTABLE), run them through JdbcMibOperations and wrap the rows in
 * JdbcMibNode, JdbcMibTrap, JdbcMibTC and related objects. OID lookups try this module's node
 * table, then the standard-node maps held by jMibOps, then each dependent module, and finally walk
 * up to the nearest stored ancestor. Symbolic and numbered OIDs are converted by splitting them
 * into sub-identifiers, resolving the named part and carrying the trailing instance
 * sub-identifiers through getInstance. The queryString and rs fields are scratch space that the
 * query methods overwrite, so loops that call node lookups while reading rows keep their cursor in
 * a local variable.
 */
package ru.valrotro.snmp.mibs;

import java.io.File;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 * Answers each question about the module from the database at the time of the call; apart from the
 * table prefix, no lookup result is kept between calls in this class.
 */
class JdbcMibModule extends MibModule
    implements MIBConstants, Serializable
{
    /**
     * Key for this module's MODULETABLE rows, and the module name handed to most of the node, trap
     * and group objects this class creates.
     */
    String moduleName = null;
    /**
     * Text of the most recent SQL statement; most query methods rebuild it before executing, so
     * its value between calls carries no meaning for later calls.
     */
    String queryString = null;
    /**
     * Prefix placed in front of NODETABLE, TRAPTABLE, TCTABLE and UNITTABLE, resolved once by the
     * constructor. With the no-argument constructor it stays "", so the queries would name the
     * bare tables such as NODETABLE.
     */
    String tableName = "";
    /**
     * Cursor of the most recent query. Nested lookups such as getMibnode and getNodeName reassign
     * it, so a caller must copy every column it needs out of the current row before it calls
     * another lookup on this module.
     */
    ResultSet rs = null;
    ResultSet rs1 = null;
    /**
     * Source of query execution, table-name resolution, the stdNode and stdNodeOID maps and the
     * dependent-module lists. The no-argument constructor leaves it null, so the query methods can
     * only be used after the two-argument constructor.
     */
    JdbcMibOperations jMibOps = null;

    /** Creates an empty module */
    JdbcMibModule()
    {
    }

    /** Creates new Module */
    JdbcMibModule(String name, JdbcMibOperations mibOps)
    {
        moduleName = name;
        jMibOps = mibOps;
        // The per-module table prefix is fetched once here. getNodeName resolves the prefix of the
        // module it is given on each call instead of using this field.
        tableName = mibOps.getTableName(moduleName);

    }

    /** Doubles single quotes so that a value can be embedded in an SQL string literal. */
    static String escapeSql(String value)
    {
        // Example: a'b becomes a''b, so the literal 'a''b' is read by SQL as a'b. A null value
        // stays null, and string concatenation then writes 'null' into the query, which matches
        // only the text null.
        return (value == null) ? null : value.replace("'", "''");
    }

    // public methods
    @Override
    public String getName()
    {
        return moduleName;
    }
    /**
     * Returns MibModule's name.
     * This function is used in the JTreeModel of the MibBrowser
     */
    @Override
    public String toString()
    {
        return moduleName;
    }


    /**
     * Yields a node only when getRootNodes finds exactly one root. Zero roots and several roots
     * both give null, so a module with more than one root has no single root here.
     */
    @Override
    public MibNode getRootNode()
    {
        MibNode rootNode = null;

        Vector rootNodes = getRootNodes();

        if(rootNodes.size() == 1)
        {
            rootNode = (MibNode)rootNodes.elementAt(0);
        }

        return rootNode;
    }
    /**
     * Returns the Enterprise OID as a Vector of the root nodes.
     */
    @Override
    public Vector getRootNodes()
    {
        // Both flags are read once at entry, so the entry log, the timing and the exit log of one
        // call all follow the same decision.
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            // Log entries from this class carry the class label MibModule together with the method
            // signature.
            MibOperations.debugLogging("getRootNodes()", "MibModule", logBuff.toString());
        }

        // Starts empty, so a missing MODULETABLE row or a failed query still passes through the
        // reduction below. With zero nodes both loops are skipped, and getRootNodeVect returns an
        // empty Vector.
        Vector RootNodes              = new Vector();

        try
        {

            // Only the first matching MODULETABLE row is read, through the if below.
            queryString = "SELECT OTHERROOTNODES FROM MODULETABLE WHERE MODULENAME ='" + escapeSql(moduleName) + "'";
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                /*
                  OTHERROOTNODES field not empty denotes that there are more than one root node
                 */

                RootNodes = new Vector();

                String tempStr = null;
                // The OTHERROOTNODES text is split on both '|' and space, so "a|b c" gives the
                // three names a, b and c. StringTokenizer skips empty pieces between adjacent
                // delimiters.
                StringTokenizer subIDtok = new StringTokenizer(rs.getString("OTHERROOTNODES"), "| ");
                while( subIDtok.hasMoreTokens() )
                {
                    tempStr = subIDtok.nextToken();
                    // The literal token null ends parsing at once and returns the nodes gathered
                    // so far, skipping the prefix pruning and ancestor reduction below. For
                    // "x|null|y" only x's node comes back, and "null" alone yields an empty
                    // Vector.
                    if(tempStr.equals("null"))
                    {
                        return RootNodes;

                    }

                    // A name that cannot be resolved yields a null entry, which is not added.
                    JdbcMibNode tempNode = (JdbcMibNode)(new JdbcMibNode())
                                                    .getAugmentNode(moduleName, tempStr, jMibOps);

                    if(tempNode != null)
                    {
                        // Each resolved root is tagged with this module's name before it is
                        // collected.
                        tempNode.setMibModuleName(moduleName);
                        RootNodes.addElement(tempNode);
                    }
                }
            }
        }
        catch(SQLException se)
        {
            se.printStackTrace();

        }

        /*
           Select the commonAncestors of the returned root nodes
           e.g; if 1.3.6.1.2.1.3.2.1.3 and 1.3.6.1.2.1.3 are both returned as "others" imported root nodes
                then return only 1.3.6.1.2.1.3 since 1.3.6.1.2.1.3.2.1.3 can be
                derived through it.
         */
        Vector returnVector = new Vector();

        // Index i of oidArray holds the numbered OID of element i of RootNodes, so the pair loop
        // can compare strings by index while removals happen only on the copy.
        int count = RootNodes.size();
        String[] oidArray = new String[count];
        String tempOID = "";
        for(int i = 0; i < count; i++)
        {
           oidArray[i] = ((MibNode)RootNodes.elementAt(i)).getNumberedOIDString();
        }

        /*
        ** algorithm:  compare each pair of OIDs and remove the longer one from the
             Vector when it starts with the shorter one
         */
        returnVector = (Vector)RootNodes.clone();

        // Example: ".1.3.6.1.2.1.3" and ".1.3.6.1.2.1.3.2.1.3" give a prefix match, so the longer
        // node is dropped from returnVector. With equal lengths the else branch compares in the
        // other direction, so an identical pair drops element i. A prefix must end at a '.'
        // boundary, so ".1.3.6.1.2.1.3" does not count as a prefix of ".1.3.6.1.2.1.30".
        for(int i = 0; i < count - 1 ; i++)
        {
            // RootNodes itself is never changed inside these loops, which keeps the indices i and
            // j in step with oidArray. Only returnVector, a shallow copy, loses elements.
            for(int j = i + 1; j < RootNodes.size(); j++)
            {
                if(oidArray[i].length() < oidArray[j].length())
                {
                    if(oidArray[j].startsWith(oidArray[i] + "."))
                    {
                        // removeElement drops the first element equal to the node and does nothing
                        // if an earlier pair already removed it. A node matched by several shorter
                        // OIDs is therefore removed once.
                        returnVector.removeElement((MibNode)RootNodes.elementAt(j));
                    }
                }
                else
                {
                    if(oidArray[i].equals(oidArray[j]) || oidArray[i].startsWith(oidArray[j] + "."))
                    {
                        returnVector.removeElement((MibNode)RootNodes.elementAt(i));
                    }
                }
            }
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            // Elapsed wall-clock milliseconds are logged only when performance logging was on at
            // entry; the same pattern closes most public methods in this class.
            MibOperations.performanceLogging("getRootNodes()", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(returnVector != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("root Node"))
                                        .append(" : ")
                                        .append(returnVector);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getRootNodes()", "MibModule", logStr);
        }

        /*
        ** Reduce the remaining root nodes to their common ancestors
         */
        return getRootNodeVect(returnVector);

    }


    @Override
    public Enumeration getDefinedTraps()
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getDefinedTraps()", "MibModule", logBuff.toString());
        }

        String tempModName = moduleName;
        String trapName    = "";
        Vector traps      = new Vector();

        try
        {
            /*
            ** Get a ResultSet of all trap elements for the current Module
            */
            queryString = "SELECT MODULETRAPNAME FROM " + tableName + "TRAPTABLE ";
            // The trap table is already specific to this module through tableName, so the query
            // has no WHERE clause and lists every row.
            rs = jMibOps.executeQuery(queryString);

            while(rs.next())
            {
                trapName = (rs.getString("MODULETRAPNAME"));
                // Each trap object receives only the module name, the trap name and jMibOps; no
                // other column is read here.
                traps.addElement(new JdbcMibTrap(tempModName, trapName, jMibOps));

            }

        }
        catch(SQLException se)
        {
            se.printStackTrace();

        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getDefinedTraps()", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(traps != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Defined traps"))
                                        .append(" : ")
                                        .append(traps);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getDefinedTraps()", "MibModule", logStr);
        }

        // After an SQLException the traps read before the failure are still returned, so both an
        // error and a module without traps can give an empty enumeration.
        return traps.elements();
    }

    @Override
    public MibTrap getMibTrap(String trapName)
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getMibTrap(String)", "MibModule", logBuff.toString());
        }
        MibTrap trap = null;
        String tempModName = moduleName;
        try
        {

            /*
            ** Get the matching trap
             */
            queryString = "SELECT MODULETRAPNAME FROM " + tableName + "TRAPTABLE WHERE MODULETRAPNAME = '" + escapeSql(trapName) + "'";
            // Exact match on MODULETRAPNAME. A null trapName is written into the query as the text
            // null, so it finds only a trap literally named null.
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                // The trap is built from the caller's trapName, not from the column value; the
                // result stays null when no row matched or the query failed.
                trap = new JdbcMibTrap(tempModName, trapName, jMibOps);
            }
        }
        catch(SQLException se)
        {
            se.printStackTrace();

        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getMibTrap(String)", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(trap != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append("MibTrap")
                                        .append(" : ")
                                        .append(trap);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getMibTrap(String)", "MibModule", logStr);
        }

        return trap;

    }


    /**
     * Returns all nodes stored in the node table of this module.
     *
     */
    @Override
    public Enumeration getDefinedNodes()
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getDefinedNodes()", "MibModule", logBuff.toString());
        }

        Vector tempVect = new Vector();

        try
        {
            // Reads the name, OID and macro type of every row in this module's node table in one
            // query.
            queryString = "SELECT  NODENAME , OID , MACROTYPE FROM " + tableName + "NODETABLE";
            rs = jMibOps.executeQuery(queryString);

            while(rs.next())
            {
                // One JdbcMibNode per row, in whatever order the database returns, since the query
                // has no ORDER BY. An SQLException ends the loop, and the nodes built so far are
                // returned.
                tempVect.addElement(new JdbcMibNode(moduleName, rs.getString("NODENAME"), rs.getString("OID"), rs.getString("MACROTYPE"), jMibOps));
            }


        }
        catch(SQLException se)
        {
            se.printStackTrace();

        }


        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getDefinedNodes()", "MibModule", (endTime - startTime));

        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(tempVect != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("root Node"))
                                        .append(" : ")
                                        .append(tempVect);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getDefinedNodes()", "MibModule", logStr);
        }

        return tempVect.elements();

    }

    @Override
    public String getFilename()
    {
        String fileName = null;

        try
        {
            queryString = "SELECT  FILENAME FROM MODULETABLE WHERE MODULENAME='" + escapeSql(moduleName) + "'";
            rs = jMibOps.executeQuery(queryString);

            // If several MODULETABLE rows carry this module name, the last one read wins; with
            // none, fileName stays null.
            while(rs.next())
            {
                fileName = rs.getString("FILENAME");
            }
        }
        catch(SQLException se)
        {
            se.printStackTrace();
        }

        return fileName;

    }

    @Override
    public String getFileName()
    {
        String fileName = getFilename();
        if(fileName != null)
            fileName = fileName.replace('/', File.separatorChar);
        return fileName;
    }

    /** converts an OID to the canonical
     * symbolic format; "canonical" means here that the symbolic
     * format is taken from the respective defining MIB module and
     * not from dependent MIB modules where the OID node is reexported.
     * @return the name converted to symbolic format
     * @param name the OID to convert
     */
    @Override
    public String translateToNames(String name)
    {
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("input oid"))
                                        .append(" : ")
                                        .append(name);
            MibOperations.debugLogging("translateToNames(String)", "MibModule", logBuff.toString());
        }

        String translatedName = null;

        // Null or empty input skips all work and returns null.
        if((name != null) && (!name.equals("")))
        {
            // A bare numbered name gets the fixed prefix: "1.1.0" becomes ".1.3.6.1.2.1.1.1.0".
            // The inputs ".1.1.0" and "1.3.6.1.2.1.1" are left as given, and so is any name whose
            // first character is not a digit.
            if((!name.startsWith(".")) && (!name.startsWith("1.3.6.1.2.1")) && isDigit(name))
            {
                name = ".1.3.6.1.2.1." + name;
            }

            String modifiedOID = "";
            String tempName = null;
            String tempName1 = "";
            String augmentname = null;
            String instance = "";

            // getMibNode(String) accepts symbolic or numbered input and may return an ancestor
            // found by the nearest-node search. This is why the instance is split off against the
            // OID of the node actually found.
            MibNode tempNode = getMibNode(name);
            if(tempNode != null)
            {
                /**
                **  Now need to separate instance from name
                **/
                tempName1 = tempNode.getNumberedOIDString();
                // instance holds the sub-identifiers beyond the node: for input
                // ".1.3.6.1.2.1.1.1.0" resolved to the node ".1.3.6.1.2.1.1.1" it is ".0".
                instance = getInstance(name, tempName1);
                name = tempName1;

                StringTokenizer dottok = new StringTokenizer(name, ".");
                int numdots = dottok.countTokens();
                // One pass per sub-identifier. Each pass names the current prefix, prepends
                // ".name" to modifiedOID and cuts the last sub-identifier. ".1.3.6" is named as
                // ".1.3.6", then ".1.3", then ".1", and if these are named C, B and A the result
                // is assembled right to left as ".A.B.C".
                for(int i = 0; i < numdots; i++)
                {
                    // This module's own node table is tried first for the current prefix.
                    augmentname = getNodeName(moduleName, name);
                    if(augmentname != null)
                    {
                        tempName = augmentname;
                    }
                    else  //currently reexported root nodes are not in NODETABLE
                    {
                        // Next comes the stdNode map, keyed by the numbered OID string, and after
                        // that the node tables of the dependent modules in the order jMibOps lists
                        // them, stopping at the first module that knows the prefix.
                        tempName = (String)jMibOps.stdNode.get(name);
                        if(tempName == null)
                        {
                            // The dependent-module list is requested again on each pass that
                            // reaches this branch.
                            Vector tempVect = jMibOps.getDependentFileNames(moduleName);
                            for(int j = 0; j < tempVect.size(); j++)
                            {
                                String mod = (String)tempVect.elementAt(j);
                                tempName = getNodeName(mod, name);
                                if(tempName != null)
                                    break;
                            }
                        }
                    }

                    // If no source names a prefix, tempName is null and string concatenation
                    // inserts the text null at that position.
                    modifiedOID = "." + tempName + modifiedOID;
                    // Cuts the last ".n", so ".1.3.6" becomes ".1.3" for the next pass.
                    name   = (name.substring(0, (name.lastIndexOf("."))));
                    augmentname = null;
                }

                // Example: names A, B and C with instance ".0" give ".A.B.C.0".
                translatedName =  (modifiedOID + instance);
            }
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("translateToNames(String)", "MibModule", (endTime - startTime));
        }
        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(this.name != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("translateToNames"))
                                        .append(" : ")
                                        .append(this.name);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("translateToNames(String)", "MibModule", logStr);
        }

        return translatedName;
    }

    @Override
    public String translateToNumbers(String name)
    {
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;
        
        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("input oid"))
                                        .append(" : ")
                                        .append(name);
            MibOperations.debugLogging("translateToNumbers(String)", "MibModule", logBuff.toString());
        }

        StringBuffer newName = null;
        String instance = "";
        String numberedOID = "";
        if((name != null) && (!name.equals("")))
        {
            // Same prefixing rule as translateToNames, so "1.1" is looked up as
            // ".1.3.6.1.2.1.1.1".
            if((!name.startsWith(".")) && (!name.startsWith("1.3.6.1.2.1")) && isDigit(name))
            {
                name = ".1.3.6.1.2.1." + name;
            }
            MibNode tempNode = getMibNode(name);
            if(tempNode != null)
            {
                /**
                **  Now need to separate instance from name
                **/
                numberedOID = tempNode.getNumberedOIDString();
                // For input "X.0" where X resolves to ".1.3.6.1.2.1.1.1", the instance is ".0" and
                // the result is ".1.3.6.1.2.1.1.1.0".
                instance = getInstance(name, numberedOID);
                // Success returns here, before the timing and exit logging below, so those run
                // only on the empty-input or not-found path.
                return (numberedOID + instance);
            }
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("translateToNumbers(String)", "MibModule", (endTime - startTime));
        }
        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(newName != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Numbered oid"))
                                        .append(" : ")
                                        .append(newName);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("translateToNumbers(String)", "MibModule", logStr);
        }


        // newName is never assigned in this method, so reaching this point returns null.
        return (newName != null) ? newName.toString() : null;
    }

    @Override
    public MibNode getMibNodeByName(String name)
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getMibNodeByName(String)", "MibModule", logBuff.toString());
        }

        JdbcMibNode retNode = null;

        if((name != null) && (!name.equals("")))
        {
            try
            {
               /*
                ** First, look in the NODETABLE for the oid and macrotype
                */
                queryString = "SELECT OID , MACROTYPE FROM " + tableName + "NODETABLE WHERE NODENAME='" + escapeSql(name) + "'";
                // Looks the name up in this module's node table; only the first matching row is
                // used.
                rs = jMibOps.executeQuery(queryString);

                if(rs.next())
                {
                    // The node gets the caller's name together with the stored OID and MACROTYPE.
                    retNode = new JdbcMibNode(
                                              moduleName,
                                              name,
                                              rs.getString("OID"),
                                              rs.getString("MACROTYPE"),
                                              jMibOps);
                }
                else
                {
                    /*
                    **   Check if the node is defined in the MibStandardInfo Table. If so, then set retNode
                    *  to an appropriate value.
                     */

                    if( jMibOps.stdNodeOID.containsKey(name) )
                    {
                        // Fallback for standard nodes: stdNodeOID maps a node name to its numbered
                        // OID, and such a node gets the macro type "OID". Dependent modules are
                        // not searched by this method, so a name defined only there gives null.
                        retNode = new JdbcMibNode(moduleName, name, (String)jMibOps.stdNodeOID.get(name), "OID", jMibOps);
                    }

                }
            }
            catch(SQLException se)
            {
                se.printStackTrace();
            }

        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getMibNodeByName(String)", "MibModule", (endTime - startTime));
            
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(retNode != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("root Node"))
                                        .append(" : ")
                                        .append(retNode);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getMibNodeByName(String)", "MibModule", logStr);
        }

        return retNode;
    }

    @Override
    public MibNode getMibNode(String name)
    {
        MibNode retNode = null;

        if((name != null) && (!name.equals("")))
        {
            // Same prefixing rule as the translate methods.
            if((!name.startsWith(".")) && (!name.startsWith("1.3.6.1.2.1")) && isDigit(name))
            {
                name            = ".1.3.6.1.2.1." + name;
            }
            // Splits on dots, so "X.1.5" gives X, 1 and 5, and ".1.3.6" gives 1, 3 and 6 because
            // StringTokenizer skips the leading empty piece. getMibNode(Vector) then rebuilds a
            // numbered OID from the pieces.
            StringTokenizer nmtok = new StringTokenizer(name, ".");
            Vector tempVec = new Vector();

            while(nmtok.hasMoreTokens())
            {
                tempVec.addElement(nmtok.nextToken());
            }
            retNode = getMibNode(tempVec);
        }

        // Null or empty input gives null.
        return retNode;
    }
    MibNode getMibnode(String name)
    {
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getMibnode(String)", "MibModule", logBuff.toString());
        }

        JdbcMibNode retNode = null;
        if((name != null) && (!name.equals("")))
        {
            try
            {
                queryString = "SELECT NODENAME , MACROTYPE  FROM " + tableName + "NODETABLE WHERE OID='" + escapeSql(name) + "'";
                rs = jMibOps.executeQuery(queryString);

                if(rs.next())
                {
                    // NODENAME and MACROTYPE come from the first matching row; the OID is the
                    // caller's string.
                    retNode = new JdbcMibNode(moduleName, rs.getString("NODENAME"), name, rs.getString("MACROTYPE"), jMibOps);
                }

                /*
                **   A node defined in the MibStandardInfo Table replaces the one found above.
                 */
                if((name != null) && jMibOps.stdNode.containsKey(name))
                {
                    // The replacement takes its name from stdNode and has the macro type "OID",
                    // whatever the node table held.
                    retNode =  new JdbcMibNode(moduleName, (String)jMibOps.stdNode.get(name), name, "OID", jMibOps) ;
                }
            }
            catch(SQLException se)
            {
                se.printStackTrace();
            }
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getMibnode(String)", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(retNode != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("root Node"))
                                        .append(" : ")
                                        .append(retNode);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getMibnode(String)", "MibModule", logStr);
        }

        return retNode;
    }

    /**
     * Resolves through getMibNode(SnmpOID), so the nearest-node search is on. A null OID, an
     * unresolved OID or a rejected ancestor gives a null syntax.
     */
    @Override
    public LeafSyntax getLeafSyntax(SnmpOID tempOID)
    {
        MibNode tempNode      = null;
        LeafSyntax tempSyntax = null;

        if(tempOID != null)
        {
            tempNode = getMibNode(tempOID);
            if(tempNode != null)
            {
                tempSyntax = tempNode.getSyntax();
            }
        }
        return tempSyntax;
    }

    /**
     * The nearest-ancestor fallback is enabled for this public entry point.
     */
    @Override
    public MibNode getMibNode(SnmpOID symbOID)
    {
        return getMibNode(symbOID, false);
    }

    /**
     * Search order: this module's table and the stdNode map via getMibnode, then each dependent
     * module, then, unless _bSkipNearest is true, the nearest stored ancestor. An exact or
     * dependent-module match is returned whatever its macro type; only an ancestor from the
     * fallback is rejected when it is an OBJECT IDENTIFIER or OBJECT-IDENTITY.
     */
    MibNode getMibNode(SnmpOID _symbOID, boolean _bSkipNearest)
    {
        MibNode tempNode = null;

        if((_symbOID != null) && (_symbOID.toString() != null))
        {
            String tempSymbOID    = _symbOID.toString();
            tempNode  = getMibnode(tempSymbOID);
            if(tempNode == null)
            {
                //Check for nodes re-exported by dependent modules
                Vector tempModDepen = jMibOps.getDependentFileNames(moduleName);
                int    numOfFiles   = tempModDepen.size();
                String tempNodeName = null;
                for(int i = 0; i < numOfFiles; i++)
                {
                    tempNodeName = (String)tempModDepen.elementAt(i);
                    // A new JdbcMibModule is built for each dependent module on every call, so
                    // each one resolves its own table prefix and answers from its own node table
                    // and the shared stdNode map.
                    JdbcMibModule tempModule = new JdbcMibModule(tempNodeName, jMibOps);
                    MibNode tempMibNode = tempModule.getMibnode(tempSymbOID);
                    if(tempMibNode != null)
                    {
                        tempNode = tempMibNode;
                        break;
                    }

                }
                /**
                 *  Now search for the nearest parent of this SnmpOID: when a node is not
                 *  found its parent is searched, then the grandparent, and so on until a
                 *  match is made.
                 **/
                if(!_bSkipNearest && (tempNode == null))     //if tempNode not already found from ReExported nodes
                {
                    // getnearestnode tries the exact OID in this module once more before it strips
                    // sub-identifiers.
                    tempNode = getnearestnode(new SnmpOID(tempSymbOID));

                    if(tempNode != null)          //Don't allow to return an OBJECT IDENTIFIER as the Node Found
                    {
                        // The stored macro type is trimmed, so spaces around the text do not
                        // defeat the comparison.
                        String tempMtype = (tempNode.getMacroType()).trim();
                        // If the OID text is ".1.3.6.1.2.1.1.1.0" and its stored parent is an
                        // ordinary object, the parent is returned. If the nearest stored ancestor
                        // is a plain OBJECT IDENTIFIER, the result is null.
                        if((tempMtype.equals("OBJECT IDENTIFIER")) || (tempMtype.equals("OBJECT-IDENTITY")))
                        {
                            tempNode = null;
                        }
                    }
                }
            }    // end  if tempNode = null
        }
        return tempNode;
    }


    /**
     * Rebuilds a numbered OID from a list of sub-identifiers and names, then resolves it with the
     * nearest-node search.
     */
    @Override
    public MibNode getMibNode(Vector vect)
    {
        MibNode retMibNode = null;
        boolean validName  = true;

        // A null or empty Vector gives null.
        if((vect != null) && (vect.size() != 0))
        {
            String objectName = "";

            String name      = null;
            for(int i = 0; i < vect.size(); i++)
            {
                try
                {

                    name            = (String)vect.elementAt(i);
                    // Long.parseLong only tests whether the piece is numeric; its value is
                    // discarded and the original text is appended.
                    Long.parseLong(name);
                    objectName      = objectName + "." + name;

                }
                catch(NumberFormatException ne)
                {
                    // A non-numeric piece is resolved by name, and its numbered OID replaces
                    // everything built so far. So 1, 3, X, 2 becomes X's OID followed by ".2", and
                    // X, 1, 0 becomes X's OID followed by ".1.0".
                    MibNode tempNode1 = (new JdbcMibNode())
                            .getAugmentNode(moduleName, name, jMibOps);
                    if(tempNode1 == null)
                    {
                        // One unresolvable name abandons the whole lookup, and the method returns
                        // null.
                        validName = false;
                        break;
                    }
                    objectName = tempNode1.getNumberedOIDString();

                }

            }
            // The rebuilt OID goes through getMibNode(SnmpOID), so the dependent-module search and
            // the nearest-ancestor fallback both apply.
            if(validName)
                retMibNode = (MibNode) getMibNode(new SnmpOID(objectName));
        }
        return retMibNode;

    }

    /**
     * Returns the MibNode for the specified numbered OID.
     */
    @Override
    public MibNode getMibNode(int[] oid)
    {
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("input oid"))
                                        .append(" : ")
                                        .append(oid);
            MibOperations.debugLogging("getMibNode(int[])", "MibModule", logBuff.toString());
        }

        MibNode retMibNode = null;

        if(oid != null)
        {
            StringBuffer temp = new StringBuffer();
            // Each element becomes ".n", so {1, 3, 6} gives ".1.3.6". An empty array gives "",
            // which getMibNode(String) answers with null.
            for(int i = 0; i < oid.length; i++)
            {
                temp.append(".");
                temp.append(new Integer(oid[i]).toString());
            }

            // The leading dot keeps the prefixing rule in getMibNode(String) from firing, so the
            // array is read as a complete OID.
            retMibNode = (MibNode)getMibNode(temp.toString());
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getMibNode(int[])", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(retMibNode != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("MibNode"))
                                        .append(" : ")
                                        .append(retMibNode);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getMibNode(int[])", "MibModule", logStr);
        }


        return retMibNode;
    }

    /**
     *  Returns an "assisting MibNode" after an inexact search for "subOID"
     *  The subOID, in it's short form, is sent to this method. It is then
     *  searched for. If it is not found then the Parent of "subOID" is sought.
     *  This parent would then be the "assisting MibNode" as far as this
     *  method is concerned.
     */
    @Override
    public MibNode getNearestNode(int[] oid)
    {
        MibNode retMibNode = getnearestnode(new SnmpOID(oid));
        return retMibNode;
    }

    /**
     * Recursive ancestor search: the OID itself, then its parent in this module, then the parent
     * in each dependent module, then the same steps one level higher.
     */
    MibNode getnearestnode(SnmpOID _symbolicOID)
    {
        if(_symbolicOID == null)
            return null;
        // The OID itself is tried first, in this module's table and the stdNode map.
        MibNode node = getMibnode(_symbolicOID.toString());
        if(node == null)
        {
            String subIdString = _symbolicOID.toString();
            int index = subIdString.lastIndexOf(".");
            // The search stops when the last dot sits at position 0 or 1. ".1" has its last dot at
            // 0, so a one-sub-identifier OID with no stored node yields null, while ".1.3" strips
            // to ".1".
            if(index > 1)
            {
                subIdString = subIdString.substring(0, index);
                // The parent is tried in this module before any dependent module.
                node = getMibnode(subIdString);
                if(node == null)
                {
                    //Check for nodes re-exported by dependent modules
                    Vector tempModDepen = jMibOps.getDependentFileNames(moduleName);
                    // Dependent modules are consulted only for the parent, and the first one that
                    // stores it wins.
                    int    numOfFiles   = tempModDepen.size();
                    String tempNodeName = null;
                    MibNode tempMibNode = null;
                    for(int i = 0; i < numOfFiles; i++)
                    {
                        tempNodeName = (String)tempModDepen.elementAt(i);
                        JdbcMibModule tempModule = new JdbcMibModule(tempNodeName, jMibOps);
                        tempMibNode = tempModule.getMibnode(subIdString);
                        if(tempMibNode != null)
                        {
                            return tempMibNode;
                        }

                    }
                    // Otherwise the search recurses on the parent, which queries it once more and
                    // then moves to the grandparent; each level shortens the string, so the
                    // recursion ends. For ".1.3.6.1.2.1.1.1.0" with only ".1.3.6.1.2.1.1" stored,
                    // the parent ".1.3.6.1.2.1.1.1" fails and the recursion finds
                    // ".1.3.6.1.2.1.1".
                    return getnearestnode(new SnmpOID(subIdString));
                }
            }
        }
        return node;
    }

    /**
     * Returns an object of the SnmpOID class representing the
     * symbolic oid for the specified string argument
     */
    @Override
    public SnmpOID getSnmpOID(String symbOID)
    {

        SnmpOID retSnmpOID = null;

        long retVal = 0;

        // Null or empty input gives null.
        if((symbOID != null) && (!symbOID.equals("")))
        {
            StringTokenizer strtok = new StringTokenizer(symbOID, ".");
            int numTokens = 0;
            String token = "";
            // Any non-numeric token sets isString. The loop still reads every token, but only the
            // flag matters afterwards.
            boolean isString = false;
            while(strtok.hasMoreTokens())
            {
                try
                {
                    token = strtok.nextToken();
                    retVal = Long.parseLong(token);
                }
                catch(NumberFormatException ne)
                {
                    isString = true;
                }
            }

            if(!isString)
            {
                // An all-numeric input is passed to SnmpOID unchanged, without checking that any
                // node exists.
                retSnmpOID = new SnmpOID(symbOID);
            }
            else
            {
                // Mixed input such as "X.0" is resolved through getMibNode, including the
                // nearest-ancestor fallback; no node gives null.
                MibNode tempNode = getMibNode(symbOID);
                if(tempNode == null)
                {
                    return null;
                }
                else
                {
                    retVal = 0;
                    // currOID may belong to an ancestor when getMibNode fell back, in which case
                    // getInstance carries the extra sub-identifiers.
                    String currOID = tempNode.getNumberedOIDString();
                    numTokens = 0;

                    strtok = new StringTokenizer(currOID, ".");
                    int oidLen     = strtok.countTokens();
                    int[] subids   = new int[oidLen];
                    while(strtok.hasMoreTokens())
                    {
                        try
                        {
                            token = strtok.nextToken();
                            retVal = Long.parseLong(token);
                            // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value. A larger
                            // sub-identifier in the node's stored OID logs a message and makes the
                            // whole method return null.
                            if(retVal <= 4294967295L)
                            {
                                subids[numTokens++]= (int)(retVal & 0xFFFFFFFFL);
                            }
                            else
                            {
                                MibOperations.printLogMessage(
                                SnmpUtils.getString("subID value should be less than 4294967295:") + " " + symbOID, 2);
                                return null;
                            }

                        }
                        catch(NumberFormatException ne)
                        {
                            // A non-numeric piece in the stored numbered OID also returns null
                            // after logging.
                            MibOperations.printLogMessage(
                            SnmpUtils.getString("Invalid OID format:") + " " + symbOID, 2);
                            return null;
                        }

                    }

                    /*
                    ** Lastly, add the instance
                     */

                    String tailEnd = getInstance(symbOID, currOID);

                    // The result is the node's numbered OID plus the trailing instance, e.g.
                    // ".1.3.6.1.2.1.1.1" followed by ".0".
                    retSnmpOID = new SnmpOID(currOID + tailEnd);

                }


            }
        }

        return retSnmpOID;
    }

    @Override
    public Enumeration getDefinedTCs()
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getDefinedTCs()", "MibModule", logBuff.toString());
        }

        String tempModName = moduleName;
        String tcName      = "";
        Vector TCs        = new Vector();

        try
        {
            /*
            ** Get a ResultSet of all TC elements for the current Module
            */
            queryString = "SELECT MODULETCNAME FROM " + tableName + "TCTABLE";
            // Lists every row of this module's TC table.
            rs = jMibOps.executeQuery(queryString);
            while(rs.next())
            {
                tcName = (rs.getString("MODULETCNAME"));
                // Each TC object receives only the module name and the MODULETCNAME value. Rows
                // read before an SQLException are still returned.
                TCs.addElement(new JdbcMibTC(tempModName, tcName, jMibOps));
            }

        }
        catch(SQLException se)
        {
            se.printStackTrace();
        }

        Enumeration eTCs = TCs.elements();

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getDefinedTCs()", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(TCs != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Defined TCs"))
                                        .append(" : ")
                                        .append(TCs);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getDefinedTCs()", "MibModule", logStr);
        }

        return eTCs;
    }

    @Override
    public MibTC getMibTC(String tcName)
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getMibTC(String)", "MibModule", logBuff.toString());
        }

        MibTC retTCs = null;
        // A null or empty tcName gives null without a query.
        if((tcName != null) && !tcName.equals(""))
        {
            try
            {
                /*
                ** Get the matching TC
                 */
                queryString = "SELECT MODULETCNAME FROM " + tableName + "TCTABLE WHERE MODULETCNAME='" + escapeSql(tcName) + "'";
                rs = jMibOps.executeQuery(queryString);
                if(rs.next())
                {

                    // The TC is built from the caller's name once a matching row exists.
                    retTCs = new JdbcMibTC(moduleName, tcName, jMibOps);
                }
            }
            catch(SQLException se)
            {
                se.printStackTrace();
            }
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getMibTC(String)", "MibModule", (endTime - startTime));
        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(retTCs != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Mib TC"))
                                        .append(" : ")
                                        .append(retTCs);

                logStr = logBuff.toString();
            }
            
            MibOperations.debugLogging("getMibTC(String)", "MibModule", logStr);
            
        }

        return retTCs;
    }

    /**
     *  Returns the instance part of an OID, i.e. the sub-identifiers that
     *  follow the numbered OID of the object.
     *  @param symbolicOID fully qualified symbolic name of the object represented
     *  by this SnmpOID in the currenly loaded MIB
     *  @param numbOID numbered OID of this object
     *  @returns instance value for this MibOID, e.g. 0
     */

    String getInstance(String symbolicOID, String numbOID)
    {

        // The instance is found by counting: the input is first made fully numeric, then as many
        // trailing sub-identifiers are cut as it has beyond the token count of numbOID.
        // Precondition: every symbolic token reached must resolve through getMibNode. invalid
        // means the input contains a non-numeric token.
        boolean invalid = false;
        StringTokenizer strtok1 = new StringTokenizer(symbolicOID, ".");
        StringTokenizer strtok2 = new StringTokenizer(numbOID, ".");
        // Token count of the node's numbered OID, used as the boundary between object and
        // instance.
        int numTokenNum = strtok2.countTokens();
        while(strtok1.hasMoreTokens())
        {
            String token = strtok1.nextToken();
            try
            {
                Long.parseLong(token);
            }
            catch(NumberFormatException ne)
            {
                invalid = true;
                break;
            }
        }
        if(invalid)
        {
            // Convert the symbolic part to its numbered form and keep the trailing sub-identifiers
            String oid = symbolicOID;
            int index = -1;
            String str1 = "";
            String tempStr = "";
            // Walks from the right, collecting numeric tokens into str1 until the rightmost name
            // is reached. That name, with everything before it, is resolved, and its numbered OID
            // is joined to the collected suffix.
            while(true)
            {

                index = oid.lastIndexOf(".");
                if(index == -1)
                {
                    // No dot left means the whole remainder is a single name, e.g. "X" from
                    // "X.1.5".
                    symbolicOID = getMibNode(oid).getNumberedOIDString() + str1;
                    break;
                }
                tempStr = oid.substring(index + 1, oid.length());
                oid = oid.substring(0, index);
                try
                {
                    Long.parseLong(tempStr);
                    str1 = "." + tempStr + str1;
                }
                catch(NumberFormatException ne)
                {
                    // For "A.B.1.5" the name B is met while oid is still "A", so "A.B" is resolved
                    // and the result is its numbered OID followed by ".1.5".
                    symbolicOID = getMibNode(oid + "." + tempStr).getNumberedOIDString() + str1;
                    break;
                }
            }    //while
        }

        // After the conversion symbolicOID is all numeric, so its token count can be compared with
        // numbOID's.
        strtok1 = new StringTokenizer(symbolicOID, ".");
        int tempLen = strtok1.countTokens();
        // Example: numbOID ".1.3.6.1.2.1.2.2" has 8 tokens, and a converted input of
        // ".1.3.6.1.2.1.2.2.1.5" has 10, so tempLen is 2 and ".1.5" is returned. When the input is
        // not longer than numbOID, tempLen is zero or negative and "" is returned.
        tempLen = tempLen - numTokenNum;
        int index = -1;
        String str1 = "";
        String oid = symbolicOID;
        for(int j = 0; j < tempLen; j++)
        {
            index = oid.lastIndexOf(".");
            if(index != -1)
            {
                str1 = "." + oid.substring(index + 1, oid.length()) + str1;
                oid = oid.substring(0, index);
            }
        }
        return str1;

    }

    /**
     * Looks a numbered OID up in the node table of the named module, which need not be this one,
     * and returns the stored NODENAME or null.
     */
    String getNodeName(String moduleName, String identifier)
    {
        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getNodeName(String, String)", "MibModule", logBuff.toString());
        }

        String retName = null;
        try
        {
            // The query uses the table prefix of the module named by the moduleName parameter.
            // Only the first matching row is used.
            String query = "SELECT NODENAME FROM " + jMibOps.getTableName(moduleName) + "NODETABLE WHERE OID='" + escapeSql(identifier) + "'";
            rs = jMibOps.executeQuery(query);

            while(rs.next())
            {
                retName = rs.getString("NODENAME");
                break;
            }
        }
        catch(SQLException se)
        {
            se.printStackTrace();
        }

        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getNodeName(String, String)", "MibModule", (endTime - startTime));
        }
        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(retName != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Node name"))
                                        .append(" : ")
                                        .append(retName);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getNodeName(String, String)", "MibModule", logStr);
        }

        return retName;

    }

    /**
     * Replaces the given root nodes by the common ancestors of neighbouring nodes.
     * The nodes are returned unchanged if there is only one or if two of them
     * have no common ancestor.
     */
    Vector getRootNodeVect(Vector rootNodes)
    {
        // For roots A, B and C the result holds the common ancestor of A and B and that of B and
        // C, each only once, so three roots sharing one parent collapse to that parent. An empty
        // input skips the loop and gives an empty Vector.
        Vector ancestors = new Vector();
        if(rootNodes.size() == 1)
        {
            return rootNodes;
        }
        for(int i = 0; i < rootNodes.size() - 1; i++)
        {
            // Only neighbours are paired, so the result depends on the order of rootNodes.
            MibNode ancestor = ((MibNode)rootNodes.elementAt(i))
                                    .getCommonAncestorWith((MibNode)rootNodes.elementAt(i + 1));
            if(ancestor == null)
            {
                // One pair without a common ancestor makes the whole input come back unchanged,
                // and the ancestors found for earlier pairs are discarded.
                return rootNodes;
            }
            // contains uses equals, so whether two ancestors count as duplicates depends on
            // MibNode's equals.
            if(!ancestors.contains(ancestor))
            {
                ancestors.addElement(ancestor);
            }
        }
        return ancestors;
    }

    /**
     * Strips trailing sub-identifiers from the OID until a known node remains
     * and returns the stripped part, or null if no node is found.
     */
    String getinstance(String oid)
    {
        // Unlike getInstance, this needs no node in advance: it tests ever shorter prefixes,
        // against this module's table and the stdNode map only.
        StringTokenizer strtok = new StringTokenizer(oid, ".");
        String parentOID = oid;
        String instance = "";
        int numTokens = strtok.countTokens();
        // One pass per token but the first, and each pass strips a sub-identifier before testing,
        // so the full OID is never tested itself. For ".1.3.6.1.2.1.1.1.0" with ".1.3.6.1.2.1.1.1"
        // stored, the first pass returns ".0". If no prefix is found, null is returned.
        for(int i = numTokens - 1; i > 0; i--)
        {
            int index = parentOID.lastIndexOf(".");
            String subId = parentOID.substring(index + 1, parentOID.length());
            instance = "." + subId + instance;
            parentOID = parentOID.substring(0, index);
            MibNode node = getMibnode(parentOID);
            if(node != null)
            {
                return instance;
            }
        }
        return null;
    }


 @Override
 public MibNode getAgentCapabilities()
 {
   boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
   boolean bDebug = MibOperations.isDebugLog(1);
   long startTime = 0;

   if(bPerformanceDebug)
   {
       startTime = System.currentTimeMillis();
   }
   if( bDebug)
   {
       StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                   .append(" : ")
                                   .append(getName());
       MibOperations.debugLogging("getAgentCapabilities()", "MibModule", logBuff.toString());
   }


  JdbcMibNode retNode = null;
  try
  {

    // Only the first row whose MACROTYPE is 'AC' is used. The query has no ORDER BY, so with
    // several such rows the database decides which one comes first.
    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='AC'";
    rs = jMibOps.executeQuery(queryString);

    if (rs.next())
    {
       // The node's macro type is set to "AC" rather than read back from the row.
       retNode = new JdbcMibNode(moduleName, rs.getString("NODENAME"),rs.getString("OID"),
                                    "AC", jMibOps);
    }

  }
  catch(SQLException se)
  {
    se.printStackTrace();
  }

  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getAgentCapabilities()", "MibModule", (endTime - startTime));
  }

  if( bDebug)
  {
      StringBuffer logBuff = null;
      String logStr = null;
      if(retNode != null)
      {
          logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("Agent capabilities"))
                                  .append(" : ")
                                  .append(retNode);

          logStr = logBuff.toString();
      }
      MibOperations.debugLogging("getAgentCapabilities()", "MibModule", logStr);
  }

  return retNode;

 }

 @Override
 public Enumeration getDefinedAgentCapabilities()
 {

  Vector ACs = new Vector();

  try
  {

    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='AC'";
    rs = jMibOps.executeQuery(queryString);

    while (rs.next())
    {
      // Every 'AC' row becomes a JdbcAgentCapabilities that also receives tableName; this
      // constructor takes the node name before the module name.
      ACs.addElement(new JdbcAgentCapabilities(
                            rs.getString("NODENAME"),
                            moduleName,
                            rs.getString("OID"),
                            jMibOps,tableName));
    }
  }
  catch(SQLException se)
  {
    se.printStackTrace();
  }

  Enumeration eACs = ACs.elements();

  return eACs;
 }

 @Override
 public AgentCapabilities getAgentCapabilities(String acName)
 {

  JdbcAgentCapabilities retACs = null;
  // The query is built before the try, and a failing query yields null with nothing printed.
  queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='AC' AND NODENAME='" + escapeSql(acName) + "'";

  try
  {
    rs= jMibOps.executeQuery(queryString);
    if(rs.next())
    {
      retACs = new JdbcAgentCapabilities(acName, moduleName, rs.getString("OID"), jMibOps,tableName);
    }

  }
  catch(SQLException se)
  {

  }

  return retACs;
 }

 @Override
 public Enumeration getDefinedModuleCompliances()
 {
  Vector MCs   = new Vector();
  MibNode tempOID = null;

  String oidVal  = "";
  String nodeVal = "";
  String altName = "";
  // A local cursor is used because getMibNode inside the loop runs its own queries and reassigns
  // the rs field; that reassignment cannot touch rs1.
  ResultSet rs1 = null;
  JdbcModuleCompliance temp = null;

  try
  {

    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='MC'";
    rs1 = jMibOps.executeQuery(queryString);

    while (rs1.next())
    {
      oidVal  = rs1.getString("OID");
      nodeVal = rs1.getString("NODENAME");
      // The stored OID is resolved, with the nearest-ancestor fallback, only to obtain the
      // alternative name from getOIDString.
      tempOID =  getMibNode(oidVal);
      if(tempOID != null)
          altName = tempOID.getOIDString();
      // JdbcModuleCompliance receives tableName, not moduleName.
      temp       =  new JdbcModuleCompliance(nodeVal,oidVal, altName, jMibOps, tableName);
      MCs.addElement(temp);
    }
  }
  catch(SQLException se)
  {
    se.printStackTrace();

  }

  Enumeration eMCs = MCs.elements();

  return eMCs;

 }

 @Override
 public ModuleCompliance getModuleCompliance(String mcName)
 {
  JdbcModuleCompliance retMC = null;
  MibNode tempOID   = null;
  String oidVal  = "";
  String altName = "";
  queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='MC' AND NODENAME='" + escapeSql(mcName) + "'";

  try
  {
    rs= jMibOps.executeQuery(queryString);
    if(rs.next())
    {
      // The OID is copied out of the row before getMibNode runs, since getMibNode reassigns the rs
      // field.
      oidVal  = rs.getString("OID");
      tempOID = getMibNode(oidVal);
      if(tempOID != null)
          altName = tempOID.getOIDString();
      retMC = new JdbcModuleCompliance(mcName,oidVal, altName, jMibOps, tableName);
    }

  }
  catch(SQLException se)
  {

  }

  return retMC;
 }

 @Override
 public Enumeration getDefinedNotifications()
 {
  boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
  boolean bDebug = MibOperations.isDebugLog(1);
  long startTime = 0;

  if(bPerformanceDebug)
  {
      startTime = System.currentTimeMillis();
  }
  if( bDebug)
  {
      StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName());
      MibOperations.debugLogging("getDefinedNotifications()", "MibModule", logBuff.toString());
  }

  Vector NTs = new Vector();

  try
  {
    // getDefinedNotificationTypes reads the same 'NT' rows but wraps them as JdbcNotificationType.
    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='NT'";
    rs = jMibOps.executeQuery(queryString);

    while (rs.next())
    {
      // Each row becomes a JdbcMibNode whose macro type is set to "NT".
      NTs.addElement(new JdbcMibNode(
                              moduleName,
                              rs.getString("NODENAME"),
                              rs.getString("OID"),
                              "NT",
                              jMibOps));

    }
  }
  catch(SQLException se)
  {
    se.printStackTrace();

  }

  Enumeration eNTs = NTs.elements();
  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getDefinedNotifications()", "MibModule", (endTime - startTime));

  }

  if( bDebug)
  {
      StringBuffer logBuff = null;
      String logStr = null;
      if(NTs != null)
      {
          logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("notification"))
                                  .append(" : ")
                                  .append(NTs);

          logStr = logBuff.toString();
      }
      MibOperations.debugLogging("getDefinedNotifications()", "MibModule", logStr);
  }

  return eNTs;
 }

 @Override
 public MibNode getMibNotification(String NTName)
 {

  boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
  boolean bDebug = MibOperations.isDebugLog(1);
  long startTime = 0;

  if(bPerformanceDebug)
  {
      startTime = System.currentTimeMillis();
  }
  if( bDebug)
  {
      StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName());
      MibOperations.debugLogging("getMibNotification(String)", "MibModule", logBuff.toString());
  }


  JdbcMibNode retNode = null;

  // A null or empty name gives null without a query.
  if((NTName != null) && (!NTName.equals("")))
  {
    try
    {
       // Both the name and the macro type must match, so a node of another type with this name is
       // not returned.
       queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE NODENAME='" + escapeSql(NTName) + "' AND MACROTYPE='NT'";
       rs = jMibOps.executeQuery(queryString);
       if(rs.next())
       {
         retNode = new JdbcMibNode(moduleName,NTName,rs.getString("OID"),
						     "NT",jMibOps);
       }
    }
    catch(SQLException se)
    {
      se.printStackTrace();
    }
  }
  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getMibNotification(String)", "MibModule", (endTime - startTime));

  }

  if( bDebug)
  {
      StringBuffer logBuff = null;
      String logStr = null;
      if(retNode != null)
      {
          logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("root Node"))
                                  .append(" : ")
                                  .append(retNode);

          logStr = logBuff.toString();
      }
      MibOperations.debugLogging("getMibNotification(String)", "MibModule", logStr);
  }

  return retNode;
 }

 @Override
 public boolean getMibVersion()
 {

  boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
  boolean bDebug = MibOperations.isDebugLog(1);
  long startTime = 0;

  if(bPerformanceDebug)
  {
      startTime = System.currentTimeMillis();
  }
  if( bDebug)
  {
      StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName());
      MibOperations.debugLogging("getMibVersion()", "MibModule", logBuff.toString());
  }


  boolean retVal = false;

  try
  {
    queryString = "SELECT MACROTYPE FROM " + tableName + "NODETABLE ";
    rs = jMibOps.executeQuery(queryString);

    String MacroType = null;
    // Only the first row of the unordered query is read. An empty node table leaves MacroType null
    // and the result false.
    if(rs.next())
    {
      MacroType = rs.getString("MACROTYPE");
    }

    // The listed codes give true and any other code gives false, except 'TC', which defers to the
    // TC table.
    if(MacroType != null)
    {
      if(MacroType.equals("TC"))
      {
        queryString = "SELECT STAT FROM " + tableName + "TCTABLE";
        rs = jMibOps.executeQuery(queryString);
        if(rs.next())
        {
          // For 'TC' the first TCTABLE row decides: any STAT text other than the four letters null
          // gives true. An empty TC table leaves the result false.
          if(!((rs.getString("STAT")).equals("null")))
          {
            retVal = true;
          }
          else
          {
            retVal = false;
          }
        }
      }

      else if( MacroType.equals("MC")       ||
               MacroType.equals("AC")       ||
               MacroType.equals("OG")       ||
               MacroType.equals("MODIDTY")  ||
               MacroType.equals("OIDTY")    ||
               MacroType.equals("MC")       ||
               MacroType.equals("NG")       ||
               MacroType.equals("NT")  )
        retVal =  true;

      else
        retVal = false;

    }
  }
  catch(SQLException se)
  {
    se.printStackTrace();
  }

  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getMibVersion()", "MibModule", (endTime - startTime));

  }

  if( bDebug)
  {
      StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("mib version"))
                                  .append(" : ")
                                  .append(retVal);

      MibOperations.debugLogging("getMibVersion()", "MibModule", logBuff.toString());
  }

  return retVal;
 }

 @Override
 public MibNode getModuleIdentity()
 {
   boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
   boolean bDebug = MibOperations.isDebugLog(1);
   long startTime = 0;

   if(bPerformanceDebug)
   {
       startTime = System.currentTimeMillis();
   }
   if( bDebug)
   {
       StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                   .append(" : ")
                                   .append(getName());
       MibOperations.debugLogging("getModuleIdentity()", "MibModule", logBuff.toString());
   }


  JdbcMibNode retNode = null;
  try
  {
    // Only the first 'MODIDTY' row is used; the node's macro type is set to "MODIDTY", and the
    // result is null when no such row exists.
    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='MODIDTY'";
    rs = jMibOps.executeQuery(queryString);

    if (rs.next())
    {
      retNode = new JdbcMibNode(moduleName, rs.getString("NODENAME"),rs.getString("OID"),
                                    "MODIDTY", jMibOps);
    }

  }
  catch(SQLException se)
  {
    se.printStackTrace();
  }

  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getModuleIdentity()", "MibModule", (endTime - startTime));

  }

  if( bDebug)
  {
      StringBuffer logBuff = null;
      String logStr = null;
      if(retNode != null)
      {
          logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("Module Identity"))
                                  .append(" : ")
                                  .append(retNode);

          logStr = logBuff.toString();
      }
      MibOperations.debugLogging("getModuleIdentity()", "MibModule", logStr);
  }

  return retNode;

 }

    @Override
    public Hashtable getImports()
    {
        Hashtable retHashtable = null;
        String import_token   = null;
        // An empty imports string yields zero tokens and a null result rather than an empty table.
        String importstring   = getImportsString();
        // The delimiters are newline, tab, carriage return, space and comma, so "a, b FROM M1 c
        // FROM M2" yields the tokens a, b, FROM, M1, c, FROM and M2.
        StringTokenizer strtok = new StringTokenizer(importstring, "\n\t\r ,");
        int temp_len = strtok.countTokens();
        Vector str  = null;
        if(temp_len > 0)
        {
            retHashtable = new Hashtable();
            str = new Vector();
            import_token = null;
            while(strtok.hasMoreTokens())
            {
                import_token = strtok.nextToken();
                // Names accumulate until the keyword FROM; the token after it is the module key,
                // and the collected names are its value. The example above gives {M1=[a, b],
                // M2=[c]}.
                if(!import_token.equals("FROM"))
                {
                    str.addElement(import_token);
                }
                else
                {
                    import_token = strtok.nextToken();
                    // A module key seen twice keeps only the later group. Names after the last
                    // FROM, with no FROM of their own, are dropped.
                    retHashtable.put(import_token, str);
                    // A new Vector starts for the next group, so groups never share a list.
                    str = new Vector();
                }
            }
        }

        return retHashtable;
    }

    String getImportsString()
    {

        boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
        boolean bDebug = MibOperations.isDebugLog(1);
        long startTime = 0;

        if(bPerformanceDebug)
        {
            startTime = System.currentTimeMillis();
        }
        if( bDebug)
        {
            StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName());
            MibOperations.debugLogging("getImportsString()", "MibModule", logBuff.toString());
        }


        // The imports text is taken from the module's UNITTABLE, in the row whose OID column holds
        // IMPORTS, and its UNITVAL column is returned.
        queryString = "SELECT * FROM " + tableName + "UNITTABLE WHERE OID='IMPORTS'";
        String importstr = "";
        try
        {
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                // Only the first such row counts. With no row, or a failed query, the result stays
                // "" and the failure is not printed.
                importstr = rs.getString("UNITVAL");
            }
        }
        catch(SQLException se)
        {

        }
        if(bPerformanceDebug)
        {
            long endTime = System.currentTimeMillis();
            MibOperations.performanceLogging("getImportsString()", "MibModule", (endTime - startTime));

        }

        if( bDebug)
        {
            StringBuffer logBuff = null;
            String logStr = null;
            if(importstr != null)
            {
                logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                        .append(" : ")
                                        .append(getName())
                                        .append(" ")
                                        .append(SnmpUtils.getString("Imports String"))
                                        .append(" : ")
                                        .append(importstr);

                logStr = logBuff.toString();
            }
            MibOperations.debugLogging("getImportsString()", "MibModule", logStr);
        }

        return importstr;

    }
    @Override
    public String getImportedModules()
    {
        // Returns the inherited importedModules value as is; no query is made.
        return importedModules;
    }

  @Override
  public Enumeration getDefinedNotificationTypes()
  {
    boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
    boolean bDebug = MibOperations.isDebugLog(1);
    long startTime = 0;

    if(bPerformanceDebug)
    {
        startTime = System.currentTimeMillis();
    }
    if( bDebug)
    {
        StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName());
        MibOperations.debugLogging("getDefinedNotificationTypes()", "MibModule", logBuff.toString());
    }

    Vector         NotificationTypes = new Vector();
    MibNode        tempOID = null;
    String         oidVal  = "";
    String         altName = "";

    try
    {
      queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='NT'";
      // This local rs shadows the field, so the getMibNode call inside the loop, which reassigns
      // the field, leaves the cursor being iterated untouched.
      ResultSet rs = jMibOps.executeQuery(queryString);

      while (rs.next())
      {
        oidVal    = rs.getString("OID");
        // The node lookup only supplies the alternative name passed to the wrapper; the wrapper is
        // created even when no node resolves.
        tempOID   =  getMibNode(oidVal);
        if(tempOID != null)
            altName = tempOID.getOIDString();
        NotificationTypes.addElement(new JdbcNotificationType(
                               moduleName,
                               rs.getString("NODENAME"),
                               oidVal,
                               altName,
                               jMibOps));

      }
    }
    catch(SQLException se)
    {
      se.printStackTrace();
    }

    Enumeration ent = NotificationTypes.elements();

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getDefinedNotificationTypes()", "MibModule", (endTime - startTime));

    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;
        if(NotificationTypes != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("Defined notification types"))
                                    .append(" : ")
                                    .append(NotificationTypes);

            logStr = logBuff.toString();
        }
        MibOperations.debugLogging("getDefinedNotificationTypes()", "MibModule", logStr);
    }

    return ent;
  }

  @Override
  public NotificationType getNotificationType(String name)
  {
    boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
    boolean bDebug = MibOperations.isDebugLog(1);
    long startTime = 0;

    if(bPerformanceDebug)
    {
        startTime = System.currentTimeMillis();
    }
    if( bDebug)
    {
        StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName());
        MibOperations.debugLogging("getNotificationType(String)", "MibModule", logBuff.toString());
    }

    JdbcNotificationType  tempNotificationType = null;
    MibNode        tempOID = null;
    String         oidVal  = "";
    String         altName = "";

    if((name != null) && (!name.equals("")))
    {
        try
        {
            queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE NODENAME='" + escapeSql(name) + "' AND MACROTYPE='NT'";
            rs = jMibOps.executeQuery(queryString);
            if (rs.next())
            {
                // The OID is copied out of rs before getMibNode runs, because that call reassigns
                // the rs field.
                oidVal   =   rs.getString("OID");
                tempOID   =  getMibNode(oidVal);
                if(tempOID != null)
                    altName =  tempOID.getOIDString();
                tempNotificationType = new JdbcNotificationType(moduleName, name, oidVal, altName,jMibOps);
            }
        }
        catch(SQLException se)
        {
            se.printStackTrace();
        }
    }

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getNotificationType(String)", "MibModule", (endTime - startTime));

    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;
        if(tempNotificationType != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("Notification Type"))
                                    .append(" : ")
                                    .append(tempNotificationType);

            logStr = logBuff.toString();
        }
        
        MibOperations.debugLogging("getNotificationType(String)", "MibModule", logStr);
    }

    return tempNotificationType;
  }

  @Override
  public Enumeration getDefinedNotificationGroups()
  {
    boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
    boolean bDebug = MibOperations.isDebugLog(1);
    long startTime = 0;

    if(bPerformanceDebug)
    {
        startTime = System.currentTimeMillis();
    }
    if( bDebug)
    {
        StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName());
        MibOperations.debugLogging("getDefinedNotificationGroups()", "MibModule", logBuff.toString());
    }

    Vector         NGs = new Vector();
    MibNode tempOID = null;
    String oidVal  = "";
    String altName = "";

    try
    {
       queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='NG'";
      // Local cursor shadowing the field, for the same reason as in getDefinedNotificationTypes.
      ResultSet rs = jMibOps.executeQuery(queryString);

      while (rs.next())
      {
        oidVal =   rs.getString("OID");
        tempOID=   getMibNode(oidVal);
        if(tempOID != null)
            altName  = tempOID.getOIDString();
        // One JdbcNotificationGroup per 'NG' row, with the alternative name taken from the
        // resolved node.
        NGs.addElement(new JdbcNotificationGroup(
                               moduleName,
                               rs.getString("NODENAME"),
                               oidVal,
                               altName,
                               jMibOps));

      }
    }
    catch(SQLException se)
    {
      se.printStackTrace();
    }

    Enumeration eNGs = NGs.elements();

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getDefinedNotificationGroups()", "MibModule", (endTime - startTime));

    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;

        if(NGs != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("Notification groups"))
                                    .append(" : ")
                                    .append(NGs);

            logStr = logBuff.toString();
        }
        MibOperations.debugLogging("getDefinedNotificationGroups()", "MibModule", logStr);
    }

    return eNGs;
  }

  @Override
  public NotificationGroup getNotificationGroup(String name)
  {
     boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
     boolean bDebug = MibOperations.isDebugLog(1);
     long startTime = 0;

     if(bPerformanceDebug)
     {
         startTime = System.currentTimeMillis();
     }
     if( bDebug)
     {
         StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                     .append(" : ")
                                     .append(getName());
         MibOperations.debugLogging("getNotificationGroup(String)", "MibModule", logBuff.toString());
     }

    JdbcNotificationGroup  tempNG = null;
    MibNode tempOID = null;
    String  oidVal  = "";
    String  altName = "";

    if((name != null) && (!name.equals("")))
    {
      try
      {
        // Both the name and the 'NG' macro type must match; the OID is read from the row before
        // getMibNode reassigns rs.
        queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE NODENAME='" + escapeSql(name) + "' AND MACROTYPE='NG'";
        rs = jMibOps.executeQuery(queryString);
        if (rs.next())
        {
            oidVal   =  rs.getString("OID");
            tempOID  =  getMibNode(oidVal);
            if(tempOID != null)
                altName  =  tempOID.getOIDString();
            tempNG   =  new JdbcNotificationGroup(moduleName,name,oidVal,altName,jMibOps);
        }
      }
      catch(SQLException se)
      {
        se.printStackTrace();
      }
    }

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getNotificationGroup(String)", "MibModule", (endTime - startTime));

    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;
        if(tempNG != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("Notification Group"))
                                    .append(" : ")
                                    .append(tempNG);

            logStr = logBuff.toString();
        }
        

        MibOperations.debugLogging("getNotificationGroup(String)", "MibModule", logStr);
    }

    return tempNG;
  }

  @Override
  public Enumeration getDefinedObjectGroups()
  {
    boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
    boolean bDebug = MibOperations.isDebugLog(1);
    long startTime = 0;

    if(bPerformanceDebug)
    {
        startTime = System.currentTimeMillis();
    }
    if( bDebug)
    {
        StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName());
        MibOperations.debugLogging("getDefinedObjectGroups()", "MibModule", logBuff.toString());
    }

    Vector         OGs = new Vector();
    MibNode        tempOID = null;
    String         oidVal  = "";
    String         altName = "";

    try
    {
       queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='OG'";
      // Local cursor shadowing the field, so the getMibNode call in the loop cannot replace it.
      ResultSet rs = jMibOps.executeQuery(queryString);

      while (rs.next())
      {
        oidVal =   rs.getString("OID");
        tempOID=    getMibNode(oidVal);
        if(tempOID != null)
            altName  = tempOID.getOIDString();
        OGs.addElement(new JdbcObjectGroup(
                               moduleName,
                               rs.getString("NODENAME"),
                               oidVal,
                               altName,
                               jMibOps));

      }
    }
    catch(SQLException se)
    {
      se.printStackTrace();
    }

    Enumeration eOGs = OGs.elements();

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getDefinedObjectGroups()", "MibModule", (endTime - startTime));
    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;

        if(OGs != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("Object Group"))
                                    .append(" : ")
                                    .append(OGs);

            logStr = logBuff.toString();
        }

        
        MibOperations.debugLogging("getDefinedObjectGroups()", "MibModule", logStr);
    }

    return eOGs;
  }

  @Override
  public ObjectGroup getObjectGroup(String name)
  {
    boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
    boolean bDebug = MibOperations.isDebugLog(1);
    long startTime = 0;

    if(bPerformanceDebug)
    {
        startTime = System.currentTimeMillis();
    }
    if( bDebug)
    {
        StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName());
        MibOperations.debugLogging("getObjectGroup(String)", "MibModule", logBuff.toString());
    }
    JdbcObjectGroup  tempOG = null;
    MibNode tempOID = null;
    String  oidVal  = "";
    String  altName = "";
    if((name != null) && (!name.equals("")))
    {
      try
      {
        queryString = "SELECT OID FROM " + tableName + "NODETABLE WHERE NODENAME='" + escapeSql(name) + "' AND MACROTYPE='OG'";
        rs = jMibOps.executeQuery(queryString);
        if (rs.next())
        {
            // The OID is taken from the row first, then resolved only for the alternative name
            // passed to JdbcObjectGroup.
            oidVal   =  rs.getString("OID");
            tempOID  =  getMibNode(oidVal);
            if(tempOID != null)
                altName  =  tempOID.getOIDString();

            tempOG = new JdbcObjectGroup(moduleName, name, oidVal, altName, jMibOps);
        }
      }
      catch(SQLException se)
      {
        se.printStackTrace();
      }
    }

    if(bPerformanceDebug)
    {
        long endTime = System.currentTimeMillis();
        MibOperations.performanceLogging("getObjectGroup(String)", "MibModule", (endTime - startTime));

    }

    if( bDebug)
    {
        StringBuffer logBuff = null;
        String logStr = null;
        if(tempOG != null)
        {
            logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                    .append(" : ")
                                    .append(getName())
                                    .append(" ")
                                    .append(SnmpUtils.getString("object group"))
                                    .append(" : ")
                                    .append(tempOG);

            logStr = logBuff.toString();
        }
        

        MibOperations.debugLogging("getObjectGroup(String)", "MibModule", logStr);
    }

    return tempOG;
  }
  @Override
  public ModuleIdentity getMibModuleIdentity()
  {

   boolean bPerformanceDebug = MibOperations.isPerformanceLog(1);
   boolean bDebug = MibOperations.isDebugLog(1);
   long startTime = 0;

   if(bPerformanceDebug)
   {
       startTime = System.currentTimeMillis();
   }
   if( bDebug)
   {
       StringBuffer logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                   .append(" : ")
                                   .append(getName());
       MibOperations.debugLogging("getMibModuleIdentity()", "MibModule", logBuff.toString());
   }
  JdbcModuleIdentity  retModIdty = null;
  MibNode tempOID = null;

  String oidVal  = "";
  String altName = "";
  try
  {
    // Same query as getModuleIdentity, but the first 'MODIDTY' row is wrapped as a
    // JdbcModuleIdentity that also receives an alternative name from getOIDString.
    queryString = "SELECT NODENAME,OID FROM " + tableName + "NODETABLE WHERE MACROTYPE='MODIDTY'";
    rs = jMibOps.executeQuery(queryString);

    if (rs.next())
    {
      oidVal   = rs.getString("OID");
      tempOID  = getMibNode(oidVal);
      if(tempOID != null)
        altName  = tempOID.getOIDString();

      retModIdty =   new JdbcModuleIdentity(
                            moduleName,
                            rs.getString("NODENAME"),
                            jMibOps,
                            oidVal,
                            altName);
    }
  }
  catch(SQLException se)
  {
    se.printStackTrace();
  }

  if(bPerformanceDebug)
  {
      long endTime = System.currentTimeMillis();
      MibOperations.performanceLogging("getMibModuleIdentity()", "MibModule", (endTime - startTime));

  }

  if( bDebug)
  {
      StringBuffer logBuff = null;
      String logStr = null;
      if(retModIdty !=null)
      {
          logBuff = (new StringBuffer(SnmpUtils.getString("MibModule")))
                                  .append(" : ")
                                  .append(getName())
                                  .append(" ")
                                  .append(SnmpUtils.getString("Module Identity"))
                                  .append(" : ")
                                  .append(retModIdty.getName());

          logStr = logBuff.toString();
      }
      MibOperations.debugLogging("getMibModuleIdentity()", "MibModule", logStr);
  }

  return retModIdty;
 }

    @Override
    boolean isDigit(String name)
    {
        // Only the first character is tested, so "1abc" counts as numeric and ".1.3" does not.
        // Callers check for null and empty first, since charAt(0) on an empty string throws.
        return Character.isDigit(name.charAt(0));
    }
}//END OF CLASS
