/*
 * Reads an SNMP table one page at a time, by GETNEXT or GETBULK, into tableData (rows of varbinds)
 * and stringData (display strings), and lets callers step forward, step back, jump to the first
 * page or reload the current one. Page positions are kept as snapshots of the per-column request
 * OIDs on one of two stacks, chosen by modeOfGetting: one for reading from the table's start and
 * one for reading from a given index. Each navigation method adjusts oidList and the chosen stack,
 * then starts a new thread that executes run(). run() fetches the page, calls refresh() through
 * run1() so subclasses can redraw, pushes the next page start unless the end was reached, and sets
 * oidList back to the page start. setTableOID, setObjectIDList or setSnmpOIDList must be called
 * first, since they create the stacks holding the first page start. Fields such as oidList,
 * row_count, the end flags and stringData are written by the fetch thread and read by callers.
 */
package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * ClippedTable extends <code> SnmpTable</code> and is used to get a table of the <code> TableColumns</code> 
 * and keep a portion of it i.e the conveniently sized contents of the table in a tabular format.
 * It supports adding a row and returns the current page, first page, next page and previous page 
 * of the current table.
 * 
 * The conveniently sized table can be configured in terms of the number of rows to be retrieved.
 * By default a page holds 30 rows.
 * Editing is applicable to this table. Polling can be done by specifying the polling interval. 
 */
public class ClippedTable extends SnmpTable {    
  /**
   * Checked before each row request in doGetNext; once true, that loop stops before sending the
   * next request.
   */
  boolean stop = false;
  /**
   * Snapshots (String[] from CloneOid) of oidList at page starts for FROM_ORIGIN reading. The
   * bottom entry is the first page; after a page that did not reach the end, the top entry is the
   * start of the next page.
   */
  Stack stack = null; 
  /**
   * The same page-start snapshots as stack, used for FROM_INDEX reading.
   */
  Stack stackInd = null;
  /**
   * Request OIDs built by setIndexForIndex for the starting index; doGetNext returns to them on
   * the first row when the exact GET gets no response.
   */
  SnmpOID[] subOidList = null;
  /**
   * Display strings of the current page, numberVisibleRow rows by num_col columns, allocated again
   * on every poll pass.
   */
  String [][] stringData= null;
  /**
   * Direction used by setIndex and setIndexInd: true moves forward, false moves back.
   */
  boolean next = false;
  int numberVisibleRow = 30;//default number of rows per page
  int row_count = 0;// row counter of the current page
  /**
   * Copy of row_count that run1 turns into row indexes; it is one more than the number of rows
   * read.
   */
  int temp_count = 0;
  /**
   * Row positions 0..temp_count-2 that refresh() may display.
   */
  public int[] indeces;
  boolean end_flag = false;
  boolean end_flagInd = false;
  boolean index_flag = false;
  /**
   * True while the loop in run() is active. A run() started while it is true does no fetch, and
   * stopPolling clears it so the loop ends after its sleep.
   */
  boolean polling = false;
  Vector indexNames = null;
  Vector indexMibNodes = null;
  boolean isAugmentedDisplay = false;
  /**
   * Base table OID; it is kept while the display switches to the augmented OID.
   */
  String tableoid = null;
  /**
   * When true, FROM_INDEX reading skips the exact GET on the first row.
   */
  boolean next_1 = false;
  /**
   * Instance suffix that setIndexForIndex appends to each column OID.
   */
  String stroid = null;
  /**
   * FROM_ORIGIN and FROM_INDEX select which stack and which end flag every paging method works on.
   */
  int FROM_ORIGIN = 1;
  int FROM_INDEX = 2;
  int modeOfGetting = FROM_ORIGIN; //default mode
  
  /**
   * Constructor
   */
  public ClippedTable() {super();}
  
  /**
   * Constructor
   * @param applet A valid applet instance
   */
  public ClippedTable(Applet applet){super(applet); };

  /**
   * Method to determine if this table supports augmented syntax info for columns.
   * @return true if this table supports augmented syntax info, false otherwise
   */
  public boolean isAugmentedTable() {
      return isAugmentedTable;
  }

  /**
   * Method to set the display mode for the table. If the display mode of a table
   * is set to true the augmented table OID is used, otherwise the base table OID.
   * Has no effect if the table is not augmented.
   * @param augmentedDisplay true to display augmented syntax, false to display base syntax.
   */
  public void setAugmentedDisplay(boolean augmentedDisplay) {
      if (isAugmentedTable) {
          isAugmentedDisplay = augmentedDisplay;
          // shifting makes setTableOID leave tableoid untouched, so the base OID survives a switch
          // to the augmented OID and can be restored later.
          shifting = true;
          try {
              if (isAugmentedDisplay) {
                  setTableOID(augmentedTableoid);
              } else {
                  setTableOID(tableoid);
              }
          } catch (DataException e) {
              logErrorMessage(SnmpUtils.getString("Error in shifting TableOID :")+" "+e.toString());
          }
          shifting = false;
      }
  }
  
  /**
   * Method to determine if the table is currently being displayed with augmented syntax info
   * @return true if the table is displayed with augmented syntax info, false otherwise
   */
  public boolean isAugmentedDisplay() {
      return isAugmentedDisplay;
  }
  
  /**
   * Method to specify the tableOID. Resets the table data and the page stacks.
   *
   * @param oid a valid SNMP Table OID
   * @exception DataException If the OID is invalid
   */
  public void setTableOID(String oid) throws DataException { 
    if(!shifting)
        tableoid = oid;
    tableData.setSize(0);
    holesCount=0;
    setTableOIDWoStart(oid);
      
    // The entry OID is the table OID plus .1. Its node supplies the index names, and its int form
    // becomes rootoid, which getInstanceStr uses to cut the instance off column OIDs.
    String enOid = oid + "." + 1;
    SnmpOID en = mibOps.getSnmpOID(enOid);
    MibNode temp = mibOps.getMibNode(en);
    indexNames = temp.getIndexNames();
    // nodes must hold at least one column here, because elementAt(0) throws on an empty vector.
    MibNode node = (MibNode)nodes.elementAt(0);
    indexMibNodes = node.getIndexes(mibOps);
    // New stacks; the first snapshot pushed is the start of the first page.
    stack = new Stack();
    stackInd = new Stack();
    String subStack[] = CloneOid.cloneArrayOid(oidList);
    stack.push(subStack);
    rootoid = (int [])en.toValue();
  }

  public Vector getColumnMibNodes() {
    return nodes;
  }
  
  /**
   * Method to get all the column MibNodes of the table
   * 
   * @return Vector all the column MibNodes
   */ 
  public Vector getAllColumnNodes(){
  	return nodes;
  }
  
