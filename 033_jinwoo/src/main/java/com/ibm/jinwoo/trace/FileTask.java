/*
 * Parses one or more trace log files as a background job and builds a single Trace describing
 * where time was spent. go() starts a worker whose ActualTask constructor picks
 * processWebSphereTrace, processPluginTrace or processWMQJMSTrace according to fileType. Each
 * parser reads the files line by line and keys timestamped lines by a per-thread identifier. From
 * those lines it records idle gaps between a thread's consecutive lines, request durations, custom
 * keyword entry-to-exit durations, and method self times taken from per-thread call stacks.
 * Records at or above cfg.threshold go into vectors kept longest first, and the finished Trace is
 * appended to ha.ti.traces.
 */
package com.ibm.jinwoo.trace;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Holds the input files, the analyzer reference and the progress counters that the worker updates
 * and the progress display reads. The per-line helpers change the Trace passed to them and the
 * call stacks held on each thread's EntryData.
 */
public class FileTask {

    /**
     * Set when ActualTask begins; getElapsed measures running time from this instant.
     */
    Calendar startTime = null;
    Calendar currentTime = null;
    Calendar elapsedTime = Calendar.getInstance();

    /**
     * Selects the parser in ActualTask: 0 runs processWebSphereTrace, 1 runs processPluginTrace,
     * and any other value runs processWMQJMSTrace, which also copies it into trace.type.
     */
    int fileType = 0;
    /**
     * A line containing this marker opens an environment block. Every following line up to the one
     * containing ENV_END is appended to trace.summary; the ENV_END line itself is not appended.
     */
    static final String ENV_START = "************ Start Display Current Environment ************";
    static final String ENV_END = "************* End Display Current Environment *************";
    /**
     * When this appears past the second character of a bracketed line, that line's bracket text
     * becomes trace.start and the per-thread line table is replaced, so no idle gap or call stack
     * carries across the marker.
     */
    static final String TRACE_START = "TRAS0017I";
    /**
     * Server request start whose URL is the text between the end of this marker and the next ']'.
     */
    static final String REQUEST_START = "setRequestURL input [";
    /**
     * Alternate server request start; checkRequestDelay tests it before REQUEST_START and takes
     * the URL as the whole rest of the line.
     */
    static final String REQUEST_START2 = "webcontainer.handleRequest request uri --> ";
    /**
     * Plugin request start; the URL is everything after this marker.
     */
    static final String PLUGIN_REQUEST_START = "ws_common: websphereHandleRequest: Request is:";
    /**
     * Closes the server request opened earlier under the same thread identifier.
     */
    static final String REQUEST_FINISH = "SRTServletRes <  finish Exit";
    /**
     * Closes the plugin request opened earlier under the same process-and-thread identifier.
     */
    static final String PLUGIN_REQUEST_FINISH = "ws_common: websphereEndRequest: Ending the request";
    /**
     * The status code is the rest of the line after this marker and one more character, parsed as
     * a whole integer.
     */
    static final String STATUS_CODE = "setStatusCode(sc): set to Status code:";
    /**
     * Plugin status line; the code is the token between the first and second spaces after this
     * marker and one more character, as traced in checkPluginRequestDelay.
     */
    static final String PLUGIN_STATUS_CODE = "TRACE:    HTTP/";
    static final String NO_EXIT[] = { "ConfigInfoBui>initConfiguredBindingInfo" };
    /**
     * Method entry and exit markers for server and plugin traces, both three characters long;
     * whichMethod looks for them past column 0, and isSameMethod takes the word just before them
     * as the thread part of its key.
     */
    static final String METHOD_ENTRY = " > ";
    static final String METHOD_EXIT = " < ";
    /**
     * Entry and exit markers for the JMS trace format, used by whichMethodMQ and isSameMethodMQ;
     * both are five characters long.
     */
    static final String METHOD_ENTRY_MQ = " ==> ";
    static final String METHOD_EXIT_MQ = " <== ";
    /**
     * When true, pushes, pops and unmatched frames are printed to standard output.
     */
    boolean debug = false;

    /**
     * Supplies threshold, compared against millisecond timestamp differences, and the verbose
     * flag; only the five-argument constructor sets it.
     */
    Configuration cfg;

    int monIndex = 0;
    List monList = new ArrayList();
    Hashtable threadIdent = new Hashtable();

    public static final int SIZE_OF_LARGE_OBJECT = 900000;

    // Progress indicator
    private int lengthOfTask;
    /**
     * Percent of the current file read so far, from 0 to 100, reset to 0 at the start of each
     * file.
     */
    private int current = 0;
    /**
     * Percent of all files read, each file weighted equally; set to 100 when a parser reaches its
     * end.
     */
    private int overall = 0;
    /**
     * Set by done() or at the end of processing; the read loops check it through isDone() on every
     * line and return as soon as it is true.
     */
    private boolean done = false;
    /**
     * Set by stop() and cleared when go() starts a run.
     */
    private boolean canceled = false;
    /**
     * Status text such as "Loading trace file : name", set at the start of each file and cleared
     * by go() and stop().
     */
    private String statMessage;
    /**
     * Parses server timestamps. DateFormat.parse(String) stops where the pattern ends and ignores
     * any trailing text, so the whole line after '[' can be passed in. The formatter is static and
     * therefore shared by every FileTask.
     */
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss:SSS z");
    /**
     * Plugin timestamp format, tried first; dateFormatterPlugin2 is tried only when this one
     * throws ParseException.
     */
    static SimpleDateFormat dateFormatterPlugin = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    static SimpleDateFormat elapsedTimeFormatter = new SimpleDateFormat("HH:mm:ss");

    // Fallback for plugin timestamps with a space-padded day
    static SimpleDateFormat dateFormatterPlugin2 = new SimpleDateFormat("EEE MMM  d HH:mm:ss yyyy");
    /**
     * Formats line counts with the default locale's digit grouping in parse error messages.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy'/'MM'/'dd 'at' HH:mm:ss");

    // Reference to the TraceAnalyzer
    public TraceAnalyzer ha = null;

    // Input File(s)
    public File file[] = null;

    // Progress dialog
    private JDialogProgress jp = null;
    boolean isJavacore = false;

    /**
     * Builds a task with neither a progress dialog nor a Configuration, so jp and cfg stay null.
     */
    public FileTask(TraceAnalyzer ha, File file[]) {
        this.file = file;
        this.ha = ha;

        this.lengthOfTask = 1000;
    } // FileTask


    /**
     * Builds a task with a progress dialog but no Configuration, so cfg stays null.
     */
    public FileTask(TraceAnalyzer ha, File file[], JDialogProgress jp) {
        this.file = file;
        this.ha = ha;
        this.jp = jp;
        this.lengthOfTask = 100;

    } // FileTask

    /**
     * Full constructor for a parse run. jp must be non-null because its cancel flag is cleared
     * here, and cfg supplies threshold and verbose to every parser.
     */
    public FileTask(TraceAnalyzer ha, File file[], JDialogProgress jp, Configuration cfg, int fileType) {
        this.file = file;
        this.ha = ha;
        this.jp = jp;
        // Clears any cancel request left on the dialog by an earlier run.
        this.jp.isCanceled = false;
        this.cfg = cfg;
        this.lengthOfTask = 100;
        this.fileType = fileType;

    } // FileTask

    /**
     * All of the work happens inside this constructor, so creating an ActualTask runs the whole
     * parse on the creating thread and returns only when parsing has ended.
     */
    class ActualTask
    {
        ActualTask()
        {
            // Recorded before parsing starts so getElapsed can report the time spent.
            startTime = Calendar.getInstance();
            // Dispatch on fileType: 0 is the server trace, 1 the plugin trace, and anything else
            // the JMS trace.
            if (fileType == 0)
            {
                processWebSphereTrace();
            }
            else if (fileType == 1)
            {
                processPluginTrace();
            }
            else
            {
                processWMQJMSTrace();
            }
            // Runs after the parser returns, whether it finished or returned early because done
            // was set.
            jp.dispose();
            done = true;
        }
    } // ActualTask

    /**
     * Inserts gap so the vector stays ordered from longest to shortest gap, scanning from the
     * front and placing it before the first element whose gap is not larger. Example: with gaps
     * [500, 200], a gap of 300 goes to index 1, and another 200 also goes to index 1, ahead of the
     * existing 200. Each insert is a linear scan.
     */
    public void addGap(Vector vector, GapData gap)
    {
        GapData tmpGap = null;

        for (int loop = 0; loop < vector.size(); loop++)
        {
            tmpGap = (GapData) vector.elementAt(loop);
            if (gap.gap >= tmpGap.gap)
            {
                vector.add(loop, gap);
                return;
            }
        }
        // Reached when the vector is empty or every gap in it is larger, so the new gap goes last.
        vector.add(gap);
    } // addGap

    /**
     * Same longest-first insertion as addGap, but for request records; a null vector is ignored
     * without error.
     */
    public void addRequestGap(Vector vector, RequestData rDelay)
    {
        RequestData tmpGap = null;

        if (vector == null)
        {
            return;
        }
        for (int loop = 0; loop < vector.size(); loop++)
        {
            tmpGap = (RequestData) vector.elementAt(loop);
            if (rDelay.gap >= tmpGap.gap)
            {
                vector.add(loop, rDelay);
                return;
            }
        }
        vector.add(rDelay);
    } // addRequestGap

    /**
     * Pairs an entry line and an exit line of one custom keyword on the same thread identifier. An
     * entry stores a RequestEntry in that keyword's open-entry table. A later exit looks it up,
     * adds the duration to the keyword's Stats, lists a GapData in the keyword's vector when the
     * duration reaches cfg.threshold, and removes the open entry. A line that passes the entry
     * test is never tested as an exit.
     */
    public void checkCustomDelay(String keyword, Long ident,
                                 String buf, long timestamp, long lineNumber,
                                 Trace trace,
                                 long filePointer, File file, String threadID)
    {
        RequestEntry entry = null;
        int entryGap = -1;
        int exitGap = -1;
        String requestURL = null;
        String entryKeyword = null;
        String exitKeyword = null;
        // Based on keyword, check if it begins request of ends it

        entryKeyword = ha.getEntryKeyword(keyword);
        exitKeyword = ha.getExitKeyword(keyword);
        // No entry or exit text is configured for this keyword, so nothing can be paired.
        if (entryKeyword == null || exitKeyword == null)
        {
            // something went wrong.
            return;
        }

        // Open entries for this keyword, keyed by thread identifier, taken from the KeywordRecord
        // that populateKeyword created.
        Hashtable customEntryHash = getRequestEntry(keyword, trace);
        // ****************************
        // Now check if it's begin request

        entryGap = buf.indexOf(entryKeyword);
        // A regex entry that matches the whole line counts as found even when the entry text is
        // not a literal substring; entryGap is set to 0 only to mark it as found.
        if (ha.isEntryRegex(keyword) && ha.isEntry(keyword, buf) == true)
        {
            // Found string matching the entry line
            entryGap = 0;
        }
        if (entryGap >= 0)
        {
            // Found request.
            entry = (RequestEntry) customEntryHash.get(ident);
            // First open entry for this thread under this keyword.
            if (entry == null)
            {
                entry = new RequestEntry();
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.threadID = threadID;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                customEntryHash.put(ident, entry);
            } // if
            else
            {
                // A second entry before any exit replaces the earlier start, so the next exit
                // pairs only with the latest entry.
                if (ha.cfg.verbose == true)
                {
                    System.out.println(new Date() + " Cannot find custom finish keyword. Using new entry in " + buf);
                } // if

                // Just over write it with new one
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.threadID = threadID;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                customEntryHash.put(ident, entry);
            }

        }
        else
        {
            // not begin request. See if it's exit request
            exitGap = buf.indexOf(exitKeyword);
            // Same regex override as for the entry test.
            if (ha.isExitRegex(keyword) && ha.isExit(keyword, buf) == true)
            {
                exitGap = 0;
            }
            if (exitGap >= 0)
            {
                // found
                entry = (RequestEntry) customEntryHash.get(ident);

                // An exit with no open entry cannot be timed and is dropped.
                if (entry == null)
                {
                    if (ha.cfg.verbose == true)
                    {
                        System.out.println(new Date() + " Cannot find custom start entry of " + buf);
                    }
                    return;
                }
                else
                {
                    // found => compute the exection time
                    // Custom stats
                    updateStats(keyword, trace, timestamp - entry.timestamp);
                    // Stats count every pair, but only durations at or above the threshold are
                    // listed. Example: entry at 1000 ms and exit at 1450 ms give 450; with
                    // threshold 300 the pair is counted and listed, with threshold 500 it is only
                    // counted.
                    if (timestamp - entry.timestamp >= this.cfg.threshold)
                    {
                        addGap(getCustomGapVector(keyword, trace), new GapData(timestamp - entry.timestamp, entry.line, buf,
                                                                               entry.lineNumber, lineNumber,
                                                                               entry.filePointer, filePointer,
                                                                               entry.file, file,
                                                                               threadID));
                    }
                    // Closes the pair so a further exit without a new entry is treated as
                    // unmatched.
                    customEntryHash.remove(ident);
                }

            }
        }
    } // checkCustomDelay


