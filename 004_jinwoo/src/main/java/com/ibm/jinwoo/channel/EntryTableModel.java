/*
 * Collects the trace lines of one connection from a series of log files into a table of timestamp,
 * thread and message. The constructor runs the whole scan before returning, behind a progress
 * dialog. printLines walks the files in the set's order and skips those outside the connection's
 * time range. printFile then tests each line with isWanted against the current group of
 * timestamp-plus-thread keys. Those keys are handed out in groups sharing one timestamp, kept in
 * one-element arrays so the state carries from file to file.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.util.CounterFilterInputStream;
import com.ibm.jinwoo.util.FileProgressDialog;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class EntryTableModel extends AbstractTableModel {
	public static final String[] columnNames = { "Timestamps", "Thread", "Trace" }; 
	private SortedSet<Map.Entry<File, Date>> sortedFileSet;
	/**
	 * The four lists are parallel: index i in each describes table row i, and printFile appends to
	 * them together.
	 */
	public ArrayList<String> timestampString = new ArrayList<String>();
	ArrayList<String> entry = new ArrayList<String>();
	ArrayList<Date> timestamp = new ArrayList<Date>();
	ArrayList<String> threadID = new ArrayList<String>();
	FileProgressDialog dialog;
	
	public EntryTableModel (Component parent, SortedSet<Map.Entry<File, Date>> sortedFileSet, SignatureValue signature, long taskLength) {
		this.sortedFileSet = sortedFileSet;
    	entry.clear();
    	threadID.clear();
    	timestamp.clear();

    	long ts = System.currentTimeMillis();
		// printLines and printFile write messages and progress to this dialog, so it must exist
		// before the scan starts; taskLength is its overall maximum.
		dialog = new FileProgressDialog(parent, "Searching for connection [" + signature.signature + "]", taskLength);
		dialog.setVisible(true);
		printLines(sortedFileSet,signature.timestampTid);
		dialog.dispose();
		long ts2 = System.currentTimeMillis();
		System.out.println("elapsed time (ms): " + (ts2-ts));
		return;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public int getRowCount() {
		return entry.size();
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= entry.size()) {
			return "";
		}
		switch (columnIndex) {
		case 0:
			return timestamp.get(rowIndex);
		case 1:
			return threadID.get(rowIndex);
		default:
			return entry.get(rowIndex);
		}
	}
	
	/**
	 * Precondition: tspid must hold at least one key whose text parses as a timestamp, otherwise
	 * first() on the empty sorted set throws NoSuchElementException.
	 */
	public void printLines(SortedSet<Map.Entry<File, Date>> sorted, Set<String> tspid) {
		boolean abort = false;
		@SuppressWarnings("unchecked")
		Map.Entry<File, Date>[] array = sorted.toArray(new Map.Entry[sorted.size()]);
		SortedSet<Map.Entry<String, Date>> sortedTspid = getSortedTspid(tspid);
		Date earliest = sortedTspid.first().getValue();
		Date last = sortedTspid.last().getValue();
		@SuppressWarnings("unchecked")
		ArrayList<String>[] wanted = (ArrayList<String>[])new ArrayList[1]; 
		Date[] current = new Date[1];
		int number = 0;
		for (int i=0; i<array.length; i++ ) {
			File file = array[i].getKey();
			Date fileTimestamp = array[i].getValue();
			dialog.subMessage.setText("Processing " + file.getName());
			dialog.mainMessage.setText("Parsing file #" + (++number)+ " of " + array.length);
			// A file whose successor starts before the earliest key cannot hold any key, so it is
			// skipped; the last file has no successor and is never skipped by this test. Skipped
			// files are still marked complete so the progress bar advances.
			if (i + 1 < array.length) {
				Date nextFileTimestamp = array[i+1].getValue(); 
				if (earliest.after(nextFileTimestamp)) {
					dialog.setCurrentTaskCompleted((int)file.length());
					continue;
				}
			}
			if (fileTimestamp.after(last)) {
				dialog.setCurrentTaskCompleted((int)file.length());
				continue;
			}	
			abort = printFile(file,tspid,wanted,current);
			if (abort == true) {
				return;
			}
		}
	}
	
	/**
	 * Parses each key into a Date, drops keys that do not parse, and returns the entries ordered
	 * by that Date through Analyzer.getSortedSetByValues.
	 */
	private SortedSet<Map.Entry<String, Date>> getSortedTspid(Set<String> tspid) {
		
		TreeMap<String, Date> fileMap = new TreeMap <String, Date> ();
		Iterator<String> iterator = tspid.iterator();
		for (;iterator.hasNext();) {
			String tstid = iterator.next();
			Date timeStamp = null;
			try {
				timeStamp = Analyzer.timeStampFormat.parse(tstid);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (timeStamp == null) {
				System.out.println("Cannot parse timestamp from " + tstid);
				continue;
			}
			fileMap.put(tstid, timeStamp);
			
		}
		return Analyzer.getSortedSetByValues(fileMap);

	}

	private boolean printFile(File file, Set<String> tspid, ArrayList<String>[] wanted,  Date[] current) {
		String[] split = new String[3];
		FileInputStream fis;
		CounterFilterInputStream pmis = null;
		boolean abort = false;
		try {
			fis = new FileInputStream(file);
			pmis = new CounterFilterInputStream(fis);
			dialog.setCurrentTaskMaximum(pmis.getStreamSize());
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			for (String line; (line = br.readLine()) != null; ) {
				dialog.setCurrentTaskValue(pmis.getTotalBytesRead());
				int result = isWanted(line, tspid, wanted,current);
				// Any positive result is a match; the value is the key's 1-based position in the
				// group and is not used further.
				if (result >= 1) {
					getTimestampTid(line, split);
					if (split[2] != null) {
						try {
							// Parsing comes first so that a ParseException leaves all four lists
							// unchanged and still aligned.
							timestamp.add(Analyzer.timeStampFormat.parse(split[0]));
							timestampString.add(split[0]);
							entry.add(split[2]);
							threadID.add(split[1]);
						} catch (ParseException e) {	
						}
					}
					fireTableRowsInserted (entry.size()-1,entry.size()-1);
				} else if (result == -1) {
					abort =true;
					break;
				}
			}
			br.close();
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pmis != null) {
			dialog.setCurrentTaskCompleted(pmis.getStreamSize());
		} 
		return abort;
	}
	
	/**
	 * Returns the 1-based position of the wanted key the line starts with, 0 for a line that is
	 * not wanted, or -1 when the keys are used up.
	 */
	private int isWanted(String line, Set<String> timestampTid, ArrayList<String>[] wanted, Date[] current) {

// check if we have wanted keys. 
		//First time
		if (wanted[0] == null) {
			// On the first call the group is the first key, in the set's iteration order, that
			// parses as a timestamp, plus the keys right after it with the same timestamp; the
			// loop stops at the first parseable key with a different one.
			Date firstTimeStamp = null;
			Iterator<String> tspidIterator = timestampTid.iterator();
			while (tspidIterator.hasNext()) {
				String tstid = tspidIterator.next();
				
				//Does timestampT id header has a legit timestamp ?
				Date tstidTimeStamp = null;
				try {
					tstidTimeStamp = Analyzer.timeStampFormat.parse(tstid);
				} catch (Exception ex) { } 
				if (tstidTimeStamp == null) {
					continue;
				}

					if (firstTimeStamp == null) {
						wanted[0] = new ArrayList<String>();
						wanted[0].add(tstid); 
						System.out.println("first ts " + tstid);
	// keep the timestamp
						current[0] = tstidTimeStamp;
						firstTimeStamp = tstidTimeStamp;
					} else if (firstTimeStamp.equals(tstidTimeStamp)) {
						wanted[0].add(tstid); 
						System.out.println("ts " + tstid);
					} else {
						//	break when we get the first mismatch
						break;
					}
				}
		}
		
//		 check if the line has this timestamp.Tid. If not,
//		we'll crawl farther until we get a line with wanted
		 	int count = 1;
			Iterator<String> wantedIterator = wanted[0].iterator();
			while (wantedIterator.hasNext()) {
				String wantedTstid = wantedIterator.next();
				if (line.startsWith(wantedTstid)) {
					return count;		//Found it!
				}
				count ++;
			}	
			
/*
 * 		previous got nothing.
 * 		Do we have a line with legit timestamp?			
 * 		if after current, try to get a next key set.
 */
			Date lineTimeStamp = null;
			// Only a line that parses as a timestamp later than the current group's can move the
			// search on; other lines return 0.
			try {
				lineTimeStamp = Analyzer.timeStampFormat.parse(line);
			} catch (Exception ex) { } 
			
			if (lineTimeStamp !=  null && lineTimeStamp.after(current[0])) {
				Date firstTimeStamp = null;
				Iterator<String> tspidIterator = timestampTid.iterator();
				while (tspidIterator.hasNext()) {
					String tstid = tspidIterator.next();
					
					//Does timestampT id header has a legit timestamp ?
					Date tstidTimeStamp = null;
					try {
						tstidTimeStamp = Analyzer.timeStampFormat.parse(tstid);
					} catch (Exception ex) { } 
					// Keys at or before the current timestamp are ignored; the first later key
					// starts the new group and the next later key with another timestamp ends it.
					// Example: keys iterated as 10:00, 10:05, 10:05, 10:09 with current 10:00 give
					// a group of the two 10:05 keys.
					if (tstidTimeStamp != null && tstidTimeStamp.after(current[0])) {
						if (firstTimeStamp == null) {
							wanted[0].clear();
							wanted[0].add(tstid); 
							System.out.println("new ts " + tstid);
		// keep the timestamp
							firstTimeStamp = tstidTimeStamp;
						} else if (firstTimeStamp.equals(tstidTimeStamp)) {
							wanted[0].add(tstid); 
							System.out.println("ts " + tstid);
						} else {
							//	break when we get the first mismatch
							break;
						}
					}
				}
				if 	(firstTimeStamp != null) {		 // we have a next key set
					current[0] = firstTimeStamp;
					count = 1;
					wantedIterator = wanted[0].iterator();
					while (wantedIterator.hasNext()) {
						String wantedTstid = wantedIterator.next();
						// The line that caused the switch is tested against the new group, so a
						// line opening that group is still matched.
						if (line.startsWith(wantedTstid)) {
							return count;		//Found it!
						}
						count ++;
					}			
				} else {	// no more
					return -1;
				}
			}
			return 0;
	}
	
	/**
	 * Splits "[stamp] thread text" into split[0] with brackets, split[1] and split[2]. Example:
	 * "[A] B C D" gives end 2, split[0] "[A]", rest "B C D", space at 1, so split[1] "B" and
	 * split[2] "C D". With no ']' after position 0, or no space after the rest's first character,
	 * all three become null.
	 */
	public static void getTimestampTid (String line, String[] split) {
		int end = line.indexOf(']');
		if (end > 0) {
			split[0] = line.substring(0, end+1);
			split[1] = line.substring(end+2);
			if (split[1] != null) {
				int space = split[1].indexOf(' ');
				if (space > 0) {
					split[2] = split[1].substring(space+1);
					split[1] = split[1].substring(0,space);
					return;
				}
			}
		}
		split[2] = null;
		split[1] = null;
		split[0] = null;
		return;
	}
	/**
	 * Also empties the file set passed to the constructor, since it is held by reference; no table
	 * event is fired.
	 */
	public void clear() {
		sortedFileSet.clear();
		timestampString.clear();
		entry.clear();
		timestamp.clear();
		threadID.clear();
	}


}
