package ru.valrotro.snmp.mibs;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;

public class MibOperations implements Serializable, MIBConstants {
    
    /**
     * Mode flags checked in this order by the loader: loadFromSerializedMibs, then justParse
     * (parse source MIBs), otherwise load compiled .cmi files.
     */
    boolean justParse = true;
    boolean loadFromSerializedMibs = false;
    boolean endsWithCMI = false;
    boolean jdbc = false;
    boolean moduleFileNameMatch = true;
    
    boolean loadedFromJar = false;
    String mibFileDir = null;
    String moduleDefinition = null;
    String[] extensionName = null;
    ImportResolver resolver;
    
    JdbcMibOperations jMibOps = null;
    
    Hashtable modules = new Hashtable(5);
    Hashtable globalImports = null;
    /**
     * Maps each key checked by checkImpliedIndices to its IMPLIED index errors, each as
     * "#line#column#message", newest first.
     */
    Hashtable errImpliedTable = new Hashtable();
    
    boolean overWriteDataBase = false;
    
    //INDEX RELATED VARIABLES
    MibNode indxNode = null;
    /**
     * Working fields overwritten for each entry checked by checkImpliedIndices.
     */
    LeafSyntax syntax = null;
    
    /**
     * Loads the MIB module at the given location for the given applet. The location is tried
     * in turn as a URL, as a resource of the applet class, on the host of the applet's
     * document base and relative to the document base itself. The modules named in the
     * global imports are then loaded from the MIB directory, which is the applet parameter
     * named "MIBS_DIR" under the code base when that parameter is set.
     *
     * @param applet applet used to locate the MIB files.
     * @param location name of the MIB file to be loaded.
     *                   When compiled mibs are loaded and the name does not end with ".cmi",
     *                   ".cmi" is added as extension for the file.
     * @param moduleName name passed on to <code>loadModule</code>; when null, the imports are resolved.
     *
     * @return MibModule for the given Mib which requested for load.
     *  
     * @throws MibException.
     * @throws IOException.
     * @throws FileNotFoundException.
     */
    private MibModule loadFromApplet(Applet applet, String location, String moduleName) throws MibException,
            IOException, FileNotFoundException {

        boolean debug = MibOperations.isDebugLog(1);

        URL url = null;
        
        //URLS OF THE CDS AND CMI FILES FOR THE MODULE
        URL descUrl = null;
        URL cmiUrl = null;
        
        MibModule module = null;
        
        InputStream tmp_is = null;
        
        //AN INPUTSTREAM FOR CMI MODULE.
        InputStream stream = null;
        
        //AN INPUTSTREAM FOR CDS DESCRIPTIONS.
        InputStream descStream = null;
        
        try {
            if (loadFromSerializedMibs) {
                url = new URL(location);
                stream = url.openStream();
                deserialize(stream);
                stream.close();
            } else if (justParse) {
                int counter;
                // new URL only fails on a malformed URL, not a missing file, so the first
                // extension that forms a valid URL is kept and its existence is only tested when
                // the stream is opened. A later extension or the lower-case name is tried only
                // when the URL itself cannot be built.
                for (counter = 0; counter < extensionName.length; counter++) {
                    try {
                        url = new URL(location + extensionName[counter]);
                        break;
                    } catch (Exception exc) {
                        try {
                            url = new URL(location.toLowerCase() + extensionName[counter]);
                            break;
                        } catch (Exception e) {
                            url = null;
                        }
                    }
                }
                
                if (url == null) {
                    if (debug) {
                        String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                        MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                    }
                    throw new Exception();
                }
                
                if (jdbc) {
                    String module_name = getModuleNameDefinition(url.toString());
                    // An existing database copy is used unless overWriteDataBase is set. It is
                    // returned before the file is parsed and before imports are resolved.
                    if (!overWriteDataBase && jMibOps.isExist(module_name)) {
                        jMibOps.loadJdbcMibModules(module_name);
                        return jMibOps.getMibModule(module_name);
                    }
                }
                stream = url.openStream();
            } else {
                try {
                    
                    //Search preferd cmi file using moduleName.
                    if (!endsWithCMI) {
                        cmiUrl = new URL(location + ".cmi");
                    } else {
                        cmiUrl = new URL(location);
                    }
                    stream = cmiUrl.openStream();
                } catch (Exception exc) {
                    
                    //Search preferd cmi file using module_name defined in mib.
                    url = new URL(location);
                    stream = url.openStream();
                    moduleDefinition = getModuleNameDefinition(url.toString());
                    cmiUrl = new URL(location.toString().substring(0, location.lastIndexOf("/") + 1)
                            + moduleDefinition + ".cmi");
                    stream = cmiUrl.openStream();
                    // Records that the compiled file is named after the module, not after the file
                    // that was asked for.
                    moduleFileNameMatch = false;
                }
                
                //Loading annotation information from cds file.
                if (isReadDesc()) {
                    String cfile = cmiUrl.toString();
                    // Swaps the last three characters of the compiled file's URL for "cds", so
                    // ".../X.cmi" becomes ".../X.cds". The .cds must sit next to the .cmi it
                    // describes.
                    cfile = cfile.substring(0, cfile.length() - 3);
                    cfile += "cds";
                    descUrl = new URL(cfile);
                    descStream = descUrl.openStream();
                }
            }
        } catch (Exception ignore) {
            loadedFromJar = false;
            try {
                if (loadFromSerializedMibs) {
                    url = applet.getClass().getResource(location);
                    stream = url.openStream();
                    deserialize(stream);
                    stream.close();
                } else if (justParse) {
                    int counter;
                    for (counter = 0; counter < extensionName.length; counter++) {
                        try {
                            url = applet.getClass().getResource(location + extensionName[counter]);
                            // getResource returns null rather than throwing for a missing
                            // resource, so the throw is what moves on to the lower-case name and
                            // then to the next extension. Unlike the URL stage, this stage does
                            // check that the file exists.
                            if(url == null){
                                if (debug) {
                                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                                    MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                                }
                                throw new Exception();
                            }
                            break;
                        } catch (Exception exc) {
                            try {
                                url = applet.getClass().getResource(location.toLowerCase() + extensionName[counter]);
                                if(url == null){
                                    if (debug) {
                                        String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                                        MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                                    }
                                    throw new Exception();
                                }
                                break;
                            } catch (Exception e) {
                                url = null;
                            }
                        }
                    }
                    
                    if (url == null) {
                        if (debug) {
                            String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                            MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                        }
                        throw new Exception();
                    }
                    if (jdbc) {
                        String module_name = getModuleNameDefinition(url.toString());
                        if (!overWriteDataBase && jMibOps.isExist(module_name)) {
                            loadFromJdbc(module_name, url.toString());
                            return jMibOps.getMibModule(module_name);
                        }
                    }
                    stream = url.openStream();
                } else {
                    
                    //Search preferd cmi file using module_name.
                    if (!endsWithCMI) {
                        cmiUrl = applet.getClass().getResource(location + ".cmi");
                    } else {
                        cmiUrl = applet.getClass().getResource(location);
                    }
                    // No .cmi is named after the file, so the source MIB is opened only to read
                    // its module name and look for <dir>/<module name>.cmi. If that is also
                    // absent, cmiUrl stays null and openStream below throws, which sends the
                    // search on to the document base stage.
                    if (cmiUrl == null) {
                        
                        //Search preferd cmi file using module_name defined in mib.
                        url = applet.getClass().getResource(location);
                        tmp_is = url.openStream();
                        moduleDefinition = getModuleNameDefinition(url.toString());
                        cmiUrl = applet.getClass().getResource(location.toString().substring(0,
                                location.toString().lastIndexOf("/") + 1) + moduleDefinition + ".cmi");
                        if (cmiUrl != null) {
                            moduleFileNameMatch = false;
                        }
                    }
                    stream = cmiUrl.openStream();
                    
                    //Loading annotation information from cds file.
                    if (isReadDesc()) {
                        String cfile = cmiUrl.toString();
                        cfile = cfile.substring(0, cfile.length() - 3);
                        cfile += "cds";
                        descUrl = applet.getClass().getResource(cfile);
                        descStream = descUrl.openStream();
                    }
                }
                
                // A bare name found as a class resource means imports are also looked up as bare
                // resource names. mibFileDir is set to "" and loadedFromJar stops it being
                // recomputed from the URL further down.
                if (location.indexOf("/") == -1) {
                    mibFileDir = "";
                    
                    //PICK THE FILES FROM BASE DIRECTORY ONLY
                    loadedFromJar = true;
                }
            } catch (Exception ignore1) {
                String base = null;
                tmp_is = null;
                loadedFromJar = false;
                try {
                    base = location;
                    String proto = applet.getDocumentBase().getProtocol();
                    
                    //Modifying location name regrading to applet.getDocumentBase()
                    if (proto != null) {
                        if (proto.equalsIgnoreCase("http")) {
                            // URL(protocol, host, port, file) needs an absolute path on the host,
                            // so "mibs/X" becomes "/mibs/X".
                            if (!location.startsWith("/")) {
                                
                                //ADDING '/' FOR THE PATH ON THE HTTP HOST
                                base = "/" + location;
                            }
                        }
                    }
                    
                    if (loadFromSerializedMibs) {
                        url = new URL(applet.getDocumentBase().getProtocol(),
                                applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(), base);
                        stream = url.openStream();
                        deserialize(stream);
                        stream.close();
                    } else if (justParse) {
                        int counter;
                        for (counter = 0; counter < extensionName.length; counter++) {
                            try {
								url = new URL(applet.getDocumentBase().getProtocol(),
                                        applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(),
                                        base + extensionName[counter]);
                                break;
                            } catch (Exception exc) {
                                try {
                                    url = new URL(applet.getDocumentBase().getProtocol(),
                                            applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(),
                                            base.toLowerCase() + extensionName[counter]);
                                    break;
                                } catch (Exception e) {
                                    url = null;
                                }
                            }
                        }
                        if (url == null) {
                            if (debug) {
                                String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                                MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                            }
                            throw new Exception();
                        }
                        //URL validation for http protocol
                        if (url.getProtocol().equalsIgnoreCase("http")) {
                            // Over HTTP a missing file may not fail at openStream, so the
                            // connection is checked first and a FileNotFoundException sends the
                            // search on to the relative stage.
                            HttpURLConnection http = (HttpURLConnection) url.openConnection();
                            
                            //checking url connectivity
                            if (!validateUrl(http)) {
                                if (debug) {
                                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not find the file");
                                    MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                                }
                                throw new FileNotFoundException(url.toString());
                            } else {
                                stream = http.getInputStream();
                            }
                        } else {
                            stream = url.openStream();
                        }
                    } else {
                        // Tests both spellings of the extension directly instead of using
                        // endsWithCMI.
                        if (!(base.endsWith(".cmi") || base.endsWith(".CMI"))) {
                            cmiUrl = new URL(applet.getDocumentBase().getProtocol(),
                                    applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(),
                                    base + ".cmi");
                        } else {
                            cmiUrl = new URL(applet.getDocumentBase().getProtocol(),
                                    applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(), base);
                        }
                        try {
                            stream = cmiUrl.openStream();
                        } catch (Exception ex) {
                            url = new URL(applet.getDocumentBase().getProtocol(),
                                    applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(), base);
                            tmp_is = url.openStream();
                            moduleDefinition = getModuleNameDefinition(url.toString());
                            cmiUrl = new URL(applet.getDocumentBase().getProtocol(),
                                    applet.getDocumentBase().getHost(), applet.getDocumentBase().getPort(),
                                    base.substring(0, base.lastIndexOf("/") + 1) + moduleDefinition + ".cmi");
                            stream = cmiUrl.openStream();
                            moduleFileNameMatch = false;
                        }
                        if (isReadDesc()) {
                            String cfile = cmiUrl.toString();
                            cfile = cfile.substring(0, cfile.length() - 3);
                            cfile += "cds";
                            descUrl = new URL(cfile);
                            descStream = descUrl.openStream();
                        }
                    }
                } catch (Exception exc) {
                    
                    //Get the file relative to the applet's document base
                    tmp_is = null;
                    if (loadFromSerializedMibs) {
                        url = new URL(applet.getDocumentBase(), location);
                        stream = url.openStream();
                        deserialize(stream);
                        stream.close();
                    } else if (justParse) {
                        int counter;
                        for (counter = 0; counter < extensionName.length; counter++) {
                            try {
                                url = new URL(applet.getDocumentBase(), location + extensionName[counter]);
                                break;
                            } catch (Exception e) {
                                try {
                                    url = new URL(applet.getDocumentBase(), location.toLowerCase() + extensionName[counter]);
                                    break;
                                } catch (Exception ec) {
                                    url = null;
                                }
                            }
                        }
                        if (url == null) {
                            if (debug) {
                                String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                                MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                            }
                            throw new FileNotFoundException(location);
                        }
                        
                        //URL validation for http protocol
                        if (url.getProtocol().equalsIgnoreCase("http")) {
                            HttpURLConnection http = (HttpURLConnection) url.openConnection();
                            
                            //checking url connectivity
                            if (!validateUrl(http)) {
                                if (debug) {
                                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Invalid URL");
                                    MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                                }
                                throw new FileNotFoundException(url.toString());
                            } else {
                                stream = http.getInputStream();
                            }
                        } else {
                            //CODE FOR DATABASE
                            if (jdbc) {
                                String module_name = getModuleNameDefinition(url.toString());
                                if (!overWriteDataBase && jMibOps.isExist(module_name)) {
                                    loadFromJdbc(module_name, url.toString());
                                    return jMibOps.getMibModule(module_name);
                                }
                            }
                            stream = url.openStream();
                        }
                    } else {
                        try {
                            
                            //Search preferd cmi file using module_name.
                            if (!endsWithCMI) {
                                cmiUrl = new URL(applet.getDocumentBase(), location + ".cmi");
                            } else {
                                cmiUrl = new URL(applet.getDocumentBase(), location);
                            }
                            stream = cmiUrl.openStream();
                        } catch (Exception ex) {
                            
                            //Search preferd cmi file using module_name defined in mib.
                            url = new URL(applet.getDocumentBase(), location);
                            tmp_is = url.openStream();
                            
                            moduleDefinition = getModuleNameDefinition(url.toString());
                            cmiUrl = new URL(applet.getDocumentBase(),
                                    location.toString().substring(0, location.toString().lastIndexOf("/") + 1)
                                    + moduleDefinition + ".cmi");
                            stream = cmiUrl.openStream();
                            moduleFileNameMatch = false;
                        }
                        if (isReadDesc()) {
                            String cfile = cmiUrl.toString();
                            cfile = cfile.substring(0, cfile.length() - 3);
                            cfile += "cds";
                            descUrl = new URL(cfile);
                            descStream = descUrl.openStream();
                        }
                    }
                }
            }
        }
        
        if (!loadedFromJar) {
            
            //Find the mib dir
            if (justParse) {
                String module_location = url.toString();
                int i = module_location.lastIndexOf("/");
                String newLoc = module_location.substring(0, i + 1);
                mibFileDir = newLoc;
            } else {
                
                //Find the mib dir
                String module_location = cmiUrl.toString();
                int i = module_location.lastIndexOf("/");
                String newLoc = module_location.substring(0, i + 1);
                mibFileDir = newLoc;
            }
        }
        
        String mibsDir = applet.getParameter("MIBS_DIR");
        if (mibsDir != null) {
            mibFileDir = applet.getCodeBase() + mibsDir;
            if (!mibFileDir.endsWith("/")) {
                mibFileDir = mibFileDir + "/";
            }
        }
        
        if (justParse) {
            
            //NO CMI MODULE WANT TO PARSE THE MODULE
            if (stream != null) {
                module = new MibModule(stream, this, (String) null);
                // filename keeps the location as passed in, not the URL it was resolved to.
                module.filename = location;
            } else {
                if (debug) {
                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not get stream");
                    MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                }
                throw new FileNotFoundException(location);
            }
        } else {
            
            //LOADING CMI MODULE, WITH DESCRIPTIONS WHEN isReadDesc() IS SET.
            if (stream != null) {
                // In description mode a missing .cds stream fails the load instead of loading the
                // module without descriptions.
                if (isReadDesc()) {
                    if (descStream == null) {
                        if (debug) {
                            String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not get stream");
                            MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                        }
                        throw new FileNotFoundException(descUrl.toString());
                    }
                }
                module = loadModule(stream, descStream, moduleName);
                module.filename = location;
            } else {
                if (debug) {
                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not get stream");
                    MibOperations.debugLogging("loadMibModules1", "MibOps", msgTpl);
                }
                throw new FileNotFoundException(cmiUrl.toString());
            }
            
            if (isReadDesc()) {
                descStream.close();
                descStream = null;
            }
        }
        
        stream.close();
        stream = null;
        
        // Loads each globally imported module that is neither in modules nor available from the
        // global imports, from mibFileDir. loadMibModule is called with the suffix appended as it
        // stands, and a directory containing a space is wrapped in double quotes.
        Enumeration eCmi = globalImports.keys();
        while (eCmi.hasMoreElements()) {
            String ikey = (String) eCmi.nextElement();
            try {
                if (modules.get(ikey) == null) {
                    if (getModuleFromGlobalImports(ikey) == null) {
                        if (mibFileDir.indexOf(" ") != -1) {
                            loadMibModule(applet, "\"" + mibFileDir + ikey + "\"&#$*@");
                            continue;
                        }
                        loadMibModule(applet, mibFileDir + ikey + "&#$*@");
                    }
                }
            } catch (FileNotFoundException ex) {
                // On an import failure globalImports is dropped and the message is prefixed with
                // the localized "IMPORTS failed:" text once, so failures passed up through nested
                // imports are not prefixed again. The original exception type is kept.
                globalImports = null;
                String message = ex.getMessage();
                if (message.indexOf("IMPORTS failed:") == -1) {
                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("IMPORTS failed:");
                    message = msgTpl + " " + message;
                }
                if (debug) {
                    String scanSopTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", scanSopTpl);
                }
                throw new FileNotFoundException(message);
            } catch (MibException e) {
                globalImports = null;
                String message = e.getMessage();
                if (message.indexOf("IMPORTS failed:") == -1) {
                    String msgTpl = ru.valrotro.common.utils.SnmpUtils.getString("IMPORTS failed:");
                    message = msgTpl + " " + message;
                }
                if (debug) {
                    String scanSopTpl = ru.valrotro.common.utils.SnmpUtils.getString("Could not find the file");
                    debugLogging("createCompiledMibs", "MibOps", scanSopTpl);
                }
                throw new MibException(message);
            }
        }
        
        if (jdbc) {
            // Loads every module defined in the file that exists in the database, but returns only
            // the one for the first name.
            String[] module_name = getModuleNameDefinitions(url.toString());
            int n;
            for (n = 0; n < module_name.length; n++) {
                if (jMibOps.isExist(module_name[n])) {
                    loadFromJdbc(module_name[n], url.toString());
                }
            }
            return jMibOps.getMibModule(module_name[0]);
        } else {
            // Each imported module is resolved, whether loaded here or taken from the global
            // imports. A full resolution follows only for a top-level load (moduleName null) that
            // had imports.
            Enumeration e = globalImports.keys();
            MibModule mod;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                mod = (MibModule) modules.get(key);
                if (mod != null) {
                    resolver.performResolution(mod);
                } else {
                    mod = getModuleFromGlobalImports(key);
                    resolver.performResolution(mod);
                }
            }
            
            if (moduleName == null) {
                if (!globalImports.isEmpty()) {
                    resolver.performResolution();
                }
            }
        }
        // Failures while collecting AUGMENTS information are ignored so the loaded module is still
        // returned.
        try {
            getAugInfo();
        } catch (Exception e) {
            
        }
        collectOids(module);
        
