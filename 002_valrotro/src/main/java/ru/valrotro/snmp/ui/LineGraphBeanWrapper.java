/*
 * Plots numeric SNMP poll results as one or more time-series lines on a double-buffered Swing
 * panel. Responses arrive through the ResultListener callbacks, which turn counters into per-poll
 * differences and pass each sample to the setResult overloads. Those stamp the sample with seconds
 * since startTime, widen the y range or move the x window, and call addPoint to store it in the
 * per-line data vectors and draw it into the off-screen image dbuf. calculateGrid lays out the
 * axes from the panel size and fonts, drawGraph redraws everything from the stored samples, and
 * paintComponent copies the image to the screen. Mouse movement overlays an interpolated value
 * legend, and samples can be logged to a text file or replayed from one on a background thread.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ResultEvent;
import ru.valrotro.snmp.beans.ResultListener;
import ru.valrotro.snmp.snmp2.SnmpBitstring;
import ru.valrotro.snmp.snmp2.SnmpCounter;
import ru.valrotro.snmp.snmp2.SnmpCounter64;
import ru.valrotro.snmp.snmp2.SnmpNull;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;

/**
 * Serves as its own result listener and its own mouse listener; setup registers the mouse
 * listeners, so every constructor path needs setup to run.
 */
class LineGraphBeanWrapper extends javax.swing.JPanel implements ResultListener, MouseListener, MouseMotionListener{

    /**
     * Cached panel size. updateComponent compares it with the real size to detect a resize and
     * rebuild the buffer, and calculateGrid lays everything out from these two values.
     */
    int wid = 250;
    int ht = 250;
    int prevwid = 0;
    int prevht = 0;
    /**
     * Chooses the clock format that getTimeStr uses; calculateGrid sets it from the span of the x
     * axis.
     */
    byte labelType = 0;
    /**
     * Gap in seconds between the last two drawn samples in time-span mode. drawGraph stops
     * plotting points that fall within one such gap of xMax.
     */
    double pollInt = 0.0;
    boolean isGraphResized = false;
    /**
     * Set by setXscale while the scroll bar is on. The next out-of-range sample re-aligns maxX1 to
     * a multiple of xDiffMax and then clears this flag.
     */
    boolean isXRangeChanged = false;
    boolean isScrollBarEnabled = false;
    /**
     * True after setPollDuration gets a positive duration. It selects which x fields the getters,
     * setters, sample handlers and drawing use: xMin/xMax/xDiffMax when true,
     * xMin1/xMax1/xDiffMax1 when false.
     */
    boolean timeSpan = false;
    /**
     * When true, setValues opens the log file and addPoint appends each sample to it.
     */
    boolean storeValues = false;
    /**
     * Set when a response comes back with no PDU. Once it is set, drawGraph stops re-learning
     * pollInt from the spacing of the samples.
     */
    boolean timeout = false;
    /**
     * Carries the "no sample at cursor" state between the loop in drawValuesLegend and the text
     * chosen after it; it is cleared when "-" is shown.
     */
    boolean novalue = false;
    /**
     * Poll duration in seconds. In time-span mode, samples whose elapsed time reaches this value
     * are dropped without being stored.
     */
    int noOfValues = 3600;
    /**
     * maxX1 grows in steps of xDiffMax; a sample later than maxX1 + xDiffMax advances it by one
     * page.
     */
    int maxX1 = 0; // maxX1 and xDiffMax are used for scrollbars

    boolean showErrorMessages = true;

    /**
     * Unit codes that are compared against xUnits and labelType. YEAR and MONTH are not final but
     * are used the same way as the others.
     */
    byte YEAR = 1;
    byte MONTH = 2;
    final byte DAY = 3;
    final byte HOUR = 4;
    final byte MINUTE = 5;
    final byte SECONDS = 6;
    final byte WEEK = 7;

    /**
     * The title font is rebuilt from tfontName, tfontStyle and tfontSize in calculateGrid and
     * drawGraph, so a font assigned straight to tfont lasts only until the next layout or redraw.
     */
    String Title = SnmpUtils.getString("Title");
    boolean showTitle = true;
    String tfontName =  SnmpUIUtils.getFont().getName(); ;
    String tfontStyle = "BOLD";
    int tfontSize = 12;
    Font tfont = SnmpUIUtils.getFont();
    /**
     * Baseline position of the title, computed by calculateGrid.
     */
    int titleX, titleY;

    private String[] fonts;
    private Toolkit toolkit;

    Color
        bgColor = Color.black,
        fgColor = Color.yellow,
        lineColor = Color.red;

    /**
     * Default x-axis caption. The label fonts below are also rebuilt from name, style and size on
     * every draw.
     */
    String xLabel = SnmpUtils.getString("Time in seconds");
    boolean isAutoSetXLabel = true;
    String yLabel = "";
    boolean showXLabel = true;
    boolean showYLabel = false;

    /**
     * Holds one of the unit codes. 0 matches none of them, so setXunits then leaves xMax as it is.
     */
    byte xUnits = 0;
    String yUnits = "";

    String lfontName = SnmpUIUtils.getFont().getName();
    String lfontStyle = "PLAIN";
    int lfontSize = 10;
    Font lfont = SnmpUIUtils.getFont();
    /**
     * Label positions and the label row height, all computed by calculateGrid from the current
     * FontMetrics.
     */
    int xLabelx, xLabely, yLabelx, yLabely, yLabelWid, labelHt;

    /**
     * xMin/xMax bound the time-span window. xMin1/xMax1 bound the other mode's window, which
     * doubles or slides as samples arrive later than xMax1.
     */
    int xMax = 300;
    int xMax1 = 300;
    int xMin = 0;
    int xMin1 = 0;
    boolean absTime = true;
    /**
     * xDiffMax is the width of one time-span page. xDiffMax1 caps the other mode's window width; a
     * value of 0 or less turns off sliding and trimming.
     */
    int xDiffMax = 300;
    int xDiffMax1 = 300;
    /**
     * The long pair yMin/yMax is the active y range while yBigMax < yMax; otherwise the double
     * pair yBigMin/yBigMax is used. getY, calculateGrid and drawGraph all apply this same test.
     */
    long yMax = 10;
    double yBigMin = 0;
    double yBigMax = 10;
    long yMin = 0;

    /**
     * Pixel bounds of the plot box. y0 is the top edge and yEnd the bottom edge, so yEnd is
     * larger; calculateGrid sets all four.
     */
    int x0 = 0;
    int y0 = 0;
    int xEnd = 0;
    int yEnd = 0;

    /**
     * When true, each value is divided by the seconds elapsed since the previous sample, which
     * turns totals into per-second rates.
     */
    boolean timeAvg = false;

    /**
     * xGrid and yGrid give the number of grid lines and xMark and yMark the number of ticks. The
     * arrays hold their pixel positions, reallocated by calculateGrid.
     */
    int xGrid = 5;
    int yGrid = 5;
    int[] xGrids;
    int[] yGrids;
    int xMark = 5;
    int yMark = 5;
    int[] xMarks;
    int[] yMarks;
    int  xMarkOff = 15;
    int yMarkOff = 30;
    /**
     * markLen is the tick length in pixels and dotRad the radius of the dot drawn at each sample.
     */
    int markLen = 5;
    int dotRad = 2;
    /**
     * Width of the widest y tick label seen so far. calculateGrid only raises it and never resets
     * it, so x0 never moves left again after the labels shrink.
     */
    int maxScaleYWid = 0;
    /**
     * One Vector per plotted line. Each holds double[2] entries of {seconds since startTime,
     * value} in arrival order, and the whole array is the lock shared by addPoint and drawGraph.
     */
    Vector[] data = null;
    private boolean isLineLabel = false;

    /**
     * Legend labels split from lineLabels and drawn top right, one row per line.
     */
    String[] olabels = null;
    String lineLabels = "";

    Color lcolor = Color.red;
    /**
     * Default palette of eight colours. When there is more than one line, line i uses lineColors[i
     * % length]; a single line uses lcolor.
     */
    Color[] lineColors;
    {
        Color colors[] = new Color[8];
        colors[0] = Color.red;
        colors[1] = Color.green;
        colors[2] = Color.blue;
        colors[3] = Color.yellow;
        colors[4] = Color.cyan;
        colors[5] = Color.pink;
        colors[6] = Color.orange;
        colors[7] = Color.magenta;
        lineColors = colors;
    }

    int c_index = 0;
    String linecolors = "";

    /**
     * When false, counter values are turned into the difference between successive polls.
     */
    boolean absoluteCounters = false;
    /**
     * Lets one string-value error be reported, then stays false until setValues sets it back to
     * true.
     */
    boolean check = true;
    /**
     * Set once a response's first variable is a Counter64 and never cleared afterward; while it is
     * set, setStringResult stays silent.
     */
    boolean counter64Test = false;

