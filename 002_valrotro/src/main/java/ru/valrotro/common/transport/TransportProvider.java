package ru.valrotro.common.transport;

/**
 * Connection factory: init once with setup arguments, open sessions on it, then close to release
 * it.
 */
public interface TransportProvider 
{
/**
 * @exception TransportException 
 */
  	public void init(Object [] arg ) throws TransportException ;
/**
 * @exception TransportException 
 */
  	public SessionTransportProvider  open(String [] arg) throws TransportException ;
/**
 * @exception TransportException 
 */
   public void close() throws TransportException ;
   
   /**
    * @param logInterface
    * 
    * this method is used to set the log interface 
    */
   public void setLogInterface(LogInterface logInterface);
   
}
