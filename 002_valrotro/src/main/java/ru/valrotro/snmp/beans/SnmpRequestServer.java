/*
 * Wraps an SNMP session as a bean that sends GET, GETNEXT, GETBULK, SET and trap PDUs built from a
 * stored OID list, and routes the answers to listeners. Sends that pass through
 * sendSNMPRequest(SnmpPDU) keep a copy of the PDU in requests under its request ID. The session
 * later calls callback, which looks that copy up, drops it unless the PDU is a broadcast, and
 * passes the response or timeout to genEvent or genTimeoutEvent. Those two give the result either
 * to a per-request ResultListener that addRequest saved in destinations, or to the server-wide
 * listeners of the superclass. Property setters notify SnmpPropertyListeners synchronously, and
 * many methods write trace or timing lines while a log client is registered and logging is on.
 */
package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LoggerProperties;
import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpClient;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

public class SnmpRequestServer extends SnmpServer implements
		RequestListener, SnmpClient, VetoableChangeListener, CustomizerTemplate {

	/**
	 * Log-client ID from LogManager; 0 means no client is registered. Nearly every logging guard,
	 * and debugPrint, compares it with 0 before writing anything.
	 */
	int logID = 0;
	/**
	 * Prefix put before each method name in log lines; only addLogClient(LoggerProperties) sets
	 * it.
	 */
	private String logString = null;

	/* For MIB Operations */
	String mibModules = "";
	/* For MIB Operations - end */

	int[] prevoid = null;

	/**
	 * Requests sent by this server, keyed by request ID
	 */
	Hashtable requests = new Hashtable();
	/**
	 * Public flag returned by isSerialize; nothing in this class changes it.
	 */
	public boolean serialize = false;

	/**
	 * Result listeners of the requests, keyed by request ID
	 */
	Hashtable destinations = null;

	/**
	 * Each constructor only forwards its arguments to the matching SnmpServer constructor. No
	 * field of this class is set here, so requests starts empty and destinations stays null until
	 * addRequest stores a listener.
	 */
	public SnmpRequestServer() {
		super();
	}

	/* -- Constructors -- */

	public SnmpRequestServer(int loglevel, String logfile) {
		super(loglevel, logfile);
	}

	public SnmpRequestServer(int loglevel, ProtocolOptions options) {
		super(loglevel, options);
	}

	public SnmpRequestServer(Applet applet, int loglevel, String logfile) {
		super(applet, loglevel, logfile);
	}

	public SnmpRequestServer(SnmpSession session, MibOperations mibOperations) {
		super(session, mibOperations);
	}

	public SnmpRequestServer(Applet applet) {
		super(applet);
	}

	public SnmpRequestServer(String[] vbl, String target) {
		super(vbl, target);
	}

	/**
	 * Wraps the superclass MIB load with trace or timing output. Unlike most methods here its
	 * guard tests clientID, which addResultListener sets, rather than logID. An exception from the
	 * load leaves this method before the closing log lines run.
	 */
	@Override
	public void loadMibs(String module) throws MibException, IOException,
			FileNotFoundException {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((clientID != 0) && logFlag) {
			methodname = logString + "loadMibs(String) : ";
			this.logType = this.loggerImpl.getLoggingType();
			// Logging type 2 writes a trace line on entry and exit, and type 3 records a start
			// time so the matching exit block can log the elapsed milliseconds; other types write
			// nothing. The same switch recurs in most methods of the class.
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Mibs : " + module, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		super.loadMibs(module);

		if ((clientID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The session learns of this server only when the first listener arrives and the session does
	 * not already list it; the ID it returns goes to clientID so removeResultListener can
	 * deregister it. Example: adding A registers, adding B does nothing more, removing both
	 * deregisters, and adding A again registers anew.
	 */
	public void addResultListener(ResultListener listener) {
		listeners.addElement(listener);
		if ((listeners.size() == 1)
				&& ((session != null) && ((session.getSnmpClients() == null) || (!session
						.getSnmpClients().contains(this))))) {
			clientID = session.addSnmpClientWithID(this);
			// Turns on the session's callback thread flag at the same moment the server is
			// registered as a client.
			session.setCallbackthread(true);
		}
	}

	/**
	 * Deregisters from the session once the last listener is gone; clientID keeps its old value
	 * afterwards and is replaced on the next registration.
	 */
	public void removeResultListener(ResultListener listener) {
		listeners.removeElement(listener);
		if ((listeners.size() == 0) && (session != null)) {
			session.removeSnmpClientWithID(clientID);
		}
	}

	public void addSnmpPropertyListener(SnmpPropertyListener listener) {
		propertylisteners.addElement(listener);
	}

	public void removeSnmpPropertyListener(SnmpPropertyListener listener) {
		propertylisteners.removeElement(listener);
	}

	public void addV3HandShakeResultListener(V3HandShakeResultListener listener) {
		discoveryTimeSyncListener.addElement(listener);
	}

	public void removeV3HandShakeListener(V3HandShakeResultListener listener) {
		discoveryTimeSyncListener.removeElement(listener);
	}

	/**
	 * Loads the engine table first and then the user table; an SQLException from the first stops
	 * the second from being read.
	 */
	public void readFromDatabase() throws SQLException {
		engineTable.readFromDatabase();
		usmTable.readFromDatabase();
	}

	/**
	 * Restores the same two tables from their serialized form, again engine table before user
	 * table.
	 */
	public void deSerializeUSM() {
		engineTable.deSerialize();
		usmTable.deSerialize();
	}

	/**
	 * Returns true for every PDU and agent without inspecting either argument.
	 */
	@Override
	public boolean authenticate(SnmpPDU pdu, String agent) {
		return true;
	}

	/**
	 * Invoked by the session when a response arrives or a request times out
	 * (the PDU is then null). Returns false if no request was sent with the
	 * given request ID.
	 */
	@Override
	public boolean callback(SnmpSession session, SnmpPDU pdu, int reqid) {
		String methodname = null;
		// Resets userError before handling, so a user-defined error left by an earlier response no
		// longer shows through getUserErrorCode.
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "callback(SnmpSession, SnmpPDU, int) : ";

			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Request IDs are stored as decimal strings, so reqid 17 is looked up under "17";
		// destinations, by contrast, is keyed by Integer.
		String key = String.valueOf(reqid);
		// Hashtable.get takes the table's own monitor, the same one addRequest and sendSNMPRequest
		// hold around a send, so a response that arrives mid-send waits here until its PDU is
		// recorded.
		SnmpPDU reqPDU = (SnmpPDU) requests.get(key);
		boolean retValue;
		// An unknown ID means the request was never recorded or was already removed by an earlier
		// response or timeout, so the session is told false and nothing is delivered.
		if (reqPDU == null) {
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "Returning false : RequestPDU not found for the requestID : "
									+ reqid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return false;
		}
		boolean pdureleased = false;
		// A broadcast request can draw replies from several agents under one ID, so its entry
		// stays in requests and each later reply is still accepted; any other request is removed
		// on its first reply.
		if (!reqPDU.isBroadCastEnabled()) {
			requests.remove(key);
			pdureleased = true;
		}
		if (pdu != null) {
			// Check for USM REPORT
			if ((pdu.getCommand() == SnmpAPI.REPORT_MSG)
					&& (pdu.getObjectID(0).toString()
							.startsWith(".1.3.6.1.6.3.15.1.1."))) {
				// For a REPORT whose first variable lies under the .1.3.6.1.6.3.15.1.1 subtree,
				// the exact OID picks one of error codes 44 to 49 and its text. Any other OID in
				// that subtree leaves errorCode as it was, and genEvent still runs afterwards, so
				// listeners receive the report PDU as well.
				String oid = pdu.getObjectID(0).toString();
				if (oid.equals(".1.3.6.1.6.3.15.1.1.1.0")) {
					errorCode = 44;
					error = ErrorMessages.getErrorString(errorCode);
				} else if (oid.equals(".1.3.6.1.6.3.15.1.1.2.0")) {
					errorCode = 45;
					error = ErrorMessages.getErrorString(errorCode);
				} else if (oid.equals(".1.3.6.1.6.3.15.1.1.3.0")) {
					errorCode = 46;
					error = ErrorMessages.getErrorString(errorCode);
				} else if (oid.equals(".1.3.6.1.6.3.15.1.1.4.0")) {
					errorCode = 47;
					error = ErrorMessages.getErrorString(errorCode);
				} else if (oid.equals(".1.3.6.1.6.3.15.1.1.5.0")) {
					errorCode = 48;
					error = ErrorMessages.getErrorString(errorCode);
				} else if (oid.equals(".1.3.6.1.6.3.15.1.1.6.0")) {
					errorCode = 49;
					error = ErrorMessages.getErrorString(errorCode);
				}
			}
			// USM REPORT Checking ends
			genEvent(pdu);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning true", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			retValue = true;
		} else {
			// A timeout ends the request either way, so a broadcast entry kept above is removed
			// here; pdureleased stops a second remove for requests already dropped.
			if (!pdureleased) {
				requests.remove(key);
			}
			// Code 22 is set before genTimeoutEvent runs, so the per-request path there finds
			// error already filled and passes that text on unchanged.
			errorCode = 22;
			error = ErrorMessages.getErrorString(errorCode);
			genTimeoutEvent(reqPDU);
			// A timeout of a known request still counts as handled, so true is returned just as
			// for a response.
			retValue = true;
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Request timed out : Returning true", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
		}

		return retValue;
	}

	/**
	 * Sends messages to LogManager under logID while a log client is registered and to standard
	 * error otherwise; removeLogClient therefore switches output back to the console.
	 */
	@Override
	public void debugPrint(String msg) {
		if (logID != 0) {
			ru.valrotro.common.utils.LogManager.logMessage(msg, logID);
		} else {
			System.err.println(msg);
		}
	}

	@Override
	protected void genTimeoutEvent(SnmpPDU pdu) {

		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "getTimeoutEvent(SnmpPDU)";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(
						methodname + "Host : " + pdu.getRemoteHost()
								+ " Port : " + pdu.getRemotePort()
								+ " Command : " + pdu.getCommand()
								+ " RequestID : " + pdu.getReqid(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Removing the listener, rather than reading it, means a later timeout or response under
		// the same ID finds nothing and falls to the superclass listeners.
		ResultListener rlistener = null;
		if (destinations != null) {
			rlistener = (ResultListener) destinations.remove(new Integer(pdu
					.getReqid()));
			// addRequest() stores a listener before callback() can find its request, so no wait
			// for a late listener is needed.
			// With no per-request listener, the event goes to the listeners registered on the
			// server through the superclass.
			if (rlistener == null) {
				// No per-request listener for this ID, so the superclass handles delivery to its
				// own registered listeners.
				super.genTimeoutEvent(pdu);
				destinations.remove(new Integer(pdu.getReqid()));
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname + "Returning", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
			} else {
				// With a per-request listener, nothing is delivered unless sendTimeoutEvents is
				// on; since the listener was already removed above, a disabled flag drops the
				// timeout for that request entirely.
				if (sendTimeoutEvents) {
					// An error text already present, such as the one callback sets just before
					// calling here, is kept; code 22 is filled in only when error is null.
					if (error == null) {
						errorCode = 22;
						error = ErrorMessages.getErrorString(errorCode);
					}
					// The event carries the request PDU that timed out together with the error
					// text, since no response exists.
					ResultEvent event = new ResultEvent(this, pdu, error);
					rlistener.setResult(event);
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname + "Returning", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
				} else {
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname
									+ "sendTimeoutEvents has not been set : Returning", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
				}
			}
		} else {
			// destinations is null until addRequest stores some listener, so every timeout before
			// that goes to the superclass.
			super.genTimeoutEvent(pdu);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void genEvent(SnmpPDU pdu) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "genEvent(SnmpPDU)";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(
						methodname + "Host : " + pdu.getRemoteHost()
								+ " Port : " + pdu.getRemotePort()
								+ " Command : " + pdu.getCommand()
								+ " RequestID : " + pdu.getReqid(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		ResultListener rlistener = null;
		// destinations exists only after addRequest has stored some listener; until then every
		// response goes straight to the superclass listeners.
		if (destinations != null) {
			rlistener = (ResultListener) destinations.remove(new Integer(pdu
					.getReqid()));
			// A response whose ID has no listener was sent directly rather than through addRequest
			// with a destination, so the superclass delivers it.
			if (rlistener == null) {
				super.genEvent(pdu);
				destinations.remove(new Integer(pdu.getReqid()));
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname + "Returning", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
			} else {
				Object value = null;
				SnmpVar var = null;
				SnmpOID oid = null;
				String objVal = null;

				// The per-request listener is notified only while at least one server-wide result
				// listener is registered; otherwise the method returns here, and since its entry
				// was removed above it will not receive this response later.
				if (listeners.size() == 0) {
					return;
				}
				// Only the first variable binding is read for a typed value; the whole PDU still
				// travels in the ResultEvent.
				if (pdu != null) {
					SnmpVarBind vb = (SnmpVarBind) pdu.getVariableBinding(0);
					if ((vb != null) && (vb.getVariable() != null)) {
						var = vb.getVariable();
						value = var.toValue();
						oid = vb.getObjectID();
					}
				}

				// setResult runs before the typed setters, so the listener receives the full event
				// first.
				ResultEvent event = new ResultEvent(this, pdu);
				rlistener.setResult(event);

				// Integer values go to the int numeric setter and Long values to the long one; any
				// other type is formatted by the MIB operations with its OID and given as a
				// string. Example: a Long 42 reaches setNumericResult(42L) and no string result is
				// set. A null value sets neither.
				if (value != null) {
					if (value instanceof Integer) {
						rlistener.setNumericResult(((Integer) value).intValue());
					} else if (value instanceof Long) {
						rlistener.setNumericResult(((Long) value).longValue());
					} else {
						objVal = mibOps.toString(var, oid);
						rlistener.setStringResult(objVal);
					}
				}

				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname + "Returning", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
			}
		} else {
			super.genEvent(pdu);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
		}
	}

	/*****************************************************************************
	 * get/set Methods
	 *****************************************************************************/

	public int addObjectID(String objName) {
		// Grows oidList by one slot per call, copying the old entries into a new array, and
		// appends the OID resolved from the name; returns the new slot's index. Example: with two
		// OIDs present the array becomes length 3 and 2 is returned. Whatever getSnmpOID returns
		// is appended, even for a name that does not resolve.
		if (oidList == null) {
			oidList = new SnmpOID[1];
			oidList[0] = mibOps.getSnmpOID(objName);
		} else {
			SnmpOID[] temp = oidList;
			oidList = new SnmpOID[temp.length + 1];
			System.arraycopy(temp, 0, oidList, 0, temp.length);
			oidList[temp.length] = mibOps.getSnmpOID(objName);
		}
		return oidList.length - 1;
	}

	/**
	 * Same growth as addObjectID, but the given SnmpOID is stored without any name lookup; the
	 * first call creates a one-element array and returns 0.
	 */
	public int addSnmpOID(SnmpOID oid) {
		if (oidList == null) {
			oidList = new SnmpOID[1];
			oidList[0] = oid;
		} else {
			SnmpOID[] temp = oidList;
			oidList = new SnmpOID[temp.length + 1];
			System.arraycopy(temp, 0, oidList, 0, temp.length);
			oidList[temp.length] = oid;
		}
		return oidList.length - 1;
	}

	/**
	 * Returns the MIB operations' text for the OID at index, or null with a logged error when no
	 * list exists or the index is at or past its end.
	 */
	public String getObjectID(int index) {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		if (index >= oidList.length) {
			logErrorMessage(SnmpUtils.getString("Error : No OID set in the index ") 
					+ " " + index);
			return null;
		}
		return (mibOps.toString(oidList[index]));
	}

	/**
	 * Reads only the first OID and returns an empty string rather than null when none is set;
	 * isName, last set by setObjectID, chooses between the MIB text form and the plain dotted
	 * form.
	 */
	public String getObjectID() {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return "";
		}

		return ((isName) ? mibOps.toString(oidList[0]) : oidList[0].toString());
	}

	public void setObjectID(String objName) {
		// Decides whether the caller passed a name or a number: if the resolved OID's dotted text
		// contains the argument, it was numeric. Example: if "1.2.5" resolves, its text ".1.2.5"
		// contains it, so isName becomes false, while a symbolic name never appears in dotted
		// text, so isName becomes true. When resolution fails, isName keeps its earlier value.
		SnmpOID newoid = mibOps.getSnmpOID(objName);
		if (newoid != null) {
			if ((newoid.toString().indexOf(objName) != -1)) {
				isName = false;
			} else {
				isName = true;
			}
		}
		// The list is replaced by this single OID, and listeners told, only when it differs from a
		// current one-entry list; a longer list is always collapsed to one entry, even if its
		// first OID already matches.
		if ((oidList == null) || (oidList.length != 1) || (oidList[0] == null)
				|| (!oidList[0].equals(newoid))) {
			oidList = new SnmpOID[1];
			oidList[0] = newoid;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.OBJECTID, oidList[0]);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	/**
	 * Overwrites one existing slot without growing the list or notifying listeners; a null list or
	 * an index at or past the end makes the call do nothing.
	 */
	public void setObjectID(int index, String objName) {
		if (oidList == null || index >= oidList.length) {
			return;
		}
		oidList[index] = mibOps.getSnmpOID(objName);
	}

	/**
	 * Builds a fresh String array of MIB texts, one per slot, so changes to it do not reach
	 * oidList.
	 */
	public String[] getObjectIDList() {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		String[] oids = new String[oidList.length];
		for (int i = 0; i < oidList.length; i++) {
			oids[i] = mibOps.toString(oidList[i]);
		}
		return oids;
	}

	/**
	 * Replaces the whole list with freshly resolved OIDs in input order; null clears it, and an
	 * empty array leaves a zero-length list, which the send methods treat like no OIDs (code 21,
	 * result -1). No property event is fired.
	 */
	public void setObjectIDList(String[] oids) {
		if (oids == null) {
			oidList = null;
		} else {
			oidList = new SnmpOID[oids.length];
			for (int i = 0; i < oidList.length; i++) {
				oidList[i] = mibOps.getSnmpOID(oids[i]);
			}
		}
	}

	public SnmpOID getSnmpOID() {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		// Returns the first OID object as stored, without any text formatting.
		return oidList[0];
	}

	/**
	 * Replaces the list with one entry and, unlike setObjectID, fires no property event and leaves
	 * isName unchanged.
	 */
	public void setSnmpOID(SnmpOID oidVAlue) {
		oidList = new SnmpOID[1];
		oidList[0] = oidVAlue;
	}

	public SnmpOID[] getSnmpOIDList() {
		if (oidList == null) {
			logErrorMessage(SnmpUtils.getString("Error : OID not specified"));
			return null;
		}
		// Returns the live array itself, so writes into it change what later requests send.
		return oidList;
	}

	public void setSnmpOIDList(SnmpOID[] oids) {
		// Keeps the caller's array directly, so later changes by the caller show up in requests
		// sent from this server.
		oidList = oids;
	}

	@Override
	public String getTargetHost() {
		return targetHost;
	}

	@Override
	public void setTargetHost(String newTargetHost) {
		// A HOSTNAME event fires only on a change; when the current host is null every call counts
		// as a change, even a repeated null.
		if ((targetHost == null) || (!targetHost.equals(newTargetHost))) {
			targetHost = newTargetHost;
			// Listeners run synchronously on the caller's thread, in the order the listener
			// collection enumerates them, before the setter returns; the other notifying setters
			// follow the same pattern.
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.HOSTNAME, targetHost);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	@Override
	public int getTargetPort() {
		return port;
	}

	@Override
	public void setTargetPort(int newPort) {

		// Accepts 0 through 65535; anything outside is logged and ignored, so setTargetPort(70000)
		// leaves the old port and fires no event.
		if ((newPort < 0) || (newPort > 65535)) {
			logErrorMessage(SnmpUtils.getString("Invalid Port : ") + newPort);
			return;
		}
		if (port != newPort) {
			port = newPort;
			// The PORT event carries the new port boxed as an Integer.
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.PORT, new Integer(port));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String newCommunity) {
		// Fires COMMUNITY only when the value changes, with the same null handling as the host
		// setter.
		if ((community == null) || (!community.equals(newCommunity))) {
			community = newCommunity;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.COMMUNITY, community);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public String getWriteCommunity() {
		return writeCommunity;
	}

	public void setWriteCommunity(String newWriteCommunity) {
		// Stored apart from community, with its own WRITECOMMUNITY event on change.
		if ((writeCommunity == null)
				|| (!writeCommunity.equals(newWriteCommunity))) {
			writeCommunity = newWriteCommunity;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.WRITECOMMUNITY, writeCommunity);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getTimeout() {
		// timeout is held in milliseconds and exposed in seconds with integer division: 5000 ms
		// reads back as 5, and 1500 ms would read back as 1.
		return timeout / 1000;
	}

	public void setTimeout(int newTimeout) {
		// Negative values are logged and ignored, while 0 is accepted.
		if (newTimeout < 0) {
			logErrorMessage(SnmpUtils.getString("Invalid Timeout : ") + newTimeout);
			return;
		}
		// Seconds are converted to milliseconds before comparing, so setTimeout(5) while timeout
		// holds 5000 fires no event; the event itself carries the value in seconds.
		if (timeout != newTimeout * 1000) {
			timeout = newTimeout * 1000;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.TIMEOUT, new Integer(
							newTimeout));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int newRetries) {
		// Negative counts are logged and ignored; 0 is accepted.
		if (newRetries < 0) {
			logErrorMessage(SnmpUtils.getString("Invalid Retries : ") + newRetries);
			return;
		}
		if (retries != newRetries) {
			retries = newRetries;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.RETRIES, new Integer(retries));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getMaxRepetitions() {
		return maxRepetitions;
	}

	public void setMaxRepetitions(int newMaxRepetitions) {
		// Stores any value without range checking and fires MAXREPETITIONS even when the value is
		// unchanged.
		maxRepetitions = newMaxRepetitions;
		SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
				this, SnmpPropertyChangeEvent.MAXREPETITIONS, new Integer(
						maxRepetitions));
		Enumeration enum1 = propertylisteners.elements();
		while (enum1.hasMoreElements()) {
			SnmpPropertyListener property = (SnmpPropertyListener) enum1.nextElement();
			property.snmpPropertyChanged(propertychangeevent);
		}

	}

	public int getNonRepeaters() {
		return nonRepeaters;
	}

	public void setNonRepeaters(int newNonRepeaters) {
		// A negative count is not rejected but clamped to 0, with error code 25 recorded and no
		// event fired, so listeners do not learn of the reset.
		if (newNonRepeaters < 0) {
			userError = "No Error";
			errorCode = 25;
			error = ErrorMessages.getErrorString(errorCode);
			nonRepeaters = 0;
		} else {
			nonRepeaters = newNonRepeaters;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.NONREPEATERS, new Integer(
							nonRepeaters));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getSnmpVersion() {
		return version;
	}

	@Override
	public void setSnmpVersion(int newVersion) {
		// Stores the version without range checking and always fires VERSION;
		// sendGetBulkRequestList later refuses versions of 0 or below.
		version = newVersion;
		SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
				this, SnmpPropertyChangeEvent.VERSION, new Integer(version));
		Enumeration enum1 = propertylisteners.elements();
		while (enum1.hasMoreElements()) {
			SnmpPropertyListener property = (SnmpPropertyListener) enum1.nextElement();
			property.snmpPropertyChanged(propertychangeevent);
		}

	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String newContextName) {
		// A null name is ignored; otherwise VERSION-style notification happens only when the new
		// name differs from the current one.
		if (newContextName == null) {
			return;
		}
		if (!newContextName.equals(new String(contextName))) {
			contextName = newContextName;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.CONTEXTNAME, contextName);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public String getContextID() {
		// A new String is built from the stored bytes on each call, using the platform default
		// charset.
		return (new String(contextID));
	}

	public void setContextID(String newContextID) {
		if (newContextID == null) {
			return;
		}
		if (!newContextID.equals(new String(contextID))) {
			// The ID is kept as bytes from getBytes(), in the platform default charset, while the
			// CONTEXTID event carries the original string.
			contextID = newContextID.getBytes();
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.CONTEXTID, newContextID);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}
		}
	}

	public int getSecurityModel() {
		return secModel;
	}

	public void setSecurityModel(int newModel) {
		// Changes the model without firing any property event.
		if (secModel != newModel) {
			secModel = newModel;
			return;
		}
		return;
	}

	public String getPrincipal() {
		return principal;
	}

	@Override
	public void setPrincipal(String newPrincipal) {
		// PRINCIPAL fires only on change, with the same null handling as the host setter.
		if ((principal == null) || (!principal.equals(newPrincipal))) {
			principal = newPrincipal;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.PRINCIPAL, principal);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getAuthProtocol() {
		return authProtocol;
	}

	@Override
	public void setAuthProtocol(int authProto) {
		// Negative values are logged and the current protocol is kept.
		if (authProto < 0) {
			logErrorMessage(SnmpUtils.getString("Error : Auth Protocol cannot be negative"));
			return;
		}
		// A non-negative value other than the three USMUserEntry constants is logged and replaced
		// by MD5_AUTH, without firing AUTHPROTOCOL.
		if ((authProto != USMUserEntry.NO_AUTH)
				&& (authProto != USMUserEntry.MD5_AUTH)
				&& (authProto != USMUserEntry.SHA_AUTH)) {
			logErrorMessage(SnmpUtils.getString("Error : Invalid AuthProtocol"));
			authProtocol = USMUserEntry.MD5_AUTH;
			return;
		}
		if (authProtocol != authProto) {
			authProtocol = authProto;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.AUTHPROTOCOL, new Integer(
							authProtocol));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public String getAuthPassword() {
		return authPassword;
	}

	@Override
	public void setAuthPassword(String authPasswd) {
		// AUTHPASSWORD fires on change, with the new password as the event value.
		if ((authPassword == null) || (!authPassword.equals(authPasswd))) {
			authPassword = authPasswd;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.AUTHPASSWORD, authPassword);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public int getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(int privProto) {
		// Negative and unrecognised values both fall back to CBC_DES with a logged error and no
		// event; only the six listed constants are stored as given, and only a change to one of
		// them fires PRIVPROTOCOL.
		if (privProto < 0) {
			logErrorMessage(SnmpUtils.getString("Error : PrivProtocol cannot be negative"));
			privProtocol = USMUserEntry.CBC_DES;
			return;
		}
		if ((privProto != USMUserEntry.CBC_DES)
				&& (privProto != USMUserEntry.CFB_AES_128)
				&& (privProto != USMUserEntry.NO_PRIV)
				&& (privProto != USMUserEntry.CFB_AES_192)
				&& (privProto != USMUserEntry.CFB_AES_256)
				&& (privProto != USMUserEntry.CBC_3DES)) {
			logErrorMessage(SnmpUtils.getString("Error : Invalid PrivProtocol"));
			privProtocol = USMUserEntry.CBC_DES;
			return;
		}
		if (privProtocol != privProto) {
			privProtocol = privProto;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.PRIVPROTOCOL, new Integer(
							privProtocol));
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public String getPrivPassword() {
		return privPassword;
	}

	@Override
	public void setPrivPassword(String privPasswd) {
		// PRIVPASSWORD fires on change, with the new password as the event value.
		if ((privPassword == null) || (!privPassword.equals(privPasswd))) {
			privPassword = privPasswd;
			SnmpPropertyChangeEvent propertychangeevent = new SnmpPropertyChangeEvent(
					this, SnmpPropertyChangeEvent.PRIVPASSWORD, privPassword);
			Enumeration enum1 = propertylisteners.elements();
			while (enum1.hasMoreElements()) {
				SnmpPropertyListener property = (SnmpPropertyListener) enum1
						.nextElement();
				property.snmpPropertyChanged(propertychangeevent);
			}

		}
	}

	public byte[] getEngineID() {
		return engineID;
	}

	public void setEngineID(byte[] eid) {
		// Keeps the caller's array directly and fires no event.
		engineID = eid;
	}

	public String getSecurityLevel() {
		// Returns the numeric level as text; level 3 reads back as "3".
		return Byte.toString(securityLevel);
	}

	@Override
	public void setSecurityLevel(byte secLevel) {
		// Only levels 0, 1 and 3 are stored: negatives, 2 and anything above 3 are logged and
		// leave the level unchanged. No event is fired in any case.
		if (secLevel < 0) {
			logErrorMessage(SnmpUtils.getString("Error : Security Level cannot be negative"));
			return;
		}
		if ((secLevel == 2)
				|| (secLevel > 3)) {
			logErrorMessage(SnmpUtils.getString("Error : No such Security Level"));
			return;
		} else {
			securityLevel = secLevel;
			return;
		}
	}

	/** Returns the last error message in case of a call that failed * */
	public String getErrorString() {
		return error;
	}

	/** Returns the last errorCode in case of a call that failed * */
	public int getErrorCode() {
		return errorCode;
	}

	public int getUserErrorCode() {
		// Reports userErrorCode only while userError holds something other than "No Error"; since
		// most request methods reset userError to that text before sending, a code from an earlier
		// response reads as 0 after the next send.
		return ((userError.equals("No Error")) ? 0 : userErrorCode);
	}

	public void addUserError(int code, String msg) {
		// Registers the code and message with ErrorMessages, which getErrorResultString consults
		// to turn a matching error status into a user-defined error with code -2.
		ErrorMessages.addUserError(code, msg);
	}

	public String getUserErrorString() {
		return userError;
	}

	public boolean getAttemptPartial() {
		return attemptPartialData;
	}

	public void setAttemptPartial(boolean trysetvalues) {
		attemptPartialData = trysetvalues;
	}

	public boolean getSendTimeoutEvents() {
		return sendTimeoutEvents;
	}

	public void setSendTimeoutEvents(boolean newSendTimeoutEvents) {
		// Read by genTimeoutEvent only when a per-request listener is waiting on the timed-out
		// request.
		sendTimeoutEvents = newSendTimeoutEvents;
	}

	public boolean getDebug() {
		// The debug state lives in the SnmpAPI object, not in this bean, so every user of that
		// object sees the change.
		return api.getDebug();
	}

	public void setDebug(boolean newdebug) {
		api.setDebug(newdebug);
	}

	/*
	 * Returns the names of the loaded MIB modules, each preceded by a space.
	 */
	public String getMibModules() {
		// Example: with modules A and B loaded the result is " A B"; with none it is the empty
		// string.
		String modules = new String();
		Enumeration enum1 = getMibOperations().getMibModuleNames();
		while (enum1.hasMoreElements()) {
			modules = modules + " " + enum1.nextElement();
		}
		return modules;
	}

	/*
	 * This set method for mibModules variable calls the updateMibs method which
	 * loads the MIBs.
	 */
	public void setMibModules(String mibs) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "setMibModules(String) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Mibs : " + mibs, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// The string is stored before loading because updateMibs takes its argument from this
		// field.
		mibModules = mibs;
		updateMibs();
		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
	}

	/*
	 * Calls the loadMibs method to load the mibs specified.
	 * The exception has to be handled here.
	 */
	void updateMibs() {
		// Any exception from loadMibs, MibException and IOException included, is logged and
		// swallowed, so setMibModules returns normally after a failed load.
		try {
			loadMibs(mibModules);
		} catch (Exception ex) {
			logErrorMessage(SnmpUtils.getString("MIB loading failed: ") + " " + ex.getMessage());
		}
	}

	/*---------------------------------------------------------------------------------
	  					Request messages 
	---------------------------------------------------------------------------------*/
	public MibOperations getMibOperations() {
		return (mibOps);
	}

	/*
	 * Sends the request described by the event and remembers its result
	 * listener, if any
	 */
	@Override
	public int addRequest(RequestEvent request) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "addRequest(RequestEvent) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if (request.objectNames != null) {
					StringBuffer oids = new StringBuffer(request.objectNames[0]);
					for (int m = 0; m < request.objectNames.length; m++) {
						oids.append(request.objectNames[m]);
					}
					loggerImpl.out(methodname + "OIDs : " + oids.toString()
							+ " Command : " + request.requestType, 1);
				} else {
					loggerImpl.out(methodname + "Command : "
							+ request.requestType, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		int reqID = -1;
		// Copies the event's request ID into the inherited reqid field before any send takes
		// place.
		reqid = request.reqid;
		try {
			// The event's object names replace oidList and stay there, so later calls without
			// names reuse them.
			if (request.objectNames != null) {
				setObjectIDList(request.objectNames);
			}
			// Held from the send until the listener is stored: callback() looks the request up in
			// requests first, so a quick response waits until its listener can be found.
			synchronized (requests) {
				// Each branch returns the new request ID or -1; an unrecognised requestType sends
				// nothing and leaves -1.
				if (request.requestType == RequestEvent.GET) {
					reqID = sendGetRequestList();
				} else if (request.requestType == RequestEvent.GETNEXT) {
					reqID = sendGetNextRequestList();
				} else if (request.requestType == RequestEvent.SET) {
					// For SET, ready-made variables take precedence over text values; with object
					// names the OIDs come from those names, otherwise from oidList.
					if (request.vars != null) {
						if (request.objectNames != null) {
							reqID = sendSetRequestVariables(request.vars,
									request.objectNames);
						} else {
							reqID = sendSetRequestVariables(request.vars);
						}
					} else {
						if (request.objectNames != null) {
							reqID = sendSetRequestList(request.values,
									request.objectNames);
						} else {
							reqID = sendSetRequestList(request.values);
						}
					}
				} else if (request.requestType == RequestEvent.GETBULK) {
					reqID = sendGetBulkRequestList();
				}
				// A listener is stored only for a request that was actually sent, since a -1
				// result has no ID to route by; the map itself is created on first use.
				if ((request.dest != null) && (reqID != -1)) {
					if (destinations == null) {
						destinations = new Hashtable();
					}
					destinations.put(new Integer(reqID), request.dest);
				}
			}
		} catch (DataException dexcp) {
			// Only the SET paths throw DataException; the failure is logged, no listener is
			// stored, and reqID stays -1.
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + dexcp.getMessage(), 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			logErrorMessage(SnmpUtils.getString("Request failed: ") + " " + dexcp);
		}

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning requestID : " + reqID, 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}

		// Failures come back as -1 rather than as exceptions, so callers test the returned ID.
		return reqID;
	}

	public int sendGetRequest() {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetRequest() : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oidList != null) && (oidList.length > 0)) {
					StringBuffer oids = new StringBuffer(oidList[0].toString());
					for (int m = 1; m < oidList.length; m++) {
						oids.append(" ").append(oidList[m].toString());
					}
					loggerImpl.out(methodname + "OIDs  : " + oids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		// Sends a GET for every OID in oidList; an absent or empty list records code 21 and
		// returns -1 without sending.
		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.GET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetRequest(SnmpOID oid) {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetRequest(SnmpOID) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "OID : " + oid.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		// Sends a GET for this one OID without touching oidList; a null OID records code 21 and
		// returns -1.
		if (oid != null) {
			SnmpOID[] oids = { oid };
			int requestid = sendSNMPRequest(oids, (SnmpVar[]) null,
					SnmpAPI.GET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetRequestList() {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetRequestList() : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oidList != null) && (oidList.length > 0)) {
					StringBuffer oids = new StringBuffer(oidList[0].toString());
					for (int m = 1; m < oidList.length; m++) {
						oids.append(" ").append(oidList[m].toString());
					}
					loggerImpl.out(methodname + oids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Reads oidList exactly as sendGetRequest() does; addRequest calls this form for GET
		// events.
		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.GET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetRequestList(SnmpOID[] oids) {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetRequestList(SnmpOID[] ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oids != null) && (oids.length > 0)) {
					StringBuffer tempOids = new StringBuffer(oids[0].toString());
					for (int m = 1; m < oids.length; m++) {
						tempOids.append(" ").append(oids[m].toString());
					}
					loggerImpl.out(methodname + tempOids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		// Sends only the given array, leaving oidList unchanged; a null or empty array records
		// code 21 and returns -1.
		if (oids != null && oids.length > 0) {
			int requestid = sendSNMPRequest(oids, (SnmpVar[]) null,
					SnmpAPI.GET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetNextRequest() {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetNextRequestList() : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oidList != null) && (oidList.length > 0)) {
					StringBuffer oids = new StringBuffer(oidList[0].toString());
					for (int m = 1; m < oidList.length; m++) {
						oids.append(" ").append(oidList[m].toString());
					}
					loggerImpl.out(methodname + oids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		// GETNEXT over oidList, with the same checks and return values as sendGetRequest().
		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.GETNEXT_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetNextRequest(SnmpOID oid) {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetNextRequest(SnmpOID) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "OID : " + oid.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// GETNEXT for one OID, leaving oidList untouched; null gives code 21 and -1.
		if (oid != null) {
			SnmpOID[] oids = { oid };
			int requestid = sendSNMPRequest(oids, (SnmpVar[]) null,
					SnmpAPI.GETNEXT_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetNextRequestList() {
		String methodname = null;
		// Unlike its siblings this GETNEXT form does not reset userError first, so a user error
		// from an earlier response stays visible through getUserErrorCode.
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetNextRequestList() : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oidList != null) && (oidList.length > 0)) {
					StringBuffer oids = new StringBuffer(oidList[0].toString());
					for (int m = 1; m < oidList.length; m++) {
						oids.append(" ").append(oidList[m].toString());
					}
					loggerImpl.out(methodname + "OIDs : " + oids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.GETNEXT_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetNextRequestList(SnmpOID[] oids) {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetNextRequestList(SnmpOID[]) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oids != null) && (oids.length > 0)) {
					StringBuffer tempOids = new StringBuffer(oids[0].toString());
					for (int m = 1; m < oids.length; m++) {
						tempOids.append(" ").append(oids[m].toString());
					}
					loggerImpl.out(methodname + "OIDs : " + tempOids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// GETNEXT for the given array only; null or empty gives code 21 and -1.
		if (oids != null && oids.length > 0) {
			int requestid = sendSNMPRequest(oids, (SnmpVar[]) null,
					SnmpAPI.GETNEXT_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendSetRequest(String value) throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequest(String ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Value : " + value, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Needs a first OID in oidList. The text value is converted with the MIB syntax of that
		// first OID and sent as a one-variable SET. Each failure stage records its own code before
		// throwing: 21 no OID, 30 no MIB node, 31 a node without syntax, 32 a failed conversion.
		if (oidList == null || oidList[0] == null) {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Throwing DataException : OID not specified", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : OID not specified"));
		}

		MibNode node = mibOps.getMibNode(oidList[0]);
		if (node == null) {
			errorCode = 30;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Throwing DataException : MIB node not available", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID."));
		}
		// A node without a syntax has no value type to convert into, which the message calls not a
		// leaf node.
		if (node.getSyntax() == null) {
			errorCode = 31;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "Throwing DataException : OID not a leaf node", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : OID not a leaf node."));
		}
		try {
			SnmpVar var = node.getSyntax().createVariable(value);
			int requestid = sendSetRequestVariable(var);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} catch (SnmpException snmpex) {
			errorCode = 32;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Throwing DataException : Error creating variable", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : Creating variable."));
		}
	}

	public int sendSetRequest(String value, byte type) throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequest(String, byte) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Value : " + value + " Type : "
						+ type, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// The variable is built from the given type byte instead of the MIB, so no MIB lookup
		// happens; a conversion SnmpException is rethrown wrapped in an unchecked RuntimeException
		// rather than as a DataException.
		try {
			int requestid = sendSetRequestVariable(SnmpVar.createVariable(
					value, type));
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} catch (SnmpException snmpex) {
			throw new RuntimeException(snmpex);
		}
	}

	public int sendSetRequestVariable(SnmpVar var) throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequestVariable(SnmpVar) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "var : " + var.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// The variable goes into the first slot of varList, which is created with one slot if
		// absent; a longer varList from an earlier call keeps its other entries. The SET is then
		// sent against the whole oidList.
		if (oidList != null && oidList.length > 0) {
			if (varList == null) {
				varList = new SnmpVar[1];
			}
			varList[0] = var;
			int requestid = sendSNMPRequest(SnmpAPI.SET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendSetRequestList(String[] values) throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequestList(String[] ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((values != null) && (values.length > 0)) {
					StringBuffer valuestr = new StringBuffer(values[0]);
					for (int m = 1; m < values.length; m++) {
						valuestr.append(" ").append(values[m]);
					}
					loggerImpl.out(methodname + "Values : " + valuestr.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		// A null array is an illegal argument with code 33; an empty array passes and reaches
		// sendSetRequestVariables with no variables.
		if (values == null) {
			errorCode = 33;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Throwing DataException : Illegal Argument", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : Illegal Argument(s)"));
		}

		// values[i] is converted with the MIB syntax of oidList[i], so the two arrays pair by
		// position. All values are converted before anything is sent, and the first failure throws
		// without sending.
		SnmpVar[] vars = new SnmpVar[values.length];
		for (int i = 0; i < values.length; i++) {
			if (oidList == null || oidList[i] == null) {
				errorCode = 21;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname
								+ "Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : OID not specified."));
			}

			MibNode node = mibOps.getMibNode(oidList[i]);
			if (node == null) {
				errorCode = 30;
				error = ErrorMessages.getErrorString(errorCode);
				// errorCode ends as 21 on this path, because the 30 set just before is
				// overwritten; the exception message still names the missing MIB node.
				errorCode = 21;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl
								.out(methodname
										+ "Throwing DataException : MIB node not available for : "
										+ oidList[i], 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")
						+ oidList[i]);
			}
			if (node.getSyntax() == null) {
				errorCode = 31;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl
								.out(methodname
										+ "Throwing DataException : OID is not a leaf node : "
										+ oidList[i], 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")
						+ oidList[i]);
			}
			try {
				SnmpVar var = node.getSyntax().createVariable(values[i]);
				vars[i] = var;
			} catch (SnmpException snmpex) {
				errorCode = 32;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname
								+ "Throwing DataException : Error creating variable", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : Creating variable."));
			}
		}

		// sendSetRequestVariables installs vars as varList and sends against oidList.
		int requestid = sendSetRequestVariables(vars);
		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning requestID : " + requestid, 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
		return requestid;
	}

	public int sendSetRequestList(String[] values, String[] objectNames)
			throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequestList(String[] ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((values != null) && (values.length > 0)) {
					StringBuffer valuestr = new StringBuffer(values[0]);
					for (int m = 1; m < values.length; m++) {
						valuestr.append(" ").append(values[m]);
					}
					loggerImpl.out(methodname + "Values : " + valuestr.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		if (values == null) {
			errorCode = 33;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname
							+ "Throwing DataException : Illegal Argument", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			throw new DataException(SnmpUtils.getString("Error : Illegal Argument(s)"));
		}

		// Same conversion as the list form above, but each value is paired with the name at the
		// same index of objectNames, looked up through the MIB operations; oidList plays no part
		// in the lookup.
		SnmpVar[] vars = new SnmpVar[values.length];
		for (int i = 0; i < values.length; i++) {
			if (objectNames == null || objectNames[i] == null) {
				errorCode = 21;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname
								+ "Throwing DataException : OID not specified", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : OID not specified."));
			}

			MibNode node = mibOps.getMibNode(objectNames[i]);
			if (node == null) {
				errorCode = 30;
				error = ErrorMessages.getErrorString(errorCode);
				errorCode = 21;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl
								.out(methodname
										+ "Throwing DataException : MIB node not available for : "
										+ objectNames[i], 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")
						+ objectNames[i]);
			}
			if (node.getSyntax() == null) {
				errorCode = 31;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl
								.out(methodname
										+ "Throwing DataException : OID is not a leaf node : "
										+ objectNames[i], 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")
						+ objectNames[i]);
			}
			try {
				SnmpVar var = node.getSyntax().createVariable(values[i]);
				vars[i] = var;
			} catch (SnmpException snmpex) {
				errorCode = 32;
				error = ErrorMessages.getErrorString(errorCode);
				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname
								+ "Throwing DataException : Error creating variable", 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				throw new DataException(SnmpUtils.getString("Error : Creating variable."));
			}
		}

		// The names are passed on so the SET is built from them rather than from oidList.
		int requestid = sendSetRequestVariables(vars, objectNames);
		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning requestID : " + requestid, 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
		return requestid;
	}

	public int sendSetRequestVariables(SnmpVar[] vars) throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequestVariables(SnmpVar[] ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				StringBuffer varstr = new StringBuffer(vars[0].toString());
				for (int m = 1; m < vars.length; m++) {
					varstr.append(" ").append(vars[m].toString());
				}
				loggerImpl.out(methodname + "Values : " + varstr.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// varList is replaced before the OID check, so even a call that returns -1 leaves the new
		// variables in place for later sends.
		varList = vars;
		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.SET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendSetRequestVariables(SnmpVar[] vars, String[] objectNames)
			throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSetRequestVariables(SnmpVar[] ) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				StringBuffer varstr = new StringBuffer(vars[0].toString());
				for (int m = 1; m < vars.length; m++) {
					varstr.append(" ").append(vars[m].toString());
				}
				loggerImpl.out(methodname + "Values : " + varstr.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Every name is resolved to an SnmpOID and the pairs are sent directly, leaving oidList
		// and varList untouched. A null or empty names array records code 21 and returns -1, and a
		// missing MIB operations object throws before any lookup.
		if (!(objectNames == null || objectNames.length <= 0)) {
			SnmpOID[] OIDs = new SnmpOID[objectNames.length];
			if (mibOps == null) {
				throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID."));
			}
			for (int m = 0; m < objectNames.length; m++) {
				OIDs[m] = mibOps.getSnmpOID(objectNames[m]);
			}

			int requestid = sendSNMPRequest(OIDs, vars, SnmpAPI.SET_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public int sendGetBulkRequestList() {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendGetBulkRequestList() : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((oidList != null) && (oidList.length > 0)) {
					StringBuffer oids = new StringBuffer(oidList[0].toString());
					for (int m = 0; m < oidList.length; m++) {
						oids.append(" ").append(oidList[m].toString());
					}
					loggerImpl.out(methodname + "OIDs : " + oids.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// GETBULK is refused for version values of 0 or below with code 23; the log text calls
		// that case v1. This check comes before the OID check, so a bean on such a version with no
		// OIDs reports 23, not 21.
		if (version <= 0) {
			errorCode = 23;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "Invalid request : Version is v1 : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
		if (oidList != null && oidList.length > 0) {
			int requestid = sendSNMPRequest(SnmpAPI.GETBULK_REQ_MSG);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning requestID : "
							+ requestid, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return requestid;
		} else {
			errorCode = 21;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl
							.out(methodname
									+ "OID not specified : Returning requestID : -1", 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return -1;
		}
	}

	public void sendTrap(String enterprise, String agentAddr, int genericTrap,
			int specificTrap, long timeTicks, String[] values)
			throws DataException {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString
					+ "sendTrap(String, String, int, int, long, String[]) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				if ((values != null) && (values.length > 0)) {
					StringBuffer valuestr = new StringBuffer(values[0]);
					for (int m = 0; m < values.length; m++) {
						valuestr.append(" ").append(values[m]);
					}
					loggerImpl.out(methodname + "Enterprise : " + enterprise
							+ " AgentHost : " + agentAddr + " GenericType : "
							+ genericTrap + " SpecificType : " + specificTrap
							+ " UpTime : " + timeTicks + " Values : "
							+ valuestr.toString(), 1);
				} else {
					loggerImpl.out(methodname, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		SnmpVar[] vars = null;
		// Each text value is converted with the MIB syntax of the matching oidList entry, as in
		// the SET list form; a null values array skips conversion and sends a trap without
		// variables.
		if (values != null) {
			vars = new SnmpVar[values.length];
			for (int i = 0; i < values.length; i++) {
				if (oidList == null || oidList[i] == null) {
					errorCode = 21;
					error = ErrorMessages.getErrorString(errorCode);
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname
									+ "Throwing DataException : OID not specified", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
					throw new DataException(SnmpUtils.getString("Error : OID not specified."));
				}

				MibNode node = mibOps.getMibNode(oidList[i]);
				if (node == null) {
					errorCode = 30;
					error = ErrorMessages.getErrorString(errorCode);
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname
									+ "Throwing DataException : MIB node not available for : "
									+ oidList[i], 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
					throw new DataException(SnmpUtils.getString("Error : MIB node unavailable for OID.")
							+ oidList[i]);
				}
				if (node.getSyntax() == null) {
					errorCode = 31;
					error = ErrorMessages.getErrorString(errorCode);
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname
									+ "Throwing DataException : OID is not a leaf node : "
									+ oidList[i], 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
					throw new DataException(SnmpUtils.getString("Error : OID not a leaf node.")
							+ oidList[i]);
				}
				try {
					SnmpVar var = node.getSyntax().createVariable(values[i]);
					vars[i] = var;
				} catch (SnmpException snmpex) {
					errorCode = 32;
					error = ErrorMessages.getErrorString(errorCode);
					if ((logID != 0) && logFlag) {
						switch (this.logType) {
						case 2:
							loggerImpl.out(methodname
									+ "Throwing DataException : Error creating variable", 1);
							break;
						case 3:
							endTime = System.currentTimeMillis();
							loggerImpl.out(methodname + "Total time taken : "
									+ (endTime - stTime) + " ms ", 1);
							break;
						default:
							break;
						}
					}
					throw new DataException(SnmpUtils.getString("Error : Creating variable."));
				}
			}
		}
		// The enterprise string is resolved through the MIB operations before delegating to the
		// SnmpOID form.
		sendTrap(mibOps.getSnmpOID(enterprise), agentAddr, genericTrap,
				specificTrap, timeTicks, vars);

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
	}

	public void sendTrap(SnmpOID enterprise, String agentAddr, int genericTrap,
			int specificTrap, long timeTicks, SnmpVar[] vars)
			throws DataException {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString
					+ "snmpSendTrap(SnmpOID, String, int, int, long, SnmpVar[]) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				// A trap may be sent without values (vars null or empty).
				StringBuffer varstr = new StringBuffer(((vars != null) && (vars.length > 0)) ? vars[0].toString() : "");
				for (int m = 1; (vars != null) && (m < vars.length); m++) {
					varstr.append(" ").append(vars[m].toString());
				}
				loggerImpl.out(methodname + "Enterprise : " + enterprise.toString()
						+ " AgentHost : " + agentAddr + " GenericType : "
						+ genericTrap + " SpecificType : " + specificTrap
						+ " UpTime : " + timeTicks + " Values : "
						+ varstr.toString(), 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// The trap PDU goes out through sendSNMPRequest(SnmpPDU), so a successful send is recorded
		// in requests like any request, though its ID is not returned.
		SnmpPDU pdu = getPdu(SnmpAPI.TRP_REQ_MSG);
		// When no PDU can be obtained, the trap is dropped without an error or log line.
		if (pdu == null) return;
		pdu.setEnterprise(enterprise);
		// A host that cannot be resolved is logged, and the trap is still sent without an agent
		// address.
		try {
			pdu.setAgentAddress(InetAddress.getByName(agentAddr));
		} catch (Exception ex) {
			logErrorMessage(SnmpUtils.getString("Cannot set agent address in trap. ") + " " + ex);
		}
		pdu.setTrapType(genericTrap);
		pdu.setSpecificType(specificTrap);
		pdu.setUpTime(timeTicks);
		// Bindings are made up to the shorter of oidList and vars: with three OIDs and two values
		// only the first two OIDs are sent. Each OID is first added with a null value, then its
		// variable is set at the same index.
		if ((oidList != null) && (oidList.length > 0) && (vars != null)
				&& (vars.length > 0)) {
			for (int m = 0; m < oidList.length && vars.length > m; m++) {
				pdu.addNull(oidList[m]);
				pdu.setVariable(m, vars[m]);
			}
		}
		sendSNMPRequest(pdu);

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	int sendSNMPRequest(SnmpPDU pdu) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "sendSNMPRequest(SnmpPDU) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				String temp = methodname + "Command : " + pdu.getCommand()
						+ " Host : " + pdu.getRemoteHost() + " Port : "
						+ pdu.getRemotePort() + " Timeout : "
						+ pdu.getTimeout() + " Retries : " + pdu.getRetries();
				temp = temp + " Varbind size : "
						+ pdu.getVariableBindings().size() + " Version : "
						+ pdu.getVersion();
				loggerImpl.out(temp, 2);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

		int reqid = -1;
		boolean sentSuccess = true;
		// The lock spans both the send and the put, so callback, whose Hashtable.get needs the
		// same monitor, cannot look up an ID before its entry exists.
		synchronized (requests) {
			reqid = super.sendSNMPRequest(pdu);
			// The copy is taken after the send returns, and that copy is what callback later finds
			// and hands to genTimeoutEvent, so changes the caller makes to its own PDU afterwards
			// do not reach it.
			pdu = pdu.copy();
			if (reqid != -1) {
				requests.put(String.valueOf(reqid), pdu);
			} else {
				// A failed send is reported at once through the superclass timeout event, which
				// skips the per-request listener lookup in genTimeoutEvent.
				super.genTimeoutEvent(pdu);
			}
		}

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning requestID : " + reqid, 2);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 2);
				break;
			default:
				break;
			}
		}
		return reqid;
	}

	@Override
	public boolean isSerialize() {
		return serialize;
	}

	// Returns the error string for the given PDU, or null if it reports no error
	public String getErrorResultString(SnmpPDU pdu) {
		String methodname = null;
		userError = "No Error";
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString + "getErrorResultString(SnmpPDU) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// error is cleared here, so a PDU without any error leaves getErrorString returning null;
		// errorCode is not reset.
		error = null;
		// A null PDU is treated as a timeout: the code-22 text followed by " to " and the target
		// host.
		if (pdu == null) {
			errorCode = 22;

			// Adding target host to the timeout string
			error = ErrorMessages.getErrorString(errorCode) + " "
					+ SnmpUtils.getString("to") + " " + targetHost;

			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning : " + error, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return error;
		} else if ((pdu.getCommand() != SnmpAPI.GET_RSP_MSG)
				&& (pdu.getCommand() != SnmpAPI.REPORT_MSG)) {

			// Anything other than a response or a report is reported with code 22 as well, naming
			// the sender's host.
			errorCode = 22;  // Wrong PDU
			error = ErrorMessages.getErrorString(errorCode) + " " + SnmpUtils.getString("to") + " "
					+ pdu.getRemoteHost();
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning : " + error, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return error;
		} else if (pdu.getErrstat() != 0) {
			// The header names the PDU type and the sender: inside an applet the remote host
			// string, otherwise the numeric address.
			if (applet != null) {
				error = getPDUCommand(pdu.getCommand()) + " "
						+ SnmpUtils.getString("PDU received from ") + " " + pdu.getRemoteHost();
			} else {
				error = getPDUCommand(pdu.getCommand()) + " "
						+ SnmpUtils.getString("PDU received from ") + " " 
						+ pdu.getAddress().getHostAddress();
			}
			// User Defined Error Checking
			if (ErrorMessages.getUserErrorString(pdu.getErrstat()) != null) {
				// A status registered through addUserError switches to code -2 with a fixed
				// message and records the user code and text; the version checks below may still
				// replace error.
				userError = ErrorMessages.getUserErrorString(pdu.getErrstat());
				userErrorCode = pdu.getErrstat();
				errorCode = -2;
				error = "User defined error occurred";
			}
		}

		// The version decides the detail: version 0 appends the status text and error index,
		// versions other than 0, 1 and 3 give code 20, and versions 1 and 3 check the status and
		// then each binding. A user-defined status again ends with code -2.
		if (pdu.getVersion() == 0) {
			if (pdu.getErrstat() != 0) {

				errorCode = pdu.getErrstat();
				error = error + "\n"
						+ SnmpUtils.getString("Error Indication in response:") + " "
						+ ErrorMessages.getErrorString(errorCode) + "\n"
						+ SnmpUtils.getString("Errindex:") + " " + pdu.getErrindex();

				// User Defined Error Checking
				if (ErrorMessages.getUserErrorString(errorCode) != null) {
					userError = ErrorMessages.getUserErrorString(errorCode);
					userErrorCode = errorCode;
					errorCode = -2;
					error = "User defined error occurred";
				}

				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname + "Returning : " + error, 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				return error;
			}
		} else if (pdu.getVersion() != 1 && pdu.getVersion() != 3) {
			// Code 20 replaces any header built above, while userError fields set above stay as
			// they are.
			errorCode = 20;
			error = ErrorMessages.getErrorString(errorCode);
			if ((logID != 0) && logFlag) {
				switch (this.logType) {
				case 2:
					loggerImpl.out(methodname + "Returning : " + error, 1);
					break;
				case 3:
					endTime = System.currentTimeMillis();
					loggerImpl.out(methodname + "Total time taken : "
							+ (endTime - stTime) + " ms ", 1);
					break;
				default:
					break;
				}
			}
			return error;
		} else {
			if (pdu.getErrstat() != 0) {
				errorCode = pdu.getErrstat();
				error = error + "\n"
						+ SnmpUtils.getString("Error Indication in response:") + " "
						+ ErrorMessages.getErrorString(errorCode) + "\n"
						+ SnmpUtils.getString("Errindex:") + " " + pdu.getErrindex();

				// User Defined Error Check
				if (ErrorMessages.getUserErrorString(errorCode) != null) {
					userError = ErrorMessages.getUserErrorString(errorCode);
					userErrorCode = errorCode;
					errorCode = -2;
					error = "User defined error occurred";
				}

				if ((logID != 0) && logFlag) {
					switch (this.logType) {
					case 2:
						loggerImpl.out(methodname + "Returning : " + error, 1);
						break;
					case 3:
						endTime = System.currentTimeMillis();
						loggerImpl.out(methodname + "Total time taken : "
								+ (endTime - stTime) + " ms ", 1);
						break;
					default:
						break;
					}
				}
				return error;
			} else {
				// With a clean overall status, the first binding carrying its own nonzero error
				// index decides the result: that value becomes errorCode and the binding's tag
				// string is appended. If no binding carries one, control falls through to return
				// null.
				Enumeration enum1 = pdu.getVariableBindings().elements();
				int errindex;
				for (; enum1.hasMoreElements(); errindex = 0) {
					SnmpVarBind vb = (SnmpVarBind) enum1.nextElement();
					if ((errindex = vb.getErrindex()) != 0) {
						if (applet != null) {
							error = getPDUCommand(pdu.getCommand()) + " "
									+ SnmpUtils.getString("PDU received from ") + " "
									+ pdu.getRemoteHost();
						} else {
							error = getPDUCommand(pdu.getCommand()) + " "
									+ SnmpUtils.getString("PDU received from ") + " " 
									+ pdu.getAddress()
											.getHostAddress();
						}
						errorCode = errindex;
						error = error + "\n"
								+ SnmpUtils.getString("Error Indication in response: ") + " "
								+ ErrorMessages.getErrorString(errorCode)
								+ "\n" + vb.toTagString();
						if ((logID != 0) && logFlag) {
							switch (this.logType) {
							case 2:
								loggerImpl.out(methodname + "Returning : "
										+ error, 1);
								break;
							case 3:
								endTime = System.currentTimeMillis();
								loggerImpl.out(methodname
										+ "Total time taken : "
										+ (endTime - stTime) + " ms ", 1);
								break;
							default:
								break;
							}
						}
						return error;
					}
				}

			}
		}
		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning null", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}
		// null means the response carried no error the checks above recognise.
		return null;
	}

	@Override
	public void vetoableChange(PropertyChangeEvent evnt) {
		// Settings arrive as a Hashtable of strings in the new value, and the marker text in the
		// old value picks how they apply; this listener never vetoes. "OLD INSTANCE" applies
		// fields one by one, a value starting "SELECT INSTANCE" applies them wholesale.
		String str = (String) evnt.getOldValue();
		Hashtable temp = (Hashtable) evnt.getNewValue();
		if (str.equals("OLD INSTANCE")) {
			String str1 = (String) temp.get("HOST");
			// An empty string or -999 marks a field to leave alone, so only supplied fields reach
			// their setters. A non-numeric number field makes Integer.parseInt throw
			// NumberFormatException out of this method.
			if (!str1.equals("")) {
				setTargetHost(str1);
			}
			int temp1 = Integer.parseInt((String) temp.get("PORT"));
			if (temp1 != -999) {
				setTargetPort(temp1);
			}
			temp1 = Integer.parseInt((String) temp.get("RETRIES"));
			if (temp1 != -999) {
				setRetries(temp1);
			}
			temp1 = Integer.parseInt((String) temp.get("TIMEOUT"));
			if (temp1 != -999) {
				setTimeout(temp1);
			}
			temp1 = Integer.parseInt((String) temp.get("VERSION"));
			if (temp1 != -999) {
				setSnmpVersion(temp1);
			}
			// For version 3 the user name, authentication protocol and both passwords are applied
			// under the same skip rules, and create_v3_tables runs afterwards.
			if (Integer.parseInt((String) temp.get("VERSION")) == 3) {
				str1 = (String) temp.get("USERNAME");
				if (!str1.equals("")) {
					setPrincipal(str1);
				}
				temp1 = Integer.parseInt((String) temp.get("AUTHPROT"));
				if (temp1 != -999) {
					setAuthProtocol(temp1);
				}
				str1 = (String) temp.get("AUTHPASS");
				if (!str1.equals("")) {
					setAuthPassword(str1);
				}
				str1 = (String) temp.get("PRIVPASS");
				if (!str1.equals("")) {
					setPrivPassword(str1);
				}
				create_v3_tables();
			}
		} else if (str.startsWith("SELECT INSTANCE")) {
			// The version is always applied here; only for version 3 are host, port and the user
			// settings copied, with no empty or -999 check. For any other version the rest of the
			// table is ignored.
			setSnmpVersion(Integer.parseInt((String) temp.get("VERSION")));
			if (getSnmpVersion() == 3) {
				setTargetHost((String) temp.get("HOST"));
				setTargetPort(Integer.parseInt((String) temp.get("PORT")));
				setPrincipal((String) temp.get("USERNAME"));
				setAuthProtocol(Integer
						.parseInt((String) temp.get("AUTHPROT")));
				setAuthPassword((String) temp.get("AUTHPASS"));
				setPrivPassword((String) temp.get("PRIVPASS"));
				create_v3_tables();
			}
		}
	}

	private String getPDUCommand(byte command) {
		// Maps a command byte to the label used in error headers; bytes not listed give "Unknown".
		String name = "";
		switch (command) {
		case SnmpAPI.GET_REQ_MSG:
			name = "Get Request";
			break;
		case SnmpAPI.GETNEXT_REQ_MSG:
			name = "GetNext Request";
			break;
		case SnmpAPI.GET_RSP_MSG:
			name = "Get Response";
			break;
		case SnmpAPI.SET_REQ_MSG:
			name = "Set Request";
			break;
		case SnmpAPI.TRP_REQ_MSG:
			name = "v1 Trap Request";
			break;
		case SnmpAPI.GETBULK_REQ_MSG:
			name = "GetBulk Request";
			break;
		case SnmpAPI.INFORM_REQ_MSG:
			name = "Inform Request";
			break;
		case SnmpAPI.TRP2_REQ_MSG:
			name = "v2 Trap Request";
			break;
		case SnmpAPI.REPORT_MSG:
			name = "Report";
			break;
		default:
			name = "Unknown";
			break;
		}
		return name;
	}

	public void setParams(String targetHost, String targetPort,
			String community, String moduleList, String oid) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString
					+ "setParams(String, String, String, String, String) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				// The community is masked as "****" in trace output, and a null community is
				// logged as null.
				String temp = methodname + "Host : " + targetHost + " Port : "
						+ targetPort + " Community : "
						+ (community == null ? null : "****") + " Mib : "
						+ moduleList;
				loggerImpl.out(temp + "OID : " + oid, 1);
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Each non-null argument is applied in turn. The MIB modules load before the OID is set,
		// so the name lookup in setObjectID sees modules loaded in this same call. The port text
		// goes through Integer.parseInt, which throws NumberFormatException for non-numeric input.
		if (targetHost != null)
			setTargetHost(targetHost);
		if (targetPort != null)
			setTargetPort(Integer.parseInt(targetPort));
		if (community != null)
			setCommunity(community);
		if (moduleList != null)
			setMibModules(moduleList);
		if (oid != null)
			setObjectID(oid);

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}

	}

	public void setParams(String targetHost, String targetPort,
			String community, String moduleList, String[] oids) {
		String methodname = null;
		long stTime = 0, endTime = 0;
		if ((logID != 0) && logFlag) {
			methodname = logString
					+ "setParams(String, String, String, String, String[]) : ";
			this.logType = this.loggerImpl.getLoggingType();
			switch (this.logType) {
			case 2:
				String temp = methodname + "Host : " + targetHost + " Port : "
						+ targetPort + " Community : "
						+ (community == null ? null : "****") + " Mib : "
						+ moduleList;
				if ((oids != null) && (oids.length > 0)) {
					StringBuffer oidstr = new StringBuffer(oids[0]);
					for (int m = 0; m < oids.length; m++) {
						oidstr.append(" ").append(oids[m]);
					}
					loggerImpl.out(temp + "OIDs : " + oidstr.toString(), 1);
				} else {
					loggerImpl.out(temp, 1);
				}
				break;
			case 3:
				stTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		// Same order as the single-OID form, ending with setObjectIDList, which replaces the list
		// without property events.
		if (targetHost != null)
			setTargetHost(targetHost);
		if (targetPort != null)
			setTargetPort(Integer.parseInt(targetPort));
		if (community != null)
			setCommunity(community);
		if (moduleList != null)
			setMibModules(moduleList);
		if (oids != null)
			setObjectIDList(oids);

		if ((logID != 0) && logFlag) {
			switch (this.logType) {
			case 2:
				loggerImpl.out(methodname + "Returning", 1);
				break;
			case 3:
				endTime = System.currentTimeMillis();
				loggerImpl.out(methodname + "Total time taken : "
						+ (endTime - stTime) + " ms ", 1);
				break;
			default:
				break;
			}
		}

	}

	// LOG_FUNCTIONS_START

	/**
	 * This method is used to add a logger i.e it is used to get registered with
	 * the LogManager. The assigned log ID is stored in logID.
	 * 
	 * @param log
	 *            The log interface instance of the logger to be added.
	 */
	public void addLogClient(LogInterface log) {
		// Only the ID is stored; logString is left unchanged and no logger is assigned here.
		logID = LogManager.addLogClient(log);
	}

	/**
	 * This method is used to add a logger i.e it is used to get registered with
	 * the LogManager, using the given logger properties.
	 * 
	 * @param logger
	 *            The properties of the logger to be added.
	 * @exception LogException
	 *                This exception is thrown when some thing goes wrong while
	 *                creating an instance of the logger or registering the
	 *                logger with the manager
	 */
	public void addLogClient(LoggerProperties logger) throws LogException {
		// Registers with LogManager, passes the properties to assignLogger, then builds the prefix
		// every log line of this class starts with.
		logID = LogManager.addLogClient(logger);
		assignLogger(logger);
		this.logString = printStr + " SnmpRequestServer : ";
	}

	/**
	 * This method is used to unregister the registered logger from the
	 * LogManager.
	 * 
	 */
	public void removeLogClient() {
		LogManager.removeLogClient(logID);
		// Resetting logID to 0 turns off every logID-guarded log call and sends debugPrint output
		// back to standard error.
		logID = 0;
	}

	// LOG_FUNCTIONS_END

	/**
	 * Enables or disables the broadCast of PDUs.
	 * 
	 * @param flag true to enable broadCast of Pdu, false to disable broadCast of
	 *        Pdu
	 */
	public void setBroadCastEnable(boolean flag) {
		// Sets the inherited flag; callback consults the broadcast flag of each stored request PDU
		// when deciding whether to keep its entry.
		broadCast = flag;
	}

	/**
	 * Returns whether broadCasting of PDUs is enabled.
	 */
	public boolean isBroadCastEnabled() {
		return broadCast;
	}

	/** To release the resources used by the engine * */
	@Override
	public void releaseResources() {
		// The superclass releases its resources first; the log client is removed afterwards, and
		// only if one is registered.
		super.releaseResources();
		if (logID != 0) {
			removeLogClient();
		}
	}

}
