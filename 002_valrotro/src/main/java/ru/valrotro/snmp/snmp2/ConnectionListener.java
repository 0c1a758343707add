package ru.valrotro.snmp.snmp2;

/**
 * An interface for handling the UP and DOWN notifications of the connections
 * used by the sessions.
 * @see SnmpAPI
 */

public interface ConnectionListener {

    /**
     * Receives the UP status of the connection.
     * @param session The Session. Can be used to identify the SnmpSession which changes its status to UP
     * @param pOptions The ProtocolOption. Can be used to identify the corresponding protocol option whose connection is UP
     */

    void processConnectionUp(SnmpSession session,ProtocolOptions pOptions);

    /**
     * Receives the DOWN status of the connection.
     * @param session The Session. Can be used to identify the SnmpSession which changes its status to DOWN
     * @param pOptions The ProtocolOption. Can be used to identify the corresponding protocol option whose connection is DOWN
     */

    void processConnectionDown(SnmpSession session,ProtocolOptions pOptions);
}
