package ru.valrotro.snmp.mibs;

import java.applet.Applet;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.ListFilesFromAppletDir;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.MIBWriter;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 *
 * This class provides operations that can be performed on Mib files/modules.
 */
public class MibOperations implements Serializable, MIBConstants {

    boolean justParse = true;
    boolean overWrite = false;
    boolean loadFromSerializedMibs = false;
    boolean endsWithCMI = false;
    boolean jdbc = false;
    boolean moduleFileNameMatch = true;
    boolean loadedFromJar = false;

    /**
     * Flag for loading MIBs directly without looking for CMI file
     */
    boolean loadDirect = false;

    /**
     * path variable to the mibFileName
     */
    String mibFileDir = null;
    String mibFileName = null;
    String searchPath = null;
    String moduleDefinition = null;
    Vector searchPathDir = null;
    Vector impModVect = new Vector();
    Vector collectedModules = new Vector();
    String[] extensionName = null;
    Hashtable modNameDefnTable = new Hashtable();
    JdbcMibOperations jMibOps = null;

    /**
     * Represents Mib parsing level.
     */
    byte parsingLevel = 0;

    /**
     * Represents Mib parsing level for Imported MIBs.
     */
    byte importsParsingLevel = 0;

    /**
     * Represents Module table
     */
    Hashtable modules = new Hashtable(5);

    /**
     * Represents Global imports for the submodules.
     */
    Hashtable globalImports = null;

    //Error table for index clause.;
    //<module name, errString> <name of mib1,
    //"errstring# errString">;
    Hashtable errIndexTable = new Hashtable();

    //Error table for old augments;
    //<name of the module,
    //"errstring# errString">;
    Hashtable errAugNotEntryTable = new Hashtable();

    //Error table for recursive augments;
    //<name of the module,
    //"errstring# errString">;
    Hashtable errRecrAugEntryTable = new Hashtable();
    Hashtable errOctetStrSizeTable = new Hashtable();

    //Error table for display hint;
    //<name of the module,
    //"errstring# errString">;
    Hashtable errDispHintTable = new Hashtable();

    //Error table for duplication names;
    //<name of the module,
    //"errstring# errString">;
    Hashtable errNamesTable = new Hashtable();
    Hashtable errDiffSizeTable = new Hashtable();

    //Error table for implied;
    //<name of the module,
    //<IndexName1,
    //"errstring# errString">;
    Hashtable errImpliedTable = new Hashtable();

    //Error table for trap numbers;
    //<name of the module,
    //<Trap name 1,
    //Trap number 1>;
    Hashtable errTrapNumTable = new Hashtable();

    //Error table for invalid default values in application for one file;
    //<name of the module,
    //"errstring# errString">;
    Hashtable errInAppDefvalTable = new Hashtable();
    /**
     * Check set for the current load, taken from getChecks for the active parsing level.
     */
    byte[] checks;

    /**
     * SnmpLoggerImpl instance variable
     */
    private static SnmpLoggerImpl loggerImpl = null;

    /**
     * Instance variable to collect allNodes
     */
    private Hashtable allNodeList = new Hashtable();

    /**
     * Frees all reserved resources.
     */
    private void free() {
        // The tables and vectors are replaced with new empty ones, so references taken earlier
        // still see the old contents.
        errIndexTable = new Hashtable();
        errAugNotEntryTable = new Hashtable();
        errRecrAugEntryTable = new Hashtable();
        errOctetStrSizeTable = new Hashtable();
        errDispHintTable = new Hashtable();
        errNamesTable = new Hashtable();
        errDiffSizeTable = new Hashtable();
        errImpliedTable = new Hashtable();
        errTrapNumTable = new Hashtable();
        modNameDefnTable = new Hashtable();
        impModVect = new Vector();
        collectedModules = new Vector();
    }

