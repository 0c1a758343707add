/*
 * Edits a property whose value is a String array of numeric OIDs, through a frame that shows a MIB
 * tree above a list and ADD, DELETE, OK and CANCEL buttons. When a helper has been set through
 * setObjectIDHelper, getCustomEditor hands the work to that helper and builds no frame. The list
 * model holds display strings and the oid vector holds the numeric OIDs at the same indices, so
 * every add and delete must change both. OK takes a snapshot of both into strtemp and numtemp, and
 * CANCEL restores that snapshot.
 */
package ru.valrotro.snmp.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditorSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.snmp.mibs.MibModule;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.ui.MibTreeComponent;

public class ObjectIDEditorList extends PropertyEditorSupport {
  /**
   * Static, so one setObjectIDHelper call affects every instance; while it is non-null,
   * getCustomEditor returns the helper's component instead of building a frame.
   */
  private  static ObjectIDHelper objidHelper = null;
  /**
   * Static and created lazily by BrowserPanel, so every editor shows the same tree and its current
   * selection.
   */
  static MibTreeComponent treeComp = null;
  JPanel browserPanel = null;
  DefaultListModel listmodel = null;
  /**
   * Numeric OIDs, index-aligned with listmodel; only these go into the value set on OK.
   */
  Vector oid = null;
  /**
   * Snapshots taken on OK and replayed on CANCEL; both stay null until the first OK.
   */
  Vector strtemp = null;
  Vector numtemp = null;

  /**
   * Each call makes a new panel, but the panel reuses the shared tree.
   */
  JPanel getBrowserPanel() {
    browserPanel = null;
    browserPanel = new BrowserPanel();
    return browserPanel;
  }

  /**
   * Without a helper, every call builds a new frame and shows it, but it reuses oid and listmodel,
   * so entries from earlier sessions are listed again.
   */
  public Component getCustomEditor() {
    if (objidHelper == null) {
      JPanel browser = getBrowserPanel();
      browser.setPreferredSize(new Dimension(700,300));
      JPanel buttonPanel = new JPanel();
      JPanel listPanel = new JPanel();
      GridBagLayout gl=new GridBagLayout();
      GridBagConstraints gc=new GridBagConstraints();
      listPanel.setLayout(gl);
      JButton addButton = new JButton("ADD");
      addButton.setActionCommand("add");
      JButton deleteButton = new JButton("DELETE");
      deleteButton.setActionCommand("del");
      // Stays disabled until the list selection listener reports a change.
      deleteButton.setEnabled(false);
      JButton okButton = new JButton("   OK   ");
      okButton.setActionCommand("ok");
      JButton cancelButton = new JButton("CANCEL");
      cancelButton.setActionCommand("cancel");
      if (oid == null) {
        oid = new Vector();
      }
      if (listmodel == null) {
        listmodel = new DefaultListModel();
      }
      JList list = new JList(listmodel);
      JScrollPane scrollPane=new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // The scroll pane spans rows 0 and 1 of column 0 with weight 1; ADD and DELETE stack in
      // column 1 with weight 0.15, so the list takes most of the width.
      gc.fill=gc.BOTH;
      gc.weightx=1;
      gc.gridx=0;
      gc.gridy=0;
      gc.gridheight=2;
      gc.insets=new Insets(3,5,3,5);
      gl.setConstraints(scrollPane,gc);
      listPanel.add(scrollPane);
      gc.insets=new Insets(4,5,0,5);
      gc.fill=gc.HORIZONTAL;
      gc.gridheight=1;
      gc.weightx=0.15;
      gc.gridx=1;
      gc.gridy=0;
      gl.setConstraints(addButton,gc);
      listPanel.add(addButton);
      gc.insets=new Insets(2,5,0,5);
      gc.gridx=1;
      gc.gridy=1;
      gl.setConstraints(deleteButton,gc);
      listPanel.add(deleteButton);
      listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      listPanel.setPreferredSize(new Dimension(700,100));
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(listPanel, BorderLayout.NORTH);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      final JFrame frame = new JFrame("MibBrowser");
      BorderLayout b1 = new BorderLayout();
      frame.getContentPane().setLayout(b1);
      frame.getContentPane().add(browser, BorderLayout.CENTER);
      frame.getContentPane().add(mainPanel, BorderLayout.SOUTH);

      ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          if (event.getActionCommand().equals("add")) {
            // ADD takes the numeric OID of the tree selection; with no selected module it stores
            // that OID as the display string too.
            String numericOid = treeComp.getNumericObjectID();
            String s = null;
            MibOperations mibOps = new MibOperations();
            MibModule mibModule = treeComp.getSelectedModule();
            if (mibModule != null) {
              try {
                // A load failure is only logged, and the instance lookup below still runs.
                mibOps.loadMibModule(mibModule.getFileName());
              } catch(Exception e) {
                logErrorMessage ("ERROR: " + e);
              }

              SnmpOID oid = new SnmpOID(numericOid);
              String inst = mibOps.getInstanceString(oid);
              if (inst != null) {
                // Only the part before the instance suffix is translated to names. For example, a
                // 20-character numeric OID whose instance string has 2 characters keeps its first
                // 18 characters as the prefix, and the suffix is appended after translation.
                String prefix = numericOid.substring(0, numericOid.length()-inst.length());
                String translated = mibModule.translateToNames(prefix);
                s = translated + inst;
              } else {
                s = numericOid;
              }
            } else {
              s = numericOid;
            }
            if (s != null) {
              listmodel.addElement(s);
              // Display string and numeric OID are appended together to keep the indices aligned.
              oid.addElement(numericOid);
            }
          } else if (event.getActionCommand().equals("del")) {
            // Removes the selected row from both collections, then moves the selection: removing
            // index 2 of 5 selects index 1, and removing index 0 of 3 leaves 2 rows and selects
            // the last, index 1.
            int sidx = list.getSelectedIndex();
            listmodel.removeElementAt(sidx);
            oid.removeElementAt(sidx);
            int cnt = listmodel.getSize();
            if (sidx != 0) {
              sidx--;
              list.setSelectedIndex(sidx);
            } else if ((sidx == 0) && (cnt != 0)) {
              list.setSelectedIndex(cnt-1);
            }
            // DELETE turns off only when the list is empty; any later selection change turns it on
            // again.
            if (cnt == 0) {
              deleteButton.setEnabled(false);
            }
          } else if (event.getActionCommand().equals("ok")) {
            // OK copies both collections so a later CANCEL can return to this state, then
            // publishes only the numeric OIDs as the new value through setValue.
            strtemp = new Vector();
            numtemp = new Vector();
            for (int i=0; i<oid.size(); i++) {
              strtemp.addElement(listmodel.elementAt(i));
              numtemp.addElement(oid.elementAt(i));
            }
            int cnt = oid.size();
            String[] arr = new String[cnt];
            oid.copyInto(arr);
            setValue(arr);
            frame.setVisible(false);
          } else if (event.getActionCommand().equals("cancel")) {
            // Rebuilds both collections from the last OK snapshot; before any OK the list is left
            // empty.
            listmodel.clear();
            oid.clear();
            if (strtemp != null) {
              for (int i=0; i< strtemp.size(); i++) {
                listmodel.addElement(strtemp.elementAt(i));
                oid.addElement(numtemp.elementAt(i));
              }
            }
            frame.setVisible(false);
          }
        }
      };

