package ru.valrotro.common.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  A button panel with makes it convenient to lay out a square, evenly-spaced
 *  panel of buttons.
 */
public class ButtonPanel extends JPanel {
    /**
     *  An array of buttons. The indices match the labels in the labels array.
     */
    JButton[] buttons = null;
    /**
     * When true, paint runs its border branch after the normal painting.
     */
    public boolean drawBorder = true;

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels  An array of the labels to use on the buttons.
     *@param  l              The listener for each button.
     */
    public ButtonPanel(String[] _buttonLabels, ActionListener l) {
        // Every constructor funnels into init with nulls for the options it does not take, so
        // behaviour differs only by which arrays or listeners are present.
        init(_buttonLabels, null, null, l, (String[]) null);
    }

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels  An array of the labels to use on the buttons.
     *@param  l              An array of listeners for each button.
     */
    public ButtonPanel(String[] _buttonLabels, ActionListener[] l) {
        init(_buttonLabels, null, l, null, (String[]) null);
    }

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels   An array of the labels to use on the buttons.
     *@param  _toolTipLabels  The tooltips to use on the buttons.
     */
    public ButtonPanel(String[] _buttonLabels, String[] _toolTipLabels) {
        init(_buttonLabels, _toolTipLabels, null, null, (String[]) null);
    }

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels   An array of the labels to use on the buttons.
     *@param  _toolTipLabels  The tooltips to use on the buttons.
     *@param  l               listener for all buttons.
     */
    public ButtonPanel(String[] _buttonLabels, String[] _toolTipLabels, ActionListener l) {
        init(_buttonLabels, _toolTipLabels, null, l, (String[]) null);
    }

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels   An array of the labels to use on the buttons.
     *@param  _toolTipLabels  The tooltips to use on the buttons.
     *@param  l               An array of listeners, one for each button.
     */
    public ButtonPanel(String[] _buttonLabels, String[] _toolTipLabels, ActionListener[] l) {
        init(_buttonLabels, _toolTipLabels, l, null, (String[]) null);
    }

    /**
     *  Construct a new ButtonPanel
     *
     *@param  _buttonLabels   An array of the labels to use on the buttons.
     *@param  _toolTipLabels  The tooltips to use on the buttons.
     *@param  _mnemonics      The mnemonic keys to associate with each button.
     *@param  l               listener for all buttons.
     */
    public ButtonPanel(String[] _buttonLabels, String[] _toolTipLabels, String[] _mnemonics,
            ActionListener l) {
        init(_buttonLabels, _toolTipLabels, null, l, _mnemonics);
    }

    /**
     *  Adds a button to the panel.
     *
     *@param  button  The button to add.
     */
    public void addButton(JButton button) {
        // Buttons added here get the shared font but are not stored in the buttons array, so the
        // index-based methods never see them.
        button.setFont(SnmpUIUtils.getFont());
        this.add(button);
    }

    /**
     *  The initialization procedure is shared amongst all of the various
     *  constructors.
     *
     *@param  _buttonLabels   An array of the labels to use on the buttons.
     *@param  _toolTipLabels  The tooltips to use on the buttons.
     *@param  l               An array of listeners, one for each button.
     *@param  alistener       listener for all buttons.
     *@param  _mnemonics      The mnemonic keys to associate with each button.
     */
    private void init(String[] _buttonLabels, String[] _toolTipLabels,
                      ActionListener[] l, ActionListener alistener, String[] _mnemonics) {
        // With null labels the layout is never set and buttons stays null, so the index and enable
        // methods would then throw.
        if (_buttonLabels == null) {
            return;
        }
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints buttonConstraints;
        buttonConstraints = new GridBagConstraints();
        // weightx 1.0 with HORIZONTAL fill gives every button an equal share of spare width; the
        // same constraints object is reused for all buttons because setConstraints keeps its own
        // copy.
        buttonConstraints.weightx = 1.0;
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.setLayout(grid);
        buttons = new JButton[_buttonLabels.length];
        for (int i = 0; i < _buttonLabels.length; i++) {
            buttons[i] = new JButton(_buttonLabels[i]);
            grid.setConstraints(buttons[i], buttonConstraints);
            // The action command starts out as the label, so a shared listener can tell buttons
            // apart by the command string.
            buttons[i].setActionCommand(_buttonLabels[i]);
        }
        // Tooltips are matched by index, so the tooltip array must be at least as long as the
        // labels.
        if (_toolTipLabels != null) {
            for (int i = 0; i < _buttonLabels.length; i++) {
                buttons[i].setToolTipText(_toolTipLabels[i]);
            }
        }

        if (_mnemonics != null) {
            for (int i = 0; i < _buttonLabels.length; i++) {
                // Only the first character of each mnemonic string is used; an empty string throws
                // here.
                buttons[i].setMnemonic(_mnemonics[i].charAt(0));
                // A fixed 109x27 preferred size is applied only when mnemonics are given.
                buttons[i].setPreferredSize( new Dimension(109,27) );
            }
        }

        // Per-button listeners are attached only when the counts match exactly; a shorter or
        // longer array is ignored silently.
        if (l != null && l.length == buttons.length) {
            for (int i = 0; i < _buttonLabels.length; i++) {
                buttons[i].addActionListener(l[i]);
            }
        }

        // A shared listener can be combined with per-button ones; both then fire for each button.
        if (alistener != null) {
            for (int i = 0; i < _buttonLabels.length; i++) {
                buttons[i].addActionListener(alistener);
            }
        }
        thisLayout();
    }

    /**
     *  Gets the enabled status of the button at the given index.
     *
     *@param  index  The index of the button (starting from 0).
     *@return        True if the button is enabled and false otherwise.
     */
    public boolean isEnabledIndex(int index) {
        // Only the upper bound is checked; a negative index still throws.
        if (index < buttons.length) {
            return buttons[index].isEnabled();
        } else {
            return false;
        }
    }

    @Override
	public void paint(Graphics g) {
        super.paint(g);
        // Both colours are set but nothing is drawn with them, so this branch has no visible
        // effect.
        if (drawBorder) {
            int width = getSize().width;
            int height = getSize().height;
            g.setColor(Color.white);
            g.setColor(Color.gray);
        }
    }

    /**
     *  Sets the enabled status of all the buttons.
     *
     *@param  enabled  The enabled status of the buttons.
     */
    public void setEnabledButtons(boolean enabled) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(enabled);
        }
    }

    /**
     *  Sets the enabled status of the ith button.
     *
     *@param  index    The index of the button (starting with 0).
     *@param  enabled  The enabled status of the button.
     */
    public void setEnabledIndex(int index, boolean enabled) {
        // Out-of-range indices at or above the count are ignored rather than reported.
        if (index < buttons.length) {
            buttons[index].setEnabled(enabled);
        }
    }

    /**
     *  Sets the text of the button.
     *
     *@param  index  The index of the button (starting with 0).
     *@param  text   The new text for the button.
     */
    public void setTextIndex(int index, String text) {
        if (index < buttons.length) {
            buttons[index].setText(text);
            // The action command follows the new text, so listeners comparing commands must expect
            // the renamed value.
            buttons[index].setActionCommand(text);
        }
    }

    /**
     *  Add the buttons to the panel
     */
    void thisLayout() {
        // Buttons are added in label order, which fixes their left-to-right position in the grid.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setFont(SnmpUIUtils.getFont());
            this.add(buttons[i]);
        }
    }

    private void toDo() {
    }



}
