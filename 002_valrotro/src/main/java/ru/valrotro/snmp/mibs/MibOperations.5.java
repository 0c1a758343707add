package ru.valrotro.snmp.mibs;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.ParseException;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;

public class MibOperations implements Serializable, MIBConstants {
    Vector collectedModules = new Vector();

    static boolean errMsg = false;

    boolean justParse = true;

    boolean overWrite = false;

    boolean overWriteCMI = false;

    boolean loadFromSerializedMibs = false;

    boolean toBytes = false;

    boolean moduleParsed = false;

    boolean moduleFileNameMatch = true;

    boolean displayHintFlag = false;

    String sfName = "";

    String serializedFileName = "";

    String mibFileDir = null;

    String searchPath = null;

    String revisionString = "-REVISION-";

    Vector searchPathDir = null;

    Vector loadedModules = new Vector();

    Vector impModVect = new Vector();

    MibNode[] starters = new MibNode[3];

    byte parsingLevel = 0;

    byte importsParsingLevel = 0;

    Hashtable genericTcList = new Hashtable(10);

    Hashtable modules = new Hashtable(5);

    Hashtable globalImports = null;

    byte[] checks;

    private byte[] writerVer = new byte[2];

    static final byte[] readerVer = { 0, 1 };

    private boolean ignoreSpecificControlCodes = true;

    private Hashtable allNodeList = new Hashtable();

    private MibNode getMibNode(String oid, Vector cmpvect, int len) {
        if (oid == null) return null;
        MibNode mn = null;
        for (Enumeration enm = modules.elements();
             enm.hasMoreElements(); ) {
            MibModule s = (MibModule) enm.nextElement();
            if (errMsg)
                printLogMessage(SnmpUtils.getString("Searching in module") + " " + s.getName() +
                        " " + SnmpUtils.getString("for") + " " + oid, 2);
            if ((mn = (MibNode) s.nodeList.get(oid)) != null) {
                if (!findCorrectNode(mn, cmpvect, len)) {
                    break;
                }
                mn = null;
            }
        }
        if (mn == null && errMsg) {
            printLogMessage(SnmpUtils.getString("Couldn't find it"), 2);
        }
        else if (errMsg) printLogMessage(SnmpUtils.getString("Found node") + " " + mn.toTagString(), 2);
        return mn;
    }

