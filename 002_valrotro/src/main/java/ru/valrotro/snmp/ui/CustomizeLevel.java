/*
 * Lets the user build a named, user-defined level by ticking check boxes in a tree, then saves the
 * choice as a .config file. Handing a Hashtable of level properties to setLevelProperty builds the
 * tree. Its "Levels" entry lists the top nodes as name#selected pairs joined by '|', and any name
 * with its own entry gets those children beneath it. A click toggles a node and copies its state
 * down to all descendants, and a check-box renderer draws each node. On OK the tree is written
 * back into the same Hashtable and stored: through XmlDumpConfig to a local path when there is no
 * applet, otherwise as XML sent through the SASClient.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SASClient;

/**
 * The dialog is also the tree's mouse listener, so clicks on the check boxes arrive in
 * mouseClicked.
 */
class CustomizeLevel extends JDialog implements MouseListener {

	private boolean initialized = false; // GUI created
	private Applet applet = null; // Back-reference to main Browser applet
	private boolean running = false;
	/** Top */
	JPanel Top = null;
	/** JPanel1 */
	JPanel JPanel1 = null;
	/** JPanel2 */
	JPanel JPanel2 = null;
	/** JScrollPane1 */
	JScrollPane JScrollPane1 = null;
	/** CustomTree */
	JTree customTree = null;
	/** levelField */
	JTextField levelField = null;
	/** JLabel1 */
	JLabel JLabel1 = null;
	/** JPanel3 */
	JPanel JPanel3 = null;
	/** okButton */
	JButton okButton = null;
	/** cancelButton */
	JButton cancelButton = null;// The GridBagConstraints instance used in the
	// bean GUI
	GridBagConstraints cons = new GridBagConstraints();

	// Inset for the bean GUI
	Insets inset;

	DefaultListModel mibFileModel;
	DefaultListModel loadFileModel;
	DefaultTreeModel customTreeModel;
	DefaultMutableTreeNode top;
	TreeCellRenderer defaultCellRenderer;
	/**
	 * Shared with the caller through setLevelProperty and getLevelProperty. The OK handler clears
	 * and refills this same table, so after a save the caller's reference holds the saved
	 * settings.
	 */
	Hashtable levelProperties;

	/**
	 * Copied into the text field only by initVariables, so setLevelName has to come before init
	 * for the field to show the name.
	 */
	String levelName="";

	/**
	 * Joined directly to the file name when no applet is present, so it needs its own trailing
	 * separator, e.g. "/cfg/" + "Core_v.config".
	 */
	String path;
	String status = "";

	/**
	 * These are the opening and closing wrappers that the OK handler puts around one property
	 * element per table entry when it runs inside an applet.
	 */
	private final String xmltext = "<Configuration conversionType=\"Hash\">\n<DefaultSettings>",
			xmltext1 = "</DefaultSettings>\n</Configuration>\n";

	SnmpTasks snmptasks;
	JComboBox userDefinedCombo = null;
	/**
	 * True while creating a new level. OK then rejects a name already in the combo box and adds
	 * the new one. When false, both of these steps are skipped.
	 */
	boolean isAdd = true;

	// Constructor
	public CustomizeLevel() {
		// Builds no components, so init has to run before the dialog's fields are usable.
		pack();
	}

	/**
	 * Construct the dialog for the given tasks and combo box
	 */
	public CustomizeLevel(SnmpTasks tasks, JComboBox comboBox) {
		// The tasks object supplies the applet reference here and, on save, the SASClient used to
		// store the file.
		snmptasks = tasks;
		userDefinedCombo = comboBox;
		applet = tasks.browser.applet;
		// Build the GUI
		init();
	}

