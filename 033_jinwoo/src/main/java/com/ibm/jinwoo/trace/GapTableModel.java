package com.ibm.jinwoo.trace;

import java.text.NumberFormat;
import java.util.Vector;

/**
 * Each GapData fills two rows: the even row shows the first trace and the gap time, the odd row
 * the second trace.
 */
public class GapTableModel extends javax.swing.table.AbstractTableModel {
	String[] columnNames = { "Time(ms)", "Trace", "Line Number", "File" };
	Vector gapVector;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * gapVector stays null here, and getRowCount needs it set.
	 */
	public GapTableModel() {
		super();
	}
	public GapTableModel(Vector gaps) {
		super();
		gapVector = gaps;
	}
	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int column) {
		return columnNames[column];
	}
	public int getRowCount() {
		// Three gaps give six rows.
		return gapVector.size() * 2;
	}
	public Object getValueAt(int row, int col) {

		// Rows past the end give null, not an exception.
		if (row >= gapVector.size() * 2)
			return null;
		if (col == 0) {
			//The first column.
			if ((row % 2 == 1))
				//If it's odd:displays nothing
				return "";
			else
				//If it's even:display gap
				return numberFormatter.format(((GapData)gapVector.elementAt(row / 2)).gap);
		} else if (col == 1) {
			//The second column
			if (row % 2 == 0)
				//If its even: 1st trace has to be displayed.
				return ((GapData)gapVector.elementAt(row / 2)).firstLine;
			else
				//If its odd: 2nd trace has to be displayed.
				return ((GapData)gapVector.elementAt(row / 2)).secondLine;
		} else if (col == 2) {
			if (row % 2 == 0)
				//If its even: 1st trace has to be displayed.
				return "" + ((GapData)gapVector.elementAt(row / 2)).n1;
			else
				//If its odd: 2nd trace has to be displayed.
				return "" + ((GapData)gapVector.elementAt(row / 2)).n2;
		} else if (col == 3) {
			// Shows only the file name, not its path.
			if (row % 2 == 0)
				//If its even: 1st trace has to be displayed.
				return "" + ((GapData)gapVector.elementAt(row / 2)).file1.getName();
			else
				//If its odd: 2nd trace has to be displayed.
				return "" + ((GapData)gapVector.elementAt(row / 2)).file2.getName();
		}
		return null;
	}
}
