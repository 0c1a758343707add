package ru.valrotro.snmp.mibs;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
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
import ru.valrotro.snmp.mibs.mibparser.ParseException;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpIpv4Address;
import ru.valrotro.snmp.snmp2.SnmpIpv6Address;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * MibOperations is the main class for managing MIBS, handling MIB
 * requests, and answer MIB queries
 * <P>
 * This class provides operations that can be performed on Mib files/modules.
 * <P>
 * Loads MIB modules from files, URLs, the classpath, compiled .cmi/.cds files or a JDBC source.
 * The loaders pass an Object array: index 0 holds the name, index 1 the module stream and index 2
 * the description stream.
 */
public class MibOperations implements Serializable, MIBConstants
{
	private static final long serialVersionUID = 5170431465161084963L;
	boolean extFlag = false;
	boolean calledFromMibModule = false;
	static boolean errMsg = false;
	boolean canSerialize = false;
	boolean serializeMibs = false;
	/**
	 * Every compiled-file (.cmi) lookup is skipped while justParse is true or overWriteCMI is
	 * true.
	 */
	/**
	 * This is set to true whenever loading from the database is turned on.
	 */
	/**
	 * Mode flags checked in this order by the loader: loadFromSerializedMibs, then justParse
	 * (parse source MIBs), otherwise load compiled .cmi files.
	 */
	boolean justParse = true;
	boolean overWrite = false;
	boolean overWriteCMI = false;
	boolean loadFromSerializedMibs = false;
	boolean isLoadedFromApplURL = false;
	boolean toBytes = false;
	// true if parser should read descriptions
	// false otherwise
	boolean isDescRead = true;
	boolean throwFileNotFound = false;
	boolean endsWithCMI = false;
	// true if mib operations go through
	// the database
	boolean jdbc = false;
	boolean moduleParsed = false;
	boolean moduleFileNameMatch = true;
	boolean showImportedIndex = false;
	private boolean searching = false;
	// flag to indicate if mib
	// operations require a parse or
	// a persistent store
	boolean database = false;
	boolean loadedFromJar = false;
	boolean displayHintFlag = false;
	static boolean loggingFlag = false;
	/**
	 * Flag for loading MIBs directly without looking for CMI file
	 */
	boolean loadDirect = false;
	boolean overWriteSer = false;
	public int previoustype = -1;
	String extensionNames = "mib,txt,my,MIB", sfName = "", serializedFileName = "";
	/**
	 * path variable to the mibFileName
	 */
	String mibFileDir = null, mibFileName = null, searchPath = null, moduleDefinition = null;
	String cdsFile = null, cdsFileName = null;

	// holds the list of revisions
	// selected by user
	String multipleRevision = "";
	String revisionString = "-REVISION-";

	// Stores a list of user created labels
	Vector userLabel = null, searchPathDir = null, standardNodes = null;
	// Stores the file names of the loaded mibs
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
	/**
	 * Static, so the debug level is shared by every instance.
	 */
	static int allowedLevel = SERIOUS_MESSAGES;

	public static final byte LENIENT  = 0;
	public static final byte NORMAL   = 1;
	public static final byte SERIOUS  = 2;
	public static final byte CRITICAL = 3;

	// Holds a reference to a driver-specific
	// class if database-support is being used.
	JdbcMibOperations jMibOps = null;
	Statement stmt = null;

	byte dbType = MYSQL;

	/**
	 * Main modules and imported modules are checked at separate levels, and both start lenient.
	 */
	/**
	 * If this or importsParsingLevel is above zero, removeErrorModules drops a module for any
	 * error.
	 */
	/**
	 * Represents Mib parsing level.
	 */
	/**
	 * Parsing level applied when parsing MIB modules.
	 */
	byte parsingLevel = LENIENT;
	/**
	 * Represents Mib parsing level for Imported MIBs.
	 */
	/**
	 * Parsing level applied when parsing imported modules.
	 */
	byte importsParsingLevel = LENIENT;

	// Hashtable to store SEQUENCE names with their line and column
	// numbers per "module#label" key of a table.
	/**
	 * The symbol table for table entries
	 */
	Hashtable entryTable = new Hashtable();

	Hashtable genericTcList = new Hashtable(10);
	/**
	 * Table of MibModules that are loaded
	 */
	/**
	 * Represents Module table
	 */
	Hashtable modules = new Hashtable(5);
	/**
	 * Imported modules of the module being loaded.
	 */
	/**
	 * Represents Global imports for the submodules.
	 */
	Hashtable globalImports = null;
	static Hashtable equivName = new Hashtable();
	/* Error tables collected while checking a module, with their error codes */
	// <-84>
	//Error table for index clause.;
	//<module name, errString> <name of mib1,
	//"errstring# errString">;
	Hashtable errIndexTable = new Hashtable();
	/**
	 * Each table maps a module name to one string of "#line#col#text" records, newest first.
	 * callPutErrorMessages passes each table on with the code in its comment.
	 */
	// <-86>
	//Error table for old augments;
	//<name of the module,
	//"errstring# errString">;
	Hashtable errAugNotEntryTable = new Hashtable();
	// <-93>
	//Error table for recursive augments;
	//<name of the module,
	//"errstring# errString">;
	Hashtable errRecrAugEntryTable = new Hashtable();
	// <-69>
	Hashtable errOctetStrSizeTable = new Hashtable();
	// <50>
	//Error table for display hint;
	//<name of the module,
	//"errstring# errString">;
	Hashtable errDispHintTable = new Hashtable();
	// <100>
	//Error table for duplication names;
	//<name of the module,
	//"errstring# errString">;
	Hashtable errNamesTable = new Hashtable();
	//<-95>
	Hashtable errDiffSizeTable = new Hashtable();
	/**
	 * Maps each key checked by checkImpliedIndices to its IMPLIED index errors, each as
	 * "#line#column#message", newest first.
	 */
	//<-87>
	//Error table for implied;
	//<name of the module,
	//<IndexName1,
	//"errstring# errString">;
	Hashtable errImpliedTable = new Hashtable();
	//<2>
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
	 * Checks to be performed.
	 */
	/**
	 * Check set for the current load, taken from getChecks for the active parsing level.
	 */
	byte[] checks;
	/**
	 * Checks to be removed.
	 */
	byte[] removedChecks;
	MibParserConstants mibParserConstants = null;

	Applet applet = null;
	private byte[] writerVer = new byte[2];
	static final byte[] readerVer = new byte[]{0, 1};
	/* Variable to keep track if individual control codes needs to be ignored */
	// The default is to ignore the control codes in the text for
	// DESCRIPTION clause.
	private boolean ignoreSpecificControlCodes = true;
	/**
	 * When true, a bare module name is no longer taken as already stored in the database.
	 */
	/*
	 * If this is true, then all the data present in the database with the same module name will be overwritten.
	 * If this is false, then an existing module is loaded from the database instead.
	 * Initialise it to 'false'
	 */
	/**
	 * If a module from JDBCSource has to be overwritten or not.
	 */
	boolean overWriteDataBase = false;
	//INDEX RELATED VARIABLES
	MibNode indxNode = null;
	/**
	 * Working fields overwritten for each entry checked by checkImpliedIndices.
	 */
	LeafSyntax syntax = null;

	/**
	 * SnmpLoggerImpl instance variable
	 */
	private static SnmpLoggerImpl loggerImpl = null;


