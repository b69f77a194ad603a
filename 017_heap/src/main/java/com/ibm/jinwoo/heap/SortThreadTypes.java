/*
 * Sorts a TypeTableModel's rows by one column on a separate thread. It copies the chosen column's
 * values into row 0 of sortedArrary, puts each value's row index in row 1, and sorts the pair with
 * Arrays2. It then records the column and direction and notifies the table and its header.
 */
package com.ibm.jinwoo.heap;
import com.ibm.jinwoo.gc.Arrays2;

public class SortThreadTypes extends Thread
{
	TypeTableModel model = null;
	/**
	 * The model-only constructor sets this to 0. A value outside 0 to 2 skips the copy and sort,
	 * but the model is still marked as sorted by that column.
	 */
	int column;
    public SortThreadTypes(){}
	public SortThreadTypes(TypeTableModel model)	{
		this.model = model;
		column = 0;
	}
	public SortThreadTypes(TypeTableModel model, int column)	{
		this.model = model;
		this.column = column;
	}
	public SortThreadTypes(Runnable target){super(target);}
	public SortThreadTypes(Runnable target, String name){super (target, name);}
	public SortThreadTypes(String name){super(name);}
	public SortThreadTypes(ThreadGroup group, Runnable target){super(group, target);}
	public SortThreadTypes(ThreadGroup group, Runnable target, String name){super(group, target, name);}
	public SortThreadTypes(ThreadGroup group, String name){super(group, name);}
	
	public void run()
	{
		HeapInfo hi = model.hi;
		// table column 1 sorts by modelArray[2], column 2 by modelArray[1]
		switch(column)
		{
			case 0:
				for(int i = 0; i < hi.getNameTableLength(); i++)
				{
					model.sortedArrary[0][i] = model.modelArray[0][i];
					// Keeping each key's source row index beside it lets the sorted order map back
					// to rows of modelArray.
					model.sortedArrary[1][i] = i;
				}
				Arrays2.sort(model.sortedArrary);
				break;
			case 1:
                for(int i = 0; i < hi.getNameTableLength(); i++)
				{
					model.sortedArrary[0][i] = model.modelArray[2][i];	
					model.sortedArrary[1][i] = i;
				}
				Arrays2.sort(model.sortedArrary);
				break;
			case 2:
				for(int i = 0; i < hi.getNameTableLength(); i++)
				{
					model.sortedArrary[0][i] = model.modelArray[1][i];	
					model.sortedArrary[1][i] = i;
				}
				Arrays2.sort(model.sortedArrary);
				break;
		}
		model.sortedColumn = column;
		model.direction = true;
		model.fireTableDataChanged();
		// The header may be absent, so it is repainted only when set.
		if (model.tableHeader != null)  model.tableHeader.repaint();
	} // end of run()
} // end of SortThreadTypes
