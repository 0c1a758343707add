/*
 * Serves the remote SnmpTarget operations by delegating almost each one to a single bean
 * SnmpTarget created in the constructor, so all configuration and request state lives in that
 * bean. The object also registers itself as the bean's ResultListener and relays each result it
 * receives to its own listener list, which addResultListener and removeResultListener maintain in
 * place of the bean's. Bean calls that can fail are wrapped so that any Exception reaches the
 * caller as an SnmpException holding only the original exception's toString text.
 */
package ru.valrotro.snmp.corba;

import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.snmp.beans.DataException;
import ru.valrotro.snmp.beans.ResultEvent;
import ru.valrotro.snmp.beans.ResultListener;
import ru.valrotro.snmp.snmp2.SnmpException;

public
class SnmpTargetImpl extends _SnmpTargetImplBase implements ResultListener
{
  /**
   * Set by both constructors; every delegating method relies on it being non-null.
   */
  protected ru.valrotro.snmp.beans.SnmpTarget theSnmpTarget=null;

  /**
   * Stays null when the no-argument constructor is used, and getName then returns null.
   */
  String name=null;

  /**
   * A Vector permits duplicates, so a listener added twice is notified twice, and
   * removeResultListener drops only its first occurrence.
   */
  Vector listeners=new Vector();

  public
  SnmpTargetImpl(String name)
  {
    // Registering here routes results that the bean reports to its listeners into setResult,
    // setNumericResult and setStringResult below.
    theSnmpTarget=new ru.valrotro.snmp.beans.SnmpTarget();
    theSnmpTarget.addResultListener(this);
    // Copies the argument; a null name makes the String constructor throw NullPointerException.
    this.name=new String(name);
  }

  public
  SnmpTargetImpl()
  {
    theSnmpTarget=new ru.valrotro.snmp.beans.SnmpTarget();
    theSnmpTarget.addResultListener(this);
  }

  public boolean getDebug()
  {
    return theSnmpTarget.getDebug();
  }

  public int getErrorCode()
  {
    return theSnmpTarget.getErrorCode();
  }

  public void setAttemptComplete(boolean attemptComplete)
  {
    theSnmpTarget.setAttemptComplete(attemptComplete);
  }

  public void setVarBindCount(int count)
  {
    theSnmpTarget.setVarBindCount(count);
  }

  public int getVarBindCount()
  {
    return theSnmpTarget.getVarBindCount();
  }

  public boolean getAttemptComplete()
  {
    return theSnmpTarget.getAttemptComplete();
  }

  public String getName()
  {
    return name;
  }

  public void loadMibs(String dirList)
    throws SnmpException

