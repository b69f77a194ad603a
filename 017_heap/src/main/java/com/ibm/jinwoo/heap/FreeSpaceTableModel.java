/*
 * Fixed ten-row table of free-space size ranges, rising by factors of ten from 1-9 to 1G and
 * above, each with a count that starts at zero.
 */
package com.ibm.jinwoo.heap;

import javax.swing.table.AbstractTableModel;

public class FreeSpaceTableModel extends AbstractTableModel {
    final String[] names = {"Range of size", "Frequency"};
    Object[][] data = {
             {"1 - 9", new Long(0)},
             {"10 - 99", new Long(0)},
             {"100 - 999", new Long(0)},
             {"1K - 9K", new Long(0)},
             {"10K - 99K", new Long(0)},
             {"100K - 999K", new Long(0)},
             {"1M - 9M", new Long(0)},
             {"10M - 99M", new Long(0)},
             {"100M - 999M", new Long(0)},
             {"1G - ", new Long(0)}};
public FreeSpaceTableModel() {
	super();
}
/**
 * Types come from row 0: String for ranges and Long for counts, so JTable renders counts as
 * numbers.
 */
public Class getColumnClass(int col) {return getValueAt(0, col).getClass();}
public int getColumnCount() {return names.length;}
public String getColumnName(int col) {return names[col];}
public int getRowCount() {return data.length;}
public Object getValueAt(int row, int col) {return data[row][col]; }
/**
 * Stores in place; no table event is fired here.
 */
public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
    }
public String toString() {
    return super.toString();
}
}
