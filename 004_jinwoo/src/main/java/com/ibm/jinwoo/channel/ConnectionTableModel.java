/*
 * Presents a map of connection names to SignatureValue entries as a three-column Swing table, one
 * row per key. Row order is fixed when the model is built, by copying the map's keys into an
 * array; each cell then looks its key up again in the map, which is shared with the caller.
 */
package com.ibm.jinwoo.channel;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.table.AbstractTableModel;

public class ConnectionTableModel extends AbstractTableModel{  
    public static final String[] columnNames = { "Connection", "Timestamps", "Exceptions"}; 
    Hashtable<String, SignatureValue> signature;
    String[] connection;
    public long taskLength;
    public SortedSet<Map.Entry<File, Date>> sortedFileSet;
    public ConnectionTableModel(SortedSet<Map.Entry<File, Date>> sortedFileSet, Hashtable<String, SignatureValue> signature, Long length) {
    	taskLength= length;
    	this.signature = signature;
    	fireTableStructureChanged();
    	// Keys are captured once here, so keys added to the map later get no row.
    	connection = signature.keySet().toArray(new String[signature.size()]);
    	this.sortedFileSet = sortedFileSet;
    }
    
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public int getRowCount() {
		return connection == null ? 0 : connection.length;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
    
    public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return connection[rowIndex];
		case 1:
			return new Date(signature.get(connection[rowIndex]).timestamp);
		case 2:
			return signature.get(connection[rowIndex]).exceptions;
		}
		return "";
    }
    
    public SignatureValue getSignature(int rowIndex) {
    	return signature.get(connection[rowIndex]);
    }
    
    public void clear() {
    	signature.clear();
    	// Also empties the caller's map, since it is held by reference; the null array makes
    	// getRowCount report zero rows. No table event is fired.
    	connection = null;
    	sortedFileSet = null;
    }


}
