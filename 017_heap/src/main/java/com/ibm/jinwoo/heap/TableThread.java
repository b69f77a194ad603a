/*
 * Runs as a background thread that builds an ObjectTableModel over a HeapInfo, fills the model's
 * sortedArrary with each object's total and index when that array is still null, then installs the
 * model on the JTable and sets its column widths and renderers.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * Fills a table with the heap objects sorted by total size
 */
public class TableThread extends Thread
{
	HeapInfo hi;
	JTable jt;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    
    public TableThread() {super();}
    
    public TableThread(HeapInfo hi)
    {
    	this.hi = hi;
    }
    
    public TableThread(Runnable target)
    {super(target);    	
    }

    public TableThread(Runnable target, String name)
    {super(target, name);}

    public TableThread(String name)
    {super(name);}

    public TableThread(ThreadGroup group, Runnable target)
    {super(group, target);}

    public TableThread(ThreadGroup group, Runnable target, String name)
    {super(group, target, name);}

    public TableThread(ThreadGroup group, String name)
    {super(group, name);}

    /**
     * Only this constructor sets jt, which run dereferences, so a thread that will be started must
     * be built with it.
     */
    public TableThread(JTable jt, HeapInfo hi)
    {
    	this.hi = hi;
    	this.jt = jt;
    }

    public void run()
    {
    	ObjectTableModel ott = new ObjectTableModel(hi);
    	ott.setTableHeader(jt.getTableHeader());
    	if (ott.sortedArrary==null)
    	{
	    	System.out.println(
	    	        "Requesting " +
	    	        numberFormatter.format(hi.getTotalLength() * 8) +
	    	        " bytes of Java heap.");
	    	// Row 0 holds each object's total and row 1 its index i, so each index stays paired
	    	// with its total through the sort.
	    	ott.sortedArrary = new long[2][hi.getTotalLength()];
	    	for (int i = 0; i < hi.getTotalLength(); i++)
	    	{
	    		ott.sortedArrary[0][i] = hi.getTotal(i);	
	    		ott.sortedArrary[1][i] = i;
	    	}
	    	System.out.println("Sorting table by TotalSize.");
	    	Arrays2.sort(ott.sortedArrary);
    	}

    	jt.setModel(ott);
    	TableColumn col = null;
    	TableColumnModel tcf = jt.getColumnModel();
        // Assumes the model exposes at least six columns; columns 0 to 3 get a NumberCellRenderer,
        // column 4 gets width 300 and column 5 width 80.
        for (int i = 0; i < 6; i++)
        {
        	col = tcf.getColumn(i);
         	if (i==0)
        	{
         		col.setPreferredWidth(80);
         		col.setCellRenderer(new NumberCellRenderer());
         	}
         	else if (i==1 || i==2 || i==3)
         	{
         		col.setPreferredWidth(50);
         		col.setCellRenderer(new NumberCellRenderer());
         	}
         	else if (i==5)
         		col.setPreferredWidth(80);
         	else
         		col.setPreferredWidth(300);
        }
    }
}
