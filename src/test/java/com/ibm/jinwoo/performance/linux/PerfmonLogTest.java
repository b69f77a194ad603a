package com.ibm.jinwoo.performance.linux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.jinwoo.performance.windows.OpenPerfLogJob;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * File > Open of a perfmon CSV, through the Windows job the viewer hands it to: the project's points
 * (per-thread processor time summed without _Total and Idle, pages, virtual bytes without _Total) and totals.
 */
public class PerfmonLogTest {
	/**
	 * This path resolves against the working directory, so the tests expect to run from the
	 * project root.
	 */
	static final String DIR = new File("src/test/resources/performance").getAbsolutePath();

	@Test
	public void openPerfmonLog() throws Exception {
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "perfmon.csv" }, DIR);
		job.schedule();
		// join waits for the scheduled job to finish, so its result and the project are ready to
		// read.
		job.join();
		// the job ends by handing the totals to the views, which need a running workbench (not here)
		assertTrue(job.getResult().getException() instanceof IllegalStateException);

		// The project is read back under the current ID, which is the one this job just opened.
		ProjectRecord pr = Application.getProjectRecord(Application.getID());
		assertEquals(DIR + File.separator + "perfmon.csv", pr.getPerfFileName());
		ArrayList entries = pr.getEntryList();
		assertEquals(3, entries.size());
		// Each point's CPU is the sum of the threads' processor time. With the thread averages of
		// 20 and 30 below, (40 + 70 + 40) / 3 = 50 = 20 + 30.
		int[] cpu = { 40, 70, 40 };
		long[] pages = { 5, 15, 10 };
		for (int i = 0; i < 3; i++) {
			FilePointerEntry e = (FilePointerEntry) entries.get(i);
			assertEquals(cpu[i], e.getCpu());
			assertEquals(pages[i], e.getPages());
			// Virtual bytes are 200,000,000, 210,000,000 and 220,000,000 at the three points.
			assertEquals(200000000L + i * 10000000L, e.getVirtualMemory());
			// Perfmon points carry no per-point record.
			assertNull(e.getRecord());
		}
		// Time stamps are in milliseconds, and the points are 10 s apart.
		assertEquals(10000, ((FilePointerEntry) entries.get(1)).getTimestamp() - ((FilePointerEntry) entries.get(0)).getTimestamp());

		// totals: the average processor time of each thread over the points, Idle and _Total left out
		assertEquals(2, pr.performanceDataList.size());
		PerformanceData t0 = pr.performanceDataList.get(0), t1 = pr.performanceDataList.get(1);
		assertEquals(20f, t0.getCpu(), 0.001f);
		assertEquals(30f, t1.getCpu(), 0.001f);
		assertEquals("java/0", t0.getThreadName());
		assertEquals(4660, t0.getProcessID());
		assertEquals(1236, t1.getThreadID());
		assertEquals("WINHOST", t1.getHostName());
	}

	@Test
	public void blankCellKeepsEachThreadsTotal() throws Exception {
		// java/1 has a blank cell " " at the second point (perfmon writes that when a thread has no value)
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "perfmon-blank.csv" }, DIR);
		job.schedule();
		job.join();
		ProjectRecord pr = Application.getProjectRecord(Application.getID());
		float[] average = { 30, 5, 37 };
		assertEquals(3, pr.performanceDataList.size());
		for (int i = 0; i < 3; i++)
			assertEquals(average[i], pr.performanceDataList.get(i).getCpu(), 0.001f);
	}

	@Test
	public void emptyCellKeepsItsColumn() throws Exception {
		// java/1 has an empty cell (nothing between the commas) at the first point
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "perfmon-empty.csv" }, DIR);
		job.schedule();
		job.join();
		ProjectRecord pr = Application.getProjectRecord(Application.getID());
		assertEquals(2, pr.getEntryList().size());
		assertEquals(10, ((FilePointerEntry) pr.getEntryList().get(0)).getCpu());
		assertEquals(2, pr.performanceDataList.size());
		PerformanceData t1 = pr.performanceDataList.get(1);
		// The average over the two points is 10.
		assertEquals(10f, t1.getCpu(), 0.001f);
		assertEquals(4660, t1.getProcessID());
		assertEquals(1236, t1.getThreadID());
		// the point's thread table reads the same line
		TableContentProvider content = new TableContentProvider();
		content.updateModel(pr, 0, null, 0);
		PerformanceData p1 = (PerformanceData) content.getElements(null)[1];
		// The empty cell reads as 0 while the thread id still lines up, so later columns have not
		// shifted.
		assertEquals(0f, p1.getCpu(), 0.001f);
		assertEquals(1236, p1.getThreadID());
	}

	@Test
	public void perfmonWithJ9Javacore() throws Exception {
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "perfmon.csv", "javacore.20261212.100012.4660.0001.txt" }, DIR);
		job.schedule();
		job.join();
		ProjectRecord pr = Application.getProjectRecord(Application.getID());
		ThreadDump td = (ThreadDump) pr.getThreadDumpList().get(0);
		// the anonymous native thread is not counted
		assertEquals(2, td.name.length);
		assertEquals("main", td.name[0]);
		assertEquals(0xA1B200L, td.tid[0]);
		assertEquals(0xA2C400L, td.sys_thread[1]);
		assertEquals(0x4D4, td.nid[1]);
		assertEquals(1, td.state[1]);
		// stacks as lines, as the viewer's stack trace view shows them
		assertEquals("at app/Worker.compute(Worker.java:42)\nat app/Worker.run(Worker.java:17)\n", td.javaStack[0]);
		assertEquals("(0x00007FFA1B2C3D40 [ntdll+0x9d40])\n", td.nativeStack[0]);
		// threads of the CSV are named from the dump by their thread id
		assertEquals("main", TableContentProvider.getThreadName(1235, td));
		assertEquals("Worker-2", TableContentProvider.getThreadName(1236, td));
		// A thread id missing from the dump gets an empty name, not null.
		assertEquals("", TableContentProvider.getThreadName(1237, td));
	}

	@Test
	public void perflogIsTheFirstLineOfPdh() {
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "x" }, null);
		// The paths are absolute, so the null directory given to the constructor is not used.
		assertTrue(job.isPerflog(DIR + "/perfmon.csv"));
		assertFalse(job.isPerflog(DIR + "/ps.log"));
		// A missing file is reported as no perflog rather than as an error.
		assertFalse(job.isPerflog(DIR + "/missing.csv"));
	}
}
