/*
 * Collects JDBC driver, URL, user name and password for loading MIBs from a database. init()
 * builds the dialog only once, in the order initVariables, setUpGUI, setUpProperties and
 * setUpConnections; setVisible(true) calls it, so a dialog is built at the latest when first
 * shown. The OK handler checks that the driver and URL are filled in, then clears the browser's
 * loaded MIBs. It passes the four values to the browser's mibOps, switches the browser to loading
 * from the database, stores the values and hides the dialog. Failures are turned into messages by
 * matching text inside the exception message.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;

/**
 * The setters write into the text fields created by initVariables, so they need init() to have run
 * first. The SnmpTasks constructor does this.
 */
class MibsJDBCDialog extends JDialog {
    /**
     * Set after the first init() so later calls, such as each setVisible(true), do not rebuild the
     * widgets.
     */
    private boolean initialized = false;

    /**
     * Only source for getParameter; it is set only by the Applet constructor.
     */
    private Applet applet = null;

    private boolean running = false;

    JPanel Top = null;

    JPanel JPanel1 = null;

    JLabel JLabel1 = null;

    JTextField driverField = null;

    JLabel JLabel2 = null;

    JTextField urlField = null;

    JLabel JLabel3 = null;

    JTextField userNameField = null;

    JLabel JLabel4 = null;

    JTextField passwordField = null;

    JPanel JPanel2 = null;

    JButton okButton = null;

    JButton cancelButton = null;

    /**
     * Shared constraints that setConstraints fills before each add in setUpGUI; the layout stores
     * its own copy on add, so reusing this object is fine.
     */
    GridBagConstraints cons = new GridBagConstraints();

    /**
     * Reassigned before each setConstraints call, and cons keeps a reference to the current
     * Insets.
     */
    Insets inset;

    /**
     * The four stored values change only through the setters or after a successful OK. Password
     * starts as an empty string, while the other three start null.
     */
    String driverName;

    String urlName;

    String userName;

    String password = "";

    /**
     * stop and start only toggle running, driven by setVisible(false) and setVisible(true).
     */
    public void stop() {
        if (running) {
            running = false;
        }
    }

    public void start() {
        if (!running) {
            running = true;
        }
    }

    /**
     * Sizes the dialog to its preferred size plus 361 by 190 pixels. The order of the steps
     * matters because each later step uses the components created by initVariables. If any step
     * throws, the rest are skipped and the error is printed, but initialized is still set, so init
     * will not try again.
     */
    public void init() {
        if (!initialized) {
            this.setSize(getPreferredSize().width + 361,
                    getPreferredSize().height + 190);
            this.setTitle(SnmpUtils.getString("MibsJDBCDialog"));
            Container _this = getContentPane();
            _this.setLayout(new BorderLayout());

            try {
                initVariables();
                setUpGUI(_this);
                setUpProperties();
                setUpConnections();
            } catch (Exception e) {
                showStatus(SnmpUtils.getString("Error in init method"), e);
            }
            initialized = true;
        }
    }

    /**
     * Returns the applet's parameter, or an empty string when the dialog was not built with an
     * applet.
     */
    public String getParameter(String key) {
        String param = null;
        if (applet != null) {
            param = applet.getParameter(key);
        } else {
            param = "";
        }
        return param;
    }

    /**
     * Each component is styled in its own try block, so a failure on one does not stop the rest.
     * The two size adjustments at the end are outside any try, so an exception there goes to
     * init's catch.
     */
    public void setUpProperties() {
        try {
            JLabel1.setFont(new Font("Dialog", 0, 12));
            JLabel1.setForeground(new Color(-16764109));
            JLabel1.setText(SnmpUtils.getString(" Driver Name"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + JLabel1, e);
        }
        try {
            JLabel2.setText(SnmpUtils.getString(" URL"));
            JLabel2.setFont(new Font("Dialog", 0, 12));
            JLabel2.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + JLabel2, e);
        }
        try {
            JLabel3.setFont(new Font("Dialog", 0, 12));
            JLabel3.setForeground(new Color(-16764109));
            JLabel3.setText(SnmpUtils.getString(" User Name"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + JLabel3, e);
        }
        try {
            JLabel4.setText(SnmpUtils.getString(" Password"));
            JLabel4.setFont(new Font("Dialog", 0, 12));
            JLabel4.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + JLabel4, e);
        }

        try {
            okButton.setFont(new Font("Dialog", 0, 12));
            okButton.setText(SnmpUtils.getString(" Ok"));
            // setLabel sets the same text as setText, so the button ends up showing the " OK"
            // string, not the " Ok" string from the line above.
            okButton.setLabel(SnmpUtils.getString(" OK"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + okButton, e);
        }
        try {
            cancelButton.setFont(new Font("Dialog", 0, 12));
            cancelButton.setText(SnmpUtils.getString(" Cancel"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ")
                    + cancelButton, e);
        }
        cancelButton.setPreferredSize(new Dimension(cancelButton
                .getPreferredSize().width + 0, cancelButton
                .getPreferredSize().height + 3));
        okButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width + 0, 
                okButton.getPreferredSize().height + 3));
    }

