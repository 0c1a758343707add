package ru.valrotro.snmp.snmp2;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import ru.valrotro.common.utils.DatabaseOperations;

/** <p>The SecurityModelTable is an abstract class that provides the interface
  * for user-based security tables.
  */
public abstract class SecurityModelTable
{

  /**
   * The hooks here do nothing unless a subclass overrides them.
   */
  protected void setDBOperations( DatabaseOperations dbOperations ) {}

  /** Method to append the entry to the table. If the table already has an
    * entry with the same key the method returns false.
    * @param newEntry The new SecurityModelEntry being added.
    */
  public abstract boolean addEntry(SecurityModelEntry newEntry);

  /** Method to parse a stream to add entries to the table.
    * @param inStream Parses the passed stream for entries to add.
    */
  public abstract void deSerialize(ObjectInputStream inStream);

  /** Method to return the entry for the passed key.
    * @param key The key for the entry to return.
    */
  public abstract SecurityModelEntry getEntry(Object key);

  /** Method to return an enumeration of all the entries in the table.
    * @return The enumeration of all entries.
    */
  public abstract Enumeration getEnumeration();

  /** Method to modify the table. If the entry is not in the table return false.
    * @param modEntry The entry that you want to be modified.
    */
  public abstract boolean modifyEntry(SecurityModelEntry modEntry);

  /** Method to remove the passed entry from the table.
    * @param rmEntry Remove this passed entry (if it exists).
    */
  public abstract boolean removeEntry(SecurityModelEntry rmEntry);

  /** Method to add all the entities of the table to the passed stream.
    * @param outStream All the entries will be written to this stream.
    */
  public abstract void serialize(ObjectOutputStream outStream);

  /**
   * Default no-op; tables that support database or config storage override these flags.
   */
  public void setV3DatabaseFlag( boolean v3dbFlag ) {}

  public void setV3ConfigFlag( boolean v3cfgFlag ) {}

}
