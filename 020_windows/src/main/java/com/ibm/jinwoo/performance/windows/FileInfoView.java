/*
 * An Eclipse workbench view that shows, in a bordered scrolling text box, the file name and
 * timestamps of the thread dump or project record passed to updateInfo. createPartControl must run
 * before either updateInfo overload, because both write to the text widget it creates. A nested
 * label provider turns PerformanceData rows into column strings for a table viewer.
 */
package com.ibm.jinwoo.performance.windows;

import com.ibm.jinwoo.performance.linux.PerformanceData;
import com.ibm.jinwoo.performance.linux.ProjectRecord;
import com.ibm.jinwoo.performance.linux.TableContentProvider;
import com.ibm.jinwoo.thread.ThreadDump;

import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class FileInfoView extends ViewPart{
  Text text = null;
	static final String ID = "com.ibm.jinwoo.performance.windows.fileInfoView";
	ThreadDump td = null;
	PerformanceData pd = null;
	Table table = null;
	
	TableViewer viewer = null;
	
	
	public TableViewer getViewer() {
		return viewer;
	}
	public void setViewer(TableViewer viewer) {
		this.viewer = viewer;
	}
	TableColumn column0 = null;
	TableColumn column1 = null;
	TableColumn column2 = null;
	public TableContentProvider content = null;
	class ViewLabelProvider extends LabelProvider implements
	ITableLabelProvider {
		/**
		 * Maps a column index to a PerformanceData field: 0 is CPU, 1 is thread name, 2 is process
		 * ID and 3 is thread ID, and any other index gives an empty string. Appending "" turns
		 * each value into text. The cast assumes every row element is a PerformanceData.
		 */
		public String getColumnText(Object element, int index) {
			switch (index) {
			case 0:
				return ((PerformanceData)element).getCpu()+"";
			case 1:
				return ((PerformanceData)element).getThreadName()+"";
			case 2:
				return ((PerformanceData)element).getProcessID()+"";
			case 3:
				return ((PerformanceData)element).getThreadID()+"";
			default: return "";
			}
			}
		/**
		 * No column shows an icon, because this delegates to getImage, which returns null.
		 */
		public Image getColumnImage(Object element, int index) {
			return getImage(element);
		}
		public Image getImage(Object element) {
			return null;
		}
	}
  public void createPartControl(Composite parent) {

    text = new Text(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    text.setText("");

  }
  public void setFocus() {
  }
 	public void updateInfo(ThreadDump td){
    if(td!=null){
      // Treats timeStamp as milliseconds since the epoch, which is what the Date constructor
      // expects. A null dump leaves the current text unchanged.
      text.setText("Thread dump file name : "+td.fileName+"\nTimestamp : "+new Date(td.timeStamp));
    }
  }
 	public void updateInfo(ProjectRecord pr){
 		if(pr!=null){
 			// When the record holds no thread dumps, the box is cleared instead of showing the
 			// first and last timestamps. A null record leaves the text unchanged.
 			if(pr.getThreadDumpList().size()!=0)
 				text.setText("Performance log file name : "+pr.getPerfFileName()+
 					"\nFirst Thread Dump Timestamp : "+new Date(pr.getFirstTimeStampThreadDump())+
 					"\nLast Thread Dump Timestamp : "+new Date(pr.getLastTimeStampThreadDump()));
 			else
 				text.setText("");
 		}
 	}
}