	/**
	 * Instance variable to collect allNodes
	 */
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
		// The parser keeps one writer per parsed module; this writes them out as .cmi and .cds.
		createCMI();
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
                        // an absolute resource name such as /mibs/IF-MIB is found through the class
                        if(filePath == null) filePath = getClass().getResource(compiledFileName);
                        if(filePath != null){
                            moduleName = getCorrectModuleName(filePathName, moduleName);
                            return moduleName;
                        }
                    }catch(Exception e){
                        
                    }
                }
                
                filePath  = this.getClass().getClassLoader().getResource(fullFileName);
                if(filePath == null) filePath = getClass().getResource(fullFileName);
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
            if(filePath == null && !justParse && !overWriteCMI){
                // a compiled module at a URL other than http (file:, jar:), as checked for http above
                try{
                    new URL(compiledFileName).openStream().close();
                    return getCorrectModuleName(filePathName, moduleName);
                }catch(Exception e){
                }
            }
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
        if ( response.getCommand() == SnmpAPI.GET_REQ_MSG ) {
            sb.append(SnmpUtils.getString("SNMP Get Request PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.GETNEXT_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP Get Next Request PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.GET_RSP_MSG) {
            sb.append(SnmpUtils.getString("SNMP Get Response PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.SET_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP Set Request PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.TRP_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP Trap PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.GETBULK_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP Get Bulk Request PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.INFORM_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP Inform Request Request PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.TRP2_REQ_MSG) {
            sb.append(SnmpUtils.getString("SNMP V2 Trap PDU") + "\n");
        }
        else if ( response.getCommand() == SnmpAPI.REPORT_MSG) {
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
        if ( response.getCommand() == SnmpAPI.TRP_REQ_MSG) {
            sb.append(SnmpUtils.getString("Enterprise:") + " " + response.getEnterprise() + "\n");
            sb.append(SnmpUtils.getString("Trap Type:") + " " + response.getTrapType() + "\n");
            sb.append(SnmpUtils.getString("Specific Type:") + " " + response.getSpecificType() + "\n");
            sb.append(SnmpUtils.getString("UpTime:") + " " + response.getUpTime() + "\n");
        }
        
        // Round-trip delay is shown only for a Response PDU (0xA2).
        if ( response.getCommand() == SnmpAPI.GET_RSP_MSG) {
            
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
    



	public String toString(SnmpVarBind varBind) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			String message = ""; 
			message = SnmpUtils.getString("Input is SnmpVarBind");
			debugLogging("toString2", "MibOps", message);
		}

		String s = null;
		if (varBind != null) {
			SnmpVar var = varBind.getVariable();
			SnmpOID oid = varBind.getObjectID();
			MibNode node = getMibNode(oid);

			// The result has the form "<short name>:--><value>". The node comes from an exact
			// lookup, so an oid with no node of its own is passed with a null node. A null varBind
			// gives null.
			StringBuffer sb = (new StringBuffer(toShortString(oid, node))).append(":-->");
			s = sb.append(toString(var, oid, node, false)).toString();
		}
        		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("toString(SnmpVarBind)", "MibOps", (t2 - t1));
		}

		if (debugLog) 
			debugLogging("toString2", "MibOps", s);

		return s;
	}

	public String toTagString(SnmpVarBind varBind) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			String message = ""; 
			message = SnmpUtils.getString("Input is varbind");
			debugLogging("toTagStr1", "MibOps", message);
		}

		String s = null;
		if (varBind != null) {
			SnmpVar var = varBind.getVariable();
			SnmpOID oid = varBind.getObjectID();
			StringBuffer sb = new StringBuffer();
			// Unlike toString(SnmpVarBind), this uses the nearest node, so instance oids still
			// resolve to their object.
			MibNode node = getNearestNode(oid);
			sb.append(SnmpUtils.getString("Object ID:") + " " + 
					toString(oid, node) + "\n");
			sb.append(var.getTypeString() + ": " + 
					toString(var, oid, node, false) + "\n");
			s = sb.toString();
		}

		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("toTagString(SnmpVarBind)", "MibOps", (t2 - t1));
		}

		if (debugLog) 
			debugLogging("toTagStr1", "MibOps", s);

		return s;
	}

	public String toString(SnmpVar var, SnmpOID oid) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			String message = ""; 
			message = "";
			debugLogging("toString3", "MibOps", message);
		}

		String s = null;
		if (var != null) 
			s = toString(var, oid, (MibNode)null, true);
        		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("toString(SnmpVar, SnmpOID)", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			String message = ""; 
			message = "";
			debugLogging("toString3", "MibOps", message);
		}

		return s;
	}

	public String toString(SnmpOID oid) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
								"Input is SnmpOID"));
			message.append(" : ").append(oid);
			debugLogging("toString4", "MibOps", message.toString());
		}

		String s = null;
		if (oid != null) {
			MibNode node = getNearestNode(oid);
			s = toString(oid, node);
		}
        		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("toString(SnmpOID)", "MibOps", (t2 - t1));
		}

		if (debugLog) 
			debugLogging("toString4", "MibOps", s);

		return s;
	}

	public String toShortString(SnmpOID oid) {

		return toShortString(oid, getMibNode(oid));
	}

	public String getInstanceString(SnmpOID oid) {
		
		String s = null;
		if (oid != null) {
			MibNode parentNode = getMibNode(oid);
			// An exact node is tried first. The nearest node is used only when the oid has no node
			// of its own.
			if (parentNode == null) 
				parentNode = getNearestNode(oid);
			if (parentNode != null)
				s = getInstanceString(oid, parentNode);
		}
		
		return s;
	}

	/* Returns the instance part of an oid, i.e. what follows the numbered
	 * oid of the given node. For example for the oid .1.3.6.1.3.83.1.0 and
	 * a node whose numbered oid is .1.3.6.1.3.83.1 this method returns ".0"
	 * as a string.
	 *
	 * Returns null if the node is null or the oid does not start with
	 * the node's numbered oid.
	 *
	 *@param oid The oid of which we need the instance string
	 *@param node The mib node to which the oid belongs.
	 *@return The instance string of the oid
	 */
	public String getInstanceString(SnmpOID oid, MibNode node) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(
									SnmpUtils.getString("Input is SnmpOID"));
			message.append(" : ").append(oid).append(" ")
					.append("MibNode").append(" : ").append(node);
			debugLogging("getInstStr1", "MibOps", 
                        message.toString());
		}

		String s = null;
        if (node != null) {
            s = node.getNumberedOIDString();
            String tmpOidStr = oid.toString();
            // The prefix test compares strings, not oid components.
            if ((tmpOidStr.length() < s.length()) 
                || (!tmpOidStr.startsWith(s)))
                s = null;
            else {
                s = tmpOidStr.substring(s.length());
            }
        }

		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("getInstStr1", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
							"The instance string"));
			message.append(" : ").append(s);
			debugLogging("getInstStr1", "MibOps", 
                        message.toString());
		}

        return s;
	}

	public MibNode getMibNode(SnmpOID oid) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
								"Input is SnmpOID"));
			message.append(" : ").append(oid);
			debugLogging("getMibNode2", "MibOps", message.toString());
		}

		MibNode s = null;
		Boolean foundNode = null;
		// A null oid, or one without a value, gives null without any lookup.
		if ((oid != null) && (oid.toValue() != null)) {
			if (jdbc)
				s = jMibOps.getMibNode(oid);
			else {
				String numOidStr = oid.toString();
				s = getNodeFromNumberedOID(numOidStr);
			}
		}
       		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("getMibNode(SnmpOID)", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			String result = null;
			if (s != null)
				result = s.getLabel();
			debugLogging("getMibNode2", "MibOps", result);
		}
		
        return s;
	}
	
	
	/*
	 * This method searches the loaded modules for the node nearest to the given
	 * oid. A node covering the whole oid, or one that has a syntax, ends the
	 * search; otherwise the node with the longest matching prefix is returned.
	 */
	public synchronized 	MibNode getNearestNode(SnmpOID oid) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
								"Input is SnmpOID"));
			message.append(" : ").append(oid);
			debugLogging("getNearestNode", "MibOps", message.toString());
		}

		if (oid == null)
			return null;
		MibNode s = null;
		StringBuffer prefixOID = null;
		if (!jdbc) {
			MibNode node = null;
			int n = 0;
			int oidArray[] = (int [])oid.toValue();
			// Several modules may match a prefix of the oid. A node as long as the whole oid, or
			// one with a syntax, ends the search at once. Otherwise the longest match wins. Equal
			// lengths keep the first module enumerated, and Hashtable gives no fixed order.
			for(Enumeration e = modules.elements(); e.hasMoreElements(); ) {
				MibModule md = (MibModule)e.nextElement();
				node = md.getNearestNode(oidArray);
				if (node != null) {
					if (node != null) {
						int leafLen = node.getOID().length;
						// For the oid .1.3.6.1.2.1.1.1.0 (9 components), a node with 9 or more
						// components is taken without checking any other module.
						if (leafLen >= oidArray.length) {
							n = oidArray.length;
							s = node;
							prefixOID = null;
							break;
						}
						if (node.syntax != null) { 
							n = leafLen;
							s = node;
							prefixOID = null;
							break;
						}
						if (leafLen > n) {
							n = leafLen;
							s = node;
							prefixOID = null;
						}
					}
				}
			}
		} else 
			s = jMibOps.getNearestNode(oid);
        		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("getNearestNode(SnmpOID)", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			String result = null;
			if (s != null)
				result = s.getLabel();
			debugLogging("getNearestNode", "MibOps", result);
		}
		
		return s;
	}

	public MibTrap getMibTrap(SnmpOID enterpriseOID, int genTrapType, int specTrapType) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
									"Input is enterprise OID"));
			message.append(" : ").append(enterpriseOID).append(" ").append(
					SnmpUtils.getString("genericType")).append(" : ").append(
						genTrapType).append(" ").append(SnmpUtils.getString(
							"specific Type")).append(" : ").append(specTrapType);
			debugLogging("getMibTrap", "MibOps", message.toString());
		}

		MibTrap t = null;
		MibTrap rValue = null;
		String enOID = null;
		String enOID2 = null;
		boolean found = false;
		if (!jdbc) {
			for (Enumeration modulesElements = modules.elements(); 
					modulesElements.hasMoreElements(); ) {
				MibModule mod = (MibModule)modulesElements.nextElement();
				for (Enumeration trapsElements = mod.trapList.elements(); 
						trapsElements.hasMoreElements(); ) {
					t = (MibTrap)trapsElements.nextElement();
					// A null enterprise oid never matches, so the result is null.
					if (enterpriseOID != null) {
						enOID = enterpriseOID.toString();
						enOID2 = t.getEnterprise().toString();
						int specTrap = t.getValue();
						// Trap matching differs by enterprise. For ".1.3.6.1.2.1.11" the trap's
						// value is compared with the generic type. For any other enterprise the
						// generic type must be 6 and the value is compared with the specific type.
						if (enOID.equals(enOID2)) {
							if (enOID2.equals(".1.3.6.1.2.1.11")) {
								if (specTrap == genTrapType) {
   									rValue = t;
									found = true;
									// This break leaves only the trap loop. Later modules are
									// still scanned, and a match found there replaces rValue.
									break;
    							}
							} else {
   								if ((genTrapType == 6) && (specTrapType == specTrap)) {
   									rValue = t;
   									found = true;
   									break;
   								}
							}
						}
					}
				}
			}
		} else
			rValue = jMibOps.getMibTrap(enterpriseOID, genTrapType, specTrapType);
		
		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("getMibTrap(SnmpOID int, int)", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
							"The trap"));
			message.append(" : ").append(rValue);
			debugLogging("getMibTrap", "MibOps", 
                        message.toString());
		}

		return rValue;		
	}

	public NotificationType getNotificationType(SnmpOID oid) {
		
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
									"Input is enterprise OID"));
			message.append(" : ").append(oid);
			debugLogging("getNotificationType", "MibOps", message.toString());
		}

		NotificationType t = null;
		// oid must not be null. A match returns straight from the loop, so the timing and result
		// logging below run only when nothing is found.
		String enOID = oid.toString();
		if (!jdbc) {
			for (Enumeration modulesElements = modules.elements(); 
					modulesElements.hasMoreElements(); ) {
				MibModule mod = (MibModule)modulesElements.nextElement();
				if (mod != null) {
					for (Enumeration trapsElements = mod.getDefinedNotificationTypes(); 
							trapsElements.hasMoreElements(); ) {
						t = (NotificationType)trapsElements.nextElement();
						if (enOID.equals(t.getNumberedOIDString())) {
							return t;
						}
					}
				}
			}		
			t = null;
		} else
			t = jMibOps.getNotificationType(oid);

		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("getNotificationType(SnmpOID oid)", "MibOps", (t2 - t1));
		}

		if (debugLog) {
			StringBuffer message = new StringBuffer(SnmpUtils.getString(
							"The notification type"));
			message.append(" : ").append(t);
			debugLogging("getNotificationType", "MibOps", 
                        message.toString());
		}

		return t;		
	}


        public MibNode getMibNode(String label) {
                MibNode node = null;
                if(label != null) {
			Enumeration e;
			if (!jdbc) {
				for(e = modules.elements(); e.hasMoreElements(); ) {
					MibModule module = (MibModule)e.nextElement();
					MibNode found = module.getMibNode(label);
					if(found != null) {
						node = found;
						// An imported node is passed over while
						// further modules remain to be searched.
						if (node.isImportedNode()) {
							continue;
						}
						break;
					}
				}
			} else {
				node = jMibOps.getMibNode(label);
			}
                }
                return node;
        }

        public MibNode getMibNode(String label, String moduleName) {
                MibNode node = null;
		MibModule mod = getMibModule(moduleName);
                if(mod != null) {
                        // Only the named module is searched. An unknown module gives null.
                        node = mod.getMibNodeByName(label);
                }
                return node;
        }


	
	/**
	 * This method returns the vector of nodes from the given vector of node
	 * names and returned list consists of the nodes corresponding to input names
	 * vector. All the null values are stored as it is.
	 *
	 * @param names The vector of node names.
	 * @return Vector The vector of nodes.
	 */	


	public Vector getNodesFromNames(Vector names) {
		Vector<MibNode> nodesVector = new Vector<MibNode>();
    	for (Enumeration e = names.elements(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			// The 7-character "IMPLIED" keyword is stripped. The trim runs for every name, not
			// only for implied ones.
			if (name.startsWith("IMPLIED")) 
				name = name.substring(7);
				name = name.trim();
			MibNode node = getMibNode(name);
			// Names that do not resolve still add a null, so the result stays aligned by position
			// with the input names.
			nodesVector.addElement(node);
		}
		return nodesVector;
	}


	/**
	 * This method returns the vector of nodes from the given string of node
	 * names and returned list consists of the nodes corresponding to input names.
	 * The node names in the input string are expected to be separated by space,
	 * comma, carriage return, newline or tab characters.
	 *
	 * @param namesString The string of node names.
	 * @return Vector The vector of nodes.
	 */	

	public Vector getNodesFromString(String namesString) {
		Vector namesVector = null;
		if (namesString != null) {
			namesVector = new Vector();
			// Empty tokens are never produced, so repeated separators add no null entries. A null
			// string gives null, not an empty vector.
			StringTokenizer st = new StringTokenizer(namesString,
												" ,\n\r\t");
			while (st.hasMoreTokens()) 
				namesVector.addElement(st.nextToken());
			namesVector = getNodesFromNames(namesVector);
		}
		return namesVector;
	}

	public LeafSyntax getSyntaxByName(String typeName) {
		LeafSyntax syntax = null;
		if (jdbc) {
			syntax = jMibOps.getSyntaxByName(typeName);
		} else {
			// Generic textual conventions win over module ones. Among modules, the first one
			// enumerated that defines the name is used.
			syntax = (LeafSyntax)genericTcList.get(typeName);
			if (syntax == null) {
				for (Enumeration modulesElements = modules.elements(); 
					modulesElements.hasMoreElements(); ) {
					MibModule module = (MibModule)modulesElements.nextElement();
					syntax = (LeafSyntax)module.tcList.get(typeName);
					if (syntax != null)
						break;
				}
			}
		}
		return syntax;
	}

	public int getModuleSize() {
		int size;
		if (jdbc) {
			size = jMibOps.getModuleSize();
		} else {
			size = modules.size();
		}
		return size;
	}

	public boolean unloadMibModule(MibModule removeModule) {
	
		if (jdbc) {
			return jMibOps.unloadMibModule(removeModule);
		} 
		// This returns true only when a module of that name was present and removed.
		return unloadMibModule(removeModule.getName()) != null;
	}

	public MibModule unloadMibModule(String moduleName) {
	
		if (jdbc) {
			return jMibOps.unloadMibModule(moduleName);
		} 
		// Nodes are removed from the node list by module name before the module itself leaves the
		// table.
		removeFromNodeList(moduleName);
		MibModule removedMod = (MibModule)modules.remove(moduleName);
		if ((removedMod != null) && (!jdbc))
			revisionFileNames.removeElement(removedMod.filename);
		return removedMod;
	}

	public void unloadAllMibModules() {
	
		if (jdbc) {
			jMibOps.unloadAllMibModules();
		} 
		// In database mode the names come from the database operations, so this loop then removes
		// any matching entries from the local table as well.
		Enumeration e = getMibModuleNames();
		MibModule removedMod = null;						
		while (e.hasMoreElements()) {
			String modName = (String)e.nextElement();
			removeFromNodeList(modName);
			removedMod =(MibModule)modules.remove(modName);
		}
		if (!jdbc)
			revisionFileNames.removeAllElements();
	}

	public void addLabel(String label) {
		// The list is created on first use, so userLabel stays null until a label is added.
		if (userLabel == null)
			userLabel = new Vector();
		userLabel.addElement(label);
	}

	public boolean getIgnoreSpecificControlCodes() {
		return ignoreSpecificControlCodes;
	}

	public void setIgnoreSpecificControlCodes(boolean value) {
		ignoreSpecificControlCodes = value;
	}

	public void setReadDesc(boolean isDescRead) {
		this.isDescRead = isDescRead;
	}

	public boolean isReadDesc() {
		return this.isDescRead;
	}

	public Enumeration getMibModuleNames() {
		Enumeration modNames;
		if (jdbc) {
			modNames = jMibOps.getMibModuleNames();
		} else {
			modNames = modules.keys();
		}
		return modNames;
	}

public String encodeInstanceString(Vector indexVal, Vector indexMibNode) 
	throws NumberFormatException {
	boolean performanceLog = isPerformanceLog(1);
	boolean debugLog = isDebugLog(1);
	long t1 = 0;

	if (performanceLog) 
		t1 = System.currentTimeMillis();				

	if (debugLog) {
		StringBuffer message = new StringBuffer(SnmpUtils.getString(
                                   "The index value"));
		message.append(" : ").append(indexVal).append(" ").append(
						SnmpUtils.getString("and the indexMibNodes")).
						append(" : ").append(indexMibNode);
		debugLogging("encodeInstStr", "MibOps", message.toString());
	}

	String instance = null;
	if (indexVal != null && !indexVal.isEmpty()) {
		// Every index value is written here before it is joined, so all indexes together may
		// produce at most 127 components. A longer instance overruns the array.
		int[] intIndexes = new int[127];
		String ipIndex = null;
		int cntr = 0;
		boolean isString = false;
		boolean offset = false;
		boolean implied = false;
		String name = "";
		boolean isImplied = false;
		String firstChar = null;
		// The loop bound comes from the node vector, so indexVal must hold at least as many values
		// as indexMibNode, in the same order.
		int indexValLen = indexMibNode.size();

/*
 * 	indexVal:	              contains the instance values for the different indexes
 * 
 *  indexMibNode:			  contains the respective nodes of the indexes
 * 
 *  intIndexes[cntr++] :      encodes the length of the index if it is a string or oid
 * 							  (unless implied) followed by its values as ints.
 * 
 *  instance:				  the final encoded string
 */

		for(int i = 0; i < indexValLen; i++) {
			implied = false;
			firstChar = (String)indexVal.elementAt(i);
			MibNode temp  = (MibNode)indexMibNode.elementAt(i);
			byte type = temp.getSyntax().getType();
			if(temp.getParent() != null)
			name =  temp.getParent().getImpliedNode();
			if(name == null) 
				name = "";
			// An index is implied only when its parent names it as the implied node. An implied
			// string or oid index is written without its leading length.
			if((temp.getParent().isImplied()) && (name.equals(temp.getLabel()))) {
				implied = true;
			}
			if(type == 4||type == 64||type == 64||type == 6) {
				if(type == 64) {
					if (temp.getSyntax().getEquivname().equals("NetworkAddress")) {
						intIndexes[cntr++] = 1;
					}
					implied = true;
				}
				if(type == 64 || type == 6) {
					StringTokenizer st = new StringTokenizer(firstChar,".");
					int numTokens = st.countTokens();
					if(!implied)
						intIndexes[cntr++] = numTokens;
					for(int j=0;j<numTokens; j++) {
						firstChar = st.nextToken();
						// A token that is not a number throws NumberFormatException, as the
						// signature declares. Values past the int range are cut down by
						// intValue().
						intIndexes[cntr++] = (new Long(firstChar)).intValue();
					}
				}
				if(type == 4) {
					int x = 0;
					// getBytes() uses the platform default charset, so non-ASCII strings encode
					// differently from one platform to another.
					byte bytes[] = firstChar.getBytes();
					int length =  bytes.length;
					if(!implied)
						intIndexes[cntr++] = length;
					for(int j=0;j<length;j++){
				    	intIndexes[cntr++] = bytes[x++] & 0xff;
					}
				}
			} else { 
				intIndexes[cntr++]=(int)(new Long(firstChar)).intValue();
			}
		}
		instance = "";
		for (int i = 0; i <cntr; i++ ) {
			instance = instance + new Integer(intIndexes[i]).toString() + ".";
		}
		// This drops the trailing dot left by the join loop.
		instance = instance.substring(0,instance.length()-1);
	}

	if (performanceLog) {
		long t2 = System.currentTimeMillis(); 
		performanceLogging("encodeInstanceString(Vector, Vector)", "MibOps", (t2 - t1));
	}

	if (debugLog) {
		StringBuffer message = new StringBuffer(SnmpUtils.getString(
                                   "The encoded instance String"));
		message.append(" : ").append(instance);
		debugLogging("encodeInstStr", "MibOps", message.toString());
	}
	return instance;
}
	public void initJdbcParams(String driver, String url, 
				String uname, String pword) throws MibException {
		boolean performanceLog = isPerformanceLog(1);
		boolean debugLog = isDebugLog(1);
		long t1 = 0;

		if (performanceLog) 
			t1 = System.currentTimeMillis();				

			if (debugLog) {
				StringBuffer message = new StringBuffer(SnmpUtils.getString(
								"driverName"));
				message.append(" : ").append(driver).append(" ").append(
							SnmpUtils.getString("URL")).append(" : ").append(url).
							append(" ").append(SnmpUtils.getString("userName")).
							append(" : ").append(uname).append(" ").append(
							SnmpUtils.getString("passWord ")).
							append(" : ").append("****");
			debugLogging("initJdbcParams", "MibOps", 
                        message.toString());
		}

		jMibOps = new JdbcMibOperations(driver, url, uname, pword, this);
		// The statement is shared with the database operations, so both use the same connection.
		stmt = jMibOps.stmt;
		// A revision list stored before database support was set up is passed on to the new
		// database operations.
		if (isMultipleRevision()) {
			jMibOps.setMultipleRevision(getMultipleRevision());
		}

		if (performanceLog) {
			long t2 = System.currentTimeMillis(); 
			performanceLogging("initJdbcParams(String, String, String, String)", 
			"MibOps", (t2 - t1));
		}

		if (debugLog) {
        	String message = SnmpUtils.getString("Connection has been estabilished.");
            debugLogging("initJdbcParams", "MibOps", message);
		}
				
	}

	public void setLoadFromDatabase(boolean status) {
		database = status;
		// Loading from the database always forces justParse on. Switching back off leaves
		// justParse as it is.
		if (status) {
			justParse = true;
			jdbc = true;
		} else
			jdbc = false;
		SASClient sasClient = SnmpAPI.getSASClient();
		// With a SAS client present, the database operations object is made without a local
		// connection or statement.
		if (sasClient!=null) {
			if (jMibOps == null) jMibOps = new JdbcMibOperations(this);
		}
		else {
			try {
				if (jdbc) {
					if (jMibOps == null) {
						// Without a SAS client, a connection is taken only in database mode and
						// only once. If no connection is available, jMibOps stays null.
						Connection con = SnmpAPI.getConnection();
						if (con!=null) {
							stmt = con.createStatement();
							jMibOps = new JdbcMibOperations(this);
							jMibOps.con = con;
							String cpMsg = SnmpUtils.getString("Connection established:");
		            		printLogMessage(cpMsg, 1);
						}
					}
				}
			} catch (Exception e) {
				// Failures are ignored; jMibOps stays unset.
			}
		}
	}

	public boolean isLoadFromDatabase() {
		return database;
	}

	public void setOverwriteDatabase(boolean result) {
		overWriteDataBase = result;
	}

	public boolean isOverwriteDatabase() {
		return overWriteDataBase;
	}

	public void setDatabaseName(byte dbName) {
		// Only 1 and 2 are accepted. Other values are ignored and dbType keeps its previous value.
		if ((dbName > 0)&&(dbName < 3)) {
			dbType = dbName;
		}
	}
	
	public byte getDatabaseName() {
		return 	dbType;
	}

	public void setMultipleRevision(String multipleRevision) {
		// In database mode the revision list goes only to the database operations. The local field
		// keeps its earlier value.
		if (jdbc) {
			jMibOps.setMultipleRevision(multipleRevision);		
		}
		else {
			this.multipleRevision=multipleRevision;
		}
	}


    
    /**
     * Returns the multipleRevision definition from  the MibOperations
     * @return multipleRevisions
     */
    public String  getMultipleRevision()
    {
    	// In JDBC mode the value comes from jMibOps.
    	return (jdbc)?jMibOps.getMultipleRevision():multipleRevision;
    }
    
    public boolean isMultipleRevision()
    {
    	// Any non-empty revision string counts as multiple revisions.
    	return (getMultipleRevision().equals(""))?false:true;
    }
      
    /**
     * Sets whether SMIv2 imported indexes are displayed along with the instance.
     * Default it is false
     * @param showImportedIds
     */
    public void setShowImportedIndex(boolean showImportedIds)
    {
    	showImportedIndex = showImportedIds;
    }
    /**
     * Returns whether imported indexes are shown with instances
     *
     */
    public boolean isShowImportedIndex()
    {
    	return showImportedIndex;
    }
    
    /**
     * Returns the module names defined in the given file; results are cached per file.
     * @param fileName
     * @return String[]
     * @throws IOException
     * @throws MibException
     */
    public String[] getModuleNameDefinitions(String fileName) throws FileNotFoundException,MibException,IOException
    {
       boolean performenceFlag  = isPerformanceLog(1);
       boolean debugFlag = MibOperations.isDebugLog(1);
       long startTime = 0l;
       if(performenceFlag)
       startTime = System.currentTimeMillis();
       if(debugFlag)
       {
           StringBuffer debugBuffer = new StringBuffer(SnmpUtils.getString("The file name")).append(" : ").append(fileName);
           MibOperations.debugLogging("getModNameDefns","MibOps",debugBuffer.toString());
       }
       StringBuffer debugNames = null;
       String moduleName  = null;
       // Results are cached per file name, and the cached array itself is returned, so all callers
       // share it.
       String[] moduleNames = (String[]) modNameDefnTable.get(fileName);
       if(moduleNames != null)
       return moduleNames;
       moduleName = getModuleNameDefinition(fileName,true);
       // moduleNameVector is read right after getModuleNameDefinition, which must have set it.
       int size  = moduleNameVector.size();
       if( size > 0)
       {
          moduleNames = new String[size];
          for(int i=0; i< size; i++)
          moduleNames[i] = (String)moduleNameVector.elementAt(i);
       }
       else if(moduleName != null && size == 0)
	   {
           moduleNames = new String[1];
           moduleNames[0] = moduleName;
	   }
       if(performenceFlag)
       {
        long endTime = System.currentTimeMillis();
        performanceLogging("getModuleNameDefinitions(String)","MibOps",endTime-startTime);
       }
       if(debugFlag)
       {
           String moduleNamesStr  = null;
           if(moduleNames != null)
           {
               moduleNamesStr = "";
			   for(int i=0; i<moduleNames.length; i++)
			   {
			   	  moduleNamesStr = moduleNamesStr + moduleNames[i] + " ,";
			   }
               // Drops the trailing " ,", so {"A","B"} is logged as "A ,B".
               moduleNamesStr = moduleNamesStr.substring(0,moduleNamesStr.length()-2);
           }
          MibOperations.debugLogging("getModuleNameDefns","MibOps",moduleNamesStr);
       }
       // Only non-null results are cached, so a file with no module name is read again on each
       // call.
       if( moduleNames != null)
       modNameDefnTable.put(fileName,moduleNames);
       return moduleNames;

    }

     /**
      * Sets the parsing level used for MIB modules.
      * @param parsingLevel the parsing level
      */
    public void setParsingLevel(byte parsingLevel)
    {
       this.parsingLevel = parsingLevel;

    }
    /**
      * Sets the parsing level used for imported modules.
      * @param importsParsingLevel the parsing level
      */
    public void setImportsParsingLevel(byte importsParsingLevel)
    {
       this.importsParsingLevel = importsParsingLevel;
    }
    /**
      * Registers the given checks under a parsing level.
      * @param parsingLevel the parsing level
      * @param parsingLevelArray the checks of that level
      */
    public void registerParsingLevel(byte parsingLevel,byte[] parsingLevelArray)
    {
      mibParserConstants.registerParsingLevel(parsingLevelArray,parsingLevel);
    }
    /**
      * Adds checks to the given parsing level.
      * @param parsingLevelArray the checks to add
      * @param parsingLevel the parsing level
      */
   public void addChecks(byte[] parsingLevelArray,byte parsingLevel)
    {
      mibParserConstants.addChecks(parsingLevelArray,parsingLevel);
    }
   /**
     * Removes checks from the given parsing level and keeps the removed checks.
     * @param parsingLevelArray the checks to remove
     * @param parsingLevel the parsing level
     */
   public void removeChecks(byte[] parsingLevelArray,byte parsingLevel)
   {
      mibParserConstants.removeChecks(parsingLevelArray,parsingLevel);
    removedChecks = mibParserConstants.getRemoveChecks(parsingLevel);
   }

   /**
     * This returns the parsing level applied for the Mib Module
     * @return byte
     */

    public byte getParsingLevel()
    {
      return this.parsingLevel;
    }
    /**
     * This returns the parsing level applied for the Imports
     * @return byte
     */
    public byte getImportsParsingLevel()
    {
    	return this.importsParsingLevel;
    }
    /**
      * Returns the checks of the given parsing level.
      * @param parsingLevel the parsing level
      * @return byte[]
      */
    public byte[] getChecks(byte parsingLevel)
    {
      return mibParserConstants.getChecks(parsingLevel);
    }

    /**
     *  This returns a Vector with the names of the modules that have parse errors
     *  @return java.util.Vector
     */

    public Vector getErrorModuleNames()
    {
        Vector moduleNames = new  Vector();
        String moduleName = "";
        // errMsgTable is static in MIBParser, so these names cover every parse in the process, not
        // only this instance's.
        Enumeration enum_ =  MIBParser.errMsgTable.keys();
       while(enum_.hasMoreElements())
        {
           moduleName = (String) enum_.nextElement();
           moduleNames.addElement(moduleName);
        }
        return moduleNames;

    }
    /**
     * This returns a Vector of MibErrorMessages along with their error numbers and error messages
     * for the given module.
	 * @param moduleName from getErrorModuleNames()
	 * @return Vector
	 */
   public Vector getErrorMessages(String moduleName)
    {
       Vector errorMsgs = new Vector();
       byte errNum = 0;
       String errMsg = "";

       Vector errorMsgsVector = (Vector) MIBParser.errMsgTable.get(moduleName);

      if( errorMsgsVector != null)
      {
        int length = errorMsgsVector.size();
        // Each module's list holds pairs: a Byte error number followed by its String message. The
        // index therefore advances twice per pass, and a list of odd length would fail on its last
        // element.
        for(int i=0;i<length;i++)
         {
           errNum = ((Byte)errorMsgsVector.elementAt(i++)).byteValue();
           errMsg = (String)errorMsgsVector.elementAt(i);
           MibErrorMessages mibErrMsgs = new MibErrorMessages(errNum,errMsg);
           errorMsgs.addElement(mibErrMsgs);
         }
       }
      return errorMsgs;
    }
    /**
     * Enables or disables formatting of values with the DISPLAY-HINT of their textual conventions.
     * @param displayHint true to enable
     */

    public void enableDisplayHint(boolean displayHint)
    {
        displayHintFlag = displayHint;
    }

    /**
     * To know that the Display Hint
     * @return isDisplayHintEnabled
     */

    public boolean isDisplayHintEnabled()
    {
        return displayHintFlag;
    }
    /**
     *  This  returns true if the data base is connected
     *  And Returns false if there is no Connection has established
     */


    public boolean isDBConnected()
    {
      boolean conn = false;
	  // Without jMibOps the result is always false. Otherwise a SAS client's status takes
	  // precedence over the local JDBC connection, and any exception leaves the result false.
	  if( jMibOps !=null)
	  {
        SASClient sasClientTmp = SnmpAPI.getSASClient();
        if(sasClientTmp != null)
        {
         try
         {
          conn = sasClientTmp.isDBConnected();
		 }catch(SnmpException snmpEx)
	     {
	     }
        }
		else
        {
		  try
		  {
		     Connection connection = jMibOps.getConnection();
	         if(connection != null )
	           conn = !connection.isClosed();
	      }
	      catch(SQLException sqlEx)
	      {
	      }
        }
	  }
      return conn;
    }


    /**
     * Converts a quoted, colon separated hex string to bytes; any other string gives its own bytes
     */
    private byte[] getByteValues(String value)
   {
       byte[] byteValues = null;
       // A value in single quotes is read as colon-separated hex octets, e.g. "'0A:FF'" gives {10,
       // -1}, and "''" gives an empty array. Any other text is encoded with the platform default
       // charset.
       if(value.startsWith("'") && value.endsWith("'"))
       {
           int len = value.length();
           value  = value.substring(1,len-1);
           StringTokenizer bytesTokens = new StringTokenizer(value,":");
           byteValues = new byte[bytesTokens.countTokens()];
           String hexValue = null;
           for(int i=0; i<byteValues.length;i++)
           {
               hexValue = "0x"+bytesTokens.nextToken();
               byteValues[i] =  Integer.decode(hexValue).byteValue();
           }
        }
        else
        byteValues  = value.getBytes();

        return byteValues;
    }


    /**
     *  Records in errTrapNumTable, per module, the traps defined under .1.3.6.1.2.1.11
     *  with their line, column and trap number, and removes the processed modules from trapTable
     */
    private void checkGenericTrapNumber(Hashtable trapTable)
    {
        String trapNameOid = "";
        String trapNameOidTableStr = "";
        String existedInfo = "";
        String moduleName = "";
        String moduleName_ = "";
        String trapNumberStr = "";
        SnmpOID snmpOidTrapName = null;
        boolean trapnum = false;
        boolean existed = false;
        boolean errorRep = false;
        Vector genericValues = null;
        if( trapTable != null && !trapTable.isEmpty() )
        {
            Enumeration enumOfModules = trapTable.keys();
            while(enumOfModules.hasMoreElements())
            {
                moduleName = (String) enumOfModules.nextElement();
                genericValues = (Vector) trapTable.get(moduleName);
                int i = 0;
                int len = genericValues.size();
                // Each trap takes five consecutive entries: name, line Integer, column Integer,
                // OID and trap number Integer. The list length must be a multiple of five.
                while(i < len)
                {
                    String trapName = (String) (genericValues.elementAt(i++));
                    int lineNumber = ( (Integer) genericValues.elementAt(i++) ).intValue();
                    int colNumber = ( (Integer) genericValues.elementAt(i++) ).intValue();
                    trapNameOid = ( genericValues.elementAt(i++) ).toString();
                    int trapNum = ( (Integer) genericValues.elementAt(i++) ).intValue();
                    snmpOidTrapName = getSnmpOID(trapNameOid);
                    trapNameOid = snmpOidTrapName.toString();
                    // Only traps whose normalized OID is exactly .1.3.6.1.2.1.11 are recorded. Any
                    // other OID is skipped without a message.
                    if(trapNameOid.equals(".1.3.6.1.2.1.11"))
                    {
                        trapNumberStr = "The trap '" + trapName + "' has invalid trap number : " + trapNum;
                        // Each record has the form "#line#column#message". A new record is placed
                        // in front of the module's earlier records, e.g. "#12#5#...#40#3#...".
                        existedInfo += ("#" + lineNumber + "#" + colNumber + "#" + trapNumberStr);
                        if(errTrapNumTable.containsKey(moduleName))
                        {
                        	existed = true;
                            trapNameOidTableStr = (String) errTrapNumTable.get(moduleName);
                            errTrapNumTable.remove(moduleName);
                            existedInfo = existedInfo + trapNameOidTableStr;
                        }
                        errTrapNumTable.put(moduleName,existedInfo);
                        errorRep = true;
                        trapNumberStr = "";
                        existedInfo = "";
                    }
                }
                // The module is removed from trapTable once its traps are processed, so a second
                // call with the same table finds nothing to do for it.
                trapTable.remove(moduleName);
            }
        }
    }


    private void setExtensionName()
    {
       // The list is built only once, so changes to extensionNames after the first call have no
       // effect.
       if(!extFlag)
       {
         // "." is also a delimiter, so entries written with or without a leading dot yield the
         // same suffix.
         StringTokenizer tok = new StringTokenizer(extensionNames,",.",false);
         extensionName = new String[tok.countTokens()+1];
         int i = 1;
         // The bare name is kept as the first entry. With the default list the result is "",
         // ".mib", ".txt", ".my", ".MIB".
         extensionName[0] = "";
         while (tok.hasMoreTokens())
          {
               extensionName[i]= "."+tok.nextToken();
               i++;
          }
          extFlag = true;
       }
    }
    private void setErrMsg(boolean flag)
    {
        errMsg = flag;
    }
    /**
     * Builds the Vector of standard node labels
     */
    private void stdNodes()
    {
        standardNodes = new Vector(14);
        standardNodes.addElement("org");
        standardNodes.addElement("dod");
        standardNodes.addElement("internet");
        standardNodes.addElement("directory");
        standardNodes.addElement("mgmt");
        standardNodes.addElement("experimental");
        standardNodes.addElement("private");
        standardNodes.addElement("snmpV2");
        standardNodes.addElement("enterprises");
        standardNodes.addElement("mib-2");
        standardNodes.addElement("snmpDomains");
        standardNodes.addElement("snmpProxys");
        standardNodes.addElement("snmpModules");
        standardNodes.addElement("transmission");
    }
    void getAugInfo()
    {
          Enumeration enumModSet = modules.keys();
          String moduleName = "";
          while(enumModSet.hasMoreElements())
          {
            moduleName = (String) enumModSet.nextElement();
            MibModule module = (MibModule) modules.get(moduleName);
            getAugInfo(module);
          }
    }
    void getAugInfo(MibModule module)
    {
        for(int i = 0; i<module.augList.size(); i++)
        {
            MibNode augModeNode = (MibNode) module.augList.elementAt(i);
            // The augmenting row takes over the index of the row it augments. The augmented node
            // must therefore resolve through getMibNode, or this throws a NullPointerException.
            augModeNode.augmentNode = getMibNode(augModeNode.augmentStr);
            augModeNode.indexNames = augModeNode.augmentNode.indexNames;
        }
    }
    /**
     * Returns the module name of a file path, without directory, .cmi extension and trailing markers
     */
 private String getModuleNameFromPath(String moduleFileName)
    {
        String moduleName = null;
        moduleFileName= moduleFileName.replace('\\','/');
        int startIndex = moduleFileName.lastIndexOf("/");
        // Text from the first ".cmi" or ".CMI" onward is dropped. For example,
        // "C:\mibs\IF-MIB.cmi" gives "IF-MIB".
        int endIndex = moduleFileName.indexOf(".cmi");

        if(endIndex == -1)
        endIndex = moduleFileName.indexOf(".CMI");
        if(startIndex!=-1 )
        {
            if(endIndex!=-1)
            moduleName = moduleFileName.substring(startIndex + 1,endIndex);
            else
            moduleName= moduleFileName.substring(startIndex+1);
        }
        else if(endIndex!=-1)
        {
            moduleName = moduleFileName.substring(0,endIndex);
        }
        else moduleName=moduleFileName;
        if( moduleName != null )
 	    {
            moduleName = moduleName.trim();
            // The five-character markers added to import URLs are removed before a trailing double
            // quote, which comes from quoting paths that contain spaces.
            if(moduleName.endsWith("&#$*@") || moduleName.endsWith("@*$#&") )
			{
				endIndex = moduleName.length() -5;
				moduleName =  moduleName.substring(0,endIndex);
            }
			if(moduleName.endsWith("\""))
			{
				endIndex = moduleName.length() -1;
				moduleName =  moduleName.substring(0,endIndex);
            }
 	    }
        return moduleName;
    }
    private boolean validateUrl(HttpURLConnection huc)  throws IOException
	{
		// Only 200 OK counts as valid. Redirects and errors return false.
		return huc.getResponseCode() == HttpURLConnection.HTTP_OK;
	}

private void loadImports(Applet applet) throws MibException, IOException,FileNotFoundException
{
           boolean debugLog  = MibOperations.isDebugLog(1);
           Enumeration  keys = globalImports.keys();
		   while(keys.hasMoreElements())
		   {
			  String importModuleName = (String)keys.nextElement();
			  try
			  {
			  	if(modules.get(importModuleName) == null &&
				   getModuleFromGlobalImports(importModuleName)==null)
				{
					// Import files are looked up by module name relative to the document base. The
					// marker appended here is stripped again by getModuleNameFromPath, and the URL
					// is quoted when mibFileDir contains a space.
					URL importUrl =  new URL(applet.getDocumentBase(),mibFileDir+importModuleName+"&#$*@");
					if(mibFileDir.indexOf(" ") != -1)
					loadMibModule(applet,new URL("\""+importUrl.toString()+"\""));
					else
					loadMibModule(applet,importUrl);
				}
			  }
			  catch(FileNotFoundException fne)
			  {
				  // When the import is not found, the directories in ADD_DIR_FROM_CODEBASE
				  // (separated by spaces) are searched. If ADD_DIR_FROM_HOME is given, its tokens
				  // are paired one to one with them and used to list the files.
				  String addRelPath = applet.getParameter("ADD_DIR_FROM_CODEBASE");
				  StringTokenizer relPathTokenizer = null;
				  if(addRelPath != null)
					relPathTokenizer = new StringTokenizer(addRelPath," ");
				  String addSearchDir = applet.getParameter("ADD_DIR_FROM_HOME");
				  StringTokenizer searchDirTok = null;
				  if(addSearchDir != null)
					searchDirTok = new StringTokenizer(addSearchDir," ");
				  String relDir = "";
				  String moduleDir = "";
				  boolean processed = false;
				  if(relPathTokenizer != null )
				  {
					  while(relPathTokenizer.hasMoreTokens())
					  {
					   try
					   {
						 if(processed) return;
						 if(importModuleName == null) {relDir = (String)relPathTokenizer.nextElement();continue;}
						 if(modules.get(importModuleName) == null)
						 {
						 relDir = (String)relPathTokenizer.nextElement();
						 ListFilesFromAppletDir listFiles = new ListFilesFromAppletDir();
						 String fileNames =  null;
						 if(searchDirTok != null)
						 {
							 moduleDir = (String)searchDirTok.nextElement();
							 fileNames = listFiles.getList(applet,moduleDir);
						 }
						 else
						 {
							 fileNames = listFiles.getList(applet,relDir);
						 }
						 if(fileNames == null) continue;
						 StringTokenizer filesTok = new StringTokenizer(fileNames,"\n");
						 URL fileUrl = null;
						 String fileName = null;
						 String importName = null;
						 while(filesTok.hasMoreTokens())
						 {
							 fileName = filesTok.nextToken();
							 importName = null;
						     // A file is matched by the module name it defines, not by its file
						     // name.
						     importName = getModuleNameDefinition(applet.getCodeBase() + relDir + fileName);
							 if(importModuleName.equals(importName))
							 {
								 fileUrl = new URL(applet.getDocumentBase()+relDir+fileName+"&#$*@");
								 if(relDir.indexOf(" ") != -1)
								 loadMibModule(applet,new URL("\""+fileUrl.toString()+"\""));
								 else
								 loadMibModule(applet,fileUrl);
								 processed = true;
								 // Returning ends the whole method, so import names after this one
								 // are not visited in this call.
								 return;
							 }
						 }
						 // not found in this directory, try the next one
						 continue;
						 }
					   }catch(Exception ee){ee.printStackTrace();processed = false;continue;}
					   // the module has been loaded meanwhile
					   processed = true;
					   return;
					  }

				  }
				  // When no directory holds the module, globalImports is cleared and the error is
				  // rethrown. The "IMPORTS failed:" prefix is added only when the message lacks
				  // it, so nested failures are not prefixed twice.
				  globalImports = null;
				  String runTimeExc;
				  runTimeExc=fne.getMessage();
				  if(runTimeExc.indexOf("IMPORTS failed:") ==-1)
				  runTimeExc = SnmpUtils.getString("IMPORTS failed:")+" "+runTimeExc;
				  if(debugLog)
				  {
					      String debugInfo  = null;
						  debugInfo = " File Not Found ";
						  MibOperations.debugLogging("findFile","MibOps",debugInfo);
				  }
				  throw new FileNotFoundException(runTimeExc);
			  }
			  catch(MibException mibE)
			  {
				  // Handled like a missing file: globalImports is cleared and the message is
				  // prefixed at most once.
				  globalImports = null;
				  String runTimeExc = mibE.getMessage();
				  if(runTimeExc.indexOf("IMPORTS failed:") ==-1)
				  runTimeExc = SnmpUtils.getString("IMPORTS failed:")+" "+runTimeExc;
				  if(debugLog)
				  {
					      String debugInfo  = null;
						  debugInfo = " Imports failed ";
						  MibOperations.debugLogging("findFile","MibOps",debugInfo);
				  }
				  throw new  MibException(runTimeExc);
			  }

		 }

  }
    static void debugPrint(String s, int level)
    {
        // A message is printed only when level is at least allowedLevel and errMsg is set.
        if(level >= allowedLevel)
            if(errMsg)MibOperations.printLogMessage(s,1);
    }

    /**
     * Returns the SnmpOID of the given text, or null if the text is empty or not a valid OID
     * @param text
     * @return SnmpOID
     */

    SnmpOID getNumericOID(String text)
    {
        SnmpOID oid = null;
       if (text == null || text.trim().equals("")) return null;
       oid= new SnmpOID(text);
          // A string that SnmpOID cannot convert yields null instead of an OID.
          if(oid.toValue() == null)
          {
           return null;
          }
        return oid;
    }
    /**
     * Formats the value according to the syntax of the node
     * (enumerations, BITS, addresses, DateAndTime and DISPLAY-HINT)
     */
private String toString(SnmpVar snmpVar,SnmpOID instId, MibNode mibNode,boolean childrenOid)
{

       String display_string="";
       String enumLabel;

       if(snmpVar == null) return null;
       if (snmpVar instanceof SnmpOID) return toString((SnmpOID)snmpVar);
       if (mibNode == null  && childrenOid)
       {
	   // type 4 is OCTET STRING
	   if(snmpVar instanceof SnmpInt ||
	      snmpVar.getType() == 4)
	       mibNode = getMibNode(instId);  // potential index
       }

       String var="";

       if(mibNode == null)
       {
     	 var = getVarString(snmpVar,false);
      	 return var;
      }

       if (mibNode.isLeaf())
       {

	       LeafSyntax syntax = mibNode.getSyntax();
		   // The InetAddressType value is stored in previoustype for a following InetAddress
		   // value. The address branches reset it to -1.
		   if(syntax.getName().equals("InetAddressType"))
		   previoustype = Integer.parseInt(snmpVar.toString());
	       if(syntax instanceof MibTC)
	       {
	           MibTC tcObj = (MibTC) syntax;
	           display_string = tcObj.getDisplayHint();
	       }
	       if (snmpVar instanceof SnmpInt)
	       {

		   		if (syntax.isEnumerated())
		   		{
		        	int ii = ((SnmpInt)snmpVar).intValue();
		        	enumLabel = syntax.getLabel(ii);
		       		// Enumerated integers show as label(value), e.g. up(1). A value without a
		       		// label falls through to getVarString.
		       		if (enumLabel != null) return enumLabel +  "(" + ii + ")";
		        }
		        else if( !display_string.equals("") && displayHintFlag)
		        {
				  try{
					var = ((SnmpInt)snmpVar).toString();
		            return integerDisplay(var,display_string);
				  }catch(MibException me)
				   {
					 System.out.println(me);
				   }

		        }
		}

		// type 4 is OCTET STRING
		if(snmpVar.getType() == 4)
		{
		    if(syntax.getEquivname().equals("BITS"))
		    {
				// A textual convention based on BITS is walked down its syntax chain until the
				// syntax named BITS is reached, and that syntax's labels are used.
				while(true)
				{
				 if(syntax.getName().equals("BITS") )
				 break;
				 syntax = syntax.getSyntax();
			    }
			}
		    String syntaxName = syntax.getName();

		    if(syntaxName.equals("BITS") )
		    {
			    String enumVal = "";
			    byte[] Bytes = snmpVar.toBytes();
				int l = Bytes.length;


				Vector enums = new Vector();
				// In BITS the most significant bit of the first octet is bit 0. For example, the
				// octets 0xA0 0x01 set bits 0, 2 and 15, which are shown with getLabel(0),
				// getLabel(2) and getLabel(15).
				for(int i = 0,h = 0; i < l; i++)
				{
				   byte oc = Bytes[i];
				   for(int m = 0; m < 8; m++)
				   {
				       if((oc & 0x80) == 0x80) enumVal =  enumVal + syntax.getLabel(h)+"("+h+")"+" , ";
					   oc = (byte) (oc<<1);
					   h++;
				   }
		        }

				// The trailing " , " is three characters long, hence length()-3. When no bit is
				// set, the value falls through to getVarString.
				if(enumVal != null && !enumVal.equals("") )
				return enumVal.substring(0,enumVal.length()-3);

		    }
		    else  if(syntaxName.equals("MacAddress") )
		    {
			    return getVarString(snmpVar,true);
			}
			else if(syntaxName.equals("DisplayString"))
			{
			    return snmpVar.toString();
			}
			else if(syntaxName.equals("DateAndTime"))
			{
				 SnmpDateAndTime dateAndTime = null;
				 try
				 {
				 // The value is read first as text and then as raw octets. If both fail, the plain
				 // string is returned unless toBytes is set, in which case getVarString handles it
				 // at the end.
				 dateAndTime = new SnmpDateAndTime(new String(snmpVar.toBytes()));
				 }catch(Exception e1)
				 {try
				 {
			 	 dateAndTime = new SnmpDateAndTime(snmpVar.toBytes());
				 }catch(Exception e2) { }
				 }
	             if(dateAndTime != null)
				 return dateAndTime.toString();
	       		 if (!toBytes) return snmpVar.toString();

				}
				else if(syntaxName.equals("Ipv6Address") ||
					   syntaxName.equals("InetAddressIPv6") ||
			           (syntaxName.equals("InetAddress") && snmpVar instanceof SnmpIpv6Address) ||
					   syntaxName.equals("InetAddressIPv6z"))
				{
					SnmpIpv6Address ivv6Addr=null;
					previoustype = -1;
		            byte[] byteData = snmpVar.toBytes();

				    int size = byteData.length;
				    // 16 octets are a plain IPv6 address. 20 octets also carry a zone index and
				    // are accepted only for InetAddressIPv6z and InetAddress.
				    if(size == 16)
					{
						if(syntaxName.equals("InetAddressIPv6")	 ||
						   syntaxName.equals("Ipv6Address")		 ||
						   syntaxName.equals("InetAddress"))
				    	{
							try
							{
				    			ivv6Addr=new SnmpIpv6Address(snmpVar.toBytes());
				    		}catch (Exception e){}
						}
					}
					else if(size == 20 )
					{
						 if(syntaxName.equals("InetAddressIPv6z")||
				            syntaxName.equals("InetAddress"))
				    	{
							try
							{
								ivv6Addr=new SnmpIpv6Address(snmpVar.toBytes());
				    		}catch (Exception e){}
						}
					}

				    if(ivv6Addr != null )
					{
					  String zoneIdTmp = ivv6Addr.toString();
					  if(zoneIdTmp.equals(""))
					  {
					   zoneIdTmp = snmpVar.toString();
				      }
					  return zoneIdTmp;
					}
					// When no address could be built, the octets are shown as a byte string.
					return ((SnmpString)snmpVar).toByteString();
				}

				else if(syntaxName.equals("InetAddressIPv4") ||
					   syntaxName.equals("InetAddressIPv4z")||
			           (syntaxName.equals("InetAddress") &&  snmpVar instanceof SnmpIpv4Address))
				{
					SnmpIpv4Address ivv4Addr=null;
					previoustype = -1;
		            byte[] byteData = snmpVar.toBytes();
				    int size = byteData.length;
				    // 4 octets are a plain IPv4 address. 8 octets also carry a zone index and are
				    // accepted only for InetAddressIPv4z and InetAddress.
				    if(size == 4)
					{
						if(syntaxName.equals("InetAddressIPv4") ||
						   syntaxName.equals("InetAddress"))
				    	{
							try
						    	{
				    				ivv4Addr=new SnmpIpv4Address(snmpVar.toBytes());
				    			}catch (Exception e){}
						}
					}
					else if(size == 8 )
					{
						 if(syntaxName.equals("InetAddressIPv4z")||
				            syntaxName.equals("InetAddress"))
				    	{
							try
							{
								ivv4Addr=new SnmpIpv4Address(snmpVar.toBytes());
				    		}catch (Exception e){}
						}
					}
				    if(ivv4Addr != null )
					{
					  return ivv4Addr.toString();
				    }
					return ((SnmpString)snmpVar).toByteString();
				}

		  		else {

		  			 if((syntaxName.equals("InetAddress") && snmpVar instanceof SnmpString) ||
		  			 	(syntaxName.startsWith("InetAddress") && syntaxName.indexOf("SIZE") != -1))
		  			 {
					    	previoustype = -1;
			         		int size = snmpVar.toBytes().length;
							// Here the address family is chosen by length alone: 4 or 8 octets as
							// IPv4, 16 or 20 as IPv6.
							if(size == 4 || size == 8)
							{
							  try
							  {
			                     SnmpIpv4Address ivv4Addr= new SnmpIpv4Address(snmpVar.toBytes());
							 	 if(ivv4Addr != null)
								  return ivv4Addr.toString();
								 if(!toBytes)
			    	             	return snmpVar.toString();
							  }catch(Exception ee6){}
						    }
			         		else if(size == 16 || size ==20)
                            {
					  		   try
					  		   {
					  		   		SnmpIpv6Address ivv6Addr = new SnmpIpv6Address(snmpVar.toBytes());
				      		       if(ivv6Addr != null)
						    		 return ivv6Addr.toString();
			    	               if(!toBytes)
			    	             	return snmpVar.toString();
					           }catch (Exception e)
					           {}
				            }
			  				return ((SnmpString)snmpVar).toByteString();
	                      }
	                      if( displayHintFlag && !display_string.equals(""))
		           		 {

				           		try{
					               var = ((SnmpString)snmpVar).toString();
				               		return stringDisplay(var,display_string);
								}catch(MibException me)
								{System.out.println("\nInvalid DISPLAY-HINT format\n"+me);}
				           	}
			        	   return getVarString(snmpVar,false);
			        }
      	}
       }

       return getVarString(snmpVar,false);
}


String toString(SnmpOID oid, MibNode node)
{
    String value = null;
    if (node == null)
    {
	    value = oid.toString();
    }
    else
    {
	    value = node.getOIDString();
	    value = value + getInstanceString(oid, node);
    }
    return value;
}

   private String subidString(int id)
   {
		// Treats the sub-identifier as an unsigned 32-bit value. For example, -1 gives 0x7fffffff
		// plus 2^31, that is 4294967295.
		long id_long = id & 0x7fffffff;
		if(id < 0) id_long = id_long + 0x80000000L;
		return Long.toString(id_long);
   }
   static void debugPrint(String s)
   {
      // Level 0 is passed, which is below the initial allowedLevel of 2.
      if(errMsg)
      MibOperations.debugPrint(s,0);
   }
    private String toShortString(SnmpOID oid,MibNode node)
   {

				String output = null;
				if (oid != null)
				{
					if (node == null) output = oid.toString();
					else
					{
					  output =  node.getLabel() + getInstanceString(oid,node);
					}
				}
				return output;

	}
     /**
 	   * Splits a dotted OID string into its components, adding the standard prefix
 	   * when the string does not start with a dot
 	   */
  	Vector toVector(String node)
	{
	 	Vector ptr = new Vector();
		// A string without a leading dot is taken as relative and gets SnmpAPI.Standard_Prefix.
		// The string must not be empty.
		if(node.charAt(0) != '.') node = new String(SnmpAPI.Standard_Prefix+node);
	 	StringTokenizer tok = new StringTokenizer(node,".");
	 	 while (tok.hasMoreTokens())
	  	 {
	        	ptr.addElement(tok.nextToken());
	  	 }
      	return ptr;
  	}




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
            if (MIBParser.containsCheck(MibParserConstants.CHECK_SEQUENCE_CONSTRUCT))
                checkSequenceConstruct(fileName);
            if (MIBParser.containsCheck(MibParserConstants.CHECK_IMPLIED_NODE_TYPE))
                checkImpliedIndices(MIBParser.getImpliedIndexTable());
            if (MIBParser.containsCheck(MibParserConstants.CHECK_GENERIC_TRAP_NUMBER))
                checkGenericTrapNumber(MIBParser.getErrTrapNumber());
            try {
                if (MIBParser.containsCheck(MibParserConstants.CHECK_CREATION_REQUIRES)) MIBParser.checkVariation(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_ACCESS_FOR_CREATION_REQUIRES)) MIBParser.checkCreationRequires(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_MIN_ACCESS_CONSTRUCT)) MIBParser.checkMinAccess(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_NT_OBJECTS_ACCESS)) MIBParser.checkAccessForNtObjects(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_MIN_MAX_ACCESS)) MIBParser.checkMaxAndMinAccess(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_FOR_SCALAR_INDEX)) checkIndices(MIBParser.getIndexTable());
                if (MIBParser.containsCheck(MibParserConstants.CHECK_INVALID_OID_DEFVAL)) MIBParser.checkInvalidOIDDefVal(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_ENTERPRISE_VALUE)) MIBParser.checkEnterpriseValue(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_ENTRY_IN_AUGMENTS_CONSTRUCT)) checkAugments(MIBParser.getAugmentsTable(), MibParserConstants.CHECK_ENTRY_IN_AUGMENTS_CONSTRUCT, fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_RECURSIVE_AUGMENTS_CONSTRUCT)) checkAugments(MIBParser.getRecAugTable(), MibParserConstants.CHECK_RECURSIVE_AUGMENTS_CONSTRUCT,
                        fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_OID_OIDY_DEFVAL)) MIBParser.checkObjIdfyDefVal(fileName);
                if (MIBParser.containsCheck(MibParserConstants.CHECK_TABLE_NAMING_CONVENTION)) checkSequenceEntryAndTableNames(MIBParser.getTableAndSequence(),
                        MIBParser.getEntryAndSequence());
                if (MIBParser.containsCheck(MibParserConstants.CHECK_DISPLAY_HINT_FORMAT)) checkDisplayHint(MIBParser.getDispHintTable());
                if (MIBParser.containsCheck(MibParserConstants.CHECK_SIZE_FOR_OCTET_STRING)) checkOctetString(MIBParser.getOctetStringTable());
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
                // The other modules of the same file are loaded from their own .cmi files; the
                // module just loaded is not loaded again (a module without root nodes, such as
                // SNMPv2-SMI, is not kept in modules and would be loaded over and over).
                if (!justParse && !overWrite && !modules.containsKey(cmiValue) && !cmiValue.equals(sphmod)) // operating with the CMI files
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




	/**
	 * method to find file name instead of path specified in the import clause
	 */
	String findFileNameFromSearchPath(String fName) throws FileNotFoundException,
			IOException, MibException {
		String dirName = null, fileName = null, fNameWithPath;

		try {
			// get the directory and file name from the specified 'fName' path
			int idx = fName.lastIndexOf("/");
			if (idx != -1) {
				// a name with spaces is quoted, remove the quotes
				if (fName.indexOf(" ") != -1) {
					dirName = fName.substring(1, idx);
					fileName = fName.substring(idx + 1, fName.length() - 1);
				} else {
					dirName = fName.substring(0, idx);
					fileName = fName.substring(idx + 1, fName.length());
				}
			} else{
				dirName = "."; 
			}

			File dir = new File(dirName);
			if (dir.isDirectory()) {
				File f = null;
				dirName = dir.getPath();
				String[] fList = dir.list();
				for (int i = 0; i < fList.length; i++) {
					// Compiled .cmi and .cds files and subdirectories are skipped. Files that fail
					// to parse are ignored, and the first file that defines the requested module
					// wins.
					if (fList[i].endsWith(".cmi") || fList[i].endsWith(".cds")) {
						continue;
					}

					f = new File(dirName + '/' + fList[i]);
					if (f.isDirectory()) {
						continue;
					}

					fNameWithPath = dirName + '/' + fList[i];
					String[] str = null;
					try {
						str = getModuleNameDefinitions(fNameWithPath);
						for (int j = 0; j < str.length; j++) {
							if (str[j].equals(fileName)) {
								return fNameWithPath;
							}
						}// for
					} catch (Exception exc) {
					}
				}// for
			}// if

		} catch (Exception e) {
			// Any failure, including a directory that cannot be listed, returns null rather than
			// throwing.
			return null;
		}
		return null;
	}

	/**
	 * method initialises 'equivName' hashtable
	 */
	void initialiseEquivname() {
		// Initializing the hashtables
		equivName.put(new Byte((byte) 66), "Integer32");
		equivName.put(new Byte((byte) 70), "Counter64");
		equivName.put(new Byte((byte) 64), "IpAddress");
		equivName.put(new Byte((byte) 68), "Opaque");
		equivName.put(new Byte((byte) 3), "BITS");
		equivName.put(new Byte((byte) 71), "Unsigned32");
		equivName.put(new Byte((byte) 69), "NsapAddress");
		equivName.put(new Byte((byte) 3), "BITS");
		equivName.put(new Byte((byte) 66), "Gauge32");
		equivName.put(new Byte((byte) 65), "Counter32");
		equivName.put(new Byte((byte) 2), "INTEGER");
		equivName.put(new Byte((byte) 6), "OBJECT IDENTIFIER");
		equivName.put(new Byte((byte) 64), "NetworkAddress");
		equivName.put(new Byte((byte) 67), "TimeTicks");
		equivName.put(new Byte((byte) 4), "OCTET STRING");
	}

	/**
	 * This method is to get module name from the file specified for any type of
	 * mibs
	 */
	Object[] getmodulenamedefinition(Object[] args) throws MibException,
			IOException, FileNotFoundException {
		// if debug logs need to be printed
		boolean isDebugLog = isDebugLog(1);
		// To hold log message
		StringBuffer logMsg = null;
		String msgText = "";
		String fileName = (String) args[0], nameCmi;

		// See if converted Mibs can be read
		if (!justParse && !overWrite) {
			/*
			 * If operation for all MIBS, each MIBS name need to be retrieved and
			 * file check needs to be done
			 */
			endsWithCMI = isEndsWithCMI(fileName);
			if (!endsWithCMI) { // Incase CMI is specified searching for '.cmi'
								// is not needed
				nameCmi = fileName + ".cmi";
			} else {
				nameCmi = fileName;
			}
			cmiFile = new File(nameCmi);
			// Incase main file itself was given as argument
			if (!cmiFile.exists()) {
				if (fileName.indexOf("/") != -1) {
					mibFileDir = fileName.substring(0, fileName
							.lastIndexOf("/") + 1);
				} else {
					mibFileDir = "./";
				}
				// get the module name
				String[] modules = getModuleNameDefinitions(fileName);
				if (modules != null) {
					// cmiFile is left at the first module whose .cmi is missing, or at the last
					// module's .cmi if all of them exist.
					for (int i = 0; i < modules.length; i++) {
						cmiFile = new File(modules[i] + ".cmi");
						if (!cmiFile.exists()) {
							break;
						}
					}// for
				}
			}// if

			// collect all mibs from previously generated CMI files
			args = loadFromCMI(args);
			loadDirect = false;
			return args;
		} else if (loadFromSerializedMibs && !overWriteSer) {
			File serFile = null;
			String str = fileName;
			String serFileName = "";
			if (!fileName.endsWith(".ser")) {
				// The .ser name is the file name up to its first '.', in the same directory.
				// "mibs/IF-MIB.txt" gives "mibs/IF-MIB.ser", and a name with no '/' resolves
				// against the working directory.
				serFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
				// Take the directory name from which mibs need to be loaded
				str = fileName.substring(0, fileName.lastIndexOf("/") + 1);
				int index = serFileName.indexOf(".");
				if (index != -1) {
					serFileName = serFileName.substring(0, index);
				}
				str = str + serFileName + ".ser";
			}
			serFile = new File(str);
			if (serFile.exists()) {
				FileInputStream fis = new FileInputStream(serFile.toString());
				// The opened stream goes back through args[1], and the caller owns it and must
				// close it.
				args[1] = fis;
				loadDirect = false;
				return args;
			} else {
				loadDirect = true;
			}
		} else {
			loadDirect = true;
		}

		if (fileName == null || fileName.equals("")) {
			if (isDebugLog) {
				logMsg = new StringBuffer(SnmpUtils.getString("Invalid file"))
						.append(" : ").append(msgText);
				debugLogging("findFile", "MibOps", logMsg.toString());
			}
			throw new IOException();
		}
		try {
			// try to load mibs from file
			args = loadFromFile(args);
		} catch (Exception exception) {// try to load mibs from URL
			try {
				args = loadFromURL(args);
			} catch (Exception urlException) {// try to load mibs from Classpath
				try {
					args = loadFromClasspath(args);
				} catch (Exception classpathException) {// try to load mibs from Jar File
					args = loadFromJar(args);
				}
			}
		}
		return args;
	}

	/**
	 * Finds file name from the import clause and to find module name from that
	 * file
	 */
	Object[] findFile(Object[] args) throws MibException {
		// Flag to switch on or off performance related logs
		boolean isPerformanceLog = isPerformanceLog(1);
		// Flag to switch on or off debug logs
		boolean isDebugLog = isDebugLog(1);
		long startTime = 0;
		// To hold log message
		StringBuffer logMsg = null;
		// Holds absolute file path
		String absFileName = "";
		// If file is available
		boolean fileAvail = false;
		String fileName = (String) args[0];
		if (isPerformanceLog) {
			startTime = System.currentTimeMillis();
		}
		if (isDebugLog) {
			logMsg = new StringBuffer(SnmpUtils.getString("Input fileName"))
					.append(" : ").append(fileName);
			debugLogging("findFile", "MibOps", logMsg.toString());
		}
		if (fileName == null || fileName.equals("")) {
			return args;
		}
		// Backslashes become '/', and outer quotes are removed before the directory and base name
		// are split.
		fileName = fileName.replace('\\', '/');
		if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
			fileName = fileName.substring(1, fileName.length() - 1);
		}
		int idx = fileName.lastIndexOf("/");
		setExtensionName();
		String directory = "", eachDir = "";

		if (idx != -1) {
			directory = fileName.substring(0, idx + 1);
			fileName = fileName.substring(idx + 1, fileName.length());
		}
		// Without a configured search path, the list is reset to "./" on each call.
		if (searchPath == null) {
			searchPathDir = new Vector();
			searchPathDir.addElement("./");
		}
		// The directory from the import clause goes first in the search, and it is "" when no
		// directory was given.
		if (!searchPathDir.contains(directory)) {
			searchPathDir.insertElementAt(directory, 0);
		}// if
		int m = searchPathDir.size();
		// For each directory and extension the exact name is tried, then the lower-case name. The
		// first success ends both loops.
		search: for (int i = 0; i < m; i++) {
			eachDir = (String) searchPathDir.elementAt(i);
			for (int j = 0; j < extensionName.length; j++) {
				// try the name as given, then in lower case
				try {
					absFileName = eachDir + fileName + extensionName[j];
					args[0] = absFileName;
					args = getmodulenamedefinition(args);
					fileAvail = true;
				} catch (Exception exc) {
					/*
					 * If error is MibException, error message should be printed
					 * here since there is no necessity for converting file name
					 * to lower case and check for the file.
					 */
					if (exc.getMessage() != null && exc instanceof MibException) {
						throw new MibException(exc.getMessage());
					}
					try {
						absFileName = eachDir + fileName.toLowerCase()
								+ extensionName[j];
						args[0] = absFileName;
						args = getmodulenamedefinition(args);
						fileAvail = true;
					} catch (Exception ex) {
						/*
						 * If error is MibException, error message should be
						 * printed here.
						 */
						if (exc.getMessage() != null
								&& exc instanceof MibException) {
							throw new MibException(exc.getMessage());
						}
						absFileName = "";
						// When nothing is found, args[0] ends up as "", which callers receive as
						// the file name.
						args[0] = absFileName;
						continue;
					}
				}
				if (fileAvail) {
					break search;
				}
			}// for
		}// for
		if (isPerformanceLog) {
			long endTime = System.currentTimeMillis();
			performanceLogging("findFile(String)", "MibOps", (endTime
					- startTime));
		}
		if (isDebugLog) {
			logMsg = new StringBuffer(SnmpUtils.getString("Found the file"))
					.append(" : ").append(absFileName);
			debugLogging("findFile", "MibOps", logMsg.toString());
		}
		return args;
	}

	/**
	 * Method to remove the modules from the table which does not have
	 * identifiers defined
	 */
	void removeModules() {
		// Hashtable's key Enumeration is not fail-fast, so removing entries during this walk does
		// not throw.
		Enumeration enu = modules.keys();
		String mName = "";
		MibModule mibModule = null;
		boolean removeTable = false;
		Vector v = new Vector();
		while (enu.hasMoreElements()) {
			mName = (String) enu.nextElement();
			mibModule = (MibModule) modules.get(mName);
			mibModule.removeChildren();
			// omit modules without any root node
			v = mibModule.getRootNodes();
			if (v.size() == 0 && mibModule.getRootNode() == null) {
				removeTable = true;
			}
			// A module without root nodes is kept while it still has textual conventions or traps.
			if (removeTable && mibModule.tcList.isEmpty()
					&& mibModule.trapList.isEmpty()) {
				modules.remove(mName);
			}
			removeTable = false;
		}// while
	}

	/**
	 * v2 MIB revisions. Each new revision of the MIB must have different name
	 * inorder to overcome the problem of same type of error, this method is
	 * used.
	 */
	MibModule getRevisionModule(MibModule mibModule) {
		// check whether the module holds revision information
		if (checkMultipleRevision(mibModule.filename)) {
			// removes the element from the top level table
			modules.remove(mibModule.name);
			String name = getRevisionModuleName(mibModule.name);
			if (name != null) {
				mibModule.name = name;
				modules.put(name, mibModule);
				// Every node gets the new module name so that lookups by module match the renamed
				// key.
				Enumeration enu = mibModule.nodeList.keys();
				while (enu.hasMoreElements()) {
					String lname = (String) enu.nextElement();
					MibNode node = (MibNode) mibModule.nodeList.get(lname);
					node.moduleName = name;
					mibModule.nodeList.put(lname, node);
				}
			}
		} else if (revisionFileNames.contains(mibModule.filename)) {
			// remove it
			modules.remove(mibModule.getName());
		}
		// replace the temporary module names by the actual names
		revertBack();
		return mibModule;
	}// end method getRevisionModule

	/**
	 * check multiple revision for the module
	 */
	boolean checkMultipleRevision(String fileName) {
		if (fileName == null || fileName.equals("")) {
			return false;
		}
		fileName = fileName.replace('\\', '/');
		// The revision list is split on spaces and '|', and surrounding quotes are removed from
		// each entry before comparing.
		StringTokenizer st = new StringTokenizer(getMultipleRevision(), " |");
		String str = "";
		while (st.hasMoreTokens()) {
			str = st.nextToken().trim();
			str = str.replace('\\', '/');
			if (str.startsWith("\"") && str.endsWith("\"")) {
				str = str.substring(1, str.length() - 1);
			}
			// This returns true only the first time a listed file is seen, because the name is
			// then added to revisionFileNames. Later calls for the same file return false.
			if (str.equals(fileName.trim())
					&& !revisionFileNames.contains(str)) {
				revisionFileNames.addElement(str);
				return true;
			}
		}
		// if control comes here, return false;
		return false;
	}// end method checkMultipleRevision

	/**
	 * method to generate new names for all the revisions. The format will be
	 * for example first revision name = mibmodule-REVISION-1 and the next
	 * will be mibmodule-REVISION-2 and so on.
	 */
	String getRevisionModuleName(String moduleName) {
		if (moduleName == null || moduleName.equals("")) {
			return null;
		}
		// get all the names from the global table
		Enumeration enu = getMibModuleNames();
		String str = "", keyStr = "";
		boolean flag = false;
		String strNo = "";
		boolean supportedFlag = false;
		// to store max count
		int count = 0;
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			int ind = key.lastIndexOf("-");
			if (ind != -1) {
				strNo = key.substring(ind + 1, key.length());
			}
			keyStr = key.substring(0, key.lastIndexOf("-") + 1);
			// Matching uses containment in the part up to the last '-', not equality with the
			// module name.
			if (keyStr.indexOf(moduleName) != -1) {
				// find the highest revision number used so far for this
				// module name
				if (keyStr.endsWith(revisionString)) {
					try {
						if (!strNo.equals("")) {
							int no = Integer.parseInt(strNo);
							if (no > count) {
								count = no;
							}
						}
					} catch (NumberFormatException exc) {
					}
				}// end if
			}// end if
		}// while
		// The suffix is one more than the highest numeric suffix found, so IF-MIB-REVISION-1 and
		// IF-MIB-REVISION-3 give IF-MIB-REVISION-4, and no earlier revision gives -1. Non-numeric
		// suffixes are ignored.
		str = new StringBuffer().append(moduleName).append(revisionString)
				.append(++count).toString();
		return str;
	}// end method getRevisionModuleName

	/**
	 * method to change the name of the module name for imported revisions. At
	 * the time of resolving module these will be replaced back.
	 */
	void changeModuleName() {
		Vector v;
		if (jdbc) {
			v = jMibOps.getMultipleRevisionModuleNames();
		} else {
			v = getMultipleRevisionModuleNames();
		}
		Enumeration enu = getMibModuleNames();
		String str = "";
		String name = "";
		while (enu.hasMoreElements()) {
			name = (String) enu.nextElement();
			// mark the name with "!##$##!" at the end so it can be reverted later
			if (globalImports != null && !globalImports.containsKey(name)) {
				if (v.contains(name)) {
					str = name + "!##$##!";
					if (jdbc) {
						jMibOps.updateModuleRevisionName(name, str);
						jMibOps.moduleVector.removeElement(name);
						jMibOps.moduleVector.addElement(str);
					} else {
						modules.put(str, modules.get(name));
						modules.remove(name);
					}
				}
			}
		}
	}// end method changeModuleName

	/**
	 * returns the vector containing the module names of the files given as
	 * multiple revisions
	 */
	Vector getMultipleRevisionModuleNames() {
		// The list is cached once it is non-empty. Files whose module name cannot be read are
		// skipped, and if none succeed the list is rebuilt on every call.
		if (multipleRevisionModuleNames.size() > 0) {
			return multipleRevisionModuleNames;
		}
		String rev = getMultipleRevision();
		StringTokenizer st = new StringTokenizer(rev, " |");
		String fileName = "", name = "";
		while (st.hasMoreTokens()) {
			fileName = st.nextToken();
			try {
				name = getModuleNameDefinition(fileName);
				multipleRevisionModuleNames.addElement(name);
			} catch (Exception exc) {
				continue;
			}
		}
		return multipleRevisionModuleNames;

	}// end method getMultipleRevisionModuleNames

	/**
	 * method will replace back the temporary module names with the actual names
	 */
	void revertBack() {
		Enumeration enu = getMibModuleNames();
		String name = "";
		String str = "";
		while (enu.hasMoreElements()) {
			name = (String) enu.nextElement();
			if (name.endsWith("!##$##!")) {
				// The original name is everything before the first marker, so "IF-MIB!##$##!"
				// becomes "IF-MIB".
				str = name.substring(0, name.indexOf("!##$##!"));
				if (jdbc) {
					jMibOps.updateModuleRevisionName(name, str);
					jMibOps.moduleVector.removeElement(name);
					jMibOps.moduleVector.addElement(str);
				} else {
					modules.put(str, modules.get(name));
					modules.remove(name);
				}
			}
		}
	}// end method revertBack()

	/**
	 * method to print the log message to console. This is to print the parsing
	 * status and error messages
	 */
	static void printLogMessage(String message, int debugLevel) {
		boolean loggingClientAvailable = (LogManager.getLogClients() != null);
		// Level 1 goes to info or stdout and level 2 to error or stderr. Any other level is
		// dropped.
		if (debugLevel == 1) {
			if (loggingClientAvailable)
				LogManager.logInfoMessage(message);
			else
				System.out.println(message);
		} else if (debugLevel == 2) {
			if (loggingClientAvailable)
				LogManager.logErrorMessage(message);
			else
				System.err.println(message);
		}
	}

	/**
	 * This method is to compile the mibfile given using input streams.
	 * 
	 * @param args
	 *            - the filename, inputstreams and module name.
	 * @param moduleName
	 *            - the module name looked up in the database.
	 */
	MibModule loadMibsDirectly(Object[] args, String moduleName) throws MibException,
			IOException, FileNotFoundException {
		// Flag to switch on or off performance related logs
		boolean isPerformanceLog = isPerformanceLog(1);
		// Flag to switch on or off debug logs
		boolean isDebugLog = isDebugLog(1);
		long startTime = 0;
		// To hold log message
		StringBuffer logMsg = null;
		// Holds message text
		String msgText = "";
		// Holds file name
		String fileName = (String) args[0];
		// Holds name of the module
		String modName = (String) args[3];
		if (isPerformanceLog) {
			startTime = System.currentTimeMillis();
		}
		if (isDebugLog) {
			logMsg = new StringBuffer(SnmpUtils.getString("Input mib file"))
					.append(" : ").append(fileName);
			debugLogging("loadMibsDirectly", "MibOps", logMsg.toString());
		}
		// args holds the file name at [0], the input stream at [1] and the expected module name at
		// [3].
		InputStream fIn = (InputStream) args[1];
		MibModule mibModule = null;
		// An existing database module is reused unless overWriteDataBase is set. That return
		// bypasses the mismatch check below.
		if (jdbc && !overWriteDataBase && jMibOps.isExist(moduleName)) {
			return loadMibFromJDBC(fileName, moduleName);
		} else {
			mibModule = new MibModule(fIn, this, fileName);
		}
		/* Check for imported file name and module name mismatch */
		mibModule.filename = fileName;
		// A mismatch throws only when a name was expected, differs from the parsed one, and no
		// module is already registered under the expected name.
		if (modName != null && !mibModule.getName().equals(modName)
				&& modules.get(modName) == null) {
			if (isDebugLog) {
				msgText = SnmpUtils
						.getString("Imported file name and module name mismatch");
				debugLogging("loadMibsDirectly", "MibOps", msgText);
			}
			throw new MibException(SnmpUtils.getString("imported file name")
					+ " " + modName + " " + SnmpUtils.getString("and module name")
					+ " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
		}
		if (isPerformanceLog) {
			long endTime = System.currentTimeMillis();
			performanceLogging("loadMibsDirectly(String, String, String)",
					"MibOps", (endTime - startTime));
		}
		if (isDebugLog) {
			String modname = null;
			if (mibModule != null) {
				modname = mibModule.getName();
			}
			debugLogging("loadMibsDirectly", "MibOps", modname);
		}
		return mibModule;
	}

	/**
	 * method to compile the mibfile given using CMI import mechanism
	 */
	MibModule loadMibsFromCMI(Object[] args) throws MibException, IOException,
			FileNotFoundException {
		// Flag to switch on or off performance related logs
		boolean isPerformanceLog = isPerformanceLog(1);
		// Flag to switch on or off debug logs
		boolean isDebugLog = isDebugLog(1);
		long startTime = 0;

		// Holds message text
		String msgText = "";
		// Holds file name
		String fileName = (String) args[0];
		// Holds name of the module
		String modName = (String) args[3];
		// args[1] holds the table stream and args[2] the description stream.
		InputStream tableInputStream = (InputStream) args[1];
		InputStream descInputStream = (InputStream) args[2];

		if (isPerformanceLog) {
			startTime = System.currentTimeMillis();
		}
		if (isDebugLog) {
			// To hold log message
			StringBuffer logMsg = new StringBuffer(
					SnmpUtils.getString("Input mib file")).append(" : ")
					.append(fileName);
			debugLogging("loadMibsFromCMI", "MibOps", logMsg.toString());
		}
		MibModule mibModule = null;
		// call loadModule() to parse the mibs given in the form of byte stream
		// rather than in text format
		mibModule = loadModule(tableInputStream, descInputStream, modName);
		mibModule.filename = fileName;
		/*
		 * loadModule() obtains the definitions from the CMI file; the
		 * description stream is only closed here when isReadDesc() is set.
		 */
		if (isReadDesc()) {
			descInputStream.close();
			descInputStream = null;
		}
		// The table stream is always closed, and before the mismatch check, so a mismatch
		// exception does not leave it open.
		tableInputStream.close();
		tableInputStream = null;
		/* Check for imported file name and module name mismatch */

		if (modName != null && !mibModule.getName().equals(modName)
				&& modules.get(modName) == null) {
			if (isDebugLog) {
				msgText = SnmpUtils
						.getString("Imported file name and module name mismatch");
				debugLogging("loadMibsFromCMI", "MibOps", msgText);
			}
			throw new MibException(SnmpUtils.getString("imported file name")
					+ " " + modName + " " + SnmpUtils.getString("and module name")
					+ " " + mibModule.getName() + " " + SnmpUtils.getString("mismatch !"));
		}
		if (isPerformanceLog) {
			long endTime = System.currentTimeMillis();
			performanceLogging("loadMibsFromCMI(String)", "MibOps",
					(endTime - startTime));
		}
		if (isDebugLog) {
			String modname = null;
			if (mibModule != null) {
				modname = mibModule.getName();
			}
			debugLogging("loadMibsFromCMI", "MibOps", modname);
		}
		return mibModule;
	}

	/**
	 * This method checks whether a syntax type defined in the SEQUENCE
	 * construct and for the node defined under columnar section are same or not
	 * otherwise records an error message per module in 'errDiffSizeTable'.
	 */
	private void checkTableItems(String moduleName) throws MibException {
		String errTableEntryName = "", module = "", importLabel = "", seqName = "", syntaxsString = "",
				str = "";
		MibNode mibNode = null, mnTemp = null;
		String impLabel = "";
		int ln = 0, col = 0;
		Sequence seq = null;
		Vector seqs = null, syntaxNames = null;
		boolean printError = false;
		Vector ve = null;
		boolean defaultFlag = false;
		MibNode mnt = null;
		LeafSyntax leafSyntax = null;
		MibModule mibModule = null;
		String err = "", err1 = "";
		Vector rootNode = new Vector();
		Vector elements = null;

		Enumeration enu = entryTable.keys();
		while (enu.hasMoreElements()) {
			importLabel = (String) enu.nextElement();
			// split up the names
			StringTokenizer st = new StringTokenizer(importLabel, "#");
			while (st.hasMoreTokens()) {
				module = st.nextToken();
				impLabel = st.nextToken();
			}
			mibModule = getMibModule(module);
			if (mibModule == null) {
				entryTable.remove(importLabel);
				continue;
			}
			mibNode = getMibNode(impLabel);
			// In JDBC mode the table entry label is the node's own label; otherwise it is the
			// label of the first child of the imported node.
			if (jdbc && mibNode != null) {
				errTableEntryName = mibNode.getLabel();
			} else if (mibNode != null) {
				elements = mibNode.getChildList();
				if (!elements.isEmpty()) {
					mnt = (MibNode) elements.elementAt(0);
					if (mnt != null) {
						errTableEntryName = mnt.getLabel();
					}
				}
			}
			// get SEQUENCE NAME and SYNTAX via import label(eg ifTable).
			// Sometimes the same tablename may be used in some other MIBS
			// also, So, the recorded messages need not be very accurate
			ve = (Vector) entryTable.get(importLabel);
			for (int j = 0; j < ve.size(); j++) {
				// Each entry holds flat triples of SEQUENCE name, line and column, so j steps
				// three places per pass and only the last triple survives. For [ifEntrySeq, 120,
				// 5] this gives seqName ifEntrySeq, ln 120 and col 5.
				seqName = (String) ve.elementAt(j++);
				ln = ((Integer) ve.elementAt(j++)).intValue();
				col = ((Integer) ve.elementAt(j)).intValue();
			}
			if (jdbc) {
				jMibOps.getSequenceNameAndType(seqName, mibModule
						.getName());
				seqs = jMibOps.getSequenceObjectNames();
				syntaxNames = jMibOps.getSequenceSyntaxNames();
			} else {
				if (mibModule.seqList != null) {
					seq = (Sequence) mibModule.seqList.get(seqName);
					seqs = seq.getElements();
					syntaxNames = seq.getTypes();
				}
			}
			int size = seqs.size();
			// get table entry and check for table items
			mibNode = mibModule.getMibNode(errTableEntryName);
			if (mibNode != null && mibNode.isTableEntry()) {
				Vector child = mibNode.getChildList();
				int len = child.size();
				if (size != len) {
					err = err + '#' + ln + '#' + col
							+ "#No. of nodes defined in the SEQUENCE '" + seqName
							+ "' differ from the no. of nodes actually defined";
					if (errDiffSizeTable.containsKey(mibModule.getName())) {
						err1 = (String) errDiffSizeTable.get(mibModule
								.getName());
						errDiffSizeTable.remove(mibModule.getName());
						err = err + err1;
					}
					errDiffSizeTable.put(mibModule.getName(), err);
					err = "";
				}
				// check for syntax
				for (int i = 0; i < len; i++) {
					mnTemp = (MibNode) child.elementAt(i);
					leafSyntax = mnTemp.getSyntax();
					syntaxsString = leafSyntax.toString();// syntax defined
															// in the
															// child
					// now match the name and the syntax
					for (int k = 0; k < size; k++) {
						if (mnTemp.getLabel().equals(
								(String) seqs.elementAt(k))) {
							str = (String) syntaxNames.elementAt(k);
							if (!syntaxsString.equals(str)) {
								// Gauge/Gauge32, Counter/Counter32 and INTEGER/Integer32 count as
								// the same syntax. A mismatch is recorded only when the two names
								// differ and are not one of these pairs.
								if (!(syntaxsString.equals("Gauge") || syntaxsString
										.equals("Gauge32"))
										|| !(str.equals("Gauge") || str
												.equals("Gauge32"))) {
									if (!(syntaxsString.equals("Counter") || syntaxsString
											.equals("Counter32"))
											|| !(str.equals("Counter") || str
													.equals("Counter32"))) {
										if (!(syntaxsString.equals("INTEGER") || syntaxsString
												.equals("Integer32"))
												|| !(str.equals("INTEGER") || str
														.equals("Integer32"))) {
											// Messages use the form "#line#col#text", and each new
											// one goes in front of those already stored for the
											// module. Two mismatches at 120:5 give
											// "#120#5#...#120#5#..." with the newer one first.
											err = "#"
													+ ln
													+ "#"
													+ col
													+ "#"
													+ "The syntax for the node '"
													+ mnTemp + "' is '"
													+ syntaxsString
													+ "' in the SEQUENCE construct "
													+ "and '" + str
													+ "' in the columnar node definition";
											if (errDiffSizeTable
													.containsKey(mibModule
															.getName())) {
												err1 = (String) errDiffSizeTable
														.get(mibModule
																.getName());
												errDiffSizeTable
														.remove(mibModule
																.getName());
												err = err + err1;
											}
											errDiffSizeTable.put(mibModule
													.getName(), err);
											err = "";
										}
									}
								}
							}
						}

					}
				}
			}// if
			// Every processed key is removed, as is a key whose module is missing above, so each
			// call empties entryTable of the keys it visits.
			entryTable.remove(importLabel);
		}// while
	}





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
                    // Modules already loaded (from the database too) or already among the global
                    // imports are skipped, so mutual imports do not load each other again.
                    if ((modules.get(fileName) == null) && (!jdbc || jMibOps.getMibModule(fileName) == null)
                            && ((getModuleFromGlobalImports(fileName) == null))) {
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
        URL descriptionURL = new URL(descriptionFileName);

        InputStream cdsFile = descriptionURL.openStream();
        output[2] = cdsFile;
        return output;
    }

    private Object[] loadCMIFromClasspath(Object[] output) throws MibException, IOException, FileNotFoundException {

        String fileName = (String) output[0];
        String cmiFileName = fileName;
        URL cmiURL = null;

        if (!endsWithCMI) {
            cmiFileName = fileName + ".cmi";
        }
        cmiURL = getClass().getResource(cmiFileName);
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

        String cmiFileName = fileName;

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
        String lastSeparator = "";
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
                // returnDispFormat gives the separator and terminator as character codes.
                repeaterPrefix = String.valueOf((char) Integer.parseInt(syn.nextToken()));
                repeaterType = String.valueOf((char) Integer.parseInt(syn.nextToken()));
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
                lastSeparator = displayFormat;
            }
        }
        // No separator follows the last octet.
        if (lastSeparator.length() > 0 && newVar.endsWith(lastSeparator)) {
            newVar = newVar.substring(0, newVar.length() - lastSeparator.length());
        }
        return newVar;
    }




    /**
     * This function returns a vector of textual representations of
     * the string data based on the DISPLAY-HINT of the
     * textual-convention that that object is referring.
     * Each segment is represented in the format
     * "repeatCount*displayFormat*separationCharacter*
     *   repeatTerminatorCharacter*starPrefix"
      */

    private Vector returnDispFormat(String nextStr, byte []strBytes)
            throws MibException {
        // With strBytes null the hint is only parsed and checked, which is how checkDisplayHint
        // uses it; every parse error is a MibException.
        Vector dispVector = new Vector();
        nextStr = nextStr.trim();

        int nextInd = 0, currInd = 0, len = nextStr.length();
        if(len == 0)
            throw new MibException("The DISPLAY-HINT field is empty");

        int repCount = 1, totalRepCount = 0, byteCount = 0;
        boolean zeroEncountered = false;
        boolean validNum = false, validFormat = false, numExistence = false;
        String dispStr = "";

        while (nextInd < (len - 1)) {
            validNum = false;
            validFormat = false;
            numExistence = false;
            currInd = nextInd;

            //the '*' in the str indicate that the next number(s)
            //determines the number of times the 'displayformat' should be
            //applied.
         while (currInd < len) {
                // A '*' before the count is skipped, and nextInd moves past it too, so it stays
                // out of the number parsed below.
                if (!validNum && (nextStr.charAt(currInd) == '*') ) {
                    currInd++;
                    numExistence = true;
                    nextInd++;
                }

                char c = nextStr.charAt(currInd);
                if (Character.isDigit(c)) {
                    validNum = true;
                    currInd++;
                    continue;
                }
                if (c != 'd' && c != 'x' && c != 'o' && c != 'a' && validNum) {
                    throw new MibException(
                            "Encountered character other than 'd','x','o','a' " +
                            "after repeat count");
                }
                if (!validNum) {
                    throw new MibException("Expecting the repeat count number");
                }
                String s = nextStr.substring(nextInd, currInd);
                repCount = Integer.parseInt(s);
                validFormat = true;
                nextInd = currInd;
                break;
           }

            //if there exists a * before the number, then
            //number of times the display format should be applied
            //is determined by the next byte of the data
            if (strBytes != null && numExistence) {
                // With data present, a leading '*' makes the next data byte the repeat count in
                // place of the parsed number, read as a signed byte.
                repCount = (new Byte(strBytes[byteCount])).intValue();
                byteCount++;
            }

            // if Not found of numbers and formats and
            // this is the last iteration
            if (validFormat == false) {
                      // Also reached when the hint ends while digits are still being read, as in
                      // "12".
                      throw new MibException("Expecting display format at the end");
            }

            totalRepCount += repCount;
            char type = nextStr.charAt(nextInd); // Get the display format after the number
            int separator = 48;
            int rTerminator = 48;  //dummy values for lack of them in hint

            if (len > (nextInd + 1)) {
               separator  = nextStr.charAt(nextInd + 1);
               if(separator == '*')
                   throw new MibException("\nThe '*' should not be used as a seperation character");
               // A digit 1 to 9 right after the format letter starts the next segment. So there is
               // no separator, and only the format letter is consumed.
               if(separator > 48 && separator < 58){ // The next repeat count follows
                   separator = 48;
                   nextInd++;
               }
               else{
                nextInd += 2;  // After the format and the separator char
                if( (len > nextInd) ){
                   rTerminator = nextStr.charAt(nextInd);
                   if(rTerminator > 48 && rTerminator < 58) // It may be a number
                       rTerminator = 48;
                   else{
                       nextInd++;  // After the repeat terminator char
                       if(rTerminator == '*')
                           throw new MibException("\nThe '*' should not be used as a repeat terminator character");
                   }
                }
               }
            }

            // Separator and terminator go in as int codes, not characters. The hint "1x:" gives
            // "1*x*58*48*false", where 48 ('0') marks a character the hint left out.
            dispStr = Integer.toString(repCount) + "*" +
                   type + "*" + separator + "*" +
                   rTerminator + "*" + numExistence;
            dispVector.addElement(dispStr);
        } // while
        // If the number of bytes are greater than  the
        // stated length then assume number of repititions
        //required and add to the vector
        if(strBytes != null){
            int totalLen = strBytes.length;
            int dummyCount = 0;  // Dont use it;
            if(totalLen > totalRepCount){
                // Data longer than the hint repeats the last segment until it is covered, rounding
                // up. With 10 bytes, counts summing to 4 and a last count of 4, this gives 6/4 = 1
                // plus 1 for the remainder, so two extra copies. A last count of 0 makes this
                // division throw ArithmeticException.
                int numOfRepeates = (totalLen - totalRepCount)/repCount;
                if( ((totalLen - totalRepCount) % repCount) != 0)
                    numOfRepeates++;
                while(numOfRepeates != 0){
                    dispVector.addElement(dispStr);
                    numOfRepeates--;
                }
            }
        }
        return dispVector;
     }

   private String octalStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       // Digits are not padded, and the separator follows all the bytes once, not each byte.
       for(int i = 0; i < stringBytes.length ; i++)
           strValue += Integer.toOctalString(stringBytes[i]);
       strValue += formatSeperator;
       return strValue;
   }

   private String binaryStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       String callBin = "";
       for(int i = 0; i < stringBytes.length ; i++){
           // The mask stops sign extension; without it a byte of 0x80 or more would print 32
           // digits. Shorter results are padded to eight digits, so 5 gives "101" and then
           // "00000101".
           callBin = Integer.toBinaryString(stringBytes[i] & 0xff);
           int testLen =  ( callBin.length() & 0x07); // 00000111
           if(testLen != 0)
                strValue  += callBinByte(callBin);
           else
                strValue += callBin;
           }
       strValue += formatSeperator;
       return strValue;
   }

   private String hexStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       String callHex = "";
       for(int i = 0; i < stringBytes.length ; i++){
           // Masked for the same reason. An odd-length result gets one leading '0', so 0x0a prints
           // "0a".
           callHex = Integer.toHexString(stringBytes[i] & 0xff);
           if( (callHex.length() & 0x01) != 0)  //0001
               strValue  += callHexByte(callHex);
           else
            strValue += callHex;
        }
        strValue += formatSeperator;
        return strValue;
    }


   private String asciiStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       char c = 0;

       // Bytes are decoded with the platform default charset.
       strValue += new String(stringBytes);

       if(!(formatSeperator.equals("")))
           strValue += formatSeperator;
       return strValue;
   }



   private String decimalStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       long longValue = 0;
       long tValue = 1;

       // Bytes are read big-endian and unsigned: {0x01, 0x02} gives 1*256 + 2 = 258. After eight
       // multiplications tValue wraps to 0, so only the last eight bytes count.
       for(int i = stringBytes.length - 1; i >= 0; i--){
           longValue += ((int)stringBytes[i] & (int) 0x0FF) * tValue;
           tValue *= 256;
        }

       strValue = (new Long(longValue)).toString();
       strValue += formatSeperator;
       return strValue;

   }



    // It will return eight bytes as the contents of a byte array.
    // in such a way that eight bytes having the value either 0 or 1
    // each byte present in the byte array are in 0x30 and 0x31 format.
