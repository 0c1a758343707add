package ru.valrotro.snmp.ui;

import ru.valrotro.snmp.snmp2.SnmpAPI;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ParsedTrapEvent;
import ru.valrotro.snmp.beans.TrapEvent;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;

/**
 * This class displays a set of incoming events in the form of a 
 * JTable.
 */
public class TrapBrowser extends JPanel implements ActionListener {

    /** The table that will display the events. */
    JTable table = null;

    /** JPopupMenu to display popup menu options.*/
    private JPopupMenu menu = null;

    /** JMenuItem to delete a row in the table.*/
    private JMenuItem delRow = null;

    /** JMenuItem to trigger a Trap Details JFrame.*/
    private JMenuItem trapDetails = null;

    /** The frame that will display the details of a trap.*/
    private JFrame frame = null;

    /** String Array to hold the values of a trap row.*/
    private String[] detailsArr = null;

    /** JTextArea's for displaying the details of a trap.*/
    private JTextArea porT,sevT,tmUpT,tmRecvT,sourceT,catT,domT;
    private JTextArea netT,nodT,entT,helpUT,nameT,specT,genT,textT,entprT,lporT;
    private JScrollPane porTp, lporTp, sevTp, tmUpTp, tmRecvTp, sourceTp, catTp, nodTp;
    private JScrollPane entTp, helpUTp, nameTp, specTp, genTp, entprTp;

    /** The Table Model used to drive the data that needs to be displayed in the JTABle.*/
    private BrowserDataModel dataModel = null;

    /** The Table sorter that sorts the columns of a JTable.*/
    private TableSorter sorter = null;

    /** Vector holding the detail arrays of the received traps; at most 10000
    *    entries are kept, the oldest are dropped first.*/
    private Vector traps = null;

    /** The instance of applet that launched this panel*/
    Applet applet = null;

    /** Flag to indicate whether to display only one column color. */
    private boolean colourSingleColumn = false;

    /** Flag for the selection of the severity column. */
    private boolean columnSelectionDone = false;

    /** The numerical value that gives the column number of the severity column */
    private int selectedColumn = 0;

    /** An instance of user mibLoader for resolving OID's */
    MibOperations mibOps;

    /** Instance of the trap logging thread. */
    private TrapLogging trapLog = null;

    /** Trap info will be logged to this file. */
    private String logFile = "logs/TrapLog.xml";

    /** Indicates whether LOGGING property is set */
    private boolean logging = false;

    /** To record pdu type */
    private String snmptype = "";

    /** JTextArea fonts.*/
    Font lfont = SnmpUIUtils.getFont();

    /** Strings holding the received trap types.*/
    String[] genTrap = { "coldStart", "warmStart", "linkDown", "linkUp",
                         "authenticationFailure", "egpNeighborLoss",
                          "Enterprise Specific"};

    /** Flag to indicate whether the first row is selected.*/
    boolean selectFirstRow=false;
    
    /** The column names to be displayed as the table header. */
    private String[] columnNames =
    {
            	SnmpUtils.getString("Class"),
    	    	SnmpUtils.getString("Type"),
		        SnmpUtils.getString("Source"),
    		    SnmpUtils.getString("Date"),
                SnmpUtils.getString("Message")
    };

    /**
     * Creates the browser without an applet.
     */
    public TrapBrowser() {
		this((Applet) null);
    }

    /**
     * Creates the browser for the given applet.
     * @param applet Instance of the applet that lauched this panel.
     */
    public TrapBrowser(Applet applet) {
        this.applet = applet;
        init();
    }

