/*
 * Stores table rows as lists of cell values behind a Swing table, with column headers fixed when
 * the model is built; rows can be added at the end or at a position, removed, or cleared.
 */
package com.ibm.jinwoo.channel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel {
	private String[] columnNames = {};
	
	ArrayList<ArrayList> rowData = new ArrayList<ArrayList>();

	public PropertyTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	@Override
	public int getRowCount() {
		return rowData.size();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex){
		// Infers the column type from the first row only; with no rows, or a null first cell, the
		// column is treated as Object.
		if(rowData.isEmpty()) return Object.class;
		Object value = getValueAt(0, columnIndex);
		return value == null ? Object.class : value.getClass();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	public void clear(){
		rowData.clear();
		fireTableDataChanged();
	}
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Neither remove fires a table event, so views see the change only after a later fire call
	 * such as the one in clear.
	 */
	public void remove(Object o) {
		rowData.remove(o);
	}
	public void remove(int location) {
		rowData.remove(location);
	}

	
	public void addTableRow(Object... objects) {
		ArrayList columnData = new ArrayList();
		for(Object value : objects) {
			columnData.add(value);
		}
		rowData.add(columnData);
	}
	public void add(Object... objects) {
		addTableRow(objects);
	}
	public void add(int location, Object... objects) {
		ArrayList columnData = new ArrayList();
		for(Object value : objects) {
			columnData.add(value);
		}
		rowData.add(location, columnData);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ArrayList columnData = rowData.get(rowIndex);

		// A row shorter than the header shows blank text, e.g. a row of two values reads "" at
		// column 3.
		if(columnIndex<columnData.size()) return columnData.get(columnIndex);
		else return "";
	}
}
