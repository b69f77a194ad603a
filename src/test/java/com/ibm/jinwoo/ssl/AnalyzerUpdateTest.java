/*
 * Starts the SSL tool's main repeatedly against a StandIn server that serves a download page, and
 * checks what the start-up update check does. A newer version on the page brings a download
 * prompt, the same version starts with no option pane showing, and an unreachable server ends up
 * as ConnectException text in the tool's console. The one-time setup gets past the licence so that
 * each test's start goes straight to its main frame. Cleanup deletes only ssl.log files and
 * preference.xml that did not exist before the run.
 */
package com.ibm.jinwoo.ssl;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Handler;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.jinwoo.GuiDriver;
import com.ibm.jinwoo.update.StandIn;

/**
 * The SSL tool's update check at start against the stand-in update server: the first "Version" line of its
 * download page. The first start shows the licence, which is accepted; each test then starts the tool again.
 */
public class AnalyzerUpdateTest {
	/**
	 * Path under StandIn's folder in the host/path form that put expects for HTTP and HTTPS.
	 */
	static final String PAGE = "support.example/docview.wss";
	/**
	 * Page offering version 1.0.2, which sameVersionStartsQuietly expects to start without any
	 * prompt.
	 */
	static final String SAME = "<p>Version 1.0.2 Stores and connections<br></p>";
	static StandIn standIn;
	static Set<String> before;
	JFrame frame;

	@BeforeClass
	public static void firstStartBehindLicence() throws Exception {
		// Snapshot of the working folder's names, so stop never deletes a file that was already
		// there.
		before = new HashSet<String>(Arrays.asList(new File(".").list()));
		standIn = new StandIn();
		standIn.put(PAGE, SAME);
		standIn.start();
		// The licence dialog is awaited only when preference.xml is absent before this first
		// start.
		boolean licence = !new File("preference.xml").exists();
		Analyzer.main(new String[0]);
		if (licence) {
			Window dialog = GuiDriver.waitForWindow(w -> w instanceof JDialog && "License Agreement".equals(((JDialog) w).getTitle()), "licence");
			JOptionPane pane = GuiDriver.find(dialog, JOptionPane.class, p -> true);
			GuiDriver.onEdt(() -> pane.setValue("Accept"));
			// Waiting for the file matters, because later starts within the class must find it and
			// skip the licence.
			GuiDriver.waitUntil(() -> new File("preference.xml").exists(), "preference.xml written on Accept");
		}
		JFrame first = StandIn.frame(Analyzer.TOOL_NAME);
		// Disposes the first start's frame so the tests begin without it open.
		GuiDriver.onEdt(() -> first.dispose());
	}

	@AfterClass
	public static void stop() throws Exception {
		standIn.delete();
		// Handlers are closed and removed before the deletion below, so none still holds a log
		// file open.
		for (Handler h : Analyzer.log.getHandlers()) {
			h.close();
			Analyzer.log.removeHandler(h);
		}
		for (String name : new File(".").list())
			if (!before.contains(name) && (name.startsWith("ssl.log") || name.equals("preference.xml")))
				new File(name).delete();
	}

	@Before
	public void serverUp() throws Exception {
		// Restores the page and the server before each test, because other tests stop the server
		// or replace the page; start returns early if the server is already running.
		standIn.put(PAGE, SAME);
		standIn.start();
	}

	@After
	public void close() throws Exception {
		if (frame != null)
			GuiDriver.onEdt(() -> frame.dispose());
	}

	@Test
	public void newerVersionOffersTheDownloadPage() throws Exception {
		standIn.put(PAGE, "<p>Version 1.0.3 Certificate chain export<br></p>");
		Analyzer.main(new String[0]);
		// Yes opens the download page in the system browser: answered No
		GuiDriver.answer("Version 1.0.3 Certificate chain export\nWould you like to download version 1.0.3?", JOptionPane.NO_OPTION);
		frame = StandIn.frame(Analyzer.TOOL_NAME);
	}

	@Test
	public void sameVersionStartsQuietly() throws Exception {
		Analyzer.main(new String[0]);
		frame = StandIn.frame(Analyzer.TOOL_NAME);
		assertNoMessage();
	}

	@Test
	public void serverDownIsPrintedToTheConsole() throws Exception {
		standIn.stop();
		Analyzer.main(new String[0]);
		frame = StandIn.frame(Analyzer.TOOL_NAME);
		// The console text appears asynchronously, so it is polled rather than read once.
		GuiDriver.waitUntil(() -> StandIn.console(frame).contains("java.net.ConnectException"), "the error in the console");
		assertNoMessage();
	}

	/**
	 * Fails if any showing window holds a JOptionPane.
	 */
	static void assertNoMessage() {
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && GuiDriver.find(w, JOptionPane.class, p -> true) != null);
	}
}
