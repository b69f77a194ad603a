/*
 * Drives the class loader analyzer's window from JUnit. A daemon thread polls for modal dialogs
 * and answers them on the event dispatch thread, keeping their text in messages, while helpers run
 * work on that thread, find frames, menu items and components by recursive search, and feed sample
 * files straight to the parser methods. One Analyzer, built in start, is shared by all tests, and
 * clear empties its file list and extra frames before each one. The choose field passes a button
 * label from the test thread to the answerer, so it is set before the action that opens a dialog
 * and reset afterwards.
 */
package com.ibm.jinwoo.classloader;

import static org.junit.Assert.*;

import com.ibm.jinwoo.util.Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The class loader analyzer's jobs, run through its own Analyzer under Xvfb. Modal dialogs are answered
 * the way a user would (their OK button is pressed) and their messages are kept for the checks.
 */
public class AnalyzerTest {
	/**
	 * Folder of the sample logs, javacore and collector jar that open, detect and the openFile
	 * tests read by name.
	 */
	static final File DIR = new File("src/test/resources/classloader");
	/**
	 * Created once on the event dispatch thread; tests rely on clear, not on a new instance, to
	 * start from an empty file list.
	 */
	static Analyzer analyzer;
	/**
	 * Synchronized because the answerer adds from the event dispatch thread while tests read from
	 * their own thread; emptied before each test so index 0 is that test's first dialog.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Loop flag of the dialog answerer; volatile so the value stop writes is seen by the polling
	 * thread, which then ends within one 50 ms pause.
	 */
	static volatile boolean closing = true;
	/** A button the answerer presses before OK (a radio button of the dialog), or null. */
	static volatile String choose;
	/**
	 * Names in the working directory before the analyzer starts, so stop removes only ica.* files
	 * created during the run.
	 */
	static Set<String> before;
	/**
	 * Kept so stop can put the original streams back; the console test expects System.out output
	 * to show up in the analyzer's Console frame.
	 */
	static PrintStream out = System.out, err = System.err;

