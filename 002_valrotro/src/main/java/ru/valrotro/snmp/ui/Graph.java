/*
 * Plots time-stamped samples in a Swing panel as lines, side-by-side bars or a filled area. The
 * full graph (frame, grids, scales and data) is drawn into the back-buffer image dbuf1, and a
 * second image, dbuf, holds that picture plus a hover legend. A caller picks a mode with one of
 * the setup or setNoOf methods, then feeds raw values through the set*Result methods. results
 * turns each value into an {elapsed seconds, value} pair, may average it over time, grows maxY and
 * widens the panel. The add*Point methods then either draw just the new piece on the back buffer
 * or redraw the whole buffer, and paintComponent rebuilds the buffer whenever width or height
 * differs from the size last used.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;

public class Graph extends JPanel implements Serializable {
	
	// ---- Component properties
	
	protected int width = 250, prevwid = 0; // pixel
	/**
	 * prevwid and prevht hold the size paintComponent last built dbuf1 at; any difference from
	 * width or height makes it build a new buffer and redraw.
	 */
	protected int height = 150, prevht = 0; // pixel
	/**
	 * Set by results to elapsedTime / xRange + 1, so 250 seconds with an xRange of 100 gives 3.
	 */
	public int noOfPages = 1;
	/**
	 * Becomes true once elapsed time passes maxX1 + xRange; after that setXRange raises
	 * isXRangeChanged instead of moving maxX.
	 */
	public boolean isScrollBarEnabled = false;
	public boolean isGraphResized = false;
	public boolean isXRangeChanged = false;
	/**
	 * Elapsed-seconds threshold that results moves forward by xRange each time the time passes
	 * maxX1 + xRange.
	 */
	protected int maxX1 = 0;
	/**
	 * Last sample value from results, after any time averaging, truncated to int.
	 */
	protected int yValueForDisplay = 0;
	protected transient Graphics g = null;
	/**
	 * Graphics of dbuf1, assigned only in drawGraph; calculatePoints and drawSkeletenGraph do
	 * nothing while it is null.
	 */
	protected transient Graphics graph = null;
	/**
	 * Screen graphics fetched on each mouse move and handed to drawLegend.
	 */
	protected transient Graphics g1 = null;
	/**
	 * Back-buffer graphics used by the add*Point methods to draw one new segment, bar or area
	 * without a full redraw.
	 */
	protected transient Graphics graph1 = null;
	protected transient Graphics glegend = null;
	/**
	 * Overlay image, built in drawLegend as dbuf1 plus cursor and legend box; non-null while the
	 * legend is shown, which makes the add methods redraw the legend instead of calling repaint.
	 */
	protected transient Image dbuf = null;
	/**
	 * Back buffer holding the complete graph; null until the first paint, and every setter skips
	 * redrawing while it is null.
	 */
	protected transient Image dbuf1 = null;

	// ---- Properties that can be set

	private String title = SnmpUtils.getString("Title"); // graph title
	private boolean showTitle = true; // whether title should be displayed
	/**
	 * Each add method trims a series down to this size before appending, so a series holds at most
	 * noOfValues + 1 samples.
	 */
	private int noOfValues = 100; // number of values that can be plotted on the Graph
	private Font titleFont = SnmpUIUtils.getFont(); // title font
	private Color bgcolor = Color.black; // background color
	private Color fgcolor = new Color(0, 210, 0); // forground color
	private Color linecolor = Color.green; // color in which the graph line is drawn
	private Color barColor = Color.white; // color in which the bar is drawn
	private String xLabel = SnmpUtils.getString("Time in seconds"); // label for X axis
	private boolean showxLabel = true; // whether label for X axis is to be displayed
	private String yLabel = ""; // label for Y axis
	private boolean showyLabel = false; // whether label for Y axis is to be displayed
	private boolean timeAverage = false; // whether timeAverage is to be done
	private boolean absoluteTime = false; // whether time on X Axis has to be displayed as non-cumilative value
	protected Font scaleFont = SnmpUIUtils.getFont(); // Font for scales on axes
	public int minX = 0; // beginning values in X axis
	public int maxX = 100;  // maximum values in X axis
	/**
	 * setXRange copies this into maxX until scrolling has started.
	 */
	public int xRange = 100; // To set the Range on X-Axis
	private long minY = 0; // starting value on Y axis
	/**
	 * results raises this value when a sample exceeds it, so plotted points stay inside the frame.
	 */
	private long maxY = 10; // maximum value on Y axis
	private int xGrids = 5; // no of horizontal grids
	private int yGrids = 5; // no of vertical grids
	/**
	 * Pixel x positions of the vertical grid lines, x0 + i * (xEnd - x0) / xGrids for i below
	 * xGrids; the first lies on the left frame edge and none reaches xEnd.
	 */
	protected int[] XGrids;
	protected int[] YGrids;
	private int xScalePoints = 5; // no of marks on horizontal axis
	private int yScalePoints = 5; // no of marks on vertical axis
	protected int[] xMarks;
	/**
	 * Pixel rows of the y-axis ticks, counted up from yEnd in the same way as YGrids.
	 */
	protected int[] yMarks;
	protected int markLen = 5; // length of marks on axes in pixels
	protected int dotRad = 2; // radius of data points in pixels
	/**
	 * One Vector per line series, each element a double[] of {elapsed seconds, value} in arrival
	 * order.
	 */
	protected Vector[] data = null;
	protected Vector[] bardata = null;
	protected Vector[] filledgraphdata = null;
	/**
	 * Series array that drawLegend reads; if more than one mode has been set up, filled wins over
	 * bar, and bar over line.
	 */
	protected Vector[] tempvector = null;

	/**
	 * Half a bar's width in x units (seconds); graphData and addBarGraphPoint scale it to pixels
	 * as halfWid * (xEnd - x0) / (maxX - minX), with a minimum of 1 px.
	 */
	protected int halfWid = 0; // Half width of the bar
	protected Date date = null;
	protected Date date1 = null;
	
	// ---- Some more calculation properties
	
	private int titlex = 0, titley = 0;
	private int xLabelx = 0, xLabely = 0;
	private int yLabelx = 0, yLabely = 0;
	/**
	 * Plot frame in pixels: x0 and y0 are its left and top edges, xEnd and yEnd its right and
	 * bottom; y0 is the smaller row, so larger values are drawn higher.
	 */
	private int x0 = 0, y0 = 0, xEnd = 0, yEnd = 0;
	private int yLabelWidth = 0, scalewidth = 0;
	private int labelHt = 0;
	/**
	 * Elapsed seconds of the last time-averaged sample; -1 after setup, so the first average
	 * divides by the whole elapsed time.
	 */
	private int prevTime = 0;
	/**
	 * Wall-clock milliseconds when the last setup ran; elapsed seconds and absolute-time labels
	 * are measured from here.
	 */
	private long startTime = 0L;
	private long thresholdValue = 0L;
	private Long oldval = null;
	private Long newval = null;

	// to maintain a number of data sets
	private int noOfLines = 1;
	/**
	 * Indexed by series number, so it needs at least as many entries as there are line series;
	 * setNoOfLines fills it from Color_array when the length differs.
	 */
	private Color[] lineColors = {Color.red};

	// to maintain a number of bars at a time
	private int noOfBars = 1;
	private Color[] barColors = {Color.blue};

	/**
	 * Palette reused in a cycle by setNoOfLines and setNoOfBars, so seven series get white,
	 * magenta, red, blue, green, white, magenta.
	 */
	private Color[] Color_array = {Color.white, Color.magenta, Color.red, Color.blue, Color.green};
	/**
	 * Times of the last two setBarGraphResult calls; count3 is the slot that the next call writes.
	 */
	protected Date[] timearray = new Date[2];
	protected int count3 = 0;
	protected int x = 0; //mouse x co-ordinate
	protected int y = 0; //mouse y co-ordinate
	protected int boxX = 0; // x-coordinate of legendBox
	protected int boxY = 0; // y-coordinate of legendBox
	protected int boxwidth = 0; // width of legendBox
	protected int boxheight = 0; // height of legendBox
	protected long xval = 0; // X value for axes
	protected String s = null;
	/**
	 * x value of the oldest sample most recently trimmed from a series; getTime returns it.
	 */
	private int time = 0;

	/**
	 * Registers listeners only; nothing is drawn until the first paintComponent creates the back
	 * buffer.
	 */
	public Graph() {

		// ---- Initialize Mouse Motion Listener to drawLegend() when there is a mouse movement

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent me) {
				// Clipping to the visible rectangle keeps direct drawing inside the part of the
				// panel now shown, since results keeps widening the panel.
				Rectangle r = new Rectangle();
				computeVisibleRect(r);
				g1 = getGraphics();
				g1.setClip(r.x, r.y, r.width, r.height);
				// Stores the pointer position that drawLegend uses for the cursor line and the box
				// position.
				x = me.getX();
				y = me.getY();
				drawLegend(g1);
			}
		});
		
		// ---- Initialize Mouse Listener to drop the legend and repaint the plain graph when the mouse leaves

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent me) {
				// Clearing dbuf makes the add methods fall back to repaint; the plain back buffer
				// is then copied straight over the legend.
				dbuf = null;
				if (dbuf1 != null) {
					if (getGraphics() != null) {
						Graphics g = getGraphics();
						Rectangle r = new Rectangle();
						computeVisibleRect(r);
						g.setClip(r.x, r.y, r.width, r.height);
						g.drawImage(dbuf1, 0, 0, Graph.this);
					}
				}
			}
		});
	}
	/**
	 * Trims the series and records the x of the dropped sample in time. If the new sample or the
	 * dropped one lies strictly between minX and maxX, the display is updated. A dropped sample in
	 * range forces a full redraw of the remaining data; otherwise only the new bar is painted on
	 * the back buffer. The full redraw runs before the append at the end, so it shows the series
	 * without the new sample.
	 */
	synchronized boolean addBarGraphPoint(int no, double[] result) {
		double[] temp = null;
		if (bardata == null) {
			return false; // Bar-graph not set up
		}
		int num = no;
		// Trimming removes samples from the front, so temp ends as the last sample removed.
		while (bardata[num].size() > noOfValues) {
			temp = (double[]) bardata[num].elementAt(0);
			bardata[num].removeElementAt(0);
		}
		if (temp != null) {
			time = (int) temp[0];
		}
		// Both bounds are exclusive: with minX 0, a sample at elapsed time 0 is stored but not
		// drawn here.
		if ((result[0] > minX && result[0] < maxX) || (temp != null && temp[0] > minX && temp[0] < maxX)) {
			if (num < 0 && num >= bardata.length) {
				return false; // invalid data number
			}
			// Before the first paint there is nothing to draw on; the stored sample is plotted
			// when paintComponent runs drawGraph.
			if (dbuf1 == null) {
				bardata[num].addElement(result);
				return true; // back buffer not ready yet, sample kept for the first paint
			}
			// A dropped sample inside the visible range is still painted on the buffer, so the
			// whole graph is rebuilt from the remaining data.
			if (temp != null && temp[0] > minX && temp[0] < maxX) {
				if (dbuf1 != null) {
					drawSkeletenGraph();
					if (dbuf != null) {
						if (getGraphics() != null) {
							Graphics g = getGraphics();
							Rectangle r = new Rectangle();
							computeVisibleRect(r);
							g.setClip(r.x, r.y, r.width, r.height);
							drawLegend(g);
						}
					} else {
						repaint();
					}
				}
			} else {
				graph1 = dbuf1.getGraphics();
				graph1.setColor(barColors[num]);
				barColors[num].getRGB();
				double[] temp1 = null;
				// Bar width in pixels, e.g. halfWid 2 on a 200 px wide frame spanning 100 seconds
				// gives 4 px.
				int wd = (halfWid * (xEnd - x0)) / (maxX - minX);
				if (wd < 1) {
					wd = 1;
				}
				// The bar is painted only when the series already holds a sample, so a series'
				// first sample appears after the next full redraw.
				if (bardata[num].size() > 0) {
					temp1 = (double[]) bardata[num].lastElement();
				}
				if (temp1 != null) {
					// Each series is shifted right by num bar widths, so bars from different
					// series sit side by side.
					int xpos = computeXPoint(result[0]) + (num * wd);
					// Clamps the width so a bar that starts near the right edge does not run past
					// xEnd.
					int wid = Math.min(wd, xEnd - xpos);
					graph1.fillRect(xpos, computeYPoint(result[1]), wid, yEnd - computeYPoint(result[1]));
				}
				// With the legend on screen, drawLegend rebuilds it from the updated back buffer;
				// otherwise repaint copies the buffer.
				if (getGraphics() != null) {
					if (dbuf != null) {
						Graphics g = getGraphics();
						Rectangle r = new Rectangle();
						computeVisibleRect(r);
						g.setClip(r.x, r.y, r.width, r.height);
						drawLegend(g);
					} else {
						repaint();
					}
				}
			}
		}
		bardata[num].addElement(result);
		return true;
	}
	/**
	 * Same flow as addBarGraphPoint, but the incremental step fills the area under the segment
	 * from the previous sample to the new one in barColor and then draws its top edge in fgcolor.
	 */
	synchronized boolean addFilledGraphPoint(int no, double[] result) {
		double[] temp = null;
		double[] temp1 = null;
		if (filledgraphdata == null) {
			return false; // FilledGraph not set up
		}
		int num = no;
		while (filledgraphdata[num].size() > noOfValues) {
			temp = (double[]) filledgraphdata[num].elementAt(0);
			filledgraphdata[num].removeElementAt(0);
		}
		if (temp != null) {
			time = (int) temp[0];
		}
		if ((result[0] > minX && result[0] < maxX) || (temp != null && temp[0] > minX && temp[0] < maxX)) {
			if (num < 0 && num >= filledgraphdata.length) {
				return false; // invalid data number
			}
			if (dbuf1 == null) {
				filledgraphdata[num].addElement(result);
				return true; // back buffer not ready yet, sample kept for the first paint
			}
			if (temp != null && temp[0] > minX && temp[0] < maxX) {
				if (dbuf1 != null) {
					drawSkeletenGraph();
					if (dbuf != null) {
						if (getGraphics() != null) {
							Graphics g = getGraphics();
							Rectangle r = new Rectangle();
							computeVisibleRect(r);
							g.setClip(r.x, r.y, r.width, r.height);
							drawLegend(g);
						}
					} else {
						repaint();
					}
				}
			} else {
				graph1 = dbuf1.getGraphics();
				graph1.setColor(barColor);
				if (filledgraphdata[num].size() > 0) {
					temp1 = (double[]) filledgraphdata[num].lastElement();
				}
				if (temp1 != null) {
					// The quadrilateral runs from the new point down to the baseline yEnd, back
					// along it to the previous sample's x, and up to the previous point.
					int[] x = {computeXPoint(result[0]), computeXPoint(result[0]), computeXPoint(temp1[0]), computeXPoint(temp1[0])};
					int[] y = {computeYPoint(result[1]), yEnd, yEnd, computeYPoint(temp1[1])};
					graph1.fillPolygon(x, y, 4);
					graph1.setColor(fgcolor);
					graph1.drawLine(computeXPoint(temp1[0]), computeYPoint(temp1[1]), computeXPoint(result[0]), computeYPoint(result[1]));
				}
				if (getGraphics() != null) {
					if (dbuf != null) {
						Graphics g = getGraphics();
						Rectangle r = new Rectangle();
						computeVisibleRect(r);
						g.setClip(r.x, r.y, r.width, r.height);
						drawLegend(g);
					} else {
						repaint();
					}
				}
			}
		}
		filledgraphdata[num].addElement(result);
		return true;
	}
	/**
	 * Same flow as addBarGraphPoint, but the incremental step draws a line from the series'
	 * previous sample to the new one in that series' colour, plus a dot of radius dotRad on the
	 * new point.
	 */
	synchronized boolean addPoint(int no, double[] result) {
		double[] temp = null;
		if (data == null) {
			return false; // data not set up
		}
		int num = no;
		while (data[num].size() > noOfValues) {
			temp = (double[]) data[num].elementAt(0);
			data[num].removeElementAt(0);
		}
		if (temp != null) {
			time = (int) temp[0];
		}
		if ((result[0] > minX && result[0] < maxX) || (temp != null && temp[0] > minX && temp[0] < maxX)) {
			if (num < 0 && num >= data.length) {
				return false; // invalid data number
			}
			if (dbuf1 == null) {
				data[num].addElement(result);
				return true; // back buffer not ready yet, sample kept for the first paint
			}
			if (temp != null && temp[0] > minX && temp[0] < maxX) {
				if (dbuf1 != null) {
					drawSkeletenGraph();
					if (dbuf != null) {
						if (getGraphics() != null) {
							Graphics g = getGraphics();
							Rectangle r = new Rectangle();
							computeVisibleRect(r);
							g.setClip(r.x, r.y, r.width, r.height);
							drawLegend(g);
						}
					} else {
						repaint();
					}
				}
			} else {
				graph1 = dbuf1.getGraphics();
				graph1.setColor(lineColors[num]); // set draw colour
				double[] temp1 = null;
				if (data[num].size() > 0) {
					temp1 = (double[]) data[num].lastElement();
				}
				if (temp1 != null) {
					graph1.drawLine(computeXPoint(temp1[0]), computeYPoint(temp1[1]), computeXPoint(result[0]), computeYPoint(result[1])); //draw line
					graph1.fillOval(computeXPoint(result[0]) - dotRad, computeYPoint(result[1]) - dotRad, 2 * dotRad, 2 * dotRad); // draw marker
				}
				if (getGraphics() != null) {
					if (dbuf != null) {
						Graphics g = getGraphics();
						Rectangle r = new Rectangle();
						computeVisibleRect(r);
						g.setClip(r.x, r.y, r.width, r.height);
						drawLegend(g);
					} else {
						repaint();
					}
				}
			}
		}
		data[num].addElement(result);
		return true;
	}
	
	/**
	 * Replaces every bar series with an empty one and restarts the clock, so elapsed seconds count
	 * from this call.
	 */
	public void barGraphSetUp() {
		bardata = new Vector[noOfBars];
		for (int i = 0; i < noOfBars; ++i) {
			bardata[i] = new Vector();
		}
		date = new Date();
		startTime = date.getTime();
		prevTime = -1;
	}
	/**
	 * Lays out the title, labels, frame, grids and ticks from width, height and the current fonts.
	 * With the x label shown, height 150, labelHt 15 and markLen 5, yEnd = 150 - 5 - 30 - 3 = 112.
	 * With no y label and a widest scale string of 20 px, x0 = 3 + 0 + 2 + 20 + 5 = 30.
	 */
	public void calculatePoints() {
		if (graph != null) {
			if (showTitle) {
				graph.setFont(titleFont);
				FontMetrics fm = graph.getFontMetrics();
				titlex = (width - fm.stringWidth(title)) / 2;
				titley = 3 + fm.getHeight();
			} else {
				titley = 3;
			}
			graph.setFont(scaleFont);
			FontMetrics fm = graph.getFontMetrics();
			labelHt = fm.getHeight();
			if (showxLabel) {
				xLabelx = (width - fm.stringWidth(xLabel)) / 2;
				xLabely = height - 3;
			} else {
				xLabelx = width / 2;
				xLabely = height;
			}
			yLabelx = 3;
			yLabely = height / 2;
			if (showyLabel) {
				yLabelWidth = fm.stringWidth(yLabel);
			} else {
				yLabelWidth = 0;
			}
			XGrids = new int[xGrids];
			YGrids = new int[yGrids];
			xMarks = new int[xScalePoints];
			yMarks = new int[yScalePoints];
			y0 = titley + 3;
			if (showxLabel) {
				yEnd = height - markLen - 2 * labelHt - 3;
			} else {
				yEnd = height - markLen - labelHt - 3;
			}

			for (int i = 0; i < YGrids.length; ++i) {
				// Rows start at yEnd and step up with truncating integer division: yEnd 112, y0 40
				// and 5 grids give 112, 98, 84, 69, 55, so no line falls on y0.
				YGrids[i] = yEnd + (i * (y0 - yEnd)) / yGrids;
			}
			for (int i = 0; i < yMarks.length; ++i) {
				yMarks[i] = yEnd + (i * (y0 - yEnd)) / yScalePoints;
			}
			// scalewidth becomes the widest rounded y-axis label, which fixes how far right x0
			// must sit for the labels to fit.
			scalewidth = 0;
			for (int i = 0; i < yMarks.length; ++i) {
				// Labels run from minY in steps of (maxY - minY) / yScalePoints; i stops below
				// yScalePoints, so maxY itself gets no label.
				Float y = new Float(minY + (float) i * (maxY - minY) / yScalePoints);
				String str = y.toString();
				str = roundUp(str);
				int w = fm.stringWidth(str);
				if (w > scalewidth) {
					scalewidth = w;
				}
			}
			x0 = yLabelx + yLabelWidth + 2 + scalewidth + markLen;
			xEnd = width - 5;
			for (int i = 0; i < XGrids.length; ++i) {
				XGrids[i] = x0 + (i * (xEnd - x0)) / xGrids;
			}
			for (int i = 0; i < xMarks.length; ++i) {
				xMarks[i] = x0 + (i * (xEnd - x0)) / xScalePoints;
			}
		}
	}
	/**
	 * Inverse of computeXPoint: with x0 45, xEnd 245 and x from 0 to 100, pixel 145 gives (100 *
	 * 100) / 200 = 50, truncated to a long.
	 */
	protected long computeX(int px) {
		return (long) (minX + (float) (px - x0) * (maxX - minX) / (xEnd - x0));
	}
	/**
	 * Linear map from an x value to a pixel column: with x0 45, xEnd 245 and x from 0 to 100, a
	 * value of 50 lands at 45 + 200 * 50 / 100 = 145.
	 */
	protected int computeXPoint(double x) {
		return (int) (x0 + (xEnd - x0) * (x - minX) / (maxX - minX));
	}
	protected long computeY(int py) {
		return (long) (minY + (float) (py - y0) * (maxY - minY) / (yEnd - y0));
	}
	/**
	 * minY maps to yEnd and maxY to y0: with yEnd 112, y0 40, minY 0 and maxY 10, a value of 5
	 * gives 112 - 72 * 5 / 10 = 76.
	 */
	protected int computeYPoint(double y) {
		return (int) (yEnd - (yEnd - y0) * (y - minY) / (maxY - minY));
	}
	/**
	 * Full rebuild: fresh graphics on the back buffer, new layout, redraw of frame and data, then
	 * a repaint to show it; does nothing before the first paint has created dbuf1.
	 */
	protected void drawGraph() {
		if (dbuf1 != null) {
			graph = dbuf1.getGraphics();
			if (graph != null) {
				calculatePoints();
				drawSkeletenGraph();
				repaint();
			}
		}
	}
	//Displays Legend..........
	public void drawLegend(Graphics g1) {
		// Rereads the real panel size, copies the back buffer into a fresh image of that size, and
		// adds a light-gray cursor line at the pointer x. It then draws a box with each series'
		// value at the cursor time and the time itself, and copies the result to the given
		// graphics.
		width = getSize().width;
		height = getSize().height;
		dbuf = createImage(width, height);
		g = dbuf.getGraphics();
		if (dbuf1 != null) {
			g.drawImage(dbuf1, 0, 0, this);
		}
		g.setColor(Color.lightGray);
		g.drawLine(x, 0, x, height);
		if (data != null) {
			tempvector = data;
		}
		if (bardata != null) {
			tempvector = bardata;
		}
		if (filledgraphdata != null) {
			tempvector = filledgraphdata;
		}
		// Needs at least one series array to exist, from a setup or setNoOf method, before the
		// mouse moves over the panel.
		int cnt = tempvector.length;
		if (cnt > 0) {
			String[] arr = new String[cnt];
			String s1 = "";
			for (int i = 0; i < cnt; ++i) {
				// Cursor position converted to elapsed seconds.
				long temp1 = computeX(x);
				long temp2 = -1;
				int tempval2 = -1;
				int tempval1 = -1;
				if (tempvector[i] != null) {
					Enumeration elem = tempvector[i].elements();
					double[] ar = null;
					// Walks the samples in time order and stops at the first one later than the
					// cursor. Before the first sample the first value is shown; between two
					// samples the value is interpolated; past the last sample the last value is
					// shown. With samples (10, 4) and (20, 14) and a cursor at 15, this gives 4 +
					// (5 * 10) / 10 = 9.
					while (elem.hasMoreElements()) {
						ar = (double[]) elem.nextElement();
						if (tempval2 < 0) {
							tempval1 = (int) ar[1];
						}
						tempval2 = (int) ar[1];
						if (temp1 < ar[0]) {
							if (temp2 == -1) {
								break;
							}
							// interpolate between the points on both sides of the cursor
							tempval2 = tempval1 + (int) (((temp1 - temp2) * (tempval2 - tempval1)) / (((long) ar[0]) - temp2));
							break;
						}
						temp2 = (long) ar[0];
						tempval1 = (int) ar[1];
					}
					// An empty series leaves -1 and prints a blank; a real value of -1 prints
					// blank too.
					String s2 = "" + tempval2;
					if (tempval2 == -1) {
						s2 = " ";
					}
					arr[i] = SnmpUtils.getString("Value: ") + " " + s2;
					// Keeps the longest value line so the box can be sized to fit it.
					if (s1.length() < arr[i].length()) {
						s1 = arr[i];
					}
				}
			}
			String s = SnmpUtils.getString("Time: ") + " " + computeX(x);
			// In absolute mode the cursor time is shown as a wall-clock time, startTime plus the
			// cursor's seconds.
			if (absoluteTime) {
				s = SnmpUtils.getString("Time: ") + " " + getTimeString(startTime + (1000L * computeX(x)));
			}
			g.setFont(scaleFont);
			FontMetrics fm = g.getFontMetrics();
			// Box width is the wider of the longest value line and the time line, plus 10 px of
			// padding.
			int wd = fm.stringWidth(s1) > fm.stringWidth(s) ? (10 + fm.stringWidth(s1)) : (10 + fm.stringWidth(s));
			// One text row per series plus one for the time, plus 10 px.
			int ht = (1 + cnt) * fm.getHeight() + 10;
			// The box sits 10 px right of and below the pointer and is pushed back inside the
			// panel: width 250, box 90 and pointer x 200 give 210, then 160.
			boxX = x + 10;
			boxY = y + 10;
			if (boxX + wd > width) {
				boxX = width - wd;
			}
			if (boxY + ht > height) {
				boxY = height - ht;
			}
			// Still light gray from the cursor line, so the box is filled in that colour.
			g.fillRect(boxX, boxY, wd, ht);
			g.setColor(Color.darkGray);
			g.draw3DRect(boxX + 2, boxY + 2, wd - 4, ht - 4, true);
			for (int i = 0; i < cnt; ++i) {
				g.setColor(Color.black);
				if (arr[i] != null) {
					if (data != null) {
						g.setColor(lineColors[i]);
					}
					if (bardata != null) {
						g.setColor(barColors[i]);
					}
					if (filledgraphdata != null) {
						g.setColor(barColor);
					}
					// Series i is drawn cnt - i rows above the time row, so series 0 is at the
					// top.
					g.drawString(arr[i], boxX + 4, boxY + ht - 5 - (cnt - i) * fm.getHeight());
				}
			}
			g.setColor(Color.black);
			g.drawString(s, boxX + 4, boxY + ht - 5);
			if ((g1 != null) && (dbuf != null)) {
				g1.drawImage(dbuf, 0, 0, this);
			}
		}
	}
	/**
	 * Repaints the whole back buffer: background, border, title, axis labels, frame, grids, ticks
	 * and their labels, then graphData plots all stored samples. graph is set only in drawGraph,
	 * right before calculatePoints, so the grid and tick arrays exist whenever this body runs.
	 */
	public synchronized void drawSkeletenGraph() {
		if (graph != null) {
			graph.setColor(bgcolor);
			graph.fillRect(0, 0, width, height);
			graph.setColor(fgcolor);
			graph.draw3DRect(1, 1, width - 3, height - 3, true);
			graph.setFont(titleFont);
			if (showTitle) {
				graph.drawString(title, titlex, titley);
			}
			graph.setFont(scaleFont);
			if (showxLabel) {
				graph.drawString(xLabel, xLabelx, xLabely);
			}
			if (showyLabel) {
				graph.drawString(yLabel, yLabelx, yLabely);
			}
			graph.drawLine(x0, yEnd, xEnd, yEnd);
			graph.drawLine(x0, yEnd, x0, y0);
			graph.drawLine(x0, y0, xEnd, y0);
			graph.drawLine(xEnd, y0, xEnd, yEnd);

			for (int i = 0; i < (XGrids.length); ++i) {
				graph.drawLine(XGrids[i], yEnd, XGrids[i], y0);
			}
			for (int i = 0; i < (YGrids.length); ++i) {
				graph.drawLine(x0, YGrids[i], xEnd, YGrids[i]);
			}
			for (int i = 0; i < (xMarks.length); ++i) {
				graph.drawLine(xMarks[i], yEnd, xMarks[i], yEnd + markLen);
				Float x = new Float(minX + (float) i * (maxX - minX) / xScalePoints);
				String str = x.toString();
				str = roundUp(str);
				if (absoluteTime) {
					// Absolute labels use integer tick seconds, unlike the float values shown
					// otherwise, and format startTime plus those seconds as a clock time.
					str = getTimeString(startTime + 1000 * (minX + (i * (maxX - minX)) / xScalePoints));
				}
				graph.drawString(str, xMarks[i] + 2, yEnd + markLen + labelHt);
			}
			for (int i = 0; i < (yMarks.length); ++i) {
				graph.drawLine(x0, yMarks[i], x0 - markLen, yMarks[i]);
				Float y = new Float(minY + (float) i * (maxY - minY) / yScalePoints);
				String str = y.toString();
				str = roundUp(str);
				// Labels start scalewidth pixels left of the tick, so they are left-aligned in a
				// column as wide as the widest label.
				graph.drawString(str, x0 - markLen - scalewidth, yMarks[i] + 2);
			}
			graphData();
		}
	}
	/**
	 * Always makes a single filled series and restarts the clock.
	 */
	public void filledGraphSetUp() {
		filledgraphdata = new Vector[1];
		filledgraphdata[0] = new Vector();
		date = new Date();
		startTime = date.getTime();
		prevTime = -1;
	}
	public Color getBarColor() {
		return barColor;
	}
	public Color[] getBarColors() {
		return barColors;
	}
	public Color getBgcolor() {
		return bgcolor;
	}
	public Color getFgcolor() {
		return fgcolor;
	}
	public Color[] getLineColors() {
		return lineColors;
	}
	public Color getLinecolor() {
		return linecolor;
	}
	public long getMaxY() {
		return maxY;
	}
	public long getMinY() {
		return minY;
	}
	public int getNoOfBars() {
		return noOfBars;
	}
	public int getNoOfLines() {
		return noOfLines;
	}
	public int getNoOfValues() {
		return noOfValues;
	}
	@Override
	public Dimension getPreferredSize() {
		// Follows the width field, which results grows by one pixel at each scroll step.
		return new Dimension(width, height);
	}
	public Font getScaleFont() {
		return scaleFont;
	}
	public int getTime() {
		return time;
	}
	/**
	 * Formats milliseconds since the epoch as HH:mm:ss in the default time zone of
	 * Calendar.getInstance; a time of 9:05:03 gives "09:05:03".
	 */
	private String getTimeString(long elapsedtime) {
		String time = "" + elapsedtime;
		Date date2 = new Date(elapsedtime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date2);
		int hour, min, sec;
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);
		time = getTwoDigitValues(hour) + ":" + getTwoDigitValues(min) + ":" + getTwoDigitValues(sec);
		return time;
	}
	public String getTitle() {
		return title;
	}
	public Font getTitleFont() {
		return titleFont;
	}
	/**
	 * Pads values below 10 with a leading zero, e.g. 7 becomes "07".
	 */
	private String getTwoDigitValues(int t) {
		String str = "" + t;
		if (str.length() < 2) {
			str = "0" + str;
		}
		return str;
	}
	public int getXGrids() {
		return xGrids;
	}
	public String getXLabel() {
		return xLabel;
	}
	public int getXRange() {
		return xRange;
	}
	public int getXScalePoints() {
		return xScalePoints;
	}
	public int getYGrids() {
		return yGrids;
	}
	public String getYLabel() {
		return yLabel;
	}
	public int getYScalePoints() {
		return yScalePoints;
	}
	/**
	 * For each series, skips samples up to the first whose time exceeds minX and starts drawing
	 * there, but only if at least one sample follows it. Each later sample is joined to the one
	 * before it, up to and including the first sample past maxX, so the last segment reaches the
	 * right edge. A series with no sample past minX draws nothing.
	 */
	public synchronized void graphData() {
		double[] ar = null;
		if (data != null) {
			for (int k = 0; k < data.length; k++) {
				Enumeration e = data[k].elements();
				while (e.hasMoreElements()) {
					ar = (double[]) e.nextElement();
					if (ar[0] > minX) {
						break;
					}
				}
				if (e.hasMoreElements()) {
					graph.setColor(lineColors[k]);
					graph.fillOval(computeXPoint(ar[0]) - dotRad, computeYPoint(ar[1]) - dotRad, 2 * dotRad, 2 * dotRad); // draw marker
				}
				while (e.hasMoreElements()) {
					double[] ar1 = (double[]) e.nextElement();
					graph.drawLine(computeXPoint(ar[0]), computeYPoint(ar[1]), computeXPoint(ar1[0]), computeYPoint(ar1[1])); // draw line
					graph.fillOval(computeXPoint(ar1[0]) - dotRad, computeYPoint(ar1[1]) - dotRad, 2 * dotRad, 2 * dotRad); // draw marker
					ar = ar1;
					if (ar1[0] > maxX) {
						break;
					}
				}
			}
		}
		if (bardata != null) {
			// Same pixel bar width as addBarGraphPoint; each series is offset by k widths so bars
			// sit side by side.
			int wd = (halfWid * (xEnd - x0)) / (maxX - minX);
			if (wd < 1) {
				wd = 1;
			}
			for (int k = 0; k < bardata.length; k++) {
				Enumeration f = bardata[k].elements();
				while (f.hasMoreElements()) {
					ar = (double[]) f.nextElement();
					if (ar[0] > minX) {
						break;
					}
				}
				if (f.hasMoreElements()) {
					graph.setColor(barColors[k]);
					int xpos = computeXPoint(ar[0]) + (k * wd);
					int wid = Math.min(wd, xEnd - xpos);
					graph.fillRect(xpos, computeYPoint(ar[1]), wid, yEnd - computeYPoint(ar[1])); // fill rectangle to paint the bar
				}
				while (f.hasMoreElements()) {
					double[] ar1 = (double[]) f.nextElement();
					int xpos = computeXPoint(ar1[0]) + (k * wd);
					int wid = Math.min(wd, xEnd - xpos);
					graph.fillRect(xpos, computeYPoint(ar1[1]), wid, yEnd - computeYPoint(ar1[1])); // fill rectangle to paint the bar
					ar = ar1;
					if (ar1[0] > maxX) {
						break;
					}
				}
			}
		}
		if (filledgraphdata != null) {
			for (int k = 0; k < filledgraphdata.length; k++) {
				Enumeration f = filledgraphdata[k].elements();
				while (f.hasMoreElements()) {
					ar = (double[]) f.nextElement();
					if (ar[0] > minX) {
						break;
					}
				}
				if (f.hasMoreElements()) {
					graph.setColor(barColor);
					// The first area is a flat rectangle from the left frame edge to the first
					// drawn sample, at that sample's height.
					int[] x = {computeXPoint(ar[0]), computeXPoint(ar[0]), x0, x0};
					int[] y = {computeYPoint(ar[1]), yEnd, yEnd, computeYPoint(ar[1])};
					graph.fillPolygon(x, y, 4);
					graph.setColor(fgcolor);
					graph.drawLine(x0, computeYPoint(ar[1]), computeXPoint(ar[0]), computeYPoint(ar[1]));
				}
				while (f.hasMoreElements()) {
					graph.setColor(barColor);
					double[] ar1 = (double[]) f.nextElement();
					// Each following area spans from the previous sample down to the baseline and
					// up to the next one, and its top edge is then drawn in fgcolor.
					int[] x = {computeXPoint(ar1[0]), computeXPoint(ar1[0]), computeXPoint(ar[0]), computeXPoint(ar[0])};
					int[] y = {computeYPoint(ar1[1]), yEnd, yEnd, computeYPoint(ar[1])};
					graph.fillPolygon(x, y, 4);
					graph.setColor(fgcolor);
					graph.drawLine(computeXPoint(ar[0]), computeYPoint(ar[1]), computeXPoint(ar1[0]), computeYPoint(ar1[1]));
					ar = ar1;
					if (ar1[0] > maxX) {
						break;
					}
				}
			}
		}
	}
	public boolean isAbsoluteTime() {
		return absoluteTime;
	}
	public boolean isShowTitle() {
		return showTitle;
	}
	public boolean isShowxLabel() {
		return showxLabel;
	}
	public boolean isShowyLabel() {
		return showyLabel;
	}
	public boolean isTimeAverage() {
		return timeAverage;
	}
	/**
	 * Replaces every line series with an empty one and restarts the clock used for elapsed
	 * seconds.
	 */
	public void lineGraphSetUp() {
		data = new Vector[noOfLines];
		for (int i = 0; i < noOfLines; ++i) {
			data[i] = new Vector();
		}
		date = new Date();
		startTime = date.getTime();
		prevTime = -1;
	}
	@Override
	public synchronized void paintComponent(Graphics g) {
		if ((width != prevwid) || (height != prevht)) {
			prevwid = width;
			prevht = height;
			dbuf1 = createImage(width, height);
			drawGraph();
		}
		if ((dbuf1 != null) && isShowing()) {
			g.drawImage(dbuf1, 0, 0, this);
		}
	}
	/**
	 * Turns a raw value into an {elapsed seconds, value} sample, where elapsed seconds are whole
	 * seconds since the last setup. It also grows maxY and widens the panel by a pixel when time
	 * passes the next xRange step.
	 */
	public double[] results(long value) {
		date1 = new Date();
		int elapsedTime = (int) (date1.getTime() - startTime) / 1000; // to be displayed on X axis
		double value1 = value;
		// With averaging on, and at least a whole second since the last averaged sample, the value
		// becomes a per-second rate: 600 over 5 seconds gives 120. Within the same second the raw
		// value is kept and prevTime is unchanged.
		if (timeAverage && elapsedTime > 0 && ((elapsedTime - prevTime) > 0)) {
			if (prevTime >= 0) {
				value1 = value1 / (elapsedTime - prevTime);
			} else {
				value1 = value1 / elapsedTime;
			}
			prevTime = elapsedTime;
		}
		newval = new Long((long) value1);

		oldval = newval;
		double[] result = new double[2];
		result[0] = elapsedTime;
		result[1] = value1;
		value = (long) value1;
		yValueForDisplay = (int) value1;
		if (value > maxY || (elapsedTime > maxX1)) {
			if (value > maxY) {
				// Adds 25% headroom and rounds up to a multiple of 10: a value of 57 gives 57 + 14
				// = 71, then 80.
				long new_maxY = value + (value / 4); // add 25 % graph space
				if (new_maxY % 10 != 0){
					new_maxY = new_maxY + (10 - (new_maxY % 10)); // round up to a multiple of 10
				}
				maxY = new_maxY;
				if (graph != null) {
					calculatePoints();
					drawSkeletenGraph();
					repaint();
				}
			}
			// With xRange 100 and maxX1 0, elapsed 101 gives 2 pages and moves maxX1 to 100. The
			// one-pixel width change makes the next paintComponent rebuild the back buffer.
			if (elapsedTime > (maxX1 + xRange)) {
				isScrollBarEnabled = true;
				isGraphResized = true;
				noOfPages = elapsedTime / xRange + 1;
				maxX1 = maxX1 + xRange;
				width += 1;
				setSize(width, height);
			} else {
				// After setXRange during scrolling, pages are counted again and maxX1 is snapped
				// down to a multiple of the new range: maxX1 250 with range 100 becomes 200.
				if (isXRangeChanged) {
					isGraphResized = true;
					noOfPages = elapsedTime / xRange + 1;
					maxX1 = (maxX1 / xRange) * xRange;
					width += 1;
					setSize(width, height);
					isXRangeChanged = false;
				}
			}
		}
		return result;
	}
	/**
	 * Rounds a numeric string half-up to two decimals and drops a ".00" ending, so "2.5" becomes
	 * "2.50" and "3.0" becomes "3". Any exception, such as from a non-numeric string, returns the
	 * input unchanged.
	 */
	public String roundUp(String str) {
		String tempstr = str;
		try {
			BigDecimal dec = new BigDecimal((new Double(str)).doubleValue());
			BigDecimal one = new BigDecimal("1");
			BigDecimal quotient = dec.divide(one, 2, BigDecimal.ROUND_HALF_UP);
			String s1 = quotient.toString();
			int dotpos = s1.indexOf(".");
			String s2 = s1.substring(dotpos + 1, dotpos + 3);
			if (s2.equals("00")) {
				tempstr = s1.substring(0, dotpos);
			} else {
				tempstr = s1;
			}
		} catch (Exception e) {}
		return tempstr;
	}
	/**
	 * Like the other setters, redraws at once only once the back buffer exists; before that the
	 * new value is used when paintComponent first builds it.
	 */
	public void setAbsoluteTime(boolean absoluteTime) {
		this.absoluteTime = absoluteTime;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Replaces barColors with this single colour, which covers series 0 only; filled areas are
	 * also painted in barColor.
	 */
	public void setBarColor(Color barColor) {
		this.barColor = barColor;
		barColors = new Color[1];
		barColors[0] = barColor;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Used as given, indexed by series number in graphData, addBarGraphPoint and drawLegend.
	 */
	public void setBarColors(Color[] barColors) {
		this.barColors = barColors;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Keeps the times of the last two calls in timearray to size the bars from the spacing between
	 * samples.
	 */
	public void setBarGraphResult(long value) {
		long timediff = 0;
		Date presentdate = new Date();
		timearray[count3] = presentdate;
		count3++;
		if (count3 > 1) {
			timediff = (long) timearray[1].getTime() - (long) timearray[0].getTime();
			timearray[0] = timearray[1];
			count3 = 1;
		}
		// Half the gap in whole seconds, at least 1: a 5000 ms gap gives 2, and the first call,
		// with no gap, gives 1.
		halfWid = (int) timediff / 2000;
		if (halfWid < 1) {
			halfWid = 1;
		}
		double[] result = null;
		result = results(value);
		addBarGraphPoint(0, result);
	}
	public void setBgcolor(Color bgcolor) {
		this.bgcolor = bgcolor;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setFgcolor(Color fgcolor) {
		this.fgcolor = fgcolor;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setFilledGraphResult(long value) {
		double[] result = null;
		result = results(value);
		addFilledGraphPoint(0, result);
	}
	public void setLineColors(Color[] lineColors) {
		this.lineColors = lineColors;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Replaces lineColors with this single colour, so only series 0 has a colour afterwards.
	 */
	public void setLinecolor(Color linecolor) {
		this.linecolor = linecolor;
		lineColors = new Color[1];
		lineColors[0] = linecolor;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setMaxY(long maxY) {
		this.maxY = maxY;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setMinY(long minY) {
		this.minY = minY;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	
	/**
	 * Fixes the half width at 1 second instead of measuring the gap between calls as
	 * setBarGraphResult does.
	 */
	public synchronized void setMultiBarGraphResult(int num, long value) {
		halfWid = 1;
		double[] result = null;
		result = results(value);
		addBarGraphPoint(num, result);
	}
	
	/**
	 * Discards all stored bar samples; unlike barGraphSetUp, the clock is not restarted.
	 */
	public void setNoOfBars(int noOfBars) {
		if (noOfBars > 0) {
			this.noOfBars = noOfBars;
			bardata = new Vector[noOfBars];
			tempvector = new Vector[noOfBars];
			for (int i = 0; i < noOfBars; ++i) {
				bardata[i] = new Vector();
			}

			// The palette is rebuilt only when the count changes, so an array of the right length
			// set earlier is kept.
			if (getBarColors().length != noOfBars) {
				Color[] tempcolor = new Color[noOfBars];
				for (int i = 0; i < tempcolor.length; i++) {
					// Both branches amount to i % Color_array.length.
					if (i < Color_array.length) {
						tempcolor[i] = Color_array[i];
					} else {
						int k = i % Color_array.length;
						tempcolor[i] = Color_array[k];
					}
				}
				setBarColors(tempcolor);
			}
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	
	/**
	 * Discards all stored line samples and, when the colour count differs, assigns colours from
	 * Color_array in a cycle; the clock is not restarted.
	 */
	public void setNoOfLines(int noOfLines) {
		if (noOfLines > 0) {
			this.noOfLines = noOfLines;
			data = new Vector[noOfLines];
			tempvector = new Vector[noOfLines];
			for (int i = 0; i < noOfLines; ++i) {
				data[i] = new Vector();
			}
			if (getLineColors().length != noOfLines) {
				Color[] tempcolor = new Color[noOfLines];
				for (int i = 0; i < tempcolor.length; i++) {
					if (i < Color_array.length) {
						tempcolor[i] = Color_array[i];
					} else {
						int k = i % Color_array.length;
						tempcolor[i] = Color_array[k];
					}
				}
				setLineColors(tempcolor);
			}
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	
	/**
	 * Existing series are cut down to the new size only on their next add.
	 */
	public void setNoOfValues(int noOfValues) {
		if (noOfValues > 0) {
			this.noOfValues = noOfValues;
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	
	/**
	 * Adds a value to line series num, which must be below the number of line series.
	 */
	public synchronized void setResult(int num, long value) {
		double[] result = null;
		result = results(value);
		addPoint(num, result);
	}
	
	public void setResult(long value) {
		double[] result = null;
		result = results(value);
		addPoint(0, result);
	}
	public void setScaleFont(Font scaleFont) {
		this.scaleFont = scaleFont;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setShowxLabel(boolean showxLabel) {
		this.showxLabel = showxLabel;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setShowyLabel(boolean showyLabel) {
		this.showyLabel = showyLabel;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setTimeAverage(boolean timeAverage) {
		this.timeAverage = timeAverage;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setTitle(String s) {
		title = s;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setTitleFont(Font titleFont) {
		this.titleFont = titleFont;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Zero is accepted and leaves no grid lines at x positions.
	 */
	public void setXGrids(int xGrids) {
		if (xGrids >= 0) {
			this.xGrids = xGrids;
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	public void setXLabel(String s) {
		xLabel = s;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	/**
	 * Before scrolling starts, the visible x span becomes 0 to xRange; afterwards the change is
	 * only flagged for results to act on at the next sample.
	 */
	public void setXRange(int xRange) {
		if (xRange > 0) {
			this.xRange = xRange;
			if (!isScrollBarEnabled) {
				maxX = xRange;
			} else {
				isXRangeChanged = true;
			}
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	public void setXScalePoints(int xScalePoints) {
		if (xScalePoints >= 0) {
			this.xScalePoints = xScalePoints;
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	public void setYGrids(int yGrids) {
		if (yGrids >= 0) {
			this.yGrids = yGrids;
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
	public void setYLabel(String s) {
		yLabel = s;
		if (dbuf1 != null) {
			drawGraph();
		}
	}
	public void setYScalePoints(int yScalePoints) {
		if (yScalePoints >= 0) {
			this.yScalePoints = yScalePoints;
			if (dbuf1 != null) {
				drawGraph();
			}
		}
	}
}
