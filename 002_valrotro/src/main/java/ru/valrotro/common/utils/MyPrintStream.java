/*
 * Sends printed text to a JTextArea and, when requested, also to a file under ./logs. Each print
 * or println reopens the file, truncating it on this instance's first write and appending after
 * that, then closes it before appending the text to the text area. The static println writes to a
 * named ./logs file with no text area; inherited methods not overridden here go to the stream
 * passed to the constructor.
 */
package ru.valrotro.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

import javax.swing.JTextArea;

public class MyPrintStream extends PrintStream {
	private JTextArea myTextArea;
	private String FileName;
	private FileOutputStream ofilestream;
	private boolean firstTime = true;
	private boolean fileOutputReq = true;
	private Object lock = null;

	public MyPrintStream(FileOutputStream f, String name, JTextArea ta, boolean OutputReq) {
		super(f);
		myTextArea = ta;
		// This component tree lock guards the text-area appends in println.
		lock = myTextArea.getTreeLock();
		FileName = name;
		fileOutputReq = OutputReq;
	}

	public void print(Object value) {
		if (fileOutputReq) {
			Object cond = null;
			String logsdir = new String("." + File.separator + "logs");

			try {
				// firstTime is per instance and shared by print and println, so whichever writes
				// first truncates the file.
				if (firstTime == true) {
					ofilestream = new FileOutputStream(logsdir + File.separator + FileName, false);
					firstTime = false;
				} else {
					ofilestream = new FileOutputStream(logsdir + File.separator + FileName, true);
				}
				PrintWriter out = new PrintWriter(ofilestream, true);
				out.print(value.toString() + "\n");
				out.close();
			} catch (IOException ex) {
				// A log file that cannot be opened is skipped; the text area still gets the text.
				ex.printStackTrace();
			}

		}
		// Unlike println(String), this append is not made under the tree lock.
		myTextArea.append(value + "\n");
	}

	public void println(String s) {

		s = s + "\n";

		if (fileOutputReq) {
			Object cond = null;
			String logsdir = new String("." + File.separator + "logs");

			try {
				if (firstTime == true) {
					ofilestream = new FileOutputStream(logsdir +
							File.separator + FileName, false);
					firstTime = false;
				} else {
					ofilestream = new FileOutputStream(logsdir +
							File.separator + FileName, true);
				}
				PrintWriter out = new PrintWriter(ofilestream, true);
				out.print(s);
				out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

		if (lock != null) {
			synchronized (lock) {
				try {
					myTextArea.append(new String(s));
				} finally {}
			}
		} else {
			myTextArea.append(new String(s));
		}
	}

	public static void println(String s, String filename, boolean reset) {

		FileOutputStream ofilestream = null;
		String logsdir = new String("." + File.separator + "logs" +
				File.separator + filename);

		try {
			// reset true truncates the file and false appends; no newline is added to s.
			ofilestream = new FileOutputStream(logsdir, !reset);
			PrintWriter out = new PrintWriter(ofilestream, true);
			out.print(s);
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends an array of characters to the text area.
	 *
	 * @param x  an array of chars to print.
	 */

	public void println(char x[]) {
		// Goes to the text area only, with no newline added and nothing written to a file; a null
		// array is ignored.
		if (x != null) {
			if (lock != null) {
				synchronized (lock) {
					try {
						myTextArea.append(new String(x));
					} finally {}
				}
			} else {
				myTextArea.append(new String(x));
			}
		}
	}
}
