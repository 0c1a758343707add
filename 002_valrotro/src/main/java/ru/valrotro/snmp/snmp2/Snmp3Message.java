/*
 * Decodes and encodes SNMP messages that carry a version 3 header: message ID, maximum size, flags
 * byte and security model, plus the context engine ID and context name. The decoding constructors
 * parse the header, then create a SecurityModelEntry by reflection from the class name at index 1
 * of the SecurityProvider's list. That entry decodes its security parameters before the scoped
 * context fields and PDU header are read. Outgoing messages must pass through processMessage
 * before encode, since encode uses the security entry and message ID that processMessage fills in.
 * Versions 0 and 1 bypass all of this and use only the superclass.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.usm.USMStats;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;

public class Snmp3Message extends SnmpMessage implements Serializable {

/**
 * Bits of the msgFlags byte: 0x01 is authentication, 0x02 is privacy and 0x04 is reportable, so
 * AUTH_PRIV (0x03) sets both the authentication and privacy bits.
 */
public static final byte NO_AUTH_NO_PRIV = (byte)0;
public static final byte AUTH_NO_PRIV    = (byte)0x01;
public static final byte AUTH_PRIV       = (byte)0x03;
public static final byte REPORT_FLAG     = (byte)0x04;
byte msgFlags = NO_AUTH_NO_PRIV;
/**
 * msgMaxSize starts at 65507, and setMsgMaxSize never lets it fall below 484.
 */
int  msgID, msgMaxSize = 65507;
SecurityModelEntry security;
byte[] securityName, contextID, contextName;
int securityModel = 3;
/**
 * provider and API are transient, so a deserialized message has both null until a constructor,
 * setSecurityProvider or processMessage sets them again.
 */
transient SecurityProvider provider;
transient SnmpAPI API;
boolean authenticationFailed = false;


/**
 * Only six values are accepted: no auth, auth, auth+priv, each with or without the report bit. Any
 * other value, such as 0x02 (privacy without authentication), is dropped silently and the old
 * flags stay.
 */
public void setMsgFlags(byte param) {
    if(param==NO_AUTH_NO_PRIV || param == AUTH_NO_PRIV || param==AUTH_PRIV
            || param==(REPORT_FLAG) || param==(AUTH_NO_PRIV | REPORT_FLAG)
                || param == (AUTH_PRIV | REPORT_FLAG))
        msgFlags = param;
}
public byte getMsgFlags() {
   return msgFlags;
}

