/*
 * Builds, on its own thread, a table of the parents of one heap object and installs it in a
 * JTable. run() creates a SearchTableModel and fills its sortedArrary with one column per parent:
 * row 0 holds the parent's total size and row 1 its index. It keeps an unsorted copy in
 * modelArray, sorts sortedArrary, sets the model on the table, and sets widths and renderers for
 * the first six columns. idx picks an entry in HeapInfo's parents list, and a non-negative total
 * replaces the counted number of parents.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ParentSearch extends Thread
{
	HeapInfo hi;
	JTable jt;
	long idx;
	/**
	 * -1 means no count was supplied, so run() uses the length of the parents entry for idx
	 * instead.
	 */
	int total=-1;
	String reg;

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public ParentSearch()
	{
		super();
	}

	public ParentSearch(HeapInfo hi)
	{
		super();

		this.hi = hi;
	}

	public ParentSearch(Runnable runnable)
	{
		super(runnable);
	}

	public ParentSearch(Runnable runnable, String name)
	{
		super(runnable, name);
	}

	public ParentSearch(String name)
	{
		super(name);
	}

	public ParentSearch(ThreadGroup group, Runnable runnable)
	{
		super(group, runnable);
	}

	public ParentSearch(ThreadGroup group, Runnable runnable, String name)
	{
		super(group, runnable, name);
	}

	public ParentSearch(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public ParentSearch(JTable jt, HeapInfo hi)
	{
		super();
		this.hi = hi;
		this.jt = jt;
	}

	public ParentSearch(JTable jt, HeapInfo hi, int idx)
	{
		super();
		this.hi = hi;
		this.jt = jt;
		this.idx = idx;
	}

	/**
	 * Passing total fixes the row count up front; for example, total 3 allocates three columns,
	 * which are then filled from the parents list.
	 */
	public ParentSearch(JTable jt, HeapInfo hi, long idx, int total)
	{
		super();
		this.hi = hi;
		this.jt = jt;
		this.idx = idx;
		this.total=total;
	}

	public ParentSearch(JTable jt, HeapInfo hi, long idx, String reg)
	{
		super();
		this.hi = hi;
		this.jt = jt;
		this.idx = idx;
		this.reg = reg;
	}
	
	public void run()
	{
		int result;
		int k =0;
		int i=0;
		SearchTableModel mytableModel = new SearchTableModel(hi,0);

		mytableModel.setTableHeader(jt.getTableHeader());
		
		// Rows are built only when the new model has no sortedArrary yet; otherwise the model is
		// installed as it is.
		if(mytableModel.sortedArrary == null)
		{
			System.out.println("[" + new java.util.Date() + "] Counting parents.");			
			if(total >=0 )
			{
				result = total;
			}
			else
			{
				// A null parents entry means the object has no parents, which gives a count of
				// zero.
				if(hi.getParentsList()[(int)idx] == null)
				{
					result = 0;
				}
				else
				{
					result = hi.getParentsList()[(int)idx].length;
				}
			}

			// With no parents, sortedArrary is given empty rows so the table is still filled.
			if(result <= 0)
			{
				mytableModel.sortedArrary = new long[2][0];
			}
			if(result >0)
			{
				int pos = 0;
				long nextAddress = 0;
				k=0;

				System.out.println("[" + new java.util.Date() + "] Requesting " + numberFormatter.format(result*4) + " bytes of Java heap.");
				System.out.println("[" + new java.util.Date() + "] Searching parents.");
				mytableModel.sortedArrary = new long[2][result];

				for(int i1=0; i1<hi.getParentsList()[(int)idx].length; i1++)
				{
					// Both rows are written at the same k, so each column pairs one parent's total
					// size with its index.
					mytableModel.sortedArrary[0][k] = hi.getTotal(hi.getParentsList()[(int)idx][i1]);
					mytableModel.sortedArrary[1][k++] = (long)hi.getParentsList()[(int)idx][i1];
				}
				// The header of column 4 gains the count; for example, 1234 parents appends
				// "(1,234 objects)".
				mytableModel.columnNames[4] += ("(" + numberFormatter.format(result) + " objects)");
			}

			i = 0;

			System.out.println("[" + new java.util.Date() + "] Requesting " + numberFormatter.format(mytableModel.sortedArrary[0].length * 8)  + " bytes of Java heap.");
			// modelArray is filled before the sort, so it keeps the parents in parents-list order.
			mytableModel.modelArray = new long[2][mytableModel.sortedArrary[0].length];

			for(int i2=0; i2<mytableModel.sortedArrary[0].length; i2++)
			{
				mytableModel.modelArray[0][i2] = mytableModel.sortedArrary[0][i2];
				mytableModel.modelArray[1][i2] = mytableModel.sortedArrary[1][i2];
			}

			System.out.println("[" + new java.util.Date() + "] Sorting table by TotalSize.");
			// Only sortedArrary is reordered here; modelArray keeps its copied order.
			Arrays2.sort(mytableModel.sortedArrary);
		}

		jt.setModel(mytableModel);

		TableColumnModel tc = jt.getColumnModel();
		// Columns 0 to 3 hold numbers and get NumberCellRenderer, column 4 is widest at 300, and
		// column 5 keeps the table's default renderer.
		for(int i2=0; i2<6; i2++)
		{
			TableColumn tt = tc.getColumn(i2);

			if(i2==0)
			{
				tt.setPreferredWidth(80);
				tt.setCellRenderer(new NumberCellRenderer());
			}
			else if(i2==1 || i2==2 || i2==3)
			{
				tt.setPreferredWidth(50);
				tt.setCellRenderer(new NumberCellRenderer());
			}
			else if(i2==5)
			{
				tt.setPreferredWidth(80);
			}
			else
			{
				tt.setPreferredWidth(300);
			}
		}
	}
}
