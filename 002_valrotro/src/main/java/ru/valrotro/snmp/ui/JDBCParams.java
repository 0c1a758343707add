/*
 * Shows a Swing dialog that collects a JDBC driver class, URL, user name and password and passes
 * them to a MibSettingsModel. The first setVisible(true) runs init once, which creates the
 * widgets, lays them out, styles them and attaches the button listeners, in that order. Values
 * given through the setters before that first show are copied into the text fields; later setter
 * calls do not refresh fields that already exist. The OK listener connects through the settings
 * model, stores the accepted values in this dialog and in the model, and records the outcome in
 * status, which isDatabaseConnected reports.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUtils;

class JDBCParams extends JDialog
{

	/**
	 * Builds the dialog without an owner; pack runs before any widget exists, so the working size
	 * is set later by init.
	 */
	public JDBCParams()
	{
		super();
		pack();
	}

	/**
	 * Keeps the applet so getParameter can read from it; closing the window disposes the dialog
	 * instead of only hiding it.
	 */
	public JDBCParams(Applet applet)
	{
		this.applet = applet;
		pack();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}

	public JDBCParams(JFrame frame)
	{
		super(frame);
		pack();
	}

	/**
	 * Clears the running flag set by start; calling it when already stopped does nothing.
	 */
	public void stop()
	{
		if (running)
		{
			running = false;
			return;
		} else
		{
			return;
		}
	}

	/**
	 * Sets the running flag on each show; a second call while running does nothing.
	 */
	public void start()
	{
		if (!running)
		{
			running = true;
			return;
		} else
		{
			return;
		}
	}

	/**
	 * Runs only once, guarded by initialized. initVariables must come first because the other
	 * steps use the widgets it creates. Any exception is printed and initialization is still
	 * marked done, so a failed build is not retried on the next show.
	 */
	public void init()
	{
		if (!initialized)
		{
			// Size is the preferred size of the still-empty content pane plus a fixed margin of
			// 355 by 190 pixels.
			setSize(getPreferredSize().width + 355, getPreferredSize().height + 190);
			setTitle(SnmpUtils.getString("JDBCParams"));
			Container container = getContentPane();
			container.setLayout(new BorderLayout());
			try
			{
				initVariables();
				setUpGUI(container);
				setUpProperties();
				setUpConnections();
			}
			catch (Exception exception)
			{
				showStatus(SnmpUtils.getString("Error in init method"), exception);
			}
			initialized = true;
		}
	}

	/**
	 * Returns the applet's parameter, or an empty string when the dialog was not built with an
	 * applet.
	 */
	public String getParameter(String key)
	{
		String result = null;
		if (applet != null)
			result = applet.getParameter(key);
		else
			result = "";
		return result;
	}

	/**
	 * Each widget is styled in its own try block, so a failure on one is reported and the others
	 * still get their font and text. Font style 0 is plain.
	 */
	public void setUpProperties()
	{
		try
		{
			JLabel1.setFont(new Font("Dialog", 0, 12));
			JLabel1.setForeground(new Color(-16764109));
			JLabel1.setText(SnmpUtils.getString(" Driver Name"));
		}
		catch (Exception exception)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(JLabel1).toString(), exception);
		}
		try
		{
			JLabel2.setText(SnmpUtils.getString(" URL"));
			JLabel2.setFont(new Font("Dialog", 0, 12));
			JLabel2.setForeground(new Color(-16764109));
		}
		catch (Exception exception1)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(JLabel2).toString(), exception1);
		}
		try
		{
			JLabel3.setFont(new Font("Dialog", 0, 12));
			JLabel3.setForeground(new Color(-16764109));
			JLabel3.setText(SnmpUtils.getString(" User Name"));
		}
		catch (Exception exception2)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(JLabel3).toString(), exception2);
		}
		try
		{
			JLabel4.setText(SnmpUtils.getString(" Password"));
			JLabel4.setFont(new Font("Dialog", 0, 12));
			JLabel4.setForeground(new Color(-16764109));
		}
		catch (Exception exception3)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(JLabel4).toString(), exception3);
		}
		try
		{
			okButton.setFont(new Font("Dialog", 0, 12));
			okButton.setText(SnmpUtils.getString(" Ok"));
			okButton.setLabel(SnmpUtils.getString(" OK"));
		}
		catch (Exception exception4)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(okButton).toString(), exception4);
		}
		try
		{
			cancelButton.setFont(new Font("Dialog", 0, 12));
			cancelButton.setText(SnmpUtils.getString(" Cancel"));
		}
		catch (Exception exception5)
		{
			showStatus((new StringBuilder()).append(SnmpUtils.getString("Exception while setting properties for bean ")).append(cancelButton).toString(), exception5);
		}
		// Widens the buttons beyond their text-based preferred width, Cancel by 4 pixels and OK by
		// 18, keeping their heights.
		cancelButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width + 4, cancelButton.getPreferredSize().height + 0));
		okButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width + 18, okButton.getPreferredSize().height + 0));
	}

	/**
	 * Creates every widget fresh and preloads the text fields from the stored strings, so the
	 * setters must be called before the first show to have any visible effect.
	 */
	public void initVariables()
	{
		Top = new JPanel();
		JPanel1 = new JPanel();
		JLabel1 = new JLabel();
		driverField = new JTextField();
		JLabel2 = new JLabel();
		urlField = new JTextField();
		JLabel3 = new JLabel();
		userNameField = new JTextField();
		JLabel4 = new JLabel();
		passwordField = new JTextField();
		JPanel2 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		if (driverName != null)
			driverField.setText(driverName);
		if (urlField != null)
			urlField.setText(urlName);
		if (userNameField != null)
			userNameField.setText(userName);
		if (passwordField != null)
			passwordField.setText(password);
	}

	/**
	 * Fills the single shared cons object in place; GridBagLayout copies the constraints when a
	 * component is added, so the same instance can be reused for each add.
	 */
	public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = insets;
		cons.ipadx = ipadx;
		cons.ipady = ipady;
	}

	/**
	 * Builds a two-column grid: labels in column 0 anchored west with no fill, text fields in
	 * column 1 stretched horizontally, and a button row in row 4.
	 */
	public void setUpGUI(Container container)
	{
		container.add(Top, "Center");
		Top.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		// JPanel1 is centered in Top with fill BOTH and takes the spare space through its non-zero
		// weights.
		setConstraints(0, 0, 1, 1, 0.10000000000000001D, 0.10000000000000001D, 10, 1, inset, 0, 0);
		Top.add(JPanel1, cons);
		JPanel1.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 0, 0);
		setConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, inset, 0, 0);
		JPanel1.add(JLabel1, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 0, 1, 1, 0.10000000000000001D, 0.0D, 17, 2, inset, 0, 2);
		JPanel1.add(driverField, cons);
		inset = new Insets(0, 5, 0, 0);
		setConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, inset, 0, 0);
		JPanel1.add(JLabel2, cons);
		inset = new Insets(0, 5, 5, 5);
		setConstraints(1, 1, 1, 1, 0.10000000000000001D, 0.0D, 17, 2, inset, 0, 2);
		JPanel1.add(urlField, cons);
		inset = new Insets(5, 5, 0, 0);
		setConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, inset, 0, 0);
		JPanel1.add(JLabel3, cons);
		inset = new Insets(0, 5, 5, 5);
		setConstraints(1, 2, 1, 1, 0.10000000000000001D, 0.0D, 17, 2, inset, 0, 2);
		JPanel1.add(userNameField, cons);
		inset = new Insets(0, 3, 0, 0);
		setConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, inset, 0, 0);
		JPanel1.add(JLabel4, cons);
		inset = new Insets(0, 5, 5, 5);
		setConstraints(1, 3, 1, 1, 0.10000000000000001D, 0.0D, 17, 2, inset, 0, 2);
		JPanel1.add(passwordField, cons);
		inset = new Insets(0, 0, 0, 0);
		// A gridwidth of 2 makes the button panel span both the label and the field columns.
		setConstraints(0, 4, 2, 1, 0.0D, 0.0D, 10, 2, inset, 0, 0);
		JPanel1.add(JPanel2, cons);
		// FlowLayout alignment 1 centers the two buttons with 5-pixel gaps.
		JPanel2.setLayout(new FlowLayout(1, 5, 5));
		JPanel2.add(okButton);
		JPanel2.add(cancelButton);
	}

	/**
	 * Called once from init, so each button gets exactly one listener.
	 */
	public void setUpConnections()
	{
		okButton_okButton_conn okButton_okButton_conn_tmp = new okButton_okButton_conn();
		okButton.addActionListener(okButton_okButton_conn_tmp);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn_tmp = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn_tmp);
	}

	public void showStatus(String message)
	{
		System.out.println((new StringBuilder()).append("Internal Error :").append(message).toString());
	}

	/**
	 * Prints the message to standard output and the stack trace to standard error; nothing is
	 * shown to the user.
	 */
	public void showStatus(String message, Exception e)
	{
		System.out.println((new StringBuilder()).append("Internal Error :").append(message).toString());
		e.printStackTrace();
	}

	public void setProperties(Properties props)
	{
	}

	/**
	 * True only after the last OK attempt connected and read the table; a rejected or failed
	 * attempt sets it to false, and Cancel leaves it unchanged.
	 */
	public boolean isDatabaseConnected()
	{
		return status;
	}

	public void setDriverName(String d)
	{
		driverName = d;
	}

	public void setUrlName(String d)
	{
		urlName = d;
	}

	public void setUserName(String d)
	{
		userName = d;
	}

	public void setPassword(String d)
	{
		password = d;
	}

	public String getDriverName()
	{
		return driverName;
	}

	public String getUrlName()
	{
		return urlName;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setSettingsModel(MibSettingsModel m)
	{
		settingsModel = m;
	}

	/**
	 * Showing runs init and start before the window appears; hiding runs stop first.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			init();
			start();
		} else
		{
			stop();
		}
		super.setVisible(b);
	}

	private boolean initialized;
	private Applet applet;
	private boolean running;
	JPanel Top;
	JPanel JPanel1;
	JLabel JLabel1;
	JTextField driverField;
	JLabel JLabel2;
	JTextField urlField;
	JLabel JLabel3;
	JTextField userNameField;
	JLabel JLabel4;
	JTextField passwordField;
	JPanel JPanel2;
	JButton okButton;
	JButton cancelButton;
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	boolean status;
	String driverName;
	String urlName;
	String userName;
	String password;
	MibSettingsModel settingsModel;

	class cancelButton_cancelButton_conn
		implements ActionListener, Serializable
	{

		public void actionPerformed(ActionEvent event)
		{
			// Hides the dialog without changing status or the stored values.
			setVisible(false);
		}

		cancelButton_cancelButton_conn()
		{
		}
	}


	class okButton_okButton_conn
		implements ActionListener, Serializable
	{

		/**
		 * Trims all four fields and rejects the input when the driver or the URL is empty.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				String driver = driverField.getText().trim();
				String url = urlField.getText().trim();
				String user = userNameField.getText().trim();
				String pass = passwordField.getText().trim();
				// For example, a URL of three spaces trims to an empty string and is rejected here
				// with status false, while the user name and password may be empty.
				if (driver.equals("") || url.equals(""))
				{
					status = false;
					JOptionPane.showMessageDialog(null, SnmpUtils.getString("Specify a valid DriverName and URL "), SnmpUtils.getString("Error"), 0);
				} else
				{
					// The stored values and model settings are updated only after connectToJDBC
					// returns; if it throws, the previous values stay in place.
					settingsModel.connectToJDBC(driver, url, user, pass);
					driverName = driver;
					urlName = url;
					userName = user;
					password = pass;
					settingsModel.setV3DatabaseFlag(true);
					settingsModel.setV3DriverName(driver);
					settingsModel.setV3UrlName(url);
					settingsModel.setV3UserName(user);
					settingsModel.setV3Password(pass);
					// If reading the table throws, the model already holds the new settings and
					// flag, but status becomes false and the dialog stays open.
					settingsModel.readV3TableFromDatabase();
					status = true;
					setVisible(false);
				}
			}
			catch (Exception exception)
			{
				// Any exception, including one caused by a settings model that was never set, ends
				// here with an error box and status false.
				exception.printStackTrace();
				status = false;
				JOptionPane.showMessageDialog(null, SnmpUtils.getString("Connection cannot be established"), SnmpUtils.getString("Error"), 0);
			}
		}

		okButton_okButton_conn()
		{
		}
	}

}
