/*
 * Builds a Swing panel that shows an SNMP table held by an SnmpTablePanelModel and lets the user
 * fetch it page by page, refresh it, poll it on a timer, add and delete rows, open graphs, edit
 * headers and change retrieval settings. The panel registers itself as the listener for its
 * buttons, radio groups, key presses, header clicks, column model changes and the horizontal
 * scroll bar, and actionPerformed routes every command string to the model. setModel binds the
 * model to the JJTable and must come first, because actionPerformed ignores every command while no
 * model is set. A Swing Timer repeats the refresh while polling runs, and a settings window, built
 * on first use, keeps snapshot copies of its fields so that Close and the key with code 27 can
 * restore them.
 */
package ru.valrotro.snmp.ui;

import com.sun.jimi.core.component.JimiCanvas;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ru.valrotro.common.utils.ButtonPanel;
import ru.valrotro.common.utils.RadioGroupPanel;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**Presentation class for the SNMP Table.
 */

class SnmpTablePanelUI extends JPanel implements ListSelectionListener, ActionListener,ItemListener,FocusListener,MouseListener,AdjustmentListener,TableCellRenderer,TableColumnModelListener,KeyListener
{

//buttons

 private int START_B=0;
 /**
  * Button positions inside buttonpanel; each value is the index of the matching entry in
  * buttonlabel, buttontooltips and mnemonic, and is passed to setEnabledIndex to switch that
  * button.
  */
 private int NEXT_B=1;
 private int PREV_B=2;
 private int POLL_B=3;
 private int STOP_B=4;
 private int REFRESH_B=5;

//others

 int page=0;
 /**
  * Set by Start Polling and cleared by Stop Polling; page is the number shown in the page label,
  * moved by Next and Prev and reset in tableUpdate.
  */
 boolean poll=false;
 /**
  * Last value read from the horizontal scroll bar, returned by getscrolledvalue.
  */
 int scrolled=0;
 private java.awt.datatransfer.Clipboard system;
 /**
  * Set by Select All so that the next Copy takes every column of the model rather than only the
  * selected ones; Copy clears it again.
  */
 private boolean selectAll=false;

 /**
  * Button positions inside buttonpanel1, matching the order of buttonlabel1, buttontooltips1 and
  * mnemonic1.
  */
 private int ADD_B=0;
 private int DELETE_B=1;
 private int GRAPH_B=2;
 private int AUGMENTEDTABLE_B=3;
 private int INDEX_B=4;

 /**
  * Position of the Origin choice in the View from radio group; Index is the entry after it.
  */
 private int ORIGIN_B=0;

 private int rowCount=0; //row count applied to the model once it is set

 /**
  * Polling timer; init creates it with a listener that forwards to actionPerformed, and
  * setListeners adds a second listener that refreshes the model and redraws the table on each
  * tick.
  */
 private Timer Timer1;

 /**
  * True while the View from group is set to Index, so fetches start from the index typed in
  * indBox.
  */
 private boolean isGetFromIndex=false;
 private boolean retrievalMode=true;
 private boolean isAugmentedTable=false;
 private boolean isAugmentedDisplay=false;
 private boolean isCustomPanel=true;
 /**
  * Record whether Start has run in Origin mode or in Index mode; isEnableRefr combines them with
  * the current mode.
  */
 private boolean isStartSessionStarted=false;
 private boolean isIndexSessionStarted=false;
 /**
  * True selects the line graph and false the bar graph, matching entries 0 and 1 of graphtype.
  */
 private boolean graph=true;
 /**
  * Last polling interval text accepted by OK without error; Close falls back to it when the
  * pending text is negative or not a number.
  */
 private String lastpollval=null;
 private String temppollval=null;
 /**
  * Snapshots of the settings fields, taken when the window is first built and after each OK, which
  * Close copies back into the fields.
  */
 private String tempcolCount=null;
 private String tempnoColumnGet=null;
 private String temprowval=null;
 private String tempport=null;
 private String temptable=null;
 /**
  * Max-Repetitions text kept between settings sessions; it starts as "5" and is written back into
  * maxRep on open and on Close.
  */
 private String tempmr="5";
 /**
  * Version label last applied by OK, reselected in versionBox when the window is closed without
  * applying.
  */
 private String version="v1";
 private String tempcommunity="null";
 private String tempwritecommunity="null";

 /**
  * Model that holds the table data and performs the SNMP requests; most handlers do nothing while
  * it is null.
  */
 protected SnmpTablePanelModel tablebeanmodel=null;

 Applet applet=null;
 private SnmpTableModel tablemodel=null;
 private RadioGroupPanel moderapanel=null;
 private ButtonPanel buttonpanel=null;
 ButtonPanel buttonpanel1=null;
 private RadioGroupPanel indexrapanel = null;
 /**
  * Rows of not-accessible index values taken from the model, read by the Index frame.
  */
 String sb[][]=null;

 protected JJTable table;
 protected JTable table1;
 JFrame settingWindow=null;
 private JTextField rowBox;
 protected JTextField indBox;
 private JTextField pollBox;
 private JTextField colCount;
 private JTextField noColumnGet;
 private JCheckBox columnSplit;
 private JButton close;
 private JTextField port;
 private JTextField tableBox;
 private JTextField maxRep;
 private JPasswordField community=null;
 private JPasswordField writeCommunity=null;
 private JButton ok;
 JTextField hostBox;
 private JButton settButton;
 private JLabel pageLab;
 private JLabel hostLab;
 Font lfont = SnmpUIUtils.getFont();

 /**
  * Version labels in the order v1, v2c, v3; itemStateChanged maps them to model versions 0, 1 and
  * 3.
  */
 private String versionStr[]={SnmpUtils.getString("v1"),SnmpUtils.getString("v2c"),SnmpUtils.getString("v3")};
 private JComboBox versionBox = new JComboBox(versionStr);

 private String strgraph[]={SnmpUtils.getString("Line Graph"),SnmpUtils.getString("Bar Graph")};
 private JComboBox graphtype = new JComboBox(strgraph);
 private JPopupMenu menu=null;

 /**
  * View column under the last header click, used by the header editor; columnSelected holds the
  * matching model column index used in graph OIDs.
  */
 private int viewColumn=0;
 private int columnSelected=0;
 private boolean model=false;

 /**
  * When false, a right or middle click on the header does not build the popup menu; once built,
  * the menu keeps showing.
  */
 private boolean menuStatus=true;

 private RowAddEditor rowaddeditor=null;
 private IndexEditor indexeditor=null;

 /**
  * Labels for the two button rows; the order must stay in step with the *_B index constants above.
  */
 private String buttonlabel[] =  {SnmpUtils.getString("Start"),SnmpUtils.getString("Next"),SnmpUtils.getString("Prev"),SnmpUtils.getString("StartPolling"),SnmpUtils.getString("StopPolling"),SnmpUtils.getString("Refresh")};
 private String buttonlabel1[]=  {SnmpUtils.getString("Add"),SnmpUtils.getString("Delete"),SnmpUtils.getString("Graph"),SnmpUtils.getString("OriginalTable"),SnmpUtils.getString("IndexEditor")};
 private String buttontooltips[]={SnmpUtils.getString("Show selected number of rows"),SnmpUtils.getString("Show table rows of the next page"),SnmpUtils.getString("Show table rows of the previous page"),SnmpUtils.getString("Start Polling the Table Values"),SnmpUtils.getString("Stop Polling The Table "),SnmpUtils.getString("Refresh the table")};
 private String mnemonic[]=      {SnmpUtils.getString("r"),SnmpUtils.getString("n"),SnmpUtils.getString("p"),SnmpUtils.getString("l"),SnmpUtils.getString("t"),SnmpUtils.getString("f")};
 private String buttontooltips1[]={SnmpUtils.getString("Add a new row to the table"),SnmpUtils.getString("Delete the selected rows from the table"),SnmpUtils.getString("view Graph for selected cell(s)"),SnmpUtils.getString("Show Augmented table or Original table"),SnmpUtils.getString("Index from which table has to be fetched")};
 private String mnemonic1[]=     {SnmpUtils.getString("a"),SnmpUtils.getString("d"),SnmpUtils.getString("g"),SnmpUtils.getString("b"),SnmpUtils.getString("e")};

 private JScrollBar hscrbar;
 private int scrollBarVal=0;
 int tempInt[]={0};
 String tablename;

 int pollinterval=5;
 MibDescription mibdescr=null;
 GridBagLayout gridbag = new GridBagLayout();
 GridBagConstraints cons = new GridBagConstraints();

