/*
 * Declares the remote, CORBA-exportable form of an SNMP target, covering target and SNMPv3
 * settings, get, get-next, bulk, set and trap requests, MIB loading and result listeners. The
 * request methods take no object IDs as arguments, so they act on IDs stored earlier through
 * addObjectID, setObjectID or setObjectIDList. Operations that can fail declare SnmpException.
 */
package ru.valrotro.snmp.corba;

import org.omg.CORBA.portable.IDLEntity;

import ru.valrotro.snmp.beans.ResultListener;
import ru.valrotro.snmp.snmp2.SnmpException;

public
interface SnmpTarget extends org.omg.CORBA.Object, IDLEntity
{
  /**
   * The casts are needed because these values exceed the signed byte range, so each is held as a
   * negative byte: 0xa0, which is 160, becomes 160 - 256 = -96.
   */
  public static final byte SNMPGET     = (byte) 0xa0;
  public static final byte SNMPGETNEXT = (byte) 0xa1;
  public static final byte SNMPRESPONSE = (byte) 0xa2;
  public static final byte SNMPSET = (byte) 0xa3;
  public static final byte SNMPTRAP = (byte) 0xa4;
  public static final byte SNMPGETBULK = (byte) 0xa5;
  public static final byte SNMPINFORM = (byte) 0xa6;
  public static final byte SNMPV2TRAP = (byte) 0xa7;
  public static final byte SNMPREPORT = (byte) 0xa8;

  /**
   * Version codes are 0, 1 and 3, with no constant for 2, so code comparing getSnmpVersion against
   * them must not assume a contiguous range.
   */
  public static final int VERSION1 = 0;
  public static final int VERSION2C = 1;
  public static final int VERSION3 = 3;

  /**
   * Authentication codes run from 20 to 22, while NO_PRIV, at 51, sits just above the privacy
   * cipher codes below.
   */
  public static final int NO_PRIV=51;
  public static final int NO_AUTH=20;
  public static final int MD5_AUTH=21;
  public static final int SHA_AUTH=22;

  /**
   * Privacy cipher codes count down from 50 to 46 and are the values meant for setPrivProtocol.
   */
  public static final int CBC_DES=50;
  public static final int CFB_AES_128=49;
  public static final int CFB_AES_192=48;
  public static final int CFB_AES_256=47;
  public static final int CBC_3DES=46;

  /**
   * Security level flags are 0, 1 and 3; no constant has the value 2.
   */
  public static final byte NO_AUTH_NO_PRIV=0;
  public static final byte AUTH_NO_PRIV=1;
  public static final byte AUTH_PRIV=3;

public boolean getDebug();
public int getErrorCode();
public void setAttemptComplete(boolean attemptComplete);
public void setVarBindCount(int count);
public int getVarBindCount();
public boolean getAttemptComplete();
public String getName();
public void loadMibs(String dirList)
throws SnmpException;

public String snmpGet();
public String[] snmpGetList();
public String snmpGetNext();
public String[] snmpGetNextList();
public String snmpSet(String t)
throws SnmpException;
public String snmpSetWithType(String d, byte t)
throws SnmpException;
public String[] snmpSetList(String[] objectids)
throws SnmpException;
public
void snmpSendTrap(
  String enterprise, String agentAddress, int genericTrap,
  int specificTrap, int timestamp, String bindings[])
  throws SnmpException;

public int addObjectID(String id);
public String getObjectID(int n);
public void setObjectID(String id);
public String[] getObjectIDList();
/**
 * Carries its own name rather than overloading setObjectID; n selects the position in the stored
 * list.
 */
public void setObjectIDAtIndex(int n, String id);
public void setObjectIDList(String[] ids);
public void setDebug(boolean debug);
public void setMibModules(String mibs);
public String getMibModules();
public String getTargetHost();
public void setTargetHost(String targetHost);
public int getTargetPort();
public void setTargetPort(int targetPort);
public
String getCommunity();
public void setCommunity(String community);
public String getWriteCommunity();
public void setWriteCommunity(String community);
public int getTimeout();
public void setTimeout(int timeout);
public int getRetries();
public void setRetries(int retries);
public int getMaxRepetitions();
public void setMaxRepetitions(int max);
public int getNonRepeaters();
public void setNonRepeaters(int repeaters);
/**
 * Bulk and get-all results come back as two-dimensional string arrays, unlike the flat get and
 * get-next lists.
 */
public String[][] snmpGetBulkList();

public int getSnmpVersion();
public void setSnmpVersion(int version);

public String getErrorString();

public boolean getAttemptPartial();
public void setAttemptPartial(boolean attemptPartial);

public boolean getSendTimeoutEvents();
public void setSendTimeoutEvents(boolean sendTimeoutEvents);

public void addResultListener(ResultListener l);
public void removeResultListener(ResultListener l);
public String[][] snmpGetAllList();
public int getMaxNumRows();
public void setMaxNumRows(int max);

public void create_v3_tables();

public String getContextName();
public void setContextName(String contextName);
public String getContextID();
public void setContextID(String contextID);
public String getPrincipal();
public void setPrincipal(String principal);
public int getAuthProtocol();
public void setAuthProtocol(int protocol);
public String getAuthPassword();
public void setAuthPassword(String password);
public int getPrivProtocol();
public void setPrivProtocol(int protocol);
public String getPrivPassword();
public void setPrivPassword(String password);
public void initSecurityProvider()
  throws SnmpException;

public int getSecurityModel();
public void setSecurityModel(int securityModel);
public boolean isSupportedSecurityModel(int securityModel);

}