    /**
     * Must run first in init because every later step dereferences these components. passwordField
     * is typed as JTextField but holds a JPasswordField, which is why the OK handler can read it
     * with getText.
     */
    public void initVariables() {

        Top = new JPanel();

        JPanel1 = new JPanel();

        JLabel1 = new JLabel();

        driverField = new JTextField();

        JLabel2 = new JLabel();

        urlField = new JTextField();

        JLabel3 = new JLabel();

        userNameField = new JTextField();

        JLabel4 = new JLabel();

        passwordField = new JPasswordField();

        JPanel2 = new JPanel();

        okButton = new JButton();

        cancelButton = new JButton();

    }

    /**
     * Copies all eleven layout values into the shared cons; the caller then passes cons to add.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth,
            int gridheight, double weightx, double weighty, int anchor,
            int fill, Insets insets, int ipadx, int ipady) {
        cons.gridx = gridx;
        cons.gridy = gridy;
        cons.gridwidth = gridwidth;
        cons.gridheight = gridheight;
        cons.weightx = weightx;
        cons.weighty = weighty;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = insets;
        cons.ipadx = ipadx;
        cons.ipady = ipady;
    }

    /**
     * Lays out rows 0 to 3 with a label in column 0 and a field in column 1, which has weightx 0.1
     * and fills horizontally. Row 4 spans both columns and holds the centred OK and Cancel
     * buttons.
     */
    public void setUpGUI(Container _this) {
        _this.add(Top, BorderLayout.CENTER);

        Top.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, inset, 0, 0);
        Top.add(JPanel1, cons);