 Insets inset;
 /**
  * Created on first use of the header editor; its columnname map turns edited header names back
  * into MIB names for the description lookup.
  */
 HeaderEditor headerEditor = null;
 String name = new String();
 int row_index=0;
 /**
  * Set when the not-accessible index view replaces the table model; Start uses it to restore the
  * normal model first.
  */
 boolean viewnoaccess=false;

 /**
 *Initializes the panel without an applet.
 */
 public SnmpTablePanelUI()
  {
		 init();
  }
 
// Initializes the panel and remembers the given applet
 public SnmpTablePanelUI(Applet a)
 {
 // init runs before applet is stored, so during setListeners inside this call applet is still
 // null.
 init();
 applet=a;
 }

/**
 *Set the variables
 */

 private void init()
 {
		// The timer starts with delay 0; startPoll sets the real delay before each start. This
		// listener forwards each tick to actionPerformed as an event with an empty command.
		Timer1=new Timer(0,new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SnmpTablePanelUI.this.actionPerformed(new ActionEvent(e.getSource(),0,""));
			}
		});
		setLayout(gridbag);
		setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.blue,Color.gray),""));
		// The table is built before the custom panel, and setParameterValues uses buttonpanel1,
		// buttonpanel and indBox, which constructCustomPanel creates.
		constructTable();

		if(isCustomPanel)
		constructCustomPanel();

		setParameterValues();
		setListeners();
 }


 /**
  * Places the scroll pane holding the table in grid row 0 and the horizontal scroll bar in row 1;
  * the scroll bar pages through columns rather than pixels.
  */
 private void constructTable()
 {
	 table=new JJTable();
	 table.sizeColumnsToFit(-1);
	 JScrollPane sp=new JScrollPane(table);
   sp.setPreferredSize(new Dimension(500,250));

	 // With a model already present the bar is sized so its extent and maximum both equal the
	 // model's view column count; otherwise it takes default bounds until updateScrollBar runs.
	 if(tablebeanmodel==null)
	 hscrbar=new JScrollBar(JScrollBar.HORIZONTAL);
	 else
	 hscrbar=new JScrollBar(JScrollBar.HORIZONTAL,0,tablebeanmodel.getTableViewColumnCount(),0,tablebeanmodel.getTableViewColumnCount());

	 inset = new Insets(0,0,0,0);
	 setConstraints(0,0,1,1,0.5,0.5,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
	 add(sp,cons);

	 setConstraints(0,1,1,1,0.5,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
	 add(hscrbar,cons);

	 hscrbar.setUnitIncrement(1);
	 hscrbar.setBlockIncrement(2);
	 // Multiple interval selection lets Delete, Copy and the line graph work on several rows at
	 // once.
	 table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	 table.getSelectionModel().setValueIsAdjusting(true);
	 table.setBackground(new Color(255,255,255));
 }

 /**
  * Fills the shared cons object in place; every add call that follows uses whatever values were
  * set last, so each add must be preceded by its own call.
  */
 private void setConstraints(int x,int y,int w,int h,double wx,double wy,int a,int f,Insets i,int ix,int iy)
 {
  cons.gridx=x;
  cons.gridy=y;
  cons.gridwidth=w;
  cons.gridheight=h;
  cons.weightx=wx;
  cons.weighty=wy;
  cons.anchor=a;
  cons.fill=f;
  cons.insets=i;
  cons.ipadx=ix;
  cons.ipady=iy;
 }


  /**
   * Lays out the View from radio group with the index box, the host row, the page label and the
   * Settings button in grid row 2, then the two button rows in rows 3 and 4. It also creates the
   * settings widgets here, though they are only placed into a window by createAndShowSettings.
   */
  private void constructCustomPanel()
  {
  JPanel toppane =new JPanel();
	JPanel hostPane=new JPanel();
	toppane.setLayout(gridbag);
	hostPane.setLayout(gridbag);
	String indexing[]={SnmpUtils.getString("Origin"),SnmpUtils.getString("Index")};
  String indexingmonic[]={SnmpUtils.getString("o"),SnmpUtils.getString("i")};
  String indexingtooltip[]={SnmpUtils.getString("Display the table starting from the first row"),SnmpUtils.getString("Display the table starting from index given")};
  
  indexrapanel = new RadioGroupPanel(SnmpUtils.getString("View from  ")+" ",indexing,this,indexingmonic,indexingtooltip);
  indexrapanel.setLayout(gridbag);

	indBox=new JTextField("0");
	setConstraints(3,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
	// indBox is added into the radio group panel after its radio buttons, at grid column 3 of that
	// panel.
	indexrapanel.add(indBox,cons);

	indexrapanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.red),""));

	setConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
	indexrapanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
	toppane.add(indexrapanel,cons);

	inset = new Insets(0,0,0,3);
	setConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
	hostLab = new JLabel(SnmpUtils.getString("Host"),JLabel.RIGHT);
	hostLab.setFont(lfont);
	hostLab.setDisplayedMnemonic('h');
	hostLab.setForeground(Color.black);
	hostPane.add(hostLab,cons);

	inset = new Insets(0,0,0,2);
	setConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);

	hostBox=new JTextField("",12);
	hostBox.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.black),""));
	hostLab.setLabelFor(hostBox);
	hostPane.add(hostBox,cons);

	setConstraints(2,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);

	pageLab = new JLabel(SnmpUtils.getString("Page")+" :0 "+SnmpUtils.getString("Rows")+" :0",JLabel.RIGHT);
	pageLab.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
	pageLab.setFont(lfont);
	pageLab.setForeground(Color.black);
	hostPane.add(pageLab,cons);

 setConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);

	settButton  = new JButton (SnmpUtils.getString("Settings"));
	settButton.setActionCommand("settings");
	settButton.setFont(lfont);
	settButton.setMnemonic('s');
	settButton.setPreferredSize(new Dimension(109,27));
	hostPane.add(settButton,cons);
	setConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);

	hostPane.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
	toppane.add(hostPane,cons);

	setConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
  toppane.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));
	add(toppane,cons);


  buttonpanel=new ButtonPanel(buttonlabel,buttontooltips,mnemonic,this);
  buttonpanel1=new ButtonPanel(buttonlabel1,buttontooltips1,mnemonic1,this);
  buttonpanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));
  buttonpanel1.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));
  setConstraints(0,3,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);

  add(buttonpanel,cons);

  setConstraints(0,4,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);

  add(buttonpanel1,cons);

 	pollBox=new JTextField("5",4);
 	colCount=new JTextField("5",4);
 	noColumnGet=new JTextField(4);
 	noColumnGet.setEnabled(false);
 	columnSplit=new JCheckBox();
 	columnSplit.addItemListener(this);
 	tableBox=new JTextField(4);
 	maxRep=new JTextField(4);
 	maxRep.setText(tempmr);
 	maxRep.setEnabled(false);
 	versionBox.setActionCommand("Version");
 	versionBox.setSelectedIndex(0);
  versionBox.setFont(lfont);

 	port=new JTextField("161",4);
 	graphtype.setFont(lfont);
	ok=new JButton("    "+SnmpUtils.getString("OK")+"     ");
	close =new JButton("  "+SnmpUtils.getString("Close")+"  ");
	ok.setFont(lfont);
	close.setFont(lfont);
	close.setActionCommand("Close");
  ok.setActionCommand("ok");
  ok.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
  community = new JPasswordField("public");
  writeCommunity = new JPasswordField("public");

  close.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));

	// The page size box shows 50 when no model exists yet, otherwise the model's view row count.
	if(tablebeanmodel==null)
  rowBox=new JTextField("50",3);
 	else
 	rowBox=new JTextField(""+tablebeanmodel.getTableViewRowCount(),3);

 	String mode[] = {SnmpUtils.getString("GetNext"),SnmpUtils.getString("GetBulk")};
 	// Retrieval mode choices; index 0 is GetNext and index 1 is GetBulk, and actionPerformed
 	// matches their labels to switch the model's retrieval mode.
 	moderapanel = new RadioGroupPanel(SnmpUtils.getString("Retrieval Mode  ")+" ",mode,this);
  moderapanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));
  setBackground(Color.lightGray);
  }

	/**
	 * Wires the table's selection, header, column model and key events to this panel; the timer,
	 * host box, version box, page size box and settings buttons are wired only when the custom
	 * panel exists.
	 */
	private void setListeners()
	{
		table.getSelectionModel().addListSelectionListener(this);
		table.getTableHeader().addMouseListener(this);
		if(applet!=null)
 		{}
		else
 		{
			// Row mouse handlers are attached only when no applet is stored.
			table.addMouseListener(new MouseTable(this));
			table.addMouseMotionListener(new MouseMotionTable(this));
 		}
		table.getColumnModel().addColumnModelListener(this);
		table.addKeyListener(this);
		if(isCustomPanel)
		{
			Timer1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Second timer listener: each tick re-reads the current page from the agent
					// and redraws it, which is what polling does.
					tablebeanmodel.getEntriesFromRefresh();
					tableUpdate();
				}
			});
			hostBox.addFocusListener(new FocusListener()
			{
				public void focusGained(FocusEvent e){}
				// Pushes a non-empty, trimmed host name to the model when the host box loses
				// focus; an empty box leaves the model's host unchanged.
				public void focusLost(FocusEvent e)
				{

					if(!hostBox.getText().equals(""))
					tablebeanmodel.setTargetHost(hostBox.getText().trim());
				}
			});

   		versionBox.addItemListener(this);
   		rowBox.addFocusListener(this);
   		close.addActionListener(this);
   		ok.addActionListener(this);
   		settButton.addActionListener(this);
		}
	}

	/**
	 * Puts the buttons into their pre-Start state: only Start and the row buttons allowed by
	 * updateButtons stay usable, and the view starts from Origin with the index box greyed and
	 * read-only.
	 */
	private void setParameterValues()
	{	 	
		buttonpanel1.setEnabledIndex(GRAPH_B,false); 
		buttonpanel.setEnabledIndex(NEXT_B,false);
		buttonpanel.setEnabledIndex(PREV_B,false);
		buttonpanel.setEnabledIndex(REFRESH_B,false);
		buttonpanel.setEnabledIndex(POLL_B,false);
		buttonpanel.setEnabledIndex(STOP_B,false);
		buttonpanel1.setEnabledIndex(INDEX_B,false);
		buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);
		indBox.setEditable(false);
		indBox.setBackground(new Color(204,204,204));
		indexrapanel.setSelectedIndex(ORIGIN_B);
		
		if(tablebeanmodel!=null)
		{
			// When a model is present, the augmented-table flags and retrieval mode are read back
			// from it so the panel matches the model's state.
			isAugmentedTable=tablebeanmodel.isAugmentedTable();
			isAugmentedDisplay =tablebeanmodel.isAugmentedDisplay();
			retrievalMode =tablebeanmodel.isRetrievalMode();
			buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);			
		}
	}

	
