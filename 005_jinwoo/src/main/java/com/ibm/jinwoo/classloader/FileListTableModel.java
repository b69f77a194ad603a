/*
 * Swing table model with one row per AnalysisRecord. Records that carry a sortedJarTable show
 * "Unknown" for class loaders and libraries, and use lastModified instead of timeStamp for the
 * Timestamp column.
 */
package com.ibm.jinwoo.classloader;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class FileListTableModel extends AbstractTableModel {
	ArrayList<AnalysisRecord> recordList = new ArrayList<AnalysisRecord>();
	
	private String[] columnNames = {
			"File Name",
			"ClassLoaders",
			"Classes",
			"Libraries",
			"Suspects",
			"Timestamp"
		};

	@Override
	public int getRowCount() {
		return recordList.size();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex){
		// The column type is taken from row 0. With no rows, getValueAt returns "", so every
		// column then reports String.
		return getValueAt(0, columnIndex).getClass();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
        return columnNames[col];
    }
	public int getModelIndex(AnalysisRecord record) {
		return recordList.indexOf(record);
	}
	public AnalysisRecord getRecord(int rowIndex) {
		return this.recordList.get(rowIndex);
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex>=recordList.size()) return "";
		AnalysisRecord record = recordList.get(rowIndex);
		if(record!=null) {
			switch(columnIndex) {
				case 0 : return record.fileName;
				case 1 : return record.sortedJarTable!=null?"Unknown":record.getNumberOfClassLoaders();
				case 2 : return record.classes;
				case 3 : return record.sortedJarTable!=null?"Unknown":record.libraries;
				case 4 : return record.leakSuspects==null?0:record.leakSuspects.length;
				case 5 : return record.sortedJarTable!=null?(new Date(record.lastModified)):(new Date(record.timeStamp));
			}
			// A column index outside 0 to 5 yields 0.
			return 0;
	    }
		return "";
	}
	public void removeFile(AnalysisRecord ar) {
		recordList.remove(ar);
	}
	public void removeAll() {
		recordList.clear();
	}
	public void addFile(ArrayList<AnalysisRecord> analyzed){
		recordList.addAll(analyzed);
		// The event always spans from row 0 to the last row, not only the rows just appended.
		this.fireTableRowsInserted(0,getRowCount()-1);
	}
	public void addFile(AnalysisRecord analyzed){
		recordList.add(analyzed);
		this.fireTableRowsInserted(0,getRowCount()-1);
	}
}
