/*
 * Queues received traps as string arrays and logs them from a background thread. Callers append
 * traps through enQ while run polls the head of the queue about every 5 ms, logs each entry with
 * logTrap and removes it. Once returnFlag becomes true, run leaves the polling loop, logs whatever
 * is still queued and drops the queue. When TrapViewer.LOGFORMAT is false, the one-argument
 * constructor registers a log client and prepares the TrapLogger that logTrap writes to; finalizer
 * removes that client.
 */
package ru.valrotro.snmp.ui;

import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.log.FileLogWriter;
import ru.valrotro.common.log.LogException;
import ru.valrotro.common.log.LoggerProperties;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.TrapLogger;

class TrapLogging extends Thread {

    /**
     * Pending traps in arrival order; run sets this to null on exit, so enQ must not be called
     * after run has returned.
     */
    Vector trapVector        = null;

    /**
     * run keeps polling while this is false; setting it true makes run drain the remaining traps
     * and return.
     */
    boolean returnFlag    = false;

    String logFile      = "TrapLog.xml";

    TrapLogger exlog;
    LoggerProperties lp = new LoggerProperties("TrapDetailsLogger","TrapLog");


    int clientID ;

    TrapLogging(String log) {
        trapVector        = new Vector();
        logFile         = log;
        // Logger setup happens only in the non-LOGFORMAT mode; otherwise, and in the no-argument
        // constructor, exlog stays null.
        if(!TrapViewer.LOGFORMAT)    {
                try {
                        lp.setClassName("ru.valrotro.common.utils.TrapLogger");
                        lp.setLogLevel(3);
                        lp.addCustomProperty("needTimeStamp","false");
                        clientID =LogManager.addLogClient(lp);
                        // The class name set above makes the registered "TrapDetailsLogger" a
                        // TrapLogger, which this cast relies on.
                        exlog = (TrapLogger)LogManager.getLogger("TrapDetailsLogger");
                    FileLogWriter flog =   (FileLogWriter)LogManager.getLogWriter("TrapLog");
                    flog.setMaxFileCount(10);
                    flog.setMaxLineCount(10000);
                    // If a LogException is caught before this line, exlog may stay null; logTrap
                    // then fails on its first out call and swallows the exception.
                    exlog.init(lp,flog);
                    }
                    catch(LogException err1){ System.out.println(" LogException : "+err1); }
         }

    }

    TrapLogging() {
        trapVector        = new Vector();
    }

        /**
         * Unregisters the client added by the one-argument constructor; clientID stays 0 when no
         * registration took place.
         */
        void finalizer(){
                LogManager.removeLogClient(clientID);
        }


    void setLogFileName(String log)     { logFile = log;}

    /**
     * Appends at the tail while run takes from index 0, so traps are logged in the order they were
     * queued.
     */
    synchronized void enQ(String[] trap)   {
        trapVector.addElement(trap);
    }
    public void run() {

        String[] trap = null;
        while (!returnFlag) {
                if(trapVector.size() > 0) {

                        // get the trap from the head of the vector
                        trap = (String[])trapVector.elementAt(0);

                        // try logging the trap
                        if(trap != null) {
                                // log the trap
                                logTrap(trap);
                        }
                        // remove the trap from the vector
                        trapVector.removeElement(trap);
                } else {
                        // sleep for sometime
                        try{ Thread.sleep(5); }catch(Exception e){}
                }
        }
        // quit trying to dequeue the Vector elements
        // first log all the remaining elements of the Q.
        while(trapVector.size() > 0) {
            // get the trap from the head of the vector
            trap = (String[])trapVector.elementAt(0);
            // try logging the trap
            if(trap != null) {
                // log the trap
                logTrap(trap);
            }
            // remove the trap from the vector
            trapVector.removeElementAt(0);
        }
        trapVector = null ;
    }

    /**
     * In LOGFORMAT mode the array must hold at least 22 entries (indices 0 to 21); otherwise
     * indices 0, 1, 2, 3, 7, 9, 14 and 17 are read.
     */
    void logTrap(String[] trapH) {

        //*********************************************************
        // Extracting values from the trapH
        //*********************************************************

        Hashtable ht = new Hashtable();
        Vector vec   = new Vector();
        Hashtable main = new Hashtable();

        // In this mode the fields are only collected under readable names into ht, wrapped in a
        // vector under "variable".
        if(TrapViewer.LOGFORMAT) {
            ParseHolder.putString("RemoteHost",trapH[9],ht,false);
            ParseHolder.putString("RemotePort",trapH[17],ht,false) ;
            ParseHolder.putString("LocalPort",trapH[18],ht,false);
            ParseHolder.putString("Community",trapH[10],ht,false);
            ParseHolder.putString("Version",trapH[0],ht,false);
            ParseHolder.putString("Generic Type",trapH[1],ht,false) ;
            ParseHolder.putString("Specific Type",trapH[2],ht,false);
            ParseHolder.putString("Enterprise",trapH[3],ht,false);
            ParseHolder.putString("SnmpTrapOID",trapH[21],ht,false);
            ParseHolder.putString("SysUpTime",trapH[4],ht,false);
            ParseHolder.putString("AgentAddress",trapH[5],ht,false) ;
            ParseHolder.putString("Severity",trapH[6],ht,false);
            ParseHolder.putString("Message",trapH[7],ht,false);
            ParseHolder.putString("Entity",trapH[8],ht,false);
            ParseHolder.putString("Node",trapH[11],ht,false);
            ParseHolder.putString("Source",trapH[12],ht,false);
            ParseHolder.putString("TimeStamp",trapH[13],ht,false);
            ParseHolder.putString("TimeReceived",trapH[14],ht,false) ;
            ParseHolder.putString("Color",trapH[15],ht,false);
            ParseHolder.putString("HelpURL",trapH[16],ht,false);
            ParseHolder.putString("Name",trapH[19],ht,false);
            ParseHolder.putString("Category",trapH[20],ht,false);


            vec.addElement(ht);
            main.put("variable",vec);

        } else {
                try {
              StringBuffer strBuf;
              exlog.out(" Received From : "+trapH[9]+":"+ trapH[17],1);
              // For v1 traps a summary line is added; for example, trapH[1] "6" and trapH[2] "1"
              // give " Version = v1 Trap, GT = 6, ST = 1", followed by the enterprise.
              if("v1 Trap".equals(trapH[0])) {
                   strBuf = new StringBuffer();
                   strBuf.append(" Version = ").append(trapH[0]).append(", GT = ").append(trapH[1]);
                   strBuf.append(", ST = ").append(trapH[2]);
                   exlog.out(strBuf.toString(),1);
                   exlog.out(" Enterprise : "+trapH[3],1);

              }else{
              exlog.out(" Version = "+trapH[0] ,1);
              }
              exlog.out(" Time : "+trapH[14],1);
              exlog.out(" Message : "+trapH[7],1);


            }catch(Exception le){ }
        }

    }

}