  /**
   * Using the name of a TableColumn as input, returns the index of the first 
   * occurrence of a TableColumn with 
   * that name in the table.
   * @param colName A valid ColumnName
   * @return index of the column with specified name
   */ 
  public int getColumnIndex(String colName) {
    // An unknown name is only logged. indexOf then searches for a null node, so the result is -1
    // unless nodes contains null.
    MibNode colNode = mibOps.getMibNode(colName);
    if(colNode == null) {
      logErrorMessage("Error : Invalid Column Name.");
    }
    Vector cnodes = nodes;
    return cnodes.indexOf(colNode);
  }
  /**
   * 
   * @return Vector containing the names of the index columns.
   */
  public Vector getIndexNames() {
    return indexNames;
  }
     
  /**
   * Method to add a row to this table using a SET request.
   *
   * @param createOID whether the row is to be created
   * @param values the column entries for the row. it should be array of Strings.
   *
   * @exception DataException If values is null or the request fails.
   */
  public void addRow(boolean createOID, String []values) throws DataException {
    // A null values array sets error code 33 before any request is built.
    if((values == null) ) {
      errorCode = 33;
      error = ErrorMessages.getErrorString(errorCode);
      throw new DataException( SnmpUtils.getString("Error : Illegal Argument(s). ") );
    }
    // The SET PDU is created here but filled by reqHandler; the same PDU is passed to
    // setErrorMessage on failure.
    SnmpPDU setPdu = getPdu(SnmpAPI.SET_REQ_MSG);// SET request
    try{
    reqHandler.addRow(session,setPdu, mibOps, createOID, oidList,values);
    
    }catch(Exception e){
    	 // Known failure texts from the handler map to fixed error codes (21, 30, 31, 32) and a
    	 // DataException with a matching message. Any other text goes through setErrorMessage
    	 // first. Every path, including a null message, ends in a DataException.
    	 String message = e.getMessage();
         if(message != null) {
           if(message.indexOf (SnmpUtils.getString("Error : OID not specified")) != -1) {
             errorCode = 21;
             error = ErrorMessages.getErrorString(errorCode);
             throw new DataException( SnmpUtils.getString("Error : OID not specified. ") );
           } else if(message.indexOf (SnmpUtils.getString("Error : MIB node unavailable for OID")) != -1) {
             errorCode = 30;
             error = ErrorMessages.getErrorString(errorCode);
             throw new DataException( SnmpUtils.getString("Error : MIB node unavailable for OID. ") );
           }else if (message.indexOf (SnmpUtils.getString("Error : OID not a leaf node")) != -1) {
             errorCode = 31;
             error = ErrorMessages.getErrorString(errorCode);
             throw new DataException( SnmpUtils.getString("Error : OID not a leaf node. ") );
           } else if (message.indexOf (SnmpUtils.getString("Error : Creating variable")) != -1) {
             errorCode = 32;
             error = ErrorMessages.getErrorString(errorCode);
             throw new DataException( SnmpUtils.getString("Error : Creating variable. ") );
           } else {
           	setErrorMessage(e, setPdu);
           }
         }
         throw new DataException(e.toString());
    }        
  }
  /**
   * Called after a page that did not reach the end. At that point oidList holds the OIDs the next
   * page starts from, and a snapshot of them goes on the stack of the current mode.
   */
  void copyIndex() {
    String subStack[] = CloneOid.cloneArrayOid(oidList);    
    if(modeOfGetting == FROM_INDEX)
        stackInd.push(subStack);
    else {
        // stack is null until an OID list or table OID has been set.
        if(stack != null)
            stack.push(subStack);
    }
  }

  /**
   * Goes back to the first page. It pops every snapshot so oidList ends as the bottom one, pushes
   * that entry back so the stack again holds only the first page start, and fetches that page on a
   * new thread.
   */
  public void emptyStack(){  
    if(stack != null) {
      while(!stack.empty()) {
        oidList = CloneOid.getOidList((String[])stack.pop());
      }
      String subStack[] = CloneOid.cloneArrayOid(oidList);
      stack.push(subStack);
      Thread tempThread = null;
      tempThread = new Thread(this);
      tempThread.start();
    }
  }
  /**
   * Sets oidList to the bottom FROM_INDEX snapshot. Unlike emptyStack, it leaves stackInd empty
   * and starts no fetch.
   */
  public void emptyStackInd(){
    if(stackInd != null) {
      while(!stackInd.empty()) {
        oidList = CloneOid.getOidList((String[])stackInd.pop());
      }
    }
  }
  /**
   * Starts FROM_INDEX reading at the instance in stroid: each column OID C becomes C.stroid, so
   * stroid "5.1" gives C.5.1. The list is kept in subOidList, pushed as the first index page and
   * fetched on a new thread.
   */
  public void setIndexForIndex() {
    SnmpOID[] oids = null;
    oids = new SnmpOID[oidList.length];
    for(int i = 1;i <= oidList.length; i++) {
        MibNode mNode = getColumnMibNode(i-1);
        String editOid = mNode.getNumberedOIDString()+"."+stroid;
        oids[i-1] = new SnmpOID(editOid );  
        // A null string form means the text did not parse as an OID. The whole call is abandoned
        // before oidList changes.
        if(oids[i-1].toString() == null) {
            logErrorMessage(SnmpUtils.getString("Invalid OID format")+": "+editOid );
            return;
        }
    }    
    oidList = oids;
    subOidList = oidList;
    String subStack[] = CloneOid.cloneArrayOid(oidList);
    stackInd.push(subStack);
    Thread tempThread = null;
    tempThread = new Thread(this);
    tempThread.start();
  }
  
  /**
   * Reloads the page on show. After a page that did not reach the end, the top of the stack is the
   * next page start, so it is popped and the current start below it is peeked. At the end nothing
   * was pushed, so the top already is the current start. Example: stack [p1,p2,p3], not at end,
   * showing p2: p3 is popped and p2 is peeked. With one entry and no end flag, oidList is left as
   * is.
   */
  public void getCurrentPage() {
      if(modeOfGetting == FROM_INDEX) {
          if(stackInd.size() > 1) {
              if(!end_flagInd) {
                  oidList = CloneOid.getOidList((String[])stackInd.pop());
              }
              oidList = CloneOid.getOidList((String[])stackInd.peek());
          }
          if(stackInd.size() == 1 && end_flagInd) {
              oidList = CloneOid.getOidList((String[])stackInd.peek());
          }             
      } else {
          if(stack.size() > 1) {
              if(!end_flag) {
                  oidList = CloneOid.getOidList((String[])stack.pop());
              }
              oidList = CloneOid.getOidList((String[])stack.peek());
          }
          if(stack.size() == 1 && end_flag) {
              oidList = CloneOid.getOidList((String[])stack.peek());
          }
      }
      Thread tempThread = null;
      tempThread = new Thread(this);
      tempThread.start();
  }
  
