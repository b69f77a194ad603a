/*
 * Runs the GC analyzer's command-line entry on a bundled verbose GC log, writing into a temporary
 * folder. It then checks the HTML it wrote: title, log name and the count of five collections.
 * Finally it confirms that the first chart the HTML names is a readable image.
 */
package com.ibm.jinwoo.gc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The headless start: GCAnalyzer -I|-S|-X files out.html writes the HTML report and its PNG charts.
 */
public class HeadlessReportTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void reportAndChartsAreWritten() throws Exception {
		File out = new File(dir.getRoot(), "out.html");
		String log = new File("src/test/resources/gc/sov142.log").getPath();
		// The same three arguments (option, log, output) must first be recognised as a headless
		// run before main is called with them.
		assertTrue(GCAnalyzer.isHeadLess(new String[] {"-I", log, out.getPath()}));
		GCAnalyzer.main(new String[] {"-I", log, out.getPath()});
		String html = Files.readString(out.toPath());
		assertTrue(html.contains("Java Heap Garbage Collector Trace Analysis"));
		assertTrue(html.contains("sov142.log"));
		assertTrue(html.contains("Number of Garbage Collections</B></span> : 5"));
		File chart = new File(dir.getRoot(), "out.html_0_0.png");
		assertTrue(html.contains(chart.getName()));
		// ImageIO.read returns null when no image reader recognises the file, so this checks the
		// chart decodes as an image.
		assertNotNull(ImageIO.read(chart));
	}
}
