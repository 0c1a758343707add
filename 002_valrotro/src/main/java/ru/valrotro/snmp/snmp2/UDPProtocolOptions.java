package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * The options used for UDP protocol.
 *
 */
public
class UDPProtocolOptions implements ProtocolOptions, Serializable{

    private int localPort;
    private int remotePort;

    /**
     * The remote address used for UDP protocol.
     */
    InetAddress remoteAddress;

    private String[] localAddresses;
    private boolean gcjFlag;
    private int localAddressIndex;

    /**
     * The remote host used for UDP protocol options.
     */
    String remoteHost;

    private int sockBufferSize;
    private int trafficClass;

    /**
     * The copy gets its own localAddresses array, so setLocalAddresses or index changes on one
     * object leave the other's array untouched; the strings and the InetAddress are shared.
     */
    UDPProtocolOptions copy() {
        // The int constructor skips setDefaultValues, so every field it leaves at the Java default
        // must be assigned below.
        UDPProtocolOptions copy_opt = new UDPProtocolOptions(this.localPort);
        copy_opt.remotePort = remotePort;
        copy_opt.remoteAddress = remoteAddress;

        String[] copy_localAddr = null;
        if (localAddresses != null) {
            copy_localAddr = new String[localAddresses.length];
            for(int i=0;i<copy_localAddr.length;i++) {
                copy_localAddr[i] = localAddresses[i];
            }
        }
        copy_opt.localAddresses = copy_localAddr;

        copy_opt.gcjFlag = gcjFlag;
        copy_opt.localAddressIndex = localAddressIndex;
        copy_opt.remoteHost = remoteHost;

        copy_opt.sockBufferSize = sockBufferSize;
        copy_opt.trafficClass = trafficClass;
        return copy_opt;
    }

    /**
     * Returns the local address index
     */
    int getLocalAddressIndex() {
        return localAddressIndex;
    }

    /**
     * Sets the local address index
     */
    void setLocalAddressIndex(int index) {
        localAddressIndex = index;
    }

    /**
     * Returns the gcjFlag value
     */
    boolean getGCJFlag() {
        return gcjFlag;
    }

    /**
     * Sets the gcjFlag value
     */
    void setGCJFlag(boolean bool) {
        gcjFlag = bool;
    }

    /**
     * Sentinels used elsewhere: localAddressIndex -1 means no address chosen yet, trafficClass -1
     * means none set, sockBufferSize 0 means keep the socket's own size.
     */
    private void setDefaultValues() {
        localPort = 0;
        remotePort = 161;
        remoteAddress = null;
        localAddresses = null;
        gcjFlag = false;
        localAddressIndex = -1;
        remoteHost = null;
        sockBufferSize = 0;
        trafficClass = -1;
    }

    /**
     * Only sets localPort; remotePort stays 0 and trafficClass 0 rather than the -1 sentinel,
     * unlike the public constructors.
     */
    UDPProtocolOptions(int port) {
        localPort = port;
    }

    /**
     * Constructor
     */
    public UDPProtocolOptions() {
        setDefaultValues();
    }

    /**
     * Constructor
     * @param host remote host
     * @param port remote port
     */
    public UDPProtocolOptions(String host, int port) {
        if (host == null || host.length() == 0){
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid host name:") + host);
        }

        if (port < 0 || port > 65535){
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid port:") + port);
        }

        // Defaults are applied after validation and before the setters, so the setters' values are
        // not overwritten.
        setDefaultValues();
        setRemoteHost(host);
        setRemotePort(port);
    }

    /**
     * Constructor
     * @param remote remote address
     * @param port remote port
     */
    public UDPProtocolOptions(InetAddress remote, int port) {
        if (remote == null) {
            throw new IllegalArgumentException(
                  SnmpUtils.getString("Remote Address should not be null."));
        }

        if (port < 0 || port > 65535){
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid port:") + port);
        }

        setDefaultValues();
        setRemoteAddress(remote);
        setRemotePort(port);
    }

    /**
     * Constructor(host)
     * Default port 161.
     * @param host remote host
     */
    public UDPProtocolOptions(String host) {
        // Goes through the (String, int) constructor, so an empty or null host is rejected there.
        this(host,161);
    }

    /**
     * Constructor(remote)
     * Default port 161.
     * @param remote remote address
     */
    public UDPProtocolOptions(InetAddress remote){
        this(remote,161);
    }

    /**
     * This method returns the sessionID
     * @return sessionID
     */
    public String getSessionId(){
        String sessionId = null;
        InetAddress remote = getRemoteAddress();
        if (remote != null) {
            sessionId = remote.getHostAddress() + ":" + remotePort;
        }
        return sessionId;
    }


