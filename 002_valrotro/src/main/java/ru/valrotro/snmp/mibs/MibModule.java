/*
 * Holds one MIB module and fills it from one of two sources. The first is a compiled binary
 * stream, read in a fixed order: header, imported OIDs, imported TCs, TCs, standard TCs, traps,
 * sequences, the OID node table and an optional list of follow-on modules. The second is MIB
 * source text, parsed by MIBParser and then copied out of that parser's static tables. Imports
 * wait in the imports table, keyed by source module name. performResolution grafts each source
 * module's nodes and TCs in and removes entries from that table. The module is handed to
 * MibOperations.registerModule once the table is empty. Lookups turn labels, dotted strings and
 * int arrays into MibNode objects using nodeList and the root set derived from rootNodes.
 */
package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UTFDataFormatException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.ParseException;
import ru.valrotro.snmp.mibs.mibparser.SyntaxOID;
import ru.valrotro.snmp.mibs.mibparser.SyntaxSequence;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTextualConvention;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTrapType;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 * Serializable, so every non-transient field below, including the inner ImportOid and ImportsClass
 * objects, is written with the module.
 */
public class MibModule implements MIBConstants, java.io.Serializable
{
	private static final long serialVersionUID = 919552222452976742L;

	Vector augList = new Vector();

	Vector moduleComps = new Vector();

	boolean isVersion2Mib = false;

	String name = null;

	/**
	 * Lazily computed single root of the module tree; getRootNode fills it from getCurrentRoot and
	 * upDateRootsChildren may replace it during import grafting.
	 */
	MibNode root = null;

	/**
	 * Label to MibNode for every node known to the module; the readers keep the first node seen
	 * for a label, while copyChildren and addToModule overwrite.
	 */
	Hashtable nodeList = new Hashtable(50);

	Hashtable trapList = new Hashtable(1);

	/**
	 * Path the module came from, assigned by whoever loads the module rather than by the
	 * constructors.
	 */
	String filename;

	MibOperations mibOps = null;

	Hashtable notificationList = new Hashtable(1);

	Hashtable notificationTypeList = new Hashtable(1);

	Hashtable notificationGroupList = new Hashtable(1);

	Hashtable objectGroupList = new Hashtable(1);

	Hashtable moduleIdentityList = new Hashtable(1);

	Hashtable modComList = new Hashtable(1);

	MibNode moduleIdentity = null;

	MibNode agentCapabilitiesNode = null;

	Vector agentCapVect = new Vector();

	/**
	 * Comment text found before the module definition, taken from the description stream or from
	 * the parser.
	 */
	String preModuleComments = "";

	Vector moduleCompliance = new Vector();

	/**
	 * Space-separated names of source modules, appended once per module when getImportsClass first
	 * creates its entry.
	 */
	String importedModules = "";

	/**
	 * ImportsClass entries in creation order; unlike imports, entries stay here after
	 * removeImportsClass.
	 */
	Vector importsVector = new Vector();

	Vector vectorOID = new Vector();

	Vector stc = new Vector();

	Vector rootNodes = new Vector();

	Vector oidVector = new Vector();

	/**
	 * Source module name to pending ImportsClass; isResolved reports true only when this is empty.
	 */
	Hashtable imports = new Hashtable(1);

	/**
	 * IMPORTS clause as written in the MIB, later split by getImports.
	 */
	String importsString = null;

	/**
	 * Compiled input stream; set only while the stream constructor runs and reset to null
	 * afterwards.
	 */
	DataInputStream inp;

	/**
	 * Description stream read by readNextDesc; may be null, in which case descriptions read as
	 * null.
	 */
	DataInputStream descInp;

	/**
	 * Further module names stored at the end of a compiled file, split on spaces, brackets and
	 * commas in the stream constructor.
	 */
	String mibModules = null;

	/**
	 * Count of line ends passed by skipToEol, reported when reading aborts.
	 */
	private int line = 1;

	Hashtable seqList = new Hashtable(1);

	/**
	 * Placeholder nodes for imported OIDs keyed by label; performResolution looks them up and
	 * copyChildren removes them once grafted.
	 */
	Hashtable unResolvedNodes = new Hashtable(1);

	/**
	 * TC name to a Vector of MibNode or MibTC objects that still wait for that imported TC's
	 * syntax.
	 */
	Hashtable unResolvedTCList = new Hashtable(1);

	/**
	 * TC name to TC object; performResolution reads values as LeafSyntax and stores source TCs
	 * here, other code reads them as MibTC.
	 */
	Hashtable tcList = new Hashtable(2);

	/**
	 * Standard TCs the module uses without defining them, looked up by getNonDefinedStdTC.
	 */
	Hashtable nonDefnStdTCs = new Hashtable(2);

	/**
	 * Imported table columns and entries grafted while showImportedIndex is off; removeChildren
	 * detaches them and resets this vector.
	 */
	Vector impVect = new Vector();

