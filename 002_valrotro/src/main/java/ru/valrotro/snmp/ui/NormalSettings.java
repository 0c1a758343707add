/*
 * Dialog that shows a tree of check boxes built from a table of level strings, and writes the
 * checked states back into that same table. The caller hands in the table with setLevelProperty.
 * The first setVisible(true) runs init, which creates the widgets, lays them out, builds the tree
 * from the "NORMAL" entry and its sub-entries, and wires the buttons, in that order. Tree clicks
 * toggle the stored LevelInfo state; for an inner node the new state is pushed to every
 * descendant, and SettingsCellRenderer draws each LevelInfo as a check box. Ok hides the dialog
 * and rewrites the table entries; Cancel only hides it.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.SnmpUtils;

class NormalSettings extends JDialog implements MouseListener {

    /**
     * Set after the first init call, even when that call failed, so the widgets and the tree are
     * built only once per dialog instance.
     */
    private boolean initialized = false;
    private Applet applet = null;
    /**
     * Tracks whether the dialog is currently shown; start sets it and stop clears it, both called
     * from setVisible.
     */
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JPanel JPanel2 = null;
    JScrollPane JScrollPane1 = null;
    JTree normalTree = null;
    JPanel JPanel3 = null;
    JButton okButton = null;
    JButton cancelButton = null;
    /**
     * Shared constraints object that setConstraints overwrites before each add; GridBagLayout
     * clones the constraints it is given, so reusing this object does not alter components added
     * earlier.
     */
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset;
    /**
     * The table the tree is read from and written back to; it is the caller's own object, kept by
     * reference.
     */
    Hashtable levelProperties;
    DefaultMutableTreeNode top;
    DefaultTreeModel normalTreeModel;
    /**
     * The tree's renderer from before SettingsCellRenderer replaced it, kept so nodes without a
     * LevelInfo can still be drawn.
     */
    TreeCellRenderer defaultCellRenderer;

    /**
     * Leaves applet null, so getParameter returns an empty string, and keeps JDialog's default
     * close operation.
     */
    public NormalSettings() {

        pack();
    }

    /**
     * Keeps the applet for getParameter and disposes the dialog when its window is closed.
     */
    public NormalSettings(Applet p) {
        applet = p;
        pack();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Pushes the parent's state down to every descendant. If the parent is selected, each child is
     * set selected, so a child that was already selected stays selected. If the parent
     * is not selected, children are always cleared.
     */
    private void changeStatusOfSubTree(Object node, JTree atree) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
        DefaultTreeModel model = (DefaultTreeModel) atree.getModel();

        // Recursion only follows non-leaf children, so the walk stops at the leaves; a node with
        // no children gives a count of zero and changes nothing.
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++) {
            Object child = model.getChild(node, i);
            // Every child is cast to LevelInfo, which holds below the root because createTreeNodes
            // adds only LevelInfo nodes there.
            LevelInfo newNode = (LevelInfo) ((DefaultMutableTreeNode) child).getUserObject();
            if (model.isLeaf(child)) {
                if (((LevelInfo) ((DefaultMutableTreeNode) node).getUserObject()).isSelected()) {
                    newNode.setSelection(true);
                } else {
                    newNode.setSelection(false);
                }
                atree.getCellRenderer().getTreeCellRendererComponent(atree, child, true, false,
                        true, 0, true);
            } else {
                if (((LevelInfo) ((DefaultMutableTreeNode) node).getUserObject()).isSelected()) {
                    newNode.setSelection(true);
                } else {
                    newNode.setSelection(false);
                }
                atree.getCellRenderer().getTreeCellRendererComponent(atree, child, true, false,
                        true, 0, true);
                this.changeStatusOfSubTree(child, atree);
            }
        }
    }

    // Each level entry has the form "name#selected", entries are separated by '|'
    private void createTreeNodes(DefaultMutableTreeNode node, String[] levels) {
        DefaultMutableTreeNode subNode = null;
        String levelNode = null;
        for (int i = 0; i < levels.length; i++) {
            levelNode = ParseHolder.getString(levels[i], levelProperties, "");
            StringTokenizer subLevelTokens = new StringTokenizer(levelNode, "|");
            while (subLevelTokens.hasMoreTokens()) {
                String subLevel = subLevelTokens.nextToken();
                StringTokenizer tokenizer = new StringTokenizer(subLevel, "#");
                // Each entry needs a '#' followed by a value, otherwise nextToken throws
                // NoSuchElementException, which init catches and reports.
                String levelName = tokenizer.nextToken();
                String isSelected = tokenizer.nextToken();
                // Example: the value "A#true|B#false" adds two children, A checked and B
                // unchecked.
                subNode = new DefaultMutableTreeNode(new LevelInfo(levelName, isSelected));
                node.add(subNode);
                // Each new child's name is looked up as a key for its own children; those are
                // added without a further lookup, so the tree is at most two levels deep below the
                // given node. A missing key yields an empty string, which produces no tokens.
                String subLevelsOfAbove = ParseHolder.getString(levelName, levelProperties, "");
                StringTokenizer levTok = new StringTokenizer(subLevelsOfAbove, "|");
                while (levTok.hasMoreTokens()) {
                    subLevel = levTok.nextToken();
                    tokenizer = new StringTokenizer(subLevel, "#");
                    LevelInfo aifo = new LevelInfo(tokenizer.nextToken(),tokenizer.nextToken());
                    DefaultMutableTreeNode nod = new DefaultMutableTreeNode(aifo);
                    subNode.add(nod);
                }
            }
        }

    }

    /**
     * Serializes the direct children of currNode in the name#selected| form that createTreeNodes
     * reads. Each entry is prepended, so children A (checked) then B (unchecked) give
     * "B#false|A#true|". The order is reversed, and the trailing '|' is skipped by StringTokenizer
     * on reading. A node with no children gives an empty string.
     */
    public String getAllNodesAndValues(Object currNode, DefaultTreeModel model) {
        String value = "";
        int count = model.getChildCount(currNode);
        for (int i = 0; i < count; i++) {
            Object child = model.getChild(currNode, i);
            LevelInfo user = (LevelInfo) ((DefaultMutableTreeNode) child).getUserObject();
            value = user.toString() + "#" + user.isSelected() + "|" + value;
        }
        return value;
    }

    public Hashtable getLevelProperty() {
        return levelProperties;
    }

    /**
     * Without an applet there are no parameters, so every key returns an empty string rather than
     * null.
     */
    public String getParameter(String key) {
        String retValue = null;

        if (applet != null) {
            retValue = applet.getParameter(key);
        } else {
            retValue = "";
        }
        return retValue;
    }

    /**
     * Steps must run in this order: setUpGUI and setUpProperties use the widgets that
     * initVariables creates. setUpProperties also reads levelProperties, so setLevelProperty has
     * to be called before the dialog is first shown. A failure in any step is printed by
     * showStatus, and the later steps are skipped.
     */
    public void init() {
        if (!initialized) {
            this.setSize(this.getPreferredSize().width + 217, this.getPreferredSize().height + 341);
            this.setTitle(SnmpUtils.getString("NormalSettings"));
            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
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

    public void initVariables() {
        Top = new JPanel();
        JPanel1 = new JPanel();
        JPanel2 = new JPanel();
        JScrollPane1 = new JScrollPane();
        normalTree = new JTree();
        JPanel3 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
    }

    /**
     * Finds the node under the click; a click outside every row gives a null path and is ignored.
     */
    public void mouseClicked(MouseEvent mevent) {   //Mouse Listener
        TreePath treePath = normalTree.getPathForLocation(mevent.getX(), mevent.getY());
        if (treePath != null) {
            Object currentpath = treePath.getLastPathComponent();
            Object treeNode = ((DefaultMutableTreeNode) currentpath).getUserObject();
            // This listener is registered only on normalTree, so the source is always that tree.
            JTree tree = (JTree) mevent.getSource();
            // The root holds a String rather than a LevelInfo, so a click on it only repaints.
            if (treeNode instanceof LevelInfo) {

                // A leaf flips only its own state; an inner node flips and then passes its new
                // state down to its whole subtree through changeStatusOfSubTree.
                if (tree.getModel().isLeaf(currentpath)) {
                    LevelInfo myleaf = (LevelInfo) treeNode;
                    myleaf.toggleSelection();
                    tree.getCellRenderer().getTreeCellRendererComponent(tree, currentpath, true, false,
                            true, 0, true);
                } else {
                    LevelInfo myMiddle = (LevelInfo) treeNode;
                    myMiddle.toggleSelection();
                    tree.getCellRenderer().getTreeCellRendererComponent(tree, currentpath, true, false,
                            true, 0, true);
                    this.changeStatusOfSubTree(currentpath, tree);
                }
            }
            normalTree.repaint();
        }
    }

    public void mouseEntered(MouseEvent mevent) {
    }

    public void mouseExited(MouseEvent mevent) {
    }

    public void mousePressed(MouseEvent mevent) {
    }

    public void mouseReleased(MouseEvent mevent) {
    }

    /**
     * Overwrites every field of the shared cons, so it must be called right before each add that
     * uses cons.
     */
    public void setConstraints(int x, int y, int width, int height, double weightx,
            double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
        cons.gridx = x;
        cons.gridy = y;
        cons.gridwidth = width;
        cons.gridheight = height;
        cons.weightx = weightx;
        cons.weighty = weighty;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = insets;
        cons.ipadx = ipadx;
        cons.ipady = ipady;
    }

    /**
     * Stores the reference, not a copy; the Ok handler writes into this same table, so the caller
     * sees the saved values through its own Properties object.
     */
    public void setLevelProperty(Properties ht) {
        levelProperties = ht;
    }

    public void setProperties(Properties props) {
    }

    public void setUpConnections() {
        okButton_okButton_conn conn1 = new okButton_okButton_conn();
        okButton.addActionListener(conn1);
        cancelButton_cancelButton_conn conn2 = new cancelButton_cancelButton_conn();
        cancelButton.addActionListener(conn2);
    }

    /**
     * Nests Top, JPanel1 and JPanel2 so the scrolled tree fills both directions with weight 0.1
     * and grows with the dialog. JPanel3 in row 1 has zero weight and stretches only horizontally,
     * so the buttons stay in a strip of fixed height.
     */
    public void setUpGUI(Container container) {
        container.add(Top, BorderLayout.CENTER);
        Top.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        Top.add(JPanel1, cons);
        JPanel1.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        JPanel1.add(JPanel2, cons);
        JPanel2.setLayout(new GridBagLayout());
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        JPanel2.add(JScrollPane1, cons);
        JScrollPane1.getViewport().add(normalTree);
        inset = new Insets(0, 0, 0, 0);
        setConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel1.add(JPanel3, cons);
        JPanel3.setLayout(new FlowLayout(java.awt.FlowLayout.CENTER, 5, 5));
        JPanel3.add(okButton);
        JPanel3.add(cancelButton);
    }

    public void setUpProperties() {
        try {
            JPanel2.setBorder(new TitledBorder(new javax.swing.border.EtchedBorder(0), SnmpUtils.getString("Normal Level"),
                    0, 2, new Font("Dialog", 0, 12), new Color(-16764109)));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel2, e);
        }

        try {
            // Same color value the renderer gives each check box, so the rows blend with the tree
            // background.
            normalTree.setBackground(new Color(-3355444));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + normalTree, e);
        }
        // The root holds a plain String, so the default renderer draws it and mouse clicks skip
        // it.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Levels");
        normalTreeModel = new DefaultTreeModel(root);
        normalTree.setModel(normalTreeModel);
        // Only the "NORMAL" key starts the tree; its entries become the top-level nodes.
        String[] levels = new String[]{"NORMAL"};
        createTreeNodes(root, levels);
        // Captured before the swap so SettingsCellRenderer can hand non-LevelInfo nodes back to
        // it.
        defaultCellRenderer = normalTree.getCellRenderer();
        SettingsCellRenderer settingsRenderer = new SettingsCellRenderer();
        normalTree.setCellRenderer(settingsRenderer);
        normalTree.addMouseListener(this);
        try {
            okButton.setText(SnmpUtils.getString("Ok"));
            okButton.setFont(new Font("Dialog", 0, 12));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + okButton, e);
        }

        try {
            cancelButton.setFont(new Font("Dialog", 0, 12));
            cancelButton.setText(SnmpUtils.getString("Cancel"));
        } catch (Exception e) {
            showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + cancelButton, e);
        }

    }

    /**
     * Showing runs init, which does nothing after the first time, and then start; hiding calls
     * stop. The flag reaches JDialog last, so the widgets exist before the dialog first appears.
     */
    public void setVisible(boolean flag) {
        if (flag) {
            init();
            start();
        } else {
            stop();
        }

        super.setVisible(flag);
    }

    /**
     * Reports go to standard output only.
     */
    public void showStatus(String msg) {
        System.out.println("Internal Error :" + msg);
    }

    public void showStatus(String msg, Exception e) {
        System.out.println("Internal Error :" + msg);
        e.printStackTrace();
    }

    public void start() {
        if (!running) {
            running = true;
        }
    }

    public void stop() {
        if (running) {
            running = false;
        }
    }

    /**
     * Hides the dialog first, then writes the tree into levelProperties: each top-level node's
     * children go under that node's name, and all top-level nodes go under "NORMAL". Example:
     * top-level A (checked) with child x (unchecked), then B (unchecked) with no children, stores
     * A = "x#false|", B = "" and NORMAL = "B#false|A#true|".
     */
    class okButton_okButton_conn implements ActionListener, java.io.Serializable {

        public void actionPerformed(ActionEvent arg1) {
            NormalSettings.this.setVisible(false);
            DefaultTreeModel model = (DefaultTreeModel) NormalSettings.this.normalTree.getModel();
            LevelInfo user = null;
            String value = "";
            Object currNode = model.getRoot();
            int count = model.getChildCount(currNode);
            for (int i = 0; i < count; i++) {
                Object child = model.getChild(currNode, i);
                user = (LevelInfo) ((DefaultMutableTreeNode) child).getUserObject();
                String key = user.toString();
                value = user.toString() + "#" + user.isSelected() + "|" + value;
                String temp = NormalSettings.this.getAllNodesAndValues(child, model);
                ParseHolder.putString(key, temp, levelProperties, false);
            }
            ParseHolder.putString("NORMAL", value, levelProperties, false);


        }
    }

    /**
     * Only hides the dialog. Because init builds the tree once, states toggled before Cancel
     * remain in the tree the next time it is shown, while levelProperties stays as it was.
     */
    class cancelButton_cancelButton_conn implements ActionListener, java.io.Serializable {

        public void actionPerformed(ActionEvent arg1) {
            NormalSettings.this.setVisible(false);
        }
    }

    /**
     * A single check box is reused for every row and set up again on each call, so each call must
     * set its text, state and color.
     */
    public class SettingsCellRenderer extends JCheckBox implements TreeCellRenderer {

        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            Object currentSelection = ((DefaultMutableTreeNode) value).getUserObject();
            if (currentSelection instanceof LevelInfo) {

                // Underscores in level names are shown as spaces, so "A_B" is drawn as "A B".
                setText(((LevelInfo) currentSelection).toString().replace('_', ' '));
                setSelected(((LevelInfo) currentSelection).isSelected());
                setBackground(new Color(-3355444));
                return this;
            }
            // Nodes without a LevelInfo, such as the root, are drawn by the renderer the tree had
            // before.
            return defaultCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);
        }
    }

    /**
     * Keeps a level's name and its selection as the text read from the level string.
     */
    private class LevelInfo {

        String levelName;
        String isSelected;

        public LevelInfo(String lName, String myBool) {
            levelName = lName;
            isSelected = myBool;
        }

        /**
         * Only the exact text "true" counts as checked; "TRUE" or any other value reads as
         * unchecked.
         */
        public boolean isSelected() {
            if (isSelected.equals("true")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Normalizes the stored text to exactly "true" or "false".
         */
        public void setSelection(boolean mybool) {
            if (mybool) {
                isSelected = "true";
            } else {
                isSelected = "false";
            }
        }

        /**
         * The name serves as the key under which the Ok handler stores this node's children, and
         * as the row text.
         */
        public String toString() {
            return levelName;
        }

        /**
         * Any value other than "true", including one read from a malformed entry, becomes "true".
         */
        public void toggleSelection() {
            if (isSelected.equals("true")) {
                isSelected = "false";
            } else {
                isSelected = "true";
            }
        }
    }
}
