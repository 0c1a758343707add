/*
 * Models one target address row: a name, a transport domain held as a type byte and an OID, a
 * six-byte transport address, timeout and retry settings, row status, storage type and a list of
 * tag byte arrays. The six-byte address and the host/port pair mirror each other:
 * setTargetAddrTAddress splits the bytes into a dotted host and a port, and getTargetAddrTAddress
 * rebuilds the bytes from them. getKey turns the name into the String under which
 * SnmpTargetAddrTable and SnmpTargetAddrExtTable store entries. Those tables also search the tag
 * list when matching by tag.
 */
package ru.valrotro.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpTargetAddrEntry implements Serializable {

    private byte[] targetAddrName;

    private byte targetAddrTDomain = 1;

    private int[] tAddrTDomain;

    // four address bytes followed by two port bytes
    private byte[] targetAddrTAddress = new byte[6];

    private String targetHost;

    /**
     * Defaults kept until a setter changes them: port 161, timeout 1500, retry count 3, row status
     * 3, storage type 3.
     */
    private int targetPort = 161;

    private int targetAddrTimeout = 1500;

    private int targetAddrRetryCount = 3;

    private int rowStatus = 3;

    private int storageType = 3;

    private int spinLock;

    String tagList = null;
    private Vector snmpTagList = null;
    private SnmpTargetParamsEntry targetAddrParams;
    
    /**
     * Clones the name and sets the domain OID to the value that setTargetAddrTAddress requires
     * before it decodes an address.
     */
    public SnmpTargetAddrEntry(byte[] addrName){
        
        targetAddrName = (byte[])addrName.clone();
        tAddrTDomain = new SnmpOID(".1.3.6.1.6.1.1").toIntArray();
    }

    /**
     * A type-1 domain with an address that is not six bytes long throws before anything else is
     * checked. The address is decoded only if tAddrTDomainOid equals the OID that
     * setTargetAddrTAddress compares against. tagList must not be null, since setTagList tokenizes
     * it directly. A negative timeout is ignored by its setter, and a rowStatus outside 1-6
     * throws.
     */
    public SnmpTargetAddrEntry(byte[] addrName, byte tAddrTDomainType, int[] tAddrTDomainOid, byte[] tAddr, String tagList, int timeout, int rowStatus) {
        
        targetAddrName = (byte[])addrName.clone();

        targetAddrTDomain = tAddrTDomainType;
        tAddrTDomain = (int[])tAddrTDomainOid.clone();

        if(tAddrTDomainType == 1) {
            if(tAddr.length != 6)
                throw new IllegalArgumentException("The length of the TargetAddrTAddress should be six: " + tAddr.length);
            setTargetAddrTAddress(tAddr);
        }   
        setTagList(tagList);
        setTargetAddrTimeout(timeout);
        
        if(storageType >= 1 && storageType <= 5)
            this.storageType = storageType;
        else
            throw new IllegalArgumentException("Invalid storage type: " + storageType);
        
        if(rowStatus >=1 && rowStatus <= 6) {
            this.rowStatus = rowStatus;
        } else {
            throw new IllegalArgumentException("Invalid rowstatus value: " + rowStatus);
        }
    }

    public byte[] getTargetAddrName(){
        return (byte[])targetAddrName.clone();
    }

   public byte getTargetAddrTDomain(){
        return this.targetAddrTDomain;
   }
    
    public void setTargetAddrTDomain(byte tAddrTDomain){
         this.targetAddrTDomain = tAddrTDomain;
    }

   public int[] getTargetAddressTDomain(){
        return this.tAddrTDomain;
   }
    
    public void setTargetAddressTDomain(int[] tAddrTDomainOid){
         this.tAddrTDomain = tAddrTDomainOid;
    }

    public byte[] getTargetAddrTAddress(){ 

    if(targetHost == null)
        return targetAddrTAddress;

    StringTokenizer st = new StringTokenizer(targetHost, ".");

    int len = st.countTokens();
    byte[] byteAr = new byte[len];
    int tmpint = 0;
    int counter = 0;
    
    while(st.hasMoreTokens()) {
      tmpint = Integer.parseInt(st.nextToken());
      byteAr[counter++] = (byte) tmpint;
    }

    System.arraycopy(byteAr, 0, targetAddrTAddress, 0, byteAr.length);

    byte[] x = new byte[2];
    x[0] = (byte)((targetPort >> 8) & 0xFF);
    x[1] = (byte)(targetPort & 0xFF);

    System.arraycopy(x, 0, targetAddrTAddress, byteAr.length, x.length);
        
        return  targetAddrTAddress; 
    }

   public void setTargetAddrTAddress(byte[] tAddr){
            
            String tmp = "";
            if (SnmpAPI.compare(tAddrTDomain, new SnmpOID(".1.3.6.1.6.1.1").toIntArray())) {
            if(tAddr.length == 6) {
                this.targetAddrTAddress = (byte[])tAddr.clone();
                
                byte[] tmpb = new byte[targetAddrTAddress.length-2]; 
                System.arraycopy(tAddr , 0, tmpb, 0, tmpb.length);

          
          for(int i = 0; i < tmpb.length; i++) {
                        tmp += ((int) (tmpb[i] & 0xff))+".";
          }
          targetHost = tmp.substring(0,tmp.length()-1);
                        
          byte[] x = new byte[2];
          System.arraycopy(tAddr, tmpb.length, x, 0, x.length);
          targetPort =( ((int) (x[0] & 0xff)) * 256) + ((int)(x[1] & 0xff));
            } else {
                System.out.println("The length of the address should be six : " + tAddr.length);
            }
      }
    }
   
    
    public String getTargetHost(){
       return targetHost; 
    }

    /**
     * Stores the resolved numeric address text. An unknown host leaves the previous host
     * unchanged, and a SecurityException keeps the given name unresolved.
     */
    public void setTargetHost(String hostname){
        try {
           InetAddress inAddr =  InetAddress.getByName(hostname);
           targetHost = inAddr.getHostAddress();
        } catch(UnknownHostException e){
        } catch(SecurityException e) {
            targetHost = hostname;
        }
    }
    
    public int getTargetPort(){ 
        return targetPort;
    }

   /**
    * Negative ports are ignored. In the same way, timeout must not be negative, retry count must
    * be 0-255, storage type 1-5, row status 1-6 and spin lock non-negative; out-of-range values
    * leave the field unchanged.
    */
   public void setTargetPort(int targetPort){
        if(targetPort >= 0 )
            this.targetPort = targetPort;
    }
    
    public int getTargetAddrTimeout(){
        return targetAddrTimeout;
    }

   public void setTargetAddrTimeout(int timeout){
        if(timeout >= 0 )
            targetAddrTimeout = timeout;
    }
    
    public int getTargetAddrRetryCount(){
        return targetAddrRetryCount;
    }

   public void setTargetAddrRetryCount(int retryCount){
        if( retryCount >= 0 && retryCount <= 255 )
            targetAddrRetryCount = retryCount;
    }

    public Vector getSnmpTagList(){
        return snmpTagList;
    }

    /**
     * Rejects null or empty tags. The vector is created for the first non-empty tag even if
     * SnmpProxyModule.validateTagValue then refuses it, so getSnmpTagList can return an empty
     * vector.
     */
    public boolean addTagValue(byte[] tagValue){
       boolean retValue = false;
        if(tagValue != null && tagValue.length > 0){
           if(snmpTagList == null){
               snmpTagList = new Vector();
           }
           if(SnmpProxyModule.validateTagValue(tagValue)){
                snmpTagList.addElement(tagValue);
                retValue = true;
           }
        }
       return retValue;
    }
    
    /**
     * Splits on space, tab, CR and LF and adds each token as bytes in the platform default
     * charset; tags added by earlier calls stay in the list.
     */
    public void setTagList(String tagList){
        this.tagList = tagList;
        StringTokenizer st = new StringTokenizer(tagList,"\t\r\n ");
        String tag= null;
        while(st.hasMoreTokens()){
            tag = st.nextToken();
            addTagValue(tag.getBytes());
        }
        
    }
    
    public String getTagList(){
        return tagList;
    }

   /**
    * Vector.removeElement compares with equals, which for arrays is identity, so only the same
    * array object that was added is removed.
    */
   public void removeTagValue(byte[] tagValue){
        if(snmpTagList != null)
            snmpTagList.removeElement(tagValue);
    }
    
    public SnmpTargetParamsEntry getTargetAddrParams(){
        return targetAddrParams;
    }

   public void setTargetAddrParams(SnmpTargetParamsEntry entry){
         targetAddrParams = entry;
    }
    
   public void setStorageType(int storageType){
    if(storageType >= 1 && storageType <= 5)
        this.storageType = storageType;
   }
    
    public int getStorageType(){
    return storageType;
    }

    public void setRowStatus(int rowStatus){
        if(rowStatus >= 1 && rowStatus <= 6) 
            this.rowStatus = rowStatus;
    }
    
    public int getRowStatus(){
        return rowStatus;
    }

    public void setSpinLock(int lock){
        if(lock >= 0)
            this.spinLock = lock;
    }

    public int getSpinLock(){
        return spinLock;

   }
    /**
     * The key is the name decoded with the platform default charset; the tables rebuild it from a
     * raw name the same way through the static getKey.
     */
    public Object getKey() { 
    return getKey(targetAddrName); 
    }

    /**
     * Based on the name array's identity, not on its bytes.
     */
    public int hashCode() { 
      return targetAddrName.hashCode(); 
    }

    public static Object getKey(byte[] b) { 
    String key = null;
        key = new String(b); 
        return key;
    }

    static int hash(byte[] b) { 
        int k = 0;
        k = b.length;  
        byte[] bb = new byte[k];
        System.arraycopy(b, 0, bb, 0, b.length);
        return bb.hashCode();
    }

}
