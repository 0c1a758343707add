package ru.valrotro.snmp.mibs;

import java.applet.Applet;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.ParseException;

public class MibOperations implements Serializable, MIBConstants
{
	private static final long serialVersionUID = 5170431465161084963L;
	boolean extFlag = false;
	boolean calledFromMibModule = false;
	static boolean errMsg = false;
	boolean canSerialize = false;
	boolean serializeMibs = false;
	boolean justParse = true;
	boolean overWrite = false;
	boolean overWriteCMI = false;
	boolean loadFromSerializedMibs = false;
	boolean isLoadedFromApplURL = false;
	boolean toBytes = false;
	boolean isDescRead = true;
	boolean throwFileNotFound = false;
	boolean endsWithCMI = false;
	boolean jdbc = false;
	boolean moduleParsed = false;
	boolean moduleFileNameMatch = true;
	boolean showImportedIndex = false;
	private boolean searching = false;
	boolean database = false;
	boolean loadedFromJar = false;
	boolean displayHintFlag = false;
	static boolean loggingFlag = false;
	boolean loadDirect = false;
	boolean overWriteSer = false;
	public int previoustype = -1;
	String extensionNames = "mib,txt,my,MIB", sfName = "", serializedFileName = "";
	String mibFileDir = null, mibFileName = null, searchPath = null, moduleDefinition = null;
	String cdsFile = null, cdsFileName = null;

	String multipleRevision = "";
	String revisionString = "-REVISION-";

	Vector userLabel = null, searchPathDir = null, standardNodes = null;
	Vector revisionFileNames = new Vector();
	Vector multipleRevisionModuleNames = new Vector();
	Vector moduleNameVector = null;
	Vector loadedModules = new Vector();
	Vector impModVect = new Vector();
	Vector collectedModules = new Vector();
	String[] extensionName = null;
	MibNode[] starters = new MibNode[3];
	ImportResolver resolver;


	int[] oidNums =	new int[] { 3, 6, 1, 1, 2, 3, 4, 6, 1, 1, 1, 2, 3, 10 };

	File cmiFile = null;
	Hashtable modNameDefnTable = new Hashtable();


	public static final int ALL_MESSAGES      = 0;
	public static final int WARNING_MESSAGES  = 1;
	public static final int SERIOUS_MESSAGES  = 2;
	public static final int CRITICAL_MESSAGES = 3;


	public static final byte MYSQL  = 1;
	public static final byte ORACLE = 2;

	/**
	 * By default, only serious and critical messages pass.
	 */
	static int allowedLevel = SERIOUS_MESSAGES;

	public static final byte LENIENT  = 0;
	public static final byte NORMAL   = 1;
	public static final byte SERIOUS  = 2;
	public static final byte CRITICAL = 3;

	JdbcMibOperations jMibOps = null;
	Statement stmt = null;

	byte dbType = MYSQL;

	/**
	 * Main modules and imported modules are checked at separate levels, and both start lenient.
	 */
	byte parsingLevel = LENIENT;
	byte importsParsingLevel = LENIENT;

	Hashtable entryTable = new Hashtable();

	Hashtable genericTcList = new Hashtable(10);
	Hashtable modules = new Hashtable(5);
	Hashtable globalImports = null;
	static Hashtable equivName = new Hashtable();
	Hashtable errIndexTable = new Hashtable();
	Hashtable errAugNotEntryTable = new Hashtable();
	Hashtable errRecrAugEntryTable = new Hashtable();
	Hashtable errOctetStrSizeTable = new Hashtable();
	Hashtable errDispHintTable = new Hashtable();
	Hashtable errNamesTable = new Hashtable();
	Hashtable errDiffSizeTable = new Hashtable();
	Hashtable errImpliedTable = new Hashtable();
	Hashtable errTrapNumTable = new Hashtable();
	Hashtable errInAppDefvalTable = new Hashtable();
	byte[] checks;
	byte[] removedChecks;
	MibParserConstants mibParserConstants = null;

