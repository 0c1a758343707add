package ru.valrotro.snmp.snmp2.vacm;

import java.io.Serializable;

/** The vacmAccessTable indicates what access a particular group has when performing a particular type of SNMP message operation.
*/
public class VacmAccessEntry  implements Serializable{
  /** Exact match needed between the context specified in the PDU and the context defined at local system */
  public static final int EXACT_MATCH=1;
  /** Only the prefix of the context name has to match */
  public static final int PREFIX_MATCH =2;

  byte contextPrefix[],readView[],writeView[],notifyView[];
  int securityModel,contextMatch,storageType,userStatus;
  byte securityLevel;

  static final int OTHER=1;
  static final int VOLATILE=2;
  static final int NONVOLATILE=3;
  static final int PERMANENT=4;
  static final int READONLY=5;
  /**
   * A new entry uses exact match, empty views, PERMANENT storage and status 1. The prefix is
   * copied, so a null prefix throws NullPointerException.
   */
  public VacmAccessEntry(int securityModel,byte contextPrefix[],byte securityLevel){
    this.contextMatch=EXACT_MATCH;
    readView=new byte[0];
    writeView=new byte[0];
    notifyView=new byte[0];
    storageType=PERMANENT;
    userStatus=1;
    this.securityModel=securityModel;
    this.securityLevel=securityLevel;
    this.contextPrefix=new byte[contextPrefix.length];
    System.arraycopy(contextPrefix,0,this.contextPrefix,0,contextPrefix.length);
  }

  /**
   * Two nulls count as equal. Non-null arrays are compared as Strings decoded with the default
   * charset.
   */
  boolean checkNull(byte[] temp1,byte[] temp2){
    boolean ans=false;
    if (temp1 == null && temp2 == null)
      ans=true;
    else if (temp1 != null && temp2 != null)
      if ((new String(temp1)).equals((new String(temp2))))
        ans=true;
    return ans;
  }


  /**
   * The result is -1 when this entry ranks at least as high as e1 and 0 otherwise, and it is never
   * positive. For example, an exact entry at level 3 against an exact entry at level 2 gives -1. A
   * prefix entry against an exact entry gives 0. Any case not listed, such as an exact entry
   * against a prefix entry or a longer prefix, keeps -1.
   */
  int compareTo(VacmAccessEntry e1){
    int ans=(-1);
    /*
     * Exact matches are ordered by security level; a prefix match ranks
     * below an exact match; prefix matches are ordered by prefix length
     * and then by security level.
     */
    // vacmAccessContextMatch
    if (this.contextMatch == EXACT_MATCH && e1.contextMatch == EXACT_MATCH){
      // vacmAccessSecurityLevel
      if (this.securityLevel >= e1.securityLevel)
        ans=(-1);
      else
        ans=0;
    } else if (this.contextMatch == PREFIX_MATCH && e1.contextMatch == EXACT_MATCH){
      ans=0;
    } else if(this.contextMatch == PREFIX_MATCH && e1.contextMatch == PREFIX_MATCH){
     if(this.contextPrefix.length < e1.contextPrefix.length){
      ans=0;
     } else if(this.contextPrefix.length == e1.contextPrefix.length){
       if(this.securityLevel >= e1.securityLevel)
         ans=(-1);
       else
         ans=0;
     }
    }
    return ans;
  }
  /**
   * This takes a VacmAccessEntry, so it overloads Object.equals instead of overriding it. Storage
   * type and status are not compared.
   */
  public boolean equals(VacmAccessEntry e1){
    boolean ans=false;
    if(e1 != null)
      if ((checkNull((this.contextPrefix),(e1.contextPrefix))) && this.securityModel==e1.securityModel)
         if (this.securityLevel==e1.securityLevel && this.contextMatch==e1.contextMatch)
           if ((checkNull((this.readView),(e1.readView))) && (checkNull((this.writeView),(e1.writeView))) && (checkNull((this.notifyView),(e1.notifyView))))
             ans=true;
    return ans;
  }

  /**
   * Returns the value for context match.
   * Can be EXACT_MATCH or PREFIX_MATCH.
   * @return int defining context matched.
   */
  public int getContextMatch(){
    return this.contextMatch;
  }
  /**
   * Returns the context prefix.
   * @return byte array corresponding to context prefix
   */
  public byte[] getContextPrefix(){
    return this.contextPrefix;
  }
  /**
   * Returns the notify view.
   * @return byte array corresponding to notify view.
   */
  public byte[] getNotifyView(){
    return this.notifyView;
  }
  /**
   * Returns the read view.
   * @return byte array corresponding to read view.
   */
  public byte[] getReadView(){
    return this.readView;
  }
  /**
   * Returns the security level for the access entry.
   * @return byte security level
   */
  public byte getSecurityLevel(){
    return this.securityLevel;
  }
  /**
   * Returns the security model for the access entry.
   * @return integer security model
   */
  public int getSecurityModel(){
    return this.securityModel;
  }
  /**
   * Returns the storage type for the access entry.
   * @return integer storage type
   */
  public int getStorageType(){
    return this.storageType;
  }
  /**
   * Returns the value for access status.
   * @return integer access status
   */
  public int getVacmAccessStatus(){
    return this.userStatus;
  }
  /**
   * returns the write view.
   * @return byte array corresponding to write view
   */
  public byte[] getWriteView(){
    return this.writeView;
  }
  /**
   * Sets the value for context match.
   * Can be EXACT_MATCH or PREFIX_MATCH
   * @param ctMatch integer defining context matched
   */
  public void setContextMatch(int ctMatch){
    // Any value other than PREFIX_MATCH results in EXACT_MATCH.
    this.contextMatch=EXACT_MATCH;
    if(ctMatch==PREFIX_MATCH)
      this.contextMatch=PREFIX_MATCH;
  }
  /**
   * sets the notify view for the access entry.
   * @param value byte array containing the notify view
   */
  public void setNotifyView(byte[] value){
    // The value is cloned so the caller's array can't change the entry. Null becomes an empty
    // view, which access checks treat as no view.
    if(value == null)
       notifyView=new byte[0];
    else
       notifyView=(byte[])value.clone();
  }
  /**
   * sets the read view for the access entry.
   * @param value byte array containing the read view
   */
  public void setReadView(byte[] value){
    if(value==null)
      readView=new byte[0];
    else
      readView=(byte[])value.clone();
  }
  /**
   * sets the storage type for the access entry.
   * @param value integer containing storage type
   */
  public void setStorageType(int value){
    // Values outside OTHER to READONLY (1 to 5) are ignored and the previous type stays.
    if(value >= OTHER && value <= READONLY)
      storageType = value;
  }
  /**
   * sets the access status for the access entry; values outside 1 to 6 give 2.
   * @param status integer containing access status
   */
  public void setVacmAccessStatus(int status){
    userStatus=2;
    if(status >= 1 && status <= 6)
      userStatus=status;
  }
  /**
   * sets the write view for the access entry.
   * @param value byte array containing the write view
   */
  public void setWriteView(byte[] value){
    if(value==null)
      writeView=new byte[0];
    else
      writeView=(byte[])value.clone();
  }


}
