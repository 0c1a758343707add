/*
 * Shows the USM (SNMPv3) user entries held by a target in a table and lets the user add, modify or
 * delete them through a form below it. The constructor resolves the CustomizerTemplate target,
 * makes sure a security provider exists, and builds rows into usersVec, which UserTableModel reads
 * in place. Selecting a row copies that entry into the shared fields (uName, aPass, pPass,
 * secLevel, authProtocol, host, port), pushes it into the target and refreshes the form. The
 * form's buttons write the form back into those same fields before calling addUsers, modifyUsers
 * or deleteUsers. Those methods apply the fields to the target, optionally serialize the tables,
 * and rebuild the rows.
 */
package ru.valrotro.snmp.beans;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.usm.USMUserEntry;
import ru.valrotro.snmp.snmp2.usm.USMUserTable;
import ru.valrotro.snmp.ui.SnmpTablePanel;
import ru.valrotro.snmp.ui.TableBean;

public class PropertyCustomPanel extends JPanel {

	CustomizerTemplate target = null;
	/**
	 * Each row is a Vector of eight strings in column order: user name, security level, auth
	 * protocol, priv protocol, masked auth password, masked priv password, host, port.
	 * fillUsersData replaces it on every rebuild.
	 */
	Vector usersVec = null;
	String host = "localhost";
	int port = 161;

	JScrollPane scrpan = null;
	/**
	 * Stays null unless a non-null support is passed in, and every property change fired below is
	 * guarded on that.
	 */
	PropertyChangeSupport support = null;
	UserAddEditor useraddpanel;
	USMUserTable usmTable = null;
	SnmpEngineTable engineTable = null;

	Font lfont = SnmpUIUtils.getFont();

	JTable table = null;
	/**
	 * Index of the row selected at the last selection event, or -1 when nothing is selected.
	 */
	int currentUser = 0;
	/**
	 * These panel-level combos are only used as cell editors for table columns 1 and 2.
	 * UserAddEditor builds its own combos with the same names.
	 */
	JComboBox authProtChoice, privProtChoice, secLevelChoice;

	JLabel statlabel = null;

	/**
	 * Working values shared by the selection listener, the button adapters and the add, modify and
	 * delete methods. Whichever of them ran last decides what the next call sends to the target.
	 */
	String uName = "";
	String aPass = "";
	String pPass = "";
	String secLevel = "";
	String authProtocol = "";

	/**
	 * The target comes from the model of a TableBean or SnmpTablePanel. Any other object must
	 * itself be a CustomizerTemplate, or the cast throws ClassCastException.
	 */
	public PropertyCustomPanel(Object sm, PropertyChangeSupport support){

		if (sm instanceof TableBean){
      		target = ((TableBean)sm).getSnmpTableModel();
		}
		else if (sm instanceof SnmpTablePanel){
			target = ((SnmpTablePanel)sm).getSnmpTable();
		}else{
			target = (CustomizerTemplate)sm;
		}
		if (support != null){
			this.support = support;
		}
		// 3 = USM security model
		if (!target.isSupportedSecurityModel(3)){

			// A failed provider initialization is only reported, to LogManager when clients are
			// registered and otherwise to stderr. Construction then carries on and still asks the
			// target for its USM table.
			try{
				target.initSecurityProvider();
			}catch(SnmpException e){
				if (LogManager.getLogClients() != null)
					LogManager.logErrorMessage(SnmpUtils.getString("Exception while initializing security provider")+ " "+ e.toString());
				else
					System.err.println(SnmpUtils.getString("Exception while initializing security provider")+ " "+ e.toString());
			}
		}

		usmTable = target.getUSMTable();
		engineTable = target.getSnmpEngineTable();
		authProtChoice = new JComboBox();
		authProtChoice.setFont(lfont);
		authProtChoice.addItem("MD5");
   		authProtChoice.addItem("SHA");
   		secLevelChoice = new JComboBox();
   		secLevelChoice.setFont(lfont);
   		secLevelChoice.addItem(SnmpUtils.getString("noAuth,noPriv"));
   		secLevelChoice.addItem(SnmpUtils.getString("Auth,noPriv"));
   		secLevelChoice.addItem(SnmpUtils.getString("Auth,Priv"));
		JTabbedPane tabbed = new JTabbedPane();
		GridBagLayout mainlay = new GridBagLayout();
		GridBagConstraints g = new GridBagConstraints();
		setLayout(mainlay);
		// This runs before the table exists, so fillUsersData skips its table refresh. opt is
		// false, so it doesn't touch the table either.
		fillUsersData(false);
		// The model's constructor reads the target's host and port, so target must already be set.
		UserTableModel tm = new UserTableModel(this);
		table = new JTable(tm);
		scrpan = new JScrollPane(table);
		g.weightx = 1;
		g.weighty = 1;
		g.fill = GridBagConstraints.BOTH;
		useraddpanel = new UserAddEditor(this);

		// Only the scroll pane gets vertical weight, so it takes the spare height. The status
		// label and the form keep their preferred heights.
		mainlay.setConstraints(scrpan,g);
		g.weighty = 0;
		g.gridy = 2;
		statlabel = new JLabel(SnmpUtils.getString("Select any one entry from the table to set"));
		statlabel.setFont(lfont);
		statlabel.setForeground(Color.black);
		mainlay.setConstraints(statlabel,g);
		g.gridy = 3;
		g.weightx = 0;
		g.fill = GridBagConstraints.BOTH;
		mainlay.setConstraints(useraddpanel,g);

		this.add(scrpan);
		this.add(statlabel);
		this.add(useraddpanel);
		// The column indices follow the row layout built in fillUsersData: 1 is security level, 2
		// is auth protocol, 4 and 5 are the two password columns.
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tm1 = tcm.getColumn(1);
		TableColumn tm2 = tcm.getColumn(2);
		TableColumn tm4 = tcm.getColumn(4);
		TableColumn tm5 = tcm.getColumn(5);
		DefaultCellEditor dce1 = new DefaultCellEditor(secLevelChoice);
		DefaultCellEditor dce2 = new DefaultCellEditor(authProtChoice);
		DefaultCellEditor dce4 = new DefaultCellEditor(new JPasswordField());
		DefaultCellEditor dce5 = new DefaultCellEditor(new JPasswordField());
		tm1.setCellEditor(dce1);
		tm2.setCellEditor(dce2);
		tm4.setCellEditor(dce4);
		tm5.setCellEditor(dce5);
		table.getSelectionModel().addListSelectionListener(new selectionListener(this));
		this.setSize(300,275);
	}

