/*
 * Delivers a notification PDU to each target that the notify, target-address, filter-profile and
 * filter tables select, and converts between trap formats when a target's message-processing model
 * differs from the PDU's version. sendNotification works in two passes. First it maps each notify
 * entry to the target addresses whose tag matches and whose filter profile, if any, admits the
 * trap OID; then it walks that map, fills in version, address and community or user security,
 * checks access, and sends a trap or a synchronous inform. Inform outcomes are kept in two vectors
 * that the getters expose after a call, while the private helpers build security-table keys and
 * translate trap OIDs to and from enterprise/generic/specific form.
 */
package ru.valrotro.snmp.snmp2;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityEntry;
import ru.valrotro.snmp.snmp2.security.community.SnmpCommunityTable;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.vacm.SnmpVacm;

/**
 *	<p>The main class for accessing Notification MIB module. This class
 *	is responsible for sending the generated traps and inform requests.
 */

class SnmpNotifyModule {
	
	/**
	 * Stores Target Parameters table to be used. 
	 */
	SnmpTargetParamsTable paramsTable = null;

	/**
	 * Stores Notify Table to be used
	 */
	SnmpNotifyTable notifyTable = null;

	/**
	 * Stores Notify Filter Table to be used
	 */
	SnmpNotifyFilterTable filterTable = null;

	/**
	 * Stores filter profile table to be used
	 */
	SnmpNotifyFilterProfileTable filterProfileTable = null;

	/**
	 * Stores security models to be used.
	 */
	SecurityModelTable smt = null;

	/**
	 * Indexed by generic trap type: index i holds the OID whose last sub-identifier is i+1, so
	 * generic type 2 maps to the entry ending in .3. Both conversion directions use this table.
	 */
	private static String stdTrapOIDs[] = {
		".1.3.6.1.6.3.1.1.5.1",
		".1.3.6.1.6.3.1.1.5.2",
		".1.3.6.1.6.3.1.1.5.3",
		".1.3.6.1.6.3.1.1.5.4",
		".1.3.6.1.6.3.1.1.5.5",
		".1.3.6.1.6.3.1.1.5.6"
	};

	/**
	 * Stores the response PDU received for the inform requests sent out.
	 */
	Vector informResponsePDU = null;

	/**
	 * Stores the host for which inform request could not be resolved
	 */
	Vector failedInformRequest = null;
	
	/**
	 * Constructor for the SnmpNotifyModule class.
	 */
	SnmpNotifyModule(){

		if(paramsTable == null){
			paramsTable = new SnmpTargetParamsTable();
		}
		notifyTable = new SnmpNotifyTable();
		filterTable = new SnmpNotifyFilterTable();
		// The filter profile table is handed the same params table instance created just above.
		filterProfileTable = new SnmpNotifyFilterProfileTable(paramsTable);
	}
	
