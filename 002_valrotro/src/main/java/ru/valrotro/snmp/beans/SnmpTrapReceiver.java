package ru.valrotro.snmp.beans;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.transport.TransportException;
import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASClient;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpClient;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;
import ru.valrotro.snmp.snmp2.usm.USMUtils;

/**
 * SnmpTrapReceiver is a Bean that receives SNMP traps and informs and
 * delivers them to registered TrapListeners as TrapEvents. It also provides
 * MibModule loading methods. Using loadMibs() method the required modules
 * can be loaded.
 */
public class SnmpTrapReceiver implements SnmpClient,
		Serializable {
	private int receiveBufferSize = -1;
	int protocol = 1; // UDP
	ProtocolOptions options = null;
	LogInterface logClient =null;
	String mibModules="";
	boolean isTrapAuthEnabled = true;
	boolean v3Auth = true;
	boolean commAuth = true; //Community Authentication Enabled
	boolean trapFlag = false;
	boolean isAutoInformResponseEnabled = true;

	private boolean isResourcesAllocated = false;
	private boolean isReceiverStopped = true;
	Vector targets ;
	SnmpAPI api = null;
	SnmpSession session = null;
	SimpleDateFormat sdf = null; 

	MibOperations mibOps;



	Vector listeners = new Vector();
	String localAddresses[] = null;
	int port = 0;
	String community = "public";
	int version = 0;
	boolean isCallbackthreadEnabled = true;
        
    USMUserTable usmTable = null;
	int secModel = 3;
	String principal = "";
	String contextName = "";
	byte[] contextID = new byte[0];
	String authPassword = "";
	String privPassword = "";
	int authProtocol = USMUserEntry.NO_AUTH;
	int privProtocol = USMUserEntry.CBC_DES;
	static Applet applet = null;
	String error = SnmpUtils.getString("No error");
	

	////////////////////////////////////////////////////////////////////

	/**
	 * Constructor for SnmpTrapReceiver.
	 * Delegates to the applet constructor with no applet.
	 */
	public SnmpTrapReceiver(){
		this((Applet)null);
	}

	public SnmpTrapReceiver(int transportType,ProtocolOptions options){
		this.protocol = transportType;
		this.options = options;
		applet = null;
		// This constructor opens the session at once on port 0; with UDP that throws, and the
		// error is swallowed, so a port must still be set.
		initSnmpStore(this);
		try {
            initSnmp();
            // A date format set before the session existed is applied here, once the session is
            // open.
            if(sdf!=null) session.setSimpleDateFormat(sdf);
		}catch(SnmpException snmpe){
		}
	}
	/**
	 * Constructor for SnmpTrapReceiver.
	 * <P>The applet parameter is used to open the session and load MIBs
	 * when running inside an applet.
	 */
	public SnmpTrapReceiver(Applet pApplet){
		applet = pApplet;
		// Only shared resources are taken here; no session opens until a port is set.
		initSnmpStore(this);

	}


	/**
	 * It tries to load the MIB modules whose names are passed in as a comma
	 * delimited string. These MIB files have to be there in the directories
	 * which are present in the current mibPath.
	 */

	public void loadMibs(String mibmodules) throws MibException, IOException, FileNotFoundException{
		if(applet != null){
			mibOps.loadMibModules(applet , mibmodules);
			this.mibModules=mibmodules;
		}else{
			mibOps.loadMibModules(mibmodules);
			this.mibModules=mibmodules;
		}
	}

	/**
	 * Sets the list of paths. These paths indicate the directories
	 * which will be searched for mib files.
	 */
	public void setMibPath(String pStr){
		mibOps.setMibPath(pStr);
	}

	/**
	 * Gets the MibPath.
	 */
	public String getMibPath(){
		return mibOps.getMibPath();
	}

	/**
	 * Adds a TrapListener. If this becomes the first TrapListener, then the
	 * SnmpTrapReceiver will start receiving trap events.
	 */
	public void addTrapListener(TrapListener pListener){
		// Registration with the session happens only on the first listener; later listeners share
		// the same callback. Without a session, registration is deferred to updateParams when the
		// port is set.
		listeners.addElement(pListener);
		if(listeners.size() == 1){
			if(session==null){
				return;
			}
			if(session.getSnmpClients()!=null){
				// The contains check keeps this receiver from being added twice, which would
				// deliver each trap twice.
				if(session.getSnmpClients().contains(this)) return;
				session.addSnmpClient(this);
				return;
			}
			session.addSnmpClient(this);
		}
	}

	/**
	 * Removes a TrapListener. If this was the last TrapListener,then
	 * SnmpTrapReceiver will stop receiving Trap events.
	 */
	public void removeTrapListener(TrapListener pListener){
		listeners.removeElement(pListener);
		// Removing the last listener unregisters from the session, so traps arriving with no
		// listeners are not delivered here.
		if(listeners.size() == 0){
			if(session == null){
				return;
			}
			session.removeSnmpClient(this);
		}
	}

	/**
	 * It returns the current MibOperations object.
	 * You can use this handle to manipulate mib modules.
	 */
	public MibOperations getMibOperations(){
		return mibOps;
	}

	/**
	 * It turns on/off the debugging messages.
	 */
	public void setDebug(boolean flag){
		api.setDebug(flag);
	}
	/**
	 * Get MibModules.
	 */
	public String getMibModules(){
		return mibModules;
	}
	/**
	 * Set MibModules.
	 */
	public void setMibModules(String pStr){
		mibModules=pStr;
		updateMibs();
	}
	void updateMibs(){
		try{
			// IOException is swallowed silently here, while other failures are logged.
			loadMibs(mibModules);
		}catch(IOException ie){
		}catch(Exception e){ 
			logErrorMessage(SnmpUtils.getString("MIB loading failed: ")+" "+e);
		}
	}

	/**
	 * @param pdu SnmpPDU
	 * @param serIP String
	 * @return boolean true if the trap is accepted
	 */
	public boolean authenticate(SnmpPDU pdu,String serIP){

		if(pdu == null) return true;
		// -92: v1 trap, -89: v2 trap, -90: inform
		if(pdu.getCommand() != SnmpAPI.TRP_REQ_MSG &&
				pdu.getCommand() != SnmpAPI.TRP2_REQ_MSG &&
				pdu.getCommand()!= SnmpAPI.INFORM_REQ_MSG){
			if(api.getDebug()) logErrorMessage(SnmpUtils.getString("Dropping .... Not a Trap PDU"));
			return false;
		}

		// With trap authentication off, v3 PDUs are accepted without looking at the USM result.
		if ((pdu.getVersion() == 3) && (! isTrapAuthEnable())) return true;

		// community check for v1/v2c, USM result for v3
		if(pdu.getVersion() != 3){
		if(commAuth){//Check if Community Authentication is set to true
			// A null community matches only a null PDU community; if exactly one side is null the
			// trap is rejected.
			if(community == null || pdu.getCommunity() == null) {
				if(community == null && pdu.getCommunity() == null) return true;
				return false;
			}
			return community.equals(pdu.getCommunity());
		} else {
			return  true;
		}
	} else {
			// For v3 the USM outcome comes from the message itself; failed authentication drops
			// the trap only while trap authentication is enabled.
			if (((Snmp3Message)(pdu.getMsg())).isAuthenticationFailed()) {
				if(api.getDebug()) logErrorMessage(SnmpUtils.getString("SNMPV3 Authentication failure occurred"));
				if (isTrapAuthEnable()) {
					if(api.getDebug()) logErrorMessage(SnmpUtils.getString("Dropping this trap"));
					return false;
				}
			}
		if (pdu.getVersion() == 3) return true;
	}
		return false;
	}

	/**
	 * @param session SnmpSession
	 * @param pdu SnmpPDU
	 * @param type int
	 * @return boolean false always
	 */
	public boolean callback(SnmpSession session,SnmpPDU pdu,int type){
		// Non-trap PDUs delivered to this client are ignored, and false is always returned to the
		// session.
		if(pdu!=null) {
		       if (pdu.getCommand()==SnmpAPI.TRP_REQ_MSG ||
				   pdu.getCommand()==SnmpAPI.TRP2_REQ_MSG ||
				   pdu.getCommand()==SnmpAPI.INFORM_REQ_MSG){
		          genEvent(pdu);
		       }
		}
		return false;
	}

	/**
	 * @param s SimpleDateFormat
	 */
	public void setSimpleDateFormat(SimpleDateFormat s) {
	 // Without a session the format is kept and applied when one opens; with a session it goes
	 // straight to the session.
	 if(session==null){
	 	sdf=s;
	 } else {
		session.setSimpleDateFormat(s);
	 }
	}

	/**
	 * @return SimpleDateFormat
	 */
	public SimpleDateFormat getSimpleDateFormat() {
	if(session == null && sdf==null) return null;
	if(sdf!=null && session==null) return sdf;
	return session.getSimpleDateFormat();
	}

	/**
	 * debugPrint
	 */
	public void debugPrint(String msg){
	      if(logClient!=null) {
	      	logClient.dbg(msg);
	      }  else {
			logErrorMessage(msg);
		}
	}

	/**
	 * @param c Log Client
	 */
	public void addLogClient(LogInterface  c) {
		logClient = c;
	}

	void openSession() throws SnmpException{
		session = new SnmpSession(api);
		if (version == 3){
			if (principal.length()>0)
				session.setUserName(principal.getBytes());
			if (contextName.length()>0)
				session.setContextName(contextName.getBytes());
		}
		if (community != null) session.setCommunity(community);

		if(localAddresses != null)
			session.setLocalAddresses(localAddresses);

			// protocol 2 is TCP
			if(port == 0 && this.protocol != 2)
				throw new SnmpException(SnmpUtils.getString("Port 0 cannot be used for receiving traps."));
			if(applet != null){
				session.open(applet);
				SASClient sasClient = session.getSASClient();
				// Inside an applet, traps are requested from the SAS server when one is available;
				// otherwise the session is closed and reopened bound to the trap port.
				if(sasClient != null){
					try{
							sasClient.reqTraps(port);
					}catch(java.io.IOException ie){
						throw new SnmpException(SnmpUtils.getString("Error sending req for Traps ")+" "+ie);
					}catch(TransportException te){
						throw new SnmpException(SnmpUtils.getString("Error sending req for Traps ")+" "+te);
					}
				}else{
					session.close();
					// Waits in 25 ms steps for the old session thread to end, so the new session
					// does not start while the old one still holds resources.
					while(session.isAlive()==true){
						try{
							Thread.sleep(25);
						}catch(Exception ex){
							logErrorMessage(SnmpUtils.getString("Error : ")+" "+ex.getMessage());
						}
					}
					session = new SnmpSession(api);
					session.setLocalPort(port);
					session.open(applet);
				}
			}else{
				if(this.protocol == 1 ) {
					session.setLocalPort(port);
				} else if(this.protocol == 2){
					// The TCP options get the port only when one is set; port 0 leaves the
					// options' own local port in place.
					if(this.options != null && (this.options instanceof TcpProtocolOptionsImpl)&& port!= 0 ) {
						((TcpProtocolOptionsImpl)this.options).setLocalPort(port); 
					}
					session.setProtocol(2);
					session.setProtocolOptions(options);
				}

				session.open();
			}
			
			// -1 means no buffer size was requested, so the socket default is kept.
			if (this.receiveBufferSize!= -1)
			try{
				session.setReceiveBufferSize(this.receiveBufferSize);
			} catch (  SocketException se){
				throw new SnmpException(SnmpUtils.getString(se.getMessage()));
			}
	}
	/**
	 * When the MIBS are to be fetched from database with Jdbc connection to the database,
	 * this method will set the Jdbc Connection Parameters
	 */
	public void initJdbcParams(String jdbcdriver,String url,String username,String passwd){
		try{
			mibOps.initJdbcParams(jdbcdriver,url,username,passwd);
		}catch(Exception e){
			logErrorMessage(SnmpUtils.getString("Error :")+" "+e);
		}
	}

	/**
	 * If the Mibs have to be loaded from database, this method has to be invoked with true
	 */
	public void setLoadMibsFromDatabase(boolean flag){
		mibOps.setLoadFromDatabase(flag);
	}

	public void setOverwriteMibsInDatabase(boolean flag){
		mibOps.setOverwriteDatabase(flag);
	}
	public boolean isOverwriteMibsInDatabase(){
		return mibOps.isOverwriteDatabase();
	}
	/**
	 * If the Mibs have to be loaded from Database after setting this flag, use initJdbcParams
	 * to set the Jdbc Parameters for Database Access
	 */
	public boolean isLoadMibsFromDatabase(){
		return mibOps.isLoadFromDatabase();

	}

	/**
	 * Looks up or creates the process-wide MIB store, target count and API thread in
	 * SnmpServer.snmpStore; a dead API thread is replaced so a receiver never binds to a stopped
	 * one.
	 */
	synchronized void initSnmpStore(SnmpTrapReceiver th){
		if(SnmpServer.snmpStore == null) {
			SnmpServer.snmpStore=new  Hashtable();
		}
		synchronized(SnmpServer.snmpStore){
			mibOps = (MibOperations)SnmpServer.snmpStore.get("MIBS");
			if(mibOps == null){
				mibOps = new MibOperations();
				SnmpServer.snmpStore.put("MIBS" , mibOps);
			}

			targets = (Vector)SnmpServer.snmpStore.get("TARGETS");
			if(targets == null){
				targets = new Vector();
				SnmpServer.snmpStore.put("TARGETS", targets);
			}
			// Each receiver adds one empty-string marker to the shared TARGETS vector, so its size
			// counts the live receivers; releaseResources removes one marker and drops the shared
			// MIBs and API when the count reaches zero.
			targets.addElement("");



			api = (SnmpAPI)SnmpServer.snmpStore.get("API");
			if (api==null || !api.isAlive()) {
				api = new SnmpAPI();
				api.start();
				SnmpServer.snmpStore.put("API", api);
			 }
			isResourcesAllocated = true;
		}
	}

	/**
	 * After stopping the trap receiver using stop(), if again
	 * it is to be used, this method initSnmp() will be called
	 */
	private void initSnmp() throws SnmpException{
		// Runs under the store lock so that lookup, open and counter update for a port's shared
		// session happen as one step when several receivers start at once.
		synchronized(SnmpServer.snmpStore){
			//init api
		if (api==null || !api.isAlive()) {
				api = (SnmpAPI)SnmpServer.snmpStore.get("API");
				if (api==null || !api.isAlive()) {
					api = new SnmpAPI();
					api.start();
					SnmpServer.snmpStore.put("API", api);
				}
			 }
			//init session; sessions are shared per port
	session= (SnmpSession)SnmpServer.snmpStore.get("SESSION"+port);
		// This per-port vector counts receivers sharing the session on this port through
		// empty-string markers; stop and releaseResources close the session only when they remove
		// the last marker.
		Vector trEntries= (Vector)SnmpServer.snmpStore.get("SESSION"+port+"_TARGETS");
			if( trEntries  == null ) {
				trEntries = new Vector();
				SnmpServer.snmpStore.put("SESSION"+port+"_TARGETS", trEntries);
			}


			// A session already open on this port is reused rather than reopened, so two receivers
			// on one port share one socket and each adds its own marker.
			if(session!=null){
				SnmpServer.snmpStore.put("SESSION"+port,session);
				trEntries.addElement("");
			}else{

					openSession();
					SnmpServer.snmpStore.put("SESSION"+port,session);
					trEntries.addElement("");


			}
			// Listener registration and callback, inform and auth flags are reapplied on every
			// init, because a reused session may carry another receiver's settings.
			updateParams(session);
			isResourcesAllocated = true;
			isReceiverStopped = false;
	    }
 }


	protected void finalize() throws Throwable{
		releaseResources();
	}
	/**
	 * Releases the resources allocated by this receiver. The shared session,
	 * MIBs and API are closed once no other user of them remains.
	 */
	public void releaseResources(){
		synchronized(SnmpServer.snmpStore){
			// Guards against releasing twice, for example an explicit call followed by finalize.
			if(!isResourcesAllocated){
				return;
			}

			if(targets != null){
				targets.removeElement("");
				if(targets.size() == 0) {
					SnmpServer.snmpStore.remove("MIBS");
					mibOps = null;
				}
			}



			Vector trEntries= (Vector)SnmpServer.snmpStore.get("SESSION"+port+"_TARGETS");
			// Only a running receiver still holds a marker in the port counter; after stop() that
			// marker is already gone and must not be removed twice.
			if(!isReceiverStopped){
				if(session!=null) session.removeSnmpClient(this);
				if(trEntries.size()==1){
					session=(SnmpSession )SnmpServer.snmpStore.remove("SESSION"+port);
					if(session!=null){
						session.close();
						session=null;
					}
				}
				trEntries.removeElement("");
			}
			// When no receiver remains, the shared API thread is closed and removed so the next
			// receiver starts a fresh one.
			if(targets.size() == 0){
					api = (SnmpAPI)SnmpServer.snmpStore.remove("API");
					api.close();
					api = null;
			}

			isResourcesAllocated = false;
			isReceiverStopped = true;
		}
	}

	/**
	 * Use this method if you don't want to use this receiver
	 * object in further places. It stops the receiver.
	 */
	public void cleanup(){
		stop();
	}

	/**
	 * Stops receiving traps on the current port. Use releaseResources to
	 * release the allied resources. Setting a port starts receiving again.
	 */
	public void stop(){
		if(!isReceiverStopped) {
			boolean closesession = false;
			synchronized(SnmpServer.snmpStore){
				// The port's counter is removed first and put back only if other receivers still
				// use the session, so with a single user both the counter and the session leave
				// the store.
				Vector trEntries= (Vector)SnmpServer.snmpStore.remove("SESSION"+port+"_TARGETS");
				if(trEntries != null){
					int size = trEntries.size();

					if(size==1){
						session = (SnmpSession)SnmpServer.snmpStore.remove("SESSION"+port);
					}else{
						// Any one marker may be removed, since all markers are identical empty
						// strings.
						trEntries.removeElementAt(0);
						if(session!=null) session.removeSnmpClient(this);
						SnmpServer.snmpStore.put("SESSION"+port+"_TARGETS",trEntries);
					}

					// The port is reset to 0 so that a later setPort with the old value is not
					// skipped by the equality check.
					port = 0;
					if(size==1 && session!=null){
						session.close();
						session=null;
					}
					isReceiverStopped = true;
					receiveBufferSize = -1;
				}
			}
		}
	}

	void genEvent(SnmpPDU pdu){
		// Every listener gets the same TrapEvent, called in turn on the delivering thread; an
		// exception from one listener stops delivery to the rest.
		if(listeners.size()  == 0) return;
		TrapEvent trEvent = new TrapEvent(this,pdu);
		Enumeration list = listeners.elements();
		while(list.hasMoreElements()){
			TrapListener socEvent = (TrapListener)list.nextElement();
			socEvent.receivedTrap(trEvent);
		}
	}


	/**
	 * Returns the local address(es) the session is bound to.
	 */
	public String[] getLocalAddresses(){
		return localAddresses;
	}

	/**
	 * Sets the local address(es) used when the session is opened.
	 */
	public void setLocalAddresses(String[] newval){
		localAddresses = newval;
	}
	/**
	 * Returns the local port on which traps are received.
	 */
	public int getPort(){
		return port;
	}

	/**
	 * Sets the local port on which traps are received.
	 */
	public void setPort(int newval){
			// Setting the same port again is a no-op; a different port stops the current session
			// first.
			if(this.port==newval) return;
			stop();
			port=newval;
			try{
				// Valid ports are 0 to 65535; on any failure the port is reset to 0 and the error
				// is only logged, so callers see a stopped receiver rather than an exception.
				if(port<0 || port > 65535) throw new Exception("Port out of range:"+port);
				initSnmp();
				if(sdf!=null) session.setSimpleDateFormat(sdf);
			}catch(Exception e){
				port = 0;
				logErrorMessage(SnmpUtils.getString("Error : ")+" "+e.getMessage());
		}

	 }

	/**
	 * Called from java client.
	 */
	public int getPortWithExceptionMsg(){
		return port;
	}

	/**
	 * Sets the local port on which traps are received, throwing on failure.
	 */

	public void setPortWithExceptionMsg(int newval) throws SnmpException{
	  if(this.port==newval) return;
	  stop();
	  port=newval;
	  try{
		// Same rule as setPort, but the failure is rethrown to the caller after the port is reset
		// to 0.
		if(port<0 || port > 65535) throw new SnmpException("Port out of range: "+port);
	    initSnmp();
		if(sdf!=null) session.setSimpleDateFormat(sdf);
	  }catch(SnmpException e){
		port = 0;
		throw e;
	  }

	}


	/**
	 * This returns the community name which is used to authenticate
	 * incoming traps. Default value is "public".
	 */
	public String getCommunity(){
		return community;
	}

	/**
	 * Sets the community name used to authenticate incoming traps.
	* Default value is "public".
	 */
	public void setCommunity(String newval){
		community = newval;
	}

	/**
	 * Sets the callback thread flag applied to the session when it is
	 * initialized.
	 */
	public void setCallbackthread(boolean flag){
		isCallbackthreadEnabled = flag;
	}

	/**
	 * Returns the SNMP version.
	 */
	public int getSnmpVersion(){
		return version;
	}

	/**
	 *This method is to set the SnmpVersion to be used, default of version is 0.
	 * @param vers  int
	 */
	public void setSnmpVersion(int vers){
		// Choosing v3 turns off v3 authentication unless trapFlag is set.
		if (trapFlag == false && vers == 3) {
			setV3AuthEnable(false);
		}
		version=vers;

	}

 /**
   * Determines whether the receiver does authentication for traps. Only useful if community, V3 or both are enabled. Note that this attribute must be true for the others to have an effect.
   */
	public boolean isTrapAuthEnable() {
		// Once a session exists its flag is authoritative; before that, authentication counts as
		// enabled only when both community and v3 checks are on.
		if(session != null){
			return session.isTrapAuthEnable();
		}
		return (this.isCommunityAuthEnabled() && this.isV3AuthEnabled());
	}

	/**
	 * Determines whether V3 authentication is enabled
	 */
	public void setV3AuthEnable(boolean flag) {
		this.v3Auth = flag;
		if(session!=null) session.setTrapAuthEnable(flag);
	}

	/**
	 * Determines whether Community authentication is enabled
	 */
	public void setCommunityAuthEnable(boolean flag) {
		this.commAuth = flag;
	}

	/**
	 * Determines whether V3 authentication is enabled
	 */
	public boolean isV3AuthEnabled() {
		return  v3Auth;
	}

	/**
	 * Determines whether Community authentication is enabled
	 */
	public boolean isCommunityAuthEnabled(){
		return  commAuth;
	}

	/**
	 * Enables or disables trap authentication, including community and V3 authentication
	 */
	public void setTrapAuthEnable(boolean isTrapAuthEnable) {
		// This switches the community and v3 checks together with the master flag and pushes the
		// value to any open session.
		isTrapAuthEnabled = isTrapAuthEnable;
		v3Auth = isTrapAuthEnable;
		commAuth = isTrapAuthEnable;
		if (session != null) session.setTrapAuthEnable(isTrapAuthEnable);

	}

	/**
	  *gets Context name
	  */
	public String getContextName()
	{
   		return contextName;
	}

	/**
	 * Sets the context name
	 */
	public  void setContextName(String name)
	{
		contextName = name;
	}

	/**
	  *gets Context ID
	  */
	public String getcontextID()
	{
			return new String(contextID);
	}

	/**
	 * Sets the context ID
	 */

	public  void setcontextID(byte[] id)
	{
		contextID = id;
	}
	/**
	  *gets Context ID
	  */
	public String getContextID()
	{
   		return new String(contextID);
	}

	/**
	 * Sets the context ID
	 */
	public void setContextID(byte[] id)
	{
		contextID = id;
	}

	/**
	 * This method returns the security model
	 * @return int security model
	 */
	public int getSecurityModel()
	{
		return secModel;
	}

	/**
	 * This method sets the security model for v3 API only
	 * @param sec security model
	 */
	public void setSecurityModel(int sec)
	{
		secModel= sec;
	}
	/**
	 * This method returns the principal
	 * @return String principal
	 */
	public String getPrincipal()
	{
		return principal;
	}
	/**
	 * Sets the principal name
	 */
	public  void setPrincipal(String name)
	{
		principal = name;
	}

	/**
	 * This method returns the authentication protocol
	 */
	public int getAuthProtocol()
	{
		return authProtocol;
	}

	/**
	 * This method sets the authentication protocol
	 * @param prot int authentication protocol
	 */
	public void setAuthProtocol(int prot)
	{
		authProtocol = prot;
	}

	/**
	 * This method returns the password
	 */
	public String getAuthPassword()
	{
		return authPassword;
	}

	/**
	 * This method sets the authentication password
	 * @param pass String authentication password
	 */
	public void setAuthPassword(String pass)
	{
		authPassword = pass;
	}
	/*
	* This method returns the privacy password
	*/
	public String getPrivPassword()
	{
		return privPassword;
	}

	/**
	 * This method sets the privacy password
	 * @param pass String privacy password
	 */
	public void setPrivPassword(String pass)
	{
		privPassword = pass;
	}

/**
 * This method sets the type of private protocol; unknown values fall back to 50
 * @param prot int Private protocol
 */
	public void setPrivProtocol(int prot)
	{
		// Values other than 46 to 50 are replaced with 50.
		if (prot == 49)
			privProtocol = USMUserEntry.CFB_AES_128;
		else if (prot == 50)
			privProtocol = USMUserEntry.CBC_DES;
		else if(prot == 48)
			privProtocol = USMUserEntry.CFB_AES_192;
		else if (prot == 47)
			privProtocol = USMUserEntry.CFB_AES_256;
		else if (prot == 46)
			privProtocol = USMUserEntry.CBC_3DES;
		else privProtocol = USMUserEntry.CBC_DES;
	}

	/**
	 * This method returns the type of private protocol
	 */
	public int getPrivProtocol()
	{
		return privProtocol;
	}

	public void initSecurityProvider() throws SnmpException
	{
		try
		{
			api.initSecurityProvider();
		}
		catch (SnmpException se)
		{
			if(api.getDebug()) logErrorMessage(SnmpUtils.getString("Error while registering securityProvider ")+" "+se.getMessage());
			throw new SnmpException(SnmpUtils.getString("Error while registering securityProvider ")+" "+se.getMessage());
		}
	}

	/**
	 * gets the security information for the given table
	 * @param tableId int table id
	 * @return Object
	 */
	public Object getSecurityTable(int tableId)
	{
		return api.getSecurityProvider().getTable(tableId);
	}

	/**
	 * checks whether the given security model is supported or not
	 * @param secModel security model
	 * @return boolean valid or invalid
	 */
	public boolean isSupportedSecurityModel(int secModel)
	{
	return	api.getSecurityProvider().isSupportedSecurityModel(secModel);
	}

	public USMUserTable getUSMTable()
	{
		return (USMUserTable) api.getSecurityProvider().getTable(USMUserEntry.USM_SECURITY_MODEL);
	}

	public void createUserEntry(byte[] engineID, byte secLevel)
	{
		// A null engine ID falls back to the API's own engine ID.
		if(engineID == null)
			engineID = api.getSnmpEngineID();
		usmTable = (USMUserTable) api.getSecurityProvider().getTable(USMUserEntry.USM_SECURITY_MODEL);
		// No entry is created for a blank principal.
		if (principal.trim().length()>0)
		{
			USMUserEntry user = new USMUserEntry(principal.getBytes(), engineID);
			// bit 1 of the security level: authentication
			if ((secLevel & 1) == 1)
			{
				user.setAuthProtocol(authProtocol);
				user.setAuthPassword(authPassword.getBytes());
				// The key is localised to the engine ID, so the same password gives different keys
				// for different engines.
				byte[] key= USMUtils.password_to_key(authProtocol, authPassword.getBytes(),authPassword.getBytes().length, engineID);
				user.setAuthKey(key);
				// Level 3 also sets a privacy key, derived with the auth protocol together with
				// the privacy protocol from the same engine ID.
				if (secLevel == 3)
				{
					user.setPrivProtocol(privProtocol);
					user.setPrivPassword(privPassword.getBytes());
					key= USMUtils.password_to_key(authProtocol, privPassword.getBytes(), privPassword.getBytes().length,engineID, privProtocol);
					user.setPrivKey(key);
				}
			}
			user.setSecurityLevel(secLevel);
			usmTable.addEntry(user);
			SnmpEngineEntry entry = new SnmpEngineEntry("localhost", port);
			entry.setEngineID(engineID);
			user.setEngineEntry(entry);
		}
	}

	public boolean isSetAutoInformResponse() {
		return this.isAutoInformResponseEnabled;
	}

	public void setAutoInformResponse(boolean autoRespone){
		this.isAutoInformResponseEnabled = autoRespone;
		if(session!=null) session.setAutoInformResponse(autoRespone);
	}

	/**
	 * This method will set the character encoding used by the API
	 * @param encode String value of encoding Type
	 */
	public void setCharacterEncoding(String encode) {
		api.setCharacterEncoding(encode);
	}

	/**
	 * This method will return the character encoding used by the API
	 * @return encoding String value of encoding Type
	 */
	public String getCharacterEncoding() {
		return api.getCharacterEncoding();
	}

	private void updateParams(SnmpSession trEntry) {
		if(this.listeners.size()>0){
			if(trEntry.getSnmpClients()!=null){
				if(!trEntry.getSnmpClients().contains(this)){
					trEntry.addSnmpClient(this);
				}
			}else{
				trEntry.addSnmpClient(this);
			}
		}
			trEntry.setCallbackthread(isCallbackthreadEnabled);
			trEntry.setAutoInformResponse(isAutoInformResponseEnabled);
			trEntry.setTrapAuthEnable(this.isTrapAuthEnabled);
   }
	void logErrorMessage(String error){
		// Falls back to standard output when no log clients are registered.
		if(LogManager.getLogClients()!=null){
				  LogManager.logErrorMessage(error);
				 }else System.out.println(error);
	}

	void logInfoMessage(String error){
		if(LogManager.getLogClients()!=null){
						  LogManager.logInfoMessage(error);
						 }else System.out.println(error);
	}


	public  void setReceiveBufferSize(int receiveBufferSize){
		// The size is recorded only when the session accepts it; with no session the call is
		// ignored, and a failure is only logged.
		if(session!=null){
			try {
				session.setReceiveBufferSize(receiveBufferSize);
				this.receiveBufferSize = receiveBufferSize;
			} catch (SocketException se){
				logErrorMessage("Problem while setting receive buffer size : "+se.getMessage());
			}
		}
	}
	public  int getReceiveBufferSize(){
		return this.receiveBufferSize;
	}
}
