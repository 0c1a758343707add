package ru.valrotro.snmp.mibs;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * MibOperations is the main class for managing MIBS, handling MIB
 * requests, and answer MIB queries
 * <P>
 */
public class MibOperations implements Serializable, MIBConstants {
    
    /**
     * Every compiled-file (.cmi) lookup is skipped while justParse is true or overWriteCMI is
     * true.
     */
    boolean justParse = true;
    boolean overWriteCMI = false;
    boolean toBytes = false;
    boolean jdbc = false;
    
    Vector moduleNameVector = null;
    
    /**
     * Static, so the debug level is shared by every instance.
     */
    static int allowedLevel = 2;
    
    JdbcMibOperations jMibOps  = null;
    
    Hashtable modules = new Hashtable(5);
    
   
    /**
     * When true, a bare module name is no longer taken as already stored in the database.
     */
    boolean overWriteDataBase = false;
    
    
    /**
     * Resets moduleNameVector on every call. Returns null for a null or empty name, and throws
     * FileNotFoundException when neither the compiled nor the source file can be opened.
     */
    synchronized String getModuleNameDefinition(String fileName, boolean allmodules)
    throws MibException, IOException, FileNotFoundException{
        boolean debugLog = isDebugLog(1);
        
        moduleNameVector = new Vector();
        if(fileName == null || fileName.equals("")) return null;
        
        boolean foundIt = false;
        // Backslashes become slashes before any path handling, so the later search for "/" also
        // splits Windows paths.
        fileName = fileName.replace('\\','/');
        
        // a bare module name is taken as already stored in the database
        if( jdbc && !overWriteDataBase && fileName.indexOf("/") == -1 && fileName.indexOf("\\") == -1 && fileName.indexOf(".") == -1){ 
            // Only when jdbc is on and overWriteDataBase is off. The name is returned unchanged
            // without opening anything.
            return fileName;
        }
        
        // Quotes are stripped after the slash conversion, so a quoted path is also normalised.
        if(fileName.startsWith("\"") && fileName.endsWith("\"")) fileName = fileName.substring(1, fileName.length() - 1);
        
        String fullFileName = new String(fileName);
        String filePathName = "./";
        
        String moduleName = new String(fileName);
        
        String compiledFileName = new String(fullFileName);
        
        // "mibs/RFC1213-MIB" gives the compiled name "mibs/RFC1213-MIB.cmi". A name already ending
        // in .cmi is kept as is.
        if(!compiledFileName.endsWith(".cmi")) compiledFileName = compiledFileName + ".cmi";
       
        int fileNameStartIndex = fullFileName.lastIndexOf("/");
        if(fileNameStartIndex != -1){
            // "mibs/RFC1213-MIB.txt" gives path "mibs" and module "RFC1213-MIB.txt". Without a
            // slash the path stays "./".
            moduleName = fullFileName.substring(fileNameStartIndex + 1, fullFileName.length());
            filePathName = fullFileName.substring(0, fileNameStartIndex);
        }
        
        
        fileNameStartIndex  = moduleName.indexOf(".");
        
        if(fileNameStartIndex != -1){
            // The module name is cut at its first dot, so "RFC1213-MIB.txt" becomes "RFC1213-MIB".
            moduleName = moduleName.substring(0, fileNameStartIndex);
        }
        InputStream inStream = null;
        
        
        HttpURLConnection urlConnection = null;
        URL url = null;
        
        if (fullFileName.indexOf("http://") >= 0){
            if(!justParse && !overWriteCMI){
                try{
                    url = new URL(compiledFileName);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    if(validateUrl(urlConnection)) {
                        inStream = urlConnection.getInputStream();
                        moduleName = getCorrectModuleName(filePathName, moduleName);
                        return moduleName;
                    }
                }catch(Exception e){
                    
                }
            }
            
            url = new URL(fullFileName);
            // For http a failed validation is reported as FileNotFoundException. Other protocols
            // are opened directly.
            if(url.getProtocol().equalsIgnoreCase("http")){
                urlConnection = (HttpURLConnection) url.openConnection();
                if(!validateUrl(urlConnection)) {
                    if(debugLog){
                        String s = "Could not find the file";
                        debugLogging("getModNameDefn", "MibOps", SnmpUtils.getString(s));
                    }
                    throw new FileNotFoundException(fullFileName);
                }
                inStream = urlConnection.getInputStream();
            }else{
                inStream = url.openStream();
            }
            
            
        }else{
            URL filePath = null;
            // try using the file path
            try{
                if(!justParse && !overWriteCMI){
                    try{
                        // Lookup order is compiled file, then source, through this class's loader.
                        // If getClassLoader() returns null the NullPointerException switches to
                        // the system class loader in the same order.
                        filePath  = this.getClass().getClassLoader().getResource(compiledFileName);
                        if(filePath != null){
                            moduleName = getCorrectModuleName(filePathName, moduleName);
                            return moduleName;
                        }
                    }catch(Exception e){
                        
                    }
                }
                
                filePath  = this.getClass().getClassLoader().getResource(fullFileName);
            }catch(NullPointerException e){
                if(!justParse && !overWriteCMI){
                    try{
                        filePath  = ClassLoader.getSystemResource(compiledFileName);
                        if(filePath != null){
                            moduleName = getCorrectModuleName(filePathName, moduleName);
                            return moduleName;
                        }
                    }catch(Exception ex){
                        
                    }
                }
                
                
                filePath  = ClassLoader.getSystemResource(fullFileName);
            }
            
            // If no class-path resource matched, the name is tried as a URL, then as a plain file
            // below.
            if(filePath == null){
                // try as an url
                try{
                    
                    filePath  = new URL(fullFileName);
                    inStream = filePath.openStream();
                }catch(Exception e){
                }
            }
            
            
            if(filePath != null){
                inStream = filePath.openStream();
            }
            
            if(inStream == null){
                try{
                    url = new URL(fullFileName);
                    inStream = url.openStream();
                }catch(Exception e){
                }
            }
            
            // load a core MIB file.(ie a File)
            if(inStream == null){
                try{
                    FileInputStream in = null;
                    
                    
                    //check if compiled file version exists.
                    if(!justParse && !overWriteCMI){
                        // A compiled .cmi file that opens counts as found. The module name comes
                        // from getCorrectModuleName without reading the file.
                        try{
                            in = new FileInputStream(compiledFileName);
                            moduleName = getCorrectModuleName(filePathName, moduleName);
                            return moduleName;
                        }catch(Exception fo){
                            
                        }
                    }
                    in = new FileInputStream(fullFileName);
                    inStream = (InputStream)in;
                    
                }catch (FileNotFoundException e){
                    if(debugLog){
                        String s = " Could not find the file";
                        debugLogging("getModNameDefn", "MibOps", SnmpUtils.getString(s));
                    }
                    throw new FileNotFoundException(fullFileName);
                }
            }
        }
        
        String moduName = null;
        // we return the module name as it is for the existing cmi files
        // without loading them up.
        if(fullFileName.endsWith(".cmi") || fullFileName.endsWith(".CMI")){
            DataInputStream is =  new DataInputStream(inStream);
            if(!isVersionOk(is, (DataInputStream)null)) return null;
            moduName = readInitialisers(is);
            is.close();
            return moduName;
        }else{
            // .cds files give no module name.
            if(fullFileName.endsWith(".cds") || fullFileName.endsWith(".CDS")) return null;
            
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            
            // here we just read in the Module Name part.
            
            String line = null;
            StringBuffer lineBuffer = new StringBuffer();
            int index = 0;
            int secondIndex = 0;
            int numberOfLines = 0; // If no sign of the text being a valid MIB module in the first 300 Lines fast fail!!!
            boolean foundIt1 = true;
	     boolean foundIt2 = true;
	     boolean foundIt3 = true;
	     
            
            while( (line = in.readLine()) != null) {
                
                line = skipComments(line).trim();
                
                if(line.length() == 0) continue;
                
                index = line.indexOf("DEFINITIONS");
                secondIndex = line.indexOf("END");
                
                if(secondIndex != -1){
                    // multiple END in single line case resetting.
                    // we will take the first location where both sides have
                    // spaces.
                    
                    while(true){
                        // Finds the first "END" standing alone as a word, with a space or the line
                        // edge on both sides. In "SEND END" the match at 1 is rejected because 'S'
                        // precedes it, and the one at 5 is kept.
                        if( (secondIndex == 0 || line.charAt(secondIndex - 1) == ' ') && ((secondIndex + 3) == line.length() || line.charAt(secondIndex + 3) == ' ')) break;
                        secondIndex = line.indexOf("END", secondIndex + 4);
                        if(secondIndex == -1) break;
                    }
                    
                }
                
                
                // Fast fail only counts non-empty lines without DEFINITIONS while no module has
                // been found. After 300 such lines the loop stops and null is returned.
                if(moduleNameVector.isEmpty()){
                    if(index == -1){
                        numberOfLines ++;
                        if(numberOfLines == 300){
                            break;
                        }
                    }
                }
                
                
                
                
                // A DEFINITIONS line closes the module header. The name is the buffered text
                // before DEFINITIONS, cut after any "END " so a previous module ending on the same
                // line is dropped.
                if( index != -1){
                    // After a name is taken, lines are no longer buffered until the next
                    // standalone END. The text after that END starts the next header.
                    foundIt1 = false;
                    lineBuffer.append(line);
                    String completeLine = lineBuffer.toString();
                    index = completeLine.indexOf("DEFINITIONS");
                    completeLine = completeLine.substring(0, index);
                    secondIndex = completeLine.indexOf("END ");
                    if(secondIndex != -1){
                        completeLine = completeLine.substring(secondIndex + 4);
                    }
                    
                    // some file might have the end and start of two different
                    // mibs in the same line.
                    
                    secondIndex = completeLine.indexOf("{");
                    int thirdIndex = completeLine.indexOf("}");
                    // With both braces present the OID value in the header is cut off, so "FOO-MIB
                    // { 1 3 6 } DEFINITIONS" gives "FOO-MIB".
                    if(secondIndex != -1 && thirdIndex != -1){
                        completeLine = completeLine.substring(0, secondIndex);
                    }
                    
                    
                    
                    moduleNameVector.addElement(completeLine.trim());
                    lineBuffer = new StringBuffer();
                }else{
                    if(foundIt1){
                        // Buffered lines are joined with no separator, so a name on one line and
                        // DEFINITIONS on the next still yields the name before DEFINITIONS.
                        lineBuffer.append(line);
                    }
                    else{
                        if(secondIndex != -1){
                            lineBuffer.append(line.substring(secondIndex + 3));
                            foundIt1 = true;
                        }
                    }
                }
                
                // unless all modules are requested, stop at the first module found
                if(!allmodules && !moduleNameVector.isEmpty()) break;
            }
            
            
            // With allmodules set, moduleNameVector keeps every name found, but only the first is
            // returned.
            if(!moduleNameVector.isEmpty()){
                  in.close();
                  return (String)moduleNameVector.elementAt(0);
            }else{
                in.close();
                return null;
            }
            
        }
    }
    
    
    /**
     * ASN.1 comments start at "--" and end at the next "--" or at the end of the line. Each
     * removed comment leaves one space. "x -- c -- y" becomes "x   y". In "a -- x -- b -- y" the
     * last comment runs to the end of the line, giving "a   b  ".
     */
    private String skipComments(String inputStr){
        
        int startIndex = inputStr.indexOf("--");
        if(startIndex == -1) return inputStr;
        
        StringBuffer buf = new StringBuffer();
        
        // Starting at -2 makes the first copied slice begin at index 0.
        int endIndex = -2;
        
        while(true){
            
            buf.append(inputStr.substring(endIndex + 2, startIndex)).append(" ");
            
            endIndex = inputStr.indexOf("--", startIndex + 2);
            
            if(endIndex != -1){
                startIndex = inputStr.indexOf("--", endIndex + 2);
                if (startIndex != -1){
                    continue;
                }
                else{
                    buf.append(inputStr.substring(endIndex + 2));
                }
            }
            return buf.toString();
        }
    }
    
    
    
