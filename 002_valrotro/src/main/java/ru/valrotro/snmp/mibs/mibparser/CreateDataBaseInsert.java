/*
 * Creates, fills and removes the database tables that hold parsed MIB modules. create turns
 * parallel arrays of table and column names into CREATE TABLE statements: each column is typed
 * through getFieldData, and each table name is prefixed with a "MODULE<n>" sequence from
 * getTableSequence. insertValues turns a '$'- and '#'-delimited string into INSERT rows, and
 * delete drops one module's prefixed tables and its MODULETABLE row. Each statement goes to the
 * SASClient from SnmpAPI when there is one, otherwise to the JDBC connection taken from
 * MIBParser.conn. modName and tableSequence carry the current prefix between these calls.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.SnmpAPI;

public class CreateDataBaseInsert {

	/**
	 * Refreshed from SnmpAPI.getSASClient() at the start of most methods; ifExists reads it as the
	 * caller left it.
	 */
	SASClient sas					= null;
	String uniqueData				= "TEXT";
	String veryTinyData				= "VARCHAR(30)";
	String tinyData					= "VARCHAR(128)";
	String mediumData				= "TEXT"; 
	String longData					= "TEXT";	
	int  maxConnection 				= 0;
    /**
     * Every Statement created by maxConnection, kept so that those at the front can be closed once
     * more than 500 accumulate.
     */
    Vector stmts 					= new Vector();
    /**
     * Table prefix such as "MODULE3", used by create and written into MODULETABLE's TABLENAME
     * column by insertValues.
     */
    String modName				 	= "";
    
    Connection con = null;
	Statement stmt = null;
	ResultSet rs = null;
	String queryString = null;
	/**
	 * Prefix freed by delete; getTableSequence hands it out instead of computing a new one, and
	 * create clears it after use.
	 */
	String tableSequence           = "";
	MibOperations mibOps           = null;
	

	public static String[] commonTableNames = {"MODULETABLE"};
	public static String[][] commonFieldNames={{"MODULENAME","RESOLVED","OTHERROOTNODES","TABLENAME","FILENAME"}};
	
	/**
	 * fieldNames[i] lists the columns of tableNames[i], so both arrays must keep the same order
	 * and length.
	 */
	public static String[] tableNames = {"MODULEIDTYTABLE" ,"UNITTABLE","TRAPTABLE", "TCTABLE", "DEPENDANCYTABLE",  "NODETABLE","OBJECTTYPETABLE", //1 - 7
									  "SEQTABLE","OGNGNTTABLE", "RANGELISTTABLE", "ACMCTABLE", "ACVTABLE", "ACMTABLE","MCMTABLE" };//8 - 14	

	public static String[][] fieldNames = {{"MODULENAME","MODIDTYNAME","LUPDATED","ORG","CONTINFO","DESCR","REVITEM","OID"},
                                           {"MODULENAME","OID","UNITVAL"},                                          
                                           {"MODULETRAPNAME","ENTERPRISES","VARIABLES","DESCR","REF","TRAPTYPE"},                                          
                                           {"MODULETCNAME","DISPHINT","STAT","DESCR","REF","TYPE"},
                                           {"DEPENDANTMODULENAME","IMPORTEDNODES"},                                          
                                           {"OID","NODENAME", "MACROTYPE"},
                                           {"OID","SYNT","ACCSS","STAT","DESCR","REF","DEFVAL"},
                                           {"SEQID","SEQVAL"},
                                           {"OID","NAME","STAT","DESCR","REF"},
                                           {"OID","RANGE","ENUM"},
                                           {"OID","PDTREL","STAT","DESCR","REF","ACMMCMNAME"},
                                           {"ACMNAME","ACVNAME", "SYNT", "WRITESYNT", "ACCSS", "CREAOBJ", "DEFVAL","DESCR"},
                                           {"ACMNAME","SUPPORTS", "ACVINCLUDES","ACVNAME"},
                                           {"MCNAME","MCMNAME","MANDATORYGP", "GRPOBJ"}
                                           };
																	
    /**
     * Column-name groups that getFieldData maps to type strings; a column named in none of them is
     * left out of CREATE TABLE.
     */
    String longText[] = { "DESCR","SEQVAL","ENUM","GRPOBJ","UNITVAL","FILENAME"};	                                         
									
    String uniqueText[] = { "REVITEM","OID","REF" };
									
    String tinyText[] = {"MODULENAME","TABLENAME","MODIDTYNAME","LUPDATED","MODULETRAPNAME","MODULETCNAME", "DISPHINT","TYPE","DEPENDANTMODULENAME","NODENAME", 
							"ACMMCMNAME","ACMNAME", "ACVNAME","MCMNAME","MCNAME","SUPPORTS","SEQID","SYNT","WRITESYNT"};	
    
    String veryTinyText[] = {"RESOLVED","TRAPTYPE","STAT","ACCSS","MACROTYPE"};
								   
    String mediumText[] = {"OTHERROOTNODES","ORG", "CONTINFO",
						"ENTERPRISES","VARIABLES","IMPORTEDNODES",
						"DEFVAL","CREAOBJ", "RANGE","PDTREL","ACVINCLUDES","MANDATORYGP","NAME"};
                       
	CreateDataBaseInsert(MibOperations mibOperations) {
	   mibOps = mibOperations;
	   byte databaseType = mibOperations.getDatabaseName();	
	   // Oracle column types
	   if(databaseType == 2) {
			veryTinyData    = "VARCHAR2(30)" ;
			tinyData	    = "VARCHAR2(128)";
			uniqueData	    = "VARCHAR2(1400)";
			longData	    = "LONG";
			mediumData      = "VARCHAR2(500)";
		}

		con = MIBParser.conn;

		// Only logs, and does not fail, when loading from the database is requested with neither a
		// SASClient nor a connection.
		if(SnmpAPI.getSASClient()==null && mibOperations.isLoadFromDatabase() && con==null)
			MIBParser.printLogMessage(SnmpUtils.getString("connection not established:"),1);
	}
	
	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escape(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Tables whose prefixed name already answers a SELECT are skipped, so a repeated call creates
	 * only missing ones. An empty tName keeps modName as it stands, so with the initial empty
	 * modName the bare names are used.
	 */
	public void create(String[] tables, String[][] fields,String tName){
		sas = SnmpAPI.getSASClient();
		try{
			int len = tables.length;
			boolean exist = false;
			String tableName = null;
			String str[] = null;
			String st = " ";		
		
			if(!tName.equals("")){
				modName = getTableSequence();
				tableSequence = "";
			}
			for(int i =0; i<len ;i++){
				st =" ";
				tableName = tables[i];
				str = fields[i];
				int strLen = str.length;
				for(int j = 0;j < strLen; j++){
					String pk = str[j];
					String type = getFieldData(pk);		
					if( type != null ){
						// quoted (ANSI): RANGE is a reserved word in MySQL and MariaDB
						st +=  "\"" + pk + "\"  "+ type +" ,";	
					}
				}
				if( !( exist = ifExists(modName+tableName)) ){
					// st ends with " ," which the substring drops: for OID and UNITVAL under the
					// defaults the list ends with "UNITVAL" TEXT and no comma. At least one column
					// must map to a type, or the substring end falls below zero.
					String queryString = new String("CREATE TABLE "+modName+tableName+"( "+st.substring(0,st.length()-2)+" )");
					if(sas!=null) sas.updateDB(queryString);
					else 	      executeUpdate(queryString);		
				}
			}	
		}catch(Exception e){ System.out.println(e); }
	}
	
	/**
	 * True when MODULETABLE has a row for the name; with neither a SASClient nor con it falls back
	 * to MIBParser.conn, and a SQLException, as when MODULETABLE is missing, is logged and yields
	 * false.
	 */
	public boolean isExist(String name){
		sas = SnmpAPI.getSASClient();
		try{
			String query = "SELECT RESOLVED FROM MODULETABLE WHERE MODULENAME='"+ escape(name) +"'";
			if(sas== null && con == null){
				if(MIBParser.conn != null )  			con = MIBParser.conn;
				else { MIBParser.printLogMessage(SnmpUtils.getString("Connection not established:"),1);
					   return false;
					}
			}
			if(sas != null)
				rs = sas.queryDB(query);
			else
				rs = executeQuery(query);
			
			if(rs.next()) return true; 
		}catch(SQLException e ){
			MIBParser.printLogMessage(SnmpUtils.getString("Table does not exist: Creating table for :")+" " + name, 1);
		}
	  return false;	
	}
	
	/**
	 * Rows are split on '$' and fields on '#': "A#1#x$B#0#y" gives VALUES('A','1','x') and
	 * VALUES('B','0','y'). StringTokenizer skips empty tokens, so "A##x" yields two values, not
	 * three; a failing row is ignored and the next is still tried.
	 */
	void insertValues(String tableName,String values){
		sas = SnmpAPI.getSASClient();
		try{
			StringTokenizer str = new  StringTokenizer(values,"$");
			String  queryString = "";
			while(str.hasMoreTokens()){
				StringTokenizer subStr = new  StringTokenizer(str.nextToken(),"#",false);
				String str1="";
				while(subStr.hasMoreTokens()){
					 str1 += "'" + escape(subStr.nextToken()) + "',";
				}
				str1 = str1.substring(0,str1.length()-1);
				try{ 
					queryString = "INSERT INTO  "+ tableName+ "  VALUES(" + str1+ " )"; 
					if(tableName.equals("MODULETABLE")){
						// MODULETABLE rows carry three parsed fields; TABLENAME and FILENAME get
						// the current modName and the text 'null'.
						queryString = "INSERT INTO  "+ tableName+ "  VALUES(" + str1+ ",'"+modName+"','null')"; 
					}	
					if(sas != null){
						sas.updateDB(queryString);
					}
					else {
						executeUpdate(queryString);
					}
				}catch(SQLException e ){ }
			}
		}catch(Exception e){	e.printStackTrace();}				
		
	}
	
	
	void finish(){			
		try {			
			con.close();
		}catch(Exception e){ e.printStackTrace(); }
	}
	
	/**
	 * Failures are swallowed, so a delete that stops partway ends silently.
	 */
	void delete(String modName){
		sas = SnmpAPI.getSASClient();
		String query = "";
		try{
			String tableName = getTableName(modName);	
			int index = 0;
			if( tableName != null && !tableName.equals("") ){
				// The part from "MODULE" onward is kept in tableSequence so the next create reuses
				// the freed number.
				if( (index = tableName.indexOf("MODULE") ) != -1) {
					tableSequence = tableName.substring(index);
				}
			}
			
			for(int i=0; i < tableNames.length;i++){
				if(ifExists(tableName+tableNames[i])){				
					query = new String("DROP TABLE "+tableName+tableNames[i]);
					if(sas != null) 	sas.updateDB(query);
					else 	            executeUpdate(query);					
				}
			}
			
			for(int i=0;i < commonTableNames.length;i++){
				if(ifExists(commonTableNames[i])){
					query = "DELETE from "+commonTableNames[i]+" where MODULENAME "+"='"+escape(modName)+"'";
					if(sas != null) 	sas.updateDB(query);
					else 	            executeUpdate(query);
				}
			}		
		}catch(Exception e){ }
	}
	
	/**
	 * Probes with SELECT * and treats any SQLException as absence.
	 */
	boolean ifExists(String tName){
		try{
			String queryString = "SELECT * FROM "+ tName ;
			if(sas != null) sas.queryDB(queryString);
			else 	        executeQuery(queryString);
		}catch(SQLException e){ return false;}
		
		return true;
	}
	
	/**
	 * Without a freed prefix, returns one more than the largest number after the six letters of
	 * "MODULE" in TABLENAME: MODULE1 and MODULE4 give MODULE5, and an empty table gives MODULE1.
	 * If the query or a parse fails, the increment is skipped.
	 */
	String getTableSequence(){
		if( tableSequence != null && !tableSequence.equals("") ){
			return tableSequence;
		}
		
		byte maxLength = 6;
		long maximum = 0;
		sas = SnmpAPI.getSASClient();
		queryString= "SELECT TABLENAME FROM MODULETABLE" ;
		try{		
		
			if(sas!=null)
				rs=sas.queryDB(queryString);
			else
				rs=executeQuery(queryString);
				
			String tableName = "" ;
			long nextMax = 0;
			while(rs.next()){
				tableName = rs.getString("TABLENAME");
				nextMax = Long.parseLong(tableName.substring(maxLength,tableName.length()));
				if( nextMax > maximum){
						maximum = nextMax;
				}
			}
			maximum++;	
		}catch(Exception e){}
		return "MODULE"+maximum;

	}
	
	/**
	 * Returns "" when there is no row or the query fails; its own ResultSet leaves the shared rs
	 * untouched.
	 */
	String getTableName(String modName){
		SASClient cli = SnmpAPI.getSASClient();
		String queryString = "SELECT TABLENAME FROM MODULETABLE WHERE MODULENAME='" + escape(modName)+"'" ;		
		ResultSet rs1 = null;
		String moduleTableName = "";
		try{					
			 if(cli != null)
				rs1 = cli.queryDB(queryString);
			else
				rs1 = executeQuery(queryString);
			
			  if(rs1.next()){
				moduleTableName = rs1.getString("TABLENAME");
			  }
			
		}catch(SQLException e){  }
		return moduleTableName;
	}	
	
	/**
	 * The first group listing the column wins, checked as unique, tiny, very tiny, medium, long;
	 * "STAT" gives veryTinyData, and null makes create skip the column.
	 */
	String getFieldData(String str){
		
        int j=0;

		for(int  i =0;i < uniqueText.length;i++){
				if( uniqueText[i].equals(str) ){
					return uniqueData;
				}
		}		
		
		for( j = 0;j < tinyText.length;j++){
				if( tinyText[j].equals(str) ){
					return tinyData;
				}
		}
        for(j =0 ;j < veryTinyText.length;j++){
				if( veryTinyText[j].equals(str) ){
					return veryTinyData;
				}
		}		
		for(j =0 ;j < mediumText.length;j++){
				if( mediumText[j].equals(str) ){
					return mediumData;		
				}
		}		
		for(j =0 ;j < longText.length;j++){
				if( longText[j].equals(str) ){
					return longData;
				}
		}	
		return null;	
	}		
	
	synchronized ResultSet executeQuery(String queryString) throws SQLException{
		ResultSet sqlRs = null;	
		Statement Stmt = null;
		sas = SnmpAPI.getSASClient();
		if(sas == null){	
			Stmt = maxConnection();
			sqlRs = Stmt.executeQuery(queryString);
		}
		else  
			sqlRs = sas.queryDB(queryString);
		
		return sqlRs;
	}
	
	synchronized void executeUpdate(String queryString) throws SQLException{		
		sas = SnmpAPI.getSASClient();
		if(sas == null){
			Statement sss = maxConnection() ;
			sss.executeUpdate(queryString);
		}
		else  
			sas.updateDB(queryString);
		
	}
	
	/**
	 * Beyond 500 held statements it closes and removes maxConnection-400 from the front of stmts:
	 * with 501 held and every close succeeding, 101 go. If createStatement fails, the previous
	 * stmt is returned.
	 */
	Statement maxConnection(){		
		
		 Statement s ;
		 try{
			 maxConnection = stmts.size();

			 if(maxConnection > 500){
				 for(int i =0;i<maxConnection-400;i++){
					 try{
						 s = (Statement)stmts.elementAt(i);
						 s.close();
						 stmts.removeElement(s);
						 s = null;
					 }catch(Exception e){}
				 }
				 maxConnection -= 400;
			 }
          	
			 stmt = con.createStatement();
			 stmts.addElement(stmt);
		 }catch(SQLException e){}
		 
		 return stmt;
	 }
	
}
