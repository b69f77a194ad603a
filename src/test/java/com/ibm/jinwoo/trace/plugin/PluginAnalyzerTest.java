/*
 * Drives the plug-in trace analyzer end to end through its real Swing frame. Each test builds a
 * fresh PluginAnalyzer and loads the sample configuration and trace through the task File > Open
 * uses. It then selects table rows, clicks menus, criteria and Analyze, and inspects the internal
 * frames, tables, trees and charts that result. Helpers walk the component tree to find controls
 * by label, component name or type, and withDialog watches on a second thread for modal dialogs,
 * records their option pane message and closes them. The saved settings file is deleted around
 * every test so each starts from default options.
 */
package com.ibm.jinwoo.trace.plugin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of the plug-in trace analyzer, driven through its own menus, buttons, popups and tasks on
 * the sample plugin-cfg.xml (two clusters, five servers, two affinity cookies) and
 * http_plugin.log (nine requests, one without a route, return codes 200/302/404/500/503, two
 * errors, 17 STATS lines, four sessions) in src/test/resources/plugin. Runs under Xvfb.
 */
public class PluginAnalyzerTest {
	/**
	 * Relative paths, so the sample inputs resolve against the working directory and the tests
	 * must run from the project root.
	 */
	static final File DIR = new File("src/test/resources/plugin");
	static final File CFG = new File(DIR, "plugin-cfg.xml");
	static final File LOG = new File(DIR, "http_plugin.log");

	/**
	 * Gives each test its own scratch folder for rewritten or invalid inputs, removed after the
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Created and disposed on the event thread by setUp and tearDown; every helper and test
	 * reaches the program through it.
	 */
	PluginAnalyzer pa;

	// The analyzer sends System.out and System.err to its console; later test classes get them back.
	static java.io.PrintStream out, err;

	/**
	 * Runs once before any PluginAnalyzer is constructed, so the saved streams are the ones in
	 * place before any analyzer redirected them.
	 */
	@org.junit.BeforeClass
	public static void keepStreams() {
		out = System.out;
		err = System.err;
	}

	@org.junit.AfterClass
	public static void restoreStreams() {
		System.setOut(out);
		System.setErr(err);
	}

	@Before
	public void setUp() throws Exception {
		// With no settings file the constructor uses default options;
		// optionsAreSavedOnExitAndReadAtTheNextStart and unreadableSettingsFileFallsBackToDefaults
		// depend on starting from this state.
		new File(PluginAnalyzer.cfgFile).delete();
		// invokeAndWait blocks until construction ends, so pa is assigned before the test body
		// reads it.
		SwingUtilities.invokeAndWait(() -> pa = new PluginAnalyzer());
	}

	@After
	public void tearDown() throws Exception {
		// Disposing releases the frame; the settings file is deleted again because some tests
		// write it.
		SwingUtilities.invokeAndWait(() -> pa.dispose());
		new File(PluginAnalyzer.cfgFile).delete();
	}

	// ---- helpers: the program's own parts, found the way a user finds them ----

	/** Runs the task File > Open starts (configuration pass, then trace pass) on this thread. */
	void open(File... files) {
		// Constructing the inner ActualTask is the only call, and it is what runs both passes, so
		// by the time open returns the tables and pa.ti and pa.ci hold the results the tests
		// assert on.
		FileTask task = new FileTask(pa, files, pa.jp, pa.cfg, 1);
		task.new ActualTask();
	}