    /**
     * Gets the MibModule that the given node belongs to.
     * @return MibModule, null if the node is null
     */
    
    public MibModule getMibModule(MibNode node){
        MibModule module = null;
        if(node != null){
            // With jdbc on, the module is looked up through jMibOps by the node's module name.
            if(jdbc) module = jMibOps.getMibModule(node.getModuleName());
            else module = getMibModule(node.getModuleName());
        }
        return module;
        
    }
    
    /**
     * Get the enumeration of all MibModules which has been loaded.
     * @return Enumeration
     */
    
    public Enumeration getMibModules(){
        if(jdbc)
            return jMibOps.getMibModules();
        else return modules.elements();
    }
    
    
    
    /**
     * This method sets the level of debug messages you can get.
     */
    public static void setDebugMessageLevel(int level){
        // Affects all instances, because allowedLevel is static.
        allowedLevel = level;
    }
    
    /**
     * The varName can be any of the following type
     * 1. OID in string repersentation. ie 1.3.6.1.2.1.1.1
     * 2. OID name ie if sysDescr of system method is requested
     *    system.sysDescr or sysDescr is accepted.
     * 3. Complete name with index values
     *    ie system.sysDescr.0 or sysDescr.0
     *
     * For a scalar without indexes, 0 is appended as index to the OID.
     * Value is always been converted to string before this method is called. This method
     * uses the SyntaxObject to get the instance of SnmpVar with the value
     * assigned, and creates a SnmpVarBind with OID and SnmpVar.
     *
     * @param varName The name of variable or the OID in string format.
     * @param indexStrings If index to be used can be set here.
     * @param value The string value of the variable to be set.
     * @return the SnmpVarBind, with the value and the OID.
     */