	Applet applet = null;
	private byte[] writerVer = new byte[2];
	static final byte[] readerVer = new byte[]{0, 1};
	private boolean ignoreSpecificControlCodes = true;
	boolean overWriteDataBase = false;
	MibNode indxNode = null;
	LeafSyntax syntax = null;

	private static SnmpLoggerImpl loggerImpl = null;


	private Hashtable allNodeList = new Hashtable();

	/**
	 * Adds the given extension(s) in front of the list of MIB file extensions.
	 */
	public void setMibFileExtension(String extension)
	{
		// Prepends, so the new extensions come first. Example: "asn" gives "asn,mib,txt,my,MIB".
		// Several extensions may be given comma-separated.
		extensionNames = extension + "," + extensionNames;
		extFlag = false;
	}

	public void setThrowFileNotFound(boolean value)
	{
		throwFileNotFound = value;
	}

	public boolean getThrowFileNotFound()
	{
		return throwFileNotFound;
	}

	public void setDebug(boolean debug)
	{
		errMsg = debug;
	}

	public MibOperations()
	{
		stdNodes();
		initialiseEquivname();
		initialiseRoots();
		initialiseSyntaxes();
		mibParserConstants = new MibParserConstants();
		resolver = new ImportResolver(this);
	}

	public void setSerializeMibs(boolean s)
	{
		serializeMibs = s;
	}

	public boolean isSerializeMibs()
	{
		return serializeMibs;
	}


	/**
	 * This method is used to indicate the API to load the serialized/generic MIb files.
	 * Default value is false.
	 */
	public void setLoadFromSerializedMibs(boolean value)
	{
		loadFromSerializedMibs = value;
	}

	/**
	 * This method returns whether the MibOperations object is set to load serialzied MIBs
	 * using loadMibModules methods.
	 *
	 * @return true if loading serialized mibs otherwise false.
	 * @see MibOperations#setLoadFromSerializedMibs
	 */
	public boolean isLoadFromSerializedMibs()
	{
		return loadFromSerializedMibs;
	}


	public void setSerializedMibFileName(String name)
	{
		// Both names are set to the same value. The getter returns sfName.
		sfName = serializedFileName = name;
	}

	public String getSerializedMibFileName()
	{
		return sfName;
	}


	public void setOverwriteSerializedMibs(boolean overWrite)
	{
		overWriteSer = overWrite;
	}

	public boolean isOverwriteSerializedMibs()
	{
		return overWriteSer;
	}
	/**
	 *This method is used to indicate the API to load the cmi/compiled mib files.
	 * Default value is <code>false</code>,i.e the MIB files are parsed directly.
	 *@param value boolean value. <code>true</code> sets to load cmi file.
	 * @see MibOperations#setLoadFromSerializedMibs
	 */
	public void setLoadFromCompiledMibs(boolean value)
	{
		// Stored inverted: justParse true means MIB source is parsed and compiled files are not
		// used.
		justParse = !value;
	}

	/**
	 * This function is used to check whether the MibOperations object is set to load
	 * compiled cmi files or not using loadMibModules methods.
	 *@return <code>true</code> if it will load the compiled file otherwise <code>false</code>
	 * @see MibOperations#setLoadFromCompiledMibs
	 */
	public boolean isLoadFromCompiledMibs()
	{
		return !justParse;
	}

	/**
	 * This flag is used to indicate whether to overwrite the cmi file, if
	 * it exists during the parsing of the mib file.
	 *@param over boolean value. <code>true</code> sets to over write cmi file.
	 */
	public void setOverwriteCMI(boolean over)
	{
	    // Both flags change together. The getters report overWrite.
	    overWrite = over;
		overWriteCMI = over;
	}

    public boolean getOverwriteCMI()
	{
		return overWrite;
	}
	/**
	 * The method returns whether it can overwrite the cmi
	 * file or not.
	 * @see MibOperations#setOverwriteCMI
	 */
	public boolean isOverwriteCMI()
	{
		return overWrite;
	}

