package ru.valrotro.snmp.beans;

import java.util.EventObject;

/**  <P>
  * The SnmpPropertyChangeEvent notifies components who are listening to
  * changes in the SnmpTarget's Property .
  */

public class SnmpPropertyChangeEvent extends EventObject {

    /**
     * Only the flag matching prop is set, and an unknown prop leaves every flag false.
     */
    Object snmpproperty = null;        //The snmpproperty value that has changed.

    boolean isHostNameChanged = false;
    boolean isPortChanged = false;
    boolean isVersionChanged = false;
    boolean isTimeoutChanged = false;


    boolean isRetriesChanged = false;
    boolean isCommunityChanged = false;
    boolean isMibModuleChanged = false;
    boolean isObjectIDChanged = false;

    boolean isPrincipalChanged = false;
    boolean isAuthProtocolChanged = false;
    boolean isAuthPasswordChanged = false;
    boolean isPrivPasswordChanged = false;
    boolean isPrivProtocolChanged = false;
    boolean isContextIDChanged = false;
    boolean isContextNameChanged = false;

    
     /**
      * These codes are public and non-final, so they can be changed at runtime and break the
      * comparisons in the constructor.
      */
     public static int HOSTNAME=1;
     public static int PORT=2;
     public static int VERSION=3;
     public static int TIMEOUT=4;
     public static int RETRIES=5;
     public static int COMMUNITY=6;
     public static int MIBMODULE=7;
     public static int OBJECTID=8;
     public static int PRINCIPAL=9;
     public static int AUTHPROTOCOL=10;
     public static int AUTHPASSWORD=11;
     public static int PRIVPASSWORD=12;
     public static int CONTEXTID=13;
     public static int CONTEXTNAME=14;

     /**
      * PRIVPROTOCOL is 20, not 15; codes 17 to 19 have no flag of their own and set nothing in
      * this event.
      */
     public static int PRIVPROTOCOL=20;

     public static int WRITECOMMUNITY=17;
     public static int NONREPEATERS=18;
     public static int MAXREPETITIONS=19;

    /**
     * Constructor
     * @param s The reference to the SnmpTarget object
     * @param prop Integer which states which property has changed
     * @param value The Object which carries the value of the property that has changed
     */

    public SnmpPropertyChangeEvent(Object s,int prop,Object value) {

        super(s);

        // Each comparison is independent, so at most one flag is set per event, as long as the
        // codes stay distinct.
        if(prop == this.HOSTNAME)
            isHostNameChanged = true;
        if(prop == this.PORT)
            isPortChanged = true;
        if(prop == this.VERSION)
            isVersionChanged = true;
        if(prop == this.TIMEOUT)
            isTimeoutChanged = true;
        if(prop == this.RETRIES)
            isRetriesChanged = true;
        if(prop == this.COMMUNITY)
            isCommunityChanged = true;
        if(prop == this.MIBMODULE)
            isMibModuleChanged = true;
        if(prop == this.OBJECTID)
            isObjectIDChanged = true;
        if(prop == this.PRINCIPAL)
            isPrincipalChanged = true;
        if(prop == this.AUTHPROTOCOL)
            isAuthProtocolChanged = true;
        if(prop == this.AUTHPASSWORD)
            isAuthPasswordChanged = true;
        if(prop == this.PRIVPASSWORD)
            isPrivPasswordChanged = true;

        if(prop == this.PRIVPROTOCOL)
            isPrivProtocolChanged = true;
        if(prop == this.CONTEXTID)
            isContextIDChanged =true;
        if(prop == this.CONTEXTNAME)
            isContextNameChanged = true;

        // The value is stored as given, and it is the only payload the event carries apart from
        // its source.
        snmpproperty = value;
    }

    /**
     *This Method is used to obtain the Object that carries the value associated with the property
     *that has changed.
     *@return the object that carries the value of the property that has changed
     */

    public Object getSnmpProperty() {
        return snmpproperty;
    }

        /**
     *This returns true if the host name value has changed, otherwise false.
     *@return true if the host name value has changed, otherwise false.
     */

    public boolean isHostNameChanged() {

        return isHostNameChanged;
    }

    /**
     *This returns true if the port value has changed, otherwise false.
     *@return true if the port value has changed, otherwise false.
     */
    public boolean isPortChanged() {
        return isPortChanged;
    }

    /**
     *This returns true if the version value has changed, otherwise false.
     *@return true if the version value has changed, otherwise false.
     */
    public boolean isVersionChanged() {
        return isVersionChanged;
    }

    /**
     *This returns true if the time out value has changed, otherwise false.
     *@return true if the timeout value has changed, otherwise false.
     */
    public boolean isTimeoutChanged() {
        return isTimeoutChanged;
    }

    /**
     *This returns true if the retries value has changed, otherwise false.
     *@return true if the retries value has changed, otherwise false.
     */
    public boolean isRetriesChanged() {
        return isRetriesChanged;
    }

    /**
     *This returns true if the community value has changed, otherwise false.
     *@return true if the community value has changed, otherwise false.
     */

    public boolean isCommunityChanged() {
        return isCommunityChanged;
    }

    /**
     *This returns true if the MibModule has changed, otherwise false.
     *@return true if the MibModule has changed, otherwise false.
     */

    public boolean isMibModuleChanged() {
        return isMibModuleChanged;
    }

    /**
     *This returns true if the OID has changed, otherwise false.
     *@return true if the OID has changed, otherwise false.
     */

    public boolean isObjectIDChanged() {
        return isObjectIDChanged;
    }

    /**
     *This returns true if the principal has changed, otherwise false.
     *@return true if the principal has changed, otherwise false.
     */

    public boolean isPrincipalChanged() {
        return isPrincipalChanged;
    }

    /**
     *This returns true if the AuthProtocol has changed, otherwise false.
     *@return true if the AuthProtocol has changed, otherwise false.
     */

    public boolean isAuthProtocolChanged() {
        return isAuthProtocolChanged;
    }

    /**
     *This returns true if the AuthPassword has changed, otherwise false.
     *@return true if the AuthPassword has changed, otherwise false.
     */
    public boolean isAuthPasswordChanged() {
        return isAuthPasswordChanged;
    }

    /**
     *This returns true if the PrivPassword has changed, otherwise false.
     *@return true if the PrivPassword has changed, otherwise false.
     */
    public boolean isPrivPasswordChanged() {
        return isPrivPasswordChanged;
    }

    /**
     *This returns true if the PrivProtocol has changed, otherwise false.
     *@return true if the PrivProtocol has changed, otherwise false.
     */
    public boolean isPrivProtocolChanged() {
        return isPrivProtocolChanged;
    }

    /**
     *This returns true if the ContextID has changed, otherwise false.
     *@return true if the ContextID has changed, otherwise false.
     */

    public boolean isContextIDChanged() {
        return isContextIDChanged;
    }

    /**
     *This returns true if the ContextName has changed, otherwise false.
     *@return true if the ContextName has changed, otherwise false.
     */
    public boolean isContextNameChanged() {
        return isContextNameChanged;
    }
}