        return module;
    }
    
    /**
     * Checks the IMPLIED index entries kept for each key of <code>impliedTable</code>: an index
     * node that is not a variable-length OCTET STRING or OBJECT IDENTIFIER is recorded, with its
     * line and column, in <code>errImpliedTable</code>. Each checked key is removed from
     * <code>impliedTable</code>.
     */
    private void checkImpliedIndices(Hashtable impliedTable) throws MibException {
        // A null table means there is nothing to check. Each checked key is removed, so the table
        // is emptied when the method finishes normally.
        if (impliedTable == null) {
            return;
        }
        
        Vector impliedValuesVect = null;
        String impliedKey = "";
        Enumeration impliedKeys = impliedTable.keys();
        while (impliedKeys.hasMoreElements()) {
            impliedKey = (String) impliedKeys.nextElement();
            impliedValuesVect = (Vector) impliedTable.get(impliedKey);
            
            String errImpliedIndx = "";
            String impliedIndices = "";
            String impliedEntity = "";
            String result = "";
            boolean octetStringSyntax = false;
            boolean objIdSyntax = false;
            
            for (int i = 0; i < impliedValuesVect.size(); i++) {
                // Each IMPLIED entry takes three slots (line Integer, column Integer, entity
                // name); the two inner increments plus the loop's own step move i by three, so the
                // vector size must be a multiple of three.
                int lineNumber = ((Integer) impliedValuesVect.elementAt(i++)).intValue();
                int colNumber = ((Integer) impliedValuesVect.elementAt(i++)).intValue();
                impliedEntity = (String) impliedValuesVect.elementAt(i);
                indxNode = getMibNode(impliedEntity);
                
                // Names that do not resolve to a node are skipped without recording an error.
                if (indxNode != null) {
                    syntax = (LeafSyntax) indxNode.getSyntax();
                    byte type = syntax.getType();
                    
                    //A VARIABLE-LENGTH OCTET STRING (4) OR OBJECT IDENTIFIER (6) IS A VALID IMPLIED INDEX
                    if (type == 4 || type == 6) {
                        if (!syntax.isFixedLen()) {
                            continue;
                        }
                    }
                    
                    result = "#The node '" + indxNode + "' is having the syntax '" + syntax + "'";
                    // Only OCTET STRING gets the "with fixed length" wording; a fixed-length
                    // OBJECT IDENTIFIER gets the general message.
                    if (type == 4) {
                        result = "#The node '" + indxNode + "' is having the syntax '" + syntax
                                + "' with fixed length";
                    }
                    errImpliedIndx = errImpliedIndx + "#" + lineNumber + "#" + colNumber + result;
                    
                    // Earlier errors for the same key are placed after the new one, so the stored
                    // string lists the newest first.
                    if (errImpliedTable.containsKey(impliedKey)) {
                        impliedIndices = ((String) errImpliedTable.get(impliedKey));
                        errImpliedTable.remove(impliedKey);
                        errImpliedIndx = errImpliedIndx + impliedIndices;
                    }
                    errImpliedTable.put(impliedKey, errImpliedIndx);
                    errImpliedIndx = "";
                }
            }
            impliedTable.remove(impliedKey);
        }
    }
    
    /**
     * <P>
     * This method depending on the <code>format</code> specified and accordingly passes this
     * value to a method which will be responsible to cater this particular format.
     *
     * @param value	the user value to be displayed in particular format.
     * @param format value of the variable in particular format.
     *
     * @return value which is in particular display format.
     *
     * @throws MibException.
     */
    private String integerDisplay(String value, String format) throws MibException {
        // Surrounding double quotes on the format are removed before matching.
        if (format.startsWith("\"") && format.endsWith("\"")) {
            format = format.substring(1, format.length() - 1);
        }
        
        String newValue = value;
        // value must be a decimal int; anything else throws NumberFormatException here, even for
        // formats that do not use intValue.
        int intValue = Integer.parseInt(value);
        int valLen = value.length();
        int formatLen = format.length();
        int theIndex = checkDisplayFormatForInteger(format);
        
        if (format.startsWith("d")) {
            
            int newLen = valLen + 1;
            byte[] val = value.getBytes();
            
            // When there are no more digits than decimal places, room is kept for a leading "0"
            // and the point, so "5" with theIndex 2 needs 4 bytes.
            if (theIndex >= valLen) {
                newLen = theIndex + 2;
            }
            
            byte[] newVal = new byte[newLen];
            int valBufLen = newVal.length - 1;
            int val1Len = valLen - 1;
            
            // Fills newVal from the right, copying digits and inserting '.' so that theIndex
            // digits follow it. With value "12345" and theIndex 2 the result is "123.45"; with
            // value "5" and theIndex 2, newLen is 4 and the result is "0.05", zero-padded on the
            // left.
            while (valBufLen >= 0) {
                if (valBufLen == (newVal.length - theIndex - 1)) {
                    newVal[valBufLen--] = '.';
                }
                
                if (val1Len >= 0) {
                    newVal[valBufLen] = val[val1Len];
                } else if (valBufLen >= 0) {
                    newVal[valBufLen] = '0';
                }
                valBufLen--;
                val1Len--;
            }
            newValue = new String(newVal);
        }
        
        // A format other than "d..." or exactly "o", "x" or "b" returns value unchanged. Negative
        // values come out as 32-bit two's complement, e.g. -1 in "x" gives "ffffffff".
        if (format.equals("o")) {
            newValue = String.valueOf(Integer.toOctalString(intValue));
        }
        
        if (format.equals("x")) {
            newValue = String.valueOf(Integer.toHexString(intValue));
            // Only odd-length hex strings go through callHexByte.
            if (newValue.length() % 2 != 0) {
                newValue = callHexByte(newValue);
            }
        }
        
        if (format.equals("b")) {
            newValue = String.valueOf(Integer.toBinaryString(intValue));
            // & 7 is the length modulo 8; only binary strings that are not a whole number of 8-bit
            // groups go through callBinByte.
            int newLen = newValue.length() & 7;
            if (newLen != 0) {
                newValue = callBinByte(newValue);
            }
        }
        return newValue;
    }
    
    /**
     * <P>
     * This method depending on the <code>format</code> specified and accordingly passes this
     * value to a method which will be responsible to cater this particular format.
     *
     * @param value value of the variable.
     * @param format value of the variable in particular format.
     *
     * @return value which is in particular display format.
     *
     * @throws MibException.
     */
    private String stringDisplay(String value, String format) throws MibException {
        if (format.startsWith("\"") && format.endsWith("\"")) {
            format = format.substring(1, format.length() - 1);
        }
        
        String newVar = "";
        String var = "";
        String onceMore = "";
        int size = 0;
        int position = 0;
        byte[] squenceValue = getByteValues(value);
        int squenceLen = squenceValue.length;
        
        Vector v = returnDispFormat(format, squenceValue);
        
        for (int i = 0; i < v.size(); i++) {
            String dispSpec = (String) v.elementAt(i);
            char synType = '\0';
            String repeaterPrefix = "";
            String repeaterType = "";
            String displayFormat = "";
            // Each spec holds five "*"-separated fields: size, display type character,
            // repeaterPrefix, repeaterType and onceMore. "0" in either repeater field means it is
            // absent.
            StringTokenizer syn = new StringTokenizer(dispSpec, "*");
            
            while (syn.hasMoreTokens()) {
                size = Integer.parseInt(syn.nextToken());
                synType = syn.nextToken().charAt(0);
                repeaterPrefix = syn.nextToken();
                repeaterType = syn.nextToken();
                onceMore = syn.nextToken();
            }
            
            if (!repeaterPrefix.equals("0")) {
                if (!repeaterType.equals("0")) {
                    displayFormat = repeaterPrefix + repeaterType;
                } else {
                    displayFormat = repeaterPrefix;
                }
            }
            
            // Clamps size to the bytes still unread: with 6 bytes and position 4, a size of 4
            // becomes 2. Once every byte is used, size is 0, eachVal is empty and the spec adds
            // nothing.
            if (size > (squenceLen - position)) {
                size = squenceLen - position;
            }
            
            byte[] eachVal = new byte[size];
            int len = 0;
            
            // Normal specs consume bytes and advance position. A "true" onceMore spec consumes
            // none and formats repeaterPrefix repeated size times, with no separator format.
            if (!onceMore.equals("true")) {
                
                while (len < size && position <= squenceLen - 1) {
                    eachVal[len] = squenceValue[position];
                    len++;
                    position++;
                }
            } else {
                String strValue = "";
                
                for (int j = 0; j < size; j++) {
                    strValue = strValue + repeaterPrefix;
                }
                eachVal = strValue.getBytes();
                displayFormat = "";
            }
            
            if (eachVal.length != 0) {
                if (synType == 'o') {
                    var = octalStringDisplay(displayFormat, eachVal);
                }
                
                if (synType == 'b') {
                    var = binaryStringDisplay(displayFormat, eachVal);
                }
                
                if (synType == 'x') {
                    var = hexStringDisplay(displayFormat, eachVal);
                }
                
                if (synType == 'a') {
                    var = asciiStringDisplay(displayFormat, eachVal);
                }
                
                if (synType == 'd') {
                    var = decimalStringDisplay(displayFormat, eachVal);
                }
                
                // The formatted pieces are appended in spec order.
                newVar = newVar + var;
            }
        }
        return newVar;
    }
}
