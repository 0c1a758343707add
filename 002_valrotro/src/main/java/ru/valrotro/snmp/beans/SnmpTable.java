package ru.valrotro.snmp.beans;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.LeafSyntax;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 *  This class allows a Java Object to retrieve 
 *  tabular managed object data from an SNMP agent.
 * <P>
 *  This class supports data retrieval using
 * <ul>
 *  <li>SNMP GetNext requests,</li>
 *  <li>SNMP GetBulk requests,</li>
 *  <li>Asynchronous data retrieval.</li>
 * </ul>
 * </P>
 * <P>
 *  To retrieve Tabular data, create a SnmpTable class instance.
 *  Set the parameters for SNMP variable binding data retrieval using the following methods:
 * <ul>
 *  <li>SnmpTable.setTableOID(java.lang.String)</li>
 *  <li>SnmpTable.setObjectIDList(java.lang.String[])</li>
 * </ul>
 * <br> To enable automatic polling of tabular data set the following field:
 * <ul>
 * <li> SnmpTable.setPollInterval(time in Seconds)</p>
 * </ul>
 * <br> See SnmpTable.setPollInterval() for a description of this field.
 * </p>
 */
public class SnmpTable extends SnmpTarget implements Runnable {

	boolean isEntryStatus=false;
	Vector tableData=new Vector();

	/**
	 * volatile, so a stop from another thread is seen by the poll loop's check.
	 */
	transient volatile Thread thisThread; 
	/**
	 * Milliseconds; 0 means a single retrieval.
	 */
	int pollInterval=0;
	
	boolean performSets=true;
	Vector tableListeners=new Vector();
	SnmpOID tableOID=null;
	
	/**
	 * Retrieve data as String data
	 */
    public static final int STRING_DATA=1;
	/**
	 * Retrieve data as SnmpVar data
	 */
    public static final int SNMP_VARIABLE_DATA=2;
	/**
	 * Retrieve data as SnmpVarBind data
	 */
    public static final int SNMP_VARIABLE_BINDING_DATA=3;
    int DATA_TYPE=STRING_DATA;

	/**
	 * true selects GETNEXT, false selects GetBulk except on SNMPv1.
	 */
	boolean RETRIEVAL_MODE=true;

	Vector columnsPolled=null;

	Vector colOIDs=null;
	boolean isNotInSubTree=false;
	int holesCount=0;
	int holes[]=null;
	boolean holesGot=false;

	String augmentedTableoid=null;
	boolean isAugmentedTable=false;
	int rootoid[]=null;
	/**
	 * Position of the status column found by the last addRow call.
	 */
	int ADDandDELcol=0;
	int num_col=0;
	private String logString=null;
	boolean shifting=false;

	Vector columns=null;
	Vector nodes;
	String columnNames[]=null;
	Class columnClass[]=null;
	boolean editable[]=null;
	Vector cnam=null;
	Vector externalIndices=null;
	Vector syntax=null;
	Vector noAccessIndex=new Vector();
	int rowtry=-1;//keeps track of the rows.

	Vector completeColumns=null;
	Vector completeData=new Vector();
	Vector testColumns=null;

	boolean hasExternalIndex=false;
	boolean hasAugments=false;
	boolean hasNotAccessibleIndex=false;

	SnmpOID parentTableOID=null;

	/**
	 * Creates an instance of SnmpTable for use outside the browser.
	 * <p>
	 * @param session SnmpSession
	 * @param mibOps MibOperations
	 *  @see ru.valrotro.snmp.snmp2.SnmpSession
	 * @see ru.valrotro.snmp.mibs.MibOperations
	 */
	public SnmpTable(SnmpSession session,MibOperations mibOps){
		super(session,mibOps);
	}
	
	/**
	 * Constructor used for creating SnmpTable.
	 * 
	 */
	public SnmpTable(){}
	
	/**
	 * 
	 * @param type - An integer indicating the Snmp Protocol to be used.
	 * @param options - The ProtocolOptions to be used for the SnmpSession
	 */
	public SnmpTable(int type,ProtocolOptions options){
		super(type,options);
	}
	/**
	 * 
	 * @param type - An integer indicating the Snmp Protocol to be used.
	 * @param host - IPAddress of the target host with which communication is to be established.
	 */
	public SnmpTable(int type,String host){
		super(type,host);
	}
	/**
	 * Creates an instance of SnmpTable with inputs initialized from the PARAM tags.
	 * <p>
	 * @param applet Applet
	 */
	public SnmpTable(Applet applet) {
		super(applet);
	}

