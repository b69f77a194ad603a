/*
 * Drives the trace analyzer window the way a user would, then checks what its parsers put into
 * each Trace. Tests either open a file through a File menu, its file chooser and FileTask, or call
 * a FileTask parser directly on the test thread through parse(). Every Swing call goes to the
 * event thread through onEdt. Actions that may open a modal dialog are posted with later, and the
 * test thread then answers the dialog through answer(). start() and stop() set aside and restore
 * the tool's configuration and keyword files, the standard streams and the look and feel, so each
 * test sees a fresh tool.
 */
package com.ibm.jinwoo.trace;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the trace analyzer window through its own menus, dialogs and FileTask, on the traces in
 * src/test/resources/trace. The tool keeps ta.cfg and trace.properties.xml in the working
 * directory: any such files there are put aside for each test and put back afterwards.
 */
public class TraceAnalyzerTest {
	/**
	 * Relative to the working directory; parse() resolves bare names against it, while names
	 * containing "/" are used as given.
	 */
	static final File DIR = new File("src/test/resources/trace");

	/**
	 * A fresh folder for each test, for hand-made traces that the resource folder does not hold.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both paths come from the tool's own names, so the tests touch exactly the files the tool
	 * reads and writes.
	 */
	final File cfgFile = new File(TraceAnalyzer.cfgFile);
	final File propFile = new File(TraceAnalyzer.PROPERTY_FILE_NAME);
	/**
	 * Null when the file was absent before the test, so stop() writes back only what existed.
	 */
	byte[] savedCfg, savedProp;
	/**
	 * The console test shows System.out reaching the window's console, so both streams are put
	 * back after each test.
	 */
	PrintStream out, err;
	LookAndFeel laf;
	TraceAnalyzer ta;

	@Before
	public void start() throws Exception {
		// Read before deleting, so each test starts with no configuration or keyword file; the
		// default-threshold and empty-menu tests depend on that.
		savedCfg = cfgFile.exists() ? Files.readAllBytes(cfgFile.toPath()) : null;
		savedProp = propFile.exists() ? Files.readAllBytes(propFile.toPath()) : null;
		cfgFile.delete();
		propFile.delete();
		out = System.out;
		err = System.err;
		laf = UIManager.getLookAndFeel();
		// Built on the event thread; onEdt hands back the constructed window.
		ta = onEdt(() -> new TraceAnalyzer());
		onEdt(() -> { ta.setVisible(true); return null; });
	}

	@After
	public void stop() throws Exception {
		// Window.getWindows also returns hidden dialogs, the About box and any second analyzer a
		// test built; all are disposed so later searches over the window list start empty.
		for (Window w : Window.getWindows()) {
			onEdt(() -> { w.dispose(); return null; });
		}
		System.setOut(out);
		System.setErr(err);
		// The options test switches the look and feel to Motif.
		UIManager.setLookAndFeel(laf);
		// Deleted even when nothing was saved, so a file the test itself wrote does not leak into
		// the next test.
		cfgFile.delete();
		propFile.delete();
		if (savedCfg != null) Files.write(cfgFile.toPath(), savedCfg);
		if (savedProp != null) Files.write(propFile.toPath(), savedProp);
	}

	// ---- jobs ------------------------------------------------------------------------------

	@Test
	public void openWebSphereTraceListsItAndTheSelectedRowShowsItsSummary() throws Exception {
		Trace t = open("Open WebSphere Trace", "trace.log");
		assertEquals(0, t.type);
		assertEquals("trace.log", ta.traceTable.getValueAt(0, 0).toString());
		assertEquals("12/12/26 10:00:00:000 UTC", ta.traceTable.getValueAt(0, 1));
		assertEquals("12/12/26 10:00:04:050 UTC", ta.traceTable.getValueAt(0, 2));
		// The fourth column shows the threshold in force, 1000 here; the options test shows it
		// becoming 2000.
		assertEquals("1000", ta.traceTable.getValueAt(0, 3));
		select(0);
		String summary = named(ta, "DetailTextPane", JTextPane.class).getText();
		assertTrue(summary, summary.contains("Start Time : 12/12/26 10:00:00:000 UTC"));
		assertTrue(summary, summary.contains("Host Operating System is Linux"));
	}

