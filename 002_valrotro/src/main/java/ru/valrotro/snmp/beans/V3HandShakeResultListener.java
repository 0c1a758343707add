/*
 * Callback interface that takes one V3HandShakeResultEvent per invocation.
 */
package ru.valrotro.snmp.beans;

public
interface V3HandShakeResultListener
{
  public
  void receiveHandShakeResult(V3HandShakeResultEvent hre);
}
