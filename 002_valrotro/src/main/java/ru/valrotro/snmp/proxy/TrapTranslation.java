package ru.valrotro.snmp.proxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpIpAddress;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
   TrapTranslation class translates SnmpPDUs of type TRAPs if the version
   supported by proxyforwarder and mib agent does not match. In such
   a case, this class translates the same.
 */
class TrapTranslation {

  /**
     upTime is an array of oids which specifies the sysUpTime.
  */
  private final int[] upTime = {
    1, 3, 6, 1, 2, 1, 1, 3, 0
  };

  /**
     snmpTrapOid is an array of oids which specifies the snmpTrapOid.
  */
  private final int[] snmpTrapOid = {
    1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0
  };

  /**
     snmpTrapEnterprise is an array of oids which specifies the snmp
     Trap Enterprise
  */
  private static final int[] snmpTrapEnterprise = {
    1, 3, 6, 1, 6, 3, 1, 1, 4, 3, 0
  };

  /**
     genericTrap is an array of oids which specifies the different types
     of traps.
  */
  private final int[] genericTrap = {
    1, 3, 6, 1, 6, 3, 1, 1, 5
  };

  /**
     snmpTrapAddress is an array of oids which determines the snmp Trap Address.
  */
  private final int[] snmpTrapAddress = {
    1, 3, 6, 1, 6, 3, 18, 1, 3, 0
  };

  /**
     snmpTrapCommunity is an array of oids which specifies the community of SNMP Trap
  */
  private final int[] snmpTrapCommunity = {
    1, 3, 6, 1, 6, 3, 18, 1, 4, 0
  };

  /**
     This method adds the variable binding values to a snmpPDU object
     and returns the pdu
     @param pdu snmpPDU object
     @param varBinds Enumeration of varBinds
     @return SnmpPDU object added as the varBind values to the input snmpPDU
  */
  private SnmpPDU addVarbinds(SnmpPDU pdu, Enumeration varBinds) {
    SnmpVarBind varBind = null;
    while( varBinds.hasMoreElements() ){
      varBind = (SnmpVarBind)varBinds.nextElement();
      pdu.addVariableBinding( varBind );
    }
    return pdu;
  }

  /**
     This method compares the first size elements of two oid arrays and returns true if they are same.
     @param id1 oid array
     @param id2 oid array
     @param size of type Int
     @return boolean
  */
  private boolean compare(int [] id1, int [] id2, int size){
    boolean bool = true;
    int id1_len = id1.length;
    int id2_len = id2.length;

    // A size longer than either array gives false instead of going out of bounds.
    if( (id1_len < size) || (id2_len < size))
      return false;

    for(int i=0; i < size; i++) {
      if(id1[i] != id2[i]) {
	bool = false;
	return bool;
      }
    }
    return bool;
  }

