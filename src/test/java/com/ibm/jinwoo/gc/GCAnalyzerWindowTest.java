/*
 * One GCAnalyzer window is shared by every test. start() builds and shows it on the event thread,
 * closeAll() clears it after each test, and stop() disposes it. Tests open the sample logs through
 * FileTask, reach private getters by reflection through part(), and send synthetic mouse events.
 * Each UI step runs through edt(), which blocks until the step is done and rethrows its exception
 * on the test thread. waitFor() polls for results produced by other threads.
 */
package com.ibm.jinwoo.gc;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window, run through its own handlers and components on one window (needs a
 * display; CI runs under Xvfb). Files are opened with the same FileTask work the File menu starts.
 */
public class GCAnalyzerWindowTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * This stays null when the headless assumption skips the class, which is why stop() checks it.
	 */
	static GCAnalyzer g;

	/**
	 * This is a Runnable that may throw a checked exception, so edt() can pass such exceptions
	 * back to the test.
	 */
	interface Step {
		void run() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The streams are saved before the window is built, so they can be put back afterwards.
		PrintStream out = System.out, err = System.err;
		SwingUtilities.invokeAndWait(() -> {
			g = new GCAnalyzer();
			g.setSize(1000, 800);
			g.setVisible(true);
		});
		// the window sends both streams to its console; the test output keeps them
		System.setOut(out);
		System.setErr(err);
		g.cfg.verbose = false;
	}

	@AfterClass
	public static void stop() throws Exception {
		if (g != null)
			SwingUtilities.invokeAndWait(() -> g.dispose());
	}

	@After
	public void closeAll() throws Exception {
		edt(() -> {
			// The file list is emptied, and heap and source frames are closed. The summary, table
			// and chart frames opened by earlier tests stay on the desktop, so frame() finds by
			// exact title.
			g.deleteAllMenuItem_ActionPerformed(null);
			for (JInternalFrame f : g.getJDesktopPane1().getAllFrames())
				if (f instanceof HeapFrame || f.getTitle().endsWith("Source View"))
					f.dispose();
		});
	}

	static void edt(Step s) throws Exception {
		// A lambda cannot assign a local variable, so a one-element array carries the exception
		// out. Errors such as a failed assertion are not caught here and reach the caller wrapped
		// by invokeAndWait.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				s.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// There are up to 100 rounds of 50 ms, about five seconds in all. The empty edt() round
		// runs first so events already queued are handled before the condition is checked.
		for (int i = 0; i < 100; i++) {
			edt(() -> {});
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not met");
	}

	@SuppressWarnings("unchecked")
	static <T> T part(String getter) throws Exception {
		// getDeclaredMethod finds only methods declared on GCAnalyzer itself, private ones
		// included. setAccessible lets invoke call them.
		Method m = GCAnalyzer.class.getDeclaredMethod(getter);
		m.setAccessible(true);
		return (T) m.invoke(g);
	}

	static void open(File file, int type) throws Exception {
		File[] files = {file};
		// Type 0 uses the constructor that takes no type; the tests pass 1 for the Solaris log and
		// 2 for the HP-UX log.
		FileTask task = type == 0 ? new FileTask(g, files, g.jp) : new FileTask(g, files, g.jp, type);
		// Only the inner ActualTask is constructed here. The empty edt() round after it handles
		// events posted so far, before the caller checks the table.
		task.new ActualTask();
		edt(() -> {});
	}

	static File sample(String name) {
		return new File("src/test/resources/gc/" + name);
	}

	static void openJ9AndSelect() throws Exception {
		open(sample("j9_gencon.xml"), 0);
		edt(() -> g.fileTable.setRowSelectionInterval(0, 0));
	}

	/**
	 * This returns the first frame with exactly this title, or null when none is open.
	 */
	static JInternalFrame frame(String title) {
		for (JInternalFrame f : g.getJDesktopPane1().getAllFrames())
			if (f.getTitle().equals(title))
				return f;
		return null;
	}

	/**
	 * The search is depth-first in component order and returns the first match at any depth; c
	 * itself is not tested.
	 */
	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Every window is searched because a showing popup may sit in a window of its own or inside a
	 * frame's layered pane.
	 */
	static JPopupMenu shownPopup() {
		for (Window w : Window.getWindows()) {
			JPopupMenu p = find(w, JPopupMenu.class);
			if (p != null && p.isShowing())
				return p;
		}
		return null;
	}

	/** A right-button press, which is the popup trigger on Unix. */
	static void rightPress(Component c) {
		// The popup-trigger flag is set to true, at (5, 5) of the component.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
	}

	static void click(Component c, int x, int y) {
		// Only a MOUSE_CLICKED event is sent, with no press or release before it.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	@Test
	public void openedLogsOfEachKindAreListedWithTheirSummary() throws Exception {
		open(sample("j9_gencon.xml"), 0);
		open(sample("solaris.log"), 1);
		open(sample("hpux.vgc"), 2);
		assertEquals(3, g.fileTable.getRowCount());
		// Rows follow the order in which the files were opened.
		assertEquals("j9_gencon.xml", g.fileTable.getValueAt(0, 0));
		assertEquals("5/6", g.fileTable.getValueAt(0, 3));
		assertEquals("1/7", g.fileTable.getValueAt(1, 3));
		assertEquals("1/6", g.fileTable.getValueAt(2, 3));
		// The detail pane shows the last file opened.
		JEditorPane detail = part("getDetailTextPane");
		assertTrue(detail.getText().contains("hpux.vgc"));
	}

	@Test
	public void fileListPopupClosesFilesAndCloseAllEmptiesTheList() throws Exception {
		openJ9AndSelect();
		open(sample("sov142.log"), 0);
		edt(() -> {
			// Row 0 is the J9 log, so closing it leaves only sov142.log.
			g.fileTable.setRowSelectionInterval(0, 0);
			rightPress(g.fileTable);
		});
		JPopupMenu popup = shownPopup();
		assertNotNull(popup);
		JMenuItem close = part("getCloseMenuItem1");
		// This proves the popup that was shown is the one holding the close item.
		assertSame(popup, close.getParent());
		edt(() -> {
			// The popup is hidden before the click, as a real selection from the menu would do.
			popup.setVisible(false);
			close.doClick();
		});
		assertEquals(1, g.fileTable.getRowCount());
		assertEquals("sov142.log", g.fileTable.getValueAt(0, 0));
		edt(() -> ((JMenuItem) part("getCloseAllMenuItem")).doClick());
		assertEquals(0, g.fileTable.getRowCount());
	}

	@Test
	public void gcViewListsEveryCollectionAndItsPopupShowsTheSource() throws Exception {
		openJ9AndSelect();
		edt(() -> g.gC_ListMenuItem_ActionPerformed());
		JInternalFrame f = frame("j9_gencon.xml Table View");
		assertNotNull(f);
		JTable table = find(f, JTable.class);
		// the table thread adds the popup listener once the rows are in
		waitFor(() -> table.getRowCount() == 6
				&& java.util.Arrays.stream(table.getMouseListeners()).anyMatch(l -> l instanceof PopupListener2));
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			rightPress(table);
		});
		JPopupMenu popup = shownPopup();
		assertNotNull(popup);
		// The first item of the row popup is expected to be Source View.
		JMenuItem source = (JMenuItem) popup.getComponent(0);
		assertEquals("Source View", source.getText());
		edt(() -> {
			popup.setVisible(false);
			source.doClick();
		});
		assertNotNull(frame("j9_gencon.xml Source View"));
	}

	@Test
	public void graphViewDrawsZoomsAndOpensTheClickedCollection() throws Exception {
		openJ9AndSelect();
		edt(() -> g.graph_ViewMenuItem_ActionPerformed());
		JInternalFrame f = frame("j9_gencon.xml Chart View");
		ChartPanel chart = find(f, ChartPanel.class);
		ControlPanel control = find(f, ControlPanel.class);
		// The chart is painted into an image of its own size, 800 by 500.
		BufferedImage img = new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			chart.setSize(800, 500);
			chart.paint(img.createGraphics());
		});
		// the axes and grid are grey, the series lines coloured
		int drawn = 0;
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 500; y++) {
				// A pixel whose red, green and blue differ is not grey, so it counts as series
				// colour; more than 300 such pixels must appear.
				int rgb = img.getRGB(x, y), r = rgb >> 16 & 0xFF, gr = rgb >> 8 & 0xFF, b = rgb & 0xFF;
				if (r != gr || gr != b)
					drawn++;
			}
		assertTrue("a series line is drawn", drawn > 300);

		// zoom out: every collection stays in the plotted range
		edt(() -> {
			button(control, "Zoom Out").doClick();
			click(chart, 400, 250);
			chart.paint(img.createGraphics());
		});
		assertEquals(5, chart.ce.ir);

		// select the last collection: its table opens with every collection, that one selected
		edt(() -> {
			button(control, "Reset Zoom").doClick();
			chart.paint(img.createGraphics());
			button(control, "Select").doClick();
			// This is one pixel left of the right margin of the 800-wide chart, where the last
			// collection lies.
			click(chart, 800 - chart.ce.rightMargin - 1, 250);
		});
		JInternalFrame tableFrame = frame("j9_gencon.xml GC View");
		assertNotNull(tableFrame);
		JTable table = find(tableFrame, JTable.class);
		// Row 5 is the last of the six collections in the sample.
		waitFor(() -> table.getRowCount() == 6 && table.getSelectedRow() == 5);
		assertNotNull(frame("j9_gencon.xml Source View"));
	}

	@Test
	public void partViewsOpenTheChosenCycle() throws Exception {
		openJ9AndSelect();
		for (String item : new String[] {"getGCViewPartMenuItem1", "getGraphViewPartMenuItem1"}) {
			JMenuItem menuItem = part(item);
			// the part dialog is modal: it is answered while the menu action waits for it
			SwingUtilities.invokeLater(menuItem::doClick);
			JDialog dialog = part("getPartDialog");
			// Both menu items use the same dialog, found through the same getter.
			waitFor(dialog::isShowing);
			edt(() -> {
				((JList<?>) part("getPartList")).setSelectedIndex(0);
				((AbstractButton) part("getPartOpenButton")).doClick();
			});
			// The dialog must be gone before the next item is clicked, or the second modal call
			// would start while the first is still open.
			waitFor(() -> !dialog.isShowing());
		}
		JTable table = find(frame("j9_gencon.xml GC View"), JTable.class);
		waitFor(() -> table.getRowCount() == 6);
		assertNotNull(find(frame("j9_gencon.xml Chart View"), ChartPanel.class));
	}

	@Test
	public void statisticsCoverTheWholeLogByDefault() throws Exception {
		openJ9AndSelect();
		edt(() -> {
			((JMenuItem) part("getStatisticsMenuItem")).doClick();
			((AbstractButton) part("getStatisticsButton")).doClick();
		});
		// HTML tags are stripped and whitespace collapsed so the phrases match whatever the markup
		// is.
		String text = ((JEditorPane) part("getStatisticsTextArea")).getText().replaceAll("<[^>]*>", "").replaceAll("\\s+", " ");
		// Six collections in all: four nursery failures, one tenured failure and one System.gc().
		// The last two are the two global ones.
		assertTrue(text, text.contains("Number of all Garbage Collections : 6"));
		assertTrue(text, text.contains("Number of Global Garbage Collections : 2"));
		// The dialog is disposed here because closeAll() does not close it.
		edt(() -> ((JDialog) part("getStatisticsDialog")).dispose());
	}

	@Test
	public void summariesOpenForALogOfOneCollection() throws Exception {
		String xml = Files.readString(sample("j9_gencon.xml").toPath());
		File one = dir.newFile("one.xml");
		// The text is cut before the second nursery failure, leaving one collection, and the root
		// element is closed again.
		Files.writeString(one.toPath(), xml.substring(0, xml.indexOf("<af type=\"nursery\" id=\"2\"")) + "</verbosegc>\n");
		open(one, 0);
		edt(() -> {
			g.fileTable.setRowSelectionInterval(0, 0);
			g.durationMenuItem_ActionPerformed(null);
			g.usageMenuItem_ActionPerformed(null);
			g.aFMenuItem_ActionPerformed(null);
		});
		assertNotNull(frame("one.xml GC Usage Summary"));
		assertNotNull(frame("one.xml GC Duration Summary"));
		assertNotNull(frame("one.xml Allocation Failure Summary"));
	}

	@Test
	public void allocationFailureSummaryAveragesOverAllFailures() throws Exception {
		openJ9AndSelect();
		edt(() -> g.aFMenuItem_ActionPerformed(null));
		JTable table = find(frame("j9_gencon.xml Allocation Failure Summary"), JTable.class);
		NumberFormat n = NumberFormat.getNumberInstance();
		assertEquals("Overall", table.getValueAt(0, 0));
		// requests 48 x 4 and 2,097,168; completed 4, 5, 4, 6 and 65 ms
		assertEquals(n.format(419472), table.getValueAt(0, 1));
		assertEquals(n.format(16), table.getValueAt(0, 9));
		// intervals are averaged without the first failure of each kind
		assertEquals(n.format(36995), table.getValueAt(0, 5));
		// The Overall row comes first, and the sample yields three rows in all.
		assertEquals(3, table.getRowCount());
	}

	@Test
	public void optionDefaultRestoresAndSaveKeepsTheValues() throws Exception {
		JSlider frag = part("getJSliderFrag");
		edt(() -> {
			// The slider is moved away from its default so the Default button has something to
			// restore.
			frag.setValue(55);
			((AbstractButton) part("getDefaultButton")).doClick();
		});
		assertEquals(30, frag.getValue());
		edt(() -> {
			frag.setValue(40);
			((AbstractButton) part("getSaveButton")).doClick();
		});
		// Save copies the slider value into the shared configuration.
		assertEquals(40, g.cfg.frag);
	}

	@Test
	public void savedConfigurationIsReadAtTheNextStart() throws Exception {
		// gca.cfg in the working directory is the real file. It is backed up here and put back, or
		// deleted, in the finally block, so the test leaves the directory as it found it.
		File cfgFile = new File("gca.cfg");
		File backup = dir.newFile("gca.cfg.backup");
		boolean existed = cfgFile.exists();
		if (existed)
			Files.copy(cfgFile.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// readConfiguration replaces g.cfg with a new object, so the old one is kept to restore
		// later tests' state.
		Configuration before = g.cfg;
		try {
			edt(() -> {
				g.cfg.frag = 44;
				((JTextArea) part("getConsoleTextArea")).setText("kept");
				g.saveConfiguration();
				// Setting frag to 1 means a value of 44 can only come back from the saved file.
				g.cfg.frag = 1;
				g.readConfiguration("gca.cfg", true);
			});
			assertNotSame(before, g.cfg);
			assertEquals(44, g.cfg.frag);
			assertEquals("kept", g.cfg.consoleText);
		} finally {
			g.cfg = before;
			if (existed)
				Files.copy(backup.toPath(), cfgFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else
				cfgFile.delete();
		}
	}

	@Test
	public void viewMenuClearsAndTogglesConsoleAndStatusbar() throws Exception {
		JTextArea console = part("getConsoleTextArea");
		JCheckBoxMenuItem statusbar = part("getStatusbarCheckBoxMenuItem");
		JCheckBoxMenuItem consoleItem = part("getConsoleCheckBoxMenuItem");
		Component bar = part("getStatusBarPane");
		JInternalFrame consoleFrame = part("getConsoleFrame");
		edt(() -> {
			console.setText("some output");
			((JMenuItem) part("getClearMenuItem")).doClick();
			statusbar.doClick();
			// Both check items start checked, so the first clicks hide the status bar and iconify
			// the console frame, and the second clicks restore them.
			consoleItem.doClick();
		});
		assertEquals("", console.getText());
		assertFalse(bar.isVisible());
		assertTrue(consoleFrame.isIcon());
		edt(() -> {
			statusbar.doClick();
			consoleItem.doClick();
		});
		assertTrue(bar.isVisible());
		assertFalse(consoleFrame.isIcon());
	}

	@Test
	public void helpTopicsShowTheReadme() throws Exception {
		edt(() -> g.help_TopicsMenuItem_ActionPerformed(null));
		JInternalFrame help = frame("Help");
		assertNotNull(help);
		// The help frame loads a page whose address ends in readme.html.
		assertTrue(find(help, JEditorPane.class).getPage().toString().endsWith("readme.html"));
	}
}
