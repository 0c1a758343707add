package ru.valrotro.snmp.snmp2;

import java.net.InetAddress;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * Holds TCP endpoint settings. The remote side is kept either as a host string or as an
 * InetAddress, and each getter fills in the missing form lazily from the other.
 */
public class TcpProtocolOptionsImpl implements ProtocolOptions{
	String remoteHost;
	int remotePort = 0;
	int localPort = 0;
	String localAddress = null;
	String key = null;
	private int localAddressIndex;
	private int sockBufferSize;
	InetAddress remoteAddress;
	private String[] localAddresses = null;

	/**
	 * Remote port defaults to 161 and localAddressIndex to -1. Only the no-arg and InetAddress
	 * constructors run this, so the other constructors keep field initialisers (remotePort 0,
	 * index 0).
	 */
	private void setDefaultValues(){
		localPort = 0;
		remotePort = 161; 
		remoteAddress = null;
		localAddresses = null;
		remoteHost = null;
		localAddressIndex = -1;
		sockBufferSize = 0;
	}
	
	public TcpProtocolOptionsImpl(){
		setDefaultValues();
	}
	
	/**
	 * Constructs a TcpProtocolOptions object. 
     * @param remoteHost The remote host.
     * @param remotePort The remote port.
     * @param localPort The local port.
     */
	public TcpProtocolOptionsImpl(String remoteHost, int remotePort, int localPort){
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localPort = localPort;
	}
	
	/**
	 * Only this constructor sets key ("host:port"). copy() does not carry key or localAddress
	 * over.
	 */
	TcpProtocolOptionsImpl(String remoteHost, int remotePort, int localPort, String localAddress){
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localPort = localPort;
		this.localAddress = localAddress;
		this.key = remoteHost +":" + remotePort;
	}
	
	/**
	 * Leaves remotePort at 0. TcpTransportImpl.open then skips the outgoing connection, because it
	 * needs a port above 0.
	 */
	TcpProtocolOptionsImpl(int localPort){
		this.localPort = localPort;
	}
	
	/**
     * Constructs a TcpProtocolOptions object.
     * @param remoteHost The remote host.
     * @param remotePort The remote port.
     */
	public TcpProtocolOptionsImpl(String remoteHost,int remotePort){
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
	}
	
	/**
     * Constructs a TcpProtocolOptions object. 
     * @param remoteAddress The remote host InetAddress object. Must not be null.
     * @param remotePort The remote port. Range of values is (0-65535).
     * @exception IllegalArgumentException if the address is null or the port is incorrect.
     */
	public TcpProtocolOptionsImpl(InetAddress remoteAddress, int remotePort ) {
		if ( remoteAddress == null ) {
			throw new IllegalArgumentException(SnmpUtils.getString("Remote Address should not be null."));
		}
		if ( remotePort >= 0 && remotePort <= 65535) {
		    // Defaults are reset before assignment so remoteHost stays null. getRemoteHost then
		    // derives it from the address.
		    this.setDefaultValues();
		    this.remoteAddress = remoteAddress;
		    this.remotePort = remotePort;
		}else {
			throw new IllegalArgumentException((SnmpUtils.getString("Invalid port:")
					 + remotePort));
		}
	}
	
	/**
     * Gets the Remote host specified by this TcpProtocolOptions object.
     * @return The remote host.     
     */
	public String getRemoteHost() {
		if (remoteHost == null && remoteAddress != null) {
			try {
				remoteHost = remoteAddress.getHostAddress();
			}catch(Exception e){
				//returns NULL
			}
        }
        return remoteHost;
	}
	
	/**
     * Sets the Remote host. 
     * @param remoteHost The remote host.     
     */
	public void setRemoteHost(String remoteHost){
		this.remoteHost = remoteHost;
		// Clears the cached address so getRemoteAddress resolves the new host again.
		this.remoteAddress = null;
	}
	
	/**
     * Gets the Remote port specified by this TcpProtocolOptions object.
     * @return The remote port.     
     */
	public int getRemotePort(){
        return this.remotePort;
	}
	
