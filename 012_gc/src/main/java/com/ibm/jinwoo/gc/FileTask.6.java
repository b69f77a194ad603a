package com.ibm.jinwoo.gc;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileTask {

    public Configuration cfg;

    /**
     * Matched with startsWith, so any message id beginning with one of these counts.
     */
    public static final String[] MESSAGE_PREFIX_SOV = {
            "JVMCI", "JVMCL", "JVMDC", "JVMDBG", "JVMDG",
            "JVMHP", "JVMLK", "JVMST", "JVMXE", "JVMXM", "UTE"};

    public static final String[] MESSAGE_PREFIX_J9 = {
            "JVMDUMP", "JVMJ9VM", "JVMSHRC"};

    private int current = 0;

    private boolean done = false;

    private boolean canceled = false;

    private String statMessage;

    /**
     * These formatters are static and shared by every instance.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    static SimpleDateFormat javacoreTimestampFormatter = new SimpleDateFormat("'javacore'.yyyyMMdd.HHmmss.");

    static SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");

    /**
     * Null until set. The exhaustion checks test for that, while the trend methods and
     * isFragmented read it directly.
     */
    GCInfo gi = null;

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

}
