package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ru.valrotro.snmp.beans.ResultEvent;
import ru.valrotro.snmp.beans.ResultListener;

/**
 * Panel that hosts a LineGraphBeanWrapper and forwards its bean properties to it. A horizontal
 * scroll bar is added under the graph once the wrapper reports a resize.
 */
public class LineGraphBean extends JPanel implements ResultListener {
    /**
     * Every property getter and setter of this class delegates to this wrapper.
     */
    LineGraphBeanWrapper graWrap = null;
    JScrollBar jsb = null;
    GridBagLayout gb = null;
    GridBagConstraints gbc = null;

    /** Constant for year unit on X axis.
     *
     */
    public static final byte YEAR = 1;                // Unit in years.

    /** Constant for month unit on X axis.
     *
     */
    public static final byte MONTH = 2;               // Unit in months.

    /** Constant for day unit on X axis.
     *
     */
    public static final byte DAY = 3;                 // Unit in days.

    /** Constant for hour unit on X axis.
     *
     */
    public static final byte HOUR = 4;                // Unit in hours.

    /** Constant for minute unit on X axis.
     *
     */
    public static final byte MINUTE = 5;              // Unit in minutes.

    /** Constant for second unit on X axis.
     *
     */
    public static final byte SECONDS = 6;             // Unit in seconds.

    /** Constant for week unit on X axis.
     *
     */
    public static final byte WEEK = 7;                // Unit is weeks.

    /**
     * Creates new LineGraph object.
     *
     */
    public LineGraphBean() {
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(gb);
        graWrap = new LineGraphBeanWrapper();
        graWrap.setLayout(null);
        graWrap.setLocation(0, 0);
        setBackground(graWrap.getBgcolor());
        // Keeps the horizontal scroll bar in step with the graph size. It acts only when the
        // wrapper has set isGraphResized.
        graWrap.addComponentListener(new ComponentAdapter() {
            int sbmax = 0, sbvalue = 0, sbextent = 0, sbMinimum = 0;

            public void componentResized(ComponentEvent ce) {
                // The flag is cleared before setSize is called. setSize can fire another resize
                // event, and while the flag is false that event does nothing.
                if (graWrap.isGraphResized) {
                    graWrap.isGraphResized = false;
                    graWrap.wid = graWrap.wid;
                    graWrap.setSize(graWrap.wid, graWrap.ht);
                    int Max, Minimum, Visible, Value;
                    // The scrollable extent is one graph width per page, so noofpages pages of wid
                    // pixels each.
                    Max = graWrap.wid * graWrap.noofpages;
                    // Integer division first rounds the current time down to a whole multiple of
                    // xDiffMax. For a time of 130 and an xDiffMax of 60, this gives 120.
                    Value = graWrap.getTime() / graWrap.getXdiffmax() * graWrap.getXdiffmax();
                    // Turns that rounded time into a pixel offset, at wid pixels per xDiffMax
                    // units. With wid 400, 120 becomes 120*400/60 = 800, which
                    // adjustmentValueChanged maps back to the range 120 to 180.
                    Value = Value * graWrap.wid / graWrap.xDiffMax;
                    Visible = graWrap.wid;
                    // The scroll bar minimum is the start of the last page, so the bar only moves
                    // within the final page width. With wid 400 and 3 pages, Max is 1200 and
                    // Minimum is 800.
                    Minimum = Max - graWrap.wid;
                    // The scroll bar is created once, on the first resize of the graph.
                    if (jsb == null) {
                        // Created with an all-zero range; the real minimum, extent, value and
                        // maximum are applied by setValues after this block.
                        jsb = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
                        adlist ad1 = new adlist();
                        jsb.addAdjustmentListener(ad1);
                        // One unit or block step moves by a whole graph width, which is one
                        // xDiffMax span of time.
                        jsb.setBlockIncrement(graWrap.wid);
                        jsb.setUnitIncrement(graWrap.wid);

                        // The weights are reset to zero so the scroll bar keeps its own height and
                        // only stretches horizontally. The shared gbc still carries REMAINDER from
                        // the constructor, so the bar goes on its own row below the graph.
                        gbc.weightx = 0.0;
                        gbc.weighty = 0.0;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gb.setConstraints(jsb, gbc);
                        // The panel is invalidated before the add and validated after it, so the
                        // layout is redone with the new scroll bar in place.
                        invalidate();
                        add(jsb);
                        validate();
                    }
                    // The range is refreshed on every flagged resize, not only when the bar is
                    // created, so it tracks changes to wid and noofpages.
                    jsb.setValues(Minimum, Visible, Value, Max);
                }
            }
        });
        setBackground(graWrap.getBgcolor());
        // These constraints are set after the listener is registered but before the listener can
        // run, so the scroll bar block later starts from them and overrides only the weights and
        // fill.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // The graph takes all extra space in both directions and fills the rest of its row.
        gb.setConstraints(graWrap, gbc);
        add(graWrap);
    }