	/**
	 * Sends a notification to all targets which match the criteria specified in the tables. 
	 * @param	session		associated SNMP session.
	 * @param	pdu			trap packet to send
	 * @return	a Vector containing the SNMP PDUs which were sent, or null if none was sent.
	 * @throws	SnmpException	if the configured security model has not been registered.
	 */
	Vector sendNotification(SnmpSession session, SnmpPDU pdu)throws SnmpException{
		// Filled only for notify entries that end up with at least one target; it stays null when
		// none do, which makes the method return null before any send.
		Hashtable notifyToTargets = null;
 		Vector targetAddrs = null;
 		// the original version of the PDU
 		int originalVersion = pdu.getVersion();
 		
		Enumeration notifyEnum = notifyTable.getEnumeration();
		SnmpNotifyEntry notifyEntry = null;
		SnmpAPI api = session.getSnmpAPI();
		SnmpOID trapOid = null;

		while(notifyEnum.hasMoreElements()){
			notifyEntry = (SnmpNotifyEntry) notifyEnum.nextElement();
			targetAddrs = null;
			byte[] notifyTag = notifyEntry.getNotifyTag();
			// For version 0 the trap is identified by the enterprise field; otherwise the PDU is
			// expected to carry the trap OID as the value of its second variable binding (index
			// 1), and the cast fails if it does not.
			if(pdu.getVersion() == 0) 
				trapOid = pdu.getEnterprise();
			else 
				trapOid = (SnmpOID) pdu.getVariable(1);
			Enumeration matchingTargets = api.getTargetAddrTable().getMatchingTagEntries(notifyTag);
			SnmpTargetAddrEntry targetAddrEntry = null;
			SnmpTargetParamsEntry targetParamsEntry = null;
			SnmpNotifyFilterProfileEntry filterProfileEntry = null;
			SnmpNotifyFilterEntry filterEntry = null;
			Enumeration filterEntries = null;
			// Starts empty so the first matching filter entry replaces it; afterwards it holds the
			// longest filterSubTree among the matching entries.
			int[] filterSubTree = new int[0];
			
			if(matchingTargets != null){
				api.debugPrintHigh("\n" + SnmpUtils.getString("Entries found in SnmpTargetAddrTable with tag") + " : " + new String(notifyTag));
				targetAddrs = new Vector();
				while(matchingTargets.hasMoreElements()){

					targetAddrEntry = (SnmpTargetAddrEntry)matchingTargets.nextElement();
					targetParamsEntry = targetAddrEntry.getTargetAddrParams();
					byte[] paramsName = targetParamsEntry.getParamsName();
					filterProfileEntry = filterProfileTable.getMatchingEntry(paramsName);
					// A target whose params name has no filter profile is accepted without any
					// filtering.
					if(filterProfileEntry == null){
						targetAddrs.addElement(targetAddrEntry);
					}
					if(filterProfileEntry != null){
						api.debugPrintHigh("\n"+ SnmpUtils.getString("Entry found in SnmpNotifyFilterProfileTable with paramsName") + " : " + new String(paramsName));
				
						byte[] profileName = filterProfileEntry.getFilterProfileName();
				
						filterEntries = filterTable.getMatchingFilterEntries(profileName);
						// With a profile but no filter entries (null or empty), the target is not
						// added, so a profile alone excludes it.
						if(filterEntries != null){

							if(filterEntries.hasMoreElements()){
								api.debugPrintHigh("\n"+ SnmpUtils.getString("Entry found in SnmpNotifyFilterTable with profileName") + " : " + new String(profileName));				
								boolean matched = false;
								int[] oidArray = (trapOid).toIntArray();
								while(filterEntries.hasMoreElements()){
									boolean viewMatch = false;
									filterEntry =  (SnmpNotifyFilterEntry) filterEntries.nextElement();
									// One matching filter entry is enough to accept the target;
									// the loop still visits the rest to track the longest subtree.
									viewMatch = filterEntry.viewStatus(oidArray);
									if (viewMatch){
										matched = true;
										if(filterSubTree.length < filterEntry.filterSubTree.length){
											filterSubTree = filterEntry.filterSubTree;
										}
									}
								}
								if(matched){
									api.debugPrintHigh("\n"+ SnmpUtils.getString("Given OID matches the filterSubTree"));
									targetAddrs.addElement(targetAddrEntry);
								}
							}
						}
					
					}
				}
			}
			// Notify entries whose targets were all filtered out are left out of the map.
			if(targetAddrs != null && targetAddrs.size() != 0){
				if(notifyToTargets == null)
					notifyToTargets = new Hashtable();
				notifyToTargets.put(notifyEntry,targetAddrs);
			}

		}

		if(notifyToTargets == null){
			return null;
		}
		Enumeration notifyKeys = notifyToTargets.keys();
		SnmpNotifyEntry nEntry = null;
		SnmpTargetAddrEntry tEntry = null;
		SnmpTargetParamsEntry pEntry= null;
		SnmpPDU response = null;
		Vector targetList = null;
		SnmpPDU pduClone = null;
		SnmpPDU originalPdu = pdu;
		Vector sentPdus = new Vector();
		// Both result vectors are replaced only here, once at least one notify entry has targets;
		// when the method returns null earlier, the getters still return the previous call's
		// vectors, or null before any call.
		this.informResponsePDU = new Vector();
		this.failedInformRequest = new Vector();
		// Hashtable key order is unspecified, so notify entries, and therefore sends, come in no
		// fixed order.
		while(notifyKeys.hasMoreElements()){
			nEntry = (SnmpNotifyEntry)notifyKeys.nextElement();
			targetList = (Vector)notifyToTargets.get(nEntry);
			Enumeration targetEnum = targetList.elements();
			UDPProtocolOptions protocolOptions = null;
			byte[] contextName = null;
			while(targetEnum.hasMoreElements()){
				tEntry = (SnmpTargetAddrEntry)targetEnum.nextElement();
				// pdu points back to the caller's object for each target: the version, address,
				// community and security settings below are written onto that object, and only the
				// format conversions work on pdu.copy().
				pdu = originalPdu;
				pEntry = tEntry.getTargetAddrParams();
				byte[] paramsName = pEntry.getParamsName();
				// The params entry is re-read from the API's params table by name, so a target
				// whose params name is no longer there goes to the else branch and is not sent.
				pEntry = api.getTargetParamsTable().getEntry(paramsName);
				SecurityModelEntry secEntry = null;
				if(pEntry != null){
					boolean communityFound = false;
					int mpModel = pEntry.getParamsMPModel();
					pdu.setVersion(mpModel);
					String host = tEntry.getTargetHost();
					int port = tEntry.getTargetPort();
					tEntry.getTargetAddrTDomain();
					pdu.setRemoteHost(host);
					pdu.setRemotePort(port);
					byte[] secName = pEntry.getParamsSecurityName();
					SnmpCommunityTable ct = (SnmpCommunityTable)api.getSecurityProvider().getTable(SnmpAPI.V1_COMMUNITY_MODEL);
					Enumeration cEnum = ct.getEnumeration();
					int isAllowed = 0;
					// The first community entry whose security name equals the params security
					// name supplies the community string and context name; without one, version 0
					// and 1 PDUs are never sent.
					while(cEnum.hasMoreElements()){
						SnmpCommunityEntry communityEntry = (SnmpCommunityEntry)cEnum.nextElement();
						if(compareByteArray(communityEntry.getSecurityName(),secName)){
							pdu.setCommunity(new String(communityEntry.getCommunityName()));
							contextName = communityEntry.getContextName();
							communityFound = true;
							break;
						}
					}

					SnmpVacm vacm = (SnmpVacm)api.getACMProvider().getAccessControlModel(3);

					// Only model 3 goes through user security and access control; for other models
					// isAllowed stays 0, so the access check below never blocks them.
					if(mpModel == 3){
						pdu.setUserName(secName);
						pdu.setContextName(contextName);
						int level = (int)pEntry.getParamsSecurityLevel();
						
						// Levels below 3 are shifted down by one before becoming the message
						// flags: level 1 gives 0, level 2 gives 1, while level 3 is passed on as
						// 3.
						if (level < 3){
							level = (byte)(level - 1);
						}	
						((Snmp3Message)pdu.getMsg()).setMsgFlags((byte)level);
						byte model = (byte)pEntry.getParamsSecurityModel();
						pdu.setSecurityModel(model);
						SecurityProvider secProv = api.getSecurityProvider();
						smt = (SecurityModelTable)secProv.getTable(model);
						// A missing security model table aborts the whole call with an exception,
						// including targets not yet processed.
						if(smt == null){
							String mesg = SnmpUtils.getString("Given Security model") + " " +model+" " + SnmpUtils.getString("has not been registered.");
							
							throw new SnmpException(mesg);
						}
						// Looks the user up under the local engine ID with a key of the form
						// name##hex; a user not found there makes the target be skipped without
						// any record, even for informs.
						secEntry = smt.getEntry(getKey(secName,api.getSnmpEngineID()));
						if(secEntry != null){
							((Snmp3Message)pdu.getMsg()).setSecurity(secEntry,3);
							isAllowed = vacm.isAccessAllowed(pdu,trapOid);
						}else{
							continue;
						}
		
					}
					int notifyType = nEntry.getNotifyType();
					
					// A negative access result drops the target; for an inform its host:port is
					// also added to the failed list.
					if (isAllowed < 0){
						if(notifyType == 2){
							String host1 = pdu.getRemoteHost();
							int port1 = pdu.getRemotePort();
							String hostAddress = host1+":"+port1;
							this.failedInformRequest.addElement(hostAddress);
						}
						continue;
					}
				
					if(notifyType == 1){

						api.debugPrintHigh("\n"+SnmpUtils.getString("Sending trap message to host")+" : " + pdu.getRemoteHost()+"\n");

						// Conversion happens only when the target's version and the original PDU's
						// version fall on different sides (0 versus 1 or 3), and it works on
						// pdu.copy() rather than the shared object.
						if(pdu.getVersion() == 0){
							if(originalVersion != 0){
								pdu = convertV2TrapToV1Trap(pdu.copy());
							}		
							pdu.setCommand((byte)0xA4);
						}
						else if(pdu.getVersion() == 1 || pdu.getVersion() == 3){
							if(originalVersion == 0){
								pdu = convertV1TrapToV2Trap(pdu.copy());
							}
							pdu.setCommand((byte)0xA7);
						}	
						try{ 
							// Version 0 and 1 traps go out only when a community was found;
							// version 3 traps are sent regardless. A send failure is logged and
							// the PDU is not added to the sent list.
							if(((pdu.getVersion() == 0 || pdu.getVersion() == 1) && communityFound) ||(pdu.getVersion() == 3)){
								session.send(pdu);
								pduClone = pdu.copy();
								sentPdus.addElement(pduClone);
							}	
						}catch(SnmpException sex){
							api.debugPrintHigh("\n"+SnmpUtils.getString("Error in sending pdu") +" : " + sex.getMessage());
						}
					
					}else if(notifyType == 2){
						api.debugPrintHigh("\n"+SnmpUtils.getString("Sending inform request to host") + " : " + pdu.getRemoteHost()+"\n");
						// Informs always use the converted form when the original was version 0,
						// whatever the target's model.
						if(originalVersion == 0){
							pdu = convertV1TrapToV2Trap(pdu.copy());
						}
						pdu.setCommand((byte)0xA6);
						response = null;
						protocolOptions = new UDPProtocolOptions(host,port);
						// Version 0 and 1 informs are sent only with a community; without one,
						// response stays null and the target is recorded as failed further down.
						if((pdu.getVersion() == 0 || pdu.getVersion() == 1) && communityFound){
							try{
								response = session.syncSend(pdu);
								pduClone = pdu.copy();
								sentPdus.addElement(pduClone);
							}catch(SnmpException sex){
								api.debugPrintHigh("\n"+SnmpUtils.getString("Error in sending pdu") + " : " + sex.getMessage());
								String host1 = pdu.getRemoteHost();
								int port1 = pdu.getRemotePort();
								String hostAddress = host1+":"+port1;
								this.failedInformRequest.addElement(hostAddress);
								continue;
							}
						}
						
						// For version 3 the PDU is recorded as sent before any attempt, so it
						// appears in the result even when the inform then fails.
						if(pdu.getVersion() == 3){
							pduClone = pdu.copy();
							sentPdus.addElement(pduClone);
							SnmpEngineTable eng = api.getSnmpEngine();
							// A known remote engine supplies the engine ID for the user key.
							// Otherwise the engine ID is discovered first and the user's clock
							// synchronized, and any exception there, including no user for the
							// discovered ID, counts as a failed inform.
							SnmpEngineEntry engEntry = eng.getEntry(host,port);
							USMUserEntry uEntry = null;
							if(engEntry != null){
								byte[] engineID = engEntry.getEngineID();
								uEntry = (USMUserEntry)smt.getEntry(getKey(secName,engineID));
							}else{
								try{
									engEntry = new SnmpEngineEntry(host,port);
									byte[] engineID = engEntry.discoverSnmpEngineID(session);
									uEntry = (USMUserEntry)smt.getEntry(getKey(secName,engineID));
									uEntry.timeSynchronize(session,protocolOptions);									
								}catch(Exception ex){
									String candidateHost = pdu.getRemoteHost();
									int candidatePort = pdu.getRemotePort();
									String hostAddress = candidateHost+":"+candidatePort;
									this.failedInformRequest.addElement(hostAddress);
									continue;
								}
							}
							try{
								// With no user entry for a known engine, nothing is sent and
								// response stays null, which is recorded as a timeout below.
								if(uEntry != null){
									((Snmp3Message)pdu.getMsg()).setSecurity(uEntry,3);
									response = session.syncSend(pdu);	
								}
								if(response != null){
									// report PDU: resynchronize time and resend
									if(response.getCommand() == (byte)0xA8){
										uEntry.timeSynchronize(session,protocolOptions);
										((Snmp3Message)pdu.getMsg()).setSecurity(uEntry,3);
										// Only one resend is made; its reply, whatever it is,
										// becomes the response.
										response = session.syncSend(pdu);
									}
								}
							}catch(Exception ex){
								String candidateHost = pdu.getRemoteHost();
								int candidatePort = pdu.getRemotePort();
								String hostAddress = candidateHost+":"+candidatePort;
								this.failedInformRequest.addElement(hostAddress);
								continue;
							}
						}
						// A null response means no reply arrived; each failure is stored as a
						// host:port string.
						if(response == null){
							api.debugPrintHigh(SnmpUtils.getString("Inform request timed out for host") + " : "+ pdu.getRemoteHost());
							String host1 = pdu.getRemoteHost();
							int port1 = pdu.getRemotePort();
							String hostAddress = host1+":"+port1;
							this.failedInformRequest.addElement(hostAddress);					
							continue;
						}else{
							// Responses are stored as copies in the order they were received.
							SnmpPDU responseClone = (SnmpPDU)response.copy();
							this.informResponsePDU.addElement(responseClone);
						}
					}
				}else{
					api.debugPrintHigh(SnmpUtils.getString("Wrong notifyType for host") + " : " + pdu.getRemoteHost() + " with version : " + pdu.getVersion());
				}
			}
		}
		// An empty sent list, for example when every target was skipped or failed before sending,
		// is reported as null rather than an empty vector.
		if(sentPdus.size() == 0){
			return null;
		}
		return sentPdus;
	}

