/*
 * Shows the details of one error as a form: main level, import level, error code, line number and
 * column number as labels, then an error reason and a general reason in two read-only text areas,
 * with an OK button that disposes the dialog. Callers pass each value as a string through the
 * setters, which only store it in a field. The first setVisible(true) runs init, which creates the
 * components, copies those fields into them, lays them out, styles them and wires the button, in
 * that order. Because init runs once, values set after the dialog was first shown never reach the
 * screen. Failures while building are printed to standard output, not thrown.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * Package-private dialog whose GUI is built lazily on first display rather than in the
 * constructor.
 */
class ErrorDetails extends JDialog {
    /**
     * Guards init so the components are created and added only once; it is set even when building
     * failed.
     */
    private boolean initialized = false;
    /**
     * Stays null when the no-argument constructor is used, in which case getParameter answers with
     * an empty string.
     */
    private Applet applet = null;
    /**
     * Only flipped by start and stop; nothing else in this class reads it.
     */
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JLabel JLabel1 = null;
    JLabel mainLabel = null;
    JLabel JLabel3 = null;
    JLabel importLabel = null;
    JLabel JLabel6 = null;
    JLabel JLabel7 = null;
    JLabel JLabel5 = null;
    JLabel JLabel8 = null;
    JLabel JLabel2 = null;
    JScrollPane JScrollPane1 = null;
    JTextArea errorArea1 = null;
    JScrollPane JScrollPane2 = null;
    JTextArea generalArea1 = null;
    JLabel errorField = null;
    JLabel lineField = null;
    JLabel columnField = null;
    JPanel JPanel2 = null;
    JButton JButton1 = null;
    /**
     * One shared constraints object that setConstraints refills before each add; reusing it is
     * fine because GridBagLayout keeps its own copy of the constraints for each component.
     */
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset;
    /**
     * The strings below are held here until init copies them into the components, and stay null
     * for any setter that was never called.
     */
    String main;
    String importString;
    String error;
    String line;
    String errorGeneral;
    String general;
    String column;
    class JButton1_JButton1_conn implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent event) {
            // Disposes the enclosing dialog rather than just hiding it, so it releases its native
            // window resources.
            ErrorDetails.this.dispose();
        }
    }
    
    /**
     * Packs the still-empty dialog and leaves the close operation at JDialog's default of hiding.
     */
    public ErrorDetails() {
        pack();
    }
    
    public ErrorDetails(Applet targetApplet) {
        applet = targetApplet;
        // Packing happens before any component exists, so the preferred size it leaves behind is
        // that of an empty dialog, which init then enlarges.
        pack();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Reads a parameter from the applet passed to the constructor; with no applet, every name
     * yields an empty string.
     */
    public String getParameter(String name) {
        String value;
        if (applet != null) {
            value = applet.getParameter(name);
        } else {
            value = "";
        }
        return value;
    }
    
    public void init() {
        if (!initialized) {
            // The preferred size is read before any component is added, so the final size is
            // essentially the empty dialog plus a fixed 373 by 344 pixels, not a size fitted to
            // the content.
            setSize(getPreferredSize().width + 373,
                    getPreferredSize().height + 344);
            setTitle(SnmpUtils.getString("ErrorDetails"));
            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            // The order matters: initVariables must create the components before setUpGUI adds
            // them and before setUpProperties and setUpConnections touch them; an exception in any
            // step skips all later steps.
            try {
                initVariables();
                setUpGUI(contentPane);
                setUpProperties();
                setUpConnections();
            } catch (Exception e) {
                showStatus(SnmpUtils.getString("Error in init method"), e);
            }
            // Set outside the try, so a failed build is not retried on the next setVisible(true).
            initialized = true;
        }
    }
    
    public void initVariables() {
        Top = new JPanel();
        JPanel1 = new JPanel();
        JLabel1 = new JLabel();
        mainLabel = new JLabel();
        JLabel3 = new JLabel();
        importLabel = new JLabel();
        JLabel6 = new JLabel();
        JLabel7 = new JLabel();
        JLabel5 = new JLabel();
        JLabel8 = new JLabel();
        JLabel2 = new JLabel();
        JScrollPane1 = new JScrollPane();
        errorArea1 = new JTextArea();
        JScrollPane2 = new JScrollPane();
        generalArea1 = new JTextArea();
        errorField = new JLabel();
        lineField = new JLabel();
        columnField = new JLabel();
        JPanel2 = new JPanel();
        JButton1 = new JButton();
        // The stored strings are copied only at this moment, which is why setters must be called
        // before the dialog is first shown.
        mainLabel.setText(main);
        importLabel.setText(importString);
        errorField.setText(error);
        lineField.setText(line);
        columnField.setText(column);
        // The text from setErrorReason goes to errorArea1, which sits beside the "Error Reason"
        // caption, and the text from setGeneralReason goes to generalArea1, beside the
        // "General Reason" caption.
        errorArea1.setText(errorGeneral);
        generalArea1.setText(general);
    }
    
    public void setColumnNumber(String columnNumber) {
        column = columnNumber;
    }
    
    /**
     * Overwrites every field of the shared cons object, so no setting from the previous component
     * leaks into the next add.
     */
    public void setConstraints(
            int gridX,
            int gridY,
            int gridWidth,
            int gridHeight,
            double weightX,
            double weightY,
            int anchor,
            int fill,
            Insets insets,
            int ipadX,
            int ipadY) {
        cons.gridx = gridX;
        cons.gridy = gridY;
        cons.gridwidth = gridWidth;
        cons.gridheight = gridHeight;
        cons.weightx = weightX;
        cons.weighty = weightY;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = insets;
        cons.ipadx = ipadX;
        cons.ipady = ipadY;
    }
    
    public void setErrorCode(String errorCode) {
        error = errorCode;
    }
    
    public void setErrorReason(String reason) {
        errorGeneral = reason;
    }
    
    public void setGeneralReason(String reason) {
        general = reason;
    }
    
    public void setImportLevel(String importLevel) {
        importString = importLevel;
    }
    
    public void setLineNumber(String lineNumber) {
        line = lineNumber;
    }
    
    public void setMainLevel(String mainLevel) {
        main = mainLevel;
    }
    
    public void setProperties(Properties properties) {}
    
    public void setUpConnections() {
        JButton1_JButton1_conn listener = new JButton1_JButton1_conn();
        // The listener only disposes the dialog; the OK button has no other effect.
        JButton1.addActionListener(listener);
    }
    
    /**
     * JPanel1 is a two-column grid: captions sit in column 0 and values in column 1, rows 0 to 6
     * hold main level, import level, error code, line, column, error reason and general reason,
     * and row 7 holds the button panel.
     */
    public void setUpGUI(Container contentPane) {
        contentPane.add(Top, "Center");
        Top.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        // Nonzero weights with BOTH fill let JPanel1 take all the space of Top when the dialog is
        // resized.
        setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        Top.add(JPanel1, cons);
        JPanel1.setLayout(new GridBagLayout());
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel1, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(mainLabel, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel3, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(importLabel, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel6, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel7, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel5, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(JLabel8, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        // Added after the rows 5 and 6 captions, but gridy 4 places the Column Number caption
        // above them; grid position, not add order, decides where a component appears.
        JPanel1.add(JLabel2, cons);
        inset = new Insets(5, 5, 0, 5);
        // The two scroll panes are the only cells in JPanel1 with weights, so they absorb all
        // extra space while the label rows keep their natural height.
        setConstraints(1, 5, 1, 1, 0.2, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        JPanel1.add(JScrollPane1, cons);
        // The text area becomes the scroll pane's viewport view, so long reasons scroll instead of
        // widening the dialog.
        JScrollPane1.getViewport().add(errorArea1);
        inset = new Insets(5, 5, 5, 5);
        // The general reason pane also gets a bottom inset, which keeps a 5-pixel gap above the
        // button row.
        setConstraints(1, 6, 1, 1, 0.2, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        JPanel1.add(JScrollPane2, cons);
        JScrollPane2.getViewport().add(generalArea1);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(errorField, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(lineField, cons);
        inset = new Insets(5, 5, 0, 0);
        setConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel1.add(columnField, cons);
        inset = new Insets(0, 0, 0, 0);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button panel spans both
        // columns, and ipady 6 makes that row 6 pixels taller than the panel's minimum height.
        setConstraints(0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, inset, 0, 6);
        JPanel1.add(JPanel2, cons);
        JPanel2.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0);
        JPanel2.add(JButton1, cons);
    }
    
    /**
     * Each component is styled in its own try, so a failure on one is reported and the rest are
     * still styled. Captions get their text from SnmpUtils.getString, while value labels keep the
     * text copied in initVariables.
     */
    public void setUpProperties() {
        try {
            // Style 0 is Font.PLAIN; the Color argument is a packed RGB int shared by most
            // captions and value labels.
            JLabel1.setFont(new Font("Dialog", 0, 12));
            JLabel1.setForeground(new Color(-16764109));
            JLabel1.setText(SnmpUtils.getString("Main Level"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel1, e);
        }
        try {
            mainLabel.setFont(new Font("Dialog", 0, 12));
            mainLabel.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    mainLabel, e);
        }
        try {
            JLabel3.setFont(new Font("Dialog", 0, 12));
            JLabel3.setForeground(new Color(-16764109));
            JLabel3.setText(SnmpUtils.getString("Import Level"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel3, e);
        }
        try {
            importLabel.setFont(new Font("Dialog", 0, 12));
            importLabel.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    importLabel, e);
        }
        try {
            JLabel6.setText(SnmpUtils.getString("Error Code"));
            JLabel6.setFont(new Font("Dialog", 0, 12));
            JLabel6.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel6, e);
        }
        try {
            JLabel7.setFont(new Font("Dialog", 0, 12));
            JLabel7.setForeground(new Color(-16764109));
            JLabel7.setText(SnmpUtils.getString("Line Number"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel7, e);
        }
        try {
            JLabel5.setFont(new Font("Dialog", 0, 12));
            JLabel5.setForeground(new Color(-16764109));
            JLabel5.setText(SnmpUtils.getString("Error Reason"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel5, e);
        }
        try {
            JLabel8.setFont(new Font("Dialog", 0, 12));
            // This caption alone uses a different packed color value from the other captions.
            JLabel8.setForeground(new Color(-16751002));
            JLabel8.setText(SnmpUtils.getString("General Reason"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel8, e);
        }
        try {
            JLabel2.setText(SnmpUtils.getString("Column Number"));
            JLabel2.setFont(new Font("Dialog", 0, 12));
            JLabel2.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JLabel2, e);
        }
        try {
            // Read-only, so the reason text can be selected and scrolled but not edited.
            errorArea1.setEditable(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    errorArea1, e);
        }
        try {
            generalArea1.setEditable(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    generalArea1, e);
        }
        try {
            errorField.setFont(new Font("Dialog", 0, 12));
            errorField.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    errorField, e);
        }
        try {
            lineField.setFont(new Font("Dialog", 0, 12));
            lineField.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    lineField, e);
        }
        try {
            columnField.setFont(new Font("Dialog", 0, 12));
            columnField.setForeground(new Color(-16764109));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    columnField, e);
        }
        try {
            // The raised etched border frames the row holding the OK button.
            JPanel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JPanel2, e);
        }
        try {
            JButton1.setFont(new Font("Dialog", 0, 12));
            JButton1.setText(SnmpUtils.getString("OK"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +
                    JButton1, e);
        }
    }
    
    /**
     * Showing first builds the GUI, if it has not been built yet, and sets the running flag,
     * before the window appears; hiding clears that flag first.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            init();
            start();
        } else {
            stop();
        }
        super.setVisible(visible);
    }
    
    public void showStatus(String message) {
        System.out.println("Internal Error :" + message);
    }
    
    /**
     * Prints the message and the stack trace instead of rethrowing, which is why a failed build
     * still leaves a dialog that can be shown.
     */
    public void showStatus(String message, Exception e) {
        System.out.println("Internal Error :" + message);
        e.printStackTrace();
    }
    
    /**
     * Only sets the flag, and is idempotent; repeated calls have no further effect.
     */
    public void start() {
        if (!running) {
            running = true;
        }
    }
    
    /**
     * Only clears the flag set by start and does nothing if it is already clear.
     */
    public void stop() {
        if (running) {
            running = false;
        }
    }
}
