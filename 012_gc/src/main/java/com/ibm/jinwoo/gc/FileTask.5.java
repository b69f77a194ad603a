package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileTask
{
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
  static SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
  GCInfo gi = null;
  public Configuration cfg;
  String outputHTMLFileName;
  int fileSequenceNumber;
  private int current = 0;
  private int overall = 0;
  private String statMessage;
  private int lengthOfTask;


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

}
