/*
 * Builds a window of read-only labelled text fields, a scrollable text area, a drop-down and a
 * button, placed in three panels stacked in one column. Calling setVisible(true) runs init once,
 * guarded by the initialized flag, and then start; init runs initVariables, setUpGUI,
 * setUpProperties and setUpConnections in that order, because each step works on the components
 * the one before it created. All layout goes through one shared GridBagConstraints that
 * setConstraints rewrites before every add call. Failures while building are reported through
 * showStatus on standard output and do not stop the window from opening.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * A JFrame whose components stay null until init runs, so no field below may be used before the
 * first setVisible(true) or init call.
 */
class MibDescriptionUI extends javax.swing.JFrame {

    /**
     * Set to true at the end of init even when a building step threw, so init never retries a
     * half-built window.
     */
    private boolean initialized = false;
    /**
     * Source of parameters for getParameter; it stays null when the no-argument constructor is
     * used.
     */
    private java.applet.Applet applet = null;
    /**
     * Toggled only by start and stop; nothing else in this class reads it.
     */
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JLabel descr = null;
    JLabel path = null;
    JLabel node = null;
    JTextField nodetxt = null;
    JLabel objectid = null;
    JLabel objects = null;
    JLabel mibmodule = null;
    JLabel syntax = null;
    JLabel status = null;
    JLabel access = null;
    JLabel macro = null;
    JLabel reference = null;
    JTextField objectidtxt = null;
    JTextField objectstxt = null;
    JTextField pathtxt = null;
    JTextField moduletxt = null;
    JTextField syntaxtxt = null;
    JTextField referencetxt = null;
    JTextField macrotxt = null;
    JTextField accesstxt = null;
    JTextField statustxt = null;
    JScrollPane JScrollPane1 = null;
    JTextArea descrtxt = null;
    JTextField indextxt = null;
    JLabel ind = null;
    JLabel defval = null;
    JTextField defvaltxt = null;
    JPanel JPanel2 = null;
    JLabel sibling = null;
    JComboBox JComboBox1 = null;
    JPanel JPanel3 = null;
    JButton closebutton = null;
    /**
     * Shared by every add call in setUpGUI; setConstraints overwrites all eleven fields it uses
     * before each add, so no value leaks from one component to the next.
     */
    GridBagConstraints cons = new GridBagConstraints();
    /**
     * Holds the Insets most recently built in setUpGUI; each add gets a fresh Insets object, so
     * earlier components keep their own spacing.
     */
    Insets inset;
    /**
     * Created in initVariables and used as the label and button font in setUpProperties, before
     * most of those components are given SnmpUIUtils.getFont() instead.
     */
    Font font = null;

    public MibDescriptionUI() {
        // pack runs while the content pane is still empty, so the preferred size that init reads
        // later covers only the bare frame.
        pack();
    }

