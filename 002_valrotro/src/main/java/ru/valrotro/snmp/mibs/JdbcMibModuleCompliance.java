package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/*
Represents the information contained in an ASN.1 MODULE-COMPLIANCE macro defined in a MIB implementation
file of the compiled MIB.
*/ 
class JdbcMibModuleCompliance extends MibModuleCompliance
	implements Serializable {
	
	String   moduleName = null;
	String	name    = null;
	String	oid	= null;

	//MIB specific
	String tableName = "";
	String queryString = null;
	ResultSet rs = null;
	Vector objVector = new Vector();
	Vector descrVector = new Vector();
	
	Vector accessVector = new Vector();
	Vector objDescrVector = new Vector();
	Vector synVector = new Vector();
	Vector wsynVector = new Vector();
	Vector grpVector = new Vector();
	
	JdbcMibOperations jMibOps = null;

	/**
	Constructs the JdbcMibModuleCompliance using the specified parameters. 
	@param     modName module name
	@param     compName compliance name
	@param 	oidStr	oid of compliance
	*/
	JdbcMibModuleCompliance(String modName,
							String compName,
						    String oidStr,
							JdbcMibOperations jMibOps) {
								
	    this.moduleName = modName;
		this.name = compName;
		this.oid = oidStr;
		this.jMibOps		 = jMibOps;
		this.tableName = jMibOps.getTableName(moduleName);
		// Must run last: getGrpObjTable calls getModule, which needs oid, jMibOps and tableName
		// set. The vectors are filled once here and the getters return these same instances.
		getGrpObjTable();
	}
	
	/**
	Returns the object represented
	@return	group list
	*/
	public Vector getGroup(){
		return grpVector;
	}

	/**
	Returns the object represented
	@return	group description
	*/
	public Vector getGroupDescription(){
		return descrVector;
	}		
	
	/** Finds  a group table relevant to Compliance Module 
	*/
	
    private void getGrpObjTable(){
    	String cname        = this.getModule();
		// An empty module name becomes null, which string concatenation turns into the text "null"
		// in the query. That matches rows whose MCMNAME holds "null".
		if(cname.equals(""))
			cname = null;
		
    	try{
    		queryString = "SELECT GRPOBJ FROM "+this.tableName+
    					  "MCMTABLE WHERE MCNAME='"+this.name+
						  "' AND MCMNAME='"+cname+"'";
    		rs = jMibOps.executeQuery(queryString);
    		
    		while (rs.next()){
    			// Entries are split on '@' and fields on '+'. After the first field, 1 more field
    			// means a group and its description, and 4 more mean an object mapping. Other
    			// counts are skipped. For example, "gA+dA@oB+s+w+null+dB" gives group gA/dA and
    			// object oB with access -1.
    			StringTokenizer grpTokenizer = new StringTokenizer(
								rs.getString("GRPOBJ"),"@");
				while(grpTokenizer.hasMoreTokens()){
	  				String grpNext = grpTokenizer.nextToken();
					StringTokenizer grpsubnext = new StringTokenizer(grpNext,"+");
    				if(grpsubnext.hasMoreTokens()){
    					String getNext = grpsubnext.nextToken();
    					int nTokens = grpsubnext.countTokens();
    					if(nTokens==1){
						
							grpVector.addElement(getNext);
						   	descrVector.addElement(grpsubnext.nextToken());
    					}else if(nTokens==4){
						
							objVector.addElement(getNext);
						   	synVector.addElement(grpsubnext.nextToken());
		    				wsynVector.addElement(grpsubnext.nextToken());
		    				String getAccess = grpsubnext.nextToken();
		    				// The five object vectors stay index-aligned: each mapping adds
		    				// exactly one element to each. Access text "null" stores -1.
		    				if(getAccess!=null && !getAccess.equals("null")){
		    					accessVector.addElement(
		    						(Integer) jMibOps.accessTable.get(getAccess));
		    				}else
		    					accessVector.addElement(new Integer(-1));
						   	objDescrVector.addElement(grpsubnext.nextToken());
	    				}
    				}
    			}
    		}
    	}catch (SQLException e){
    		e.printStackTrace();
    	}
    }
	
	
	/**
	Returns the object represented
	@return mandatory group
	*/
	public String getMandatoryGroup(){
		String cname        = this.getModule();
		String temp         = null;
		if(cname.equals(""))
			cname = null;
		try{
    		// Unlike the groups, this is queried again on every call.
    		queryString = "SELECT MANDATORYGP FROM "+this.tableName+
    					  "MCMTABLE WHERE MCNAME='"+this.name+
						  "' AND MCMNAME='"+cname+"'";
    		rs = jMibOps.executeQuery(queryString);
    		
    		if (rs.next()){
	    		temp = rs.getString("MANDATORYGP");
	    		// Drops the first and last character of the stored value, so "[x]" gives "x". The
	    		// result is null when nothing is left, when there is no row, or when the query
	    		// fails.
	    		temp = temp.substring(1,temp.length()-1);
	    		if(temp.equals(""))
	    			temp = null;
    		}
    		
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		return temp;
	}
	
	/**
	Returns the module in which the compliance is defined.
	@return	moduleName
	*/
	public String getModule(){
		try{
    		// Returns "" when there is no row, when the stored name is "null", or when the query
    		// fails.
    		queryString = "SELECT ACMMCMNAME\tFROM "+this.tableName+
					"ACMCTABLE WHERE \tOID='"+
					this.oid+"'";
			rs = jMibOps.executeQuery(queryString);
			if (rs.next()){
				String moduleName = rs.getString("ACMMCMNAME");
				if(moduleName.equals("null"))
					moduleName = "";
				return moduleName;
			}else
				return "";
		}catch(SQLException ex){
			ex.printStackTrace();
			return "";
		}
	}
	
	/**
	Returns the object represented in the object mapping area of the module compliance 
	@return  object
	*/
	public Vector getObject(){
		return objVector;
	}
	
	
	/**
	Returns access mode corresponding to each object described in the 
	module compliance object mapping 
	@return  access mode vector
	*/
	public Vector getObjectAccess(){
		return accessVector;
	}
	
	
	/**
	Returns the object description represented by the object clause in 
	the object mapping 
	@return  object description vector
	*/
	public Vector getObjectDescription(){
		return objDescrVector;
	}
	
	
	/**
	Returns the syntax vector represented by the object clause in the object mapping  
	@return  syntax vector
	*/
	public Vector getObjectSyntax(){
		return synVector;
	}
	
	
	/**
	Returns the write syntax vector represented by the object clause in the 
	object mapping  
	@return  write syntax vector
	*/
	public Vector getObjectWriteSyntax(){
		return wsynVector;
	}
	
	
}