	@BeforeClass
	public static void start() throws Exception {
		before = new HashSet<String>(Arrays.asList(new File(".").list()));
		// A modal dialog blocks the thread that shows it, so a separate thread must find and
		// answer it; each pass checks every window and then sleeps 50 ms.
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
		// Daemon, so the poller cannot keep the JVM alive if stop never runs.
		closer.setDaemon(true);
		closer.start();
		// The window is built on the event dispatch thread, as Swing components should be.
		analyzer = onEdt(new Callable<Analyzer>() {
			public Analyzer call() {
				return new Analyzer();
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		closing = false;
		System.setOut(out);
		System.setErr(err);
		// Handlers are closed and detached so the ica.log files they write are released before the
		// deletion below.
		for (Handler h : Analyzer.log.getHandlers()) {
			h.close();
			Analyzer.log.removeHandler(h);
		}
		analyzer.getJFrame().dispose();
		// what the tool wrote to the working directory (ica.log*, ica.xml)
		for (String name : new File(".").list()) {
			// Deletes only names that are both new since start and prefixed with ica.
			if (!before.contains(name) && name.startsWith("ica.")) {
				new File(name).delete();
			}
		}
	}

	@Before
	public void clear() throws Exception {
		messages.clear();
		onEdt(new Callable<Void>() {
			public Void call() {
				// closeAllFiles is only invoked when at least one file is loaded.
				if (analyzer.fileListTableModel.getRowCount() > 0) {
					analyzer.closeAllFiles();
				}
				// Console and File List stay open across tests; every other internal frame is
				// disposed so frame(title) finds only frames the current test opens.
				for (JInternalFrame f : desktop().getAllFrames()) {
					if (!"Console".equals(f.getTitle()) && !"File List".equals(f.getTitle())) {
						f.dispose();
					}
				}
				return null;
			}
		});
	}

	/**
	 * Runs on the event dispatch thread and waits; rechecks isShowing because the dialog may have
	 * closed between the poll and this run. Records the dialog text, clicks the choose button if
	 * it exists, then presses OK, else Accept, else disposes the dialog.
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
					// A modal dialog keeps pumping events while it blocks, so this click reaches,
					// for example, the Java radio button before OK commits the choice.
					if (choose != null && button(d.getContentPane(), choose) != null) {
						button(d.getContentPane(), choose).doClick();
					}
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
			// Errors are printed and the poll loop continues with the next window.
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first walk appending each JLabel text and each string JOptionPane message, one per
	 * line; tests only check that the result contains a phrase.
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
	 * Depth-first search for the first AbstractButton whose text equals the label exactly; returns
	 * null when none matches.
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
	 * Returns the first descendant, in depth-first pre-order, that is an instance of type, or
	 * null; c itself is not tested.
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
	 * Runs the callable through invokeAndWait and rethrows its exception on the calling thread;
	 * one-element arrays carry the result and failure out of the anonymous Runnable. Must not be
	 * called from the event dispatch thread, where invokeAndWait throws.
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
		// The checked exception is thrown unchanged rather than wrapped, so tests see the parser's
		// own exception.
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static JDesktopPane desktop() {
		// The first JDesktopPane inside the main frame holds all internal frames.
		return find(analyzer.getJFrame().getContentPane(), JDesktopPane.class);
	}

	/**
	 * Prefix match, so "Suspect View" finds "Suspect View : ibm-verbose-class.log"; hidden frames
	 * are skipped and null means no match.
	 */
	static JInternalFrame frame(String titleStart) {
		for (JInternalFrame f : desktop().getAllFrames()) {
			if (f.getTitle().startsWith(titleStart) && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Looks only at the direct items of each top-level menu; getItem returns null for separators,
	 * hence the null check.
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
	 * Calls the parser for kind directly, skipping file type detection: "javacore", "was",
	 * otherwise verbose class. Returns the last row of the file list, the record this parse is
	 * expected to add.
	 */
	static AnalysisRecord open(final String name, final String kind) throws Exception {
		return onEdt(new Callable<AnalysisRecord>() {
			public AnalysisRecord call() throws Exception {
				File f = new File(DIR, name);
				FileInputStream is = new FileInputStream(f);
				if (kind.equals("javacore")) {
					analyzer.processJavacore(f, is, null, null);
				} else if (kind.equals("was")) {
					analyzer.processWAS(f, is, null, null);
				} else {
					analyzer.processVerboseClass(f, is, null, null);
				}
				return analyzer.fileListTableModel.getRecord(analyzer.fileListTableModel.getRowCount() - 1);
			}
		});
	}

	/**
	 * Polls the condition on the calling thread every 50 ms; after 20 seconds the assertion fails
	 * the test with "timed out".
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * detectFileType is private, so it is reached by reflection; the tests below expect 0
	 * javacore, 1 verbose class, 2 WAS trace, 3 collector jar and -1 missing file.
	 */
	static int detect(String name) throws Exception {
		Method m = Analyzer.class.getDeclaredMethod("detectFileType", File.class);
		m.setAccessible(true);
		return (Integer) m.invoke(analyzer, new File(DIR, name));
	}

	@Test
	public void ibmVerboseClassLogListsClassesAndSuspects() throws Exception {
		AnalysisRecord r = open("ibm-verbose-class.log", "verbose");
		assertEquals("ibm-verbose-class.log", r.fileName);
		assertEquals(18, r.classes);
		assertEquals(Arrays.asList("com/example/plugin/Plugin", "com/example/util/Strings"), Arrays.asList(r.leakSuspects));
		// Jar locations of one class are joined by single spaces; two entries mark a class loaded
		// from two places.
		assertEquals("file:/opt/app/lib/util-1.0.jar file:/opt/app/lib/util-2.0.jar", r.classJarTable.get("com/example/util/Strings"));
		assertNotNull(frame("File List"));
	}

	@Test
	public void hotSpotVerboseClassLogOfTwoLoadersShowsTheClassLoadedTwice() throws Exception {
		AnalysisRecord r = open("hotspot-verbose-class.log", "verbose");
		assertEquals(Arrays.asList("Hello"), Arrays.asList(r.leakSuspects));
		assertEquals("file:/tmp/cl/hs/lib/ file:/tmp/cl/hs/lib/", r.classJarTable.get("Hello"));
	}

	@Test
	public void javacoreGivesLoaderTreeAndAllFourViews() throws Exception {
		final AnalysisRecord r = open("javacore.20261212.101530.txt", "javacore");
		assertEquals(5, r.getNumberOfClassLoaders());
		assertEquals(9, r.classes);
		assertEquals(3, r.libraries);
		assertEquals("JRE 1.8.0 Linux amd64-64 (build 8.0.7.0 - pxa6480sr7-20200429_02(SR7))", r.javaVersion);
		// Opening a file also makes its record the selected one that the show methods use.
		assertSame(r, analyzer.selectedRecord);
		onEdt(new Callable<Void>() {
			public Void call() {
				analyzer.showTreeView();
				analyzer.showLeakSuspect();
				analyzer.showClassLoaderView();
				analyzer.showLibraryView();
				return null;
			}
		});
		assertEquals("Total [Current] Name (Address) Type", r.top.toString());
		assertNotNull(frame("Tree View : javacore"));
		assertNotNull(frame("Suspect View : javacore"));
		assertNotNull(frame("Library View : javacore"));
		JTable loaders = find(frame("ClassLoader View : javacore").getContentPane(), JTable.class);
		assertEquals(4, loaders.getRowCount());
		for (int i = 0; i < 4; i++) {
			if ("*System*".equals(loaders.getModel().getValueAt(i, 0))) {
				// The count column holds a Long, so the expected value is 4L.
				assertEquals(4L, loaders.getModel().getValueAt(i, 1));
			}
		}
		// the two URLClassLoaders that loaded the same class are the first leak suspect
		assertTrue(r.leakSuspects[0].startsWith("java/net/URLClassLoader is loaded 2 times"));
	}

	@Test
	public void wasTraceWithClassLoadingIsListed() throws Exception {
		AnalysisRecord r = open("was-trace.log", "was");
		assertEquals("was-trace.log", r.fileName);
		assertEquals(5, r.classes);
		assertEquals("/opt/apps/shop.ear/shop.war/WEB-INF/lib/shop.jar", r.classJarTable.get("com.example.shop.Cart"));
		assertEquals("/opt/apps/shop.ear/lib/commons-lang-2.4.jar /opt/apps/admin.ear/lib/commons-lang-2.6.jar",
				r.classJarTable.get("org.apache.commons.lang.StringUtils"));
		assertEquals(1, analyzer.fileListTableModel.getRowCount());
	}

	@Test
	public void wasTraceDetailsListTheClassLoadedFromTwoJars() throws Exception {
		open("was-trace.log", "was");
		final PropertyTableModel details = analyzer.filePropertyTableModel;
		// Row 4 holds the suspect count and row 5 the suspect; clicking row 5 inserts its jars as
		// rows 6 and 7, each indented by five spaces.
		assertEquals("Suspect Classes loaded with multiple Loads", details.getValueAt(4, 0));
		assertEquals("1", details.getValueAt(4, 1));
		assertEquals(" + org.apache.commons.lang.StringUtils", details.getValueAt(5, 1));
		onEdt(new Callable<Void>() {
			public Void call() {
				analyzer.clickedFilePropertyTable(5);
				return null;
			}
		});
		assertEquals("     /opt/apps/shop.ear/lib/commons-lang-2.4.jar", details.getValueAt(6, 1));
		assertEquals("     /opt/apps/admin.ear/lib/commons-lang-2.6.jar", details.getValueAt(7, 1));
	}

	@Test
	public void suspectModelLooksUpNamesByIndex() throws Exception {
		AnalysisRecord r = open("was-trace.log", "was");
		assertTrue(r.classNames.length > 0);
		// Both lookups take the leading number of their string as the class index, so "0" and "0 1
		// " both resolve to the first class name.
		assertEquals(r.classNames[0], r.suspectTableModel.getName("0"));
		assertEquals(r.classNames[0], r.suspectTableModel.getClassLoaderName("0 1 "));
	}

	@Test
	public void collectorJarOpensTheChosenNativeStderrLog() throws Exception {
		// openFile finishes later, so the test waits until the row appears; the collector's choice
		// dialog is answered with OK by the answerer.
		analyzer.openFile(new File(DIR, "collector.jar"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return analyzer.fileListTableModel.getRowCount() == 1;
			}
		});
		AnalysisRecord r = analyzer.fileListTableModel.getRecord(0);
		assertEquals("collector/logs/server1/native_stderr.log", r.fileName);
		assertEquals(18, r.classes);
		assertTrue(messages.get(0).contains("Select a native standard error log"));
	}

	@Test
	public void collectorJarWithAWasTraceParsesTheChosenEntry() throws Exception {
		// Builds a collector jar whose native_stderr.log entry holds the WAS trace, so the chosen
		// entry goes through the WAS parser.
		File dir = Files.createTempDirectory("collector").toFile();
		dir.deleteOnExit();
		File jar = new File(dir, "was-collector.jar");
		jar.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			zip.putNextEntry(new ZipEntry("collector/config/cells/c1/nodes/n1/servers/server1/server.xml"));
			zip.write("<server/>".getBytes());
			zip.putNextEntry(new ZipEntry("collector/logs/server1/native_stderr.log"));
			zip.write(Files.readAllBytes(new File(DIR, "was-trace.log").toPath()));
		}
		analyzer.openFile(jar);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return analyzer.fileListTableModel.getRowCount() == 1;
			}
		});
		AnalysisRecord r = analyzer.fileListTableModel.getRecord(0);
		assertEquals(5, r.classes);
		assertEquals("/opt/apps/shop.ear/shop.war/WEB-INF/lib/shop.jar", r.classJarTable.get("com.example.shop.Cart"));
	}

	@Test
	public void searchFilterKeepsMatchingClasses() throws Exception {
		open("ibm-verbose-class.log", "verbose");
		// One-element array lets the table found on the event dispatch thread reach the
		// assertions.
		final JTable[] table = new JTable[1];
		onEdt(new Callable<Void>() {
			public Void call() {
				analyzer.showLeakSuspect();
				JInternalFrame f = frame("Suspect View : ibm-verbose-class.log");
				table[0] = find(f.getContentPane(), JTable.class);
				find(f.getContentPane(), JTextField.class).setText("util");
				button(f.getContentPane(), "Search").doClick();
				return null;
			}
		});
		// The model keeps all 17 rows while the table shows 2, so Search filters the view, not the
		// model.
		assertEquals(17, table[0].getModel().getRowCount());
		assertEquals(2, table[0].getRowCount());
		onEdt(new Callable<Void>() {
			public Void call() {
				button(frame("Suspect View").getContentPane(), "Reset").doClick();
				return null;
			}
		});
		assertEquals(17, table[0].getRowCount());
	}

	@Test
	public void closeFilesThenCloseAll() throws Exception {
		open("ibm-verbose-class.log", "verbose");
		open("javacore.20261212.101530.txt", "javacore");
		onEdt(new Callable<Void>() {
			public Void call() {
				// the javacore row is selected after it opens
				menuItem("Close Files").doClick();
				return null;
			}
		});
		assertEquals(1, analyzer.fileListTableModel.getRowCount());
		assertEquals("ibm-verbose-class.log", analyzer.fileListTableModel.getRecord(0).fileName);
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Close All Files").doClick();
				return null;
			}
		});
		assertEquals(0, analyzer.fileListTableModel.getRowCount());
	}

	@Test
	public void helpAboutLicenseAndConsole() throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				analyzer.showHelp();
				menuItem("License Agreement").doClick();
				return null;
			}
		});
		assertNotNull(frame("Help"));
		assertNotNull(frame("License Agreement"));
		// About is modal: shown from this thread, its OK is pressed by the dialog answerer
		analyzer.showAbout();
		// The answerer recorded the About text as the first message of this test.
		assertTrue(messages.get(0).contains("Version " + Version.version));
		// A println on the test thread must reach the Console frame's text area.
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
	public void automaticUpdateOptionIsSaved() throws Exception {
		// Read with the same default as the asserts; toggling twice returns the option to its
		// starting value.
		final boolean was = Analyzer.prefs.getBoolean(Analyzer.PREFS_CHECK_UPDATE, true);
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Automatic Update").doClick();
				return null;
			}
		});
		assertEquals(!was, Analyzer.prefs.getBoolean(Analyzer.PREFS_CHECK_UPDATE, true));
		// Saving the option writes ica.xml in the working directory, which stop deletes if it was
		// new.
		assertTrue(new File("ica.xml").exists());
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Automatic Update").doClick();
				return null;
			}
		});
		assertEquals(was, Analyzer.prefs.getBoolean(Analyzer.PREFS_CHECK_UPDATE, true));
	}

	@Test
	public void userInterfaceProfileAndHelpBrowserAreSaved() throws Exception {
		// each dialog is answered with OK, keeping the choice it shows (the saved or default one)
		String lookAndFeel = Analyzer.prefs.get("lookNfeel", "nimbus");
		String browser = Analyzer.prefs.get("browser", "system");
		// Removed so the first dialog shows and saves the defaults, nimbus and system.
		Analyzer.prefs.remove("lookNfeel");
		Analyzer.prefs.remove("browser");
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("User Interface Profiles").doClick();
				return null;
			}
		});
		assertEquals("nimbus", Analyzer.prefs.get("lookNfeel", null));
		assertEquals("Nimbus", javax.swing.UIManager.getLookAndFeel().getName());
		// choosing Java gives the Metal look and feel, then back to Nimbus
		for (final String choice : new String[] { "Java", "Nimbus" }) {
			// Set before the click; the menu action blocks in the modal dialog until the answerer
			// clicks this choice and OK, then the field is cleared.
			choose = choice;
			onEdt(new Callable<Void>() {
				public Void call() {
					menuItem("User Interface Profiles").doClick();
					return null;
				}
			});
			choose = null;
			assertEquals(choice.equals("Java") ? "Metal" : "Nimbus", javax.swing.UIManager.getLookAndFeel().getName());
			assertEquals(choice.toLowerCase(), Analyzer.prefs.get("lookNfeel", null));
		}
		onEdt(new Callable<Void>() {
			public Void call() {
				menuItem("Help Contents Browser").doClick();
				return null;
			}
		});
		assertEquals("system", Analyzer.prefs.get("browser", null));
		// Puts back the values read at the start.
		Analyzer.prefs.put("lookNfeel", lookAndFeel);
		Analyzer.prefs.put("browser", browser);
	}

	@Test
	public void optionsShowTheSavedTrustStoreType() throws Exception {
		Analyzer.prefs.put("keyStoreType", "JKS");
		// The two store types differ, so the combo box shows the trust store type rather than the
		// key store type.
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
	public void fileTypeIsDetectedFromNameAndContent() throws Exception {
		assertEquals(1, detect("ibm-verbose-class.log"));
		assertEquals(1, detect("hotspot-verbose-class.log"));
		assertEquals(2, detect("was-trace.log"));
		assertEquals(0, detect("javacore.20261212.101530.txt"));
		assertEquals(3, detect("collector.jar"));
		// A file that does not exist gives -1.
		assertEquals(-1, detect("missing.log"));
	}

	@Test
	public void unknownFormatAndMissingFileAreReported() throws Exception {
		// a JDK 9+ unified log has neither "class load: " nor "[Loaded ": it goes to the javacore parser
		assertEquals(0, detect("jdk17-unified-log.txt"));
		analyzer.openFile(new File(DIR, "jdk17-unified-log.txt"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return messages.size() == 1;
			}
		});
		assertTrue(messages.get(0).contains("Cannot find any class information in jdk17-unified-log.txt"));
		analyzer.openFile(new File(DIR, "missing.log"));
		assertTrue(messages.get(1).contains("Cannot find "));
		assertEquals(0, analyzer.fileListTableModel.getRowCount());
		// Parsing the unified log as verbose class output yields an empty result.
		assertTrue(analyzer.parseVerboseClass(new File(DIR, "jdk17-unified-log.txt"),
				new FileInputStream(new File(DIR, "jdk17-unified-log.txt")), null, null).isEmpty());
	}

	@Test
	public void licenceIsNotAskedWhenNotStartedFromAVersionedJar() throws Exception {
		// isISA: the class path is no ica<N>.jar, so the licence dialog and update check are skipped
		assertEquals(105, Utility.getVersionFromFileName("ica105.jar"));
		assertEquals(-1, Utility.getVersionFromFileName("classes"));
		assertTrue(Utility.getMyVersionFromFileName() < 0);
		Field isa = Analyzer.class.getDeclaredField("isISA");
		isa.setAccessible(true);
		// With no versioned jar on the class path the analyzer is flagged as isISA.
		assertTrue(isa.getBoolean(analyzer));
		assertEquals(104, Utility.getMyVersion());
	}
}
