/*
 * An SnmpIpAddress whose constructors pass straight to the parent and whose tagged form reads
 * "NetworkAddress: " plus the address.
 */
package ru.valrotro.snmp.snmp2;

public class SnmpNetworkAddress extends SnmpIpAddress {
  public SnmpNetworkAddress(String addr) {
    super(addr);
  }

  public SnmpNetworkAddress(byte[] addr) {
    super(addr);
  }

  public String toTagString() {
    return new String("NetworkAddress: " + toString());
  }
}
