package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.ui.PlatformUI;

/**
 * One opened performance log: the file name, one file-pointer entry per record, the thread dumps,
 * the header columns and per-column CPU totals.
 */
public class ProjectRecord {
	
	String perfFileName = null;
	ArrayList entryList = null;
	ArrayList threadDumpList = null;
	String [] header = null;
	float [] totalCPU = null;
	String [] threadName = null;
	long [] processID = null;
	List<PerformanceData> performanceDataList;
	String [] data = null;

	/**
	 * Empty constructor
	 */
	public ProjectRecord()
	{		
	}

	public ProjectRecord(String perfFileName,
							ArrayList entryList,
							ArrayList threadDumpList)
	{
		this.perfFileName = perfFileName;
		this.entryList = entryList;
		this.threadDumpList = threadDumpList;
	}
	
	/**
	 * Only this constructor creates performanceDataList, which calculateTotalCPU fills; the thread
	 * dump list starts empty.
	 */
	public ProjectRecord(String perfFileName, ArrayList entryList,
			String[] hd, float[] cpu) {
		this.perfFileName = perfFileName;
		this.entryList = entryList;
		this.threadDumpList = new ArrayList();
		this.header = hd;
		this.totalCPU = cpu;
		this.performanceDataList = new ArrayList<PerformanceData>();
	}

	/**
	 * Access method for the perfFileName property.
	 *
	 * @return   the current value of the perfFileName property
	 */
	public String getPerfFileName()
	{
		return perfFileName;
	}

	/**
	 * Sets the value of the perfFileName property.
	 *
	 * @param aPerfFileName the new value of the perfFileName property
	 */
	public void setPerfFileName(String aPerfFileName)
	{
		perfFileName = aPerfFileName;
	}

	/**
	 * Access method for the entryList property.
	 *
	 * @return   the current value of the entryList property
	 */
	public ArrayList getEntryList()
	{
		return entryList;
	}

	/**
	 * Sets the value of the entryList property.
	 *
	 * @param aEntryList the new value of the entryList property
	 */
	public void setEntryList(ArrayList aEntryList)
	{
		entryList = aEntryList;
	}

	/**
	 * Access method for the threadDumpList property.
	 * @return   the current value of the threadDumpList property
	 */
	public ArrayList getThreadDumpList()
	{
		return threadDumpList;
	}


	/**
	 * Sets the value of the threadDumpList property.
	 *
	 * @param aThreadDumpList the new value of the threadDumpList property
	 */
	public void setThreadDumpList( ArrayList aThreadDumpList )
	{
		threadDumpList = aThreadDumpList;
	}
	
	/**
	 * The thread dump list must be non-null; the empty constructor leaves it null until
	 * setThreadDumpList is called.
	 */
	public void addThreadDumpList(ThreadDump td)
	{
		threadDumpList.add(td);
	}
	
	/**
	 * Check if the project has any thread dump associated with it
	 * @return boolean
	 */
	public boolean hasThreadDump() {
		
		return (threadDumpList.size() != 0);
	}
	
	/**
	 * Smallest dump timestamp. The list must not be empty, because get(0) throws on an empty list.
	 */
	public long getFirstTimeStampThreadDump()
	{
		if (threadDumpList.size() == 1)
			return ((ThreadDump) threadDumpList.get(0)).timeStamp;
			
		long temp = 0;
		long first = ((ThreadDump) threadDumpList.get(0)).timeStamp;
		
		for (int i=1; i<threadDumpList.size(); i++) {
			temp = ((ThreadDump) threadDumpList.get(i)).timeStamp;
			if (temp < first)
				first = temp;
		}
		
		return first;
	}
	
	/**
	 * Largest dump timestamp, with the same non-empty precondition.
	 */
	public long getLastTimeStampThreadDump()
	{
		if (threadDumpList.size() == 1)
			return ((ThreadDump) threadDumpList.get(0)).timeStamp;
			
		long temp = 0;
		long last = ((ThreadDump) threadDumpList.get(0)).timeStamp;
		
		for (int i=1; i<threadDumpList.size(); i++) {
			temp = ((ThreadDump) threadDumpList.get(i)).timeStamp;
			if (temp > last)
				last = temp;
		}
		
		return last;
	}
	
