/*
 * Each FileTask parser is run on its sample log with a FileTask built without a window. The GCInfo
 * left in task.gi is then read: arrays indexed by collection such as free, total, af, gccompleted
 * and timestamp, plus counts and the summary. The tests also cover format detection in the
 * headless driver, the message each parser returns for an empty file, logs cut down to one
 * collection, and a line-ending edge case in BufferedRandomAccessFile.
 */
package com.ibm.jinwoo.gc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each parser of FileTask on its sample log, and the way the headless driver picks a parser. A CSV
 * name is passed so that the parsers skip the PNG charts (HeadlessReportTest draws those).
 */
public class GCLogParserTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Configuration cfg;
	private FileTask task;

	static File sample(String name) {
		return new File("src/test/resources/gc/" + name);
	}

	@Before
	public void setUp() {
		cfg = new Configuration();
		cfg.verbose = false;
		// There is no parent window and no files. The HTML report path points into the temporary
		// folder, so nothing is written to the working directory.
		task = new FileTask(null, null, 0, new File(dir.getRoot(), "out.html").getPath(), cfg);
	}

	@Test
	public void j9XmlGivesOneEntryPerCollection() {
		task.processJ9Merged(sample("j9_gencon.xml"), cfg, true, null, "out.csv");
		GCInfo gi = task.gi;
		// Each per-collection array has one slot per collection, six for this sample.
		assertEquals(6, gi.free.length);
		assertEquals(1, gi.numberOfSet);
		// four nursery failures, one tenured failure, one System.gc()
		assertEquals(5, gi.numberOfAF);
		// The last entry is the System.gc() collection, which has no allocation request, hence 0.
		assertArrayEquals(new long[] {48, 48, 48, 48, 2097168, 0}, gi.af);
		// The counter restarts at 1 for each kind: four nursery failures, then the tenured
		// failure, then System.gc().
		assertArrayEquals(new int[] {1, 2, 3, 4, 1, 1}, gi.naf);
		assertArrayEquals(new long[] {4, 5, 3, 6, 65, 51}, gi.gccompleted);
		assertEquals(95420400L, gi.free[4]);
		assertEquals(134217728L, gi.total[4]);
		assertEquals(61L, gi.mark[4]);
		// The first two collections are 37 seconds apart, 37,000 ms.
		assertEquals(37000L, gi.timestamp[1] - gi.timestamp[0]);
	}

	@Test
	public void sovereignTextGivesOneEntryPerCycle() {
		task.processSov(sample("sov142.log"), cfg, true, null, "out.csv");
		GCInfo gi = task.gi;
		assertEquals(5, gi.free.length);
		assertEquals(4, gi.numberOfAF);
		// The fourth entry, with a request of 0, is the one cycle of the five that is not an
		// allocation failure.
		assertArrayEquals(new long[] {528, 1048, 65552, 0, 2097168}, gi.af);
		assertEquals(48566000L, gi.free[0]);
		assertEquals(69414400L, gi.total[0]);
		assertArrayEquals(new long[] {20, 22, 25, 52, 28}, gi.mark);
		assertArrayEquals(new long[] {24, 27, 31, 58, 36}, gi.gccompleted);
	}

	@Test
	public void sunVerboseGcGivesTenuredFiguresAndFullCollections() {
		task.processSolaris(sample("solaris.log"), cfg, true, null, "out.csv");
		GCInfo gi = task.gi;
		assertEquals(7, gi.free.length);
		assertTrue(gi.isFullGC[4]);
		assertFalse(gi.isFullGC[3]);
		// tenured = heap 16320K - nursery 4032K; used after = 4987K - 448K
		assertEquals(12288L * 1024, gi.total[0]);
		assertEquals((12288L - 4539) * 1024, gi.free[0]);
		assertEquals(119L, gi.gccompleted[4]);
		// uptime stamps in seconds: 0.522 then 1.317
		assertEquals(795L, gi.timestamp[1] - gi.timestamp[0]);
	}

	@Test
	public void hpXverbosegcColumnsGiveTimesAndOldGeneration() throws Exception {
		task.processXverbosegc(sample("hpux.vgc"), cfg, true, null, "out.csv");
		GCInfo gi = task.gi;
		assertEquals(6, gi.free.length);
		assertTrue(gi.isFullGC[3]);
		// Timestamps are the start time parsed with formatterX plus an offset; the first
		// collection lies 1,071 ms after it.
		long start = FileTask.formatterX.parse("Tue Mar 15 10:02:11 GMT 2011").getTime();
		assertEquals(start + 1071, gi.timestamp[0]);
		assertEquals(412L, gi.gccompleted[3]);
		assertEquals(67108864L - 4456448L, gi.free[5]);
	}

	@Test
	public void headlessDriverDetectsTheFormatForIbmLogs() throws Exception {
		GCAnalyzerHeadLess gca = new GCAnalyzerHeadLess(new File(dir.getRoot(), "out.html").getPath());
		gca.cfg = cfg;
		// The J9 XML log is detected as type 1 and the sovereign text log as type 0.
		assertEquals(1, gca.getFileType(sample("j9_gencon.xml").getPath()));
		assertEquals(0, gca.getFileType(sample("sov142.log").getPath()));
		File text = dir.newFile("notes.txt");
		Files.writeString(text.toPath(), "this is not a garbage collection log\n");
		Properties p = new Properties();
		// With FileType set to -I, a text file holding no collection lines ends in the not-found
		// message.
		p.setProperty("FileType", "-I");
		assertEquals("Cannot find any verbose garbage collection log", gca.threadAnalysis(text.getPath(), p, 0, null));
	}

	@Test
	public void emptyFileIsReportedByEachParser() throws Exception {
		File empty = dir.newFile("empty.log");
		String none = "Cannot find any verbose garbage collection log";
		assertEquals(none, task.processJ9Merged(empty, cfg, true, null, "out.csv"));
		assertEquals(none, task.processSov(empty, cfg, true, null, "out.csv"));
		assertEquals(none, task.processSolaris(empty, cfg, true, null, "out.csv"));
		// The Xverbosegc parser uses a message of its own.
		assertEquals("Cannot find any Xverbose garbage collection log", task.processXverbosegc(empty, cfg, true, null, "out.csv"));
	}

	@Test
	public void oneCycleLogCountsOneSet() throws Exception {
		String xml = Files.readString(sample("j9_gencon.xml").toPath());
		File one = dir.newFile("one.xml");
		Files.writeString(one.toPath(), xml.substring(0, xml.indexOf("<af type=\"nursery\" id=\"2\"")) + "</verbosegc>\n");
		task.processJ9Merged(one, cfg, true, null, "out.csv");
		assertEquals(1, task.gi.free.length);
		assertEquals(1, task.gi.numberOfSet);
	}

	@Test
	public void oneCollectionLogGetsItsSummaryRow() throws Exception {
		File one = dir.newFile("one.log");
		// The first nine lines of the sample hold a single collection; the summary must still get
		// its #1 row.
		Files.write(one.toPath(), Files.readAllLines(sample("sov142.log").toPath()).subList(0, 9));
		task.processSov(one, cfg, true, null, "out.csv");
		assertTrue(task.gi.summary.contains("<TR><TD>#1 "));
	}

	@Test
	public void loneCarriageReturnAtBufferEndIsReadOnce() throws Exception {
		File f = dir.newFile("cr.log");
		// The '\r' is the last byte of the first buffer fill and is followed by 'a', so it does
		// not end the line. Only the final '\n' does, which makes the line DEFAULT_BUFFER_SIZE + 1
		// characters long, with the '\r' in it once.
		byte[] b = new byte[BufferedRandomAccessFile.DEFAULT_BUFFER_SIZE + 2];
		Arrays.fill(b, (byte) 'a');
		b[b.length - 3] = '\r';
		b[b.length - 1] = '\n';
		Files.write(f.toPath(), b);
		try (BufferedRandomAccessFile in = new BufferedRandomAccessFile(f, "r")) {
			assertEquals(b.length - 1, in.readLineBuffered().length());
		}
	}
}