    /**
     * Creates new LineGraph object with the specified size.
     *
     * @param oWidth width of the graph (in pixels).
     * @param oHeight height of the graph (in pixels).
     */
    public LineGraphBean(int oWidth, int oHeight) {
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(gb);
        // Sizes this panel. The wrapper is given the same dimensions on the next line.
        this.setSize(oWidth, oHeight);
        graWrap = new LineGraphBeanWrapper(oWidth, oHeight);
        graWrap.setLayout(null);
        graWrap.setLocation(0, 0);
        setBackground(graWrap.getBgcolor());
        // Same resize handling as the no-argument constructor. See the comments there for the
        // scroll range arithmetic.
        graWrap.addComponentListener(new ComponentAdapter() {
            int sbmax = 0, sbvalue = 0, sbextent = 0, sbMinimum = 0;

            public void componentResized(ComponentEvent ce) {
                if (graWrap.isGraphResized) {
                    // Cleared before setSize so that a follow-up resize event does not rebuild the
                    // range again.
                    graWrap.isGraphResized = false;
                    graWrap.wid = graWrap.wid;
                    graWrap.setSize(graWrap.wid, graWrap.ht);
                    int Max, Minimum, Visible, Value;
                    Max = graWrap.wid * graWrap.noofpages;
                    // Rounds the current time down to a multiple of xDiffMax, then scales it to
                    // pixels. For example, a time of 130 with xDiffMax 60 and wid 400 gives 800.
                    Value = graWrap.getTime() / graWrap.getXdiffmax() * graWrap.getXdiffmax();
                    Value = Value * graWrap.wid / graWrap.xDiffMax;
                    Visible = graWrap.wid;
                    // The bar can only move within the last page, from Max - wid up to Max.
                    Minimum = Max - graWrap.wid;
                    // The scroll bar is created once, on the first resize of the graph.
                    if (jsb == null) {
                        jsb = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
                        adlist ad1 = new adlist();
                        jsb.addAdjustmentListener(ad1);
                        jsb.setBlockIncrement(graWrap.wid);
                        jsb.setUnitIncrement(graWrap.wid);

                        // Zero weights and horizontal fill keep the bar one row high under the
                        // graph.
                        gbc.weightx = 0.0;
                        gbc.weighty = 0.0;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gb.setConstraints(jsb, gbc);
                        invalidate();
                        add(jsb);
                        validate();
                    }
                    jsb.setValues(Minimum, Visible, Value, Max);
                }
            }
        });
        setBackground(graWrap.getBgcolor());
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(graWrap, gbc);
        add(graWrap);
    }

    /**
     * Adds the specified mouse listener to receive mouse events from this component.
     *
     * @param l the mouse listener
     */
    public void addMouseListener(MouseListener l) {
        // Mouse listeners go to the wrapper, since the wrapper receives the clicks on the graph
        // area.
        graWrap.addMouseListener(l);
    }

    /**
     * Returns true if the property "Absolute Counter" is enabled.
     *
     * @return true or false.
     */
    public boolean getAbsoluteCounters() {
        return graWrap.getAbsoluteCounters();
    }

    /**
     * Returns true if the property "absolute time" is enabled.
     *
     * @return true or false.
     */
    public boolean getAbstime() {
        return graWrap.getAbstime();
    }

