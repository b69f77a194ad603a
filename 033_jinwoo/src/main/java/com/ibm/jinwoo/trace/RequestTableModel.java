/*
 * Presents a Vector of RequestData as a six-column table in which each request fills two rows: row
 * r reads request r / 2, an even row shows its first entry and an odd row its second.
 */
package com.ibm.jinwoo.trace;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RequestTableModel extends AbstractTableModel {
	String columnNames[] = {
		"Time(ms)",
		"URL",
		"Status Code",
		"Trace",
		"Line Number",
		"File"};
/**
 * Must be set before the table asks for its size, because getRowCount reads it directly.
 */
Vector requestVector;
static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
public RequestTableModel() {
}
public RequestTableModel(Vector requestVector) {
	this.requestVector = requestVector;
}
public int getColumnCount() {
	return columnNames.length;
}
public String getColumnName(int col) {
	return columnNames[col];
}
public int getRowCount() {
	// Two rows per request
	return requestVector.size()*2;
}
/**
 * Rows past the end give null; for row 5, request 2's second entry supplies the trace line, n2 and
 * file2, while URL and status code repeat on both rows.
 */
public Object getValueAt(int row, int col) {
	if (row >= requestVector.size()*2) {
		return null;
	}
	if (col == 0) {
		// The gap appears only on the even row, formatted with the default-locale number format,
		// so each pair shows a single time.
		if ((row % 2) == 1) {
			return "";
		} else {
			return numberFormatter.format(((RequestData)requestVector.elementAt(row / 2)).gap);
		}
	} else
	if (col == 1) {
		if ((row % 2) == 0) {
			return ((RequestData)requestVector.elementAt(row / 2)).url;
		} else {
			return ((RequestData)requestVector.elementAt(row / 2)).url;
		}
	} else
	if (col == 2) {
		if ((row % 2) == 0) {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).statusCode;
		} else {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).statusCode;
		}
	} else
	if (col == 3) {
		if ((row % 2) == 0) {
			return ((RequestData)requestVector.elementAt(row / 2)).firstLine;
		} else {
			return ((RequestData)requestVector.elementAt(row / 2)).secondLine;
		}
	} else
	if (col == 4) {
		if ((row % 2) == 0) {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).n1;
		} else {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).n2;
		}
	} else
	if (col == 5) {
		if (requestVector == null) {
			System.out.println("Null requestVector");
			return null;
		}
		if (requestVector.elementAt(row / 2) == null) {
			System.out.println("Null requestVector element");
			return null;
		}
		// Only file1 is tested, so a request whose file1 is null shows an empty file cell on both
		// of its rows.
		if (((RequestData)requestVector.elementAt(row / 2)).file1 == null) {
			System.out.println("Null requestVector element file");
			return null;
		}
		if ((row % 2) == 0) {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).file1.getName();
		} else {
			return "" + ((RequestData)requestVector.elementAt(row / 2)).file2.getName();
		}
	} else {
		return null;
	}
}
}
