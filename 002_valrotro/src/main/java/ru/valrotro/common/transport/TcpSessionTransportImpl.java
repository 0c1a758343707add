/*
 * Sends and receives length-prefixed packets over a socket that is already connected. Each packet
 * is a four-byte big-endian length followed by that many bytes: write produces this framing and
 * read consumes it. The constructor wraps the socket in buffered data streams and reads an
 * optional MAX_PACKET_SIZE from a properties resource, which bounds the lengths read accepts. open
 * does nothing, and close closes the socket, which may be shared with other sessions created from
 * the same client transport.
 */
package ru.valrotro.common.transport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

public class TcpSessionTransportImpl  implements SessionTransportProvider{
    
    Socket socket = null;
    DataOutputStream out = null;
    DataInputStream in = null;
    /**
     * Upper bound on incoming packet lengths. The default holds when the property is absent or not
     * a number.
     */
    int MAX_PACKET_SIZE = 60000000;
    Properties properties = new Properties();
    private String hostName = null;
    
  public TcpSessionTransportImpl(Socket sock) {
      this.socket = sock ;
      // Resolved once here, and getHostName may perform a reverse name lookup.
      hostName = sock.getInetAddress().getHostName();
      setProperties();
      try
      {
          // A missing key makes the String constructor throw; the general catch reports it and the
          // default stays.
          String temp  = new String(properties.getProperty("MAX_PACKET_SIZE"));
          if((temp != null) && (!temp.equals("")))
          {MAX_PACKET_SIZE = Integer.parseInt(temp);}
          
      
      }
      catch(NumberFormatException ne)
      {System.out.println("Exception while assigning Max Packet length from SnmpProperties :Not a number ");
      }
      catch(Exception ann)
      {System.out.println("Exception while assigning Max Packet length from SnmpProperties : "+ann);
      }
      // If a stream cannot be created, the exception is swallowed and that field stays null, which
      // read or write then reports as TransportException.
      try
      {
          this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
          this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      }
      catch(IOException io){}
  }
  
  
/**
   * @exception TransportException 
   */   
  public int open(String[] arg) throws TransportException {
      return(OK);  
  } // open()


/**
   * @exception TransportException 
   */
  public int  write(byte [] packet,int  N )
      throws TransportException {
      if(out == null)
      {throw new TransportException("Socket output stream is not available.");}
      try{
      // Only the first N bytes of packet are sent, so write(pkt, 3) sends 00 00 00 03 and then
      // pkt[0] to pkt[2]. flush sends them on at once instead of leaving them in the buffer.
      out.writeInt(N);
      out.write(packet,0,N);
      out.flush();
      }catch(IOException ex) {
          throw new TransportException(ex.toString());
      } 
      return(OK);
  } // write()


/**
   * @exception TransportException 
   */
  public byte[] read() throws TransportException {
      boolean isTimeOut = false;
      byte[] buffer = null;
      if(in == null)
      {throw new TransportException("Socket input stream is not available.");}
      try{
         // The loop repeats only after a StreamCorruptedException; every other path returns or
         // throws on the first pass.
         while(true) {
           int N;
           try{
               N = in.readInt();
           }
           catch(StreamCorruptedException sce)
           { continue; // corrupted data is skipped, reading goes on with the next length
           }
           catch(EOFException ef)
           {throw new TransportException("Socket is Closed.");
           // for any EOFException from the socket is taken as Socket is Closed
           }
           catch(SocketException se)
           {throw new TransportException("Socket is Closed.");
           // for  any SocketException from the socket is taken as Socket is Closed
           }
           // packets with an invalid length yield null
           if(N >= 0 && N <= MAX_PACKET_SIZE) {
               // readFully blocks until all N bytes arrive, and a stream that ends first throws
               // EOFException, which the outer catch turns into TransportException. A length of 0
               // gives an empty array.
               buffer = new byte[N];
               in.readFully(buffer,0,N);
           }
           // For a rejected length, only the four length bytes have been consumed from the stream.
           return(buffer);
       }
    }catch(IOException ex) { 
         // A read timeout set through setSoTimeout arrives here as SocketTimeoutException and not
         // through the SocketException branch.
         throw new TransportException(ex.toString());
    }
  } // read()


/**
   * @exception TransportException
   */ 
public int close() throws TransportException {
	
    // On failure ERROR is returned and socket is kept. On success it is cleared, so a second close
    // returns OK without doing anything.
    if(socket != null) {
       try{
           socket.close();
           
       }catch(IOException ex) {
            ex.printStackTrace();
            return ERROR;
       }
      socket = null;
   }
  
  return(OK);
  
  } // close()


//--------------------------------------------------------------------------

  /**
   * User-defined methods
   */

  public int getPort() {
    // Requires an open session, since close sets socket to null. Returns the local port, while
    // getAddress returns the remote address.
    return(socket.getLocalPort());
  }
 
  public InetAddress getAddress() {
    return(socket.getInetAddress());
  } 
  
  public String getHostName() {
      return hostName;
  }
  
  public int setSoTimeout(int timeout) throws TransportException {
      try{
      // The timeout is in milliseconds and bounds how long read blocks; 0 means wait without
      // limit.
      socket.setSoTimeout(timeout);
      }
      catch (SocketException se)
      {throw new TransportException("Exception while setting Socket Timeout :"+se.toString()); }
      return OK;
  }
  
  /*
   This method will loads snmp.properties.
   */
  private void setProperties()
  {
      
      // This is used to load snmp.properties
      InputStream propStream = getClass().getClassLoader().getResourceAsStream("ru/valrotro/snmp/snmp2/snmp.properties");
      // Any failure to load, including a missing resource, prints a warning and leaves properties
      // empty.
      BufferedInputStream prop = new BufferedInputStream(propStream);
      try
      {
          properties.load(prop);
          prop.close();
      }
      catch (Exception pe) { System.out.println("Warning: Unable to load the snmp properties file");}
      
  }
}
