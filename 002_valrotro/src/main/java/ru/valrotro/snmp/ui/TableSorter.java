/*
 * Sorts a BrowserDataModel in place by one column and keeps a parallel trapList vector aligned
 * with it row for row. A header click picks the model column and sets the direction, then calls
 * sortByColumn. That method records the column, runs a recursive quicksort over the model's data
 * vector, and fires a whole-table change event. The model must be a BrowserDataModel whose cells
 * in the sorted column are Strings, and trapList must have at least as many elements as the model
 * has rows.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableSorter extends TableMap {
	Vector sortingColumns = new Vector();
	boolean ascending = true;
	int compares;
	/**
	 * -1 means no column is remembered. Two clicks on column 2 sort it ascending and then
	 * descending; the second click clears this field, so a third click sorts ascending again.
	 */
	int previouslySortedColumnIndex = -1;
	Vector trapList = null;

	public TableSorter(Vector trapList) {
		this.trapList = trapList;
	}

	public TableSorter(TableModel model, Vector trapList) {
		setModel(model);
		this.trapList = trapList;
	}

	public void addMouseListenerToHeaderInTable(JTable table) {
		table.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = table.getColumnModel();
				// The click's x position gives the view column, which is mapped to the model
				// column so the sort still works after columns are reordered. A click outside any
				// column yields -1 and is ignored.
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int modelColumn = table.convertColumnIndexToModel(viewColumn);

				if (e.getClickCount() == 1 && modelColumn != -1) {

					//we want to keep track of which column is
					//currently selected so we know, when clicking on
					//the header again, if we need to toggle the asc or desc

					if (previouslySortedColumnIndex == modelColumn) {
						ascending = false;
						previouslySortedColumnIndex = -1;
					} else {
						ascending = true;
						previouslySortedColumnIndex = modelColumn;
					}

					table.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					sortByColumn(modelColumn, ascending);
					table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// After each sort the selection moves to the first row.
					table.getSelectionModel().setSelectionInterval(0, 0);
				}

			}
		};

		JTableHeader th = table.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

	public void addRow(Object[] rowData, Image[] rowIcons, Color foreground) {
		((BrowserDataModel) model).addRow(rowData, rowIcons, foreground);
	}

	public void deleteRow(int row) {
		((BrowserDataModel) model).deleteRow(row);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	/**
	 * Lomuto-style partition: the middle row is swapped to iFirst and used as the pivot. Rows that
	 * come before the pivot are moved into slots iFirst+1..j, and the pivot is then swapped into
	 * slot j. For iFirst 0 and iLast 4, the pivot is row 2. Comparison is String.compareTo, so
	 * "10" sorts before "9".
	 */
	private int partition(int iFirst, int iLast, int column) {
		Vector tableData = ((BrowserDataModel) model).getTableDataVec();
		int middle = (iFirst + iLast) / 2;
		String stringMiddle = (String) model.getValueAt(middle, column);
		Object temp = tableData.elementAt(middle);
		tableData.setElementAt(tableData.elementAt(iFirst), middle);
		tableData.setElementAt(temp, iFirst);
		// Every swap in tableData is repeated on trapList at the same indices, which keeps the two
		// vectors aligned.
		temp = trapList.elementAt(middle);
		trapList.setElementAt(trapList.elementAt(iFirst), middle);
		trapList.setElementAt(temp, iFirst);
		int j = iFirst;
		for (int i = iFirst + 1; i <= iLast; i++) {
			String pivot = (String) model.getValueAt(i, column);
			if (ascending) {
				if (pivot.compareTo(stringMiddle) < 0) {
					j = j + 1;
					temp = tableData.elementAt(j);
					tableData.setElementAt(tableData.elementAt(i), j);
					tableData.setElementAt(temp, i);
					temp = trapList.elementAt(j);
					trapList.setElementAt(trapList.elementAt(i), j);
					trapList.setElementAt(temp, i);
				}
			} else {
				// When descending, rows greater than the pivot move left instead of smaller ones.
				if (pivot.compareTo(stringMiddle) > 0) {
					j = j + 1;
					temp = tableData.elementAt(j);
					tableData.setElementAt(tableData.elementAt(i), j);
					tableData.setElementAt(temp, i);
					temp = trapList.elementAt(j);
					trapList.setElementAt(trapList.elementAt(i), j);
					trapList.setElementAt(temp, i);
				}
			}

		}

		temp = tableData.elementAt(iFirst);
		tableData.setElementAt(tableData.elementAt(j), iFirst);
		tableData.setElementAt(temp, j);
		temp = trapList.elementAt(iFirst);
		trapList.setElementAt(trapList.elementAt(j), iFirst);
		trapList.setElementAt(temp, j);
		return j;
	}

	private void qsort(int iFirst, int iLast, int column) {
		// Ranges of zero or one row are already sorted, which ends the recursion.
		if (iFirst < iLast) {
			int j = partition(iFirst, iLast, column);
			qsort(iFirst, j - 1, column);
			qsort(j + 1, iLast, column);
		}
	}

	public void setModel(TableModel model) {
		super.setModel(model);
	}

	public void setValueAt(Object aValue, int row, int column) {
		model.setValueAt(aValue, row, column);
	}

	public void sort(Object sender) {
		// Only the first entry of sortingColumns is used; sortByColumn always leaves exactly one
		// entry.
		int column = ((Integer) sortingColumns.elementAt(0)).intValue();
		qsort(0, model.getRowCount() - 1, column);
	}

	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		// An event built from just this source reports that the whole table changed, so views
		// redraw every row.
		super.tableChanged(new TableModelEvent(this));
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
	}

}
