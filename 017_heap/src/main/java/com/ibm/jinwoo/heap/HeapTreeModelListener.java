package com.ibm.jinwoo.heap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listener HeapModel registers on itself. The tree repaints through its own listener, so there is
 * nothing to do here.
 */
public class HeapTreeModelListener implements TreeModelListener {
	public void treeNodesChanged(TreeModelEvent e) {
	}

	public void treeNodesInserted(TreeModelEvent e) {
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}
}
