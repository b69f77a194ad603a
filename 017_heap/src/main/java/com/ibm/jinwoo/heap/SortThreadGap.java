/*
 * Has the same shape as SortThread but serves a GapTableModel, and its switch holds only a default
 * case. So run reorders nothing: it records the column, sets direction to true, fires a data
 * change and repaints the header.
 */
package com.ibm.jinwoo.heap;

public class SortThreadGap extends Thread {
    GapTableModel om;
    int column;
    public SortThreadGap() {
    	
	}
    public SortThreadGap(GapTableModel o) {
    	om = o;
    	column = 0;
    }
    public SortThreadGap(GapTableModel o, int c) {
    	om = o;
    	column = c;
    }

	public SortThreadGap(Runnable target) {
		super(target);
	}

	public SortThreadGap(Runnable target, String name) {
		super(target, name);
		
	}

	public SortThreadGap(String name) {
		super(name);
		
	}	

	public SortThreadGap(ThreadGroup group, Runnable target) {
		super(group, target);
		
	}

	public SortThreadGap(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);

	}

	public SortThreadGap(ThreadGroup group, String name) {
		super(group, name);
	}
        
    public void run() {             
    	HeapInfo hi=om.hi;    	
		switch (column) {
		default:			
		break;
		}		
		om.sortedColumn=column;
		om.direction=true;
	    om.fireTableDataChanged();	    
		if (om.tableHeader != null) {
			om.tableHeader.repaint();
		}			 
    }         
}