    /**
     * Loads the MIB module into the MIB database. In addition to the module,
     * passed as a parameter, its dependent
     * modules are also loaded.
     *
     * @param applet Applet used to load the MIB file.
     * @param mibName Name of the MIB module to be loaded.
     * @throws MibException If there is a problem with the content of the file.
     * @throws IOException If there is a problem reading from the file.
     * @throws FileNotFoundException If the MIB file is not found
     */
    synchronized void loadMibModule(Applet applet, String mibName)
            throws MibException, IOException, FileNotFoundException {
        // A null name does nothing and raises no exception.
        if (mibName != null) {
            if (jdbc) {
                jMibOps.tableHash.clear();
            }

            MibModule mod = null;
            String modNameWithoutExt = null;
            moduleDefinition = null;
            moduleFileNameMatch = true;
            // The default checks come from parsingLevel; an imported module (second marker)
            // replaces them with importsParsingLevel.
            checks = getChecks(parsingLevel);

            // A trailing marker tells how the file is loaded; the second one marks an imported module.
            if (mibName.endsWith("@*$#&")) {
                // Both markers are five characters long, so cutting length() - 5 removes exactly
                // the marker.
                mibName = mibName.substring(0, mibName.length() - 5);
            } else if (mibName.endsWith("&#$*@")) {
                checks = getChecks(importsParsingLevel);
                mibName = mibName.substring(0, mibName.length() - 5);
                modNameWithoutExt = getModuleNameFromPath(mibName);
            } else {
                // Only an unmarked name starts a fresh global import table; marked loads keep the
                // one built so far for submodules.
                globalImports = new Hashtable(1);
            }

            // Backslashes become '/' so the directory split by lastIndexOf("/") below also works
            // for Windows-style paths.
            mibName = mibName.replace('\\', '/');
            mibFileName = mibName;

            endsWithCMI = (mibName.endsWith(".cmi") || mibName.endsWith(".CMI"));

            loadedFromJar = false;
            setExtensionName();

            // change the Module Definition Name when multiple revisions are used.
            if (isMultipleRevision()) {
                changeModuleName();
            }

            // Without a search path a single empty prefix is used, so the name is tried as given.
            if (searchPath == null) {
                searchPathDir = new Vector();
                searchPathDir.addElement("");
            }
            String tempModuleName = null;
            String tempModuleDir = null;
            int vSize = searchPathDir.size();
            for (int i = 0; i < vSize; i++) {
                try {
                    tempModuleName = (String) searchPathDir.elementAt(i);
                    // Search path entries are joined to the name with no separator, so each must
                    // be empty or end with '/'.
                    tempModuleName = tempModuleName + mibName;
                    tempModuleDir = tempModuleName.substring(0, tempModuleName.lastIndexOf("/") + 1);
                    mibFileDir = tempModuleDir;
                    mod = loadFromApplet(applet, mibName, modNameWithoutExt);
                    // A null result moves on to the next directory; the first module loaded ends
                    // the method.
                    if (mod != null) {
                        return;
                    }
                } catch (Exception e) {
                    // When loading from this directory throws, the applet parameters
                    // ADD_DIR_FROM_CODEBASE and ADD_DIR_FROM_HOME give space-separated directory
                    // lists to scan for a file whose module definition matches. The two lists are
                    // consumed in step, one entry of each per pass.
                    String ADD_DIR_FROM_CODEBASE = applet.getParameter("ADD_DIR_FROM_CODEBASE");
                    StringTokenizer stForfromhomedir = null;
                    if (ADD_DIR_FROM_CODEBASE != null) {
                        stForfromhomedir = new StringTokenizer(ADD_DIR_FROM_CODEBASE, " ");
                    }
                    String ADD_DIR_FROM_HOME = applet.getParameter("ADD_DIR_FROM_HOME");
                    StringTokenizer stHomePath = null;
                    if (ADD_DIR_FROM_HOME != null) {
                        stHomePath = new StringTokenizer(ADD_DIR_FROM_HOME, " ");
                    }
                    String tempStrHomeDir = "";
                    String tempStr = "";
                    boolean found = false;

                    if (stForfromhomedir != null) {
                        while (stForfromhomedir.hasMoreTokens()) {
                            try {
                                if (found) {
                                    return;
                                }
                                // The module name is only known for imported loads (second
                                // marker). Without it, the directory tokens are consumed and
                                // nothing is searched.
                                if (modNameWithoutExt == null) {
                                    try {
                                        tempStr = (String) stForfromhomedir.nextElement();
                                    } catch (Exception ee) {
                                    }
                                    continue;
                                }
                                // Stops as soon as the module is already in the module table.
                                if (modules.get(modNameWithoutExt) != null) {
                                    found = true;
                                    return;
                                }

                                tempStr = (String) stForfromhomedir.nextElement();
                                ListFilesFromAppletDir ListFiles = new ListFilesFromAppletDir();
                                String stFileNames = null;
                                if (stHomePath != null) {
                                    tempStrHomeDir = (String) stHomePath.nextElement();
                                    stFileNames = ListFiles.getList(applet, tempStrHomeDir);
                                } else {
                                    stFileNames = ListFiles.getList(applet, tempStr);
                                }
                                if (stFileNames == null) {
                                    continue;
                                }
                                StringTokenizer st = new StringTokenizer(stFileNames, "\n");
                                while (st.hasMoreTokens()) {
                                    String dirFileName = st.nextToken();
                                    String tempModuleNameWithoutExt = null;
                                    // Files are matched by the module name defined inside them,
                                    // not by their file name.
                                    tempModuleNameWithoutExt = getModuleNameDefinition(applet.getCodeBase() + "/" + tempStr + "/" + dirFileName);
                                    if (modNameWithoutExt.equals(tempModuleNameWithoutExt)) {
                                        String url1 = applet.getCodeBase() + tempStr + dirFileName;
                                        try {
                                            loadFromApplet(applet, url1, dirFileName);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        // found is set and the method returns even when that load
                                        // failed; the failure is only printed.
                                        found = true;
                                        return;
                                    }
                                }
                                continue;
                            } catch (Exception e3) {
                                found = false;
                                continue;
                            }
                        }
                    }
                }
            }
            // Reached only when no directory produced a module. The explanatory prefix is dropped
            // when a search path is set.
            String msg = SnmpUtils.getString("Couldn't find file in search path specified:");
            if (searchPath != null) {
                msg = "";
            }
            // When compiled files are expected (justParse false), the reported name carries the
            // .cmi extension.
            if (!justParse && !endsWithCMI) {
                mibName = mibName + ".cmi";
            }
            throw new FileNotFoundException(msg + " " + mibName);
        }
    }

    /**
     * Loads the MIB module into the MIB database. In addition to the module,
     * passed as a parameter, its dependent
     * modules are also loaded.
     *
     * @param mibArgs Arguments of the load; the first one is the name of the MIB
     * file to be loaded.
     * @return the loaded MibModule.
     * @throws MibException If there is a problem with the content of the file.
     * @throws IOException If there is a problem reading from the file.
     * @throws FileNotFoundException If the MIB file is not found
     */
    synchronized MibModule loadmibmodule(Object[] mibArgs)
            throws MibException, IOException, FileNotFoundException {
        // mibArgs must hold at least four elements. Index 0 is the file name, and index 3 holds
        // the tokens passed on to resolveImports.
        String mibFile = (String) mibArgs[0];
        String tokens = (String) mibArgs[3];

        endsWithCMI = (mibFile.endsWith(".cmi") || mibFile.endsWith(".CMI"));

        // change the Module Definition Name when multiple revisions are used.
        if (isMultipleRevision()) {
            changeModuleName();
        }

        // Serialized MIBs are used unless loadDirect is set; that path returns before the file is
        // read here.
        if ((loadFromSerializedMibs && !loadDirect)) {
            return loadFromSerializedMibs(mibArgs);
        }

        MibModule mod = null;
        setFileName(mibFile);
        String[] moduleNames = getModuleNameDefinitions(mibFile);

        // A file that defines no modules is rejected before anything is loaded.
        if (moduleNames == null) {
            throw new MibException(SnmpUtils.getString("Not a valid MIB file") + " : " + mibFile);
        }

        if (justParse || loadDirect) {
            // With a database backend, the table cache is cleared and loaded MIBs are unloaded
            // first. unloadAllMibs may return a different file name, and that name is used for the
            // imports.
            if (jdbc) {
                jMibOps.tableHash.clear();
                mibFile = unloadAllMibs(mibFile);
            }

            mod = loadMibsDirectly(mibArgs, moduleNames[0]);

        } else {
            mod = loadMibsFromCMI(mibArgs);
        }

        // Imports are loaded after the main module, using the possibly updated file name.
        loadImports(mibFile);

        // With a database backend, the parsed module is discarded. Modules already in the database
        // are reloaded from it, and the first module is returned from there.
        if (jdbc) {
            for (int i = 0; i < moduleNames.length; i++) {
                if (jMibOps.isExist(moduleNames[i])) {
                    loadFromJdbc(moduleNames[i], mibFile);
                    mod = null;
                }
            }
            return jMibOps.getMibModule(moduleNames[0]);
        }

        // Imports are resolved before removeModules runs.
        resolveImports(mod.getName(), tokens);
        removeModules();

        return isMultipleRevision() ? getRevisionModule(mod) : mod;
    }

    /**
     * Returns the SnmpOID object for the object identifier specified in OIDString
     * parameter.
     *
     * @param OIDString Mib object identifier.
     * @param mod MibModule object to get MibNode for the object identifier.
     * @return SnmpOID object for OID String specified in OIDString parameter.
     */
    SnmpOID getSnmpOid(String OIDString, MibModule mod) {
        SnmpOID theOid = null;
        String oidtemp = OIDString;
        MibNode tempnode = null;
        boolean errorinsubid = false;
        String numberedoidtemp = "";
        String resultOid = null;

        boolean goodtilldotform = true;
        int index;
        // Sub-identifiers are peeled from the right while they parse as numbers. The first
        // non-numeric component ends the walk, and the whole remaining prefix is looked up as a
        // node label. For "sysDescr.0" the result is the node's numbered OID followed by ".0".
        do {
            index = oidtemp.lastIndexOf(".");
            String numbstring = oidtemp.substring(index + 1);
            try {
                long subValue = Long.parseLong(numbstring);
                // 4294967295 is the largest unsigned 32-bit value. A larger sub-id ends the walk
                // with no node, so null is returned.
                if (subValue > 4294967295L) {
                    printLogMessage(SnmpUtils.getString("The subID") + " " + numbstring + " "
                            + SnmpUtils.getString("exceeds the maximum value 4294967295"), 2);
                    errorinsubid = true;
                    break;
                }

                // The last component has no dot before it, so oidtemp keeps its value and the loop
                // ends.
                if (index != -1) {
                    oidtemp = oidtemp.substring(0, index);
                }
                numberedoidtemp = "." + numbstring + numberedoidtemp;
            } catch (NumberFormatException e1) {
                // With a module, the label is resolved only in that module; otherwise it goes
                // through getMibNode on this object.
                if (mod != null) {
                    tempnode = mod.getMibNode(oidtemp);
                } else {
                    tempnode = getMibNode(oidtemp);
                }

                errorinsubid = true;
                // When the walk ends on an empty component with no dot left, the input was a
                // numeric OID with a leading dot (".1.3" peels 3, then 1, leaving ""). That is not
                // an error, so the original string is returned unchanged.
                if (numbstring.equals("") && index == -1) {
                    errorinsubid = false;
                }
                break;
            }
        } while (index != -1);

        if (tempnode != null) {
            resultOid = tempnode.getNumberedOIDString() + numberedoidtemp;
        }

        // A fully numeric input parses to the end without error and is used as given. A label that
        // resolves to no node leaves resultOid null, so null is returned.
        if (!errorinsubid) {
            resultOid = OIDString;
        }

        if (resultOid != null) {
            theOid = new SnmpOID(resultOid);
        }
        return theOid;
    }

    /**
     * Logs the performance details.
     *
     * @param tname Tag name.
     * @param mname Method name.
     * @param timedilay Time delay since the method execution started.
     */
    static void performanceLogging(String tname, String mname, long timedilay) {
        // The message is written at the logger's own current level.
        loggerImpl = getLoggerImpl();
        if (loggerImpl != null) {
            int logLevel = loggerImpl.getLogLevel();
            String slevel = loggerImpl.getString(logLevel);
            StringBuffer sb = new StringBuffer("MIBS_PERF ").append(slevel).append(" ").append(mname).append(" ").append(tname).append(" time taken: ").append(timedilay + "");
            loggerImpl.out(sb.toString(), logLevel);
        }
    }

    /**
     * Logs the Debug details.
     *
     * @param tname Tag name.
     * @param mname Method name.
     * @param message Message that need to be logged.
     */
    static void debugLogging(String tname, String mname, String message) {
        loggerImpl = getLoggerImpl();
        if (loggerImpl != null) {
            int logLevel = loggerImpl.getLogLevel();
            String slevel = loggerImpl.getString(logLevel);
            StringBuffer sb = new StringBuffer("MIBS_DEBUG ").append(slevel).append(" ").append(mname).append(" ").append(tname).append(" ").append(message);
            loggerImpl.out(sb.toString(), logLevel);
        }
    }

    /**
     * Checks for the performance logging supported or not.
     *
     * @param logLevel Minimum log level the logger must have.
     * @return true, if the performance logging is supported by SnmpLoggerImpl,
     * false otherwise.
     */
    static boolean isPerformanceLog(int logLevel) {
        boolean performanceTrace = false;
        loggerImpl = getLoggerImpl();
        if (loggerImpl != null) {
            // Performance tracing needs logging type 3 and a logger level of at least logLevel;
            // isDebugLog needs type 2 instead.
            if (loggerImpl.getLoggingType() == 3) {
                if (loggerImpl.getLogLevel() >= logLevel) {
                    performanceTrace = true;
                }
            }
        }
        return performanceTrace;
    }

    /**
     * Checks for the Debug logging supported or not.
     *
     * @param logLevel Minimum log level the logger must have.
     * @return true, if the Debug logging is supported by SnmpLoggerImpl, false
     * otherwise.
     */
    static boolean isDebugLog(int logLevel) {
        boolean debug = false;
        loggerImpl = getLoggerImpl();
        if (loggerImpl != null) {
            if (loggerImpl.getLoggingType() == 2) {
                if (loggerImpl.getLogLevel() >= logLevel) {
                    debug = true;
                }
            }
        }
        return debug;
    }

    /**
     * Returns the SnmpLoggerImpl instance.
     *
     * @return SnmpLoggerImpl instance.
     */
    private static SnmpLoggerImpl getLoggerImpl() {
        // Take the first logger found: MIBS, then LLAPI, then SNMP.
        SnmpLoggerImpl loggerImpl = null;

        // The lookup is repeated on every call, so a logger registered later is picked up; the
        // static field is overwritten each time.
        loggerImpl = (SnmpLoggerImpl) LogManager.getLogger("MIBS");
        if (loggerImpl == null) {
            loggerImpl = (SnmpLoggerImpl) LogManager.getLogger("LLAPI");
        }
        if (loggerImpl == null) {
            loggerImpl = (SnmpLoggerImpl) LogManager.getLogger("SNMP");
        }
        return loggerImpl;
    }

    /**
     * Returns the full path of given mibFileName.
     *
     * @param mibFileName Name of the mib file.
     * @return Full path of mib file specified in mibFileName parameter.
     */
    String getExistingFileName(String mibFileName) {

        String mibFilePath = null;
        String tempDir = null;
        String tempFilePath = null;

        // The name as given is tried first; the search path is used only when that fails and a
        // search path is set.
        mibFilePath = getexistingfilename(mibFileName);
        if (mibFilePath == null && searchPath != null) {
            int vSize = searchPathDir.size();
            for (int i = 0; i < vSize; i++) {
                tempDir = (String) searchPathDir.elementAt(i);
                // A leading "./" is stripped so the name can be joined to each search directory.
                if (mibFileName.startsWith("./")) {
                    mibFileName = mibFileName.substring(2);
                }
                tempFilePath = getexistingfilename(tempDir + mibFileName);
                if (tempFilePath != null) {
                    mibFilePath = tempFilePath;
                    break;
                }

            }
        }

        return mibFilePath;
    }

    /**
     * Checks for the Mib file with extension associated with it.
     *
     * @param mibFileName Mib file name to be checked for.
     * @return a string path for existing mib file name; null if no matches found.
     */
    String getexistingfilename(String mibFileName) {
        File moduleFile = null;
        String filePath = null;
        // extensionName must already be set. The extensions are tried in array order, and the
        // first existing file wins.
        for (int exts = 0; exts < extensionName.length; exts++) {
            filePath = mibFileName + extensionName[exts];
            moduleFile = new File(filePath);
            if (moduleFile.exists()) {
                return filePath;
            }
        }
        return null;
    }

    /**
     * Method to check if the String ends with '.cmi' or '.CMI'
     *
     * @param name the String to be checked with.
     * @return true if String ends with ".cmi" or ".CMI" or false otherwise.
     */
    boolean isEndsWithCMI(String name) {
        // Only these two casings match; ".Cmi" does not.
        return (name.endsWith(".cmi") || name.endsWith(".CMI") ? true : false);
    }

    /**
     * Resolves the default OID values for the MibNodes based on the 'DEFVAL' field
     * that is recorded for each MibNode.
     *
     * @param mod MibModule whose default values need to be resolved.
     */
    void resolveDefOID(MibModule mod) {
        Enumeration nodes = mod.getDefinedNodes();

        MibNode node = null;
        String modName = mod.getName();
        while (nodes.hasMoreElements()) {
            node = (MibNode) nodes.nextElement();
            String str = node.getDefval();
            String errString = "";
            boolean defvalerror = false;
            int i = 0;
            if (str != null && !str.equals("")) {
                LeafSyntax sytx = node.getSyntax();
                if (sytx != null) {
                    // For this syntax type, a DEFVAL not in braces is taken as a node name in the
                    // same module. Its numbered OID is stored in defOIDStr, and the node is put
                    // back into nodeList under its label. A braced value is left as it is.
                    if (sytx.getType() == 6) {
                        if (!str.startsWith("{")) {
                            MibNode temp = mod.getMibNode(str);

                            if (temp != null) {
                                node.defOIDStr = temp.getNumberedOIDString();
                                mod.nodeList.put(node.getLabel(), node);
                            } else if (MIBParser.containsCheck((byte) -104)) {
                                // Each message starts with "# # #" and new ones are prepended, so
                                // a module's entry holds all its messages, newest first.
                                errString = "# # #Default value \"" + str + "\" for the node \"" + node + "\" contradicts with its syntax '" + sytx + "'";
                                if (errInAppDefvalTable.containsKey(modName)) {
                                    String temp1 = (String) errInAppDefvalTable.get(modName);
                                    errInAppDefvalTable.remove(modName);
                                    errString += temp1;
                                }
                                errInAppDefvalTable.put(modName, errString);
                            }
                        }
                    } else {
                        if (MIBParser.containsCheck((byte) -104)) {
                            try {
                                // Other syntaxes are validated by building a variable from the
                                // value; any exception counts as a mismatch.
                                sytx.createVariable(str);
                            } catch (Exception e) {
                                errString = "# # #Default value \"" + str + "\" for the node \"" + node + "\" contradicts with its syntax '" + sytx + "'";
                                if (errInAppDefvalTable.containsKey(modName)) {
                                    String temp1 = (String) errInAppDefvalTable.get(modName);
                                    errInAppDefvalTable.remove(modName);
                                    errString += temp1;
                                }
                                errInAppDefvalTable.put(modName, errString);
                            }
                        }
                    }
                }
            }
        }
        // Collected messages are reported under the name of the module being resolved.
        if (!errInAppDefvalTable.isEmpty()) {
            putErrorMessages(errInAppDefvalTable, (byte) -104, modName);
        }
    }

    /**
     * Creates a CMI file for the mib specified.
     *
     * @exception IOException If the mib file specified is not found (or) if there is
     * a problem reading the mib file.
     * @exception MibException If the mib file specified is not in proper mib
     * format.
     */
    private void createCMI() throws IOException, MibException, FileNotFoundException {
        Hashtable temp = MIBParser.getCmiTable();
        Vector errorModuleNames = getErrorModuleNames();
        String mibName = null, mibFilePath = null, modName = null;
        FileOutputStream cmiName = null, cmdName = null;

        Enumeration en = temp.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // Keys have the form "path#module" and are split on '#', so the file path must not
            // itself contain '#'.
            StringTokenizer st = new StringTokenizer(key, "#");
            while (st.hasMoreTokens()) {
                mibFilePath = st.nextToken();
                modName = st.nextToken();
            }
            // Modules with errors get no compiled files; their entries are only dropped from the
            // table.
            if (!errorModuleNames.contains(modName)) {
                File file = null;
                file = new File(modName + ".cmi");
                // An existing .cmi in the working directory is rewritten in place. Otherwise the
                // output goes next to the source file, or to "./" when the path has no directory.
                // This also changes the field mibFileDir.
                if (!file.exists()) {
                    if (mibFilePath.indexOf("/") != -1) {
                        mibFileDir = mibFilePath.substring(0, mibFilePath.lastIndexOf("/") + 1);
                    } else {
                        mibFileDir = "./";
                    }
                    mibName = mibFileDir + modName;
                    file = new File(mibName + ".cmi");
                } else {
                    mibName = modName;
                }
                // Existing compiled files are kept unless overWrite is set, and their table
                // entries stay in place.
                if (file.exists() && !overWrite) {
                    continue;
                }
                // Each module produces a .cmi file and a .cds description file side by side.
                cmiName = new FileOutputStream(mibName + ".cmi");
                cmdName = new FileOutputStream(mibName + ".cds");

                MIBWriter mibWrite = (MIBWriter) temp.get(mibFilePath + "#" + modName);
                mibWrite.setDescFileStream(cmdName);
                mibWrite.setFileStream(cmiName);
                mibWrite.writeFile();
                cmiName.close();
                cmdName.close();
                temp.remove(mibFilePath + "#" + modName);
            } else {
                temp.remove(mibFilePath + "#" + modName);
            }
        }
    }

