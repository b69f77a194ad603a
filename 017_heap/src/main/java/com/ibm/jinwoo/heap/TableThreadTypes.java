/*
 * Sums heap objects by type on a background thread and installs a per-type summary in a JTable.
 * run indexes a three-row array by each object's name key, adding own size, count and total size.
 * If the model has no sorted array yet, it builds one pairing each type's summed size with its key
 * and sorts it with Arrays2. After the model is set, column widths and renderers are applied.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableThreadTypes extends Thread
{

	HeapInfo hi;
	JTable jt;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public TableThreadTypes()
	{
	}

	public TableThreadTypes(HeapInfo heap)
	{
		hi = heap;
	}

	public TableThreadTypes(Runnable target)
	{
		super(target);

	}

	public TableThreadTypes(Runnable target, String name)
	{
		super(target, name);
	}

	public TableThreadTypes(String name)
	{
		super(name);
	}

	public TableThreadTypes(ThreadGroup group, Runnable target)
	{
		super(group, target);
	}

	public TableThreadTypes(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
	}

	public TableThreadTypes(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public TableThreadTypes(JTable table, HeapInfo heap)
	{
		hi = heap;
		jt = table;
	}

	/**
	 * Looks k up in sa, which must be sorted ascending for binarySearch to give a meaningful
	 * result; when found, adds v (cast to int) to row 0 and one to row 1 at that position.
	 */
	public void populateModelArray2(long[][] modelArray2, long[] sa, long k, long v)
	{

		int index = Arrays.binarySearch(sa, k);
		// A negative index means the key is not present
		if (index >= 0)
		{
			modelArray2[0][index] += (int)v;
			modelArray2[1][index]++;
		}

	}

	public void run()
	{
		TypeTableModel tm = new TypeTableModel(hi);

		System.out.println("Requesting " + numberFormatter.format(hi.getNameTableLength() * (Long.SIZE / 8)) + " bytes of Java heap.");
		tm.modelArray = new long[3][hi.getNameTableLength()];
		for (int jj = 0; jj < hi.getAddressLength(); jj++)
		{
			// Every getNameKey result must lie in 0 to getNameTableLength() - 1, the array width.
			// Example: two objects with key 3 and sizes 16 and 24 leave [0][3] = 40 and [1][3] =
			// 2.
			tm.modelArray[0][hi.getNameKey(jj)] += hi.getSize(jj);
			tm.modelArray[1][hi.getNameKey(jj)]++;
			tm.modelArray[2][hi.getNameKey(jj)] += hi.getTotal(jj);

		}
		tm.setTableHeader(jt.getTableHeader());
		if (tm.sortedArrary == null)
		{

			System.out.println("Requesting " + numberFormatter.format(hi.getNameTableLength() * (Long.SIZE / 8)) + " bytes of Java heap.");

			tm.sortedArrary = new long[2][hi.getNameTableLength()];
			for (int jj = 0; jj < hi.getNameTableLength(); jj++)
			{
				tm.sortedArrary[0][jj] = tm.modelArray[0][jj];
				// Row 1 stores the type key jj so each sorted size still identifies its type.
				tm.sortedArrary[1][jj] = jj;
			}
			System.out.println("Sorting table by Size.");
			Arrays2.sort(tm.sortedArrary);

		}

		jt.setModel(tm);
		TableColumnModel cm1 = jt.getColumnModel();
		TableColumn tc0 = cm1.getColumn(0);
		TableColumn tc1 = cm1.getColumn(1);
		TableColumn tc2 = cm1.getColumn(2);
		TableColumn tc3 = cm1.getColumn(3);
		// The three numeric columns stay narrow and column 3 gets most of the width.
		tc0.setPreferredWidth(20);
		tc1.setPreferredWidth(20);
		tc2.setPreferredWidth(20);
		tc3.setPreferredWidth(300);

		tc0.setCellRenderer(new NumberCellRenderer());
		tc1.setCellRenderer(new NumberCellRenderer());
		tc2.setCellRenderer(new NumberCellRenderer());

	}
}