    /**
     * Previous raw counter reading per column, with -1 meaning no reading yet. lastValue plays the
     * same role for the single-Counter64 path.
     */
    BigInteger lastValues[] = null;
    BigInteger values[] = null;
    BigInteger lastValue = new BigInteger("-1");

    /**
     * Most recent response. setNumericResult reads its first variable to tell whether the value is
     * a counter.
     */
    private SnmpPDU pdu = null;
    /**
     * True while the pointer is inside the panel; it gates the legend drawing in mouseMoved.
     */
    boolean inComp = false;

    /**
     * Off-screen image that all drawing goes into, and graph is that image's Graphics. Nothing is
     * drawn, and addPoint stores no samples, until the first paint creates it.
     */
    Image dbuf = null;
    Graphics graph = null;
    Graphics graph1 = null;
    Date date;
    /**
     * Wall-clock time in milliseconds at setup. Every x coordinate is a number of whole seconds
     * since this moment.
     */
    long startTime = 0;
    Vector line1 = null;
    /**
     * Elapsed seconds at the previous sample, used by timeAvg; -1 until the first sample arrives.
     */
    int prevTime = -1;
    int noofpages = 1;
    /**
     * Static, so it counts logged values across all instances; addPoint starts a new log row
     * whenever it reaches a multiple of the label count.
     */
    static int count = 0;
    boolean reset = false;
    /**
     * Static, so one file name is shared by every instance, both for logging and for replay.
     */
    private static String graphFile = "graph.txt";
    boolean readGraphFile=false;
    /**
     * os is opened by setValues and written by addPoint; is is opened and read by the replay
     * thread.
     */
    BufferedWriter os ;
    BufferedReader is;
    /**
     * Remembers whether the value legend is showing and where, so that updateComponent can draw it
     * again after each repaint.
     */
    boolean valuesLegendOpen = false;
    int lastx = 0;
    int lasty = 0;
    /**
     * Scratch image: the graph is copied into it and the legend drawn on top, which leaves dbuf
     * untouched.
     */
    Image dbuf2 = null;
    int time1 = 1;