	/**
	 * Construct the dialog for the given applet
	 */
	public CustomizeLevel(Applet a) {
		applet = a;
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * If any node in the parent tree is clicked all the nodes will undergo a
	 * selection/deselection process
	 * 
	 * 
	 */
	private void changeStatusOfSubTree(Object rootNode, JTree parentName) {
		// Copies the selection of rootNode to each child and recurses into non-leaf children, so a
		// whole branch ends up matching the clicked node. Every child must hold a LevelInfo, or
		// the cast throws.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) rootNode;

		DefaultTreeModel model = (DefaultTreeModel) parentName.getModel();

		int childCount = model.getChildCount(rootNode);
		for (int i = 0; i < childCount; i++) {

			Object child = model.getChild(rootNode, i);

			LevelInfo oldUser = (LevelInfo) ((DefaultMutableTreeNode) child)
					.getUserObject();

			if (model.isLeaf(child)) {

				boolean isSelected = ((LevelInfo) ((DefaultMutableTreeNode) rootNode)
						.getUserObject()).isSelected();

				if (isSelected) {
					oldUser.setSelection(true);
				} else {
					oldUser.setSelection(false);

				}

				Component renderer = parentName.getCellRenderer()
						.getTreeCellRendererComponent(parentName, child, true,
								false, true, 0, true);
			} else {

				boolean isSelected = ((LevelInfo) ((DefaultMutableTreeNode) rootNode)
						.getUserObject()).isSelected();

				if (isSelected) {
					oldUser.setSelection(true);
				} else {
					oldUser.setSelection(false);

				}

				Component renderer = parentName.getCellRenderer()
						.getTreeCellRendererComponent(parentName, child, true,
								false, true, 0, true);

				changeStatusOfSubTree(child, parentName);

			}

		}
	}

	/**
	 * 
	 * This function extracts all the nodes and parent from the string obtained
	 * from xml.Its helps in building the Custom tree
	 */
	public void createTree(DefaultMutableTreeNode rootNode, String defValue) {

		// defValue must have the form name#selected, e.g. "Cpu_Load#true". A string without '#'
		// makes the second nextToken throw NoSuchElementException.
		StringTokenizer singleValues = new StringTokenizer(defValue, "#");

		defValue = singleValues.nextToken();

		String selected = singleValues.nextToken();

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(
				new LevelInfo(defValue, selected));

		rootNode.add(newNode);

		// A node's children come from the property named after it, in the same name#selected|...
		// form. A name that leads back to itself or an ancestor would recurse without end.
		String newProperty = ParseHolder.getString(defValue, levelProperties,
				"");

		if (newProperty != null) {
			StringTokenizer multiValues = new StringTokenizer(newProperty, "|");

			while (multiValues.hasMoreTokens()) {
				String currentNode = multiValues.nextToken();
				createTree(newNode, currentNode);
			}
		}

	}

	/**
	 * Helps to build the custom tree
	 */
	public void customTreeNodes(DefaultMutableTreeNode rootNode,
			String customList[]) {
		// Each key in customList names a property whose '|'-separated entries become top-level
		// nodes under rootNode. setLevelProperty passes only "Levels".
		for (int count = 0; count < customList.length; count++) {
			String defValue = ParseHolder.getString(customList[count],
					levelProperties, "");

			// StringTokenizer skips empty tokens, so an empty value or a trailing '|' adds no
			// nodes.
			StringTokenizer multiValues = new StringTokenizer(defValue, "|");
			while (multiValues.hasMoreTokens()) {
				String defValue1 = multiValues.nextToken();
				createTree(rootNode, defValue1);

			}
		}
	}

	/**
	 * 
	 * This extracts all the child nodes and values of the given node and
	 * converts them to a String. Name and value are separated by '#', the
	 * entries by '|'
	 */
	public String getAllNodesAndValues(Object rootNode, DefaultTreeModel model) {

		String str = "";

		int children = model.getChildCount(rootNode);

		for (int i = 0; i < children; i++) {

			DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) model
					.getChild(rootNode, i);

			LevelInfo currentUserObject = (LevelInfo) firstChild
					.getUserObject();

			// Each entry is put in front of the earlier ones, so the order is reversed and a
			// trailing '|' remains. For example, children A (selected) and B (not) give
			// "B#false|A#true|".
			str = currentUserObject + "#" + currentUserObject.isSelected()
					+ "|" + str;

		}
		return str;
	}

	/**
	 * Return the application entered user value
	 */
	public String getLevelName() {
		// The name is trimmed, so surrounding spaces never reach the combo box or the file name.
		return levelField.getText().trim();
	}

	/**
	 * Returns the level properties
	 */
	public Hashtable getLevelProperty() {
		return levelProperties;
	}

	public String getParameter(String key) {

		String parameterValue = null;

		if (applet != null) {
			// Without an applet every key yields the empty string rather than null.
			parameterValue = applet.getParameter(key);
		} else {
			parameterValue = "";
		} // end else
		return parameterValue;
	}