	/**
	 * Rebuilds with opt true, so the table is also repainted and its selection cleared.
	 */
	public void updateEditor(){
		fillUsersData(true);
	}
	/**
	 * Applies the shared fields to the target and asks it to create the v3 entries. For example, a
	 * result of -2 shows "Time Sync failed for user" plus uName, clears the selection and resets
	 * the status text.
	 */
	void addUsers(){

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		target.setTargetHost(host);
		target.setTargetPort(port);
		target.setPrincipal(uName);
		target.setSecurityLevel(secToByte(secLevel));
		// With no auth password, the target gets an empty password and keeps whatever auth
		// protocol it already had. The protocol is only set when a password is given.
		if ((aPass == null) || (aPass.length() == 0)){
			target.setAuthPassword("");
		}
		else{
			target.setAuthProtocol(authToInt(authProtocol));
			target.setAuthPassword(aPass);
		}
		if ((pPass == null) || (pPass.length() == 0)){
			target.setPrivPassword("");
		}
		else
			target.setPrivPassword(pPass);
		// -1 means discovery failed, -2 means time sync failed, and -3 means the entry already
		// exists. Any other negative result keeps the generic message.
		int a = target.create_v3_tables();
		String msg = " "+SnmpUtils.getString(" An error occurred while creating entries ")+" ";
		if (a == -1){
			msg = " "+SnmpUtils.getString(" Discovery failed for address ")+
			" "+target.getTargetHost()+" "+
			SnmpUtils.getString("port")+" "+target.getTargetPort();
		}else if (a == -2){
			msg = SnmpUtils.getString("Time Sync failed for user")+" "+uName;
		}else if (a == -3){
			msg = " "+SnmpUtils.getString("Entry already exists for the TargetHost: ")+" "+
			target.getTargetHost()+"  ,"+
			SnmpUtils.getString("UserName: ")+" "+uName+" "+
			SnmpUtils.getString("and the current EngineID. Cannot Overwrite ")+" ";
		}
		// Every negative result, including -3, shows the dialog; any other result takes the
		// else branch, so the tables are serialized and reloaded.
		if (a < 0){
			JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),msg,SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
			table.clearSelection();
			statlabel.setText(SnmpUtils.getString("Select any one entry from the table to set"));
			this.setCursor(Cursor.getDefaultCursor());
		} else{
			// When the target asks for serialization, both the engine table and the USM table are
			// written. Errors are swallowed and the rows are rebuilt either way.
			if (target.isSerialize()){

				try{
					engineTable.serialize();
					usmTable.serialize();
				}catch(Exception e){

				}
			}
			fillUsersData(false);
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Refuses to modify unless a user named uName exists under host and port. Example: with
	 * entries bob and carol, uName carol sets value true at bob, then false at carol and breaks,
	 * so the change goes ahead. uName dave ends with value true and is refused. An empty list
	 * leaves value false, so the change also goes ahead.
	 */
	void modifyUsers(){
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean value = false;
		// An auth protocol that is the empty literal defaults to MD5 before being converted to a
		// code.
		if ((aPass != null) && (authProtocol == "")){
			authProtocol = "MD5";
		}

		// Check for the user name
		Vector usmHash = usmTable.getHashTableEntry(host,port);
		Enumeration hashEnum = usmHash.elements();
		while (hashEnum.hasMoreElements()) {
			USMUserEntry e = (USMUserEntry)hashEnum.nextElement();
			String name = new String(e.getUserName());
			if (name.equals(uName)) {
				value = false;
				break;
			}else
				value = true;
		}
		if (value){
			JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),
			 SnmpUtils.getString("Cannot modify the user entry ")+" ",
			 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		target.setTargetHost(host);
		target.setTargetPort(port);
		target.setPrincipal(uName);
		target.setSecurityLevel(secToByte(secLevel));
		// Unlike addUsers, empty passwords are passed through here; only a null password is
		// skipped.
		if (aPass != null){
			target.setAuthProtocol(authToInt(authProtocol));
			target.setAuthPassword(aPass);
		}
		if (pPass != null)
			target.setPrivPassword(pPass);
		// The rows are rebuilt before serializing, and only the USM table is written.
		target.manage_v3_tables();
		fillUsersData(false);
		if (target.isSerialize()){
			try{
				usmTable.serialize();
			}catch(Exception e){

			}
		}
		this.setCursor(Cursor.getDefaultCursor());
	}
	/**
	 * Removes each selected row. It looks up the engine entry by the row's host and port (columns
	 * 6 and 7) and removes the user by its name bytes (column 0) and that engine's ID. The host
	 * and port fields end up holding the last selected row's values. Example: rows 0 and 2
	 * selected gives two removals, with host and port left from row 2.
	 */
	void deleteUsers(){
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rows[] = table.getSelectedRows();
		for (int i = 0; i < rows.length;i++){
			if (rows.length == 0)
				break;
			host = table.getValueAt(rows[i],6).toString();
			port = Integer.parseInt(table.getValueAt(rows[i],7).toString());
			SnmpEngineEntry e = engineTable.getEntry(host,port);
			// getBytes uses the platform default charset, the same one fillUsersData used with new
			// String to build the name.
			usmTable.removeEntry(table.getValueAt(rows[i],0).toString().getBytes(),e.getEngineID());
		}
		if (target.isSerialize()){
			try{
				usmTable.serialize();
			}catch(Exception e){

			}
		}
		fillUsersData(false);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Rebuilds every row from the USM table into a new vector, then tells the table model. When
	 * opt is true it also repaints the table and clears the selection.
	 */
	void fillUsersData(boolean opt){
		usersVec = new Vector();
		Enumeration t = usmTable.getEnumeration();
		int entry = 0;
		while (t.hasMoreElements()){
			entry++;
			USMUserEntry obj = (USMUserEntry)t.nextElement();
		}
		Enumeration e = usmTable.getEnumeration();
		while (e.hasMoreElements()){
			USMUserEntry usmentry = ((USMUserEntry)e.nextElement());
			Vector row = new Vector();
			row.addElement(new String(usmentry.getUserName()));
			row.addElement(secToString(usmentry.getSecurityLevel()));
			String authProtocol = "";
			String privProtocol = "";
			String authPassword = "";
			String privPassword = "";
			// 3 = auth with privacy, 1 = auth without privacy
			if (usmentry.getSecurityLevel() == 3){
				authProtocol = authToString(usmentry.getAuthProtocol());
				privProtocol = privToString(usmentry.getPrivProtocol());
				authPassword = new String(usmentry.getAuthPassword());
				privPassword = new String(usmentry.getPrivPassword());
			}else if (usmentry.getSecurityLevel() == 1){
				authProtocol = authToString(usmentry.getAuthProtocol());
				authPassword = new String(usmentry.getAuthPassword());
			}
			row.addElement(authProtocol);
			row.addElement(privProtocol);
			// Each password shows as one asterisk per character, so an eight-character password
			// becomes eight asterisks. Only its length is visible.
			String temp = "";
			for (int j =0; j < authPassword.length();j++)
				temp += "*";
			row.addElement(temp);
			temp = "";
			for (int j =0; j < privPassword.length();j++)
				temp += "*";
			row.addElement(temp);
			// The host cell holds the name returned by InetAddress for the entry's remote host. If
			// the lookup throws, the raw remote host string is used instead.
			try{
				InetAddress hostname = InetAddress.getByName(usmentry.getEngineEntry().getRemoteHost());
				row.addElement(new String(hostname.getHostName()));
			}catch(Exception exp){
				row.addElement(usmentry.getEngineEntry().getRemoteHost());
			}
			row.addElement(Integer.toString(usmentry.getEngineEntry().getRemotePort()));
			usersVec.addElement(row);
		}
		// The table is null during the constructor's first call, so the model can't be notified
		// yet.
		if (table != null){
			((AbstractTableModel)table.getModel()).fireTableDataChanged();
			table.revalidate();
		}
		// clearSelection goes through the selection model, so when a row was selected,
		// selectionListener sees row -1 and resets the status label.
		if (opt == true){
			table.repaint();
			table.clearSelection();
			table.valueChanged(new ListSelectionEvent(table,0,0,false));
		}
	}
	/**
	 * Maps "SHA" to 22, "MD5" to 21, and anything else, including the empty string, to 20.
	 * authToString turns 20 back into "", so an unknown protocol round-trips to 20.
	 */
	static int authToInt(String pass){
		if (pass.equals("SHA"))
			return 22;
		else if (pass.equals("MD5"))
			return 21;

		return 20;
	}
	/**
	 * Compares against the literal strings: "Auth,noPriv" gives 1, "Auth,Priv" gives 3, and
	 * anything else gives 0.
	 */
	static byte secToByte(String sec){
		if (sec.equals("Auth,noPriv"))
			return (byte)0x01;
		else if (sec.equals("Auth,Priv"))
			return (byte)0x03;

		return 0;
	}
	/**
	 * Inverse of secToByte. Any byte other than 1 or 3, for example 2, maps to "noAuth,noPriv".
	 */
	static String secToString(byte sec){
		if (sec == (byte)0x01)
			return "Auth,noPriv";
		else if (sec == (byte)0x03)
			return "Auth,Priv";

		return "noAuth,noPriv";
	}

	static String authToString(int pass){
		if (pass == 22)
			return "SHA";
		else if (pass == 21)
			return "MD5";

		return "";
	}

	/**
	 * Maps privacy codes 46 through 50 to names and any other code to the empty string.
	 */
	static String privToString(int pass){
		if (pass == 50)
			return "CBC-DES";
		else if (pass == 49)
			return "CFB_AES_128";
		else if (pass == 48)
			return "CFB_AES_192";
		else if (pass == 47)
			return "CFB_AES_256";
		else if (pass == 46)
			return "CBC_3DES";


		return "";
	}

	/**
	 * A read-only view over the outer panel's usersVec, reached through aud. It keeps no copy, so
	 * a rebuild followed by fireTableDataChanged is how it picks up changes.
	 */
	class UserTableModel extends AbstractTableModel {

		Vector userList = null;
		PropertyCustomPanel aud = null;
		int port = 161;
		String host = "localhost";

		String tabColName[] = { SnmpUtils.getString("UserName"),
									SnmpUtils.getString("Security Level"),
									SnmpUtils.getString("Auth Protocol"),
									SnmpUtils.getString("Priv Protocol"),
									SnmpUtils.getString("Auth Password"),
									SnmpUtils.getString("Priv Password"),
									SnmpUtils.getString("Target Host"),
									SnmpUtils.getString("Target Port")};

		public UserTableModel(PropertyCustomPanel pc){
			aud = pc;
			this.userList = userList;
			this.port = pc.target.getTargetPort();
			this.host = pc.target.getTargetHost();
		}
		public int getRowCount(){

			// Reports zero rows until the first rebuild has made usersVec.
			if (aud.usersVec != null)
				return aud.usersVec.size();
			else
				return 0;
		}

		public int getColumnCount(){

			return tabColName.length;
		}

		public String getColumnName(int column){

			return tabColName[column];
		}

		/**
		 * The column index goes straight into the row vector. This relies on fillUsersData adding
		 * exactly eight elements in header order.
		 */
		public Object getValueAt(int row,int column){

			Vector a = (Vector)aud.usersVec.elementAt(row);

			return a.elementAt(column);
		}
	}

	class UserAddEditor extends JPanel{

		PropertyCustomPanel aud = null;

		JLabel[] label = null;
		JTextField[] userEnttxt = null;
		JComboBox authProtChoice = null;
		JComboBox secLevelChoice = null;
		JLabel apassLab = null;
		JLabel ppassLab = null;
		JPasswordField apassTxt = null;
		JPasswordField ppassTxt = null;

		/**
		 * Indices matching the table's column order, used here to pick header labels and the
		 * user-name text field.
		 */
		int USER = 0;
		int SECU = 1;
		int AUPR = 2;
		int PRPR = 3;
		int AUPW = 4;
		int PRPW = 5;
		int HOST = 6;
		int PORT = 7;

		String tabColName[] = { SnmpUtils.getString("UserName"),
										SnmpUtils.getString("Security Level"),
										SnmpUtils.getString("Auth Protocol"),
										SnmpUtils.getString("Priv Protocol"),
										SnmpUtils.getString("Auth Password"),
										SnmpUtils.getString("Priv Password"),
										SnmpUtils.getString("Target Host"),
										SnmpUtils.getString("Target Port")};
		UserAddEditor(PropertyCustomPanel pc){
			aud = pc;
			JPanel p = new JPanel();
			JPanel left = new JPanel();
			JPanel right = new JPanel();
			JPanel p1 = new JPanel();
			p.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
			right.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
			left.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(Color.white,Color.gray),""));
			GridBagLayout gl = new GridBagLayout();
			this.setLayout(gl);
			GridBagConstraints g = new GridBagConstraints();
			g.weightx = 1.0;
			g.weighty = 1.0;
			g.gridy = 1;
			g.fill = GridBagConstraints.BOTH;
			gl.setConstraints(p,g);
			g.gridy = 2;
			gl.setConstraints(p1,g);
			this.add(p);
			this.add(p1);
			authProtChoice = new JComboBox();
			authProtChoice.setFont(lfont);
			authProtChoice.addItem("MD5");
	   		authProtChoice.addItem("SHA");
	   		authProtChoice.setSelectedItem(pc.authProtocol);

	   		secLevelChoice = new JComboBox();
	   		secLevelChoice.setFont(lfont);
	   		secLevelChoice.addItem(SnmpUtils.getString("noAuth,noPriv"));
	   		secLevelChoice.addItem(SnmpUtils.getString("Auth,noPriv"));
	   		secLevelChoice.addItem(SnmpUtils.getString("Auth,Priv"));
	   		secLevelChoice.setSelectedItem(pc.secLevel);
			GridBagLayout innpan = new GridBagLayout();

			p.setLayout(innpan);

			GridBagConstraints gbb = new GridBagConstraints();

			gbb.fill = GridBagConstraints.BOTH;
			gbb.gridx = 1;
			gbb.weightx = 1.0;
			gbb.weighty = 1.0;
			innpan.setConstraints(left,gbb);
			gbb.gridx = 2;
			innpan.setConstraints(right,gbb);
			p.add(left);
			p.add(right);
			GridBagLayout g5 = new GridBagLayout();
			right.setLayout(g5);
			GridBagConstraints g6 = new GridBagConstraints();

			GridBagLayout g7 = new GridBagLayout();
			left.setLayout(g7);
			GridBagConstraints g8 = new GridBagConstraints();
			// Slots: 0 is user name, 1 is the greyed priv-protocol display, 2 is host, 3 is port.
			userEnttxt = new JTextField[4];
			label = new JLabel[4];
			g8.fill = GridBagConstraints.HORIZONTAL;
			g8.weightx = 1;
			g8.gridwidth = 1;
			g8.gridy = 3;
			userEnttxt[0] = new JTextField(20);
			label[0] = new JLabel(tabColName[USER]);
			label[0].setFont(lfont);
			label[0].setForeground(Color.black);
			g7.setConstraints(label[USER],g8);
			g7.setConstraints(userEnttxt[USER],g8);
			g8.fill = GridBagConstraints.BOTH;
			p.add(left);
			g8.fill = GridBagConstraints.HORIZONTAL;
			g8.gridy = 4;
			JLabel slevel = new JLabel(SnmpUtils.getString("Security Level"));
			slevel.setFont(lfont);
			slevel.setForeground(Color.black);
			g7.setConstraints(slevel,g8);
			g7.setConstraints(secLevelChoice,g8);
			g6.fill = GridBagConstraints.BOTH;
			g6.weightx = 1.0;
			g6.weighty = 1.0;
			g6.gridy = 2;
			JLabel aprot = new JLabel(SnmpUtils.getString("Auth Protocol"));
			aprot.setFont(lfont);
			aprot.setForeground(Color.black);
			g5.setConstraints(aprot,g6);
			g5.setConstraints(authProtChoice,g6);
			right.add(aprot);
			right.add(authProtChoice);
			g6.gridy = 1;
			// read-only field showing the privacy protocol
			userEnttxt[1] = new JTextField(pc.uName,20);
			label[1] = new JLabel(tabColName[PRPR]);
			label[1].setFont(lfont);
			label[1].setForeground(Color.black);
			g5.setConstraints(label[1],g6);
			g5.setConstraints(userEnttxt[1],g6);
			g6.gridy = 3;
			apassTxt = new JPasswordField(pc.aPass,20);
			apassLab = new JLabel(SnmpUtils.getString("Auth Password"));
			apassLab.setFont(lfont);
			apassLab.setForeground(Color.black);
			g5.setConstraints(apassLab,g6);
			g5.setConstraints(apassTxt,g6);
			g6.gridy = 4;
			ppassTxt = new JPasswordField(pc.pPass,20);
			ppassLab = new JLabel(SnmpUtils.getString("Priv Password"));
			ppassLab.setFont(lfont);
			ppassLab.setForeground(Color.black);
			g5.setConstraints(ppassLab,g6);
			g5.setConstraints(ppassTxt,g6);
			g8.gridy = 1;
			userEnttxt[2] = new JTextField(pc.host,20);
			label[2] = new JLabel(SnmpUtils.getString("Target Host"));
			label[2].setFont(lfont);
			label[2].setForeground(Color.black);
			g7.setConstraints(label[2],g8);
			g7.setConstraints(userEnttxt[2],g8);
			g8.gridy = 2;
			userEnttxt[3] = new JTextField(""+pc.port,20);
			label[3] = new JLabel(SnmpUtils.getString("Target Port"));
			label[3].setFont(lfont);
			label[3].setForeground(Color.black);
			g7.setConstraints(label[3],g8);
			g7.setConstraints(userEnttxt[3],g8);
			right.add(label[1]);
			right.add(userEnttxt[1]);
			right.add(apassLab);
			right.add(apassTxt);
			right.add(ppassLab);
			right.add(ppassTxt);
			left.add(label[2]);
			left.add(userEnttxt[2]);
			left.add(label[3]);
			left.add(userEnttxt[3]);
			left.add(label[0]);
			left.add(userEnttxt[0]);
			left.add(slevel);
			left.add(secLevelChoice);
			GridBagLayout g3 = new GridBagLayout();
			GridBagConstraints g4 = new GridBagConstraints();
			p1.setLayout(g3);
			JButton ab = new JButton(SnmpUtils.getString("Add Entry"));
			ab.setFont(lfont);
			JButton mb = new JButton(SnmpUtils.getString("Modify Entry"));
			mb.setFont(lfont);
			JButton db = new JButton(SnmpUtils.getString("Delete Entry"));
			db.setFont(lfont);
			ab.addActionListener(new addadapter(this));
			mb.addActionListener(new modadapter(this));
			db.addActionListener(new deladapter(this));
			g4.fill = GridBagConstraints.BOTH;
			g4.gridx = 1;
			g3.setConstraints(ab,g4);
			p1.add(ab);
			g4.gridx = 2;
			g3.setConstraints(mb,g4);
			p1.add(mb);
			g4.gridx = 3;
			g3.setConstraints(db,g4);
			p1.add(db);
			// pc.secLevel is still empty when this constructor runs, so setSelectedItem left the
			// combo on its first item, noAuth,noPriv. This initial state matches it: passwords
			// blank, disabled and grey, and the auth protocol combo disabled.
			setVisible(true);
			apassTxt.setText("");
			ppassTxt.setText("");
			apassTxt.setEnabled(false);
			ppassTxt.setEnabled(false);
			apassTxt.setBackground(Color.lightGray);
			ppassTxt.setBackground(Color.lightGray);
			userEnttxt[1].setText("");
			userEnttxt[1].setBackground(Color.lightGray);
			userEnttxt[1].setEnabled(false);
			authProtChoice.setEnabled(false);
			// JComboBox sends an item event for the deselected item and then one for the selected
			// item. The state isn't checked, so both branches run in turn and the newly selected
			// item's branch decides the final state.
			secLevelChoice.addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent evt){

					if (evt.getItem().toString().equals(SnmpUtils.getString("noAuth,noPriv"))){
						apassTxt.setText("");
						ppassTxt.setText("");
						apassTxt.setEnabled(false);
						ppassTxt.setEnabled(false);
						apassTxt.setBackground(Color.lightGray);
						ppassTxt.setBackground(Color.lightGray);
						userEnttxt[1].setText("");
						userEnttxt[1].setBackground(Color.lightGray);
						userEnttxt[1].setEnabled(false);
						authProtChoice.setEnabled(false);
						return;
					}
					else if (evt.getItem().toString().equals(SnmpUtils.getString("Auth,noPriv"))){
						apassTxt.setEnabled(true);
						apassTxt.setText(aud.aPass);
						ppassTxt.setText("");
						ppassTxt.setEnabled(false);
						apassTxt.setBackground(Color.white);
						ppassTxt.setBackground(Color.lightGray);
						userEnttxt[1].setText("");
						userEnttxt[1].setBackground(Color.lightGray);
						userEnttxt[1].setEnabled(false);
						authProtChoice.setEnabled(true);
						return;
					}
					else {
						apassTxt.setEnabled(true);
						apassTxt.setText(aud.aPass);
						ppassTxt.setEnabled(true);
						ppassTxt.setText(aud.pPass);
						apassTxt.setBackground(Color.white);
						ppassTxt.setBackground(Color.white);
						userEnttxt[1].setEnabled(true);
						userEnttxt[1].setText("CBC-DES");
						userEnttxt[1].setEnabled(false);
						authProtChoice.setEnabled(true);
						return;
					}
				}
			});

		}

		/**
		 * Copies the shared fields into the form. Selecting a different level fires the item
		 * listener, which resets the password fields. The password text is therefore set after the
		 * combos, so the entry's values win.
		 */
		public void updatepanel(PropertyCustomPanel pc){
			userEnttxt[0].setText(pc.uName);
			userEnttxt[2].setText(pc.host);
			userEnttxt[3].setText(""+pc.port);
			secLevelChoice.setSelectedItem(pc.secLevel);
			authProtChoice.setSelectedItem(pc.authProtocol);
			ppassTxt.setText(pc.pPass);
			apassTxt.setText(pc.aPass);
		}

		/**
		 * Needs a selected row and a non-empty user name. deleteUsers works from the selected
		 * rows, so the form values copied here don't decide what is removed.
		 */
		class deladapter implements ActionListener {

			UserAddEditor ia = null;

			deladapter(UserAddEditor info){
				ia = info;
			}
			public void actionPerformed(ActionEvent evt){

				if ((table.getRowCount() != table.getSelectedRow()) && (table.getRowCount() > 0) && (table.getSelectedRow() >= 0)){
					String str = userEnttxt[USER].getText();
					if (str.equals("")){
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
						SnmpUtils.getString("Please enter the Username"),
						 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
					}else {
						aud.uName = str;
						aud.aPass = apassTxt.getText();
						aud.pPass = ppassTxt.getText();
						aud.authProtocol = authProtChoice.getSelectedItem().toString();
						aud.secLevel = secLevelChoice.getSelectedItem().toString();
						aud.host = userEnttxt[2].getText();
						aud.port = Integer.parseInt(userEnttxt[3].getText());
						aud.deleteUsers();
						aud.table.revalidate();
					}
				} else
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
						 SnmpUtils.getString("Select any of the entry in the table to delete"),
						 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Needs a selected row and a non-empty user name. A non-numeric port shows an error and
		 * returns, but by then every shared field except port has already been overwritten from
		 * the form.
		 */
		class modadapter implements ActionListener {

			UserAddEditor ia = null;
			modadapter(UserAddEditor dd){
				ia = dd;
			}
			public void actionPerformed(ActionEvent evt){
				if ((table.getRowCount() > 0) && (table.getSelectedRow() >= 0)){
					String str = userEnttxt[USER].getText();
					if (str.equals("")){
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
						 SnmpUtils.getString("Please enter the Username"),
						 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
					}else {
						aud.uName = str;
						aud.aPass = apassTxt.getText();
						aud.pPass = ppassTxt.getText();
						aud.authProtocol = authProtChoice.getSelectedItem().toString();
						aud.secLevel = secLevelChoice.getSelectedItem().toString();
						aud.host = userEnttxt[2].getText();
						try{
							aud.port = Integer.parseInt(userEnttxt[3].getText());
						}catch(NumberFormatException exp){
							JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
								SnmpUtils.getString("Value of port should be a number"),
							 	SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
							return ;
						}
						aud.modifyUsers();
						aud.table.revalidate();
					}
				} else
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
						 SnmpUtils.getString("Select any of the entry in the table to modify"),
						 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Needs no selection, only a non-empty user name and a numeric port; the port is checked
		 * the same way as in modadapter.
		 */
		class addadapter implements ActionListener {

			UserAddEditor ia = null;
			addadapter(UserAddEditor dd){
				ia = dd;
			}
			public void actionPerformed(ActionEvent evt){

				String str = userEnttxt[USER].getText();
				if (str.equals("") == true){
					JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
						 SnmpUtils.getString("Please enter the Username"),
						 SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
				} else {
					aud.uName = str;
					aud.aPass = apassTxt.getText();
					aud.pPass = ppassTxt.getText();
					aud.authProtocol = authProtChoice.getSelectedItem().toString();
					aud.secLevel = secLevelChoice.getSelectedItem().toString();
					aud.host = userEnttxt[2].getText();
					try{
						aud.port = Integer.parseInt(userEnttxt[3].getText());
					}catch(NumberFormatException exp){
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(ia),
								SnmpUtils.getString("Value of port should be a number"),
							 	SnmpUtils.getString("Error Message"),JOptionPane.ERROR_MESSAGE);
						return ;
					}
					aud.addUsers();
					aud.table.revalidate();
				}
			}
		}
	}

	class selectionListener  implements ListSelectionListener {
		PropertyCustomPanel custompanel = null;
		public selectionListener(PropertyCustomPanel mainpanel){
			custompanel = mainpanel;
		}

		/**
		 * Does nothing at all when the table is empty. Otherwise it forces SNMP version 3, takes
		 * host, user and port from the selected row, and pushes them into the target.
		 */
		public void valueChanged(ListSelectionEvent e){

			if (table.getRowCount() > 0){
				currentUser = table.getSelectedRow();
				if (currentUser > -1) {
					custompanel.target.setSnmpVersion(3);
					custompanel.host = custompanel.table.getValueAt(table.getSelectedRow(),6).toString();
					custompanel.uName = custompanel.table.getValueAt(table.getSelectedRow(),0).toString();
					custompanel.port = Integer.parseInt(custompanel.table.getValueAt(table.getSelectedRow(),7).toString());
					custompanel.target.setTargetPort(custompanel.port);
					custompanel.target.setTargetHost(custompanel.host);
					// When no entry under this host and port matches the name, the passwords,
					// level and protocol fields keep their previous values. The form is still
					// refreshed with them.
					Vector usmHash = usmTable.getHashTableEntry(custompanel.host,custompanel.port);
					Enumeration hashEnum = usmHash.elements();
					while (hashEnum.hasMoreElements()) {
						USMUserEntry e1 = (USMUserEntry)hashEnum.nextElement();
						String name = new String(e1.getUserName());
						if (name.equals(custompanel.uName)) {
							custompanel.target.setPrincipal(new String(e1.getUserName()));
							custompanel.target.setSecurityLevel(e1.getSecurityLevel());
							custompanel.secLevel = table.getValueAt(currentUser,1).toString();
							byte[] tmpAPass = e1.getAuthPassword();
							// A null auth password becomes "". In that case the auth protocol
							// isn't updated and keeps its earlier value.
							if (tmpAPass == null){
								custompanel.aPass = "";
							}else{
								custompanel.aPass = new String(tmpAPass);
								custompanel.target.setAuthProtocol(e1.getAuthProtocol());
								custompanel.authProtocol = authToString(e1.getAuthProtocol());
							}
							custompanel.target.setAuthPassword(aPass);
							// The old value passed is null, so PropertyChangeSupport delivers the
							// event whenever the new value is non-null. The port is sent as a
							// string.
							if (support != null)
								custompanel.support.firePropertyChange("authPassword",null,custompanel.aPass);
						 	byte[] tmpPPass = e1.getPrivPassword();
						 	if (tmpPPass == null)
								custompanel.pPass = "";
							else {
								custompanel.pPass = new String(tmpPPass);
							}
							if (support != null)
								custompanel.support.firePropertyChange("privPassword",null,custompanel.pPass);
							custompanel.target.setPrivPassword(pPass);
							if (support != null){

								custompanel.support.firePropertyChange("hostname",null,custompanel.host);
								custompanel.support.firePropertyChange("agentPort",null,custompanel.port+"");
								custompanel.support.firePropertyChange("principal",null,custompanel.uName);
							}
							break;
						}
					}
					// The form and status label are refreshed even when no matching entry was
					// found.
					custompanel.useraddpanel.updatepanel(custompanel);
					custompanel.statlabel.setText(SnmpUtils.getString("Selected user is ")+" "+
																	custompanel.uName);
				}
			 	else
	  				custompanel.statlabel.setText(SnmpUtils.getString("Select any one of the entry from the table"));
			}
		}
	}
}
