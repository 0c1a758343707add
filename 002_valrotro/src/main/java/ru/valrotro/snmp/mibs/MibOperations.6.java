package ru.valrotro.snmp.mibs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;

public class MibOperations implements Serializable, MIBConstants {
	boolean justParse = true;
	boolean overWrite = false;
	boolean loadFromSerializedMibs = false;
	boolean endsWithCMI = false;
	boolean jdbc = false;
	boolean loadDirect = false;
	boolean overWriteSer = false;
	String mibFileDir = null;
	String searchPath = null, revisionString = "-REVISION-";
	Vector searchPathDir = null, revisionFileNames = new Vector();
	Vector multipleRevisionModuleNames = new Vector();
	String[] extensionName = null;
	File cmiFile = null;
	JdbcMibOperations jMibOps = null;
	// Hashtable to store SEQUENCE names with their line and column
	// numbers per "module#label" key of a table.
	Hashtable entryTable = new Hashtable();
	Hashtable modules = new Hashtable(5);
	Hashtable globalImports = null;
	static Hashtable equivName = new Hashtable();
	Hashtable errDiffSizeTable = new Hashtable();
	/*
	 * If this is true, then all the data present in the database with the same module name will be overwritten.
	 * If this is false, then an existing module is loaded from the database instead.
	 * Initialise it to 'false'
	 */
	boolean overWriteDataBase = false;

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

}
