/*
 * Builds a sort key for one column of a GC table model and hands it off to be sorted, running as
 * its own Thread. run reads the model's shared GCInfo (tableModel.hi) and picks a column layout
 * from info.type and, for type 2, from info.simpleSolaris. For rows start through end it fills
 * tableModel.sortedArrary: row 0 gets the value shown in the chosen column and row 1 gets the
 * GCInfo index that value came from. After Arrays2.sort it records the sorted column and direction
 * on the model, fires a data-changed event and repaints the header if there is one. getOverhead
 * and isStartPoint work out the overhead column from the same GCInfo arrays.
 */
package com.ibm.jinwoo.gc;

import java.text.NumberFormat;

public class SortThreadGC extends Thread {
  /**
   * Model whose hi data, start/end window and sortedArrary buffer run reads and writes. Only the
   * two model constructors set it.
   */
  GCTableModel tableModel;
  /**
   * Column index within the layout that info.type selects. The same number means different data
   * per type: 7 is completed for type 0 but Tnursery for type 1.
   */
  int column;
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

  /**
   * Leaves tableModel null, so it must be assigned before run or getOverhead is called, since both
   * read tableModel.hi first.
   */
  public SortThreadGC() {
	  
  }
  
  /**
   * Column 0 is the used-heap column in all four layouts, so this sorts by used.
   */
  public SortThreadGC(GCTableModel objectTableModel) {
    tableModel = objectTableModel;
    this.column = 0; // first column
  }

  /**
   * column is stored without a range check. A value with no case in the active layout sorts
   * nothing, but run still updates sortedColumn and fires the change event.
   */
  public SortThreadGC(GCTableModel objectTableModel, int column) {
    tableModel = objectTableModel;
    this.column = column;
  }
  
  /**
   * These Thread-style constructors set only the target, name or group, and leave tableModel null
   * and column 0. Since run is overridden here, run works from the model fields, not from a
   * target.
   */
  public SortThreadGC(Runnable target) {
      super( target );
    }
      public SortThreadGC( Runnable target, String name )
      {
        super( target, name );
      }
    public SortThreadGC( String name )
    {
      super( name );
    }
  public SortThreadGC( ThreadGroup group, Runnable target )
  {
    super( group, target );
  }
   public SortThreadGC( ThreadGroup group, Runnable target, String name )
    {
      super( group, target, name );
    }
    public SortThreadGC( ThreadGroup group, String name )
    {
      super( group, name );
    }	

  /**
   * Returns overhead for entry idx as a whole percent. Type 0 uses completed/(since+completed) and
   * other types use gccompleted/(since+gccompleted). Example: gccompleted 30 and since 90 give
   * 30*100/120 = 25. The cast truncates, so 33.9 becomes 33.
   */
  public int getOverhead(int idx) {
    GCInfo info = tableModel.hi;
    // no overhead is reported at the start point of a run
    if(isStartPoint(idx)) {
    	return 0;
    }
    // Type 0 treats an entry whose naf is zero as having no overhead, before any division is
    // tried.
    if(info.type == 0 && info.naf[idx] == 0) return 0;
    if(info.type == 0) {
      // A zero sum means an empty interval, so 0 is returned instead of dividing by zero.
      if(info.since[idx]+info.completed[idx] == 0) return 0;
      return (int)(info.completed[idx]*100.0f/(info.since[idx]+info.completed[idx]));
    } else {
    	// Types 1 and 2 reach this branch. It divides by the same since value but takes
    	// gccompleted, the array behind the busy column.
    	if(info.since[idx]+info.gccompleted[idx] == 0) return 0;
      return (int)(info.gccompleted[idx]*100.0f/(info.since[idx]+info.gccompleted[idx]));
    }
  }

  // true for the first entry and wherever the GC count does not increase
  // over the previous entry
  boolean isStartPoint(int idx) {
    GCInfo info = tableModel.hi;
    // Any index outside 0..free.length-1 gives false rather than an exception. Because the bound
    // comes from free, ngc must be at least that long for the comparison below.
    if(idx >= info.free.length || idx <0) return false;
    if(idx == 0) { // global gc start point
      return true;
    } else if(info.ngc[idx-1] >= info.ngc[idx]) {
      // Example: ngc 57 followed by 3, or 57 followed by 57, marks a start point. 57 followed by
      // 58 does not.
      return true;
    }
    return false;
  }

