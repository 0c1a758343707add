package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 *
 * This class is used to create the toolbar.
 *
 */
public class ToolBar extends JPanel implements MouseListener, FocusListener {
  private JToolBar toolBar;
  private boolean borderPaintedFlag = true;

  /**
   * Holds added controls in insertion order, with null marking each line separator, so its indexes
   * do not match toolBar's when addSeparator or an index-based add is used.
   */
  Vector components;

  /**
   * Constructor for ToolBar class  This constructor set the borderPaited to true.
   */
  public ToolBar() {
    toolBar = new JToolBar();
    components = new Vector();
    // Takes all extra horizontal width (weight 100) so the tool bar stays packed at the left edge.
    JLabel dumy = new JLabel();    // Just to arrange the components on the left

    toolBar.setFloatable(false);
    // The panel draws no tool bar border; button borders are handled by borderPaintedFlag.
    toolBar.setBorderPainted(false);

    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(buttonLayout);

    buildConstraints(gbc, 0, 0, 1, 1, 0 , 0);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    buttonLayout.setConstraints(toolBar, gbc);
    add(toolBar);

    buildConstraints(gbc, 1, 0, 1, 1, 100 , 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonLayout.setConstraints(dumy, gbc);
    add(dumy);
  }

  /**
   * Constructor for ToolBar class. If borderPainted is set to false, the
   * buttons' borders are painted only while hovered or focused.
   */
  public ToolBar(boolean borderPainted) {
    this();
    // Set after this() has built the layout, so it applies only to buttons added later.
    borderPaintedFlag = borderPainted;
  }

  /**
   * Adds an instance of <code>JButton<code> to the toolbar's tool bar.
   * @param name      The name of the button for accessibility.
   * @param icon         The icon of the button to be added.
   * @param toolTip       The tool tip to be set for the button.
   */
  public JButton addButton(String name, ImageIcon icon, String toolTip) {
    JButton button = (JButton)toolBar.add(new JButton(icon));
    // Without painted borders the mouse and focus listeners below show the border on hover or
    // focus.
    if (!borderPaintedFlag) {
      button.setBorderPainted(false);
    }
    button.setFocusPainted(false);
    button.setToolTipText(toolTip);
    button.setMargin(new Insets(0, 1, 0, 1));
    button.getAccessibleContext().setAccessibleName(name);
    button.setActionCommand(name);
    button.addMouseListener(this);
    button.addFocusListener(this);
    components.addElement(button);
    return button;
  }

  /**
   * Adds an instance of <code>JButton<code> to the toolbar's tool bar at the given index.
   */
  public JButton addButton(String name, ImageIcon icon, String toolTip, int index) {
    // The index places the button in toolBar, but the list still appends it at the end.
    JButton button = (JButton)toolBar.add(new JButton(icon), index);
    if (!borderPaintedFlag) {
      button.setBorderPainted(false);
    }
    button.setFocusPainted(false);
    button.setToolTipText(toolTip);
    button.setMargin(new Insets(0, 1, 0, 1));
    button.getAccessibleContext().setAccessibleName(name);
    button.setActionCommand(name);
    button.addMouseListener(this);
    button.addFocusListener(this);
    components.addElement(button);
    return button;
  }

  /**
   * Adds an instance of <code>JButton<code> to the toolbar's tool bar.
   * @param name      The name of the button for accessibility.
   * @param icon         The icon of the button to be added.
   * @param disabledIcon  The disabled button icon of the button.
   * @param toolTip       The tool tip to be set for the button.
   */
  public JButton addButton(String name, ImageIcon icon, ImageIcon disabledIcon, String toolTip) {
    JButton button = addButton(name, icon, toolTip);
    button.setDisabledIcon(disabledIcon);
    return button;
  }

  /**
   * Adds an instance of <code>JButton<code> to the toolbar's tool bar.
   * @param button      The JButton to be added.
   */
  public JButton addButton(JButton button) {
    // A button passed in keeps its own look and gets no hover or focus listeners.
    JButton addButton = (JButton)toolBar.add(button);
    components.addElement(addButton);
    return addButton;
  }

  /**
   * Adds an instance of <code>JButton<code> to the toolbar's tool bar at the given index.
   */
  public JButton addButton(JButton button, int index) {
    JButton addButton = (JButton)toolBar.add(button, index);
    components.addElement(addButton);
    return addButton;
  }

  /**
   * Adds line to separate components.
   */
  public void addLineSeparator() {
    // Null keeps separator positions in the list; readers of getElements must allow for it.
    components.addElement(null);
    ToolBarSeparatorLine sp = new ToolBarSeparatorLine(toolBar);
    toolBar.add(sp);
  }

  /**
   * Adds line to separate components at the given index.
   */
  public void addLineSeparator(int index) {
    components.addElement(null);
    ToolBarSeparatorLine sp = new ToolBarSeparatorLine(toolBar);
    toolBar.add(sp, index);
  }

  /**
   * Adds an instance of <code>JRadioButton<code> to the toolbar's tool bar.
   * @param name      The name of the radiobutton for accessibility.
   * @param icon          The icon of the button to be added.
   * @param selectedIcon  The selected icon of the radiobutton.
   * @param toolTip       The tool tip to be set for the button.
   * @param selected      The selected state of the JRadioButton.
   */
  public JRadioButton addRadioButton(String name, ImageIcon icon, ImageIcon selectedIcon, String toolTip, boolean selected) {
    // Radio buttons get no hover or focus listeners, so a hidden border stays hidden.
    JRadioButton radioButton = (JRadioButton)toolBar.add(new JRadioButton(icon, selected));
    radioButton.setSelectedIcon(selectedIcon);
    if (!borderPaintedFlag) {
      radioButton.setBorderPainted(false);
    }
    radioButton.setFocusPainted(false);
    radioButton.setToolTipText(toolTip);
    radioButton.setMargin(new Insets(0, 0, 0, 0));
    radioButton.getAccessibleContext().setAccessibleName(name);
    radioButton.setActionCommand(name);
    components.addElement(radioButton);
    return radioButton;
  }

  /**
   * Adds a <code>JToolBar.Separator</code> to the tool bar.
   */
  public void addSeparator() {
    // Unlike addLineSeparator, this adds no entry to the list.
    toolBar.addSeparator();
  }

  /**
   * Adds an instance of <code>JToggleButton<code> to the toolbar's tool bar.
   * @param name      The name of the button.
   * @param icon          The icon of the toggle button.
   * @param selectedIcon  The selected icon of the toggle button.
   * @param toolTip      The tool tip to be set for the button.
   */
  public JToggleButton addToggleButton(String name, ImageIcon icon, ImageIcon selectedIcon, String toolTip) {
  JToggleButton toggleButton = (JToggleButton)toolBar.add(new JToggleButton());
  if (!borderPaintedFlag) {
    toggleButton.setBorderPainted(false);
  }
  toggleButton.setFocusPainted(false);
  toggleButton.setIcon(icon);
  toggleButton.setSelectedIcon(selectedIcon);
  toggleButton.setToolTipText(toolTip);
  toggleButton.setMargin(new Insets(0, 1, 0, 1));
  toggleButton.getAccessibleContext().setAccessibleName(name);
  toggleButton.setActionCommand(name);
  toggleButton.addMouseListener(this);
  toggleButton.addFocusListener(this);
  components.addElement(toggleButton);
  return toggleButton;
  }

  /**
   * This method builds constraints for a GridBagLayout
   * @param gbc            Constraints for GridBagLayout
   * @param xPos           Position at column gridx
   * @param yPos           Position at row gridy
   * @param compWidth      Width in number of columns
   * @param compHeight     Height in number of rows
   * @param weightX        Share of extra space in X
   * @param weightY        Share of extra space in Y
   */
  private void buildConstraints(GridBagConstraints gbc, int xPos, int yPos, int compWidth, int compHeight, int weightX, int weightY) {
    gbc.gridx = xPos;            //The column ( or row ) in the grid bad layout.
    gbc.gridy = yPos;
    gbc.gridwidth = compWidth;   // Number of colomuns used by component.
    gbc.gridheight = compHeight;    // Number of rows used by component.
    gbc.weightx = weightX;       // the horizontal share of extra space.
    gbc.weighty = weightY;     // the vertical share of extra space.
  }

  /**
   * Invoked when a component gains the keyboard focus.
   * @param event      FocusEvent associated with this event.
   */
  public void focusGained(FocusEvent event) {
    if (!borderPaintedFlag) {
      Object component = event.getSource();
      if (component instanceof AbstractButton) {
        AbstractButton abutton = (AbstractButton)component;
        // Disabled buttons never get a border on focus.
        if (abutton.isEnabled()) {
          abutton.setBorderPainted(true);
        }
      }
    }
  }

  /**
   * Invoked when a component loses the keyboard focus.
   * @param event      FocusEvent associated with this event
   */
  public void focusLost(FocusEvent event) {
    if (!borderPaintedFlag) {
      Object component = event.getSource();
      if (component instanceof AbstractButton) {
        AbstractButton abutton = (AbstractButton)component;
        // Hides the border even if the mouse is still over the button.
        abutton.setBorderPainted(false);
      }
    }
  }

  /**
   * Gets the first component whose tool tip equals the given name.
   * @param name      The tool tip of the component.
   */
  public Component getComponent(String name) {
    Component returnObject = null;
        String toolTip = "";
        int size = components.size();
        for(int i = 0; i < size; i++) {
      Object obj = components.elementAt(i);
      if(obj != null ) {
      // For a null separator entry the tool tip of the previous element is kept.
      toolTip = ((JComponent)obj).getToolTipText();
      }
      // An element without a tool tip never matches.
      if(toolTip != null && toolTip.equals(name)) {
        returnObject = (Component)components.elementAt(i);
        break;
      }
    }
        return returnObject;
  }

  /**
   * This method returns the number of components present in the toolbar.
   */
  public int getElementCount() {
    return components.size();
  }

  /**
   * Returns an enumeration of components in this tool bar's panel.
   */
  public Enumeration getElements() {
    return components.elements();
  }

  /**
   * This method returns an instance of the <code>ImageIcon<code> created
   * from the specified file.
   * @param file        The file containing the image data.
   */
  public ImageIcon getImageIcon(String file) {
    // The name is resolved relative to this class's package unless it starts with a slash.
    return new ImageIcon(getClass().getResource(String.valueOf(file)));
  }

  /**
   * Invoked when the mouse has been clicked on a component.
   * @param event      MouseEvent associated with this event.
   */
  public void mouseClicked(MouseEvent event) {
  }

  /**
   * Invoked when the mouse is positioned over a component.
   * @param event      MouseEvent associated with this event.
   */
  public void mouseEntered(MouseEvent event) {
    if (!borderPaintedFlag) {
      Object component = event.getSource();
      if (component instanceof AbstractButton) {
        AbstractButton abutton = (AbstractButton)component;
        if (abutton.isEnabled()) {
          abutton.setBorderPainted(true);
        }
      }
    }
  }

  /**
   * Invoked when the mouse exits a component.
   * @param event      MouseEvent associated with this event.
   */
  public void mouseExited(MouseEvent event) {
    if (!borderPaintedFlag) {
      Object component = event.getSource();
      if (component instanceof AbstractButton) {
        AbstractButton abutton = (AbstractButton)component;
        abutton.setBorderPainted(false);
      }
    }
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   * @param event      MouseEvent associated with this event.
   */
  public void mousePressed(MouseEvent event) {
  }

  /**
   * Invoked when a mouse button has been released on a component.
   * @param event      MouseEvent associated with this event.
   */
  public void mouseReleased(MouseEvent event) {
  }

  /**
   * Removes a component specified.
   * @param component  The component to be removed.
   */
  public void remove(Component component) {
    if (component != null) {
      int index = toolBar.getComponentIndex(component);
      // The list entry is removed only if toolBar really contained the component.
      if (index != -1) {
        toolBar.remove(index);
        if (components.contains(component)) {
          components.removeElement(component);
        }
      }
    }
  }

  /**
   * Removes the component at the specified index.
   * @param index   The index of the component to be deleted.
   */
  public void removeComponentAt(int index) {
    // The index is a toolBar position; the list entry of that component is removed (the first
    // null for a line separator), as positions in the list may differ.
    Component component = toolBar.getComponentAtIndex(index);
    toolBar.remove(component);
    components.removeElement((component instanceof ToolBarSeparatorLine) ? null : component);
  }

  private class ToolBarSeparatorLine extends JPanel {
    private JToolBar tb;
    private int height;

    public ToolBarSeparatorLine(JToolBar tb) {
      this.tb = tb;
    }

    public void paint(Graphics g) {
      // Read on each paint so the line follows the tool bar's current height, stopping 4 pixels
      // short of the bottom.
      height = tb.getSize().height;
      g.setColor(Color.gray);
      // A gray line with a white line beside it gives an etched look.
      g.drawLine(2, 0, 2, height - 4);
      g.setColor(Color.white);
      g.drawLine(3, 0, 3, height - 4);
    }
  }
}
