package ru.valrotro.snmp.snmp2;

import java.applet.Applet;
import java.io.IOException;

import ru.valrotro.common.transport.TransportException;
import ru.valrotro.common.utils.SnmpUtils;

/** <P><B>NOTE:</B> The SASTransportImpl object is not Synchronized.
  * SASTransportImpl is a transport provider used by {@link ru.valrotro.snmp.snmp2.SnmpSession SnmpSessions}
  * in SAS(Secure Applet Server). SASTransportImpl uses {@link ru.valrotro.snmp.snmp2.SASClient SASClients}
  * for communicating through a proxy server. The protocol can be set by passing the
  * SASProtocolOptions or with the PROTOCOL applet parameter (1 or 2).
  */

class SASTransportImpl implements SnmpTransportProvider {
    private SASClient sasclient = null;
    private Applet applet = null;

    /** Opens the connection by using {@link SASClient}
    * @param protOptions - The {@link SASProtocolOptions} which contains all the options
    * that are required to open the connection.
    * @exception IOException - IF there is any error occurred while opening the connection.
    * @see SASProtocolOptions
    * @see SASClient
    */
  public void open(ProtocolOptions protOptions) throws IOException {

    // instanceof is false for null, so this check already rejects null and the null check below
    // never fires.
    if ( protOptions instanceof SASProtocolOptions == false ) {
      throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
    }
    
    if (protOptions == null) {
      throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
    }
    SASProtocolOptions sasOptions = (SASProtocolOptions)protOptions;
    if (sasOptions.getApplet() == null) {
      throw new IOException(SnmpUtils.getString("Applet variable is null in ProtocolOptions."));
    }
    int protocol = sasOptions.getProtocol();
    applet = sasOptions.getApplet();

    /** Handle a situation where the PROTOCOL is set in an HTML applet tag */
    if (applet.getParameter("PROTOCOL") == null) {
      if (protocol == 0) protocol = 1;
    }
    else { // The protocol value specified in the applet tag overrides the options.
      String sasProtocol = applet.getParameter("PROTOCOL");
      try {
        // The PROTOCOL parameter overrides the options and must parse to 1 or 2; anything else
        // fails open().
        protocol = Integer.parseInt(sasProtocol);
      }
      catch(Exception e) {
        throw new IOException(SnmpUtils.getString("Invalid Protocol:")+" "+sasProtocol);
      }

      if (protocol != 1 && protocol != 2) {
        throw new IOException(SnmpUtils.getString("Unknown protocol.  It should be either SASClient.TCP_PROTOCOL or SASClient.HTTP_PROTOCOL :") + protocol);
      }
    }

    // Written back so that later users of the options see the protocol actually chosen.
    sasOptions.setProtocol(protocol);

    // Protocol 1 also needs a second, shared SASClient when none is registered yet.
    // Handle the casese where we need to create 1 or 2

    //First create a single SASClient
    SASClient backupClient=null;
    try {
      sasclient = new SASClient(sasOptions.getApplet(), SnmpAPI.DEBUG, protocol);
      sasOptions.setSASClient(sasclient);
      // The second client is created only for protocol 1 and only while no shared client is
      // registered with SnmpAPI.
      if (protocol == 1 && SnmpAPI.getSASClient() == null) {
        backupClient = new SASClient(sasOptions.getApplet(), SnmpAPI.DEBUG, protocol);
      }
    }
    catch(SnmpException e) {
      sasclient = null;
      backupClient = null;
    }

    //If we successfully created a connection then call open() on it
    if (sasclient != null && sasclient.connected ) {
      if (SnmpAPI.DEBUG)
        SnmpAPI.debugPrintMedium(SnmpUtils.getString("Connected to remote socket on applet host."));

      sasclient.open(sasOptions.getLocalPort(), sasOptions.getLocalAddresses());
    }

   // Start the second client if one was created, or if the first one failed
    if (backupClient != null || sasclient == null || !sasclient.connected) {

      if ( backupClient == null || !backupClient.connected ) {
        throw new IOException("Unable to create SASClient");
      }
      if (SnmpAPI.DEBUG)
        SnmpAPI.debugPrintMedium(SnmpUtils.getString("Connected to remote socket on applet host."));
      backupClient.start();
      // The backup becomes the shared SASClient only if none is registered yet.
      if (SnmpAPI.getSASClient() == null)
      {
        SnmpAPI.setSASClient(backupClient);
      }
    }
    
  }


