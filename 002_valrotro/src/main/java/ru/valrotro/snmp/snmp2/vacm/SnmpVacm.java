package ru.valrotro.snmp.snmp2.vacm;

import java.util.Vector;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.snmp.snmp2.Snmp3Message;
import ru.valrotro.snmp.snmp2.SnmpACM;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/** View-based access control (VACM) for SNMPv3 messages. Access is checked by looking up the
  * context, the group of the security name, the group's access entry for the security model,
  * security level and context, and finally the read, write or notify view that fits the PDU type.
*/
public class SnmpVacm extends SnmpACM{

  private static final int READ_VIEW =1;
  private static final int WRITE_VIEW =2;
  private static final int NOTIFY_VIEW =3;
  /**
   * The value -1 is what the check on the view type compares against, and it survives the byte
   * cast in getViewType.
   */
  private static final int NO_VIEW = -1;

  // return values
  public static final int ACCESS_ALLOWED = 1;
  /**
   * NO_ACCESS_ENTRY is returned both when the group has no access table entry and when no entry
   * matches the model, level and context.
   */
  public static final int NO_ACCESS_ENTRY = -1;
  public static final int NOT_IN_VIEW = -2;
  public static final int NO_SUCH_VIEW = -3;
  public static final int NO_SUCH_CONTEXT = -4;
  public static final int NO_GROUP_NAME = -5;
  public static final int OTHER_ERROR = -6;
  /** the no authorization no privacy security level*/
  public static final byte NO_AUTH_NO_PRIV = 1;
  /** the authorization no privacy security level*/
  public static final byte AUTH_NO_PRIV = 2;
  /** the authorization and privacy security levels*/
  public static final byte AUTH_PRIV = 3;

  SnmpPDU rpdu;
  SnmpVarBind varb;
  Vector variables;
  VacmContextEntry contextEntry;
  VacmContextTable contextTable = new  VacmContextTable();
  VacmGroupEntry groupEntry;
  VacmGroupTable groupTable = new VacmGroupTable();
  VacmAccessEntry accessEntry;
  VacmGroupAccessEntry groupAccessEntry;
  VacmGroupAccessTable groupAccessTable = new VacmGroupAccessTable();
  VacmViewTreeEntry viewTreeEntry;
  VacmViewTreeTable viewTable = new VacmViewTreeTable();
  VacmFamilyEntry familyEntry;
  byte groupName[];
  int OID[];
  private DatabaseOperations dbOps = null;
  private boolean dbFlag=false;

  boolean vacmUsed = false;
  byte contextName[];
  byte securityName[];
  byte securityLevel;
  int securityModel;
  public void setAcmUsed(boolean acmVal){
	  vacmUsed = acmVal;
  }
  /**
   * The same database operations and flag are passed on to all four tables so they stay
   * consistent.
   */
  protected void setDBOperations(DatabaseOperations dbOps1){
		dbOps = dbOps1;
		contextTable.setDBOperations(dbOps1);
		groupTable.setDBOperations(dbOps1);
		groupAccessTable.setDBOperations(dbOps1);
		viewTable.setDBOperations(dbOps1);
	}
  /** Sets whether the VACM tables use the database.
	*/
	protected void setV3DatabaseFlag(boolean val) {
		dbFlag = val;
		contextTable.setV3DatabaseFlag(dbFlag);
        groupTable.setV3DatabaseFlag(dbFlag);
		groupAccessTable.setV3DatabaseFlag(dbFlag);
		viewTable.setV3DatabaseFlag(dbFlag);
	}

  /**
   * Returns the value for vacm used for a session.
   * @return vacm used
   */
  public boolean isAcmUsed(){
	  return vacmUsed;
  }

  /**
   * Sets the context name for a session.
   * @param ctName byte array corresponding to new context name
   */
  private void setContextName(byte ctName[]){
    // This copies the array, so later changes to the PDU's bytes don't affect the check. A null
    // name throws NullPointerException.
    this.contextName = new byte[ctName.length];
    System.arraycopy(ctName, 0, this.contextName, 0, ctName.length);
  }

  /**
   * Returns the context name for a session.
   * @return context name
   */
  private byte[] getContextName(){
    return this.contextName;
  }

