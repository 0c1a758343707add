/*
 * Wraps a Graph in a panel that sizes the graph to its container and adds a horizontal scroll bar
 * for paging through the plotted range, and forwards the graph's configuration getters and setters
 * to it. Resizing the inner panel copies its size into the graph. When the graph then reports a
 * resize with its isGraphResized flag set, the scroll bar is created on first use and its range is
 * recomputed from the graph's width, page count, time and x range. Moving the scroll bar turns the
 * pixel position back into an x window on the graph and redraws it. Both listeners and the
 * forwarding methods work on the same graph, scroll bar and GridBag constraints held in fields.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * This class draws the line graph/bar chart with scroll bar to view the data
 */
public class GraphWrapper extends JPanel implements Serializable {
    /**
     * The wrapped graph; nearly every public method delegates to it, and both resize listeners
     * read and write its width, height and range fields directly.
     */
    protected Graph sg = null;
    /**
     * Created lazily by the graph's first flagged resize, so it stays null and is not shown until
     * then.
     */
    protected JScrollBar jsb = null;
    protected JPanel jp = null;
    protected GridBagLayout gb = null;
    /**
     * One constraints object serves the inner panel and later the scroll bar, so the REMAINDER
     * grid width set in the constructor still applies when the scroll bar is added and places it
     * on its own row below the graph.
     */
    protected GridBagConstraints gbc = null;

