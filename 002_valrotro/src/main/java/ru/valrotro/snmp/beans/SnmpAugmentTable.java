/*
 * Serves an SNMP table bean for a MIB table that augments another table or is indexed by another
 * table's columns, reading cells and rows with GET requests and writing cells with SET requests.
 * Column resolution runs through getTableColumns, which merges the base table's columns and index
 * columns into completeColumns and keeps the requested accessible columns in Columns, testColumns
 * and columnNames; setOIDs then turns those names into SnmpOIDs. getCellValue, setCellValue and
 * getRow each re-resolve the table with setTableObjectIDWoStart before their request, so the
 * column positions they take index completeColumns as rebuilt on that call. Logging in each method
 * runs only when clientID is nonzero and logFlag is set: type 2 writes messages and type 3 writes
 * elapsed time.
 */
package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.applet.Applet;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.LeafSyntax;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

public class SnmpAugmentTable extends SnmpTable {

 /**
  * Entry node of the base table, set only when the first column's entry is augmented; its parent
  * supplies parentTableOID.
  */
 MibNode  baseEntryNode=null;
 /**
  * getTableColumns fills it from the base table, then removes the base index names and copies what
  * remains to the front of Columns.
  */
 Vector   baseAccColumns=null;//accessible columns of the base table that this table augments