/**
 *Sets the number of columns to be viewed
 */

	void setTableViewColumnCount(int columncount)
	{
		// Stores the count as text both in the snapshot used by Close and in the visible box.
		tempcolCount=new Integer(columncount).toString();
		colCount.setText(tempcolCount);
	}



/**
 *Switches the custom panel on or off and rebuilds the UI
 */

	public void setCustomPanel(boolean flag)
	{
		isCustomPanel=flag;
		removeAll();
		init();
	}

/**
 *returns the position of the horizontal scrollbar
 */

	public int getscrolledvalue()
	{
		return scrolled;
	}

/**
 *checks for the ui is a custome panel
 */

	public boolean isCustomPanel()
	{
		return isCustomPanel;
	}

/**
 *checks for enabled refresh
 */

	private boolean isEnableRefr()
	{
		// Refresh counts as enabled only when Start has run in the mode currently selected, Index
		// or Origin.
		return ((isGetFromIndex && isIndexSessionStarted)||(!isGetFromIndex && isStartSessionStarted));
	}

/**
 *Returns the row count to be viewed per page in the table
 *Returns zero if the entered value is not a number
 */
	public int getTableViewRowCount()
	{
		try
		{
			// Reads the page size box; for example "abc" or an empty box gives 0.
			return Integer.parseInt(rowBox.getText());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}


	/**
	 * Keeps the box, the local rowCount and the model in step; rowCount is reapplied later by
	 * setModel if the model arrives after this call.
	 */
	public void setTableViewRowCount(int rowCount)
	{
		rowBox.setText(""+rowCount);
		this.rowCount=rowCount;
		if(tablebeanmodel!=null)
		tablebeanmodel.setTableViewRowCount(rowCount);
	}

/**
 *Handles Model Changes
 *@param tmod Table Model for the SNMPTable
 */
	public void setModel(SnmpTablePanelModel tmod)
	{
  // A null model is ignored. The order matters: buttons and scroll bar are set from the model
  // before the table is bound, and header renderers and cell editors are installed only after
  // setColumnHeader has rebuilt the columns.
  if(tmod!=null)
  {
   tablebeanmodel=tmod;
   if(rowCount!=0)
   tablebeanmodel.setTableViewRowCount(rowCount);
   updateButtons();
   updateScrollBar();
   table.setModel(tablebeanmodel);
   table.setColumnHeader(tablebeanmodel);
   for(int i=0;i<table.getColumnCount();i++)
    table.getColumnModel().getColumn(i).setHeaderRenderer(this);
   tablebeanmodel.setupCellEditor(table);
   hscrbar.addAdjustmentListener(this);
  }
 }
/**
 *Handles Model Changes
 *@param tmodel Table Model for the SNMPTablePanel
 */

	void tableChanged(SnmpTablePanelModel tmodel)
	{
		// Announces a change across all columns, then clears the selection; because of that clear,
		// the test below reduces to selecting row 0 whenever the table has rows.
		table.tableChanged(new TableModelEvent(tmodel,0,0,TableModelEvent.ALL_COLUMNS,TableModelEvent.UPDATE));
		table.clearSelection();
		if ((table.getSelectedRowCount() == 0) && (table.getRowCount() > 0))
		table.getSelectionModel().setSelectionInterval(0,0);
	}

/**
 *Updates the Button Panels
 */

	void updateButtons()
	{
		if (tablebeanmodel != null && tablebeanmodel.isRowAddAndDel()) {
			buttonpanel1.setEnabledIndex(ADD_B,true);
			buttonpanel1.setEnabledIndex(DELETE_B,true);
		} else {
			buttonpanel1.setEnabledIndex(ADD_B,false);
			buttonpanel1.setEnabledIndex(DELETE_B,false);
		}
		isAugmentedTable = tablebeanmodel.isAugmentedTable();
		buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);
	}

/**
 *Invoked when a key has been released.
 *@param ev KeyEvent received
 */

	public void keyReleased(KeyEvent ev)
	{
          // The Delete key removes the selected rows only when the model allows row deletion, then
          // refetches the page and redraws it.
          if(ev.getKeyCode()==KeyEvent.VK_DELETE && tablebeanmodel!=null && tablebeanmodel.isRowAddAndDel())
          {
            int[] delrows=table.getSelectedRows();
            if(delrows!=null)
            {
              tablebeanmodel.deleteRows(delrows);
              tablebeanmodel.getEntriesFromRefresh();
              tableChanged(tablebeanmodel);
              if(delrows.length >= 1 && table.getRowCount() > 0)
		table.setRowSelectionInterval(Math.max(0,delrows[delrows.length-1]-delrows.length),Math.max(0,delrows[delrows.length-1]-delrows.length));
            }
          }
	}
/**
 *Invoked when a key has been pressed.
 */

	public void keyPressed(KeyEvent e)
	{

		// With Control held, key code 67 sends a Copy command and 65 sends Select All through
		// actionPerformed.
		if((e.isControlDown())&&(e.getKeyCode()==67))
                 actionPerformed(new ActionEvent(this,1,"Copy"));

                if((e.isControlDown())&&(e.getKeyCode()==65))
                actionPerformed(new ActionEvent(this,1,"Select All"));

	}

/**
 *Invoked when a key has been typed.
 *@param ev KeyEvent Received
 */
	public void keyTyped(KeyEvent ev)
	{
	}
	public void mouseEntered(MouseEvent ev){}
	public void mouseExited(MouseEvent ev){}
	public void mousePressed(MouseEvent ev){}
	public void mouseReleased(MouseEvent ev){}