  /**
     This method converts a SNMPv1 trap PDU to a SNMPv2 trap PDU.
     @param tmppdu Input SnmpPDU object
     @return converted SnmpPDU object
  */
  SnmpPDU convertV1toV2Trap(SnmpPDU tmppdu) {
    SnmpPDU postmp = new SnmpPDU   ();

    postmp.setRemoteHost( tmppdu.getRemoteHost() );
    postmp.setRemotePort( tmppdu.getRemotePort() );

    // Security model 2 (v2c) gives version 1. Any other model gives version 3, with the security
    // fields copied at the end.
    if(tmppdu.getSecurityModel() == 2) {
      // SNMPv2c security model: outgoing message is version 1 (snmpv2c)
      postmp.setVersion(1);
    } else {
      postmp.setVersion(3);
    }

    // SNMPv2 trap
    postmp.setCommand((byte)0xA7);
    postmp.setReqid( tmppdu.getReqid() );

    try{
      postmp.setAddress( tmppdu.getAddress() );
    }catch(Exception ex){
    }

    SnmpOID oid = new SnmpOID( upTime );
    SnmpVar var = null;
    try {
      // 0x43: TimeTicks
      var = SnmpVar.createVariable( ( new Long( tmppdu.getUpTime() ) ).toString(),
				    (byte)0x43 );
    }catch(SnmpException ex) {
      System.err.println("Cannot create variable: " + oid + " with value: " + tmppdu.getUpTime());
      // If the upTime variable cannot be built, the method returns null, and the caller then gets
      // a null PDU.
      return null;
    }
    SnmpVarBind varBind = new SnmpVarBind(oid,var);
    postmp.addVariableBinding(varBind);

    int tmptrapType = tmppdu.getTrapType();
    int [] genTrap = null;
    int len = genericTrap.length;

    // Generic trap types 0-5 become snmpTraps.(type+1). For example, linkDown (2) gives the OID
    // that ends in .5.3.
    if( ((tmptrapType > -1) && (tmptrapType < 6))) {
      genTrap = new int[len + 1]; //one additional element i.e. the
      //trap type in the genericTrap..
      System.arraycopy( genericTrap, 0, genTrap, 0, len);
    }

    switch(tmptrapType) {
    case 0: // coldStart
      genTrap[len] = 1;
      break;
    case 1: // warmStart
      genTrap[len] = 2;
      break;
    case 2: // linkDown
      genTrap[len] = 3;
      break;
    case 3: // linkUp
      genTrap[len] = 4;
      break;
    case 4: // authenticationFailure
      genTrap[len] = 5;
      break;
    case 5: // egpNeighborLoss
      genTrap[len] = 6;
      break;
    // For type 6, snmpTrapOID is the trap's enterprise, 0 and the specific type, the form
    // convertV2toV1Trap reads back. For example, enterprise E and specific type 7 give E.0.7.
    case 6:
      //Enterprise Specific Trap.
      int[] ent = tmppdu.getEnterprise().toIntArray();
      genTrap = new int[ent.length + 2];
      System.arraycopy( ent, 0, genTrap, 0, ent.length);
      genTrap[ent.length + 1] = tmppdu.getSpecificType();
      break;
    }

    String strGenericTrap = null;
    try{
      // If the trap type is outside 0-6, genTrap stays null. A failed create leaves var holding
      // the upTime value.
      strGenericTrap = (new SnmpOID ( genTrap ) ).toString();
      // 6: OBJECT IDENTIFIER
      var = SnmpVar.createVariable( strGenericTrap,(byte)6 );
    }catch(SnmpException ex){
    }

    oid = new SnmpOID( snmpTrapOid );
    varBind = new SnmpVarBind(oid,var);
    postmp.addVariableBinding( varBind );

    if(tmppdu.getAgentAddress() != null) {
      try {
	// 0x40: IpAddress
	var = SnmpVar.createVariable( tmppdu.getAgentAddress().getHostAddress(),
				      (byte)0x40 );
      } catch(SnmpException ex) {
      }
      oid = new SnmpOID( snmpTrapAddress );
      varBind = new SnmpVarBind(oid,var);
      postmp.addVariableBinding( varBind );
    }

    // A community of the literal text "null" is left out.
    if((tmppdu.getCommunity()).equals("null") == false) {
      try {
	// 4: OCTET STRING
	var = SnmpVar.createVariable(tmppdu.getCommunity(), (byte)4);
      } catch(SnmpException ex){
      }
      oid = new SnmpOID( snmpTrapCommunity );
      varBind = new SnmpVarBind(oid,var);
      postmp.addVariableBinding( varBind );
    }

    if( tmppdu.getEnterprise() !=null) {
      try {
	var = SnmpVar.createVariable( ( tmppdu.getEnterprise()).toString(),
				      (byte)6 );
      } catch(SnmpException ex) {
      }
      oid = new SnmpOID( snmpTrapEnterprise );
      varBind = new SnmpVarBind(oid,var);
      postmp.addVariableBinding( varBind );
    }

    // The original varbinds follow the varbinds added above, so sysUpTime comes first and
    // snmpTrapOID second.
    postmp = addVarbinds(postmp, (tmppdu.getVariableBindings()).elements() );
    // Copy security parameters from SnmpPDU to SnmpPDU
    if(postmp.getVersion() == 3) {
      postmp = copySecurityParams(tmppdu, postmp);
    }
    return (SnmpPDU)postmp;
  } // End of convertV1toV2Trap(SnmpPDU tmppdu)

