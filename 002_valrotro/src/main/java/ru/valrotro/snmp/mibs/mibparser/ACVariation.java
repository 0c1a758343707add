package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A VARIATION clause of an AGENT-CAPABILITIES macro: how the agent's object differs from its
 * definition (SYNTAX, WRITE-SYNTAX, ACCESS, CREATION-REQUIRES, DEFVAL, DESCRIPTION).
 */
public class ACVariation {

   String name = null;
   /** Access code (MIBConstants.ACCESS_*), -1 when the clause is absent. */
   public int access = -1;
   public BaseSyntax syntax;
   public BaseSyntax writeSyntax;
   Vector creationObjects = new Vector(); //String
   public String defVal = BaseSyntax.NullString;
   String description = BaseSyntax.NullString;

   public String getName() {
      return name;
   }
   public BaseSyntax getSyntax() {
      return syntax;
   }
   public BaseSyntax getWriteSyntax() {
      return writeSyntax;
   }
   public Vector getCreationObjects() {
      return creationObjects;
   }
   public String getDescription() {
      return description;
   }
   public void setName(String name) {
      this.name = name;
   }
   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Writes the name, the description (text stream), an access flag and code, a syntax flag and
    * syntax, a write-syntax flag and syntax, the creation objects and the DEFVAL, the order
    * mibs.ACVariation reads.
    */
   public void writeElements(DataOutputStream mdbStream, DataOutputStream txtStream) throws IOException {
      // name must be set, since writeUTF cannot write null. The description goes to the text
      // stream and everything else to the value stream, so both readers must advance together.
      mdbStream.writeUTF(name);
      txtStream.writeUTF(description);
      // -1 marks an absent ACCESS, so it is never written as a code.
      mdbStream.writeBoolean(access != -1);
      if (access != -1) {
         mdbStream.writeInt(access);
      }
      mdbStream.writeBoolean(syntax != null);
      if (syntax != null) {
         SyntaxTextualConvention.writeType(syntax, mdbStream, txtStream);
      }
      mdbStream.writeBoolean(writeSyntax != null);
      if (writeSyntax != null) {
         SyntaxTextualConvention.writeType(writeSyntax, mdbStream, txtStream);
      }
      mdbStream.writeInt(creationObjects.size());
      Enumeration e = creationObjects.elements();
      while (e.hasMoreElements()) {
         mdbStream.writeUTF((String) e.nextElement());
      }
      // With no DEFVAL, NullString ("") is written.
      mdbStream.writeUTF(defVal);
   }
}
