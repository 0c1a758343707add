/*
 * Describes one view-tree family: a view name, a subtree OID, a bit mask and whether the family
 * includes or excludes matching OIDs. viewStatus decides whether a given OID is admitted, using
 * checkOIDSubTree and mask to compare only the subidentifiers whose mask bit is set.
 * compareLexicographically orders the subtree against an OID. The setters clamp or ignore
 * out-of-range values rather than throwing.
 */
package ru.valrotro.snmp.snmp2.vacm;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Arrays;

import ru.valrotro.snmp.snmp2.SnmpAPI;

/**
 * This class abstracts the vacmViewTreeFamily entry as defined in SNMP-VIEW-BASED-ACM-MIB
 *
 * @see VacmFamilyTable
 */

public class  VacmFamilyEntry implements Serializable {

   public static final int INCLUDED   = 1;
   public static final int EXCLUDED   = 2;
 
   byte[]   familyViewName; // OCTET STRING
   int[] familySubTree;     // OBJECT IDENTIFIER
   /**
    * Bit i of the mask, counted from the high bit of byte 0, governs subidentifier i of
    * familySubTree.
    */
   byte []familyMask;  // OCTET STRING(0..16) (Maximum size of the family mask is 16)
   int familyType = EXCLUDED;
   static final int OTHER = 1;
   static final int VOLATILE = 2;
   static final int NONVOLATILE = 3;
   static final int PERMANENT = 4;
   static final int READONLY = 5;
   int storageType = PERMANENT;
   int familyStatus;        // RowStatus

   /**
    * Set to true by checkOIDSubTree only when the subtree matched, and reset by every viewStatus
    * call.
    */
   boolean subTreeCheck = false;


   public byte[] getFamilyViewName() {
      return familyViewName;
   }
   public int[] getFamilySubTree() {
      return familySubTree;
   }
   public byte[] getFamilyMask() {
      return familyMask;
   }
   /**
    * A mask longer than 16 bytes is ignored and the previous mask kept; null becomes an empty
    * mask, which checkOIDSubTree pads to all ones.
    */
   public void setFamilyMask(byte[] mask) {
      if (mask == null) {
	 familyMask = new byte[0];
      }
      else if (mask.length < 17) {
	 familyMask = mask;
      }
   }
   public int getFamilyType() {
      return familyType;
   }
   public void setFamilyType(int fType) {
      if (fType == INCLUDED || fType == EXCLUDED) {
	 familyType = fType;
      }
      else {
	 familyType = EXCLUDED;
      }
   }
   public int getFamilyStorageType() {
      return storageType;
   }
   public void setFamilyStorageType(int sType) {
      if (sType >= OTHER && sType <= READONLY) {
	 storageType = sType;
      }
   }
   public int getFamilyStatus() {
      return familyStatus;
   }
   public void setFamilyStatus(int status) {
      // Any status outside 1..6 leaves the row at 2.
      familyStatus = 2;
      if (status >= 1 && status <= 6) {
	 familyStatus = status;
      }
   }
   public VacmFamilyEntry (byte []viewName, int []subTree) {
      familyViewName = new byte[viewName.length];
      familySubTree  = new int[subTree.length];
      System.arraycopy(viewName, 0, familyViewName, 0, viewName.length);
      System.arraycopy(subTree, 0, familySubTree, 0, subTree.length);
      familyMask = new byte[0];
   }

   /**
    * Takes a VacmFamilyEntry parameter, so it overloads Object.equals rather than overriding it;
    * storage type and status are not compared.
    */
   public boolean equals(VacmFamilyEntry newVacmEntry) {
      boolean retVal = false;
      if (newVacmEntry != null) {
	 if (Arrays.equals(familyViewName, newVacmEntry.familyViewName) &&
	       SnmpAPI.compare(familySubTree,newVacmEntry.familySubTree) &&
	       Arrays.equals(familyMask, newVacmEntry.familyMask) &&
	       familyType == newVacmEntry.familyType) {
	    retVal = true;
	 }
      }
      return retVal;
   }

   /**
    * For a row with status 1 it returns true in two cases: the OID lies inside the subtree and the
    * family is INCLUDED, or it lies outside and the family is EXCLUDED.
    */
   boolean viewStatus(int []subIdentifiers) {
      subTreeCheck = false;
      if (familyStatus == 1) {
	 if (checkOIDSubTree(subIdentifiers)) {
	    if (familyType == INCLUDED) {
	       return true;
	    }
	 }
	 else {
	    if (familyType == EXCLUDED) {
	       return true;
	    }
	 }
      }
      return false;
   }
// an utility method
   private boolean checkOIDSubTree(int []subIdentifiers) {
      if (subIdentifiers.length < familySubTree.length) {
         return false;
      }

      int maskLen;
      int index;
      // One mask bit per subidentifier, rounded up to whole bytes: a 10-arc subtree needs 10/8+1 =
      // 2 bytes.
      if (familySubTree.length%8 == 0) {
	 maskLen = familySubTree.length/8;
      }
      else {
	 maskLen = (familySubTree.length/8)+1;
      }
      byte []bitMask;

      if (familyMask.length >= maskLen) {
          // we have enough bytes that build the mask
	 bitMask = (byte[])familyMask.clone();
      }
      else {
         bitMask = new byte[maskLen];

         // if the mask passed by admin is less than the calculated bit mask, then it is assumed to be
         // a wild card and still the corresponding check is carried out
         ByteArrayInputStream baos = new ByteArrayInputStream(familyMask,0,familyMask.length);
	 
         baos.read(bitMask,0,familyMask.length);
         for (index = familyMask.length; index < maskLen; index++) {
              // Missing mask bytes are filled with 0xff (-1 as a byte), so every position beyond
              // the given mask is compared.
              bitMask[index] = new Integer(Integer.parseInt("ff",16)).byteValue();
         }
      }
      for (index = 0; index < familySubTree.length; index++) {
         if (mask(index, bitMask) > 0) {
            if (subIdentifiers[index] != familySubTree[index]) {
               return false;

            }
         }
      }
      subTreeCheck = true;
      return true;
   }

   private int mask(int bit, byte []bitMask) {
      byte b = bitMask[bit/8];
      // Index 9 reads byte 1 and tests 128 >>> 1 = 64; a nonzero result means that position must
      // match.
      int nbit = 128 >>> bit%8;
      return b&nbit;
   }

   // compares the subtree lexicographically with subIdentifiers (-1 less, 0 equal, 1 greater)
   int compareLexicographically(int []subIdentifiers) {
      int len = familySubTree.length;
      int sbIdLen = subIdentifiers.length;
      for (int index = 0; index < Math.min(familySubTree.length,subIdentifiers.length); index++) {
         if (familySubTree[index] < subIdentifiers[index]) {
            return -1;
         }
         if (familySubTree[index] > subIdentifiers[index]) {
            return 1;
         }
      }
      if (len < sbIdLen) {
         return -1;
      }
      if (len > sbIdLen) {
         return 1;
      }
      return 0;
   }

}
