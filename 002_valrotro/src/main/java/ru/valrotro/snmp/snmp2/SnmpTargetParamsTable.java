/*
 * Keeps SnmpTargetParamsEntry objects in a Hashtable keyed by the String that
 * SnmpTargetParamsEntry.getKey builds from the params name, so adding, looking up and removing by
 * entry or by raw name bytes all use the same key. addEntry refuses duplicates instead of
 * replacing them. The whole table can be saved to and restored from a file in the working
 * directory or a caller-supplied object stream, and restoring replaces the current Hashtable.
 */
package ru.valrotro.snmp.snmp2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SnmpTargetParamsTable implements Serializable {
   // Maps the key of each SnmpTargetParamsEntry (its params name)
   // to the entry itself.
   Hashtable paramsTable = new Hashtable();

   private static final String serUserFileName = "ParamsTable.ser";

   /**
    * Returns true only when the entry was stored; a null entry, a null key or an already present
    * name leaves the table untouched and returns false, so an existing row is never overwritten.
    */
   public boolean addEntry(SnmpTargetParamsEntry inVal) {
      boolean retVal = false;
      Object key;

      if (inVal != null) {
         key = inVal.getKey();

         if ((key != null) && paramsTable.get(key) == null) {
            paramsTable.put(key, inVal);
            retVal = true;
         }
      }

      return retVal;
   }

   /**
    * A missing file only logs a message, and on any failure the previous table stays because the
    * field is assigned only after readObject succeeds.
    */
   public void deSerialize() {
      try (FileInputStream file_in_stream = new FileInputStream(
               SnmpTargetParamsTable.serUserFileName);
         ObjectInputStream obj_in_stream = new ObjectInputStream(file_in_stream)) {
         paramsTable = (Hashtable) obj_in_stream.readObject();
      } catch (FileNotFoundException e1) {
         SnmpAPI.debugPrintHigh("There is no serialized object");
      } catch (Exception e2) {
         SnmpAPI.debugPrintHigh("Exception occured during deSerialization");
         return;
      }

   }

   /**
    * Reads one object from the caller's stream and leaves closing it to the caller; on failure the
    * current table is kept.
    */
   public void deSerialize(ObjectInputStream obj_in_stream) {
      try {
         paramsTable = (Hashtable) obj_in_stream.readObject();
      } catch (Exception e2) {
         SnmpAPI.debugPrintHigh("Exception occured during deSerialization");
      }

   }

   /**
    * Builds the same String key as addEntry, so a different array holding equal bytes still finds
    * the entry.
    */
   public SnmpTargetParamsEntry getEntry(byte[] name) {
      // assume we cannot find it.
      SnmpTargetParamsEntry retVal = null;
      Object key;

      // can only return an object for "reasonable" input
      if (name != null) {
         key = SnmpTargetParamsEntry.getKey(name);
         retVal = (SnmpTargetParamsEntry) paramsTable.get(key);
      }

      return retVal;
   }

   /**
    * Enumerates the stored entries, not their keys.
    */
   public Enumeration getEnumeration() {
      return paramsTable.elements();
   }

   public void removeAllEntries() {
      paramsTable.clear();
   }

   public void removeEntry(SnmpTargetParamsEntry inVal) {
      Object key;

      if (inVal != null) {
         key = inVal.getKey();
         paramsTable.remove(key);
      }
   }

   /**
    * Removing a name that is not present does nothing.
    */
   public void removeEntry(byte[] inVal) {
      Object key;

      if (inVal != null) {
         key = SnmpTargetParamsEntry.getKey(inVal);
         paramsTable.remove(key);
      }
   }

   /**
    * Overwrites the file named by serUserFileName with the Hashtable; deSerialize() reads that
    * same file back.
    */
   public void serialize() {
      try {
         FileOutputStream file_out_stream = new FileOutputStream(
               SnmpTargetParamsTable.serUserFileName);
         ObjectOutputStream obj_out_stream = new ObjectOutputStream(
               file_out_stream);
         obj_out_stream.writeObject(paramsTable);
         obj_out_stream.flush();
         obj_out_stream.close();

      } catch (IOException e) {
         SnmpAPI.debugPrintHigh("Exception occured during serialization");
      }

   }

   /**
    * Writes only the Hashtable and leaves flushing and closing the stream to the caller;
    * deSerialize(ObjectInputStream) is its counterpart.
    */
   public void serialize(ObjectOutputStream ouStream) {
      ObjectOutputStream obj_out_stream;

      try {
         obj_out_stream = ouStream;
         obj_out_stream.writeObject(paramsTable);
      } catch (IOException e) {
         SnmpAPI.debugPrintHigh("Error occured during serialization");
      }
   }
}