	/**
	 * Turns per-column CPU totals into averages over all entries, e.g. a total of 150 across 3
	 * entries gives 50. Thread and process ids come from the first entry's line.
	 */
	public void calculateTotalCPU()
	{
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(this.getPerfFileName(), "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		long loc = ((FilePointerEntry) this.entryList.get(0)).getLocation();
		try {
			raf.seek(loc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String line = null; 
		try {
			line = raf.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Commas and tabs separate fields and quotes are dropped, so quoted CSV fields come out
		// without quotes and empty fields keep their place; getProcessID and getThreadID read
		// data by header index.
		StringTokenizer st = new StringTokenizer(line, ",\t", true);
		data = new String[this.header.length];
		int j = 0;
		if (data.length > 0)
			data[0] = "";
		while (st.hasMoreTokens() && j < data.length) {
			String tok = st.nextToken();
			if (tok.equals(",") || tok.equals("\t")) {
				j++;
				if (j < data.length)
					data[j] = "";
			} else {
				data[j] = tok.replace("\"", "").trim();
			}
		}
		String id = null;
		ThreadDump td = null;
		// Thread names come from the last dump; with no dumps td stays null and getThreadName
		// returns "".
		if (this.threadDumpList.size()>0) 
			td = (ThreadDump) this.threadDumpList.get(threadDumpList.size()-1);
		j = 0;
		long numberOfEntries = this.entryList.size();
		// Guards the division below against an empty entry list.
		if (numberOfEntries == 0)
			numberOfEntries = 1;
		for (int i = 0; i < this.header.length; i++) {
			// Keeps only per-thread "% Processor Time" columns and skips the _Total and Idle columns. j
			// advances only here, so totalCPU must hold values for exactly these columns in header
			// order.
			if ((this.header[i].indexOf(TableContentProvider.PROCESSOR_TIME) < 0) ||
				(this.header[i].indexOf(TableContentProvider.PROCESSOR_TIME_TOTAL) >= 0) ||
				(this.header[i].indexOf(OpenPerfLogJob.PROCESSOR_IDLE) >= 0)) {
					continue;
				}
			id = TableContentProvider.getID(this.header[i]);
			if (id == null) 
				continue;
			long pid = this.getProcessID(this.header, id);									
			long tid = this.getThreadID(this.header, id);
			String tname = TableContentProvider.getThreadName(tid, td);
			// Fallback name is the header text inside the parentheses, e.g.
			// "\\HOST\Thread(java/12)\% Processor Time" gives "java/12".
			if (tname.length() == 0) {
				tname = this.header[i].
						substring((this.header[i].indexOf(
								TableContentProvider.THREAD_INDEX) 
								+
								TableContentProvider.THREAD_INDEX.length()),
								this.header[i].indexOf(
										TableContentProvider.PROCESSOR_TIME));
			}
			// Skips the two leading backslashes, so the example above gives "HOST".
			String hostName = this.header[i].substring(2, 
					this.header[i].indexOf(TableContentProvider.THREAD_INDEX));
			PerformanceData pd = new PerformanceData (totalCPU[j++]/numberOfEntries, pid, tid, tname, hostName);
			this.performanceDataList.add(pd);
		}
		// Views may only be touched on the display thread, so the update is queued. Both views
		// must be open in the active page, because findView returns null otherwise.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
			FileInfoView fileInfoView = (FileInfoView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.ibm.jinwoo.performance.linux.fileInfoView");
				
			((TableContentProvider)fileInfoView.getViewer().getContentProvider()).performanceDataList = performanceDataList;
			fileInfoView.getViewer().setContentProvider( new TableContentProvider(performanceDataList));
			fileInfoView.getViewer().refresh();
			AverageTableViewPart avg = (AverageTableViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.ibm.jinwoo.performance.linux.averageTableView");
			avg.getViewer().setContentProvider(new TableContentProvider(performanceDataList));
			avg.getViewer().refresh();
			}
		});
	}
	
	/**
	 * Value of the "ID Process" column for the same instance id: 0 for an empty cell, -1 when
	 * there is no such column. Needs data filled by calculateTotalCPU.
	 */
	public long getProcessID(String [] header, String id)
	{
		for (int i=0; i<header.length; i++) {
			if ((header[i].indexOf(id) >= 0) &&
				(header[i].indexOf(TableContentProvider.PROCESS_ID) >= 0)) {
					if (data[i].length()== 0)
						return 0;
					return Long.parseLong(data[i]);
			}
					
		}
		return -1;
	}
	
	/**
	 * Same lookup for the "ID Thread" column.
	 */
	public long getThreadID(String [] header, String id)
	{
		for (int i=0; i<header.length;i++) {
			if ((header[i].indexOf(id) >= 0) &&
				(header[i].indexOf(TableContentProvider.THREAD_ID) >= 0)) {
					if (data[i].length()==0)
						return 0;
					return Long.parseLong(data[i]);
			}
		}
		return -1;
	}
}
