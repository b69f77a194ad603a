/*
 * Shows per-thread performance data in a sortable five-column table: average CPU, thread name,
 * process ID, thread ID and host name. Its TableViewer draws content from a TableContentProvider,
 * which updateModel fills from a ProjectRecord, an index, a ThreadDump and a timestamp.
 * ViewLabelProvider renders each element as a PerformanceData row. Clicking a column header
 * installs a new TableViewSorter for that column. createPartControl must run before updateModel,
 * updateData or setFocus, because the viewer and the content provider are created there.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class AverageTableViewPart extends ViewPart
{
	Composite parent = null;
	/**
	 * Holds the last dump passed to updateModel.
	 */
	ThreadDump threadDump = null;
	
	// table of calculated averages
	private TableViewer viewer;
	
	
	public TableViewer getViewer()
	{
		return viewer;
	}

	public void setViewer(TableViewer viewer)
	{
		this.viewer = viewer;
	}

	/**
	 * Null until createPartControl runs.
	 */
	public TableContentProvider content = null;
	
	class ViewContentProvider implements IStructuredContentProvider
	{
		public void inputChanged(Viewer v, Object oldInput, Object newInput)
		{
		}

		public void dispose()
		{
		}

		public Object[] getElements(Object parent)
		{
			return new String[] {"One", "Two", "Three"};
		}
	}
	class ViewLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		/**
		 * The index follows column creation order, so 0 to 4 map to CPU through host name. Any
		 * other index gives an empty string. Concatenating with "" turns numbers into text and a
		 * null name into "null".
		 */
		public String getColumnText(Object element, int index)
		{
			switch (index)
			{
			case 0:
				return "" + ((PerformanceData)element).getCpu();
			case 1:
				return "" + ((PerformanceData)element).getThreadName();
			case 2:
				return "" + ((PerformanceData)element).getProcessID();
			case 3:
				return "" + ((PerformanceData)element).getThreadID();
			case 4:
				return "" + ((PerformanceData)element).getHostName();
			}
			return "";	
		}

		public Image getColumnImage(Object element, int index)
		{
			return getImage(element);
		}

		public Image getImage(Object element)
		{
			return null;
		}
	}
	TableColumn column0;
	TableColumn column1;
	TableColumn column2;
	TableColumn column3;
	TableColumn column4;
	
	public static final String ID = "com.ibm.jinwoo.performance.linux.averageTableView";
	private Table table;

	public void createPartControl(Composite parent)
	{		
		table =	new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer = new TableViewer(table);
	
		content = new TableContentProvider();
		viewer.setContentProvider(content);
		viewer.setLabelProvider(new ViewLabelProvider());
		
		// Average Processor Time
		column0 = new TableColumn(table, SWT.RIGHT);
		column0.setWidth(80);
		column0.setText("Average Processor Time(%)");
		column0.setMoveable(true);
		// The starting header state matches the sorter installed next, so rows open sorted on
		// column 0, descending.
		table.setSortDirection(SWT.DOWN);
		table.setSortColumn(column0);
		viewer.setSorter(new TableViewSorter(0, SWT.DOWN));

		Listener sortListener = new Listener() {
			public void handleEvent(Event e) {
				// determine new sort column and direction
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = (TableColumn) e.widget;
				int dir = table.getSortDirection();
				// Clicking the current sort column flips its direction, so DOWN becomes UP.
				// Clicking a different column makes it the sort column and starts it at UP.
				if (sortColumn == currentColumn) {
					// reverse the direction
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					// set new sort column and direction
					viewer.getTable().setSortColumn(currentColumn);
					dir = SWT.UP;
				}
				// sort the data based on column and direction
				int sortIdentifier = 0;
				if(currentColumn == column0)
				{
					sortIdentifier = 0;
				}
				if(currentColumn == column1)
				{
					sortIdentifier = 1;		
				}
				if(currentColumn == column2)
				{
					sortIdentifier = 2;							
				}	
				if(currentColumn == column3)
				{
					sortIdentifier = 3;					
				}
				if(currentColumn == column4)
				{
					sortIdentifier = 4;					
				}
				
				viewer.getTable().setSortDirection(dir);
				// Setting a new sorter makes the viewer re-sort its rows.
				viewer.setSorter(new TableViewSorter(sortIdentifier, dir));
			}
		};
		
		column0.addListener(SWT.Selection, sortListener);
		

		// Thread Name
		column1 = new TableColumn(table, SWT.NONE);
		column1.setWidth(150);
		column1.setText("Thread Name");
		column1.setMoveable(true);
		column1.addListener(SWT.Selection, sortListener);
		
		// Process ID
		column2 = new TableColumn(table, SWT.RIGHT);
		column2.setWidth(50);
		column2.setText("Process ID");
		column2.setMoveable(true);
		column2.addListener(SWT.Selection, sortListener);

		// Thread ID
		column3 = new TableColumn(table, SWT.RIGHT);
		column3.setWidth(50);
		column3.setText("Thread ID");
		column3.setMoveable(true);	
		column3.addListener(SWT.Selection, sortListener);
		
		column4 = new TableColumn(table, SWT.RIGHT);
		column4.setWidth(50);
		column4.setText("Host Name");
		column4.setMoveable(true);	
		column4.addListener(SWT.Selection, sortListener);
		
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		
		// Set after both providers so the first load uses them.
		viewer.setInput(getViewSite());
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void updateData(String msg) 
	{ 
		// Redraws from whatever the content provider currently holds.
		viewer.refresh(); 
	}
	
	public void updateModel(ProjectRecord pr, int index, ThreadDump t, long timestamp)
	{
		// Stored first so the content provider receives the same dump through getThreadDump. A
		// null record skips the model update, but the table is still refreshed.
		setThreadDump(t);
		if (pr != null) {
			content.updateModel(pr, index, getThreadDump(), timestamp);
		}
	    viewer.refresh();
	}

	public ThreadDump getThreadDump()
	{
		return threadDump;
	}

	public void setThreadDump(ThreadDump threadDump)
	{
		this.threadDump = threadDump;
	}
}
