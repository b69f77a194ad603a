/*
 * Serves a two-column table of heap gaps, each a size and the address after it, from two parallel
 * long arrays: sortedArrary when column 0 is the sorted column, freeNodes otherwise.
 * setTableHeader installs an arrow on the sorted column's header and a click handler. Clicking the
 * sorted column flips direction in place, while clicking the other column hands the work to a
 * SortThreadGap. Addresses are stored as offsets and shown added to the heap's base address.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.SortableHeaderIcon;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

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
 * This is free space nodes model
 */
public class GapTableModel extends AbstractTableModel {
    public static final boolean DESCENDING = true;
    public static final boolean ASCENDING = false;

    /**
     * DESCENDING (true) reverses row order in getValueAt; the arrays themselves are not reordered
     * when direction changes.
     */
    public boolean direction = DESCENDING;
    String[] columnNames = new String[]{"Gap size",  "Next address"};
    HeapInfo hi = null;
    int sortedColumn = 0;
    public JTableHeader tableHeader;
    /**
     * Index 0 holds gap sizes and index 1 address offsets, one entry per row; it must be set
     * before the table asks for its row count.
     */
    public long[][] sortedArrary = null;
    public long[][] freeNodes = null;

    private MouseListener mouseListener;
    private TableModelListener tableModelListener;

    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    private class TableModelHandler implements TableModelListener {
        /**
         * Any change is answered by announcing that all data changed, so views reread every row.
         */
        public void tableChanged(TableModelEvent e) {
            e.getColumn();
            fireTableDataChanged();
        }
    }

    private class SortableHeaderRenderer implements TableCellRenderer {
        private TableCellRenderer tableCellRenderer;

        public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
            this.tableCellRenderer = tableCellRenderer;
        }

        /**
         * Delegates to the header's original renderer and, for labels, puts the sort arrow right
         * of the text; converting the view column to a model index keeps the arrow on the right
         * column after columns are dragged.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                l.setHorizontalTextPosition(JLabel.LEFT);
                int modelColumn = table.convertColumnIndexToModel(column);
                l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
            }
            return c;
        }
    }

    private class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            TableColumnModel columnModel = ((JTableHeader) e.getSource()).getColumnModel();
            // Maps the click's x position to a view column, then to the model column, so sorting
            // follows the data even when columns are reordered.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (column != -1) {
                // Passes the current direction; sortColumn inverts it when the same column is
                // clicked again.
                sortColumn(column, direction);
                if (tableHeader != null)
                    tableHeader.repaint();
            }
        }
    }

    public GapTableModel() {
        super();
    }

    public GapTableModel(HeapInfo hi) {
        super();
        this.hi = hi;
        sortedColumn = 0;
        mouseListener = new MouseHandler();
        tableModelListener = new TableModelHandler();
    }

    public GapTableModel(HeapInfo hi, int sortedColumn) {
        super();
        this.hi = hi;
        this.sortedColumn = sortedColumn;
        mouseListener = new MouseHandler();
        tableModelListener = new TableModelHandler();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Icon getHeaderIcon(int col, int fontSize) {
        if (col != sortedColumn) {
            return null;
        }
        // Only the sorted column gets an icon, sized to the header font.
        return new SortableHeaderIcon(direction, fontSize);
    }

    public int getRowCount() {
		// The row count always comes from sortedArrary, so freeNodes must be at least as long when
		// the other column is sorted.
		return sortedArrary[0].length;
    }

    public Object getValueAt(int arow, int acol) {
        int row = arow;

        if (direction == DESCENDING) {
            // With 5 rows, view row 0 reads index 4 and view row 4 reads index 0.
            row = getRowCount() - row - 1;
        }
        if (sortedColumn == 0) {
	        if (acol == 0) {
	            return numberFormatter.format(sortedArrary[0][row]);
	        } else {
	            // Base 0x10000000 with offset 0x20 shows as 0x10000020.
	            return "0x" + Long.toHexString(hi.getBaseAddress() + sortedArrary[1][row]);
	        }
        } else {
	        if (acol == 0) {
	            return numberFormatter.format(freeNodes[0][row]);
	        } else {
	            return "0x" + Long.toHexString(hi.getBaseAddress() + freeNodes[1][row]);
	        }
        }
    }

    public void setTableHeader(JTableHeader tableHeader) {
        // The old header is undone first, losing its click handler and getting its own renderer
        // back, so switching headers leaves no stale listener and no stacked wrappers.
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseListener);
            TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
            if (defaultRenderer instanceof SortableHeaderRenderer) {
                this.tableHeader.setDefaultRenderer(
                        ((SortableHeaderRenderer) defaultRenderer).tableCellRenderer);
            }
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader != null) {
            this.tableHeader.addMouseListener(mouseListener);
            // The header's own renderer is kept inside the wrapper so it can be restored later.
            this.tableHeader.setDefaultRenderer(
                    new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
        }
    }

    public void sortColumn(int column, boolean asc) {
        // Same column: direction becomes the opposite of asc, and since MouseHandler passes the
        // current direction, each click flips it; a full data-changed event makes the view reread
        // every row.
        if (column == sortedColumn) {
            direction = !asc;
            fireTableDataChanged();
            return;
        }
        // A different column is sorted on a separate thread so the event thread is not blocked;
        // sortedColumn is not changed here.
        new SortThreadGap(this, column).start();
    }
}
