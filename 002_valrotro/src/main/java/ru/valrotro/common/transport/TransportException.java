/*
 * Checked exception for transport failures that carries a message and keeps its own cause.
 * initCause may be called more than once and rejects only the exception itself, and getCause
 * returns the last value set.
 */
package ru.valrotro.common.transport;

public class TransportException extends Exception {

    Throwable cause;

    public TransportException() {
    }
    
    public TransportException(String message) {
    	super(message);
    }

    public Throwable initCause(Throwable cause) {
    	if(cause == this) {
    		throw new IllegalArgumentException("Self-causation is not permitted");
    	} else {
    		this.cause = cause;
    	    return this;
    	}
    }

    public Throwable getCause() {
    	return cause;
    }

}