    /**
     * Variant of checkCustomDelay for the JMS format. The thread key is a thread name string, and
     * entry and exit are found only by literal substring, with no regular-expression override.
     */
    public void checkCustomDelayMQ(String keyword, String ident,
                                   String buf, long timestamp, long lineNumber,
                                   Trace trace,
                                   long filePointer, File file, String threadID)
    {
        RequestEntry entry = null;
        int entryGap = -1;
        int exitGap = -1;
        String requestURL = null;
        String entryKeyword = null;
        String exitKeyword = null;
        // Based on keyword, check if it begins request of ends it

        entryKeyword = ha.getEntryKeyword(keyword);
        exitKeyword = ha.getExitKeyword(keyword);
        if (entryKeyword == null || exitKeyword == null)
        {
            // something went wrong.
            return;
        }

        Hashtable customEntryHash = getRequestEntry(keyword, trace);
        // ****************************
        // Now check if it's begin request

        entryGap = buf.indexOf(entryKeyword);
        // Literal substring test only; unlike checkCustomDelay there is no regex check on the
        // entry or the exit.
        if (entryGap >= 0)
        {
            // Found request.
            entry = (RequestEntry) customEntryHash.get(ident);
            if (entry == null)
            {
                entry = new RequestEntry();
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.threadID = threadID;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                customEntryHash.put(ident, entry);
            } // if
            else
            {
                // A repeated entry overwrites the earlier open one, as in checkCustomDelay.
                if (ha.cfg.verbose == true)
                {
                    System.out.println(new Date() + " Cannot find custom finish keyword. Using new entry in " + buf);
                } // if

                // Just over write it with new one
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.threadID = threadID;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                customEntryHash.put(ident, entry);
            }

        }
        else
        {
            // not begin request. See if it's exit request
            exitGap = buf.indexOf(exitKeyword);
            if (exitGap >= 0)
            {
                // found
                entry = (RequestEntry) customEntryHash.get(ident);

                if (entry == null)
                {
                    if (ha.cfg.verbose == true)
                    {
                        System.out.println(new Date() + " Cannot find custom start entry of " + buf);
                    }
                    return;
                }
                else
                {
                    // found => compute the exection time
                    // Custom stats
                    updateStats(keyword, trace, timestamp - entry.timestamp);
                    // Duration is exit time minus the stored entry time; stats take every pair,
                    // the gap list only those that reach the threshold.
                    if (timestamp - entry.timestamp >= this.cfg.threshold)
                    {
                        addGap(getCustomGapVector(keyword, trace), new GapData(timestamp - entry.timestamp, entry.line, buf,
                                                                               entry.lineNumber, lineNumber,
                                                                               entry.filePointer, filePointer,
                                                                               entry.file, file,
                                                                               threadID));
                    }
                    // Frees this thread's slot for the keyword's next entry.
                    customEntryHash.remove(ident);
                }

            }
        }
    } // checkCustomDelayMQ

    /**
     * Tracks plugin requests per process-and-thread identifier. A start line opens a RequestEntry
     * with its URL, a status line stores the HTTP status code on the open entry, and an end line
     * closes it, feeding request stats and, at or above the threshold, trace.requestVector. Lines
     * matching none of the three markers change nothing.
     */
    public void checkPluginRequestDelay(Hashtable requestEntryHash, Long ident,
                                        String buf, long timestamp, long lineNumber,
                                        Trace trace,
                                        long filePointer, File file, String threadID)
    {
        RequestEntry entry = null;
        int entryGap = -1;
        int exitGap = -1;
        String requestURL = null;
        int statusCodeGap = -1;
        // Check if we found the request

        // ****************************
        // Now check if it's begin request

        entryGap = buf.indexOf(PLUGIN_REQUEST_START);
        if (entryGap >= 0)
        {
            // Found request.
            entry = (RequestEntry) requestEntryHash.get(ident);
            if (entry == null)
            {
                entry = new RequestEntry();
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.threadID = threadID;
                entry.line = buf;
                entry.filePointer = filePointer;
                entry.file = file;
                // The URL is the whole remainder after the start marker, including any trailing
                // text.
                entry.url = buf.substring(entryGap + PLUGIN_REQUEST_START.length());
                requestEntryHash.put(ident, entry);
            } // if
            else
            {
                // A new start before the previous request ended replaces it, and the unfinished
                // request is not reported.
                if (ha.cfg.verbose == true)
                {
                    System.out.println(new Date() + " Cannot find request finish entry for " + entry.url);
                } // if
                // Just over write it with new one
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.line = buf;
                entry.threadID = threadID;
                entry.filePointer = filePointer;
                entry.file = file;
                entry.url = buf.substring(entryGap + PLUGIN_REQUEST_START.length());
                requestEntryHash.put(ident, entry);
            }

        }
        else
        {
            // Not request beginning, see if it's request finish
            exitGap = buf.indexOf(PLUGIN_REQUEST_FINISH);
            if (exitGap >= 0)
            {
                entry = (RequestEntry) requestEntryHash.get(ident);
                // An end line without a recorded start is dropped.
                if (entry == null)
                {
                    if (ha.cfg.verbose == true)
                    {
                        System.out.println(new Date() + " Cannot find request start entry");
                    }
                    return;
                }
                else
                {
                    // found => compute the exection time
                    updateStatsRequest(trace, timestamp - entry.timestamp);
                    // Request time is end timestamp minus start timestamp. Example: a start at
                    // 10:15:03 and an end at 10:15:07 give 4000 ms, which is listed when the
                    // threshold is 4000 or less.
                    if (timestamp - entry.timestamp >= this.cfg.threshold)
                    {
                        addRequestGap(trace.requestVector, new RequestData(timestamp - entry.timestamp, entry.line, buf,
                                                                           entry.url, entry.lineNumber, lineNumber,
                                                                           entry.statusCode,
                                                                           entry.filePointer, filePointer,
                                                                           entry.file, file, entry.threadID));
                    }
                    // Closing the request frees the identifier for its next start.
                    requestEntryHash.remove(ident);
                }

            } // if exitGap
            else
            {
                // Check status code
                statusCodeGap = buf.indexOf(PLUGIN_STATUS_CODE);
                if (statusCodeGap >= 0)
                {
                    entry = (RequestEntry) requestEntryHash.get(ident);
                    if (entry == null)
                    {
                        if (ha.cfg.verbose == true)
                        {
                            System.out.println(new Date() + " Cannot find request start entry for status code");
                        }
                        return;
                    }
                    else
                    {
                        // Skips the marker and one more character, then takes the token between
                        // the first and second spaces. Example: for "...HTTP/1.1 200 OK" the
                        // remainder is ".1 200 OK", the first space is at 2, and the code read is
                        // "200".
                        String statusCodes = buf.substring(statusCodeGap + PLUGIN_STATUS_CODE.length() + 1);
                        if (statusCodes != null)
                        {
                            int firstIndex = statusCodes.indexOf(" ");
                            if (firstIndex >= 0)
                            {
                                int secondIndex = statusCodes.substring(firstIndex + 1).indexOf(" ");
                                // With no second space after the code, no status is stored.
                                if (secondIndex >= 0)
                                {
                                    // A non-numeric token throws NumberFormatException, which the
                                    // caller's per-line catch prints.
                                    Integer statusCode = Integer.valueOf(statusCodes.substring(firstIndex + 1, firstIndex + 1 + secondIndex));
                                    entry.statusCode = statusCode;
                                    requestEntryHash.put(ident, entry);
                                }
                            }
                        }
                    }
                }
            }

        }
    } // checkPluginRequestDelay