    public GraphWrapper() {
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(gb);

        jp = new JPanel();
        // A null layout lets the graph keep the size the resize listener gives it instead of being
        // placed by a layout manager.
        jp.setLayout((LayoutManager) null);

        sg = new Graph();
        sg.setLayout((LayoutManager) null);

        sg.setLocation(0, 0);
        jp.setBackground(sg.getBgcolor());
        this.setBackground(sg.getBgcolor());

        sg.addComponentListener(new ComponentAdapter() {
            int sbmax = 0;
            int sbvalue = 0;
            int sbextent = 0;
            int sbMinimum = 0;

            @Override
            public void componentResized(ComponentEvent componentEvent) {

                // The flag is cleared before setSize, so a resize event fired by that setSize call
                // does not repeat this work.
                if (sg.isGraphResized) {
                    sg.isGraphResized = false;
                    sg.width--;
                    sg.setSize(sg.width, sg.height);

                    boolean scrollNeeded = false;

                    boolean timeChanged = false;
                    boolean rangeChanged = false;
                    boolean pagesChanged = false;

                    int max = 0;
                    int value = 0;
                    int extent = sg.width;
                    int minimum = 0;
                    int min = 0;
                    int mod = 0;

                    // The scroll range covers one graph width per page; for example, width 200 and
                    // 3 pages give a maximum of 600.
                    max = sg.width * sg.noOfPages;

                    // Rounds the current time down to a whole multiple of the x range and scales
                    // it to pixels: time 250 with range 100 gives 200, and 200 * 200 / 100 gives a
                    // minimum of 400 for width 200. Integer division truncates at both steps.
                    mod = sg.getTime() / sg.getXRange();
                    mod = mod * sg.getXRange();
                    min = mod;
                    minimum = min * sg.width / sg.xRange;
                    // Starting one extent below the maximum puts the thumb at the right end, on
                    // the last page; with the numbers above that is 400.
                    value = max - extent;
                    if (jsb == null) {
                        jsb = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
                        jsb.addAdjustmentListener(new adlist());
                        // Unit and block increments are both one graph width, taken from the width
                        // at creation, so each click moves a whole page.
                        jsb.setBlockIncrement(sg.width);
                        jsb.setUnitIncrement(sg.width);
                        // Zero weights keep the scroll bar from taking extra height; it only
                        // stretches horizontally.
                        gbc.weightx = 0;
                        gbc.weighty = 0;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gb.setConstraints(jsb, gbc);
                        // Invalidating, adding and validating lays the container out again so the
                        // new scroll bar appears at once.
                        invalidate();
                        add(jsb);
                        validate();
                    }
                    // Runs on every flagged resize, not only the first, so the range follows the
                    // current width, page count and time.
                    jsb.setValues(value, extent, minimum, max);

                }
            }
        });


        // The initial size comes from the graph's own width and height fields until the inner
        // panel is first resized.
        sg.setSize(sg.width, sg.height);
        jp.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent componentEvent) {
                // The graph fills the inner panel exactly; when this setSize changes the graph's
                // size, it triggers the graph's resize listener above.
                sg.width = (componentEvent.getComponent().getSize()).width;
                sg.height = (componentEvent.getComponent().getSize()).height;
                sg.setSize(sg.width, sg.height);

            }
        });


        jp.add(sg);

        // The inner panel ends its row and takes all spare space in both directions.
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(jp, gbc);

        add(jp);
    }

    /**
     * Mouse listeners are attached to the graph rather than the wrapper, so they receive events
     * over the plotted area; removeMouseListener mirrors this.
     */
    @Override
    public void addMouseListener(MouseListener m) {
        sg.addMouseListener(m);
    }

    public void barGraphSetUp() {
        sg.barGraphSetUp();
    }

    public void filledGraphSetUp() {
        sg.filledGraphSetUp();
    }

    public Color getBarColor() {
        return sg.getBarColor();
    }

    public Color[] getBarColors() {
        return sg.getBarColors();
    }

    public Color getBgcolor() {
        return sg.getBgcolor();
    }

    public Color getFgcolor() {
        return sg.getFgcolor();
    }

    public Color[] getLineColors() {
        return sg.getLineColors();
    }

    public Color getLinecolor() {
        return sg.getLinecolor();
    }

    public long getMaxY() {
        return sg.getMaxY();
    }

    public long getMinY() {
        return sg.getMinY();
    }

    public int getNoOfBars() {
        return sg.getNoOfBars();
    }

    public int getNoOfLines() {
        return sg.getNoOfLines();
    }

    public int getNoOfValues() {
        return sg.getNoOfValues();
    }

    @Override
    public Dimension getPreferredSize() {
        // A fixed preferred size, independent of the graph's current size or data.
        return new Dimension(250, 150);
    }

    public Font getScaleFont() {
        return sg.getScaleFont();
    }

    public String getTitle() {
        return sg.getTitle();
    }

    public Font getTitleFont() {
        return sg.getTitleFont();
    }

    public int getXGrids() {
        return sg.getXGrids();
    }

    public String getXLabel() {
        return sg.getXLabel();
    }

    public int getXRange() {
        return sg.getXRange();
    }

    public int getXScalePoints() {
        return sg.getXScalePoints();
    }

    public int getYGrids() {
        return sg.getYGrids();
    }

    public String getYLabel() {
        return sg.getYLabel();
    }

    public int getYScalePoints() {
        return sg.getYScalePoints();
    }

    public boolean isAbsoluteTime() {
        return sg.isAbsoluteTime();
    }

    public boolean isShowTitle() {
        return sg.isShowTitle();
    }

    public boolean isShowxLabel() {
        return sg.isShowxLabel();
    }

    public boolean isShowyLabel() {
        return sg.isShowyLabel();
    }

    public boolean isTimeAverage() {
        return sg.isTimeAverage();
    }

    public void lineGraphSetUp() {
        sg.lineGraphSetUp();
    }

    @Override
    public void removeMouseListener(MouseListener m) {
        sg.removeMouseListener(m);
    }

    public void setAbsoluteTime(boolean b) {
        sg.setAbsoluteTime(b);
    }

    public void setBarColor(Color c) {
        sg.setBarColor(c);
    }

    public void setBarColors(Color c[]) {
        sg.setBarColors(c);
    }

    /**
     * The colour is copied to the wrapper and the inner panel as well, so any area the graph does
     * not cover shows the same background.
     */
    public void setBgcolor(Color c) {
        sg.setBgcolor(c);
        setBackground(sg.getBgcolor());
        jp.setBackground(sg.getBgcolor());
    }

    public void setFgcolor(Color c) {
        sg.setFgcolor(c);
    }

    public void setLineColors(Color c[]) {
        sg.setLineColors(c);
    }

    public void setLinecolor(Color c) {
        sg.setLinecolor(c);
    }

    public void setMaxY(long max) {
        sg.setMaxY(max);
    }

    public void setMinY(long min) {
        sg.setMinY(min);
    }

    public void setNoOfBars(int noofbars) {
        sg.setNoOfBars(noofbars);
    }

    public void setNoOfLines(int nooflines) {
        sg.setNoOfLines(nooflines);
    }

    public void setNoOfValues(int noofvalues) {
        sg.setNoOfValues(noofvalues);
    }

    public void setResult(int index, long result) {
        sg.setResult(index, result);
    }

    public void setResult(long result) {
        sg.setResult(result);
    }

    public void setScaleFont(Font sfont) {
        sg.setScaleFont(sfont);
    }

    public void setShowTitle(boolean showtitle) {
        sg.setShowTitle(showtitle);
    }

    public void setShowxLabel(boolean xlabel) {
        sg.setShowxLabel(xlabel);
    }

    public void setShowyLabel(boolean ylabel) {
        sg.setShowyLabel(ylabel);
    }

    public void setTimeAverage(boolean timeav) {
        sg.setTimeAverage(timeav);
    }

    public void setTitle(String st) {
        sg.setTitle(st);
    }

    public void setTitleFont(Font st) {
        sg.setTitleFont(st);
    }

    public void setXGrids(int xgrids) {
        sg.setXGrids(xgrids);
    }

    public void setXLabel(String xlabel) {
        sg.setXLabel(xlabel);
    }

    public void setXRange(int xrange) {
        sg.setXRange(xrange);
    }

    public void setXScalePoints(int xscalepoint) {
        sg.setXScalePoints(xscalepoint);
    }

    public void setYGrids(int ygrids) {
        sg.setYGrids(ygrids);
    }

    public void setYLabel(String ylabel) {
        sg.setYLabel(ylabel);
    }

    public void setYScalePoints(int yscalepoint) {
        sg.setYScalePoints(yscalepoint);
    }

    /**
     * Maps the scroll bar's pixel position to an x window one range wide using maxX = xRange *
     * (value + width) / width. With range 100, width 200 and value 400, maxX is 300 and minX is
     * 200, so scrolling by one graph width moves the window by one range.
     */
    class adlist implements AdjustmentListener {
        @Override
        public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
            sg.maxX = sg.xRange * (adjustmentEvent.getValue() + sg.width) / sg.width;
            sg.minX = sg.maxX - sg.xRange;
            sg.drawGraph();
        }
    }
}
