/*
 * Shows the Java and native stacks of one thread from a thread dump, in a bordered scrolling text
 * box. The thread shown is the first whose native id matches the performance row's thread id, with
 * its name and state put above the stacks. updateModel rebuilds the whole text on each call, and
 * writes a short message when the dump, the row or a matching thread is missing.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class StackTraceView extends ViewPart {

	Text text = null;
	final static String ID = "com.ibm.jinwoo.performance.linux.stackTraceView";
	ThreadDump td = null;
	PerformanceData pd = null;
	
	public StackTraceView() {
	}

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText("");
	}

	public void setFocus() {
	}
	
	/**
	 * createPartControl must run first, since it creates text. Because each header is prepended,
	 * the final text reads: time notice, then name, then state, then stacks.
	 */
	public void updateModel(ThreadDump t, PerformanceData p, long timestamp) {
		if (t == null) {
			text.setText("No thread dump available");
			return;
		}
		if (p == null) {
			text.setText("No performance data available");
			return;
		}
		this.td = t;
		this.pd = p;
		String output = "";
		boolean found = false;
		for (int i=0; i<this.td.nid.length; i++) {
			if (this.td.nid[i] != this.pd.getThreadID()) 
				continue;
			if (this.td.javaStack[i] == null)
				output += "No Java stack trace available" + "\n";
			else
				output += "Java stack trace:" + "\n" + this.td.javaStack[i] + "\n";
			if (this.td.nativeStack[i] == null)
				output += "No native stack trace available";
			else 
				output += "Native stack trace:" + "\n" + this.td.nativeStack[i];
			if (output != null) {
				if (td != null) {
					if (td.getState(i) != null)
						output = "State : " + td.getState(i) + "\n\n" + output;
					if (td.name[i] != null)
						output = "Thread Name : " + td.name[i] + "\n" + output;
					// A dump taken more than 1500 ms from the requested time is still shown,
					// behind a notice naming both times. For example, a dump 2000 ms after the
					// request gets the notice.
					if ((Math.abs((t.timeStamp - timestamp)) > 1500)) {
						Date requestedTime = new Date(timestamp);
						Date dumpTime = new Date(t.timeStamp);
						output = "There's no stack trace information at " + requestedTime + "\n" +
									"The following is information collected at " + dumpTime + "\n\n" + 
									output;
					}
				}
				this.text.setText(output);
			}
			found = true;
			break;
		}
		if (!found)
			this.text.setText("No thread dump available");
	}
}