private String callBinByte(String callBin) {
                   // Copies callBin right-aligned into eight bytes and fills the left with 0x30
                   // ('0'). callBin must be at most eight characters, which the 0xff mask in the
                   // caller ensures.
                   byte [] binValues = new byte[8];
                   byte [] bArray = callBin.getBytes();
                   int i = binValues.length - 1; // String to be format in Eight Bits
                   int j = callBin.length() - 1;    // String need not be Eight Bits
                   while (i >= 0) {
                      if (j >= 0)
                          binValues[i] = bArray[j];
                       else if (i >= 0)// It indicate leading zeros, so when j is not defined i>=0
                           binValues[i] = 0x30;
                       i--;
                       j--;
                   }
          return (new String(binValues));
    }


private String callHexByte(String callHex){
                    // One byte longer than callHex: a '0' first, then the hex digits.
                    int stLen = callHex.length() + 1;
                    int i = 1, j = 0;
                    byte [] hexValues = new byte[stLen];
                    byte [] bArray = callHex.getBytes();
                    hexValues[0] = 0x30; //For Even number of Length
                    while(i < stLen){
                      hexValues[i] = bArray[j];
                      i++;
                      j++;
                    }
                   return (new String(hexValues));
    }


/** It accepts a display hint of an integer. It returns
 * the number of digits to be shifted right.
 */
