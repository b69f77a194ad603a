/*
 * Builds a table of the free gaps between neighbouring heap objects on a background thread and
 * installs it in a JTable. run walks the objects in index order and finds each place where an
 * object starts past the previous object's end. It fills a two-row array with the gap length and
 * the gap's end offset from the base address, copies it, and sorts the copy with Arrays2. All of
 * this happens only while the model's sortedArrary is still null.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;

import javax.swing.JTable;

public class TableThreadGap extends Thread
{

	HeapInfo hi;
	JTable jt;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public TableThreadGap()
	{
	}

	public TableThreadGap(HeapInfo heap)
	{
		hi = heap;
	}

	public TableThreadGap(Runnable target)
	{
		super(target);

	}

	public TableThreadGap(Runnable target, String name)
	{
		super(target, name);
	}

	public TableThreadGap(String name)
	{
		super(name);
	}

	public TableThreadGap(ThreadGroup group, Runnable target)
	{
		super(group, target);
	}

	public TableThreadGap(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
	}

	public TableThreadGap(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public TableThreadGap(JTable table, HeapInfo heap)
	{
		hi = heap;
		jt = table;
	}

	public void run()
	{
		GapTableModel m3 = new GapTableModel(hi);
		m3.setTableHeader(jt.getTableHeader());
		if (m3.sortedArrary == null)
		{

			// Get the gap.
			int gapLen = 0;
			// Two passes over the same objects: the first only counts gaps so the arrays can be
			// sized exactly, the second fills them. Example: an object at 100 of size 16 followed
			// by one at 120 gives one gap, since 120 > 116.
			long chunkStart = hi.getAddress(0);
			long chunkEnd = chunkStart + hi.getSize(0);
			for (int i = 1; i < hi.getAddressLength(); i++)
			{
				chunkStart = hi.getAddress(i);
				if (chunkStart > chunkEnd)
				{
					gapLen++;
				}
				chunkEnd = hi.getAddress(i) + hi.getSize(i);
			}

			// Populating free nodes arrary

			System.out.println("Requesting " + numberFormatter.format((gapLen) * (Long.SIZE / 4)) + " bytes of Java heap.");
			m3.freeNodes = new long[2][gapLen];
			gapLen = 0;
			chunkEnd = hi.getAddress(0) + hi.getSize(0);
			for (int i = 1; i < hi.getAddressLength(); i++)
			{
				chunkStart = hi.getAddress(i);
				if (chunkStart > chunkEnd)
				{
					// Row 1 holds where the gap ends (the next object's start) relative to the
					// base address; row 0 its length, 120 - 116 = 4 in the example.
					m3.freeNodes[1][gapLen] = chunkStart - hi.getBaseAddress();
					m3.freeNodes[0][gapLen++] = chunkStart - chunkEnd;
				}
				chunkEnd = hi.getAddress(i) + hi.getSize(i);
			}

			System.out.println("Requesting " + numberFormatter.format((gapLen) * (Long.SIZE / 4)) + " bytes of Java heap.");
			m3.sortedArrary = new long[2][gapLen];

			for (int i = 0; i < gapLen; i++)
			{
				m3.sortedArrary[0][i] = m3.freeNodes[0][i];
				m3.sortedArrary[1][i] = m3.freeNodes[1][i];
			}

			System.out.println("Sorting table by TotalSize.");
			// Only the copy is sorted, so freeNodes keeps the order found in the walk.
			Arrays2.sort(m3.sortedArrary);
		}

		jt.setModel(m3);
		jt.getColumnModel().getColumn(0).setCellRenderer(new NumberCellRenderer());

	}
}
