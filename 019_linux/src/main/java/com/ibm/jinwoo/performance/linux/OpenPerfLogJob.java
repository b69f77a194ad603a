/*
 * Reads one Linux "ps" log and a set of IBM javacore thread dumps, and registers the results with
 * Application. run picks the first file that contains the ps column header and passes it to
 * processPsLog. processPsLog opens the shared reader raf and calls readSet repeatedly, so that
 * each block of ps output becomes a PsRecord with per-thread CPU deltas against the previous
 * block. Every other file goes to processJavacore, which makes two passes: one counts threads to
 * size the ThreadDump arrays, and the other fills them. The intern tables and date formatters are
 * static, so all jobs share them; line, previousLine and st are instance fields shared across
 * methods.
 */
package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.Analyzer;
import com.ibm.jinwoo.thread.FileTask;
import com.ibm.jinwoo.thread.ThreadDump;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class OpenPerfLogJob extends Job {
	/**
	 * Interning table: getUID stores each distinct UID string under itself, so equal UIDs from
	 * many ps lines share one instance. Entries are only ever added here.
	 */
	static Hashtable uidTable = new Hashtable();
	static Hashtable cmdTable = new Hashtable();
	/**
	 * getEntry reads ps lines by token position in this layout: 0 UID, 1 PID, 3 LWP, 8 TIME and 9
	 * onward CMD.
	 */
	static final String PS_HEADER = "UID        PID  PPID   LWP  C NLWP STIME TTY          TIME CMD";
	static final String TIMESTAMP_SIGNATURE = " users,  load average: ";
	static final String CPU_SIGNATURE1 = "Cpu(s):"; 
	static final String CPU_SIGNATURE2 = "CPU states:";
	static final String CPU_SIGNATURE3 = "total";
	static final String MEM_SIGNATURE = "Mem:";
	static final String SWAP_SIGNATURE = "Swap:";

	static final String currentThreadSignature = "1XMCURTHDINFO";
	static final String stackLineHeader = "3XHSTACKLINE";
	static final String stackLineHeader2 = "3HPSTACKLINE";
	static final String signatureMore = "4XEMORENOTSHOWN";
	static final String stackTraceHeader = "4XESTACKTRACE";
	static final String signatureAllThread = "1XMTHDINFO";
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	static final String threadIDSignature 						= "\" (TID:";
	static final String threadIDSignature60						= "\" TID:";
	static final String sys_threadSignature 					= ", sys_thread_t:";
	static final String sys_threadSignature60 					= ", j9thread_t:";
	static final String threadNativeIDSignature 				= ", native ID:";
	static final String threadNativeIDSignatureIBM6 			= "(native thread ID:";
	static final String threadStateSignature 					= ", state:";
	static final String threadHeader 		= "3XMTHREADINFO";				
	static final String threadHeader1 		= "3XMTHREADINFO1";
	static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy'/'MM'/'dd 'at' HH:mm:ss"); 
	static final String timeStampSignature = "1TIDATETIME";
	/**
	 * processJavacore accepts a file as a javacore only when its first line starts with this text.
	 */
	static final String javacoreSignature = "NULL           ------------------------------------------------------------------------";
	static final String PROCESSOR_TIME = "%CPU";
	static final String PROCESSOR_TIME_TOTAL = "(_Total/_Total)\\% Processor Time"; 
	static final String PROCESSOR_IDLE = "\\Thread(Idle";
	static final String PAGES = "\\Memory\\Pages/sec";
	static final String VIRTUAL = ")\\Virtual Bytes";
	static final String VIRTUAL_TOTAL = "\\Process(_Total)\\Virtual Bytes";
	public static SimpleDateFormat timeStampFormat = new SimpleDateFormat("HH:mm:ss");	
	public static SimpleDateFormat timeStampFormat2 = new SimpleDateFormat("dd-HH:mm:ss");
	public static SimpleDateFormat timeStampFormatOS = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy ");

	File file = null;
	String[] fileNames = null;
	/**
	 * Opened by processPsLog and consumed by readSet, so readSet must only be called after
	 * processPsLog has set it.
	 */
	BufferedReader raf = null;
	/**
	 * Last line read. readSet and processJavacore both use it, and readSet relies on its null
	 * value to detect end of file.
	 */
	String line = null;
	/**
	 * Holds the line just before a ps header, which readSet parses as that block's OS timestamp.
	 */
	String previousLine = null;
	StringTokenizer st = null;
	long fileLength = 0;
	long filePointer = 0;
	/**
	 * Collects one FilePointerEntry per ps block after the first, and is handed to ProjectRecord
	 * once parsing ends.
	 */
	ArrayList entryList = new ArrayList();
	
	String path = null;
	ProjectRecord pr = null;

	 /**
	  * Returns the canonical instance for uid, adding it on first sight. A repeated "root", for
	  * example, returns the first "root" string stored.
	  */
	 static String getUID(String uid) {
		if ( uidTable.containsKey(uid)) {
			return (String)uidTable.get(uid);
		} else {
			uidTable.put(uid, uid);
			return uid;
		}
	}
	
	static String getCMD(String cmd) {
		if ( cmdTable.containsKey(cmd)) {
			return (String)cmdTable.get(cmd);
		} else {
			cmdTable.put(cmd, cmd);
			return cmd;
		}
	}

	
	/**
	 * names[0] becomes the job name, so the array must not be empty; when p is given, each element
	 * of the caller's array is overwritten with p + File.separator + name.
	 */
	public OpenPerfLogJob(String[] names, String p) {
		super(names[0]);
		fileNames = names;
		path = p;
		if ( p != null) {
			for ( int i = 0; i < fileNames.length; i++) {
				fileNames[i] =  path + File.separator + fileNames[i];
			}		
		}
	}

    /**
     * The ps log must be handled first, because the job cancels when no file holds PS_HEADER. Only
     * the first matching file is treated as the ps log; every other file, including a second ps
     * log, goes to processJavacore.
     */
    protected IStatus run(IProgressMonitor monitor) {
    	IStatus status = null;
    	int perflogIndex = -1;
    	// search for "ps" log file.
    	for ( int i = 0; i < fileNames.length; i++) {
    		if ( isPslog(fileNames[i]) ) {
    			perflogIndex = i;
	    		// process it first.
	    		status = processPsLog(monitor, fileNames[i]);
	    		if ( status == Status.CANCEL_STATUS) return status;
	    		break;
	    	}
    	}
    	
    	// check if we have "ps" log file.
    	if ( perflogIndex == -1) return Status.CANCEL_STATUS;
    	
    	// process rest of the files.
    	for ( int i = 0; i < fileNames.length; i++) {
   			// The loop skips only the index already processed. A cancel from any javacore stops
   			// the loop, and otherwise the last javacore's status is returned.
   			if ( perflogIndex != i) { 
   				status = processJavacore(monitor, fileNames[i]);
    		}
    		if ( status == Status.CANCEL_STATUS) {
    			return status;
    		}
    	}
    	    	    	
    	return status;
    }
    
    /**
     * Scans the whole file for the ps header and stops at the first match. It returns false at end
     * of file, or when opening or reading throws; the finally block closes the reader in every
     * case.
     */
    public boolean isPslog(String fileName) {
    	BufferedReader br = null;
    	String line = null;
    	try {
    	    br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
			for ( line = br.readLine(); line != null; line = br.readLine()) {
				if ( line.indexOf(PS_HEADER) >= 0) {
					break;
				}
			}	
	    	if ( line == null) {
	    		return false;
	    	} else {
			    br.close();
	    		return true;
	    	}	    	
    	} catch ( Exception e) {
    		e.printStackTrace();
    	} finally {
    		if ( br != null) try { br.close(); } catch ( Exception e) { e.printStackTrace(); }
    	}
    	return false;
    }

    /**
     * Sleeps for waitTime milliseconds. Any Throwable, including an interrupt or a null argument,
     * is caught and reported with a message instead of being thrown.
     */
    private void mysleep(Integer waitTime) {
		try {
			System.out.println("Waiting");
			Thread.sleep(waitTime.intValue());
		} catch (Throwable e) {
			System.out.println("Wait time interrupted");
		}
	}

    // get timestamp from top
	public Date getTimeStamp(String line) {
		// Returns the first whitespace-separated token that parses as HH:mm:ss, or null if none
		// does. The parse succeeds when a token starts with a time, so "10:15:30," would match.
		StringTokenizer stLine = new StringTokenizer(line);
		Date dt = null;
		while ( stLine.hasMoreTokens()) {
			try {
				dt = timeStampFormat.parse(stLine.nextToken());
				break;
			} catch ( ParseException e) {
			}
		}
		return dt;
	}
	
	
	// get idle percentage from top
	public float getIdle(String line) {
		// Splitting on '%' as well as spaces turns "93.0%id," into "93.0" and "id,", so the token
		// before "id," is taken as the idle percentage. It returns 0 when "id," is absent.
		StringTokenizer stLine = new StringTokenizer(line," %\n\r\f");
		String previous = null;
		String current = null;
		float returnValue = 0L;
		
		while ( stLine.hasMoreTokens()) {
			current = stLine.nextToken();
			if ( previous != null) {
				if ( current.equals("id,")) {
					returnValue = Float.parseFloat(previous);
					break;
				}
			}
			previous = current;
		}
		return returnValue;
	}
	
	/**
	 * Returns the last token that parses as a float, or 0 if none does. For "... 90.5% idle" the
	 * result is 90.5.
	 */
	public float getIdle2(String line) {
		StringTokenizer stLine = new StringTokenizer(line," %\n\r\f");
		String current = null;
		float returnValue = 0L;
		
		while ( stLine.hasMoreTokens()) {
			current = stLine.nextToken();
			try {
				returnValue = Float.parseFloat(current);
			} catch ( NumberFormatException nfe) {}			
		}
		return returnValue;
	}
		
	/**
	 * Splitting on 'k' strips kilobyte suffixes. For "Mem: 2048000k total, 1024000k used," the
	 * token before "used," is 1024000, and the method returns 1024000 * 1024 bytes. It returns 0
	 * when "used," is absent.
	 */
	public long getMemory(String line) {
		StringTokenizer stLine = new StringTokenizer(line,"k \n\r\f");
		String previous = null;
		String current = null;
		long returnValue = 0L;
		
		while ( stLine.hasMoreTokens()) {
			current = stLine.nextToken();
			if ( previous != null) {
				if ( current.equals("used,")) {
					returnValue = Long.parseLong(previous);
					break;
				}
			}
			previous = current;
		}
		return returnValue * 1024;
	}

	
	/**
	 * Returns the token at index 3 (the LWP column) and writes the shared field st. Lines with
	 * fewer than three tokens give null.
	 */
	public String getID(String line) {
		String id = null;
		st = new StringTokenizer(line);
		int count = 0;
		while ( st.hasMoreTokens()) {
			id = st.nextToken();
			if ( count == 3) {
				break;
			}
			count++;
		}
		if ( count != 3) {
			return null;
		}
		return id;
	}

	/**
	 * Joins the first seven space-separated tokens except the fifth and parses them as "EEE MMM dd
	 * HH:mm:ss yyyy ". For a line like "Day Mon dd HH:mm:ss ZONE yyyy", the zone token is dropped.
	 * On a parse failure it prints the error and returns null.
	 */
	public Date getOSTimeStamp(String line) {
		Date dt = null;
		StringTokenizer st = new StringTokenizer(line, " ");
		int i = 0;
		String ts = "";
		String nextToken = null;
		while ( st.hasMoreElements()) {
			nextToken = st.nextToken();
			if ( i != 4) {
				ts = ts + nextToken + " ";
			}
			if ( i >= 6) {
				break;
			}
			i++;
		}
		try {
			dt = timeStampFormatOS.parse(ts); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dt;
	}
		
	/**
	 * Takes the TIME column (token 8) and returns the epoch milliseconds of its HH:mm:ss parse, so
	 * only differences between two values are meaningful. It returns -1 when the line has fewer
	 * than eight tokens, and 0 when the HH:mm:ss parse fails.
	 */
	public long getCPUTime(String line) {
		String id = null;
		st = new StringTokenizer(line);
		int count = 0;
		while ( st.hasMoreTokens()) {
			id = st.nextToken();
			if ( count == 8) {
				break;
			}
			count++;
		}
		if ( count != 8) {
			return -1;
		}
		Date dt = null;
		try { 
		 	dt = timeStampFormat.parse(id);
		} catch ( ParseException e) {
			try {
				timeStampFormat2.parse(id);
			} catch ( ParseException e1) {
				e1.printStackTrace();
				return 0;
			}
		}
		if ( dt == null) {
			return 0;
		} else {
			return dt.getTime();
		}
	}

	/**
	 * Builds a PsEntry by column position. It returns null when PID or LWP is not numeric, or when
	 * TIME matches neither format; a date line such as "Mon Jan ..." fails at PID. Fields for
	 * columns the line does not reach are never set here.
	 */
	public PsEntry getEntry(String line) {
		PsEntry entry = new PsEntry();
		st = new StringTokenizer(line);
		int count = 0;
		String token = null;		
		while ( st.hasMoreTokens()) {
			token = st.nextToken();
			switch ( count) {
			// The UID is interned so that thousands of entries share the same few strings.
			case 0: // UID
				String uid = getUID(token);
				entry.setUid(uid);
				break;
			case 1: // PID
				try {
					entry.setPid(Long.parseLong(token));
				} catch ( NumberFormatException e) {
					return null;
				}
				break;
			case 3: // LWP
				try {
					entry.setLwp(Long.parseLong(token));
				} catch ( NumberFormatException e) {
					return null;
				}
				break;
			// Cumulative CPU time appears as HH:mm:ss, or with a "dd-" prefix once it passes a
			// day. The second format is tried only when the first throws.
			case 8: // TIME
				Date dt = null;
				try { 
				 	dt = timeStampFormat.parse(token);
				} catch ( ParseException e) {
					try {
						dt = timeStampFormat2.parse(token);
					} catch ( ParseException e1) {
						e1.printStackTrace();
						return null;
					}
				}
				if ( dt != null) {
					entry.setTime(dt);
				} else {
					return null;
				}
				break;
			// CMD is the remaining text, with token gaps rejoined by single spaces. Returning here
			// stops the column counting.
			case 9: // CMD
				StringBuffer sb = new StringBuffer();
				sb.append(token);
				while ( st.hasMoreTokens()) {
					sb.append(" ");
					sb.append(st.nextToken());
				}
				String cmd = sb.toString();
				entry.setCmd(cmd);
				return entry;
			}
			count++;
		}


		return entry;
	}
	
	/**
	 * Reads one ps block: the first header starts the record, using previousLine as its timestamp,
	 * and blank lines are skipped. The block ends at a second header, or at a line getEntry
	 * rejects, which is normally the next block's date line. That rejected line is saved as
	 * previousLine so the next call can read it. The method returns null if no header appears
	 * before end of file.
	 */
	public PsRecord readSet(IProgressMonitor monitor, PsRecord previousRecord) throws IOException {
		PsRecord record = null;
		String id;
		
		while( (line = raf.readLine()) != null) {
			// Progress is counted as characters plus two per line, to match the byte total given
			// to beginTask.
			monitor.worked(line.length()+2);
			if (line.indexOf(PS_HEADER) >=0) {
				if ( record != null) {
					break;
				} else {
					record = new PsRecord();
					record.setTimestamp(getOSTimeStamp(previousLine));
				}
			} else if ( record != null && line.length() > 0 ) {
				PsEntry entry = getEntry(line);
				if ( entry == null) {
					previousLine = line;
					break;
				}
				id = Long.toString(entry.getLwp());
				long tm = entry.getTime().getTime();
				
				// Entries are matched to the previous block by LWP, and only positive growth in
				// CPU time counts toward usage.
				if ( previousRecord != null && id != null) {
					Hashtable preTable = previousRecord.getTable();
					PsEntry preEntry = (PsEntry)preTable.get(id);
					if ( preEntry != null) {
						long delta = tm - preEntry.getTime().getTime();
						if ( delta > 0) {
							record.setCpuUsage(record.getCpuUsage() + delta);
							// Usage is the percentage of one CPU over the gap between block
							// timestamps. For example, 3000 ms of new CPU time in a 10000 ms gap
							// gives 30.0.
							entry.setUsage( delta * 100f / ( record.getTimestamp().getTime() - previousRecord.getTimestamp().getTime()));
						}
					}
				}
				
				record.getTable().put(id, entry);
				
			}
			previousLine = line;
		}
		
		if ( record == null) {
			return null;
		}
		// A null line means the reader reached end of file, which tells processPsLog to stop after
		// this record.
		if ( line == null) {
			record.setEOF(true);
		}
		
		return record;
	}
	
	
	/**
	 * Turns each pair of consecutive ps blocks into a FilePointerEntry of total CPU percentage,
	 * then registers a ProjectRecord under fileName. Read errors are printed and whatever was
	 * parsed is still registered. A cancel returns before registration, and the finally block
	 * closes raf.
	 */
	public IStatus processPsLog(IProgressMonitor monitor, String fileName) {

		ArrayList metricTimeStamp = new ArrayList();
		ArrayList metricCPU = new ArrayList();
		ArrayList metricFilePointer = new ArrayList();
		file = new File(fileName);
		fileLength = file.length();
		// The progress total is the file length cast to int, which readSet's per-line worked calls
		// add up toward.
		monitor.beginTask("Analyzing " + fileName, (int)fileLength);				

		Date currentTime = new Date();
		ArrayList headerList = new ArrayList();
		float[] totalCPU = null;
		
		PsRecord newRecord = null;
		PsRecord previousRecord = null;
		try {
			
			raf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while ( true) {
				newRecord = readSet(monitor, previousRecord);
				if ( newRecord == null) {
					break;
				}
				
				if ( previousRecord != null) {
					// get usage
					FilePointerEntry fEntry = new FilePointerEntry(newRecord.getTimestamp().getTime(), (int)( newRecord.getCpuUsage() * 100f / ( newRecord.getTimestamp().getTime() - previousRecord.getTimestamp().getTime())), newRecord.getFilePointer(), 0, 0,newRecord);  
					entryList.add(fEntry);
				}
				
				previousRecord = newRecord;
				if ( monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				
				// The EOF check follows the record's use, so the final block still produces an
				// entry.
				if ( newRecord.isEOF() == true) {
					break;
				}

			}
			
		} catch ( Exception e) {
			e.printStackTrace();
		} finally {
			if ( raf != null) try { raf.close(); } catch ( Exception e) { e.printStackTrace(); }
		}
		
		String [] stringList = new String[headerList.size()];
		
		for ( int i = 0; i < headerList.size(); i++) {
			stringList[i] = (String)headerList.get(i);
		}
		
		// Receives the accumulated entryList, so every usage entry from this file ends up in the
		// registered record.
		pr = new ProjectRecord(fileName, entryList, stringList, totalCPU);
		Application.add(fileName, pr);
		
		monitor.done();
		return Status.OK_STATUS;
	}

	/**
	 * The first pass sizes the arrays, because ThreadDump uses fixed-length arrays. The second
	 * pass fills them. Files that are missing, not javacores, have no threads, or throw during
	 * either pass return OK without adding a dump.
	 */
	public IStatus processJavacore(IProgressMonitor monitor, String fileName) {
		BufferedReader in = null;
		ThreadDump td = null;
		int 	     i = 0
					, j = 0;					
		Date dt = null;
		int lineNumber = 0, totalThread = 0;
		File file = new File(fileName);
		boolean isJavacore = false, canCount = false;
		long fileLocation = 0;
		
		//Count threads
		try {			
			if ( !file.exists()) {
				System.out.println("File does not exist");
				return Status.OK_STATUS;
			}
			long fileSize = file.length();
		    in = new BufferedReader(new InputStreamReader(Analyzer.getInputStream(file)));
		    
		    
			line = in.readLine();
			lineNumber++;

			// check if file has javacore signature
			if ( line != null) {
				
				fileLocation += line.length() + 2; 

				// Only the first line is checked for the signature, so a file with a leading blank
				// line is not treated as a javacore.
				if ( line.startsWith(javacoreSignature)) {
					isJavacore = true;
				}
			}

			// count number of threads in the javacore. if there's no thread dumps, just skip it
			if ( isJavacore == true) {
				while ( line != null) {																		
						// Threads are counted only after the all-threads section starts. This
						// keeps the current-thread entry out of the count, matching the skip in
						// the second pass.
						if ( line.startsWith(signatureAllThread)) {
							canCount = true;
						} else if ( line.startsWith(threadHeader ) && !line.startsWith(threadHeader1)
								&& ( canCount == true)) {
							totalThread++;
						}
					line = in.readLine();
					lineNumber++;
				}
			}
			
			in.close();
		} catch ( Exception e) {
			System.out.println("Exception while parsing line " 
					+ numberFormatter.format(lineNumber)+ " : " + line 
					+ " in " + file.getName());
			return Status.OK_STATUS;
		}

		// With no threads there is nothing to size the arrays by, so the file is dropped.
		if ( totalThread == 0) {
			System.out.println("There's no thread dumps");
			return Status.OK_STATUS;
		}
		lineNumber = 0;		
		fileLocation = 0;
		//Parse
		try {			
			in = new BufferedReader(new InputStreamReader(Analyzer.getInputStream(new File(fileName))));
			line = in.readLine();
			fileLocation += line.length() + 2;
			lineNumber++;
			td = new ThreadDump();
			td.tid = new long[totalThread];
			td.nid = new long[totalThread];
			td.sys_thread = new long[totalThread];
			td.name = new String[totalThread];
			td.state = new int[totalThread];
			td.fileName = fileName;
			td.isDeadlock = new boolean[totalThread];	
			td.javaStack = new String[totalThread];
			td.nativeStack = new String[totalThread];
			
			// From here on, totalThread is the index of the next free slot, and it is advanced
			// only when a thread ID is parsed.
			totalThread = 0;
			
			while (line != null) {
				// Jumps past the current-thread section to the all-threads marker, so its thread
				// header is not stored a second time and cannot overflow the arrays sized in pass
				// one.
				if (line.startsWith(currentThreadSignature)) {
					// search for thread line
					while ((line != null) && (!line.startsWith(signatureAllThread))) {
						line = in.readLine();
						lineNumber++;
					}
					if (line == null) {
						break;
					}
				}
		
				// The text after the first ':' is parsed as "yyyy/MM/dd at HH:mm:ss". A
				// ParseException goes to the general catch, which discards the whole dump.
				if (line.startsWith(timeStampSignature)) {
					td.summary = td.summary + "<LI>" + line.substring(timeStampSignature.length()) .trim() + "<BR><BR>";
					i = line.indexOf(":");
					if (i != -1) { 
						dt = formatter.parse(line.substring(1 + i).trim());
						td.timeStamp = dt.getTime();
					}
				} else if ( line.startsWith(threadHeader1) ) {
					// The continuation line belongs to the thread whose header was just counted,
					// so the native ID goes to slot totalThread - 1.
					i = line.indexOf(threadNativeIDSignatureIBM6);
					if ( i >= 0) {
						int end = line.indexOf(",", i);
						if ( end >= 0) {
							try {
								// When the first decode throws NumberFormatException, it is
								// retried with a "0x" prefix.
								td.nid[totalThread - 1] = FileTask.jinwooDecode(line.substring(i + threadNativeIDSignatureIBM6.length(), end));
							} catch ( NumberFormatException nfe) {
								td.nid[totalThread - 1] = FileTask.jinwooDecode("0x" + line.substring(i + threadNativeIDSignatureIBM6.length(), end));
							}
						}
					}
				}
				else if ( line.startsWith(threadHeader) && !line.startsWith(threadHeader1)) {
					// The state text runs from ", state:" to ", native ID:" when present, or
					// otherwise to ", prio=". The native ID ends at the next ')'.
					i = line.indexOf(threadStateSignature);
					if ( i != -1) {
						String stateString = null;
						int index_nid = line.indexOf(threadNativeIDSignature, i);
						//has nid?
						if ( index_nid >= 0) {
							stateString = line.substring(i+ threadStateSignature.length(), index_nid);
							int end = line.indexOf(")", index_nid);
							if ( end >= 0) {						
								try {
									td.nid[totalThread] = FileTask.jinwooDecode(line.substring(index_nid + threadNativeIDSignature.length(), end));
								} catch ( NumberFormatException nfe) {
									td.nid[totalThread] = FileTask.jinwooDecode("0x" + line.substring(index_nid + threadNativeIDSignature.length(), end));
								}
							}
							
							
						}
						else {
							stateString = line.substring(i+ threadStateSignature.length(), line.indexOf(", prio=", i));
						}

						// Codes: R=0 (also counted as runnable), CW=1, MW=2, S=3, P=6, and any
						// other value 5.
						int stateInt = 4;
						if (stateString.compareTo("R") == 0) {
							td.numberOfRunnable++;
							stateInt = 0;
						} else if (stateString.compareTo("CW") == 0) {
							stateInt = 1;
						} else if (stateString.compareTo("MW") == 0) {
							stateInt = 2;
						} else if (stateString.compareTo("S") == 0) {
							stateInt = 3;
						} else if (stateString.compareTo("P") == 0) {
							stateInt = 6; // Parked
						} else {
							stateInt = 5;
						}

						td.state[totalThread] = stateInt;
						// The sys_thread (or j9thread_t) value runs up to the state signature
						// position i, and "0x" is added when it is missing.
						j = line.indexOf(sys_threadSignature);
						if ( j != -1) {
							if ( line.substring(j+sys_threadSignature.length(),i).startsWith("0x")) {
								td.sys_thread[totalThread] = FileTask.jinwooDecode(line.substring(j+sys_threadSignature.length(),i));
							} else {
								td.sys_thread[totalThread] = FileTask.jinwooDecode("0x" + line.substring(j+sys_threadSignature.length(),i));
							}						
						}
						else {
							j = line.indexOf(sys_threadSignature60);
							if ( j >= 0) {
								if ( line.substring(j+sys_threadSignature60.length(),i).startsWith("0x")) {
									td.sys_thread[totalThread] = FileTask.jinwooDecode(line.substring(j+sys_threadSignature60.length(),i));
								} else {
									td.sys_thread[totalThread] = FileTask.jinwooDecode("0x" + line.substring(j+sys_threadSignature60.length(),i));
								}							
							}
						}
					}
					// The name runs from the first quote to the TID signature, and the TID runs to
					// the next comma. Long.decode needs the "0x" prefix for hex, hence the retry.
					i = line.indexOf(threadIDSignature);
					if (i != -1) {
						td.name[totalThread] = line.substring(line.indexOf("\"")+1, i);
						try {
							td.tid[totalThread] = Long.decode(line.substring(i+threadIDSignature.length(), line.indexOf(",",i)));
						} catch ( NumberFormatException nfe) {
							td.tid[totalThread] = Long.decode("0x" + line.substring(i+threadIDSignature.length(), line.indexOf(",",i)));
						}
						// The slot advances only here, so state and native ID written above belong
						// to this thread, and later stack lines are attached to totalThread - 1.
						totalThread++;
					}
					else {
						i = line.indexOf(threadIDSignature60);
						if ( i >= 0) {
							td.name[totalThread] = line.substring(line.indexOf("\"")+1, i);
							try {
								td.tid[totalThread] = Long.decode(line.substring(i+threadIDSignature60.length(), line.indexOf(",",i)));
							} catch ( NumberFormatException nfe) {
								td.tid[totalThread] = Long.decode("0x" + line.substring(i+threadIDSignature60.length(), line.indexOf(",",i)));
							}
							totalThread++;			
						}
					}
				}

				// Java frames are appended from "at " onward, one per line. The totalThread != 0
				// guard stops stack lines that come before any thread from indexing -1.
				if (line.startsWith(stackTraceHeader)) {
					i = line.indexOf("at ");
					if ((i != -1) && totalThread != 0) {
						if ( td.javaStack[totalThread - 1] == null) {
							td.javaStack[totalThread - 1] = new String();
						}

						td.javaStack[totalThread - 1] = td.javaStack[totalThread - 1] + line.substring(i) + "\n";
					}
				} else if (line.startsWith(signatureMore)) {
					if ( totalThread != 0) {
						if ( td.javaStack[totalThread - 1] == null) {
							td.javaStack[totalThread - 1] = new String();
						}

						td.javaStack[totalThread - 1] = td.javaStack[totalThread - 1] + "... (more frames not shown in thread dump)" + "\n";
					}
				} else if (line.startsWith(stackLineHeader) ) {
					i = line.indexOf("at ");
					if ((i != -1) && totalThread != 0) {
						if ( td.nativeStack[totalThread - 1] == null) {
							td.nativeStack[totalThread - 1] = new String();
						}

						td.nativeStack[totalThread - 1] = td.nativeStack[totalThread - 1] + line.substring(i) + "\n";
					}
				} else if (line.startsWith(stackLineHeader2) ) {
					// 3HPSTACKLINE frames have no "at ", so the text after the header's spacing is
					// taken instead.
					i = indexOfContent(line);
					if ((i != -1) && totalThread != 0) {
						if ( td.nativeStack[totalThread - 1] == null) {
							td.nativeStack[totalThread - 1] = new String();
						}

						td.nativeStack[totalThread - 1] = td.nativeStack[totalThread - 1] + line.substring(i) + "\n";
					}
				}
				
				line = in.readLine();
				lineNumber++;
				if ( line != null) {				
					fileLocation += line.length() + 2;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return Status.OK_STATUS;
		} catch ( Exception e) {
			e.printStackTrace();
			return Status.OK_STATUS;
		} finally {
			if ( in != null) try { in.close(); } catch ( Exception e) { e.printStackTrace(); }
		}
		
		if (( line != null) && ( !line.startsWith(javacoreSignature))) {
			return Status.OK_STATUS;
		}
		

        // A dump is registered only when the fill pass ran to completion without an exception.
        if (td != null) {
            Application.addThreadDump(td);
       }
          

		return Status.OK_STATUS;
	}
	
	/**
	 * Returns the index of the first non-space character after the first space. For "3HPSTACKLINE
	 * foo" that is 16. It returns -1 only when there is no space at all; when only spaces follow,
	 * it returns str.length().
	 */
	public int indexOfContent(String str) {
		int idx = -1;
		int start = str.indexOf(" ");
			
		if ( start >= 0) {
			while ( str.length() > start) {
				if ( str.charAt(start) != ' ') {
					break;
				}
				idx = ++start;
			}
		}
		
		return idx;
	}
}
