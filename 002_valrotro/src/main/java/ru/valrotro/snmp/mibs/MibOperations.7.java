package ru.valrotro.snmp.mibs;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.ParseException;

/**
 * Loads MIB modules from files, URLs, the classpath, compiled .cmi/.cds files or a JDBC source.
 * The loaders pass an Object array: index 0 holds the name, index 1 the module stream and index 2
 * the description stream.
 */
public class MibOperations implements Serializable, MIBConstants {

    boolean justParse = true;
    boolean overWrite = false;
    boolean overWriteCMI = false;
    boolean loadFromSerializedMibs = false;
    boolean isLoadedFromApplURL = false;
    boolean endsWithCMI = false;
    boolean moduleParsed = false;
    boolean moduleFileNameMatch = true;
    boolean canSerialize = false;

    String mibFileDir = null;
    String mibFileName = null;
    String moduleDefinition = null;
    String cdsFileName = null;
    Vector userLabel = null;

    ImportResolver resolver;
    File cmiFile = null;
    JdbcMibOperations jMibOps = null;

    /**
     * The symbol table for table entries
     */
    Hashtable entryTable = new Hashtable();

    /**
     * Table of MibModules that are loaded
     */
    Hashtable modules = new Hashtable(5);

    /**
     * Imported modules of the module being loaded.
     */
    Hashtable globalImports = null;

    /**
     * Checks to be performed.
     */
    byte[] checks;

    /**
     * Checks to be removed.
     */
    byte[] removedChecks;

    /**
     * If a module from JDBCSource has to be overwritten or not.
     */
    boolean overWriteDataBase = false;


    /**
     * Trims the file name and rejects compiled files that cannot be parsed here.
     *
     * @param fileName The mibFileName that needs to be checked
     * @exception MibException thrown when fileName is not parsable.
     */
    String checkFileName(String fileName) throws MibException {

        boolean debugLog = isDebugLog(1);
        String msg;

        // A null or blank name returns null instead of throwing.
        if ((fileName == null) || ((fileName =
                fileName.trim()).equals(""))) {
            return null;
        }

        // Compiled .cmi input is refused when only parsing or when it would be overwritten, and
        // .cds input is refused when loading. Only all-lowercase or all-uppercase suffixes are
        // matched.
        if (((justParse == true) ||
                (overWriteCMI == true)) &&
                ((fileName.endsWith(".cmi")) ||
                        (fileName.endsWith(".CMI")))) {

            if (debugLog) {
                msg = SnmpUtils.getString("Could not parse the cmi file");
                debugLogging("createCompiledMibs", "MibOps", msg);
            }

            throw new MibException(
                    SnmpUtils.getString("Could not parse the .cmi File"));
        } else if ((justParse == false) &&
                ((fileName.endsWith(".cds")) ||
                        (fileName.endsWith(".CDS")))) {

            if (debugLog) {
                msg = SnmpUtils.getString("Could not load the .cds file");
                debugLogging("createCompiledMibs", "MibOps", msg);
            }

            throw new MibException(
                    SnmpUtils.getString("The .cds file could not be loaded."));
        }

        return fileName;

    }

    /**
     * Load the module from a serialized stream
     *
     * @param input_array The index array having the module info
     * @exception MibException Thrown when the module could not be deserialized
     * @exception IOException Thrown when the stream could not be closed.
     */
    MibModule loadFromSerializedMibs(Object[] input_array) throws
            MibException, IOException, FileNotFoundException {

        String fileName = (String) input_array[0];
        InputStream smiFileInputStream =
                (InputStream) input_array[1];

        MibModule module = null;
        module = deserialize(smiFileInputStream);

        // The stream passed in at index 1 is closed here once deserialization succeeds.
        smiFileInputStream.close();
        return module;

    }

