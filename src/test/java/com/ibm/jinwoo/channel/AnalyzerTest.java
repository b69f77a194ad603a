/*
 * Drives the channel trace analyzer's GUI end to end through one shared Analyzer, built on the
 * event dispatch thread, using trace files under src/test/resources/channel. A daemon thread polls
 * every 50 ms for showing modal dialogs, records their text in messages and clicks OK or Accept,
 * so calls that open a dialog return on their own. Before each test all files are closed and
 * messages is cleared. The tests reach the Analyzer's private tables and licence dialog through
 * reflection and run Swing work through onEdt. After all tests the polling stops, the streams and
 * log handlers are restored, and new cfa.* files in the working directory are deleted.
 */
package com.ibm.jinwoo.channel;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import com.ibm.jinwoo.channel.core.TraceSetTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.logging.Handler;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The channel trace analyzer's jobs, run through its own Analyzer under Xvfb on one trace file set of
 * three files and three connections. Modal dialogs are answered the way a user would (OK or Accept).
 */
public class AnalyzerTest {
	/**
	 * A relative path, so the tests must run from the module's root directory.
	 */
	static final File DIR = new File("src/test/resources/channel");
	// in name order, which is not the time order: trace.log is the newest file of the set
	static final File[] SET = { new File(DIR, "trace.log"), new File(DIR, "trace_26.12.12_10.00.00.log"),
			new File(DIR, "trace_26.12.12_10.05.00.log") };
	/**
	 * Connection keys as the tables show them: local host:port, then remote host:port, matching
	 * the local and remote addresses in the copied trace lines.
	 */
	static final String C1 = "localhost:9080,localhost:51001";
	static final String C2 = "localhost:9080,localhost:51002";
	static final String C3 = "localhost:9443,localhost:51003";
	static Analyzer analyzer;
	/**
	 * Synchronized because answer adds to it on the event thread while the tests read it on their
	 * own thread.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so that the polling thread sees stop clear it and leaves its loop.
	 */
	static volatile boolean closing = true;
	/**
	 * The working-directory names that exist before the run. stop deletes only cfa.* files missing
	 * from this set, and the licence test is skipped when cfa.xml is already in it.
	 */
	static Set<String> before;
	/**
	 * Captured when the class loads, before the Analyzer redirects output into its Console frame,
	 * so that stop can put the streams back.
	 */
	static PrintStream out = System.out, err = System.err;