private int checkDisplayFormatForInteger(String nextStr) throws MibException {
        // Checks integer hints of the forms "d", "d-N", "o", "x" and "b". "d-2" returns 2.
        int len = nextStr.length();
        if (len == 0) {
            throw new MibException("The DISPLAY-HINT field is empty");
        }

        char c = nextStr.charAt(0);
        if (!(c == 'd' || c == 'o' || c == 'x' || c == 'b')) {
            throw new MibException("Encountered display format other than 'd','o','x','b'");
        }
        int decPlaces = 0;
        if (c == 'd') {
            if (len > 2) {
                if (nextStr.charAt(1) != '-') {
                    throw new MibException("Invalid DISPLAY_HINT format");
                }

                String str = nextStr.substring(2, len);
                try {
                    decPlaces = Integer.parseInt(str);
                } catch (NumberFormatException nfe) {
                    throw new MibException("Invalid number in the DISPLAY-HINT");
                }
            }
        }
        else if ((c == 'o' || c == 'x' || c == 'b')) {
            if (len > 1)
                 throw new MibException("Invalid DISPLAY-HINT format");
        }

        return decPlaces;
    }


    private void checkIndices(Hashtable indexTable) throws MibException{
    String mibModuleName = "", indexName = "",
              lineNo = "", colNo = "";
    int i;
    Vector indexVect = new Vector();
     boolean isScalarFound = false;
     // The Enumeration from Hashtable.keys() is not fail-fast, so removing each entry below during
     // the loop does not throw. The check empties the table it is given.
     for(Enumeration indexKeys = indexTable.keys(); indexKeys.hasMoreElements(); ){
           isScalarFound = false;
           String str2 = (String)indexKeys.nextElement();
           // Keys read module#index#line#col. Each pass takes four tokens, so a key with fewer
           // makes nextToken throw NoSuchElementException.
           for(StringTokenizer strtk = new StringTokenizer(str2, "#"); strtk.hasMoreTokens(); ){
               mibModuleName = strtk.nextToken();
               indexName = strtk.nextToken();
               lineNo = strtk.nextToken();
               colNo = strtk.nextToken();
           }
           indexVect = (Vector)indexTable.get(str2);
           int size = indexVect.size();
           for(i = 0; i < size; i++){
           String errMsg = "", str = "";
           indexName = (String )indexVect.elementAt(i);
           MibModule mibModule = getMibModule(mibModuleName);
           if(mibModule != null){
           MibNode indexNode = getMibNode(indexName);
           if(indexNode != null && indexNode.isScalar()){
              str = "#" + lineNo + "#" + colNo + "#" +
               "The index " + indexName + " is a scalar node";
              // Each new record goes in front of those already stored for the module.
              if( errIndexTable.containsKey(mibModuleName) ){
                errMsg = (String )errIndexTable.get(mibModuleName);
                errIndexTable.remove(mibModuleName);
                str += errMsg;
               }
                errIndexTable.put(mibModuleName, str);
              } // if (indexNode != null && indexNode.isScalar())
            } // if
         }
        indexTable.remove(str2);
      }
    }

    /* Code for checking of augments clause */
    private void checkAugments(   Hashtable augmentTable, byte identifier,
                                              String moduleName) throws MibException {
        String str = "", rowEntry = "", augNodeName = "";
        int lineNo = 0, colNo = 0, i = 0;
        boolean isRowEntCons = false, augRowEnt = false;
        Vector augVect = new Vector();

        for (Enumeration augKeys = augmentTable.keys(); augKeys.hasMoreElements(); ) {
            str = (String) augKeys.nextElement();
            // Only the entry for the given module is checked, and it stays in the table.
            if (str.equals(moduleName)) {
                augVect = (Vector) augmentTable.get(str);
                // augVect is flat, with four items per AUGMENTS use: entry name, augmented node
                // name, line, column. The i++ calls inside step through one group.
                for (i = 0; i < augVect.size(); i++) {
                    rowEntry = (String) augVect.elementAt(i++);
                    augNodeName = (String) augVect.elementAt(i++);
                    lineNo = ((Integer) augVect.elementAt(i++)).intValue();
                    colNo = ((Integer) augVect.elementAt(i)).intValue();
                    MibModule mibModule = getMibModule(str);
                    if (mibModule != null) {
                        MibNode augNode = mibModule.getMibNodeByName(augNodeName);
                        if (augNode != null) {
                            // Code -86 checks that the augmented node is an entry. Any other code
                            // checks that it does not itself use AUGMENTS.
                            if (identifier == -86) {
                                if (!augNode.isTableEntry() && !augNode.isAugments()) {
                                    String errMsg = "";
                                    String errStr = "#" + lineNo + "#" + colNo + "#" +
                                          "For the entry " + rowEntry +
                                          " the augment node `" + augNode + "' is not a table entry.";
                                    if (errAugNotEntryTable.containsKey(str)) {
                                        errMsg = (String) errAugNotEntryTable.get(str);
                                        errAugNotEntryTable.remove(str);
                                        errStr += errMsg;
                                    }
                                    errAugNotEntryTable.put(str, errStr);
                                }
                            }
                            else{ // This may be another augmented entry
                                if(augNode.isAugments()){
                                   String errMsg = "";
                                   String errStr = "#" + lineNo + "#" + colNo + "#" +
                                         "For the table entry '" + rowEntry + "', the augment node `" +
                                         augNode + "' contains AUGMENTS clause.";
                                   if(errRecrAugEntryTable.containsKey(str)){
                                      errMsg = (String)errRecrAugEntryTable.get(str);
                                      errRecrAugEntryTable.remove(str);
                                      errStr += errMsg;
                                  }
                                   errRecrAugEntryTable.put(str, errStr);
                               }
                            }
                        }
                    }
                }
            }
        }
    }


    void setFileName(String fileName) {
        this.mibFileName = fileName;
    }

