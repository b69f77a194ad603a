package com.ibm.jinwoo.gc;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Turns parsed garbage collection data into chart HTML, using cfg for the image size and the file
 * name fields for the name given to the chart engine.
 */
public class FileTask {
    public Configuration cfg;
    String outputHTMLFileName;
    /**
     * Joined to outputHTMLFileName with an underscore to form the name passed to the chart engine.
     */
    int fileSequenceNumber;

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
}