    /**
     * This method returns remote host
     * @return remoteHost
     */
    public String getRemoteHost() {
        // Fills remoteHost lazily from the address as a numeric string, not a reverse lookup.
        if (remoteHost == null && remoteAddress != null) {
            try {
                remoteHost = remoteAddress.getHostAddress();
            } catch (Exception ex) {
            }
        }
        return remoteHost;
    }

    /**
     * This method sets the remote host
     * @param host The remote host
     */
    public void setRemoteHost(String host) {
        // Clearing the address forces the next getRemoteAddress to resolve the new host instead of
        // returning a stale address.
        remoteHost = host;
        remoteAddress = null;
    }

    /**
     * This method returns remote address
     * @return remoteAddress
     */
    public InetAddress getRemoteAddress() {
        // Resolves once and caches; a failed lookup leaves null and is retried on the next call.
        if (remoteAddress == null && remoteHost != null) {
            try {
                remoteAddress = InetAddress.getByName(remoteHost);
            } catch (Exception ex) {}
        }
        return remoteAddress;
    }

    /**
     * This method returns remote address as String
     * @return remoteAddress as String
     */
    public String getRemoteAddressAsString() {
        String result = null;
        InetAddress remote = getRemoteAddress();
        if (remote != null) {
            result = remote.getHostAddress();
        }
        return result;
    }

    /**
     * This method sets the remote address
     * @param remote The remote address
     */
    public void setRemoteAddress(InetAddress remote) {
        // Clearing the host keeps the pair consistent; getRemoteHost will rebuild it from this
        // address.
        remoteAddress = remote;
        remoteHost = null;
    }

    /**
     * This method returns the localPort
     * @return localPort
     */
    public int getLocalPort() {
        return localPort;
    }

    /**
     * This method sets the localPort
     * @param port The local port number
     */
    public void setLocalPort(int port) {

        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid port:") + port);
        }

        localPort = port;
    }

    /**
     * This method returns the local addresses
     * @return localAddresses The local addresses
     */
    public String[] getLocalAddresses() {
        // Returns the stored array itself, so changes by the caller affect these options.
        return localAddresses;
    }

    /**
     * Sets the local address to localAddresses
     */
    public void setLocalAddresses(String[] localAddre) {
        localAddresses = localAddre;
    }

    /**
     * This method returns the remote port number
     * @return remotePort
     */
    public int getRemotePort() {
        return remotePort;
    }

    /**
     * This method sets the remote port
     * @param port The remote port number
     * @throws IllegalArgumentException if port number is specified negative or
     *                               greater than 65535
     */
    public void setRemotePort(int port) {

        if (port < 0 || port > 65535){
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid port:") + port);
        }

        remotePort = port;
    }

    /**
     * This method is used to specify the socket receive buffer size
     * @param size The specified buffer size
     */
    public void setReceiveBufferSize(int size) {
        // Zero is rejected here even though 0 is the default meaning no explicit size.
        if(size <= 0) {
            throw new IllegalArgumentException(
                SnmpUtils.getString("Invalid receive size"));
        }
        else
            sockBufferSize = size;
    }

    /**
     * This method returns the size of receive buffer
     * @return sockBufferSize
     */
    public int getReceiveBufferSize() {
        return sockBufferSize;
    }

    /**
    * This method sets the trafficClass for this socket.
    * @param trafficclass value of trafficClass
    * @exception SnmpException if setTrafficClass is not found in the
    *            DatagramSocket class or if DatagramSocket is not found.
    * @exception IllegalArgumentException if specified value is not in
    *            range of 0 -- 255
    */
    public void setTrafficClass(int trafficclass) throws SnmpException {

        // The reflective lookup only checks the method exists; the value is applied later when the
        // socket is opened.
        try {
            Class cls = Class.forName("java.net.DatagramSocket");
            cls.getDeclaredMethod("setTrafficClass",
                                  new Class[] {
                                  int.class
                                  });
        }
        catch (NoSuchMethodException ex) {
            throw new SnmpException(
                SnmpUtils.getString("To set the trafficClass," +
                                    "use JDK version 1.4 or later"));
        }
        catch (ClassNotFoundException ex) {
            throw new SnmpException(
                SnmpUtils.getString("class java.net.DatagramSocket " +
                                    "is not found in the JDK"));
        }

        // Range is checked after the availability check, so an older runtime reports SnmpException
        // even for an out-of-range value.
        if (trafficclass >= 0 && trafficclass <= 255) {
            trafficClass = trafficclass;
        } else {
            throw new IllegalArgumentException(
                SnmpUtils.getString(
                    "trafficclass is not in range 0 -- 255"));

        }
    }

   /**
    * This method returns the traffic class value set for this socket
    */
    public int getTrafficClass() {
        return trafficClass;
    }
}
