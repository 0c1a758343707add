/*
 * Shows a dialog for loading MIB files into the browser, with an Open tab, a Mib Settings tab and
 * a Recent tab. Making it visible builds the UI once: `init` runs `initVariables`, then
 * `setUpGUI`, then `setUpProperties`. The Open tab is a local `JFileChooser`, or a `SasFileDialog`
 * that reads remote paths through the browser's server client when an applet is present.
 * `FileChooserListener` handles both open and cancel. On open it collects the chosen files plus
 * the checked recent rows, loads each one (expanding a directory into its direct children) and
 * appends `path|module` entries to the caller's recent vector. It then rebuilds the Recent table
 * from that vector; on cancel or window close it applies the MIB settings and hides.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibException;

class LoadDialog extends JDialog
{

	/**
	 * Guards `init` so the components are created and laid out only on the first showing; later
	 * showings reuse them.
	 */
	private boolean initialized = false;
	private Applet applet = null;
	/**
	 * Toggled by `start` and `stop`; nothing else in this class reads it.
	 */
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JTabbedPane JTabbedPane1 = null;
	JPanel JPanel3 = null;
	JPanel JPanel2 = null;
	JPanel JPanel4 = null;
	JScrollPane JScrollPane1 = null;
	JTable recentTable = null;
	JPanel JPanel5 = null;
	JButton openButton = null;
	JButton closeButton = null;
	/**
	 * Shared constraints object that `setConstraints` overwrites before each `add`. Reuse is
	 * possible because `GridBagLayout` keeps its own copy of the constraints passed with each
	 * component.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	MibBrowser mibbrowser = null;
	MibTree tree = null;
	SasFileDialog fileDialog = null;
	DefaultTableModel recentTableModel = null;
	/**
	 * Default start folder; in local mode `setUpGUI` replaces it with a path derived from
	 * `user.dir`.
	 */
	private String currDir = "." + File.separator + "mibs";
	private String currFile = "";
	/**
	 * Each entry has the form "path|moduleName". The Recent table shows only the text before the
	 * first "|". This is the caller's own `Vector` object, so entries appended here are visible to
	 * the caller.
	 */
	public Vector recentMibsVector = null;
	public JFileChooser filechooser = null;

	/**
	 * Showing calls `init`, which does real work only the first time, and then `start`; hiding
	 * calls `stop`. The superclass call comes last so the content exists before the window
	 * appears.
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			init();
			start();
		}
		else
		{
			stop();
		}
		super.setVisible(b);
	}

	public void stop()
	{
		if( running )
		{
			running = false;
		}
	}

	public void start()
	{
		if( !running )
		{
			running = true;
		}
	}

	/**
	 * Width and height are the preferred size measured before any content is added, plus 500 and
	 * 492. Centering follows sizing so it uses the final size. `initialized` is set even when a
	 * build step throws, so a failed build is only printed and never retried.
	 */
	public void init()
	{
		if( !initialized )
		{
			setSize( getPreferredSize().width+500, getPreferredSize().height+492 );
			setTitle( SnmpUtils.getString("Load a MIB File") );
			Utils.centerWindow( this );
			Container contentPane = getContentPane();
			contentPane.setLayout( new BorderLayout() );
			// `initVariables` must run first because `setUpGUI` adds those component objects, and
			// `setUpProperties` styles them after they are placed.
			try
			{
				initVariables();
				setUpGUI( contentPane );
				setUpProperties();
				setUpConnections();
			}
			catch( Exception ex )
			{
				showStatus( SnmpUtils.getString("Error in init method"), ex );
			}
			initialized = true;
		}
	}

	/**
	 * Returns the applet's parameter, or an empty string when the dialog was built without an
	 * applet.
	 */
	public String getParameter( String key )
	{
		String param = null;
		if(applet != null)
			param = applet.getParameter(key);
		else
			param = "";
		return param;
	}

	/**
	 * Each component is styled in its own try block, so a failure on one is printed and the rest
	 * are still styled.
	 */
	public void setUpProperties()
	{
		try
		{
			JPanel1.setBorder( new LineBorder(new Color(0,0,0), 1) );
		}
		catch( Exception ex )
		{
			showStatus( SnmpUtils.getString("Exception while setting properties for bean ") + JPanel1, ex );
		}

		try
		{
			JTabbedPane1.setBorder( new LineBorder(new Color(0,0,0), 1) );
			JTabbedPane1.setFont( new Font("Dialog", 0, 12) );
		}
		catch( Exception ex )
		{
			showStatus( SnmpUtils.getString("Exception while setting properties for bean ") + JTabbedPane1, ex );
		}

		try
		{
			JPanel4.setBorder( new TitledBorder(new EtchedBorder(0), SnmpUtils.getString("Recently Loaded Mibs"), 0, 2, new Font("Dialog", 0, 12), new Color(0,51,51)) );
		}
		catch( Exception ex )
		{
			showStatus( SnmpUtils.getString("Exception while setting properties for bean ") + JPanel4, ex );
		}

		try
		{
			openButton.setFont( new Font("Dialog", 0, 12) );
			openButton.setText( SnmpUtils.getString("Open") );
			// `FileChooserListener` treats the action commands "ApproveSelection" and "Open" as a
			// load request.
			openButton.setActionCommand( SnmpUtils.getString("ApproveSelection"));
		}
		catch( Exception ex )
		{
			showStatus( SnmpUtils.getString("Exception while setting properties for bean ") + openButton, ex );
		}
		// Widens the Open button by 15 pixels beyond its preferred width.
		openButton.setPreferredSize( new Dimension(openButton.getPreferredSize().width+15, openButton.getPreferredSize().height+0) );

		try
		{
			closeButton.setFont( new Font("Dialog", 0, 12) );
			closeButton.setText( SnmpUtils.getString("Close") );
			// `setLabel` sets the same text property as `setText`, so the button ends up showing
			// the "Cancel" string.
			closeButton.setLabel( SnmpUtils.getString("Cancel") );
		}
		catch( Exception ex )
		{
			showStatus( SnmpUtils.getString("Exception while setting properties for bean ") + closeButton, ex );
		}
		// Matches the cancel branch of `FileChooserListener`.
		closeButton.setActionCommand( "Cancel" );

	}

	public void initVariables()
	{
		Top = new JPanel();
		JPanel1 = new JPanel();
		JTabbedPane1 = new JTabbedPane();
		JPanel3 = new JPanel();
		JPanel2 = new JPanel();
		JPanel4 = new JPanel();
		JScrollPane1 = new JScrollPane();
		recentTable = new JTable();
		JPanel5 = new JPanel();
		openButton = new JButton();
		closeButton = new JButton();

	}

	/**
	 * Copies all arguments into `cons`. `r` becomes `gridx` (column) and `c` becomes `gridy`
	 * (row).
	 */
	public void setConstraints( int r, int c, int w, int h, double wx, double wy, int anchor, int fill, Insets inset, int ipadx, int ipady )
	{
		cons.gridx = r;
		cons.gridy = c;
		cons.gridwidth = w;
		cons.gridheight = h;
		cons.weightx = wx;
		cons.weighty = wy;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = inset;
		cons.ipadx = ipadx;
		cons.ipady = ipady;
	}

	/**
	 * Builds the component tree: a `Top` panel holding `JPanel1`, which holds the tabbed pane. The
	 * Recent tab stacks the scrolling table above a button row. This method needs `mibbrowser` and
	 * `recentMibsVector` to be non-null, so only the two constructors that take a browser object
	 * and a recent list prepare it fully.
	 */
	public void setUpGUI( Container contentPane )
	{
		contentPane.add( Top, BorderLayout.CENTER );
		Top.setLayout( new GridBagLayout() );
		inset = new Insets(0,0,0,0);
		setConstraints(0, 0, 1, 1, 0.1, 0.1, 10, 1, inset, 0, 0);
		Top.add( JPanel1, cons );
		JPanel1.setLayout( new GridBagLayout() );
		inset = new Insets(0,0,0,0);
		setConstraints(0, 0, 1, 1, 0.1, 0.1, 10, 1, inset, 0, 0);
		JPanel1.add( JTabbedPane1, cons );
		JTabbedPane1.addTab( SnmpUtils.getString("Open"), null, JPanel3, null );
		JPanel3.setLayout( new GridBagLayout() );
		JTabbedPane1.addTab( SnmpUtils.getString("Mib Settings"), null, JPanel2, null );
		JPanel2.setLayout( new GridBagLayout() );
		JTabbedPane1.addTab( SnmpUtils.getString("Recent"), null, JPanel4, null );
		JPanel4.setLayout( new GridBagLayout() );
		inset = new Insets(0,0,0,0);
		setConstraints(0, 0, 1, 1, 0.1, 0.1, 17, 1, inset, 0, 0);
		JPanel4.add( JScrollPane1, cons );
		JScrollPane1.getViewport().add( recentTable );
		inset = new Insets(0,0,0,0);
		setConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 1, inset, 0, 0);
		JPanel4.add( JPanel5, cons );
		JPanel5.setLayout( new GridBagLayout() );
		// A right inset of 5 keeps a gap between the Open and Cancel buttons.
		inset = new Insets(0,0,0,5);
		setConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, inset, 0, 0);
		JPanel5.add( openButton, cons );
		inset = new Insets(0,0,0,0);
		setConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, inset, 0, 0);
		JPanel5.add( closeButton, cons );
		// Resets `cons` to a weighted, filled cell before the chooser or remote dialog is added to
		// the Open tab.
		setConstraints(0, 0, 1, 1, 0.1, 0.1, 10, 1, inset, 0, 0);
		String separator = File.separator;
		// With an applet, remote browsing goes through `SasFileDialog`; otherwise a local
		// multi-select chooser is used.
		if(mibbrowser.applet != null )
		{
			fileDialog = new SasFileDialog( mibbrowser.applet, this );
			fileDialog.init();
			fileDialog.addActionListener( new FileChooserListener() );
			mibbrowser.applet.getParameter("MIBS_DIR");
			JPanel3.add( fileDialog, cons );
		}
		else
		{
			setConstraints(0, 0, 1, 1, 0.1, 0.1, 10, 1, inset, 0, 0);
			filechooser = new JFileChooser();
			filechooser.setMultiSelectionEnabled(true);
			// Starts from the working directory, steps up one level when it ends in "MibBrowser",
			// and then opens its "mibs" subfolder. For example, a working directory ending in
			// "/tool/MibBrowser" becomes "/tool/MibBrowser/../mibs".
			currDir = System.getProperty("user.dir");
			if( currDir.endsWith("MibBrowser"))
			    currDir = currDir + separator + "..";
			filechooser.setCurrentDirectory( new File( currDir + File.separator + "mibs") );
			filechooser.addActionListener( new FileChooserListener() );
			// Directories can be chosen too; the listener loads every eligible file directly
			// inside a chosen directory.
			filechooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
			JPanel3.add( filechooser, cons );
		}
		// Embeds the settings frame's MIB panel. The listener calls `saveAllSettings` on this same
		// panel before each load.
		JPanel2.add( mibbrowser.browserModel.getSettingsFrame().mibPanel ,cons );
		Vector v = new Vector();
		v.addElement( SnmpUtils.getString("Recently Loaded Mibs") );
		// One column titled with the recent-MIBs heading, starting with zero rows.
		recentTableModel = new DefaultTableModel(v,0);
		recentTable.setModel( recentTableModel );
		recentTable.setShowVerticalLines( true );
		// The renderer and editor both return the `JCheckBox` stored in the cell, so every value
		// in this column must be a `JCheckBox`.
		recentTable.getColumn( SnmpUtils.getString("Recently Loaded Mibs") ).setCellRenderer( new RecentTableRenderer() );
		recentTable.getColumn( SnmpUtils.getString("Recently Loaded Mibs") ).setCellEditor( new RecentTableEditor( new JCheckBox()) );

		int size = recentMibsVector.size();
		String elem;
		for( int i = 0; i < size; i++)
		{
			// Keeps the path before the first "|". For example, "/m/IF-MIB|IF-MIB" is shown as
			// "/m/IF-MIB".
			elem = (new StringTokenizer( (String)recentMibsVector.elementAt(i), "|")).nextToken();
			Vector vs = new Vector();
			JCheckBox chkBox = new JCheckBox( elem );
			vs.addElement( chkBox );
			recentTableModel.addRow( vs );
		}
		// One listener class serves the chooser, the remote dialog and both buttons; the action
		// command decides which branch runs.
		openButton.addActionListener( new FileChooserListener() );
		closeButton.addActionListener( new FileChooserListener() );
	}

	public void setUpConnections()
	{
    }

	public void showStatus( String message )
	{
		System.out.println( "Internal Error :" + message );
	}

	public void showStatus( String message, Exception ex )
	{
		System.out.println( "Internal Error :" + message );
		ex.printStackTrace();
	}

	/**
	 * Keeps `o` as the browser when it is a `MibBrowser`, or as the tree when it is a `MibTree`.
	 * Closing the window does the same work as Cancel: it reloads the MIB settings, falls back to
	 * defaults in a fresh table when none exist, pushes them to the panel and loading parameters,
	 * and hides.
	 */
	public LoadDialog( Frame frame, Object o, String startDir, Vector recentMibs )
	{
		super( frame );
		mibbrowser = mibbrowser;
		if( o instanceof MibBrowser )
			mibbrowser = (MibBrowser)o;
		else if(o instanceof MibTree)
			tree = (MibTree)o;
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				mibbrowser.browserUi.mbframe.settingsModel.getMibSettings();
				if( mibbrowser.browserUi.mbframe.settingsModel.settingsTable == null )
				{
					mibbrowser.browserUi.mbframe.settingsModel.settingsTable = new Hashtable();
					mibbrowser.browserUi.mbframe.settingsModel.getDefaultSettings();
				}
				mibbrowser.browserUi.mbframe.mibPanel.updateSettings();
				mibbrowser.browserUi.mbframe.settingsModel.configureMibSettings();
				mibbrowser.browserUi.mbframe.settingsModel.setParametersForMibLoading();
				setVisible(false);
			}
		});
		// Stored by reference; later loads append to the caller's vector.
		recentMibsVector = recentMibs;
	}

	/**
	 * Same setup as the frame constructor, but without an owner frame.
	 */
	public LoadDialog( Object o, String startDir, Vector recentMibs )
	{
		super();
		mibbrowser = mibbrowser;
		if( o instanceof MibBrowser )
			mibbrowser = (MibBrowser)o;
		else if(o instanceof MibTree)
			tree = (MibTree)o;
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				mibbrowser.browserUi.mbframe.settingsModel.getMibSettings();
				if( mibbrowser.browserUi.mbframe.settingsModel.settingsTable == null )
				{
					mibbrowser.browserUi.mbframe.settingsModel.settingsTable = new Hashtable();
					mibbrowser.browserUi.mbframe.settingsModel.getDefaultSettings();
				}
				mibbrowser.browserUi.mbframe.mibPanel.updateSettings();
				mibbrowser.browserUi.mbframe.settingsModel.configureMibSettings();
				mibbrowser.browserUi.mbframe.settingsModel.setParametersForMibLoading();
				setVisible(false);
			}
		});
		recentMibsVector = recentMibs;
	}

	/**
	 * Sets neither the browser nor the recent list.
	 */
	public LoadDialog()
	{
		super();
		pack();
	}

	/**
	 * Keeps the applet for `getParameter`. The dialog is disposed when its window is closed.
	 */
	public LoadDialog( Applet applet )
	{
		this.applet = applet;
		pack();
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
	}

	/**
	 * Despite its name, this only replaces the recent-list reference. The table changes on the
	 * first build or after the next open action.
	 */
	public void addRow( Vector recentMibs )
	{
		recentMibsVector = recentMibs;
	}

	/**
	 * Returns the same vector the dialog appends to, not a copy.
	 */
	public Vector loadedMib()
	{
		return recentMibsVector;
	}

	/**
	 * Walks every table row and collects the text (the path) of each checked box. The result is
	 * empty when nothing is checked.
	 */
	public Vector getAllSelectedFiles()
	{
		Vector v = new Vector();
		String elem = null;
		int size = recentTable.getRowCount();
		JCheckBox chkBox = null;
		for(int i = 0; i < size; i++)
		{
			chkBox = (JCheckBox)recentTable.getValueAt(i ,0);
			if( chkBox.isSelected() )
			{
				elem = chkBox.getText();
				v.addElement(elem);
			}
		}
		return v;
	}

	/**
	 * Returns the path part of every recent entry, in vector order, for example "/m/IF-MIB" from
	 * "/m/IF-MIB|IF-MIB".
	 */
	public Enumeration getMibList()
	{
		Vector v = new Vector();
		String elem;
		int size = recentMibsVector.size();
		for( int i = 0; i < size; i++)
		{
			elem = (new StringTokenizer( (String)recentMibsVector.elementAt(i), "|")).nextToken();
			v.addElement( elem );
		}
		return v.elements();
	}

	/**
	 * Sends a request of int 1 followed by the path in modified UTF-8, and reads back an int reply
	 * code. Only code 2 is followed by a newline-separated name list. The method returns null when
	 * there is no client, the client lacks file access, there is no reply, another code arrives,
	 * or an exception occurs. For example, "a.mib\nb.mib" yields ["a.mib", "b.mib"], and an empty
	 * list string yields a zero-length array.
	 */
	private String[] listFiles( String filename )
	{
		String fileString = null;
		ByteArrayOutputStream outBuf;
		DataOutputStream dataOut;
		DataInputStream dataIn;
		String result = null;
		String[] files = null;
		try
		{
			outBuf = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(outBuf);
			// request code 1: list the files of a remote directory
			dataOut.writeInt( 1 );
			dataOut.writeUTF( filename );
			byte [] outBytes = outBuf.toByteArray();
			if( mibbrowser.browserUi.sasclient == null )
			{
				Utils.err(SnmpUtils.getString("Not connected to SAS server"));
				return files;
			}
			if( !mibbrowser.browserUi.sasclient.isFileReadWrite() )
			{
				Utils.err(SnmpUtils.getString("Not connected to SAS server"));
				return files;
			}
			outBytes = mibbrowser.browserUi.sasclient.clientCall( outBytes );
			if( outBytes == null)
			{
				Utils.err(SnmpUtils.getString("Cannot List Remote Files"));
				return files;
			}
			dataIn = new DataInputStream( new ByteArrayInputStream(outBytes) );
			int response = dataIn.readInt();
			// response code 2 carries the newline separated file list
			if( response == 2 )
			{
				result = dataIn.readUTF();
			}
		}
		catch( Exception ex )
		{
			System.out.println( ex );
			ex.printStackTrace();
		}
		if( result != null )
		{
			StringTokenizer st = new StringTokenizer( result, "\n");
			int noFiles = st.countTokens();
			files = new String[ noFiles ];
			for( int i = 0; i < noFiles; i++ )
				files[ i ] = st.nextToken();
		}
		return files;
	}

	/**
	 * Sends int 5 and the path, and expects reply code 6 followed by a string. The string is
	 * parsed as a Boolean, so only "true" in any case gives true. Every failure path returns
	 * false, which makes callers treat the path as a file.
	 */
	private boolean isDirectory( String file )
	{
		boolean isDir = false;
		String fileString = null;
		ByteArrayOutputStream outBuf;
		DataOutputStream dataOut;
		DataInputStream dataIn;
		String result = null;
		try
		{
			outBuf = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(outBuf);
			// request code 5: ask whether a remote path is a directory
			dataOut.writeInt( 5 );
			dataOut.writeUTF( file );
			byte [] outBytes = outBuf.toByteArray();
			if( mibbrowser.browserUi.sasclient == null )
			{
				Utils.err(SnmpUtils.getString("Not connected to SAS server"));
				return false;
			}
			if( !mibbrowser.browserUi.sasclient.isFileReadWrite() )
			{
				Utils.err(SnmpUtils.getString("Not connected to SAS server"));
				return false;
			}
			outBytes = mibbrowser.browserUi.sasclient.clientCall( outBytes );
			if( outBytes == null)
			{
				Utils.err(SnmpUtils.getString("Cannot List Remote Files"));
				return false;
			}
			dataIn = new DataInputStream( new ByteArrayInputStream(outBytes) );
			int response = dataIn.readInt();
			// response code 6 carries "true" or "false"
			if( response == 6 )
			{
				result = dataIn.readUTF();
			}
			if(result != null)
			    isDir = (new Boolean(result)).booleanValue();
		}
		catch( Exception ex )
		{
			System.out.println( ex );
			ex.printStackTrace();
		}
		if(result != null)
		    isDir = (new Boolean(result)).booleanValue();
		else
		    isDir = false;
		return isDir;
	}

	public void setProperties(Properties properties)
	{
	}

	/**
	 * Handles load and cancel commands from the chooser, the remote file dialog and the two
	 * buttons. Failures are reported through `Utils.err`, not thrown.
	 */
	public class FileChooserListener implements ActionListener 
	{
		public void actionPerformed( ActionEvent evt )
		{
			try
			{
				// Saves and applies the MIB settings before any file is read, so every load in
				// this action uses the panel's current values.
				if( evt.getActionCommand().equals( "ApproveSelection" ) || evt.getActionCommand().equals("Open") )
				{
					mibbrowser.browserModel.getSettingsFrame().mibPanel.saveAllSettings();
					mibbrowser.browserUi.settingsModel.configureMibSettings();
					mibbrowser.browserUi.settingsModel.setParametersForMibLoading();
					if( mibbrowser != null)
					{
						File files[] = null;
						File file = null;
						String loadedFiles = "";
						Vector fileVector = new Vector();
						if( mibbrowser.applet == null )
						{
							// Uses the multi-selection when it is non-empty, otherwise the single
							// selection. The selection is then cleared so the next open does not
							// load the same files again.
							if( ((files = filechooser.getSelectedFiles()) != null) && (files.length > 0))
							{
								for( int j = 0; j < files.length; j++)
									fileVector.addElement( files[j] );
								filechooser.setSelectedFile( null );
							}
							else if( filechooser.getSelectedFile() != null )
							{
								fileVector.addElement( filechooser.getSelectedFile() );
								filechooser.setSelectedFile( (file=null) );
							}
						}
						else
						{
							// The remote dialog yields at most one selected path.
							if( (fileDialog.getSelectedFileUrl() != null) )
								fileVector.addElement( new File( fileDialog.getSelectedFileUrl() ) );
						}
						// Checked rows from the Recent tab are added after the chooser's picks and
						// are loaded in the same pass.
						Vector vector = getAllSelectedFiles();
						for( int k = 0; k < vector.size(); k++ )
						{
							String file_to_open = (String)vector.elementAt(k);
							fileVector.addElement( new File( file_to_open ) );
						}
						for( int i = 0; i < fileVector.size(); i++ )
						{
							if( mibbrowser.applet == null )
							{
								// A wait cursor is set on four components for each file and
								// restored after that file is done.
								mibbrowser.display.statusDisplay.setCursor( (Cursor) new Cursor( java.awt.Cursor.WAIT_CURSOR));
								mibbrowser.display.setCursor( new Cursor( java.awt.Cursor.WAIT_CURSOR) );
								mibbrowser.browserUi.setCursor( new Cursor( java.awt.Cursor.WAIT_CURSOR) );
								filechooser.setCursor( new Cursor( java.awt.Cursor.WAIT_CURSOR ) );
								file = (File)fileVector.elementAt( i );
								File[] listOfFiles = null;
								URL baseUrl = null;
								// A directory is not walked recursively: only its direct children
								// are loaded, skipping subdirectories and names ending in ".cmi"
								// or ".cds".
								if( file.isDirectory() )
								{
									String fileName = null;
									listOfFiles = file.listFiles();
									for( int j = 0; j < listOfFiles.length; j++)
									{
										fileName = listOfFiles[j].getName();
										if( listOfFiles[ j ].isDirectory() || listOfFiles[j].toString().endsWith(".cmi") || listOfFiles[j].toString().endsWith(".cds"))
											continue;
										else
										{
											String fName = listOfFiles[j].toString();
											String name = fName;
											// Quotes paths that contain a space before passing
											// them on. For example, /my mibs/A becomes "/my
											// mibs/A" with the quotes. The recent entry still uses
											// the unquoted `name`.
											if( fName.indexOf(" ") != -1)
												fName = "\"" + listOfFiles[j] + "\"";
											loadedFiles += ("|" + fName );
											mibbrowser.setMibModules( fName );
											String modFileName = mibbrowser.tree.mibOps.getModuleNameDefinition( fName );
											// A recent entry is added only when the module is now
											// known to the browser and the exact "path|module"
											// string is not already present.
											if( mibbrowser.mibOps.getMibModule( modFileName ) != null )
											{
												String str1 = name + "|" + modFileName;
												if( recentMibsVector.indexOf( str1 ) == -1 )
													recentMibsVector.addElement( str1 );
											}
										}
									}
								}
								else
								{
									String fName = file.toString();
									String name = fName;
									if( fName.indexOf(" ") != -1)
										fName = "\"" + fName + "\"";
									loadedFiles += ("|" + fName );
									mibbrowser.setMibModules( fName );
									String modFileName = mibbrowser.tree.mibOps.getModuleNameDefinition( fName );
									if( mibbrowser.mibOps.getMibModule( modFileName ) != null )
									{
										String str1 = name + "|" + modFileName;
										if( recentMibsVector.indexOf( str1 ) == -1 )
											recentMibsVector.addElement( str1 );
									}
								}
								mibbrowser.display.statusDisplay.setCursor( (Cursor) new Cursor( java.awt.Cursor.DEFAULT_CURSOR));
								mibbrowser.display.setCursor( new Cursor( java.awt.Cursor.DEFAULT_CURSOR) );
								mibbrowser.browserUi.setCursor( new Cursor( java.awt.Cursor.DEFAULT_CURSOR) );
								filechooser.setCursor( new Cursor( java.awt.Cursor.DEFAULT_CURSOR ) );
							}
							else
							{
								// In applet mode, the path is loaded from a URL made of the
								// document base's protocol, host and port with an empty path,
								// followed by the remote path.
								URL baseUrl = null;
								String fName = ((File)fileVector.elementAt(i)).toString();
								if( !isDirectory( fName ) )
								{
									String fName2 = fName;
									try
									{
										baseUrl = new URL( mibbrowser.applet.getDocumentBase().getProtocol() , mibbrowser.applet.getDocumentBase().getHost(),mibbrowser.applet.getDocumentBase().getPort(), "");
									}
									catch( Exception ex1)
									{
										System.out.println( SnmpUtils.getString("Exception :") + " " + ex1 );
									}
									String baseStr = baseUrl.toString();
									fName = baseStr + fName;
									loadedFiles += ("|" + fName );
									String str = mibbrowser.tree.mibOps.getModuleNameDefinition( fName );
									// When no module name can be read from the file, an error is
									// shown and the loop moves on to the next file.
									if( str == null )
									{
										Utils.err(SnmpUtils.getString("Invalid MIB file :" + fName));
										continue;
									}
									// The recent entry stores the remote path without the URL
									// prefix, so the Recent tab and `getAllSelectedFiles` show
									// server paths.
									str = fName2 + "|" + str;
									try
									{
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIB :")+" "+fName+"\n");
										mibbrowser.tree.addMibs( fName );
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Done.") + "\n" );
										if( recentMibsVector.indexOf( str ) == -1)
										{
											try
											{
												recentMibsVector.addElement( str );
											}
											catch( Exception ex1)
											{
												recentMibsVector.addElement( fName2+"|"+ mibbrowser.tree.mibOps.getModuleNameDefinition( fName ) );
											}
										}
									}
									catch( MibException mex )
									{
										// When the loader recorded failing modules, a modal error
										// dialog lists them, and `errorShown` keeps this dialog
										// open at the end of the action; otherwise only the
										// exception message is shown.
										if( mibbrowser.tree.mibOps.getErrorModuleNames().size() > 0 )
										{
											ErrorDialog errDialog = new ErrorDialog( mibbrowser.tree.mibOps );
											Utils.centerWindow( errDialog );
											errDialog.appendErrorMessage();
											errDialog.setResizable( true );
											errDialog.setModal( true );
											errDialog.setVisible( true );
											mibbrowser.browserModel.errorShown = true;
										}
										else
											Utils.err(mex.getMessage());
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
									}
									catch( FileNotFoundException ex )
									{
										Utils.err(SnmpUtils.getString("Could not find the Specified Mib"));
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
									}
									catch( IOException ex )
									{
										Utils.err(SnmpUtils.getString("IOException occurred"));
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
									}
									catch( Exception ex )
									{
										Utils.err( ex.getMessage() );
										mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
									}
								}
								else
								{
									String fName2 = fName;
									try
									{
										baseUrl = new URL( mibbrowser.applet.getDocumentBase().getProtocol() , mibbrowser.applet.getDocumentBase().getHost(),mibbrowser.applet.getDocumentBase().getPort(), "");
									}
									catch( Exception ex1)
									{
										System.out.println( "Exception : " + ex1 );
									}
									// A directory that cannot be listed stops the whole action
									// with `return`. The remaining files are not loaded and the
									// Recent table is not rebuilt.
									String[] listOfFiles = listFiles( fName );
									if( listOfFiles == null )
									{
										Utils.err("Could not list the Directory");
										return ;
									}
									for( int j = 0; j < listOfFiles.length; j++)
									{
										currFile = listOfFiles[j];
										// Each listed name costs one extra server call to check
										// whether it is a directory. Directories and ".cmi"/".cds"
										// names are skipped.
										if( isDirectory( listOfFiles[j] ) || currFile.endsWith(".cmi") || currFile.endsWith(".cds"))
											continue;
										else if( fName2 != null )
										{
											// Adds a separator only when one is missing: "/m" and
											// "A" give "/m/A", and "/m/" and "A" also give "/m/A".
											if( !fName2.endsWith( File.separator ) )
												fName2 = fName2.trim() + File.separator;
											String mibFile = fName2 + currFile;
											String fName3 = mibFile;
											String baseStr = baseUrl.toString();
											mibFile = baseStr + mibFile;
											loadedFiles += ("|" + mibFile );
											// The module name is read from the full URL form,
											// while the recent entry uses the path without the URL
											// prefix.
											String str = mibbrowser.tree.mibOps.getModuleNameDefinition( mibFile );
											if( str != null )
											{
												str = fName3 + "|" + str;
												try
												{
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIB:")+" "+fName+"\n");
													mibbrowser.tree.addMibs( mibFile );
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Done.") + "\n" );
													if( recentMibsVector.indexOf( str ) == -1)
													{
														try
														{
															recentMibsVector.addElement( str );
														}
														catch( Exception ex1)
														{
															recentMibsVector.addElement( fName3+"|"+ mibbrowser.tree.mibOps.getModuleNameDefinition( mibFile ) );
														}
													}
												}
												catch( MibException mex )
												{
													if( mibbrowser.tree.mibOps.getErrorModuleNames().size() > 0 )
													{
														ErrorDialog errDialog = new ErrorDialog( mibbrowser.tree.mibOps );
														Utils.centerWindow( errDialog );
														errDialog.appendErrorMessage();
														errDialog.setResizable( true );
														errDialog.setModal( true );
														errDialog.setVisible( true );
														mibbrowser.browserModel.errorShown = true;
													}
													else
														Utils.err(mex.getMessage());
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
												}
												catch( FileNotFoundException ex )
												{
													Utils.err(SnmpUtils.getString("Could not find the Specified Mib"));
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
												}
												catch( IOException ex )
												{
													Utils.err(SnmpUtils.getString("IOException occurred"));
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
												}
												catch( Exception ex )
												{
													Utils.err( ex.getMessage() );
													mibbrowser.display.statusDisplay.append( SnmpUtils.getString("Loading MIBs failed.")+ "\n");
												}
											}
										}
									}
								}
							}
						}
						// Removing row 0 `rCount` times empties the table. Each entry then gets a
						// new unchecked box, so earlier check marks are cleared after every open.
						int rCount = recentTableModel.getRowCount();
						for( int i = 0; i < rCount; i++ )
							recentTableModel.removeRow( 0 );
						int size = recentMibsVector.size();
						for( int i = 0; i < size; i++ )
						{
							Vector vs = new Vector();
							StringTokenizer st = new StringTokenizer( (String) recentMibsVector.elementAt(i), "|");
							JCheckBox chkBox1 = new JCheckBox( (String) st.nextElement() );
							vs.addElement( chkBox1 );
							recentTableModel.addRow( vs );
						}
					}
					// Stays visible after an error dialog so the user can retry, then clears the
					// flag for the next action.
					if( mibbrowser.browserModel.errorShown )
						setVisible( true );
					else
						setVisible( false );
					mibbrowser.browserModel.errorShown = false;
				}
				else if( evt.getActionCommand().equals( "CancelSelection" ) || evt.getActionCommand().equals("Close") || evt.getActionCommand().equals("Cancel") )
				{
					mibbrowser.browserUi.mbframe.settingsModel.getMibSettings();
					if( mibbrowser.browserUi.mbframe.settingsModel.settingsTable == null )
					{
						mibbrowser.browserUi.mbframe.settingsModel.settingsTable = new Hashtable();
						mibbrowser.browserUi.mbframe.settingsModel.getDefaultSettings();
					}
					mibbrowser.browserUi.mbframe.mibPanel.updateSettings();
					mibbrowser.browserUi.mbframe.settingsModel.configureMibSettings();
					mibbrowser.browserUi.mbframe.settingsModel.setParametersForMibLoading();
					setVisible( false );
				}
			}
			catch( FileNotFoundException ex )
			{
				Utils.err(SnmpUtils.getString("File Not Found :")+ex.getMessage());
			}
			catch( Exception ex )
			{
				Utils.err( SnmpUtils.getString(ex.getMessage()) );
			}
		}
	}

	/**
	 * The cell value is the `JCheckBox` itself. The editor returns that box as its component and
	 * stops editing on its first item change, so one click toggles and commits.
	 * `getCellEditorValue` then detaches the listener and hands the same box back to the model.
	 */
	class RecentTableEditor extends DefaultCellEditor implements ItemListener
	{
		/**
		 * The box currently being edited; it stays set from `getTableCellEditorComponent` until
		 * editing ends.
		 */
		private JCheckBox button;

		public RecentTableEditor ( JCheckBox checkBox )
		{
			super(checkBox);
		}

		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
			// A null cell gives no editor component.
			if( value == null )
				return null;
			button = (JCheckBox)value;
			button.addItemListener(this);
			return (Component)value;
		}

		public Object getCellEditorValue()
		{
			button.removeItemListener(this);
			return button;
		}

		public void itemStateChanged(ItemEvent e)
		{
			super.fireEditingStopped();
		}
	}

	class RecentTableRenderer implements TableCellRenderer
	{
		/**
		 * Returns the stored box, so its text and check state are drawn as they are. The
		 * `isSelected` and `hasFocus` flags are ignored, so rows show no selection highlight.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			if( value == null )
				return null;
			return (Component)value;
		}
	}

}
