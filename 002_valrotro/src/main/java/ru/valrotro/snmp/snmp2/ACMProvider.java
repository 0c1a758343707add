/*
 * Keeps a registry of access control model class names keyed by integer model ID, and creates at
 * most one instance per ID by reflection. A class name must be registered before initACM can build
 * anything. initACM stores the new object so that getAccessControlModel can return it.
 * Unregistering drops both the name and any instance already created.
 */
package ru.valrotro.snmp.snmp2;

import java.util.Hashtable;

import ru.valrotro.common.utils.SnmpUtils;

public class ACMProvider {

  Hashtable providerTable;
  Hashtable ACMTable;

  ACMProvider() {
    providerTable = new Hashtable();
    ACMTable = new Hashtable();
  }

  public Object getAccessControlModel(int modelID) {
    return ACMTable.get(getInteger(modelID));
  }

  public String getClassName(int modelID) {
    String className = (String) providerTable.get(getInteger(modelID));
    return className;
  }

  private Integer getInteger(int value) {
    return new Integer(value);
  }

  /**
   * Throws if an instance already exists for the ID. If no class name is registered, it returns
   * null and stores nothing. The named class needs an accessible no-argument constructor.
   */
  public Object initACM(int modelID) throws SnmpException {
    Object acm = ACMTable.get(getInteger(modelID));
    if (acm != null)
      throw new SnmpException(SnmpUtils.getString("Security Model Table Object already created"));
    try {
      String className = getClassName(modelID);
      if (className != null) {
        Class acmClass = Class.forName(className);
        acm = acmClass.newInstance();
        ACMTable.put(getInteger(modelID), acm);
      }
      return acm;
    } catch (ClassNotFoundException e) {
      throw new SnmpException(SnmpUtils.getString("could not create the ACM ") + " " + e);
    } catch (InstantiationException e) {
      throw new SnmpException(SnmpUtils.getString("could not create the ACM ") + " " + e);
    } catch (IllegalAccessException e) {
      throw new SnmpException(SnmpUtils.getString("could not create the ACM ") + " " + e);
    }
  }

  public boolean isSupportedAccessControlModel(int securityModel) {
    return (providerTable.get(getInteger(securityModel)) != null);
  }

  public boolean registerAccessControlModel(int modelID, String className) {
    Integer key = getInteger(modelID);
    Object acm = providerTable.get(key);
    // A second registration for the same ID is refused, and the first class name is kept.
    if (acm == null) {
      providerTable.put(key, className);
      return true;
    }
    return false;
  }

  public boolean unRegisterAccessControlModel(int modelID) {
    Integer key = getInteger(modelID);
    String className = (String) providerTable.remove(key);
    if (className == null) {
      return false;
    }
    ACMTable.remove(key);
    return true;
  }

}