    /**
     * Server-trace counterpart of checkPluginRequestDelay, keyed by thread identifier and
     * accepting two request-start forms. Unlike the plugin version it does not set threadID on the
     * RequestEntry it creates.
     */
    public void checkRequestDelay(Hashtable requestEntryHash, Long ident,
                                  String buf, long timestamp, long lineNumber,
                                  Trace trace,
                                  long filePointer, File file)
    {
        RequestEntry entry = null;
        int entryGap = -1;
        int exitGap = -1;
        String requestURL = null;
        int statusCodeGap = -1;
        // Check if we found the request

        // ****************************
        // Now check if it's begin request

        entryGap = buf.indexOf(REQUEST_START);
        // REQUEST_START2 is tested first, so a line containing both markers is taken as the second
        // form; exitGap is reused here to hold that marker's position.
        exitGap = buf.indexOf(REQUEST_START2);
        if (exitGap >= 0)
        {
            // Found request.
            entry = (RequestEntry) requestEntryHash.get(ident);
            if (entry == null)
            {
                entry = new RequestEntry();
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                // For this form the URL is everything after the marker.
                entry.url = buf.substring(exitGap + REQUEST_START2.length());
                requestEntryHash.put(ident, entry);
            } // if
            else
            {
                if (ha.cfg.verbose == true)
                {
                    System.out.println(new Date() + " Cannot find request finish entry for " + entry.url);
                } // if
                // Just over write it with new one
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                entry.url = buf.substring(exitGap + REQUEST_START2.length());
                requestEntryHash.put(ident, entry);
            }

        }
        else if (entryGap >= 0)
        {
            // Position of the first ']' at or after the marker, relative to entryGap. Example: if
            // "setRequestURL input [/app/x]" starts at e, the bracket is at offset 27, and the URL
            // is buf.substring(e + 21, e + 27), which is "/app/x".
            int matchGap = buf.substring(entryGap).indexOf("]");
            // Without a closing bracket the URL cannot be cut out, so the line is ignored.
            if (matchGap < 0) // Invalid line
            {
                return;
            }

            entry = (RequestEntry) requestEntryHash.get(ident);
            if (entry == null)
            {
                entry = new RequestEntry();
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                entry.url = buf.substring(entryGap + REQUEST_START.length(), matchGap + entryGap);
                requestEntryHash.put(ident, entry);
            } // if
            else
            {
                // As with the other form, a start before the previous finish replaces it.
                if (ha.cfg.verbose == true)
                {
                    System.out.println(new Date() + " Cannot find request finish entry for " + entry.url);
                } // if
                // Just over write it with new one
                entry.lineNumber = lineNumber;
                entry.timestamp = timestamp;
                entry.line = buf;
                entry.file = file;
                entry.filePointer = filePointer;
                entry.url = buf.substring(entryGap + REQUEST_START.length(), matchGap + entryGap);
                requestEntryHash.put(ident, entry);
            }

        }
        else
        {
            // Not request beginning, see if it's request finish
            exitGap = buf.indexOf(REQUEST_FINISH);
            if (exitGap >= 0)
            {
                entry = (RequestEntry) requestEntryHash.get(ident);
                // A finish without a recorded start is dropped.
                if (entry == null)
                {
                    if (ha.cfg.verbose == true)
                    {
                        System.out.println(new Date() + " Cannot find request start entry");
                    }
                    return;
                }
                else
                {
                    // found => compute the exection time
                    updateStatsRequest(trace, timestamp - entry.timestamp);

                    // Every request adds to the stats; only those at or above the threshold are
                    // listed.
                    if (timestamp - entry.timestamp >= this.cfg.threshold)
                    {
                        addRequestGap(trace.requestVector, new RequestData(timestamp - entry.timestamp, entry.line, buf,
                                                                           entry.url, entry.lineNumber, lineNumber,
                                                                           entry.statusCode,
                                                                           entry.filePointer, filePointer,
                                                                           entry.file, file,
                                                                           entry.threadID));
                    }
                    // Closing the request frees the thread identifier for its next start.
                    requestEntryHash.remove(ident);
                }

            } // if exitGap
            else
            {
                // Check status code
                statusCodeGap = buf.indexOf(STATUS_CODE);
                if (statusCodeGap >= 0)
                {
                    entry = (RequestEntry) requestEntryHash.get(ident);
                    if (entry == null)
                    {
                        if (ha.cfg.verbose == true)
                        {
                            System.out.println(new Date() + " Cannot find request start entry for status code");
                        }
                        return;
                    }
                    else
                    {
                        // The status text is everything after the marker and one more character,
                        // parsed as a whole. Any trailing text makes Integer.valueOf throw
                        // NumberFormatException, which the caller's per-line catch prints.
                        String statusCodes = buf.substring(statusCodeGap + STATUS_CODE.length() + 1);
                        if (statusCodes != null)
                        {
                            Integer statusCode = Integer.valueOf(statusCodes);
                            entry.statusCode = statusCode;
                            requestEntryHash.put(ident, entry);
                        }
                    }
                }
            }

        }
    } // checkRequestDelay

    /**
     * Marks the task finished. The read loops check isDone() on every line and then return at
     * once, skipping the final summary and the hand-off of the Trace.
     */
    public void done()
    {
        done = true;
    } // done


    /**
     * Percent of the current file processed, for the progress display.
     */
    public int getCurrent()
    {
        return current;
    } // getCurrent

    /**
     * Listed custom gaps for keyword, or null when populateKeyword did not register the keyword;
     * it is the same Vector object held in trace.customVector.
     */
    public Vector getCustomGapVector(String keyword, Trace trace)
    {
        KeywordRecord hashMap = null;
        hashMap = (KeywordRecord) trace.customKeyword.get(keyword);
        if (hashMap == null)
        {
            return null;
        }
        else
        {
            return hashMap.customVector;
        }

    } // getCustomGapVector

    /**
     * Running count and total delay for keyword, or null for an unregistered keyword, in which
     * case updateStats does nothing.
     */
    public Stats getCustomStatsHash(String keyword, Trace trace)
    {
        KeywordRecord keywordRecord = null;
        keywordRecord = (KeywordRecord) trace.customKeyword.get(keyword);
        if (keywordRecord == null)
        {
            return null;
        }
        else
        {
            return keywordRecord.stats;
        }
    } // getCustomStatsHash