	@Test
	public void openHttpPluginTraceFindsTheSlowRequestWithItsStatus() throws Exception {
		Trace t = open("Open HTTP Plugin Trace", "http_plugin.log");
		assertEquals(1, t.type);
		assertEquals(1, t.requestVector.size());
		RequestData r = (RequestData) t.requestVector.get(0);
		assertEquals("/shop/cart", r.url);
		// Only requests of at least the threshold are kept, while requestStats counts both
		// requests of the file.
		assertEquals(3000, r.gap);
		assertEquals(500, r.statusCode);
		assertEquals(2, t.requestStats.count);
	}

	@Test
	public void openMqJmsTraceTimesMethodsPerThread() throws Exception {
		Trace t = open("Open WebSphere MQ JMS Trace", "mqjms.trc");
		assertEquals(2, t.type);
		// The expected text is built with the same Date.toString, so it matches in any default
		// time zone.
		assertEquals(new Date(1797069600000L).toString(), t.first);
		assertEquals(1, t.methodVector.size());
		GapData g = (GapData) t.methodVector.get(0);
		assertEquals(2520, g.gap);
		assertEquals("JMSCCThreadPoolWorker-1", g.threadID);
		// The vector keeps one slow method, while the statistics count all four timed methods.
		assertEquals(4, t.methodStats.count);
	}

	@Test
	public void traceGapListsLongPausesAndShowsTheSourceLinesOfARow() throws Exception {
		open("Open WebSphere Trace", "trace.log");
		select(0);
		click("Analysis", "Trace Gap");
		GapFrame gf = waitFrame(GapFrame.class);
		assertEquals(1, gf.trace.gapVector.size());
		assertEquals(3000, ((GapData) gf.trace.gapVector.get(0)).gap);
		assertEquals(2, gf.getGapTable().getRowCount());
		// The selection listener fills the row's text pane, which is read once the call has
		// returned.
		onEdt(() -> { gf.getGapTable().setRowSelectionInterval(1, 1); return null; });
		String lines = find(gf, JTextPane.class).get(0).getText();
		assertTrue(lines, lines.contains("0000001a ServletWrappe < service Exit"));
	}

	@Test
	public void aGapFrameBuiltWithoutTheAnalyzerShowsTheLinesOfARow() throws Exception {
		// Parsed directly, so the GapFrame below is built from a Trace with no menu action behind
		// it.
		Trace t = parse(0, "trace.log");
		GapFrame gf = onEdt(() -> new GapFrame("Gap", t));
		onEdt(() -> { gf.getGapTable().setRowSelectionInterval(1, 1); return null; });
		String lines = find(gf, JTextPane.class).get(0).getText();
		assertTrue(lines, lines.contains("0000001a ServletWrappe < service Exit"));
	}

	@Test
	public void requestResponseListsSlowRequestsAndIsRefusedForMqTraces() throws Exception {
		// Rows follow open order: row 0 is the WebSphere trace and row 1 the MQ JMS trace.
		open("Open WebSphere Trace", "trace.log");
		open("Open WebSphere MQ JMS Trace", "mqjms.trc");
		select(0);
		click("Analysis", "Request response");
		RequestFrame rf = waitFrame(RequestFrame.class);
		assertEquals(2, rf.getGapTable().getRowCount());
		assertEquals("/shop/cart", rf.getGapTable().getValueAt(0, 1));
		assertEquals(500, ((RequestData) rf.trace.requestVector.get(0)).statusCode);

		select(1);
		click("Analysis", "Request response");
		// The refusal is a modal message, answered here; the single RequestFrame shows that no
		// second frame opened.
		assertEquals("This feature is not available for WebSphere MQ trace", answer(JOptionPane.OK_OPTION));
		assertEquals(1, find(desktop(), RequestFrame.class).size());
	}

