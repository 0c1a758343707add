package ru.valrotro.snmp.ui;

import java.applet.Applet;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpTrapReceiver;
import ru.valrotro.snmp.snmp2.ProtocolOptions;

/**
 * Trap receiver that starts and stops listening for traps and reports its
 * state on the trap viewer.
 */
class TrapTasks extends SnmpTrapReceiver {
    TrapViewer trapviewer = null;

    public TrapTasks(TrapViewer tb) {
        // The cast selects the Applet constructor.
        this(tb, (Applet) null);
    }

    /**
     * Creates a new trapReceiver Thread to entertain incoming traps.
     */
    TrapTasks(TrapViewer tb, int port, ProtocolOptions options) {
        super(port, options);
        trapviewer = tb;
    }

    public TrapTasks(TrapViewer tb, Applet applet) {
        super(applet);
        trapviewer = tb;
    }

    private void setV3Values() {
        this.setContextName(trapviewer.getContextName());
        // getBytes uses the platform default charset; a null context ID throws
        // NullPointerException.
        this.setContextID(trapviewer.getContextID().getBytes());
    }

    void startReceiver() {

        // Context values are applied before the port is checked, so they are set even when start
        // fails.
        setV3Values();
        int port;
        boolean pflag = false;
        try {
            port = Integer.parseInt(trapviewer.portText.getText());
        } catch (NumberFormatException nfe) {
            trapviewer.statusPanel.updateRightStatus(SnmpUtils
                    .getString("Error : Invalid port number : ")
                    + " " + trapviewer.portText.getText());
            return;
        }

        // Zero and negative ports are refused here; no upper bound is checked.
        if (port <= 0) {
            trapviewer.statusPanel.updateRightStatus(SnmpUtils
                    .getString("Warning : Cannot Listen on port : ")
                    + " " + port);
            return;
        }
        // Shown first, so a failure below leaves the viewer reporting not listening.
        trapviewer.statusPanel.updateRightStatus(SnmpUtils
                .getString("Status : Not Listening for Traps"));
        // Set a port before beginning the thread.
        try {
            setPortWithExceptionMsg(port);
            if (port > 0) {
                trapviewer.statusPanel.updateRightStatus(SnmpUtils
                        .getString("Status : Listening for Traps"));
                trapviewer.start.setText("Stop");
                // 2: listening indicator
                trapviewer.linkStatus.glowColor(2);
            } else {
                stop();
                trapviewer.statusPanel.updateRightStatus(SnmpUtils
                        .getString("Warning : Cannot Listen on port : ")
                        + " " + port);
                return;
            }
        } catch (Exception dpe) {
            // Any exception from setPortWithExceptionMsg is reported as port in use, whatever its
            // cause.
            trapviewer.statusPanel.updateRightStatus(SnmpUtils
                    .getString("Error : Port is already in use : ")
                    + " " + port);
            trapviewer.start.setText(SnmpUtils.getString("Start"));
            // 1: not listening indicator
            trapviewer.linkStatus.glowColor(1);
            return;
        }
    }

    public void debugPrint(String message) {
        if (trapviewer.getDebugInterface() != null) {
            trapviewer.di.debugPrint(message);
        } else {
            // Without a debug interface, debug output goes to the error log.
            logErrorMessage(message);
        }
    }

    void stopReceiver() {
        // Resets the button and indicator the same way as a failed start.
        stop();
        trapviewer.start.setText(SnmpUtils.getString("Start"));
        trapviewer.statusPanel.updateRightStatus(SnmpUtils
                .getString("Status : Not Listening for Traps"));
        trapviewer.linkStatus.glowColor(1);
    }

    void logErrorMessage(String msg) {
        // Without log clients the message goes to standard error.
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(msg);
        } else {
            System.err.println(msg);
        }
    }

    void logInfoMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(msg);
        } else {
            System.out.println(msg);
        }
    }
}
