package com.ibm.jinwoo.ssl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ProgressMonitor;

/**
 * Relays the progress of a connection Task (elapsed seconds) to its ProgressMonitor, and cancels
 * the Task when the user presses Cancel on the monitor.
 */
public class ProgressHandler implements PropertyChangeListener {

	private Task task;
	private ProgressMonitor progressMonitor;

	public ProgressHandler(Task task, ProgressMonitor progressMonitor) {
		this.task = task;
		this.progressMonitor = progressMonitor;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only "progress" events are handled; state changes of the Task are ignored.
		if ("progress".equals(evt.getPropertyName())) {
			int progress = (Integer) evt.getNewValue();
			progressMonitor.setProgress(progress);
			progressMonitor.setNote(progress + " second(s) elapsed");
			// Cancel is checked only when a progress event arrives, so it takes effect at the next
			// tick.
			if (progressMonitor.isCanceled()) {
				task.cancel(true);
			}
		}
	}
}