	public boolean getMibVersion()
	{
		return isVersion2Mib;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * Computes the root once and caches it; any exception is printed and swallowed, so callers get
	 * null or the cached root instead of an error.
	 */
	public MibNode getRootNode()
	{
		try
		{
			if (root == null)
			{
				root = getCurrentRoot();
			}
			if (MibOperations.errMsg)
			{
				if (root == null)
				{
					MibOperations.printLogMessage(SnmpUtils
							.getString("No Root node is available"), 2);
				}
				else
				{
					MibOperations.printLogMessage(SnmpUtils
							.getString("Root node is")
							+ " "
							+ root.getLabel()
							+ "\n"
							+ root.toTagString(),
							2);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return root;
	}

	public Vector getRootNodes()
	{
		return getRoots();
	}

	public Enumeration getDefinedTraps()
	{
		return trapList.elements();
	}

	public MibTrap getMibTrap(String trapName)
	{
		return (MibTrap) trapList.get(trapName);
	}

	public Enumeration getDefinedNotifications()
	{
		return notificationList.elements();
	}

	public MibNode getMibNotification(String notificationName)
	{
		return (MibNode) notificationList.get(notificationName);
	}

	public Enumeration getDefinedNodes()
	{
		return nodeList.elements();
	}

	/**
	 * Turns every '/' of the stored name into the platform separator, e.g. mibs/RFC1213-MIB
	 * becomes mibs\RFC1213-MIB on Windows; getFilename returns the raw value.
	 */
	public String getFileName()
	{
		return (filename.replace('/', File.separatorChar));
	}

	public String getFilename()
	{
		return (filename);
	}

	public MibNode getModuleIdentity()
	{
		return moduleIdentity;

	}

	//returns pre-module comments
	String getPreModuleComments()
	{
		return preModuleComments;

	}

	public MibNode getAgentCapabilities()
	{
		return agentCapabilitiesNode;
	}

	public Enumeration getDefinedAgentCapabilities()
	{
		return agentCapVect.elements();
	}

	/**
	 * Linear scan by exact name; the first match wins and null comes back when no entry has that
	 * name.
	 */
	public AgentCapabilities getAgentCapabilities(String capName)
	{
		AgentCapabilities found = null, current = null;
		for (int i = 0; i < agentCapVect.size(); i++)
		{
			current = (AgentCapabilities) agentCapVect.elementAt(i);
			if (current.getName().equals(capName))
			{
				found = current;
				break;
			}
		}
		return found;
	}

	public Enumeration getDefinedModuleCompliances()
	{
		return moduleCompliance.elements();
	}

	/**
	 * Same first-match scan as the agent capabilities lookup, over the module compliance vector.
	 */
	public ModuleCompliance getModuleCompliance(String complianceName)
	{
		ModuleCompliance found = null, current = null;
		for (int i = 0; i < moduleCompliance.size(); i++)
		{
			current = (ModuleCompliance) moduleCompliance.elementAt(i);
			if (current.getName().equals(complianceName))
			{
				found = current;
				break;
			}
		}
		return found;
	}

	/**
	 * For every compliance, finds the node with the same label and clears its syntax, so that node
	 * no longer counts as a leaf for lookups that stop at nodes with syntax.
	 */
	void removeModuleComplianceSyntax()
	{
		String complianceName = null;
		MibNode node = null;
		for (int i = 0; i < moduleCompliance.size(); i++)
		{
			complianceName = ((ModuleCompliance) moduleCompliance.elementAt(i))
					.toString();
			node = (MibNode) nodeList.get(complianceName);
			if (node != null)
			{
				node.syntax = null;
				nodeList.put(complianceName, node);
			}
		}
	}

	public String getImportedModules()
	{
		return (importedModules);
	}

	MibModule()
	{
	}

	MibModule(String moduleName)
	{
	}

	/**
	 * Loads a compiled module: reads the whole stream with readFile, closes both streams and
	 * registers the module if it has no pending imports. It then loads every follow-on module
	 * named in the file that is not yet known to MibOperations.
	 */
	MibModule(String moduleName, DataInputStream in, DataInputStream descIn,
			MibOperations ops) throws IOException, MibException
	{
		inp = in;
		descInp = descIn;
		this.mibOps = ops;
		name = moduleName;

		/* Process the file */
		try
		{
			// Any MibException aborts the load. The shared global imports are cleared first, and
			// the streams are closed before the message is rethrown.
			readFile();
		}
		catch (MibException e)
		{
			mibOps.globalImports = null;
			in.close();
			if (mibOps.isReadDesc())
			{
				descIn.close();
			}
			inp = null;
			descInp = null;
			throw new MibException(e.getMessage());
		}

		// The description stream is closed only when descriptions are read, matching the condition
		// under which it was opened.
		in.close();
		if (mibOps.isReadDesc())
		{
			descIn.close();
		}
		inp = null;
		descInp = null;
		// A module with pending imports is not registered here; performResolution registers it
		// later when its imports table empties.
		if (isResolved())
		{
			mibOps.registerModule(this);

		}

		if (mibModules != null && !mibModules.trim().equals(""))
		{

			StringTokenizer tokenizer = new StringTokenizer(mibModules,
					" [],");
			while (tokenizer.hasMoreTokens())
			{

				String token = tokenizer.nextToken();
				// A follow-on module is skipped when it is already loaded or present in the global
				// imports, so each name is loaded at most once per call chain.
				if ((mibOps.modules.get(token) == null)
						&& (mibOps.getModuleFromGlobalImports(token) == null))
				{
					// The name passed to loadMibModules combines the MIB directory, the token and
					// the ".cmi" suffix with a fixed marker appended.
					String fileName = mibOps.mibFileDir + token
							+ ".cmi" + "&#$*@";
					if (mibOps.applet == null)
					{
						// When loaded from an application URL, the follow-on module is read from
						// the tmp directory under the current directory. Its .cmi and optional
						// .cds files are fed straight to loadModule, and the result is registered
						// only if it is resolved.
						if (mibOps.isLoadedFromApplURL)
						{
							FileInputStream cmiStream = null, descStream = null;
							String tmpPrefix = "." + File.separator + "tmp"
									+ File.separator;
							cmiStream = new FileInputStream(tmpPrefix + token
									+ ".cmi");
							if (mibOps.isReadDesc())
							{
								descStream = new FileInputStream(tmpPrefix + token + ".cds");
							}
							MibModule loaded = null;
							loaded = mibOps.loadModule(
									cmiStream, descStream, "");
							if (loaded != null)
							{
								if (loaded.isResolved())
								{
									mibOps.registerModule(loaded);

								}
								loaded.filename = mibOps.mibFileName;
							}
							if (cmiStream != null)
							{
								cmiStream.close();
							}
							if (descStream != null)
							{
								descStream.close();
							}
						}
						else
						{
							// A directory containing a space gets the whole name quoted, e.g.
							// "C:\my mibs\X.cmi&#$*@" including the marker, before loadMibModules
							// sees it.
							if (mibOps.mibFileDir.indexOf(" ") != -1)
							{
								fileName = "\"" + fileName + "\"";
							}
							mibOps.loadMibModules(fileName);
						}
					}
					else
					{
						if (mibOps.mibFileDir.indexOf(" ") != -1)
						{
							fileName = "\"" + fileName + "\"";
						}
						mibOps.loadMibModules(mibOps.applet, fileName);
					}
				}
			}
		}
	}

	/********************************************************************
	 * Builds the module by parsing MIB source text
	 * ******************************************************************/
	MibModule(InputStream in, MibOperations ops, String fileName)
			throws IOException, MibException
	{
		this.mibOps = ops;
		try
		{
			// A database connection is passed to the parser only when the JDBC operations object
			// exists; otherwise the parser gets null.
			Connection con = null;
			if (ops.jMibOps != null)
			{
				con = ops.jMibOps.con;
			}
			MIBParser.parseMibModule(in, ops.userLabel, ops, con,
					ops.checks, ops.removedChecks, fileName);
		}
		catch (ParseException e)
		{
			// On a parse error the input is closed and global imports are cleared. The parser's
			// message is wrapped together with the current MIB file name.
			in.close();
			ops.globalImports = null;
			throw new MibException(SnmpUtils.getString("Could not parse the file")
					+ " " + mibOps.mibFileName + ". " + e.getMessage());
		}

		try
		{
			// The parser's static tables must be read before MIBParser.free, which is why free
			// runs in both the failure and the success path.
			readFromHashtables();
		}
		catch (MibException e)
		{
			ops.globalImports = null;
			MIBParser.free();
			in.close();
			throw new MibException(e.getMessage());
		}
		MIBParser.free();

		if (isResolved())
		{
			mibOps.registerModule(this);
		}

		boolean multiple = false;
		// Every further module in the same source becomes its own MibModule, which registers
		// itself and runs this same loop. The nested instance therefore consumes remaining modules
		// before control returns here.
		while (MIBParser.containsMultipleModules())
		{
			MibModule extra = new MibModule(in, ops, mibOps.mibFileName);
			extra.filename = ops.mibFileName;
			multiple = true;
		}

		in.close();

		if (multiple == true)
		{
			//if there are multiple modules in the mib file,
			//resolution is to be done once all modules are parsed not 
			//after parsing each module
			ops.resolver.performResolution();
		}
	}

	/**
	 * Copies the parser's tables into this module's structures. Imported OIDs and TCs become
	 * ImportsClass entries, and TCs, standard TCs, traps and sequences become their Mib objects.
	 * Nodes are built only from the three top-level arcs and the imported OIDs; the other entries
	 * of the OID table are not iterated here.
	 */
	void readFromHashtables() throws MibException, IOException
	{
		Hashtable importedOids = null, importedTCs = null, oidTable = null, tcTable = null, trapTable = null, seqTable = null, stdTCs = null;

		//get tables
		importedOids = MIBParser.getImportedOidTable();
		importedTCs = MIBParser.getImportedTCTable();
		oidTable = MIBParser.getOIDTable();
		tcTable = MIBParser.getTCTable();
		trapTable = MIBParser.getTrapTable();
		seqTable = MIBParser.getSequenceTable();
		stdTCs = MIBParser.getUsedStdTCs();
		// Module name, pre-module comments and raw IMPORTS text are read from parser statics, so
		// this must run before MIBParser.free.
		name = MIBParser.moduleName;
		preModuleComments = MIBParser.preModuleComments;
		importsString = MIBParser.getImportAsInMIB();

		// Starting OIDs for node building keyed by name; a later entry with the same name replaces
		// an earlier one.
		Hashtable oids = new Hashtable(10);

		SyntaxOID iso = (SyntaxOID) oidTable.get("iso");
		SyntaxOID ccitt = (SyntaxOID) oidTable.get("ccitt");
		SyntaxOID jointIsoCcitt = (SyntaxOID) oidTable.get("joint-iso-ccitt");

		if (iso != null)
		{
			oids.put("iso", iso);
		}

		if (ccitt != null)
		{
			oids.put("ccitt", ccitt);
		}

		if (jointIsoCcitt != null)
		{
			oids.put("joint-iso-ccitt", jointIsoCcitt);
		}

		//read import OIDs
		Enumeration importKeys = importedOids.keys();

		while (importKeys.hasMoreElements())
		{
			String importKey = (String) importKeys.nextElement();
			// Creates or reuses the pending import entry for the source module; creating it also
			// registers the import with MibOperations.
			ImportsClass importsCls = getImportsClass(importKey);
			Vector importOidVec = (Vector) importedOids.get(importKey);
			Enumeration oidEnum = importOidVec.elements();
			while (oidEnum.hasMoreElements())
			{
				SyntaxOID syntaxOid = (SyntaxOID) oidEnum.nextElement();
				// Each imported OID keeps its child names so resolution can match the placeholder
				// subtree later.
				MibModule.ImportOid importOid = new ImportOid(
						syntaxOid.getName());
				oids.put(syntaxOid.getName(), syntaxOid); //save all the OIDs
				Enumeration childEnum = syntaxOid.childOIDList.elements();
				while (childEnum.hasMoreElements())
				{
					importOid.addChild(((SyntaxOID) childEnum.nextElement())
							.getName());
				}
				importsCls.addOidElement(importOid);
			}
		}

		//read import TCs
		Enumeration importTCKeys = importedTCs.keys();

		while (importTCKeys.hasMoreElements())
		{
			String importTCKey = (String) importTCKeys.nextElement();
			ImportsClass importsCls = getImportsClass(importTCKey);
			Vector importTCVec = (Vector) importedTCs.get(importTCKey);
			Enumeration tcEnum = importTCVec.elements();
			while (tcEnum.hasMoreElements())
			{
				SyntaxTextualConvention importedTC = (SyntaxTextualConvention) tcEnum
						.nextElement();
				// Null entries in an imported TC vector are skipped rather than recorded.
				if (importedTC != null)
				{
					importsCls.addTCElement(importedTC.getName());
				}
			}
		}

		//read TCs
		Enumeration tcKeys = tcTable.keys();

		while (tcKeys.hasMoreElements())
		{
			SyntaxTextualConvention syntaxTC = (SyntaxTextualConvention) tcTable
					.get((String) tcKeys.nextElement());
			MibTC mibTC = new MibTC();
			mibTC.readElements(syntaxTC, this);
			tcList.put(mibTC.getName(), mibTC);
		}

		//read TC objects for standard modules
		Enumeration stdKeys = stdTCs.keys();

		while (stdKeys.hasMoreElements())
		{
			SyntaxTextualConvention stdTC = (SyntaxTextualConvention) stdTCs
					.get((String) stdKeys.nextElement());
			MibTC mibStdTC = new MibTC();
			mibStdTC.readElements(stdTC, this);
			nonDefnStdTCs.put(mibStdTC.getName(), mibStdTC);
		}

		//read TRAPtypes
		Enumeration trapKeys = trapTable.keys();

		while (trapKeys.hasMoreElements())
		{
			SyntaxTrapType syntaxTrap = (SyntaxTrapType) trapTable
					.get((String) trapKeys.nextElement());
			MibTrap mibTrap = new MibTrap();
			mibTrap.readElements(syntaxTrap, this);
			trapList.put(mibTrap.getName(), mibTrap);
		}

		//read Sequences
		Enumeration seqKeys = seqTable.keys();
		while (seqKeys.hasMoreElements())
		{
			SyntaxSequence syntaxSeq = (SyntaxSequence) seqTable
					.get((String) seqKeys.nextElement());
			// The parser's sequence vector alternates element name and type, so the index advances
			// twice per pass. For example, [ifIndex, INTEGER, ifDescr, DisplayString] adds two
			// elements.
			Sequence sequence = new Sequence(syntaxSeq.getName());

			for (int i = 0; i < syntaxSeq.getSequence().size(); i++)
			{
				String elementName = (String) syntaxSeq.getSequence()
						.elementAt(i);
				String elementType = (String) syntaxSeq.getSequence()
						.elementAt(++i);
				sequence.addElement(elementName, elementType);
			}
			seqList.put(sequence.getName(), sequence);
		}

		//read OIDs
		Enumeration oidKeys = oids.keys();

		while (oidKeys.hasMoreElements())
		{
			SyntaxOID syntaxOid = (SyntaxOID) oids.get(oidKeys.nextElement());
			MibNode oidNode = new MibNode().readElements(syntaxOid,
					(MibNode) null, this);
			String label = oidNode.getLabel();
			// The first node with a label stays in nodeList; a later one with the same label is
			// still checked for root status below.
			if (nodeList.get(label) == null)
			{
				nodeList.put(label, oidNode);
			}
			// Nodes that MibOperations does not treat as starter nodes become candidate roots for
			// getCurrentRoot and getAllRoots.
			if (!mibOps.isStarterNode(oidNode))
			{
				rootNodes.addElement(oidNode);
			}

		}
	}

	/**
	 * Resolves the OID in this module first and falls back to all modules through mibOps. Only
	 * when a node exists and mibOps produces an SnmpOID is the named form built with
	 * mibOps.toString; otherwise the result is null.
	 */
	public String translateToNames(String oid)
	{
		// Timing and debug output are controlled by static log levels and do not affect the
		// returned value.
		boolean perfLog = MibOperations.isPerformanceLog(1);
		boolean debugLog = MibOperations.isDebugLog(1);
		long startTime = 0L;

		if (perfLog)
		{
			startTime = System.currentTimeMillis();
		}
		if (debugLog)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils
					.getString("MibModule is")).append(" ").append(getName())
					.append(SnmpUtils.getString("input oid is")).append(" ")
					.append(oid);
			MibOperations.debugLogging("transToNames", "MibNode", sb
					.toString());
		}

		String result = null;

		if (oid != null)
		{
			MibNode node = getMibNode(oid);
			if (node == null)
			{
				node = mibOps.getMibNode(oid);
			}
			if (node != null)
			{
				SnmpOID snmpOid = mibOps.getSnmpOID(oid);
				if (snmpOid != null && snmpOid.toString() != null)
				{
					result = mibOps.toString(snmpOid, node);
				}
			}
		}

		if (perfLog)
		{
			long endTime = System.currentTimeMillis();
			MibOperations.performanceLogging("translateToNames(String)",
					"MibNode", (endTime - startTime));
		}

		if (debugLog)
		{
			String logMsg = "";
			if (result != null)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils
						.getString("MibModule is"))
						.append(" ").append(getName()).append(
								SnmpUtils.getString("translateToNames is"))
						.append(" ").append(result);
				logMsg = sb.toString();
			}
			MibOperations.debugLogging("transToNames", "MibNode", logMsg
					.toString());
		}

		return result;
	}

