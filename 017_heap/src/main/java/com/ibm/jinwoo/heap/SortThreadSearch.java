/*
 * Re-sorts the rows of a SearchTableModel by one column on its own thread. It walks modelArray,
 * whose row 1 holds the object indices of the search hits. At the same position in sortedArrary it
 * writes a key for the chosen column in row 0 and the index in row 1, then sorts the pairs with
 * Arrays2.sort. When done it sets sortedColumn, resets direction to DESCENDING and has the table
 * and header redraw.
 */
package com.ibm.jinwoo.heap;
import com.ibm.jinwoo.gc.Arrays2;

public class SortThreadSearch extends Thread {
    SearchTableModel om;
    int column;
    public SortThreadSearch() {
	}
    public SortThreadSearch(SearchTableModel o) {
    	om = o;
    	column = 0;
    }
    public SortThreadSearch(SearchTableModel o, int c) {
    	om = o;
    	column = c;
    }

	public SortThreadSearch(Runnable target) {
		super(target);
	}

	public SortThreadSearch(Runnable target, String name) {
		super(target, name);
		
	}

	public SortThreadSearch(String name) {
		super(name);
		
	}	

	public SortThreadSearch(ThreadGroup group, Runnable target) {
		super(group, target);
		
	}

	public SortThreadSearch(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);

	}

	public SortThreadSearch(ThreadGroup group, String name) {
		super(group, name);
	}
    
    /**
     * sortedArrary must be at least as long as modelArray in both rows, because each loop writes
     * one slot per hit. Example: hits 7 and 3 with sizes 40 and 16 give the pairs (40,7) and
     * (16,3) for column 1, and each pair must stay together so getValueAt still finds object 7
     * beside 40.
     */
    public void run() {             
		HeapInfo hi=om.hi;
		switch (column) {
		case 0:			
				for (int i=0;i<om.modelArray[0].length;i++) {
					// Column 0 uses modelArray row 0 unchanged as the key, and getValueAt shows
					// that value as TotalSize.
					om.sortedArrary[0][i]=om.modelArray[0][i];
					om.sortedArrary[1][i]=om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);
			break;
		case 1:					
				for (int i=0;i<om.modelArray[0].length;i++) {
					om.sortedArrary[0][i]=hi.getSize((int)om.modelArray[1][i]);
					om.sortedArrary[1][i]=om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);
			break;
		case 2:							
			// For Number of Childs
				for (int i=0;i<om.modelArray[0].length;i++) {
					// Both arms give the child count, so childless objects get the key 0.
					om.sortedArrary[0][i]=(hi.getChildLength((int)om.modelArray[1][i])==0)?0:hi.getChildLength((int)om.modelArray[1][i]);
					om.sortedArrary[1][i]=om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);					
			break;
		case 3:									
			// For Number of Parents
				for (int i=0;i<om.modelArray[0].length;i++) {
					// A null parent list gets the key 0.
					om.sortedArrary[0][i]=(hi.getParentsList()[(int)om.modelArray[1][i]]==null)?0:hi.getParentsList()[(int)om.modelArray[1][i]].length;
					om.sortedArrary[1][i]=(int)om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);					
			break;
		case 4:									
			// For Name
				for (int i=0;i<om.modelArray[0].length;i++) {
					long value=hi.getNameKey((int)om.modelArray[1][i]);					
					om.sortedArrary[0][i]=value;
					om.sortedArrary[1][i]=(int)om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);	
			break;			
		case 5:									
				// Column 5 keys by a name address from Hav or, without Hav, by the same name key
				// that column 4 uses.
				for (int i=0;i<om.modelArray[0].length;i++) {
					if (hi.isHav()==true) {
						// keep only the low 62 bits of the stored address
						om.sortedArrary[0][i]=0x3fffffffffffffffL & hi.getHav().getNameAddress(om.modelArray[1][i]);						
						System.out.println("model="+om.modelArray[1][i]+" sorted="+om.sortedArrary[0][i]);
					}
					else
						om.sortedArrary[0][i]=hi.getNameKey((int)om.modelArray[1][i]);
					om.sortedArrary[1][i]=om.modelArray[1][i];
				}	
				Arrays2.sort(om.sortedArrary);	
			break;					
		// Unknown columns leave sortedArrary as it was but still become sortedColumn.
		default:			
		break;
		}	
				
		// This is set only after the arrays are filled, so getValueAt picks the branch that
		// matches the new keys.
		om.sortedColumn=column;
		om.direction=SearchTableModel.DESCENDING;
	    om.fireTableDataChanged();	    
		if (om.tableHeader != null) {
			om.tableHeader.repaint();
		}			  
		
    }      
}
