/*
 * Builds a Swing panel that pairs a MIB tree with a detail view: a toolbar with Load and Unload
 * buttons sits above a horizontal split, with the tree on the left and, on the right, two OID
 * fields over a read-only text area. Selecting a tree node fills the text area with the node's tag
 * string and the two fields with its numbered and named OIDs. actionPerformed handles the toolbar:
 * it opens a LoadDialog that is created once and reused, or deletes the selected module and clears
 * the detail view. getNumericObjectID and getStringObjectID read the fields back through the
 * tree's mibOps and append ".0" for scalar nodes.
 */
package ru.valrotro.snmp.ui;

import com.sun.jimi.core.component.JimiCanvas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpOID;

public class MibTreeComponent extends JPanel implements ActionListener {
    /**
     * Shows the tag string of the selected node and is replaced on every selection.
     */
    JTextArea text;

    /**
     * Numbered OID of the selected node; it is editable, so getNumericObjectID may also see text
     * the user typed.
     */
    JTextField oidField;

    /**
     * Named OID of the selected node; it is read-only, so it only ever holds what the selection
     * listener wrote or an empty string after an unload.
     */
    JTextField stroidField;

    ToolBar toolbar = null;

    MibTree tree = null;

    /**
     * Filled by setUpToolBar in the same order as its labels: index 0 is Load, index 1 is Unload.
     */
    JButton buttons[] = new JButton[2];

    /**
     * Created on the first "Load MIB" command and reused for every later one.
     */
    LoadDialog load = null;

    public MibTreeComponent(String name) {
        JPanel right = new JPanel();
        // Built before the rest of the layout; it loads the button icons and registers this panel
        // as the listener of both buttons.
        toolbar = setUpToolBar();
        tree = new MibTree();
        tree.setMinimumSize(new Dimension(140, 100));
        tree.setPreferredSize(new Dimension(200, 300));

        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                tree, right);
        splitPanel.setDividerSize(7);
        // Gives the tree about 165 pixels of width at first, a little under its 200-pixel
        // preferred width.
        splitPanel.setDividerLocation(165);

        text = new JTextArea("We'll display MIB node information here", 16, 70);
        text.setEditable(false);
        text.setLineWrap(true);

        JPanel menu = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        menu.setLayout(gbl);

        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for all four cells; GridBagLayout stores a copy on
        // setConstraints, so each cell resets gridx, gridy, weightx and insets before it is added.
        c.fill = GridBagConstraints.BOTH;