    /**
     * Gets the correct name for the moduleName in the actual OS specific directory.
     *
     * @param directory Path of the OS specific directory.
     * @param modName ModuleName for which the exact match needed to be found.
     */
    private String getCorrectModuleName(String directory, String modName) {
        File file = new File(directory);
        if (file.isDirectory()) {
            String list[] = file.list();
            for (int i = 0; i < list.length; i++) {
                String tempcmiFileName = list[i];
                // Only an entry that differs from modName in case alone replaces it. If there is
                // none, or the path is not a directory, modName is returned unchanged.
                if (tempcmiFileName.equalsIgnoreCase(modName) && ((!tempcmiFileName.equals(modName)))) {
                    modName = tempcmiFileName;
                    break;
                }
            }
        }
        return modName;
    }

    /**
     * Collect all Oids into the Global list.
     *
     * @param mod Specified MibModule Object to fetch the oid's from.
     */
    private void collectOids(MibModule mod) {
        // Nodes are keyed by numbered OID, so a node with the same OID as one already collected
        // replaces it.
        Hashtable hashTable = mod.nodeList;
        Enumeration en = hashTable.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            MibNode node = (MibNode) hashTable.get(key);
            String oid = node.getNumberedOIDString();
            synchronized (allNodeList) {
                allNodeList.put(oid, node);
            }
        }
    }

    /**
     * Get the MibNode for NumberedOID String.
     *
     * @param numbOIDStr Specify numerical oid string.
     */
    private MibNode getNodeFromNumberedOID(String numbOIDStr) {
        // An exact match wins. Otherwise trailing sub-ids are dropped one by one, so "X.0" falls
        // back to "X". The first ancestor found is returned only if it has a syntax. The walk
        // stops at that ancestor even when it is rejected, and it yields null when no prefix
        // matches.
        MibNode node = (MibNode) allNodeList.get(numbOIDStr);
        if (node == null) {
            int index = -1;
            boolean loop = true;
            while (loop) {
                index = numbOIDStr.lastIndexOf(".");
                if (index == -1) {
                    loop = false;
                    break;
                }
                numbOIDStr = numbOIDStr.substring(0, index);
                node = (MibNode) allNodeList.get(numbOIDStr);
                if (node != null) {
                    if (node.syntax == null) {
                        node = null;
                    }
                    break;
                }
            }
        }
        return node;
    }

    /**
     * Checks the given OID String if it is a Numbered OID String or Not.
     *
     * @param OIDStr OID String to check.
     */
    private boolean isNumberedOIDString(String OIDStr) {
        // The string must be non-empty after trimming, and longer than one character when it
        // starts with '.'. "1.3" and ".1.3" count as numbered; "iso.3" does not.
        OIDStr = OIDStr.trim();
        if (Character.isDigit(OIDStr.charAt(0)) || ((OIDStr.startsWith(".") && Character.isDigit(OIDStr.charAt(1))))) {
            return true;
        }
        return false;
    }

    /**
     * Update OID String for all ModuleIdentity, ModuleCompliance, NotificationType,
     * NotificationGroup, ObjectGroup Nodes.
     *
     * @param mod Specifies the MibModule for which, the OIDString needed to be
     * filled.
     */
    private void updateOIDString(MibModule mod) {
        // Every name in these tables must resolve through getMibNode; both OID strings are copied
        // from the node of the same name.
        String name = "";
        MibNode node = null;
        ModuleIdentity modIden = null;
        ModuleCompliance modCompNode = null;
        NotificationType noti = null;
        NotificationGroup notiGrp = null;
        ObjectGroup objGrp = null;

        Hashtable modIdTable = mod.getModIdenTable();
        Enumeration enu = modIdTable.keys();
        while (enu.hasMoreElements()) {
            name = (String) enu.nextElement();
            node = getMibNode(name);
            modIden = (ModuleIdentity) modIdTable.get(name);
            modIden.OIDString = node.getOIDString();
            modIden.numOid = node.getNumberedOIDString();
        }

        Hashtable modCompTable = mod.getModComTable();
        enu = modCompTable.keys();
        while (enu.hasMoreElements()) {
            name = (String) enu.nextElement();
            node = getMibNode(name);
            modCompNode = (ModuleCompliance) modCompTable.get(name);
            modCompNode.OIDString = node.getOIDString();
            modCompNode.numOid = node.getNumberedOIDString();
        }

        Hashtable notiTypeTable = mod.getNotiTypeTable();
        enu = notiTypeTable.keys();
        while (enu.hasMoreElements()) {
            name = (String) enu.nextElement();
            node = getMibNode(name);
            noti = (NotificationType) notiTypeTable.get(name);
            noti.OIDString = node.getOIDString();
            noti.numOid = node.getNumberedOIDString();
        }

        Hashtable notiGrpTable = mod.getNotiGrpTable();
        enu = notiGrpTable.keys();
        while (enu.hasMoreElements()) {
            name = (String) enu.nextElement();
            node = getMibNode(name);
            notiGrp = (NotificationGroup) notiGrpTable.get(name);
            notiGrp.OIDString = node.getOIDString();
            notiGrp.numOid = node.getNumberedOIDString();
        }

        Hashtable objGrpTable = mod.getObjGrpTable();
        enu = objGrpTable.keys();
        while (enu.hasMoreElements()) {
            name = (String) enu.nextElement();
            node = getMibNode(name);
            objGrp = (ObjectGroup) objGrpTable.get(name);
            objGrp.OIDString = node.getOIDString();
            objGrp.numOid = node.getNumberedOIDString();
        }
    }
}
