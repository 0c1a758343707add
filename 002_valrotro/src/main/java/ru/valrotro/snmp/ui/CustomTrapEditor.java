/*
 * Builds a Swing panel for editing trap parsers held by a TrapParserEditor. The panel has a file
 * row, a list of parser names, and one labelled text field per property, with the Severity
 * property shown as a combo box. Data arrives from the editor as a flat vector of alternating
 * property names and values. Changes go back through its setValue, as an array or vector whose
 * first element is "browse", "add", "modify", "delete" or "select". Each button handler and the
 * list listener sends its command, rereads getParserVec and getContentsVec, and copies the pairs
 * back into the shared label, field and combo state.
 */
package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the editing widgets in fields so the listeners created in the constructor can read and
 * refresh them after every command.
 */
class CustomTrapEditor extends JPanel
{
	String []returnArray = null;
	Vector returnObj = null;
	JList parserList;
	/**
	 * propTxt[i] and prpName[i] show the value and the name of pair i, which are elements 2i+1 and
	 * 2i of the editor's contents vector.
	 */
	JTextField browseTxt, propTxt[];
	JLabel prpName[];
	TrapParserEditor trapEditor = null;
	/**
	 * Parser position used by the last modify, delete or selection; a -1 from the list becomes 0
	 * when at least one parser exists.
	 */
	int index;
	//Severity related. Additions
	JComboBox sevCombBox = null;
	/**
	 * Position in prpName of the Severity pair; add and modify take that pair's value from
	 * sevCombBox instead of propTxt. It stays 0 until a Severity name is seen.
	 */
	int sevIndex = 0;
	/**
	 * Combo labels: a numeric severity v is shown at index v+1, so -1 shows "  -  ", 0 shows "All"
	 * and 4 shows "Warning".
	 */
	String sevStr [] = {"  -  ", "All", "Critical", "Major", "Minor", "Warning", "Clear", "Info"};