	/**
	 * Derives a version-0 enterprise OID. A standard trap takes the value of the binding at the
	 * given OID, falling back to the fixed prefix; any other trap drops the last sub-identifier,
	 * or the last two when the one before last is 0, so .1.2.3.0.5 and .1.2.3.5 both give .1.2.3.
	 * Expects at least two sub-identifiers.
	 */
	private SnmpOID getEnterpriseOIDFromTrapOID(SnmpPDU trapPDU){
		SnmpOID enterprise = null;
		SnmpOID trapOID = trapPDU.getTrapOID();
		if(isStandardTrap(trapOID)){
			SnmpVar value = trapPDU.getVariable(new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0"));
			if(value != null){
				enterprise = (SnmpOID)value;
			}else{
				enterprise = new SnmpOID(".1.3.6.1.6.3.1.1.5");
			}
		}else{

			int[] arr = trapOID.toIntArray();
			int[] trimmed = null;
			int length = arr.length;
			if(arr[length-2] == 0){
				trimmed = new int[length-2];
			}
			else{
				trimmed = new int[length-1];
			}
			for(int i = 0; i < trimmed.length; i++){
				trimmed[i] = arr[i]; 
			}
			enterprise = new SnmpOID(trimmed);
		}	
		return enterprise;
	}

	/**
	 * Accepts each of the six standard notification OIDs both with and without a trailing .0; any
	 * other OID, including longer ones under the same prefix, is not standard.
	 */
	private boolean isStandardTrap(SnmpOID trapOID){
		boolean isStandard = false;
		SnmpOID coldStart = new SnmpOID(".1.3.6.1.6.3.1.1.5.1.0");
		SnmpOID coldStart1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
		SnmpOID warmStart = new SnmpOID(".1.3.6.1.6.3.1.1.5.2.0");
		SnmpOID warmStart1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.2");
		SnmpOID linkDown = new SnmpOID(".1.3.6.1.6.3.1.1.5.3.0");
		SnmpOID linkDown1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
		SnmpOID linkUp = new SnmpOID(".1.3.6.1.6.3.1.1.5.4.0");
		SnmpOID linkUp1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.4");
		SnmpOID authFailure = new SnmpOID(".1.3.6.1.6.3.1.1.5.5.0");
		SnmpOID authFailure1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.5");
		SnmpOID egpNeighborLoss = new SnmpOID(".1.3.6.1.6.3.1.1.5.6.0");
		SnmpOID egpNeighborLoss1 = new SnmpOID(".1.3.6.1.6.3.1.1.5.6");
		if(trapOID.equals(coldStart) || trapOID.equals(coldStart1) ||
			trapOID.equals(warmStart) || trapOID.equals(warmStart1) ||
			trapOID.equals(linkDown) || trapOID.equals(linkDown1) ||
			trapOID.equals(linkUp) || trapOID.equals(linkUp1) ||
			trapOID.equals(authFailure) || trapOID.equals(authFailure1) ||
			trapOID.equals(egpNeighborLoss) || trapOID.equals(egpNeighborLoss1)){
			isStandard = true;
		}
		return isStandard;
	}

	/**
	 * Builds the security table key as the security name, then ##, then the engine ID in lowercase
	 * hex: name user with engine bytes 0x80 0x01 gives user##8001. engineID must not be null,
	 * since its length is read first.
	 */
	private String getKey(byte[] secName,byte[] engineID){
		StringBuffer buffer = new StringBuffer(new String(secName));
		buffer.append("##");
		buffer.append(getByteString(engineID,0,engineID.length));
		return buffer.toString();
	}

	/**
	 * Writes two lowercase hex digits per byte, zero-padded, so {0x0A, 0xFF} gives 0aff. A null
	 * array or an out-of-range start or length gives an empty string rather than an exception, and
	 * so does an empty array, since start 0 is then not below its length.
	 */
	static String getByteString(byte[] array, int start, int len){
		if(array == null) return "";
		if(start < 0 || start >= array.length) return "";
		if(len < 0 || len > array.length - start) return "";
		StringBuffer buff =  new StringBuffer();
		int b = 0;
		for(int i = start; i < start + len; i++){
			b = array[i] & 0xff;
			if(b < 16) buff.append("0");
			buff.append(Integer.toHexString(b));
		}
		return buff.toString();
	}

	/**
	 * Converts in place and returns the same PDU. It sets the enterprise only if absent, maps a
	 * standard trap OID to its stdTrapOIDs index as generic type with specific type 0, and gives
	 * any other OID generic type 6 with its last sub-identifier as specific type (…0.5 gives 5).
	 */
	private SnmpPDU convertV2TrapToV1Trap(SnmpPDU pdu){
		SnmpOID trapOID = pdu.getTrapOID();
		SnmpOID enterprise = pdu.getEnterprise();
		if(enterprise == null){
			enterprise = this.getEnterpriseOIDFromTrapOID(pdu);
			pdu.setEnterprise(enterprise);
		}
		if(trapOID != null){
			if(isStandardTrap(trapOID)){
				pdu.setSpecificType(0);
				// The generic type is set only when the OID string equals a table entry exactly,
				// so the trailing .0 forms accepted by isStandardTrap keep whatever generic type
				// the PDU already had.
				for(int i = 0; i < this.stdTrapOIDs.length; i++){
					if(trapOID.toString().equals(this.stdTrapOIDs[i])){
						pdu.setTrapType(i);
						break;
					}
				}
			}else{
				pdu.setTrapType(6);
				String lastSub = trapOID.toString();
				lastSub = lastSub.trim();
				lastSub = lastSub.substring(lastSub.lastIndexOf(".")+1,lastSub.length());
				pdu.setSpecificType(Integer.parseInt(lastSub));
			
			}
		}
		// The uptime value is cast to Long, so that binding's toValue must return a Long.
		SnmpVar sysUpTime = pdu.getVariable(new SnmpOID(".1.3.6.1.2.1.1.3.0"));
		if(sysUpTime != null){
			Long sysUpTimeLong = (Long)sysUpTime.toValue();
			pdu.setUpTime(sysUpTimeLong);
		}
		// Expects the first two bindings to be the uptime and trap OID entries; whatever sits in
		// those two slots is removed.
		pdu.removeVariableBinding(0);
		pdu.removeVariableBinding(0);
		return pdu;	
	}

	/**
	 * Converts in place: clears the agent address, then ensures the uptime binding is first and
	 * the trap OID binding second, adding each only when missing, so a PDU that already has them
	 * keeps its bindings.
	 */
	private SnmpPDU convertV1TrapToV2Trap(SnmpPDU pdu){
		pdu.setAgentAddress((InetAddress)null);
		SnmpOID enterprise = pdu.getEnterprise();
		
		SnmpOID sysUpTimeOID = new SnmpOID(".1.3.6.1.2.1.1.3.0");
		SnmpVar sysUpTimeVar = pdu.getVariable(sysUpTimeOID);
		if(sysUpTimeVar == null){
			long upTime = pdu.getUpTime();
			sysUpTimeVar = null;
			// If the uptime value cannot be created, a binding with a null value is still
			// inserted.
			try{
				// 67 is the TimeTicks type
				sysUpTimeVar = SnmpVar.createVariable(upTime+"",(byte)67);
			}catch(Exception ex){
				SnmpAPI.debugPrintHigh("\n"+SnmpUtils.getString("Could not create SysUpTime variable"));
			}
			SnmpVarBind varBind = new SnmpVarBind(sysUpTimeOID, sysUpTimeVar);
			pdu.addVariableBinding(0,varBind);  
		}
		SnmpOID snmpTrapOID = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
		SnmpVar varBind = pdu.getVariable(snmpTrapOID);
		if(varBind == null){
			SnmpOID varBindOID = null;
			int trapType = pdu.getTrapType();
			sysUpTimeVar = null;
			// Enterprise-specific traps get enterprise.0.specific, so enterprise .1.2.3 with
			// specific type 5 gives .1.2.3.0.5, which convertV2TrapToV1Trap maps back; other
			// generic types index stdTrapOIDs, so type 2 gives the entry ending .5.3.
			if(trapType == 6){
				StringBuffer buffer = new StringBuffer(enterprise.toString());
				buffer.append(".");
				buffer.append("0");
				buffer.append(".");
				buffer.append(""+pdu.getSpecificType());
				varBindOID = new SnmpOID(buffer.toString());
			}else{
				varBindOID = new SnmpOID(this.stdTrapOIDs[trapType]);
			}
			SnmpVarBind varBind1 = new SnmpVarBind(snmpTrapOID,varBindOID);
			pdu.addVariableBinding(1,varBind1);		
		}
		return pdu;
	}

	/**
	 * True when both references are the same (including both null) or both arrays have equal
	 * length and bytes; exactly one null gives false.
	 */
	boolean compareByteArray(byte[] a,byte[] b){
		 
		if (a == b) return true;
		if (a == null || b == null) return false;
		
		if (a.length != b.length) return false;
		
		for (int i=0; i<a.length; i++) {
			if (a[i] != b[i]) return false;
		}
		return true;
	}

	/**
	 * These vectors hold response copies and failed host:port strings from the latest
	 * sendNotification that reached its sending pass.
	 */
	public Vector getInformResponsePDUList(){
		return this.informResponsePDU;
	}

	public Vector getFailedInformRequest(){
		return this.failedInformRequest;
	}
	
}
