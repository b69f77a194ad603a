/*
 * Presents the objects of a loaded heap as six columns (total size, size, child count, parent
 * count, name, address) that can be reordered by clicking a header. Rows come from sortedArrary:
 * row 1 holds an entry index into the HeapInfo, and row 0 holds the value of the sorted column.
 * getValueAt therefore takes the sorted column straight from row 0 and asks the HeapInfo for the
 * other columns. setTableHeader installs a click listener and a wrapping renderer on the header. A
 * click calls sortColumn, which either flips direction or starts a SortThread, and the renderer
 * draws an arrow only on sortedColumn.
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

/*
 * A customized TableModel to be used for heap dump
 * files. This is used to provide each heap information
 * which can be sorted by column values.  
 */

public class ObjectTableModel extends AbstractTableModel {

	/**
	 * Values of direction: true shows rows from the end of sortedArrary backwards, false shows
	 * them from its start.
	 */
	public final static boolean DESCENDING = true;

	public final static boolean ASCENDING = false;

	/**
	 * Read by getValueAt and getHeaderIcon, and passed back to sortColumn by the mouse handler.
	 * sortColumn stores its negation when the same column is clicked again, so each click on the
	 * sorted column toggles the order.
	 */
	public boolean direction = DESCENDING;

	/**
	 * The array position is the model column index that getValueAt's branches test, from 0 for
	 * TotalSize to 5 for Address.
	 */
	String[] columnNames = { "TotalSize", "Size", "No.Child", "No.Parent",
			"Name", "Address" };

	HeapInfo hi;// heap information

	/**
	 * Model column whose value row 0 of sortedArrary holds; getValueAt picks its branch from it,
	 * and getHeaderIcon draws the arrow only here. Column 4 (Name) falls to the last branch of
	 * getValueAt, where row 0 holds a name-table key rather than a displayable value.
	 */
	int sortedColumn = 0;

	public JTableHeader tableHeader;

	/**
	 * Row 0 holds the sort key at each position and row 1 the HeapInfo entry index, each with
	 * getRowCount entries. No constructor fills it, so it must be set for the current sortedColumn
	 * before the table reads any cell.
	 */
	public long[][] sortedArrary;

	private MouseListener mouseListener;

	private TableModelListener tableModelListener;

	// create format to print number with comma
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/*
	 * Refreshes the table whenever the model changes
	 */
	private class TableModelHandler implements TableModelListener {
		/**
		 * Any change reported to this listener is re-announced as a full data change of this
		 * model, so the table rereads every cell.
		 */
		public void tableChanged(TableModelEvent e) {
			e.getColumn();
			fireTableDataChanged();
		}

	}

	/*
	 * Allows users to sort table by action (click)
	 */
	private class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			// The click position is mapped to a view column and then, through getModelIndex, to a
			// model column, so sorting still targets the right data after the user drags columns
			// into another order.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = columnModel.getColumn(viewColumn).getModelIndex();

