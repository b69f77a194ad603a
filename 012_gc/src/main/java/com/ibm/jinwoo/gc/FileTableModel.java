/*
 * Presents a GCTable's list of GCInfo records as a Swing table model, one row per record, with
 * columns for the file name, the first and last collection times, the AF/GC counts and the cycle
 * count. Row count and cells are read live from the shared gcList, so the table follows that list
 * as it stands. Header clicks go through MouseHandler to sortColumn, which flips the direction
 * flag. SortableHeaderRenderer wraps a header renderer and asks getHeaderIcon for an arrow on the
 * sorted column.
 */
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

public class FileTableModel extends AbstractTableModel {
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");

	public static final boolean DESCENDING = true;
	public static final boolean ASCENDING = !DESCENDING;

	/**
	 * Starts as DESCENDING; sortColumn sets it to the inverse of the value passed in, and
	 * getHeaderIcon draws the arrow from it.
	 */
	public boolean direction = DESCENDING;

	String[] columnNames = { "Name", "First Garbage Collection",
			"Last Garbage Collection", "AF/GC", "Cycle" };

	GCTable hi;

	/**
	 * Model index of the column whose header gets the sort icon; 0 is the Name column.
	 */
	int sortedColumn = 0;

	public JTableHeader tableHeader;

	public long[][] sortedArrary;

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

			JTableHeader h = (JTableHeader) e.getSource();

			TableColumnModel columnModel = h.getColumnModel();
			// Maps the click's x position to a view column and then to its model index, so a
			// reordered header still yields the right model column.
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
			Component c = tableCellRenderer.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				// Puts the title text left of the icon, so the arrow follows the column name.
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}

	public FileTableModel() {
	}

	public FileTableModel(GCTable gcTable) {
		this.hi = gcTable;
		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Icon getHeaderIcon(int modelColumn, int size) {
		// Only the sorted column gets an icon, sized from the header font so the arrow scales with
		// the text.
		if (modelColumn != sortedColumn) {
			return null;
		} else {
			return new SortableHeaderIcon(direction, size);
		}
	}

	public int getRowCount() {
		return hi.gcList.size();
	}

	public Object getValueAt(int row, int column) {

		GCInfo gcInfo;
		gcInfo = (GCInfo) (hi.gcList.get(row));
		if (column == 0) {
			return gcInfo.file.getName();
		} else if (column == 1) {
			return dateFormatter.format(new Date(gcInfo.timestamp[0]));
		} else if (column == 2) {
			// The last time is read at index free.length - 1, so free must not be empty and
			// timestamp must hold at least as many entries as free.
			return dateFormatter.format(new Date(
					(gcInfo.timestamp[gcInfo.free.length - 1])));
		} else if (column == 3) {
			// For example, numberOfAF 12 with 40 entries in free gives "12/40".
			return numberFormatter.format(gcInfo.numberOfAF) + "/"
					+ numberFormatter.format(gcInfo.free.length);
		} else if (column == 4) {
			return numberFormatter.format(gcInfo.numberOfSet);
		} else {
			return "No Info";
		}
	}

	public void sortColumn(int column, boolean dir) {
		// Only the current sort column acts. Passing the current direction DESCENDING makes it
		// ASCENDING, and listeners are told to redraw. Any other column returns with nothing
		// changed.
		if (column == sortedColumn) {
			direction = !dir;
			fireTableDataChanged();
			return;
		}
	}

}
