/*
 * Writes a configuration snapshot to a text file, either on a new thread or synchronously inside
 * the constructor. The output is a property block wrapped in the tag arr[0], then one arr[1] block
 * per bean table and one arr[2] block per table in each connection vector; every table is a
 * Hashtable of ParseHolder values that append their own text. A version line leads the output only
 * when connections are given. Failures to open or write the file go to the log, which defaults to
 * LogMessage.
 */
package ru.valrotro.common.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DumpConfig extends Object implements Runnable {
	String fileNameAbsPath;
	Hashtable screenProps;
	Vector beansHt;
	Vector connectionHt;
	String[] arr;
	LogInterface Log = null;

	public DumpConfig(Hashtable prop, Vector beans, Vector connections, String fileAbsPath, String arr[], boolean newThread) {
		this(prop, beans, connections, fileAbsPath, arr, newThread, null);
	}

	public DumpConfig(Hashtable prop, Vector beans, Vector connections, String fileAbsPath, String[] arr, boolean newThread, LogInterface Log) {
		if (Log != null)
			this.Log = Log;
		if (this.Log == null)
			this.Log = new LogMessage();

		this.fileNameAbsPath = fileAbsPath;
		this.arr = arr;
		this.screenProps = prop;
		this.beansHt = beans;
		this.connectionHt = connections;

		// With newThread false the file is written before the constructor returns; with true the
		// caller has no handle to learn when writing ends.
		if(newThread) {
			Thread thread = new Thread(this);
			thread.start();
		} else
			this.run();
	}

	private String dump() {

		StringBuffer toSB = new StringBuffer();
		if (connectionHt != null)
			toSB.append("version=1.0\n");
		// With arr[0] = "screen" this yields "<screen>\n", each property's text, then
		// "</screen>\n"; arr[1] and arr[2] are read only when beans or connections are present.
		toSB.append("<" + arr[0] + ">\n");
		Enumeration propEn = screenProps.elements();
		while (propEn.hasMoreElements()) {
			ParseHolder ph = (ParseHolder) propEn.nextElement();
			ph.dump(toSB);
		}
		toSB.append("</" + arr[0] + ">\n");

		if (beansHt != null)
			dumpHtVector(toSB, beansHt, arr[1]);
		if (connectionHt != null) {
			Enumeration htVectEnum = connectionHt.elements();
			while (htVectEnum.hasMoreElements()) {
				Vector htVect = (Vector) htVectEnum.nextElement();
				dumpHtVector(toSB, htVect, arr[2]);

			}
		}
		return toSB.toString();
	}

	private void dumpHtVector(StringBuffer toSB, Vector htVect, String line) {
		Enumeration htEnum = htVect.elements();
		while (htEnum.hasMoreElements()) {
			toSB.append("<" + line + ">\n");
			Hashtable ht = (Hashtable) htEnum.nextElement();
			Enumeration enumeration = ht.elements();
			while (enumeration.hasMoreElements()) {
				ParseHolder ph =(ParseHolder) enumeration.nextElement();
				ph.dump(toSB);
			}
			toSB.append("</" + line + ">\n");
		}
	}

	public void run() {
		save(fileNameAbsPath);
	}

	private void save(String userFileNameAbsPath) {
		StringBuffer toSB = new StringBuffer();
		toSB.append(dump() + "\n");
		File f = new File(userFileNameAbsPath);
		DataOutputStream fOutputStream = null;
		try {
			// The file is overwritten, and writeBytes writes only the low eight bits of each
			// character.
			fOutputStream = new DataOutputStream(new FileOutputStream(f));
			fOutputStream.writeBytes(toSB.toString());
			fOutputStream.close();
		} catch (IOException ioe) {
			Log.err("Problem in opening the file :" + userFileNameAbsPath);
		}
	}
}
