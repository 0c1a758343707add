/*
 * Shows a fixed-size LED as one of five images and, once started, blinks it on a background
 * thread. glowColor sets a flag that run reads on each cycle to show green or red for half a
 * second, then the off image for half a second. startTheShow and stopTheShow create and release
 * that single thread, and paintComponent draws whatever image colorChoice indexes when the repaint
 * happens.
 */
package ru.valrotro.common.utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

public class LedPanel extends JPanel implements Runnable
{
	/**
	 * Indexed by the ON..OFF constants, so index 0 holds images/image1.jpg and index 4 holds
	 * images/image5.jpg.
	 */
	private Image[] imgArr = new Image[NUM_OF_IMAGES];
	private int colorChoice = ON;
	private int mywidth;
	private int myheight;
	private static final int NUM_OF_IMAGES = 5;
	private boolean greenFlag;
	public static final int ON		= 0;
	public static final int RED		= 1;
	public static final int GREEN	= 2;
	public static final int ORANGE	= 3;
	public static final int OFF		= 4;
	private boolean stopMyThread = false;
	private volatile Thread myThread = null;


	public LedPanel(int w, int h)
	{
		this.setLayout((LayoutManager) null);
		mywidth = w;
		myheight = h;
		String[] strArr = new String[] {
			"images/image1.jpg",
			"images/image2.jpg",
			"images/image3.jpg",
			"images/image4.jpg",
			"images/image5.jpg"
		};
		for (int i=0; i<NUM_OF_IMAGES; i++)
			imgArr[i] = getImage(strArr[i]);
		greenFlag = false;
	}

	/**
	 * Resolves filename relative to this class's package through Class.getResource; any exception
	 * yields null and leaves that slot empty.
	 */
	private Image getImage(String filename)
	{
		try
		{
			Class cm = this.getClass();
			URL url = cm.getResource(String.valueOf(filename));
			return Toolkit.
				getDefaultToolkit().
				getImage(url);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(mywidth, myheight);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(mywidth, myheight);
	}

	/**
	 * Only GREEN is distinguished; every other value, ORANGE included, makes the next blink cycle
	 * show red.
	 */
	public void glowColor(int color)
	{
		if (color == GREEN)
			greenFlag = true;
		else
			greenFlag = false;
	}

	public void paintComponent(Graphics g)
	{
		// Until the thread first runs, colorChoice is still ON, so image index 0 is shown.
		g.drawImage(imgArr[colorChoice], 0, 0, this);
	}

	/**
	 * The loop runs while stopMyThread is true and this thread is still myThread. Clearing either
	 * ends the loop only at the next check,
	 * so up to two more half-second sleeps may finish first.
	 */
	public void run()
	{
		// blink between the chosen colour and off every half second
		while (stopMyThread && myThread == Thread.currentThread())
		{
			if (greenFlag)
				colorChoice = GREEN;
			else
				colorChoice = RED;
			repaint();
			try {Thread.sleep(500);}
			catch (InterruptedException ie) {}
			colorChoice = OFF;
			repaint();
			try {Thread.sleep(500);}
			catch (InterruptedException ie) {}
		}
	}

	public void startTheShow()
	{
		// A second call while a thread is set starts nothing; after stopTheShow a new thread can
		// start, and the old one exits because myThread no longer refers to it.
		if (myThread == null)
		{
			myThread = new Thread(this);
			stopMyThread = true;
			myThread.start();
		}
	}

	public void stopTheShow()
	{
		stopMyThread = false;
		myThread = null;
	}
}
