package com.ibm.jinwoo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test driver for the Swing windows: finds components and windows, and answers modal dialogs from
 * the test thread while the event thread waits in them.
 */
public final class GuiDriver {
	private GuiDriver() {
	}

	/**
	 * Runs r on the event thread and waits at most 20 s for it, so a stuck event queue fails the
	 * test instead of hanging the run.
	 */
	public static void onEdt(Runnable r) throws Exception {
		// The Runnable has no result; get rethrows anything it throws as the cause of an
		// ExecutionException.
		java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<Void>(r, null);
		SwingUtilities.invokeLater(task);
		try {
			// On timeout the TimeoutException propagates as is, and the task stays queued or
			// running.
			task.get(20, java.util.concurrent.TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// A Runnable can throw only a RuntimeException or an Error, so the cast holds; Errors
			// such as AssertionError are rethrown unchanged so the test reports them as failures.
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** Disposes every window on the event thread, waiting a bounded time. */
	public static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Does not wait: used for clicks that open modal dialogs, which would keep onEdt blocked until
	 * its timeout.
	 */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void waitUntil(BooleanSupplier condition, String what) throws Exception {
		// Polled every 20 ms for at most 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
		// One empty round trip, so events queued before the condition turned true are dispatched
		// before returning.
		onEdt(() -> { });
	}

	public static Window waitForWindow(Predicate<Window> p, String what) throws Exception {
		// One-element array, since the lambda cannot assign a local.
		Window[] found = new Window[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// getWindows also lists hidden and disposed windows; only showing ones count.
				if (w.isShowing() && p.test(w)) {
					found[0] = w;
					return true;
				}
			}
			return false;
		}, what);
		// a window posts its COMPONENT_SHOWN (where JOptionPane resets its value) under the tree lock as it
		// shows: let that event be dispatched before the caller answers
		synchronized (found[0].getTreeLock()) {
		}
		onEdt(() -> { });
		return found[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> p) {
		// Depth first, root before children; returns the first match in component order, or null.
		if (type.isInstance(root) && p.test((T) root)) {
			return (T) root;
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T t = find(c, type, p);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		// The text must match exactly.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits for a shown option pane whose message contains text, and returns it. */
	public static JOptionPane waitForMessage(String text) throws Exception {
		Window w = waitForWindow(win -> {
			JOptionPane pane = find(win, JOptionPane.class, o -> String.valueOf(o.getMessage()).contains(text));
			return pane != null;
		}, "message " + text);
		// Searched again, because the window predicate only reports whether a pane exists.
		return find(w, JOptionPane.class, o -> String.valueOf(o.getMessage()).contains(text));
	}

	/** Answers the shown option pane holding text as if the user pressed the given option. */
	public static void answer(String text, Object value) throws Exception {
		JOptionPane pane = waitForMessage(text);
		onEdt(() -> pane.setValue(value));
		// setValue closes the pane's dialog; waiting here keeps the next step from finding the old
		// one.
		waitUntil(() -> !pane.isShowing(), "closing " + text);
	}
}