	/**
	 * This flag is used to indicate the path for finding the imported files.
	 *@param path indicates The path of the imported files(MIB's and CDS).
	 */
	public void setMibPath(String path)
	{
		String fileName="";
		// A null or empty path returns without touching the current search path.
		if(path ==null || path.equals("")) return;
		searchPath = "";
		searchPathDir = new Vector();
		path = path.replace('\\','/');
		String str="";
		// Delimiters are returned as tokens so a quote can be seen. Inside quotes, tokens are
		// joined untrimmed until the closing quote, so spaces and '|' survive. Example: "\"C:\My
		// Mibs\"|/opt/mibs" gives searchPath "|C:/My Mibs/|/opt/mibs/". An unterminated quote ends
		// in NoSuchElementException, which is ignored, and the partial name is kept.
		StringTokenizer st = new StringTokenizer(path, "\" |",true);
		while(st.hasMoreTokens()){
		    fileName = st.nextToken().trim();
			if(fileName.equals("\"")){
				try{
					fileName="";
					if(st.hasMoreTokens()){
						str = st.nextToken();
						if(str.equals("\"")) continue;
						do{
							fileName+=str;
							str = st.nextToken();
						}while(!str.equals("\""));
					}
				} catch(Exception e) {}
			}
			// Each directory ends with '/' and is added only once. searchPath always starts with
			// '|'.
			if(!fileName.equals("") && !fileName.equals("|") && !fileName.endsWith("/") ) fileName += "/";
			if(!fileName.equals("") && !fileName.equals("|") && !searchPathDir.contains(fileName)) {
				searchPath +="|"+fileName;
				searchPathDir.addElement(fileName);
			}
		}
	}

	public void resetMibPath(){
	    searchPath =null;
	}

