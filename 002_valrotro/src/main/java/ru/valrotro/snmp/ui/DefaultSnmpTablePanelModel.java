package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.TextField;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ClippedTable;
import ru.valrotro.snmp.beans.DataException;
import ru.valrotro.snmp.beans.SnmpTable;
import ru.valrotro.snmp.mibs.LeafSyntax;
import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;

/**
 * Table model over ClippedTable that shows a window of visibleColumnCount columns. When scrolled,
 * view column i maps to model column displayOrder[i + hscrbarval]. tempDisplayOrder keeps user
 * column moves apart from displayOrder.
 */
class DefaultSnmpTablePanelModel extends ClippedTable implements SnmpTablePanelModel
{
	private int visibleColumnCount = 5;
	private int visibleRowCount = 5;
	private boolean split = false;
	private int columnsPerGet = 0; // 0 is default
	private boolean isGetFromIndex = false;
	private boolean retrievalMode = false;
	private int columnIndex = 0;
	private String customColumnNames[] = null;
	private JTable table = null;
	private Vector columnNames = null;
	private Vector columnMibNodes = null;
	private Vector nodeSyntax = null;
	private boolean isRowAddAndDel = false;
	boolean isUpdateScrollBar = false;
	private int ADDandDELcol = 0;
	private boolean isEntryStatus = false;
	private String tableoid = null;
	private int hscrbarval = 0;
	private int[] displayOrder;
	private int[] tempDisplayOrder;
	private Class[] columnClass;
	private SnmpTablePanelUI panelui = null;
	private SnmpTablePanel panel = null;
	
	// Custom column names placed at their column index;
	// consulted by getColumnIndex
	Vector namesToIndex = new Vector();

	/**
	 * Default constructor with no Applet
	 */
	public DefaultSnmpTablePanelModel()
	{
		super();
		init( (Applet)null );
	}

	/**
	 * Constructor that takes a java.applet.Applet.
	 */
	public DefaultSnmpTablePanelModel( Applet applet )
	{
		super(applet);
		init(applet);
	}


	/**
	 * Default init routine
	 */
	private void init(Applet applet)
	{
		setNumOfVisibleRows(visibleRowCount);
	}

	/**
	 * Used to update JScrollBar positions for a JTable
	 * @param val New position of the JScrollBar.
	 */
	public void fireScrollBarMoved(int val)
	{
		// Any scroll clears the pending scroll-bar update flag.
		isUpdateScrollBar = false;
		hscrbarval = val;
		/* protect  ScrollBar val*/
		if ( (getColumnCount() >= visibleColumnCount)
			 && ( getTotalColumnCount() > visibleColumnCount))
		{
			// Clamps the offset so index + hscrbarval stays inside the column list. With 8 columns
			// and 5 visible, the offset stops at 3. Only an upper bound is applied; a negative
			// value passes through.
			while (hscrbarval > (getTotalColumnCount() - getColumnCount()) )
			{
				hscrbarval--;
			}
		}
	}

	public int convertColumnIndexToModel(int index)
	{
		// Returns -1 when no order exists or the shifted index runs past the end.
		if (
		    (tempDisplayOrder == null) ||
		    (tempDisplayOrder.length <= (index + hscrbarval))
		    )
		{
			return -1;
		}
		return tempDisplayOrder[index + hscrbarval];
	}

	/**
	 * No TableModelListener is kept or notified; refresh() forwards updates to the panel UI
	 * instead.
	 */
	public void addTableModelListener(TableModelListener listener)
	{}

	public void removeTableModelListener(TableModelListener listener)
	{}

	public int getColumnIndex(String name)
	{
		// Look up MibNode - column names may already be unique,
		// i.e. not qualified
		MibNode m = getMibOperations().getMibNode(name);
		if (m != null)
		{
			return m.getSubid();
		}
		return namesToIndex.indexOf(name);
	}


