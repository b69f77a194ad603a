/*
 * Table model over StatsData entries that shows each entry's line text, line number and file name
 * in three columns. The date-range constructor copies into its own vector only the entries whose
 * timestamp lies within start and end, both inclusive. The timestamp is parsed from the line after
 * its first character with one of two FileTask formatters.
 */
package com.ibm.jinwoo.trace.plugin;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ErrorTableModel extends AbstractTableModel {
    String[] columnNames = { "Trace", "Line Number", "File" };
    java.util.Vector methodVector;
    static java.text.NumberFormat numberFormatter = java.text.NumberFormat
            .getNumberInstance();
    public ErrorTableModel() {
    }
    public ErrorTableModel(java.util.Vector methodVector) {
        super();
        this.methodVector = methodVector;
    }
    public ErrorTableModel(Vector methodVector, Date start, Date end) {
      super();
      this.methodVector = new Vector();
      java.util.Date dtime = null;
      // keep only the entries whose timestamp lies within [start, end]
      for (int i = 0; i < methodVector.size(); i++) {
        StatsData sd = (StatsData) methodVector.elementAt(i);
          Date d = null;
          try {
           // substring(1) drops the first character of the line, and parse reads the date from the
           // start of what remains.
           d = FileTask.dateFormatterPlugin.parse(sd.line.substring(1));
          } catch (java.text.ParseException p) {
            try {
            d = FileTask.dateFormatterPlugin2.parse(sd.line.substring(1));
            } catch (java.text.ParseException pp) {
              pp.printStackTrace();
              continue;
            }
          }
          dtime = d;
          // Both bounds are inclusive, so an entry dated exactly at start or end is kept.
          if (dtime.before(start) || dtime.after(end))
            continue;
          this.methodVector.addElement(sd);
      }
    }
    public int getColumnCount() {
        return columnNames.length;
    }
    public String getColumnName(int column) {
        return columnNames[column];
    }
    public int getRowCount() {
        return methodVector.size();
    }
    /**
     * Any column index other than 0, 1 or 2 returns null.
     */
    public Object getValueAt(int row, int column) {
        if (column==0) {
            return ((StatsData)methodVector.elementAt(row)).line;
        }
        if (column==1) {
           return "" + ((StatsData)methodVector.elementAt(row)).lineNumber;
           }
        if (column==2) {
           return "" + ((StatsData)methodVector.elementAt(row)).file.getName();
           }
        return null;
    }
}
