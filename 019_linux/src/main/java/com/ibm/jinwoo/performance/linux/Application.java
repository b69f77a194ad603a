/*
 * Runs the application by starting the Eclipse workbench with ApplicationWorkbenchAdvisor, turning
 * its return code into a restart or normal exit. It also keeps a static registry of ProjectRecord
 * objects keyed by Integer IDs drawn from one shared counter. add stores a record under the next
 * counter value, so the newest record becomes the one that addThreadDump and calculateTotalCPU act
 * on through getID.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {
	public static final String PLUGIN_ID = "com.ibm.jinwoo.performance.linux"; //$NON-NLS-1$
	/**
	 * Keys are Integer counter values taken at insertion; values are ProjectRecord instances.
	 */
	public static Hashtable projectList = new Hashtable();
	/**
	 * Starts at 0, so the first ID handed out is 1.
	 */
	private static int counter = 0;

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes.
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			// In finally so the display is released even if the workbench throws.
			display.dispose();
		}
	}

	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the UI thread, and the disposed check skips it once the
		// display is gone.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
	
    /**
     * Pre-increment reserves a fresh ID (counter 3 returns 4) but stores no record under it.
     */
    public static synchronized int getNewID() {
        return ++counter;
    }
    
    public static synchronized int getID() {
        return counter;
    }
    
    public static synchronized void add(String fileName, ProjectRecord pr)
    {
	    counter++;
	    projectList.put(new Integer(counter), pr);
    }
    
    public static synchronized ArrayList getEntryList(int id)
    {
    	// Yields null when no record has this id.
    	ProjectRecord pr = (ProjectRecord) projectList.get(new Integer(id));
       	if (pr == null) return null;
       	return pr.getEntryList();    	
    }
    
    public static synchronized ProjectRecord getProjectRecord(int id)
    {
	    ProjectRecord pr = (ProjectRecord)projectList.get(new Integer(id));
	    return pr;
    }
    
    public static synchronized void addThreadDump(ThreadDump td)
    {
    	// Targets the latest ID; does nothing when no record exists under it.
    	ProjectRecord pr = (ProjectRecord)projectList.get(new Integer(getID()));
    	if (pr == null) return;
    	pr.addThreadDumpList(td);
    }
    public static synchronized void calculateTotalCPU()
    {
    	ProjectRecord pr = (ProjectRecord)projectList.get(new Integer(getID()));
    	if (pr == null) return;
    	pr.calculateTotalCPU();
    }
}
