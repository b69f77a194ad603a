/*
 * Holds one analyzer frame for every test in the JVM, picked from the open frames after main has
 * run. Helpers find components by walking containers and queue button clicks on the event thread.
 * Others poll, with a timeout, for dialogs, internal frames and message boxes, and approve a file
 * in a chooser. Most helpers read ha, so start must run first.
 */
package com.ibm.jinwoo.heap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Starts the heap dump analyzer once (its own main, no file) and helps tests drive it through
 * its menus, popups and dialogs. Modal dialogs are opened from invokeLater and closed here.
 */
class Gui {
	/**
	 * Null until start finds the frame; menuItem, frame, frameCount and newFrame dereference it.
	 */
	static HeapAnalyzer ha;
	static File dir;

	/**
	 * Synchronized, and the null check returns the existing frame, so main runs at most once per
	 * JVM.
	 */
	static synchronized HeapAnalyzer start() throws Exception {
		if (ha != null) {
			return ha;
		}
		PrintStream out = System.out, err = System.err;
		// Removes the file at HeapAnalyzer.cfgFile before main runs, so the start does not read
		// one left over from an earlier run.
		new File(HeapAnalyzer.cfgFile).delete();
		HeapAnalyzer.main(new String[0]);
		// main redirects standard output to its console window; the test run keeps its own
		System.setOut(out);
		System.setErr(err);
		// If several HeapAnalyzer frames are open, the last one listed is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HeapAnalyzer) {
				ha = (HeapAnalyzer) f;
			}
		}
		dir = java.nio.file.Files.createTempDirectory("heapgui").toFile();
		return ha;
	}

	static void sleep(long ms) {
		try {
			// An interrupt just ends the wait early; polling loops then check their deadline as
			// usual.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Blocks until r has run on the event thread; invokeAndWait throws an Error if called from
	 * that thread itself.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Depth-first collection of every descendant into l. A JMenu's items are reached through
	 * getMenuComponents, so that list is walked as well.
	 */
	static List<Component> all(Container c, List<Component> l) {
		for (Component k : c.getComponents()) {
			l.add(k);
			if (k instanceof Container) {
				all((Container) k, l);
			}
		}
		if (c instanceof JMenu) {
			for (Component k : ((JMenu) c).getMenuComponents()) {
				l.add(k);
				if (k instanceof Container) {
					all((Container) k, l);
				}
			}
		}
		return l;
	}

	static <T> List<T> find(Container c, Class<T> t) {
		List<T> r = new ArrayList<T>();
		for (Component k : all(c, new ArrayList<Component>())) {
			// Matches subclasses too, in the order the walk found them.
			if (t.isInstance(k)) {
				r.add(t.cast(k));
			}
		}
		return r;
	}

	/** The first visible dialog of the given kind, waiting up to ms. */
	static <T extends JDialog> T dialog(Class<T> type, long ms) {
		long t = System.currentTimeMillis();
		// do-while checks at least once, even with ms of 0.
		do {
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && type.isInstance(w)) {
					return type.cast(w);
				}
			}
			sleep(50);
		} while (System.currentTimeMillis() - t < ms);
		return null;
	}

	/** Closes the next message box (JOptionPane) and returns its message, or null if none came. */
	static String message(long ms) throws Exception {
		long t = System.currentTimeMillis();
		do {
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && w instanceof JDialog) {
					// Only a dialog whose content holds a JOptionPane counts; other visible
					// dialogs are skipped.
					List<JOptionPane> op = find(((JDialog) w).getContentPane(), JOptionPane.class);
					if (!op.isEmpty()) {
						final JDialog d = (JDialog) w;
						// String.valueOf turns a null message into "null" rather than failing.
						String m = String.valueOf(op.get(0).getMessage());
						edt(() -> d.dispose());
						return m;
					}
				}
			}
			sleep(50);
		} while (System.currentTimeMillis() - t < ms);
		return null;
	}

	static JMenuItem menuItem(String menu, String item) {
		for (int i = 0; i < ha.getJMenuBar().getMenuCount(); i++) {
			JMenu m = ha.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu)) {
				for (Component c : m.getMenuComponents()) {
					// Matches by prefix, taking the first item in menu order that starts with the
					// text; separators are not JMenuItems and are skipped.
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(item)) {
						return (JMenuItem) c;
					}
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	static void click(final AbstractButton b) {
		// Queued and returned at once, so a modal dialog opened by the click cannot block the test
		// thread.
		later(() -> b.doClick());
	}

	static void menu(String menu, String item) {
		click(menuItem(menu, item));
	}

	/** Picks a file in the next file chooser and approves it. */
	static void choose(final File f) throws Exception {
		// Takes the first visible dialog and expects a JFileChooser inside it.
		JDialog d = dialog(JDialog.class, 5000);
		final JFileChooser fc = find(d.getContentPane(), JFileChooser.class).get(0);
		edt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	static JInternalFrame frame(String title, long ms) {
		long t = System.currentTimeMillis();
		do {
			for (JInternalFrame f : ha.getJDesktopPane1().getAllFrames()) {
				// Titles must match exactly, unlike the prefix match used for menu items.
				if (title.equals(f.getTitle())) {
					return f;
				}
			}
			sleep(50);
		} while (System.currentTimeMillis() - t < ms);
		return null;
	}

	static int frameCount() {
		return ha.getJDesktopPane1().getAllFrames().length;
	}

	static JPopupMenu popupOf(Component c) {
		for (java.awt.event.MouseListener l : c.getMouseListeners()) {
			// The popup is read from the first PopupListener on the component; null if it has
			// none.
			if (l instanceof PopupListener) {
				return ((PopupListener) l).popup;
			}
		}
		return null;
	}

	static JMenuItem popupItem(Component c, String text) {
		for (Component k : popupOf(c).getComponents()) {
			if (k instanceof JMenuItem && ((JMenuItem) k).getText().startsWith(text)) {
				return (JMenuItem) k;
			}
		}
		throw new AssertionError("no popup item " + text);
	}

	/** Waits until the frame count grows past before; returns the newest frame. */
	static JInternalFrame newFrame(int before, long ms) {
		long t = System.currentTimeMillis();
		do {
			if (frameCount() > before) {
				// Waits 200 ms after the count grows, then takes index 0 of getAllFrames as the
				// newest frame.
				sleep(200);
				return ha.getJDesktopPane1().getAllFrames()[0];
			}
			sleep(50);
		} while (System.currentTimeMillis() - t < ms);
		return null;
	}
}