  public SnmpAugmentTable(SnmpSession session,MibOperations mibOps)
  {

   super(session,mibOps);
  }
  public SnmpAugmentTable()
   {
    super();
	}
	public SnmpAugmentTable(int cID, ProtocolOptions popts)
	{
	 super(cID,popts);
	}
	public SnmpAugmentTable(int cID,String host)
	{
	 super(cID,host);
	}
	public SnmpAugmentTable(Applet ap)
        {
         super(ap);
         }
    /**
     * Log prefix shared by the methods of this class, built from printStr on first use.
     */
    private String logString = null;
  /**
   *This method is used to specify the OID value for Table.
   *The table columns are resolved for the given OID and polling of the table is started.
   *@param tableID OID for Table
  */
  public void setTableObjectID(String tableID) throws DataException
  {
   if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "setTableOID(String) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "OID : " + tableID,1);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }
      	  holesCount = 0;//must be cleared every time setTableObjectID is called
      	  // Columns and OIDs are resolved before polling starts; a DataException from resolution
      	  // propagates and polling is not started.
      	  setTableObjectIDWoStart(tableID);
          startPollingTable();
       if(clientID!=0 && logFlag){
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "Returning",1);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     break;
            }
          }

  }

  /**
   * Resolves the table's columns without starting polling. After getTableColumns, tableOID is
   * looked up; when it resolves, isName is false if the OID's text contains tableID and true
   * otherwise, and setOIDs converts columnNames. If getTableColumns returns early, columnNames
   * keeps whatever the previous resolution left.
   */
  public void setTableObjectIDWoStart(String tableID) throws DataException
  {
    getTableColumns(tableID,(String[])null);
    tableOID = mibOps.getSnmpOID(tableID);
    if(tableOID != null)
    {
      if((mibOps.toString(tableOID)).indexOf(tableID) != -1)
       isName=false;
      else
       isName=true;
     setOIDs(columnNames);
    }
  }
  /**
   * This method is used to set the columns to be fetched, given as an array of column names,
   * and starts polling the table.
   * @param list column names to be displayed in Table
   */
  public void setOIDList(String[] list)
  {
   setObjectIDListWoStart(list);
   startPollingTable(); 
  }
  /**
   * Resolves an explicit column list with no table OID; a null list does nothing. A DataException
   * is only logged, and setOIDs still runs on columnNames, which then holds what the last
   * completed resolution left.
   */
  void setOIDListWoStart(String[] list)
  {
        if(list != null)
	{
  	  try
 	  {
	   getTableColumns((String)null,list);
	  }
	  catch (DataException exception)
	  {
	   logErrorMessage(exception.toString());
	  }
	  setOIDs(columnNames);
          
	}	
  }
  
 /**
  * Builds every column list for the table from the array returned by reqHandler.getTableItems:
  * accessible columns at slot 0, not-accessible columns at 1, insertion positions for those at 2,
  * a column list at 3 and external indices at 4. completeColumns becomes the full ordered list
  * with indexes in front, columns the full list or its polled subset, and Columns, testColumns and
  * columnNames the accessible ones. It ends by setting augmentedTableoid from the first index
  * unless shifting is on.
  */
 private void getTableColumns(String tableID,String []oidList) throws DataException
 {

  if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "getTableColumns(String, String[] ) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: if(oidList != null){
                       StringBuffer temp = new StringBuffer(oidList[0]);
                       for(int i=1;i<oidList.length;i++)
                        temp.append(" ").append(oidList[i]);
                       loggerImpl.out(logMsg + "OID : " + tableID + " oidlist : " + temp.toString(),3);
                     }
                     else
                      loggerImpl.out(logMsg + "OID : " + tableID + " oidlist : null",3);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }
   // Reset before the request so that a failure with no message returns with columns empty.
   columns   =     new Vector();
   Vector Columns= new Vector();
   try
   {
    // Either argument may be null: setTableObjectIDWoStart passes only the table,
    // setOIDListWoStart only the list.
    Object temp[]=reqHandler.getTableItems(tableID,oidList,mibOps);
    columns=(Vector)temp[0];
    cnam   =(Vector)temp[1];
		externalIndices=(Vector)temp[4];
    // Slot 3, when present, gives the column list; otherwise the requested names are copied in.
    if((Vector)temp[3]!=null)
     Columns= (Vector)temp[3];
    else
    {
     for(int i=0;i<oidList.length;i++)
      Columns.addElement(oidList[i]);
    }
   }
   catch(Exception e)
   {

    // A failure without a message ends resolution quietly instead of throwing.
    String excString=e.getMessage();
    if(excString==null)
    {
    	if(clientID!=0 && logFlag){
             switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "Exception message is null : Returning", 3);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",3);
                     break;
            }
         }
         return ;
        }
    // Known messages map to error codes 30 and 39 for the bean's error state; the DataException
    // still carries the original message.
    if(excString.indexOf("Error : MIB node unavailable for OID")!=-1)
    {
     errorCode=30;
     error = ErrorMessages.getErrorString(errorCode);
    }
    if(excString.indexOf("Error: Invalid Table OID")!=-1)
    {
    	errorCode=39;
    	error = ErrorMessages.getErrorString(errorCode);
    }
     if(clientID!=0 && logFlag){
       switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "Throwing DataException : " + error ,3);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",3);
                     break;
            }
   }
    throw new DataException(excString);

   }
  // Set when any not-accessible column is reported; this method does not reset it.
  if(cnam!=null && cnam.size()>0)
  {
   hasNotAccessibleIndex=true;
  }
  // Columns is rebuilt from the accessible columns here, replacing the list taken from slot 3 or
  // oidList; num_col counts these before any merging.
  Columns=new Vector(columns);
  this.completeColumns = new Vector(columns);
  this.num_col = columns.size();


  Object temp[] = null;
	// External indices mean rows are keyed by another entry's indexes: either this entry augments
	// a base entry, or it only imports foreign index columns.
	if(externalIndices!=null && externalIndices.size()>0)
	{
 	// The first column's parent is its entry node; an augmented entry shares the base table's
 	// rows.
 	if(mibOps.getMibNode((String)columns.elementAt(0)).getParent().getIsAugmented())
 	{
 	 hasAugments=true;
  	baseEntryNode=mibOps.getMibNode((String)columns.elementAt(0)).getParent().getAugments();
   parentTableOID = new SnmpOID(baseEntryNode.getParent().getNumberedOIDString());
                        
	  try{
	    // Reads the base table's own column lists so they can be merged with this table's.
	    temp = reqHandler.getTableItems(baseEntryNode.getParent().toString(),(String[])null,mibOps);
   	  baseAccColumns=new Vector((Vector)temp[0]);
      Vector notAcc = (Vector)temp[1];

          // Example: base accessible [A, B], not-accessible [K] at position "0", own columns [C].
          // completeColumns goes from [A, B] to [K, A, B] to [K, A, B, C]; if K is the base's only
          // index, baseAccColumns stays [A, B] and Columns becomes [A, B, C].
          this.completeColumns = new Vector((Vector)temp[0]);
          if(notAcc.size()>0){
            Vector nas = (Vector)temp[2];
            for(int i=0;i<nas.size();i++)
            {
              // Positions arrive as strings and are applied in list order, so each one is relative
              // to the list after the earlier insertions.
              this.completeColumns.insertElementAt(notAcc.elementAt(i), Integer.parseInt((String)nas.elementAt(i)));
            }
          }

          int size = this.completeColumns.size();
          for(int i=0;i<Columns.size();i++)
          {
            this.completeColumns.insertElementAt(Columns.elementAt(i), size++);
          }
          // Base index names are dropped so only base data columns are put in front of Columns;
          // the entry of the first base column supplies those names.
          baseAccColumns.removeAll(mibOps.getMibNode((String)baseAccColumns.elementAt(0)).getParent().getIndexNames());
   	  for(int i=0;i<baseAccColumns.size();i++)
   	   Columns.insertElementAt(baseAccColumns.elementAt(i),i);
	  }catch(Exception exx){
	    // Any failure while reading or merging the base table becomes a DataException.
	    throw new DataException(exx.toString());
          }
 	}
 	else
  	{
    // Foreign-indexed entry: completeColumns gets this entry's index names in front, in declared
    // order, followed by the accessible columns.
    hasExternalIndex = true;
   	Vector indexes=mibOps.getMibNode((String)Columns.elementAt(0)).getParent().getIndexNames();
  	this.completeColumns = new Vector(Columns);
  	for(int i=0;i<indexes.size();i++)
   	  this.completeColumns.insertElementAt(indexes.elementAt(i),i);
  	}
	}
	else if(hasNotAccessibleIndex)
	{
	 // Same layout with the not-accessible columns from slot 1 in front; for example cnam [K] and
	 // Columns [A, B] give [K, A, B].
	 this.completeColumns = new Vector(Columns);
         for(int i=0;i<cnam.size();i++)
          this.completeColumns.insertElementAt(cnam.elementAt(i),i);
	}
	 // From here columns starts as the full list and testColumns as the accessible one; a polled
	 // subset narrows both.
	 columns = new Vector(completeColumns);
	 testColumns=new Vector(Columns);

	 // columnsPolled holds positions into completeColumns, and columns becomes exactly those
	 // entries in that order. Example: completeColumns [K, A, B, C] and columnsPolled [0, 2] give
	 // columns [K, B], while adjustColumns leaves testColumns [B] because K is not accessible.
	 if(columnsPolled!=null)
	 {
	 	adjustColumns();
	 	columns = new Vector();

	 	for(int i=0;i<columnsPolled.size();i++)
	  		columns.addElement(this.completeColumns.elementAt(((Integer)columnsPolled.elementAt(i)).intValue()));
	 }
	 // Columns now holds only the accessible columns, restricted to polled ones when columnsPolled
	 // is set.
	 Columns = new Vector(testColumns);
	 temp = null;
	 nodes = new Vector();
	 colOIDs=new Vector();
	 syntax=new Vector();
     // With no accessible columns left, the method returns before columnNames and editable are
     // rebuilt, leaving nodes, colOIDs and syntax empty.
     if(Columns.size()==0)
     	return;
 	 testColumns = new Vector(Columns);

  	 columnNames = new String[Columns.size()];
  	 for(int i=0;i<Columns.size();i++)
 	 {
  	  columnNames[i] = (String)Columns.elementAt(i);
      // colOIDs follows the accessible Columns; the nodes list filled here is replaced in the next
      // step.
      nodes.addElement(mibOps.getMibNode(mibOps.getSnmpOID((String)Columns.elementAt(i))));
      colOIDs.addElement((((MibNode)nodes.elementAt(i))).getOID());
 	 }
	 // nodes and editable follow columns (full or polled), so their positions match columns rather
	 // than Columns.
	 nodes =new Vector();
	 editable=new boolean[columns.size()];
	 MibNode tempNode =null;
   for(int i=0;i<columns.size();i++)
   {
    nodes.addElement(mibOps.getMibNode(mibOps.getSnmpOID((String)columns.elementAt(i))));
    tempNode =(MibNode)nodes.elementAt(i);
    if(tempNode!=null)
    {
     syntax.addElement(tempNode.getSyntax());
     // A column whose syntax prints as EntryStatus sets isEntryStatus; writable nodes are flagged
     // editable.
     if(syntax.elementAt(i).toString().equals("EntryStatus"))
      isEntryStatus=true;
     if(tempNode.isWriteable())
      editable[i]=true;
    }
   }
  
   // Index nodes come from the first entry in columns; with shifting off, the first index must
   // resolve or resolution fails with error code 40.
   Vector indexList=((MibNode)nodes.elementAt(0)).getIndexes(mibOps);
   if(!shifting)
   {
    MibNode firstElement=(MibNode)indexList.elementAt(0);
    if(firstElement==null)
    {
	     errorCode=40;
     	 error = ErrorMessages.getErrorString(errorCode);
    	 if(clientID!=0 && logFlag){
          switch(logType)
         {
          case 2: loggerImpl.out(logMsg + "Throwing DataException : External index not found",3);
                  break;
          case 3: t2 = System.currentTimeMillis();
                  loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",3);
                  break;
         }
        }
        throw new DataException(SnmpUtils.getString("Error : External Index for Table not found.")+" "+tableID);
     }
    // augmentedTableoid is the node two levels above the first index column: column, then entry,
    // then table.
    augmentedTableoid=((MibNode)firstElement.getParent().getParent()).toString();
   }

    if(clientID!=0 && logFlag){
       switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "Returning",1);
                     break;
                 case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     break;
            }
      }

  }

 /**
  * Trims columnsPolled against columns and narrows testColumns to the accessible columns at the
  * polled positions. A position greater than columns.size() is logged and stops the method at
  * once; a position equal to the size, one past the end, is removed.
  */
 private void adjustColumns()
 {
  for(int i=0;i<columnsPolled.size();i++)
  {
   if(((Integer)columnsPolled.elementAt(i)).intValue()>columns.size())
   {
    logErrorMessage(SnmpUtils.getString("Error : Column index")+" "+
    columnsPolled.elementAt(i)+" "+SnmpUtils.getString("not found in Table"));
    return;
   }
   if(((Integer)columnsPolled.elementAt(i)).intValue()>=columns.size())
    columnsPolled.removeElementAt(i);
  }
  Vector temp = new Vector();
  // Keeps only polled positions that name an accessible column, in polled order.
  for(int i=0;i<columnsPolled.size();i++)
  {
   if(testColumns.contains((String)columns.elementAt(((Integer)columnsPolled.elementAt(i)).intValue())))
    temp.addElement(columns.elementAt(((Integer)columnsPolled.elementAt(i)).intValue()));
  }
	testColumns=new Vector(temp);
 }

  
  @Override
  public Object getCellValue(String tableID,int row,int col)
  {
   if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "getCellValue(String, int, int) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "OID : " + tableID + " rowIndex : " + row + " columnIndex : " + col , 1);
                     break;
            case 3: t1 = System.currentTimeMillis();
                    break;
            }
          }

 SnmpPDU reqPDU=null;
	 try
	 {
	  setTableObjectIDWoStart(tableID);
	  if(columns == null)
          {
        	if(clientID!=0 && logFlag){
           	 switch(logType)
	         {
                  case 2: loggerImpl.out(logMsg + "Returning null : No columns", 1);
                          return null;
                  case 3: t2 = System.currentTimeMillis();
                          loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                          return null;
                 }
                }
                return null;
         }
 	 // col must be a valid position in completeColumns, not in the polled columns.
 	 if(col>=0 && col<completeColumns.size())
	 {   
		reqPDU = getPdu(SnmpAPI.GET_REQ_MSG);
		// The row number is mapped to its instance suffix through a request on the first complete
		// column; with no instance there was no reply, so null is returned.
		String instance = reqHandler.getInstance(session, reqPDU,mibOps,(completeColumns.elementAt(0)).toString(),row);
		if(instance==null)
		{
        	 if(clientID!=0 && logFlag){
           	  switch(logType)
	           {
                   case 2: loggerImpl.out(logMsg + "Returning null : No response received", 1);
                           return null;
                   case 3: t2 = System.currentTimeMillis();
                           loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                           return null;
                  }
                 }
		 return null;
	           }
		SnmpVarBind vb=reqHandler.getValue(session, reqPDU,mibOps,(String)completeColumns.elementAt(col),instance);
		if(vb==null)
		 return null;
		if(DATA_TYPE == 1)
		{
		 SnmpVar var=vb.getVariable();
		 if(var==null)
		 {
        	 	if(clientID!=0 && logFlag){
           	 	 switch(logType)
	         	{
                  	  case 2: loggerImpl.out(logMsg + "Value is null : Returning null", 1);
                          	  return null;
                       case 3: t2 = System.currentTimeMillis();
                          	  loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                          	  return null;
                	}
               	}
		  return null;
		 }
		 String strData=null;
		 // Formats the value using the MIB definition of the OID the agent returned.
		 strData=mibOps.toString(var,vb.getObjectID());       
         	 if(clientID!=0 && logFlag){
           	  switch(logType)
	          {
                   case 2: loggerImpl.out(logMsg + "Returning String data : " + strData, 1);
                           return strData;
                   case 3: t2 = System.currentTimeMillis();
                           loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                           return strData;
                  }
                 }
		 return strData;
	       }
		if(DATA_TYPE == 2)
		{
		 SnmpVar var=vb.getVariable();
         	if(clientID!=0 && logFlag){
           	 switch(logType)
	         {
                  case 2: loggerImpl.out(logMsg + "Returning Variable data : " + var.toString(), 1);
                          return var;
                  case 3: t2 = System.currentTimeMillis();
                          loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                          return var;
                 }
                }
		 return var;
		}
		if(DATA_TYPE == 3)
		{
        	 if(clientID!=0 && logFlag){
           	  switch(logType)
	          {
                   case 2: loggerImpl.out(logMsg + "Returning Varbind data : " + vb.toString(), 1);
                           return vb;
                   case 3: t2 = System.currentTimeMillis();
                           loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                           return vb;
                  }
                 }
		 return vb;
		}
	 }
     else
	 {
	  logErrorMessage(SnmpUtils.getString("Error : Column index")+" "+col+" "+SnmpUtils.getString("not found in Table"));
	  if(clientID!=0 && logFlag){
           switch(logType)
	   {
            case 2: loggerImpl.out(logMsg + "Column index not found in table : " + col + " Returning null" , 1);
                    break;
            case 3: t2 = System.currentTimeMillis();
                    loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                    break;
          }
         }
	  return null;
	 }
	}
 	catch(Exception e)
	{
	 // Failures are recorded on the bean together with the request PDU, then null is returned.
	 setErrorMessage(e,reqPDU);
	 logErrorMessage(SnmpUtils.getString("Error :")+" "+e);
	 if(clientID!=0 && logFlag){
           switch(logType)
	   {
            case 2: loggerImpl.out(logMsg + "Exception occurred : " + (e.getMessage()) + " Returning null", 1);
                    break;
            case 3: t2 = System.currentTimeMillis();
                    loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                    break;
          }
        }
 	}
	return null;
  }
  
	@Override
	public void setCellValue(String tableID,Object value,int row,int col)
	{
         if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "setValueAt(String, Object, int, int) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "OID : " + tableID +  " Value : " + value + " rowIndex : " + row + " columnIndex : " + col, 1);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }
	 SnmpPDU reqPDU = null;
	 try
	 {
	  setTableObjectIDWoStart(tableID);
	  if(columns == null)
	  {
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Table OID not specified : Returning", 1);
                     return;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     return;
           }
          }
          return;
         }
	  if(col<0 || col>=completeColumns.size())
	  {
	   logErrorMessage(SnmpUtils.getString("Error : Column index")+" "+col+" "+SnmpUtils.getString("not found in Table"));
	   if(clientID!=0 && logFlag){
         	    switch(logType)
	   	    {
                     case 2: loggerImpl.out(logMsg + "Column index not found in table : " + col + " Returning", 1);
                             return;
                     case 3: t2 = System.currentTimeMillis();
                             loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                             return;
                    } 
                  }   
	   return;
	  }
 	  if(!performSets)
	  {
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Value cannot be set for this field : Returning", 1);
                     return;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                     return;
           }
          }
          return;
         }
	  // The syntax and the OID below both come from completeColumns at position col.
	  LeafSyntax leaf=(LeafSyntax)mibOps.getMibNode((String)completeColumns.elementAt(col)).getSyntax();
	  reqPDU = getPdu(SnmpAPI.SET_REQ_MSG);
	  // The instance suffix is looked up through columnNames[0], the first accessible requested
	  // column, while getCellValue uses the first complete column.
	  String instance = reqHandler.getInstance(session, reqPDU,mibOps,columnNames[0],row);
	  if(instance==null)
	  {
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Returning null : No response received", 1);
                     return;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     return;
           }
          }
	  return;
	  }
	  SnmpVar var=null;
	  try{
	      // A parse failure is logged rather than rethrown, and the statements below still run.
	      var=leaf.createVariable(((String)value));
	     }
	     catch(Exception exp)
	     {
	      logErrorMessage(SnmpUtils.getString("Invalid data for Table :")+" "+value +": "+exp);
	      if(clientID!=0 && logFlag){
           	    switch(logType)
	   	    {
                     case 2: loggerImpl.out(logMsg + "Invalid data for Table : " + value + " Returning", 1);
                             break;
                     case 3: t2 = System.currentTimeMillis();
                             loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                             break;
                    } 
          }	     
	      }
		
	   // The target OID is the column name plus "." plus the instance; for example column C with
	   // instance "5" gives C.5.
	   SnmpOID effectiveOID=mibOps.getSnmpOID((String)completeColumns.elementAt(col)+"."+instance);
	   SnmpVarBind vb = new SnmpVarBind(effectiveOID,var);
	   reqHandler.setValue(session, reqPDU,mibOps,vb,leaf,value);
	  }
	 catch(Exception e)
	 {
	  // SET failures are recorded on the bean and the method returns normally.
	  setErrorMessage(e,reqPDU);
          if(clientID!=0 && logFlag){
           switch(logType)
	   {
            case 2: loggerImpl.out(logMsg + e.getMessage()  + " Returning", 1);
                    break;
            case 3: t2 = System.currentTimeMillis();
                    loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                    break;
          }
         }
	 }
	}
	@Override
	public String [] getRow(String str,String rowInstance)
	{
	
       if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "getRow(String,String) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "OID : " + str +  " Index : " + rowInstance, 1);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }

	SnmpPDU reqPDU = null; 
	try
	{
	 setTableObjectIDWoStart(str);
	 reqPDU = getPdu(SnmpAPI.GET_REQ_MSG);
	 Vector set=reqHandler.getRow(session,reqPDU,mibOps,testColumns,rowInstance);
	 int firstNonNullIndex=0;
	 String []values;
	 // A null result is treated as a timeout and reported with error code 22 and the target host.
	 if(set==null)
	 {
	  errorCode=22;
	  error=ErrorMessages.getErrorString(errorCode)+SnmpUtils.getString("to")+" "+ targetHost;
	  exceptionCode=0;
	     	if(clientID!=0 && logFlag){
           	    switch(logType)
	   	    {
                     case 2: loggerImpl.out(logMsg + "Returning null : Request timed out", 1);
                             return null;
                     case 3: t2 = System.currentTimeMillis();
                             loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                             return null;
                    } 
                }
               return null;	  
	 }
	 // Leading varbinds whose value prints as NULL are skipped; the first real one supplies the
	 // OID whose entry names the indexes.
	 while(((SnmpVarBind)set.elementAt(firstNonNullIndex)).getVariable().toString().equals("NULL"))
	  firstNonNullIndex++;
	 SnmpOID oidforindex=((SnmpVarBind)set.elementAt(firstNonNullIndex)).getObjectID();
	 Vector indexes=mibOps.getMibNode(oidforindex).getParent().getIndexNames();
     values=new String[indexes.size()+set.size()];
	 int i=0;
	 int j=0;
	 boolean time=false;
	 while(j<indexes.size())
 	 {
	  MibNode node=mibOps.getMibNode((String)indexes.elementAt(j));
	  // getIndexValues splits that varbind's instance into one string per index, read here by
	  // position j.
	  Object embeddedValue[] = reqHandler.getIndexValues(mibOps, (SnmpVarBind)set.elementAt(firstNonNullIndex));
	  // An index node whose access is not 0 gets its numbered OID plus "." plus its own value; one
	  // with access 0 gets its name plus the full instance string of the varbind. Both values are
	  // built with the LeafSyntax of that OID.
	  if(node.getAccess()!=0)
          {
           SnmpOID oid = mibOps.getSnmpOID(node.getNumberedOIDString()+"."+(String)embeddedValue[j]);
	    LeafSyntax accessLeaf=mibOps.getLeafSyntax(oid);
	    SnmpVarBind vb = new SnmpVarBind(oid,accessLeaf.createVariable((String)embeddedValue[j]));
        values[i]=vb.toString();	  
         }
         else
	 {
          SnmpOID oid = mibOps.getSnmpOID((String)indexes.elementAt(j)+mibOps.getInstanceString(((SnmpVarBind)set.elementAt(firstNonNullIndex)).getObjectID()));
	  LeafSyntax accessLeaf=mibOps.getLeafSyntax(oid);
	  SnmpVarBind vb = new SnmpVarBind(oid,accessLeaf.createVariable((String)embeddedValue[j]));
          values[i]=vb.toString();
	 }
	 i++;
	 j++;
	}
        j=0;
        // Column varbinds follow the indexes in the order reqHandler returned them.
        while(j<set.size())
        {
     	 values[i]=set.elementAt(j).toString();
	 i++;
	 j++;
        }
       if(clientID!=0 && logFlag){
           switch(logType)
	   {
            case 2: StringBuffer temp = new StringBuffer(values[0]);
                    for(int z=1;z<values.length;z++)
                     temp.append(" ").append(values[z]);
                    loggerImpl.out(logMsg + "Returning : " + temp.toString() , 1);
                    break;
            case 3: t2 = System.currentTimeMillis();
                    loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                    break;
          }
         }
       	 return values;
        }
	 catch(Exception e)
	 {
	  // Known request failures each log a specific message and return null; any other failure is
	  // recorded with setErrorMessage.
	  if(e.getMessage().indexOf("NULL value returned.")!=-1)
	  {
	   logErrorMessage(SnmpUtils.getString("Error : Row instance ")+ " " +rowInstance+ " " + SnmpUtils.getString(" not found in Table"));
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Rowindex : " + rowInstance + " not found in table : Returning null", 1);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     break;
           } 
	   }   
	   return null;
	  }
	  if(e.getMessage().indexOf("Column not implemented.")!=-1)
	  {
	   logErrorMessage(SnmpUtils.getString("Error : Table column is not implemented. "));
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Table column not implemented : Returning null", 1);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     break;
           } 
	   }   
	   return null;
	  }
	  if(e.getMessage().indexOf("Not a TableOID")!=-1)
	  {
	   logErrorMessage(SnmpUtils.getString("Error : Invalid Table OID "));
       	   if(clientID!=0 && logFlag){
            switch(logType)
	    {
             case 2: loggerImpl.out(logMsg + "Invalid Table OID : Returning null", 1);
                     break;
             case 3: t2 = System.currentTimeMillis();
                     loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                     break;
           } 
	   }   
	   return null;
	  }
	  setErrorMessage(e,reqPDU);
          if(clientID!=0 && logFlag){
           switch(logType)
	   {
            case 2: loggerImpl.out(logMsg + e.getMessage()  + " : Returning null" , 1);
                    break;
            case 3: t2 = System.currentTimeMillis();
                    loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                    break;
          }
         }
	  return null;	  
	 }
	}
	 @Override
	 public void refreshTable()
  	{
      if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "refreshTable() : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg ,1);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }

   	  try{
		      setTableObjectID(getTableOID());
       	     	}
		catch(DataException de)
		{
        	 if(clientID!=0 && logFlag){
           	  switch(logType)
	          {
                   case 2: loggerImpl.out(logMsg + "DataException : " + de.getMessage(),1);
                           break;
                   case 3: t2 = System.currentTimeMillis();
                           loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                           break;
                  }
                 }
		}	        	
	        startPollingTable();
            if(clientID!=0 && logFlag){
              switch(logType)
               {
                case 2: loggerImpl.out(logMsg + "Returning",1);
                        break;
                case 3: t2 = System.currentTimeMillis();
                        loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms",1);
                        break;
               }   
            }

  	}
	void setOIDs(String[] list)
	{
  	if(list != null && list.length != 0)
  	{
   		oidList = new SnmpOID[list.length];
   		SnmpOID temp;
   		int count=0;
   		for(int i = 0; i < oidList.length; i++)
   		{
				if(list[i].charAt(list[i].length()-1)=='.')
					list[i]=list[i].substring(0,list[i].length()-1);
    			temp = mibOps.getSnmpOID(list[i]);
    			if(temp != null)
    			{
     				// isName is reset for each resolved entry, so it ends with the result for the
     				// last one.
     				if(temp.toString().indexOf(list[i]) != -1)
     				isName = false;
    				else
     				isName = true;
    			}else{
					count++;
    			}
    		oidList[i] = temp;
   		}
   		if(count==list.length){
		errorCode=21;
		error = ErrorMessages.getErrorString(errorCode);
		exceptionCode=0;
		oidList = null;
 		}
	}
	else
	{
    		oidList = null;
  	} 	
	}
  /**
   * This method should be used when the table bean is to be initialized.
   * @param targetHost target host
   * @param mibPath MIB modules to load
   * @param oid table OID in dot(.) notation or as a complete path
   */

  public void setAllParams(String targetHost,String mibPath,String oid)
  {

   if(logString == null)
            logString = printStr + " SnmpAugmentTable : ";
          String logMsg = null;
          long t1 = 0, t2 = 0;
          if(clientID!=0 && logFlag){
            logMsg = logString + "setParams(String, String, String) : ";
            logType = loggerImpl.getLoggingType();
            switch(logType)
            {
             case 2: loggerImpl.out(logMsg + "Host : " + targetHost + " Mib : " + mibPath + " OID : " +oid,1);
                     break;
             case 3: t1 = System.currentTimeMillis();
                     break;
            }
          }


   // Parameters are applied in order, host, MIB modules, then table, and a null one is skipped;
   // the table is resolved without starting polling, and a resolution failure is only logged.
   if(targetHost!=null) {
    setTargetHost(targetHost);
   }
   if(mibPath!=null) {
    setMibModules(mibPath);
   }
   if(oid!=null ) {
    try{
     setTableObjectIDWoStart(oid);
    }catch(DataException de){
    logErrorMessage(de.toString());
    }
   }
       if(clientID!=0 && logFlag){
        switch(logType)
          {
           case 2: loggerImpl.out(logMsg + "Returning",1);
                   break;
           case 3: t2 = System.currentTimeMillis();
                   loggerImpl.out(logMsg + "Total time taken : " + (t2-t1) + " ms ",1);
                   break;
         }
       }
   }
}
