package com.ibm.jinwoo.gc;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Task to perform file reading and parsing.
 */
public class FileTask {
    /**
     * "0.##" keeps at most two decimals and drops trailing zeros. Example: 2.0 prints as 2 and
     * 3.456 as 3.46.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * timestamp and the event flags below carry state from one line to the next while parsing.
     * processJ9 does not reset them when it starts.
     */
    public long timestamp = 0;
    public boolean inAF = false;
    public boolean inSG = false;
    public boolean inGC = false;
    public boolean afterGC = false;

    boolean debug = false;

    /**
     * current is the percentage done in the present step, overall is the percentage of the whole
     * load, and statMessage names the step.
     */
    private int current = 0;
    private int overall = 0;
    private boolean done = false;
    private String statMessage;

    /**
     * Uses the default locale's grouping. Example: 1234567 prints as 1,234,567 in an English
     * locale.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    /**
     * This default-locale format is tried first when parsing and is used for every date printed in
     * the report. The US, Spanish and weekday-less formats below are used only as parse fallbacks,
     * except that formatter2 also parses the text left after dropping the first word.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat(
            "EEE MMM d HH:mm:ss yyyy");

    static SimpleDateFormat formatterUS = new SimpleDateFormat(
            "EEE MMM d HH:mm:ss yyyy", Locale.US);

    static SimpleDateFormat formatterES = new SimpleDateFormat(
            "EEE MMM d HH:mm:ss yyyy", new Locale("es", "ES"));

    static SimpleDateFormat formatter2 = new SimpleDateFormat(
            "MMM d HH:mm:ss yyyy");

    static SimpleDateFormat formatter2US = new SimpleDateFormat(
            "MMM d HH:mm:ss yyyy", Locale.US);
    public GCAnalyzer ha = null;
    private JDialogProgress jp = null;
    GCInfo gi = null;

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

        // A last index of 0 means a single filled entry, and such a log reports no sets.
        if (totalGC == 0) {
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
            } else {
                // The last run has no later drop to close it, so it is reported when the loop
                // reaches the final entry. This branch is only reached when the final entry does
                // not itself start a new run.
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
}