/**
 *Invoked when the mouse button has been clicked (pressed and released) on a component.
 * Overridden for mouse click on column header(PopupMenu creation)
 *@param e mouseevent generated
 */

	public void mouseClicked(MouseEvent e)
	{
		TableColumnModel colModel;
		int modelColumn;
		byte columnType;

		try{

		if((tablebeanmodel==null)||(table.getRowCount()<0))
		;
		else
		{

   			colModel = table.getColumnModel();
   			viewColumn = colModel.getColumnIndexAtX(e.getX());
   			if(viewColumn==-1)
   			return;

   			modelColumn = tablebeanmodel.convertColumnIndexToModel(viewColumn);

     	if (viewColumn >= tablebeanmodel.getTotalColumnCount())
     	return;

     	name = tablebeanmodel.getColumnName(viewColumn);
     	columnSelected=tablebeanmodel.getColumnIndex(name);

     	columnType=tablebeanmodel.getColumnType(modelColumn);
     	if(columnType == 2)
     	buttonpanel1.setEnabledIndex(GRAPH_B,false);
     	else
     	buttonpanel1.setEnabledIndex(GRAPH_B,true);


     	// The modifier test is exact, so a left click with a key such as Shift held falls through
     	// to the popup branch and is then rejected because it matches neither button mask.
     	if((e.getModifiers()==InputEvent.BUTTON1_MASK))
   	{
   	tablebeanmodel.setColumnOrder(modelColumn);
   	}
   	else
   	{
   	if((e.getModifiers()!=InputEvent.BUTTON2_MASK) && (e.getModifiers()!=InputEvent.BUTTON3_MASK))
   		return;
   		// The popup is built once; items are added in a fixed order, so positions 2, 3, 4 and 5
   		// below refer to Graph, Add, Delete and NoAccess.
   		if(menu==null)
   		{
     	if(menuStatus==false)
     	return;

  		menu=new JPopupMenu();
   		createAndAddMenuItem(SnmpUtils.getString("view column node details"), "Description");
      createAndAddMenuItem(SnmpUtils.getString("edit the header name for selected column ")+" ", "HeaderEditor");
  		createAndAddMenuItem(SnmpUtils.getString("view Graph for selected cell(s) ")+" ", "Graph");
  		createAndAddMenuItem(SnmpUtils.getString("add a new row to the table ")+" ", "Add");
  		createAndAddMenuItem(SnmpUtils.getString("delete the selected rows from the table"), "Delete");
  		createAndAddMenuItem(SnmpUtils.getString("View the not-accessible index"), "NoAccess");
   		}

    if(!(tablebeanmodel.isRowAddAndDel()))
    {
     menu.getComponentAtIndex(3).setEnabled(false);
     menu.getComponentAtIndex(4).setEnabled(false);
    }

		// The not-accessible index item is usable only when the model has such index rows.
		if(tablebeanmodel.getNotAccessibleIndex() != null)
		menu.getComponentAtIndex(5).setEnabled(true);
		else
		menu.getComponentAtIndex(5).setEnabled(false);

   if(columnType == 2)
   menu.getComponentAtIndex(2).setEnabled(false);
   else
   menu.getComponentAtIndex(2).setEnabled(true);

   // The menu is placed relative to this panel, 100 pixels left of and 10 pixels below the click
   // point.
   menu.show(this,e.getX()-100,e.getY()+10);
   }
   }
	}
	catch(Exception ex){ex.printStackTrace();}
 }
/**
 *Creates a popup menu item and adds the listener to it
 */

private void createAndAddMenuItem(String text, String command){
		// The action command is passed through SnmpUtils.getString, and actionPerformed compares
		// each incoming command against its own expected string.
		JMenuItem menuItem = new JMenuItem(text);
		menuItem.setFont(lfont);
		menuItem.setActionCommand(SnmpUtils.getString(command));
		menuItem.addActionListener(this);
		menu.add(menuItem);
	}

/**
 * Builds the settings window the first time, filling its fields from the model and snapshotting
 * them for Close, and on every call centres and shows it. The current community strings are saved
 * after showing so Close can restore them.
 */
private void createAndShowSettings()
{
if(settingWindow==null)
{
maxRep.setText(tempmr);

	tableBox.setText(tablebeanmodel.getTableOID());
	tablename = tableBox.getText().trim();

	port.setText(Integer.toString(tablebeanmodel.getTargetPort()));
	noColumnGet.setText(Integer.toString(tablebeanmodel.getTotalColumnCount()));

	String selectedVersion = "";
	// Model version 0 leaves the box as it is; 1 selects v2c and any other non-zero value selects
	// v3.
	if(tablebeanmodel.getSnmpVersion() != 0)
	{
		selectedVersion = "v3";

		if(tablebeanmodel.getSnmpVersion() == 1)
		selectedVersion = "v2c";

		versionBox.setSelectedItem(selectedVersion);
	}

	// Under v1 the GetBulk choice and the Max-Repetitions box are disabled.
	if(versionBox.getSelectedIndex() == 0)
	{
		moderapanel.setEnabledIndex(1,false);
		maxRep.setEnabled(false);
	}


	// retrievalMode true means GetNext, shown as radio index 0; false means GetBulk at index 1.
	if(!(retrievalMode))
	moderapanel.setSelectedIndex(1);
	else
	moderapanel.setSelectedIndex(0);

	graphtype.setSelectedIndex(1);
	if(getGraph())
	graphtype.setSelectedIndex(0);


	lastpollval=pollBox.getText();
	temppollval=lastpollval;
	tempcolCount=colCount.getText();
	tempnoColumnGet=noColumnGet.getText();
	temprowval=rowBox.getText();
	tempport=port.getText();
	temptable=tableBox.getText();

	settingWindow = new JFrame(SnmpUtils.getString("SNMP Table Settings"));
	// Keys released on the window frame: code 27 restores the snapshots and closes without
	// applying, and code 10 applies the fields the same way the OK button does.
	settingWindow.addKeyListener(new KeyAdapter()
	{
		public void keyReleased(KeyEvent ke)
		{
			JFrame obs=(JFrame)ke.getSource();
			if(ke.getKeyCode()==27)
			{
				try
				{
					// A negative or unparsable pending interval falls back to the last accepted
					// one before being written back into the poll box.
					if(Integer.parseInt(temppollval)<0)
					temppollval=lastpollval;
				}
				catch(Exception e)
				{
					temppollval=lastpollval;
				}

				pollBox.setText(temppollval);
				colCount.setText(tempcolCount);
				noColumnGet.setText(tempnoColumnGet);
				rowBox.setText(temprowval);
				port.setText(tempport);
				tableBox.setText(temptable);
				maxRep.setText(tempmr);
				obs.dispose();

				graphtype.setSelectedIndex(1);
				if(graph)
				graphtype.setSelectedIndex(0);
				versionBox.setSelectedItem(version);
			}
			else
			if(ke.getKeyCode()==10)
			{
				boolean issetErr=false;
				try
				{
					// Max-repetitions is capped by the page size: 5 with a page of 50 sends 5,
					// while 80 with a page of 50 sends 50.
					if(Integer.parseInt(maxRep.getText())<=Integer.parseInt(rowBox.getText()))
					tablebeanmodel.setMaxRepetitions(Integer.parseInt(maxRep.getText()));
					else
					tablebeanmodel.setMaxRepetitions(Integer.parseInt(rowBox.getText()));

					// The table OID is sent to the model only when the text differs from the last
					// one applied; a failure there is reported but does not stop the remaining
					// settings.
					if(!tablename.equals(tableBox.getText().trim()))
					{
						tablename=tableBox.getText().trim();
						try{ tablebeanmodel.setTableOID(tableBox.getText().trim());}
						catch(Exception e) { Utils.err(SnmpUtils.getString("Error in setting Table OID. "+e)); }
					}

					tablebeanmodel.setTableViewColumnCount(Integer.parseInt(colCount.getText()));

					updateScrollBar();

					tablebeanmodel.setColumnsSplit(columnSplit.isSelected());

					tablebeanmodel.setColumnsPerGet(Integer.parseInt(noColumnGet.getText()));
					tablebeanmodel.setTargetPort(Integer.parseInt(port.getText()));
					pollinterval=Integer.parseInt(pollBox.getText());
					// A negative interval is turned into an exception so it takes the same error
					// path as a parse failure and keeps the window open.
					if(pollinterval<0)
					throw new Exception("Polling Interval cannot be negative");

				}
				catch(Exception e)
				{
				issetErr=true;
				Utils.err(SnmpUtils.getString("Exception : "+e.getMessage()));
				}
				// The snapshots are taken even after an error, but lastpollval only moves on
				// success, so a later Close can still recover the last good interval.
				temppollval=pollBox.getText();
        			
				if(!issetErr)
				lastpollval=temppollval;
				
				tempcolCount=colCount.getText();
				temprowval=rowBox.getText();
				tempport=port.getText();
				temptable=tableBox.getText().trim();
				tempmr=maxRep.getText();

				graph=false;
				if(graphtype.getSelectedIndex()==0)
				graph=true;

				version = "v1";


      	if(versionBox.getSelectedIndex()==1)
        	version = "v2c";
      	else
      	if(versionBox.getSelectedIndex()==2)
        	version = "v3";

        // Header renderers and cell editors are reinstalled because setColumnHeader replaces every
        // TableColumn object.
        table.setColumnHeader(tablebeanmodel);
        for(int i = 0;i<table.getColumnCount();i++)
           table.getColumnModel().getColumn(i).setHeaderRenderer(SnmpTablePanelUI.this);
        tablebeanmodel.setupCellEditor(table);


    		if(issetErr)
				settingWindow.show();
				else
				settingWindow.dispose();
			}
		}
	});

	// Each addField call places a label and its control in the next grid row of inner, counted by
	// temp.
	JPanel inner=new JPanel();
	JPanel inner3 = new JPanel();
	inner3.add(ok);
	inner3.add(close);
	inner.setLayout(gridbag);
	inset=new Insets(1,1,1,1);
	int temp=0;
	addField(inner,temp++,SnmpUtils.getString("Polling Interval"),pollBox);
	addField(inner,temp++,SnmpUtils.getString("Page Size(Rows)"),rowBox);
	addField(inner,temp++,SnmpUtils.getString("No Of Column View"),colCount);
	addField(inner,temp++,SnmpUtils.getString("Split Columns ?"),columnSplit);
	addField(inner,temp++,SnmpUtils.getString("No of Columns/Request")+" ",noColumnGet);
	addField(inner,temp++,SnmpUtils.getString("Port"),port);
	addField(inner,temp++,SnmpUtils.getString("Table OID"),tableBox);
	addField(inner,temp++,SnmpUtils.getString("Community"),community);
	community.setText(tablebeanmodel.getCommunity());
	addField(inner,temp++,SnmpUtils.getString("Write Community"),writeCommunity);
	writeCommunity.setText(tablebeanmodel.getWriteCommunity());
	addField(inner,temp++,SnmpUtils.getString("Max-Repetitions"),maxRep);
	addField(inner,temp++,SnmpUtils.getString("Snmp Version"),versionBox);
	settingWindow.setSize(400,425);
	inner.setPreferredSize(new Dimension(300,300));
	addField(inner,temp++,SnmpUtils.getString("GraphType"),graphtype);
	inner.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));

	settingWindow.getContentPane().add("North",inner);
	settingWindow.getContentPane().add("Center",moderapanel);
	inner3.setPreferredSize(new Dimension(300,50));
  inner3.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.blue),""));

	settingWindow.getContentPane().add("South",inner3);


}
 // Runs on every call, reusing the same window once it has been built.
 Utils.centerWindow(settingWindow);
 settingWindow.setVisible(true);
 tempcommunity = community.getText().trim(); 
 tempwritecommunity = writeCommunity.getText().trim(); 
}

