/*
 * Draws a titled border whose title is a Swing component instead of text. getBorderInsets reserves
 * room for the component's preferred height at the chosen title position. getComponentRect places
 * the component inside those insets, and paintBorder draws the wrapped border around that area,
 * blanks the area with the host's background and asks the component to repaint. The title
 * component sits in a mutable field that all three read, so replacing it changes both layout and
 * painting.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A TitledBorder extension that places an instance of a JComponent
 * in the border's title area instead of a title text.
 */
class CompTitledBorder extends TitledBorder
{
	/**
	 * May be null; then no title space is reserved and only the wrapped border is painted.
	 */
	protected JComponent component;
	
	public CompTitledBorder(JComponent component)
	{
		this(new EtchedBorder(EtchedBorder.RAISED), component, LEFT, TOP);
	}
	
	public CompTitledBorder(Border border)
	{
		this(border, null, LEFT, TOP);
	}
	
	public CompTitledBorder(Border border, JComponent component)
	{
		this(border, component, LEFT, TOP);
	}
	
	public CompTitledBorder(Border border, JComponent component, int titleJustification, int titlePosition)
	{
		super(border, null, titleJustification, titlePosition, null, null);
		this.component = component;
		// TitledBorder.getBorder() returns the look-and-feel default border when none was given,
		// so later code can use border directly.
		if (border == null)
			this.border = super.getBorder();
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets newInsets = null;
		if (border != null)
			newInsets = border.getBorderInsets(c);
		else
			newInsets = new Insets(0, 0, 0, 0);
		// Four pixels of padding on every side, added to the wrapped border's own insets.
		insets.top = 4 + newInsets.top;
		insets.right = 4 + newInsets.right;
		insets.bottom = 4 + newInsets.bottom;
		insets.left = 4 + newInsets.left;
		if (c == null || component == null)
			return insets;
		int compHeight = 0;
		if (component != null)
			compHeight = component.getPreferredSize().height;
		switch (titlePosition)
		{
			case ABOVE_TOP:
			case BELOW_TOP:
				// Positions off the border line take the full component height plus a 2-pixel gap:
				// top inset 2 and height 20 give 4 + 2 + 20 + 2 = 28.
				insets.top += compHeight + 2;
				break;
			case DEFAULT_POSITION:
			case TOP:
				// For TOP the component overlaps the line, so only the height above the wrapped
				// border's inset is added: top inset 2 and height 20 give 4 + 2 + 18 = 24.
				insets.top += Math.max(compHeight, newInsets.top) - newInsets.top;
				break;
			case ABOVE_BOTTOM:
			case BELOW_BOTTOM:
				insets.bottom += compHeight + 2;
				break;
			case BOTTOM:
				insets.bottom += Math.max(compHeight, newInsets.bottom) - newInsets.bottom;
				break;
		}
		return insets;
	}
	
	/**
	 * Returns the bounding rectangle of the title component.
	 * @param borderRect the border bounding rectangle
	 * @param insets border insets
	 * @return bounding rectangle of the title component
	 */
	public Rectangle getComponentRect(Rectangle borderRect, Insets insets)
	{
		// Needs a non-null title component; paintBorder calls this only after checking.
		Dimension compSize = component.getPreferredSize();
		Rectangle rect = new Rectangle(0, 0, compSize.width, compSize.height);
		
    	switch (titlePosition)
		{
    		case ABOVE_TOP:
    			rect.y = 2;
    			break;
    		case DEFAULT_POSITION:
    		case TOP:
    			// Centers the component in the top inset less a 2-pixel margin on each side: top
    			// inset 24 and height 20 give y = 2 + (24 - 4 - 20) / 2 = 2.
    			rect.y = 2 + (insets.top - 2 - 2 - compSize.height) / 2;
    			break;
			case BELOW_TOP:
				rect.y = insets.top - compSize.height - 2;
				break;
			case ABOVE_BOTTOM:
				rect.y = borderRect.height - insets.bottom + 2;
				break;
			case BOTTOM:
				rect.y = borderRect.height - insets.bottom + 2 + (insets.bottom - 2 - 2 - compSize.height) / 2;
				break;
			case BELOW_BOTTOM:
				rect.y = borderRect.height - compSize.height - 2;
				break;
		}
    	switch (titleJustification)
		{
    		case LEFT:
    		case DEFAULT_JUSTIFICATION:
    			// TEXT_INSET_H is TitledBorder's horizontal text offset; CENTER ignores the insets
    			// and centers on the full width.
    			rect.x = TEXT_INSET_H + insets.left;
    			break;
    		case RIGHT:
    			rect.x = borderRect.width - insets.right - TEXT_INSET_H - rect.width;
    			break;
    		case CENTER:
    			rect.x = (borderRect.width - rect.width) / 2;
    			break;
		}
		return rect;
	}
	
	public JComponent getTitleComponent()
	{
		return component;
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// The drawn border sits 2 pixels inside the given area on every side.
		Rectangle borderRect = new Rectangle(x + 2, y + 2, width - 4, height - 4);
		Insets borderInsets = null;
		if (border != null)
			borderInsets = border.getBorderInsets(c);
		else
			borderInsets = new Insets(0, 0, 0, 0);
		// Goes through the two-argument getBorderInsets above, so these insets include the title
		// space.
		Insets insets = getBorderInsets(c);
		if (component == null)
		{
			border.paintBorder(c, g, borderRect.x, borderRect.y, borderRect.width, borderRect.height);
			return;
		}
		Rectangle compRect = getComponentRect(new Rectangle(x, y, width, height), insets);
		switch (titlePosition)
		{
    		case ABOVE_TOP:
    			borderRect.y += compRect.height + 2;
    			borderRect.height -= compRect.height + 2;
    			break;
			case DEFAULT_POSITION:
			case TOP:
				// Moves the line down so it runs through the title: top inset 24 and wrapped inset
				// 2 give a shift of 12 - 2 - 2 = 8 pixels.
				borderRect.y += insets.top / 2 - borderInsets.top - 2;
				borderRect.height -= insets.top / 2 - borderInsets.top - 2;
				break;
			case BELOW_TOP:
				break;
			case ABOVE_BOTTOM:
				break;
			case BOTTOM:
				borderRect.height -= insets.bottom / 2 - borderInsets.bottom - 2;
				break;
			case BELOW_BOTTOM:
				borderRect.height -= compRect.height + 2;
				break;
		}
		
		border.paintBorder(c, g, borderRect.x, borderRect.y, borderRect.width, borderRect.height);

		Color color = g.getColor();
		// Fills the title area with the host's background so no border line shows behind the
		// component, then restores the caller's color.
		g.setColor(c.getBackground());
		g.fillRect(compRect.x, compRect.y, compRect.width, compRect.height);
		g.setColor(color);
		
		// The border never draws the component itself; it only schedules the component's own
		// repaint.
		component.repaint();
	}
	
	public void setTitleComponent(JComponent component)
	{
		this.component = component;
	}
}