      list.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent event){
          deleteButton.setEnabled(true);
        }
      });

      addButton.addActionListener(listener);
      deleteButton.addActionListener(listener);
      okButton.addActionListener(listener);
      cancelButton.addActionListener(listener);

      // Closing the window only hides it and keeps the current entries; unlike CANCEL, it restores
      // nothing.
      WindowAdapter l = new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          frame.setVisible(false);
          frame.removeWindowListener(this);
        }
      };
      frame.addWindowListener(l);
      // Posts a WINDOW_DEICONIFY event to the frame through the old AWT event method before
      // packing and showing it.
      frame.postEvent(new Event(frame, Event.WINDOW_DEICONIFY,"maximize"));
      frame.pack();
      frame.setVisible(true);
      return frame;
    } else {
      // Gives the helper this editor, then returns the helper's component.
      objidHelper.setCurrentEditor(this);
      return objidHelper.getCustomEditor();
    }
  }

  public boolean isPaintable() {
    return true;
  }

  /**
   * Logs through LogManager when it has clients, otherwise to standard error.
   */
  void logErrorMessage(String msg) {
    if (LogManager.getLogClients() != null) {
      LogManager.logErrorMessage(msg);
    } else {
      System.err.println(msg);
    }
  }

  void logInfoMessage(String str) {
    if (LogManager.getLogClients() != null) {
      LogManager.logInfoMessage(str);
    } else {
      System.out.println(str);
    }
  }

  /**
   * Draws only a placeholder, never the OIDs. The baseline is centered: for a box height of 20 and
   * a font ascent of 12, descent is 4 and the text is drawn at y 16.
   */
  public void paintValue(Graphics g, Rectangle box) {
    int descent;
    String trs = null;
    String[] str = (String[])getValue();
    if (str == null) {
      trs = "Click to edit ...";
    } else {
      trs = " { ... }";
    }

    FontMetrics f = g.getFontMetrics();
    descent = (box.height - f.getAscent())/2;

    g.drawString(trs, 0, box.height - descent);
  }

  public static void setObjectIDHelper(ObjectIDHelper help) {
    objidHelper = help;
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * Wraps the shared tree. Adding it here moves it out of any earlier panel, because a Swing
   * component has only one parent. The tree is built with an empty-string argument on first use,
   * and row 0 is expanded.
   */
  class BrowserPanel extends JPanel {

    BrowserPanel() {
      setLayout(new BorderLayout());
      if(treeComp == null){
          treeComp = new MibTreeComponent("");
      }
      add(BorderLayout.CENTER, treeComp);
      treeComp.getTree().tree.expandRow(0);
    }
  }
}