    /**
     * Returns true if the property "Auto Xlabel" is enabled.
     *
     * @return true or false.
     */
    public boolean getAutoXlabel() {
        return graWrap.getAutoXlabel();
    }

    /** Getter for property bgcolor.
     * @return Value of property bgcolor.
     *
     */
    public Color getBgcolor() {
        return graWrap.getBgcolor();
    }

    /** Getter for property fgcolor.
     * @return Value of property fgcolor.
     *
     */
    public Color getFgcolor() {
        return graWrap.getFgcolor();
    }

    /** Getter for property lcolor.
     * @return Value of property lcolor.
     *
     */
    public Color getLcolor() {
        return graWrap.getLcolor();
    }

    /** Getter for property lfontname.
     * @return Value of property lfontname.
     *
     */
    public String getLfontname() {
        return graWrap.getLfontname();
    }

    /** Getter for property lfontsize.
     * @return Value of property lfontsize.
     *
     */
    public int getLfontsize() {
        return graWrap.getLfontsize();
    }

    /** Getter for property lfontstyle.
     * @return Value of property lfontstyle.
     *
     */
    public String getLfontstyle() {
        return graWrap.getLfontstyle();
    }

    /**
     * Gets  the lineColors.
     *
     * @return value of the lineColors.
     */
    public Color[] getLineColors() {
        return graWrap.getLineColors();
    }

    /**
     * Getter for property lineLabels.
     *
     * @return Value of property lineLabels.
     */
    public String getLineLabels() {
        return graWrap.getLineLabels();
    }

    /**
     * Getter for property linecolor.
     *
     * @return Value of property linecolor.
     */
    public Color getLinecolor() {
        return graWrap.getLinecolor();
    }

    /**
     * Getter for property linecolors.
     *
     * @return Value of property linecolors.
     */
    public String getLinecolors() {
        return graWrap.getLinecolors();
    }

    /**
     * Gets the value of property 'logFileName'.
     *
     * @return Value of property 'logFileName'.
     */
    public String getLogFileName() {
        return graWrap.getLogFileName();
    }


    /**
     * Gets the poll duration.
     *
     * @return value of the poll duration.
     */
    public int getPollDuration() {
        return graWrap.getPollDuration();
    }

    /**
     * Gets the value of the property
     * 'showErrorMessage'.
     *
     * @return true or false.
     */
    public boolean getShowErrorMessage() {
        return graWrap.getShowErrorMessages();
    }

    /** Getter for property showtitle.
     * @return Value of property showtitle.
     *
     */
    public boolean getShowtitle() {
        return graWrap.getShowtitle();
    }

    /** Getter for property showxlabel.
     * @return Value of property showxlabel.
     *
     */
    public boolean getShowxlabel() {
        return graWrap.getShowxlabel();
    }

    /** Getter for property showylabel.
     * @return Value of property showylabel.
     *
     */
    public boolean getShowylabel() {
        return graWrap.getShowylabel();
    }

    /** Getter for property tfontname.
     * @return Value of property tfontname.
     *
     */
    public String getTfontname() {
        // Reads the wrapper field directly instead of calling a getter.
        return graWrap.tfontName;
    }

    /** Getter for property tfontsize.
     * @return Value of property tfontsize.
     *
     */
    public int getTfontsize() {
        return graWrap.getTfontsize();
    }

    /** Getter for property tfontstyle.
     * @return Value of property tfontstyle.
     *
     */
    public String getTfontstyle() {
        return graWrap.getTfontstyle();
    }

    /** Getter for property timeavg.
     * @return Value of property timeavg.
     *
     */
    public boolean getTimeavg() {
        return graWrap.getTimeavg();
    }

    /** Getter for property title.
     * @return Value of property title.
     *
     */
    public String getTitle() {
        return graWrap.getTitle();
    }

    /** Getter for property xdiffmax.
     * @return Value of property xdiffmax.
     *
     */
    public int getXdiffmax() {
        return graWrap.getXdiffmax();
    }

    /** Getter for property xgrid.
     * @return Value of property xgrid.
     *
     */
    public int getXgrid() {
        return graWrap.getXgrid();
    }