private void checkSequenceEntryAndTableNames(Hashtable tableTable, Hashtable seqTable) throws MibException{
                    String entStr = "", tblStr = "", seqStr = "", entry = "" ,
                       tableStr = "", seqName1 = "" , errMsg = "", mibModuleName = "",
                       identifier = "", duplicateStr = "";
                    int entLine = 0, entCol = 0, tbLine = 0, tbCol = 0, seqLine = 0, seqCol = 0;
                    Vector tableVect = new Vector(); Vector seqVect = new Vector();
                    for(Enumeration keys = tableTable.keys(); keys.hasMoreElements(); ){
                       identifier = (String)keys.nextElement();
                       // The module name is the text after the first '$'. With no '$' it is the
                       // whole key.
                       mibModuleName = identifier.substring(identifier.indexOf("$") + 1);
                       tableVect = (Vector)tableTable.get(identifier);
                       // Groups of three (table, line, column); only the last group is kept.
                       for(int i = 0; i < tableVect.size(); i++){
                           tableStr = (String)tableVect.elementAt(i++);
                           tbLine = ((Integer)tableVect.elementAt(i++)).intValue();
                           tbCol = ((Integer)tableVect.elementAt(i)).intValue();
                       }

                      seqVect = ((Vector)seqTable.get(identifier));

                      if(seqVect != null) {

                         // Groups of six: entry, its line and column, then SEQUENCE name, its line
                         // and column. Only the last group is kept.
                         for(int j = 0; j < seqVect.size(); j++){
                           entry = (String)seqVect.elementAt(j++);
                           entLine = ((Integer)seqVect.elementAt(j++)).intValue();
                           entCol = ((Integer)seqVect.elementAt(j++)).intValue();
                           seqName1 = (String)seqVect.elementAt(j++);
                           seqLine = ((Integer)seqVect.elementAt(j++)).intValue();
                           seqCol = ((Integer)seqVect.elementAt(j++)).intValue();
                         }

                  // Expected names: xxxTable, its entry xxxEntry and the SEQUENCE XxxEntry
                  int entryLen, tableLen, seqLen;
                  char tableChar;
                  entryLen = entry.length();
                  tableLen = tableStr.length();
                  seqLen = seqName1.length();
                  // These drop the first letter and the five-letter suffix, so "ifTable",
                  // "ifEntry" and "IfEntry" all give "f".
                  if(entryLen > 5)
                    entStr = entry.substring(1, entryLen - 5);
                  if(seqLen > 5)
                    seqStr = seqName1.substring(1, seqLen - 5);
                  if(tableLen > 5)
                     tblStr = tableStr.substring(1, tableLen - 5);
                  char seqChar1 = seqName1.charAt(0);
                  char entryChar = entry.charAt(0);
                  tableChar = tableStr.charAt(0);
                  // The table must end in "Table" and not start upper case. The entry must end in
                  // "Entry", share the table's stem, and start with the SEQUENCE's first letter
                  // plus 32, its ASCII lower case ('i' = 'I' + 32). Only the first failing name,
                  // in the order table, entry, SEQUENCE, is reported.
                  if( (tableStr.endsWith("Table")) && (!Character.isUpperCase(tableChar)) ){
                    if( (entry.endsWith("Entry")) && (entStr.equals(tblStr))
                            && (entryChar == (seqChar1 + 32)) ){
                    if( (seqName1.endsWith("Entry")) && (Character.isUpperCase(seqChar1)) &&
                       (entStr.equals(seqStr)) && (seqStr.equals(tblStr))){
                     }
                    else{
                     errMsg =  "#" + seqLine + "#" + seqCol + "#" +
                                   "The SEQUENCE '" + seqName1 + "' violate the naming conventions";
                     if(errNamesTable.containsKey(mibModuleName)){
                      duplicateStr = (String)errNamesTable.get(mibModuleName);
                      errNamesTable.remove(mibModuleName);
                      errMsg += duplicateStr;
                      }
                    errNamesTable.put(mibModuleName, errMsg);
                    } // else
                   } //
                    else{
                      errMsg = "#" + entLine + "#" + entCol + "#" +
                                "The table entry '" + entry + "' violate the naming conventions";
                       if(errNamesTable.containsKey(mibModuleName)){
                        duplicateStr = (String)errNamesTable.get(mibModuleName);
                        errNamesTable.remove(mibModuleName);
                        errMsg += duplicateStr;
                        }
                      errNamesTable.put(mibModuleName, errMsg);
                    }
                   }
                  else{
                    errMsg = "#" + tbLine + "#" + tbCol + "#" +
                           "The table '" + tableStr + "' violate the naming conventions";
                    if(errNamesTable.containsKey(mibModuleName)){
                     duplicateStr = (String)errNamesTable.get(mibModuleName);
                     errNamesTable.remove(mibModuleName);
                     errMsg += duplicateStr;
                     }
                   errNamesTable.put(mibModuleName, errMsg);
                  }
              } // seqVect != null

             tableTable.remove(identifier);
             seqTable.remove(identifier);
         }
       }

   private void checkDisplayHint(Hashtable dispHintTable) throws MibException {
      String errMsg = "", moduleKey = "" , dispHint = "", typeRefTC = "";
      byte SYNTAX_TC = 0;
      int lineNo = 0, colNo = 0;
      boolean isImported = false, isTC = false;
      Vector dispVector = new Vector();
      for(Enumeration dispKeys = dispHintTable.keys(); dispKeys.hasMoreElements(); ){
          moduleKey = (String)dispKeys.nextElement();
          dispVector = (Vector)dispHintTable.get(moduleKey);
          // Groups of four: hint text, line, column, TC name.
          for(int i = 0; i < dispVector.size(); i++){
              dispHint = (String)dispVector.elementAt(i++);
              lineNo = ((Integer)dispVector.elementAt(i++)).intValue();
              colNo = ((Integer)dispVector.elementAt(i++)).intValue();
              typeRefTC = (String)dispVector.elementAt(i);

              // Surrounding quotes are removed before the hint is parsed.
              if (dispHint.startsWith("\"") && dispHint.endsWith("\""))
                  dispHint = dispHint.substring(1, dispHint.length()-1);

              dispHint = dispHint.trim();
              //Get the syntax type
              LeafSyntax lsyn = getSyntaxByName(typeRefTC);
              if (lsyn != null)
                  SYNTAX_TC = lsyn.getType();

              try{
                 // Syntax types other than 2 and 4 are not checked.
                 if(SYNTAX_TC == 2)  // Integer SYNTAX_TC
                     checkDisplayFormatForInteger(dispHint);
                 else if(SYNTAX_TC == 4) // OctetString
                     returnDispFormat(dispHint, null);
                 }
              catch(MibException ibe){
                   // Each failure is caught here and becomes one record, so one bad TC does not
                   // stop the rest from being checked.
                   String errStr = ibe.getMessage();
                   if (errStr == null)
                      errStr = "";
                   errMsg = "#" + lineNo + "#" + colNo + "#" +
                   "Error in the TC  " + typeRefTC + " : " + dispHint + " " + errStr;
                   if(errDispHintTable.containsKey(moduleKey)){
                     String duplicateStr = (String)errDispHintTable.get(moduleKey);
                     errDispHintTable.remove(moduleKey);
                     errMsg += duplicateStr;
                  }
                  errDispHintTable.put(moduleKey, errMsg);
                  errMsg = "";
               }
            }
           dispHintTable.remove(moduleKey);
          }
      }


       private void checkOctetString(Hashtable octStringTable){
          String moduleKey = "", typeName = "";
          int lineNo = 0, colNo = 0;
          LeafSyntax syntax = null;
          boolean isTC = false, isAugments = false, isIndex = false;
          Vector octStrVect = new Vector();
          for(Enumeration octKeys = octStringTable.keys(); octKeys.hasMoreElements(); ){
              moduleKey = (String)octKeys.nextElement();
              octStrVect = (Vector)octStringTable.get(moduleKey);
              // Groups of three: node name, line, column.
              for(int i = 0; i < octStrVect.size(); i++){
                typeName = (String)octStrVect.elementAt(i++);
                lineNo = ((Integer)octStrVect.elementAt(i++)).intValue();
                colNo = ((Integer)octStrVect.elementAt(i)).intValue();
                MibModule mibModule = getMibModule(moduleKey);
                if(mibModule != null){
                  MibNode node = mibModule.getMibNode(typeName);
                  if(node != null){
                     syntax = node.getSyntax();
                     if(syntax != null){
                        int nodeSize = syntax.getSize();
                        if(nodeSize > 65535){ // 64k
                            String duplicateStr = "", errMsg = "";
                            errMsg =  "#" + lineNo + "#" + colNo + "#" + "The node " +
                                      typeName + " is having the syntax size " + nodeSize;
                            if(errOctetStrSizeTable.containsKey(moduleKey)){
                               duplicateStr = (String)errOctetStrSizeTable.get(moduleKey);
                               errOctetStrSizeTable.remove(moduleKey);
                               errMsg += duplicateStr;
                            }
                            errOctetStrSizeTable.put(moduleKey, errMsg);
                          }// nodeSize > 64k
                        }  // syntax != null
                   } // node != null
                } // mibModule != null
            } // for
            octStringTable.remove(moduleKey);
           } // for
         }

 private void callPutErrorMessages(String fileName){
      if(!errIndexTable.isEmpty())
             putErrorMessages(errIndexTable, MibParserConstants.CHECK_FOR_SCALAR_INDEX, fileName);
      if(!errAugNotEntryTable.isEmpty())
             putErrorMessages(errAugNotEntryTable, MibParserConstants.CHECK_ENTRY_IN_AUGMENTS_CONSTRUCT, fileName);
      if(!errRecrAugEntryTable.isEmpty())
            putErrorMessages(errRecrAugEntryTable, MibParserConstants.CHECK_RECURSIVE_AUGMENTS_CONSTRUCT, fileName);
       if(!errOctetStrSizeTable.isEmpty())
            putErrorMessages(errOctetStrSizeTable, MibParserConstants.CHECK_SIZE_FOR_OCTET_STRING, fileName);
       if(!errDispHintTable.isEmpty())
           putErrorMessages(errDispHintTable, MibParserConstants.CHECK_DISPLAY_HINT_FORMAT, fileName);
       if(!errNamesTable.isEmpty())
           putErrorMessages(errNamesTable, MibParserConstants.CHECK_TABLE_NAMING_CONVENTION, fileName);
       if(!errDiffSizeTable.isEmpty())
            putErrorMessages(errDiffSizeTable, MibParserConstants.CHECK_SEQUENCE_CONSTRUCT, fileName);
        if(!errImpliedTable.isEmpty())
             putErrorMessages(errImpliedTable, MibParserConstants.CHECK_IMPLIED_NODE_TYPE, fileName);
        if(!errTrapNumTable.isEmpty())
             putErrorMessages(errTrapNumTable, MibParserConstants.CHECK_GENERIC_TRAP_NUMBER, fileName);
     }

   private void putErrorMessages(Hashtable errTable, byte errorCode, String fileName){
        String moduleKey = "" ;
        for(Enumeration keys = errTable.keys(); keys.hasMoreElements(); ){
          moduleKey = (String)keys.nextElement();
          // Only the entry for fileName moves into MIBParser.errMsgTable. Other modules stay until
          // their own file is handled.
          if(moduleKey.equals(fileName)){
          String errMsg = (String)errTable.get(moduleKey);
          if(MIBParser.errMsgTable.containsKey(moduleKey))
             MIBParser.addErrMsgVect(moduleKey, errorCode, errMsg);
          else{
              // errMsgTable values alternate a Byte error code and its message string.
              Vector errorVect = new Vector();
              errorVect.addElement(new Byte(errorCode));
              errorVect.addElement(errMsg);
              if(!errorVect.isEmpty() )
                 MIBParser.errMsgTable.put(moduleKey, errorVect);
              }
            errTable.remove(moduleKey);
        }
      }
    }


    private String printErrorMessages() {
        StringBuffer ebuf = new StringBuffer();
        for (Enumeration tkeys = MIBParser.errMsgTable.keys(); tkeys.hasMoreElements(); ) {
            String moduleName = (String) tkeys.nextElement();
            printErrorMessages(moduleName, ebuf);
        }
        return ebuf.toString();
    }