public void setMsgID(int id) {  
    msgID = id;
}
public int getMsgID() {
    return msgID;
}
public void setMsgMaxSize(int maxSize) {
  msgMaxSize = maxSize;
  // There is a lower bound but no upper cap; for example, setMsgMaxSize(300) stores 484.
  if(msgMaxSize < 484)
    msgMaxSize = 484;
}
public int getMsgMaxSize() {
    return msgMaxSize;
}
public SecurityModelEntry getSecurity() {
   return security;
}
public void setSecurity(SecurityModelEntry security,
        int secModel) {
    // secModel is not used, so securityModel keeps its previous value; call setSecurityModel to
    // change it.
    this.security = security;
}
void setSecurityName(byte[] name) {
    // A null name is ignored. The stored name and the name given to the security entry are
    // separate clones, so later changes to the caller's array reach neither of them.
    if(name!=null) {
       this.securityName = (byte[])name.clone();
       if(security!=null)
        security.setSecurityName((byte[])name.clone());
    }
}
byte[] getSecurityName() {
    // When no name has been set, the security entry's name is cached here; null comes back only if
    // both are missing. Callers always get a clone.
    if(securityName==null) {
        if(security==null) return null;
        else securityName = security.getSecurityName();
    }
    return (byte[])securityName.clone();
}
void setContextID(byte[] cID) {
  // A null argument is stored as an empty array.
  if(cID!=null) contextID = (byte[])cID.clone();
  else contextID = new byte[0];
}
byte[] getContextID() { return (byte[])contextID.clone(); }
void setContextName(byte[] cName) {
  if(cName!=null)
   contextName = (byte[])cName.clone();
  else contextName = new byte[0];
}
byte[] getContextName() { return (byte[])contextName.clone(); }
void setSecurityModel(int secModel) {
       // Values of zero or less are ignored.
       if(secModel <= 0 ||secModel > Integer.MAX_VALUE)
           return;
       // The entry is rebuilt when the model changes, or when the model is the same but no entry
       // exists yet, and in both cases only if a provider is set. securityModel is updated before
       // the rebuild, so it changes even if the entry cannot be created.
       if(secModel!=securityModel || (secModel==securityModel &&
               security==null)) {
           securityModel = secModel;
           if(provider != null) {
               try {
                   String [] secEntryClasses = provider.
                                                getClassNames(secModel);
                   // A null class list means the provider does not know this model: the miss is
                   // counted in snmpUnknownSecurityModels and the entry is cleared.
                   if(secEntryClasses==null) {
                      SnmpGroup.snmpUnknownSecurityModels++;
                      security = null;
                   } else {
                       try {
                       Class c = Class.forName(secEntryClasses[1]);
                       security = (SecurityModelEntry)c.newInstance();
                       } catch(ClassNotFoundException cnfe) {
                          throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cnfe);
                       } catch(InstantiationException ie) {
                          throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
                       } catch(IllegalAccessException iae) {
                           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+iae);
                       }
                   }
               }catch(Exception ex1) {
                   // The outer catch also catches the SnmpExceptions thrown just above, so
                   // reflection failures are only logged, the method never throws, and security
                   // keeps its old entry.
                   SnmpAPI.logErrorMessage(SnmpUtils.getString("Exception in creating securityModel Entry"));
               }
           }
       }
 }
public int getSecurityModel() { return securityModel; }
public void setSecurityProvider(SecurityProvider secProvider) {
     provider = secProvider;
 }
public SecurityProvider getSecurityProvider() {
     return provider;
 }

public Snmp3Message()
  {
     super();
     init();
  }
Snmp3Message(SnmpPDU pdu) {
  super(pdu);
  init();
}
/**
 * Empty context arrays let the getters and copy work before any decode fills them in.
 */
void init() {
  contextID = new byte[0];
  contextName = new byte[0];
}

public ASN1Parser getASNParser() {
    return asnParser;
}
public SnmpAPI getAPI() {
    return this.API;
}
public Snmp3Message(byte[] data, SecurityProvider securityProvider) throws SnmpException {
    super(data);
    init();
    // msgVersion is set by the superclass parse of data. Versions 0 and 1 need nothing more, and
    // any version other than 0, 1 or 3 throws.
    switch(this.msgVersion) {
            case 0: case 1: break;
            case 3:
                  this.provider = securityProvider;
                  // decodeMsgHeader must come first, because it sets securityModel, which selects
                  // the entry class below.
                  decodeMsgHeader();
                  /*
                   * Create the corresponding securityModel entry
                   */
                   String [] secEntryClasses = provider.
                                            getClassNames(securityModel);
                   if(secEntryClasses==null) {
                     security = null;
                   }
                   else {
                        try {
                        Class c = Class.forName(secEntryClasses[1]);
                        security = (SecurityModelEntry)c.newInstance();
                        } catch(ClassNotFoundException cnfe) {
                           throw new SnmpException(SnmpUtils.getString("could not create the entry")+" "+cnfe);
                        } catch(InstantiationException ie) {
                           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
                        } catch(IllegalAccessException iae) {
                           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+iae);
                        }
                   }
                   // Decodes the security parameters without a session; pdu.decode_hdr then runs
                   // only after the context fields have been read.
                   decodeMsgSecurityParams((SnmpSession)null);
                   pdu.decode_hdr();
                   break;
            default: throw new SnmpException(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ")+" "+msgVersion);
        }
}

/**
 * init is not called here, so the context arrays stay null until decodeMsgSecurityParams sets
 * them.
 */
