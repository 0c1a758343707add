package ru.valrotro.common.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * RadioGroupPanel class. Draws a custom JPanel consisting of a group of JRadioButtons
 */

public class RadioGroupPanel extends JPanel {

  /**
   * One button per option, in the same index order as bopts.
   */
  JRadioButton[] radiobuttons = null;

  Font lfont = SnmpUIUtils.getFont();

/**
 * Constructor 1: receives a title string and a list of button options.
 * @param titl String with a title to use as the label for the button group.
 * @param bopts String[] with the button options.
 */

 public RadioGroupPanel(String titl, String[] bopts) {
   init(titl, bopts, (ActionListener[]) null, (ActionListener) null, (String[]) null, (String[]) null);
  }

/**
 * Constructor 2: receives a title string, a list of button options, and a generic
 * action listener.
 * @param titl String with a title to use as the label for the button group.
 * @param bopts String[] with the button options.
 * @param aln ActionListener generic action listener.
 */


  public RadioGroupPanel(String titl, String[] bopts, ActionListener aln) {
    init(titl, bopts, (ActionListener[]) null, aln, (String[]) null, (String[]) null);
  }


/**
 * Constructor 3: receives a title string, a list of button options, and a list of
 * action listeners.
 * @param titl String with a title to use as the label for the button group.
 * @param bopts String[] with the button options.
 * @param alcs ActionListener[] A list of action listeners, one per button.
 */

 public RadioGroupPanel(String titl, String[] bopts, ActionListener[] alcs) {
   init(titl, bopts, alcs, (ActionListener) null, (String[]) null, (String[]) null);
 }

/**
 * Constructor 4: receives a title string, a list of button options, a generic
 * action listener, mnemonics and tool tips.
 * @param titl String with a title to use as the label for the button group.
 * @param bopts String[] with the button options.
 * @param aln ActionListener generic action listener.
 * @param mnems String[] of Mnemonics. Must be a list of characters that are one of
   those in the button labels.
 * @param ttts String[] of the tool tip texts attached to the buttons.
 */

  public RadioGroupPanel(String titl, String[] bopts,
    ActionListener aln, String[] mnems, String[] ttts) {

  init(titl, bopts, (ActionListener[]) null, aln, mnems, ttts) ;
  }

/**
 * Receives a title string, a list of button options, and the optional
 * action listeners, mnemonics and tool tips. Does the real job
 * @param titl String with a title to use as the label for the button group.
 * @param bopts String[] with the button options.
 * @param alcs ActionListener[] A list of action listeners, one per button.
 * @param aln ActionListener generic action listener.
 * @param mnems String[] of Mnemonics. Must be a list of characters that are one of
   those in the button labels.
 * @param ttts String[] of the tool tip texts attached to the buttons.
 */

  private void init(String titl, String[] bopts, ActionListener[] alcs,
    ActionListener aln, String[] mnems, String[] ttts) {

   GridBagLayout gbl = new GridBagLayout();
   GridBagConstraints gbts = new GridBagConstraints();
   setLayout(gbl);

// Create JRadioButtons

   ButtonGroup bgroup = new ButtonGroup();
   // bopts must not be null. An empty array gives a panel holding only the label.
   radiobuttons = new JRadioButton[bopts.length];
   for (int i = 0; i < bopts.length; i++) {
    radiobuttons[i] = new JRadioButton(bopts[i]);
    radiobuttons[i].setFont(lfont);
    // The group makes selection exclusive. No button starts selected, so getSelectedIndex returns
    // -1 until a click or setSelectedIndex.
    bgroup.add(radiobuttons[i]);
   }

// Add the radio group label (supplied by titl).

   JLabel glabel = new JLabel(titl);
   glabel.setFont(lfont);
   glabel.setForeground(Color.black);
   // The label is added with default constraints before the buttons, so it comes first in the row.
   this.add(glabel);

// Add the radio buttons by adding the radio buttons not the group

   for (int i = 0; i < bopts.length; i++) {
     // Buttons go in columns 1 to n of the same row. gbts is reused and only gridx changes.
     gbts.gridx = i + 1;
     gbl.setConstraints(radiobuttons[i], gbts);
     this.add( radiobuttons[i] );
   }
     
// If there is a list of one ActionListener per button, add that...

   if (alcs != null) {
     // The per-button list is used only when its length equals bopts.length; otherwise it is
     // ignored.
     if (alcs.length == bopts.length)
       for (int i = 0; i < bopts.length; i++)
         radiobuttons[i].addActionListener( alcs[i] );
   }

// If a generic ActionListener is supplied, add it to all buttons.

   if (aln != null) {
    // The generic listener is added in addition to any per-button listener.
    for (int i = 0; i < bopts.length; i++)
     radiobuttons[i].addActionListener( aln );
   }

// If a list of mnemonic characters is suplied, install.

   if (mnems != null) {
    // mnems needs at least bopts.length non-empty entries; only the first character of each is
    // used.
    for (int i = 0; i < bopts.length; i++)
      radiobuttons[i].setMnemonic(mnems[i].charAt(0));
   }

// If a list of tool tips are supplied, install.

   if (ttts != null) {
    // ttts needs at least bopts.length entries.
    for (int i = 0; i < bopts.length; i++)
      radiobuttons[i].setToolTipText(ttts[i]);
   }
 }

/**
 * Verifies if a button is enabled.
 * @param ix int representing the index of the button to query.
 */

 public void isEnabled(int ix) {
   if (ix < radiobuttons.length)
     radiobuttons[ix].isEnabled();
 }

/**
 * Enable or disable a button.
 * @param ix int representing the index of the button to enable/disable.
 * @param b boolean that, if true enables a button, if false disables a button.
 */

 public void setEnabledIndex(int ix, boolean b) {
   if (ix < radiobuttons.length)
     radiobuttons[ix].setEnabled(b);
 }

/**
 * Returns the index of the selected button. Will typically be called from
 * an ActionListeners actionPerformed method, following a button click!
 * @return int representing the index of the selected button.
 */

 public int getSelectedIndex() {
   // Returns the first selected button; the group allows at most one.
   for (int i = 0; i < radiobuttons.length; i++)
     if (radiobuttons[i].isSelected() == true) return(i);
   return(-1);
 }

/**
 * Selects a button.
 * @param ix int representing the index of the selected button.
 */

public void setSelectedIndex(int ix) {
   if ((ix < radiobuttons.length) ) {
     radiobuttons[ix].setSelected(true);
    }
}

//----------------------- END Of Class---------------------------
}