	public String getColumnName(int index)
	{
		if (
		    (this.getColumnCount() >= visibleColumnCount)
		    && (this.getTotalColumnCount() >= visibleColumnCount)
		    )
		{
			// The offset applies only while at least visibleColumnCount columns are shown. A
			// custom name overrides the MIB label.
			if (customColumnNames != null &&
			    customColumnNames[displayOrder[index + hscrbarval]] != null)
			{
				return customColumnNames[displayOrder[index + hscrbarval]];
			}
			MibNode m = this.getColumnMibNode(displayOrder[index + hscrbarval]);
			return m.getLabel();
		}
		else
		{
			if (
			    (customColumnNames != null) &&
			    (customColumnNames[displayOrder[index]] != null)
			    )
			{
				return customColumnNames[displayOrder[index]];
			}
			MibNode m = this.getColumnMibNode(displayOrder[index]);
			return m.getLabel();
		}
	}


	public void addRow(boolean end, SnmpOID[] oids, String[] values)
	throws DataException
	{
		oidList = oids;
		super.addRow(end, values);
	}

	public void deleteRows(int[] rows)
	{

		// This value is written to the status column to remove a row: 6 for RowStatus, 4 for
		// EntryStatus. Row positions are view rows translated through indeces when a sort order
		// exists.
		String stat = new String("6");

		if (isEntryStatus)
		{
			stat = new String("4");
		}
		for (int i = 0; i < rows.length; i++)
		{
			super.setValueAt(stat, (indeces != null) ? indeces[rows[i]] : rows[i], ADDandDELcol);
		}
	}

	public int getColumnCount()
	{
		// Without a table OID every oidList entry counts and no visible cap applies. With one, the
		// count is capped at visibleColumnCount, e.g. 8 columns with 5 visible gives 5.
		if (tableoid == null)
		{
			if (oidList == null)
			{
				return 0;
			}
			else
			{
				return oidList.length;
			}
		}
		// Using tableoid, get the column names
		Vector v = super.getColumns();

		if (v == null)
		{
			return 0;
		}
		int size = v.size();
		if (size >= visibleColumnCount)
		{
			return visibleColumnCount;
		}
		return (size > 0) ? size : 0;
	}

	public int getRowCount()
	{
		return super.getPolledNumRows();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{

			if (
			    (this.getColumnCount() >= visibleColumnCount)
			    && (this.getTotalColumnCount() > visibleColumnCount)
			    )
			{

				// Without a table OID, rows are addressed from 1, hence rowIndex + 1. With one,
				// the sorted order in indeces is used when present.
				if (tableoid == null)
				{
					return getStringValueAt(rowIndex + 1, displayOrder[columnIndex + hscrbarval]);
				}
				if (indeces != null)
					return getStringValueAt(indeces[rowIndex],
							displayOrder[columnIndex + hscrbarval]);
				else
					return getStringValueAt(rowIndex, displayOrder[columnIndex + hscrbarval]);
			}
			else
			{

				if (tableoid == null)
				{
					return getStringValueAt(rowIndex + 1, displayOrder[columnIndex]);
				}
				if (indeces != null)
					return getStringValueAt(indeces[rowIndex],
							displayOrder[columnIndex]);
				else
					return getStringValueAt(rowIndex, displayOrder[columnIndex]);
			}

		}
		catch (Exception ex){}
		// Any failure, such as a missing displayOrder, yields a null cell.
		return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Null values are ignored. Needs table, which setupCellEditor assigns, and uses indeces
		// when a sort order exists. The scroll offset is always applied here.
		if (aValue != null)
		{
			int row = (indeces != null) ? indeces[rowIndex] : rowIndex;
			// An editor may hand back the TextField itself; its text is stored instead of its
			// toString().
			if (!(aValue instanceof TextField))
			{
				setStringValueAt(aValue.toString(), row,
						displayOrder[columnIndex + hscrbarval]);
				setvalue(aValue, row,
						displayOrder[columnIndex + hscrbarval]);
				table.repaint();
			}
			else
			{
				String str = ((TextField)aValue).getText();
				setStringValueAt(str, row,
						displayOrder[columnIndex + hscrbarval]);
				setvalue(str, row,
						displayOrder[columnIndex + hscrbarval]);
				table.repaint();
			}
		}
	}