    /**
     * Load all the global imports used by this module.
     *
     * @param originalFileName The file name of the importing module
     */
    void loadImports(String originalFileName) throws MibException,
            FileNotFoundException, IOException {

        String msg;
        boolean debugLog = isDebugLog(1);

        //This is used for module loading through imports
        String sdf = "&#$*@";

        // Keeps the directory with its trailing slash, e.g. "mibs/IF-MIB" gives "mibs/"; with no
        // "/" lastIndexOf gives -1 and the prefix is empty.
        mibFileDir = originalFileName.substring(0,
                originalFileName.lastIndexOf("/") + 1);

        //check for global imports if allowed
        if (globalImports != null) {
            Enumeration _files = globalImports.keys();
            while (_files.hasMoreElements()) {
                String fileName = (String) _files.nextElement();
                //To ensure no recursive importing.
                try {
                    // Modules already loaded or already among the global imports are skipped, so
                    // mutual imports do not load each other again.
                    if ((modules.get(fileName) == null) && ((getModuleFromGlobalImports(fileName) == null))) {
                        // Paths with spaces are quoted, and the marker goes outside the quotes so
                        // getFileName can strip it first and the quotes second.
                        if (mibFileDir.indexOf(" ") != -1) {
                            fileName = "\"" + mibFileDir + fileName + "\"" + sdf;
                        } else {
                            fileName = mibFileDir + fileName + sdf;
                        }
                        loadModules(fileName);
                    }

                } catch (FileNotFoundException filenotfoundexception) {
                    // The import table is cleared before rethrowing, and the "IMPORTS failed:"
                    // prefix is added only once so nested import failures do not repeat it.
                    globalImports = null;
                    msg = filenotfoundexception.getMessage();
                    if (msg.indexOf("IMPORTS failed:") == -1) {
                        msg = SnmpUtils.getString("IMPORTS failed:") +
                                " " + msg;
                    }
                    if (debugLog) {
                        String debugMsg = SnmpUtils.getString("Could not load the .cds file");
                        debugLogging("createCompiledMibs", "MibOps", debugMsg);
                    }
                    throw new FileNotFoundException(msg);
                } catch (MibException miberror) {
                    globalImports = null;
                    msg = miberror.getMessage();
                    if (msg.indexOf("IMPORTS failed:") == -1) {
                        msg = SnmpUtils.getString("IMPORTS failed:") +
                                " " + msg;
                    }
                    if (debugLog) {
                        String debugMsg = SnmpUtils.getString("Could not load the .cds file");
                        debugLogging("createCompiledMibs", "MibOps", debugMsg);
                    }
                    throw new MibException(msg);
                }
            }
        }
    }

    /**
     * Resolve the imports used in the module
     *
     * @param moduleName The module whose imports have to be resolved
     */
    void resolveImports(String moduleName, String compile_service_type) throws MibException {

        boolean ifProfileLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        String msg;
        long startTime = 0;
        if (ifProfileLog) {
            startTime = System.currentTimeMillis();
        }

        if (debugLog) {
            StringBuffer msgb = new StringBuffer();
            msgb.append(SnmpUtils.getString("Input mib module is")).append(" : ").append(moduleName);
            msg = msgb.toString();
            debugLogging("resolveImports", "MibOps", msg);
        }

        //***********************************
        //check for global imports if allowed
        //***********************************
        if (globalImports != null) {
            Enumeration _files = globalImports.keys();
            while (_files.hasMoreElements()) {
                String fileName = (String) _files.nextElement();
                // An import is resolved from the loaded modules first and from the global imports
                // only if it is not there.
                MibModule module = (MibModule) modules.get(fileName);
                if (module != null) {
                    resolver.performResolution(module);
                } else {
                    module = getModuleFromGlobalImports(fileName);
                    resolver.performResolution(module);
                }

                // Resolution is run again after each import is added.
                resolver.performResolution();
            }

            // A further pass runs only when no compile service type is given and there were
            // imports.
            if ((compile_service_type == null) && (!globalImports.isEmpty()) && (true)) {
                resolver.performResolution();
            }

            // Failures while gathering AUGMENTS information are ignored so they do not stop
            // resolution.
            try {
                getAugInfo();
            } catch (Exception augex) {
            }

            if (ifProfileLog) {
                long endTime = System.currentTimeMillis();
                performanceLogging("resolveImports(String)", "MibOps", endTime - startTime);
            }
            if (debugLog) {
                StringBuffer msgb = new StringBuffer();
                msgb.append(SnmpUtils.getString("The")).append(" ").append(moduleName).
                        append(" ").append(SnmpUtils.getString("has been resolved"));
                msg = msgb.toString();
                debugLogging("resolveImports", "MibOps", msg);
            }
        }
    }


