/*
 * Turns the selected rows of a HeapTree into clipboard text, one line per node. createTransferable
 * orders the selection by tree row and indents each line by its depth relative to the shallowest
 * selected path. Each line gives the node's total size, an optional share of heap size, own size,
 * child count, name and hex address. Index -1 writes a column header line instead, and -2 a note
 * on how many children remain.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class TreeSelection extends TransferHandler
{
	static NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * When set, each line also shows the total as a percentage of the heap size and the header
	 * names that column.
	 */
	boolean percentage;
	private String node;

	@Override
	public Transferable createTransferable(JComponent c)
	{
		TreePath[] t = ((HeapTree)c).getSelectionPaths();
		// Row 0 holds each path's tree row, row 1 its position in t; after sorting, p[1][i] is
		// read as the index into t of the i-th line to write.
		int[][] p = new int[2][t.length];
		for (int j = 0; j < t.length; j++)
		{
			p[0][j] = ((HeapTree)c).getRowForPath(t[j]);
			p[1][j] = j;
		}
		Arrays2.sort(p);
		int[] c1 = new int[t.length];
		// At least one path must be selected, since t[0] is read. Example: paths of depth 3, 4 and
		// 5 give indents of 0, 1 and 2 spaces.
		int min = t[0].getPathCount();
		for (int j = 0; j < c1.length; j++)
		{
			c1[j] = t[j].getPathCount();
			if (c1[j] < min)
			{
				min = c1[j];
			}
		}
		for (int j = 0; j < c1.length; j++)
		{

			c1[j] -= min;
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < t.length; i++)
		{

			Node w = (Node)t[p[1][i]].getLastPathComponent();
			if (w != null)
			{
				int idx = w.getIndex();
				HeapInfo hi = ((HeapModel)((HeapTree)c).getModel()).hi;
				if (idx == -1)
				{
					if (percentage)
					{
						b
						.append("TotalSize (TotalSize/HeapSize%) [ObjectSize] NumberOfChildObject("
								+ nf.format(hi.getRootChildrenLength()) + ") ObjectName Address\n");

					}
					else
					{
						b
						.append("TotalSize [ObjectSize] NumberOfChildObject("
								+ nf.format(hi.getRootChildrenLength()) + ") ObjectName Address\n");
					}
				}
				else
				{

					if (idx == -2)
					{

						b.append("There are " + nf.format(w.getNumberOfChildren()) + " more children");

					}
					else
					{
						for (int j = 0; j < c1[p[1][i]]; j++)
						{
							b.append(' ');
						}
						// An object with no child array gets a child count written as 0.
						if (hi.getChild()[idx] != null)
						{
							if (percentage)
							{
								// Integer division truncates the share: total 250 in a heap of
								// 1,000 gives 25%, and 1 in 1,000 gives 0%.
								b.append(nf.format(hi.getTotal(idx)) + " ("
										+ ((100L * hi.getTotal(idx)) / hi.getHeapSize()) + "%)" + " [" + nf.format(hi.getSize(idx))
										+ "] " + nf.format(hi.getChild()[idx].length) + " " + hi.getName(idx) + " 0x"
										+ Long.toHexString(hi.getAddress(idx)) + "\n");

							}
							else
							{
								b.append(nf.format(hi.getTotal(idx)) + " [" + nf.format(hi.getSize(idx)) + "] "
										+ nf.format(hi.getChild()[idx].length) + " " + hi.getName(idx) + " 0x"
										+ Long.toHexString(hi.getAddress(idx)) + "\n");
							}
						}
						else
						{
							if (percentage)
							{
								b.append(nf.format(hi.getTotal(idx)) + " ("
										+ ((100L * hi.getTotal(idx)) / hi.getHeapSize()) + "%)" + " [" + nf.format(hi.getSize(idx))
										+ "] 0 " + hi.getName(idx) + " 0x" + Long.toHexString(hi.getAddress(idx)) + "\n");

							}
							else
							{
								b.append(nf.format(hi.getTotal(idx)) + " [" + nf.format(hi.getSize(idx)) + "] 0 " + hi.getName(idx)
										+ " 0x" + Long.toHexString(hi.getAddress(idx)) + "\n");
							}
						}
					}

				}
			}

		}
		return new StringSelection(b.toString());
	}

	public int getSourceActions(JComponent c)
	{
		// Only COPY is offered, so the tree can serve as a copy source but not a move source.
		return COPY;
	}

	public void setPercentage(boolean percentage)
	{
		this.percentage = percentage;
	}
}
