/*
 * Opens a ps log together with a javacore through OpenPerfLogJob and reads back the project record
 * that Application holds under its current ID. The first test runs the job to the end with
 * schedule then join, and checks the CPU points taken from successive ps snapshots and the thread
 * dump attached to them. The other tests call single steps directly: a run with no ps log,
 * getEntry on one ps line, TableContentProvider.readSet naming rows after dump threads, a gzipped
 * javacore, and a file with no threads. All tests share Application's current project, so dump
 * counts are compared before and after.
 */
package com.ibm.jinwoo.performance.linux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * File > Open of a ps log with a javacore, through the viewer's job: the project, its CPU points and the
 * attached thread dump; then the ps line rules the job rests on.
 */
public class PsLogTest {
	/**
	 * Resolved against the working directory, so the tests expect to run from the project root.
	 */
	static final String DIR = new File("src/test/resources/performance").getAbsolutePath();

	@Test
	public void openPsLogWithJavacore() throws Exception {
		String[] names = { "ps.log", "javacore.20261212.100015.1234.0001.txt" };
		OpenPerfLogJob job = new OpenPerfLogJob(names, DIR);
		// The constructor rewrites the array in place, turning the bare name into the full path;
		// later asserts compare against the array entries, not the bare names.
		assertEquals(DIR + File.separator + "ps.log", names[0]);
		// join blocks until the job has finished, so getResult is no longer null below.
		job.schedule();
		job.join();
		assertTrue(job.getResult().isOK());

		ProjectRecord pr = Application.getProjectRecord(Application.getID());
		assertEquals(names[0], pr.getPerfFileName());
		// four snapshots 10 s apart: the first is the baseline; CPU = growth of TIME over the interval
		ArrayList entries = pr.getEntryList();
		assertEquals(3, entries.size());
		int[] cpu = { 50, 70, 30 };
		for (int i = 0; i < 3; i++)
			assertEquals(cpu[i], ((FilePointerEntry) entries.get(i)).getCpu());
		// Timestamps are in milliseconds: snapshots 10 s apart give 10000.
		assertEquals(10000, ((FilePointerEntry) entries.get(1)).getTimestamp() - ((FilePointerEntry) entries.get(0)).getTimestamp());
		// The record's table is keyed by the id as a string; 1235 is the LWP column of the ps
		// line.
		PsEntry busy = (PsEntry) ((FilePointerEntry) entries.get(0)).getRecord().getTable().get("1235");
		assertEquals(40f, busy.getUsage(), 0.001f);
		assertEquals("java -Xmx256m -cp app.jar Server", busy.getCmd());
		assertEquals("wasadmin", busy.getUid());

		assertEquals(1, pr.getThreadDumpList().size());
		ThreadDump td = (ThreadDump) pr.getThreadDumpList().get(0);
		assertEquals(names[1], td.fileName);
		assertEquals(4, td.name.length);
		assertEquals("Worker-1", td.name[1]);
		// 0x4D3 is 1235, the same LWP as the ps row, which is how a dump thread is matched to its
		// CPU row.
		assertEquals(0x4D3, td.nid[1]);
		assertEquals(0x1A2C400L, td.tid[1]);
		assertEquals(0x7F3C2C009000L, td.sys_thread[1]);
		int[] states = { 1, 0, 2, 6 };
		for (int i = 0; i < 4; i++)
			assertEquals(states[i], td.state[i]);
		assertEquals(1, td.numberOfRunnable);
		assertEquals("at app/Worker.compute(Worker.java:42)\nat app/Worker.run(Worker.java:17)\n", td.javaStack[1]);
		assertEquals("at 0x00007F3C31A2B4C0 in libj9vm.so\n", td.nativeStack[1]);
		assertTrue(td.javaStack[2].endsWith("... (more frames not shown in thread dump)\n"));
		// The javacore falls 5 s after the baseline snapshot, between the first and second ps
		// snapshots.
		assertEquals(5000, td.timeStamp - ((FilePointerEntry) entries.get(0)).getTimestamp());
		assertEquals(td.timeStamp, pr.getFirstTimeStampThreadDump());
	}

