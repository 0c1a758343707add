/*
 * Carries the outcome of an SNMPv3 handshake as an error string and a result string, and isSuccess
 * judges success only by whether the error is null.
 */
package ru.valrotro.snmp.beans;

public
class V3HandShakeResultEvent
{
  String targetHost=null;
  /**
   * Defaults to 161; neither constructor assigns it, targetHost or principal.
   */
  int targetPort=161;
  String principal=null;
  String result=null;
  String error=null;

  public V3HandShakeResultEvent(String err)
  {
    error=err;
  }

  public V3HandShakeResultEvent(String err, String result)
  {
    this.error=err;
    this.result=result;
  }

  public String getErrorString()
  {
    return error;

  }

  public String getPrincipal()
  {
    return principal;

  }

  public String getResult()
  {
    return result;
  }

  public String getTargetHost()
  {
    return targetHost;
  }

  public int getTargetPort()
  {
    return targetPort;
  }

  public boolean isSuccess()
  {
    return (error==null);
  }
}
