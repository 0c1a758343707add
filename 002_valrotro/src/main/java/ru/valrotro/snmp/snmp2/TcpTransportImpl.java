/*
 * Carries SNMP messages over TCP. open may start a TcpReceiver on the local port and may connect
 * to the remote agent, and each connection becomes a TcpProperty in one Hashtable keyed by host
 * plus port. write sends a packet on the connection for its remote host and port, creating one
 * when none exists, and read polls every connection with a short timeout, buffers bytes per
 * connection and uses the BER tag-length header to return one complete message per call. open must
 * precede read and close, and after close the next read closes every connection.
 */
package ru.valrotro.snmp.snmp2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.utils.SnmpUtils;

public class TcpTransportImpl implements SnmpTransportProvider {

	private InputStream is = null;
	/**
	 * lastProperty is the connection read most recently; closeSocket closes it.
	 */
	private Socket localSocket = null;private TcpProperty lastProperty = null;
	private TcpProperty property = null;
    private TcpReceiver serverImpl = null;
	/**
	 * The same table is handed to TcpReceiver, so connections it accepts are polled by read and
	 * used by write.
	 */
	private Hashtable ht = null;
	/**
	 * Set by close and consumed by the next read, which then closes all connections.
	 */
	private boolean closeSocket = false;
	private boolean socketOpened = false;
	
	public TcpTransportImpl() {
		if(ht== null)
			ht = new Hashtable();

	}

	
	/**
	 * Opens a SnmpTransportProvider.
	 *
	 * @param protocolOptions Options to be used for opening a
	 * transport. Must not be null.
	 * @throws IOException - if the provider cannot be opened.
	 */
	@Override
	public void open(ProtocolOptions protocolOptions) throws IOException {
		String key = null;
		if (protocolOptions == null) {
			throw new IOException(SnmpUtils.getString("ProtocolOptions specified is null."));
		}
		if( ! (protocolOptions instanceof TcpProtocolOptionsImpl)) {
			throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
		}
		TcpProtocolOptionsImpl newProtocolOptions = (TcpProtocolOptionsImpl) protocolOptions;
		// closeSocket sets ht to null, so reopening after a close needs a new table.
		if(ht == null)
			ht = new Hashtable();
		
		// The listener starts at most once until close clears serverImpl; local port 0 lets
		// ServerSocket choose a free port.
		if (serverImpl == null && newProtocolOptions.getLocalPort() >= 0) {
			serverImpl = new TcpReceiver(newProtocolOptions.getLocalPort(),ht);
			serverImpl.start();
		}
		
		// With remote port 0 no connection is made here, and write opens connections on demand.
		if(newProtocolOptions.getRemotePort() > 0){			
			localSocket = new Socket(newProtocolOptions.getRemoteHost(),newProtocolOptions.getRemotePort());
			
			key = newProtocolOptions.getRemoteHost() + newProtocolOptions.getRemotePort();
			property = new TcpProperty(localSocket);
			ht.put(key,property);
	     }
	    
		// The local address list gets the local host name, or the loopback address on any failure.
		String [] tmp = new String[1];
		try {
			tmp[0] = InetAddress.getLocalHost().getHostName();
		} catch (Throwable t) {
			tmp[0] = "127.0.0.1";
		}
		newProtocolOptions.setLocalAddresses(tmp);
		socketOpened = true;
	}