/**
 *called when user selects a new row and updates the index field
 */

	public void valueChanged(ListSelectionEvent e)
	{
		 if(isGetFromIndex==true && tablebeanmodel!= null && !(e.getValueIsAdjusting()))
 		indBox.setText(tablebeanmodel.getIndexField(table.getSelectedRow()));
	}

/**
 *This method handles the buttonpanel actions
 *@param e Action Event
 */
	public void actionPerformed(ActionEvent e)
	{
		if(tablebeanmodel!=null)
		{
 			// Switching to Index makes the index box editable and tells the model to fetch from
 			// the given index; repeated clicks while already in Index mode only re-enable the
 			// Index Editor button.
 			if(e.getActionCommand().equals(SnmpUtils.getString("Index")))
 			{
				buttonpanel1.setEnabledIndex(INDEX_B,true);
				if(isGetFromIndex == false)
				{
					indBox.setBackground(new Color(255,255,255));
 					   indBox.setEditable(true);
 					transferFocus();
 					if(table.getSelectedRow()!=-1 && table.getRowCount()>0)
 					   buttonpanel1.setEnabledIndex(INDEX_B,true);
 					tablebeanmodel.setGetFromIndex(true);
 					isGetFromIndex=true;
 				}
			}
    			else if(e.getActionCommand().equals(SnmpUtils.getString("Origin")))
 			{
				if(isGetFromIndex == true)
				{
					indBox.setEditable(false);
					indBox.setBackground(new Color(204,204,204));
					buttonpanel1.setEnabledIndex(INDEX_B,false);
 					tablebeanmodel.setGetFromIndex(false);
 					isGetFromIndex=false;
 				}
			}
			else if(e.getActionCommand().equals(SnmpUtils.getString("StartPolling")))
			{
                // While polling, Start and Start Polling are disabled so only Stop Polling can end
                // the timer.
                buttonpanel.setEnabledIndex(START_B,false);
				buttonpanel.setEnabledIndex(POLL_B,false);
				buttonpanel.setEnabledIndex(STOP_B,true);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				tableChanged(tablebeanmodel);
				// startPoll leaves the timer off when the interval is 0, yet the buttons and the
				// poll flag are still switched to the polling state.
				startPoll();
				poll=true;
			}
			else if(e.getActionCommand().equals("settings"))
			{
				createAndShowSettings();
			}
 			 else if(e.getActionCommand().equals("columnCount"))
			{
				// Throws NumberFormatException if the column count box does not hold a number.
				tablebeanmodel.setTableViewColumnCount(Integer.parseInt(colCount.getText()));
 			}

			else if(e.getActionCommand().equals("Close"))
			{
				try
				{
					// Close restores every snapshot, including the community strings saved when
					// the window was shown, then disposes the window and puts the graph type and
					// version choices back to the last applied values.
					if(Integer.parseInt(temppollval)<0)
					temppollval=lastpollval;
				}
				catch(Exception no)
				{
					temppollval=lastpollval;
				}
				pollBox.setText(temppollval);
				colCount.setText(tempcolCount);
				noColumnGet.setText(tempnoColumnGet);
				rowBox.setText(temprowval);
				port.setText(tempport);
				tableBox.setText(temptable);
				community.setText(tempcommunity);
				writeCommunity.setText(tempwritecommunity);
				maxRep.setText(tempmr);

				settingWindow.dispose();
				graphtype.setSelectedIndex(1);
 					if(graph)
 					graphtype.setSelectedIndex(0);
 					versionBox.setSelectedItem(version);
 			}
 			else if(e.getActionCommand().equals("ok"))
 			{
 				// Applies the settings in order; the first field that fails to parse stops the
 				// rest of the try block, reports the error and keeps the window open. The
 				// community strings, graph type and version are applied after the try, so they
 				// change even when an error occurred.
 				boolean issetErr=false;
 				try
 				{
 					if(Integer.parseInt(maxRep.getText())<=Integer.parseInt(rowBox.getText()))
					tablebeanmodel.setMaxRepetitions(Integer.parseInt(maxRep.getText()));
 					else
 					tablebeanmodel.setMaxRepetitions(Integer.parseInt(rowBox.getText()));

 					if(!tablename.equals(tableBox.getText().trim()))
 					{
 						tablename=tableBox.getText().trim();
 						try{ tablebeanmodel.setTableOID(tableBox.getText().trim());}
 						catch(Exception ex) { Utils.err(SnmpUtils.getString("Error in setting Table OID. "+ex)); }
 					}

 					tablebeanmodel.setTableViewColumnCount(Integer.parseInt(colCount.getText()));

 					updateScrollBar();

 					tablebeanmodel.setColumnsSplit(columnSplit.isSelected());

 					tablebeanmodel.setColumnsPerGet(Integer.parseInt(noColumnGet.getText()));
 					tablebeanmodel.setTargetPort(Integer.parseInt(port.getText()));
 					pollinterval=Integer.parseInt(pollBox.getText());
 					if(pollinterval<0)
 					throw new Exception("Polling Interval cannot be negative");
 				}
 				catch(Exception ex)
 				{
 					issetErr=true;
 					Utils.err(SnmpUtils.getString("Exception : "+ex.getMessage()));
 				}
				temppollval=pollBox.getText();
 				if(!issetErr)
				lastpollval=temppollval;
				tempcolCount=colCount.getText();
				temprowval=rowBox.getText();
				tempport=port.getText();
				temptable=tableBox.getText().trim();
				tempmr=maxRep.getText();
				String tempacc = community.getText().trim();
				tablebeanmodel.setCommunity(tempacc);
				tablebeanmodel.setWriteCommunity(writeCommunity.getText().trim());
				graph=false;
 				if(graphtype.getSelectedIndex()==0)
				graph=true;
 				version = "v1";
    		    if(versionBox.getSelectedIndex()==1)
    		    version = "v2c";
     			else if(versionBox.getSelectedIndex()==2)
      			version = "v3";

		        table.setColumnHeader(tablebeanmodel);
		        for(int i = 0;i<table.getColumnCount();i++)
		           table.getColumnModel().getColumn(i).setHeaderRenderer(SnmpTablePanelUI.this);
		        tablebeanmodel.setupCellEditor(table);

 					if(issetErr)
					settingWindow.show();
					else
					settingWindow.dispose();
			}

			else if(e.getActionCommand().equals(SnmpUtils.getString("StopPolling")))
			{
				stopPoll();
				buttonpanel.setEnabledIndex(START_B,true);
				buttonpanel.setEnabledIndex(POLL_B,true);
				buttonpanel.setEnabledIndex(STOP_B,false);
				poll=false;
			}

			else if(e.getActionCommand().equals(SnmpUtils.getString("GetNext")))
    		{
				// GetNext keeps Max-Repetitions disabled; GetBulk enables it.
				tablebeanmodel.setRetrievalMode(true);
				maxRep.setEnabled(false);
    		}

    		else if(e.getActionCommand().equals(SnmpUtils.getString("GetBulk")))
    		{
				maxRep.setEnabled(true);
				tablebeanmodel.setRetrievalMode(false);
    		}

    		else if(e.getActionCommand().equals(SnmpUtils.getString("Start")))
			{
				// If the not-accessible index view replaced the table model, the model's own data,
				// headers and editors are restored before fetching.
				if(viewnoaccess)
				{
					updateScrollBar();
	                table.setModel(tablebeanmodel);
        	        table.setColumnHeader(tablebeanmodel);
                	buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("AugmentedTable"));
                	for(int i = 0;i<table.getColumnCount();i++)
                  		table.getColumnModel().getColumn(i).setHeaderRenderer(this);
                  	tablebeanmodel.setupCellEditor(table);
					viewnoaccess=false;
                }
				buttonpanel.setEnabledIndex(REFRESH_B,true);
				buttonpanel.setEnabledIndex(POLL_B,true);
				buttonpanel.setEnabledIndex(STOP_B,false);
				buttonpanel.setEnabledIndex(NEXT_B,false);
				buttonpanel.setEnabledIndex(PREV_B,false);
				// Throws NumberFormatException if maxRep does not hold a number, before any fetch
				// happens.
				tablebeanmodel.setMaxRepetitions(Integer.parseInt(maxRep.getText()));
				table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

				port.setText(Integer.toString(tablebeanmodel.getTargetPort()));
				hostBox.setText(tablebeanmodel.getTargetHost());

				// The model is given this panel before fetching, so it can call back into the
				// panel while loading entries.
				tablebeanmodel.setTablePanelUI(this);

				if(isGetFromIndex)
				isIndexSessionStarted=true;
				else
				isStartSessionStarted=true;

				tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
				// Fetches the first page starting at the text in indBox, whose value is used only
				// when the model is in index mode.
				tablebeanmodel.getEntriesFromStart(indBox.getText());
				if(tablebeanmodel!=null)
				tableUpdate();
				tablebeanmodel.setupCellEditor(table);
			}


			else if(e.getActionCommand().equals(SnmpUtils.getString("Next")))
    		{
    			buttonpanel.setEnabledIndex(PREV_B,true);
				// page counts the pages shown; Next increments it and asks the model for the
				// following page.
				page++;
				tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
				tablebeanmodel.getEntriesFromNext();
			}
			else if(e.getActionCommand().equals(SnmpUtils.getString("Prev")))
			{
				// Prev stays usable only above page 1: from page 3 it goes to 2 and stays on, from
				// page 2 it goes to 1 and is disabled.
				page--;
				if(page > 1)
				buttonpanel.setEnabledIndex(PREV_B,true);
				else
				buttonpanel.setEnabledIndex(PREV_B,false);
				tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
				tablebeanmodel.getEntriesFromPrev();
			}

//for row add
   		else if(e.getActionCommand().equals(SnmpUtils.getString("Add")))
			{
      	// The row editor is created once and reused; the table is redrawn right after it is made
      	// visible.
      	if(rowaddeditor == null)
				rowaddeditor = new RowAddEditor(this);
				rowaddeditor.setVisible(true);
				Utils.centerWindow(rowaddeditor);
				tableUpdate();
			}

    		else if(e.getActionCommand().equals(SnmpUtils.getString("Delete")))
			{
			//delete rows
 				int[] selrows = table.getSelectedRows();

 				// Deletion passes view row indexes straight to the model, then re-reads the page
 				// and redraws it.
 				if(selrows!=null)
 				{
 					tablebeanmodel.deleteRows(selrows);
 					tablebeanmodel.getEntriesFromRefresh();
 					tableUpdate();
 				}
			}

			else if(e.getActionCommand().equals(SnmpUtils.getString("Graph")))
			{
				// The line graph gets one OID per selected row, built as table OID, ".1.", the
				// selected column index and the row's index; for table OID T, column 3 and index 7
				// that gives T.1.3.7.
				if(graph)
				{
					if(table.getRowCount()!=0 && table.getSelectedRow()!=-1)
					{
						int [] selrows=table.getSelectedRows();
						String num[]=new String[selrows.length];
						for(int i=1;i<=num.length;i++){
							num[i-1]=tablebeanmodel.getTableOID()+".1."+columnSelected+"."+tablebeanmodel.getIndexField(selrows[i-1]);
						}
						TableGraph obgra=new TableGraph(tablebeanmodel,num);
                        obgra.setIconImage(createImageIcon ("graph.png").getImage());  
						obgra.addWindowListener(new WindowAdapter()
						{
							// Closing a graph window stops its work with exitAll, empties its
							// content pane and disposes it.
							public void windowClosing(WindowEvent we)
							{
							TableGraph jobj=(TableGraph)we.getSource();
							jobj.exitAll();
							jobj.getContentPane().removeAll();
							Container content=jobj.getContentPane();
							content=null;
							jobj.dispose();
							jobj=null;
							}
						});

						obgra.setVisible(true);
						Utils.centerWindow(obgra);

					}

				}
				else if(!graph)
				{
					if(table.getRowCount()!=0 && table.getSelectedRow()!=-1)
					{
						int[] selrows = table.getSelectedRows();
						// The bar graph uses only the first selected row's OID, built the same way
						// as for the line graph.
						String num = (tablebeanmodel.getTableOID()+".1."+columnSelected+"."+tablebeanmodel.getIndexField(selrows[0]));
						TableBarGraph barob=new TableBarGraph(tablebeanmodel,num);
						barob.addWindowListener(new WindowAdapter()
						{
							public void windowClosing(WindowEvent wB)
							{
								TableBarGraph jobj=(TableBarGraph)wB.getSource();
								jobj.exitAll();
								jobj.getContentPane().removeAll();
								Container content=jobj.getContentPane();
								content=null;
								jobj.dispose();
								jobj=null;
							}
						});
						barob.setSize(500, 400);
						barob.setVisible(true);
						Utils.centerWindow(barob);
					}
				}
			}
			else if(e.getActionCommand().equals("Description"))
			{

				// Looks up the MIB node for the last clicked header name; if the header editor
				// renamed the column, its map gives back the original name before the lookup.
				MibOperations objmib=tablebeanmodel.getMibOperations();

				if(headerEditor != null)
				{
					if(headerEditor.columnname != null)
					{
						if(headerEditor.columnname.containsKey(name))
						{
							name = (String) (headerEditor.columnname.get(name));
						}
					}
				}

				SnmpOID nodeoid=objmib.getSnmpOID(name);
				MibNode node=objmib.getMibNode(nodeoid);
				if(node!=null)
				{
					if(mibdescr==null)
					mibdescr=new MibDescription();
					mibdescr.setMibOperations(objmib);

					// The close button's listener is added each time a description is shown, on
					// whichever MibDescription is current.
					mibdescr.descrui.closebutton.setActionCommand("DescriptionClose");
					mibdescr.descrui.closebutton.addActionListener(this);

					mibdescr.descrui.addWindowListener(new WindowAdapter()
					{
						public void windowClosing(WindowEvent e)
						{

							if(mibdescr!=null)
							{
								if(mibdescr.descrui!=null)
								{
									mibdescr.descrui.dispose();
									mibdescr.descrui=null;
								}
								mibdescr=null;
							}
						}
					});

					mibdescr.setMibNodeDescription(node);

				}
			}
			else if(e.getActionCommand().equals(SnmpUtils.getString("DescriptionClose")))
			{
 				// Both the DescriptionClose command and closing the description window drop the
 				// window and the MibDescription, so the next request builds a new one.
 				if(mibdescr!=null)
 				{
 					mibdescr.descrui.dispose();
 					mibdescr.descrui=null;
 					mibdescr=null;
 				}
			}
//Refresh..

			else if(e.getActionCommand().equals(SnmpUtils.getString("Refresh")))
			{

				// Refresh re-reads the current page from the agent and redraws it without changing
				// the page number.
				table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				tablebeanmodel.getEntriesFromRefresh();
				tableChanged(tablebeanmodel);

 			}

 			else if(e.getActionCommand().equals(SnmpUtils.getString("OriginalTable")) || e.getActionCommand().equals(SnmpUtils.getString("AugmentedTable")))
 			{
				// Toggles between the augmented and original table. The page size is set to 0
				// while the model switches and the table is rebound, then the saved text is parsed
				// and applied again before the model prepares its entries.
				String rowcount = rowBox.getText();
				setTableViewRowCount(0);
				if(tablebeanmodel.isAugmentedTable())
				{
					isAugmentedDisplay = !tablebeanmodel.isAugmentedDisplay();
					tablebeanmodel.setAugmentedDisplay(isAugmentedDisplay);
					// The button's label names the view it will switch to next, so it reads
					// AugmentedTable after changing to the original table view.
					if(isAugmentedDisplay)
					buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("AugmentedTable"));
					else
					buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("OriginalTable"));
				}

				table.sizeColumnsToFit(-1);

				table.setModel(tablebeanmodel);

				setTableViewRowCount(Integer.parseInt(rowcount));
				tablebeanmodel.prepareEntries();

				updateButtons();
				updateScrollBar();
				tableUpdate();
				hostBox.setText(tablebeanmodel.getTargetHost());
				rowBox.setText(rowcount);
			}

			else if(e.getActionCommand().equals("HeaderEditor"))
 			{
 				// The header editor is created once for the clicked column and afterwards only
 				// retargeted to the new column.
 				if(headerEditor == null)
 				headerEditor = new HeaderEditor(this,tablebeanmodel,viewColumn,table.getColumnName(viewColumn));
 				else
 				headerEditor.updateEditor(viewColumn,table.getColumnName(viewColumn));

 			}

 			else if(e.getActionCommand().equals("NoAccess"))
			{
				// Marks that the main table will show the not-accessible index view; constructing
				// Index swaps the table's model and the frame itself is not shown here.
				viewnoaccess =true;
        sb = tablebeanmodel.getNotAccessibleIndex();
        if(sb!=null)
				{
					new Index();
				}
			}
			else if(e.getActionCommand().equals(SnmpUtils.getString("IndexEditor")))
			{
				// The index editor opens only for a selected row whose variables the model can
				// supply; otherwise an error dialog reports an invalid instance string.
				if(table.getSelectedRow() != -1 && table.getRowCount() > 0)
				{
				if(tablebeanmodel.getSnmpVarVec(table.getSelectedRow()) == null)
					JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Instance string"),SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
				else
        {
	 					if (indexeditor == null)
      	            indexeditor = new IndexEditor(this);
      				else
        		        indexeditor.updateEditor(this);
							Utils.centerWindow(indexeditor);
        }
				}
			}
			else if(e.getActionCommand().equals("Exit All"))
			{
				// Drops both button panels and disposes any open settings window and index editor.
				buttonpanel=null;
				buttonpanel1=null;
				if(settingWindow!=null)
					settingWindow.dispose();
				if(indexeditor!=null)
					indexeditor.dispose();
			}

			else if (e.getActionCommand().compareTo("Copy") == 0)
			{
				// Copies a rectangular block that starts at the first selected row and first
				// selected column, taking as many rows and columns as are selected. With rows 2
				// and 3 and columns 1 and 2 selected it reads cells (2,1), (2,2), (3,1) and (3,2);
				// each value is followed by two spaces and each row by a newline.
				MibOperations objmib;
				StringBuffer sbf = new StringBuffer();
				objmib=null;

				int nCols=0;
				if(selectAll)
				nCols = tablebeanmodel.getTotalColumnCount();
				else
				nCols = table.getSelectedColumnCount();

				int nRows = table.getSelectedRowCount();
				int[] rowsSelected = table.getSelectedRows();
				int[] colsSelected = table.getSelectedColumns();

        // Without a selected column the copy is refused with an error dialog.
        if (colsSelected.length == 0)
        {
          JOptionPane.showMessageDialog((Frame)getTopLevelAncestor(),"No Columns Selected","Error",JOptionPane.ERROR_MESSAGE);
          return;
        }

				for(int i =rowsSelected[0] ;i < rowsSelected[0]+nRows; i++)
				{
					for(int j =colsSelected[0] ;j < colsSelected[0]+nCols; j++)
					{
                                          String data1 = new String();
					  // View row and column numbers are passed straight to the model's getValueAt.
					  data1 = (String)tablebeanmodel.getValueAt(i,j);
					  sbf.append(data1);
					  sbf.append("  ");
					}
				sbf.append("\n");
				}

				java.awt.datatransfer.StringSelection sSelection= new java.awt.datatransfer.StringSelection(sbf.toString());
				system=java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
				// The selection object is passed as both contents and clipboard owner.
				system.setContents(sSelection,sSelection);
				selectAll=false;
			}
			else if (e.getActionCommand().compareTo("Clear Selection") == 0)
				table.clearSelection();
			else if (e.getActionCommand().compareTo("Select All") == 0)
			{
				table.selectAll();
				selectAll=true;
			}

		}

	}

