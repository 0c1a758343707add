/*
 * Shows a window describing one MIB definition and fills its text fields from a MibNode, or from a
 * NodeData that holds a textual convention or a trap. setMibOperations must be called before
 * setMibNodeDescription(MibNode), because that overload uses mibOperations to look up notification
 * objects and table indexes. For a leaf node, the combo box lists the node and its siblings, and
 * picking one re-renders the window through itemStateChanged. The state flag keeps the combo box's
 * own item events from triggering a second render while it is being rebuilt. The static
 * visibilitystate is true from construction until either the window close or the close button
 * disposes the window.
 */
package ru.valrotro.snmp.ui;

import com.sun.jimi.core.component.JimiCanvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.NotificationType;

public class MibDescription
implements ItemListener, ActionListener{

	MibDescriptionUI descrui;
	/**
	 * True once the combo box holds the current leaf's siblings; while false, itemStateChanged
	 * ignores item events.
	 */
	boolean state=false;
	MibOperations mibOperations = null;
	String description="";
	StringTokenizer st = null;
	StringTokenizer spaceToken = null;
	StringBuffer sb = null;
	Vector siblings = null;
	boolean selectionChanged = false;

	/**
	 * Static, so it is shared by every instance; it is set after the window is shown and cleared
	 * when the window is disposed.
	 */
	static boolean visibilitystate = false;

	public MibDescription()
	{
		if(descrui==null)
            descrui = new MibDescriptionUI();

		// The icon is loaded through a JimiCanvas from images/describe.png, resolved relative to
		// this class's package.
		descrui.setIconImage(createImageIcon(getClass().getResource("images/describe.png")).getImage());
		descrui.setSize(450,490);

		ru.valrotro.snmp.ui.Utils.centerWindow(descrui);

		descrui.setVisible(true);

		descrui.JComboBox1.addItemListener(this);
		descrui.closebutton.addActionListener(this);
		descrui.addWindowListener(new WindowAdapter()
		{
			// Disposing the window and nulling descrui here matches what actionPerformed does for
			// the close button.
			public void windowClosing(WindowEvent we)
			{
				descrui.dispose();
				descrui = null;
				visibilitystate = false;
			}
		});

		visibilitystate = true;
	}

	ImageIcon createImageIcon(URL url) {
		JimiCanvas jc_image = new JimiCanvas();
		jc_image.setImageLocation(url);
		return new ImageIcon(jc_image.getImage());
	}

	public void setMibNodeDescription(MibNode thisNode) {
		descrui.nodetxt.setText(thisNode.toString());
		descrui.pathtxt.setText(thisNode.getOIDString());
		descrui.pathtxt.setCaretPosition(0);

		descrui.objectidtxt.setText(thisNode.getNumberedOIDString());
		descrui.objectidtxt.setCaretPosition(0);
		descrui.moduletxt.setText(thisNode.getModuleName());

		if(thisNode.getSyntax() != null) {
			descrui.syntaxtxt.setText(thisNode.getSyntax().getDescription());
			descrui.syntaxtxt.setCaretPosition(0);
		} else {
			descrui.syntaxtxt.setText("");
		}

		descrui.statustxt.setText(thisNode.getStatus());
		descrui.accesstxt.setText(thisNode.printAccess());
		descrui.macrotxt.setText(thisNode.getMacroType());
		descrui.referencetxt.setText(thisNode.getReference());
		descrui.defvaltxt.setText(thisNode.getDefval());
	
		MibNode thisleafnode = null;
		
		// Lists the objects of a notification
		String notificationObjects = " ";
		if (thisNode != null) {
			// The node's name is converted to an OID and looked up as a notification; for ordinary
			// objects sn is null and the field shows a single space.
			NotificationType sn = mibOperations.getNotificationType(mibOperations.getSnmpOID(thisNode.toString()));
			if (sn != null) {
				Vector notificationVector =  new Vector();	
			notificationVector =  sn.getObjects();
			// Separators go after every object except the last, so objects a and b give " a ,  b".
			for (int i = 0; i < notificationVector.size(); i++) {
				if (i == notificationVector.size()-1) 
					notificationObjects = notificationObjects + notificationVector.get(i);
				else {
						notificationObjects = notificationObjects + notificationVector.get(i) + " ,  ";
					}
				}
			}
		}
		descrui.objectstxt.setText(notificationObjects);

		// Shows the index for the table objects also
		if(thisNode.isTableEntry() || thisNode.isTable()) {
			thisleafnode = thisNode.getNextLeafNode();
		} else if(thisNode.isTableColumn()) {
			thisleafnode = thisNode;
		}

		if(thisleafnode != null) {
			Vector indexes = thisleafnode.getIndexes(mibOperations);
			if (indexes != null) {
			
				String possibleIndex = "";
				// The first index starts the text and each later one is prefixed by three spaces,
				// so ifIndex and x give "ifIndex   x".
				if(indexes.size()>0) {
					descrui.indextxt.setText(indexes.elementAt(0).toString());
					for(int idx = 1; idx < indexes.size(); idx++) {
						possibleIndex = possibleIndex + "   " + 
							indexes.elementAt(idx).toString();
					}
					descrui.indextxt.setText(descrui.indextxt.getText() + possibleIndex);
					descrui.indextxt.setCaretPosition(0);
				}
			}

		} else {
			descrui.indextxt.setText("");
		}

		// The combo box is rebuilt only while state is false. removeAllItems, addItem and
		// setSelectedItem fire item events, and itemStateChanged drops them because state is still
		// false. A non-leaf empties the list.
		if (thisNode.isLeaf()) {
			siblings = new Vector();
			siblings = thisNode.getParent().getChildList();
			if (selectionChanged)
				state = false;

			if(!state) {
				if(descrui.JComboBox1.getItemCount()!=0)
						descrui.JComboBox1.removeAllItems();

				for(int idx=0; idx < siblings.size(); idx++) {
					descrui.JComboBox1.addItem(siblings.elementAt(idx));
				}
				descrui.JComboBox1.setSelectedItem(thisNode);
				state = true;
			} 
		}
		else 
		{
			state = false;
			if(descrui.JComboBox1.getItemCount()!=0)
					descrui.JComboBox1.removeAllItems();
		}	
		// Lines are split and then their words, and each word is appended with one trailing space
		// after a leading space. Setting " " before append adds a second leading space, so "Foo\n
		// bar" shows as "  Foo bar ".
		description = thisNode.getDescription();
		if(description == null)
		{	
			descrui.descrtxt.setText("");
		}
		else if(description != null)
		{
			st = new StringTokenizer(description,"\n");
			sb = new StringBuffer(" ");
			while (st.hasMoreTokens())
			{
				spaceToken = new StringTokenizer(st.nextToken());
				while (spaceToken.hasMoreTokens())
					sb.append(spaceToken.nextToken() + " ");
			}

			if (sb !=null)
				description = new String(sb);
			descrui.descrtxt.setText(" ");
			descrui.descrtxt.setLineWrap(true);
			descrui.descrtxt.append(description);
			descrui.descrtxt.setCaretPosition(0);

		}



	}

	/**
	 * Handles only textual conventions and traps; any other NodeData leaves every field as it was.
	 * Fields that do not apply are blanked and the sibling list is emptied.
	 */
	public void setMibNodeDescription(NodeData nd) {
		if(nd.isMibTC()){
			state = false;
			if(descrui.JComboBox1.getItemCount()!=0)
							descrui.JComboBox1.removeAllItems();
			descrui.nodetxt.setText(" ");
			descrui.pathtxt.setText(" ");
			descrui.macrotxt.setText(" ");
			descrui.moduletxt.setText(" ");
			descrui.defvaltxt.setText(" ");
			descrui.objectidtxt.setText(" ");
			descrui.syntaxtxt.setText(nd.mibTC.getSyntax().getDescription());
			descrui.syntaxtxt.setCaretPosition(0);
			descrui.accesstxt.setText(" ");
			descrui.statustxt.setText(nd.mibTC.getStatus());
			descrui.referencetxt.setText(" ");
			descrui.indextxt.setText("");
			description = nd.mibTC.getTCDescription();
			if(description != null)
			{
				st = new StringTokenizer(description,"\n");
				sb = new StringBuffer(" ");
				while (st.hasMoreTokens())
				{
					// Words split on spaces and tabs only, so a carriage return stays attached to
					// its word; setText leaves one leading space.
					spaceToken = new StringTokenizer(st.nextToken()," \t");
					while (spaceToken.hasMoreTokens())
						sb.append(spaceToken.nextToken() + " ");
				}

				if (sb !=null)
					description = new String(sb);
				descrui.descrtxt.setLineWrap(true);
				descrui.descrtxt.setText(description);
				descrui.descrtxt.setCaretPosition(0);
			}
			else
			{	
				descrui.descrtxt.setText("");
			}

		}
		else if(nd.isMibTrap()){
			state = false;

			if(descrui.JComboBox1.getItemCount()!=0)
						descrui.JComboBox1.removeAllItems();
			descrui.nodetxt.setText(" ");
			descrui.pathtxt.setText(" ");
			descrui.moduletxt.setText(" ");
			descrui.macrotxt.setText(" ");
			descrui.defvaltxt.setText(" ");
			descrui.objectidtxt.setText(" ");
			descrui.syntaxtxt.setText("");
			descrui.accesstxt.setText(" ");
			descrui.statustxt.setText(" ");
			descrui.referencetxt.setText(" ");
			descrui.indextxt.setText("");
			description = nd.mibTrap.getDescription();
			if(description != null)
			{
				st = new StringTokenizer(description,"\n");
				sb = new StringBuffer(" ");
				while (st.hasMoreTokens())
				{
					spaceToken = new StringTokenizer(st.nextToken()," \t");
					while (spaceToken.hasMoreTokens())
						sb.append(spaceToken.nextToken() + " ");
				}

				if (sb !=null)
					description = new String(sb);
				descrui.descrtxt.setLineWrap(true);
				descrui.descrtxt.setText(description);
				descrui.descrtxt.setCaretPosition(0);
			}
			else
			{	
				descrui.descrtxt.setText("");
			}
		}
	}

	public void setMibOperations(MibOperations mo) {
		mibOperations = mo;
	}

	/**
	 * Clears state around the re-render so the events from rebuilding the combo box are ignored;
	 * the call itself sets state back to true for a leaf.
	 */
	public void itemStateChanged(ItemEvent ie) {
		
		if(state) {
			state = false;
			setMibNodeDescription((MibNode)descrui.JComboBox1.getSelectedItem());
			state = true;	
		}	
	}

	/**
	 * Guards on descrui because the window may already have been disposed by its close event.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(descrui != null){
			descrui.setVisible(false);
			descrui.dispose();
			descrui = null;
			visibilitystate = false;
		}
	}
}
