/*
 * Maps one user, identified by security model and security name, to a group name together with a
 * storage type and a row status. getKey combines model and name into the String key under which a
 * group table finds the entry, and the setters clamp or ignore out-of-range values.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.Serializable;

/**
 *
 * An entry in this table represents a group to
 * which Users may belong.  This table is indexed by the
 * snmpSecurityModel and snmpSecurityName of the user.  Each
 * group is uniquely identified by a groupName.
 *
 * @see	    VacmGroupTable
 */


public class VacmGroupEntry implements Serializable {

   int securityModel;
   byte[]  securityName;
   byte[] groupName = new byte[0];

   static final int OTHER         = 1;
   static final int VOLATILE      = 2;
   static final int NONVOLATILE   = 3;
   static final int PERMANENT     = 4;
   static final int READONLY      = 5;
   int storageType = PERMANENT;

   /**
    * Starts at 2 and falls back to 2 for any status outside 1..6.
    */
   int userStatus = 2;

   public VacmGroupEntry(int securityModel, byte []securityName) {
      this.securityModel = securityModel;
      this.securityName         = new byte[securityName.length];
      System.arraycopy(securityName, 0, this.securityName, 0, securityName.length);
   }
   public Object getKey() {
      return getKey(securityModel, securityName);
   }

   public static Object getKey(int securityModel, byte[]secName) {
      // Example: model 3 and the bytes of user give the key 3##user.
      StringBuffer keyBuff = new StringBuffer(new String(Integer.toString(securityModel)));
      keyBuff.append("##");
      // The hibyte-0 String constructor maps each byte to the char with the same low eight bits,
      // without charset decoding.
      keyBuff.append(new String(secName,0));
      return keyBuff.toString();
   }

   public int getSecurityModel() {
      return securityModel;
   }
   public byte[]  getSecurityName() {
      return securityName;
   }
   public byte[] getVacmGroupName() {
      return groupName;
   }
   public int getVacmGroupStatus() {
      return userStatus;
   }
   public int getVacmGroupStorageType() {
      return storageType;
   }
   public void print() {
      SnmpVacm.logMessage("------VacmGroupEntry------");
      SnmpVacm.logMessage("securityModel = "+securityModel);
      SnmpVacm.logMessage("securityName = "+(new String(securityName)));
      SnmpVacm.logMessage("groupName = "+(new String(groupName)));
   }
   public void setVacmGroupName(byte[] grName) {
      // A null name throws; the copy keeps later changes to the caller's array out of the stored
      // name.
      groupName = (byte[])grName.clone();
   }
   public void setVacmGroupStatus(int status) {
     if (status < 1 || status > 6) {
       userStatus = 2;
     }
     else {
       userStatus = status;
     }
   }
   public void setVacmGroupStorageType(int sType) {
      // Values outside OTHER..READONLY are ignored and the previous storage type stays.
      if (sType >= OTHER && sType <= READONLY) {
	 storageType = sType;
      }
   }
}
