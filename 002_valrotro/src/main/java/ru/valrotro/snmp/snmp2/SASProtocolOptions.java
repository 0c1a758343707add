package ru.valrotro.snmp.snmp2;

import java.applet.Applet;

import ru.valrotro.common.utils.SnmpUtils;

/** SASProtocolOptions is the implementation of ProtocolOptions. It provides the applet
  * and HTTP tunnelling information to the low-level SAS transport provider.
  */
public class SASProtocolOptions implements ProtocolOptions
{
  // object data
  /** The hostname of the remote system we need to connect to. */
  private String remoteHost;

  /** The port number of the remote system we need to connect to. */
  private int remotePort;

  /** The port the applet needs to use locally. */
  private int localPort;

  /** The applet this is associated with. */
  private Applet applet;

  /** The protocol needed for the client/server connection. */
  private int protocol;

  /** The SAS client being used. */
  private SASClient sasclient;

  /** The addresses that are OK for returning to the user */
  private String[] localAddresses;


  /** Construct and return a copy of this object. */
  SASProtocolOptions copy() {
    // The constructor sets localPort; line 306 assigns it again, which has no effect.
    SASProtocolOptions copy = new SASProtocolOptions(localPort);

    copy.remoteHost = remoteHost;
    copy.remotePort = remotePort;
    copy.localPort = localPort;
    copy.applet = applet;
    copy.protocol = protocol;
    copy.sasclient = sasclient;

    // The address array is copied, so changing the copy's array does not change this one's; the
    // strings and the applet are shared.
    String[] outputArray = null;
    if (localAddresses != null) {
      outputArray = new String[localAddresses.length];
      for (int i=0;i<outputArray.length;i++)
        outputArray[i] = localAddresses[i];
    }
    // A null address list stays null in the copy.
    copy.localAddresses = outputArray;

    return(copy);
  }

  /** Constructs an SASProtocolOptions object with
    * a specific local port number.
    * @param localPort The port to be used locally.
    */
  SASProtocolOptions(int localPort) {
    this.localPort = localPort;
  }

  /** Constructs an SASProtocolOptions object with
    * a default remote host, remote port and local port number.
    */
  public SASProtocolOptions() {
    this.remoteHost = null;
    this.remotePort = 0;
    this.localPort = 0;
    this.applet = null;
    this.protocol = 0;
    this.sasclient = null;
  }

  /** Constructs a SASProtocolOptions object with the Applet as a parameter.
    * @param remoteHost The remote host being used.
    * @param remotePort The remote port being used.
    * @param externApplet The Applet being used for tunneling.
    * @exception IllegalArgumentException
    *                  thrown if the host name, port or applet is not valid.
    */

  public SASProtocolOptions(String remoteHost, int remotePort, Applet externApplet) {
      // Port 0 passes this check, but write() rejects a remote port of 0 as not specified.
      if (remoteHost == null || remoteHost.length() == 0) {
          throw new IllegalArgumentException(SnmpUtils.getString("Invalid host name:") + remoteHost);
      }
      // The accepted range 0..0xFFFF (0..65535) is the same one the setters use.
      if (remotePort < 0 || remotePort > 0xFFFF) {
          throw new IllegalArgumentException(SnmpUtils.getString("Invalid port:") + remotePort);
      }

      if (externApplet == null)
        throw new IllegalArgumentException(SnmpUtils.getString("The Applet argument should not be null."));

      this.remoteHost = remoteHost;
      this.remotePort = remotePort;
      this.applet = externApplet;
  }

  /** Constructs a SASProtocolOptions object with, for example, a remote host name
    * and a remote UDP port number.
    * @param remoteHost The remote host being used.
    * @param remotePort The remote port being used.
    */
  public SASProtocolOptions(String remoteHost, int remotePort) {
      if (remoteHost == null || remoteHost.length() == 0) {
          throw new IllegalArgumentException(SnmpUtils.getString("Invalid host name:") + remoteHost);
      }
      if (remotePort < 0 || remotePort > 0xFFFF) {
          throw new IllegalArgumentException(SnmpUtils.getString("Invalid port:") + remotePort);
      }
      this.remoteHost = remoteHost;
      this.remotePort = remotePort;
  }

  /** Returns the session ID for this SAS session. */
  public String getSessionId ( ) {
    // The ID is host:port, e.g. "host:161"; with no host set it starts with "null".
    return remoteHost+":"+remotePort;
  }

  /** Returns the remote host name.
    * @return The remote host name.
    */
  public String getRemoteHost ( ) {
    return(remoteHost);
  }

  /** Sets the remote host name.
    * @param remoteHost The remoteHost to be set.
    */
  public void setRemoteHost ( String remoteHost ) {
    this.remoteHost = remoteHost;
  }

  /** Returns the remote UDP port number.
    * @return The remote UDP port number.
    */
  public int getRemotePort ( ) {
    return(remotePort);
  }

  /** Sets the remote UDP port number.
    * @param remotePort The remote port to be set.
    */
  public void setRemotePort ( int remotePort) {
    // Out-of-range values are ignored silently and the old port is kept.
    if (remotePort >= 0 && remotePort < 65536)
      this.remotePort = remotePort;
  }

  /** Returns the local UDP port number.
    * @return The local UDP port number.
    */
  public int getLocalPort ( ) {
    return(localPort);
  }

  /** Sets the local port number, the default is 0 indicating using any available port.
    * @param localPort The local port to be set.
    */
  public void setLocalPort ( int localPort) {
    if (localPort >= 0 && localPort < 65536)
      this.localPort = localPort;
  }

  /** Returns the Applet being used.
    * @return The Applet being used.
    */
  public Applet getApplet ( ) {
    return(applet);
  }

  /** Sets the Applet being used.
    * @param externApplet The external applet being used.
    */
  public void setApplet ( Applet externApplet ) {
    this.applet = externApplet;
  }

  /** Gets the protocol being used.
    * @return The protocol being used.
    */
  public int getProtocol () {
    return(protocol);
  }

  /** Sets the protocol being used.
    * @param protocol The protocol being set.
    */
  public void setProtocol (int protocol) {
    // Protect the API from users trying to set it to a bad protocol; only 1 and 2 are known.
    if ((protocol == 1) || (protocol == 2))
      this.protocol = protocol;
  }

  /** Gets the associated SASClient.
    * @return The associated SASClient.
    */
  public SASClient getSASClient() {
    return(sasclient);
  }

  /** Package internal method for setting the associated SASClient.
    * @param sasclient The SASClient to be associated.
    */
  void setSASClient(SASClient sasclient) {
    this.sasclient = sasclient;
  }

  public void setLocalAddresses(String[] addresses) {
    // The caller's array is stored by reference, unlike copy(), which duplicates it.
    this.localAddresses = addresses;
  }

  public String[] getLocalAddresses() {
    return(localAddresses);
  }

}