    /** Getter for property xlabel.
     * @return Value of property xlabel.
     *
     */
    public String getXlabel() {
        return graWrap.getXlabel();
    }

    /** Getter for property xmark.
     * @return Value of property xmark.
     *
     */
    public int getXmark() {
        return graWrap.getXmark();
    }

    /** Getter for property xmax.
     * @return Value of property xmax.
     *
     */
    public int getXmax() {
        return graWrap.getXmax();
    }

    /** Getter for property xmin.
     * @return Value of property xmin.
     *
     */
    public int getXmin() {
        return graWrap.getXmin();
    }

    /** Getter for property xscale.
     * @return Value of property xscale.
     *
     */
    int getXscale() {
        // In time-span mode the scale is the width of the visible X window; otherwise it is the
        // wrapper's xMax1.
        return graWrap.timeSpan ? graWrap.xDiffMax : graWrap.xMax1;
    }

    /** Getter for property xunits.
     * @return Value of property xunits.
     *
     */
    public byte getXunits() {
        return graWrap.getXunits();
    }

    /** Getter for property ygrid.
     * @return Value of property ygrid.
     *
     */
    public int getYgrid() {
        return graWrap.getYgrid();
    }

    /** Getter for property ylabel.
     * @return Value of property ylabel.
     *
     */
    public String getYlabel() {
        return graWrap.getYlabel();
    }

    /** Getter for property ymark.
     * @return Value of property ymark.
     *
     */
    public int getYmark() {
        return graWrap.getYmark();
    }

    /** Getter for property ymax.
     * @return Value of property ymax.
     *
     */
    public long getYmax() {
        return graWrap.getYmax();
    }

    /**
     * Gets the value of property 'ymaxAsBigInt' from the wrapper.
     *
     * @return Value of property 'ymaxAsBigInt'.
     */
    public BigInteger getYmaxAsBigInt() {
        return graWrap.getYmaxAsBigInt();
    }

    /** Getter for property ymin.
     * @return Value of property ymin.
     *
     */
    public long getYmin() {
        return graWrap.getYmin();
    }

    /**
     * Gets the value of property 'yminAsBigInt' from the wrapper.
     *
     * @return Value of property 'yminAsBigInt'.
     */
    public BigInteger getYminAsBigInt() {
        return graWrap.getYminAsBigInt();
    }

    /** Getter for property yunits.
     * @return Value of property yunits.
     *
     */
    public String getYunits() {
        return graWrap.getYunits();
    }

    /** Getter for property logEnabled.
     * @return Value of property logEnabled.
     *
     */
    public boolean isLogEnabled() {
        return graWrap.isLogEnabled();
    }

    /** Getter for property timeavg.
     * @return Value of property timeavg.
     *
     */
    public boolean isTimeavg() {
        return graWrap.isTimeavg();
    }

    /**
     * Overrides the minimumSize routine for this class.
     *
     * @return minimum size of the component.
     */
    public Dimension minimumSize() {
        return graWrap.minimumSize();
    }

    /**
     * This method is overridden from <I>javax.swing.JComponent</I>.
     *
     * @param g Graphics object used for painting the component.
     */
    public synchronized void paintComponent(Graphics g) {
        // Painting is handed to the wrapper. It is synchronized on this panel, as updateComponent
        // is.
        graWrap.paintComponent(g);
    }

    /**
     * Overrides the preferredSize routine for this class.
     *
     * @return Dimension of the Component.
     */
    public Dimension preferredSize() {
        return graWrap.preferredSize();
    }

    /**
     * Loads the data from the specified file.
     *
     * @param fileName file name to be read.
     */
    public void readPollDataFromFile(String fileName) {
        graWrap.readPollDataFromFile(fileName);
    }

    /**
     * Removes the specified mouse listener so that it no longer receives mouse events from this component.
     *
     * @param l the mouse listener.
     */
    public void removeMouseListener(MouseListener l) {
        // Removes the listener from the wrapper, which is where addMouseListener registered it.
        graWrap.removeMouseListener(l);
    }

    /**
     * Restarts the graph.
     */
    public void restartGraph() {
        graWrap.restartGraph();
    }

