package com.ibm.jinwoo.gc;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class FileTask 
{
  /**
   * Prints at most two decimals and no trailing zeros; for example, 12.5 prints as "12.5" and 3.0
   * prints as "3".
   */
  public static final DecimalFormat decimalFormat = 
                                                  new DecimalFormat("0.##");
  /**
   * Shared by every parse in this class. It is reset to 0 before each use, because parse(String,
   * ParsePosition) starts at its index and moves it forward.
   */
  public static final ParsePosition pp = new ParsePosition(0);
  public DecimalFormat decimalformat = (DecimalFormat)nf;
  long fileLocation;
  long lineNumber;
  
  boolean debug = false;
  /**
   * current is the progress within the current phase. overall runs 0-30 during counting, 30-70
   * during parsing, then 70 and 90 during analysis.
   */
  private int current = 0;    // Progress percentage
  private int overall = 0;
  private boolean done = false;
  private String statMessage;
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
  static SimpleDateFormat formatter = 
                            new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
  /**
   * Parses date stamps such as "2012-03-05T10:15:30.123" that come before ": " at the start of a
   * line.
   */
  static SimpleDateFormat formatterSun =
                                       new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

  public GCAnalyzer ha = null; // Front panel, not used in headless mode

  private JDialogProgress jp = null;
  GCInfo gi = null;    // GCInfo to be filled by processing file
  public long timestamp = 0;

  // Line starting with an uptime stamp such as "1073.700: [..."
  static Pattern timestampPattern = Pattern.compile("\\d+\\.\\d+:\\s\\[.*");
  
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
    if (totalGC == 0) gi.numberOfSet = 0;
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
      }else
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
}