	@Test
	public void methodDurationListsSelfTimesAndIsRefusedForPluginTraces() throws Exception {
		open("Open WebSphere Trace", "trace.log");
		open("Open HTTP Plugin Trace", "http_plugin.log");
		select(0);
		click("Analysis", "Method Duration");
		MethodFrame mf = waitFrame(MethodFrame.class);
		assertEquals(2, mf.getMethodTable().getRowCount());
		// service took 3000 ms; handleRequest around it took 3050 ms, of which 50 are its own
		assertEquals(3000, ((GapData) mf.trace.methodVector.get(0)).gap);
		assertEquals(4, mf.trace.methodStats.count);
		assertEquals(3480, mf.trace.methodStats.delay);

		select(1);
		click("Analysis", "Method Duration");
		// As with requests, the refused action leaves only the first MethodFrame on the desktop.
		assertEquals("Method Analysis is not available for HTTP Plugin Trace", answer(JOptionPane.OK_OPTION));
		assertEquals(1, find(desktop(), MethodFrame.class).size());
	}

	@Test
	public void keywordAddedInOptionsGivesACustomizedAnalysis() throws Exception {
		JDialog options = openOptions();
		fill(options, "JTextName", "svc");
		fill(options, "JTextMenu", "Service calls");
		fill(options, "JTextMenuMnemonic", "S");
		fill(options, "JTextAreaDescription", "Servlet service entry to exit");
		fill(options, "JTextEntry", "> service Entry");
		fill(options, "JTextExit", "< service Exit");
		// Add writes the keyword file at once; the next assertions check the file and the
		// in-memory properties before Save is pressed.
		press(options, "JButtonAdd");
		assertTrue(propFile.exists());
		assertEquals("> service Entry", ta.getProperties().getProperty("svc.entry"));
		assertEquals("svc", ta.keywordListModel.get(0));
		press(options, "SaveJButton");

		open("Open WebSphere Trace", "trace.log");
		select(0);
		// The menu item carries the text typed into JTextMenu, not the keyword id.
		click("Customized Analysis", "Service calls");
		CustomMethodFrame cf = waitFrame(CustomMethodFrame.class);
		assertEquals(2, cf.getGapTable().getRowCount());
		// Custom results are kept per keyword id, each with its own gap vector and statistics.
		KeywordRecord k = (KeywordRecord) cf.trace.customKeyword.get("svc");
		assertEquals(3000, ((GapData) k.customVector.get(0)).gap);
		assertEquals(2, k.stats.count);
	}

	@Test
	public void keywordEditorUpdatesAndDeletesAndRefusesDuplicateOrUnknownIds() throws Exception {
		JDialog options = openOptions();
		fill(options, "JTextName", "svc");
		fill(options, "JTextMenu", "Service calls");
		fill(options, "JTextEntry", "> service Entry");
		fill(options, "JTextExit", "< service Exit");
		press(options, "JButtonAdd");

		// A refused Add shows a modal message, and invokeAndWait would not return while it is
		// open, so the click is posted with later and answered from the test thread.
		later(() -> named(options, "JButtonAdd", AbstractButton.class).doClick());
		assertEquals("Please use new ID", answer(JOptionPane.OK_OPTION));

		// The id field still holds "svc", so Update changes that keyword, and its menu item is
		// renamed.
		fill(options, "JTextMenu", "Servlet service");
		press(options, "JButtonUpdate");
		assertEquals("Servlet service", ta.getProperties().getProperty("svc.menu"));
		assertNotNull(menuItem("Customized Analysis", "Servlet service"));

		// An id that has no keyword makes Update refuse.
		fill(options, "JTextName", "other");
		later(() -> named(options, "JButtonUpdate", AbstractButton.class).doClick());
		assertEquals("Please use existing ID to update", answer(JOptionPane.OK_OPTION));

		// New clears the fields, so Delete finds no id and refuses.
		press(options, "JButtonNew");
		assertEquals("", named(options, "JTextName", JTextComponent.class).getText());
		later(() -> named(options, "JButtonDelete", AbstractButton.class).doClick());
		assertEquals("Please select an ID", answer(JOptionPane.OK_OPTION));

		// Selecting a list entry loads its fields; Delete then removes the properties, the list
		// entry and the menu item.
		onEdt(() -> { named(options, "JListKeyword", javax.swing.JList.class).setSelectedIndex(0); return null; });
		assertEquals("svc", named(options, "JTextName", JTextComponent.class).getText());
		press(options, "JButtonDelete");
		assertNull(ta.getProperties().getProperty("svc.entry"));
		assertEquals(0, ta.keywordListModel.size());
		assertEquals(0, menu("Customized Analysis").getItemCount());
	}