	/**
     * Gets the Local port specified by this TcpProtocolOptions object.
     * @return The local port.     
     */
	public int getLocalPort(){
		return localPort;
	}
	
	/**
     * Sets the Remote Port.
     *@param remotePort The remote port. Range of values is (0-65535).  
     * @exception IllegalArgumentException if Remote port is incorrect.    
     */
	public void setRemotePort(int remotePort){
		if ( remotePort >= 0 && remotePort <= 65535) {
			this.remotePort = remotePort;
		}else {
			throw new IllegalArgumentException((SnmpUtils.getString("Invalid port:")
					 + remotePort));
		}
	}
	
	/**
     * Sets the Local Port.
     *@param localPort The local port. Range of values is (0-65535).  
     * @exception IllegalArgumentException if Local port is incorrect.    
     */
	public void setLocalPort(int localPort){
		if (localPort >= 0 && localPort <= 65535) {
			this.localPort = localPort;
		}else {
			throw new IllegalArgumentException((SnmpUtils.getString("Invalid port:")
					 + localPort));
		}
	}
	
	/**
     * Gets the local address as String.
     * @return localAddress or Null if not set.
     */
	public String getLocalAddress(){
		return localAddress;
	}

	String[] getLocalAddresses() {
		return localAddresses;
	}

	void setLocalAddresses(String[]localAddresses){
		this.localAddresses = localAddresses;	
	}
	
	/**
	 * Sets the Receive Buffer Size.
	 * @param rcvSize The new Receive Buffer Size.
	 * @exception IllegalArgumentException rcvSize must be greater than 0.
	 */
	public void setReceiveBufferSize(int rcvSize) {
		if ( rcvSize > 0 ) {
		    sockBufferSize = rcvSize;
		} else{
			throw new IllegalArgumentException(SnmpUtils.getString("Invalid receive size"));
		}
	}
	
	/**
	 * Gets the Receive Buffer Size.
	 * @return The Receive Buffer Size.
	 */
	public int getReceiveBufferSize() {
		return sockBufferSize;
	}
	
	/**
	 * Copies localAddresses into a new array, so the copy can replace entries without affecting
	 * this object. The String elements themselves are shared.
	 */
	TcpProtocolOptionsImpl copy() {
		int i;
		TcpProtocolOptionsImpl tcpProtOptions = 
			new TcpProtocolOptionsImpl(localPort);
		tcpProtOptions.remotePort = this.remotePort;
		tcpProtOptions.remoteAddress = this.remoteAddress;		
		tcpProtOptions.localAddressIndex = this.localAddressIndex;
		tcpProtOptions.sockBufferSize = this.sockBufferSize;
		String [] strLocalAddr = null;
		if (localAddresses != null) {
			strLocalAddr = new String[localAddresses.length];
			for (i = 0; i< strLocalAddr.length; i++) {
				strLocalAddr[i] = localAddresses[i];
			}
		}
		tcpProtOptions.localAddresses = strLocalAddr;
		tcpProtOptions.remoteHost = this.remoteHost;
		return tcpProtOptions;
	}
		
	int getLocalAddressIndex() {
		return localAddressIndex;
	}

	void setLocalAddressIndex(int localAddressIndex) {
		this.localAddressIndex = localAddressIndex;		
	}

	/**
	 * Returns remoteAddress:remotePort for the protocol options,
	 * or null if the remote address cannot be resolved.
	 */
	@Override
	public String getSessionId() {
		String sessionId = null;
		InetAddress address = getRemoteAddress();
		if ( address != null) {
			sessionId = address.getHostAddress() + ":" + remotePort;
		}
		return sessionId;
	}

	public InetAddress getRemoteAddress() {
		// Resolution failure is swallowed; it leaves null and is retried on the next call.
		if ( (remoteAddress == null) && (remoteHost != null) ) {
			try {
				remoteAddress = InetAddress.getByName(remoteHost);
			}catch(Exception e){
				//Returns null address.
			}
		}
		return remoteAddress;
	}

	

}