    /**
     * Strip the import markers from a file name, resolve imported file
     * names and normalize the path separators.
     *
     * @param fileName The name of the MIB
     * @return is the name of the file.
     */
    String getFileName(String fileName) throws FileNotFoundException,
            MibException, IOException {

        // The other marker is stripped without a lookup; a name with neither marker counts as a
        // top-level load, which starts an empty import table and allows serialization.
        if (fileName.endsWith("@*$#&")) {
            fileName = fileName.substring(0, fileName.length() - 5);
        } else if (fileName.endsWith("&#$*@")) {
            fileName = fileName.substring(0, fileName.length() - 5);
            String fullFileName = findFileName(fileName);
            if (fullFileName != null) {
                fileName = fullFileName;
            }
        } else {
            canSerialize = true;
            globalImports = new Hashtable(1);
        }
        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
            fileName = fileName.substring(1, fileName.length() - 1);
        }
        // Backslashes become "/" so the lastIndexOf("/") directory splits elsewhere also work on
        // Windows-style paths.
        fileName = fileName.replace('\\', '/');

        return fileName;
    }


    /**
     * Load the .my file from the classpath.
     *
     * @param output The array holding the file name at index 0
     */
    Object[] loadFromClasspath(Object[] output) throws MibException,
            IOException, FileNotFoundException, Exception {

        isDebugLog(1);

        URL sampleURL = null;
        InputStream fs = null;
        String fileName = (String) output[0];

        try {
            sampleURL = getClass().getResource(fileName);
        } catch (Exception e) {
            // Do nothing
        }
        // A plain Exception signals that the resource was not found, so the caller can fall back
        // to another source.
        if (sampleURL == null) {
            throw new Exception();
        }
        fs = sampleURL.openStream();

        // The name is replaced by the resolved URL so later directory and suffix handling works on
        // the full location.
        output[0] = sampleURL.toString();
        output[1] = fs;
        return output;
    }


    /**
     * Load the .my file from the url
     *
     * @param output The array holding the url at index 0
     */
    Object[] loadFromURL(Object[] output) throws MibException,
            IOException, FileNotFoundException {

        isDebugLog(1);

        InputStream fs = null;
        String fileName = (String) output[0];

        URL myURL = new URL(fileName);

        // Only "http" connections are checked with validateUrl before reading; any other protocol,
        // "https" included, is opened directly.
        if (myURL.getProtocol().equalsIgnoreCase("http")) {
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();

            if (!validateUrl(conn)) {
                throw new FileNotFoundException(myURL.toString());
            }

            fs = conn.getInputStream();


        } else {
            fs = myURL.openStream();
        }

        output[0] = myURL.toString();
        output[1] = fs;
        return output;
    }

    /**
     * Check sequence constructs
     *
     * @param fileName The fileName of the module
     * @exception MibException Thrown when the table items check fails.
     */
    void checkSequenceConstruct(String fileName) throws MibException {

        // The entry table is replaced by the parser's table from the last parse, so it reflects
        // the module just parsed.
        entryTable = MIBParser.getEntryTable();
        if ((entryTable != null) && (!entryTable.isEmpty())) {
            checkTableItems(fileName);

        }


    }

    /**
     * Load the mib from the .my file
     *
     * @param output The array holding the file name at index 0
     */
    Object[] loadFromFile(Object[] output) throws FileNotFoundException, IOException, MibException {
        String fileName = (String) output[0];
        isLoadedFromApplURL = false;

        FileInputStream fs = new FileInputStream(fileName);
        output[1] = fs;
        return output;
    }

    /**
     * Load the .my file through the class loader of the application.
     *
     * @param output The array holding the file name at index 0
     */
    Object[] loadFromJar(Object[] output) throws MibException,
            FileNotFoundException, IOException {

        boolean debugLog = isDebugLog(1);

        URL sampleURL = null;
        InputStream fs = null;
        String fileName = (String) output[0];

        try {
            // getClassLoader() returns null for classes from the bootstrap loader, and the
            // NullPointerException then falls back to the system class loader.
            sampleURL = getClass().getClassLoader().getResource(fileName);
        } catch (NullPointerException e) {
            sampleURL = ClassLoader.getSystemResource(fileName);
        }
        if (sampleURL == null) {
            if (debugLog) {
                StringBuffer msgb = new StringBuffer();
                msgb.append(SnmpUtils.getString("Invalid URL")).append(" : ").append(fileName);
                debugLogging("findFile", "MibOps", msgb.toString());
            }

            throw new MibException();
        } else {
            if (sampleURL == null) {
                globalImports = new Hashtable();
                String msg;
                if (debugLog) {
                    msg = SnmpUtils.getString("Invalid URL");
                    debugLogging("findFile", "MibOps", msg);
                }
                throw new FileNotFoundException(
                        SnmpUtils.getString("Could not open file") + " " +
                                fileName);

            }
            fs = sampleURL.openStream();
        }

        output[0] = sampleURL.toString();
        output[1] = fs;
        return output;
    }

    /**
     * UnLoad all mibs loaded from a JDBCSource
     *
     * @param fName The filename of the mibs
     */
    private String unloadAllMibs(String fName) throws FileNotFoundException, IOException, MibException {
        String[] allMibs = getModuleNameDefinitions(fName);
        for (int i = 0; i < allMibs.length; i++) {

            // Modules are unloaded only when database overwrite is enabled; otherwise the name is
            // returned without changes.
            if (overWriteDataBase) {
                jMibOps.unloadMibModule(allMibs[i]);

            }

        }
        return fName;
    }

    /**
     * Load the MibModules from a JDBCSource
     *
     * @param fileName The filename of the mibs
     * @param dbSource The database source
     */
    private void loadFromJdbc(String fileName, String dbSource) throws FileNotFoundException, IOException, MibException {

        //putting the mibmodule in database
        jMibOps.put(fileName, dbSource);

        //loading the module from the database
        jMibOps.loadJdbcMibModules(fileName);

        //resets the mib parser
        MIBParser.reInitialize();

    }

    private MibModule loadMibFromJDBC(String dbSource, String moduleName) throws MibException, IOException, FileNotFoundException {
        loadFromJdbc(moduleName, dbSource);
        return jMibOps.getMibModule(moduleName);
    }

    private Object[] getDescriptionFile(URL cmiURL, Object[] output) throws IOException {
        String descriptionFileName = null;
        // The last three characters of the URL are replaced, e.g. "IF-MIB.cmi" becomes
        // "IF-MIB.cds".
        descriptionFileName = (cmiURL.toString()).substring(0,
                (cmiURL.toString()).length() - 3);
        descriptionFileName += "cds";
        URL descriptionURL = getClass().getResource(descriptionFileName);

        InputStream cdsFile = descriptionURL.openStream();
        output[2] = cdsFile;
        return output;
    }

    private Object[] loadCMIFromClasspath(Object[] output) throws MibException, IOException, FileNotFoundException {

        String fileName = (String) output[0];
        String cmiFileName = "";
        URL cmiURL = null;

        if (!endsWithCMI) {
            cmiFileName = fileName + ".cmi";
        }
        cmiURL = getClass().getResource(fileName);
        if (cmiURL == null) {
            URL myURL = getClass().getResource(fileName);
            myURL.openStream();
            moduleDefinition = mibFileDir + getModuleNameDefinition(
                    myURL.toString());
            // If the resource is not found under the file name, the compiled file is looked up
            // under the module definition name, and the mismatch is recorded.
            cmiURL = getClass().getResource(moduleDefinition + ".cmi");
            if (cmiURL != null) {
                moduleFileNameMatch = false;
            }
        }
        InputStream is = cmiURL.openStream();

        output[1] = is;

        if (isReadDesc()) {
            output = getDescriptionFile(cmiURL, output);
        }
        return output;
    }




    private Object[] loadCMIFromURL(Object[] output) throws IOException, MibException, FileNotFoundException {

        String fileName = (String) output[0];
        InputStream is = null;
        URL cmiURL = null;

        String cmiFileName = "";

        if (!endsWithCMI) {
            cmiFileName = fileName + ".cmi";
        }

        cmiURL = new URL(cmiFileName);
        try {
            is = cmiURL.openStream();
        } catch (IOException e) {
            // fall back to the file named after the module definition
            URL jarURL = new URL(fileName);
            jarURL.openStream();
            moduleDefinition = mibFileDir + getModuleNameDefinition(
                    jarURL.toString());
            cmiURL = new URL(moduleDefinition + ".cmi");
            is = cmiURL.openStream();
        }
        output[1] = is;

        if (isReadDesc()) {
            output = getDescriptionFile(cmiURL, output);
        }
        return output;
    }

    private Object[] loadCMIMultipleModules(Object[] output) throws IOException, ParseException, FileNotFoundException {
        String fileName = (String) output[0];
        URL url = new URL(fileName);
        InputStream is = null;
        FileInputStream cmiFileInputStream = null;
        FileInputStream cdsFileInputStream = null;

        is = url.openStream();
        is = null;
        // The parser writes the compiled output under ./tmp/, named by the module definition it
        // returns. The .cds stream is opened only when descriptions are read, otherwise index 2
        // stays null.
        String fileNameDef = MIBParser.parseMibModule(url, userLabel,
                checks, removedChecks, this);
        String tempDirectory = "./tmp/";
        String cmiFile = tempDirectory + fileNameDef + ".cmi";
        cmiFileInputStream = new FileInputStream(cmiFile);

        if (isReadDesc()) {
            String cdsFile = tempDirectory + fileNameDef + ".cds";
            cdsFileInputStream = new FileInputStream(cdsFile);
        }

        String allValues = url.toString();
        // The directory of the URL becomes mibFileDir so imports are looked up beside it.
        mibFileDir = allValues.substring(0, allValues.lastIndexOf("/") + 1);
        isLoadedFromApplURL = true;


        output[1] = cmiFileInputStream;
        output[2] = cdsFileInputStream;

        return output;
    }

    private Object[] loadCMIFromFile(Object[] output) throws MibException, FileNotFoundException, IOException {
        String fileName = (String) output[0];
        String cmiFileName = fileName;
        FileInputStream cmiFileInputStream = null;
        FileInputStream cdsFileInputStream = null;
        boolean debugLog = isDebugLog(1);

        // A name without the .cmi suffix gets one, e.g. "mibs/IF-MIB" becomes "mibs/IF-MIB.cmi".
        endsWithCMI = isEndsWithCMI(fileName);
        if (!endsWithCMI) {
            cmiFileName = fileName + ".cmi";
        }
        cmiFile = new File(cmiFileName);

        // If no compiled file exists under the given name, the one named by the module definition
        // in the same directory is used. moduleFileNameMatch records this so the .cds name follows
        // the same rule.
        if (!cmiFile.exists()) {
            String moduleNameDefinition = getModuleNameDefinition(fileName);
            if (moduleNameDefinition == null) {
                throw new MibException(
                        SnmpUtils.getString("Not a valid MIB file") + " : " +
                                fileName);
            }
            moduleDefinition = mibFileDir + moduleNameDefinition;
            if (!fileName.equals(moduleDefinition)) {
                moduleFileNameMatch = false;
            }
            cmiFile = new File(moduleDefinition + ".cmi");

        }
        // An existing compiled file is reused unless overwrite is set; otherwise the source is
        // parsed, which needs a source name that exists and is not a .cmi file.
        if (cmiFile.exists() && (overWrite == false)) {
            cmiFileInputStream = new FileInputStream(cmiFile.toString());
        } else if ((endsWithCMI == false) &&
                (new File(fileName).exists())) {
            String moduleNameDefinition = null;

            try {
                moduleNameDefinition =
                        MIBParser.parseMibModule(fileName, userLabel,
                        checks, removedChecks, this);
                mibFileName = fileName;
                moduleParsed = true;
                // After parsing, the description name comes from the parsed module definition, and
                // moduleParsed keeps the later branch from replacing it.
                cdsFileName = mibFileDir + moduleNameDefinition + ".cds";

            } catch (ParseException cause) {
                String msg;
                globalImports = null;
                if (debugLog) {
                    msg = SnmpUtils.getString("Invalid fileName");
                    debugLogging("findFile", "MibOps", msg);
                }
                throw new MibException(cause.getMessage());
            }
            cmiFileInputStream = new FileInputStream(mibFileDir + moduleNameDefinition + ".cmi");
        }
        else {
            String msg;

            if (!cmiFile.exists()) {
                if (debugLog) {
                    msg = SnmpUtils.getString("The cmi file does not exists");
                    debugLogging("findFile", "MibOps", msg);
                }

                throw new FileNotFoundException(fileName);
            }
            cmiFileInputStream = new FileInputStream(cmiFile.toString());
        }
        if (isReadDesc()) {
            if (moduleParsed == false) {
                if (moduleFileNameMatch) {
                    // Strips the four-character ".cmi", e.g. "IF-MIB.cmi" becomes "IF-MIB.cds".
                    if (endsWithCMI) {
                        cdsFileName = fileName.substring(0,
                                fileName.length() - 4);
                        cdsFileName += ".cds";
                    } else {
                        cdsFileName = fileName + ".cds";
                    }

                } else {
                    cdsFileName = moduleDefinition + ".cds";
                }
            }
            cdsFileInputStream =
                    new FileInputStream(cdsFileName);
        }


        output[1] = cmiFileInputStream;
        output[2] = cdsFileInputStream;

        return output;

    }


    private Object[] loadCMIFromClassloader(Object[] output) throws FileNotFoundException, IOException {
        boolean debugLog = isDebugLog(1);

        URL cmiURL = null;
        URL cdsURL = null;
        InputStream fs = null;
        InputStream cdsFs = null;
        String fileName = (String) output[0];

        if (!endsWithCMI) {
            try {
                cmiURL = getClass().getClassLoader().getResource(fileName + ".cmi");
            } catch (NullPointerException e) {
                cmiURL = ClassLoader.getSystemResource(fileName + ".cmi");
            }
        } else {
            try {
                cmiURL = getClass().getClassLoader().getResource(fileName);
            } catch (NullPointerException e) {
                cmiURL = ClassLoader.getSystemResource(fileName);
            }
        }

        if (cmiURL == null) {
            debugPrint(SnmpUtils.getString("Couldn't open stream for") +
                    " " + cmiFile, 3);
            String msg;
            if (debugLog) {
                msg = SnmpUtils.getString("Could not open stream for .cmi file");
                debugLogging("createCompiledMibs", "MibOps", msg);
            }
            throw new FileNotFoundException(
                    SnmpUtils.getString("Couldn't open stream for") +
                            " " + cmiFile);
        }
        fs = cmiURL.openStream();

        // The directory of the resource name is kept so that imports resolve beside it.
        mibFileDir = fileName.substring(0, fileName.lastIndexOf("/") + 1);
        if (isReadDesc()) {
            if (!endsWithCMI) {
                cdsFileName = fileName + ".cds";
                try {
                    cdsURL = getClass().getClassLoader().getResource(cdsFileName);
                } catch (NullPointerException e) {
                    cdsURL =
                            ClassLoader.getSystemResource(cdsFileName);
                }
            } else {
                // Only "cmi" is replaced and the dot is kept, e.g. "a/IF-MIB.cmi" becomes
                // "a/IF-MIB.cds".
                cdsFileName = fileName.substring(0,
                        fileName.length() - 3);
                cdsFileName += "cds";
                try {
                    cdsURL = getClass().getClassLoader().getResource(cdsFileName);
                } catch (NullPointerException e) {
                    cdsURL =
                            ClassLoader.getSystemResource(cdsFileName);
                }
            }

            // When descriptions are read, a missing .cds file fails the whole load even though the
            // .cmi stream was already opened.
            if (cdsURL == null) {

                debugPrint(
                        SnmpUtils.getString("Could not open description file") +
                                " " + cdsFileName, 1);
                String msg;
                if (debugLog) {
                    msg = SnmpUtils.getString("Invalid cds Filename");
                    debugLogging("findFile", "MibOps", msg);
                }
                throw new FileNotFoundException(
                        "Could not open description file " +
                                cdsFileName);
            }
            cdsFs = cdsURL.openStream();

        }


        output[1] = fs;
        output[2] = cdsFs;

        return output;

    }

    private Object[] loadFromCMI(Object[] output) throws MibException, IOException, FileNotFoundException {
        boolean debugLog = isDebugLog(1);
        String moduleFileName = (String) output[0];

        // Compiled modules are tried from the classpath, then as a URL, then by parsing the URL,
        // then as a file, and last through the class loader; any failure moves on to the next
        // source.
        try {
            output = loadCMIFromClasspath(output);
        } catch (Exception e) {
            try {
                output = loadCMIFromURL(output);
            } catch (Exception ex) {
                try {
                    output = loadCMIMultipleModules(output);
                } catch (Exception e3) {
                    isLoadedFromApplURL = false;
                    // mibFileDir must be set before loadCMIFromFile, which builds
                    // module-definition and compiled file paths from it; with no "/" the current
                    // directory "./" is used.
                    if (moduleFileName.indexOf("/") != -1) {
                        mibFileDir =
                                moduleFileName.substring(0,
                                moduleFileName.lastIndexOf("/") + 1);
                    } else {
                        mibFileDir = "./";
                    }
                    try {
                        output = loadCMIFromFile(output);
                    } catch (Exception exception) {
                        // A MibException from file loading is rethrown at once so the class loader
                        // is not tried; any other failure falls through to it.
                        if (exception instanceof MibException) {
                            String msg;
                            if (debugLog) {
                                msg = SnmpUtils.getString("Invalid cds Filename");
                                debugLogging("findFile", "MibOps", msg);
                            }
                            throw new MibException(exception.getMessage());
                        }
                        output = loadCMIFromClassloader(output);
                    }
                }
            }
        }
        return output;
    }


    /**
     * True only while the import table exists and is empty, as getFileName leaves it for a
     * top-level load.
     */
    private boolean canSerialize() {
        return ((globalImports != null) && (globalImports.isEmpty()));
    }

}