	public Class getColumnClass(int index)
	{
		try
		{
			return ((columnClass == null) ?
			        Class.forName("java.awt.TextField") :
			        columnClass[displayOrder[index + hscrbarval]]);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Rename column header.
	 * @param newName New name for column.
	 * @param col Index to column to set new name.
	 */
	public void setColumnNameAt(String newName, int col)
	{
		int oldColIndex = 0;
		if (null != columnNames)
		{
			String oldName = (String)columnNames.elementAt( col + hscrbarval );
			oldColIndex = getColumnIndex(oldName);
		}
		customColumnNames[col + hscrbarval] = newName;
		// Grown to one past oidList.length so that an index equal to that length still fits.
		// Without columnNames, the name lands in slot 0.
		namesToIndex.setSize( oidList.length + 1 );
		namesToIndex.setElementAt( newName, oldColIndex );
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Editability depends on the column only, so row 0 stands for every row. tempDisplayOrder
		// is used so that user column moves are respected.
		return ( (getColumnCount() >= visibleColumnCount)
		         && ( getTotalColumnCount() > visibleColumnCount)) ?
		        super.isCellEditable(0, tempDisplayOrder[columnIndex + hscrbarval]) :
		        super.isCellEditable(0, tempDisplayOrder[columnIndex]);
	}

	//SnmpTablePanelModel interface concrete implementations
	/**
	 * Get the SnmpTable on which this model is based.
	 */
	public SnmpTable getSnmpTable()
	{
		return this;
	}
	public boolean isRowAddAndDel()
	{
		return isRowAddAndDel;
	}

	public void setTablePanelUI(SnmpTablePanelUI ui)
	{
		panelui = ui;

	}
	public SnmpTablePanel getSnmpTablePanel()
	{
		return panel;
	}
	public void setSnmpTablePanel(SnmpTablePanel stp)
	{
		panel = stp;
	}


	/**
	 * Override SnmpTable
	 */
	protected void refresh()
	{
		if (panelui != null)
		{
			panelui.tableUpdate();
		}
	}

	/**
	 * Override SnmpTable
	 */
	protected void showErrorMessage(String msg)
	{
		MessageWindow.showMessage((JFrame)null,
		                          SnmpUtils.getString("Error Message"), msg,
		                          6, 60);
	}

	/**
	 * Returns the page size minus one.
	 */
	public int getPageNumber()
	{
		return getPageSize() - 1;
	}

	/**
	 * Returns the instance string of the given row, taking the current
	 * sort order into account when available.
	 */
	public String getIndexField(int row)
	{
		if ( (indeces != null) && (indeces.length > row) && (row >= 0) )
		{
			return getInstanceStr(indeces[row]);
		}
		else
		{
			return getInstanceStr(row);
		}
	}

	/**
	 * If set to true, table will be retrieved using value of Index column as starting
	 * point. Otherwise, table will be retrieved by using the row number as the
	 * instance for getting the next row.
	 */
	public void setGetFromIndex(boolean getFromIndex)
	{
		isGetFromIndex = getFromIndex;
		if (isGetFromIndex == true)
		{
			super.setModeOfGettingTable(2);
		}
		else
		{
			super.setModeOfGettingTable(1);
		}
	}

	/**
	 * Returns whether the table is retrieved using the Index column values.
	 */
	public boolean isGetFromIndex()
	{
		return isGetFromIndex;
	}

	/**
	 * Sets the retrieval mode and passes it on to the underlying table.
	 */
	public void setRetrievalMode(boolean value)
	{
		retrievalMode = value;
		super.setRetrievalMode(value);
	}

	/**
	 * Returns whether is in retrieval mode.
	 */
	public boolean isRetrievalMode()
	{
		return retrievalMode;
	}
	/**
	 * Runs the retrieval of the table entries.
	 */
	public void prepareEntries()
	{
		super.run();
	}

	/**
	 * Get a table from the entry node in the SNMP agent's MIB.
	 * If getFromIndex is true, it will use the Index
	 * objects of the startRow as the instance, otherwise the row number is used.
	 */
	public void getEntriesFromStart(String startRowInstance)
	{
		if (isGetFromIndex)
		{
			emptyStackInd();
			setStringOID(startRowInstance);
			setIndexForIndex();
		}
		else
		{
			// Row-number retrieval drops the sort order, so rows map to their own positions again.
			indeces = null;
			emptyStack();
		}
	}

	/**
	 * Get the next page of the table. To be used with scrollForward button. If getFromIndex
	 * is true, it will use the Index objects of the last row of the current page
	 * as the new start of the next page; otherwise the end row number is used.
	 */
	public void getEntriesFromNext()
	{
		setNext(true);

		if (isGetFromIndex)
		{
			setIndexInd();
		}
		else
		{
			setIndex();
		}
	}

	/**
	 * Get the previous page of the table. To be used with scrollBack button. If getFromIndex
	 * is true, it will use the Index objects of the first row of the current page
	 * as the new start of the previous page; otherwise the row number is used.
	 */
	public void getEntriesFromPrev()
	{
		setNext(false);
		if (isGetFromIndex)
		{
			setIndexInd();
		}
		else
		{
			setIndex();
		}
	}

	/**
	 * Get the current page again. To be used with refresh button.
	 */
	public void getEntriesFromRefresh()
	{
		getCurrentPage();
	}

	public int getTotalColumnCount()
	{
		return (columnNames == null) ? 0 : columnNames.size();
	}

	/**
	 * Returns a Vector of Strings describing the column names or entry nodes of the
	 * Index values for an augmented table.
	 */
	public Vector getIndexNames()
	{
		return super.getIndexNames();
	}

	public Vector getIndexMibNodes()
	{
		return super.getIndexMibNodes();
	}

	/**
	 * Returns the column names. If no table has been set, returns null.
	 */
	public Vector getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Returns the column MibNode vector. If no table has been set, returns null.
	 */
	public Vector getColumnMibNodes()
	{
		return columnMibNodes;
	}

	/**
	 * Return the column type at the given column index.
	 * @param index The index of the column.
	 * @return 2 for columns whose syntax type is 3, 4, 5, 6, 64, 68 or 69,
	 * otherwise 1.
	 */
	public byte getColumnType(int index)
	{
		MibNode m = getColumnMibNode(index);
		LeafSyntax l = m.getSyntax();
		byte syntaxType = l.getType();
		return (byte) ( ( (syntaxType != 4) &&
		                  (syntaxType != 3) &&
		                  (syntaxType != 6) &&
		                  (syntaxType != 5) &&
		                  (syntaxType != 64) &&
		                  (syntaxType != 64) &&
		                  (syntaxType != 69) &&
		                  (syntaxType != 68) ) ? 1 : 2);
	}

	public void setColumnOrder(int column)
	{
		columnIndex = column;
		sortColumn(column);
	}

	/**
	 * Returns whether the row status column uses the EntryStatus syntax
	 */
	public boolean isEntryStatus()
	{
		return isEntryStatus;
	}

	/**
	 * Returns all variables of a row of a table as a Vector.
	 */
	public Vector getSnmpVarVec(int row)
	{
		try
		{
			return super.getSnmpVarVec((indeces != null) ? indeces[row] : row);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getDecodedInstanceStr(Vector v)
	{
		Vector indexMibs = getIndexMibNodes();
		Vector index = new Vector();
		// Map values - since they are typically strings - into Variable objects
		// of the matching index syntax
		for (int i = 0; i < indexMibs.size(); i++)
		{
			MibNode m = (MibNode)indexMibs.elementAt(i);
			try
			{
				index.addElement(m.getSyntax().createVariable(v.elementAt(i).toString()));
			}
			catch (SnmpException snmpex)
			{
				logErrorMessage(SnmpUtils.getString("Exception in encoding :") + " " +
				                snmpex.toString());
			}
		}
		// All index values are encoded with the first index node's syntax. This needs at least one
		// index node and v at least as long as indexMibs. A value that fails conversion is logged
		// and left out.
		MibNode m = (MibNode)indexMibs.elementAt(0);
		int[] encoded = m.getSyntax().encodeInstanceString(index, indexMibs);
		String instance = "";
		if (encoded != null)
		{
			// The parts are joined with dots, e.g. {1, 3, 6} gives "1.3.6". When encoding yields
			// null, the first raw value stands as the instance.
			instance += encoded[0];
			for (int i = 1; i < encoded.length; i++)
			{
				instance += "." + encoded[i];
			}
		}
		else
		{
			instance = v.elementAt(0).toString();
		}
		return instance;
	}

	public boolean isAugmentedTable()
	{
		return super.isAugmentedTable();
	}

	public boolean isAugmentedDisplay()
	{
		return super.isAugmentedDisplay();
	}

	public void setAugmentedDisplay(boolean v)
	{
		super.setAugmentedDisplay(v);
	}

	public void setupCellEditor(JTable t)
	{
		table = t;
		int count = getColumnCount();
		// When fewer columns exist than the visible count, every column is covered.
		if (getTotalColumnCount() < visibleColumnCount)
		{
			count = getTotalColumnCount();
		}
		for (int i = 0; i < count; i++)
		{
			JComponent c;
			if (this.getColumnCount() >= visibleColumnCount)
			{
				c = BaseColumnClass.getCellEditor(
				            (LeafSyntax)getLeafSyntax().elementAt(i + hscrbarval) );
			}
			else
			{
				c = BaseColumnClass.getCellEditor( (LeafSyntax)getLeafSyntax().elementAt(i));

			}
			// Only combo box editors are installed; other columns keep the JTable default editor.
			if (c != null && c instanceof JComboBox)
			{
				JComboBox combobox = (JComboBox)c;
				combobox.setOpaque(true);
				combobox.setForeground(Color.cyan);
				t.getColumnModel().getColumn(i).setCellEditor(new
				        DefaultCellEditor(combobox));
			}

		}
	}

	/**
	 * For augmented tables, it is possible for the index to be not accessible.
	 * Returns the not accessible index information of the underlying table.
	 */
	public String[][] getNotAccessibleIndex()
	{
		return super.getNotAccessibleIndex();
	}

	/**
	 * For augmented tables, it is possible for the index to be not accessible.
	 * Returns the not accessible index columns of the underlying table.
	 */
	public Vector getNotAccessIndexColumns()
	{
		return super.getNotAccessIndexColumns();
	}

	public void fireColumnMoved(int value1, int value2)
	{
		//doesn't need to replace the real column order
		/*replace the temp Display order, to make sure if the client change
		  the negociated column number,the display order set by user does not be reset
		  */
		if (value1 != value2)
		{
			// XOR swap of two view slots in tempDisplayOrder, shifted by the scroll offset. The
			// value1 != value2 guard is required because XOR-swapping a slot with itself zeroes
			// it. displayOrder is left untouched.
			tempDisplayOrder[value1 + hscrbarval] =
			    tempDisplayOrder[value1 + hscrbarval] ^ tempDisplayOrder[value2 + hscrbarval];
			tempDisplayOrder[value2 + hscrbarval] =
			    tempDisplayOrder[value1 + hscrbarval] ^ tempDisplayOrder[value2 + hscrbarval];
			tempDisplayOrder[value1 + hscrbarval] =
			    tempDisplayOrder[value1 + hscrbarval] ^ tempDisplayOrder[value2 + hscrbarval];
		}
	}

	/**
	 * Getter / setter for the table's MIB ID - usually the name of the
	 * table.
	 */
	public String getTableOID()
	{
		return tableoid;
	}

	public void setTableOID(String oid) throws DataException
	{
		// The superclass is updated first because the column nodes, names and syntax below are
		// read back from it.
		super.setTableOID(oid);
		tableoid = oid;
		columnMibNodes = super.getColumnMibNodes();
		isRowAddAndDel = false;
		columnNames = new Vector();

		for (int i = 0; i < getTableColumnNames().length; i++)
			columnNames.addElement(getTableColumnNames()[i]);
		nodeSyntax = this.getLeafSyntax();
		for (int i = 0; i < nodeSyntax.size(); i++)
		{
			// The last RowStatus or EntryStatus column found becomes the add/delete column.
			if (
			    nodeSyntax.elementAt(i).toString().equals("RowStatus") ||
			    nodeSyntax.elementAt(i).toString().equals("EntryStatus")
			    )
			{
				if (nodeSyntax.elementAt(i).toString().equals("EntryStatus"))
				{
					isEntryStatus = true;
				}
				isRowAddAndDel = true;
				ADDandDELcol = i;
			}
		}
		customColumnNames = new String[columnMibNodes.size()];

		// Both orders start as identity, e.g. 4 columns gives {0, 1, 2, 3}.
		displayOrder = new int[getTotalColumnCount()];

		tempDisplayOrder = new int[getTotalColumnCount()];
		for (int i = 0; i < displayOrder.length; i++)
		{
			displayOrder[i] = tempDisplayOrder[i] = i;
		}
	}

	public String[] getObjectIDList()
	{
		return super.getObjectIDList();
	}

	public void setObjectIDList(String[] oids)
	{
		// A null list leaves the current setup unchanged.
		if (oids == null)
		{
			return;
		}
		super.setObjectIDList(oids);
		String[] columns = this.getTableColumnNames();

		if ( (columns != null) && (columns.length != 0))
		{

			columnNames = new Vector();

			for (int i = 0; i < columns.length; i++)
				columnNames.addElement(columns[i]);
			columnMibNodes = super.getColumnMibNodes();
			// The table name is the grandparent of the first column node: column, then entry, then
			// table.
			tableoid = ((MibNode)columnMibNodes.elementAt(0)).getParent().getParent().getLabel();
			isRowAddAndDel = false;
			nodeSyntax = this.getLeafSyntax();
			for (int i = 0; i < nodeSyntax.size(); i++)
			{
				if (
				    nodeSyntax.elementAt(i).toString().equals("RowStatus") ||
				    nodeSyntax.elementAt(i).toString().equals("EntryStatus")
				    )
				{
					if (nodeSyntax.elementAt(i).toString().equals("EntryStatus"))
					{
						isEntryStatus = true;
					}
					isRowAddAndDel = true;
					ADDandDELcol = i;
				}
			}
			customColumnNames = new String[columnMibNodes.size()];
			// Here the order arrays are sized by oids.length, not by the column count.
			displayOrder = new int[oids.length];
			tempDisplayOrder = new int[oids.length];
			for (int i = 0; i < displayOrder.length; i++)
			{
				displayOrder[i] = tempDisplayOrder[i] = i;
			}
		}
	}

	public boolean isUpdateScrollBar()
	{
		return isUpdateScrollBar;
	}

	public void setTableViewColumnCount(int count)
	{
		// A negative count is logged and ignored. A count above the column total is cut to the
		// total, e.g. 10 requested with 8 columns gives 8. isUpdateScrollBar records whether the
		// count changed.
		if (count < 0)
		{
			logErrorMessage(SnmpUtils.getString("Error : Column count cannot be negative"));
		}
		else
		{
			if (visibleColumnCount != count)
				isUpdateScrollBar = true;
			else
				isUpdateScrollBar = false;
			if (count <= getTotalColumnCount())
				visibleColumnCount = count;
			else
				visibleColumnCount = getTotalColumnCount();
		}
	}
	public int getTableViewColumnCount()
	{
		return visibleColumnCount;
	}

	public void setTableViewRowCount(int v)
	{
		setNumOfVisibleRows(v);
	}

	public int getTableViewRowCount()
	{
		return getNumOfVisibleRows();
	}
	public void setColumnsSplit(boolean flag)
	{
		split = flag;
		// One flag drives both partial and complete attempts.
		super.setAttemptPartial(flag);
		super.setAttemptComplete(flag);
	}
	public void setColumnsPerGet(int cols)
	{
		columnsPerGet = cols;
		super.setVarBindCount(cols);
	}
	public int getColumnsPerGet()
	{
		return columnsPerGet;
	}
	public boolean getColumnsSplit()
	{
		return split;
	}

	private void sortColumn(int index)
	{
		if (getRowCount() > 0)
		{
			MibNode m = getColumnMibNode(index);
			LeafSyntax l = m.getSyntax();
			byte syntaxType = l.getType();
			// Sorting always restarts from identity order, so repeated sorts do not compound.
			// Enumerated labels sort by their number, syntax types 2 and 65 by integer value, and
			// everything else as strings.
			indeces = new int[getRowCount()];
			for (int i = 0; i < indeces.length; i++)
			{
				indeces[i] = i;
			}
			if (l.getEnumlabels() != null)
			{
				// Sort by the number in parentheses
				enumintqSort(0, indeces.length - 1);
			}
			else if ( (syntaxType == 2) || (syntaxType == 65))
			{
				intqSort(0, indeces.length - 1);
			}
			else
			{
				qSort(0, indeces.length - 1);
			}
		}
	}

	void qSort(int low, int high)
	{
		if (low < high)
		{
			// The middle element is moved to low as the pivot. A cell where either value is null
			// never moves left of the pivot.
			swap(low, (low + high) / 2);
			int last = low;
			for (int i = low + 1; i <= high; i++)
				if (
				    (getStringValueAt(indeces[i],
				                      columnIndex) != null) &&
				    (getStringValueAt(indeces[low],
				                      columnIndex) != null) &&
				    (getStringValueAt(indeces[i],
				                      columnIndex).compareTo(getStringValueAt(indeces[low],
				                              columnIndex)) < 0)
				)
					swap(++last, i);

			// restore pivot to correct place
			swap(low, last);
			qSort(low, last - 1);
			qSort(last + 1, high);
		}
	} // end qSort

	void intqSort(int low, int high)
	{
		if (low < high)
		{
			swap(low, (low + high) / 2);
			int last = low;
			for (int i = low + 1; i <= high; i++)
			{
				int val = 0;
				int p = 0;
				boolean valNotNum = false;
				boolean pNotNum = false;
				// Ignore all exceptions since we want to
				// sort only numbers.
				try
				{
					val = new Integer(getStringValueAt(indeces[i], columnIndex));
				}
				catch (NumberFormatException ex)
				{
					valNotNum = true;
				}
				try
				{
					p = new Integer(getStringValueAt(indeces[low], columnIndex));
				}
				catch (NumberFormatException ex)
				{
					pNotNum = true;
				}
				// This reduces to: move element i left of the pivot when it parses as an integer
				// and either the pivot does not or val <= p. Unparsable cells, null included, stay
				// to the right.
				if (
				    !(valNotNum && pNotNum) &&
				    !(valNotNum && !pNotNum) &&
				    ((!valNotNum && pNotNum) || !(val > p))
				)
					swap(++last, i); // moves smaller values to front
			}


			// restore pivot toori place
			swap(low, last);
			intqSort(low, last - 1);
			intqSort(last + 1, high);
		}
	} // end intqSort

	/**
	 * Recommend using this method for enumerated sorting. This assumes
	 * that all Enumeration list contain unique string, integer values.
	 */
	void enumintqSort(int low, int high)
	{
		if (low < high)
		{
			swap(low, (low + high) / 2);
			int last = low;
			// Ignore all exceptions since we want to
			// sort only numbers.
			String p = getStringValueAt(indeces[low], columnIndex);
			int pval = 0;
			boolean pNotNum = (p == null);
			try
			{
				// Takes the number between the parentheses, e.g. "up(1)" gives 1. A label without
				// parentheses throws StringIndexOutOfBoundsException, which is swallowed, so it
				// compares as the number 0.
				if (!pNotNum)
					pval = new Integer(p.substring(p.indexOf('(') + 1,
					                               p.indexOf(')')));
			}
			catch (NumberFormatException ex)
			{
				pNotNum = true;
			}
			catch (StringIndexOutOfBoundsException sioobex)
			{}
			for (int i = low + 1; i <= high; i++)
			{
				int val = 0;
				String s = getStringValueAt(indeces[i], columnIndex);
				boolean valNotNum = (s == null);
				try
				{
					// Same parse as the pivot; a label without parentheses counts as 0.
					if (!valNotNum)
						val = new Integer(s.substring(s.indexOf('(') + 1,
						                              s.indexOf(')')));
				}
				catch (NumberFormatException ex)
				{
					valNotNum = true;
				}
				catch (StringIndexOutOfBoundsException sioobex)
				{}
				if (
					// non-numeric values go after numeric ones
				    !(valNotNum && pNotNum) &&
				    !(valNotNum && !pNotNum) &&
				    ((!valNotNum && pNotNum) || !(val > pval))
				)
					swap(++last, i); // moves larger values to end
			}


			// restore pivot to ori place
			swap(low, last);
			enumintqSort(low, last - 1);
			enumintqSort(last + 1, high);
		}
	} // end enumintqSort

	// swap(void)
	// Exchanges two items in the array
	void swap(int i, int j)
	{
		int temp = indeces[i];
		indeces[i] = indeces[j];
		indeces[j] = temp;
	}

	void logErrorMessage(String msg)
	{
		// Without registered log clients, the message goes to standard error.
		if (LogManager.getLogClients() != null)
		{
			LogManager.logErrorMessage(msg);
		}
		else
		{
			System.err.println(msg);
		}
	}

	void logInfoMessage(String msg)
	{
		if (LogManager.getLogClients() != null)
		{
			LogManager.logInfoMessage(msg);
		}
		else
		{
			System.out.println(msg);
		}
	}
}
