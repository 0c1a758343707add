/*
 * Opens a window that graphs SNMP values polled for a set of table object IDs and lets the user
 * adjust the polling while it runs. The constructor builds a LineGraphBean and an SnmpPoller,
 * points the poller at the table model's host, port and community, and registers the graph as the
 * poller's result listener. It then lays out the controls below the graph. Button presses and
 * Enter in a text field reach actionPerformed, and checkbox toggles reach itemStateChanged; both
 * push the new settings into the graph and poller and often restart polling. The showVal and
 * storeVal flags mirror two checkboxes so the Stop and Restart handlers know which fields to
 * apply.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpPoller;

class TableGraph extends JFrame implements ActionListener, ItemListener {
	LineGraphBean graph = new LineGraphBean();
	SnmpPoller poller;
	SnmpTablePanel spanel;
	JButton close = null;
	JButton stop = null;
	JButton restart = null;
	JCheckBox avg;
	JCheckBox abs;
	JCheckBox timeSpan;
	JCheckBox graphLog;
	JCheckBox counter;
	JCheckBox errorMessageCheck = null;
	JTextField interval;
	JTextField duration;
	JTextField logField = null;
	JTextField scale = null;
	/**
	 * True while "Show Polled Values?" is ticked; Restart then applies the duration and scale
	 * fields, and Stop re-enables the duration field.
	 */
	boolean showVal;
	/**
	 * True while "Log Polled Values?" is ticked; Restart then passes the log file name to the
	 * graph, and Stop re-enables the log field.
	 */
	boolean storeVal = false;
	Font lfont = SnmpUIUtils.getFont();

	public TableGraph(SnmpTablePanelModel tableModel, String[] objectIds) {
		super(SnmpUtils.getString("SnmpTable LineGraph"));
		// When the owning panel runs inside an applet, the poller is built from that applet.
		if (tableModel.getSnmpTablePanel().applet != null)
			poller = new SnmpPoller(tableModel.getSnmpTablePanel().applet);
		else
			poller = new SnmpPoller();
		JPanel controlPanel = new JPanel();
		controlPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

		// interval
		JLabel intervalLabel = new JLabel(SnmpUtils.getString("Polling Interval (sec's.)"));
		intervalLabel.setFont(lfont);
		intervalLabel.setForeground(Color.black);
		intervalLabel.setDisplayedMnemonic('p');
		JLabel durationLabel = new JLabel(SnmpUtils.getString("Max Poll Duration(sec's.)"));
		durationLabel.setFont(lfont);
		durationLabel.setForeground(Color.black);
		durationLabel.setDisplayedMnemonic('m');
		JLabel logLabel = new JLabel(SnmpUtils.getString("Log FileName"));
		logLabel.setFont(lfont);
		logLabel.setForeground(Color.black);
		logLabel.setDisplayedMnemonic('l');
		JLabel scaleLabel = new JLabel(SnmpUtils.getString("X-axis Scale  (>300)"));
		scaleLabel.setFont(lfont);
		scaleLabel.setForeground(Color.black);
		scaleLabel.setDisplayedMnemonic('x');
		// The default of 5 seconds matches the poller's initial setPollInterval(5) further down,
		// so the field and the poller start in agreement.
		interval = new JTextField("5", 4);
		interval.addActionListener(this);
		intervalLabel.setLabelFor(interval);
		duration = new JTextField("3600", 4);
		// The duration field stays disabled until "Show Polled Values?" is ticked, because only
		// that mode uses a poll duration.
		duration.setEnabled(false);
		duration.addActionListener(this);
		durationLabel.setLabelFor(duration);
		logField = new JTextField("graph.txt", 10);
		// The log field stays disabled until "Log Polled Values?" is ticked.
		logField.setEnabled(false);
		logField.addActionListener(this);
		logLabel.setLabelFor(logField);
		avg = new JCheckBox(SnmpUtils.getString("Average over Interval?"));
		avg.addItemListener(this);
		avg.setFont(lfont);
		avg.setMnemonic('a');
		abs = new JCheckBox(SnmpUtils.getString("Show Absolute Time?"));
		abs.addItemListener(this);
		abs.setFont(lfont);
		abs.setMnemonic('h');
		timeSpan = new JCheckBox(SnmpUtils.getString("Show Polled Values?"));
		timeSpan.addItemListener(this);
		timeSpan.setFont(lfont);
		timeSpan.setMnemonic('s');
		graphLog = new JCheckBox(SnmpUtils.getString("Log Polled Values?"));
		graphLog.addItemListener(this);
		graphLog.setFont(lfont);
		graphLog.setMnemonic('v');
		counter = new JCheckBox(SnmpUtils.getString("Show Absolute Counters"));
		counter.addItemListener(this);
		counter.setFont(lfont);
		counter.setMnemonic('b');
		errorMessageCheck = new JCheckBox(SnmpUtils.getString("Disable Error Dialog"));
		// itemStateChanged identifies this box by its label text, not by this action command.
		errorMessageCheck.setActionCommand("Disable Error Dialog");
		errorMessageCheck.addItemListener(this);
		errorMessageCheck.setFont(lfont);
		errorMessageCheck.setMnemonic('e');
		// The default of 300 is the lowest scale the scale handlers accept.
		scale = new JTextField("300", 4);
		scaleLabel.setLabelFor(scale);
		
		// buttons
		close = new JButton(SnmpUtils.getString("Close"));
		close.addActionListener(this);
		close.setFont(lfont);
		close.setMnemonic('c');
		stop = new JButton(SnmpUtils.getString("Stop"));
		stop.addActionListener(this);
		stop.setFont(lfont);
		stop.setMnemonic('o');
		restart = new JButton(SnmpUtils.getString("Restart"));
		restart.addActionListener(this);
		restart.setFont(lfont);
		restart.setMnemonic('r');
		// Close and Stop take Restart's preferred size so that all three buttons are the same
		// size.
		close.setPreferredSize(new Dimension(restart.getPreferredSize().width + 0, restart.getPreferredSize().height
				+ 0));
		stop.setPreferredSize(new Dimension(restart.getPreferredSize().width + 0, restart.getPreferredSize().height
				+ 0));
		spanel=tableModel.getSnmpTablePanel();
		// Inside an applet the logging checkbox and its label are disabled, so file logging cannot
		// be switched on there.
		if (spanel.applet!=null){
			logLabel.setEnabled(false);	
			graphLog.setEnabled(false);
		}
			

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		buttonPanel.add(stop);
		buttonPanel.add(restart);
		buttonPanel.add(close);
		
		JPanel checkPanel = new JPanel();
		checkPanel.add(counter);
		checkPanel.add(errorMessageCheck);
		
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		controlPanel.setLayout(layout);
		// One constraints object is reused for every cell, so each block below sets gridx, gridy,
		// insets and anchor again; any value it does not set carries over from the previous cell.
		constraints.fill = GridBagConstraints.BOTH;

		// intervalLabel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(intervalLabel, constraints);
		controlPanel.add(intervalLabel);
		// interval
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(10, 5, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(interval, constraints);
		controlPanel.add(interval);
		// avg
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.insets = new Insets(10, 20, 0, 10);
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(avg, constraints);
		controlPanel.add(avg);
		
		// scaleLabel
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(scaleLabel, constraints);
		controlPanel.add(scaleLabel);
		// scale
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets = new Insets(10, 5, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(scale, constraints);
		controlPanel.add(scale);
		// abs
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.insets = new Insets(10, 20, 0, 5);
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(abs, constraints);
		controlPanel.add(abs);

		
		// durationLabel
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(durationLabel, constraints);
		controlPanel.add(durationLabel);
		// duration
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.insets = new Insets(10, 5, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(duration, constraints);
		controlPanel.add(duration);
		// timeSpan
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.insets = new Insets(10, 20, 0, 5);
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(timeSpan, constraints);
		controlPanel.add(timeSpan);
		

		// logLabel
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(logLabel, constraints);
		controlPanel.add(logLabel);
		// logField
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.insets = new Insets(10, 5, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(logField, constraints);
		controlPanel.add(logField);
		// graphLog
		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.insets = new Insets(10, 20, 0, 5);
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(graphLog, constraints);
		controlPanel.add(graphLog);

		// checkPanel
		constraints.gridwidth = 3;
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(checkPanel, constraints);
		controlPanel.add(checkPanel);

		// buttonPanel
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.insets = new Insets(10, 0, 10, 0);
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(buttonPanel, constraints);
		controlPanel.add(buttonPanel);
		// The object IDs go to the poller before the title is built, because the title reads
		// poller.getSnmpOID().
		poller.setObjectIDList(objectIds);
		graph.setTitle(SnmpUtils.getString("Graphing") + " " + poller.getMibOperations().toShortString(poller.getSnmpOID()) + " "
				+ SnmpUtils.getString(" on ") + " " + tableModel.getTargetHost());
		graph.setAbstime(false);
		scale.addActionListener(this);

		String lineLabels = "";
		// Each ID is turned into its short OID string and followed by a space. Two IDs therefore
		// give the two short names, each with a trailing space.
		for (int i = 0; i < objectIds.length; i++) {
			lineLabels += poller.getMibOperations().toShortString(poller.getMibOperations().getSnmpOID(objectIds[i])) + " ";
		}
		graph.setLineLabels(lineLabels);
		graph.setValues();
		poller.setTargetHost(tableModel.getTargetHost());
		poller.setTargetPort(tableModel.getTargetPort());
		poller.setCommunity(tableModel.getCommunity());
		poller.setPollInterval(5);
		// From here on, each poll result is delivered to the graph.
		poller.addResultListener(graph);

		// The string constraints place the graph in the BorderLayout centre and the controls along
		// the bottom.
		getContentPane().add("Center", graph);
		getContentPane().add("South", controlPanel);
		pack();
		setVisible(true);

	}

	// implement Action Listener
	public void actionPerformed(ActionEvent e) {
		// A button's action command defaults to its label, so each button is matched against the
		// same localized string used to build it. The checks are separate ifs, so every event is
		// tested against each branch.
		if (e.getActionCommand().equals(SnmpUtils.getString("Close"))) {
			// Close stops polling and detaches the graph, but it only hides the frame.
			poller.stopPolling();
			poller.removeResultListener(graph);
			setVisible(false);
		}

		if (e.getActionCommand().equals(SnmpUtils.getString("Stop"))) {
			poller.stopPolling();
			timeSpan.setEnabled(true);
			if (spanel.applet==null)
				graphLog.setEnabled(true);
			// The duration and log fields are re-enabled only when their checkboxes are ticked.
			if (showVal)
				duration.setEnabled(true);
			if (storeVal)
				logField.setEnabled(true);
		}

		// The graph is detached and polling is stopped while the fields are read. The graph is
		// reattached after setValues, and polling then restarts.
		if (e.getActionCommand().equals(SnmpUtils.getString("Restart"))) {
			poller.removeResultListener(graph);
			poller.stopPolling();
			if (showVal) {
				try {
					// A duration such as "abc" throws NumberFormatException. The error is logged,
					// and the field is rewritten with the graph's current duration.
					int value = Integer.parseInt(duration.getText());
					graph.setPollDuration(value);
					scale.setEnabled(true);
					if (graph.jsb != null)
						graph.jsb.setEnabled(true);
				} catch (NumberFormatException e1) {
					logErrorMessage( 
											SnmpUtils.getString("Non Numeric value:") + " " + duration.getText());
					duration.setText(String.valueOf(graph.getPollDuration()));
					graph.setPollDuration(graph.getPollDuration());
				}
				boolean valid = true;
				try {
					int value = Integer.parseInt(scale.getText());
					// A scale of 250 is logged as invalid, the field is reset to the current
					// scale, and the handler returns. A scale of 400 becomes the new X scale and
					// the graph repaints.
					if (value < 300) {
						logErrorMessage( 
								SnmpUtils.getString("Invalid X-axis Scale value:") + " " + value);
						scale.setText(String.valueOf(graph.getXscale()));
						return;
					}
					graph.setXscale(value);
					graph.repaint();
				} catch (NumberFormatException nfe) {
					graph.setXscale(graph.getXscale());
					logErrorMessage( 
							SnmpUtils.getString("Scale value should be an integer"));
					scale.setText(String.valueOf(graph.getXscale()));
				}

			} else {
				// With polled values hidden, the duration is set to 0, and the scroll bar and
				// scale field are disabled.
				graph.setPollDuration(0);
				if (graph.jsb != null)
					graph.jsb.setEnabled(false);
				scale.setEnabled(false);
			}

			if (storeVal){
				try {
					// If this throws NullPointerException, the current file name is re-applied and
					// the error is logged.
					graph.setLogFileName(logField.getText());
					
				} catch (NullPointerException npe) {
					graph.setLogFileName(graph.getLogFileName());
					logErrorMessage( 
							SnmpUtils.getString("FileName not specified"));
				}
			}

			try {
				// An interval that is not a number leaves the poller's interval unchanged, and the
				// field is rewritten with that value.
				int value = Integer.parseInt(interval.getText());
				poller.setPollInterval(value);
			} catch (NumberFormatException e1) {
				poller.setPollInterval(poller.getPollInterval());
				logErrorMessage( 
						SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
				interval.setText(String.valueOf(poller.getPollInterval()));
			}
			graph.setValues();
			poller.addResultListener(graph);
			poller.restartPolling();
		}

		// Enter in the interval field only changes the poller's interval; it does not restart
		// polling.
		if (e.getSource().equals(interval)) {
			try {
				int value = Integer.parseInt(interval.getText());
				poller.setPollInterval(value);
			} catch (NumberFormatException e1) {
				poller.setPollInterval(poller.getPollInterval());
				logErrorMessage( 
						SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
				interval.setText(String.valueOf(poller.getPollInterval()));
			}
		}

		// Enter in the duration field applies the duration, resets the graph's values and restarts
		// polling. On a non-numeric value it does the same with the duration already in use.
		if (e.getSource().equals(duration)) {
			try {
				int value = Integer.parseInt(duration.getText());
				graph.setPollDuration(value);
				graph.setValues();
				poller.restartPolling();
			} catch (NumberFormatException e1) {
				logErrorMessage( 
						SnmpUtils.getString("Non Numeric value:") + " " + duration.getText());
				duration.setText(String.valueOf(graph.getPollDuration()));
				graph.setPollDuration(graph.getPollDuration());
				graph.setValues();
				poller.restartPolling();
			}
		}

		// Enter in the log field applies the name and restarts polling. Any exception on this path
		// is reported as a missing file name.
		if (e.getSource().equals(logField)) {

			try {
				String fileName = logField.getText();
				graph.setLogFileName(fileName);
				graph.setValues();
				poller.restartPolling();
			}

			catch (Exception e4) {
				logErrorMessage( 
						SnmpUtils.getString("FileName not specified"));
			}

		}

		// Enter in the scale field repaints the graph at the new scale and restarts polling.
		// Values below 300, or values that are not numbers, are rejected as in Restart.
		if (e.getSource().equals(scale)) {
			{
				boolean valid = true;
				try {
					int value = Integer.parseInt(scale.getText());
					if (value < 300) {
						logErrorMessage( 
								SnmpUtils.getString("Invalid X-axis Scale value:") + " " + value);
						scale.setText(String.valueOf(graph.getXscale()));
						return;
					}
					graph.setXscale(value);
					graph.repaint();
					poller.restartPolling();
				} catch (NumberFormatException nfe) {
					graph.setXscale(graph.getXscale());
					logErrorMessage( 
							SnmpUtils.getString("Scale value should be an integer"));
					scale.setText(String.valueOf(graph.getXscale()));
				}
			}

		}
	}

	/**
	 * The changed checkbox is identified by its label text, so the labels set in the constructor
	 * and these comparisons must use the same localized keys. The handler runs on both selection
	 * and deselection and reads isSelected each time.
	 */
	public void itemStateChanged(ItemEvent e) {
		// For an item that is not a JCheckBox, text stays empty.
		Object item = e.getItem();
		String text = "";
		if (item instanceof JCheckBox)
			text = ((JCheckBox) item).getText();
		if (text.equals(SnmpUtils.getString("Show Absolute Counters"))) {
			graph.setAbsoluteCounters(((JCheckBox) item).isSelected());
			graph.repaint();
		}

		if (text.equals(SnmpUtils.getString("Average over Interval?"))) {
			graph.setTimeavg(((JCheckBox) item).isSelected());
			graph.repaint();
		}

		if (text.equals(SnmpUtils.getString("Show Absolute Time?"))) {
			graph.setAbstime(((JCheckBox) item).isSelected());
			graph.repaint();
		}

		if (text.equals(SnmpUtils.getString("Show Polled Values?"))) {
			// Ticking this enables the duration field, the scale field and the scroll bar. It sets
			// showVal, resets the graph's values and restarts polling. Unticking it reverses each
			// step except the restart, which happens either way.
			if (((JCheckBox) item).isSelected()) {
				duration.setEnabled(true);
				try {
					graph.setPollDuration(graph.getPollDuration());
				} catch (NumberFormatException e1) {
					logErrorMessage( 
							SnmpUtils.getString("Non Numeric value:"));

				}
				if (graph.jsb != null)
					graph.jsb.setEnabled(true);
				scale.setEnabled(true);
				showVal = true;
				graph.setValues();
				poller.restartPolling();
			} else {
				duration.setEnabled(false);
				scale.setEnabled(false);
				showVal = false;
				if (graph.jsb != null)
					graph.jsb.setEnabled(false);
				graph.setValues();
				poller.restartPolling();
			}
		}

		if (text.equals(SnmpUtils.getString("Log Polled Values?"))) {
			// This toggles logging in the graph, the log field's enabled state and storeVal, and
			// restarts polling in both cases.
			if (((JCheckBox) item).isSelected()) {
				graph.setLogEnabled(true);
				logField.setEnabled(true);
				poller.restartPolling();
				storeVal = true;
			} else {
				graph.setLogEnabled(false);
				logField.setEnabled(false);
				poller.restartPolling();
				storeVal = false;
			}
		}

		if (text.equals(SnmpUtils.getString("Disable Error Dialog"))) {
			// The setting is inverted: a ticked box turns the graph's error dialogs off.
			graph.setShowErrorMessages(!((JCheckBox) item).isSelected());
		}

	}

	/**
	 * Stops polling, detaches the graph and drops both references. The other handlers dereference
	 * poller and graph, so they must not run after this call.
	 */
	public void exitAll() {
		poller.stopPolling();
		poller.removeResultListener(graph);
		poller = null;
		graph = null;
	}
	/**
	 * Messages go to LogManager when it has log clients. Otherwise they are printed to standard
	 * error.
	 */
	void logErrorMessage(String errorMessage) {
		if (LogManager.getLogClients()!= null)
			LogManager.logErrorMessage( errorMessage);
		else
			System.err.println(errorMessage);

	}
	void logInfoMessage(String message) {
		if (LogManager.getLogClients()!= null)
			LogManager.logInfoMessage(  message);
		else
			System.out.println(message);

	}
	
	
}
