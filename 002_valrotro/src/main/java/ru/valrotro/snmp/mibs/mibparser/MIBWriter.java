package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serialises a parsed MIB module into a structure stream and a separate description stream; all
 * tables must be set before writeFile is called.
 */
public class MIBWriter implements MIBConstants {

  DataOutputStream outp;
  DataOutputStream descOutp;
  static final byte[] ver = {0, 1};
  Hashtable trapTable;
  Hashtable tcTable;
  Hashtable sequenceList;
  Hashtable importSequenceList;
  Hashtable entryList;
  Hashtable nonDefinedStdTCTable;
  Vector impliedIndices;

  Hashtable primaryOidTable;
  Hashtable importsOIDTable;
  Hashtable importsTCTable;
  Hashtable oidTable;

  String moduleName;
  String modComments;
  String importList = "";

  public void setFileStream(OutputStream s) {
    outp = new DataOutputStream(s);
  }

  public void setDescFileStream(OutputStream s) {
    descOutp = new DataOutputStream(s);
  }

  /*
   * set the trap list to the writer
   */
  public void setTrapList(Hashtable t) {
    trapTable = t;
  }

  /*
   * set the TC table to the writer
   */
  public void setTCTable(Hashtable tcTable) {
    this.tcTable = tcTable;
  }
  /*
   * set the imported TC table to the writer
   */
  public void setImportsTCTable(Hashtable tcTable) {
    this.importsTCTable = tcTable;
  }
  /*
   * set the imported OID table to the writer
   */
  public void setImportsOIDTable(Hashtable oidTable) {
    this.importsOIDTable = oidTable;
  }
  /*
  * set the OID table to the writer
  */
  public void setOIDTable(Hashtable oidTable) {
    this.oidTable = oidTable;
  }

  /*
   * set the sequence list to the writer
   */
  public void setSequenceList(Hashtable s) {
    sequenceList = s;
  }
  /*
   * set the module name to the writer
   */
  public void setModuleName(String s) {
    moduleName = s;
  }
  /*
   * set the imported module names to the writer
   */
  public void setImports(String s) {
    importList = s;
  }
  /*
   * set the comments, if any, before DEFINITIONS directive
   */
  public void setPreModComments(String s) {
    modComments = s;
  }
  /*
   * set the non defined standard TC table to the writer
   */
  public void setStdTCTable(Hashtable table) {
    nonDefinedStdTCTable = table;
  }

  /*
   * write the mib information to the streams
   */
  public void writeFile() {
    // Filled by writeImportedOid before the root OIDs are added, so imported OIDs are written
    // again as tree roots alongside iso, ccitt and joint-iso-ccitt.
    primaryOidTable = new Hashtable();
    try {
      // The two-byte version header always leads the main stream, so any reader must consume it
      // before the module block.
      outp.write(ver);
      // The section order here is the file format: module, imported OIDs, imported TCs, TCs,
      // non-defined standard TCs, traps, sequences, then OID trees; reordering these calls breaks
      // any reader expecting this sequence.
      writeMibModule();
      writeImportedOid(importsOIDTable);
      writeImportedTC();
      writeTheTC();
      writeNonDefinedStdTC();
      writeTraps();

      writeSequences();

      SyntaxOID mib = (SyntaxOID)oidTable.get("iso");
      SyntaxOID ccitt = (SyntaxOID)oidTable.get("ccitt");
      SyntaxOID jointIsoCcitt = (SyntaxOID)oidTable.get("joint-iso-ccitt");
      // Roots absent from oidTable are skipped, so the count written below matches the entries
      // that follow.
      if(mib != null) primaryOidTable.put("iso",mib);
      if(ccitt != null) primaryOidTable.put("ccitt",ccitt);
      if(jointIsoCcitt != null) primaryOidTable.put("joint-iso-ccitt",jointIsoCcitt);
      outp.writeInt(primaryOidTable.size());
      outp.write('\n');

      for(Enumeration e = primaryOidTable.keys(); e.hasMoreElements();) {
        SyntaxOID oid = (SyntaxOID)primaryOidTable.get(e.nextElement());
        oid.writeElements(outp,descOutp);
      }
      // A false flag terminates the OID tree section.
      outp.writeBoolean(false);
    }catch(IOException e) {
      // An I/O failure is only reported; the streams are left partly written and the method
      // returns normally.
      System.err.println("IOException : " + e.getMessage());
    }
    //free the memory
    primaryOidTable = null;
  }