  /**
   * Sets the security name for a session.
   * @param secName byte array corresponding to new Security name
   */
  private void setSecurityName(byte secName[]){
    this.securityName = new byte[secName.length];
    System.arraycopy(secName, 0, this.securityName, 0, secName.length);
  }

  /**
   * Returns the security name for a session.
   * @return security name
   */
  private byte[] getSecurityName(){
    return this.securityName;
  }

  /**
   * Sets the security level for a session.
   * @param secLevel - byte corresponding to new security level
   */
  private void setSecurityLevel(byte secLevel){
    this.securityLevel = secLevel;
  }

  /**
   * Returns the security level for a session.
   * @return byte corresponding to security level
   */
  private byte getSecurityLevel(){
    return this.securityLevel;
  }

  /**
   * Sets the security model for a session.
   * @param secModel number corresponding to new security model
   */
  private void setSecurityModel(int secModel){
    // Non-positive models are ignored, so the previously stored model stays in effect.
    if (secModel <=0 || secModel > java.lang.Integer.MAX_VALUE)
        return;
    else
        this.securityModel = secModel;
  }

  /**
   * Returns the security model for a session.
   * @return number corresponding to security model
   */
  private int getSecurityModel(){
    return this.securityModel;
  }

  /**
   * Returns the VacmContextTable object for the session.
   * @return VacmContextTable object
   */
  public VacmContextTable getContextTable(){
    return contextTable;
  }

  /**
   * Returns the VacmGroupTable object for the session.
   * @return VacmGroupTable object
   */
  public VacmGroupTable getGroupTable(){
    return groupTable;
  }

  /**
   * Returns the VacmGroupAccessTable object for the session.
   * @return VacmGroupAccessTable object
   */
  public VacmGroupAccessTable getGroupAccessTable(){
    return groupAccessTable;
  }

