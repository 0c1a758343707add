package ru.valrotro.snmp.mibs;

import java.io.Serializable;

/**
  * This Exception is thrown when an error occurs in a MIB operation.
  */

public class MibException extends Exception implements Serializable
{

    /**
     * Creates an exception with no message.
     */
    public MibException() {

    }
    public MibException(String message)
    {
        super(message);

    }
}
