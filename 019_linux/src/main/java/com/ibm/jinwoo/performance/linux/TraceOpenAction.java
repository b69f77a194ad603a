/*
 * Loads user-chosen files in a background job, then opens one chart per loaded project. On success
 * the UI thread shows a new View instance keyed by the application's current id and adds that id
 * to the navigation view. If any selected file is recognized as a perfmon log, the Windows
 * package's job runs; otherwise this package's job does.
 */
package com.ibm.jinwoo.performance.linux;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Action that lets the user pick a performance log and javacores, loads them
 * in a background job and then opens a chart view for the new project.
 */
public class TraceOpenAction extends Action {
	/**
	 * Counts projects whose view opened without PartInitException; it is static, so it is shared
	 * by every instance of the action.
	 */
	static int counter = 0;
	private Shell shell;

	private IWorkbenchWindow window;

	/**
	 * The constructor.
	 */
	public TraceOpenAction(IWorkbenchWindow window) {
		shell = window.getShell();
		this.window = window;
		setText("Open");
		setId("com.ibm.jinwoo.performance.linux.action1");
	}

	public void run() {
		FileDialog fileDialog = new FileDialog(window.getShell(),
				SWT.MULTI);

		fileDialog.setText("Select performance log(ps) and javacore(s)");
		fileDialog.open();
		// File names are relative to the filter path, which is passed to the job alongside them; a
		// cancelled dialog leaves the list empty and the action returns.
		String[] selected = fileDialog.getFileNames();
		String filterPath = fileDialog.getFilterPath();
		if (selected == null || selected.length == 0) {
			return;
		}

		// A perfmon (CSV) log goes to the Windows job, a ps log and javacores to this package's job.
		com.ibm.jinwoo.performance.windows.OpenPerfLogJob perfmonJob = new com.ibm.jinwoo.performance.windows.OpenPerfLogJob(selected.clone(), filterPath);
		// Both jobs are built up front, and a single perflog among the selected files is enough to
		// switch to the perfmon job.
		Job job = new OpenPerfLogJob(selected, filterPath);
		for (int i = 0; i < selected.length; i++)
			if (perfmonJob.isPerflog(selected[i])) job = perfmonJob;
		// Marked as a user job, so the workbench shows its progress to the user.
		job.setUser(true);
		job.addJobChangeListener(new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				if (event.getResult().isOK()) {
					// done may run off the UI thread, so view work is posted to the display
					// thread; a failed or cancelled job opens nothing.
					window.getShell().getDisplay().asyncExec(new Runnable() {
						public void run() {
							try {
								// The secondary id lets several View instances exist side by side;
								// View parses it back into the project number.
								PlatformUI
										.getWorkbench()
										.getActiveWorkbenchWindow()
										.getActivePage()
										.showView(
												View.ID,
												Application.getID() + "",
												IWorkbenchPage.VIEW_VISIBLE);
								
								NavigationView nview = (NavigationView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.ibm.jinwoo.performance.linux.navigationView");
								nview.addProject(Application.getID());
								
								counter++;
							} catch (PartInitException e) {
								e.printStackTrace();
							}
						}
					});
					System.out.println("Job completed successfully");
				}
			}
		});
		job.schedule();
	}

}