	/**
	 *This method is used to set a set of SnmpTable parameters.
	 *If no parameter is set or if anyone of them is set to <i>null</i>,
	 *then the parameters retain their earlier values.</P>
	 * @param host Target Host
	 * @param mib The mib modules file associated with this bean
	 * @param oid Root of table to be polled
	 */
	public void setParams(String host, String mib, String oid) {
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		// logging type 2 traces the call, type 3 measures the time taken
		if(clientID !=0 && logFlag){
			methodName = logString+"setParams(String, String, String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Host : "+host+
						" Mib : "+mib+" OID : "+oid,
                        1);
				break;
				case 3:
					startTime = System.currentTimeMillis();
				break;
			}
		}
		if (host != null)
			setTargetHost(host);

		if (mib != null)
			setMibModules(mib);

		// A bad OID is logged rather than thrown, and no poll is started.
		if (oid != null){
			try{
				setTableOIDWoStart(oid);	
			}catch(DataException e){
				logErrorMessage(e.toString());
			}
		}
		
		if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",
                            1);
				break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
						(endTime-startTime)+" ms ",
                            1);
				break;
			}
		}
	}

	/**
	 * Returns number of rows in the table
	 * <P>
	 * @return int   No. of rows.
	 */
    public int getRowCount(){
		return(tableData!=null && tableData.size()>0)?tableData.size():0;
	}

	/**
	 * Returns number of columns requested for Table
	 * <P>
	 * @return int   No. of columns in the table
	 */
    public int getColumnCount(){
		if (tableOID==null && columns==null){
		    SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+
				"Table OID not specified. "));
			return 0;
		}

		// Without a column list, the width of the first cached row is used, and that may include
		// index cells.
		if(columns!=null && columns.size()>0)
			return columns.size();
		else 
			return (tableData!=null && tableData.size()>0)?
				getRowFromArray(0).length:0;
	}

	/**
	 * Returns name of column at specified index.
	 * <P>
	 * @param columnIndex - index of the column
	 * @return columnName - String, the name of column
	 */
    public String getColumnName(int columnIndex) 
	{
		if (columnIndex < 0 || columnIndex >= columns.size()){
				logErrorMessage(
                        SnmpUtils.getString("Error : Column index")+" "+
                        columnIndex+" "+
						SnmpUtils.getString("not found in Table"));
			return null;
		}

		// columns must be non-null. With columnNames unset, the name returned is "unset".
		return (columnNames==null)?"unset":
			(String)columns.elementAt(columnIndex);
	}

	/**
	 * Returns class of column at specified index.
	 * <P>
	 * @param   columnIndex     index of the column
	 * @return 	Class associated with a column
	 */
    public Class getColumnClass(int columnIndex) 
	{
		if (columnIndex<0 || columnIndex>=columns.size())
		{
				logErrorMessage(SnmpUtils.getString("Error : Column index")+
						" "+columnIndex+" "+SnmpUtils.getString("not found in Table"));
			return null;
		}

		try{
			// This class is the default when no per-column classes were set. A lookup failure
			// gives null.
			return (columnClass==null)?
				Class.forName("java.awt.TextField"):columnClass[columnIndex];
		}catch(Exception e){return null;}
	}

	/**
	 * Returns boolean specifying whether a particular cell is editable or not.
	 * <P>
	 * @param 	rowIndex of the requested variable binding.
	 * @param 	columnIndex of the requested variable binding.
	 * @return 	boolean indicating whether cell is editable or not
	 * @see		#setValueAt
	 */
    public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		if (rowIndex < 0 || rowIndex >= tableData.size()){
				logErrorMessage(SnmpUtils.getString("Error : Row index ")+
						" "+rowIndex+" "+SnmpUtils.getString(" not found in Table"));
			return false;
		}
		
		if (columnIndex < 0 || columnIndex >= columns.size()){
				logErrorMessage(
						SnmpUtils.getString("Error : Column index")+" "+
							columnIndex+ " "+
						SnmpUtils.getString("not found in Table"));
			return false;
		}
		
		return editable==null?
			false:editable[columnIndex];
	}

	/**
	 * Returns the value of the column at specified index of the specified row.
	 * <UL>The structure of returned data depends on the parameter set 
	 * using the method <I>setDataType</I>.
	 * Following are the possible formats of returned data:
 	 * <li> STRING_DATA: value, after converting it into a String.
	 * <li> SNMP_VARIABLE_DATA: SnmpVar object. SnmpVar can then be cast down to the 
   	 * appropriate subclass (Integer, String, etc.)
	 * <li> SNMP_VARIABLE_BINDING_DATA: SnmpVarBind object
	 * </UL>
	 * <P>
	 * @param oid - table OID
	 * @param rowIndex - required variable's row index.
	 * @param columnIndex - required variable's column index.
 	 * @return data - Returned in types described above.
	 * @see		#SNMP_VARIABLE_DATA
 	 * @see		#SNMP_VARIABLE_BINDING_DATA
 	 * @see		#STRING_DATA
	 * @see		#setDataType
	 */
    public Object getCellValue(String oid,int rowIndex, int columnIndex) {
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getCellValue(String, int, int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"OID : "+oid+" rowIndex : "+rowIndex+" columnIndex : "+columnIndex,
                            1);
				break;
				case 3:
					startTime = System.currentTimeMillis();
				break;
			}
		}
			
		SnmpPDU reqPDU=null;
		try{
				// Columns are resolved from oid on every call. This also replaces tableOID and the
				// base object ID list.
				setTableOIDWoStart(oid);

			if (columns == null) {
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Returning null : No columns",
                                    1);
							return null;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
                                    (endTime-startTime)+" ms",
                                    1);
							return null;
					}
				}
				return null;
			}

			if (columnIndex<0 || columnIndex>=columns.size()){
					logErrorMessage(SnmpUtils.getString("Error : Column index")
							+" "+columnIndex+" "+
							SnmpUtils.getString("not found in Table"));
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Column index not found in table : "+columnIndex+
									" Returning null",
									1);
							return null;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
                                    (endTime-startTime)+" ms",
                                    1);
							return null;
					}
				}
				return null;
			}

			reqPDU=getPdu(SnmpAPI.GET_REQ_MSG); // GET request
			// The instance comes from the row's position in column 0. The value is then read for
			// the requested column with the same PDU.
			String instance=
				reqHandler.getInstance(session,reqPDU,mibOps,
										columns.elementAt(0).toString(),
										rowIndex);
			if(instance == null){
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Returning null : No response received",1);
							return null;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
                                    (endTime-startTime)+" ms",
                                    1);
							return null;
					}
				}
				return null;
			}

			// columnNames shares its indices with columns.
			SnmpVarBind varBinding=reqHandler.getValue(session,reqPDU,mibOps,
						columnNames[columnIndex], instance);
			
			if (varBinding != null)
			{
				if (DATA_TYPE == STRING_DATA){
					SnmpVar snmpVar=varBinding.getVariable();
					if(snmpVar == null){
						if(clientID !=0 && logFlag){
							switch(logType){
								case 2:
									loggerImpl.out(methodName+
									"Value is null : Returning null",
									1);
									return null;
								case 3:
									endTime = System.currentTimeMillis();
									loggerImpl.out(methodName+"Total time taken : "
												+ (endTime-startTime)+" ms ",
                                                1);
									return null;
							}
						}
						return null;
					}
					String strVal =mibOps.toString(snmpVar, varBinding.getObjectID());
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"Returning String data : "+strVal,1);
								return strVal;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
											(endTime-startTime)+" ms ",
                                                1);
								return strVal;
						}
					}
					return strVal;
				}
				else if (DATA_TYPE == SNMP_VARIABLE_DATA)
				{ 
					SnmpVar snmpVar=varBinding.getVariable();
					   if(clientID !=0 && logFlag){
						   switch(logType){
							   case 2:
								   loggerImpl.out(methodName+
								   "Returning Variable data : "+snmpVar.toString(),1);
								   return snmpVar;
							   case 3:
								   endTime = System.currentTimeMillis();
								   loggerImpl.out(methodName+"Total time taken : "+
											   (endTime-startTime)+" ms ",
                                                1);
								   return snmpVar;
						   }
					   }
					return snmpVar;
				}
				else if (DATA_TYPE == SNMP_VARIABLE_BINDING_DATA)
				{ 
					if(clientID !=0 && logFlag){
						   switch(logType){
							   case 2:
								   loggerImpl.out(methodName+
									   "Returning Varbind data : "+varBinding.toString(),1);
								   break;
							   case 3:
								   endTime = System.currentTimeMillis();
								   loggerImpl.out(methodName+"Total time taken : "+
											   (endTime-startTime)+" ms ",
                                                1);
								   break;
						   }
					}
					return varBinding;
				}
			}

		}catch(Exception ex){
			setErrorMessage(ex,reqPDU);

			logErrorMessage(SnmpUtils.getString("Error :")+" "+ex);
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Exception occurred : "+
								ex.getMessage()+" Returning null",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms ",
                                                1);
						break;
				}
			}
			return null;
		}
		
		if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+
					    "Returning null : "
							+"No response received",1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms ",
                                                1);
					break;
			}
		}
		return null;
	}

	/**
	 * Returns the value of the column at specified index of the specified row.
	 * <UL>The structure of returned data depends on the parameter set 
	 * using the method <I>setDataType</I>.
	 * Following are the possible formats of returned data: 
 	 * <li> STRING_DATA: value, after converting it into a String.
	 * <li> SNMP_VARIABLE_DATA: SnmpVar object. SnmpVar can then be cast down to the 
   	 * appropriate subclass (Integer, String, etc.)
	 * <li> SNMP_VARIABLE_BINDING_DATA: SnmpVarBind object
	 * </UL>
	 * <P>
	 * @param rowIndex - required variable's row index.
	 * @param columnIndex - required variable's column index.
 	 * @return data - Returned in types described above.
	 * @see		#SNMP_VARIABLE_DATA
 	 * @see		#SNMP_VARIABLE_BINDING_DATA
 	 * @see		#STRING_DATA
	 * @see		#setDataType
	 */
    public Object getValueAt(int rowIndex, int columnIndex) 
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getValueAt(int, int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"rowIndex : "+
							rowIndex+" columnIndex : "+columnIndex,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
						
		// Reads the rows cached by the last poll, with no request sent. An out-of-range row is
		// logged and yields null.
		SnmpVarBind rowVal[]=getRowFromArray(rowIndex);

		if (columns == null) {
		    SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+
				"Table OID not specified. "));

			if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName
						+"Table OID not specified : Returning null",1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
					break;
			}
		}
			return null;
		}
		
		if ( columnIndex<0 || columnIndex>=columns.size()){
				logErrorMessage(SnmpUtils.getString("Error : Column index")+
						" "+columnIndex+" "+
						SnmpUtils.getString("not found in Table"));
			 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Column index not found in table : "+
									columnIndex+" Returning null",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
			return null;
		}

		  // A row with too few cells, or a null cell, gives null.
		  if (rowVal!=null && rowVal.length>columnIndex &&
			  rowVal[columnIndex]!=null){
			 if(DATA_TYPE==STRING_DATA){
				SnmpVar snmpVar=rowVal[columnIndex].getVariable();
				if(snmpVar == null){
				    if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"Value is null : Returning null",1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms ",1);
								break;
						}
					}
					return null;
				}
				String strVal =mibOps.toString(snmpVar,rowVal[columnIndex].getObjectID());
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Returning String data : "+strVal,1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
				return strVal;
		    }else if (DATA_TYPE==SNMP_VARIABLE_DATA){ 
				SnmpVar snmpVar=rowVal[columnIndex].getVariable();
				  if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Returning Variable data : "+
									snmpVar.toString(),1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
							(endTime-startTime)+" ms",1);
							break;
					}
				}
				return snmpVar;
		    }else if (DATA_TYPE==SNMP_VARIABLE_BINDING_DATA) 
			{
				 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Returning Varbind data : "+
									rowVal[columnIndex].toString(),1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				 }
				return rowVal[columnIndex];
			}
		 }
		 if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+
					"Returning null : "+
									"No response received",1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
							(endTime-startTime)+" ms ",1);
					break;
			}
		 }
		return null;
	}

	/**
	 * Sets the value of the cell at columnIndex of the table.
	 * <UL>The object passed can be ,depending on the data type:
 	 * <li> STRING_DATA: value, after converting it into a String.
 	 * <li> SNMP_VARIABLE_DATA: SnmpVar object. SnmpVar can then be cast down to the 
   	 * appropriate subclass (SnmpOctetString, SnmpIPAddress,etc.)
	 * </UL>
	 * <p>
	 * @param value - can be a String or an SnmpVar.
	 * @param rowIndex - required variable's row index.
	 * @param columnIndex - required variable's column index.
	 * @see		#SNMP_VARIABLE_DATA
 	 * @see		#SNMP_VARIABLE_BINDING_DATA
 	 * @see		#STRING_DATA
 	 * @see		#setDataType
	 */
    public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"setValueAt(Object, int, int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Value : "+value+" rowIndex : "+rowIndex+" columnIndex : "+columnIndex,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		
		if (columns == null)
		{
		    SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+"Table OID not specified. "));
			 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Table OID not specified : Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
			return;
		}

		if (columnIndex<0 || columnIndex>=columns.size()){
				logErrorMessage(SnmpUtils.getString("Error : Column index")+
						" "+columnIndex+" "+
						SnmpUtils.getString("not found in Table"));
			 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Column index not found in table : "+
									columnIndex+" Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
			return;
		}

		// With performSets false no request is sent and the cache is left as is.
		if (!performSets)
		{
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Value cannot be set for this field : Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
									(endTime-startTime)+" ms ",1);
							break;	
					}
			}
			return;
		}

		LeafSyntax leafSyntax = (LeafSyntax)(syntax.elementAt(columnIndex));
		SnmpVarBind rowVal[]=getRowFromArray(rowIndex);
		if (rowVal==null) {
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out( methodName+"Returning : "+error,1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
			}	
			return;
		}
		// The SET is built from the cached binding, so the row must have been polled first.
		SnmpVarBind varBinding=rowVal[columnIndex];
		SnmpPDU reqPDU=getPdu(SnmpAPI.SET_REQ_MSG); // SET request
		SnmpVar snmpVar=null;
		// The cached cell takes the returned variable only when setValue does not throw.
		try{
			snmpVar = reqHandler.setValue(session,reqPDU,mibOps,varBinding,leafSyntax,value);
		}catch(Exception ex){
			setErrorMessage(ex,reqPDU);
			 if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Exception occurred : "+
								ex.getMessage()+" Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
			return; 
		}
		
		((SnmpVarBind[])tableData.elementAt(rowIndex))[columnIndex].setVariable(snmpVar);
		 if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
	}

	/**
	 * Logs the given error message.
	 * @param message String
	 */
	protected void showErrorMessage(String message) {
		logErrorMessage(message);
	}

	/**
	 *Sets the value of the cell of the table with OID "oid" in column <i>columnIndex</i>.
	 *<UL>The object passed can be ,depending on the data type:
 	 * <li> STRING_DATA: value, after converting it into a String.
 	 * <li> SNMP_VARIABLE_DATA: SnmpVar object. SnmpVar can then be cast down to the 
   	 * appropriate subclass (SnmpOctetString, SnmpIPAddress,etc.)
	 * </UL>
	 * <P>
	 * @param oid - table OID.
	 * @param value - the value to be set.
	 * @param rowIndex - required variable's row index.
	 * @param columnIndex - required variable's column index.
	 * @see		#SNMP_VARIABLE_DATA
 	 * @see		#SNMP_VARIABLE_BINDING_DATA
 	 * @see		#STRING_DATA
 	 * @see		#setDataType
	 */
    public void setCellValue(String oid,Object value, int rowIndex, int columnIndex) {
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"setValueAt(String, Object, int, int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"OID : "+oid+" Value : "+
						value+" rowIndex : "+rowIndex+" columnIndex : "+columnIndex,
						1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		
		SnmpPDU reqPDU=null;
		try{
				setTableOIDWoStart(oid);
			if (columns == null)
			{
				 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Table OID not specified : Returning",1);
							return;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							return;
					}
				}
				return;
			}

			if (columnIndex<0 || columnIndex>=columns.size()){
					logErrorMessage(SnmpUtils.getString("Error : Column index")+
							" "+columnIndex+" "+
							SnmpUtils.getString("not found in Table"));
				 if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"Column index not found in table : "+
										columnIndex+" Returning",1);
								return;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
								return;
						}
					}
				return;
			}
			if (!performSets)
			{
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+"Value cannot be set for this field : Returning",1);
								return;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out( methodName+"Total time taken : "+
										(endTime-startTime)+" ms ",1);
								return;	
						}
					}
				return;
			}

			LeafSyntax leafSyntax = (LeafSyntax)(syntax.elementAt(columnIndex));
			reqPDU=getPdu(SnmpAPI.SET_REQ_MSG); // SET request
			String instance=
				reqHandler.getInstance(session,reqPDU,mibOps,
										columns.elementAt(0).toString(),
										rowIndex);
			if(instance == null){
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Returning null : No response received",
									1);
							return;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							return;
					}
				}
				return;
			}
			SnmpVar snmpVar=null;
			try{
				// The value must be a String here; it is parsed by the column's syntax.
				snmpVar = leafSyntax.createVariable((String)value);
			}catch (Exception e){
					logErrorMessage(SnmpUtils.getString("Invalid data for Table :")+" "+
							value+": "+e);
				 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Invalid data for Table : "+
							value+" Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
			}
		
			// The binding OID is the column name followed by the instance found through column 0.
			SnmpOID oidd=mibOps.getSnmpOID((String)columns.elementAt(columnIndex)+"."+instance);
			SnmpVarBind varBinding=new SnmpVarBind(oidd,snmpVar);
				reqHandler.setValue(session,reqPDU,mibOps,varBinding,leafSyntax,value);
		}catch(Exception ex){
			setErrorMessage(ex,reqPDU);
			 if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+
						ex.getMessage()+" Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out( methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
			return; 
		}
	}

	/**
	 * Adds a SnmpTableListener to the SnmpTable
	 * <P>
	 * @param listener SnmpTableListener to be added for event handling.
	 * @see ru.valrotro.snmp.beans.SnmpTableEvent
	 * @see ru.valrotro.snmp.beans.SnmpTableListener
	 */
    public void addSnmpTableListener(SnmpTableListener listener)
	{
		tableListeners.addElement( listener );
	}

	/**
	 * Removes a SnmpTableListener from the SnmpTable
	 * <P>
	 * @param listener SnmpTableListener to be removed.
	 * @see ru.valrotro.snmp.beans.SnmpTableEvent
	 * @see ru.valrotro.snmp.beans.SnmpTableListener
	 */
    public void removeSnmpTableListener(SnmpTableListener listener)
	{
		// An unknown listener is only logged.
		if ( !tableListeners.contains( listener) ){
				logErrorMessage(
						SnmpUtils.getString("Error : No such Listener available. "));
			}

		for (int i=0;i<tableListeners.size();i++) tableListeners.removeElement( listener );
	}

	/**
	 * Retrieves the table OID.
	 * <P>
	 * @return tableOID - String
	 */
    public String getTableOID(){
		if (tableOID != null) {
           return (isName)? tableOID.toString():mibOps.toString(tableOID);
		}
		SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+
				"Table OID not specified. "));
		return "";
	}

	/**
	 * Method to set the table OID without starting the poll.
	 * <P>
	 * @param oid - table OID for polling.
	 * @exception DataException if the table columns cannot be determined.
	 */
	public void setTableOIDWoStart(String oid) throws DataException{
			// Columns are resolved before tableOID is replaced, so an OID that throws leaves the
			// previous table OID in place.
			getTableColumns(oid,(String[])null);
			tableOID = mibOps.getSnmpOID(oid);
			if (tableOID != null) 
			{
				// isName records whether the given text occurs in mibOps.toString() of the
				// resolved OID. getTableOID() picks its output format from it.
				if(mibOps.toString(tableOID).indexOf(oid) != -1)
					isName=false;
				else
					isName=true;
					// The base object ID list is set to the column names only when the OID
					// resolved.
					super.setObjectIDList(columnNames);
			}
	}
	/**
	 * Setting the whole series of columns to poll and starts polling.
	 * @param objectIDs String[] containing column names
	 */
    @Override
    public void setObjectIDList(String objectIDs[])
	{
		setObjectIDListWoStart(objectIDs);
		startPollingTable();
	}

	/**
	 * Method to set the column OIDs for poll.
	 * @param objectIDs OIDs of the columns to be polled.
	 */
	void setObjectIDListWoStart(String objectIDs[]){
		if (objectIDs != null)
		{
			try{
				getTableColumns((String)null,objectIDs);
			}catch(DataException e){
				logErrorMessage(e.toString());
			}
			super.setObjectIDList(columnNames);
		}
	}

	/**
	 * Determines the columns of the table from the table OID or the list of column OIDs
	 * and fills in the column names, nodes, syntaxes and editability.
	 * @param oid table OID, may be null
	 * @param objectIDs column OIDs, may be null
	 * @exception DataException if the table items cannot be retrieved
	 */
	private void getTableColumns(String oid,String objectIDs[]) throws DataException{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getTableColumns(String, String[] ) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					if(objectIDs != null){
						StringBuffer ids = new StringBuffer(objectIDs[0]);
						for(int i=1;i<objectIDs.length;i++){
							ids.append(" ").append(objectIDs[i]);
						}
						loggerImpl.out(methodName+"OID : "+oid+" oidlist : "+ids.toString(),3);
						break;
					}
					loggerImpl.out(methodName+"OID : "+oid+" oidlist : null",3);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}

		// If retrieval fails with a null message, columns stays this empty Vector and the method
		// returns without throwing.
		columns=new Vector();
		Vector columnList=new Vector();
		try{
			// Positions used from tableItems: 0 is the columns, 1 the not-accessible index names,
			// 3 the column list and 4 the external indices.
			Object tableItems[]=reqHandler.getTableItems(oid,objectIDs,mibOps);
			columns=(Vector)tableItems[0];
			if((Vector)tableItems[3] != null){
				columnList=(Vector)tableItems[3];
			}else{
				// Without a column list at position 3, objectIDs must be non-null.
				for(int i=0;i<objectIDs.length;i++){
					columnList.addElement(objectIDs[i]);
				}
			}
			cnam=(Vector)tableItems[1];
			externalIndices=(Vector)tableItems[4];
		}catch(Exception e){
			String msg=e.getMessage();
			if(msg == null){
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Exception message is null : Returning",3);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",3);
							break;
					}
				}
				return;
			}
			// Known messages set errorCode before the DataException is thrown. The exception
			// carries the original message.
			if(msg.indexOf("Error : MIB node unavailable for OID") != -1){
				errorCode=30;
				error=ErrorMessages.getErrorString(errorCode);
			}
			if(msg.indexOf("Error: Invalid Table OID") != -1){
				errorCode=39;
				error=ErrorMessages.getErrorString(errorCode);
			}
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Throwing DataException : "+error,3);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",3);
						break;
				}
			}
			throw new DataException(msg);
		}

		// The polled subset is applied before the derived arrays are built from columns.
		if(columnsPolled != null){
			adjustColumns();
		}
		// From here the column list is columns itself, so columnNames, editable, nodes and colOIDs
		// share the indices of columns.
		columnList=columns;
		if(externalIndices != null && externalIndices.size()>0){
			isAugmentedTable=true;
		}
		num_col=columns.size();
		nodes=new Vector();
		colOIDs=new Vector();
		syntax=new Vector();
		if(columnList.size() != 0){
			columnNames=new String[columnList.size()];
			editable=new boolean[columnList.size()];
			for(int i=0;i<columnList.size();i++){
				nodes.addElement(mibOps.getMibNode(mibOps.getSnmpOID((String)columnList.elementAt(i))));
				colOIDs.addElement(((MibNode)nodes.elementAt(i)).getOID());
				columnNames[i]=(String)columnList.elementAt(i);
				MibNode node=(MibNode)nodes.elementAt(i);
				if(node != null){
					syntax.addElement(((MibNode)nodes.elementAt(i)).getSyntax());
					// isEntryStatus is set only when the syntax name is EntryStatus.
					if((syntax.elementAt(i).toString().equals("RowStatus")
							|| syntax.elementAt(i).toString().equals("EntryStatus"))
							&& syntax.elementAt(i).toString().equals("EntryStatus")){
						isEntryStatus=true;
					}
					// editable stays false for nodes that are not writable and for columns with no
					// MIB node.
					if(node.isWriteable()){
						editable[i]=true;
					}
				}
			}
			// Index nodes are taken from the first column. Unless shifting is set, a missing first
			// index node is an error. Otherwise the parent of its parent, that is entry then
			// table, gives augmentedTableoid.
			Vector indexes=((MibNode)nodes.elementAt(0)).getIndexes(mibOps);
			if(!shifting){
				MibNode indexNode=(MibNode)indexes.elementAt(0);
				if(indexNode == null){
					errorCode=40;
					error=ErrorMessages.getErrorString(errorCode);
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+"Throwing DataException : External index not found",3);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",3);
								break;
						}
					}
					throw new DataException(SnmpUtils.getString("Error : External Index for Table not found.")+" "
							+oid);
				}
				augmentedTableoid=indexNode.getParent().getParent().toString();
			}
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
		}
	}

	/**
	 * Method to set the table OID and start polling the table.
	 * <P>
	 * @param oid - table OID for polling.
	 * @exception DataException if the table columns cannot be determined.
	 */
	public void setTableOID(String oid) throws DataException{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"setTableOID(String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"OID : "+oid,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		holesCount=0;
		setTableOIDWoStart(oid);
		startPollingTable();
		if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
							(endTime-startTime)+" ms",1);
					break;
			}
		}
	}

	/**
	 * Method to retrieve not accessible index of the columns in the table.
	 * 
	 * @return String[][] 2-dimensional string array.
	 */
	public String[][] getNotAccessibleIndex(){
		if(noAccessIndex.size() <=0) return null;
		// One row per polled row, with a width of cnam.size().
		String notAccIndex[][] =new String[noAccessIndex.size()][cnam.size()];
		for(int i=0;i<noAccessIndex.size();i++){
			Object temp[]=(Object[])noAccessIndex.elementAt(i);
			for(int j=0;j<temp.length;j++){
				notAccIndex[i][j] = temp[j].toString();
			}
		}
		return notAccIndex;
	}

	/**
	 * Method to get the Not accessible Index Columns.
	 * @return Names of the NotAccessibleIndex columns
	 */
	public String[] getNotAccessibleIndexColumns(){
		if(cnam !=null && cnam.size()>0){
			String notAccess[] = new String[cnam.size()];
			for(int i=0;i<cnam.size();i++){
				notAccess[i] = (String)cnam.elementAt(i);
			}
			return notAccess;
		}else{
			return null;
		}
	}
	/**
	 * Method to set the object ID list.
	 * Accepts both unqualified and qualified names.
	 * @param objectIDs String[]
	 */
	void setSuperObjectIDList(String objectIDs[]) {
		super.setObjectIDList(objectIDs);
	}

	/**
	 * Used to add an entry to a table.
	 * The RowStatus or EntryStatus column is sent first.
	 * <P>
	 * @param status boolean status of  the add operation.
	 * @param oidList Object IDs for Table row.
	 * @param vblist String values to be added.
	 */
	public void addRow(boolean status,String oidList[],String vblist[])
		throws DataException
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"addRow(boolean, String[], String[]) : ";
			logType = loggerImpl.getLoggingType();
			
			StringBuffer oids;
			StringBuffer values;
			
			switch(logType){
				case 2:
					oids = new StringBuffer(oidList[0]);
					for(int i=1;i<oidList.length;i++){
						oids.append(" ").append(oidList[i]);
					}
					values = new StringBuffer(vblist[0]);
					for(int i=1;i<vblist.length;i++){
						values.append(" ").append(vblist[i]);
					}
					
					loggerImpl.out(methodName+
						"Status : "+status+
						" OIDs : "+oids.toString()+
						" Values : "+values.toString(),
						1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		// The base object ID list is replaced before vblist is checked, so it changes even when
		// the call then throws.
		setSuperObjectIDList(oidList);
		if (vblist==null){
			errorCode=33;
			error=ErrorMessages.getErrorString(errorCode);
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Throwing DataException : "+
								"Illegal Argument",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
			throw new DataException(
					SnmpUtils.getString("Error : Illegal Argument(s). "));
		}
		SnmpOID oids[]=new SnmpOID[oidList.length];
		//Checking for the RowStatus variable in the VarBinds

		for(int i=0;i<oids.length;i++){
			// ADDandDELcol ends at the last RowStatus or EntryStatus column in oidList. It is a
			// field, so when no such column is present it keeps its previous value, which is 0 at
			// first.
			oids[i]=mibOps.getSnmpOID(oidList[i]);
			MibNode node=mibOps.getMibNode(oids[i]);
			if(node !=null){
				String s = node.getSyntax().toString();
				if(s.equals("RowStatus") || s.equals("EntryStatus"))
					ADDandDELcol=i;
			}
		}

		SnmpOID oids_new[] = new SnmpOID[oids.length];
		String vlist_new[] = new String[vblist.length];

		//Making oids_new with the initial element being the RowStatus
		oids_new[0]=oids[ADDandDELcol];
		vlist_new[0]=vblist[ADDandDELcol];

		// The other columns keep their order, with the status column skipped. For oidList {a, b,
		// s, c}, where s is the status column, the request order is {s, a, b, c}. vblist must be
		// at least as long as oidList.
		int k=0;

		for(int i=1;i<oids_new.length;i++){
			if(k==ADDandDELcol)
				k++;
			vlist_new[i]=vblist[k];
			oids_new[i]=oids[k];
			k++;
		}
	
		SnmpPDU reqPDU=getPdu(SnmpAPI.SET_REQ_MSG); // SET request
		try{
			SnmpPDU addRowPDU=reqHandler.addRow(session,reqPDU,mibOps,status,oids_new,vlist_new);
			if(addRowPDU != null){
				// For a nonzero error-status, a code that ErrorMessages maps to a user string is
				// reported as errorCode -2, and the code is kept in userErrorCode.
				if(addRowPDU.getErrstat() != 0){
					errorCode=addRowPDU.getErrstat();
					if(ErrorMessages.getUserErrorString(errorCode)==null)
					{
						error = "\n"+SnmpUtils.getString("Error Indication in response:")+" \n"
								+ErrorMessages.getErrorString(errorCode);
						exceptionCode=0;
					}
					else
					{
						userError=ErrorMessages.getUserErrorString(errorCode);
						userErrorCode=errorCode;
						errorCode=-2;
						error="User defined error occurred";
						exceptionCode=0;
					}
					
					
				}else{
					
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
					errorIndex=addRowPDU.getErrindex();
					exceptionCode=0;
					
					// Per-binding error indexes go into exceptionCodes, keyed by 1-based position,
					// both stored as strings. A code 5 on the third binding gives the entry "3" ->
					// "5". error keeps the text of the last such binding.
					int i=0;
					exceptionCodes=new Hashtable();
					Vector vb=addRowPDU.getVariableBindings();
					for(Enumeration e=vb.elements();e.hasMoreElements();){
						boolean errflag=false;
						i++;	
						SnmpVarBind temp1=(SnmpVarBind)e.nextElement();
						int cod;
						if((cod=temp1.getErrindex()) != 0){
							errorCode=0;
							exceptionCode=cod;
							exceptionCodes.put(i+"",cod+"");
							error="\n"+SnmpUtils.getString("Error Indication in response:")+"\n"+ErrorMessages.getErrorString(exceptionCode)+"\n"+temp1.toTagString();
						}
					}
				}
			}else{
				// A null response is treated as a timeout: code 22 and a timeout event.
				errorCode=22;
				error=ErrorMessages.getErrorString(errorCode);
				exceptionCode=0;
				genTimeoutEvent(reqPDU);
			}
		}catch(Exception e){
			// Known exception messages are matched by substring to an error code and rethrown as
			// DataException. Any other message only sets the error fields, and the method returns
			// without throwing.
			String msg=e.getMessage();
			if (msg.indexOf(
					SnmpUtils.getString("Error : OID not specified"))!=-1){
				errorCode=21;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Throwing DataException : "+
							"OID not specified",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : OID not specified."));
			}else if (msg.indexOf(
					SnmpUtils.getString("Error : MIB node unavailable for OID"))!=-1){
				errorCode=30;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : MIB node not available",
						1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : MIB node unavailable for OID."));
			}else if (msg.indexOf(
					SnmpUtils.getString("Error : OID not a leaf node"))!=-1){
				errorCode=31;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName
									+"Throwing DataException : OID is not a leaf node",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
						}
					}
				throw new DataException(
						SnmpUtils.getString("Error : OID not a leaf node."));
			}else if (msg.indexOf(
					SnmpUtils.getString("Error : Creating variable"))!=-1){
				errorCode=32;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName
									+"Throwing DataException : Error creating variable",
									1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
						}
					}
				throw new DataException(
						SnmpUtils.getString("Error : Creating variable."));
			}
			 
			else if(msg.indexOf(
					SnmpUtils.getString("Error : Wrong type or length"))!=-1){
				errorCode=3;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : Wrong Type or Length",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : Wrong type or length"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : Wrong value"))!=-1){
				errorCode=10;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : Wrong Value",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : Wrong value"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : No Creation"))!=-1){
				errorCode=11;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : No Creation",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : No Creation"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : Inconsistent value"))!=-1){
				errorCode=12;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
								"Throwing DataException : Inconsistent Value",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : Inconsistent value"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : No such name"))!=-1){
				errorCode=2;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : No such name",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : No such name"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : No such object"))!=-1){
				errorCode=128;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : No such object",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : No such object"));
			}else if(msg.indexOf(
					SnmpUtils.getString("Error : No such instance"))!=-1){
				errorCode=129;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : No such instance",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : No such instance"));
			}else{
				setErrorMessage(e,reqPDU);
					if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+e.getMessage()+" Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
									(endTime-startTime)+" ms ",
							1);
							break;
					}
				}
				return;
			}
		}
		 if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}		
	}
	
	/**
	 * Method to delete a row from the table.
	 * Unlike deleteTableRow(), this method does not throw a DataException.
	 * <P>
	 * Accepts both the qualified and unqualified OID. 
	 * <UL>Thus both the following calls are valid:
	 * 		<br>deleteRow("SnmpAgentVendor.0");
	 *		<br>deleteRow("1.1.1.0"); 
	 *</UL>
	 * @param oid - row instance (OID index) to be deleted
	 */
    public void deleteRow(String oid)
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"deleteRow(String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"OID : "+oid,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}

		SnmpPDU reqPDU=getPdu(SnmpAPI.SET_REQ_MSG); // SET request
		SnmpPDU delRowPDU=null;

		try{
		// isEntryStatus is passed through. getTableColumns sets it when a column has EntryStatus
		// syntax.
		delRowPDU=reqHandler.deleteRow(session,reqPDU,mibOps,oid,isEntryStatus);
		}catch(SnmpException se){
				if(se.getMessage().indexOf(
						SnmpUtils.getString("Error : MIB node unavailable for OID"))!=-1){
					errorCode=30;
					error=ErrorMessages.getErrorString(errorCode);
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"MIB node unavailable for : "+oid,1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
								break;
						}
					}
				}else{
					setErrorMessage(se,reqPDU);
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								se.getMessage(),1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
								break;
						}
					}
				}
			return;
		}

		// A null response counts as a timeout. deleteRow never throws; the outcome is left in the
		// error fields.
		if(delRowPDU==null){
			errorCode=22;
			error=ErrorMessages.getErrorString(errorCode);
			exceptionCode=0;
			genTimeoutEvent(reqPDU);
			 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName
								+"Request timed out",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
		}else{
			if(delRowPDU.getErrstat() != 0){
					errorCode=delRowPDU.getErrstat();
					if(ErrorMessages.getUserErrorString(errorCode)==null)
					{
						error = "\n"+SnmpUtils.getString("Error Indication in response:")+" \n"
								+ErrorMessages.getErrorString(errorCode);
						exceptionCode=0;
					}
					else
					{
						userError=ErrorMessages.getUserErrorString(errorCode);
						userErrorCode=errorCode;
						errorCode=-2;
						error="User defined error occurred";
						exceptionCode=0;
					}
				}else{
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
					errorIndex=delRowPDU.getErrindex();
					int i=0;
					exceptionCodes=new Hashtable();
					Vector vb=delRowPDU.getVariableBindings();
					for(Enumeration e=vb.elements();e.hasMoreElements();){
						boolean errflag=false;
						i++;	
						SnmpVarBind temp1=(SnmpVarBind)e.nextElement();
						int cod;
						if((cod=temp1.getErrindex()) != 0){
							errorCode=0;
							exceptionCode=cod;
							exceptionCodes.put(i+"",cod+"");
							error="\n"+SnmpUtils.getString("Error Indication in response:")+"\n"+ErrorMessages.getErrorString(exceptionCode)+"\n"+temp1.toTagString();
						}
					}
				}
		 if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+
							"Returning",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}		
		}
	}

	/**
	 * Method to delete the entry in a table.
	 * Unlike deleteRow(), this method throws a DataException for some errors.
	 * <P>
	 * Accepts both the qualified and unqualified OID. 
	 * <UL>Thus both the following calls are valid:
	 * 		<br>deleteTableRow("SnmpAgentVendor.0");
	 *		<br>deleteTableRow("1.1.1.0"); 
	 *</UL>
	 * @param oid - index of the row to be deleted.
	 */
    public void deleteTableRow(String oid)
								throws DataException 
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"deleteTableRow(String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"OID : "+oid,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		SnmpPDU reqPDU=getPdu(SnmpAPI.SET_REQ_MSG); // SET request
		SnmpPDU delPDU=null;
		try{
		delPDU=reqHandler.deleteRow(session,reqPDU,mibOps,oid,isEntryStatus);
			if(delPDU != null){
				if(delPDU.getErrstat() != 0){
					errorCode=delPDU.getErrstat();
					if(ErrorMessages.getUserErrorString(errorCode)==null)
					{
						exceptionCode=0;
					}
					else
					{
						userError=ErrorMessages.getUserErrorString(errorCode);
						userErrorCode=errorCode;
						errorCode=-2;
						error="User defined error occurred";
						exceptionCode=0;
					}
				}else{
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
					errorIndex=delPDU.getErrindex();
					int i=0;
					exceptionCodes=new Hashtable();
					Vector vb=delPDU.getVariableBindings();
					for(Enumeration en=vb.elements();en.hasMoreElements();){
						boolean errflag=false;
						i++;	
						SnmpVarBind temp1=(SnmpVarBind)en.nextElement();
						int cod;
						if((cod=temp1.getErrindex()) != 0){
							errorCode=0;
							exceptionCode=cod;
							exceptionCodes.put(i+"",cod+"");
							error="\n"+SnmpUtils.getString("Error Indication in response:")+"\n"+ErrorMessages.getErrorString(exceptionCode)+"\n"+temp1.toTagString();
						}
					}
				}
			}
		}catch(SnmpException e){
			if(e.getMessage().indexOf(
					SnmpUtils.getString("Error : MIB node unavailable for OID"))!=-1){
				errorCode=30;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
								"MIB node unavailable for : "+
								oid,1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : MIB node unavailable for OID"));
			}else if(e.getMessage().indexOf(
						SnmpUtils.getString("Error : No such name"))!=-1){
				errorCode=2;
				error=ErrorMessages.getErrorString(errorCode);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"Throwing DataException : No such name",
									1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
				throw new DataException(
						SnmpUtils.getString("Error : No such name"));
			}else{
					setErrorMessage(e,reqPDU);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+e.getMessage(),1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
			}
			// Other SnmpExceptions are recorded, and the method returns without throwing.
			return;
		}
				
		if(delPDU==null){
			errorCode=22;
			error=ErrorMessages.getErrorString(errorCode);
			exceptionCode=0;
			genTimeoutEvent(reqPDU);
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"Request timed out",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
		}else{
				if(delPDU.getErrstat()==0){
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
				}

				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+"Returning",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}
			}
	}

	/**
	 * Fetches the indices of all the elements in the table.
	 * <P>
	 * This mechanism is useful to avoid having to manually fetch
	 * all elements in a particular list by incrementing a counter
	 * and checking for values.  The array
	 * returned can directly be plugged into a for loop
	 * to process the returned values subsequently.
	 *
	 * @return instance instance array of all values in the table.
	 */
	public String[][] getIndices(){
		if (columns==null) return null;
		// Walks the first column with GETNEXT. It stops at a null response, when the walk leaves
		// the column, or after getMaxNumRows() requests.
		SnmpOID rootOid=(SnmpOID)(oidList[0]);
		int totalRowsGiven=0;
		Vector indicesVector=new Vector();
		SnmpPDU reqPDU=getPdu(SnmpAPI.GETNEXT_REQ_MSG); // GETNEXT request
		if (reqPDU == null) return null;
		reqPDU.addNull(rootOid);

		SnmpPDU resPDU=null;
		while ((totalRowsGiven++)<getMaxNumRows()){
			if ((resPDU=getSNMPResponse(reqPDU))==null) break;
			SnmpOID resOid=((SnmpVarBind)resPDU.getVariableBindings().elementAt(0)).getObjectID();
			
			if (!isInSubTree(rootOid,resOid)) break;
			reqPDU.getVariableBindings().removeAllElements();
			reqPDU.addNull(resOid);
			Object disposable[]=(Object[])
				reqHandler.getIndexValues(mibOps,(SnmpVarBind)resPDU.
					getVariableBindings().elementAt(0));
			indicesVector.addElement(disposable);
		}
		if (indicesVector.isEmpty()) return null;
		// The array width comes from the first row, and each index value is cast to String.
		String instance[][]=new String[indicesVector.size()][((Object[])indicesVector.elementAt(0)).length]; 
		for (int i=0;i<indicesVector.size();i++){
			Object disposable[]=(Object[])indicesVector.elementAt(i);
			for (int j=0;j<disposable.length;j++)
				instance[i][j]=(String)disposable[j];
		}
		return instance;
	}

	/**
	 * Method to start polling the data table.
	 * The polling interval is set by the <i>pollInterval<i> variable.
	 * <p>
	 * If the polling interval is not set (i.e., <i>pollInterval</i> is set to 0)
	 * the table is retrieved once.
	 * If <i>pollInterval</i> is more than 0, it repeatedly retrieves 
	 * data at that interval.
	 */
	public void startPollingTable(){
		// Each call starts a new thread. An earlier poll loop sees it is no longer thisThread and
		// exits at its next check, once it gets the lock.
		thisThread = new Thread(this);
		thisThread.start();
	}

	/**
	 * Method to stop polling table variables.
	 */
	public void stopPollingTable(){
		// Setting the interval to 0 also ends a running loop after its current pass.
		setPollInterval(0);
		thisThread=null;
	}

	/**
	 * Method to retrieve the latest tabular data from the SNMP Agent.
	 */
    public void refreshTable()
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"refreshTable() : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName ,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		
		try{
			// Reapplies the current table OID. This resets the columns and starts a new poll
			// thread. A DataException is only logged.
			setTableOID(getTableOID());
		}catch(DataException de){
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+"DataException : "+de.getMessage(),
								1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
						break;
				}
			}
		}
		
		if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
							(endTime-startTime)+" ms",1);
					break;
			}
		}
	}
		
	/**
	 * Method to get the data type that is currently set.
	 */
	public int getDataType(){
		return DATA_TYPE;
	}
		
	/**
	 * Sets the datatype of the returned data.
	 * Data can be of the following three types:
	 * <UL>
	 * <li>String Data
	 * <li>Snmp Variable Data
	 * <li>Snmp Variable Binding Data
	 * </UL>
	 * @see		#STRING_DATA
	 * @see		#SNMP_VARIABLE_BINDING_DATA
	 * @see		#SNMP_VARIABLE_DATA
	 * @see		ru.valrotro.snmp.beans.SnmpTableEvent
	 */
	public void setDataType(int dType){
		if (dType<0||dType>SNMP_VARIABLE_BINDING_DATA){
				logErrorMessage(SnmpUtils.getString("Error : "+
						"No such DataType. "));
		}else DATA_TYPE=dType;
	}
		
	/**
	 * Specifies the set of tabular columns that you want to poll.
	 * Columns are numbered from 0.
	 * <P>
	 * This should be set before calling <I>setObjectIDList()</I> or <I>setTableOID()</I>,
	 * where the columns are adjusted.
	 * e.g., <br>If the Network Interface table has 6 columns and the polled columns
	 * required are only 1 and 3 do the following:
	 * <br> columns = new Vector();
	 * <br> columns.addElement(new Integer(0));
	 * <br> columns.addElement(new Integer(2));
	 * <br> snmpTable.setColumnsPolled(columns);
	 * </P>
	 * @param polledColumns
	 */
	public void setColumnsPolled(Vector polledColumns){
		columnsPolled=polledColumns;
	}

	/**
	 * Method to adjust the columns according to the specified indices.
	 */
	 private void adjustColumns(){
		// An index greater than the column count abandons the adjustment and leaves columns
		// unchanged. An index equal to the count is dropped from columnsPolled. Otherwise columns
		// becomes the listed columns in columnsPolled order: with 4 columns, {2, 0} gives the
		// third column, then the first.
		for (int i=0;i<columnsPolled.size();i++){
			if (((Integer)columnsPolled.elementAt(i)).intValue()>columns.size()){
					logErrorMessage(SnmpUtils.getString("Error : Column index")+
							" "+columnsPolled.elementAt(i)+" "+
							SnmpUtils.getString("not found in Table"));
				return;
			}else if (((Integer)columnsPolled.elementAt(i)).intValue()>=columns.size())
					columnsPolled.removeElementAt(i);
		}
		Vector adjustedColumns=new Vector();
		for (int i=0;i<columnsPolled.size();i++)
			adjustedColumns.addElement(columns.elementAt(((Integer)columnsPolled.elementAt(i)).intValue()));
		columns=adjustedColumns;
	 }

	/*
	 * Method to return the "Retrieval Mode" for polling.
	 * false means GetBulk requests are used (except for SNMPv1),
	 * true means GetNext requests are used, which is the default.
	 * @return boolean RetrievalMode
	 */
	 public boolean getRetrievalMode(){
		return RETRIEVAL_MODE;
	 }
		
	/**
	 * Sets the mechanism used for retrieving tabular data.
	 * <p>
	 * If <I>retrievalMode</I> is set to <I>false</I>,
	 * 	GetBulk requests are used to perform data retrieval,
	 * except for SNMPv1 where GetNext requests are sent.<BR>
	 * If <I>retrievalMode</I> is set to <I>true</I>,
	 * 	GetNext requests are used to perform data retrieval.<BR>
	 * The value is true by default.
	 * @param RetrievalMode - true for GetNext, false for GetBulk
	 */ 
	public void setRetrievalMode(boolean RetrievalMode){
		RETRIEVAL_MODE=RetrievalMode;
	}

	@Override
	public void run(){
		// The whole poll loop holds this table's lock. A thread started by a later
		// startPollingTable() waits until the current loop ends, so only one loop fills tableData
		// at a time.
		synchronized(this){
			holesCount=0;
			if (this.oidList != null) {
				// doGetNext and doGetBulk overwrite oidList with the last OIDs read. This copy
				// restores the starting columns after each pass.
				SnmpOID original[]=(SnmpOID[])oidList.clone();
				SnmpPDU reqPDU=null;
				// version 0 is SNMPv1
				if ((RETRIEVAL_MODE == false) && (this.getSnmpVersion() == 0)){
						// GetBulk is not available in SNMPv1, so the request below falls back to
						// GETNEXT.
						logErrorMessage(SnmpUtils.getString("No GetBulk request in V1 .Sending GetNext request"));		
				}
				if ((RETRIEVAL_MODE == false) && (this.getSnmpVersion() != 0)) {
				  reqPDU = this.getPdu(SnmpAPI.GETBULK_REQ_MSG); // GETBULK request
				}else{
				  reqPDU = this.getPdu(SnmpAPI.GETNEXT_REQ_MSG); // GETNEXT request
				}
				if (reqPDU == null) return;
				
				Thread localThread=Thread.currentThread();

				// The loop runs only while this thread is thisThread. stopPollingTable(),
				// finalize() or a new startPollingTable() replaces it, and the loop exits at its
				// next check.
				while (thisThread == localThread)
				{
					Vector varbinds=reqPDU.getVariableBindings();

					// Each pass starts from a PDU with no bindings and adds one null binding per
					// column in oidList.
					if (varbinds.size() > 0) reqPDU=reqPDU.copyWithoutVarbinds();
					for (int i=0;i<this.oidList.length;i++) reqPDU.addNull(this.oidList[i]);
					try
					{
						// With protocol 1, a pass needs a non-blank target host, a first column
						// OID and resolved column nodes. Otherwise it needs ProtocolOptions. A
						// pass that skips retrieval still fires the completion event.
						if (protocol==1){
							if ((targetHost != null) && (!targetHost.trim().equals(""))&& (this.oidList != null && this.oidList[0]!=null) && (nodes.size() != 0)){
								performOperations(reqPDU);
							}
						} else 
						{
							if (this.options!=null) performOperations(reqPDU);
						}
						oidList=(SnmpOID[])original.clone();
						this.genTableEvent(new SnmpTableEvent(this,null,-1,-1,-1,3, true));

						// pollInterval is in milliseconds, and 0 makes this a single retrieval. An
						// exception also waits the interval before the next pass, or ends a single
						// retrieval.
						if (pollInterval > 0) Thread.sleep(pollInterval);
						else break;
					}
					catch(Exception ex)
					{ 
						ex.printStackTrace();
						logErrorMessage(SnmpUtils.getString("Error in SnmpTable Bean :")+" "+ex);
						if (pollInterval <= 0) break;
						try { Thread.sleep(pollInterval); } catch (InterruptedException ie) { }
					}
				}//end of while
			}
		}//endsync
	}

	/**
	 * Method to compare and notify differences among two table data's
	 * @param newVector
	 */
	protected void checkDifferences(Vector newVector){
		if(newVector != null && newVector.size()>0){
			if(tableData != null && tableData.size() >0){
				// A change in row count fires one event for the rows beyond the shorter snapshot.
				// Rows present in both are then compared cell by cell.
				if(newVector.size() < tableData.size()){
					genTableEvent(new SnmpTableEvent(this,null,newVector.size(),
							tableData.size()-1,
							-1,1));
				}else if(newVector.size() > tableData.size()){
					genTableEvent(new SnmpTableEvent(this,null,tableData.size(),
							newVector.size()-1,
							-1,2));
				}
				for(int i=0;i<newVector.size() && i <tableData.size();i++){
					compareRow(i,newVector);
				}
			}else{
				genTableEvent(new SnmpTableEvent(this,null,0,newVector.size()-1,-1,2));
			}
		}else if(tableData != null && tableData.size() >0){
			// An empty new snapshot with a non-empty cache reports every cached row, in the format
			// of the current data type.
			if(DATA_TYPE == SnmpTable.STRING_DATA){
					String totalStr[][]=new String[tableData.size()][getRowFromArray(0).length];
					for(int i=0;i<tableData.size();i++){
						for(int j=0;j<getRowFromArray(i).length;j++){
							SnmpVar var = getRowFromArray(i)[j].getVariable();
							if(var == null) totalStr[i][j] = null;
							else
								totalStr[i][j] = var.toString();
						}
					}
                	genTableEvent(new SnmpTableEvent(this,totalStr,0,tableData.size()-1,-1,1));
			}
			else if (DATA_TYPE == SnmpTable.SNMP_VARIABLE_DATA){ 
					SnmpVar totalSnmpVar[][]=new SnmpVar[tableData.size()][getRowFromArray(0).length];
					for(int i=0;i<tableData.size();i++){
						for(int j=0;j<getRowFromArray(i).length;j++)
								totalSnmpVar[i][j] = getRowFromArray(i)[j].getVariable();
					}
					genTableEvent(new SnmpTableEvent(this,totalSnmpVar,0,tableData.size()-1,-1,1));
		   	}
			else if (DATA_TYPE == SnmpTable.SNMP_VARIABLE_BINDING_DATA)
			{ 
					genTableEvent(new SnmpTableEvent(this,tableData,0,tableData.size()-1,-1,1));
			}
		}
	}

	/**
	 * Method called in checkDifferences to compare different rows in two vectors.
	 * @param i int
	 * @param newVector Vector
	 */
	protected void compareRow(int i,Vector newVector){
		// Cells are compared by toTagString(), with one event per differing cell. The cell count
		// comes from cached row 0.
		for(int j=0;j<getRowFromArray(0).length;j++){
				if(getRowFromArray(i)[j] == null){
					if(getRow(i,newVector)[j] != null){
						genTableEvent(new SnmpTableEvent(this,null,tableData.size(),newVector.size()-1,-1,3));
					}
					continue;
				}else if(getRow(i,newVector)[j] == null || ( (getRow(i,newVector)[j].toTagString()).equals(getRowFromArray(i)[j].toTagString()) ==false) ){
					genTableEvent(new SnmpTableEvent(this,null,tableData.size(),newVector.size()-1,-1,3));
					continue;
				}
		}
	}

	/**
	 * Method to notify the registered table listeners of an event.
	 * @param event SnmpTableEvent
	 */
	protected void genTableEvent(SnmpTableEvent event){
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"genTableEvent(SnmpTableEvent) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName,2);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		
		Enumeration li;		
		Object l;
		if (tableListeners.size()==0){
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							"No table listeners regiestered : Returning",2);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out( methodName+"Total time taken : "+
								(endTime-startTime)+" ms",2);
							break;
					}
				}
			return;
		}
    	// Listeners run on the calling thread, in registration order. During polling that is the
    	// poll thread, which holds the table's lock.
    	for( li=tableListeners.elements(); li.hasMoreElements(); )
		{
			l = li.nextElement();
			((SnmpTableListener)l).tableChanged(event );
		 }
		 if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",2);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out( methodName+"Total time taken : "+
						(endTime-startTime)+" ms",2);
					break;
			}
		 }
	 }

	/**
	 * Method called when table object dies.
	 * This is used to stop the polling thread that repeatedly gets the data after a specified time delay.
	 * @exception Throwable
	 */
	@Override
	protected void finalize() throws Throwable{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"finalize() : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName,3);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		// Clearing thisThread makes a running poll loop exit at its next check.
		thisThread = null;
		super.finalize();
		 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							    "Returning : No response received",3);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms", 3);
							break;
					}
			  }
	}
	
	/**
	 * Returns particular column of the table.  
	 * @param columnIndex - index of the column (0 based).
	 * @return column values as Strings.
	 */
    public String[] getColumn(int columnIndex) {
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getColumn(int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"ColumnIndex : "
							+columnIndex,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
			
		}
		if (columns==null) {
		    SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+
					"Table OID not specified. "));
					if(clientID !=0 && logFlag){
					
							switch(logType){
								case 2:
									loggerImpl.out(methodName+"OID not specified : Returning null", 1);
									break;
								case 3:
									endTime = System.currentTimeMillis();
									loggerImpl.out(methodName+"Total time taken : "+
												(endTime-startTime)+" ms",1);
									break;
							}
					}
					return null;
			 }
		if (columnIndex<0 || columnIndex>=columns.size()){
				logErrorMessage(SnmpUtils.getString("ColumnIndex ")+" "+columnIndex+" "+SnmpUtils.getString("not found in table"));
				 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
									"ColumnIndex not found in table : Returning null",
									1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
							break;
					}
						
					}
			return null;
		}

		String columnNameAt=null;
		columnNameAt=(String)columns.elementAt(columnIndex);
		String returnValue[]=getColumn(columnNameAt);
		if (returnValue==null) {
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName
							+"Returning null - Request timed out",1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
											(endTime-startTime)+" ms",1);
						break;
				}
			}
			
		}
		 if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					if (returnValue !=null && returnValue.length > 0){
						StringBuffer rV = new StringBuffer(returnValue[0]);
						for(int i=1;i<returnValue.length;i++){
							rV.append(" ").append(returnValue[i]);
						}
						loggerImpl.out(methodName+
								"Returning : "+rV.toString(),1);
					}else{
						loggerImpl.out(methodName+
								"Returning : "+returnValue,1);
					}
					
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
											(endTime-startTime)+" ms",1);
					break;
			}
		}
		
		return returnValue;
	}

	/**
	 * Gets the column content for the column name i.e. the parameter.  
	 * @param columnName - name of the column (MIB style name or OID)
	 * @return column values as Strings.
	 */
    public String[] getColumn(String columnName) 
								{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getColumn(String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"ColumnName : "
							+columnName,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		String chendiya[]=null;
		SnmpPDU reqPDU=getPdu(SnmpAPI.GETNEXT_REQ_MSG); // GETNEXT request
		try{
			chendiya=reqHandler.getColumn(session,reqPDU,mibOps,columnName);
			if(chendiya == null){
				errorCode=22;
				error=ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+" "+targetHost;
				exceptionCode=0;
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName
								+"Returning null - Request timed out",				   
									1);
								break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}
				return null;
			}
		}catch(Exception e){
			String errorString=e.getMessage();
			if(errorString.indexOf("Not a column")!=-1){
					logErrorMessage(SnmpUtils.getString("Invalid Column OID."));
					setErrorMessage(e,reqPDU);
				if(clientID !=0 && logFlag){
						switch(logType){
						case 2:
								loggerImpl.out(methodName+
										"Invalid Column OID : Returning null",
									   	1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
			}else if(errorString.indexOf("Invalid Column OID")!=-1){
					logErrorMessage(SnmpUtils.getString("Invalid Column OID."));
				 if(clientID !=0 && logFlag){
					 switch(logType){
					 	case 2:
								loggerImpl.out(methodName+
										"Invalid Column OID : Returning null",1);
								break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							break;
					}
				}			
				return null;
			}else{
				setErrorMessage(e,reqPDU);
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+e.getMessage()+"Returning null",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
				}			
				return null;
			}
		}				
		 if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					if (chendiya !=null && chendiya.length > 0){
						StringBuffer rV = new StringBuffer(chendiya[0]);
						for(int i=1;i<chendiya.length;i++){
							rV.append(" ").append(chendiya[i]);
						}
						loggerImpl.out(methodName+
								"Returning : "+rV.toString(),1);
					}else{
						   loggerImpl.out(methodName+
							"Returning : "+chendiya,1);
					}
					
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodName+"Total time taken : "+
                    			(endTime-startTime)+" ms",1);
					break;
			}
		}
		return chendiya;		
	}
	
	SnmpVarBind[] getRowFromArray(int rowIndex) 
	{
		if (rowIndex < 0 || rowIndex >= tableData.size()) 
		{
					logErrorMessage(SnmpUtils.getString("Error : Row index ")+" "+rowIndex+" "+SnmpUtils.getString(" not found in Table"));
			return null;
		} 
		return (SnmpVarBind[])tableData.elementAt(rowIndex);
	}
	
	/**
   	 * Returns a row of SnmpVarBinds (values) at the row index <i>rowIndex</i>
   	 * This method makes a request for the specified row
	 * @param rowIndex int index of the row
	 * @return row of SnmpVarBind objects.
	 */
	public SnmpVarBind[] getRow (int rowIndex)
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getRow(int) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Index : "+rowIndex,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		if (rowIndex<0)
		{
				logErrorMessage(SnmpUtils.getString("Error : Row index ")+" "+rowIndex+" "+SnmpUtils.getString(" not found in Table"));
				 if(clientID !=0 && logFlag){
					 switch(logType){
						 case 2:
							 loggerImpl.out(methodName+"RowIndex : "+rowIndex+" not found in Table : Returning null",1);
							 break;
						 case 3:
							 endTime = System.currentTimeMillis();
							 loggerImpl.out(methodName+"Total time taken : "+
							(endTime-startTime)+" ms",1);
							 break;
					 }
				 }
			return null;
		}

		if (columns == null) {
		    SnmpAPI.debugPrintHigh(SnmpUtils.getString("Error : "+"Table OID not specified. "));
			if(clientID !=0 && logFlag){
				switch(logType){
					case 2:
						loggerImpl.out(methodName+
					   		"OID not specified : Returning null",1);
					   break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
						break;
				}
			}
			return null;
		}
		SnmpPDU reqPDU=getPdu(SnmpAPI.GETNEXT_REQ_MSG); // GETNEXT request
		try{
			// The row position is mapped to an instance through the first column name.
			String instance=reqHandler.getInstance(session,reqPDU,mibOps,columnNames[0],rowIndex);
			if(instance == null){
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
				"Returning null : No response received",
							1);
							return null;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
							return null;
					}
				}
				return null;
			}
			Vector vect=null;
			SnmpPDU temp1=null;
			temp1=reqHandler.getRow(session,reqPDU,mibOps,columns,new StringBuffer(instance));
			if(temp1 != null){
				vect=temp1.getVariableBindings();
			}else{
				vect=null;
			}
			if(vect == null){
				errorCode=22;
				error=ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+" "+targetHost;
				exceptionCode=0;
				if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName
									+"Returning null : Request timed out",1);
							return null;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
												(endTime-startTime)+" ms",1);
							return null;
					}
				}
				return null;
			}
			SnmpVarBind varbinds[]=new SnmpVarBind[vect.size()];
			if(temp1.getErrstat() != 0){
					errorCode=temp1.getErrstat();
					if(ErrorMessages.getUserErrorString(errorCode)==null)
					{
						error = "\n"+SnmpUtils.getString("Error Indication in response:")+" \n"+
								ErrorMessages.getErrorString(errorCode);
						exceptionCode=0;
					}
					else
					{
						userError=ErrorMessages.getUserErrorString(errorCode);
						userErrorCode=errorCode;
						errorCode=-2;
						error="User defined error occurred";
						exceptionCode=0;
					}
					
					
				}else{
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
					errorIndex=temp1.getErrindex();
					int i=0;
					
					exceptionCodes=new Hashtable();
					Vector vb=temp1.getVariableBindings();
					for(Enumeration e=vb.elements();e.hasMoreElements();)
					{
						boolean errflag=false;
						i++;	
						SnmpVarBind temp2=(SnmpVarBind)e.nextElement();
						int cod;
						if((cod=temp2.getErrindex()) != 0){
							errorCode=0;
							exceptionCode=cod;
							exceptionCodes.put(i+"",cod+"");
							error="\n"+SnmpUtils.getString("Error Indication in response:")+"\n"+ErrorMessages.getErrorString(exceptionCode)+"\n"+temp2.toTagString();
						}
					}
					
				}

			for(int i=0;i<vect.size();i++){
				varbinds[i]=(SnmpVarBind)vect.elementAt(i);
			}
			 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							StringBuffer rV = new StringBuffer(varbinds[0].toString());
							for(int i=1;i<varbinds.length;i++){
								rV.append(" ").append(varbinds[i].toString());
							}
							loggerImpl.out(methodName+
							"Returning : "+rV.toString(),1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
							break;
					}
			}
			return varbinds;
		}catch(Exception ex){
				setErrorMessage(ex,reqPDU);

			if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							loggerImpl.out(methodName+
							ex.getMessage()+" Returning null",1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
							break;
					}
				}
			return null;
		}
		
	}

	/** 
	* Returns a row of values for the table OID <i>oid</i>
	* This uses the index parameter <i>instance</i>. This is used
	* to extract a specific row based on the
	* instance provided. If this row does not exist, a null
	* will be returned.
	* @param oid - table OID.
	* @param instance - index name (complete row index)
	* @return result String values of the row
	*/
	
    public String[] getRow(String oid,String instance){
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"getRow(String,String) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName+
							"OID : "+oid+" Index : "+instance,1);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}

		SnmpPDU reqPDU=null;
		try{
				setTableOIDWoStart(oid);
				reqPDU=getPdu(SnmpAPI.GET_REQ_MSG); // GET request
				Vector vect=null;
				SnmpPDU temp1=null;
				temp1=reqHandler.getRow(session,reqPDU,mibOps,columns,new StringBuffer(instance));
				if(temp1 != null){
					vect=temp1.getVariableBindings();
				}else{
					vect=null;
				}
				if(vect == null){
					errorCode=22;
					error=ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+" "+targetHost;
					exceptionCode=0;
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+"Returning null : Request timed out",1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out( methodName+"Total time taken : "+
								(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
				}
				String result[]=new String[vect.size()];
				if(temp1.getErrstat() != 0){
					errorCode=temp1.getErrstat();
					if(ErrorMessages.getUserErrorString(errorCode)==null)
					{
						error = "\n"+SnmpUtils.getString("Error Indication in response:")+" \n"+
							ErrorMessages.getErrorString(errorCode);
						exceptionCode=0;
					}
					else
					{
						userError=ErrorMessages.getUserErrorString(errorCode);
						userErrorCode=errorCode;
						errorCode=-2;
						error="User defined error occurred";
						exceptionCode=0;
					}
					
				}else{
					errorCode=0;
					error=ErrorMessages.getErrorString(errorCode);
					errorIndex=temp1.getErrindex();
					int i=0;
					exceptionCodes=new Hashtable();
					Vector vb=temp1.getVariableBindings();
					for(Enumeration e=vb.elements();e.hasMoreElements();)
					{
						boolean errflag=false;
						i++;	
						SnmpVarBind temp2=(SnmpVarBind)e.nextElement();
						int cod;
						if((cod=temp2.getErrindex()) != 0){
							errorCode=0;
							exceptionCode=cod;
							exceptionCodes.put(i+"",cod+"");
							error="\n"+SnmpUtils.getString("Error Indication in response:")+"\n"+ErrorMessages.getErrorString(exceptionCode)+"\n"+temp2.toTagString();
						}
					}
						
				}
				for(int i=0;i<vect.size();i++){
					result[i]=vect.elementAt(i).toString();
					//To handle Macaddresses and Physaddresses
					if(result[i] != null && mibOps!=null)
					{	
						SnmpVarBind tempVb=(SnmpVarBind)vect.elementAt(i);
						SnmpOID oidValue=tempVb.getObjectID();
						LeafSyntax ls=getMibOperations().getLeafSyntax(oidValue);
						// PhysAddress and MacAddress cells are built from the bytes of the octet
						// string instead of the default text.
						if( ls.getName().equals("PhysAddress") || ls.getName().equals("MacAddress")){
							result[i] = tempVb.getObjectID().toString()+": "+((SnmpString)tempVb.getVariable()).toByteString();
						}
					}
				}
				 if(clientID !=0 && logFlag){
					switch(logType){
						case 2:
							StringBuffer rV = new StringBuffer(result[0]);
							for(int i=1;i<result.length;i++){
								rV.append(" ").append(result[i]);
							}
							   loggerImpl.out(methodName+
							"Returning : "+rV.toString(),1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodName+"Total time taken : "+
																(endTime-startTime)+" ms",1);
						 	break;
					}
				}
				return result;
		}catch(Exception e){
				// This message means no row has that instance.
				if(e.getMessage().indexOf("NULL value returned.")!=-1){
					logErrorMessage(SnmpUtils.getString("Error : Row instance ")+" "+instance+" "+SnmpUtils.getString(" not found in Table"));
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"Rowindex : "+instance+" not found in table : Returning null",
										1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
										(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
				}else if(e.getMessage().indexOf("Column not implemented.")!=-1){
					logErrorMessage(SnmpUtils.getString("Error : Table column is not implemented. "));
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
										"Table column not implemented : Returning null",1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
												(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
				}else if(e.getMessage().indexOf("Not a TableOID") !=-1){
					logErrorMessage(SnmpUtils.getString("Error : Invalid Table OID "));
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+
								"Invalid Table OID : Returning null",1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
												(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
				}else{
					setErrorMessage(e,reqPDU);
					if(clientID !=0 && logFlag){
						switch(logType){
							case 2:
								loggerImpl.out(methodName+e.getMessage()+" : Returning null",1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodName+"Total time taken : "+
									(endTime-startTime)+" ms",1);
								break;
						}
					}
					return null;
				}
			}
	}

	SnmpVarBind[] getRow (int rowIndex, Vector rows) 
	{
		if (rowIndex < 0 || rowIndex >= rows.size()) 
		{
				logErrorMessage(SnmpUtils.getString("Error : Row index ")+" "+rowIndex+" "+SnmpUtils.getString(" not found in Table"));
			return null;
		} 
		return (SnmpVarBind[])rows.elementAt(rowIndex);
	}

	
	
	SnmpVarBind getRowCol(int row,int column){
		return((SnmpVarBind[])tableData.elementAt(row))[column];
	}

	
	/**
	 * 	Gets the poll interval of SnmpTable in seconds.
	 * <P>
	 * @return pollInterval - poll interval in seconds
	 * @see #setPollInterval
	 */
    public int getPollInterval()
	{
		// Stored in milliseconds: setPollInterval(5) stores 5000, and this returns 5.
		return pollInterval/1000;
	}

	/**
	 * 	Sets the poll interval of SnmpTable in seconds.
	 * This is the interval after which data is polled.
	 * A negative interval is rejected.
	 * <P>
	 * @param interval - time in seconds
	 * @see #getPollInterval
	 */
    public void setPollInterval(int interval)
	{
		// A negative value is logged, and the previous interval is kept.
		if (interval < 0){
				logErrorMessage(SnmpUtils.getString("Error : Polling interval cannot be negative. "));
		}
		else pollInterval = interval *1000;
	}

		/** 
	* Returns the MibNode corresponding to the column at columnIndex in the table.
	* <P>
	* @param columnIndex
	* @return  mibNode	
	*/
    	public MibNode getColumnMibNode(int columnIndex)
	{
		if (columnIndex < 0 || columnIndex >= columns.size()){
				logErrorMessage(SnmpUtils.getString("Error : Column index")+
					" "+columnIndex+" "+SnmpUtils.getString("not found in Table"));
			return null;
		} 

		if(nodes==null){
			return null;
		}
		// nodes may be shorter than columns.
		if (columnIndex >= nodes.size())	return null;
		else
		{
	   		return (MibNode)nodes.elementAt(columnIndex);
		}
	}

	/**
	 * Specifies whether SET operations are allowed on this table.
	 * You must always ensure that the corresponding MIB permits SetRequests for the columns
	 * that are specified to be sets-enabled.
     * <P>       
	 * @return  whether Sets are allowed.
	 */
    public boolean getPerformSets() {
		return performSets;
	}

	/**
	 * Sets whether SET operations are allowed on this table.
	 * You must always ensure that the corresponding MIB permits SetRequests for the columns
	 * that are specified to be sets-enabled.
     * <P>       
	 * @param  performSets - Are Sets to be allowed.
	 */
    public void getPerformSets(boolean performSets) {
		// This overload is the setter for performSets.
		this.performSets = performSets;
	}

	/** 
     	* This method implements several functionalities.
     	* <ul>
      	*<li>It retrieves the table with GetNext or GetBulk requests for the given PDU,
      	*<li>Removes the rows that are no longer present,
      	*<li>It Sends notification to the listeners.
      	*</ul>
     	*
     	* @param  reqPDU  PDU to be used in the transaction.
     	* @exception   Exception if the retrieval fails.
     	*/
	private void performOperations(SnmpPDU reqPDU)throws Exception
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"performOperations(SnmpPDU) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					String info = methodName+"Command : "+reqPDU.getCommand()+" Host : "+reqPDU.getRemoteHost()+
							" Port : "+reqPDU.getRemotePort()+" Timeout : "+reqPDU.getTimeout()+" Retries : "+
							reqPDU.getRetries();
					
					info += " Varbind size : "+reqPDU.getVariableBindings().size()+" Version : "+reqPDU.getVersion();
					loggerImpl.out(info,3);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		
		// Both caches are emptied before the walk. rowtry of -1 means no row has been read yet.
		tableData.removeAllElements();
		noAccessIndex.removeAllElements();
		rowtry=-1;


		// GetBulk is used only when it was requested and the session is not SNMPv1.
		if ( (RETRIEVAL_MODE == false) && (this.getSnmpVersion() != 0)){
			doGetBulk(reqPDU);
		}else{
			doGetNext(reqPDU);
		}
		// Rows from position rowtry onward are dropped, with one event per dropped row.
		int rem = tableData.size()-rowtry;
		for(;rem > 0 ;){
			rem--;
			tableData.removeElementAt(rowtry);
			genTableEvent(new SnmpTableEvent(this,null,rowtry,rowtry,-1,2));
		}
		if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",3);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out( methodName+"Total time taken : "+
						(endTime-startTime)+" ms",1);
					break;
			}
		}
	}
	/**
	 * Method to compare two sub-identifier arrays starting from position i.
	 * @param oids int[]
	 * @param subids int[]
	 * @return int[] oids if it is the smaller one at the first difference, else subids.
	 */
	private int[] compare(int oids[],int subids[],int i){
		// Compares lexicographically from position i. Returns oids only when oids is strictly
		// smaller at the first differing position. Equal arrays, or oids being a prefix of subids,
		// return subids. subids must be at least as long as oids up to the first difference. For
		// {1,4,2} and {1,4,7} from position 0 the result is {1,4,2}.
		boolean flag = false;
		for( ;i<oids.length ;i++){
				if(oids[i]<subids[i]){
					flag=true;
					break;
				}else if(subids[i]<oids[i]){
					flag=false;
					break;
				}
		}
		if(flag==true){
			return oids;
		}else{
			return subids;
		}
	}
	/** 
	* Sends GETNEXT requests to the agent till the responses leave the table.
	* <br>
	* @param	reqPDU The request PDU.
	*/
    	private void doGetNext(SnmpPDU reqPDU) throws Exception
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"doGetNext(SnmpPDU) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName,3);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
		reqPDU.setCommand(SnmpAPI.GETNEXT_REQ_MSG); // GETNEXT request

		isNotInSubTree=false;
		SnmpPDU tempreqPDU=null;
		MibNode tblNode = mibOps.getMibNode(tableOID);
		Vector tableItemsV = new Vector(); 
		if(tblNode != null){
			tableItemsV=tblNode.getTableItems();
		}
		String nai[]=this.getNotAccessibleIndexColumns();
		if(nai != null){
			for(int i=0;i<nai.length;i++){
				if(tableItemsV.contains(nai[i])){
					tableItemsV.remove(nai[i]);
				}
			}
		}

		// When the request has exactly as many bindings as the table has accessible items, the MIB
		// item order is used instead, so tempreqPDU lines up position by position with the
		// response. Otherwise the request is copied as is. Not-accessible index columns were
		// removed first because the agent returns no bindings for them.
		if(reqPDU.getVariableBindings().size() == tableItemsV.size()){
		tempreqPDU=reqPDU.copyWithoutVarbinds();

		for(int j=0;j<tableItemsV.size();j++){
			tempreqPDU.addNull(mibOps.getSnmpOID((String)tableItemsV.elementAt(j)));
		}
		}else{
			tempreqPDU=reqPDU.copy();
		}

		// numIntOID is the number of sub-identifiers in a column OID, so compare() starts at the
		// first sub-identifier of the instance. A leading run of index columns sets it to the
		// length of the last such index OID, and the first non-index binding ends the run. For a
		// column OID of 10 sub-identifiers the instance comparison starts at position 10.
		int numIntOID=tempreqPDU.getVariableBinding(0).getObjectID().toIntArray().length;
		for(int intcnt=0;intcnt<tempreqPDU.getVariableBindings().size();intcnt++){
				SnmpOID temp=tempreqPDU.getVariableBinding(intcnt).getObjectID();
				MibNode tempMibNode=mibOps.getMibNode(temp);
				if(tempMibNode.isIndex()==false){
					break;
				}else{
					numIntOID=temp.toIntArray().length;
				}
		}
		boolean flag=false;
		int totalCount=0;
		// rowtry starts at -1 and is incremented before each send. The loop ends right after an
		// increment, so on exit rowtry equals the number of rows read. performOperations uses that
		// count to trim leftover rows.
		while (rowtry++ < MAX_NUM_ROWS){
			// Copy of the request taken before sending. A column whose response belongs to a later
			// row is reset to its OID from this copy, so the next GETNEXT asks for the same cell
			// again.
			SnmpPDU temp1=reqPDU.copy();
			SnmpPDU resPDU=this.getSNMPResponse(reqPDU);//helps in getting the next row.
			if(resPDU==null ) break;
			Vector vec=new Vector();	//Vector to store list of VBs that actually
										//needs to be taken.
			if (holes==null || holes.length < this.oidList.length)
				holes=new int[this.oidList.length];
			for(int d=0;d<reqPDU.getVariableBindings().size();d++){
				SnmpOID tempOid=resPDU.getVariableBinding(d).getObjectID();
				SnmpOID tempRxOid=tempreqPDU.getVariableBinding(d).getObjectID();
				
				String tempSSOidstr = (reqPDU.getVariableBinding(d).getObjectID()).toString();
				// A binding counts as a hole when it has left its column's subtree, or when the
				// agent returned the OID that was asked for without moving on. GET requests (-96)
				// skip the second test.
				if(!isInSubTree(tempRxOid,tempOid) ||
							( (tempSSOidstr.equals(tempOid.toString()) == true) && (reqPDU.getCommand() != SnmpAPI.GET_REQ_MSG) ) ){
					// Holes are recorded only while flag is false, that is, from the responses up
					// to the first one that yields a row.
					if(!flag){
						//For augmented tables the indexes of another table
						//can be returned as well, so the holes must be
						//increased by the number of indexes

						if(hasAugments || hasExternalIndex || hasNotAccessibleIndex){
							// Rows that carry decoded index cells before the columns shift a
							// hole's position by the number of index names of the entry. With 2
							// index names, a hole in binding 1 is stored as 3.
							int incr=mibOps.getMibNode(tempOid).getParent().getIndexNames().size();
							holes[totalCount]=d+incr;
							totalCount++;
						}else{
						holes[totalCount]=d;
						totalCount++;
						}
					}
					continue;
				}else{
					vec.addElement((resPDU.getVariableBinding(d)));
				}
			}
			// No binding stayed inside its column, so the walk has passed the end of the table.
			if(vec.size()==0){
				break;
			}
			//sets the flag to indicate getHoles was done only once
			flag=true;
			int chsize=resPDU.getVariableBindings().size();
			SnmpVarBind vbStore[]=new SnmpVarBind[chsize];
			this.oidList=new SnmpOID[chsize];
			int vbStoreCounter=0;

			//find the smallest instance among the non-index columns
			SnmpVarBind temper=(SnmpVarBind)vec.elementAt(0);
			SnmpOID oid=temper.getObjectID();
			int returnOid[]=oid.toIntArray();

			for(int a=1;a<vec.size();a++){
				SnmpVarBind temperr=(SnmpVarBind)vec.elementAt(a);
				SnmpOID oidSubid=temperr.getObjectID();
				int subidArray[]=oidSubid.toIntArray();
				MibNode tempMibNode=mibOps.getMibNode(oidSubid);
				if(tempMibNode.isIndex()==false){
					returnOid=compare(returnOid,subidArray,numIntOID);
				}
			}
			SnmpOID tempSnmpOID=new SnmpOID(returnOid);
			String instance=mibOps.getInstanceString(tempSnmpOID);
			reqPDU.getVariableBindings().removeAllElements();

			for(Enumeration e=resPDU.getVariableBindings().elements();e.hasMoreElements();){
				if(this.isInSubTree(tempreqPDU.getVariableBinding(vbStoreCounter).getObjectID(),resPDU.getVariableBinding(vbStoreCounter).getObjectID())){
					vbStore[vbStoreCounter]=(SnmpVarBind)e.nextElement();
					oidList[vbStoreCounter]=vbStore[vbStoreCounter].getObjectID();
					// A column whose OID does not end with the current instance belongs to a later
					// row. Its cell is left null and its request OID is rolled back, so that value
					// is fetched again in the next round.
					if(!oidList[vbStoreCounter].toString().endsWith(instance) && !(mibOps.getMibNode(oidList[vbStoreCounter]).isIndex()) ){
						vbStore[vbStoreCounter]=null;
						oidList[vbStoreCounter]=temp1.getVariableBinding(vbStoreCounter).getObjectID();
					}
					reqPDU.addNull(oidList[vbStoreCounter]);
				}else{
					vbStore[vbStoreCounter]=null;
					oidList[vbStoreCounter]=temp1.getVariableBinding(vbStoreCounter).getObjectID();
					e.nextElement();
					reqPDU.addNull(oidList[vbStoreCounter]);
				}
				vbStoreCounter++;
			}

			SnmpVar remain=SnmpVar.createVariable(" ",(byte) 4);
			boolean SnmpVarStart=false;
			holesGot=true;
				if(isNotInSubTree){break;}
				//fillup the not accessible index vector.
				if(cnam != null && cnam.size()>0){
					int ctr=0;
					// Expects at least one non-null cell in the row. The first one gives the
					// instance from which the not-accessible index values are decoded.
					for(ctr=0;vbStore[ctr] == null;ctr++){
					}
					noAccessIndex.addElement(reqHandler.doGetNotAccessibleIndex(cnam,vbStore[ctr],mibOps));	
				}
				// performOperations empties tableData before the walk, so this replace branch
				// applies only when a row already sits at this position.
				if(tableData != null && tableData.size() > rowtry ){
					tableData.removeElementAt(rowtry);
					tableData.insertElementAt(vbStore,rowtry);
					genTableEvent(new SnmpTableEvent(this,vbStore,rowtry,rowtry,-1,3));
				}else{


					// Plain tables store the row as received. Tables with augments, external
					// indices or not-accessible indices get the decoded index values put in front
					// of the row, unless a column subset is being polled.
					if((!hasAugments && !hasExternalIndex && !hasNotAccessibleIndex) || columnsPolled != null){
							if(columnsPolled == null){
								tableData.addElement(vbStore);
							}else{
								int ctr=0;
								for(ctr=0;vbStore[ctr] == null;){
									ctr++;
								}
								SnmpOID oid1 = vbStore[ctr].getObjectID();
								Vector vec1= mibOps.getMibNode(oid1).getParent().getIndexNames();
								SnmpVarBind[] finalVbStore = new SnmpVarBind[columnsPolled.size()];
								SnmpVarBind[] indexRows = new SnmpVarBind[vec1.size()];
								boolean flagIndexRows=false;
								for( int kk=0; kk<vec1.size();kk++){
									SnmpOID oidKK=mibOps.getSnmpOID( (String)vec1.elementAt(kk)+
										mibOps.getInstanceString(vbStore[ctr].getObjectID()) );
									LeafSyntax lsKK=mibOps.getLeafSyntax(oidKK);
									Object disposable[]=(Object[])
										reqHandler.getIndexValues(mibOps,vbStore[ctr]);
									SnmpVarBind vbKK=new SnmpVarBind
										(oidKK,lsKK.createVariable((String)disposable[kk]));
									indexRows[kk]=vbKK;
								}
								boolean flagVB=false;
								int i=0,j=0;
								// The first columnsPolled.size() - vbStore.length slots take index
								// cells, chosen by their polled numbers. The remaining slots take
								// the received cells in order. For columnsPolled {0, 3, 4} and 2
								// received cells, slot 0 is index cell 0 and slots 1 and 2 are the
								// two cells.
								for(i=0;i<columnsPolled.size() - vbStore.length;i++){
									finalVbStore[i] = indexRows[((Integer)columnsPolled.elementAt(i)).intValue()];
								}
								for( j=0;j<vbStore.length;j++ ){
									finalVbStore[i] = vbStore[j];
									i++; 
								}
					
								tableData.addElement(finalVbStore);
							}
						}else{
							int ctr=0;
							for(ctr=0;vbStore[ctr] == null;){
								ctr++;
							}
							SnmpOID oid1 = vbStore[ctr].getObjectID();
							Vector vec1= mibOps.getMibNode(oid1).getParent().getIndexNames();
							// All index cells come first, then every column. With 2 index names
							// and 3 columns a row has 5 cells, and cells 0 and 1 hold index
							// values.
							SnmpVarBind[] finalVbStore = new SnmpVarBind[vec1.size()+vbStore.length];
							boolean flagIndexRows=false;
							int kk=0;
							for(kk=0;kk<vec1.size();kk++){
								SnmpOID oidKK=mibOps.getSnmpOID( (String)vec1.elementAt(kk)+
									mibOps.getInstanceString(vbStore[ctr].getObjectID()) );
								LeafSyntax lsKK=mibOps.getLeafSyntax(oidKK);
								Object disposable[]=(Object[])
									reqHandler.getIndexValues(mibOps,vbStore[ctr]);
								SnmpVarBind vbKK=new SnmpVarBind
									(oidKK,lsKK.createVariable((String)disposable[kk]));
								finalVbStore[kk]=vbKK;
							}
							for(int j=0;j<vbStore.length;j++ ){
								finalVbStore[kk] = vbStore[j];
								kk++; 
							}
								tableData.addElement(finalVbStore);
							}
						genTableEvent(new SnmpTableEvent(this,vbStore,rowtry,rowtry,-1,1));
					}
		}
		// holesCount tells getHoles() how many entries of holes are valid.
		holesCount=totalCount;
		   if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",3);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out( methodName+"Total time taken : "+
						(endTime-startTime)+" ms",1);
					break;
			}
		   }
	}

	/** 
	* Sends GETBULK requests to the agent due to which it retrieves multiple rows at one shot.
    * <br>
	* @param	pdu The request PDU.
	*/
	private void doGetBulk(SnmpPDU pdu)throws Exception
	{
		if(logString == null){
			logString = printStr+" SnmpTable : ";
		}
		String methodName = null;
		long startTime= 0;
		long endTime =0;
		
		if(clientID !=0 && logFlag){
			methodName = logString+"doGetBulk(SnmpPDU) : ";
			logType = loggerImpl.getLoggingType();
			
			switch(logType){
				case 2:
					loggerImpl.out(methodName,3);
					break;
				case 3:
					startTime = System.currentTimeMillis();
					break;
			}
		}
	    pdu.setCommand(SnmpAPI.GETBULK_REQ_MSG); // GETBULK request
		pdu.setMaxRepetitions(this.getMaxRepetitions());
		// copyPDU keeps the starting column OIDs. They define each column's subtree, both for hole
		// detection and for mapping bindings back to columns. pdu itself is rewritten after every
		// response.
		SnmpPDU copyPDU=pdu.copy();
		// In a GetBulk PDU the error-index field carries max-repetitions, so this caps the
		// repetitions per column at MAX_NUM_ROWS.
		if(MAX_NUM_ROWS<this.getMaxRepetitions()){
			pdu.setErrindex(MAX_NUM_ROWS);
		}
		boolean flag	= false;//the holes are collected only from the first response
		Vector vect = new Vector();
		int rowtrys=0;
		int totalCount=0;
		// The loop header increments rowtry once per response, and each stored row increments it
		// again. The decrement at the end of the pass cancels the header step, so rowtry ends
		// equal to the rows stored. With 3 rows in a response, rowtry rises by 3.
		while (rowtry++<(MAX_NUM_ROWS-1))
		{
			
			this.isNotInSubTree=false;
			rowtrys++;
			SnmpVarBind rowVal[]=null;
			//sending the req pdu and recieving response.

			SnmpPDU resPDU=this.getSNMPResponse(pdu);
			if(resPDU==null) break;
			Hashtable tempHash=new Hashtable();
			Vector totalVec=new Vector();
			if (holes==null || holes.length < this.oidList.length)
				holes=new int[this.oidList.length];
			// Holes are taken only from the first response. A column whose first binding is
			// already outside its subtree has no cells.
			if(flag==false){
				for(int k=0;k<pdu.getVariableBindings().size();k++){
					SnmpOID tempOid=copyPDU.getVariableBinding(k).getObjectID();
					SnmpOID tempResOid=resPDU.getVariableBinding(k).getObjectID();
					if(this.isInSubTree(tempOid,tempResOid)==false){
						holes[totalCount]=k;
						totalCount++;
					}
				}
			}
			flag=true;
			// Without a table OID, the OID of the parent node of the first non-index column in the
			// request is used.
			if(tableOID==null){
				for(int p=0;p<copyPDU.getVariableBindings().size();p++){
					SnmpOID oid=copyPDU.getVariableBinding(p).getObjectID();
					MibNode temp=mibOps.getMibNode(oid);
					if(temp.isIndex()==false){
						temp=mibOps.getMibNode(copyPDU.getVariableBinding(p).getObjectID());
						SnmpOID tableOID_mine=new SnmpOID(temp.getParent().getOID());
						this.tableOID=tableOID_mine;
						break;
					}
				}
			}
			for(int f=0;f<resPDU.getVariableBindings().size();f++){
				SnmpOID oid=resPDU.getVariableBinding(f).getObjectID();
				MibNode mibNode=mibOps.getMibNode(oid);
				// A binding is accepted when it lies inside the table, when its node is an index,
				// or when it lies inside parentTableOID. Only bindings with no per-binding error
				// index are kept as values.
				if(mibNode != null && (isInSubTree(tableOID,oid)==true || mibNode.isIndex()==true || ( (parentTableOID!= null) && (isInSubTree(parentTableOID,oid)==true || mibNode.isIndex()==true))) ){
					String instString=mibOps.getInstanceString(resPDU.getVariableBinding(f).getObjectID());
					// totalVec collects each row instance once. It skips index nodes and instances
					// already read in earlier responses (vect).
					if((totalVec.contains(instString) == false)&&(vect.contains(instString)== false) && (mibOps.getMibNode(resPDU.getVariableBinding(f).getObjectID())).isIndex() == false){
						totalVec.add(instString);
					}
					if(resPDU.getVariableBinding(f).getErrindex()==0){
						tempHash.put(resPDU.getVariableBinding(f),instString);
					}
				}
			}
			//reorder the totalVec vector by instance
			for(int i=0;i<totalVec.size()-1;i++){
				// Sorts the instances in ascending order. Whenever the entry at j is smaller than
				// the one at i, the two are swapped, which leaves the smallest remaining instance
				// at i. {3, 1, 2} becomes {1, 2, 3}.
				for(int j=i;j<=totalVec.size()-1;j++){
						String sj=(String)totalVec.elementAt(j);
						int jInt[]=new SnmpOID(sj).toIntArray();
						String si=(String)totalVec.elementAt(i);
						int iInt[]=new SnmpOID(si).toIntArray();
						String tempString=new SnmpOID(compare(iInt,jInt,0)).toString();

						if(tempString.equals(sj)){
							//Swapping
							totalVec.remove(j);
							totalVec.add(j,si);
							totalVec.remove(i);
							totalVec.add(i,sj);
						}
				}
			}
			// Only the first max-repetitions instances are kept. Columns with holes run ahead into
			// later rows, so instances beyond that count may be incomplete. They are not added to
			// vect and are read again in the next round. With max-repetitions 3 and instances 1,
			// 2, 3 and 5, instance 5 is deferred.
			if(totalVec.size()>pdu.getMaxRepetitions()){
				int index = pdu.getMaxRepetitions();
				for(int h=index;h<totalVec.size();){
					totalVec.remove(h);
				}
			}
			for(int z=0;z<totalVec.size();z++){
				vect.add(totalVec.elementAt(z));
			}
			for(int rows=0;rows<totalVec.size();rows++){
				String temporary=(String)totalVec.elementAt(rows);
				Enumeration keys=tempHash.keys();
				Vector totalVB=new Vector();
				while(keys.hasMoreElements()){
					SnmpVarBind temp=(SnmpVarBind)keys.nextElement();
					String temping=temp.getObjectID().toString();
					// Cells are matched to the row by the string suffix of their OID.
					if(temping.endsWith(temporary)){
						totalVB.addElement(temp);
					}
				}
				rowVal=new SnmpVarBind[this.oidList.length];
				for(int cnt1=0;cnt1<this.oidList.length;cnt1++){
					for(int cnt2=0;cnt2<totalVB.size();cnt2++){
						// Each column takes the first matching binding inside its starting
						// subtree. oidList advances to that binding so the next request continues
						// after that cell.
						if(this.isInSubTree( copyPDU.getVariableBinding(cnt1).getObjectID(),
							((SnmpVarBind)totalVB.elementAt(cnt2)).getObjectID() )){
							rowVal[cnt1]=(SnmpVarBind)totalVB.elementAt(cnt2);
							this.oidList[cnt1]=rowVal[cnt1].getObjectID();
							break;									
						}
					}
				}

				totalVec.size();
				SnmpVar remain=SnmpVar.createVariable(" ",(byte) 4);

				int position = (this.oidList.length-1);
				// The walk ends once the last column's value falls outside that column's OID.
				if((rowVal[position] != null) && (this.isInSubTree((int[])colOIDs.elementAt(position),rowVal[position].getObjectID()) == false)){
					isNotInSubTree=true;
					break;
				}
				if(cnam != null && cnam.size()>0){
					int ctr=0;
					for(ctr=0;rowVal[ctr] == null;ctr++){
					}
					noAccessIndex.addElement(reqHandler.doGetNotAccessibleIndex(cnam,rowVal[ctr],mibOps));	
				}
				
				if(tableData != null && tableData.size() > rowtry ){
					tableData.removeElementAt(rowtry);
					tableData.insertElementAt(rowVal,rowtry);
					genTableEvent(new SnmpTableEvent(this,rowVal,rowtry,rowtry,-1,3));
				}else{

					if((!hasAugments && !hasExternalIndex && !hasNotAccessibleIndex) || columnsPolled != null){
							if(columnsPolled == null){
								tableData.addElement(rowVal);
							}else{
								int ctr=0;
								for(ctr=0;rowVal[ctr] == null;){
									ctr++;
								}
								SnmpOID oid1 = rowVal[ctr].getObjectID();
								Vector vec1= mibOps.getMibNode(oid1).getParent().getIndexNames();
								SnmpVarBind[] finalVbStore = new SnmpVarBind[columnsPolled.size()];
									SnmpVarBind[] indexRows = new SnmpVarBind[vec1.size()];
								boolean flagIndexRows=false;
								for( int kk=0; kk<vec1.size();kk++){
									SnmpOID oidKK=mibOps.getSnmpOID( (String)vec1.elementAt(kk)+
										mibOps.getInstanceString(rowVal[ctr].getObjectID()) );
									LeafSyntax lsKK=mibOps.getLeafSyntax(oidKK);
									Object disposable[]=(Object[])
										reqHandler.getIndexValues(mibOps,rowVal[ctr]);
									SnmpVarBind vbKK=new SnmpVarBind
										(oidKK,lsKK.createVariable((String)disposable[kk]));
									indexRows[kk]=vbKK;
								}
								boolean flagVB=false;
								int i=0,j=0;
								for( i=0;i<columnsPolled.size() - rowVal.length;i++){
									finalVbStore[i] = indexRows[((Integer)columnsPolled.elementAt(i)).intValue()];
								}
								for( j=0;j<rowVal.length;j++ ){
									finalVbStore[i] = rowVal[j];
									i++; 
								}
					
								tableData.addElement(finalVbStore);
							}
						}else{
							int ctr=0;
							for(ctr=0;rowVal[ctr] == null;){
								ctr++;
							}
							SnmpOID oid1 = rowVal[ctr].getObjectID();
							Vector vec1= mibOps.getMibNode(oid1).getParent().getIndexNames();
							SnmpVarBind[] finalVbStore = new SnmpVarBind[vec1.size()+rowVal.length];
							boolean flagIndexRows=false;
							int kk=0;
							for(kk=0;kk<vec1.size();kk++){
								SnmpOID oidKK=mibOps.getSnmpOID( (String)vec1.elementAt(kk)+
									mibOps.getInstanceString(rowVal[ctr].getObjectID()) );
								LeafSyntax lsKK=mibOps.getLeafSyntax(oidKK);
								Object disposable[]=(Object[])
									reqHandler.getIndexValues(mibOps,rowVal[ctr]);
								SnmpVarBind vbKK=new SnmpVarBind
									(oidKK,lsKK.createVariable((String)disposable[kk]));
								finalVbStore[kk]=vbKK;
							}
							for(int j=0;j<rowVal.length;j++ ){
								finalVbStore[kk] = rowVal[j];
								kk++; 
							}
							tableData.addElement(finalVbStore);
							SnmpVarBind th[]=(SnmpVarBind[])tableData.elementAt(0);
							}
					genTableEvent(new SnmpTableEvent(this,rowVal,rowtry,rowtry,-1,1));
				}
				rowtry++;
			}		
					//try to get the previous oid values if not existing in the current row
					pdu.getVariableBindings().removeAllElements();
					//get the row before the last row that has valid null values
					for(int r=tableData.size()-1;r>0;r--){
						// Columns still null in oidList take their OID from the latest earlier row
						// that has the cell. The search stops as soon as none are null, and row 0
						// is never consulted.
						SnmpVarBind tempVB[]=(SnmpVarBind[])tableData.elementAt(r);
						boolean nullPresent = false;
						for(int cnt1=0;cnt1<this.oidList.length;cnt1++){
							if(tempVB[cnt1]==null) continue; 
							if(oidList[cnt1]==null)
								oidList[cnt1]=tempVB[cnt1].getObjectID();
						}
						for(int cnt1=0;cnt1<this.oidList.length;cnt1++){
							if(oidList[cnt1]==null)
								nullPresent = true;
						}
						if(nullPresent==false) break;
					}
					// A short answer means the agent ran out of rows. Fewer than rowtrys *
					// max-repetitions rows in total ends the walk. With max-repetitions 10 and 2
					// responses, 17 rows stop it.
					if(tableData.size()< (rowtrys*pdu.getMaxRepetitions()) ){
						this.isNotInSubTree=true;
					}
					// The next request resumes from the last OID read in each column.
					for(int cnt3=0;cnt3<this.oidList.length;cnt3++)
						pdu.addNull(this.oidList[cnt3]);
					if(isNotInSubTree){break;}
					// Cancels the increment in the loop header, so only stored rows advance
					// rowtry.
					rowtry--;
				}
		holesCount=totalCount;
	   if(clientID !=0 && logFlag){
			switch(logType){
				case 2:
					loggerImpl.out(methodName+"Returning",3);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out( methodName+"Total time taken : "+
						(endTime-startTime)+" ms",1);
					break;
			}
		   }
	}
			
			public int[] getHoles(){
				// Copies only the first holesCount entries. holes is sized from oidList and
				// enlarged when a pass needs more entries.
				int holes_cp[]=new int[holesCount];
				for(int i=0;i<holesCount;i++)
					holes_cp[i]= holes[i];
				return holes_cp;
			}
	}
