/*
 * Carries SNMP data over UDP through one DatagramSocket: open binds it from a UDPProtocolOptions,
 * read and write move byte arrays through it, and close shuts it. open tries the listed local
 * addresses in order, binds the first that works, and writes the bound port, address index and
 * buffer size back into the caller's options. read reuses one shared DatagramPacket, retries after
 * timeouts and I/O errors, and rebuilds the socket after a SocketException; it then replaces the
 * packet's options with a new UDPProtocolOptions naming the sender. If a receive is pending, close
 * sends a small datagram to the socket's own address and port so the receive returns. Sends and
 * socket replacement synchronize on lockForSock.
 */
package ru.valrotro.snmp.snmp2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * <b>This module provides the  implementation class for UDP transport.</b> <br>
 * <p>
 * The transport implementation for UDP is provided to send/receive SNMP
 * requests/responses. Each implementation of
 * <CODE>SnmpTransportProvider</CODE> provides implementation for specific
 * protocol (eg UDP). <CODE>UDPProtocolOptions</CODE> contains protocol
 * specific options.
 * The destination address and port, local address, local port and other
 * options can be specified through UDPProtocolOptions. If local port not
 * specified then anyfree port would be assigned.
 * <p>
 *
 * @see ProtocolOptions
 * @see SnmpTransportProvider
 *
 */
class UDPTransportImpl implements SnmpTransportProvider {

    private transient DatagramSocket socket = null;
    /**
     * Receive packet shared by all read calls; read points it at each caller's buffer with setData
     * before receiving.
     */
    private transient DatagramPacket packet =
        new DatagramPacket(new byte[10],10);
    /**
     * True while not open: open clears it only after every step succeeds, close sets it again, and
     * read uses it to tell a deliberate close from other socket errors.
     */
    private boolean closeSocket = true;
    /**
     * Port the socket is actually bound to, so a requested 0 becomes the assigned number; close
     * aims the wake-up datagram here and read rebinds to it.
     */
    private int local_port=0;
    private InetAddress localAddress = null;
    private InetAddress closeAddress;
    /**
     * True only while a thread is inside socket.receive; close polls it to wait for that reader.
     */
    private boolean readFlag = false;
    private boolean gcj_flag = false;
    /**
     * Monitor held for every send and for swapping the socket in read.
     */
    private Boolean lockForSock = new Boolean(true);
    /**
     * Buffer size last applied to the socket, so read calls setReceiveBufferSize only when the
     * options value differs.
     */
    private int socketBufferSize = 0;
    private static boolean jdk1_2flag = false;
    /**
     * Port requested in the options before binding; 0 lets read fall back to any free port when
     * rebinding the old one fails.
     */
    private int userSpecifiedLocalPort = 0;

    static {
        // Computed once at class load from ReflectClass, using the names passed here; read and
        // open skip all buffer size handling when it is false.
        jdk1_2flag = ReflectClass.isMethodPresentInClass(
                "java.net.DatagramSocket", "getReceiveBufferSize");
    }

    /**
     * This method get size of socket buffer size
     * @return int size of buffer
     */
    int getReceiveBufferSize() throws SocketException{
        // Returns 0 until open has created a socket.
        int result = 0;
        if (socket != null) {
            result = socket.getReceiveBufferSize();
        }
        return result;
    }

    /**
     * This method set socket Buffer size
     * @param size of socket buffer
     */
    void setReceiveBufferSize(int size) throws IllegalArgumentException,SocketException{
        // Does nothing before open.
        if (socket != null) {
            socket.setReceiveBufferSize(size);
        }
    }

