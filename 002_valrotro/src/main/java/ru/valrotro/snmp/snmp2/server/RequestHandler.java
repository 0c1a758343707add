/*
 * Provides blocking SNMP operations over an SnmpSession: single and multi-binding GET and SET,
 * requests that are sent without waiting and return a request ID, table walks by GETNEXT, and row
 * creation and deletion. Most public methods clear the caller's SnmpPDU, fill it with OIDs
 * resolved through MibOperations, set the command and pass it to getSNMPResponse. That method
 * either sends once through syncSend or goes through the chunking getCompletePDU, and when skip is
 * set it rebuilds partial results through getPartialPDUData. syncSend turns Report replies and
 * replies naming unexpected OIDs into exceptions. The caller's PDU is changed and reused between
 * requests, and the fields ht, pos1 and countposition are reset on each getSNMPResponse call, so
 * calls on one instance need to be made one at a time.
 */
package ru.valrotro.snmp.snmp2.server;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ErrorMessages;
import ru.valrotro.snmp.mibs.LeafSyntax;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpIpAddress;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/*
 * PDU types used below: -96 GetRequest, -95 GetNextRequest, -93 SetRequest,
 * -91 GetBulkRequest, -90 InformRequest, -88 Report.
 */
public class RequestHandler {
	/**
	 * Outcome codes placed in slot 2 of the array returned by getCompleteData: SUCCESS when no
	 * binding failed, PARTIAL when some failed but a result was still built, NOSUCCESS when
	 * bindings failed and no result was built.
	 */
	private static int SUCCESS   = 0;
	private static int PARTIAL   = 1;
	private static int NOSUCCESS = 2;
	/**
	 * Maps a binding position to its error status, both stored as decimal strings. getSNMPResponse
	 * creates it fresh on every call, getPartialPDUData fills it, and getErrorCodes exposes it.
	 */
	private Hashtable ht =null;
	/**
	 * Counts the failing bindings removed so far during one getSNMPResponse call. It is added to
	 * each new error index so that keys in ht name positions in the original request. Example:
	 * with four bindings, an error at 2 gives key 2; a retry with three bindings that reports
	 * error 3 gives key 4.
	 */
	private int countposition=0;
	int pos1=0;
	/**
	 * Listeners that genEvent hands each reply of fetchTableData to; it stays null until
	 * addSyncClient is first called.
	 */
	Vector syncClients = null;
/**
 * get
 *
 * @param pdu SnmpPDU, the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @return SnmpPDU
 * @exception SnmpException
 */
	public SnmpPDU get(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,String oid)throws SnmpException{
		// The PDU is reused, so its old bindings are dropped and only the one requested OID is
		// sent. With mibOps the name is resolved through the loaded MIBs; without it the string
		// goes straight to the SnmpOID constructor.
		pdu.getVariableBindings().removeAllElements();
		if(mibOps!=null){
			pdu.addNull(mibOps.getSnmpOID(oid));
		}else{
			pdu.addNull(new SnmpOID(oid));
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		// skip is false, so getSNMPResponse sends through syncSend only once; a null result means
		// no reply came back and is turned into the timeout exception.
		SnmpPDU result = getSNMPResponse(session, pdu,false,false, 0);
		if(result!=null)
			return result;
		else
			throw new SnmpException("Request Timedout.");
	}
/**
 * getList
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oids String[], the oids to use.
 * @return SnmpPDU
 * @exception SnmpException
 */
	public SnmpPDU getList(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                       String[] oids, boolean skipAndContinue, boolean internallyConfigureSkip)
	                             throws SnmpException{
		// All OIDs go into one GET in the given order. syncSend later compares the reply's OIDs
		// with this list position by position.
		pdu.getVariableBindings().removeAllElements();
		if(mibOps!=null){
			for(int i=0; i<oids.length; i++){
				pdu.addNull(mibOps.getSnmpOID(oids[i]));
			}
		}else{
			for(int i=0; i<oids.length; i++){
				pdu.addNull(new SnmpOID(oids[i]));
			}
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		// With skipAndContinue set, getSNMPResponse sends through getCompletePDU, which can split
		// the list into smaller requests. An agent error that names one binding of a multi-binding
		// request is then handled by getPartialPDUData.
		SnmpPDU result = getSNMPResponse(session, pdu,
		                                 skipAndContinue, internallyConfigureSkip, 0);
		if(result !=null){
			return result;
		}else{
			throw new SnmpException("Request Timedout.");
		}
	}

/**
 * set
 *
 * @param pdu SnmpPDU, the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @param value String, the value to set.
 * @return SnmpPDU
 * @exception SnmpException
 */
	public SnmpPDU set(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,String oid, String value)
	                   throws SnmpException{
		// mibOps is required here. The OID must resolve to a MIB node that has a leaf syntax, and
		// that syntax turns the text value into a typed SnmpVar, so the conversion happens before
		// anything is sent.
		SnmpOID oidToSet = mibOps.getSnmpOID(oid);
		MibNode node = mibOps.getMibNode(oidToSet);
		if(node==null){
			throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
		}
		LeafSyntax leaf = node.getSyntax();
		if(leaf==null){
			throw new SnmpException(SnmpUtils.getString("Error : OID not a leaf node. "));
		}
		SnmpVar var = leaf.createVariable(value);
		pdu.getVariableBindings().removeAllElements();
		// addNull adds the binding with an empty value, and setVariable(0, ...) then puts the
		// converted value into it; index 0 is right because the list was just cleared.
		pdu.addNull(oidToSet);
		pdu.setVariable(0, var);
		pdu.setCommand(SnmpAPI.SET_REQ_MSG);
		SnmpPDU result = getSNMPResponse(session, pdu, false,false, 0);
		if(result!=null)
			return result;
		else
			throw new SnmpException("Request Timedout.");
	}
/**
 * setList
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations the mib to use to get MIB information.
 * @param oids String[], the oids to use.
 * @param values String[], the values to set.
 * @return SnmpPDU
 * @exception SnmpException
 */
	public SnmpPDU setList(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String[] oids, String[] values,
	                       boolean skip, boolean internallyConfigureSkip)throws SnmpException{
		SnmpVar var = null;
		SnmpOID oidToSet = null;
		MibNode node = null;
		// Unlike set, a missing mibOps or a values array that is null or of a different length
		// gives null instead of an exception. values[i] is paired with oids[i].
		if(mibOps==null) return null;
		if(values == null || oids.length != values.length){
			System.out.println("Illegal Arguments");
			return null;
		}
		pdu.getVariableBindings().removeAllElements();
		// Every OID is checked and converted in order, and the first bad one throws before
		// anything is sent; the PDU still holds the bindings added before it.
		for(int i=0;i<oids.length;i++){
			oidToSet = mibOps.getSnmpOID(oids[i]);
			node = mibOps.getMibNode(oidToSet);
			if(node==null){
				throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
			}
			LeafSyntax leaf = node.getSyntax();
			if(leaf==null){
				throw new SnmpException(SnmpUtils.getString("Error : OID not a leaf node. "));
			}
			var = leaf.createVariable(values[i]);
			pdu.addNull(oidToSet);
			// setVariable(i, ...) works because the binding just added sits at index i, since the
			// list was cleared before the loop.
			pdu.setVariable(i, var);
		}
		pdu.setCommand(SnmpAPI.SET_REQ_MSG);
		SnmpPDU result = getSNMPResponse(session, pdu, skip, internallyConfigureSkip, 0);
		if(result!=null)
			return result;
		else
			throw new SnmpException("Request Timedout.");
	}

/**
 * sendGet
 *
 * @param session The <CODE>SnmpSession</CODE> object representing the agent
 * 		                engine to check.
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @return int, the request ID of the PDU sent.
 * @exception SnmpException
 */
	public int sendGet(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String oid)
	                   throws SnmpException{
		// The PDU is prepared as in get, but sendSNMPRequest returns without waiting for a reply,
		// so the caller must match any response to the returned request ID.
		pdu.getVariableBindings().removeAllElements();
		if(mibOps!=null){
			pdu.addNull(mibOps.getSnmpOID(oid));
		}else{
			pdu.addNull(new SnmpOID(oid));
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		int reqID = sendSNMPRequest(session, pdu);
		return reqID;
	}
/**
 * sendGetList
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oids String[], the oids to use.
 * @return int, the request ID of the PDU sent.
 * @exception SnmpException
 */
	public int sendGetList(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String[] oids)
	                       throws SnmpException{
		// The PDU is prepared as in getList, but the request ID is returned at once instead of
		// waiting for a reply.
		pdu.getVariableBindings().removeAllElements();
		if(mibOps!=null){
			for(int i=0; i<oids.length; i++){
				pdu.addNull(mibOps.getSnmpOID(oids[i]));
			}
		}else{
			for(int i=0; i<oids.length; i++){
				pdu.addNull(new SnmpOID(oids[i]));
			}
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		int reqID = sendSNMPRequest(session, pdu);
		return reqID;
	}
/**
 * sendSet
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @param value String, the value to set.
 * @return int, the request ID of the PDU sent.
 * @exception SnmpException
 */
	public int sendSet(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String oid, String value)
	                   throws SnmpException{
		// The bindings are cleared before the MIB lookups, so a failed lookup leaves the PDU empty
		// rather than holding the bindings of an earlier request.
		pdu.getVariableBindings().removeAllElements();
		SnmpOID oidToSet = mibOps.getSnmpOID(oid);
		MibNode node = mibOps.getMibNode(oidToSet);
		if(node==null){
			throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
		}
		LeafSyntax leaf = node.getSyntax();
		if(leaf==null){
			throw new SnmpException(SnmpUtils.getString("Error : OID not a leaf node. "));
		}
		SnmpVar var = leaf.createVariable(value);
		pdu.addNull(oidToSet);
		pdu.setVariable(0, var);
		pdu.setCommand(SnmpAPI.SET_REQ_MSG);
		int reqID = sendSNMPRequest(session, pdu);
		return reqID;
	}
/**
 * sendSetList
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oids String[], the oids to use.
 * @param values String[], the values to set.
 * @return int, the request ID of the PDU sent.
 * @exception SnmpException
 */
	public int sendSetList(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String[] oids, String[] values)throws SnmpException{
		SnmpVar var = null;
		SnmpOID oidToSet = null;
		MibNode node = null;
		// Returns -1 instead of a request ID when mibOps is missing or the two arrays do not pair
		// up; a bad OID or value still throws.
		if(mibOps==null) return (-1);
		if(values == null || oids.length != values.length){
			System.out.println("Illegal Arguments");
			return (-1);
		}
		pdu.getVariableBindings().removeAllElements();
		for(int i=0;i<oids.length;i++){
			oidToSet = mibOps.getSnmpOID(oids[i]);
			node = mibOps.getMibNode(oidToSet);
			if(node==null){
				throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
			}
			LeafSyntax leaf = node.getSyntax();
			if(leaf==null){
				throw new SnmpException(SnmpUtils.getString("Error : OID not a leaf node. "));
			}
			var = leaf.createVariable(values[i]);
			pdu.addNull(oidToSet);
			pdu.setVariable(i, var);
		}
		pdu.setCommand(SnmpAPI.SET_REQ_MSG);
		int reqID = sendSNMPRequest(session, pdu);
		return reqID;
	}

/**
 * getRow
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @param index int, the index of the row to get.
 * @return SnmpVarBind[] the SnmpVarBinds returned from getting the row.
 * @exception SnmpException
 */
	public SnmpVarBind[] getRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                            String oid, int index)
	                                  throws SnmpException{
		// A negative index is reported on standard output and gives null, without contacting the
		// agent.
		if(index < 0){
			System.out.println(SnmpUtils.getString("Error : Row index ")+" "+index+" "+
			                   SnmpUtils.getString(" not found in Table"));
			return null;
		}
		MibNode node = null;
		MibModule module = null;
		// Searches the modules in turn and stops at the first node that is defined in its module
		// rather than imported. If no module has such a node, node keeps whatever the last module
		// returned.
		Enumeration e = mibOps.getMibModules();
		while(e.hasMoreElements()){
			module = (MibModule)e.nextElement();
			node = module.getMibNode(module.getSnmpOID(oid));
			if(node != null && !node.isImportedNode())
				break;
		}
		if(node==null){
			throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
		}
		Vector tableItems = node.getTableItems();
		// The first table item is the column walked to find the index-th row's instance suffix,
		// and that suffix then picks one value from every column. Example: index 2 makes
		// getInstance send three GETNEXT steps and take the instance of the third row.
		String instance = getInstance(session, pdu, mibOps, tableItems.elementAt(0).toString(), index);
		if(instance==null) return null;
		Vector varBinds = getRow(session, pdu, mibOps, tableItems, instance);
		if(varBinds==null)
			return null;
		else{
			SnmpVarBind[] result = new SnmpVarBind[varBinds.size()];
			for(int i=0;i<varBinds.size();i++){
				result[i] = (SnmpVarBind)varBinds.elementAt(i);
			}
			return result;
		}
	}

	/**
	 * Blocking send used by every waiting path in this class. A null from the session, meaning no
	 * reply, is passed on as null.
	 */
	public SnmpPDU syncSend(SnmpPDU sndpdu, SnmpSession session)throws SnmpException{
		try{
			SnmpPDU recvpdu =  session.syncSend(sndpdu);
			if(recvpdu==null){
				return null;
			}
			// A Report reply is checked against the usmStats subtree .1.3.6.1.6.3.15.1.1. The six
			// listed instances become exceptions with the matching localized name, any other
			// instance in that subtree gives null, and an OID outside the subtree throws with the
			// bindings printed.
			if(recvpdu.getCommand()==SnmpAPI.REPORT_MSG){//Report
				if(!recvpdu.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
					throw new SnmpException(SnmpUtils.getString("SNMP Exception: Varbind received in Report Message.\n"+recvpdu.printVarBinds()));
				}
				String oid = recvpdu.getObjectID(0).toString();
				if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
					throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
				}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
					throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
				else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
					throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
				else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
					throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
				else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
					throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
				else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
					throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
				else
					return null;
			}
			// A reply whose OIDs differ from the request is still accepted in two cases: an
			// error-status-1 reply whose text contains "too large", and any reply to GETNEXT or
			// GETBULK, whose answers name the following OIDs. For GET, SET and other commands a
			// difference throws as an unexpected OID.
			if(isValidateOIDList(sndpdu,recvpdu)==false
			   && recvpdu.getErrstat()==1 && recvpdu.getError().indexOf("too large")!=-1){
				return recvpdu;
			}else if(isValidateOIDList(sndpdu,recvpdu)==false
				&& !(sndpdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG || sndpdu.getCommand()==SnmpAPI.GETNEXT_REQ_MSG)){
				throw new SnmpException(SnmpUtils.getString("SNMP Exception: Unexpected OID.\n"+recvpdu.printVarBinds()));
			}
			return recvpdu;
		}catch(SnmpException snmpe){
			throw snmpe;
		}
	}
	/**
	 * True only when both PDUs hold the same number of bindings and each position carries the same
	 * OID string. Order matters, so a reply with the same OIDs in another order counts as
	 * different.
	 */
	boolean isValidateOIDList(SnmpPDU reqpdu, SnmpPDU respdu){
		Vector reqVector = reqpdu.getVariableBindings();
		Vector respVector = respdu.getVariableBindings();
		if(reqVector.size()!=respVector.size())
			return false;
		for(int i=0;i<reqVector.size();i++){
			if(reqpdu.getObjectID(i).toString().equals(respdu.getObjectID(i).toString())==false){
				return false;
			}
		}
		return true;
	}
	public String getInstance(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                          String oid, int index)
	                                throws SnmpException{
		// original stays fixed as the root of the column's subtree, while toGet moves forward with
		// each reply.
		SnmpOID original = mibOps.getSnmpOID(oid);
		SnmpOID toGet = mibOps.getSnmpOID(oid);
		SnmpPDU result=null;
		boolean found = true;
		pdu.getVariableBindings().removeAllElements();
		pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		pdu.addNull(toGet);
		// Sends index+1 GETNEXT steps from the column OID, each reply's OID becoming the next
		// request. The walk gives null as soon as there is no reply or a reply leaves the column's
		// subtree, which means the table has fewer than index+1 rows. Example: a two-row table
		// with index 2 leaves the subtree on the third step.
		for(int count=0;count<=index;){
			count++;
			result = syncSend(pdu, session);
			if(result!=null){
				toGet = ((SnmpVarBind)result.getVariableBindings().elementAt(0)).getObjectID();
			}
			if(result!=null && isInSubTree(original, toGet)){
				pdu.getVariableBindings().removeAllElements();
				pdu.addNull(toGet);
			}else{
				found = false;
				break;
			}
		}
		if (!found) {
			System.out.println("Row Index " + index + " not found in Table");
			return null;
		}
		// The OID of the last reply inside the subtree is turned into its instance text by
		// mibOps.getInstanceString.
		return mibOps.getInstanceString(((SnmpVarBind)result.getVariableBindings().elementAt(0)).getObjectID());
	}
	public Vector getRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                     Vector columns, String instance)throws SnmpException{
		// Delegates to the StringBuffer overload and returns the reply's own binding vector, with
		// one entry per column in column order.
		SnmpPDU result = getRow(session, pdu, mibOps, columns, new StringBuffer(instance));
		if(result == null) return null;
		Vector ret = result.getVariableBindings();
		return ret;
	}
	public SnmpPDU getRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                      Vector columns, StringBuffer instance)throws SnmpException{
		// Builds one GET with column + "." + instance for every column, so the whole row comes
		// back in a single request. The reply goes straight through syncSend, without the chunking
		// or partial recovery of getSNMPResponse.
		pdu.getVariableBindings().removeAllElements();
		SnmpOID[]  oids=new SnmpOID[columns.size()];
		for(int colCount=0; colCount < columns.size(); colCount++){
			oids[colCount]=mibOps.getSnmpOID(((String)columns.elementAt(colCount))+"."+instance.toString());
			pdu.addNull(oids[colCount]);
		}
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		SnmpPDU result=null;
		result = syncSend(pdu, session);
		return result;
	}
/**
 * getColumn
 *
 * @param pdu SnmpPDU the pdu for the requesthandler to send.
 * @param mibOps MibOperations, the mib to use to get MIB information.
 * @param oid String, the oid to use.
 * @return String[]
 * @exception SnmpException
 */
	public String[] getColumn(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                          String oid)throws SnmpException{
		// Only a MIB node marked as a table column is accepted. original holds that column's
		// numeric OID and bounds the walk.
		SnmpOID columnOid = mibOps.getSnmpOID(oid);
		MibNode node = mibOps.getMibNode(columnOid);
		if(node==null){
			throw new SnmpException("Invalid Column OID");
		}else if(!node.isTableColumn()){
			throw new SnmpException("Not a column");
		}
		int[] original = null;
		if(columnOid!=null){
			original = (int[])columnOid.toValue();
		}
		pdu.getVariableBindings().removeAllElements();
		pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		pdu.addNull(columnOid);
		SnmpPDU result=null;
		Vector returned = new Vector();
		// GETNEXT loop: each reply's OID is sent as the next request, and its value, made into
		// text by mibOps.toString, is stored, until a reply falls outside the column subtree. A
		// null reply returns null and drops the rows already collected.
		do{
			result = getSNMPResponse(session, pdu,false,false, 0);
			if(result==null){
				return null;
			}
			for(int i=0;i<result.getVariableBindings().size();i++){
				columnOid = ((SnmpVarBind)result.getVariableBindings().elementAt(i)).getObjectID();
			}
			if(!isInSubTree(original, columnOid)){
				break;
			}
			pdu.getVariableBindings().removeAllElements();
			pdu.addNull(columnOid);
			Vector vars = result.getVariableBindings();
			Object[] objs = new Object[vars.size()];
			SnmpVarBind varbind = null;
			for(int i=0;i<vars.size();i++){
				varbind = (SnmpVarBind)vars.elementAt(i);
				objs[i] = mibOps.toString(varbind.getVariable(),varbind.getObjectID());
			}
			returned.addElement(objs);
		}while(isInSubTree(original, columnOid));
		// Each stored array holds one entry per reply binding. With the one-binding requests built
		// here, ret gets one string per row in walk order.
		String[] ret = new String[returned.size()];
		for(int i=0; i<returned.size(); i++){
			Object[] temp = (Object[])returned.elementAt(i);
			for(int j=0; j<temp.length; j++){
			ret[i] = temp[j].toString();
			}
		}
		return ret;
	}
	public Vector getColumns(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                         String nodeText, String[] columnNames, String instance) throws SnmpException
	{
		// getTableItems splits the requested columns. Slot 0 holds the accessible columns to
		// fetch, slot 1 the left-out columns, slot 2 their positions in the requested list, and
		// slot 3 all table items.
		Object[] tableItems = getTableItems(nodeText, columnNames, mibOps);
		Vector columns = (Vector)tableItems[0];
		Vector indexColumns = (Vector)tableItems[1];
		Vector vIndexColumns = (Vector)tableItems[2];
		int[] original = null;
		pdu.getVariableBindings().removeAllElements();
		SnmpOID[] oids = new SnmpOID[columns.size()];
		// When no column can be fetched, the walk is driven by the last table item alone, and each
		// row holds only the decoded index values.
		if(columns.size()==0){
			Vector columnNamesVector = (Vector)tableItems[3];
			pdu.addNull(mibOps.getSnmpOID((String)columnNamesVector.elementAt(columnNamesVector.size()-1)));
		}else{
			for(int i=0;i<columns.size();i++){
				// Without an instance the walk starts at the column OIDs themselves and returns
				// every row. With an instance it starts at that instance, so GETNEXT returns only
				// the rows after it.
				if(instance==null || instance.toString().equals("")){
					oids[i] = mibOps.getSnmpOID((String)columns.elementAt(i));
					pdu.addNull(oids[i]);
				}else{
					oids[i] = mibOps.getSnmpOID(columns.elementAt(i) + "." + instance);
					pdu.addNull(oids[i]);
				}
			}
		}
		// checkOIDs keeps each column's starting OID, so that a column that runs out before the
		// first one can be found binding by binding.
		SnmpOID[] checkOIDs = new SnmpOID[pdu.getVariableBindings().size()];
		for(int i=0;i<pdu.getVariableBindings().size();i++){
			checkOIDs[i] = pdu.getObjectID(i);
		}
		// Placeholder value, an empty string created with type code 4, put into bindings whose
		// column has already been left.
		SnmpVar endOfMibVar = SnmpVar.createVariable("", (byte)4);
		if(pdu.getObjectID(0)!=null){
			// original bounds the whole walk by the first binding's starting OID.
			original = (int[])pdu.getObjectID(0).toValue();
		}
		Vector returned = new Vector();
		Vector vars = null;
		SnmpPDU result=null;
		pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		do{
			result = getSNMPResponse(session, pdu,false,false, 0);
			if(result==null){
				return returned;
			}
			// The reply's OIDs become the next GETNEXT request before any check, so each pass
			// moves all columns forward together.
			pdu.getVariableBindings().removeAllElements();
			oids = new SnmpOID[result.getVariableBindings().size()];
			for(int i=0;i<result.getVariableBindings().size();i++){
				oids[i] = ((SnmpVarBind)result.getVariableBindings().elementAt(i)).getObjectID();
				pdu.addNull(oids[i]);
			}
			// The walk ends when the first column leaves its subtree. Other columns that ran past
			// their own subtree get the placeholder rather than a value from a following column.
			if(!isInSubTree(original, oids[0])){
				break;
			}
			for(int i=0;i<result.getVariableBindings().size();i++){
				if(!isInSubTree(checkOIDs[i],oids[i])){
					((SnmpVarBind)result.getVariableBindings().elementAt(i)).setVariable(endOfMibVar);
				}
			}
			vars = result.getVariableBindings();
			Object[] strings = new Object[vars.size()];
			for(int i=0; i<strings.length; i++){
				strings[i] = ((SnmpVarBind)vars.elementAt(i)).getVariable().toString();
			}
			// nat holds the decoded values of the left-out index columns, read from the instance
			// part of the first binding's OID.
			int size = 0;
			Object[] nat = null;
			if(indexColumns!=null){
				size = indexColumns.size();
				nat = new Object[size];
				if(size != 0){
					nat = doGetNotAccessibleIndex(indexColumns, (SnmpVarBind)vars.elementAt(0), mibOps);
				}
			}
			Object[] objs = null;
			if(columns.size()==0){
				objs = new Object[size];
			}else{
				objs = new Object[oids.length+size];
			}
			// index positions take the decoded index values, the rest the fetched column values
			int arrayIndex = 0, stringArrayIndex = 0;
			for(int i=0; i<objs.length; i++){
				// vIndexColumns lists, in rising order, the positions of the left-out columns.
				// arrayIndex moves through them while stringArrayIndex fills every other slot with
				// a fetched value. Example: position list [0] with two fetched columns gives objs
				// = {index value, col1, col2}.
				if(vIndexColumns != null && vIndexColumns.size() > arrayIndex && vIndexColumns.elementAt(arrayIndex).equals(new Integer(i))){
					objs[i] = nat[arrayIndex++];
				}else if(columns.size()!=0){
					objs[i] = strings[stringArrayIndex++];
				}
			}
			returned.addElement(objs);
		}while(isInSubTree(original, oids[0]));
		return returned;
	}
	public SnmpVar setValue(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, SnmpVarBind varBind,
	                        LeafSyntax leaf, Object tData) throws SnmpException{
		// Enumerated values may arrive as display text with a part in brackets. For syntaxes other
		// than BITS the text between the first '(' and the first ')' is kept, so "up(1)" becomes
		// "1". For BITS the text before '(' is kept, so "a(0)" becomes "a".
		Object getValue = tData;
		if(leaf.isEnumerated()){
			if(!leaf.getName().equals("BITS")){
				if(tData instanceof String && ((String)tData).indexOf('(') != -1){
					getValue = ((String)tData).substring(((String)tData).indexOf('(')+1, ((String)tData).indexOf(')'));
				}
			}else{
				if(tData instanceof String && ((String)tData).indexOf('(')!=-1){
					getValue = ((String)tData).substring(0, ((String)tData).indexOf('('));
				}
			}
		}
		try{
			// tData may already be a complete SnmpVarBind, which replaces the passed varBind, or a
			// ready SnmpVar, which is stored in it; a String is converted through the leaf syntax,
			// and any other type throws.
			if(getValue instanceof SnmpVarBind){
				varBind = (SnmpVarBind)getValue;
			}else if(getValue instanceof SnmpVar){
				varBind.setVariable((SnmpVar) getValue);
			}else if(getValue instanceof String){

				SnmpVar var = null;
				// For syntax type 6 the string is treated as a MIB name. It is looked up, and its
				// numbered OID string is what gets converted.
				if(leaf.getType() == 6){
					MibNode node = mibOps.getMibNode(mibOps.getSnmpOID((String)getValue));
					if(node == null){
						throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. ")+" "+getValue);
					}
					String oid = node.getNumberedOIDString();
					if(oid==null){
						throw new SnmpException(SnmpUtils.getString("Invalid data for Table :")+" "+getValue);
					}
					var = leaf.createVariable(oid);
				}else{
					var = leaf.createVariable((String)getValue);
				}
				if(var==null){
					throw new SnmpException(SnmpUtils.getString("Invalid data for Table :")+" "+getValue);
				}
				varBind.setVariable(var);
			}else{
				throw new SnmpException(SnmpUtils.getString("Invalid data for Table :")+" "+getValue);
			}

			// The SET carries only this one binding, so other values in the caller's PDU are not
			// sent.
			pdu.getVariableBindings().removeAllElements();
			pdu.addVariableBinding(varBind);
			pdu.setCommand(SnmpAPI.SET_REQ_MSG);
			SnmpPDU result = getSNMPResponse(session, pdu,false,false, 0);
			if(result == null){
				throw new SnmpException(SnmpUtils.getString("Failed."));
			}else if(result.getVariable(0)==null || (!result.getVariable(0).toString().equals(varBind.getVariable().toString()))){
				throw new SnmpException(SnmpUtils.getString("Set Failed.") + " " + result.getVariable(0).toString());
			}else{
				return result.getVariable(0);
			}
		}catch(Exception e){
			throw new SnmpException(SnmpUtils.getString("Invalid data for Table :")+" "+getValue+": "+e);
		}
	}
	public SnmpVarBind getValue(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String oid, String instance){
		// Fetches one cell by adding the instance to the column OID. An SnmpException from the
		// request is printed to standard error and gives null, as a missing reply does.
		pdu.getVariableBindings().removeAllElements();
		pdu.addNull(mibOps.getSnmpOID(oid+"."+instance));
		pdu.setCommand(SnmpAPI.GET_REQ_MSG);
		SnmpPDU result=null;
		try {
			result = getSNMPResponse(session, pdu,false,false, 0);
		} catch (SnmpException se) {
			System.err.println("Exception :"+se);
		}
		if(result == null){
			return null;
		}else{
			return (SnmpVarBind)result.getVariableBindings().elementAt(0);
		}
	}
	public void addRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, boolean version3,
	                   String[] oidNames, String[] values) throws SnmpException{
		// Resolves each name to an OID and delegates; the reply PDU of the overload is thrown
		// away.
		SnmpOID[] oids = new SnmpOID[oidNames.length];
		for (int i=0; i<oidNames.length; i++) {
			oids[i] = mibOps.getSnmpOID(oidNames[i]);
		}
		addRow(session, pdu, mibOps, version3, oids, values);
	}
	public SnmpPDU addRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, boolean version3,
	                      SnmpOID[] oids, String[] values)
	                            throws SnmpException{
		MibNode node = null;
		if(oids==null){
			throw new SnmpException(SnmpUtils.getString("Error : OID not specified. "));
		}
		// slot 0 is reserved for the RowStatus/EntryStatus column
		int varBindOffset = 1;
		// setOids and vars put the RowStatus or EntryStatus column first and the other columns
		// after it in their given order. Example: oids {colA, status, colB} become {status, colA,
		// colB}.
		SnmpOID[] setOids = new SnmpOID[oids.length];
		SnmpVar[] vars = new SnmpVar[values.length];
		for(int i=0;i<oids.length;i++){
			node = mibOps.getMibNode(oids[i]);
			if(node==null){
				throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. ")+oids[i]);
			}
			LeafSyntax leafSyntax = node.getSyntax();
			if(leafSyntax==null){
				throw new SnmpException(SnmpUtils.getString("Error : OID not a leaf node. ")+oids[i]);
			}
			try{
				// A column whose syntax equivalent name starts with "object" takes a MIB name as
				// its value. It is resolved and its OID string is converted, so a name from a MIB
				// that is not loaded raises an error.
				if(leafSyntax.getEquivname().toLowerCase().startsWith("object")){
					SnmpOID snmpOID = mibOps.getSnmpOID(values[i]);
					if(snmpOID==null)
						throw new SnmpException(SnmpUtils.getString("MIB corresponding to the OID : ")+values[i]+
						                        SnmpUtils.getString(" not loaded"));
					vars[varBindOffset] = leafSyntax.createVariable(snmpOID.toString());
					setOids[varBindOffset] = oids[i];
					varBindOffset++;
				}else{
					String name = leafSyntax.getName();
					if(name.equals("RowStatus") || name.equals("EntryStatus")){
						vars[0] = leafSyntax.createVariable(values[i]);
						setOids[0] = oids[i];
					}else{
						vars[varBindOffset] = leafSyntax.createVariable(values[i]);
						setOids[varBindOffset] = oids[i];
						varBindOffset++;
					}
				}
			}catch(SnmpException se){
				// A conversion error is rethrown with the creating-variable prefix and the
				// original message.
				throw new SnmpException(SnmpUtils.getString("Error : Creating variable")+". "+se.getMessage());
			}
		}
		pdu.getVariableBindings().removeAllElements();
		pdu.setCommand(SnmpAPI.SET_REQ_MSG);
		// addNull and setVariable pair each OID with its converted value at the same position.
		for(int i=0;i<setOids.length;i++){
			pdu.addNull(setOids[i]);
			if(vars != null && vars.length > i)
				pdu.setVariable(i, vars[i]);
		}
		if(oids==null || oids.length<=0 || vars==null || vars.length<=0){
			throw new SnmpException(SnmpUtils.getString("Error : OID not specified. "));
		}
		SnmpPDU result = getSNMPResponse(session, pdu,false,false, 0);
		if(result == null) return null;
		// Agent error statuses 2, 3, 10, 11, 12, 128 and 129 become exceptions with the messages
		// shown. Any other non-zero status falls through and is handled like success.
		if(result.getErrstat() == 3){
			throw new SnmpException(SnmpUtils.getString("Error : Wrong type or length"));
		}else if( result.getErrstat() == 10){
			throw new SnmpException(SnmpUtils.getString("Error : Wrong value"));
		}else if( result.getErrstat() == 11){
			throw new SnmpException(SnmpUtils.getString("Error : No Creation"));
		}else if( result.getErrstat() == 12){
			throw new SnmpException(SnmpUtils.getString("Error : Inconsistent value"));
		}else if( result.getErrstat() == 2){
			throw new SnmpException(SnmpUtils.getString("Error : No such name"));
		}else if( result.getErrstat() == 128){
			throw new SnmpException(SnmpUtils.getString("Error : No such object"));
		}else if( result.getErrstat() == 129){
			throw new SnmpException(SnmpUtils.getString("Error : No such instance"));
		}else if(result == null){
			return result;
		}else{
			// With version3, a second SET writes a value converted from "1" to oids[0] as the
			// caller gave it, not to the reordered list, and its reply or null is returned.
			if(!version3)
				return result;
			else{
				node = mibOps.getMibNode(oids[0]);
				SnmpVar var = node.getSyntax().createVariable("1");
				pdu.getVariableBindings().removeAllElements();
				pdu.addNull(oids[0]);
				pdu.setVariable(0, var);
				result = getSNMPResponse(session, pdu,false,false, 0);
				if(result == null) return null;
				else return result;
			}
		}
	}
	public SnmpPDU deleteRow(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, String oid,
	                         boolean version3) throws SnmpException
	{
		// The text "6", or "4" when version3 is set, is converted through the OID's own syntax.
		// Only error status 2 in the reply becomes an exception; any other error reply is returned
		// to the caller.
		String newValue = null;
		newValue = new String("6");
		if(version3){
			newValue = new String("4");
		}
		SnmpOID oidToSet = mibOps.getSnmpOID(oid);
		pdu.getVariableBindings().removeAllElements();
		pdu.addNull(oidToSet);
		MibNode node = mibOps.getMibNode(oidToSet);
		if(node==null){
			throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
		}
		// The command is not set here, so the caller's PDU must already carry the SET command,
		// which getSNMPResponse uses to choose how to send.
		pdu.setVariable(0, node.getSyntax().createVariable(newValue));
		SnmpPDU result = getSNMPResponse(session, pdu,false,false, 0);
		if(result == null) return null;
		if(result.getErrstat() != 0){
			if( result.getErrstat() == 2){
				throw new SnmpException(SnmpUtils.getString("Error : No such name "));
			}
		}
		return result;
	}
	public SnmpPDU getSNMPResponse(SnmpSession session, SnmpPDU pdu, boolean skip,
	                               boolean internallyConfigureSkip, int maxRepetitions)
	                                     throws SnmpException{
		// Resets the bookkeeping that getPartialPDUData fills, so getErrorCodes afterwards
		// reflects only this request.
		ht =new Hashtable();
		pos1=0;
		countposition=0;
		SnmpPDU result=null;
		boolean resent = false;
		while(true){
			try{
				// Request commands are sent and their replies awaited. Any other command is sent
				// once through session.send, and null is returned without waiting.
				if(pdu.getCommand()==SnmpAPI.GET_REQ_MSG || pdu.getCommand()==SnmpAPI.SET_REQ_MSG ||
				   pdu.getCommand()==SnmpAPI.GETNEXT_REQ_MSG || pdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG ||
				   pdu.getCommand()==SnmpAPI.INFORM_REQ_MSG){
					// SET requests always go out whole through syncSend, even when skip is set.
					if(skip && (pdu.getCommand() != SnmpAPI.SET_REQ_MSG)){
						result = getCompletePDU(session, pdu, maxRepetitions);
					}else{
						result = syncSend(pdu, session);
					}
				}else{
					session.send(pdu);
					return null;
				}
			}catch(SnmpException se){
				String msg = se.getMessage();
				// Characters from offset 14 of the message are compared with the first 25
				// characters of the localized "SnmpEngineEntry not found" text. A version 3 PDU
				// is then resent once. Otherwise result stays null, so null is returned.
				if(msg.regionMatches(14,SnmpUtils.getString("SnmpEngineEntry not found"),0,25)){
					if(pdu.getVersion() == 3 && !resent){
						resent = true;
						continue;
					}
				}else{
					throw se;
				}
			}
			// An empty binding list is accepted only as the "too large" error reply that
			// getCompletePDU returns without its bindings; any other empty reply throws.
			if(result == null) return null;
			if(result.getVariableBindings().size() <= 0 && result.getErrstat()==1 &&
			          result.getError().indexOf("too large")!=-1 ){
				return result;
			}else if(result.getVariableBindings().size() <= 0){
				throw new SnmpException("Empty Varbinds Returned");
			}
			// For every version, an error that names one binding of a multi-binding reply is
			// passed to getPartialPDUData only when skip is set. Otherwise the error reply is
			// returned as it came.
			if(result.getVersion() == 0 ){
				if(result.getErrstat() != 0 && skip == true && result.getErrindex() != 0
				   && result.getVariableBindings().size()>1)
				{
					return getPartialPDUData(pdu, result, session);
				}else return result;
			}else if(result.getVersion() >= 1){
				if(result.getErrstat() != 0 && skip == true && result.getErrindex() != 0 && result.getVariableBindings().size()>1){
					return getPartialPDUData(pdu, result, session);
				}else return result;
			}
			return result;
		}
	}
	public int sendSNMPRequest(SnmpSession session, SnmpPDU pdu) throws SnmpException{
		// Returns the session's request ID for the sent PDU. On a send error it waits one second
		// and then rethrows.
		int result = -1;
		boolean isErr = true;
		do{
			isErr = false;
			try{
			result = session.send(pdu);
			}catch(SnmpException se){
				isErr = true;
				try{
					Thread.sleep(1000);
				}catch(InterruptedException ie){

				}
				throw se;
			}
		}while(isErr);
		return result;
	}
	public String[] getColumnNames(MibOperations mibOps, String tableName)throws SnmpException{
		Vector varBinds = null;
		MibNode node = null;
		String[] columns = null;
		// Uses the same module search as getRow: the first node that is not imported wins. Returns
		// the table's item names in MIB order, and a null tableName gives null.
		if(tableName!=null){
			MibModule module = null;
			Enumeration e = mibOps.getMibModules();
			while(e.hasMoreElements()){
				module = (MibModule)e.nextElement();
				node = module.getMibNode(module.getSnmpOID(tableName));
				if(node != null && !node.isImportedNode())
					break;
			}
			if(node == null)
				throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
			if(!node.isTable()){
				throw new SnmpException(SnmpUtils.getString("Not a TableOID. "));
			}
			varBinds= node.getTableItems();
			columns = new String[varBinds.size()];
			for(int i=0;i<varBinds.size();i++){
				columns[i] = (String)varBinds.elementAt(i);
			}
			return columns;
		}
		return columns;
	}
	public Object[] getTableItems(String tableOid, String[] items, MibOperations mibOps)
	                                     throws SnmpException{
		Vector qualifiedItems = null;
		Vector nonQualifiedItems = new Vector();
		Vector nonQualifiedVector = new Vector();
		Vector indexColumns = new Vector();
		Vector accessibleItems = new Vector();
		Vector indexNames = null;
		Vector tableItems = null;
		MibNode node = null;
		MibNode tableNode = null;
		// tableOid must resolve in a loaded module and name a table node. Its entry node is looked
		// up as tableOid + ".1", and the entry's external indices and index names are read from
		// it.
		if(tableOid!=null){
			MibNode index = null;
			MibModule module = null;
			SnmpOID oid = null;
			Enumeration e = mibOps.getMibModules();
			while(e.hasMoreElements()){
				module = (MibModule)e.nextElement();
				oid = module.getSnmpOID(tableOid);
				if(oid != null)
					break;
			}
			if(oid == null)
				throw new SnmpException(SnmpUtils.getString("Error : Invalid Table OID"));
			tableNode = mibOps.getMibNode(tableOid);
			if(tableNode == null)
				throw new SnmpException(SnmpUtils.getString("Error : MIB node unavailable for OID. "));
			if(!tableNode.isTable())
				throw new SnmpException(SnmpUtils.getString("Not a TableOID. "));
			index = mibOps.getMibNode(tableOid+".1");
			if(index==null)
				throw new SnmpException(SnmpUtils.getString("Error : Invalid Table OID. "));
			indexColumns = index.getExternalIndices();
			indexNames = index.getIndexNames();
		}
		// items == null means all of the table's columns, otherwise the given names are used as
		// they are. At least one of tableOid and items must be non-null, because tableNode is only
		// set when tableOid is given.
		if(items == null){
			tableItems = tableNode.getTableItems();
		}else{
			tableItems = new Vector();
			for(int i=0; i<items.length; i++)
				tableItems.addElement(items[i]);
		}
		if(tableItems==null || tableItems.size()==0){
			tableItems=null;
			throw new SnmpException(SnmpUtils.getString("Error : Invalid Table OID. ")+tableOid);
		}
		// qualifiedItems starts as a copy of every item and loses those that cannot be fetched
		// directly.
		qualifiedItems = (Vector)tableItems.clone();
		node = null;
		for(int i=0; i<tableItems.size(); i++){
			if(mibOps != null)
			node = mibOps.getMibNode(mibOps.getSnmpOID((String)tableItems.elementAt(i)));
			if(node != null){
				int access = node.getAccess();
				// Only the three access codes listed count as accessible, and such a column is
				// still dropped when its name matches one of the entry's external indices. Other
				// access codes go to the left-out lists with their positions. Names with no MIB
				// node are removed from qualifiedItems without being recorded anywhere.
				if( (access == 43690) || (access == 43708) || (access == 43706) ){ // accessible column
					accessibleItems.addElement(tableItems.elementAt(i));
					if(indexColumns != null && indexColumns.size() != 0){
						for(int j=0; j<indexColumns.size(); j++)
						if(indexColumns.elementAt(j).toString().equals(node.toString())){
							// External Index Column
							System.err.println(SnmpUtils.getString("External Index Column.  Drop: ")+" "+node);
							qualifiedItems.removeElement(tableItems.elementAt(i));
							nonQualifiedItems.addElement(tableItems.elementAt(i));
							nonQualifiedVector.addElement(new Integer(i));
							accessibleItems.removeElement(tableItems.elementAt(i));
						}
					}
				}else{ // Not Accessible
					qualifiedItems.removeElement(tableItems.elementAt(i));
					nonQualifiedItems.addElement(tableItems.elementAt(i));
					nonQualifiedVector.addElement(new Integer(i));
				}
			}else{//node null
				System.out.println(SnmpUtils.getString("Error : Invalid Column OID"));
				qualifiedItems.removeElement(tableItems.elementAt(i));
			}
		}
		// Slot 4 carries the external index columns read from the entry, or an empty vector when
		// no tableOid was given.
		Object[] objs = new Object[5];
		objs[0] = qualifiedItems;
		objs[1] = nonQualifiedItems;
		objs[2] = nonQualifiedVector;
		if(tableNode!=null){
			objs[3] = tableNode.getTableItems();
		}else{
			objs[3] = null;
		}
		objs[4] = indexColumns;
		return objs;
	}
	public Object[] doGetNotAccessibleIndex(Vector notAccessibleIndices, SnmpVarBind varBind, MibOperations mibOps){
		int index = 0;
		Object[] ret = new Object[notAccessibleIndices.size()];
		// Decodes the binding's instance suffix into one SnmpVar per index of the row's entry,
		// using the node's syntax and its index list.
		SnmpOID oid = varBind.getObjectID();
		MibNode node = mibOps.getMibNode(oid);
		Vector indexList = node.getIndexes(mibOps);
		Vector vector = node.getSyntax().decodeInstanceString(mibOps.getInstanceString(oid), indexList);
		// Returns null when the instance string cannot be decoded into index values.
		if(vector==null){
			return null;
		}
		MibNode indexNode = null;
		SnmpVar indexVar = null;
		// For each requested index column, in order, finds the entry index with the same name and
		// turns its decoded value into text. A string value whose label contains "Address" is
		// shown as an IP address built from its bytes.
		if(notAccessibleIndices.size() != 0){
			for(int i=0;i<notAccessibleIndices.size();i++){
				for(int j=0;j<indexList.size();j++){
					if(notAccessibleIndices.elementAt(i).toString().equals(((MibNode)indexList.elementAt(j)).toString())){
						indexNode = (MibNode)indexList.elementAt(j);
						indexVar = (SnmpVar)vector.elementAt(j);
						String value = mibOps.toString(indexVar, mibOps.getSnmpOID(indexNode.getLabel()));
						if(indexVar instanceof SnmpString && indexNode.getLabel().indexOf("Address")!= -1 ){
							value = new SnmpIpAddress(indexVar.toBytes()).toString();
						}
						ret[index++] = value;
					}
				}
			}
		}
		LeafSyntax leafSyntax = node.getSyntax();
		// reset the shared inetAddressType state
		LeafSyntax.inetAddressType = -1;
		return ret;
	}
	public Object[] getIndexValues(MibOperations mibOps,SnmpVarBind varBind){
		int index = 0;
		SnmpOID oid = varBind.getObjectID();
		// Decodes every index of the binding's entry from the instance part of its OID and returns
		// them as text in index order; values of type 64 are shown as an IP address built from
		// their bytes.
		MibNode node = mibOps.getMibNode(oid);
		String str = mibOps.getInstanceString(oid);
		Vector indexList = node.getIndexes(mibOps);
		Object[] ret = new Object[indexList.size()];
		Vector vector = node.getSyntax().decodeInstanceString(str, indexList);
		MibNode indexNode = null;
		SnmpVar indexVar = null;
		for(int i=0;i<vector.size();i++){
			indexNode = (MibNode)indexList.elementAt(i);
			indexVar = (SnmpVar)vector.elementAt(i);
			String value = mibOps.toString(indexVar, mibOps.getSnmpOID(indexNode.getLabel()));
			if(indexVar.getType()==64){
				value = new SnmpIpAddress(indexVar.toBytes()).toString();
			}
			ret[index] = value;
			index++;
		}
		return ret;
	}
	/**
	 * Turns base into its array of components and delegates to the array overload.
	 */
	public static boolean isInSubTree(SnmpOID base, SnmpOID root){
		int[] intBase = (int[])base.toValue();
		return isInSubTree(intBase, root);
	}
	/**
	 * True when root begins with every component of base, including when the two are equal; a
	 * shorter root, or one with no value, is outside. Example: base 1.3.6.1.2 contains
	 * 1.3.6.1.2.1.5 but not 1.3.6.1.3.
	 */
	static boolean isInSubTree(int[] base, SnmpOID root){
		int[] intRoot = (int[])root.toValue();
		if(intRoot==null){
			return false;
		}
		if(intRoot.length < base.length){
			return false;
		}else{
			for(int i=0;i<base.length;i++){
				if(intRoot[i]!=base[i])
					return false;
			}
		}
		return true;
	}

	public String[][] getTable(String[] tableOid){
		return null;
	}
	public String[][] getTableData(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                               String nodeText, String[] items, boolean index)
	                                     throws SnmpException{
		int count=0;
		boolean outOfRange = false;
		Vector colNames = new Vector();
		int[] oidsNotInTable = null;
		Vector nonQualifiedItems = null, nonQualifiedVector = null;
		SnmpOID[] oids = null;
		Vector qualifiedItems = null;
		Vector nonQualifiedTableItems = null;
		Vector vIndexColumns = null;
		Object[] tblItems = new Object[5];
		// With nodeText the full column list comes from the MIB; otherwise the given items are
		// used without a table node.
		if(nodeText != null){
			tblItems = getTableItems(nodeText, (String[])null, mibOps);
		}else{
			tblItems = getTableItems((String)null, items, mibOps);
		}
		qualifiedItems = (Vector)tblItems[0];
		nonQualifiedItems = (Vector)tblItems[1];
		nonQualifiedVector = (Vector)tblItems[2];
		nonQualifiedTableItems = (Vector)tblItems[3];
		vIndexColumns = (Vector)tblItems[4];
		pdu.getVariableBindings().removeAllElements();
		// colNames keeps each fetched column's numeric OID, read from its MIB node, as that
		// column's bound.
		for(int i=0; i<qualifiedItems.size(); i++){
			pdu.addNull(mibOps.getSnmpOID((String)qualifiedItems.elementAt(i)));
			MibNode node = mibOps.getMibNode(mibOps.getSnmpOID((String)qualifiedItems.elementAt(i)));
			colNames.addElement(node.getOID());
		}
		pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		SnmpPDU result=null;
		MibNode node = null;
		boolean firstPDU = false;
		Vector vecString = new Vector();
		// Walks the table with GETNEXT, one row per pass, each reply's OIDs becoming the next
		// request.
		do{
			result = getSNMPResponse(session, pdu,false,false, 0);
			if(result==null){
				break;
			}
			int size = result.getVariableBindings().size();
			SnmpVarBind[] varBinds = new SnmpVarBind[size];
			oids = new SnmpOID[size];
			int i = 0;
			for(Enumeration en = result.getVariableBindings().elements(); en.hasMoreElements(); ){
				varBinds[i] = (SnmpVarBind)en.nextElement();
				oids[i++] = varBinds[i - 1].getObjectID();
			}
			Object[] indexValues = null;
			// With index set, the decoded values of every index of the row's entry, read from the
			// first binding's OID, are put before the row's values.
			if(index){
				Object[] objs = new Object[nonQualifiedItems.size() + vIndexColumns.size()];
				indexValues = getIndexValues(mibOps, result.getVariableBinding(0));
			}
			// Placeholder, a single space created with type code 4, for columns that have left
			// their own subtree.
			SnmpVar endOfMibVar = SnmpVar.createVariable(" ", (byte)4);
			pdu.getVariableBindings().removeAllElements();
			for(int i1=0;i1<oids.length;i1++){
				pdu.addNull(oids[i1]);
			}
			// The walk ends once the first column leaves its subtree, and that last row is not
			// stored.
			if(!isInSubTree((int[])colNames.elementAt(0), varBinds[0].getObjectID())){
				outOfRange = true;
			}
			boolean outOfRangeAll = false;
			// Columns already outside their subtree are found only on the first reply, and those
			// same positions get the placeholder in every later row.
			if(!firstPDU){
				oidsNotInTable = new int[varBinds.length];
				for(int i1=0;i1<varBinds.length;i1++){
					if(!isInSubTree((int[])colNames.elementAt(i1), varBinds[i1].getObjectID())){
						oidsNotInTable[count++] = i1;
					}
				}
			}
			firstPDU = true;
			if(oidsNotInTable!=null){
				for(int n=0;n<count;n++){
					varBinds[oidsNotInTable[n]].setVariable(endOfMibVar);
				}
			}
			if( outOfRange ){
				break;
			}
			String[] newString = null;
			if(indexValues != null){
				newString = new String[indexValues.length + varBinds.length];
				for(int n=0; n<indexValues.length; n++)
					newString[n] = indexValues[n].toString();
				int stringIndex = 0;
				for(int n=indexValues.length; n<(indexValues.length + varBinds.length); n++)
					newString[n] = varBinds[stringIndex++].getVariable().toString();
			}else{
				newString = new String[varBinds.length];
				for(int n=0; n<newString.length; n++)
					newString[n] = varBinds[n].getVariable().toString();
			}
			vecString.addElement(newString);
		}while(true);
		// Rows are copied into a rectangular array. With index set the width leaves room for the
		// left-out and index columns, and cells past a row's length stay null.
		String[][] table = null;
		if(index){
			table = new String[vecString.size()][qualifiedItems.size() + nonQualifiedItems.size() + vIndexColumns.size()];
		}else{
			table = new String[vecString.size()][qualifiedItems.size()];
		}
		for(int i=0; i<vecString.size(); i++){
			String[] rows = (String[])(String[])vecString.elementAt(i);
			for(int j=0; j<rows.length; j++)
				table[i][j] = rows[j];
		}
		return table;
	}

	public void addSyncClient(SyncClient client){
		// Creates the listener list on first use; a client added twice is notified twice.
		if(syncClients == null) syncClients = new Vector();
		syncClients.addElement(client);
	}

	public void removeSyncClient(SyncClient client){
		// removeElement drops only the first occurrence of the client.
		if(syncClients != null) syncClients.removeElement(client);
	}

	/**
	 * Walks the table like getTableData, but rows are not collected and no placeholder is used:
	 * each reply PDU goes to every registered SyncClient through genEvent. addSyncClient must be
	 * called first, since genEvent reads syncClients directly.
	 */
	public void fetchTableData(SnmpSession session, SnmpPDU pdu, MibOperations mibOps,
	                           String nodeText, String[] items)
	                                 throws SnmpException{
		boolean outOfRange = false, rollOver = false;
		Vector colNames = new Vector();
		Vector qualifiedItems = null;
		SnmpOID[] oids = null;
		Vector nonQualifiedItems = null;
		Vector nonQualifiedVector = null;
		Object[] tblItems = new Object[5];
		if(nodeText != null){
			tblItems = getTableItems(nodeText, (String[])null, mibOps);
		}else{
			tblItems = getTableItems((String)null, items, mibOps);
		}
		qualifiedItems = (Vector)tblItems[0];
		nonQualifiedItems = (Vector)tblItems[1];
		nonQualifiedVector = (Vector)tblItems[2];
		MibNode node = null;
		Vector nonQualifiedTableItems = null;
		nonQualifiedTableItems = (Vector)tblItems[3];
		Vector vIndexColumns = null;
		vIndexColumns = (Vector)tblItems[4];
		pdu.getVariableBindings().removeAllElements();
		for(int i=0; i<qualifiedItems.size(); i++){
			pdu.addNull(mibOps.getSnmpOID((String)qualifiedItems.elementAt(i)));
			node = mibOps.getMibNode(mibOps.getSnmpOID((String)qualifiedItems.elementAt(i)));
			colNames.addElement(node.getOID());
		}
		pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		SnmpPDU result=null;
		do{
			result = getSNMPResponse(session, pdu,false,false, 0);
			if(result==null){
				return;
			}
			int size = result.getVariableBindings().size();
			SnmpVarBind[] varBinds = new SnmpVarBind[size];
			oids = new SnmpOID[size];
			int i = 0;
			for(Enumeration en = result.getVariableBindings().elements(); en.hasMoreElements(); ){
				varBinds[i] = (SnmpVarBind)en.nextElement();
				oids[i++] = varBinds[i - 1].getObjectID();
			}
			pdu.getVariableBindings().removeAllElements();
			for(int i1=0;i1<oids.length;i1++){
				pdu.addNull(oids[i1]);
			}
			// The reply that leaves the first column's subtree is not passed to the listeners.
			if(!isInSubTree((int[])colNames.elementAt(0), varBinds[0].getObjectID())){
				break;
			}
			genEvent(result);
		}while(true);
	}
	public void genEvent(SnmpPDU event){
		// Hands the same PDU object to each client in the order they were added.
		for(Enumeration eSnmp = syncClients.elements(); eSnmp.hasMoreElements();){
			SyncClient syncClient = (SyncClient)eSnmp.nextElement();
			syncClient.setResult(event);
		}
	}
	/*
	 * Sends the request in chunks of varbinds, halving the chunk when the agent
	 * cannot handle it, and merges the answers into one response PDU.
	 */
	public SnmpPDU getCompletePDU(SnmpSession session, SnmpPDU pdu, int maxRepetitions)
	                                     throws SnmpException{
		int initialSize = pdu.getVariableBindings().size();
		int nonReps = pdu.getNonRepeaters();
		int i;
		boolean sysUptimeSupport = false;
		int i1=0;
		long sysUptime=0;
		SnmpPDU tempPDU = null;
		boolean cont2 = false;
		boolean _max = false;
		int repetitions;
		// A non-zero maxRepetitions fixes the chunk size. Zero starts with the whole list, and
		// first sends a GET for a probe OID whose value, when the agent answers without error, is
		// kept in sysUptime. That value is later used to tell whether the agent still answers
		// after a chunk got no reply.
		if(maxRepetitions!=0){
			repetitions = maxRepetitions;
		}else{
			repetitions = initialSize;
			tempPDU = pdu.copyWithoutVarbinds();
			tempPDU.setCommand(SnmpAPI.GET_REQ_MSG);
			tempPDU.addNull(new SnmpOID(".1.3.6.1.2.1.11.31.0"));
			SnmpPDU tempresult = null;
			try{
				tempPDU.setClientID(pdu.getClientID());
				tempresult = syncSend(tempPDU, session);
			}catch(SnmpException se){
				throw se;
			}
			if(tempresult==null){
				return null;
			}
			int version = tempresult.getVersion();
			// For version 0 only the error status decides whether the probe is usable. Later
			// versions also need a zero error index on the binding and no usmStats Report OID, and
			// the six listed instances throw.
			if(version == 0){
				if( tempresult.getErrstat() == 0){
					sysUptimeSupport = true;
					sysUptime  =  ((Long)tempresult.getVariable(0).toValue()).longValue();
				}else{
					sysUptimeSupport = false;
				}
			}else if(version>=1){
				if(tempresult.getErrstat() != 0){
					sysUptimeSupport = false;
				}else{
					if(tempresult.getVariableBinding(0).getErrindex() != 0){
						sysUptimeSupport = false;
					}else{
						if(tempresult.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
							String oid = tempresult.getObjectID(0).toString();
							if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
								throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
							}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
								throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
							else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
								throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
							else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
								throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
							else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
								throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
							else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
								throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
							else
								return null;
						}
						sysUptimeSupport = true;
						sysUptime  =  ((Long)tempresult.getVariable(0).toValue()).longValue();
					}
				}
			}
			// Error status 5 on the probe reply ends the call with that reply.
			if((byte)tempresult.getErrstat()  == 5){
				return tempresult;
			}
		}
		Vector mainVariableBindings = pdu.getVariableBindings();
		Vector varBinds = new Vector();
		int oldCount = 0;
		do{
			// Each pass sends the bindings from i1 up to checkEnd of the original list in a fresh
			// copy of the PDU header; i1 moves forward only after a chunk is accepted.
			SnmpPDU snmpPDU = pdu.copyWithoutVarbinds();
			if(cont2){
				cont2 = false;
				// After a failure the chunk size is halved and rounded half up: 10 becomes 5, 5
				// becomes 3, 3 becomes 2, and 1 stays 1.
				repetitions = Math.round(repetitions / 2.0F);
			}
			int checkEnd = i1+repetitions;
			if(checkEnd > initialSize) checkEnd = initialSize; // Controlling the loop from exceeding the length of the vector
			for(i = i1;i< checkEnd;i++){
				if(mainVariableBindings!=null && mainVariableBindings.size() > i){
					snmpPDU.addVariableBinding((SnmpVarBind)mainVariableBindings.elementAt(i));
				}
			}
			// the error-status field carries the non-repeaters count
			if(nonReps > checkEnd - i1)
				snmpPDU.setErrstat(checkEnd - i1);
			else
				snmpPDU.setErrstat(nonReps);
			SnmpPDU result = null;
			try{
				snmpPDU.setClientID(pdu.getClientID());
				result = syncSend(snmpPDU, session);
			}catch(SnmpException snmpe){
				// Only the local "VERY BIG PDU" allocation error is recovered by halving. After it
				// has occurred once, a null reply also halves and retries instead of being treated
				// as lost.
				if(snmpe.toString().indexOf(SnmpUtils.getString("Trying to allocate a VERY BIG PDU")) < 0){
					throw snmpe;
				}
				cont2 = true;
				_max=true;
				continue;
			}
			if(_max && result==null){
				cont2 = true;
				continue;
			}
			// When a reply is lost and the probe is available, the probe is sent again. If its
			// value has grown past the stored one, the same chunk is resent, after the chunk size
			// is capped at 5 when the caller did not fix it. Otherwise null is returned.
			if(result == null){
				if(sysUptimeSupport == true){
					SnmpPDU tempresult = null;
					try{
						tempresult = syncSend(tempPDU, session);
					}catch(SnmpException e){
						return null;
					}
					if(tempresult!=null){
						if(maxRepetitions == 0){
							if(repetitions>5){
								maxRepetitions = 5;
								repetitions = 5;
							}
						}
						int version = tempresult.getVersion();
						if(version == 0){
							if( tempresult.getErrstat() == 0 ){
								if(sysUptime  <  ((Long)tempresult.getVariable(0).toValue()).longValue())
									continue;
								else{
									return null;
								}
							}else{
								return null;
							}
						}else if(version>=1){
							if(tempresult.getErrstat() != 0){
								return null;
							}else{
								if(tempresult.getVariableBinding(0).getErrindex() != 0){
									return null;
								}else{
									if(sysUptime  <  ((Long)tempresult.getVariable(0).toValue()).longValue())
										continue;
									else{
										return null;
									}
								}
							}
						}
						return null;
					}
					else{
						return null;
					}
				}
				else{
					return null;
				}
			}
			// For error status 1, a one-binding reply or chunk (so also a one-binding request) is
			// returned with its bindings removed, and getSNMPResponse passes that empty "too large"
			// reply back as it is. Any other chunk is halved and resent.
			if((byte)result.getErrstat()  == 1){
				if(result.getVariableBindings().size() == 1 || snmpPDU.getVariableBindings().size() == 1){
					return result.copyWithoutVarbinds();
				}
				if(initialSize == 1){
					return result;
				}
				cont2 = true;
				continue;
			}
			if((byte)result.getErrstat()  == 5){
				return result;
			}
			// Any other agent error is reported on a copy of the whole original request, with the
			// error index shifted by i1 so that it names a position in the full list. Example: i1
			// = 4 and error index 2 in the chunk give 6.
			if(result.getErrstat() != 0){
				SnmpPDU errorPDU = pdu.copy();
				errorPDU.setCommand(result.getCommand());
				errorPDU.setErrstat(result.getErrstat());
				errorPDU.setErrindex(i1 + result.getErrindex());
				return errorPDU;
			}
			cont2 = false;
			// A one-binding chunk with a one-binding reply. For GET-like commands a differing OID
			// is only checked against the usmStats Report OIDs, while the same OID is stored.
			// GETNEXT and GETBULK accept the moved OID after the same check.
			if(snmpPDU.getVariableBindings().size() == result.getVariableBindings().size() &&
			   result.getVariableBindings().size() == 1){
				if(!snmpPDU.getObjectID(0).toString().equals(result.getObjectID(0).toString()) && pdu.getCommand()!=SnmpAPI.GETBULK_REQ_MSG && pdu.getCommand()!=SnmpAPI.GETNEXT_REQ_MSG){
					if(result.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
						String oid = result.getObjectID(0).toString();
						if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
							throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
						}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
						else
							return null;
					}
				}else if(pdu.getCommand()!=SnmpAPI.GETBULK_REQ_MSG && pdu.getCommand()!=SnmpAPI.GETNEXT_REQ_MSG){
					i1 = checkEnd;
					varBinds.addElement(result.getVariableBinding(0));
					if(pdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG) oldCount = oldCount+ snmpPDU.getVariableBindings().size();
					if(snmpPDU.getVariableBindings().size() > nonReps) nonReps = 0 ;
					else nonReps = nonReps-snmpPDU.getVariableBindings().size();
				}else{
					if(result.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
						String oid = result.getObjectID(0).toString();
						if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
							throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
						}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
						else
							return null;
					}
					i1 = checkEnd;
					varBinds.addElement(result.getVariableBinding(0));
					if(pdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG) oldCount = oldCount+ snmpPDU.getVariableBindings().size();
					if(snmpPDU.getVariableBindings().size() > nonReps) nonReps = 0 ;
					else nonReps = nonReps-snmpPDU.getVariableBindings().size();
				}
			}else if(result.getVariableBindings().size() == 1){
				if(result.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
					String oid = result.getObjectID(0).toString();
					if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
						throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
					}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
						throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
					else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
						throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
					else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
						throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
					else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
						throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
					else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
						throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
					else
						return null;
				}
			}
			else{
				// A multi-binding reply is stored whole, and the window moves past the chunk.
				for(Enumeration e = result.getVariableBindings().elements(); e.hasMoreElements();){
					varBinds.addElement((SnmpVarBind)e.nextElement());
				}
				i1 = checkEnd;
				// nonReps shrinks by each accepted chunk's size, so later chunks carry only the
				// non-repeaters still left; oldCount adds up accepted request bindings for
				// GETBULK.
				if(pdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG) oldCount = oldCount+ snmpPDU.getVariableBindings().size();
				if(snmpPDU.getVariableBindings().size() > nonReps) nonReps = 0 ;
				else nonReps = nonReps-snmpPDU.getVariableBindings().size();
			}
			// Finished when the stored bindings match the request count for commands other than
			// GETBULK, or the accepted request bindings do for GETBULK. The merged PDU takes the
			// last reply's header and data.
			if( pdu.getCommand()!=SnmpAPI.GETBULK_REQ_MSG && varBinds.size()==pdu.getVariableBindings().size()
			    || pdu.getCommand()==SnmpAPI.GETBULK_REQ_MSG && oldCount==pdu.getVariableBindings().size()){
				SnmpPDU resultPDU = result.copyWithoutVarbinds();
				if(checkEnd==initialSize){
					resultPDU.setErrindex(result.getErrindex());
				}
				else{
					resultPDU.setErrindex(i1 + result.getErrindex());
				}
				Enumeration en = varBinds.elements();
				while (en.hasMoreElements()) {
					resultPDU.addVariableBinding((SnmpVarBind)en.nextElement());
				}
				byte[] data = null;
				if((data=result.getData())!=null){
					resultPDU.setData(data);
				}
				return resultPDU;
			}
		}while(true);
	}
	public SnmpPDU getPartialPDUData(SnmpPDU origpdu, SnmpPDU rpdu, SnmpSession session)
	                                         throws SnmpException{
		// Removes failing bindings by recursion. Each round records the error position and status
		// in ht and keeps the failing binding, with its value replaced by the error text.
		// getPartialData resends the request without it, and after the recursive call the binding
		// is put back at its old place. Example: a, b, c with an error on b resend a, c, and the
		// result becomes a, b with the error text, c.
		if(!(rpdu.getErrstat()==0 && rpdu.getErrindex()==0)
		   && (rpdu.getVariableBindings().size()>1)){
			int originalReqPos = rpdu.getErrindex();
			pos1 = originalReqPos + countposition;
			countposition++;
			ht.put(pos1+"",rpdu.getErrstat()+"");
			int pos = rpdu.getErrindex();
			SnmpVarBind oldvb = rpdu.getVariableBinding(pos-1);
			if(rpdu.getErrstat()!=0 ) oldvb = new SnmpVarBind(oldvb.getObjectID(),new SnmpString(ErrorMessages.getErrorString(rpdu.getErrstat())));
			rpdu = getPartialData(session, origpdu, rpdu);
			if(rpdu == null) return null;
			rpdu = getPartialPDUData(origpdu, rpdu, session);
			if(rpdu==null)
				return null;
			rpdu.getVariableBindings().insertElementAt(oldvb, pos-1);
		}
		// The caller's request PDU leaves with its error status and error index reset to 0.
		origpdu.setErrstat(0);
		origpdu.setErrindex(0);
		return rpdu;
	}
	/**
	 * Returns the table filled by getPartialPDUData during the latest getSNMPResponse call; keys
	 * and values are both decimal strings.
	 */
	public Hashtable getErrorCodes(){
		return ht;
	}
	public SnmpPDU getPartialData(SnmpSession session, SnmpPDU pdu, SnmpPDU rpdu)
	                                      throws SnmpException{
		// The failing position is passed to pdu.fix() through the error index field, which is
		// reset to 0 before the request is resent through syncSend. A reply with one binding or
		// with no error index throws.
		if(rpdu.getVariableBindings().size()>1 && rpdu.getErrindex()!=0){
			int index = (rpdu.getErrindex());
			pdu.setErrindex(index);
			pdu.fix();
			pdu.setErrindex(0);
			rpdu =  syncSend(pdu, session);

			if(rpdu==null) return null;

			return rpdu;
		}else{
			throw new SnmpException("Varbinds size less than one");
		}
	}

	/**
	 * Sends a GET in chunks as getCompletePDU does, but returns {payload, error table, status}.
	 * The payload lists "OID : value" strings for the bindings that stayed, the error table maps
	 * positions to error statuses as Integers, and the status is SUCCESS, PARTIAL or NOSUCCESS.
	 */
	public Object[] getCompleteData(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, int maxRepetitions)
	                                        throws SnmpException{
		int initialSize = pdu.getVariableBindings().size();
		int count = 0;
		int successfulRows = 0;
		int i;
		int i1=0;
		boolean sysUptimeSupport = false;
		long sysUptime=0;
		SnmpPDU tempPDU = null;
		Object[] obj = new Object[3];
		Hashtable temp = null;
		Vector payLoad = null;
		Integer errorStatus;
		boolean cont2 = false;
		boolean _max = false;
		int repetitions;

		// Probe handling matches getCompletePDU, except that a send error on the probe gives null
		// instead of an exception.
		if(maxRepetitions!=0){
			repetitions = maxRepetitions;
		}else{
			repetitions = initialSize;
			tempPDU = pdu.copyWithoutVarbinds();
			tempPDU.setCommand(SnmpAPI.GET_REQ_MSG);
			tempPDU.addNull(new SnmpOID(".1.3.6.1.2.1.11.31.0"));
			SnmpPDU tempresult = null;
			try{
				tempPDU.setClientID(pdu.getClientID());
				tempresult = syncSend(tempPDU, session);
			}catch(SnmpException se){
				return null;
			}
			if(tempresult==null){
				return null;
			}
			int version = tempresult.getVersion();
			if(version == 0){
				if( tempresult.getErrstat() == 0){
					sysUptimeSupport = true;
					sysUptime  =  ((Long)tempresult.getVariable(0).toValue()).longValue();
				}
			}else if(version>=1){
				if(tempresult.getErrstat() == 0){
					if(tempresult.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
						String oid = tempresult.getObjectID(0).toString();
						if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
							throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
						}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
						else
							return null;
					}
					if(tempresult.getVariableBinding(0).getErrindex() == 0){
						sysUptimeSupport = true;
						sysUptime  =  ((Long)tempresult.getVariable(0).toValue()).longValue();
					}
				}
			}
		}
		Vector mainVariableBindings = pdu.getVariableBindings();
		Vector varBinds = new Vector();
		do{
			SnmpPDU snmpPDU = pdu.copyWithoutVarbinds();
			if(cont2){
				cont2 = false;
				repetitions = Math.round(repetitions / 2.0F);
			}
			int checkEnd = i1+repetitions;
			if(checkEnd > initialSize) checkEnd = initialSize; // Controlling the loop from exceeding the length of the vector
			for(i = i1;i< checkEnd;i++){
				if(mainVariableBindings!=null && mainVariableBindings.size() > i){
					snmpPDU.addVariableBinding((SnmpVarBind)mainVariableBindings.elementAt(i));
				}
			}
			SnmpPDU result = null;
			try{
				snmpPDU.setClientID(pdu.getClientID());
				result = syncSend(snmpPDU, session);
			}catch(SnmpException snmpe){
				if(snmpe.toString().indexOf("Trying to allocate a VERY BIG PDU") < 0){
					throw snmpe;
				}
				cont2 = true;
				_max = true;
				continue;
			}
			if(_max && result==null){
				cont2 = true;
				continue;
			}
			if(result == null){
				if(sysUptimeSupport == true){
					SnmpPDU tempresult = null;
					try{
						tempresult = syncSend(tempPDU, session);
					}catch(SnmpException e){
						return null;
					}
					if(tempresult!=null){
						if(maxRepetitions == 0){
							if(repetitions>5){
								maxRepetitions = 5;
								repetitions = 5;
							}
						}
						int version = tempresult.getVersion();
						if(version == 0){
							if( tempresult.getErrstat() == 0 ){
								if(sysUptime  <  ((Long)tempresult.getVariable(0).toValue()).longValue())
									continue;
								else{
									return null;
								}
							}else{
								return null;
							}
						}else if(version>=1){
							if(tempresult.getErrstat() != 0){
								return null;
							}else{
								if(tempresult.getVariableBinding(0).getErrindex() != 0){
									return null;
								}else{
									if(sysUptime  <  ((Long)tempresult.getVariable(0).toValue()).longValue())
										continue;
									else{
										return null;
									}
								}
							}
						}
						return null;
					}
					else{
						return null;
					}
				}
				else{
					return null;
				}
			}

			// Error status 1 always halves the chunk and retries, and status 5 throws a
			// general-failure exception.
			if((byte)result.getErrstat() == 1){
				cont2 = true;
				continue;
			}

			if((byte)result.getErrstat()  == 5){
				throw new SnmpException(SnmpUtils.getString("A general failure occurred."));
			}

			// A reply is stored only when its binding count matches the chunk and, for a single
			// binding, its OID is the same; other shapes only go through the usmStats check.
			if(result.getErrstat() == 0){
				cont2 = false;
				if(snmpPDU.getVariableBindings().size() == result.getVariableBindings().size()
				   && result.getVariableBindings().size() == 1
				   && !snmpPDU.getObjectID(0).toString().equals(result.getObjectID(0).toString())){
					if(result.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
						String oid = result.getObjectID(0).toString();
						if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
							throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
						}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
						else
							return null;
					}
				}else if(snmpPDU.getVariableBindings().size() != result.getVariableBindings().size()){
					if(result.getObjectID(0).toString().startsWith(".1.3.6.1.6.3.15.1.1.")){
						String oid = result.getObjectID(0).toString();
						if(oid.equals(".1.3.6.1.6.3.15.1.1.1.0")){
							throw new SnmpException(SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
						}else if(oid.equals(".1.3.6.1.6.3.15.1.1.2.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsNotInTimeWindows"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.3.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownUserNames"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.4.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsUnknownEngineIDs"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.5.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsWrongDigests"));
						else if(oid.equals(".1.3.6.1.6.3.15.1.1.6.0"))
							throw new SnmpException(SnmpUtils.getString("usmStatsDecryptionErrors"));
						else
							return null;
					}
				}else{
					i1 = checkEnd;
					for(Enumeration e = result.getVariableBindings().elements(); e.hasMoreElements();){
						varBinds.addElement((SnmpVarBind)e.nextElement());
					}
				}
			}else{
				int resultVersion = result.getVersion();
				if(resultVersion == 0){
					// drop the failing varbind, remember its error and retry the rest
					pdu.setErrstat(result.getErrstat());
					// The failing binding is removed from the caller's pdu itself. Its key in temp
					// adds count so that it names a position in the original list: an error at
					// index 2, then again at index 2 of the shortened list, gives keys 2 and 3.
					pdu.setErrindex(i1 + result.getErrindex());
					int index = i1 + result.getErrindex();
					pdu.removeVariableBinding(index-1);
					if(temp == null)
						temp = new Hashtable();
					temp.put(new Integer(index+count), new Integer(result.getErrstat()));
					count++;
					if( checkEnd != --initialSize && initialSize != 0 || checkEnd + i1 <= initialSize ){
						continue;
					}
					break;
				}
			}
			// Every binding of the request, which may now be shorter, must be stored before the
			// result is built, and exactly one result is built.
			if(varBinds.size() != pdu.getVariableBindings().size()){
				continue;
			}
			successfulRows++;
			if(payLoad == null){
				payLoad = new Vector();
			}
			for(Enumeration e = varBinds.elements(); e.hasMoreElements();){
				SnmpVarBind vb = (SnmpVarBind)e.nextElement();
				SnmpVar valueS = vb.getVariable();
				SnmpOID oids = vb.getObjectID();
				if(valueS!=null){
					// Bindings without a value are left out of the payload.
					String tempStr = mibOps.toString(valueS,oids);
					payLoad.addElement(oids.toString() + " : " + tempStr);
				}
			}
			break;
		}while(true);
		// count is the number of bindings removed because of errors; together with successfulRows
		// it picks the outcome code.
		if(count!=0){
			if(successfulRows!=0){
				errorStatus = new Integer(PARTIAL);
			}else{
				errorStatus = new Integer(NOSUCCESS);
			}
		}else{
			errorStatus = new Integer(SUCCESS);
		}
		obj[0]=payLoad;
		obj[1]=temp;
		obj[2]=errorStatus;
		return obj;
	}
}