private void printErrorMessages(String errorFile, StringBuffer buf){
    String nextError = "";
    MibErrorMessages errVar;
    byte errorNum;
    Vector errVect = (Vector)MIBParser.errMsgTable.get(errorFile);
    if(errVect != null){
          if(!errVect.isEmpty())
                 buf.append("\n\n\n==================\n" + errorFile + "\n==================");
          // errVect alternates Byte code and message, and the inner i++ reads one pair.
          for(int i = 0; i < errVect.size(); i++){
                String lineStr = "" , colStr = "" , errStr = "" , description = "";
                String nextNum;
                errorNum = ((Byte)errVect.elementAt(i++)).byteValue();
                nextError = (String)errVect.elementAt(i);
                errVar = new MibErrorMessages(errorNum, nextError);
                // Messages are "#line#col#text" records, so the text must not contain '#'. A token
                // that is not a number is printed as a description before its record.
                StringTokenizer tok = new StringTokenizer(nextError, "#");
                String header = "lineNo\tcolNo\tError";
                description = errVar.getErrorMessage();
                buf.append("\n" + errVar.getType() + description); // Type of error
                while (tok.hasMoreTokens()) {
                    nextNum = tok.nextToken();
                    if(isNumber(nextNum)) //Num
                        lineStr = nextNum;
                    else{
                         buf.append("\n" + nextNum); //descip
                         lineStr = tok.nextToken(); //Num = 1st Number
                    }
                    colStr = tok.nextToken(); //Num = 2nd Number
                    errStr = tok.nextToken();
                    // The column header is printed once per error entry.
                    if(!header.equals(""))
                        buf.append("\n" + header);
                    header = "";
                    buf.append("\n" + lineStr + "\t" + colStr + "\t" + errStr);
                }
             buf.append("\n-----------------------------------------------------------");
          }  // End for
       }
   }



