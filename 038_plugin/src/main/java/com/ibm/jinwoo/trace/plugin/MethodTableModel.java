/*
 * Presents a vector of GapData objects as a four-column Swing table, showing each gap as a pair of
 * rows. The even row carries the formatted gap time with the first trace line, its line number and
 * its file name. The odd row below it carries the second line, number and file, with a blank time
 * cell. Table row r always maps to element r/2, and r%2 picks the side.
 */
package com.ibm.jinwoo.trace.plugin;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MethodTableModel extends AbstractTableModel {
    String[] columnNames = 
      new String[] {"Time(ms)", "Trace", "Line Number", "File"};
    Vector methodVector;
    /**
     * Shared by all instances; with grouping, a gap of 12345 shows as "12,345" in an English
     * locale.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    
    public MethodTableModel() {
        super();
    }
    
    public MethodTableModel(Vector vector) {
        
        // Keeps the caller's vector by reference, so each call reads its current contents.
        methodVector = vector;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    // each gap occupies two rows: its first line and its second line
    public int getRowCount() {
        
        return methodVector.size() * 2;
    }

    public Object getValueAt(int row, int col) {
        // Rows past twice the vector size yield null instead of an index error.
        if (row >= methodVector.size() * 2) return null;
        
        if (col == 0) {
            if (row%2 == 1) {
                return "";
            } else return numberFormatter.format(
              ((GapData)methodVector.elementAt(row/2)).gap);
        } else if (col == 1) {
            // Row 5, for example, reads element 2's secondLine, and row 4 reads its firstLine.
            if (row%2 == 0) {
                return ((GapData)methodVector.elementAt(row/2)).firstLine;
            } else return ((GapData)methodVector.elementAt(row/2)).secondLine;
        } else if (col == 2) {
            if (row%2 == 0) {
                // Concatenating with "" turns the numeric line numbers into strings for display.
                return "" + ((GapData)methodVector.elementAt(row/2)).n1;
            } else return "" + ((GapData)methodVector.elementAt(row/2)).n2;
        } else if (col == 3) {
            if (row%2 == 0) {
                return "" + ((GapData)methodVector.elementAt(row/2)).file1.getName();
            } else return "" + ((GapData)methodVector.elementAt(row/2)).file2.getName();
        }
        return null;
    }
}
