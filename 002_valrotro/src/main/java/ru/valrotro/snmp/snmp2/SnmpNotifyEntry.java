/*
 * Holds one notification entry keyed by its name bytes, with a tag, a type of TRAP or INFORM, a
 * storage type and a row status. The constructor sets defaults; the int setters silently ignore
 * values outside their ranges, so those fields keep either a default or an accepted value.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

public class SnmpNotifyEntry implements Serializable {

  public static final int TRAP = 1;
  public static final int INFORM = 2;

  private byte[] notifyName; // Key 1
  private byte[] notifyTag;
  private int notifyType;
  private int storageType;
  private int rowStatus;

  public SnmpNotifyEntry(byte[] notifyName) {
    notifyTag = new byte[0];
    notifyType = TRAP;
    storageType = 3; // nonVolatile
    rowStatus = 2; // notInService
    this.notifyName = notifyName;
  }

  public Object getKey() {
    return getKey(notifyName);
  }

  public static Object getKey(byte[] notifyName) {
    // The key is the name decoded with the platform default charset, or null for a null name, so
    // equal name bytes map to the same key.
    String key = null;
    if (notifyName != null)
      key = new String(notifyName);
    return key;
  }

  public byte[] getNotifyTag() {
    return notifyTag;
  }

  public int getNotifyType() {
    return notifyType;
  }

  public int getRowStatus() {
    return rowStatus;
  }

  public int getStorageType() {
    return storageType;
  }

  public void setNotifyTag(byte[] tag) {
    notifyTag = tag;
  }

  public void setNotifyType(int type) {
    if (type == TRAP || type == INFORM)
      notifyType = type;
  }

  public void setRowStatus(int status) {
    if (status >= 1 && status <= 6)
      rowStatus = status;
  }

  public void setStorageType(int type) {
    if (type >= 1 && type <= 5)
      storageType = type;
  }

}
