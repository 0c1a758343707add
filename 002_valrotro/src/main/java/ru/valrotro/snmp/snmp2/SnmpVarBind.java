package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

public class SnmpVarBind implements Serializable {
   SnmpOID oid = null;

   SnmpVar variable = null;

   int varbindErrindex = 0;

   SnmpVarBind() {
   }

   /**
    * A null variable is replaced with SnmpNull, so encode always has a value to write.
    */
   public SnmpVarBind(SnmpOID inOID, SnmpVar inVar) {
      oid = inOID;

      if (inVar == null) {
         variable = new SnmpNull();
      } else {
         variable = inVar;
      }
   }

   /**
    * Encode the data item into a byte array. The format for the VarBind is <P>
    *
    * <pre>
    *
    *   VarBind ::= SEQUENCE {
    *          oid ObjectID,
    *          variable SnmpVar
    *   }
    *
    * </pre>
    *
    * <P>
    * where the sequence is encoded with the data type 0x30.
    * <P>
    *
    * @return returns the index after the varbind has been encoded.
    */
   int encode(byte[] buf, int i) throws ArrayIndexOutOfBoundsException {
      // Encodes the variable first, then the OID, then the sequence header, with the lengths
      // worked out from i; the order of these steps must be kept. A null oid throws
      // NullPointerException.
      int start = i;
      if (variable == null) {
         i = ASNTypes.encodeNull(buf, i, 5);
      } else {
         i = variable.encode(buf, i);
      }
      i = oid.encode(buf, i);
      i = ASNTypes.encodeSequence(buf, i, start - i, 0x30);
      return i;
   }

   public boolean equals(Object obj) {
      if ((obj == null) || !(obj instanceof SnmpVarBind))
         return (false);

      SnmpVarBind vb = (SnmpVarBind) obj;

      if (this == vb)
         return (true);

      // get the objectID & variable embedded within the SnmpVarBind
      SnmpOID otherOID = vb.getObjectID();
      SnmpVar otherVar = vb.getVariable();

      // check 1 for being null
      if (((oid == null) && (otherOID == null))
            && ((variable == null) && (otherVar == null)))
         return (true);

      // check that both are not null
      if (((oid == null) && (otherOID != null))
            || ((oid != null) && (otherOID == null)))
         return (false);

      if (((variable == null) && (otherVar != null))
            || ((variable != null) && (otherVar == null))) {
         return (false);
      } else {
         // Types must match even when the values would compare equal.
         if (variable.getType() != otherVar.getType())
            return (false);
      }

      // now compare the components
      return (oid.equals(otherOID) && variable.equals(otherVar));
   }

   public int getErrindex() {
      return varbindErrindex;
   }

   public SnmpOID getObjectID() {
      return oid;
   }

   public SnmpVar getVariable() {
      return variable;
   }

   /**
    * A null OID is ignored and the previous one is kept.
    */
   public void setObjectID(SnmpOID inVal) {
      if (inVal != null)
         oid = inVal;

      return;
   }

   public void setVariable(SnmpVar inVal) {
      if (inVal == null) {
         variable = new SnmpNull();
      } else {
         variable = inVal;
      }

      return;
   }

   public String toString() {
      String oidStr = null;
      String varStr = null;

      if ((oid == null) || (variable == null))
         return (null);

      oidStr = oid.toString();
      varStr = variable.toString();

      // A string containing a zero byte is shown through toByteString so it can be printed.
      if ((variable.Type == 4) && (varStr.indexOf((byte) 0) != -1))
         varStr = "STRING: " + ((SnmpString) variable).toByteString();

      return (oidStr + ": " + varStr);
   }

   public String toTagString() {
      String oidStr = null;
      String varStr = null;

      if ((oid == null) || (variable == null)) {
         return (null);
      }

      oidStr = oid.toString();
      varStr = variable.toTagString();

      if ((variable.Type == 4) && (varStr.indexOf((byte) 0) != -1))
         varStr = "STRING: " + ((SnmpString) variable).toByteString();

      // The tag form puts the OID tag and the value on separate lines.
      return (oid.toTagString() + "\n" + varStr);
   }
}