  /**
   * Paging for FROM_ORIGIN mode. Forward: oidList, which run() set back to the current page start,
   * is compared with the top snapshot. Equal first OIDs mean there is no next page, so end_flag is
   * set and refresh() is called without a fetch. Back: at the end the top is popped once (it was
   * the current start); otherwise twice (next start, then current start). The new top, the
   * previous page start, is then loaded. If the stack empties, the last popped entry is pushed
   * back so the first page stays on the bottom.
   */
  public void setIndex() {
    SnmpOID[] bOList =  null;
    if(!stack.empty()) {
        if(next) {
          bOList = oidList;
          oidList = CloneOid.getOidList((String[])stack.peek());
          if(bOList[0].toString().equals(oidList[0].toString())) {
            end_flag = true;
            refresh();
            return; 
          }
        } else {  
          // Example going back from p2 with [p1,p2,p3] and no end flag: p3 and p2 are popped and
          // p1 is peeked. After the fetch, run() pushes p2 again, giving [p1,p2].
          oidList = CloneOid.getOidList((String[])stack.pop());
          
          if(stack.empty()) {
              String subStack[] = CloneOid.cloneArrayOid(oidList);
              stack.push(subStack);
          } else if(end_flag) {
            oidList = CloneOid.getOidList((String[])stack.peek());
          } else {
            oidList = CloneOid.getOidList((String[])stack.pop());
            if(stack.empty()) {
                String subStack[] = CloneOid.cloneArrayOid(oidList);
                stack.push(subStack);
            } else {
              oidList = CloneOid.getOidList((String[])stack.peek());
            }
          }
        }      
        // A fetch is started only when the stack was not empty; on an empty stack the call does
        // nothing.
        Thread tempThread = null;
        tempThread = new Thread(this);
        tempThread.start();
    }
  }
  /**
   * Same paging as setIndex, applied to stackInd and end_flagInd for FROM_INDEX reading.
   */
  public void setIndexInd() {
    SnmpOID[] bOList =  null;
    if(!stackInd.empty()) {
        if(next) {
          bOList = oidList;
          oidList = CloneOid.getOidList((String[])stackInd.peek());
          if(bOList[0].toString().equals(oidList[0].toString())) {
            end_flagInd = true;
            refresh();
            return;
          }
        } else {  
          oidList = CloneOid.getOidList((String[])stackInd.pop());
          if(stackInd.empty()) {
              String subStack[] = CloneOid.cloneArrayOid(oidList);
              stackInd.push(subStack);
          } else if(end_flagInd) {
            oidList = CloneOid.getOidList((String[])stackInd.peek());
          } else {
            oidList = CloneOid.getOidList((String[])stackInd.pop());
            if(stackInd.empty()) {
                String subStack[] = CloneOid.cloneArrayOid(oidList);
                stackInd.push(subStack);
            } else {
              oidList = CloneOid.getOidList((String[])stackInd.peek());
            }
          }
        }      
        Thread tempThread = null;
        tempThread = new Thread(this);
        tempThread.start();
    }
  }
  /**
   * The method to get the instance string for a given row.This can be passed to
   * a getValue/setValue 
   *
   * @param row the row for which the instanceString is required; a row beyond the data uses row 0.
   * @return the instance string from this row, an empty string if row is invalid
   * or null if the instance cannot be decoded.
   */
  public String getInstanceStr(int row) {
   String instance = "";
   if(row >= 0 && tableData.size() != 0){
     if(row >= tableData.size()){
       row = 0;
     }
     Vector instVect = null;
     int temp[] = null;
     try{
     	// Any failure while reading the first non-null cell, such as a row whose cells are all
     	// null, returns the empty string.
     	temp = (int[])firstBinding((SnmpVarBind[])tableData.elementAt(row)).getObjectID().toValue();
     }
     catch(Exception e){
       return instance;
     }
     // The instance is every component after rootoid plus one column number. Example: rootoid has
     // 9 components and the cell OID has 12, so the loop bound is 12-9-2 = 1. temp[10] is added
     // with a dot and temp[11] closes it, giving for instance "7.4".
     int a = 0;
     for(; a<temp.length-rootoid.length-2;a++){
       instance += temp[rootoid.length+a+1] + ".";
     }
     instance += temp[rootoid.length+a+1];
     SnmpOID instOid = new SnmpOID(temp);
     // The instance must decode with the index nodes. A failed decode returns null; otherwise the
     // raw dotted instance is returned.
     instVect = mibOps.getLeafSyntax(instOid).decodeInstanceString(instance.toString(), indexMibNodes);
     if( instVect == null){
       return null;
     }
     else{          
       String t = "";
       t=((SnmpVar)instVect.elementAt(0)).toString();
       for (int i=1;i<instVect.size();i++){
         t += "." + ((SnmpVar)instVect.elementAt(i)).toString();
       }

       return instance;
     }
   }
   return instance;
 }

 /**
  * Sets the flag that stops the row retrieval.
  * @param b true to stop retrieving rows
  */
 public void stopCurrentThread(boolean b){
   this.stop = b;
 }

