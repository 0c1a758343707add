package ru.valrotro.snmp.ui;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;

/**
 Class helps to launch a HTML application, can be used to launch a
 web browser.
 */

class BrowserAction implements Runnable {
	
	private URL url; // URL to the html file
	private String fileName; // HTML file name
	/**
	   Constructor.
	   @param fileName The name of the HTML file to display
	   */
	public BrowserAction(String fileName) {
		url = null;
		try {
			this.fileName = new File(fileName).getCanonicalPath();
		}
		catch( IOException ex ) {
			this.fileName = new File(fileName).getAbsolutePath();
		}
	}
	
	/**
	 *  Constructor.
	 * @param url file url for html file
	 */
	public BrowserAction(URL url ){
		this.url = url;
	}
	/**
	 * log the error msg
	 * @param errMsg
	 */
	void logErrorMessage( String errMsg ) {
		if( null != LogManager.getLogClients() )
			LogManager.logErrorMessage( errMsg );
		else
			System.err.println( errMsg);
	}
	/**
	 * log the info msg
	 * @param errMsg
	 */
	void logInfoMessage( String errMsg ) {
		if( null != LogManager.getLogClients() )
			LogManager.logInfoMessage( errMsg );
		else
			System.out.println( errMsg);
	}
	
	/**
	   * Lauch the default browser to the HTML file.
	   */
	@Override
	public void run() {
		String urlStr; // String used to launch default browser
		String err;
		
		// Check if we need to form the URL
		if( null == url ) {
			
			if( !new File(fileName).exists() ){
				err = SnmpUtils.getString("The file doesn't exists");
				logInfoMessage(err );
				return;
			}
			
			url = null;
			// Make an absolute URL out of the relative path + html file that
			// we get.  We have to prepend the file protocol (file:/) and
			// change file separators to forward slashes to conform to RFC 1738
			try {
				url = new URL( "file", "", "//"+ fileName.replace('\\','/' ));
			} catch (MalformedURLException ex) {
			    err = " " + SnmpUtils.getString(" MalformedURLException occured when trying to find resource ") + " " +
			    fileName + "  Message  "  + ex.getMessage();
				logErrorMessage(err);
				return;
			}

			if(null == url ) {
				err = " " + SnmpUtils.getString(" Unable to find the resource ") + " " + fileName;
				logInfoMessage(err);
				return;
			}
		}
		
		//  String form of the URL to pass to the browser
		urlStr = url.toString();
		// Launch browser
		//
		if(!BrowserControl.displayURL(urlStr)) {
			JOptionPane.showMessageDialog( (Component) null, SnmpUtils.getString("There is no Browser available  to view Help. Please install a browser to view the Help"), SnmpUtils.getString("Message"), JOptionPane.INFORMATION_MESSAGE);
		}
		
		// Keeps this thread alive three seconds after the launch attempt; an interrupt just ends
		// the wait.
		try {
			Thread.sleep(3000);
		}
		catch( InterruptedException ex ){
		}
	}
	/**
	   * Start the thread to run the browser, so the caller's thread
	   * is not blocked.
	   */
	  public void start() {
	  	
	    Thread t = new Thread(this);
	    t.start();
	  }
}
