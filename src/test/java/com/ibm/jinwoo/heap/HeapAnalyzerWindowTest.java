/*
 * Runs the heap analyzer window as a user would, through Gui helpers that click menus, answer
 * choosers and wait for frames. One analyzer and one classic text dump, opened in open, are
 * shared: most tests act on its analysis frame main and its tree. Further dumps in other formats
 * are written by HeapDumps into Gui.dir and opened, detected, saved or reloaded by single tests.
 * Before each test selectMain reselects main and resets the MAX_VIEW_SIZE and MIN_DROP statics,
 * which some tests change. hide clears Gui.dir after the last test.
 */
package com.ibm.jinwoo.heap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window's jobs, used as a user would: File menu, Analysis menu, tree and table popups,
 * View and Help menus. Runs under Xvfb.
 */
public class HeapAnalyzerWindowTest {
	/**
	 * Shared analyzer window started once for the whole class.
	 */
	static HeapAnalyzer ha;
	static File classic;
	/**
	 * Analysis frame of the classic dump; popup tests act on it and on tree.
	 */
	static HeapFrame main;
	/**
	 * The first HeapTree in main, whose popup menu most tree tests use.
	 */
	static HeapTree tree;

	@BeforeClass
	public static void open() throws Exception {
		ha = Gui.start();
		classic = new File(Gui.dir, "classic.txt");
		// Writes the classic text dump that all views and popups below read.
		HeapDumps.classic(classic);
		main = open(classic);
		tree = Gui.find(main.getContentPane(), HeapTree.class).get(0);
	}

	/**
	 * Hides the window (closing it would end the JVM: main exits when the window closes) and
	 * removes the dumps.
	 */
	@AfterClass
	public static void hide() throws Exception {
		// Hidden on the event dispatch thread instead of closed, because closing ends the JVM.
		Gui.edt(() -> ha.setVisible(false));
		// Every file in the folder is deleted first so the folder itself can be deleted.
		for (File f : Gui.dir.listFiles()) {
			f.delete();
		}
		Gui.dir.delete();
	}

