package com.ibm.jinwoo.classloader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ProgressMonitor;

/**
 * Passes the task's progress to the monitor, and cancels the task when the monitor is cancelled.
 */
public class ProgressHandler implements PropertyChangeListener {
	private Task task;
	private ProgressMonitor progressMonitor;

	public ProgressHandler(Task task, ProgressMonitor progressMonitor) {
		this.task = task;
		this.progressMonitor = progressMonitor;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress".equals(evt.getPropertyName())) {
			// The progress values come from the task's setProgress, so they are in 0 to 100.
			progressMonitor.setProgress((Integer) evt.getNewValue());
		}
		// Cancel is checked on every event the task fires, including state changes. A cancel is
		// noticed only at the next event.
		if (progressMonitor.isCanceled()) {
			task.cancel(true);
		}
	}
}