  /** Main method that retrieves the current page, polling if an interval is set.
   */
  public void run(){
    // Hole data is rebuilt for every run.
    holesGot = false;
    holesCount=0;
    if(oidList != null){
      // When the table OID is unknown or the column count changed, the table is found from the
      // first column. The column's parent is the entry and its grandparent the table, whose label
      // plus .1 gives rootoid.
      if((this.tableoid == null || oidList.length != num_col)){
        MibNode tempNode = mibOps.getMibNode(oidList[0]);  
        MibNode mn = tempNode.getParent().getParent();                
        this.tableoid = mn.getLabel();
      	SnmpOID rootOid = mibOps.getSnmpOID(tableoid +"."+1);
      	rootoid =  (int [])rootOid.toValue();
      	num_col = oidList.length;
        indexMibNodes = tempNode.getIndexes(mibOps);
      }
      // Copy of the page start. oidList moves forward while reading and is set back to this copy
      // after each pass, so reload and back navigation start from here.
      SnmpOID[] tempOid = (SnmpOID[])oidList.clone();

      // A second run() started while a poll loop is active skips all work.
      if(!polling){
        row_count = 0;
        if(modeOfGetting == FROM_INDEX) {
            end_flagInd = false;
        }else {
            end_flag = false;
        }

        // version 0 is SNMPv1
        if(RETRIEVAL_MODE==false && getSnmpVersion()==0){
            logErrorMessage(SnmpUtils.getString("No GetBulk request in V1 .Sending GetNext request"));}
        
        SnmpPDU getNexts = null;
        
        // RETRIEVAL_MODE false asks for GETBULK, which SNMPv1 lacks, so v1 falls back to GETNEXT.
        if(RETRIEVAL_MODE==false && getSnmpVersion()!=0){
          getNexts=  getPdu(SnmpAPI.GETBULK_REQ_MSG);// GETBULK request
        }
        else {
            getNexts=  getPdu(SnmpAPI.GETNEXT_REQ_MSG);// GETNEXT request
        }
        if (getNexts == null) return;

        for(int count=0;count<oidList.length;count++){
          getNexts.addNull(oidList[count]);
        }
        while(true){
        try{
          // A page size of 0 fetches nothing.
          if(numberVisibleRow == 0)
            break;
          else{
            polling=true;
            int maxRows = numberVisibleRow;
            stringData = new String[maxRows][num_col];

            // Without a target host no request is sent, but run1 and copyIndex still run.
            if(!(targetHost == null || targetHost.trim().equals("") || oidList == null )){
              tableData = new Vector();
              noAccessIndex.removeAllElements();//this will maintain only the notaccessible indices for the current page
              // getRetrievalMode() or SNMPv1 selects row-by-row GETNEXT reading; otherwise GETBULK
              // is used.
              if(getRetrievalMode() ||getSnmpVersion()==0)
              {
                if(mibOps == null){
                  return;
                }
                doGetNext(getNexts,maxRows);
                // Exception codes 128 to 130 on the first row also end the poll loop.
                if(row_count<=1 && (getExceptionCode() >=128) && (getExceptionCode() <=130)) {
                    polling = false;
                    break;
                }
              }
              else{
                doGetBulk(getNexts,maxRows);          
              }
            }
            // row_count is one more than the rows read, so run1 offers rows 0..row_count-2.
            temp_count = row_count;
         
            if(mibOps == null){
              return;
            }
            run1();
            // The next page start is saved only when the table did not end, so at the end the top
            // of the stack stays the current page start.
            if(modeOfGetting == FROM_INDEX) {
                if(!end_flagInd ) {
                    copyIndex();
                }
            }else if(!end_flag) {
                copyIndex();
            }
            oidList = tempOid;
            // With a poll interval the loop sleeps and repeats until stopPolling clears polling;
            // without one it runs once.
            if(pollInterval > 0){
                Thread.sleep(pollInterval);
                if(!polling)
                    break;
            } else{
              polling =false;
              break;
            } 
          }
        }catch(Exception ee){
          // Any failure in a pass ends polling and is logged, leaving the flags and data as the
          // failing pass left them.
          polling=false;
          logErrorMessage( SnmpUtils.getString("Error in SnmpTable Bean")+" "+ee);       
          ee.printStackTrace();
          break;
        }
        }
      }
    }

  }

  /**
   * Returns o1 when it is lexicographically smaller than o2 from index level on; otherwise returns
   * o2, including when they are equal. Example: level 0 with [1,2,5] and [1,3,0] returns [1,2,5];
   * [1,3] and [1,3] returns o2. Indexes run up to o1.length, so o2 must be at least as long over
   * the compared part.
   */
  private int[] compare(int[] o1,int[] o2,int level){
    boolean smaller = false;

    for(int i=level;i<o1.length;i++){
      if(o1[i]<o2[i]){
        smaller = true;
        break;
      }
      else if(o2[i]<o1[i]){
        smaller = false;
        break;
      }   
    }
    if(smaller)
      return o1;
    else
      return o2;   
  }


  /**
   * First non-null cell of a row, or null when every cell is null; a cell is null when its column
   * had no value at that instance.
   */
  private SnmpVarBind firstBinding(SnmpVarBind[] binds){
    for(int i=0;i<binds.length;i++){
      if(binds[i] != null)
        return binds[i];
    }
    return null;
  }