  /**
   * Returns the VacmViewTreeTable object for the session.
   * @return VacmViewTreeTable object
   */
  public VacmViewTreeTable getViewTable(){
    return viewTable;
  }
  /** Returns ACCESS_ALLOWED if access is allowed else a negative integer.
  * @param pdu SnmpPDU object made  during a particular operation
  * @param objectID Object Identifier
  */
  public int isAccessAllowed(SnmpPDU pdu, SnmpOID objectID){
	  // When VACM is off, every request is allowed and the PDU is not inspected.
	  if (!vacmUsed)
		  return ACCESS_ALLOWED;
	  
    // The lookup state is kept in instance fields, so one instance must not check two PDUs at the
    // same time.
    rpdu = pdu;
    // The message is cast to Snmp3Message, so a PDU without an SNMPv3 message throws
    // ClassCastException.
    setVacmData();
    variables = rpdu.getVariableBindings();
    varb = rpdu.getVariableBinding(0);
    OID = objectID.toIntArray();
    SnmpAPI.debugPrintLow("\n*****isAccessAllowedParameters***************");
    SnmpAPI.debugPrintLow("contextName = "+new String(getContextName()));
    SnmpAPI.debugPrintLow("Security Name = "+new String(getSecurityName()));
    SnmpAPI.debugPrintLow("securityLevel = "+getSecurityLevel());
    SnmpAPI.debugPrintLow("SecurityModel = "+getSecurityModel());
    if(varb != null)
      SnmpAPI.debugPrintLow("OID = "+objectID.toString());
    SnmpAPI.debugPrintLow("*********************************************\n");
    // The lookups run in order: context, then the group from the security model and name, then the
    // group's access entries, then the entry for the model, level and context, then the view for
    // the PDU type. The first miss decides the code returned.
    contextEntry = contextTable.getEntry(getContextName());
    if(contextEntry == null){
      return NO_SUCH_CONTEXT;
    } else {
      groupEntry =  groupTable.getEntry(getSecurityModel(), getSecurityName());
      if(groupEntry == null){
        return NO_GROUP_NAME;
      } else {
        groupName  = groupEntry.getVacmGroupName();
        groupAccessEntry = groupAccessTable.getEntry(groupName);
        if(groupAccessEntry == null){
          return NO_ACCESS_ENTRY;
        } else {
          accessEntry = groupAccessEntry.getMibView(getSecurityModel(), getSecurityLevel(), getContextName());
          if(accessEntry == null){
            return NO_ACCESS_ENTRY;
          } else {
            int viewType = getViewType(rpdu);
            if(viewType == (-1)){
              return NO_SUCH_VIEW;
            } else {
              byte viewName[] = getViewName(viewType);
              // An empty name, which is the default view of a new access entry, counts as no view
              // configured.
              if(viewName == null || viewName.length ==0){
                return NO_SUCH_VIEW;
              } else {
                viewTreeEntry = viewTable.getEntry(viewName);
                if(viewTreeEntry == null){
                  // An unknown view name gives NOT_IN_VIEW rather than NO_SUCH_VIEW.
                  return NOT_IN_VIEW;
                } else {
                  boolean inview = viewTreeEntry.isInMibView(OID);
                  if(inview){
                    return ACCESS_ALLOWED;
                  }
                  else {
                    return NOT_IN_VIEW;
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * These are SNMP PDU tags. Get, GetNext and GetBulk read. Set writes. Trap, Inform, SNMPv2 trap
   * and Report notify. A Response (0xa2) falls to NO_VIEW. The labels are byte values, for example
   * (byte)0xa0 is -96.
   */
  private int getViewType(SnmpPDU pdu){
    int command = pdu.getCommand();
    byte retType;
    switch(command){
      case (byte)0xa0:
      case (byte)0xa1:
      case (byte)0xa5:
        retType = READ_VIEW;
      break;

      case (byte)0xa3:
        retType = WRITE_VIEW;
      break;

      case (byte)0xa4:
      case (byte)0xa6:
      case (byte)0xa8:
      case (byte)0xa7:
        retType = NOTIFY_VIEW;
      break;

      default:
        retType = (byte)(NO_VIEW);
    }
    return retType;
  }

  /**
   * An unknown view type yields an empty array, which the caller treats as NO_SUCH_VIEW.
   */
  private byte[] getViewName(int viewType){
    byte[] retName=new byte[0];
    switch(viewType){
      case READ_VIEW:
        retName= accessEntry.getReadView();
      break;

      case WRITE_VIEW:
        retName= accessEntry.getWriteView();
      break;

      case NOTIFY_VIEW:
        retName= accessEntry.getNotifyView();
      break;

      default:
    }
    return retName;
  }

  /**
   * The flag bits map as follows: 0 gives noAuthNoPriv (1), 1 gives authNoPriv (2) and 3 gives
   * authPriv (3). The value 2, privacy without authentication, leaves the previous level
   * unchanged.
   */
  void setVacmData(){
    setContextName(rpdu.getContextName());
    setSecurityName(((Snmp3Message)rpdu.getMsg()).getSecurity().getSecurityName());
    // the two low bits of the message flags are the auth and priv flags
    if(((byte)(((Snmp3Message)rpdu.getMsg()).getMsgFlags()&0x3)) == 0)
      setSecurityLevel((byte)1);
    else if (((byte)(((Snmp3Message)rpdu.getMsg()).getMsgFlags()&0x3)) == 1)
      setSecurityLevel((byte)2);
    else if (((byte)(((Snmp3Message)rpdu.getMsg()).getMsgFlags()&0x3)) == 3)
      setSecurityLevel((byte)3);
    setSecurityModel(((Snmp3Message)rpdu.getMsg()).getSecurityModel());
  }

  /**
   * Without registered log clients, these helpers print to standard output, or to standard error
   * for errors.
   */
  static void logMessage(String tagMsg){
    if(LogManager.getLogClients() !=null)
      LogManager.logMessage(tagMsg);
    else
      System.out.println(tagMsg);
  }

  static void logMessage(String tagMsg, int level){
    if(LogManager.getLogClients() !=null)
      LogManager.logMessage(tagMsg,level);
    else
      System.out.println(tagMsg);
  }

  static void logInfoMessage(String tagMsg){
    if(LogManager.getLogClients() !=null)
      LogManager.logInfoMessage(tagMsg);
    else
      System.out.println(tagMsg);
  }

  static void logErrorMessage(String tagMsg){
    if(LogManager.getLogClients() !=null)
      LogManager.logErrorMessage(tagMsg);
    else
      System.err.println(tagMsg);
  }
}
