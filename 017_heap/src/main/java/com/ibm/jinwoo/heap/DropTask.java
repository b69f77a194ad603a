package com.ibm.jinwoo.heap;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Search for total size drop: from the selected node (or, for the roots node, from each root
 * shown), follows the biggest child down and collects every parent whose total exceeds its
 * biggest child's by at least minDrop bytes (HeapTree.returnBigDrop). The paths found are then
 * expanded and selected. HeapTree's timer polls getCurrent/isDone and shows them in ha.dp.
 */
public class DropTask {
	private int current = 0;
	private boolean done = false;
	private String statMessage;
	/**
	 * The format uses the default locale's number grouping, so 1048576 may show as 1,048,576.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	private HeapTree ht;
	public HeapAnalyzer ha = null;
	private HeapInfo hi;
	private Node node;
	private int minDrop;
	private TreePath tpath;

	public DropTask(HeapTree ht, HeapAnalyzer ha, HeapInfo hi, Node node, int minDrop, TreePath tpath) {
		this.ht = ht;
		this.ha = ha;
		this.hi = hi;
		this.node = node;
		this.minDrop = minDrop;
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
			ha.dp.setTitle("Searching for total size drop");
			ha.dp.setProgressText("   Traversing trees...");
			// This is filled only on this thread before invokeLater, and read only in the queued
			// runnable.
			final Vector found = new Vector();
			HeapModel hm = (HeapModel) ht.getModel();
			if (node.getIndex() == -1) {
				// The roots node has no total of its own: each root shown is a tree to search.
				int count = hm.getChildCount(node);
				for (int i = 0; i < count; i++) {
					Node child = (Node) hm.getChild(node, i);
					// Children with a negative index are not real objects and are skipped.
					if (child == null || child.getIndex() < 0) {
						continue;
					}
					searchTree(hm, child, tpath.pathByAddingChild(child), found);
				}
			} else {
				searchTree(hm, node, tpath, found);
			}
			done = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ha.dp.hide();
					if (found.size() == 0) {
						JOptionPane.showMessageDialog(ha, "Cannot find any total size drop of "
								+ numberFormatter.format(minDrop) + " bytes or more",
								"Search for total size drop", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					TreePath[] paths = new TreePath[found.size()];
					for (int i = 0; i < paths.length; i++) {
						paths[i] = (TreePath) found.elementAt(i);
						ht.expandPath(paths[i]);
					}
					ht.setSelectionPaths(paths);
					// The first path found is the highest one in the first tree searched.
					ht.scrollPathToVisible(paths[0]);
				}
			});
		}

		/**
		 * Walks one tree down its biggest children, one drop after another. The first call may
		 * lower the threshold for a small tree (HeapTree.adjustedThreshold); the rest of the walk
		 * keeps the lowered value.
		 */
		void searchTree(HeapModel hm, Node start, TreePath path, Vector found) {
			// Each root starts again from minDrop. A threshold lowered for one tree does not carry
			// over to the next.
			int margin = minDrop;
			TreePath p = ht.returnBigDrop(start, margin, path);
			// adjustedThreshold is read right after the first returnBigDrop, which sets it. -1
			// means the threshold was left as given.
			if (ht.adjustedThreshold != -1) {
				margin = ht.adjustedThreshold;
			}
			// This counts trees searched, not nodes.
			current++;
			while (p != null) {
				found.addElement(p);
				Node last = (Node) p.getLastPathComponent();
				long child = hm.getBiggestRealChild(last);
				// Every drop below is at most the child's total. Once that total is within margin,
				// no drop below can qualify, so the walk ends here.
				if (child < 0 || hi.getTotal(child) <= margin) {
					break;
				}
				Node next = new Node((int) child);
				// The search resumes at the found node's biggest child, and its path grows by one
				// node.
				p = ht.returnBigDrop(next, margin, p.pathByAddingChild(next));
			}
		}
	}
}
