/*
 * Swing panel for entering a dotted four-part net mask as a label followed by four short text
 * fields, with dot labels between the fields. Both constructors run init once, and init builds the
 * panel in a fixed order: create the components, lay them out, style them, then wire connections.
 * Each field uses a NetMaskDocument, which accepts at most three characters of integer text. The
 * fields start disabled and grey, and setChildrenEnabled switches them between the enabled white
 * state and the disabled grey state. setNetMask splits a dotted string into the four fields, and
 * getNetMask joins the fields back into one string.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import ru.valrotro.common.utils.SnmpUtils;

class BroadCastPanel extends JPanel implements StateTransmitter
{			    
	private boolean initialized = false;
	private boolean running = false;
	private Applet applet = null;
	Insets inset;
	GridBagConstraints cons = new GridBagConstraints();
	JPanel Top = null;
	JPanel JPanel5 = null;
	JLabel netMaskLabel = null;
	JTextField netMaskField = null;
	JTextField JTextField1 = null;
	JTextField JTextField2 = null;
	JTextField JTextField3 = null;
	JLabel JLabel1 = null;
	JLabel JLabel2 = null;
	JLabel JLabel3 = null;
	JLabel JLabel4 = null;
	
	//Construct without applet
    public BroadCastPanel()
	{	    
    	init();
	}
	
	//Construct with applet
    public BroadCastPanel(Applet a) 
	{
		applet = a;
    	init();
	}
	
	//Get a parameter value, empty when there is no applet
	public String getParameter(String key)
	{
	  // Without an applet, every key yields the empty string rather than null.
	  return (applet != null ? applet.getParameter(key) : "");
	}
	
	//Component initialization
	public void init()
    {
	    // Guards against building the components twice, since both constructors call init and
	    // callers may call it again.
	    if(!initialized)
		{
				// Beans properties size.
	    		setPreferredSize(new Dimension(getPreferredSize().width+248,getPreferredSize().height+83+0));
			    // Widens the panel by 248 and heightens it by 83 beyond its default preferred
			    // size, and uses that as its initial size.
			    setSize(getPreferredSize());
				
				// Get this panel object.  
				//
			    Container panelContainer = this;
			    
			    setLayout(new BorderLayout());
			    
			    try
			    {
			      // Order matters: initVariables must create the components before setUpGUI adds
			      // them and setUpProperties styles them. An exception stops the remaining steps,
			      // yet the panel is still marked initialized below.
			      initVariables();
			      setUpGUI(panelContainer);
			      setUpProperties();
			      setUpConnections();
			    }
			    catch(Exception exception)
			    {
			      showStatus(SnmpUtils.getString("Error in init method"),exception);
			    }
			  initialized = true;
		}
	}
	
	/**
	 * Only flips the running flag; nothing else in this class reads it.
	 */
	public void start()
	{
	  if(!running)
	    {
	      running = true;
	    }
	}
	
	
	public void stop()
	{
	  if(running)
	    {
	      running = false;
	    }
	}
	
    public void initVariables()
	{
		Top = new JPanel();
		JPanel5 = new JPanel();
		netMaskLabel = new JLabel();
		netMaskField = new JTextField();
		JTextField1 = new JTextField();
		JTextField2 = new JTextField();
		JTextField3 = new JTextField();
		JLabel1 = new JLabel();
		JLabel2 = new JLabel();
		JLabel3 = new JLabel();
		JLabel4 = new JLabel();
	}
	
    public void showStatus(String message)
	{
	  System.out.println("Internal Error :" + message);
	}
	
	public void showStatus(String message, Exception exception)
	{
	  System.out.println("Internal Error :" + message);
	  exception.printStackTrace();
	}
	
    /**
     * Mutates the single shared cons object before each add. GridBagLayout stores a copy of the
     * constraints it is given, so reusing one object across components is fine.
     */
    public void setConstraints(int gridX, int gridY, int gridWidth, int gridHeight, double weightX, double weightY, int anchor, int fill, Insets insets, int padx, int pady)
	{
	  cons.gridx = gridX;
	  cons.gridy = gridY;
	  cons.gridwidth = gridWidth;
	  cons.gridheight = gridHeight;
	  cons.weightx = weightX;
	  cons.weighty = weightY;
	  cons.anchor = anchor;
	  cons.fill = fill;
	  cons.insets = insets;
	  cons.ipadx = padx;
	  cons.ipady = pady;
	}
	
	//Lay out the net mask label, fields and dots.
	//
	public void setUpGUI(Container container)
	{
	  container.add(Top,BorderLayout.CENTER);
	  Top.setLayout(new GridBagLayout());
	  inset = new Insets(0,0,0,0);
	  // JPanel5 fills Top in both directions, so the field row takes all of the panel's space.
	  setConstraints(0,0,1,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, inset,0,0);
	  Top.add(JPanel5,cons);
	  JPanel5.setLayout(new GridBagLayout());
	  inset = new Insets(0,0,0,0);
	  setConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, inset,0,0);
	  // The label sits in column 0. The fields take the odd columns 1, 3, 5 and 7, and the dot
	  // labels take the even columns between them.
	  JPanel5.add(netMaskLabel,cons);
	  inset = new Insets(0,5,0,0);
	  // Each field has weightx 0.1, so extra width is shared equally by the four fields, and ipady
	  // 2 makes each field slightly taller.
	  setConstraints(1,0,1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, inset,0,2);
	  JPanel5.add(netMaskField,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(3,0,1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, inset,0,2);
	  JPanel5.add(JTextField1,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(5,0,1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, inset,0,2);
	  JPanel5.add(JTextField2,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(7,0,1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, inset,0,2);
	  JPanel5.add(JTextField3,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, inset,0,2);
	  JPanel5.add(JLabel1,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(4,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, inset,0,2);
	  JPanel5.add(JLabel2,cons);
	  inset = new Insets(0,1,0,0);
	  setConstraints(6,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE, inset,0,0);
	  JPanel5.add(JLabel3,cons);
	  inset = new Insets(0,2,0,0);
	  setConstraints(6,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE, inset,0,0);
	  JPanel5.add(JLabel4,cons);
	}
	
	/**
	 * Enables or disables the label and the four fields together; the dot labels are left
	 * untouched. The background is set explicitly so an enabled field shows white and a disabled
	 * field shows grey 204.
	 */
	@Override
	public void setChildrenEnabled(boolean _enabled)
	{
		netMaskLabel.setEnabled(_enabled);
		netMaskField.setEnabled(_enabled);
		JTextField1.setEnabled(_enabled);
		JTextField2.setEnabled(_enabled);
		JTextField3.setEnabled(_enabled);
		
		if (_enabled)
		{
			netMaskField.setBackground(new java.awt.Color(255,255,255));
			JTextField1.setBackground(new java.awt.Color(255,255,255));
			JTextField2.setBackground(new java.awt.Color(255,255,255));
			JTextField3.setBackground(new java.awt.Color(255,255,255));
		}
		else
		{
			netMaskField.setBackground(new java.awt.Color(204,204,204));
			JTextField1.setBackground(new java.awt.Color(204,204,204));
			JTextField2.setBackground(new java.awt.Color(204,204,204));
			JTextField3.setBackground(new java.awt.Color(204,204,204));
		}
	}

    public  void setNetMask(String str)
    {
    	java.util.StringTokenizer st = null;
    	
    	if ( !(str.equals("")) )
    	{
    		st = new java.util.StringTokenizer(str,".");
    		netMaskField.setText(st.nextToken());
    		JTextField1.setText(st.nextToken());
    		JTextField2.setText(st.nextToken());
    		JTextField3.setText(st.nextToken());
    	}
    }
    
    public  String getNetMask()
    {
    	String str = "";
    	
    	if ( !(netMaskField.getText().trim().equals("") || JTextField1.getText().trim().equals("") || JTextField2.getText().trim().equals("") || JTextField3.getText().trim().equals("") ) )
		    str=netMaskField.getText().trim()+"."+JTextField1.getText().trim()+"."+JTextField2.getText().trim()+"."+JTextField3.getText().trim();
    	
    	return str;
    }

  public void setProperties(Properties properties)
  {
  }

  // Connections
  public void setUpConnections()
  {
  }


  // setUpProperties()
  //
  public void setUpProperties()
  {

    // Each component is styled in its own try block, so a failure on one is reported and the
    // others are still styled.
    try
    {
      netMaskLabel.setFont(new Font("Dialog",0,12));
      netMaskLabel.setForeground(new java.awt.Color(0,51,51));
      netMaskLabel.setText(SnmpUtils.getString("Net Mask"));
      netMaskLabel.setEnabled(false);
    }
    catch(Exception exception)
    {
      showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+netMaskLabel,exception);
    }
    
    try
    {
 	  netMaskField.setEnabled(false);
    }
    catch(Exception exception)
    {
      showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+netMaskField,exception);
    }
    // Installing a new document discards any text the field held, so this must come before any
    // setNetMask call.
    netMaskField.setDocument(new NetMaskDocument());
    JTextField1.setDocument(new NetMaskDocument());
    JTextField1.setEnabled(false);
    
    JTextField2.setDocument(new NetMaskDocument());
    JTextField2.setEnabled(false);
    
    JTextField3.setDocument(new NetMaskDocument());
    JTextField3.setEnabled(false);
    
    try
    {
	   JLabel1.setForeground(new java.awt.Color(0,51,51));
	   JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
	   JLabel1.setText(SnmpUtils.getString("."));
	   JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    }
    catch(Exception exception)
    {
     showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel1,exception);
    }
    
    try
    {
	 JLabel2.setForeground(new java.awt.Color(0,51,51));
     JLabel2.setText(SnmpUtils.getString("."));
     JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
     JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    }
    catch(Exception exception)
    {
     showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel2,exception);
    }
    
    try
    {
	  JLabel3.setForeground(new java.awt.Color(0,51,51));
      JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
	  JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
	  JLabel3.setText(SnmpUtils.getString("."));
    }
    catch(Exception exception)
    {
     showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel3,exception);
    }
  
    // The initial grey matches the disabled state that setChildrenEnabled(false) produces.
    netMaskField.setBackground(new java.awt.Color(204,204,204));
	JTextField1.setBackground(new java.awt.Color(204,204,204));
	JTextField2.setBackground(new java.awt.Color(204,204,204));
	JTextField3.setBackground(new java.awt.Color(204,204,204));
  
  }

	// Accepts at most three digits per field
	class NetMaskDocument extends DefaultStyledDocument
	{
	  @Override
	  public void insertString(int i, String str, AttributeSet attributeset) throws BadLocationException
	  {
	      // The length check counts the whole insertion, including pastes. With "25" already in
	      // the field, inserting "55" gives 4 characters, so the insertion is rejected with a
	      // beep.
	      if (this.getLength() + str.length() <= 3 )
	      {
	        try
	        {
	          // The inserted text as a whole must parse as an int. Inserting "a" shows an error
	          // dialog and inserts nothing, while "7" passes.
	          Integer.parseInt(str); 
	        }
	        catch(Exception e)
	        {
	          JOptionPane.showMessageDialog((Component) null,"Please Enter a Numeric Number","Error",JOptionPane.ERROR_MESSAGE); 
	          return;
	        }
	        super.insertString(i, str, attributeset);
	      } 
	      else 
	      {
	        Toolkit.getDefaultToolkit().beep();
	      }
	  }
	}
  
}