	@BeforeClass
	public static void start() throws Exception {
		before = new HashSet<String>(Arrays.asList(new File(".").list()));
		// Polls all windows rather than waiting on a specific dialog, so any modal dialog from any
		// call is answered, including one shown from inside an event-thread call.
		Thread closer = new Thread(new Runnable() {
			public void run() {
				while (closing) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
							answer((JDialog) w);
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// A daemon thread, so the polling loop cannot keep the JVM running after the tests finish.
		closer.setDaemon(true);
		closer.start();
		// Created after the polling thread starts, so a modal dialog shown during construction is
		// also answered.
		analyzer = newAnalyzer();
	}

	@AfterClass
	public static void stop() throws Exception {
		closing = false;
		System.setOut(out);
		System.setErr(err);
		// Closes and detaches the log handlers so the cfa.log files are released before the
		// deletion below.
		for (Handler h : Analyzer.log.getHandlers()) {
			h.close();
			Analyzer.log.removeHandler(h);
		}
		analyzer.getJFrame().dispose();
		// what the tool wrote to the working directory (cfa.log*, cfa.xml)
		for (String name : new File(".").list()) {
			if (!before.contains(name) && name.startsWith("cfa.")) {
				new File(name).delete();
			}
		}
	}

	@Before
	public void clear() throws Exception {
		messages.clear();
		onEdt(new Callable<Void>() {
			public Void call() {
				// Runs on the event thread because it changes Swing table models.
				analyzer.closeAllFiles();
				return null;
			}
		});
	}

	/**
	 * Builds the Analyzer on the event thread. The licence test also uses it for a second instance
	 * that reads the preference file.
	 */
	static Analyzer newAnalyzer() throws Exception {
		return onEdt(new Callable<Analyzer>() {
			public Analyzer call() {
				return new Analyzer();
			}
		});
	}

	/**
	 * Runs on the event thread and checks isShowing again, because the dialog may have closed
	 * since the polling thread saw it. The text is recorded before the click so tests can read
	 * what the dialog said. A dialog with neither an OK nor an Accept button is disposed.
	 */
	static void answer(final JDialog d) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (!d.isShowing()) {
						return;
					}
					StringBuilder sb = new StringBuilder();
					collectText(d.getContentPane(), sb);
					messages.add(sb.toString());
					AbstractButton b = button(d.getContentPane(), "OK");
					if (b == null) {
						b = button(d.getContentPane(), "Accept");
					}
					if (b != null) {
						b.doClick();
					} else {
						d.dispose();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the components depth first. A JOptionPane's message is taken only when it is a String,
	 * but the walk still descends into every container, so labels inside the pane are collected
	 * too.
	 */
	static void collectText(Container c, StringBuilder sb) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && ((JLabel) k).getText() != null) {
				sb.append(((JLabel) k).getText()).append('\n');
			} else if (k instanceof JOptionPane && ((JOptionPane) k).getMessage() instanceof String) {
				sb.append(((JOptionPane) k).getMessage()).append('\n');
			}
			if (k instanceof Container) {
				collectText((Container) k, sb);
			}
		}
	}

	/**
	 * Returns the first button, depth first, whose text equals the given text exactly, or null;
	 * the container itself is not tested.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first component of the given type, depth first, or null; the container passed in
	 * is not itself tested.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				return type.cast(k);
			}
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the callable on the event thread and waits, passing its result back through one-element
	 * arrays. Any Exception, checked or not, is rethrown here unchanged. An Error, such as a
	 * failed assertion inside the call, escapes the Runnable and comes out of invokeAndWait
	 * wrapped instead.
	 */
	static <T> T onEdt(final Callable<T> c) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = c.call();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** The Analyzer's own lazily built tables (getFileTable, getTableConnection, getTableEntry). */
	static JTable table(String getter) throws Exception {
		// The getters are private, hence setAccessible. Calling a getter also builds its table the
		// first time.
		Method m = Analyzer.class.getDeclaredMethod(getter);
		m.setAccessible(true);
		return (JTable) m.invoke(analyzer);
	}

	/**
	 * Returns the first visible internal frame whose title matches exactly, or null; a hidden
	 * frame with the same title is skipped.
	 */
	static JInternalFrame frame(String title) {
		for (JInternalFrame f : find(analyzer.getJFrame().getContentPane(), JDesktopPane.class).getAllFrames()) {
			if (f.getTitle().equals(title) && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Searches only the top-level items of each menu, not submenus. getItem returns null for a
	 * separator, hence the null check.
	 */
	static JMenuItem menuItem(String text) {
		for (int i = 0; i < analyzer.getJFrame().getJMenuBar().getMenuCount(); i++) {
			JMenu m = analyzer.getJFrame().getJMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) {
					return m.getItem(j);
				}
			}
		}
		return null;
	}

	/**
	 * Polls every 50 ms and fails the test once 20 seconds have passed.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Open the set as the Open menu and drag and drop do (openFile runs these two on a worker). */
	static TraceSetTableModel openSet(File... files) throws Exception {
		// The exception scan runs only when opening reports success.
		if (analyzer.openFileSingleThread(files)) analyzer.scanExceptionSingleThread(files);
		return (TraceSetTableModel) table("getFileTable").getModel();
	}

	/**
	 * Selection is set on the event thread, and its listeners fill the dependent tables, as the
	 * connection and entry tests rely on.
	 */
	static void select(final JTable t, final int row) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				t.getSelectionModel().setSelectionInterval(row, row);
				return null;
			}
		});
	}

	/**
	 * Matches column 0 in the model and returns the view row, since sorting can reorder rows;
	 * returns -1 when no row matches.
	 */
	static int rowOf(JTable t, String connection) {
		for (int i = 0; i < t.getModel().getRowCount(); i++) {
			if (connection.equals(t.getModel().getValueAt(i, 0))) {
				return t.convertRowIndexToView(i);
			}
		}
		return -1;
	}

	@Test
	public void licenceIsAskedUntilAcceptedAndThenRecorded() throws Exception {
		// Skipped rather than failed when cfa.xml already exists, because existsPreferenceFile
		// would then be true and stop would not delete that file.
		assumeFalse("a cfa.xml already in the working directory", before.contains("cfa.xml"));
		assertFalse(analyzer.existsPreferenceFile());
		// as main does: the licence dialog (answered with Accept), then the preference file is written
		Method licence = Analyzer.class.getDeclaredMethod("licenseDialog");
		licence.setAccessible(true);
		// The polling thread answers with Accept, so the dialog returns true and leaves exactly
		// one recorded message.
		assertTrue((Boolean) licence.invoke(analyzer));
		assertEquals(1, messages.size());
		analyzer.writePreferenceFile();
		// A fresh Analyzer must see the preference file that the first one wrote.
		Analyzer next = newAnalyzer();
		assertTrue(next.existsPreferenceFile());
		next.getJFrame().dispose();
	}

	@Test
	public void openedSetIsSortedByFirstTimestampWithConnectionsAndExceptions() throws Exception {
		TraceSetTableModel model = openSet(SET);
		// The three files form one set, shown as a single row.
		assertEquals(1, model.getRowCount());
		List<String> names = new ArrayList<String>();
		for (Map.Entry<File, Date> e : model.getFileList(0)) {
			names.add(e.getKey().getName());
		}
		// Files are ordered by their first timestamp, so trace.log moves from first to last.
		assertEquals(Arrays.asList("trace_26.12.12_10.00.00.log", "trace_26.12.12_10.05.00.log", "trace.log"), names);
		// The row takes the oldest file's name; column 1 is the file count and column 3 is the
		// exception count as text.
		assertEquals("trace_26.12.12_10.00.00.log", model.getValueAt(0, 0));
		assertEquals(3, model.getValueAt(0, 1));
		assertEquals("3", model.getValueAt(0, 3));
		assertEquals(new HashSet<String>(Arrays.asList(C1, C2, C3)), model.getSignature(0).keySet());
	}

	@Test
	public void fileWithoutTimestampIsLeftOutOfTheSet() throws Exception {
		// no-timestamp.txt is dropped, so trace.log alone forms the set and shows only C3.
		TraceSetTableModel model = openSet(new File(DIR, "no-timestamp.txt"), SET[0]);
		assertEquals(1, model.getFileList(0).size());
		assertEquals("trace.log", model.getValueAt(0, 0));
		assertEquals(Collections.singleton(C3), model.getSignature(0).keySet());
	}

	@Test
	public void filesWithTheSameFirstTimestampAreBothKept() throws Exception {
		// A byte-for-byte copy gives two files with the same first timestamp; both must stay in
		// the set.
		File copy = File.createTempFile("trace_copy", ".log");
		copy.deleteOnExit();
		Files.copy(SET[0].toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		TraceSetTableModel model = openSet(SET[0], copy);
		assertEquals(2, model.getFileList(0).size());
	}

	@Test
	public void fileWithoutTimestampAloneAddsNoSet() throws Exception {
		// Opening only a file without a timestamp must add no row, so after the next open the
		// table holds one row.
		openSet(new File(DIR, "no-timestamp.txt"));
		JTable sets = table("getFileTable");
		openSet(SET[0]);
		assertEquals(1, sets.getRowCount());
		assertEquals("trace.log", sets.getValueAt(0, 0));
	}

	@Test
	public void selectedSetListsItsConnections() throws Exception {
		openSet(SET);
		select(table("getFileTable"), 0);
		JTable connections = table("getTableConnection");
		assertEquals(3, connections.getModel().getRowCount());
		// rowOf returns view rows, so each is converted back to a model row before column 2 is
		// read: 2 for C2, 1 for C1 and 0 for C3.
		assertEquals(2, connections.getModel().getValueAt(connections.convertRowIndexToModel(rowOf(connections, C2)), 2));
		assertEquals(1, connections.getModel().getValueAt(connections.convertRowIndexToModel(rowOf(connections, C1)), 2));
		assertEquals(0, connections.getModel().getValueAt(connections.convertRowIndexToModel(rowOf(connections, C3)), 2));
		// Column 1 holds C1's first timestamp as a Date, parsed here with the Analyzer's own
		// format.
		assertEquals(Analyzer.timeStampFormat.parse("[12/12/26 10:00:01:100 UTC]"),
				connections.getModel().getValueAt(connections.convertRowIndexToModel(rowOf(connections, C1)), 1));
	}

	/** Open the set, select it and the connection, and wait for the connection's entries. */
	static JTable entriesOf(String connection) throws Exception {
		openSet(SET);
		select(table("getFileTable"), 0);
		JTable connections = table("getTableConnection");
		select(connections, rowOf(connections, connection));
		final JTable entries = table("getTableEntry");
		// The entries model fills outside this call, so the test polls until it has rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return entries.getModel().getRowCount() > 0; // the connection's new EntryTableModel
			}
		});
		return entries;
	}

	@Test
	public void selectedConnectionShowsItsEntriesWithExceptionsMarkedAndCopiesThem() throws Exception {
		final JTable entries = entriesOf(C1);
		// the connection's entries from the first two files, read back in time order
		assertEquals(7, entries.getModel().getRowCount());
		// Column 1 holds the thread id.
		assertEquals("00000021", entries.getModel().getValueAt(0, 1));
		assertTrue(((String) entries.getModel().getValueAt(6, 2)).contains("java.io.IOException"));
		onEdt(new Callable<Void>() {
			public Void call() {
				// The table's own renderers paint ordinary rows white and exception rows yellow.
				Component plain = entries.getCellRenderer(0, 2).getTableCellRendererComponent(entries,
						entries.getValueAt(0, 2), false, false, 0, 2);
				assertEquals(Color.WHITE, plain.getBackground());
				Component exception = entries.getCellRenderer(6, 0).getTableCellRendererComponent(entries,
						entries.getValueAt(6, 0), false, false, 6, 0);
				assertEquals(Color.YELLOW, exception.getBackground());
				entries.setRowSelectionInterval(5, 6);
				return null;
			}
		});
		Clipboard clipboard = new Clipboard("test");
		// Exports the selected rows 5 and 6 into a private clipboard, so the system clipboard is
		// untouched. Each copied line joins the timestamp, thread id and trace text.
		entries.getTransferHandler().exportToClipboard(entries, clipboard, TransferHandler.COPY);
		String text = (String) clipboard.getData(DataFlavor.stringFlavor);
		assertTrue(text.startsWith("[12/12/26 10:05:00:100 UTC] 00000021 TCPReadReque 3   read (async) requested for local: /localhost:9080 remote: /localhost:51001"));
		assertTrue(text.contains("[12/12/26 10:05:00:100 UTC] 00000021 TCPReadReque 3   java.io.IOException: Connection reset by peer"));
	}

	@Test
	public void sortedEntriesShowAndCopyTheirOwnRows() throws Exception {
		final JTable entries = entriesOf(C1);
		final String[] shown = new String[1];
		onEdt(new Callable<Void>() {
			public Void call() {
				// a click on the Trace header: "HttpInboundLi 3   request parsed..." (10:00:02) comes first
				entries.getRowSorter().toggleSortOrder(2);
				// Column 0 renders the timestamp as label text, read here from the first view row
				// after sorting.
				shown[0] = ((JLabel) entries.getCellRenderer(0, 0).getTableCellRendererComponent(entries,
						entries.getValueAt(0, 0), false, false, 0, 0)).getText();
				entries.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		assertEquals("[12/12/26 10:00:02:000 UTC]", shown[0]);
		Clipboard clipboard = new Clipboard("test");
		// The copy must follow the view order, taking the sorted first row rather than model row
		// 0.
		entries.getTransferHandler().exportToClipboard(entries, clipboard, TransferHandler.COPY);
		assertTrue(((String) clipboard.getData(DataFlavor.stringFlavor)).startsWith(
				"[12/12/26 10:00:02:000 UTC] 00000021 HttpInboundLi 3   request parsed"));
	}

	@Test
	public void cancelledScanStillListsTheSet() throws Exception {
		// the counting stream reports a cancel (an interrupted reader) as InterruptedIOException
		Thread.currentThread().interrupt();
		try {
			analyzer.openFileSingleThread(SET);
		} finally {
			// Clears the interrupt flag, whatever happened, so it does not carry over into later
			// tests on this thread.
			Thread.interrupted();
		}
		TraceSetTableModel model = (TraceSetTableModel) table("getFileTable").getModel();
		// The set is still listed, but with no connections because the scan stopped.
		assertEquals(1, model.list.size());
		assertTrue(model.getSignature(0).isEmpty());
	}

	@Test
	public void closeFilesThenCloseAll() throws Exception {
		openSet(SET);
		final TraceSetTableModel model = openSet(SET[0]);
		// A second open adds a second row instead of merging into the first set.
		assertEquals(2, model.getRowCount());
		select(table("getFileTable"), 1);
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Close Files").doClick();
				return null;
			}
		});
		// Closing the selected second row leaves the three-file set.
		assertEquals(1, model.getRowCount());
		assertEquals(3, model.getValueAt(0, 1));
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Close All Files").doClick();
				return null;
			}
		});
		assertEquals(0, model.getRowCount());
	}

	@Test
	public void timestampThreadKeyOfATraceLine() {
		// The key is the bracketed timestamp plus the thread id; a line without a timestamp gives
		// null.
		assertEquals("[12/12/26 10:00:01:100 UTC] 00000021",
				Analyzer.getTimestampTid("[12/12/26 10:00:01:100 UTC] 00000021 TCPReadReque 3   bytes read: 512"));
		assertNull(Analyzer.getTimestampTid("no timestamp here"));
	}

	@Test
	public void exceptionLineEndingInItsBracketIsScanned() throws Exception {
		// the last line (no timestamp) holds "Exception" and its only ']' is its last character
		TraceSetTableModel model = openSet(new File(DIR, "bracket.log"));
		// That line counts as exactly one exception.
		assertEquals("1", model.getValueAt(0, 3));
	}

	@Test
	public void suspectModelLooksUpNamesByIndex() {
		AnalysisRecord r = new AnalysisRecord();
		r.classNames = new String[] { "com/example/util/Strings" };
		r.sortedJarTable = new ArrayList<Map.Entry<String, String>>();
		// getName takes the index as a String and returns the class name stored at that index.
		assertEquals("com/example/util/Strings", new SuspectTableModel(r).getName("0"));
	}

	@Test
	public void optionsShowTheSavedTrustStoreType() throws Exception {
		Analyzer.prefs.put("keyStoreType", "JKS");
		// The key store and trust store types differ, so the combo box is shown to read the trust
		// store setting. The finally block removes both keys so they do not carry over into other
		// tests.
		Analyzer.prefs.put("trustStoreType", "PKCS12");
		try {
			assertEquals("PKCS12", onEdt(new Callable<Object>() {
				public Object call() {
					return new OptionsPanel().getStoreTypeComboBox().getSelectedItem();
				}
			}));
		} finally {
			Analyzer.prefs.remove("keyStoreType");
			Analyzer.prefs.remove("trustStoreType");
		}
	}

	@Test
	public void helpAboutLicenseAndConsole() throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Help Contents").doClick();
				menuItem("License Agreement").doClick();
				return null;
			}
		});
		// Help opens as an internal frame unless the browser preference is system.
		assertTrue(frame("Help") != null || "system".equals(Analyzer.prefs.get("browser", "internal")));
		assertNotNull(frame("License Agreement"));
		analyzer.showAbout();
		// The polling thread answered showAbout's modal dialog, and its recorded text must carry
		// the version.
		assertTrue(messages.get(0).contains("Version " + Version.version));
		// Goes through the redirected System.out into the Console frame's text area.
		System.out.println("console line");
		JTextArea console = find(frame("Console").getContentPane(), JTextArea.class);
		assertTrue(console.getText().contains("console line"));
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Clear Console").doClick();
				return null;
			}
		});
		assertEquals("", console.getText());
	}

	@Test
	public void optionsAreSavedToThePreferenceFile() throws Exception {
		// each dialog is answered with OK, keeping the choice it shows
		Analyzer.prefs.remove("lookNfeel");
		Analyzer.prefs.remove("browser");
		// The check state before the click, so the test can check that it flips.
		final boolean update = menuItem("Automatic Update").isSelected();
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("User Interface Profiles").doClick();
				menuItem("Help Contents Browser").doClick();
				menuItem("Automatic Update").doClick();
				return null;
			}
		});
		// With those preferences removed, nimbus and system are the choices the dialogs show, and
		// OK keeps them.
		assertEquals("nimbus", Analyzer.prefs.get("lookNfeel", null));
		assertEquals("system", Analyzer.prefs.get("browser", null));
		assertEquals(!update, Analyzer.prefs.getBoolean("CheckUpdate", update));
		// Saving writes cfa.xml into the working directory, where stop later deletes it.
		assertTrue(new File("cfa.xml").exists());
		onEdt(new Callable<Void>() {
			public Void call() {
				// A second click restores the update setting that was toggled above.
				menuItem("Automatic Update").doClick();
				return null;
			}
		});
	}
}