    /** Setter for property absoluteCounters.
     * @param newAbsoluteCounters New value of property absoluteCounters.
     *
     */
    public void setAbsoluteCounters(boolean newAbsoluteCounters) {
        graWrap.setAbsoluteCounters(newAbsoluteCounters);
    }

    /** Setter for property absTime.
     * @param newAbstime New value of property absTime.
     *
     */
    public void setAbstime(boolean newAbstime) {
        graWrap.setAbstime(newAbstime);
    }

    /** Setter for property autoXlabel.
     * @param newAutoXlabel New value of property autoXlabel.
     *
     */
    public void setAutoXlabel(boolean newAutoXlabel) {
        graWrap.setAutoXlabel(newAutoXlabel);
    }

    /** Setter for property bgcolor.
     * @param newBgcolor New value of property bgcolor.
     *
     */
    public void setBgcolor(Color newBgcolor) {
        graWrap.setBgcolor(newBgcolor);
    }

    /**
     * Sets the size of data stored in memory.
     *
     * @param ndatasize number of data records to be stored in memory.
     */
    public void setDataSize(int ndatasize) {
        graWrap.setDataSize(ndatasize);
    }

    /** Setter for property fgcolor.
     * @param newFgcolor New value of property fgcolor.
     *
     */
    public void setFgcolor(Color newFgcolor) {
        graWrap.setFgcolor(newFgcolor);
    }

    /**
     * Set the font for display and legends.
     *
     * @param displayFont font for displaying on the graph grid.
     * @param titleFont font for displaying titles of the graph.
     *
     */
    public void setFont(Font displayFont, Font titleFont) {
        graWrap.setFont(displayFont, titleFont);
    }

    /** Setter for property lcolor.
     * @param newLcolor New value of property lcolor.
     *
     */
    public void setLcolor(Color newLcolor) {
        graWrap.setLcolor(newLcolor);
    }

    /** Setter for property lfontname.
     * @param newLfontname New value of property lfontname.
     *
     */
    public void setLfontname(String newLfontname) {
        graWrap.setLfontname(newLfontname);
    }

    /** Setter for property lfontsize.
     * @param newLfontsize New value of property lfontsize.
     *
     */
    public void setLfontsize(int newLfontsize) {
        graWrap.setLfontsize(newLfontsize);
    }

    /** Setter for property lfontstyle.
     * @param newLfontstyle New value of property lfontstyle.
     *
     */
    public void setLfontstyle(String newLfontstyle) {
        graWrap.setLfontstyle(newLfontstyle);
    }

    /**
     * Sets the lineColors.
     *
     * @param newLineColors new value of the lineColors.
     */
    public void setLineColors(java.awt.Color[] newLineColors) {
        graWrap.setLineColors(newLineColors);
    }

    /**
     * Sets the lineLabels.
     *
     * @param newLineLabels new line labels.
     */
    public void setLineLabels(String newLineLabels) {
        graWrap.setLineLabels(newLineLabels);
    }

    /**
     * Setter for property linecolor.
     *
     * @param newLinecolor New value of property linecolor.
     */
    public void setLinecolor(Color newLinecolor) {
        graWrap.setLinecolor(newLinecolor);
    }

    /**
     * Setter for property linecolors.
     *
     * @param newLinecolors New value of property linecolors.
     */
    public void setLinecolors(String newLinecolors) {
        graWrap.setLinecolors(newLinecolors);
    }

    /**
     * Sets the property 'logEnabled' to enable logging of SNMP results.
     *
     * @param newLogEnabled new value of the property 'logEnabled'.
     */
    public void setLogEnabled(boolean newLogEnabled) {
        graWrap.setLogEnabled(newLogEnabled);
    }

    /**
     * Sets the value of property 'logFileName'.
     *
     * @param newLogFileName new value of the property 'logFileName'.
     */
    public void setLogFileName(String newLogFileName) {
        graWrap.setLogFileName(newLogFileName);
    }

    /**
     * Sets the value to be plotted on Y-axis.
     *
     * @param value long value to be plotted.
     */
    public void setNumericResult(long value) {
        graWrap.setNumericResult(value);
    }

