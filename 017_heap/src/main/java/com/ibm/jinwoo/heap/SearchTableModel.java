/*
 * Serves a Swing table of heap objects found by a search, one row per object with total size,
 * size, child count, parent count, name and address taken from HeapInfo. Two parallel arrays drive
 * it: modelArray holds the search hits in their original order, and sortedArrary holds the same
 * hits re-keyed and sorted, with a sort key in row 0 and an object index in row 1. Clicking a
 * header either flips the direction of the current column or starts a SortThreadSearch that
 * rebuilds sortedArrary for the new column and then sets sortedColumn. getValueAt maps each
 * visible row to an array slot, reading from the end when descending.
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

public class SearchTableModel extends AbstractTableModel {
    HeapAnalyzer ha;
	public static final boolean DESCENDING = true;
	public static final boolean ASCENDING = false;
	/**
	 * When true (DESCENDING), getValueAt walks sortedArrary backwards; sortColumn flips it, and
	 * SortThreadSearch resets it to DESCENDING after each sort.
	 */
	public boolean direction = DESCENDING;
 
	/**
	 * Positions in this array are the model column numbers used by getValueAt, sortedColumn and
	 * the sort threads, so reordering it would mislabel every column.
	 */
	String[] columnNames = { "TotalSize", "Size", "No.Child", "No.Parent", "Name", "Address"};
    HeapInfo hi;
    /**
     * The model column whose key sits in row 0 of sortedArrary; getValueAt picks its branch from
     * it, and getHeaderIcon draws the arrow on this column only.
     */
    int sortedColumn=0;
    
	public JTableHeader tableHeader;   
	/**
	 * Both are two-row arrays assigned from outside, with a key in row 0 and an object index into
	 * HeapInfo in row 1; they must be set with matching lengths before the table asks for rows,
	 * since getRowCount and SortThreadSearch index them directly.
	 */
	public long[][] sortedArrary, modelArray;

	private MouseListener mouseListener;
	private TableModelListener tableModelListener;

	/**
	 * Shared by all instances, it formats counts and sizes with locale grouping, e.g. 1234567 as
	 * 1,234,567 in an English locale.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * Turns any model event it receives into a full data refresh.
	 */
	private class TableModelHandler implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			e.getColumn();
			fireTableDataChanged();
		}
	}

	/**
	 * Installed on the header by setTableHeader; the click x is mapped to a view column and then
	 * to a model column, so sorting still follows the data after columns are dragged.
	 */
	private class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = columnModel.getColumn(viewColumn).getModelIndex();

			if (column != -1) {
				// Passing the current direction lets sortColumn flip it when the same column is
				// clicked again.
				sortColumn(column, direction);
				if (tableHeader != null) {
					// The repaint makes the arrow icon show the new direction or column.
					tableHeader.repaint();
				}
			}
		}
	}

	/**
	 * Wraps the header's original renderer, keeping it so setTableHeader can restore it, and adds
	 * the sort icon when that renderer returns a label.
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer tableCellRenderer;

		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				// Text is placed left of the icon, so the arrow appears after the column name.
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				// The icon is chosen by model column, so it matches sortedColumn even when columns
				// are reordered.
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}

	public SearchTableModel() {
	}

	public SearchTableModel(HeapInfo hi) {
		this.hi = hi;
		sortedColumn=0;
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();
	}

	public SearchTableModel(HeapInfo hi, int i) {
		this.hi = hi;
		// The argument becomes sortedColumn, which must match how the caller keyed sortedArrary,
		// because getValueAt shows row 0 as that column's value.
		sortedColumn=i;
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();
	}	
	
	public SearchTableModel(HeapInfo hi, int i, HeapAnalyzer ha) {
		this.hi = hi;
		sortedColumn=i;
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();
		this.ha = ha;		
	}	
	
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		String str = columnNames[column];
		return str;
	}


	/**
	 * Returns null for every column but the sorted one, so only that header shows an arrow, sized
	 * to the header font.
	 */
	public Icon getHeaderIcon(int modelColumn, int size) {
		if (modelColumn != sortedColumn)
			return null;
		else {
			return new SortableHeaderIcon(direction, size);
		}
	}

	public int getRowCount() {
		// The row count comes from the key row, so sortedArrary must be assigned before the table
		// queries the model.
		return sortedArrary[0].length;
	}

	/**
	 * Resolves a cell in two steps: the visible row becomes a slot num, then the code branches on
	 * sortedColumn. In each branch the sorted column's value is read straight from row 0 of
	 * sortedArrary, and every other column is looked up in hi through the object index in row 1.
	 */
	public Object getValueAt(int row, int column) {
		int num = row;
		// descending order reads the ascending sorted array from the end
		if (direction) {
			// Example: with 5 rows in descending order, visible row 0 reads slot 4 and row 4 reads
			// slot 0.
			num = (sortedArrary[0].length - row - 1);
		}
		if (sortedColumn==0) {
			if (column == 0) {
				// This value is the sort key itself, so no lookup in hi is needed.
				return numberFormatter.format(sortedArrary[0][num]);
			} else if (column == 1) {
				return numberFormatter.format(hi.getSize((int) sortedArrary[1][num]));
			} else if (column == 2) {
				// Objects with no children show 0.
				if (hi.getChildLength((int) sortedArrary[1][num]) == 0)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getChildLength((int) sortedArrary[1][num]));
			} else if (column == 3) {
				// A null parent list means the object has no parents and shows 0.
				if (hi.getParentsList()[(int) sortedArrary[1][num]] == null)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getParentsList()[(int) sortedArrary[1][num]].length);
			} else if (column == 4) {
				return hi.getName((int) sortedArrary[1][num]);
			} else {
				// Addresses in 64-bit dumps print in full; otherwise the value is cut to an int
				// first, e.g. 4096 prints as 0x1000.
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) sortedArrary[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) sortedArrary[1][num]));
			}
		} else if (sortedColumn==1) {
			if (column == 0) {
				return numberFormatter.format(hi.getTotal((int) sortedArrary[1][num]));
			} else if (column == 1) {
				return numberFormatter.format(sortedArrary[0][num]);
			} else if (column == 2) {
				if (hi.getChildLength((int) sortedArrary[1][num]) == 0)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getChildLength((int) sortedArrary[1][num]));
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][num]] == null)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getParentsList()[(int) sortedArrary[1][num]].length);
			} else if (column == 4) {
				return hi.getName((int) sortedArrary[1][num]);
			} else {
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) sortedArrary[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) sortedArrary[1][num]));
			}
		} else if (sortedColumn==2) {
			if (column == 0) {
				return numberFormatter.format(hi.getTotal((int) sortedArrary[1][num]));
			} else if (column == 1) {
				return numberFormatter.format(hi.getSize((int) sortedArrary[1][num]));
			} else if (column == 2) {
				return numberFormatter.format(sortedArrary[0][num]);
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][num]] == null)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getParentsList()[(int) sortedArrary[1][num]].length);
			} else if (column == 4) {
				return hi.getName((int) sortedArrary[1][num]);
			} else {
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) sortedArrary[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) sortedArrary[1][num]));
			}
		} else if (sortedColumn==3) {
			if (column == 0) {
				return numberFormatter.format(hi.getTotal((int) sortedArrary[1][num]));
			} else if (column == 1) {
				return numberFormatter.format(hi.getSize((int) sortedArrary[1][num]));
			} else if (column == 2) {
				if (hi.getChildLength((int) sortedArrary[1][num]) == 0)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getChildLength((int) sortedArrary[1][num]));
			} else if (column == 3) {
				return numberFormatter.format(sortedArrary[0][num]);
			} else if (column == 4) {
				return hi.getName((int) sortedArrary[1][num]);
			} else {
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) sortedArrary[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) sortedArrary[1][num]));
			}
		} else if (sortedColumn==5) {
			// When sorted by address, rows come from modelArray in search order rather than from
			// sortedArrary, and are still reversed when descending.
			if (column == 0) {
				return numberFormatter.format(hi.getTotal((int) modelArray[1][num]));
			} else if (column == 1) {
				return numberFormatter.format(hi.getSize((int) modelArray[1][num]));
			} else if (column == 2) {
				if (hi.getChildLength((int) modelArray[1][num]) == 0)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getChildLength((int) modelArray[1][num]));
			} else if (column == 3) {
				if (hi.getParentsList()[(int) modelArray[1][num]] == null)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getParentsList()[(int) modelArray[1][num]].length);
			} else if (column == 5) {
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) modelArray[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) modelArray[1][num]));
			} else {
				return hi.getName((int) modelArray[1][num]);
			}
		} else {
			// This branch covers sortedColumn 4 and any other value; row 0 holds a name key here,
			// which the name column resolves through the name table.
			if (column == 0) {
				return numberFormatter.format(hi.getTotal((int) sortedArrary[1][num]));
			} else if (column == 1) {
				return numberFormatter.format(hi.getSize((int) sortedArrary[1][num]));
			} else if (column == 2) {
				if (hi.getChildLength((int) sortedArrary[1][num]) == 0)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getChildLength((int) sortedArrary[1][num]));
			} else if (column == 3) {
				if (hi.getParentsList()[(int) sortedArrary[1][num]] == null)
					return numberFormatter.format(0);
				else
					return numberFormatter.format(hi.getParentsList()[(int) sortedArrary[1][num]].length);
			} else if (column == 5) {
				if (hi.isAddress64()==true)
					return "0x" + Long.toHexString(hi.getAddress((int) sortedArrary[1][num]));
				else
					return "0x" + Integer.toHexString((int) hi.getAddress((int) sortedArrary[1][num]));
			} else {
				// With Hav data the name comes from getNameHeap by object index. Otherwise it is
				// prefixed by kind, e.g. "class X" or "array of X", where X is the name-table
				// entry for the key in row 0.
				if (hi.isHav()==true)
					return hi.getHav().getNameHeap(sortedArrary[1][num]);
				else if (hi.isClass((int)sortedArrary[1][num])==true)
					return "class " + hi.getNameTable((int)sortedArrary[0][num]);
				else if (hi.isArray((int)sortedArrary[1][num])==true) {
					return "array of " + hi.getNameTable((int)sortedArrary[0][num]);
				} else			
					return hi.getNameTable((int)sortedArrary[0][num]);
			}
		}
	}

	/**
	 * Detaches the listener and unwraps the renderer on any previous header before attaching to
	 * the new one, so repeated calls never stack two SortableHeaderRenderers or two listeners;
	 * passing null only detaches.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer tableCellRenderer = this.tableHeader.getDefaultRenderer();
			if (tableCellRenderer instanceof SortableHeaderRenderer) {
				// Puts back the renderer that was wrapped, read from the wrapper's inner field.
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) tableCellRenderer).tableCellRenderer);
			}
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}

	}

	/**
	 * For the same column it flips the direction and refreshes with no re-sort, since getValueAt
	 * just reads sortedArrary from the other end. For a new column it starts a SortThreadSearch,
	 * which rebuilds sortedArrary on that thread and then updates sortedColumn, direction and the
	 * header; until then the table keeps its old order.
	 */
	public void sortColumn(int column, boolean currentDirection) {
		if (column == this.sortedColumn) {
			this.direction = !currentDirection; 

			fireTableDataChanged();
		} else {
    		SortThreadSearch st = new SortThreadSearch(this, column);																			
    		st.start();		
		}
	}
}
