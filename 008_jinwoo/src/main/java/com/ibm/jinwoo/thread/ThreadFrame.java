package com.ibm.jinwoo.thread;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Window with the thread table of one dump. chart.Pie filters its rows when a slice is pressed.
 */
public class ThreadFrame extends JInternalFrame {
	private JTable table;

	public ThreadFrame(String title, TableModel model) {
		super(title, true, true, true, true);
		table = new JTable(model);
		table.setRowSorter(new TableRowSorter<TableModel>(model));
		setContentPane(new JScrollPane(table));
	}

	/**
	 * Relies on the TableRowSorter set in the constructor; replacing the sorter with another kind
	 * breaks this cast. A null filter shows every row.
	 */
	public void setFilter(RowFilter<Object, Object> filter) {
		((TableRowSorter<?>) table.getRowSorter()).setRowFilter(filter);
	}
}