    /**
     * Sets the poll duration.
     *
     * @param newPollDuration new poll duration.
     */
    public void setPollDuration(int newPollDuration) {
        graWrap.setPollDuration(newPollDuration);
    }

    /**
     * Sets the value for the specified data record.
     *
     * @param dataRecord record to set the value.
     * @param value value of the property to be displayed for the specified record.
     */
    public void setResult(int dataRecord, long value) {
        graWrap.setResult(dataRecord, value);
    }

    /**
     * Sets the value for the specified data record.
     *
     * @param dataRecord record to set the value.
     * @param value value of the property to be displayed for the specified record.
     */
    public void setResult(int dataRecord, BigInteger value) {
        graWrap.setResult(dataRecord, value);
    }

    /**
     * Sets the value to be plotted on Y-axis.
     *
     * @param value long value to be plotted.
     */
    public void setResult(long value) {
        graWrap.setResult(value);
    }

    /**
     * Sets the SNMP result before plotting to the graph.
     *
     * @param re ResultEvent generated by SNMP engine.
     */
    public void setResult(ResultEvent re) {
        graWrap.setResult(re);
    }

    /**
     * Sets the value to be plotted on Y-axis.
     *
     * @param value BigInteger value to be plotted.
     */
    public void setResult(BigInteger value) {
        graWrap.setResult(value);
    }

    /**
     * Sets the property to display SNMP error message on the graph area.
     *
     * @param newShowErrorMessages true or false. 
     */
    public void setShowErrorMessages(boolean newShowErrorMessages) {
        graWrap.setShowErrorMessages(newShowErrorMessages);
    }

    /** Setter for property showtitle.
     * @param newShowtitle New value of property showtitle.
     *
     */
    public void setShowtitle(boolean newShowtitle) {
        graWrap.setShowtitle(newShowtitle);
    }

    /** Setter for property showxlabel.
     * @param newShowxlabel New value of property showxlabel.
     *
     */
    public void setShowxlabel(boolean newShowxlabel) {
        graWrap.setShowxlabel(newShowxlabel);
    }

    /** Setter for property showylabel.
     * @param newShowylabel New value of property showylabel.
     *
     */
    public void setShowylabel(boolean newShowylabel) {
        graWrap.setShowylabel(newShowylabel);
    }

    /**
     * Sets the result obtained from the agent in String format.
     *
     * @param result String result to be displayed.
     */
    public void setStringResult(String result) {
        graWrap.setStringResult(result);
    }

    /** Setter for property tfontname.
     * @param newTfontname New value of property tfontname.
     *
     */
    public void setTfontname(String newTfontname) {
        graWrap.setTfontname(newTfontname);
    }

    /** Setter for property tfontsize.
     * @param newTfontsize New value of property tfontsize.
     *
     */
    public void setTfontsize(int newTfontsize) {
        graWrap.setTfontsize(newTfontsize);
    }

    /** Setter for property tfontstyle.
     * @param newTfontstyle New value of property tfontstyle.
     *
     */
    public void setTfontstyle(String newTfontstyle) {
        graWrap.setTfontstyle(newTfontstyle);
    }

    /** Setter for property timeavg.
     * @param newTimeavg New value of property timeavg.
     *
     */
    public void setTimeavg(boolean newTimeavg) {
        graWrap.setTimeavg(newTimeavg);
    }

    /** Setter for property title.
     * @param newTitle New value of property title.
     *
     */
    public void setTitle(String newTitle) {
        graWrap.setTitle(newTitle);
    }

    /**
     * Assigns all the necessary values and prepares the graph for display.
     */
    public void setValues() {
        graWrap.setValues();
    }

    /** Setter for property xdiffmax.
     * @param newXdiffmax New value of property xdiffmax.
     *
     */
    public void setXdiffmax(int newXdiffmax) {
        graWrap.setXdiffmax(newXdiffmax);
    }

    /** Setter for property xgrid.
     * @param newXgrid New value of property xgrid.
     *
     */
    public void setXgrid(int newXgrid) {
        graWrap.setXgrid(newXgrid);
    }

