package ru.valrotro.snmp.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTextField;

/**
 * This is the custom editor for the trap parser property. Displays the buttons
 * to edit or view the parserList.
 * 
 */
public class TrapParserEditor implements PropertyEditor {

    /**
     * Strings corresponding to listitems.
     */
    protected String[] parserArray;

    /**
     * Holds the currently selected item.
     */
    protected int index;

    protected String[] returnArray = null;

    protected Object returnObj = null;

    String fileName = "";

    /**
     * Both vectors are set only by setValue from a three-element Vector.
     */
    Vector parserVec = null;

    Vector contentsVec = null;

    JList parserList;

    JTextField browseTxt;

    JTextField[] propTxt;

    /**
     * The PropertyChange listener.
     */
    protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    /**
     * Add another PropertyChangeListener
     * 
     * @param pcl The new listener
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        listeners.addPropertyChangeListener(pcl);
    }

    /**
     * Introduced by the PropertyEditor interface.
     * 
     */
    public String getAsText() {
        // For a PropertyEditor, null means the value has no text form, so property sheets fall
        // back to painting or the custom editor.
        return null;
    }

    /**
     * Get the displayed TrapList ContentsVec.
     * 
     * @return Vector containing the contents
     */
    public Vector getContentsVec() {
        return contentsVec;
    }

    /**
     * Get the custom editor component.
     * 
     * @return A new CustomTrapEditor bound to this editor.
     */
    public Component getCustomEditor() {
        // A new component is built on every call.
        return new CustomTrapEditor(this);
    }

    /**
     * Get the current FileName
     * 
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * This is used to create the statement of the property that we bind this
     * property with.
     * 
     */
    public String getJavaInitializationString() {
        // Yields the index as a quoted literal: index 3 gives "3" with the quotes.
        return "\"" + index + "\"";
    }

    /**
     * Get the TrapParserVec Array.
     * 
     * @return Vector containing trapParsers
     */
    public Vector getParserVec() {
        return parserVec;
    }

    /**
     * No tags are supported.
     * 
     */
    public String[] getTags() {
        // Null tags mean the value is not chosen from a fixed list.
        return null;
    }

    /**
     * Returns the object that we used to set the value.
     * 
     */
    public Object getValue() {
        return returnObj;
    }

    public boolean isPaintable() {
        // True so that property sheets call paintValue.
        return true;
    }

    /**
     * Paint a representation of the value into a given area of screen real
     * estate. Note that the propertyEditor is responsible for doing its own
     * clipping so that it fits into the given rectangle. If the PropertyEditor
     * doesn't honor the request, the results are undefined. Ideally the
     * painting should <I>not</I> spill over on its surroundings.
     * 
     * @param gfx
     *            Graphics context into which the value should be drawn.
     * @param box
     *            Rectangle within graphics context into which the value should
     *            be drawn.
     */
    public void paintValue(Graphics gfx, Rectangle box) {
        box.getSize();

        // Draws a fixed label, 5 px right of and 15 px below the box's corner so the text baseline
        // falls inside the box.
        gfx.drawString("Edit TrapParser", box.x + 5, box.y + 15);
    }

    /**
     * Remove a PropertyChangeListener
     * 
     * @param pcl The listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        listeners.removePropertyChangeListener(pcl);
    }

    /**
     * Introduced by the PropertyEditor interface.
     * 
     */
    public void setAsText(String value) {
    }

    /**
     * Sets the value: a String[] or a Vector holding the file name, the parser
     * vector and the contents vector.
     * 
     */
    public void setValue(Object value) {
        // Null is ignored without an event. Other types still fire an event but leave returnObj
        // unchanged. With old and new both null, PropertyChangeSupport always delivers the event.
        if (value != null) {
            if (value instanceof String[]) {
                returnObj = value;
            }
            if (value instanceof Vector) {
                Vector vec = (Vector) value;

                // Element 0 must be a String; fileName is replaced even when element 1 is not a
                // Vector.
                if (vec.size() == 3) {
                    this.fileName = (String) vec.elementAt(0);
                    if (vec.elementAt(1) instanceof Vector) {
                        this.parserVec = (Vector) vec.elementAt(1);
                        this.contentsVec = (Vector) vec.elementAt(2);
                    }
                }

                returnObj = value;
            }
            // Notify PropertyChange listeners of our new value.
            listeners.firePropertyChange(null, null, null);
        }
    }

    public boolean supportsCustomEditor() {
        return true;
    }

}