        JLabel label = new JLabel("OID ");
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 0, 5, 0);
        gbl.setConstraints(label, c);
        menu.add(label);

        oidField = new JTextField();
        // Weight 1.0 lets the field take all extra width, while the label column keeps weight 0
        // and its natural width.
        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(5, 0, 5, 5);
        gbl.setConstraints(oidField, c);
        menu.add(oidField);

        label = new JLabel("String OID");
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(5, 0, 5, 0);
        gbl.setConstraints(label, c);
        menu.add(label);

        stroidField = new JTextField();
        stroidField.setEditable(false);

        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(5, 0, 5, 5);
        gbl.setConstraints(stroidField, c);
        menu.add(stroidField);

        JScrollPane jscrText = new JScrollPane(text,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        right.setLayout(new java.awt.BorderLayout());
        right.add(menu, BorderLayout.NORTH);
        right.add(jscrText, BorderLayout.CENTER);
        right.setMinimumSize(new Dimension(300, 300));
        right.setPreferredSize(new Dimension(400, 300));

        setLayout(new BorderLayout());

        add(toolbar, BorderLayout.NORTH);
        add(splitPanel, BorderLayout.CENTER);

        // Keeps the right-hand view in step with the tree selection.
        TreeSelectionListener listener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                // Only NodeData components carry a MibNode; any other kind of node in the path is
                // ignored.
                if (node instanceof NodeData) {
                    MibNode selectedMibNode = ((NodeData) node).getUserObject();
                    // The instanceof test also rejects a null user object, so a node without a
                    // MibNode leaves the view unchanged.
                    if (selectedMibNode instanceof MibNode) {
                        text.setText(selectedMibNode.toTagString());
                        oidField.setText(selectedMibNode
                                .getNumberedOIDString());
                        stroidField.setText(selectedMibNode.getOIDString());
                        try {
                            // Moves the caret near the start so the scroll pane shows the top of
                            // the new text; an empty or too-short text throws
                            // IllegalArgumentException, which is swallowed, as is any other
                            // failure.
                            text.setCaretPosition(1);
                        } catch (IllegalArgumentException i) {

                        } catch (Exception e) {
                            ;
                        }

                    }
                }
            }

        };

        // The listener goes on the inner tree held by MibTree, and expanding row 0 opens the root
        // level when the panel is first shown.
        tree.tree.addTreeSelectionListener(listener);
        tree.tree.expandRow(0);

    }

    /**
     * Chooses the action by comparing the command string with "Load MIB" and "UnLoad MIB", the
     * same strings used as button labels in setUpToolBar; any other command does nothing.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("Load MIB")) {
            if (load == null) {
                Frame f = (Frame) SwingUtilities.getAncestorOfClass(
                        Frame.class, this);
                if (f == null)
                    f = new Frame();
                // The dialog receives the tree and an empty Vector; because load is then non-null,
                // later clicks only show this same instance again.
                load = new LoadDialog(tree, "Load Mib Dialog", new Vector());
                load.setBounds(50, 50, 450, 200);
            }
            load.setVisible(true);
        } else if (evt.getActionCommand().equals("UnLoad MIB"))
        {

            if (tree != null) {
                try {
                    // A module is deleted only when one is selected, but the three detail fields
                    // are cleared in either case unless deleteMib throws.
                    if (tree.getSelectedMibModule() != null)
                        tree
                                .deleteMib(tree.getSelectedMibModule()
                                        .getName());
                    text.setText("");
                    oidField.setText("");
                    stroidField.setText("");
                } catch (Exception e) {
                    // A failed unload is logged and the fields keep their old contents.
                    logErrorMessage("Unloading MibModule(s) Failed: " + e);
                }

            }
        }
    }

    /**
     * Loads each named image from "images/" relative to this class through one reused JimiCanvas
     * and returns icons in the same order as the names.
     */
    ImageIcon[] createImageIcon(String[] imageNames) {
        JimiCanvas canvas = new JimiCanvas();
        ImageIcon[] imgicon = new ImageIcon[imageNames.length];
        String path = "images/";
        for (int i = 0; i < imageNames.length; i++) {
            canvas.setImageLocation(getClass().getResource(path + imageNames[i]));
            imgicon[i] = new ImageIcon(canvas.getImage());
        }
        return imgicon;
    }

    public String getMibModules() {
        return tree.getMibModules();
    }

    /**
     * Returns the SnmpOID's string form of the numbered field, not the raw text; for example, if
     * the field resolves to 1.3.6.1.2.1.1.1 and that node is scalar, the result is
     * 1.3.6.1.2.1.1.1.0. An OID that already ends in ".0" is left as it is. A blank field gives
     * null, and any exception is logged and also gives null.
     */
    public String getNumericObjectID() {
        try {
            String oid = oidField.getText();

            if (oid == null || oid.trim().equals(""))
                return null;

            SnmpOID snmpoid = tree.mibOps.getSnmpOID(oid);
            MibNode mnode = tree.mibOps.getMibNode(snmpoid);
            String oidString = snmpoid.toString();
            if (mnode != null && mnode.isScalar() && (!oidString.endsWith(".0")))
                oidString += ".0";
            return oidString;
        } catch (Exception exp) {
            logErrorMessage("Error getting OID: " + exp);
            return null;
        }
    }

    public MibModule getSelectedModule() {
        return tree.getSelectedMibModule();
    }

    public MibModule[] getSelectedModules() {
        return tree.getSelectedMibModules();
    }

    /**
     * Unlike getNumericObjectID, this returns the field's own text and only uses the SnmpOID
     * lookup to decide whether to add ".0" for a scalar node. A blank field or any exception gives
     * null.
     */
    public String getStringObjectID() {
        try {
            String oid = stroidField.getText();

            if (oid == null || oid.trim().equals(""))
                return null;

            boolean changeID = false;
            SnmpOID snmpoid = tree.mibOps.getSnmpOID(oid);
            MibNode mnode = tree.mibOps.getMibNode(snmpoid);
            if (mnode != null && mnode.isScalar() && (!oid.endsWith(".0")))
                changeID = true;

            if (!changeID)
                return oid;

            oid += ".0";
            return oid;
        } catch (Exception exp) {
            logErrorMessage("Error getting OID: " + exp);
            return null;
        }
    }

    public MibTree getTree() {
        return tree;
    }

    /**
     * Sends the message to LogManager when it has log clients, otherwise to standard error.
     */
    void logErrorMessage(String msg) {
        if (LogManager.getLogClients() != null)
            LogManager.logErrorMessage(msg);
        else
            System.err.println(msg);
    }

    /**
     * Sends the message to LogManager when it has log clients, otherwise to standard output.
     */
    void logInfoMessage(String msg) {
        if (LogManager.getLogClients() != null)
            LogManager.logInfoMessage(msg);
        else
            System.out.println(msg);
    }

    /**
     * The four arrays are parallel and are read with the same index, so they must stay the same
     * length. Both show_separately entries are true, so no line separator is added between the two
     * buttons.
     */
    ToolBar setUpToolBar() {
        String[] labels = { "Load MIB", "UnLoad MIB" };

        String[] tips = { "Load MIB Module", "UnLoad MIB Module(s)" };

        String[] imageNames = { "loadmib.png", "unloadmib.png" };

        boolean[] show_separately = { true, true };
        ImageIcon[] imgicon = createImageIcon(imageNames);

        ToolBar toolbar = new ToolBar(false);
        for (int i = 0; i < imgicon.length; i++) {
            if (!show_separately[i])
                toolbar.addLineSeparator();
            buttons[i] = toolbar.addButton(labels[i], imgicon[i], tips[i]);
            buttons[i].addActionListener(this);
        }
        return toolbar;
    }
}
