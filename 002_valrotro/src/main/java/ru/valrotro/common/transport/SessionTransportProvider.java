/*
 * Contract for one session over a transport: open it with string arguments, write the first N
 * bytes of a packet, read whole packets back and close it. The int results are OK (0) or ERROR
 * (-1).
 */
package ru.valrotro.common.transport;

public interface SessionTransportProvider 
{
  
  public static final int OK = 0;
  
  public static final int ERROR = -1;
 
  

/**
 * @exception TransportException 
 */
   public abstract int open(String [] arg ) throws TransportException ;

/**
 * @exception TransportException 
 */
   public abstract int write(byte [] packet,int  N ) throws  TransportException ;

/**
 * @exception TransportException 
 */
   public abstract byte[] read() throws TransportException ;

/**
 * @exception TransportException 
 */
   public abstract int close() throws TransportException ;
   
}