/**
 *add fields of the tableSettings Panel
 */
	void addField(JPanel pan,int i, String s, JComponent jtf)
	{
		setConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
		JLabel jlb = new JLabel(s);
		jlb.setFont(lfont);
		jlb.setForeground(Color.black);
		pan.add(jlb,cons);
		setConstraints(1,i,1,1,0.5,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
		pan.add(jtf,cons);
	}

/**
 *Update the settings
 *@param e Item Event
 */

	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getItem();

		if (source instanceof JCheckBox)
  		{
    			if(columnSplit.isSelected())
    			noColumnGet.setEnabled(true);
   			else
    			noColumnGet.setEnabled(false);
  		}


		if(e.getItem().toString().equals(SnmpUtils.getString("v1")))
   		{
			if(tablebeanmodel!=null)
			{
    				tablebeanmodel.setSnmpVersion(0);
     				tablebeanmodel.setRetrievalMode(true);
   			}
     			moderapanel.setEnabledIndex(1,false);
			moderapanel.setSelectedIndex(0);
			maxRep.setEnabled(false);
  		}
	 	else
		{
			if(tablebeanmodel!=null)
			{
       				if(e.getItem().toString().equals(SnmpUtils.getString("v2c")))
      				tablebeanmodel.setSnmpVersion(1);
				else if(e.getItem().toString().equals(SnmpUtils.getString("v3")))
				tablebeanmodel.setSnmpVersion(3);

			}

     			if(e.getItem().toString().equals(SnmpUtils.getString("v3")) || e.getItem().toString().equals(SnmpUtils.getString("v2c")))
      			moderapanel.setEnabledIndex(1,true);
    		}
	}

