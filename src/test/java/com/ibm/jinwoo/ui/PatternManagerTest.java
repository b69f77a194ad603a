/*
 * Drives the thread tool's Stack Trace Pattern Manager through its frame, menus, cell editors and
 * dialogs. Before each test, the pattern file is pointed at a temporary folder and an Analyzer and
 * PatternManagerFrame are built on the event thread. Clicks that open modal dialogs go through
 * later, and the test then waits for the dialog or answers the option pane by its text. Assertions
 * mostly re-read the pattern file through saved(), checking what was written rather than only the
 * table model.
 */
package com.ibm.jinwoo.ui;

import static com.ibm.jinwoo.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.jinwoo.thread.Analyzer;
import com.ibm.jinwoo.util.Utilities;

/**
 * The Stack Trace Pattern Manager as the thread tool starts it: menus, editors, filter, import,
 * export and the server repository, each change saved to the local pattern file.
 */
public class PatternManagerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private String savedName;
	/**
	 * The tests use this Analyzer's editDialog, patternEditor and patternManagerPanel; the frame
	 * supplies the menu bar.
	 */
	private Analyzer analyzer;
	private PatternManagerFrame frame;
	private PatternManagerPanel panel;

	@Before
	public void start() throws Exception {
		savedName = Analyzer.propertyFileName;
		Analyzer.propertyFileName = new File(dir.getRoot(), "patterns.xml").getPath();
		onEdt(() -> {
			analyzer = new Analyzer();
			frame = new PatternManagerFrame(new Properties(), analyzer);
			panel = analyzer.patternManagerPanel;
		});
	}

	@After
	public void stop() throws Exception {
		Analyzer.propertyFileName = savedName;
		// serverRepositoryIsReadOnlyFilteredAndCanBeHidden sets this system property, so it is
		// cleared so it does not reach later tests.
		System.clearProperty(Analyzer.SERVER_PROPERTY);
		disposeAll();
	}

	/**
	 * Reads the pattern file from disk on every call, so each assertion sees the latest save.
	 */
	private Properties saved() {
		return Utilities.getProperties(Analyzer.propertyFileName);
	}

	private void add(String name, String stack, String desc) throws Exception {
		onEdt(() -> panel.patternTableModel.add(name, stack, desc));
	}

	/**
	 * As the tests use them, menu 0 holds import (0) and export (1), and menu 1 holds new (0) and
	 * delete (1).
	 */
	private JMenuItem menu(int menu, int item) {
		return frame.getJMenuBar().getMenu(menu).getItem(item);
	}

	/**
	 * Sends a single MOUSE_CLICKED event with click count 2 at (1,1), which stands for a double
	 * click on the editor's button.
	 */
	private void doubleClick(JComponent label) {
		later(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2,
				false, MouseEvent.BUTTON1)));
	}

	@Test
	public void newPatternRejectsEmptyAndDuplicateNamesThenSaves() throws Exception {
		later(() -> menu(1, 0).doClick());
		waitUntil(() -> analyzer.editDialog.isShowing(), "new pattern dialog");
		later(() -> button(analyzer.patternEditor, "OK").doClick());
		// OK with an empty name is refused with this message.
		answer("Please choose a valid pattern name.", JOptionPane.OK_OPTION);
		onEdt(() -> {
			analyzer.patternEditor.getPatternName().setText("deadlock");
			analyzer.patternEditor.getStackTrace().setText("at java.lang.Object.wait");
			analyzer.patternEditor.getDescription().setText("waits");
			button(analyzer.patternEditor, "OK").doClick();
		});
		waitUntil(() -> !analyzer.editDialog.isShowing(), "dialog closed");
		assertEquals("at java.lang.Object.wait", saved().getProperty("deadlock.stack"));

		later(() -> menu(1, 0).doClick());
		waitUntil(() -> analyzer.editDialog.isShowing(), "new pattern dialog again");
		// The editor reopens with an empty name field, so the earlier entry does not carry over.
		assertEquals("", analyzer.patternEditor.getPatternName().getText());
		onEdt(() -> analyzer.patternEditor.getPatternName().setText("deadlock"));
		later(() -> button(analyzer.patternEditor, "OK").doClick());
		answer("Please choose a different pattern name.", JOptionPane.OK_OPTION);
		// A duplicate name leaves the dialog open and the table still holds one row.
		assertTrue(analyzer.editDialog.isShowing());
		assertEquals(1, panel.patternTableModel.getRowCount());
	}

	@Test
	public void renameThroughNameEditorMovesKeysAndRefusesTakenNames() throws Exception {
		add("deadlock", "at java.lang.Object.wait", "waits");
		add("hang", "at java.net.SocketInputStream.read", "");
		// Column 0 (name) is edited by a MenuNameEditor, and the cell must be in edit mode before
		// its button is double-clicked.
		MenuNameEditor editor = (MenuNameEditor) panel.table.getColumnModel().getColumn(0).getCellEditor();
		onEdt(() -> panel.table.editCellAt(0, 0));
		doubleClick(editor.button);
		waitUntil(() -> editor.dialog.isShowing(), "rename dialog");
		assertEquals("deadlock", editor.nameField.getText());
		onEdt(() -> {
			editor.nameField.setText("hang");
			editor.optionPane.setValue(JOptionPane.OK_OPTION);
		});
		// Renaming to the existing name hang is refused, and the rename dialog shows again.
		answer("already exists", JOptionPane.OK_OPTION);
		waitUntil(() -> editor.dialog.isShowing(), "rename dialog again");
		onEdt(() -> {
			// The padded name is expected to be saved as monitor, with every key moved from
			// deadlock and the keyword list updated.
			editor.nameField.setText(" monitor ");
			editor.optionPane.setValue(JOptionPane.OK_OPTION);
		});
		waitUntil(() -> !panel.table.isEditing(), "editing stopped");
		Properties p = saved();
		assertEquals("at java.lang.Object.wait", p.getProperty("monitor.stack"));
		assertEquals("waits", p.getProperty("monitor.desc"));
		assertNull(p.getProperty("deadlock.name"));
		assertTrue(panel.patternTableModel.keywordListModel.contains("monitor"));
	}

	@Test
	public void multilineEditorChangesStackAndCancelKeepsIt() throws Exception {
		add("deadlock", "at java.lang.Object.wait", "waits");
		// Column 1 (stack) uses a MultilineEditor whose text area holds the whole stack.
		MultilineEditor editor = (MultilineEditor) panel.table.getColumnModel().getColumn(1).getCellEditor();
		onEdt(() -> panel.table.editCellAt(0, 1));
		doubleClick(editor.button);
		waitUntil(() -> editor.dialog.isShowing(), "stack dialog");
		assertEquals("at java.lang.Object.wait", editor.ta.getText());
		onEdt(() -> {
			editor.ta.setText("at java.lang.Object.wait\nat Lock.take");
			editor.optionPane.setValue(JOptionPane.OK_OPTION);
		});
		waitUntil(() -> !panel.table.isEditing(), "editing stopped");
		assertEquals("at java.lang.Object.wait\nat Lock.take", saved().getProperty("deadlock.stack"));

		onEdt(() -> panel.table.editCellAt(0, 1));
		doubleClick(editor.button);
		waitUntil(() -> editor.dialog.isShowing(), "stack dialog again");
		onEdt(() -> {
			editor.ta.setText("dropped");
			// CANCEL must leave the previously saved two-line stack in place.
			editor.optionPane.setValue(JOptionPane.CANCEL_OPTION);
		});
		waitUntil(() -> !panel.table.isEditing(), "editing stopped again");
		assertEquals("at java.lang.Object.wait\nat Lock.take", panel.patternTableModel.getValueAt(0, 1));
	}

	@Test
	public void deleteRemovesHighlightedRowsAfterConfirmation() throws Exception {
		add("a", "sa", "");
		add("b", "sb", "");
		// With no row highlighted, delete only shows this message.
		later(() -> menu(1, 1).doClick());
		answer("Please highlight rows to delete", JOptionPane.OK_OPTION);

		onEdt(() -> panel.table.setRowSelectionInterval(0, 0));
		later(() -> menu(1, 1).doClick());
		// Answering No keeps both rows; the later Yes removes row 0 (a) from both the table and
		// the file.
		answer("Are you sure?", JOptionPane.NO_OPTION);
		assertEquals(2, panel.patternTableModel.getRowCount());

		onEdt(() -> panel.table.setRowSelectionInterval(0, 0));
		later(() -> menu(1, 1).doClick());
		answer("Are you sure?", JOptionPane.YES_OPTION);
		assertEquals(1, panel.patternTableModel.getRowCount());
		assertNull(saved().getProperty("a.name"));
		assertEquals("sb", saved().getProperty("b.stack"));
	}

	@Test
	public void importMergesPatternsAndRenamesClashingIds() throws Exception {
		add("hang", "at java.net.SocketInputStream.read", "");
		File in = new File(getClass().getResource("/thread/import.xml").toURI());
		later(() -> menu(0, 0).doClick());
		waitUntil(() -> panel.fc.isShowing(), "open chooser");
		onEdt(() -> {
			panel.fc.setSelectedFile(in);
			panel.fc.approveSelection();
		});
		// Four rows are the existing hang plus gc, hang0 and same from the file. The clashing
		// imported id is stored as hang0 while hang keeps its own stack, and no same0 is written.
		waitUntil(() -> panel.patternTableModel.getRowCount() == 4, "imported rows");
		Properties p = saved();
		assertEquals("at java.lang.System.gc", p.getProperty("gc.stack"));
		assertEquals("at other.Stack", p.getProperty("hang0.stack"));
		assertEquals("at java.net.SocketInputStream.read", p.getProperty("hang.stack"));
		assertEquals("at java.lang.Object.wait", p.getProperty("same.stack"));
		assertNull(p.getProperty("same0.name"));
	}

	@Test
	public void exportWritesHighlightedRowsOnly() throws Exception {
		add("a", "sa", "da");
		add("b", "sb", "db");
		add("c", "sc", "dc");
		File out = new File(dir.getRoot(), "export.xml");
		onEdt(() -> {
			panel.table.setRowSelectionInterval(0, 0);
			// Rows 0 and 2 (a and c) are highlighted, leaving b out.
			panel.table.addRowSelectionInterval(2, 2);
		});
		later(() -> menu(0, 1).doClick());
		waitUntil(() -> panel.fc.isShowing(), "export chooser");
		onEdt(() -> {
			panel.fc.setSelectedFile(out);
			panel.fc.approveSelection();
		});
		answer("Export Completed", JOptionPane.OK_OPTION);
		Properties p = Utilities.getProperties(out.getPath());
		// Six keys come from two rows times the name, stack and desc keys, for example a.name,
		// a.stack and a.desc.
		assertEquals(6, p.size());
		assertEquals("sa", p.getProperty("a.stack"));
		assertEquals("dc", p.getProperty("c.desc"));
		assertNull(p.getProperty("b.name"));
	}

	@Test
	public void exportWithoutHighlightedRowsWritesNothing() throws Exception {
		add("a", "sa", "da");
		later(() -> menu(0, 1).doClick());
		answer("Please highlight rows to export", JOptionPane.OK_OPTION);
		// Without a highlighted row, the chooser never opens.
		assertFalse(panel.fc.isShowing());
	}

	@Test
	public void regexFilterShowsMatchingRowsAndKeepsLastValidFilter() throws Exception {
		add("deadlock", "at java.lang.Object.wait", "");
		add("hang", "at java.net.SocketInputStream.read", "");
		add("gc", "at java.lang.System.gc", "explicit");
		JTextField filter = find(panel, JTextField.class, t -> true);
		// java\.lang matches the stacks of deadlock and gc but not hang's java.net stack, leaving
		// 2 rows.
		onEdt(() -> filter.setText("java\\.lang"));
		assertEquals(2, panel.table.getRowCount());
		onEdt(() -> {
			try {
				// Appending [ as typing does makes the pattern invalid, and the row count of 2
				// shows the last valid filter is kept.
				filter.getDocument().insertString(filter.getText().length(), "[", null);
			} catch (javax.swing.text.BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals(2, panel.table.getRowCount());
		onEdt(() -> filter.setText(""));
		// An empty filter shows all 3 rows.
		assertEquals(3, panel.table.getRowCount());
	}

	@Test
	public void serverRepositoryIsReadOnlyFilteredAndCanBeHidden() throws Exception {
		File server = new File(getClass().getResource("/thread/server.xml").toURI());
		// The property must be set before a new Analyzer is built, because the one from start()
		// was built without it.
		System.setProperty(Analyzer.SERVER_PROPERTY, server.toURI().toString());
		onEdt(() -> {
			analyzer = new Analyzer();
			panel = analyzer.patternManagerPanel;
		});
		assertEquals(2, panel.serverTable.getRowCount());
		assertFalse(panel.serverTable.isCellEditable(0, 1));
		// The table's parent is the viewport, and its parent is the scroll pane that carries the
		// titled border.
		JScrollPane serverPane = (JScrollPane) panel.serverTable.getParent().getParent();
		assertTrue(serverPane.getBorder().toString(), ((javax.swing.border.TitledBorder) serverPane.getBorder()).getTitle().contains("version 7"));
		JTextField filter = find(panel, JTextField.class, t -> true);
		onEdt(() -> filter.setText("OutOfMemory"));
		// The same filter field also narrows the server table, here from 2 rows to 1.
		assertEquals(1, panel.serverTable.getRowCount());

		JCheckBox hide = find(panel, JCheckBox.class, c -> c.getText().equals("Hide Server Repository"));
		onEdt(() -> hide.doClick());
		// Hiding detaches the server scroll pane from the panel, and clicking again puts it back.
		assertNull(serverPane.getParent());
		onEdt(() -> hide.doClick());
		assertSame(panel, serverPane.getParent());
	}

	@Test
	public void popupMenuOffersEditingOnlyForTheLocalRepository() {
		JPopupMenu local = panel.getPopupMenu(false);
		JPopupMenu server = panel.getPopupMenu(true);
		// The first three items are enabled only in the local popup, while item 3, export, stays
		// enabled in the server popup.
		for (int i = 0; i < 3; i++) {
			assertTrue(((JMenuItem) local.getComponent(i)).isEnabled());
			assertFalse(((JMenuItem) server.getComponent(i)).isEnabled());
		}
		assertEquals("Export Highlighted Rows", ((JMenuItem) server.getComponent(3)).getText());
		assertTrue(((JMenuItem) server.getComponent(3)).isEnabled());
	}
}