	/**
	 * Reads a SnmpMessage from this provider.
	 *
	 * @return the length of the message read, or -1 if no message is available.
	 * @throws IOException if there is an I/O error trying to read data.
	 */
	@Override
	public int read(SnmpTransportPacket snmpTransportPacketReceived) throws IOException {
		// A read after close first closes all pending connections, then reports that the transport
		// is not open.
		if(!this.socketOpened){
			if(closeSocket){
				closeSocket = false;
				closeSocket();
			}
			throw new IOException(SnmpUtils.getString("The open method is not called."));
		}		
		if(snmpTransportPacketReceived ==null){
			throw new IOException(SnmpUtils.getString("SnmpTransportPacket cannot be null"));
		}
		String key = null;
		// The first connection holding a complete message ends the call; if none does, the loop
		// falls through to -1.
		if (ht != null){
			Enumeration enu = ht.elements();
			while(enu.hasMoreElements()){
				this.lastProperty = (TcpProperty)enu.nextElement();

				// The per-connection buffer is as large as the packet's data array, so one
				// buffered message can never exceed it.
				if(lastProperty.data == null){// first time data
					lastProperty.data = new byte[snmpTransportPacketReceived.protocolData.length];
					lastProperty.index = 0;
					lastProperty.offset = 0;
				}
				TcpProtocolOptionsImpl rcvdProtOption = null;
				// The options carry the peer's host name and port, so writing a reply with them
				// finds this same table entry.
				rcvdProtOption = new TcpProtocolOptionsImpl(
						lastProperty.sock.getInetAddress().getHostName(),
						lastProperty.sock.getPort(), lastProperty.sock
								.getLocalPort(), lastProperty.sock
								.getLocalAddress().getHostName());
				snmpTransportPacketReceived.setProtocolOptions(rcvdProtOption);
				// The 50 ms timeout turns an idle connection's blocking read into an
				// InterruptedIOException, caught below, so the loop moves on to the next
				// connection.
				lastProperty.sock.setSoTimeout(50);

				is = lastProperty.sock.getInputStream();//receive
				
				if (is == null)
					return lastProperty.j; 
				try{
						// j of -2 marks an empty buffer, so the whole buffer is read; otherwise
						// only the missing bytes of a partly received message are read.
						if (lastProperty.j == -2) {
							lastProperty.j = is.read(lastProperty.data);
						}
						else if ((lastProperty.j < lastProperty.dataLen)
								&& (!lastProperty.writeFlag)) {
							int ch = 0;
							ch = is.read(lastProperty.data, lastProperty.offset,
									lastProperty.dataLen - lastProperty.j);
							
							
							lastProperty.offset -= lastProperty.j;
							if (ch != -1) {
								lastProperty.j += ch;
							} else {
								lastProperty.j = -1;
							}
						}
					//process data.
					if (lastProperty.j == -1) {
						// reached end of stream or disconnected.
						// no data to process
						key = lastProperty.sock.getInetAddress().getHostName()
								+ lastProperty.sock.getPort();
						// On end of stream the connection is removed from the table and closed
						// before the error is raised.
						ht.values().remove(lastProperty);
						lastProperty.sock.close();
						throw new IOException("End of stream reached. No data available");
					}
		
					boolean found = false;
					lastProperty.dataLen = 0;
					lastProperty.writeFlag = false;
					int multiByteLen = 0;
					
					// The tag is at index and its length byte at index + 1, so both must lie
					// within the buffer.
					if (lastProperty.index < 0
							|| lastProperty.index + 1 >= lastProperty.data.length) {
						throw new IOException("Invalid message length");
					}
					// BER length: long form when the high bit is set
					if ((lastProperty.data[lastProperty.index + 1] & 0x80) == 0x80) {
						
						// In the long form the low 7 bits count the length bytes that follow; more
						// than 4 would overflow the int hexToDec builds. E.g. 30 82 01 2C gives 2
						// length bytes, content 300, dataLen 300 + 2 + 2 = 304.
						multiByteLen = (lastProperty.data[lastProperty.index + 1]) & 0x007f;
						if (multiByteLen > 4
								|| multiByteLen > lastProperty.data.length - lastProperty.index - 2) {
							throw new IOException("Invalid message length");
						}
						int contentLen = hexToDec(lastProperty.data,
								lastProperty.index, multiByteLen);
						// The decoded content must fit in the buffer after the tag and length
						// bytes.
						if (contentLen < 0 || contentLen > lastProperty.data.length
								- lastProperty.index - multiByteLen - 2) {
							throw new IOException("Invalid message length");
						}
						lastProperty.dataLen = contentLen;
						lastProperty.dataLen += multiByteLen+2;						
					} else {
						
						// In the short form the byte is the content length itself, e.g. 30 25
						// gives dataLen 0x25 + 2 = 39.
						multiByteLen = (lastProperty.data[lastProperty.index + 1]) & 0x007f;
						lastProperty.dataLen = multiByteLen + 2;						
					}
					// The whole message must fit in both the buffer and the caller's packet array.
					if (lastProperty.dataLen > lastProperty.data.length - lastProperty.index
							|| lastProperty.dataLen > snmpTransportPacketReceived.protocolData.length) {
						throw new IOException("Invalid message length");
					}
										
					// An incomplete message stays buffered, and the next call continues it while
					// other connections are tried now.
					if (lastProperty.j < lastProperty.dataLen) {						
						lastProperty.offset += lastProperty.j;
						continue;
					}else {						
						// After copying the message out, the remaining bytes move to the buffer's
						// start, e.g. j 50 and dataLen 39 leave 11 bytes at index 0 for the next
						// call.
						System.arraycopy(lastProperty.data, lastProperty.index,
								snmpTransportPacketReceived.protocolData, 0,
								lastProperty.dataLen);
						lastProperty.j -= lastProperty.dataLen;
						lastProperty.index += lastProperty.dataLen;
						lastProperty.offset += lastProperty.dataLen;
						lastProperty.writeFlag = true;
						System.arraycopy(lastProperty.data, lastProperty.index,
								lastProperty.data, 0, lastProperty.j);
						lastProperty.index = 0;
						lastProperty.offset = 0;

						// Nothing left, so the connection returns to the empty state and gets a
						// new buffer on its next read.
						if (lastProperty.j == 0) {
							lastProperty.j = -2;
							lastProperty.data = null;
						}						
						return lastProperty.dataLen;
					}
				}catch(InterruptedIOException ie){
					// A timed-out connection waits 50 ms, then the loop tries the next one.
					try{
						Thread.sleep(50);
					}catch(InterruptedException ex){
						// Thread Sleep Interrupt.
					}
					continue;
				} catch(IOException ioe){//when client closes the socket
					// If close is pending, every connection is closed before the error is passed
					// on.
					if(closeSocket){
						closeSocket = false;
						closeSocket();
						throw new IOException(ioe.getMessage());
					}
					// Otherwise only this connection is dropped from the table and the error is
					// passed on.
					key = lastProperty.sock.getInetAddress().getHostName()
							+ lastProperty.sock.getPort();
					ht.values().remove(lastProperty);
					throw new IOException(ioe.getMessage());
				} catch(NullPointerException npe){//when this server closes the socket
					if(closeSocket){
						closeSocket = false;
						closeSocket();
						throw new IOException(npe.getMessage());
					}
					// Without a pending close, the loop waits 50 ms and continues with the next
					// connection.
					try{
						Thread.sleep(50);
					}catch(InterruptedException ex){
						// Thread Sleep Interrupt.
					}
				}
			}
		}
		return -1;
	}

	
	/**
	 * Writes a SnmpMessage onto this provider.
	 *
	 * @param snmpTransportPacketToSend the packet to write.
	 * @throws IOException if there is an I/O error trying to write
	 * the packet.
	 */
	@Override
	public void write(SnmpTransportPacket snmpTransportPacketToSend) throws IOException {
		if(snmpTransportPacketToSend ==null){
			throw new IOException(SnmpUtils.getString("SnmpTransportPacket argument passed is null."));
		}
		if(snmpTransportPacketToSend.getProtocolData() == null){
			throw new IOException(SnmpUtils.getString("Transport data is not specified."));
		}

		String key = null;
        Socket sock = null;
        OutputStream oStm = null;

        // The key is remote host plus port from the packet's options, the same form open and
        // TcpReceiver use.
        key = ((TcpProtocolOptionsImpl)snmpTransportPacketToSend.protocolOptions).getRemoteHost() +
		((TcpProtocolOptionsImpl)snmpTransportPacketToSend.protocolOptions).getRemotePort();

		// A new connection is put into the shared table, so later reads also poll it for replies.
		if(!ht.containsKey(key)){
			sock = new Socket(((TcpProtocolOptionsImpl)snmpTransportPacketToSend.protocolOptions).getRemoteHost(),
						((TcpProtocolOptionsImpl)snmpTransportPacketToSend.protocolOptions).getRemotePort() );
			property = new TcpProperty(sock);
			ht.put(key,property);
			oStm = property.sock.getOutputStream();

			if(oStm != null)
				oStm.write(snmpTransportPacketToSend.getProtocolData());

		}else{
			 oStm = (((TcpProperty)ht.get(key)).sock).getOutputStream();

			if(oStm != null)
				oStm.write(snmpTransportPacketToSend.getProtocolData());

		}

	}


