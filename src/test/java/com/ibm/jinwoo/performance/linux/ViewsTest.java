package com.ibm.jinwoo.performance.linux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.File;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer's views in an SWT shell (no workbench): per-thread table with its sort, stack trace, file
 * info, and the chart's zoom, centre and move windows.
 */
public class ViewsTest {
	static Display display;
	static Shell shell;
	static ProjectRecord ps;
	static ProjectRecord perfmon;
	static ThreadDump td;

	@BeforeClass
	public static void openProjects() throws Exception {
		String dir = new File("src/test/resources/performance").getAbsolutePath();
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "ps.log", "javacore.20261212.100015.1234.0001.txt" }, dir);
		job.schedule();
		job.join();
		// Each record is taken right after its open, because the current ID moves on with the next
		// open.
		ps = Application.getProjectRecord(Application.getID());
		td = (ThreadDump) ps.getThreadDumpList().get(0);
		// Called directly rather than scheduled, which skips the hand-off to views that need a
		// workbench.
		new com.ibm.jinwoo.performance.windows.OpenPerfLogJob(new String[] { "perfmon.csv" }, dir)
				.processPerfLog(new org.eclipse.core.runtime.NullProgressMonitor(), dir + File.separator + "perfmon.csv");
		perfmon = Application.getProjectRecord(Application.getID());
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@AfterClass
	public static void close() {
		shell.dispose();
	}

	static long ts(ProjectRecord pr, int i) {
		return ((FilePointerEntry) pr.getEntryList().get(i)).getTimestamp();
	}

	@Test
	public void threadTableSortsAndShowsStack() throws Exception {
		TableViewPart tv = new TableViewPart();
		tv.createPartControl(shell);
		// the workbench gives the view site as input; without one, any input will do
		java.lang.reflect.Field f = TableViewPart.class.getDeclaredField("viewer");
		f.setAccessible(true);
		((org.eclipse.jface.viewers.TableViewer) f.get(tv)).setInput(shell);
		tv.updateModel(ps, 0, td, ts(ps, 0));
		Table table = tv.column0.getParent();
		assertEquals(5, table.getItemCount());
		// processor time, busiest first
		assertEquals("40.0", table.getItem(0).getText(0));
		assertEquals("Worker-1(java -Xmx256m -cp app.jar Server)", table.getItem(0).getText(1));
		// The idlest thread is last.
		assertEquals("0.0", table.getItem(4).getText(0));
		// a click on the thread name column sorts by name, a second click reverses
		tv.column1.notifyListeners(SWT.Selection, new Event());
		// The sshd row, whose thread name is empty, sorts first by name.
		assertEquals("(/usr/sbin/sshd -D)", table.getItem(0).getText(1));
		tv.column1.notifyListeners(SWT.Selection, new Event());
		assertEquals("main(java -Xmx256m -cp app.jar Server)", table.getItem(0).getText(1));
		// thread id column
		tv.column3.notifyListeners(SWT.Selection, new Event());
		assertEquals("900", table.getItem(0).getText(3));

		StackTraceView sv = new StackTraceView();
		sv.createPartControl(shell);
		PerformanceData worker = new PerformanceData(40f, 1234, 1235, "Worker-1", "wasadmin");
		sv.updateModel(td, worker, td.timeStamp);
		assertTrue(sv.text.getText().startsWith("Thread Name : Worker-1\nState : Runnable\n\nJava stack trace:\n"
				+ "at app/Worker.compute(Worker.java:42)"));
		// the point chosen is 5 s away from the dump: said so above the stack
		sv.updateModel(td, worker, ts(ps, 0));
		// Point 0 is 5 s before the dump.
		assertTrue(sv.text.getText().startsWith("There's no stack trace information at "));
		sv.updateModel(td, new PerformanceData(0f, 900, 900, "", "root"), td.timeStamp);
		// Thread 900 is not in the dump.
		assertEquals("No thread dump available", sv.text.getText());
	}

	@Test
	public void perfmonPointFillsThreadTableFromItsLine() {
		TableContentProvider content = new TableContentProvider();
		content.updateModel(perfmon, 1, null, ts(perfmon, 1));
		Object[] rows = content.getElements(null);
		assertEquals(3, rows.length); // java/0, java/1 and Idle (only _Total is left out here)
		PerformanceData java1 = (PerformanceData) rows[1];
		assertEquals("java/1", java1.getThreadName());
		assertEquals(50f, java1.getCpu(), 0.001f);
		assertEquals(1236, java1.getThreadID());
	}

	@Test
	public void fileInfoShowsProjectAndDump() {
		FileInfoView fv = new FileInfoView();
		fv.createPartControl(shell);
		assertNotNull(fv.getViewer());
		fv.updateInfo(ps);
		assertTrue(fv.text.getText().startsWith("Performance log file name : " + ps.getPerfFileName()
				+ "\nFirst Thread Dump Timestamp : "));
		fv.updateInfo(td);
		assertTrue(fv.text.getText().startsWith("Thread dump file name : " + td.fileName));
		// a project without dumps clears the text
		fv.updateInfo(perfmon);
		// The perfmon project has no dumps.
		assertEquals("", fv.text.getText());
	}

	static void paint(ChartFigure cf) {
		// This image size matches the bounds the chart is given.
		Image image = new Image(display, 575, 350);
		GC gc = new GC(image);
		cf.paint(new SWTGraphics(gc));
		gc.dispose();
		image.dispose();
	}

	@Test
	public void chartZoomCentreAndMove() {
		ChartFigure cf = new ChartFigure(ps);
		cf.setBounds(new Rectangle(0, 0, 575, 350));
		// At first the window spans the first point to the last.
		assertEquals(ts(ps, 0), cf.lx);
		assertEquals(ts(ps, 2), cf.rx);
		// zoom in on point 1 (as the zoom-in click sets it up): half the window, centred on the point
		cf.setZoomIn(true);
		cf.setOldZoom(cf.getZoom());
		// Halving the 20 s span gives 10 s, or ±5000 ms around point 1.
		cf.setZoom(cf.getZoom() / 2);
		cf.setSelectedIndex(1);
		paint(cf);
		assertEquals(ts(ps, 1) - 5000, cf.lx);
		assertEquals(ts(ps, 1) + 5000, cf.rx);
		// zoom out: twice the window
		cf.setZoomIn(false);
		cf.setZoomOut(true);
		cf.setOldZoom(cf.getZoom());
		// Doubling it gives back 20 s, or ±10000 ms.
		cf.setZoom(cf.getZoom() * 2);
		paint(cf);
		assertEquals(ts(ps, 1) - 10000, cf.lx);
		assertEquals(ts(ps, 1) + 10000, cf.rx);
		// centre (and move, which centres on the dragged-to time) keeps the span
		cf.setSeletectedTimeStamp(ts(ps, 2));
		cf.setCenterNow(true);
		paint(cf);
		assertEquals(ts(ps, 2) - 10000, cf.lx);
		assertEquals(ts(ps, 2) + 10000, cf.rx);
		assertEquals(2, cf.ir);
		// the nearest dump to a time
		assertEquals(td, cf.getClosestThreadDump(ps, ts(ps, 2)));

		// a project without points: an empty chart
		ChartFigure empty = new ChartFigure(null);
		empty.setBounds(new Rectangle(0, 0, 575, 350));
		// A null project must paint without throwing.
		paint(empty);
	}
}
