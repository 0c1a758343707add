/*
 * Listens for SNMP traps and informs, shows each one in a trap browser, and can also log it or
 * e-mail its text. Start builds a TrapTasks receiver from the port and community fields and the
 * stored SNMP parameters, then registers this panel as its trap listener and locks the input
 * controls. Each raw TrapEvent goes through receivedTrap to the parser bean, which calls
 * eventParsed back. eventParsed updates the counters, uses the suppress keywords to choose between
 * logging and mail, and hands the event to the browser. Stop and stop() shut down every receiver
 * in traptasksList and cancel the hourly timer that resets the mail count; mail settings live in
 * TrapMail.xml under confDir.
 */
package ru.valrotro.snmp.ui;

import ru.valrotro.snmp.snmp2.usm.USMUserEntry;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.valrotro.common.utils.ConfigXml;
import ru.valrotro.common.utils.CustomFileFilter;
import ru.valrotro.common.utils.FileUtils;
import ru.valrotro.common.utils.LedPanel;
import ru.valrotro.common.utils.SendMail;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.common.utils.StatusPanel;
import ru.valrotro.snmp.beans.ParsedTrapEvent;
import ru.valrotro.snmp.beans.TrapEvent;
import ru.valrotro.snmp.beans.TrapListener;
import ru.valrotro.snmp.beans.TrapParserListener;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;

/**
*<p> This bean is used to listen possible SNMP traps. </p>
*/

