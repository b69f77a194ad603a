/*
 * Shows per-thread performance rows as a sortable five-column table and passes the selected row on
 * to the stack trace view. createPartControl builds the table and attaches TableContentProvider.
 * It adds a label provider that reads each row as PerformanceData, and it wires every header click
 * to a fresh TableViewSorter. updateModel stores the thread dump, hands the project record, index
 * and timestamp to the content provider, then refreshes. When a row is selected, the listener
 * reads back that same stored thread dump and the provider's timestamp.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

@SuppressWarnings("restriction")
public class TableViewPart extends ViewPart {
	Composite parent = null;
	/**
	 * Set by updateModel before the content provider is updated, and read again whenever a row is
	 * selected.
	 */
	ThreadDump threadDump = null; 
	
	public static final String ID = "com.ibm.jinwoo.performance.linux.tableView";
	private TableViewer viewer;
	private Table table;
	
	TableColumn column0;
	TableColumn column1;
	TableColumn column2;
	TableColumn column3;
	TableColumn column4;
	
	
	/**
	 * Created in createPartControl; updateModel and the selection listener both call it, so both
	 * need the part control to exist first.
	 */
	public TableContentProvider content = null;
	
	/**
	 * Simple content provider that always returns the same fixed strings.
	 */
	class ViewContentProvider implements IStructuredContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object parent) {
			return new String[] { "One", "Two", "Three" };
		}
	}

	/**
	 * The label provider class is responsible for how each object in the model
	 * is presented in the view.
	 */
	class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		/**
		 * Each element is cast to PerformanceData, so the content provider must supply only those.
		 * Values become strings by appending an empty string. Index 4, headed User ID, shows
		 * getHostName, and any index past 4 gives an empty cell.
		 */
		public String getColumnText(Object element, int index) {
			switch(index) {
			case 0:
				return ((PerformanceData)element).getCpu()+""; //$NON-NLS-1$
			case 1:
				return ((PerformanceData)element).getThreadName()+""; //$NON-NLS-1$
			case 2:
				return ((PerformanceData)element).getProcessID()+""; //$NON-NLS-1$
			case 3:
				return ((PerformanceData)element).getThreadID()+""; //$NON-NLS-1$
			case 4:
				return ((PerformanceData)element).getHostName()+""; //$NON-NLS-1$
			default:
				return ""; //$NON-NLS-1$
			}
			
		}
		
		/**
		 * Column images come from getImage, which returns null, so no cell shows an icon.
		 */
		public Image getColumnImage(Object element, int index) {
			return getImage(element);
		}
		public Image getImage(Object element) {
			return null;
		}
	}
	
	
	public void createPartControl(Composite parent) {
		table = new Table(parent, 
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
						| SWT.FULL_SELECTION);
		
		viewer = new TableViewer(table);
		viewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first element of a multi-row selection is passed on; an empty selection
				// yields null and nothing is updated.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				PerformanceData pd = (PerformanceData) selection.getFirstElement();
				if ( pd != null )
				{
					// The stack trace view is looked up by id in the active page and given the
					// stored thread dump, the chosen row and the content provider's timestamp.
					StackTraceView stackTraceView= (StackTraceView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.ibm.jinwoo.performance.linux.stackTraceView");
					stackTraceView.updateModel(getThreadDump(), pd, content.getTimestamp());
				}
			}			
		});
		content = new TableContentProvider();
		viewer.setContentProvider(content);
		viewer.setLabelProvider(new ViewLabelProvider());
		
		column0 = new TableColumn(table, SWT.RIGHT);
		column0.setWidth(80);
		column0.setText("Processor Time(%)");
		column0.setMoveable(true);
		
		// Starts sorted by processor time, descending, so the busiest thread is on top; the header
		// arrow and the sorter are set to agree.
		table.setSortDirection(SWT.DOWN);
		table.setSortColumn(column0);
		viewer.setSorter(new TableViewSorter(0, SWT.DOWN));
		
		Listener sortListener = new Listener() {
			public void handleEvent(Event e) {
				// determine new sort column and direction
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = (TableColumn) e.widget;
				int dir = table.getSortDirection();
				// Clicking the current sort column flips its direction, while clicking another
				// column makes it the sort column and starts ascending. Example: the first click
				// on Process ID after startup gives SWT.UP, and a second click gives SWT.DOWN.
				if (sortColumn == currentColumn) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					viewer.getTable().setSortColumn(currentColumn);
					dir = SWT.UP;
				}
				
				// Maps the clicked column object to the sorter's field constant; columns are
				// matched by identity, so dragging a column to a new position keeps its mapping.
				int sortIdentifier = TableViewSorter.PERCENTAGE;
				if(currentColumn == column0)
					sortIdentifier = TableViewSorter.PERCENTAGE;
				if(currentColumn == column1)
					sortIdentifier = TableViewSorter.THREAD_NAME;
				if(currentColumn == column2)
					sortIdentifier = TableViewSorter.PROCESS_ID;
				if(currentColumn == column3)
					sortIdentifier = TableViewSorter.THREAD_ID;
				if(currentColumn == column4)
					sortIdentifier = TableViewSorter.HOST_NAME;
				

				// update data displayed in table
				viewer.getTable().setSortDirection(dir);
				// Installing a new sorter makes the viewer re-sort its rows in the new order.
				viewer.setSorter(new TableViewSorter(sortIdentifier, dir));
			}
		};
		
		column0.addListener(SWT.Selection, sortListener);
		
		column1 = new TableColumn(table, 0);
		column1.setWidth(150);
		column1.setText("Thread Name(Command)");
		column1.setMoveable(true);
		column1.addListener(SWT.Selection, sortListener);
		
		column2 = new TableColumn(table, SWT.RIGHT);
		column2.setWidth(50);
		column2.setText("Process ID");
		column2.setMoveable(true);
		column2.addListener(SWT.Selection, sortListener);

		column3 = new TableColumn(table, SWT.RIGHT);
		column3.setWidth(50);
		column3.setText("Thread ID");
		column3.setMoveable(true);
		column3.addListener(SWT.Selection, sortListener);
		
		column4 = new TableColumn(table, SWT.RIGHT);
		column4.setWidth(50);
		column4.setText("User ID");
		column4.setMoveable(true);
		column4.addListener(SWT.Selection, sortListener);
		
		
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		// The view site becomes the viewer input handed to TableContentProvider.
		viewer.setInput(getViewSite());
	}
	
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	public void updateData(final String msg) {
		// Makes the viewer re-read rows from the provider and apply the current sort again.
		viewer.refresh();
	}
	
	public void updateModel(ProjectRecord pr, int index, ThreadDump t, long timestamp) {
		// The thread dump is stored first so the content provider receives the new one; a null
		// record skips the provider update, but the table is still refreshed.
		setThreadDump(t);
		if(pr != null)
			content.updateModel(pr, index, getThreadDump(), timestamp);
		viewer.refresh();
	}

	public ThreadDump getThreadDump() {
		return threadDump;
	}

	public void setThreadDump(ThreadDump threadDump) {
		this.threadDump = threadDump;
	}

}
