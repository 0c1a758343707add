/*
 * Shows MIB parsing errors in a dialog. A list of module names sits on the left of a split pane.
 * For the selected module, the right side shows a formatted error report and two parsing-level
 * numbers. Only the MibOperations constructor sets mibOps and creates the list model that
 * appendErrorMessage fills and the list displays; getTotalMessage builds each report from that
 * same object. The widgets are created, laid out, styled and wired only on the first
 * setVisible(true), through init.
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
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.ErrorObject;
import ru.valrotro.snmp.mibs.MibErrorMessages;
import ru.valrotro.snmp.mibs.MibOperations;

class ErrorDialog extends javax.swing.JDialog
{

	/**
	 * Set once init has run, so later calls to init do nothing.
	 */
	private boolean initialized = false;
	private Applet applet = null;
	/**
	 * Toggled by start and stop, which setVisible calls when the dialog is shown and hidden.
	 */
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JPanel JPanel4 = null;
	JButton okButton = null;
	JSplitPane JSplitPane1 = null;
	JScrollPane JScrollPane2 = null;
	JList moduleList = null;
	JPanel JPanel2 = null;
	JPanel JPanel5 = null;
	JScrollPane JScrollPane1 = null;
	JTextArea errorArea = null;
	JLabel JLabel1 = null;
	JPanel JPanel3 = null;
	JLabel mainLabel = null;
	JLabel mainLevelLabel = null;
	JLabel parseLabel = null;
	JLabel parseLabel1 = null;
	/**
	 * Shared constraints object that setConstraints overwrites before each add. Reusing it works
	 * because GridBagLayout stores its own copy of the constraints for each component.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	MibOperations mibOps = null;
	/**
	 * Holds the module names shown in moduleList. It is created only by the MibOperations
	 * constructor and filled by appendErrorMessage.
	 */
	DefaultListModel listModel = null;
	String error = "";

	public ErrorDialog()
	{
		pack();
	}

	public ErrorDialog(MibOperations mibOperations)
	{
		mibOps = mibOperations;
		listModel = new DefaultListModel();
	}

	/**
	 * Keeps the applet so getParameter can read its parameters; closing the window disposes the
	 * dialog.
	 */
	public ErrorDialog( Applet targetApplet ) 
	{
		applet = targetApplet;
		pack();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Copies every module name reported with errors into the list model, in the Vector's order. A
	 * null or empty Vector adds nothing. Nothing is cleared first, so a second call adds each name
	 * again.
	 */
	public void appendErrorMessage() 
	{
		Vector moduleNames = mibOps.getErrorModuleNames();
		if((moduleNames!=null)&&(moduleNames.size()>0))
		{
		  Enumeration names = moduleNames.elements();
		  while(names.hasMoreElements()) 
		  {
			String moduleName = (String)names.nextElement();	
			listModel.addElement(moduleName);
		  }
		}
	}
	
	/**
	 * Returns the applet's parameter value, or an empty string when the dialog was built without
	 * an applet.
	 */
	public String getParameter( String name ) 
	{
		String value = null;
		if (applet != null) 
			value = applet.getParameter(name);
		else
			value = "";
		return value;
	}

	public StringBuffer getTotalMessage(String moduleName)
	{
		Vector errors = mibOps.getErrorMessages(moduleName);
		StringBuffer res = new StringBuffer();
		if( errors != null ) 
		{
			for ( int i = 0; i < errors.size(); i++ ) 
			{
				String lineNo = "";
				String columnNo = "";
				String error = "";
				String errorMessage = "";
				MibErrorMessages mibErrorMessage = (MibErrorMessages)errors.elementAt(i);
				String header = "lineNo\tcolNo\t\t\tError";
				errorMessage = mibErrorMessage.getErrorMessage();
				// Type and message are joined with no separator between them.
				res.append("\n\n\n   " + mibErrorMessage.getType() + errorMessage+"\n");
				Vector errorObjects = mibErrorMessage.getErrorObjects();
				Enumeration objectEnum = errorObjects.elements();
				while(objectEnum.hasMoreElements())
				{
				  ErrorObject errorObject = (ErrorObject)objectEnum.nextElement();
				  errorObject.getError();
				  lineNo = (new Integer(errorObject.getLineNo())).toString();
				  columnNo = (new Integer(errorObject.getColumnNo())).toString();
				  error = errorObject.getError();
				  if (! header.equals("")) res.append( "\n   " + header );
				  header = "";
				  res.append( "\n   " + lineNo + "\t\t" + columnNo + "\t\t" + error );
				}
				res.append("\n\n   ----------------------------------------------------------------\n");
			}
		}
		return res;
	}


	/**
	 * Builds the dialog once. The size is the preferred size plus 656 by 422, measured before any
	 * content is added. Widgets are created before they are laid out, styled and given listeners,
	 * since each later step needs them to exist. An exception in any step is printed and skips the
	 * later steps, but initialized is still set, so init does not retry.
	 */
	public void init() 
	{
		if ( !initialized ) 
		{
			setSize(getPreferredSize().width + 656, getPreferredSize().height + 422);
			setTitle(SnmpUtils.getString("ErrorDialog"));
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			try 
			{
				initVariables();
				setUpGUI(contentPane);
				setUpProperties();
				setUpConnections();
			} 
			catch ( Exception e ) 
			{
				showStatus(SnmpUtils.getString("Error in init method"),e);
			}
			initialized = true;
		}
	}

	/**
	 * Creates every widget field; it must run before setUpGUI, setUpProperties and
	 * setUpConnections, which all use these objects. The divider location set here is later
	 * replaced by setUpGUI and setUpProperties.
	 */
	public void initVariables() 
	{
		Top = new JPanel();
		JPanel1 = new JPanel();
		JPanel4 = new JPanel();
		okButton = new JButton();
		JSplitPane1 = new JSplitPane();
		JScrollPane2 = new JScrollPane();
		moduleList = new JList();
		JPanel2 = new JPanel();
		JPanel5 = new JPanel();
		JScrollPane1 = new JScrollPane();
		errorArea = new JTextArea();
		JLabel1 = new JLabel();
		JPanel3 = new JPanel();
		mainLabel = new JLabel();
		mainLevelLabel = new JLabel();
		parseLabel = new JLabel();
		parseLabel1 = new JLabel();
		JSplitPane1.setDividerLocation(100);
	}

	/**
	 * True only when Integer.parseInt accepts the text, so null, empty, " 12" with a leading
	 * space, or a value beyond the int range all give false.
	 */
	public boolean isNumber(String input)
	{
	  try
	  {
		Integer.parseInt(input);
	  }
	  catch(Exception e)
	  {
		return false;
	  }
	  return true;
	}

	/**
	 * Writes all eleven GridBagConstraints fields into cons, so no value from the previous
	 * component carries over to the next add.
	 */
	public void setConstraints( int x, int y, 
								int width, int height, 
								double xw, double yw, 
								int anchor, int fill, 
								Insets inset, 
								int ipadx, int ipady ) 
	{
		cons.gridx = x;
		cons.gridy = y;
		cons.gridwidth = width;
		cons.gridheight = height;
		cons.weightx = xw;
		cons.weighty = yw;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = inset;
		cons.ipadx = ipadx;
		cons.ipady = ipady;

	}

	public void setProperties( Properties properties ) 
	{

	} 
	/**
	 * Hooks the OK button to hide the dialog and the list selection to refresh the report. It runs
	 * last in init because both components must already exist.
	 */
	public void setUpConnections() 
	{
		okButton_okButton_conn okListener = new okButton_okButton_conn();
		okButton.addActionListener(okListener);
		moduleList_errorArea_conn moduleListener = new moduleList_errorArea_conn();
		moduleList.addListSelectionListener(moduleListener);
	}

	/**
	 * Nests the panels. Top holds JPanel1, whose grid puts the split pane over rows 0 to 2 across
	 * three columns and the OK button panel in row 3. The split pane's right side, JPanel2, stacks
	 * the parsing-level panel in row 0, the caption label in row 1 and the scrolled error area in
	 * row 2, which takes the extra height.
	 */
	public void setUpGUI(Container contentPane) 
	{

		contentPane.add(Top, BorderLayout.CENTER);
		Top.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
		Top.add(JPanel1, cons);
		JPanel1.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 3, 3, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel1.add(JPanel4, cons);
		JPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel4.add(okButton);
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 3, 3, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel1.add(JSplitPane1, cons);
		JSplitPane1.setLeftComponent(JScrollPane2);
		JSplitPane1.setDividerLocation(55);
		JScrollPane2.getViewport().add(moduleList);
		JSplitPane1.setRightComponent(JPanel2);
		JPanel2.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 2, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel2.add(JPanel5, cons);
		JPanel5.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel5.add(JScrollPane1, cons);
		JScrollPane1.getViewport().add(errorArea);
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel2.add(JLabel1, cons);
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel2.add(JPanel3, cons);
		JPanel3.setLayout(new GridBagLayout());
		inset = new Insets(0, 0, 0, 0);
		setConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0);
		JPanel3.add(mainLabel, cons);
		inset = new Insets(0, 20, 0, 0);
		setConstraints(1, 1, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel3.add(mainLevelLabel, cons);
		inset = new Insets(0, 2, 0, 0);
		setConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0);
		JPanel3.add(parseLabel, cons);
		inset = new Insets(0, 20, 0, 0);
		// Width 0 is GridBagConstraints.REMAINDER, so the import-level value fills the rest of the
		// row after the three other labels.
		setConstraints(3, 1, 0, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		JPanel3.add(parseLabel1, cons);
	}

	/**
	 * Applies fonts, colors, texts and borders. Each group sits in its own try, so a failure is
	 * logged and the remaining widgets are still styled.
	 */
	public void setUpProperties() 
	{
		try 
		{
			JPanel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), 
				SnmpUtils.getString("Errors In Parsing"), TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 12), new Color(-16764109)));
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +JPanel1,e);
		}
		try					   
		{
			okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			okButton.setText(SnmpUtils.getString("Ok"));
			// setLabel replaces the text just set, so the button shows the string looked up for
			// "OK".
			okButton.setLabel(SnmpUtils.getString("OK"));

		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +okButton,e);
		}
		okButton.setNextFocusableComponent(moduleList);
		try					  
		{
			JSplitPane1.setOneTouchExpandable(true);
			JSplitPane1.setDividerSize(5);
			JSplitPane1.setLastDividerLocation(55);
		}	
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +JSplitPane1,e);
		}
		// Runs after setUpGUI, so 100 is the divider position the dialog opens with.
		JSplitPane1.setDividerLocation(100);
		// Binds the list to the model filled by appendErrorMessage; single selection lets the
		// listener read one index.
		moduleList.setModel(listModel);
		moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moduleList.setNextFocusableComponent(okButton);
		try 
		{
			errorArea.setEditable(false);
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +errorArea,e);
		}
		try					  
		{
			JLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
			JLabel1.setForeground(new Color(-16764109));
			JLabel1.setText(SnmpUtils.getString("  Error Details for the selected Mib is : "));
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +JLabel1,e);
		}
		try 
		{
			JPanel3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), 
				SnmpUtils.getString("Parsing Level"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, 
				new Font("Dialog", Font.PLAIN, 12), new Color(-16764109)));
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +JPanel3,e);
		}
		try		 
		{
			mainLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			mainLabel.setForeground(new Color(-16764109));
			mainLabel.setText(SnmpUtils.getString("Main Level"));
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") +mainLabel,e);
		}
		try 
		{
			parseLabel.setText( SnmpUtils.getString(" Import Level") );
			parseLabel.setForeground( new Color(-16764109));
			parseLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		catch(Exception e) 
		{			
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ") + parseLabel,e);
		}
		// Adds three pixels to the button's current preferred height and keeps its width.
		okButton.setPreferredSize( new Dimension(okButton.getPreferredSize().width, okButton.getPreferredSize().height+3));
	} 

	/**
	 * Showing builds the GUI on first use via init and marks the dialog running; hiding only
	 * clears that flag. The superclass call comes last so the components exist before the window
	 * appears.
	 */
	public void setVisible ( boolean value ) 
	{
		if (value)
		{
			init();
			start();
		}
		else
		{
			stop();
		}
		super.setVisible(value);
	}

	public void showStatus(String e) 
	{
		System.out.println("Internal Error :" + e);
	}
	
	/**
	 * Prints the message to standard output and the exception's stack trace to standard error.
	 */
	public void showStatus(String s, Exception e) 
	{
		System.out.println("Internal Error :" + s);
		e.printStackTrace();
	}


	public void start() 
	{
		if ( !running )
		{
			running = true;
		}
	}

	public void stop() 
	{
		if ( running )
		{
			running = false;
		}
	}

	/**
	 * Hides the dialog through setVisible(false), which also runs stop. The dialog is not
	 * disposed, so it can be shown again.
	 */
	class okButton_okButton_conn implements ActionListener, java.io.Serializable 
	{

		public void actionPerformed( ActionEvent e ) 
		{
			ErrorDialog.this.setVisible(false);
		}
	} 

	/**
	 * Table model whose cells always reject editing.
	 */
	class ADefaultTableModel extends DefaultTableModel
	{
		public ADefaultTableModel()
		{
		}   

		public ADefaultTableModel(Vector data, int columns)
		{
		  super(data, columns);
		}   

		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
		 return false;
		}
	}

	/**
	 * On each selection change, shows the chosen module's report and the two parsing levels. A
	 * negative index, as when the selection is cleared, returns with no change. Both level labels
	 * come from mibOps and do not depend on which module is selected.
	 */
	class moduleList_errorArea_conn implements ListSelectionListener, java.io.Serializable 
	{

		public void valueChanged( ListSelectionEvent e ) 
		{
			int index = moduleList.getSelectedIndex();
			if((index<0) || (index > moduleList.getModel().getSize()))
			  return;
			String name = (String)listModel.get(index);
			errorArea.setText(getTotalMessage(name).toString());
			mainLevelLabel.setText((new Integer(mibOps.getParsingLevel())).toString());
			parseLabel1.setText((new Integer(mibOps.getImportsParsingLevel())).toString());
		}
	} 

}
