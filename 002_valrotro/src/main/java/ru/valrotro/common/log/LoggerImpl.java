/*
 * Formats and filters log messages and hands them to a LogWriter. init copies the writer and a
 * display name from LoggerProperties, and a custom DisplayName property takes precedence over the
 * instance name. out and err drop any message whose level exceeds the inherited loggingLevel,
 * prefix the rest with a wall-clock timestamp and the display name, and pass them to the writer.
 * Both setters fire a PropertyChangeEvent to the registered listeners after the field has changed,
 * so a listener that reads the getter sees the new value.
 */
package ru.valrotro.common.log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

public class LoggerImpl extends AbstractLogger {

    private LogWriter logWriter  = null;
    private String displayName = "";

    public LoggerImpl(){
    }

    /**
     * Must run before out or err, since logWriter is null until then. super.init runs first, and
     * then the display name is resolved.
     */
    public void init(LoggerProperties loggerProperties, LogWriter logWriter) throws LogException {
        super.init(loggerProperties, logWriter);
        String tmpDispName = null;
        displayName = loggerProperties.getInstanceName();
        tmpDispName = loggerProperties.getCustomProperty("DisplayName");
        if(tmpDispName != null) {
            displayName = tmpDispName;
        }
        this.logWriter = logWriter;
    }

    public void setLogWriter(LogWriter logWriter) {
        LogWriter tmp = this.logWriter;
        this.logWriter = logWriter;
        notifyAllListeners("LogWriter", tmp, this.logWriter);
    }

    public LogWriter getLogWriter() { return logWriter; }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        String tmp = this.displayName;
        this.displayName = displayName;
        notifyAllListeners("DisplayName", tmp, this.displayName);
    }

    /**
     * Builds "HH:MM:SS:mmm name: msg" from the current time, so at 09:05:07.042 with the name core
     * and the msg started it gives "09:05:07:042 core: started". The level argument does not
     * change the text.
     */
    public String formatMessage(String msg, int level) {
        Calendar tm = Calendar.getInstance();
        int temp = tm.get(Calendar.HOUR_OF_DAY);
        StringBuffer tempbuff = new StringBuffer();
        tempbuff.append (prependZero(tm.get(Calendar.HOUR_OF_DAY)));
        tempbuff.append (":");
        tempbuff.append (prependZero(tm.get(Calendar.MINUTE)));
        tempbuff.append (":");
        tempbuff.append (prependZero(tm.get(Calendar.SECOND)));
        tempbuff.append (":");
        tempbuff.append (prependZeroZero(tm.get(Calendar.MILLISECOND)));
        tempbuff.append (" ");
        tempbuff.append (displayName);
        tempbuff.append (": ");
        tempbuff.append (msg);
        return tempbuff.toString();
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 42 stays "42".
     */
    private String prependZero(int i) {
        String temp = String.valueOf(i);
        if(i < 10)
            temp = "0" + temp;
        return temp;
    }

    /**
     * Pads milliseconds to three digits, so 5 becomes "005", 42 becomes "042" and 123 is
     * unchanged.
     */
    private String prependZeroZero(int i) {
        String temp = String.valueOf(i);
        if(i < 10)
            temp = "00" + temp;
        else if (i < 100)
            temp = "0" + temp;
        return temp;
    }

    public void out(String msg, int level) {
        // Lower numbers pass: with loggingLevel 3, levels 0 to 3 are written and 4 is dropped.
        if(level <= this.loggingLevel) {
            logWriter.out(formatMessage(msg, level));
        }
    }

    public void err(String msg, int level) {
        // A null Throwable is passed on to the writer, so plain error messages take the same path
        // as ones with an exception.
        err(msg, (Throwable)null, level);
    }

    public void err(String msg, Throwable th, int level) {
        if(level <= this.loggingLevel) {
            logWriter.err(formatMessage(msg, level), th);
        }
    }

    /**
     * Each listener gets its own event with this logger as the source, and events fire even when
     * the old and new values are equal.
     */
    private void notifyAllListeners(String s, Object obj, Object obj1) {
        for(int i = 0; i < listeners.size(); i++) {
            PropertyChangeListener propertychangelistener = (PropertyChangeListener)listeners.elementAt(i);
            propertychangelistener.propertyChange(new PropertyChangeEvent(this, s, obj, obj1));
        }
    }
}