public Snmp3Message(byte[] data) throws SnmpException {
        super(data);
        switch(this.msgVersion)
        {
            case 0:
            case 1: break;
            case 3:
                  Thread ct = Thread.currentThread();
                  // The API and provider come from the current thread when it is an SnmpSession.
                  // On any other thread a version 3 message gets only the superclass parse: no
                  // header, security or context is decoded, and no exception is thrown.
                  if(ct instanceof SnmpSession) {
                      SnmpSession session = (SnmpSession)ct;
                      API = session.API;
                      provider = API.getSecurityProvider();
                      decodeMsgHeader();
                      /*
                       * Create the corresponding securityModel entry
                       */
                       String [] secEntryClasses = API.securityProvider.
                                                getClassNames(securityModel);
                       if(secEntryClasses==null) {
                         security = null;
                       }
                       else {
                            try {
                            Class c = Class.forName(secEntryClasses[1]);
                            security = (SecurityModelEntry)c.newInstance();
                            } catch(ClassNotFoundException cnfe) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cnfe);
                            } catch(InstantiationException ie) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
                            } catch(IllegalAccessException iae) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+iae);
                            }
                       }
                       decodeMsgSecurityParams(session);
                       pdu.decode_hdr();
                 }
                 break;
            default: throw new SnmpException(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ")+" "+msgVersion);
        }
    }
    /**
     * Decodes like the session-thread constructor, and also copies the sender's transport details
     * from protOptions onto the PDU.
     */
    public Snmp3Message(byte[] data, ProtocolOptions protOptions)
            throws SnmpException {
        super(data);
        switch(this.msgVersion)
        {
            case 0:
            case 1: break;
            case 3:
                  Thread ct = Thread.currentThread();
                  if(ct instanceof SnmpSession) {
                      SnmpSession session = (SnmpSession)ct;
                      API = session.API;
                      provider = API.getSecurityProvider();
                      decodeMsgHeader();
                      /*
                       * Create the corresponding securityModel entry
                       */
                       String [] secEntryClasses = API.securityProvider.
                                                getClassNames(securityModel);
                       if(secEntryClasses==null) {
                         security = null;
                       }
                       else {
                            try {
                            Class c = Class.forName(secEntryClasses[1]);
                            security = (SecurityModelEntry)c.newInstance();
                            } catch(ClassNotFoundException cnfe) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cnfe);
                            } catch(InstantiationException ie) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
                            } catch(IllegalAccessException iae) {
                               throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+iae);
                            }
                       }
                       // For UDP and SAS options the remote address or host, port and options are
                       // copied field by field; any other options type goes through
                       // setProtocolOptions. This runs before the security parameters are decoded,
                       // so the PDU already carries the peer's details if a report is sent from
                       // the catch below.
                       if(protOptions instanceof UDPProtocolOptions){
				UDPProtocolOptions udpProt = (UDPProtocolOptions)protOptions;
				((Snmp3Message)this).getPDU().remoteAddress = udpProt.getRemoteAddress();
				((Snmp3Message)this).getPDU().remotePort = udpProt.getRemotePort();
				((Snmp3Message)this).getPDU().protocolOptions = udpProt;
			}else if(protOptions instanceof SASProtocolOptions){
				SASProtocolOptions sasProt = (SASProtocolOptions)protOptions;
				((Snmp3Message)this).getPDU().remoteHost = sasProt.getRemoteHost();
				((Snmp3Message)this).getPDU().remotePort = sasProt.getRemotePort();
				((Snmp3Message)this).getPDU().protocolOptions = sasProt;

			}
			else{
				((Snmp3Message)this).getPDU().setProtocolOptions(protOptions);
			}
                       try {
                                decodeMsgSecurityParams(session);
                       } catch(Exception ex) {
                            // A decryption failure that arrives as a NullPointerException, on a
                            // reportable USM message, is authenticated first, and a report goes
                            // back when that returns 0. The original error is rethrown in either
                            // case.
                            if(ex.getMessage().indexOf("Decryption failed : java.lang.NullPointerException") != -1) {
                               if( getSecurity() instanceof USMUserEntry && ((getMsgFlags()&REPORT_FLAG)== REPORT_FLAG)) {
                                      int retVal = security.authenticateReceivedMessage(this,session);
                                      if(retVal == 0) {
                                          sendReportMessage(session);
                                      }
                                      throw new SnmpException(SnmpUtils.getString(ex.getMessage()));
                                  }
                             }
                          // Every other failure is rethrown as an SnmpException with the same
                          // message.
                          throw new SnmpException(SnmpUtils.getString(ex.getMessage()));
                       }
                       pdu.decode_hdr();
                 }
                 break;
            default: throw new SnmpException(SnmpUtils.getString("Parse Error: Wrong SNMP Version: ")+" "+msgVersion);
        }
    }

    /**
     * Copies the version, community, header and context fields into m. Byte arrays are cloned and
     * the security entry is duplicated through its own copy, so m can change without affecting
     * this message. provider and authenticationFailed are not copied.
     */
    void copy(Snmp3Message m) {
       m.msgVersion = msgVersion;
       m.messageVersion = messageVersion;
       m.community  = community;
       m.writeCommunity = writeCommunity;
       m.communityEnc = communityEnc;
       m.isDebug = isDebug;
       m.alwaysEncode = alwaysEncode;
       m.API = API;
       m.msgFlags = msgFlags;
       m.msgID = msgID;
       m.msgMaxSize = msgMaxSize;
       m.securityModel = securityModel;
       if(contextID!=null)
           m.contextID = (byte[])contextID.clone();
       if(contextName!=null)
           m.contextName = (byte[])contextName.clone();
       if(securityName!=null)
           m.securityName = (byte[])securityName.clone();
       if(security!=null)
           m.security = security.copy();
    }
    private void decodeMsgHeader() throws SnmpException {
        // Reads the header sequence in wire order: message ID, max size, flags, security model.
        try {
             if(!asnParser.isMessageSequence())
                throw new SnmpException(SnmpUtils.getString("Parse Error: Incorrect HeaderData"));
             asnParser.decodeLength();
             if(asnParser.isInteger()) {
                  // The message ID also becomes the PDU's reqid.
                  pdu.reqid = msgID = asnParser.decodeInteger();
              } else throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message id."));
              if(asnParser.isInteger()) {
                  msgMaxSize = asnParser.decodeInteger();
              } else throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message max size."));
              if(asnParser.isOctetString()) {
                  byte[] t = asnParser.decodeOctetString();
                  // Only the first byte of the flags string is used; an empty string raises the
                  // index error caught at the end and becomes a parse error.
                  msgFlags = t[0];
                  // Values 2 and 6 set privacy without authentication, with or without the report
                  // bit; they are counted in snmpInvalidMsgs and rejected.
                  if(msgFlags == 6 || msgFlags == 2)  {
                      SnmpGroup.snmpInvalidMsgs++;
                      throw new SnmpException(SnmpUtils.getString("ParseError: Decoding message Flags."));
                  }
              } else throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message Flags."));
              if(asnParser.isInteger()) {
                  securityModel = asnParser.decodeInteger();
                  // provider must be set by this point. An unsupported model is counted in
                  // snmpUnknownSecurityModels before the exception.
                  if(!provider.isSupportedSecurityModel(securityModel)) {
                      SnmpGroup.snmpUnknownSecurityModels++;
                      throw new SnmpException(SnmpUtils.getString(" Parse Error : Unsupported security model"));
                  }
              } else throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding message SecurityModel."));
        }catch(ArrayIndexOutOfBoundsException ex) { throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));}
      }
    private void decodeMsgSecurityParams(SnmpSession session)
	throws SnmpException {
          // The security entry first consumes its own parameters from the shared parser, so the
          // parser then sits at the scoped PDU.
          try{
          security.decodeMsgSecurityParams(this,session,asnParser);
          // If the scoped PDU is not a sequence, a reportable USM message is authenticated and,
          // when that returns 0, answered with a report. The parse error is thrown either way, and
          // its text casts security to USMUserEntry.
          if(!asnParser.isMessageSequence()) {
            if( getSecurity() instanceof USMUserEntry && ((getMsgFlags()&REPORT_FLAG)== REPORT_FLAG)) {
                int retVal = security.authenticateReceivedMessage(this,session);
                if(retVal == 0)
                    sendReportMessage(session);
              }
             throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Scoped data :: UserName="+new String((((USMUserEntry)security).getSecurityName()))));
          }
          asnParser.decodeLength();
          if(asnParser.isOctetString()) {
              // Context ID and context name are read in that order and replace the empty arrays
              // set by init.
              contextID = asnParser.decodeOctetString();
          } else throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Context Id"));
          if(asnParser.isOctetString())
              contextName = asnParser.decodeOctetString();
          else throw new SnmpException(SnmpUtils.getString("Parse Header: Incorrect Context Name"));
      }catch(ArrayIndexOutOfBoundsException ex) { throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));}
    }

    //Encoding

   boolean encode(SnmpSession session) {
       // Version 3 writes the scoped context and security parameters first, then the header; a
       // false result from the security entry stops encoding before the superclass finishes the
       // message.
       switch (msgVersion) {
            case 0:
            case 1: break;
            case 3:
                  if(!encodeMsgSecurityParams(session)) return false;
                  encodeMsgHeader();
                  break;
            default: SnmpAPI.logErrorMessage(SnmpUtils.getString("Encode Error: Wrong SNMP Version: ")+" "+msgVersion);
                     return false;
        }
        return super.encode(session);
    }
    void encodeMsgVersion() {
        super.encodeMsgVersion();
        //Authenticated messages are post-processed by the security model
        if(msgVersion==3 && (msgFlags & AUTH_NO_PRIV)!=0)
          security.processEncodedMsg(this,asnParser);
    }
   // Response, report, trap and SNMPv2 trap PDUs are not reportable
   private boolean isReportable() {
       // Every other command, such as a get request, counts as reportable.
       return !(pdu.command == SnmpAPI.GET_RSP_MSG
          || pdu.command == SnmpAPI.REPORT_MSG
          || pdu.command == SnmpAPI.TRP_REQ_MSG
          || pdu.command == SnmpAPI.TRP2_REQ_MSG
      );
   }

   private void encodeMsgHeader() {
        // The fields are written in the reverse of decodeMsgHeader's order (model, flags, max
        // size, ID), then wrapped into a sequence that reaches back to the bookmark.
        asnParser.setBookMark();
        asnParser.encodeInt(securityModel);
        byte [] b = new byte[1];
        b[0] = msgFlags;
        // The report bit is recomputed from the command on each encode, only in the copy written
        // out: flags 0x01 on a get request go out as 0x05, and 0x05 on a response go out as 0x01.
        // msgFlags itself is left unchanged.
        if(isReportable())
            b[0] |= REPORT_FLAG ;
        else
            b[0] &= ~REPORT_FLAG;
        asnParser.encodeOctets(b,1);
        asnParser.encodeInt(msgMaxSize);
        asnParser.encodeInt(msgID);
        asnParser.encodeSequence(asnParser.bookMark);
    }

   private boolean encodeMsgSecurityParams(SnmpSession session) {
       // A null or empty context ID is replaced by the security entry's engine ID and kept, so
       // later encodes reuse it.
       if(contextID==null || contextID.length == 0) {
          contextID = security.getEngineID();
       }
       if (contextName==null) contextName = new byte[0];
       // The name is written before the ID, the reverse of decode order, and both are wrapped in
       // the scoped sequence before the entry adds its parameters.
       asnParser.encodeOctets(contextName,contextName.length);
       asnParser.encodeOctets(contextID, contextID.length);
       asnParser.encodeSequence();
       return security.encodeMsgSecurityParams(this,session.API,asnParser);
   }

    public boolean isAuthenticationFailed() {
        return authenticationFailed;
    }

    int authenticate(SnmpSession session) {
        // Versions 0 and 1 return -3 without marking a failure. Version 3 returns the security
        // entry's result, where a negative value sets authenticationFailed. Any other version
        // returns -1 and marks a failure.
        switch (msgVersion) {
            case 0:
            case 1: return -3;
            case 3: int retVal = security.authenticateReceivedMessage(this,session);
                    if(retVal < 0)
                        authenticationFailed = true;
                    return retVal;
            default: authenticationFailed = true;
                     return -1;
        }
    }
    void processMessage(SnmpSession session) throws SnmpException {
        // Version 0 and 1 messages return at once unless the API's commAuthFlag is set; when it is
        // set, they go through the same security steps as version 3.
        if(msgVersion==0 || msgVersion ==1) {
            if(!session.getSnmpAPI().commAuthFlag) return;
        }
        // A missing entry is created from the current securityModel and may throw if the provider
        // has no class for it.
        if(security==null)
          initSecurityClass(session);
        /* the session's user name is used only when no security name
         * has been set
         */
        if(security.getSecurityName()==null)
            security.setSecurityName(session.userName);
        // A response or report keeps the context name of its request.
        if((contextName==null || contextName.length == 0) && pdu.command != -94 && pdu.command != -88)
            contextName = session.contextName;
        // Only a zero ID on a command other than a response or report gets a fresh ID from the
        // API; any non-zero ID is kept.
        if(msgID==0 && pdu.command != SnmpAPI.GET_RSP_MSG && pdu.command != SnmpAPI.REPORT_MSG ) {
            msgID = session.API.genMsgID();
        }
        // requestID always mirrors msgID after this point.
        pdu.requestID = msgID;
        API = session.API;
        try {
            // Security must be authenticated last, after the name, context and ID are final.
            security.authenticateMessageToSend(this,session);
        }catch(SnmpException ex) {
            throw new SnmpException(SnmpUtils.getString("Failed to authenticate the SecurityParameters for user ")+" "+new String(security.getSecurityName())+" "+ex.getMessage());
        }
    }
    private void initSecurityClass(SnmpSession session)
	throws SnmpException {
        // Unlike setSecurityModel, a missing class list or a reflection failure throws here
        // instead of being logged.
        String [] secEntryClasses = session.API.securityProvider.
                getClassNames(securityModel);
        if(secEntryClasses==null) {
            security = null;
            throw new SnmpException(SnmpUtils.getString("could not create the entry "));
        }
        try {
            Class c = Class.forName(secEntryClasses[1]);
            security = (SecurityModelEntry)c.newInstance();
        } catch(ClassNotFoundException cnfe) {
           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+cnfe);
        } catch(InstantiationException ie) {
           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+ie);
        } catch(IllegalAccessException iae) {
           throw new SnmpException(SnmpUtils.getString("could not create the entry ")+" "+iae);
        }
        // A security name already set on the message is passed to the new entry as a clone.
        if(securityName!=null)
	  security.setSecurityName((byte[])securityName.clone());
    }

    private void sendReportMessage(SnmpSession session)
            throws SnmpException {
                // clears the varbinds and sends back a report PDU
                // carrying the decryption error counter
                SnmpPDU pdu = getPDU();
                int varbindSize = pdu.getVariableBindings().size();
                for(int i= 0;i< varbindSize;i++) {
                  pdu.removeVariableBinding(i);
                }
                // The report goes out unauthenticated: both the message flags and the entry's
                // security level drop to NO_AUTH_NO_PRIV.
                setMsgFlags(NO_AUTH_NO_PRIV);
                (getSecurity()).setSecurityLevel(NO_AUTH_NO_PRIV);
                pdu.setCommand(SnmpAPI.REPORT_MSG);
                //update the counter
                USMStats usmStats = new USMStats();
                // The counter is incremented through a new USMStats instance and read back through
                // the static getDecryptionErrors, and that value is placed in the varbind.
                usmStats.incrDecryptionErrors();
                SnmpCounter counter = new SnmpCounter(USMStats.getDecryptionErrors());
                SnmpOID oid = new SnmpOID(".1.3.6.1.6.3.15.1.1.6.0");
                SnmpVarBind varbind = new SnmpVarBind(oid, counter);
                pdu.addVariableBinding(varbind);
                try {
                   // Any send failure is wrapped in an SnmpException.
                   session.send(pdu);
               }catch(Exception ex) {  throw new SnmpException(SnmpUtils.getString("Could not send a Decryption report PDU")+" "+ex);}

         }
}
