/*
 * Caches SnmpEngineEntry objects, which hold a remote engine's ID, time and boots values, in a
 * Hashtable under a string key. The key is either the resolved host address joined to the port by
 * "##", from getKey, or SnmpEngineEntry.getKey(name) for entries looked up by engine name with
 * port -1. When the V3 database flag is set and a DatabaseOperations object is present, lookups
 * read only the database and updates of known entries write only the database; new entries go to
 * both. setDBOperations must run before any database path, because it loads the table and column
 * names those paths use. The table can also be saved to and loaded from a fixed file with Java
 * serialization, or copied to and from the database in bulk.
 */
package ru.valrotro.snmp.snmp2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.transport.TransportException;
import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;
import ru.valrotro.common.utils.SnmpUtils;

/**
	<P>SnmpEngineTable class stores the Engine ID of the Remote Agents.</P>
	
	<P>
	public class SnmpEngineTable implements Serializable<BR>
	The Engine ID is obtained by direct communication with the Remote Agent.
	The Engine ID once retrieved is cached in a Hashtable.
	This Engine Table can also hold Persistent data when Database Connection is 
	established and SNMPv3 calls are made.
	</P>
	
 */
public class SnmpEngineTable implements Serializable {
	
	/**
	 * Field referring to the Database Index
	 */	
	static final int DBKEY = 0;

	/**
	 * Field referring to the Remote Host Name
	 */
	static final int HOST = 1;

	/**
	 * Field referring to the Remote Port Number
	 */
	static final int PORT = 2;

	/**
	 * Field referring to the Engine Name
	 */
	static final int ENGINENAME = 3;	

	/**
	 * Field referring to the Engine ID
	 */
	static final int ENGINEID = 4;

	/**
	 * Field referring to the Engine Time Stamp
	 */
	static final int ENGINETIME = 5;

	/**
	 * Field referring to the Engine Boots value
	 */
	static final int ENGINEBOOTS = 6;

	/**
	 * Maps a String key to its SnmpEngineEntry; Hashtable accepts no null key or value, which is
	 * why every path checks the key before put or remove. This map is the only object written by
	 * serialize and replaced by deSerialize.
	 */
	private Hashtable engineTable = new Hashtable();
	/**
	 * Holds the last SQL statement built; it is an instance field, so every database method on
	 * this object overwrites the same value.
	 */
	private String queryString = "" ;

	/**
	 * A relative name, so FileInputStream and FileOutputStream resolve it against the process
	 * working directory.
	 */
	private final static String serEngineFileName = "EngineEntry.ser";

	/**
	 * Static, so a client set through any instance changes how getKey resolves host names for
	 * every instance; while it is null, getKey uses InetAddress instead.
	 */
	private static SASClient sas = null;
	private DatabaseOperations dbOps = null;
	private  boolean dBaseFlag = false ;
	/**
	 * Supplies the table name and the column names indexed by DBKEY through ENGINEBOOTS; assigned
	 * only in setDBOperations, and every database branch dereferences it.
	 */
	DatabaseTableParams engParams = null;

	/**
	 * Sets the Service Abstraction Layer Client
	 * 
	 * @param sas the Service Abstraction Layer Client
	 */
	void setSASClient(SASClient sas) {
		// Writes the static field through this, so the change is shared by all instances.
		this.sas = sas;		
	}

	/**
	 * Returns the Service Abstraction Layer Client
	 * 
	 * @return sas the Service Abstraction Layer Client
	 */
	SASClient getSASClient() {
		return sas;
	}

	/**
	 * Returns <code>DatabaseOperations</code> object
	 * 
	 * @return dbOps the DatabaseOperations Object
	 */
	DatabaseOperations getDbOps() {
		return dbOps;
	}

	
	/**
	 * Gets the Enumeration for this SnmpEngineTable
	 * 
	 * @return Enumeration of engineTable
	 */
	public Enumeration getEnumeration(){
		// Enumerates only the in-memory entries, not database rows.
		return( engineTable.elements() );
	}

