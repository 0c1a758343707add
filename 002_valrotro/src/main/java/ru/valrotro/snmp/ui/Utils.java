package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * Static helpers; screenCenter, applet and debug are shared by all callers.
 */
class Utils {
    /**
     * Debug boolean
     */
    public static boolean debug = true;

    /**
     * screenCenter the center point of the screen
     */
    static Point screenCenter;

    /**
     * The applet set through init.
     */
    static Applet applet;

    /**
     * Center the component on the screen
     */
    public static void centerWindow(Component c) {
        if (screenCenter == null) {
            // Computed once from the default toolkit; calling setScreenSize earlier overrides it.
            setScreenSize(Toolkit.getDefaultToolkit().getScreenSize());
        }

        int x = screenCenter.x - c.getSize().width / 2;
        // Places the window 50 px above true centre: on a 1920x1080 screen a 400x300 window lands
        // at x 760, y 340.
        int y = screenCenter.y - c.getSize().height / 2 - 50;

        // Clamped so a window larger than the screen keeps its top-left corner visible.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        c.setLocation(x, y);
    }

    /**
     * Generate Debug string
     */
    public static void debug(String str) {
        if (debug) {
            logInfoMessage(str);
        }
    }

    /**
     * General exception handler which puts up a modal dialog which must be
     * terminated before processing continues.
     */
    public static void err(String s) {
        // The cast selects the dialog overload; the call blocks until the dialog is dismissed.
        err((JFrame) null, s);
    }

    /**
     * Logs the message with the throwable and prints its stack trace.
     */
    public static void err(String s, Throwable t) {
        logErrorMessage(s + ": " + t);
        // Always prints the stack trace, unlike err(Throwable), which needs debug.
        t.printStackTrace();
    }

    /**
     * Prints the stack trace when debugging is on.
     */
    public static void err(Throwable t) {
        if (debug) {
            t.printStackTrace();
        }
    }

    /**
     * General exception handler which puts up a modal dialog which must be
     * terminated before processing continues.
     */
    public static void err(JFrame f, String s) {
        JOptionPane.showMessageDialog(f, s, SnmpUtils
                .getString("Error Message"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Adds the translated label and its component to p.
     */
    static void addLabeled(JPanel p, String label, Component c) {
        p.add(new JLabel(SnmpUtils.getString(label)));
        p.add(c);
    }

    /**
     * Fix the size of the component
     */
    static void fixSize(JComponent obj, int w, int h) {
        // All four sizes match, so layout managers cannot stretch or shrink the component.
        obj.setSize(new Dimension(w, h));
        obj.setMinimumSize(new Dimension(w, h));
        obj.setPreferredSize(new Dimension(w, h));
        obj.setMaximumSize(new Dimension(w, h));
    }

    /**
     * Stores the applet.
     */
    public static synchronized void init(Applet applet) {
        Utils.applet = applet;
    }

    public static void logErrorMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(msg);
        } else {
            System.err.println(msg);
        }
    }

    public static void logInfoMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(msg);
        } else {
            System.out.println(msg);
        }
    }

    /**
     * Set Min size of the component
     */
    static JComponent minSize(JComponent obj, int w, int h) {
        obj.setMinimumSize(new Dimension(w, h));
        return obj;
    }

    /**
     * General method to open up a Browser on the specified HTML page within the
     * docbase
     */
    static void openHelp(String page, Applet applet) {
        // Does nothing without an applet; page resolves against the document base, so help.html
        // opens beside the applet's page.
        if (applet != null) {
            try {
                URL url = new URL(applet.getDocumentBase(), page);

                applet.getAppletContext().showDocument(url);
            } catch (MalformedURLException ex) {
                // Reported through the modal error dialog.
                err("Error opening page" + ex);
            }
        }
    }

    /**
     * Logs the string as an info message.
     */
    public static void out(String s) {
        logInfoMessage(s);
    }

    /**
     * Set Preferred size of component
     */
    static JComponent prefSize(JComponent obj, int w, int h) {
        obj.setPreferredSize(new Dimension(w, h));
        return obj;
    }

    /**
     * Set the center of the display.
     */
    public static void setScreenSize(Dimension screenSize) {
        // Integer division: a 1366x768 screen gives a centre of 683, 384.
        screenCenter = new Point(screenSize.width / 2, screenSize.height / 2);
    }
}