/**
 *stops Polling
 */
 	public void stopPoll()
 	{
 	// Stops the polling timer.
 	Timer1.stop();
 	}
/**
 *starts Polling
 */
 	public void startPoll()
 	{
 		if(pollinterval!=0)
 		{

 			Timer1.setDelay(pollinterval*1000);
 			Timer1.start();
 		}
 	}

/**
 *Notifies this component that it now has the focus.
 *@param e Focus Event
 */

	public void focusGained(FocusEvent e){}
/**
 *Notifies this component that it now looses the focus.
 *@param e Focus Event
 */
	public void focusLost(FocusEvent e)
	{
		if(tablebeanmodel!=null)
		{
			tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
		}
	}

	/**
	 * The scroll bar value is the first model column to show. The cell editor is removed first so
	 * no edit spans the column change; the model shifts its columns, the table rebuilds its
	 * columns and redraws, and header renderers are set again on the new columns.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{

		if(tablebeanmodel!=null)
  		{
    			table.removeEditor();
	   		scrollBarVal=hscrbar.getValue();
	    		scrolled=scrollBarVal;
   			tablebeanmodel.fireScrollBarMoved(scrollBarVal);
   			table.sizeColumnsToFit(-1);
   			table.setColumnHeader(tablebeanmodel);

   			tableChanged(tablebeanmodel);
   			tablebeanmodel.setupCellEditor(table);
    		}

		for(int i=0;i<table.getColumnCount();i++)
    		table.getColumnModel().getColumn(i).setHeaderRenderer(this);

	}

/**
 *update the scrollbar
 */
	private void updateScrollBar()
	{
  		// Resets the bar to the first column, with extent equal to the view column count and
  		// maximum equal to the total: 12 total columns with 5 in view can scroll through 7
  		// positions. The bar is hidden when the model already shows every column.
  		scrollBarVal = 0;
  		hscrbar.setValue(scrollBarVal);
  		hscrbar.setVisibleAmount(tablebeanmodel.getTableViewColumnCount());
  		hscrbar.setMaximum(tablebeanmodel.getTotalColumnCount());
  		tablebeanmodel.fireScrollBarMoved(scrollBarVal);
  		if(tablebeanmodel.getTotalColumnCount()<=tablebeanmodel.getColumnCount())
    			hscrbar.setVisible(false);
  		else
    			hscrbar.setVisible(true);
	}