	/**
	 * Return the status used as suffix of the config file name
	 */
	public String getStatus() {
		return status;
	}

	public void init() {
		// The guard lets the constructor and each later setVisible(true) call share this method
		// while the GUI is still built only once.
		if (!initialized) {
			// Grows the dialog by fixed amounts beyond the preferred size it has before any
			// components are added.
			setSize(getPreferredSize().width + 217, getPreferredSize().height
					+ 377);
			setTitle(SnmpUtils.getString("CustomizeLevel"));
			Container container = getContentPane();
			container.setLayout(new BorderLayout());
			// The order matters. Components must exist before they are laid out, the properties
			// step installs the renderer and mouse listener on the tree, and the connections need
			// the buttons.
			try {
				initVariables();
				setUpGUI(container);
				setUpProperties();
				setUpConnections();
			} // end try

			catch (Exception exc) {

				showStatus(SnmpUtils.getString("Error in init method"), exc);
			} // end catch

			// Set even when a setup step threw, so a failed setup is not retried on the next show.
			initialized = true;
			customTree.expandRow(0);

		} // end if
	}

	public void initVariables() {

		Top = new JPanel();
		JPanel1 = new JPanel();
		JPanel2 = new JPanel();
		JScrollPane1 = new JScrollPane();
		customTree = new JTree();
		levelField = new JTextField();
		JLabel1 = new JLabel();
		JPanel3 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		// Only a levelName set before this call appears in the field.
		levelField.setText(levelName);
		customTree.setShowsRootHandles(true);

	}

	public void mouseClicked(MouseEvent evt) {

		// The path is null when the click falls below or beside every row.
		TreePath rowClickedPath = customTree.getPathForLocation(evt.getX(), evt
				.getY());

		if (rowClickedPath != null) {

			Object currentNode = rowClickedPath.getLastPathComponent();

			Object currentUserObject = ((DefaultMutableTreeNode) currentNode)
					.getUserObject();

			JTree clientTree = (JTree) evt.getSource();

			// The root holds the plain String "Levels", so clicking it toggles nothing.
			if (currentUserObject instanceof LevelInfo) {

				if (clientTree.getModel().isLeaf(currentNode)) {
					LevelInfo newUserObject = (LevelInfo) currentUserObject;

					newUserObject.toggleSelection();
					Component renderer = clientTree.getCellRenderer()
							.getTreeCellRendererComponent(clientTree,
									currentNode, true, false, true, 0, true);
				} else {
					LevelInfo newUserObject = (LevelInfo) currentUserObject;

					newUserObject.toggleSelection();
					Component renderer = clientTree.getCellRenderer()
							.getTreeCellRendererComponent(clientTree,
									currentNode, true, false, true, 0, true);
					// An inner node pushes its new state to every descendant, so ticking a parent
					// ticks its whole branch.
					changeStatusOfSubTree(currentNode, clientTree);
				}
			}
			// The selection lives in the LevelInfo objects and no model event fires, so the tree
			// has to be repainted by hand.
			customTree.repaint();
		}
	}

	public void mouseEntered(MouseEvent evt) {

	}

	public void mouseExited(MouseEvent evt) {

	}

	public void mousePressed(MouseEvent evt) {

	}

	public void mouseReleased(MouseEvent evt) {

	}

	// Method to set up the constraints for the GridBagLayout and maintain
	// them for the respective components.
	public void setConstraints(int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int anchor,
			int fill, Insets inset, int ipadx, int ipady) {
		// Every field of the shared cons is overwritten on each call. Reusing one object works
		// because GridBagLayout keeps its own copy of the constraints when a component is added.
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = inset;
		cons.ipadx = ipadx;
		cons.ipady = ipady;

	}

	public void setLevelName(String Level) {
		levelName = Level;
	}

	public void setLevelProperty(Hashtable p) {

		levelProperties = p;
		// The SnmpTasks constructor has built the GUI already. The tree offers the checks listed
		// under "Levels", which OK stores again under that name.
		if (customTree != null && p != null) {
			// A fresh root and model replace any earlier tree, so a second call shows only the
			// levels of the new table.
			top = new DefaultMutableTreeNode("Levels");
			customTreeModel = new DefaultTreeModel(top);
			customTreeNodes(top, new String[] { "Levels" });
			customTree.setModel(customTreeModel);
			customTree.expandRow(0);
		}
	}

