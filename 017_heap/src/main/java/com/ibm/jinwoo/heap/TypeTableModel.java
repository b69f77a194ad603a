/*
 * Presents per-type heap totals from a HeapInfo in a Swing table with four columns: sum of sizes,
 * sum of total sizes, count and type name. getValueAt reads each row through sortedArrary and
 * modelArray, so both must be filled before the table asks for rows. Installing a header with
 * setTableHeader adds a mouse listener and wraps the header renderer. A click then goes through
 * MouseHandler to sortColumn, which either flips the direction and refreshes or starts a
 * SortThreadTypes for the new column, and the wrapper draws an arrow on the sorted column.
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

public class TypeTableModel extends AbstractTableModel {
	public static final boolean DESCENDING = true;
	public static final boolean ASCENDING = false;

	/**
	 * When true, getValueAt counts rows from the end of the arrays, so rows appear in reverse
	 * order.
	 */
	public boolean direction = DESCENDING;


	String[] columnNames = { "Sum of sizes", "Sum of total sizes", "Count", "Type"};
	HeapInfo hi;
	int sortedColumn = 0;

	public JTableHeader tableHeader;

	/**
	 * Row 0 holds the sorted key values and row 1 holds the type index each value came from; it is
	 * read only when sortedColumn is 0, 1 or 2.
	 */
	public long[][] sortedArrary;
	/**
	 * Indexed as [measure][type]: getValueAt reads measure 0 for sum of sizes, 1 for count and 2
	 * for sum of total sizes.
	 */
	public long[][] modelArray;

	/**
	 * Maps a type index to its name table index, and is consulted only when hi.isHav() is true.
	 */
	long[] addressList;

	private MouseListener mouseListener;
	private TableModelListener tableModelListener;

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();


	public TypeTableModel() {
	}

	public TypeTableModel(HeapInfo hi) {
		this.hi = hi;
		sortedColumn = 0;
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();

	}

	public TypeTableModel(HeapInfo hi , int sortedColumn ) {
		this.hi = hi;
		this.sortedColumn = sortedColumn;
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();

	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * The arrow icon is sized from the header font, and every unsorted column gets null so it
	 * shows no icon.
	 */
	public Icon getHeaderIcon(int column, int fontSize) {
		if(column != this.sortedColumn)
			return null;

		SortableHeaderIcon si = new SortableHeaderIcon( direction, fontSize );

		return si;
	}

	public int getRowCount() {
		return hi.getNameTableLength() ;
	}

	public Object getValueAt(int row, int column) {
		// 0-> sum size 1-> sum total size 2 -> count

		int index = row;

		// With 10 types and descending order, row 0 reads index 9 and row 9 reads index 0.
		if( direction == true )
			index = hi.getNameTableLength() - row - 1;

		// The sorted column's own value comes straight from sortedArrary[0], while the other
		// columns look up modelArray through the original type index in sortedArrary[1].
		if(sortedColumn == 0) {
			if(column == 0)
				return numberFormatter.format(this.sortedArrary[0][index]);
			else if ( column == 1)
				return numberFormatter.format(this.modelArray[2][(int) this.sortedArrary[1][index]]);
			else if ( column == 2)
				return numberFormatter.format(this.modelArray[1][(int) this.sortedArrary[1][index]]);
			else
				if( hi.isHav() )
					return hi.getNameTable((int)addressList[(int) this.sortedArrary[1][index]]);
				else
					return hi.getNameTable((int) this.sortedArrary[1][index]);

		} else if( sortedColumn == 1 ) {
			if(column == 0)
				return numberFormatter.format(this.modelArray[0][(int) this.sortedArrary[1][index]]);
			else if ( column == 1)
				return numberFormatter.format(this.sortedArrary[0][index]);
			else if ( column == 2)
				return numberFormatter.format(this.modelArray[1][(int) this.sortedArrary[1][index]]);
			else
				if(hi.isHav() )
					return hi.getNameTable((int)addressList[(int) this.sortedArrary[1][index]]);
				else
					return hi.getNameTable((int) this.sortedArrary[1][index]);

		} else if ( sortedColumn == 2 ) {
			if(column == 0)
				return numberFormatter.format(this.modelArray[0][(int) this.sortedArrary[1][index]]);
			else if ( column == 1)
				return numberFormatter.format(this.modelArray[2][(int) this.sortedArrary[1][index]]);
			else if ( column == 2)
				return numberFormatter.format(this.sortedArrary[0][index]);
			else
				if(hi.isHav() )
					return hi.getNameTable((int)addressList[(int) this.sortedArrary[1][index]]);
				else
					return hi.getNameTable((int) this.sortedArrary[1][index]);

		} else {
			// Sorting on column 3 (Type) uses modelArray in its stored order, though the index is
			// still reversed when descending.
			if(column == 0)
				return numberFormatter.format(this.modelArray[0][index]);
			else if ( column == 1)
				return numberFormatter.format(this.modelArray[2][index]);
			else if( column == 2)
				return numberFormatter.format(this.modelArray[1][index]);
			else
				if ( hi.isHav()) {
					return hi.getNameTable((int)addressList[index]);
				}
				else
					return hi.getNameTable(index);

		}
	}
	/**
	 * Removing the old listener and unwrapping its renderer keeps repeated calls from stacking
	 * listeners or nested renderers on a reused header.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
			if (defaultRenderer instanceof SortableHeaderRenderer) {
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer)defaultRenderer).tableCellRenderer);
			}
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader.setDefaultRenderer(
					new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}
	}
	/**
	 * For the same column only the direction changes: MouseHandler passes the current direction,
	 * so true becomes false and each click toggles it. For a new column the direction is kept,
	 * columns above 3 are ignored, and sorting runs on a separate thread.
	 */
	public void sortColumn(int column, boolean isAscent) {
		if( column == this.sortedColumn ) {
			this.direction = !isAscent;
			fireTableDataChanged();
			return;
		}

		if( column > 3 ) return;
		new SortThreadTypes(this, column).start();
	}

	private  class TableModelHandler implements TableModelListener {
		/**
		 * Any event fires a full data-changed refresh, whatever column it names.
		 */
		public void tableChanged(TableModelEvent e) {
			e.getColumn();
			fireTableDataChanged();
		}
	}

	private  class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader)e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			// The click position maps to a view column and then to a model index, so sorting
			// follows the model column even after the user drags columns into a new order.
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

	private  class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer tableCellRenderer;

		public SortableHeaderRenderer(
				TableCellRenderer tableCellRenderer) {
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object aValue, boolean isSelected, boolean hasFocus, int row, int column) {
			// The wrapped renderer still draws the header, and the icon is added only when it
			// returns a JLabel, with the text placed left of the icon.
			Component c = tableCellRenderer.getTableCellRendererComponent(table,
					aValue, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel)c;
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}


}