	/**
	 * This method returns the Mib search path.
	 * @return The String value set as Mib directory.
	 */
	public String getMibPath()
	{
		return searchPath;
	}
    /**
     * Parses the MIB module file(s) and holds the information in objects of type
     * {@code MibModule}.
     * Multiple mib files may be specified, separated by spaces. If the filename contains
     * spaces/other characters like |,\n,\r,\t then its needs to be specified within double quotes.
     *
     * @param mibModuleFiles		the MIB module file name or space separated file names that
     * 								are to be parsed
     * @exception MibException		thrown to indicate that some error has occurred in parsing the MIB module files.
     * @see 		#printErrorMessages()
     * @see			#loadMibModule(String)
     */
    public void loadMibModules(String mibModuleFiles) throws MibException,
	IOException,FileNotFoundException
	{
	    boolean p = isPerformanceLog(1);
		boolean d = isDebugLog(1);
		long jTimer=0;
		if (p)
			jTimer = System.currentTimeMillis();
		if (d)
		{
			// This local errMsg hides the static errMsg field inside the block.
			StringBuffer errMsg = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibModuleFiles);
			debugLogging("loadMibModules1","MibOps", errMsg.toString());
		}
		if ((mibModuleFiles != null) && !(mibModuleFiles.trim().equals("")))
		{
			String delimiter = "\" \t\n\r|", fileName = "";
			StringTokenizer st = new StringTokenizer(mibModuleFiles, delimiter, true);
			// The tokenizer returns delimiters as tokens, so st_Len counts them too. The quote
			// branch bumps loopCount for every extra token it consumes, which keeps the counter in
			// step with the tokenizer so nextToken is never called past the end.
			int st_Len= st.countTokens();
			for(int loopCount=0,fList=0; loopCount < st_Len ; loopCount++){
			    fileName = st.nextToken();
				if((fileName).equals("\"")){
					try{
					  fileName="";
					  String str = st.nextToken();
					  loopCount++;
					  if(str.equals("\"")) continue;
					  do{
						fileName+=str;
						str = st.nextToken();
						loopCount++;
					  }while(!str.equals("\""));
					} catch (Exception e){
						String eMsg = SnmpUtils.getString("Error parsing quoted filename");
						if (d)
							debugLogging("loadMibModules1","MibOps", eMsg+" "+e);
						globalImports =null;
						throw new FileNotFoundException(eMsg + " " + e);
					}
				}

				// Skips tokens that are a single delimiter character, and also the empty string,
				// because indexOf("") is 0. For an empty quoted name "" the quote branch has
				// already moved on with continue.
				if(delimiter.indexOf(fileName) < 0){
					 mibFileName = fileName;
					 // fList counts real file names, not tokens. Only the first file is passed
					 // unchanged; every later one gets the five-character suffix "@*$#&".
					 if(fList > 0 )
						loadMibModule(fileName+"@*$#&");
					 else
						loadMibModule(fileName);
					 fList++;
				}
			}
			removeModules();
		}
		if(p)
		{
			jTimer = System.currentTimeMillis() - jTimer;
			performanceLogging("loadMibModules1","MibOps", jTimer);
		}
		if (d)
		{
		    String msg = SnmpUtils.getString("Loaded the mibs");
			debugLogging("loadMibModules1","MibOps", msg);
		}
	}

    /**
     * Parses the MIB module file(s) and holds the information in objects of type
     * {@code MibModule}.
     * Multiple mib files may be specified, separated by spaces. If the filename contains
     * spaces/other characters like |,\n,\r,\t then its needs to be specified within double quotes.
     *
     * @param mibModuleFiles		the MIB module file name or space separated file names that
     * 								are to be parsed
     * @param mibApplet	    Handle to the applet in which the MIB is to be loaded.
     * @exception MibException		thrown to indicate that some error has occurred in parsing the MIB module files.
     * @see 		#printErrorMessages()
     * @see			#loadMibModule(String)
     */
	public void loadMibModules(Applet mibApplet, String mibModuleFiles)throws MibException,IOException ,FileNotFoundException
	{
	    boolean p = isPerformanceLog(1);
		boolean d = isDebugLog(1);
		long jTimer=0;

		if (p)
			jTimer = System.currentTimeMillis();
		if (d)
		{
			StringBuffer errMsg = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibModuleFiles);
			debugLogging("loadMibModules2","MibOps", errMsg.toString());
		}
		if( checkFileName(mibModuleFiles) != null)
		{
			 //errTable for errors
			MIBParser.errMsgTable= new Hashtable();
			if(jdbc) jMibOps.tableHash.clear();

			setExtensionName();
			StringBuffer mibName = null;
			// Strips the five-character marker "&#$*@" and takes the module name from the path.
			// Example: "IF-MIB&#$*@" becomes "IF-MIB". Without the marker, globalImports starts as
			// a new empty table.
			if(mibModuleFiles.endsWith("&#$*@")){
				mibModuleFiles = mibModuleFiles.substring(0, mibModuleFiles.length() -5);
				getModuleNameFromPath(mibModuleFiles);
			}
			else
				globalImports = new Hashtable(1);

			applet = mibApplet;

			String delimiter = "\" \t\n\r|", fileName = "";
			StringTokenizer st = new StringTokenizer(mibModuleFiles, delimiter, true);
			int st_Len= st.countTokens();
			for(int loopCount=0; loopCount < st_Len ; loopCount++){
				fileName = st.nextToken();
				if(fileName.equals("\"")){
					try{
						fileName="";
						String str = st.nextToken();
						loopCount++;
						if(str.equals("\"")) continue;
						do{
							fileName+=str;
							str = st.nextToken();
							loopCount++;
						}while(!str.equals("\""));
					} catch (Exception e){
						if (d)
						{
							String msg = SnmpUtils.getString("Error parsing quoted file");
							debugLogging("loadMibModules2","MibOps", msg);
						}
						globalImports =null;
						throw new FileNotFoundException(SnmpUtils.getString("Error parsing quoted filename :") + " " + e);
					}

				}
				if(jdbc && overWriteDataBase){
					String name = getModuleNameDefinition(fileName);
					jMibOps.unloadMibModule(name);
				}
				if(jdbc && (fileName.indexOf(fileName)<0)){
					String str = getModuleNameDefinition(fileName);
					 if(overWriteDataBase){
						 ;
				     }else{
					 	if (jMibOps.isExist(str)){
					 		loadFromJdbc(str, fileName);
					 		continue;
					 	}
				     }
				}

				if(delimiter.indexOf(fileName) < 0){
                    if(loopCount > 0)
                    	loadMibModule(mibApplet, fileName+"@*$#&");
                    else
                    	loadMibModule(mibApplet, fileName);

                }
			}
			// Errors from all files are reported together after the loop. removeModules runs only
			// when there were none.
			String errmsg = printErrorMessages();
			removeErrorModules();
			MIBParser.clearAll();
			if(errmsg.equals("")==false)
			{
				free();
				throw new  MibException(errmsg);
			}
			removeModules();
		}
		if(p)
		{
			jTimer = System.currentTimeMillis() - jTimer;
			performanceLogging("loadMibModules(Applet, String)","MibOps", jTimer);
		}
		if (d)
		{
		    String msg ="";
			debugLogging("loadMibModules2","MibOps", msg);
		}
	}

    /**
     * Parses the MIB module file and holds the information in an object of type
     * {@code MibModule}. The names of the dependent MIBs must
     * be present in the directory in which the MIB Module files are present or in the directories
     * which are specified by the settings{@link #setMibPath(String)}.
     *
     * @param mibModuleurl			the URL of the MIB module file that is to be parsed
     * @return 						an object of type {@link MibModule}, which holds
     *								information about the module
     * @exception MibException		thrown to indicate that some error has occurred in parsing the MIB module file.
     * @see 		#printErrorMessages()
     */
	public synchronized MibModule loadMibModule(Applet mibApplet, URL mibModuleurl) throws MibException,
	IOException,FileNotFoundException
	{
	    boolean p = isPerformanceLog(1), d = isDebugLog(1);
		long jTimer=0;
		if (p)
			jTimer = System.currentTimeMillis();
		if (d)
		{
			StringBuffer errMsg = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibModuleurl);
			debugLogging("loadMibModule1","MibOps", errMsg.toString());
		}
		MibModule mibModule = null;

		if(mibModuleurl != null){
			String urlname = mibModuleurl.toString();
			// When compiled files are loaded, a URL naming a .cds file is rejected. Only the .cmi
			// is given, and its .cds sibling is derived below.
			if(justParse == false && (urlname.endsWith(".cds") || urlname.endsWith(".CDS")))
			{
				String errMsg = SnmpUtils.getString("Error loading the .cds file");
				if (d)
					debugLogging("loadMibModule1","MibOps", errMsg);
				throw new MibException(SnmpUtils.getString("The .cds file could not be loaded."));
			}
			setExtensionName();
			InputStream fs=null, cdsFS=null;
			String moduleNameDefnFrmPath = null;

			//errTable for errors
			MIBParser.errMsgTable = new Hashtable();

			checks = getChecks(parsingLevel);

			if(urlname.endsWith("&#$*@")){
				checks = getChecks(importsParsingLevel);
				urlname = urlname.substring(0, urlname.length() - 5);
				if(justParse)
					mibModuleurl = new URL(urlname);
				else
					mibModuleurl = new URL(urlname+".cmi");
				moduleNameDefnFrmPath = getModuleNameFromPath(urlname);

			}
			else
				globalImports = new Hashtable(1);

		    fs = mibModuleurl.openStream();

			if(justParse == false)
			{
				urlname = mibModuleurl.toString();
				mibFileName = urlname;
				// The description file sits beside the compiled one. "x.cmi" maps to "x.cds", and
				// any other name has ".cds" appended. It is opened only when descriptions are
				// read, so cdsFS may stay null.
				if(urlname.endsWith(".cmi") || urlname.endsWith(".CMI")){
					urlname = urlname.substring(0, urlname.length() - 3);
					urlname += "cds";
				}
				else
				urlname +=".cds";
				if(isReadDesc()) {
					URL cdsUrl = new URL(urlname);
					cdsFS = cdsUrl.openStream();
				}
			}
			String filepath = mibModuleurl.toString();
			int lastIndx = filepath.lastIndexOf("/");
			filepath = filepath.substring(0, lastIndx+1);
			mibFileDir = filepath;
			if(justParse){
				mibFileName = mibModuleurl.toString();
				mibModule = new MibModule(fs, this, (String) null);
			}
			else
			mibModule = loadModule(fs, cdsFS, moduleNameDefnFrmPath);
			mibModule.filename = mibModuleurl.toString();
			fs.close();
			if(cdsFS!=null) cdsFS.close();

			// The MIBS_DIR applet parameter replaces the module's own directory after the main
			// module is parsed and before loadImports runs. A trailing '/' is added if it is
			// missing.
			String MIB_DIR = mibApplet.getParameter("MIBS_DIR");
			if(MIB_DIR!=null){
				 mibFileDir = MIB_DIR;
				 if(!mibFileDir.endsWith("/"))
					mibFileDir+="/";
			}
			loadImports(mibApplet);
			if(jdbc && overWriteDataBase){
				String[] moduleNameDefinition = getModuleNameDefinitions(filepath);
				for(int len = 0; len < moduleNameDefinition.length; ++len){
					jMibOps.unloadMibModule(moduleNameDefinition[len]);
				}
			}

			// With JDBC this returns the database copy of the first module named in filepath. It
			// returns before the OID resolution and error check further down.
			if(jdbc){
				String[] moduleNameDefinition = getModuleNameDefinitions(filepath);
				String str = moduleNameDefinition[0];
				for(int len = 0; len < moduleNameDefinition.length; ++len){
					if (jMibOps.isExist(moduleNameDefinition[len])){
						loadFromJdbc(moduleNameDefinition[len], filepath);
					}
				}
				return jMibOps.getMibModule(str);
			}
			else
				resolveImports(mibModule.getName(), moduleNameDefnFrmPath);
			if(jdbc) {
				MIBParser.reInitialize();
				mibModule = null;
			}
			removeModules();
			// A module with several revisions returns here, before the OID resolution and error
			// check below.
			if(isMultipleRevision())
			{
				MibModule revModule = getRevisionModule(mibModule);
				return revModule;
			}
		}

		if(p)
		{
			jTimer = System.currentTimeMillis() - jTimer;
			performanceLogging("loadMibModule(Applet, URL)","MibOps", jTimer);
		}
		if (d)
		{
			String fileName = null;
			if(mibModule!=null) fileName = mibModule.getName();
			debugLogging("loadMibModule1","MibOps", fileName);
		}
		if(mibModule!=null)
		{
			resolveDefOID(mibModule);
			updateOIDString(mibModule);
			collectOids(mibModule);
		}
		// Errors are collected in MIBParser's static table during the load. A non-empty report
		// frees this object's state and is thrown as a MibException.
		String errmsg = printErrorMessages();
		removeErrorModules();
		MIBParser.clearAll();
		if(errmsg.equals("")==false)
		{
			free();
			throw new  MibException(errmsg);
		}

		return mibModule;

    }

	public MibModule loadMibModule(String mibModuleFile) throws MibException,
	IOException,FileNotFoundException
	{
		boolean p = isPerformanceLog(1), d = isDebugLog(1);
		long jTimer=0;
		if (p)
			jTimer = System.currentTimeMillis();
		if (d)
		{
			StringBuffer errMsg = new StringBuffer(SnmpUtils.getString("Input mib file is")).append(" : ").append(mibModuleFile);
			debugLogging("loadMibModule2","MibOps", errMsg.toString());
		}
		// Parsing straight into a database needs jMibOps set up first.
		if(justParse && jdbc && jMibOps==null){
			MibException mibEx = new MibException("The JDBC parameters are not initialized.");
		    throw mibEx;
		}
		//errTable for errors
		MIBParser.errMsgTable= new Hashtable();

		MibModule mibModule = loadModules(mibModuleFile);

		String modName =null;



		// Validation runs only after loadModules has loaded every module, so cross-module checks
		// see all of them.
		for(int moduleItr = 0; moduleItr < loadedModules.size(); moduleItr++)
		{
			modName = (String) loadedModules.elementAt(moduleItr);
			postValidation(modName);
		}
		if(justParse == false) createCMI();


	    if(mibModule!=null)
		{
			resolveDefOID(mibModule);
			updateOIDString(mibModule);
		}
		String errmsg = printErrorMessages();

		removeErrorModules();

		// Cleared so the next call validates only the modules it loads itself.
		loadedModules = new Vector();

		MIBParser.clearAll();

		if(errmsg.equals("")==false)
		{
			free();
			throw new  MibException(errmsg);
		}
		if(p)
		{
			jTimer = System.currentTimeMillis() - jTimer;
			performanceLogging("loadMibModule(String)", "MibOps", jTimer);
		}
		if (d)
		{
			debugLogging("loadMibModule2","MibOps", "");
		}

		// Serializes after a successful load, when serialization is enabled and not loading from
		// serialized files, or when serialized loading is set with loadDirect.
		if((canSerialize && isSerializeMibs() && !isLoadFromSerializedMibs()) ||(loadFromSerializedMibs && loadDirect)){
			processSerialization(mibModule);
		}

	    // collectedModules spans calls, so each module's OIDs are collected once per name even
	    // when it is loaded again as an import.
	    Enumeration enm = modules.elements();

	    MibModule mod = null;
	    String name = null;
	    while(enm.hasMoreElements())
	    {
			mod = (MibModule)enm.nextElement();
			name = mod.getName();
			if(collectedModules.contains(name)==false)
			{
				collectOids(mod);
				collectedModules.addElement(name);
			}
		}



		return mibModule;

	}
	/**
	 * This  method is used for creation of compiled mibs(cmi and cds files).
	 *
	 * Creates the ".cmi" files which are objects if MIB files. We pass the mib Files seperated
	 * by spaces or if names of MIB files are specified within quotes then the no limitations
	 * for characters in path name.
	 * @param mibPath MIB files jus like passing for load MibMOdule methods.
	 * @exception  FileNotFoundException if file not found.
	 * @exception IOException if input/output error occured.
	 * @exception MibException if compiled mib could not be created.
	 * @see MibOperations#setMibPath(String)
	 */
	public void createCompiledMibs(String mibPath)throws
    MibException,IOException ,FileNotFoundException
	{
	    boolean p = isPerformanceLog(1);
		boolean d = isDebugLog(1);
		long jTimer=0;

		if (p)
			jTimer = System.currentTimeMillis();
		if (d)
		{
			StringBuffer errMsg = new StringBuffer(SnmpUtils.getString("Input mib file")).append(" : ").append(mibPath);
			debugLogging("createCompiledMibs","MibOps", errMsg.toString());
		}
		// A null or blank argument does nothing. Otherwise the trimmed string is tokenized.
		if ((mibPath == null) || ((mibPath = mibPath.trim()).equals(""))) return;
		String delimiter = "\" \t\n\r|", fileName = "";
		StringTokenizer st = new StringTokenizer(mibPath, delimiter, true);
		int len = st.countTokens();
		for(int loopCount=0; loopCount < len; loopCount++){
			// Parsing the quotaion mark strings.
			fileName = st.nextToken();
			if((fileName).equals("\"")){
				try{
					fileName="";
					String str = st.nextToken();
					loopCount++;
					if(str.equals("\"")) continue;
					do{
						fileName+=str;
						str = st.nextToken();
						loopCount++;
					}while(!str.equals("\""));
				} catch (Exception e){
					if (d)
					{
						String msg = SnmpUtils.getString("Error parsing the quoted filename");
						debugLogging("createCompiledMibs","MibOps", msg);
					}
					globalImports =null;
					throw new FileNotFoundException(SnmpUtils.getString("Error parsing quoted filename :") + " " + e);
				}
			}

			if(delimiter.indexOf(fileName) < 0){
				try
				{
					// allows the '\' at the last
					if(fileName.endsWith("\\") || fileName.endsWith("/"))
					{
						fileName = fileName.substring(0,fileName.length()-1);
					}

					File mibFile = new File(fileName);
					// For a directory, every entry except .cmi and .cds files is passed to the
					// parser.
					if(mibFile.isDirectory()){
						String path = mibFile.getPath();
						String[] fileList =mibFile.list();
						for(int indx =0; indx < fileList.length;indx++){
							String fName;
							fName = path+"/"+fileList[indx];
							if( (!fName.endsWith(".cmi")) && (!fName.endsWith(".CMI")) && (!fName.endsWith(".cds")) && (!fName.endsWith(".CDS")))
								MIBParser.parseMibModule(fName, userLabel, true, checks, removedChecks, this);
						}
					}
					else{
						// A .cmi or .cds file is already compiled output and is rejected as input.
						if((fileName.endsWith(".cmi")) || (fileName.endsWith(".CMI")) )
						{
						    if (d)
						    {
							    String msg = SnmpUtils.getString("Cannot compile the cmi file");
								debugLogging("createCompiledMibs","MibOps", msg);
						    }
							throw new MibException(SnmpUtils.getString("cmi file cannot be compiled"));
						}
						else{
							if((fileName.endsWith(".cds"))||(fileName.endsWith(".CDS")) )
							{
								if (d)
								{
									String msg = SnmpUtils.getString("Error parsing the quoted filename");
									debugLogging("createCompiledMibs","MibOps", msg);
								}
								throw new MibException(SnmpUtils.getString("cds file cannot be compiled"));
							}
							MIBParser.parseMibModule(fileName, userLabel, true, checks, removedChecks, this);
						}
					}
				}catch (ParseException e){
					if (d)
					{
						String msg = SnmpUtils.getString("Error in creating compiled mibs");
						debugLogging("createCompiledMibs","MibOps", msg);
					}
					globalImports =null;
					throw new MibException(e.getMessage());
				}
			}
		}
		if(p)
		{
			jTimer = System.currentTimeMillis() - jTimer;
			performanceLogging("createCompiledMibs(String)","MibOps", jTimer);
		}
		if (d)
		{
			delimiter ="";
			debugLogging("createCompiledMibs","MibOps", delimiter);
		}
	}
	/**
	 * This  method  returns the MibModule object specified by the MibModule name.
	 * @param fileName MibModule name.
	 * @return MibModule Object.
	 */
	public MibModule getMibModule(String fileName){

	    MibModule mmod = null;

		if(fileName!= null){
			if(jdbc){
				mmod = jMibOps.getMibModule(fileName);
			}
			else{
				mmod = (MibModule)modules.get(fileName);
				// A module that is present but not yet resolved is reported as absent, i.e. null.
				if((mmod == null) || !mmod.isResolved())
					mmod = null;
			}
		}

		return mmod;


	}

	/**
	 * Returns the module name from the module identity definition(module identifier).
	 *
	 * @param moduleIdentifier		the definition of the module identity which contains the module name
	 * @return						the module name present in the module identity
	 * @exception MibException		is thrown to indicate that some error has occurred in parsing the MIB module files.
	 * @exception FileNotFoundException if the file is not found.
	 * @exception IOException if an input/output error occurs.
	 */
	public String getModuleNameDefinition(String moduleIdentifier) throws MibException,
	IOException,FileNotFoundException
	{
		// Delegates with false as the second argument.
		return getModuleNameDefinition(moduleIdentifier, false);
	}



}
