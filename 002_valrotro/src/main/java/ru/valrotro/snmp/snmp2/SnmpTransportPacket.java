package ru.valrotro.snmp.snmp2;

/**
 * Pairs raw transport bytes with their transport-specific options. The array is stored and
 * returned without a copy.
 */
public class SnmpTransportPacket {
   // this object stores a packet that comes in from the transport
   // layer.  This class keeps both the data and the meta data
   // (other options and stuff like that)
   // the ProtocolOptions object is transport dependent
   ProtocolOptions protocolOptions = null;

   // this data object needs to be transport dependent
   byte[] protocolData = null;

   public SnmpTransportPacket() {
      protocolOptions = null;
      protocolData = null;
   }

   public SnmpTransportPacket(ProtocolOptions options, byte[] data) {
      protocolOptions = options;
      protocolData = data;
   }

   /**
    * Return the data associated with this object.
    */
   public byte[] getProtocolData() {
      return protocolData;
   }

   /**
    * Return the protocol options associated with this object.
    */
   public ProtocolOptions getProtocolOptions() {
      return protocolOptions;
   }

   /**
    * Set the protocol data for this packet.
    */
   public void setProtocolData(byte[] data) {
      protocolData = data;
   }

   /**
    * Set the protocol options for this packet.
    */
   public void setProtocolOptions(ProtocolOptions data) {
      protocolOptions = data;
   }

} // end class