	/**
	 * Closes this provider.
	 * @throws IOException if an I/O error occurs.
	 */
	@Override
	public void close() throws IOException {
		// Only the outgoing socket and the listener close here; the table's connections close on
		// the next read, through the closeSocket flag.
		if(!this.socketOpened){
			throw new IOException(SnmpUtils.getString("The open method is not called."));
		}
	    this.socketOpened = false;
	    this.closeSocket = true;
		if(localSocket != null){
			localSocket.close();
			localSocket=null;

		}
		if(serverImpl != null){
			serverImpl.close();
			serverImpl = null;
		}
	}

	// Decodes a big-endian length of len bytes following the tag and length byte at k.
	private int hexToDec(byte[] array,int k,int len){
		int n = 0;
		for(int l=0;l<len;l++){
			// Each byte shifts in big-endian, e.g. length bytes 01 2C give (1 << 8) | 0x2C = 300.
			n = (n << 8) | (array[k+l+2]&0xFF);
		}
		return n;
	}

	/**
	 * Closes every table connection and the last one read, then drops the table so open makes a
	 * new one; any exception still clears both references.
	 */
	private void closeSocket(){
		try{
			if(ht != null){
			Enumeration enu = ht.elements();TcpProperty property = null;
			while(enu.hasMoreElements()){
				property = (TcpProperty)enu.nextElement();
				property.close();
				ht.remove(property);
				}
			ht = null;	
			}			
			if(lastProperty != null){
				lastProperty.close();
				lastProperty = null;
			}
		}catch(Exception e){
			ht = null;lastProperty = null;
		}

	}
}