	public void setPath(String path1) {
		path = path1;
	}

	public void setProperties(Properties p) {

	}

	/**
	 * Set the status used as suffix of the config file name
	 */
	public void setStatus(String status) {
		this.status = status;

	}

	public void setUpConnections() {
		// Connection from okButton to okButton
		okButton_okButton_conn connOki = new okButton_okButton_conn();
		// Without these listeners neither button would close the dialog.
		okButton.addActionListener(connOki);

		cancelButton_cancelButton_conn aEnginec = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(aEnginec);

	}

	public void setUpGUI(Container parent) {

		// JPanel1 fills the centre, with JPanel2 (label, field, tree) in row 0 and the button row
		// JPanel3 below it.
		parent.add(Top, BorderLayout.CENTER);
		Top.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.1d, 0.1d, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, inset, 0, 0);
		Top.add(JPanel1, cons);
		JPanel1.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.1d, 0.1d, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, inset, 0, 0);
		JPanel1.add(JPanel2, cons);
		JPanel2.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 0, 0);
		// The tree's scroll pane sits under the label and field, spans both columns, and takes up
		// the extra space.
		setConstraints(0, 1, 2, 2, 0.1d, 0.1d, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, inset, 0, 0);
		JPanel2.add(JScrollPane1, cons);
		JScrollPane1.getViewport().add(customTree, null);
		inset = new Insets(5, 5, 0, 0);
		setConstraints(1, 0, 1, 1, 0.0d, 0.0d,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, inset, 0, 3);
		// The text field is in column 1 beside the label and stretches only horizontally.
		JPanel2.add(levelField, cons);
		inset = new Insets(5, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.0d, 0.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE, inset, 0, 0);
		JPanel2.add(JLabel1, cons);
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel1.add(JPanel3, cons);
		JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel3.add(okButton, null);
		JPanel3.add(cancelButton, null);
	}

	public void setUpProperties() {

		try {
			JPanel2
					.setBorder(new TitledBorder(new EtchedBorder(
							EtchedBorder.RAISED), SnmpUtils
							.getString("User Defined Level"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.TOP, new Font("Dialog",
									Font.PLAIN, 12), new Color(0x003333)));

		} // end try
		catch (Exception e) {
			showStatus(SnmpUtils
					.getString("Exception while setting properties for bean ")
					+ JPanel2, e);
		}// end catch
		try {

			customTree.setBackground(new Color(0xccccccc));

		} // end try
		catch (Exception ex) {
			showStatus(SnmpUtils
					.getString("Exception while setting properties for bean ")
					+ customTree, ex);
		}// end catch

		// This must be captured before the renderer is replaced, because SettingsCellRenderer
		// falls back to it for the String root node.
		defaultCellRenderer = customTree.getCellRenderer();

		SettingsCellRenderer mtcr = new SettingsCellRenderer();
		customTree.setCellRenderer(mtcr);

		customTree.addMouseListener(this);

		try {
			JLabel1.setForeground(new Color(0x003333));
			JLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
			JLabel1.setText(SnmpUtils.getString(" Level Name"));

		} // end try
		catch (Exception ex) {
			showStatus(SnmpUtils
					.getString("Exception while setting properties for bean ")
					+ JLabel1, ex);
		}

		try {

			okButton.setText(SnmpUtils.getString("Ok"));
			okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			// setLabel sets the same text as setText, so the "OK" string replaces the "Ok" one set
			// just above.
			okButton.setLabel(SnmpUtils.getString("OK"));

		} // end try
		catch (Exception ex) {
			showStatus(SnmpUtils
					.getString("Exception while setting properties for bean ")
					+ okButton, ex);
		}
		try {

			cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			cancelButton.setText(SnmpUtils.getString("Cancel"));
		} // end try
		catch (Exception ex) {
			showStatus(SnmpUtils
					.getString("Exception while setting properties for bean ")
					+ cancelButton, ex);
		}

		// Runs after the text and font are set, since the preferred size depends on them. Each
		// button ends up 3 pixels taller.
		cancelButton.setPreferredSize(new Dimension(cancelButton
				.getPreferredSize().width, cancelButton.getPreferredSize().height + 3));
		okButton.setPreferredSize(new Dimension(okButton
				.getPreferredSize().width, okButton.getPreferredSize().height + 3));

	}

	public void setVisible(boolean b) {
		// Showing builds the GUI if it does not exist yet, before super.setVisible makes it
		// appear.
		if (b) {
			init();
			start();
		} else {
			stop();
		}
		super.setVisible(b);
	}

	/**
	 * Show status message for debug purpose
	 */
	public void showStatus(String message) {

		System.out.println("Internal Error :" + message);
	} // end showStatus method

	/**
	 * Show status message and details of exception
	 */
	public void showStatus(String message, Exception e) {

		System.out.println("Internal Error :" + message);
		e.printStackTrace();

	} // end showStatus method

	public void start() {
		if (!running) {
			running = true;
		} // end if
	} // end start method

	public void stop() {
		if (running) {
			running = false;
		} // end if
	} // end stop method

	/**
	 * Walks the custom tree below the given node, stores the settings of every
	 * inner node in the level properties and returns those of the given node
	 */
	public String updatePropertiesSettings(DefaultMutableTreeNode rootNode) {

		Object userObject = rootNode.getUserObject();
		String lev1 = "";
		boolean flag = false;
		int subChildCount;
		// The root carries the String "Levels", so its child count is read from the model root.
		// Every other node holds a LevelInfo.
		if (userObject instanceof String) {

			lev1 = (String) rootNode.getUserObject();

			subChildCount = customTreeModel.getChildCount(customTreeModel
					.getRoot());
		} else {

			lev1 = ((LevelInfo) userObject).toString();

			subChildCount = customTreeModel.getChildCount(rootNode);
		}

		String existingSettings = "";

		for (int subCount = 0; subCount < subChildCount; subCount++) {

			DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) customTreeModel
					.getChild(rootNode, subCount);

			// Only inner nodes get their own property entry, keyed by their name, which matches
			// how createTree reads children back. Leaves appear only in their parent's string.
			if (!customTreeModel.isLeaf(newNode)) {
				String str = updatePropertiesSettings(newNode);

				ParseHolder.putString(((LevelInfo) newNode.getUserObject())
						.toString(), str, levelProperties, false);
			}

			// Entries are put in front of the earlier ones, as in getAllNodesAndValues. Children X
			// (true) and Y (false) give "Y#false|X#true|".
			existingSettings = (((LevelInfo) newNode.getUserObject())
					.toString())
					+ "#"
					+ (((LevelInfo) newNode.getUserObject()).isSelected())
					+ "|" + existingSettings;
		}

		return existingSettings;
	}

	// Escapes the characters that are not allowed in an XML attribute value
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// '&' is replaced first so that the '&' of entities added later is not escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * This is to help in buidling the Custom Tree
	 * 
	 */
	public class SettingsCellRenderer extends JCheckBox implements
			TreeCellRenderer {

		public SettingsCellRenderer() {

		}

		/**
		 * One check box instance is reconfigured and returned for every LevelInfo row, so a
		 * returned component is only valid until the next call.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) value;

			Object currentUserObject = currentNode.getUserObject();

			if (currentUserObject instanceof LevelInfo) {

				// Underscores are shown as spaces, and the stored name keeps its underscores.
				String displayedString = currentUserObject.toString().replace(
						'_', ' ');
				this.setText(displayedString);
				this.setSelected(((LevelInfo) currentUserObject).isSelected());
				this.setBackground(new Color(0xccccccc));

				return this;
			} else {
				return defaultCellRenderer.getTreeCellRendererComponent(tree,
						value, sel, expanded, leaf, row, hasFocus);
			}

		}
	}

	/**
	 * Holds a node name and its selected state, kept as the text "true" or "false", the same form
	 * it takes in the property strings.
	 */
	private class LevelInfo {
		String levelName;
		String isSelected;

		public LevelInfo(String levelName, String isSelected) {
			this.levelName = levelName;
			this.isSelected = isSelected;
		}

		public boolean isSelected() {
			// Only the exact text "true" counts, so "TRUE" or "yes" read as unselected.
			return (isSelected.equals("true"));
		}

		public void setSelection(boolean selection) {
			if (selection == true) {

				isSelected = "true";
			} else {

				isSelected = "false";
			}
		}

		public String toString() {
			return levelName;
		}

		public void toggleSelection() {
			// Any value other than "true" becomes "true".
			if (isSelected.equals("true")) {
				isSelected = "false";
			} else {
				isSelected = "true";
			}
		}
	}

	class okButton_okButton_conn implements ActionListener, Serializable {

		public void actionPerformed(ActionEvent e) {
			// An empty or blank name is rejected and the dialog stays open.
			if (levelField.getText().trim().equals("")) {
				JOptionPane.showMessageDialog((Component) null,
						"Please enter a Level Name", //$NON-NLS-1$
						"Error", //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
			} else {
				boolean isSame = false;
				if (isAdd) {
					String name = getLevelName();
					int size = userDefinedCombo.getItemCount();
					String tempString = "";
					userDefinedCombo.setEnabled(true);
					for (int i = 0; i < size; i++) {
						tempString = (String) userDefinedCombo.getItemAt(i);
						// The comparison is exact and case-sensitive. Every combo item must be a
						// String, or the cast throws.
						if (tempString.equals(name)) {
							isSame = true;
							break;
						}
					}

					if (isSame) {
						JOptionPane.showMessageDialog((Component) null,
							"The Parser Name duplicates", //$NON-NLS-1$
							"Error", //$NON-NLS-1$
							JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						// The name goes into the combo before the save. A failed save removes it
						// again.
						userDefinedCombo.addItem(name);
					}
				}

				try {
					// The table is cleared first so it holds only what the tree shows now, and
					// entries of nodes that are no longer inner disappear.
					levelProperties.clear(); 
					String customSettings = updatePropertiesSettings((DefaultMutableTreeNode) customTreeModel
							.getRoot());

					// These two keys are written after the tree walk, so the tree's own entries
					// cannot overwrite them.
					ParseHolder.putString("Levels", customSettings,
							levelProperties, false);
					ParseHolder.putString("LevelName", levelField.getText()
							.trim(), levelProperties, false);

					// Without an applet the level goes to a local file; inside an applet it goes
					// through the SASClient.
					if (applet == null) {
						Vector rootSettingVector = new Vector();
						Hashtable roothash = new Hashtable();
						rootSettingVector.addElement(levelProperties);

						roothash.put("DefaultSettings", rootSettingVector);

						// The file name is path + level + "_" + status + ".config". Level "Core"
						// with status "v" gives "Core_v.config" after path.
						XmlDumpConfig xdc = new XmlDumpConfig(path
								+ levelField.getText().trim() + "_" + status
								+ ".config", roothash, "Configuration", false,
								"Success", null);
					} else {
						String tmp = xmltext;
						// Hashtable key order is unspecified, so the order of property elements
						// may differ between saves.
						for (Enumeration keys = levelProperties.keys(); keys
								.hasMoreElements();) {
							String key = (String) keys.nextElement();
							String val = ParseHolder.getString(key,
									levelProperties, "");
							tmp += "\n<property name=\"" + escapeXml(key)
									+ "\" value=\"" + escapeXml(val) + "\"/>";
						}
						tmp += "\n" + xmltext1;
						SASClient tmpsasclient = snmptasks.browser.browserUi.sasclient;
						// getBytes encodes the text with the platform's default charset.
						tmpsasclient.saveFile(levelField.getText().trim() + "_"
								+ status + ".config", tmp.getBytes());
					}

				} // End Try
				catch (Exception e1) {

					// A failed save is reported and the dialog stays open with the edits.
					e1.printStackTrace();
					// Removes the name added before the save, so the combo box does not list a
					// level that was never stored.
					if (isAdd) {
						userDefinedCombo.removeItem(getLevelName());
					}
					JOptionPane.showMessageDialog((Component) null,
							"Saving the level failed", //$NON-NLS-1$
							"Error", //$NON-NLS-1$
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Disposed only after a successful save. Every error path above has already
				// returned.
				CustomizeLevel.this.dispose();
			}
		}

	}

	class cancelButton_cancelButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {
			// The property table is left untouched, since edits live only in the tree nodes until
			// OK.
			CustomizeLevel.this.dispose();
		} // end actionPerformed method

	}

}