	/**
	 * Sets the <code>DatabaseOperations</code> object
	 * 
	 * @param dbo the DatabaseOperations Object
	 */
	void setDBOperations(DatabaseOperations dbo){
		this.dbOps = dbo;
		// Keeps engParams in step with dbOps: clearing dbOps also clears the table parameters.
		if ( dbOps != null )
			engParams = dbOps.getTableParams( DBKEY );
		else
			engParams = null;
	}	

	
	/**
	 * Clears all entries of engineTable.
	 */
	public void setNullTable(){
		// Empties only the in-memory map; database rows are left as they are.
		engineTable.clear();
	}
	
	/**
	 * Set the value for V3 Database Flag
	 *
	 * @param    dBase true or false
	 */
	public void setV3DatabaseFlag( boolean dBase ){
		// When true, getEntry and addEntry work against the database instead of the map; each
		// database path also needs dbOps to be non-null.
		dBaseFlag = dBase ;
	}
	
	/**
	 * Returns the value for V3 Database Flag
	 *
	 * @return   dBaseFlag
	 */
	public boolean isV3DatabaseFlag(){
		return dBaseFlag;
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	SnmpEngineTable(){
	}
	
	/**
	 * Adds <code>SnmpEngineEntry</code> entry to the engineTable and database.
	 * 
	 * @param entry 			SnmpEngineEntry object to be added.
	 * @return true on successful addition and false on failure.
	 */
	public boolean addEntry(SnmpEngineEntry entry) { 
		
		if ( entry == null ){
			return false;
		}

		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			String logStr = SnmpAPI.i18n("entering.");
			SnmpAPI.debugLogging("addEntry1","SnmpEngineTable",logStr);			
		}
			
		boolean result = false ;
		SnmpEngineEntry retEntry = null;

		// The entry's own key is used for storing, updating and the "null" test below; a null key
		// rejects the entry.
		Object key = entry.getHashKey();

		if( key == null ) {
			return( false );
		}

		// Looks the entry up the way it will be keyed: by host and port for normal entries, or by
		// engine name with port -1, which makes getEntry use SnmpEngineEntry.getKey.
		if(!entry.transportProvider)
		retEntry = getEntry( entry.remoteHost, entry.remotePort );
		else
		retEntry = getEntry( entry.engineName, -1 );

		// A known entry, or a key equal to the text "null", takes the update path; anything else
		// is inserted as new.
		if( retEntry != null || key.equals("null")) {
			// An update with no engine ID changes nothing and still reports success.
			if( ( entry.engineID == null) || ( entry.engineID.length <= 0 ) ){
				result = true;
			}else{
				// In database mode only the stored row's ID, time and boots are rewritten; the map
				// is not touched. If dbOps is null, result stays false.
				if( dBaseFlag  ){
					if ( dbOps != null ){
						byte[] engineID = entry.engineID;
						String engineIDString = "" ;
						if ( engineID != null ){
							// Stores the ID as two lowercase hex digits per byte, e.g. bytes 0x80,
							// 0x0A give "800a".
							engineIDString = getByteString( engineID, 0, engineID.length );
						}

						queryString = "UPDATE " + engParams.getTableName() + " SET "
								+ engParams.getColumnName( SnmpEngineTable.ENGINEID ) + " = '" + engineIDString + "', "
								+ engParams.getColumnName( SnmpEngineTable.ENGINETIME ) + " = '" + entry.getEngineTime() + "', "
								+ engParams.getColumnName( SnmpEngineTable.ENGINEBOOTS ) + " = '" + entry.getEngineBoots() + "' WHERE "
								+ engParams.getColumnName( SnmpEngineTable.DBKEY ) + " = '" + String.valueOf( key ).replaceAll( "'", "''" ) + "'";
					
								try {
									dbOps.updateDB( queryString );
									result = true ;
								}catch ( SQLException s ){
									result = false ;
								}

					}	
				}else{
					// Replaces the cached entry under the same key.
					engineTable.put( key, entry );
					result = true ;
				}
			}	
		}else {
			// A new entry is cached first; in database mode it is then inserted, and the result
			// reflects only the insert, so a null dbOps returns false although the entry is
			// cached.
			engineTable.put( key, entry );
			if ( dBaseFlag ){
				if ( dbOps != null ){
					result = addEntry( entry, key );	
				}
			}else {
				result = true ;
			}
		}

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("addEntry1","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			StringBuffer logStrBuff = new StringBuffer("Returning");
			logStrBuff.append(" : ").append(result);
			SnmpAPI.debugLogging("addEntry1","SnmpEngineTable",logStrBuff.toString( ));
		}

		return( result );
	}
	
	
	/**
	 * Gets the SnmpEngineEntry object for a given address and port.
	 * 
	 * @param address 		Address of the target.
	 * @param port				Port number of the target.
	 * @return SnmpEngineEntry object if Successful otherwise null.
	 */
	public SnmpEngineEntry getEntry(String address, int port){
		if( ( address == null ) || ( address.length() == 0 )){
			return( null );
		}	
			
		// -1 is accepted here as the marker for a name-based key; getKey itself rejects it.
		if( ( port < -1 || port > 65535 )){
			return( null );
		}	
			
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			StringBuffer logStrBuff = new StringBuffer(SnmpAPI.i18n("Address")) ;
			logStrBuff.append(" : ").append(address).append(" ").append(SnmpAPI.i18n("port"))
					  .append(" : ").append(""+port);
			SnmpAPI.debugLogging("getEntry","SnmpEngineTable",logStrBuff.toString( ));			
		}
			
