/*
 * Builds a Swing frame that polls numeric SNMP values from the browser's current target and plots
 * them as lines in a LineGraphBean. The constructor gathers OIDs from the multi-variable list, the
 * selected MIB path or the typed OID. It copies target and security settings from the browser into
 * a new SnmpPoller and turns each OID into plottable instances, walking table columns with
 * GET-NEXT. It then hands the final OID list to the poller and registers the graph as its result
 * listener. After that, actionPerformed and itemStateChanged adjust interval, duration, scale and
 * logging, using the showVal and storeVal flags to carry checkbox state into Stop and Restart,
 * while Close and window closing share the same stop, detach, release and dispose sequence.
 */
package ru.valrotro.snmp.ui;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import ru.valrotro.common.utils.LogInterface;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ErrorMessages;
import ru.valrotro.snmp.beans.SnmpPoller;
import ru.valrotro.snmp.beans.SnmpTarget;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * Frame that attaches a line graph bean and an SNMP poller.
 * It displays one or more line graphs of (numeric) SNMP object
 * instances specified by the OIDs. Parameters such as the polling
 * interval, poll duration, X-axis scale and log filename can be
 * changed while the graph is active, and the polled values can be
 * written to a selected file.
 */

class GraphDialog extends JFrame implements ActionListener, ItemListener {

  JButton close = null;
  JButton stop = null;
  JButton restart = null;
  /**
   * All of these checkboxes report to itemStateChanged, which tells them apart by their label
   * text, so each label must match the SnmpUtils.getString key checked there.
   */
  JCheckBox avg, abs, timeSpan, graphLog,counter;
  JCheckBox errorMessageCheck= null;
  JTextField interval, duration;
  JTextField logField = null;
  JTextField scale = null;
  MibBrowser browser;
  SnmpPoller poller;
  LineGraphBean graph;
  /**
   * Set by the "Show Polled Values?" checkbox; Restart reads it to choose between applying
   * duration and scale or forcing the poll duration to 0.
   */
  boolean showVal;
  /**
   * Mirrors the "Log Polled Values?" checkbox; Stop and Restart read it to decide whether the log
   * file field applies.
   */
  boolean storeVal = false;
  /**
   * Set when a table-column walk gets no response or an error, so the constructor falls back to
   * polling the originally resolved OIDs; it is cleared again once that fallback is applied.
   */
  boolean flag = false; 
  Font lfont = SnmpUIUtils.getFont();


