package com.ibm.jinwoo.gc;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileTask {
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat formatter = new SimpleDateFormat( "EEE MMM d HH:mm:ss yyyy");
	GCInfo gi = null;
	private String getLongestGCcycles() {
		String r = "";
		// The longest cycles are taken from the end of the sorted list and the shortest intervals
		// from the start. Each list shows at most five entries, or fewer when fewer cycles exist.
		ArrayList<Sorter> gcs = getSorter(gi.gccompleted);
		Collections.sort(gcs);
		r+="<li><span style=\"font-weight: bold;\"><B>Longest Garbage Collections</B></span>";
		for (int i = 0; i < 5 && i < gcs.size(); i++) {
			Sorter s = gcs.get(gcs.size()-i-1);
			r+="<BR>" + numberFormatter.format((long)s.value) + " ms" + " ("
					+ formatter.format(new Date(gi.timestamp[s.index])) + ")";
		}
		r+="</li>";
		gcs = getSorter(gi.since);
		Collections.sort(gcs);
		r+="<li><span style=\"font-weight: bold;\"><B>Shortest Garbage Collection Intervals</B></span> ";
		for (int i = 0; i < 5 && i < gcs.size(); i++) {
			Sorter s = gcs.get(i);
			r += "<BR>" + numberFormatter.format((long)s.value) + " ms" + " ("
					+ formatter.format(new Date(gi.timestamp[s.index])) + ")";
		}
		r += "</li>";
		return r;
	}
	/**
	 * Pairs each value with its array position so that, after sorting, the matching timestamp can
	 * still be looked up by index.
	 */
	private ArrayList<Sorter> getSorter(long[] gccompleted) {
		ArrayList<Sorter> al = new ArrayList<>();
		for (int i = 0; i < gccompleted.length; i++) {
			al.add(new Sorter(i, gccompleted[i]));
		}
		return al;
	}
	
	StringBuilder csvsb = new StringBuilder();
	Date csvDate = new Date();
	
	public void writeCSV(BufferedWriter bw, boolean flush) {
		// The builder and date are reused for every row, so the previous row must be cleared
		// first.
		csvsb.setLength(0);
		// Each row is built only from slot 0 of each array.
		int idx = 0;
		// Every field is quoted because the default-locale number format inserts grouping
		// separators, so 1234567 becomes 1,234,567, which would otherwise split into extra CSV
		// columns.
		csvsb.append('"').append(numberFormatter.format(gi.total[idx]-gi.free[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.free[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.total[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.af[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.freeBefore[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.totalBefore[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.freeNursery[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.totalNursery[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.freeNurseryBefore[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.totalNurseryBefore[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.completed[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.since[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.mark[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.sweep[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.compact[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.gccompleted[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(getOverhead(idx))).append('"').append(',');
		// Only the value 1 prints Yes. Any other value prints No.
		if (gi.outOfHeapSpace[idx] == 1)
			csvsb.append('"').append("Yes").append('"').append(',');
		else
			csvsb.append('"').append("No").append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.naf[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.ngc[idx])).append('"').append(',');
		// The column count stays the same either way: when freeMemBefore is null, this slot holds
		// the timestamp instead of a number.
		if (gi.freeMemBefore == null) {
			csvDate.setTime(gi.timestamp[idx]);
			csvsb.append('"').append(GCTableModel.dateFormatter.format(csvDate)).append('"').append(',');			
		} else {
			csvsb.append('"').append(numberFormatter.format(gi.freeMemBefore[idx])).append('"').append(',');						
		}
		csvsb.append('"').append(numberFormatter.format(gi.freeMemAfter[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.totalMemBefore[idx])).append('"').append(',');
		csvsb.append('"').append(numberFormatter.format(gi.totalMemAfter[idx])).append('"').append(',');
		csvDate.setTime(gi.timestamp[idx]);
		csvsb.append('"').append(GCTableModel.dateFormatter.format(csvDate)).append('"');
		try {
			bw.write(csvsb.toString());
			bw.newLine();
			// The flag lets callers batch several rows before flushing.
			if (flush) bw.flush();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Zeroes every array at slot totalGC. The slot must be within each array's length.
	 */
	public void reset(int totalGC) {
		gi.outOfHeapSpace[totalGC] = 0;
		gi.timestamp[totalGC] = 0; 
		gi.freeNursery[totalGC] = 0; 
		gi.totalNursery[totalGC] = 0; 
		gi.freeNurseryBefore[totalGC] = 0; 
		gi.totalNurseryBefore[totalGC] = 0; 
		gi.freeBefore[totalGC] = 0; 
		gi.freeMemAfter[totalGC] = 0; 
		gi.freeMemBefore[totalGC] = 0; 
		gi.totalMemAfter[totalGC] = 0; 
		gi.totalMemBefore[totalGC] = 0; 
		gi.totalBefore[totalGC] = 0; 
		gi.free[totalGC] = 0; 
		gi.total[totalGC] = 0; 
		gi.mark[totalGC] = 0; 
		gi.sweep[totalGC] = 0; 
		gi.compact[totalGC] = 0; 
		gi.af[totalGC] = 0; 
		gi.since[totalGC] = 0; 
		gi.sinceJ9[totalGC] = 0; 
		gi.completed[totalGC] = 0; 
		gi.ngc[totalGC] = 0; 
		gi.gccompleted[totalGC] = 0;
		gi.exclusiveDuration[totalGC] = 0.0f; 
		gi.filePointer[totalGC] = 0;
		gi.naf[totalGC] = 0; 
		gi.freeSOA[totalGC] = 0; 
		gi.freeLOA[totalGC] = 0; 
		gi.totalSOA[totalGC] = 0; 
		gi.totalLOA[totalGC] = 0; 
		gi.totalBeforeSOA[totalGC] = 0; 
		gi.totalBeforeLOA[totalGC] = 0; 
		gi.freeBeforeSOA[totalGC] = 0; 
		gi.freeBeforeLOA[totalGC] = 0; 

	}

}
