/*
 * Lets the user check or uncheck levels in a two-level tree and writes the choices back into a
 * shared property table. The table must be given through setLevelProperty before the first
 * setVisible(true), because init runs once and builds the tree from the "CRITICAL" entry and from
 * the entries named by its items. A click toggles a LevelInfo's text flag and copies it down to
 * all descendants. SettingsCellRenderer draws each LevelInfo as a check box, and the OK listener
 * writes the tree back into the same table as name#flag lists joined by |.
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
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.SnmpUtils;

class CriticalSettings extends JDialog implements MouseListener
{
	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JPanel JPanel2 = null;
	JScrollPane JScrollPane1 = null;
	JTree criticalTree = null;
	JPanel JPanel3 = null;
	JButton okButton = null;
	JButton cancelButton = null;
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	/**
	 * Holds the reference passed to setLevelProperty; the tree is read from it and the OK button
	 * writes into it.
	 */
	Hashtable levelProperties;
	DefaultMutableTreeNode top;
	DefaultTreeModel criticalTreeModel;
	/**
	 * The tree's original renderer, kept so SettingsCellRenderer can delegate rows whose user
	 * object is not a LevelInfo, such as the root.
	 */
	TreeCellRenderer defaultCellRenderer;

	public CriticalSettings()
	{
		// Runs before any component is added; the working size is set later in init.
		pack();
	}
	
	public CriticalSettings(Applet applet)
	{
		this.applet = applet;
		pack();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Copies the node's selection to each child and, recursively, to all deeper nodes. The
	 * renderer calls only reconfigure the shared check box; the visible change comes from the
	 * repaint in mouseClicked.
	 */
	private void changeStatusOfSubTree(Object childNode, JTree tree)
	{
		DefaultMutableTreeNode ch = (DefaultMutableTreeNode)childNode;
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		int numberOfChildrens = model.getChildCount(childNode);
		for (int i=0; i < numberOfChildrens; ++i)
		{
			Object child = model.getChild(childNode,i);
			DefaultMutableTreeNode ch2 = (DefaultMutableTreeNode)child;
			LevelInfo ifn = (LevelInfo)ch2.getUserObject();
			if (model.isLeaf(child))
			{
				LevelInfo li = (LevelInfo)ch.getUserObject();
				if (li.isSelected())
					ifn.setSelection(true);
				else
					ifn.setSelection(false);
				tree.getCellRenderer().getTreeCellRendererComponent(tree, child, true, false, true, 0, true);
			}
			else
			{
				LevelInfo li = (LevelInfo)ch.getUserObject();
				if (li.isSelected())
					ifn.setSelection(true);
				else
					ifn.setSelection(false);
				tree.getCellRenderer().getTreeCellRendererComponent(tree,child,true,false,true,0,true);
				changeStatusOfSubTree(child,tree);
			}
		}
	}

	/**
	 * Builds two levels under n. Each key in str2 is looked up in levelProperties with an empty
	 * default and split on | into name#flag tokens, and each name is looked up again for its own
	 * children. For example "CRITICAL" = "A#true|B#false" and "A" = "A1#false" give A with child
	 * A1, and B with none. A token without # makes the second nextToken throw
	 * NoSuchElementException, which init's catch reports.
	 */
	private void createTreeNodes(final DefaultMutableTreeNode n,final String[] str2)
	{
		DefaultMutableTreeNode ch = null;
		DefaultMutableTreeNode ch2 = null;
		for (int i=0; i < str2.length; ++i)
		{
			String tmp = ParseHolder.getString(str2[i],levelProperties,"");
			StringTokenizer str = new StringTokenizer(tmp,"|");
			while(str.hasMoreTokens())
			{
				String s = str.nextToken();
				StringTokenizer st = new StringTokenizer(s,"#");
				tmp = st.nextToken();
				ch = new DefaultMutableTreeNode(new LevelInfo(tmp,st.nextToken()));
				n.add(ch);
				tmp = ParseHolder.getString(tmp,levelProperties,"");
				StringTokenizer subStr = new StringTokenizer(tmp,"|");
				while(subStr.hasMoreTokens())
				{
					s = subStr.nextToken();
					st = new StringTokenizer(s,"#");
					tmp = st.nextToken();
					ch2 = new DefaultMutableTreeNode(new LevelInfo(tmp,st.nextToken()));
					ch.add(ch2);
				}
			}
		}
	}
	
	public String getAllNodesAndValues(final Object node, final DefaultTreeModel model)
	{
		int n = model.getChildCount(node);
		String str = "";
		for (int i=0; i < n; ++i)
		{			
			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)model.getChild(node,i);
			LevelInfo li = (LevelInfo)tmp.getUserObject();
			// Each entry is prepended, so children A then B give "B#true|A#false|";
			// StringTokenizer skips the empty token after the trailing | when this is read back.
			str = li.toString()+"#"+li.isSelected()+"|"+str;
		}
		return str;
	}

	public Hashtable getLevelProperty()
	{
		return levelProperties;
	}

	public String getParameter(final String key)
	{
		String param = null;
		// Without an applet the result is an empty string rather than null.
		if (applet != null)
		{
			param = applet.getParameter(key);
		}
		else
		{
			param = "";
		}
		return param;
	}

	/**
	 * Initialize the dialog once
	 */
	public void init()
	{
		if (!initialized)
		{
			// Based on the preferred size before any components are added, enlarged by fixed
			// margins.
			setSize(getPreferredSize().width + 215,getPreferredSize().height + 341);
			setTitle(SnmpUtils.getString("CriticalSettings"));
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			// An exception skips the remaining setup steps and is only printed; initialized is
			// still set, so init is never retried.
			try
			{
				initVariables();
				setUpGUI(contentPane);
				setUpProperties();
				setUpConnections();
			}
			catch (Exception exc)
			{
				showStatus(SnmpUtils.getString("Error in init method"),exc);
			}
			initialized = true;
		}
	}

	public void initVariables()
	{
		Top = new JPanel();
		JPanel1 = new JPanel();
		JPanel2 = new JPanel();
		JScrollPane1 = new JScrollPane();
		criticalTree = new JTree();
		JPanel3 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
	}
	// Event Listener for Mouse Listener

	@Override
	public void mouseClicked (final MouseEvent mouseEvent)
	{
		// Null when the click is not on a row, and then nothing changes.
		TreePath p = criticalTree.getPathForLocation(mouseEvent.getX(),mouseEvent.getY());
		if (p != null)
		{
			Object o2 = p.getLastPathComponent();
			Object o3 = ((DefaultMutableTreeNode)o2).getUserObject();
			JTree tr = (JTree)mouseEvent.getSource();
			// The root's user object is a String, so clicking it toggles nothing; only LevelInfo
			// rows change.
			if (o3 instanceof LevelInfo)
			{
				if (tr.getModel().isLeaf(o2))
				{
					LevelInfo li = (LevelInfo)o3;
					// Toggling a leaf leaves its parent's flag unchanged.
					li.toggleSelection();
					tr.getCellRenderer().getTreeCellRendererComponent(tr,o2,true,false,true,0,true);
				}
				else
				{
					LevelInfo li = (LevelInfo) o3;
					li.toggleSelection();
					tr.getCellRenderer().getTreeCellRendererComponent(tr ,o2,true, false,true,0,true);
					// The parent's new state overwrites every descendant's, whatever it was
					// before.
					changeStatusOfSubTree(o2,tr);
				}
			}
			criticalTree.repaint();
		}
	}

	@Override
	public void mouseEntered (final MouseEvent mouseEvent)
	{}

	@Override
	public void mouseExited (final MouseEvent mouseEvent)
	{}

	@Override
	public void mousePressed (final MouseEvent mouseEvent)
	{}

	@Override
	public void mouseReleased (final MouseEvent mouseEvent)
	{}

	/**
	 * Fills the shared cons, so each add must follow its own setConstraints call; GridBagLayout
	 * copies the constraints when a component is added.
	 */
	public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double wx, double wy, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = wx;
		cons.weighty = wy;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = insets;
		cons.ipadx = ipadx;
		cons.ipady = ipady;
	}

	public void setLevelProperty(final Properties prop)
	{
		levelProperties = prop;
	}

	public void setProperties(final Properties props)
	{}

	public void setUpConnections()
	{
		okButton_okButton_conn listener = new okButton_okButton_conn();
		okButton.addActionListener(listener);
		cancelButton_cancelButton_conn listener2 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(listener2);
	}

	/**
	 * Method to set up GUI
	 */
	public void setUpGUI(final Container container)
	{
		// Add the top-level container
		container.add(Top,"Center");
		Top.setLayout(new GridBagLayout());
		inset = new Insets(0,0,0,0);
		// Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH, so each nested panel fills
		// its cell.
		setConstraints(0,0,1,1,0.1D,0.1D,10,1,inset,0,0);
		// Adding child elements to top-level container
		Top.add(JPanel1,cons);
		JPanel1.setLayout(new GridBagLayout());
		inset = new Insets(0,0,0,0);
		setConstraints(0,0,1,1,0.1D,0.1D,10,1,inset,0,0);
		// Adding child elements to container
		JPanel1.add(JPanel2,cons);
		JPanel2.setLayout(new GridBagLayout());
		inset = new Insets(0,0,0,0);
		setConstraints(0,0,1,1,0.1D,0.1D,10,1,inset,0,0);
		// Adding child elements to container
		JPanel2.add(JScrollPane1,cons);
		// Add sub-container to closest container
		JScrollPane1.getViewport().add(criticalTree);
		inset = new Insets(0,0,0,0);
		// Row 1 below the tree, with zero weight and fill 2 (HORIZONTAL), so the button row keeps
		// its height and stretches only sideways.
		setConstraints(0,1,1,1,0.0D,0.0D,10,2,inset,0,0);
		// Adding child elements to container
		JPanel1.add(JPanel3,cons);
		// FlowLayout alignment 1 is CENTER, with 5-pixel gaps.
		JPanel3.setLayout(new FlowLayout(1,5,5));
		// Adding child elements to container
		JPanel3.add(okButton);
		JPanel3.add(cancelButton);
	}
	// set up GUI ends

	/**
	 * Method to set up all the properties
	 */
	public void setUpProperties()
	{
		try
		{
			JPanel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED),SnmpUtils.getString("Critical Level"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.TOP,new Font("Dialog",Font.PLAIN,12),new Color(0x003333)));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + JPanel2,e);
		}
		try
		{
			criticalTree.setBackground(new Color(0xCCCCCC));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + criticalTree, e);
		}
		DefaultMutableTreeNode n = new DefaultMutableTreeNode("Levels");
		criticalTreeModel = new DefaultTreeModel(n);
		criticalTree.setModel(criticalTreeModel);
		// Only the "CRITICAL" entry supplies the top level of the tree.
		final String[] str = new String[1];

		str[0] = "CRITICAL";
		createTreeNodes(n,str);
		// Must be read before setCellRenderer replaces it, or SettingsCellRenderer would delegate
		// to itself.
		defaultCellRenderer = criticalTree.getCellRenderer();
		TreeCellRenderer renderer = new SettingsCellRenderer();
		criticalTree.setCellRenderer(renderer);
		// Added once, because this method runs only from the one-time init.
		criticalTree.addMouseListener(this);
		
		try
		{
			okButton.setText(SnmpUtils.getString("Ok"));
			okButton.setFont(new Font("Dialog",Font.PLAIN,12));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + okButton, e);
		}
		try
		{
			cancelButton.setFont(new Font("Dialog",Font.PLAIN,12));
			cancelButton.setText(SnmpUtils.getString("Cancel"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + cancelButton, e);
		}
	}
	// Event Listener for okButton
	class okButton_okButton_conn implements ActionListener, Serializable
	{
		@Override
		public void actionPerformed (final ActionEvent actionEvent)
		{
			// Hides the dialog, then writes the tree into levelProperties. Each top-level child's
			// name gets the list of its children, and the "CRITICAL" key gets the top-level list,
			// both in reverse order as in getAllNodesAndValues.
			setVisible(false);
			DefaultTreeModel tree = (DefaultTreeModel)criticalTree.getModel();
			Object root = tree.getRoot();
			int n = tree.getChildCount(root);
			String str = "";
			final String tmp1 = "CRITICAL";
			for (int i = 0 ;i < n; i++)
			{
				Object node = tree.getChild(root,i);
				DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node;
				LevelInfo li = (LevelInfo)tmp.getUserObject();
				final String str2 = li.toString();
				str =(li.toString()+"#"+li.isSelected()+"|"+str);
				String values = getAllNodesAndValues(node,tree);
				ParseHolder.putString(str2,values,levelProperties,false);
			}
			ParseHolder.putString(tmp1,str,levelProperties,false);
		}
	}

	// Event Listener for cancelButton
	class cancelButton_cancelButton_conn implements ActionListener, Serializable
	{
		@Override
		public void actionPerformed (final ActionEvent actionEvent)
		{
			// Edits are not undone: the nodes keep their toggled flags and, since the tree is
			// built only once, they show again when the dialog reopens.
			setVisible(false);
		}
	}
	// Event Listener ends
	
	public class SettingsCellRenderer extends JCheckBox implements TreeCellRenderer
	{

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object node, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
		{
			// One check box serves every LevelInfo row; its text shows underscores as spaces, and
			// sel and hasFocus are ignored for those rows.
			Object obj = ((DefaultMutableTreeNode)node).getUserObject();
			if (obj instanceof LevelInfo)
			{
				setText(((LevelInfo)obj).toString().replace('_',' '));
				setSelected(((LevelInfo)obj).isSelected());
				setBackground(new Color(0xCCCCCC));
				return this;
			}
			else
				return defaultCellRenderer.getTreeCellRendererComponent(tree,node,sel,expanded,leaf,row,hasFocus);
		}
	}

	/** Sets the visible state of the widget. */
	@Override
	public void setVisible(final boolean b)
	{
		// Showing runs init (effective only once) and start; hiding runs stop. Both happen before
		// the visibility change.
		if (b)
		{
			init();
			start();
		}
		else
		{
			stop();
		}
		super.setVisible(b);
	}

	public void showStatus(final String str)
	{
		System.out.println("Internal Error :" + str);
	}

	/**
	 * Errors are only printed to standard output along with the stack trace; the dialog carries
	 * on.
	 */
	public void showStatus(final String str, final Exception ex)
	{
		System.out.println("Internal Error :" + str);
		ex.printStackTrace();
	}

	/**
	 * Mark the dialog as running
	 */
	public void start()
	{
		if (!running)
		{
			running = true;
		}
	}

	/**
	 * Mark the dialog as stopped
	 */
	public void stop()
	{
		if (running)
		{
			running = false;
		}
	}
	
	private class LevelInfo
	{
		public LevelInfo(final String levelName, final String isSelected)
		{
			this.levelName = levelName;
			this.isSelected = isSelected;
		}
		
		/**
		 * @return Returns the isSelected.
		 */
		public boolean isSelected()
		{
			// Any stored text other than "true" counts as unselected.
			return isSelected.equals("true");
		}
		/**
		 * @param state The selection state to set.
		 */
		public void setSelection (final boolean state)
    {
    	if (state)
    		isSelected = "true";
    	else
    		isSelected = "false";
    }

		@Override
		public String toString()
		{
			return levelName;
		}
		
		public void toggleSelection()
		{
			// Anything other than "true", including text read from the properties, becomes "true".
			if (isSelected.equals("true"))
				isSelected="false";
			else
				isSelected="true";
		}

		String levelName;
		/**
		 * Holds the flag text as parsed from the property string; setSelection and toggleSelection
		 * store only "true" or "false".
		 */
		String isSelected;
	}
}