    /** Setter for property xlabel.
     * @param newXlabel New value of property xlabel.
     *
     */
    public void setXlabel(String newXlabel) {
        graWrap.setXlabel(newXlabel);
    }

    /** Setter for property xmark.
     * @param newXmark New value of property xmark.
     *
     */
    public void setXmark(int newXmark) {
        graWrap.setXmark(newXmark);
    }

    /** Setter for property xmax.
     * @param newXmax New value of property xmax.
     *
     */
    public void setXmax(int newXmax) {
        graWrap.setXmax(newXmax);
    }

    /** Setter for property xmin.
     * @param newXmin New value of property xmin.
     *
     */
    public void setXmin(int newXmin) {
        graWrap.setXmin(newXmin);
    }

    /** Setter for property xscale.
     * @param newXscale New value of property xscale.
     *
     */
    void setXscale(int newXscale) {
        graWrap.setXscale(newXscale);
    }

    /** Setter for property xunits.
     * @param newXunits New value of property xunits.
     *
     */
    public void setXunits(byte newXunits) {
        graWrap.setXunits(newXunits);
    }

    /** Setter for property ygrid.
     * @param newYgrid New value of property ygrid.
     *
     */
    public void setYgrid(int newYgrid) {
        graWrap.setYgrid(newYgrid);
    }

    /** Setter for property ylabel.
     * @param newYlabel New value of property ylabel.
     *
     */
    public void setYlabel(String newYlabel) {
        graWrap.setYlabel(newYlabel);
    }

    /**
     * Setter for property 'ymark'.
     *
     * @param newYmark New value of property 'ymark'.
     */
    public void setYmark(int newYmark) {
        graWrap.setYmark(newYmark);
    }

    /** Setter for property ymax.
     * @param newYmax New value of property ymax.
     *
     */
    public void setYmax(long newYmax) {
        graWrap.setYmax(newYmax);
    }

    /**
     * Sets the property 'ymaxAsBigInt'.
     *
     * @param newYmaxAsBigInt New value of property 'ymaxAsBigInt'.
     */
    public void setYmaxAsBigInt(BigInteger newYmaxAsBigInt) {
        graWrap.setYmaxAsBigInt(newYmaxAsBigInt);
    }

    /** Setter for property ymin.
     * @param newYmin New value of property ymin.
     *
     */
    public void setYmin(long newYmin) {
        graWrap.setYmin(newYmin);
    }

    /**
     * Sets the property 'yminAsBigInt'.
     *
     * @param newYminAsBigInt New value of property 'yminAsBigInt'.
     */
    public void setYminAsBigInt(BigInteger newYminAsBigInt) {
        graWrap.setYminAsBigInt(newYminAsBigInt);
    }

    /** Setter for property yunits.
     * @param newYunits New value of property yunits.
     *
     */
    public void setYunits(String newYunits) {
        graWrap.setYunits(newYunits);
    }

    /**
     * Draws the graphics of this component.
     *
     * @param g Graphics object of this component.
     */
    public synchronized void updateComponent(Graphics g) {
        // Synchronized on this panel, like paintComponent, so the two never draw at the same time.
        graWrap.updateComponent(g);
    }

    /**
     * Listener that turns horizontal scroll bar movement into a new visible X range on the wrapper
     * graph.
     */
    class adlist implements AdjustmentListener {
        /**
         * Moves the visible X range of the graph to the scroll bar position and redraws it.
         *
         */
        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Maps the scroll position back to X units: xMax is the right edge of the window
            // ending at pixel value+wid, scaled by xDiffMax/wid. With wid 400, xDiffMax 60 and
            // value 800, xMax is 60*1200/400 = 180.
            graWrap.xMax =
                    (graWrap.xDiffMax * (e.getValue() + graWrap.wid)) /
                    graWrap.wid;
            // The visible window always spans exactly xDiffMax units, so xMin trails xMax by that
            // width; with the numbers above it is 120.
            graWrap.xMin = graWrap.xMax - graWrap.xDiffMax;
            // The grid is recalculated from the new xMin and xMax before drawing, so the marks
            // follow the shifted range.
            graWrap.calculateGrid();
            graWrap.drawGraph();
            graWrap.repaint();
        }
    }
}