    /**
     * Formats the whole seconds since startTime as HH:MM:SS, zero-padding each part to two digits;
     * hours do not wrap. Example: 3725 s leaves 5 s and 62 min, so minutes 2 and hours 1, giving
     * "01:02:05".
     */
    public String getElapsed()
    {
        int seconds = 0;
        int minutes = 0;
        long hours = 0;
        String elapstedTime = "";
        long tmpTime = 0;
        long tmp1 = 0;
        long tmp2 = 0;

        currentTime = Calendar.getInstance();
        // Integer division drops the milliseconds.
        tmpTime = (currentTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;

        seconds = (int) tmpTime % 60;
        tmp1 = tmpTime / 60;
        minutes = (int) tmp1 % 60;
        tmp2 = tmp1 / 60;
        hours = tmp2;

        elapstedTime = (hours > 9 ? "" : "0") + hours + ":" + (minutes > 9 ? "" : "0") + minutes + ":" + (seconds > 9 ? "" : "0") + seconds;
        return elapstedTime;
    } // getElapsed

    /**
     * Returns the first keyword in the space-separated Trace.keyword.list property whose entry or
     * exit text appears literally in line, or null. Keywords missing either the .entry or the
     * .exit property are passed over, and the trace argument is not used.
     */
    public String getKeywordFromLine(String line, Trace trace)
    {
        String keyword = null;
        StringTokenizer token = null;
        String keywordBuffer = null;
        String entry = null;
        String exit = null;
        // Check keyword

        keywordBuffer = this.ha.keywords.getProperty("Trace.keyword.list");
        if (keywordBuffer != null)
        {
            // Found keyword
            token = new StringTokenizer(keywordBuffer, " ");
            // List order decides which keyword wins when several match.
            while (token.hasMoreTokens())
            {
                keywordBuffer = token.nextToken();
                if (keywordBuffer != null)
                {
                    if (this.ha != null && this.ha.keywords != null)
                    {
                        entry = this.ha.keywords.getProperty(keywordBuffer + ".entry");
                        exit = this.ha.keywords.getProperty(keywordBuffer + ".exit");
                        if (entry != null && exit != null)
                        {
                            if (line.indexOf(entry) >= 0 || line.indexOf(exit) >= 0)
                            {
                                return keywordBuffer;
                            }
                        }
                    }
                    else
                    {
                        return null;
                    }
                }
            }
        }
        return null;
    } // getKeywordFromLine

    /**
     * Like getKeywordFromLine, but collects every matching keyword in list order and honours regex
     * flags. When K.regex1 is "1" the entry is a pattern that must match the whole line, and
     * K.regex2 does the same for the exit; otherwise a literal substring test is used. Returns
     * null instead of an empty array when nothing matches.
     */
    public String[] getKeywordsFromLine(String line, Trace trace)
    {
        String keywordArr[] = null;
        ArrayList keywordList = null;
        StringTokenizer token = null;
        String keywordBuffer = null;
        String entry = null;
        String exit = null;
        // Check keyword

        keywordBuffer = this.ha.keywords.getProperty("Trace.keyword.list");
        keywordList = new ArrayList();
        if (keywordBuffer != null)
        {
            // Found keyword
            token = new StringTokenizer(keywordBuffer, " ");
            while (token.hasMoreTokens())
            {
                keywordBuffer = token.nextToken();
                if (keywordBuffer != null)
                {
                    if (this.ha != null && this.ha.keywords != null)
                    {
                        entry = this.ha.keywords.getProperty(keywordBuffer + ".entry");
                        exit = this.ha.keywords.getProperty(keywordBuffer + ".exit");
                        if (entry != null && exit != null)
                        {
                            // Found entry and exit keywords
                            // Check if it's regex
                            boolean isMatched = false;
                            // Check Entry. If it is regex string, use matcher
                            if (this.ha.keywords.getProperty(keywordBuffer + ".regex1") != null
                                    && this.ha.keywords.getProperty(keywordBuffer + ".regex1").compareTo("1") == 0)
                            {
                                // The pattern is compiled again for each line and keyword, and
                                // matches() requires the entire line to match, not just part of
                                // it.
                                if (Pattern.compile(entry).matcher(line).matches())
                                {
                                    isMatched = true;

                                }
                            }
                            else
                            {
                                if (line.indexOf(entry) >= 0)
                                {
                                    isMatched = true;

                                }
                            }

                            if (isMatched)
                            {
                                // This matches entry. add it and skip to next
                                // keyword
                                keywordList.add(keywordBuffer);
                                // Stopping after the entry test keeps a keyword whose entry and
                                // exit both match from being added twice.
                                continue;
                            }
                            // Same regex rule for the exit, controlled by its own .regex2 flag.
                            if (this.ha.keywords.getProperty(keywordBuffer + ".regex2") != null
                                    && this.ha.keywords.getProperty(keywordBuffer + ".regex2").compareTo("1") == 0)
                            {
                                if (Pattern.compile(exit).matcher(line).matches())
                                {
                                    keywordList.add(keywordBuffer);
                                    isMatched = true;
                                }
                            }
                            else
                            {
                                if (line.indexOf(exit) >= 0)
                                {
                                    keywordList.add(keywordBuffer);
                                    isMatched = true;
                                }
                            }

                        }
                    }
                    else
                    {
                        return null;
                    }
                }
            }
        }
        // Callers test the result for null, not for length 0.
        if (keywordList.size() == 0)
        {
            return null;
        }
        else
        {
            keywordArr = (String[]) keywordList.toArray(new String[keywordList.size()]);
            return keywordArr;
        }
    } // getKeywordsFromLine

    /**
     * Current status text for the progress display.
     */
    public String getMessage()
    {
        return statMessage;
    } // getMessage

    /**
     * Percent of all files processed, for the progress display.
     */
    public int getOverall()
    {
        return overall;
    } // getOverall

    /**
     * Open-entry table of keyword, mapping a thread key to its pending RequestEntry; null when the
     * keyword is not registered.
     */
    public Hashtable getRequestEntry(String keyword, Trace trace)
    {
        KeywordRecord keywordRecord = null;
        keywordRecord = (KeywordRecord) trace.customKeyword.get(keyword);
        if (keywordRecord == null)
        {
            return null;
        }

        else
        {
            return keywordRecord.requestHash;
        }
    } // getRequestEntry

    /**
     * Starts a run. The ThreadHandler's construct() resets current, done, canceled and statMessage
     * and then creates ActualTask, whose constructor performs the whole parse.
     */
    public void go()
    {
        final ThreadHandler worker = new ThreadHandler() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            } // construct
        }; // new ThreadHandler()
        worker.start();
    } // go

    /**
     * True once processing ended or done() was called.
     */
    public boolean isDone()
    {
        return done;
    } // isDone

    /**
     * True when the line's first space is where a method entry or exit marker begins, at a
     * position above 0. Example: "T1 > run" has its first space at 2, where " > " starts, so the
     * result is true; "[x y] T1 > run" gives false because an earlier space comes first.
     */
    public boolean isMethod(String buf)
    {
        int firstIndex = -1;
        int lastIndex = -1;

        firstIndex = buf.indexOf(this.METHOD_ENTRY);
        if (firstIndex > 0)
        {
            if (buf.indexOf(" ") == firstIndex)
            {
                // This is entry
                return true;
            }
        }
        firstIndex = buf.indexOf(this.METHOD_EXIT);
        if (firstIndex > 0)
        {
            if (buf.indexOf(" ") == firstIndex)
            {
                // This is exit
                return true;
            }
        }

        return false;
    } // isMethod

    /**
     * Decides whether entry line buf1 and exit line buf2 name the same method on the same thread
     * by building a key of the form word>method from each and comparing them. The word is the last
     * space-separated token before the marker. The method is the first token after it, cut at a
     * space, comma or colon and then at any '(', ':' or ','. Example: "... T1 > run(int) Entry"
     * and "... T1 < run Exit" both give "T1>run".
     */
    public boolean isSameMethod(String buf1, String buf2)
    {
        String threadID1 = null;
        String threadID2 = null;
        String method1 = null;
        String method2 = null;
        int firstIndex = -1;
        int lastIndex = -1;
        int exitIndex = -1;
        String buffer = null;
        if (buf1 == null || buf2 == null)
        {
            return false;
        }
        firstIndex = buf1.indexOf(this.METHOD_ENTRY);
        exitIndex = buf2.indexOf(this.METHOD_EXIT);
        // Both markers must be present past column 0, otherwise the lines are not compared.
        if (firstIndex > 0 && exitIndex > 0)
        {
            buffer = buf1.substring(0, firstIndex);
            if (buffer != null)
            {
                buffer = buffer.trim();
                // Current version starts with " "
                threadID1 = buffer.substring(buffer.lastIndexOf(" ") + 1);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (threadID1 == null)
        {
            return false;
        }
        buffer = buf1.substring(firstIndex + METHOD_ENTRY.length());
        if (buffer != null)
        {
            buffer = buffer.trim();
            // Cut point for the method token: the first space, else the first comma, else the
            // first colon.
            lastIndex = buffer.indexOf(" ");
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(",");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(":");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.length() - 1;
            }
            if (lastIndex < 0)
            {
                return false;
            }
            method1 = buffer.substring(0, lastIndex);
            // Drops an argument list or separator attached to the method name.
            int tmpIndex = method1.indexOf("(");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }

            tmpIndex = method1.indexOf(":");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }
            tmpIndex = method1.indexOf(",");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }
        }
        else
        {
            return false;
        }

        if (method1 == null)
        {
            return false;
        }
        else
        {
            // Prefixing the thread word makes the same method on two different threads compare
            // unequal.
            method1 = threadID1 + ">" + method1;
        }

        buffer = buf2.substring(0, exitIndex);
        if (buffer != null)
        {
            buffer = buffer.trim();
            threadID2 = buffer.substring(buffer.lastIndexOf(" ") + 1);
        }
        else
        {
            return false;
        }
        if (threadID2 == null)
        {
            return false;
        }
        // METHOD_ENTRY and METHOD_EXIT are both three characters long, so adding METHOD_ENTRY's
        // length still lands just past the exit marker.
        buffer = buf2.substring(exitIndex + METHOD_ENTRY.length());
        if (buffer != null)
        {
            buffer = buffer.trim();
            lastIndex = buffer.indexOf(" ");
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(",");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(":");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.length() - 1;
            }
            if (lastIndex < 0)
            {
                return false;
            }
            method2 = buffer.substring(0, lastIndex);
            int tmpIndex = method2.indexOf("(");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }

            tmpIndex = method2.indexOf(":");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }
            tmpIndex = method2.indexOf(",");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }
        }
        else
        {
            return false;
        }

        if (method2 == null)
        {
            return false;
        }
        else
        {
            method2 = threadID2 + ">" + method2;
        }

        // Keys must match exactly, including case.
        if (method1.compareTo(method2) == 0)
        {
            return true;
        }
        return false;
    } // isSameMethod

    /**
     * Same key comparison as isSameMethod, but for the five-character JMS markers " ==> " and "
     * <== "; offsets computed with METHOD_ENTRY_MQ's length also fit the exit marker because both
     * markers have the same length.
     */
    public boolean isSameMethodMQ(String buf1, String buf2)
    {
        String threadID1 = null;
        String threadID2 = null;
        String method1 = null;
        String method2 = null;
        int firstIndex = -1;
        int lastIndex = -1;
        int exitIndex = -1;
        String buffer = null;
        if (buf1 == null || buf2 == null)
        {
            return false;
        }
        firstIndex = buf1.indexOf(this.METHOD_ENTRY_MQ);
        exitIndex = buf2.indexOf(this.METHOD_EXIT_MQ);
        if (firstIndex > 0 && exitIndex > 0)
        {
            buffer = buf1.substring(0, firstIndex);
            if (buffer != null)
            {
                buffer = buffer.trim();
                // Current version starts with " "
                threadID1 = buffer.substring(buffer.lastIndexOf(" ") + 1);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        if (threadID1 == null)
        {
            return false;
        }
        buffer = buf1.substring(firstIndex + METHOD_ENTRY_MQ.length());
        if (buffer != null)
        {
            buffer = buffer.trim();
            lastIndex = buffer.indexOf(" ");
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(",");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(":");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.length() - 1;
            }
            if (lastIndex < 0)
            {
                return false;
            }
            method1 = buffer.substring(0, lastIndex);
            int tmpIndex = method1.indexOf("(");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }

            tmpIndex = method1.indexOf(":");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }
            tmpIndex = method1.indexOf(",");
            if (tmpIndex > 0)
            {
                method1 = method1.substring(0, tmpIndex);
            }
        }
        else
        {
            return false;
        }

        if (method1 == null)
        {
            return false;
        }
        else
        {
            method1 = threadID1 + ">" + method1;
        }

        buffer = buf2.substring(0, exitIndex);
        if (buffer != null)
        {
            buffer = buffer.trim();
            threadID2 = buffer.substring(buffer.lastIndexOf(" ") + 1);
        }
        else
        {
            return false;
        }
        if (threadID2 == null)
        {
            return false;
        }
        buffer = buf2.substring(exitIndex + METHOD_ENTRY_MQ.length());
        if (buffer != null)
        {
            buffer = buffer.trim();
            lastIndex = buffer.indexOf(" ");
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(",");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.indexOf(":");
            }
            if (lastIndex < 0)
            {
                lastIndex = buffer.length() - 1;
            }
            if (lastIndex < 0)
            {
                return false;
            }
            method2 = buffer.substring(0, lastIndex);
            int tmpIndex = method2.indexOf("(");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }

            tmpIndex = method2.indexOf(":");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }
            tmpIndex = method2.indexOf(",");
            if (tmpIndex > 0)
            {
                method2 = method2.substring(0, tmpIndex);
            }
        }
        else
        {
            return false;
        }

        if (method2 == null)
        {
            return false;
        }
        else
        {
            method2 = threadID2 + ">" + method2;
        }

        if (method1.compareTo(method2) == 0)
        {
            return true;
        }
        return false;
    } // isSameMethodMQ

    /**
     * Handles a method exit on one thread's call stack. When the top frame is the matching entry,
     * its self time goes to method stats and, at or above the threshold, to trace.methodVector.
     * Self time is elapsed time minus the time already charged to its callees in extract. The
     * frame is then popped and its full elapsed time is added to the caller's extract; otherwise
     * popPreviousMethod searches deeper.
     */
    public void popMethod(EntryData entry, Trace trace)
    {
        CallStack callStack = null;
        if (entry.callStack == null)
        {
            return;
        }
        else
        {
            // An exit with no open frames is ignored.
            if (entry.callStack.isEmpty() == true)
            {
                return;
            }
            callStack = (CallStack) entry.callStack.peek();
            if (this.isSameMethod(callStack.line, entry.line) == false)
            {
                // Need to pop previous parents
                popPreviousMethod(entry, trace);
                return;

            }
            else
            {
                // Example: a method entered at 0 ms calls a child that runs from 100 to 400 ms, so
                // its extract is 300; an exit at 1000 ms gives duration 1000 and self time 700.
                long duration = entry.timestamp - callStack.timestamp;
                updateStatsMethod(trace, duration - callStack.extract);
                if (duration - callStack.extract >= this.cfg.threshold)
                {
                    addGap(trace.methodVector, new GapData(duration - callStack.extract, callStack.line, entry.line,
                                                           callStack.lineNumber, entry.lineNumber,
                                                           callStack.filePointer, entry.filePointer,
                                                           callStack.file, entry.file,
                                                           entry.threadID));
                }

                // Remove the top frame
                entry.callStack.pop();
                // Now add the duration to the parent
                if (!(entry.callStack.empty() == true))
                {
                    // The caller is charged the whole duration, child time included, so its own
                    // self time later excludes everything nested under it.
                    callStack = (CallStack) entry.callStack.peek();
                    callStack.extract += duration;
                }

                if (debug)
                {
                    System.out.println("Popping (Normal exit) " + entry.line);
                }
            }

        }
    } // popMethod

    /**
     * JMS counterpart of popMethod, differing only in its use of isSameMethodMQ and
     * popPreviousMethodMQ.
     */
    public void popMethodMQ(EntryData entry, Trace trace)
    {
        CallStack callStack = null;
        if (entry.callStack == null)
        {
            return;
        }
        else
        {
            if (entry.callStack.isEmpty() == true)
            {
                return;
            }
            callStack = (CallStack) entry.callStack.peek();
            if (this.isSameMethodMQ(callStack.line, entry.line) == false)
            {
                // Need to pop previous parents
                popPreviousMethodMQ(entry, trace);
                return;

            }
            else
            {
                long duration = entry.timestamp - callStack.timestamp;
                updateStatsMethod(trace, duration - callStack.extract);
                if (duration - callStack.extract >= this.cfg.threshold)
                {
                    addGap(trace.methodVector, new GapData(duration - callStack.extract, callStack.line, entry.line,
                                                           callStack.lineNumber, entry.lineNumber,
                                                           callStack.filePointer, entry.filePointer,
                                                           callStack.file, entry.file,
                                                           entry.threadID));
                }

                // Remove the top frame
                entry.callStack.pop();
                // Now add the duration to the parent
                if (!(entry.callStack.empty() == true))
                {
                    callStack = (CallStack) entry.callStack.peek();
                    callStack.extract += duration;
                }

                if (debug)
                {
                    System.out.println("Popping (Normal exit) " + entry.line);
                }
            }

        }
    } // popMethodMQ

    /**
     * Handles an exit that does not match the top frame. It scans from the top of the stack
     * downward for a frame matching the exit. When found, it records that frame's self time as
     * popMethod does, adds its duration to the frame just below, and pops the matched frame with
     * every frame above it, those being entries that never logged an exit. Returns true on a
     * match; otherwise the stack is left unchanged and false is returned.
     */
    public boolean popPreviousMethod(EntryData entry, Trace trace)
    {
        CallStack callStack = null;
        int loop = 0;
        if (entry.callStack == null)
        {
            return false;
        }
        else
        {
            if (entry.callStack.empty() == true)
            {
                return false;
            }
            // Stack height before any pops, used to count how many frames to remove.
            int curTraceSize = entry.callStack.size();
            for (loop = entry.callStack.size() - 1; loop >= 0; loop--)
            {
                callStack = (CallStack) entry.callStack.elementAt(loop);

                if (callStack != null && this.isSameMethod(callStack.line, entry.line))
                {
                    // Found same method
                    long duration = entry.timestamp - callStack.timestamp;
                    updateStatsMethod(trace, duration - callStack.extract);
                    if (duration - callStack.extract >= this.cfg.threshold)
                    {
                        addGap(trace.methodVector, new GapData(duration - callStack.extract, callStack.line, entry.line,
                                                               callStack.lineNumber, entry.lineNumber,
                                                               callStack.filePointer, entry.filePointer,
                                                               callStack.file, entry.file,
                                                               entry.threadID));
                    }


                    if (loop > 0)
                    {
                        if (!(entry.callStack.empty() == true))
                        {
                            // Add the duration to the caller (next level)
                            callStack = (CallStack) entry.callStack.elementAt(loop - 1);
                            // Frames above the match are discarded without charging their time to
                            // anyone; only the matched frame's duration reaches its caller.
                            callStack.extract += duration;
                        }
                    }
                    if (debug)
                    {
                        System.out.println("Found entries without exits : ");
                    }
                    // Now remove the matched frame and every frame above it
                    while (loop++ < curTraceSize)
                    {
                        // Example: with five frames and a match at index 2, the loop body runs for
                        // loop values 2, 3 and 4, popping three frames and leaving indices 0 and
                        // 1.
                        if (!(entry.callStack.empty() == true))
                        {
                            if (debug)
                            {
                                callStack = (CallStack) entry.callStack.peek();
                                System.out.println("Poping previous " + callStack.line);
                            }
                            if (cfg.verbose)
                            {
                                callStack = (CallStack) entry.callStack.peek();
                                System.out.println(new Date() + " Found method without exit :  " + callStack.line);
                            }
                            entry.callStack.pop();
                        }
                    }
                    return true;
                }
            }
            // No frame matched, so the exit line is dropped and every frame stays on the stack.
            if (debug)
            {
                System.out.println("Found exit without entry : " + ((CallStack) entry.callStack.peek()).line);
            }
            if (this.cfg.verbose)
            {
                System.out.println(new Date() + " Found method without entry : " + ((CallStack) entry.callStack.peek()).line);
            }
            return false;
        } // if/else
    } // popPreviousMethod


    /**
     * JMS counterpart of popPreviousMethod using isSameMethodMQ.
     */
    public boolean popPreviousMethodMQ(EntryData entry, Trace trace)
    {
        CallStack callStack = null;
        int loop = 0;
        if (entry.callStack == null)
        {
            return false;
        }
        else
        {
            if (entry.callStack.empty() == true)
            {
                return false;
            }
            int curTraceSize = entry.callStack.size();
            for (loop = entry.callStack.size() - 1; loop >= 0; loop--)
            {
                callStack = (CallStack) entry.callStack.elementAt(loop);

                if (callStack != null && this.isSameMethodMQ(callStack.line, entry.line))
                {
                    // Found same method
                    long duration = entry.timestamp - callStack.timestamp;
                    updateStatsMethod(trace, duration - callStack.extract);
                    if (duration - callStack.extract >= this.cfg.threshold)
                    {
                        addGap(trace.methodVector, new GapData(duration - callStack.extract, callStack.line, entry.line,
                                                               callStack.lineNumber, entry.lineNumber,
                                                               callStack.filePointer, entry.filePointer,
                                                               callStack.file, entry.file,
                                                               entry.threadID));
                    }


                    if (loop > 0)
                    {
                        if (!(entry.callStack.empty() == true))
                        {
                            // Add the duration to the caller (next level)
                            callStack = (CallStack) entry.callStack.elementAt(loop - 1);
                            callStack.extract += duration;
                        }
                    }
                    if (debug)
                    {
                        System.out.println("Found entries without exits : ");
                    }
                    // Now remove the matched frame and every frame above it
                    while (loop++ < curTraceSize)
                    {
                        if (!(entry.callStack.empty() == true))
                        {
                            if (debug)
                            {
                                callStack = (CallStack) entry.callStack.peek();
                                System.out.println("Poping previous " + callStack.line);
                            }
                            if (cfg.verbose)
                            {
                                callStack = (CallStack) entry.callStack.peek();
                                System.out.println(new Date() + " Found method without exit :  " + callStack.line);
                            }
                            entry.callStack.pop();
                        }
                    }
                    return true;
                }
            }
            if (debug)
            {
                System.out.println("Found exit without entry : " + ((CallStack) entry.callStack.peek()).line);
            }
            if (this.cfg.verbose)
            {
                System.out.println(new Date() + " Found method without entry : " + ((CallStack) entry.callStack.peek()).line);
            }
            return false;
        } // if/else
    } // popPreviousMethodMQ

    /**
     * Gives the trace fresh result vectors and one KeywordRecord per keyword in
     * Trace.keyword.list. Each record holds a new open-entry table and the next slot of
     * trace.customVector, in list order. ha.getNumberOfKeyword() must be at least the number of
     * listed keywords, because each token takes the next array slot.
     */
    public void populateKeyword(Trace trace)
    {
        //Initialize trace object
        trace.gapVector = new Vector();
        trace.requestVector = new Vector();
        trace.methodVector = new Vector();
        trace.customKeyword = new Hashtable();
        int keywordCount = this.ha.getNumberOfKeyword();
        if (keywordCount > 0)
        {
            // Create Vector array
            trace.customVector = new Vector[keywordCount];

            // Each custom keyword gets its own empty vector of listed gaps.
            for (int loop = 0; loop < trace.customVector.length; loop++)
            {
                trace.customVector[loop] = new Vector();
            } // for loop
        }
        String keywordListBuffer = this.ha.keywords.getProperty("Trace.keyword.list");
        int keywordCounter = 0;
        StringTokenizer token = null;
        if (keywordListBuffer != null)
        {
            // Found keyword
            token = new StringTokenizer(keywordListBuffer, " ");
            while (token.hasMoreTokens())
            {
                keywordListBuffer = token.nextToken();
                // keywordCounter advances once per token, tying token order to array index.
                trace.customKeyword.put(keywordListBuffer, new KeywordRecord(new Hashtable(), trace.customVector[keywordCounter++]));
            } // while

        } // if keywordListBuffer != null
    } // populateKeyword

    /**
     * Parses plugin trace files. Each bracketed, timestamped line is keyed by a process id and
     * thread number. Consecutive lines of one key give idle gaps; plugin request markers go to
     * checkPluginRequestDelay, custom keywords to checkCustomDelay, and method markers to the
     * call-stack methods. Files whose first timestamp falls behind the previous file are skipped.
     * The finished Trace, with a summary of files, first and last timestamps and environment
     * blocks, is added to the analyzer.
     */
    public void processPluginTrace()
    {
        BufferedRandomAccessFile br = null;
        int fileCounter = 0;
        int ret;
        EntryData data = null;
        int loop = 0;
        // To track suspended requests
        Hashtable entryHash = new Hashtable();

        // Open plugin requests keyed by the same process-and-thread identifier; unlike entryHash,
        // TRACE_START does not reset it.
        Hashtable requestEntryHash = new Hashtable();
        Date date = null;
        CallStack callStack = null;
        RequestEntry entry = null;
        long lastFirstLineDate = 0;

        String buf = null;
        String name = "processPluginTrace";
        String threadID = null;
        String keyword = null;
        boolean isFirstLine = true;
        String keywords[] = null;

        Trace trace = new Trace();

        this.populateKeyword(trace);
        // Marks the trace as the plugin type.
        trace.type = 1;
        trace.file = file;
        trace.first = null;

        boolean fileSkiped[] = null;
        // One flag per input file, set when a file is skipped for being out of time order.
        fileSkiped = new boolean[this.file.length];
        for (fileCounter = 0; fileCounter < this.file.length; fileCounter++)
        {
            // Progress and first-line state restart for each file.
            current = 0;
            isFirstLine = true;
            long linecount = 0;
            long len = this.file[fileCounter].length();
            long len2 = 0;
            try
            {
                // A missing file is reported in a warning dialog and skipped without stopping the
                // others.
                if (this.file[fileCounter].exists() == false)
                {
                    JOptionPane.showMessageDialog(ha, "File not found:" + this.file[fileCounter].getAbsoluteFile(), "File Open Error", JOptionPane.WARNING_MESSAGE);
                    continue;
                }
                else
                {
                    statMessage = "Loading trace file : " + this.file[fileCounter].getName();
                    len = this.file[fileCounter].length();
                    br = new BufferedRandomAccessFile(this.file[fileCounter], "r");
                    while ((buf = br.readLineBuffered()) != null)
                    {
                        // Returning here leaves the Trace unfinished, and it is not added to the
                        // analyzer.
                        if (isDone() == true)
                        {
                            return;
                        }

                        linecount++;
                        // Let's assume length is the same in bytes as chars. We could get incorrect results for i18n traces...
                        len2 += buf.length();
                        current = (int) (100.0F * len2 / len);
                        // Example: the second of four files (fileCounter 1) read halfway gives 100
                        // / 4 × (1 + 0.5) = 37.5, stored as 37.
                        overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));

                        // Only lines starting with '[' and longer than two characters are
                        // considered for timestamps; other lines are checked only for an
                        // environment block.
                        if (buf.startsWith("[") && buf.length() > 2)
                        { // found candidate
                            int index = buf.indexOf("]");
                            // The closing bracket must come after the opening one and must not be
                            // the last character.
                            if (index >= 1 && index < buf.length() - 1)
                            {
                                // Valid format
                                if (trace.first == null)
                                {
                                    // trace.first and trace.last keep the raw bracket text of the
                                    // first and the most recent qualifying lines across all files.
                                    trace.first = buf.substring(1, index);
                                }
                                trace.last = buf.substring(1, index);
                                if (buf.indexOf(TRACE_START) > 1)
                                {
                                    trace.summary += "Start Time : " + buf.substring(1, index) + "\n\n";
                                    trace.start = buf.substring(1, index);
                                    // With a new, empty table, every thread's next line starts
                                    // fresh and its call stack is discarded.
                                    entryHash = new Hashtable();
                                }

                                // Lines without a space cannot carry both a timestamp and a thread
                                // token.
                                if (buf.indexOf(" ") >= 0)
                                {
                                    try
                                    {
                                        try
                                        {
                                            // Parsing starts after '[' and stops where the pattern
                                            // ends, ignoring the rest of the line.
                                            date = this.dateFormatterPlugin.parse(buf.substring(1));
                                        }
                                        catch (ParseException pe)
                                        {
                                            // If this parse also fails, its ParseException reaches
                                            // the catch below and the line is skipped after a
                                            // stack trace.
                                            date = this.dateFormatterPlugin2.parse(buf.substring(1));
                                        }
                                        if (isFirstLine)
                                        {
                                            // lastFirstLineDate holds the timestamp of the last
                                            // parsed line, which for a new file is the end of the
                                            // previous one. If this file's first timestamp is more
                                            // than 5 seconds older, the whole file is skipped.
                                            // Example: a previous file ending at 10:00:20 and this
                                            // one beginning at 10:00:10 is a 10-second step back,
                                            // so the file is skipped; a start at 10:00:17 would be
                                            // accepted.
                                            if (lastFirstLineDate - date.getTime() > 5 * 1000)
                                            {
                                                System.out.println("Trace file," + this.file[fileCounter].getName()
                                                                           + ", has older timestamp. Skipped " + this.file[fileCounter].getName());
                                                fileSkiped[fileCounter] = true;
                                                break;
                                            }
                                            isFirstLine = false;
                                        }
                                        lastFirstLineDate = date.getTime();
                                        // Text after the bracket, expected to begin with a hex
                                        // process id followed by a thread number.
                                        String tmpLine = buf.substring(index + 1).trim();

                                        int index1 = tmpLine.indexOf(" ");
                                        if (index1 >= 0)
                                        {
                                            // Both tokens are read as hex; a token that is not hex
                                            // throws NumberFormatException into the catch below.
                                            Long pid = Long.decode("0x" + tmpLine.substring(0, index1));
                                            // Starts one character past the space that follows the
                                            // process id.
                                            String tmpThread = tmpLine.substring(index1 + 2);
                                            int index2 = tmpThread.indexOf(" ");
                                            // Without a space after the thread number the line is
                                            // skipped.
                                            if (index2 < 0)
                                            {
                                                // Not parsable. Skip!
                                                continue;
                                            }
                                            Long threadNO = Long.decode("0x" + tmpThread.substring(0, index2));
                                            // The process id fills the upper 32 bits and the
                                            // thread number is added below it, so threads of
                                            // different processes get different keys. Example: pid
                                            // 0x1a and thread 0x2f give (26 << 32) + 47.
                                            Long ident = new Long((pid.longValue() << 32) + threadNO.longValue());


                                            // This is line has the format we're looking for.
                                            data = (EntryData) entryHash.get(ident);
                                            // First line seen for this key: it is remembered, a
                                            // frame is opened if it is a method entry, and parsing
                                            // moves to the next line. Request and custom-keyword
                                            // checks are not run on this line.
                                            if (data == null)
                                            {
                                                data = new EntryData();
                                                data.line = buf;
                                                data.threadID = tmpLine.substring(0, index1) + " " + tmpThread.substring(0, index2);
                                                data.timestamp = date.getTime();
                                                data.lineNumber = linecount;
                                                data.filePointer = br.getBufferedFilePointer() - buf.length();
                                                data.file = this.file[fileCounter];
                                                entryHash.put(ident, data);
                                                // An entry opens a frame; an exit here has no frame
                                                // to close and is only reported.
                                                ret = this.whichMethod(buf);
                                                if (ret == 0)
                                                {
                                                    pushMethod(data);
                                                }
                                                else if (ret == 1)
                                                {
                                                    System.out.println("Missing entry for " + data.line);
                                                }
                                                continue;
                                            }
                                            else if (date.getTime() - data.timestamp >= this.cfg.threshold)
                                            {
                                                // Idle gap: time since this thread's previous line.
                                                // Example: a previous line at 10:15:01 and this one
                                                // at 10:15:04, with a threshold of 2000 ms, give a
                                                // 3000 ms gap listed with both lines and their file
                                                // positions.
                                                addGap(trace.gapVector, new GapData((date.getTime() - data.timestamp), data.line, buf,
                                                                                    data.lineNumber, linecount,
                                                                                    data.filePointer, br.getBufferedFilePointer() - buf.length(),
                                                                                    data.file, this.file[fileCounter],
                                                                                    data.threadID));
                                            }
                                            // Overwritten only after the gap is measured, so the
                                            // next gap starts from this line.
                                            data.line = buf;
                                            data.threadID = tmpLine.substring(0, index1) + " " + tmpThread.substring(0, index2);
                                            data.timestamp = date.getTime();
                                            data.lineNumber = linecount;
                                            data.filePointer = br.getBufferedFilePointer() - buf.length();
                                            data.file = this.file[fileCounter];
                                            // Now adds it back on Hashtable
                                            entryHash.put(ident, data);

                                            // Check if it is request start or finish
                                            if (buf.indexOf(PLUGIN_REQUEST_START) >= 0 || buf.indexOf(PLUGIN_REQUEST_FINISH) >= 0 ||
                                                buf.indexOf(PLUGIN_STATUS_CODE) >= 0)
                                            {
                                                // Only lines carrying a plugin request marker reach
                                                // the request tracker.
                                                checkPluginRequestDelay(requestEntryHash, ident, buf, date.getTime(), linecount, trace,
                                                                        br.getBufferedFilePointer() - buf.length(), this.file[fileCounter], data.threadID);
                                            }

                                            // Each matching keyword is timed separately for this
                                            // thread key.
                                            keywords = getKeywordsFromLine(buf, trace);

                                            if (keywords != null)
                                            {
                                                for (int arrCount = 0; arrCount < keywords.length; arrCount++)
                                                {
                                                    // this is custom keyword
                                                    checkCustomDelay(keywords[arrCount], ident, buf, date.getTime(), linecount, trace,
                                                                     br.getBufferedFilePointer() - buf.length(), this.file[fileCounter],
                                                                     data.threadID);
                                                } // for loop
                                            }

                                            // index is reused for whichMethod's result: 0 for
                                            // entry, 1 for exit, -1 for neither.
                                            if ((index = this.whichMethod(buf)) >= 0)
                                            {
                                                // found entry/exit line of method
                                                if (index == 0)
                                                {
                                                    pushMethod(data);
                                                }
                                                else if (index == 1)
                                                {
                                                    popMethod(data, trace);
                                                } // if index
                                            } // if index != -1
                                        }
                                    }
                                    catch (ParseException e)
                                    {
                                        // Per-line failures print a stack trace, and parsing
                                        // continues with the next line.
                                        e.printStackTrace();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                } // if ' ' found
                            } // if index
                        }
                        else
                        { // if '['
                            if (buf.indexOf(ENV_START) >= 0)
                            {
                                // Environment variables
                                buf = br.readLineBuffered();
                                // Lines inside the block still count toward line numbers and
                                // progress.
                                linecount++;
                                len2 += buf.length();
                                current = (int) (100.0F * len2 / len);
                                overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                                trace.summary += "\nEnvironment Information of " + this.file[fileCounter].getAbsoluteFile() + " :\n";
                                while ((buf != null) && ((buf.indexOf(this.ENV_END)) < 0))
                                {
                                    trace.summary += buf + "\n";
                                    buf = br.readLineBuffered();
                                    linecount++;
                                    len2 += buf.length();
                                    current = (int) (100.0F * len2 / len);
                                    overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                                } // while end env
                            } // if found ENV_START
                        }
                    } // while
                } // if exists
            } // try
            catch (Exception e)
            {
                // Any other failure ends only the current file; the remaining files are still
                // read.
                System.out.println("Exception while parsing line " + numberFormatter.format(linecount) + " : " + buf + " in " + this.file[fileCounter].getName());
                ha.handleException(e);
            } // catch


        } // for loop
        // After all files, skipped ones are removed from trace.file and the rest keep their order.
        int skipCounter = 0;
        for (int loo = 0; loo < fileSkiped.length; loo++)
        {
            if (fileSkiped[loo])
            {
                skipCounter++;
            }
        }
        if (skipCounter > 0)
        {
            // We have skiped some files. Update the trace file list
            File srcList[] = trace.file;
            File dstList[] = null;
            // Example: four files with the third skipped give a three-element list holding files
            // 1, 2 and 4.
            dstList = new File[fileSkiped.length - skipCounter];
            int dstCount = 0;
            for (int loo = 0; loo < fileSkiped.length; loo++)
            {
                if (!fileSkiped[loo])
                {
                    dstList[dstCount++] = srcList[loo];
                }
            }
            trace.file = dstList;
        }
        // The file list and the timestamp range go in front of the text gathered while parsing.
        String summary = "Trace File List:\n";
        for (loop = 0; loop < trace.file.length; loop++)
        {
            summary = summary + "\t" + trace.file[loop].getAbsolutePath() + "\n";
        } // for
        summary += "\nFirst Timestamp : " + trace.first + "\n\nLast Timestamp : " + trace.last + "\n";
        trace.summary = summary + trace.summary;

        // Parsing is complete, so the progress dialog is closed before the result is published.
        jp.dispose();
        done = true;
        // Stores the threshold that was used, since which gaps were listed depends on it.
        trace.threshold = this.cfg.threshold;
        // Publishes the result and refreshes the table that lists loaded traces.
        ha.ti.traces.add(trace);
        ha.traceTable.updateUI();
        overall = 100;
    } // processPluginTrace

    /**
     * Server-trace counterpart of processPluginTrace. Lines must start with '[' and a digit, and
     * timestamps use dateFormatter. The thread key is the hex token after the bracket, and request
     * markers go to checkRequestDelay. Lines whose timestamp does not parse are skipped silently,
     * and trace.type is not set here.
     */
    public void processWebSphereTrace()
    {
        BufferedRandomAccessFile br = null;
        int fileCounter = 0;
        int ret;
        EntryData data = null;
        int loop = 0;
        // To track suspended requests
        Hashtable entryHash = new Hashtable();
        Hashtable requestEntryHash = new Hashtable();
        Date date = null;
        CallStack callStack = null;
        RequestEntry entry = null;
        long lastFirstLineDate = 0;

        String buf = null;
        String name = "processWebSphereTrace";
        String threadID = null;
        String keyword = null;
        boolean isFirstLine = true;
        String keywords[] = null;

        // One flag per input file, set when a file is skipped for being out of time order.
        boolean fileSkiped[] = null;
        fileSkiped = new boolean[this.file.length];
        Trace trace = new Trace();
        this.populateKeyword(trace);
        trace.file = file;
        trace.first = null;

        // Files are read in array order, and that order is what the 5-second time check compares
        // against.
        for (fileCounter = 0; fileCounter < this.file.length; fileCounter++)
        {
            current = 0;
            isFirstLine = true;
            long linecount = 0;
            long len = this.file[fileCounter].length();
            long len2 = 0;
            try
            {
                // A missing file is reported in a warning dialog and skipped without stopping the
                // others.
                if (this.file[fileCounter].exists() == false)
                {
                    JOptionPane.showMessageDialog(ha, "File not found:" + this.file[fileCounter].getAbsoluteFile(), "File Open Error", JOptionPane.WARNING_MESSAGE);
                    continue;
                }
                else
                {
                    statMessage = "Loading trace file : " + this.file[fileCounter].getName();
                    len = this.file[fileCounter].length();
                    br = new BufferedRandomAccessFile(this.file[fileCounter], "r");
                    long filePointer = 0;
                    while ((buf = br.readLineBuffered()) != null)
                    {
                        // Returning here leaves the Trace unfinished, and it is not added to the
                        // analyzer.
                        if (isDone() == true)
                        {
                            return;
                        }

                        linecount++;
                        // Let's assume length is the same in bytes as chars. We could get incorrect results for i18n traces...
                        len2 += buf.length();
                        // Same per-file and overall progress arithmetic as in processPluginTrace.
                        current = (int) (100.0F * len2 / len);
                        overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));

                        // Candidate lines start with '[' followed by a digit of the timestamp
                        if (buf.startsWith("[") && buf.length() > 2 && buf.charAt(1) >= '0' && buf.charAt(1) <= '9')
                        { // found candidate
                            int index = buf.indexOf("]");
                            // The closing bracket must come after the opening one and must not be
                            // the last character.
                            if (index >= 1 && index < buf.length() - 1)
                            {
                                if (trace.first == null)
                                {
                                    trace.first = buf.substring(1, index);
                                }
                                trace.last = buf.substring(1, index);
                                // Valid format
                                if (buf.indexOf(TRACE_START) > 1)
                                {
                                    // Recorded in the summary and in trace.start; the table
                                    // replacement below drops every open thread state.
                                    trace.summary += "Start Time : " + buf.substring(1, index) + "\n\n";
                                    trace.start = buf.substring(1, index);
                                    entryHash = new Hashtable();
                                }

                                if (buf.indexOf(" ") >= 0)
                                {
                                    try
                                    {
                                        // Lines whose text after '[' is not a timestamp throw
                                        // ParseException, which is caught below and ignored.
                                        date = this.dateFormatter.parse(buf.substring(1));
                                        if (isFirstLine)
                                        {
                                            // Same rule as the plugin parser: a file starting more
                                            // than 5 seconds before the previous line read is
                                            // skipped entirely.
                                            if (lastFirstLineDate - date.getTime() > 5 * 1000)
                                            {
                                                System.out.println("Trace file," + this.file[fileCounter].getName()
                                                                           + ", has older timestamp. Skipped " + this.file[fileCounter].getName());
                                                fileSkiped[fileCounter] = true;
                                                break;
                                            }
                                            isFirstLine = false;
                                        }
                                        lastFirstLineDate = date.getTime();
                                        String tmpLine = buf.substring(index + 1).trim();
                                        int index1 = tmpLine.indexOf(" ");
                                        if (index1 >= 0)
                                        {
                                            // The first token after the bracket, read as hex, is
                                            // the thread key. Example: "0000002a" gives 42.
                                            Long ident = Long.decode("0x" + tmpLine.substring(0, index1));
                                            // This is line has the format we're looking for.
                                            data = (EntryData) entryHash.get(ident);
                                            // First line for this thread: it is remembered and a
                                            // frame opened if it is an entry, and the request and
                                            // keyword checks are not run on it.
                                            if (data == null)
                                            {
                                                data = new EntryData();
                                                data.line = buf;
                                                data.threadID = tmpLine.substring(0, index1);
                                                data.file = this.file[fileCounter];
                                                data.timestamp = date.getTime();
                                                data.lineNumber = linecount;
                                                data.filePointer = br.getBufferedFilePointer() - buf.length();
                                                entryHash.put(ident, data);
                                                ret = this.whichMethod(buf);
                                                if (ret == 0)
                                                {
                                                    pushMethod(data);
                                                }
                                                else if (ret == 1)
                                                {
                                                    System.out.println("Missing entry for " + data.line);
                                                }
                                                continue;
                                            }
                                            else if (date.getTime() - data.timestamp >= this.cfg.threshold)
                                            {
                                                // Idle gap since this thread's previous line, listed
                                                // when it reaches the threshold.
                                                addGap(trace.gapVector, new GapData((date.getTime() - data.timestamp), data.line, buf,
                                                        data.lineNumber, linecount, data.filePointer,
                                                        br.getBufferedFilePointer() - buf.length(), data.file, this.file[fileCounter], data.threadID));
                                            }
                                            // Overwritten only after the gap is measured, so the
                                            // next gap starts from this line.
                                            data.line = buf;
                                            data.threadID = tmpLine.substring(0, index1);
                                            data.timestamp = date.getTime();
                                            data.lineNumber = linecount;
                                            data.file = this.file[fileCounter];
                                            data.filePointer = br.getBufferedFilePointer() - buf.length();
                                            // Now adds it back on Hashtable
                                            entryHash.put(ident, data);
                                            // Check if it is request begin or finish
                                            if (buf.indexOf(REQUEST_START) >= 0 || buf.indexOf(REQUEST_START2) >= 0 ||
                                                buf.indexOf(REQUEST_FINISH) >= 0 || buf.indexOf(STATUS_CODE) >= 0)
                                            {
                                                // Only lines carrying one of the four request
                                                // markers reach the request tracker.
                                                checkRequestDelay(requestEntryHash, ident, buf, date.getTime(), linecount, trace,
                                                                  br.getBufferedFilePointer() - buf.length(), this.file[fileCounter]);
                                            }
                                            // Check custom keywords
                                            keywords = getKeywordsFromLine(buf, trace);

                                            // Each matching keyword is timed separately for this
                                            // thread.
                                            if (keywords != null)
                                            {
                                                for (int arrCount = 0; arrCount < keywords.length; arrCount++)
                                                {
                                                    // this is custom keyword
                                                    checkCustomDelay(keywords[arrCount], ident, buf, date.getTime(), linecount, trace,
                                                                     br.getBufferedFilePointer() - buf.length(), this.file[fileCounter],
                                                                     data.threadID);
                                                } // for loop
                                            }
                                            // index is reused for whichMethod's result: 0 opens a
                                            // frame and 1 closes one.
                                            if ((index = this.whichMethod(buf)) >= 0)
                                            {
                                                // found entry/exit line of method
                                                if (index == 0)
                                                {
                                                    pushMethod(data);
                                                }
                                                else if (index == 1)
                                                {
                                                    popMethod(data, trace);
                                                } // if index
                                            } // if index != -1
                                        } // if ' ' is found									
                                    }
                                    catch (ParseException e)
                                    {
                                        // do nothing. Ignore non-dated lines
                                    }
                                    catch (Exception e)
                                    {
                                        // Other per-line failures, such as a thread token that is
                                        // not hex, print a stack trace, and parsing continues.
                                        e.printStackTrace();
                                    }
                                } // if ' ' found
                            } // if index
                        }
                        else
                        { // if '['
                            // Environment blocks are copied into the summary the same way as in
                            // the plugin parser.
                            if (buf.indexOf(ENV_START) >= 0)
                            {
                                // Environment variables
                                buf = br.readLineBuffered();
                                linecount++;
                                len2 += buf.length();
                                current = (int) (100.0F * len2 / len);
                                overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                                trace.summary += "\nEnvironment Information of " + this.file[fileCounter].getAbsoluteFile() + " :\n";
                                while ((buf != null) && ((buf.indexOf(this.ENV_END)) < 0))
                                {
                                    trace.summary += buf + "\n";
                                    buf = br.readLineBuffered();
                                    linecount++;
                                    len2 += buf.length();
                                    current = (int) (100.0F * len2 / len);
                                    overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                                } // while end env
                            } // if found ENV_START
                        }
                    } // while
                } // if exists
            } // try
            catch (Exception e)
            {
                // Any other failure ends only the current file; the remaining files are still
                // read.
                System.out.println("Exception while parsing line " + numberFormatter.format(linecount) + " : " + buf + " in " + this.file[fileCounter].getName());
                ha.handleException(e);
            } // catch			

        } // for loop
        // Skipped files are removed from trace.file, and the rest keep their order.
        int skipCounter = 0;
        for (int loo = 0; loo < fileSkiped.length; loo++)
        {
            if (fileSkiped[loo])
            {
                skipCounter++;
            }
        }
        if (skipCounter > 0)
        {
            // We have skiped some files. Update the trace file list
            File srcList[] = trace.file;
            File dstList[] = null;
            dstList = new File[fileSkiped.length - skipCounter];
            int dstCount = 0;
            for (int loo = 0; loo < fileSkiped.length; loo++)
            {
                if (!fileSkiped[loo])
                {
                    dstList[dstCount++] = srcList[loo];
                }
            }
            trace.file = dstList;
        }
        // The file list and the timestamp range go in front of the text gathered while parsing.
        String summary = "Trace File List:\n";
        for (loop = 0; loop < trace.file.length; loop++)
        {
            summary = summary + "\t" + trace.file[loop].getAbsolutePath() + "\n";
        } // for
        summary += "\nFirst Timestamp : " + trace.first + "\n\nLast Timestamp : " + trace.last + "\n";
        trace.summary = summary + trace.summary;
        overall = 100;
        jp.dispose();
        done = true;
        // Stores the threshold that was used, then publishes the result and refreshes the trace
        // table.
        trace.threshold = this.cfg.threshold;
        ha.ti.traces.add(trace);
        ha.traceTable.updateUI();
    } // processWebSphereTrace

    /**
     * Parses JMS trace files whose relevant lines start with an hh:mm:ss time followed by a
     * bracketed millisecond count. The thread key is a thread name taken from a second bracket or
     * from a " Thread: " field. Idle gaps, custom keywords through checkCustomDelayMQ, and method
     * markers through whichMethodMQ and popMethodMQ are handled as in the other parsers, but
     * requests are not tracked. At the end, the first and last counts become readable dates for
     * the summary.
     */
    public void processWMQJMSTrace()
    {
        BufferedRandomAccessFile br = null;
        // Entry form: a time, a bracketed number, a bracketed token without spaces, then text, for
        // example "12:00:01 [123] [main] text".
        Pattern entryLine = Pattern.compile("\\d\\d:\\d\\d:\\d\\d \\[\\d*\\] \\[\\S*\\] .*");
        // Thread form: a time, a bracketed number, then "Thread: " and the rest of the line.
        Pattern threadLine = Pattern.compile("\\d\\d:\\d\\d:\\d\\d \\[\\d*\\] Thread: .*");
        int fileCounter = 0;
        int ret;
        EntryData data = null;
        int loop = 0;
        // To track suspended requests
        Hashtable entryHash = new Hashtable();
        Hashtable requestEntryHash = new Hashtable();
        // One Date object is reused for every line through setTime.
        Date date = new Date();
        CallStack callStack = null;
        RequestEntry entry = null;
        long lastFirstLineDate = 0;

        String buf = null;
        String name = "processWebSphereTrace";
        String threadID = null;
        String keyword = null;
        boolean isFirstLine = true;
        String keywords[] = null;

        boolean fileSkiped[] = null;
        fileSkiped = new boolean[this.file.length];
        Trace trace = new Trace();
        // The trace type is the fileType value that selected this parser.
        trace.type = this.fileType;
        this.populateKeyword(trace);
        trace.file = file;
        trace.first = null;

        for (fileCounter = 0; fileCounter < this.file.length; fileCounter++)
        {
            current = 0;
            isFirstLine = true;
            long linecount = 0;
            long len = this.file[fileCounter].length();
            long len2 = 0;
            try
            {
                if (this.file[fileCounter].exists() == false)
                {
                    JOptionPane.showMessageDialog(ha, "File not found:" + this.file[fileCounter].getAbsoluteFile(), "File Open Error", JOptionPane.WARNING_MESSAGE);
                    continue;
                }
                else
                {
                    // Progress status shown while this file is read.
                    statMessage = "Loading WebSphere MQ JMS trace file : " + this.file[fileCounter].getName();
                    len = this.file[fileCounter].length();
                    br = new BufferedRandomAccessFile(this.file[fileCounter], "r");
                    long filePointer = 0;
                    while ((buf = br.readLineBuffered()) != null)
                    {
                        if (isDone() == true)
                        {
                            return;
                        }

                        linecount++;
                        // Let's assume length is the same in bytes as chars. We could get incorrect results for i18n traces...
                        len2 += buf.length();
                        current = (int) (100.0F * len2 / len);
                        overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                        // Trimmed before matching, so leading or trailing whitespace does not stop
                        // the patterns from matching.
                        buf = buf.trim();
                        // Lines of neither form are checked only for an environment block and are
                        // otherwise skipped.
                        if (entryLine.matcher(buf).matches() != true && threadLine.matcher(buf).matches() != true)
                        {
                            // Check Env variable

                            if (buf.indexOf(ENV_START) >= 0)
                            {
                                // Environment variables
                                buf = br.readLineBuffered();
                                linecount++;
                                len2 += buf.length();
                                current = (int) (100.0F * len2 / len);
                                overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));
                                trace.summary += "\nEnvironment Information of " + this.file[fileCounter].getAbsoluteFile() + " :\n";
                                while ((buf != null) && ((buf.indexOf(this.ENV_END)) < 0))
                                {
                                    trace.summary += buf + "\n";
                                    buf = br.readLineBuffered();
                                    linecount++;
                                    len2 += buf.length();
                                    current = (int) (100.0F * len2 / len);
                                    overall = (int) (100.0F / this.file.length * (fileCounter + (float) len2 / len));

                                } // while end env
                            } // if found ENV_START
                            // Skips the rest of the loop body for lines that are not entry or
                            // thread lines.
                            continue;
                        }
                        int index = buf.indexOf("]");
                        int index2 = buf.indexOf("[");
                        // The '[' must not be the first character, and the ']' must follow it and
                        // must not end the line.
                        if (index2 > 0 && index > index2 && index >= 1 && index < buf.length() - 1)
                        {
                            if (trace.first == null)
                            {
                                trace.first = buf.substring(index2 + 1, index);
                            }
                            // trace.first and trace.last hold the bracketed number as text until
                            // the end of parsing.
                            trace.last = buf.substring(index2 + 1, index);
                            // Valid format
                            try
                            {
                                // The digits inside the first brackets are taken as milliseconds
                                // since the epoch; a value that is not numeric throws into the
                                // catch below.
                                date.setTime((Long.parseLong(buf.substring(index2 + 1, index))));
                                if (isFirstLine)
                                {
                                    // Same 5-second rule as the other parsers: a file starting
                                    // further back than that from the previous line read is
                                    // skipped.
                                    if (lastFirstLineDate - date.getTime() > 5 * 1000)
                                    {
                                        System.out.println("Trace file," + this.file[fileCounter].getName()
                                                                   + ", has older timestamp. Skipped " + this.file[fileCounter].getName());
                                        fileSkiped[fileCounter] = true;
                                        break;
                                    }
                                    isFirstLine = false;
                                }
                                lastFirstLineDate = date.getTime();
                                // Text after the first bracket; it is not used further in this
                                // method.
                                String tmpLine = buf.substring(index + 1).trim();

                                // Reset for each line. If neither form yields a thread, the null
                                // key makes Hashtable.get below throw NullPointerException, which
                                // is caught and printed, so the line is skipped.
                                threadID = null;
                                if (entryLine.matcher(buf).matches())
                                {
                                    // Entry form: the thread is the text between "] [" and the
                                    // next "] ". Example: "12:00:01 [123] [main] text" gives
                                    // "main".
                                    int entryIndex = buf.indexOf("] [");
                                    if (entryIndex >= 0)
                                    {
                                        int entryIndex2 = buf.substring(entryIndex + 3).indexOf("] ");
                                        if (entryIndex2 > 0)
                                        {
                                            threadID = buf.substring(entryIndex + 3, entryIndex2 + entryIndex + 3);
                                        }
                                    }
                                }
                                else
                                {
                                    // Thread form: the thread is the word after " Thread: ", which
                                    // is nine characters long.
                                    int entryIndex = buf.indexOf(" Thread: ");
                                    if (entryIndex > 0)
                                    {
                                        int entryIndex2 = buf.substring(entryIndex + 9).indexOf(" ");
                                        if (entryIndex2 > 0)
                                        {
                                            // Example: "... Thread: worker-1, state" ends the word
                                            // at the space, then the comma is dropped, giving
                                            // "worker-1".
                                            int threadEnd = entryIndex2 + entryIndex + 9;
                                            // Drop a trailing ',' after the thread name
                                            if (buf.charAt(threadEnd - 1) == ',')
                                            {
                                                threadEnd--;
                                            }
                                            threadID = buf.substring(entryIndex + 9, threadEnd);
                                        }
                                    }
                                }


                                // This is line has the format we're looking for.
                                data = (EntryData) entryHash.get(threadID);
                                // First line for this thread: it is remembered and a frame is
                                // opened if it is an entry, and the keyword checks are not run on
                                // it.
                                if (data == null)
                                {
                                    data = new EntryData();
                                    data.line = buf;
                                    data.threadID = threadID;
                                    data.file = this.file[fileCounter];
                                    data.timestamp = date.getTime();
                                    data.lineNumber = linecount;
                                    data.filePointer = br.getBufferedFilePointer() - buf.length();
                                    entryHash.put(threadID, data);
                                    // The JMS markers decide whether the first line opens a frame.
                                    ret = this.whichMethodMQ(buf);
                                    if (ret == 0)
                                    {
                                        pushMethod(data);
                                    }
                                    else if (ret == 1)
                                    {
                                        System.out.println("Missing entry for " + data.line);
                                    }
                                    continue;
                                }
                                else if (date.getTime() - data.timestamp >= this.cfg.threshold)
                                {
                                    // Idle gap since this thread's previous line, listed when it
                                    // reaches the threshold.
                                    addGap(trace.gapVector, new GapData((date.getTime() - data.timestamp), data.line, buf,
                                                                        data.lineNumber, linecount, data.filePointer,
                                                                        br.getBufferedFilePointer() - buf.length(), data.file,
                                                                        this.file[fileCounter], data.threadID));
                                }
                                // Overwritten only after the gap is measured, so the next gap
                                // starts from this line.
                                data.line = buf;
                                data.threadID = threadID;
                                data.timestamp = date.getTime();
                                data.lineNumber = linecount;
                                data.file = this.file[fileCounter];
                                data.filePointer = br.getBufferedFilePointer() - buf.length();
                                // Now adds it back on Hashtable
                                entryHash.put(threadID, data);
                                // Check custom keywords
                                keywords = getKeywordsFromLine(buf, trace);
                                // Each matching keyword is timed separately for this thread name.
                                if (keywords != null)
                                {
                                    for (int arrCount = 0; arrCount < keywords.length; arrCount++)
                                    {
                                        // this is custom keyword
                                        checkCustomDelayMQ(keywords[arrCount], threadID, buf, date.getTime(), linecount, trace,
                                                           br.getBufferedFilePointer() - buf.length(), this.file[fileCounter],
                                                           data.threadID);
                                    } // for loop
                                }
                                // index is reused for whichMethodMQ's result: 0 opens a frame and
                                // 1 closes one through the JMS-aware pop.
                                if ((index = this.whichMethodMQ(buf)) >= 0)
                                {
                                    // found entry/exit line of method
                                    if (index == 0)
                                    {
                                        pushMethod(data);
                                    }
                                    else if (index == 1)
                                    {
                                        popMethodMQ(data, trace);
                                    } // if index
                                } // if index != -1
                            }
                            catch (Exception e)
                            {
                                // Per-line failures print a stack trace, and parsing continues
                                // with the next line.
                                e.printStackTrace();
                            }
                        } // if index
                    } // while
                } // if exists
            } // try
            catch (Exception e)
            {
                // Any other failure ends only the current file; the remaining files are still
                // read.
                System.out.println("Exception while parsing line " + numberFormatter.format(linecount) + " : " + buf + " in " + this.file[fileCounter].getName());
                ha.handleException(e);
            } // catch			

        } // for loop
        int skipCounter = 0;
        for (int loo = 0; loo < fileSkiped.length; loo++)
        {
            if (fileSkiped[loo])
            {
                skipCounter++;
            }
        }
        if (skipCounter > 0)
        {
            // We have skiped some files. Update the trace file list
            File srcList[] = trace.file;
            File dstList[] = null;
            dstList = new File[fileSkiped.length - skipCounter];
            int dstCount = 0;
            for (int loo = 0; loo < fileSkiped.length; loo++)
            {
                if (!fileSkiped[loo])
                {
                    dstList[dstCount++] = srcList[loo];
                }
            }
            trace.file = dstList;
        }
        String summary = "Trace File List:\n";
        for (loop = 0; loop < trace.file.length; loop++)
        {
            summary = summary + "\t" + trace.file[loop].getAbsolutePath() + "\n";
        } // for
        // trace.first and trace.last hold raw millisecond counts until this point, where they
        // become Date.toString() text in the default time zone.
        trace.first = new Date(Long.parseLong(trace.first)).toString();
        trace.last = new Date(Long.parseLong(trace.last)).toString();

        summary += "\nFirst Timestamp : " + trace.first + "\n\nLast Timestamp : " + trace.last + "\n";
        trace.summary = summary + trace.summary;
        overall = 100;
        jp.dispose();
        // Marks completion before the trace is published to the analyzer.
        done = true;
        trace.threshold = this.cfg.threshold;
        ha.ti.traces.add(trace);
        ha.traceTable.updateUI();
    } // processWMQJMSTrace


    /**
     * Opens a frame for a method entry on this thread's call stack, copying the line, its number,
     * its time and its file position. The stack is created on first use and lives on the thread's
     * EntryData, so it lasts until TRACE_START replaces the table holding that EntryData.
     */
    public void pushMethod(EntryData data)
    {
        if (data.callStack == null)
        {
            // Need to create stack
            data.callStack = new Stack();
        }
        // The frame is a separate object, so later updates to data for following lines do not
        // change it.
        CallStack tmp = new CallStack();
        tmp.line = data.line;
        tmp.lineNumber = data.lineNumber;
        tmp.timestamp = data.timestamp;
        tmp.filePointer = data.filePointer;
        tmp.file = data.file;
        data.callStack.push(tmp);
        if (debug)
        {
            System.out.println("Pushing " + tmp.line);
        }
    } // pushMethod

    /**
     * Records a cancel request and clears the status text; go() resets both for the next run.
     */
    public void stop()
    {
        canceled = true;
        statMessage = null;
    } // stop

    /**
     * Adds one pair and its duration to keyword's running count and total; unknown keywords are
     * ignored.
     */
    public void updateStats(String keyword, Trace trace, long duration)
    {
        Stats stats = getCustomStatsHash(keyword, trace);
        if (stats == null)
        {
            return;
        }
        else
        {
            stats.count++;
            stats.delay += duration;
        }
    } // updateStats

    /**
     * Adds one method self time to trace.methodStats; nothing happens when the Trace holds no
     * method Stats.
     */
    public void updateStatsMethod(Trace trace, long duration)
    {
        Stats stats = trace.methodStats;
        if (stats == null)
        {
            return;
        }
        else
        {
            stats.count++;
            stats.delay += duration;
        }
    } // updateStatsMethod

    /**
     * Adds one request duration to trace.requestStats; nothing happens when the Trace holds no
     * request Stats.
     */
    public void updateStatsRequest(Trace trace, long duration)
    {
        Stats stats = trace.requestStats;
        if (stats == null)
        {
            return;
        }
        else
        {
            stats.count++;
            stats.delay += duration;
        }
    } // updateStatsRequest

    /**
     * Classifies a line: 0 when METHOD_ENTRY occurs past column 0, otherwise 1 when METHOD_EXIT
     * does, otherwise -1. Entry is tested first, so a line containing both markers counts as an
     * entry. Unlike isMethod, the marker need not be the first space on the line.
     */
    public int whichMethod(String buf)
    {
        int firstIndex = -1;
        firstIndex = buf.indexOf(this.METHOD_ENTRY);
        if (firstIndex > 0)
        {
            // This is entry
            return 0;
        }
        firstIndex = buf.indexOf(this.METHOD_EXIT);
        if (firstIndex > 0)
        {
            // This is exit
            return 1;
        }
        return -1;
    } // whichMethod

    /**
     * Same classification as whichMethod, but using the JMS markers " ==> " and " <== ".
     */
    public int whichMethodMQ(String buf)
    {
        int firstIndex = -1;
        firstIndex = buf.indexOf(this.METHOD_ENTRY_MQ);
        if (firstIndex > 0)
        {
            // This is entry
            return 0;
        }
        firstIndex = buf.indexOf(this.METHOD_EXIT_MQ);
        if (firstIndex > 0)
        {
            // This is exit
            return 1;
        }
        return -1;
    } // whichMethodMQ
} // FileTask
