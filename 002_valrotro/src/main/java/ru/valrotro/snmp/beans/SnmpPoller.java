package ru.valrotro.snmp.beans;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.valrotro.common.utils.Scheduler;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpCounter;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * The SnmpPoller bean polls an SNMP entity repeatedly at a configurable
 * time interval. The results of each polling operation are delivered to the
 * ResultListeners added to the target.
 *<p>
 * stopPolling() stops polling, pausePolling() pauses it, and
 * restartPolling() resumes it.
 *<p>
 * For a Counter value, the delta between successive polled values is
 * returned unless absolute counters are selected.
 */

public class SnmpPoller extends SnmpTarget 
                        implements Runnable ,VetoableChangeListener {
        
        /**
         * The scheduler is shared by every poller instance and is guarded by lock; each poller
         * schedules itself on it as a task.
         */
        private static Scheduler sch= null;
        private static final Object lock = new Object();
        private String logString = null;
        boolean pollingStopped = false;
        boolean pollingPaused = false;
        boolean isAutoActive = true;
        /*
         * When true, counter values are passed on as they are instead of
         * as the delta to the previous value
         */
        boolean absoluteCounters = false;
        /* The counter value returned by the last polling operation */
        long newValue = -1;
        
        /**
        * Constructs a polling bean with default values.
        */
        public SnmpPoller () {
                super();
                initScheduler(null);
        }
        
        /**
        * Constructs a polling bean for the given version and protocol options
        * @param    version the SNMP version
        * @param    opts the protocol options
        */
        public SnmpPoller(int version, ProtocolOptions  opts) {
                super(version,opts);
                initScheduler(null);
        }
        
        /**
        * Constructs a polling bean
        * @param    applet the applet in which the  Poller is loaded
        */
        public SnmpPoller(Applet applet) {
                super(applet);
                initScheduler(applet);
        }
        
        /**
        * Creates and starts the shared scheduler if it is not running
        */
        private void initScheduler(Applet applet) {
                synchronized(lock) {
                        // A scheduler whose thread has ended cannot be reused, so a new one is
                        // created in its place; the lock keeps two pollers from creating two at
                        // once.
                        if(sch == null || !sch.isAlive()) {//Scheduler is stopped i.e thread is destroyed
                                if(applet == null) {
                                        sch = Scheduler.createScheduler("superpoller");
                                } else {
                                        sch = Scheduler.createScheduler(applet,"superpoller");
                                }
                                // The scheduler has to be started before the first scheduleTask
                                // call, otherwise scheduled polls would never run.
                                sch.start(); //Scheduler functions as a separate thread
                        }
                }
        }
        
        /**
        *The code which gets repeatedly called
        *after the specified time interval
        */
        public void run() {
        
                //Check if polling is restricted
                try {
                        // run() is invoked by the scheduler thread, so these flags are read from a
                        // thread other than the one that sets them.
                        if(!isAutoActive){
                                return;
                        }
                        // A stopped poller returns without polling and without rescheduling, so
                        // the task stays off the scheduler until restartPolling() is called.
                        if(pollingStopped) {
                                return;
                        }
                        // A paused poller is not rescheduled either, because only performTask()
                        // puts the next run on the scheduler; pausing therefore ends the cycle
                        // until restartPolling().
                        if(!pollingPaused) {
                                // For protocol 1 a poll needs a non-blank target host; for other
                                // protocols it only needs options to be set.
                                if(protocol == 1) {
                                        //Poll only when the target host is set
                                        if (targetHost!= null && !targetHost.trim().equals("")) {
                                                performTask();
                                        } 
                                } else if (options != null) {
                                        performTask();
                                }
                        }
                }catch (Exception ex) {
                        // Exceptions are caught here so a single failed poll does not propagate
                        // into the shared scheduler thread.
                        logErrorMessage(SnmpUtils.getString("Error in SnmpPoller Bean : ")+" "+ex);
                        ex.printStackTrace();
                }
        }
        /**
         * Log type 2 writes entry and exit lines, and log type 3 measures the time spent in
         * super.finalize().
         */
        protected void finalize () throws Throwable {
                if(logString == null) {
                        logString=  printStr+" SnmpPoller : ";
                }
                String methodString =  null;
                long beginTime = 0;
                long endTime = 0;
                if(clientID != 0 && logFlag) {
                        methodString = logString+"finalize() : ";
                        logType = loggerImpl.getLoggingType();
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString, 2);
                                                           break;
                                case 3 : beginTime = System.currentTimeMillis();
                                                                   break;
                        }
                }
                super.finalize();
                if(clientID != 0 && logFlag) {
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString+"Returning", 2);
                                                           break;
                                case 3 : endTime = System.currentTimeMillis();
                                                                   loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",2);
                        }
                }
        }
        
        /**
         * Gets the polling status of the SnmpPoller
         * @return true if polling is done else false.
         */
        public boolean getPollingStatus() {
                // A poller counts as polling only when it is neither stopped nor paused;
                // isAutoActive is not considered here.
                if(pollingStopped) {
                        return false;
                }
                if(pollingPaused) {
                        return false;
                }
                return true;
        }
        
        /**
        * Method to stop polling. This method stops all kind of polling i.e. both
        * numeric and string polling.
        * @see #restartPolling()
        * @see #pausePolling()
        */
        public void stopPolling() {
                if(logString == null) {
                        logString=  printStr+" SnmpPoller : ";
                }
                String methodString =  null;
                long beginTime = 0;
                long endTime = 0;
                if(clientID != 0 && logFlag) {
                        methodString = logString+"stopPolling() : ";
                        logType = loggerImpl.getLoggingType();
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString, 1);
                                                           break;
                                case 3 : beginTime = System.currentTimeMillis();
                                                                   break;
                        }
                }
                // The flag is set before the task is removed, so a run that is already in progress
                // returns at its stopped check and does not reschedule.
                pollingStopped=true;
                // sch is always assigned by the constructors, so it is never null at this point.
                sch.removeTask(this);
                if(clientID != 0 && logFlag) {
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString+"Returning", 1);
                                                           break;
                                case 3 : endTime = System.currentTimeMillis();
                                                                   loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",1);
                        }
                }
        }
        
        /**
        * This method only pauses polling.
        * @see #restartPolling()
        */
        public void pausePolling() {
                pollingPaused = true;
        }
        
        /**
         * This method restarts polling immediately.
         */
        public void restartPolling() {
                if(logString == null) {
                        logString=  printStr+" SnmpPoller : ";
                }
                String methodString =  null;
                long beginTime = 0;
                long endTime = 0;
                if(clientID != 0 && logFlag) {
                        methodString = logString+"restartPolling() : ";
                        logType = loggerImpl.getLoggingType();
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString, 1);
                                                           break;
                                case 3 : beginTime = System.currentTimeMillis();
                                                                   break;
                        }
                }
                // Both flags are cleared and auto-activation is enabled here, so this call undoes
                // both stopPolling() and pausePolling().
                pollingStopped = false;
                pollingPaused = false;
                setAutoActive(true);
                // The task is removed before it is scheduled so the poller is never queued twice;
                // it is then queued to run at the current time.
                sch.removeTask(this);
                sch.scheduleTask(this,new Date());
                if(clientID != 0 && logFlag) {
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString+"Returning", 1);
                                                           break;
                                case 3 : endTime = System.currentTimeMillis();
                                                                   loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",1);
                        }
                }
        }
        
        /**
        * Returns whether the bean is auto-activated.
        * @return true if it is auto-activated
        */
        public boolean isAutoActive() { 
                return this.isAutoActive;
        }
        /**
        * Sets the auto-activation property
        * @param autoActive the auto-activation selector
        */
        public void setAutoActive(boolean autoActive) { 
                this.isAutoActive = autoActive;
        }
        /**
         * Gets the time interval in seconds between successive poll requests
         * @return time interval    
         */
        public int getPollInterval(){
                // pollInterval is kept in milliseconds, so for example 5000 is reported as 5;
                // values under 1000 are reported as 0.
                return pollInterval/1000;
        }
        
        /**
        * Sets the time interval (in seconds) between successive poll requests. Values
        * less than 1  lead to the polling feature being disabled
        * @param in the interval in seconds
        */
        public void setPollInterval(int in){
                // The check reads the old interval in milliseconds before storing the new one, so
                // polling restarts only when moving from a disabled interval to a positive one.
                if((pollInterval < 1) && (in > 0) && (isAutoActive)){
                        restartPolling();
                }
                // For example, 5 seconds is stored as 5000 ms; 0 or a negative value is stored as
                // 0 or below, and performTask() then stops rescheduling.
                pollInterval = in * 1000;
        }
        /**
         * When true, counter values are returned as they are instead of
         * as the delta to the previous value
         * @return The current status of absoluteCounters
         */
        public boolean getAbsoluteCounters() {
                return this.absoluteCounters;
        }
        
        /**
         * Sets the OID and resets the last counter value
         * @param objid The OID to be set
         */
        public void setObjectID(String objid) {
                super.setObjectID(objid);
                // Resetting to -1 marks a warm start, so the first counter read from the new OID
                // is not turned into a delta against the old OID's value.
                newValue = -1;
        }
         /**
          * Sets the OID at a given index and resets the last counter value
          * @param index the index at which to set the OID
          * @param objid The OID to be set
          */
        public void setObjectID(int index,String objid) {
                super.setObjectID(index, objid);
                newValue = -1;
        }
        /**
        * Sets the current list of OIDs that are to be polled
        * @param in The newly set list of OIDs
        */
        public void setObjectIDList(String[] in) {
                super.setObjectIDList(in);
                newValue = -1;
        }
        /**
         * Sets whether counter values are returned as they are.
         * Turning this off resets the last counter value.
         * @param value The counter behaviour
         */
        public void setAbsoluteCounters(boolean value) {
                this.absoluteCounters = value;
                // Only turning absolute counters off resets the baseline, so the next delta is not
                // taken against a value stored while deltas were not being reported.
                if(!value) {
                        newValue = -1;
                }
        }
        
        /**
        * Generates events of type ResultEvent for the listeners
        * from the values returned by polling operations.
        * @param pdu The SnmpPDU holding the polled values
        */
        protected void genEvent(SnmpPDU pdu) {
                if(logString == null) {
                        logString=  printStr+" SnmpPoller : ";
                }
                String methodString =  null;
                long beginTime = 0;
                long endTime = 0;
                if(clientID != 0 && logFlag) {
                        methodString = logString+"genEvent(SnmpPDU) : ";
                        logType = loggerImpl.getLoggingType();
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString, 1);
                                                           break;
                                case 3 : beginTime = System.currentTimeMillis();
                                                                   break;
                        }
                }
            Object obj =null;
            String resultstr = null;
            SnmpVar var = null;
            SnmpOID oid = null;
            // With no listeners the PDU is not examined at all, so newValue is not updated by this
            // poll.
            if(listeners.size() == 0) { //No listeners
                        if(clientID != 0 && logFlag) {
                                switch(logType) {
                                        case 2 : loggerImpl.out(methodString+"No listeners added : Returning", 1);
                                                                   break;
                                        case 3 : endTime = System.currentTimeMillis();
                                                                           loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",1);
                                }
                        }
                        return;
            }
            if (pdu == null) {
                        if(clientID != 0 && logFlag) {
                                switch(logType) {
                                        case 2 : loggerImpl.out(methodString+"PDU is null : Returning", 1);
                                                                   break;
                                        case 3 : endTime = System.currentTimeMillis();
                                                                           loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",1);
                                }
                        }
                        return;
            }
            // Only the first variable binding feeds the counter and numeric results; the other
            // bindings reach listeners only through the ResultEvent.
            SnmpVarBind vb = pdu.getVariableBinding(0);
            if((vb != null) && (vb.getVariable() != null)) {
                var = vb.getVariable();
		obj = var.toValue();
                oid = vb.getObjectID();
            }
            // newValue is -1 when no counter has been seen since the last reset; this relies on
            // counter values never being negative.
            long lastValue = newValue;
            long value = 0L;
            boolean convertedOK = true;
            if(obj instanceof Long)  {
                        value = ((Long)obj).longValue();
                        if((pdu.getVariable(0)) instanceof SnmpCounter) {
                                newValue = value;
                                // On the first sample the numeric result is suppressed, but
                                // newValue is still stored so the next poll can compute a delta.
                                if(lastValue == -1) {
                                        /* Warm start, so don't return a value */
                                        convertedOK = false;
                                }
                                if(!absoluteCounters) {
                                        if(value>=lastValue) {
                                                value = value - lastValue;
                                        }else {
                                                //32-bit counter wrapped around
                                                value = 4294967295L - (lastValue - value) + 1L;
                                        }
                                }
                        }
            }
            ResultEvent event = new ResultEvent(this,pdu);
            Enumeration elements = listeners.elements();
            while(elements.hasMoreElements()) {
                ResultListener listener = (ResultListener)elements.nextElement();
                // Every listener receives the full event; the numeric or string result is sent
                // only when the PDU holds exactly one binding.
                listener.setResult(event);
                //Assumes first vb only
                if(pdu.getVariableBindings().size() ==  1) {
                        if (obj != null) {
                                if (obj instanceof Integer) {
                                        listener.setNumericResult(((Integer)obj).intValue());
                                } else if (obj instanceof Long) {
					if (convertedOK)
                                	{
						listener.setNumericResult(value);
                                	}
                                } else {
                                        // Values that are neither Integer nor Long are rendered as
                                        // text using the MIB operations.
                                        resultstr = mibOps.toString(var,oid);
                                        listener.setStringResult(resultstr);
                                }
                        }
                }
            }
            if(clientID != 0 && logFlag) {
                switch(logType) {
                        case 2 : loggerImpl.out(methodString+"Returning", 1);
                                                   break;
                        case 3 : endTime = System.currentTimeMillis();
                                                           loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",1);
                }
            }
        }
        
        /**
        * Provides a means of programmatically adding ResultListeners
        * to the SnmpTarget.
        * @param listener new ResultEvent listener
        * @see ResultListener
        */
        public void addResultListener(ResultListener listener) {
                super.addResultListener(listener);
                if(listeners.size() == 1 && isAutoActive) {
                        restartPolling();
                }
        }
        
        /**
        * Provides a means of programmatically removing ResultListeners
        * from the SnmpTarget.
        * @param listener ResultEvent listener to remove
        * @see ResultListener
        */
        public void removeResultListener(ResultListener listener) {
                super.removeResultListener(listener);
                // Removing the last listener stops polling; adding the first listener again
                // restarts it through addResultListener.
                if(listeners.size() == 0) {
                        stopPolling();
                }
        }
        private void performTask() {
                if(logString == null) {
                        logString=  printStr+" SnmpPoller : ";
                }
                String methodString =  null;
                long beginTime = 0;
                long endTime = 0;
                if(clientID != 0 && logFlag) {
                        methodString = logString+"performTask() : ";
                        logType = loggerImpl.getLoggingType();
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString, 3);
                                                           break;
                                case 3 : beginTime = System.currentTimeMillis();
                                                                   break;
                        }
                }
                // When oidList is null the poll sends no request but still reschedules itself.
                if(oidList != null) {
                        snmpGetList();
                }
                // An interval below 1 ms disables polling, so the task is not put back on the
                // scheduler.
                if(pollInterval < 1) {
                        if(clientID != 0 && logFlag) {
                                switch(logType) {
                                        case 2 : loggerImpl.out(methodString+"pollInterval is less than 1 : Returning", 3);
                                                                   break;
                                        case 3 : endTime = System.currentTimeMillis();
                                                                           loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",3);
                                }
                        }
                        return;
                }
                // The old entry is removed first so only one pending run exists for this poller.
                sch.removeTask(this);
                sch.scheduleTask(this,new Date(System.currentTimeMillis() + pollInterval));
                if(clientID != 0 && logFlag) {
                        switch(logType) {
                                case 2 : loggerImpl.out(methodString+"Returning", 3);
                                                           break;
                                case 3 : endTime = System.currentTimeMillis();
                                                                   loggerImpl.out(methodString+"Total time taken : "+(endTime-beginTime)+" ms ",3);
                        }
                }
        }

        /**
         * Applies the settings carried in the Hashtable of the event.
         *VERSION -- The SnmpVersion, "-999" if not set
         *HOST -- The target host
         *PORT -- The target port
         *POLL -- The poll interval
         *TIMEOUT -- The timeout
         *RETRIES -- The retries
         *AUTHPROT -- The AuthProtocol, "-999" for no AuthProtocol
         *USERNAME -- The principal
         *AUTHPASS -- The auth password
         *PRIVPASS -- The priv password
         */
        public void vetoableChange(PropertyChangeEvent ev) {
                try {
                        Hashtable hash = (Hashtable)ev.getNewValue();

                        String ver =(String)hash.get("VERSION");
                        // "-999" means the version is unset, and the event is then ignored
                        // entirely; a missing VERSION key gives a NullPointerException, which is
                        // caught below.
                        if(ver.equals("-999")) {
                                System.out.println("SNMP Version is not set");
                                return;
                        }

                        // Host, port, interval, timeout and retries are applied before the version
                        // check, so they take effect for every version.
                        setTargetHost((String)hash.get("HOST"));
                        // A missing or non-numeric value causes parseInt to throw, and the
                        // remaining settings are skipped.
                        setTargetPort(Integer.parseInt((String)hash.get("PORT")));

                        // POLL is given in seconds, because setPollInterval multiplies it by 1000.
                        setPollInterval(Integer.parseInt((String)hash.get("POLL")));
                        setTimeout(Integer.parseInt((String)hash.get("TIMEOUT")));

                        setRetries(Integer.parseInt((String)hash.get("RETRIES")));

                        //Set the Version
                        if(ver.equals("0")) {
                                setSnmpVersion(0);
                                return;
                        }

                        if(ver.equals("1")) {
                                setSnmpVersion(1);
                                return;
                        }

                        // Only version 3 reads the USM keys; if AUTHPROT is "-999", the principal
                        // and passwords are left unchanged.
                        if(ver.equals("3")) {
                                setSnmpVersion(3);
                                //Set the AuthProtocol also
                                ver = (String)hash.get("AUTHPROT");
                                if ( ver.equals("-999")) {
                                        System.out.println("The Auth Protocol is not set");
                                        return;
                                }
                                setAuthProtocol(Integer.parseInt(ver));

                                ver = (String)hash.get("USERNAME");
                                setPrincipal(ver);

                                //Set the Auth Password
                                ver = (String)hash.get("AUTHPASS");
                                setAuthPassword(ver);

                                //Set the Priv Password
                                ver = (String)hash.get("PRIVPASS");
                                setPrivPassword(ver);
                        }
                } catch(Exception ex) {
                        // Exceptions are printed rather than thrown, so this listener never vetoes
                        // the change.
                        ex.printStackTrace();
                }
        }
}
