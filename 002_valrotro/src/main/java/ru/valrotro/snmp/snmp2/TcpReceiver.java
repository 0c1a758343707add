/*
 * Accepts TCP connections on its own thread and adds each new one, wrapped in a TcpProperty, to a
 * Hashtable shared with the caller, keyed by peer host name followed by peer port. The caller
 * constructs it, then calls start(); run loops on accept until accept throws, which close() causes
 * by closing the listening socket.
 */
package ru.valrotro.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

class TcpReceiver extends Thread{

	ServerSocket servSock = null;
	private Hashtable ht = null;
	private TcpProperty property = null;

	/**
	 * If localAddress does not resolve, address stays null and the socket binds to all local
	 * addresses; a backlog of 0 lets ServerSocket use its default.
	 */
	public TcpReceiver(int port,String localAddress,Hashtable tab)throws IOException{
		ht = tab;
		InetAddress address = null;
		try{
			address = InetAddress.getByName(localAddress);
		} catch(UnknownHostException unknown)
		{
		    //unresolved address: bind to the wildcard address
		} 
		servSock = new ServerSocket(port, 0, address);
		
	}

	public TcpReceiver(int port,Hashtable tab)throws IOException{
		ht = tab ;
		servSock = new ServerSocket(port);
	}

	/**
	 * Closing the listening socket makes the blocked accept in run throw, ending the thread; the
	 * shared table is only dereferenced here, not cleared.
	 */
	public void close()throws IOException{
		if(servSock != null){
			servSock.close();
			servSock = null;
		}
		if(property != null){
			property.close();
			property = null;
		}
		if(ht != null)
			ht = null;
	}


	@Override
	public void run(){
		Socket sock;String key = null;
		while(true){
			sock =null;
			try{
				sock = servSock.accept();
			}catch(IOException ie){
				break;
			} catch(NullPointerException npe){
				//server socket was closed
				break;
			}

			if(sock !=null){
				key = null;
				// Host name and port are joined with no separator, e.g. "agent" and 1161 give
				// "agent1161", the same form TcpTransportImpl builds in open and write.
				key = sock.getInetAddress().getHostName() + sock.getPort();
				// A second connection from a host and port already in the table leaves the
				// existing entry in place.
				if(!ht.containsKey(key)){
					property = new TcpProperty(sock);
					ht.put(key,property);
				}
			}
		}
	}
}
