/*
 * Tests the thread tool's Analyzer with its pattern file redirected into a fresh temporary folder
 * for each test. The tests cover the start-up layout, saving patterns so that a second Analyzer
 * reads them back, and getInputStream reading both gzip and plain files. The static file name is
 * swapped in before each test and restored after it, so no test touches the real pattern file or
 * sees another test's patterns.
 */
package com.ibm.jinwoo.thread;

import static com.ibm.jinwoo.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.jinwoo.ui.ImageDesktopPane;
import com.ibm.jinwoo.ui.PatternManagerFrame;

public class AnalyzerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private String savedName;

	@Before
	public void pointPatternFileAtTemp() {
		// propertyFileName is static and shared, so the previous value is kept for restore.
		savedName = Analyzer.propertyFileName;
		Analyzer.propertyFileName = new File(dir.getRoot(), "patterns.xml").getPath();
	}

	@After
	public void restore() throws Exception {
		Analyzer.propertyFileName = savedName;
		// Closes every window the test opened, so none leaks into the next test.
		disposeAll();
	}

	@Test
	public void startShowsPatternManagerOnImageDesktop() throws Exception {
		Analyzer.main(new String[0]);
		Window w = waitForWindow(win -> win instanceof Analyzer, "analyzer window");
		Analyzer analyzer = (Analyzer) w;
		assertTrue(analyzer.getContentPane() instanceof ImageDesktopPane);
		PatternManagerFrame pm = find(analyzer.getContentPane(), PatternManagerFrame.class, f -> true);
		assertNotNull(pm);
		assertTrue(pm.isVisible());
		assertSame(analyzer.patternManagerPanel, pm.getContentPane());
	}

	@Test
	public void patternsSavedOnChangeAreFoundAtNextStart() throws Exception {
		onEdt(() -> new Analyzer().patternManagerPanel.patternTableModel.add("hang", "at java.net.SocketInputStream.read", "socket"));
		// Adding a row through the table model is expected to write the pattern file at once.
		assertTrue(new File(Analyzer.propertyFileName).isFile());
		Analyzer[] next = new Analyzer[1];
		// A one-element array lets the lambda hand the new Analyzer back to the test.
		onEdt(() -> next[0] = new Analyzer());
		// Exactly one row proves the second Analyzer read only the file the first one wrote.
		assertEquals(1, next[0].patternManagerPanel.patternTableModel.getRowCount());
		assertEquals("at java.net.SocketInputStream.read", next[0].patternManagerPanel.patternTableModel.getValueAt(0, 1));
	}

	@Test
	public void getInputStreamReadsGzipAndPlainFiles() throws Exception {
		File gz = dir.newFile("javacore.txt.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write("packed".getBytes());
		}
		// A file named .gz that holds plain text must still come back unchanged.
		File plainNamedGz = dir.newFile("plain.gz");
		Files.writeString(plainNamedGz.toPath(), "not packed");
		File plain = dir.newFile("javacore.txt");
		Files.writeString(plain.toPath(), "plain");
		assertEquals("packed", read(gz));
		assertEquals("not packed", read(plainNamedGz));
		assertEquals("plain", read(plain));
	}

	private static String read(File f) throws Exception {
		// Bytes are decoded with the platform default charset, which is enough for these ASCII
		// contents.
		try (InputStream in = Analyzer.getInputStream(f)) {
			return new String(in.readAllBytes());
		}
	}
}
