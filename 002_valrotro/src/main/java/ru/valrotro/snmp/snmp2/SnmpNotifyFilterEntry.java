/*
 * Holds one notification filter row keyed by a profile name and an OID subtree, with a bit mask,
 * an included or excluded type, a storage type and a row status. The setters ignore out-of-range
 * values. viewStatus decides whether an OID passes this row: checkOIDSubTree compares the OID with
 * the subtree only at positions whose mask bit is set, and mask reads bit i of the mask, most
 * significant bit first.
 */
package ru.valrotro.snmp.snmp2;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class SnmpNotifyFilterEntry implements Serializable {

  public static final int INCLUDED = 1;
  public static final int EXCLUDED = 2;

  byte[] filterProfileName; // Key 1
  int[] filterSubTree; // Key 2

  private byte[] filterMask;
  private int filterType;
  private int storageType;
  private int rowStatus;

  public SnmpNotifyFilterEntry(byte[] profileName, int[] subTree) {
    // Set up some defaults.
    filterMask = new byte[0];
    filterType = INCLUDED;
    storageType = 3; // nonVolatile
    rowStatus = 2; // notInService

    filterProfileName = profileName;
    filterSubTree = subTree;
  }

  public byte[] getFilterProfileName() {
    return filterProfileName;
  }

  public int[] getFilterSubTree() {
    return filterSubTree;
  }

  public void setFilterMask(byte[] filterMask) {
    // A null mask or one longer than 16 bytes is ignored, and the current mask is kept.
    if (filterMask != null && filterMask.length <= 16)
      this.filterMask = filterMask;
  }

  public byte[] getFilterMask() {
    return filterMask;
  }

  public void setFilterType(int filterType) {
    if ((filterType == INCLUDED) || (filterType == EXCLUDED))
      this.filterType = filterType;
  }

  public int getFilterType() {
    return filterType;
  }

  public void setStorageType(int storageType) {
    if (storageType >= 1 && storageType <= 5)
      this.storageType = storageType;
  }

  public int getStorageType() {
    return storageType;
  }

  public void setRowStatus(int rowStatus) {
    if (rowStatus >= 1 && rowStatus <= 6)
      this.rowStatus = rowStatus;
  }

  public int getRowStatus() {
    return rowStatus;
  }

  public Object getKey() {
    return getKey(filterProfileName, filterSubTree);
  }

  public static Object getKey(byte[] profileName, int[] subTree) {
    // The key is the name, then "##", then the subtree numbers written one after another: "p" with
    // {1,3,6} gives "p##136". A null name or subtree gives null.
    String key = null;
    if (profileName != null && subTree != null) {
      String str = new String(profileName);
      StringBuffer sb = new StringBuffer(str);
      StringBuffer sub = new StringBuffer();
      sb.append("##");
      for (int i = 0; i < subTree.length; i++)
        sub.append(new Integer(subTree[i]).toString());

      sb.append(sub.toString());
      key = sb.toString();
    }
    return key;
  }

  ////////////////////////////////////// Profile Specific Methods ///////////////////////////////////
  boolean viewStatus(int[] oid) {
    // Only active entries are used for filtering.
    if (rowStatus == 1) {
      // For an active row, the result is true when a matching OID meets INCLUDED or a non-matching
      // OID meets EXCLUDED; every other case returns false.
      if (checkOIDSubTree(oid)) {
        // Explicit inclusion...
        if (filterType == INCLUDED)
          return true;
      } else {
        // Implicit exclusion...
        if (filterType == EXCLUDED)
          return true;
      }
    }
    return false;
  }

  boolean checkOIDSubTree(int[] oid) {
    // Must be at least equal in length to filterSubTree.
    if (oid.length < filterSubTree.length)
      return false;

    // one mask bit per sub-identifier
    int subTreeMaskLength = ((filterSubTree.length % 8) == 0) ? filterSubTree.length / 8
        : filterSubTree.length / 8 + 1;
    // The mask needs one bit per subtree position, so a subtree of 9 positions needs 2 bytes.
    byte[] fMask = null;
    if (filterMask.length >= subTreeMaskLength)
    // Only subTreeMaskLength bytes of the mask will ever be used.
    {
      fMask = (byte[]) filterMask.clone();
    } else {
      fMask = new byte[subTreeMaskLength];
      
      // Copies the short mask into the front of fMask; the remaining bytes are filled next.
      ByteArrayInputStream ais = new ByteArrayInputStream(filterMask, 0, filterMask.length );
      ais.read(fMask, 0, filterMask.length);
    
      // pad the missing mask bytes with 0xff
      for (int i = filterMask.length; i < subTreeMaskLength; i++) {
        // Each missing mask byte is 0xff, so positions beyond the given mask must match exactly.
        fMask[i] = new Integer(Integer.parseInt("ff", 16)).byteValue();
      }
    }

    for (int i = 0; i < filterSubTree.length; i++) {
      // A position whose mask bit is 0 is a wildcard; a set bit requires oid[i] to equal the
      // subtree value.
      if (mask(i, fMask) > 0 && !(oid[i] == filterSubTree[i]))
        return false;
    }
    return true;
  }

  private int mask(int oidBit, byte[] fMask) {
    // Position 10 reads byte 1 with bit 0x80 >>> 2 = 0x20.
    return ((fMask[(int) Math.floor(oidBit / 8)] & (0x80 >>> (oidBit % 8))));
  }

}