public class  TrapViewer extends JPanel implements TrapParserListener,ActionListener,TrapListener
 {

   /*Traps and Logs messages variables*/
   boolean v3auth = true;
   /**
    * v3auth and commauth hold the two authentication check box states, so a receiver built at
    * Start can be given them; the item listeners keep them in step with the boxes.
    */
   boolean commauth = true;
   DebugInterface di = null;
   MibOperations mibOps = null;
   Applet applet = null;
   LedPanel linkStatus = null;
   StatusPanel statusPanel = null;
   JButton settings,start,stop,trapDetails,deleteTrap,add,delete,load;
   JCheckBox authV3,authComm;
   JTextField portText,commText,parserText;
   /**
    * Receivers started by Start. Stop, stop() and a failed Start empty it from index 0, and they
    * detach this listener from each receiver before stopping it.
    */
   private Vector traptasksList = null;
   /**
    * initVariables passes this Vector to DefaultComboBoxModel, which then works on it directly.
    * Add appends here, and comboModel.removeElement removes from it. Entries have the form
    * "port:community", for example "162:public".
    */
   private Vector trapList = null;
   private JComboBox portcommBox;
   private JComboBox logFormatComboBox;
   private JCheckBox logCheckBox;
   private JCheckBox enableMailCheckBox;
   private JButton configMailButton;
   private DefaultComboBoxModel comboModel = null;
   Font lfont = SnmpUIUtils.getFont();
   /**
    * Shown in the left status text. eventParsed increments these counters and stop() sets both
    * back to zero.
    */
   int trapcounter ;
   int informcounter;
   /**
    * Handed to each new receiver at Start through setCharacterEncoding; changing it later does not
    * affect a receiver that is already running.
    */
   String encStr = "ISO8859_1";
   TrapParserBean trapparserbean = null;
   private TrapBrowser trapbrowser = null;
   TrapParserCustomizer trapparsercustomizer = null;
   TrapTasks trapReceiver = null;
   private JFrame fileFrame = null;

/** <p> These are Mail Configuration parameter variables */

   String subject,fromAddr,toAddr,mailServerName,suppressKeyWord,mailsPerHour;
   /**
    * Set by the Enable Mail check box listener. When it is true at Start, TrapMail.xml must exist
    * or Start aborts. In eventParsed it routes events that match no suppress keyword to
    * doSendMail.
    */
   boolean isMailConfigured = false;
   boolean tcp = false;
   ProtocolOptions options = null;
   /**
    * startTime marks the beginning of the current mail hour. doSendMail measures currentTime
    * against it, and TimerRun moves it forward every hour.
    */
   long startTime,currentTime;
   /**
    * Mails sent in the current hour. TimerRun resets it to 0, and so does Start when both mail and
    * logging are selected.
    */
   int mailsCount ;
   /**
    * Logging thread used for partial logging. Start creates it only when mail and logging are both
    * selected; the log check box listener and a failed Start finalize it and set it back to null.
    */
   TrapLogging tLog ;


   /**
    * Relative path, so it resolves against the process working directory when Start creates the
    * TrapLogging thread.
    */
   private String logFileName = "logs/TrapLog.xml";

   /**
    * These flags are static, so every TrapViewer in the JVM shares them. LOGFORMAT is true while
    * XML is the chosen log format. PARTIALLOG makes eventParsed filter and log through tLog.
    * FULLLOG marks the mode where the trap browser does the logging.
    */
   static boolean LOGFORMAT = false;
   static boolean PARTIALLOG = false;
   static boolean FULLLOG = false;
   /**
    * Created at Start only when mail is enabled; isTimerOn records whether resetTimer and
    * timerTask are live and must be cancelled.
    */
   Timer resetTimer = null;
   TimerRun timerTask = null;
   private boolean isTimerOn = false;
   /**
    * Directory that holds TrapMail.xml; it defaults to the working directory and can be changed
    * with setConfDir.
    */
   private String confDir = System.getProperty("user.dir");
   SasFileDialog fileSasDialog = null;
   JDialog parserFrame;


   JButton closeButton;
   /* These variables are for populating parameters to the backend*/
   private int version = 0;
   /**
    * Default trap port, shown in portText at construction. Start, Add and setPort overwrite it.
    */
   private int port = 162;
   private String community = "public";
   private String[] localAddresses = null;
   private String contextName = null;
   private byte[] contextID = null;
   private String principal = null;
   /**
    * Copied to the receiver by updateParams at Start together with the other SNMPv3 values below.
    * Null values among them are skipped.
    */
   private int authProtocol = USMUserEntry.NO_AUTH;
   private String authPassword = null;
   private String privPassword = null;
   private boolean isAuth = true;
   private String mibs = null;

   /**<p> Constructor to create default <b> TrapViewer </b> class.</p>
   */

   public TrapViewer()
   {
		// Passes a null applet. That keeps the logging and mail controls enabled and makes Load
		// use the local JFileChooser path.
		this((Applet) null);
	}

  /*<p> This constructor is added to use the TrapViewer
   *class for TCP based traps.
   */
    TrapViewer(Applet hostApplet, int localport, ProtocolOptions options1) {
		// localport is not read here. tcp and options are only used at Start, where they select
		// the TrapTasks constructor that takes transport 2 and these options.
		this(hostApplet);
		tcp = true;
		options = options1;
	}

   public TrapViewer(Applet hostApplet)
   {
       // Must run before the widgets are built: comboModel stays null until initVariables creates
       // it, and the trap list combo box below is constructed on it.
       initVariables();
		applet = hostApplet;
		JPanel inputpanel = new JPanel();
		GridBagLayout gl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JLabel portLabel = new JLabel(SnmpUtils.getString("Port"));
		portLabel.setFont(lfont);
		portLabel.setForeground(Color.black);
		portText = new JTextField(7);
		portText.setText(""+port);

		JLabel commLabel = new JLabel(SnmpUtils.getString("Community"));
		commLabel.setFont(lfont);
		commLabel.setForeground(Color.black);
		commText = new JTextField(community, 15);

		JLabel trapListLabel = new JLabel(SnmpUtils.getString("TrapList"));
		trapListLabel.setFont(lfont);
		trapListLabel.setForeground(Color.black);

		portcommBox = new JComboBox(comboModel);
		portcommBox.setFont(lfont);

		JLabel parserLabel = new JLabel(SnmpUtils.getString("TrapParser"));
		parserLabel.setFont(lfont);
		parserLabel.setForeground(Color.black);
		parserText = new JTextField(15);

		load = new JButton(SnmpUtils.getString("Load"));
		load.setActionCommand("Load");
		load.setFont(lfont);
		// When the host applet's PROTOCOL parameter trims to "2", parser loading is disabled; the
		// same test below disables the parser editor button.
		if (hostApplet != null) {
			String str = (hostApplet).getParameter("PROTOCOL");
			if (str != null && str.trim().equals("2")) {
				load.setEnabled(false);
			}
		}
		load.addActionListener(this);

		settings = new JButton(SnmpUtils.getString("ParserEditor"));
		settings.setActionCommand("ParserEditor");
		settings.setFont(lfont);
		if (hostApplet != null) {
			String str = (hostApplet).getParameter("PROTOCOL");
			if (str != null && str.trim().equals("2")) {
				settings.setEnabled(false);
			}
		}
		settings.addActionListener(this);

		start = new JButton(SnmpUtils.getString("Start"));
		start.setActionCommand("Start");
		start.setFont(lfont);
		start.addActionListener(this);
		stop = new JButton(SnmpUtils.getString("Stop"));
		stop.setActionCommand("Stop");
		stop.setFont(lfont);
		stop.addActionListener(this);
		// Stop stays disabled until a Start succeeds. Show Details and Delete Entry stay disabled
		// until eventParsed receives the first event.
		stop.setEnabled(false);
		trapDetails = new JButton(SnmpUtils.getString("Show Details"));
		trapDetails.setActionCommand("Show Details");
		trapDetails.setFont(lfont);
		trapDetails.addActionListener(this);
		trapDetails.setEnabled(false);

		deleteTrap = new JButton(SnmpUtils.getString("Delete Entry"));
		deleteTrap.setActionCommand("Delete Entry");
		deleteTrap.addActionListener(this);
		deleteTrap.setFont(lfont);
		deleteTrap.setEnabled(false);

		add = new JButton(SnmpUtils.getString("Add"));
		add.setActionCommand("Add");
		add.setFont(lfont);
		add.addActionListener(this);
		delete = new JButton(SnmpUtils.getString("Del"));
		delete.setActionCommand("Del");
		delete.setFont(lfont);
		delete.addActionListener(this);
		delete.setEnabled(false);

		inputpanel.setLayout(gl);
		inputpanel.setBorder(BorderFactory.createEtchedBorder());

		// Row 0 of the input panel holds port, the trap list combo box, Add and Del. Row 1 holds
		// community, the parser file field and Load.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gl.setConstraints(portLabel, gbc);
		inputpanel.add(portLabel);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gl.setConstraints(portText, gbc);
		inputpanel.add(portText);

		gbc.gridx = 2;
		gbc.gridy = 0;
		// Left inset of 10 pixels separates the trap list label from the port field; it is reset
		// to zero right after so only this cell gets it.
		gbc.insets = new Insets(0, 10, 0, 0);
		gl.setConstraints(trapListLabel, gbc);
		inputpanel.add(trapListLabel);

		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gl.setConstraints(portcommBox, gbc);
		inputpanel.add(portcommBox);

		// gridwidth goes back to 1 after the two-column combo box, otherwise Add and Del would
		// inherit the wider span.
		gbc.gridwidth = 1;
		gbc.gridx = 5;
		gbc.gridy = 0;
		gl.setConstraints(add, gbc);
		inputpanel.add(add);

		gbc.gridx = 6;
		gbc.gridy = 0;
		gl.setConstraints(delete, gbc);
		inputpanel.add(delete);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gl.setConstraints(commLabel, gbc);
		inputpanel.add(commLabel);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gl.setConstraints(commText, gbc);
		inputpanel.add(commText);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gl.setConstraints(parserLabel, gbc);
		inputpanel.add(parserLabel);

		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gl.setConstraints(parserText, gbc);
		inputpanel.add(parserText);

		gbc.gridx = 6;
		gbc.gridy = 1;
		gl.setConstraints(load, gbc);
		inputpanel.add(load);

		JPanel buttonpanel = new JPanel();
		buttonpanel.setLayout(gl = new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		// ipadx of 38 widens Start and Stop only; it is set back to 0 before the remaining
		// buttons.
		gbc.ipadx = 38;
		gl.setConstraints(start, gbc);
		buttonpanel.add(start);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.ipadx = 38;
		gl.setConstraints(stop, gbc);
		buttonpanel.add(stop);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.ipadx = 0;
		gl.setConstraints(trapDetails, gbc);
		buttonpanel.add(trapDetails);
		gbc.gridx = 3;
		gbc.gridy = 0;
		gl.setConstraints(deleteTrap, gbc);
		buttonpanel.add(deleteTrap);
		gbc.gridx = 4;
		gbc.gridy = 0;
		gl.setConstraints(settings, gbc);
		buttonpanel.add(settings);
		trapbrowser = new TrapBrowser(hostApplet);

		linkStatus = new LedPanel(48, 16);
		statusPanel = new StatusPanel(linkStatus);
		// Initial status shows idle and zero counters; eventParsed and updateStatusPanel rewrite
		// the left text with the same format.
		statusPanel.updateRightStatus(SnmpUtils.getString("Status ") + " : " +
				SnmpUtils.getString("Not Listening for Traps"));
		statusPanel.updateLeftStatus(SnmpUtils.getString("Traps") + " :  " +
				trapcounter+" " + SnmpUtils.getString("Inform") + " :  " +
				informcounter);

		// The main panel gets a fresh layout. The browser in row 0 has weight 1 in both directions
		// and takes all spare space. Rows 1 to 5 get weight 0 and keep their preferred height.
		gl = new GridBagLayout();
		gbc = new GridBagConstraints();
		setLayout(gl);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gl.setConstraints(trapbrowser, gbc);
		add(trapbrowser);

		JPanel firstRowPanel = new JPanel();
		JPanel secondRowPanel = new JPanel();
		JPanel westPanel = new JPanel();
		JPanel eastPanel = new JPanel();
		JPanel thirdRowPanel = new JPanel();
		JPanel fourthRowPanel = new JPanel();
		firstRowPanel.setBorder(BorderFactory.createEmptyBorder());
		thirdRowPanel.setBorder(BorderFactory.createEmptyBorder());
		firstRowPanel.setLayout(new BorderLayout());
		thirdRowPanel.setLayout(new BorderLayout());

		logCheckBox = new JCheckBox(SnmpUtils.getString("Enable Logging"));
		logCheckBox.setFont(lfont);

		westPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		eastPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		fourthRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		secondRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		logCheckBox.addItemListener(new LogItemListener());
		logFormatComboBox = new JComboBox();
		logFormatComboBox.addItem(SnmpUtils.getString(" Log Format "));
		logFormatComboBox.addItem(SnmpUtils.getString(" Text  "));
		logFormatComboBox.addItem(SnmpUtils.getString(" XML "));
		logFormatComboBox.setFont(lfont);
		logFormatComboBox.addItemListener(new LogFormatComboListener());

		enableMailCheckBox = new JCheckBox(SnmpUtils.getString("Enable Mail "));
		enableMailCheckBox.setFont(lfont);
		enableMailCheckBox.addItemListener(new EnableMailItemListener());
		configMailButton = new JButton(SnmpUtils.getString("Configure Mail"));
		configMailButton.setActionCommand("Configure Mail");
		configMailButton.setFont(lfont);
		configMailButton.addActionListener(this);
		// With a host applet, the logging and mail controls start disabled. Stop and a failed
		// Start re-enable them only when applet is null, so they stay off for the whole applet
		// session.
		if (hostApplet != null) {
			logCheckBox.setEnabled(false);
			logFormatComboBox.setEnabled(false);
			enableMailCheckBox.setEnabled(false);
			configMailButton.setEnabled(false);
		}

		authV3 = new JCheckBox(SnmpUtils.getString("Authenticate v3 Trap"));
		authV3.setEnabled(true);
		authV3.setFont(lfont);
		// Selected before its listener is attached, so no item event fires and v3auth keeps its
		// initial true; authComm follows the same order for commauth.
		authV3.setSelected(true);
		authV3.addItemListener(new V3TrapListener());
		fourthRowPanel.add(authV3);
		authComm = new JCheckBox(
				SnmpUtils.getString("Authenticate v1/v2c traps (Community)"));
		authComm.setFont(lfont);
		authComm.setSelected(true);
		authComm.setEnabled(true);
		authComm.addItemListener(new CommunityListener());
		westPanel.add(authComm);
		eastPanel.add(logCheckBox);
		eastPanel.add(logFormatComboBox);

		secondRowPanel.add(enableMailCheckBox);
		secondRowPanel.add(configMailButton);

		firstRowPanel.add(westPanel, BorderLayout.WEST);
		firstRowPanel.add(eastPanel, BorderLayout.EAST);
		thirdRowPanel.add(secondRowPanel, BorderLayout.EAST);
		thirdRowPanel.add(fourthRowPanel, BorderLayout.WEST);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gl.setConstraints(firstRowPanel, gbc);
		add(firstRowPanel);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gl.setConstraints(thirdRowPanel, gbc);
		add(thirdRowPanel);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gl.setConstraints(inputpanel, gbc);
		add(inputpanel);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gl.setConstraints(buttonpanel, gbc);
		add(buttonpanel);

		gbc.gridx = 0;
		gbc.gridy = 5;
		gl.setConstraints(statusPanel, gbc);
		add(statusPanel);

		// glowColor(1) is the idle state, which Stop and a failed Start also restore; Start
		// switches to 2 while listening.
		linkStatus.startTheShow();
		linkStatus.glowColor(1);

		// Registering this panel as parser listener is what routes every parsed event back into
		// eventParsed.
		trapparserbean = new TrapParserBean(hostApplet);
		trapparserbean.addParserListener(this);
	}

	/**
	 * Both Vectors start empty. comboModel wraps trapList, so the combo box and the Add/Del logic
	 * share one list.
	 */
	private void initVariables() {
		traptasksList = new Vector();
		trapList = new Vector();
		comboModel = new DefaultComboBoxModel(trapList);
	}

   /**
    * <p> This  method gets SNMP version </p>
    */

	public int getSnmpVersion()
	{
		return version;
	}

  /**
    *<p> This method sets the SNMP version to listen the traps.</p>
    *
    * @param v The SNMP version value is either '0' for SNMPv1,
    * '1' for SNMPv2c or '3' for SNMPv3.
    */

	public void setSnmpVersion(int v) {
		// Read only by updateParams at Start; a receiver that is already running keeps the version
		// it was started with.
		version = v;
	}

   /*
    *<p> This method returns local addresses </p>
    */

	 public String[] getLocalAddresses() {
		return localAddresses;
	}

   void setDebugInterface(DebugInterface di)
   {
     this.di = di;
   }

   DebugInterface getDebugInterface()
   {
     return di;
   }

	/**
    * <p> This method sets local addresses </p>
    * @param l The localaddresses
    */

	public void setLocalAddresses(String[] l) {
		localAddresses = l;
	}

    /**
     * <p> This method sets the port to listen the traps.</p>
    *
    * @param p The port on which traps are received
    * @throws SnmpException if the port is invalid.
    */

	public void setPort(int p) throws SnmpException {
		// Zero and negative ports throw SnmpException. Higher values are not checked here; the 1
		// to 65535 check happens at Start. The text field is updated because Start reads the port
		// from it, not from the port field.
		if(p<=0)
             throw new SnmpException(SnmpUtils.getString("Cannot listen on the specified port : ")+" "+p);
		port = p;
		portText.setText(""+p);
	}

    /**
    * <p> This method gets port value</p>
    *
    */

	public int getPort() {
		// Parses the text field, not the port field, so it reflects what the user typed and throws
		// NumberFormatException for non-numeric text.
		return (Integer.parseInt(portText.getText()));
	}

    /**
    * <p> This method sets community  value</p>
    *
    * @param c The specified community value. Default value is 'public'
    */

	public void setCommunity(String c) {
		// Only the text field changes; Start copies its content into community and into the
		// receiver.
		commText.setText(c);
	}

   /**
    * <p> This method gets community value</p>
    *
    */

	public String getCommunity() {
		return commText.getText();
	}

  /**
    * <p> This method sets the character encoding</p>
    *
    * @param s The encoding. Default value is 'ISO8859_1'
    */

	public void setCharacterEncoding(String s) {
		encStr = s;
	}

 /**
    * <p> This method gets the character encoding</p>
    *
    */

	public String getCharacterEncoding() {
		return encStr;
	}

   /**
    * <p> This method gets context name </p>
    */

	public String getContextName() {
		return contextName;
	}

   /**
    * <p> This method sets context name </p>
    * @param c The context name
    */

	public void setContextName(String c) {
		contextName = c;
	}

   /**
    * <p> This method returns context id </p>
    */

	public String getContextID() {
		// A null ID becomes an empty string. Otherwise the bytes are decoded with the platform
		// default charset.
		return contextID == null ? "" : new String(contextID);
	}

   /**
    * <p> This method sets context id </p>
    * @param c The context id
    */

	public void setContextID(byte[] c) {
		 contextID = c;
	}

   /**
    * <p> This method gets principal </p>
    */

	public String getPrincipal() {
		return principal;
	}

   /**
    * <p> This method  sets principal </p>
    * @param c The principal name
    */

	public void setPrincipal(String c) {
		principal = c;
	}

   /**
    * <p> This method gets the authentication protocol</p>
    */

	public int getAuthProtocol() {
		return authProtocol;
	}

   /**
    * <p> This method sets the authentication protocol</p>
    * @param c The authentication protocol
    */

	public void setAuthProtocol(int c) {
		authProtocol = c;
	}

   /**
    * <p> This method gets the authentication password</p>
    */

	public String getAuthPassword() {
		return authPassword;
	}

   /**
    * <p> This method sets the authentication password</p>
    * @param c The authentication password
    */

	public void setAuthPassword(String c) {
		authPassword = c;
	}

   /**
    * <p> This method gets the privacy password</p>
    */

	public String getPrivPassword() {
		return privPassword;
	}

   /**
    * <p> This method sets the privacy password</p>
    * @param c The privacy password
    */

	public void setPrivPassword(String c) {
		privPassword = c;
	}

   /**
	 * <p> This method sets Mib modules </p>
	 * @param c The MIB module to be loaded
	 */

	public void setMibModules(String c) {
		mibs = c;
	}

   /**
	 * <p> This method gets Mib module </p>
	 */

	public String getMibModules() {
		return mibs;
	}

   /**
    * <p> This method sets the filename </p>
    *
	 * @param file The parser file
    *
    */

    public void setFileName(String file){
		// Keeps the visible field and the parser bean's file in step; Load and the SasFileDialog
		// Open path both end here.
		parserText.setText(file);
		trapparserbean.setFileName(file);
    }

   /**
    * <p> This method gets the filename </p>
    */

   public String getFileName() {
	  return trapparserbean.getFileName();
   }

	public void receivedTrap(TrapEvent trapevt) {
	  // TrapListener callback from a receiver. Parsing happens in the bean, which then calls
	  // eventParsed on this panel.
	  trapparserbean.parseEvtAndFire(trapevt);
	}

	/**
	 * Month gets 1 added because Calendar.MONTH counts from zero. No field is zero-padded, so 9
	 * hours, 7 minutes and 3 seconds print as "9:7:3".
	 */
	String dateToStr(Date d) {
		if (d == null) return "Invalid Date";
		Calendar r = Calendar.getInstance();
		r.setTime(d);
		String dateStr = (r.get(Calendar.MONTH) + 1) + "/" +
				r.get(Calendar.DAY_OF_MONTH) + "/" +
				r.get(Calendar.YEAR) + " " +
				r.get(Calendar.HOUR_OF_DAY) + ":" +
				r.get(Calendar.MINUTE) + ":" +
				r.get(Calendar.SECOND) ;
		return dateStr;
	}

	public void eventParsed(ParsedTrapEvent monTrapEvent) {
	  // The parsed event's source is the raw TrapEvent the receiver delivered, which gives access
	  // to the PDU.
	  TrapEvent rawTrapEvt = (TrapEvent) monTrapEvent.getSource();
	  SnmpPDU pdu =  rawTrapEvt.getTrapPDU();
	  // -90: inform request; -92: v1 trap; -89: v2c/v3 trap
	  if(pdu.getCommand() == SnmpAPI.INFORM_REQ_MSG){
		  // Informs and traps are counted separately. A PDU with any other command leaves both
		  // counters unchanged, but the status text is still refreshed below.
		  informcounter = informcounter + 1;
		  String informtype ="";
		  switch(pdu.getVersion()){
			  case 1 : informtype = "v2c Inform";break;
			  case 3 : informtype = "v3 Inform";break;
			  default:
		  }
	  }
	  else if(pdu.getCommand() == SnmpAPI.TRP_REQ_MSG ||
			   pdu.getCommand() == SnmpAPI.TRP2_REQ_MSG){
		  trapcounter = trapcounter + 1;
	  }

	  statusPanel.updateLeftStatus(SnmpUtils.getString("Traps") + " :  " +
			trapcounter+ " " + SnmpUtils.getString("Inform") + " :  " +informcounter);
	  String text = monTrapEvent.getStr("text");
	  // Filtering runs when mail is on or PARTIALLOG is set. Text that contains any
	  // comma-separated suppress keyword is logged and not mailed; other text is mailed if mail is
	  // on, otherwise logged. Example: keywords "linkDown,coldStart" and text containing
	  // "coldStart" go to doLogTrap. Without mail both branches log.
	  if (isMailConfigured || PARTIALLOG) {
		// A missing keyword list becomes empty, which yields zero tokens, so no event is
		// suppressed.
		if(suppressKeyWord == null)
		 suppressKeyWord = "";
		StringTokenizer stoken1 = new StringTokenizer(suppressKeyWord,",");
		String[] keywords = new String[stoken1.countTokens()];
		int count1 = 0;
		boolean isTrapLogged = false;
		while (stoken1.hasMoreTokens()) {
		 keywords[count1++] = stoken1.nextToken();
		}
		for ( int i= 0; i<keywords.length; i++) {
		 // Plain case-sensitive substring test; the first matching keyword ends the search, so
		 // each event is logged at most once here.
		 if (text.indexOf(keywords[i]) != -1) {
			doLogTrap(monTrapEvent);
			isTrapLogged = true;
			break;
		 }
		}
		if (!isTrapLogged)
		 if (isMailConfigured) {
			doSendMail(monTrapEvent);
		 } else {
			doLogTrap(monTrapEvent);
		 }
	  }
	  // Every parsed event reaches the browser whether or not it was logged or mailed, and its
	  // arrival enables the per-trap buttons.
	  trapbrowser.displayEvent(monTrapEvent);
	  deleteTrap.setEnabled(true);
	  trapDetails.setEnabled(true);
	}

   /*<p> These method doLogTrap() and doSendMail()
    *used for logging traps or sending mails.
    */
	private void doLogTrap(ParsedTrapEvent monTrapEvent) {

	  // Does nothing unless the log check box is selected. The 22-slot row is filled in a fixed
	  // order that the logging thread consumes. Version 0 is named v1, versions 1 and 3 are named
	  // v2c or v3 Trap or Inform, and any other version leaves name null.
	  if(logCheckBox.isSelected()){
		String inputVector[] = new String[22];
		String name = null;
		TrapEvent rawTrap = (TrapEvent) monTrapEvent.getSource();
		SnmpPDU pdu =  rawTrap.getTrapPDU();
		int version = rawTrap.getVersion();
		boolean isInform = (pdu.getCommand() == SnmpAPI.INFORM_REQ_MSG);
		switch(version){
		  case 0 :
			name = "v1 Trap";
			break ;
		  case 1 :
			if(isInform)
			  name="v2c Inform";
			else
			  name="v2c Trap";
			break ;
		  case 3 :
			if(isInform)
			  name="v3 Inform";
			else
			  name="v3 Trap";
			break ;
		}

		if(rawTrap !=null){
		  inputVector[0] = name;
		  // Generic type, specific type and enterprise only exist for v1, so other versions store
		  // empty strings in slots 1 to 3.
		  if(version != 0){
			inputVector[1] = "";
			inputVector[2] = "";
			inputVector[3] = "";
		  }
		  else{
			Integer generic = new Integer(rawTrap.getTrapType());
			Integer specific = new Integer(rawTrap.getSpecificType());
			inputVector[1] = generic.toString();
			inputVector[2] = specific.toString();
			inputVector[3] = rawTrap.getEnterprise();
		  }
		  Long uptime = new Long(rawTrap.getUpTime());
		  inputVector[4] = uptime.toString();
		  inputVector[5] = rawTrap.getAgentAddress();
		  inputVector[6] = (String) monTrapEvent.getStr("severity");
		  // OID prefixes in the text are replaced with MIB names before storing, the same way
		  // doSendMail does.
		  String SMtext = validateOID(monTrapEvent.getStr("text"));
		  inputVector[7] = SMtext;
		  inputVector[8] = (String) monTrapEvent.getStr("entity");
		  inputVector[9] = (String) rawTrap.getRemoteHost();
		  inputVector[10] = (String) rawTrap.getCommunity();
		  inputVector[11] = (String) monTrapEvent.getStr("node");
		  inputVector[12] = (String) monTrapEvent.getStr("source");
		  inputVector[13] = (String) monTrapEvent.getStr("timeStamp");
		  inputVector[14] = (String) monTrapEvent.getStr("timeReceived");
		  inputVector[15] = (String) monTrapEvent.getStr("color");
		  inputVector[16] = (String) monTrapEvent.getStr("helpURL");
		  inputVector[17] = (String) monTrapEvent.getStr("remoteport");
		  inputVector[18] = (String) monTrapEvent.getStr("localport");
		  inputVector[19] = (String) monTrapEvent.getStr("name");
		  inputVector[20] = (String) monTrapEvent.getStr("category");
		  // For v2c and v3 the last slot holds the PDU's variable at index 1 as returned by
		  // getVariable; v1 stores an empty string.
		  if (version != 0)
			inputVector[21] = rawTrap.getVariable(1);
		  else
			inputVector[21] = "";
		 }
		 // Queues the row on the logging thread that Start creates when mail and logging are both
		 // selected.
		 tLog.enQ(inputVector);
	  }
	}

	private void doSendMail(ParsedTrapEvent monTrapEvent) {
	 TrapEvent evt = (TrapEvent) monTrapEvent.getSource();
	 /* validate the text string if it contains any mib OID's,
	  * then it will be replaced with text.
	  */
	 String text = validateOID(monTrapEvent.getStr("text"));
	 String addr = (String) evt.getRemoteHost();
	 String recTime = (String) monTrapEvent.getStr("timeReceived");
	 String port = (String) monTrapEvent.getStr("remoteport");
	 StringBuffer strb = new StringBuffer();
	 String name = null;
	 SnmpPDU pdu =  evt.getTrapPDU();

     int version = evt.getVersion();
     boolean isInform = (pdu.getCommand() == SnmpAPI.INFORM_REQ_MSG);
     // Same version-to-name mapping as doLogTrap. Versions other than 0, 1 and 3 leave name null,
     // and name is dereferenced right after.
     switch(version){
		 case 0 : name = "v1 Trap";break ;
		 case 1 :
			    if(isInform)
				   name="v2c Inform";
				else
				   name="v2c Trap";
			               break ;
		 case 3 :
				if(isInform)
				 name="v3 Inform";
				else
				 name="v3 Trap";
								break ;
			}
	 strb.append(" Received From : ").append(addr).append( ":").append(port).append( "\n");
	 if (name.equals("v1 Trap")){
		strb.append(" Version = ").append(name).append(
		", GT =").append(monTrapEvent.getStr("GT")).append( ", ST = ").append(monTrapEvent.getStr("ST")).append( "\n");
		strb.append(" Enterprise : ").append(monTrapEvent.getStr("enterprise")).append( "\n");
	 }
	 else
	    strb.append(" Version = ").append(name).append( "\n");
	 strb.append(" Time : ").append(recTime).append( "\n");
	 strb.append(" Message : ").append(text);
	 String msg = strb.toString();
	 String hostaddr = "";
	 try {
		InetAddress inet = InetAddress.getLocalHost();
		hostaddr = inet.toString();
	 } catch (Exception ex) {
	 }

	//check for mails/hr ,by using time stamp
	currentTime = System.currentTimeMillis();
	// Rate limit: within one hour of startTime, mail is sent while mailsCount is below
	// mailsPerHour. With "5", the first five qualifying events in an hour are mailed and later
	// ones are logged. If an hour passes without TimerRun moving startTime, the event is neither
	// mailed nor logged here.
	if ((currentTime-startTime) < 3600000) {
		if ( mailsCount < Integer.parseInt(mailsPerHour)) {
			/*
			 * This method 'sendMessage' is used to sending a mail.
			 * This passes mail server name, fromaddress,toaddress, mail
			 * subject and the message(containing the trap details).
			 */
			try {
				    // Send failures are caught and ignored, and mailsCount is incremented anyway,
				    // so a failed attempt still uses up one of the hour's mails.
				    SendMail.sendMessage(mailServerName,fromAddr,toAddr,subject,msg);
			} catch(Exception e) {}
			mailsCount++;
		   }
		 else
			doLogTrap(monTrapEvent);
	 }
	}

  /* This method is to validate text and get the oid name
   * from OID value.
   */
	 private String validateOID(String text) {
		// Rewrites only when the browser has MibOperations and the trimmed text starts with
		// ".1.3.". Each line is split on ':' and tokens are trimmed. Tokens starting with ".1.3."
		// are replaced by their MIB name, and each token is followed by ": ". Example: ".1.3.x:
		// 42" becomes "<name>: 42: " plus a newline.
		if (trapbrowser.mibOps != null) {
		 if (text.trim().startsWith(".1.3.")) {
			 String alltext = "";
			 String linetext = "";
			 String str = "";
			 StringTokenizer st = new StringTokenizer(text, "\n");
			 while (st.hasMoreTokens()) {
					 linetext = "";
					 str = st.nextToken();
					 StringTokenizer st1 = new StringTokenizer(str, ":\n");
				while(st1.hasMoreTokens()){
						String token = (st1.nextToken()).trim();
			 if (token.indexOf(".1.3.") == 0) {
							  SnmpOID oid = new SnmpOID(token);
							  token = trapbrowser.mibOps.toString(oid);
							  linetext = linetext + token + ": ";
							} else {
							  linetext = linetext + token + ": ";
							}
				}
				alltext = alltext + linetext + "\n";
			 }
			 text = alltext;
		 }
		}
		return text;
	 }
	 private void fetchTrapMailConfigurations() {
	  // A missing file leaves the mail fields as they were. readConfigurations sets the same
	  // fields, and the loop below assigns them again from the returned map. Keys not listed are
	  // ignored.
	  File configFile = new File(confDir+File.separator+"TrapMail.xml");
	  HashMap map= null;
	  if (configFile.exists()) {
		map = readConfigurations(configFile);
		Iterator keys = map.keySet().iterator();
		String [] keysArr = new String[map.size()];
		String [] valsArr = new String[map.size()];
		int index =0 ;
		while (keys.hasNext()) {
		 keysArr[index] = (String) keys.next();
		 valsArr[index] = (String) map.get(keysArr[index]);
		 if (keysArr[index].equals("MailServer"))
			mailServerName = valsArr[index];
		 else if (keysArr[index].equals("ToAddress"))
			toAddr = valsArr[index];
		 else if (keysArr[index].equals("FromAddress"))
			fromAddr = valsArr[index];
		 else if (keysArr[index].equals("NoOfMailsPerHour"))
			mailsPerHour = valsArr[index];
		 else if (keysArr[index].equals("SuppressKeyword"))
			suppressKeyWord = valsArr[index];
		 else if (keysArr[index].equals("Subject"))
			subject = valsArr[index];
		 index++;
		}
	  }
	 }

	public void actionPerformed(ActionEvent evt) {
		// Events from the SasFileDialog go to the else branch. That dialog and the parser editor
		// both use the command "Close", so the source test keeps them apart.
		if (!(evt.getSource().equals(fileSasDialog))) {
		if (evt.getActionCommand().equals("Start")) {
		  // An empty parser field at Start clears the static parser file name and the loaded
		  // parsers, so no parser from an earlier Load stays in effect.
		  if (parserText.getText().equals("") && trapparserbean !=null) {
			TrapParserBean.fileName = "";
			if (trapparserbean.trapParsers !=null)
			 trapparserbean.trapParsers.removeAllElements();
		  }
		  startTime = System.currentTimeMillis();
		  long delay = 3600000;
			 // With mail enabled, Start returns before doing anything else if TrapMail.xml is
			 // missing. Otherwise it loads the settings and schedules TimerRun now and then every
			 // 3,600,000 ms, one hour, to reset startTime and mailsCount.
			 if(isMailConfigured) {
				File configFile = new File(confDir+File.separator+"TrapMail.xml");
				 if (!configFile.exists()) {
	  Utils.err((JFrame) this.getTopLevelAncestor(),SnmpUtils.getString("Configure Mail Parameters are Not Configured. Please Configure and Start"));
				 return ;
				 }
				 fetchTrapMailConfigurations();

				 //Timer class with Timer Task will update the no. of mails sent in the
				 // current hour.
				 Calendar now = Calendar.getInstance();
				 resetTimer = new Timer();
				 timerTask = new TimerRun();
				 resetTimer.schedule(timerTask, now.getTime(), delay);
				 isTimerOn = true;
			  }
			  // Mail plus logging is partial logging: tLog is started once and reused if it
			  // already exists, and PARTIALLOG makes eventParsed log suppressed and over-limit
			  // events. Logging alone sets FULLLOG and hands logging to the browser.
			  if (enableMailCheckBox.isSelected() || logCheckBox.isSelected()) {
				 if (enableMailCheckBox.isSelected() && logCheckBox.isSelected()) {
					 mailsCount = 0;
					 if (tLog == null) {
						 tLog = new TrapLogging(logFileName);
						 tLog.start();
						 tLog.returnFlag = false;
					 }
					 PARTIALLOG = true;
				 } else if (logCheckBox.isSelected()) {
					 FULLLOG = true;
					 trapbrowser.setTrapLogging(true);
					 logCheckBox.setEnabled(false);
				}
			}
			// Port text is validated before any receiver exists, so a bad or non-positive value
			// only updates the status and returns.
			try {
		    	port = Integer.parseInt(portText.getText());
				} catch (NumberFormatException ne) {
				  statusPanel.updateRightStatus(
					SnmpUtils.getString("Error : Invalid port number : ")+" "+portText.getText());
			   return;
			}
			if(port <=0){
				statusPanel.updateRightStatus(
				SnmpUtils.getString("Warning")+ " : "+SnmpUtils.getString("Cannot Listen on port")+ " : "+port);
			  return ;
		    }

		  // The key is the raw field text, for example "162:public". It is added to the trap list
		  // if absent and removed again in each failure branch below.
		  String portandcomm = portText.getText() + ":"+commText.getText();
		  if(comboModel.getIndexOf(portandcomm) == -1) {
					comboModel.addElement(portandcomm);
					statusPanel.updateRightStatus(
				 SnmpUtils.getString("Status")+" : "+SnmpUtils.getString("Not Listening for Traps "));
		  }
			try {
			  port = Integer.parseInt(portText.getText());
			}catch (NumberFormatException ne) {
			 comboModel.removeElement(portandcomm);
			 statusPanel.updateRightStatus(SnmpUtils.getString(
			 "Error : Invalid port number : ")+" "+port);
				return;
			}
			community = commText.getText();
			// 2 selects the TCP transport
			if (tcp)
			trapReceiver = new TrapTasks(this,2,options);
			else
			trapReceiver = new TrapTasks(this,applet);

			// The receiver gets the encoding and all stored SNMP parameters before its port is
			// set.
			trapReceiver.setCharacterEncoding(encStr);
			updateParams(trapReceiver);
			/*
			 * When a port is occupied, exception message will be thrown
			 * and displayed in the status panel in the run panel and
			 * also, we will make the Start button enable, change the
			 * LedPanel glow to red and enable our Add and Del Buttons.
			 */
			try{
			  // Throws when the port cannot be used. The catch below turns the message into a
			  // status text and undoes what Start has set up so far.
			  trapReceiver.setPortWithExceptionMsg(port);
			  trapReceiver.setV3AuthEnable(v3auth);
			  trapReceiver.setCommunityAuthEnable(commauth);
			  statusPanel.updateRightStatus(SnmpUtils.getString("Status") + " : "+SnmpUtils.getString("Listening for Traps"));
			  // The controls are locked only when the port text is within 1 to 65535; otherwise
			  // the status still reads Listening and the controls stay editable.
			  if (getPort() <=0 || getPort() > 65535) {
			  } else {
				 start.setEnabled(false);
				 stop.setEnabled(true);
				 authComm.setEnabled(false);
				 authV3.setEnabled(false);
				 load.setEnabled(false);
				 portText.setEnabled(false);
				 parserText.setEnabled(false);
				 commText.setEnabled(false);
				 settings.setEnabled(false);
				 linkStatus.glowColor(2);
				 logFormatComboBox.setEnabled(false);
				 configMailButton.setEnabled(false);
				 enableMailCheckBox.setEnabled(false);
				 logCheckBox.setEnabled(false);
			  }
			}catch(Exception ex){
			  // Failure cleanup: stop every receiver in the list, cancel the mail timer, finalize
			  // and drop tLog, and re-enable the logging and mail controls when no applet is
			  // present.
			  trapReceiver = null;
			  while( traptasksList.size() != 0){
				 TrapTasks t = (TrapTasks)(traptasksList.elementAt(0));
				 traptasksList.removeElementAt(0);
				 t.removeTrapListener(this);
				 t.stopReceiver();
				 t = null;
			  }
			  /* This below code is to cancel the timer task */
			  if (isTimerOn ) {
				 resetTimer.cancel();
				 timerTask.cancel();
			  }
           /* This below code is to finalize logging thread. */
               if(tLog!=null){
              	  tLog.returnFlag = true;
				  tLog.finalizer();
				  tLog = null;
			   }
               if(applet==null){
					enableMailCheckBox.setEnabled(true);
					configMailButton.setEnabled(true);
					logCheckBox.setEnabled(true);
					logFormatComboBox.setEnabled(true);
			   }
				 // The message is matched with indexOf greater than 0, so text starting exactly
				 // with "Permission" or "Port out of range" falls to the last, port-in-use branch.
				 if(ex.getMessage().indexOf("Permission")>0){
					 comboModel.removeElement(portandcomm);
					 statusPanel.updateRightStatus(SnmpUtils.getString("Error") + " : "+SnmpUtils.getString("Not Listening for Traps") + ", " + SnmpUtils.getString("Permission Denied"));
				 }
				 else if(ex.getMessage().indexOf("Port out of range") >0){
				  comboModel.removeElement(portandcomm);
				  statusPanel.updateRightStatus(SnmpUtils.getString("Error") + " : "+SnmpUtils.getString("Specify port between 1 to 65535"));
				 }
				 else{
				  comboModel.removeElement(portandcomm);
				  statusPanel.updateRightStatus(SnmpUtils.getString("Error") + " : "+SnmpUtils.getString("Not Listening for Traps") + ", " + SnmpUtils.getString("Port(s) already in use"));
				 }
          		stop.setEnabled(false);
				start.setEnabled(true);
				linkStatus.glowColor(1);
				add.setEnabled(true);
				delete.setEnabled(true);
				return;
			}
			// Community and listener are attached only after the port succeeded. Listing the
			// receiver is what lets Stop and stop() shut it down later.
			trapReceiver.setCommunity(community);
			trapReceiver.addTrapListener(this);
			traptasksList.addElement(trapReceiver);
			add.setEnabled(false);
			delete.setEnabled(false);
		} else if (evt.getActionCommand().equals("Show Details")) {
		  trapbrowser.getTrapDetails();
		} else if (evt.getActionCommand().equals("Delete Entry")) {
		  trapbrowser.deleteTrap();
		} else if (evt.getActionCommand().equals("Stop")) {

			// Stop shuts down every receiver, restores the idle controls, and clears both static
			// logging flags so eventParsed stops filtering. The mail timer is cancelled only if it
			// was started.
			while(traptasksList.size() != 0){
				 TrapTasks t = (TrapTasks)(traptasksList.elementAt(0));
				 traptasksList.removeElementAt(0);
				 t.removeTrapListener(this);
				 t.stopReceiver();
				 t = null;
			  }

           	if(applet==null){
				 enableMailCheckBox.setEnabled(true);
				 configMailButton.setEnabled(true);
			     logCheckBox.setEnabled(true);
				 logFormatComboBox.setEnabled(true);
			}
			add.setEnabled(true);
			delete.setEnabled(true);
			stop.setEnabled(false);
			start.setEnabled(true);
			authComm.setEnabled(true);
			authV3.setEnabled(true);
			load.setEnabled(true);
			portText.setEnabled(true);
			parserText.setEnabled(true);
			commText.setEnabled(true);
			settings.setEnabled(true);
			statusPanel.updateRightStatus(SnmpUtils.getString("Status")+" : "+SnmpUtils.getString("Not Listening for Traps"));
			linkStatus.glowColor(1);
			PARTIALLOG = false;
			FULLLOG = false;
			if (isTimerOn) {
				resetTimer.cancel();
				timerTask.cancel();
				isTimerOn = false;
			}
		} else if (evt.getActionCommand().equals("Add")) {
		  // Add applies the same port checks as Start but opens nothing; it only records
		  // "port:community" in the trap list.
		  if (portText.getText().equals("")) {
		   statusPanel.updateRightStatus(SnmpUtils.getString("Warning")+" : "+SnmpUtils.getString("Port number is not specified"));
		   return;
		  }
		  try {
		    port = Integer.parseInt(portText.getText());
		  } catch (NumberFormatException ne) {
			 statusPanel.updateRightStatus(SnmpUtils.getString("Error : Invalid port number : ")+" "+portText.getText());
				return;
		  }
		  if(port <=0){
			 statusPanel.updateRightStatus(SnmpUtils.getString("Warning")+ " : "+SnmpUtils.getString("Cannot add this port to the list")+ " : "+port);
			 return ;
		  }

		  /*
			* This code is to add the port and community in the ComboBox.
			*/
		  String portandcomm  = portText.getText() + ":"+commText.getText();
		  // A duplicate entry is selected and reported instead of being added twice.
		  if ( trapList.contains(portandcomm)) {
			 comboModel.setSelectedItem(portandcomm);
			 statusPanel.updateRightStatus(SnmpUtils.getString("Warning")+" : "+SnmpUtils.getString("Already exist in the TrapList"));
			 return ;
		  } else {
			 trapList.addElement(portandcomm);
			 comboModel.setSelectedItem(trapList.lastElement());
			 statusPanel.updateRightStatus(SnmpUtils.getString("Status") +" : "+SnmpUtils.getString("Added in the TrapList"));
			 // Refreshes the combo box after trapList was changed directly instead of through the
			 // model.
			 portcommBox.updateUI();
		  }
		  if ( !delete.isEnabled())
			 delete.setEnabled(true);
		} else if (evt.getActionCommand().equals("Del")) {
		  if (portcommBox.getSelectedItem() != null){
			 // Removing through comboModel also removes from trapList because they share one
			 // Vector. After that the first remaining entry is selected, or Del is disabled when
			 // the list is empty.
			 comboModel.removeElement(portcommBox.getSelectedItem());
			 statusPanel.updateRightStatus(SnmpUtils.getString("Status")+" : "+SnmpUtils.getString("Deleted from the TrapList"));
			if(trapList.size() != 0){
			 comboModel.setSelectedItem(trapList.firstElement());
		    }else{
			 delete.setEnabled(false);
			}
		  }
		  else
			statusPanel.updateRightStatus(SnmpUtils.getString("Warning")+" : "+
			 SnmpUtils.getString("Select an item from the TrapList"));
		 }
		 else if (evt.getActionCommand().equals("ParserEditor")) {
		   // The dialog is built on first use and reused until Close sets it to null. It gets its
		   // own TrapParserBean (the local shadows the field), so the parser that handles received
		   // traps is not the one being edited.
		   if (parserFrame == null) {
				trapparsercustomizer = new TrapParserCustomizer() ;
				JPanel pPanel = new JPanel();
				JPanel custompanel = trapparsercustomizer.getPanel();
				TrapParserBean trapparserbean = new TrapParserBean(applet) ;
				trapparserbean.setMibOperations(mibOps);
				trapparsercustomizer.setObject(trapparserbean) ;
				parserFrame = new JDialog((JFrame)this.getTopLevelAncestor());
				parserFrame.setTitle(SnmpUtils.getString("Trap Parser")) ;
				closeButton = new JButton(SnmpUtils.getString("Close")) ;
				closeButton.setActionCommand("Close");
				closeButton.setFont(lfont);
				closeButton.addActionListener(this);
				closeButton.setPreferredSize(new Dimension(
				closeButton.getPreferredSize().width + 25,
				closeButton.getPreferredSize().height + 0));
				parserFrame.getContentPane().add("Center", trapparsercustomizer);
				// Index -1 appends the Close button after the customizer panel's existing
				// components.
				custompanel.add(closeButton, -1);
				parserFrame.addWindowListener(new WindowAdapter() {
					  public void windowClosed(WindowEvent evt) {
						 if (parserFrame != null)
						 parserFrame.setVisible(false);
					  }
				});
				parserFrame.setSize(new Dimension(705,460));
			}
			Utils.centerWindow(parserFrame);
			parserFrame.setVisible(true);
		} else if (evt.getActionCommand().equals("Close")) {
		   // Option type 1 is YES_NO_CANCEL_OPTION. Yes saves and closes, No closes without
		   // saving, and Cancel or dismissing keeps the editor open. With nothing unsaved the
		   // editor just closes.
		   if (trapparsercustomizer.saveButton.isEnabled()) {
			 int opt = JOptionPane.showConfirmDialog(parserFrame,
						   SnmpUtils.getString("Want to save the created parser file"),
						   SnmpUtils.getString("Save?"), 1,
						   JOptionPane.INFORMATION_MESSAGE);
			 if (opt == JOptionPane.YES_OPTION) {
				trapparsercustomizer.saveParsers();
				parserFrame.setVisible(false);
				parserFrame = null;
			 }

			 if (opt == JOptionPane.NO_OPTION) {
				parserFrame.setVisible(false);
				parserFrame = null;
			 }
		   }
		   else {
			 parserFrame.setVisible(false);
			 parserFrame = null;
		   }
		} else if (evt.getActionCommand().equals("Exit All")) {
		 // Tears down the editor dialog and nulls the status, parser and browser references, so
		 // the panel is not meant to be used after this command.
		 linkStatus.stopTheShow();
		 if (parserFrame != null) {
			parserFrame.setVisible(false);
			TrapParserCustomizer trapcustomizer = (TrapParserCustomizer)parserFrame.getContentPane().getComponent(0);
			trapcustomizer.removeAll();
			trapcustomizer = null;
			parserFrame.getContentPane().removeAll();
			parserFrame.dispose();
			parserFrame = null;
		 }
		 linkStatus = null;
		 statusPanel = null;
		 trapparserbean = null;
		 trapbrowser = null;
		} else if (evt.getActionCommand().equals("Load")) {
		  // Standalone Load. The chosen path is made relative to the working directory and must
		  // end in ".parser". If resolving the path throws, the directory plus file name is used
		  // and the extension is not checked.
		  if( applet == null ){
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle(SnmpUtils.getString("Load Parser File"));
			fc.setCurrentDirectory(new File(System.getProperty("user.dir")));

			CustomFileFilter parserFile = new CustomFileFilter("parser");
			fc.addChoosableFileFilter(parserFile);

			fc.setVisible(true);
			int ret = fc.showOpenDialog(this);

			if (ret != JFileChooser.APPROVE_OPTION)
			   return ;

			File filename = fc.getSelectedFile();

			if (filename == null)
			   return ;

			String fileString = null;
			try {
				fileString = filename.getCanonicalPath();
				String curDir = System.getProperty("user.dir");
				fileString = FileUtils.getRelativePath(curDir, fileString , "." );
				if (!fileString.endsWith(".parser")) {
			Utils.err(SnmpUtils.getString("Parser file must have .parser extension"));
				   return ;
				}
				parserText.setText(fileString.toString());
			} catch (Exception e) {
				fileString = filename.getName();
				String dir1 = (fc.getCurrentDirectory()).toString();
				if (dir1 == null || fileString == null)
				return;
				fileString = dir1.trim() + File.separator + fileString;
				parserText.setText(fileString);
			}
			if (parserText.getText().trim().equals(""))
			return ;
			setFileName(parserText.getText());
		 } else  {
			// Applet Load opens a SasFileDialog in its own frame with this panel as listener, so
			// its Open and Close events come back through the else branch below.
			fileFrame = new JFrame();
			fileFrame.setTitle("Load Parser File");
			fileSasDialog = new SasFileDialog(applet);
			fileSasDialog.setFileExtension(".parser");
			fileSasDialog.addActionListener(this);
			fileSasDialog.setDirectory("/MibBrowser/../SASusers");
			fileSasDialog.FileType.setSelectedItem(SnmpUtils.getString("Parser Files")+"(*.parser)");
			Utils.centerWindow(fileFrame);
			fileFrame.setSize(new Dimension(500,380));
			fileFrame.getContentPane().add(fileSasDialog);
			fileFrame.show();
		 }
		}else if (evt.getActionCommand().equals("DisableTrapButtons")) {
		   // These three commands only toggle the Show Details and Delete Entry buttons; no button
		   // created in this class issues them.
		   trapDetails.setEnabled(false);
		   deleteTrap.setEnabled(false);
		}else if (evt.getActionCommand().equals("EnableDeleteButton")) {
		   deleteTrap.setEnabled(true);
		}else if (evt.getActionCommand().equals("EnableDetailsButton")) {
		   trapDetails.setEnabled(true);
		}else if (evt.getActionCommand().equals("Configure Mail")) {
		   // Each click builds a new mail dialog; showUI fills it from TrapMail.xml when the file
		   // exists.
		   ConfigureMail configMail = new ConfigureMail();
		   configMail.showUI();
		}
	  } else {
		if (evt.getActionCommand().equals("Open")) {
		   // A name without ".parser" returns early and leaves the file frame open. A valid or
		   // null selection closes and disposes it.
		   String fstr  = fileSasDialog.getSelectedFileUrl();
		   if (fstr != null) {
			if (!fstr.endsWith(".parser")) {
			   Utils.err("file must have .parser extension");
			   return ;
			}
			parserText.setText(fileSasDialog.getSelectedFileUrl());
		    setFileName(parserText.getText());
		   }
		   fileFrame.setVisible(false);
		   fileFrame.dispose();
		   fileFrame = null;
		   fileSasDialog = null;
		}
		if (evt.getActionCommand().equals("Close")) {
		 fileFrame.setVisible(false);
		 fileFrame.dispose();
		 fileFrame = null;
		 fileSasDialog = null;
		}
	 }
	}


  /**
    * <p> This method used to stop the trapreceiver.</p>
    */

	public void stop() {
			// Unlike the Stop button, stop() also resets both counters and stops the browser. It
			// calls stop() on each receiver instead of stopReceiver() and does not restore the
			// button states.
			trapcounter = 0;
			informcounter = 0;
			while( traptasksList.size() != 0){
				 TrapTasks t = (TrapTasks)(traptasksList.elementAt(0));
				 traptasksList.removeElementAt(0);
				 t.removeTrapListener(this);
				 t.stop();
				 t = null;
			  }
			if (isTimerOn) {
				resetTimer.cancel();
				timerTask.cancel();
				isTimerOn = false;
			}
			linkStatus.glowColor(1);
			trapbrowser.stop();
	}

    /**
    * <p> This method used for finalizing all the actions performed in application.</p>
    */

	 protected void finalize () throws Throwable {
		// Stops everything through stop() before dropping the LED, parser and browser references.
		stop();
		linkStatus.stopTheShow();
		linkStatus = null;
		trapparserbean = null;
		trapbrowser = null;
		super.finalize();
   }

   /**
    * One MibOperations instance is shared by the parser bean and the browser; validateOID reads it
    * through the browser.
    */
   void setMibOperations(MibOperations mibOps) {
		this.mibOps = mibOps;
		trapparserbean.setMibOperations(this.mibOps);
		trapbrowser.mibOps = mibOps;
   }

   /**
    * <p> Passes the configured SNMP parameters to the trap receiver </p>
    */
	private void updateParams(TrapTasks t) {
		// Null values are skipped, so the receiver keeps its own defaults for them. When MIB
		// modules are set, the parser bean gets this panel's MibOperations if present, otherwise
		// the receiver's, and the browser loads the same modules.
		t.setSnmpVersion(version);
		t.setAuthProtocol(authProtocol);
		if (contextName != null)
			t.setContextName(contextName);
		if (contextID != null)
			t.setContextID(contextID);
		if (principal != null)
			t.setPrincipal(principal);
		if (authPassword != null)
			t.setAuthPassword(authPassword);
		if (privPassword != null)
			t.setPrivPassword(privPassword);
		if (localAddresses != null)
			t.setLocalAddresses(localAddresses);
		if (mibs != null) {
			t.setMibModules(mibs);
			if (mibOps != null)
				trapparserbean.setMibOperations(mibOps);
			else
				trapparserbean.setMibOperations(t.getMibOperations());
			trapbrowser.loadMibs(mibs);
		}
  }

	private HashMap readConfigurations(File configFile) {
		// Besides returning the map, the loop stores the known mail keys into this panel's mail
		// fields. Opening the mail dialog therefore also updates the active settings.
		HashMap map = ConfigXml.readFromXml(configFile);
		Iterator keys = map.keySet().iterator();
		String [] keysArr = new String[map.size()];
		String [] valsArr = new String[map.size()];
		int index =0 ;
		while (keys.hasNext()) {
		  keysArr[index] = (String) keys.next();
		  valsArr[index] = (String) map.get(keysArr[index]);
		  if ( keysArr[index].equals("MailServer"))
			mailServerName = valsArr[index];
		  else if (keysArr[index].equals("ToAddress"))
			toAddr = valsArr[index];
		  else if (keysArr[index].equals("FromAddress"))
			fromAddr = valsArr[index];
		  else if (keysArr[index].equals("NoOfMailsPerHour"))
			mailsPerHour = valsArr[index];
		  else if (keysArr[index].equals("SuppressKeyword"))
			suppressKeyWord = valsArr[index];
		  else if(keysArr[index].equals("Subject"))
			subject = valsArr[index];
		  index++;
		}
		return map;
	}

   /**
    * setSelected fires the item listeners when a box changes state, so v3auth, commauth and any
    * running receiver are updated through them.
    */
   public void setTrapAuthEnable(boolean isAuth) {
		this.isAuth = isAuth;
		authComm.setSelected(isAuth);
		authV3.setSelected(isAuth);
   }

   void updateStatusPanel() {
   // Same format as the status text built in eventParsed, for callers that change the counters
   // from outside.
   statusPanel.updateLeftStatus( SnmpUtils.getString("Traps") + "  : " +
		trapcounter +" " + SnmpUtils.getString("Inform")+ "  : " + informcounter);
	}

   /**
    * <p> This method sets the configuration directory
    */
  public void setConfDir(String configDir) {
	confDir = configDir;
  }
  /**
    * <p> This method gets the current configuration directory
    */
   public String getConfDir() {
	return confDir;
   }

  /**
    * <p> Toggles community authentication of v1/v2c traps.</p>
    */

	class CommunityListener implements ItemListener {
	  /**
	   * The flag is always stored for the next Start. If a receiver exists it is updated too, so
	   * the change also reaches a receiver that is running.
	   */
	  public void itemStateChanged(ItemEvent evt) {
		JCheckBox checkBox = (JCheckBox) evt.getSource();
		if (checkBox.isSelected()) {
			if (trapReceiver == null) {
				commauth = true;
			} else {
				trapReceiver.setCommunityAuthEnable(true);
				commauth = true;
			}
		} else {
			if (trapReceiver == null) {
				commauth = false;
			} else {
				trapReceiver.setCommunityAuthEnable(false);
				commauth = false;
			}
		}
	  }
	}

	class V3TrapListener implements ItemListener {
	  /**
	   * Same pattern as CommunityListener, for v3 authentication and v3auth.
	   */
	  public void itemStateChanged(ItemEvent evt) {
		  JCheckBox checkbox = (JCheckBox) evt.getSource();
		  if (checkbox.isSelected()) {
			  if (trapReceiver == null) {
				  v3auth = true;
			  } else {
				  trapReceiver.setV3AuthEnable(true);
				  v3auth = true;
			  }
		  } else {
			  if (trapReceiver == null) {
				  v3auth = false;
			  } else {
				  trapReceiver.setV3AuthEnable(false);
				  v3auth = false;
			  }
		  }
	  }
	}

	/*<p> These are the listeners written for handling Log and Mail Configuration Events.
	 * Timer class is written to schedule a repeated task every hour to update
	 * the current number of mails sent for that hour.
    */
	class TimerRun extends TimerTask {
		/**
		 * Runs on the timer thread once at Start and then hourly. It opens a new mail hour for
		 * doSendMail's limit check.
		 */
		public void run() {
		 startTime = System.currentTimeMillis();
		 mailsCount = 0;
		}
	}

	 /* This class is Mail Configuration file are used
     * for sending Trap info to mail according to the
	 * fields specified in this class. This class has its own
	 * frame and has all the fields required to enter to send
	 * the trap details to the email.
	 */

class ConfigureMail implements ActionListener {
		/**
		 * Dialog state lives in these fields for one dialog instance; Configure copies validated
		 * values into the outer panel's mail fields and TrapMail.xml.
		 */
		JFrame mailFrame = new JFrame();
		JPanel mailPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JLabel subLabel, fromLabel, toLabel, mailServerLabel;
		JLabel keyWordLabel, noofMailsLabel, noteLabel;
		JTextField subText, fromText, toText, mailServerText;
		JTextField keyWordText, noofMailsText;
		JButton configButton, resetButton, cancelButton;

		ConfigureMail() {
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			subLabel = new JLabel(SnmpUtils.getString("Subject"));
			subLabel.setFont(lfont);
			subLabel.setForeground(Color.black);
			subText = new JTextField(15);

			fromLabel = new JLabel(SnmpUtils.getString("From"));
			fromLabel.setFont(lfont);
			fromLabel.setForeground(Color.black);
			fromText = new JTextField(15);

			toLabel = new JLabel(SnmpUtils.getString("To"));
			toLabel.setFont(lfont);
			toLabel.setForeground(Color.black);
			toText = new JTextField(15);

			mailServerLabel = new JLabel(SnmpUtils.getString("MailServer"));
			mailServerLabel.setFont(lfont);
			mailServerLabel.setForeground(Color.black);
			mailServerText = new JTextField(15);

			keyWordLabel = new JLabel(SnmpUtils.getString("Suppress KeyWord *"));
			keyWordLabel.setFont(lfont);
			keyWordLabel.setForeground(Color.black);
			keyWordText = new JTextField(15);

			noofMailsLabel = new JLabel(SnmpUtils.getString("Mails/Hr"));
			noofMailsLabel.setFont(lfont);
			noofMailsLabel.setForeground(Color.black);
			noofMailsText = new JTextField(15);
			noteLabel = new JLabel(SnmpUtils.getString("* optional field"));
			noteLabel.setFont(lfont);
			noteLabel.setForeground(Color.red);

			configButton = new JButton(SnmpUtils.getString("Configure"));
			configButton.setActionCommand("Configure");
			configButton.setFont(lfont);
			configButton.addActionListener(this);

			resetButton = new JButton(SnmpUtils.getString("Reset"));
			resetButton.setActionCommand("Reset");
			resetButton.setFont(lfont);
			resetButton.addActionListener(this);

			cancelButton = new JButton(SnmpUtils.getString("Cancel"));
			cancelButton.setActionCommand("Cancel");
			cancelButton.setFont(lfont);
			cancelButton.addActionListener(this);

			mailPanel.setLayout(gridbag);
			buttonPanel.setLayout(new GridBagLayout());
			// Left column holds the labels unstretched. The right column holds the text fields and
			// uses GridBagConstraints.RELATIVE as its fill value. Rows 0 to 6 run Subject, From,
			// To, MailServer, keyword, Mails/Hr and the note.
			constraints(mailPanel, subLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, subText, 1, 0, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, fromLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, fromText, 1, 1, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, toLabel, 0, 2, 1, 1, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, toText, 1, 2, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, mailServerLabel, 0, 3, 1, 1,
					GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, mailServerText, 1, 3, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, keyWordLabel, 0, 4, 1, 1,
					GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, keyWordText, 1, 4, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, noofMailsLabel, 0, 5, 1, 1,
					GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(mailPanel, noofMailsText, 1, 5, 1, 1,
					GridBagConstraints.RELATIVE,
					GridBagConstraints.WEST, 1, 1);

			constraints(mailPanel, noteLabel, 0, 6, 1, 1, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;

			gridbag.setConstraints(mailPanel, c);
			// The mail panel goes in the center of the frame's content pane and the button row
			// goes at the south edge.
			mailFrame.getContentPane().add(mailPanel, "Center");
			buttonPanel.setLayout(gridbag = new GridBagLayout());

			constraints(buttonPanel, configButton, 0, 0, 1, 1,
					GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(buttonPanel, resetButton, 1, 0, 1, 1, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			constraints(buttonPanel, cancelButton, 2, 0, 1, 1,
					GridBagConstraints.NONE,
					GridBagConstraints.WEST, 1, 1);
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 0;
			c.weighty = 0;
			gridbag.setConstraints(buttonPanel, c);
			mailFrame.getContentPane().add(buttonPanel, "South");
			mailFrame.setTitle(SnmpUtils.getString("Mail Configuration Wizard"));
		}

		public void showUI() {
		 File configFile = new File(confDir+File.separator+"TrapMail.xml");
		 // Prefills the text fields from TrapMail.xml. Reading the file also replaces the panel's
		 // active mail settings through readConfigurations.
		 if (configFile.exists() ) {
			HashMap map = readConfigurations(configFile);
			Iterator keys = map.keySet().iterator();
			String [] keysArr = new String[map.size()];
			String [] valsArr = new String[map.size()];
			int index =0 ;
			while (keys.hasNext()) {
				keysArr[index] = (String) keys.next();
				valsArr[index] = (String) map.get(keysArr[index]);
				if (keysArr[index].equals("MailServer"))
					mailServerText.setText(valsArr[index]);
				else if (keysArr[index].equals("ToAddress"))
					toText.setText(valsArr[index]);
				else if (keysArr[index].equals("FromAddress"))
					fromText.setText(valsArr[index]);
				else if (keysArr[index].equals("NoOfMailsPerHour"))
					noofMailsText.setText(valsArr[index]);
				else if (keysArr[index].equals("SuppressKeyword"))
					keyWordText.setText(valsArr[index]);
				else if (keysArr[index].equals("Subject"))
					subText.setText(valsArr[index]);
				index++;
			}
		 }
		 // setSize after pack overrides the packed size with a fixed 380 by 300 window before
		 // centering.
		 mailFrame.pack();
		 mailFrame.setSize(380, 300);
		 Utils.centerWindow(mailFrame);
		 mailFrame.getContentPane().invalidate();
		 mailFrame.getContentPane().validate();
		 mailFrame.setVisible(true);
		}

		private Point centreWindow( Container cn ) {
			// Centers by halving the free space. A 1920 by 1080 screen and a 380 by 300 window
			// give the point (770, 390).
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension windowSize = cn.getSize();
			Point p = new Point(((screenSize.width   - windowSize.width)  / 2),
							  ((screenSize.height  - windowSize.height) / 2) );
			return p;
		}

		private void constraints(Container container, Component component, int gridx,
				int gridy, int gridwidth, int gridheight, int fill, int anchor,
				int weightx, int weighty) {
			// Every cell gets the same insets of 5, 15, 5, 1. The container must already use a
			// GridBagLayout because its layout is cast to one.
			GridBagConstraints gc = new GridBagConstraints();
			gc.insets = new Insets(5, 15, 5, 1);
			gc.gridx = gridx;
			gc.gridy = gridy;
			gc.gridwidth = gridwidth;
			gc.gridheight = gridheight;
			gc.fill = fill;
			gc.anchor = anchor;
			gc.weightx = weightx;
			gc.weighty = weighty;

			((GridBagLayout) container.getLayout()).setConstraints(component, gc);
			container.add(component);
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand().equals("Configure")) {
				// Server, To, From and Mails/Hr are mandatory; the suppress keyword and subject
				// may be empty.
				if((mailServerText.getText().trim().length() == 0)||
					(toText.getText().trim().length() == 0)||
					(fromText.getText().trim().length() == 0)||
					(noofMailsText.getText().trim().length() == 0)) {

			JOptionPane.showMessageDialog(mailFrame,SnmpUtils.getString("Enter value for all the mandatory columns"),SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE);;
					return ;
				}else {
					  try{
					   // Only checks that Mails/Hr parses as an integer. doSendMail parses it
					   // again for every mail.
					   new Integer(noofMailsText.getText().trim());
					  }catch(NumberFormatException ne){
			JOptionPane.showMessageDialog(mailFrame,SnmpUtils.getString("Enter numerical value for Mails/Hr"),SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE);;
						return;
					  }
					  if (subText.getText().trim().length()==0) {
							// Cancelling the prompt returns null, which leaves the subject field
							// empty, and the empty subject is still accepted.
							String subLabel = JOptionPane.showInputDialog(mailFrame, SnmpUtils.getString("Subject is Empty.Please enter a subject, if needed."),SnmpUtils.getString("Information Message"),JOptionPane.INFORMATION_MESSAGE);
							subText.setText(subLabel);
					  }

          try {
				// From must be one valid address. To may list several comma-separated addresses,
				// and each is validated on its own; the first invalid one aborts with an error.
				InternetAddress from = new InternetAddress(fromText.getText().trim());
				from.validate();

				StringTokenizer toToken = new StringTokenizer(toText.getText().trim(), ",");
				int count = 0;
			  while (toToken.hasMoreElements()) {
					InternetAddress to = new InternetAddress(toToken.nextToken());
					to.validate();
					count++;
				}
			  } catch (AddressException adex) {
			 JOptionPane.showMessageDialog(mailFrame,SnmpUtils.getString("Enter a valid EMail Address"),SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE);;

					 return;
				 }

				 // The file is written before the fields change, so TrapMail.xml and the running
				 // settings match once the dialog closes.
				 HashMap mapConfig = new HashMap();
				 mapConfig.put("MailServer", mailServerText.getText().trim());
				 mapConfig.put("ToAddress", toText.getText().trim());
				 mapConfig.put("FromAddress", fromText.getText().trim());
				 mapConfig.put("NoOfMailsPerHour", noofMailsText.getText().trim());
				 mapConfig.put("SuppressKeyword", keyWordText.getText().trim());
				 mapConfig.put("Subject", subText.getText().trim());
				 String rootString = "MailConfig";
				 ConfigXml.write2Xml(mapConfig, rootString, new File(confDir +
											 File.separator + "TrapMail.xml"));
				 mailServerName = mailServerText.getText().trim();
				 toAddr = toText.getText().trim();
				 fromAddr = fromText.getText().trim();
				 mailsPerHour = noofMailsText.getText().trim();
				 suppressKeyWord = keyWordText.getText().trim();
				 subject = subText.getText().trim();
				 mailFrame.dispose();
			  }

			} else if (evt.getActionCommand().equals("Reset")) {
			  // Reset clears the dialog fields only; the saved file and active settings stay as
			  // they were.
			  subText.setText("");
			  fromText.setText("");
			  toText.setText("");
			  mailServerText.setText("");
			  keyWordText.setText("");
			  noofMailsText.setText("");
			} else if (evt.getActionCommand().equals("Cancel")) {
			  mailFrame.dispose();
			}
		}
	}

	class EnableMailItemListener implements ItemListener {
	  public void itemStateChanged(ItemEvent evt) {
		JCheckBox checkBox = (JCheckBox) evt.getSource();
		// Deselecting while listening disables the mail check box until Stop re-enables it. It
		// also turns mail off in eventParsed and cancels the hourly reset timer.
		if (evt.getStateChange() == evt.SELECTED)
		   isMailConfigured = true;
		else if (evt.getStateChange() == evt.DESELECTED) {
		   if (!start.isEnabled())
			enableMailCheckBox.setEnabled(false);
		   isMailConfigured = false;
		   if (isTimerOn) {
			resetTimer.cancel();
			timerTask.cancel();
			isTimerOn = false;
		   }
		}
	  }
	}

	class LogFormatComboListener implements ItemListener {
	 public void itemStateChanged(ItemEvent evt) {
		// Choosing XML sets LOGFORMAT. Text or the " Log Format " heading clears it, and any other
		// item leaves it unchanged. Items are trimmed before comparing.
		if (evt.getItem().toString().trim().equals(
													SnmpUtils.getString("XML"))) {
		 LOGFORMAT = true;
		} else {
		  if (evt.getItem().toString().trim().equals(
													  SnmpUtils.getString("Text")) ||
		 evt.getItem().toString().trim().equals(SnmpUtils.getString("Log Format"))) {
		 LOGFORMAT = false;
		  }
		}
	 }
	}

	class LogItemListener implements ItemListener {
	  public void itemStateChanged(ItemEvent evt) {
		JCheckBox checkBox = (JCheckBox) evt.getSource();
		// Selecting logging turns on browser logging and finalizes any partial-logging thread;
		// while listening, the box is then disabled until Stop. Deselecting only turns browser
		// logging off.
		if (evt.getStateChange() == evt.SELECTED) {
		   trapbrowser.setTrapLogging(true);
		   if (tLog != null) {
			tLog.returnFlag = true;
			  tLog.finalizer();
			 tLog = null;
		   }
		   if (stop.isEnabled())
		   logCheckBox.setEnabled(false);
		}
		else if (evt.getStateChange() == evt.DESELECTED) {
		  trapbrowser.setTrapLogging(false);
		}
	  }
	}

}
