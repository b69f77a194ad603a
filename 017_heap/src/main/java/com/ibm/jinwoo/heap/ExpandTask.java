package com.ibm.jinwoo.heap;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Expands a tree down to a path on the event thread, scrolls it into view and, when asked,
 * selects it. Used after the tree has been re-rooted, so the selected node stays visible.
 */
public class ExpandTask {
	private HeapTree ht;
	private TreePath path;
	private boolean select;

	public ExpandTask(HeapTree ht, HeapAnalyzer ha, TreePath path, boolean select) {
		this.ht = ht;
		this.path = path;
		this.select = select;
	}

	public void go() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ht.expandPath(path.getParentPath() != null ? path.getParentPath() : path);
				ht.scrollPathToVisible(path);
				if (select) {
					ht.setSelectionPath(path);
				}
			}
		});
	}
}
