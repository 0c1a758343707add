/*
 * Answers syntax questions about a MIB leaf, such as its name, type, ranges, enumeration and
 * whether a value fits, mostly by querying per-module tables through a JdbcMibOperations object;
 * when the module name is empty it reads in-memory tables held on that object instead. The
 * constructor resolves the table prefix and loads the enumeration into enumTable and labelVect,
 * and most later queries reuse tableName and overwrite the shared queryString and rs fields. When
 * a node has no row of its own, methods fall back to the TC returned by getName, then to the
 * module that imports the node, building a fresh JdbcLeafSyntax there and delegating to it. Range
 * strings are split on commas, brackets and spaces into low/high pairs, and the resulting items
 * feed checkValue, getMin, getMax and getDescription.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTextualConvention;

@SuppressWarnings({"rawtypes", "unused", "unchecked"})
class JdbcLeafSyntax extends LeafSyntax implements java.io.Serializable, MIBConstants, Cloneable{

	/**
	 * Types of every ASN.1 values..
	 */
	byte [] alphaType = {4, 64, 68, 64, 3, 5};	

	byte [] numericType = {2, 71, 66, 66, 66, 65, 65, 70, 67};
	
	/*To store all values from ENUM table*/
	Hashtable enumTable = new Hashtable();
	
	/**
	 * Resultset  object
	 */
	ResultSet rs = null;
	
	/**
	 * To store application internal queries
	 */
	String queryString = null;
	
	/**
	 * To store Module Name
	 */
	String moduleName = null;
	
	/**
	 * To store Oid
	 */
	String oid = null;
	
	/**
	 * To store the Name
	 */
	String name = null;	
	
	/**
	 * To store the name of a table
	 */
	String tableName = "";
	
	/* Every possible labels*/
	Vector labelVect = null;
	
	/*Type */
	byte type = 0;
	
	/**
	 * To store JdbcMibOperations object
	 */
	JdbcMibOperations jMibOps = null;
	
	/*
	 * Default constructor 
	 */
	JdbcLeafSyntax(){
		
	}
	/**
	 * Constructor with 3 parameters
	 * @param moduleName  Module name
	 * @param oid         Object identifier
	 * @param jMibOps     MIB operations used for the database queries
	 */
	JdbcLeafSyntax(String moduleName, String oid,JdbcMibOperations jMibOps){		
		this.moduleName = moduleName;
		this.oid = oid;
		this.jMibOps = jMibOps;
		// tableName must be set before getEnumTable runs, because that method builds its queries
		// from it; the enumeration is loaded only here, so isEnumerated reflects what was found at
		// construction.
		tableName = jMibOps.getTableName(this.moduleName);
		getEnumTable();
	}
	
	/**
	 * This synatx constrained or not
	 * @return  true/false
	 */
	boolean IsConstrained(){
		// Unlike isConstrained, this ignores enumerations and follows imports; with an empty
		// module name, a hit in the in-memory rangeTable is enough to answer true.
		if(moduleName.equals("") && jMibOps.rangeTable .containsKey(oid)){
			return true;
		}
		try{
			// A RANGE value with at least one token left after splitting on commas, brackets and
			// spaces counts as constrained.
			queryString = "SELECT \"RANGE\" FROM "+tableName+"RANGELISTTABLE WHERE OID='"+oid+"'";			
			rs = jMibOps.executeQuery(queryString);
			
			if(rs.next()){
			 
			
			StringTokenizer rangeTokens = new StringTokenizer(rs.getString("RANGE"),",[ ]");
			
			
							
			  if(rangeTokens.hasMoreTokens()){
			  	 
				  return true;
			  }
			}
			
		}catch(SQLException e){
			
       // SQL errors are printed and the method goes on to the imported-TC check instead of
       // failing.
       e.printStackTrace();
		}
	
		// With no local range, the result is that of a new syntax built for the module that
		// imports this oid.
		if(isImportedTC(oid)){
			String importedModule = getImportedModuleName(this.moduleName,oid);
			
			
			return (new JdbcLeafSyntax(importedModule,oid,jMibOps).IsConstrained());
		
		}
		
		return false;
	}
	
	/**
	 * This is to check the validity of the value
	 * @param value 
	 * @return true/false
	 */
	public boolean checkValue(int value){
		String valueString = new Integer(value).toString();
		
		// Null when the syntax is enumerated or no range is found; each item is either a single
		// value or "low .. high".
		String[] rangeItems  = getRangeItems();
		String rangeItem = null;
			if (rangeItems!=null) {
				for (int i=0; i<rangeItems.length;i++) {
				rangeItem = rangeItems[i];
				// Each item is split on '|', then each piece on '.' and ' ' separately, so "1 ..
				// 10" yields low=1, high=10 and "7" yields low=high=7; 5 passes the first, 8 fails
				// both.
				StringTokenizer tokens = new StringTokenizer(rangeItem,"|");
				String token = "";
				long low = 0;
				long high = 0;
					while (tokens.hasMoreTokens()) {
						token = tokens.nextToken();
						StringTokenizer bounds = new StringTokenizer(token,".. ");
							while (bounds.hasMoreTokens()) {
								low =  Long.parseLong(bounds.nextToken());
									if (bounds.hasMoreTokens()) {
										high = Long.parseLong(  bounds.nextToken() );
									} 
									else {
										high = low;
									}
							}
						if (value >= low   &&  value <= high) {
							return true;
						} 
					}
				}
			}
		// Reached when no range matched; for an enumeration, Hashtable.contains tests the stored
		// values, so with {up=1, down=2} the value 2 passes as "2".
		if (this.isEnumerated()) {
			return enumTable.contains(valueString);
		}
		else {
			// A value that missed an existing range list is rejected here; only when there are no
			// range items does it fall back to getMin..getMax, e.g. 0..255 for type code 64.
			return (rangeItems == null) && (value >= this.getMin()) && (value <= this.getMax());
		}
	}
		
	/**
	 *  This is to check the validity of the value
	 *  @param value value string
	 *  @return true/false
	 */	
	public boolean checkValue(String value)	{
				
		    try {
			// Numeric strings are parsed as a long, narrowed with intValue and checked as numbers.
			int intValue = new Long(value).intValue();
			return this.checkValue(intValue);
		    } catch (NumberFormatException e) {
			    // Non-numeric input is matched against enumeration labels, the keys, so "up"
			    // passes for {up=1}; a non-enumerated syntax accepts any non-numeric string.
			    if (this.isEnumerated())
		    		return enumTable.containsKey(value);
			    else {
	    			return true;   		
		    	}
		   }
	}

	/*
	 * clone method
	 */
	public Object clone()throws CloneNotSupportedException{
		// Rebuilds the object from moduleName, oid and jMibOps, so the constructor's queries run
		// again and the enumeration is reloaded rather than copied.
		return (new JdbcLeafSyntax(this.moduleName,this.oid,this.jMibOps));
	}
	
	
	/*
	 * Checks whether a bit string of '0'/'1' characters fits the BITS enumeration
	 */
	boolean getBITSRange(String hexValue){
		boolean ret = false;
		// A non-enumerated syntax returns false.
		if (this.isEnumerated()) {
			int lastBitSet = 0 ; 
			int hexLength = hexValue.length();
			int numEnum   = this.getEnumlabels().length;
			// The allowed length is the label count rounded up to whole octets: 10 labels give
			// lastOctect 2 and a limit of 10+6=16 characters, while 8 labels give 0, treated as 8,
			// for a limit of 8.
			int lastOctect = numEnum % 8 ;
			if (hexLength <= (numEnum + (8 - (lastOctect==0? 8 : lastOctect)))){
				// Any character other than '0' or '1' rejects the value; lastBitSet ends as the
				// 1-based position of the rightmost '1'.
				for (int j=0;j<hexLength;j++ ) {
					 char bitChar = hexValue.charAt(j);
					 if 	((bitChar != '0') && (bitChar != '1'))
							 return false;
					 else {
						 if (bitChar == '1')
							 lastBitSet = j+1;
					 }
				}
				// Passes only if no set bit lies beyond the last label: with 10 labels
				// "0000000001" (position 10) passes and "00000000001" (position 11) fails.
				if (lastBitSet <= numEnum) {
					return true;
				}
				else {
					return false;
				}
				
			}
			else {
				return ret;
			}
		}
		return ret;
	}
	
	/**
	 * This returns a description as a String.
	 * @return Description as a String.
	 */

	public String getDescription(){
		  // Timing and debug output are gated on MibOperations log flags and do not affect the
		  // result.
		  boolean performanceCheck  =   MibOperations.isPerformanceLog(1);
		  boolean debugCheck  ;
		  debugCheck = MibOperations.isDebugLog(1);
		  long startTime =0;
		  if (performanceCheck){
		    startTime = System.currentTimeMillis();
		  }
		  if (debugCheck){
		  StringBuffer sb = new StringBuffer(SnmpUtils.getString("LeafSyntax")).append(" : ").append(this.getName());		  
		  MibOperations.debugLogging("getDescription()","LeafSyntax",sb.toString());
		  } 
		  String description = getName(); // simply it does add the name

		  // With an empty module name the description is just the name, without range or
		  // enumeration detail.
		  if (!this.moduleName.equals("")) {
		     boolean ranged = false;
		     String constel = "( ";
		     // IsConstrained ignores enumerations, so an enumerated syntax without a range goes to
		     // the else-if branch.
		     if(this.IsConstrained()){
				ranged = true;
				String[] constlist = this.getRangeItems();
				int length = constlist.length;
				for(int i=0; i<length;i++) {
					constel += constlist[i] + "|";
				}
				// Drops the trailing '|', so items "1 .. 10" and "20" give "( 1 .. 10|20".
				constel = constel.substring(0,constel.length()-1);
				// Type code 4 wraps the list in the localized SIZE label; other types append it
				// directly, e.g. "name( 1 .. 10|20 )".
				if(this.getType() ==  4){
				description +=  "  ( "+SnmpUtils.getString("SIZE")+" " + constel + "  ) )";
				}
				else{
				description += constel + " )";
				}
		     }
		     else if (this.isEnumerated()){
				String[] enumlabel = null;
				Object obj = null;
				for (int m = 0; m < labelVect.size(); m++ ) {
					String tempStr = (String)labelVect.elementAt(m);
					constel += tempStr +  " ( " + (String)enumTable.get(tempStr) + " ) , ";
				}
				// Trace for {up=1, down=2}: constel is "( up ( 1 ) , down ( 2 ) , "; substring(1,
				// length-2) drops the seed's '(' and the final ", ", giving "  { up ( 1 ) , down (
				// 2 ) }", in labelVect order.
				constel = "  {" + constel.substring(1,constel.length()-2) + "}";
				description += constel;
			
			}
		  }
			
		     if (performanceCheck){
		       long endTime = System.currentTimeMillis();
		       MibOperations.performanceLogging("getDescription()","LeafSyntax",endTime-startTime);
		     }
			if (debugCheck){
			  StringBuffer sb = new StringBuffer(SnmpUtils.getString("LeafSyntax")).append(" : ").append(this.getName());
			  sb.append(" ").append(SnmpUtils.getString("Description")).append(" : ").append(description);		  
			  MibOperations.debugLogging("getDescription()","LeafSyntax",sb.toString());
			}
			return description;
	}

	/*
	 * Loads the enumeration labels and values of this syntax
	 */
	void getEnumTable(){
		try{
		boolean notIncluded = false;
		StringTokenizer enumTokens = null;
		String enumString = null;                           
		String token = null;
		String label = null;
		if(!moduleName.equals("")){
			// The node's own row is tried first.
			queryString = "SELECT ENUM FROM "+tableName+"RANGELISTTABLE WHERE OID='"+oid+"'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
			enumString = rs.getString("ENUM");
			}
			else{
				// With no own row, the TC named by getName is tried, first in jMibOps.enumTable
				// and then as a RANGELISTTABLE row keyed by the TC name.
				String tcName = this.getName();
				if(jMibOps.enumTable.containsKey(tcName)){
			
					enumString = (String)jMibOps.enumTable.get(tcName);
				}else{		
					queryString = "SELECT ENUM FROM "+tableName+"RANGELISTTABLE WHERE OID='" + tcName+"'";
					rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					enumString = rs.getString("ENUM");
				}else{
					enumString = null;
				}
				}
			}
		}
		else{  //When module name equals "";
			// With an empty module name, only the in-memory enumTable keyed by oid is consulted.
			if(jMibOps.enumTable.containsKey(oid)){
			enumString = (String)jMibOps.enumTable.get(oid);
			}
		}
		// If nothing is found and the oid is not imported, enumTable stays empty and isEnumerated
		// returns false.
		if(enumString == null){
		   if(!this.isImportedTC(oid)){
			 return;
		   }
			String importedModule = this.getImportedModuleName(this.moduleName,this.oid);
			JdbcLeafSyntax importedSyntax = new JdbcLeafSyntax(importedModule,this.oid,jMibOps);
			// The importing module's table and label vector are taken by reference, not copied.
			enumTable = importedSyntax.enumTable;
			labelVect = importedSyntax.labelVect;
			return;
		}
		
		// Tokens alternate label, value: "[up,1],[down,2]" yields enumTable {up=1, down=2} and
		// labelVect [up, down], which keeps declaration order that the Hashtable loses.
		enumTokens = new StringTokenizer(enumString,",[ ]");
		String enumlabels[] = new String[enumTokens.countTokens()/2 + 1];
		labelVect = new Vector();
		while(enumTokens.hasMoreTokens()){
			label = enumTokens.nextToken();
			
			if(enumTokens.hasMoreTokens()){
			token = enumTokens.nextToken();
			labelVect.addElement(label);
			}
			enumTable.put(label,token);
		}
		}catch(SQLException e){e.printStackTrace();}
	}

	
	
	/**
	 * This Returns the enumerations as int[]
	 * @return enum as int[]
	 */
	public int[] getEnumint(){
		int[] enumint = null;
		String enumInteger = null;
		
	  	// Returns null when there are no labels; otherwise values in labelVect order, each parsed
	  	// with Integer.parseInt, so a non-numeric value throws NumberFormatException.
	  	if (labelVect != null && labelVect.size() != 0) {
			 int occur = labelVect.size();
			enumint = new int[occur];
			for (int i = 0; i < occur; i++ ) {
				enumInteger = (String)enumTable.get((String)labelVect.elementAt(i));					
				enumint[i] = Integer.parseInt(enumInteger);
			}	
		}
		return enumint;
	}

	/**
	 * This Returns the enumerations as String[]
	 * @return enum labels as String[]
	 */
	public String[] getEnumlabels(){
		// Returns null for an empty enumTable; otherwise labels are filled in labelVect order.
		int occur = enumTable.size();
		String[] enumlabels = null;
		if (occur != 0) {
			
			enumlabels = new String[occur];
			for (int i = 0; i < labelVect.size() ; i++ ) {
				enumlabels[i] = (String)labelVect.elementAt(i);
			}	
		}
		return enumlabels;
	}

	/**
	 * This Returns the equivname 
	 * @return equivname as String
	 */
	public String getEquivname(){
	    // Follows getSyntax; if that resolves to a differently named syntax, the answer comes from
	    // that one, repeating down the TC chain.
	    LeafSyntax lfSyntax =  this.getSyntax();
		String  name = lfSyntax.getName();
		
		if(!name.equals(this.getName())){
			 return lfSyntax.getEquivname();
		}
		// Only well-known TC names are mapped through jMibOps.equivNameTable; other names are
		// returned unchanged.
		if(MIBParser.wellKnownTCs.containsKey(name)){
			name = (String)jMibOps.equivNameTable.get(name);
		}
		
	return name;
		
	}

	/**
	 * Returns imported Module name
	 * @param moduleName  Module Name
	 * @param oid  imported node
	 * @return  importedModule Name
	 */
	String getImportedModuleName(String moduleName,String oid){
		
		// IMPORTEDNODES wraps each name in '|', so LIKE '%|oid|%' matches whole names; the first
		// matching row wins, and no row or an SQL error yields null.
		String query = "SELECT DEPENDANTMODULENAME FROM "+this.jMibOps.getTableName(moduleName)+"DEPENDANCYTABLE "+
					"WHERE IMPORTEDNODES LIKE '%|"+oid+"|%'";
		ResultSet rs = null;
		try{
			rs = this.jMibOps.executeQuery(query);
			if(rs.next()){
			  moduleName  = rs.getString("DEPENDANTMODULENAME");				
				return moduleName;
			}
		
		}catch(SQLException e){
			return null;
		}	
		return null;
	}


	/**
	 * This Returns the integer Value
	 * @return interger  Value
	 */
	public int getInt(String label){
		// Returns -1 for null, empty or unknown labels; with {down=2}, getInt("down") gives 2.
		if(label == null || label.equals("")){
		    return -1;
		}
		String value =  (String)enumTable.get(label);
		return ((value != null) ? Integer.parseInt(value):-1);
	}
	/**
	 * This Returns the label for that type
	 * @return label name for a given type
	 */
	public String getLabel(int type){
	    String str = new Integer(type).toString();
		
		// Reverse lookup by scanning all entries; if two labels share a value, the one the
		// Hashtable enumerates first is returned, and null if none match.
		for(Enumeration e = enumTable.keys(); e.hasMoreElements();){
			 String key = (String)e.nextElement();
			

			if (enumTable.get(key).equals(str)){
			return key;
			}
		}
		
		return null;
	}

	/**
	 * This Returns the max value of the syntax
	 * @return max value as long
	 */
	public long getMax(){
		 
		// Default ceiling is 2^32-1 = 4294967295, lowered below by type code.
		long max =(long)( Math.pow(2,32)-1);
		 long value=0;
		 long maxValue =0;
		 
		
		 
		 String[] rangeItems = this.getRangeItems();
		 boolean rangeValueObtained = false;
	
		if(this.getType() == 6){
		
				max = (long)Math.pow(2,32)-1;
		}
		else if(this.getType() == 3 ||  this.getType() == 4 || this.getType() == 68){
		
				max = (long)Math.pow(2,16)-1;
		}
		else if(this.getType() == 64){
			
				max = (long)Math.pow(2,8)-1;
		}
		 
		// Any range list overrides the type ceiling: the largest token wins, so items "1 .. 10"
		// and "20" give 20, and a zero-length array gives 0.
		if (rangeItems!=null) {
			for (int i=0; i<rangeItems.length;i++) {
			StringTokenizer tokens = new StringTokenizer(rangeItems[i],".. ");
				while (tokens.hasMoreTokens()) {
					value =  Long.parseLong(   tokens.nextToken());
					if(!rangeValueObtained){
						maxValue = value;
						rangeValueObtained = true;						
					}
					if (value > maxValue) {
						maxValue = value;
					} 
				} 
			}
			return maxValue;
		}
		else if (this.isEnumerated()) {
			// Range items are null for enumerations, so this branch returns the largest
			// enumeration value instead.
			int[] enumInts = this.getEnumint();
			max = enumInts[0];
			for (int i=1; i<enumInts.length;i++) {
				if (enumInts[i] > max) {
					max = enumInts[i];
				} 
			}
		}
		 
		
		 return max;
	}

	/**
	 * This Returns the min value for a syntax
	 * @return min value as long
	 */

	public long getMin(){
		 long min =0L;
		 long value =0;
		 long minValue =0;
		 String[] rangeItems = this.getRangeItems();
		 boolean rangeValueObtained = false;
		// The smallest token over all items is taken, e.g. "-5 .. 5" gives -5; with no ranges and
		// no enumeration the result stays 0.
		if (rangeItems!=null) {
			for (int i=0; i<rangeItems.length;i++) {
				StringTokenizer tokens = new StringTokenizer(rangeItems[i]," ..");
					while (tokens.hasMoreTokens()) {
						value =  Long.parseLong(   tokens.nextToken());
						if (!rangeValueObtained) {
							minValue = value;
							rangeValueObtained = true;
						}
						if (value < minValue) {
							minValue = value;
						} 
				}
			}
	
		min =minValue;		
		}
		if (this.isEnumerated()) {
			int[] enumInts = this.getEnumint();
			min = enumInts[0];
			for (int i=1; i<enumInts.length;i++) {
				if (enumInts[i] < min) {
					min = enumInts[i];
				} 
			}
		}
		
		// Type code 6 forces 0 last, overriding any range or enumeration minimum.
		if(this.getType() == 6){
			
				min = 0;
		}
		
		 
		return min;
	}

	/**
	 * This Returns the name of the syntax
	 * @return name of the syntax as String
	 */

	public String getName(){
		   boolean performanceCheck  =   MibOperations.isPerformanceLog(1);
		   boolean debugCheck  ;
		   debugCheck = MibOperations.isDebugLog(1);
		   long startTime =0;
		   if (performanceCheck){
		     startTime = System.currentTimeMillis();
		   }
		   if (debugCheck){
		   String message = "";
		   MibOperations.debugLogging("getName()","LeafSyntax",message);
		   }	
	    // Defaults to the oid itself; an empty module name returns it without querying.
	    String typeName = this.oid;
	    boolean found = false;
	    // An oid starting with '.' is treated as an object instance and looked up by SYNT in
	    // OBJECTTYPETABLE; anything else is a TC name looked up by TYPE in TCTABLE.
	    boolean isInstance = oid.startsWith(".");
	    if ( !this.moduleName.equals("") ) {
	    	    
	    	if(isInstance){
	    		queryString = "SELECT SYNT FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
	    	}	
	    	else{
			   queryString = "SELECT TYPE FROM "+tableName+"TCTABLE  WHERE MODULETCNAME ='"+oid+"'";
	    	}
			try{
				rs = jMibOps.executeQuery(queryString);
			    if (rs.next()) {	
					found = true;
	    			if(!isInstance){
	    				typeName = rs.getString("TYPE");
	    			}	
	    			else{
	    				typeName = rs.getString("SYNT");
	    			}	
			    }
			}catch (SQLException e) {
			    
			}
		    // An instance oid with no row resolves to "", while an unmatched TC name, or one whose
		    // query throws, is returned as is.
		    if (!found && isInstance) {
		       typeName = "";
		    }
		 }
		   if (performanceCheck){
		     long endTime = System.currentTimeMillis();
		     MibOperations.performanceLogging("getName()","LeafSyntax",endTime-startTime);
		   }
		   if (debugCheck){
		     String message = "";
		     MibOperations.debugLogging("getName()","LeafSyntax",message);
		   }
		   return typeName;
	}

	/**
	 * This return the range list
	 * @return range as String[]
	 */

	public String[] getRangeItems(){
		// Enumerations never report ranges, which keeps getMin and getMax on one branch each.
		if (this.isEnumerated()) {
			return null;
		}
		
		if(!this.moduleName.equals("")){
		
		String low = null;
		String high = null;
		String range = null;		
		//Range Part;		
		 
		 try{		

			queryString = "SELECT \"RANGE\" FROM "+tableName+"RANGELISTTABLE WHERE OID='"+oid+"'";
			rs = jMibOps.executeQuery(queryString);
			if(rs.next()){

				range  = rs.getString("RANGE");
				
			}else{
				
               
				// Fallback order: jMibOps.rangeTable by TC name, a RANGELISTTABLE row for the TC,
				// then a new syntax for the TC when it is not a base type in typeHashtable and
				// differs from this oid, so it does not query itself again.
				String tcName = this.getName();
				 if(jMibOps.rangeTable.containsKey(tcName)){
					range = (String)jMibOps.rangeTable.get(tcName);
				}
				else{
					queryString = "SELECT \"RANGE\" FROM "+tableName+"RANGELISTTABLE WHERE OID='" + tcName+"'";
                	rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						range  = rs.getString("RANGE");
					}
					else if (!jMibOps.typeHashtable.containsKey(tcName) && !tcName.equals(this.oid)){
						JdbcLeafSyntax baseSyntax = new JdbcLeafSyntax(this.moduleName, tcName, jMibOps);
						return baseSyntax.getRangeItems();
				      
				   }
				
				}
			}
			      
				
		 }catch(SQLException e){
		 	e.printStackTrace();
		 }
	
		if(range!=null){
			
 			 // Tokens are paired into count/2 items, so an odd leftover token is dropped;
 			 // "[1,10],[20,20]" gives "1 .. 10" and "20".
 			 StringTokenizer rangeTokens = new StringTokenizer(range,",[ ]");
			 int rangeCount = rangeTokens.countTokens();
			 String[] rangeItems = new String[rangeCount/2];
			 int count = rangeCount/2;
			int index=0;
			 while(index < count){
			 	low = rangeTokens.nextToken();
				high = rangeTokens.nextToken();
				if(low.equals(high)){
					rangeItems[index] = low;
				}
				else{
					rangeItems[index] = low+" .. "+high;
				}
				
				 index++;
			 }
			 return rangeItems;
		}else{
		   // With no range anywhere local, the importing module is asked; otherwise the method
		   // returns null.
		   if(this.isImportedTC(this.oid)){
				 String importedModule = this.getImportedModuleName(this.moduleName,this.oid);
				return (new JdbcLeafSyntax(importedModule,this.oid,jMibOps).getRangeItems());
			}
		}
		}else{
			// Empty module name: only the in-memory rangeTable keyed by oid is used, parsed the
			// same way.
			if(jMibOps.rangeTable.containsKey(this.oid)){	   
				 String range  = (String)jMibOps.rangeTable.get(this.oid);
			
							
 			 StringTokenizer rangeTokens = new StringTokenizer(range,",[ ]");
			 int rangeCount = rangeTokens.countTokens();
			 String[] rangeItems = new String[rangeCount/2];
			 String low = null;
			 String high = null;
			 int count = rangeCount/2;
			int index=0;
			 while(index < count){
			 	low = rangeTokens.nextToken();
				high = rangeTokens.nextToken();
				if(low.equals(high)){
					rangeItems[index] = low;
				}
				else{
					rangeItems[index] = low+" .. "+high;
				}
				index++;
			 }
			 
			return rangeItems;
		}
		return null;
	}
	
	 return null;
	}
	
	/**
	 * This Returns the syntax 
	 * @return syntax 
	 */
	public LeafSyntax getSyntax(){
	
		// Resolves one step: a local or well-known TC becomes a new syntax for that TC in this
		// module, while an imported name is resolved fully in its importing module; otherwise this
		// object is returned.
		Object syntax = this;
		String tcName = this.getName();
		if (isTC(tcName)) {
			if(!tcName.equals("")){
				syntax = new JdbcLeafSyntax(this.moduleName, tcName, jMibOps);
			}
		}
		else if (isImportedTC(tcName)) {			
			String importedModule = this.getImportedModuleName(this.moduleName,tcName);				
			syntax = (new JdbcLeafSyntax(importedModule,tcName,jMibOps).getSyntax());
		}
	
		return (LeafSyntax)syntax;
	}
	/**
	 * Returns Defined MIB Name
	 * @param moduleName Module Name
	 * @param tcName TC  Name
	 * @return  Defined Module Name
	 */
	String getTCDefinedMIB(String moduleName, String tcName){
		// Returns this module if its TCTABLE defines the TC, else the importing module, which may
		// be null; a null module or an SQL error gives null.
		if(moduleName == null){
		    return null;
		}
		try{
		ResultSet rs = null;

		String query = "SELECT MODULETCNAME FROM "+this.jMibOps.getTableName(moduleName)+
		                    "TCTABLE WHERE MODULETCNAME='"+tcName+"'";
			rs = this.jMibOps.executeQuery(query);
			if(rs.next()){
				return moduleName;	
			}		
			else{
			moduleName = getImportedModuleName(moduleName,tcName);
			return moduleName;
			}
		}catch(SQLException e){
			
		   return null;	
		}
		
	}
	/**
	 * This Returns the type of the TC
	 * @param moduleName  Module Name
	 * @param tcName  TC Name
	 * @return  type of the TC
	 */
	byte getTCType(String moduleName, String tcName){
		// A null module, as returned when no defining module is found, ends the chain with -1.
		if(moduleName==null){
			return -1;
		}
		else{

			try{
		String typeName = tcName;
			String query  = "SELECT TYPE FROM "+this.jMibOps.getTableName(moduleName)+"TCTABLE WHERE MODULETCNAME='"+tcName+"'";
			rs = this.jMibOps.executeQuery(query);		
			// The TC's base type is resolved through typeHashtable, whose strings Byte.decode
			// parses, then the well-known TCs; otherwise the defining module of the base name is
			// found and the lookup repeats there.
			if(rs.next()){				
				typeName  = rs.getString("TYPE");
				if(jMibOps.typeHashtable.containsKey(typeName)){
					return Byte.decode((String)jMibOps.typeHashtable.get(typeName)).byteValue();
				}
				else if(MIBParser.wellKnownTCs.containsKey(typeName)){
					return new Integer(((SyntaxTextualConvention)MIBParser.wellKnownTCs.get(typeName)).getType()).byteValue();	
				}
				else{
					moduleName = getTCDefinedMIB(moduleName,typeName);
					return getTCType(moduleName,typeName);
				}   						
			}
				else{
					
					// With no TC row, an imported TC takes its type from a new syntax in the
					// importing module; everything else ends with -1.
					if(this.isImportedTC(tcName)){
						String importedModule = this.getImportedModuleName(moduleName, tcName);
						return new JdbcLeafSyntax(importedModule,tcName,jMibOps).getType();
					}			
			}
			
		}catch(SQLException e){ e.printStackTrace();}				
	}	
			return -1;
	}
	/**
	 * This Returns the type 
	 * @return type as byte
	 */

	public byte getType(){

		boolean performanceCheck  =   MibOperations.isPerformanceLog(1);
		  boolean debugCheck  ;
		  debugCheck = MibOperations.isDebugLog(1);
		  long startTime =0;
		  if (performanceCheck){
		    startTime = System.currentTimeMillis();
		  }
		  if (debugCheck){
		  StringBuffer sb = new StringBuffer(SnmpUtils.getString("LeafSyntax")).append(" : ").append(this.getName());		  
		  MibOperations.debugLogging("getType()","LeafSyntax",sb.toString());
		  }
		 byte returnType;

			// Resolution order for the name from getName: base types in typeHashtable, then
			// well-known TCs, then the TC chain walked by getTCType.
			String tcName = this.getName();
			if(jMibOps.typeHashtable.containsKey(tcName)){
				
					returnType = Byte.decode((String)jMibOps.typeHashtable.get(tcName)).byteValue();
				}
				else if(MIBParser.wellKnownTCs.containsKey(tcName)){
					returnType=  (byte)(new Integer(((SyntaxTextualConvention)MIBParser.wellKnownTCs.get(tcName)).getType()).byteValue());	
				}				
				else {
					returnType = getTCType(this.moduleName,tcName);						
				}				
		  if (performanceCheck){
		      long endTime = System.currentTimeMillis();
		       MibOperations.performanceLogging("getType()","LeafSyntax",endTime-startTime);
		  }
			if (debugCheck){
			  StringBuffer sb = new StringBuffer(SnmpUtils.getString("LeafSyntax")).append(" : ").append(this.getName());
			  sb.append(" ").append(SnmpUtils.getString("Type")).append(" : ").append(returnType);		  
			  MibOperations.debugLogging("getType()","LeafSyntax",sb.toString());
			}
 return returnType;

		}
	/**
	 * This Returns syntax is constrained or not
	 * @return true if constrained, otherwise false
	 */
	public boolean isConstrained(){
		// Treats enumerations as constrained but, unlike IsConstrained, does not follow imported
		// modules.
		boolean isConst = false;
		
		
		if (this.isEnumerated()) {
			isConst=true;
		}
		else if(moduleName.equals("") && jMibOps.rangeTable .containsKey(oid)){
			isConst=true;
		}
		else {

			try{
			queryString = "SELECT \"RANGE\" FROM "+tableName+"RANGELISTTABLE WHERE OID='"+oid+"'";
			
			rs = jMibOps.executeQuery(queryString);			
			if(rs.next()){
			StringTokenizer rangeTokens = new StringTokenizer(rs.getString("RANGE"),",[ ]");
							
			  if(rangeTokens.hasMoreTokens()){
				  isConst=true;
			  }
			}
			}catch(SQLException e){				
       				e.printStackTrace();
			}
		}
		 return isConst;

	}
	public boolean isEnumerated(){
		// True only when the constructor loaded at least one enumeration entry.
		if (enumTable.size() > 0)
			return true;
		else
			return false;

	}

	/**
	 * This Returns whether the particular tcName is imported TC (or) not
	 * @return true if Imported TC, else false.
	 */
	boolean isImportedTC(String name) {
			    
				
				// Checks this module's dependency table only; SQL errors give false, and the
				// shared queryString and rs are overwritten.
				queryString = "SELECT * FROM "+tableName+"DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%|"+name+"|%'";
				
				try{
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						return true;
					}
				}catch(SQLException e){
					    
					return false;
				}
			  return false;
			}
	
	
	public boolean isRanged(){
		// An enumerated syntax is never ranged; otherwise any non-null result from getRangeItems,
		// including a zero-length array or one from an imported module, counts.
		if (!isEnumerated()) {
			if (this.getRangeItems() != null) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * This Returns the true if it is TC. otherwise false.
	 * @return true if it is TC.
	 */
	boolean isTC(String name){

		
		try{
			
			// A row in this module's TCTABLE is enough; otherwise null names and instance oids
			// starting with '.' are rejected and other names are checked against the well-known TC
			// list.
			this.queryString = "SELECT MODULETCNAME FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+name+"'";
			
			this.rs = jMibOps.executeQuery(queryString);
			if(rs.next()){
				return true;
			}	
			else{
				if(name == null || name.startsWith(".")){
					return false;
				}
				else{
				if(MIBParser.wellKnownTCs.containsKey(name)){
    		
					return true;
				}
				else
					return false;
				}
			}
			
	   }catch(SQLException e){
		e.printStackTrace();
		  return false;
		
	   }
}

	
	
	
	/*Return the string representation of this object*/
	public String toString(){
	
		// Runs the getName query on every call.
		return this.getName();
	}
	
	/********************************************************************
	 * returns the localized "SYNTAX:" label followed by the description
	 **********************************************************************/
	public String toTagString(){
		// The description part repeats the same queries and logging as getDescription.
		return (SnmpUtils.getString("SYNTAX:")+" " + getDescription());
	}
}

/*Class JdbcLeafSyntax*/
