package ru.valrotro.snmp.ui;

import com.sun.jimi.core.component.JimiCanvas;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpTarget;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;

public class MibTree extends JPanel implements ItemListener, ActionListener { // NOTRANS
	
	public JTree tree = null;
	MibNode mno = null;
	JButton expand = null;
	JButton collapse = null;
	private boolean refresh = false;
	String currentMib = null;
	boolean isGlobalView;
	JCheckBox viewBox = new JCheckBox();
	MibOperations mibOps;
	Applet applet;

    public String mibs = ""; // NOTRANS
	MibModule module = null;	
	NodeSystemTreeModel model = null;
	NodeIconRenderer nodeRend = null;
	NodeData data = null;
	MibNode root  = null;
	Font f = null;	
	Vector mibNameVector = null;

    /**
     * Returns the JTree component used in this MibTree
     * @return JTree
     */
    public JTree getTree() {
    	return tree;
    }
   
    /**
     * Set the JTree to be used as a tree in this MibTree
     * @param newTree a JTree that can be used as a Tree in this TreeBean
     */
    public void setTree(JTree newTree) {
    	tree = newTree;
    }
	
    /**
     * Returns the global view property of this MibTree
     * @return boolean
     */
	public boolean isGlobalView() {
		return isGlobalView;
	}
	
	/**
     * Set the global view property of this MibTree
     * @param globalView boolean representing the Global view property
     * true specifies global view and false specifies minor view
     */
	public void setGlobalView(boolean globalView) {		
		isGlobalView = globalView;
		viewBox.setSelected(globalView);
	}
	
	/**
	 * Creates an MibTree Component with default properties.
	 * Global View OFF
	 * Modules not loaded
	 */
       public MibTree() {
        this(null, null);
	}
	
	/**
	 * Creates an MibTree Component with default properties.
	 * Global View OFF
	 * Modules not loaded
	 * @param applet host applet
	 */
	public MibTree(Applet applet) {
	 this(null, applet);
	}
	
   	/**
     * Creates an MibTree Component that shares the same mibOperations.
     * @param mo MibOperation object
     */
    public MibTree(MibOperations mo) {
	this(mo, null);
    }

