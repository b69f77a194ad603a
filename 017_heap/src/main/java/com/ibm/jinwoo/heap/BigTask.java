package com.ibm.jinwoo.heap;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Go to the largest drop in subtrees: follows the biggest child down from the selected node (or,
 * for the roots node, from each root shown) and selects the parent whose total exceeds its
 * biggest child's by the most. HeapTree's timer polls getCurrent/isDone and shows them in ha.dp.
 */
public class BigTask {
	private int current = 0;
	private boolean done = false;
	private String statMessage;

	private HeapTree ht;
	public HeapAnalyzer ha = null;
	private HeapInfo hi;
	private Node node;
	private TreePath tpath;

	/**
	 * Only a drop above 0 is recorded. If no parent beats its biggest child, biggestPath stays
	 * null.
	 */
	private long biggestDrop = 0;
	private TreePath biggestPath = null;

	public BigTask(HeapTree ht, HeapAnalyzer ha, HeapInfo hi, Node node, TreePath tpath) {
		this.ht = ht;
		this.ha = ha;
		this.hi = hi;
		this.node = node;
		this.tpath = tpath;
	}

	public int getCurrent() {
		return current;
	}

	public String getMessage() {
		return statMessage;
	}

	public boolean isDone() {
		return done;
	}

	public void go() {
		new ThreadHandler() {
			public Object construct() {
				current = 0;
				done = false;
				statMessage = null;
				return new ActualTask();
			}
		}.start();
	}

	class ActualTask {
		ActualTask() {
			ha.dp.setTitle("Searching for the largest drop");
			ha.dp.setProgressText("   Traversing trees...");
			HeapModel hm = (HeapModel) ht.getModel();
			// Index -1 marks the roots node. It has no total, so each root shown is searched as
			// its own tree.
			if (node.getIndex() == -1) {
				int count = hm.getChildCount(node);
				for (int i = 0; i < count; i++) {
					Node child = (Node) hm.getChild(node, i);
					// Children with a negative index are not real objects and are skipped.
					if (child == null || child.getIndex() < 0) {
						continue;
					}
					searchTree(hm, child, tpath.pathByAddingChild(child));
				}
			} else {
				searchTree(hm, node, tpath);
			}
			done = true;
			// The tree and dialogs are touched on the event thread. done is already true when this
			// is queued.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ha.dp.hide();
					if (biggestPath == null) {
						JOptionPane.showMessageDialog(ha, "Cannot find any drop in the subtrees",
								"Go to the largest drop", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					ht.expandPath(biggestPath);
					ht.setSelectionPath(biggestPath);
					ht.scrollPathToVisible(biggestPath);
				}
			});
		}

		/**
		 * Keeps the shallowest of equal drops, as LeakTask.returnBiggestDrop does.
		 */
		void searchTree(HeapModel hm, Node start, TreePath path) {
			Vector v = new Vector();
			long child;
			// This counts trees searched, not nodes visited.
			current++;
			// -1 means start has no real child, so the walk ends at a leaf.
			while ((child = hm.getBiggestRealChild(start)) != -1) {
				// For example, a parent total of 1,000 and a biggest child of 600 give a drop of
				// 400.
				long drop = hi.getTotal(start.getIndex()) - hi.getTotal(child);
				if (drop > biggestDrop) {
					biggestDrop = drop;
					TreePath p = path;
					// v holds the nodes walked below the first start, so p ends at the parent
					// whose drop this is, not at its child.
					for (int i = 0; i < v.size(); i++) {
						p = p.pathByAddingChild(v.elementAt(i));
					}
					biggestPath = p;
				}
				start = new Node((int) child);
				v.addElement(start);
			}
		}
	}
}
