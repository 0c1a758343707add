/*
 * Property editor whose value is the numeric OID of the node picked in a MIB tree window. It keeps
 * one MibTreeComponent in a static field, which MibNamesEditor also uses. Each custom-editor
 * request wraps that tree in a new BrowserPanel, and OK stores the tree's current numeric OID with
 * setValue. When an ObjectIDHelper is set, it supplies the editor component instead.
 */
package ru.valrotro.snmp.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import ru.valrotro.snmp.ui.MibTreeComponent;

/**
 * This class launches the MibBrowser and sets the numeric ObjectID of the
 * selected node as the value when the OK button is pressed.
 */
public class ObjectIDEditor extends PropertyEditorSupport {
	private static ObjectIDHelper objidHelper = null;
	/**
	 * Created by the first BrowserPanel and reused afterwards, so the tree and its selection
	 * persist across windows and between both editors.
	 */
	static MibTreeComponent treeComp = null;
	JPanel browserPanel = null;
	JTextArea tarea;

	public ObjectIDEditor() {

	}

	/**
	 * Each call builds a new panel. Adding the shared treeComp to it takes the component out of
	 * any earlier panel, because a Swing component has only one parent.
	 */
	JPanel getBrowserPanel() {
		browserPanel = null;
		browserPanel = new BrowserPanel();
		return browserPanel;
	}

	public Component getCustomEditor() {
		/**
		 * if a helper has been set, the custom editor comes from it
		 */

		if (objidHelper == null) {
			JPanel browserPanel = getBrowserPanel();
			JPanel buttonPanel = new JPanel();
			JButton okButton = new JButton("   OK   ");
			okButton.setActionCommand("ok");
			JButton cancelButton = new JButton("CANCEL");
			cancelButton.setActionCommand("cancel");
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			final JFrame frame = new JFrame("MibBrowser");
			BorderLayout bl = new BorderLayout();
			frame.getContentPane().setLayout(bl);
			frame.getContentPane().add(browserPanel, "Center");
			frame.getContentPane().add(buttonPanel, "South");
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getActionCommand().equals("ok")) {
						// Reads whichever node is selected at the moment OK is pressed. Cancel and
						// closing the window leave the value unchanged.
						setValue(treeComp.getNumericObjectID());
						frame.setVisible(false);
					} else if (e.getActionCommand().equals("cancel")) {
						frame.setVisible(false);
					}
				}
			};
			okButton.addActionListener(actionListener);
			cancelButton.addActionListener(actionListener);
			WindowAdapter wndListener = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					frame.setVisible(false);
					frame.removeWindowListener(this);
				}
			};
			frame.addWindowListener(wndListener);
			// Posts a deiconify event through the old AWT Event API before the frame is packed and
			// shown.
			frame.postEvent(new Event(frame, Event.WINDOW_DEICONIFY, "maximize"));
			frame.pack();
			frame.setVisible(true);
			return frame;
		} else {
			/**
			 * objectidhelper has been set, set the current editor
			 */
			objidHelper.setCurrentEditor(this);
		}
		return objidHelper.getCustomEditor();
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle box) {
		String s = (String) this.getValue();
		if (s == null) {
			s = "Click to edit ...";
		}
		FontMetrics fm = g.getFontMetrics();
		// Same vertical centring as in MibNamesEditor: the baseline sits at box.height minus half
		// the space left over after the ascent.
		int y = (box.height - fm.getAscent()) / 2;
		g.drawString(s, 0, box.height - y);
	}

	/**
	 * set the helper class at application level.
	 */
	public static void setObjectIDHelper(ObjectIDHelper objIDHelper) {
		// Static, so the helper is shared by every instance.
		objidHelper = objIDHelper;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	class BrowserPanel extends JPanel {
		BrowserPanel() {
			this.setLayout(new BorderLayout());
			if (treeComp == null) {
				treeComp = new MibTreeComponent("");
			}
			add("Center", treeComp);
			// Expands row 0, the root, so its children are visible when the window opens.
			treeComp.getTree().tree.expandRow(0);
		}
	}

}
