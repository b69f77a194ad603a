/*
 * Presents each GapData in the vector as two consecutive table rows, row 2k for its first line and
 * row 2k+1 for its second, under columns for gap time, trace text, line number and file name.
 */
package com.ibm.jinwoo.trace;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class	MethodTableModel extends AbstractTableModel {
	
	String[] columnNames = {
		"Time(ms)", "Trace", "Line Number", "File"
	};
    Vector methodVector;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    /**
     * MethodTableModel constructor comment.
     */
    public MethodTableModel() {
    }
    public MethodTableModel(Vector methods) {
		super();
		methodVector=methods;
    }
/**
 * getColumnCount method comment.
 */
public int getColumnCount() {
	return columnNames.length;
}
/**
 * getColumnName method comment.
 */
public String getColumnName(int columnIndex) {
	return columnNames[columnIndex];
}
/**
 * getRowCount method comment.
 */
public int getRowCount() {
	// Two rows per gap, so 3 gaps give 6 rows.
	return methodVector.size()*2;
}
/**
 * getValueAt method comment.
 */
public Object getValueAt(int rowIndex, int columnIndex) {
	// Rows past the end return null instead of throwing.
	if(rowIndex>=methodVector.size()*2) return null;
	if( columnIndex == 0){
		// The gap time appears once per pair, on the even row only.
		if (rowIndex%2==1) //accounts for second line of gap
			return "";
		else
			return numberFormatter.format(((GapData)methodVector.elementAt(rowIndex/2)).gap);
	}
	if( columnIndex == 1){
		if(rowIndex % 2 == 0) {
			return ((GapData)methodVector.elementAt(rowIndex/2)).firstLine;
		}
		else
			return ((GapData)methodVector.elementAt(rowIndex/2)).secondLine;
	}
	if( columnIndex == 2){
		if(rowIndex % 2 == 0) {
			return ""+((GapData)methodVector.elementAt(rowIndex/2)).n1;
		}
		else
			return ""+((GapData)methodVector.elementAt(rowIndex/2)).n2;
	}
	if( columnIndex == 3){
		if(rowIndex % 2 == 0) {
			// Only the file name is shown, taken from file1 on even rows and file2 on odd rows,
			// not the full path.
			return ""+((GapData)methodVector.elementAt(rowIndex/2)).file1.getName();
		}
		else
			return ""+((GapData)methodVector.elementAt(rowIndex/2)).file2.getName();
	}
	
	return null;
}
}
