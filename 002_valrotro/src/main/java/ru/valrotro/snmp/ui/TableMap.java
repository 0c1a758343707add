/*
 * Wraps another TableModel and forwards every read and write to it. It re-fires that model's
 * change events as its own, so a view can use this wrapper while subclasses add behaviour. Row and
 * column counts are 0 while no model is set; the other accessors need setModel to have been called
 * first.
 */
package ru.valrotro.snmp.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableMap extends AbstractTableModel implements TableModelListener {
	protected TableModel model;
	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public int getColumnCount() {
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public TableModel getModel() {
		return model;
	}

	public int getRowCount() {
		return (model == null) ? 0 : model.getRowCount();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	public void setModel(TableModel model) {
		// Registering here means tableChanged forwards the model's events unchanged to this
		// wrapper's listeners.
		this.model = model;
		model.addTableModelListener(this);
	}

	public void setValueAt(Object aValue, int row, int column) {
		model.setValueAt(aValue, row, column);
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

}
