/*
 * Property editor whose value is a space-separated list of MIB file paths, chosen by the user in a
 * browser window. Without an ObjectIDHelper it builds a frame around a panel taken from a static
 * ObjectIDEditor. That panel shows the shared MibTreeComponent in ObjectIDEditor.treeComp, which
 * the OK handler later reads for the selected modules. When a helper is set, the helper supplies
 * the component instead.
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
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import ru.valrotro.common.utils.FileUtils;
import ru.valrotro.snmp.mibs.MibModule;

public class MibNamesEditor extends PropertyEditorSupport{
	/**
	 * Collects paths across the OK loop and is reset to empty after each successful setValue, so
	 * the next selection starts fresh.
	 */
	String mibName = "";
	private static ObjectIDHelper objidHelper = null;
	/**
	 * Used only for getBrowserPanel(), which also makes sure ObjectIDEditor.treeComp exists before
	 * the OK handler reads it.
	 */
	private static ObjectIDEditor editor = new ObjectIDEditor();
	JTextArea tarea;
	public MibNamesEditor() {

	}
	public Component getCustomEditor() {
		/*
		 * if a helper has been set, the custom editor comes from it
		 */
		if(objidHelper == null){
			JPanel browserPanel = editor.getBrowserPanel();
			JPanel buttonPanel = new JPanel();
			JButton okButton = new JButton("    OK    ");
			okButton.setActionCommand("ok");
			JButton cancelButton = new JButton("CANCEL");
			cancelButton.setActionCommand("cancel");
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			final JFrame frame = new JFrame("MibBrowser");
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add("Center", browserPanel);
			frame.getContentPane().add("South", buttonPanel);
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getActionCommand().equals("ok")) {
						String fileName = "";
						MibModule[] mods = null;
						try{
						    // When no modules are selected, nothing is set and the frame stays
						    // open.
						    if(ObjectIDEditor.treeComp.getSelectedModules() != null) {
							mods = ObjectIDEditor.treeComp.getSelectedModules();
							for(int i=0; i<mods.length; i++) {
								fileName = mods[i].getFileName();
								// remove .cmi extension
								fileName.trim();
		    		    		// Strips a .cmi or .CMI suffix, so mibs/RFC1213-MIB.cmi becomes
		    		    		// mibs/RFC1213-MIB.
		    		    		if (fileName.endsWith(".cmi") || fileName.endsWith(".CMI"))
		    		    			fileName = fileName.substring(0, fileName.length() - 4);
								if(fileName.indexOf(" ") >= 0) {
								}
				                // The path is made relative to the JVM working directory
				                // (user.dir). The quoting that follows keeps a path with a space
				                // as one token in the space-separated value.
				                String relPath = FileUtils.getRelativePath(System.getProperty("user.dir"),
				                        		fileName, null);
				                if(relPath.indexOf(' ')!= -1)
				                	relPath = "\"" + relPath+"\"" ;
				                // The check reads charAt(0), so an empty relative path throws
				                // StringIndexOutOfBoundsException, which is not caught. A leading
				                // separator gets a "." in front of it.
				                if(relPath.charAt(0) == File.separatorChar)
				                	mibName += "."+relPath+" ";
				                else
				                	mibName += relPath+" ";
							}
							// Every path is followed by a space, so two modules give a value like
							// "a b " with a trailing space. PropertyEditorSupport.setValue then
							// notifies the property change listeners.
							setValue(mibName);
							mods = null;
							mibName = "";
							frame.setVisible(false);
						    }
						}
						catch(NullPointerException npe) {
							setValue("");
							frame.setVisible(false);
						}
					}
					else if (e.getActionCommand().equals("cancel")) { 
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
			frame.postEvent(new Event(frame, Event.WINDOW_DEICONIFY, "maximize"));
			frame.pack();
			frame.setVisible(true);
			// The frame is already visible when it is returned, and it serves as the custom editor
			// component itself.
			return frame;
		}
		else{
			/*
			 * objectidhelper has been set, set the current editor
			 */
			objidHelper.setCurrentEditor(this);
		}
		// This editor is registered with the helper before the helper's component is fetched; no
		// frame is built in this branch.
		return objidHelper.getCustomEditor();
	}
	public boolean isPaintable() {
		return true;
	}
	public void paintValue(Graphics g, Rectangle box) {
		String s = null;
		// The value must be a String or null; any other type throws ClassCastException here.
		s = (String) this.getValue();
		if (s == null) {
			s = "Click to edit ...";
		}
		
		FontMetrics fm = g.getFontMetrics();
		// Centres the text vertically. With a box height of 20 and a font ascent of 12, y is 4 and
		// the baseline is drawn at 16.
		int y = (box.height-fm.getAscent()) / 2;
		g.drawString(s,0, box.height - y);
	}

	/*
	 * set the helper class at application level.
	 */
	public static void setObjectIDHelper(ObjectIDHelper objIDHelper){
		// Static, so one helper applies to every MibNamesEditor instance.
		objidHelper = objIDHelper ;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

}
