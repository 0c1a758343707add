/*
 * Holds the column mapping of one database table: each row of the tables array pairs a logical key
 * with a column name, and each row of the types array pairs a key with a column type. Lookups by
 * key scan rows linearly, and the setters rewrite the second slot of the stored arrays in place,
 * so the caller's arrays change too. The table name starts equal to the key and can be renamed
 * while the key stays fixed.
 */
package ru.valrotro.common.utils;

import java.util.Enumeration;
import java.util.Vector;

public class DatabaseTableParams {
	String[][] v3DbTables = null;
	String[][] v3DbTypes = null;
	String v3DbTableKey = null;
	String v3DbTableName = null;
	String databaseProductName = null;

	//Constructor
	public DatabaseTableParams (String _tableKey, String[][] _3DbTables, String[][] _3DbTypes){
		v3DbTables = _3DbTables;
		v3DbTypes = _3DbTypes;
		v3DbTableName = v3DbTableKey= _tableKey;
	}

	public DatabaseTableParams (String _tableKey, String[][] _3DbTables, String[][] _3DbTypes, String _databaseProductName){
		v3DbTables = _3DbTables;
		v3DbTypes = _3DbTypes;
		v3DbTableName = v3DbTableKey= _tableKey;
		databaseProductName =  _databaseProductName;
	}

	public void setTableName(String _name){
		v3DbTableName = _name;
	}

	public String getTableName(){
		return v3DbTableName;
	}

	public String getTableKey(){
		return v3DbTableKey;
	}

	public void setColumnName (String _key, String _name){
		for (int h = 0; h< v3DbTables.length; h++){
			String keyCheck = v3DbTables[h][0];
			if (keyCheck.equals(_key)){
				v3DbTables[h][1] = _name;
				break;
			}
		}	
	}

	public void setColumnType (String _key, String _type){
		for (int h = 0; h< v3DbTypes.length; h++){
			String keyCheck = v3DbTypes[h][0];
			if (keyCheck.equals(_key)){
				v3DbTypes[h][1] = _type;
				break;
			}
		}	
	}	

	/**
	 * The last matching row wins here, whereas setColumnName stops at the first; for PostgreSQL
	 * the name is lower-cased, so USER_ID becomes user_id.
	 */
	public String getColumnName (String _key){
		String columnName=null;
		for (int i = 0; i< v3DbTables.length; i++){
			String keyCheck = v3DbTables[i][0];
			if (keyCheck.equals(_key)){
				columnName = v3DbTables[i][1];
			}
		}	
		if (columnName != null && databaseProductName !=null && databaseProductName.equalsIgnoreCase("POSTGRESQL"))
			return columnName.toLowerCase();
		else
				return columnName;			
	}

	public String getColumnType (String _key){
		String typeName=null;
		for (int i = 0; i< v3DbTypes.length; i++){
			String keyCheck = v3DbTypes[i][0];
			if (keyCheck.equals(_key)){
				typeName = v3DbTypes[i][1];
			}
		}	
		return typeName;
	}


	/**
	 * The index follows the row order of the tables array, the same order getKeys returns; an
	 * index out of range throws ArrayIndexOutOfBoundsException.
	 */
	public String getColumnName (int i){
		return v3DbTables[i][1];
	}

	public String getColumnType (int i){
		return v3DbTypes[i][1];
	}

	public Enumeration getKeys(){
		Vector keysVect = new Vector();
		for (int i = 0; i< v3DbTables.length; i++){
			keysVect.addElement(v3DbTables[i][0]);
		}
		return keysVect.elements();
	}

}
