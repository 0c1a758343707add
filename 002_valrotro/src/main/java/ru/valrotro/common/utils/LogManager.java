/*
 * Keeps a static registry of logging clients keyed by numbers from one shared counter, in two
 * kinds: plain LogInterface objects, and Logger objects created through a LogFactory from
 * LoggerProperties. The static dispatch and lookup methods use the plain registry whenever it
 * exists, and fall back to the Logger registry only when it is null. Removing the last client
 * empties its registry; for Loggers this also stops the factory, so the next Logger registration
 * fetches a fresh instance. The broadcast methods send a message to every client of the active
 * registry.
 */
package ru.valrotro.common.utils;

import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LogFactory;
import ru.valrotro.common.log.LogWriter;
import ru.valrotro.common.log.LogWriterProperties;
import ru.valrotro.common.log.Logger;
import ru.valrotro.common.log.LoggerProperties;

public class LogManager
{
    /**
     * Plain clients keyed by the decimal string of their id, for example "1"; created on the first
     * add and set back to null once emptied.
     */
    static Hashtable debugClients = null;
    /**
     * Logger clients keyed by Integer ids, a different key type from debugClients.
     */
    static Hashtable logClients = null; 
    /**
     * Shared by both addLogClient overloads, so ids are not reused across the two registries.
     */
    static int id = 1;
    public static final int CRITICAL = 3;
    public static final int SERIOUS = 2;
    public static final int DEFAULT = 1;
   
    public static final int PERF = 3;
    public static final int DEBUG = 2;
    public static final int RESOURCES = 1;

    /**
     * Plain-client additions and successful removals; debugClients is dropped only when these
     * match and the table is empty.
     */
    public static int add = 0;
    public static int remove = 0;
  
    private static LoggerProperties loggerProps = null;
    private static LogFactory logManager = null;
    
    public static synchronized int addLogClient(LogInterface c)
    {
        add++;
        if(debugClients == null)
            debugClients = new Hashtable();
        
        
        // Stores the client under the current id, then returns that id and advances the counter,
        // so the first client gets 1.
        String theId = new Integer(id).toString(); 
        debugClients.put(theId, c);
        return id++;
    }
    
    public static Hashtable getLogClients()
    {
        if(debugClients != null)
            return debugClients;
        if(logClients != null)
            return logClients;
        
        return null;
    }
    
    /**
     * Returns Object because the value is a LogInterface or a Logger; while debugClients exists,
     * an id held only in logClients gives null.
     */
    public static Object getLogClient(int ID)
    {
        if(debugClients != null)
        {
            String theId = new Integer(ID).toString();
            return debugClients.get(theId);
        }
        if(logClients != null)
            return logClients.get(new Integer(ID));
        return null;
    }
    
    public static synchronized void removeLogClient(int ID)
    {
        if(debugClients != null || logClients != null)
        {
            // While debugClients exists only it is searched, so a Logger id stays in logClients.
            if(debugClients != null)
            {
                String theId = new Integer(ID).toString();
                if(debugClients.containsKey(theId))
                {
                    remove++;
                    debugClients.remove(theId);
                }
                if(debugClients.size() == 0 && add == remove)
                {
                    debugClients = null;
                }
            }
            else
            {
                // The Logger is also removed from the factory by instance name; failures there are
                // ignored.
                Logger l = (Logger)logClients.remove(new Integer(ID));
                try  {
                    if(l != null)
                        logManager.removeLogger(l.getInstanceName(),false);
                }
                catch(Exception e){}
                l = null;
                
                // With no Loggers left, the factory is stopped and dropped, so
                // addLogClient(LoggerProperties) calls LogFactory.getInstance again.
                if(logClients.size() == 0)
                {
                    logClients = null;
                    try { logManager.stop(); } 
                    catch (LogException le){} 
                    logManager = null;
                }
            }
        }
    }
    
    /**
     * Plain clients get dbg and Loggers get out at level 0; unknown ids are ignored.
     */
    public static void logMessage(String message, int ID)
    {
        if(debugClients != null)
        {
            String theId = new Integer(ID).toString();
            LogInterface l = (LogInterface)debugClients.get(theId);
            if(l != null)
                l.dbg(message);
        }
        else if(logClients != null)
        {
            Logger logger = (Logger)logClients.get(new Integer(ID));        
            if(logger != null)
                logger.out(message, 0); 
        }
    }
    
