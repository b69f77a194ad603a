/*
 * Shows the traces of a TraceInfo as a four-column table: trace file path, first and last
 * timestamp, and configuration file path. setTableHeader wires the model into a JTableHeader. A
 * mouse listener flips the sort direction when the sorted column's header is clicked. A wrapping
 * renderer draws the direction icon on that header. Changing the direction fires a full
 * data-changed event, but row order comes straight from hi.traces. The helpers getCompleted,
 * getSince and isStartPoint read parallel arrays of TraceInfo by entry index.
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

public class TraceTableModel extends AbstractTableModel
{
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
	public static final boolean DESCENDING = true;
	public static final boolean ASCENDING = false;
	/**
	 * true means descending; starts descending.
	 */
	public boolean direction = DESCENDING;

	String[] columnNames = { 
		"Trace File", 
		"First Timestamp", "Last Timestamp", 
		"Configuration File"
	};

	TraceInfo hi;
	/**
	 * The only column that shows an icon and reacts to header clicks. It is set by the constructor
	 * and never changed by clicks.
	 */
	int sortedColumn = 0;
	public JTableHeader tableHeader;
	public long[][] sortedArrary;

	private MouseListener mouseListener;
	private TableModelListener tableModelListener;

	/** Formatter for numeric data */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * Leaves hi null, so every row method needs one of the other constructors.
	 */
	public TraceTableModel()
	{
	}

	public TraceTableModel(TraceInfo ti)
	{
		hi = ti;
		sortedColumn = 0;
		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}

	public TraceTableModel(TraceInfo ti, int sortCol)
	{
		hi = ti;
		sortedColumn = sortCol;
		mouseListener = new MouseHandler();
		tableModelListener = new TableModelHandler();
	}



	public int getColumnCount()
	{
		return columnNames.length;
	}


	public String getColumnName(int column)
	{
		return columnNames[column];
	}


	/**
	 * Returns completed[n] if it is nonzero. If it is zero and gccompleted[n] is also zero,
	 * returns 0. Otherwise it scans forward up to free.length for the next nonzero completed.
	 * Example: completed = {0,0,7} with gccompleted[0] = 3 gives 7 for n = 0.
	 */
	long getCompleted(int n){
		if(hi.completed[n]!=0)
		{
			return hi.completed[n];
		}
		// else look for completed for subsequent entries
		if(hi.gccompleted[n]==0)
		{
			return 0;
		}
		for(int i = n; i < hi.free.length; i++){
			if(hi.completed[i]!=0){
				return hi.completed[i];
			}
		}
		return 0;
	}


	public Icon getHeaderIcon(int columnIndex, int fontSize)
	{
		if(columnIndex == sortedColumn)
		{
			return new SortableHeaderIcon(direction, fontSize);
		}
		return null;
	}


	public int getRowCount()
	{
		return hi.traces.size();
	}


	/**
	 * Falls back to the nearest earlier entry whose since and af are both nonzero. Example: since
	 * = {4,0,0} and af = {1,0,0} give 4 for n = 2. Returns 0 if there is none.
	 */
	long getSince(int n){
		if(hi.since[n]!=0)
		{
			return hi.since[n];
		}
		// else look for since for previous entries
		for(int i = n; i >= 0; i--){
			if(hi.since[i]!=0 && hi.af[i]!=0)
			{
				return hi.since[i];
			}
		}
		return 0;
	}


	public Object getValueAt(int row, int column)
	{
		Trace t = (Trace)hi.traces.get(row);
		if(column==0)
		{
			// The first file of type 2 wins; column 3 does the same with type 1.
			for(int i=0;i<t.file.length;i++)
			{
				if(t.fileType[i]==2)
				{
					return t.file[i].getAbsolutePath();
				}
			}
			return "No Trace file";
		}
		if(column==1)
		{
			return ""+t.first;
		}
		if(column==2)
		{
			return ""+t.last;
		}
		if(column==3)
		{
			for(int i=0;i<t.file.length;i++)
			{
				if(t.fileType[i]==1)
				{
					return t.file[i].getAbsolutePath();
				}
			}
			return "No Configuration file";
		}
		return null;
	}


	/**
	 * Index 0 always starts a run. Any later index starts one when ngc does not rise from the
	 * entry before it. Example: ngc = {5,6,2} gives false for 1 and true for 2. Indices outside
	 * free give false.
	 */
	boolean isStartPoint(int n){
		if(n>=hi.free.length || n<0)
		{
			return false;
		}
		if(n==0){
			return true;
		}else if(hi.ngc[n-1]>=hi.ngc[n]){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Detaches from the old header and restores its wrapped renderer before wrapping the new one,
	 * so repeated calls never stack wrappers. Passing null only detaches.
	 */
	public void setTableHeader(JTableHeader tableHeader)
	{
		if(this.tableHeader!=null)
		{
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer tcr = this.tableHeader.getDefaultRenderer();
			if(tcr instanceof SortableHeaderRenderer)
			{
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer)tcr).tableCellRenderer);
			}
		}
		this.tableHeader = tableHeader;
		if(this.tableHeader!=null)
		{
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}
	}


	/**
	 * Sets direction to the opposite of the given value. The mouse handler passes the current
	 * direction, so each click flips it, for example DESCENDING to ASCENDING. Clicks on other
	 * columns are ignored.
	 */
	public void sortColumn(int column, boolean b_direction)
	{
		if(column != sortedColumn)
		{
			return;
		}
		direction = !b_direction;
		this.fireTableDataChanged();
	}


	private class MouseHandler extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			TableColumnModel columnModel = ((JTableHeader)e.getSource()).getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			// Maps the view index to the model index so that moved columns still compare correctly
			// with sortedColumn.
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1)
			{
				sortColumn(column, direction);
				if(tableHeader!=null)
				{
					tableHeader.repaint();
				}
			}
		}
	}


	/**
	 * Passes any change from a source model on as a full data change of this model.
	 */
	private class TableModelHandler implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			e.getColumn();
			TraceTableModel.this.fireTableDataChanged();
		}
	}

	private class SortableHeaderRenderer implements TableCellRenderer
	{
		private TableCellRenderer tableCellRenderer;
		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer)
		{
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
							       boolean isSelected, boolean hasFocus,
							       int row, int column)
		{
			// Delegates to the original renderer, then adds the icon only when the component is a
			// JLabel. Unsorted columns get a null icon, which clears any earlier icon.
			Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(c instanceof JLabel)
			{
				JLabel l = (JLabel)c;
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				// The icon is sized from the label's font, so it scales with the header text.
				l.setIcon(getHeaderIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}
}