  {
    // Any exception from the bean, checked or unchecked, becomes an SnmpException carrying only
    // its toString text, so the cause's own stack trace does not reach the caller; the other
    // wrapped methods follow the same pattern.
    try
    {
      theSnmpTarget.loadMibs(dirList);
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  /**
   * Request methods return whatever string or array the bean produces, with no conversion added on
   * this side.
   */
  public String snmpGet()
  {
    return theSnmpTarget.snmpGet();
  }

  public String[] snmpGetList()
  {
    return theSnmpTarget.snmpGetList();
  }

  public String snmpGetNext()
  {
    return theSnmpTarget.snmpGetNext();
  }

  public String[] snmpGetNextList()
  {
    return theSnmpTarget.snmpGetNextList();
  }

  public String snmpSet(String newVal)
    throws SnmpException
  {
    try
    {
      return theSnmpTarget.snmpSet(newVal);
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  public String snmpSetWithType(String newVal, byte type)
    throws SnmpException
  {
    try
    {
      // Maps onto the bean's two-argument snmpSet, passing the byte type code through unchanged.
      return theSnmpTarget.snmpSet(newVal, type);
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  public String[] snmpSetList(String[] objectids)
    throws SnmpException
  {
    try
    {
      return theSnmpTarget.snmpSetList(objectids);
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  public
  void snmpSendTrap(
          String enterprise, String agentAddress, int genericTrap,
          int specificTrap, int timestamp, String bindings[])
    throws SnmpException
  {
    try
    {
      theSnmpTarget.snmpSendTrap(enterprise, agentAddress, genericTrap,
                                 specificTrap, timestamp, bindings);
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  public
  int addObjectID(String id)
  {
    return theSnmpTarget.addObjectID(id);
  }

  public String getObjectID(int n)
  {
    return theSnmpTarget.getObjectID(n);
  }

  public void setObjectID(String id)
  {
    theSnmpTarget.setObjectID(id);
  }

  public String[] getObjectIDList()
  {
    return theSnmpTarget.getObjectIDList();
  }

  public void setObjectIDAtIndex(int n, String id)
  {
    // Translates the distinct remote name into the bean's two-argument setObjectID.
    this.theSnmpTarget.setObjectID(n, id);
  }

  public void setObjectIDList(String[] ids)
  {
    this.theSnmpTarget.setObjectIDList(ids);
  }

  public void setDebug(boolean debug)
  {
    theSnmpTarget.setDebug(debug);
  }

  public void setMibModules(String mibs)
  {
    theSnmpTarget.setMibModules(mibs);
  }

  public String getMibModules()
  {
    return theSnmpTarget.getMibModules();
  }

  public String getTargetHost()
  {
    return theSnmpTarget.getTargetHost();
  }

  public void setTargetHost(String targetHost)
  {
    theSnmpTarget.setTargetHost(targetHost);
  }

  public int getTargetPort()
  {
    return theSnmpTarget.getTargetPort();
  }

  public void setTargetPort(int targetPort)
  {
    theSnmpTarget.setTargetPort(targetPort);
  }

  public
  String getCommunity()
  {
    return theSnmpTarget.getCommunity();
  }

  public void setCommunity(String community)
  {
    theSnmpTarget.setCommunity(community);
  }

  public String getWriteCommunity()
  {
    return theSnmpTarget.getWriteCommunity();
  }

  public void setWriteCommunity(String community)
  {
    theSnmpTarget.setWriteCommunity(community);
  }

  public int getTimeout()
  {
    return theSnmpTarget.getTimeout();
  }

  public void setTimeout(int timeout)
  {
    theSnmpTarget.setTimeout(timeout);
  }

  public int getRetries()
  {
    return theSnmpTarget.getRetries();
  }

  public void setRetries(int retries)
  {
    theSnmpTarget.setRetries(retries);
  }

  public int getMaxRepetitions()
  {
    return theSnmpTarget.getMaxRepetitions();
  }

  public void setMaxRepetitions(int max)
  {
    theSnmpTarget.setMaxRepetitions(max);
  }

  public int getNonRepeaters()
  {
    return theSnmpTarget.getNonRepeaters();
  }

  public void setNonRepeaters(int repeaters)
  {
    theSnmpTarget.setNonRepeaters(repeaters);
  }

  public String[][] snmpGetBulkList()
  {
    return theSnmpTarget.snmpGetBulkList();
  }

  public int getSnmpVersion()
  {
    return theSnmpTarget.getSnmpVersion();
  }

  public void setSnmpVersion(int version)
  {
    theSnmpTarget.setSnmpVersion(version);
  }

  public String getErrorString()
  {
    return theSnmpTarget.getErrorString();
  }

  public boolean getAttemptPartial()
  {
    return theSnmpTarget.getAttemptPartial();
  }

  public void setAttemptPartial(boolean attemptPartial)
  {
    theSnmpTarget.setAttemptPartial(attemptPartial);
  }

  public boolean getSendTimeoutEvents()
  {
    return theSnmpTarget.getSendTimeoutEvents();
  }

  public void setSendTimeoutEvents(boolean sendTimeoutEvents)
  {
    theSnmpTarget.setSendTimeoutEvents(sendTimeoutEvents);
  }

  /**
   * Adds to this object's own list, not the bean's, so listeners added here are reached only
   * through the relay methods below.
   */
  public void addResultListener(ResultListener l)
  {
    listeners.addElement(l);
  }

  public void removeResultListener(ResultListener l)
  {
    listeners.removeElement(l);
  }

  public String[][] snmpGetAllList()
  {
    return theSnmpTarget.snmpGetAllList();
  }

  /**
   * Rebuilds the event from the bean's values and error string before relaying it; a null error
   * string is replaced by two spaces, so the new ResultEvent is never built with null.
   */
  public void setResult(ru.valrotro.snmp.beans.ResultEvent e)
  {
    ResultEvent re = null;
    String trimmedString = null;

    trimmedString = e.getErrorString();

    if (trimmedString == null)
    {
      trimmedString = new String("  ");
    }

    // A DataException from the rebuild is only printed, and relaying to the listeners still
    // proceeds.
    try
    {
      re = new ResultEvent(e.getValues(), trimmedString);
    } catch (DataException de)
    {
      System.out.println("Exception: " + de);
      System.err.println("Unable to forward result event");
    }

    // Each listener is called in its own try block, in registration order, so one that throws is
    // reported on standard error while the rest are still notified.
    for (Enumeration enumr = listeners.elements(); enumr.hasMoreElements(); )
    {
      ResultListener l = (ResultListener) enumr.nextElement();

      try
      {
        l.setResult(re);
      } catch (Exception ex)
      {
        System.err.println("Unable to forward result event: " + ex);
      }
    }

  }

  public
  void setNumericResult(long snmpNumber)
  {
    // Uses the same per-listener isolation as setResult, but relays the number directly without
    // rebuilding anything.
    for (Enumeration enumr = listeners.elements(); enumr.hasMoreElements(); )
    {
      ResultListener l = (ResultListener) (enumr.nextElement());

      try
      {
        // Passed on at full long width.
        l.setNumericResult(snmpNumber);
      } catch (Exception ex)
      {
        System.err.println("Unable to forward result event: " + ex);
      }
    }
  }

  public
  void setStringResult(String snmpString)
  {
    // Relays the string as received; unlike setResult, it applies no null replacement.
    for (Enumeration enumr = listeners.elements(); enumr.hasMoreElements(); )
    {
      ResultListener l = (ResultListener) (enumr.nextElement());
      try
      {
        l.setStringResult(snmpString);
      } catch (Exception ex)
      {
        System.err.println("Unable to forward result event: " + ex);
      }
    }
  }

  public void create_v3_tables()
  {
    theSnmpTarget.create_v3_tables();
  }

  public String getContextName()
  {
    return theSnmpTarget.getContextName();
  }

  public void setContextName(String contextName)
  {
    theSnmpTarget.setContextName(contextName);
  }

  public String getContextID()
  {
    return theSnmpTarget.getContextID();
  }

  public void setContextID(String contextID)
  {
    theSnmpTarget.setContextID(contextID);
  }

  public String getPrincipal()
  {
    return theSnmpTarget.getPrincipal();
  }

  public void setPrincipal(String principal)
  {
    theSnmpTarget.setPrincipal(principal);
  }

  public int getAuthProtocol()
  {
    return theSnmpTarget.getAuthProtocol();
  }

  public void setAuthProtocol(int protocol)
  {
    theSnmpTarget.setAuthProtocol(protocol);
  }

  public int getPrivProtocol()
  {
    return theSnmpTarget.getPrivProtocol();
  }

  public void setPrivProtocol(int protocol)
  {
    theSnmpTarget.setPrivProtocol(protocol);
  }

  public String getAuthPassword()
  {
    return theSnmpTarget.getAuthPassword();
  }

  public void setAuthPassword(String password)
  {
    theSnmpTarget.setAuthPassword(password);
  }

  public String getPrivPassword()
  {
    return theSnmpTarget.getPrivPassword();
  }

  public void setPrivPassword(String password)
  {
    theSnmpTarget.setPrivPassword(password);
  }

  public void initSecurityProvider()
    throws SnmpException
  {
    try
    {
      // Failures in the bean's security setup reach the remote caller as SnmpException, like the
      // other wrapped calls.
      theSnmpTarget.initSecurityProvider();
    } catch (Exception e)
    {
      throw new SnmpException(e.toString());
    }
  }

  public int getSecurityModel()
  {
    return theSnmpTarget.getSecurityModel();
  }

  public void setSecurityModel(int securityModel)
  {
    theSnmpTarget.setSecurityModel(securityModel);
  }

  public boolean isSupportedSecurityModel(int securityModel)
  {
    return theSnmpTarget.isSupportedSecurityModel(securityModel);
  }

  public int getMaxNumRows()
  {
    return theSnmpTarget.getMaxNumRows();
  }

  public void setMaxNumRows(int max)
  {
    // Stored only in the bean, which getMaxNumRows reads back.
    theSnmpTarget.setMaxNumRows(max);
  }
}