    /**
     * Initializes general instances/components for the class.
     */
    public void init() {
        // init can run again from setColumnNames. Removing the old children first stops a second
        // scroll pane from being added.
        removeAll();
        // Re-initialising replaces the trap list and the model, so all rows that were shown are
        // discarded.
        traps = new Vector();
        dataModel = new BrowserDataModel(this);
        dataModel.setColumnNames(columnNames);
        // The sorter is given the same traps vector, so the two share one list of entries.
        sorter = new TableSorter(dataModel, traps);
        table = new JTable(sorter);
        sorter.addMouseListenerToHeaderInTable(table);
        JScrollPane scrollPane = new JScrollPane(table);

        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbl.setConstraints(scrollPane, gbc);
        add(scrollPane);
        menu = new JPopupMenu();
        delRow = new JMenuItem(SnmpUtils.getString("Delete the Selected Rows"));
        trapDetails = new JMenuItem(SnmpUtils.getString("Show Details"));
        delRow.setActionCommand(SnmpUtils.getString("Delete"));
        delRow.addActionListener(this);
        delRow.setEnabled(false);
        trapDetails.setActionCommand(SnmpUtils.getString("Show Details"));
        trapDetails.addActionListener(this);
        trapDetails.setEnabled(false);
        menu.add(delRow);
        menu.add(trapDetails);
        
        table.addMouseListener(new detailsListener(this));
        this.addMouseListener(new detailsListener(this));
        for(int i = 0; i < table.getColumnCount(); i++) {
            if(table.getColumnModel().getColumn(i).getHeaderRenderer()!=null) {
                    // The header renderer is assumed to be a DefaultTableCellRenderer whenever one
                    // is set.
                    DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer)table.getColumnModel().getColumn(i).getHeaderRenderer();
                    dtcr.setToolTipText(SnmpUtils.getString("Click here to sort column"));
            }
        }
        table.setSelectionBackground(Color.pink);
        // The first row starts out selected.
        table.getSelectionModel().addSelectionInterval(0,0);
    }

    /**
     * Displays the trap PDU in the table.
     * @param trap The received trap.
     */
    public void displayEvent(ParsedTrapEvent trap) {
        if(columnNames!=null) {
            Object[] row = new Object[columnNames.length];
            SnmpPDU snmpv3 = ((TrapEvent)trap.getSource()).getTrapPDU();
            int version = snmpv3.getVersion();
            boolean isInform;
            // -90 is the command code of an INFORM request PDU
            if (snmpv3.getCommand() == SnmpAPI.INFORM_REQ_MSG) 
                isInform = true;
            else
                isInform = false;
            
            // Only versions 0, 1 and 3 are mapped. Any other version keeps whatever snmptype the
            // previous event left behind.
            switch (version) {
            	case 0: snmptype = "v1 Trap"; break;
            	case 1: snmptype = isInform ? "v2c Inform" : "v2c Trap"; break;
            	case 3: snmptype = isInform ? "v3 Inform" : "v3 Trap"; break;
            }
            
            // Any exception here leaves the remaining cells null. The row is still added, and the
            // renderer shows those null cells as empty.
            try {
                // Informs get an empty class column, because their severity is not shown.
                if (isInform) {
                	row[0] = "";
                } else {
                	row[0] = new String(trap.getStr("severity"));
                }
                
                row[1] = snmptype;

                if (snmpv3.getProtocolOptions() instanceof TcpProtocolOptionsImpl) {
                    row[2] = new String(((TcpProtocolOptionsImpl)snmpv3.getProtocolOptions()).getRemoteHost());
				} else {
					row[2] = new String(snmpv3.getRemoteHost());
                }
                
				row[3] = new String(trap.getStr("timeReceived"));
				row[4] = new String(trap.getStr("text"));
                
                // OID resolution runs only when MIBs have been loaded and the message starts with
                // an OID prefix.
                if(mibOps!=null && ((String)row[4]).trim().startsWith(".1.3.")) {
            		String newTrapDetails = "";
            		StringTokenizer vtktiz = new StringTokenizer((String)row[4], "\n");
            		while (vtktiz.hasMoreTokens()) {
            			String var = "";
            			String vars = vtktiz.nextToken().trim();
            			// Each line is split on ':' and every piece gets ": " appended, including
            			// the last one. For example, the line ".1.3.6.1.2:up" becomes "<resolved
            			// name>: up: ".
            			StringTokenizer nfvtktiz = new StringTokenizer(vars, ":\n");
            			while (nfvtktiz.hasMoreTokens()) {
            				String nfvar = nfvtktiz.nextToken();
            				if (nfvar.indexOf(".1.3.") == 0) {
            		    		SnmpOID oi = new SnmpOID(nfvar);
            		    		var = var + mibOps.toString(oi) + ": ";
            				} else {
            					var = var + nfvar + ": ";
          		    		}
            			}
            			newTrapDetails += var + "\n";
            		}
            		// The resolved text replaces the text of the event itself, not just the table
            		// cell.
            		trap.text = newTrapDetails;
            		row[4] = trap.text;
                }
            } catch (Exception exp) {
            }
            
            addRow(row, null, trap.getColor(), trap);
        }

    }
    
    public void addRow(Object[] row, Image[] images, Color col) {
        addRow(row, images, col, null);
    }

    /**
     * Adds a row of data to the table.This is overloaded so that it can be used by other clients who may like to use
     * this component outside the scope of this applet.
     * @param row The row of data to be added to the table
     * @param images Array of images if they are present. This can be a null.
     * @param col The color in which an entry is shown.
     * @param trap The SNMP trap record
     */
    public void addRow(Object[] row, Image[] images, Color col, ParsedTrapEvent trap) {
        if(columnNames!=null) {
            if(row==null) {
                snmptype = "null";
            } else {
            	// snmptype must be set here, before addToTrapList, because that method copies it
            	// into slot 0 of the stored entry. When row is null, the type is recorded as
            	// "null".
            	snmptype = (String)row[1];
            }
            // The trap list is filled before the sorter row is added. If the 10000 cap is reached,
            // both drop their oldest row first.
            addToTrapList(trap);
            sorter.addRow(row, images, col);
            // The renderer is installed again for each column class, so newly added rows are
            // coloured from their stored colour slot.
            for(int i = 0; i < table.getColumnCount(); i++) {
                table.setDefaultRenderer(table.getColumnClass(i), new TableCell());
            }

            table.revalidate();
            table.sizeColumnsToFit(-1);
            delRow.setEnabled(true);	// enable theses buttons now that there is data in the table
            trapDetails.setEnabled(true);
            Object source = new Object();
            TrapViewer tvc = null;
            // A parent that is not a TrapViewer makes the cast throw, so the method returns
            // without telling any viewer to enable its buttons.
            try {
                    tvc = (TrapViewer)getParent();
            } catch (Exception e) {
                return;
            }
            if(tvc==null)
                return;
            tvc.actionPerformed(new ActionEvent(source,
                    200, "EnableDeleteButtons"));
            tvc.actionPerformed(new ActionEvent(source,
                    201, "EnableDetailsButtons"));
        }
    }

    /**
     * This is used for OID resolution. The mibs loaded here will be used for 
     * resolving the mibs incase of any unresolved OID's.
     */
    public void loadMibs(String mibFileName) {
        try {
        	// The loader is created on first use. Later calls add more MIB modules to the same
        	// instance.
        	if (mibOps == null) {
        		mibOps = new MibOperations();
        	}
        	mibOps.loadMibModules(mibFileName);
        } catch (Exception ie) {
            logErrorMessage(SnmpUtils
                                            .getString("Exception occurred while loading the mibs:"));
        }
    }

    /**
     * This method is used to delete the selected rows
     */
    public void deleteTrap() {
        int count=0;
        int[] indices = table.getSelectedRows();
        TrapViewer tvc = null;
        try {
            tvc = (TrapViewer)getParent();
        } catch (Exception exp) {
            tvc = null;
        }
        String[] deleteTrapType = null;
        for(int i=0; i<indices.length; i++) {
            if(indices[i]==0)
                selectFirstRow=true;
        }
        for(int i=0; i<indices.length; i++) {
        	// Rows are removed one at a time, so every earlier removal shifts the later rows up by
        	// one; subtracting count keeps each index on the intended row. This relies on
        	// getSelectedRows returning indices in ascending order. Example: a selection of 2 and
        	// 5 removes row 2, then row 4, which was row 5.
        	sorter.deleteRow(indices[i]-count);
            // The entry is read before it is removed, because the same shifted index must address
            // the traps vector, which is kept parallel to the sorter's rows.
            deleteTrapType = (String[])traps.elementAt(indices[i]-count);
            if(tvc!=null && deleteTrapType!=null) {
                // Element 0 holds the type text built in displayEvent, such as "v1 Trap" or "v2c
                // Inform". Any text containing "Trap" lowers the trap counter, and anything else
                // lowers the inform counter.
                if(deleteTrapType[0].indexOf("Trap")!=-1) {
	    			tvc.trapcounter--;
                } else {
    				tvc.informcounter--;
                }
            }
            traps.removeElementAt(indices[i]-count);
            count++;
            for(int j = 0; j < table.getColumnCount(); j++) {
                table.setDefaultRenderer(table.getColumnClass(j), new TableCell());
            }
            table.revalidate();
            table.sizeColumnsToFit(-1);
        }
        table.clearSelection();

        // If row 0 was among the deleted rows, row 0 is selected again, since there is no row
        // above it.
        if(selectFirstRow) {
            table.getSelectionModel().addSelectionInterval(0,0);
            selectFirstRow=false;
        } else {
            // When the first row was not selected, the selection moves to the row just above the
            // first deleted row.
            table.getSelectionModel().addSelectionInterval(indices[0]-1,indices[0]-1);
        }
        if(table.getSelectedRowCount()==1) {
            Object source = new Object();
            if(tvc!=null)
            tvc.actionPerformed(new ActionEvent(source,
                    301, "EnableDetailsButton"));
        }
        if(table.getRowCount()==0) {
            delRow.setEnabled(false);
            trapDetails.setEnabled(false);
            Object source = new Object();
            if(tvc!=null) {
                tvc.actionPerformed(new ActionEvent(source,
                        200, "DisableTrapButtons"));
            }
        }
        if(tvc!=null)
            tvc.updateStatusPanel();

    }

    /**
     * Sets the column header names for this component.
     * @param nameArr Array of strings containing user defined values.
     */
    public void setColumnNames(String[] nameArr) {
        // Setting new names rebuilds the table through init, which clears all current rows.
        columnNames = nameArr;
        init();
    }

    /**
     * Returns the column names used in this table component.
     * @return The column names used in this table component.
     */
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * Displays the details of a trap in a separate JFrame.
     */
    public void getTrapDetails() {
        int a=table.getSelectedRow();
        // The method does nothing when no row is selected or the list is empty.
        if(a==-1 || traps.isEmpty() || table.getSelectedRows()==null || !table.isRowSelected(table.getSelectedRow()))
            return;
	    detailsArr = (String[])traps.elementAt(a);
	    // Rows added without a trap have no details to show.
	    if (detailsArr == null)
		return;

        // The frame is built only once. Later calls reuse its text areas and only refresh their
        // contents through updatePanel.
        if(frame==null) {
            frame = new JFrame(SnmpUtils.getString("Trap Details"));
            JPanel panel = new JPanel();
        	panel.setBorder(BorderFactory.createTitledBorder(
	                        new EtchedBorder(Color.white,Color.gray), ""));

        	JLabel portlab = new JLabel(SnmpUtils
        											.getString("RemotePort"));
        	portlab.setFont(lfont);
        	portlab.setForeground(Color.black);
        	porT = new JTextArea(detailsArr[17]);
        	porT.setEditable(false);

        	JLabel lportlab = new JLabel(SnmpUtils.getString("LocalPort"));
        	lportlab.setFont(lfont);
        	lportlab.setForeground(Color.black);
        	lporT = new JTextArea(detailsArr[18]);
        	lporT.setEditable(false);
            
        	JLabel severity = new JLabel(SnmpUtils.getString("Severity"));
        	severity.setFont(lfont);
        	severity.setForeground(Color.black);
        	sevT = new JTextArea(detailsArr[6]);
        	sevT.setEditable(false);

    	    JLabel startTime = new JLabel(SnmpUtils.getString("TimeReceived"));
        	startTime.setFont(lfont);
        	startTime.setForeground(Color.black);
        	tmRecvT = new JTextArea(""+detailsArr[14]);
        	tmRecvT.setEditable(false);

    	    JLabel upTime = new JLabel(SnmpUtils.getString("TimeStamp"));
        	upTime.setFont(lfont);
        	upTime.setForeground(Color.black);
        	tmUpT = new JTextArea(""+detailsArr[13]);
        	tmUpT.setEditable(false);

    	    JLabel source = new JLabel(SnmpUtils.getString("Source"));
        	source.setFont(lfont);
        	source.setForeground(Color.black);
        	sourceT = new JTextArea(detailsArr[12]);
        	sourceT.setEditable(false);

        	JLabel category = new JLabel(SnmpUtils.getString("Community"));
        	category.setFont(lfont);
            category.setForeground(Color.black);
            catT = new JTextArea(detailsArr[10]);
	    catT.setEditable(false);

	    JLabel node = new JLabel(SnmpUtils.getString("Node"));
        node.setFont(lfont);
        node.setForeground(Color.black);
        nodT = new JTextArea(detailsArr[11]);
	nodT.setEditable(false);

        JLabel name = new JLabel(SnmpUtils.getString("Name"));
        name.setFont(lfont);
        name.setForeground(Color.black);
        nameT = new JTextArea(detailsArr[19]);
        nameT.setEditable(false);
            
    	    JLabel specific = new JLabel(SnmpUtils.getString("Specific Type"));
        specific.setFont(lfont);
        specific.setForeground(Color.black);
        specT = new JTextArea(detailsArr[2]);
	specT.setEditable(false);

        JLabel general = new JLabel(SnmpUtils.getString("Generic Type"));
        general.setFont(lfont);
        general.setForeground(Color.black);
	    if(detailsArr[1]!="") {
            // Generic types 0 to 6 index into genTrap, which has 7 names. For example, "2" is
            // shown as linkDown. Larger values are shown as the raw number.
            if (Integer.parseInt(detailsArr[1]) <= 6) {
                genT = new JTextArea(genTrap[Integer.parseInt(detailsArr[1])]);
            } else {
                genT = new JTextArea(detailsArr[1]);
            }
        } else {
            genT = new JTextArea(detailsArr[1]);
        }
	genT.setEditable(false);

        JLabel text = new JLabel(SnmpUtils.getString("Message"));
        text.setFont(lfont);
        text.setForeground(Color.black);
        textT = new JTextArea(detailsArr[7]);
	    textT.setEditable(false);
	    textT.setLineWrap(true);
            
    	    JLabel entpr = new JLabel(SnmpUtils.getString("Enterprise"));
        entpr.setFont(lfont);
        entpr.setForeground(Color.black);
        entprT = new JTextArea(detailsArr[3]);
	entprT.setEditable(false);

        JLabel ent = new JLabel(SnmpUtils.getString("Entity"));
        ent.setFont(lfont);
        ent.setForeground(Color.black);
        entT = new JTextArea(detailsArr[8]);
	entT.setEditable(false);

	    JLabel helpUrl = new JLabel(SnmpUtils.getString("HelpURL"));
        helpUrl.setFont(lfont);
        helpUrl.setForeground(Color.black);
        helpUT = new JTextArea(detailsArr[16]);
	helpUT.setEditable(false);
            
        porTp = new JScrollPane(porT);
        lporTp = new JScrollPane(lporT);
        sevTp = new JScrollPane(sevT);
        tmUpTp = new JScrollPane(tmUpT);
        tmRecvTp = new JScrollPane(tmRecvT);
        sourceTp = new JScrollPane(sourceT);
        catTp = new JScrollPane(catT);
	nodTp = new JScrollPane(nodT);
        entTp = new JScrollPane(entT);
        helpUTp = new JScrollPane(helpUT);
        nameTp = new JScrollPane(nameT);
        specTp = new JScrollPane(specT);
        genTp = new JScrollPane(genT);
        entprTp = new JScrollPane(entprT);

        GridBagLayout gbl = new GridBagLayout();
    	GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        addToGBLayout(gbl, gbc, upTime, tmUpTp, panel);
        addToGBLayout(gbl, gbc, entpr, entprTp, panel);
        addToGBLayout(gbl, gbc, general, genTp, panel);
        addToGBLayout(gbl, gbc, specific, specTp, panel);
        addToGBLayout(gbl, gbc, text, textT, panel);
        addToGBLayout(gbl, gbc, severity, sevTp, panel);
        addToGBLayout(gbl, gbc, ent, entTp, panel);
        addToGBLayout(gbl, gbc, portlab, porTp, panel);
        addToGBLayout(gbl, gbc, lportlab, lporTp, panel);
	    addToGBLayout(gbl, gbc, category, catTp, panel);
	    addToGBLayout(gbl, gbc, node, nodTp, panel);
        addToGBLayout(gbl, gbc, source, sourceTp, panel);
        addToGBLayout(gbl, gbc, startTime, tmRecvTp, panel);
        addToGBLayout(gbl, gbc, helpUrl, helpUTp, panel);

        frame.getContentPane().add(new JScrollPane(panel));
	       frame.setSize(400, 450);
            frame.setVisible(true);
        } else {
            updatePanel();
        }
    }

    /**
     * Adds an event to the list of traps that were received.
     * @param tra The trap to be added to the list.
     */
    private void addToTrapList(ParsedTrapEvent tra) {
        // The layout of the entries: 0 is the type text, 1 and 2 are the generic and specific
        // types, 3 is the enterprise, 6 is severity, 7 is the message, 13 and 14 are the
        // timestamps, 15 is the colour as an integer string, 17 and 18 are the ports, and 19 is
        // the name. The renderer and the details window read these slots by index.
        String[] elem = new String[22]; //The last slot holds a variable binding
                                         //for logging
        if(tra==null) {
    	    // A null entry still takes a slot, so the list stays index-aligned with the table
    	    // rows. Rows that have no trap render white and cannot open details.
    	    traps.addElement(null);
    	    if(logging) {
    	        if(trapLog==null) {
    	            trapLog = new TrapLogging(logFile);
    	            trapLog.start();
    	        }
    	        // A null entry is still queued to the logger, so the log keeps one record per
    	        // added row.
    	        trapLog.enQ((String[])null);
    	    }
        } else {
        	TrapEvent tre = (TrapEvent)tra.getSource();
        	tre.getTrapPDU();
            int version = tre.getVersion();
            if(tre!=null) {
                elem[0] = snmptype;
                // Only v1 traps carry generic type, specific type and enterprise. Other versions
                // leave these slots empty, and the details window shows them as blank.
                if(version!=0) {
                    elem[1] = "";
                    elem[2] = "";
            		elem[3] = "";
                } else {
                    elem[1] = new Integer(tre.getTrapType()).toString();
                    elem[2] = new Integer(tre.getSpecificType()).toString();
            		elem[3] = tre.getEnterprise();
                }
            	elem[4] = new Long(tre.getUpTime()).toString();
            	elem[5] = tre.getAgentAddress();
                elem[6] = tra.getStr("severity");
                elem[7] = tra.getStr("text");
            	elem[8] = tra.getStr("entity");
            	elem[9] = tre.getRemoteHost();
            	elem[10] = tre.getCommunity();
            	elem[11] = tre.getRemoteHost();
                elem[12] = tre.getRemoteHost();
                elem[13] = tra.getStr("timeStamp");
            	elem[14] = tra.getStr("timeReceived");
            	elem[15] = tra.getStr("color");
            	elem[16] = tra.getStr("helpURL");
                elem[17] = tra.getStr("remoteport");
            	elem[18] = tra.getStr("localport");
            	elem[19] = tra.getStr("name");
            	elem[20] = tra.getStr("category");
                // For non-v1 traps, slot 21 stores variable 1 so that the logger receives it. v1
                // entries get an empty string there.
                if(version!=0) {
            	    elem[21] = tre.getVariable(1);
                } else {
                    elem[21] = "";
                }
            }
            if(logging) {
                if(trapLog==null) {
                    trapLog = new TrapLogging(logFile);
                    trapLog.start();
                }
                trapLog.enQ(elem);
            }
            // The list is capped at 10000 entries. The oldest entry is dropped from both the list
            // and the sorter before the new one is added, so the two stay index-aligned and never
            // hold more than 10000 rows.
            if(traps.size()>=10000) {
                traps.removeElementAt(0);
    	        sorter.deleteRow(0);
            }
            traps.addElement(elem);
        }
    }

    /**
     * Adds the label and the Text Component to the Grid Bag Layout and then adds
     * this layout to the panel
     * @param gbl Grid Bag Layout.
     * @param gbc Grid Bag Constraint.
     * @param field The label or description field to be displayed in the details window.
     * @param tf The field value to be displayed.
     * @param panel The panel to which to add the layout
     */
    private void addToGBLayout(GridBagLayout gbl, GridBagConstraints gbc,
				JComponent field, JComponent tf, JPanel panel) {
	gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 2.0;
	gbc.fill = gbc.NONE;
	gbc.anchor = gbc.NORTHWEST;
        gbc.insets = new Insets(3,0,0,5);
    gbl.setConstraints(field, gbc);
	panel.add(field);
	gbc.gridwidth = gbc.REMAINDER;
	gbc.fill = gbc.BOTH;
        gbc.insets = new Insets(3,0,0,0);
    gbl.setConstraints(tf, gbc);
	panel.add(tf);
    }

    /**
     *   Updates the fields of the JTables with values from the selected row
     */
    private void updatePanel() {
        porT.setText(detailsArr[17]);
	lporT.setText(detailsArr[18]);
        entprT.setText( detailsArr[3]);
        sevT.setText( detailsArr[6]);
        tmUpT.setText(""+detailsArr[13]);
        tmRecvT.setText(""+detailsArr[14]);
    	sourceT.setText(detailsArr[12]);
    	catT.setText(detailsArr[10]);
	nodT.setText(detailsArr[11]);
    	entT.setText(detailsArr[8]);
        helpUT.setText(detailsArr[16]);
        specT.setText(detailsArr[2]);
	    // This applies the same generic-type mapping as the initial build of the window.
	    if(detailsArr[1]!="") {
            if (Integer.parseInt(detailsArr[1]) <= 6) {
                genT.setText(genTrap[Integer.parseInt(detailsArr[1])]);
            } else {
                genT.setText(detailsArr[1]);
            }
        } else {
            genT.setText(detailsArr[1]);
        }
    	textT.setText(detailsArr[7]);
        nameT.setText(detailsArr[19]);
        // The frame is shown again in case it was closed.
        frame.setVisible(true);
        validate();
    }

    /**
     * Perform the action generated by the two button actions on this
     * JPanel.
     * @param a What action was performed on this component.
     */
    public void actionPerformed(ActionEvent a) {
		if  (a.getActionCommand().equals(SnmpUtils.getString("Delete"))) {
	    		deleteTrap();
		} else if (a.getActionCommand().equals(SnmpUtils.getString("Show Details"))) {
            getTrapDetails();
		}
    }

    /**
    * Select whether JTable will be colourded by the selected column value
    * or by the message column names.
    */
    public void setShowSeverityColumnColor(boolean value) {
        colourSingleColumn = value;
        // Turning the mode on forces the severity column to be searched for again on the next
        // paint.
        if(value)
            columnSelectionDone = false;
    }

    /**
    * Select whether JTable will be colourded by the selected column value
    * or by the message column names.
    */
    public boolean getShowSeverityColumnColor() {
        return colourSingleColumn;
    }

    /**
    * Class to render the JTable cell
    */
    class TableCell implements TableCellRenderer {
        /**
	     * Constructor of TableCell
	     */
    	public TableCell() {
    	}

        /**
	     * Return the label with the appropriate back ground color and the text
	     * @param table the JTable with this cell.
         * @param value Object which is the value in the cell
    	 * @param isSelected whether the cell is selected
    	 * @param hasFocus Whether this cell has focus.
    	 * @param row The row at which this cell resides
    	 * @param column The column at which this cell resides
         */
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if(value==null) value="";
            JLabel label=new JLabel(value.toString());
            label.setHorizontalAlignment(label.CENTER);
            label.setOpaque(true);
            if(isSelected)
                label.setBackground(table.getSelectionBackground());
            else {
                String[] rowElement = (String[])traps.elementAt(row);
                Color rowColor = null;
                if(rowElement!=null) {
                    // Slot 15 holds the colour as a decimal RGB integer string.
                    rowColor = new Color(Integer.parseInt(rowElement[15]));
                } else {
                    rowColor = Color.white;
                }
            // In single-column mode, only the severity column takes the row colour, and every
            // other cell is white.
            if(colourSingleColumn) {
                // The severity column is found once, by searching the first data row for a known
                // severity name. The result is cached in selectedColumn until
                // setShowSeverityColumnColor(true) clears the flag.
                if(!columnSelectionDone) {
                    String[] colorStrArr = {SnmpUtils.getString("Critical"),SnmpUtils.getString("Major"),SnmpUtils.getString("Clear"),SnmpUtils.getString("Minor"),SnmpUtils.getString("Warning"),SnmpUtils.getString("All"),SnmpUtils.getString("Clear"),SnmpUtils.getString("Info")};
                    Vector columnNameVector = dataModel.getTableDataVec();
                    Object[] column0Array = (Object[])columnNameVector.elementAt(0);
                    for(int i=0; i<column0Array.length; i++)
                    {
                        for(int j=0; j<colorStrArr.length; j++) {
                            if(((String)column0Array[i]).equals(colorStrArr[j])) {
                               selectedColumn = i;
                               columnSelectionDone = true;
                           break;
                            }
                        }
                        if(columnSelectionDone) {
                            // Columns can be reordered, so the view column is converted to its
                            // model index before it is compared.
                            if(table.convertColumnIndexToModel(column)==selectedColumn) {
                                label.setBackground(rowColor);
                            } else {
                                label.setBackground(Color.white);
                            }
                                break;
                        }
                        label.setBackground(Color.white);
                    }
                } else {
                    if(table.convertColumnIndexToModel(column)==selectedColumn) {
                        label.setBackground(rowColor);
                    } else {
                    label.setBackground(Color.white);
                    }
                }
            } else {
                label.setBackground(rowColor);
            }
            }
            return (Component)label;
        }
    }

    /**
     * Listener for the trap details
     */
    class detailsListener extends MouseAdapter {
        TrapBrowser trapbr;
        ParsedTrapEvent tpEvt = null;
	JTextArea porT,sevT,tmUpT,tmRecvT,sourceT,catT,domT;
	JTextArea netT,nodT,entT,helpUT,nameT,specT,genT,textT,entprT;
	JScrollPane porTp, lporTp, sevTp, tmUpTp, tmRecvTp, sourceTp, catTp, nodTp;
	JScrollPane entTp, helpUTp, nameTp, specTp, genTp, entprTp;

        /**
         * Default Constructor
         * Param trapBr The TrapBrowser object.
         */
        detailsListener(TrapBrowser trapBr) {
            trapbr = trapBr;
        }

        /**
        * Display the popup menu
        * @param evt The MouseEvent.
        **/
        public void mouseClicked(MouseEvent evt) {
            boolean trapRecord = false;
            if(table.getRowCount()!=0) {
                int len = trapbr.table.getSelectedRowCount();
                if(len>0) {
                    if(traps.elementAt(trapbr.table.getSelectedRow())!=null) {
                        trapRecord = true;
                    }
                }
                if(trapbr.getParent() instanceof TrapViewer) {
                    TrapViewer tvc = (TrapViewer)trapbr.getParent();
                    Object source = new Object();
                    // Viewer buttons are reset first, then re-enabled according to the current
                    // selection.
                    tvc.actionPerformed(new ActionEvent(source,
                                200, "DisableTrapButtons"));
                    if(len>0) {
                        tvc.actionPerformed(new ActionEvent(source,
                               300, "EnableDeleteButton"));
                        if(len==1) {
                            if(trapRecord) {
                                tvc.actionPerformed(new ActionEvent(source,
                                        301, "EnableDetailsButton"));
                            }
                        }
                    }
                }
                // The whole modifier value is compared, so the popup opens only for a plain middle
                // or right click, not one combined with Shift or Ctrl.
                if(evt.getModifiers()==InputEvent.BUTTON2_MASK || evt.getModifiers()==InputEvent.BUTTON3_MASK)
                    {
                    // Both items start disabled. Delete is enabled for any selection, while
                    // Details needs exactly one selected row that has a trap record.
                    trapbr.delRow.setEnabled(false);
                    trapbr.trapDetails.setEnabled(false);
                    if(len>0) {
                        trapbr.delRow.setEnabled(true);
                        if(len==1) {
                            if(trapRecord) {
                                trapbr.trapDetails.setEnabled(true);
                            }
                        }
                    }
                    trapbr.menu.show((Component)evt.getSource(),evt.getX(),evt.getY());
                }
            }
        }
    }

    void logErrorMessage(String s) {
        // Without any registered log clients, messages go to the standard streams.
        if(LogManager.getLogClients()==null)
            System.err.println(s);
        else
			LogManager.logErrorMessage(s);
    }

    void logInfoMessage(String s) {
        if(LogManager.getLogClients()==null)
            System.out.println(s);
        else
			LogManager.logInfoMessage(s);
    }

    /**
     * Stops the logging thread and clears the received traps.
     */
    void stop() {
        //Stop the logging thread if it is logging
        if(logging) {
            if (trapLog != null) {
                // The logger thread is told to stop through its flag, and the reference is dropped
                // so that a later enable creates a fresh thread.
                trapLog.returnFlag = true;
                trapLog = null;
            }
        }
        //Stop the rest of the stuff
        if(traps!=null) {
            // Afterwards traps is null, so adding rows after stop is not supported.
            traps.removeAllElements();
            traps = null;
        }
    }

    /**
     * Allocates the logging thread if logging is set.
     * @param log Flag denotes whether to log the traps
     */
    public void setTrapLogging(boolean log) {
        logging = log;

        //Allocate the logging thread
        if(TrapViewer.PARTIALLOG || !TrapViewer.FULLLOG) {
            // do nothing
        } else if(!log) {
            if(trapLog!=null) {
                trapLog.returnFlag = true;
                trapLog=null;
            }
        } else {    //log is true
            // The thread is created lazily and started once. Re-enabling clears its stop flag.
            if(trapLog==null) {
                trapLog = new TrapLogging(logFile);
                trapLog.start();
            }
            trapLog.returnFlag = false;
        }
    }

    /**
     * The logfile name
     * @param log Name of the log file
     */
    public void setLogFileName(String log) {
        logFile = log;
        // A running logger is redirected to the new file at once.
        if(trapLog!=null)
            trapLog.setLogFileName(logFile);
    }
  
}