	@Test
	public void noPsLogCancels() throws Exception {
		// With no ps log among the names the job ends with the shared CANCEL_STATUS instance, so
		// identity is checked.
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "javacore.20261212.100015.1234.0001.txt" }, DIR);
		job.schedule();
		job.join();
		assertSame(Status.CANCEL_STATUS, job.getResult());
	}

	@Test
	public void psLineColumns() {
		// getEntry needs no directory, so null is enough here.
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "x" }, null);
		PsEntry e = job.getEntry("root      4711     1  4712  0    2 Dec01 ?    2-03:04:05 /opt/java/bin/java -Xmx1g Main");
		assertEquals(4711, e.getPid());
		// Columns follow ps -eLf: UID, PID, PPID, LWP, C, NLWP, STIME, TTY, TIME, CMD.
		assertEquals(4712, e.getLwp());
		// TIME over a day (dd-hh:mm:ss) is read, not dropped
		assertEquals(((2 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L,
				e.getTime().getTime() - job.getEntry("root 1 1 1 0 1 Dec01 ? 00-00:00:00 x").getTime().getTime());
		assertEquals("/opt/java/bin/java -Xmx1g Main", e.getCmd());
		// a line that is no ps entry (the next date line) ends a snapshot
		assertNull(job.getEntry("Sat Dec 12 10:00:10 UTC 2026"));
		// A non-numeric LWP makes the line rejected with null.
		assertNull(job.getEntry("root 12 1 xx 0 1 Dec01 ? 00:00:01 x"));
	}

	@Test
	public void readSetRowsNameTheirThreads() throws Exception {
		File f = File.createTempFile("pslog", ".log");
		f.deleteOnExit();
		// Two snapshots split by a date line; TIME grows from 2 s to 6 s.
		String ps = "wasadmin  1234     1  1235  0    4 09:59 ?        00:00:0%d java -Xmx256m -cp app.jar Server\n";
		java.nio.file.Files.writeString(f.toPath(), String.format(ps, 2) + "Sat Dec 12 10:00:10 UTC 2026\n" + String.format(ps, 6));
		TableContentProvider tcp = new TableContentProvider();
		ProjectRecord pr = new ProjectRecord();
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(f, "r")) {
			// The first set has no previous set and serves as baseline; the second is read against
			// it.
			PsRecord first = tcp.readSet(raf, null);
			pr.setEntryList(new ArrayList<>(java.util.List.of(new FilePointerEntry(0, 0, 0, 0, 0, tcp.readSet(raf, first)))));
		}
		ThreadDump td = new ThreadDump();
		td.nid = new long[] { 1235 };
		td.name = new String[] { "Worker-1" };
		// The dump's nid matches the LWP 1235, so the row takes the thread's name plus the
		// command.
		tcp.updateModel(pr, 0, td, 0);
		PerformanceData row = (PerformanceData) tcp.getElements(null)[0];
		assertEquals(1235, row.getThreadID());
		assertEquals("Worker-1(java -Xmx256m -cp app.jar Server)", row.getThreadName());
		// The host name column carries the ps user.
		assertEquals("wasadmin", row.getHostName());
	}

	@Test
	public void gzippedJavacoreIsRead() throws Exception {
		File gz = File.createTempFile("javacore", ".txt.gz");
		gz.deleteOnExit();
		try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(new java.io.FileOutputStream(gz))) {
			java.nio.file.Files.copy(new File(DIR, "javacore.20261212.100015.1234.0001.txt").toPath(), out);
		}
		OpenPerfLogJob job = new OpenPerfLogJob(new String[] { "ps.log" }, DIR);
		// The ps log is processed first so that a current project record is in place when the
		// javacore is read and checked below.
		job.processPsLog(new NullProgressMonitor(), DIR + File.separator + "ps.log");
		job.processJavacore(new NullProgressMonitor(), gz.getPath());
		ThreadDump td = (ThreadDump) Application.getProjectRecord(Application.getID()).getThreadDumpList().get(0);
		assertEquals("Worker-1", td.name[1]);
	}

	@Test
	public void javacoreWithoutThreadsIsSkipped() throws Exception {
		File f = File.createTempFile("notacore", ".txt");
		f.deleteOnExit();
		java.nio.file.Files.writeString(f.toPath(), "just text\n");
		// No earlier test may have made a project, so a missing record counts as zero dumps.
		int before = Application.getProjectRecord(Application.getID()) == null ? 0
				: Application.getProjectRecord(Application.getID()).getThreadDumpList().size();
		IStatus s = new OpenPerfLogJob(new String[] { "x" }, null).processJavacore(new NullProgressMonitor(), f.getPath());
		// A file without threads still returns OK; it simply adds no dump.
		assertTrue(s.isOK());
		int after = Application.getProjectRecord(Application.getID()) == null ? 0
				: Application.getProjectRecord(Application.getID()).getThreadDumpList().size();
		assertEquals(before, after);
	}
}
