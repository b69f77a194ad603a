package com.ibm.jinwoo.gc;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import com.ibm.jinwoo.trace.SortableHeaderIcon;

/**
 * GCTableModel is an implementation of the TableModel interface, which is a
 * subclass of the AbstractTableModel class. The GCTableModel class presents
 * the values held in a GCInfo object as its table's cells.
 */
public class GCTableModel extends AbstractTableModel {
	/** Starting Index */
	int start;
	/** Ending Index */
	int end;
	/** reusable date for formatting timestamps */
	Date date = new Date(0);
	/**
	 * Shared across all instances; SimpleDateFormat is not thread-safe, so formatting should stay
	 * on the event thread.
	 */
	public static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"EEE MMM d HH:mm:ss yyyy");
	// Sort Mode
	/** Static Descending */
	public static final boolean DESCENDING = true;
	/** Static Ascending */
	public static final boolean ASCENDING = false;
	/** Current Sort Mode */
	public boolean direction = DESCENDING;
	// SUN & Solaris
	String columnNames[] = { "Used", "Free", "Total", "Needed", "Freed",
			"Free(Before)", "Total(Before)", "AF Completed", "Since", "Mark",
			"Sweep", "Compact", "GC Completed", "Overhead", "Exhausted", "AF#",
			"GC#", "Timestamp" };
	// J9
	public static final String columnNamesForJ9[] = { "Used Tenured(After)",
			"Free Tenured(After)", "Total Tenured(After)", "Needed",
			"Free Tenured(Before)", "Total Tenured(Before)",
			"Free Nursery(After)", "Total Nursery(After)",
			"Free Nursery(Before)", "Total Nursery(Before)", "AF Completed",
			"Since", "Mark", "Sweep", "Compact", "GC Completed", "Overhead",
			"Exhausted", "AF#", "GC#", "Free Memory(Before)",
			"Free Memory(After)", "Total Memory(Before)", "Total Memory(After)",
			"Timestamp" };

	/**
	 * Chosen for type 1 logs without memory info; the last entry must stay Timestamp because the
	 * constructor sorts on the last column.
	 */
	String columnNamesForIBM[] = { "Used Tenured(After)",
			"Free Tenured(After)", "Total Tenured(After)", "Needed",
			"Free Tenured(Before)", "Total Tenured(Before)",
			"Free Nursery(After)", "Total Nursery(After)",
			"Free Nursery(Before)", "Total Nursery(Before)", "AF Completed",
			"Since", "Mark", "Sweep", "Compact", "GC Completed", "Overhead",
			"Exhausted", "AF#", "GC#", "Timestamp" };
	String columnNamesForSolaris[] = { "Used Tenured(After)",
			"Free Tenured(After)", "Total Tenured(After)",
			"Free Tenured(Before)", "Total Tenured(Before)",
			"Free New(After)", "Total New(After)", "Free New(Before)",
			"Total New(Before)", "Free Perm(After)", "Free Perm(Before)",
			"Total Perm", "Since", "GC Completed", "Overhead", "GC#",
			"Timestamp" };
	/**
	 * Used when simpleSolaris is set; tenured and new sizes are combined, so getValueAt reads only
	 * total, free and their before values.
	 */
	String columnNamesForSolarisSimple[] = { "Used Tenured+New(After)",
			"Free Tenured+New(After)", "Total Tenured+New(After)",
			"Free Tenured+New(Before)", "Total Tenured+New(Before)", "Since",
			"GC Completed", "Overhead", "GC#", "Timestamp" };
	GCInfo hi;
	int sortedColumn = 0;
	/** table header */
	public JTableHeader tableHeader;
	/** Sorted Array of values */
	public long sortedArrary[][];
	/** MouseListener for Table Header */
	private MouseListener mouseListener;
	/** Table Model Listener for changing values */
	private TableModelListener tableModelListener;
	/**
	 * Locale-dependent grouping, e.g. 1048576 may show as 1,048,576.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * TableModelHandler class
	 * Shows the contents of the model
	 * 
	 * 
	 */
	private class TableModelHandler implements TableModelListener {

		/**
		 * Updates the JTable
		 */
		public void tableChanged(TableModelEvent e) {
			// The column is read but ignored; any change refreshes the whole table.
			e.getColumn();
			fireTableDataChanged();
		}
	}

	/**
	 * MouseAdapter handles sort column type.
	 * 
	 * 
	 */
	private class MouseHandler extends MouseAdapter {

		/**
		 * Sorts JTable whenever table heading is clicked
		 */
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			// Converts the view index to the model index so sorting still hits the right data
			// after columns are dragged.
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1) {
				sortColumn(column, direction);
				if (tableHeader != null) {
					tableHeader.repaint();
				}
			}
		}
	}

	/**
	 * SortableHeaderRenederer class
	 * Shows Sort Icon on Table Header
	 * 
	 * 
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer tableCellRenderer;

		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			this.tableCellRenderer = tableCellRenderer;
		}

		/**
		 * Returns the header cell component of the wrapped renderer, with the
		 * sort icon set on the sorted column. @param table JTable,
		 * value Object, isSelected boolean, hasFocus boolean, row int, column
		 * int
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = tableCellRenderer.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			// Only label renderers can show the icon; others are returned unchanged.
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}

	public GCTableModel() {
		;
	}

	/**
	 * Constructor of GCTableModel covering all rows @param h GCInfo object
	 * containing information about logged garbage collections
	 */
	public GCTableModel(GCInfo h) {
		// Covers every parsed entry; h.free must already be filled or this throws.
		this(h, 0, h.free.length - 1);
	}

	/**
	 * Constructor of GCTableModel with column to sort by
	 * 
	 * @param h
	 *            GCInfo object containing information about logged garbage
	 *            collections
	 * @param col
	 *            column to sort by
	 */
	public GCTableModel(GCInfo h, int col) {
		hi = h;
		sortedColumn = col;
		// This constructor leaves start and end at 0 and keeps sortedColumn as given, so
		// getRowCount reports a single row until they are set.
		if (hi.type == 1) {
			columnNames = new String[columnNamesForJ9.length];
			for (int i = 0; i < columnNamesForJ9.length; i++) {
				columnNames[i] = columnNamesForJ9[i];
			}
		}
		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	/**
	 * Constructor of GCTableModel with number of rows.
	 * 
	 * @param h
	 *            GCInfo object containing information about logged garbage
	 *            collections
	 * @param start
	 *            starting row of table
	 * @param end
	 *            ending row of table
	 */
	public GCTableModel(GCInfo h, int start, int end) {
		this.start = start;
		this.end = end;
		hi = h;
		if (hi.type == 1) { // IBM
			if (h.freeMemAfter == null) {
				columnNames = new String[columnNamesForIBM.length];
				for (int i = 0; i < columnNamesForIBM.length; i++) {
					columnNames[i] = columnNamesForIBM[i];
				}
			} else { // J9
				columnNames = new String[columnNamesForJ9.length];
				for (int i = 0; i < columnNamesForJ9.length; i++) {
					columnNames[i] = columnNamesForJ9[i];
				}
			}
		} else if (hi.type == 2) { // Solaris
			if (hi.simpleSolaris) {
				columnNames = new String[columnNamesForSolarisSimple.length];
				for (int i = 0; i < columnNamesForSolarisSimple.length; i++) {
					columnNames[i] = columnNamesForSolarisSimple[i];
				}
			} else {
				columnNames = new String[columnNamesForSolaris.length];
				for (int i = 0; i < columnNamesForSolaris.length; i++) {
					columnNames[i] = columnNamesForSolaris[i];
				}
			}
		}
		// sort with Time stamp
		sortedColumn = columnNames.length - 1;
		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	/**
	 * Returns the number of columns for this model.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the name of the column at col
	 * 
	 * @param col
	 *            to return name for
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * AF completion time, taken from the next entry that has one when
	 * the entry itself has none
	 * 
	 * @param idx
	 *            index of the entry
	 */
	long getCompleted(int idx) {
		// A GC that finished without an AF completion of its own borrows the next later
		// completion; entries with no GC time get 0 instead of a borrowed value.
		if (hi.completed[idx] != 0)
			return hi.completed[idx];
		if (hi.gccompleted[idx] == 0)
			return 0;
		for (int i = idx; i < hi.free.length; i++) {
			if (hi.completed[i] != 0)
				return hi.completed[i];
		}
		return 0;
	}

	/**
	 * get Table Header icon
	 * 
	 * @param column
	 *            column number to retrieve icon from
	 * @param size
	 *            size of icon
	 */
	public Icon getHeaderIcon(int column, int size) {
		if (column != sortedColumn) {
			return null;
		}
		return new SortableHeaderIcon(direction, size);
	}

	/**
	 * Returns the percent of GC activity versus total amount of time
	 * 
	 * @param idx
	 *            index to get overhead for
	 */
	public int getOverhead(int idx) {
		if (isStartPoint(idx))
			return 0;
		// SUN logs with AF number 0 have no allocation failure to measure against, so overhead is
		// reported as 0.
		if ((hi.type == 0) && (hi.naf[idx] == 0))
			return 0;
		if (hi.type == 0) {
			if (hi.since[idx] + hi.completed[idx] == 0)
				return 0;
			// Percent of the interval spent collecting, e.g. completed 50 and since 950 gives
			// 50*100/1000 = 5.
			return (int) (hi.completed[idx] * 100.0F / (hi.since[idx] + hi.completed[idx]));
		} else {
			// Other log types use GC completion time instead of AF completion; the zero check
			// avoids dividing by zero.
			if (hi.since[idx] + hi.gccompleted[idx] == 0)
				return 0;
			return (int) (hi.gccompleted[idx] * 100.0F / (hi.since[idx] + hi.gccompleted[idx]));
		}
	}

	/** Returns the number of rows for this model. */
	public int getRowCount() {
		// Inclusive range, so start 0 and end 9 gives 10 rows.
		return (end - start) + 1;
	}

	/**
	 * Returns the time since last GC, falling back to the nearest earlier
	 * entry with an allocation failure
	 * 
	 * @param idx
	 *            index to row to get since value
	 */
	long getSince(int idx) {
		if (hi.since[idx] != 0)
			return hi.since[idx];
		// Scans backwards from idx itself, accepting only entries that also had an allocation
		// failure.
		for (int i = idx; i >= 0; i--) {
			if ((hi.since[i] != 0) && (hi.af[i] != 0)) {
				return hi.since[i];
			}
		}
		return 0;
	}

	/**
	 * J9 version
	 * 
	 * @param idx
	 *            index
	 */
	long getSinceJ9(int idx) { // J9 Version
		if (hi.sinceJ9[idx] != 0)
			return hi.sinceJ9[idx];
		for (int i = idx; i >= 0; i--) {
			if ((hi.sinceJ9[i] != 0) && (hi.af[i] != 0)) {
				return hi.sinceJ9[i];
			}
		}
		return 0;
	}

	/**
	 * returns the value for the cell at columnIndex and rowIndex.
	 * 
	 * @param row
	 *            index of the row whose value is to be queried
	 * @param col
	 *            index of the column whose value is to be queried
	 * @return Object, the value Object at the specified cell
	 */
	public Object getValueAt(int row, int col) {
		if (hi.type == 0) {
			int idx = row;
			// In timestamp order the row maps straight onto the log range, reversed for ASCENDING:
			// with start 0 and end 9, row 0 shows entry 9.
			if (sortedColumn == (columnNames.length - 1)) {
				if (direction == ASCENDING) {
					idx = end - row;
				} else {
					idx = row + start;
				}
			} else {
				if (direction == DESCENDING) {
					// For other columns the row is first flipped within the sorted list, then
					// mapped through sortedArrary row 1, which holds original entry indexes;
					// sortedArrary must be built before such a sort is shown.
					idx = getRowCount() - row - 1;
				}
			}
			if ((sortedColumn != (columnNames.length - 1))) {
				idx = (int) (sortedArrary[1][idx]);
			}
			switch (col) {
			case 0: // Used
				return numberFormatter.format(hi.total[idx] - hi.free[idx]);
			case 1: // Free
				return numberFormatter.format(hi.free[idx]);
			case 2: // Total
				return numberFormatter.format(hi.total[idx]);
			case 3: // Needed
				return numberFormatter.format(hi.af[idx]);
			case 4: // Freed
				return numberFormatter.format(hi.freed[idx]);
			case 5: // Free(Before)
				return numberFormatter.format(hi.freeBefore[idx]);
			case 6: // Total(Before)
				return numberFormatter.format(hi.totalBefore[idx]);
			case 7: // Request Completed
				return numberFormatter.format(hi.completed[idx]);
			case 8: // Since
				return numberFormatter.format(hi.since[idx]);
			case 9: // Mark
				return numberFormatter.format(hi.mark[idx]);
			case 10: // Sweep
				return numberFormatter.format(hi.sweep[idx]);
			case 11: // Compact
				return numberFormatter.format(hi.compact[idx]);
			case 12: // GC Completed
				return numberFormatter.format(hi.gccompleted[idx]);
			case 13: // GC Overhead
				return numberFormatter.format(getOverhead(idx));
			case 14: // Out of Heap Space
				if (hi.outOfHeapSpace == null)
					return "No";
				// outOfHeapSpace lists entry indexes, so this is a linear search for idx.
				for (int i = 0; i < hi.outOfHeapSpace.length; i++) {
					if (hi.outOfHeapSpace[i] == idx)
						return "Yes";
				}
				return "No";
			case 15: // AF#
				return numberFormatter.format(hi.naf[idx]);
			case 16: // GC#
				return numberFormatter.format(hi.ngc[idx]);
			default: // case 17:
				date.setTime(hi.timestamp[idx]);
				return dateFormatter.format(date);
			}
		} else if (hi.type == 1) { // IBM GC Log
			int idx = row;
			if (sortedColumn == (columnNames.length - 1)) {
				if (direction == ASCENDING) {
					idx = end - row;
				} else {
					idx = row + start;
				}
			} else {
				if (direction == DESCENDING) {
					idx = getRowCount() - row - 1;
				}
			}
			if ((sortedColumn != (columnNames.length - 1))) {
				idx = (int) (sortedArrary[1][idx]);
			}
			switch (col) {
			case 0: // 0 Used Tenured(After)
				return numberFormatter.format(hi.total[idx] - hi.free[idx]);
			case 1: // 1 Free Tenured(After)
				return numberFormatter.format(hi.free[idx]);
			case 2: // 2 Total Tenured(After)
				return numberFormatter.format(hi.total[idx]);
			case 3: // 3 Needed
				return numberFormatter.format(hi.af[idx]);
			case 4: // 4 Free Tenured(Before)
				return numberFormatter.format(hi.freeBefore[idx]);
			case 5: // 5 Total Tenured(Before)
				return numberFormatter.format(hi.totalBefore[idx]);
			case 6: // 6 Free Nursery(After)
				return numberFormatter.format(hi.freeNursery[idx]);
			case 7: // 7 Total Nursery(After)
				return numberFormatter.format(hi.totalNursery[idx]);
			case 8: // 8 Free Nursery(Before)
				return numberFormatter.format(hi.freeNurseryBefore[idx]);
			case 9: // 9 Total Nursery(Before)
				return numberFormatter.format(hi.totalNurseryBefore[idx]);
			case 10: // 10 Request Completed
				return numberFormatter.format(hi.completed[idx]);
			case 11: // 11 Since
				return numberFormatter.format(hi.since[idx]);
			case 12: // 12 Mark
				return numberFormatter.format(hi.mark[idx]);
			case 13: // 13 Sweep
				return numberFormatter.format(hi.sweep[idx]);
			case 14: // 14 Compact
				return numberFormatter.format(hi.compact[idx]);
			case 15: // 15 GC Completed
				return numberFormatter.format(hi.gccompleted[idx]);
			case 16: // 16 GC Overhead
				return numberFormatter.format(getOverhead(idx));
			case 17: // 17 Out of Heap Space
				if (hi.outOfHeapSpace == null)
					return "No";
				for (int i = 0; i < hi.outOfHeapSpace.length; i++) {
					if (hi.outOfHeapSpace[i] == idx)
						return "Yes";
				}
				return "No";
			case 18: // 18 AF#
				return numberFormatter.format(hi.naf[idx]);
			case 19: // 19 GC#
				return numberFormatter.format(hi.ngc[idx]);
			case 20: // 20 Free Memory(Before), or Timestamp without memory info
				// Without memory info column 20 is the last IBM column, Timestamp, so the same
				// index shows a date instead.
				if (hi.freeMemBefore == null) {
					date.setTime(hi.timestamp[idx]);
					return dateFormatter.format(date);
				} else {
					return numberFormatter.format(hi.freeMemBefore[idx]);
				}
			case 21: // 21 Free Memory(After)
				return numberFormatter.format(hi.freeMemAfter[idx]);
			case 22: // 22 Total Memory(Before)
				return numberFormatter.format(hi.totalMemBefore[idx]);
			case 23: // 23 Total Memory(After)
				return numberFormatter.format(hi.totalMemAfter[idx]);
			default: // case 24:
				date.setTime(hi.timestamp[idx]);
				return dateFormatter.format(date);
			}
		} else if ((hi.type == 2) && (hi.simpleSolaris != true)) { // Sun
			int idx = row;
			// Tested against the Solaris name array, not columnNames; the two match only because
			// the constructor copied it.
			if (sortedColumn == (columnNamesForSolaris.length - 1)) {
				if (direction == ASCENDING) {
					idx = end - row;
				} else {
					idx = row + start;
				}
			} else {
				if (direction == DESCENDING) {
					idx = getRowCount() - row - 1;
				}
			}
			if ((sortedColumn != (columnNamesForSolaris.length - 1))) {
				idx = (int) (sortedArrary[1][idx]);
			}
			switch (col) {
			case 0: // 0 Used Tenured(After)
				return numberFormatter.format(hi.total[idx] - hi.free[idx]);
			case 1: // 1 Free Tenured(After)
				return numberFormatter.format(hi.free[idx]);
			case 2: // 2 Total Tenured(After)
				return numberFormatter.format(hi.total[idx]);
			case 3: // 3 Free Tenured(Before)
				return numberFormatter.format(hi.freeBefore[idx]);
			case 4: // 4 Total Tenured(Before)
				return numberFormatter.format(hi.totalBefore[idx]);
			case 5: // 5 Free New(After)
				return numberFormatter.format(hi.freeNursery[idx]);
			case 6: // 6 Total New(After)
				return numberFormatter.format(hi.totalNursery[idx]);
			case 7: // 7 Free New(Before)
				return numberFormatter.format(hi.freeNurseryBefore[idx]);
			case 8: // 8 Total New(Before)
				return numberFormatter.format(hi.totalNurseryBefore[idx]);
			case 9: // 9 Free Perm(After)
				return numberFormatter.format(hi.freePerm[idx]);
			case 10: // 10 Free Perm(Before)
				return numberFormatter.format(hi.freePermBefore[idx]);
			case 11: // 11 Total Perm
				return numberFormatter.format(hi.totalPermBefore[idx]);
			case 12: // 12 Since
				if (hi.noTimestamp)
					return "Not Available";
				return numberFormatter.format(hi.since[idx]);
			case 13: // 13 GC Completed
				return numberFormatter.format(hi.gccompleted[idx]);
			case 14: // 14 GC Overhead
				if (hi.noTimestamp)
					return "Not Available";
				return numberFormatter.format(getOverhead(idx));
			case 15: // GC#
				return numberFormatter.format(hi.ngc[idx]);
			default: // case 16:
				date.setTime(hi.timestamp[idx]);
				return dateFormatter.format(date);
			}
		} else if ((hi.type == 2) && (hi.simpleSolaris == true)) {
			int idx = row;
			if (sortedColumn == (columnNamesForSolarisSimple.length - 1)) {
				if (direction == ASCENDING) {
					idx = end - row;
				} else {
					idx = row + start;
				}
			} else {
				if (direction == DESCENDING) {
					idx = getRowCount() - row - 1;
				}
			}
			if ((sortedColumn != (columnNamesForSolarisSimple.length - 1))) {
				idx = (int) (sortedArrary[1][idx]);
			}
			switch (col) {
			case 0: // 0 Used After
				return numberFormatter.format(hi.total[idx] - hi.free[idx]);
			case 1: // 1 Free After
				return numberFormatter.format(hi.free[idx]);
			case 2: // 2 Total After
				return numberFormatter.format(hi.total[idx]);
			case 3: // 3 Free(Before)
				return numberFormatter.format(hi.freeBefore[idx]);
			case 4: // 4 Total(Before)
				return numberFormatter.format(hi.totalBefore[idx]);
			case 5: // 5 Since
				if (hi.noTimestamp)
					return "Not Available";
				return numberFormatter.format(hi.since[idx]);
			case 6: // 6 GC Completed
				return numberFormatter.format(hi.gccompleted[idx]);
			case 7: // 7 GC Overhead
				if (hi.noTimestamp)
					return "Not Available";
				return numberFormatter.format(getOverhead(idx));
			case 8: // 8 GC#
				return numberFormatter.format(hi.ngc[idx]);
			default: // case 9:
				date.setTime(hi.timestamp[idx]);
				return dateFormatter.format(date);
			}

		}
		return null;
	}

	/**
	 * Is GC Start Point?
	 * 
	 * @param idx
	 *            index to get gc start value
	 */
	boolean isStartPoint(int idx) {
		// Out-of-range indexes are never start points, so getOverhead goes on to compute them.
		if ((idx >= hi.free.length) || (idx < 0))
			return false;
		if (idx == 0)
			return true;
		// A GC number that does not rise means a new log or JVM restart began here, so there is no
		// previous interval to measure overhead against.
		if (hi.ngc[idx - 1] >= hi.ngc[idx])
			return true;
		return false;
	}

	/**
	 * Sets the table's header column model to JTableHeader table header is
	 * sorted when heading is clicked on.
	 * 
	 * @param tableHeader
	 *            header column model
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		// Detaches the listener and unwraps the renderer from any old header so it is not wrapped
		// twice or sorted from two tables.
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer defaultRenderer = this.tableHeader
					.getDefaultRenderer();
			if (defaultRenderer instanceof SortableHeaderRenderer) {
				this.tableHeader
						.setDefaultRenderer(((SortableHeaderRenderer) defaultRenderer).tableCellRenderer);
			}
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader
					.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader
							.getDefaultRenderer()));
		}
	}

	/**
	 * Sorts table by specified column number
	 * 
	 * @param direction
	 *            either ascending or descending
	 * @param column
	 *            column number to sort with
	 */
	public void sortColumn(int column, boolean direction) {
		// Clicking the sorted column only flips direction; the new value is the negation of the
		// argument, and callers pass the current direction.
		if (column == sortedColumn) {
			this.direction = !direction;
			fireTableDataChanged();
			return;
		} else {
			// Sorting other columns runs on a separate thread, which is expected to fill
			// sortedArrary and update sortedColumn.
			SortThreadGC st = new SortThreadGC(this, column);
			st.start();
		}
	}

	public boolean isSortedbyTimeStamp() {
		if (sortedColumn == (columnNames.length - 1)) {
			return true;
		} else
			return false;
	}
}
