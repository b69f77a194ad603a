/*
 * Loads one Windows performance log and any number of javacore thread dumps and registers them
 * with Application. run parses the first file whose first line begins with the PDH header as the
 * perflog, storing a ProjectRecord through Application.add. It then parses every other file as a
 * javacore, storing a ThreadDump through Application.addThreadDump, and finishes with
 * Application.calculateTotalCPU. Parse state lives in instance fields such as raf, line,
 * filePointer and entryList, and entryList is never cleared, so a second processPerfLog call on
 * the same job would append to the first call's entries.
 */
package com.ibm.jinwoo.performance.windows;

import static com.ibm.jinwoo.thread.FileTask.jinwooDecode;

import com.ibm.jinwoo.performance.linux.Application;
import com.ibm.jinwoo.performance.linux.FilePointerEntry;
import com.ibm.jinwoo.performance.linux.ProjectRecord;
import com.ibm.jinwoo.thread.Analyzer;
import com.ibm.jinwoo.thread.ThreadDump;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class OpenPerfLogJob extends Job {

	/**
	 * Javacore line tags. Most are matched with startsWith at the start of a line; the quoted
	 * thread ID and sys_thread signatures are located with indexOf inside a 3XMTHREADINFO line.
	 */
	static final String stackLineHeaderIBM6 = "4XENATIVESTACK";
	
	static final String threadIDSignature60Old = "\" TID:";
	static final String threadHeaderAlone = "3XMTHREADINFO ";
	static final String threadIDSignature60New = "\" J9VMThread:";
	
	static final String threadHeaderAnonymousNativeThread = "Anonymous native thread";
	static final String currentThreadSignature = "1XMCURTHDINFO";
	
	static final String stackLineHeader = "3XHSTACKLINE";
	static final String stackLineHeader2 = "3HPSTACKLINE";
	
	
	static final String signatureMore = "4XEMORENOTSHOWN";
	static final String stackTraceHeader = "4XESTACKTRACE";
	static final String signatureAllThread = "1XMTHDINFO";
	/**
	 * Only used to format the line number in the first-pass error message of processJavacore.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static final String threadIDSignature = "\" (TID:";
	static final String threadIDSignature60 = "\" TID:";
	static final String sys_threadSignature = ", sys_thread_t:";
	static final String sys_threadSignature60 = ", j9thread_t:";
	static final String threadNativeIDSignature = ", native ID:";
	static final String threadNativeIDSignatureIBM6 = "(native thread ID:";
	static final String threadStateSignature = ", state:";
	static final String threadHeader = "3XMTHREADINFO";
	static final String threadHeader1 = "3XMTHREADINFO1";
	/**
	 * Parses the text after the first colon of a 1TIDATETIME line into ThreadDump.timeStamp.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy'/'MM'/'dd 'at' HH:mm:ss");
	static final String timeStampSignature = "1TIDATETIME";
	
	static final String javacoreSignature = "NULL           ------------------------------------------------------------------------";
	static final String javacoreSignature2 = "0SECTION       TITLE subcomponent dump routine";
	/**
	 * Perflog header fragments. A column counts as thread CPU only if it contains both
	 * PROCESSOR_TIME and THREAD and neither the _Total nor the Idle fragment.
	 */
	static final String PROCESSOR_TIME = ")\\% Processor Time";
	static final String PROCESSOR_TIME_TOTAL = "(_Total/_Total)\\% Processor Time";
	static final String PROCESSOR_IDLE = "\\Thread(Idle";
	static final String THREAD = "\\Thread(";
	static final String PAGES = "\\Memory\\Pages/sec";
	static final String VIRTUAL = ")\\Virtual Bytes";
	static final String VIRTUAL_TOTAL = "\\Process(_Total)\\Virtual Bytes";

	/**
	 * Parses the first field of each perflog data row, which becomes the entry time in
	 * milliseconds.
	 */
	SimpleDateFormat timeStampFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");


	File file = null;
	String[] fileNames = null;
	RandomAccessFile raf = null;
	String line = null;
	StringTokenizer st = null;
	long fileLength = 0;
	/**
	 * Byte offset where the current perflog data row starts; each FilePointerEntry keeps it so the
	 * row can be found again in the file.
	 */
	long filePointer = 0;
	ArrayList entryList= new ArrayList();
	String path = null;
	ProjectRecord pr = null;
	/**
	 * True while the lines being read belong to an anonymous native thread, so their native stack
	 * lines are not attached to the preceding Java thread.
	 */
	private boolean inAnonymous;
	/**
	 * names must hold at least one entry; the first names the job. When p is given, the caller's
	 * array is rewritten in place with p and a file separator prepended.
	 */
	public OpenPerfLogJob(String[] names, String p) {
			super(names[0]);
			fileNames = names;
			path = p;
			if (path != null)
				for (int i=0; i<fileNames.length; i++) {
					fileNames[i] = path + File.separator + fileNames[i];
				}
		}

	protected IStatus run(IProgressMonitor monitor) {
		IStatus status = null;
		int index = -1;

		//Process the first file that is a perflog
		for (int i=0;i<fileNames.length;i++) {
			if (isPerflog(fileNames[i])) {
				index = i;
				status = processPerfLog(monitor, fileNames[i]);
				if (status == Status.CANCEL_STATUS) return status;
				break;
			}
		}

		// Without a perflog no javacore is read and the job ends cancelled.
		if (index == -1) {
			return Status.CANCEL_STATUS;
		}

		//Process the remaining files as javacores
		for (int i=0;i<fileNames.length;i++) {	
			if (index != i) { //javacore
				status = processJavacore(monitor, fileNames[i]);
			} //end if (index != i)
			if (status == Status.CANCEL_STATUS) {
				return status;
			}
		}//end for
		Application.calculateTotalCPU();

		return status;
	}
	
	
	/**
	 * Reads only the first line. A missing or unreadable file prints its exception and counts as
	 * not a perflog.
	 */
	public boolean isPerflog(String fileName) {
	        BufferedReader br = null;
	        String line = null;
		try {
			 br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
			 line = br.readLine();
			 if (line == null) return false;
			 if (!line.startsWith("\"(PDH-")) return false;
			 return true;
		}
		catch (Exception e) { e.printStackTrace(); return false; }
		finally {
			if (br != null) try { br.close(); } catch (Exception e) { e.printStackTrace(); }
		}

	}
	
	private void mysleep(Integer waitTime) {
	    try {
	    	System.out.println("Waiting");
	    	Thread.sleep(waitTime);
	    }
	    catch (Throwable e) {
	    	System.out.println("Wait time interrupted");
	    }
	}
	
	/**
	 * Reads the file line by line. Each PDH header line selects the columns to sum, and each other
	 * line becomes one FilePointerEntry. Whatever was read before an exception is still saved as a
	 * ProjectRecord.
	 */
	public IStatus processPerfLog(IProgressMonitor monitor, String fileName) {

		ArrayList columnList = new ArrayList();
		ArrayList virtualColumnList = new ArrayList();
		ArrayList pageColumnList = new ArrayList();
		Integer idx = null;
		String nextToken = null;		
		int lineNumber = 1;		
		int index = 0;
		float value = 0;
		float temp = 0;
		long pg = 0;
		long virtual = 0;
		file = new File(fileName);
		fileLength = file.length();		
		// Progress is measured in bytes, so the task size is the file length cast to int.
		monitor.beginTask("Analyzing "+fileName, (int)fileLength);							
		Date dt = new Date();
		String[] record = null;	
		ArrayList headerList = new ArrayList();	
		float[] totalCPU = null;
		try {
			raf = new RandomAccessFile(file, "r");			
			filePointer = raf.getFilePointer();
			while ((line = raf.readLine())!=null){
				// A header can appear more than once. The three column lists are rebuilt for each
				// header, but headerList keeps every header's tokens in order.
				if (line.startsWith("\"(PDH-")) {
					columnList.clear();	
					pageColumnList.clear();
					virtualColumnList.clear();
				    // After a header, filePointer is the offset of the first data row that follows
				    // it.
				    filePointer = raf.getFilePointer();
					// Quotes, commas and tabs are all delimiters, so a header field that is completely
					// empty yields no token. Data rows keep their empty fields, so column indices stay
					// aligned with them while every header field yields one token.
					st = new StringTokenizer(line, ",\t\"");
					index = 0;						
					while (st.hasMoreTokens()){
					   nextToken = st.nextToken();
					   headerList.add(nextToken);
					   // Example: a header token ending in Thread(java/12)\% Processor Time is
					   // selected, while Thread(Idle/0)\% Processor Time and
					   // Thread(_Total/_Total)\% Processor Time are excluded.
					   if (nextToken.indexOf(PROCESSOR_TIME)>=0 && nextToken.indexOf(THREAD)>=0) {
						   if (nextToken.indexOf(PROCESSOR_TIME_TOTAL) < 0
								&& nextToken.indexOf(PROCESSOR_IDLE) < 0) {

								columnList.add(new Integer(index));							
						   }
						}
					   else {
						   if (nextToken.indexOf(PAGES)>=0 ) pageColumnList.add(new Integer(index));
						   else if (nextToken.indexOf(VIRTUAL) >=0 && nextToken.indexOf(VIRTUAL_TOTAL) < 0 ) {
							   virtualColumnList.add(new Integer(index)); 							     	
						   }
					   }
					   	
					   index++;
					}//end while
					// A fresh zeroed array is made for each header that has thread CPU columns. A
					// header with none leaves the previous array in place.
					if (columnList.size() != 0) totalCPU = new float[columnList.size()];
				}
				else {
					// Cancellation is checked once per data row and returns before any
					// ProjectRecord is created.
					if (monitor.isCanceled()) return Status.CANCEL_STATUS;
					monitor.subTask("Parsing line #"+(lineNumber++));
					// The limit of -1 keeps trailing empty fields, so record indices match the
					// header indices. Example: a,,3 splits into three fields with an empty middle
					// one.
					record = line.replace("\"", "").split("[,\t]", -1);
					// An unparseable timestamp throws, which ends the read loop through the catch
					// below.
					dt = timeStampFormat.parse(record[0]);
					idx = null;
					value = 0;
					index = 0;
					temp = 0;
					pg = 0;
					virtual = 0;

					// Sums all selected thread CPU columns into value and also adds each column
					// into its own slot of totalCPU. Example: fields 12.5, empty and 3.0 give
					// value 15.5, and the empty field adds nothing.
					Iterator i = columnList.iterator();
					while (i.hasNext()) {					
						idx =  (Integer) i.next(); 
                        record[idx.intValue()] = record[idx.intValue()].trim();
                        if (record[idx.intValue()].length() != 0) {
                        	temp = Float.parseFloat(record[idx.intValue()]);
                        	totalCPU[index] += temp;                     
                        	value += temp;
                        }
                        index++;
					}	

					i = pageColumnList.iterator();
					while (i.hasNext()) {					
						idx =  (Integer) i.next(); 
                        record[idx.intValue()] = record[idx.intValue()].trim();
                        if (record[idx.intValue()].length() != 0) {
                        	// Each pages/sec field is truncated to a whole number before it is
                        	// added, so 2.9 and 1.9 give 3, not 4.
                        	pg +=  (long) Float.parseFloat(record[idx.intValue()]);
                        }
					}
					
				
				    i = virtualColumnList.iterator();
					while (i.hasNext()) {					
						idx =  (Integer) i.next(); 
                        record[idx.intValue()] = record[idx.intValue()].trim();
                        if (record[idx.intValue()].length() != 0) {
                        	// Parsed as a whole number. Text that Long.parseLong rejects throws
                        	// and stops the read loop through the catch below.
                        	virtual +=  Long.parseLong(record[idx.intValue()]);
                        }
					}					
					// The CPU sum is truncated to int here, so 15.5 is stored as 15.
					FilePointerEntry entry = new FilePointerEntry(dt.getTime(), (int)value, filePointer, pg, virtual, null);
					entryList.add(entry);
					// Adds two to the line length to account for a two-byte line ending when
					// reporting progress.
					monitor.worked(line.length()+2);
				    filePointer = raf.getFilePointer();
				}
			}//end while
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) try { raf.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		// Copies the header tokens of every header seen into the String array that ProjectRecord
		// takes.
		String[] stringList = new String[headerList.size()];
		for (int i=0;i<headerList.size();i++) {
			stringList[i] = (String)headerList.get(i);
		}
		pr = new ProjectRecord(fileName, entryList, stringList, totalCPU);
		
		Application.add(fileName, pr);
		monitor.done();	
		return Status.OK_STATUS;
	}
	
	/**
	 * Works in two passes. The first checks the javacore signature and counts the thread headers
	 * after the all-threads tag. The second fills ThreadDump arrays sized by that count. Any
	 * exception, a missing file, or a file with no counted thread returns OK without registering
	 * anything.
	 */
	public IStatus processJavacore(IProgressMonitor monitor, String fileName) {
		
		BufferedReader in = null;
		ThreadDump td = null;
		int i = 0;
		int j = 0;
		Date dt = null;
		int lineNumber = 0;
		int totalThread = 0;
		File file = new File(fileName);
		boolean isJavacore = false;
		boolean canCount = false;
		String oldLine = null;
		try {
			if (!file.exists()) {
				System.out.println("File does not exist");
				return Status.OK_STATUS;
			}
			
			int size = (int)file.length();
			
			in = new BufferedReader(new InputStreamReader(Analyzer.getInputStream(file)));
			line = in.readLine();
			lineNumber++;
			
			
			// Only the first line decides whether the file is a javacore; otherwise totalThread
			// stays zero and the method returns early.
			if (line != null) {
				int len = line.length();
				if (line.startsWith(javacoreSignature) || line.startsWith(javacoreSignature2)) isJavacore = true;
			    
			}
			if (isJavacore) {
			
			    while (line!= null) {
			    	// Thread headers before the all-threads tag, such as the current-thread
			    	// section, are not counted, and anonymous native threads never are.
			    	if (line.startsWith(signatureAllThread)) canCount = true;
			    	else if (line.startsWith(threadHeaderAlone) && !line.contains(threadHeaderAnonymousNativeThread) && canCount) totalThread++;
				    line = in.readLine();
				    lineNumber++;
			    }  
			}//end if (isJavacore)
			in.close();
			

		}
		catch (Exception e){
			System.out.println("Exception while parsing line "+numberFormatter.format(lineNumber)+" : "+(line)+" in "+file.getName());
			return Status.OK_STATUS;
		}
		if (totalThread == 0) {
			System.out.println("There's no thread dumps");
			return Status.OK_STATUS;
		}
		
		lineNumber = 0;
		try {
			in = new BufferedReader(new InputStreamReader(Analyzer.getInputStream(new File(fileName))));
			oldLine = line;
			line = in.readLine();
			int len = line.length();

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
			// From here totalThread is the index of the next free slot, and totalThread-1 is the
			// thread most recently recorded.
			totalThread = 0;
			while (line!= null) {
				
				// Skips the current-thread section up to the all-threads tag, matching the first
				// pass, which did not count those headers.
				if (line.startsWith(currentThreadSignature)) {
					while (line != null &&!line.startsWith(signatureAllThread)) {
						oldLine = line;
						line = in.readLine();
						lineNumber++;						
					}
					if (line == null) break;
				}
				if (line.startsWith(timeStampSignature)) {
					// Appends the timestamp text to the summary as an HTML list item.
					td.summary +="<LI>" + line.substring(timeStampSignature.length()).trim()+"<BR><BR>";
					i = line.indexOf(":");
					if (i != -1 ) {
						dt = formatter.parse(line.substring(1+i).trim());
						td.timeStamp = dt.getTime();
					}
				}
				else if (line.startsWith(threadHeader1)) {
					// The native ID on a 3XMTHREADINFO1 line belongs to the thread just recorded.
					// It is skipped when the previous line was an anonymous native thread header,
					// because no slot was taken for that thread.
					i = line.indexOf(threadNativeIDSignatureIBM6);
					if (i>=0) {
						int tempIndex = line.indexOf(",",i);
						if (tempIndex >=0 && oldLine != null && !oldLine.contains(threadHeaderAnonymousNativeThread)) {
							try {
								td.nid[totalThread-1] = jinwooDecode(line.substring(i+threadNativeIDSignatureIBM6.length(), tempIndex));
							} catch (NumberFormatException e) {
								// When the text fails to parse as given, it is parsed again with
								// 0x prefixed; the same retry is used for the other IDs below.
								td.nid[totalThread-1] = jinwooDecode("0x"+line.substring(i+threadNativeIDSignatureIBM6.length(), tempIndex));
							}
						}
					}	
				}
				
				else if (line.startsWith(threadHeaderAlone) && !line.contains(threadHeaderAnonymousNativeThread)) {
					inAnonymous = false;
					i = line.indexOf(threadStateSignature);
					if (i != -1 ) {
						int iNIDIndex = line.indexOf(threadNativeIDSignature,i);
						String stateString = null;
						
						// With a native ID after the state, the state text ends at the native ID
						// signature and the ID runs up to the next closing parenthesis. Otherwise
						// the state text ends at the priority field.
						if (iNIDIndex>=0) {
							stateString = line.substring(i+threadStateSignature.length(), iNIDIndex);
							int tempIndex = line.indexOf(")", iNIDIndex);
							if (tempIndex >= 0) {
								try {
								    td.nid[totalThread] = jinwooDecode(line.substring(iNIDIndex+threadNativeIDSignature.length(), tempIndex));
								}
								catch (NumberFormatException e) {
									td.nid[totalThread] = jinwooDecode("0x"+line.substring(iNIDIndex+threadNativeIDSignature.length(), tempIndex));
								}
							}
							
						}
						else {						
						   stateString =line.substring(i+threadStateSignature.length(), line.indexOf(", prio=", i));
						}
						// Codes: R or <21> is 0 and counts as runnable, CW, <23> or <24> is 1, MW
						// is 2, S is 3, P is 6, and anything else is 5. The initial 4 is always
						// overwritten.
						int state = 4;
						if (stateString.compareTo("R") == 0 || stateString.compareTo("<21>")==0) {
							td.numberOfRunnable++;
							state = 0;
						}
						else if (stateString.compareTo("CW") == 0
								|| stateString.compareTo("<24>")==0 ||
								stateString.compareTo("<23>")==0) {							
							state = 1;
						}
						else if (stateString.compareTo("MW") == 0) state = 2;
						else if (stateString.compareTo("S") == 0) state = 3;
						else if (stateString.compareTo("P") == 0) state = 6;
						else state = 5;
						td.state[totalThread] = state;
						// The sys_thread value runs from its signature up to the state signature.
						// In the j9thread_t form it is also cut at its first comma, and 0x is
						// prefixed when it is absent.
						j = line.indexOf(sys_threadSignature);
						if (j != -1) {
							String tempString = line.substring(j+sys_threadSignature.length(), i);
							if (tempString.startsWith("0x")) 
								td.sys_thread[totalThread] = jinwooDecode(line.substring(j+sys_threadSignature.length(), i));
							else {
								td.sys_thread[totalThread] = jinwooDecode("0x"+line.substring(j+sys_threadSignature.length(), i));
							}
						}
						else {
							j = line.indexOf(sys_threadSignature60);
							if (j >= 0) {
								String checkNewFormat = line.substring(j+sys_threadSignature60.length(), i);
								int ci = checkNewFormat.indexOf(",");
								if (ci >= 0) checkNewFormat = checkNewFormat.substring(0, ci);
								if (checkNewFormat.startsWith("0x")) td.sys_thread[totalThread] = jinwooDecode(checkNewFormat);
								else td.sys_thread[totalThread] = jinwooDecode("0x"+checkNewFormat);
							}
						}						
					}
					// The three thread ID signatures are tried in this order. The name is the text
					// between the first quote and the signature, and the ID runs up to the next
					// comma.
					i = line.indexOf(threadIDSignature);
					if (i!=-1) {
						td.name[totalThread] = line.substring(line.indexOf("\"")+1, i);
						try {
						    td.tid[totalThread] = jinwooDecode(line.substring(i+ threadIDSignature.length(), line.indexOf(",",i)));
						}
						catch (NumberFormatException e) {
						    td.tid[totalThread] = jinwooDecode("0x"+line.substring(i+ threadIDSignature.length(), line.indexOf(",",i)));
						}
					    // The slot advances only when a thread ID signature matched. Otherwise the
					    // next header overwrites the state, native ID and sys_thread already
					    // written to this slot.
					    totalThread++;
					}
					else {
						i = line.indexOf(threadIDSignature60New);
						if (i>=0) {
							td.name[totalThread] = line.substring(line.indexOf("\"")+1, i);
							try {
							   td.tid[totalThread] = jinwooDecode(line.substring(i+ threadIDSignature60New.length(), line.indexOf(",",i)));
							}
							catch (NumberFormatException e) {
								td.tid[totalThread] = jinwooDecode("0x"+line.substring(i+ threadIDSignature60New.length(), line.indexOf(",",i)));
							}
						    totalThread++;							
						}
						else {
							i = line.indexOf(threadIDSignature60Old);
							if (i >= 0) {
								td.name[totalThread] = line.substring(line.indexOf("\"")+1, i);
								try {
									td.tid[totalThread] = jinwooDecode(line.substring(i+ threadIDSignature60Old.length(), line.indexOf(",",i)));
								} catch (NumberFormatException e) {
									td.tid[totalThread] = jinwooDecode("0x"+line.substring(i+ threadIDSignature60Old.length(), line.indexOf(",",i)));
								}
							    totalThread++;								
							}
						}
					}
				}
				else if (line.startsWith(threadHeaderAlone) && line.contains(threadHeaderAnonymousNativeThread)) {
					inAnonymous = true;
				}
				// Stack lines are appended to the thread recorded last and dropped while no thread
				// has been recorded.
				if (line.startsWith(stackTraceHeader)) {
					i = line.indexOf("at ");
					if (i != -1 && totalThread !=0) {
						if (td.javaStack[totalThread-1] == null) {
							td.javaStack[totalThread-1] = new String();
						}
						td.javaStack[totalThread-1] +=(line.substring(i))+"\n";
					}
				}
				else if (line.startsWith(signatureMore)) {
					if (totalThread != 0) {
						if (td.javaStack[totalThread-1] == null) {
							td.javaStack[totalThread-1] = new String();
						}
						td.javaStack[totalThread-1] += "... (more frames not shown in thread dump)\n";	
					}
				}
				else if (line.startsWith(stackLineHeader)) {
					i = line.indexOf("at ");
					if (i != -1 && totalThread !=0) {
						if (td.nativeStack[totalThread-1] == null) {
							td.nativeStack[totalThread-1] = new String();
						}
						td.nativeStack[totalThread-1] +=(line.substring(i))+"\n";
					}
				}
				else if (line.startsWith(stackLineHeader2)) {
					
					i = indexOfContent(line);
					if (i != -1 && totalThread !=0) {
						if (td.nativeStack[totalThread-1] == null) {
							td.nativeStack[totalThread-1] = new String();
						}
						td.nativeStack[totalThread-1] +=(line.substring(i))+"\n";
					}
				}
				else if (line.startsWith(stackLineHeaderIBM6) && !inAnonymous) {
					i = indexOfContent(line);
					if (i != -1 && totalThread !=0) {
						if (td.nativeStack[totalThread-1] == null) {
							td.nativeStack[totalThread-1] = new String();
						}
						td.nativeStack[totalThread-1] +=(line.substring(i))+"\n";
					}
				}
				oldLine = line;
				line = in.readLine();
				lineNumber++;
                if (line != null) {
                	len = line.length();
                }
			}  
			
		}catch (FileNotFoundException e ) {
			e.printStackTrace();
			return Status.OK_STATUS;
		}
		 catch (Exception e) {
			e.printStackTrace();
			return Status.OK_STATUS;
		}
		finally {
			if (in != null) try { in.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		// When the loop ends normally, line is null, so the dump is registered only when the whole
		// file was read without an exception.
		if (line == null || line.startsWith(javacoreSignature)){
			if (td != null) Application.addThreadDump(td);
			return Status.OK_STATUS;
		}
		else {
			return Status.OK_STATUS;
		}		
	}
	
	/**
	 * Returns the index of the first character after the first run of spaces, or -1 when there is
	 * no space. Example: 3HPSTACKLINE followed by six spaces and foo has its first space at 12, so
	 * the result is 18.
	 */
	public int indexOfContent(String str) {
		int idx = -1;
		int start = str.indexOf(" ");
		if (start >= 0) {//Skip the spaces after the line header
			while (str.length() > start && str.charAt(start) == ' '){
				start++;
				idx = start;
			}
		}
		return idx;
	}
}
