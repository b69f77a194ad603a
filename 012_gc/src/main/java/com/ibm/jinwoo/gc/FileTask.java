package com.ibm.jinwoo.gc;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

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
	int fileSequenceNumber;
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
		
}
