/*
 * Serves a list of traces from a TraceInfo to a Swing table: one row per Trace, showing its joined
 * file names, first and last timestamps, and threshold. Attaching a JTableHeader wraps the
 * header's renderer so the sorted column shows a direction icon. It also listens for header
 * clicks, which call sortColumn and repaint the header. sortColumn only flips the direction and
 * fires a data-changed event; row order always comes from hi.traces. Package-level helpers read
 * TraceInfo's parallel arrays and fall back to neighbouring entries when a slot holds zero.
 */
package com.ibm.jinwoo.trace;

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

public class TraceTableModel extends AbstractTableModel {

    static SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "EEE MMM d HH:mm:ss yyyy");
    public final static boolean DESCENDING = true;
    public final static boolean ASCENDING = false;
    /**
     * Starts as DESCENDING (true). getHeaderIcon passes it to the icon, and the mouse handler
     * passes it to sortColumn.
     */
    public boolean direction = DESCENDING;
    /**
     * getColumnCount and getColumnName read this array, so a new column also needs a matching
     * branch in getValueAt.
     */
    String[] columnNames = { "Name", "First Timestamp", "Last Timestamp",
            "Threshold(millisecond)" };
    TraceInfo hi;
    /**
     * Model index of the column that shows the sort icon, and the only column whose clicks change
     * direction.
     */
    int sortedColumn = 0;
    public JTableHeader tableHeader;
    public long[][] sortedArrary;
    private MouseListener mouseListener;
    private TableModelListener tableModelListener;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    private class TableModelHandler implements TableModelListener {
        public void tableChanged(TableModelEvent e) {

            e.getColumn();

            // Signal that every cell in the table has been updated.
            TraceTableModel.this.fireTableDataChanged();
        }
    }

    private class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            // The click's x position gives a view column, which is then mapped to its model index,
            // so dragged columns still sort by the right data.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (column != -1) {
                sortColumn(column, direction);
                if (tableHeader != null)
                    tableHeader.repaint();
            }
        }
    }

    /**
     * Wraps the header's original renderer and keeps a reference to it, so setTableHeader can
     * restore it later.
     */
    private class SortableHeaderRenderer implements TableCellRenderer {
        private TableCellRenderer tableCellRenderer;

        public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
            this.tableCellRenderer = tableCellRenderer;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Component c = tableCellRenderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            // Only a JLabel can carry the icon; any other component is returned unchanged. The
            // text is placed left of the icon.
            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                label.setHorizontalTextPosition(JLabel.LEFT);
                int modelColumn = table.convertColumnIndexToModel(column);
                label.setIcon(getHeaderIcon(modelColumn, label.getFont().getSize()));
            }
            return c;
        }
    }

    public TraceTableModel() {

    }

    /**
     * Creates the listeners once per model, so setTableHeader can later remove the same instance
     * it added.
     */
    public TraceTableModel(TraceInfo infos) {
        this.hi = infos;
        this.sortedColumn = 0;
        mouseListener = new MouseHandler();
        tableModelListener = new TableModelHandler();
    }

    public TraceTableModel(TraceInfo infos, int sortedColumn) {
        this.hi = infos;
        this.sortedColumn = sortedColumn;
        mouseListener = new MouseHandler();
        tableModelListener = new TableModelHandler();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    // Falls back to the next recorded completion time when none is set here
    long getCompleted(int index) {
        // Example: completed = {0,0,500} with gccompleted[0] nonzero returns 500 from index 2. If
        // gccompleted[index] is 0, it returns 0 without scanning.
        if (hi.completed[index] != 0) {
            return hi.completed[index];
        } else if (hi.gccompleted[index] == 0) {
            return 0;
        } else {
            for (int i = index; i < hi.free.length; i++) {
                if (hi.completed[i] != 0)
                    return hi.completed[i];
            }
        }
        return 0;
    }

    public Icon getHeaderIcon(int column, int fontSize) {
        // Returns null for unsorted columns so their headers show no icon. The icon is sized from
        // the header font.
        if (column != sortedColumn)
            return null;
        return new SortableHeaderIcon(direction, fontSize);
    }

    public int getRowCount() {
        return hi.traces.size();
    }

    // Falls back to the nearest earlier entry that has both since and af set
    long getSince(int index) {
        if (hi.since[index] != 0) {
            return hi.since[index];
        } else {
            // Example: since = {100,0,0}, af = {5,0,0}, index 2 skips i=2 and i=1, then returns
            // 100 at i=0. An entry with since set but af zero is skipped.
            for (int i = index; i >= 0; i--) {
                if (hi.since[i] != 0 && hi.af[i] != 0) {
                    return hi.since[i];
                }
            }
        }
        return 0;
    }

    public Object getValueAt(int row, int column) {
        Trace t = (Trace) hi.traces.get(row);
        if (column == 0) {
            // Joins the file names with "+", for example "a.log+b.log". The other columns are
            // turned into strings, and any column above 3 yields null.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < t.file.length; i++) {
                if (i != 0) {
                    sb.append("+");
                }
                sb.append(t.file[i].getName());
            }
            return sb;
        } else if (column == 1) {
            return t.first + "";
        } else if (column == 2) {
            return t.last + "";
        } else if (column == 3) {
            return t.threshold + "";
        }
        return null;
    }

    /**
     * Index 0, or an index whose ngc does not rise above the previous entry, starts a run. For
     * example, with ngc = {5,6,1}, index 2 is a start but index 1 is not. Out-of-range indexes
     * return false.
     */
    boolean isStartPoint(int i) {
        if (i >= hi.free.length || i < 0)
            return false;

        if (i == 0)
            return true;
        if (hi.ngc[i - 1] >= hi.ngc[i])
            return true;
        return false;
    }

    public void setTableHeader(JTableHeader tableHeader) {
        // The old header is detached first, removing the listener and unwrapping its renderer, so
        // wrappers do not stack. Passing null only detaches.
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseListener);
            TableCellRenderer tableCellRenderer = this.tableHeader
                    .getDefaultRenderer();
            if (tableCellRenderer instanceof SortableHeaderRenderer) {
                this.tableHeader
                        .setDefaultRenderer(((SortableHeaderRenderer) tableCellRenderer).tableCellRenderer);
            }
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader != null) {
            this.tableHeader.addMouseListener(mouseListener);
            this.tableHeader
                    .setDefaultRenderer(new SortableHeaderRenderer(
                            this.tableHeader.getDefaultRenderer()));
        }
    }

    public void sortColumn(int column, boolean direction) {
        // Only the sorted column reacts, and direction becomes the opposite of the argument.
        // Because the mouse handler passes the current field, each click toggles the direction.
        if (column == sortedColumn) { // Sort existing column
            this.direction = !direction;
            fireTableDataChanged();
        }
    }
}
