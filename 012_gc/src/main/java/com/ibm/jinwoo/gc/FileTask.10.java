package com.ibm.jinwoo.gc;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FileTask {
    /**
     * At most two decimals with no grouping, e.g. 3.14159 gives "3.14".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    boolean debug = false;
    
    /**
     * current is the percent of the current stage and overall the percent of the whole task. The
     * shown code moves overall through 0..30, 30..70, then 70 and 90.
     */
    private int current = 0; 
    private int overall = 0;
    private boolean done = false;
    private String statMessage;

    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    static SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    /**
     * Like formatter, but it also expects a time zone token before the year. It is used only to
     * parse starttime headers.
     */
    static SimpleDateFormat formatterX = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");

    public GCAnalyzer ha = null;
    private JDialogProgress jp = null;
    GCInfo gi = null;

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
        if (totalGC == 0) {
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
            } else {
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
            if (maxPerm != 0) pct = (new StringBuilder()).append((long)(100*maxPermUsage/maxPerm)).append("% ").toString();
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Permanent Generation usage</B></span> : " + numberFormatter.format(maxPermUsage) + " bytes" + " ( " + pct + formatter.format(new Date(gi.timestamp[maxPermUsageIndex])) + ")</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Permanent Generation usage</B></span> : " + numberFormatter.format(usagePermAll/(gi.total.length+1)) + " bytes </li>"; 
        }
        if (gi.simpleSolaris == true) {
            report = report + "<li><span style=\"font-weight: bold;\">Enable -XX:+PrintGCDetails to collect GC detail information on J2SE 1.4.1 and higher</span></li>";
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured+New Generation usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured+New Generation usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>"; 
        } else {
            String pct = "";
            if (maxTenured != 0) pct = (new StringBuilder()).append((long)(100*maxUsage/maxTenured)).append("% ").toString();
            report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Generation usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes" + " ( " + pct + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + " )</li>"; 
            report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Generation usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>"; 
            pct = "";
            if (maxNew != 0) pct = (new StringBuilder()).append((long)(100*maxNewUsage/maxNew)).append("% ").toString();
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
}