    @Override
    public void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
    }

    @Override
    public void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
    }

    String getTitle() {
        return Title;
    }

    void setTitle(String s) {
        Title = s;
    }

    boolean getShowtitle() {
        return showTitle;
    }

    void setShowtitle(boolean b) {
        showTitle = b;
    }

    String getTfontname() {
        return tfontName;
    }

    void setTfontname(String s) {
        tfontName = s;
    }

    String getTfontstyle() {
        return tfontStyle;
    }

    void setTfontstyle(String s) {
        tfontStyle = s;
    }

    int getTfontsize() {
        return tfontSize;
    }

    void setTfontsize(int i) {
        tfontSize = i;
    }

    Color getBgcolor() {
        return bgColor;
    }

    /**
     * Redraws into the off-screen image straight away; the screen shows the change on the next
     * repaint.
     */
    void setBgcolor(Color c) {
        bgColor = c;
        drawGraph();
    }

    Color getFgcolor() {
        return fgColor;
    }

    void setFgcolor(Color c) {
        fgColor = c;
        drawGraph();
    }

    Color getLinecolor() {
        return lcolor;
    }

    void setLinecolor(Color c) {
        lcolor = c;
        drawGraph();
    }

    String getXlabel() {
        return xLabel;
    }

    void setXlabel(String s) {
        xLabel = s;
    }

    void setAutoXlabel(boolean b) {
        isAutoSetXLabel = b;
    }

    boolean getAutoXlabel() {
        return isAutoSetXLabel;
    }

    String getYlabel() {
        return yLabel;
    }

    void setYlabel(String s) {
        yLabel = s;
    }

    boolean getShowxlabel() {
        return showXLabel;
    }

    void setShowxlabel(boolean b) {
        showXLabel = b;
    }

    boolean getShowylabel() {
        return showYLabel;
    }

    void setShowylabel(boolean b) {
        showYLabel = b;
    }

    byte getXunits() {
        return xUnits;
    }

    void setXunits(byte i) {
        // Converts the tick count into axis seconds. With the default xMark of 5, MINUTE gives
        // 5*60 = 300 and HOUR gives 18000; any other code keeps xMax.
        xUnits = i;
         /* need to set xMax to xMark
        in case using time-ticks axis */
        if (xUnits == SECONDS) {
            xMax = xMark;
        } else if (xUnits == MINUTE) {
            xMax = (xMark)*60;
        } else if (xUnits == HOUR) {
            xMax = (xMark)*60*60;
        } else if (xUnits == DAY) {
            xMax = (xMark)*60*60*24;
        } else if (xUnits == WEEK) {
            xMax =  (xMark)*60*60*24*7;
        }
    }

    String getYunits() {
        return yUnits;
    }

    void setYunits(String s) {
        yUnits = s;
    }

    String getLfontname() {
        return lfontName;
    }

    void setLfontname(String s) {
        lfontName = s;
    }

    String getLfontstyle() {
        return lfontStyle;
    }

    void setLfontstyle(String type) {
        lfontStyle = type;
    }

    int getLfontsize() {
        return lfontSize;
    }

    void setLfontsize(int i) {
        lfontSize = i;
    }

    /**
     * Returns the time-span window end or the other mode's window end, depending on timeSpan.
     */
    int getXmax() {
        return timeSpan?xMax:xMax1;
    }

    /**
     * Only positive values are applied, through setXscale. The unit code is then set when x equals
     * one of the listed products; with xMark 5, x = 60 matches only the SECONDS test and x = 3600
     * only the MINUTE test.
     */
    void setXmax(int x) {
        if (x > 0) {
            setXscale(x);
             // for time-ticks axis
            if (x == ((xMark)*60*60*60*24*7)/5) {
                xUnits = WEEK;
            }
            if (x == ((xMark)*60*60*60*24)/5) {
                xUnits = DAY;
            }
            if ( x == ((xMark)*60*60*60)/5) {
                xUnits = HOUR;
            }
            if (x == ((xMark)*60*60)/5) {
                xUnits = MINUTE;
            }
            if (x == ((xMark)*60)/5) {
                xUnits = SECONDS;
            }
        }
    }

    int getXscale() {
        return timeSpan?xDiffMax:xMax1;
    }

    /**
     * In time-span mode this sets the page width, but nothing happens while xDiffMax is 0 or less.
     * Without the scroll bar the window end follows the page width; with it, the change waits for
     * the next out-of-range sample. Layout and redraw happen only once the buffer exists.
     */
    void setXscale(int x) {
        if (timeSpan) {
            if (xDiffMax <= 0) {
                return ;
            }
            xDiffMax = x;
            if (!isScrollBarEnabled) {
                xMax = xDiffMax;
            } else {
                isXRangeChanged = true;
            }
            if (graph != null) {
                calculateGrid();
                drawGraph();
                repaint();
            }
        }else{
            xMax1 = x;
            if (graph != null) {
                calculateGrid();
                drawGraph();
                repaint();
            }
        }
    }

    int getXmin() {
        return timeSpan? xMin:xMin1;
    }

    /**
     * A negative value resets xMin1 to 0 whatever the mode; otherwise the value goes to the start
     * of the current mode's window.
     */
    void setXmin(int x) {
        if (x < 0) {
            xMin1 = 0;
        } else {
            if(timeSpan){
                xMin = x;
            }else{
               xMin1 = x;
            }
        }
    }

    boolean getAbstime() {
        return absTime;
    }

    void setAbstime(boolean b) {
        absTime = b;
    }

    int getXdiffmax() {
        return  timeSpan?xDiffMax:xDiffMax1;
    }

    /**
     * Time-span mode rejects values of 0 or less. The other mode accepts any value, and 0 or less
     * there disables window sliding in the setResult overloads.
     */
    void setXdiffmax(int x) {
        if(!timeSpan){
            xDiffMax1 = x;
        }else{
            if(x > 0){
                 xDiffMax = x;
            }
        }
    }

    long getYmax() {
        return yMax;
    }

    /**
     * A value of 0 or less resets the maximum to 10.
     */
    void setYmax(long x) {
        if (x <= 0) {
            yMax = 10;
        } else {
            yMax = x;
        }
    }

    /**
     * Goes through the double's decimal string so that BigDecimal can parse it; toBigInteger drops
     * the fraction, so 12.5 becomes 12.
     */
    BigInteger getYmaxAsBigInt() {
        return new BigDecimal(new Double(yBigMax).toString()).toBigInteger();
    }

    /**
     * Stored as a double, so integers beyond double precision are rounded.
     */
    void setYmaxAsBigInt(BigInteger x) {
        yBigMax = x.doubleValue();
    }

    BigInteger getYminAsBigInt() {
        return new BigDecimal(new Double(yBigMin).toString()).toBigInteger();
    }

    void setYminAsBigInt(BigInteger x) {
        yBigMin = x.doubleValue();
    }

    long getYmin() {
        return yMin;
    }

    void setYmin(long x) {
        yMin = x;
    }

    boolean getTimeavg() {
        return isTimeavg();
    }

    boolean isTimeavg() {
        return timeAvg;
    }

    void setTimeavg(boolean b) {
        timeAvg = b;
    }

    int getXgrid() {
        return xGrid;
    }

    void setXgrid(int i) {
        if (i >= 0) {
            xGrid = i;
        }
    }

    int getYgrid() {
        return yGrid;
    }

    void setYgrid(int i) {
        if (i >= 0) {
            yGrid = i;
        }
    }

    int getXmark() {
        return xMark;
    }

    void setXmark(int i) {
        if (i >= 0) {
            xMark = i;
        }
    }

    int getYmark() {
        return yMark;
    }

    void setYmark(int i) {
        if (i >= 0) {
            yMark = i;
        }
    }


    /**
     * Reallocates the array only when it is too small, but always replaces the first maxVals
     * vectors with empty ones, which discards their samples.
     */
    void setDataSize(int maxVals) {
        if (data == null || data.length < maxVals) {
            data = new Vector[maxVals];
        }
        for (int i = 0; i < maxVals; i++) {
            data[i] = new Vector();
        }
    }

    String getLineLabels() {
        return lineLabels;
    }

    /**
     * Splits on spaces and '|', so "in|out" gives two labels. It also marks that labels exist,
     * which makes addPoint log label names instead of indexes.
     */
    void setLineLabels(String s) {
        isLineLabel = true;
        lineLabels = s;
        StringTokenizer st = new StringTokenizer(s, " |");
        int maxVals = st.countTokens();
        olabels = new String[maxVals];
        for (int i = 0; i < maxVals; i++) {
            olabels[i] = st.nextToken();
        }
    }

    Color getLcolor() {
        return lcolor;
    }

    void setLcolor(Color c) {
        lcolor = c;
        drawGraph();
    }

    String getLinecolors() {
        return linecolors;
    }

    void setLinecolors(String s) {
        linecolors = s;
        drawGraph();
    }

    Color[] getLineColors() {
        return lineColors;
    }

    void setLineColors(Color c[]) {
        lineColors = c;
        drawGraph();
    }

    boolean getAbsoluteCounters() {
        return absoluteCounters;
    }

    void setAbsoluteCounters(boolean b) {
        absoluteCounters = b;
    }

    @Override
    public void setStringResult(String result) {
        if (check) {
            if(counter64Test){
                return;
            }
            if(showErrorMessages) {
                Utils.err(SnmpUtils.getString("LineGraphBean Error: cannot plot string value ") + " " + result);
            }
            check = false;
        }
    }

     @Override
    public void setNumericResult(long result) {
        if (absoluteCounters) {
            if (pdu != null) {
                SnmpVar v = pdu.getVariable(0);
                if (v instanceof SnmpCounter) {
                    Object val = v.toValue();
                    result = ((Long)val).longValue();
                    setResult(result);
                } else {
                        setResult(result);
                }
            } else {
                setResult(result);
            }
        } else {
            setResult(result);
        }
    }

    @Override
    public void setResult(ResultEvent e) {
        try {
            
            pdu = (SnmpPDU)e.getResponse();
            if (!e.isSuccess()) {
                if (pdu == null) {
                    timeout = true;
                    if(showErrorMessages) {
                         Utils.err(SnmpUtils.getString("Request timed out"));
                    }
                } else {
                    if(showErrorMessages) {
                        Utils.err(e.getErrorString());
                    }
                }
                return;
            }
            // Numeric values are taken as BigInteger so that 64-bit counters keep full precision.
            values = e.getNumericValuesAsBigInt();
            String strVals[] = e.getStringValues();
            StringBuffer sv = new StringBuffer("");
            SnmpVar v = pdu.getVariable(0);
            if (v instanceof SnmpCounter64) {
                counter64Test = true;
            }

            // Only multi-value responses and Counter64 responses are plotted here; a single value
            // of any other type passes through this method without being plotted.
            if (values.length > 1 || counter64Test) {

                // A lone Counter64 is plotted as the difference from the previous poll: 100 then
                // 250 plots 150. A lower reading is treated as a wrap, computed as the constant
                // plus the new reading minus the old plus one. The first reading is only stored.
                if(counter64Test && pdu.getVariableBindings().size() == 1){
                    BigInteger result = ((SnmpCounter64)v).toBigInteger();
                    if (!absoluteCounters) {
                        BigInteger last = lastValue;
                        lastValue = result;
                        int i = result.compareTo(last);
                        if(i == -1){
                            BigInteger temp2 = new BigInteger("18446744073709551615");
                            BigInteger temp3 = temp2.add(result);
                            result =  temp3.subtract(last).add(BigInteger.ONE);
                        }else{

                            result = result.subtract(last);
                        }

                        // The difference against the initial -1 is computed but dropped, so
                        // plotting starts with the second poll.
                        if (last.intValue() == -1) {
                            return;
                        }
                        setResult(result);
                        return;
                    }else{
                        setResult(result);
                        return;
                    }

                }

                // Vectors are created lazily, sized to the response. Previous-reading slots are
                // created only when differences are needed, and all of them start at -1.
                if (data == null || data.length < values.length) {
                    data = new Vector[values.length];
                    for (int i = 0; i < values.length; i++) {
                        data[i] = new Vector();
                    }
                    if (!absoluteCounters) {
                        lastValues = new BigInteger[values.length];
                        for (int i = 0; i < values.length; i++) {
                            lastValues[i] = new BigInteger("-1");
                        }
                    }
                }
                boolean isStringType = false;
                boolean stringTypeFound= false;

                for(int i = 0; i < values.length; i++) {
                    isStringType = false;
                    SnmpVar vr = pdu.getVariable(i);
                    // Text-like types cannot be plotted; they are gathered into one combined error
                    // message below.
                    if (vr instanceof SnmpString ||
                        vr instanceof SnmpOID ||
                        vr instanceof SnmpBitstring ||
                        vr instanceof SnmpNull) {
                        isStringType = true;
                    }
    
                    // The same wrap-aware difference as above, using the constant that matches the
                    // counter type. A column's first reading is stored and then skipped with
                    // continue.
                    if ((vr instanceof SnmpCounter || vr instanceof SnmpCounter64) && !absoluteCounters) {
                        BigInteger last = lastValues[i];
                        lastValues[i] = values[i];
                        int z = values[i].compareTo(last);
    
                        if(z == -1){
                            if(vr instanceof SnmpCounter){
                                BigInteger temp2 = new BigInteger("4294967295");
                                BigInteger temp3 = temp2.add(values[i]);
                                values[i] = (temp3.subtract(last)).add(BigInteger.ONE);
                            }else if(vr instanceof SnmpCounter64){
                                BigInteger temp2 = new BigInteger("18446744073709551615");
                                BigInteger temp3 = temp2.add(values[i]);
                                values[i] =  (temp3.subtract(last)).add(BigInteger.ONE);
                            }
                        }else{
                            values[i] = values[i].subtract(last);
                        }
                        if (last.intValue() == -1) {
                          continue;
                        }
                    }
                    
                    // Counter64 differences keep BigInteger precision; other types are narrowed to
                    // long.
                    if(isStringType == false){
                        if(vr instanceof SnmpCounter64){
                            setResult(i,values[i]);                       
                        }else{
                            setResult(i, values[i].longValue());
                        }
                    } else if (check) {
                        stringTypeFound = true;
                        sv.append(pdu.getObjectID(i)+ "   : " + strVals[i]+ "\n");
                       
                    }                   
                }
                // One message covers every unplottable column, and the check flag stops it from
                // being repeated on later polls.
                if (check && stringTypeFound) {
                    if(showErrorMessages) {
                       Utils.err(SnmpUtils.getString("LineGraphBean Error: cannot plot these values ")+"\n" + sv);
                    }
                    check = false;
                }
            }

        } catch (Exception ex) {
            // Any exception, such as a cast failure on an unexpected type, is reported here and
            // not rethrown.
            if(showErrorMessages) {
                Utils.err(SnmpUtils.getString("LineGraphBean Error: cannot plot value. ") + " " + ex);
            }
        }
    }

    /**
     * setup clears the stored lines and restarts the time origin, so plotting starts again from
     * second 0.
     */
    void restartGraph() {
        setup();
        repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        inComp = true;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (inComp) {
            // Draws straight onto the screen Graphics, so the overlay stays until the next
            // repaint, which draws it again while valuesLegendOpen is true.
            drawValuesLegend(e.getX(), e.getY(), getGraphics());
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Closing the legend and repainting removes the overlay.
        inComp = false;
        valuesLegendOpen = false;
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        inComp = true;
    }

    /**
     * Mouse Event handler
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Rebuilds the labels from lineLabels, redoes the layout and re-enables string warnings. When
     * logging is on it also opens the log file, which FileWriter truncates, and writes a header:
     * '#', the Xval heading, then one label/value heading pair per label.
     */
    void setValues() {

        StringTokenizer st = new StringTokenizer(lineLabels, " |");
        int maxVals = st.countTokens();
        olabels = new String[maxVals];
        for (int i = 0; i < maxVals; i++) {
            olabels[i] = st.nextToken();
        }

        if (graph != null) {
            calculateGrid();
        }
        check = true;
        if (storeValues) {
            String labelHeader;
            String xHeader;
            String valHeader;
            try{
                String fileName = getLogFileName();
                os = new BufferedWriter(new FileWriter(fileName));
                labelHeader = new String(SnmpUtils.getString("OID LABEL"));
                xHeader = new String( SnmpUtils.getString("Xval"));
                valHeader = new String(SnmpUtils.getString("Poll.Val"));
                os.write('#');
                os.write(xHeader);
                for(int z=0;z<olabels.length;z++){
                try{
                    os.write(labelHeader);
                    os.write('\t');
                    os.write(valHeader);
                    os.write('\t');
                }catch(Exception e1){
                     logErrorMessage(SnmpUtils.getString("Error :") + " " + e1);
                }
            }
                os.write('\n');
            }catch(Exception e){
                 logErrorMessage(SnmpUtils.getString("Error : ") + " " + e);
            }
        }
    }

    /**
     * Starts with default axes and one empty line; no image exists until the first paint.
     */
    public LineGraphBeanWrapper() {
        setup();
    }

    public LineGraphBeanWrapper(int width, int height) {
        // Sets the size before setup so that the first paint lays out at this size.
        resize(width, height);
        setup();
    }

    /**
     * Resets the axis ranges and replaces the data with a single empty line, which also drops
     * extra lines set up earlier; the time origin becomes now.
     */
    void setup() {
        yMax = 10;
        xMax = 300;
        xMax1 = 300;
        line1 = new Vector();
        data = new Vector[1];
        data[0] = line1;
        date = new Date();
        startTime = date.getTime();
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
    }

    public void setResult(long x) {
        date = new Date();
        // Whole seconds since startTime: a sample 2.9 s after start gets x = 2.
        int xa = (int)(date.getTime() - startTime)/1000;
        double yy = x;
        int t = 1;
        boolean startOfNewPage = true;

        if (timeAvg) {
            if (prevTime >= 0) {
                int diff = xa - prevTime;
                // Two samples in the same second are treated as one second apart, so the division
                // in the next step never divides by zero.
                if (diff == 0) {
                    diff = t;
                }
                yy /= diff ;
            } else {
                yy /= xa;
            }
            prevTime = xa;
        }
        double[] d = new double[2];
        d[0] = xa;
        d[1] = yy;
        // The averaged value is truncated back to long for the range tests below.
        x = (long) yy;
        if(timeSpan){
            // In time-span mode, samples at or past the poll duration are ignored.
            if(xa < noOfValues){
                if (x > yMax || xa > (maxX1+xDiffMax) || x < yMin) {
                    if (x > yMax) {
                        // Grows the top with 25% headroom, rounded up to a multiple of 10: x = 37
                        // gives 37 + 9 = 46, then 50.
                        long limit = (long)(x + (x / 4));
                        if (limit % 10 != 0) {
                            limit = limit + 10 - (limit % 10);
                        }
                        yMax = limit;
                    }
                    if (x < yMin) {
                        // For a negative value, the same headroom is rounded down: x = -37 gives
                        // -46, then -46 - 10 + 6 = -50.
                        long limit = (long)((x + (x / 4)));
                        if (limit % 10 != 0) {
                            limit = limit + (-10) - (limit % 10);
                        }
                        yMin = limit;
                    }
                    // A sample beyond the current page advances maxX1 by one page and widens the
                    // panel by one pixel. noofpages = xa/xDiffMax + 1, so xa = 650 with a 300 s
                    // page gives 3.
                    if (xa > (maxX1+xDiffMax)) {
                        isScrollBarEnabled = true;
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        maxX1 += xDiffMax;
                        wid++;
                        setSize(wid, ht);
                    }else if(isXRangeChanged){
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        // Snaps maxX1 down to a page boundary: 700 with a 300 s page becomes 600.
                        maxX1 = (maxX1/xDiffMax )*xDiffMax;
                        wid++;
                        setSize(wid, ht);
                        isXRangeChanged = false ;
                    }
                    if (graph != null) {
                        calculateGrid();
                    }
                    repaint();
                }
                addPoint(0, d);
            }
        }else{
            timeSpan = false;
            if (x > yMax || xa > xMax1 || x < yMin) {
                if (x > yMax) {
                    long limit =  (long)((x + (x / 4)));
                    if (limit % 10 != 0) {
                        limit = limit + 10 - (limit % 10);
                    }
                    yMax = limit;
                }
                if (x < yMin) {
                    long limit =    (long)((x + (x / 4)));
                    if (limit % 10 != 0) {
                        limit = limit + (-10) - (limit % 10);
                    }
                    yMin = limit;
                }
                // Doubles the window until the sample fits: 0..300 with xa = 310 becomes 0..600.
                // If that exceeds xDiffMax1 = 300, the start moves up by 150 and the end becomes
                // 450, and samples before 150 are discarded. The loop repeats while xa is still
                // beyond the end.
                while (xa > xMax1) {
                    xMax1 += xMax1 - xMin1;
                    if (xDiffMax1 > 0) {
                        if ( (xMax1 - xMin1) > xDiffMax1) {
                            if (isScrollBarEnabled) {
                                xMax1 = xMax;
                                xMin1 = xMin;
                                isScrollBarEnabled = false;
                            } else {
                                xMin1 += xDiffMax1/2;
                                xMax1 = xMin1 + xDiffMax1;
                            }
                            for (int i = 0; i < data.length; i++) {
                                while (data[i].size() > 0 &&
                                    ( ( (double[])data[i].firstElement())[0] < xMin1)) {
                                    data[i].removeElementAt(0);
                                }
                            }
                        }
                    }
                }
                if (graph != null) {
                    calculateGrid();
                }
                repaint();
            }
            addPoint(0, d);
        }
    }

    public void setResult(BigInteger x) {
        setResult(0, x);
    }

    /**
     * Same flow as the long version, but it works in double and widens yBigMin/yBigMax instead of
     * the long range. prevTime is not updated here.
     */
    public void setResult(int pos, BigInteger x) {
        date = new Date();
        int xa = (int)(date.getTime() - startTime)/1000;
        double yy = x.doubleValue();
        int t = 1;
        boolean startOfNewPage = true;
        if (timeAvg) {
            if (prevTime >= 0) {
                int diff = xa - prevTime;
                if (diff == 0) {
                    diff = t;
                }
                yy /= diff;
            } else {
                yy /= xa;
            }

        }
        double[] d = new double[2];
        d[0] = xa;
        d[1] = yy;

        if(timeSpan){
            if(xa < noOfValues){
                if (yy > yBigMax || xa > (maxX1+xDiffMax) || yy < yBigMin) {
                    if (yy > yBigMax) {
                        // Double modulo keeps the fraction: 37.2 gives 46.5, remainder 6.5, so the
                        // limit becomes 50.0.
                        double limit = yy + (yy / 4);
                        if (limit % 10 != 0) {
                            limit = limit + 10 - (limit % 10);
                        }
                        yBigMax = limit;
                    }
                    if (yy < yBigMin) {
                        double limit = yy + (yy / 4);
                        if (limit % 10 != 0) {
                            limit = limit + (-10) - (limit % 10);
                        }
                        yBigMin = limit;
                    }
                    if (xa > (maxX1+xDiffMax)) {
                        isScrollBarEnabled = true;
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        maxX1 += xDiffMax;
                        wid++;
                        setSize(wid, ht);
                    }else if(isXRangeChanged){
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        maxX1 = (maxX1/xDiffMax )*xDiffMax;
                        wid++;
                        setSize(wid, ht);
                        isXRangeChanged = false ;
                    }

                    if (graph != null) {
                        calculateGrid();
                    }

                    repaint();
                }
                addPoint(pos, d);
            }
        }else{
            timeSpan = false;
            if (yy > yBigMax || xa > xMax1 || yy < yBigMin) {
                if (yy > yBigMax) {
                    double limit = yy + (yy / 4);
                    if (limit % 10 != 0) {
                        limit = limit + 10 - (limit % 10);
                    }
                    yBigMax = limit;
                }
                if (yy < yBigMin) {
                    double limit = yy + (yy / 4);
                    if (limit % 10 != 0) {
                        limit = limit + (-10) - (limit % 10);
                    }
                    yBigMin = limit;
                }
                 while (xa > xMax1) {
                    xMax1 += xMax1 - xMin1;
                    if (xDiffMax1 > 0) {
                        if ( (xMax1 - xMin1) > xDiffMax1) {
                            if (isScrollBarEnabled) {
                                xMax1 = xMax;
                                xMin1 = xMin;
                                isScrollBarEnabled = false;
                            } else {
                                xMin1 += xDiffMax1/2;
                                xMax1 = xMin1 + xDiffMax1;
                            }
                            for (int i = 0; i < data.length; i++) {
                                while (data[i].size() > 0 &&
                                    ( ( (double[])data[i].firstElement())[0] < xMin1)) {
                                    data[i].removeElementAt(0);
                                }
                            }
                        }
                    }
                }
                if (graph != null) {
                    calculateGrid();
                }
                repaint();
            }
            addPoint(pos, d);
        }
    }

    /**
     * Lays out every element from the panel size, the fonts and the current ranges; it does
     * nothing until the off-screen image exists. The results feed drawGraph, getX and getY.
     */
    void calculateGrid() {
        if (graph != null) {
            if (showTitle) {
                tfont = new Font(tfontName, getStyleNo(tfontStyle), tfontSize);
                graph.setFont(tfont);
                FontMetrics fm = graph.getFontMetrics();
                // Centres the title horizontally and places its baseline one font height below the
                // top.
                titleX = wid/2 - fm.stringWidth(Title) / 2;
                titleY = 2 + fm.getHeight();
            } else {
                titleY = 2;
            }
            lfont = new Font(lfontName, getStyleNo(lfontStyle), lfontSize);
            if (lfont != null) {
                graph.setFont(lfont);
            }
            FontMetrics fm = graph.getFontMetrics();
            int maxLabelWid = 0;
            // The widest legend label sets the right margin of the plot box (see xEnd below).
            if (olabels != null) {
                for (int i = 0; i < olabels.length; i++) {
                    if (olabels[i] != null) {
                        int w = fm.stringWidth(olabels[i]);
                        if (w > maxLabelWid) {
                            maxLabelWid = w;
                        }
                    }
                }
            }
            labelHt = fm.getHeight();
            if (showXLabel) {
                xLabelx = wid/2 - fm.stringWidth(xLabel) / 2;
                xLabely = ht - 3;
            } else {
                xLabelx = wid/2;
                xLabelx = ht;
            }
            yLabelx = 3;
            yLabely = ht/2;

            if (showYLabel) {
                yLabelWid = fm.stringWidth(yLabel);
            } else {
                yLabelWid = 0;
            }
            xGrids = new int[xGrid];
            yGrids = new int[yGrid];
            xMarks = new int[xMark];
            yMarks = new int[yMark];

            // Picks the clock format from the first calendar field, year down to seconds, that
            // differs between the start and start + xMax. Starting at 10:59:00 with xMax 300 ends
            // at 11:04:00, where the hours differ, so labels read hh:mm:ss.
            Date d1 = new Date(startTime);
            Date d2 = new Date(startTime + (long)1000 * xMax);
            if (xUnits == WEEK) {                /* for weeks*/
                labelType = WEEK;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            }else if (d2.getYear() - d1.getYear() != 0) { /*for years*/
                labelType= YEAR;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            } else if (d2.getMonth() - d1.getMonth() != 0) { /* for months*/
                labelType = MONTH;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            } else if (d2.getDate() - d1.getDate() != 0) { /* for days*/
                labelType = DAY;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            } else if (d2.getHours() - d1.getHours() != 0) { /* for hours*/
                labelType = HOUR;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            } else if (d2.getMinutes() - d1.getMinutes() != 0) { /* for minutes*/
                labelType = MINUTE;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            } else  if (d2.getSeconds() - d1.getSeconds() != 0) { /* for seconds*/
                labelType = SECONDS;
                if (isAutoSetXLabel) {
                    xLabel = getXlabel();
                }
            }

            // The top of the box sits just below the title. The bottom leaves room for the ticks,
            // the tick labels and, when it is shown, the x caption.
            y0 = (int) titleY + 3;
            if (showXLabel) {
                yEnd = ht - markLen
                       - 2 * labelHt - 5;
            } else {
                yEnd = ht - markLen
                       - labelHt - 5;
            }

            for (int i = 0; i < yGrids.length; i++) {

                // Index 0 lies on the bottom edge and the lines rise evenly: yEnd 200, y0 20 and 5
                // lines give 200, 164, 128, 92, 56. The top edge is drawn separately.
                yGrids[i] = yEnd + ((int) i * (y0 - yEnd) / yGrid);
            }
            for (int i = 0; i < yMarks.length; i++) {
                yMarks[i] = yEnd + ((int) i * (y0 - yEnd) / yMark);
            }

            // Measures the tick labels of whichever y range is active so that the left margin fits
            // the widest one; index 0 is skipped.
            if(yBigMax < yMax){
                for (int i = 1; i < yMarks.length; i++) {
                    Float yVal = new Float(yMin + ((float) i * (yMax - yMin) / yMark));

                    int w = fm.stringWidth(yVal.toString());
                    if (w > maxScaleYWid) {
                        maxScaleYWid = w;
                    }
                }
            }else{
               for (int i = 1; i < yMarks.length; i++) {
                    Double yVal = new Double(yBigMin + ((double) i * (yBigMax - yBigMin) / yMark));

                    int w = fm.stringWidth(yVal.toString());
                    if (w > maxScaleYWid) {
                        maxScaleYWid = w;
                    }
                }
            }

            // The left edge of the box follows the y caption, the tick labels and the tick itself;
            // the right edge leaves 5 pixels plus the legend width.
            x0 = yLabelx + yLabelWid + 2  + maxScaleYWid + markLen ;
            xEnd = wid - 5 - maxLabelWid;
            for (int i = 0; i < xGrids.length; i++) {
                xGrids[i] = x0 + (i * (xEnd - x0) / xGrid);
            }
            for (int i = 0; i < xMarks.length; i++) {
                xMarks[i] = x0 + (i * (xEnd - x0) / xMark);
            }
        }
    }

    /**
     * Both fonts are rebuilt from their name, style and size fields on the next layout or draw, so
     * these values do not last.
     */
    void setFont(Font tfont1, Font lfont1) {
        tfont = tfont1;
        lfont = lfont1;
    }
   @Override
    public void paintComponent(Graphics g){
       // All painting is done by updateComponent.
       updateComponent(g);
   }

    public void updateComponent(Graphics g) {
        // On a size change, anything smaller than 100 pixels is resized up and the method returns
        // to wait for the next paint. Otherwise the buffer is rebuilt at the new size, and dbuf2
        // is dropped so the legend image is recreated to match.
        if (wid != size().width || ht != size().height) {
            wid = size().width;
            ht = size().height;
            if (wid < 100 || ht < 100) {
                if (wid < 100 && ht >= 100) {
                    resize(100, ht);
                } else if (wid >= 100 && ht < 100) {
                    resize(wid, 100);
                } else {
                    resize(100, 100);
                }
                repaint();
                return;
            }
            dbuf = createImage(wid, ht);
            graph = dbuf.getGraphics();
            dbuf2 = null;
            if (graph != null) {
                calculateGrid();
                drawGraph();
            }
            g.drawImage(dbuf, 0, 0, this);
            repaint();
        } else {
            // The first paint at an unchanged size creates the buffer and its layout lazily.
            if (dbuf == null) {
                dbuf = createImage(wid, ht);
                graph = dbuf.getGraphics();
                if (graph != null) {
                    calculateGrid();
                }
            }
            if (graph != null) {
                drawGraph();
            }
            g.drawImage(dbuf, 0, 0, this);
            // The legend lives only on screen, so it is drawn again after the graph is copied.
            if (valuesLegendOpen) {
                drawValuesLegend(lastx, lasty, g);
            }
        }
    }
    /**
     * Full redraw from the stored samples, in this order: background, frame, title, captions, box,
     * grid, tick labels, legend labels, then each line.
     */
    void drawGraph() {
        if (graph != null) {

            graph.setColor(bgColor);
            graph.fillRect(0, 0, wid, ht);
            graph.setColor(fgColor);
            graph.draw3DRect(1, 1, this.size().width - 3, this.size().height - 3, true);
            graph.setColor(fgColor);

            tfont = new Font(tfontName, getStyleNo(tfontStyle), tfontSize);
            graph.setFont(tfont);
            if (showTitle) {
                graph.drawString(Title, titleX, titleY);
            }
            lfont = new Font(lfontName, getStyleNo(lfontStyle), lfontSize);
            graph.setFont(lfont);
            if (showXLabel) {
                graph.drawString(xLabel, xLabelx, xLabely);
            }
            if (showYLabel) {
                graph.drawString(yLabel, yLabelx, yLabely);
            }
            graph.drawLine(x0, yEnd, xEnd, yEnd);
            graph.drawLine(x0, yEnd, x0, y0);
            graph.drawLine(xEnd, yEnd, xEnd, y0);
            graph.drawLine(x0, y0, xEnd, y0);

            graph.setColor(fgColor);
            for (int i = 0; i < xGrids.length; i++) {
                graph.drawLine(xGrids[i], yEnd, xGrids[i], y0);
            }
            for (int i = 0; i < yGrids.length; i++) {
                graph.drawLine(x0, yGrids[i], xEnd, yGrids[i]);
            }
            if (timeSpan) {
                for (int i = 0; i < xMarks.length; i++) {
                    graph.drawLine(xMarks[i], yEnd, xMarks[i], yEnd + markLen);

                    // Tick values are relative seconds, or clock times when absTime is set. The
                    // loop stops before xMark, so with xMin 0, xMax 300 and xMark 5 the ticks show
                    // 0, 60, 120, 180 and 240.
                    Float xVal = new Float(xMin + ((float) i * (xMax - xMin) / xMark));
                    String xStr = xVal.toString();
                    if (absTime) {
                        xStr = getTimeStr(startTime + (long)1000 * (xMin + i * (xMax - xMin) / xMark));
                    }
                    graph.drawString(xStr, xMarks[i] + 2 , yEnd + labelHt + markLen);
                }
            } else {
               for (int i = 0; i < xMarks.length; i++) {
                    graph.drawLine(xMarks[i], yEnd, xMarks[i], yEnd + markLen);
                    Float xVal = new Float(xMin1 + ((float) i * (xMax1 - xMin1) / xMark));
                    String xStr = xVal.toString();
                    if (absTime) {
                        xStr = getTimeStr(startTime + (long)1000 * (xMin1 + i * (xMax1 - xMin1) / xMark));
                    }
                    graph.drawString(xStr, xMarks[i] + 2, yEnd + labelHt + markLen);
                }
            }

            // yMarks[0] is the bottom tick and shows the range minimum.
            if(yBigMax < yMax){
                for (int i = 0; i < yMarks.length; i++) {
                    graph.drawLine(x0, yMarks[i], x0 - markLen, yMarks[i]);
                    Float yVal = new Float(yMin + (((float) i * (yMax - yMin) / yMark)));
                    graph.drawString(yVal.toString(),  yLabelx + yLabelWid + 2 , yMarks[i] );
                }
            }else{
                for (int i = 0; i < yMarks.length; i++) {
                    graph.drawLine(x0, yMarks[i], x0 - markLen, yMarks[i]);
                    Double yVal = new Double( yBigMin + (((double) i * (yBigMax - yBigMin) / yMark)));
                    graph.drawString(yVal.toString(), yLabelx + yLabelWid + 2, yMarks[i]);
                }
            }

            if (olabels != null) {
                for (int i = 0; i < olabels.length; i++) {
                if (olabels[i] != null) {
                    if (data.length == 1) {
                        graph.setColor(lcolor);
                    } else {
                        graph.setColor(lineColors[i % lineColors.length]);
                    }

                    lfont = new Font(lfontName, getStyleNo(lfontStyle), lfontSize);
                    graph.setFont(lfont);
                    FontMetrics fm = graph.getFontMetrics();
                    // Legend labels are stacked down from the top-right corner, one font height
                    // apart, each in its line's colour.
                    int ly = y0 + 10 + (i * fm.getHeight());
                    int textWid = fm.stringWidth(olabels[i]);
                    int lx = wid - 2 - textWid;
                    graph.drawString(olabels[i], lx, ly);
                }
            }
            }

            if (data != null) {
                double[] d = null;
                // Each line is drawn z pixels higher than its true position, so overlapping lines
                // stay apart.
                for (int z = 0; z < data.length; z++) {
                    if (data.length == 1) {
                        graph.setColor(lcolor);
                    } else {
                        graph.setColor(lineColors[z % lineColors.length]);
                    }
                    if (data[z] != null) {
                        Enumeration e = data[z].elements();
                        double[] last = null;
                        // Holds the same lock as addPoint, so no sample is appended while a line
                        // is being walked.
                        synchronized (data) {
                            if (timeSpan) {
                                // Time-span mode: finds the first sample in [xMin, xMax - pollInt)
                                // and draws its dot, then joins the following samples until one
                                // reaches xMax - pollInt.
                                while (e.hasMoreElements()) {
                                    last = (double[]) (double[])e.nextElement();

                                if (last[0] >= xMin &&
                                        last[0] < (xMax - pollInt)) {
                                    d = last;
                                    graph.fillOval(getX(d[0]) -
                                                   dotRad,
                                                   getY(d[1]) -
                                                   dotRad - z,
                                                   2 * dotRad,
                                                   2 * dotRad);
                                    break;
                                }
                            }
                            while (e.hasMoreElements()) {
                                d = (double[]) (double[])e.nextElement();
                                if (d[0] < (xMax - pollInt)) {
                                    graph.drawLine(getX(last[0]),
                                                   getY(last[1]) - z,
                                                   getX(d[0]),
                                                   getY(d[1]) - z);

                                    graph.fillOval(getX(d[0]) -
                                                   dotRad,
                                                   getY(d[1]) -
                                                   dotRad - z,
                                                   2 * dotRad,
                                                   2 * dotRad);
                                }
                                if(!timeout){
                                    // The poll interval is learned from consecutive samples unless
                                    // a timeout has occurred.
                                    pollInt = d[0] - last[0];
                                }
                                last = d;
                                if (d[0] >= (xMax - pollInt)) {
                                    break;
                                }
                            }
                        } else {
                            // Other mode: starts at the first sample at or after xMin1 and
                            // connects every later sample, stopping after the first one at or
                            // beyond xMax1.
                            while (e.hasMoreElements()) {
                                last = (double[]) (double[])e.nextElement();
                            if (last[0] >= xMin1) {
                                d = last;
                                graph.fillOval(getX1(d[0]) - dotRad,
                                                getY(d[1]) - dotRad - z,
                                                2 * dotRad, 2 * dotRad);
                                break;
                            }
                        }
                        while (e.hasMoreElements()) {
                            d = (double[]) (double[])e.nextElement();
                            graph.drawLine(getX1(last[0]),
                                             getY(last[1]) - z,
                                             getX1(d[0]),
                                             getY(d[1]) - z);
                                graph.fillOval(getX1(d[0]) - dotRad,
                                                 getY(d[1]) - dotRad - z,
                                                 2 * dotRad, 2 * dotRad);
                                last = d;
                                if (d[0] >= xMax1) {
                                    break;
                                }
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    /**
     * Maps seconds to pixels linearly: with x0 50, xEnd 250 and a 0..300 window, 150 s maps to
     * 150.
     */
    int getX(double x) {
        return (int) (x0 + (xEnd - x0) * (x - xMin) / (xMax - xMin));
    }

    /**
     * Same mapping over the other mode's window.
     */
    int getX1(double x) {
        return (int) (x0 + (xEnd - x0) * (x - xMin1) / (xMax1 - xMin1));
    }

    /**
     * Inverted, because screen y grows downward: with yEnd 200, y0 20 and a 0..10 range, 5 maps to
     * 200 - 180 * 0.5 = 110.
     */
    int getY(double y) {
        return yBigMax < yMax ? (int) (yEnd - (yEnd - y0) * (y - yMin) / (yMax - yMin)) : (int) (yEnd - (yEnd - y0) * (y - yBigMin) / (yBigMax - yBigMin));
    }

    /**
     * Returns false, storing nothing, when the line index is out of range or no off-screen image
     * exists yet. Otherwise it draws only the new segment and dot, then appends the sample under
     * the data lock.
     */
    boolean addPoint(int x, double[] y) {
        if (data == null) {
            return false;
        }
        int xx = x;
        if (x < 0 || x >= data.length) {
            return false;
        }

        if (dbuf == null) {
            return false;
        }
        graph = dbuf.getGraphics();
        if (data.length == 1) {
            graph.setColor(lcolor);
        } else {
            graph.setColor(lineColors[x % lineColors.length]);
        }
        double[] dd = null;
    if (data[x].size() > 0) {
        dd = (double[])data[x].lastElement();
        }
        if (dd != null) {
            graph.drawLine(getX(dd[0]), getY(dd[1]) - x, getX(y[0]),getY(y[1]) - x);
            graph.fillOval(getX(y[0]) - dotRad,getY(y[1]) - dotRad - x,2 * dotRad, 2 * dotRad);
        }
        synchronized (data) {
            data[xx].addElement(y);
        }
        if (dbuf != null) {
            repaint();
        }
        if (storeValues) {
            int index = x;
            try{

                String logVal = null;
                if(isLineLabel){
                    logVal = olabels[x];
                }else{
                    x = index;
                }

                String s1 = new Double(y[0]).toString();
                String s2 = new Double(y[1]).toString();

                if(isLineLabel){
                    // (count + n) % n equals count % n, so this is true on every n-th logged
                    // value.
                    if((count+olabels.length) % olabels.length == 0 ){
                        os.write('\n');
                        os.write(s1);
                        os.write('\t');
                    }
                }else{
                    if(x == 0){
                        os.write('\n');
                        os.flush();
                    }
                }
                if(isLineLabel){
                    os.write(logVal);
                }else{
                    os.write(x);
                }
                os.write('\t');
                os.write(s2);
                os.write('\t');
                count++;
                os.flush();
            }catch(Exception e){
                logErrorMessage(SnmpUtils.getString("Error : ") + " " + e);
                // Logging failures are reported and the sample stays plotted.
                e.printStackTrace();
            }
        }

    return true;
    }

    @Override
    public Dimension preferredSize() {
        return new Dimension(200, 200);
    }

    @Override
    public Dimension minimumSize() {
        return new Dimension(100, 100);
    }

    /**
     * Builds a colon-separated clock string whose fields depend on labelType; SECONDS and 0 both
     * give seconds only. The values come straight from Date's getters, so the month is zero-based
     * and the year counts from 1900. HOUR gives e.g. 09:05:07.
     */
    String getTimeStr(long t) {
        String s = String.valueOf(t);
        Date d = new Date(t);
        if (d != null) {
            if (labelType== YEAR) {
                s = fmt(d.getYear()) + ":" + fmt(d.getMonth()) +
                    ":" + fmt(d.getDate()) +":" + fmt(d.getHours())+ ":" + fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            } else if (labelType== WEEK) {
                s = fmt(d.getMonth()) +  ":" + fmt(d.getDate()) +":" + fmt(d.getHours())+ ":" + fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            }
            else if (labelType == MONTH) {
                s = fmt(d.getMonth()) +  ":" + fmt(d.getDate()) +
                    ":" + fmt(d.getHours())+ ":" + fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            } else if (labelType == DAY) {
                s = fmt(d.getDate()) + ":" + fmt(d.getHours())+
                    ":" + fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            } else if (labelType == HOUR) {
                s = fmt(d.getHours())+
                    ":" + fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            }else if(labelType == MINUTE) {
                s = fmt(d.getMinutes()) + ":" + fmt(d.getSeconds());
            }else{
                s = fmt(d.getSeconds());
            }
        }
        return s;
    }

    /**
     * Pads to at least two characters: 7 becomes "07" and 123 stays as it is.
     */
    String fmt(int i) {
        String s = String.valueOf(i);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Plots one column of a multi-value poll. prevTime moves only on the last column, so every
     * column of one poll is averaged over the same interval.
     */
    void setResult(int pos, long x) {
        date = new Date();
        int xa = (int)(date.getTime() - startTime)/1000;
        double yy = x;
        int t = 1;
        boolean startOfNewPage = true;

        if (timeAvg) {
            if (prevTime >= 0) {
                int diff = xa - prevTime;
                if (diff == 0) {
                    diff = t;
                }
                yy /= diff;
            } else {
                yy /= xa;
            }
            if (pos == data.length - 1) {
                prevTime = xa;
            }
        }
        double[] d = new double[2];
        d[0] = xa;
        d[1] = yy;
        x = (long) yy;
        if(timeSpan){
            if(xa < noOfValues){

                if (x > yMax || xa > (maxX1+xDiffMax) || x < yMin) {
                    if (x > yMax) {
                        long limit = x + (x / 4);
                        if (limit % 10 != 0) {
                            limit = limit + 10 - (limit % 10);
                        }
                        yMax = limit;
                    }
                    if (x < yMin) {
                        long limit = x + (x / 4);
                        if (limit % 10 != 0) {
                            limit = limit + (-10) - (limit % 10);
                        }
                        yMin = limit;
                    }
                    if (xa > (maxX1+xDiffMax)) {
                        isScrollBarEnabled = true;
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        maxX1 += xDiffMax;
                        wid++;
                        setSize(wid, ht);
                    }else if(isXRangeChanged){
                        isGraphResized = true;
                        noofpages = xa/xDiffMax + 1;
                        maxX1 = (maxX1/xDiffMax )*xDiffMax;
                        wid++;
                        setSize(wid, ht);
                        isXRangeChanged = false ;
                    }

                    if (graph != null) {
                        calculateGrid();
                    }

                    repaint();
                }
                addPoint(pos, d);
            }
        }else{
            timeSpan = false;
            if (x > yMax || xa > xMax1 || x < yMin) {
                if (x > yMax) {
                    long limit = x + (x / 4);
                    if (limit % 10 != 0) {
                        limit = limit + 10 - (limit % 10);
                    }
                    yMax = limit;
                }
                if (x < yMin) {
                    long limit = x + (x / 4);
                    if (limit % 10 != 0) {
                        limit = limit + (-10) - (limit % 10);
                    }
                    yMin = limit;
                }
                while (xa > xMax1) {
                    xMax1 += xMax1 - xMin1;
                    if (xDiffMax1 > 0) {
                        if ( (xMax1 - xMin1) > xDiffMax1) {
                            if (isScrollBarEnabled) {
                                xMax1 = xMax;
                                xMin1 = xMin;
                                isScrollBarEnabled = false;
                            } else {
                                xMin1 += xDiffMax1/2;
                                xMax1 = xMin1 + xDiffMax1;
                            }
                            for (int i = 0; i < data.length; i++) {
                                while (data[i].size() > 0 &&
                                    ( ( (double[])data[i].firstElement())[0] < xMin1)) {
                                    data[i].removeElementAt(0);
                                }
                            }
                        }
                    }
                }
                if (graph != null) {
                    calculateGrid();
                }
                repaint();
            }
            addPoint(pos, d);
        }
    }

    /**
     * Inverse of getX in long arithmetic; integer division truncates toward zero.
     */
    long getFromX(int a) {
        return xMin + (xMax - xMin) * (a - x0) / (xEnd - x0);
    }

    long getFromX1(int a) {
        return xMin1 + (xMax1 - xMin1) * (a - x0) / (xEnd - x0);
    }

    /**
     * Does nothing while a Swing popup overlaps the panel. A cursor outside the plot box closes
     * the legend; inside it, the graph is copied to dbuf2, a cursor line and a value box are drawn
     * on top, and the result is copied to the screen.
     */
    void drawValuesLegend(int a, int b, Graphics g) {
        if (!isPopupExists() && g != null && dbuf != null) {
            if (a < x0 || a > xEnd || b < y0 || b > yEnd) {
                valuesLegendOpen = false;
                repaint();
                return;
            }
            if (dbuf2 == null) {
                dbuf2 = createImage(wid, ht);
            }
            Graphics g1 = dbuf2.getGraphics();
            if (g1 != null) {
                g1.drawImage(dbuf, 0, 0, this);
            } else {
                return;
            }
            String s = "";
            g1.setColor(Color.lightGray);
            g1.drawLine(a, 0, a, ht);
            String time = "";
            if (data.length > 0) {
                String[] values = new String[data.length];
                String lbs="";
            for (int i = 0; i < data.length; i++) {
                long x = 0;
                if (timeSpan) {
                    x = getFromX(a);
                } else {
                    x = getFromX1(a);
                }
                if (data[i] != null) {
                    Enumeration e = data[i].elements();
                    long lastx = -1;
                    long value1 = -1;
                    long tempValue1 = -1;
                    long lastValue1 = -1;
                    String strvalues2 = "";
                    // interpolate between the samples around the cursor position
                    while (e.hasMoreElements()) {
                        double[] d = (double[]) (double[])e.nextElement();
                        strvalues2 = new Double(d[1]).toString();
                        // Interpolates linearly between the samples on either side of the cursor
                        // time: samples (10,100) and (20,200) with the cursor at 15 give 100 + 5 *
                        // 100 / 10 = 150.
                        if (tempValue1 < 0) {
                            lastValue1 = (long) d[1];
                        }

                        tempValue1 = (long) d[1];
                        if (x < d[0]) {
                            if (lastx == -1) {
                                novalue = true;
                                break;
                            }
                            tempValue1 = lastValue1 +
                                (x - lastx) * (tempValue1 - lastValue1) /
                                ( (long) d[0] - lastx);
                            if (value1 == -1) {
                                value1 = tempValue1;
                            }
                        } else {
                            novalue = true;
                            lastx = (long) d[0];
                            lastValue1 = (int) d[1];
                        }

                    }
                    // Shows "-" when no sample straddles the cursor and one was passed before it,
                    // otherwise the interpolated or last value; a last value of -1, as with an
                    // empty line, shows as blank.
                    if (value1 == -1) {
                        if (novalue) {
                            s = "-";
                            novalue = false;
                        } else {
                            s = String.valueOf(tempValue1);
                        }
                    } else {
                        s = String.valueOf(value1);
                    }
                    if( tempValue1 == -1  ){
                            s = " ";
                    }
                    values[i] = SnmpUtils.getString("Value: ") + " " + s;
                    // The widest text is judged by character count, then measured once to size the
                    // box.
                    if(lbs.length() < (values[i].length())){
                        lbs = values[i];
                    }
            }
        }
        if (timeSpan) {
                time = SnmpUtils.getString("Time: ") + " " + getFromX(a);
            } else {
                time = SnmpUtils.getString("Time: ") + " " + getFromX1(a);
            }
            if (absTime) {
                if (timeSpan) {
                    time = SnmpUtils.getString("Time: ") + " " +
                        getTimeStr(startTime + (long)1000 * getFromX(a));
                } else {
                    time = SnmpUtils.getString("Time: ") + " " +
                        getTimeStr(startTime + (long)1000 * getFromX1(a));
                }
            }
            int w;
            int h;
            if(lbs.length() < time.length()){
               lbs = time;
            }
            lfont = new Font(lfontName, getStyleNo(lfontStyle), lfontSize);
            g1.setFont(lfont);
            FontMetrics fm = g1.getFontMetrics();
            w = fm.stringWidth(lbs) + 10;
            h = ( data.length + 1 ) * (fm.getHeight()) + 10;

            // Places the box below and to the right of the cursor, shifted left or up as needed to
            // keep it inside the panel.
            int x = a + 10;
            int y = b + 10;
            if (x + w > wid) {
                x = wid - w;
            }
            if (y + h > ht) {
                y = ht - h;
            }
            if (y < 0) {
                y = 0;
            }
            g1.fillRect(x, y, w, h);
            g1.setColor(Color.darkGray);
            g1.draw3DRect(x + 2, y + 2, w - 4, h - 4, true);
            // A single line shows only its value, in lcolor, above the time row.
            if(data.length == 1){
                g1.setColor(lcolor);
                g1.drawString(values[0], x + 4, y + h - 5 - (data.length)*fm.getHeight());
            } else {
                for (int i = 0; i < data.length; i++) {
                    g1.setColor(lineColors[i % lineColors.length]);
                    if(values[i] != null){
                        g1.drawString(values[i], x + 4, y + h - 5 - (data.length - i)*fm.getHeight());
                    }
                }
            }
            g1.setColor(Color.black);
            g1.drawString(time, x + 4, y + h - 5);
            // Remembered so that updateComponent can draw the legend again after a repaint.
            valuesLegendOpen = true;
            lastx = a;
            lasty = b;
            g.drawImage(dbuf2, 0, 0, this);
            }
        }
    }

    /**
     * Names other than PLAIN, BOLD and ITALIC give 0, which is Font.PLAIN.
     */
    int getStyleNo(String s1) {
        int style = 0;
    if (s1.equals("PLAIN")) {
        style = Font.PLAIN;
    }
    if (s1.equals("BOLD")) {
        style = Font.BOLD;
    }
    if (s1.equals("ITALIC")) {
        style = Font.ITALIC;
    }
    return style;
    }

    int getTime() {
        return time1;
    }

    int getPollDuration(){
        return noOfValues;
    }

    /**
     * A negative value is ignored. Zero switches to the doubling-window mode and keeps the old
     * duration; a positive value sets the duration and enables time-span mode.
     */
    void setPollDuration(int m){
        if(m < 0){
            return;
        }else if(m == 0){
            timeSpan = false;
        }else{
            noOfValues = m;
            timeSpan = true;
        }
    }

     void setLogEnabled(boolean s) {
        // setValues opens and truncates the log file when logging is turned on.
        storeValues = s;
        setValues();
    }

    boolean isLogEnabled(){
        return storeValues;
    }

    String getLogFileName(){
        return graphFile;
    }

    void setLogFileName(String s) {
        // Reopens the log through setValues; the name is static, so it changes for every instance.
        graphFile = s;
        setValues();
    }

    /**
     * Converts both rectangles to root-pane coordinates before testing them for overlap. Without a
     * root pane, false is returned.
     */
    boolean isPopupExists() {
        JRootPane rp = SwingUtilities.getRootPane(this);

        boolean res = false;
        Rectangle bounds = SwingUtilities.convertRectangle(getParent(), getBounds(), rp);
        if (rp != null) {
            JLayeredPane lp = rp.getLayeredPane();
            Component cmp[] = lp.getComponentsInLayer(JLayeredPane.POPUP_LAYER);
            for (int i = 0; i < cmp.length; i++) {
                Rectangle r = SwingUtilities.convertRectangle(cmp[i].getParent(), cmp[i].getBounds(), rp);
                if (bounds.intersects(r)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Sets the shared file name, then replays it on a new thread, which calls setResult from
     * outside the Swing event thread.
     */
    public void readPollDataFromFile(String filename) {
        Thread t = new Thread(new StaticPolling());
        graphFile = filename;
        t.start();
    }

  public void setShowErrorMessages(boolean value){
     showErrorMessages = value;
  }

  public boolean getShowErrorMessages(){
    return showErrorMessages;
  }

   /**
    * Falls back to standard error when LogManager has no clients.
    */
   void logErrorMessage(String text){
      if(LogManager.getLogClients() != null){
          LogManager.logErrorMessage(text);
      }else{
          System.err.println(text);
      }
  }

   void logInfoMessage(String text){
      if(LogManager.getLogClients() != null){
          LogManager.logInfoMessage(text);
      }else{
          System.out.println(text);
      }
  }
    /**
     * Replays a file laid out as the log writes it: an x value followed by label/value pairs on
     * each line. Blank lines and '#' lines are skipped. The first data line only sizes the data
     * vectors; later lines are plotted with the current time, one line at a time.
     */
    class StaticPolling implements Runnable {

        @Override
        public void run() {
            String buff = "";
            boolean first = false;
            boolean first1 = true;
            String[] tempOid = null;
            String[] tempy = null;
            int temp = 0;
            int temptemp = 0;
            int tempTime = 1;
            try {
                is =  new BufferedReader(new FileReader(graphFile));
            } catch (FileNotFoundException e) {
                logErrorMessage(SnmpUtils.getString("File not found"));
                return;
            }

            setLfontsize(10);
            setLfontstyle("PLAIN");

            while (true) {
                try {
                    buff = is.readLine();
                } catch (Exception e) {
                    logErrorMessage(SnmpUtils.getString("Error Reading")+ " " + e.getMessage());
                    break;
                }
                if (buff == null) {
                    break;
                }else if(buff.trim().startsWith(" ") || buff.trim().equals("")|| buff.trim().startsWith("#")){
                    continue;
                }
                StringTokenizer st1 = new StringTokenizer(buff);
                if (first) {
                    first = false;
                    continue;
                }
                int maxTokens = st1.countTokens();
                // The token after x and each label/value pair give the line count: "12.0 in 5 out
                // 7" has 5 tokens, so 2 lines.
                int maxVals = (maxTokens - 1) / 2;
                if (first1) {
                    setDataSize(maxVals);
                    first1 = false;
                    continue;
                }

                tempy = new String[maxVals];
                tempOid = new String[maxVals];
                temptemp = temp;
                temp =  (Double.valueOf(st1.nextToken())).intValue();

                if(temptemp != 0){
                    // The sleep between lines follows the gap between recorded x values; until a
                    // non-zero x has been read, the gap stays 1 second.
                    tempTime = temp - temptemp;
                }

                for(int i = 0; i< maxVals; i++){
                    tempOid[i] = st1.nextToken();
                    tempy[i] = st1.nextToken();
                }

                for (int i = 0; i < maxVals; i++) {
                    // Values are truncated to long and plotted at the current elapsed time, not at
                    // the recorded x.
                    setResult(i, (Double.valueOf(tempy[i])).longValue());
                }

                try {
                    Thread.sleep(tempTime *1000);
                } catch (InterruptedException ex) {
                    logErrorMessage(ex.toString());
                }
            }
        }
    }

}