  /**
     converts a SNMPv2 trap PDU to a SNMPv1 trap PDU.
     @param tmppdu Input SnmpPDU object.
     @return Converted SnmpPDU object.
  */
  SnmpPDU convertV2toV1Trap(SnmpPDU tmppdu) {
    SnmpPDU postmp = null;
    int tmpsz = tmppdu.getVariableBindings().size();
    if( (tmppdu.getVersion() != 0) && (tmpsz != 0) ) {
      // Only a PDU whose first varbind is sysUpTime with a TimeTicks value is converted. Any other
      // PDU is returned unchanged.
      if ( compare( tmppdu.getObjectID(0).toIntArray(),upTime, upTime.length)) {
	SnmpVar getInstSnmpVar = tmppdu.getVariable(0);
	if ( getInstSnmpVar instanceof SnmpTimeticks ) {
	  postmp = new SnmpPDU(  );
	  postmp.setVersion  ( 0 );
	  // SNMPv1 trap
	  postmp.setCommand  ( (byte)0xA4 );
	  postmp.setReqid    ( tmppdu.getReqid() );

	  if(tmppdu.getVersion() == 3) {
	    int msgID = ((Snmp3Message)(tmppdu.getMsg())).getMsgID();
	    ((Snmp3Message)(postmp.getMsg())).setMsgID(msgID);
	    postmp.setContextName(tmppdu.getContextName());
	    postmp.setContextID(tmppdu.getContextID());
	  }
	  postmp.setRemoteHost(	tmppdu.getRemoteHost()		);

	  try{
	    postmp.setAddress( tmppdu.getAddress() );
	  }catch(Exception ex){
	  }
	  postmp.setRemotePort(	tmppdu.getRemotePort()		);
	  postmp.setUpTime(	((SnmpTimeticks)getInstSnmpVar).longValue()  );

	  SnmpVar snmpTrapOidVar = (tmpsz > 1) ? tmppdu.getVariable(1) : null; //second varbind is Obj ID.
	  // If the second varbind is not an OID, or has fewer than two parts, the v1 PDU keeps no trap
	  // type, enterprise or varbinds.
	  if((snmpTrapOidVar instanceof SnmpOID)
	     && (((SnmpOID)snmpTrapOidVar).toIntArray().length >= 2)) {
	    int[] snmpTrapOid = ((SnmpOID)snmpTrapOidVar).toIntArray();
	    int[] specTrap;
	    int snmpTrapOidSz = snmpTrapOid.length;
	    // A next-to-last element of 0 marks an enterprise-specific trap. For example, ent.0.7
	    // gives enterprise ent, type 6 and specific type 7. Otherwise snmpTraps.3 gives type 2
	    // with specific type 0, and the enterprise is the OID without its last part.
	    if( snmpTrapOid[snmpTrapOidSz - 2] == 0 ) {
	      // Enterprise specific trap
	      postmp.setTrapType( 6 );
	      postmp.setSpecificType( snmpTrapOid[snmpTrapOidSz - 1] );
	      specTrap = new int[snmpTrapOidSz - 2];
	    } else {
	      postmp.setTrapType  ( snmpTrapOid[snmpTrapOidSz - 1 ] -1 );
	      postmp.setSpecificType( 0 );
	      specTrap = new int[snmpTrapOidSz - 1];
	    }

	    System.arraycopy( snmpTrapOid, 0, specTrap, 0, specTrap.length);
	    postmp.setEnterprise(new SnmpOID( specTrap ) );

	    // With only two varbinds, nothing else is copied and no agent address is set.
	    if( tmpsz >= 3) { //there is a 3rd varbind.
	      if( compare( tmppdu.getObjectID(2).toIntArray(), snmpTrapAddress, snmpTrapAddress.length) ) {
		SnmpVar snmpTrapAddVar = tmppdu.getVariable(2);
		if (snmpTrapAddVar instanceof SnmpIpAddress) {
		  try {
		    String tmpAdd = ((SnmpIpAddress)tmppdu.getVariable(2)).toString();
		    postmp.setAgentAddress( InetAddress.getByName(tmpAdd) );
		  }catch(SecurityException | UnknownHostException ue) {
		  }
		} else {
		  if(tmppdu.getAddress() != null){
		    try{
		      postmp.setAgentAddress(tmppdu.getAddress());
		    }catch(Exception ex){
		    }
		  } else {
		    try{
		      postmp.setAgentAddress( InetAddress.getByName(new String("0.0.0.0")));
		    }catch(Exception ex){
		    }
		  }
		}

		// Drop the sysUpTime, snmpTrapOID and snmpTrapAddress varbinds
		Vector varBinds = tmppdu.getVariableBindings();
		// These three removals change the source PDU's own list.
		varBinds.removeElementAt(0);
		varBinds.removeElementAt(0);
		varBinds.removeElementAt(0);
		postmp = addVarbinds( postmp, varBinds.elements() );
	      } else {
		if(tmppdu.getAddress() != null) {
		  try{
		    postmp.setAgentAddress( tmppdu.getAddress() );
		  }catch(Exception ex) {
		  }
		}

		Vector varBinds = tmppdu.getVariableBindings();
		// Drop the sysUpTime and snmpTrapOID varbinds
		varBinds.removeElementAt(0);
		varBinds.removeElementAt(0);
		postmp = addVarbinds( postmp, varBinds.elements() );
	      }
	    }
	  }
	} else {
	  postmp = tmppdu;
	} //There is no UpTimeInstance
      } else {
	postmp = tmppdu;
      }
    } else {
      postmp = tmppdu;
    }
    return postmp;
  }

  /**
     Copy Security parameters
     @param sp SnmpPDU (Source)
     @param tp SnmpPDU (target)
     @return SnmpPDU (target) with updated security parameters
  */
  private SnmpPDU copySecurityParams( SnmpPDU sp, SnmpPDU tp) {
    tp.setSecurityModel( sp.getSecurityModel() );
    ((Snmp3Message)tp.getMsg()).setMsgFlags( ((Snmp3Message)sp.getMsg()).getMsgFlags()  );

    // Null fields are skipped, so the target keeps its own defaults.
    if(sp.getUserName() != null) {
      tp.setUserName( sp.getUserName() );
    }

    if( sp.getContextName() != null) {
      tp.setContextName( sp.getContextName() );
    }

    if( sp.getContextID() != null ) {
      tp.setContextID( sp.getContextID() );
    }
    return tp;
  }
}