    /* Open an UDP socket bound to the local port and local addresses
     * taken from the opts object provided.
     *
     * @param opts The Options object
     * @exception IOException thrown, if the options are invalid or the
     * socket cannot be opened
     *
     */
    public void open(ProtocolOptions opts)
    throws IOException {

        UDPProtocolOptions udpopts=null;

        // Options must be UDPProtocolOptions before the cast below.
        if (!(opts instanceof UDPProtocolOptions))
            throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));

        if (opts == null) {
            throw new IOException(SnmpUtils.getString(
                "ProtocolOptions specified is null."));
        }
        udpopts = (UDPProtocolOptions)opts;
        gcj_flag = udpopts.getGCJFlag();

        int rcvBuf=0;
        try {
            String[] sAddresses = udpopts.getLocalAddresses();
            int port = udpopts.getLocalPort();
            userSpecifiedLocalPort=port;
            if(sAddresses != null) {

                // The first address that both resolves and binds wins; failures are skipped. The
                // bound port replaces the requested one in the options, e.g. requested 0 becomes
                // the assigned port, and the index records which address succeeded.
                for(int i=0;i<sAddresses.length;i++) {
                    try {
                        localAddress=InetAddress.getByName(sAddresses[i]);
                        socket = new DatagramSocket(port,localAddress);
                        local_port=socket.getLocalPort();
                        udpopts.setLocalPort(local_port);
                        udpopts.setLocalAddressIndex(i);
                        closeAddress = localAddress;
                        break;
                    } catch(UnknownHostException uhe) {
                    } catch(SocketException se) {
                    }
                }

                // Reached with no socket when every address failed or the array was empty; the
                // outer catch turns this into an IOException.
                if(socket == null) {
                    throw new SnmpException(SnmpUtils.getString(
                        "Cannot bind to any local address."));
                }
            } else {
                // With no address list the socket binds to the current localAddress, null on a
                // first open; the host address, or loopback, is then stored as a one-entry list
                // with index 0.
                socket = new DatagramSocket(port,localAddress);
                local_port=socket.getLocalPort();
                udpopts.setLocalPort(local_port);
                String[] localAddre = getLocalAddress(udpopts.getGCJFlag());
                udpopts.setLocalAddresses(localAddre);
                udpopts.setLocalAddressIndex(0);
                try {
                    // If this lookup fails, closeAddress keeps its earlier value.
                    closeAddress = InetAddress.getByName(localAddre[0]);
                } catch (Exception ex) {}
            }

            // A positive option size is pushed to the socket; otherwise the socket's own size is
            // read back into the options, e.g. option 0 and a socket size of 65536 make both the
            // options and socketBufferSize 65536.
            if(jdk1_2flag) {
                rcvBuf=udpopts.getReceiveBufferSize();
                if(rcvBuf > 0) {
                    socket.setReceiveBufferSize(rcvBuf);
                    socketBufferSize = rcvBuf;
                }
                else {
                    rcvBuf=socket.getReceiveBufferSize();
                    if(rcvBuf > 0) {
                        udpopts.setReceiveBufferSize(rcvBuf);
                        socketBufferSize = rcvBuf;
                    }
                }
            }
            // -1 is the options default meaning unset; setTrafficClass is looked up and invoked by
            // reflection.
            if(udpopts.getTrafficClass() != -1) {
                Class cls = socket.getClass();
                Method method =
                    cls.getDeclaredMethod("setTrafficClass",
                                          new Class[] { int.class });

                method.invoke(socket, new Object[] {
                    new Integer(udpopts.getTrafficClass()) });

            }

        } catch(Exception ex) {
            // Any failure becomes an IOException carrying the original text, and closeSocket stays
            // true.
            throw new IOException(ex.toString());
        }

        closeSocket = false;

    }

    /**
     * Closes UDP Socket
     */
    public void close()
        throws IOException {

        if(!closeSocket) {
            DatagramPacket packet = null;
            byte[] data = new byte[10];
            // Only when a reader is blocked: a 10-byte datagram sent to the socket's own address
            // and port makes its receive return.
            if(readFlag) {
                try {
                    packet = new DatagramPacket(data,data.length,closeAddress,local_port);

                    synchronized(lockForSock) {
                        socket.send(packet);
                    }
                }
                catch(Exception ex) {
                    throw new IOException(SnmpUtils.getString(
                        "Problem in closing socket. "+ex.getMessage()));
                }
            }

            // Waits at most 1000 ms, checking every 10 ms, for the reader to clear readFlag, then
            // closes regardless.
            long totTimeOut = System.currentTimeMillis();

            totTimeOut += 1000;

            while(readFlag && System.currentTimeMillis()<=totTimeOut) {
                sleepForThisTime(10);
            }
            socket.close();
            closeSocket = true;
        }
    }

    /**
     *  This method returns the packet received from the destination.
     *  @param packetDetails The SnmpTransportPacket
     *  @return number of bytes read
     *  @exception IOException if error occurs
     */
    public int read(SnmpTransportPacket packetDetails)
        throws IOException {

        if(closeSocket) {
            throw new IOException(SnmpUtils.getString("Socket is closed."));
        }

        if(packetDetails == null) {
            throw new IOException(SnmpUtils.getString(
                "SnmpTransportPacket argument passed is null."));
       }

        // The caller's array is the receive buffer; its length caps how many bytes one datagram
        // can deliver.
        byte[] protocolData=packetDetails.getProtocolData();
        ProtocolOptions opts=packetDetails.getProtocolOptions();

        UDPProtocolOptions udpopts=null;

        if (!(opts instanceof UDPProtocolOptions))
            throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));

        udpopts=(UDPProtocolOptions)opts;

        if(udpopts == null) {
            throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
        }

        InetAddress gcj_addr = null;

        if(gcj_flag) {
            try {
              gcj_addr = InetAddress.getByName("0.0.0.0");
            }
            catch (Exception ex) { }
        }

        // Reset each call because receive shrinks the packet length to the size of the last
        // datagram received.
        packet.setData(protocolData);
        packet.setLength(protocolData.length);

        // A changed options size is applied here; a failure leaves socketBufferSize unchanged, so
        // the next read tries again.
        if(jdk1_2flag) {
            int rcvBufSize = udpopts.getReceiveBufferSize();
            if(socketBufferSize != rcvBufSize) {
                try {
                    socket.setReceiveBufferSize(rcvBufSize);
                    socketBufferSize = rcvBufSize;
                }
                catch(Exception ex) {}
            }
        }
        boolean loop = true;

        while(loop) {

            loop = false;
            try {
                if(!gcj_flag) {
                    packet.setAddress(null);
                }

                // readFlag brackets only the blocking receive so close can see a pending reader.
                readFlag = true;
                socket.receive(packet);
                readFlag = false;
            }
            catch (InterruptedIOException iioex) {
                readFlag = false;
                if(closeSocket) {
                    socket.close();
                    throw new IOException(
                        SnmpUtils.getString("Socket Terminated."));
                }
                loop=true;
            }
            catch(SocketException sex) {
                // A SocketException while still open is treated as a broken socket and the socket
                // is rebuilt below.
                readFlag = false;
                if(closeSocket) {
                    socket.close();
                    throw sex;
                }

                // Reopen the socket on the same local port, falling back
                // to any free port if none was specified by the user.
                int rcvBufSize = 0;
                // Held so write cannot send on the old socket while it is closed and replaced.
                synchronized(lockForSock) {
                    rcvBufSize = socket.getReceiveBufferSize();
                    socket.close();
                    boolean result=false;
                    DatagramSocket tmpSocket=null;
                    // Retries the same port and address every 50 ms for up to 5000 ms; after that
                    // only a user port of 0 allows binding any free port, otherwise the socket is
                    // marked closed and the original exception is rethrown.
                    long totTimeOut = System.currentTimeMillis();
                    totTimeOut += 5000;

                    while(!result) {
                        try {
                            tmpSocket = new DatagramSocket(local_port,localAddress);

                            result=true;
                        } catch (SocketException ex) {
                            if(System.currentTimeMillis() > totTimeOut) {
                                if(userSpecifiedLocalPort == 0) {
                                    try {
                                        tmpSocket = new DatagramSocket(0,localAddress);
                                        result=true;
                                    } catch(SocketException sne) {
                                        closeSocket = true;
                                        throw sex;
                                    }
                                } else {
                                    closeSocket = true;
                                    throw sex;
                                }
                            } else {
                                this.sleepForThisTime(50);
                            }
                        }
                    }
                    socket = tmpSocket;
                    // The new socket keeps the receive buffer size of the one it replaces.
                    socket.setReceiveBufferSize(rcvBufSize);
                    packet.setLength(protocolData.length);
                }
                loop=true;
            }
            catch(IOException ioex) {
                // Other I/O errors retry; a packet length that reached 0 is restored so the next
                // receive has room.
                readFlag = false;
                if(closeSocket) {
                    socket.close();
                    throw new IOException(
                        SnmpUtils.getString("Socket Terminated."));
                }

                int prevLen = packet.getLength();
                if(prevLen == 0) {
                    packet.setData(protocolData);
                    packet.setLength(protocolData.length);
                }
                loop=true;
            }
        }
        // The caller's options are replaced by a new object naming the sender, so a reply written
        // with the same packet goes back to it. The result is the byte count set by receive, e.g.
        // 48 for a 48-byte datagram in a 1500-byte buffer.
        udpopts = new UDPProtocolOptions(packet.getAddress(),
                                         packet.getPort());

        packetDetails.setProtocolOptions(udpopts);

        return packet.getLength();
    }

    /**
     *  This method sends the packet to the destination.
     *  @param packetDetails The SnmpTransportPacket
     *  @exception IOException if error occurs
     */
    public void write(SnmpTransportPacket packetDetails)
        throws IOException {

        if(closeSocket) {
            throw new IOException(SnmpUtils.getString("Socket is closed."));
        }

        if(packetDetails == null) {
            throw new IOException(
                  SnmpUtils.getString(
                      "SnmpTransportPacket argument passed is null."));
        }

        ProtocolOptions opts=packetDetails.getProtocolOptions();

        UDPProtocolOptions udpopts=null;

        if (!(opts instanceof UDPProtocolOptions))
            throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));

        udpopts=(UDPProtocolOptions)opts;

        if(udpopts == null) {
            throw new IOException(SnmpUtils.getString("Invalid ProtocolOptions."));
        }

        // getRemoteAddress resolves a stored host name on demand, so null with a host set means
        // resolution failed, while null with no host means no destination was given.
        if(udpopts.getRemoteAddress() == null) {
            if(udpopts.getRemoteHost() == null) {
                throw new IOException(SnmpUtils.getString(
                    "Remote address is not specified."));
            } else {
                throw new IOException(SnmpUtils.getString(
                    "Session Remote Host Unknown"));
            }
        }
        // Port 0 is rejected as unspecified; the setters already keep ports within 0 to 65535.
        if(udpopts.getRemotePort() == 0) {
            throw new IOException(SnmpUtils.getString(
                "Remote port is not specified."));
        }

        byte[] protocolData=packetDetails.getProtocolData();

        if((protocolData == null) || (protocolData.length == 0)) {
            throw new IOException(SnmpUtils.getString(
                "Transport data is not specified."));
        }
        DatagramPacket packet = null;

        try {
            // Exceptions from building the packet are rethrown as IOException with the same
            // message.
            packet = new DatagramPacket(protocolData,
                                        protocolData.length,
                                        udpopts.getRemoteAddress(),
                                        udpopts.getRemotePort());
        }
        catch(Exception ex) {
            throw new IOException(ex.getMessage());
        }

        synchronized(lockForSock) {
            socket.send(packet);
        }
    }


    /**
     * Sleeps the given milliseconds; zero or negative returns at once and an interrupt only ends
     * the sleep early.
     */
    private void sleepForThisTime(int timeOut) {

       if(timeOut > 0 ) {

           try {
               Thread.sleep(timeOut);
           }
           catch(Exception ex) {
           }
       }
    }

    /**
     * Returns a one-entry array: loopback when the flag is set, otherwise the local host's
     * address, falling back to loopback if the lookup fails.
     */
    private String[] getLocalAddress(boolean gcj_flag) {
        String[] addr = new String[1];
        if(gcj_flag) {
            addr[0] = "127.0.0.1";
        }
        else {
            try {
                InetAddress hostname = InetAddress.getLocalHost();

                addr[0] = hostname.getHostAddress();
            }
            catch(Exception ex) {
                addr[0] = "127.0.0.1";
            }
        }
        return addr;
    }
}
