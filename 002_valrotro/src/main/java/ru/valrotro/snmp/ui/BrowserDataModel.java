package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

/*
 * Table model holding rows as object arrays.
 */

class BrowserDataModel extends AbstractTableModel {
	private Vector tableData = new Vector();
	private  JComponent view = null;
	String[] columnNames=null;
	
	public BrowserDataModel( JComponent view ) {
		this.view = view;		
	}	
	/**
	 *  remove a row from the table
	 * * @param id row index
	 */
	public void deleteRow( int id ) {		
		tableData.removeElementAt( id );		
	}
	/**
	 * add a row sequentially to the tabel
	 * @param rowValues data added as a row,
	 * storage of this will be an object array in the second array
	 * @param images to be shown as a icon
	 * @param background bacgrond color of a row
	 */ 
	public void addRow( Object rowValues[], Image[] images, Color background ) {		
		tableData.addElement(rowValues);
	}
	/**
	 * @return the number of columns
	 */
	@Override
	public int getColumnCount() {		
		Object[] tmpRow = null;
		try {
			tmpRow = (Object[])tableData.elementAt(0);
			return ( (null==tmpRow)? 0:tmpRow.length);			
		}
		catch( Exception e ){
			return ( (null==columnNames)? 0:columnNames.length);
		}		
	}
	/**
	 * @param col index of columns
	 * @return name of columns 	
	 */
	@Override
	public String getColumnName(int col) {
		try{
			return columnNames[ col ];
		}
		catch( Exception err ) {
			return "NULL";
		}
	}
	/**
	 * @return the number of rows 
	 */
	@Override
	public int getRowCount() {
		return (( tableData.size() ==0)? 0 : tableData.size() );
	}
	/**
	 * Returns the live vector; changes made through it change the model's rows.
	 */
	protected Vector getTableDataVec() {
		return tableData;
	}
	/**
	 * @param row index of row
	 * @param col index of col
	 * @return the value of the value at the row col pair
	 */
	@Override
	public Object getValueAt(int row, int col) {
		Object[] data= null;
		try {
			data= (Object[])tableData.elementAt( row );			
			return data[col];
		}
		catch( Exception err ) {
			return "NULL";
		}		
	}
	   
	
	public void setColumnNames( String[] colName ) {
		columnNames = colName;
	}
	protected void setTableDataVec( Vector tableDataVec ) {
		tableData = tableDataVec;			
	}	
}