	/**
	 * Depth-first list of every descendant. A JMenu keeps its items in its popup menu rather than
	 * as children, so the recursion goes through getPopupMenu(); without that no menu item could
	 * be found by button(). Example: a menu bar with File holding Open gives [File, Open].
	 */
	static List<Component> all(Container c) {
		List<Component> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			l.add(k);
			if (k instanceof JMenu) l.addAll(all(((JMenu) k).getPopupMenu()));
			else if (k instanceof Container) l.addAll(all((Container) k));
		}
		return l;
	}

	/**
	 * Returns the first button, menu item, radio button or check box in traversal order whose text
	 * equals text exactly; a missing label fails the test at once instead of returning null.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component k : all(c))
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
		throw new AssertionError("no button " + text);
	}

	/**
	 * The cast is unchecked, so a mismatch between the requested type and the component found
	 * shows up as a ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> T named(Container c, String name) {
		for (Component k : all(c))
			if (name.equals(k.getName())) return (T) k;
		throw new AssertionError("no component " + name);
	}

	/**
	 * Unlike button and named, returns null when nothing matches, so callers can test for absence;
	 * withDialog relies on this for dialogs without an option pane.
	 */
	static <T extends Component> T first(Container c, Class<T> type) {
		for (Component k : all(c))
			if (type.isInstance(k)) return type.cast(k);
		return null;
	}

	/**
	 * Runs r on the event thread and waits; an assertion failing inside r reaches the test wrapped
	 * in an InvocationTargetException, which still fails it.
	 */
	void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Finds the item by label anywhere in the menu bar, submenus included, and clicks it on the
	 * event thread, where doClick fires its action before returning.
	 */
	void menu(String text) throws Exception {
		JMenuItem mi = (JMenuItem) button(pa.getJMenuBar(), text);
		edt(mi::doClick);
	}

	/**
	 * Matches by title prefix because result frames append the trace name, as in "Error Analysis :
	 * " plus the file; returns the first match in desktop order, or null.
	 */
	JInternalFrame frame(String titleStart) {
		for (JInternalFrame f : pa.getJDesktopPane1().getAllFrames())
			if (f.getTitle() != null && f.getTitle().startsWith(titleStart)) return f;
		return null;
	}

	/**
	 * Runs r (on the event thread if onEdt) while another thread waits for the modal dialog r
	 * opens and hands it to inDialog on the event thread; returns the option pane message, if any.
	 */
	Object withDialog(boolean onEdt, Runnable r, Consumer<JDialog> inDialog) throws Exception {
		// Kept in an AtomicReference because the watcher thread writes it and the test thread
		// reads it after join.
		AtomicReference<Object> message = new AtomicReference<>();
		// The watcher must start before r, because a modal dialog opened by r blocks r until the
		// dialog is closed; inDialog closing it is what lets r return.
		Thread t = new Thread(() -> {
			try {
				// Polls every 25 ms up to 400 times, about ten seconds; if no modal dialog shows,
				// it gives up quietly and message stays null for the caller's assertion to report.
				for (int i = 0; i < 400; i++) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
							JDialog d = (JDialog) w;
							JOptionPane op = first(d.getContentPane(), JOptionPane.class);
							if (op != null) message.set(op.getMessage());
							// This runs even while r is blocked inside the modal dialog, because a
							// modal dialog keeps dispatching events.
							SwingUtilities.invokeAndWait(() -> inDialog.accept(d));
							return;
						}
					Thread.sleep(25);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.start();
		// With onEdt false, r runs on the test thread, so a dialog it opens blocks only that
		// thread, as when open() rejects a file.
		if (onEdt) edt(r); else r.run();
		// Waits for the watcher whether or not it found a dialog, so a call that opens none takes
		// the full polling time.
		t.join();
		return message.get();
	}

	/** Selects the first configuration and trace rows, as a user does before analysing. */
	void selectRows() throws Exception {
		// The analysis actions read these selections as the chosen configuration and trace;
		// connectionAnalysisNeedsAConfiguration and analysisWithoutTraceAsksForOne show what
		// happens when one is missing.
		edt(() -> {
			pa.configTable.setRowSelectionInterval(0, 0);
			pa.traceTable.setRowSelectionInterval(0, 0);
		});
	}

	/** Analysis > Plug-in Trace Analysis; returns the "Analysis" frame. */
	JInternalFrame analysisFrame() throws Exception {
		menu("Plug-in Trace Analysis");
		JInternalFrame a = frame("Analysis");
		// Tests that expect the menu to refuse with a dialog click the item themselves instead of
		// using this helper.
		assertNotNull(a);
		return a;
	}

	/** Picks a criterion (which resets the filters while "Reset filters" is checked). */
	void criterion(JInternalFrame a, String criterion) throws Exception {
		// Clicked on the event thread and waited for, so any filter reset has happened before the
		// next step reads the filter widgets.
		edt(() -> button(a, criterion).doClick());
	}

	/** Presses Analyze and returns the frame it opens. */
	JInternalFrame analyze(JInternalFrame a, String resultTitle) throws Exception {
		// Earlier result frames with the same title are disposed first, so the lookup afterwards
		// can only find the frame this press opened; otherwise a second analysis would return the
		// older one.
		for (JInternalFrame f : pa.getJDesktopPane1().getAllFrames())
			if (f.getTitle() != null && f.getTitle().startsWith(resultTitle)) edt(f::dispose);
		edt(() -> button(a, "Analyze").doClick());
		// Looked up right after the click, so this relies on Analyze opening its frame before
		// doClick returns.
		JInternalFrame r = frame(resultTitle);
		assertNotNull(resultTitle, r);
		return r;
	}

	JInternalFrame analyze(String criterion, String resultTitle) throws Exception {
		JInternalFrame a = analysisFrame();
		criterion(a, criterion);
		return analyze(a, resultTitle);
	}

	/**
	 * Row count of the first JTable in the frame; a frame without a table gives a
	 * NullPointerException.
	 */
	static int rows(JInternalFrame f) {
		return first(f.getContentPane(), JTable.class).getRowCount();
	}

	/**
	 * One-based number of the first log line containing text, or -1, in the same form as the line
	 * column the analyzer shows. Example: if STATS: first appears on the fifth line, it returns 5.
	 */
	static int lineOf(String text) throws Exception {
		List<String> lines = java.nio.file.Files.readAllLines(LOG.toPath());
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).contains(text)) return i + 1;
		return -1;
	}

	// ---- File ----

	@Test
	public void openTraceAndConfigurationFillsBothLists() throws Exception {
		open(CFG, LOG);
		// One configuration and one trace opened give one row in each list.
		assertEquals(1, pa.configTable.getRowCount());
		assertEquals(1, pa.traceTable.getRowCount());
		assertEquals(CFG.getAbsolutePath(), pa.configTable.getValueAt(0, 0));
		// ConnectTimeout 0, MaxConnections 50, ServerIOTimeout 0, IgnoreDNSFailures, RefreshInterval 120
		assertEquals("5", "" + pa.configTable.getValueAt(0, 1));
		// Summary, first timestamp, cookie names and the URI and return code sets are all filled
		// during the trace pass.
		Trace t = (Trace) pa.ti.traces.get(0);
		assertTrue(t.summary.contains("Plugin Version :  9.0.5"));
		assertEquals("Tue Mar 10 10:00:00 2026", t.first);
		// Two names, one for each affinity cookie in the configuration; compare
		// traceWithoutConfigurationUsesJsessionid.
		assertEquals(2, t.jsessionid.length);
		assertTrue(t.uriSet.contains("/shop/index.jsp"));
		assertTrue(t.returnCodeSet.contains("503"));
		// Selecting the rows shows their summaries.
		selectRows();
		// Selecting rows puts a text pane with their summaries on the desktop.
		assertTrue(first(pa.getJDesktopPane1(), javax.swing.JTextPane.class) != null);
	}

	@Test
	public void closeTraceAndConfigurationFromMenus() throws Exception {
		open(CFG, LOG);
		// Opening twice gives two entries of each kind, so each single-close item can be checked
		// to remove exactly one.
		open(CFG, LOG);
		selectRows();
		menu("Close trace file");
		assertEquals(1, pa.ti.traces.size());
		menu("Close all trace files");
		assertEquals(0, pa.ti.traces.size());
		menu("Close configuration file");
		assertEquals(1, pa.ci.traces.size());
		menu("Close all configuration files");
		assertEquals(0, pa.ci.traces.size());
		assertEquals(0, pa.configTable.getRowCount());
	}

	@Test
	public void listPopupsCloseTheSelectedFile() throws Exception {
		open(CFG, LOG);
		selectRows();
		// The frame must be showing for the synthetic press to open the popup on screen.
		edt(() -> pa.setVisible(true));
		javax.swing.JPopupMenu popup = null;
		// The popup is reached through the table's PopupListener rather than by label, because a
		// popup menu is not in the frame's component tree until shown.
		for (java.awt.event.MouseListener l : pa.traceTable.getMouseListeners())
			if (l instanceof PopupListener) popup = ((PopupListener) l).popup;
		assertNotNull(popup);
		// Right-click: press is the popup trigger on X11.
		edt(() -> pa.traceTable.dispatchEvent(new java.awt.event.MouseEvent(pa.traceTable, java.awt.event.MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
		assertTrue(popup.isVisible());
		javax.swing.JPopupMenu p = popup;
		// Clicking the popup's own item closes the selected trace, the only one open.
		edt(() -> ((JMenuItem) button(p, "Close trace file")).doClick());
		assertEquals(0, pa.ti.traces.size());
	}

	@Test
	public void openAFileThatIsNoTraceSaysSo() throws Exception {
		// Plain text with no timestamps, which the trace check rejects.
		File bad = tmp.newFile("notes.log");
		try (FileWriter w = new FileWriter(bad)) {
			w.write("no timestamps here\njust text\n");
		}
		// open runs on the test thread and blocks in the error dialog until the watcher disposes
		// it.
		Object msg = withDialog(false, () -> open(bad), JDialog::dispose);
		assertEquals("This is not a valid plug-in trace file", msg);
		assertEquals(0, pa.ti.traces.size());
		assertEquals(0, pa.ci.traces.size());
	}

	@Test
	public void ignoreDNSFailuresTrueIsNoWarning() throws Exception {
		File cfg = tmp.newFile("plugin-cfg.xml");
		// ISO-8859-1 maps each byte to one char and back, so only the attribute changes and every
		// other byte survives the rewrite.
		String xml = new String(java.nio.file.Files.readAllBytes(CFG.toPath()), "ISO-8859-1");
		java.nio.file.Files.write(cfg.toPath(), xml.replace("IgnoreDNSFailures=\"false\"", "IgnoreDNSFailures=\"true\"").getBytes("ISO-8859-1"));
		open(cfg, LOG);
		// ConnectTimeout 0, MaxConnections 50, ServerIOTimeout 0, RefreshInterval 120
		assertEquals("4", "" + pa.configTable.getValueAt(0, 1));
	}

	@Test
	public void traceWithoutConfigurationUsesJsessionid() throws Exception {
		// Only a trace is opened, so the configuration list stays empty and the cookie names fall
		// back to a single default.
		open(LOG);
		assertEquals(0, pa.ci.traces.size());
		Trace t = (Trace) pa.ti.traces.get(0);
		assertArrayEquals(new String[] {"JSESSIONID"}, t.jsessionid);
	}

	// ---- Analysis > Plug-in Trace Analysis ----

	@Test
	public void statsListShowsEverySTATSLineWithItsLineNumber() throws Exception {
		open(CFG, LOG);
		selectRows();
		// The STATS List criterion opens a frame titled Stats Analysis, which differs from the
		// STATS Analysis criterion used later.
		JInternalFrame f = analyze("STATS List", "Stats Analysis");
		JTable table = first(f.getContentPane(), JTable.class);
		assertEquals(17, table.getRowCount());
		// Column 1 holds the log line number as a string; row 0 is the first STATS line.
		assertEquals("" + lineOf("STATS:"), table.getValueAt(0, 1));
	}

	@Test
	public void errorListShowsBothErrors() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame f = analyze("Error", "Error Analysis");
		JTable table = first(f.getContentPane(), JTable.class);
		assertEquals(2, table.getRowCount());
		assertEquals("" + lineOf("ERROR:"), table.getValueAt(0, 1));
	}

	@Test
	public void lastLineWithoutNewlineIsRead() throws Exception {
		// the sample ends with its second error line; here that line has no newline after it
		File log = tmp.newFile("http_plugin.log");
		byte[] b = java.nio.file.Files.readAllBytes(LOG.toPath());
		// Dropping the last byte, the final newline, leaves the second error as an unterminated
		// last line, and both errors must still be counted.
		java.nio.file.Files.write(log.toPath(), java.util.Arrays.copyOf(b, b.length - 1));
		open(CFG, log);
		selectRows();
		assertEquals(2, rows(analyze("Error", "Error Analysis")));
	}

	@Test
	public void requestListShowsEveryRequest() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame f = analyze("Request", "Filter Results");
		assertEquals(9, rows(f));
		JTable table = first(f.getContentPane(), JTable.class);
		// Column 2 is the return code, or "No route found" for the request the configuration could
		// not route.
		List<Object> codes = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) codes.add(table.getValueAt(i, 2));
		assertTrue(codes.contains("No route found"));
		assertTrue(codes.contains("500"));
	}

	@Test
	public void returnCodeListShowsEveryRequest() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame f = analyze("Return Code", "Return Code Analysis");
		assertEquals(9, rows(f));
	}

	@Test
	public void connectionAnalysisHasATabPerClusterAndCharts() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame f = analyze("STATS Analysis", "STATS Analysis");
		// The content pane is itself a tabbed pane with one tab per cluster, each holding a tabbed
		// pane of server tabs and chart tabs.
		JTabbedPane clusters = (JTabbedPane) f.getContentPane();
		assertEquals(2, clusters.getTabCount());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < clusters.getTabCount(); i++) titles.add(clusters.getTitleAt(i));
		assertTrue(titles.contains("Cluster ShopCluster"));
		JTabbedPane shop = (JTabbedPane) clusters.getComponentAt(titles.indexOf("Cluster ShopCluster"));
		List<String> shopTabs = new ArrayList<>();
		for (int i = 0; i < shop.getTabCount(); i++) shopTabs.add(shop.getTitleAt(i));
		assertTrue(shopTabs.contains("Server node1_shop1"));
		assertTrue(shopTabs.contains("Total connections"));
		assertNotNull(first((Container) shop.getComponentAt(shopTabs.indexOf("Total connections")), ChartPanel.class));
		// node1_shop1: one process, last totalConnections 8
		JTable t = first((Container) shop.getComponentAt(shopTabs.indexOf("Server node1_shop1")), JTable.class);
		// Columns 0 and 5 of a server's table hold the process id and that process's last total
		// connections.
		assertEquals("00002a10", t.getValueAt(0, 0));
		assertEquals("8", t.getValueAt(0, 5));
	}

	@Test
	public void connectionAnalysisListsEachServerOnceWhenOpenedAgain() throws Exception {
		open(CFG, LOG);
		selectRows();
		analyze("STATS Analysis", "STATS Analysis");
		// A second analysis of the same trace must not add duplicate server tabs to the new frame.
		JTabbedPane clusters = (JTabbedPane) analyze("STATS Analysis", "STATS Analysis").getContentPane();
		int tabs = 0;
		// Sums server and chart tabs over both cluster panes.
		for (int i = 0; i < clusters.getTabCount(); i++) tabs += ((JTabbedPane) clusters.getComponentAt(i)).getTabCount();
		// five servers and three charts per cluster
		assertEquals(5 + 2 * 3, tabs);
	}

	@Test
	public void pendingChartSumsThePendingCountsOfEveryProcess() throws Exception {
		open(CFG, new File(DIR, "pending.log"));
		selectRows();
		JTabbedPane clusters = (JTabbedPane) analyze("STATS Analysis", "STATS Analysis").getContentPane();
		JTabbedPane shop = (JTabbedPane) clusters.getComponentAt(clusters.indexOfTab("Cluster ShopCluster"));
		ChartPanel cp = first((Container) shop.getComponentAt(shop.indexOfTab("Pending connections")), ChartPanel.class);
		// node1_shop1: pending 1 then 2 in process 0000aaaa, then 1 in 0000bbbb
		List<Integer> pending = new ArrayList<>();
		// serverRecord maps a server name to its data, and cp.index picks the pending series in
		// each point's value array. The third point is 3 because it adds 0000aaaa's latest 2 to
		// 0000bbbb's 1, so the chart sums processes rather than following one.
		for (Object c : ((ServerData) cp.serverRecord.get("node1_shop1")).charts) pending.add(((ChartData) c).value[cp.index]);
		assertEquals(List.of(1, 2, 3), pending);
	}

	@Test
	public void connectionAnalysisNeedsAConfiguration() throws Exception {
		open(LOG);
		// Only the trace row is selected, since no configuration is open.
		edt(() -> pa.traceTable.setRowSelectionInterval(0, 0));
		JInternalFrame a = analysisFrame();
		criterion(a, "STATS Analysis");
		// Analyze runs on the event thread and blocks in the warning dialog until the watcher
		// closes it.
		Object msg = withDialog(true, () -> button(a, "Analyze").doClick(), JDialog::dispose);
		assertEquals("Please open plug-in configuration file", msg);
	}

	@Test
	public void sessionTreeFollowsReferers() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame f = analyze("Session Analysis", "Session Analysis");
		// The root's children are the four sessions; the first session's index page has the cart
		// page as its child, linked by referer, and the second session is a single page.
		TreeModel m = first(f.getContentPane(), JTree.class).getModel();
		Object root = m.getRoot();
		assertEquals(4, m.getChildCount(root));
		Object index = m.getChild(root, 0);
		assertTrue(index.toString().contains("/shop/index.jsp"));
		assertEquals(1, m.getChildCount(index));
		assertTrue(m.getChild(index, 0).toString().contains("/shop/cart.jsp"));
		assertTrue(m.isLeaf(m.getChild(root, 1)));
	}

	@Test
	public void responseCodeAndUriFilters() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame a = analysisFrame();
		criterion(a, "Request");
		// Filters are found by their component names.
		JComboBox<?> code = named(a.getContentPane(), "JComboBoxResponseCode");
		JComboBox<?> uri = named(a.getContentPane(), "URIComboBox");
		edt(() -> code.setSelectedItem("200"));
		// Code 200 alone matches four of the nine requests; adding the URI narrows this to two,
		// and setting the code back to All still gives two, so both filters apply together.
		assertEquals(4, rows(analyze(a, "Filter Results")));
		edt(() -> uri.setSelectedItem("/shop/index.jsp"));
		assertEquals(2, rows(analyze(a, "Filter Results")));
		edt(() -> code.setSelectedItem("All"));
		assertEquals(2, rows(analyze(a, "Filter Results")));
		edt(() -> uri.setSelectedItem("/admin/logs"));
		criterion(a, "Return Code"); // resets the filters: all requests again
		assertEquals("All", uri.getSelectedItem());
		assertEquals(9, rows(analyze(a, "Return Code Analysis")));
	}

	@Test
	public void startTimeFilterDropsEarlierRequests() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame a = analysisFrame();
		criterion(a, "Request");
		edt(() -> {
			JSpinner start = pa.dateSpinner1;
			// Moving the start ten seconds (10000 ms) later leaves only the five requests listed
			// below.
			start.setValue(new Date(((Date) start.getValue()).getTime() + 10000L));
		});
		// requests starting at 10:00:12, 14, 16, 21 and 25
		assertEquals(5, rows(analyze(a, "Filter Results")));
	}

	@Test
	public void clusterTreeSelectsTheServersAnalysed() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame a = analysisFrame();
		criterion(a, "Request");
		JTree tree = named(a.getContentPane(), "JTreeCluster");
		edt(() -> {
			// Row 0 is the root, so row 1 is the first cluster; once expanded, rows 2 and 3 are
			// its two servers.
			TreePath shop = tree.getPathForRow(1);
			assertEquals("ShopCluster", shop.getLastPathComponent().toString());
			tree.expandPath(shop);
			tree.setSelectionPath(tree.getPathForRow(3)); // node2_shop2
		});
		// checkout (500), missing (404) and the request with no route (no server picked)
		assertEquals(3, rows(analyze(a, "Filter Results")));
		// Selecting the cluster row covers both its servers: six requests in all.
		edt(() -> tree.setSelectionRow(1)); // ShopCluster: both of its servers
		assertEquals(6, rows(analyze(a, "Filter Results")));
	}

	@Test
	public void severalTracesAreAnalysedOverTheTimeOfThemAll() throws Exception {
		open(CFG, LOG);
		// Opened without a configuration, so the configuration list still has one row.
		open(new File(DIR, "pending.log")); // an hour after http_plugin.log
		edt(() -> {
			pa.configTable.setRowSelectionInterval(0, 0);
			// Rows 0 and 1 select both traces together.
			pa.traceTable.setRowSelectionInterval(0, 1);
		});
		JInternalFrame a = analysisFrame();
		criterion(a, "Error");
		edt(() -> button(a, "Analyze").doClick());
		// The result title carries the first selected trace's name, and the table holds two error
		// rows.
		assertEquals(2, rows(frame("Error Analysis : " + pa.traceTable.getValueAt(0, 0))));
	}

	@Test
	public void resetPutsTheFiltersBack() throws Exception {
		open(CFG, LOG);
		selectRows();
		JInternalFrame a = analysisFrame();
		criterion(a, "Return Code");
		JComboBox<?> code = named(a.getContentPane(), "JComboBoxResponseCode");
		Date start = (Date) pa.dateSpinner1.getValue();
		edt(() -> {
			code.setSelectedItem("404");
			pa.dateSpinner1.setValue(new Date(start.getTime() + 5000L));
			// Reset runs in the same event-thread step as the changes, so the assertions below see
			// the state after it.
			button(a, "Reset").doClick();
		});
		assertEquals("All", code.getSelectedItem());
		assertEquals(start, pa.dateSpinner1.getValue());
		// Reset also reselects the STATS List criterion.
		assertTrue(button(a, "STATS List").isSelected());
	}

	@Test
	public void analysisWithoutTraceAsksForOne() throws Exception {
		// Clicked directly rather than through analysisFrame, which would assert that a frame
		// appears.
		JMenuItem analysis = (JMenuItem) button(pa.getJMenuBar(), "Plug-in Trace Analysis");
		Object msg = withDialog(true, analysis::doClick, JDialog::dispose);
		assertEquals("Please select a trace file", msg);
		JInternalFrame a = frame("Analysis");
		// The frame may exist from construction but must not be shown.
		assertTrue(a == null || !a.isVisible());
	}

	// ---- Analysis > Cluster Topology View ----

	@Test
	public void topologyShowsClustersServersAndTheirProperties() throws Exception {
		open(CFG, LOG);
		selectRows();
		menu("Cluster Topology View");
		JDialog d = null;
		// Found among all windows by component name; menu() returned, so the topology dialog does
		// not block, and withDialog, which looks only for modal dialogs, would not find it.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && "JDialogTopology".equals(w.getName())) d = (JDialog) w;
		assertNotNull(d);
		JTree tree = named(d.getContentPane(), "JTreeTopology");
		TreeModel m = tree.getModel();
		assertEquals(2, m.getChildCount(m.getRoot()));
		Object shop = m.getChild(m.getRoot(), 0);
		assertEquals("ShopCluster", shop.toString());
		assertEquals(2, m.getChildCount(shop));
		// Selecting the cluster node fills PropertyTable; column 1 holds the values, among them
		// the cluster name and its load-balancing method.
		edt(() -> tree.setSelectionPath(new TreePath(new Object[] {m.getRoot(), shop})));
		JTable props = named(d.getContentPane(), "PropertyTable");
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < props.getRowCount(); i++) values.add(props.getValueAt(i, 1));
		assertTrue(values.contains("ShopCluster"));
		assertTrue(values.contains("Round Robin"));
		JDialog dd = d;
		edt(dd::dispose);
	}

	// ---- View, Help, Exit ----

	@Test
	public void consoleStatusbarAndClear() throws Exception {
		// The Console frame exists from construction, before any file is opened.
		JInternalFrame console = frame("Console");
		boolean icon = console.isIcon();
		menu("Console");
		// The Console item toggles iconification, so the test compares with the state it found
		// rather than a fixed one.
		assertEquals(!icon, console.isIcon());
		Component bar = named(pa.getContentPane(), "StatusBarPane");
		boolean shown = bar.isVisible();
		menu("Statusbar");
		assertEquals(!shown, bar.isVisible());
		JTextArea text = named(console.getContentPane(), "ConsoleTextArea");
		// System.out is the console's stream at this point, so the print reaches ConsoleTextArea.
		System.out.println("to the console");
		assertTrue(text.getText().contains("to the console"));
		menu("Clear console");
		assertEquals("", text.getText());
	}

	@Test
	public void optionsAreSavedOnExitAndReadAtTheNextStart() throws Exception {
		JMenuItem options = (JMenuItem) button(pa.getJMenuBar(), "Options");
		// The options dialog is modal, so its fields are changed from inDialog while the click
		// waits.
		withDialog(true, options::doClick, d -> {
			JTextField lines = named(d.getContentPane(), "LinesJTextField");
			lines.setText("30");
			button(d.getContentPane(), "Verbose").doClick();
			button(d.getContentPane(), "Save").doClick();
			d.dispose();
		});
		assertEquals(30, pa.cfg.lines);
		assertTrue(pa.cfg.verbose);
		// File > Exit saves when "Save option" is on (the default) and then ends the program.
		assertTrue(pa.cfg.save);
		// Called directly because File > Exit would also end the program.
		edt(pa::saveConfiguration);
		assertTrue(new File(PluginAnalyzer.cfgFile).isFile());
		PluginAnalyzer[] next = new PluginAnalyzer[1];
		// A second analyzer reads the saved file in its constructor.
		edt(() -> next[0] = new PluginAnalyzer());
		try {
			assertEquals(30, next[0].cfg.lines);
			assertTrue(next[0].cfg.verbose);
		} finally {
			edt(next[0]::dispose);
		}
	}

	@Test
	public void unreadableSettingsFileFallsBackToDefaults() throws Exception {
		// Settings the constructor cannot read make it report the problem and keep defaults, such
		// as 20 lines.
		try (FileWriter w = new FileWriter(PluginAnalyzer.cfgFile)) {
			w.write("not gzip");
		}
		PluginAnalyzer[] next = new PluginAnalyzer[1];
		// The constructor itself opens the dialog, so it runs on the event thread under
		// withDialog, and next[0] is set once the dialog is gone.
		Object msg = withDialog(true, () -> next[0] = new PluginAnalyzer(), JDialog::dispose);
		try {
			assertTrue(("" + msg).startsWith("Cannot understand configuration file"));
			assertEquals(20, next[0].cfg.lines);
		} finally {
			edt(next[0]::dispose);
		}
	}

	@Test
	public void helpTopicsAndAbout() throws Exception {
		// Help Topics opens an internal frame titled Help.
		menu("Help Topics");
		assertNotNull(frame("Help"));
		JMenuItem about = (JMenuItem) button(pa.getJMenuBar(), "About");
		AtomicReference<String> title = new AtomicReference<>();
		// About shows a modal dialog whose title is recorded before it is closed.
		withDialog(true, about::doClick, d -> {
			title.set(d.getTitle());
			d.dispose();
		});
		assertEquals("About", title.get());
	}
}
