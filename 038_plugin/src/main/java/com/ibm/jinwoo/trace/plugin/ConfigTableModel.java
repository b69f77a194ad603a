/*
 * Serves one row per entry of hi.traces to a Swing table: column 0 shows the absolute path of the
 * trace's first file whose fileType is 1, or a fallback text, and column 1 shows its warning count
 * as a string. setTableHeader hooks a MouseHandler into the header and wraps the header's default
 * renderer in a SortableHeaderRenderer, which puts a SortableHeaderIcon on the column held in
 * sortedColumn. A click on that column goes through sortColumn, which flips direction and fires a
 * data change so views refresh. getRowCount and getValueAt read hi, so a model shown in a table
 * needs one of the constructors that take a TraceInfo.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This is a table model for configuration file names and their number of warnings
 **/
public class ConfigTableModel extends AbstractTableModel {

    static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    public static final boolean DESCENDING = true;
    public static final boolean ASCENDING  = false;
    /**
     * True means descending; getHeaderIcon reads it to choose the icon's orientation, and
     * sortColumn flips it.
     */
    public boolean direction = DESCENDING;
    String[] columnNames = {"Configuration File Name", "Number of warnings"};
    TraceInfo hi ;
    /**
     * Model index of the only column that shows the header icon and reacts to clicks in
     * sortColumn.
     */
    int sortedColumn = 0;
    public JTableHeader tableHeader;
    public long [ ] [ ]sortedArrary;
    private MouseListener mouseListener;
    private TableModelListener tableModelListener;

 static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
 private class TableModelHandler implements TableModelListener {
   public void tableChanged(TableModelEvent e) {

	   int column = e.getColumn();
                fireTableDataChanged();
   }
 }

    private class MouseHandler extends MouseAdapter {

      public void mouseClicked(MouseEvent e) {
	TableColumnModel columnModel =
	  ((JTableHeader)e.getSource()).getColumnModel();
	// Converts the click's x position to a view column and then to a model index, so a column
	// dragged to a new place still toggles the right model column.
	int viewColumn = columnModel.getColumnIndexAtX(e.getX());
	int column = columnModel.getColumn(viewColumn).getModelIndex();
	if (column != -1) {
	  sortColumn(column, direction);
	  if (tableHeader != null) {
	    tableHeader.repaint();
	  }
	}
      }
    }

    private class SortableHeaderRenderer implements TableCellRenderer {

      private TableCellRenderer tableCellRenderer;

      public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
	this.tableCellRenderer = tableCellRenderer;
      }

      public Component getTableCellRendererComponent(JTable table,
	    Object value, boolean isSelected, boolean hasFocus, int row,
	    int column) {
	Component c = tableCellRenderer.getTableCellRendererComponent(table,
	  value, isSelected, hasFocus, row, column);
	// Only a JLabel can carry the icon; any other component comes back unchanged. Text position
	// LEFT puts the icon right of the header text, sized from the label's font.
	if (c instanceof JLabel) {
	  JLabel l = (JLabel) c;
	  l.setHorizontalTextPosition(JLabel.LEFT);
	  int modelColumn = table.convertColumnIndexToModel(column);
	  l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
	}
	return c;
      }
    }

    public ConfigTableModel () {
    }
    /**
     * sortedColumn starts at 0, so the first column carries the icon until another constructor
     * chooses otherwise.
     */
    public ConfigTableModel (TraceInfo tInfo) {
	hi = tInfo;
	    sortedColumn = 0;

                mouseListener = new MouseHandler();
                tableModelListener = new TableModelHandler();
    }
    public ConfigTableModel (TraceInfo tInfo, int sortedBy){
	hi = tInfo;
	sortedColumn = sortedBy;
                mouseListener = new MouseHandler();
                tableModelListener = new TableModelHandler();

    }
    public int getColumnCount() {
	return columnNames.length;
    }
    public String getColumnName(int columnIndex) {
	return columnNames[columnIndex];
    }
    /**
     * Returns completed[index] when it is nonzero; otherwise, if gccompleted[index] is nonzero,
     * scans forward for the first nonzero completed entry, bounded by the length of hi.free.
     * Example: completed {0,0,7} and gccompleted[0] 3 give 7 for index 0.
     */
    long getCompleted ( int index) {
	if ( hi.completed [index] != 0)
	    return hi.completed [index];
	else if ( hi.gccompleted [index] != 0) {
	    for ( int i = index ; i < hi.free.length ; i++ )
		if ( hi.completed [i] != 0)
		    return hi.completed [i];
	    return 0;
	}
	return 0;
    }
    public Icon getHeaderIcon(int col, int fontSize) {
	if (col != sortedColumn) {
	  return null;
	}
	return new SortableHeaderIcon(
	  direction == DESCENDING, fontSize);
}
    public int getRowCount() {
	return hi.traces.size();
    }
    /**
     * Returns since[index] when nonzero; otherwise walks back to 0 for the first entry whose since
     * and af are both nonzero. Example: since {5,0,0} and af {1,0,0} give 5 for index 2.
     */
    long getSince ( int index) {
	if ( hi.since[index] != 0 )
	    return hi.since [index];
	else {
	    for ( int i = index ; i >= 0 ; i-- )
		if ( ( hi.since [i] != 0 ) && (hi.af[i] != 0) )
		    return hi.since [i];
	    return 0;
	}
    }
    public Object getValueAt(int rowIndex, int columnIndex) {
	Trace t = (Trace) hi.traces.get(rowIndex);

	switch (columnIndex) {
        case 0:
	    // The first file whose type is 1 wins, even when later files also have that type.
	    for ( int i = 0 ; i < t.file.length ; i++ )
		if ( t.fileType[i] == 1 )
		    return t.file[i].getAbsolutePath();
	    return "No configuration file";
        case 1:
	    return "" + t.warnings;
        }
	return null;
    }
    /**
     * Out-of-range indices give false and index 0 gives true; otherwise true when ngc does not
     * rise from index-1 to index. Example: ngc {4,5,1} and index 2 give true, since 5 >= 1.
     */
    boolean isStartPoint ( int index ) {
	if ((index >= hi.free.length)||(index < 0))
	    return false;
	if ( index == 0 )
	    return true;
	else if ( hi.ngc[index-1] >= hi.ngc[index] )
	    return true;
	return false;
    }
    public void setTableHeader(JTableHeader tableHeader) {
	// Detaches from the previous header and restores its unwrapped renderer, so repeated calls
	// never nest SortableHeaderRenderers or stack mouse listeners.
	if (this.tableHeader != null) {
	  this.tableHeader.removeMouseListener(mouseListener);
	  TableCellRenderer defaultRenderer =
	    this.tableHeader.getDefaultRenderer();
	  if (defaultRenderer instanceof SortableHeaderRenderer) {
	    this.tableHeader.setDefaultRenderer(
	      ((SortableHeaderRenderer)defaultRenderer).tableCellRenderer);
	  }
	}
	this.tableHeader = tableHeader;
	if (this.tableHeader != null) {
	  this.tableHeader.addMouseListener(mouseListener);
	  this.tableHeader.setDefaultRenderer(
	    new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
	}
    }

    public void sortColumn ( int column, boolean direction2){
	/*only toggles the direction when the sorted column is clicked again*/
 	if ( column == sortedColumn ) {
 	    // Stores the negation of the argument; MouseHandler passes the current direction, so each
 	    // click on the sorted column toggles it. Clicks on other columns leave the state
 	    // unchanged, and rows are never reordered here.
 	    direction = !direction2;
 	    fireTableDataChanged();
	    return ;
	}
    }
}
