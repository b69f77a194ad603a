/*
 * Gives JFace table viewers one PerformanceData row per thread for a chosen log entry. updateModel
 * picks the path. An entry carrying a PsRecord becomes rows built from its PsEntry values. Any
 * other entry goes to updateModelORG, which reads that entry's CSV row into data and matches
 * header columns by their bracketed instance id. readSet and the single-line parsers build
 * PsRecords from whitespace-split ps lines, using the previous record's times. Thread names come
 * from a thread dump when a native id matches.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider {
	
	/**
	 * Fragments of per-thread counter headers such as \\web1\Thread(java/12)\% Processor Time;
	 * each doubled backslash in these literals is one backslash in the matched text.
	 */
	static final String PROCESSOR_TIME = ")\\% Processor Time"; 
	static final String THREAD_INDEX = "\\Thread(";
	static final String PROCESSOR_TIME_TOTAL = "(_Total/_Total)\\% Processor Time";
	static final String PROCESS_ID = ")\\ID Process";
	static final String THREAD_ID = ")\\ID Thread";
	long timestamp = 0;
	List<PerformanceData> performanceDataList;
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	ProjectRecord pr = null;
	String [] data = null;
	
	
	public TableContentProvider() {
		this.performanceDataList = new ArrayList<PerformanceData>();
	}

	public TableContentProvider(List<PerformanceData> performanceDataList) {
		this.performanceDataList = performanceDataList;
	}

	/**
	 * With no list, falls back to data, the raw fields of the last CSV row read.
	 */
	public Object[] getElements(Object inputElement) {
		
		if (performanceDataList == null)
			return data;
		return performanceDataList.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void change(String msg) {
		this.data[0] = msg;
	}
	
	public void updateModelORG(ProjectRecord pr, int index, ThreadDump td, long timestamp) {
		
		if (pr == null) {
			return;
		}
		this.timestamp = timestamp;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(pr.getPerfFileName(), "r");
			long loc = ((FilePointerEntry) pr.entryList.get(index)).getLocation();
			raf.seek(loc);
			String line = raf.readLine();
			// The -1 limit keeps trailing empty fields, so a row ending in commas still lines up
			// with the header; fields past the header length are dropped.
			String[] fields = line.replace("\"", "").split("[,\t]", -1);
			data = new String[pr.header.length];
			for (int j = 0; j < fields.length && j < data.length; j++)
				data[j] = fields[j].trim();
			performanceDataList.clear();
			String id = null;
			for (int i = 0; i < pr.header.length; i++) {
				if ((pr.header[i].indexOf(PROCESSOR_TIME) < 0) ||
					(pr.header[i].indexOf(PROCESSOR_TIME_TOTAL) >= 0)) {
						continue;
					}
				id = getID(pr.header[i]);
				// id might be null
				if (id == null)
					continue;
				long pid = getProcessID(pr.header, id);	
				long tid = getThreadID(pr.header, id);
				float cpu = 0;
				// Hopefully data[i] is the CPU value
				if (data[i].length() != 0) 
					cpu = Float.parseFloat(data[i]);
				String tname = getThreadName(tid, td);
				// Without a name from the dump, the text between Thread( and )\% Processor Time is
				// used, e.g. java/12.
				if (tname.length() == 0) {
					tname = pr.header[i].
							substring((pr.header[i].indexOf(THREAD_INDEX) + THREAD_INDEX.length()),
									(pr.header[i].indexOf(PROCESSOR_TIME)));
				}
				// Drops the first two characters, so \\web1\Thread(... gives web1.
				String hostName = pr.header[i].substring(2, 
						pr.header[i].indexOf(THREAD_INDEX));
				PerformanceData pd = new PerformanceData (cpu, pid, tid, tname, hostName);
				performanceDataList.add(pd);
			}
				
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Takes the first ( through the first ), brackets included, so Thread(java/12)\% Processor
	 * Time gives (java/12); a ( at index 0 or a missing bracket gives null.
	 */
	public static String getID(String input)
	{
		int start = input.indexOf('(');
		int end = input.indexOf(')');
		if ((start > 0) && (end > 0)) 
			return input.substring(start, end+1);
		
		// Something wrong happened
		return null;
	}
	
	/**
	 * Reads data, so updateModelORG must have filled it for the same header. Returns the first
	 * matching ID Process cell, 0 if blank, -1 if no column matches.
	 */
	public long getProcessID(String [] header, String id)
	{
		for (int i=0; i<header.length; i++) {
			if ((header[i].indexOf(id) >= 0) &&
				(header[i].indexOf(PROCESS_ID) >= 0)) {
					if (data[i].length() == 0)
						return 0;
					return Long.parseLong(data[i]);
			}
		}
		return -1;
	}
	
	public long getThreadID(String [] header, String id)
	{
		for (int i=0; i<header.length;i++) {
			if ((header[i].indexOf(id) >= 0) &&
				(header[i].indexOf(THREAD_ID) >= 0)) {
					if (data[i].length()==0)
						return 0;
					return Long.parseLong(data[i]);
			}
		}
		return -1;
	}
	
	/**
	 * Returns the fourth whitespace token, used as the thread (LWP) id. A line of exactly three
	 * tokens returns the third, and shorter lines give null.
	 */
	public String getThreadID(String line){
		String id = null;
		StringTokenizer st = new StringTokenizer(line);
		int count = 0;
		while (st.hasMoreTokens()) {
			id = st.nextToken();
			if (count == 3)
				break;
			count++;
		}
			
		if (count==3) 
			return id;
		return null;
	}
	
	/**
	 * Parses the second token as the PID. A one-token line parses that token, and an empty line
	 * gives -1.
	 */
	public long getProcessID(String line)
	{
		String id = null;
		StringTokenizer st = new StringTokenizer(line);
		int count = 0;
		while (st.hasMoreTokens()) {
			id = st.nextToken();
			if (count == 1)
				break;
			count++;
		}
			
		if (count==1) 
			return Long.parseLong(id);
		return -1;
	}
	
	/**
	 * Parses the ninth token with timeStampFormat, then with timeStampFormat2, and returns its
	 * epoch milliseconds. Gives 0 when neither format fits and -1 when the line has too few
	 * tokens.
	 */
	public long getCPUTime(String line)
	{
		String id = null;
		StringTokenizer st = new StringTokenizer(line);
		int count = 0;
		while (st.hasMoreTokens()) {
			id = st.nextToken();
			if (count == 8)
				break;
			count++;
		}
		if (count == 8) {
			Date dt = null;
			try {
				dt = OpenPerfLogJob.timeStampFormat.parse(id);
			} catch (ParseException e) {
				try {
					dt = OpenPerfLogJob.timeStampFormat2.parse(id);
				} catch (ParseException e1) {
					e1.printStackTrace();
					return 0;
				}
			}
			if (dt == null)
				return -1;
			return dt.getTime();
		}
		return -1;
	}

	/**
	 * Reads non-blank lines until one without a time field, which is consumed, or until end of
	 * file. With a previous record, each thread gets a PsEntry whose usage is its growth since
	 * then; e.g. 5300 now and 5000 before gives 300.
	 */
	public PsRecord readSet(RandomAccessFile raf, PsRecord previousRecord) 
													throws IOException
	{	
		String line = null;
		String id;
		PsRecord record = null;
		record = new PsRecord();
		int count = 0;
		while ((line = raf.readLine()) != null) {
			count++;
			if (record == null)
				continue;
			if (line.length() > 0) {
				id = getThreadID(line);
				long tm = getCPUTime(line);
				// Possible that we've come to the end of the logs 
				if (tm == -1)
					break;
				if ((previousRecord == null) || (id == null)) {
					record.getTable().put(id, new Long(tm));
					continue;
				}
				PsEntry newEntry = new PsEntry();
				Hashtable preTable = previousRecord.getTable();
				Long preTm = (Long) preTable.get(id);
				// So we already have the previous data for this thread
				if (preTm != null) {
					long delta = tm - preTm.longValue();
					if (delta > 0)
						newEntry.setUsage(delta);
				}
				else {
					// A thread missing from the previous set is charged its whole time, since new
					// Date(0).getTime() is 0.
					newEntry.setUsage(tm - (new Date(0)).getTime());
				}
				// Now we need to add PID, and the user, thread (LWP) and command the rows show
				newEntry.setPid(getProcessID(line));
				// Limit 10 keeps the tenth column, the command, whole even when it has spaces; the
				// first column is taken as the user.
				String[] tokens = line.trim().split("\\s+", 10);
				newEntry.setUid(tokens[0]);
				newEntry.setLwp(Long.parseLong(id));
				if (tokens.length > 9) newEntry.setCmd(tokens[9]);
				record.getTable().put(id, newEntry);
			}
		}
		System.out.println("count=" + count);
		// EOF is set only when the file ran out, not when a short line ended the set.
		if (line == null)
			record.setEOF(true);
		return record;
	}
	
	/**
	 * Clears and refills performanceDataList in place, so a viewer sharing this list sees the new
	 * rows on refresh.
	 */
	public void updateModel(ProjectRecord pr, int index, ThreadDump td, long timestamp) {
		
		if (pr == null) {
			return;
		}
		this.timestamp = timestamp;
		// A perfmon (CSV) entry has no ps record: its row is read back from the log instead.
		if (((FilePointerEntry) pr.entryList.get(index)).getRecord() == null) {
			updateModelORG(pr, index, td, timestamp);
			return;
		}
		try {
			performanceDataList.clear();
			String id = null;
			PsRecord psr1 = ((FilePointerEntry) pr.entryList.get(index)).getRecord();
			Enumeration keys = psr1.getTable().keys();
			while (keys.hasMoreElements()) {
				id = (String) keys.nextElement();
				PsEntry entry = (PsEntry) psr1.getTable().get(id);
				long tid = entry.getLwp();
				String tname = getThreadName(tid, td);
				// The dump's thread name, or nothing, is followed by the ps command in brackets,
				// and the user id fills the host-name slot of the row.
				if ((tname == null) || (tname.length() == 0)) {
					tname = "(" + entry.getCmd() + ")";
				}
				else {
					tname = tname + "(" + entry.getCmd() + ")";
				}
				String userid = entry.getUid();
				float cpu = entry.getUsage();
				PerformanceData pd = new PerformanceData (cpu, entry.getPid(), tid, tname, userid);
				performanceDataList.add(pd);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Name of the first dump thread whose native id equals tid, or an empty string when there is
	 * no dump or no match.
	 */
	public static String getThreadName(long tid, ThreadDump t) {
		if (t == null) 
			return "";
		for (int i = 0; i < t.nid.length; i++) {
			 if (t.nid[i] == tid) 
				  return t.name[i];
		}
		return "";
	}
	
}