	/**
	 * Lays out a file row (north), the list and properties (center) and the buttons (south), then
	 * attaches the listeners; the starting file name, parser list and field values are read from
	 * te right away.
	 */
	public CustomTrapEditor (TrapParserEditor te)
	{
		trapEditor = te;
		setLayout (new BorderLayout ());
		
		JButton browseBtn = new JButton ("Browse");
		browseTxt = new JTextField (trapEditor.getFileName ());
		JButton modifyBtn = new JButton ("Modify");
		modifyBtn.setToolTipText("Modify the Selected Parser in ParserList");
		JButton addBtn = new JButton ("Add");
		addBtn.setToolTipText("Add new parser to ParserList");
		JButton delBtn = new JButton ("Delete");
		delBtn.setToolTipText("Delete the Selected Parser in ParserList from the parser file" + browseTxt.getText());
		JLabel enterLabel = new JLabel ("Enter new Parser Name :");
		JTextField enterTxt = new JTextField ("new_parser");
		//Severity related
		Vector seCbV = new Vector ();
		// The combo items are the sevStr strings themselves, so getSelectedItem later returns one
		// of these labels.
		for (int i=0; i <sevStr.length; ++i)
			seCbV.addElement (sevStr [i]);
		sevCombBox = new JComboBox (seCbV);
		
		JPanel panel1 = new JPanel ();
		GridBagLayout g0 = new GridBagLayout ();
		GridBagConstraints gc0 = new GridBagConstraints ();
		panel1.setLayout (g0);
		
		gc0.weightx = 1;
		gc0.weighty = 1;
		gc0.gridwidth = 1;
		
		JLabel l1 = new JLabel ("Parser FileName ");
		// setConstraints stores a copy of gc0, so the same constraints object can be reused for
		// several components.
		g0.setConstraints (l1, gc0);
		g0.setConstraints (browseTxt, gc0);
		g0.setConstraints (browseBtn, gc0);
		panel1.add (l1);
		panel1.add (browseTxt);
		panel1.add (browseBtn);
		
		JPanel panel2 = new JPanel ();
		JPanel panel2A = new JPanel ();
		JPanel panel2B = new JPanel ();
		panel2A.setLayout (new BorderLayout ());
		parserList = new JList (trapEditor.getParserVec ());
		panel2A.add ("Center", parserList);
		panel2A.add ("North", new JLabel ("Trap Parser List"));
	
		GridBagLayout g1 = new GridBagLayout ();
		GridBagConstraints gc1 = new GridBagConstraints ();
		panel2B.setLayout (g1);
		
		gc1.weightx = 1;
		gc1.weighty = 1;
		gc1.gridwidth = 1;
		
		JLabel l2 = new JLabel ("Match Ctiteria for the Selected Parser");
		
		JPanel panel2B2 = new JPanel ();
		// One GridBagLayout, g1, serves panel2B, panel2B2, leftPanel and rightPanel. Constraints
		// are stored per component as a copy, so changing gc1 afterwards leaves already registered
		// components as they were.
		panel2B2.setLayout (g1);
		gc1.fill = GridBagConstraints.BOTH;
		g1.setConstraints (l2, gc1);
		gc1.gridy = 2;
		g1.setConstraints (panel2B2, gc1);
		
		//Now add the 2 subpanels.
		panel2B.add (l2);
		panel2B.add (panel2B2);
		
		panel2B.setBorder(BorderFactory.createTitledBorder(
          				new EtchedBorder(Color.white, Color.gray),""));
		panel2A.setBorder(BorderFactory.createTitledBorder(
          				new EtchedBorder(Color.white, Color.gray),""));
		l2.setBorder(BorderFactory.createTitledBorder(
          				new EtchedBorder(Color.white, Color.gray),""));
		panel2B2.setBorder(BorderFactory.createTitledBorder(
          				new EtchedBorder(Color.white, Color.gray),""));
          
        // With contents ["Enterprise","x","Severity","2"] there are 2 pairs, so both arrays get
        // length 2; integer division drops an odd trailing element. The arrays are sized only
        // here, and the later refresh loops index them by the pair count of the new contents.
        Vector json = trapEditor.getContentsVec ();
        propTxt = new JTextField [json.size () / 2];
        prpName = new JLabel [json.size () / 2];
        
        //Now make 2 subpanels, left and right to hold the above.
        JPanel leftPanel = new JPanel ();
        JPanel rightPanel = new JPanel ();
        leftPanel.setLayout (g1);
        rightPanel.setLayout (g1);
        leftPanel.setBorder (BorderFactory.createTitledBorder (
          				new EtchedBorder(Color.white, Color.gray),""));
        rightPanel.setBorder (BorderFactory.createTitledBorder (
          				new EtchedBorder(Color.white, Color.gray),""));

   		// leftPanel gets row 2 and rightPanel row 3 inside panel2B2, so the right column sits
   		// below the left one.
   		gc1.gridy = 2;
   		gc1.gridwidth = 1;
   		g1.setConstraints (leftPanel, gc1);
   		gc1.gridy = 3;
   		g1.setConstraints (rightPanel, gc1);
   		panel2B2.add (leftPanel);
   		panel2B2.add (rightPanel);    
   		// l and r count the rows already used on the left and right panels, so each new pair goes
   		// on the next row, starting at row 1.
   		int r, l;
   		r=l = 0;
        for (int i = 0; i < json.size () / 2; ++i)
        {
        	propTxt [i] = new JTextField ((String) json.elementAt (i * 2 + 1));	
        	prpName [i] = new JLabel ((String) json.elementAt (i * 2));
        	
			// The three trap identity properties go on the left panel; every other property goes
			// on the right.
			if ( ((String) json.elementAt (i * 2)).equals("Enterprise")
				 || ((String) json.elementAt (i * 2)).equals("Generic Type")
				 || ((String) json.elementAt (i * 2)).equals("Specific Type") )
			{
				gc1.gridy = l + 1;
				gc1.gridwidth = 1;
			 	g1.setConstraints (prpName [i], gc1);
			 	gc1.gridwidth = 2;
				g1.setConstraints (propTxt [i], gc1);
			 	leftPanel.add (prpName [i]);
			 	leftPanel.add (propTxt [i]);
			 	l++;
			 }
			else
			{
				gc1.gridy = r + 1;
				gc1.gridwidth = 1;
				g1.setConstraints (prpName [i], gc1);
				gc1.gridwidth = 2;
				rightPanel.add (prpName [i]);
				
				// For Severity the combo takes the place of the text field; propTxt[i] is still
				// created but is not added to the panel.
				if (prpName[i].getText().equals("Severity")) {
					sevIndex = i;
					g1.setConstraints (sevCombBox, gc1);
					rightPanel.add (sevCombBox);
					//Combo index is the severity value plus one.
					try  {
						// Text "3" selects index 4, "Minor". Text that is not a number selects the
						// last entry, "Info". Only NumberFormatException is caught here.
						sevCombBox.setSelectedIndex(Integer.parseInt(propTxt[i].getText()) +1);
					}
					catch (NumberFormatException nfe) {
						sevCombBox.setSelectedIndex(sevStr.length -1);
					}
				}
				else {
					g1.setConstraints (propTxt [i], gc1);
					rightPanel.add (propTxt [i]);
				}
			 	r++;
			 }
        }
		//End of 2 subpanels. =============================================

		GridBagLayout g2 = new GridBagLayout ();
		GridBagConstraints gc2 = new GridBagConstraints ();
		panel2.setLayout (g2);
		
		gc2.weightx = 1;
		gc2.weighty = 1;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.BOTH;
		g2.setConstraints (panel2A, gc2);
		gc2.gridwidth = 2;
		g2.setConstraints (panel2B, gc2);
		panel2.add (panel2A);
		panel2.add (panel2B);
		
		JPanel panel3 = new JPanel ();
		panel3.setBorder(BorderFactory.createTitledBorder(
           				 new EtchedBorder(Color.white,Color.gray),""));
		GridBagLayout g3 = new GridBagLayout ();
		GridBagConstraints gc3 = new GridBagConstraints ();
	
		gc3.weightx = 1;
		gc3.weighty = 1;
		gc3.gridwidth = 3;
		g3.setConstraints (enterLabel, gc3);
		gc3.gridwidth = 2;
		g3.setConstraints (enterTxt, gc3);
		gc3.gridwidth = 1;
		g3.setConstraints (addBtn, gc3);
		g3.setConstraints (modifyBtn, gc3);
		g3.setConstraints (delBtn, gc3);
		
		panel3.setLayout (g3);
		
		panel3.add (addBtn);
		panel3.add (modifyBtn);
		panel3.add (delBtn);
		
		// These String constraint names map to BorderLayout regions.
		add("North",panel1);
	    add("South",panel3);
	    add("Center",panel2);
		parserList.setSize(400,200);

		//==============
		// Action Listeners on the various buttons.
		//====
		
		browseBtn.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent e)
										{
											//===========================
											Frame parentFrame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,CustomTrapEditor.this);
											FileDialog loadDialog = new FileDialog(parentFrame,
												"Trap ParserFile Load Dialog",FileDialog.LOAD);
                                            loadDialog.setSize(700,300);
                                            Utils.centerWindow(loadDialog);
                                            // show() blocks until the modal dialog closes, so the
                                            // next two calls read the user's choice. Either value
                                            // is null on cancel, and then nothing changes.
                                            loadDialog.show();
											String dir = loadDialog.getDirectory();
											String filename=loadDialog.getFile();
											if ((dir != null) && (filename != null) && !dir.equals("") && !filename.equals(""))
                                            {
												String path=dir+filename;
												browseTxt.setText(path);
												Vector v = new Vector ();
												String streng []= new String [2];
												streng [0] = "browse";
												streng [1] = path;
												// Loads the chosen file into the editor, then the
												// list is rebuilt from its parsers and the first
												// entry is selected.
												trapEditor.setValue (streng);
												parserList.setListData(trapEditor.getParserVec());
												// When this changes the selection it fires the list
												// listener below, which sends "select" and refills
												// the fields as well.
												parserList.setSelectedIndex(0);
												Vector json = trapEditor.getContentsVec ();
												// Refreshes every name and value; for the Severity
												// pair only sevIndex and the combo are updated, not
												// its hidden text field.
												for (int i = 0; i < json.size () / 2; ++i)
												{
													if (((String) json.elementAt (i * 2)).equals("Severity")) {
														sevIndex = i;
														//Combo index is the severity value plus one.
														try  {
															sevCombBox.setSelectedIndex(Integer.parseInt((String) json.elementAt (i * 2 + 1)) +1);
														}
														catch (NumberFormatException nfe) {
															sevCombBox.setSelectedIndex(sevStr.length -1);
														}
													}
													else {
														propTxt [i].setText ((String) json.elementAt (i * 2 + 1));
													}
													prpName [i].setText ((String) json.elementAt (i * 2));
								        		}
											}
								        }
									}
									);
									
		addBtn.addActionListener(new ActionListener()
								 {
								 	public void actionPerformed(ActionEvent e)
								 	{
								 		// Builds the new parser in the same flat name/value layout
								 		// as the contents vector; the severity value is the
								 		// combo's label string, for example "Major", not a number.
								 		Vector add=new Vector();
								 		int i;
								 		for(i=0;i<prpName.length;i++)
								 		{
											add.addElement(prpName[i].getText());
											if (i == sevIndex) { //It is SEVERITY. Value there is a ComboBox.
												add.addElement(sevCombBox.getSelectedItem());
											}
											else {
												add.addElement(propTxt[i].getText());
											}
										}
										Vector v= new Vector();
											v.addElement("add");
											v.addElement(add);
										// Sends ["add", pairs] as a Vector, then rebuilds the list
										// so the new parser name appears.
										trapEditor.setValue(v);
										parserList.setListData(trapEditor.getParserVec());
										//Repeat the codes to reset values after add.
										add = trapEditor.getContentsVec ();
										for (i = 0; i < add.size () / 2; ++i)
										{
											if (((String) add.elementAt (i * 2)).equals("Severity")) {
												sevIndex = i;
												//Combo index is the severity value plus one.
												try  {
													sevCombBox.setSelectedIndex(Integer.parseInt((String) add.elementAt (i * 2 + 1)) +1);
												}
												catch (NumberFormatException nfe) {
													sevCombBox.setSelectedIndex(sevStr.length -1);
												}
											}
											else {
												propTxt [i].setText ((String) add.elementAt (i * 2 + 1));
											}
											prpName [i].setText ((String) add.elementAt (i * 2));
								        }
								        //Set last index to be selected. 
										add = trapEditor.getParserVec();
										// Selects the last list entry, size-1, for example index 4
										// when there are 5 parsers.
										parserList.setSelectedIndex(add.size() -1);
								 	}
								 }
								 );
								 
		modifyBtn.addActionListener(new ActionListener()
								    { 
								    	public void actionPerformed(ActionEvent e)
										{
											index=parserList.getSelectedIndex();
											Vector p=trapEditor.getParserVec();
											
											// With no selection, modify falls back to the first
											// parser. With an empty list, or an index past the
											// end, it returns without sending anything.
											if(index<0)
											{
												if(p.size()>0)
												{
													index = 0;
												}
												else
												{
													return;
												}
											}
											else if(index>=p.size())
												return;
												
									   		// Collects the edited pairs from the fields, taking
									   		// the value at sevIndex from the combo.
									   		p = new Vector();
													 		int i;
													 		for(i=0;i<prpName.length;i++)
													 		{
																p.addElement(prpName[i].getText());
																if (i == sevIndex) { //It is SEVERITY. Value there is a ComboBox.
																	p.addElement(sevCombBox.getSelectedItem());
																}
																else {
																	p.addElement(propTxt[i].getText());
																}
														}
													Vector v= new Vector();
														v.addElement("modify");
														// The parser position is sent as a decimal string at
														// element 1, with the pairs at element 2.
														v.addElement(String.valueOf(index));
														v.addElement(p);
													trapEditor.setValue(v);
										v=trapEditor.getContentsVec();
														for ( i = 0; i < v.size() / 2; ++i)
														{
															prpName [i].setText ((String) v.elementAt (i * 2));
															if (((String) v.elementAt (i * 2)).equals("Severity")) {
																sevIndex = i;
																//Combo index is the severity value plus one.
																try  {
																	sevCombBox.setSelectedIndex(Integer.parseInt((String)v.elementAt(i * 2 + 1)) +1);
																}
																catch (NumberFormatException nfe) {
																	sevCombBox.setSelectedIndex(sevStr.length -1);
																}
															}
															else {
																propTxt[i].setText ((String) v.elementAt (i * 2 + 1));
															}
												        }
												    // Reselects the modified parser so the list
												    // highlight matches the fields just refreshed.
												    parserList.setSelectedIndex(index);
								  		}		
								    
								    }
								   );
								   
		delBtn.addActionListener (new ActionListener ()
								  {
								  	public void actionPerformed(ActionEvent e)
								  	{
								  		index = parserList.getSelectedIndex ();
								  		Vector d = trapEditor.getParserVec ();
								  		
								  		// Uses the same fallback as modify: no selection deletes
								  		// parser 0, and an empty list or an out-of-range index
								  		// does nothing.
								  		if (index < 0)
										{
											if (d.size () > 0)
											{
												index = 0;
											}
											else
											{
												return;
											}
										}
										else if (index >= d.size ())
										{
											return;
										}
								  		Vector v;
											String streng [] = new String [2];
												streng [0] = "delete";
												streng [1] = String.valueOf (index);
											// Unlike add and modify, delete sends a String array
											// ["delete", index], and the list is rebuilt
											// afterwards.
											trapEditor.setValue (streng);
											parserList.setListData(trapEditor.getParserVec());
											v=trapEditor.getContentsVec ();
											
										int i;
										for ( i = 0; i < v.size() / 2; i++)
										{
											prpName [i].setText ((String) v.elementAt (i * 2));
											if (((String) v.elementAt (i * 2)).equals("Severity")) {
												sevIndex = i;
												//Combo index is the severity value plus one.
												try  {
													sevCombBox.setSelectedIndex(Integer.parseInt((String) v.elementAt (i * 2 + 1)) +1);
												}
												catch (NumberFormatException nfe) {
													sevCombBox.setSelectedIndex(sevStr.length -1);
												}
											}
											else {
												propTxt[i].setText ((String) v.elementAt (i * 2 + 1));
											}
								        }								
										//If there are still items in list, select first index
										if (parserList.getVisibleRowCount() > 0) //Atleast 1 item left
											parserList.setSelectedIndex(0);
								 	}
								  	
								  }
								  );
		parserList.addListSelectionListener(new ListSelectionListener()
											{
												// Runs on each selection change, including the ones
												// made by the button handlers. It applies the same
												// index fallback, then sends "select" for that
												// position and fills the fields from the contents
												// the editor returns.
												public void valueChanged(ListSelectionEvent e)
												{
													index = parserList.getSelectedIndex ();
													Vector v = trapEditor.getParserVec ();
													if (index < 0)
													{
														if (v.size() > 0)
															index = 0;
														else
															return;
													}
													else if (index >= v.size ())
														return;
														
													String streng [] = new String [2];
													streng[0] = "select";
													streng [1] = String.valueOf (index);
													// The contents vector read right after this is used
													// to refill every label, field and the combo for the
													// chosen parser.
													trapEditor.setValue(streng);
													v=trapEditor.getContentsVec ();
													int i;
													for ( i = 0; i < v.size() / 2; ++i)
													{
														prpName [i].setText ((String) v.elementAt (i * 2));
														if (((String) v.elementAt (i * 2)).equals("Severity")) {
															sevIndex = i;
															//Combo index is the severity value plus one.
															try  {
																sevCombBox.setSelectedIndex(Integer.parseInt((String)v.elementAt(i * 2 + 1)) +1);
															}
															catch (NumberFormatException nfe) {
																sevCombBox.setSelectedIndex(sevStr.length -1);
															}
														}
														else {
															propTxt[i].setText ((String) v.elementAt (i * 2 + 1));
														}
												    }																										
												}
											}
											);
	}
}
