/*
 * Non-modal search dialog for a MibTree. The user types a node name and picks options; Find Next
 * then hands the trimmed text and the three check-box states to a single SearchListener. An error
 * box appears when no MIB is loaded, the text is blank or the listener finds nothing. Closing by
 * button or Escape saves the typed text in a static field, so the next dialog opens with it.
 * Pressing Enter in the text field searches just like the Find Next button.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;

class FindDialog extends JDialog implements ActionListener,KeyListener 
{

	/**
	 * getString receives the two sentences already joined by a newline, so the lookup uses the
	 * combined text.
	 */
	String mesg = SnmpUtils.getString("Specified node was not found" + "\n" + "Passed the end of MIB Tree");
	String mesg1 = SnmpUtils.getString("Please enter a MibNode and press Find Next");
	String mesg2 = SnmpUtils.getString("No mibs loaded");
    /**
     * Shared by all instances; written on close and used as the initial text of each new dialog's
     * field.
     */
    static String temp = "";
    Font lfont = SnmpUIUtils.getFont();
    JTextField text = null;
    JButton findButt = null;
    JButton closeButt = null;
    JCheckBox findAll = null;
    JCheckBox matchCase = null;
    JCheckBox matchWord = null;
    MibTree tree = null;
    JFrame frm = null;
    static boolean initFindAll;
    private SearchListener listener = null;

	public FindDialog( JFrame parent, MibTree tree ) 
	{
		super( parent, SnmpUtils.getString("Find"), false );
		this.tree = tree;
		frm = parent;
		text = new JTextField( temp, 50);
		findButt = new JButton(SnmpUtils.getString("Find Next"));
		findButt.setFont(lfont);
		closeButt = new JButton(SnmpUtils.getString("Close"));
		closeButt.setFont(lfont);
		closeButt.setMnemonic('l');
		findAll = new JCheckBox(SnmpUtils.getString("Find in All"));
		findAll.setFont(lfont);
		matchCase = new JCheckBox(SnmpUtils.getString("Match case"));
		matchCase.setFont(lfont);
		matchWord = new JCheckBox(SnmpUtils.getString("Match word "));
		matchWord.setFont(lfont);
		findButt.setMnemonic('F');
		findButt.addActionListener(this);
		text.addActionListener(this);
		closeButt.addActionListener(this);
		closeButt.setMnemonic('l');
		findAll.setMnemonic('A');
		matchCase.setMnemonic('c');
		matchWord.setMnemonic('w');
		JPanel p = initLayout();
		getContentPane().add( p );
		setSize( 400, 175 );
    	setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
    	addKeyListener( this );
		// Focuses the text field each time the window is activated.
		addWindowListener( new WindowAdap( text ) );
	}
     
    public void actionPerformed( ActionEvent ae ) 
	{
		// Matches the translated button label, so the command must equal what getString returned
		// at construction. Enter in the field is caught by the source check instead.
		if ( ( ae.getActionCommand().equals( SnmpUtils.getString("Find Next") ) ) || ( ae.getSource() instanceof JTextField ) ) 
		{
			// The parent shows a wait cursor only while the synchronous search call runs.
			if ( frm != null )
				frm.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			fireListenerEvent();
			if ( frm != null )
				frm.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		} 
		else if ( ae.getActionCommand().equals( SnmpUtils.getString("Close") ) ) 
		{
			temp = text.getText();
			dispose();
		}
  	}
    
	/**
	 * Keeps only the first listener; later calls are ignored until removeSearchListener clears it.
	 */
	public void addSearchListener( SearchListener l ) 
	{
    	if( null == listener ) 
        	listener = l;
 	}

  	/**
  	 * Checks in order that a listener is set, that at least one MIB module is loaded, and that the
  	 * text is not blank after trimming. A missing listener returns silently; each later failure
  	 * shows its own message and stops.
  	 */
  	private void fireListenerEvent() 
	{
    	if( null == listener ) 
			return;
		if (!tree.mibOps.getMibModules().hasMoreElements())
		{
			JOptionPane.showMessageDialog( this, mesg2, SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE );
			return;
		}
		if ( ( text.getText().trim() ).length() == 0 ) 
		{
			JOptionPane.showMessageDialog( this, mesg1, SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE );
			return;
		}
		boolean result = listener.findNext( text.getText().trim(), findAll.isSelected(), 
			matchCase.isSelected(), matchWord.isSelected() );
		if ( ! result ) 
			JOptionPane.showMessageDialog( this, mesg, SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE );
  	}

    /**
     * Four-row grid with fill BOTH. Row 0 holds the label, the text field and Find Next, with
     * weightx 7 giving the field all spare width. Row 1 holds Find in All and Close, row 2 Match
     * case, and row 3 Match word with a 5-pixel bottom inset.
     */
    private JPanel initLayout() 
	{
    	JPanel p = new JPanel();
      	GridBagLayout layout = new GridBagLayout();
    	GridBagConstraints con = new GridBagConstraints();
    	p.setLayout( layout );
		JLabel l = new JLabel( SnmpUtils.getString("Find What") );
    	l.setFont(lfont);
    	l.setForeground(Color.black);
		l.setDisplayedMnemonic('n');
    	l.setLabelFor( text );
    	con.fill = GridBagConstraints.BOTH;
    	con.gridx = 0;
    	con.gridy = 0;
    	con.insets = new Insets( 5, 10, 0, 0 );
    	layout.setConstraints( l, con );
    	p.add( l );
    	con.gridx = 1;
    	con.gridy = 0;
    	con.weightx = 7;
		con.insets = new Insets( 5, 5, 0, 0 );
    	layout.setConstraints( text, con );
    	p.add( text );
    	con.weightx = 0;
    	con.gridx = 2;
    	con.gridy = 0;
		con.insets = new Insets( 5, 5, 0, 10 );
    	layout.setConstraints( findButt, con );
    	p.add( findButt );
    	con.weightx = 0;
    	con.gridx = 0;
    	con.gridy = 1;
		con.insets = new Insets( 5, 10, 0, 0 );
    	layout.setConstraints( findAll, con );
    	p.add( findAll );
    	con.gridx = 2;
    	con.gridy = 1;
    	con.insets = new Insets( 5, 5, 0, 10 );
    	layout.setConstraints( closeButt, con );
    	p.add( closeButt );
    	con.weightx = 0;
    	con.gridx = 0;
    	con.gridy = 2;
		con.insets = new Insets( 5, 10, 0, 0 );
    	layout.setConstraints( matchCase, con );
    	p.add( matchCase );
    	con.gridx = 0;
    	con.gridy = 3;
		con.insets = new Insets( 5, 10, 5, 0 );
    	layout.setConstraints( matchWord, con );
    	p.add( matchWord );
		
		l.setToolTipText( SnmpUtils.getString("Provides a space for you to type the search string"));
		findButt.setToolTipText( SnmpUtils.getString("Finds the next occurance of the node name in the tree"));
		findAll.setToolTipText( SnmpUtils.getString("Searches for the specified node name in all the loaded modules"));
		matchCase.setToolTipText( SnmpUtils.getString("Searches for the specified node name matching the case entered "));
		matchWord.setToolTipText( SnmpUtils.getString("Searches for the specified node name matching the word entered"));
		closeButt.setToolTipText( SnmpUtils.getString("Closes this dialog "));
    	return p;
  	}

  	public void keyPressed( KeyEvent ke ) 
	{
  	}

  	/**
  	 * Escape acts like Close: it saves the text and disposes the dialog. The listener is
  	 * registered on the dialog itself.
  	 */
  	public void keyReleased( KeyEvent ke ) 
	{
  		if( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) 
		{
			temp = text.getText();
			dispose();
  		}
  	}

  	public void keyTyped( KeyEvent ke ) 
	{
  	}

  	public void removeSearchListener( SearchListener l ) 
	{
  		if( listener.equals( l ) )
			listener = null;
  	}

	/**
	 * Replaces the message shown when findNext returns false.
	 */
	public void setMesg( String msg ) 
	{
		mesg = msg;
	}

	/**
	 * Enables or disables Find in All and Match case by the flag. It also renames the word option
	 * to "Match Entire OID" and clears every tooltip except the label's.
	 */
	public void setStringCheckOptions( boolean defValue ) 
	{
    	findAll.setEnabled( defValue );
    	matchCase.setEnabled( defValue );
    	findAll.setToolTipText( null );
    	matchCase.setToolTipText( null );
		matchWord.setText( SnmpUtils.getString("Match Entire OID") );
		matchWord.setToolTipText( null );
		findButt.setToolTipText( null );
		closeButt.setToolTipText( null );
  	}

	class WindowAdap extends WindowAdapter 
	{
		JTextField text = null;
		WindowAdap( JTextField jt ) 
		{
		text = jt;
		}
		public void finalize() throws Throwable 
		{
			super.finalize();
		}
		public void windowActivated ( WindowEvent we ) 
		{
			text.requestFocus();
		}
	}

}