	/** File > Open, then waits for the analysis window the load ends with. */
	static HeapFrame open(File f) throws Exception {
		// File > Open brings up the chooser that Gui.choose fills with the dump.
		Gui.menu("File", "Open");
		Gui.choose(f);
		// Loading can be slow, hence the 60 second wait for the frame.
		JInternalFrame fr = Gui.frame("Analysis of " + f.getName(), 60000);
		assertNotNull("no analysis window for " + f.getName(), fr);
		// the window shows before the load puts its tree, with the suspect selected, in it
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Gui.sleep(200)) {
			List<HeapTree> trees = Gui.find(fr.getContentPane(), HeapTree.class);
			if (!trees.isEmpty() && trees.get(0).getLastSelectedPathComponent() != null)
				break;
		}
		// Extra pause after the selection appears before the frame is returned.
		Gui.sleep(500);
		return (HeapFrame) fr;
	}

	@Before
	public void selectMain() throws Exception {
		Gui.edt(() -> {
			try {
				// A veto of the selection is ignored; the test then runs against whatever frame is
				// selected.
				main.setSelected(true);
			} catch (Exception e) {
			}
		});
		// Baseline view depth and a 1,000,000 byte drop threshold, restored here because
		// leakSuspectThenMoreParentsAndFromRoots sets MAX_VIEW_SIZE to 0.
		HeapAnalyzer.MAX_VIEW_SIZE = 10;
		HeapAnalyzer.MIN_DROP = 1000000;
	}

	/** The name of the node selected in a tree. */
	static String selectedName(HeapTree t) {
		Node n = (Node) t.getLastSelectedPathComponent();
		// The node holds only an index; the name comes from the tree's heap info.
		return t.hi.getName(n.getIndex());
	}

	static void selectRow(int row) throws Exception {
		Gui.edt(() -> {
			// Row 1 is expanded first so its children get rows; row 2 is then the first
			// LinkedNode.
			tree.expandRow(1);
			tree.setSelectionRow(row);
		});
	}

	@Test
	public void openEachFormatSelectsTheLeakSuspect() throws Exception {
		assertEquals("com/example/LinkedNode", selectedName(tree));
		File phd = new File(Gui.dir, "dump.phd");
		HeapDumps.phd(phd);
		File txt = new File(Gui.dir, "hprof.txt");
		HeapDumps.hprofText(txt);
		File bin = new File(Gui.dir, "dump.hprof");
		HeapDumps.hprofBinary(bin);
		// Expected names per format in the order of files: slash form for PHD, dotted for HPROF
		// text, and HeapDumps' nested class for binary HPROF.
		String[] expected = { "com/example/LinkedNode", "com.example.LinkedNode", "com/ibm/jinwoo/heap/HeapDumps$LinkedNode" };
		File[] files = { phd, txt, bin };
		for (int i = 0; i < files.length; i++) {
			HeapFrame f = open(files[i]);
			HeapTree t = Gui.find(f.getContentPane(), HeapTree.class).get(0);
			assertEquals(expected[i], selectedName(t));
			// Each extra frame is disposed so later frame lookups see only main.
			Gui.edt(() -> f.dispose());
		}
	}

	@Test
	public void formatDetection() throws Exception {
		File phd = new File(Gui.dir, "detect.phd");
		HeapDumps.phd(phd);
		File txt = new File(Gui.dir, "detect-hprof.txt");
		HeapDumps.hprofText(txt);
		File ha2 = new File(Gui.dir, "detect.ha");
		// A gzip file holding three arbitrary bytes; the test expects type 2 for it.
		java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(new java.io.FileOutputStream(ha2));
		gz.write(new byte[] { 1, 2, 3 });
		gz.close();
		File hav = new File(Gui.dir, "detect.hav");
		FileTask task = new FileTask(classic);
		// Creating ActualTask through the task is what loads the dump, so getHeapInfo has data for
		// the viewer file saved next.
		task.new ActualTask();
		new Hav(task.getHeapInfo()).saveCompressed(hav, null);
		assertEquals(0, ha.getFileType(classic));
		assertEquals(1, ha.getFileType(phd));
		assertEquals(2, ha.getFileType(ha2));
		assertEquals(4, ha.getFileType(txt));
		assertEquals(7, ha.getFileType(hav));
		java.io.FileOutputStream bin = new java.io.FileOutputStream(new File(Gui.dir, "detect.hprof"));
		// The binary HPROF header text, ending in a zero byte, is enough for FORMAT_HPROF_BIN.
		bin.write("JAVA PROFILE 1.0.2\0".getBytes("ISO-8859-1"));
		bin.close();
		assertEquals(HeapAnalyzer.FORMAT_HPROF_BIN, ha.getFileType(new File(Gui.dir, "detect.hprof")));
		// anything else: the user is asked; cancelling gives -1
		File other = new File(Gui.dir, "other.bin");
		java.nio.file.Files.write(other.toPath(), new byte[] { 0, 1, 2, 3 });
		final int[] type = { 0 };
		// For unknown content getFileType waits on a dialog, so it runs on its own thread while
		// Gui.message reads the dialog; dismissing it yields -1.
		Thread t = new Thread(() -> type[0] = ha.getFileType(other));
		t.start();
		assertTrue(Gui.message(5000).contains("is not identified as a valid Java heap dump"));
		t.join(5000);
		assertEquals(-1, type[0]);
	}

	/** A PHD or HPROF task built with the analyzer and a file only (no progress dialog) loads its dump. */
	@Test
	public void tasksWithoutProgressDialogLoad() throws Exception {
		File phd = new File(Gui.dir, "task.phd");
		HeapDumps.phd(phd);
		PHDTask p = new PHDTask(ha, phd);
		p.new ActualTask();
		// The PHD dump gives an address length of 11; binary HPROF is expected to give more.
		assertEquals(11, p.getHeapInfo().getAddressLength());
		File bin = new File(Gui.dir, "task.hprof");
		HeapDumps.hprofBinary(bin);
		HprofTask h = new HprofTask(ha, bin);
		h.new ActualTask();
		assertTrue(h.getHeapInfo().getAddressLength() > 11);
		File classic = new File(Gui.dir, "task.txt");
		HeapDumps.classic(classic);
		FileTask f = new FileTask(ha, classic);
		f.new ActualTask();
		assertTrue(f.getHeapInfo().getAddressLength() > 0);
		File text = new File(Gui.dir, "task-hprof.txt");
		HeapDumps.hprofText(text);
		HprofTxtTask t = new HprofTxtTask(ha, text);
		t.new ActualTask();
		assertTrue(t.getHeapInfo().getAddressLength() > 0);
	}

	/** A value in the eight-byte form of the viewer encoding reads back whole, and the next one after it. */
	@Test
	public void largeValueReadsBackFromViewerEncoding() throws Exception {
		// 2^56 + 2^48 + 5 = 72,339,069,014,638,597, whose top byte is nonzero, so it needs the
		// eight-byte form; the 1 written after it checks that reading resumes at the right
		// position.
		long big = (1L << 56) + (1L << 48) + 5;
		DirectBuffer b = new DirectBuffer();
		b.allocateDirect(9);
		b.write(big).write(1);
		b.flip();
		assertEquals(big, b.read());
		assertEquals(1, b.read());
		// Rewound so the same bytes can be written to a file and read back through Hav.
		b.rewind();
		File f = new File(Gui.dir, "values.bin");
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		out.getChannel().write(b.getBuffer(0));
		out.close();
		java.io.RandomAccessFile raf = new java.io.RandomAccessFile(f, "r");
		Hav hav = new Hav(new HeapInfo());
		// Hav reads the file with the same encoding that DirectBuffer wrote.
		assertEquals(big, hav.read(raf));
		assertEquals(1, hav.read(raf));
		raf.close();
	}

	@Test
	public void compressedDumpIsRefused() throws Exception {
		File gz = new File(Gui.dir, "dump.txt.gz");
		gz.createNewFile();
		Gui.menu("File", "Open");
		Gui.choose(gz);
		// Only the message is checked: it must start with "Please uncompress".
		assertTrue(Gui.message(5000).startsWith("Please uncompress"));
	}

	static JInternalFrame view(String item, String title) throws Exception {
		Gui.menu("Analysis", item);
		// Analysis frames are titled with the dump file name followed by the view title.
		JInternalFrame f = Gui.frame("classic.txt " + title, 10000);
		assertNotNull(item, f);
		return f;
	}

	static int rows(JInternalFrame f) {
		// Row count of the first table in the frame.
		return Gui.find(f.getContentPane(), JTable.class).get(0).getRowCount();
	}

	@Test
	public void treeView() throws Exception {
		JInternalFrame f = view("Tree view", "Tree View");
		HeapTree t = Gui.find(f.getContentPane(), HeapTree.class).get(0);
		// the three roots: the Holder and the two classes
		assertEquals(3, t.getModel().getChildCount(t.getModel().getRoot()));
	}

	@Test
	public void objectsList() throws Exception {
		// The classic dump is expected to give 11 objects, 3 types and 3 roots.
		assertEquals(11, rows(view("Objects List", "Objects View")));
	}

	@Test
	public void typesList() throws Exception {
		assertEquals(3, rows(view("Types List", "Types View")));
	}

	@Test
	public void rootList() throws Exception {
		assertEquals(3, rows(view("Root List", "Root List")));
	}

	@Test
	public void gapsBySize() throws Exception {
		assertTrue(rows(view("Gaps by size", "Gaps between objects")) > 0);
	}

	@Test
	public void gapStatistics() throws Exception {
		JTable t = Gui.find(view("Gap Statistics", "Gap analysis").getContentPane(), JTable.class).get(0);
		// four gaps of 10M - 99M after the 3 MB arrays spaced 16 MB apart
		assertEquals("10M - 99M", t.getValueAt(7, 0));
		assertEquals("4", String.valueOf(t.getValueAt(7, 1)));
	}

	@Test
	public void searchName() throws Exception {
		Gui.menu("Analysis", "Search Name");
		FindTypes d = Gui.dialog(FindTypes.class, 5000);
		JComboBox box = Gui.find(d.getContentPane(), JComboBox.class).get(0);
		// The name is set in the combo box and Find is clicked, as in the dialog.
		Gui.edt(() -> box.setSelectedItem("com/example/LinkedNode"));
		for (JButton b : Gui.find(d.getContentPane(), JButton.class)) {
			if (b.getText().equals("Find")) {
				Gui.click(b);
			}
		}
		JInternalFrame f = Gui.frame("classic.txt Search", 10000);
		// Pause so the search frame can fill before rows are counted.
		Gui.sleep(1000);
		// four objects and the class
		assertEquals(5, rows(f));
		Gui.edt(() -> d.dispose());
	}

	static JInternalFrame findAddress(String address, String frameTitle) throws Exception {
		FindAddressView d = Gui.dialog(FindAddressView.class, 5000);
		JComboBox box = Gui.find(d.getContentPane(), JComboBox.class).get(0);
		Gui.edt(() -> box.setSelectedItem(address));
		for (JButton b : Gui.find(d.getContentPane(), JButton.class)) {
			if (b.getText().equals("Find")) {
				Gui.click(b);
			}
		}
		Gui.sleep(1000);
		// With a null title the caller finds the new frame itself, as findAddressInTree does.
		JInternalFrame f = frameTitle == null ? null : Gui.frame(frameTitle, 5000);
		Gui.edt(() -> d.dispose());
		return f;
	}

	@Test
	public void searchAddress() throws Exception {
		Gui.menu("Analysis", "Search Address");
		JInternalFrame f = findAddress("0x100210", "classic.txt Search Address");
		assertNotNull(f);
		JTable t = Gui.find(f.getContentPane(), JTable.class).get(0);
		boolean found = false;
		for (int r = 0; r < t.getRowCount(); r++) {
			for (int c = 0; c < t.getColumnCount(); c++) {
				// The address may be in any column, so every cell is compared.
				found |= "0x100210".equals(String.valueOf(t.getValueAt(r, c)));
			}
		}
		assertTrue(found);
	}

	/** Runs a tree popup item on the first LinkedNode (row 2) and returns the new frame, if any. */
	static JInternalFrame treePopup(String item) throws Exception {
		selectRow(2);
		// Frames are counted before the click so newFrame can wait for one more.
		int before = Gui.frameCount();
		Gui.click(Gui.popupItem(tree, item));
		return Gui.newFrame(before, 5000);
	}

	@Test
	public void nodeDetails() throws Exception {
		assertEquals("com/example/LinkedNode at 0x100200", treePopup("Detailed node information").getTitle());
	}

	@Test
	public void listSameTypeParentsChildren() throws Exception {
		assertEquals("classic.txt Type com/example/LinkedNode", treePopup("List same type").getTitle());
		assertEquals("classic.txt Parents of 0x100200", treePopup("List parents").getTitle());
		JInternalFrame children = treePopup("List children");
		assertEquals("classic.txt Children of 0x100200", children.getTitle());
		// The first LinkedNode is expected to have two children.
		assertEquals(2, rows(children));
	}

	@Test
	public void moreChildren() throws Exception {
		selectRow(2);
		Node n = (Node) tree.getLastSelectedPathComponent();
		int shown = n.getNumberOfChildren();
		Gui.click(Gui.popupItem(tree, "Show more children"));
		Gui.sleep(500);
		// Each use of the item shows SUBTREE more children on the node.
		assertEquals(shown + HeapAnalyzer.SUBTREE, n.getNumberOfChildren());
	}

	@Test
	public void bookmark() throws Exception {
		// Bookmarks are counted before and after, so the test does not depend on earlier
		// bookmarks.
		int marks = tree.hi.bookMark.size();
		selectRow(2);
		TreePath marked = tree.getSelectionPath();
		Gui.click(Gui.popupItem(tree, "Add Bookmark"));
		Gui.sleep(500);
		assertEquals(marks + 1, tree.hi.bookMark.size());
		JMenu go = null, remove = null;
		for (JMenu m : Gui.find(main.getContentPane(), JMenu.class)) {
			if (m.getText().startsWith("Go to Bookmark")) {
				go = m;
			} else if (m.getText().startsWith("Remove Bookmark")) {
				remove = m;
			}
		}
		// Moving the selection to row 1 first shows that Go to Bookmark really moves it back.
		selectRow(1);
		// The last item of each bookmark menu is the bookmark just added.
		Gui.click(go.getItem(go.getItemCount() - 1));
		Gui.sleep(500);
		assertEquals(((Node) marked.getLastPathComponent()).getIndex(), ((Node) tree.getLastSelectedPathComponent()).getIndex());
		Gui.click(remove.getItem(remove.getItemCount() - 1));
		Gui.sleep(500);
		assertEquals(marks, tree.hi.bookMark.size());
	}

	@Test
	public void totalSizeDropFromTheRoot() throws Exception {
		// from the Holder: each LinkedNode drops 3 MB to the next (MIN_DROP 1 MB)
		selectRow(1);
		Gui.click(Gui.popupItem(tree, "Search for total size drop"));
		long t = System.currentTimeMillis();
		// Waits up to 5 seconds for the search to select three nodes.
		while (tree.getSelectionCount() < 3 && System.currentTimeMillis() - t < 5000) {
			Gui.sleep(100);
		}
		assertEquals(3, tree.getSelectionCount());
	}

	@Test
	public void largestDrop() throws Exception {
		selectRow(1);
		Gui.click(Gui.popupItem(tree, "Go to the largest drop"));
		Gui.sleep(1500);
		// the first of the equal 3 MB drops, at the head of the chain
		assertEquals(3, tree.getSelectionPath().getPathCount());
		assertEquals("com/example/LinkedNode", selectedName(tree));
	}

	@Test
	public void leakSuspectThenMoreParentsAndFromRoots() throws Exception {
		// A view size of 0 makes any suspect too deep, forcing the tree to be re-rooted.
		HeapAnalyzer.MAX_VIEW_SIZE = 0;
		selectRow(1);
		Gui.click(Gui.popupItem(tree, "Locate a leak suspect"));
		String m = Gui.message(5000);
		assertTrue(m, m.startsWith("Located a leak suspect"));
		Gui.sleep(500);
		// deeper than MAX_VIEW_SIZE: the tree is re-rooted above the suspect
		assertTrue(tree.moreParentsMenuItem.isEnabled());
		assertTrue(tree.showFromRootsMenuItem.isEnabled());
		// The current root is kept to prove that Show from roots replaces it.
		Node root = ((HeapModel) tree.getModel()).rootPerson;
		Gui.click(tree.moreParentsMenuItem);
		Gui.sleep(1000);
		// the Holder's parent is the top: nothing more above
		assertFalse(tree.moreParentsMenuItem.isEnabled());
		Gui.click(tree.showFromRootsMenuItem);
		Gui.sleep(500);
		assertFalse(tree.showFromRootsMenuItem.isEnabled());
		assertTrue(root != ((HeapModel) tree.getModel()).rootPerson);
		// The new root has index -1.
		assertEquals(-1, ((HeapModel) tree.getModel()).rootPerson.getIndex());
	}

	@Test
	public void findAddressInTree() throws Exception {
		selectRow(2);
		Gui.click(Gui.popupItem(tree, "Find an address"));
		int before = Gui.frameCount();
		// The popup item opens the address dialog; null is passed because the result frame is
		// found with newFrame.
		findAddress("0x100230", null);
		JInternalFrame f = Gui.newFrame(before, 5000);
		assertEquals("classic.txt Search Address", f.getTitle());
		// Column 5 of the result table holds the address.
		assertEquals("0x100230", Gui.find(f.getContentPane(), JTable.class).get(0).getValueAt(0, 5));
	}

	@Test
	public void objectListPopup() throws Exception {
		JInternalFrame f = view("Objects List", "Objects View");
		JTable t = Gui.find(f.getContentPane(), JTable.class).get(0);
		// The first row is selected so Find children works on the largest object.
		Gui.edt(() -> t.setRowSelectionInterval(0, 0));
		int before = Gui.frameCount();
		Gui.click(Gui.popupItem(t, "Find children"));
		// the biggest object first: the Holder, whose child is the first LinkedNode
		assertEquals("classic.txt Children of 0x100100", Gui.newFrame(before, 5000).getTitle());
	}

	/**
	 * Saves through the File menu and waits up to 10 seconds for the progress dialog's first
	 * button to show, then checks the file is not empty.
	 */
	static File save(String item, String name) throws Exception {
		File f = new File(Gui.dir, name);
		Gui.menu("File", item);
		Gui.choose(f);
		FileProcessDialog d = Gui.dialog(FileProcessDialog.class, 5000);
		long t = System.currentTimeMillis();
		while (!Gui.find(d.getContentPane(), JButton.class).get(0).isVisible() && System.currentTimeMillis() - t < 10000) {
			Gui.sleep(100);
		}
		Gui.edt(() -> d.dispose());
		assertTrue(f.length() > 0);
		return f;
	}

	static HeapFrame reopen(File f) throws Exception {
		// Queued on the event dispatch thread without waiting, so the test can go on to find the
		// frame and the progress dialog it shows.
		Gui.later(() -> ha.openBatch(new String[] { f.getPath() }));
		HeapFrame fr = (HeapFrame) Gui.frame(f.getName(), 10000);
		assertNotNull(fr);
		FileProcessDialog d = Gui.dialog(FileProcessDialog.class, 5000);
		Gui.edt(() -> d.dispose());
		return fr;
	}

	@Test
	public void saveAndReopenProcessedDump() throws Exception {
		HeapFrame fr = reopen(save("Save as HeapAnalyzer (HA)", "classic.ha"));
		// The reloaded HA file keeps the address length and leak suspect of the classic dump.
		assertEquals(11, fr.hi.getAddressLength());
		assertEquals("com/example/LinkedNode", fr.hi.suspectNameList[0]);
		Gui.edt(() -> fr.dispose());
	}

	@Test
	public void saveAndReopenViewerFile() throws Exception {
		HeapFrame fr = reopen(save("Save as HeapAnalyzer Archive (HAV)", "classic.hav"));
		// A viewer file may reload either as a HAV view or as a completed load, so either state
		// passes.
		assertTrue(fr.hi.isHav() || fr.hi.isLoadCompleted());
		JTextArea info = Gui.find(fr.getContentPane(), JTextArea.class).get(0);
		assertTrue(info.getText().contains("Java heap usage : 12,000,152 bytes"));
		Gui.edt(() -> fr.dispose());
	}

	@Test
	public void optionsAreAppliedAndSavedInHaCfg() throws Exception {
		Gui.menu("View", "Options");
		JDialogOption d = Gui.dialog(JDialogOption.class, 5000);
		// Only the checkbox whose label starts with Verbose is ticked; Apply is expected to close
		// the dialog.
		for (JCheckBox c : Gui.find(d.getContentPane(), JCheckBox.class)) {
			if (c.getText().startsWith("Verbose")) {
				Gui.edt(() -> c.setSelected(true));
			}
		}
		for (JButton b : Gui.find(d.getContentPane(), JButton.class)) {
			if (b.getText().equals("Apply")) {
				Gui.click(b);
			}
		}
		Gui.sleep(500);
		assertFalse(d.isVisible());
		assertTrue(ha.cfg.verbose);
		File cfg = new File(HeapAnalyzer.cfgFile);
		try {
			// saveConfiguration writes a gzip-compressed serialized Configuration to cfgFile, read
			// back here to check the saved values.
			Gui.edt(() -> ha.saveConfiguration());
			ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(cfg)));
			Configuration saved = (Configuration) in.readObject();
			in.close();
			assertTrue(saved.verbose);
			assertEquals(HeapAnalyzer.MIN_DROP, saved.drop);
		} finally {
			// The file is removed and verbose reset even if an assertion fails.
			cfg.delete();
			ha.cfg.verbose = false;
		}
	}

	/** The Options dialog's own launcher (no analyzer) shows the dialog, twice as its main does. */
	@Test
	public void optionsLauncherShowsTheDialog() throws Exception {
		// main shows the dialog twice, so each dialog is found and disposed in turn before the
		// thread is joined.
		Thread t = new Thread(() -> JDialogOption.main(new String[0]));
		t.start();
		for (int i = 0; i < 2; i++) {
			JDialogOption d = Gui.dialog(JDialogOption.class, 5000);
			assertNotNull(d);
			Gui.edt(() -> d.dispose());
		}
		t.join(5000);
	}

	@Test
	public void consoleAndStatusbar() throws Exception {
		JInternalFrame console = Gui.frame("Console", 1000);
		// View > Console toggles the console between iconified and shown.
		boolean icon = console.isIcon();
		Gui.menu("View", "Console");
		Gui.sleep(500);
		assertEquals(!icon, console.isIcon());
		javax.swing.JLabel status = null;
		// The status bar is the parent of the label reading HeapAnalyzer.
		for (javax.swing.JLabel l : Gui.find(ha.getContentPane(), javax.swing.JLabel.class)) {
			if ("HeapAnalyzer".equals(l.getText())) {
				status = l;
			}
		}
		boolean shown = status.getParent().isVisible();
		Gui.menu("View", "Statusbar");
		Gui.sleep(500);
		assertEquals(!shown, status.getParent().isVisible());
		// Both toggles are repeated to restore the start state for later tests.
		Gui.menu("View", "Statusbar");
		Gui.menu("View", "Console");
		Gui.sleep(300);
	}

	@Test
	public void helpTopicsAndAbout() throws Exception {
		Gui.menu("Help", "Help Topics");
		assertNotNull(Gui.frame("Help", 5000));
		Gui.menu("Help", "About");
		HeapAnalyzerAboutBox about = Gui.dialog(HeapAnalyzerAboutBox.class, 5000);
		JTextArea text = Gui.find(about.getContentPane(), JTextArea.class).get(0);
		// The About box text must be exactly "Version " followed by the version info.
		assertEquals("Version " + Version.getVersionInfo(), text.getText());
		Gui.edt(() -> about.dispose());
	}
}