  /**
   * Each case walks i from start to end inclusive while idx counts from 0, so each row of
   * sortedArrary needs at least end-start+1 slots. For example, start 40 and end 44 fill idx 0..4
   * with entries 40..44.
   */
  public void run() { 
    GCInfo info = tableModel.hi;
    // Type 0 layout has 17 columns, 0 to 16, and ends with overhead, OOM, naf and gc id.
    if(info.type == 0) {
      switch(column) {
        case 0: // used
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Used is total minus free for the same entry. For example, total 512 and free 600
            // give -88, which the next line stores as 0.
            tableModel.sortedArrary[0][idx] = info.total[i]-info.free[i];
            // clamp negative usage to zero
            if(tableModel.sortedArrary[0][idx]<0) tableModel.sortedArrary[0][idx]=0;
            // Row 1 keeps the GCInfo index so each value can still be traced back to its entry
            // after sorting.
            tableModel.sortedArrary[1][idx] = i;
          }
          // Both rows are passed to Arrays2 together, so row 0 and row 1 must both be filled for
          // every idx before this call.
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 1: // free
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.free[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 2: // total
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 3: // %
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.af[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 4: // freed
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // freed appears only in the type 0 layout.
            tableModel.sortedArrary[0][idx] = info.freed[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 5: // free before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 6: // total before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 7: // completed
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.completed[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 8: // sincelastGC
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.since[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 9: // mark 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // mark, sweep and compact exist only in the type 0 layout (columns 9 to 11) and the
            // type 1 layout (columns 12 to 14).
            tableModel.sortedArrary[0][idx] = info.mark[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 10: // sweep 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.sweep[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 11: // compact 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.compact[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 12: // busy 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Busy sorts on gccompleted. getOverhead divides by this array for types other than 0,
            // while type 0 overhead uses completed.
            tableModel.sortedArrary[0][idx] = info.gccompleted[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 13: // overhead 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
          	// The start point is tested with the model's own isStartPoint. Entries that pass it
          	// still go through getOverhead, which also applies this class's start-point test.
          	if(tableModel.isStartPoint(i)) {
          		tableModel.sortedArrary[0][idx] = 0;
          	} else {
          		tableModel.sortedArrary[0][idx] = getOverhead(i);
          	}
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 14: // OOM 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // OOM is a 0/1 flag. Every slot starts at 0, then each outOfHeapSpace index inside the
            // window is set to 1.
            tableModel.sortedArrary[0][idx] = 0;
            tableModel.sortedArrary[1][idx] = i;
          }
          // A null outOfHeapSpace leaves every flag at 0, and indices outside start..end are
          // skipped.
          if(info.outOfHeapSpace != null) {
          	for(int j=0; j < info.outOfHeapSpace.length; j++) {
          		if(info.outOfHeapSpace[j] >= tableModel.start &&
          				info.outOfHeapSpace[j] <= tableModel.end) {
          			// An entry index becomes a slot by subtracting start. For example, start 10
          			// and an OOM at entry 12 set slot 2. A repeated index just sets the same slot
          			// to 1 again, and row 1 was already filled by the loop above.
          			tableModel.sortedArrary[0][info.outOfHeapSpace[j]-tableModel.start] = 1;
          		}
          	}
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 15: // naf 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // naf is the same array getOverhead checks for type 0 before it divides.
            tableModel.sortedArrary[0][idx] = info.naf[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 16: // gc id
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // gc id sorts on the raw ngc count that isStartPoint compares between neighbouring
            // entries.
            tableModel.sortedArrary[0][idx] = info.ngc[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
      }
    } else if(info.type == 1) {
      // Type 1 layout has 24 columns, 0 to 23. It adds nursery columns at 6 to 9 and the four
      // memory before/after columns at 20 to 23, and moves overhead, OOM, naf and gc id to 16 to
      // 19.
      switch(column) {
        case 0: // used
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i]-info.free[i];
            // clamp negative usage to zero
            if(tableModel.sortedArrary[0][idx]<0) tableModel.sortedArrary[0][idx]=0;
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 1: // free
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.free[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 2: // total
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 3: // free %
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.af[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 4: // free before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 5: // total before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 6: // free nursery 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Nursery sizes: free and total after GC are at 6 and 7, and their before-GC values
            // are at 8 and 9.
            tableModel.sortedArrary[0][idx] = info.freeNursery[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 7: // Tnursery
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalNursery[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 8: //  free nursery before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeNurseryBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 9: // total nursery before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalNurseryBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 10: // completed
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // completed is sortable here, but for type 1 getOverhead divides by gccompleted
            // instead.
            tableModel.sortedArrary[0][idx] = info.completed[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 11: // sincelastGC
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.since[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 12: // mark 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.mark[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 13: // sweep 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.sweep[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 14: // compact 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.compact[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 15: // busy 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.gccompleted[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 16: // overhead 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
          	// Same two-stage start-point handling as type 0 column 13: the model's test first,
          	// then the one inside getOverhead.
          	if(tableModel.isStartPoint(i)) {
          		tableModel.sortedArrary[0][idx] = 0;
          	} else {
          		tableModel.sortedArrary[0][idx] = getOverhead(i);
          	}
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 17: // OOM  
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = 0;
            tableModel.sortedArrary[1][idx] = i;
          }
          if(info.outOfHeapSpace != null) {
          	for(int j=0; j < info.outOfHeapSpace.length; j++) {
          		if(info.outOfHeapSpace[j] >= tableModel.start &&
          				info.outOfHeapSpace[j] <= tableModel.end) {
          			// Same window offset as the type 0 OOM column: slot equals entry index minus
          			// start.
          			tableModel.sortedArrary[0][info.outOfHeapSpace[j]-tableModel.start] = 1;
          		}
          	}
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 18: // naf 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.naf[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 19: // gc id 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.ngc[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;         
        case 20: // FreeMemBefore 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Columns 20 to 23 read arrays that only this type 1 layout sorts on. No other switch
            // refers to them.
            tableModel.sortedArrary[0][idx] = info.freeMemBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;         
        case 21: // Free Mem After 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeMemAfter[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;         
        case 22: // Mem Before 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalMemBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;         
        case 23: // Mem After 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalMemAfter[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;         
      }
    } else if(info.type == 2 && !info.simpleSolaris) {
      // Type 2 without simpleSolaris has 16 columns, 0 to 15, with nursery columns at 5 to 8 and
      // perm columns at 9 to 11. It has no completed, mark, sweep, compact, OOM or naf column.
      switch(column) {
        case 0: // used
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i]-info.free[i];
            // clamp negative usage to zero
            if(tableModel.sortedArrary[0][idx]<0) tableModel.sortedArrary[0][idx]=0;
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 1: // free
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.free[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 2: // total
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 3: // free before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 4: // total before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 5: // free nursery 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeNursery[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 6: // Tnursery 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalNursery[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 7: // free nursery before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeNurseryBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 8: // Tnursery before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalNurseryBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 9: // free Perm  
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Perm columns exist only in this layout. There is free perm and both perm before-GC
            // values, but no total perm after GC.
            tableModel.sortedArrary[0][idx] = info.freePerm[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 10: // free Perm before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freePermBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 11: // total Perm before
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalPermBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 12: // sincelastGC
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.since[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 13: // busy 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.gccompleted[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 14: // overhead 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Unlike types 0 and 1, no model start-point test comes first. getOverhead alone
            // returns 0 at this class's start points and otherwise takes its gccompleted branch.
            tableModel.sortedArrary[0][idx] = getOverhead(i);
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 15: // gc id
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.ngc[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
      }
    } else if(info.type == 2 && info.simpleSolaris) {
      // The simpleSolaris layout has nine columns, 0 to 8: used, free, total, the two before-GC
      // sizes, since, busy, overhead and gc id.
      switch(column) {
        case 0: // used
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i]-info.free[i];
            // clamp negative usage to zero
            if(tableModel.sortedArrary[0][idx]<0) tableModel.sortedArrary[0][idx]=0;
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 1: // free
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.free[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 2: // total
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.total[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 3: // free before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.freeBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 4: // total before gc
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.totalBefore[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 5: // sincelastGC
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.since[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 6: // busy 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.gccompleted[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 7: // overhead 
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            // Same overhead path as the full type 2 layout, with no model start-point test first.
            tableModel.sortedArrary[0][idx] = getOverhead(i);
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
        case 8: // gc id
          for(int i=tableModel.start, idx=0; i <= tableModel.end; i++, idx++) {
            tableModel.sortedArrary[0][idx] = info.ngc[i];
            tableModel.sortedArrary[1][idx] = i;
          }
          Arrays2.sort(tableModel.sortedArrary);
          break;
      }
    }
    // Reached in every case, including a type outside 0 to 2 or a column with no case. In those
    // cases sortedArrary keeps its previous contents, but sortedColumn still changes.
    tableModel.sortedColumn=column;
    // direction is reset to true on every sort, whatever it was before.
    tableModel.direction = true;

    // Listeners are told all data changed only after sortedArrary, sortedColumn and direction have
    // all been set.
    tableModel.fireTableDataChanged();
    
    // The header is optional. When present it is repainted after the sort, and a null header is
    // skipped.
    if(tableModel.tableHeader != null) {
      tableModel.tableHeader.repaint();
    }
  }
}
