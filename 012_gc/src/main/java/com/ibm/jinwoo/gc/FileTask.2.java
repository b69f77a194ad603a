package com.ibm.jinwoo.gc;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class FileTask {
	public Configuration cfg; 
	String outputHTMLFileName;
	int fileSequenceNumber;
	public int fileType = 0;
	/**
	 * HTML advice text whose lines are joined with <BR>, so it must be shown in an HTML-capable
	 * view. Its worked figure is 1024 / (1 - 0.3) = 1462.9, written truncated as 1462 MB.
	 */
	public static final String USER_ACTION_FRAGMENTATION_SOA = 
				"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>" +
				"One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
				"To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR>" +
				"<BR>" +
				"Please refer to the following document for more information:<BR>" +
				"<BR>" +
				"How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>" +
				"http://support.example/support/docview.wss?uid=swg21179701<BR>" +
				"<BR>" +
				"Avoiding Java heap fragmentation with V1.4.2.<BR>" +
				"http://support.example/support/docview.wss?uid=swg21176363<BR>" +
				"<BR>" +
				"Heap Fragmentation with IBM JVMs<BR>" +
				"http://support.example/support/docview.wss?uid=swg21196072<BR>" +
				"<BR>" +
				"If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>" +
				"-Xk20000  -Xp32768K,4096K<BR>" +
				"<BR>" + 
				"Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" + 
				"It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR>" +
				"<BR>" +
				"Another solution is the option, -Xloratio (Large Object Area Ratio). "+
				"IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap "+
				"for allocating large objects (>=64 KB)."+
				"<BR>"+
				"Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:"+
				"<BR>"+
				"If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3."+
				"<BR>"+
				"From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 
				"<BR>"+  
				"The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>" +
				"Example:"+
				"<BR>"+
				"-Xloratio0.2"+
				"<BR>"+
				"This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+
				"<BR>"+
				"-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+
				"<BR>"+
				"[New Xmx] = [Current Xmx] / (1 - [loratio])"+
				"<BR>"+
				"For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
				"<BR>"+
				"1024 MB / (1 - 0.3) = 1462 MB"+
				"";
	
	public static final String USER_ACTION_FRAGMENTATION_LOA = 
		"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>" +
		"One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
		"To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR>" +
		"<BR>" +
		"Please refer to the following document for more information:<BR>" +
		"<BR>" +
		"How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>" +
		"http://support.example/support/docview.wss?uid=swg21179701<BR>" +
		"<BR>" +
		"Avoiding Java heap fragmentation with V1.4.2.<BR>" +
		"http://support.example/support/docview.wss?uid=swg21176363<BR>" +
		"<BR>" +
		"Heap Fragmentation with IBM JVMs<BR>" +
		"http://support.example/support/docview.wss?uid=swg21196072<BR>" +
		"<BR>" +
		"If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>" +
		"-Xk20000  -Xp32768K,4096K<BR>" +
		"<BR>" + 
		"Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" + 
		"It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR>" +
		"<BR>" +
		"Another solution is the option, -Xloratio (Large Object Area Ratio). "+
		"IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap "+
		"for allocating large objects (>=64 KB)."+
		"<BR>"+
		"Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:"+
		"<BR>"+
		"If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3."+
		"<BR>"+
		"From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 
		"<BR>"+  
		"The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>" +
		"Example:"+
		"<BR>"+
		"-Xloratio0.2"+
		"<BR>"+
		"This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+
		"<BR>"+
		"-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+
		"<BR>"+
		"[New Xmx] = [Current Xmx] / (1 - [loratio])"+
		"<BR>"+
		"For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
		"<BR>"+
		"1024 MB / (1 - 0.3) = 1462 MB"+
		"";


	private int lengthOfTask;
	private int current = 0;
	private int overall = 0;
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;
	
	/**
	 * These formatters are shared static instances, and SimpleDateFormat is not synchronized, so
	 * they must not be used by concurrent threads.
	 */
	static java.text.NumberFormat numberFormatter = java.text.NumberFormat.getNumberInstance();
	/**
	 * The quoted literal plus the trailing dot produces names shaped like
	 * javacore.yyyyMMdd.HHmmss. with the dot kept at the end.
	 */
	static java.text.SimpleDateFormat javacoreTimestampFormatter = new java.text.SimpleDateFormat("'javacore'.yyyyMMdd.HHmmss.");
	static java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");	
	/**
	 * A single S takes the fraction as a plain millisecond count, while formatterSun expects
	 * exactly three digits.
	 */
	static java.text.SimpleDateFormat formatter6 = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
	/**
	 * Pinned to a fixed locale so English day and month names parse whatever the default locale
	 * is; formatterES does the same for Spanish names, while formatter follows the default locale.
	 */
	static java.text.SimpleDateFormat formatterUS = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
	static java.text.SimpleDateFormat formatterES = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", new Locale("es","ES"));
	static java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("MMM d HH:mm:ss yyyy");	
	static java.text.SimpleDateFormat formatter2US = new java.text.SimpleDateFormat("MMM d HH:mm:ss yyyy", Locale.US);
	static java.text.SimpleDateFormat formatterX = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");	
	static java.text.SimpleDateFormat formatterSun = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	
	public GCAnalyzer ha = null;
	public File[] file = null;
	private JDialogProgress jp = null;
	
	GCInfo gi = null;
	
	public FileTask(GCAnalyzer ha, File[] file) {
		this.file = file;
		this.ha = ha;
		// Progress total for the dialog-less constructors; the JDialogProgress constructors use
		// 100.
		lengthOfTask = 1000; 
	}
	/**
	 * The only constructor that sets the output HTML name and the sequence number; the others
	 * leave them null and 0.
	 */
	public FileTask(GCAnalyzer ha, File[] file, int fileSequenceNumber, String outputHTMLFileName, Configuration cfg) {
		this.file = file;
		this.ha = ha;
		this.cfg = cfg;
		this.outputHTMLFileName = outputHTMLFileName;
		lengthOfTask = 1000;
		this.fileSequenceNumber = fileSequenceNumber;
	}	
	public FileTask(GCAnalyzer ha, File[] file,JDialogProgress jp) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		lengthOfTask = 100;
	}
	public FileTask(GCAnalyzer ha, File[] file,JDialogProgress jp, int fileT) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		lengthOfTask = 100;
		this.fileType = fileT;
	}
	class ActualTask {
		ActualTask() {
			new Date();
			// Replaces any cfg passed to the constructor with the analyzer's current
			// configuration.
			cfg = ha.cfg;
			for (int i=0; i<file.length;i++) {
				// An explicit fileType from the four-argument constructor picks the parser for
				// every file; the default 0 asks the analyzer to detect the type of each file on
				// its own.
				if (fileType == 2) {
					processXverbosegc(file[i], ha.cfg, false, null, null);					
				}
				else if  (fileType == 1) {
					processSolaris(file[i], ha.cfg, false, null, null);					
				}
				else {
					int fileT = ha.getFileType(file[i]);
					// Detected types 1 and 2 share the merged parser; any other value falls back
					// to processSov.
					if (fileT == 1 || fileT == 2) {
						processJ9Merged(file[i], ha.cfg, false, null, null);
					}
					else {
						processSov(file[i], ha.cfg, false, null, null);
					}					
				}
				int size = ha.ti.gcList.size();
				// With an empty list, size-1 would be -1, so the selection only moves when at
				// least one row exists; it always jumps to the newest row.
				if (size != 0) {
					ha.fileTable.changeSelection(size-1, 0, false, false); //go to the last of the possible files that got processed...
				}
				// Maximizing the frame can fail, for example when it is vetoed; the exception is
				// only printed so the remaining files are still processed.
				try {
					if (ha.cfg.fileList) {
						if (!ha.getFileFrame().isMaximum()) {
							ha.getFileFrame().setMaximum(true);							
						}
					}
				}
				catch(Exception localException) {
					localException.printStackTrace();
				}
				ha.fileTable.updateUI();
			}
			// Requires a FileTask built with a JDialogProgress, because only those two
			// constructors set jp; done turns true only after every file has been processed and
			// the dialog closed.
			jp.dispose();
			done = true;
		}
	}
	/**
	 * Returns the row index in message50 of the first entry whose key starts the line, or -1 for
	 * null or no match.
	 */
	int findMessageJ9(String linein) {
		int j = -1;
		int i=0;
		if (linein == null) {
			return j;
		}
		for (i=0;i<Messages.message50.length;i++) {
			if (linein.startsWith(Messages.message50[i][0])) {				
				return i;		
			}
		}
		return j;
	}	
	
	int findMessageSov(String linein) {
		int j = -1;
		int i=0;
		if (linein == null) {
			return j;
		}
		// Panic lines carry a prefix before the message text, so it is stripped before matching; a
		// line that is only the prefix returns -1.
		if (linein.startsWith("*** panic: ")) {
			if (linein.length() > "*** panic: ".length()) {
				linein = linein.substring("*** panic: ".length());
			}
			else {
				return -1;
			}
		}
		// The first prefix match in message142 wins, so a shorter entry placed before a longer one
		// with the same start hides it.
		for (i=0;i<Messages.message142.length;i++) {
			if (linein.startsWith(Messages.message142[i][0])) {				
				return i;		
			}
		}
		return j;
	}
	
	private final static String	BALANCED_SIGNATURE = "<allocation-taxation id=";
	private final static String	MEMINFO_SIGNATURE = "<mem-info id=\"";
	
	private final static String THREAD_DUMP_IBM = "JVMDUMP010I Java dump written to ";
	private final static String THREAD_DUMP_ORACLE = "Full thread dump Java";
	
	private final static float EXCESSIVE_EXPLICIT_GC_RATIO = 20.0f;
}