  private void doGetNext(SnmpPDU getNexts, int maxRows) throws Exception{
  
  	SnmpVarBind[] rowData = null;
  	isNotInSubTree=false;
  	SnmpPDU inter = null; 
  	SnmpPDU getNextReq = getNexts; 	
        // nodeDBVector lists the table's columns minus its not-accessible index columns.
        Vector nodeDBVector = new Vector(); 
        MibNode tNode = mibOps.getMibNode(tableOID);
        if(tNode != null)
          nodeDBVector = tNode.getTableItems();
        String[] indexes = getNotAccessibleIndexColumns();
        if(indexes != null) {
            for(int i = 0; i < indexes.length; i++) {
                if(nodeDBVector.contains(indexes[i])) {
                    nodeDBVector.remove(indexes[i]);
                }
            }
        }
  	// When the request asks for every such column, inter holds the bare column OIDs; otherwise it
  	// copies the request. inter gives, for each column, the subtree that answers are checked
  	// against.
  	if ( getNextReq.getVariableBindings().size() ==  nodeDBVector.size()){
    	  inter = getNextReq.copyWithoutVarbinds();
    	  for(int a =0 ;a<nodeDBVector.size();a++){    	    
    	    SnmpOID tempOID  = mibOps.getSnmpOID((String)nodeDBVector.elementAt(a));	 
            inter.addNull(tempOID);
           }
  	}
  	else{
  	  inter = getNextReq.copy();
  	}
  	// count becomes the OID length of the last index column at the start of inter, or stays 0 when
  	// the first column is not an index. It is the level from which compare starts.
  	int count =0;
  	
        for(int a = 0;a < inter.getVariableBindings().size();a++){
          SnmpVarBind vbTemp= inter.getVariableBinding(a);
    	  SnmpOID instol = vbTemp.getObjectID();          
          
          MibNode tempNode = mibOps.getMibNode(instol); 
    	  if(tempNode.isIndex())
            count = instol.toIntArray().length;
          else
            break;
    	}   
  	boolean flagZeroPass = false;

    	// One GETNEXT per row; row_count runs from 1 to maxRows inside the loop.
    	while(row_count++ < maxRows){

    	    SnmpPDU resp = null;  
            if(stop)
              break;  
            // Every third row (1, 4, 7, ...) run1 refreshes the rows read so far.
            if((row_count%3)==1)
            {
              temp_count = row_count;
              run1();
            }
                    
            // The request is rebuilt from oidList, which holds the previous row's OIDs.
            // getNextReq_dup keeps these OIDs for columns that must be asked again.
            getNextReq.getVariableBindings().removeAllElements();
            for(int count_dup=0;count_dup<oidList.length;count_dup++){
              getNextReq.addNull(oidList[count_dup]);
            }  		  
            SnmpPDU getNextReq_dup =  getNextReq.copy();
            // In FROM_INDEX mode without next_1, the first row is tried with a GET on the exact
            // start instance, so that row itself is included. If the GET gets no response, a
            // GETNEXT follows from subOidList.
            if(modeOfGetting == FROM_INDEX && !next_1) {
              if(row_count == 1) {
                getNextReq.setCommand(SnmpAPI.GET_REQ_MSG);// GET request
                resp = getSNMPResponse(getNextReq);
              }
              if(resp == null) {
                if(row_count == 1 && subOidList != null) {
                  oidList = subOidList;
                }
                getNextReq.setCommand(SnmpAPI.GETNEXT_REQ_MSG);// GETNEXT request
                resp = getSNMPResponse(getNextReq);
              }
            } else {    		         
              getNextReq.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
              resp = getSNMPResponse(getNextReq);
            }	
            // No response ends the table; only a failure on the first row is reported.
            if(resp == null){
              if(row_count<=1)
                showErrorMessage(getErrorString());
              if(modeOfGetting == FROM_INDEX) {
                  end_flagInd = true;
              }else {
                  end_flag = true;
              }
              break;
            }    		    
            Vector varbV = new Vector();//new Vector needed each time
    		  
            holes =  new int[oidList.length];    		  
    		     		  
            int holeNum = 0;		    
            // An answer counts when it stays in its column and moved past the requested OID; a GET
            // may return the same OID. Other columns are recorded as holes on the first row only.
            for(int i=0;i<inter.getVariableBindings().size();i++){
                SnmpVarBind vbTemp = resp.getVariableBinding(i);
                SnmpOID instol = vbTemp.getObjectID();
                SnmpVarBind vBRespPdu = (SnmpVarBind)inter.getVariableBinding(i);
                SnmpOID inst1 = vBRespPdu.getObjectID();   
                String reqOID = getNextReq.getVariableBinding(i).getObjectID().toString();
                if(SnmpTarget.isInSubTree(inst1,instol) && (!reqOID.equals(instol.toString()) || getNextReq.getCommand() == SnmpAPI.GET_REQ_MSG)){
                    varbV.addElement(resp.getVariableBinding(i));
                }
                else if(!flagZeroPass){
                    holes[holeNum] = i;
                    holeNum++;
                }
            }
                
            // No column has a value left in the table: its end.
            if(varbV.size()==0){
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = true;
                } else {
                    end_flag = true;
                }
                break;
            }
            flagZeroPass=true;
            rowData = new SnmpVarBind[resp.getVariableBindings().size()];
            oidList = new SnmpOID[resp.getVariableBindings().size()];
            int count_00=0;
            // biggest ends up as the lowest OID among the non-index answers, compared from count,
            // and its instance becomes this row's instance.
            SnmpVarBind toCompare = (SnmpVarBind)varbV.elementAt(0);
            SnmpOID vobjOID = toCompare.getObjectID();
            int[] biggest = vobjOID.toIntArray();
    		 
            String instanceString = "";

            for(int ii=1;ii<varbV.size();ii++){
                SnmpVarBind toCompare1 = (SnmpVarBind)varbV.elementAt(ii);
                SnmpOID vobjOID1 = toCompare1.getObjectID();
                int[] js = vobjOID1.toIntArray(); 
                MibNode tempNode = mibOps.getMibNode(vobjOID1);                    
                  
                if(!tempNode.isIndex())
                    biggest = compare(biggest,js,count);
            }

            if(mibOps == null){
                return;
            }
            instanceString = mibOps.getInstanceString(new SnmpOID(biggest));
            // Cells whose OID does not end with the row instance belong to a later row: they are
            // nulled and their column is asked again from the old OID. Example: column A answers
            // .5 and column B answers .7. The row is 5, B's cell stays empty, and B is requested
            // from its previous OID again, returning .7 once more.
            Enumeration varbE2 = resp.getVariableBindings().elements();
                  
            while(varbE2.hasMoreElements()){
                if(SnmpTarget.isInSubTree(inter.getVariableBinding(count_00).getObjectID(),resp.getVariableBinding(count_00).getObjectID())){
                    rowData[count_00] = (SnmpVarBind)varbE2.nextElement();
                    oidList[count_00] = rowData[count_00].getObjectID();
                    // drop values that do not belong to the row being built
                    if(!((oidList[count_00].toString()).endsWith(instanceString)) && !mibOps.getMibNode(oidList[count_00]).isIndex()){
                    	rowData[count_00] = null;     
                        oidList[count_00] = getNextReq_dup.getVariableBinding(count_00).getObjectID();
                    }
                }
                else{
                    rowData[count_00] = null;
                    oidList[count_00] = getNextReq_dup.getVariableBinding(count_00).getObjectID();
                    varbE2.nextElement();              
                }              
                count_00++;
            }               

            SnmpVar.createVariable(" ", (byte) 4);
    		 
            // Holes are found once per run: columns whose cell lies outside its colOIDs subtree.
            if(!holesGot){
                holes = new int[rowData.length];
                for( int dup2=0;dup2 < rowData.length;dup2++)   {             
                    if(rowData[dup2] != null && !SnmpTarget.isInSubTree((int[])colOIDs.elementAt(dup2),rowData[dup2].getObjectID()))
                        holes[holesCount++]=dup2;
                }
            }      		    
            holesGot = true;
              
            for(int jj = 0;jj<oidList.length;jj++){
                if(row_count - 1 < maxRows && rowData[jj]!= null){
                    stringData[(row_count)-1][jj] = mibOps.toString(rowData[jj].getVariable(), rowData[jj].getObjectID());
                }
            }
  	    	    
            // Each stored row clears the end flag of the current mode.
            if(!isNotInSubTree){
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = false;
                } else {
                    end_flag = false;
                }
                // When cnam names not-accessible index columns, their values are derived from the
                // row's first non-null cell. One entry per row keeps noAccessIndex aligned with
                // tableData.
                int dupIndex = 0;
                if( cnam != null && cnam.size() > 0) {
                    while(rowData[dupIndex] == null) {
                        dupIndex++;
                    }
                    noAccessIndex.addElement(reqHandler.doGetNotAccessibleIndex(cnam, rowData[dupIndex], mibOps));
                }            
                tableData.addElement(rowData);
            } else {
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = true;
                } else{
                    end_flag = true;
                }
                break;
            }
    	}

  	return ;

  }


    private void doGetBulk(SnmpPDU getBulks, int maxRows) throws Exception{
        // In a GETBULK PDU the error-index field carries max-repetitions, so this caps the
        // repetitions at the page size.
        if(maxRows < getMaxRepetitions()) {
          getBulks.setErrindex(maxRows);  
        }
  	  // getBulkTemp keeps the page-start OIDs for the hole check on the first response.
  	  SnmpPDU getBulkTemp = getBulks.copy();
  	  getBulks.setCommand(SnmpAPI.GETBULK_REQ_MSG);// GETBULK request
        SnmpVarBind tempBuf[]   = new SnmpVarBind[oidList.length];
        // presentInstance collects instances across requests, so an instance returned twice makes
        // only one row.
        Vector presentInstance = new Vector();//instances already retrieved
  	  int bulkRequestCount = 0;
        boolean firstSubProcess = false;
    	  while(row_count++<maxRows){
    		
    		  isNotInSubTree = false;
    		  bulkRequestCount++;
    		  SnmpVarBind rowBindings[] =  null;
    		  getBulks.getVariableBindings().removeAllElements();
    		  for(int count_getBulks=0;count_getBulks<oidList.length;count_getBulks++){
      		  getBulks.addNull(oidList[count_getBulks]);
    		  }
    		  SnmpPDU resp = getSNMPResponse(getBulks);
    		  if(resp == null){
      		        showErrorMessage(getErrorString());
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = true;
                }else {
      		      end_flag = true;
                }
      		  break;
            }
            Vector allVarBinds = resp.getVariableBindings();
            Hashtable dupHash = new Hashtable();//varbind to instance string
            Vector instanceNumbers = new Vector();//instances of this response
    		  
    		  holes = new int[oidList.length];
            // On the first response, columns whose first answer left the requested subtree are
            // recorded as holes.
            if(!firstSubProcess){
              int dup_73 = 0;
    	        for(int firstSub=0 ;firstSub < getBulks.getVariableBindings().size();firstSub++){
                 			if(!SnmpTarget.isInSubTree(getBulkTemp.getVariableBinding(firstSub).getObjectID(),resp.getVariableBinding(firstSub).getObjectID())){
                 			  holes[dup_73]=firstSub;
                 			  dup_73++;
                 			}
                 }
            }
            firstSubProcess = true;
    		  
    		  for(int sub2 = 0;sub2 < resp.getVariableBindings().size();sub2++){
                  // A value counts only in the column it was asked for (bindings come column by
                  // column, repetition after repetition); past its column it belongs to no row.
                  if(SnmpTarget.isInSubTree((int[])colOIDs.elementAt(sub2 % oidList.length),resp.getVariableBinding(sub2).getObjectID())){
                    
                        // dupHash maps each in-column binding whose getErrindex() is 0 to its
                        // instance; instanceNumbers gets each new instance once.
                        String temp =  mibOps.getInstanceString(resp.getVariableBinding(sub2).getObjectID());
                        if(!instanceNumbers.contains(temp) && !presentInstance.contains(temp)){
                                instanceNumbers.add(temp);
                        }

                        if(resp.getVariableBinding(sub2).getErrindex() == 0  ){   
                            dupHash.put(resp.getVariableBinding(sub2),temp);
                        }
                  }
              }
    		  
    		  if(allVarBinds == null || allVarBinds.size()==0){
      		        showErrorMessage(getErrorString());
                
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = true;
                }else {
    		      end_flag = true;
                }
    		  break;
            }
    		  // rowBindings is still null here, so any error code other than -1 and 0 ends the
    		  // method; code 130 is not shown to the user.
    		  if(getErrorCode() != -1 && getErrorCode() != 0){
    		    if(getErrorCode() != 130){
          	      showErrorMessage(getErrorString());
    		    }
              if(rowBindings == null || rowBindings.length < 1 ) 
    		      return;
            }
    		  
    		// sort the instances in ascending order
    		for(int sortLoop1=0;sortLoop1<instanceNumbers.size()-1;sortLoop1++){
      		// compare returns the smaller OID. When it equals the later entry the two are swapped,
      		// which moves the smallest remaining instance to sortLoop1; for example [7, 5] becomes
      		// [5, 7].
      		for(int sortLoop2=sortLoop1;sortLoop2<=instanceNumbers.size()-1;sortLoop2++){
                  String one = ((String)instanceNumbers.elementAt(sortLoop1));
			  SnmpOID o1 = new SnmpOID(one);
			  int[] i = null;
                  int[] j = o1.toIntArray();
                  
			  String two = ((String)instanceNumbers.elementAt(sortLoop2));       			  
			  SnmpOID o2 = new SnmpOID(two);
			  int[] m = o2.toIntArray();
			  i = compare(j,m,0);
         			  SnmpOID equal = new SnmpOID(i);
			  String eqString = equal.toString();
              
                  if(eqString.equals(two)){
                      instanceNumbers.remove(sortLoop2);
                      instanceNumbers.add(sortLoop2,one);
                      instanceNumbers.remove(sortLoop1);
                      instanceNumbers.add(sortLoop1,two);
                  }
        		  
              }
          }
        
    		  // Instances past max-repetitions are dropped without being recorded in
    		  // presentInstance, so a later request can return them again.
    		  if(instanceNumbers.size()>getBulks.getMaxRepetitions()){
      		  int j = getBulks.getMaxRepetitions();
      		  int temp_j = j;
                  while(temp_j<instanceNumbers.size()){
                      instanceNumbers.remove(temp_j);
                }                
            }           
    		
    		for(int k = 0;k < instanceNumbers.size();k++){
        		presentInstance.addElement( instanceNumbers.elementAt(k));
          }
    		
          // Each kept instance becomes one row. Bindings whose OID ends with the instance are
          // gathered, and each goes to the column whose colOIDs subtree holds it.
          for(int p=0;p<instanceNumbers.size();p++){
            Vector instanceVector = new Vector(); 
            Enumeration instanceEnum = dupHash.keys();
    		while(instanceEnum.hasMoreElements()){
      		SnmpVarBind current = (SnmpVarBind)instanceEnum.nextElement();
          SnmpOID currentOID = current.getObjectID();
                    String digits = currentOID.toString();
                    if(digits.endsWith((String)instanceNumbers.elementAt(p)) )
                    instanceVector.addElement(current);
              
          }
          
    	    
    	    rowBindings = new SnmpVarBind[oidList.length];
    	    tempBuf  = new SnmpVarBind[oidList.length];
    	    
    	    for( int instanceVectorIterator=0;instanceVectorIterator<oidList.length;instanceVectorIterator++){
      		for(int instanceVectorIterator_1=0;instanceVectorIterator_1<instanceVector.size();instanceVectorIterator_1++){

        		SnmpVarBind tobind =   (SnmpVarBind)instanceVector.elementAt(instanceVectorIterator_1);
        		SnmpOID toOID = tobind.getObjectID();
        		if(SnmpTarget.isInSubTree((int[])colOIDs.elementAt(instanceVectorIterator),toOID)){
          		rowBindings[instanceVectorIterator] = tobind;
                      break;
              }
        		else{
          			tempBuf[instanceVectorIterator] = tobind;
          }
              }
            } 
              
              int size_68 = instanceNumbers.size();	

              // Hole columns get a one-space value from SnmpVar.createVariable, overwriting
              // whatever the agent returned there.
              SnmpVar dup_shifting = SnmpVar.createVariable(" ", (byte) 4);

              if(!holesGot){

                  holes = new int[rowBindings.length];
                  for( int decHoles=0;decHoles < rowBindings.length;decHoles++)   {             
                      if(rowBindings[decHoles] != null && !SnmpTarget.isInSubTree((int[])colOIDs.elementAt(decHoles),rowBindings[decHoles].getObjectID()))
                          holes[holesCount++]=decHoles;
                }

            }
              holesGot = true;
              if(holes != null){
                  for(int holesShifting = 0;holesShifting< holesCount;holesShifting++){
                      rowBindings[holes[holesShifting]].setVariable(dup_shifting);
                }    		
            }
              
              
              for(int jj = 0;jj<oidList.length;jj++){
                  if((row_count - 1 < maxRows)&& rowBindings[jj]!= null){
                      stringData[(row_count)-1][jj] = mibOps.toString(rowBindings[jj].getVariable(), rowBindings[jj].getObjectID());
                  }
              }
              

                  // If the last column's cell lies outside its column, the table has ended. The
                  // end flag is set and the row loop is left before this row is added.
                  SnmpVarBind notInSubTreeTest = rowBindings[oidList.length -1];
                  if(notInSubTreeTest != null){
                      if(!SnmpTarget.isInSubTree((int[])colOIDs.elementAt(oidList.length -1),rowBindings[oidList.length -1].getObjectID())){
                          isNotInSubTree = true; 
                          if(modeOfGetting == FROM_INDEX) {
                              end_flagInd = true;
                          }else {
                              end_flag = true;
                          }
                          break;
                    }else{
                        if(modeOfGetting == FROM_INDEX) {
                        end_flagInd = false;
                        } else {
                            end_flag = false;
                        }
                  }
                }
    		  int index_91286 = 0;
                if( cnam != null && cnam.size() > 0) {
                    while(rowBindings[index_91286] == null) {
                    index_91286++;
                    }
                    noAccessIndex.addElement(reqHandler.doGetNotAccessibleIndex(cnam, rowBindings[index_91286], mibOps));
                }
                tableData.addElement(rowBindings);        	
                // After the last row of this response, oidList moves to that row's OIDs so the
                // next GETBULK continues after it. Null cells keep their old OID.
                if(p==size_68-1){
                    for(int dup=0;dup<oidList.length;dup++){
                    	if(rowBindings[dup] != null)
                        oidList[dup] = rowBindings[dup].getObjectID();
                		}
                } 

                // row_count rises once for each stored row. The while header adds one per request,
                // which is undone at the continue below. Example: 3 rows from the first request
                // leave row_count at 4, then 3, and the next row is stored at index 3.
                row_count ++; 
        }
            // Walking back from the last row, each null slot in oidList takes that row's OID,
            // stopping once all slots are set; row 0 is never used here.
            for(int dup_1 =tableData.size()-1;dup_1>0;dup_1--){
                SnmpVarBind[] rebind = (SnmpVarBind[])tableData.elementAt(dup_1);
                for(int oi=0;oi<rebind.length;oi++){
                    if(rebind[oi]!=null){
                    if(oidList[oi] == null)
                        oidList[oi] = rebind[oi].getObjectID();
                    }
                }
                boolean flaghere = false;
                for( int olc=0;olc < oidList.length;olc++){
                    if(oidList[olc]== null)
                        flaghere = true;
                }
                if(flaghere == false )
                    
                    break;          
            }
            // Fewer rows than bulkRequestCount times max-repetitions means the agent ran out of table.
            // Example: 2 requests with 10 repetitions gave 17 rows, so this is the end.
            if(tableData.size() < ( bulkRequestCount * getBulks.getMaxRepetitions() ) ) {
    		    isNotInSubTree = true;
                if(modeOfGetting == FROM_INDEX) {
                    end_flagInd = true;
                }else {
                    end_flag = true;
                }
            }
            // Error code 130 or the end of the table stops the method; otherwise the next request
            // follows.
            if(!isNotInSubTree && getErrorCode() != 130) {
                row_count --;
                continue;
            }
            return;
      }
  }


  /**
   * temp_count is one past the rows read, so a temp_count of 4 gives indeces [0,1,2]. With one or
   * no rows nothing is refreshed.
   */
  public void run1(){  	
    if(temp_count > 1){
      indeces = new int[temp_count-1];
      for(int  i =0;i<indeces.length;i++)
        indeces[i]=i;
      refresh();
    }
  }

  
  protected void refresh() {};  //hook for subclasses
  /**
   * Every error shown is logged with the "Timed out " prefix, whatever its cause.
   */
  protected void showErrorMessage( String out){
  	logErrorMessage("Timed out "+out);
    }
    
    
  /**
   * Copy of the first holesCount hole columns; an empty array when there are none.
   */
  public int[] getHoles(){
    int[] tempIndeces = new int[holesCount];
    for(int dup=0;dup<holesCount;dup++){
  	  tempIndeces[dup]=holes[dup];
  	}
    return tempIndeces;
  }


  /**
   * Decodes the row's instance into index values, using the index nodes of the row's first
   * non-null column, and stores those nodes in indexMibNodes. Returns null for an out-of-range
   * row, a row with no cells, or an instance that does not decode.
   */
  public Vector getSnmpVarVec(int row){
  	if(row >= 0 && tableData.size() > row ){
   	SnmpVarBind first = firstBinding((SnmpVarBind[])tableData.elementAt(row));
   	if(first == null){
   		return null;
   		}
   	SnmpOID colOID= first.getObjectID();
  	String instance  = this.getInstanceStr(row);
  	if(instance == null){
  		return null;
  		}
  	indexMibNodes = mibOps.getMibNode(colOID).getIndexes(mibOps);
  	Vector vl  =  mibOps.getLeafSyntax(colOID).decodeInstanceString(instance,indexMibNodes);
  	return vl;
	}
	return null;
  }	


  /**
   * Method to explicitly set the value of an entry in this table at row, column position
   * using the parent implementation of setValueAt().
   * @param newValue the value to be set
   * @param row the row number
   * @param col the column number
   */
    public void setvalue(Object newValue, int row, int col){
        super.setValueAt(newValue,row,col);
    }

  protected void finalize() throws Throwable {
  		thisThread=null;
    super.finalize();
  }


  /**
   * Besides setting the OIDs, restarts both stacks with the new first page start; when no list
   * results, the old stacks stay.
   */
  public void setObjectIDList(String oidStringList[]){
    setObjectIDListWoStart(oidStringList);
     if(oidList != null){
        stack = new Stack();
        stackInd = new Stack();
        String subStack[] = CloneOid.cloneArrayOid(oidList);
      stack.push(subStack);
    }
  }
  
  /**
   * Same reset as setObjectIDList, with SnmpOID values set directly. The array reference itself is
   * stored; only the stack entry is a snapshot.
   */
  public void setSnmpOIDList(SnmpOID[] oidList){
     this.oidList = oidList;
     stack = new Stack();
     stackInd = new Stack();
     String subStack[] = CloneOid.cloneArrayOid(oidList);
     stack.push(subStack);
  }
  /**
   * Depth of the current mode's stack, that is, the number of saved page starts rather than rows;
   * 0 before any OID list is set.
   */
  public int getPageSize() {
      if(modeOfGetting == FROM_ORIGIN) {
          return stack == null ? 0 : stack.size();
      } else {
          return stackInd == null ? 0 : stackInd.size();
      }
  }
  /**
   * Null when no page was read or the cell lies outside the page; cells the page did not fill also
   * read null.
   */
  public String getStringValueAt(int row, int column){
      if(stringData == null) {
          return null;
      }
      if(stringData.length <= row)
        return null;
    if(stringData[0].length <= column)
      return null;
    return stringData[row][column];
  }    
    /**
     * No bounds check is made, so the cell must lie inside the current page.
     */
    public void setStringValueAt(String str, int row, int column){
        stringData[row][column] = str;
    }
    /**
     * Sets oidList back to the index start built by setIndexForIndex.
     */
    public void setsubOidList() {
        oidList = subOidList;
    }
    public int getModeOfGettingTable() {
        return modeOfGetting;
    }
    /**
     * getPageSize and isEndOfTable treat any value other than FROM_ORIGIN as index mode, while
     * copyIndex and run treat any value other than FROM_INDEX as origin mode.
     */
    public void setModeOfGettingTable(int mode) {
        modeOfGetting = mode;
    }
    public boolean isEndOfTable() {
        if(modeOfGetting == FROM_ORIGIN) {
            return end_flag ;
        } else {
            return end_flagInd;
        }
    }
    public boolean getNext() {
        return next;
    }
    public void setNext(boolean next_) {
        next = next_;
    }
    public void setNext_1(boolean next_1_) {
        next_1 = next_1_;
    }
    /**
     * Rows read by the last fetch, since temp_count counts one past them.
     */
    public int getPolledNumRows() {
        return temp_count-1;
    }
    public Vector getIndexMibNodes() {
        return indexMibNodes;
    }
    /**
     * Method to dynamically change the name of a specific column.
     * @param index the index of the column whose name is to be changed
     * @param colName the new column name
     */
    public void setHeaderName(int index, String colName) {
        // An index past the last column is ignored.
        if (index < columnNames.length)
            columnNames[index] = colName;
    }
    
    public Vector getColumns(){
  	  return columns;
    }
    
    /**
     * Method to get the column names of the table
     * @return Array of Strings containing column names of this table
     */
    public String[] getTableColumnNames() {
        return columnNames;
    }
    public Vector getLeafSyntax() {
    	return syntax;
    }
    public int getNumOfVisibleRows() {
        return numberVisibleRow;
    }
    /**
     * Negative counts are only logged; 0 is accepted and makes run fetch nothing.
     */
    public void setNumOfVisibleRows(int rowCount) {
      if(rowCount<0){
        logErrorMessage( SnmpUtils.getString("Error : Row count cannot be negative"));
      }
      else{
        this.numberVisibleRow = rowCount;
      }
    }
    public int getNumCols() {
        return num_col;
    }
    public void setNumCols(int num) {
        num_col = num;
    }
    /**
     * The poll loop checks polling only after its sleep, so a pass already running completes
     * first.
     */
    public void stopPolling(){
    	polling = false;
    }
    public void setStringOID(String oid) {
        stroid = oid;
    }
    /**
     * These methods pass MIB loading and serialization options straight to mibOps.
     */
    public void setSerializeMibs(boolean serialize) {
      mibOps.setSerializeMibs(serialize);
    }
    public boolean isSerializeMibs() {
      return mibOps.isSerializeMibs();
    }
    public void setLoadFromSerializedMibs(boolean toLoad) {
      mibOps.setLoadFromSerializedMibs(toLoad);
    }
    public void setLoadFromCompiledMibs(boolean toLoad) {
      mibOps.setLoadFromCompiledMibs(toLoad);
    }
    public void setOverwriteCMI(boolean toOverwrite) {
       mibOps.setOverwriteCMI(toOverwrite);
    }
    public boolean getOverwriteCMI() {
      return mibOps.getOverwriteCMI();
    }
    public void setReadDesc(boolean read) {
      mibOps.setReadDesc(read);
    }
    public boolean isReadDesc() {
      return mibOps.isReadDesc();
    }
    public boolean isLoadFromSerializedMibs() {
      return mibOps.isLoadFromSerializedMibs();
    }
    public boolean isLoadFromCompiledMibs() {
      return mibOps.isLoadFromCompiledMibs();
    }
    public void setSerializedMibFileName(String sMibFileName) {
      mibOps.setSerializedMibFileName(sMibFileName);
    }
    public String getSerializedMibFileName() {
      return mibOps.getSerializedMibFileName();
    }

  /**
   * Turns each Object[] in noAccessIndex (one per row) into strings, with the width taken from the
   * first entry. Returns null when there are no entries.
   */
  public String[][] getNotAccessibleIndex() {
      if( noAccessIndex != null && noAccessIndex.size() > 0) {
          String [][] str1 = null;
          for(int i = 0; i < noAccessIndex.size(); i++) {
              Object [] obj1 =  (Object[])noAccessIndex.elementAt(i);
              if(str1 == null) {
                  str1 = new String[noAccessIndex.size()][obj1.length];
              }
              for(int j = 0; j < obj1.length; j++){
                  str1[i][j] =  obj1[j].toString();
              }
          }
          return str1;
      } else {
          return null;
      }
  }
  
  public Vector getNotAccessIndexColumns() {
      return cnam;
  }

  /**
   * The row index may equal tableData.size(), while the column must be below columns.size().
   * Without an editable array, no cell is editable.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex){
    if(rowIndex>=0 && rowIndex<=tableData.size()){
      if(columnIndex>=0 && columnIndex<columns.size())
        return editable==null?false:editable[columnIndex];
      else
        logErrorMessage(SnmpUtils.getString("Error : Column index")+" "+columnIndex+" "+SnmpUtils.getString("not found in Table"));
    }
    else
      logErrorMessage(SnmpUtils.getString("Error : Row index ")+" "+rowIndex+" "+SnmpUtils.getString(" not found in Table"));
    return false;
  }
	
}
