package com.ibm.jinwoo.classloader;

import javax.swing.table.AbstractTableModel;

public class CertModel extends AbstractTableModel	{
	private static final int NUM_COLUMN = 16;
	private byte[] signature;
	private int rowCount; 

	public CertModel(byte[] signature) {
		this.signature = signature;
		// Rows round up so that a partial last row still appears. For example, 20 bytes give 2
		// rows, and the second row holds 4 values.
		if(signature.length%NUM_COLUMN == 0) {
			this.rowCount = signature.length / NUM_COLUMN; 	
		} else {
			this.rowCount = signature.length / NUM_COLUMN + 1; 
		}
	}
	public String getColumnName(int column) {
	    return Integer.toHexString(column);
	}
	public int getRowCount() { return this.rowCount; }
	public int getColumnCount() { return NUM_COLUMN; }
	public Object getValueAt(int rowIndex, int columnIndex) {
		int index = rowIndex * NUM_COLUMN + columnIndex;
		// Cells past the end of the array in the last row are left blank.
		if(index < signature.length) {
			return String.format("%02X", signature[index] & 0xFF);
		} else {
			return "";
		}
	}
}