private void removeErrorModules() {
    byte veryCriticalChecks[] = MIBParser.getVeryCriticalChecks();
    Vector errors = null;
    Vector errorModules = null;
    String mibModuleName = "";
    MibErrorMessages mibErrMsg = null;
    boolean deleteFile = true;
    boolean isDeleted = true;
    boolean doIBreak = false;
    boolean reParse = false;

    errorModules = getErrorModuleNames();
    for (int i = 0; i < errorModules.size(); i++) {
        mibModuleName = (String) errorModules.elementAt(i);
        errors = getErrorMessages(mibModuleName);

        // With both parsing levels below 1, or with no errors, a module is dropped only for an
        // error whose number is in the very critical list. Otherwise any error drops it.
        if(((parsingLevel < 1) && (importsParsingLevel < 1))
                       || errors.isEmpty()){
            // Only very critical errors remove the module here
            for (int j = 0; j < errors.size(); j++) {
                mibErrMsg = (MibErrorMessages) errors.elementAt(j);

                int type = mibErrMsg.getErrorNo();
                new Integer(type).byteValue();

                for (int ii = 0; ii < veryCriticalChecks.length; ii++) {
                    // Each check byte is compared as 0..255, so (byte)-84 matches a type of 172.
                    if ((veryCriticalChecks[ii] & 0xff) == type) {
                        removeMibModule(mibModuleName);
                        reParse = true;
                        doIBreak = true;
                        break;
                    }
                }
                if (doIBreak) {
                    doIBreak = false;
                    break;/* Try another module. */
                }
            }
        }
        else {
            reParse = true;
            removeMibModule(mibModuleName);
        }
    }

    // Once any module has been dropped, every loaded module is dropped too.
    if (reParse) {
        int i;

        for (i = 0; i < loadedModules.size(); i++) {
            mibModuleName = (String) loadedModules.elementAt(i);
            removeMibModule(mibModuleName);
        }
    }
}

    private void removeMibModule(String mibModuleName){
        unloadMibModule(mibModuleName);
        // With jdbc set, the module's database tables are dropped as well.
        if(jdbc)
            jMibOps.dropTables(mibModuleName);
    }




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
            if (loggerImpl.getLoggingType() == LogManager.PERF) {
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
            if (loggerImpl.getLoggingType() == LogManager.DEBUG) {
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
                            } else if (MIBParser.containsCheck(MibParserConstants.VALIDATE_DEFVAL)) {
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
                        if (MIBParser.containsCheck(MibParserConstants.VALIDATE_DEFVAL)) {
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
            putErrorMessages(errInAppDefvalTable, MibParserConstants.VALIDATE_DEFVAL, modName);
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
