package ru.valrotro.snmp.beans;

import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;

/**
 * Customizer methods for the SNMP v3 tables and the session settings.
 */
public interface CustomizerTemplate {

    /**
     * Manages the SNMP v3 tables.
     */
    public void manage_v3_tables();

    /**
     * Creates the SNMP v3 tables.
     */
    public int create_v3_tables();

    /**
     * Return Engine table
     * 
     * @return snmp engine table
     */
    public SnmpEngineTable getSnmpEngineTable();

    /**
     * Return USM table
     * 
     * @return USM table
     */
    public USMUserTable getUSMTable();

    /**
     * Returns whether serialization is enabled.
     * 
     * @return true if serialize
     */
    public boolean isSerialize();

    /**
     * set snmp version
     * 
     * @param version
     *            SNMP version
     */
    public void setSnmpVersion(int version);

    /**
     * set security level
     * 
     * @param level
     *            security level
     */
    public void setSecurityLevel(byte level);

    /**
     * Returns the target host.
     * 
     * @return the target host
     */
    public String getTargetHost();

    /**
     * sets authentication password.
     * 
     * @param pap
     *            Authentication password
     */
    public void setAuthPassword(String pap);

    /**
     * sets authentication protocol.
     * 
     * @param pap
     *            Authentication protocol
     */
    public void setAuthProtocol(int pap);

    /**
     * sets login user name.
     * 
     * @param pr
     *            Login user name
     */
    public void setPrincipal(String pr);

    /**
     * sets private password.
     * 
     * @param pr
     *            Private password
     */
    public void setPrivPassword(String pr);

    /**
     * sets host address.
     * 
     * @param pr
     *            Address of host
     */
    public void setTargetHost(String pr);

    /**
     * sets port number.
     * 
     * @param pr
     *            port number
     */
    public void setTargetPort(int pr);

    /**
     * Returns the target port.
     * 
     * @return the target port
     */
    public int getTargetPort();

    /**
     * Init security.
     * 
     * @exception SnmpException
     *                if the security provider cannot be initialized
     */
    public void initSecurityProvider() throws SnmpException;

    /**
     * Returns true if security model is supported otherwise false.
     * 
     * @param p
     *            Security Model
     * @return true if security model is supported otherwise false.
     */
    public boolean isSupportedSecurityModel(int p);
}