  /** Read from the connection into byte data.<P>
    * Calls sasclient.receive().
    * Wraps the returned exceptions in IOExceptions
    * and assigns the received data and address info to an SNMP packet.
    * @param pkt The SnmpTransportPacket to be filled with the received data and address info.
    * @return The number of bytes read.
    * @exception IOException thrown if the receive fails.
    * @see SnmpTransportProvider
    */
  public int read(SnmpTransportPacket pkt) throws IOException {


    int msgLength=0;
    // Runs until one packet is received; SnmpException means a bad packet and the loop waits for
    // the next one.
    while (true) {
      try {
        sasclient.receive();
      }// end try
      // Catch some exceptions and create IOExceptions for the session to catch.
      catch (TransportException e) {
        if (SnmpAPI.DEBUG)
          SnmpAPI.debugPrintLow(SnmpUtils.getString("Receive error: Aborting session receiver") );
        // The underlying IOException is rethrown as is, so callers see the original failure.
        if (e.getCause() instanceof IOException) {
          throw (IOException) e.getCause();
        }
        throw new IOException(SnmpUtils.getString("Receive error:")+" " + e.getMessage());
      } catch (IOException e) {
        if (SnmpAPI.DEBUG)
          SnmpAPI.debugPrintLow(SnmpUtils.getString("Receive error: Aborting session receiver") );
        throw new IOException(SnmpUtils.getString("Receive error:")+" " + e.getMessage());
      }
      catch(SnmpException e) {
        // try to receive again if we have messed up a received packet
      if (SnmpAPI.DEBUG) SnmpAPI.debugPrintLow(SnmpUtils.getString("Receive error: Ignoring the Received message and starting receiver again"));
        continue;
      }// end catch sasclient.receive

      // Now write the received data via the SnmpTransportPacket
      pkt.setProtocolData(sasclient.data);
      // A new options object carries the sender's address; setRemotePort ignores ports outside
      // 0..65535.
      SASProtocolOptions proto = new SASProtocolOptions();
      proto.setRemoteHost(sasclient.remoteHost);
      proto.setRemotePort(sasclient.port);
      pkt.setProtocolOptions(proto);

	msgLength=sasclient.data.length;
      // reset the data
      sasclient.data=null;

	return msgLength;
    }// end while true
  } // end read()


  /** Sends the packet data to the remote host and port of its SASProtocolOptions.
    * @param pkt The SnmpTransportPacket filled with data and address info to be sent.
    * @exception IOException thrown when there is an error attempting to send data.
    * @see SnmpTransportProvider
    */
  public void write(SnmpTransportPacket pkt) throws IOException {
     // 0L is passed as the time point for a plain write.
     write(pkt, 0L);
  }

  void write(SnmpTransportPacket pkt, long timePoint) throws IOException {
    if (pkt == null) {
      throw new IOException(SnmpUtils.getString("SnmpTransportPacket argument passed is null."));
    }

    ProtocolOptions proto = pkt.getProtocolOptions();

    SASProtocolOptions sasOptions = null;

    if ( proto instanceof SASProtocolOptions == false ) {
      throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
    }
    sasOptions = (SASProtocolOptions) proto;
    
    if (sasOptions == null) {
      throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
    }
    if ( sasOptions.getRemoteHost() == null ) {
      throw new IOException(SnmpUtils.getString("Remote Host is not specified."));
    }
    // A remote port of 0 counts as unset, even though the constructors accept 0.
    if ( sasOptions.getRemotePort() == 0 ) {
      throw new IOException(SnmpUtils.getString("Remote port is not specified."));
    }

    byte[] data = pkt.getProtocolData();
    if ((data == null) || (data.length == 0)) {
      throw new IOException(SnmpUtils.getString("Transport data is not specified."));
    }

    // Now pass the data onto the send method

    try {
            sasclient.send( sasOptions.getRemoteHost(), sasOptions.getRemotePort(), data, timePoint);
    }  catch (TransportException e) {
      throw new IOException(e.getMessage());
    }
  } // end write();


 /** This closes the SASClient connection */
  public void close() throws IOException {
    // sasclient is still null if open() was never called or fell back to the backup client, so
    // this throws NullPointerException.
    sasclient.close();
  }

}// end class SASTransportImpl