  /**
   * Builds the control panel first, then resolves the OIDs and the poller; it returns early
   * without calling setVisible when no OID or no host is given, when a column walk reports an
   * error index, or when a MIB node cannot be plotted.
   */
  GraphDialog(MibBrowser browser) {
    
    super(SnmpUtils.getString("Line Graph"));

    this.browser=browser;

	JPanel temp2,temp3;
	temp2 = new JPanel();//controls
	temp2.setBorder(new EtchedBorder(EtchedBorder.RAISED));

	JLabel pollIntLabel = new JLabel(SnmpUtils.getString(" Polling Interval (sec's.)"));
	pollIntLabel.setFont(lfont);
	pollIntLabel.setForeground(Color.black);
	pollIntLabel.setDisplayedMnemonic('p');

	JLabel pollDurLabel = new JLabel(SnmpUtils.getString(" Max Poll Duration(sec's.)"));
	pollDurLabel.setFont(lfont);
	pollDurLabel.setForeground(Color.black);
	pollDurLabel.setDisplayedMnemonic('m');

	JLabel logFileLabel = new JLabel(SnmpUtils.getString(" Log FileName"));
	logFileLabel.setFont(lfont);
	logFileLabel.setForeground(Color.black);
	logFileLabel.setDisplayedMnemonic('l');

	JLabel xScaleLabel = new JLabel(SnmpUtils.getString(" X-axis Scale  (>300)"));
	xScaleLabel.setFont(lfont);
	xScaleLabel.setForeground(Color.black);
	xScaleLabel.setDisplayedMnemonic('x');

	// The default of 5 seconds matches the fixed interval that setupPolling gives the poller;
	// pressing Enter here reaches actionPerformed with this field as the source.
	interval = new JTextField("5",4);
	interval.addActionListener(this);
	pollIntLabel.setLabelFor(interval);


	// Stays disabled until "Show Polled Values?" is selected, because a duration only matters when
	// polled values are shown.
	duration = new JTextField("3600",4);
	duration.setEnabled(false);
	duration.addActionListener(this);
	pollDurLabel.setLabelFor(duration);

	// Enabled only while the "Log Polled Values?" checkbox is selected.
	logField = new JTextField("graph.txt",10);
	logField.setEnabled(false);
	logField.addActionListener(this);
	logFileLabel.setLabelFor(logField);

	avg = new JCheckBox(SnmpUtils.getString("Average over Interval?"));
	avg.addItemListener(this);
	avg.setFont(lfont);
	avg.setMnemonic('a');

	abs = new JCheckBox(SnmpUtils.getString("Show Absolute Time?"));
	abs.addItemListener(this);
	abs.setFont(lfont);
	abs.setMnemonic('h');

	timeSpan = new JCheckBox(SnmpUtils.getString("Show Polled Values?"));
	timeSpan.setFont(lfont);
	timeSpan.addItemListener(this);
	timeSpan.setMnemonic('s');

	graphLog = new JCheckBox(SnmpUtils.getString("Log Polled Values?"));
	graphLog.setFont(lfont);
	graphLog.addItemListener(this);
	graphLog.setMnemonic('v');

	// With an applet present, logging to a file is unavailable, so the label and checkbox start
	// disabled, and Stop only re-enables the checkbox when there is no applet.
	if(browser.applet!=null)
	  {
        	logFileLabel.setEnabled(false);
		graphLog.setEnabled(false);
	  }

	counter = new JCheckBox(SnmpUtils.getString("Show Absolute Counters"));
	counter.setFont(lfont);
	counter.addItemListener(this);
	counter.setMnemonic('b');

	errorMessageCheck = new JCheckBox(SnmpUtils.getString("Disable Error Dialog"));
	errorMessageCheck.addItemListener(this);
	errorMessageCheck.setFont(lfont);
	errorMessageCheck.setMnemonic('e');

	// Gets its action listener later, inside the host check, so Enter on the scale does nothing if
	// the constructor returned early.
	scale = new JTextField("300",4);
	scale.setEnabled(false);
	xScaleLabel.setLabelFor(scale);

	close = new JButton(SnmpUtils.getString("Close"));
	close.setFont(lfont);
	close.addActionListener(this);
	close.setMnemonic('c');
	// Pads the preferred widths by 12 and 16 pixels so the Close and Stop buttons are wider than
	// their labels alone.
	close.setPreferredSize(new Dimension(close.getPreferredSize().width+12,close.getPreferredSize().height+0));

	stop = new JButton(SnmpUtils.getString("Stop"));
	stop.setFont(lfont);
	stop.addActionListener(this);
	stop.setMnemonic('o');
	stop.setPreferredSize(new Dimension(stop.getPreferredSize().width+16,stop.getPreferredSize().height+0));

	restart = new JButton(SnmpUtils.getString("Restart"));
	restart.setFont(lfont);
	restart.addActionListener(this);
	restart.setMnemonic('r');

	temp3 =new JPanel();//for button panel
	temp3.setLayout(new FlowLayout(FlowLayout.RIGHT));
	temp3.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	temp3.add(stop);
	temp3.add(restart);
	temp3.add(close);
	
	JPanel temp4 = new JPanel();
	temp4.add(counter);
	temp4.add(errorMessageCheck);

	// Lays out four rows of label, field and checkbox in columns 0 to 2, then the extra checkbox
	// row and the button row; the single constraints object is reused, so each cell sets its own
	// position and insets.
	GridBagLayout gbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	temp2.setLayout(gbag);

	c.fill=GridBagConstraints.BOTH;
	c.gridx=0;
	c.gridy=0;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(pollIntLabel,c);
	temp2.add(pollIntLabel);

	c.gridx=1;
	c.gridy=0;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(interval,c);
	temp2.add(interval);

	c.gridx=2;
	c.gridy=0;
	c.insets=new Insets(10,20,0,10);
	c.anchor=GridBagConstraints.EAST;
	gbag.setConstraints(avg,c);
	temp2.add(avg);

	c.gridx=0;
	c.gridy=1;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(xScaleLabel,c);
	temp2.add(xScaleLabel);

	c.gridx=1;
	c.gridy=1;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(scale,c);
	temp2.add(scale);

	c.gridx=2;
	c.gridy=1;
	c.insets=new Insets(10,20,0,5);
	c.anchor=GridBagConstraints.EAST;
	gbag.setConstraints(abs,c);
	temp2.add(abs);

	c.gridx=0;
	c.gridy=2;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(pollDurLabel,c);
	temp2.add(pollDurLabel);

	c.gridx=1;
	c.gridy=2;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(duration,c);
	temp2.add(duration);

	c.gridx=2;
	c.gridy=2;
	c.insets=new Insets(10,20,0,5);
	c.anchor=GridBagConstraints.EAST;
	gbag.setConstraints(timeSpan,c);
	temp2.add(timeSpan);

	c.gridx=0;
	c.gridy=3;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(logFileLabel,c);
	temp2.add(logFileLabel);

	c.gridx=1;
	c.gridy=3;
	c.insets=new Insets(10,5,0,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(logField,c);
	temp2.add(logField);

	c.gridx=2;
	c.gridy=3;
	c.insets=new Insets(10,20,0,5);
	c.anchor=GridBagConstraints.EAST;
	gbag.setConstraints(graphLog,c);
	temp2.add(graphLog);

	c.gridwidth = 3;
	c.gridx = 0;
	c.gridy = 4;
	c.anchor = GridBagConstraints.WEST;
	gbag.setConstraints(temp4, c);
	temp2.add(temp4);


	/*** The buttons go here. ***/
	c.gridx=0;
	// gridwidth is still 3 from the previous row, so the button panel also spans all three
	// columns.
	c.gridy=5;
	c.insets=new Insets(10,0,10,0);
	c.anchor=GridBagConstraints.WEST;
	gbag.setConstraints(temp3,c);
	temp2.add(temp3);


    	String[] objectID = null;
	String[] objectList = null;
	java.util.Vector pathNodeList = null;
	
	// OIDs come from, in order of preference: the multi-variable OID list, every node of the
	// selected MIB path when it has more than one node, or the single OID typed in the display
	// field.
	if (browser.browserModel.snmptasks.multiVar) 
	{
		java.util.Vector mtemp =  browser.browserModel.snmptasks.multiOids;
		objectID = new String[mtemp.size()];
			for(int i=0; i<mtemp.size(); i++) {
				objectID[i] = (String)mtemp.elementAt(i);
			}
	} else {
		pathNodeList = browser.getPathInfo();
		// A path of exactly one node falls through to the typed OID field rather than being used.
		if (pathNodeList!= null && pathNodeList.size() >1) {
			objectID = new String[pathNodeList.size()];
			for(int i=0; i<pathNodeList.size(); i++) {
				objectID[i] = ((MibNode)pathNodeList.elementAt(i)).getOIDString();
			}
		} else {
			String tmpString = browser.display.oid.getText();
			if (tmpString != null && !(tmpString.trim()).equals("")) {
				objectID = new String[] { tmpString } ;
			} else {
				JOptionPane.showMessageDialog(browser, SnmpUtils.getString("No ObjectID specified.") ,
                                              SnmpUtils.getString("Warning Message") , JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	
	// A null or blank host shows a warning and returns before any graph or poller is created.
	if((((String)browser.display.host.getSelectedItem())!=null) && !(((String)browser.display.host.getSelectedItem()).trim()).equals("")) 
	{
		graph = new LineGraphBean();
		// The title is replaced only while it still equals the localized default "Title", e.g. it
		// becomes "Graphing on  " followed by the selected host.
		if(graph.getTitle().equals(SnmpUtils.getString("Title")))//title has not been set by the user
	  	graph.setTitle(SnmpUtils.getString("Graphing on ")+ ' ' +  (String)browser.display.host.getSelectedItem());

	  	graph.setAbstime(false);
	  	scale.addActionListener(this);

		if(browser.applet!=null)
			poller = new SnmpPoller(browser.applet);
	  	else
			poller = new SnmpPoller();

		// Must follow poller creation, since addLogClient forwards straight to the poller.
		addLogClient(browser.browserUi);
	
		// Copies port, version and SNMPv3 credentials from the browser's task settings; the
		// context name comes from the general panel field with whitespace trimmed.
		poller.setTargetPort(browser.snmptasks.getTargetPort());         // Set up poller
		poller.setAttemptComplete(true);
		poller.setSnmpVersion(browser.snmptasks.getSnmpVersion());
		poller.setPrincipal(browser.snmptasks.getPrincipal());
		poller.setAuthProtocol(browser.snmptasks.getAuthProtocol());
		poller.setAuthPassword(browser.snmptasks.getAuthPassword());
		poller.setPrivPassword(browser.snmptasks.getPrivPassword());
		poller.setEngineID(browser.snmptasks.getEngineID());
		poller.setContextName(browser.browserUi.mbframe.generalPanel.contextNameField.getText().trim());
	
		// Sets host, community, a 5 second interval and timeout events; the host was already
		// checked as non-blank above.
		setupPolling();

		Vector tobj = new Vector();
		String lines = "" ;
		MibOperations m = poller.getMibOperations();
		// o is parallel to objectID, so o[i] is the resolved form of objectID[i] throughout the
		// loop below.
		SnmpOID[] o = new SnmpOID[objectID.length];
		for(int i=0; i<o.length; i++)
			o[i] = m.getSnmpOID(objectID[i]);
		
		SnmpOID pollOID;
		String inst ="";

		// Each OID is kept as typed if no MIB node matches; it is kept with a short name plus
		// instance label if it already carries an instance; it gets ".0" appended if it is a
		// scalar with syntax, e.g. a scalar OID X becomes X.0; or it is expanded to all rows if it
		// is a table column.
		for(int i=0 ; i<o.length ; i++)	{
			 MibNode mibNode = poller.getMibOperations().getMibNode(o[i]);
			if (mibNode == null) {
				tobj.addElement(objectID[i]);
				lines += objectID[i] + " ";
			} else {
				inst = poller.getMibOperations().getInstanceString(o[i],mibNode);
				if (inst != null && !inst.equals("")) {
					tobj.addElement(objectID[i]);
					String temp = mibNode.getNumberedOIDString();
					SnmpOID newOID = new SnmpOID(temp);
					lines += poller.getMibOperations().toShortString(newOID) + inst + " ";
				} else if (mibNode.getSyntax()!= null && !mibNode.isTableColumn()) {
					objectID[i] = objectID[i] + ".0";
					// o[i] was resolved before ".0" was appended to objectID[i], so the suffix is
					// added to the label text by hand.
					lines +=  poller.getMibOperations().toShortString(o[i]) + ".0" + " ";				
					tobj.addElement(objectID[i]);
				} else if (mibNode.isTableColumn()) {
					// Walk the column and plot every instance found
					poller.removeResultListener(graph);
					// Clears the poller's list and points it at the column root so the GET-NEXT
					// walk starts from that column.
					poller.setObjectIDList((String[])null);
					poller.setObjectID(mibNode.getNumberedOIDString());

					// The column root is captured so the walk can tell when returned OIDs leave
					// the column's subtree.
					pollOID = poller.getSnmpOID();
					SnmpVarBind[] response; 
						// Each pass asks the poller for the next variable bindings and adds them
						// as plot lines, until a response falls outside the column or an error
						// stops the walk.
						while(true) {
						response = poller.snmpGetNextVariableBindings();
						// No response: the poller's error text is shown and flag is set, so later
						// the original OIDs are polled instead of the walked instances.
						if (response == null) {
							Utils.err(poller.getErrorString());
							flag = true;
							break;
						}
						for(int j=0;j<response.length;j++) {
							// A non-zero error index stops polling, reports the host, the error
							// text and the 1-based binding position, and returns without showing
							// the frame.
							if(response[j].getErrindex() != 0) {
								poller.stopPolling();
								StringBuffer sb = new StringBuffer(SnmpUtils.getString("Response PDU received from")).append(" ");
                                sb.append(poller.getTargetHost());
								sb.append("\n").append(SnmpUtils.getString("Error Indication in response:"));
								sb.append("\n").append(ErrorMessages.getErrorString(response[j].getErrindex()));
								sb.append("\n").append(SnmpUtils.getString("Errindex:")).append(" ").append(j+1);
                                Utils.err(sb.toString());
								flag = true;
								return;
							}
						}
					
						// Only the first binding's OID is tested against the column subtree to
						// decide whether the walk continues.
						if (SnmpTarget.isInSubTree(pollOID, response[0].getObjectID())) {
							if (response == null) {
								poller.stopPolling();
								Utils.err( SnmpUtils.getString("Cannot get column instances: ") + ' ' + objectID[i]);
								return;
							}
							// Every returned instance OID becomes one plotted line, labelled by
							// its short MIB name.
							SnmpOID r[] = new SnmpOID[response.length];
							for( int j=0; j < r.length; j++) {
								r[j] = response[j].getObjectID();
								lines += poller.getMibOperations().toShortString(r[j]) + " ";
								tobj.addElement(r[j].toString());
							}
						} else
							break;
					}
					// Rebuilds the poller's list from tobj, which also holds entries gathered for
					// earlier OIDs in this loop, not just this column's rows.
					poller.setObjectIDList((String[])null);
					for( int j=0;j<tobj.size();j++) {
						poller.addObjectID((String)tobj.elementAt(j));
					}
				}
				else {					
					// A node with no instance, no scalar syntax and no column role cannot be
					// graphed, so polling is stopped and the constructor returns.
					poller.stopPolling();
					poller.removeResultListener(graph);
					Utils.err( SnmpUtils.getString("Cannot plot the chosen variable: ") +" "+ objectID[i] );
					return;
				}
			}
		}

		// objectID now holds the collected instances, while objectList is sized to the original
		// OID count for the fallback case.
		objectID = new String[tobj.size()];
		objectList = new String[o.length];
		if(!flag) {
			for( int i=0;i<tobj.size();i++) {
				objectID[i] = (String)tobj.elementAt(i);
			}
			poller.setObjectIDList(objectID);
		}
		// Fallback after a failed walk: the original resolved OIDs are polled as strings, and flag
		// is reset so it does not affect later runs.
		if(flag) { 
			for(int i=0; i<o.length;i++) {
				objectList[i] = o[i].toString();
			}
			poller.setObjectIDList(objectList);
			flag = false ;
		}
		// The graph is attached only once the OID list is final; lines is a space-separated label
		// list, one entry per plotted OID.
		poller.addResultListener(graph);
		graph.setLineLabels(lines);
		graph.setValues();
	  }
	else 
 	  {
		JOptionPane.showMessageDialog(browser, SnmpUtils.getString("No Host Specified") ,
                                      SnmpUtils.getString("Warning Message") ,JOptionPane.ERROR_MESSAGE);
		return;
	  }

	  // The graph must be the first component added, because Close and windowClosing fetch it as
	  // component 0 of the content pane.
	  Container c2 = getContentPane();
	  c2.add("Center",graph);
	  c2.add("South",temp2);

	pack();
	setVisible(true);

	// Closing the window runs the same sequence as the Close button: stop polling, detach the
	// graph, release poller resources, empty the pane and dispose.
	addWindowListener(new WindowAdapter(){

	  @Override
	  public void windowClosing(WindowEvent we){
	  	poller.stopPolling();
		poller.removeResultListener(graph);
		poller.releaseResources();

		JFrame frame = (JFrame)we.getSource();

		LineGraphBean grBea = (LineGraphBean) frame.getContentPane().getComponent(0); 
		if (grBea != null) {
				grBea = null; //eliminate references
		}

		if (frame != null) {
			frame.getContentPane().removeAll();
			Container cont = frame.getContentPane();
			cont = null;
			
			frame.dispose();
		}	
	  }//end windowClosing

	}); // end of windowAdapter
 }

  /**
   * Requires poller to exist; the constructor calls it only after its own non-blank host check.
   */
  void setupPolling() {
    if((((String)browser.display.host.getSelectedItem()).trim()).equals("")) {// Check input
		JOptionPane.showMessageDialog(browser, SnmpUtils.getString("No Host Specified") ,
									  SnmpUtils.getString("Warning Message") , JOptionPane.ERROR_MESSAGE);
    }
	else {
      poller.setTargetHost((String)browser.display.host.getSelectedItem());
      poller.setCommunity(browser.display.community.getText());
      // Always starts at 5 seconds; Restart and Enter in the interval field replace it with the
      // typed value.
      poller.setPollInterval(5);
      poller.setSendTimeoutEvents(true);  
    }
  }
  

  /**
   * Buttons are matched by their localized action command and text fields by event source; the
   * checks are separate ifs, and each returns or falls through independently.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {

    // Stops and detaches the poller before hiding the frame, so no results reach the graph once it
    // is being removed.
    if(ae.getActionCommand().equals(SnmpUtils.getString("Close"))) {
	
	poller.stopPolling();

	poller.removeResultListener(graph);
	poller.releaseResources();
	 
	 setVisible(false);

 
   	graph = null;

	JButton but = (JButton) ae.getSource();
	JFrame frame = (JFrame)SwingUtilities.windowForComponent(but);


	// Component 0 is the graph because it was added to the content pane before the control panel.
	LineGraphBean grBea = (LineGraphBean) frame.getContentPane().getComponent(0); 
	
	//Drop the references to the closed frame's components

	but = null;

	if (grBea != null) {
		grBea = null; //eliminate references
	}
	if (frame != null) {
		frame.getContentPane().removeAll();
		Container cont = frame.getContentPane();
		cont = null;
		
		frame.dispose();
		frame = null;
	}

	
      
    }
    
    // Stop re-enables the polled-values checkbox and, outside an applet, the log checkbox, and
    // re-enables the duration and log fields only when their checkboxes are selected.
    if(ae.getActionCommand().equals(SnmpUtils.getString("Stop"))) {

      poller.stopPolling();
      timeSpan.setEnabled(true);

      if(browser.applet==null)
	graphLog.setEnabled(true);

     if(showVal)
	duration.setEnabled(true);
      if(storeVal)
	logField.setEnabled(true);
     }
   
    // The graph is detached and polling stopped before settings change, then setValues runs, the
    // graph is re-attached and polling restarts, so no results arrive while the settings are
    // partly applied.
    if(ae.getActionCommand().equals(SnmpUtils.getString("Restart"))) {

    	poller.removeResultListener(graph);
      poller.stopPolling();

      // With polled values shown, a bad duration keeps the old value and restores the field text;
      // for example, "abc" logs "Non Numeric value: abc".
      if(showVal) {
  	try {
		int temp = Integer.parseInt(duration.getText());
		graph.setPollDuration(temp);
		scale.setEnabled(true);
		if(graph.jsb !=null)
		graph.jsb.setEnabled(true);
  	} catch(NumberFormatException nfe) {
		graph.setPollDuration(graph.getPollDuration());
		logErrorMessage(SnmpUtils.getString("Non Numeric value:") + ' ' + duration.getText());
		duration.setText(String.valueOf(graph.getPollDuration()));
  	}
  	boolean temp2 = true;
  	try {
      		int temp = Integer.parseInt(scale.getText());
		// Scales under 300 are rejected, e.g. 250 restores the field to the current scale; this
		// return comes before the interval is applied and before polling restarts.
		if(temp<300) {
  				logErrorMessage(SnmpUtils.getString("Invalid X-axis Scale value:") + ' ' + temp);
				scale.setText(String.valueOf(graph.getXscale()));
        		return;
		}
		graph.setXscale(temp);
		graph.repaint();
      	}
        catch(NumberFormatException nfe) {
		graph.setXscale(graph.getXscale());
		logErrorMessage(SnmpUtils.getString("Scale value should be an integer"));
		scale.setText(String.valueOf(graph.getXscale()));
        }
	}
  	else {
		// Without polled values the duration is forced to 0 and the scrollbar and scale field are
		// disabled.
		graph.setPollDuration(0);
		if(graph.jsb !=null)
		graph.jsb.setEnabled(false);
		scale.setEnabled(false);
	}

	// The log file name is applied only while logging is selected; a NullPointerException keeps
	// the previous name.
	if(storeVal) {
		try {
			graph.setLogFileName(logField.getText());
		} catch(NullPointerException npe) {
			graph.setLogFileName(graph.getLogFileName());
			logErrorMessage(SnmpUtils.getString("FileName not specified"));
		}
	}

	// Negative intervals are turned into a NumberFormatException so they share the non-numeric
	// path, which keeps the poller's current interval; 0 is accepted.
	try {
      		int temp = Integer.parseInt(interval.getText());
      		if(temp<0) 
        		throw(new NumberFormatException());
        
      		poller.setPollInterval(temp);
        }
	catch(NumberFormatException nfe) {
			poller.setPollInterval(poller.getPollInterval());
			logErrorMessage(SnmpUtils.getString("Invalid interval value: ") + ' ' + interval.getText());
			interval.setText(String.valueOf(poller.getPollInterval()));
        }

	graph.setValues();
	poller.addResultListener(graph);

	poller.restartPolling();
    }
    
    // Enter in the interval field changes the poller's interval without restarting polling.
    if(ae.getSource().equals(interval)) {

      try {
      	int temp = Integer.parseInt(interval.getText());
        if(temp<0) 
        	throw(new NumberFormatException());
        	poller.setPollInterval(temp);
      } catch(NumberFormatException nfe) {
      		poller.setPollInterval(poller.getPollInterval());
			logErrorMessage(SnmpUtils.getString("Invalid interval value: ") + ' ' + interval.getText());
			interval.setText(String.valueOf(poller.getPollInterval()));
      }
    }
    

    // The duration is applied and polling restarted even on bad input, in which case the previous
    // duration is kept and the text restored.
    if(ae.getSource().equals(duration)) {

      try {
			int temp = Integer.parseInt(duration.getText());
			graph.setPollDuration(temp);
			graph.setValues();
			poller.restartPolling();

        } catch(NumberFormatException nfe) {
			logErrorMessage(SnmpUtils.getString("Non Numeric value:") + ' ' + duration.getText());
			duration.setText(String.valueOf(graph.getPollDuration()));
			graph.setPollDuration(graph.getPollDuration());
			graph.setValues();
			poller.restartPolling();
        }
    }


    // Any exception while applying the log file name is reported as a missing file name.
    if(ae.getSource().equals(logField)) {

      try {
			String logFile = logField.getText();
			graph.setLogFileName(logFile);
			graph.setValues();
			poller.restartPolling();
        } catch(Exception nfe) {
			logErrorMessage(SnmpUtils.getString("FileName not specified"));
        }
	
    }

    
    // Uses the same 300 minimum as Restart, but restarts polling only when the value is valid.
    if(ae.getSource().equals(scale)) {

      boolean temp2 = true;
  	try {
      		int temp = Integer.parseInt(scale.getText());
			if(temp<300) {
  				logErrorMessage(SnmpUtils.getString("Invalid X-axis Scale value:") + ' ' + temp);
				scale.setText(String.valueOf(graph.getXscale()));
        		return;
			}
			graph.setXscale(temp);
			graph.repaint();
			poller.restartPolling();
        }
	catch(NumberFormatException nfe) {
		graph.setXscale(graph.getXscale());
		logErrorMessage(SnmpUtils.getString("Scale value should be an integer"));
		scale.setText(String.valueOf(graph.getXscale()));
        }
    }
  }


  /**
   * Identifies the checkbox by its text, so each branch works only while the label and the
   * compared getString key stay identical.
   */
  @Override
  public void itemStateChanged(ItemEvent ie) {

    Object eobj = ie.getItem();

    if(eobj instanceof JCheckBox) {

      String cb = ((JCheckBox)eobj).getText();

      if(cb.equals(SnmpUtils.getString("Show Absolute Counters"))) {
	graph.setAbsoluteCounters(((JCheckBox)eobj).isSelected());
	graph.repaint();
      }

      if(cb.equals(SnmpUtils.getString("Average over Interval?"))) {
	graph.setTimeavg(((JCheckBox)eobj).isSelected());
	graph.repaint();
      }

      if(cb.equals(SnmpUtils.getString("Show Absolute Time?"))) {
	graph.setAbstime(((JCheckBox)eobj).isSelected());
	graph.repaint();
      }
      
      // Turning polled values on enables duration, scale and the graph's scrollbar; a non-numeric
      // duration is only logged, and the graph keeps its previous duration.
      if(cb.equals(SnmpUtils.getString("Show Polled Values?"))) {

	if(((JCheckBox)eobj).isSelected()) {

		duration.setEnabled(true);

        	try {
            		int temp = Integer.parseInt(duration.getText());
            		graph.setPollDuration(temp);
			}
		catch(NumberFormatException nfe) {
			logErrorMessage(SnmpUtils.getString("Non Numeric value:") + ' ' + duration.getText());
		}
		if(graph.jsb != null)
				graph.jsb.setEnabled(true);
		scale.setEnabled(true);
		showVal=true;
		graph.setValues();
	}
	else  { 
	// Turning it off forces duration 0 and disables the related controls, the same state that
	// Restart sets when showVal is false.
	duration.setEnabled(false);
	scale.setEnabled(false);
	showVal=false;

	if(graph.jsb !=null)
		graph.jsb.setEnabled(false);

      	graph.setPollDuration(0);
	graph.setValues();
      }
	
	}

       // Toggling logging restarts polling immediately so the graph's log setting applies from the
       // next poll.
       if(cb.equals(SnmpUtils.getString("Log Polled Values?"))) {

	if(((JCheckBox)eobj).isSelected()) {

		graph.setLogEnabled(true);
		logField.setEnabled(true);
		poller.restartPolling();
		storeVal = true;
	}
	else  {
		graph.setLogEnabled(false);
		logField.setEnabled(false);
		poller.restartPolling();
		storeVal = false;
	}
	
	}


	// The checkbox disables dialogs, so the graph's show-error setting is the inverse of its
	// state.
	if(cb.equals(SnmpUtils.getString("Disable Error Dialog"))){
		graph.setShowErrorMessages(!((JCheckBox)eobj).isSelected());
	}
     }
   }

	/**
	 * Falls back to standard error when LogManager has no log clients.
	 */
	void logErrorMessage(String msg) {
        if(LogManager.getLogClients() != null)
            LogManager.logErrorMessage(msg);
		else
            System.err.println(msg);
	}

	/**
	 * Falls back to standard output when LogManager has no log clients.
	 */
	void logInfoMessage(String msg) {
        if(LogManager.getLogClients() != null)
            LogManager.logInfoMessage(msg);
		else
            System.out.println(msg);
	}

	/**
	 * Forwards to the poller, so it can be called only after the poller has been created.
	 */
	void addLogClient( LogInterface logClient) {
		poller.addLogClient(logClient);
	}

}