        JPanel1.setLayout(new GridBagLayout());
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel1, cons);
        inset = new Insets(5, 5, 5, 5);
        setConstraints(1, 0, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, inset, 0, 2);
        JPanel1.add(driverField, cons);
        inset = new Insets(0, 5, 0, 0);
        setConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel2, cons);
        inset = new Insets(0, 5, 5, 5);
        setConstraints(1, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, inset, 0, 2);
        JPanel1.add(urlField, cons);

        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel3, cons);
        inset = new Insets(0, 5, 5, 5);
        setConstraints(1, 2, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, inset, 0, 2);
        JPanel1.add(userNameField, cons);

        inset = new Insets(0, 3, 0, 0);
        setConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel4, cons);
        inset = new Insets(0, 5, 5, 5);
        setConstraints(1, 3, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, inset, 0, 2);
        JPanel1.add(passwordField, cons);

        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel1.add(JPanel2, cons);
        JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel2.add(okButton);
        JPanel2.add(cancelButton);

    }

    public void setUpConnections() {
        okButton_okButton_conn conn = new okButton_okButton_conn();
        okButton.addActionListener(conn);
        cancelButton_cancelButton_conn conn1 = new cancelButton_cancelButton_conn();
        cancelButton.addActionListener(conn1);
    }

    /**
     * Both overloads write to standard output; the second also prints the stack trace.
     */
    public void showStatus(String msg) {
        System.out.println("Internal Error :" + msg);
    }

    public void showStatus(String msg, Exception e) {
        System.out.println("Internal Error :" + msg);
        e.printStackTrace();
    }

    /**
     * Only packs the empty dialog; the widgets are built when setVisible(true) first calls init.
     */
    public MibsJDBCDialog() {
        pack();
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Updates the stored value and the visible field together, so getDriverName reflects it at
     * once without pressing OK. The other three setters behave the same way.
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
        driverField.setText(driverName);
    }

    public String getURL() {
        return urlName;
    }

    public void setURL(String urlName) {
        this.urlName = urlName;
        urlField.setText(urlName);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        userNameField.setText(userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        passwordField.setText(password);
    }

    /**
     * Keeps the applet for getParameter and lets a window close dispose the dialog.
     */
    public MibsJDBCDialog(Applet applet) {
        this.applet = applet;
        pack();
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    SnmpTasks snmptasks = null;

    /**
     * Builds the widgets at once, so the setters can be called right after construction.
     */
    public MibsJDBCDialog(SnmpTasks tasks) {
        snmptasks = tasks;
        init();
    }

    /**
     * Runs init before showing, which does nothing after the first time, and keeps the running
     * flag in step with visibility.
     */
    public void setVisible(boolean b) {

        if (b) {
            init();
            start();
        } else {
            stop();
        }

        super.setVisible(b);
    }

    public void setProperties(Properties props) {

    }

    /**
     * Handles OK: it reads the trimmed inputs, validates them, and applies them to the browser
     * through snmptasks.
     */
    class okButton_okButton_conn implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent evt) {
            try {

                String dName = driverField.getText().trim();
                String url = urlField.getText().trim();
                String uName = userNameField.getText().trim();
                String pass = passwordField.getText().trim();

                // A blank driver or URL shows an error and returns with the dialog still open and
                // nothing stored. A blank user name or password is allowed.
                if (dName.trim().equals("")) {
                    JOptionPane.showMessageDialog(null, SnmpUtils
                            .getString("Please enter the Driver Name"),
                            SnmpUtils.getString("Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (url.trim().equals("")) {
                    JOptionPane.showMessageDialog(null, SnmpUtils
                            .getString("Please enter the URL"), SnmpUtils
                            .getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Clears the MIBs already loaded in the browser; any failure here is ignored so
                // the switch to database loading still goes ahead.
                if (snmptasks.browser != null) {
                    try {
                        snmptasks.browser.browserModel
                                .deleteMibs(snmptasks.browser.browserUi.tree);
                    } catch (Exception exp) {

                    }
                }
                // This may throw MibException, in which case neither flag below is set and the
                // stored values keep their previous contents. If snmptasks or its browser is null,
                // the NullPointerException goes to the last catch and shows "Cannot connect to
                // Database".
                snmptasks.browser.mibOps.initJdbcParams(dName, url, uName, pass);

                // Both the model and mibOps are switched to database loading, and only after the
                // JDBC parameters were accepted.
                snmptasks.browser.browserModel.loadJdbc = true;
                snmptasks.browser.mibOps.setLoadFromDatabase(true);
                // The values are stored only after initJdbcParams succeeds, so the getters return
                // the last accepted set, not what is typed.
                driverName = dName;

                urlName = url;
                userName = uName;
                password = pass;

                setVisible(false);

            } catch (MibException mibException) {
                // The checks run in order and the first match wins. A message containing
                // "java.sql.SQLException" and "Unknown database" shows "DataBase Not Found", and
                // any other SQLException text shows "No suitable driver". Only after that are
                // ClassNotFound and CommunicationsException checked, and anything else shows the
                // raw message.
                if (mibException.getMessage().indexOf("java.sql.SQLException") != -1) {
                    if (mibException.getMessage().indexOf("Unknown database") != -1) {
                        JOptionPane.showMessageDialog(null, SnmpUtils
                                .getString("DataBase Not Found"), SnmpUtils
                                .getString("Error"),
                                JOptionPane.ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null, SnmpUtils
                                .getString("No suitable driver"), SnmpUtils
                                .getString("Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }

                } else if (mibException.getMessage().indexOf(
                        "java.lang.ClassNotFound") != -1) {

                    JOptionPane.showMessageDialog(null, SnmpUtils
                            .getString("Please check the classpath and try again."),
                            SnmpUtils.getString("Error"),
                            JOptionPane.ERROR_MESSAGE);

                } else if (mibException.getMessage().indexOf(
                        "CommunicationsException") != -1) {
                    JOptionPane.showMessageDialog(null, SnmpUtils
                            .getString("Cannot connect to Database"), SnmpUtils
                            .getString("Error"), JOptionPane.ERROR_MESSAGE);
                } else
                    JOptionPane.showMessageDialog(null, mibException.getMessage(), SnmpUtils
                    .getString("Error"), JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, SnmpUtils
                        .getString("Cannot connect to Database"), SnmpUtils
                        .getString("Error"), JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * Hides the dialog without touching the stored values, though the typed text stays in the
     * fields for the next display.
     */
    class cancelButton_cancelButton_conn implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent evt) {
            setVisible(false);
        }
    }

}