  /*
   * writes module name, imports(only module names), preceding comments
   */
  void writeMibModule() throws IOException{
    outp.writeUTF(moduleName);
    outp.write('\n');
    outp.writeUTF(importList);
    // Comments go to the description stream, so both streams must be read in step.
    descOutp.writeUTF(modComments);
  }

  void writeImportedOid(Hashtable table) throws IOException {
    /*
    writes imported OIDs to the file
    */
    outp.writeInt(table.size());
    outp.write('\n');
    for(Enumeration modNameEnum = table.keys();modNameEnum.hasMoreElements();) {
      String modName = (String)modNameEnum.nextElement();
      outp.writeUTF(modName);
      Vector oidList = (Vector)table.get(modName);
      outp.writeInt(oidList.size());
      for(Enumeration e = oidList.elements();e.hasMoreElements();) {
        SyntaxOID oid;
        //write the primary ids also
        oid = (SyntaxOID)e.nextElement();
        // Keyed by name, so an OID imported from two modules is kept once as a root, the later one
        // winning.
        primaryOidTable.put(oid.getName(),oid);
        outp.writeUTF(oid.getName());
        outp.writeInt(oid.childOIDList.size());
        for(Enumeration ee = oid.childOIDList.elements(); ee.hasMoreElements();)
          outp.writeUTF(((SyntaxOID)ee.nextElement()).getName());
      }
      outp.write('\n');
    }
  }

  /*
  writes imported TCs
  */
  void writeImportedTC() throws IOException {
    outp.writeInt(importsTCTable.size());
    outp.write('\n');

    for(Enumeration modNameEnum = importsTCTable.keys();modNameEnum.hasMoreElements();) {
      String modName = (String)modNameEnum.nextElement();
      outp.writeUTF(modName);
      Vector tcList = (Vector)importsTCTable.get(modName);
      // A null entry writes no name, so only the non-null entries are counted.
      int count = 0;
      for(Enumeration e = tcList.elements();e.hasMoreElements();)
        if(e.nextElement() != null) count++;
      outp.writeInt(count);
      for(Enumeration e = tcList.elements();e.hasMoreElements();) {
        SyntaxTextualConvention tc = (SyntaxTextualConvention)e.nextElement();
        if(tc != null)
        outp.writeUTF(tc.getName());
      }
      outp.write('\n');
    }
  }

  /* write all the stored TC to the file */
  void writeTheTC() throws IOException {
    outp.writeInt(tcTable.size());

    outp.write('\n');

    for(Enumeration e = tcTable.keys(); e.hasMoreElements();) {
      SyntaxTextualConvention tc = (SyntaxTextualConvention)tcTable.get((String)e.nextElement());
      tc.writeElements(outp,descOutp);
      outp.write('\n');
    }
  }

  /* write all the stored traps to the file */
  void writeTraps() throws IOException {
    outp.writeInt(trapTable.size());

    outp.write('\n');
    for(Enumeration e = trapTable.keys(); e.hasMoreElements();) {
      SyntaxTrapType trap = (SyntaxTrapType)trapTable.get((String)e.nextElement());
      trap.writeElements(outp,descOutp);
      outp.write('\n');
    }
  }

  void writeSequences() throws IOException {
    outp.writeInt(sequenceList.size());

    outp.write('\n');

    for(Enumeration ekey = sequenceList.keys();ekey.hasMoreElements();) {
      SyntaxSequence  seq = (SyntaxSequence)sequenceList.get((String)ekey.nextElement());
      seq.writeSyntaxRelated(outp,descOutp);
      outp.write('\n');
    }
  }

  void writeNonDefinedStdTC() throws IOException {
    outp.writeInt(nonDefinedStdTCTable.size());
    outp.write('\n');

    for(Enumeration e = nonDefinedStdTCTable.keys(); e.hasMoreElements();) {
      SyntaxTextualConvention tc = (SyntaxTextualConvention)nonDefinedStdTCTable.get((String)e.nextElement());
      tc.writeElements(outp, descOutp);
      outp.write('\n');
    }
  }
}