	@Test
	public void optionsAreCopiedIntoTheConfigurationBySave() throws Exception {
		JDialog options = openOptions();
		fill(options, "ThresholdJTextField", "2000");
		fill(options, "LinesJTextField", "5");
		onEdt(() -> {
			named(options, "VerboseCheckBox", AbstractButton.class).setSelected(true);
			named(options, "SaveCheckBox", AbstractButton.class).setSelected(false);
			// The assertions below show the Motif choice stored as 1 in cfg.lookAndFeel and
			// applied at once.
			named(options, "MotifRadioButton", AbstractButton.class).setSelected(true);
			return null;
		});
		press(options, "SaveJButton");
		// A valid Save hides the dialog and copies every field into ta.cfg.
		assertFalse(options.isVisible());
		assertEquals(2000, ta.cfg.threshold);
		assertEquals(5, ta.cfg.lines);
		assertTrue(ta.cfg.verbose);
		assertFalse(ta.cfg.save);
		assertEquals(1, ta.cfg.lookAndFeel);
		assertEquals("Motif", UIManager.getLookAndFeel().getID());

		// A parse started after Save picks up the new threshold, and the only listed row shows it.
		Trace t = parse(0, "trace.log");
		assertEquals(2000, t.threshold);
		assertEquals("2000", ta.traceTable.getValueAt(0, 3));
	}

	@Test
	public void optionsWithAThresholdThatIsNoNumberStayOpen() throws Exception {
		JDialog options = openOptions();
		// "2s" cannot be read as a number, so Save keeps the dialog open and the default of 1000
		// stays.
		fill(options, "ThresholdJTextField", "2s");
		press(options, "SaveJButton");
		assertTrue(options.isVisible());
		assertEquals(1000, ta.cfg.threshold);
	}

	@Test
	public void exitAsksFirstAndTheSavedConfigurationIsReadAtTheNextStart() throws Exception {
		click("File", "Exit");
		// No leaves the window open and writes no configuration.
		assertEquals("Do you want to exit ?", answer(JOptionPane.NO_OPTION));
		assertTrue(ta.isDisplayable());
		assertFalse(cfgFile.exists());

		// What the Yes answer writes before the JVM exits
		ta.cfg.threshold = 1500;
		// The Yes path ends the JVM, so the save it performs is called directly, with console text
		// set to check that the text is carried over too.
		ta.cfg.sameThread = true;
		onEdt(() -> { named(ta, "ConsoleTextArea", JTextArea.class).setText("kept"); ta.saveConfiguration(); return null; });
		assertTrue(cfgFile.exists());
		// A new analyzer reads the configuration file while it is being built.
		TraceAnalyzer next = onEdt(() -> new TraceAnalyzer());
		assertEquals(1500, next.cfg.threshold);
		assertTrue(next.cfg.sameThread);
		assertEquals("kept", named(next, "ConsoleTextArea", JTextArea.class).getText());
	}

	@Test
	public void anUnreadableConfigurationFileIsReportedAndDefaultsAreUsed() throws Exception {
		Files.writeString(cfgFile.toPath(), "not a configuration");
		// A one-slot array because the lambda can only capture effectively final locals; the
		// constructor shows a modal message, so it runs through later rather than onEdt.
		TraceAnalyzer[] next = new TraceAnalyzer[1];
		later(() -> next[0] = new TraceAnalyzer());
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Cannot understand configuration file"));
		// The constructor returns only after its message has been answered.
		waitUntil(() -> next[0] != null);
		assertEquals(1000, next[0].cfg.threshold);
		assertTrue(next[0].cfg.save);
	}

