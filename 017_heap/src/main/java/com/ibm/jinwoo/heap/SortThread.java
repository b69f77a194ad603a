/*
 * Rebuilds an ObjectTableModel's sortedArrary for one column on its own thread. For columns 0 to 5
 * it fills row 0 with that column's key and row 1 with the object index, either from HeapInfo
 * arrays or, for Hav-backed dumps, through a Hav read method, then sorts the pairs with
 * Arrays2.sort. Afterwards it records the column, resets direction to true and notifies the table
 * and its header.
 */
package com.ibm.jinwoo.heap;
import com.ibm.jinwoo.gc.Arrays2;

public class SortThread extends Thread {
    ObjectTableModel om;
    int column;
    public SortThread() {
	}
    public SortThread(ObjectTableModel o) {
    	om = o;
    	column = 0;
    }
    public SortThread(ObjectTableModel o, int c) {
    	om = o;
    	column = c;
    }

	public SortThread(Runnable target) {
		super(target);
	}

	public SortThread(Runnable target, String name) {
		super(target, name);
		
	}

	public SortThread(String name) {
		super(name);
		
	}	

	public SortThread(ThreadGroup group, Runnable target) {
		super(group, target);
		
	}

	public SortThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);

	}

	public SortThread(ThreadGroup group, String name) {
		super(group, name);
	}
    
    /**
     * This needs om set and both rows of om.sortedArrary at least hi.getTotalLength() long; the
     * Thread-only constructors leave om null.
     */
    public void run() {             
		HeapInfo hi=om.hi;
		switch (column) {
		case 0:			
			if (hi.isHav()==true)
				hi.getHav().readTotalToArray(om.sortedArrary);
			else {				
			// For Total
				for (int i=0;i<hi.getTotalLength();i++) {
					om.sortedArrary[0][i]=hi.getTotal(i);
					om.sortedArrary[1][i]=i;
				}	
			}
				Arrays2.sort(om.sortedArrary);
			break;
		case 1:
			if (hi.isHav()==true)
				hi.getHav().readSizeToArray(om.sortedArrary);
			else {				
			// For Size
				for (int i=0;i<hi.getTotalLength();i++) {
					om.sortedArrary[0][i]=hi.getSize(i);
					om.sortedArrary[1][i]=i;
				}				
			}
				Arrays2.sort(om.sortedArrary);
			break;
		case 2:
			if (hi.isHav()==true)
				hi.getHav().readNChildToArray(om.sortedArrary);
			else {						
			// For Number of Childs
				for (int i=0;i<hi.getTotalLength();i++) {
					// The key is the child count, and a null child array counts as 0.
					om.sortedArrary[0][i]=(hi.getChild()[i]==null)?0:hi.getChild()[i].length;
					om.sortedArrary[1][i]=i;
				}	
			}
				Arrays2.sort(om.sortedArrary);						
			break;
		case 3:
			if (hi.isHav()==true)
				hi.getHav().readAddressToArray(om.sortedArrary);
			else {					
			// For Number of Parents
				for (int i=0;i<hi.getTotalLength();i++) {
					om.sortedArrary[0][i]=(hi.getParentsList()[i]==null)?0:hi.getParentsList()[i].length;
					om.sortedArrary[1][i]=i;
				}	
			}
				Arrays2.sort(om.sortedArrary);						
			break;
		case 4:
			if (hi.isHav()==true)
				hi.getHav().readNameToArray(om.sortedArrary);	
			else {				
			// For Name
				for (int i=0;i<hi.getTotalLength();i++) {
					// Sorting uses the numeric name key, not the name text.
					long value=hi.getNameKey(i);
					om.sortedArrary[0][i]=value;
					om.sortedArrary[1][i]=i;
				}	
			}						
			Arrays2.sort(om.sortedArrary);
			break;			
		case 5:
			if (hi.isHav()==true)
				hi.getHav().readAddressToArray(om.sortedArrary);
			else {				
			// For Address
				for (int i=0;i<hi.getTotalLength();i++) {
					om.sortedArrary[0][i]=hi.getAddress(i);
					om.sortedArrary[1][i]=i;				
				}	
			}
			Arrays2.sort(om.sortedArrary);
			break;			
		// Any other column leaves sortedArrary untouched but still becomes sortedColumn below.
		default:			
		break;
		}
		om.sortedColumn=column;
		// A fresh sort always starts in descending order.
		om.direction=true;
	    om.fireTableDataChanged();	    
		if (om.tableHeader != null) {
			om.tableHeader.repaint();
		}			  
		
    }      
}
