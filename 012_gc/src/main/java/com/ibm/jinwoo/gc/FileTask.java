package com.ibm.jinwoo.gc;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.io.File;
import java.util.Date;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Pattern;
import javax.swing.JOptionPane;
import java.util.Vector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.BufferedWriter;
import java.util.Collections;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Shared formats, configuration, parsing state, and the signature and message constants
 * used to read GC log files.
 */
public class FileTask {
	/**
	 * Formats with at most two fraction digits and drops trailing zeros, using the default
	 * locale's symbols. For example, 3.14159 becomes "3.14", 2.50 becomes "2.5" and 2.0 becomes
	 * "2".
	 */
	public  static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
	/**
	 * One instance shared by every FileTask. A successful DecimalFormat parse moves its index past
	 * the parsed text, so the index must be set back to 0 before the next parse with it.
	 */
	public	static final ParsePosition pp = new ParsePosition(0);
	NumberFormat nf= NumberFormat.getNumberInstance(Locale.US);
	/**
	 * Differs from decimalFormat above only by case. This one is per instance and always uses US
	 * symbols ('.' decimal, ',' grouping). The cast throws ClassCastException if the factory
	 * returns a NumberFormat that is not a DecimalFormat.
	 */
	public DecimalFormat decimalformat = (DecimalFormat)nf;

	/**
	 * Together these build an attribute line. For example, SIG_ATTR + "x" + SIG_ATTR_VALUE gives
	 * <attribute name="x" value=" and the value follows.
	 */
	public static final String SIG_ATTR =      "<attribute name=\"";
	public static final String SIG_VMARG =     "<vmarg name=\"";
	public static final String SIG_ATTR_VALUE = "\" value=\"";

	public Configuration cfg;
	String outputHTMLFileName;
	int fileSequenceNumber = 0;
	long fileLocation;	// location where read
	long lineNumber;	// line number of current line

	static final String TLH = "Allocation Failure caused by TLH replenishment";

	// Message ID prefixes
	public static final String[] MESSAGE_PREFIX_SOV = {
		"JVMCI",
		"JVMCL",
		"JVMDC",
		"JVMDBG",
		"JVMDG",
		"JVMHP",
		"JVMLK",
		"JVMST",
		"JVMXE",
		"JVMXM",
		"UTE",
	};
	public static final String[] MESSAGE_PREFIX_J9 = {
		"JVMDUMP",
		"JVMJ9VM",
		"JVMSHRC",
	};
	
	public int fileType = 0;
	public long timestamp = 0;

	public boolean		inAF    = false;			// inside af end signature
	public boolean		inCON   = false;			// inside con end signature
	public boolean		inSG    = false;			// inside sg end signature
	public boolean		inGC    = false;			// inside gc end signature
	public boolean		afterGC = false;			// after end gc signature

	boolean debug = false;
	
	public static final int GC_TYPE		= 1;
	public static final int PROGRAM_TIME= 3;
	/**
	 * Each generation's three indexes are consecutive, so AFTER = BEFORE + 1 and CAPA = BEFORE +
	 * 2. For example, EDEN is 7, 8 and 9. Values 2, 4 to 6 and 19 have no constant, so these
	 * cannot serve as a dense range.
	 */
	public static final int EDEN_BEFORE	= 7;
	public static final int EDEN_AFTER	= 8;
	public static final int EDEN_CAPA	= 9;

	public static final int SUR_BEFORE	= 10;
	public static final int SUR_AFTER	= 11;
	public static final int SUR_CAPA	= 12;

	public static final int OLD_BEFORE	= 13;
	public static final int OLD_AFTER	= 14;
	public static final int OLD_CAPA	= 15;

	public static final int PERM_BEFORE	= 16;
	public static final int PERM_AFTER	= 17;
	public static final int PERM_CAPA	= 18;

	public static final int TIME_SPENT	= 20;

	/**
	 * Begins with an HTML table cell tag, so this is report output, not log text to match.
	 */
	public static final String NOPROBLEM =   "<TD>Could not find Java heap problem ";
	public static final String GCTimeLimit = "GC time is exceeding GCTimeLimit of ";	
	/**
	 * Prefix only, so it matches every concurrent phase name that follows it.
	 */
	public static final String CMS = "[CMS-concurrent-";
	public static final String CMS2 = "CMS-initial-mark";
	public static final String CMS3 = "CMS-remark";

	public static final String X_VM_SIGNATURE =          "<GCH: vm=";
	public static final String X_RELEASE_SIGNATURE =     "<GCH: vmrelease=";
	public static final String X_HOST_SIGNATURE =        "<GCH: hostname=";
	public static final String X_OS_SIGNATURE =          "<GCH: os=";
	public static final String X_NCPU_SIGNATURE =        "<GCH: ncpu=";
	public static final String X_START_TIME_SIGNATURE =  "<GCH: starttime=";
	/**
	 * Unlike the other header signatures, these have no '='. A prefix match therefore accepts any
	 * text directly after "opt" or "arg".
	 */
	public static final String X_OPT_SIGNATURE =         "<GCH: opt";
	public static final String X_ARG_SIGNATURE =         "<GCH: arg";

	public static final String X_PERM_RESERVED_SIGNATURE = "<GCH: reservperm=";
	public static final String X_OLD_RESERVED_SIGNATURE =  "<GCH: reservold=";
	public static final String X_NEW_RESERVED_SIGNATURE =  "<GCH: reservnew=";
	/**
	 * The space before '>' is part of the match.
	 */
	public static final String X_EOL_SIGNATURE =           " >";
	public static final String X_GC_START_SIGNATURE =      "<GC:";
	/**
	 * Marks the end of a GC record in the text format, after the pause time in seconds.
	 */
	public static final String S_GC_END_SIGNATURE =        "secs]";
	public static final String S_DEFNEW_SIGNATURE =        "[DefNew:";
	/**
	 * contains("[GC") is also true for lines holding S_DUP_MINOR_SIGNATURE ("GC[GC"). Likewise
	 * "[Full GC" is inside S_DUP_FULL_SIGNATURE. The longer signatures must be tested first.
	 */
	public static final String S_GC_START_SIGNATURE =      "[GC";
	public static final String S_PARNEW_START_SIGNATURE =  "[ParNew";
	public static final String S_FULLGC_START_SIGNATURE =  "[Full GC";	
	/**
	 * Matching is case-sensitive, so both the "GC" and "gc" spellings must be tested. The "before"
	 * forms start with '{'; the "after" forms do not.
	 */
	public static final String S_PRINTHEAP_BEFORE_START_SIGNATURE =  "{Heap before GC invocations=";
	public static final String S_PRINTHEAP_BEFORE_START_SIGNATURE2 =  "{Heap before gc invocations=";
	public static final String S_PRINTHEAP_AFTER_START_SIGNATURE =  "Heap after GC invocations=";
	public static final String S_PRINTHEAP_AFTER_START_SIGNATURE2 =  "Heap after gc invocations=";
	public static final String S_UNLOADING_CLASS_SIGNATURE =        "[Unloading class ";
	public static final String S_DUP_FULL_SIGNATURE = "GC[Full GC";
	public static final String S_DUP_MINOR_SIGNATURE = "GC[GC";
	

	public String nextLine = null;

	// Followings are for new xml format
	public static final String VERBOSEGC_START_SIGNATURE   = "<verbosegc";
	public static final String VERBOSEGC_END_SIGNATURE     = "</verbosegc";
	public static final String CYCLE_END_SIGNATURE = "<cycle-end";
	
	public static final String GC_END_SIGNATURE = "</gc>";
	public static final String AF_END_SIGNATURE = "</af>";
	public static final String SG_END_SIGNATURE = "</sys>";
	public static final String CON_END_SIGNATURE = "</con>";
	
	/**
	 * End tags for the newer XML format. The first set closes the older <gc>, <af>, <sys> and
	 * <con> elements.
	 */
	public static final String GC_END_SIGNATURE2 = "</gc-end>";
	public static final String AF_END_SIGNATURE2 = "<af-end>";
	public static final String SG_END_SIGNATURE2 = "</sys-end>";
	public static final String CON_END_SIGNATURE2 = "</con-end>";
	public static final String XML_SIGNATURE = "<?xml version=\"";
	public static final String AF_SIGNATURE = "<af type=";
	public static final String EXCLUSIVE_START_SIGNATURE = "<exclusive-start id=";
	public static final String EXCLUSIVE_END_SIGNATURE = "<exclusive-end id=";
	public static final String AF_SIGNATURE2 = "<af-start id=";	
	public static final String SG_SIGNATURE2 = "<sys-start id=";	
	/**
	 * Ends with the opening quote, unlike AF_SIGNATURE2 and SG_SIGNATURE2. Text after this one
	 * starts inside the id value; after those it starts at the quote.
	 */
	public static final String GC_SIGNATURE2 = "<gc-start id=\"";
	/**
	 * Matches only when event="collection" is the first attribute after con-start. CON_SIGNATURE
	 * below is the same test for the older <con> element.
	 */
	public static final String CON_SIGNATURE2 = 	"<con-start event=\"collection\"";	
	public static final String CON_SIGNATURE3 = "<concurrent-collection-start id="; 

	public static final String CON_SIGNATURE = 	  "<con event=\"collection\"";	
	
	public static final String GC_SIGNATURE = "<gc type=\"";	
	/**
	 * Starts with the closing quote of the previous attribute. It only matches when this attribute
	 * comes right after another quoted one.
	 */
	public static final String MEM_FREE_SIGNATURE = "\" free=\"";
	public static final String MEM_TOTAL_SIGNATURE = "\" total=\"";
	public static final String TENURED_SIGNATURE = "<tenured freebytes=\"";
	public static final String SOA_SIGNATURE =  "<soa freebytes=\"";
	public static final String LOA_SIGNATURE =  "<loa freebytes=\"";
	public static final String NURSERY_SIGNATURE = "<nursery freebytes=\"";
	public static final String TENURED_SIGNATURE2 = "tenure\" free=\"";
	public static final String SOA_SIGNATURE2 =  "soa\" free=\"";
	public static final String LOA_SIGNATURE2 =  "loa\" free=\"";
	public static final String NURSERY_SIGNATURE2 = "nursery\" free=\"";
	// same text as MEM_TOTAL_SIGNATURE
	public static final String TOTALBYTES_SIGNATURE2 = "\" total=\"";
	/**
	 * " total=\"" is not found inside " totalbytes=\"", because 'b' follows "total". So the two
	 * signatures never match each other.
	 */
	public static final String TOTALBYTES_SIGNATURE = "\" totalbytes=\"";

	
	public static final String MARK_SIGNATURE =    "<timesms mark=\"";
	/**
	 * Sweep, compact and total each begin with the previous attribute's closing quote, following
	 * the <timesms mark=" start.
	 */
	public static final String SWEEP_SIGNATURE =   "\" sweep=\"";
	public static final String COMPACT_SIGNATURE = "\" compact=\"";
	/**
	 * Same text as MEM_TOTAL_SIGNATURE and TOTALBYTES_SIGNATURE2. A match says nothing about which
	 * element it came from.
	 */
	public static final String TOTAL_SIGNATURE =   "\" total=\"";
	public static final String GC_OP = "<gc-op id=";
	public static final String GC_END = "<gc-end id=";
	/**
	 * Newer format: each phase is its own element with a type and timems attribute, not one
	 * <timesms> element.
	 */
	public static final String MARK_SIGNATURE2 =    "type=\"mark\" timems=\"";
	public static final String SWEEP_SIGNATURE2 =   "type=\"sweep\" timems=\"";
	public static final String COMPACT_SIGNATURE2 = "type=\"compact\" timems=\"";
	public static final String TOTAL_SIGNATURE2   = "\" durationms=\"";
	public static final String TIMEMS_END_SIGNATURE = "\" contextid=";
	public static final String TOTALID_SIGNATURE   = "\" totalid=\"";
	public static final String PERCENT_SIGNATURE   = "\" percent=\"";
	public static final String MIN_SIGNATURE = "<minimum requested_bytes=\"";
	public static final String MIN_SIGNATURE2 = "\" totalBytesRequested=\"";
	/**
	 * EOL_SIGNATURE ends a start tag that has content; EOLS_SIGNATURE ends a self-closing element.
	 */
	public static final String EOL_SIGNATURE = "\">";
	public static final String EOLS_SIGNATURE = "\" />";
	
	public static final String ID_SIGNATURE = "\" id=\"";

	/**
	 * Needs a leading space instead of a closing quote. Since ID_SIGNATURE contains this text,
	 * this one matches wherever ID_SIGNATURE does.
	 */
	public static final String ID_SIGNATURE2= " id=\"";
	
	public static final String TIMESTAMP_SIGNATURE = "\" timestamp=\"";
	public static final String INTERVAL_SIGNATURE = "\" intervalms=\"";
	public static final String TOTALMS_SIGNATURE = "<time totalms=\"";

	public static final String SG_SIGNATURE = "<sys id=";
	
	/**
	 * Shares the "<sys-start " start with SG_SIGNATURE2 but needs reason to be the first
	 * attribute, so it never matches a line where id comes first.
	 */
	public static final String EX_SIGNATURE = "<sys-start reason=\"explicit\"";
	// Followings are for OOM
	public static final String OOM_SIGNATURE2  =          "\"java/lang/OutOfMemoryError\"";

	/**
	 * The trailing space stops a longer message id with the same digits from matching. Every one
	 * of these ids also starts with the "JVMDUMP" prefix in MESSAGE_PREFIX_J9.
	 */
	public static final String OOM_SIGNATURE1  =          "JVMDUMP006I ";
	public static final String OOM_SIGNATURE3  =          "JVMDUMP013I ";
	public static final String OOM_SIGNATURE4  =          "JVMDUMP039I ";
	
	public static final String PANIC_SIGNATURE  =          "*** panic: ";
	
	public static final String EXCESSIVE_GC               = "excessive gc activity detected";

	public static final String OOMsignature             = "]: managing allocation failure, action=6 (";
	/**
	 * OOMsignature begins with this text, so any line matching OOMsignature also matches this one.
	 * Test the longer signature first to tell them apart.
	 */
	public static final String BEFOREsignature          =  "]: managing allocation failure, action=";

	/**
	 * The USER_ACTION strings are HTML for the report, with <BR> used as line breaks.
	 */
	public static final String USER_ACTION_EXCESSIVEGC_J9		      = "Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>"
		+"For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at : "
	+" http://www.ibm.com/developerworks/java/jdk/diagnosis/";
	public static final String USER_ACTION_TOO_LARGE_REQUEST   = "It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>"
		+ "The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR>" +
		"<BR>" +
		"On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>" +
		"Please refer to the following document for more details:<BR>" +
		"How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>" +
		"http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR>" +
		"<BR>" +
		"Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>" +
		"Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>" +
		"If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>" +
		"From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>" +
		"The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>"+
		"Example:<BR>" +
		"-Xloratio0.2<BR>" +
		"This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>" +
		"-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>" +
		"[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>" +
		"For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>" +
		"1024 MB / (1 - 0.3) = 1462 MB<BR>" + 
		"Please refer to the following document for more details:<BR>" +
		"How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>" +
		"http://www-1.ibm.com/support/docview.wss?uid=swg21236509";

	public static final String USER_ACTION_EXHAUSTION 		   = "Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>"
		+ "If it does not help, analyze Java heap dump with IBM HeapAnalyzer "
		+ "(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
	public static final String USER_ACTION_EXHAUSTION_SOA 	   = "If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>"
		+ "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option."
		+ "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
	public static final String USER_ACTION_EXHAUSTION_SOA_J9 	   = "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>"
		+ "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option."
		+ "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
	public static final String USER_ACTION_EXHAUSTION_LOA 	   = "If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>"
		+ "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>"
		+ "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
	public static final String USER_ACTION_EXHAUSTION_LOA_J9 	   = "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>"
		+ "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>"
		+ "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
	
	public static final String USER_ACTION_NONE	               = "There's no recommendations. Please contact IBM for further assistance if there's no error messages.";	
	public static final String USER_ACTION_FRAGMENTATION_J9      = "There's no known recommendations. Please contact IBM for further assistance.";	
	public static final String USER_ACTION_FRAGMENTATION       = "Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>" +
		"One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
		"To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR>" +
		"<BR>Please refer to the following document for more information:<BR>" +
		"<BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>" +
		"http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR>"+
		"<BR>Avoiding Java heap fragmentation with V1.4.2.<BR>" +
		"http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR>"+
		"<BR>Heap Fragmentation with IBM JVMs<BR>" +
		"http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR>" +
		"<BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>" +
		"-Xk20000  -Xp32768K,4096K"
		+ "<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>"
		+ "It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR>"+
		
		"<BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>" +
		"Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>" +
		"If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>" +
		"From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>" +
		"The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>"+
		"Example:<BR>" +
		"-Xloratio0.2<BR>" +
		"This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>" +
		"-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>" +
		"[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>" +
		"For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>" +
		"1024 MB / (1 - 0.3) = 1462 MB" ;
		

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
	
	/**
	 * Returns an HTML fragment: a title, then one heading plus the ChartEngine output per chart.
	 * Type 1 and type 0 take no account of simpleSolaris, noTimestamp or rangePerm.
	 */
	public String generateChart(GCInfo gi, int type){
		String returnString = "";
		
		// One image of cfg.width by cfg.height is shared by every chart this call draws.
		BufferedImage bi = new BufferedImage(cfg.width, cfg.height, BufferedImage.TYPE_INT_ARGB);
		
		// Charts the whole series, indexes 0 to gi.free.length-1, so gi.free must be non-null.
		// With 120 entries the range is 0 to 119.
		ChartEngine ce = new ChartEngine(gi, cfg, 0, gi.free.length-1, true, outputHTMLFileName+"_"+fileSequenceNumber, null, bi);
		
		Graphics g = bi.getGraphics();
		
		// any type other than 0 and 1 gets the tenured/new/permanent chart set
		if(type!=0 && type!=1){
			// The simpleSolaris data has no separate New area, so the labels cover Tenured and New
			// together.
			String area="Tenured";
			if(gi.simpleSolaris){
				area="Tenured+New";
			}
			
			returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
			returnString += "<BR>Used "+area+" Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);

	    	// Each chart is picked by a boolean on ce. Clear the previous flag before setting the
	    	// next, so that only one is set when the chart is drawn.
	    	ce.used=false; ce.free=true;
	    	
			returnString += "<BR><BR>Free "+area+" Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total "+area+" Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    
	    	ce.total=false;
	    	// The New and Permanent after-GC charts are drawn only when those areas are reported
	    	// separately.
	    	if(!gi.simpleSolaris){
	    		ce.usedN=true;
	    		
	    		returnString += "<BR><BR>Used New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedN=false; ce.freeN=true;
	    	
	    	returnString += "<BR><BR>Free New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.freeN=false; ce.totalN=true;
	    	
	    	returnString += "<BR><BR>Total New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.totalN=false; ce.usedPAfter=true;
	    	
	    	returnString += "<BR><BR>Used Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedPAfter=false; ce.freePAfter=true;
	    	
	    	returnString += "<BR><BR>Free Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freePAfter=false; ce.totalP=true;
	    	
	    	returnString += "<BR><BR>Total Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalP=false;
	    	}


	    	// The before-GC series starts with drawChart(g) again rather than resetDrawChart(), as
	    	// the other branches do at the same point.
	    	ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false;
	    	
	    	if(!gi.simpleSolaris){
	    	ce.usedNBefore=true;
	    	
	    	returnString += "<BR><BR>Used New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedNBefore=false; ce.freeNBefore=true;
	    	
	    	returnString += "<BR><BR>Free New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeNBefore=false; ce.totalNBefore=true;
	    	
	    	returnString += "<BR><BR>Total New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	
	    	ce.totalNBefore=false; ce.usedPBefore=true;
	    	
	    	returnString += "<BR><BR>Used Permanent Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.usedPBefore=false; ce.freePBefore=true;
	    	
	    	returnString += "<BR><BR>Free Permanent Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	// This sequence clears freePBefore last, and no total-Permanent-before chart follows
	    	// it.
	    	ce.freePBefore= false;
	    	}

	    	
	    	// The interval chart needs timestamps, so it is left out when gi.noTimestamp is set.
	    	if(!gi.noTimestamp){
		    	ce.since=true;
		    	
		    	returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

		    	ce.since=false;
	    	}
	    	
	    	
	    	

	    	// The maximum-size charts are drawn only when a permanent range was parsed.
	    	if(gi.rangePerm!=null){
	    		ce.maxPerm=true;
	    		returnString += "<BR><BR>Maximum Permanent Java Heap Size<BR>" + ce.resetDrawChart();

	    	ce.maxPerm=false; ce.maxTen=true;
	    		
	    		returnString += "<BR><BR>Maximum Tenured Java Heap Size<BR>" + ce.resetDrawChart();

	    		ce.maxTen=false;
	    	}

	    	ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false;
	    	// Overhead and the duration/interval ratio depend on the time between collections, so
	    	// they need timestamps as well.
	    	if(!gi.noTimestamp){
	    	ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false;
	    	
	    	ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
	    	}
	    	
    	}
		
    	
    	else if(type== 1){
    		// The type-1 report labels the young area "Nursery" and adds requested size and the
    		// mark, sweep and compact phase charts.
    		returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
    		returnString += "<BR>Used Tenured Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);	
    		
	    	ce.used=false; ce.free=true;
	    	
	    	returnString += "<BR><BR>Free Tenured Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total Tenured Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    	ce.total=false; ce.usedN=true;
	    	
	    	returnString += "<BR><BR>Used Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedN=false; ce.freeN=true;
	    	
	    	returnString += "<BR><BR>Free Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeN=false; ce.totalN=true;
	    	
	    	returnString += "<BR><BR>Total Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalN=false; ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used Tenured Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free Tenured Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total Tenured Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false; ce.usedNBefore=true;
	    	
	    	returnString += "<BR><BR>Used Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.usedNBefore=false; ce.freeNBefore=true;
	    	
	    	returnString += "<BR><BR>Free Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.freeNBefore=false; ce.totalNBefore=true;
	    	
	    	returnString += "<BR><BR>Total Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.totalNBefore=false;
	    	
	    	
	    	ce.requested=true;
	    	
	    	returnString += "<BR><BR>Requested Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.requested=false;
	    	
	    	ce.since=true;
	    	
	    	returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

	    	ce.since=false;
	    	

	    	ce.completed=true;
	    	
	    	returnString += "<BR><BR>Allocation Failure Duration<BR>" + ce.resetDrawChart();

	    	ce.completed=false; ce.mark=true;
	    	
	    	returnString += "<BR><BR>Mark Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.mark=false; ce.sweep=true;
	    	
	    	returnString += "<BR><BR>Sweep Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.sweep=false; ce.compact=true;
	    	
	    	returnString += "<BR><BR>Compact Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.compact=false; ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false; ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false; ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
    	}
    	
    	else{
    		
    		// Type 0 gives whole-heap charts with no split into areas.
    		returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
    		returnString += "<BR>Used Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);

    		ce.used=false; ce.free=true;
    		
	    	
	    	returnString += "<BR><BR>Free Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();	    			

	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.total=false; ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false; ce.requested=true;
	    	
	    	returnString += "<BR><BR>Requested Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.requested=false; ce.since=true;
			
			returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

	    	ce.since=false; ce.completed=true;
	    	
	    	returnString += "<BR><BR>Allocation Failure Duration<BR>" + ce.resetDrawChart();

	    	ce.completed=false; ce.mark=true;
	    	
	    	returnString += "<BR><BR>Mark Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.mark=false; ce.sweep=true;
	    	
	    	returnString += "<BR><BR>Sweep Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.sweep=false; ce.compact=true;
	    	
	    	returnString += "<BR><BR>Compact Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.compact=false; ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false; ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false; ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
    	}
    	
		
		// The result is an empty string only if no branch appends anything, which cannot happen
		// because every type reaches one of the three branches.
		return returnString;
	}

    // Builds the HTML text for the garbage collection charts selected by the letters of the
    // option string, for the whole heap (type 0), the tenured and nursery areas (type 1),
    // or the tenured/new area (other types).
    public String generateChart(GCInfo gi, int type, String option) {
        // A null option falls back to the two-argument overload instead of drawing nothing.
        if (option == null) {
            return generateChart(gi, type);
        }
        // Letters are matched without regard to case, so "fu" behaves as "FU".
        option = option.toUpperCase();
        // A B anywhere in the option hands the whole request to generateChart2, and no other
        // letter is examined here.
        if (has("B", option)) {
            return generateChart2(gi, type, option);
        }
        String returnString = "";
        // One image of cfg.width by cfg.height pixels and one engine serve every chart in this
        // call.
        BufferedImage bi = new BufferedImage(cfg.width, cfg.height, BufferedImage.TYPE_INT_ARGB);
        // The engine covers indices 0 through gi.free.length - 1, so the length of gi.free sets
        // the number of points. An empty gi.free gives an upper index of -1. The name passed is
        // outputHTMLFileName, an underscore, then fileSequenceNumber: "report" and 3 give
        // "report_3", and a null outputHTMLFileName gives "null_3".
        ChartEngine ce = new ChartEngine(gi, cfg, 0, gi.free.length - 1, true, new StringBuilder(String.valueOf(outputHTMLFileName)).append("_").append(fileSequenceNumber).toString(), null, bi);
        Graphics g = bi.getGraphics();
        boolean first = true;
        // Clear used before any section so that only the flags set by the sections below are
        // active.
        ce.used = false;
        // Sections come out in the order of these tests, not the order of the letters in option.
        // For example, "FU" gives the used chart, then the free chart. Each letter is tested once
        // per branch, so a repeated letter gives no second chart.
        if (type == 0) {
            // The heading is appended even when no letter matches, so an empty option, or one with
            // no recognised letter, returns just this heading.
            returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>").toString();
            // U is tested before any other letter, so first is always true here. That is why
            // drawChart(g) is called without checking first.
            if (has("U", option)) {
                ce.used = true;
                returnString = new StringBuilder(String.valueOf(returnString)).append("<BR>Used Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                ce.used = false;
                first = false;
            }
            if (has("F", option)) {
                ce.free = true;
                // The first chart drawn in a call goes through drawChart(g) on the shared
                // Graphics. Every later chart goes through resetDrawChart() on the same engine.
                // The first flag picks between the two, so any new section must test first and
                // then clear it the same way.
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                // Each series flag is set just before its chart is drawn and cleared right after.
                // As a result, at most one of this method's series flags is true when any chart is
                // produced.
                ce.free = false;
                first = false;
            }
            if (has("T", option)) {
                ce.total = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.total = false;
                first = false;
            }
            if (has("R", option)) {
                ce.requested = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Requested Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Requested Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.requested = false;
                first = false;
            }
            if (has("I", option)) {
                ce.since = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.since = false;
                first = false;
            }
            if (has("A", option)) {
                ce.completed = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Allocation Failure Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Allocation Failure Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.completed = false;
                first = false;
            }
            if (has("M", option)) {
                ce.mark = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Mark Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Mark Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.mark = false;
                first = false;
            }
            if (has("S", option)) {
                ce.sweep = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Sweep Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Sweep Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.sweep = false;
                first = false;
            }
            if (has("C", option)) {
                ce.compact = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Compact Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Compact Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.compact = false;
                first = false;
            }
            if (has("D", option)) {
                ce.gccompleted = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.gccompleted = false;
                first = false;
            }
            if (has("O", option)) {
                ce.overhead = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.overhead = false;
                first = false;
            }
            if (has("Z", option)) {
                ce.doi = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio <BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.doi = false;
                first = false;
            }
        } else if (type == 1) {
            // Type 1 adds the nursery letters N, Q and Y. Its requested, interval and phase charts
            // match those of type 0, and the requested chart keeps the whole-heap title.
            returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>").toString();
            if (has("U", option)) {
                ce.used = true;
                returnString = new StringBuilder(String.valueOf(returnString)).append("<BR>Used Tenured Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                ce.used = false;
                first = false;
            }
            if (has("F", option)) {
                ce.free = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Tenured Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Tenured Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.free = false;
                first = false;
            }
            if (has("T", option)) {
                ce.total = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Tenured Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Tenured Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.total = false;
                first = false;
            }
            if (has("N", option)) {
                ce.usedN = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used Nursery Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used Nursery Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.usedN = false;
                first = false;
            }
            if (has("Q", option)) {
                ce.freeN = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Nursery Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free Nursery Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.freeN = false;
                first = false;
            }
            if (has("Y", option)) {
                ce.totalN = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Nursery Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total Nursery Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.totalN = false;
                first = false;
            }
            if (has("R", option)) {
                ce.requested = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Requested Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Requested Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.requested = false;
                first = false;
            }
            if (has("I", option)) {
                ce.since = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.since = false;
                first = false;
            }
            if (has("A", option)) {
                ce.completed = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Allocation Failure Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Allocation Failure Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.completed = false;
                first = false;
            }
            if (has("M", option)) {
                ce.mark = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Mark Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Mark Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.mark = false;
                first = false;
            }
            if (has("S", option)) {
                ce.sweep = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Sweep Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Sweep Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.sweep = false;
                first = false;
            }
            if (has("C", option)) {
                ce.compact = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Compact Phase Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Compact Phase Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.compact = false;
                first = false;
            }
            if (has("D", option)) {
                ce.gccompleted = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.gccompleted = false;
                first = false;
            }
            if (has("O", option)) {
                ce.overhead = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.overhead = false;
                first = false;
            }
            if (has("Z", option)) {
                ce.doi = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio <BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.doi = false;
                first = false;
            }
        } else {
            // Other types offer no A, M, S or C charts, so those letters are ignored in this
            // branch.
            String area = "Tenured";
            // With simpleSolaris set, the U, F and T charts are titled for the combined
            // Tenured+New area, and the separate new and permanent charts below are skipped.
            if (gi.simpleSolaris) {
                area = "Tenured+New";
            }
            returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>").toString();
            if (has("U", option)) {
                ce.used = true;
                returnString = new StringBuilder(String.valueOf(returnString)).append("<BR>Used ").append(area).append(" Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                ce.used = false;
                first = false;
            }
            if (has("F", option)) {
                ce.free = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free ").append(area).append(" Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free ").append(area).append(" Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.free = false;
                first = false;
            }
            if (has("T", option)) {
                ce.total = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total ").append(area).append(" Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total ").append(area).append(" Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.total = false;
                first = false;
            }
            // N, Q, Y and P are honoured only when simpleSolaris is false.
            if (!gi.simpleSolaris) {
                if (has("N", option)) {
                    ce.usedN = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used New Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used New Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.usedN = false;
                    first = false;
                }
                if (has("Q", option)) {
                    ce.freeN = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free New Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Free New Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.freeN = false;
                    first = false;
                }
                if (has("Y", option)) {
                    ce.totalN = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total New Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Total New Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.totalN = false;
                    first = false;
                }
                if (has("P", option)) {
                    ce.usedPAfter = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used Permanent Java Heap Size After Garbage Collection<BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Used Permanent Java Heap Size After Garbage Collection<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.usedPAfter = false;
                    first = false;
                }
            }
            if (!gi.noTimestamp && has("I", option)) {
                ce.since = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Interval between Garbage Collections<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.since = false;
                first = false;
            }
            // Duration D does not depend on gi.noTimestamp and is drawn whenever its letter is
            // present.
            if (has("D", option)) {
                ce.gccompleted = true;
                if (first) {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.drawChart(g)).toString();
                } else {
                    returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration<BR>").append(ce.resetDrawChart()).toString();
                }
                ce.gccompleted = false;
                first = false;
            }
            // Overhead O and ratio Z are also left out when gi.noTimestamp is set.
            if (!gi.noTimestamp) {
                if (has("O", option)) {
                    ce.overhead = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Overhead (%)<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.overhead = false;
                    first = false;
                }
                if (has("Z", option)) {
                    ce.doi = true;
                    if (first) {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio <BR>").append(ce.drawChart(g)).toString();
                    } else {
                        returnString = new StringBuilder(String.valueOf(returnString)).append("<BR><BR>Garbage Collection Duration/Interval Ratio<BR>").append(ce.resetDrawChart()).toString();
                    }
                    ce.doi = false;
                    first = false;
                }
            }
        }
        return returnString;
    }


 public String generateChart2 (GCInfo gi, int type, String option)
 {
   if (option == null) return generateChart(gi, type);
   // Option letters match in either case; the legend follows the order of the checks below, not
   // the order of the letters.
   option = option.toUpperCase();
   String returnString = "";
   BufferedImage bi;

   int width = cfg.width;
   int height = cfg.height;
   bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
   // The chart covers every entry, from 0 to the last index of free.
   ChartEngine ce = new ChartEngine(gi, cfg, 0, gi.free.length -1, true, outputHTMLFileName + "_" + fileSequenceNumber, null, bi);
   Graphics g = bi.getGraphics();

   // Every series is switched off first so only letters present in the option are drawn.
   ce.used = false;
   ce.free= false;
   ce.total = false;
   ce.requested = false;
   ce.since = false;
   ce.completed = false;
   ce.mark = false;
   ce.sweep = false;
   ce.compact = false;
   ce.gccompleted = false;
   ce.overhead = false;
   ce.doi = false;
   ce.usedN = false;
   ce.freeN = false;
   ce.totalN = false;
   ce.usedPAfter = false;

   if (type == 0) {
      if (has("U", option)) {ce.used = true; returnString += "<BR>" + getHTMLColor(cfg.used) + "Used Java Heap Size After Garbage Collection";}
      if (has("F", option)) {ce.free= true; returnString += "<BR>" + getHTMLColor(cfg.free) + "Free Java Heap Size After Garbage Collection";}
      if (has("T", option)) {ce.total = true; returnString += "<BR>" + getHTMLColor(cfg.total) + "Total Java Heap Size After Garbage Collection";}
      if (has("R", option)) {ce.requested = true; returnString += "<BR>" + getHTMLColor(cfg.requested) + "Requested Java Heap Size After Garbage Collection";}
      if (has("I", option)) {ce.since = true; returnString += "<BR>" + getHTMLColor(cfg.since) + "Interval between Garbage Collections";}
      if (has("A", option)) {ce.completed = true; returnString += "<BR>" + getHTMLColor(cfg.completed) + "Allocation Failure Duration";}
      if (has("M", option)) {ce.mark = true; returnString += "<BR>" + getHTMLColor(cfg.mark) + "Mark Phase Duration";}
      if (has("S", option)) {ce.sweep = true; returnString += "<BR>" + getHTMLColor(cfg.sweep) + "Sweep Phase Duration";}
      if (has("C", option)) {ce.compact = true; returnString += "<BR>" + getHTMLColor(cfg.compact) + "Compact Phase Duration";}
      if (has("D", option)) {ce.gccompleted = true; returnString += "<BR>" + getHTMLColor(cfg.gccompleted) + "Garbage Collection Duration";}
      if (has("O", option)) {ce.overhead = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Overhead (%)";}
      // The ratio series shares the overhead colour in the legend.
      if (has("Z", option)) {ce.doi = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Duration/Interval Ratio";}
   }
   else if  (type == 1) {
      if (has("U", option)) {ce.used = true; returnString += "<BR>" + getHTMLColor(cfg.used) + "Used Tenured Java Heap Size After Garbage Collection";}
      if (has("F", option)) {ce.free= true; returnString += "<BR>" + getHTMLColor(cfg.free) + "Free Tenured Java Heap Size After Garbage Collection";}
      if (has("T", option)) {ce.total = true; returnString += "<BR>" + getHTMLColor(cfg.total) + "Total Tenured Java Heap Size After Garbage Collection";}
      if (has("N", option)) {ce.usedN = true; returnString += "<BR>" + getHTMLColor(cfg.usedN) + "Used Nursery Java Heap Size After Garbage Collection";}
      if (has("Q", option)) {ce.freeN = true; returnString += "<BR>" + getHTMLColor(cfg.freeN) + "Free Nursery Java Heap Size After Garbage Collection";}
      if (has("Y", option)) {ce.totalN = true; returnString += "<BR>" + getHTMLColor(cfg.totalN) + "Total Nursery Java Heap Size After Garbage Collection";}
      if (has("R", option)) {ce.requested = true; returnString += "<BR>" + getHTMLColor(cfg.requested) + "Requested Java Heap Size After Garbage Collection";}
      if (has("I", option)) {ce.since = true; returnString += "<BR>" + getHTMLColor(cfg.since) + "Interval between Garbage Collections";}
      if (has("A", option)) {ce.completed = true; returnString += "<BR>" + getHTMLColor(cfg.completed) + "Allocation Failure Duration";}
      if (has("M", option)) {ce.mark = true; returnString += "<BR>" + getHTMLColor(cfg.mark) + "Mark Phase Duration";}
      if (has("S", option)) {ce.sweep = true; returnString += "<BR>" + getHTMLColor(cfg.sweep) + "Sweep Phase Duration";}
      if (has("C", option)) {ce.compact = true; returnString += "<BR>" + getHTMLColor(cfg.compact) + "Compact Phase Duration";}
      if (has("D", option)) {ce.gccompleted = true; returnString += "<BR>" + getHTMLColor(cfg.gccompleted) + "Garbage Collection Duration";}
      if (has("O", option)) {ce.overhead = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Overhead (%)";}
      if (has("Z", option)) {ce.doi = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Duration/Interval Ratio";}
   }
   else {
     String area = "Tenured";
     if (gi.simpleSolaris) area = "Tenured+New";
     if (has("U", option)) {ce.used = true; returnString += "<BR>" + getHTMLColor(cfg.used) + "Used "+ area + " Java Heap Size After Garbage Collection";}
     if (has("F", option)) {ce.free= true; returnString += "<BR>" + getHTMLColor(cfg.free) + "Free "+ area + " Java Heap Size After Garbage Collection";}
     if (has("T", option)) {ce.total = true; returnString += "<BR>" + getHTMLColor(cfg.total) + "Total "+ area + " Java Heap Size After Garbage Collection";}
     // New and permanent series are offered only when the log separates them from the tenured
     // area.
     if (!gi.simpleSolaris) {
       if (has("N", option)) {ce.usedN = true; returnString += "<BR>" + getHTMLColor(cfg.usedN) + "Used New Java Heap Size After Garbage Collection";}
       if (has("Q", option)) {ce.freeN = true; returnString += "<BR>" + getHTMLColor(cfg.freeN) + "Free New Java Heap Size After Garbage Collection";}
       if (has("Y", option)) {ce.totalN = true; returnString += "<BR>" + getHTMLColor(cfg.totalN) + "Total New Java Heap Size After Garbage Collection";}
       if (has("P", option)) {ce.usedPAfter= true; returnString += "<BR>" + getHTMLColor(cfg.usedPAfter) + "Used Permanent Java Heap Size After Garbage Collection";}
     }
     // Interval, overhead and ratio need timestamps, so they are skipped when the log has none.
     if (!gi.noTimestamp && has("I", option)) {ce.since = true; returnString += "<BR>" + getHTMLColor(cfg.since) + "Interval between Garbage Collections";}
     if (has("D", option)) {ce.gccompleted = true; returnString += "<BR>" + getHTMLColor(cfg.gccompleted) + "Garbage Collection Duration";}
     if (!gi.noTimestamp && has("O", option)) {ce.overhead = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Overhead (%)";}
     if (!gi.noTimestamp && has("Z", option)) {ce.doi = true; returnString += "<BR>" + getHTMLColor(cfg.overhead) + "Garbage Collection Duration/Interval Ratio";}
   }

   return "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR><BR>" + ce.drawChart(g) + "<BR>" + returnString;
 }

 // Returns the space-separated column at the given 1-based position, or null
 String getColumn(String s, int column) {
     int start = -1;
     int end = -1;
     // Column n is the token after the nth separator, so the text before the first space is never
     // returned. For "a b c", column 1 gives "b".
     if (column <= 0) {
         return null;
     }
     // A run of two spaces counts as one separator; a third consecutive space counts as another.
     for (int i = 0; i < s.length(); i++) {
     if (s.charAt(i) == ' ') {
       column--;
       if ((i+1 < s.length()) && (s.charAt(i+1) == ' ')) i++;
     }
     if (column == 0) {
      start = i;
      break;
      }
     }
     if (start == -1) return null;

     // A token with no space after it yields null, so column 2 of "a b c" is null.
     end = s.substring(start + 1).indexOf(" ");
     if (end < 0) return null;
     return s.substring(start + 1, start + 1+ end);
  }

  long getCompleted(int idx) {
   // With no completed value, an entry that still has a collection duration takes the next nonzero
   // completed value at or after it.
   if (gi.completed[idx] != 0) return gi.completed[idx];
   if (gi.gccompleted[idx] == 0) return 0;

   for (int i = idx ; i < gi.free.length; i++) {
       if (gi.completed[i] != 0) return gi.completed[i];
   }
   return 0;
  }

 /**
  * Returns current number in GUI.
  * @return current number in GUI
  */
 public int getCurrent() {
   return current;
 }

  public String getHTMLColor(Color c) {
   String R = Integer.toHexString(c.getRed());
   String G = Integer.toHexString(c.getGreen());
   String B = Integer.toHexString(c.getBlue());
   // Pads each component to two hex digits, so Color(0, 128, 255) gives "#0080ff".
   if (c.getRed() <= 15) R = "0" + Integer.toHexString(c.getRed());
   if (c.getGreen() <= 15) G = "0" + Integer.toHexString(c.getGreen());
   if (c.getBlue() <= 15) B = "0" + Integer.toHexString(c.getBlue());
   // Returns a short coloured dash used as a legend key.
   return "<font color=\"#" + R + G + B + "\"> ----</font>";
  }

  /**
   * Returns total length of a task in GUI for progress bar.
   * @return total length of a task in GUI for progress bar
   */
  public int getLengthOfTask()
  {
    return lengthOfTask;
  }

  /**
   * Returns message in GUI for progress bar.
   * @return message in GUI for progress bar
   */
  public String getMessage() {
    return statMessage;
  }

  /**
   * Returns processed number in GUI.
   * @return processed number in GUI
   */
  public int getOverall() {
    return overall;
  }

  public int getOverhead(int idx) {
   if (isStartPoint(idx)) return 0;
   if (gi.type == 0) {
    // For type 0 an entry with a zero naf value has no overhead.
    if (gi.naf[idx] == 0) return 0;
   }
   if (gi.type == 0) {
     if (gi.since[idx] + gi.completed[idx] == 0) return 0;
     // Percent of interval plus collection spent collecting, truncated: since 900 and completed
     // 100 give 10.
     return (int) (gi.completed[idx] * 100F / (gi.since[idx] + gi.completed[idx]));
   }
   else {
     if (gi.since[idx] + gi.gccompleted[idx] == 0) return 0;
     return (int) (gi.gccompleted[idx] * 100F / (gi.since[idx] + gi.gccompleted[idx]));
   }
  }

  /**
  * Returns percent overhead of garbage collection between the entries x and y
  * @return percent of the time between x and y spent in garbage collection
  */
 public int getOverhead(int x, int y) {
   long sum = 0;
   for (int i= x ; i<= y; i++) {
     sum+= gi.gccompleted[i];     
   }
   // Entry y's own duration is added to the timestamp span so its collection falls inside the
   // period. Timestamps 0 and 1000 with 50 at both entries give round(100*100/1050) = 10.
   float denominator = gi.timestamp[y] - gi.timestamp[x] + gi.gccompleted[y];
   if (denominator == 0) return 0;
    return Math.round(sum * 100F / denominator );
 }

 long getRequested(int idx) {
   if (gi.af[idx] == 0) {
     // Falls back to the most recent nonzero request at or before idx.
     for (int i=idx; i>=0; i--) {
       if (gi.af[i] != 0) return gi.af[i];
      }
   }
   else return gi.af[idx];
   return 0;
 }

 long getRequestedJ9(int idx) {
   return gi.af[idx];
 }

 long getSince(int idx) {
   if (gi.since[idx] != 0) return gi.since[idx];
   
   // Falls back to the most recent entry that has both an interval and a request.
   for (int i= idx; i>=0; i--) {
     if (gi.since[i] != 0 && gi.af[i] != 0) return gi.since[i];
   }
   return 0;
 }

String getStackTrace(Throwable e) {
  if (e == null) return null;
  String ls = "<BR>";

  StackTraceElement[] st = e.getStackTrace();
  String report;
  report = e.toString() + ls;

  // Lines are joined with <BR> so the trace can be placed in HTML output.
  for (int i=0; i< st.length; i++) {
    report += "at " + st[i].toString() + ls;
  }
  return report;
}

/**
   * Converts String to long value. String is a HEX number prefixed by "0x"; a 16 digit value with the highest bit set is read as a negative value.
   * @param ad String that can be converted to long
   * @return number that String represents
   * @throws <code>NumberFormatException</code> when ad is null
   */
  public static long getStringToLong(String ad) throws NumberFormatException {
      if (ad == null) {
          throw new NumberFormatException();
      }

      // The first two characters are skipped without being checked, so input of two or fewer
      // characters returns 0.
      int radix = 16;
      int max = ad.length();
      // 16 hex digits with the highest bit set: negative in two's complement
      if ( max == 18 && Character.digit(ad.charAt(2), radix) >= 8) {

        // Each digit is inverted within four bits, so result builds the bitwise complement, and
        // adding one then negating gives the two's-complement value. For "0xFFFFFFFFFFFFFFFF"
        // every inverted digit is 0, result becomes 1, and -1 is returned.
        int i = 2;
        int digit = 0;
        double result = 0;
        byte b = 0;
        while (i < max) {
          digit = Character.digit(ad.charAt(i++), radix);
          b = (byte) digit;
          // set the higher 4 bits to 1s
          b |= 0b11110000;
          // invert the bits of the digit
          b = (byte) ~b;
          result *= radix;
          result += b;
        }
        // twos complement change to explicit negative number
        result += 1;
        return (long) (-1.0 * result);
      } else {
        int i = 2;
        int digit = 0;
        double result = 0;
        byte b = 0;
        while (i < max) {
          digit = Character.digit(ad.charAt(i++), radix);
          result *= radix;
          result += digit;
        }
        return (long) result;
      }
  }
 String getTimeStamp(int x, int y, String del) {
  return formatter.format(new java.util.Date(gi.timestamp[x])) + del + formatter.format(new java.util.Date(gi.timestamp[y]));
}

 /**
 * Trend calculations
 */
String getTrend(int x, int y) {
  // entries with no used heap are excluded from trend analysis
  String ts = "between " + formatter.format(new java.util.Date(gi.timestamp[x])) + " and " + formatter.format(new java.util.Date(gi.timestamp[y]));

  // Double exponential smoothing with alpha 0.9 over used heap (total minus free); St_1 and St2_1
  // hold the first and second smoothed values.
  float alpha = .90F, St_1, St1, St2_1, St2, doub, n, mapeJ9V = 0F;
  int count = 0;
  long maxUsed = 0;
  long max = 0;
  St_1 = gi.total[x] - gi.free[x];
  St2_1 = St_1;
  for (int i = x+1; i <= y; i++) {
    // Entries with no used heap are skipped and counted, so the mean error divides only by the
    // entries that were smoothed.
    if (gi.total[i] == gi.free[i]) {
      count++;
      continue;
    }
    if (maxUsed < gi.total[i] - gi.free[i]) maxUsed = gi.total[i] - gi.free[i];
    St1 = alpha * (gi.total[i] - gi.free[i]) + (1 - alpha) * St_1;
    St2 = alpha * St1 + (1 - alpha) * St2_1;
    St_1 = St1;
    St2_1 = St2;
    // Adds the absolute percentage error of the second smoothed value against the actual used
    // heap.
    mapeJ9V += Math.abs((gi.total[i] - gi.free[i]) - St2) / (gi.total[i]-gi.free[i]);
  }

  // One-step forecast: level 2*S1 - S2 plus the trend scaled by alpha/(1-alpha), which is 9 here.
  doub = (2 * St_1) - St2_1 + (alpha/(1-alpha) * (St_1 - St2_1));

  if (mapeJ9V/(y-x-count) > 0.5) {
    return "Trend model not reliable (percentage error is larger than 50%) " + ts;
  }

  n = doub;

  max = 0;
  // Projects forward as many steps as the analysed range, feeding each forecast back in as the
  // next observation and keeping the largest.
  for(int i=0; i<y-x+1; i++) {
     St1 = alpha * n + (1 - alpha) * St_1;
     St2 = alpha * St1 + (1 - alpha) * St2_1;

     St_1 = St1;
     St2_1 = St2;

    n = (2 * St_1) - St2_1 + (alpha/(1-alpha) * (St_1 - St2_1));
    // A forecast below 1 is reported as a zero trend; the recommendation is 1.3 times the peak
    // used heap, e.g. 130,000,000 for a peak of 100,000,000.
    if (n < 1F) return "Trend ratio(%): 0 (Recommended max heap size of " + numberFormatter.format(1.3F * maxUsed) + " or greater) " + "with percentage error(%): " + (100F *mapeJ9V/(y-x-count)) + " " + ts;
    if (n > 4E9F) return "Trend ratio(%): over 100 with percentage error(%): " + (100F *mapeJ9V/(y-x-count)) + " " + ts;
    if (n > max) max = (long) n;
   }

  // With no used heap in the last entry the ratio would divide by zero, so no trend is reported.
  if (gi.total[y] == gi.free[y]) {
    return "";
  }

  // Ratio is how far the forecast peak lies above or below the last used heap, in percent: a peak
  // of 250 against 200 used gives 25.
  if (max < gi.total[y] - gi.free[y]) return "Trend ratio(%): " + (100F * (max - (gi.total[y] - gi.free[y]))/(gi.total[y] - gi.free[y])) + " (Recommended max heap size of " + numberFormatter.format(1.3F * maxUsed) + " or greater) " + "with percentage error(%): " + (100F *mapeJ9V/(y-x)) + " " + ts;
  return "Trend ratio(%): " + (100F * (max - (gi.total[y] - gi.free[y]))/(gi.total[y] - gi.free[y])) + " with percentage error(%): " + (100F *mapeJ9V/(y-x)) + " " + ts;
}

    /**
     * Trend analysis of doubly exponential smoothing algorithm
     * @param x indicating what is the lowest boundary we are looking at
     * @param y indicating what is the highest boundary we are looking at (higher boundary)
     * @return String indicating whether Java heap increases or not
     */
    String getTrendAnalysis(int x, int y) {
        // The estimation loop starts at x+1 and x only seeds S, so equal bounds leave nothing to
        // smooth.
        if (x==y) return "NOTHING"; // single data point isn't reliable
        String ts = "";
        float alpha = 0.9f; // weight value
        float st_1 = gi.total[x] - gi.free[x]; // S(t-1)
        float st1 = 0.0f; //S(t)
        float st2 = 0.0f; //S(t+1)
        float st2_1 = gi.total[x] - gi.free[x]; // S((t+1)-1)
        float mape = 0.0f; // Mean Absolute Percentage Error of observed and predicted data
        int nan = 0; // number of Not a Number
        long maxUsed = 0; // max Used heap derived from measurements
        // Estimation Loop
        for (int i = x+1; i <= y; i++) {
            // Entries whose total equals free have zero used heap. They are skipped without
            // touching the smoothed values and counted in nan, so they drop out of the error
            // average.
            if (gi.total[i] == gi.free[i]) { // Not in GC
                nan++;
                continue;
            } else {
                if (maxUsed < (gi.total[i] - gi.free[i])) maxUsed = gi.total[i] - gi.free[i];
                st1 = (alpha * (float)(gi.total[i] - gi.free[i])) + ((1-alpha) * st_1);
                st2 = alpha * st1 + (1-alpha) * st2_1;
                st_1 = st1;
                st2_1 = st2;
                // Relative error is measured against the doubly smoothed value st2, not against
                // the forecast. The divisor is nonzero here because zero-used entries were skipped
                // above.
                mape += Math.abs((gi.total[i] - gi.free[i]) - st2) / (gi.total[i] - gi.free[i]);
            }
        }
        // Double exponential smoothing forecast one step past the last sample: 2*S1 - S2 plus
        // alpha/(1-alpha) times (S1 - S2). With alpha 0.9 the factor is 9, so S1 = 110 and S2 =
        // 100 give 220 - 100 + 90 = 210.
        float doub = (2 * st_1) - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1); // S(t+1) estimation
        // Mean relative error over the samples actually smoothed; above 0.5 the fit is treated as
        // too poor to report a trend. If every sample was skipped, the divisor is zero and mape is
        // 0, so the quotient is NaN, the test is false and prediction still runs.
        if ((mape/(float)(y-x-nan)) > .5) {
            return "No action required" + ts;
        }
        float number = doub;
        long max = 0;
        // Any forecast above 100 times the largest observed usage ends prediction as a rapid
        // increase; a maxUsed of 50,000,000 sets the limit at 5,000,000,000.
        float threshold = (float)maxUsed * 100;
        // Prediction Loop
        for (int i = 0; i < y-x+1; i++) {
            st1 = alpha * number + (1-alpha) * st_1;
            st2 = alpha * st1 + (1-alpha) * st2_1;
            st_1 = st1;
            st2_1 = st2;
            number = 2 * st_1 - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1);
            if (number < 1) { // further estimation is stopped if predicted data is under 1
                // The recommendation is 30% above the largest observed usage: a maxUsed of
                // 1,000,000 prints as 1,300,000, grouped by the default locale.
                return "No action required. Recommended maximum Java heap size is " + numberFormatter.format(1.3f * maxUsed) + " or greater (percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + ")" + ts;
            }
            if (number > threshold) { // if predicted data exceeds 100 times the max used heap
                return "There seems to be a rapid increase in Java heap usage (percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + ")" + ts;
            }
            // max keeps the highest forecast seen, truncated to a whole number.
            if (number > max) {
                max = (long)number;
                continue;
            }
        }
        // The closing verdict compares against the last entry, so a zero-used last entry yields an
        // empty string even after a full prediction.
        if (gi.total[y] == gi.free[y]) return ""; // last trend returns nothing
        if (max < (gi.total[y] - gi.free[y])) {
            return "No action required. Recommended maximum Java heap size is " + numberFormatter.format(1.3f * maxUsed) + " or greater (percentage error(%): " + 100.0f * mape/(float)(y-x) + ")" + ts;
        } else {
            // Ratio of the peak forecast over the last observed usage: a max of 150 against 100
            // used gives 50.
            return "There seems to be a steady increase in Java heap usage. ( ratio(%): " + 100.0f * (float)(max - (gi.total[y] - gi.free[y])) / (float)(gi.total[y] - gi.free[y]) + " with percentage error(%): " + 100.0f * mape/(float)(y-x) + ")" + ts;
        }
    }

    /**
     * Trend analysis of Permanent Generation with doubly exponential smoothing algorithm
     * @param x indicating what is the lowest boundary we are looking at
     * @param y indicating what is the highest boundary we are looking at (higher boundary)
     * @return String indicating whether Perm Gen increases or not
     */
    String getTrendAnalysisPerm(int x, int y) {
        // Same smoothing as getTrendAnalysis over permanent generation usage. There is no
        // equal-bounds check here: with x == y the estimation loop never runs and the error
        // divisor is zero.
        String ts = "";
        float alpha = 0.9f; // weight value
        float st_1 = gi.totalPermBefore[x] - gi.freePerm[x]; // S(t-1)
        float st1 = 0.0f; //S(t)
        float st2 = 0.0f; //S(t+1)
        float st2_1 = gi.totalPermBefore[x] - gi.freePerm[x]; // S((t+1)-1)
        float mape = 0.0f; // Mean Absolute Percentage Error of observed and predicted data
        int nan = 0; // number of Not a Number
        long maxUsed = 0; // max Used Perm derived from measurements
        // Estimation Loop
        for (int i = x+1; i <= y; i++) {
            if (gi.totalPermBefore[i] == gi.freePerm[i]) { // Not in GC
                nan++;
                continue;
            } else {
                if (maxUsed < (gi.totalPermBefore[i] - gi.freePerm[i])) maxUsed = gi.totalPermBefore[i] - gi.freePerm[i];
                st1 = (alpha * (float)(gi.totalPermBefore[i] - gi.freePerm[i])) + ((1-alpha) * st_1);
                st2 = alpha * st1 + (1-alpha) * st2_1;
                st_1 = st1;
                st2_1 = st2;
                mape += Math.abs((gi.totalPermBefore[i] - gi.freePerm[i]) - st2) / (gi.totalPermBefore[i] - gi.freePerm[i]);
            }
        }
        float doub = (2 * st_1) - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1); // S(t+1) estimation
        if ((mape/(float)(y-x-nan)) > .5) {
            return "No action required for Permanent Generation" + ts;
        }
        float number = doub;
        long max = 0;
        float threshold = (float)maxUsed * 100;
        // Prediction Loop
        for (int i = 0; i < y-x+1; i++) {
            st1 = alpha * number + (1-alpha) * st_1;
            st2 = alpha * st1 + (1-alpha) * st2_1;
            st_1 = st1;
            st2_1 = st2;
            number = 2 * st_1 - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1);
            if (number < 1) { // further estimation is stopped if predicted data is under 1
                return "No action required. Recommended maximum Permanent Generation size is " + numberFormatter.format(1.3f * maxUsed) + " or greater (percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + ")" + ts;
            }
            if (number > threshold) { // if predicted data exceeds 100 times the max used Perm
                return "There seems to be a rapid increase in Permanent Generation heap usage (percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + ")" + ts;
            }
            if (number > max) {
                max = (long)number;
                continue;
            }
        }
        if (gi.totalPermBefore[y] == gi.freePerm[y]) return ""; // last trend returns nothing
        if (max < (gi.totalPermBefore[y] - gi.freePerm[y])) {
            return "No action required. Recommended maximum Permanent Generation size is " + numberFormatter.format(1.3f * maxUsed) + " or greater (percentage error(%): " + 100.0f * mape/(float)(y-x) + ")" + ts;
        } else {
            return "There seems to be a steady increase in Permanent Generation heap usage. ( ratio(%): " + 100.0f * (float)(max - (gi.totalPermBefore[y] - gi.freePerm[y])) / (float)(gi.totalPermBefore[y] - gi.freePerm[y]) + " with percentage error(%): " + 100.0f * mape/(float)(y-x) + ")" + ts;
        }
    }

    /**
     * Trend ratio of Permanent Generation with doubly exponential smoothing algorithm
     * @param x indicating what is the lowest boundary we are looking at
     * @param y indicating what is the highest boundary we are looking at (higher boundary)
     * @return String describing the trend ratio of Perm Gen between both timestamps
     */
    String getTrendPerm(int x, int y) {
        // Only this variant labels the message with the time range; in the other two ts stays
        // empty, so appending it adds nothing.
        String ts = "between " + formatter.format(new Date(gi.timestamp[x])) + " and " + formatter.format(new Date(gi.timestamp[y]));
        float alpha = 0.9f; // weight value
        float st_1 = gi.totalPermBefore[x] - gi.freePerm[x]; // S(t-1)
        float st1 = 0.0f; //S(t)
        float st2 = 0.0f; //S(t+1)
        float st2_1 = gi.totalPermBefore[x] - gi.freePerm[x]; // S((t+1)-1)
        float mape = 0.0f; // Mean Absolute Percentage Error of observed and predicted data
        int nan = 0; // number of Not a Number
        long maxUsed = 0; // max Used Perm derived from measurements
        // Estimation Loop
        for (int i = x+1; i <= y; i++) {
            if (gi.totalPermBefore[i] == gi.freePerm[i]) { // Not in GC
                nan++;
                continue;
            } else {
                if (maxUsed < (gi.totalPermBefore[i] - gi.freePerm[i])) maxUsed = gi.totalPermBefore[i] - gi.freePerm[i];
                st1 = (alpha * (float)(gi.totalPermBefore[i] - gi.freePerm[i])) + ((1-alpha) * st_1);
                st2 = alpha * st1 + (1-alpha) * st2_1;
                st_1 = st1;
                st2_1 = st2;
                mape += Math.abs((gi.totalPermBefore[i] - gi.freePerm[i]) - st2) / (gi.totalPermBefore[i] - gi.freePerm[i]);
            }
        }
        float doub = (2 * st_1) - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1); // S(t+1) estimation
        if ((mape/(float)(y-x-nan)) > .5) {
            return "Trend model not reliable (percentage error is larger than 50%) " + ts;
        }
        float number = doub;
        long max = 0;
        // Prediction Loop
        for (int i = 0; i < y-x+1; i++) {
            st1 = alpha * number + (1-alpha) * st_1;
            st2 = alpha * st1 + (1-alpha) * st2_1;
            st_1 = st1;
            st2_1 = st2;
            number = 2 * st_1 - st2_1 + (alpha / (1 - alpha)) * (st_1 - st2_1);
            if (number < 1) { // further estimation is stopped if predicted data is under 1
                return "Trend ratio(%): 0 (Recommended Max Perm size of " + numberFormatter.format(1.3f * maxUsed) + " or greater) with percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + " " + ts;
            }
            // Unlike the other two methods, the cap here is a fixed absolute value, not a multiple
            // of maxUsed.
            if (number > 4E09f) {
                return "Trend ratio(%): over 100 with percentage error(%): " + 100.0f * mape/(float)(y-x-nan) + " " + ts;
            }
            if (number > max) {
                max = (long)number;
                continue;
            }
        }
        if (gi.totalPermBefore[y] == gi.freePerm[y]) return ""; // last trend returns nothing
        if (max < (gi.totalPermBefore[y] - gi.freePerm[y])) {
            // This branch is taken when the peak forecast is below the last usage, so the ratio
            // printed is negative.
            return "Trend ratio(%) of Permanent Generation : " + 100.0f * (float)(max - (gi.totalPermBefore[y] - gi.freePerm[y])) / (float)(gi.totalPermBefore[y] - gi.freePerm[y]) + " (Recommended max heap size of " + numberFormatter.format(1.3f * maxUsed) + " or greater) with percentage error(%): " + 100.0f * mape/(float)(y-x) + " " + ts;
        } else {
            return "Trend ratio(%) of Permanent Generation : " + 100.0f * (float)(max - (gi.totalPermBefore[y] - gi.freePerm[y])) / (float)(gi.totalPermBefore[y] - gi.freePerm[y]) + " with percentage error(%): " + 100.0f * mape/(float)(y-x) + " " + ts;
        }
    }

    /**
     * GUI only: Call the GUI thread with which GUI can be interacted at the
     * same time.
     */
    public void go() {
        ThreadHandler worker = new ThreadHandler() {
            public Object construct() {
                // The progress fields are reset before the ActualTask is built, so a second run
                // does not see done or canceled left over from the previous one.
                FileTask.this.current = 0;
                FileTask.this.done = false;
                FileTask.this.canceled = false;
                FileTask.this.statMessage = null;
                return new ActualTask();
            }
        };
        worker.start();
    }

    /**
     * Checks whether the first char of an option appears in the option string.
     * @param o option
     * @param option string whatever users set
     * @return true if there is the matching char between them
     */
    public boolean has(String o, String option) {
        // Only the first character of o is looked up, so o must be non-empty; an empty o makes
        // charAt throw StringIndexOutOfBoundsException.
        if (option.indexOf(o.charAt(0)) >= 0) return true;
        return false;
    }

    boolean hasMessageJ9(String str) {
        for (int i=0; i<MESSAGE_PREFIX_J9.length; i++) {
            if (str.startsWith(MESSAGE_PREFIX_J9[i])) return true;
        }
        return false;
    }

    boolean hasMessageSov(String str) {
        // A panic line is matched on the text after the marker; a line holding only the marker
        // returns false.
        if (str.startsWith("*** panic: ")) {
            if (str.length() <= "*** panic: ".length()) return false;
            str = str.substring("*** panic: ".length());
        }
        for (int i=0; i<MESSAGE_PREFIX_SOV.length; i++) {
            if (str.startsWith(MESSAGE_PREFIX_SOV[i])) return true;
        }
        return false;
    }

    /**
     * Check if OOM exists between x and y
     * @param x lower bound of boundary
     * @param y higher bound of boundary
     * @return if OOM exists between x and y returns true
     */
    boolean hasOOM(int x, int y) {
        if (gi.outOfHeapSpace == null) return false;
        for (int i = 0; i<gi.outOfHeapSpace.length; i++) {
            // Both bounds are inclusive.
            if (x <= gi.outOfHeapSpace[i] && y >= gi.outOfHeapSpace[i]) return true;
        }
        return false;
    }

    /**
     * Return the index of OOM if it exists between x and y
     * @param x lower bound of boundary
     * @param y higher bound of boundary
     * @return return the index of OOM if it exists between x and y
     */
    int[] indexOfOOM(int x, int y) {
        if (gi.outOfHeapSpace == null) return null;
        int counter = 0;
        // The first pass only counts, so the result array can be sized exactly; the second pass
        // fills it in the order of outOfHeapSpace. No match returns null, not an empty array.
        for (int i = 0; i<gi.outOfHeapSpace.length; i++) {
            if (x <= gi.outOfHeapSpace[i] && y >= gi.outOfHeapSpace[i]) counter++;
        }
        if (counter > 0) {
            int[] oomArray = new int[counter];
            int j=0;
            for (int i = 0; i<gi.outOfHeapSpace.length; i++) {
                if (x <= gi.outOfHeapSpace[i] && y >= gi.outOfHeapSpace[i]) oomArray[j++] = gi.outOfHeapSpace[i];
            }
            return oomArray;
        }
        return null;
    }

    /**
     * GUI only: Inquire about it in order to find out if it's done with work.
     * @return true if the work is done
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Exhaustion is a condition that exists when
     * free heap space is exhausted and is not large enough to satisfy an allocation
     * request of the application. Here I predict if allocation request
     * in log file is exceeding free size.
     * @param idx index that I'm looking for
     * @return true if the request is larger than the free heap
     */
    public boolean isExhausted(int idx) {
        if (gi == null || gi.free == null) return false;
        if (getRequested(idx) > gi.free[idx]) return true;
        return false;
    }

    /**
     * Exhaustion is a condition that exists when
     * free heap space is exhausted and is not large enough to satisfy an allocation
     * request of the application. If free size / total size is smaller than
     * exhaustion threshold value, we record this as exhaustion.
     * @param idx index that I'm looking for
     * @return condition if it is exhaustion
     */
    public boolean isExhausting(int idx) {
        if (gi == null || gi.total == null) return false;
        // Percentage of free over total compared with cfg.exhaustion: 5 free of 100 total gives 5,
        // which counts when the threshold is 5 or more.
        if (((float)gi.free[idx] / (float)gi.total[idx] * 100) <= cfg.exhaustion) return true;
        return false;
    }

    /**
     * LOA (large object area) is divided out of space
     * and we differentiate SOA from LOA by the standard of 64KB.
     * Here I predict if allocation request
     * in log file is exceeding free LOA size
     * @param idx index that I'm looking for
     * @return true if it's above the condition
     */
    public boolean isLOAExhausted(int idx) {
        if (gi == null || gi.totalLOA == null) return false;
        // Requests of 64*1024 = 65,536 bytes or more are checked against the LOA. The SOA methods
        // take only requests below that, so each request falls to exactly one area.
        if (gi.totalLOA[idx] > 0 && getRequested(idx) >= 64*1024 && getRequested(idx) > gi.freeLOA[idx]) return true;
        return false;
    }

    /**
     * Fragmentation: the allocation request takes a small enough percentage
     * of the free heap (at most the configured threshold) and still fails.
     * @param idx index that I'm looking for
     * @return true if it's above the condition
     */
    public boolean isFragmented(int idx) {
        if (getRequested(idx) == 0) return false;
        // Request as a percentage of free heap: 1,000 requested with 100,000 free gives 1, which
        // counts when cfg.frag is 1 or more. Zero requests are excluded above, so an entry with no
        // allocation is never fragmented.
        if (((float)100*getRequested(idx)/gi.free[idx]) <= cfg.frag) return true;
        return false;
    }

    /**
     * Check if this line includes full GC
     * @param line string (line) of GC
     * @return true if it includes full GC
     */
    public boolean isFullGC(String line) {
        if (line.indexOf("[Full GC")>=0) return true;
        return false;
    }

    /**
     * Check if this is the start of GC
     * @param line string (line) of GC
     * @return true if it includes GC
     */
    public boolean isGC(String line) {
        // Order matters: a ParNew line counts even if it carries CMS text, and the CMS phase
        // checks come before the plain "[GC" test so those phase lines are not counted as
        // collections.
        if (line.indexOf("[ParNew")>=0) return true;
        if (line.indexOf("[CMS-concurrent-")>=0) return false;
        if (line.indexOf("CMS-initial-mark")>=0) return false;
        if (line.indexOf("CMS-remark")>=0) return false;
        if (line.indexOf("[GC")>=0) return true;
        if (line.indexOf("[Full GC")>=0) return true;
        if (line.indexOf("[ParNew")>=0) return true;
        return false;
    }

    /**
     * Check if current index is exhausting
     * @param idx current index
     * @return true if there was LOAExhaustion, false otherwise
     */
    public boolean isLOAExhausting(int idx) {
        if (gi == null || gi.totalLOA == null) return false;
        if (gi.totalLOA[idx] > 0 && getRequested(idx) >= 64*1024 && ((float)gi.freeLOA[idx] / (float)gi.totalLOA[idx] * 100) <= cfg.exhaustion) return true;
        return false;
    }

    /**
     * Check if current index is fragmented
     * @param idx current index
     * @return true if there was LOAFragmentation, false otherwise
     */
    public boolean isLOAFragmented(int idx) {
        if (getRequested(idx) == 0) return false;
        if (gi == null || gi.totalLOA == null) return false;
        if (gi.totalLOA[idx] > 0 && getRequested(idx) >= 64*1024 && ((float)100*getRequested(idx)/gi.freeLOA[idx]) <= cfg.frag) return true;
        return false;
    }

    /**
     * Check if this line includes nursery gc
     * @param line string (line) of GC
     * @return true if it includes nursery GC
     */
    public boolean isNew(String line) {
        if (line.indexOf("def new generation")>=0) return true;
        if (line.indexOf("par new generation")>=0) return true;
        if (line.indexOf("PSYoungGen ")>=0) return true;
        return false;
    }

    /**
     *
     * @param str from a line
     * @return true if it's line of out of heap space error; false otherwise
     */
    boolean isOOM(String str) {
        // Both the quoted class name and one of three dump message ids, each followed by a space,
        // must be present.
        if (str.indexOf("\"java/lang/OutOfMemoryError\"")>=0 &&
            (str.startsWith("JVMDUMP006I ")
          || str.startsWith("JVMDUMP013I ")
          || str.startsWith("JVMDUMP039I ") )) return true;
        return false;
    }

    /**
     *
     * @param str from a line
     * @return the javacore timestamp if it can be parsed, 1 for any other
     * thread dump line, 0 otherwise
     */
    long isThreadDump(String str) {
        // Returns the javacore file time in milliseconds when the name after the last "javacore"
        // parses. Otherwise 1 marks a dump without a usable time, and 0 means no dump.
        if (str.indexOf("JVMDUMP010I Java dump written to ")>=0) {
            int index = str.toLowerCase().lastIndexOf("javacore");
            // The search runs on a lower-case copy so upper-case names are found too; index > 0
            // means a "javacore" at the very start of the line is not parsed.
            if (index > 0) {
                String sub = str.substring(index);
                try {
                    // parse reads from the start of sub and ignores any text after the pattern.
                    Date d = javacoreTimestampFormatter.parse(sub);
                    return d.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // A parse failure is printed and falls through here, so the dump is still reported.
            return 1;
        } else if (str.indexOf("Full thread dump Java")>=0) {
            return 1;
        }
        return 0;
    }

    /**
     * Check if this line includes permanent generation
     * @param line a string line from gc log
     * @return true if it includes permanent generation
     */
    public boolean isPerm(String line) {
        if (line.indexOf("compacting perm gen")>=0) return true;
        if (line.indexOf("concurrent-mark-sweep perm gen")>=0) return true;
        if (line.indexOf("PSPermGen ")>=0) return true;
        return false;
    }

    public boolean isSOAExhausted(int idx) {
        if (gi == null || gi.totalSOA == null) return false;
        if (gi.totalSOA[idx] > 0 && getRequested(idx) < 64*1024 && getRequested(idx) > gi.freeSOA[idx]) return true;
        return false;
    }

    public boolean isSOAExhausting(int idx) {
        if (gi == null || gi.totalSOA == null) return false;
        if ((gi.totalSOA[idx] > 0 && getRequested(idx) < 64*1024) && ((float)gi.freeSOA[idx] / (float)gi.totalSOA[idx] * 100) <= cfg.exhaustion) return true;
        return false;
    }

    public boolean isSOAFragmented(int idx) {
        if (getRequested(idx) == 0) return false;
        if (gi == null || gi.totalSOA == null) return false;
        if (gi.totalSOA[idx] > 0 && getRequested(idx) < 64*1024 && ((float)100*getRequested(idx)/gi.freeSOA[idx]) <= cfg.frag) return true;
        return false;
    }

    /**
     * Check if a new GC sequence starts at the index
     * @param idx index
     * @return true if idx is the first entry or the GC count does not increase from the previous entry; false otherwise.
     */
    boolean isStartPoint(int idx) {
        if (idx < gi.free.length && idx >= 0) {
            if (idx == 0) return true;
            // A GC count that does not rise from the previous entry marks a new sequence, and
            // index 0 always starts one. Indexes outside gi.free are never start points.
            if (gi.ngc[idx-1] >= gi.ngc[idx]) return true;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Check if this line includes tenured space
     * @param line string (line) of GC
     * @return true if it includes tenured gc
     */
    public boolean isTenured(String line) {
        if (line.indexOf("tenured generation")>=0) return true;
        if (line.indexOf("concurrent mark-sweep generation")>=0) return true;
        // The trailing space in the collector names means each must be followed by a space to
        // match.
        if (line.indexOf("PSOldGen ")>=0) return true;
        if (line.indexOf("ParOldGen ")>=0) return true;
        return false;
    }

    boolean isTooLarge(int idx) {
        // 900*1000 = 900,000. From there a request counts as too large once it exceeds 10% of
        // free, so 1,000,000 against 5,000,000 free (20%) is too large.
        if (getRequested(idx) < 900*1000) return false; // small requests are never considered too large
        if ((float)getRequested(idx)/gi.free[idx] > 0.10) return true;
        return false;
    }

    /**
     * Reads a verbosegc log in two passes and returns an HTML report. The first pass only counts
     * collections, OOM lines, other messages and thread dumps, and those counts size every array.
     * The second pass fills the arrays, and a final loop builds the report. On any failure it
     * returns an error text instead of the report, and done is set before each such return.
     * Progress in overall goes from 0 to 30 in the first pass, 30 to 70 in the second, then 70 and
     * 90 while the report is built.
     */
    String processJ9(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile) {
        long filePointer = 0;
        String[] dateMessages = null;
        long numberOfExplicitGC = 0;
        Date dt = new Date();
        int innerGC = 0;
        long maxNumberOfClasses = 0;
        long maxNumberOfPinned = 0;
        long maxNumberOfDosed = 0;
        long lineNumber = 0;
        long filePos = 0;
        gi = new GCInfo();
        gi.file = file;
        gi.type = 1;
        String workString = new String();
        int intI = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        overall = 0;
        statMessage = "Loading verbosegc log file";

        gi.numberOfSet = 0;
        int totalGC = 0;
        int oomx = 0;
        int tdx = 0;
        int msgx = 0;
        boolean inVerbosegc = false;
        int attrLoc = -1;
        // Holds one Attribute per dated event that had attribute or vmarg lines before it, each
        // stamped with that event's time.
        ArrayList attributeList = new ArrayList();
        boolean shortId = false;

        // first pass: count entries to size the arrays
        try {
            long length = file.length();
            BufferedRandomAccessFile br = new BufferedRandomAccessFile(file, "r");
            workString = br.readLineBuffered();
            if (workString != null) {
                workString = workString.trim();
            }

            lineNumber++;
            if (workString != null) {
                filePos += workString.length();
            }

            while (workString != null) {
                workString = workString.trim();
                // Blank lines are skipped before any test and add nothing to any count.
                if (workString.length() == 0) {
                    // just empty line or return
                    workString = br.readLineBuffered();
                    lineNumber++;
                    continue;
                }

                // A line of two or more characters that starts with '0' loses that character
                // before any tag test. Both passes do the same, so they see the same text.
                if (workString.length() >= 2 && workString.charAt(0) == '0') {
                    workString = workString.substring(1);
                }

                // roughly determine area of verbosegc parsing
                if (workString.indexOf("<verbosegc") >= 0) {
                    inVerbosegc = true;
                } else if (workString.indexOf("</af>") >= 0
                        || workString.indexOf("</sys>") >= 0
                        || workString.indexOf("</con>") >= 0
                        || workString.indexOf("</gc>") >= 0) {
                    inVerbosegc = false;
                } else if (workString.indexOf("<af type=") >= 0
                        || workString.indexOf("<sys id=") >= 0
                        || workString.indexOf("<gc type=\"") >= 0
                        || workString.indexOf("<con event=\"collection\"") >= 0) {
                    inVerbosegc = true;
                } else if (workString.indexOf("</verbosegc") >= 0) {
                    inVerbosegc = false;
                }

                // This count sizes every per-collection array. The second pass must give each
                // counted line exactly one index. A line counted here but never reached there
                // leaves a zero-filled entry at the end of the arrays.
                if (inVerbosegc && workString.indexOf("<gc type=\"") >= 0) {
                    totalGC++;
                }

                // OOM lines and other messages are tested in the same order as in the second pass:
                // isOOM first, then hasMessageJ9. That way every slot allocated below is filled
                // there. An OOM line takes one slot in the OOM list and one in the message list.
                if (isOOM(workString)) {
                    oomx++;
                    msgx++;
                } else if (hasMessageJ9(workString)) {
                    msgx++;
                }
                if (isThreadDump(workString) != 0) {
                    tdx++;
                }

                workString = br.readLineBuffered();
                lineNumber++;
                if (workString != null) {
                    filePos += workString.length();
                }
                // filePos adds up the lengths of trimmed lines, so line breaks and trimmed spaces
                // are not counted and the percentage is approximate. Example: 5,000 of 10,000
                // gives current 50 and overall 15. The first pass fills overall from 0 to 30.
                current = (int) ((filePos * 100f) / length);
                overall = (int) ((filePos * 30f) / length);
            }

            br.close();
        } catch (Exception e) {
            String errString = "Exception while parsing line "
                    + numberFormatter.format(lineNumber) + " : " + workString;
            System.out.println(errString);
            if (!headless) {
                ha.handleException(e);
                jp.dispose();
            }
            done = true;
            return errString + "<BR>" + getStackTrace(e);
        }
        // With no collection the arrays would have length 0, and the report reads index 0, so the
        // method stops here with a warning.
        if (totalGC == 0) {
            if (!headless) {
                JOptionPane.showMessageDialog(ha,
                        "Cannot find any verbose garbage collection log",
                        "Information", JOptionPane.WARNING_MESSAGE);
                jp.dispose();
            }
            done = true;
            return "Cannot find any verbose garbage collection log";
        }
        if (totalGC > Integer.MAX_VALUE) {
            if (!headless) {
                JOptionPane.showMessageDialog(ha,
                        "Cannot process more than "
                                + numberFormatter.format(Integer.MAX_VALUE)
                                + " entries", "Error",
                        JOptionPane.WARNING_MESSAGE);
                jp.dispose();
            }
            done = true;
            return "Cannot process more than "
                    + numberFormatter.format(Integer.MAX_VALUE) + " entries";
        }
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(8 * totalGC) + " bytes.");
        }
        // Every per-collection array gets the same length, so one index addresses the same
        // collection in all of them.
        gi.timestamp = new long[totalGC];

        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.freeNursery = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.totalNursery = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.freeNurseryBefore = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.totalNurseryBefore = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.freeBefore = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.totalBefore = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.free = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.total = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.mark = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.sweep = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.compact = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.af = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(8 * totalGC) + " bytes.");
        }
        gi.since = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(8 * totalGC) + " bytes.");
        }
        gi.sinceJ9 = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.completed = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.ngc = new int[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.gccompleted = new long[totalGC];
        gi.exclusiveDuration = new float[totalGC];
        gi.filePointer = new long[totalGC];
        if (cfg.verbose) {
            System.out.println(new Date() + " Requesting "
                    + numberFormatter.format(4 * totalGC) + " bytes.");
        }
        gi.naf = new int[totalGC];
        gi.freeSOA = new long[totalGC];
        gi.freeLOA = new long[totalGC];
        gi.totalSOA = new long[totalGC];
        gi.totalLOA = new long[totalGC];
        gi.totalBeforeSOA = new long[totalGC];
        gi.totalBeforeLOA = new long[totalGC];
        gi.freeBeforeSOA = new long[totalGC];
        gi.freeBeforeLOA = new long[totalGC];
        gi.j9collection = new int[totalGC];

        // outOfHeapSpace and messages stay null when nothing was counted. The report reads them
        // only when oomx != 0 or msgx != 0.
        if (oomx != 0) {
            if (cfg.verbose) {
                System.out.println(new Date() + " Requesting "
                        + numberFormatter.format(4 * oomx) + " bytes.");
            }
            gi.outOfHeapSpace = new int[oomx];
        } else {
            gi.outOfHeapSpace = null;
        }
        // threadDump is left null either way. Only the timestamp array is allocated, and only when
        // dumps were found.
        if (tdx != 0) {
            gi.threadDump = null;
            gi.threadDumpTimeStamp = new long[tdx];
        } else {
            gi.threadDump = null;
        }
        if (msgx != 0) {
            if (cfg.verbose) {
                System.out.println(new Date() + " Requesting "
                        + numberFormatter.format(4 * msgx) + " bytes.");
            }
            gi.messages = new int[msgx];
            dateMessages = new String[msgx];
        } else {
            gi.messages = null;
        }
        // Counters and position are reset so the second pass walks the file from the start, with
        // line numbers again counted from 1.
        lineNumber = 0;
        boolean foundFlag = false;
        boolean anyGC = false;
        boolean newStart = false;
        statMessage = "Parsing verbosegc log file";
        // totalGC is the index of the entry being filled, not a count. It starts at -1 so the
        // first event start line moves it to 0. Detail lines seen before any event are skipped by
        // the totalGC >= 0 checks below.
        totalGC = -1;
        int afNumber = 0;
        filePos = 0;
        int oomIdx = 0;
        int tdIdx = 0;
        int msgIdx = 0;
        inVerbosegc = false;
        Attribute attribute = null;
        String attributeName = null;
        String attributeValue = null;

        // second pass: fill in the arrays
        try {
            long length = file.length();
            BufferedRandomAccessFile br = new BufferedRandomAccessFile(file, "r");
            filePointer = br.getBufferedFilePointer();
            workString = br.readLineBuffered();

            if (workString != null) {
                workString = workString.trim();
            }

            lineNumber++;
            if (workString != null) {
                filePos += workString.length();
            }

            while (workString != null) {
                if (workString.length() >= 2 && workString.charAt(0) == '0') {
                    workString = workString.substring(1);
                }

                // each <verbosegc> header, or the first collection without one, starts a new log set
                if (workString.indexOf("<verbosegc") >= 0) {
                    inVerbosegc = true;
                    // A header that follows another header with no collection between them does
                    // not open a new set; newStart and anyGC track this. After the loop, one more
                    // correction is made if the last header had no collections.
                    if (!newStart || anyGC) {
                        gi.numberOfSet++;
                    }
                    afNumber = 0;
                    foundFlag = true;
                    newStart = true;
                    anyGC = false;
                } else if (workString.indexOf("<af type=\"") >= 0
                        || workString.indexOf("<con event=\"collection\"") >= 0
                        || workString.indexOf("<gc type=\"") >= 0
                        || workString.indexOf("<sys id=\"") >= 0) {
                    inVerbosegc = true;
                    anyGC = true;
                    // foundFlag is never reset to false, so only the first collection of a file
                    // that has no leading header opens a set this way.
                    if (!foundFlag) {
                        gi.numberOfSet++;
                        afNumber = 0;
                        foundFlag = true;
                    }
                } else if (workString.indexOf("</verbosegc") >= 0) {
                    inVerbosegc = false;
                    foundFlag = true;
                }

                current = (int) ((filePos * 100f) / length);
                // The second pass fills overall from 30 to 70. Example: halfway through the file
                // gives 30 + 20 = 50.
                overall = 30 + (int) ((filePos * 40f) / length);

                // isThreadDump returns 0 for a line that is not a thread dump. Any other value
                // counts a dump. Only values above 1 are stored as its time, so a return of 1
                // advances tdIdx and leaves that slot at 0.
                long tempts = isThreadDump(workString);
                if (tempts != 0) {
                    if (tempts > 1)
                        gi.threadDumpTimeStamp[tdIdx] = tempts;
                    tdIdx++;
                }
                if (isOOM(workString)) {
                    // Each OOM or message records the index of the entry current at that moment,
                    // which is -1 before the first event. The report prints a time only for
                    // indices of 0 or more.
                    gi.outOfHeapSpace[oomIdx++] = totalGC;
                    dateMessages[msgIdx] = workString;
                    gi.messages[msgIdx++] = totalGC;
                } else if (hasMessageJ9(workString)) {
                    dateMessages[msgIdx] = workString;
                    gi.messages[msgIdx++] = totalGC;
                } else if ((attrLoc = workString.indexOf("<attribute name=\"")) >= 0) {
                    int val = workString.indexOf("\" value=\"");
                    if (val > 0) {
                        attributeName = null;
                        attributeValue = null;
                        int st = workString.substring(
                                attrLoc + "<attribute name=\"".length())
                                .indexOf('\"');
                        if (st > 0) {
                            attributeName = workString.substring(attrLoc
                                    + "<attribute name=\"".length(), attrLoc
                                    + "<attribute name=\"".length() + st);
                        }
                        int st2 = workString.substring(
                                val + "\" value=\"".length()).indexOf('\"');
                        if (st2 > 0) {
                            attributeValue = workString.substring(val
                                    + "\" value=\"".length(), val
                                    + "\" value=\"".length() + st2);
                            // Hex values are shown in decimal using the default-locale number
                            // format. Names containing HeapSize after their first character also
                            // get a bytes suffix. Example: 0x400 becomes 1,024 in an English
                            // locale. If parsing fails, v stays -1 and the raw text is kept.
                            if (attributeValue.startsWith("0x")) {
                                long v = -1;
                                try {
                                    v = Long.parseLong(attributeValue
                                            .substring(2), 16);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (v != -1) {
                                    attributeValue = numberFormatter.format(v);
                                    if (attributeName.indexOf("HeapSize") > 0) {
                                        attributeValue += " bytes";
                                    }
                                }

                            } else if (attributeName.indexOf("physicalMemory") >= 0) {
                                long v = -1;
                                try {
                                    v = Long.parseLong(attributeValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (v != -1) {
                                    attributeValue = numberFormatter
                                            .format(v)
                                            + " bytes";
                                }
                            }
                        }
                        // A pair is added only when both a name and a value were found. An empty
                        // name or value, where the closing quote directly follows the opening one,
                        // leaves that part null and the pair is skipped.
                        if (attributeName != null & attributeValue != null) {
                            if (attribute == null)
                                attribute = new Attribute();
                            attribute.setAttributes(attribute.getAttributes()
                                    + attributeName + " : " + attributeValue
                                    + "<BR>");
                        }
                    }
                } else if ((attrLoc = workString.indexOf("<vmarg name=\"")) >= 0) {
                    // Each vmarg adds one "vm argument" line to the same pending Attribute. An
                    // empty name is skipped.
                    int st = workString.substring(
                            attrLoc + "<vmarg name=\"".length()).indexOf('\"');
                    if (st > 0) {
                        attributeName = workString.substring(attrLoc
                                + "<vmarg name=\"".length(), attrLoc
                                + "<vmarg name=\"".length() + st);
                        if (attributeName != null) {
                            if (attribute == null)
                                attribute = new Attribute();
                            attribute.setAttributes(attribute.getAttributes()
                                    + "vm argument : " + attributeName
                                    + "<BR>");
                        }
                    }
                }

                // Detail lines are read only inside a verbosegc region. Closing </af> and </sys>
                // lines end their event flags without reading any figures.
                if (inVerbosegc) {
                    if (workString.indexOf("</af>") >= 0) {
                        inAF = false;
                    } else if (workString.indexOf("</sys>") >= 0) {
                        inSG = false;
                    } else if (workString.indexOf("<af type=") < 0
                            && workString.indexOf("<sys id=") < 0
                            && workString.indexOf("<con event=\"collection\"") < 0) {
                        if (workString != null) {
                            workString = workString.trim();
                        }
                        if (workString.length() >= 2 && workString.charAt(0) == '0') {
                            workString = workString.substring(1);
                        }
                        if (workString.indexOf("</gc>") >= 0) {
                            inGC = false;
                        } else if (workString.indexOf("<minimum requested_bytes=\"") >= 0) {
                            i = workString.indexOf("\" />");
                            if (totalGC >= 0 && i != -1) {
                                // The number is cut from a fixed offset equal to the marker's
                                // length, so this only works when the trimmed line starts with the
                                // <minimum tag. Example: <minimum requested_bytes="65536" />
                                // stores 65536 for the current entry.
                                gi.af[totalGC] = Long.parseLong(workString
                                        .substring(
                                                "<minimum requested_bytes=\""
                                                        .length(), i));
                            }
                        } else if (workString.indexOf("<gc type=\"") >= 0) {
                            if (totalGC >= 0) {
                                if (workString.indexOf("scavenger") >= 0) {
                                    // Collections whose line mentions scavenger are marked 2, and
                                    // all others are marked 1.
                                    gi.j9collection[totalGC] = 2;
                                } else {
                                    gi.j9collection[totalGC] = 1;
                                }
                                // a second collection inside the same event gets its own entry
                                if (++innerGC > 1) {
                                    totalGC++;
                                }
                                inGC = true;
                                afterGC = true;
                                // An entry opened inside an allocation failure event copies that
                                // event's id, so all collections of one failure share the same naf
                                // value. Entries opened inside other events keep naf 0.
                                if (inAF) {
                                    gi.naf[totalGC] = afNumber;
                                }

                                gi.timestamp[totalGC] = timestamp;
                                // totalid and intervalms must both be present for ngc to be set.
                                // Without them ngc stays 0, which the run split in the report
                                // reads as a new run whenever the previous id was higher.
                                i = workString.indexOf("\" totalid=\"");
                                if (i != -1) {
                                    j = workString.indexOf("\" intervalms=\"");
                                    if (j != -1) {
                                        gi.ngc[totalGC] = Integer
                                                .parseInt(workString
                                                        .substring(
                                                                i
                                                                        + "\" totalid=\""
                                                                                .length(),
                                                                j));
                                        k = workString.indexOf("\">");
                                        if (k != -1) {
                                            // intervalms is rounded to the nearest whole number.
                                            // Example: 1234.6 becomes 1235.
                                            gi.since[totalGC] = Math
                                                    .round(Float
                                                            .parseFloat(workString
                                                                    .substring(
                                                                            j
                                                                                    + "\" intervalms=\""
                                                                                            .length(),
                                                                            k)));
                                        }
                                    }
                                }
                            }
                        } else if (workString.indexOf("<tenured freebytes=\"") >= 0) {
                            if (totalGC >= 0) {
                                i = workString.indexOf("\" totalbytes=\"");
                                if (i != -1) {
                                    // afterGC is cleared on every event start line and set by the
                                    // first <gc type=" line. Tenured figures read before the
                                    // collection therefore go to the Before arrays, and figures
                                    // read after it go to free and total. Example: <tenured
                                    // freebytes="1000" totalbytes="4000" percent="25"> stores 1000
                                    // as free and 4000 as total in whichever pair applies.
                                    if (!afterGC) {
                                        gi.freeBefore[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<tenured freebytes=\"")
                                                                        + "<tenured freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalBefore[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    } else {
                                        gi.free[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<tenured freebytes=\"")
                                                                        + "<tenured freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.total[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    }
                                }
                            }
                        } else if (workString.indexOf("<soa freebytes=\"") >= 0) {
                            // Same before and after rule as the tenured line, applied to the small
                            // object area arrays.
                            if (totalGC >= 0) {
                                i = workString.indexOf("\" totalbytes=\"");
                                if (i != -1) {
                                    if (!afterGC) {
                                        gi.freeBeforeSOA[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<soa freebytes=\"")
                                                                        + "<soa freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalBeforeSOA[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    } else {
                                        gi.freeSOA[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<soa freebytes=\"")
                                                                        + "<soa freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        // When debug is on, this prints only entries whose small
                                        // object area free figure after the collection is 0.
                                        if (debug && gi.freeSOA[totalGC] == 0) {
                                            System.out.println(totalGC + ":"
                                                    + gi.freeSOA[totalGC]);
                                        }
                                        if (j != -1) {
                                            gi.totalSOA[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    }
                                }
                            }
                        } else if (workString.indexOf("<loa freebytes=\"") >= 0) {
                            // Same before and after rule as the tenured line, applied to the large
                            // object area arrays.
                            if (totalGC >= 0) {
                                i = workString.indexOf("\" totalbytes=\"");
                                if (i != -1) {
                                    if (!afterGC) {
                                        gi.freeBeforeLOA[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<loa freebytes=\"")
                                                                        + "<loa freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalBeforeLOA[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    } else {
                                        gi.freeLOA[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<loa freebytes=\"")
                                                                        + "<loa freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalLOA[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    }
                                }
                            }
                        } else if (workString.indexOf("<nursery freebytes=\"") >= 0) {
                            // Same before and after rule as the tenured line, applied to the
                            // nursery arrays.
                            if (totalGC >= 0) {
                                i = workString.indexOf("\" totalbytes=\"");
                                if (i != -1) {
                                    if (!afterGC) {
                                        gi.freeNurseryBefore[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<nursery freebytes=\"")
                                                                        + "<nursery freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalNurseryBefore[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    } else {
                                        gi.freeNursery[totalGC] = Long
                                                .parseLong(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<nursery freebytes=\"")
                                                                        + "<nursery freebytes=\""
                                                                                .length(),
                                                                i));
                                        j = workString.indexOf("\" percent=\"");
                                        if (j != -1) {
                                            gi.totalNursery[totalGC] = Long
                                                    .parseLong(workString
                                                            .substring(
                                                                    i
                                                                            + "\" totalbytes=\""
                                                                                    .length(),
                                                                    j));
                                        }
                                    }
                                }
                            }
                        } else if (workString.indexOf("<time totalms=\"") >= 0) {
                            if (totalGC >= 0) {
                                i = workString.indexOf("\" />");
                                if (i != -1) {
                                    // inGC is set by a <gc type=" line and cleared by </gc>. A
                                    // totalms inside a collection is that collection's own time
                                    // and goes to gccompleted. A totalms outside it is the event
                                    // total and goes to completed. The long cast drops the
                                    // fraction, so "12.9" is stored as 12.
                                    if (inGC) {
                                        gi.gccompleted[totalGC] = (long) Float
                                                .parseFloat(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<time totalms=\"")
                                                                        + "<time totalms=\""
                                                                                .length(),
                                                                i));
                                    } else {
                                        gi.completed[totalGC] = (long) Float
                                                .parseFloat(workString
                                                        .substring(
                                                                workString
                                                                        .indexOf("<time totalms=\"")
                                                                        + "<time totalms=\""
                                                                                .length(),
                                                                i));
                                    }
                                }
                            }
                        } else if (workString.indexOf("<timesms mark=\"") >= 0 && totalGC >= 0) {
                            // The timesms figures are truncated toward zero by the long cast.
                            // Example: mark="1.5" sweep="0.3" compact="0.0" total="2.1" stores 1,
                            // 0, 0 and 2. The total overwrites any gccompleted value set earlier
                            // for this entry.
                            i = workString.indexOf("\" sweep=\"");
                            if (i != -1) {
                                gi.mark[totalGC] = (long) Float
                                        .parseFloat(workString
                                                .substring(
                                                        workString
                                                                .indexOf("<timesms mark=\"")
                                                                + "<timesms mark=\""
                                                                        .length(),
                                                        i));
                                j = workString.indexOf("\" compact=\"");
                                if (j != -1) {
                                    gi.sweep[totalGC] = (long) Float
                                            .parseFloat(workString
                                                    .substring(
                                                            i
                                                                    + "\" sweep=\""
                                                                            .length(),
                                                            j));
                                    k = workString.indexOf("\" total=\"");
                                    if (k != -1) {
                                        gi.compact[totalGC] = (long) Float
                                                .parseFloat(workString
                                                        .substring(
                                                                j
                                                                        + "\" compact=\""
                                                                                .length(),
                                                                k));
                                        i = workString.indexOf("\" />");
                                        if (i != -1) {
                                            gi.gccompleted[totalGC] = (long) Float
                                                    .parseFloat(workString
                                                            .substring(
                                                                    k
                                                                            + "\" total=\""
                                                                                    .length(),
                                                                    i));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (workString.indexOf("<con event=\"collection\"") >= 0) {
                            innerGC = 0;
                        }
                        innerGC = 0;
                        // A con event sets neither inAF nor inSG, so entries it opens never take
                        // afNumber through the inAF branch.
                        if (workString.indexOf("<af type=") >= 0) {
                            inAF = true;
                        }
                        // Each <sys line counts one explicit collection while parsing.
                        if (workString.indexOf("<sys id=") >= 0) {
                            numberOfExplicitGC++;
                            inSG = true;
                        }
                        afterGC = false;
                        // The id is first looked for just after a closing quote, meaning another
                        // attribute comes before it. If that form is absent, the bare " id=\""
                        // form is used, and shortId records which prefix length to skip. Example:
                        // <af type="tenured" id="12" timestamp="…" intervalms="…"> yields 12
                        // through the long form; <sys id="3" timestamp="…"> yields 3 through the
                        // short form.
                        i = workString.indexOf("\" id=\"");
                        // " id=\"" also matches inside the long form, so any event start line that
                        // carries an id opens a new entry.
                        if (workString.indexOf(" id=\"") != -1)
                            totalGC++;
                        // The arrays were sized by the first pass, which counts only <gc type="
                        // lines inside a verbosegc region. If the second pass would move past that
                        // size, parsing stops here and the rest of the file is ignored, so no
                        // write can go past the end of an array.
                        if (totalGC >= gi.naf.length)
                            break;
                        shortId = false;
                        if (i == -1) {
                            i = workString.indexOf(" id=\"");
                            shortId = true;
                        }
                        if (i != -1) {
                            j = workString.indexOf("\" timestamp=\"");
                            if (j != -1) {
                                if (shortId) {
                                    afNumber = Integer
                                            .parseInt(workString
                                                    .substring(
                                                            i
                                                                    + " id=\""
                                                                            .length(),
                                                            j));
                                } else {
                                    afNumber = Integer
                                            .parseInt(workString
                                                    .substring(
                                                            i
                                                                    + "\" id=\""
                                                                            .length(),
                                                            j));
                                }
                                gi.naf[totalGC] = afNumber;
                                // filePointer is the buffered position taken before this line was
                                // read, so each entry remembers where its event line starts in the
                                // file.
                                gi.filePointer[totalGC] = filePointer;
                                k = workString.indexOf("\" intervalms=\"");
                                if (k != -1) {
                                    // try the known timestamp layouts in turn
                                    try {
                                        // The first layout that parses wins, so the order matters
                                        // wherever two layouts accept the same text. The order is:
                                        // default locale with weekday, default locale without
                                        // weekday, US with weekday, US without weekday, Spanish
                                        // with weekday. Last comes the text after the first space,
                                        // parsed without weekday. If every layout fails, the
                                        // method stops and returns an error for this line.
                                        dt = formatter.parse(workString.substring(j + "\" timestamp=\"".length(), k));
                                    } catch (ParseException ppe) {
                                        try {
                                            dt = formatter2.parse(workString.substring(j + "\" timestamp=\"".length(), k));
                                        } catch (ParseException ppe2) {
                                            try {
                                                dt = formatterUS.parse(workString.substring(j + "\" timestamp=\"".length(), k));
                                            } catch (ParseException ppe3) {
                                                try {
                                                    dt = formatter2US.parse(workString.substring(j + "\" timestamp=\"".length(), k));
                                                } catch (ParseException ppe4) {
                                                    try {
                                                        dt = formatterES.parse(workString.substring(j + "\" timestamp=\"".length(), k));
                                                    } catch (ParseException ppe44) {
                                                        try {
                                                            String temp2 = workString.substring(j + "\" timestamp=\"".length(), k);
                                                            int sp = temp2.indexOf(" ");
                                                            // Text that starts with a space or has no space has
                                                            // nothing to drop, and is treated as a failed parse.
                                                            if (sp > 0) {
                                                                dt = formatter2.parse(temp2.substring(sp + 1));
                                                            } else {
                                                                throw new ParseException("", 0);
                                                            }
                                                        } catch (ParseException ppe5) {
                                                            String errString = "Date ParseException while parsing line "
                                                                    + numberFormatter.format(lineNumber) + " : " + workString;
                                                            System.out.println(errString);
                                                            if (!headless) {
                                                                ha.handleException(ppe4);
                                                                jp.dispose();
                                                            }
                                                            done = true;
                                                            return errString + "<BR>" + getStackTrace(ppe4);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // timestamp is an instance field. The <gc type=" lines that
                                    // follow stamp their entries with the time of the event that
                                    // encloses them. The field is not reset at the start of this
                                    // method.
                                    timestamp = dt.getTime();
                                    // Attribute and vmarg lines are gathered into one Attribute
                                    // until the next dated event, which stamps it with its time
                                    // and stores it. Lines that come after the last dated event
                                    // are never stored.
                                    if (attribute != null) {
                                        attribute.setTimestamp(timestamp);
                                        attributeList.add(attribute);
                                        attribute = null;
                                    }
                                    i = workString.indexOf("\">");
                                    if (i != -1) {
                                        // Same rounding as for the collection interval, here taken
                                        // from the event line. Example: 250.4 becomes 250.
                                        gi.sinceJ9[totalGC] = Math
                                                .round(Float
                                                        .parseFloat(workString
                                                                .substring(k
                                                                        + "\" intervalms=\""
                                                                                .length(),
                                                                        i)));
                                    }
                                }
                            }
                        }
                    }
                }

                // The position is taken before reading, so it marks the start of the line about to
                // be read.
                filePointer = br.getBufferedFilePointer();
                workString = br.readLineBuffered();
                if (workString != null) {
                    workString = workString.trim();
                }

                lineNumber++;
                if (workString != null) {
                    filePos += workString.length();
                }

            }
            br.close();
            // The last header counted a set that never saw a collection, so that set is taken back
            // here.
            if (newStart && !anyGC) {
                gi.numberOfSet--;
            }
        } catch (Exception e) {
            // Same handling as the first pass, reporting the line being read when the exception
            // occurred.
            String errString = "Exception while parsing line "
                    + numberFormatter.format(lineNumber) + " : " + workString;
            System.out.println(errString);
            if (!headless) {
                ha.handleException(e);
                jp.dispose();
            }
            done = true;
            return errString + "<BR>" + getStackTrace(e);
        }
        // computerInfo stays null when no attribute or vmarg lines were stored, and is passed to
        // returnPolicy as it is.
        Attribute[] computerInfo = null;
        if (attributeList.size() > 0) {
            computerInfo = new Attribute[attributeList.size()];
            computerInfo = (Attribute[]) attributeList.toArray(computerInfo);
        }
        attributeList = null;
        current = 0;
        overall = 70;

        // A last index of -1 means no filled entry, and such a log reports no sets.
        if (totalGC < 0) {
            gi.numberOfSet = 0;
        }
        // totalGC holds the last index filled, one less than the number of filled entries, or -1
        // when none were filled.
        gi.totalGC = totalGC;
        gi.numberOfAF = 0;
        // numberOfAF counts entries with a non-zero requested size. The loop runs over the length
        // allocated by the first pass.
        for (intI = 0; intI < gi.free.length; intI++) {
            if (gi.af[intI] != 0) {
                gi.numberOfAF++;
            }
        }
        String tempString = "";
        String oomMessage = "";
        String s = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";

        int maxOverhead = 0;
        int tempOverhead = 0;
        int maxOverheadIndex = 0;
        long maxLO = 0;
        int numberOfLO = 0;
        int maxLOIndex = 0;
        int numberOf100 = 0;
        int nGC = 999999999;
        int start = 0;
        long sinceAll = 0;
        long completedAll = 0;
        long gcCompletedAll = 0;
        long totalUsage = 0;
        long maxUsage = 0;
        int maxUsageIndex = 0;
        long outOfHeapCounter = 0;

        for (intI = 0; intI < gi.free.length; intI++) {
            sinceAll += gi.sinceJ9[intI];
            completedAll += gi.completed[intI];
            gcCompletedAll += gi.gccompleted[intI];
            // Entries whose naf is 0 add to the explicit collection count, on top of the <sys
            // lines already counted while parsing.
            if (gi.naf[intI] == 0) {
                numberOfExplicitGC++;
            }
            // Usage is total minus free. The maximum is taken over the figures both after and
            // before each collection, and maxUsageIndex points at the entry where it was reached.
            totalUsage += (gi.total[intI] - gi.free[intI]);
            if (gi.total[intI] - gi.free[intI] > maxUsage) {
                maxUsage = gi.total[intI] - gi.free[intI];
                maxUsageIndex = intI;
            }
            if (gi.totalBefore[intI] - gi.freeBefore[intI] > maxUsage) {
                maxUsage = gi.totalBefore[intI] - gi.freeBefore[intI];
                maxUsageIndex = intI;
            }
            current = 100 * (intI) / (gi.free.length);
            // new cycle starts
            if (gi.ngc[intI] < nGC) {
                if (intI != 0) {
                    // A run with no OOM adds a trend item to tempString.
                    if (!hasOOM(start, intI - 1)) {
                        tempString += "<li>" + getTrend(start, intI - 1)
                                + "</li>";
                    }
                    int[] removedIndex = indexOfOOM(start, intI - 1);
                    if (removedIndex != null) {
                        int index = 0;
                        for (int m = 0; m < removedIndex.length; m++) {
                            index = removedIndex[m];
                            if (m == 0) {
                                // The first row of a run has a cell spanning all of that run's OOM
                                // rows. It holds the run number, the run's time range and
                                // returnPolicy's text for the run's first time.
                                oomMessage = "<TR><TD rowspan=\""
                                        + removedIndex.length + "\">#"
                                        + (++outOfHeapCounter) + " "
                                        + getTimeStamp(start, intI - 1, "<BR>")
                                        + returnPolicy(computerInfo,
                                                gi.timestamp[start]);
                            } else {
                                oomMessage = "<TR>";
                            }
                            // The checks run in order and the first match decides the row:
                            // exhaustion overall, then in the small and large areas; critical
                            // shortage overall, then per area; overhead of 95% or more;
                            // fragmentation per area, then overall; an oversized request; and
                            // finally any other non-zero request. Requests below 65536 bytes are
                            // tested against the small object area, and 65536 bytes or more
                            // against the large one. Example: 70,000 requested with 100,000 free
                            // overall and 50,000 free in the large area is reported as exhaustion
                            // in the large object area.
                            if (getRequested(index) > gi.free[index]) {
                                oomMessage += "<TD>Java heap exhaustion. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested while "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";

                            } else if (gi.totalSOA[index] > 0
                                    && getRequested(index) < 65536
                                    && getRequested(index) > gi.freeSOA[index]) {
                                oomMessage += "<TD>Complete Java heap exhaustion in small object area. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested with "
                                        + numberFormatter
                                                .format(gi.freeSOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalLOA[index] > 0
                                    && getRequested(index) >= 65536
                                    && getRequested(index) > gi.freeLOA[index]) {
                                oomMessage += "<TD>Complete Java heap exhaustion in large object area. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested with "
                                        + numberFormatter
                                                .format(gi.freeLOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if ((float) gi.free[index] / gi.total[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage "
                                        + 100f * gi.free[index]
                                        / gi.total[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalSOA[index] > 0
                                    && getRequested(index) < 65536
                                    && (float) gi.freeSOA[index] / gi.totalSOA[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage in small object area "
                                        + 100f * gi.freeSOA[index]
                                        / gi.totalSOA[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalLOA[index] > 0
                                    && getRequested(index) >= 65536
                                    && (float) gi.freeLOA[index] / gi.totalLOA[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage in large object area "
                                        + 100f * gi.freeLOA[index]
                                        / gi.totalLOA[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (getOverhead(index) >= 95) {
                                oomMessage += "<TD>" + getOverhead(index)
                                        + "% of time is spent within Java Garbage Collector ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";

                            } else if (isSOAFragmented(index)) {
                                oomMessage += "<TD>Java heap fragmentation in small object area "
                                        + numberFormatter.format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter.format(gi.freeSOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if (isLOAFragmented(index)) {
                                oomMessage += "<TD>Java heap fragmentation in large object area "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.freeLOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if ((100f * getRequested(index) / gi.free[index]) <= cfg.frag) {
                                oomMessage += "<TD>Java heap fragmentation "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if (getRequested(index) >= cfg.large * 1024 * 1024) {
                                oomMessage += "<TD>Too large object request. Could not locate "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes of contiguous space / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
                            } else if (getRequested(index) > 0) {
                                oomMessage += "<TD>Possible Java heap fragmentation "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else {
                                oomMessage += "<TD>Could not find Java heap problem "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
                            }
                            s += oomMessage;
                        }
                    } else {
                        // A run with no OOM gets one row. Its wording mentions overhead only when
                        // getOverhead for the run reaches cfg.overheadRatio.
                        if ((tempOverhead = getOverhead(start, intI - 1)) < cfg.overheadRatio) {
                            oomMessage = "<TR><TD>#"
                                    + (++outOfHeapCounter)
                                    + " "
                                    + getTimeStamp(start, intI - 1, "<BR>")
                                    + returnPolicy(computerInfo,
                                            gi.timestamp[start])
                                    + "<TD>No Java heap exhaustion found"
                                    + "<TD>"
                                    + getTrendAnalysis(start, intI - 1);
                        } else {
                            oomMessage = "<TR><TD>#"
                                    + (++outOfHeapCounter)
                                    + " "
                                    + getTimeStamp(start, intI - 1, "<BR>")
                                    + returnPolicy(computerInfo,
                                            gi.timestamp[start])
                                    + "<TD>No Java heap exhaustion found. There's "
                                    + tempOverhead
                                    + "% of overhead"
                                    + "<TD>"
                                    + getTrendAnalysis(start, intI - 1);
                        }
                        s += oomMessage;
                    }
                    // start moves to the first entry of the new run only after the previous run
                    // has been reported.
                    start = intI;
                }
            }
                // The last run has no later drop to close it, so it is reported when the loop
                // reaches the final entry.
                if (intI + 1 == gi.free.length) {
                    if (!hasOOM(start, intI)) {
                        tempString += "<li>" + getTrend(start, intI) + "</li>";
                    }
                    int[] removedIndex = indexOfOOM(start, intI);
                    if (removedIndex != null) {
                        int index = 0;
                        for (int m = 0; m < removedIndex.length; m++) {
                            index = removedIndex[m];
                            if (m == 0) {
                                oomMessage = "<TR><TD rowspan=\""
                                        + removedIndex.length + "\">#"
                                        + (++outOfHeapCounter) + " "
                                        + getTimeStamp(start, intI, "<BR>")
                                        + returnPolicy(computerInfo,
                                                gi.timestamp[start]);
                            } else {
                                oomMessage = "<TR>";
                            }
                            // Same order of checks as above, applied to the run that ends at the
                            // final entry.
                            if (getRequested(index) > gi.free[index]) {
                                oomMessage += "<TD>Java heap exhaustion. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested while "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalSOA[index] > 0
                                    && getRequested(index) < 65536
                                    && getRequested(index) > gi.freeSOA[index]) {
                                oomMessage += "<TD>Complete Java heap exhaustion in small object area. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested with "
                                        + numberFormatter
                                                .format(gi.freeSOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalLOA[index] > 0
                                    && getRequested(index) >= 65536
                                    && getRequested(index) > gi.freeLOA[index]) {
                                oomMessage += "<TD>Complete Java heap exhaustion in large object area. "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested with "
                                        + numberFormatter
                                                .format(gi.freeLOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index]))
                                        + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if ((float) gi.free[index] / gi.total[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage "
                                        + 100f * gi.free[index]
                                        / gi.total[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalSOA[index] > 0
                                    && getRequested(index) < 65536
                                    && (float) gi.freeSOA[index] / gi.totalSOA[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage in small object area "
                                        + 100f * gi.freeSOA[index]
                                        / gi.totalSOA[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (gi.totalLOA[index] > 0
                                    && getRequested(index) >= 65536
                                    && (float) gi.freeLOA[index] / gi.totalLOA[index] * 100f <= cfg.exhaustion) {
                                oomMessage += "<TD>Java heap critical shortage in large object area "
                                        + 100f * gi.freeLOA[index]
                                        / gi.totalLOA[index]
                                        + " % free ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                            } else if (getOverhead(index) >= 95) {
                                oomMessage += "<TD>" + getOverhead(index)
                                        + "% of time is spent within Java Garbage Collector ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";

                            } else if (isSOAFragmented(index)) {
                                oomMessage += "<TD>Java heap fragmentation in small object area "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.freeSOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if (isLOAFragmented(index)) {
                                oomMessage += "<TD>Java heap fragmentation in large object area "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.freeLOA[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if (getRequested(index) > 0 && (100f * getRequested(index) / gi.free[index]) <= cfg.frag) {
                                oomMessage += "<TD>Java heap fragmentation "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else if (getRequested(index) >= cfg.large * 1024 * 1024) {
                                oomMessage += "<TD>Too large object request. Could not locate "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes of contiguous space / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
                            } else if (getRequested(index) > 0) {
                                oomMessage += "<TD>Possible Java heap fragmentation "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no known recommendations. Please contact IBM for further assistance.";
                            } else {
                                oomMessage += "<TD>Could not find any Java heap problem "
                                        + numberFormatter
                                                .format(getRequested(index))
                                        + " bytes requested / "
                                        + numberFormatter
                                                .format(gi.free[index])
                                        + " bytes available ["
                                        + formatter.format(new Date(
                                                gi.timestamp[index])) + "]"
                                        + "<TD>"
                                        + "There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
                            }
                            s += oomMessage;
                        }
                    } else {
                        if ((tempOverhead = getOverhead(start, intI)) < cfg.overheadRatio) {
                            oomMessage = "<TR><TD>#"
                                    + (++outOfHeapCounter)
                                    + " "
                                    + getTimeStamp(start, intI, "<BR>")
                                    + returnPolicy(computerInfo,
                                            gi.timestamp[start])
                                    + "<TD>No Java heap exhaustion found"
                                    + "<TD>"
                                    + getTrendAnalysis(start, intI);
                        } else {
                            oomMessage = "<TR><TD>#"
                                    + (++outOfHeapCounter)
                                    + " "
                                    + getTimeStamp(start, intI, "<BR>")
                                    + returnPolicy(computerInfo,
                                            gi.timestamp[start])
                                    + "<TD>No Java heap exhaustion found. There's "
                                    + tempOverhead
                                    + "% of overhead"
                                    + "<TD>"
                                    + getTrendAnalysis(start, intI);
                        }
                        s += oomMessage;
                    }
                }
            // nGC is updated only after the run check, so the next entry is compared with this
            // entry's id.
            nGC = gi.ngc[intI];
            // Start points are left out of both the maximum overhead and the count of 100%
            // overheads.
            if (!isStartPoint(intI)) {
                tempOverhead = getOverhead(intI);
                if (tempOverhead == 100) {
                    numberOf100++;
                }
                if (tempOverhead > maxOverhead) {
                    maxOverheadIndex = intI;
                    maxOverhead = tempOverhead;
                }

            }
            // Only requests strictly above cfg.large megabytes are counted here.
            if (gi.af[intI] > cfg.large * 1024 * 1024) {
                numberOfLO++;
            }
            if (gi.af[intI] > maxLO) {
                maxLO = gi.af[intI];
                maxLOIndex = intI;
            }
        }

        current = 0;
        overall = 90;

        String str = "";
        StringBuffer errorMessages = new StringBuffer();
        // The last entries may carry no time, so the span ends at the last non-zero timestamp,
        // found by searching backward. If every timestamp is 0, the value stays 0.
        long lastValidTimestamp = gi.timestamp[gi.timestamp.length-1];
        if ( lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
            // try to find last valid time
            for (int n = gi.timestamp.length - 2; n>=0; n--){
                lastValidTimestamp = gi.timestamp[n];
                if ( lastValidTimestamp != 0) break;
            }
        }
        // Overall overhead is the total event pause time over the span from the first to the last
        // timestamp, both in milliseconds. Example: 12,000 ms of pauses over 600,000 ms is 2%. A
        // zero span gives a float infinity or NaN rather than an exception.
        str += "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : "
                + decimalFormat.format((completedAll) * 100f/(lastValidTimestamp - gi.timestamp[0]))
                + "%</li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : "
                + maxOverhead
                + "% ("
                + formatter.format(new Date(gi.timestamp[maxOverheadIndex]))
                + ")"
                + "</li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span> : "
                + numberFormatter.format(numberOf100) + "</li>";
        // Integer division drops the fraction. Example: 12,345 ms is shown as 12 seconds.
        str += "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : "
                + numberFormatter.format(completedAll / 1000)
                + " seconds </li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span> : "
                + numberFormatter.format(maxUsage)+ " bytes ("
                + formatter.format(new Date(gi.timestamp[maxUsageIndex]))
                + ")</li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span> : "
                + numberFormatter.format(totalUsage / (gi.total.length+1)) + " bytes </li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span> : "
                + numberFormatter.format(numberOfExplicitGC) + "</li>";
        str += "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : "
                + numberFormatter.format(maxLO)
                + " bytes ("
                + formatter.format(new Date(gi.timestamp[maxLOIndex])) + ")"
                + "</li>";
        if (numberOfLO > 0) {
            str += "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than "
                    + cfg.large
                    + " M bytes</B></span> : "
                    + numberFormatter.format(numberOfLO) + "</li>";
        } else {
            str += "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than "
                    + cfg.large + " M bytes.</B></span></li>";
        }
        if (maxNumberOfClasses > 0) {
            str += "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : "
                    + numberFormatter.format(maxNumberOfClasses) + "</li>";
            str += "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : "
                    + numberFormatter.format(maxNumberOfDosed) + "</li>";
            str += "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : "
                    + numberFormatter.format(maxNumberOfPinned) + "</li>";
            str += "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : "
                    + numberFormatter.format((long) (1.1f * maxNumberOfClasses))
                    + " or greater</li>";
        }

        if (oomx != 0) {
            str += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
            for (intI = 0; intI < gi.outOfHeapSpace.length; intI++) {
                current = 100 * (intI) / (gi.outOfHeapSpace.length);
                int oomIndex = gi.outOfHeapSpace[intI];
                // An index below 0 marks an OOM seen before the first collection, and such an OOM
                // gets no line in this list.
                if (oomIndex >= 0) {
                    if (isExhausted(oomIndex)) {
                        str += "Java heap exhaustion. "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested while "
                                + numberFormatter.format(gi.free[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (isLOAExhausted(oomIndex)) {
                        str += "Java heap exhaustion in large object area. "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested while "
                                + numberFormatter.format(gi.freeLOA[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (isSOAExhausted(oomIndex)) {
                        str += "Java heap exhaustion in small object area. "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested while "
                                + numberFormatter.format(gi.freeSOA[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if ((float) gi.free[oomIndex] / gi.total[oomIndex] * 100f <= cfg.exhaustion) {
                        str += "Java heap critical shortage "
                                + 100f * gi.free[oomIndex] / gi.total[oomIndex]
                                + " % free "
                                + formatter.format(new Date(gi.timestamp[oomIndex]))
                                + "<BR>";
                    } else if (isSOAExhausting(oomIndex)) {
                        str += "Java heap critical shortage in small object area "
                                + 100f
                                * gi.freeSOA[oomIndex]
                                / gi.total[oomIndex]
                                + " % free "
                                + formatter.format(new Date(gi.timestamp[oomIndex]))
                                + "<BR>";
                    } else if (isLOAExhausting(oomIndex)) {
                        str += "Java heap critical shortage in large object area "
                                + 100f
                                * gi.freeLOA[oomIndex]
                                / gi.total[oomIndex]
                                + " % free "
                                + formatter.format(new Date(gi.timestamp[oomIndex]))
                                + "<BR>";
                    } else if (getOverhead(oomIndex) >= 95) {
                        str += "Excessive Garbage Collection detected. "
                                + getOverhead(oomIndex)
                                + "% of time is spent within Java Garbage Collector "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (isSOAFragmented(oomIndex)) {
                        str += "Java heap fragmentation in small object area "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested / "
                                + numberFormatter.format(gi.freeSOA[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (isLOAFragmented(oomIndex)) {
                        str += "Java heap fragmentation in large object area "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested / "
                                + numberFormatter.format(gi.freeLOA[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (isFragmented(oomIndex)) {
                        str += "Java heap fragmentation "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes requested / "
                                + numberFormatter.format(gi.free[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else if (getRequested(oomIndex) > 0) {
                        str += "Large object request:could not locate "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes of contiguous space / "
                                + numberFormatter.format(gi.free[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    } else {
                        str += "Could not find Java heap problem "
                                + numberFormatter.format(getRequested(oomIndex))
                                + " bytes of requested space / "
                                + numberFormatter.format(gi.free[oomIndex])
                                + " bytes available "
                                + formatter.format(new Date(
                                        gi.timestamp[oomIndex])) + "<BR>";
                    }
                }
            }
        }

        if (msgx != 0) {
            int msgNumber = 0;
            errorMessages.append("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
            for (intI = 0; intI < gi.messages.length; intI++) {
                // cfg.limit caps how many messages are listed. Example: 120 messages with a limit
                // of 100 lists 100 and reports 20 more.
                if (intI >= cfg.limit) {
                    errorMessages.append("<BR><BR>");
                    errorMessages.append("There are ");
                    errorMessages
                            .append(numberFormatter.format(gi.messages.length
                                    - cfg.limit));
                    errorMessages
                            .append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
                    errorMessages.append("<BR><BR>");
                    break;
                }
                current = 100 * (intI) / (gi.messages.length);
                int mIndex = gi.messages[intI];
                // findMessageJ9 gives a row of Messages.message50, or a negative value for text it
                // does not know. Columns 1 to 3 of that row are printed as explanation, system
                // action and user response, and empty columns are skipped. Unknown messages are
                // listed only when they came after a collection.
                msgNumber = findMessageJ9(dateMessages[intI]);
                if (msgNumber >= 0) {
                    errorMessages.append("<B>");
                    if (mIndex >= 0) {
                        errorMessages.append("[");
                        errorMessages.append(formatter.format(new Date(
                                gi.timestamp[mIndex])));
                        errorMessages.append("] ");
                    }
                    errorMessages.append(dateMessages[intI]);
                    errorMessages.append("</B>");
                    if (Messages.message50[msgNumber][1].length() != 0) {
                        errorMessages.append("<BR><B>Explanation: </B>");
                        errorMessages.append(Messages.message50[msgNumber][1]);
                    }
                    if (Messages.message50[msgNumber][2].length() != 0) {
                        errorMessages.append("<BR><B>System action: </B>");
                        errorMessages.append(Messages.message50[msgNumber][2]);
                    }
                    if (Messages.message50[msgNumber][3].length() != 0) {
                        errorMessages.append("<BR><B>User response: </B>");
                        errorMessages.append(Messages.message50[msgNumber][3]);
                    }
                    errorMessages.append("<BR><BR>");
                } else {
                    if (mIndex >= 0) {
                        errorMessages.append("<B>[");
                        errorMessages.append(formatter.format(new Date(
                                gi.timestamp[mIndex])));
                        errorMessages.append("] ");
                        errorMessages.append(dateMessages[intI]);
                        errorMessages.append("</B><BR><BR>");
                    }
                }
            }
        }

        // The header items are put in front of the summary built above. Last Garbage Collection
        // reads the last slot of the arrays.
        str = "<html><ul>"
                + "<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; "
                + gi.file.getAbsolutePath()
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : "
                + gi.numberOfSet
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : "
                + gi.free.length
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : "
                + gi.numberOfAF
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : "
                + formatter.format(new Date(gi.timestamp[0]))
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : "
                + formatter.format(new Date(gi.timestamp[gi.free.length - 1]))
                + "</li>"
                + "<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : "
                + oomx
                + "</li>"
                + str
                + "<BR>"
                + "<li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>"
                + "<TABLE border=\"1\">" + s + "</TABLE>" + "<BR>"
                + errorMessages + "</ul></html>";

        gi.summary = str;
        String chartString = "";
        // When headless with no cvsoutputfile, a chart is appended to the returned text. Otherwise
        // only the summary text is returned.
        if (!headless) {
            ha.ti.gcList.add(gi);
        } else if (cvsoutputfile == null) {
            chartString = generateChart(gi, 1, option);
        }
        return str + chartString;
    }

    /**
     * Matches a decimal number, a colon, one whitespace character and an opening bracket at the
     * start of the text. Example: "12.345: [GC" matches.
     */
    static Pattern timestampPattern = Pattern
            .compile("\\d+\\.\\d+:\\s\\[.*");
  
  /**
   * Fills gi from a verbosegc log whose GC lines carry "K->K(K)" heap figures and returns an HTML
   * summary. In headless mode with no CSV file named, the chart follows the summary. The file is
   * read twice. The first pass counts GC records to size every per-record array, and the second
   * pass fills those arrays; the analysis then walks them. An exception in either pass ends the
   * method with an error string instead. Every exit sets done.
   */
  String processSolaris(File file, Configuration cfg, boolean headless,
                        String option, String cvsoutputfile)     // Fill gi from the given verbosegc file in Sun format
  {
    boolean solaris50 = false;
    long filePointer = 0;
    
    String id = null;
    boolean isNewDone = false;
    long maxPerm = 0;
    long maxTenured = 0;
    long maxNew = 0;
    long baseNew = 0;
    long basePerm = 0;
    long baseTenured = 0;
    long tempLong = 0;
    boolean isPrintHeap = false;
    int nGC = 1;
    double lastTimestamp = Long.MAX_VALUE;
    double currentStartupTimestamp = 0;
    
    long lastPermTotal = 0;
    long lastPermFree = 0;
    long newtenTotal = 0;
    long newtenBefore = 0;
    long newtenAfter = 0;
    long numberOfExplicitGC = 0;
    
    Date d = new Date();  
    int innerGC = 0;
    int pinIdx = 0;
    long dosed = 0;
    long pinned = 0;
    long classes = 0;
    long maxClass = 0;
    long maxClassTS = 0;
    long maxPinned = 0;
    long maxPinnedTS = 0;
    long maxDosed = 0;
    long maxDosedTS = 0;
    long pCluster = 0;
    Boolean found = null;
    lineNumber = 0;
    fileLocation = 0;
    
    gi = new GCInfo();    // GCInfo to be filled by processing file
    gi.file = file;
    gi.type = 2;
    Vector startPoint = new Vector(10, 100);
    int index = 0;
    int totalNames = 0;
    long totalNodes = 0;
    String line = new String();
    String oldLine = new String();
    Vector isTimestamp = new Vector(1);
    int result = 0;
    int progress = 0;
    int p = 0;
    int temp = 0;
    int i = 0;
    int j = 0;
    int k = 0;
    int l = 0;
    int m = 0;
    gi.simpleSolaris = true;
    progress = 0;
    overall = 0;
    statMessage = "Loading verbosegc log file";
    
    int gcNumber = 0;
    gi.numberOfSet = 0;
    gi.numberOfAF = 0;
    int totalGC = 0;
    int nextGcNumber = 0;
    int outOfHeapSpace = 0;
    int threadDump=0;
    try
    {
      long fileSize = file.length();
      BufferedRandomAccessFile in = 
                         new BufferedRandomAccessFile(file, "r");
      line = readLine(in);
      while (line != null) {
         line = line.trim();
         // count the lines that end a GC record, e.g. "1073.7: [GC 43230K->6894K(125440K), 0.0104632 secs]"
         if (line.endsWith("secs]"))
         {
           // These lines end in "secs]" but are not collections of their own, so they are not
           // given a slot.
           if (   line.indexOf("[CMS-concurrent-") < 0
               && line.indexOf("CMS-initial-mark") < 0
               && line.indexOf("CMS-remark")        < 0
               && line.indexOf("Heap dump file created") < 0)
           {
             totalGC++;
           }
         }
      
         if (isThreadDump(line) != 0) threadDump++;
         line = readLine(in);
         // current shows 0-100 within the pass, and overall maps the first pass to 0-30. Halfway
         // through the file, current is 50 and overall is 15.
         current = (int)(100f * (float)fileLocation / (float)fileSize);
         overall = (int)(30f * (float)fileLocation / (float)fileSize);
      }
      in.close();
    }
    catch (Exception e)
    {
      // In both passes a failure ends the method with an HTML message and stack trace. In GUI mode
      // the panel also reports it and the progress dialog is closed.
      String errString = "Exception while parsing line " + 
                          numberFormatter.format(lineNumber) + " : " +
                          line;
      System.out.println(errString);
      if (!headless)
      {
        ha.handleException(e);
        jp.dispose();
      }
      done = true;
      return errString + "<BR>" + getStackTrace(e);
    }
    // No recognised GC line was found, so nothing is allocated and the method returns a message.
    if (totalGC == 0)
    {
      if (debug) System.out.println("totalGC= " + totalGC);
      if (!headless)
      {
          JOptionPane.showMessageDialog(ha, 
                  "Cannot find any verbose garbage collection log", 
                                          "Information", 
                                          JOptionPane.WARNING_MESSAGE);
          jp.dispose();
      }
      done = true;
      return "Cannot find any verbose garbage collection log";
    }
    if (totalGC > Integer.MAX_VALUE)
    {
      if (!headless)
      {
          JOptionPane.showMessageDialog(ha, 
                  "Cannot process more than " + 
                  numberFormatter.format(Integer.MAX_VALUE) + 
                  " entries", 
                  "Error", 
                  JOptionPane.WARNING_MESSAGE);
          jp.dispose();
      }
      done = true;
      return "Cannot process more than " + 
             numberFormatter.format(Integer.MAX_VALUE) + 
             " entries";
    }
    // These lines only log the expected allocation sizes; they change nothing.
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(8 * totalGC) + 
                         " bytes.");
    }
    gi.timestamp = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.freePerm = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(1 * totalGC) + 
                         " bytes.");
    }
    gi.isFullGC = new boolean[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.totalPermBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.freePermBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.freeNursery = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.totalNursery = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.freeNurseryBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.totalNurseryBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.freeBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.totalBefore = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.free = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.total = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.mark = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.sweep = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.compact = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.af = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(8 * totalGC) + 
                         " bytes.");
    }
    gi.since = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.completed = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.ngc = new int[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.gccompleted = new long[totalGC];
    if (cfg.verbose)
    {
      System.out.println(new Date() + 
                         " Requesting " + 
                         numberFormatter.format(4 * totalGC) + 
                         " bytes.");
    }
    gi.naf= new int[totalGC];
    gi.filePointer = new long[totalGC];
    
    if (threadDump!=0)
    {
        gi.threadDump = new int[threadDump];
    }else{
        gi.threadDump = null;
    }

    // outOfHeapSpace is still 0 here, so gi.outOfHeapSpace starts as null. It is rebuilt from
    // isOOM after parsing.
    if (outOfHeapSpace!=0)
    {
      if (cfg.verbose)
      {
        System.out.println(new Date() + 
                           " Requesting " + 
                           numberFormatter.format(4 * outOfHeapSpace) + 
                           " bytes.");
      }
      gi.outOfHeapSpace = new int[outOfHeapSpace];
    }else{
      gi.outOfHeapSpace = null;
    }
    // isOOM has one flag per record slot and is set while the after-GC figures are read.
    boolean [] isOOM = new boolean[totalGC];

    statMessage = "Parsing verbosegc log file";
    // From here totalGC is the index of the record being filled, not a count. Starting at -1 lets
    // the first increment land on slot 0. It can also step back when a record is discarded, so the
    // same slot is reused.
    totalGC = -1;
    nextGcNumber = 0;
    gcNumber = 0;
    long afSize = 0;
    int afNumber = 0;
    long afSince = 0;
    fileLocation = 0;
    lineNumber = 0;
    int oomi = 0;
    boolean brokenGcLine = false;
    boolean carryOn = false;
    int tdi=0;
    try
    {
      long fileSize = file.length();
      BufferedRandomAccessFile in = 
                         new BufferedRandomAccessFile(file, "r");
      // The buffered position before each line is kept. The value taken before a record's first
      // line is stored in gi.filePointer for that record.
      filePointer = in.getBufferedFilePointer();
      line = readLine(in);
      while (line != null)
      {
        current = (int)(100f * (float)fileLocation / (float)fileSize);
        overall = 30 + (int)(40f * (float)fileLocation / (float)fileSize);
        // Each thread dump stores the index of the last record started before it, or 0 before the
        // first record.
        if (isThreadDump(line)!=0)
        {
            if (totalGC<0)
            {
                gi.threadDump[tdi++] = 0;
            }else{
                gi.threadDump[tdi++] = totalGC;
            }
        }
        if ((line.indexOf("{Heap before GC invocations=") >= 0)
            ||(line.indexOf("{Heap before gc invocations=") >= 0))
        {
          gi.simpleSolaris = false;
          isPrintHeap = true;
          // A heap dump proves the detailed format is in use. The range arrays are created once,
          // at the full record capacity, on the first dump. Their absence later means no dump was
          // seen.
          if (gi.rangePerm == null) 
            gi.rangePerm = new long[gi.ngc.length];
          if (gi.rangeTenured== null) 
            gi.rangeTenured = new long[gi.ngc.length];
          // When a plain GC line ran on into this heap dump (brokenGcLine), that record already
          // received its index and ngc number. The dump then belongs to the same record, so
          // neither value is advanced a second time.
          if (!brokenGcLine) totalGC++;
          // The second pass recognises records by different rules than the first-pass count, so it
          // can find more records than there are slots. Stopping here keeps every write inside the
          // arrays sized earlier.
          if (totalGC >= gi.timestamp.length) break;
          if (isFullGC(line))
          {
            gi.isFullGC[totalGC] = true;
          }
          if (!brokenGcLine)
            gi.ngc[totalGC] = nGC++;
          gi.filePointer[totalGC] = filePointer;
          if (brokenGcLine)
          {
            brokenGcLine = false;
          }
          String timestampLine = null;
          // Reads the before-GC half of the dump up to the "Heap after" marker. If the file ends
          // first, line becomes null and the outer loop stops at the check below.
          while (   (line.indexOf("Heap after GC invocations=") < 0)
                  &&(line.indexOf("Heap after gc invocations=") < 0))
          {
            // Tenuring lines such as "Desired survivor size ..." are joined to the next line
            if (   (line.indexOf("Desired") < 0)
                && (line.indexOf("- age") < 0))
            {
              if (line.indexOf("(concurrent mode") < 0)
              {
                // oldLine keeps only lines that are neither tenuring text nor "(concurrent mode"
                // text. That makes it the base that later fragments are appended to.
                oldLine = line;
                carryOn = false;
              }else carryOn = false;
            }else carryOn = true;
            filePointer = in.getBufferedFilePointer();
            // For "(concurrent mode interrupted)", oldLine is cut just before "CMS" and the
            // interrupted line is appended. The summary then reads as one record without the CMS
            // part.
            if (line.indexOf("(concurrent mode interrupted)") >= 0)
            {
              int cms = line.indexOf("CMS");
              if (cms >= 0) 
              {
                oldLine = oldLine.substring(0, cms);
                oldLine += " " + line;
              }
            }
            line = readLine(in);
            if (line == null) break;
            if (isThreadDump(line)!=0)
            {
              if (totalGC<0)
              {
                  gi.threadDump[tdi++] = 0;
              }else{
                  gi.threadDump[tdi++] = totalGC;
              }
            }
            // A tenuring line ("Desired survivor size", "- age") interrupts a GC summary.
            // Prefixing the last ordinary line (oldLine) rebuilds the summary as one string, so
            // the later searches for "K), " and " secs]" see both halves.
            if (carryOn) line = oldLine + " " + line;
            if (timestampPattern.matcher(line).matches()) 
              timestampLine = line; 
            if (isFullGC(line))
            {
              gi.isFullGC[totalGC] = true;
            }
            if (isTenured(line))
            {
              // A base value of 0 means "not yet read in this cycle", so the first dump of each
              // cycle sets it. The cycle resets clear it again.
              if (baseTenured == 0)
              {
                 baseTenured = readBase(line);
              }
              tempLong = readMax(line);
              gi.rangeTenured[totalGC] = 
                   Math.abs(tempLong - readBase(line));
              // maxTenured keeps the largest readMax value in the cycle, with 0 meaning unset. The
              // per-record range is the absolute distance between readMax and readBase for that
              // line.
              if (   (tempLong > maxTenured)
                  ||(maxTenured == 0))
              {
                 maxTenured = tempLong;
              }
              gi.totalBefore[totalGC] = readTotal(line);
              gi.freeBefore[totalGC] =    
                 gi.totalBefore[totalGC]- readUsed(line);
            }
            if (isNew(line))
            {
              if (baseNew == 0)
              {
                 baseNew = readBase(line);
              }
              tempLong = readMax(line);
              if (   (tempLong > maxNew)
                ||(maxNew == 0))
              {
                maxNew = tempLong;
              }
              gi.totalNurseryBefore[totalGC] = readTotal(line);
              gi.freeNurseryBefore[totalGC] =    
                gi.totalNurseryBefore[totalGC]- readUsed(line);
            }
            if (isPerm(line))
            {
              if (basePerm == 0)
              {
                  basePerm = readBase(line);
              }
              tempLong = readMax(line);
              gi.rangePerm[totalGC] = 
                  Math.abs(tempLong - readBase(line));
              if (   (tempLong > maxPerm)
                  ||(maxPerm == 0))
              {
                  maxPerm = tempLong;
              }
              gi.totalPermBefore[totalGC] = readTotal(line);
              gi.freePermBefore[totalGC] =    
                 gi.totalPermBefore[totalGC]- readUsed(line);
            }
            // A line holding only ", 0.3913709 secs]" is the tail of the previous summary, so it
            // is glued back onto oldLine.
            if (       (line.startsWith(", "))  // , 0.3913709 secs]
                &&   (line.endsWith(" secs]"))) 
            {
              line = oldLine + line;
            }
          }  // end of while before GC dump
          if (carryOn)
          {
            line = oldLine + line;
          }
          // i is the position of the end marker of the before-GC figures. It stays -1 when none of
          // the listed forms matches, which sends control to the oldLine branch.
          i = -1;
          if (line == null) break;
          /*
           * There are many possibility of end of Before GC dump line. It could be 
           *      
           *    "K) Heap after GC invocations=2 (full 2):"
           *    "K)] Heap after GC invocations=2 (full 2):"
           *    , 0.0730192 secs]
           *    K)]
           *    K), 0.0948295 secs]
           */
          if (   (line.indexOf("K) Heap after GC invocations=") >= 0)
               ||(line.indexOf("K) Heap after gc invocations=") >= 0))
          {
            i = line.lastIndexOf("K) ");
          }
          else
          {
            if (   (line.indexOf("K)] Heap after GC invocations=") >= 0)
              ||(line.indexOf("K)] Heap after gc invocations=") >= 0))
            {
              i = line.lastIndexOf("K), ");
            }
            else
            {
              // The summary ended on the line before "Heap after", so oldLine is parsed instead.
              // If oldLine has no uptime stamp, the stamped line seen during the dump is put in
              // front of it.
              if (line.startsWith("Heap after"))
              {
                // this must be sun formatted timestamp line
                line = oldLine;
                if (     (timestampLine != null)
                      && (!timestampPattern.matcher(line).matches())
                    )
                {
                  line = timestampLine + line;
                }
                // solaris50 makes the after-dump loop below stop at a line that is exactly "}"
                // instead of at a line ending " secs]".
                solaris50 = true;
              }
              i = line.indexOf(" secs]");  // , 0.3913709 secs]
              if (i > 0)
              {
                i = line.substring(0, i).lastIndexOf(", ");
                if (i >= 0)
                {
                  pp.setIndex(0);
                  Number timespentString = 
                    decimalformat.parse(line.substring(i + 2, 
                                                        line.indexOf(" secs]")), pp);
 
                  // Seconds become whole milliseconds by truncation, e.g. "0.0730192" gives 73.
                  long timespent = (long)(timespentString.doubleValue()*1000);
                  gi.gccompleted[totalGC] = timespent;
                }
              }
              i =  line.lastIndexOf("K), ");
              if (   (i < 0))
              { 
                i = line.lastIndexOf("K)], ");
              }
              if (i < 0)
              {
                i = line.lastIndexOf("K)]\t");
              }
              if (i < 0)
              {
                i = line.lastIndexOf("K)\t");
              }
            }
          }
          // No end marker was found on this line, so the pause is taken from oldLine. CMS
          // concurrent phase lines are left out because they are not pauses.
          if (   (i < 0)
            &&(!line.contains("CMS-concurrent"))) 
          {
            // GC records
            i = oldLine.lastIndexOf(", ");
            if (oldLine.lastIndexOf(" secs]")>=0 && i >= 0) 
            {
              long timespent = 0;
              float t = 0;
              // The "[Times: user=..., real=... secs]" suffix holds its own ", " and " secs]". The
              // pause therefore has to be found before that suffix, not by the last ", ". For
              // example, "..., 0.0104632 secs] [Times" gives 0.0104632 s, which is 10 ms.
              int midLocation = oldLine.lastIndexOf(" secs] [Times");
              if (midLocation >= 0) {
                // the pause time is the last token before " secs] [Times"
                String sub=oldLine.substring(0, midLocation);
                int length = sub.length();
                int n;
                // The scan stops at a space or '/', so both " 0.0104632" and "/0.0104632" yield
                // just the number. If neither character is present, n ends at -1 and the token
                // starts at index 0.
                for (n = length-1; n >= 0; n--) {
                        char c = sub.charAt(n);
                        if ((c == ' ') || (c == '/')) {
                                break;
                        }
                }
                t = Float.parseFloat(oldLine.substring(n+1, midLocation));
                timespent = (long) (t * 1000);
              } else {
                t = Float.parseFloat(oldLine.substring(i+2, oldLine.lastIndexOf(" secs]")));
                timespent = (long) (t * 1000);
              }
              gi.gccompleted[totalGC] = timespent;
            }
            // remark line 
            if (   (line.startsWith(" Heap after GC invocations="))
                ||(line.startsWith(" Heap after gc invocations=")))
            {
              // A leading digit means the record carries its own stamp. That stamp is either a
              // date in formatterSun's pattern or an uptime in seconds, followed by ": ".
              if (   (oldLine != null)&&(oldLine.length() > 0)
                  && (oldLine.charAt(0) >= '0')&&(oldLine.charAt(0) <= '9'))
              {
                i = oldLine.indexOf(": ");
                if (i >= 0)
                {
                  gi.noTimestamp = false;
                  int n = 0;
                  d = null;
                  // First the text before ": " is tried as a date. If that succeeds and a second
                  // ": " follows, i moves to that second separator. A date gives absolute
                  // milliseconds directly, and the uptime arithmetic below is skipped.
                  try
                  {
                    d = formatterSun.parse(oldLine.substring(0, i));
                    if (oldLine.substring(i+2).indexOf(": ") > 0) 
                    {
                      n = i+2;
                      i = oldLine.substring(i+2).indexOf(": ") + n;
                    }
                  }
                  catch (ParseException pe)
                  {
                    d = null;
                  }
                  if (d == null)
                  {
                    pp.setIndex(0);
                    // An uptime smaller than the previous one means the JVM restarted, so a new
                    // cycle begins. On restart, ngc counting restarts at 1, numberOfSet grows, and
                    // the per-cycle bases and maxima are cleared.
                    if (decimalformat.parse(oldLine.substring(n, i), pp).doubleValue() < lastTimestamp)
                    {
                      nGC = 1;
                      gi.ngc[totalGC] = nGC++;
                      gi.numberOfSet++;
                      baseTenured = 0;
                      baseNew = 0;
                      basePerm = 0;
                      maxNew = 0;
                      maxTenured = 0;
                      maxPerm = 0;
                      lastPermTotal = 0;
                      // lastTimestamp starts at Long.MAX_VALUE, so the first stamped record always
                      // counts as a new cycle. Mapping that value to 0 keeps it out of the offset.
                      if (lastTimestamp == Long.MAX_VALUE)
                        lastTimestamp = 0;
                      // The offset adds the last uptime of the finished cycle, so the new cycle is
                      // placed after it on one time axis. For example, a cycle ending at 5000.0 s
                      // followed by a line stamped 12.5 s gives (12.5 + 5000) * 1000 ms after
                      // cfg.defaultStartTime.
                      currentStartupTimestamp += lastTimestamp; 
                    }
                    pp.setIndex(0);
                    lastTimestamp = 
                      decimalformat.parse(oldLine.substring(0, i), pp).doubleValue();
                    // Uptime seconds plus the cycle offset, converted to milliseconds and added to
                    // cfg.defaultStartTime. For example, uptime 1073.700 with offset 0 gives
                    // defaultStartTime + 1,073,700.
                    timestamp = (long)((lastTimestamp + currentStartupTimestamp) * 1000) + 
                                cfg.defaultStartTime;
                  }
                  if (d == null)
                  {
                    gi.timestamp[totalGC] = 
                                       timestamp;
                  }else
                  {
                    gi.timestamp[totalGC] = 
                      d.getTime();
                  }
                  // since is the gap from the end of the previous GC to the start of this one. For
                  // example, a stamp of 10,000 minus a previous stamp of 8,000 and a previous
                  // pause of 500 gives 1,500 ms. Slot 0 has no predecessor and keeps 0.
                  if (totalGC > 0) 
                  {
                    gi.since[totalGC] = 
                       gi.timestamp[totalGC] -                          
                       gi.timestamp[totalGC - 1] - 
                       gi.gccompleted[totalGC - 1];
                  }
                  if (gi.since[totalGC] < 0) 
                  {
                    System.out.println(gi.since[totalGC]);
                  }
                }
              }else{
                // These are unstamped records. "invocations=1:" marks the first GC of a new JVM,
                // and any other invocation is checked for a matching summary in oldLine.
                if (   (line.indexOf("Heap after GC invocations=1:") < 0)
                  &&(line.indexOf("Heap after gc invocations=1:") < 0))
                {
                  if (oldLine.indexOf("secs]") < 0)
                  {
                    // no GC record for this dump: skip to its end
                    while (!line.startsWith("}"))  // }
                    {
                      oldLine = line;
                      filePointer = in.getBufferedFilePointer();
                      line = readLine(in);
                      if (line == null) break;
                      if (isThreadDump(line)!=0)
                      {
                        if (totalGC<0)
                        {
                          gi.threadDump[tdi++] = 0;
                        }else{
                          gi.threadDump[tdi++] = totalGC;
                        }
                      }
                    }
                    // The slot is handed back so the next record overwrites it. continue skips the
                    // read at the bottom of the loop, because line already holds the closing "}".
                    totalGC--;
                    continue;
                  }
                }else
                {
                  // The first invocation starts a new cycle: reset the values
                  nGC = 1;
                  gi.ngc[totalGC] = nGC++;
                  gi.numberOfSet++;
                  lastTimestamp = 0;
                  baseTenured = 0;
                  baseNew = 0;
                  basePerm = 0;
                  maxNew = 0;
                  maxTenured = 0;
                  maxPerm = 0;
                  lastPermTotal = 0;
                  if (lastTimestamp == Long.MAX_VALUE)
                    lastTimestamp = 0;
                  currentStartupTimestamp += lastTimestamp; 
                  lastTimestamp = 0;
                }
                // Without stamps, time is built from lastTimestamp and the cycle offset. The cast
                // is applied before the multiplication by 1000, so any fraction of lastTimestamp
                // is dropped.
                gi.noTimestamp = true;
                gi.timestamp[totalGC] = (long)(lastTimestamp + currentStartupTimestamp)*1000 + cfg.defaultStartTime;
              }
              // The after-GC half of the dump is read up to its closing "}". It supplies the
              // after-collection totals and free sizes for each generation.
              while (!line.startsWith("}"))  // }
              {
                oldLine = line;
                filePointer = in.getBufferedFilePointer();
                line = readLine(in);
                if (line == null) break;
                if (isThreadDump(line)!=0)
                {
                  if (totalGC<0)
                  {
                    gi.threadDump[tdi++] = 0;
                  }else{
                    gi.threadDump[tdi++] = totalGC;
                  }
                }
                if (isNew(line))
                {
                  gi.totalNursery[totalGC] = readTotal(line);
                  gi.freeNursery[totalGC] = 
                    gi.totalNursery[totalGC] - readUsed(line);
                }else
                if (isTenured(line))
                {
                  gi.total[totalGC] = readTotal(line);
                  gi.free[totalGC] = 
                    gi.total[totalGC] - readUsed(line);
                  // A record is marked as out of memory when the tenured space is completely full
                  // after collection and its total equals the full range (maxTenured -
                  // baseTenured) seen so far in this cycle.
                  if (   (gi.free[totalGC] == 0)
                      &&(gi.total[totalGC] == 
                         (maxTenured - baseTenured)))
                  {
                    isOOM[totalGC]= true;
                  }
                }else
                if (isPerm(line))
                {
                  // The after-GC perm free is measured against the before-GC perm total, because
                  // the after-dump perm total is not stored.
                  gi.freePerm[totalGC] = 
                    gi.totalPermBefore[totalGC] - readUsed(line);
                  if (   (gi.freePerm[totalGC] == 0)
                      &&(gi.totalPermBefore[totalGC] == 
                         (maxPerm - basePerm)))
                  {
                    isOOM[totalGC]= true;
                  }
                }
              }
            }// Heap after case exists
          }else
          {
            // Here the summary and the end marker share the current line, so the stamp is taken
            // from line itself rather than from oldLine.
            if ((line.charAt(0) >= '0')&&(line.charAt(0) <= '9'))
            {
              i = line.indexOf(": ");
              if (i >= 0)
              {
                int n = 0;
                d = null;
                gi.noTimestamp = false;
                try
                {
                  d = formatterSun.parse(line.substring(0, i));
                  if (line.substring(i+2).indexOf(": ") > 0) 
                  {
                    n = i+2;
                    i = line.substring(i+2).indexOf(": ") + n;
                  }
                }
                catch (ParseException pe)
                {
                  d = null;
                }
                if (d == null)
                {
                  pp.setIndex(0);
                  double newTimestamp = 
                    decimalformat.parse(line.substring(n, i), pp).doubleValue();
                  if (newTimestamp < lastTimestamp)
                  {
                    baseTenured = 0;
                    baseNew = 0;
                    basePerm = 0;
                    maxNew = 0;
                    maxTenured = 0;
                    maxPerm = 0;
                    nGC = 1;
                    gi.ngc[totalGC] = nGC++;
                    gi.numberOfSet++;
                    lastPermTotal = 0;
                    if (lastTimestamp == Long.MAX_VALUE)
                      lastTimestamp = 0;
                    currentStartupTimestamp += lastTimestamp; 
                  }
                  pp.setIndex(0);
                  lastTimestamp = newTimestamp;
                  timestamp = (long)((lastTimestamp + currentStartupTimestamp) * 1000) + 
                              cfg.defaultStartTime;
                }
                if (d == null)
                {
                  gi.timestamp[totalGC] = timestamp;
                }else
                {
                  gi.timestamp[totalGC] = d.getTime();
                  // A date stamp that goes backwards is also counted as a new cycle. From here on,
                  // lastTimestamp holds milliseconds.
                  if (gi.timestamp[totalGC] < lastTimestamp)
                    gi.numberOfSet++;
                  lastTimestamp = gi.timestamp[totalGC];
                }
                if (totalGC > 0) 
                {
                  gi.since[totalGC] = 
                     gi.timestamp[totalGC] -                          
                     gi.timestamp[totalGC - 1] - 
                     gi.gccompleted[totalGC - 1];
                }
                // Only this path clamps a negative gap to 0; the sibling paths print the value and
                // keep it.
                if (gi.since[totalGC] < 0) 
                {
                  System.out.println("negative:" + gi.since[totalGC]);
                  gi.since[totalGC] = 0;
                }
              }
            }
            else
            {
              // No stamp on this line. If stamps were seen before, a "(concurrent mode" line
              // borrows the stamp from oldLine. Otherwise the switch to unstamped records opens a
              // new cycle.
              if (!gi.noTimestamp)
              {
                line = line.trim();
                if (line.indexOf("(concurrent mode") >= 0)
                {
                  if ((oldLine.charAt(0) >= '0')&&(oldLine.charAt(0) <= '9'))
                  {
                    i = oldLine.indexOf(": ");
                    if (i >= 0)
                    {
                      gi.noTimestamp = false;
                      int n = 0;
                      d = null;
                      try
                      {
                        d = formatterSun.parse(oldLine.substring(0, i));
                        if (oldLine.substring(i+2).indexOf(": ") > 0) 
                        {
                          n = i+2;
                          i = oldLine.substring(i+2).indexOf(": ") + n;
                        }
                      }
                      catch (ParseException pe)
                      {
                        d = null;
                      }
                      if (d == null)
                      {
                        pp.setIndex(0);
                        try
                        {
                          decimalformat.parse(oldLine.substring(0, i), pp);
                        }
                        catch (NumberFormatException nfe) {}
                        pp.setIndex(0);
                        if (decimalformat.parse(oldLine.substring(n, i), pp).doubleValue() < lastTimestamp)
                        {
                          baseTenured = 0;
                          baseNew = 0;
                          basePerm = 0;
                          maxNew = 0;
                          maxTenured = 0;
                          maxPerm = 0;
                          nGC = 1;
                          gi.ngc[totalGC] = nGC++;
                          gi.numberOfSet++;
                          lastPermTotal = 0;
                          if (lastTimestamp == Long.MAX_VALUE)
                            lastTimestamp = 0;
                          currentStartupTimestamp += lastTimestamp; 
                        }
                        pp.setIndex(0);
                        lastTimestamp = 
                          decimalformat.parse(oldLine.substring(0, i), pp).doubleValue();
                        timestamp = (long)((lastTimestamp + currentStartupTimestamp) * 1000) + 
                                    cfg.defaultStartTime;
                      }
                      if (d == null)
                      {
                        gi.timestamp[totalGC] = timestamp;
                      }else
                      {
                        gi.timestamp[totalGC] = d.getTime();
                      }
                      if (totalGC > 0) 
                      {
                        gi.since[totalGC] = 
                           gi.timestamp[totalGC] -                          
                           gi.timestamp[totalGC - 1] - 
                           gi.gccompleted[totalGC - 1];
                      }
                      if (gi.since[totalGC] < 0) 
                      {
                        System.out.println(gi.since[totalGC]);
                      }
                    }
                  }
                }else
                {
                  nGC = 1;
                  gi.ngc[totalGC] = nGC++;
                  gi.numberOfSet++;
                  baseTenured = 0;
                  baseNew = 0;
                  basePerm = 0;
                  maxNew = 0;
                  maxTenured = 0;
                  maxPerm = 0;
                  lastPermTotal = 0;
                  // The offset stays 0 when no stamped record came before, because lastTimestamp
                  // is still Long.MAX_VALUE.
                  if (lastTimestamp == Long.MAX_VALUE)
                    currentStartupTimestamp = 0;
                  else
                    currentStartupTimestamp += lastTimestamp;
                  lastTimestamp = 0;
                  gi.noTimestamp = true;
                }
              }else
              {
                if (   (line.indexOf("Heap after GC invocations=1:") >= 0)
                  ||(line.indexOf("Heap after gc invocations=1:") >= 0))
                {
                  nGC = 1;
                  gi.ngc[totalGC] = nGC++;
                  gi.numberOfSet++;
                  baseTenured = 0;
                  baseNew = 0;
                  basePerm = 0;
                  maxNew = 0;
                  maxTenured = 0;
                  maxPerm = 0;
                  lastPermTotal = 0;
                  if (lastTimestamp == Long.MAX_VALUE)
                    lastTimestamp = 0;
                  currentStartupTimestamp += lastTimestamp; 
                  lastTimestamp = 0;
                }
                gi.noTimestamp = true;
                // Each unstamped record moves lastTimestamp forward by a fixed step, so records
                // stay in order on the time axis.
                lastTimestamp += 1000;
              }
              gi.timestamp[totalGC] = (long)(lastTimestamp + currentStartupTimestamp)*1000 +  cfg.defaultStartTime;
            }
            // In the solaris50 layout, the dump closes with a lone "}". In the other layout, the
            // pause line ending " secs]" follows the dump and also ends it.
            if (solaris50 == true)
            {
              while (line.compareTo("}") != 0) 
              {
                oldLine = line;
                filePointer = in.getBufferedFilePointer();
                line = readLine(in);
                if (line == null) break;
                if (isThreadDump(line)!=0)
                {
                  if (totalGC<0)
                  {
                    gi.threadDump[tdi++] = 0;
                  }else{
                    gi.threadDump[tdi++] = totalGC;
                  }
                }
                if (isNew(line))
                {
                  gi.totalNursery[totalGC] = readTotal(line);
                  gi.freeNursery[totalGC] = 
                    gi.totalNursery[totalGC] - readUsed(line);
                }else
                if (isTenured(line))
                {
                  gi.total[totalGC] = readTotal(line);
                  gi.free[totalGC] = 
                    gi.total[totalGC] - readUsed(line);
                  if (   (gi.free[totalGC] == 0)
                      &&(gi.total[totalGC] == 
                         (maxTenured - baseTenured)))
                  {
                    isOOM[totalGC]= true;
                  }
                }else
                if (isPerm(line))
                {
                  gi.freePerm[totalGC] = 
                    gi.totalPermBefore[totalGC] - readUsed(line);
                  if (   (gi.freePerm[totalGC] == 0)
                      &&(gi.totalPermBefore[totalGC] == 
                         (maxPerm - basePerm)))
                  {
                    isOOM[totalGC]= true;
                  }
                }
              }
            }else{
              while (!line.endsWith(" secs]")) 
              {
                oldLine = line;
                filePointer = in.getBufferedFilePointer();
                line = readLine(in);
                if (line == null) break;
                if (isThreadDump(line)!=0)
                {
                  if (totalGC<0)
                  {
                    gi.threadDump[tdi++] = 0;
                  }else{
                    gi.threadDump[tdi++] = totalGC;
                  }
                }
                if (isNew(line))
                {
                  gi.totalNursery[totalGC] = readTotal(line);
                  gi.freeNursery[totalGC] = 
                    gi.totalNursery[totalGC] - readUsed(line);
                }else
                if (isTenured(line))
                {
                  gi.total[totalGC] = readTotal(line);
                  gi.free[totalGC] = 
                    gi.total[totalGC] - readUsed(line);
                  if (   (gi.free[totalGC] == 0)
                      &&(gi.total[totalGC] == 
                         (maxTenured - baseTenured)))
                  {
                    isOOM[totalGC]= true;
                  }
                }else
                if (isPerm(line))
                {
                  gi.freePerm[totalGC] = 
                    gi.totalPermBefore[totalGC] - readUsed(line);
                  if (   (gi.freePerm[totalGC] == 0)
                      &&(gi.totalPermBefore[totalGC] == 
                         (maxPerm - basePerm)))
                  {
                    isOOM[totalGC]= true;
                  }
                }
              }
            }
              
            // That closing " secs]" line carries the pause for this record.
            if (solaris50 == false)
            {
              // , 0.00155040 secs]
              i = line.lastIndexOf(", ");
              if (i >= 0)
              {
                if (debug)
                  System.out.println("|" + 
                           line.substring(i+2, 
                                          line.lastIndexOf(" secs]")) + "|");
                pp.setIndex(0);
                Number timespentString = 
                  decimalformat.parse(line.substring(i + 2, 
                        line.lastIndexOf(" secs]")), pp);
                long timespent = 
                        (long)(timespentString.doubleValue()*1000);
                if (debug) System.out.println("timespent=" + timespent);
                gi.gccompleted[totalGC] = timespent;
              }
            }
          }
        }else
        if (isGC(line))  // < ...GC
        {
          // A plain GC summary line without a heap dump. It always opens a new slot.
          totalGC++;
          if (totalGC >= gi.timestamp.length) break;
          if (isFullGC(line))
          {
            gi.isFullGC[totalGC] = true;
          }
          gi.ngc[totalGC] = nGC++;
          gi.filePointer[totalGC] = filePointer;
          Number number = null;
          // The stamp is handled exactly as in the heap-dump branch: a date first, then the uptime
          // in seconds, with a restart detected when the uptime goes backwards.
          if ((line.charAt(0) >= '0')&&(line.charAt(0) <= '9'))
          {
            i = line.indexOf(": ");
            if (i >= 0)
            {
              gi.noTimestamp = false;
              int n = 0;
              d = null;
              try
              {
                d = formatterSun.parse(line.substring(0, i));
                if (line.substring(i+2).indexOf(": ") > 0) 
                {
                  n = i+2;
                  i = line.substring(i+2).indexOf(": ") + n;
                }
              }
              catch (ParseException pe)
              {
                d = null;
              }
              if (d == null)
              {
                pp.setIndex(0);
                number = 
                  decimalformat.parse(line.substring(n, i), pp);
                // A number that failed to parse (null) skips the restart test. The dereference two
                // lines down then throws and ends the parse through the outer catch.
                if ((number != null) && (number.doubleValue() < lastTimestamp))
                {
                  nGC = 1;
                  gi.ngc[totalGC] = nGC++;
                  gi.numberOfSet++;
                  baseTenured = 0;
                  baseNew = 0;
                  basePerm = 0;
                  maxNew = 0;
                  maxTenured = 0;
                  maxPerm = 0;
                  lastPermTotal = 0;
                  if (lastTimestamp == Long.MAX_VALUE)
                    lastTimestamp = 0;
                  currentStartupTimestamp += lastTimestamp; 
                }
                if (debug)
                  System.out.println("ts=" + line.substring(0, i));
                lastTimestamp = number.doubleValue();
                timestamp = (long)((lastTimestamp + currentStartupTimestamp) * 1000) + 
                            cfg.defaultStartTime;
              }
              if (d == null)
              {
                gi.timestamp[totalGC] = 
                                   timestamp;
              }else
                gi.timestamp[totalGC] = 
                  d.getTime();
              if (totalGC > 0) 
              {
                gi.since[totalGC] = 
                   gi.timestamp[totalGC] -                          
                   gi.timestamp[totalGC - 1] - 
                   gi.gccompleted[totalGC - 1];
              }
              if (gi.since[totalGC] < 0) 
              {
                System.out.println(gi.since[totalGC]);
              }
            }
          }
          else
          {
            // The first unstamped record after stamped ones opens a new cycle. Later unstamped
            // ones just step the clock.
            if (gi.noTimestamp==false)
            {
              nGC = 1;
              gi.ngc[totalGC] = nGC++;
              gi.numberOfSet++;
              lastTimestamp = 0;
              baseTenured = 0;
              baseNew = 0;
              basePerm = 0;
              maxNew = 0;
              maxTenured = 0;
              maxPerm = 0;
              lastPermTotal = 0;
              if (lastTimestamp == Long.MAX_VALUE)
                lastTimestamp = 0;
              currentStartupTimestamp += lastTimestamp; 
              gi.noTimestamp = true;
            }else
            {
              lastTimestamp += 1000;
            }
            gi.timestamp[totalGC] = (long)(lastTimestamp + currentStartupTimestamp)*1000 +  cfg.defaultStartTime;
          }
          // , 0.00155040 secs]
          i = line.lastIndexOf(", ");
          // The Times suffix is cut off, so the last ", " is the one before the pause rather than
          // the one inside "user=..., real=...".
          if (line.indexOf("[Times:") > 0)
          {
            line = line.substring(0, line.indexOf("[Times:"));
            i = line.lastIndexOf(", ");
          }
          if (i < 0)
          {
            // the record goes on in the following lines
            brokenGcLine = false;
            // Reading continues while the line has no ", " or is still tenuring text. The loop
            // ends at end of file or at a heap dump.
            while (   ((i = line.lastIndexOf(", ")) < 0)
                   || (line.indexOf("Desired") >= 0)
                   || (line.indexOf("- age") >= 0))
            {
              filePointer = in.getBufferedFilePointer();
              line = readLine(in);
              if (line == null) break;
              if (isThreadDump(line)!=0)
              {
                if (totalGC<0)
                {
                  gi.threadDump[tdi++] = 0;
                }else{
                  gi.threadDump[tdi++] = totalGC;
                }
              }
              if (   (line.indexOf("Heap before GC") >= 0)
                  ||(line.indexOf("Heap before gc") >= 0))
              {
                // The continuation reached a heap dump before finding ", ". The flag tells the
                // heap-dump branch to reuse the current index instead of opening a new record.
                brokenGcLine = true;
                break;
              }
            }
          }
          if (i >= 0)
          {
            if (debug)
            {
              System.out.println("DEBUG" + line);
              System.out.println("|" + 
                       line.substring(i+2, 
                                      line.lastIndexOf(" secs]")) + "|");
            }
            pp.setIndex(0);
            int se = line.lastIndexOf(" secs]");
            if (se >= 0)
            {
              // If parsing fails, number is null and gccompleted keeps 0 for this record.
              number = decimalformat.parse(line.substring(i + 2, se), pp);
              if (number != null)
                gi.gccompleted[totalGC] = (long)(number.doubleValue()*1000);
            }
          }
          if (line == null) break;
          // ... prevgen numBytesUsed->nowgen numBytesUsed(nowgen size), 0.6271026 secs]
          i = line.lastIndexOf("K), ");
          // The total heap figures come from the last "K), " or "K) [", which belong to the
          // whole-heap summary rather than a generation section.
          if (i < 0)
          {
            i = line.lastIndexOf("K) [");
          }
          if (i >= 0)
          {
            // In "[GC 43230K->6894K(125440K), 0.0104632 secs]", j is at '(' and k is at "K->".
            // Every figure is in kilobytes and is scaled by 1024.
            j = line.substring(0, i).lastIndexOf('(');
            if (j >= 0)
            {
              if (debug) System.out.println("newten total=" + line.substring(j+1, i));
              newtenTotal = Integer.parseInt(line.substring(j+1, i)) * 1024L;
              gi.totalBefore[totalGC] = newtenTotal;
              gi.total[totalGC] = newtenTotal;
              k = line.substring(0, j).lastIndexOf("K->");
              if (k >= 0)
              {
                if (debug) System.out.println("newten after=" + line.substring(k + "K->".length(), j - 1));
                // The end index is j - 1 because the character before '(' is the 'K' of the after
                // value.
                newtenAfter = 
                  Long.parseLong(line.substring(k + "K->".length(), 
                                                 j - 1)) * 1024;
                // For the example line, free after is (125440 - 6894) * 1024 = 121,391,104 bytes
                // and free before is (125440 - 43230) * 1024 = 84,183,040 bytes. A used value
                // larger than the total leaves the field unchanged.
                if (gi.totalBefore[totalGC] >= newtenAfter)
                  gi.free[totalGC] = gi.totalBefore[totalGC] - newtenAfter;
                i = line.substring(0, k).lastIndexOf(' ');
                if (i >= 0)
                {
                  if (debug) System.out.println("newten before=" + line.substring(i + 1, k));
                  newtenBefore = Long.parseLong(line.substring(i + 1, k)) * 1024;
                  if (gi.totalBefore[totalGC] >= newtenBefore)
                    gi.freeBefore[totalGC] = gi.totalBefore[totalGC] - newtenBefore;
                }
              }else{
                // With no "K->", only one used figure exists, so it serves as both the before and
                // the after value.
                k = line.lastIndexOf("K(");
                if (k >= 0)
                {
                  i = line.substring(0, k).lastIndexOf(' ');
                  if (i >= 0)
                  {
                    newtenAfter = Long.parseLong(line.substring(i+1, k)) * 1024;
                    if (gi.totalBefore[totalGC] >= newtenAfter)
                    {
                      gi.free[totalGC] = gi.totalBefore[totalGC] - newtenAfter;
                      gi.freeBefore[totalGC] = gi.totalBefore[totalGC] - newtenAfter;
                    }
                  }
                }
              }
            }
            // A young-generation section takes priority. When one is found, the tenured section
            // below is not parsed for this line.
            isNewDone = false;
            j = line.indexOf("[DefNew:");
            if (j >= 0)
            {
              id = "DefNew:";
            }else
            {
              j = line.indexOf("[ParNew:");
              if (j >= 0)
                id = "ParNew:";
            }
            // id survives from earlier records, so the j >= 0 test is what proves the section is
            // on this line.
            if ((id != null) && (j >= 0))
            {
              isNewDone = true;
              gi.simpleSolaris = false;
              k = line.indexOf("K->");
              if (k >= 0)
              {
                // The offset 2 + j + id.length() skips '[', the id itself and the space after ':',
                // as in "[DefNew: 4032K->448K(4032K), ...". The first "K->" on the line belongs to
                // this section.
                long usedNurseryBefore = Long.parseLong(line.substring(2+j+id.length(), k)) * 1024;
                if (debug) System.out.println("used before=" + Long.parseLong(line.substring(2+j+id.length(), k)));
                l = line.indexOf("K(");
                if (l >= 0)
                {
                  if (debug) System.out.println("used after=" + line.substring(k + "K->".length(), l));
                  long usedNurseryAfter = Long.parseLong(line.substring(k + "K->".length(), l)) * 1024;
                  m = line.indexOf("K),");
                  if (m >= 0)
                  {
                    if (debug) System.out.println("totalBefore=" + line.substring(l + "K(".length(), m));
                    long totalNurseryBefore = Long.parseLong(line.substring(l + "K(".length(), m)) * 1024;
                    gi.totalNursery[totalGC] = totalNurseryBefore;
                    gi.totalNurseryBefore[totalGC] = totalNurseryBefore;
                    if (gi.totalNurseryBefore[totalGC] >= usedNurseryBefore)
                      gi.freeNurseryBefore[totalGC] = gi.totalNurseryBefore[totalGC] - usedNurseryBefore;
                    if (gi.totalNursery[totalGC] >= usedNurseryAfter)
                      gi.freeNursery[totalGC] = gi.totalNursery[totalGC] - usedNurseryAfter;
                    // The whole-heap figures also include the nursery, so subtracting it leaves
                    // the tenured part. For example, a heap of 125440K with a nursery of 4032K
                    // gives 121408K.
                    if (gi.totalBefore[totalGC] >= gi.totalNurseryBefore[totalGC])
                    {
                      gi.totalBefore[totalGC] = gi.totalBefore[totalGC] - gi.totalNurseryBefore[totalGC];
                      gi.total[totalGC] = gi.totalBefore[totalGC];
                    }
                    if (gi.free[totalGC] >= gi.freeNursery[totalGC])
                      gi.free[totalGC] = gi.free[totalGC] - gi.freeNursery[totalGC];
                    if (gi.freeBefore[totalGC] >= gi.freeNurseryBefore[totalGC])
                      gi.freeBefore[totalGC] = gi.freeBefore[totalGC] - gi.freeNurseryBefore[totalGC];
                    // A young collection line has no perm section, so the perm values from the
                    // last record that had one are carried forward.
                    gi.freePerm[totalGC] = lastPermFree;
                    gi.freePermBefore[totalGC] = lastPermFree;
                    gi.totalPermBefore[totalGC] = lastPermTotal;
                  } // totalNurseryBefore exist       
                } // usedNurseryAfter exist
              } //usedNurseryBefore exist 
            }
            if (isNewDone == false)
            {
              j = line.indexOf("[Tenured:");
              if (j >= 0)
              {
                id = "[Tenured:";
              }else
              {
                j = line.indexOf("[Train MSC:");
                if (j >= 0)
                  id = "[Train MSC:"; 
              }
              if ((id != null) && (j >= 0))
              {
                gi.simpleSolaris = false;
                k = line.substring(j).indexOf("K->");
                // 11320K->7043K)
                if (k >= 0)
                {
                  k = k + j;
                  // Here id already contains '[', so the +1 skips only the space after ':'. The
                  // searches run from j, so they skip any figures before the tenured section.
                  long usedTenBefore = Long.parseLong(line.substring(1+j+id.length(), k)) * 1024;
                  if (debug) System.out.println("Ten used before=" + Long.parseLong(line.substring(1+j+id.length(), k)));
                  l = line.substring(k).indexOf("K(");
                  if (l >= 0)
                  {
                    l = l + k;
                    if (debug) System.out.println("Ten used after=" + line.substring(k + "K->".length(), l));
                    long usedTenAfter = Long.parseLong(line.substring(k + "K->".length(), l)) * 1024;
                    m = line.substring(l).indexOf("K),");
                    if (m >= 0)
                    {
                      m = m + l;
                      if (debug) System.out.println("Ten totalBefore=" + line.substring(l + "K(".length(), m));
                      long totalTenBefore = Long.parseLong(line.substring(l + "K(".length(), m)) * 1024;
                      // Nursery size is the heap total minus the tenured total. Nursery used is
                      // the heap used minus the tenured used; for example, 80000K heap used and
                      // 70000K tenured used give 10000K.
                      if (gi.totalBefore[totalGC] >= totalTenBefore)
                      {
                        gi.totalNurseryBefore[totalGC] = gi.totalBefore[totalGC] - totalTenBefore;
                        gi.totalNursery[totalGC] = gi.totalNurseryBefore[totalGC];
                      }
                      if (gi.totalNursery[totalGC] >= newtenAfter - usedTenAfter)
                        gi.freeNursery[totalGC] = gi.totalNursery[totalGC] - (newtenAfter - usedTenAfter);
                      if (gi.totalNurseryBefore[totalGC] >= newtenBefore - usedTenBefore)
                        gi.freeNurseryBefore[totalGC] = gi.totalNurseryBefore[totalGC] - (newtenBefore - usedTenBefore);
                      gi.totalBefore[totalGC] = gi.total[totalGC] = totalTenBefore;
                      if (gi.total[totalGC] >= usedTenAfter)
                        gi.free[totalGC] = gi.total[totalGC] - usedTenAfter;
                      if (gi.totalBefore[totalGC] >= usedTenBefore)
                        gi.freeBefore[totalGC] = gi.totalBefore[totalGC] - usedTenBefore;
                    } // totalBefore of tenured exist       
                  } // usedAfter of tenured exist
                } //usedBefore of tenured exist 
              } // Ten identified
            } // isNewDone 
              
            j = line.indexOf("[Perm :");
            if (j >= 0)
            {
              k = line.substring(j).indexOf("K->");
              // 11320K->7043K)
              if (k >= 0)
              {
                k = k + j;
                // "[Perm : 1200K->1200K(16384K)]". The +1 skips the space after "[Perm :", and
                // "K)]" closes the section.
                long usedPermBefore = Long.parseLong(line.substring(1+j+"[Perm :".length(), k)) * 1024;
                if (debug) System.out.println("Perm used before=" + Long.parseLong(line.substring(1+j+"[Perm :".length(), k)));
                l = line.substring(j).indexOf("K(");
                if (l >= 0)
                {
                  l = l + j;
                  if (debug) System.out.println("Perm used after=" + line.substring(k + "K->".length(), l));
                  long usedPermAfter = Long.parseLong(line.substring(k + "K->".length(), l)) * 1024;
                  m = line.substring(j).indexOf("K)]");
                  if (m >= 0)
                  {
                    m = m + j;
                    if (debug) System.out.println("Perm totalBefore=" + line.substring(l + "K(".length(), m));
                    long totalPermBefore = Long.parseLong(line.substring(l + "K(".length(), m)) * 1024;
                    gi.totalPermBefore[totalGC] = totalPermBefore;
                    // Remembered for later young collection lines, which carry no perm section.
                    lastPermTotal = totalPermBefore;
                    if (totalPermBefore >= usedPermBefore)
                      gi.freePermBefore[totalGC] = totalPermBefore - usedPermBefore;
                    if (totalPermBefore >= usedPermAfter)
                    {
                      gi.freePerm[totalGC] = totalPermBefore - usedPermAfter;
                      lastPermFree = gi.freePerm[totalGC];
                    }
                  } // totalPermBefore exist       
                } // usedPermAfter exist
              } //usedPermBefore exist 
            } //Perm identified
          } // lastIndex exist
        }
        // The loop also ends when the file ran out inside an inner read.
        if (line == null) break;
        line = line.trim();
        // A line opening a heap dump is not consumed here. The next iteration must see it to enter
        // the heap-dump branch.
        if ((line.startsWith("}  {Heap before GC invocations="))
            ||(line.startsWith("}  {Heap before gc invocations=")) 
            ||(line.startsWith("{Heap before GC invocations="))
            ||(line.startsWith("{Heap before gc invocations=")))
        {
          ;
        }else
        {
          oldLine = line;
          filePointer = in.getBufferedFilePointer();
          line = readLine(in);
          if (line == null) break;
        }
        // A record with neither a timestamp nor a pause is discarded, and its index and ngc number
        // are reused by the next record. Slot 0 is never discarded this way.
        if (totalGC > 0)
        {
          if (gi.timestamp[totalGC] == 0 && gi.gccompleted[totalGC] == 0)
          {
            totalGC--;
            nGC--;
          }
        }
      }
      in.close();
    }
    catch (Exception e)
    {
      String errString = "Exception while parsing line " +
                          numberFormatter.format(lineNumber) + " : " +
                          line;
      System.out.println(errString);      
      if (!headless)
      {
        ha.handleException(e);
        jp.dispose();
      }
      done = true;
      return errString + "<BR>" + getStackTrace(e);
    }
    
    current = 0;
    overall = 70;

    if (debug) System.out.println("Completed parsing");
    // Drop trailing entries that have no timestamp
    pack();
    
    //records gc information
    if (totalGC < 0) gi.numberOfSet = 0;
    // gi.totalGC receives the index of the last record kept, not a count.
    gi.totalGC = totalGC;
    gi.numberOfAF = 0;
    // Every slot is scanned. Slots never filled keep false and add nothing.
    for (i = 0; i < gi.isFullGC.length; i++)
    {
       if (gi.isFullGC[i]) gi.numberOfAF++;
    }
    outOfHeapSpace = 0;
    for (i = 0; i < isOOM.length; i++)
    {
      if (isOOM[i]) outOfHeapSpace++;
    }
    if (outOfHeapSpace!=0)
    {
      gi.outOfHeapSpace= new int[outOfHeapSpace];
      j = 0;
      for (i = 0; i < isOOM.length; i++)
      {
        if (isOOM[i])
        {
          gi.outOfHeapSpace[j++] = i;
        }
      }
    }
    
    String trend = ""; // trend information stored in string
    String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations"; // rows of the analysis table
    int maxOverhead = 0, tempOverhead = 0;
    int maxOverheadIndex = 0;
    long maxLO = 0;
    int numberOfLO = 0;
    int maxLOIndex = 0;
    int numberOf100= 0;
    // nGC holds the ngc of the previous record. Its large start value makes record 0 count as a
    // cycle start.
    nGC = 999999999;
    int start = 0;
    long sinceAll = 0;
    long completedAll = 0;
    long gcCompletedAll = 0;
    long usageAll = 0;
    long usagePermAll = 0;
    long maxUsage = 0;
    long maxPermUsage = 0;
    long maxNewUsage = 0;
    long usageNewAll = 0;
    int maxUsageIndex = 0;
    int maxPermUsageIndex = 0;
    int maxNewUsageIndex = 0;
    long cycle = 0;
    // Leading records without a perm total take the first non-zero one. If every record is zero,
    // nothing changes.
    if (gi.totalPermBefore[0] == 0)
    {
        int indexOfNone0 = -1;
        for (i = 0; i < gi.free.length; i++)
        {
          if (gi.totalPermBefore[i] != 0)
          {
            indexOfNone0 = i;
            break;
          }
        }
        if (indexOfNone0 > 0)
        {
          for (i = 0; i < indexOfNone0; i++)
            gi.totalPermBefore[i] = gi.totalPermBefore[indexOfNone0];
        }
    }
    for (i = 0; i < gi.totalGC; i++)
    {
      sinceAll += gi.since[i];
      completedAll += gi.completed[i];
      if (gi.simpleSolaris == false)
      {
        if (gi.totalNurseryBefore[i]- gi.freeNurseryBefore[i]> maxNewUsage)
        {
          maxNewUsage = gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i];
          maxNewUsageIndex = i;
        }
        if (gi.totalNursery[i]- gi.freeNursery[i]> maxNewUsage)
        {
          maxNewUsage = gi.totalNursery[i] - gi.freeNursery[i];
          maxNewUsageIndex = i;
        }
        usageNewAll += gi.totalNurseryBefore[i]- gi.freeNurseryBefore[i];
        usagePermAll += gi.totalPermBefore[i]- gi.freePermBefore[i];
        if (debug) System.out.println("perm usage"+ (gi.totalPermBefore[i]- gi.freePermBefore[i]));
      }
      gcCompletedAll += gi.gccompleted[i];
      if (gi.naf[i] == 0) numberOfExplicitGC++;
      usageAll += gi.total[i] - gi.free[i];
      if (gi.total[i] - gi.free[i]> maxUsage)
      {
        maxUsage = gi.total[i] - gi.free[i];
        maxUsageIndex = i;
      }
      if (gi.totalBefore[i]- gi.freeBefore[i]> maxUsage)
      {
        maxUsage = gi.totalBefore[i] - gi.freeBefore[i];
        maxUsageIndex = i;
      }
      if (gi.totalPermBefore[i]- gi.freePermBefore[i]> maxPermUsage)
      {
        maxPermUsage = gi.totalPermBefore[i] - gi.freePermBefore[i];
        maxPermUsageIndex = i;
      }
      if (gi.totalPermBefore[i]- gi.freePerm[i]> maxPermUsage)
      {
        maxPermUsage = gi.totalPermBefore[i] - gi.freePerm[i];
        maxPermUsageIndex = i;
      }
      // ngc restarts at 1 in every cycle, so a drop marks the first record of a new cycle. That
      // record gets since = 0 instead of a gap measured across a restart.
      if (gi.ngc[i] < nGC)
      {
        gi.since[i] = 0;
      }else
      if (i > 0)
      {
        gi.since[i] = gi.timestamp[i] - gi.timestamp[i - 1]
                          - gi.gccompleted[i - 1];
      }
      current = 100 * i / gi.free.length;
      // When a new cycle starts, the finished cycle [start, i-1] gets its trend items and one
      // summary table row, or one row for each out-of-memory record.
      if (gi.ngc[i] < nGC)
      {
        if (i != 0)
        {
          if (!hasOOM(start, i - 1)) 
          {
            trend += "<li>" + getTrend(start, i - 1) + "</li>";
            if (!gi.simpleSolaris)
              trend += "<li>" + getTrendPerm(start, i - 1) + "</li>";
          }
          int [] oomIndexa = indexOfOOM(start, i - 1);
          if (oomIndexa != null)
          {
            int oomIndex = 0;
            for (int n = 0; n < oomIndexa.length; n++)
            {
              if (n == 0)
              {
                // The first row spans all out-of-memory rows of the cycle and carries the cycle
                // number and its time range.
                summary += "<TR><TD rowspan=\"" + oomIndexa.length + 
                "\">#" + ++cycle + 
                " " + getTimeStamp(start, i - 1, "<BR>");
              }else
                summary += "<TR>";
              oomIndex = oomIndexa[n];
              // Range arrays exist only when heap dumps were seen. Without them, an out-of-memory
              // row gets no analysis cells.
              if ((gi.rangeTenured!= null)&&(gi.rangePerm!= null))
              {
                // The free share of the range is compared with cfg.exhaustion. For example,
                // 1,048,576 free in a range of 268,435,456 is about 0.39 %. A zero range yields
                // Infinity or NaN in float arithmetic, so the test fails and the next case is
                // tried.
                if ((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex] * 100 <= cfg.exhaustion)
                {
                  summary += "<TD>Java heap Tenured Generation is exhausted " + 
                             ((100f * gi.free[oomIndex])/gi.rangeTenured[oomIndex]) + 
                             " % free " + 
                             formatter.format(new Date(gi.timestamp[oomIndex])) +
                             "<TD>" + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                }else
                if ((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex] * 100 <= cfg.exhaustion)
                {
                  summary += "<TD>Java heap Permanent Generation is exhausted " + 
                             (( 100f * gi.freePerm[oomIndex])/gi.rangePerm[oomIndex]) + 
                             " % free " + 
                             formatter.format(new Date(gi.timestamp[oomIndex])) +
                             "<TD>" + "Increase maximum Permanent Generation size" +  
                             " using -XX:MaxPermSize option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                }else 
                if (getRequested(oomIndex)>0)
                {
                  summary += "<TD>Possible Java heap fragmentation " + 
                             numberFormatter.format(
                             gi.free[oomIndex]) + " bytes available in Tenured Generation "+
                             numberFormatter.format(
                             gi.freePerm[oomIndex]) + " bytes available in Permanent Generation  " + 
                             formatter.format(new Date(gi.timestamp[oomIndex])) +  
                             "<TD>" +
                             "Java heap fragmentation is caused by the objects on the Java heap that can not be moved " + 
                             "and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
                             "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>" +
                             "Please refer to the following document for more information:<BR><BR>" +
                             "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>" +
                             "http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>"+
                             "Avoiding Java heap fragmentation with V1.4.2.<BR>" +
                             "http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>"+
                             "Heap Fragmentation with IBM JVMs<BR>" +
                             "http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>"+
                             "If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>" +
                             "-Xk20000  -Xp32768K,4096K<BR><BR>" +
                             "Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" +
                             "It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  " +
                             "The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  " +
                             "You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>" + 
                             "Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB)." +
                             "<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" +
                             "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 
                             "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 
                             "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +  
                             "<BR>Example:<BR>-Xloratio0.2<BR>" +
                             "This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only." +  
                             " When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects." + 
                             "<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:" +
                             "<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])" +
                             "<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB" + 
                             "<BR>1024 MB / (1 - 0.3) = 1462 MB";
                }else
                {
                  summary +=  "<TD>Could not find Java heap problem " + 
                              numberFormatter.format(gi.free[oomIndex]) + 
                              " bytes available in Tenured Generation "+
                              numberFormatter.format(gi.freePerm[oomIndex]) + 
                              " bytes available in Permanent Generation  " + 
                              formatter.format(new Date(gi.timestamp[oomIndex])) +  
                              "<TD>" + 
                              "There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
                }
              }
            }
          }else
          {
            // The overhead text is shown only when stamps exist and the overhead reaches
            // cfg.overheadRatio.
            int oh = getOverhead(start, i - 1);
            String ohString = null;
            if (!gi.noTimestamp && oh >= cfg.overheadRatio)
              ohString = "There's " + oh + "% of overhead";
            else
              ohString = "";
            // The advice depends on the detail level: heap dumps, generation details without
            // dumps, or plain totals.
            if (isPrintHeap)
            {
              summary += "<TR><TD>#" + ++cycle + 
                " " + getTimeStamp(start, i-1, "<BR>") + 
                "<TD>No Java heap exhaustion found." + ohString +
                "<TD>" + getTrendAnalysis(start, i - 1) + "<BR>" + getTrendAnalysisPerm(start, i - 1);
            }else if (!gi.simpleSolaris)
            {
              summary += "<TR><TD>#" + ++cycle + 
                " " + getTimeStamp(start, i-1, "<BR>") + 
                "<TD>Cannot determine Java heap exhaustion." + ohString +
                "<TD>" +
                "Please make sure you have the following parameters on 1.4.1 and higher JVM to collect more information.<BR>-XX:+PrintGCDetails -XX:+PrintGCTimeStamps -XX:+PrintHeapAtGC <BR><BR>" + 
                getTrendAnalysis(start, i - 1) + "<BR>" + getTrendAnalysisPerm(start, i - 1);
            }else
            {
              summary += "<TR><TD>#" + ++cycle + 
                " " + getTimeStamp(start, i-1, "<BR>") + 
                "<TD>Cannot determine Java heap exhaustion." + ohString + 
                "<TD>" +
                "Please make sure you have the following parameters on 1.4.1 and higher JVM to collect more information.<BR>-XX:+PrintGCDetails -XX:+PrintGCTimeStamps -XX:+PrintHeapAtGC <BR><BR>" + 
                getTrendAnalysis(start, i - 1);
            }
          }
          start = i;
        }
      }
      if (i+1 == gi.free.length)
      {
        // last entry
        if (!hasOOM(start, i)) 
        {
          trend += "<li>" + getTrend(start, i) + "</li>";
          if (!gi.simpleSolaris)
            trend += "<li>" + getTrendPerm(start, i) + "</li>";
        }
        int [] oomIndexa = indexOfOOM(start, i);
        if (oomIndexa != null)
        {
          int oomIndex = 0;
          for (int n = 0; n < oomIndexa.length; n++)
          {
            if (n == 0)
            {
              summary += "<TR><TD rowspan=\"" + oomIndexa.length + 
              "\">#" + ++cycle + 
              " " + getTimeStamp(start, i, "<BR>");
            }else
              summary += "<TR>";
            oomIndex = oomIndexa[n];
            if ((gi.rangeTenured!= null)&&(gi.rangePerm!= null))
            {
              if ((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex] * 100 <= cfg.exhaustion)
              {
                summary += "<TD>Java heap Tenured Generation is exhausted " + 
                 ((100f * gi.free[oomIndex])/gi.rangeTenured[oomIndex]) + 
                 " % free " + 
                 formatter.format(new Date(gi.timestamp[oomIndex])) +
                 "<TD>" + "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
              }else
              if ((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex] * 100 <= cfg.exhaustion)
              {
                summary += "<TD>Java heap Permanent Generation is exhausted " + 
                 (( 100f * gi.freePerm[oomIndex])/gi.rangePerm[oomIndex]) + 
                 " % free " + 
                 formatter.format(new Date(gi.timestamp[oomIndex])) +
                 "<TD>" + "Increase maximum Permanent Generation size" +  
                 " using -XX:MaxPermSize option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
              }else 
              if (getRequested(oomIndex)>0)
              {
                summary += "<TD>Possible Java heap fragmentation " + 
                  numberFormatter.format(gi.free[oomIndex]) + 
                  " bytes available in Tenured Generation "+
                  numberFormatter.format(gi.freePerm[oomIndex]) + 
                  " bytes available in Permanent Generation  " + 
                  formatter.format(new Date(gi.timestamp[oomIndex])) +  
                  "<TD>" +
                  "Java heap fragmentation is caused by the objects on the Java heap that can not be moved " + 
                  "and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
                  "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>" +
                  "Please refer to the following document for more information:<BR><BR>" +
                  "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>" +
                  "http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>"+
                  "Avoiding Java heap fragmentation with V1.4.2.<BR>" +
                  "http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>"+
                  "Heap Fragmentation with IBM JVMs<BR>" +
                  "http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>"+
                  "If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>" +
                  "-Xk20000  -Xp32768K,4096K<BR><BR>" +
                  "Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" +
                  "It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  " +
                  "The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  " +
                  "You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>" + 
                  "Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB)." +
                  "<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" +
                  "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 
                  "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 
                  "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +  
                  "<BR>Example:<BR>-Xloratio0.2<BR>" +
                  "This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only." +  
                  " When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects." + 
                  "<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:" +
                  "<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])" +
                  "<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB" + 
                  "<BR>1024 MB / (1 - 0.3) = 1462 MB";
              }else
              {
                summary +=  "<TD>Could not find Java heap problem " + 
                  numberFormatter.format(gi.free[oomIndex]) + " bytes available in Tenured Generation "+
                  numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available in Permanent Generation  " + 
                  formatter.format(new Date(gi.timestamp[oomIndex])) +  
                  "<TD>" + 
                  "There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
              }
            }
          }
        }else
        {
          int oh = getOverhead(start, i);
          String ohString = null;
          if (!gi.noTimestamp && oh >= cfg.overheadRatio)
            ohString = "There's " + oh + "% of overhead";
          else
            ohString = "";
          if (isPrintHeap)
          {
            summary += "<TR><TD>#" + ++cycle + 
               " " + getTimeStamp(start, i, "<BR>") + 
               "<TD>No Java heap exhaustion found." + ohString +
               "<TD>" + getTrendAnalysis(start, i) + "<BR>" + getTrendAnalysisPerm(start, i);
          }else if (!gi.simpleSolaris)
          {
            summary += "<TR><TD>#" + ++cycle + 
              " " + getTimeStamp(start, i-1, "<BR>") + 
              "<TD>Cannot determine Java heap exhaustion." + ohString +
              "<TD>" +
              "Please make sure you have the following parameters on 1.4.1 and higher JVM to collect more information.<BR>-XX:+PrintGCDetails -XX:+PrintGCTimeStamps -XX:+PrintHeapAtGC <BR><BR>" + 
              getTrendAnalysis(start, i - 1) + "<BR>" + getTrendAnalysisPerm(start, i - 1);
          }else
          {
            summary += "<TR><TD>#" + ++cycle + 
              " " + getTimeStamp(start, i-1, "<BR>") + 
              "<TD>Cannot determine Java heap exhaustion." + ohString +
              "<TD>" +
              "Please make sure you have the following parameters on 1.4.1 and higher JVM to collect more information.<BR>-XX:+PrintGCDetails -XX:+PrintGCTimeStamps -XX:+PrintHeapAtGC <BR><BR>" + 
              getTrendAnalysis(start, i - 1);
          }
        }
      }
      // This record's ngc becomes the reference for spotting the next cycle start.
      nGC = gi.ngc[i];
      // Per-record overhead is skipped at start points. Records at 100 % are counted, and the
      // highest overhead is kept.
      if (!isStartPoint(i)) 
      {
        tempOverhead = getOverhead(i);
        if (tempOverhead == 100) numberOf100++;
        if (tempOverhead > maxOverhead)
        {
          maxOverheadIndex = i;
          maxOverhead = tempOverhead;
        }
      }
      // cfg.large is in megabytes, so 5 means 5,242,880 bytes.
      if (gi.af[i] > cfg.large*1024*1024) numberOfLO++;
      if (gi.af[i] > maxLO)
      {
        maxLO = gi.af[i];
        maxLOIndex = i;
      }
    }
    overall = 90;
    current = 0;
    
    String report = "";
    
    // The end of the time span is the last non-zero timestamp, because trailing slots may never
    // have been filled.
    long lastValidTimestamp = gi.timestamp[gi.timestamp.length - 1];
    if ((lastValidTimestamp == 0)&&(gi.timestamp.length >= 2))
    {
      i = gi.timestamp.length - 2;
      for (; i >= 0; i--)
      {
        lastValidTimestamp = gi.timestamp[i];
        if (lastValidTimestamp != 0)
          break;
      }
    }
    
    if (gi.noTimestamp)
    {
        report += "<li><span style=\"font-weight: bold;\">" +
                  "WARNING!! The interval of 1 second is used where timestamp is not available</span></li>" +
                  "<li><span style=\"font-weight: bold;\">" +
                  "Enable -XX:+PrintGCTimeStamps to collect timestamp information on J2SE 1.4.1 and higher" +
                  "</span></li>";
    }else
    {
        // Total pause time as a share of the span from the first to the last GC. For example,
        // 12,000 ms of pauses over 600,000 ms gives 2 %.
        report += "<li><span style=\"font-weight: bold;\"><B>" + 
                  "Overall Garbage Collection overhead</B></span> : " + 
                  decimalFormat.format(
                    ((gcCompletedAll * 100f) / 
                     (lastValidTimestamp -  
                      gi.timestamp[0]))) +
                     "%</li>";
        // The wall time between the first and last GC minus the pauses, in whole seconds.
        report += "<li><span style=\"font-weight: bold;\"><B>" + 
                  "Total time spent in non Garbage Collection</B></span> : " + 
                  numberFormatter.format(
                                    (lastValidTimestamp - 
                                     gi.timestamp[0] - gcCompletedAll) /
                                     1000) + 
                  " seconds </li>";
        report += "<li><span style=\"font-weight: bold;\"><B>" + 
                  "Maximum Garbage Collection overhead</B></span> : " + 
                  maxOverhead + 
                  "% (" + 
                  formatter.format(
                     new Date(gi.timestamp[maxOverheadIndex])) + 
                  ")</li>";
        report += "<li><span style=\"font-weight: bold;\"><B>" + 
                  "Number of 100% overhead</B></span> : " +
                  numberFormatter.format(numberOf100) +
                  "</li>";
    }
    report += "<li><span style=\"font-weight: bold;\"><B>" + 
              "Total Garbage Collection pause</B></span> : " + 
              numberFormatter.format(gcCompletedAll / 1000) + 
              " seconds </li>";
    
    if (maxPermUsage > 0)
    {
      String pct = "";
      if (  (isPrintHeap)
          &&(maxPerm - basePerm)!= 0)
      {
        // Integer percentage of the perm range, truncated; for example, 50 MB used of a 64 MB
        // range gives 78 %.
        pct = 100*maxPermUsage/(maxPerm - basePerm) + "% "; 
      }
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum Permanent Generation usage</B></span> : " +
                numberFormatter.format(maxPermUsage) +
                " bytes ( " +
                pct +
                formatter.format(new Date(gi.timestamp[maxPermUsageIndex])) +
                ")</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Average Permanent Generation usage</B></span> : " +
                numberFormatter.format(usagePermAll / (gi.total.length+1)) +
                " bytes </li>";
    }
    
    if (gi.simpleSolaris)
    {
      report += "<li><span style=\"font-weight: bold;\">Enable -XX:+PrintGCDetails to collect GC detail information on J2SE 1.4.1 and higher</span></li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum Tenured+New Generation usage</B></span> : " +
                numberFormatter.format(maxUsage) +
                " bytes (" +
                formatter.format(new Date(gi.timestamp[maxUsageIndex])) +
                ")</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Average Tenured+New Generation usage</B></span> : " +
                numberFormatter.format(usageAll / (gi.total.length+1)) +
                " bytes </li>";
    }else
    {
      String pct = "";
      if (  (isPrintHeap)
          &&(maxTenured - baseTenured) != 0)
      {
        pct = 100*maxUsage/(maxTenured - baseTenured) + "% "; 
      }
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum Tenured Generation usage</B></span> : " +
                numberFormatter.format(maxUsage) +
                " bytes ( " +
                pct +
                formatter.format(new Date(gi.timestamp[maxUsageIndex])) +
                " )</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Average Tenured Generation usage</B></span> : " +
                numberFormatter.format(usageAll / (gi.total.length+1)) + 
                " bytes </li>";
      pct = "";
      if (  (isPrintHeap)
          &&(maxNew - baseNew)!= 0)
      {
        pct = 100*maxNewUsage/(maxNew - baseNew) + "% "; 
      }
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum New Generation usage</B></span> : " +
                numberFormatter.format(maxNewUsage) +
                " bytes ( " +
                pct +
                formatter.format(new Date(gi.timestamp[maxNewUsageIndex])) +
                " )</li>";
      
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Average New Generation usage</B></span> : " +
                numberFormatter.format(usageNewAll / (gi.total.length+1)) +
                " bytes </li>";
    }
    if (maxClass > 0)
    {
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum number of classes</B></span> : " +
                numberFormatter.format(maxClass) +
                "</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum number of dosed objects</B></span> : " +
                numberFormatter.format(maxDosed) +
                "</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Maximum number of pinned objects</B></span> : " +
                numberFormatter.format(maxPinned) +
                "</li>";
      report += "<li><span style=\"font-weight: bold;\"><B>" +
                "Recommended size of kCluster</B></span> : " +
                numberFormatter.format((long)(maxClass * 1.1f)) +
                " or greater" +
                "</li>";
    }
    if (outOfHeapSpace!=0)
    {
      report += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>" + "(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
      int oomIndex = 0;
      for (i = 0; i < gi.outOfHeapSpace.length; i++)
      {
        current = 100 * i / gi.outOfHeapSpace.length;
        oomIndex = gi.outOfHeapSpace[i]; 
        if ((gi.rangeTenured!= null)&&(gi.rangePerm!= null))
        {
          if ((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex] * 100 <= cfg.exhaustion)
          {
            report += 
              "Java heap Tenured Generation is exhausted " + 
                100f * gi.free[oomIndex]/gi.rangeTenured[oomIndex] + 
                " % free " + 
                formatter.format(
                  new Date(gi.timestamp[oomIndex])) +
                "<BR>";
          }else
          if ((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex] * 100 <= cfg.exhaustion)
          {
            report += 
              "Java heap Permanent Generation is exhausted " + 
                numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available " +
                formatter.format(
                  new Date(gi.timestamp[oomIndex])) +
                "<BR>";
          }
        }
      } // OOM for loop
    } // OOM exist
    String maxInfo = "";
    // Generation maxima are reported only when heap dumps supplied the base and max values.
    if (isPrintHeap)
    {
      maxInfo = "</li><li><span style=\"font-weight: bold;\"><B>" +
                "Maximum size of New generation</B></span> : " + 
                numberFormatter.format(Math.abs(maxNew - baseNew)) + " bytes" + 
                "</li><li><span style=\"font-weight: bold;\"><B>" +
                "Maximum size of Tenured generation</B></span> : " + 
                numberFormatter.format(Math.abs(maxTenured - baseTenured)) + " bytes" + 
                "</li><li><span style=\"font-weight: bold;\"><B>" +
                "Maximum size of Permanent generation</B></span> : " + 
                numberFormatter.format(Math.abs(maxPerm - basePerm)) + " bytes";
    }
    gi.summary = "<html><ul>" +
                 "<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " +
                 gi.file.getAbsolutePath() + 
                 "</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : " +
                 numberFormatter.format(gi.numberOfSet) +
                 "</li><li><span style=\"font-weight: bold;\"><B>Number of all Garbage Collections</B></span> : " +
                 numberFormatter.format(gi.free.length) + 
                 "</li><li><span style=\"font-weight: bold;\"><B>Number of Full Garbage Collections</B></span> : " +
                 numberFormatter.format(gi.numberOfAF) +  
                 "</li><li><span style=\"font-weight: bold;\"><B>Number of Minor Garbage Collections</B></span> : " +
                 numberFormatter.format(
                         gi.free.length - gi.numberOfAF) +  
                 "</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + 
                 formatter.format(new Date(gi.timestamp[0])) +  
                 (headless?" (There's no startup timestamp information." +
                           new Date(cfg.defaultStartTime) +
                           " is used.)":
                 " (There's no startup timestamp information. " +
                 "The timestamp at View->Option->Start time is used.)") +
                 "</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + 
                 formatter.format(new Date(lastValidTimestamp)) +   
                 (headless?" (There's no startup timestamp information. " +
                           new Date(cfg.defaultStartTime) +
                           " is used to calculate last garbage collection time.)":
                 " (There's no startup timestamp information. " +
                 "The timestamp at View->Option->Start time is used to calculate last garbage collection time.)") +
                 maxInfo +
                 report +
                 "<li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + 
                 "<TABLE border=\"1\">" + 
                 summary +
                 "</TABLE>" +
                 "</ul></html>";

    String chartString = "";
    // In GUI mode the filled GCInfo is handed to the panel's list. In headless mode the chart is
    // generated only when no CSV file is named.
    if (!headless)
      ha.ti.gcList.add(gi);
    else
    {
      if (cvsoutputfile == null)// no output file
      {
        chartString = generateChart(gi, 2,option); 
      }
    }
    return gi.summary + chartString;
  }
  
  /**
   * Runs only when there is more than one record and the first one is stamped. Only gi.free is
   * cut, so it can become shorter than the other per-record arrays, and later code that uses
   * gi.free.length sees the trimmed count.
   */
  public void pack()  // Trim the free array to the last entry that has a timestamp
  {
    if (   (gi.timestamp.length > 1)
        && (gi.timestamp[0] != 0))
    {
      int nzero = -1;
      for (int n = gi.timestamp.length - 1; n >= 0; n--)
      {
        if (gi.timestamp[n]!= 0)
        {
          nzero = n;
          break;
        }
      }
      // If the last slot already has a timestamp, nothing changes.
      if (nzero != gi.timestamp.length -1)
      {
        long[] free = new long[nzero + 1];
        for (int n = 0; n < free.length; n++)
          free[n] = gi.free[n];
        gi.free = free;
        return;
      }
      return;
    }
  }

	/**
	 * Parses a verbosegc log into a new GCInfo in two passes and builds an HTML summary. The first
	 * pass counts entries to size the arrays, and the second fills them. The method returns the
	 * summary, or an error text with the stack trace. When headless is false, ha and jp must be
	 * set, because error paths use both.
	 */
	String processSov(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile){

		long filePointer = 0;
		Date dt = new Date();
		int messagei = 0;
		int i, j, k, l;
		int pinIdx;
		String messageLine[] = null;
		long dosed = 0;
		long pinned = 0;
		long classes = 0;
		long maxClass = 0;
		long maxClassTS = 0;
		long maxPinned = 0;
		long maxPinnedTS = 0;
		long maxDosed = 0;
		long maxDosedTS = 0;
		long pCluster = 0;
		Boolean found = null;
		long lineNumber = 0;
		long fileLocation = 0;
		// Each call replaces gi, so a FileTask holds only the most recent log.
		gi = new GCInfo();
		gi.file = file;
		Vector<Boolean> messages = new Vector<Boolean>(10,100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		String line = new String();
		Vector<Integer> concurrentGCStarts = new Vector<Integer>(1);
		int result = 0;
		int progress = 0;
		int p = 0;
		i = 0;
		j = 0;
		k = 0;
		l = 0;
		progress = 0;
		overall = 0;
		if ( debug ) System.out.println("Loading verbosegc log file");
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		int numberOfSet = 1;
		int totalGC = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int numberOfMessages = 0;
		int threadDump = 0;
		// first pass: count the entries to size the arrays
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r");
			line = in.readLineBuffered();
			lineNumber++;
			if ( line != null ) {
				// Progress counts characters without line terminators, so it stays slightly below
				// 100. For example ten 99-character lines in a 1,000-byte file give 990, which is
				// 99%.
				fileLocation += line.length();
			}
			while (line != null) {
				line = line.trim();
				// The tests in this pass must classify lines the same way the second pass does.
				// Each counted cycle-start line becomes one slot in every per-cycle array. If the
				// second pass opened more slots than were counted here, it would index past the
				// array ends.
				if (line.startsWith("<GC(")) {
					if ( line.indexOf("GC cycle started") != -1 ) {
						totalGC++;
					}
				} else if ( line.indexOf("<AF[") >= 0 ) {
					// This sizes gi.outOfHeapSpace; the second pass writes one entry per matching
					// line.
					if ( line.indexOf("]: managing allocation failure, action=6 (") != -1 ) {
						outOfHeapSpace++;
					}
				} else if (hasMessageSov(line)) {
					numberOfMessages++;
				}
				// This is checked on every line regardless of type and sizes threadDumpTimeStamp.
				if ( isThreadDump( line ) != 0 ) {
					threadDump++;
				}

				line = in.readLineBuffered();
				lineNumber++;
				if ( line != null )
					fileLocation += line.length();
				current = (int) (100.0F * fileLocation / fileSize);
				// The first pass covers 0 to 30 of the overall progress. For example halfway
				// through the file gives current 50 and overall 15.
				overall = (int) (30.0F * fileLocation / fileSize);
			}//while
			in.close();
		} catch ( Exception e ) {
			String errString = new StringBuilder("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
			System.out.println( errString );
			if ( !headless ) {
				ha.handleException( e );
				jp.dispose();
			}
			done = true;
			return new StringBuilder(errString).append("<BR>").append( getStackTrace(e)).toString();
		}
		// Without any cycle there is nothing to analyse. Later code reads gi.timestamp[0], which
		// an empty array could not supply.
		if (totalGC == 0 ) {
			if ( !headless ) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}//if
		if (totalGC > Integer.MAX_VALUE ) {
			if ( !headless ) {
				JOptionPane.showMessageDialog(ha,
						 new StringBuilder("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" entries").toString(),
						 "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return new StringBuilder("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" entries").toString();
		}//if
		gi.type = 0;
		// With cfg.verbose each allocation is logged before it happens, so a failing allocation on
		// a large log shows which array was being requested.
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		// Every per-cycle array has one slot per counted cycle start and is indexed by cycle;
		// gi.free.length is later used as the cycle count.
		gi.freeBefore = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBeforeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBeforeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBeforeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBeforeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBefore = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.timestamp = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freed = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.free = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.total = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.mark = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.sweep = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.compact = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.af = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.since = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.completed = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.ngc = new int[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.gccompleted = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.naf = new int[totalGC];
		// These are byte offsets where each cycle's record begins.
		gi.filePointer = new long[totalGC];
		if ( threadDump != 0 ) {
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		// The array is left null when there are no failures. Every later read is guarded by
		// outOfHeapSpace != 0.
		if ( outOfHeapSpace != 0 ) {
			if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * outOfHeapSpace) + " bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		// messages and messageLine are parallel arrays of equal length. They are read only when
		// numberOfMessages != 0.
		if (numberOfMessages != 0 ) {
			if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * numberOfMessages) + " bytes.");
			gi.messages = new int[numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		// Line numbers restart so second-pass error messages match the file.
		lineNumber = 0;
		statMessage = "Parsing verbosegc log file";
		// From here totalGC is the index of the last cycle-start line seen, not a count. -1 means
		// no cycle has started yet. Writes to [totalGC] are guarded by totalGC >= 0. Data seen
		// before a cycle starts goes to [totalGC + 1], the slot the next cycle-start line will
		// open.
		totalGC = -1;
		nextGcNumber = 0;
		gcNumber = 0;
		// afSize is 0 when no allocation failure is pending. It is -1 for the newer header, which
		// carries no size, and it holds the requested bytes for the older header. It is consumed
		// and reset to 0 when the next cycle starts.
		long afSize = 0;
		int afNumber = 0;
		long afSince = 0;
		fileLocation = 0;
		int oomi = 0;
		int tdi = 0;
		// recordStart is the file offset of an open allocation-failure or concurrent-collection
		// header, or -1 when none is open. It lets a cycle's filePointer point at the start of the
		// whole record rather than at its "<GC(" line.
		long recordStart = -1;
		int tlhReplenishment = 0;
		// second pass: parse each entry
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r");
			// filePointer is always captured just before a read, so it holds the offset of the
			// line about to be read. Every path that reads a line must refresh it first, or
			// offsets shift by one line.
			filePointer = in.getBufferedFilePointer();
			line = in.readLineBuffered();
			lineNumber++;
			if ( line != null ) {
				fileLocation += line.length();
			}
			while (line != null) {
				current = (int) (100.0F * fileLocation / fileSize);
				// The second pass covers 30 to 70 of the overall progress.
				overall = 30 + (int) (40.0F * fileLocation / fileSize);
				line = line.trim();
				long threadts;
				// isThreadDump returns 0 for a non-dump line. Any other value counts as a dump, so
				// tdi advances in step with the first-pass count. Only values above 1 are stored
				// as a timestamp, so a dump returning 1 leaves its slot at 0.
				if ( (threadts =isThreadDump( line )) != 0 ) {
					if ( threadts > 1 ) {
						gi.threadDumpTimeStamp[tdi] = threadts;
					}
					tdi++;
				}
				if (line.startsWith("<CON[")) {
					i = line.indexOf(']');
					if (i != -1) {
						// "<CON[" is 5 characters long, so the number sits between it and the
						// first ']'. For "<CON[12]: ..." this is 12. A parse failure here is not
						// caught locally and aborts the whole second pass.
						afNumber = Integer.parseInt(line.substring(5, i));
					}
					i = line.indexOf("Concurrent collection,");
					if (i != -1) {
						inCON = true;
						recordStart = filePointer;
						k = line.indexOf("ms");
						if ( k != -1 ) {
							// This skips the last comma and its space and stops at the space
							// before "ms". For example "..., 1234 ms" gives 1234.
							afSince = Long.parseLong(line.substring(line.lastIndexOf(",")+2, k-1));
						}//if
						// This fills the next cycle's slot only if one exists, so a record after
						// the last counted cycle start is dropped.
						if ( (totalGC + 1 ) < gi.freeBefore.length ) {
							j = line.indexOf("(");
							if ( j != -1 ) {
								k = line.indexOf("/");
								if ( k != -1 ) {
									l = line.indexOf(")");
									if ( l != -1 ) {
										// The first parenthesised pair is free/total before
										// collection. For example "(100/200)" gives 100 and 200.
										gi.freeBefore[totalGC+1] = Long.parseLong(line.substring(j+1, k));
										gi.totalBefore[totalGC+1] = Long.parseLong(line.substring(k+1, l));
										String tail = line.substring(l+1);
										if ( tail != null && tail.length() != 0 ) {
											// there is LOA
											j = tail.indexOf("(");
											if ( j != -1 ) {
												k = tail.indexOf("/");
												if ( k != -1 ) {
													l = tail.indexOf(")");
													if ( l != -1 ) {
														// The large object area pair is the first
														// parenthesised pair after the heap pair; its total
														// is added into totalBefore.
														gi.freeLOA[totalGC+1] = Long.parseLong(tail.substring(j+1, k));
														gi.totalLOA[totalGC+1] = Long.parseLong(tail.substring(k+1, l));
														gi.totalBefore[totalGC+1] += gi.totalLOA[totalGC+1];
													}//if
												}//if
											}//if
										}//if
									}//if
								}//if
							}//if
						}//if
					} else {
						// The completion line closes the record. The current cycle's offset is
						// rewritten to the record header, and recordStart is cleared so the next
						// cycle uses its own line.
						i = line.indexOf("completed in");
						if (i != -1) {
							if ( totalGC >= 0 && recordStart != -1 ) {
								gi.filePointer[totalGC] = recordStart;
								recordStart = -1;
							}
							inCON = false;
							j = line.indexOf("ms");
							if ( totalGC >= 0 && j != -1 ) {
								// This skips "completed in" plus one space and stops before the
								// space before "ms". For example "completed in 25 ms" gives 25.
								gi.completed[totalGC] = Long.parseLong(line.substring(i + 1 + "completed in".length(), j-1));
							}
						}
					}
				} else if ( line.indexOf("<AF[") >= 0 ) {
					// This assumes "<AF[" is at the start of the line. A number that fails to
					// parse is only printed, and afNumber keeps its previous value.
					i = line.indexOf(']');
					if (i != -1) {
						try {
							afNumber = Integer.parseInt(line.substring(4, i));
						} catch ( Exception e ){
							e.printStackTrace();
						}
					}
					// Older header format. For "need 1024 bytes, 350 ms" afSize is 1024, read from
					// after "need " up to the space before "bytes". afSince is 350, read from
					// after "bytes, " up to the space before "ms".
					i = line.indexOf("Allocation Failure. need");
					if (i != -1) {
						inAF = true;
						recordStart = filePointer;
						j = line.indexOf("bytes");
						if (j != -1) {
							afSize = Long.parseLong(line.substring(line.indexOf("need") + "need".length() + 1, j-1));
							k = line.indexOf("ms");
							if ( k != -1 ) {
								afSince = Long.parseLong(line.substring(j + 2 + "bytes".length(), k-1));
							}//if
						}
					} else {
						// Newer header format. No size is given, so afSize becomes -1. afSince is
						// read between the first ", " and the space before "ms".
						i = line.indexOf("Allocation Failure caused by");
						if (i != -1) {
							// Counted separately so the report can show how many failures came
							// from this cause.
							if ( line.contains("Allocation Failure caused by TLH replenishment") ) {
								tlhReplenishment++;
							}
							inAF = true;
							// we don't know the afSize from the newer format
							afSize = -1;
							j = line.indexOf(",");
							if (j != -1) {
								k = line.indexOf("ms");
								if (k != -1) {
									// - 1 to remove space. 2 to skip ","
									afSince = Long.parseLong(line.substring(j + 2, k-1));
								}//if
							}
						} else {
							// This closes an allocation-failure record the same way the concurrent
							// branch closes its record.
							i = line.indexOf("completed in");
							if (i != -1) {
								inAF = false;
								j = line.indexOf("ms");
								if (totalGC >= 0 && recordStart != -1) {
									gi.filePointer[totalGC] = recordStart;
									recordStart = -1;
								}
								if ( totalGC >= 0 && j != -1 ) {
									gi.completed[totalGC] = Long.parseLong(line.substring(i + 1 + "completed in".length(), j-1));
								}
							} else {
								// Lines with this action are recorded as out-of-heap failures
								// against the most recent cycle-start index at the time the line
								// is read. The first pass counted the same lines to size
								// gi.outOfHeapSpace, so oomi stays in range.
								if ( line.indexOf("]: managing allocation failure, action=6 (") != -1 ) {
									gi.outOfHeapSpace[oomi++] = totalGC;
								}  else {
									// This branch fills the next cycle's pre-collection heap: the
									// first pair is the small object area and an optional second
									// pair the large object area. For example "(100/1000)
									// (50/200)" gives freeBeforeSOA 100, totalBeforeSOA 1000,
									// freeBeforeLOA 50, totalBeforeLOA 200, freeBefore 150 and
									// totalBefore 1200.
									if ( (totalGC + 1 ) < gi.freeBefore.length ) {
										i = line.indexOf("]: managing allocation failure, action=");
										if (i != -1) {
											j = line.indexOf("(");
											if (j != -1) {
												k = line.indexOf("/");
												if (k != -1) {
													l = line.indexOf(")");
													if (l != -1) {
														gi.freeBefore[totalGC + 1] = Long.parseLong(line.substring(j + 1, k));
														gi.totalBefore[totalGC + 1] = Long.parseLong(line.substring(k + 1, l));
														String tail = line.substring(l+1);
														if ( tail != null && tail.length() != 0 ) {
															j = tail.indexOf("(");
															if (j != -1) {
																k = tail.indexOf("/");
																if (k != -1) {
																	l = tail.indexOf(")");
																	if (l != -1) {
																		gi.freeBeforeSOA[totalGC + 1] = gi.freeBefore[totalGC + 1];
																		gi.totalBeforeSOA[totalGC + 1] = gi.totalBefore[totalGC + 1];
																		gi.freeBeforeLOA[totalGC + 1] = Long.parseLong(tail.substring(j + 1, k));
																		gi.totalBeforeLOA[totalGC + 1] = Long.parseLong(tail.substring(k + 1, l));
																		gi.freeBefore[totalGC + 1] = gi.freeBeforeSOA[totalGC + 1] + gi.freeBeforeLOA[totalGC + 1];
																		gi.totalBefore[totalGC + 1] = gi.totalBeforeSOA[totalGC + 1] + gi.totalBeforeLOA[totalGC + 1];
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} else if (line.startsWith("<GC(")) {
					// Failures on a GC line are handled by the inner catch, which skips the line
					// rather than aborting the parse.
					try {
						i = line.indexOf("GC cycle started");
						if (i != -1) {
							try {
								// Parsing is tried in the default locale first, then in US
								// English, so English day and month names still parse when the
								// default locale differs. If both fail, the whole parse stops with
								// an error result.
								dt = formatter.parse(line.substring(i + 1 + "GC cycle started".length()));
							} catch ( ParseException pe ) {
								try {
									dt = formatterUS.parse(line.substring(i + 1 + "GC cycle started".length()));
								} catch ( ParseException pe2 ) {
									String errString = new StringBuilder("Date ParseException while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
									System.out.println( errString );
									if ( !headless ) {
										ha.handleException( pe2 );
										jp.dispose();
									}
									done = true;
									return new StringBuilder(errString).append("<BR>").append( getStackTrace(pe2)).toString();
								}
							}
							// This is the only place a cycle slot is opened. The first pass counts
							// exactly the same lines ("<GC(" plus "GC cycle started"), so every
							// index reached here is below the array length the first pass chose.
							totalGC++;
							// While an allocation-failure or concurrent record is open, the cycle
							// points at that record's header. recordStart is not cleared here; the
							// record's "completed in" line clears it.
							if ( recordStart != -1 ) {
								gi.filePointer[totalGC] = recordStart;
							}
							i = line.lastIndexOf(')');
							if ( i != -1 ) {
								int index_of_number = line.lastIndexOf("<GC(");
								if ( index_of_number >= 0 ) {
									// The number lies between the last "<GC(" and the last ')'.
									// For "<GC(57): GC cycle started ..." this gives "57".
									nextGcNumber = Integer.parseInt(line.substring(index_of_number+4, i));
									gi.ngc[totalGC] = nextGcNumber;
									// A GC number lower than the previous one starts a new
									// verbosegc run in the same file. For example the sequence
									// 120, 121, 1 counts as two sets. A repeated number does not
									// start a new set.
									if ( nextGcNumber < gcNumber ) {
										numberOfSet++;
									}
									gcNumber = nextGcNumber;
								}//if
							}//if
							// With no open record, the cycle points at its own "<GC(" line.
							if ( recordStart == -1 ) {
								gi.filePointer[totalGC] = filePointer;
							}
							gi.timestamp[totalGC] = dt.getTime();
							// A pending allocation failure is tied to this cycle. af is stored
							// only when the size is known (afSize > 0), so the newer header leaves
							// af at 0. afSize is reset so a later cycle with no failure does not
							// inherit it. A cycle matching none of these branches keeps naf 0,
							// which the analysis counts as an explicit collection.
							if ( afSize != 0 ) {
								if ( afSize > 0 ) {
									gi.af[totalGC] = afSize;
								}
								gi.since[totalGC] = afSince;
								gi.naf[totalGC] = afNumber;
								afSize = 0;
							} else if ( inAF ) {
								gi.naf[totalGC] = afNumber;
							} else if ( inCON ) {
								gi.naf[totalGC] = afNumber;
								gi.since[totalGC] = afSince;
							}
						} else if ( totalGC >= 0 ) {
							// This is the cycle's result line. For example "...): freed 5000
							// bytes, 40% free (4000/10000), in 12 ms" gives freed 5000, free 4000,
							// total 10000 and gccompleted 12. free ends at the first '/' in the
							// line, and total ends at the last ')'.
							i = line.indexOf("): freed");
							if (i != -1) {
								j = line.indexOf("bytes");
								if (j != -1) {
									gi.freed[totalGC] = Long.parseLong(line.substring(i + 1 + "): freed".length(), j-1));
								}
								i = line.indexOf("free (");
								if (i != -1) {
									j = line.indexOf("/");
									if ( j != -1 ) {
										gi.free[totalGC] = Long.parseLong(line.substring(i + "free (".length(), j));
										k = line.lastIndexOf(")");
										if ( k != -1 ) {
											gi.total[totalGC] = Long.parseLong(line.substring(j + 1, k));
										}
									}
									i = line.indexOf("in ");
									if (i != -1) {
										j = line.indexOf(" ms");
										if ( j != -1 ) {
											gi.gccompleted[totalGC] = Long.parseLong(line.substring(i + "in ".length(), j));
										}
									}
								}// if i
							} else {
								// For example ": mark: 10 ms, sweep: 2 ms, compact: 0 ms" gives
								// 10, 2 and 0. mark ends at the first "ms" in the line, while
								// sweep and compact each search for "ms" from their own label.
								i = line.indexOf(": mark:");
								if (i != -1) {
									j = line.indexOf("ms");
									if ( j != -1 ) {
										gi.mark[totalGC] = Long.parseLong(line.substring(i + 1 + ": mark:".length(), j-1));
									}
									i = line.indexOf("sweep:");
									if (i != -1) {
										j = line.indexOf("ms", i);
										if ( j != -1 ) {
											gi.sweep[totalGC] = Long.parseLong(line.substring(i + 1 + "sweep:".length(), j-1));
										}
										i = line.indexOf("compact:");
										if (i != -1) {
											j = line.indexOf("ms", i);
											if ( j != -1 ) {
												gi.compact[totalGC] = Long.parseLong(line.substring(i + 1 + "compact:".length(), j-1));
											}
										}
									}//if
								} else if  ( ( pinIdx = line.indexOf("pinned=") ) != -1 ) {
									i = line.indexOf("(classes");
									if ( i != -1 ) {
										pinned = Long.parseLong(line.substring(pinIdx + "pinned=".length(), i));
										if ( pinned > maxPinned ) {
											maxPinned = pinned;
										}//if
									}//if
									if ( ( pinIdx = line.indexOf("classes=") ) != -1 ) {
										j = line.indexOf("/freeclasses");
										if ( j != -1 ) {
											classes = Long.parseLong(line.substring(pinIdx + "classes=".length(), j ));
											if ( classes > maxClass ) {
												maxClass = classes;
												pCluster = pinned - classes;
											}//if
										}//if
									}//if
									if  ( ( pinIdx = line.indexOf("dosed=") ) != -1 ) {
										j = line.indexOf("movable");
										if ( j != -1 ) {
											// dosed ends one character before "movable". For
											// example "dosed=150 movable" gives 150.
											dosed = Long.parseLong(line.substring(pinIdx + "dosed=".length(), j-1));
										}//if
										if ( dosed > maxDosed ) {
											maxDosed = dosed;
										}//if
									}
								} else if ((i = line.indexOf(": heap layout:  ")) > 0) {
									// 16 is the length of ": heap layout:  "
									j = line.substring(i+16).indexOf("(");
									if ( j != -1 ) {
										k = line.indexOf("/");
										if ( k != -1 ) {
											l = line.substring(i+16).indexOf(")");
											if ( l != -1 ) {
												// j and l are offsets within the text after the
												// 16-character label, but k is the first '/' in the
												// whole line, so that slash must belong to the small
												// object area pair. For example ": heap layout:
												// (3000/8000) (500/1000)" gives SOA 3000/8000 and
												// LOA 500/1000.
												gi.freeSOA[totalGC] = Long.parseLong(line.substring(i+16+j+1, k));
												if ( debug && gi.freeSOA[totalGC] == 0 ) System.out.println(new StringBuilder().append(totalGC).append(":").append(gi.freeSOA[totalGC]).append(":").append(line).toString());
												gi.totalSOA[totalGC] = Long.parseLong(line.substring(k+1, l+i+16));
												String tail = line.substring(l+i+16+1);
												if ( tail != null && tail.length() != 0 ) {
													// there is LOA
													j = tail.indexOf("(");
													if ( j != -1 ) {
														k = tail.indexOf("/");
														if ( k != -1 ) {
															l = tail.indexOf(")");
															if ( l != -1 ) {
																gi.freeLOA[totalGC] = Long.parseLong(tail.substring(j + 1, k));
																gi.totalLOA[totalGC] = Long.parseLong(tail.substring(k + 1, l));
															}//if
														}//if
													}//if
												}//if
											}//if
										}//if
									}//if
								}// if i
							}// if else
						}
					} catch ( Exception e ) {
						// A bad GC line is logged and skipped without aborting the parse, and that
						// cycle's fields stay 0. The next line must be read before continue, or
						// the loop would process the same line again forever.
						System.out.println(new StringBuilder().append("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString());
						if ( !headless ) {
							ha.handleException( e );
						}
						filePointer = in.getBufferedFilePointer();
						line = in.readLineBuffered();
						lineNumber++;
						continue;
					}
				} else if  ( ( pinIdx = line.indexOf("pinned=") ) != -1 ) {
					i = line.indexOf("(classes");
					if ( i != -1 ) {
						pinned = Long.parseLong(line.substring(pinIdx + "pinned=".length(), i));
						if ( pinned > maxPinned ) {
							maxPinned = pinned;
						}//if
					}//if
					if ( ( pinIdx = line.indexOf("classes=") ) != -1 ) {
						i = line.indexOf("/freeclasses");
						if ( i != -1 ) {
							classes = Long.parseLong(line.substring(pinIdx + "classes=".length(), i ));
							if ( classes > maxClass ) {
								maxClass = classes;
								pCluster = pinned - classes;
							}//if
						}//if
					}//if
					if  ( ( pinIdx = line.indexOf("dosed=") ) != -1 ) {
						i = line.indexOf("movable");
						if ( i != -1 ) {
							dosed = Long.parseLong(line.substring(pinIdx + "dosed=".length(), i-1));
							if ( dosed > maxDosed ) {
								maxDosed = dosed;
							}//if
						}//if
					}
				} else if (hasMessageSov(line)) {
					// Each message is tied to the cycle current when it appears. Messages before
					// the first cycle map to cycle 0 so the timestamp lookup stays in range.
					messageLine[messagei] = line;
					if ( totalGC == -1 ) {
						gi.messages[messagei++] = 0;
					} else {
						gi.messages[messagei++] = totalGC;
					}
				}
				filePointer = in.getBufferedFilePointer();
				line = in.readLineBuffered();
				lineNumber++;
				if ( line != null ) {
					fileLocation += line.length();
				}
			}//while
			in.close();
		} catch ( Exception e ) {
			String errString = new StringBuilder("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
			System.out.println( errString );
			if ( !headless ) {
				ha.handleException( e );
				jp.dispose();
			}
			done = true;
			return new StringBuilder(errString).append("<BR>").append( getStackTrace(e)).toString();
		}
		current = 0;
		overall = 70;
		// totalGC now holds the last index, one less than the cycle count, so only a log with no
		// cycle reports 0 sets. The count itself is gi.free.length, which is what the rest of the
		// analysis uses.
		if ( totalGC < 0 ) numberOfSet = 0;
		gi.totalGC = totalGC;
		gi.numberOfSet = numberOfSet;
		// Only cycles with a known request size count as allocation failures, so failures logged
		// in the newer header format are not counted here.
		for ( i = 0; i < gi.free.length; i++ ) {
			if ( gi.af[i] != 0 ) {
				gi.numberOfAF++;
			}
		}
		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0;
		int tempOverhead = 0;
		int maxOverheadIndex = 0;
		long maxLO = 0;
		int numberOfLO = 0;
		int maxLOIndex = 0;
		int numberOf100 = 0;
		// The sentinel is larger than any GC number so the first comparison always succeeds.
		int nGC = 999999999;
		long completedAll = 0;
		long sinceAll = 0;
		long gcCompletedAll = 0;
		long gcTime = 0;
		long startGCTime = 0;
		int start = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;
		long usageAll = 0;
		int numberOfExplicitGC = 0;
		long cycle = 0;
		for ( i = 0; i < gi.free.length; i++ ) {
			completedAll += gi.completed[i];
			sinceAll += gi.since[i];
			gcCompletedAll += gi.gccompleted[i];
			// A cycle with no allocation-failure or concurrent number is counted as an explicit
			// collection.
			if ( gi.naf[i] == 0 ) {
				numberOfExplicitGC++;
			}
			usageAll += ( gi.total[i] - gi.free[i] );
			if ( (gi.total[i] - gi.free[i]) > maxUsage ) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			current = (100 * i / gi.free.length);
			// Cycles are grouped into sets whose GC numbers keep rising. A number below the
			// previous one closes the set [start, i-1]. nGC starts above any real GC number, so
			// index 0 enters this branch, but i != 0 keeps it from closing an empty set.
			if ( gi.ngc[i] < nGC ) {
				if ( i != 0 ) {
					// A trend line is produced only for sets without an out-of-heap failure;
					// failing sets get per-failure rows instead.
					if ( !hasOOM(start, i-1) ) {
						trend += "<li>" + getTrend(start, i-1) + "</li>";
					}
					// Need to display each error during period between start and (i-1)
					int oomIndexes[] = indexOfOOM(start, i-1);
					if ( oomIndexes != null ) {
						int oomIndex = 0;
						for ( int m = 0; m < oomIndexes.length; m++ ) {
							oomIndex = oomIndexes[m];
							if ( m == 0 ) {
								// The first failure row spans all failure rows of the set, so the
								// set label appears once beside them.
								summary += "<TR><TD rowspan=\"" + oomIndexes.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>");
							} else {
								summary += "<TR>";
							}
							// The checks run in a fixed order and the first match wins: complete
							// exhaustion, then critical shortage, then fragmentation, then an
							// oversized request. 65536 bytes (64 KB) splits requests between the
							// small and the large object area. Division is in float, so a zero
							// free or total never throws. It yields Infinity or NaN, and both fail
							// the <= tests.
							if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
								summary += "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>" +
								"On IBM\u00AE 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>" +
								"Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
							} else if ( getRequested(oomIndex) > 0 ) {
								summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else {
								summary += "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}//for
					} else {
						// Without failures a set gets a single row. The overhead note is added
						// only when getOverhead reaches cfg.overheadRatio.
						int oh = getOverhead(start, i-1);
						if ( oh < cfg.overheadRatio ) {
							summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i-1);
						} else {
							summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i-1);
						}
					}
					start = i;
				}//if
			}
			if ( i + 1 == gi.free.length ) {
				if ( !hasOOM(start, i) ) {
					trend += "<li>" + getTrend(start, i) + "</li>";
				}
				// Need to display each error during period between start and i
				int oomIndexes[] = indexOfOOM(start, i);
				if ( oomIndexes != null ) {
					int oomIndex = 0;
					for ( int m = 0; m < oomIndexes.length; m++ ) {
						oomIndex = oomIndexes[m];
						if ( m == 0 ) {
							summary += "<TR><TD rowspan=\"" + oomIndexes.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>");
						} else {
							summary += "<TR>";
						}
						if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
							summary += "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>" +
							"On IBM\u00AE 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>" +
							"Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
						} else if ( getRequested(oomIndex) > 0 ) {
							summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else {
							summary += "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}//for
				} else {
					int oh = getOverhead(start, i);
					if ( oh < cfg.overheadRatio ) {
						summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i);
					} else {
						summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i);
					}
				}
			}
			// nGC is updated only after the set-boundary test, so each comparison is against the
			// previous cycle's GC number.
			nGC = gi.ngc[i];
			// Per-cycle overhead is skipped for cycles isStartPoint accepts. A cycle counts toward
			// numberOf100 when its overhead is exactly 100.
			if ( !isStartPoint(i) ) {
				tempOverhead = getOverhead(i);
				if ( tempOverhead == 100 ) {
					numberOf100++;
				}
				if ( tempOverhead > maxOverhead ) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			}
			if ( gi.af[i] > cfg.large * 1024 * 1024 ) {
				numberOfLO++;
			}
			if ( gi.af[i] > maxLO ) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}
		}//for
		overall = 90;
		current = 0;
		String report = "";	String error = "";
		// Overall overhead is total pause time over the span from the first cycle start to the end
		// of the last pause. For example 3,000 ms of pauses, with the last cycle starting 57,000
		// ms after the first and pausing 3,000 ms, gives 3,000 / 60,000 = 5%.
		report += "<li><span style=\"font-weight: bold;\"><B>Overall GC overhead</B></span> : " + decimalFormat.format( 100 * (float)gcCompletedAll / (float)(gi.timestamp[gi.timestamp.length-1] - gi.timestamp[0] + gi.gccompleted[gi.timestamp.length-1]) ) + "%</li>";
		// Integer division truncates, so 2,500 ms is shown as 2 seconds.
		report += "<li><span style=\"font-weight: bold;\"><B>Total GC pause</B></span> : " + numberFormatter.format( gcCompletedAll / 1000 ) + " seconds </li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Java heap usage</B></span> : " + numberFormatter.format( maxUsage ) + " bytes (" + formatter.format(new Date( gi.timestamp[maxUsageIndex])) + ")</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Average Java heap usage</B></span> : " + numberFormatter.format( usageAll / (gi.total.length + 1) ) + " bytes </li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collections</B></span> : " + numberFormatter.format( numberOfExplicitGC ) + "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Allocation Failures caused by Thread Local Heap Replenishment</B></span> : " + numberFormatter.format( tlhReplenishment ) + "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date( gi.timestamp[maxLOIndex]) ) + ")</li>";
		if ( numberOfLO > 0 ) {
			report += "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes</B></span> : " + numberFormatter.format(numberOfLO) + "</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";
		}
		if ( maxClass > 0 ) {
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format( maxClass ) + "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format( maxDosed ) + "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format( maxPinned ) + "</li>";
			// The recommendation adds 10% headroom to the largest class count. For example 200
			// classes gives 220.
			report += "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format( (long) (maxClass * 1.1f) ) + " or greater</li>";
		}
		if ( outOfHeapSpace != 0 ) {
			report += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI><BR>";
			// This uses the same classification order and thresholds as the table rows, but in
			// plain text for the summary list.
			for ( i = 0; i < gi.outOfHeapSpace.length; i++ ) {
				current = (100 * i / gi.outOfHeapSpace.length);
				int oomIndex = gi.outOfHeapSpace[i];
				if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
					report += "Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
					report += "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
					report += "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex]))+ "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
					report += "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( getRequested(oomIndex) > 0 ) {
					report += "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else {
					report += "Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				}
			}//for
		}
		if ( numberOfMessages != 0 ) {
			int messageNumber = 0;
			error += "<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>";
			// current tracks progress through the message list.
			for ( i = 0; i < gi.messages.length; i++ ) {
				current = (100 * i / gi.messages.length);
				int mIndex = gi.messages[i];
				if ( mIndex < 0 ) {
					System.out.println("i=" + -1 + " at " + i);
				}
				// A non-negative result indexes Messages.message142, whose columns 1 to 3 give the
				// explanation, system action and user response. A negative result shows only the
				// raw line.
				messageNumber = findMessageSov(messageLine[i]);
				if ( messageNumber >= 0 ) {
					error += "<B>[" + formatter.format(new Date(gi.timestamp[mIndex])) + "] " + messageLine[i] + "<BR>Explanation: </B>" + Messages.message142[messageNumber][1] + "<BR><B>System action: </B>" + Messages.message142[messageNumber][2] + "<BR><B>User response: </B>" + Messages.message142[messageNumber][3] + "<BR><BR>";
				} else {
					error += "<B>[" + formatter.format(new Date(gi.timestamp[mIndex])) + "] " + messageLine[i] + "</B><BR><BR>";
				}//if
			}//for
		}//if
		// done is set before the final HTML is assembled.
		done = true;
		overall = 100;
		String warning = "";
		// This is the share of cycles with naf 0. For example 30 of 100 is 30%, which exceeds 20
		// and puts a warning at the top instead of a plain line in the report.
		float explicitRatio = numberOfExplicitGC * 100.0F / gi.free.length;
		if (explicitRatio > 20) {
			warning = "<li><font color=\"red\"><B>Warning! Excessive Explicit Garbage Collection </B></font> : " + decimalFormat.format( explicitRatio ) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + "). The Garbage Collector command-line option, -Xdisableexplicitgc option is recommended.</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>Explicit Garbage Collection </B></span> : " + decimalFormat.format( explicitRatio ) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")</li>";
		}
		gi.summary = new StringBuilder(
			"<html><ul>")
			.append(warning)
			.append("<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; ")
			.append(gi.file.getAbsolutePath())
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : ")
			.append(numberOfSet)
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : ")
			.append(gi.free.length)
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : ")
			.append(gi.numberOfAF)
			.append("</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : ")
			.append(formatter.format(new Date(gi.timestamp[0])))
			.append("</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : ")
			.append(formatter.format(new Date(gi.timestamp[gi.free.length-1])))
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : ")
			.append(outOfHeapSpace)
			.append("</li>")
			.append(report)
			.append("<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>")
			.append("<TABLE border=\"1\">")
			.append(summary)
			.append("</TABLE><BR>")
			.append(error)
			.append("</ul></html>").toString();
		String chartString = "";
		// In the interactive mode the result is added to the list of loaded logs. In headless mode
		// a chart is appended only when no CSV output file is given.
		if ( !headless ) {
			ha.ti.gcList.add( gi );
		} else if ( cvsoutputfile == null ) {
			chartString = generateChart(gi, 0, option);
		}//if
		return gi.summary + chartString;
	}

	/**
	 * Parses an Xverbosegc log into a new GCInfo in two passes, then builds the HTML summary and
	 * analysis table. When headless is false, ha and jp must be set, because error paths and the
	 * final step dereference them. Returns the summary, or an error text with a stack trace.
	 */
	String processXverbosegc(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile) {
		long filePointer = 0;
		String release = null;
		String vm = null;
		String host = null;
		String os = null;
		String ncpu = null;
		String args = "";
		String temp = null;
		String id = null;
		long startTime = 0;
		boolean isNewDone = false;
		long maxPerm = 0;
		long maxTenured = 0;
		long maxNew = 0;
		long baseNew = 0;
        long basePerm = 0;
        long baseTenured = 0;

		long tempLong = 0;
		boolean isPrintHeap = false;
        int nGC = 1;
        long newUsed = 0;
        long newCapa = 0;
        float lastTimestamp = Long.MAX_VALUE;
        float currentTimestamp = 0;
        long lastPermTotal = 0;
        long lastPermFree = 0;
        long newtenTotal = 0;
        long newtenBefore = 0;
        long newtenAfter = 0;
        long numberOfExplicitGC = 0;
        Date dt = new Date();
        ParsePosition pos = new ParsePosition(0);
        int innerGC = 0;
        int pinIdx = 0;
        long dosed = 0;
        long pinned = 0;
        long classes = 0;
        long maxClass = 0;
        long maxClassTS = 0;
        long maxPinned = 0;
        long maxPinnedTS = 0;
        long maxDosed = 0;
        long maxDosedTS = 0;
        long pCluster = 0;
        Boolean found = null;
        long lineNumber = 0;
        long fileLocation = 0;
        // Each call replaces gi with a fresh GCInfo for this file.
        gi = new GCInfo();
        gi.file = file;
        gi.type = 2;
        Vector lines = new Vector(10, 100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
        String line = new String();
        String oldLine = new String();
        Vector v = new Vector(1);
		int result = 0;
		int progress = 0;
		int p = 0;
		int i=0;
		int j=0;
		int k=0;
		int l=0;
		int m=0;
        gi.simpleSolaris = false;

        progress=0;
        overall = 0;
        statMessage = "Loading verbosegc log file";
        int gcNumber = 0;
        gi.numberOfSet = 0;
        gi.numberOfAF = 0;
        int totalGC = 0;
        int nextGcNumber = 0;
        int outOfHeapSpace = 0;

        try {  
            long fileSize = file.length(); 
            BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r"); 
            line = in.readLineBuffered();
            lineNumber++;
            if (line != null) {
                fileLocation+= line.length();
            }
            while (line != null) {
                line = line.trim();
                // The first pass only counts "<GC:" lines, so the second pass can fill fixed-size
                // arrays.
                if (line.startsWith("<GC:")) {
                    totalGC++;
                }

                line = in.readLineBuffered();
                lineNumber++;
                if (line != null) {
                    fileLocation+= line.length();
                }
                // current is the percent of the file read. overall maps this pass to 0..30.
                // fileLocation sums line lengths without terminators, so both stay slightly below
                // their end values. Example: 250 of 1000 characters gives current 25 and overall
                // 7.
                current = (int)((float)100*fileLocation/fileSize);

                overall = (int)((float)30*fileLocation/fileSize);
            }
            in.close();
        } catch (Exception e) {
            // lineNumber counts lines read so far, so the message names the line being processed
            // together with its text.
            String errString = "Exception while parsing line "+ numberFormatter.format(lineNumber) + " : " + line;
            System.out.println(errString);
            if (headless == false) {
                ha.handleException(e);
                jp.dispose();
            }
            // Marks the task finished before returning the error. In GUI mode the progress dialog
            // is closed as well.
            done = true;
            return errString + "<BR>"+getStackTrace(e);
        }

        // A file with no "<GC:" lines stops here, before any array is allocated. The returned text
        // is the same message shown in the dialog.
        if (totalGC == 0) {
            if (debug) {
                System.out.println("totalGC= " + totalGC);
            }
            if (headless == false) { 
                JOptionPane.showMessageDialog(ha, "Cannot find any Xverbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
                jp.dispose();
            }
            done = true;
            return "Cannot find any Xverbose garbage collection log";
        }
       
        if (totalGC > Integer.MAX_VALUE) {
            if (headless == false) { 
                JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);
                jp.dispose();
            }
            done = true;
            return "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries";
        }
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(8*totalGC)) + " bytes.");
        // Every per-record array is sized from the first-pass count. With cfg.verbose, each
        // allocation is preceded by a log of its estimated size.
        gi.timestamp = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.freePerm = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(1*totalGC)) + " bytes.");
        gi.isFullGC = new boolean[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.totalPermBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.freePermBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.freeNursery = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.totalNursery = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.freeNurseryBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.totalNurseryBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.freeBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.totalBefore = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.free = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.total = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.mark = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.sweep = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.compact = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.af = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(8*totalGC)) + " bytes.");
        gi.since = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.completed = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.ngc = new int[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.gccompleted = new long[totalGC];
        if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*totalGC)) + " bytes.");
        gi.naf = new int[totalGC];
        gi.rangePerm = new long[totalGC];
        gi.rangeTenured = new long[totalGC];
        gi.filePointer = new long[totalGC];
        // outOfHeapSpace is still zero here, so the list stays null until parsing has set the
        // isOOM flags. It is rebuilt after the second pass.
        if (outOfHeapSpace != 0) {
            if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format((long)(4*outOfHeapSpace)) + " bytes.");
            gi.outOfHeapSpace = new int[outOfHeapSpace];
        } else {
            gi.outOfHeapSpace = null;
        }
        // One flag per record, set during parsing and turned into an index list afterwards.
        boolean[] isOOM = new boolean[totalGC];
        

        /* Load verboseGC details */
        statMessage = "Parsing Xverbosegc log file";
        // Reset to -1 so the pre-increment on the first "<GC:" line of this second pass yields
        // index 0. From here on totalGC holds the last index filled, not a count, and every index
        // must stay below the array length sized by the first pass.
        totalGC = -1;
        nextGcNumber = 0;
		gcNumber = 0;
		long afSize=0;
		int afNumber=0;
		long afSince=0;

        fileLocation = 0;
        lineNumber = 0;
        int oomi = 0;

        try {  
            long fileSize = file.length(); 
            BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r"); 
            // Offset is taken before each read, so when the line just read is a "<GC:" line,
            // filePointer is the offset where that line begins. This is what gets stored in
            // gi.filePointer.
            filePointer = in.getBufferedFilePointer();
            line = in.readLineBuffered();
            lineNumber++;
            if (line != null) {
                fileLocation+= line.length();
            }
            while (line != null) {
                current = (int)((float)100*fileLocation/fileSize);

                // The second pass maps to 30..70 of overall progress. Example: halfway through
                // gives 50.
                overall = 30+(int)((float)40*fileLocation/fileSize);

                // Header lines are matched without trimming. A value runs from just after the
                // prefix up to the last ">".
                if (line.startsWith("<GCH: ncpu=")) {
                    ncpu = line.substring("<GCH: ncpu=".length(),line.lastIndexOf(">"));
                } else if (line.startsWith("<GCH: hostname=")) {
                    host = line.substring("<GCH: hostname=".length(),line.lastIndexOf(">"));
                } else if (line.startsWith("<GCH: os=")) {
                    os = line.substring("<GCH: os=".length(),line.lastIndexOf(">"));
                } else if (line.startsWith("<GCH: vmrelease=")) {
                    // The offset skips one character past "=" and ends at the last quote, so a
                    // quoted value is stored without its quotes.
                    release = line.substring("<GCH: vmrelease=".length()+1,line.lastIndexOf("\""));
                } else if (line.startsWith("<GCH: vm=")) {
                    vm = line.substring("<GCH: vm=".length()+1,line.lastIndexOf("\""));
                } else if (line.startsWith("<GCH: arg") || line.startsWith("<GCH: opt")) {
                    // "<GCH: arg" and "<GCH: opt" have the same length, so one offset strips
                    // either prefix. Each option is appended after a line break.
                    args = args + "<BR>" + line.substring("<GCH: arg".length(), line.lastIndexOf(">"));
                } else if (line.startsWith("<GCH: reservnew=")) {
                    // Reserved sizes are given in units of 1024 and end at " >". Example: 65536
                    // becomes 67108864 bytes.
                    maxNew = 1024*Long.parseLong(line.substring("<GCH: reservnew=".length(), line.indexOf(" >")));
                } else if (line.startsWith("<GCH: reservold=")) {
                    maxTenured = 1024*Long.parseLong(line.substring("<GCH: reservold=".length(), line.indexOf(" >")));
                } else if (line.startsWith("<GCH: reservperm=")) {
                    maxPerm = 1024*Long.parseLong(line.substring("<GCH: reservperm=".length(), line.indexOf(" >")));
                } else if (line.startsWith("<GCH: starttime=")) {
                    try {
                        dt = formatterX.parse(line.substring("<GCH: starttime=".length()+1, line.lastIndexOf("\"")));
                        startTime = dt.getTime();
                    } catch (ParseException pe) {
                        // An unparsable start time falls back to the configured default, so
                        // timestamps in this set still get a base.
                        startTime = cfg.defaultStartTime;
                    }
                    // Each starttime header opens a new set: the set count grows, and the per-set
                    // GC counter restarts at 1. That restart is what the analysis loop uses to
                    // find set boundaries.
                    gi.numberOfSet++;
                    nGC = 1;
                } else if (line.startsWith("<GC:")) {
                    totalGC++;
                    gi.ngc[totalGC] = (nGC++);
                    gi.filePointer[totalGC] = filePointer;
                    gi.rangePerm[totalGC] = maxPerm;
                    gi.rangeTenured[totalGC] = maxTenured;
                    temp = getColumn(line, 1);
                    // Column 1 equal to 2 marks the record as full. A non-numeric value here, or
                    // in any parsed column, throws and aborts the whole parse through the handler
                    // below.
                    if (temp != null && Integer.parseInt(temp) == 2) {
                        gi.isFullGC[totalGC] = true;
                    }
                    temp = getColumn(line, 3);
                    if (temp != null) {
                        // Column 3 is read as seconds and becomes epoch milliseconds. Example:
                        // 12.5 with startTime T gives T + 12500.
                        gi.timestamp[totalGC] = (long)(Float.parseFloat(temp)*1000)+startTime;
                    }
                    temp = getColumn(line, 20);
                    if (temp != null) {
                        // Column 20 is read as seconds and stored as milliseconds of pause.
                        gi.gccompleted[totalGC] = (long)(Float.parseFloat(temp)*1000);
                    }
                    temp = getColumn(line, 18);
                    if (temp != null) {
                        // The total (column 18) must be parsed before columns 16 and 17, because
                        // free values are derived from it. Example: total 1000, used 700 gives
                        // free 300.
                        gi.totalPermBefore[totalGC] = Long.parseLong(temp);
                    }
                    temp = getColumn(line, 16);
                    if (temp != null) {
                        gi.freePermBefore[totalGC] = gi.totalPermBefore[totalGC] - Long.parseLong(temp);
                    }
                    temp = getColumn(line, 17);
                    if (temp != null) {
                        gi.freePerm[totalGC] = gi.totalPermBefore[totalGC] - Long.parseLong(temp);
                        // A record is flagged as a heap failure when nothing is free after
                        // collection and the permanent capacity has reached the reserved maximum.
                        if ((gi.freePerm[totalGC] == 0) && (gi.totalPermBefore[totalGC] == maxPerm)) {
                            isOOM[totalGC] = true;
                        }
                    }
                    temp = getColumn(line, 15);
                    if (temp != null) {
                        // Before and after totals share column 15. Like the permanent block, it
                        // must precede columns 13 and 14, which are subtracted from it.
                        gi.totalBefore[totalGC] = gi.total[totalGC] = Long.parseLong(temp);
                    }
                    temp = getColumn(line, 13);
                    if (temp != null) {
                        gi.freeBefore[totalGC] = gi.totalBefore[totalGC] - Long.parseLong(temp);
                    }
                    temp = getColumn(line, 14);
                    if (temp != null) {
                        gi.free[totalGC] = gi.total[totalGC] - Long.parseLong(temp);
                        // Same failure rule for tenured: zero free with capacity equal to the
                        // reserved maximum.
                        if ((gi.free[totalGC] == 0) && (gi.total[totalGC] == maxTenured)) {
                            isOOM[totalGC] = true;
                        }
                    }
                    // Nursery capacity is column 9 plus column 12. Used before is column 7 plus
                    // column 10, and used after is column 8 plus column 11. Because newCapa and
                    // newUsed are reused, a missing first column of a pair leaves the previous
                    // value in place.
                    temp = getColumn(line, 9);
                    if (temp != null) {
                        newCapa = Long.parseLong(temp);
                    }
                    temp = getColumn(line, 12);
                    if (temp != null) {
                        newCapa = newCapa + Long.parseLong(temp);
                        gi.totalNursery[totalGC] = gi.totalNurseryBefore[totalGC] = newCapa;
                    }
                    temp = getColumn(line, 7);
                    if (temp != null) {
                        newUsed = Long.parseLong(temp);
                    }
                    temp = getColumn(line, 10);
                    if (temp != null) {
                        newUsed = newUsed + Long.parseLong(temp);
                        gi.freeNurseryBefore[totalGC] = gi.totalNurseryBefore[totalGC] - newUsed;
                    }
                    temp = getColumn(line, 8);
                    if (temp != null) {
                        newUsed = Long.parseLong(temp);
                    }
                    temp = getColumn(line, 11);
                    if (temp != null) {
                        newUsed = newUsed + Long.parseLong(temp);
                        gi.freeNursery[totalGC] = gi.totalNursery[totalGC] - newUsed;
                    } 
                } 

                oldLine = line;
                // Captured before the next read for the same reason: it must point at the start of
                // the line that is about to be read.
                filePointer = in.getBufferedFilePointer();
                line = in.readLineBuffered();
                lineNumber++;
                if (line != null) {
                    fileLocation+= line.length();
                }
            }
            in.close();

        } catch (Exception e) {
            String errString = "Exception while parsing line "+ numberFormatter.format(lineNumber) + " : " + line;
            System.out.println(errString);
            if (headless == false) {
                ha.handleException(e);
                jp.dispose();
            }
            done = true;
            return errString + "<BR>"+getStackTrace(e);
        }

        current = 0;
		overall = 70;

        if (debug) System.out.println("Completed parsing");
        if (totalGC < 0) {
            gi.numberOfSet = 0;
        }
        gi.totalGC = totalGC;
        gi.numberOfAF = 0;
        for (i=0; i < gi.isFullGC.length; i++) {
            if (gi.isFullGC[i] == true) {
                gi.numberOfAF++;
            }
        }
        outOfHeapSpace = 0;
        for (i=0; i < isOOM.length; i++) {
            if (isOOM[i] == true) {
                outOfHeapSpace++;
            }
        }
        if (outOfHeapSpace != 0) {
            gi.outOfHeapSpace = new int[outOfHeapSpace];
            i=0;
            j=0;
            // Fills the failure list with record indexes in ascending order, using the count just
            // taken from isOOM.
            for (i=0; i < isOOM.length; i++) {
                if (isOOM[i] == true) {
                    gi.outOfHeapSpace[j++] = i;
                }
            }
        }
        
        /* Java Heap Active Analysis */
        String trend = "";
        String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";

        int maxOverhead = 0;
        int tempOverhead = 0;
        int maxOverheadIndex = 0;
        long maxLO = 0;
        int numberOfLO = 0;
        int maxLOIndex = 0;
        int numberOf100 = 0;
        // Sentinel far above any per-set counter, so record 0 always takes the "new set" branch
        // below. After each record nGC holds that record's ngc, so a smaller ngc on the next
        // record marks the restart of the counter at a new starttime header.
        nGC = 999999999;
        int start = 0;
        long sinceAll = 0;
        long completedAll = 0;
        long gcCompletedAll = 0;
        long usageAll = 0;
        long usagePermAll = 0;
        long maxUsage = 0;
        long maxPermUsage = 0;
        long maxNewUsage = 0;
        long usageNewAll = 0;
        int maxUsageIndex = 0;
        int maxPermUsageIndex = 0;
        int maxNewUsageIndex = 0;
        long cycle = 0;
        // When the first record has no permanent total, the first nonzero total is copied into the
        // leading records, so their usage is not computed against 0. Example: totals 0,0,500
        // become 500,500,500. If every total is 0, nothing changes.
        if (gi.totalPermBefore[0] == 0) {
            int indexOfNone0 = -1;
            for (i=0; i < gi.free.length; i++) {
                if (gi.totalPermBefore[i] != 0) {
                    indexOfNone0 = i;
                    break;
                }
            }
            if (indexOfNone0 > 0) {
                for (i=0; i < indexOfNone0; i++) {
                    gi.totalPermBefore[i] = gi.totalPermBefore[indexOfNone0];
                }
            }
        }
        for (i=0; i < gi.free.length; i++) {
            completedAll += gi.completed[i];
            if (gi.simpleSolaris == false) {
                if (gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i] > maxNewUsage) {
                    maxNewUsage = (gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i]);
                    maxNewUsageIndex = i;
                }
                if (gi.totalNursery[i] - gi.freeNursery[i] > maxNewUsage) {
                    maxNewUsage = (gi.totalNursery[i] - gi.freeNursery[i]);
                    maxNewUsageIndex = i;
                }
                usageNewAll += (gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i]);
                usagePermAll += (gi.totalPermBefore[i] - gi.freePermBefore[i]);
                if (debug) System.out.println("perm usage" + (gi.totalPermBefore[i] - gi.freePermBefore[i]));
            }
            gcCompletedAll += gi.gccompleted[i];
            if (gi.naf[i] == 0) {
                numberOfExplicitGC++;
            }

            usageAll += (gi.total[i] - gi.free[i]);
            // Both the after and the before usage of each record compete for the peak, and the
            // index kept is the record where the larger one occurred.
            if (gi.total[i] - gi.free[i] > maxUsage) {
                maxUsage = (gi.total[i] - gi.free[i]);
                maxUsageIndex = i;
            }
            if (gi.totalBefore[i] - gi.freeBefore[i] > maxUsage) {
                maxUsage = (gi.totalBefore[i] - gi.freeBefore[i]);
                maxUsageIndex = i;
            }
            if (gi.totalPermBefore[i] - gi.freePermBefore[i] > maxPermUsage) {
                maxPermUsage = (gi.totalPermBefore[i] - gi.freePermBefore[i]);
                maxPermUsageIndex = i;
            }
            if (gi.totalPermBefore[i] - gi.freePerm[i] > maxPermUsage) {
                maxPermUsage = (gi.totalPermBefore[i] - gi.freePerm[i]);
                maxPermUsageIndex = i;
            }
            // A record that opens a set gets since 0, because the previous record belongs to a
            // different run and the gap between them means nothing.
            if ((gi.ngc[i]) < nGC) { //AF, start
                gi.since[i]=0;
            } else if (i > 0) {
                // Idle time before this collection: gap between starts minus the previous pause.
                // Example: timestamps 10000 and 12000 ms with a 300 ms previous pause give 1700
                // ms.
                gi.since[i] = (gi.timestamp[i] - gi.timestamp[i-1]) - gi.gccompleted[i-1];
            }
            sinceAll += gi.since[i];

            current = 100*i/gi.free.length;
            // At a set boundary the range start..i-1 is closed out as one cycle: trend lines, then
            // one summary table row per heap failure, or a single overhead row if there is none.
            // Then start moves to i.
            if ((gi.ngc[i]) < nGC) { //AF, start
                if (i == 0) { // first AF
                } else {
                    // Trend lines are produced only for ranges without any flagged heap failure.
                    if (hasOOM(start, i-1) == false) {
                        trend = trend + "<li>"+getTrend(start, i-1) + "</li>";
                        if (gi.simpleSolaris == false) {
                            trend = trend + "<li>"+getTrendPerm(start, i-1) + "</li>";
                        }
                    }
                    // The code treats a null result as "no flagged failure in this range" and
                    // falls to the overhead row.
                    int[] oomIndexa = indexOfOOM(start, i-1);
                    if (oomIndexa != null) {
                        int oomIndex = 0;
                        for (int n=0; n < oomIndexa.length; n++) {
                            oomIndex = oomIndexa[n];
                            if (n == 0) {
                                // The first failure row of a cycle carries the cycle cell with
                                // rowspan equal to the failure count. Later rows add only their
                                // analysis cells, which keeps the table columns aligned.
                                summary = summary + "<TR><TD rowspan=\"" + oomIndexa.length + "\">" + "#"+(++cycle) + " " + (getTimeStamp(start, i-1, "<BR>"));
                            } else {
                                summary = summary + "<TR>";
                            }
                            if (gi.rangeTenured != null && gi.rangePerm != null) {
                                // Order matters. Tenured exhaustion is reported first, then
                                // permanent, then fragmentation, and "no problem" only when
                                // requested size is not positive. Free space is taken as a percent
                                // of the reserved maximum, e.g. 1 MB free of 512 MB reserved is
                                // about 0.2 %, compared against cfg.exhaustion.
                                if ((((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex])*100) <= cfg.exhaustion) {
                                    summary = summary + "<TD>Java heap Tenured Generation is exhausted " + ((float)100*gi.free[oomIndex]/gi.rangeTenured[oomIndex]) + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                                } else if ((((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex])*100) <= cfg.exhaustion) {
                                    summary = summary + "<TD>Java heap Permanent Generation is exhausted " + ((float)100*gi.freePerm[oomIndex]/gi.rangePerm[oomIndex]) + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) +
                                        "<TD>Increase maximum Permanent Generation size using -XX:MaxPermSize option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                                } else if (getRequested(oomIndex) > 0) {
                                    summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(gi.free[oomIndex]) + " bytes available" + " in Tenured Generation "+ numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available" + " in Permanent Generation  " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>" +
                                        "One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
                                        "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>" + 
                                        "Please refer to the following document for more information:<BR><BR>" + 
                                        "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>" +
                                        "Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>" + 
                                        "Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>" + 

                                        "If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>" +
                                        
                                        "Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" +
                                        "It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>" +
                                        
                                        "Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>" +
                                        "Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>" +
                                        "If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>" +
                                        "From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>" +
                                        "The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>" +
                                        "Example:<BR>" +
                                        "-Xloratio0.2<BR>" +
                                        "This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>" +
                                        "-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>" +
                                        "[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>" +
                                        "For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>" +
                                        "1024 MB / (1 - 0.3) = 1462 MB"; 

                                } else {
                                    summary = summary + "<TD>Could not find Java heap problem " + numberFormatter.format(gi.free[oomIndex]) + " bytes available" + " in Tenured Generation "+ numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available" + " in Permanent Generation  " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
                                }
                            }
                        }
                    } else {
                        int oh = getOverhead(start, i-1);
                        String ohString = null;
                        // The overhead note is appended only at or above cfg.overheadRatio; below
                        // it the cell text stays empty.
                        if (oh >= cfg.overheadRatio) {
                            ohString = "There's " + oh + "% of overhead";
                        } else {
                            ohString = "";
                        }
                        summary = summary + "<TR><TD>" + "#"+(++cycle) + " " + (getTimeStamp(start, i-1, "<BR>")) + "<TD>No Java heap exhaustion found." + ohString + "<TD>" + getTrendAnalysis(start, i-1) + "<BR>" + getTrendAnalysisPerm(start, i-1);
                    }
                    start = i;
                }
            }
                // The last record has no following boundary, so its set is closed here over
                // start..i, the range including record i itself.
                if (i+1 == gi.free.length) { 
                    if (hasOOM(start, i) == false) {
                        trend = trend + "<li>"+getTrend(start, i) + "</li>";
                        if (gi.simpleSolaris == false) {
                            trend = trend + "<li>"+getTrendPerm(start, i) + "</li>";
                        }
                    }
                    int[] oomIndexa = indexOfOOM(start, i);
                    if (oomIndexa != null) {
                        int oomIndex = 0;
                        for (int n=0; n < oomIndexa.length; n++) {
                            if (n == 0) {
                                summary = summary + "<TR><TD rowspan=\"" + oomIndexa.length + "\">" + "#"+(++cycle) + " " + (getTimeStamp(start, i, "<BR>"));
                            } else {
                                summary = summary + "<TR>";
                            }
                            oomIndex = oomIndexa[n];
                            if (gi.rangeTenured != null && gi.rangePerm != null) {
                                if ((((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex])*100) <= cfg.exhaustion) {
                                    summary = summary + "<TD>Java heap Tenured Generation is exhausted " + ((float)100*gi.free[oomIndex]/gi.rangeTenured[oomIndex]) + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                                } else if ((((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex])*100) <= cfg.exhaustion) {
                                    summary = summary + "<TD>Java heap Permanent Generation is exhausted " + ((float)100*gi.freePerm[oomIndex]/gi.rangePerm[oomIndex]) + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) +
                                        "<TD>Increase maximum Permanent Generation size using -XX:MaxPermSize option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
                                } else if (getRequested(oomIndex) > 0) {
                                    summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(gi.free[oomIndex]) + " bytes available" + " in Tenured Generation "+ numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available" + " in Permanent Generation  " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>" +
                                        "One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>" +
                                        "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>" + 
                                        "Please refer to the following document for more information:<BR><BR>" + 
                                        "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>" +
                                        "Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>" + 
                                        "Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>" + 

                                        "If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>" +
                                        
                                        "Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>" +
                                        "It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>" +
                                        
                                        "Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>" +
                                        "Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>" +
                                        "If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>" +
                                        "From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>" +
                                        "The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>" +
                                        "Example:<BR>" +
                                        "-Xloratio0.2<BR>" +
                                        "This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>" +
                                        "-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>" +
                                        "[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>" +
                                        "For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>" +
                                        "1024 MB / (1 - 0.3) = 1462 MB"; 
                                } else {
                                    summary = summary + "<TD>Could not find Java heap problem " + numberFormatter.format(gi.free[oomIndex]) + " bytes available" + " in Tenured Generation "+ numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available" + " in Permanent Generation  " + formatter.format(new Date(gi.timestamp[oomIndex])) + 
                                        "<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
                                }
                            }
                        }
                    } else {
                        int oh = getOverhead(start, i);
                        String ohString = null;
                        if (oh >= cfg.overheadRatio) {
                            ohString = "There's " + oh + "% of overhead";
                        } else {
                            ohString = "";
                        }
                        summary = summary + "<TR><TD>" + "#"+(++cycle) + " " + (getTimeStamp(start, i, "<BR>")) + "<TD>No Java heap exhaustion found." + ohString + "<TD>" + getTrendAnalysis(start, i) +  "<BR>" + getTrendAnalysisPerm(start, i);
                    } 
                }
            // Remembered for the boundary check on the next record.
            nGC = gi.ngc[i];
            // Records that start a set are left out of the maximum and 100 % overhead counts.
            if (isStartPoint(i) == false) {
                tempOverhead = getOverhead(i);
                if (tempOverhead == 100) {
                    numberOf100++;
                }
                if (tempOverhead > maxOverhead) {
                    maxOverheadIndex = i;
                    maxOverhead = tempOverhead;
                }
            }
            // The large-object threshold is cfg.large times 1048576, e.g. 5 gives 5242880.
            if (gi.af[i] > (cfg.large*1024*1024)) {
                numberOfLO++;
            }
            if (gi.af[i] > maxLO) {
                maxLO = gi.af[i];
                maxLOIndex = i;
            }
        }
        overall = 90;
        current = 0;

        String report = "";
        if (gi.noTimestamp == true) {
            report = report + "<li><span style=\"font-weight: bold;\">Enable -XX:+PrintGCTimeStamps to collect timestamp information on J2SE 1.4.1 and higher</span></li>";
        } else {
            // Pause total as a percent of the span from first to last timestamp. Example: 3000 ms
            // of pauses over 60000 ms gives "5".
            report = report + "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : "+ decimalFormat.format(100*((float)gcCompletedAll)/((gi.timestamp[gi.timestamp.length-1]-gi.timestamp[0]))) + "%</li>";
            // Span minus pauses, truncated to whole seconds. Example: 60000 and 3000 ms give 57.
            report = report + "<li><span style=\"font-weight: bold;\"><B>Total time spent in non Garbage Collection</B></span> : " + numberFormatter.format(((gi.timestamp[gi.timestamp.length-1]-gi.timestamp[0])-gcCompletedAll)/1000) + " seconds </li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : " + maxOverhead + "% (" + formatter.format(new Date(gi.timestamp[maxOverheadIndex])) + ")</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Number of 100% overhead</B></span> : " + numberFormatter.format(numberOf100) + "</li>"; 
        }
        // Integer division truncates, e.g. 2999 ms is reported as 2 seconds.
        report = report + "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : " + numberFormatter.format(gcCompletedAll/1000) + " seconds </li>"; 
        if (maxPermUsage > 0) {
            String pct = "";
            // Percent of the reserved maximum, skipped when no reserve header was seen. Example:
            // 48 MB used of 64 MB gives 75%.
            if (maxPerm != 0) pct = 100*maxPermUsage/maxPerm + "% ";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Permanent Generation usage</B></span> : " + numberFormatter.format(maxPermUsage) + " bytes" + " ( " + pct + formatter.format(new Date(gi.timestamp[maxPermUsageIndex])) + ")</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Permanent Generation usage</B></span> : " + numberFormatter.format(usagePermAll/(gi.total.length+1)) + " bytes </li>"; 
        }
        if (gi.simpleSolaris == true) {
            report = report + "<li><span style=\"font-weight: bold;\">Enable -XX:+PrintGCDetails to collect GC detail information on J2SE 1.4.1 and higher</span></li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured+New Generation usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured+New Generation usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>"; 
        } else {
            String pct = "";
            if (maxTenured != 0) pct = 100*maxUsage/maxTenured + "% ";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Generation usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes" + " ( " + pct + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + " )</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Generation usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>"; 
            pct = "";
            if (maxNew != 0) pct = 100*maxNewUsage/maxNew + "% ";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum New Generation usage</B></span> : " + numberFormatter.format(maxNewUsage) + " bytes" + " ( " + pct + formatter.format(new Date(gi.timestamp[maxNewUsageIndex])) + " )</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average New Generation usage</B></span> : " + numberFormatter.format(usageNewAll/(gi.total.length+1)) + " bytes </li>"; 
        }
        if (maxClass > 0) {
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format(maxClass) + "</li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format(maxDosed) + "</li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format(maxPinned) + "</li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format((long)(maxClass*1.1f)) + " or greater</li>";
        }
        // Only failures classified as tenured or permanent exhaustion get a line here. Others
        // appear only in the analysis table.
        if (outOfHeapSpace != 0) {
            report = report + "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
            for (i=0; i < gi.outOfHeapSpace.length; i++) {
                current = 100*i/gi.outOfHeapSpace.length;
                int oomIndex = gi.outOfHeapSpace[i];
                
                if (gi.rangeTenured != null && gi.rangePerm != null) {
                    if ((((float)gi.free[oomIndex]/gi.rangeTenured[oomIndex])*100) <= cfg.exhaustion) {
                        report = report + "Java heap Tenured Generation is exhausted " + ((float)100*gi.free[oomIndex]/gi.rangeTenured[oomIndex]) + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
                    } else if ((((float)gi.freePerm[oomIndex]/gi.rangePerm[oomIndex])*100) <= cfg.exhaustion) {
                        report = report + "Java heap Permanent Generation is exhausted " + numberFormatter.format(gi.freePerm[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
                    }
                }
            }
       }
        String maxInfo = "";
        maxInfo = "</li><li><span style=\"font-weight: bold;\"><B>Maximum size of New generation</B></span> : "+ numberFormatter.format(Math.abs(maxNew)) + " bytes"+
                "</li><li><span style=\"font-weight: bold;\"><B>Maximum size of Tenured generation</B></span> : "+ numberFormatter.format(Math.abs(maxTenured)) + " bytes"+
                "</li><li><span style=\"font-weight: bold;\"><B>Maximum size of Permanent generation</B></span> : "+ numberFormatter.format(Math.abs(maxPerm)) + " bytes";

		// Header fields that were never seen are left out. Each item is closed by the leading
		// "</li>" of the next one.
		gi.summary = "<html><ul>"+
		"<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; "+gi.file.getAbsolutePath()+
		(vm!=null?"</li><li><span style=\"font-weight: bold;\"><B>Java Virtual Machine</B></span> : "+vm:"")+
		(release!=null?"</li><li><span style=\"font-weight: bold;\"><B>Java release</B></span> : "+release:"")+
		(host!=null?"</li><li><span style=\"font-weight: bold;\"><B>Host Name</B></span> : "+host:"")+
		(os!=null?"</li><li><span style=\"font-weight: bold;\"><B>Operating System</B></span> : "+os:"")+
		(ncpu!=null?"</li><li><span style=\"font-weight: bold;\"><B>Number of CPU</B></span> : "+ncpu:"")+
        "</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : "+numberFormatter.format(gi.numberOfSet)+
		"</li><li><span style=\"font-weight: bold;\"><B>Number of all Garbage Collections</B></span> : "+numberFormatter.format(gi.free.length)+
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Full Garbage Collections</B></span> : "+numberFormatter.format(gi.numberOfAF)+
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Minor Garbage Collections</B></span> : "+numberFormatter.format(gi.free.length-gi.numberOfAF)+
		"</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : "+formatter.format(new Date(gi.timestamp[0]))+
		"</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : "+formatter.format(new Date(gi.timestamp[gi.free.length-1])) + maxInfo +
		(args!=null?"</li><li><span style=\"font-weight: bold;\"><B>Java options (size in 1024 bytes)</B></span> : "+args:"") + 
        report +
        "<li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>"+
        "<TABLE border=\"1\">"+summary + 
        "</TABLE>"+

		"</ul></html>";

        String chartString = "";
        // In GUI mode the result is added to the analyzer's list and no chart text is built.
        // Headless runs append a chart only when no output file name is given.
        if (headless == false) {
            ha.ti.gcList.add(gi);
        } else if (cvsoutputfile == null) { 
            chartString = generateChart(gi, 3, option); 
        }
        return gi.summary+chartString;
	}

	/**
	 * Reads the text between the last "K [" and the next comma, e.g. "4096K [0x1000, 0x2000)"
	 * gives 0x1000, prefixed with 0x when absent; 0 when either mark is missing.
	 */
	public long readBase(String line) {
		int i = line.lastIndexOf("K [");
		if (i >= 0) {
			int j = line.substring(i).indexOf(",");

			if (j >= 0) {
				String t = line.substring(i + "K [".length(), j + i);

				if (t == null) {
					return 0L;
				}
				if (!t.startsWith("0x")) {
					t = "0x" + t;
				}

				return getStringToLong(t);
			}
		}
		return 0L;
	}

	public String readLine(BufferedRandomAccessFile in) throws IOException {
		// A line held back by an earlier split is returned first, without changing lineNumber or
		// fileLocation.
		if (this.nextLine != null) {
			String b = this.nextLine;
			this.nextLine = null;
			return b;
		}

		String buffer = in.readLineBuffered();
		this.lineNumber += 1L;
		if (buffer != null) {
			// Counts characters only; line terminators are not included.
			this.fileLocation += buffer.length();
		}

		if ((buffer != null) && (buffer.indexOf("[Unloading class ") > 0)) {
			String temp = in.readLineBuffered();
			this.lineNumber += 1L;
			if (temp != null) {
				this.fileLocation += temp.length();
			}
			while ((temp != null) && (temp.indexOf("[Unloading class ") >= 0)) {
				temp = in.readLineBuffered();
				this.lineNumber += 1L;
				if (temp != null) {
					this.fileLocation += temp.length();
				}
			}
			// Joins the text before the first marker with the first later line that has no marker,
			// so a run of class-unloading lines vanishes from the entry.
			return buffer.substring(0, buffer.indexOf("[Unloading class ")) + temp;
		}

		if ((buffer != null) && (buffer.indexOf("GC[Full GC") > 0)) {
			int idx = buffer.lastIndexOf("[Full GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLineBuffered()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						// The text before the split point is kept and joined to the next line,
						// unless that line starts its own GC entry; then the text is dropped.
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		} else if ((buffer != null) && (buffer.indexOf("GC[GC") > 0)) {
			int idx = buffer.lastIndexOf("[GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLineBuffered()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		}

		return buffer;
	}

	/**
	 * Same joining rules as the BufferedRandomAccessFile variant.
	 */
	public String readLine(BufferedReader in) throws IOException {
		if (this.nextLine != null) {
			String b = this.nextLine;
			this.nextLine = null;
			return b;
		}

		String buffer = in.readLine();
		this.lineNumber += 1L;
		if (buffer != null) {
			this.fileLocation += buffer.length();
		}

		if ((buffer != null) && (buffer.indexOf("[Unloading class ") > 0)) {
			String temp = in.readLine();
			this.lineNumber += 1L;
			if (temp != null) {
				this.fileLocation += temp.length();
			}
			while ((temp != null) && (temp.indexOf("[Unloading class ") >= 0)) {
				temp = in.readLine();
				this.lineNumber += 1L;
				if (temp != null) {
					this.fileLocation += temp.length();
				}
			}
			return buffer.substring(0, buffer.indexOf("[Unloading class ")) + temp;
		}

		if ((buffer != null) && (buffer.indexOf("GC[Full GC") > 0)) {
			int idx = buffer.lastIndexOf("[Full GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLine()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		} else if ((buffer != null) && (buffer.indexOf("GC[GC") > 0)) {
			int idx = buffer.lastIndexOf("[GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLine()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		}

		return buffer;
	}

	/**
	 * Reads between the last ", " and the last ")", e.g. 0x2000 from "[0x1000, 0x2000)".
	 */
	public long readMax(String line) {
		int i = line.lastIndexOf(", ");
		int j = line.lastIndexOf(")");
		if ((i >= 0) && (j >= 0)) {
			String t = line.substring(i + ", ".length(), j);
			if (t == null) {
				return 0L;
			}
			if (!t.startsWith("0x")) {
				t = "0x" + t;
			}

			return getStringToLong(t);
		}
		return 0L;
	}

	/**
	 * Long.decode, then KB to bytes: "total 512K" gives 524288; non-numeric text throws
	 * NumberFormatException.
	 */
	public long readTotal(String line) {
		String id = "total ";
		int i = line.lastIndexOf(id);
		if (i >= 0) {
			int j = line.substring(i).indexOf("K");

			if (j >= 0) {
				String t = line.substring(i + id.length(), j + i);

				if (t == null) {
					return 0L;
				}

				return Long.decode(t).longValue() * 1024L;
			}
		}
		return 0L;
	}

	/**
	 * Same as readTotal for the value after the last "used ".
	 */
	public long readUsed(String line) {
		String id = "used ";
		int i = line.lastIndexOf(id);
		if (i >= 0) {
			int j = line.substring(i).indexOf("K");

			if (j >= 0) {
				String t = line.substring(i + id.length(), j + i);

				if (t == null) {
					return 0L;
				}

				return Long.decode(t).longValue() * 1024L;
			}
		}
		return 0L;
	}

	/**
	 * Only the first entry with the exact timestamp is used; no match or a null list gives "".
	 */
	String returnPolicy(Attribute[] list, long timestamp) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].getTimestamp() == timestamp) {
					return "<BR><BR><B>Configuration</B><BR>" + list[i].getAttributes();
				}
			}
			return "";
		}
		return "";
	}

	public void stop() {
		this.canceled = true;
		this.statMessage = null;
	}
	
	String processJ92(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile){
		long filePointer = 0;
		StringBuffer rt = new StringBuffer();
		String[] messageLine = null;
		long numberOfExplicitGC = 0L;
		Date dt = new Date();
		ParsePosition pp = new ParsePosition(0);
		int innerGC = 0;
		int pinIdx = 0;
		long dosed = 0;
		long pinned = 0;
		long classes = 0;
		long maxClass = 0;
		long maxClassTS = 0;
		long maxPinned = 0;
		long maxPinnedTS = 0;
		long maxDosed = 0;
		long maxDosedTS = 0;
		long pCluster = 0;
		Boolean found = null;		
		long lineNumber = 0; 
		long fileLocation = 0;				
		gi = new GCInfo();
		gi.file = file;
		gi.type  = 1;
		Vector<String> systemGCCauseV = new Vector<String>(10, 100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		String line = new String();
		Vector<String> line2 = new Vector<String>(1);
		int result = 0;
		int progress = 0;
		int p = 0;
		int i = 0;
		int j = 0;
		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		gi.numberOfSet = 0;
		int totalGC = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int numberOfMessages = 0;
		boolean incon = false;
		int attr = -1;
		StringBuffer use_content = new StringBuffer("");
		Attribute attribute = null;
		ArrayList attrList = new ArrayList();
		boolean hasIntervalLine = false;

		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in2 = new BufferedRandomAccessFile( file, "r" );			
			line = in2.readLineBuffered();
			if (line != null)
				line = line.trim();
			lineNumber++;
			if (line != null)
				fileLocation += line.length(); 
			while ( line != null ) {					
				line = line.trim();
				if( line.length() == 0 ) {
					line = in2.readLineBuffered();
					lineNumber++;
					continue;						
				}
				if (line.length() >= 2 && line.charAt(0) == '0')
					line = line.substring(1);

				if (line.indexOf("<verbosegc") >= 0) {
					incon = true;
				} else if (line.indexOf("</af>") >= 0 || line.indexOf("</sys>") >= 0 || line.indexOf("</con>") >= 0 
						|| line.indexOf("</gc>") >= 0	) {
					incon = false;
				} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 
						|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0) {
					incon = true;
				} else if (line.indexOf("</verbosegc") >= 0) {
					incon = false;
				}
				if (incon && line.indexOf("<gc-start id=\"") >= 0)
					totalGC++;

				if (isOOM(line) ) {
					outOfHeapSpace++;
					numberOfMessages++;
				} else if (hasMessageJ9(line)) {
					numberOfMessages++;
				}
				
				if (isThreadDump(line) != 0) {
					threadDump++;
				}				
				
				line = in2.readLineBuffered();
				lineNumber++;
				if (line != null) {
					fileLocation += line.length();
				}
				current = (int) ((float)100 * (float)fileLocation/(float)fileSize);
				overall = (int) ((float)30 * (float)fileLocation/(float)fileSize);
			}
			in2.close();
		} catch (final Exception e) {
			final String errString = "Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
			System.out.println(errString);				
			if( headless == false ) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}

		if (totalGC == 0) {
			if( headless == false ) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		if (totalGC > Integer.MAX_VALUE) {
			if( headless == false ) {
				JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format((long)Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);					
				jp.dispose();
			}
			done = true;
			return "Cannot process more than " + numberFormatter.format((long)Integer.MAX_VALUE) + " entries";
		}		
				
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.timestamp = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeNursery = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalNursery = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeNurseryBefore = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalNurseryBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeBefore = new long[totalGC];
		gi.freeMemAfter = new long[totalGC];
		gi.freeMemBefore = new long[totalGC];
		gi.totalMemAfter = new long[totalGC];
		gi.totalMemBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.free = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.total = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.mark = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.sweep = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.compact = new long[totalGC];				
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.af = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.since = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.sinceJ9 = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.completed = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.ngc = new int[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.gccompleted = new long[totalGC];
		gi.exclusiveDuration = new float[totalGC];
		gi.filePointer = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.naf = new int[totalGC];
		gi.freeSOA = new long[totalGC];
		gi.freeLOA = new long[totalGC];		
		gi.totalSOA = new long[totalGC];
		gi.totalLOA = new long[totalGC];		
		gi.totalBeforeSOA = new long[totalGC];
		gi.totalBeforeLOA = new long[totalGC];
		gi.freeBeforeSOA = new long[totalGC];
		gi.freeBeforeLOA = new long[totalGC];
		gi.j9collection = new int[totalGC];	
		if (outOfHeapSpace != 0) {
			if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*outOfHeapSpace) +" bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		if (threadDump != 0) {
			gi.threadDump = null; // only the thread dump timestamps are kept
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		if (numberOfMessages != 0) {
			if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*numberOfMessages) +" bytes.");
			gi.messages = new int[numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		lineNumber = 0;
		boolean found2 = false;
		boolean anyGC = false;
		boolean newStart = false;
		statMessage = "Parsing verbosegc log file";
		totalGC = -1;	
		nextGcNumber = 0;
		gcNumber = 0;
		long afSize = 0L;
		int afNumber = 0;
		long afSince = 0L;
		fileLocation = 0;
		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		incon = false;
		String at = null;
		String value = null;
		
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in2 = new BufferedRandomAccessFile( file, "r" );
			filePointer = in2.getBufferedFilePointer();
			line = in2.readLineBuffered();
			if (line != null)
				line = line.trim();
			lineNumber++;
			if (line != null)
				fileLocation += line.length(); 
			while ( line != null ) {
				if (line.length() >= 2 && line.charAt(0) == '0')
					line = line.substring(1);				
				
				if (line.indexOf("<verbosegc") >= 0) {
					incon = true;
					if (newStart && anyGC == false) {
						// we reuse previous <verbosegc>
					} else {
						gi.numberOfSet++;
					}
					afNumber = 0;
					found2 = true;
					newStart = true;
					anyGC = false;
				} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0
						|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<sys-start id=") >= 0) {
					incon = true;
					anyGC = true;
					if (found2 == false) {
						gi.numberOfSet++;
						afNumber = 0;
						found2 = true;
					}
				} else if (line.indexOf("</verbosegc") >= 0) {
					incon = false;
					found2 = true;
				}
				
				current = (int) ((float)100 * (float)fileLocation/(float)fileSize);
				overall =  30 + (int) ((float)40 * (float)fileLocation/(float)fileSize);
				long threadts = isThreadDump(line);
				if (threadts != 0) {
					if (threadts > 1)
						gi.threadDumpTimeStamp[tdi] = threadts;
					tdi++;
				}	
				if (isOOM(line) ) {
					gi.outOfHeapSpace[oomi++] = totalGC;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else if (hasMessageJ9(line)) {
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else if ((attr = line.indexOf("<attribute name=\"")) >= 0) {
					int val = line.indexOf("\" value=\"");
					if (val > 0) {
						at = null;
						value = null;
						int st = line.substring(attr + "<attribute name=\"".length()).indexOf('"');
						if (st > 0) {
							at = line.substring(attr + "<attribute name=\"".length(), attr + "<attribute name=\"".length()+st);
						}
						int st2 = line.substring(val + "\" value=\"".length()).indexOf('"');
						if (st2 > 0) {
							value = line.substring(val + "\" value=\"".length(), val + "\" value=\"".length()+st2);
							if (value.startsWith("0x")) {
								long v = -1L;
								try {
									v = Long.parseLong(value.substring(2),16);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (v != -1L) {
									value = numberFormatter.format(v);
									if (at.indexOf("HeapSize") > 0) {
										value = value + " bytes";
									}
								}
							} else if (at.indexOf("physicalMemory") >= 0) {
								long v = -1L;
								try {
									v = Long.parseLong(value);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (v != -1L) {
									value = numberFormatter.format(v) + " bytes";
								}
							}
						}
						if (at != null & value != null) {
							if (attribute == null) {
								attribute = new Attribute();
							}
							attribute.setAttributes(attribute.getAttributes() + at + " : " + value + "<BR>");
						}
					}
				} else if ((attr = line.indexOf("<vmarg name=\"")) >= 0) {
					int st = line.substring(attr + "<vmarg name=\"".length()).indexOf('"');
					if (st > 0) {
						at = line.substring(attr + "<vmarg name=\"".length(), attr + "<vmarg name=\"".length()+st);
						if (at != null) {
							if (attribute == null) {
								attribute = new Attribute();
							}
							attribute.setAttributes(attribute.getAttributes() + "vm argument : " + at + "<BR>");
						}
					}
				}
				
				if (incon) {
					if (line.indexOf("<af-end>") >= 0) {
						inAF = false;
					} else if (line.indexOf("</sys-end>") >= 0) {
						inSG = false;
					} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0
							|| line.indexOf("<con-start event=\"collection\"") >= 0
							|| line.indexOf("<concurrent-collection-start id=") >= 0
							|| line.indexOf("<allocation-taxation id=") >= 0) {
						if (line.indexOf("<con-start event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						if (line.indexOf("<af-start id=") >= 0) {
							inAF = true;
						} else {
							inAF = false;
						}
						if (line.indexOf("<sys-start id=") >= 0) {
							numberOfExplicitGC++;
							inSG = true;
						}
						afterGC = false;
						i = line.indexOf(" id=\"");
						if (i > 0) {
							totalGC++;
						}
						if( totalGC >= gi.naf.length ) break;
						
						hasIntervalLine = false;	
						if( i != -1 ) {
							j = line.indexOf("\" totalBytesRequested=\"");
							if (j >= 0) {
								k = line.indexOf("\" timestamp=\"");
								if (k >= 0) {
									if( totalGC >= 0 && i != -1 ) {
										gi.af[totalGC] = Long.parseLong( line.substring(j+("\" totalBytesRequested=\"").length(), k));
									}
									afNumber = Integer.parseInt(line.substring(i+(" id=\"").length(), j));			
								}
							} else {
								String subString = line.substring(i+(" id=\"").length());
								k = subString.indexOf('"');
								if (k >= 0) {
									afNumber = Integer.parseInt(subString.substring(0,k));	
								}
							}
							gi.naf[totalGC] = afNumber;
							j = line.indexOf("\" timestamp=\"");
							if( j != -1 ) {
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if( k != -1 ) {
									try { 
										dt = formatter6.parse( line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException e1) {
										try { 
											dt = formatter2.parse( line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException e2) {
											try { 
												dt = formatterUS.parse( line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException e3) {
												try { 
													dt = formatter2US.parse( line.substring(j+"\" timestamp=\"".length(), k));										
												} catch (ParseException e4) {
													try { 
														dt = formatterES.parse( line.substring(j+"\" timestamp=\"".length(), k));														
													} catch (ParseException e44) {
														try { 															
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															if(si > 0) {
																dt = formatter2.parse( s.substring(si+1));
															} else {
																throw new java.text.ParseException("", 0);
															}
														} catch (ParseException e5) {
															final String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
															System.out.println(errString);																	
															if( headless == false ) {
																ha.handleException(e4);																	
																jp.dispose();																	 
															}
															done = true;
															return errString+"<BR>"+getStackTrace(e4);									
														}
													}
												}
											}
										}
									}
									timestamp = dt.getTime();
									if (attribute != null) {
										attribute.setTimestamp(timestamp);
										attrList.add(attribute);
										attribute = null;
									}
									i = line.indexOf("\" />");
									if( i != -1 ) {
										gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+("\" intervalms=\"").length(), i)));		
									}
								}
							}
						}								
					} else {
						if (line != null)
							line = line.trim();
						if (line.length() >= 2 && line.charAt(0) == '0')
							line = line.substring(1);
						
						if (line.indexOf("</gc-end>") >= 0) {									
							inGC = false;
						} else if ((i = line.indexOf("<gc-start id=\"")) >= 0) {
							if( totalGC >= 0 ) {
								if (line.indexOf("scavenge") >= 0) {
									gi.j9collection[totalGC] = 2;
								} else {
									gi.j9collection[totalGC] = 1;
								}										
								innerGC++;	
								if (innerGC > 1) {
									totalGC++;
								}
								inGC = true;
								if (inAF)
									gi.naf[totalGC] = afNumber;
								gi.timestamp[totalGC] = timestamp;
								j = line.indexOf("\" type=");
								if (j > 0) {
									gi.ngc[totalGC] = Integer.parseInt(line.substring(i+("<gc-start id=\"").length(), j));
								}
							}
						} else if (line.indexOf("tenure\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBefore[totalGC] = Long.parseLong( line.substring(line.indexOf("tenure\" free=\"")+("tenure\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.free[totalGC] = Long.parseLong( line.substring(line.indexOf("tenure\" free=\"")+("tenure\" free=\"").length(), i) );
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.total[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}						
						} else if (line.indexOf("soa\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBeforeSOA[totalGC] = Long.parseLong( line.substring(line.indexOf("soa\" free=\"")+("soa\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBeforeSOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeSOA[totalGC] = Long.parseLong( line.substring(line.indexOf("soa\" free=\"")+("soa\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( debug && gi.freeSOA[totalGC] == 0 ) System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
										if( j != -1 ) {
											gi.totalSOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}	
						} else if (line.indexOf("loa\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBeforeLOA[totalGC] = Long.parseLong( line.substring(line.indexOf("loa\" free=\"")+("loa\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBeforeLOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeLOA[totalGC] = Long.parseLong( line.substring(line.indexOf("loa\" free=\"")+("loa\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.totalLOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}						
						} else if (line.indexOf("nursery\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeNurseryBefore[totalGC] = Long.parseLong( line.substring(line.indexOf("nursery\" free=\"")+("nursery\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalNurseryBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeNursery[totalGC] = Long.parseLong( line.substring(line.indexOf("nursery\" free=\"")+("nursery\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.totalNursery[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}														
						} else if( line.indexOf("<mem-info id=\"") >= 0) {
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");
								j = line.indexOf("\" free=\"");
								if( i > j && j > 0 ) {
									k = line.indexOf("\" percent=\"");
									if( afterGC == false ) {	
										gi.freeMemBefore[totalGC] = Long.parseLong( line.substring(j+("\" free=\"").length(), i) );											
										if( k > 0 ) gi.totalMemBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), k) );									
									} else {	
										gi.freeMemAfter[totalGC] = Long.parseLong( line.substring(j+("\" free=\"").length(), i) );		
										if( k > 0 ) gi.totalMemAfter[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), k) );
									}
								}					
							}
						} else if (line.indexOf("<time totalms=\"") >= 0) { 						
							if( totalGC >= 0 ) {
								i = line.indexOf("\" />");
								if( i != -1 && inGC) {
									gi.gccompleted[totalGC] = (long)Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+("<time totalms=\"").length(), i));
									gi.completed[totalGC] = gi.gccompleted[totalGC];
								}							
							}																	
						} else if( totalGC >= 0 ) {
							if (line.indexOf("<gc-op id=") >= 0) {
								i = line.indexOf("type=\"mark\" timems=\"");
								j = line.indexOf("\" contextid=");
								if (i >= 0 && j >= 0) {
									gi.mark[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"mark\" timems=\"").length(), j));
								}
								i = line.indexOf("type=\"sweep\" timems=\"");
								if (i >= 0 && j >= 0) {
									gi.sweep[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"sweep\" timems=\"").length(), j));
								}
								i = line.indexOf("type=\"compact\" timems=\"");
								if (i >= 0 && j >= 0) {
									gi.compact[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"compact\" timems=\"").length(), j));
								}
							} else if ((i = line.indexOf("<gc-end id=")) >= 0) {
								afterGC = true;
								i = line.indexOf("\" durationms=\"");
								j = line.indexOf("\" timestamp=\"");
								if (i >= 0 && j >= 0) {
									gi.gccompleted[totalGC] = (long)Float.parseFloat(line.substring(i+("\" durationms=\"").length(), j));
									if (inAF)
										gi.completed[totalGC] = gi.gccompleted[totalGC];
								}
							} else if ((i = line.indexOf("<exclusive-end id=")) >= 0) {
								i = line.indexOf("\" durationms=\"");
								if (i >= 0) {
									String s = line.substring(i+("\" durationms=\"").length());
									if (s != null) {
										j = s.indexOf('"');
										float exclusiveDuration = Float.parseFloat(s.substring(0,j));
										gi.exclusiveDuration[totalGC] = exclusiveDuration;
									}
								}
							}
						}
					}
				}
								
				filePointer = in2.getBufferedFilePointer();
				line = in2.readLineBuffered();
				if (line != null)
					line = line.trim();
				lineNumber++;
				if (line != null)
					fileLocation += line.length(); 
			}
			in2.close();
						
			if (newStart) {
				if (anyGC == false) {
					gi.numberOfSet--;
				}
			}
			
		} catch (final Exception e) {
			final String errString = "Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
			System.out.println(errString);
			if( headless == false ) {
				ha.handleException(e);						
				jp.dispose();
			}
			done = true;
			return errString+"<BR>"+getStackTrace(e);					
		}	
		Attribute[] attrArray = null;
		if (attrList.size() > 0) {
			attrArray = new Attribute[attrList.size()];
			attrArray = (Attribute[])attrList.toArray(attrArray);	
		}
		attrList = null;
		current = 0;
		overall = 70;
		if (totalGC < 0) {
			gi.numberOfSet = 0;
		}
		gi.totalGC = totalGC;
		gi.numberOfAF = 0;
		for (i = 0; i < gi.free.length; i++) {
			if (gi.af[i] != 0L) {
				gi.numberOfAF++;
			}
		}
		
		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0;
		int tempOverhead = 0;
		int maxOverheadIndex = 0;
		long maxLO = 0L;
		int numberOfLO = 0;
		int maxLOIndex = 0;
		int numberOf100 = 0;
		int nGC = 999999999;
		int start = 0;
		long sinceAll = 0L;
		long completedAll = 0L;
		long gcCompletedAll = 0L;
		long usageAll = 0L;
		long maxUsage = 0L;
		int maxUsageIndex = 0;
		long cycle = 0L;

		for (i = 0; i < gi.free.length; i++) {
			sinceAll += gi.sinceJ9[i];
			completedAll += gi.completed[i];
			gcCompletedAll += gi.gccompleted[i];
			if (gi.naf[i] == 0) numberOfExplicitGC++;
			usageAll += gi.total[i] - gi.free[i];
			if (gi.total[i] - gi.free[i] > maxUsage) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			if (gi.totalBefore[i] - gi.freeBefore[i] > maxUsage) {
				maxUsage = gi.totalBefore[i] - gi.freeBefore[i];
				maxUsageIndex = i;
			}
			
			current = 100 * i / gi.free.length;
			if( gi.ngc[i] < nGC ) {				
				
				if( i != 0 ) {										
					if( hasOOM(start, i-1) == false ) {
						trend = trend + "<li>" + getTrend(start, i-1) + "</li>";
					}
					int[] aoomIndex = indexOfOOM(start, i-1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						for (int l = 0; l < aoomIndex.length; l++) {
							oomIndex = aoomIndex[l];
							if (l == 0) {
								summary = summary + "<TR><TD rowspan=\"" + aoomIndex.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary = summary + "<TR>";
							}
							if( getRequested(oomIndex) > gi.free[oomIndex] ) {
								summary = summary + "<TD>Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
								summary = summary + "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																		  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																		  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";			
							} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
								summary = summary + "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
								                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
								                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
								                          			  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {																				
								summary = summary + "<TD>Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					
							} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && 
									( ( (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex]) *100F <= cfg.exhaustion)) { 
								summary = summary + "<TD>Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																		  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																		  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					 
							} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && 
									( ( (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex]) *100F <= cfg.exhaustion)) { 
								summary = summary + "<TD>Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" + 
								"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
								                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
								                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
							    									  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					
							} else if( getOverhead(oomIndex) >= 95 ) {
									summary = summary + "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
									"<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option." +
									"<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
							} else if(isSOAFragmented(oomIndex)) {
								summary = summary + "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if(isLOAFragmented(oomIndex)) {
								summary = summary + "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (100F * (float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag) {
								summary = summary + "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (getRequested(oomIndex) >= cfg.large*1024*1024) { 
								summary = summary + "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management." + 
								"<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request" + 
								"<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size." +
    							"<BR>Please refer to the following document for more details:" + 
					    		"<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size" +
					    		"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523" +												 
								"<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB)." + 
								"<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" + 
						        "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 				             
 						        "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 				             					             								             
						        "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +
								"<BR>Example:"+ 
								"<BR>-Xloratio0.2"+
								"<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+								
								"<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+ 
								"<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])"+
								"<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
								"<BR>1024 MB / (1 - 0.3) = 1462 MB"+
								"<BR>Please refer to the following document for more details:" +
								"<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later" +
								"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";																
							} else if( getRequested(oomIndex) > 0 ) {
								summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else {
								summary = summary + "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}
					} else {
						int oh = getOverhead(start, i-1);
						if (oh < cfg.overheadRatio) {
							summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start])+ "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i-1);																		
						} else {
							summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i-1);
						}
					}
					start = i;
				}				
			}
			if( i+1 == gi.free.length ) {
				if( hasOOM(start, i) == false ) {
					trend = trend + "<li>" + getTrend(start, i) + "</li>";
				}
				int[] oomIndexa = indexOfOOM(start, i);
				if (oomIndexa != null) {
					int oomIndex = 0;
					for (int l = 0; l < oomIndexa.length; l++) {
						oomIndex = oomIndexa[l];
						if (l == 0) {
							summary = summary + "<TR><TD rowspan=\"" + oomIndexa.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
						} else {
							summary = summary + "<TR>";
						}
						if( getRequested(oomIndex) > gi.free[oomIndex] ) {						
							summary = summary + "<TD>Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";						 
						} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
							summary = summary + "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																	  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																	  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";			
						} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
							summary = summary + "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
							                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
							                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
							                          			  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";						
						} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {						
							summary = summary + "<TD>Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";						 																
						} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && 
								( ( (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex]) *100F <= cfg.exhaustion)) {								
							summary = summary + "<TD>Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																	  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																	  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																
						} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && 
								( ( (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex]) *100F <= cfg.exhaustion)) {								
							summary = summary + "<TD>Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
							                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
							                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
														    	  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																						
						} else if( getOverhead(oomIndex) >= 95 ) {
							summary = summary + "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option." +
							"<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";																		
						} else if(isSOAFragmented(oomIndex)) {
							summary = summary + "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if(isLOAFragmented(oomIndex)) {
							summary = summary + "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested(oomIndex) > 0 && 100F * (float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag) {								
							summary = summary + "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested(oomIndex) >= cfg.large*1024*1024) {
							summary = summary + "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management." + 
							"<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request" +
							"<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size." +
							"<BR>Please refer to the following document for more details:" + 
				    		"<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size" +
				    		"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523" +												 
							"<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB)." + 
							"<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" + 
					        "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 				             
					        "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 				             					             								             
					        "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +
							"<BR>Example:"+ 
							"<BR>-Xloratio0.2"+
							"<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+								
							"<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+ 
							"<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])"+
							"<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
							"<BR>1024 MB / (1 - 0.3) = 1462 MB"+
							"<BR>Please refer to the following document for more details:" +
							"<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later" +
							"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";																							
						} else if( getRequested(oomIndex) > 0 ) {
							summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else {
							summary = summary + "<TD>Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}
				} else {
					int oh = getOverhead(start, i);
					if (oh < cfg.overheadRatio) {
						summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i);																		
					} else {
						summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead" + "<TD>" + getTrendAnalysis(start, i);
					}
				}
			}
			nGC = gi.ngc[i];

			if( isStartPoint(i) == false ) { 				
				tempOverhead = getOverhead(i);
				if( tempOverhead == 100 ) numberOf100++;	
				if( tempOverhead > maxOverhead ) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			} 									
			
			if( gi.af[i] > cfg.large*1024*1024) numberOfLO++;
			if( gi.af[i] > maxLO ) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}			
		}				

		overall = 90;
		current = 0;
		String report = "";
		StringBuffer error = new StringBuffer();			
		long lastValidTimestamp = gi.timestamp[gi.timestamp.length-1];		
		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n--) {
				lastValidTimestamp = gi.timestamp[n];
				if (lastValidTimestamp != 0) {
					break;
				}
			}
		}		
		report = report + "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : " + decimalFormat.format((float)completedAll*100/(float)(lastValidTimestamp - gi.timestamp[0])) + "%</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : " + maxOverhead + "% (" + formatter.format(new Date(gi.timestamp[maxOverheadIndex])) + ")" + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span> : " + numberFormatter.format(numberOf100) + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : " + numberFormatter.format(completedAll/1000) + " seconds </li>";			
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span> : " + numberFormatter.format(numberOfExplicitGC) + "</li>";			
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date(gi.timestamp[maxLOIndex])) + ")</li>";					
		if( numberOfLO > 0 ) {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes</B></span> : " + numberFormatter.format(numberOfLO) + "</li>";			
		} else {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";			
		}
		if( maxClass > 0L ) {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format(maxClass)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format(maxDosed)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format(maxPinned)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format((long)(maxClass*1.1f))+ " or greater</li>";
		}					
		if (outOfHeapSpace != 0) {
			report = report + "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>" +
			"(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
			for( i = 0; i < gi.outOfHeapSpace.length; i++ ) {
				current = 100 * i / gi.outOfHeapSpace.length;
				int oomIndex = gi.outOfHeapSpace[i];
				
				if( oomIndex >= 0 ) { 
					if( isExhausted(oomIndex) ) {						
						report = report + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isLOAExhausted(oomIndex) ) {				
						report = report + "Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isSOAExhausted(oomIndex) ) {				
						report = report + "Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {
						report = report + "Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if (isSOAExhausting(oomIndex) ) { 
						report = report + "Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";						
					} else if (isLOAExhausting(oomIndex) ) { 
						report = report + "Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( getOverhead(oomIndex) >= 95 ) {
						report = report + "Excessive Garbage Collection detected. " + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>"; 
					} else if( isSOAFragmented(oomIndex) ) {
						report = report + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available "+ formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isLOAFragmented(oomIndex) ) {
						report = report + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available "+ formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";											
					} else if( isFragmented(oomIndex) ) {						
						report = report + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";						
					} else if ( getRequested(oomIndex) > 0 ) {
						report = report + "Large object request:could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else {
						report = report + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes of requested space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					}
				}
			}
		}		
		if (numberOfMessages != 0) {
			int messageNumber = 0;
			error.append("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for( i = 0; i < gi.messages.length; i++ ) {
				if (i >= cfg.limit) {
					error.append("<BR><BR>");
					error.append("There are ");
					error.append(numberFormatter.format(gi.messages.length - cfg.limit));
					error.append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
					error.append("<BR><BR>");
					break;
				}					
				current = 100 * i / gi.messages.length;				
				int mIndex = gi.messages[i];
				messageNumber = findMessageJ9(messageLine[i]);
				if( messageNumber >= 0 ) { 					
					if (mIndex >= 0) {
						error.append("<B>[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
						error.append(messageLine[i]);
						error.append("</B>");
					} else { 
						error.append("<B>");
						error.append(messageLine[i]);
						error.append("</B>");
					}					
					if( Messages.message50[messageNumber][1].length() != 0 ) {
						error.append("<BR><B>Explanation: </B>");
						error.append(Messages.message50[messageNumber][1]);
					}
					if( Messages.message50[messageNumber][2].length() != 0 ) {
						error.append("<BR><B>System action: </B>");
						error.append(Messages.message50[messageNumber][2]);
					}
					if( Messages.message50[messageNumber][3].length() != 0 ) {
						error.append("<BR><B>User response: </B>");
						error.append(Messages.message50[messageNumber][3]);
					}
					error.append("<BR><BR>");
				} else if (mIndex >= 0) {
					error.append("<B>[");
					error.append(formatter.format(new Date(gi.timestamp[mIndex])));
					error.append("] ");
					error.append(messageLine[i]);
					error.append("</B>");
					error.append("<BR><BR>");					
				}
				
			}
		}		
		
		gi.summary = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + 
		gi.file.getAbsolutePath() + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : " + 
		gi.numberOfSet + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + 
		gi.free.length + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + 
		gi.numberOfAF + 
		"</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + 
		formatter.format(new Date(gi.timestamp[0])) + 
		"</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + 
		formatter.format(new Date(gi.timestamp[gi.free.length-1])) + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + 
		outOfHeapSpace + "</li>" + 
		report + 
		"<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + 		
		"<TABLE border=\"1\">" + summary + "</TABLE><BR>" + error +
		"</ul></html>";

		String chartString = "";	
		if( headless == false ) {
			ha.ti.gcList.add(gi);					
		} else {
			if (cvsoutputfile == null) {  
				chartString = generateChart(gi, 1, option);  
			}
		}
		
		return gi.summary + chartString;
	}
	
	/*
	 * Parses a J9 verbose GC log in two passes (first counting entries, then filling GCInfo)
	 * and builds the HTML summary, the report and the list of JVM messages.
	 */
	String processJ9MergedBroken (File file, Configuration cfg, boolean headless, String option, String cvsoutputfile)
	{
		// Byte offset of the start of the line being parsed, recorded before each read.
		long filePointer = 0;
		StringBuffer sb = new StringBuffer ();
		String [] messageLine = null;
		long numberOfExplicitGC = 0;
		Date dt = new Date ();
		ParsePosition parsePosition = new ParsePosition (0);
		
		int innerGC = 0;
		int pinIdx = 0;
		long dosed = 0;
		long pinned = 0;
		long classes = 0;
		
		long maxClass = 0;
		long maxClassTS = 0;
		long maxPinned = 0;
		long maxPinnedTS = 0;
		long maxDosed = 0;
		long maxDosedTS = 0;
		long pCluster = 0;
		Boolean found = null;
		long lineNumber = 0;
		long fileLocation = 0;
		gi = new GCInfo ();
		gi.file = file;
		gi.type = 1;
		Vector<String> tempObj = new Vector<String> (10, 100);
		int index = 0;
		
		int totalNames = 0;
		long totalNodes = 0;
		String str = new String ();
		Vector<Object> tempList = new Vector<Object> (1);
		
		int result = 0;
		int progress = 0;
		int p = 0;
		int j = 0;
		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		gi.numberOfSet = 0;
		int gcCounter = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int numberOfMessages = 0;
		boolean inVerbosegc = false;
		int attr = -1;
		String at = null;
		String value = null;
		StringBuffer attr0 = new StringBuffer ("");
		ArrayList<Attribute> attrList = new ArrayList<Attribute> ();
		Attribute attribute = null;
		boolean shortIdPrefix = false;
		// Parse the Verbose GC log, searching for lines which contain certain strings.
		// The first pass only counts collections, messages and thread dumps to size the arrays.
		try {
			// First pass: only counts collections, heap failures, messages and thread dumps, so
			// that every array below can be sized exactly.
			long fileSize = file.length ();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile (file, "r");
			str = in.readLineBuffered ();
			if (str != null) {
				str = str.trim ();
			}
			lineNumber ++;
			if (str != null) {
				fileLocation += str.length ();
			}
			while (str != null) {
				// Lines are trimmed before matching, so indentation does not matter. Blank lines
				// are skipped but still counted in lineNumber.
				str = str.trim ();
				if (str.length () == 0) {
					str = in.readLineBuffered ();
					lineNumber ++;
					continue;
				}
				// A leading '0' is removed from lines of two or more characters, so a line such as
				// "0<gc type=..." still matches the startsWith tests below. A line holding just
				// "0" is kept.
				if (str.length () >= 2) {
	    			if (str.charAt (0) == '0') {
	    				str = str.substring (1);
	    			}
				}
				// inVerbosegc is on from a verbosegc or collection start tag until a closing tag.
				// Only gc-start and gc type lines inside that range are counted, and that count
				// sizes every per-collection array.
				if (str.indexOf ("<verbosegc") >= 0) {
					inVerbosegc = true;
				} else if (str.indexOf ("</af>") >= 0 || str.indexOf ("</sys>") >= 0 || str.indexOf ("</con>") >= 0 || str.indexOf ("</gc>") >= 0) {
					inVerbosegc = false;
				} else if (str.startsWith ("<af type=") || str.startsWith ("<sys id=") || str.startsWith ("<gc type=\"") || str.startsWith ("<con event=\"collection\"") || (str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0)) {
					inVerbosegc = true;
				} else if (str.indexOf ("</verbosegc") >= 0) {
					inVerbosegc = false;
				}
				if (inVerbosegc) {
					if (str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<gc type=\"") >= 0) {
						gcCounter ++;
					}
				}
				// Heap failures are counted as messages as well, so the messages array has room
				// for them. The second pass applies the same two tests in this order.
				if (isOOM (str)) {
					outOfHeapSpace ++;
					numberOfMessages ++;
				} else if (hasMessageJ9 (str)) {
					numberOfMessages ++;
				}
				if (isThreadDump (str) != 0) {
					threadDump ++;
				}
				str = in.readLineBuffered ();
				lineNumber ++;
				if (str != null) {
					fileLocation += str.length ();
				}
				// The first pass moves overall from 0 to 30. fileLocation sums trimmed line
				// lengths without terminators, so it lags behind the file size. Example: 500
				// counted characters of a 1,000-byte file give current 50 and overall 15.
				current = (int) (100.0f * fileLocation / fileSize);
				overall = (int) (30.0f * fileLocation / fileSize);
			}
			in.close ();
		} catch (Exception e) {
			// Any exception ends processing. The message names the line number, which starts at 1,
			// and the line text. In GUI mode the exception is also reported and the progress
			// dialog closed.
			String errorMessage = "Exception while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
			System.out.println (errorMessage);
			if (!headless) {
				ha.handleException (e);
				jp.dispose ();
			}
			done = true;
			return errorMessage + "<BR>" + getStackTrace (e);
		}
		// With no collection counted, every per-collection array would be empty, so processing
		// ends here.
		if (gcCounter == 0) {
			if (!headless) {
				JOptionPane.showMessageDialog (ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose ();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		
		if (gcCounter > Integer.MAX_VALUE) {
			if (!headless) {
				JOptionPane.showMessageDialog (ha, "Cannot process more than " + numberFormatter.format ((long)Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose ();
			}
			done = true;
			return "Cannot process more than " + numberFormatter.format ((long)Integer.MAX_VALUE) + " entries";
		}
		// With cfg.verbose set, each array allocation is logged before it happens, so the log
		// shows how far allocation got on a very large file.
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		// Every per-collection array gets one slot per counted collection. Slots the second pass
		// never reaches stay 0 and are still included in the loops over gi.free.length.
		gi.timestamp = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeNursery = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalNursery = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeNurseryBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalNurseryBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeBefore = new long [gcCounter];
		gi.freeMemAfter = new long [gcCounter];
		gi.freeMemBefore = new long [gcCounter];
		gi.totalMemAfter = new long [gcCounter];
		gi.totalMemBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.free = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.total = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.mark = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.sweep = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.compact = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.af = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		gi.since = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		gi.sinceJ9 = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.completed = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.ngc = new int [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.gccompleted = new long [gcCounter];
		gi.exclusiveDuration = new float [gcCounter];
		gi.filePointer = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.naf = new int [gcCounter];
		gi.freeSOA = new long [gcCounter];
		gi.freeLOA = new long [gcCounter];
		gi.totalSOA = new long [gcCounter];
		gi.totalLOA = new long [gcCounter];
		gi.totalBeforeSOA = new long [gcCounter];
		gi.totalBeforeLOA = new long [gcCounter];
		gi.freeBeforeSOA = new long [gcCounter];
		gi.freeBeforeLOA = new long [gcCounter];
		gi.j9collection = new int [gcCounter];
		// The failure and message arrays exist only when the first pass found some. The later
		// loops that read them are guarded by the same counts.
		if (outOfHeapSpace != 0) {
			if (cfg.verbose) {
				System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * outOfHeapSpace) + " bytes.");
			}
			gi.outOfHeapSpace = new int [outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		// gi.threadDump is null in both branches; only threadDumpTimeStamp is sized, one slot per
		// counted dump.
		if (threadDump != 0) {
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long [threadDump];
		} else {
			gi.threadDump = null;
		} 
		if (numberOfMessages != 0) {
			if (cfg.verbose) {
				System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * numberOfMessages) + " bytes.");
			}
			gi.messages = new int [numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		// Counters and flags are reset for the second pass. From here on gcCounter is a slot index
		// rather than a count.
		lineNumber = 0;
		boolean foundFlag = false;
		boolean anyGC = false;
		boolean newStart = false;
		statMessage = "Parsing verbosegc log file";
		// gcCounter starts at -1 and is advanced before a collection's data is written. The first
		// collection therefore lands at index 0, and every "gcCounter >= 0" guard below drops
		// detail lines read before any collection.
		gcCounter = -1;
		nextGcNumber = 0;
		gcNumber = 0;
		long afSize = 0;
		int afNumber = 0;
		long afSince = 0;
		fileLocation = 0;
		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		inVerbosegc = false;
		// The second pass fills the GCInfo arrays.
		try {
			long fileSize = file.length ();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile (file, "r");
			// filePointer is taken before each read, so it is the byte offset where the line now
			// in str starts. A cycle's slot stores the offset of its start tag.
			filePointer = in.getBufferedFilePointer ();
			str = in.readLineBuffered ();
			if (str != null) {
				str = str.trim ();
			}
			lineNumber ++;
			if (str != null) {
				fileLocation += str.length ();
			}
			while (str != null) {
				// Same stripping rule as in the first pass. Blank lines are not skipped here; they
				// simply match no tag.
				if (str.length () >= 2) {
	    			if (str.charAt (0) == '0') {
	    				str = str.substring (1);
	    			}
				}
				// A verbosegc header counts as a new set unless the previous header has had no
				// collection yet. Two headers in a row with nothing between them therefore count
				// once. Example: header, header, gc gives one set.
				if (str.indexOf ("<verbosegc") >= 0) {
					inVerbosegc = true;
					if (!newStart || anyGC) {
						gi.numberOfSet ++;
					}
					afNumber = 0;
					foundFlag = true;
					newStart = true;
					anyGC = false;
				} else if (str.indexOf ("<af type=\"") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0 || str.indexOf ("<gc type=\"") >= 0 || str.indexOf ("<sys id=\"") >= 0 || str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0 || str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<sys-start id=") >= 0) {
					inVerbosegc = true;
					anyGC = true;
					if (!foundFlag) {
						gi.numberOfSet ++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (str.indexOf ("</verbosegc") >= 0) {
					inVerbosegc = false;
					foundFlag = true;
				}
				// The second pass spans overall 30 to 70. Example: halfway through gives 30 + 20 =
				// 50.
				current = (int) (100.0f * fileLocation / fileSize);
				overall = 30 + (int) (40.0f * fileLocation / fileSize);
				// isThreadDump gives 0 for a line that is not a thread dump. Any other value is
				// counted, but only a value above 1 is stored as the dump's timestamp; otherwise
				// that slot stays 0.
				long threadts = isThreadDump (str);
				if (threadts != 0) {
					if (threadts > 1) {
						gi.threadDumpTimeStamp [tdi] = threadts; 
					}
					tdi ++;
				}
				// Each heap failure and each message is tagged with the slot index current when
				// its line was read, or -1 when it precedes every collection. The tests run in the
				// same order as in the first pass, which sized these arrays.
				if (isOOM (str)) {
					gi.outOfHeapSpace [oomi ++] = gcCounter;
					messageLine [messagei] = str;
					gi.messages [messagei ++] = gcCounter;
				} else if (hasMessageJ9 (str)) {
					messageLine [messagei] = str;
					gi.messages [messagei ++] = gcCounter;
				} else if ((attr = str.indexOf ("<attribute name=\"")) >= 0) {
					int val = str.indexOf ("\" value=\"");
					if (val > 0) {
						at = null;
						value = null;
						int st = str.substring (attr + "<attribute name=\"".length ()).indexOf ('"');
						if (st > 0) {
							at = str.substring (attr + "<attribute name=\"".length (), attr + "<attribute name=\"".length () + st);
						}
						int st2 = str.substring (val + "\" value=\"".length ()).indexOf ('"');
						if (st2 > 0) {
							value = str.substring (val + "\" value=\"".length (), val + "\" value=\"".length() + st2);
							// Hexadecimal values are shown as grouped decimals in the default
							// locale. Example: "0x40000000" becomes "1,073,741,824", with " bytes"
							// added when "HeapSize" appears in the name after its first character.
							// A value that fails to parse stays as written.
							if (value.startsWith ("0x")) {
								long v = -1;
								try {
									v = Long.parseLong (value.substring (2), 16);
								} catch (Exception e) {
									e.printStackTrace ();
								}
								if (v != -1) {
									value = numberFormatter.format (v);
									if (at.indexOf ("HeapSize") > 0) {
										value += " bytes";
									}
								}
							} else if (at.indexOf ("physicalMemory") >= 0) {
								long v = -1;
								try {
									v = Long.parseLong (value);
								} catch (Exception e) {
									e.printStackTrace ();
								}
								if (v != -1) {
									value = numberFormatter.format (v) + " bytes";
								}
							}
						}
						// Each name and value pair is appended as an HTML line to one pending
						// Attribute. It stays pending until a cycle with a timestamp claims it.
						if ((at != null) & (value != null)) {
							if (attribute == null) {
								attribute = new Attribute ();
							}
							attribute.setAttributes (attribute.getAttributes() + at + " : " + value + "<BR>");
						}
					}
				} else if ((attr = str.indexOf ("<vmarg name=\"")) >= 0) {
					int st = str.substring (attr + "<vmarg name=\"".length ()).indexOf ('"');
					if (st > 0) {
						at = str.substring (attr + "<vmarg name=\"".length (), attr + "<vmarg name=\"".length () + st);
						if (at != null) {
							if (attribute == null) {
								attribute = new Attribute ();
							}
							attribute.setAttributes (attribute.getAttributes() + "vm argument : " + at + "<BR>");
						}
					}
				}
				// Closing tags end the current allocation failure or system collection. Any cycle
				// start tag opens a new cycle.
				if (inVerbosegc) {
					if (str.indexOf ("<af-end>") >= 0 || str.indexOf ("</af>") >= 0) {
						inAF = false;
					} else if (str.indexOf ("</sys-end>") >= 0 || str.indexOf ("</sys>") >= 0) {
						inSG = false;
					} else if (str.indexOf ("<af type=") >= 0 || str.indexOf ("<sys id=") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0 || str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0 || str.indexOf ("<allocation-taxation id=") >= 0) {
						if (str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						// innerGC counts the gc tags inside the current cycle. Resetting it here
						// lets the first gc tag of a cycle reuse the slot the cycle tag opened.
						// Every further gc tag in the same cycle opens a slot of its own (see
						// innerGC > 1 below).
						innerGC = 0;
						if (str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<af type=") >= 0) {
							inAF = true;
						} else {
							inAF = false;
						}
						if (str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<sys id=") >= 0) {
							numberOfExplicitGC ++;
							inSG = true;
						}
						afterGC = false;
						// Only a cycle tag whose id follows another quoted attribute, matched as
						// `" id="`, opens a new slot by advancing gcCounter. A tag whose id is its
						// first attribute is read with the shorter ` id="` prefix and keeps
						// writing into the current slot.
						int ids = str.indexOf ("\" id=\"");
						if (ids == -1) {
							ids = str.indexOf (" id=\"");
							shortIdPrefix = true;
						} else {
							gcCounter ++;
							shortIdPrefix = false;
						}
						int length = 0;
						if (shortIdPrefix) {
							length = " id=\"".length ();
						} else {
							length = "\" id=\"".length ();
						}
						// The second pass advances gcCounter by different tests than the first
						// pass used to size the arrays. When the next slot would fall past them,
						// reading stops here and the rest of the file is ignored. The slots filled
						// so far are kept, and the stream is still closed after the loop.
						if (gcCounter >= gi.naf.length) {
							break;
						}
						if (ids != -1) {
							// Allocation-failure tags carry the requested size between
							// totalBytesRequested and timestamp, and the id between the id prefix
							// and totalBytesRequested. Other cycle tags take the id up to the next
							// quote. afNumber keeps its earlier value when no id is found.
							int ide = str.indexOf ("\" totalBytesRequested=\"");
							if (ide >= 0) {
								int ide2 = str.indexOf ("\" timestamp=\"");
								if (ide2 >= 0) {
									if (gcCounter >= 0) {
										if (ids != -1) {
											gi.af [gcCounter] = Long.parseLong (str.substring (ide + "\" totalBytesRequested=\"".length (), ide2));
										}
									}
									afNumber = Integer.parseInt (str.substring (ids + length, ide));
								}
							} else {
								String subString = str.substring (ids + length);
								int subidx = subString.indexOf ('"');
								if (subidx >= 0) {
									afNumber = Integer.parseInt (subString.substring (0, subidx));
								}
							}
							gi.naf [gcCounter] = afNumber;
							
							ide = str.indexOf ("\" timestamp=\"");
							// The timestamp is read between timestamp and intervalms. The slot's
							// file offset is recorded only when a timestamp attribute is present.
							if (ide != -1) {
								gi.filePointer [gcCounter] = filePointer;
								int ide2 = str.indexOf ("\" intervalms=\"");
								if (ide2 != -1) {
									// Formats are tried in a fixed order and the first that parses
									// wins: default locale with weekday, ISO style with fractional
									// seconds, no weekday, then the weekday and no-weekday shapes
									// in US and Spanish locales. The last attempt drops everything
									// up to the first space and parses the rest without a weekday.
									// If that also fails, the whole parse stops with an error
									// naming the line.
									try {
										dt = formatter.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
									} catch (ParseException ppe) {
										try {
											dt = formatter6.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
										} catch (ParseException pe) {
											try {
												dt = formatter2.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
											} catch (ParseException pe2) {
												try {
													dt = formatterUS.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
												} catch (ParseException pe3) {
													try {
														dt = formatter2US.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
													} catch (ParseException pe4) {
														try {
															dt = formatterES.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
														} catch (ParseException pe44) {
															try {
																String s = str.substring (ide + "\" timestamp=\"".length (), ide2);
																int si = s.indexOf (" ");
																if (si > 0) {
																	dt = formatter2.parse (s.substring (si + 1));
																} else {
																	throw new ParseException ("", 0);
																}
															} catch (ParseException pe5) {
																String errorMessage = "Date ParseException while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
																System.out.println (errorMessage);
																if (!headless) {
																	ha.handleException (pe4);
																	jp.dispose ();
																}
																done = true;
																return errorMessage + "<BR>" + getStackTrace (pe4);
															}
														}
													}
												}
											}
										}
									}
									// timestamp holds the cycle's start time. Each gc tag inside
									// the cycle copies it into its own slot.
									timestamp = dt.getTime ();
									// Pending attributes and vm arguments are stamped with this
									// cycle's time and stored, and the next ones start a fresh
									// Attribute. Each group therefore belongs to the first
									// timestamped cycle after it.
									if (attribute != null) {
										attribute.setTimestamp (timestamp);
										attrList.add (attribute);
										attribute = null;
									}
									int ide3 = str.indexOf ("\" />");
									if (ide3 != -1) {
										// intervalms is rounded to whole milliseconds: "1234.5"
										// gives 1235. since and sinceJ9 both take it. A later gc
										// type tag may overwrite since with its own interval,
										// while sinceJ9 keeps the cycle's.
										gi.since [gcCounter] = gi.sinceJ9 [gcCounter] = Math.round (Float.parseFloat (str.substring (ide2 + "\" intervalms=\"".length (), ide3)));
									}
								}
							}
						}
					} else {
						if (str != null) {
							str = str.trim ();
						}
						// The line was already stripped once at the top of the loop, so a second
						// leading '0' is removed here too: "00<gc ..." becomes "<gc ...".
						if (str.length () >= 2) {
							if (str.charAt (0) == '0') {
								str = str.substring (1);
							}
						}
						if (str.indexOf ("</gc-end>") >= 0 || str.indexOf ("</gc>") >= 0) {
							inGC = false;
						} else if (str.indexOf ("<minimum requested_bytes=\"") >= 0) {
							int ids = str.indexOf ("\" />");
							if (gcCounter >= 0 && ids != -1) {
								gi.af [gcCounter] = Long.parseLong (str.substring ("<minimum requested_bytes=\"".length (), ids));
							}
						} else if (str.indexOf ("<gc type=\"") >= 0) {
							if (gcCounter >= 0) {
								// A collection whose tag mentions scavenger is marked 2, any other
								// 1.
								if (str.indexOf ("scavenger") >= 0) {
									gi.j9collection [gcCounter] = 2;
								} else {
									gi.j9collection [gcCounter] = 1;
								}
								innerGC ++;
								// A second or later gc tag in the same cycle gets its own slot. It
								// inherits the cycle's timestamp and, inside an allocation
								// failure, the cycle's number.
								if (innerGC > 1) {
									gcCounter ++;
								}
								inGC = true;
								afterGC = true;
								if (inAF) {
									gi.naf [gcCounter] = afNumber;
								}
								gi.timestamp [gcCounter] = timestamp;
								int idi = str.indexOf ("\" totalid=\"");
								if (idi != -1) {
									int idj = str.indexOf ("\" intervalms=\"");
									if (idj != -1) {
										// totalid is stored in ngc. The analysis below starts a
										// new segment whenever ngc goes down.
										gi.ngc [gcCounter] = Integer.parseInt (str.substring (idi + "\" totalid=\"".length (), idj));
										
										int idk = str.indexOf ("\">");
										if (idk != -1) {
											gi.since [gcCounter] = Math.round (Float.parseFloat (str.substring (idj + "\" intervalms=\"".length (), idk)));
										}
									}
								}
							}
						} else if ((j = str.indexOf ("<gc-start id=\"")) >= 0) {
							if (gcCounter >= 0) {
								if (str.indexOf ("scavenge") >= 0) {
									gi.j9collection [gcCounter] = 2;
								} else {
									gi.j9collection [gcCounter] = 1;
								}
								innerGC ++;
								if (innerGC > 1) {
									gcCounter ++;
								}
								// gc-start does not set afterGC. Memory lines count as
								// after-collection values only from the matching gc-end tag on.
								inGC = true;
								if (inAF) {
									gi.naf [gcCounter] = afNumber;
								}
								gi.timestamp [gcCounter] = timestamp;
								// The collection number is taken between the id prefix and `"
								// type=`.
								k = str.indexOf ("\" type=");
								if (k > 0) {
									gi.ngc [gcCounter] = Integer.parseInt (str.substring (j + "<gc-start id=\"".length (), k));
								}
							}
						} else if (str.indexOf ("<tenured freebytes=\"") >= 0) {
							// Values must be plain decimal integers. A NumberFormatException here
							// aborts the whole parse through the catch below.
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									// afterGC decides which array a memory line fills. Lines
									// before the gc-end or gc type tag of the current collection
									// go to the Before arrays, and later lines go to the after
									// arrays. It is cleared at every cycle start.
									if (!afterGC) {
										int idj = str.indexOf ("<tenured freebytes=\"") + "<tenured freebytes=\"".length ();
										gi.freeBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<tenured freebytes=\"") + "<tenured freebytes=\"".length ();
										gi.free [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.total [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("tenure\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("tenure\" free=\"") + "tenure\" free=\"".length ();
										gi.freeBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("tenure\" free=\"") + "tenure\" free=\"".length ();
										gi.free [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.total [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<soa freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<soa freebytes=\"") + "<soa freebytes=\"".length ();
										gi.freeBeforeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<soa freebytes=\"") + "<soa freebytes=\"".length ();
										gi.freeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (debug && (gi.freeSOA [gcCounter] == 0)) {
											System.out.println (gcCounter + ":" + gi.freeSOA [gcCounter]);
										}
										if (idj != -1) { 
											gi.totalSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("soa\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("soa\" free=\"") + "soa\" free=\"".length ();
										gi.freeBeforeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("soa\" free=\"") + "soa\" free=\"".length ();
										gi.freeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (debug && (gi.freeSOA [gcCounter] == 0)) {
											System.out.println (gcCounter + ":" + gi.freeSOA [gcCounter]);
										}
										if (idj != -1) { 
											gi.totalSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<loa freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<loa freebytes=\"") + "<loa freebytes=\"".length ();
										gi.freeBeforeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<loa freebytes=\"") + "<loa freebytes=\"".length ();
										gi.freeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("loa\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("loa\" free=\"") + "loa\" free=\"".length ();
										gi.freeBeforeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("loa\" free=\"") + "loa\" free=\"".length ();
										gi.freeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<nursery freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<nursery freebytes=\"") + "<nursery freebytes=\"".length ();
										gi.freeNurseryBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNurseryBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<nursery freebytes=\"") + "<nursery freebytes=\"".length ();
										gi.freeNursery [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNursery [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("nursery\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("nursery\" free=\"") + "nursery\" free=\"".length ();
										gi.freeNurseryBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNurseryBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("nursery\" free=\"") + "nursery\" free=\"".length ();
										gi.freeNursery [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNursery [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<mem-info id=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								int idj = str.indexOf ("\" free=\"");
								// mem-info is read only when free comes before total in the line.
								if (ids > idj && idj > 0) {
									int idk = str.indexOf ("\" percent=\"");
									if (!afterGC) {
										idj = idj + "\" free=\"".length ();
										gi.freeMemBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										if (idk > 0) { 
											gi.totalMemBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idk));
										}
									} else {
										idj = idj + "\" free=\"".length ();
										gi.freeMemAfter [gcCounter] = Long.parseLong (str.substring (idj, ids));
										if (idk > 0) { 
											gi.totalMemAfter [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idk));
										}
									}
								}
							}
						} else if (str.indexOf ("<time totalms=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" />");
								if (ids != -1) {
									// Inside a gc tag the total is the collection's own time and
									// also becomes the cycle's completed time. Outside a gc tag
									// only the cycle time is set. Fractions are truncated: "12.9"
									// gives 12.
									if (inGC) {
										int idi = str.indexOf ("<time totalms=\"") + "<time totalms=\"".length ();
										gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (idi, ids));
										gi.completed [gcCounter] = gi.gccompleted [gcCounter];
									} else {
										int idi = str.indexOf ("<time totalms=\"") + "<time totalms=\"".length ();
										gi.completed [gcCounter] = (long) Float.parseFloat (str.substring (idi, ids));
									}
								}
							}
						} else if (str.indexOf ("<timesms mark=\"") >= 0) {
							// mark is read when sweep follows it. Each later field needs its own
							// end delimiter as well, so a line without compact keeps only mark.
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" sweep=\"");
								if (ids != -1) {
									int idj = str.indexOf ("<timesms mark=\"") + "<timesms mark=\"".length ();
									gi.mark [gcCounter] = (long) Float.parseFloat (str.substring (idj, ids));
									idj = str.indexOf ("\" compact=\"");
									if (idj != -1) { 
										gi.sweep [gcCounter] = (long) Float.parseFloat (str.substring (ids + "\" sweep=\"".length (), idj));
										int idk = str.indexOf ("\" total=\"");
										if (idk != -1) { 
											gi.compact [gcCounter] = (long) Float.parseFloat (str.substring (idj + "\" compact=\"".length (), idk));
											ids = str.indexOf ("\" />");
											if (ids != -1) {
												gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (idk + "\" total=\"".length (), ids));
											}
										}
									}
								}
							}
						} else if (gcCounter >= 0) {
							// All three phase times end at the same contextid delimiter. Whichever
							// of the types appears fills its array.
							if (str.indexOf ("<gc-op id=") >= 0) {
								int ids = str.indexOf ("type=\"mark\" timems=\"");
								int idj = str.indexOf ("\" contextid=");
								if (ids >= 0 && idj >= 0) {
									gi.mark [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"mark\" timems=\"".length (), idj));
								}
								ids = str.indexOf ("type=\"sweep\" timems=\"");
								if (ids >= 0 && idj >= 0) {
									gi.sweep [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"sweep\" timems=\"".length (), idj));
								}
								ids = str.indexOf ("type=\"compact\" timems=\"");
								if (ids >= 0 && idj >= 0) {
									gi.compact [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"compact\" timems=\"".length (), idj));
								}
							} else if (str.indexOf ("<gc-end id=") >= 0) {
								// From gc-end on, memory lines fill the after arrays. The duration
								// becomes the cycle's completed time only inside an allocation
								// failure.
								afterGC = true;
								int ids = str.indexOf ("\" durationms=\"");
								int ide = str.indexOf ("\" timestamp=\"");
								if (ids >= 0 && ide >= 0) {
									gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (ids + "\" durationms=\"".length (), ide));
									if (inAF) {
										gi.completed [gcCounter] = gi.gccompleted [gcCounter];
									}
								}
							} else if (str.indexOf ("<exclusive-end id=") >= 0) {
								int ids = str.indexOf ("\" durationms=\"");
								if (ids >= 0) {
									// The exclusive duration is read up to the next quote and kept
									// as float milliseconds.
									String s = str.substring (ids + "\" durationms=\"".length ());
									if (s != null) {
										int ide = s.indexOf ('"');
										float exclusiveDuration = Float.parseFloat (s.substring (0, ide));
										gi.exclusiveDuration [gcCounter] = exclusiveDuration;
									}
								}
							}
						}
					}
				}
				filePointer = in.getBufferedFilePointer ();
				str = in.readLineBuffered ();
				if (str != null) {
					str = str.trim ();
				}
				lineNumber ++;
				if (str != null) {
					fileLocation += str.length ();
				}
			}
			in.close ();
			// A trailing header with no collection after it was counted above, so it is taken back
			// here. Example: header, gc, header counts 2 and keeps 1.
			if (newStart && !anyGC) {
				gi.numberOfSet --;
			}
		} catch (Exception e) {
			String errorMessage = "Exception while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
			System.out.println (errorMessage);
			if (!headless) {
				ha.handleException (e);
				jp.dispose ();
			}
			done = true;
			return errorMessage + "<BR>" + getStackTrace (e);
		}
		// attrArray stays null when no attributes were seen, and returnPolicy is then given null.
		Attribute [] attrArray = null;
		if (attrList.size () > 0) {
			attrArray = new Attribute [attrList.size ()];
			attrArray = attrList.toArray (attrArray);
		}
		attrList = null;
		current = 0;
		overall = 70;
		// totalGC takes the last slot index written: 9 after ten slots, or -1 if none.
		gi.totalGC = gcCounter;
		if (gcCounter < 0) {
			gi.numberOfSet = 0;
		}
		// Counts slots with a non-zero request size; slots without one are not allocation failures
		// here.
		gi.numberOfAF = 0;
		for (int i = 0; i < gi.free.length; i ++) {
			if (gi.af [i] != 0) {
				gi.numberOfAF ++;
			}
		}
		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0;
		int tempOverhead = 0;
		int maxOverheadIndex = 0;
		long maxLO = 0;
		int numberOfLO = 0;
		int maxLOIndex = 0;
		int numberOf100 = 0;
		int nGC = 999999999;
		int start = 0;
		long sinceAll = 0;
		long completedAll = 0;
		long gcCompletedAll = 0;
		long usageAll = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;
		long cycle = 0;
		for (int i = 0; i < gi.free.length; i ++) {
			sinceAll += gi.sinceJ9 [i];
			completedAll += gi.completed [i];
			gcCompletedAll += gi.gccompleted [i];
			
			if (gi.naf [i] == 0) {
				numberOfExplicitGC ++;
			}
			// Usage is total minus free after the collection. The maximum also considers the
			// before values, so maxUsage is the highest occupancy seen on either side of a
			// collection.
			usageAll += gi.total [i] - gi.free [i];
			if ((gi.total [i] - gi.free [i]) > maxUsage) {
				maxUsage = gi.total [i] - gi.free [i]; 
				maxUsageIndex = i;
			}
			if ((gi.totalBefore [i] - gi.freeBefore [i]) > maxUsage) {
				maxUsage = gi.totalBefore [i] - gi.freeBefore [i]; 
				maxUsageIndex = i;
			}
			
			current = 100 * i / gi.free.length;
			// A collection number lower than the previous one starts a new segment, and a summary
			// row is written for the entries since start. nGC begins far above any real number, so
			// index 0 enters this branch but writes nothing. Example: ngc 1,2,3,1,2 gives segments
			// [0..2] and [3..4], and the last one is written by the final-index branch.
			if (gi.ngc [i] < nGC) {
				if (i != 0) {
					// Trend lines are collected only for segments without a heap failure.
					if (!hasOOM (start, i - 1)) {
						trend = trend + "<li>" + getTrend (start, i - 1) + "</li>";
					}
					int [] aoomIndex = indexOfOOM (start, i - 1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						for (int l = 0; l < aoomIndex.length; l ++) {
							oomIndex = aoomIndex [l];
							if (l == 0) {
								summary += "<TR><TD rowspan=\"" + aoomIndex.length + "\">#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]);
							} else {
								summary += "<TR>";
							}
							// The checks run in this order and only the first match is reported.
							// The order is: overall exhaustion, small or large object area
							// exhaustion, shortage at or below cfg.exhaustion percent free,
							// overhead of 95% or more, fragmentation, then a request of cfg.large
							// megabytes or more. A request of 65536 bytes (64 KB) or more is
							// judged against the large object area.
							if (getRequested (oomIndex) > gi.free [oomIndex]) {
								summary += "<TD>Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && getRequested (oomIndex) > gi.freeSOA [oomIndex]) {
								summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && getRequested (oomIndex) > gi.freeLOA [oomIndex]) {
								summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
								summary += "<TD>Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && ((float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex] * 100 <= cfg.exhaustion)) {
								summary += "<TD>Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && ((float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex] * 100 <= cfg.exhaustion)) {
								summary += "<TD>Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (getOverhead (oomIndex) >= 95) {
								summary += "<TD>" + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";
							} else if (isSOAFragmented (oomIndex)) {
								summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (isLOAFragmented (oomIndex)) {
								summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if ((float) 100 * getRequested (oomIndex) / (float) gi.free [oomIndex] <= cfg.frag) {
								summary += "<TD>Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (getRequested (oomIndex) >= (cfg.large * 1024 * 1024)) {
								summary += "<TD>Too large object request. Could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
							} else if (getRequested (oomIndex) > 0) {
								summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else {
								summary += "<TD>Could not find Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}
					} else {
						// Without heap failures, the row mentions the segment's overhead only when
						// it reaches cfg.overheadRatio percent.
						int oh = getOverhead (start, i - 1);
						if (oh < cfg.overheadRatio) {
							summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis (start, i - 1);
						} else {
							summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis (start, i - 1);
						}
					}
					// The next segment starts at the entry whose number went down.
					start = i;
				}
			}
			if ((i + 1) == gi.free.length) {
				if (!hasOOM (start, i)) {
					trend = trend + "<li>" + getTrend (start, i) + "</li>";
				}
				int [] oomIndexa = indexOfOOM (start, i);
				if (oomIndexa != null) {
					int oomIndex = 0;
					for (int l = 0; l < oomIndexa.length; l ++) {
						oomIndex = oomIndexa [l];
						if (l == 0) {
							summary += "<TR><TD rowspan=\"" + oomIndexa.length + "\">#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]);
						} else {
							summary += "<TR>";
						}
						if (getRequested (oomIndex) > gi.free [oomIndex]) {
							summary += "<TD>Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && getRequested (oomIndex) > gi.freeSOA [oomIndex]) {
							summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && getRequested (oomIndex) > gi.freeLOA [oomIndex]) {
							summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
							summary += "<TD>Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && ((float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex] * 100 <= cfg.exhaustion)) {
							summary += "<TD>Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && ((float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex] * 100 <= cfg.exhaustion)) {
							summary += "<TD>Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (getOverhead (oomIndex) >= 95) {
							summary += "<TD>" + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";
						} else if (isSOAFragmented (oomIndex)) {
							summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (isLOAFragmented (oomIndex)) {
							summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if ((getRequested (oomIndex) > 0) && ((float) 100 * getRequested (oomIndex) / (float) gi.free [oomIndex] <= cfg.frag)) {
							summary += "<TD>Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested (oomIndex) >= (cfg.large * 1024 * 1024)) {
							summary += "<TD>Too large object request. Could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
						} else if (getRequested (oomIndex) > 0) {
							summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else {
							summary += "<TD>Could not find any Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}
				} else {
					int oh = getOverhead (start, i);
					if (oh < cfg.overheadRatio) {
						summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis (start, i);
					} else {
						summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis (start, i);
					}
				}
			}
			// nGC is updated after the comparison, so each entry is compared with the one before
			// it.
			nGC = gi.ngc [i];
			// Entries for which isStartPoint holds are left out of the overhead statistics.
			if (!isStartPoint (i)) {
				tempOverhead = getOverhead (i);
				if (tempOverhead == 100) {
					numberOf100 ++;
				}
				if (tempOverhead > maxOverhead) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead; 
				}
			}
			// cfg.large is in megabytes: with 2, requests above 2,097,152 bytes count as large
			// objects.
			if (gi.af [i] > cfg.large * 1024 * 1024) {
				numberOfLO ++;
			}
			if (gi.af [i] > maxLO) {
				maxLO = gi.af [i];
				maxLOIndex = i;
			}
		}
		// The analysis loop covered 70 to 90; report building runs from 90.
		overall = 90;
		current = 0;
		String report = "";
		StringBuffer error = new StringBuffer ();

		// The last entries may have no timestamp; use the latest non-zero one.
		long lastValidTimestamp = gi.timestamp [gi.timestamp.length - 1];
		// If every timestamp is 0, the value stays 0.
		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n --) {
				lastValidTimestamp = gi.timestamp [n];
				if (lastValidTimestamp != 0) {
					break;
				}
			}
		}

		// Overall overhead is total cycle time over the span from the first to the last
		// timestamped entry. Example: 3,000 ms of collection in a 60,000 ms span gives 5%.
		report = report + "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : " + decimalFormat.format (100 * (float) completedAll / (lastValidTimestamp - gi.timestamp [0])) + "%</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : " + maxOverhead + "% (" + formatter.format (new Date (gi.timestamp [maxOverheadIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span> : " + numberFormatter.format (numberOf100) + "</li>";
		// completedAll is in milliseconds, and integer division drops the remainder: 2,500 gives 2
		// seconds.
		report = report + "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : " + numberFormatter.format (completedAll / 1000) + " seconds </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span> : " + numberFormatter.format (maxUsage) + " bytes (" + formatter.format (new Date (gi.timestamp [maxUsageIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span> : " + numberFormatter.format (usageAll / (gi.total.length + 1)) + " bytes </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span> : " + numberFormatter.format (numberOfExplicitGC) + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format (maxLO) + " bytes (" + formatter.format (new Date (gi.timestamp [maxLOIndex])) + ")</li>";
		if (numberOfLO > 0) { 
			report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + (cfg.large) + " M bytes</B></span> : " + numberFormatter.format (numberOfLO) + "</li>";
		} else {
			report = report + "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + (cfg.large) + " M bytes.</B></span></li>";
		}

		if (maxClass > 0) {
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format (maxClass) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format (maxDosed) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format (maxPinned) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format ((long)(1.1f * maxClass)) + " or greater</li>";
		}
		if (outOfHeapSpace != 0) {
			report = report + "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
			// Heap failures seen before any collection have index -1 and are left out of this
			// list.
			for (int i = 0; i < gi.outOfHeapSpace.length; i ++) {
				current = 100 * i / gi.outOfHeapSpace.length; 
				int oomIndex = gi.outOfHeapSpace [i];
				if (oomIndex >= 0) {
					if (isExhausted (oomIndex)) {
						report = report + "Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAExhausted (oomIndex)) {
						report = report + "Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAExhausted (oomIndex)) {
						report = report + "Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
						report = report + "Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAExhausting (oomIndex)) {
						report = report + "Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAExhausting (oomIndex)) {
						report = report + "Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (getOverhead (oomIndex) >= 95) {
						report = report + "Excessive Garbage Collection detected. " + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAFragmented (oomIndex)) {
						report = report + "Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAFragmented (oomIndex)) {
						report = report + "Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isFragmented (oomIndex)) {
						report = report + "Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (getRequested (oomIndex) > 0) {
						report = report + "Large object request:could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else {
						report = report + "Could not find Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes of requested space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					}
				}
			}
		}
		int messageNumber = 0;
		if (numberOfMessages != 0) {
			error.append ("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for (int i = 0; i < gi.messages.length; i ++) {
				// At most cfg.limit messages are listed and the rest are summarised by count.
				// Example: 120 messages with a limit of 100 list 100 and report 20 more.
				if (i >= cfg.limit) {
					error.append("<BR><BR>");
					error.append("There are ");
					error.append(numberFormatter.format(gi.messages.length - cfg.limit));
					error.append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
					error.append("<BR><BR>");
					break;
				}
				current = 100 * i / gi.messages.length;
				int mIndex = gi.messages [i];
				// A non-negative result is a row of Messages.message50, shown with its
				// explanation, system action and user response where each is non-empty. Known
				// messages before any collection appear without a timestamp; unknown ones there
				// are dropped.
				messageNumber = findMessageJ9 (messageLine [i]);

				if (messageNumber >= 0) {
					error.append ("<B>");
					if (mIndex >= 0) {
						error.append ("[");
						error.append (formatter.format (new Date (gi.timestamp [mIndex])));
						error.append ("] ");
					}
					error.append (messageLine [i]);
					error.append ("</B>");
					if (Messages.message50 [messageNumber][1].length () != 0) {
						error.append ("<BR><B>Explanation: </B>");
						error.append (Messages.message50 [messageNumber][1]);
					}
					if (Messages.message50 [messageNumber][2].length () != 0) {
						error.append ("<BR><B>System action: </B>");
						error.append (Messages.message50 [messageNumber][2]);
					}
					if (Messages.message50 [messageNumber][3].length () != 0) {
						error.append ("<BR><B>User response: </B>");
						error.append (Messages.message50 [messageNumber][3]);
					}
					error.append ("<BR><BR>");
				} else {
					if (mIndex >= 0) {
						error.append ("<B>[");
						error.append (formatter.format (new Date (gi.timestamp [mIndex])));
						error.append ("] ");
						error.append (messageLine [i]);
						error.append ("</B><BR><BR>");
					}
				}
			}
		}
		gi.summary = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + gi.file.getAbsolutePath () + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : " + gi.numberOfSet + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + gi.free.length + "</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + gi.numberOfAF + "</li>" + "<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + formatter.format (new Date (gi.timestamp [0])) + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + formatter.format (new Date (gi.timestamp [gi.free.length - 1])) + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + outOfHeapSpace + "</li>" + report + "<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + "<TABLE border=\"1\">" + summary + "</TABLE><BR>" + error + "</ul></html>";

		String chartString = "";
		// In GUI mode the result is added to the analyzer's list. Headless runs append a chart
		// only when cvsoutputfile is null.
		if (!headless) {
			ha.ti.gcList.add (gi);
		} else {
			if (cvsoutputfile == null) {
				chartString = generateChart (gi, 1, option);
			}
		}
		return gi.summary + chartString;
	}

	
	/**
	 * Reads a verbosegc log twice: first to count collections and messages, then to fill the
	 * per-collection arrays. The summary is built from those arrays. Returns the HTML summary,
	 * with a chart appended when headless and cvsoutputfile is null, or an error string when
	 * parsing fails or no collection is found. In headless mode no dialog is shown.
	 */
	String processJ9Merged(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile) {
		long filePointer = 0;		
		StringBuffer tempReport = new StringBuffer();

		String messageLine[] = null;

		long numberOfExplicitGC = 0;
		Date dt = new Date();

		ParsePosition pos6 = new ParsePosition(0);

		int innerGC = 0;

		int pinIdx = 0;

		long dosed = 0;
		long pinned = 0;
		long classes = 0;

		long maxClass = 0;
		long maxClassTS = 0;
		long maxPinned = 0;
		long maxPinnedTS = 0;
		long maxDosed = 0;
		long maxDosedTS = 0;

		long pCluster = 0;

		Boolean found = null;
		long lineNum = 0;
		long cumu = 0;
		gi = new GCInfo();
		gi.file = file;
		gi.type = 1;
		Vector big = new Vector(10, 100);
		int index = 0;
		int i = 0;
		String sub;
		String line = new String();

		Vector v = new Vector(1);
		long length = 0;
		int result = 0;

		int progress = 0;
		int p = 0;

		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";

		int gcNumber = 0;
		gi.numberOfSet = 0;
		int totalGC = 0;
		int gcL = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int messages = 0;
		boolean inverbosegc = false;
		

		int attr = -1;
		
		new StringBuffer("");
		ArrayList attrList = new ArrayList();

		boolean verboseFound = false;

		// first pass: count collections and messages to size the arrays
		try {
			length = file.length();
			BufferedRandomAccessFile bf = new BufferedRandomAccessFile(file, "r");
			line = bf.readLineBuffered();
			if (line != null) line = line.trim();
			lineNum++;
			if (line != null)
			cumu += line.length();
			while (line != null) {
				line = line.trim();
				if (line.length() == 0) {
					line = bf.readLineBuffered();
					lineNum++;
					continue;
				}
				// A leading '0' is dropped from lines of two or more characters before matching,
				// and both passes do this so their tag tests agree.
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				// check if it is around verbosegc
				if (line.indexOf("<verbosegc") >= 0) {
					inverbosegc = true;
				} else {
					if (line.indexOf("</af>") >= 0 || line.indexOf("</sys>") >= 0 || line.indexOf("</con>") >= 0 || line.indexOf("</gc>") >= 0) {
						inverbosegc = false;
					} else {
						if (line.indexOf("<af type=") >= 0 || line.indexOf("<sys id=") >= 0 || line.indexOf("<gc type=\"") >= 0 || line.indexOf("<con event=\"collection\"") >= 0 
								|| line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 || line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0) {
							inverbosegc = true;
						} else {
							if (line.indexOf("</verbosegc") >= 0) {
								inverbosegc = false;
							}
						}
					}
				}
				// Every <gc-start> or <gc type> line sets the flag above, so this counts such
				// lines. The count sizes all per-collection arrays.
				if ((inverbosegc) && (line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<gc type=\"") >= 0)) {
					totalGC++;
				}
				if (isOOM(line)) {
					outOfHeapSpace++;
					messages++;
				} else {
					if (hasMessageJ9(line)) {
						messages++;
					}
				}
				if (isThreadDump(line) != 0) {
					threadDump++;
				}
				line = bf.readLineBuffered();
				lineNum++;
				if (line != null)
				cumu += line.length();
				// This pass covers 0 to 30% of overall progress. current is the share of
				// characters read so far.
				current = (int) (100f * cumu / length);
				overall = (int) (30f * cumu / length);
			} //while
			bf.close();
			 
		} catch (Exception e) {
			// On any exception the run ends with an HTML error that holds the line number, the
			// line and the stack trace. Outside headless mode the exception also goes to
			// handleException.
			String errString = "Exception while parsing line " + numberFormatter.format(lineNum) + " : " + line;
			System.out.println(errString);
			if (!headless) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}
		// When no collection line is found, the run ends here with a message instead of a report.
		if (totalGC == 0) {
			if (!headless) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		if (totalGC > Integer.MAX_VALUE) {
			if (!headless) {
				JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			
			return "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries";
		}
		// With cfg.verbose set, each array size is logged before it is allocated, so a failed
		// allocation can be placed in the output.
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		
		// Every per-collection array has exactly the first-pass count, and second-pass indexes
		// must stay below it.
		gi.timestamp = new long[totalGC];
		
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.freeNursery = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.totalNursery = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.freeNurseryBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.totalNurseryBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBefore = new long[totalGC];
		
		gi.freeMemAfter = new long[totalGC];
		gi.freeMemBefore = new long[totalGC];
		gi.totalMemAfter = new long[totalGC];
		gi.totalMemBefore = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.free = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.total = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.mark = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.sweep = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.compact = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.af = new long[totalGC];
		gi.gcType = new int[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.since = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.sinceJ9 = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.completed = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.ngc = new int[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.gccompleted = new long[totalGC];

		gi.exclusiveDuration = new float[totalGC];

		gi.filePointer = new long[totalGC];
		
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.naf = new int[totalGC];

		gi.freeSOA = new long[totalGC];
		gi.freeLOA = new long[totalGC];
		gi.totalSOA = new long[totalGC];
		gi.totalLOA = new long[totalGC];
		gi.totalBeforeSOA = new long[totalGC];
		gi.totalBeforeLOA = new long[totalGC];
		gi.freeBeforeSOA = new long[totalGC];
		gi.freeBeforeLOA = new long[totalGC];

		gi.j9collection = new int[totalGC];

		// The OOM and message arrays exist only when the first pass found such lines. The second
		// pass writes to them only for the same kinds of line.
		if (outOfHeapSpace != 0) {
			
			if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * outOfHeapSpace) + " bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		if (threadDump != 0) {
			// Only the times of thread dumps are kept.
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		if (messages != 0) {
			if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * messages) + " bytes.");
			gi.messages = new int[messages];
			messageLine = new String[messages];
		} else {
			gi.messages = null;
		}

		// The counters are reset for the second pass, which reads the file again from the start.
		lineNum = 0;
		boolean afFound = false;
		boolean newStart = false;
		
		
		statMessage = "Parsing verbosegc log file";

		// totalGC starts at -1 so the first start tag moves it to index 0. OOM and message lines
		// met before any collection are stored with index -1, and every detail handler checks
		// totalGC >= 0 before it writes.
		totalGC = -1;
		gcNumber = 0;
		int afNumber = 0;
		long afSize = 0;
		long afSince = 0;

		cumu = 0;
		int j = 0;

		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		inverbosegc = false;
		
		Attribute attribute = null;
		String at = null;
		String value = null;

		// second pass: fill in the per-collection data
		try {
			length = file.length();
			BufferedRandomAccessFile b = new BufferedRandomAccessFile(file, "r");
			filePointer = b.getBufferedFilePointer();
			line = b.readLineBuffered();
			if (line != null) line = line.trim();
			lineNum++;
			if (line != null)
			cumu += line.length();
			while (line != null) {
				
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				
				// An explicit sys-start reason adds to the explicit count before any other test on
				// the line.
				if(line.startsWith("<sys-start reason=\"explicit\"")) {
					numberOfExplicitGC++;
				}

				
				// check if it is around verbosegc
				if (line.indexOf("<verbosegc") >= 0) {
					inverbosegc = true;
					// A <verbosegc> tag opens a new set unless the previous header has not yet
					// seen a collection, so back-to-back headers with nothing between them count
					// once. verboseFound is cleared so the code can learn whether this set gets
					// any collection.
					if((!newStart) || (verboseFound)) gi.numberOfSet++;
					afNumber = 0;
					afFound = true;
					newStart = true;
					verboseFound = false;
				} else {
					if (line.indexOf("<af type=\"") >= 0 || line.indexOf("<con event=\"collection\"") >= 0 || line.indexOf("<gc type=\"") >= 0 || line.indexOf("<sys id=\"") >= 0) {
						inverbosegc = true;
						verboseFound = true;
						// Collection tags seen before any <verbosegc> header open one implicit
						// set. afFound then stays true so later blocks add no more.
						if (!afFound) {
							gi.numberOfSet++;
							afNumber = 0;
							afFound = true;
						}
					} else {
						if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0 
								|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<sys-start id=") >= 0) {
							inverbosegc = true;
							verboseFound = true;
							if (!afFound) {
								gi.numberOfSet++;
								afNumber = 0;
								afFound = true;
							}
						} else {
							if (line.indexOf("</verbosegc") >= 0) {
								inverbosegc = false;
								afFound = true;
							}
						}
					}
				}
				

				current = (int) (100f * cumu / length);
				// The second pass covers 30 to 70% of overall progress.
				overall = 30 + (int) (40f * cumu / length);

				// check if it is thread dump
				long threadts = isThreadDump(line);
				if (threadts != 0) {
					// Only values above 1 are stored as times. tdi advances for every thread dump
					// so the index matches the first-pass count.
					if (threadts > 1) gi.threadDumpTimeStamp[tdi] = threadts;
					tdi++;
				}

				// check if it is OOM J9
				if (isOOM(line)) {
					// OOM lines are also messages. Both share messagei, so gi.messages and
					// messageLine stay aligned, and each holds the collection index current at
					// that line.
					gi.outOfHeapSpace[oomi++] = totalGC;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else {
					// check if it is other messages
					if (hasMessageJ9(line)) {
						messageLine[messagei] = line;
						gi.messages[messagei++] = totalGC;
					} else {
						// Attribute and vmarg lines are gathered into one pending Attribute as
						// HTML lines. It is attached to the next collection that has a timestamp,
						// added to attrList, and then reset. Lines after the last such collection
						// are never added.
						if ((attr = line.indexOf("<attribute name=\"")) >= 0) {
							int val = line.indexOf("\" value=\"");
							if (val > 0) {
								at = null;
								value = null;
								int st = line.substring(attr + "<attribute name=\"".length()).indexOf('"');
								// An empty name or value leaves that part null, and then the line
								// adds nothing.
								if (st > 0) {
									at = line.substring(attr + "<attribute name=\"".length(), attr + "<attribute name=\"".length() + st);
								}
								int st2 = line.substring(val + "\" value=\"".length()).indexOf('"');
								if (st2 > 0) {
									
									value = line.substring(val + "\" value=\"".length(), val + "\" value=\"".length() + st2);
									
									// Hex values are shown in decimal with grouping, so 0x1000
									// appears as 4,096 in a US locale. Names with HeapSize after
									// their first character also get " bytes". A parse failure
									// leaves the hex text as it is.
									if (value.startsWith("0x")) {
										long lv = -1;
										try {
											lv = Long.parseLong(value.substring(2), 16);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (lv != -1) {
											value = numberFormatter.format(lv);
											if (at.indexOf("HeapSize") > 0) {
												value = value + " bytes";
											}
										}
									} else {
										// physicalMemory is already decimal and only gets grouping
										// and a unit.
										if (at.indexOf("physicalMemory") >= 0) {
											long lv = -1;
											try {
												lv = Long.parseLong(value);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (lv != -1) {
												value = numberFormatter.format(lv) + " bytes";
											}
										}
									}
								}
								if ((at != null) & (value != null)) {
									if (attribute == null) {
										attribute = new Attribute();
									}
									attribute.setAttributes(attribute.getAttributes() + at + " : " + value + "<BR>");
									
								}
								
							} //if 
						} //if
						else {
							if ((attr = line.indexOf("<vmarg name=\"")) >= 0) {
								int st = line.substring(attr + "<vmarg name=\"".length()).indexOf('"');
								if (st > 0) {
									at = line.substring(attr + "<vmarg name=\"".length(), attr + "<vmarg name=\"".length() + st);
									
									if (at != null) {
										if (attribute == null) {
											attribute = new Attribute();
										}
										attribute.setAttributes(attribute.getAttributes() + "vm argument : " + at + "<BR>");									
									}
									
								}
							}
						}
					}
				}
				
				// check if it is within verboseGC
				if (inverbosegc) {
					// gather info
					if (line.indexOf("<af-end>") >= 0 || line.indexOf("</af>") >= 0) {
						inAF = false;
					} else {
						if (line.indexOf("</sys-end>") >= 0 || line.indexOf("</sys>") >= 0) {
							inSG = false;
						} else {
							if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0 || line.indexOf("<allocation-taxation id=") >= 0) {
								// Every start tag resets innerGC so that its first inner gc line
								// reuses this slot.
								if (line.indexOf("<con-start event=\"collection\"") >= 0) innerGC = 0;
								innerGC = 0;
								// inAF is true only for allocation-failure blocks. It decides
								// whether inner gc lines take afNumber.
								if (line.indexOf("<af-start id=") >= 0) {
									inAF = true;
								} else {
									inAF = false;
								}
								i = line.indexOf(" id=\"");
								// totalGC advances only when the tag carries an id. Otherwise the
								// values that follow go to the current slot.
								if (i > 0)
								totalGC++;
								if (line.indexOf("<sys-start id=") >= 0) {
									gi.gcType[totalGC] = 1;
									numberOfExplicitGC++;
									inSG = true;
								}
								afterGC = false;
								// The two passes count collections by different tags, so the
								// second pass can meet more than the first allocated. The loop
								// stops here rather than write past the arrays, and the rest of
								// the file is not read.
								if (totalGC >= gi.naf.length) break;
								found = false;
								if (i != -1) {
									// When totalBytesRequested is present, the id ends where that
									// attribute begins. Otherwise the id runs to the next quote.
									j = line.indexOf("\" totalBytesRequested=\"");
									if (j >= 0) {
										k = line.indexOf("\" timestamp=\"");
										if (k >= 0) {
											// The requested size is taken only when a timestamp
											// attribute follows it, because that is where the
											// number ends.
											if (totalGC >= 0 && i != -1)
											gi.af[totalGC] = Long.parseLong(line.substring(j + "\" totalBytesRequested=\"".length(), k));
										
											afNumber = Integer.parseInt(line.substring(i + " id=\"".length(), j));
										}
									} else {
										sub = line.substring(i + " id=\"".length());
										k = sub.indexOf('\"');
										if (k >= 0) afNumber = Integer.parseInt(sub.substring(0, k));
									}
									gi.naf[totalGC] = afNumber;
									j = line.indexOf("\" timestamp=\"");
									if (j != -1) {
										// filePointer holds the offset where this line started. It
										// is recorded only for tags that carry a timestamp.
										gi.filePointer[totalGC] = filePointer;
										k = line.indexOf("\" intervalms=\"");
										if (k != -1) {
											// Start tags are tried against the ISO-like form
											// first. Then come the older textual forms: without
											// the weekday, US locale, without the weekday in US
											// locale, Spanish locale, and finally the text with
											// its first word dropped. If all of them fail, the
											// method returns an error built from pe4.
											try {
												dt = formatter6.parse(line.substring(j + "\" timestamp=\"".length(), k));
											} catch (ParseException pe) {
												try {
													dt = formatter2.parse(line.substring(j + "\" timestamp=\"".length(), k));
												} catch (ParseException pe2) {
													try {
														dt = formatterUS.parse(line.substring(j + "\" timestamp=\"".length(), k));
													} catch (ParseException pe3) {
														try {
															dt = formatter2US.parse(line.substring(j + "\" timestamp=\"".length(),  k));
														} catch (ParseException pe4) {
															try {
																dt = formatterES.parse(line.substring(j + "\" timestamp=\"".length(),  k));
															} catch (ParseException pe44) {
																try {
																	sub = line.substring(j + "\" timestamp=\"".length(),  k);
																	int si = sub.indexOf(" "); 
																	// With no space to split on, throwing sends the line
																	// to the same error return as a failed parse.
																	if (si <= 0) throw new ParseException("", 0);
																	dt = formatter2.parse(sub.substring(si + 1));
																} catch (ParseException pe5) {
																	String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNum) + " : " + line;
																	System.out.println(errString);
																	if (!headless) {
																		ha.handleException(pe4);
																		jp.dispose();
																	}
																	done = true;
																	return errString + "<BR>" + getStackTrace(pe4);
																}
															}
														}
													}
												}
											}
											
											// The parsed time is kept in the timestamp field. It
											// is copied into gi.timestamp only when a <gc type> or
											// <gc-start> line follows, so a slot with neither
											// keeps 0.
											timestamp = dt.getTime();
											if (attribute != null) {
												attribute.setTimestamp(timestamp);
												attrList.add(attribute);
												attribute = null;
											}
											// Start tags are self-closing, so intervalms ends at
											// the closing slash. Both since and sinceJ9 get the
											// rounded value, so 12.5 becomes 13.
											i = line.indexOf("\" />");
											if (i != -1) {
												gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k + "\" intervalms=\"".length(), i)));					
											}
										}
									}
								}
							} else {
								if (line.indexOf("<af type=") >= 0 || line.indexOf("<sys id=") >= 0 || line.indexOf("<con event=\"collection\"") >= 0) {
									if (line.indexOf("<con event=\"collection\"") >= 0) innerGC = 0;
									innerGC = 0;
									if (line.indexOf("<af type=") >= 0) {
										inAF = true;
									}
	
									// The id is looked for first with a quote before it. If that
									// is absent, the bare form is used, and found records that its
									// prefix is one character shorter, so the substring offset
									// stays right.
									i = line.indexOf("\" id=\"");
									if (line.indexOf(" id=\"") != -1)
									totalGC++;
	
									if (line.indexOf("<sys id=") >= 0) {
										gi.gcType[totalGC] = 1;
										numberOfExplicitGC++;
										inSG = true;
									}
									afterGC = false;
	
									// The same bound as for start tags keeps every index below the
									// first-pass count.
									if (totalGC >= gi.naf.length) break;
	
									found = false;
									if (i == -1) {
										i = line.indexOf(" id=\"");
										found = true;
									}
	
									if (i != -1) {
										j = line.indexOf("\" timestamp=\"");
										if (j != -1) {
											if (found) afNumber = Integer.parseInt(line.substring(i + " id=\"".length(), j)); else afNumber = Integer.parseInt(line.substring(i + "\" id=\"".length(), j));
											gi.naf[totalGC] = afNumber;
											gi.filePointer[totalGC] = filePointer;
											k = line.indexOf("\" intervalms=\"");
											if (k != -1) {
												// Older tags try the weekday form in the default
												// locale first. The remaining fallbacks are the same
												// as in the start-tag chain.
												try {
													dt = formatter.parse(line.substring(j + "\" timestamp=\"".length(), k));
												} catch (ParseException pe) {
													try {
														dt = formatter2.parse(line.substring(j + "\" timestamp=\"".length(), k));
													} catch (ParseException pe2) {
														try {
															dt = formatterUS.parse(line.substring(j + "\" timestamp=\"".length(), k));
														} catch (ParseException pe3) {
															try {
																dt = formatter2US.parse(line.substring(j + "\" timestamp=\"".length(), k));
															} catch (ParseException pe4) {
																try {
																	dt = formatterES.parse(line.substring(j + "\" timestamp=\"".length(), k));
																} catch (ParseException pe44) {
																	try {
																		sub = line.substring(j + "\" timestamp=\"".length(), k);
																		int si = sub.indexOf(" "); 
																		if (si <= 0) throw new ParseException("", 0);
																		dt = formatter2.parse(sub.substring(si + 1));
																	} catch (ParseException pe5) {
																		String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNum) + " : " + line;
																		System.out.println(errString);
																		if (!headless) {
																			ha.handleException(pe4);
																			jp.dispose();
																		}
																		done = true;
																		return errString + "<BR>" + getStackTrace(pe4);
																	}
																}
															}
														}
													}
												}
												
												timestamp = dt.getTime();
												if (attribute != null) {
													attribute.setTimestamp(timestamp);
													attrList.add(attribute);
													attribute = null;
												}
												// Older tags end with a quote and '>' and set only
												// sinceJ9. since is filled later from the <gc type>
												// line.
												i = line.indexOf("\">");
												if (i != -1) {
													gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k + "\" intervalms=\"".length(), i)));					
												}
											}
										}
									}
								} else {
									if (line != null) line = line.trim();
									if (line.length() >= 2 && line.charAt(0) == '0') {
										line = line.substring(1);
									}
									// details of the current collection
									if (line.indexOf("</gc-end>") >= 0 || line.indexOf("</gc>") >= 0) {
										inGC = false;
									} else if (line.indexOf("<minimum requested_bytes=\"") >= 0) {
										i = line.indexOf("\" />");
										if (totalGC >= 0 && i != -1) {
											gi.af[totalGC] = Long.parseLong(line.substring("<minimum requested_bytes=\"".length(), i));
										}
									} else if (line.indexOf("<gc type=\"") >= 0) {
										// In this form the j9collection code is 2 when the line
										// mentions scavenger, and 1 otherwise.
										if (totalGC >= 0) {
											if (line.indexOf("scavenger") >= 0) {
												gi.j9collection[totalGC] = 2;
											} else {
												gi.j9collection[totalGC] = 1;
											}
											// Only the first <gc type> inside an af, sys or con
											// block reuses the slot that the block's start tag
											// opened. Each later one opens a new slot. Example: an
											// af-start line followed by two gc lines fills slot n
											// and then slot n+1, and both get the same afNumber.
											if (++innerGC > 1) {
												totalGC++;
											}
											inGC = true;
											afterGC = true;
											// Inside an allocation failure, the inner collection
											// takes the failure's id.
											if (inAF) {
												gi.naf[totalGC] = afNumber;
											}
											gi.timestamp[totalGC] = timestamp;
											i = line.indexOf("\" totalid=\"");
											if (i != -1) {
												j = line.indexOf("\" intervalms=\"");
												if (j != -1) {
													gi.ngc[totalGC] = Integer.parseInt(line.substring(i + "\" totalid=\"".length(), j));
													k = line.indexOf("\">");
													if (k != -1) {
														gi.since[totalGC] = Math.round(Float.parseFloat(line.substring(j + "\" intervalms=\"".length(), k)));
													}
												}
											}
										}
									} else if (line.indexOf("<tenured freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												// afterGC is false from the start tag until a <gc
												// type> or <gc-end> line. Heap figures before that
												// go to the Before arrays, and later ones go to the
												// after arrays.
												if (!afterGC) {
													gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"") + "<tenured freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBefore[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"") + "<tenured freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.total[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<soa freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"") + "<soa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"") + "<soa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (debug && gi.freeSOA[totalGC] == 0) {
														System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
													}
													if (j != -1) {
														gi.totalSOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<loa freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"") + "<loa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"") + "<loa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalLOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<nursery freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"") + "<nursery freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"") + "<nursery freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNursery[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<timesms mark=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" sweep=\"");
											if (i != -1) {
												// The cast truncates, so 12.9 ms is stored as 12.
												gi.mark[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<timesms mark=\"") + "<timesms mark=\"".length(), i));
												j = line.indexOf("\" compact=\"");
												if (j != -1) {
													gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i + "\" sweep=\"".length(), j));
													k = line.indexOf("\" total=\"");
													if (k != -1) {
														gi.compact[totalGC] = (long) Float.parseFloat(line.substring(j + "\" compact=\"".length(), k));
														i = line.indexOf("\" />");
														if (i != -1) {
															gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(k + "\" total=\"".length(), i));
														}
													}
												}
											}
										}
									} else if ((i = line.indexOf("<gc-start id=\"")) >= 0) {
										if (totalGC >= 0) {
											// The codes are 2 for scavenge, 3 for global mark
											// phase, 4 for partial gc and 1 for anything else. The
											// first matching text wins.
											if (line.indexOf("scavenge") >= 0) {
												gi.j9collection[totalGC] = 2;
											} else if (line.indexOf("global mark phase") >= 0) {
												gi.j9collection[totalGC] = 3;
											} else if (line.indexOf("partial gc") >= 0) {
												gi.j9collection[totalGC] = 4;
											} else {
												gi.j9collection[totalGC] = 1;
											}
											// The slot rule is the same as for <gc type>: the
											// first <gc-start> after a start tag shares its slot,
											// and each further one advances totalGC.
											if (++innerGC > 1) {
												totalGC++;
											}
											inGC = true;
											if (inAF) {
												gi.naf[totalGC] = afNumber;
											}
											gi.timestamp[totalGC] = timestamp;
											j = line.indexOf("\" type=");
											if (j > 0) {
												gi.ngc[totalGC] = Integer.parseInt(line.substring(i + "<gc-start id=\"".length(), j));
											}
										}
									} else if (line.indexOf("tenure\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"") + "tenure\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"") + "tenure\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.total[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("soa\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"") + "soa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"") + "soa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (debug && gi.freeSOA[totalGC] == 0) {
														System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
													}
													if (j != -1) {
														gi.totalSOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("loa\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"") + "loa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"") + "loa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalLOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("nursery\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"") + "nursery\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"") + "nursery\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNursery[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<mem-info id=\"") >= 0) {
										// memInfo records that at least one mem-info line exists.
										if (!gi.memInfo) {
											gi.memInfo = true;
										}
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											j = line.indexOf("\" free=\"");
											// Both attributes must be present with free before
											// total, otherwise the line is skipped.
											if (i > j && j > 0) {
												k = line.indexOf("\" percent=\"");
												if (!afterGC) {
													gi.freeMemBefore[totalGC] = Long.parseLong(line.substring(j + "\" free=\"".length(), i));
													if (k > 0) {
														gi.totalMemBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), k));
													}
												} else {
													gi.freeMemAfter[totalGC] = Long.parseLong(line.substring(j + "\" free=\"".length(), i));
													if (k > 0) {
														gi.totalMemAfter[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), k));
													}
												}
											}
										}
									} else if (line.indexOf("<time totalms=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" />");
											if (i != -1) {
												// Inside a gc element the time is the collection's
												// own. Outside one, it is the time of the whole
												// enclosing block.
												if (inGC) {
													gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"") + "<time totalms=\"".length(), i));
												} else {
													gi.completed[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"") + "<time totalms=\"".length(), i));
												}
											}
										}
									} else if (totalGC >= 0) {
										// Each gc-op line carries one operation, so only the
										// matching time is set. All three values end at the
										// contextid attribute.
										if (line.indexOf("<gc-op id=") >= 0) {
											i = line.indexOf("type=\"mark\" timems=\"");
											j = line.indexOf("\" contextid=");
											if (i >= 0 && j >= 0) {
												gi.mark[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"mark\" timems=\"".length(), j));
											}
											i = line.indexOf("type=\"sweep\" timems=\"");
											if (i >= 0 && j >= 0) {
												gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"sweep\" timems=\"".length(), j));
											}
											i = line.indexOf("type=\"compact\" timems=\"");
											if (i >= 0 && j >= 0) {
												gi.compact[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"compact\" timems=\"".length(), j));
											}
										} else if (line.indexOf("<gc-end id=") >= 0) {
											// From here on, heap lines of this collection describe
											// the state after it.
											afterGC = true;
											i = line.indexOf("\" durationms=\"");
											j = line.indexOf("\" timestamp=\"");
											if (i >= 0 && j >= 0) {
												// durationms runs to its closing quote, and the
												// value is truncated to whole milliseconds.
												int end = line.substring(i + "\" durationms=\"".length()).indexOf('"');
												String completedString = line.substring(i + "\" durationms=\"".length(), end + i + "\" durationms=\"".length());
												gi.gccompleted[totalGC] = (long) Float.parseFloat(completedString);
												// For allocation failures the collection time also
												// serves as the block time.
												if (inAF) {
													gi.completed[totalGC] = gi.gccompleted[totalGC];
												}
											}
										} else if (line.indexOf("<exclusive-end id=") >= 0) {
											i = line.indexOf("\" durationms=\"");
											if (i >= 0) {
												// The duration runs from after durationms to the
												// next quote.
												String s = line.substring(i + "\" durationms=\"".length());
												if (s != null) {
													j = s.indexOf('"');
													float exclusiveDuration = Float.parseFloat(s.substring(0, j));
													gi.exclusiveDuration[totalGC] = exclusiveDuration;
												}
											}
										}
									}
								}
							}
						}
					}
				} 
				// The offset is taken before the read so that it points at the start of the line
				// about to be processed.
				filePointer = b.getBufferedFilePointer();
				line = b.readLineBuffered();
				if (line != null) line = line.trim();
				lineNum++;
				if (line != null)
				cumu += line.length();
			}
			b.close();
			// A final <verbosegc> header followed by no collection is not counted as a set.
			if(newStart && !verboseFound) gi.numberOfSet--;
		} catch (Exception e) {
			String errString = "Exception while parsing line " + numberFormatter.format(lineNum) + " : " + line;
			System.out.println(errString);
			if (!headless) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}
		
		// attrArray stays null when no attributes were seen.
		Attribute[] attrArray = null;
		if(attrList.size() > 0) {
			attrArray = new Attribute[attrList.size()];
			attrArray = (Attribute[])attrList.toArray(attrArray);
		}
		attrList = null;
		current = 0;
		overall = 70;

		// When no slot was filled, the set count is reported as zero.
		if (totalGC < 0) gi.numberOfSet = 0;
		
		// gi.totalGC is the last index written, one less than the number of slots used, or -1 when
		// none was used.
		gi.totalGC = totalGC;
		// From here on, loops are bounded by the array lengths, not by totalGC.
		pack();

		gi.numberOfAF = 0;
		// A collection counts as an allocation failure when it recorded a requested size.
		for (i = 0; i < gi.free.length; i++) {
			if (gi.af[i] != 0) gi.numberOfAF++;
		}

		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0, tempOverhead = 0, maxOverheadIndex = 0;
		
		long maxLO = 0;
		int numberOfLO = 0;
		int maxLOIndex = 0, numberOf100 = 0;

		// This sentinel is larger than any GC number, so index 0 always starts the first cycle.
		// The i != 0 test keeps that from reporting an empty range.
		int nGC = 999999999;
		int start = 0;

		long sinceAll = 0, completedAll = 0, gcCompletedAll = 0, usageAll = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;

		long cycle = 0;

		for (i = 0; i < gi.free.length; i++) {

			sinceAll += gi.sinceJ9[i];
			completedAll += gi.completed[i];
			gcCompletedAll += gi.gccompleted[i];
			// A collection with no af number adds to the explicit count here.
			if (gi.naf[i] == 0) { 
				numberOfExplicitGC++;
			}

			usageAll += (gi.total[i] - gi.free[i]);
			// Peak usage considers both the before and the after figures. Example: total 100 with
			// free 30 gives 70.
			if (gi.total[i] - gi.free[i] > maxUsage) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			if (gi.totalBefore[i] - gi.freeBefore[i] > maxUsage) {
				maxUsage = gi.totalBefore[i] - gi.freeBefore[i];
				maxUsageIndex = i;
			}
			
			current = 100 * i / gi.free.length;
			// a drop in the GC number marks the start of a new verbosegc cycle
			if (gi.ngc[i] < nGC) {
				// When a new cycle starts, the finished one, from start to i-1, is reported.
				if (i != 0) {
					
					
					if (!hasOOM(start, i - 1)) {
						trend = trend + "<li>" + getTrend(start, i - 1) + "</li>";
					}
					
					// Cycles with OOM entries get one row per entry. Other cycles get a single row
					// with overhead and trend.
					int[] aoomIndex = indexOfOOM(start, i - 1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						
						for (int l = 0; l < aoomIndex.length; l++) {
							oomIndex = aoomIndex[l];
							if (l == 0) {
								// The first row's cell spans all rows of this cycle. The policy
								// shown is the attribute set current at the cycle's first
								// collection.
								summary += "<TR><TD rowspan=\"" + aoomIndex.length + "\">" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary += "<TR>";
							}

							// The checks run from the most to the least definite cause and stop at
							// the first match. The order is: total exhaustion, exhaustion in the
							// small (under 65,536 bytes) or large object area, free share at or
							// below cfg.exhaustion, the same per area, overhead of 95% or more,
							// fragmentation, and large requests.
							if (getRequested(oomIndex) > gi.free[oomIndex]) {
								summary += "<TD>" + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
							}
							else {
								if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
									summary += "<TD>" + "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
								} else {
									if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
										summary += "<TD>" + "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
									} else {
										// Example: 20 MB free of 1,000 MB is 2%, which matches
										// when cfg.exhaustion is 2 or more.
										if ((float)gi.free[oomIndex] / gi.total[oomIndex] * 100 <= cfg.exhaustion) {
											
											summary += "<TD>" + "Java heap critical shortage " + (100 * (float)gi.free[oomIndex] / gi.total[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
											
										} else {
											if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion) {
												
												summary += "<TD>" + "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
												
											} else {
												if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion) {
													
													summary += "<TD>" + "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
													
												} else {
													if (getOverhead(oomIndex) >= 95) {
														summary += "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
														
													} else {
														if (isSOAFragmented(oomIndex)) {
															summary += "<TD>" + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
															
														} else {
															if (isLOAFragmented(oomIndex)) {
																summary += "<TD>" + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																
															} else {
																// This is the request as a share of free space.
																// Example: 1,000 bytes requested with 100,000 free
																// is 1%, and at or below cfg.frag that counts as
																// fragmentation.
																if (((float) (100 * getRequested(oomIndex)) / gi.free[oomIndex]) <= cfg.frag) {
																	summary += "<TD>" + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																	
																} else {
																	// cfg.large is in megabytes, so 5 means 5,242,880
																	// bytes.
																	if (getRequested(oomIndex) >= (cfg.large * (1024 * 1024))) {
																		summary += "<TD>" + "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
																		
																	} else {
																		if (getRequested(oomIndex) > 0) {
																			summary += "<TD>" + "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";	
																			
																		} else {
																			summary += "<TD>" + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
																			
	
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						int oh = getOverhead(start, i - 1);
						// Without OOM entries, an overhead at or above cfg.overheadRatio is added
						// to the row text.
						if (oh < cfg.overheadRatio) {
							
							summary += "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found<TD>"  + getTrendAnalysis(start, i - 1);

						} else {
							summary = summary + "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i - 1);

						}
					}
					start = i;
				}		
			}
				// The last collection closes the final cycle, which is reported from start to i
				// inclusive.
				if (i + 1 == gi.free.length) {
					if (!hasOOM(start, i)) {
						trend = trend + "<li>" + getTrend(start, i) + "</li>";
					}
					
					int[] oomIndexa = indexOfOOM(start, i);
					if (oomIndexa != null) {
						int oomIndex = 0;
						
						for (int l = 0; l < oomIndexa.length; l++) {
							oomIndex = oomIndexa[l];
							if (l == 0) {
								summary += "<TR><TD rowspan=\"" + oomIndexa.length + "\">" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary += "<TR>";
							}
							if (getRequested(oomIndex) > gi.free[oomIndex]) {
								summary += "<TD>" + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
	
							}
							else {
								if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
									summary += "<TD>" + "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
								} else {
									if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
										summary += "<TD>" + "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
										
									} else {
										if ((float)gi.free[oomIndex] / gi.total[oomIndex] * 100 <= cfg.exhaustion) {
											
											summary += "<TD>" + "Java heap critical shortage " + (100 * (float)gi.free[oomIndex] / gi.total[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
											
										} else {
											if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion) {
												
												summary += "<TD>" + "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
												
											} else {
												if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion) {
													
													summary += "<TD>" + "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
													
												} else {
													if (getOverhead(oomIndex) >= 95) {
														summary += "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
														
													} else {
														if (isSOAFragmented(oomIndex)) {
															summary += "<TD>" + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
															
														} else {
															if (isLOAFragmented(oomIndex)) {
																summary += "<TD>" + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																
															} else {
																// Unlike the branch inside the loop, this ratio is
																// tested only when the request is positive.
																if (getRequested(oomIndex) > 0 && ((float) (100 * getRequested(oomIndex)) / gi.free[oomIndex]) <= cfg.frag) {
																	summary += "<TD>" + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																	
																} else {
																	if (getRequested(oomIndex) >= (cfg.large * (1024 * 1024))) {
																		summary += "<TD>" + "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
																		
																	} else {
																		if (getRequested(oomIndex) > 0) {
																			summary += "<TD>" + "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																			
																		} else {
																			summary += "<TD>" + "Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";									
																			
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
	
						}
					} else {
						int oh = getOverhead(start, i);
						if (oh < cfg.overheadRatio) {
							
							summary += "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found<TD>"  + getTrendAnalysis(start, i);

						} else {
							summary = summary + "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i);

						}
					}
				}
			nGC = gi.ngc[i];

			// Overhead is sampled only where isStartPoint is false. A value of exactly 100 is also
			// counted on its own.
			if (!isStartPoint(i)) {
				tempOverhead = getOverhead(i);
				if (tempOverhead == 100) numberOf100++;
				if (tempOverhead > maxOverhead) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			}
			// Requests above cfg.large megabytes count as large object requests.
			if (gi.af[i] > cfg.large * 1024 * 1024) {
				numberOfLO++;
			}
			if (gi.af[i] > maxLO) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}
		}
		
		overall = 90;
		current = 0;

		String report = "";
		StringBuffer error = new StringBuffer();
		// Slots that never got a <gc type> or <gc-start> line keep a timestamp of 0. The end of
		// the span is therefore the last nonzero timestamp, searched backward from the end.
		long lastValidTimestamp = gi.timestamp[gi.timestamp.length - 1];

		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n--) {
				lastValidTimestamp = gi.timestamp[n];
				if (lastValidTimestamp != 0) break;
			}
		}
		// Overhead is total pause over elapsed time. Example: 3,000 ms of pause across a 60,000 ms
		// span prints as 5%.
		report += "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span>"  + " : " + decimalFormat.format(100f * completedAll / (lastValidTimestamp - gi.timestamp[0])) + "%" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span>"  + " : " + maxOverhead + "%" + " (" + formatter.format(new Date(gi.timestamp[maxOverheadIndex])) + ")" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span>" + " : " +  numberFormatter.format(numberOf100) +  "</li>";
		// This is integer division, so 2,500 ms of pause shows as 2 seconds.
		report += "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span>"  + " : " + numberFormatter.format(completedAll / 1000) + " seconds " +  "</li>";
		
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span>"  + " : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span>"  + " : " + numberFormatter.format(usageAll / (gi.total.length + 1)) + " bytes " +  "</li>";
		
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span>"  + " : " + numberFormatter.format(numberOfExplicitGC) +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span>"  + " : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date(gi.timestamp[maxLOIndex])) + ")" +  "</li>";
		if (numberOfLO > 0)
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes" + "</B></span>"  + " : " + numberFormatter.format(numberOfLO) +  "</li>";
		else 
		report += "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";

		if (maxClass > 0) {
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span>"  + " : " + numberFormatter.format(maxClass) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span>"  + " : " + numberFormatter.format(maxDosed) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span>"  + " : " + numberFormatter.format(maxPinned) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span>"  + " : " + numberFormatter.format((long)(maxClass * 1.1f)) +  " or greater</li>";
		}
		
		if (outOfHeapSpace != 0) {
			report += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>" + "(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)" + "</LI>";
			// gi.outOfHeapSpace holds collection indexes. -1 marks an OOM before any collection
			// and is skipped.
			for (i = 0; i < gi.outOfHeapSpace.length; i++) {
				current = 100 * i / gi.outOfHeapSpace.length;
				oomi = gi.outOfHeapSpace[i];
				if (oomi >= 0) {
					if (isExhausted(oomi)) {
						report += "Java heap exhaustion. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
					}
					else {
						if (isLOAExhausted(oomi)) {
							report += "Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.freeLOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
						}
						else {
							if (isSOAExhausted(oomi)) {
								report += "Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.freeSOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>"; 
							}
							else {
								if ((float)gi.free[oomi] / gi.total[oomi] * 100 <= cfg.exhaustion) {
									
									report += "Java heap critical shortage " + (100 * (float)gi.free[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
								} else {
									if (isSOAExhausting(oomi)) {		
										report += "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
									}
									else {
										if (isLOAExhausting(oomi)) {
											report += "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
										} 
										else {
											if (getOverhead(oomi) >= 95) {
												report += "Excessive Garbage Collection detected. " + getOverhead(oomi) + "% of time is spent within Java Garbage Collector " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
											} else {
												if (isSOAFragmented(oomi)) {
													report += "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
												}
												else { 
													if (isLOAFragmented(oomi)) {
														report += "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
													}
													else {
														if (isFragmented(oomi)) {
															report += "Java heap fragmentation " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
														} else {
															if (getRequested(oomi) > 0)
															report += "Large object request:could not locate " + numberFormatter.format(getRequested(oomi)) + " bytes of contiguous space / " +  numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
															
															else report = report + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomi)) + " bytes of requested space / " +  numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
														}
													}
												}
											}
										}
									}
								} 
							}
						}
					}
				}
			}
		}
		if (messages != 0) {
			int messageNumber = 0;
			error.append("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for (i = 0; i < gi.messages.length; i++) {
				// After cfg.limit messages the rest are only counted. Example: 120 messages with a
				// limit of 100 report 20 more.
				if (i >= cfg.limit) {
					error.append("<BR><BR>");
					error.append("There are ");
					error.append(numberFormatter.format(gi.messages.length - cfg.limit));
					error.append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
					error.append("<BR><BR>");
					break;
				}
				current = 100 * i / gi.messages.length;
				int mIndex = gi.messages[i];
				// A nonnegative result indexes Messages.message50, whose columns 1 to 3 hold
				// explanation, system action and user response. Empty columns are left out.
				messageNumber = findMessageJ9(messageLine[i]);
				if (messageNumber >= 0) {
					error.append("<B>");
					if (mIndex >= 0) {
						error.append("[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
					}
					error.append(messageLine[i]);
					error.append("</B>");

					if (Messages.message50[messageNumber][1].length() != 0) {
						error.append("<BR><B>Explanation: </B>");
						error.append(Messages.message50[messageNumber][1]);
					}
					if (Messages.message50[messageNumber][2].length() != 0) {
						error.append("<BR><B>System action: </B>");
						error.append(Messages.message50[messageNumber][2]);
					}
					if (Messages.message50[messageNumber][3].length() != 0) {
						error.append("<BR><B>User response: </B>");
						error.append(Messages.message50[messageNumber][3]);
					}
					error.append("<BR><BR>");
				} else {
					// Unrecognized messages are listed only when they are tied to a collection.
					if (mIndex >= 0) {
						error.append("<B>[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
						error.append(messageLine[i]);
						error.append("</B><BR><BR>");
					}
				}
			}
		}
		// This is the explicit share of all collections, so 30 of 100 gives 30%. Above 20% it
		// becomes a warning at the top instead of a report line.
		float explicitRatio = (numberOfExplicitGC * 100f / gi.free.length);
		String warning = "";
		if (explicitRatio > 20f) {
			warning = "<li><font color=\"red\"><B>Warning! Excessive Explicit Garbage Collection </B></font>" + " : " + decimalFormat.format(explicitRatio) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")" + ". The Garbage Collector command-line option, -Xdisableexplicitgc option is recommended." + "</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>Explicit Garbage Collection </B></span>"  + " : " + decimalFormat.format(explicitRatio) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")" +  "</li>";
		}
		report += getLongestGCcycles();
		// The summary order is: warning, file name and counts, report list, analysis table, then
		// messages.
		gi.summary = "<html><ul>" + 
		 warning + 
		"<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + gi.file.getAbsolutePath() + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Total Number of verboseGC cycles</B></span> : " + gi.numberOfSet + "</li>" +
		"<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + gi.free.length + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + gi.numberOfAF + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + formatter.format(new Date(gi.timestamp[0])) + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + formatter.format(new Date(gi.timestamp[gi.free.length - 1])) + "</li>" +
		"<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + outOfHeapSpace + "</li>" +
		report + "<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + 
		"<TABLE border=\"1\">" + summary + 
		"</TABLE><BR>" + error + "</ul></html>";

		String chartString = "";
		// In the GUI the result is handed on for display. Headless runs without a CSV file get a
		// chart appended.
		if (!headless) {
			ha.ti.gcList.add(gi);
		} else if (cvsoutputfile == null) {
			chartString = generateChart(gi, 1, option);
		}
		return gi.summary + chartString;
	}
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

	/**
	 * Reads a J9 verbose GC log line by line, writes a CSV header to outputStream and then one CSV
	 * row per finished cycle. Every value parsed for the current cycle goes into slot totalGC of
	 * the gi arrays. The method returns only when the header cannot be written or when totalGC
	 * reaches the array length. A null line is polled again, so end of stream does not end the
	 * method.
	 */
	public void processJ9Stream(InputStream is,
			OutputStream outputStream,
			File file,
			Configuration cfg, boolean headless, String option, String cvsoutputfile) {
		// With 100-character buffers, written rows reach the stream after about 100 characters.
		int inputBufferSize = 100;
		int outputBufferSize = 100;
		BufferedReader in = new BufferedReader(new InputStreamReader(is), inputBufferSize);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream), outputBufferSize);
		
		gi = new GCInfo();
		gi.file = file;
		gi.type = 1;
		try {
			bw.write("IBM Pattern Modeling and Analysis Tool for Java Garbage Collector by Sam Sample (C) Copyright IBM Corp. 2004-2014 All Rights Reserved");
			bw.newLine();
			bw.write("CSV File generated from "+gi.file.getAbsolutePath());
			bw.newLine();
			
			// Each column name is quoted and separated by commas, with no trailing comma, for
			// example "A","B".
			for (int j = 0; j < GCTableModel.columnNamesForJ9.length; j++) {
				bw.write("\""+GCTableModel.columnNamesForJ9[j]+"\"");
				if (j < (GCTableModel.columnNamesForJ9.length - 1)) {
					bw.write(",");
				}
			}
			bw.newLine();
		} catch (IOException e1) {
			e1.printStackTrace();
			return ;
		}
	
		long filePointer = 0;
		@SuppressWarnings("unused")
		StringBuffer message = new StringBuffer();
		String [] messageLine = null;
		String line = null;
		long numberOfExplicitGC = 0;
		Date dt = new Date();
		ParsePosition pp = new ParsePosition(0);
		int innerGC = 0; 
		int pinIdx = 0; 
		long dosed = 0; 
		long pinned = 0; 
		long classes = 0; 
		long maxClass = 0; 
		long maxClassTS = 0; 
		long maxPinned = 0; 
		long maxPinnedTS = 0; 
		long maxDosed = 0; 
		long maxDosedTS = 0; 
		long pCluster = 0; // pinned cluster
		Boolean found = null;
		long lineNumber = 0;
		long fileLocation = 0;
			
		Vector <Attribute []> lines = new Vector <Attribute []> (10, 100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		line = new String();
		Vector<Object> row = new Vector<Object>(1);
				
		int result = 0;
		int progress = 0;
		int p = 0;
		int i = 0;
		int j = 0;
		int k = 0;

		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		{
			int gcNumber = 0, afNumber;
			gi.numberOfSet = 0;
			int nextGcNumber = 0;
			int outOfHeapSpace = 0;
			int threadDump = 0;
			int numberOfMessages = 0;
			boolean inVerbosegc = false;
			int attr = -1;
			StringBuffer sb = new StringBuffer("");

			ArrayList attrList = new ArrayList();
			boolean shortIdPrefix = false;

			// Every per-cycle array holds a single slot, and totalGC is then set to 0. Each cycle
			// is parsed into index 0, written by writeCSV and cleared by reset.
			int totalGC = 1;
			gi.outOfHeapSpace = new int[totalGC];
			gi.timestamp = new long[totalGC];
			gi.freeNursery = new long[totalGC];
			gi.totalNursery = new long[totalGC];
			gi.freeNurseryBefore = new long[totalGC];
			gi.totalNurseryBefore = new long[totalGC];
			
			gi.freeBefore = new long[totalGC];
			gi.freeMemAfter = new long[totalGC];
			gi.freeMemBefore = new long[totalGC];
			gi.totalMemAfter = new long[totalGC];
			gi.totalMemBefore = new long[totalGC];
			gi.totalBefore = new long[totalGC];
			gi.free = new long[totalGC];
			gi.total = new long[totalGC];
			gi.mark = new long[totalGC];
			gi.sweep = new long[totalGC];
			gi.compact = new long[totalGC];
			gi.af = new long[totalGC];
			gi.since = new long[totalGC];
			gi.sinceJ9 = new long[totalGC];
			gi.completed = new long[totalGC];
			gi.ngc = new int[totalGC];
			gi.gccompleted = new long[totalGC];
			gi.exclusiveDuration = new float[totalGC];
			gi.filePointer = new long[totalGC];
			gi.naf = new int[totalGC];
			
			gi.freeSOA = new long[totalGC];
			gi.freeLOA = new long[totalGC];
			gi.totalSOA = new long[totalGC];
			gi.totalLOA = new long[totalGC];
			gi.totalBeforeSOA = new long[totalGC];
			gi.totalBeforeLOA = new long[totalGC];
			gi.freeBeforeSOA = new long[totalGC];
			gi.freeBeforeLOA = new long[totalGC];
			gi.j9collection = new int[totalGC];

			totalGC = 0;
			
			lineNumber = 0;
			boolean foundFlag = false;
			boolean anyGC =false;
			boolean newStart = false;
			statMessage = "Parsing verbosegc log file";
			nextGcNumber = 0;
			gcNumber = 0;
			long afSize = 0;
			afNumber = 0;
			long afSince = 0;
			fileLocation = 0;
			int oomi = 0;
			int messagei = 0;
			int tdi = 0;
			inVerbosegc = false;
			Attribute attribute = null;
			String at = null;
			String value = null;

			while (true) {
				try {
					line = in.readLine();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					continue;
				}

				// no line available yet: keep polling the stream
				if (line == null) {
					continue;
				}
				if (line != null) {
					line = line.trim();
				}
				// drop a leading '0' in front of the record
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				
				// The CSV row must be written before reset(0), otherwise the finished cycle's
				// values would be cleared before they reach the output.
				if (line.indexOf("<cycle-end") >= 0) {
					writeCSV(bw, true);
					reset(0);
				} else if (line.indexOf("<verbosegc") >= 0) {
					inVerbosegc = true;
					// A <verbosegc opens a new set unless the previous <verbosegc saw no GC record
					// since. Two consecutive empty headers therefore count as one set.
					if (!newStart || anyGC) {
						gi.numberOfSet++;
					}
					afNumber = 0;
					foundFlag = true;
					newStart = true;
					anyGC =false;
				} else if (line.indexOf("<af type=\"") >= 0
						|| line.indexOf("<con event=\"collection\"") >= 0
							|| line.indexOf("<gc type=\"") >= 0
							|| line.indexOf("<sys id=\"") >= 0) {
					inVerbosegc = true;
					anyGC = true;
					// A GC record seen before any <verbosegc tag opens exactly one set. foundFlag
					// stops further records from opening more.
					if (!foundFlag) {
						gi.numberOfSet++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (line.indexOf("<af-start id=") >= 0	|| line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0 
						|| line.indexOf("<gc-start id=\"") >= 0 
						|| line.indexOf("<sys-start id=") >= 0 ){
					inVerbosegc = true;
					anyGC = true;
					if (!foundFlag) {
						gi.numberOfSet++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (line.indexOf("</verbosegc") >= 0) {
					inVerbosegc = false;
					foundFlag = true;
				}
					
				// The out-of-memory check runs on every line, before the branches below can skip
				// it with continue.
				if (isOOM(line)) {
					gi.outOfHeapSpace[totalGC] = 1;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} 
				
				if (inVerbosegc) {
					// End tags clear their state flag and skip all further matching for that line.
					if (line.indexOf("<af-end>") >= 0 || line.indexOf("</af>") >= 0) {
						inAF = false;
						continue;
					}
					if (line.indexOf("</sys-end>") >= 0 || (line.indexOf("</sys>") >= 0 ) ) {
						inSG = false;
						continue;
					}
					if (line.indexOf("<af-start id=") >= 0 || (line.indexOf("<sys-start id=") >= 0)
							|| (line.indexOf("<con-start event=\"collection\"") >= 0)
							|| (line.indexOf("<concurrent-collection-start id=") >= 0)
							|| (line.indexOf("<allocation-taxation id=") >= 0 ) ) {
						// innerGC is reset for every start tag, whatever its kind.
						if (line.indexOf("<con-start event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						// Only af-start sets inAF. The other start tags clear it, so a later
						// gc-start does not copy afNumber into naf for them.
						if (line.indexOf("<af-start id=") >= 0) {
							inAF = true;
						} else {
							inAF  = false;
						}
						if (line.indexOf("<sys-start id=") >= 0) {
							numberOfExplicitGC++;
							inSG  = true;
						}
						afterGC = false;
						i = line.indexOf(" id=\"");
						// Capacity check before any array slot is written for this start tag. When
						// no GC record has been seen since the last <verbosegc, the set counted
						// for it is taken back before returning.
						if (totalGC >= gi.naf.length) {
							if (newStart && !anyGC) {
								gi.numberOfSet--;
							}
							return;
						}
						shortIdPrefix = false;
						if (i != -1) {
							// There are two attribute layouts. With totalBytesRequested, the id
							// ends where that attribute starts and the request size runs up to
							// timestamp. For example, ` id="12" totalBytesRequested="64"
							// timestamp="…"` gives afNumber 12 and af 64. Without it, the id runs
							// to the next quote.
							j = line.indexOf("\" totalBytesRequested=\"");
							if (j >= 0) {
								k = line.indexOf("\" timestamp=\"");
								if (k >= 0) {
									if (totalGC >= 0 && i != -1) {
										gi.af[totalGC] = Long.parseLong(line.substring(j+"\" totalBytesRequested=\"".length(), k));
									}
									afNumber = Integer.parseInt(line.substring(i+" id=\"".length(), j));
								}
							} else {
								String subString = line.substring(i+" id=\"".length());
								k = subString.indexOf('"');
								if (k >= 0) {
									afNumber = Integer.parseInt(subString.substring(0, k));
								}
							}
							// When no id could be parsed, naf keeps the afNumber of the previous
							// record.
							gi.naf[totalGC] = afNumber;
							j = line.indexOf("\" timestamp=\"");
							if (j != -1) {
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if (k != -1) {
									// Timestamp formats are tried in this order: the ISO-like
									// pattern, then the pattern without the day of week in the
									// default locale, then US, then US without the day of week,
									// then Spanish, and finally the first token is stripped and
									// the default-locale pattern is tried again. If all of them
									// fail, the line is reported and skipped without setting
									// timestamp. In the GUI the progress dialog is also closed and
									// the formatter2US exception is passed on. done is set, but
									// the loop keeps reading.
									try {
										dt = formatter6.parse(line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException pe) {
										try {
											dt = formatter2.parse(line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException pe2) {
											try {
												dt = formatterUS.parse(line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException pe3) {
												try {
													dt = formatter2US.parse(line.substring(j+"\" timestamp=\"".length(), k));
												} catch (ParseException pe4) {
													try {
														dt = formatterES.parse(line.substring(j+"\" timestamp=\"".length(), k));
													}catch (ParseException pe44) {
														try {
															// retry without the leading day-of-week token
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															// A value with no space, or one that starts with a
															// space, cannot be stripped, so it goes straight to
															// the final failure handler.
															if (si <= 0) {
																throw new ParseException("", 0);
															}
															dt = formatter2.parse(s.substring(si+1));
														} catch (ParseException pe5) {
															String errString = "Date ParseException while parsing line "+numberFormatter.format(lineNumber)+" : "+line;
															System.out.println(errString);
															if (!headless) {
																ha.handleException(pe4);
																jp.dispose();
															}
															done = true;
															continue;
														}
													}
												}
											}
										}
									}
									// timestamp keeps the time of the latest start tag, and each
									// later gc line copies it into its slot.
									timestamp = dt.getTime();
									if (attribute != null) {
										attribute.setTimestamp(timestamp);
										attrList.add(attribute);
										attribute = null;
									}
									
									// Start tags are self-closing, so intervalms ends at `" />`.
									// Both since and sinceJ9 are set, rounded to whole values, for
									// example "12.6" becomes 13.
									i = line.indexOf("\" />");
									if (i != -1) {
										gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+"\" intervalms=\"".length(), i)));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<af type=") >= 0
							|| line.indexOf("<sys id=") >= 0  
							|| line.indexOf("<con event=\"collection\"") >= 0  ) {
						if (line.indexOf("<con event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						// Unlike the start-tag branch, <sys and <con tags leave inAF as it was.
						if (line.indexOf("<af type=") >= 0) {
							inAF = true;
						}
						if (line.indexOf("<sys id=") >= 0) {
							numberOfExplicitGC++;
							inSG  = true;
						}
						afterGC = false;
						// The old style has the id after another attribute, as in `<af type="x"
						// id="5" timestamp=…`. When no preceding quote is found, shortIdPrefix records the
						// shorter ` id="` match so the right prefix length is skipped.
						i = line.indexOf("\" id=\"");
						shortIdPrefix = false;
						if (i == -1) {
							i = line.indexOf(" id=\"");
							shortIdPrefix = true;
						}
						if (i != -1) {
							j = line.indexOf("\" timestamp=\"");
							if (j != -1) {
								if (shortIdPrefix) {
									afNumber = Integer.parseInt(line.substring(i+" id=\"".length(), j));
								} else {
									afNumber = Integer.parseInt(line.substring(i+"\" id=\"".length(), j));
								}
								gi.naf[totalGC] = afNumber;
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if (k != -1) {
									// The old tag style tries the default-locale pattern with the
									// day of week first, where the start-tag branch tries the
									// ISO-like pattern first. The remaining fallbacks are the
									// same.
									try {
										dt = formatter.parse(line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException pe) {
										try {
											dt = formatter2.parse(line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException pe2) {
											try {
												dt = formatterUS.parse(line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException pe3) {
												try {
													dt = formatter2US.parse(line.substring(j+"\" timestamp=\"".length(), k));
												} catch (ParseException pe4) {
													try {
														dt = formatterES.parse(line.substring(j+"\" timestamp=\"".length(), k));
													}catch (ParseException pe44) {
														try {
															// retry without the leading day-of-week token
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															if (si <= 0) {
																throw new ParseException("", 0);
															}
															dt = formatter2.parse(s.substring(si+1));
														} catch (ParseException pe5) {
															String errString = "Date ParseException while parsing line "+numberFormatter.format(lineNumber)+" : "+line;
															System.out.println(errString);
															if (!headless) {
																ha.handleException(pe4);
																jp.dispose();
															}
															done = true;
															continue;
														}
													}
												}
											}
										}
									}
									timestamp = dt.getTime();
									if (attribute != null) {
										attribute.setTimestamp(timestamp);
										attrList.add(attribute);
										attribute = null;
									}
									
									// Here only sinceJ9 is set. since for this layout comes from
									// the intervalms of the following <gc type line.
									i = line.indexOf("\">");
									if (i != -1) {
										gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+"\" intervalms=\"".length(), i)));
									}
								}
							}
						}
						continue;
					}
					if (line != null) {
						line = line.trim();
					}
					if (line.length() >= 2 && line.charAt(0) == '0') {
						line = line.substring(1);
					}
					if (line.indexOf("</gc-end>") >= 0 || line.indexOf("</gc>") >= 0) {
						inGC = false;
						continue;
					} else if (line.indexOf("<minimum requested_bytes=\"") >= 0) {
						i = line.indexOf("\" />");
						if (totalGC >= 0 && i != -1) {
							gi.af[totalGC] = Long.parseLong(line.substring("<minimum requested_bytes=\"".length(), i));
						}
						continue;
					} else if (line.indexOf("<gc type=\"") >= 0) {
						if (totalGC >= 0) {
							// j9collection is 2 for a scavenger collection and 1 for any other
							// type. The gc-start branch matches "scavenge", which also covers
							// "scavenger".
							if (line.indexOf("scavenger") >= 0) {
								gi.j9collection[totalGC] = 2;
							} else {
								gi.j9collection[totalGC] = 1;
							}

							innerGC++;
							inGC = true;
							// In the old layout, entering <gc marks the point after which the
							// free/total lines are after-GC values. In the new layout only <gc-end
							// does this, so memory lines between gc-start and gc-end count as
							// before-GC values.
							afterGC = true;
							
							if (inAF) {
								gi.naf[totalGC] = afNumber;
							}

							gi.timestamp[totalGC] = timestamp;
							i = line.indexOf("\" totalid=\"");
							if (i != -1) {
								j = line.indexOf("\" intervalms=\"");
								if (j != -1) {
									gi.ngc[totalGC] = Integer.parseInt(line.substring(i+"\" totalid=\"".length(), j));
									k = line.indexOf("\">");
									if (k != -1) {
										gi.since[totalGC] = Math.round(Float.parseFloat(line.substring(j+"\" intervalms=\"".length(), k)));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<tenured freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								// Each free/total pair is stored as a before value or an after
								// value depending on afterGC. The same split applies to every
								// memory line below.
								if (!afterGC) {
									gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"")+"<tenured freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBefore[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"")+"<tenured freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.total[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<soa freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"")+"<soa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"")+"<soa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (debug && gi.freeSOA[totalGC] == 0) {
										System.out.println(totalGC+":"+gi.freeSOA[totalGC]);
									}
									if (j != -1) {
										gi.totalSOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<loa freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"")+"<loa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {

									gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"")+"<loa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalLOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<nursery freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"")+"<nursery freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"")+"<nursery freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNursery[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<timesms mark=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" sweep=\"");
							if (i != -1) {
								// Times are parsed as floats and cast to long, so fractions are
								// truncated, for example "3.9" becomes 3.
								gi.mark[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<timesms mark=\"")+"<timesms mark=\"".length(), i));
								j = line.indexOf("\" compact=\"");
								if (j != -1) {
									gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i+"\" sweep=\"".length(), j));
									k = line.indexOf("\" total=\"");
									if (k != -1) {
										gi.compact[totalGC] = (long) Float.parseFloat(line.substring(j+"\" compact=\"".length(), k));
										i = line.indexOf("\" />");
										if (i != -1) {
											gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(k+"\" total=\"".length(), i));
										}
									}
								}
							}
						}
						continue;
					} else if ((i = line.indexOf("<gc-start id=\"")) >= 0){
						if (totalGC >= 0) {
							if (line.indexOf("scavenge") >= 0) {
								gi.j9collection[totalGC] = 2;
							} else {
								gi.j9collection[totalGC] = 1;
							}

							innerGC++;

							inGC = true;
							
							if (inAF) {
								gi.naf[totalGC] = afNumber;
							}

							gi.timestamp[totalGC] = timestamp;
							j = line.indexOf("\" type=");
							// The GC id sits between `<gc-start id="` and `" type=`.
							if (j > 0) {
								gi.ngc[totalGC] = Integer.parseInt(line.substring(i+"<gc-start id=\"".length(), j));
							}
						}
						continue;
					} else if (line.indexOf("tenure\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"")+"tenure\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"")+"tenure\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.total[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("soa\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"")+"soa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"")+"soa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (debug && gi.freeSOA[totalGC] == 0) {
										System.out.println(totalGC+":"+gi.freeSOA[totalGC]);
									}
									if (j != -1) {
										gi.totalSOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("loa\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"")+"loa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"")+"loa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalLOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("nursery\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"")+"nursery\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"")+"nursery\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNursery[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<mem-info id=\"") >= 0 ) {
						if (!gi.memInfo) {
							gi.memInfo = true;
						}
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							j = line.indexOf("\" free=\"");
							// Both values are taken only when free appears before total on the
							// line and neither is missing.
							if (i > j && j > 0) {
								k = line.indexOf("\" percent=\"");
								if (!afterGC) {
									gi.freeMemBefore[totalGC] = Long.parseLong(line.substring(j+"\" free=\"".length(), i));
									if (k > 0) {
										gi.totalMemBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), k));
									}

								} else {
									gi.freeMemAfter[totalGC] = Long.parseLong(line.substring(j+"\" free=\"".length(), i));
									if (k > 0) {
										gi.totalMemAfter[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), k));
									}

								}
							}
						}
						continue;
					} else if (line.indexOf("<time totalms=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" />");
							if (i != -1) {
								// A totalms line inside a gc element sets the GC time. Outside one
								// it sets the time of the whole enclosing record.
								if (inGC) {
									gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+"<time totalms=\"".length(), i));
								} else {
									gi.completed[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+"<time totalms=\"".length(), i));
								}
							}
						}
						continue;
					} else if (totalGC >= 0) {
						if (line.indexOf("<gc-op id=") >= 0) {
							i = line.indexOf("type=\"mark\" timems=\"");
							j = line.indexOf("\" contextid=");
							// Every timems value ends at `" contextid=`, so the same j bounds
							// mark, sweep and compact. For example, `type="mark" timems="1.500"
							// contextid=` gives mark 1.
							if (i >= 0 && j >= 0) {
								gi.mark[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"mark\" timems=\"".length(), j));
							}
							i = line.indexOf("type=\"sweep\" timems=\"");
							if (i >= 0 && j >= 0) {
								gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"sweep\" timems=\"".length(), j));
							}
							i = line.indexOf("type=\"compact\" timems=\"");
							if (i >= 0 && j >= 0) {
								gi.compact[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"compact\" timems=\"".length(), j));
							}
							continue;
						} else if (line.indexOf("<gc-end id=") >= 0 ) {
							afterGC = true;
							i = line.indexOf("\" durationms=\"");
							j = line.indexOf("\" timestamp=\"");
							if (i >= 0 && j >= 0) {
								gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(i + "\" durationms=\"".length(), j));
								// Within an allocation failure, the GC duration also stands for
								// the duration of the whole record.
								if (inAF) {
									gi.completed[totalGC] = gi.gccompleted[totalGC]; // GC pause counted as the AF duration
								}
							}
							continue;
						}else if (line.indexOf("<exclusive-end id=") >= 0 ) {
							i = line.indexOf("\" durationms=\"");
							if (i >= 0) {
								String s = line.substring(i + "\" durationms=\"".length());
								if (s != null) {
									// The duration runs up to the next quote after durationms.
									j = s.indexOf('"');
									float exclusiveDuration = Float.parseFloat(s.substring(0, j));
									gi.exclusiveDuration[totalGC] = exclusiveDuration;
								}

							}
							continue;
						}
					}
				}
			}
		}
	}
}