/**
 *update the table
 */

	void tableUpdate()
	{
		// Redraws the table and works out paging: if the model reports end of table or the page
		// came back short, for example 30 rows with a page size of 50, Next is disabled and page
		// becomes the model's page number plus one.
		tableChanged(tablebeanmodel);
		if(tablebeanmodel.isEndOfTable() || table.getRowCount()<tablebeanmodel.getTableViewRowCount())
		{
			page=tablebeanmodel.getPageNumber();
			page++;
			buttonpanel.setEnabledIndex(NEXT_B,false);
		}
		else buttonpanel.setEnabledIndex(NEXT_B,true);

		// getRowCount is never -1 for a JTable, so the label is updated on every call.
		if(table.getRowCount()!=-1)
		{
			pageLab.setText(SnmpUtils.getString("Page")+" :"+page+" "+SnmpUtils.getString("Rows")+" :"+Integer.toString(table.getRowCount()));
		}
	}

	public SnmpTablePanelModel getTableModel()
	{
		return tablebeanmodel;
	}

/**
 *Renders a column header as a button, darker for editable columns
 */

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
   JButton comp = new JButton(value.toString());
   comp.setOpaque(true);
   if (column >= tablebeanmodel.getTotalColumnCount())
    comp.setBackground(new Color(230,230,230));
   else if (tablebeanmodel.isCellEditable(0, column))
    comp.setBackground(new Color(150,150,150));
   else
      comp.setBackground(new Color(230,230,230));
   return comp;
  }

	public void columnAdded(TableColumnModelEvent e)
  {
  }

  public void columnMarginChanged(ChangeEvent evt)
  {
  }

  public void columnRemoved(TableColumnModelEvent evt)
  {
  }

/**
 *get the updated columnselected and set column graph properly
 */
  public void columnSelectionChanged(ListSelectionEvent evt)
  {
   TableColumnModel colModel;
   byte columnType;
   try
   {
    if((tablebeanmodel==null)||(table.getRowCount()<0)) ;
    else
    {
     colModel = table.getColumnModel();
     int columnIndex = ((DefaultListSelectionModel)evt.getSource()).getAnchorSelectionIndex();
     int modelIndex = tablebeanmodel.convertColumnIndexToModel(columnIndex);
     String colname=tablebeanmodel.getColumnName(columnIndex);
     columnSelected=tablebeanmodel.getColumnIndex(colname);
     columnType = tablebeanmodel.getColumnType(modelIndex);
     // A column type of 2 disables the Graph button, as in mouseClicked.
     if(columnType == 2)
     buttonpanel1.setEnabledIndex(GRAPH_B,false);
     else
     buttonpanel1.setEnabledIndex(GRAPH_B,true);
    }
   }
   catch(Exception cse)
   {}
  }


/**
 *Notifies the model that a column was moved
 */
  public void columnMoved(TableColumnModelEvent evt)
  {
   try
   {
    if(tablebeanmodel==null) ;
    else
    {
     // The model is told about the move so its column order matches the view, and the renderer is
     // set again on the column at the source index.
     tablebeanmodel.fireColumnMoved(evt.getFromIndex(),evt.getToIndex());
     table.getColumnModel().getColumn(evt.getFromIndex()).setHeaderRenderer(this);
    }
   }
   catch(Exception cme)
   {}
  }


/**
 *sets the graph status
 *@param flag true for a line graph, false for a bar graph
 */
  public void setGraph(boolean flag)
  {
  	graph=flag;
  }

/**
 *get the graph status
 */
  public boolean getGraph()
  {
  	return graph;
  }

/**
 *sets whether the header popup menu is shown
 */
  public void setMenuStatus(boolean flag)
  {
  	menuStatus=flag;
  }

/**
 *get the header popup menu status
 */
  public boolean getMenuStatus()
  {
  	return menuStatus;
  }

/**
 *Table that rebuilds its columns from the model
 */
 class JJTable extends JTable
 {

/**
 *Sets the column header
 *@param tmodel TableModel to be updated
 */
	protected void setColumnHeader(TableModel tmodel)
	{
		TableColumnModel cmodel;
		int[] wds;
		int x;

		if (tmodel != null)
		{
			cmodel = getColumnModel();
			if (tmodel.getColumnCount() == cmodel.getColumnCount())
			{
				wds = new int[cmodel.getColumnCount()];
				for (int i = 0; i < wds.length; i++)
				wds[i] =  cmodel.getColumn(i).getWidth();
			} else {
				wds = new int[tmodel.getColumnCount()];
			if (wds == null || wds.length == 0)
				;
			else {
				if (cmodel.getTotalColumnWidth() == 0)
					x = (int)(this.getWidth()/wds.length);
				else
					x = (int)(cmodel.getTotalColumnWidth()/wds.length);
				for (int i = 0; i < wds.length; i++)
				wds[i] = x;
				}
			}
			// The table stops listening to its column model while columns are removed and
			// re-added, so it does not react to each individual change, and starts listening again
			// afterwards.
			cmodel.removeColumnModelListener(this);
			while(cmodel.getColumnCount() > 0)
		  		cmodel.removeColumn(cmodel.getColumn(0));
		  	x=tmodel.getColumnCount();

		  	// When the model has fewer columns in total than the view count, only the total number
		  	// of columns is built.
		  	if(tablebeanmodel.getTotalColumnCount()<tablebeanmodel.getTableViewColumnCount())
		  	x=tablebeanmodel.getTotalColumnCount();

		  	for(int i = 0;i<x;i++)
		  	{
		  		TableColumn tcol = new TableColumn(i);
		  		tcol.setWidth(wds[i]);
			    this.addColumn(tcol);
		  	}
            cmodel.addColumnModelListener(this);
		}
	}
 }

class Index extends JFrame
{
  /**
   * Builds a grid whose first columns are the not-accessible index columns and whose remaining
   * columns are the model's columns, row by row; with 2 index columns and 4 model columns each row
   * has 6 cells, cells 2 to 5 coming from model columns 0 to 3.
   */
  Index()
  {
   super(SnmpUtils.getString("Not-accessible Index"));
   String[] headerarray;
   int rows=0;
   Vector colname=tablebeanmodel.getNotAccessIndexColumns();
   sb = tablebeanmodel.getNotAccessibleIndex();
   rows=sb.length;
   String data[][]=new String[rows][colname.size()+tablebeanmodel.getTotalColumnCount()];
   for(int i=0;i<rows;i++)
    {
     for(int j=0;j<colname.size();j++)
       data[i][j]=sb[i][j];
    }
    for(int row=0;row<rows;row++)
    {
	    for(int col=(colname.size());col<(tablebeanmodel.getTotalColumnCount()+colname.size());col++)
	      data[row][col]=(String)tablebeanmodel.getValueAt(row,col-(colname.size()));
    }

    headerarray=new String[colname.size()+tablebeanmodel.getTotalColumnCount()];
    for(int column=0;column<colname.size();column++)
     headerarray[column]=(String)colname.elementAt(column);
    for(int column=(colname.size());column<(tablebeanmodel.getTotalColumnCount()+(colname.size()));column++)
    {
     headerarray[column]=tablebeanmodel.getColumnName(column-(colname.size()));
    }
    // The combined data goes into table1 only to obtain a model, which then replaces the main
    // table's model with auto resize off and the column scroll bar hidden.
    table1 = new JTable(data,headerarray);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    hscrbar.setVisible(false);
    table.getColumnModel().setColumnMargin(50);
    table.setModel(table1.getModel());
    for(int i = 0;i<table.getColumnModel().getColumnCount();i++)
    {
     table.getColumnModel().getColumn(i).setHeaderRenderer(SnmpTablePanelUI.this);
    }
  }//end of constructor
}//end of Index class

  /**
   * Loads an image from the images folder next to this class through a JimiCanvas and wraps the
   * result in an ImageIcon; the graph window uses it as its icon.
   */
  ImageIcon createImageIcon(String filename) 
  {

        String dir = "images/";
        JimiCanvas imgCanvas = new JimiCanvas();
        imgCanvas.setImageLocation(getClass().getResource(dir+filename));
        return new ImageIcon(imgCanvas.getImage());
  }

}