    private boolean findCorrectNode(MibNode mn, Vector cmpvect, int len) {
        MibNode pn = mn.getParent();
        if (cmpvect == null || mn.getLabel().equals("iso")
                || mn.getLabel().equals("ccitt")) return false;
        for (int i = len - 1; i >= 0; i--) {
            String vect = (String) cmpvect.elementAt(i);
            if (pn.getLabel().equals(vect)) {
                pn = pn.getParent();
            }
            else {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the MibNode for a given subid.This would be for an "ANCESTOR"
     *
     * @param subid the subid
     * @return the MibNode for the given subid
     */
    MibNode getStarterNode(int subid) {
        if (subid > 2 || subid < 0) return null;
        return starters[subid];
    }

    /**
     * Gets the MibNode for a given label. This is only for an ancestor
     *
     * @param label the name
     * @return the MibNode for the given name
     */
    MibNode getStarterNode(String label) {
        if (label.equals("iso")) return starters[1];
        if (label.equals("ccitt")) return starters[0];
        return label.equals("joint-iso-ccitt") ? starters[2] : null;
    }

    private boolean isNumber(String val) {
        boolean ok = true;
        if (val.equals(" ")) return ok;
        else
            for (int j = 0; j < val.length(); j++) {
                char ch = val.charAt(j);
                if (Character.isDigit(ch)) continue;
                else {
                    ok = false;
                    break;
                }
            }
        return ok;
    }

    private void postValidation(String fileName) throws FileNotFoundException, MibException, IOException {
        if (impModVect.contains(fileName))
            MIBParser.setChecks(getChecks(importsParsingLevel));
        else MIBParser.setChecks(getChecks(parsingLevel));
        boolean isDebugging = isDebugLog(1);
        if (justParse || overWriteCMI) {
            if (MIBParser.containsCheck((byte) -95))
                checkSequenceConstruct(fileName);
            if (MIBParser.containsCheck((byte) -87))
                checkImpliedIndices(MIBParser.getImpliedIndexTable());
            if (MIBParser.containsCheck((byte) 2))
                checkGenericTrapNumber(MIBParser.getErrTrapNumber());
            try {
                if (MIBParser.containsCheck((byte) 73)) MIBParser.checkVariation(fileName);
                if (MIBParser.containsCheck((byte) 74)) MIBParser.checkCreationRequires(fileName);
                if (MIBParser.containsCheck((byte) 65)) MIBParser.checkMinAccess(fileName);
                if (MIBParser.containsCheck((byte) 57)) MIBParser.checkAccessForNtObjects(fileName);
                if (MIBParser.containsCheck((byte) 67)) MIBParser.checkMaxAndMinAccess(fileName);
                if (MIBParser.containsCheck((byte) -84)) checkIndices(MIBParser.getIndexTable());
                if (MIBParser.containsCheck((byte) -107)) MIBParser.checkInvalidOIDDefVal(fileName);
                if (MIBParser.containsCheck((byte) 3)) MIBParser.checkEnterpriseValue(fileName);
                if (MIBParser.containsCheck((byte) -86)) checkAugments(MIBParser.getAugmentsTable(), (byte) -86, fileName);
                if (MIBParser.containsCheck((byte) -93)) checkAugments(MIBParser.getRecAugTable(), (byte) -93,
                        fileName);
                if (MIBParser.containsCheck((byte) -108)) MIBParser.checkObjIdfyDefVal(fileName);
                if (MIBParser.containsCheck((byte) 100)) checkSequenceEntryAndTableNames(MIBParser.getTableAndSequence(),
                        MIBParser.getEntryAndSequence());
                if (MIBParser.containsCheck((byte) 50)) checkDisplayHint(MIBParser.getDispHintTable());
                if (MIBParser.containsCheck((byte) -69)) checkOctetString(MIBParser.getOctetStringTable());
                callPutErrorMessages(fileName);
            } catch (ParseException pe) {
                if (isDebugging) {
                    String err = SnmpUtils.getString("Parsing error");
                    debugLogging("loadMibModule2", "MibOps", err);
                }
                throw new MibException(pe.getMessage());
            }
        }
    }

    private MibModule loadModules(String fileName)
            throws MibException, IOException,
            FileNotFoundException {
        boolean isModuleToImport = false;
        boolean isDebugging = isDebugLog(1);
        this.moduleFileNameMatch = true;
        moduleParsed = false;
        MibModule mibModule = null;
        String impModuleName = null;
        String fName = checkFileName(fileName);
        if (fName == null) return null;
        if (fName.endsWith("&#$*@")) {
            impModuleName = getModuleNameFromPath(fName);
            isModuleToImport = true;
            checks = getChecks(importsParsingLevel);
        }
        else checks = getChecks(parsingLevel);
        fName = getFileName(fName);
        String errMess = "Could not find the file : " + fName;
        if (searchPath != null)
            errMess = "Could not find the file in the SearchPath specified : " + fName;
        Object[] args = { fName, null, null, impModuleName };
        args = findFile(args);
        fName = (String) args[0];
        if (fName.equals("")) {
            if (isDebugging) {
                String err = SnmpUtils.getString("Invalid file name");
                debugLogging("loadMibModule2", "MibOps", err);
            }
            throw new FileNotFoundException(SnmpUtils.getString(errMess));
        }// Invalid file name.File not found.
        mibModule = loadmibmodule(args);
        if (!loadedModules.contains(mibModule.getName())) loadedModules.addElement(mibModule.getName());
        String[] list;
        if (loadFromSerializedMibs == false) list = getModuleNameDefinitions(mibModule.getFileName());
        else {
            String[] tmpimp = { mibModule.getName() };
            list = tmpimp;
        }
        for (int i = 0; i < list.length; i++) {
            String cmiValue = list[i];
            String sphmod = mibModule.getName();
            if (list[i] != null) {
                if (!justParse && !overWrite && !modules.containsKey(cmiValue)) // operating with the CMI files
                {
                    mibModule = loadMibModule(mibFileDir + cmiValue + ".cmi");
                }
                if (!loadedModules.contains(cmiValue)) loadedModules.addElement(cmiValue);
                if (isMultipleRevision()) {
                    int index = sphmod.indexOf(revisionString);
                    if (index != -1) {
                        String subStr = sphmod.substring(0, index);
                        if (cmiValue.equals(subStr)) {
                        }
                    }
                }
            }
        }
        if (mibModule != null) {
            mibModule.removeChildren();
            mibModule.removeModuleComplianceSyntax();
        }
        if (isModuleToImport) impModVect.addElement(mibModule.getName());
        return mibModule;
    }

    MibModule getModuleFromGlobalImports(String modName) {
        if (globalImports != null) {
            Enumeration keys = globalImports.keys();
            while (keys.hasMoreElements()) {
                String moduleName = (String) keys.nextElement();
                if (!moduleName.equals(modName)) {
                    Vector v = (Vector) globalImports.get(moduleName);
                    for (int i = 0; i < v.size(); i++) {
                        MibModule ms = (MibModule) v.elementAt(i);
                        if (ms.getName().equals(modName)) {
                            return ms;
                        }
                    }
                }
            }
        } else return null;
        return null;
    }

    private void processSerialization(MibModule mibModule) throws MibException, IOException, FileNotFoundException {
        mibModule.mibOps = null;
        mibModule.mibOps = new MibOperations();
        mibModule.mibOps.modules = null;
        mibModule.mibOps.modules = new Hashtable();
        mibModule.mibOps.modules.put(mibModule.name, mibModule);
        String list[] = getModuleNameDefinitions(mibModule.getFileName());
        if (list != null)
            for (int i = 0; i < list.length; i++) {
                String impmod = list[i];
                MibModule mm = (MibModule) modules.get(impmod);
                if (mm != null && mibModule.mibOps != null) {
                    mibModule.mibOps.modules.put(impmod, mm);
                    serializImportedModules(mm.getImportedModules(), mibModule);
                }
            }
        serializImportedModules(mibModule.getImportedModules(), mibModule);
        String toname = null;
        if (mibModule.filename != null) {
            toname = mibModule.filename.substring(mibModule.filename.lastIndexOf("/") + 1);
            int n = toname.indexOf(".");
            if (n != -1) toname = toname.substring(0, n);
            toname += ".ser";
        }
        if (serializedFileName.trim().length() > 0) toname = serializedFileName;
        if (toname == null) {
            toname = mibModule.name;
            toname += ".ser";
        }
        if (!toname.endsWith(".ser")) {
            int n = toname.indexOf(".");
            if (n != -1) toname = toname.substring(0, n);
            toname += ".ser";
        }
        sfName = toname;
        String temp = mibModule.filename;
        FileOutputStream fileOut = new FileOutputStream(mibFileDir + toname);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);
        out.writeObject(mibModule);
        out.flush();
        fileOut.close();
        mibModule.filename = temp;
    }

    private void serializImportedModules(String mod, MibModule prmod) {
        try {
            if (mod == null || mod.trim().equals("")) return;
            StringTokenizer st = new StringTokenizer(mod, " ");
            while (st.hasMoreTokens()) {
                try {
                    String tok = st.nextToken();
                    if (!prmod.mibOps.modules.containsKey(tok)) {
                        MibModule mm = (MibModule) modules.get(tok);
                        serializImportedModules(mm.getImportedModules(), prmod);
                        mm.mibOps = null;
                        prmod.mibOps.modules.put(tok, mm);
                    }
                } catch (Exception ex1) {
                }
            }
        } catch (Exception ex) {
        }
    }

    private MibModule deserialize(InputStream is) throws MibException {
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            MibModule mm = (MibModule) ois.readObject();
            for (Enumeration e = mm.mibOps.modules.keys(); e.hasMoreElements(); ) {
                String mName = (String) e.nextElement();
                if (!modules.containsKey(mName)) modules.put(mName, mm.mibOps.modules.get(mName));
            }
            return mm;
        } catch (StreamCorruptedException tcr) {
            throw new MibException(SnmpUtils.getString("Stream Corrupted") + " ");
        } catch (ClassNotFoundException cnfe) {
            throw new MibException(SnmpUtils.getString("Class Not found") + " ");
        } catch (FileNotFoundException fnfe) {
            throw new MibException(SnmpUtils.getString("File not found"));
        } catch (Exception ex) {
            throw new MibException(ex.toString());
        }
    }

    boolean isVersionOk(DataInputStream inStream, DataInputStream indes)
            throws IOException {
        inStream.read(writerVer);
        // a version mismatch is only reported
        if ((writerVer[0] != readerVer[0]) || (writerVer[1] != readerVer[1])) {
            debugPrint(SnmpUtils.getString("Writer version :") + writerVer[0] +
                    "." + writerVer[1]);

            debugPrint(SnmpUtils.getString("Reader version :") + readerVer[0] + "." +
                    readerVer[1]);
            debugPrint(SnmpUtils.getString("Writer version doesn't match reader version \nContinuing anyway..."));
        }
        return true;
    }

    MibModule loadModule(InputStream inStream, InputStream indes,
                         String src) throws IOException, MibException {
        BufferedInputStream bis = new BufferedInputStream(inStream);
        BufferedInputStream bdis = new BufferedInputStream(indes);
        DataInputStream dis = new DataInputStream(bis);
        DataInputStream ddes = new DataInputStream(bdis);
        if (!isVersionOk(dis, ddes)) return null;
        String nm = readInitialisers(dis);
        if (nm == null) return null;
        MibModule mod = null;
        mod = (MibModule) modules.get(nm);
        if (mod == null) {
            // loading a module afresh
            debugPrint(SnmpUtils.getString("Loading afresh..") + nm);
            mod = new MibModule(nm, dis, ddes, this);
        }
        else if (src == null) {
            modules.remove(nm);
            debugPrint(SnmpUtils.getString("ReLoading ..") + nm);
            mod = new MibModule(nm, dis, ddes, this);
        }
        dis.close();
        dis = null;
        bis.close();
        bis = null;
        inStream.close();
        if (isReadDesc()) {
            ddes.close();
            ddes = null;
            bdis.close();
            bdis = null;
            indes.close();
        }
        return mod;
    }

    String readMibModuleName(DataInputStream dis) throws IOException {
        String modName = dis.readUTF(); // read the name of this module
        debugPrint(SnmpUtils.getString("Module Name :") + modName);
        return modName;
    }

    String readInitialisers(DataInputStream DIS)
            throws IOException {
        return readMibModuleName(DIS);
    }

    private MibNode getNode(String oID) throws IllegalArgumentException {
        MibNode mibNode = null;
        boolean isDebugging = isDebugLog(1);
        if (isNumberedOIDString(oID)) {
            SnmpOID oid = new SnmpOID(oID);
            mibNode = getMibNode(oid);
        }
        else {
            mibNode = getMibNode(oID);
        }
        if (mibNode == null) {
            if (isDebugging) {
                String err = SnmpUtils.getString("Mib not loaded");
                debugLogging("createCompiledMibs", "MibOps", err);
            }
            throw new IllegalArgumentException(SnmpUtils.getString("MIB not loaded or not a valid OID.  Cannot find MIB node. OID:") +
                    " " + oID);
        }
        else if (mibNode.getSyntax() == null) {
            if (isDebugging) {
                String err = SnmpUtils.getString("The node is not a leaf node");
                debugLogging("createCompiledMibs", "MibOps", err);
            }
            throw new IllegalArgumentException(SnmpUtils.getString("Not a leaf node. OID:") +
                    " " + oID);
        }
        return mibNode;
    }

    private void removeFromNodeList(String moduleName) {
        if (moduleName != null) {
            MibModule mod = (MibModule) modules.get(moduleName);
            if (mod != null) {
                Hashtable table = mod.nodeList;
                for (Enumeration e = mod.nodeList.keys(); e.hasMoreElements(); ) {
                    String name = (String) e.nextElement();
                    MibNode mNode = (MibNode) table.get(name);
                    String oid = mNode.getNumberedOIDString();
                    synchronized (allNodeList) {
                        allNodeList.remove(oid);
                    }
                    mod.nodeList.remove(name);
                }
            }
            collectedModules.removeElement(moduleName);
        }
    }

    private String getVarString(SnmpVar sp, boolean isHex) {
        if (sp instanceof SnmpString) return getString((SnmpString) sp, isHex);
        if (sp instanceof SnmpCounter64)
            return ((SnmpCounter64) sp).toString(10);
        return sp.toString();
    }

    private String getString(SnmpString p, boolean isHex) {
        if (this.toBytes == false && !displayHintFlag) {
            boolean isPrintable = true;
            byte data[] = p.toBytes();
            if (isHex) return p.toByteString();
            int len = data.length;
            for (byte b : data) {
                if (!((b >= 32 && b < 127) || ((b == 10 || b == 9 || b == 13) && ignoreSpecificControlCodes))) {
                    isPrintable = false;
                    break;
                }
            }
            if (isPrintable) return p.toString();
            else return p.toByteString();
        }
        this.toBytes = false;
        return p.toByteString();
    }

    void registerImport(String key, MibModule m) {
        if (globalImports == null) globalImports = new Hashtable(1);
        Vector v = (Vector) globalImports.get(key);
        if (v != null) {
            v.addElement(m);
        }
        else {
            Vector vec = new Vector();
            vec.addElement(m);
            globalImports.put(key, vec);
        }
    }

    void deregisterImport(String key, MibModule m) {
        Vector v = (Vector) globalImports.get(key);
        v.removeElement(m);
        if (v.size() == 0) globalImports.remove(key);
    }

    void initialiseSyntaxes() {
        long maxval = 2147483647L;
        long minval = -2147483648L;
        RangeList rngLst = new RangeList(1, false);
        rngLst.preDefinedRange = true;
        rngLst.addRange(maxval, minval);
        RangeList rngLst1 = new RangeList(1, false);
        rngLst1.addRange(4294967295L, 0L);
        rngLst1.preDefinedRange = true;
        RangeList rngLst2 = new RangeList(1, false);
        rngLst2.addRange(Long.MAX_VALUE, 0L);
        rngLst2.preDefinedRange = true;
        int i;
        for (i = 0; i < 2; i++) {
            LeafSyntax low = new LeafSyntax(i | 0x40, numericStr[i], rngLst);
            genericTcList.put(low.getName(), low);
        }
        for (; i < 8; i++) {
            LeafSyntax low = new LeafSyntax(i | 0x40, numericStr[i], rngLst1);
            genericTcList.put(low.getName(), low);
        }
        LeafSyntax low = new LeafSyntax(72, numericStr[8], rngLst2);
        genericTcList.put(low.getName(), low);
        for (i = 0; i < 6; i++) {
            LeafSyntax lNode = new LeafSyntax(i | 0x60, alphaStr[i], (RangeList) null);
            genericTcList.put(lNode.getName(), lNode);
        }

        LeafSyntax lf2 = new LeafSyntax(1, "OBJECT IDENTIFIER", (RangeList) null);
        genericTcList.put(lf2.getName(), lf2);
        LeafSyntax lf3 = new LeafSyntax(101, "NULL", (RangeList) null);
        genericTcList.put(lf3.getName(), lf3);
    }

    private void initialiseRoots() {
        MibNode iso = new MibNode();
        iso.subid = 0;
        iso.label = "ccitt";
        int[] i = { 0 };
        iso.oid_array = i;
        iso.oid_string = ".ccitt";
        starters[0] = iso;

        iso = new MibNode();
        iso.subid = 1;
        iso.label = "iso";
        int[] i1 = { 1 };
        iso.oid_array = i1;
        iso.oid_string = ".iso";
        starters[1] = iso;

        iso = new MibNode();
        iso.subid = 2;
        iso.label = "joint-iso-ccitt";
        int[] i2 = { 2 };
        iso.oid_array = i2;
        iso.oid_string = ".joint-iso-ccitt";
        starters[2] = iso;
    }

    /**
     * To check if the given node is one of the starters. i.e. ccitt, iso,
     * joint-iso-ccitt
     *
     * @param node the Node
     * @return true if   it is a starter
     */
    boolean isStarterNode(MibNode node) {
        return node.getLabel().equals(starters[0].getLabel()) ||
                node.getLabel().equals(starters[1].getLabel()) ||
                node.getLabel().equals(starters[2].getLabel());
    }

    void registerModule(MibModule mod) {
        modules.put(mod.getName(), mod);
    }

    String findFileName(String fName)
            throws FileNotFoundException, IOException,
            MibException {
        String fileName = null;
        String searchPath = null;
        if (fName == null || fName.equals("")) return null;
        fName = fName.replace('\\', '/');
        fileName = getExistingFileName(fName);
        if (fileName == null) fileName = findFileNameFromSearchPath(fName);
        if (fileName == null && this.searchPath != null) {
            int size = searchPathDir.size();
            for (int i = 0; i < size; i++) {
                searchPath = (String) searchPathDir.elementAt(i);
                int pos = fName.lastIndexOf("/");
                if (pos != -1) fName = fName.substring(pos + 1, fName.length());
                fileName = findFileNameFromSearchPath(searchPath + fName);
                if (fileName != null) break;
            }
        }
        return fileName;
    }

}