    public SnmpVarBind createVariableBinding(String varName,
    String[] indexStrings, String value)
    throws IllegalArgumentException, SnmpException{
        
        
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            String s = "";
            for(int i = 0; i < indexStrings.length; i++){
                s = s + indexStrings[i] + ",";
            }
            if(s.length() > 0) s = s.substring(0, s.length() - 1);
            StringBuffer buf = new StringBuffer(SnmpUtils.getString("varName"));
            buf.append(" : ").append(varName).append(" ").append("indexes").append(" : ");
            buf.append(s).append(" ").append("Value is").append(" : ").append(value);
            
            debugLogging("createVarBind", "MibOps", buf.toString());
        }
        
        
        MibNode mibNode = getNode(varName);
        
        
        Vector indexes = mibNode.getIndexes(this);
        
        Vector snmpvars = new Vector();
        
        if(indexes != null){
            
            // An indexed node needs exactly one index string per index column.
            if(indexStrings == null || (indexStrings.length != indexes.size())){
                
                if(debugLog){
                    String s = " Incorrect number of index values ";
                    debugLogging("createVarBind", "MibOps", s);
                }
                throw new IllegalArgumentException(SnmpUtils.getString(
                        "Incorrect number of Index values. OID:") + " " + varName);
            }
            
            
            
            for(int i = 0; i < indexStrings.length; i++){
                MibNode node = (MibNode)indexes.elementAt(i);
                
                // Each index string is converted by its own index column's syntax, in index order.
                SnmpVar var = node.getSyntax().createVariable(indexStrings[i]);
                
                snmpvars.addElement(var);
                
                
            }
        }else{
            if(mibNode.isScalar()){
                // A scalar gets ".0" as its instance and returns here, before the timing and debug
                // logging below.
                SnmpOID oid = new SnmpOID(mibNode.getNumberedOIDString() + ".0");
                SnmpVar var = mibNode.getSyntax().createVariable(value);
                SnmpVarBind binder = new SnmpVarBind(oid, var);
                return binder;
            }
        }
        
        
        SnmpVar var = null;
        