		StringBuffer msgBuff = null;
		SnmpEngineEntry retEntry = null;
		Object key = null;
		
		// For port -1 the address is treated as an engine name; otherwise getKey resolves it to an
		// IP address first.
		if( port != -1){
			key = getKey( address, port );
		}else{
			key = SnmpEngineEntry.getKey( address );
		}
		
		if (key == null) {
			return( null );
		}

		// In database mode the map is never consulted, so entries cached while the flag was off
		// are not seen.
		if ( ! dBaseFlag ){					
			retEntry = (SnmpEngineEntry) engineTable.get(key);
		}else {
			if ( dbOps != null ){
				queryString = "SELECT * FROM " + engParams.getTableName() 
						+ " WHERE " + engParams.getColumnName( SnmpEngineTable.DBKEY ) + " = '" + String.valueOf( key ).replaceAll( "'", "''" ) + "'" ;
				ResultSet result = null ;
				try {
					result = dbOps.queryDB( queryString );
					// Only the first matching row is used; getEntry(ResultSet) returns null for
					// rows without a usable port, host or name.
					if ( result.next() ){
						retEntry = getEntry( result );
					} 
					result.close();
				}catch ( SQLException ex ){
					// A query failure is reported as not found.
					retEntry = null ;
				}

			}
		}

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("getEntry","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			SnmpAPI.debugLogging("getEntry","SnmpEngineTable",SnmpAPI.i18n("Returning"));
		}
		return( retEntry );
	}
	
		
	/**
	 * Removes a particular SnmpEngineEntry object for a given address and port.
	 * 
	 * @param address 	Address of the target.
	 * @param port		Port number of the target.
	 */
	public void removeEntry( String address, int port ){
		if( address == null ){
			return;
		}
		
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			StringBuffer logStrBuff = new StringBuffer(SnmpAPI.i18n("Address")) ;
			logStrBuff.append(" : ").append(address).append(" ")
					  .append(SnmpAPI.i18n("port")).append(" : ").append(""+port);
			SnmpAPI.debugLogging("removeEntry1","SnmpEngineTable",logStrBuff.toString( ));			
		}
			
		StringBuffer msgBuff = null;
		Object key = null;

		// Builds the map key the same way getEntry does.
		if( port != -1){
			key = getKey( address, port );
		}else{
			key = SnmpEngineEntry.getKey( address );
		}
		
		if (key != null) {		
			engineTable.remove( key );
			if ( dBaseFlag && dbOps != null ){
				try {
						// The database row is matched on the host and port columns using the
						// address as passed, not the resolved key, so rows stored under a resolved
						// address need the same text to match.
						queryString = "DELETE FROM " + engParams.getTableName()
										+ " WHERE " + engParams.getColumnName( SnmpEngineTable.HOST ) 
										+ " = '" + address.replaceAll( "'", "''" ) + "' AND " + engParams.getColumnName( SnmpEngineTable.PORT ) 
										+ " = '" + port + "'";
						// Delete failures are ignored; the map entry is already gone.
						dbOps.updateDB( queryString );				
				}catch ( SQLException ex ){
					
				}
			}

			if(priFlag){
				endTime = System.currentTimeMillis();
				SnmpAPI.performanceLogging("removeEntry1","SnmpEngineTable",(endTime - startTime));
			}

			if(debugFlag){
				SnmpAPI.debugLogging("removeEntry1","SnmpEngineTable",SnmpAPI.i18n("Returning"));
			}
		}
	}
	
	/**
	 * Removes a particular SnmpEngineEntry object.
	 * 
	 * @param entry 	SnmpEngineEntry object to be removed.
	 */
	public void removeEntry( SnmpEngineEntry entry ){
		if( entry == null ){
			return;
		}

		
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			SnmpAPI.debugLogging("removeEntry2","SnmpEngineTable",SnmpAPI.i18n("entering"));			
		}
		
		// Unlike the address form, this form deletes database rows by the key column.
		Object key = entry.getHashKey();		
		
		if (key != null) {		
			engineTable.remove( key );
			if ( dBaseFlag && dbOps != null ){
				try {
					queryString = "DELETE FROM " + engParams.getTableName()
							+ " WHERE " + engParams.getColumnName( SnmpEngineTable.DBKEY )
							+ " = '" + String.valueOf( key ).replaceAll( "'", "''" ) + "'";
					dbOps.updateDB( queryString );
				}catch ( SQLException ex ){
				}
			}

			if(priFlag){
				endTime = System.currentTimeMillis();
				SnmpAPI.performanceLogging("removeEntry2","SnmpEngineTable",(endTime - startTime));
			}

			if(debugFlag){
				SnmpAPI.debugLogging("removeEntry2","SnmpEngineTable",SnmpAPI.i18n("Returning"));
			}
		}
	}
	
	
	/**
	 * Serialize engineTable
	 */
	public void serialize(){
		
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			StringBuffer logStrBuff = new StringBuffer(SnmpAPI.i18n("file"));
			logStrBuff.append(" : ").append(serEngineFileName);
			SnmpAPI.debugLogging("serialize","SnmpEngineTable",logStrBuff.toString( ));			
		}
			
		try {
			// Overwrites any existing file; any IOException, including one for an entry that
			// cannot be serialized, ends in the catch below.
			FileOutputStream fos = new FileOutputStream(serEngineFileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(engineTable);
			// Flushes buffered object data before the stream is closed.
			oos.flush();
			oos.close();

		}catch ( IOException ie ){
			StringBuffer msgBuff = new StringBuffer(SnmpUtils.getString("Exception occurred during serialization"));

			if(debugFlag){
				SnmpAPI.debugLogging("serialize","SnmpEngineTable",msgBuff.toString( ));			
			}
			SnmpAPI.debugPrintHigh( msgBuff.toString( ) );
		}

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("serialize","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			SnmpAPI.debugLogging("serialize","SnmpEngineTable",SnmpAPI.i18n("Returning"));
		}
	} 
	
	/**
	 * Deserialize the engineTable
	 */
	public void deSerialize(){
		
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			StringBuffer logStrBuff = new StringBuffer(SnmpAPI.i18n("file"));
			logStrBuff.append(" : ").append(serEngineFileName);
			SnmpAPI.debugLogging("deSerialize","SnmpEngineTable",logStrBuff.toString( ));			
		}
			
		try {
			FileInputStream fis = new FileInputStream(serEngineFileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The field is replaced only after a successful read, so a missing or unreadable file
			// leaves the current table unchanged.
			engineTable = (Hashtable) ois.readObject();
			ois.close();
		}catch ( Exception e ){
			StringBuffer msgBuff = new StringBuffer(SnmpUtils.getString("Exception occurred during deSerialization"));
			
			if(debugFlag){
				SnmpAPI.debugLogging("deSerialize","SnmpEngineTable",msgBuff.toString( ));			
			}
			SnmpAPI.debugPrintHigh( msgBuff.toString( ) );			
		}

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("deSerialize","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			SnmpAPI.debugLogging("deSerialize","SnmpEngineTable",SnmpAPI.i18n("Returning"));
		}		
	}
	
	/**
	 * Needs a non-empty array: with none, the trailing-comma strip below gets a negative end
	 * index.
	 */
	private void insertValues( String[] dataValue) throws SQLException{

		int size = dataValue.length;

		String values = "" ;

		for ( int i = 0 ; i < size ; i++ ){

			// String.valueOf turns a null into the text null, stored as 'null', which
			// getEntry(ResultSet) reads back as absent. Example: {"k", "h'x"} gives 'k','h''x',.
			values =  values + "'" + String.valueOf( dataValue[ i ] ).replaceAll( "'", "''" ) +"',";
		}
	
		// Drops the final comma left by the loop.
		values =  values.substring( 0 , values.length( ) - 1 );

		// No column list is given, so the values must be in the table's column order, DBKEY
		// through ENGINEBOOTS.
		String insertQuery = "INSERT INTO " + engParams.getTableName()
						+ " VALUES(" + values + " )";	

		dbOps.updateDB( insertQuery );

	}
	

	/**
	 * Rebuilds an entry from the current row; a null, "null" or "NULL" column counts as absent.
	 */
	private SnmpEngineEntry getEntry( ResultSet result ) throws SQLException {

		SnmpEngineEntry retEntry = null ;

		String strValue = "" ;


			strValue = result.getString( engParams.getColumnName( SnmpEngineTable.PORT ) ); 		//PORT

			if( strValue == null ||  strValue.equals("null") || strValue.equals("NULL") ) {
				return null ;	
			}
			else  {				
				// A port of -1 marks a row keyed by engine name, so the name column is read
				// instead of host and port.
				if ( !strValue.equals("-1") ){
					String host = result.getString( engParams.getColumnName( SnmpEngineTable.HOST ) );		//HOST
					if( host == null ||  host.equals("null") || host.equals("NULL") ) {
						return null ;
					}else{
						// A port column that is not a number throws NumberFormatException out of
						// this method.
						retEntry = new SnmpEngineEntry( host, Integer.parseInt( strValue ) );
					}
					host = null ;

				}else{
					strValue = result.getString( engParams.getColumnName( SnmpEngineTable.ENGINENAME ) );	//ENGINENAME
					if( strValue == null ||  strValue.equals("null") || strValue.equals("NULL") ) {
						return null ;
					}else{
						retEntry = new SnmpEngineEntry( strValue );
					}
				}
			}

			strValue = result.getString( engParams.getColumnName( SnmpEngineTable.ENGINEID) ); 	//ENGINEID 

			if( strValue == null ||  strValue.equals("null") || strValue.equals("NULL") ) {
				// A missing ID becomes an empty array; a missing time or boots below becomes 0.
				retEntry.setEngineID(new byte[0]);
			}
			else  {
				retEntry.setEngineID( getBytes( strValue ) );
			}

			strValue = result.getString( engParams.getColumnName( SnmpEngineTable.ENGINETIME ) ); 	//ENGINETIME

			if( strValue == null ||  strValue.equals("null") || strValue.equals("NULL") ) {
				retEntry.setEngineTime(0);
			}
			else {
				retEntry.setEngineTime( Integer.parseInt( strValue ) );
			}

			strValue = result.getString( engParams.getColumnName( SnmpEngineTable.ENGINEBOOTS) ); //ENGINEBOOTS

			if( strValue == null ||  strValue.equals("null") || strValue.equals("NULL") ) {
				retEntry.setEngineBoots( 0 );
			}
			else {
				retEntry.setEngineBoots(Integer.parseInt( strValue ));
			}

		return retEntry ;	
	
	}

	private boolean addEntry( SnmpEngineEntry entry, Object key ){

		boolean result = false ;
		// Filled in the column order that insertValues relies on.
		String[] dataValue = new String[ 7 ];  // one value per column of the engine table

			// The cast needs a String key; any other key type throws ClassCastException.
			dataValue[ SnmpEngineTable.DBKEY ] = ( String ) key ;
			
			dataValue[ SnmpEngineTable.HOST ] = entry.remoteHost ;

			dataValue[ SnmpEngineTable.PORT ] = "" + entry.remotePort ;

			dataValue[ SnmpEngineTable.ENGINENAME ] = entry.engineName ;						
																													
			byte[] engineID = entry.engineID ;
			// DBKEY + 4 is the ENGINEID index, and DBKEY + 5 and + 6 below are ENGINETIME and
			// ENGINEBOOTS.
			dataValue[ SnmpEngineTable.DBKEY + 4 ] = null ;
			if ( engineID != null ){
				dataValue[ SnmpEngineTable.DBKEY + 4 ] = getByteString( engineID, 0, engineID.length );
			}else{
				// A null ID is stored as an empty string, which getBytes reads back as an empty
				// array.
				dataValue[ SnmpEngineTable.DBKEY + 4 ] = "" ;
			}
			
			dataValue[ SnmpEngineTable.DBKEY + 5 ] = "" + entry.getEngineTime() ;
																															
			dataValue[ SnmpEngineTable.DBKEY + 6 ] = "" + entry.getEngineBoots() ;
																															
					
		// A failed insert is swallowed and reported only through the false return.
		try {
			insertValues( dataValue );
			result = true ;
		}catch ( SQLException e ){
		}

		return result ;

	}

	/**
	 * Reverses getByteString: "80ff" gives bytes 0x80 and 0xFF; an empty or odd-length string, or
	 * any pair that is not hex, gives an empty array.
	 */
	private byte[] getBytes( String eid ){
		if( eid == null ){
			return new byte[0];
		}
		int eidLen = eid.length();
		if( eidLen == 0 || ( eidLen % 2 ) != 0 ){
			return new byte[0];
		}
		byte[] bites = new byte[ eidLen/2 ];
		int itr = 0;
		while( itr < eidLen ){
			String bstr = eid.substring( itr, itr+2 );
			try{
				int bits = Integer.parseInt( bstr, 16 );
				// Masking keeps the low eight bits; the cast then makes values above 127 negative,
				// e.g. 0xFF becomes -1.
				bites[ itr/2 ] = (byte)(bits & 0xFF);
			}catch( NumberFormatException ne ){
				return new byte[0];
			}
			itr += 2;
		}
		return bites;
	}

	static String getByteString( byte[] en, int start, int length ){
		if( en == null ){
			return "";
		}
		// start must index into the array, so an empty array always yields "".
		if( start < 0 || start >= en.length ){
			return "";
		}
		if( length < 0 || length > (en.length - start) ){
			return "";
		}
		StringBuffer enBuff = new StringBuffer();
		for( int itr = start; itr < (start+length); ++itr ){
			int t = en[ itr ] & 0x0FF;
			// Pads values below 16 so each byte takes two characters, e.g. 0x0A gives "0a" rather
			// than "a".
			if( t < 16 ){
				enBuff.append( "0" );
			}
			enBuff.append( Integer.toHexString( t ) );
		}
		return enBuff.toString();
	}

	/**
	 * Writes the engineTable to the Database
	 */
	public void writeToDatabase( ){
		
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			SnmpAPI.debugLogging("writeToDatabase","SnmpEngineTable",SnmpAPI.i18n("entering"));			
		}
			
		// Inserts every cached entry without checking the V3 database flag; each insert's failure
		// is ignored and the loop goes on.
		if ( ( dbOps != null )  ){

					Enumeration eng = getEnumeration();
					while ( eng.hasMoreElements() ){
						SnmpEngineEntry eentry = ( SnmpEngineEntry ) eng.nextElement( );
						Object key = eentry.getHashKey( );
						if( key != null ){
							addEntry( eentry, key );
						}
					}		
			}	

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("writeToDatabase","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			SnmpAPI.debugLogging("writeToDatabase","SnmpEngineTable",SnmpAPI.i18n("Returning"));
		}
	}

	
	/**
	 * Reads the engineTable from Database
	 * 
	 * @exception SQLException 	when Database Connection is not established or the query fails
	 */	
	public void readFromDatabase( )throws SQLException{
		boolean priFlag = SnmpAPI.isPerformanceLog(1);
		boolean debugFlag = SnmpAPI.isDebugLog(1);
		long startTime = 0,endTime;

		if(priFlag)
			startTime = System.currentTimeMillis();

		if(debugFlag){
			SnmpAPI.debugLogging("readFromDatabase","SnmpEngineTable",SnmpAPI.i18n("entering"));			
		}
			
		String selectQuery = null;
		// Merges rows into the map without clearing it first; rows that yield no entry or no key
		// are skipped.
		if ( dbOps != null ) {
			selectQuery = "SELECT * FROM " + engParams.getTableName();
			ResultSet result = null ;
			result = dbOps.queryDB( selectQuery );

			SnmpEngineEntry entry = null ;
			Object key = null;
			while ( result.next() ){
				entry = getEntry( result );
				if ( entry != null ){
					key = entry.getHashKey();
					if ( key != null ){
						engineTable.put( key, entry );
					}
				}
			}
			result.close();

		}else{
			StringBuffer msgBuff = new StringBuffer(SnmpUtils.getString("Database Connection not established."));

			// Without database operations nothing is read and the caller gets an SQLException.
			throw new SQLException( msgBuff.toString( ) );
		}

		if(priFlag){
			endTime = System.currentTimeMillis();
			SnmpAPI.performanceLogging("readFromDatabase","SnmpEngineTable",(endTime - startTime));
		}

		if(debugFlag){
			selectQuery = SnmpAPI.i18n("Returning");
			SnmpAPI.debugLogging("readFromDatabase","SnmpEngineTable",selectQuery);
		}
	}

	/**
	 * Normalizes a host and port into the map key, e.g. host A with port 161 gives A's IP address
	 * text followed by "##161".
	 */
	static Object getKey(String address, int port){
		if( ( address == null ) || ( address.length() == 0 )){
			return( null );
		}	
			
		// Unlike getEntry, port -1 is rejected here, so callers send name-based lookups to
		// SnmpEngineEntry.getKey instead.
		if( ( port < 0 || port > 65535 )){
			return( null );
		}
		String ipAd = null;
		// Resolves through InetAddress when no SAS client is set; otherwise asks the client,
		// passing 2000.
		if( sas == null ){
		try {
			InetAddress inet = InetAddress.getByName( address );
			ipAd = inet.getHostAddress( );
		}catch ( UnknownHostException ue ){ 
			//do nothing
		}catch ( SecurityException exex ){
			// do nothing
		}
		}else{
			try{
				ipAd = sas.getHostAddress(address, 2000);
			}catch(TransportException te){
				//do nothing
			}
		}
		// If resolution fails, the address text is used as given, so one host can end up under two
		// different keys.
		if( ipAd != null ){
			address = ipAd;
		}
		StringBuffer msgBuff = new StringBuffer(address);
		msgBuff.append("##");
		msgBuff.append(new Integer(port).toString());
		return( msgBuff.toString());
	}
}