	public String translateToNumbers(String oid)
	{
		boolean perfLog = MibOperations.isPerformanceLog(1);
		boolean debugLog = MibOperations.isDebugLog(1);
		long startTime = 0L;

		if (perfLog)
		{
			startTime = System.currentTimeMillis();
		}
		if (debugLog)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils
					.getString("MibModule is")).append(getName()).append(
							SnmpUtils.getString("input oid is")).append(" ")
					.append(oid);
			MibOperations
					.debugLogging("transToNumbers", "MibNode", sb.toString());
		}
		SnmpOID snmpOid = null;
		String result = null;

		if (perfLog)
		{
			long endTime = System.currentTimeMillis();
			MibOperations.performanceLogging("translateToNumbers(String)",
					"MibNode", (endTime - startTime));
		}

		if (debugLog)
		{
			String logMsg = "";
			if (result != null)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils
						.getString("MibModule is"))
						.append(" ").append(getName()).append(
								SnmpUtils.getString("translateToNumber is"))
						.append(" ").append(result);
				logMsg = sb.toString();
			}
			MibOperations.debugLogging("transToNumbers", "MibNode", logMsg);
		}

		// The numeric form is the string form of the SnmpOID returned by mibOps.getSnmpOid for
		// this module; null when that call returns null.
		snmpOid = mibOps.getSnmpOid(oid, this);
		if (snmpOid != null)
		{
			result = snmpOid.toString();
		}

		return result;

	}

	/**
	 * Exact label lookup in nodeList only, with no parent or numeric matching.
	 */
	public MibNode getMibNodeByName(String nodeName)
	{
		MibNode node = (MibNode) nodeList.get(nodeName);
		return node;
	}

	/**
	 * Null and empty input give null. Otherwise the string is split into labels and sub-ids and
	 * resolved by the Vector overload.
	 */
	public MibNode getMibNode(String oid)
	{
		MibNode node = null;
		if (oid == null)
		{
		}
		else if (oid.equals(""))
		{
		}
		else
		{
			// a bare numeric oid is taken relative to mib-2
			if (!oid.startsWith(".") && !(oid.startsWith("1.3.6.1.2.1")) && isDigit(oid))
			{
				// For example, "1.1" becomes ".1.3.6.1.2.1.1.1". "1.3.6.1.4.1.9" also gets the
				// prefix, because only strings starting with a dot or with 1.3.6.1.2.1 are left as
				// given.
				oid = ".1.3.6.1.2.1." + oid;
			}
			node = getMibNode(getOidVector(oid));
		}
		return node;
	}

	/**
	 * Returns the syntax of the node found by numeric lookup, or null when no node matches.
	 */
	public LeafSyntax getLeafSyntax(SnmpOID oid)
	{
		MibNode node = getMibNode(oid);
		LeafSyntax syntax = null;
		if (node != null)
		{
			syntax = node.syntax;
		}
		return syntax;
	}

	/**
	 * The SnmpOID value is cast to int[] and matched against the roots by the int[] overload.
	 */
	public MibNode getMibNode(SnmpOID oid)
	{
		MibNode node = null;
		if (oid != null)
		{
			node = getMibNode((int[]) oid.toValue());
		}
		return node;
	}

	/* Return the MibNode object for an oid given as a vector of labels and sub-ids */

	public MibNode getMibNode(Vector labels)
	{
		MibNode node = null;
		if (labels == null || labels.isEmpty())
		{
			return node;
		}
		MibNode tempNode = null, nextNode = null;

		int i = labels.size() - 1;
		String label = "";
		boolean leafFlag = false;
		MibNode foundNode = null;
		Integer subid = null;
		Vector stack = new Vector();
		for (; i >= 0; i--)
		{
			label = (String) labels.elementAt(i);

			if (MibOperations.errMsg)
			{
				MibOperations.printLogMessage(SnmpUtils
						.getString("Checkin ... oid elem")
						+ " " + label, 2);
			}
			// Whether a label is a sub-id is decided by its first character only; a label such as
			// "3x" reaches the integer parse and returns null.
			if (!Character.isDigit(label.charAt(0)))
			{
				if (MibOperations.errMsg)
				{
					MibOperations.printLogMessage(SnmpUtils
							.getString("Searchin ... oid elem")
							+ " " + label, 2);
				}
				foundNode = (MibNode) nodeList.get(label);
				if (foundNode == null)
				{
					if (MibOperations.errMsg)
					{
						MibOperations.printLogMessage(SnmpUtils
								.getString("Lookin..0"), 2);
					}
					MibOperations.debugPrint(SnmpUtils
							.getString("Failed search for node:")
							+ label
							+ " " + SnmpUtils.getString("in mib") + " " + name);
					return null;
				}
				else
				{
					leafFlag = false;
				}

				// A leaf found by name ends the search; any trailing sub-ids, such as an instance
				// index, are ignored once its parents match.
				if (foundNode.isLeaf())
				{
					if (MibOperations.errMsg)
					{
						MibOperations.printLogMessage(SnmpUtils
								.getString("Lookin..1"), 2);
					}
					if (!checkParents(labels, i - 1, foundNode))
					{
						MibOperations.debugPrint(SnmpUtils
								.getString("Parent nodes did not match after")
								+ " "
								+ SnmpUtils.getString("finding node")
								+ " "
								+ foundNode);
						return null;
					}
					else
					{
						return foundNode;
					}
				}
				else
				{
					if (MibOperations.errMsg)
					{
						MibOperations.printLogMessage(SnmpUtils
								.getString("Lookin..2"), 2);
					}
					if (!checkParents(labels, i - 1, foundNode))
					{
						if (MibOperations.errMsg)
						{
							MibOperations.printLogMessage(SnmpUtils
									.getString("Lookin..3"), 2);
						}
						MibOperations
								.debugPrint(SnmpUtils
										.getString("Parent nodes did not match after")
										+ "  "
										+ SnmpUtils
												.getString("finding node")
										+ foundNode);
						return null;
					}
					else
					{
						return getNodeFromStack(foundNode, stack);
					}
				}
			}
			else
			{
				subid = null;
				try
				{
					// Sub-ids that overflow int, such as 4294967295, fail the parse and return
					// null here.
					subid = new Integer(label);
				}
				catch (NumberFormatException e)
				{
					debugPrint(SnmpUtils.getString("Invalid OID label :") + e);
					return null;
				}
			}
			stack.addElement(subid);
		}

		node = getnode(stack);
		return node;
	}

	/**
	 * Applies the stacked sub-ids from the top of the stack down, which restores their original
	 * left-to-right order. It stops at the first leaf, so extra instance sub-ids are dropped; a
	 * missing child gives null.
	 */
	private MibNode getNodeFromStack(MibNode start, Vector stack)
	{
		int size = stack.size();
		if (MibOperations.errMsg)
		{
			MibOperations.printLogMessage(SnmpUtils.getString("Stack size :")
					+ " " + size, 2);
		}

		int subid = 0;
		for (int i = size - 1; i >= 0; i--)
		{
			subid = ((Integer) stack.elementAt(i)).intValue();
			if (MibOperations.errMsg)
			{
				MibOperations.printLogMessage(SnmpUtils
						.getString("Node data printin...")
						+ start.getLabel() + start.toTagString(), 2);
			}

			start = start.getChild(subid);
			if (start == null)
			{
				if (MibOperations.errMsg)
				{
					MibOperations.printLogMessage(SnmpUtils
							.getString("Node data printin.1..")
							+ start, 2);
				}
				return null;
			}
			else
			{
				if (start.isLeaf())
				{
					return start;
				}
			}
		}
		return start;
	}

	/**
	 * Checks that labels[0..index], read from right to left, match the node's ancestor chain by
	 * sub-id or by label. For example, [1,3,6,1,2,1,system] matches mib-2 (1), mgmt (2) and so on
	 * up to iso at position 0. An index past the end, or -1 when the node has a parent, gives
	 * true. A lone iso or ccitt gives true, and running out of ancestors gives false.
	 */
	private boolean checkParents(Vector labels, int index, MibNode node)
	{
		int size = labels.size();
		if (((size - 1) < index))
		{
			return true;
		}
		MibNode parent = node.getParent();

		if (size == 1
				&& (node.getLabel().equals("iso") || node.getLabel().equals(
						"ccitt")))
		{
			return true;
		}

		if (parent == null)
		{
			return false;
		}
		if (index == -1)
		{
			return true;
		}
		String label = null;
		int subid;
		for (int i = index; i >= 0; i--)
		{
			label = (String) labels.elementAt(i);

			if (Character.isDigit(label.charAt(0)))
			{
				try
				{
					subid = Integer.parseInt(label);
				}
				catch (NumberFormatException e)
				{
					MibOperations.debugPrint(SnmpUtils.getString("Error in label")
							+ " " + label + " " + e);
					return false;
				}

				if (subid != parent.getSubid())
				{
					return false;
				}
			}
			else
			{
				if (!parent.getLabel().equals(label))
				{
					return false;
				}
			}

			// Reaching iso or ccitt at the first label ends the walk with success, since those
			// arcs have no parent to compare.
			if ((parent.getLabel().equals("iso") || parent.getLabel().equals(
					"ccitt"))
					&& i == 0)
			{
				return true;
			}

			parent = parent.getParent();
			if (parent == null)
			{

				return false;
			}
		}
		return true;
	}

	/**
	 * Tries each root whose OID is a prefix of the input and descends child by child through the
	 * remaining sub-ids. It stops early at the first node with syntax, so instance suffixes are
	 * accepted. For example, 1.3.6.1.2.1.1.1.0 under mib-2 goes to system, then sysDescr, and
	 * sysDescr is returned.
	 */
	public MibNode getMibNode(int[] oid)
	{
		boolean perfLog = MibOperations.isPerformanceLog(1);
		boolean debugLog = MibOperations.isDebugLog(1);
		long startTime = 0L;

		if (perfLog)
		{
			startTime = System.currentTimeMillis();
		}
		if (debugLog)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils
					.getString("MibModule is")).append(" ").append(getName())
					.append(SnmpUtils.getString("input oid is")).append(" ")
					.append(oid);
			MibOperations.debugLogging("getMibNode", "MibNode", sb.toString());
		}

		MibNode result = null;

		MibNode rootNode = null;
		if (oid != null)
		{
			int j;
			Vector roots = null;
			boolean nextLevel = false;

			roots = getRoots();
			for (int i = 0; i < roots.size(); i++)
			{
				rootNode = (MibNode) roots.elementAt(i);
				int[] rootOID = rootNode.getOID();

				// skip roots whose OID is longer than the input oid
				if (oid.length < rootOID.length)
					continue;

				j = 0;
				// compares the root oids of the each element in roots vector
				// with input oid to return the appropriate MibNode object
				while (j < rootOID.length && oid[j] == rootOID[j])
				{
					j++;
				}
				if (j >= rootOID.length)
				{
					// matching MibNode object found
					result = rootNode;

					// iterate through the numeric oid array
					while (j < oid.length)
					{
						if (result == null)
							break;

						// a node with syntax ends the descent
						if (result.syntax != null)
							return result;

						// get child nodes of the MibNode object and compare with the 
						// input oid with child oids
						Enumeration children = result.childList.elements();
						// When no child matches, result ends as null and the next pass leaves the
						// descent.
						while (children.hasMoreElements())
						{
							result = (MibNode) children.nextElement();
							if (oid[j] == result.subid)
							{
								break;
							}
							else
							{
								result = null;
								continue;
							}
						}
						j++;
					}

					// is the result have leaf node (i.e, MibNode have syntax)?
					if ((result == null) || (result.getOID().length < oid.length)
							&& (result.syntax == null))
					{
						rootNode = null;
						result = null;
					}
					else
					{
						// matching oid found. break from outer for-loop
						break;
					}
				}
			}
		}

		if (perfLog)
		{
			long endTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getMibNode(int[])", "MibNode",
					(endTime - startTime));
		}

		if (debugLog)
		{
			String logMsg = "";
			if (result != null)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils
						.getString("MibModule is"))
						.append(" ").append(getName()).append(
								SnmpUtils.getString("MibNode is"))
						.append(" ").append(result);
				logMsg = sb.toString();
			}
			MibOperations.debugLogging("getMibNode", "MibNode", logMsg);
		}

		return result;

	}

	/**
	 * Unlike getMibNode, returns the deepest node reached along the OID instead of null when the
	 * path stops partway.
	 */
	public MibNode getNearestNode(int[] oid)
	{
		Vector roots = getRoots();
		MibNode nearest = getnearestnode(roots, oid);
		return nearest;
	}

	/**
	 * Returns the SnmpOID object of the oid
	 */
	public SnmpOID getSnmpOID(String oid)
	{
		return mibOps.getSnmpOid(oid, this);
	}

	/**
	 * The index must be within the accessStr table of MIBConstants; there is no range check.
	 */
	String getAccessStr(int index)
	{
		return MIBConstants.accessStr[index];
	}

	/**
	 * Maps access indexes 0 to 6 to fixed char codes. Any other index keeps (char)-1, which widens
	 * to 65535 in the int result.
	 */
	int getAccess(int index)
	{
		char access = (char) -1;
		switch (index)
		{
			case 0:
				access = (char) 0;
				break;
			case 1:
				access = (char) 0xaaaa;
				break;
			case 2:
				access = (char) 0xaaba;
				break;
			case 3:
				access = (char) 0xaaab;
				break;
			case 4:
				access = (char) 0xaabc;
				break;
			case 5:
				access = (char) 1;
				break;
			case 6:
				access = (char) 0;
				break;
		}
		return access;
	}

	/**
	 * The high nibble picks the name table and the low nibble indexes it. For example, 0x43 gives
	 * numericStr[3], 0x61 gives alphaStr[1] and 0x22 gives macroStr[2]; other high nibbles give
	 * null.
	 */
	String getSyntaxType(int type)
	{
		if ((type & 0xF0) == 0x40)
		{
			return MIBConstants.numericStr[type & 0xF];
		}
		else if ((type & 0xF0) == 0x60)
		{
			return MIBConstants.alphaStr[type & 0xF];
		}
		else if ((type & 0xF0) == 0x20)
		{
			return MIBConstants.macroStr[type & 0xF];
		}
		else
		{
			if (MibOperations.errMsg)
			{
				MibOperations.printLogMessage(SnmpUtils
						.getString("ASSERT:Invalid type"), 2);
			}
		}
		return null;
	}

	/**
	 * Only statuses 0 to 4 map to a name; anything else gives null after an optional log line.
	 */
	String getStatus(int status)
	{
		if (status < 5 && status >= 0)
		{
			return MIBConstants.statusStr[status];
		}
		else
		{
			if (MibOperations.errMsg)
			{
				MibOperations.printLogMessage(SnmpUtils
						.getString("ASSERT:Invalid Status value"), 2);
			}
			return null;
		}
	}

	/**
	 * Returns the pending import entry for a source module and creates it on first use. Creation
	 * also registers the import with mibOps and appends the name to importedModules and
	 * importsVector, so each of these happens once per module name.
	 */
	private ImportsClass getImportsClass(String moduleName)
	{
		MibOperations.debugPrint(SnmpUtils
				.getString("Retrieving imports object for")
				+ moduleName, 0);
		ImportsClass importsCls = (ImportsClass) imports.get(moduleName);
		if (importsCls == null)
		{
			importsCls = new ImportsClass();
			importsCls.moduleName = moduleName;
			imports.put(moduleName, importsCls);
			mibOps.registerImport(moduleName, this);
			importedModules += moduleName + " ";
			importsVector.addElement(importsCls);
		}
		return importsCls;
	}

	/**
	 * Removes only the pending entry and its registration; importedModules and importsVector keep
	 * the name.
	 */
	private void removeImportsClass(String moduleName)
	{
		imports.remove(moduleName);
		mibOps.deregisterImport(moduleName, this);
	}

	private ImportsClass getImportsClassForResolution(String moduleName)
	{
		ImportsClass importsCls = (ImportsClass) imports.get(moduleName);

		return importsCls;
	}

	/**
	 * Settles the imports this module takes from one source module, which may be this module
	 * itself. Every imported OID must exist in the source, otherwise a MibException is thrown and
	 * global imports are cleared. A waiting placeholder is replaced by a clone of the source node,
	 * or by the node itself when resolving against self. Each imported TC then updates the nodes
	 * and TCs waiting for it. The entry is dropped once no TC names remain, and a module left with
	 * no imports has its TC chains resolved and is registered.
	 */
	void performResolution(MibModule source) throws MibException
	{
		ImportsClass importsCls = getImportsClassForResolution(source
				.getName());
		MibNode sourceNode = null;
		MibNode unresolved = null;
		MibNode clone = null;

		boolean self = false;
		if (source == this)
		{
			MibOperations.debugPrint(SnmpUtils
					.getString("Called for resolution using self.")
					+ 3);
			self = true;
		}

		//Processing import OIDs
		Vector importOids = importsCls.importOids;
		int count = importOids.size();
		String oidName;
		ImportOid importOid = null;

		for (int i = 0; i < count; i++)
		{

			importOid = (ImportOid) importOids.elementAt(i);
			oidName = importOid.getOidName();

			sourceNode = source.getMibNodeByName(oidName);

			if (sourceNode == null)
			{
				mibOps.globalImports = null;
				throw new MibException(SnmpUtils
						.getString("import mib")
						+ " "
						+ source.getName()
						+ " "
						+ SnmpUtils.getString("does not contain")
						+ " "
						+ oidName);
			}
			unresolved = (MibNode) unResolvedNodes.get(oidName);
			if (unresolved == null)
			{
				if (MibOperations.errMsg)
				{
					MibOperations.printLogMessage(SnmpUtils
							.getString("no unresolved stuff for")
							+ " "
							+ oidName, 2);
				}
			}
			else
			{
				MibNode correctOidCandidate = null;
				MibModule correctOidModule;
				if (self != true)
				{
					clone = sourceNode.cloneNode(source.getName());
				}
				else
				{
					clone = sourceNode;
				}
				// A numbered OID beginning with ".-1" means the clone's ancestry is not anchored
				// yet. The topmost ancestor is traced through getCorrectOID to the module that
				// imports it, and that module's node of the same label supplies the real parent
				// and sub-id.
				if (clone.getNumberedOidString().startsWith(".-1"))
				{
					MibModule mibModule = (MibModule) mibOps.modules
							.get(sourceNode.moduleName);
					if (mibModule == null)
					{
						mibOps.getModuleFromGlobalImports(sourceNode.moduleName);
					}

					MibNode correctoid = new MibNode();
					correctOidModule = null;
					String tempModuleName = null;
					correctoid = getCorrectOID(clone);
					tempModuleName = correctoid.moduleName;
					if (tempModuleName != null)
					{
						correctOidModule = (MibModule) mibOps.modules
								.get(tempModuleName);
						if (correctOidModule == null)
						{
							correctOidModule = mibOps
									.getModuleFromGlobalImports(tempModuleName);
						}
						// The module that defines the root is not loaded yet (the source is a module
						// of the same file, resolved before the file's imports load): the import stays
						// pending for a later pass.
						if (correctOidModule == null)
						{
							return;
						}
						if (correctOidModule != null)
						{
							correctOidCandidate = correctOidModule
									.getMibNodeByName(correctoid.label);
							correctOidCandidate.oid_array = calcOID(correctOidCandidate);
							String oidString = correctOidCandidate
									.getNumberedOidString();
							String parentLabel = correctOidCandidate.parent.label;
							String modulename = correctOidCandidate.moduleName;
							// Follows the chain while the candidate is still unanchored. Each step
							// asks getCorrectOID for the next module down the import chain and
							// copies parent and sub-id from the node found there. A missing node
							// ends the load with a MibException.
							while (oidString.startsWith(".-1"))
							{
								MibModule mibModule1 = (MibModule) mibOps.modules
										.get(modulename);
								if (mibModule1 == null)
								{
									mibModule1 = mibOps
											.getModuleFromGlobalImports(modulename);
								}
								MibNode mibNode1 = (MibNode) mibModule1.unResolvedNodes
										.get(parentLabel);
								MibNode correctoid1 = new MibNode();
								correctoid1 = getCorrectOID(correctOidCandidate);
								String tempModuleName2 = correctoid1.moduleName;
								MibModule correctOidModule1 = (MibModule) mibOps.modules
										.get(tempModuleName2);
								if (correctOidModule1 == null)
								{
									correctOidModule1 = mibOps
											.getModuleFromGlobalImports(tempModuleName2);
								}
								MibNode correctOidCandidate1 = correctOidModule1
										.getMibNodeByName(correctoid1.label);
								if (correctOidCandidate1 == null)
								{
									throw new MibException(SnmpUtils
											.getString("IMPORTS failed : import MIB")
											+ " "
											+ correctOidModule1
											+ SnmpUtils
													.getString("does not contain")
											+ " "
											+ correctoid1);
								}
								else
								{
									correctOidCandidate1.oid_array = calcOID(correctOidCandidate1);
									if (((correctOidCandidate1
											.getNumberedOidString())
											.startsWith("-1")))
									{
										oidString = correctOidCandidate1
												.getNumberedOidString();
										parentLabel = correctOidCandidate1.parent.label;
										modulename = correctOidCandidate1.moduleName;
										continue;
									}
									else
									{
										correctOidCandidate1.oid_array = calcOID(correctOidCandidate1);
										if (self != true)
										{
											correctoid1.parent = correctOidCandidate1.parent
													.cloneNode(source.getName());
										}
										else
										{
											correctoid1.parent = correctOidCandidate1.parent;
										}
										correctoid1.moduleName = source.name;
										correctoid1.subid = correctOidCandidate1.subid;
										break;
									}
								}
							}
							correctOidCandidate.oid_array = calcOID(correctOidCandidate);
							if (self != true)
							{
								correctoid.parent = correctOidCandidate.parent
										.cloneNode(source.getName());
							}
							else
							{
								correctoid.parent = correctOidCandidate.parent;
							}
							correctoid.moduleName = source.name;
							correctoid.subid = correctOidCandidate.subid;
							// Recomputes the clone's OID array now that its top ancestor has a
							// real parent and sub-id.
							clone.oid_array = calcOID(clone);
						}
					}
				}
				// Grafting is needed only for clones; when resolving against self, the node is
				// already part of this module.
				if (self != true)
				{
					copyChildren(clone, unresolved);
				}
			}
		}

		//Processing import TCs
		Vector tcNames = importsCls.tcList;
		// A working copy of the TC names, so entries can be removed while the original vector is
		// iterated by index.
		Vector remainingTCs = (Vector) importsCls.tcList.clone();

		count = tcNames.size();
		String tcName = null;
		LeafSyntax sourceSyntax = null;
		boolean allResolved = true;

		for (int i = 0; i < count; i++)
		{
			tcName = (String) tcNames.elementAt(i);
			sourceSyntax = (LeafSyntax) source.tcList.get(tcName);

			if (sourceSyntax == null)
			{
				mibOps.globalImports = null;
				throw new MibException(SnmpUtils
						.getString("import mib")
						+ " "
						+ source.getName()
						+ " "
						+ SnmpUtils.getString("does not contain")
						+ " "
						+ tcName);
			}
			Vector unResolvedElems = (Vector) unResolvedTCList.get(tcName);

			// No node or TC waits for this name, so the source TC is simply copied into this
			// module's table.
			if (unResolvedElems == null)
			{
				remainingTCs.removeElement(tcName);
				tcList.put(tcName, sourceSyntax);
				continue;
			}

			Object resolvingElem = null;
			int count1 = unResolvedElems.size();

			for (int j = 0; j < count1; j++)
			{
				resolvingElem = unResolvedElems.elementAt(j);

				if (resolvingElem instanceof MibNode)
				{
					// A waiting node is updated only when the source TC has a non-zero type; type
					// 0 stops processing of this TC's waiting list.
					if (sourceSyntax.getType() != 0)
					{
						((MibNode) resolvingElem).updateSyntax(sourceSyntax);
						continue;
					}
					allResolved = false;
					break;
				}
				else if (resolvingElem instanceof MibTC)
				{
					((MibTC) resolvingElem).updateSyntax(sourceSyntax);
				}
				else
				{
					MibOperations.debugPrint(SnmpUtils
							.getString("Examine this case of LeafSyntax not being a proper TC :")
							+ resolvingElem);
				}
			}
			if (allResolved)
			{
				unResolvedTCList.remove(tcName);
				remainingTCs.removeElement(tcName);
			}
			else
			{
				// A TC that could not be fully applied clears the OID list of this import entry.
				importsCls.importOids.removeAllElements();
			}
		}
		importsCls.tcList = remainingTCs;

		// The import entry is removed as soon as no TC names remain, which makes isResolved true
		// when it was the last entry.
		if (remainingTCs.isEmpty())
		{
			removeImportsClass(source.getName());
		}

		if (isResolved())
		{
			// At this point resolve all TCs in its own tc list
			boolean typeOk = true;
			
			String key=null;
			MibTC value=null;
			MibTC current=null;
			Enumeration tcKeys = tcList.keys();
			while (tcKeys.hasMoreElements())
			{
				key=(String)tcKeys.nextElement();
				value = (MibTC) tcList.get(key);

				try {
					current = (MibTC) value.clone();
				} catch (Exception e) {
				}
				// A TC of type 0 refers to another TC by the name in its syntax, so the chain is
				// followed until a non-zero type is found. For example, A naming B, and B naming C
				// with type t, sets A's type to t; a broken chain leaves A unchanged.
				if (current.getType() == 0)
				{
					typeOk = true;
					while (current.getType() == 0)
					{
						current = (MibTC) tcList.get(current.getSyntax().toString());
						if (current == null)
						{
							typeOk = false;
							break;
						}
					}
					if (typeOk)
					{
						((LeafSyntax) value.syntax).type = current.getType();
					}
					tcList.put(key, value);
				}
			}
			mibOps.registerModule(this);
		}
	}

	/**
	 * Grafts a cloned imported node into this module's tree in place of the placeholder oldRoot,
	 * claiming it and any newly added ancestors for this module. With a known parent label the
	 * clone is attached there directly. Otherwise the clone's ancestors are climbed until a
	 * locally known label is found, and the highest unknown ancestor is attached beneath it. The
	 * placeholder's children are merged into the clone, and the clone takes the placeholder's
	 * place in rootNodes.
	 */
	private void copyChildren(MibNode node, MibNode oldRoot)
	{

		node.moduleName = name;

		MibNode parent = node.parent;
		MibNode localParent = null;
		if (parent != null)
		{
			localParent = getMibNodeByName(parent.getLabel());

			if (localParent == null)
			{
				// When no ancestor is known locally, the whole ancestor chain from the clone
				// upward is entered into nodeList under this module's name.
				while (localParent == null && parent != null)
				{
					parent = parent.getParent();
					if (parent == null)
					{
						MibNode node1 = node;
						while (node1 != null)
						{
							node1.moduleName = name;

							nodeList.put(node1.getLabel(), node1);
							node1 = node1.getParent();
						}
						break;
					}
					localParent = getMibNodeByName(parent.getLabel());
				}

				if (localParent != null)
				{
					MibNode node1 = node;
					// Finds the ancestor directly below the known local parent; that node is the
					// one attached, so the clone's intermediate ancestors come along.
					while (!node1.getParent().getLabel().equals(
							localParent.getLabel()))
					{
						node1 = node1.getParent();
						if (node1 == null)
						{
							break;
						}
					}
					localParent.addChild(node1);
					node1.parent = localParent;
					if (!mibOps.showImportedIndex)
					{
						// With imported indexes hidden, table columns and entries are remembered
						// so removeChildren can detach them later.
						if (node.isTableColumn() || node.isTableEntry())
						{
							impVect.addElement(node);
						}
					}

					MibNode node2 = node;
					while (!node2.getLabel().equals(node1.getLabel()))
					{
						node2 = node2.getParent();
						if (node2 == null)
						{
							break;
						}
						node2.moduleName = name;
						nodeList.put(node2.getLabel(), node2);
					}
					try
					{
						// The clone's own children are dropped before merging, so only the
						// placeholder's children end up under it.
						node.childList = new Vector();
						node.merge(oldRoot);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Trims every ancestor between the attach point and the clone down to a single
					// child, the next node on the path.
					upDateRootsChildren(node1, node);
					rootNodes.removeElement(oldRoot);
					rootNodes.addElement(node);
				}

				node.moduleName = name;
				nodeList.put(node.getLabel(), node);
			}
			else
			{
				localParent.addChild(node);
				node.parent = localParent;
				node.childList = new Vector();
				
				if (oldRoot.hasChildren())
				{
					try
					{
						node.merge(oldRoot);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					rootNodes.removeElement(oldRoot);
					rootNodes.addElement(node);
				}
				else
				{
					rootNodes.removeElement(oldRoot);
					rootNodes.addElement(node);
				}

			}
		}
		else
		{
			rootNodes.removeElement(oldRoot);
			rootNodes.addElement(node);

		}

		// The placeholder is no longer pending once the clone has replaced it.
		unResolvedNodes.remove(oldRoot.getLabel());

		if (node != null)
		{
			node.moduleName = name;
			nodeList.put(node.getLabel(), node);
		}
	}

	/**
	 * Walks from child up to ancestor and gives each parent on the way a child list holding only
	 * the path child. If the two labels are equal, or the child is ccitt, the child becomes the
	 * module root instead.
	 */
	void upDateRootsChildren(MibNode ancestor, MibNode child)
	{
		if (ancestor.label.equals(child.label) || child.label.equals("ccitt"))
		{
			root = child;
			return;
		}
		MibNode parent = child.parent;
		while (!(parent.label.equals(ancestor.label)))
		{
			update(parent, child);
			child = parent;
			parent = parent.parent;
			if (parent == null)
			{
				break;
			}
		}
		update(parent, child);
	}

	/**
	 * Replaces the parent's child list with a new one holding only this child; a null parent is
	 * ignored.
	 */
	void update(MibNode parent, MibNode child)
	{
		if (parent != null)
		{
			parent.childList = new Vector();
			parent.addChild(child);
		}
	}

	/**
	 * Climbs to the topmost ancestor of the node and looks through the imports of that ancestor's
	 * module for an imported OID with the same label. The ancestor's moduleName is rewritten to
	 * that import's module. If no import matches, it gets the last key enumerated, or null when
	 * the module has no imports. The ancestor itself is modified and returned.
	 */
	private MibNode getCorrectOID(MibNode node)
	{
		// walk up to the topmost ancestor
		while (node.parent != null)
		{
			node = node.parent;
		}

		MibModule mibModule = (MibModule) mibOps.modules.get(node.moduleName);
		if (mibModule == null)
		{
			mibModule = mibOps.getModuleFromGlobalImports(node.moduleName);
		}
		String moduleName = null;

		Enumeration importKeys = mibModule.imports.keys();
		while (importKeys.hasMoreElements())
		{
			String importKey = (String) importKeys.nextElement();
			moduleName = importKey;
			ImportsClass importsCls = (ImportsClass) mibModule.imports
					.get(importKey);
			Vector importOidVec = importsCls.importOids;
			int i = 0;
			for (i = 0; i < importOidVec.size(); i++)
			{
				MibModule.ImportOid importOid = (MibModule.ImportOid) importOidVec
						.elementAt(i);
				String importLabel = importOid.oidName;
				if (importLabel.equals(node.label))
				{
					break;
				}
			}

			if (i != importOidVec.size())
			{
				break;
			}

		}
		node.moduleName = moduleName;
		return node;
	}

	/**
	 * Collects sub-ids from the node up to its top ancestor and reverses them. For example,
	 * sysDescr under system, mib-2 and so on up to iso gives [1,3,6,1,2,1,1,1].
	 */
	private int[] calcOID(MibNode mibNode)
	{
		Vector oidSegs = new Vector();
		MibNode tempNode = mibNode;
		while (tempNode != null)
		{
			oidSegs.insertElementAt(new Integer(tempNode.subid), 0);
			tempNode = tempNode.parent;
		}

		int[] oidArray = new int[oidSegs.size()];
		Enumeration oidEnum = oidSegs.elements();

		int i = 0;
		while (oidEnum.hasMoreElements())
		{
			oidArray[i++] = ((Integer) oidEnum.nextElement()).intValue();
		}

		return oidArray;
	}

	/**
	 * Layout: an int module count and a line end. Then, per module: UTF name, int OID count, and
	 * for each OID a UTF name, an int child count and that many UTF child names, followed by a
	 * line end.
	 */
	void readImportedOid() throws IOException
	{
		int count = inp.readInt();
		debugPrint(SnmpUtils.getString("Count of Imported Oids:") + count);
		skipToEol();

		String moduleName = null;
		int oidCount, childCount;
		for (int i = 0; i < count; i++)
		{
			moduleName = inp.readUTF();
			debugPrint("\t" + i + ". :" + moduleName);
			ImportsClass importsCls = getImportsClass(moduleName);
			oidCount = inp.readInt();
			debugPrint("\t" + i + SnmpUtils.getString("Number of :") + oidCount);

			for (int j = 0; j < oidCount; j++)
			{
				ImportOid importOid = new ImportOid(inp.readUTF());
				childCount = inp.readInt();
				for (int k = 0; k < childCount; k++)
				{
					importOid.addChild(inp.readUTF());
				}

				importsCls.addOidElement(importOid);
			}
			skipToEol();
		}
	}

	/**
	 * Layout: an int module count and a line end. Then, per module: UTF name, int TC count, that
	 * many UTF TC names and a line end.
	 */
	void readImportedTC() throws IOException
	{
		int count = inp.readInt();
		debugPrint(SnmpUtils.getString("Count of Modules:") + count);
		skipToEol();
		for (int i = 0; i < count; i++)
		{
			ImportsClass importsCls = getImportsClass(inp.readUTF());
			int tcCount = inp.readInt();

			String tcName = null;
			for (int j = 0; j < tcCount; j++)
			{
				tcName = inp.readUTF();
				importsCls.addTCElement(tcName);
			}
			skipToEol();
		}
	}

	/**
	 * Returns null without reading when descriptions are off or no description stream exists, so
	 * callers must accept null text.
	 */
	String readNextDesc() throws IOException
	{
		if (!mibOps.isReadDesc() || descInp == null)
		{
			return null;
		}
		String result = descInp.readUTF();
		MibOperations.debugPrint(SnmpUtils
				.getString("cds read in :")
				+ " " + result, 0);
		return result;
	}

	/**
	 * Reads a compiled module in the exact order the file stores it; changing the order breaks
	 * every later read. Index errors and bad UTF data become a MibException saying the file is
	 * corrupted. Other I/O errors are rethrown as IOException with an abort prefix.
	 */
	void readFile() throws MibException, IOException
	{
		try
		{
			//read module name and module comments
			skipToEol();
			importsString = inp.readUTF();
			preModuleComments = readNextDesc();
			//read imported OIDs 
			readImportedOid();
			//read imported TCs
			readImportedTC();
			//Read TCs
			readTCs();
			//read TCs for standard modules
			readStdTCs();
			//read traps
			readTraps();
			//read sequences
			readSequences();

			int count = inp.readInt();
			MibNode node = null;
			String label;

			debugPrint(SnmpUtils.getString("Primary OID Table size :")
					+ " "
					+ count);
			skipToEol();
			for (int i = 0; i < count; i++)
			{
				node = new MibNode();
				node = node.readElements(inp, null, this);
				label = node.getLabel();
				if (nodeList.get(label) == null)
				{
					nodeList.put(node.getLabel(), node);
				}
				if (!mibOps.isStarterNode(node))
				{
					rootNodes.addElement(node);
				}
			}

			// The file ends with a flag and, when set, a UTF list of further modules that the
			// constructor loads next.
			boolean hasModules = inp.readBoolean();
			if (hasModules)
			{
				mibModules = inp.readUTF();
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new MibException(SnmpUtils.getString("Compiled Mib")
					+ " " + mibOps.mibFileName + " "
					+ SnmpUtils.getString("is corrupted"));
		}
		catch (UTFDataFormatException e)
		{
			throw new MibException(SnmpUtils.getString("Compiled Mib")
					+ " " + mibOps.mibFileName
					+ SnmpUtils.getString("is corrupted"));
		}

		catch (IOException e)
		{
			if (MibOperations.errMsg)
			{
				System.err.println(SnmpUtils.getString("IOException :")
						+ " " + e);
				System.err.println(SnmpUtils.getString("Aborting at line :")
						+ " " + line + " " + e);
				// With error messages on, the next ten bytes after the failure point are dumped in
				// hex to help locate the damage.
				byte dump[] = new byte[10];
				try
				{
					inp.read(dump);
				}
				catch (IOException ioex)
				{
					System.err.println(SnmpUtils.getString("Error generating Debug dump")
							+ ioex);
				}
				debugPrint(SnmpUtils.getString("Next 10 octets :"));
				debugPrint(printOctets((byte[]) dump, dump.length));
			}
			StringBuffer sb1 = new StringBuffer(SnmpUtils.getString("Aborting"))
					.append(" ... ").append(e.getMessage());
			throw new IOException(sb1.toString());

		}
	}

	/**
	 * Consumes bytes up to and including the next newline and counts the bytes before it. Hitting
	 * end of stream first makes readByte throw, which readFile reports as an abort.
	 */
	void skipToEol() throws IOException
	{
		line++;
		byte b = (byte) 's';
		int i = -1;
		while (b != '\n')
		{
			b = inp.readByte();
			i++;
		}
		debugPrint(SnmpUtils.getString("Skipped")
				+ " "
				+ i
				+ SnmpUtils.getString("additional bytes"));
	}

	/**
	 * An int count and a line end, then each TC as read by MibTC followed by its own line end; a
	 * TC of an existing name replaces the earlier one.
	 */
	void readTCs() throws IOException
	{
		int count = inp.readInt();
		skipToEol();
		debugPrint(SnmpUtils.getString("Number of TCs to be added :") + " "
				+ count);
		for (int i = 0; i < count; i++)
		{
			MibTC mibTC = new MibTC();
			mibTC.readElements(inp, descInp, this);
			tcList.put(mibTC.getName(), mibTC);
			debugPrint(SnmpUtils.getString("Adding TC Element")
					+ " "
					+ mibTC.getName());
			skipToEol();
		}
	}
	
	/**
	 * Same layout as readTCs, but the TCs go into the standard TC table used by
	 * getNonDefinedStdTC.
	 */
	void readStdTCs() throws IOException
	{
		int count = inp.readInt();
		skipToEol();
		debugPrint(SnmpUtils.getString("Number of Std TCs to be added :")
				+ " " + count);
		for (int i = 0; i < count; i++)
		{
			MibTC mibStdTC = new MibTC();
			mibStdTC.readElements(inp, descInp, this);
			nonDefnStdTCs.put(mibStdTC.getName(), mibStdTC);
			debugPrint(SnmpUtils.getString("Adding TC Element")
					+ " "
					+ mibStdTC.getName());
			skipToEol();
		}
	}	

	/**
	 * An int count and a line end, then each trap as read by MibTrap followed by a line end, keyed
	 * by trap name.
	 */
	void readTraps() throws IOException
	{
		int count = inp.readInt();
		skipToEol();
		debugPrint(SnmpUtils.getString("Reading traps. Count :") + " " + count);
		for (int i = 0; i < count; i++)
		{
			MibTrap mibTrap = new MibTrap();
			mibTrap.readElements(inp, this);
			trapList.put(mibTrap.getName(), mibTrap);
			skipToEol();
		}
	}

	/**
	 * The sequence record is read before its trailing line end is skipped; the count line end
	 * comes first.
	 */
	void readSequences() throws IOException
	{
		int count = inp.readInt();
		debugPrint(SnmpUtils.getString("Sequence List Count :") + " " + count);
		skipToEol();
		for (int i = 0; i < count; i++)
		{
			Sequence sequence = readSequence();
			skipToEol();
			seqList.put(sequence.getName(), sequence);
		}
	}

	/**
	 * Layout: UTF sequence name, int element count, then that many pairs of UTF element name and
	 * UTF type.
	 */
	Sequence readSequence() throws IOException
	{
		Sequence sequence = new Sequence(inp.readUTF());
		debugPrint(SnmpUtils.getString("Reading Sequence") + " "
				+ sequence.getName());
		int count = inp.readInt();
		debugPrint(SnmpUtils.getString("Number of Elements") + " " + count);
		String elementName, elementType;
		for (int i = 0; i < count; i++)
		{
			elementName = inp.readUTF();
			debugPrint("\n\t" + i + "." + elementName);
			elementType = inp.readUTF();
			debugPrint("\t" + SnmpUtils.getString("Type :") + " "
					+ elementType);
			sequence.addElement(elementName, elementType);
		}
		debugPrint("\n");
		return sequence;
	}

	private void addToModule(MibNode node)
	{
		nodeList.put(node.getLabel(), node);
	}

	void debugPrint(String msg)
	{
		MibOperations.debugPrint(msg, 2);
	}

	/**
	 * Formats the first size octets as hex, twenty per line.
	 */
	String printOctets(byte[] octets, int size)
	{
		StringBuffer output = new StringBuffer();
		int col_count = 0;
		boolean newl = true;
		String octString = null;
		if (octets.length < size)
		{
			size = octets.length;
		}
		for (int i = 0; i < size; i++)
		{
			if (col_count++ > 19)
			{
				col_count = 1;
				output.append("\n");
			}
			octString = Integer.toString(byteToInt(octets[i]), 16);
			if (octString.length() < 2)
			{
				octString = "0" + octString;
			}
			output.append(octString + " ");
		}
		return output.toString();
	}

	/**
	 * Masks to 0 to 255 so negative bytes print as two hex digits, e.g. -1 becomes 255 and prints
	 * as ff.
	 */
	int byteToInt(byte b)
	{
		return (int) b & 0xFF;
	}

	/**
	 * True only when no source module has pending imports; this gates every registerModule call in
	 * the module.
	 */
	boolean isResolved()
	{
		if (MibOperations.errMsg)
		{
			MibOperations.printLogMessage(SnmpUtils
					.getString("Checking if imports pending")
					+ " "
					+ (imports.size() != 0), 2);
		}
		return (imports.size() == 0);
	}

	public Enumeration getDefinedTCs()
	{
		return tcList.elements();
	}

	public MibTC getMibTC(String tcName)
	{
		MibTC mibTC = null;

		if (tcList != null)
		{
			mibTC = (MibTC) tcList.get(tcName);
		}
		return mibTC;
	}

	/**
	 * Splits the raw IMPORTS text on whitespace and commas. Names seen before each FROM are
	 * collected, keyed by the word after it. For example, "sysDescr, ifIndex FROM RFC1213-MIB"
	 * gives {RFC1213-MIB: [sysDescr, ifIndex]}. Text with no tokens gives null, and names after
	 * the last FROM are dropped.
	 */
	public Hashtable getImports()
	{
		Hashtable result = null;
		Vector current = null;
		String moduleName = null, token = null;

		StringTokenizer tokenizer = new StringTokenizer(importsString,
				"\n\t\r ,");
		if (tokenizer.countTokens() > 0)
		{
			result = new Hashtable();
			current = new Vector();
			moduleName = null;
			while (tokenizer.hasMoreTokens())
			{
				token = tokenizer.nextToken();
				if (token.equals("FROM"))
				{
					token = tokenizer.nextToken();
					moduleName = token;
					result.put(moduleName, current);
					current = new Vector();
					moduleName = null;
				}
				else
				{
					current.addElement(token);
				}
			}
		}
		return result;
	}

	/**
	 * Non-static inner class, so serializing an ImportOid also carries a reference to its
	 * enclosing MibModule.
	 */
	class ImportOid implements Serializable
	{
		/**
		 * Names of the imported OID's children, used to match the placeholder subtree during
		 * resolution.
		 */
		Vector childList = new Vector();

		String oidName;

		public void addChild(String childName)
		{
			childList.addElement(childName);
		}

		public ImportOid(String oidName)
		{
			this.oidName = oidName;
		}

		private ImportOid()
		{
		}

		public String getOidName()
		{
			return oidName;
		}

		public Vector getChildList()
		{
			return childList;
		}

		public boolean hasChildren()
		{
			return (childList.size() != 0);
		}
	}

	/**
	 * One pending import per source module, listing the OIDs and TC names still to be taken from
	 * it.
	 */
	class ImportsClass implements Serializable
	{
		Vector importOids = new Vector();

		Vector tcList = new Vector();

		String moduleName;

		public void addOidElement(ImportOid importOid)
		{
			importOids.addElement(importOid);
		}

		public void addTCElement(String tcName)
		{
			tcList.addElement(tcName);
		}

		/**
		 * Renders the entry like an IMPORTS line: OID names, then TC names, comma separated and
		 * followed by the FROM word and the module name. After the first loop i points at the last
		 * OID, so it can be written without a comma when no TCs follow. For example, OIDs [a,b],
		 * TCs [T] and module M give a, b, T, then FROM M.
		 */
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("\n\t");
			int i = 0;

			for (i = 0; i < importOids.size() - 1; i++)
			{
				sb.append(((ImportOid) importOids.elementAt(i)).getOidName()
						+ ", ");
			}

			if (tcList.size() > 0)
			{
				if (importOids.size() > 0)
				{
					sb
							.append(((ImportOid) importOids.elementAt(i))
									.getOidName()
									+ ", ");
				}

				int j;
				for (j = 0; j < tcList.size() - 1; j++)
				{
					sb.append((String) tcList.elementAt(j) + ", ");
				}

				if (j >= 0)
				{
					sb.append((String) tcList.elementAt(j) + "\n\t");
				}

			}
			else
			{
				if (importOids.size() > 0)
				{
					sb.append(((ImportOid) importOids.elementAt(i))
							.getOidName()
							+ "\n\t");
				}
			}

			sb.append("\t" + SnmpUtils.getString("FROM") + " " + moduleName);
			return sb.toString();
		}
	}

	/**
	 * For each remembered imported column or entry, climbs past parents with a single child or
	 * that are table entries, then removes that highest node from its parent's child list. The
	 * vector is reset afterwards, so each recorded node is handled once.
	 */
	void removeChildren()
	{
		MibNode node = null, parent = null, child = null;
		int count = impVect.size();
		boolean imported = false;
		for (int i = 0; i < count; i++)
		{
			node = (MibNode) impVect.elementAt(i);
			node = (MibNode) nodeList.get(node.label);
			while (node.parent != null
					&& (node.parent.childList.size() == 1 || node.parent
							.isTableEntry()))
			{
				node = node.parent;
				parent = node.parent;
			}

			if (parent != null)
			{
				int childCount = parent.childList.size();
				for (int j = 0; j < childCount; j++)
				{
					child = (MibNode) parent.childList.elementAt(j);

					if (child.label.equals(node.label))
					{
						parent.childList.removeElementAt(j);
						break;
					}
				}
				nodeList.put(parent.label, parent);
			}

		}
		impVect = new Vector();
	}

	public Enumeration getDefinedNotificationTypes()
	{
		return notificationTypeList.elements();
	}

	public NotificationType getNotificationType(String typeName)
	{
		return (NotificationType) notificationTypeList.get(typeName);
	}

	public Enumeration getDefinedNotificationGroups()
	{
		return notificationGroupList.elements();
	}

	public NotificationGroup getNotificationGroup(String groupName)
	{
		return (NotificationGroup) notificationGroupList.get(groupName);
	}

	public Enumeration getDefinedObjectGroups()
	{
		return objectGroupList.elements();
	}

	public ObjectGroup getObjectGroup(String groupName)
	{
		return (ObjectGroup) objectGroupList.get(groupName);
	}

	/**
	 * Returns whichever identity the hashtable enumerates first; with more than one entry the
	 * choice is not defined by insertion order.
	 */
	public ModuleIdentity getMibModuleIdentity()
	{
		ModuleIdentity modIden = null;
		if (moduleIdentityList.isEmpty() != true)
		{
			Enumeration e = moduleIdentityList.elements();
			modIden = (ModuleIdentity) e.nextElement();
		}
		return modIden;
	}

	/**
	 * Builds a numeric OID from the base node's OID and the tokens of oidVector that come after
	 * it. Tokens beyond int range but up to 4294967295 are stored as their low 32 bits, so
	 * 4294967295 becomes -1. Larger or non-numeric tokens give null. Without a base node the whole
	 * string goes to mibOps.getNumericOID.
	 */
	private SnmpOID getSNMPOID(String oid, MibNode baseNode, Vector oidVector)
	{
		if (baseNode == null)
		{
			return mibOps.getNumericOID(oid);
		}
		int oid_array[] = null;
		String modOid = null;
		long subID = 0;

		int[] oidArray = baseNode.getOID();

		oid_array = new int[oidVector.size()];

		// The vector must have at least as many tokens as the base OID has arcs, since the base is
		// copied in first.
		System.arraycopy(oidArray, 0, oid_array, 0, oidArray.length);

		for (int i = oidArray.length; i < oid_array.length; i++)
		{
			try
			{
				modOid = (String) oidVector.elementAt(i);
				oid_array[i] = Integer.parseInt(modOid);
			}
			catch (NumberFormatException eN)
			{
				try
				{
					subID = new Long(modOid).longValue();
					if (subID <= 4294967295L)
					{
						oid_array[i] = (int) (subID & 0xFFFFFFFFL);
					}
					else
					{
						MibOperations.printLogMessage(SnmpUtils.getString("subID value should be less than 4294967295:")
								+ " " + oid, 2);
						return null;
					}
				}
				catch (NumberFormatException eL)
				{
					MibOperations.printLogMessage(SnmpUtils.getString("Invalid OID format:")
							+ " " + oid, 2);
					return null;
				}
			}
		}
		return new SnmpOID(oid_array);
	}

	/**
	 * Uses the single computed root when there is one, and otherwise the reduced list from
	 * getAllRoots.
	 */
	private Vector getRoots()
	{
		MibNode rootNode = getRootNode();
		Vector roots = new Vector();
		if (rootNode == null)
		{// no single root: collect all roots
			roots = getAllRoots();
		}
		else
		{
			roots.addElement(rootNode);
		}
		return roots;
	}

	/**
	 * Uses the first root whose OID prefixes the input and descends while the current node has no
	 * syntax and a child matches the next sub-id. The last matched node is returned. For example,
	 * 1.3.6.1.2.1.1.99 under mib-2 stops at system. Later roots are not tried once one matches.
	 */
	private MibNode getnearestnode(Vector roots, int[] oid)
	{
		MibNode nearest = null;
		MibNode tempNode = null;
		boolean nextLevel = false;
		MibNode rootNode = null;
		rootNode = null;
		for (int i = 0; i < roots.size(); i++)
		{
			rootNode = (MibNode) roots.elementAt(i);
			int[] rootOid = rootNode.getOID();
			int j = 0;
			while (j < rootOid.length)
			{
				if (oid.length < rootOid.length)
					break;
				if (oid[j] == rootOid[j])
				{
					j++;
				}
				else
				{
					rootNode = null;
					break;
				}
			}
			if (j >= rootOid.length)
			{
				nearest = rootNode;
				tempNode = null;
				while (j < oid.length)
				{
					tempNode = nearest;
					if ((nearest != null) && (nearest.syntax == null))
					{
						nextLevel = false;
						Vector children = nearest.childList;
						Enumeration e = children.elements();
						while (e.hasMoreElements())
						{
							nearest = (MibNode) e.nextElement();
							if (oid[j] == nearest.subid)
							{
								nextLevel = true;
								break;
							}
							else
							{
								nearest = null;
								continue;
							}
						}
						if (nextLevel == false)
						{
							nearest = tempNode;
							break;
						}
						j++;
					}
					else
						break;
				}
				break; // break will prevent from searching next for-loop
			}
		}
		return nearest;
	}

	/**
	 * The stack holds sub-ids last-first, so it is reversed into an array; labels ["1","3","6"]
	 * stack as [6,3,1] and become [1,3,6].
	 */
	private MibNode getnode(Vector stack)
	{
		int[] oidArray = new int[stack.size()];
		Integer subid = null;

		for (int i = stack.size() - 1, j = 0; i >= 0; i--, j++)
		{
			subid = (Integer) stack.elementAt(i);
			oidArray[j] = subid.intValue();
		}
		MibNode node = getMibNode(new SnmpOID(oidArray));
		return node;
	}

	/**
	 * Reduces rootNodes in place, since roots is the same Vector, by comparing neighbouring
	 * entries. Nulls, descendants and duplicates are removed, and unrelated neighbours with a
	 * common ancestor are replaced by that ancestor, after which scanning starts again near the
	 * front. A clone is returned so callers cannot change rootNodes through it.
	 */
	private Vector getAllRoots()
	{
		int size = rootNodes.size();
		Vector roots = rootNodes;
		MibNode rootNode = null;
		MibNode childNode = null;

		if (size != 1)
		{
			boolean nextLevel = false;
			for (int i = 0; i < roots.size(); i++)
			{
				if (roots.size() == 1)
				{
					return roots;
				}
				rootNode = (MibNode) roots.elementAt(i);
				if (rootNode == null)
				{ // drop null entries
					roots.removeElementAt(i);
					if (roots.size() == 1)
					{
						return roots;
					}
				}
				else if ((i + 1) < roots.size())
				{
					childNode = (MibNode) roots.elementAt(i + 1);
					if (childNode == null)
					{ // drop null entries
						roots.removeElementAt(i + 1);
					}
					else if (rootNode.isAncestorOf(childNode))
					{
						roots.removeElementAt(i + 1);
					}
					else if (rootNode.isDescendentOf(childNode))
					{
						roots.removeElementAt(i);
						i = 0;
					}
					else if (rootNode == childNode)
					{
						roots.removeElementAt(i + 1);
					}
					else
					{
						MibNode commonAnc = rootNode.getCommonAncestorWith(childNode);
						if (commonAnc != null)
						{
							roots.removeElementAt(i + 1);
							roots.removeElementAt(i);
							roots.addElement(commonAnc);
							i = 0;
						}
					}
				}
			}
		}
		return (Vector) roots.clone();
	}

	/**
	 * Folds the candidate roots into one node. An ancestor or descendant pair keeps the higher
	 * node, and a starter node ends the fold; otherwise the common ancestor is carried forward.
	 * The compared entry is removed from rootNodes only when the running root belongs to this
	 * module. Zero roots, or a null carried root, give null.
	 */
	MibNode getCurrentRoot()
	{
		boolean perfLog = MibOperations.isPerformanceLog(1);
		boolean debugLog = MibOperations.isDebugLog(1);
		long startTime = 0L;

		if (perfLog)
		{
			startTime = System.currentTimeMillis();
		}
		if (debugLog)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils
					.getString("MibModule")).append(" : ").append(getName());
			MibOperations
					.debugLogging("getCurrentRoot", "MibNode", sb.toString());
		}
		int size = rootNodes.size();
		boolean moduleLevel = false;
		MibNode rootNode = null;
		MibNode childNode = null;
		MibNode result = null;
		Vector roots = rootNodes;

		if (size == 0)
		{
			result = null;
		}
		else if (size == 1)
		{
			rootNode = (MibNode) roots.elementAt(0);
			result = rootNode;
		}
		else
		{
			rootNode = (MibNode) roots.elementAt(0);

			for (int i = 1; i < roots.size(); i++)
			{
				if (rootNode == null)
				{
					result = null;
					break;
				}
				childNode = (MibNode) roots.elementAt(i);

				moduleLevel = (rootNode.getModuleName()).equals(getName());

				if (rootNode.isAncestorOf(childNode))
				{
					if (moduleLevel == true)
					{
						roots.removeElementAt(i--);
					}
					result = rootNode;
					continue;
				}
				if (rootNode.isDescendentOf(childNode))
				{
					if (moduleLevel == true)
					{
						roots.removeElementAt(i--);
					}
					rootNode = childNode;
					result = rootNode;
					continue;
				}
				if (rootNode == childNode)
				{
					result = rootNode;
					continue;
				}
				if (isBaseNode(rootNode))
				{
					result = rootNode;
					break;
				}
				MibNode commonAnc = rootNode.getCommonAncestorWith(childNode);
				rootNode = commonAnc;
				result = rootNode;
			}
		}

		if (perfLog)
		{
			long endTime = System.currentTimeMillis();
			MibOperations.performanceLogging("getCurrentRoot()", "MibNode",
					(endTime - startTime));
		}

		if (debugLog)
		{
			String logMsg = null;
			if (result != null)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils
						.getString("MibModule"))
						.append(": ").append(getName()).append(
								SnmpUtils.getString("root Node"))
						.append(" : ").append(result);
				logMsg = sb.toString();
			}
			MibOperations.debugLogging("getCurrentRoot", "MibNode", logMsg);
		}

		return result;
	}

	boolean isBaseNode(MibNode node)
	{
		return mibOps.isStarterNode(node);
	}

	/**
	 * Splits on dots, commas and whitespace, so ".1.3.6" gives ["1","3","6"] with no empty first
	 * token; null input gives null.
	 */
	private Vector getOidVector(String oidString)
	{
		Vector oidVector = null;
		if (oidString != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(oidString,
					"., \t\n\r");
			oidVector = new Vector();
			while (tokenizer.hasMoreTokens())
			{
				oidVector.addElement(tokenizer.nextToken());
			}
			tokenizer = null;
		}
		return oidVector;
	}

	/**
	 * Tests only the first character; the string must be non-empty, which getMibNode(String)
	 * ensures before calling.
	 */
	boolean isDigit(String oidString)
	{
		return Character.isDigit(oidString.charAt(0));
	}

	Hashtable getModIdenTable()
	{
		return moduleIdentityList;
	}

	Hashtable getModComTable()
	{
		return modComList;
	}

	Hashtable getNotiTypeTable()
	{
		return notificationTypeList;
	}

	Hashtable getNotiGrpTable()
	{
		return notificationGroupList;
	}

	Hashtable getObjGrpTable()
	{
		return objectGroupList;
	}
	
	MibTC getNonDefinedStdTC(String stdTCname)
	{
		MibTC mibStdTC = null;

		if (nonDefnStdTCs != null)
		{
			mibStdTC = (MibTC) nonDefnStdTCs.get(stdTCname);
		}
		return mibStdTC;
	}	

}
