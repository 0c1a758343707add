/*
 * Opens one TCP connection from an applet to its server and hands it to sessions. init chooses the
 * host and port. With a code base, the host comes from it and TransportUtil.readPort reads the
 * port from a file fetched from the document's server. Without one, the HOST and PORT applet
 * parameters are used. open wraps the same socket in a new TcpSessionTransportImpl on each call,
 * and close closes that socket.
 */
package ru.valrotro.common.transport;

import java.applet.Applet;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;

public class TcpClientTransportImpl implements TransportProvider {

  Socket sock = null;
  String filename = null;
  
  public void init(Object[] args) throws TransportException {
    
    String host = null;
    boolean portData = false ;
    int portvalue = -1;
    URL url = null;
    // args must hold the Applet, a directory path that may be null, and the port file name, in
    // that order; a wrong type throws ClassCastException.
    Applet applet = (Applet) args[0];
    String sysProperty = (String) args[1];
    URL codeBase = null;
    codeBase = applet.getCodeBase();
    filename = (String)args[2];
    if (codeBase != null)
    {
        host = codeBase.getHost();
        // An empty host, as a file: code base gives, falls back to localhost.
        if(host.equals(""))
        {host = "localhost";}
        if(sysProperty != null)
        {
            // Leading relative parts are dropped. For "../../conf" the text after the last "../"
            // is kept, giving "conf", and "./conf" also gives "conf"; a trailing slash is then
            // added.
            if (sysProperty.startsWith("../"))
            {
               int index = sysProperty.lastIndexOf("../");
               sysProperty = sysProperty.substring(index + 3,sysProperty.length());
            }
            else if (sysProperty.startsWith("./"))
            {
               sysProperty = sysProperty.substring(2,sysProperty.length());
            }
            if(!sysProperty.endsWith("/"))
            {
                sysProperty = sysProperty + "/";
            }
            try
            {
                // The path is rooted at the document's server, for example "/conf/ports.html".
                url = new URL(applet.getDocumentBase().getProtocol(),applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort(),"/"+sysProperty+filename);
            }
            catch(Exception e)
            {
                throw new TransportException(e.toString());
            }
            portvalue = TransportUtil.readPort(url,filename);
        }
        else
        {
            try
            {
                // First tries the file next to the document. A -1 port or any failure falls back
                // to the same file name at the server root.
                url = new URL(applet.getDocumentBase(),filename);
                portvalue = TransportUtil.readPort(url,filename);
                if(portvalue == -1)
                {
                    throw new Exception();
                }
            }
            catch (Exception z)
            {
                try
                {
                    url = new URL(applet.getDocumentBase().getProtocol(),applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort(),"/"+filename);
                }
                catch(Exception e)
                {
                    throw new TransportException(e.toString());
                }
                portvalue = TransportUtil.readPort(url,filename);
            }

          } 
    }
    else
    {
      host = applet.getParameter("HOST");
      // A missing PORT parameter makes parseInt throw NumberFormatException, which is not wrapped
      // in TransportException.
      portvalue = Integer.parseInt(applet.getParameter("PORT"));
    }
    // An existing socket is kept, so calling init again does not reconnect until close has cleared
    // it.
    if (sock == null)
    {
        try
        {
            // Connection failures come back as TransportException, including an out-of-range port
            // such as -1, for which the Socket constructor throws.
            sock = new Socket(host,portvalue);
        }
        catch (Exception e)
        {
            throw new TransportException(e.toString());
        }
  }
  }
  

  public SessionTransportProvider open(String[] arg) throws TransportException{
    
    // arg is ignored. Every session returned here uses this socket, so closing any one of them
    // closes it for the rest.
    SessionTransportProvider sessionTransportImpl = new TcpSessionTransportImpl(sock);
    return sessionTransportImpl;
    
  }

  /**
   * @exception TransportException 
   */ 
  
  public void close() throws TransportException {
      if(sock != null) {
          try {
              sock.close();
          } catch (IOException e) {
              throw new TransportException(e.toString());
          }
         // Cleared so that a later init opens a new connection.
         sock = null;
      }

    
  }


  public void setLogInterface(LogInterface logInterface)
  {
  	// logging is not supported by this transport
  }

}