	@Test
	public void helpTopicsShowsTheReadmeAndAboutShowsTheVersion() throws Exception {
		click("Help", "Help Topics");
		// The Help frame is picked out of the desktop's internal frames by its title.
		JInternalFrame help = waitUntilFound(() -> {
			for (JInternalFrame f : desktop().getAllFrames())
				if ("Help".equals(f.getTitle())) return f;
			return null;
		});
		JEditorPane page = find(help, JEditorPane.class).get(0);
		assertTrue(page.getPage().toString().endsWith("readme.html"));

		click("Help", "About");
		TraceAnalyzerAboutBox about = waitUntilFound(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof TraceAnalyzerAboutBox && w.isShowing()) return (TraceAnalyzerAboutBox) w;
			return null;
		});
		// The About box is modal, which is why the menu click went through later and the box is
		// looked up from the test thread.
		assertTrue(about.isModal());
		boolean version = false;
		for (javax.swing.JLabel l : find(about, javax.swing.JLabel.class))
			version |= l.getText().equals("Version " + Version.getVersionInfo());
		assertTrue(version);
		// Its default button closes it.
		onEdt(() -> { about.getRootPane().getDefaultButton().doClick(); return null; });
		assertFalse(about.isShowing());
	}

	@Test
	public void viewMenuTogglesStatusbarAndConsoleAndClearsIt() throws Exception {
		// The text goes through System.out; the wait allows for the console being updated later on
		// the event thread.
		System.out.println("to the console");
		JTextArea console = named(ta, "ConsoleTextArea", JTextArea.class);
		waitUntil(() -> console.getText().contains("to the console"));
		click("View", "Clear console");
		waitUntil(() -> console.getText().isEmpty());

		Component bar = named(ta, "StatusBarPane", Component.class);
		// Statusbar hides the bar, and Console iconifies the console frame rather than closing it.
		click("View", "Statusbar");
		waitUntil(() -> !bar.isVisible());
		JInternalFrame frame = named(ta, "ConsoleFrame", JInternalFrame.class);
		click("View", "Console");
		waitUntil(frame::isIcon);
	}

	@Test
	public void rightClickOnASelectedTraceOffersTheAnalyses() throws Exception {
		open("Open WebSphere Trace", "trace.log");
		select(0);
		PopupListener popup = null;
		// The table's popup handler is found among its mouse listeners so that its menu can be
		// inspected.
		for (java.awt.event.MouseListener l : ta.traceTable.getMouseListeners())
			if (l instanceof PopupListener) popup = (PopupListener) l;
		onEdt(() -> {
			// A synthetic right-button press at (5, 5), inside the first row, with the
			// popup-trigger flag set to true.
			ta.traceTable.dispatchEvent(new java.awt.event.MouseEvent(ta.traceTable, java.awt.event.MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true));
			return null;
		});
		assertTrue(popup.popup.isVisible());
		JMenuItem gap = null;
		for (Component c : popup.popup.getComponents())
			if (c instanceof JMenuItem && "Trace Gap".equals(((JMenuItem) c).getText())) gap = (JMenuItem) c;
		// Posted with later, since the item starts an analysis that opens a frame.
		later(gap::doClick);
		assertEquals(1, waitFrame(GapFrame.class).trace.gapVector.size());
	}

	// ---- rules and error paths -------------------------------------------------------------

	@Test
	public void gapsRequestsAndMethodsAreKeptFromTheThresholdUp() throws Exception {
		// The threshold is inclusive: at 3000 the 3000 ms gap and method and the 3030 ms request
		// are kept, and at 3031 all three drop out.
		ta.cfg.threshold = 3000;
		Trace t = parse(0, "trace.log");
		assertEquals(1, t.gapVector.size());
		assertEquals(1, t.methodVector.size());
		// the request of 3030 ms is compared in milliseconds like every other gap
		assertEquals(1, t.requestVector.size());

		ta.cfg.threshold = 3031;
		t = parse(0, "trace.log");
		assertEquals(0, t.gapVector.size());
		assertEquals(0, t.methodVector.size());
		assertEquals(0, t.requestVector.size());
		// Statistics still count every request, whatever the threshold.
		assertEquals(2, t.requestStats.count);
	}

	@Test
	public void aFileOlderThanTheOneBeforeIsSkipped() throws Exception {
		// Its single line is timed at 09:00, before trace.log's first line at 10:00, so the parser
		// drops it and lists trace.log alone.
		File older = tmp.newFile("older.log");
		Files.writeString(older.toPath(), "[12/12/26 09:00:00:000 UTC] 0000001a WebContainer  > handleRequest Entry\n");
		Trace t = parse(0, "trace.log", older.getPath());
		assertEquals(1, t.file.length);
		assertEquals("trace.log", t.file[0].getName());
	}

	@Test
	public void aLastLineWithoutNewlineEndsItsGapAtItsOwnOffset() throws Exception {
		File last = tmp.newFile("last.log");
		String first = "[12/12/26 10:00:00:000 UTC] 0000001a WebContainer  > handleRequest Entry\n";
		// No newline at the end of the file, so the last line runs to the end of the file.
		Files.writeString(last.toPath(), first + "[12/12/26 10:00:03:000 UTC] 0000001a WebContainer  < handleRequest Exit");
		Trace t = parse(0, last.getPath());
		assertEquals(1, t.gapVector.size());
		assertEquals(3000, ((GapData) t.gapVector.get(0)).gap);
		// The text is ASCII, so the character count of the first line equals the byte offset where
		// the second line starts.
		assertEquals(first.length(), ((GapData) t.gapVector.get(0)).filePointer2);
	}

	@Test
	public void anEmptyWebSphereTraceIsListedWithoutResults() throws Exception {
		// No line means no first timestamp, yet the trace is still listed.
		Trace t = parse(0, tmp.newFile("empty.log").getPath());
		assertNull(t.first);
		assertEquals(0, t.gapVector.size());
		assertEquals(0, t.methodVector.size());
	}

	@Test
	public void anEmptyMqJmsTraceIsNotListed() throws Exception {
		File empty = tmp.newFile("empty.trc");
		FileTask task = new FileTask(ta, new File[] { empty }, ta.jp, ta.cfg, 2);
		try {
			// The test accepts either normal completion or this exception; in both cases nothing
			// may be listed.
			task.processWMQJMSTrace();
		} catch (NumberFormatException noTimestamp) {
			// no line carries a timestamp
		}
		assertEquals(0, ta.ti.traces.size());
	}

	@Test
	public void analysisWithoutASelectedTraceAsksForOne() throws Exception {
		click("Analysis", "Trace Gap");
		assertEquals("Please select a trace file", answer(JOptionPane.OK_OPTION));
		assertTrue(find(desktop(), GapFrame.class).isEmpty());
	}

	@Test
	public void withoutAKeywordFileTheCustomizedMenuIsEmpty() throws Exception {
		// The keyword set exists even without a keyword file.
		assertNotNull(ta.keywords);
		assertEquals(0, ta.getNumberOfKeyword());
		assertEquals(0, menu("Customized Analysis").getItemCount());
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** Opens a file through a File menu item and its file chooser; waits for the trace row. */
	Trace open(String item, String file) throws Exception {
		// The new trace is appended at index n, which open returns.
		int n = ta.ti.traces.size();
		click("File", item);
		// The chooser may sit in any showing window, so all of them are searched.
		JFileChooser fc = waitUntilFound(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Container && !find((Container) w, JFileChooser.class).isEmpty())
					return find((Container) w, JFileChooser.class).get(0);
			return null;
		});
		onEdt(() -> {
			// An absolute path, so the chooser's current folder plays no part.
			fc.setSelectedFiles(new File[] { new File(DIR, file).getAbsoluteFile() });
			fc.approveSelection();
			return null;
		});
		// ta.jp, the component handed to FileTask, is hidden once the parse finishes; waiting for
		// the row alone could return before that.
		waitUntil(() -> ta.ti.traces.size() == n + 1 && !ta.jp.isVisible());
		return (Trace) ta.ti.traces.get(n);
	}

	/** Runs a parser of FileTask on the calling thread and returns the trace it lists. */
	Trace parse(int type, String... files) {
		File[] f = new File[files.length];
		for (int i = 0; i < files.length; i++)
			f[i] = files[i].contains("/") ? new File(files[i]) : new File(DIR, files[i]);
		int n = ta.ti.traces.size();
		FileTask task = new FileTask(ta, f, ta.jp, ta.cfg, type);
		// Type 0 is WebSphere, 1 the HTTP plugin and any other value MQ JMS, matching the t.type
		// values the open tests assert.
		if (type == 0) task.processWebSphereTrace();
		else if (type == 1) task.processPluginTrace();
		else task.processWMQJMSTrace();
		// Each call must list exactly one trace.
		assertEquals(n + 1, ta.ti.traces.size());
		return (Trace) ta.ti.traces.get(n);
	}

	void select(int row) throws Exception {
		onEdt(() -> { ta.traceTable.setRowSelectionInterval(row, row); return null; });
	}

	JMenu menu(String text) {
		for (int i = 0; i < ta.getJMenuBar().getMenuCount(); i++)
			if (text.equals(ta.getJMenuBar().getMenu(i).getText())) return ta.getJMenuBar().getMenu(i);
		// A missing menu fails the test at once rather than returning null.
		throw new AssertionError("no menu " + text);
	}

	JMenuItem menuItem(String menu, String text) {
		JMenu m = menu(menu);
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i) != null && text.equals(m.getItem(i).getText())) return m.getItem(i);
		return null;
	}

	/** Clicks a menu item later on the event thread, since it may open a modal dialog. */
	void click(String menu, String text) {
		JMenuItem item = menuItem(menu, text);
		assertNotNull(text, item);
		// later, because an item may open a modal dialog, and invokeAndWait would then block the
		// test thread.
		later(item::doClick);
	}

	JDialog openOptions() throws Exception {
		click("View", "Options");
		// The options dialog is recognised by its component name.
		return waitUntilFound(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && "OptionJDialog".equals(w.getName())) return (JDialog) w;
			return null;
		});
	}

	void fill(Container c, String name, String text) throws Exception {
		// Synchronous on the event thread; fill and press are only used for actions that show no
		// modal dialog.
		onEdt(() -> { named(c, name, JTextComponent.class).setText(text); return null; });
	}

	void press(Container c, String name) throws Exception {
		onEdt(() -> { named(c, name, AbstractButton.class).doClick(); return null; });
	}

	/** Waits for the option pane the program shows, answers it and returns its message. */
	String answer(Object value) throws Exception {
		// Takes the first showing dialog that holds an option pane.
		JOptionPane pane = waitUntilFound(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, JOptionPane.class).isEmpty())
					return find((JDialog) w, JOptionPane.class).get(0);
			return null;
		});
		// The message is read before answering, because the dialog closes once the pane's value is
		// set.
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> { pane.setValue(value); return null; });
		waitUntil(() -> !pane.isShowing());
		return message;
	}

	JDesktopPane desktop() {
		return find(ta.getContentPane(), JDesktopPane.class).get(0);
	}

	<T extends JInternalFrame> T waitFrame(Class<T> type) throws Exception {
		// Retried until a frame of the type appears on the desktop, then the first one is
		// returned.
		return waitUntilFound(() -> find(desktop(), type).isEmpty() ? null : find(desktop(), type).get(0));
	}

	/**
	 * Depth-first over find's results; the first component with both the name and the type wins.
	 */
	static <T> T named(Container c, String name, Class<T> type) {
		for (Component x : find(c, Component.class))
			if (name.equals(x.getName()) && type.isInstance(x)) return type.cast(x);
		throw new AssertionError("no component " + name);
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) found.add(type.cast(x));
			// For an internal frame only its content pane is searched, so title bar parts are
			// skipped; separate windows and popups are not children and are never reached.
			if (x instanceof JInternalFrame) found.addAll(find(((JInternalFrame) x).getContentPane(), type));
			else if (x instanceof Container) found.addAll(find((Container) x, type));
		}
		return found;
	}

	/**
	 * The FutureTask carries the result back, and f.get rethrows a failure from the event thread
	 * wrapped in an ExecutionException; it must not be called from the event thread itself.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<>(c);
		SwingUtilities.invokeAndWait(f);
		return f.get();
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * The condition is checked on the event thread every 20 ms, and the test fails after ten
	 * seconds.
	 */
	static void waitUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static <T> T waitUntilFound(Callable<T> lookup) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T found;
		// Same polling as waitUntil, stopping at the first non-null result of the lookup.
		while ((found = onEdt(lookup)) == null) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
		return found;
	}
}
