/*
 * Read-only table view of record.countList with two columns, the loader name and its class count.
 */
package com.ibm.jinwoo.classloader;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * One row per class loader name with the number of classes it loaded, most first (AnalysisRecord.countList).
 */
public class ClassLoaderTableModel extends AbstractTableModel {
	private String[] columnNames = { "ClassLoader", "Classes" };
	private AnalysisRecord record;

	public ClassLoaderTableModel(AnalysisRecord record) {
		this.record = record;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Declaring Long for the count column lets a JTable sort and render it as a number.
		return columnIndex == 0 ? String.class : Long.class;
	}

	@Override
	public int getRowCount() {
		// A null list shows as an empty table.
		return record.countList == null ? 0 : record.countList.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(int row, int column) {
		// The list is read on every call, so after record.countList changes, the table must be
		// told through a fireTable event to repaint.
		Map.Entry<String, Long> entry = record.countList.get(row);
		if (column == 0) {
			return entry.getKey();
		}
		return entry.getValue();
	}
}
