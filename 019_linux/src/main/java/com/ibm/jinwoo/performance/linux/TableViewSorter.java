/*
 * Orders PerformanceData rows in a JFace table by one field, chosen by a column constant. Order is
 * ascending for SWT.UP and reversed for any other direction.
 */
package com.ibm.jinwoo.performance.linux;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

public class TableViewSorter extends ViewerSorter {
	static final int PERCENTAGE = 0;
	static final int THREAD_NAME = 1;
	static final int PROCESS_ID = 2;
	static final int THREAD_ID = 3;
	static final int HOST_NAME = 4;
	
	int column;
	int direction;
	
	/**
	 * column takes one of the constants above; direction is the SWT.UP or SWT.DOWN value kept by
	 * the table header.
	 */
	public TableViewSorter(int column, int direction) {
		super();
		
		this.column = column;
		this.direction = direction;
	}
	
	/**
	 * Leaves column and direction at 0, so rows sort by processor time, and since 0 is not SWT.UP,
	 * in reverse.
	 */
	public TableViewSorter(Collator collator) {
		super(collator);
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = 0;
		switch (column) {
		case PERCENTAGE:
			// Three-way comparison of the numeric field giving 1, -1 or 0. Example: cpu 5 against
			// 2 gives 1, SWT.DOWN turns it into -1, and so 5 is listed first.
			if(((PerformanceData)e1).getCpu() > ((PerformanceData)e2).getCpu())
				rc = 1;
			else if(((PerformanceData)e1).getCpu() < ((PerformanceData)e2).getCpu())
				rc = -1;
			else
				rc = 0;
			break;
		case THREAD_NAME:
			// Names compare with String.compareTo, which goes by character code and is
			// case-sensitive, not by the sorter's collator.
			rc = ((PerformanceData)e1).getThreadName().compareTo(((PerformanceData)e2).getThreadName());
			break;
		case PROCESS_ID:
			if(((PerformanceData)e1).getProcessID() > ((PerformanceData)e2).getProcessID())
				rc = 1;
			else if(((PerformanceData)e1).getProcessID() < ((PerformanceData)e2).getProcessID())
				rc = -1;
			else
				rc = 0;
			break;
		case THREAD_ID:
			if(((PerformanceData)e1).getThreadID() > ((PerformanceData)e2).getThreadID())
				rc = 1;
			else if(((PerformanceData)e1).getThreadID() < ((PerformanceData)e2).getThreadID())
				rc = -1;
			else
				rc = 0;
			break;
		case HOST_NAME:
			rc = ((PerformanceData)e1).getHostName().compareTo(((PerformanceData)e2).getHostName());
			break;
		default:
			rc = 0;
		}
	
		if (direction == SWT.UP) {
			return rc;
		} else {
			return -rc;
		}
	}

}
