/*
 * Status bar panel with a caller-supplied LedPanel in a bordered box on the left, followed by a
 * horizontal split pane holding two text labels. Callers set the label texts through showStatus or
 * the one-sided update methods. The whole layout is built in the constructor with a GridBagLayout.
 */
package ru.valrotro.common.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class StatusPanel extends JPanel {
   private JLabel    label1,
                     label2;

   public StatusPanel(LedPanel ledt){
      JSplitPane splitPane;
      JPanel    pnl1,
                pnl2,
                pnlhack;
      GridBagLayout layout;
      GridBagConstraints gbc;

      // Both labels take the shared SnmpUIUtils font once, at construction; a later setFont call
      // does not restyle them.
      Font   statusFont = SnmpUIUtils.getFont();
      final int STATUS_PANEL_HEIGHT = 20;
      label1 = new JLabel();
      label2 = new JLabel();
      label1.setFont(statusFont);
      label1.setForeground(Color.black);
      label2.setFont(statusFont);
      label2.setForeground(Color.black);

      pnl1 = new JPanel();
      pnl2 = new JPanel();
      pnlhack = new JPanel();
      // The extra panel gives the LED component its own etched border, separate from the one
      // around the whole bar.
      pnlhack.setBorder(BorderFactory.createEtchedBorder(Color.white, Color.gray));
      pnlhack.add(ledt);
      pnl1.add(label1);
      pnl2.add(label2);
      // A 1-pixel minimum width lets the divider shrink either side almost to nothing, while the
      // height keeps the bar at least 20 pixels tall.
      pnl1.setMinimumSize(new Dimension(1,STATUS_PANEL_HEIGHT));
      pnl2.setMinimumSize(new Dimension(1,STATUS_PANEL_HEIGHT));
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnl1, pnl2);
      splitPane.setContinuousLayout(true);

      layout = new GridBagLayout();
      gbc = new GridBagConstraints();
      setLayout(layout);

      // Column 0 has zero horizontal weight, so the LED box keeps its preferred width as the bar
      // widens.
      buildConstraints(gbc,0,0,1,1,0,0);
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      layout.setConstraints(pnlhack,gbc);
      add(pnlhack);

      // The same constraints object is reused, so the WEST anchor set before still applies. Weight
      // 100 gives the split pane all extra width.
      buildConstraints(gbc,1,0,1,1,100,0);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(splitPane,gbc);
      add(splitPane);

      setBorder(BorderFactory.createEtchedBorder(Color.white, Color.gray));
   }

   private void buildConstraints(GridBagConstraints gbc, int gx, int gy,
                                 int gw, int gh, int wx, int wy) {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
   }

   /**
    * Sets both labels at once; a null text shows as empty.
    */
   public void showStatus(String s1, String s2){
      label1.setText (s1);
      label2.setText (s2);
   }

   public void updateLeftStatus(String s) {
      label1.setText (s);
   }

   public void updateRightStatus(String s) {
      label2.setText (s);
   }
}