			if (column != -1) {
				sortColumn(column, direction);
				// Repainting moves the arrow to the new column or flips it; tableHeader is null
				// until setTableHeader is called.
				if (ObjectTableModel.this.tableHeader != null) {
					ObjectTableModel.this.tableHeader.repaint();
				}
			}
		}
	}

	/*
	 * Helper class for sorting
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer tableCellRenderer;

		/**
		 * Keeps the header's previous renderer, so its normal look is reused and setTableHeader
		 * can put it back.
		 */
		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = tableCellRenderer.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			// Only label components can carry an icon; any other component is returned unchanged.
			// The text is placed left of the icon, and the icon is sized from the label's font.
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				l.setHorizontalTextPosition(JLabel.LEFT);
				// Converted to a model index because sortedColumn is in model terms, while column
				// is a view position.
				int modelColumn = table.convertColumnIndexToModel(column);
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}

			return c;
		}
	}

	/**
	 * Leaves hi and both listeners null; getRowCount dereferences hi, so this instance cannot back
	 * a table as is.
	 */
	public ObjectTableModel() {
	}

	public ObjectTableModel(HeapInfo hi) {
		super();
		this.hi = hi;
		this.sortedColumn = 0;

		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	/**
	 * sortedColumn must match what sortedArrary will hold, since getValueAt reads row 0 as that
	 * column's value.
	 */
	public ObjectTableModel(HeapInfo hi, int sortedColumn) {
		super();
		this.hi = hi;
		this.sortedColumn = sortedColumn;

		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	//Returns the number of columns in the model
	public int getColumnCount() {
		return columnNames.length;
	}

	//Returns the name of the column at column
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/*
	 * Returns icon to be used for particular model
	 * @param column model column index
	 * @param int fontSize font size
	 * @return Arrow icon for direction or null if unsorted
	 */
	public Icon getHeaderIcon(int column, int fontSize) {
		// Only the sorted column gets an arrow; returning null clears any icon left on the other
		// headers.
		if (column != sortedColumn) {
			return null;
		}
		return new SortableHeaderIcon(direction, fontSize);
	}

	//Returns the number of rows
	public int getRowCount() {
		// One row per heap entry; getValueAt uses the same count to reverse rows in descending
		// order.
		return hi.getTotalLength();

	}
	
	// Returns the value of the cell at column and row
	public Object getValueAt(int row, int column) {
		// parsedRow is the position in sortedArrary, and in descending order it counts from the
		// end. For example, with 10 entries, view row 0 reads position 9 and view row 9 reads
		// position 0.
		int parsedRow = row;

		if (direction == ObjectTableModel.DESCENDING) {
			parsedRow = hi.getTotalLength() - row - 1;
		}

		// Every branch reads the sorted column's value from row 0 and fetches the other columns
		// from hi using the entry index in row 1. The branches for columns 0 to 3 and 5 differ
		// only in which column comes from row 0.
		if (sortedColumn == 0) {
			if (column == 0) {
				return numberFormatter.format(sortedArrary[0][parsedRow]); //TotalSize

			} else if (column == 1) {
				return numberFormatter.format(hi
						.getSize((int) sortedArrary[1][parsedRow])); //Size

			} else if (column == 2) {
				// number of child
				if (hi.getChildLength((int) sortedArrary[1][parsedRow]) == 0) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter.format(hi
							.getChildLength((int) sortedArrary[1][parsedRow])); //Number of Child
				}
			} else if (column == 5) {
				// For 64-bit dumps the full long address is printed; otherwise the value is cut to
				// int and printed as 32-bit hex.
				if (hi.isAddress64()) {
					return "0x"
							+ Long.toHexString(hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				} else {
					return "0x"
							+ Integer.toHexString((int) hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				}
			} else if (column == 3) {

				// A null parent list stands for an object without parents and is shown as 0.
				if (hi.getParentsList()[(int) sortedArrary[1][parsedRow]] == null) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter
							.format(hi.getParentsList()[(int) sortedArrary[1][parsedRow]].length);
				}
			} else {
				return hi.getName((int) sortedArrary[1][parsedRow]); //Name
			}
		} else if (sortedColumn == 1) {
			if (column == 0) {
				return numberFormatter.format(hi
						.getTotal((int) sortedArrary[1][parsedRow])); //Total Size
			} else if (column == 1) {
				// For a size sort, row 0 already holds the size, so no lookup in hi is needed.
				return numberFormatter.format(sortedArrary[0][parsedRow]); //Size 
			} else if (column == 2) {

				// number of child
				if (hi.getChildLength((int) sortedArrary[1][parsedRow]) == 0) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter.format(hi
							.getChildLength((int) sortedArrary[1][parsedRow])); //# of Child
				}

			} else if (column == 3) {

				if (hi.getParentsList()[(int) sortedArrary[1][parsedRow]] == null) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter
							.format(hi.getParentsList()[(int) sortedArrary[1][parsedRow]].length); // no of parent
				}
			} else if (column == 5) {
				if (hi.isAddress64()) {
					return "0x"
							+ Long.toHexString(hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				} else {
					return "0x"
							+ Integer.toHexString((int) hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				}
			} else {
				return hi.getName((int) sortedArrary[1][parsedRow]); // Name
			}
		} else if (sortedColumn == 2) {
			if (column == 0) {
				return numberFormatter.format(hi
						.getTotal((int) sortedArrary[1][parsedRow])); //Total Size
			} else if (column == 1) {
				return numberFormatter.format(hi
						.getSize((int) sortedArrary[1][parsedRow])); //Size 

			} else if (column == 2) {
				return numberFormatter.format(sortedArrary[0][parsedRow]); // no of child
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][parsedRow]] == null) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter
							.format(hi.getParentsList()[(int) sortedArrary[1][parsedRow]].length); //no of parent
				}
			} else if (column == 5) {
				if (hi.isAddress64()) {
					return "0x"
							+ Long.toHexString(hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				} else {
					return "0x"
							+ Integer.toHexString((int) hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				}
			} else {
				return hi.getName((int) sortedArrary[1][parsedRow]); // Name
			}
		} else if (sortedColumn == 3) {
			if (column == 0) {
				return numberFormatter.format(hi
						.getTotal((int) sortedArrary[1][parsedRow])); //Total Size 
			} else if (column == 1) {
				return numberFormatter.format(hi
						.getSize((int) sortedArrary[1][parsedRow])); // Size

			} else if (column == 2) {
				// number of child
				if (hi.getChildLength((int) sortedArrary[1][parsedRow]) == 0) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter.format(hi
							.getChildLength((int) sortedArrary[1][parsedRow])); // # of Child 
				}
			} else if (column == 3) {
				return numberFormatter.format(sortedArrary[0][parsedRow]); // No. Parent
			} else if (column == 5) {
				if (hi.isAddress64()) {
					return "0x"
							+ Long.toHexString(hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				} else {
					return "0x"
							+ Integer.toHexString((int) hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address 
				}
			} else {
				return hi.getName((int) sortedArrary[1][parsedRow]); // Name
			}
		} else if (sortedColumn == 5) {
			// sorted by address
			if (column == 0) {
				return numberFormatter.format(hi
						.getTotal((int) sortedArrary[1][parsedRow])); //Total Size
			} else if (column == 1) {
				return numberFormatter.format(hi
						.getSize((int) sortedArrary[1][parsedRow])); // Size

			} else if (column == 2) {
				// number of child
				if (hi.getChildLength((int) sortedArrary[1][parsedRow]) == 0) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter.format(hi
							.getChildLength((int) sortedArrary[1][parsedRow])); // #of child

				}
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][parsedRow]] == null) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter
							.format(hi.getParentsList()[(int) sortedArrary[1][parsedRow]].length); //no of parent
				}
			} else if (column == 5) {
				// For an address sort, row 0 holds the address itself, formatted the same way as
				// the lookups in the other branches.
				if (hi.isAddress64()) {
					return "0x" + Long.toHexString(sortedArrary[0][parsedRow]); //Address
				} else {

					return "0x" + Integer.toHexString((int) sortedArrary[0][parsedRow]); //Address
				}

			} else {
				return hi.getName((int) sortedArrary[1][parsedRow]); //Name
			}
		} else {
			// Reached for sortedColumn 4 (Name) and any other value. Here row 0 is a name-table
			// key rather than a size or address, and only the name column uses it.
			if (column == 0) {

				return numberFormatter.format(hi
						.getTotal((int) sortedArrary[1][parsedRow])); //Total Size
			} else if (column == 1) {
				return numberFormatter.format(hi
						.getSize((int) sortedArrary[1][parsedRow])); //Size

			} else if (column == 2) {
				// number of child
				if (hi.getChildLength((int) sortedArrary[1][parsedRow]) == 0) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter.format(hi
							.getChildLength((int) sortedArrary[1][parsedRow])); //# of Child 
				}
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][parsedRow]] == null) {
					return numberFormatter.format(0);
				} else {
					return numberFormatter
							.format(hi.getParentsList()[(int) sortedArrary[1][parsedRow]].length); //# of parent
				}
			} else if (column == 5) {
				if (hi.isAddress64()) {
					return "0x"
							+ Long.toHexString(hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address
				} else {
					return "0x"
							+ Integer.toHexString((int) hi
									.getAddress((int) sortedArrary[1][parsedRow])); //Address
				}

			} else {
				// The name is the name-table entry at row 0's key, prefixed by "array of" or
				// "class" when hi flags the entry as an array or a class.
				try {
					if (hi.isArray((int) sortedArrary[1][parsedRow])) {
						return "array of "
								+ hi.getNameTable((int) sortedArrary[0][parsedRow]); //Name
					}

					else if (hi.isClass((int) sortedArrary[1][parsedRow])) {
						return "class "
								+ hi.getNameTable((int) sortedArrary[0][parsedRow]); //Name
					} else {
						return hi
								.getNameTable((int) sortedArrary[0][parsedRow]); //Name
					}
				} catch (ArrayIndexOutOfBoundsException ex) {

				}
			}
		}
		// Reached only when the name lookup above throws ArrayIndexOutOfBoundsException, since
		// every other path returns earlier; the cell then shows as empty.
		return "";
	}

	/*
	 * Helper method to set table header
	 * used to reset listener
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		// Hooks on the previous header are removed first: the click listener is dropped and the
		// renderer is unwrapped. This means switching headers, or setting the same one twice,
		// never stacks listeners or renderer wrappers.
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
		// Passing null only detaches the model from its old header.
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader
					.setDefaultRenderer(new SortableHeaderRenderer(
							this.tableHeader.getDefaultRenderer()));
		}
	}

	/*
	 * to start sorting based on column
	 */
	public void sortColumn(int column, boolean descending) {
		// Clicking the sorted column only flips direction. sortedArrary keeps its order and
		// getValueAt reads it backwards, so no resort is needed. For example, if direction is true
		// it arrives as descending, direction becomes false, and rows are read from the start.
		if (column == sortedColumn) {
			direction = !descending;
			fireTableDataChanged();
			// Any other column is handed, together with this model, to a new SortThread that is
			// started here.
			return;
		}
		(new SortThread(this, column)).start();
	}

}