    public static void logMessage(String message)
    {
        if(debugClients != null)
        {
            Enumeration e = debugClients.keys();
            while(e.hasMoreElements())
            {
                LogInterface l = (LogInterface)debugClients.get(e.nextElement());
                if(l != null)
                    l.dbg(message);
            }
        }
        else if(logClients != null)
        {
            Enumeration e = null; 
            Enumeration ele = logClients.elements();
            while(ele.hasMoreElements())
            {
                Logger logger = (Logger)ele.nextElement();
                logger.out(message,0);
            }
        }
        
    }

    /**
     * Plain clients get out; Loggers also get out at level 0, as in logMessage.
     */
    public static void logInfoMessage(String message)
    {
        if(debugClients != null)
        {
            Enumeration e = debugClients.keys();
            while(e.hasMoreElements())
            {
                LogInterface l = (LogInterface)debugClients.get(e.nextElement());
                if(l != null)
                    l.out(message);
            }
        }
        else if(logClients != null)
        {
            Enumeration e = null; 
            Enumeration ele = logClients.elements();
            while(ele.hasMoreElements())
            {
                Logger logger = (Logger)ele.nextElement();
                logger.out(message,0);
            }
        }
        
    }

    /**
     * Plain clients get err, and Loggers get err at level 0.
     */
    public static void logErrorMessage(String message)
    {
        if(debugClients != null)
        {
            Enumeration e = debugClients.keys();
            while(e.hasMoreElements())
            {
                LogInterface l = (LogInterface)debugClients.get(e.nextElement());
                if(l != null)
                    l.err(message);
            }
        }
        else if(logClients != null)
        {
            Enumeration e = null; 
            Enumeration ele = logClients.elements();
            while(ele.hasMoreElements())
            {
                Logger logger = (Logger)ele.nextElement();
                logger.err(message,0);
            }
        }
    } 
    
    
    /**
     * Creates the writer named by the properties if it is missing, then the Logger, and registers
     * it under the next shared id.
     */
    static public int addLogClient(LoggerProperties lp) throws LogException
    {
        loggerProps = lp;
        if( logClients == null)
            logClients = new Hashtable();
        if(logManager == null) {
            logManager = LogFactory.getInstance();
        }
            
        createLogWriter(lp.getWriterInstanceName());
        Logger logger = logManager.createLogger(lp,false); 
        logClients.put(new Integer(id), logger);
        return id++;
    }
    
    // creates the named log writer only if it does not exist yet
    private static void createLogWriter(String name2) throws LogException
    {
        try {
            logManager.getLogWriter(name2);
        } catch(Exception e) {
            LogWriterProperties lwp2 = new LogWriterProperties(name2);
            // The writer's file is its name plus .txt, so a writer named trap writes trap.txt.
            lwp2.addCustomProperty("FileName",name2+".txt");
            logManager.createLogWriter(lwp2,false);    
        }
    }
    
    /**
     * Instance method over the static factory: finds the Logger by instance name, and returns
     * quietly when there is no factory or the lookup throws.
     */
    public void logMessage(String message, int level, String instanceName) 
    {
        Logger logger = null; 
        if(logManager == null)
            return;
        try {
            logger = logManager.getLogger(instanceName);
        } catch(LogException le) {
            return;
        }
        if(logger != null)
            logger.out(message,level);
    }
    
    /**
     * Reads logClients even when debugClients exists, unlike the static logMessage(String, int).
     */
    public void logMessage(String message, int level, int ID)
    {
        if(logClients == null)
            return;
        Logger logger = (Logger)logClients.get(new Integer(ID));        
        if(logger != null)
            logger.out(message,level); 
    }
    
    /**
     * Both getters return null before any factory has been fetched, or when the factory throws.
     */
    public static Logger getLogger(String name) {
        try {
            if(logManager == null) 
                return null;
            return logManager.getLogger(name);
        } catch(LogException e) {
            return null;    
        }
    }
    
    public static LogWriter getLogWriter(String name) {

         try {
            if(logManager == null) 
                return null;
            return logManager.getLogWriter(name);
        } catch(LogException e) {
            return null;    
        }
    }
    
}
