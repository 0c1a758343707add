package ru.valrotro.snmp.mibs;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.ListFilesFromAppletDir;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpIpv4Address;
import ru.valrotro.snmp.snmp2.SnmpIpv6Address;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;

public class MibOperations implements Serializable, MIBConstants
{
   
    
    boolean extFlag = false;
    static boolean errMsg = false;
    boolean toBytes = false;
    boolean  jdbc = false;
    boolean showImportedIndex = false;
    boolean displayHintFlag = false;
    public int previoustype = -1;
    String extensionNames = "mib,txt,my,MIB";
    String mibFileDir = null;
    
   String multipleRevision="";
   Vector standardNodes = null;
   Vector moduleNameVector = null;
   String[] extensionName = null;
   Hashtable modNameDefnTable = new Hashtable();
   static int allowedLevel = 2;
   JdbcMibOperations jMibOps = null;
   Hashtable modules = new Hashtable(5);
   Hashtable globalImports = null;
   Hashtable errTrapNumTable = new Hashtable();
   byte[] removedChecks;
   MibParserConstants mibParserConstants = null;
    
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
     * Parsing level applied when parsing MIB modules.
     */

     byte parsingLevel = 0;

     /**
      * Parsing level applied when parsing imported modules.
      */
     byte importsParsingLevel = 0;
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

}
