package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

public class MibOperations implements Serializable, 
									  MIBConstants {
	
	/**
	 * This is set to true whenever loading from the database is turned on.
	 */
	boolean justParse = true;

	boolean isDescRead = true; // true if parser should read descriptions
								 // false otherwise
	boolean jdbc = false;		// true if mib operations go through
	 							// the database
	boolean database = false;	// flag to indicate if mib
									// operations require a parse or
									// a persistent store
	String multipleRevision="";	// holds the list of revisions
									// selected by user 
	Vector userLabel = null; 	// Stores a list of user created labels 
	Vector revisionFileNames = new Vector();
								// Stores the file names of the loaded mibs 
	JdbcMibOperations jMibOps = null;
		// Holds a reference to a driver-specific
		// class if database-support is being used.
	Statement stmt = null;
	byte dbType = 1;
	
	Hashtable genericTcList = new Hashtable(10);
	Hashtable modules = new Hashtable(5);
	
	/* Variable to keep track if individual control codes needs to be ignored */
	private boolean ignoreSpecificControlCodes = true;
		// The default is to ignore the control codes in the text for
		// DESCRIPTION clause.

	boolean overWriteDataBase = false;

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
					node = module.getMibNode(label);
					if(node != null) {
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
}
