package ru.valrotro.snmp.snmp2;

import java.io.IOException;

/**
 * This is the interface used by classes which provide transport layer services
 * to the SNMP code. This interface defines: <UL> <LI> two methods to allow
 * connection with other devices. <LI>write, read interfaces to allow reading
 * and writing contents to and from the provider. </UL>
 *
 */
public interface SnmpTransportProvider {
   /**
    * Closes the connection; further attempts to read or write data should throw
    * an exception. This function frees resources associated with the provider.
    */
   public abstract void close() throws java.io.IOException;

   /**
    * Opens the connection; information about the connection is contained in the
    * ProtocolOptions class.
    */
   public abstract void open(ProtocolOptions options) throws java.io.IOException;

   /**
    * Blocking read where read(SnmpTransportPacket p) reads data from the
    * socket. There is no guarantee that the length of the data will be
    * correctly returned via the exchanged object.
    *
    * @param trans
    *            the packet which receives the data that was read.
    * @return int the number of bytes actually read, only valid for positive
    *         numbers, otherwise it is the error code.
    */
   public abstract int read(SnmpTransportPacket trans)
         throws java.io.IOException;

   /**
    * Write a packet to the transport layer.
    */
   public abstract void write(SnmpTransportPacket trans)
         throws java.io.IOException;

}
