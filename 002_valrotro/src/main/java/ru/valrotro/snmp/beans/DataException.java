package ru.valrotro.snmp.beans;

import java.io.Serializable;

/**
 * Signals that a database operation has failed.
 */

public class DataException extends Exception implements Serializable {

    /**
     * Constructs a database exception with null as its error detail message.
     */
    public DataException() {
        // The detail message is null; use the other constructor to describe the failing database
        // step.
        super();
    }

    /**
     * Constructs a database exception with the given error detail message.
     * 
     * @param err
     *            The error detail message.
     */
    public DataException(String err) {
        super(err);
    }
}
