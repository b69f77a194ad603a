/*
 * An Eclipse view that stacks a bordered, scrollable text area above a three-column table. Its
 * updateInfo overloads fill the text area, either with a thread dump's file name and timestamp or
 * with a performance log name and its first and last thread dump timestamps. The table gets its
 * rows from TableContentProvider. ViewLabelProvider turns each PerformanceData row into column
 * strings. Both updateInfo methods write to the text area, so they need createPartControl to have
 * run first.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * This view displays file information. 
 *
 */
public class FileInfoView extends ViewPart {
	Text text=null;
	static final String ID = "com.ibm.jinwoo.performance.linux.fileInfoView";
	ThreadDump td=null;
	PerformanceData pd=null;
	Table table=null;
	TableViewer viewer=null;
	public TableViewer getViewer() {
		return viewer;
	}

	public void setViewer(TableViewer viewer) {
		this.viewer = viewer;
	}

	TableColumn column0=null;
	TableColumn column1=null;
	TableColumn column2=null;
	public TableContentProvider content=null;


	/**
	 * Maps a column index to one PerformanceData field: 0 CPU, 1 thread name, 2 process ID, 3
	 * thread ID.
	 */
	class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		public String getColumnText(Object element, int index) {

			switch (index) {
			case 0:
				// Appending "" turns any value into text, so a null field shows as "null" rather
				// than throwing.
				return ((PerformanceData) element).getCpu() + "";
			case 1:
				return ((PerformanceData) element).getThreadName() + "";
			case 2:
				return ((PerformanceData) element).getProcessID() + "";
			case 3:
				return ((PerformanceData) element).getThreadID() + "";
			default:
			}
			// Any other column index gets an empty cell.
			return "";
		}

		public Image getColumnImage(Object element, int index) {

			// No column has an icon, since getImage returns null for every element.
			return getImage(element);
		}

		public Image getImage(Object element) {
			return null;
		}
	}
	@Override
	public void createPartControl(Composite parent) {
		// The text area is created before the table, so the vertical FillLayout places it above
		// the table and gives each an equal share of the height.
		text=new Text(parent,SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText("");
		// Below the text, the table of per-thread totals that ProjectRecord.calculateTotalCPU fills.
		parent.setLayout(new FillLayout(SWT.VERTICAL));
		table=new Table(parent,SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer=new TableViewer(table);
		content=new TableContentProvider();
		viewer.setContentProvider(content);
		viewer.setLabelProvider(new ViewLabelProvider());
		column0=new TableColumn(table,SWT.RIGHT);
		column0.setWidth(80);
		column0.setText("Processor Time(%)");
		column1=new TableColumn(table,SWT.NONE);
		column1.setWidth(150);
		column1.setText("Thread Name");
		column2=new TableColumn(table,SWT.RIGHT);
		column2.setWidth(50);
		column2.setText("Process ID");
		table.setHeaderVisible(true);
		// The viewer asks its content provider for rows only once it has an input; here the input
		// is the view site.
		viewer.setInput(getViewSite());
	}

	@Override
	public void setFocus() {


	}
	/**
	 * 
	 * @param td ThreadDump file information
	 */
	public void updateInfo(ThreadDump td){
		// A null dump leaves the current text unchanged; timeStamp goes to Date, so it is read as
		// milliseconds since the epoch.
		if(td!=null){
			text.setText("Thread dump file name : "+td.fileName+"\nTimestamp : "+new Date(td.timeStamp));
		}
	}
	/**
	 * 
	 * @param data ProjectRecord file information
	 */
	public void updateInfo(ProjectRecord data){
		// A null record leaves the text as it is, while a record with no thread dumps clears it.
		if(data!=null){
			if(data.threadDumpList.size()==0){
				text.setText("");
			}else{
				text.setText("Performance log file name : "+data.perfFileName+
				
				"\nFirst Thread Dump Timestamp : "+new Date(data.getFirstTimeStampThreadDump())+
				"\nLast Thread Dump Timestamp : "+new Date(data.getLastTimeStampThreadDump()));
			}
		}
	}
}