    /**
     * Same as the no-argument form, but keeps the applet for getParameter and disposes the frame
     * on close instead of JFrame's default of hiding it.
     */
    public MibDescriptionUI(java.applet.Applet applet) {
        this.applet = applet;
        pack();
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Open this dialog and begin processing
     */
    public void setVisible(boolean p) {
        // init and start run before super.setVisible, so the components exist and are laid out
        // before the frame first appears; hiding calls stop first.
        if (p) {
            init();
            start();
        } else {
            stop();
        }
        super.setVisible(p);
    }

    /**
     * Start this dialog processing
     */
    public void start() {
        // Calling start twice has no further effect, because the flag is only ever set to true.
        if (!running) {
            running = true;
        }
    }

    /**
     * Creates every component in one place; setUpGUI and setUpProperties dereference these fields,
     * so this must run first. A Font family name the platform does not know falls back to Dialog;
     * style 0 is plain and the size is 12 points.
     */
    public void initVariables() {
        Top = new JPanel();
        JPanel1 = new JPanel();
        descr = new JLabel();
        path = new JLabel();
        node = new JLabel();
        nodetxt = new JTextField();
        objectid = new JLabel();
        objects = new JLabel();
        mibmodule = new JLabel();
        syntax = new JLabel();
        status = new JLabel();
        access = new JLabel();
        macro = new JLabel();
        reference = new JLabel();
        objectidtxt = new JTextField();
        pathtxt = new JTextField();
        moduletxt = new JTextField();
        syntaxtxt = new JTextField();
        referencetxt = new JTextField();
        macrotxt = new JTextField();
        accesstxt = new JTextField();
        statustxt = new JTextField();
        objectstxt = new JTextField();
        JScrollPane1 = new JScrollPane();
        descrtxt = new JTextArea();
        indextxt = new JTextField();
        ind = new JLabel();
        defval = new JLabel();
        defvaltxt = new JTextField();
        JPanel2 = new JPanel();
        sibling = new JLabel();
        JComboBox1 = new JComboBox();
        JPanel3 = new JPanel();
        closebutton = new JButton();
        font = new java.awt.Font("Regular", 0, 12);
    }

    /**
     * Copies every argument into the shared cons. Reusing one object works because GridBagLayout
     * stores a clone of the constraints when a component is added.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight,
            double weightx, double weighty, int anchor, int fill, Insets insets,
            int ipadx, int ipady) {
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
     * Top takes the CENTER of the content pane and holds three rows: JPanel1 at row 0 with weights
     * 0.5, so it gets the extra space when the window grows, then JPanel2 and JPanel3. In these
     * calls anchor 10 is GridBagConstraints.CENTER, and fill 1, 2 and 3 are BOTH, HORIZONTAL and
     * VERTICAL.
     */
    public void setUpGUI(Container contentPane) {

        contentPane.add(Top, BorderLayout.CENTER);
        Top.setLayout(new GridBagLayout());
        inset = new Insets(4, 2, 2, 2);
        setConstraints(0, 0, 1, 1, 0.5, 0.5, 10, 1, inset, 0, 0);
        Top.add(JPanel1, cons);
        // JPanel1 has a label column at gridx 0 and a field column at gridx 1. From row 0 to row
        // 12 it holds node, object id, path, module, syntax, status, access, macro type,
        // reference, table index, default value, objects and description. The add calls below are
        // not in row order; each component's gridy alone sets its row.
        JPanel1.setLayout(new GridBagLayout());
        inset = new Insets(0, 8, 2, 0);
        // The description label sits in the last row, 12, which is the row whose scroll pane
        // carries weight 0.5 below.
        setConstraints(0, 12, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(descr, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(path, cons);
        // The top inset of 8 on node and nodetxt, where the other rows use 0, puts space between
        // the first row and the panel's upper border.
        inset = new Insets(8, 8, 2, 6);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(node, cons);
        inset = new Insets(8, 0, 2, 8);
        setConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(nodetxt, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(objectid, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 3, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(mibmodule, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 4, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(syntax, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 5, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(status, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 6, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(access, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 7, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(macro, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 8, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(reference, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 1, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(objectidtxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 2, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(pathtxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 3, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(moduletxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 4, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(syntaxtxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 8, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(referencetxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 7, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(macrotxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 6, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(accesstxt, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 5, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(statustxt, cons);
        inset = new Insets(0, 0, 2, 8);
        // The only JPanel1 cell with nonzero weights, so when JPanel1 grows the description area
        // takes the extra room and the single-line fields keep their height.
        setConstraints(1, 12, 1, 1, 0.5, 0.5, 10, 1, inset, 0, 0);
        JPanel1.add(JScrollPane1, cons);
        // Adding to the viewport makes descrtxt the scrolled view, so long descriptions scroll
        // inside the 350 by 100 preferred size set later.
        JScrollPane1.getViewport().add(descrtxt);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 9, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(indextxt, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 9, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(ind, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 10, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(defval, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 10, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(defvaltxt, cons);
        inset = new Insets(0, 8, 2, 6);
        setConstraints(0, 11, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(objects, cons);
        inset = new Insets(0, 0, 2, 8);
        setConstraints(1, 11, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel1.add(objectstxt, cons);
        inset = new Insets(2, 2, 4, 2);
        setConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        Top.add(JPanel2, cons);
        JPanel2.setLayout(new GridBagLayout());
        inset = new Insets(8, 8, 8, 35);
        // A gridwidth of -1 is GridBagConstraints.RELATIVE. The wide inner insets, 35 on the
        // facing sides, push the label and the drop-down apart.
        setConstraints(0, 0, -1, 1, 0.0, 0.0, 10, 3, inset, 0, 0);
        JPanel2.add(sibling, cons);
        inset = new Insets(8, 35, 8, 8);
        setConstraints(1, 0, -1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        JPanel2.add(JComboBox1, cons);
        inset = new Insets(2, 2, 2, 2);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
        Top.add(JPanel3, cons);
        JPanel3.setLayout(new GridBagLayout());
        inset = new Insets(6, 0, 6, 0);
        // fill 2 stretches the close button horizontally only; its height comes from the preferred
        // and minimum sizes set in setUpProperties.
        setConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 2, inset, 0, 0);
        JPanel3.add(closebutton, cons);
    }

    /**
     * Each component gets its own try block, so an exception on one component is reported with
     * that component's toString and the rest are still configured. setFont and setForeground on
     * the labels sit outside the try blocks and run even when the text lookup throws.
     */
    public void setUpProperties() {

        try {
            JPanel1.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel1, e);
        }
        try {
            // The padding spaces are part of the argument to SnmpUtils.getString, so trimming them
            // changes both the string looked up and the label width.
            descr.setText(SnmpUtils.getString("Description  "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + descr, e);
        }
        descr.setFont(font);
        descr.setForeground(Color.black);
        try {
            path.setText(SnmpUtils.getString("Path              "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + path, e);
        }
        path.setFont(font);
        path.setForeground(Color.black);
        try {
            node.setText(SnmpUtils.getString("Node            "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + node, e);
        }
        node.setFont(font);
        node.setForeground(Color.black);
        try {
            // This pattern repeats for each value field: 250 by 20 preferred size, plain 12-point
            // Dialog, not editable, and a background of new Color(-1). Color(int) ignores the top
            // byte, and -1 is 0xFFFFFFFF, so red, green and blue are all 255, which is white.
            nodetxt.setPreferredSize(new Dimension(250, 20));
            nodetxt.setFont(new java.awt.Font("Dialog", 0, 12));
            nodetxt.setEditable(false);
            nodetxt.setBackground(new Color(-1));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + nodetxt, e);
        }
        try {
            objectid.setText(SnmpUtils.getString("ObjectID       "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + objectid, e);
        }
        objectid.setFont(font);
        objectid.setForeground(Color.black);
        try {
            objects.setText(SnmpUtils.getString("Objects       "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + objects, e);
        }
        objects.setFont(font);
        objects.setForeground(Color.black);
        try {
            mibmodule.setText(SnmpUtils.getString("MibModule   "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + mibmodule, e);
        }
        mibmodule.setFont(font);
        mibmodule.setForeground(Color.black);
        try {
            syntax.setText(SnmpUtils.getString("Syntax          "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + syntax, e);
        }
        syntax.setFont(font);
        syntax.setForeground(Color.black);
        try {
            status.setText(SnmpUtils.getString("Status           "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + status, e);
        }
        status.setFont(font);
        status.setForeground(Color.black);
        try {
            access.setText(SnmpUtils.getString("Access         "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + access, e);
        }
        access.setFont(font);
        access.setForeground(Color.black);
        try {
            macro.setText(SnmpUtils.getString("MacroType  "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + macro, e);
        }
        macro.setFont(font);
        macro.setForeground(Color.black);
        try {
            reference.setText(SnmpUtils.getString("Reference   "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + reference, e);
        }
        reference.setFont(font);
        reference.setForeground(Color.black);
        try {
            objectidtxt.setPreferredSize(new Dimension(250, 20));
            objectidtxt.setEditable(false);
            objectidtxt.setBackground(new Color(-1));
            objectidtxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + objectidtxt, e);
        }

        try {
            pathtxt.setPreferredSize(new Dimension(250, 20));
            pathtxt.setEditable(false);
            pathtxt.setBackground(new Color(-1));
            pathtxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + pathtxt, e);
        }

        try {
            moduletxt.setPreferredSize(new Dimension(250, 20));
            moduletxt.setEditable(false);
            moduletxt.setBackground(new Color(-1));
            moduletxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + moduletxt, e);
        }

        try {
            syntaxtxt.setPreferredSize(new Dimension(250, 20));
            syntaxtxt.setEditable(false);
            syntaxtxt.setBackground(new Color(-1));
            syntaxtxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + syntaxtxt, e);
        }

        try {
            referencetxt.setPreferredSize(new Dimension(250, 20));
            referencetxt.setEditable(false);
            referencetxt.setBackground(new Color(-1));
            referencetxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + referencetxt, e);
        }

        try {
            macrotxt.setPreferredSize(new Dimension(250, 20));
            macrotxt.setEditable(false);
            macrotxt.setBackground(new Color(-1));
            macrotxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + macrotxt, e);
        }

        try {
            accesstxt.setPreferredSize(new Dimension(250, 20));
            accesstxt.setEditable(false);
            accesstxt.setBackground(new Color(-1));
            accesstxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + accesstxt, e);
        }

        try {
            statustxt.setPreferredSize(new Dimension(250, 20));
            statustxt.setEditable(false);
            statustxt.setBackground(new Color(-1));
            statustxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + statustxt, e);
        }

        try {
            // The 350 by 100 preferred size, together with the row weights, sets how much of the
            // description shows before scrolling.
            JScrollPane1.setPreferredSize(new Dimension(350, 100));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JScrollPane1, e);
        }

        try {
            // descrtxt keeps the default text area background, unlike the white value fields.
            descrtxt.setEditable(false);
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + descrtxt, e);
        }

        try {
            indextxt.setPreferredSize(new Dimension(250, 20));
            indextxt.setEditable(false);
            indextxt.setBackground(new Color(-1));
            indextxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + indextxt, e);
        }

        try {
            ind.setText(SnmpUtils.getString("Table Index        "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + ind, e);
        }
        ind.setFont(font);
        ind.setForeground(Color.black);

        try {
            defval.setText(SnmpUtils.getString("DefVal          "));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + defval, e);
        }
        defval.setFont(font);
        defval.setForeground(Color.black);

        try {
            defvaltxt.setPreferredSize(new Dimension(250, 20));
            defvaltxt.setEditable(false);
            defvaltxt.setBackground(new Color(-1));
            defvaltxt.setFont(new java.awt.Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + defvaltxt, e);
        }
        try {
            JPanel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel2, e);
        }
        try {
            sibling.setText(SnmpUtils.getString("Go To Sibling Node"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + sibling, e);
        }
        sibling.setFont(font);
        sibling.setForeground(Color.black);

        try {
            // The drop-down follows the same size, font and white background as the value fields,
            // but it stays editable only in the JComboBox sense, which is off by default.
            JComboBox1.setPreferredSize(new Dimension(250, 20));
            JComboBox1.setFont(new java.awt.Font("Dialog", 0, 12));
            JComboBox1.setBackground(new Color(-1));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JComboBox1, e);
        }
        try {
            JPanel3.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel3, e);
        }
        try {
            closebutton.setText(SnmpUtils.getString("Close"));
            // The same size is set as preferred and minimum, so GridBagLayout keeps the button at
            // least 150 by 30 even when the window is too narrow for the preferred layout.
            closebutton.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            closebutton.setPreferredSize(new Dimension(150, 30));
            closebutton.setMinimumSize(new Dimension(150, 30));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + closebutton, e);
        }
        closebutton.setFont(font);
        closebutton.setForeground(Color.black);
        // setMnemonic with a char turns a lowercase letter into its uppercase key code, so 'c'
        // binds the C key with the look and feel's mnemonic modifier.
        closebutton.setMnemonic('c');
        // These calls run last, so for these fourteen components SnmpUIUtils.getFont() replaces
        // the earlier font. The objects label is not in the list and keeps the font made in
        // initVariables.
        descr.setFont(SnmpUIUtils.getFont());
        node.setFont(SnmpUIUtils.getFont());
        path.setFont(SnmpUIUtils.getFont());
        objectid.setFont(SnmpUIUtils.getFont());
        mibmodule.setFont(SnmpUIUtils.getFont());
        syntax.setFont(SnmpUIUtils.getFont());
        status.setFont(SnmpUIUtils.getFont());
        access.setFont(SnmpUIUtils.getFont());
        macro.setFont(SnmpUIUtils.getFont());
        reference.setFont(SnmpUIUtils.getFont());
        ind.setFont(SnmpUIUtils.getFont());
        defval.setFont(SnmpUIUtils.getFont());
        sibling.setFont(SnmpUIUtils.getFont());
        closebutton.setFont(SnmpUIUtils.getFont());
    }

    /**
     * Each call creates new listener instances and adds them; the initialized flag in init keeps
     * this from running twice on one frame, so no duplicates are registered.
     */
    public void setUpConnections() {
        closebutton_closebutton_conn lclosebutton_closebutton_conn =
                new closebutton_closebutton_conn();
        closebutton.addKeyListener(lclosebutton_closebutton_conn);

        JPanel2_JPanel2_conn1 lJPanel2_JPanel2_conn1 =
                new JPanel2_JPanel2_conn1();
        JPanel2.addKeyListener(lJPanel2_JPanel2_conn1);
        JPanel2_JPanel2_conn lJPanel2_JPanel2_conn =
                new JPanel2_JPanel2_conn();
        JPanel2.addKeyListener(lJPanel2_JPanel2_conn);
    }

    /**
     * Stop this dialog processing
     */
    public void stop() {
        // Clears the flag only when it is set; calling stop on a frame that was never started does
        // nothing.
        if (running) {
            running = false;
        }
    }

    /**
     * Returns an applet parameter, with defaults for known keys the applet does not define
     */
    public String getParameter(String key) {
        // With an applet, the applet's value is returned, and the defaults below apply only when
        // it returns null. For example, an applet without a PORT parameter gives "161", and an
        // unknown key it lacks gives null. Without an applet, param starts as the empty string
        // rather than null, so no default applies and every key gives that empty string.
        String param = null;
        if (applet != null) {
            param = applet.getParameter(key);
        } else {
            param = "";
        }
        if (param == null) {
            if (key.equals("RESOURCE_LOCALE")) {
                param = "descrResources";
            }
            if (key.equals("HOST")) {
                param = "localhost";
            }
            if (key.equals("RESOURCE_PROPERTIES")) {
                param = "descrResources";
            }
            if (key.equals("PORT")) {
                param = "161";
            }
        }
        return param;
    }

    /**
     * Initialize this dialog
     */
    public void init() {
        // The size is the frame's preferred size at this moment plus fixed offsets. Because pack
        // ran on an empty content pane, that is roughly the window decorations alone; if those
        // measured 16 by 39, the window would become 479 by 501.
        if (!initialized) {
            setSize(getPreferredSize().width + 463, getPreferredSize().height + 462);

            // The title is also passed through SnmpUtils.getString, like the other visible text.
            setTitle(SnmpUtils.getString("MibDescriptionUI"));

            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            // One try covers all four steps, so an exception in setUpGUI, for example, skips
            // setUpProperties and setUpConnections, leaving components without text or fonts;
            // initialized is still set below.
            try {
                initVariables();
                setUpGUI(contentPane);
                setUpProperties();
                setUpConnections();
            } catch (Exception e) {
                showStatus(SnmpUtils.getString("Error in init method"), e);
            }

            initialized = true;
        }
    }

    public void setProperties(Properties props) {
    }

    /**
     * Writes to standard output with a fixed prefix; it reports and does not rethrow.
     */
    public void showStatus(String msg) {
        System.out.println("Internal Error :" + msg);
    }

    /**
     * The message goes to standard output, but printStackTrace writes the trace to standard error,
     * so the two can show up interleaved or in separate logs.
     */
    public void showStatus(String msg, Exception e) {
        System.out.println("Internal Error :" + msg);
        e.printStackTrace();
    }

    /**
     * Sends the message to LogManager when getLogClients returns non-null, and otherwise writes it
     * to standard error so it is not lost.
     */
    void logErrorMessage(String m) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(m);
        } else {
            System.err.println(m);
        }
    }

    /**
     * The same routing as logErrorMessage, except the fallback is standard output.
     */
    void logInfoMessage(String m) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(m);
        } else {
            System.out.println(m);
        }
    }

    class closebutton_closebutton_conn extends java.awt.event.KeyAdapter implements Serializable {
    }

    class JPanel2_JPanel2_conn extends java.awt.event.KeyAdapter implements Serializable {
    }

    class JPanel2_JPanel2_conn1 extends java.awt.event.KeyAdapter implements Serializable {
    }
}