        // With a null value the binding is built with no variable.
        if(value != null)
            var = mibNode.getSyntax().createVariable(value);
        
        // For a non-scalar node with no indexes, snmpvars is empty and indexes is null.
        SnmpVarBind binder = mibNode.createSnmpVarBind(snmpvars, var, indexes);
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("createVariableBinding(String, String[], String)", "MibOps", time2 - time);
        }
        
        if(debugLog){
            String s = null;
            if(binder != null) s = binder.toString();
            debugLogging("createVarBind", "MibOps", s);
        }
        return binder;
        
    }
    
    
    
    /**
     * Returns an SnmpOID object created from the given OID string
     * or OID name.
     *
     * @param varName OID in string format or name of OID.
     * @return SnmpOID object. null if the given string is null or empty.
     */
    public SnmpOID getSnmpOID(String varName){
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            StringBuffer buffer = new StringBuffer(SnmpUtils.getString("Input string"));
            buffer.append(" : ").append(varName);
            debugLogging("getSnmpOID1", "MibOps", buffer.toString());
        }
        
        SnmpOID snmpOid = null;
        
        // Null or empty input returns null without a lookup.
        if(varName != null && !varName.equals("")){
            if(jdbc) snmpOid = jMibOps.getSnmpOID(varName);
            else snmpOid = getSnmpOid(varName, (MibModule) null);
        }
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("getSnmpOID(String)", "MibOps", time2 - time);
        }
        
        if(debugLog){
            String s = null;
            if(snmpOid != null) s = snmpOid.toString();
            debugLogging("getSnmpOID1", "MibOps", s);
        }
        
        return snmpOid;
        
    }
    
    /**
     * Gets the TC list for the SnmpOID
     * @param oid
     * @return Vector
     */
    
    public Vector getTCList(SnmpOID oid){
        Vector vec = new Vector();
        LeafSyntax lfsyn = null;
        MibTC tc = null;
        lfsyn = getLeafSyntax(oid);
        boolean done = false;
        if(lfsyn != null){
            vec.addElement(lfsyn);
            MibModule module = getMibModule(getMibNode(oid));
            while(!done){
                try{
                    tc = (MibTC)getSyntaxByName(lfsyn.getName());
                    if(tc != null){
                        lfsyn = tc.getSyntax();
                        vec.add(lfsyn);
                    }else{
                        done = true;
                    }
                    
                }catch(ClassCastException ce){
                    // A global name that is not a MibTC falls back to the TC defined in the node's
                    // own module.
                    tc = module.getMibTC(lfsyn.getName());
                    if(tc == null){
                        // DisplayString with no TC in the module still gets its underlying syntax
                        // added before returning.
                        if("DisplayString".equals(lfsyn.getName())) vec.add(lfsyn.getSyntax());
                        done = true;
                        return vec;
                    }else{
                        if(tc.getSyntax() != null){
                            lfsyn = tc.getSyntax();
                            vec.add(lfsyn);
                        }
                    }
                }
            }
        }
        return vec;
    }
    
    /**
     * Gets the LeafSyntax for the SnmpOID.
     * this method can be used to find out the data types of the
     * variable an shows the format in which the values should
     * be passed.
     *
     * @param oid of the MIB Object
     *
     * @return LeafSyntax representing the SNMP MIB OID. Null if not
     *               found
     */
    
    public LeafSyntax getLeafSyntax(SnmpOID oid){
        
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            StringBuffer buffer = new StringBuffer(SnmpUtils.getString("Input OID"));
            buffer.append(" : ").append(oid);
            debugLogging("getLeafSyntax", "MibOps", buffer.toString());
        }
        
        
        MibNode node = getMibNode(oid);
        
        
        LeafSyntax syn = null;
        if(node != null) syn = node.getSyntax();
        
        
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("getLeafSyntax(SnmpOID)", "MibOps", time2 - time);
        }
        
        if(debugLog){
            StringBuffer buffer = new StringBuffer(SnmpUtils.getString("The LeafSyntax"));
            buffer.append(" : ").append((syn != null ? syn.toString() : null));
            debugLogging("getLeafSyntax", "MibOps", buffer.toString());
        }
        
        return syn;
        
        
    }
    
    
    
    
    /**
     * Gets the MibNode for the given OID Vector.
     * @param oidname the OID as a vector.
     * @return MibNode
     */
    
    
    
    public MibNode getMibNode(Vector oidname){
        
        
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            StringBuffer buffer = new StringBuffer(SnmpUtils.getString("The input Vector"));
            buffer.append(" : ").append(oidname);
            debugLogging("getMibNodeVect", "MibOps", buffer.toString());
        }
        
        
        
        MibNode node = null;
        MibModule module = null;
        if(oidname != null){
            
            
            // Modules are searched in Hashtable enumeration order, which is unspecified. If two
            // loaded modules hold the same OID, which node is returned is not fixed.
            if(!jdbc){
                 Enumeration keys = modules.elements();
                while(keys.hasMoreElements()){
                    module = (MibModule)keys.nextElement();
                    node = module.getMibNode(oidname);
                    if(node != null) break;
                }
            }else node = jMibOps.getMibNode(oidname);
        }
        
        
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("getMibNode(Vector)", "MibOps", time2 - time);
        }
        if(debugLog){
            String s = null;
            if(node != null) s = node.toString();
            debugLogging("getMibNodeVect", "MibOps", s);
        }
        
        return node;
        
    }
    
    
    /**
     * Convenience method to print the values of the SnmpPDU.
     * Each SnmpVarBind in the PDU is printed using toTagString.
     * @param response Response packet.
     *
     */
    
    public String varBindsToString(SnmpPDU response){
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            String s = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("varBindsToStr", "MibOps", s);
        }
        
        String s = null;
        
        // A null PDU gives null rather than an empty string.
        if(response != null){
            
            StringBuffer sVarBuffer = new StringBuffer();
            sVarBuffer.append(SnmpUtils.getString("SNMP PDU Variable Bindings:") + " \n");
            
            Enumeration varBinds = response.getVariableBindings().elements();
            
            while ( varBinds.hasMoreElements() ) {
                sVarBuffer.append(toTagString((SnmpVarBind)varBinds.nextElement()));
            }
            
            s = sVarBuffer.toString();
        }
        
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("varBindsToString(SnmpPDU)", "MibOps", time2 - time);
        }
        if(debugLog){
            debugLogging("varBindsToStr", "MibOps", s);
        }
        
        return s;
        
    }
    
    
    /**
     * Gets the error string for a PDU response.
     * For version value 1 (SNMPv2c) the varBinds which have an error
     * are also printed.
     * @param response the PDU response.
     *
     * @return an empty string if there is no error. Error string if there is an
     *         error on the PDU (or any varBind for version value 1)
     */
    
    public String getErrorString(SnmpPDU response){
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            String s = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("getErrStr", "MibOps", s);
        }
        
        
        StringBuffer sb = new StringBuffer();
        
        // first check if there was an error.
        
        if ( response.getErrstat() == 0) {
            
            // for version value 1 (SNMPv2c), even the varBindList can have errors.
            
            if(response.getVersion() == 1){
                
                Enumeration varBinds = response.getVariableBindings().elements();
                
                
                
                while  (varBinds.hasMoreElements() ) {
                    boolean addedHead = false;
                    SnmpVarBind bind = (SnmpVarBind)varBinds.nextElement();
                    int index = 0;
                    if( (index  = bind.getErrindex()) != 0){
                        // The binding's error index is narrowed to a byte before it is turned into
                        // text.
                        sb.append(SnmpUtils.getString("Error Indication in response:") + " " + SnmpException.exceptionString((byte)index));
                        sb.append(toString(bind));
                        sb.append("\n");
                    }
                    
                }
            }
        } else {
            // there was an error
            
            sb.append("Error Status: " + SnmpException.exceptionString(response.getErrstat()) + "\n");
            sb.append("Error Index: " + response.getErrindex() + "\n");
            // The PDU error index is 1-based while getObjectID is 0-based, so error index 2 names
            // the second binding, at position 1.
            if(response.getErrindex() > 0){
                sb.append(SnmpUtils.getString("Errored Object ID:")  + " " + toString(response.getObjectID(response.getErrindex() - 1)) + "\n");
            }
        }
        String s = sb.toString();
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("getErrorString(SnmpPDU)", "MibOps", time2 - time);
        }
        if(debugLog) debugLogging("getErrStr", "MibOps", s);
        
        return s;
        
    }
    
    
    
    /**
     * Convenience method to convert the given SnmpPDU to String.
     * Byte values are converted to String before
     * passing to toString
     * @param response the SnmpPDU.
     *
     */
    
    public String toByteString(SnmpPDU response){
        // Sets the instance field toBytes before delegating; this method does not reset it
        // afterwards.
        toBytes = true;
        return toString(response);
        
    }
    
    
    
    /**
     * Convenience method to convert the given SnmpVarBind value to String.
     *  Byte values are converted to String before
     * passing to toString
     * @param bind The given SnmpVarbind.
     *
     */
    
    public String toByteString(SnmpVarBind bind){
        // Same as the PDU form: toBytes stays true after the call.
        toBytes = true;
        return toString(bind);
        
    }
    
    /**
     * Convenience method to convert the given SnmpVar value to byte Strings..
     *  Byte values are converted to String before
     * passing to toString.
     * @param var The given SnmpVar.
     * @param oid The SnmpOID of the value.
     *
     */
    
    public String toByteString(SnmpVar var, SnmpOID oid){
        // Same as the PDU form: toBytes stays true after the call.
        toBytes = true;
        return toString(var, oid);
        
    }
    
    
    
    /**
     * Convenience method to convert the given SnmpPDU to String.
     * The PDU header fields are printed followed by the
     * variable bindings.
     * @param response the SnmpPDU.
     *
     */
    
    public String toString(SnmpPDU response){
        
        boolean performanceLog = isPerformanceLog(1);
        boolean debugLog = isDebugLog(1);
        long time = 0;
        
        if(performanceLog) time = System.currentTimeMillis();
        
        if(debugLog){
            String s = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("toString1", "MibOps", s);
        }
        
        StringBuffer sb = new StringBuffer();
        
        // Command codes are the SNMP PDU tags read as signed bytes: -96 is 0xA0 (GetRequest), up
        // to -88, which is 0xA8 (Report).
        if ( response.getCommand() == -96 ) {
            sb.append(SnmpUtils.getString("SNMP Get Request PDU") + "\n");
        }
        else if ( response.getCommand() == -95) {
            sb.append(SnmpUtils.getString("SNMP Get Next Request PDU") + "\n");
        }
        else if ( response.getCommand() == -94) {
            sb.append(SnmpUtils.getString("SNMP Get Response PDU") + "\n");
        }
        else if ( response.getCommand() == -93) {
            sb.append(SnmpUtils.getString("SNMP Set Request PDU") + "\n");
        }
        else if ( response.getCommand() == -92) {
            sb.append(SnmpUtils.getString("SNMP Trap PDU") + "\n");
        }
        else if ( response.getCommand() == -91) {
            sb.append(SnmpUtils.getString("SNMP Get Bulk Request PDU") + "\n");
        }
        else if ( response.getCommand() == -90) {
            sb.append(SnmpUtils.getString("SNMP Inform Request Request PDU") + "\n");
        }
        else if ( response.getCommand() == -89) {
            sb.append(SnmpUtils.getString("SNMP V2 Trap PDU") + "\n");
        }
        else if ( response.getCommand() == -88) {
            sb.append(SnmpUtils.getString("SNMP Report PDU") + "\n");
        }
        else
            sb.append(SnmpUtils.getString("SNMP PDU (type unknown/unspecified)") + "\n");
        
        
        
        
        // Version field values follow the SNMP message version: 0 is v1 and 1 is v2c. Any other
        // value is printed as a number.
        if(response.getVersion() == 0) // Version1
        {
            sb.append(SnmpUtils.getString("SNMP Version: Version 1") + "\n");
            
        }
        
        
        else if(response.getVersion() == 1) // Version2c
        {
            sb.append(SnmpUtils.getString("SNMP Version: Version 2C") + "\n");
            
        }
        
        
        
        else if(response.getVersion() == 2)
        {
            sb.append(SnmpUtils.getString("SNMP Version: Version 2") + "\n");
            
        }
        
        else{
            sb.append(SnmpUtils.getString("SNMP Version:") + " " + response.getVersion() + "\n");
        }
        
        
        // The host name is shown when present. Otherwise the address is shown, if set.
        if(response.getRemoteHost() != null)
            sb.append(SnmpUtils.getString("Remote Host:") + " " + response.getRemoteHost() + "\n");
        else
        if(response.getAddress() != null) sb.append(SnmpUtils.getString("Remote Address:") + " " + response.getAddress() + "\n");
        sb.append(SnmpUtils.getString("Remote Port:") + " " + response.getRemotePort() + "\n");
        sb.append(SnmpUtils.getString("Community:") + " " + response.getCommunity() + "\n");
        sb.append(SnmpUtils.getString("Request ID:") + " " + response.getReqid() + "\n");
        sb.append(SnmpUtils.getString("Timeout:") + " " + response.getTimeout() + "\n");
        sb.append("Retries: " + response.getRetries() + "\n");
        
        // Enterprise, trap types and uptime exist only in the v1 Trap PDU (0xA4).
        if ( response.getCommand() == -92) {
            sb.append(SnmpUtils.getString("Enterprise:") + " " + response.getEnterprise() + "\n");
            sb.append(SnmpUtils.getString("Trap Type:") + " " + response.getTrapType() + "\n");
            sb.append(SnmpUtils.getString("Specific Type:") + " " + response.getSpecificType() + "\n");
            sb.append(SnmpUtils.getString("UpTime:") + " " + response.getUpTime() + "\n");
        }
        
        // Round-trip delay is shown only for a Response PDU (0xA2).
        if ( response.getCommand() == -94) {
            
            sb.append(SnmpUtils.getString("Round Trip Delay:") + " " +  response.getRoundTripDelay() + " ms\n");
        }
        
        if ( response.getErrstat() == 0) {
            
            sb.append(SnmpUtils.getString("Error Status: no error") + "\n");
        }else{
            sb.append(SnmpUtils.getString("Error Status:") + " " + SnmpException.exceptionString(response.getErrstat()) + "\n");
            sb.append(SnmpUtils.getString("Error Index:") + " " + response.getErrindex() + "\n");
        }
        
        sb.append(varBindsToString(response));
        
        
        String s = sb.toString();
        
        if(performanceLog){
            long time2 = System.currentTimeMillis();
            performanceLogging("toString(SnmpPDU)", "MibOps", time2 - time);
        }
        
        
        if(debugLog) debugLogging("toString1", "MibOps", s);
        return s;
        
        
        
    }
    
}