    /**
     * Creates an MibTree Component that shares the same mibOperations.
     * @param mo MibOperation object
     * @param applet - Applet
     */
	public MibTree(MibOperations mo, Applet applet) {
		tree = new JTree();
		setLayout(new BorderLayout());  
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 5));
		JLabel lab = new JLabel(SnmpUtils.getString("Global View"));
		lab.setFont(SnmpUIUtils.getFont());
		lab.setForeground(Color.black);
		viewPanel.add("West", lab);  
		viewPanel.add("East", viewBox);   
		tree.setBackground(Color.white);	
    		JPanel buttonPanel = new JPanel();
        	GridBagLayout bag = new GridBagLayout();
        	GridBagConstraints gbc = new GridBagConstraints();
        	buttonPanel.setLayout(bag);
            	JimiCanvas cas = new JimiCanvas();
            	Class refApplet = this.getClass().getSuperclass();			 	
            	// The superclass name is checked so that a subclass with that fully qualified name
            	// loads its button images relative to its parent class. Any other class resolves
            	// "images/..." against its own package.
            	if (refApplet.getName().equals("ru.valrotro.snmp.ui.MibTree")) {
            		cas.setImageLocation(refApplet.getResource("images/expandit.png"));
            	} else {
            		cas.setImageLocation(this.getClass().getResource("images/expandit.png"));
            	}
            	expand = new JButton(new ImageIcon(cas.getImage()));
            	expand.setToolTipText(SnmpUtils.getString("Expand Tree"));
            	expand.setBorderPainted(false);
            	expand.setMargin(new Insets(0, 1, 0, 1));
            	expand.addActionListener(this);
            	gbc.insets = new Insets(0, 10, 0, 10);
            	gbc.fill = GridBagConstraints.BOTH;
            	bag.setConstraints(expand, gbc);
            	buttonPanel.add(expand);	

            	cas = new JimiCanvas();
            	if (refApplet.getName().equals("ru.valrotro.snmp.ui.MibTree")) {
            		cas.setImageLocation(refApplet.getResource("images/collapseit.png"));
            	} else {
            		cas.setImageLocation(this.getClass().getResource("images/collapseit.png"));
            	}
            	collapse = new JButton(new ImageIcon(cas.getImage()));
            	collapse.setBorderPainted(false);
            	collapse.setMargin(new Insets(0, 1, 0, 1));
            	collapse.addActionListener(this);
            	collapse.setToolTipText(SnmpUtils.getString("Collapse Tree"));
            	gbc.gridx = 1;
            	gbc.insets = new Insets(0, 10, 0, 10);
            	bag.setConstraints(collapse, gbc);
            	buttonPanel.add(collapse);				
            	buttonPanel.setBorder(new LineBorder(Color.gray ,1));
         
        MouseAdapter mioButtons = new MouseAdapter() {
    	public void mouseEntered(MouseEvent ev) {
    		Object o = ev.getSource();
    		if (o instanceof AbstractButton) {
    			AbstractButton b = (AbstractButton) o;
	       		if (b.isEnabled() )
    			 b.setBorderPainted(true);
    		}
    	}
    	public void mouseExited(MouseEvent ev) {
    		Object o = ev.getSource();
    		if (o instanceof AbstractButton) {
    			AbstractButton b = (AbstractButton) o;
    			if (b.isEnabled() )
    			b.setBorderPainted(false);
    		}
    	}
        	};		
	    expand.addMouseListener(mioButtons);
	    collapse.addMouseListener(mioButtons);
	
	    JPanel south = new JPanel();
	    south.setLayout(new BorderLayout());
	    south.add(buttonPanel, "Center");
	    south.add(viewPanel, "South");
		add("Center", new JScrollPane(tree));
		add("South", south);
		viewBox.addItemListener(this);
		if (mo != null) { 
		   mibOps = mo;	
		} else {	
		   // With no shared MibOperations, a fresh SnmpTarget bound to the applet supplies one.
		   // The applet may be null when an application uses this panel.
		   SnmpTarget t = new SnmpTarget(applet);
	  	   mibOps = t.getMibOperations();
		}
		this.applet = applet;
		// This needs mibOps to be set already. updateMibTree does nothing while mibOps is null, so
		// this call must come after the branch above.
		updateMibTree();
	}
	
	public Dimension getPreferredSize() {
	 return new Dimension(200, 400);
	}
			
	/**
	 * Loads the given mibs into the MibTree
	 * @param mibStr String represente the path name of the mibs file
	 * @exception if any error occurs
	 */
	public void addMibs(String mibStr) throws MibException, IOException, FileNotFoundException {
		// The selection is captured before loading because updateMibTree replaces the tree model,
		// which drops the current selection. It is restored afterwards by matching labels in the
		// new model.
		MibNode prevNode = getSelectedMibNode();
		try {	
			if (applet != null) {
				mibOps.loadMibModules(applet, mibStr);
			} else {
				mibOps.loadMibModules(mibStr);
			}
		} catch(MibException ie) {
			mibs = mibs + mibStr + " ";
			currentMib = mibStr;
			throw new MibException(ie.getMessage());
		} catch (FileNotFoundException fe) {
			mibs = mibs + mibStr + " ";
			currentMib = mibStr;
			throw new FileNotFoundException(fe.getMessage());
		} catch (IOException iee) {
			mibs = mibs + mibStr + " ";
			currentMib = mibStr;			
			throw new IOException(iee.getMessage());
		}
		mibs = mibs + mibStr + " ";
		currentMib = mibStr;
		// The tree is rebuilt and the selection restored only on success. A failed load leaves the
		// old model in place.
		updateMibTree();
		setSelectedMibNode(prevNode);
	}
	
	/**
	 * Loads a single mib  into the MibTree
	 * @param mibStr String represente the path name of the mibs file
	 * @exception MibException if the compilation fails.
	 * @exception IOException if there is a problem in reading input data	 
	 * @exception FileNotFoundException if the file is not found.
	 */
	public void addMib(String mibStr)  throws MibException, IOException, FileNotFoundException {
		MibNode prevNode = getSelectedMibNode();
		if (applet != null) {
            // Resource lookup needs '/' separators, so platform separators are replaced first. For
            // example, "mibs\RFC1213-MIB" becomes "mibs/RFC1213-MIB" on Windows.
            String model_name = mibStr.replace(java.io.File.separatorChar,'/');
            URL url = null;
            try {
                // Lookup order is: a resource on the applet's class path, then "/" plus the name
                // on the document base's protocol, host and port, then the name relative to the
                // document base.
                url = applet.getClass().getResource(model_name);
                if (url == null) {
                    url = new URL(applet.getDocumentBase().getProtocol(),applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort() ,"/" + model_name);
                    try {
                        url.openStream().close();
                    } catch (IOException ioe) {
                        url = null;
                    }
                }
                if (url == null) {
                    url = new URL((URL) applet.getDocumentBase() , model_name);
                }
            }
            catch (Exception e) {
                try{
                    url = new URL(applet.getDocumentBase().getProtocol(),applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort(), "/" + model_name);
                }catch(Exception ee){
                    url = new URL((URL)applet.getDocumentBase(), model_name);
                }
            }
            mibOps.loadMibModule(applet, url);
        }else {
			mibOps.loadMibModule(mibStr);
        }
		mibs = mibs + mibStr + " ";
		currentMib = mibStr;
		updateMibTree();	
		setSelectedMibNode(prevNode);	
 	}
 
	/**
	 * Deletes the given mib  into the MibTree
	 * @param mibName String represente the path name of the mibs file
	 * @exception MibException if the mibName cannot be deleted
	 * @exception IOException if there is a problem in reading input data	 
	 * @exception FileNotFoundException if the file is not found.
	 */
	public void deleteMib(String mibName) throws MibException, IOException, FileNotFoundException {
    		String temp = ""; // NOTRANS
		// In global view every loaded module is unloaded, whatever mibName is. The model is then
		// rebuilt with only the "Loaded Mibs" header entry.
		if (isGlobalView) {
            mibNameVector = new Vector();
            mibNameVector.addElement("Loaded Mibs");
            data = new NodeData(f, Color.red, null, SnmpUtils.getString("Loaded MibModules")+"                               ", false); // NOTRANS
            Enumeration mibEnum = mibOps.getMibModules();
		while (mibEnum.hasMoreElements()) {
            MibModule module =  (MibModule) mibEnum.nextElement();
			mibOps.unloadMibModule(module.getName());
            }
            model = new NodeSystemTreeModel(data, mibNameVector, mibOps);
			tree.setModel(model);
		} else {
			// In the other view only the named module is unloaded. The name list is then rebuilt
			// from the modules that are still loaded, with the header first.
			mibOps.unloadMibModule(mibName);
			mibNameVector = new Vector();
			mibNameVector.addElement("Loaded Mibs");
			Enumeration mibEnum = mibOps.getMibModules();
			while (mibEnum.hasMoreElements()) {
				MibModule module =  (MibModule) mibEnum.nextElement();
				mibNameVector.addElement(module.getName());
			}		  
		if (mibs == null || mibs.equals("")) { // NOTRANS
			            mibs = temp;
		}
          data = new NodeData(f, Color.red, null, SnmpUtils.getString("Loaded MibModules")+"                               ", false); // NOTRANS
            	model = new NodeSystemTreeModel(data, mibNameVector, mibOps);
          	if (isGlobalView) {
			    model.setView(true);
		 	} else {
			    model.setView(false);
		 }
	 		tree.setModel(model);	
            nodeRend = new NodeIconRenderer();
            tree.setCellRenderer(nodeRend);
		}
	}
	
	/**
	 * Return the first MibModule selected.
	 * @return MibModule
	 */
	public MibModule getSelectedMibModule() {
		MibModule module = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return (MibModule) null;
		}
		Object[] paths = path.getPath();		
		if (paths == null) return (MibModule) null;
		// Index 0 of a selection path is the tree root, and index 1 is the module node. The module
		// is looked up by that node's label. A selection of the root alone yields null.
		if (paths.length > 1) { 
			module = mibOps.getMibModule(paths[1].toString());
		}
		return module;
	}

	/**
	 * Returns the selected MibModules
	 * @return MibModule[]
	 */
	public MibModule[] getSelectedMibModules() {
		TreePath[] path = tree.getSelectionPaths();
		if (path == null) {
			return (MibModule[]) null;
		}
		// The array has one slot per selected path. A slot stays null when its path is only the
		// root, or when the label names no loaded module.
		MibModule[] mibModule = new MibModule[path.length];
		for (int i = 0;i<path.length;i++) {
			Object[] paths = path[i].getPath();
			if (paths == null) return (MibModule[]) null;
			if (paths.length > 1) { 
				mibModule[i] = mibOps.getMibModule(paths[1].toString());
			}
		}
		return mibModule;
	}


	
	/**
	 * Return the first MibNode selected
	 * @return MibNode
	 */
	public MibNode getSelectedMibNode() {
		MibNode mn = null;
		TreePath path = tree.getSelectionPath();		
		if (path == null) {
			return (MibNode) null;
 		}
		Object temp = path.getLastPathComponent();			
		// Only NodeData components can carry a MibNode. Header or module entries whose user object
		// is not a MibNode give null.
		if (temp instanceof NodeData) {
			Object object = ((NodeData) temp).getUserObject();		        			        	
			mn = (object instanceof MibNode) ? (MibNode) object :(MibNode) null;
		} else {
			return (MibNode) null;
 		}				
		return mn;		
	}


	void updateMibTree () {
		if (mibOps != null) {			
			initialization();
		}	
	}
	
	void updateMibTree(MibModule module) {
		if (mibOps != null) {			
			initialization();
			// The first row is expanded so the module list shows after the rebuild.
			tree.expandRow(0);	
		}	
	}
	
	void addAllChildren(MibModule mm, MibNode mn, DefaultMutableTreeNode treeNode) {
		Vector childList = mn.getChildList();
		if (childList == null || childList.size() == 0) {
			return;
		}
		Enumeration childEnum = childList.elements();
		while (childEnum.hasMoreElements()) {
	 		MibNode node = (MibNode)childEnum.nextElement();
	 		 
			// A child is added only if it is defined in module mm. This keeps the subtree to the
			// nodes of one module, even though the MibNode hierarchy is shared across modules.
			if (mm.getMibNodeByName(node.getLabel()) != null) {
	 		   addSubTree(mm, node, treeNode);
			}	
		}
	}

	void addSubTree(MibModule mm, MibNode mn, DefaultMutableTreeNode treeNode) {
		if (mn != null) {
		        DefaultMutableTreeNode node = addTreeNode(mn, treeNode);
			// Nodes that have a syntax are treated as leaves, and the descent stops there. Only
			// nodes with a null syntax have their children added.
			if (mn.getSyntax() == null) {
				addAllChildren(mm, mn, node); 
			} 
		}
	}


	DefaultMutableTreeNode addTreeNode(Object mn, DefaultMutableTreeNode treeNode) {
		DefaultMutableTreeNode temp = new DefaultMutableTreeNode(mn);
		treeNode.add(temp);
		return temp;
	}	
	
	DefaultMutableTreeNode addLeafNode(Object mn, DefaultMutableTreeNode treeNode) {
		// Passing false marks the node as not allowing children. Adding a child to it later throws
		// IllegalStateException.
		DefaultMutableTreeNode temp = new DefaultMutableTreeNode(mn, false);
		treeNode.add(temp);
		return temp;
	}
	
	/**
	 * Gets loaded Mib Modules list
	 * @return String
	 * @return NULL if MIB's are not loaded
	 */
	
	public String getMibModules() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		if (mibNameVector == null) return null;
		// Element 0 is the "Loaded Mibs" header and is skipped. A vector holding only the header
		// gives null rather than an empty string. For example, ["Loaded Mibs","A","B"] gives "A
		// B".
		if (mibNameVector.get(0).equals("Loaded Mibs")) i = 1; // NOTRANS
		if (mibNameVector.size() > 1) {
		for (;i < mibNameVector.size();i++) {
			sb.append(" ").append(mibNameVector.get(i));
		}
		return sb.toString().trim();
		} else {
		return null;
		}
	}
	
	/**
	 *
	 * Gets loaded Mib Module name.
	 * @return String
	 */
	public String getMibModule(){
		String mibName = null;
		if (mibNameVector != null) {
		try {
                	// The definition name of currentMib is returned only if it appears in the
                	// loaded-name list. Errors from resolving the name are printed, and null is
                	// returned.
                	mibName = (mibNameVector.contains(mibOps.getModuleNameDefinition(currentMib)))? mibOps.getModuleNameDefinition(currentMib):null;
		} catch (Exception e) {
		 	System.out.println(e.getMessage());
 		}
		}
	   return mibName;
	}
	
	/**
	 * Sets  and Loads the given Mib module.
	 * @param mib Mib File that needs to be loaded.
	 */
    	public void setMibModule(String mib) {
		try {
			// Any load error is logged here and not thrown, so bean-style callers of setMibModule
			// never see an exception.
			addMibs(mib);
		} catch (Exception e) {
         	  	System.err.println(SnmpUtils.getString("Error loading MIB: ") + " " + e); // NOTRANS
			e.printStackTrace();	
 		}
	}

	void initialization() {
	   	f = new Font("Helvitica", 0, 12); 
	   	tree.setFont(f);
	   	update();
	}
   
	/**
	 * Rebuilds the tree model from the loaded MIB modules.
     	 */   
      void update() {
	 	String temp = ""; // NOTRANS
		// When the refresh flag is set, the name list and header data from the last full rebuild
		// are reused, and only the model and renderer are recreated.
		if (refresh) {
	  		model = null;
		}
	 	if (!refresh) {
	 		mibNameVector = new Vector();
	    		mibNameVector.addElement("Loaded Mibs");
	    		Enumeration mibEnum = mibOps.getMibModules();	
	    		while (mibEnum.hasMoreElements()) {
	    			MibModule module =  (MibModule) mibEnum.nextElement();
	 			mibNameVector.addElement(module.getName());
            		}
			if (mibs == null || mibs.equals("")) { // NOTRANS 
				mibs = temp;
			}
			  data = new NodeData(f, Color.red, null, SnmpUtils.getString("Loaded MibModules")+"                               ", false); // NOTRANS
         	}			 
		// The view flag must be applied to the new model before it is installed on the tree.
		model = new NodeSystemTreeModel(data, mibNameVector, mibOps);
        	if (isGlobalView) {
	   		model.setView(true);
		} else {
	   	model.setView(false);
		}
		tree.setModel(model);
		nodeRend = new NodeIconRenderer();
       		tree.setCellRenderer(nodeRend);
    }



	/**
	 * Tree delegating code.
	 * JTree pass-through methods.
	 */
	  
	/**
	 * Returns the isRootVisible property of this MibTree
	 * @return boolean
	 */
	public boolean isRootVisible() {
		return tree.isRootVisible();
	}

	/**
	 * Set the rootVisible property of this MibTree
	 * @param rootVisible the root node is visible when rootVisible is true
	 */
        public void setRootVisible(boolean rootVisible){
		tree.setRootVisible(rootVisible);
	}
	/**
	 * Returns the showsRootHandles property of this MibTree
	 * @return boolean
	 */
	public boolean getShowsRootHandles() {
		return tree.getShowsRootHandles();
	}
	/**
	 * Set the showsRootHandles property of this MibTree
	 * @param showsRootHandles the showsRootHandles when true show the handles 
	 * associated with the root node.
	 */
        public void setShowsRootHandles(boolean showsRootHandles) {
		tree.setShowsRootHandles(showsRootHandles);
	}
	/**
	 * Returns the LargeModel property of this MibTree
	 * @return boolean
	 */
	public boolean isLargeModel() {
		return tree.isLargeModel();
	}
	
	/**
	 * Set the LargeModel property of this MibTree
	 * @param largeModel true to use the large model setting of the underlying JTree
	 */
        public void setLargeModel(boolean largeModel) {
		tree.setLargeModel(largeModel);
	}
	/**
	 * Returns the rowHeight property of this MibTree
	 * @return int
	 */
	public int getRowHeight() {
		return tree.getRowHeight();
	}
	
	/**
	 * Set the RowHeight of this MibTree
	 * @param rowHeight 
         */
        public void setRowHeight(int rowHeight) {
		tree.setRowHeight(rowHeight);
	}

	/**
	 * Returns the toolTip of this MibTree
	 * @return String
	 */
	public String getToolTipText() {
		return tree.getToolTipText();
	}
	  
	/**
	 * Set the ToolTipText of this MibTree
	 * @param tip String tooltip
	 */
        public void setToolTipText(String tip) {
		tree.setToolTipText(tip);
	 }
	/**
	 * Returns the editable property of this MibTree
	 * @return boolean;
	 */
	
	public boolean isEditable() {
	   	return tree.isEditable();
	}

	/**
	 * Set the editable of this MibTree
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		tree.setEditable(editable);
	}

	/**
	 * Selects the given MibNode.
	 * @param targetNode MibNode to be selected.
	 */
	public void setSelectedMibNode(MibNode targetNode) { 
		if (targetNode == null) return;
		int tot = 2;
		int rn = 0;
		Object[] p = null;
		Object[] pp = null;
		Object npp = null;
 		TreePath path1 = null;
	 	// The target's module must be loaded. If it is not, nothing is selected.
	 	MibModule mib1 = mibOps.getMibModule(((MibNode)targetNode).getModuleName());
		if (mib1 == null) return;
		Vector rn1 = mib1.getRootNodes();	
		MibNode mn = targetNode;
		// rn is the last index of the path array. It is 2 for a module root node, and otherwise 2
		// plus one for each ancestor passed before a root node is reached. For example, a node
		// whose grandparent is a root node gives rn = 3, so p holds the tree root, the module, the
		// parent and the target.
		if (rn1.contains(targetNode)) {
	    		rn = tot;
		} else {
	    	while (mn.getParent() != null) {
	         mn = mn.getParent();
	         if (rn1.contains(mn)) {
	 	   	 break;
	 	}
	 	tot++;
	    }
	    rn = tot;
	}
	
	p = new Object[rn +1];
	NodeSystemTreeModel m = (NodeSystemTreeModel) tree.getModel();
	p[0] = m.getRoot();
	// Outside global view, p[1] is the tree child whose label matches the module. In global view
	// it is simply the first child of the root.
	if (!(isGlobalView())) {
	  p[1] = getChildObject(p, mib1, 1);
	} else {
	 p[1] = m.getChild(p[0], 0);
	}
	mn = targetNode;
	//traverse the tree in an upward direction and find all the ancestors.     
	for (int i=rn;i>1;i--) {
		p[i] = mn;
		mn = mn.getParent();
	}  
	//traverse the tree in an downward direction by matching the labels and find all the children.  
	for (int k=2;k<rn +1;k++) {
		p[k] = getChildObject(p, p[k], k);
	}  
	path1 = new TreePath(p);
	int count = path1.getPathCount();
	pp = new Object[count];
	pp = path1.getPath();
    	//for each label find the matching node.
	int tp= 0;
	npp= m.getRoot();
	// The path is walked one level at a time by label. At each level the matching row is searched
	// for, starting at the row found for the previous level (tp).
	for (int l = 1;l < count;l++) {
	     int nk = 0;
	     String pName = pp[l].toString();	 
		
	     int cCount = m.getChildCount(npp); 
	     int start = 0;
	 // find the MibNode matching with the node label in the given path     
	   while (start<cCount && !(((NodeData) m.getChild(npp,start)).toString().equals(pName))) { 
	       	start++; 
	   } 
	   if (start<cCount) {  
		npp = m.getChild(npp, start);
		Object temp1 = npp; 
		 for (int r = tp;r<tree.getRowCount();r++) {
		      // A NodeData with no MibNode is a grouping entry, so the search descends to its
		      // first child.
		      if (((NodeData) npp).node == null) {
	 	      npp=m.getChild(npp,0);
		    }
	 	    //expand the mibModule before expanding the tree
		    MibModule testMo = mibOps.getMibModule(tree.getPathForRow(r).getLastPathComponent().toString());
		    if (testMo != null) {
	       	        // The target's module row must be expanded before its descendants have rows to
	       	        // match.
	       	        if ((tree.getPathForRow(r).getLastPathComponent().toString()).equals(mib1.getName()) && !(tree.isExpanded(r))) {
	 	         tree.expandRow(r);
	              }
	    	    }
	         //find the NodeData for the given labels in the path and expand the corresponding row
		 if (tree.getPathForRow(r).getLastPathComponent().toString().equals(npp.toString())) {
		    NodeData userObj = (NodeData) tree.getPathForRow(r).getLastPathComponent();
		    MibNode m1 = (MibNode)userObj.node;
		    // When the matched row shares no ancestor with the target and the module has several
		    // root nodes, the search moves to the second child of the current level.
		    if (m1.getCommonAncestorWith(targetNode) == null && rn1.size() > 1) {
			 npp = m.getChild(temp1,1);
		     } else if (m1.getNumberedOIDString().equals(((NodeData)npp).node.getNumberedOIDString()) && m1.getModuleName().equals(mib1.getName())) { 
		               nk = r;
	        	       break;
		    }
	        }
	    } 
 	    // Intermediate levels are expanded, and the last level, or the target's label, is
 	    // selected. If no row matched at a level, nk is still 0, so the first row is the one acted
 	    // on.
 	    if (l != count - 1 && !(npp.toString().equals(targetNode.getLabel())) ) {    
		     tree.expandRow(nk);
	    } else {
	        tree.setSelectionRow(nk);
	    }
	    tp = nk;	
	 } 
       }
    }
	       

     /**
      * Returns the child of p[i-1] whose label equals temp's label. If there is no match, or the
      * model throws, temp itself is returned, so the path may end up holding the original MibNode.
      */
     Object getChildObject(Object[] p, Object temp, int i) {
        if (i <1)
            return temp;
        NodeSystemTreeModel m = (NodeSystemTreeModel) tree.getModel();
	try {
	       for (int k=0; k<m.getChildCount(p[i-1]);k++) {
	   		if (m.getChild(p[i-1],k).toString().equals(temp.toString())) {
			    return m.getChild(p[i-1],k);
	            }
	    	}
      	} catch (Exception e) {
            return temp;
      	}
        return temp;
    }



    public void actionPerformed(ActionEvent ae) {
        Object exAdded = ae.getSource();
	if (exAdded == expand) {
	 TreePath pth = null;
		int j = 0;
		// Rows are expanded from the top down, and getRowCount grows as rows open. The loop stops
		// only when getPathForRow returns null past the last row.
		while ((pth = tree.getPathForRow(j)) != null) {
	    	 tree.expandRow(j);
	    	 tree.scrollRowToVisible(j);
	    	 j++;
		}
	} else if (exAdded == collapse) {	
		TreePath pth = null;
		int j = tree.getRowCount() -1;
		while ((pth = tree.getPathForRow(j--)) != null) {
	    	tree.collapseRow(j);
		}
            // Row 0 is re-expanded after collapsing so the module list stays visible.
            tree.expandRow(0);	
	}

	// The buttons are created without an action command, so getActionCommand can return null here.
	if (ae.getActionCommand().equals("Description")) { // NOTRANS
		System.out.println("action performed");
	}	
    }

	/**
	 * Updates the mibModules based on the global View property
	 * @see #setGlobalView  
	 */
	 public void itemStateChanged(ItemEvent ce) {	 	
		// The selection is captured before the model is replaced, so that it can be found again in
		// the new view.
		mno = getSelectedMibNode();
		if (viewBox.isSelected()) {
			isGlobalView = true;
		} else {
			isGlobalView = false;
		}	
		// Size 1 means only the header is present, so with no modules loaded a view change only
		// flips the flag.
		if (mibNameVector.size() != 1) {
			try {
                                data = new NodeData(f, Color.red, null, SnmpUtils.getString("Loaded MibModules")+"                               ", false); // NOTRANS
        			model = new NodeSystemTreeModel(data, mibNameVector, mibOps);
				if (isGlobalView) {
					model.setView(true);
				} else {
					model.setView(false);
				}		 	 	 			
                		tree.setModel(model);
				setSelectedMibNode(mno);
			} catch (Exception e) {
                		e.printStackTrace();
			}
		}
	}

	/**
	 * Sets SerializeMibs property of the MibTree
	 * @param boolean
	 */
	public void setSerializeMibs(boolean val) {
		mibOps.setSerializeMibs(val);
	}
	
	/**
	 * Gets SerializeMibs property of this MibTree
	 * @return boolean
	 */
	public boolean isSerializeMibs() {
		return mibOps.isSerializeMibs();
	}	
	
	/**
	 * sets LoadFromSerialize property of this Mib Tree. When set, serialized mibs
	 * loads the modules from .ser file generated. 
	 * @param boolean
	 */
	public void setLoadFromSerializedMibs(boolean val)  {
		mibOps.setLoadFromSerializedMibs(val);
	}

	/**
	 * sets LoadFromCompiledMibs property of this Mib Tree.
	 * @param boolean
	 */
	public void setLoadFromCompiledMibs(boolean val)  {
		mibOps.setLoadFromCompiledMibs(val);
	}
        /**
         * sets the Overwrite CMI property
         */

 	public void setOverwriteCMI(boolean val) {
 		mibOps.setOverwriteCMI(val);
	}
         /**
         * Returns the current Overwrite CMI property.
         * @return boolean
         */

 	public boolean getOverwriteCMI() {
 		return mibOps.getOverwriteCMI();
 	}

        /**
         * sets Read Description value of the MibOperations
        */
         public void setReadDesc(boolean val) {
         	mibOps.setReadDesc(val);
         }

        /**
         * returns Read Description value of the MibOperations
        */

	public boolean isReadDesc() {
		return mibOps.isReadDesc();
	}

	/**
	 * Gets the Load from Serialized Mibs property of TreeBean
         * @return boolean
         */
	public boolean isLoadFromSerializedMibs() {
		return mibOps.isLoadFromSerializedMibs();
	}

	/**
	 * Gets the Load from Compiled Mibs property of TreeBean
	 * @return boolean
	 */
	
	public boolean isLoadFromCompiledMibs() {
		return mibOps.isLoadFromCompiledMibs();
	}

	/**
	 * Sets FileName property of the Serialized MIb Tree
	 * @param fileName String
	 */
	public void setSerializedMibFileName(String fileName)  {
		mibOps.setSerializedMibFileName(fileName);
	}

	/**
	 * Returns FileName property of the Serialized MIb Tree
	 * @return String
	 */
	public String getSerializedMibFileName()  {
		return mibOps.getSerializedMibFileName();
	}


	/**
	 * Adds the Listener to the mibTree by delegating it to JTree
	 * @param TreeSelectionListener
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener){
		tree.addTreeSelectionListener(listener);
	}

	/**
	 * Removes the Listener from the mibTree.
	 * @param TreeSelectionListener
	 */
	public void removeTreeSelectionListener(TreeSelectionListener listener){
		tree.removeTreeSelectionListener(listener);
	}

	/**
	 * Initializes JDBC parameters
	 */


	public void initJdbcParams(String sJdbcDriver, String sJdbcUrl, String sJdbcUser, String sJdbcPassword ) throws MibException {
		mibOps.initJdbcParams(sJdbcDriver, sJdbcUrl, sJdbcUser, sJdbcPassword);
	}

	/**
	* Sets or clears LoadFromDatabase property of this instance.
	*
	* @param fFlag the flag
	*/
	public void setLoadMibsFromDatabase(boolean fFlag) {
		mibOps.setLoadFromDatabase(fFlag);	
	}

	/**
	* Sets or clears OverwriteDatabase property of this instance.
	*
	* @param fFlag the flag
	*/
	public void setOverwriteMibsInDatabase(boolean fFlag) {
		mibOps.setOverwriteDatabase(fFlag);	
	}

	/**
	* Returns the OverwriteDatabase property of this instance. 
	*
	* @return the flag
	*/
	public boolean isOverwriteMibsInDatabase() {
		return mibOps.isOverwriteDatabase();
	}

	/**
	* Returns the LoadFromDatabase property of this instance. 
	*
	* @return the flag
	*/
	public boolean isLoadMibsFromDatabase() {
		return mibOps.isLoadFromDatabase();
	}


	 /**
         * Sets the value of whether the expand collapse button should be enabled or not
         * @param boolean
         */
	public void setExpandCollapseEnabled(boolean value) {
		expand.setEnabled(value);
		collapse.setEnabled(value);
	}

 	/**
         * Returns the value of whether the expand collapse button is enabled or not
         * @return boolean
         */

         public boolean isExpandCollapseEnabled() {
         	return expand.isEnabled();
         }

   
	/**
	 * Adds customized icon for specifed Mib Node name, used to add the custimized icon for the specifed Mib node names
	 * @param mibNodeName Name of the Mib node
	 * @param icon ImageIcon javax.swing.ImageIcon
	*/

	public void addCustomizedIcon(String mibNodeName, ImageIcon icon) {
		NodeData.addCustomizedIcon(mibNodeName,icon);
	}
 
	/**
	* Removes  the customized icon for specifed Mib Node name
	* @param mibNodeName Name of the Mib Node
	*/
	
	public void removeCustomizedIcon(String mibNodeName) {
		NodeData.removeCustomizedIcon(mibNodeName);
	}

	/**
	 * Refresh the MibTree with the current MibModules
	 */
	public void refresh() {
		// The flag is cleared so that update rebuilds the name list and header data from the
		// modules loaded now.
		refresh = false;
		update();
	}	
  
}
