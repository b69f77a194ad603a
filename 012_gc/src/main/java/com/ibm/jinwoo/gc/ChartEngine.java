/*
 * Renders garbage-collection series from a GCInfo into a two-axis line chart, with bytes on the
 * left axis and durations, percentages or ratios on the right. The chart is drawn into a
 * BufferedImage that is either copied onto a Swing panel or, in headless mode, saved as a numbered
 * PNG file. The constructor settles the index range start..end and seeds the bounds; callers then
 * set the boolean series flags and the zoom and pan fields and call drawChart. drawChart derives
 * the visible index window il..ir from the time window lx..rx, settles yb..yw and yb2..yw2, and
 * draws the grid, the series and the event markers in that order. drawChartOldAlgorithm is a
 * second renderer over the same state that scales both axes from zero and leaves gaps at restarts.
 */
package com.ibm.jinwoo.gc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import javax.swing.JPanel;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;
import java.util.Date;
import javax.imageio.ImageIO;

/**
 * All chart state lives in mutable fields shared by resetZoom, drawChart and
 * drawChartOldAlgorithm. Each draw starts from the flags and bounds left by the previous draw and
 * by callers, so the order in which callers change fields and draw matters.
 */
public class ChartEngine {
	public static final String COPYRIGHT = "IBM Pattern Modeling and Analysis Tool for Java Garbage Collector "
			+ "by Alex Rivera (C) Copyright IBM Corp. 2004-2014 All Rights Reserved";

	/**
	 * Scale factors from the latest draw. An x pixel is (timestamp - lx) * ratioX + leftMargin,
	 * and a left-axis value v lands at height - (v - yb) * ratioY - 50; ratioY2 does the same for
	 * the right axis with yb2. drawChartOldAlgorithm uses v * ratioY with no bottom offset.
	 */
	public float ratioX, ratioY, ratioY2;
	public boolean debugPaint = false;
	/**
	 * Counter appended to prefix for headless file names, giving prefix_0.png, prefix_1.png and so
	 * on; it grows by one on each headless draw.
	 */
	int seq = 0;
	/**
	 * Graphics passed to the latest draw; in interactive mode the finished off-screen image is
	 * copied onto it at the end.
	 */
	public Graphics graphics = null;
	/**
	 * Off-screen image. Interactive draws replace it with a new panel-sized image each time.
	 * Headless draws paint through the graphics the caller passes and then write this image to
	 * disk, so that graphics has to target this image, which is what resetDrawChart sets up.
	 */
	BufferedImage bi;
	/**
	 * Selects the output path. When true, the size comes from cfg, the background fill is skipped
	 * and a PNG is written; when false, the size comes from jp and the image is copied to the
	 * caller's graphics.
	 */
	boolean headless;
	/**
	 * Path prefix of the PNG files written in headless mode; seq supplies the numeric suffix.
	 */
	String prefix;
	/**
	 * Panel whose size drives interactive draws; it is also the image observer when the finished
	 * image is copied.
	 */
	JPanel jp;

	Configuration cfg;
	boolean test = true;
	/**
	 * Colour of the plot frame and of the dashed grid lines.
	 */
	Color fg3D = Color.lightGray;
	/**
	 * Font metrics captured at the start of each draw, used to size the margins and right-align
	 * the left-axis labels.
	 */
	FontMetrics fm;

	/**
	 * Top (yw, yw2) and bottom (yb, yb2) of the visible value range for the left and right axes.
	 * The old copies keep the bounds from before the latest Y zoom step, so a bound that collapses
	 * to zero can be put back. maxY and maxY2 hold the maxima the constructor found over every
	 * available series.
	 */
	long yw = 0, yb = 0, yb2 = 0, yw2 = 0, oldyw = 0, oldyw2 = 0, oldyb = 0,
			oldyb2 = 0, maxY, maxY2;
	boolean debug = false;
	GCAnalyzer gca;

	/**
	 * Index bounds of the whole chartable range, set once by the constructor; end may be cut short
	 * where timestamps go backwards.
	 */
	int start, end;
	public boolean zoomIn, zoomOut, zoomCenter, select, zoomInY, zoomOutY;
	/**
	 * Request flag for a selection zoom; the next drawChart applies it and clears it. The X fields
	 * are data indices used directly as il and ir, and the Y fields are pixel rows in the
	 * component. A value of -1 means unset.
	 */
	public boolean precisionZoom = false;
	public int precisionZoomX1 = -1;
	public int precisionZoomX2 = -1;
	public int precisionZoomY1 = -1;
	public int precisionZoomY2 = -1;
	/**
	 * Solid 1 px stroke used for the series lines and the marker icons.
	 */
	final static BasicStroke stroke = new BasicStroke(1.0f);
    /**
     * Dash pattern 2 px on and 2 px off, used for the vertical grid and the left-axis grid; dash2,
     * at 4 px on and off, is used for the right-axis grid.
     */
    final static float dash1[] = {2.0f};
    final static float dash2[] = {4.0f};
    final static BasicStroke dashed = new BasicStroke(1.0f,
                                        BasicStroke.CAP_BUTT,
                                        BasicStroke.JOIN_MITER,
                                        2.0f, dash1, 0.0f);
    final static BasicStroke dashed2 = new BasicStroke(1.0f,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
			2.0f, dash2, 0.0f);
    /**
     * y positions the time-axis labels: height - y + 40 puts the date baseline 10 px above the
     * bottom edge, and height - y + 20 puts the time baseline 30 px above it.
     */
    int x = 50;
    int y = 50;

    static final int XFACTOR = 60;
    static final int minZoom = 5;
	/**
	 * Horizontal margins, recomputed on every draw from the width of the top axis labels. The
	 * drawing code writes the top margin 40 and bottom margin 50 as literals, so the plot height
	 * is height - 90.
	 */
	int leftMargin = 100, rightMargin = 100;
	static final int bottomMargin = 50, topMargin = 40;

	GCInfo gi;
	/**
	 * Shared static formatters. Numbers are grouped per the default locale, dates show month
	 * abbreviation and day, and times show a 24-hour clock, all in the default time zone.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d");
	static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	static final Color bg = Color.white,fg = Color.black,red = Color.red,white = Color.white,
			blue = Color.blue,pink = Color.pink,green = Color.green, cyan = Color.cyan,
			magenta = Color.magenta, orange = Color.orange, yellow = Color.yellow, gray = Color.gray;
	/**
	 * Width of the visible time window in ms. When it differs from oldZoom, the next draw
	 * recentres lx..rx to this width, recomputes il..ir and then sets oldZoom to match.
	 */
	long zoom;
	/**
	 * Requested vertical zoom factor. The manual Y zoom in drawChart applies the ratio zoomY /
	 * oldZoomY once and then sets oldZoomY to zoomY; both start at 1.
	 */
	float zoomY;
	long oldZoom;
	float oldZoomY;

	/**
	 * Pixel x that drawChartOldAlgorithm keeps fixed when zooming in time; drawChart recentres on
	 * the window midpoint instead.
	 */
	int center = -1;
	/**
	 * Left and right edges of the visible time window, in the same ms units as gi.timestamp.
	 */
	public volatile long lx;
	public volatile long rx;
	long lx_org, rx_org;
	/**
	 * Inclusive data indices that are drawn. drawChart picks them so the first and last points lie
	 * on or just outside lx..rx, which lets lines run to the plot edges.
	 */
	int il, ir;

	boolean noMoreZoomIn = false, noMoreZoomOut = false;
	/**
	 * Size used by the latest draw; the marker helpers also read it to restore the plot clip.
	 */
	public Dimension dimension;
	/**
	 * Series and marker switches. A true series flag adds that series to the Y autoscale and draws
	 * it. used starts true and is swapped for usedMemAfter by the constructor when gi.memInfo is
	 * set. oome, restart and threadDump control the event markers.
	 */
	boolean free = false, freeN = false, freeNBefore = false, freeBefore = false, total = false, totalN = false,totalNBefore = false, totalBefore = false,
			freed = false, requested = false, since = false, compact = false, scavenge = false, system = false, global = false,mark = false,exclusiveDuration=false,
			sweep = false,completed = false, gccompleted = false, used = true, doi = false, overhead = false,
			oome = true, restart = true, threadDump = true, usedBefore = false, usedN = false, usedNBefore = false,
			usedMemBefore = false, usedMemAfter = false, totalMemBefore = false, totalMemAfter = false;
	/**
	 * Per-index marker lookups built by the constructor: isShortage[i] and hasThreadDump[i] are
	 * true when i is listed in gi.outOfHeapSpace or gi.threadDump. Each array stays null when its
	 * source list is null, and the drawing code checks the source list before indexing.
	 */
	boolean [] isShortage, hasThreadDump;
	boolean usedPBefore = false, usedPAfter = false, freePBefore = false, freePAfter = false, totalP = false, maxPerm = false, maxTen = false;
	boolean freeSOA = false,freeLOA = false, totalSOA = false,totalLOA = false, totalBeforeSOA = false,totalBeforeLOA = false, freeBeforeLOA = false, freeBeforeSOA = false;
	/**
	 * Pending vertical pan in pixels; the next drawChart consumes it and resets it to 0.
	 */
	public volatile long travelY = 0;

	/**
	 * Shifts the left time edge by v ms for the next draw. il and ir are left alone, and if zoom
	 * differs from oldZoom at that draw, the window is recentred and this shift is replaced.
	 */
	public synchronized void addLx(long v) {
		lx += v;
	}

	/**
	 * Same as addLx for the right edge; shifting both edges by equal amounts pans the window
	 * without changing its width.
	 */
	public synchronized void addRx(long v) {
		rx += v;
	}

	/**
	 * Sets the left time edge outright. il and ir keep their values until zoom changes or a
	 * precision zoom picks new indices.
	 */
	public synchronized void updateLx(long v) {
		lx = v;
	}

	/**
	 * Sets the right time edge outright, with the same caveat about il and ir as updateLx.
	 */
	public synchronized void updateRx(long v) {
		rx = v;
	}

	/**
	 * Sets the top of the left axis. When cfg.autoY is true, the next drawChart rebuilds it from
	 * the data and this value is lost.
	 */
	public synchronized void updateYw(long v) {
		yw = v;
	}

	/**
	 * Sets the bottom of the left axis; it is reset to 0 by the autoscale in drawChart.
	 */
	public synchronized void updateYb(long v) {
		yb = v;
	}

	/**
	 * Right-axis counterparts of updateYw and updateYb, under the same autoscale rule.
	 */
	public synchronized void updateYw2(long v) {
		yw2 = v;
	}

	public synchronized void updateYb2(long v) {
		yb2 = v;
	}

	/**
	 * Leaves gi, cfg and jp null, so drawChart and resetZoom can only run after those fields have
	 * been assigned.
	 */
	public ChartEngine() {
	}

	// Restore the full range and recompute the Y maxima for the selected series
	public void resetZoom() {
		// Return to the full start..end range, with lx and rx snapped to the timestamps of those
		// two points.
		il = start;
		ir = end;
		lx = gi.timestamp[il];
		rx = gi.timestamp[ir];
		// Setting oldZoom to the same width stops the next drawChart from recentring this window.
		zoom = oldZoom = rx - lx;
		oldZoomY = 1;
		zoomY = 1;
		// Only the tops are cleared and rescanned; yb and yb2 keep whatever values they had.
		yw2 = 0;
		yw = 0;
		if (debug)
			System.out.println("Auto Y");

		// Each selected left-axis series raises yw to its largest value over il..ir. The used
		// series are derived per index as total minus free: total 512 MB and free 200 MB give 312
		// MB, and yw takes the largest such difference.
		if (free) for (int i = il; i <= ir; i++) if (gi.free[i] > yw) yw = gi.free[i];
		if (freeBefore) for (int i = il; i <= ir; i++) if (gi.freeBefore[i] > yw) yw = gi.freeBefore[i];
		if (freeNBefore) for (int i = il; i <= ir; i++) if (gi.freeNurseryBefore[i] > yw) yw = gi.freeNurseryBefore[i];
		if (freeN) for (int i = il; i <= ir; i++) if (gi.freeNursery[i] > yw) yw = gi.freeNursery[i];
		if (freePAfter) for (int i = il; i <= ir; i++) if (gi.freePerm[i] > yw) yw = gi.freePerm[i];
		if (freePBefore) for (int i = il; i <= ir; i++) if (gi.freePermBefore[i] > yw) yw = gi.freePermBefore[i];
		if (maxPerm) for (int i = il; i <= ir; i++) if (gi.rangePerm[i] > yw) yw = gi.rangePerm[i];
		if (maxTen) for (int i = il; i <= ir; i++) if (gi.rangeTenured[i] > yw) yw = gi.rangeTenured[i];
		if (used) for (int i = il; i <= ir; i++) if (gi.total[i] - gi.free[i] > yw) yw = gi.total[i] - gi.free[i];
		if (usedN) for (int i = il; i <= ir; i++) if (gi.totalNursery[i] - gi.freeNursery[i] > yw) yw = gi.totalNursery[i] - gi.freeNursery[i];
		if (usedBefore) for (int i = il; i <= ir; i++) if (gi.totalBefore[i] - gi.freeBefore[i] > yw) yw = gi.totalBefore[i] - gi.freeBefore[i];
		if (usedNBefore) for (int i = il; i <= ir; i++) if (gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i];
		if (usedMemBefore) for (int i = il; i <= ir; i++) if (gi.totalMemBefore[i] - gi.freeMemBefore[i] > yw) yw = gi.totalMemBefore[i] - gi.freeMemBefore[i];
		if (usedMemAfter) for (int i = il; i <= ir; i++) if (gi.totalMemAfter[i] - gi.freeMemAfter[i] > yw) yw = gi.totalMemAfter[i] - gi.freeMemAfter[i];
		if (totalMemAfter) for (int i = il; i <= ir; i++) if (gi.totalMemAfter[i] > yw) yw = gi.totalMemAfter[i];
		if (totalMemBefore) for (int i = il; i <= ir; i++) if (gi.totalMemBefore[i] > yw) yw = gi.totalMemBefore[i];
		if (usedPBefore) for (int i = il; i <= ir; i++) if (gi.totalPermBefore[i] - gi.freePermBefore[i] > yw) yw = gi.totalPermBefore[i] - gi.freePermBefore[i];
		if (usedPAfter) for (int i = il; i <= ir; i++) if (gi.totalPermBefore[i] - gi.freePerm[i] > yw) yw = gi.totalPermBefore[i] - gi.freePerm[i];
		if (total) for (int i = il; i <= ir; i++) if (gi.total[i] > yw) yw = gi.total[i];
		if (totalBefore) for (int i = il; i <= ir; i++) if (gi.totalBefore[i] > yw) yw = gi.totalBefore[i];
		if (totalNBefore) for (int i = il; i <= ir; i++) if (gi.totalNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i];
		if (totalN) for (int i = il; i <= ir; i++) if (gi.totalNursery[i] > yw) yw = gi.totalNursery[i];
		if (totalP) for (int i = il; i <= ir; i++) if (gi.totalPermBefore[i] > yw) yw = gi.totalPermBefore[i];
		if (freed) for (int i = il; i <= ir; i++) if (gi.freed[i] > yw) yw = gi.freed[i];
		if (requested) for (int i = il; i <= ir; i++) if (gi.af[i] > yw) yw = gi.af[i];
		if (freeSOA) for (int i = il; i <= ir; i++) if (gi.freeSOA[i] > yw) yw = gi.freeSOA[i];
		if (freeLOA) for (int i = il; i <= ir; i++) if (gi.freeLOA[i] > yw) yw = gi.freeLOA[i];
		if (freeBeforeSOA) for (int i = il; i <= ir; i++) if (gi.freeBeforeSOA[i] > yw) yw = gi.freeBeforeSOA[i];
		if (freeBeforeLOA) for (int i = il; i <= ir; i++) if (gi.freeBeforeLOA[i] > yw) yw = gi.freeBeforeLOA[i];
		if (totalSOA) for (int i = il; i <= ir; i++) if (gi.totalSOA[i] > yw) yw = gi.totalSOA[i];
		if (totalLOA) for (int i = il; i <= ir; i++) if (gi.totalLOA[i] > yw) yw = gi.totalLOA[i];
		if (totalBeforeSOA) for (int i = il; i <= ir; i++) if (gi.totalBeforeSOA[i] > yw) yw = gi.totalBeforeSOA[i];
		if (totalBeforeLOA) for (int i = il; i <= ir; i++) if (gi.totalBeforeLOA[i] > yw) yw = gi.totalBeforeLOA[i];

		// Right-axis series raise yw2 instead. exclusiveDuration is a fractional value cast to
		// long here, so its fraction is dropped.
		if (since) for (int i = il; i <= ir; i++) if (gi.since[i] > yw2) yw2 = gi.since[i];
		if (completed) for (int i = il; i <= ir; i++) if (gi.completed[i] > yw2) yw2 = gi.completed[i];
		if (mark) for (int i = il; i <= ir; i++) if (gi.mark[i] > yw2) yw2 = gi.mark[i];
		if (exclusiveDuration) for (int i = il; i <= ir; i++) if (gi.exclusiveDuration[i] > yw2) yw2 = (long) gi.exclusiveDuration[i];
		if (sweep) for (int i = il; i <= ir; i++) if (gi.sweep[i] > yw2) yw2 = gi.sweep[i];
		if (compact) for (int i = il; i <= ir; i++) if (gi.compact[i] > yw2) yw2 = gi.compact[i];
		// Scavenge and global values come from GCInfo helpers and are scanned only when
		// gi.j9collection is non-null; system values need gi.gcType.
		if (scavenge && gi.j9collection != null) {
			for (int i = il; i <= ir; i++) {
				long sc = gi.getScavenge(i);
				if (sc > yw2)
					yw2 = sc;
			}
		}
		if (system && gi.gcType != null) {
			for (int i = il; i <= ir; i++) {
				long sc = gi.getSystem(i);
				if (sc > yw2)
					yw2 = sc;
			}
		}
		if (global && gi.j9collection != null) {
			for (int i = il; i <= ir; i++) {
				long sc = gi.getGlobal(i);
				if (sc > yw2)
					yw2 = sc;
			}
		}
		if (gccompleted) for (int i = il; i <= ir; i++) if (gi.gccompleted[i] > yw2) yw2 = gi.gccompleted[i];
		// Overhead is a percentage from getOverhead. Type 2 scans every index, while other types
		// skip indices that start a run; getOverhead returns 0 for start points in either case.
		if (overhead) {
			if (gi.type == 2) {
				for (int i = il; i <= ir; i++) {
					long afOverhead = getOverhead(i);
					if (afOverhead > yw2)
						yw2 = afOverhead;
				}
			} else {
				for (int i = il; i <= ir; i++) {
					if (!isStartPoint(i)) {
						long afOverhead = getOverhead(i);
						if (afOverhead > yw2)
							yw2 = afOverhead;
					}
				}
			}
		}
	}

	/**
	 * Binds the data and settings for one chart, settles the usable range start..end, builds the
	 * per-index marker lookups and seeds the bounds. The seeded yw and yw2 cover every non-null
	 * series, selected or not.
	 */
	public ChartEngine(GCInfo gi, Configuration cfg, int start, int end, boolean headless, String prefix, JPanel jp, BufferedImage bi) {
		this.bi = bi;
		this.gi = gi;
		this.cfg = cfg;
		this.headless = headless;
		this.prefix = prefix;
		this.jp = jp;
		this.start = start;
		this.gca = gca;
		// Data with memInfo starts with the usedMemAfter series on and the used series off.
		if (gi.memInfo) {
			usedMemAfter = true;
			used = false;
		}

		il = start;
		// A start timestamp later than the end one means timestamps go backwards somewhere. The
		// scan runs from index 0, not from start, and ends the range at the point before the first
		// drop: timestamps 100, 200, 300, 50 give end = 2.
		if (gi.timestamp[start] > gi.timestamp[end]) {
			// timestamps go backwards: end the range before the first decrease
			long prev = gi.timestamp[0];
			for (int i = 0; i < gi.totalGC; i++) {
				if (prev > gi.timestamp[i]) {
					if (i > 0) {
						end = i - 1;
					} else {
						end = i;
					}
					break;
				}
				prev = gi.timestamp[i];
			}
		}
		this.end = end;
		ir = end;
		lx = gi.timestamp[il]; // starting point
		rx = gi.timestamp[ir];
		// Equal zoom and oldZoom make the first draw keep this exact window.
		zoom = oldZoom = rx - lx;
		oldZoomY = 1;
		zoomY = 1;
		// The lookups are sized by gi.free.length and indexed by data index; negative entries in
		// the index lists are skipped.
		if (gi.outOfHeapSpace != null) {
			isShortage = new boolean[gi.free.length];
			for (int i = 0; i < gi.outOfHeapSpace.length; i++) {
				if (gi.outOfHeapSpace[i] >= 0)
					isShortage[gi.outOfHeapSpace[i]] = true;
			}
		}
		if (gi.threadDump != null) {
			hasThreadDump = new boolean[gi.free.length];
			for (int i = 0; i < gi.threadDump.length; i++) {
				if (gi.threadDump[i] >= 0)
					hasThreadDump[gi.threadDump[i]] = true;
			}
		}

		// Seed both tops from every series array that exists over il..ir. Unlike resetZoom and the
		// autoscale in drawChart, this ignores the series flags; the bottoms keep their initial 0.
		yw = 0;
		yw2 = 0;

		// Find the maximum values for auto ZoomY
		for (int i = il; i <= ir; i++) {
			if (gi.free != null) if (gi.free[i] > yw) yw = gi.free[i];
			if (gi.freeBefore != null) if (gi.freeBefore[i] > yw) yw = gi.freeBefore[i];
			if (gi.freeMemBefore != null) if (gi.freeMemBefore[i] > yw) yw = gi.freeMemBefore[i];
			if (gi.freeMemAfter != null) if (gi.freeMemAfter[i] > yw) yw = gi.freeMemAfter[i];
			if (gi.totalMemBefore != null) if (gi.totalMemBefore[i] > yw) yw = gi.totalMemBefore[i];
			if (gi.totalMemAfter != null) if (gi.totalMemAfter[i] > yw) yw = gi.totalMemAfter[i];
			if (gi.freeNurseryBefore != null) if (gi.freeNurseryBefore[i] > yw) yw = gi.freeNurseryBefore[i];
			if (gi.freeNursery != null) if (gi.freeNursery[i] > yw) yw = gi.freeNursery[i];
			// Used values are again total minus free per index, and each pair is scanned only when
			// both arrays exist.
			if (gi.total != null && gi.free != null) if (gi.total[i] - gi.free[i] > yw) yw = gi.total[i] - gi.free[i];
			if (gi.totalNursery != null && gi.freeNursery != null) if (gi.totalNursery[i] - gi.freeNursery[i] > yw) yw = gi.totalNursery[i] - gi.freeNursery[i];
			if (gi.totalBefore != null && gi.freeBefore != null) if (gi.totalBefore[i] - gi.freeBefore[i] > yw) yw = gi.totalBefore[i] - gi.freeBefore[i];
			if (gi.totalNurseryBefore != null && gi.freeNurseryBefore != null) if (gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i];
			if (gi.totalMemBefore != null && gi.freeMemBefore != null) if (gi.totalMemBefore[i] - gi.freeMemBefore[i] > yw) yw = gi.totalMemBefore[i] - gi.freeMemBefore[i];
			if (gi.totalMemAfter != null && gi.freeMemAfter != null) if (gi.totalMemAfter[i] - gi.freeMemAfter[i] > yw) yw = gi.totalMemAfter[i] - gi.freeMemAfter[i];
			if (gi.total != null) if (gi.total[i] > yw) yw = gi.total[i];
			if (gi.totalBefore != null) if (gi.totalBefore[i] > yw) yw = gi.totalBefore[i];
			if (gi.totalNurseryBefore != null) if (gi.totalNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i];
			if (gi.totalNursery != null) if(gi.totalNursery[i] > yw) yw = gi.totalNursery[i];
			if (gi.freed != null) if (gi.freed[i] > yw) yw = gi.freed[i];
			if (gi.freeSOA != null) if (gi.freeSOA[i] > yw) yw = gi.freeSOA[i];
			if (gi.freeLOA != null) if (gi.freeLOA[i] > yw) yw = gi.freeLOA[i];
			if (gi.freeBeforeSOA != null) if (gi.freeBeforeSOA[i] > yw) yw = gi.freeBeforeSOA[i];
			if (gi.freeBeforeLOA != null) if (gi.freeBeforeLOA[i] > yw) yw = gi.freeBeforeLOA[i];
			if (gi.totalSOA != null) if (gi.totalSOA[i] > yw) yw = gi.totalSOA[i];
			if (gi.totalLOA != null) if (gi.totalLOA[i] > yw) yw = gi.totalLOA[i];
			if (gi.totalBeforeSOA != null) if (gi.totalBeforeSOA[i] > yw) yw = gi.totalBeforeSOA[i];
			if (gi.totalBeforeLOA != null) if (gi.totalBeforeLOA[i] > yw) yw = gi.totalBeforeLOA[i];
			if (gi.af != null) if (gi.af[i] > yw) yw = gi.af[i];

			if (gi.since != null) if (gi.since[i] > yw2) yw2 = gi.since[i];
			if (gi.completed != null) if (gi.completed[i] > yw2) yw2 = gi.completed[i];
			if (gi.mark != null) if (gi.mark[i] > yw2) yw2 = gi.mark[i];
			if (gi.sweep != null) if (gi.sweep[i] > yw2) yw2 = gi.sweep[i];
			if (gi.compact != null) if (gi.compact[i] > yw2) yw2 = gi.compact[i];
			// Here only indices with j9collection 2 feed the scavenge maximum, and only indices
			// with gcType 1 feed the system maximum.
			if (gi.j9collection != null && gi.j9collection[i] == 2) {
				long sc = gi.getScavenge(i);
				if (sc > yw2)
					yw2 = sc;
			}
			if (gi.gcType != null && gi.gcType[i] == 1) {
				long sc = gi.getSystem(i);
				if (sc > yw2)
					yw2 = sc;
			}
			if (gi.gccompleted != null) if (gi.gccompleted[i] > yw2) yw2 = gi.gccompleted[i];
			if (gi.exclusiveDuration != null) if (gi.exclusiveDuration[i] > yw2) yw2 = (long) gi.exclusiveDuration[i];
			// Overhead percent for indices that do not start a run. Type 2 computes gccompleted *
			// 100 / (since + gccompleted), rounded, with 0 when since or the sum is 0; since 900
			// and gccompleted 100 give 10. Other types use getCompleted and getSince, which may
			// borrow nearby values; if both are 0, the float division is NaN and Math.round
			// returns 0.
			if (!isStartPoint(i)) {
				int afOverhead = 0;
				if (gi.type == 2) {
					if (gi.since[i] + gi.gccompleted[i] == 0) {
						afOverhead = 0;
					} else if (gi.since[i] == 0) {
						afOverhead = 0;
					} else {
						afOverhead = Math.round(gi.gccompleted[i] * 100f / (gi.since[i] + gi.gccompleted[i]));
					}
				} else {
					afOverhead = Math.round(100f * getCompleted(i) / (getSince(i) + getCompleted(i)));
				}
				if (afOverhead > yw2)
					yw2 = afOverhead;
			}

		}
		// The seed maxima are kept apart from yw and yw2, which later zooms change.
		maxY = yw;
		maxY2 = yw2;
	}


	/**
	 * Draws one frame. In headless mode it returns an img tag naming the written PNG; in
	 * interactive mode it copies the image onto graphics and returns null. The order is: pick size
	 * and target; apply pending time zoom, pan and precision zoom; settle Y bounds; size margins
	 * and scales; draw frame, time labels and grids; clip to the plot; draw the selected series;
	 * then draw restart, shortage and thread-dump markers.
	 */
	public String drawChart(Graphics graphics) {
		this.graphics = graphics;
		if (headless)
			dimension = new Dimension(cfg.width, cfg.height);
		else
			dimension = jp.getSize();
		Graphics2D g;
		// Interactive draws build a fresh ARGB image of the panel size and copy it at the end.
		// Headless draws paint straight into the given graphics, which needs to target bi for the
		// written file to contain the chart.
		if (!headless) {
			bi = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_INT_ARGB);
			g = bi.createGraphics();
		} else
			g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Metrics come from the font current at this point; cfg.font is applied only later, just
		// before the time labels.
		fm = g.getFontMetrics();
		g.setColor(fg);

		// A non-positive zoom width is clamped to 1 ms before recentring.
		if (zoom <= 0)
			zoom = 1;
		// stretch
		if (zoom != oldZoom) {
			float ratio = 0.5f;
			long mx = lx + (long) ((rx - lx) * ratio);
			lx = mx - zoom / 2;
			rx = mx + zoom / 2;

			// make start from the starting point
			if (lx < gi.timestamp[start])
				il = 0;
			if (rx > gi.timestamp[end])
				ir = end;
			// ir becomes the first index whose timestamp reaches rx, and il the last index at or
			// before lx, so one point just outside each edge is kept. Timestamps 1000, 2500, 3500,
			// 4500 with lx 2000 and rx 4000 give il 0 and ir 3. When no index qualifies, the
			// assignments just above or the previous values remain.
			for (int i = start; i <= end; i++) {
				if (gi.timestamp[i] >= rx) {
					ir = i;
					break;
				}
			}
			for (int i = end; i >= start; i--) {
				if (gi.timestamp[i] <= lx) {
					il = i;
					break;
				}
			}
			// Recording the width makes the recentre run once per zoom change rather than on every
			// repaint.
			oldZoom = zoom;
		}
		// travelY
		if (travelY != 0) {
			// Pan: the pixel offset becomes a fraction of the plot height (height - 90), and both
			// bounds of each axis move by that fraction of their span. Height 490 and travelY 40
			// give r1 0.1, so a left span of 1000 shifts up by 100. When cfg.autoY is set, the
			// bounds are rebuilt further down and the pan does not persist.
			float total = dimension.height - 40 - 50;
			float r1 = (travelY / total);
			int delta = (int) ((yw - yb) * r1);
			int delta2 = (int) ((yw2 - yb2) * r1);
			yw += delta;
			yb += delta;
			yw2 += delta2;
			yb2 += delta2;
			travelY = 0;
		}
		// The X selection indices are put in order and the window is snapped to their timestamps;
		// index 0 is accepted here because the test is >= 0.
		if (precisionZoom) {
			if (precisionZoomX1 >= 0 && precisionZoomX2 >= 0) {
				if (precisionZoomX1 > precisionZoomX2) {
					il = precisionZoomX2;
					ir = precisionZoomX1;
				} else {
					il = precisionZoomX1;
					ir = precisionZoomX2;
				}

				lx = gi.timestamp[il];
				rx = gi.timestamp[ir];
				zoom = oldZoom = rx - lx;
			}
			// Pixel rows are measured from the plot top at y=40, so r1 and r2 are fractions from
			// the top. The smaller fraction trims yw and the larger one, taken from the bottom as
			// 1 - r, raises yb. Both bounds are computed from the range before trimming.
			if (precisionZoomY1 > 0 && precisionZoomY2 > 0) {
				// Example: height 490 gives total 400, and rows 140 and 340 give r1 0.25 and r2
				// 0.75, so a left range of 0..1000 becomes 250..750. The autoscale below overrides
				// this when cfg.autoY is set.
				float total = dimension.height - 40 - 50;
				float r1 = ((float) (precisionZoomY1 - 40) / total);
				float r2 = ((float) (precisionZoomY2 - 40) / total);
				long h = yw - yb;
				long h2 = yw2 - yb2;
				if (r1 < r2) {
					yw -= h * r1;
					yb += h * (1 - r2);
					yw2 -= h2 * r1;
					yb2 += h2 * (1 - r2);
				} else {
					yw -= h * r2;
					yb += h * (1 - r1);
					yw2 -= h2 * r2;
					yb2 += h2 * (1 - r1);
				}
			}
			// The request is consumed whether or not its indices or rows were usable.
			precisionZoom = false;
		}
		// Visible width in ms, used as the divisor for ratioX.
		long xw = rx - lx;
		if (cfg.autoY) {
			// Autoscale: both bottoms drop to 0, and both tops are rebuilt from the selected
			// series over il..ir on every draw, overriding any pan, precision zoom or Y zoom.
			yb2 = 0;
			yb = 0;
			yw2 = 0;
			yw = 0;
			if (debug)
				System.out.println("Auto Y");
			if (free) {
				for (int i = il; i <= ir; i++) {
					if (gi.free[i] > yw)
						yw = gi.free[i];
				}
			}
			if (freeBefore) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeBefore[i] > yw)
						yw = gi.freeBefore[i];
				}
			}
			if (freeNBefore) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeNurseryBefore[i] > yw)
						yw = gi.freeNurseryBefore[i];
				}
			}
			if (freeN) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeNursery[i] > yw)
						yw = gi.freeNursery[i];
				}
			}

			if (freePAfter) {
				for (int i = il; i <= ir; i++) {
					if (gi.freePerm[i] > yw)
						yw = gi.freePerm[i];
				}
			}
			if (freePBefore) {
				for (int i = il; i <= ir; i++) {
					if (gi.freePermBefore[i] > yw)
						yw = gi.freePermBefore[i];
				}
			}
			if (maxPerm) {
				for (int i = il; i <= ir; i++) {
					if (gi.rangePerm[i] > yw)
						yw = gi.rangePerm[i];
				}
			}
			if (maxTen) {
				for (int i = il; i <= ir; i++) {
					if (gi.rangeTenured[i] > yw)
						yw = gi.rangeTenured[i];
				}
			}

			if (used) {
				for (int i = il; i <= ir; i++) {
					if ((gi.total[i] - gi.free[i]) > yw)
						yw = gi.total[i] - gi.free[i];
				}
			}
			if (usedN) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalNursery[i] - gi.freeNursery[i]) > yw)
						yw = gi.totalNursery[i] - gi.freeNursery[i];
				}
			}

			if (usedBefore) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalBefore[i] - gi.freeBefore[i]) > yw)
						yw = gi.totalBefore[i] - gi.freeBefore[i];
				}
			}
			if (usedNBefore) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i]) > yw)
						yw = gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i];
				}
			}

			// The memory-info series are scanned only when both of their arrays exist.
			if (usedMemBefore && gi.totalMemBefore != null && gi.freeMemBefore != null) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalMemBefore[i] - gi.freeMemBefore[i]) > yw)
						yw = gi.totalMemBefore[i] - gi.freeMemBefore[i];
				}
			}
			if (usedMemAfter && gi.totalMemAfter != null && gi.freeMemAfter != null) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalMemAfter[i] - gi.freeMemAfter[i]) > yw)
						yw = gi.totalMemAfter[i] - gi.freeMemAfter[i];
				}
			}
			if (totalMemBefore && gi.totalMemBefore != null) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalMemBefore[i] > yw)
						yw = gi.totalMemBefore[i];
				}
			}
			if (totalMemAfter && gi.totalMemAfter != null) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalMemAfter[i] > yw)
						yw = gi.totalMemAfter[i];
				}
			}

			if (usedPBefore) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalPermBefore[i] - gi.freePermBefore[i]) > yw)
						yw = gi.totalPermBefore[i] - gi.freePermBefore[i];
				}
			}
			if (usedPAfter) {
				for (int i = il; i <= ir; i++) {
					if ((gi.totalPermBefore[i] - gi.freePerm[i]) > yw)
						yw = gi.totalPermBefore[i] - gi.freePerm[i];
				}
			}

			if (total) {
				for (int i = il; i <= ir; i++) {
					if (gi.total[i] > yw)
						yw = gi.total[i];
				}
			}
			if (totalBefore) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalBefore[i] > yw)
						yw = gi.totalBefore[i];
				}
			}
			if (totalNBefore) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalNurseryBefore[i] > yw)
						yw = gi.totalNurseryBefore[i];
				}
			}
			if (totalN) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalNursery[i] > yw)
						yw = gi.totalNursery[i];
				}
			}
			if (totalP) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalPermBefore[i] > yw)
						yw = gi.totalPermBefore[i];
				}
			}

			if (freed) {
				for (int i = il; i <= ir; i++) {
					if (gi.freed[i] > yw)
						yw = gi.freed[i];
				}
			}
			if (requested) {
				for (int i = il; i <= ir; i++) {
					if (gi.af[i] > yw)
						yw = gi.af[i];
				}
			}
			if (freeSOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeSOA[i] > yw)
						yw = gi.freeSOA[i];
				}
			}
			if (freeLOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeLOA[i] > yw)
						yw = gi.freeLOA[i];
				}
			}
			if (freeBeforeSOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeBeforeSOA[i] > yw)
						yw = gi.freeBeforeSOA[i];
				}
			}
			if (freeBeforeLOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.freeBeforeLOA[i] > yw)
						yw = gi.freeBeforeLOA[i];
				}
			}
			if (totalSOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalSOA[i] > yw)
						yw = gi.totalSOA[i];
				}
			}
			if (totalLOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalLOA[i] > yw)
						yw = gi.totalLOA[i];
				}
			}
			if (totalBeforeSOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalBeforeSOA[i] > yw)
						yw = gi.totalBeforeSOA[i];
				}
			}
			if (totalBeforeLOA) {
				for (int i = il; i <= ir; i++) {
					if (gi.totalBeforeLOA[i] > yw)
						yw = gi.totalBeforeLOA[i];
				}
			}

			// Right-axis maxima: durations, overhead percentages and DOI ratios all share yw2.
			if (since) {
				for (int i = il; i <= ir; i++) {
					if (gi.since[i] > yw2)
						yw2 = gi.since[i];
				}
			}
			if (completed) {
				for (int i = il; i <= ir; i++) {
					if (gi.completed[i] > yw2)
						yw2 = gi.completed[i];
				}
			}
			if (mark) {
				for (int i = il; i <= ir; i++) {
					if (gi.mark[i] > yw2)
						yw2 = gi.mark[i];
				}
			}
			if (exclusiveDuration) {
				for (int i = il; i <= ir; i++) {
					if (gi.exclusiveDuration[i] > yw2)
						yw2 = (long) gi.exclusiveDuration[i];
				}
			}
			if (sweep) {
				for (int i = il; i <= ir; i++) {
					if (gi.sweep[i] > yw2)
						yw2 = gi.sweep[i];
				}
			}
			if (compact) {
				for (int i = il; i <= ir; i++) {
					if (gi.compact[i] > yw2)
						yw2 = gi.compact[i];
				}
			}
			if (system && gi.gcType != null) {
				for (int i = il; i <= ir; i++) {
					long sc = gi.getSystem(i);
					if (sc > yw2)
						yw2 = sc;
				}
			}
			if (scavenge && gi.j9collection != null) {
				for (int i = il; i <= ir; i++) {
					long sc = gi.getScavenge(i);
					if (sc > yw2)
						yw2 = sc;
				}
			}
			if (global && gi.j9collection != null) {
				for (int i = il; i <= ir; i++) {
					long sc = gi.getGlobal(i);
					if (sc > yw2)
						yw2 = sc;
				}
			}
			if (gccompleted) {
				for (int i = il; i <= ir; i++) {
					if (gi.gccompleted[i] > yw2)
						yw2 = gi.gccompleted[i];
				}
			}
			if (doi) {
				if (gi.type == 2) {
					for (int i = il; i <= ir; i++) {
						// DOI ratios are floats cast to long, so 0.8 contributes 0 and 3.7
						// contributes 3. For non-type-2 data, start points are skipped.
						long afdoi = (long) getDOI(i);
						if (afdoi > yw2)
							yw2 = afdoi;
					}
				} else {
					for (int i = il; i <= ir; i++) {
						if (!isStartPoint(i)) {
							long afdoi = (long) getDOI(i);
							if (afdoi > yw2)
								yw2 = afdoi;
						}
					}
				}
			}
			if (overhead) {
				if (gi.type == 2) {
					for (int i = il; i <= ir; i++) {
						long afOverhead = getOverhead(i);
						if (afOverhead > yw2)
							yw2 = afOverhead;
					}
				} else {
					for (int i = il; i <= ir; i++) {
						if (!isStartPoint(i)) {
							long afOverhead = getOverhead(i);
							if (afOverhead > yw2)
								yw2 = afOverhead;
						}
					}
				}
			}

		} else {
			// Manual Y zoom, applied only when zoomY has changed since the last draw. Zooming in
			// (factor zoomY / oldZoomY of 1 or more) pulls each bound in by half the span divided
			// by the factor: range 0..1000 with factor 2 gives diff 250 and range 250..750.
			if (zoomY != oldZoomY) {
				if (debug)
					System.out.println("Changed zoomY=" + zoomY + " oldZoomY=" + oldZoomY);
				if (debug)
					System.out.println("yw=" + yw + " yw2=" + yw2);
				long diff;
				oldyw = yw;
				oldyw2 = yw2;
				oldyb = yb;
				oldyb2 = yb2;
				if (zoomY >= oldZoomY) {
					diff = (long) (((yw - yb) / 2) / (zoomY / oldZoomY));
					if (diff > 0) {
						yw -= diff;
						yb += diff;
					}
					diff = (long) (((yw2 - yb2) / 2) / (zoomY / oldZoomY));
					if (diff > 0) {
						yw2 -= diff;
						yb2 += diff;
					}
				} else {
					// Zooming out pushes each bound out by the span times the factor: 0..1000 with
					// factor 0.5 gives diff 500 and range -500..1500, and the negative bottom is
					// clamped to 0. A diff of 0 still widens the range by 1 on each side.
					diff = (long) ((yw - yb) * (zoomY / oldZoomY));
					if (diff > 0) {
						yw += diff;
						yb -= diff;
					} else {
						yw += 1;
						yb -= 1;
					}
					if (yb < 0)
						yb = 0;
					diff = (long) ((yw2 - yb2) * (zoomY / oldZoomY));
					if (diff > 0) {
						yw2 += diff;
						yb2 -= diff;
					} else {
						yw2 += 1;
						yb2 -= 1;
					}
					if (yb2 < 0)
						yb2 = 0;
				}
				// A bound that ends up exactly 0 is put back to its value from before this step.
				// For example, oldyb 100 pushed down by 300 goes to -200, is clamped to 0, and
				// then returns to 100.
				if (yb == 0)
					yb = oldyb;
				if (yb2 == 0)
					yb2 = oldyb2;
				if (yw == 0)
					yw = oldyw;
				// The right top bound keeps the trimmed value, like the left one.
				if (yw2 == 0)
					yw2 = oldyw2;
				if (debug)
					System.out.println("changed yw=" + yw + " yw2=" + yw2);
				// Recording the factor makes each Y zoom step apply once.
				oldZoomY = zoomY;
			}
		}
		if (debug)
			System.out.println("yw=" + yw + " yw2=" + yw2);

		// Margins fit the formatted top labels plus padding of 30 px on the left and 40 px on the
		// right, so larger values widen the margins and narrow the plot.
		leftMargin = fm.stringWidth(numberFormatter.format(yw)) + 30;
		rightMargin = fm.stringWidth(numberFormatter.format(yw2)) + 40;

		// The plot is width minus both margins wide and height - 90 tall. Width 800 with margins
		// 110 and 90 and xw 3,000,000 ms gives ratioX 0.0002; height 490 with a left range of
		// 0..2,000,000 gives ratioY 0.0002.
		ratioX = (float) (dimension.width - leftMargin - rightMargin) / xw;
		ratioY = (float) (dimension.height - 90) / (yw - yb);
		ratioY2 = (float) (dimension.height - 90) / (yw2 - yb2);

		// Only interactive draws paint the grey surround and the white plot area; headless draws
		// keep the caller's background.
		if (!headless) {
			g.setBackground(new Color(204, 204, 204));
			g.clearRect(0, 0, dimension.width, dimension.height);
			g.setBackground(Color.white);
			g.clearRect(leftMargin, 40, dimension.width - leftMargin - rightMargin, dimension.height - 90);
		}
		// Two offset 3D rectangles, one raised and one lowered, frame the plot area.
		g.setColor(fg3D);
		g.draw3DRect(leftMargin - 7 + 3, 40 - 7 + 3, dimension.width - leftMargin - rightMargin + 7, dimension.height - 90
				+ 7, true);
		g.draw3DRect(leftMargin - 7 + 6, 40 - 7 + 6, dimension.width - leftMargin - rightMargin + 1, dimension.height - 90
				+ 1, false);
		g.setColor(fg);
		if (cfg.font != null)
			g.setFont(cfg.font);
		// The date and time of lx label the left end of the time axis, and those of rx the right
		// end.
		g.drawString(dateFormatter.format(new Date(lx)), leftMargin - 15, dimension.height - y + 40);
		g.drawString(timeFormatter.format(new Date(lx)), leftMargin - 23, dimension.height - y + 20);
		g.drawString(dateFormatter.format(new Date(rx)), dimension.width - rightMargin - 15, dimension.height - y + 40);
		g.drawString(timeFormatter.format(new Date(rx)), dimension.width - rightMargin - 23, dimension.height - y + 20);
		// One intermediate tick per 60 px of plot width. A 600 px plot gives 10, so ticks 1..9 sit
		// delta = (rx - lx) / 10 ms apart, each with a date, a time and a dashed vertical grid
		// line.
		int numberOfxt = (dimension.width - leftMargin - rightMargin) / 60;
		if (numberOfxt > 1) {
			long delta = (rx - lx) / numberOfxt;
			for (int i = 1; i < numberOfxt; i++) {
				g.setColor(fg);
				g.drawString(dateFormatter.format(new Date(delta * i + lx)), (int) (delta * i * ratioX) + leftMargin - 15,
						dimension.height - y + 40);
				g.drawString(timeFormatter.format(new Date(delta * i + lx)), (int) (delta * i * ratioX) + leftMargin - 23,
						dimension.height - y + 20);
				g.setColor(fg3D);
				g.setStroke(dashed);
				// The grid line runs from the plot top at 40 down to 10 px into the bottom margin.
				g.drawLine((int) (delta * i * ratioX) + leftMargin, 40, (int) (delta * i * ratioX) + leftMargin,
						dimension.height - 40);
			}
		}
		long range = yw - yb;
		float numberOfGrid = 10f;
		// Left grid step: the power of ten at or below a tenth of the range. Range 2,340,000 gives
		// a rough step of 234,000, log10 of 5 and a step of 100,000; a range of 0 or less leaves
		// the step at 1.
		long roughtNotchRange = (long) Math.ceil(range / numberOfGrid);
		long notchRange = 1;
		long log = (long) Math.log10((double) roughtNotchRange);
		if (roughtNotchRange > 0)
			notchRange = (long) Math.pow(10.0, log);
		long firstNotch = 0;

		// The first notch is yb rounded down to a multiple of the step, but only when yb exceeds
		// the step; otherwise counting starts at 0.
		if (yb > notchRange) {
			firstNotch = (yb / notchRange) * notchRange;
		}
		long notch = firstNotch;
		int counter = 0;

		// Count notches up to yw; if each would get less than 32 px of height - 50, the step grows
		// tenfold. Range 0..2,340,000 gives 24 notches, and 440 / 24 is 18 px on a 490 px image,
		// so the step becomes 1,000,000 and lines fall at 0, 1M and 2M.
		while (notch <= yw) {
			notch += notchRange;
			counter++;
		}
		if (counter != 0) {
			long pixel = (dimension.height - 50) / counter;
			if (pixel < 32) {
				notchRange *= 10;
				firstNotch = (yb / notchRange) * notchRange;
			}
		}
		// After a tenfold step, the first notch is realigned from yb without the yb > step test
		// used above.
		notch = firstNotch;

		int t;
		g.setColor(fg);
		g.drawString("bytes", 20, 35);
		// Notches below yb are stepped past without drawing. Each drawn notch maps to row height -
		// (notch - yb) * ratioY - 50, and its label is right-aligned 10 px left of the plot.
		while (notch <= yw) {
			if (notch >= yb) {
				String str = numberFormatter.format(notch);
				t = dimension.height - (int) ((notch - yb) * ratioY) - 50;
				g.setColor(fg3D);
				g.setStroke(dashed);
				g.drawLine(leftMargin, t, dimension.width - rightMargin, t);
				g.setColor(fg);
				int stringWidth = fm.stringWidth(str);
				g.drawString(str, leftMargin - stringWidth - 10, t + 5);
			}
			notch += notchRange;
		}

		// The right axis uses the same step rule with yb2, yw2 and the 4 px dash pattern; its
		// labels sit 10 px right of the plot.
		range = yw2 - yb2;
		roughtNotchRange = (long) Math.ceil(range / numberOfGrid);
		notchRange = 1;
		log = (long) Math.log10((double) roughtNotchRange);
		if (roughtNotchRange > 0)
			notchRange = (long) Math.pow(10.0, log);
		firstNotch = 0;

		if (yb2 > notchRange) {
			firstNotch = (yb2 / notchRange) * notchRange;
		}
		notch = firstNotch;
		counter = 0;

		while (notch <= yw2) {
			notch += notchRange;
			counter++;
		}
		if (counter != 0) {
			long pixel = (dimension.height - 50) / counter;
			if (pixel < 32) {
				notchRange *= 10;
				firstNotch = (yb2 / notchRange) * notchRange;
			}
		}
		notch = firstNotch;
		g.setColor(fg);

		// The unit caption grows with the right-axis contents; with overhead and doi both on, it
		// reads ms/%/ratio.
		String rightSide = "ms";
		if (overhead)
			rightSide += "/%";
		if (doi)
			rightSide += "/ratio";
		g.drawString(rightSide, 10 + dimension.width - rightMargin, 35);
		while (notch <= yw2) {
			if (notch >= yb2) {
				t = dimension.height - (int) ((notch - yb2) * ratioY2) - 50;
				g.setColor(fg3D);
				g.setStroke(dashed2);
				g.drawLine(leftMargin, t, dimension.width - rightMargin, t);
				g.setColor(fg);
				g.drawString(numberFormatter.format(notch), 10 + dimension.width - rightMargin, t + 5);
			}
			notch += notchRange;

		}
		// Clip to the plot area, 1 px larger each way, so series and marker lines stay inside it.
		// The marker helpers lift this clip to draw their icons above the plot and then restore
		// it.
		g.setClip(leftMargin, 40, dimension.width - leftMargin - rightMargin + 1, dimension.height - 40 - 50 + 1);
		// antialias only when there are fewer points than pixels
		{
			// Point density is indices per pixel between the first point and the one before ir.
			// 100 indices over 600 px is about 0.17, so antialiasing turns on; when both points
			// share a pixel, the float division by 0 gives Infinity and antialiasing stays off.
			if (ir > il) {
				int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
				int x2 = (int) ((gi.timestamp[ir - 1] - lx) * ratioX) + leftMargin;
				float diffIndex = ir - il;
				float diffPixel = x2 - x1;
				if ((diffIndex) / diffPixel < 1f) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				} else {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				}
			} else
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}

		g.setStroke(stroke);

		// Every series block follows this pattern. A segment is drawn only when the next point
		// lands on a different pixel; otherwise x1 and y1 stay at the last drawn point, so dense
		// runs collapse into one line. With cfg.terminals, a 4x4 square marks the segment start
		// when isStartPoint(i) holds and its end when isEndPoint(i + 1) holds. With cfg.points,
		// each drawn end gets one unless isEndPoint(i + 1) holds.
		if (free) {
			g.setStroke(stroke);
			g.setColor(cfg.free);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.free[il] - yb) * ratioY) - 50;
			int x2, y2;
			// The loop also stops at the last timestamp index, so an ir beyond the data does not
			// read past the arrays.
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.free[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freeSOA) {
			g.setStroke(stroke);
			g.setColor(cfg.freeSOA);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeSOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeSOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freeLOA) {
			g.setStroke(stroke);
			g.setColor(cfg.freeLOA);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeLOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeLOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}
		// Blocks without setStroke still draw solid lines, because the stroke set before the
		// series is solid and no series block in this method changes it.
		if (freeBefore) {
			g.setColor(cfg.freeBefore);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freeBeforeSOA) {
			g.setColor(cfg.freeBeforeSOA);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeBeforeSOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeBeforeSOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freeBeforeLOA) {
			g.setColor(cfg.freeBeforeLOA);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeBeforeLOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeBeforeLOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freeN) {
			g.setStroke(stroke);
			g.setColor(cfg.freeN);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeNursery[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeNursery[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}
		}

		if (freePAfter) {
			g.setStroke(stroke);
			g.setColor(cfg.freePAfter);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freePerm[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freePerm[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}

		if (freePBefore) {
			g.setColor(cfg.freePBefore);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freePermBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freePermBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}
		if (freeNBefore) {
			g.setColor(cfg.freeNBefore);

			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freeNurseryBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freeNurseryBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;

				}
			}
		}
		if (used) {
			g.setStroke(stroke);
			g.setColor(cfg.used);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			// Used bytes are derived per point as total minus free, matching the autoscale above.
			int y1 = dimension.height - (int) ((gi.total[il] - gi.free[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.total[i] - gi.free[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
				x1 = x2;
				y1 = y2;
			}
		}
		if (usedN) {
			g.setStroke(stroke);
			g.setColor(cfg.usedN);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalNursery[il] - gi.freeNursery[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalNursery[i] - gi.freeNursery[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i)) {
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						}
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedPAfter) {
			g.setStroke(stroke);
			g.setColor(cfg.usedPAfter);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			// Permanent-area used-after is free-after subtracted from totalPermBefore, the same
			// pairing the autoscale uses.
			int y1 = dimension.height - (int) ((gi.totalPermBefore[il] - gi.freePerm[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalPermBefore[i] - gi.freePerm[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i)) {
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						}
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedBefore) {
			g.setStroke(stroke);
			g.setColor(cfg.usedBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalBefore[il] - gi.freeBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalBefore[i] - gi.freeBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i)) {
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						}
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedNBefore) {
			g.setColor(cfg.usedNBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalNurseryBefore[il] - gi.freeNurseryBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedMemBefore) {
			g.setColor(cfg.usedMemBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalMemBefore[il] - gi.freeMemBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalMemBefore[i] - gi.freeMemBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedMemAfter) {
			g.setColor(cfg.usedMemAfter);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalMemAfter[il] - gi.freeMemAfter[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalMemAfter[i] - gi.freeMemAfter[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (usedPBefore) {
			g.setColor(cfg.usedPBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalPermBefore[il] - gi.freePermBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalPermBefore[i] - gi.freePermBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (total) {
			g.setStroke(stroke);
			g.setColor(cfg.total);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.total[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.total[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalSOA) {
			g.setStroke(stroke);
			g.setColor(cfg.totalSOA);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalSOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalSOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalLOA) {
			g.setStroke(stroke);
			g.setColor(cfg.totalLOA);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalLOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalLOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (maxTen) {
			g.setStroke(stroke);
			g.setColor(cfg.maxTen);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.rangeTenured[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.rangeTenured[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (maxPerm) {
			g.setStroke(stroke);
			g.setColor(cfg.maxPerm);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.rangePerm[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.rangePerm[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalBefore) {
			g.setColor(cfg.totalBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}

		if (totalBeforeSOA) {
			g.setColor(cfg.totalBeforeSOA);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalBeforeSOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalBeforeSOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalBeforeLOA) {
			g.setColor(cfg.totalBeforeLOA);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalBeforeLOA[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalBeforeLOA[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}

		if (totalN) {
			g.setStroke(stroke);
			g.setColor(cfg.totalN);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalNursery[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalNursery[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalNBefore) {
			g.setColor(cfg.totalNBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalNurseryBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalNurseryBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalMemBefore) {
			g.setColor(cfg.totalMemBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalMemBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalMemBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}
		if (totalMemAfter) {
			g.setColor(cfg.totalMemAfter);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalMemAfter[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalMemAfter[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}

		if (totalP) {
			g.setColor(cfg.totalPBefore);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.totalPermBefore[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.totalPermBefore[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}

					x1 = x2;
					y1 = y2;
				}
			}
		}

		if (freed) {
			g.setStroke(stroke);
			g.setColor(cfg.freed);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.freed[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.freed[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (requested) {
			g.setStroke(stroke);
			g.setColor(cfg.requested);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.af[il] - yb) * ratioY) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.af[i] - yb) * ratioY) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		// From here on, the series are durations plotted on the right axis with yb2 and ratioY2.
		if (compact) {
			g.setStroke(stroke);
			g.setColor(cfg.compact);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.compact[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.compact[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}
		}
		// getSystem is evaluated per point from GCInfo, once for the first point and once for each
		// later index.
		if (system) {
			g.setStroke(stroke);
			g.setColor(cfg.system);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.getSystem(il) - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.getSystem(i) - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		// Scavenge values also come from a GCInfo helper per point; unlike the autoscale, this
		// block does not test gi.j9collection.
		if (scavenge) {
			g.setStroke(stroke);
			g.setColor(cfg.scavenge);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.getScavenge(il) - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.getScavenge(i) - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (global) {
			g.setStroke(stroke);
			g.setColor(cfg.global);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.getGlobal(il) - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.getGlobal(i) - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (sweep) {
			g.setStroke(stroke);
			g.setColor(cfg.sweep);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.sweep[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.sweep[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (mark) {
			g.setStroke(stroke);
			g.setColor(cfg.mark);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.mark[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.mark[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}

		// exclusiveDuration values are fractional and are scaled before the int cast, so
		// sub-millisecond differences can still move a point by a pixel.
		if (exclusiveDuration) {
			g.setStroke(stroke);
			g.setColor(cfg.exclusiveDuration);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.exclusiveDuration[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.exclusiveDuration[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (completed) {
			g.setStroke(stroke);
			g.setColor(cfg.completed);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.completed[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.completed[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (since) {
			g.setStroke(stroke);
			g.setColor(cfg.since);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.since[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.since[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		if (gccompleted) {
			g.setStroke(stroke);
			g.setColor(cfg.gccompleted);
			int x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) ((gi.gccompleted[il] - yb2) * ratioY2) - 50;
			int x2, y2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				y2 = dimension.height - (int) ((gi.gccompleted[i] - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}

		// DOI line, coloured with cfg.overhead. A start point plots 0. Type 2 data uses getDOI
		// truncated to long; other types divide getCompleted by getSince in integer arithmetic, so
		// 250 / 1000 gives 0 and 3000 / 1000 gives 3, with 0 when the since value is 0.
		if (doi) {
			g.setStroke(stroke);
			long afdoi;
			if (isStartPoint(il)) {
				afdoi = 0;
			} else if (gi.type == 2) {
				afdoi = (long) getDOI(il);

			} else {
				long snc = getSince(il);
				if (snc == 0)
					afdoi = 0;
				else
					afdoi = getCompleted(il) / snc;
			}
			int x1, x2, y1, y2;
			x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			y1 = dimension.height - (int) ((afdoi - yb2) * ratioY2) - 50;
			long afdoi2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				if (isStartPoint(i)) {
					afdoi2 = 0;
				} else if (gi.type == 2) {
					afdoi2 = (long) getDOI(i);
				} else {
					long snc = getSince(i);
					if (snc == 0)
						afdoi2 = 0;
					else
						afdoi2 = getCompleted(i) / snc;
				}
				y2 = dimension.height - (int) ((afdoi2 - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.setColor(cfg.overhead);
					g.drawLine(x1, y1, x2, y2);

					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		// Overhead line on the right axis, coloured with cfg.overhead; start points plot 0 and
		// type 2 data uses getOverhead.
		if (overhead) {
			g.setStroke(stroke);
			long afOverhead;
			if (isStartPoint(il)) {
				afOverhead = 0;
			} else if (gi.type == 2) {
				afOverhead = getOverhead(il);

			} else {
				// Non-type-2 overhead rounds 100 * completed / (since + completed): completed 50
				// and since 950 give 5, and 0 / 0 yields NaN, which Math.round turns into 0.
				afOverhead = Math.round((100f * getCompleted(il) / (getSince(il) + getCompleted(il))));
			}
			int x1, x2, y1, y2;
			x1 = (int) ((gi.timestamp[il] - lx) * ratioX) + leftMargin;
			y1 = dimension.height - (int) ((afOverhead - yb2) * ratioY2) - 50;
			long afOverhead2;
			for (int i = il + 1; i <= ir && i < gi.timestamp.length; i++) {
				x2 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
				if (isStartPoint(i)) {
					afOverhead2 = 0;
				} else if (gi.type == 2) {
					afOverhead2 = getOverhead(i);
				} else {
					afOverhead2 = Math.round((100f * getCompleted(i) / (getSince(i) + getCompleted(i))));
				}
				y2 = dimension.height - (int) ((afOverhead2 - yb2) * ratioY2) - 50;
				if (x1 != x2 || y1 != y2) {
					g.setColor(cfg.overhead);
					g.drawLine(x1, y1, x2, y2);
					if (cfg.terminals) {
						if (isStartPoint(i))
							g.fillRect(x1 - 2, y1 - 2, 4, 4);
						if (isEndPoint(i + 1))
							g.fillRect(x2 - 2, y2 - 2, 4, 4);

					}
					if (cfg.points && !isEndPoint(i + 1)) {
						g.fillRect(x2 - 2, y2 - 2, 4, 4);
					}
					x1 = x2;
					y1 = y2;
				}
			}

		}
		// Thread-dump timestamps are mapped to x with the same scale. Entries equal to 0 or
		// outside the timestamps of il and ir are skipped, and each shown one gets a triangle
		// above the plot and a vertical line.
		if (threadDump && gi.threadDumpTimeStamp != null) {
			int xx1;
			for (int i = 0; i < gi.threadDumpTimeStamp.length; i++) {
				if (gi.threadDumpTimeStamp[i] != 0 && gi.threadDumpTimeStamp[i] >= gi.timestamp[il]
						&& gi.threadDumpTimeStamp[i] <= gi.timestamp[ir]) {
					xx1 = (int) ((gi.threadDumpTimeStamp[i] - lx) * ratioX) + leftMargin;
					drawThreadDump(xx1, g);
					g.setColor(cfg.threadDump);
					g.drawLine(xx1, 40, xx1, dimension.height - 50);

				}
			}
		}
		// Marker pass over each segment il..ir-1. The loop never visits ir as its own i, so
		// markers at ir are handled while drawing the last segment.
		for (int i = il; i < ir; i++) {
			if (i + 1 == ir && gi.outOfHeapSpace != null && isShortage[i + 1]) {
				if (threadDump) {
					drawThreadDump((int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, g);
					g.setColor(cfg.threadDump);
					g.drawLine((int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, 40,
							(int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, dimension.height - 50);
				}

				if (oome) {
					drawOOM((int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, g);
					g.setColor(cfg.oome);
					g.drawLine((int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, 40,
							(int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin, dimension.height - 50);
				}
			}
			int x1 = (int) ((gi.timestamp[i] - lx) * ratioX) + leftMargin;
			int x2 = (int) ((gi.timestamp[i + 1] - lx) * ratioX) + leftMargin;
			// A drop in ngc between neighbours marks a restart at the earlier point: ngc 40
			// followed by 1 puts the diamond and line at the point with 40.
			if ((gi.ngc[i + 1] < gi.ngc[i]) && restart) {
				drawRestart(g, x1);
				g.setColor(cfg.restart);
				g.drawLine(x1, 40, x1, dimension.height - 50);
			}
			// The index-based markers use the constructor's lookups; testing the source list first
			// keeps a null lookup from being read.
			if (gi.threadDump != null && hasThreadDump[i] && threadDump) {
				drawThreadDump(x1, g);
				g.setColor(cfg.threadDump);
				g.drawLine(x1, 40, x1, dimension.height - 50);

			}
			if (gi.outOfHeapSpace != null && isShortage[i] && oome) {
				drawOOM(x1, g);
				g.setColor(cfg.oome);
				g.drawLine(x1, 40, x1, dimension.height - 50);
			}
		}
		// The clip is lifted so the banner and any later drawing can use the whole image.
		g.setClip(null);
		g.setColor(fg);

		// Headless output: a banner along the top, then the image is written to prefix_seq.png,
		// resolved against the working directory when prefix is relative. A failed write is
		// printed, and the tag is still returned.
		if (headless) {
			g.drawString("IBM Pattern Modeling and Analysis Tool for Java Garbage Collector by Sam Example (C) Copyright IBM Corp. 2004-2014 All Rights Reserved", 80, g.getFontMetrics().getHeight() + 2);
			String fileName = prefix + "_" + seq + ".png";
			File outputfile = null;
			try {

				outputfile = new File(fileName);
				// seq advances before the write, so a failed write still uses up its number.
				seq++;
				ImageIO.write(bi, "png", outputfile);
			} catch (Exception e) {
				System.out.println(e);
			}
			// The src is the bare file name without any directory from prefix, so it resolves
			// relative to the page that embeds the tag; width and height come from cfg.
			String imgTag = "<img alt=\"" + outputfile.getName() + "\" height=" + cfg.height + " src=\""
					+ outputfile.getName() + "\"" + " width=" + cfg.width + ">";
			return imgTag;
		} else {
			((Graphics2D) graphics).drawImage(bi, 0, 0, jp);
			return null;
		}
	}

	/**
	 * Diamond centred on x, with its top at y 23, sides at y 29 and x ± 6, and bottom at 35, so it
	 * sits in the top margin just above the plot edge at 40. The clip is cleared for the icon and
	 * then set back to the same rectangle drawChart uses.
	 */
	private void drawRestart(Graphics2D g, int x) {
		int size = 6;
		g.setClip(null);
		g.setColor(cfg.restart);
		g.setStroke(stroke);
		int[] xPoints = { x, x - size, x, x + size };
		int[] yPoints = { 40 - size * 2 - 5, 40 - size - 5, 35, 40 - size - 5 };
		g.fillPolygon(xPoints, yPoints, xPoints.length);
		g.setClip(leftMargin, 40, dimension.width - leftMargin - rightMargin + 1, dimension.height - 40 - 50 + 1);
	}

	/**
	 * Upward triangle with its apex at y 23 and its base from x - 6 to x + 6 at y 35; the clip is
	 * handled as in drawRestart.
	 */
	private void drawThreadDump(int x, Graphics2D g) {
		int size = 6;
		g.setClip(null);
		g.setColor(cfg.threadDump);
		g.setStroke(stroke);
		int[] xPoints = { x, x - size, x + size };
		int[] yPoints = { 40 - size * 2 - 5, 35, 35 };
		g.fillPolygon(xPoints, yPoints, xPoints.length);
		g.setClip(leftMargin, 40, dimension.width - leftMargin - rightMargin + 1, dimension.height - 40 - 50 + 1);
	}

	/**
	 * Downward triangle with its base from x - 6 to x + 6 at y 23 and its apex at y 35; the clip
	 * is handled as in drawRestart.
	 */
	private void drawOOM(int x, Graphics2D g) {
		int size = 6;
		g.setClip(null);
		g.setColor(cfg.oome);
		g.setStroke(stroke);
		int[] xPoints = { x - size, x, x + size };
		int[] yPoints = { 40 - size * 2 - 5, 35, 40 - size * 2 - 5 };
		g.fillPolygon(xPoints, yPoints, xPoints.length);
		g.setClip(leftMargin, 40, dimension.width - leftMargin - rightMargin + 1, dimension.height - 40 - 50 + 1);
	}

	/**
	 * Returns floor(log10(x)) for x of 1 or more by counting divisions by 10: 12345 gives 4,
	 * values from 0 to 9 give 0, and negatives give 0.
	 */
	public int get10(long x) {
		int i = 0;
		while ((x /= 10) >= 1) {
			i++;
		}
		return i;
	}

	/**
	 * After an interactive draw, this is the image that draw created, not one set earlier.
	 */
	public BufferedImage getBufferedImage() {
		return bi;
	}

	// completion time at idx, or the next non-zero one when a gc completed there
	long getCompleted(int idx) {
		// A nonzero completed value at idx wins. Otherwise, when a gc completed at idx, the first
		// nonzero completed value from idx onward is used: completed 0, 0, 120 with gccompleted[0]
		// = 80 gives 120 for idx 0. The scan stops at gi.free.length and returns 0 when nothing is
		// found.
		if (gi.completed[idx] != 0) {
			return gi.completed[idx];
		}
		if (gi.gccompleted[idx] == 0) {
			return 0;
		}
		for (int i = idx; i < gi.free.length; i++) {
			if (gi.completed[i] != 0) {
				return gi.completed[i];
			}
		}
		return 0;
	}

	/**
	 * Leading decimal digit of x: 4721 goes 472, 47, 4 and returns 4, and values below 10 are
	 * returned unchanged.
	 */
	public int getFirstDigit(long x) {
		int i = 0;
		long y = x;
		while ((x /= 10) >= 1) {
			y = x;
			i++;
		}
		return (int) y;
	}

	/**
	 * Each call opens a new Graphics on the current image; disposing of it is left to the caller.
	 */
	public Graphics getGraphics() {
		return bi.getGraphics();
	}

	/**
	 * DOI ratio. Start points, and type-0 entries with naf 0, give 0. Type 0 divides completed by
	 * since, other types divide gccompleted by since, and the result is 0 when since is 0;
	 * completed 150 and since 600 give 0.25.
	 */
	public float getDOI(int idx) {
		if (isStartPoint(idx)) {
			return 0;
		}
		if (gi.type == 0 && gi.naf[idx] == 0) {
			return 0;
		}
		if (gi.type == 0) {
			if (gi.since[idx] == 0) {
				return 0;
			}
			return (float) gi.completed[idx] / gi.since[idx];
		}
		if (gi.since[idx] == 0) {
			return 0;
		}
		return (float) gi.gccompleted[idx] / gi.since[idx];
	}

	/**
	 * Overhead percentage under the same rules as getDOI, but dividing by since plus the duration
	 * and truncating with an int cast: 33 ms against 967 ms gives 3.3, returned as 3.
	 */
	public int getOverhead(int idx) {
		if (isStartPoint(idx)) {
			return 0;
		}
		if (gi.type == 0 && gi.naf[idx] == 0) {
			return 0;
		}
		if (gi.type == 0) {
			if (gi.since[idx] + gi.completed[idx] == 0) {
				return 0;
			}
			return (int) (gi.completed[idx] * 100f / (gi.since[idx] + gi.completed[idx]));
		}
		if (gi.since[idx] + gi.gccompleted[idx] == 0) {
			return 0;
		}
		return (int) (gi.gccompleted[idx] * 100f / (gi.since[idx] + gi.gccompleted[idx]));
	}

	// requested bytes at idx, or the nearest earlier non-zero value
	long getRequested(int idx) {
		// Returns the request size at idx, or else the nearest earlier nonzero one, or 0 when none
		// exists.
		if (gi.af[idx] != 0) {
			return gi.af[idx];
		}
		for (int i = idx; i >= 0; i--) {
			if (gi.af[i] != 0) {
				return gi.af[i];
			}
		}
		return 0;
	}

	/**
	 * Returns the leading two digits as a number: 4721 goes 472 and then 47, and stops because 4
	 * is below 10, returning 47. Values below 100 are returned unchanged.
	 */
	public int getSecondDigit(long x) {
		int i = 0;
		long y = x;
		while ((x /= 10) >= 10) {
			y = x;
			i++;
		}
		return (int) y;
	}

	// time since the last allocation failure at idx, or the nearest earlier
	// entry that has both a since value and a request
	long getSince(int idx) {
		// A nonzero since value at idx wins. Otherwise the nearest earlier index with both a
		// nonzero since value and a nonzero request is used; since 0 at idx 5 with since 800 and
		// af 64 at idx 3 gives 800. Returns 0 when none exists.
		if (gi.since[idx] != 0) {
			return gi.since[idx];
		}
		for (int i = idx; i >= 0; i--) {
			if (gi.since[i] != 0 && gi.af[i] != 0) {
				return gi.since[i];
			}
		}
		return 0;
	}

	/**
	 * An index ends a run when it is the last data point or when the next ngc is not larger; ngc
	 * 5, 6, 1 makes index 1 an end point. Out-of-range indices, including i + 1 probes past the
	 * data, give false.
	 */
	boolean isEndPoint(int idx) {
		if (idx >= gi.free.length || idx < 0) {
			return false;
		}
		if (idx == gi.free.length - 1) {
			return true;
		}
		if (gi.ngc[idx + 1] <= gi.ngc[idx]) {
			return true;
		}
		return false;
	}

	/**
	 * Mirror of isEndPoint: index 0 starts a run, as does any index whose predecessor's ngc is at
	 * least as large; ngc 5, 6, 1 makes index 2 a start point.
	 */
	boolean isStartPoint(int idx) {
		if (idx >= gi.free.length || idx < 0) {
			return false;
		}
		if (idx == 0) {
			return true;
		}
		if (gi.ngc[idx - 1] >= gi.ngc[idx]) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces bi with a fresh, fully transparent image of the configured size.
	 */
	public void resetBufferedImage() {
		bi = new BufferedImage(cfg.width, cfg.height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Draws into a fresh configured-size image through that image's own graphics, which is the
	 * pairing headless output needs. In interactive mode drawChart builds yet another image, so
	 * the one made here only receives the final copy.
	 */
	public String resetDrawChart() {
		resetBufferedImage();
		return drawChart(bi.getGraphics());
	}

	public void setBi(BufferedImage b) {
		this.bi = b;
	}
	
	/**
	 * Alternate renderer over the same state. It zooms around the center pixel, scales both axes
	 * from zero rather than from yb and yb2, and counts grid lines down from a rounded top value.
	 * Series are drawn segment by segment, so a restart leaves a gap marked by a dashed line.
	 * Returns the img tag in headless mode and null otherwise.
	 */
	public String drawChartOldAlgorithm(Graphics graphics) {
	    	this.graphics = graphics;
		if(headless){
		    dimension = new Dimension(cfg.width,cfg.height);
		} else dimension = jp.getSize();
		
		Graphics2D g;
		
		if(!headless) {
		    	bi = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_INT_ARGB);
			g = bi.createGraphics();
		} else {
			g = (Graphics2D) graphics;
		}
		
		// Here cfg.font is applied before the metrics are read, so the margins follow the
		// configured font.
		if(null != cfg.font) g.setFont(cfg.font);
		fm = g.getFontMetrics();
		
		g.setColor(fg);
		
		if(zoom != oldZoom) {
		    // The time under the center pixel becomes the midpoint of the new window. With a 600
		    // px plot and center 150 px into it, ratio is 0.25, so mx is lx plus a quarter of the
		    // old width.
		    float ratio = ((float)center - leftMargin) / ((float) (dimension.width - leftMargin - rightMargin)) ;
		    long mx =  lx + (long) ((rx - lx)*ratio);
		    lx = mx - zoom/2;
		    rx = mx + zoom/2;
		    // Past the data on the right, ir first falls back to the last data index rather than
		    // to end; the loops below then narrow il and ir as in drawChart.
		    if(lx < gi.timestamp[start]) il = 0;
		    if(rx > gi.timestamp[end]) ir = (gi.free.length - 1);
		    
			for (int i = start; i <= end; i++)
				if (gi.timestamp[i] >= rx) { ir = i; break; }
			for (int i = end; i >= start; i--)
				if (gi.timestamp[i] <= lx) { il = i; break; }
			
			oldZoom = zoom;
		}
		
		// Here both X indices have to be above 0, and the Y rows are ignored.
		if(precisionZoom) {
			if(precisionZoomX1 > 0 && precisionZoomX2 > 0) {
				if(precisionZoomX1 > precisionZoomX2) {
					il = precisionZoomX2;
					ir = precisionZoomX1;
				} else {
					il = precisionZoomX1;
					ir = precisionZoomX2;
				}
				
				lx = gi.timestamp[il];
				rx = gi.timestamp[ir];
				zoom = oldZoom = rx - lx;
			}
			precisionZoom = false;
		}
		
		long xw = rx - lx;
		
		if(cfg.autoY) {
			// Only the tops are rebuilt; this renderer does not read yb or yb2.
			yw2 = yw = 0l;
			
			if(debug) System.out.println("Auto Y");
			
			if(free) for (int i = il; i <= ir; i++) if(gi.free[i] > yw) yw = gi.free[i];
			if(freeBefore) for (int i = il; i <= ir; i++) if(gi.freeBefore[i] > yw) yw = gi.freeBefore[i];
			if(freeNBefore) for (int i = il; i <= ir; i++) if(gi.freeNurseryBefore[i] > yw) yw = gi.freeNurseryBefore[i];
			if(freeN) for (int i = il; i <= ir; i++) if(gi.freeNursery[i] > yw) yw = gi.freeNursery[i];
			if(freePAfter) for (int i = il; i <= ir; i++) if(gi.freePerm[i] > yw) yw = gi.freePerm[i];
			if(freePBefore) for (int i = il; i <= ir; i++) if(gi.freePermBefore[i] > yw) yw = gi.freePermBefore[i];
			
			if(maxPerm) for (int i = il; i <= ir; i++) if(gi.rangePerm[i] > yw) yw = gi.rangePerm[i];
			if(maxTen) for (int i = il; i <= ir; i++) if(gi.rangeTenured[i] > yw) yw = gi.rangeTenured[i];
		
			if(used) for (int i = il; i <= ir; i++) if(gi.total[i] - gi.free[i] > yw) yw = gi.total[i] - gi.free[i];
			if(usedN) for (int i = il; i <= ir; i++) if(gi.totalNursery[i] - gi.freeNursery[i] > yw) yw = gi.totalNursery[i] - gi.freeNursery[i];
			if(usedBefore) for (int i = il; i <= ir; i++) if(gi.totalBefore[i] - gi.freeBefore[i] > yw) yw = gi.totalBefore[i] - gi.freeBefore[i];
			if(usedNBefore) for (int i = il; i <= ir; i++) if(gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i] - gi.freeNurseryBefore[i];
			if(usedPBefore) for (int i = il; i <= ir; i++) if(gi.totalPermBefore[i] - gi.freePermBefore[i] > yw) yw = gi.totalPermBefore[i] - gi.freePermBefore[i];
			if(usedPAfter) for (int i = il; i <= ir; i++) if(gi.totalPermBefore[i] - gi.freePerm[i] > yw) yw = gi.totalPermBefore[i] - gi.freePerm[i];
			
			if(total) for (int i = il; i <= ir; i++) if(gi.total[i] > yw) yw = gi.total[i];
			if(totalBefore) for (int i = il; i <= ir; i++) if(gi.totalBefore[i] > yw) yw = gi.totalBefore[i];
			if(totalNBefore) for (int i = il; i <= ir; i++) if(gi.totalNurseryBefore[i] > yw) yw = gi.totalNurseryBefore[i];
			if(totalN) for (int i = il; i <= ir; i++) if(gi.totalNursery[i] > yw) yw = gi.totalNursery[i];
			if(totalP) for (int i = il; i <= ir; i++) if(gi.totalPermBefore[i] > yw) yw = gi.totalPermBefore[i];
		
			if(freed) for (int i = il; i <= ir; i++) if(gi.freed[i] > yw) yw = gi.freed[i];
			if(requested) for (int i = il; i <= ir; i++) if(gi.af[i] > yw) yw = gi.af[i];
			
			if(freeSOA) for (int i = il; i <= ir; i++) if(gi.freeSOA[i] > yw) yw = gi.freeSOA[i];
			if(freeLOA) for (int i = il; i <= ir; i++) if(gi.freeLOA[i] > yw) yw = gi.freeLOA[i];
			
			if(freeBeforeSOA) for (int i = il; i <= ir; i++) if(gi.freeBeforeSOA[i] > yw) yw = gi.freeBeforeSOA[i];
			if(freeBeforeLOA) for (int i = il; i <= ir; i++) if(gi.freeBeforeLOA[i] > yw) yw = gi.freeBeforeLOA[i];
			
			if(totalSOA) for (int i = il; i <= ir; i++) if(gi.totalSOA[i] > yw) yw = gi.totalSOA[i];
			if(totalLOA) for (int i = il; i <= ir; i++) if(gi.totalLOA[i] > yw) yw = gi.totalLOA[i];
			
			if(totalBeforeSOA) for (int i = il; i <= ir; i++) if(gi.totalBeforeSOA[i] > yw) yw = gi.totalBeforeSOA[i];
			if(totalBeforeLOA) for (int i = il; i <= ir; i++) if(gi.totalBeforeLOA[i] > yw) yw = gi.totalBeforeLOA[i];
			
			// in milliseconds
			if(since) for (int i = il; i <= ir; i++) if(gi.since[i] > yw2) yw2 = gi.since[i];
			if(completed) for (int i = il; i <= ir; i++) if(gi.completed[i] > yw2) yw2 = gi.completed[i];
			if(mark) for (int i = il; i <= ir; i++) if(gi.mark[i] > yw2) yw2 = gi.mark[i];
			if(sweep) for (int i = il; i <= ir; i++) if(gi.sweep[i] > yw2) yw2 = gi.sweep[i];
			if(compact) for (int i = il; i <= ir; i++) if(gi.compact[i] > yw2) yw2 = gi.compact[i];
			if(gccompleted) for (int i = il; i <= ir; i++) if(gi.gccompleted[i] > yw2) yw2 = gi.gccompleted[i];
			if(overhead) {
				if(gi.type == 2) {
					for (int i = il; i <= ir; i++) {
						long afOverhead = getOverhead(i);
						if(afOverhead > yw2) yw2 = afOverhead;
					}
				} else {
					for (int i = il; i <= ir; i++) {
						if(!isStartPoint(i)) {
							long afOverhead = getOverhead(i);
							if(afOverhead > yw2) yw2 = afOverhead;
						}
					}
				}
			}
		} else if(zoomY != oldZoomY) {
			if(debug) System.out.println("Changed zoomY="+zoomY+" oldZoomY="+oldZoomY);
			if(debug) System.out.println("yw="+yw+" yw2="+yw2);
			oldyw = yw; oldyw2 = yw2;
			// Y zoom divides both tops by the factor: yw 1000 with zoomY 2 over 1 becomes 500. A
			// top that truncates to 0 keeps its old value.
			yw = (long) (yw / (zoomY / oldZoomY));
			if(yw == 0l) yw = oldyw;
			yw2 = (long) (yw2 / (zoomY / oldZoomY));
			
			if(yw2 == 0l) yw2 = oldyw2;
			
			if(debug) System.out.println("changed yw="+yw+" yw2="+yw2);
			oldZoomY = zoomY;
		}
		
		if(debug)System.out.println("yw="+yw+" yw2="+yw2);
		
		// log holds floor(log10(yw)) for the grid below; the right margin padding here is 20 px.
		int log = get10(yw);
		leftMargin = fm.stringWidth(numberFormatter.format(yw)) + 30; 
		rightMargin = fm.stringWidth(numberFormatter.format(yw2)) + 20;
		
		ratioX = ((float) (dimension.width - leftMargin - rightMargin)) / xw;
		// Both axes map 0 to the plot bottom: a value v lands at row height - v * ratioY - 50.
		ratioY = (dimension.height - 90f) / yw;
		ratioY2 = (dimension.height - 90f) / yw2;

		if(!headless) {
			g.setBackground(new Color(204,204,204));
			g.clearRect(0,0,dimension.width, dimension.height);
			g.setBackground(Color.white);
			g.clearRect(leftMargin, 40, dimension.width - leftMargin - rightMargin, dimension.height-90);
		}
		
		g.setColor(fg3D);
		// shadow
		g.draw3DRect(leftMargin-4, 36, dimension.width - leftMargin - rightMargin + 7, dimension.height-90+7, true);
		// inner shadow
		g.draw3DRect(leftMargin-1, 39, dimension.width - leftMargin - rightMargin + 1, dimension.height-90 + 1, false);
		
		g.setColor(fg);
		g.drawString(dateFormatter.format(new Date(lx)),leftMargin-15,dimension.height-y + 40);
		g.drawString(timeFormatter.format(new Date(lx)),leftMargin-23,dimension.height-y + 20);
		g.drawString(dateFormatter.format(new Date(rx)),dimension.width-rightMargin-15,dimension.height-y + 40);
		g.drawString(timeFormatter.format(new Date(rx)),dimension.width-rightMargin-23,dimension.height-y + 20);
		
		// Same time ticks as drawChart, one per 60 px of plot width.
		int numberOfxt = (dimension.width - leftMargin - rightMargin)/60;
		
		if(numberOfxt > 1) {	
			long delta = (rx - lx)/numberOfxt;	
			for(int i = 1; i < numberOfxt; i++) {
				g.setColor(fg);
				g.drawString(dateFormatter.format(new Date((delta*i)+lx)),(int)(delta*i*ratioX) + leftMargin -15,dimension.height-y + 40);
				g.drawString(timeFormatter.format(new Date((delta*i)+lx)),(int)(delta*i*ratioX) + leftMargin -23,dimension.height-y + 20);
				g.setColor(fg3D);	            
				g.setStroke(dashed);
				g.drawLine((int)(delta*i*ratioX)+leftMargin,40,(int)(delta*i*ratioX)+leftMargin, dimension.height-40);
			}
		}
		
		// Y axis
		int t;
		int i = 0;
		long maxLevel = 0;
		// The left grid starts at yw cut to its two leading digits: yw 4,721,000 has log 6 and
		// leading digits 47, giving 4,700,000. Tops up to 9 use the value itself.
		int first = getFirstDigit(yw);
		
		if(yw > 9l) {
			maxLevel = (long)Math.pow(10,log-1) * getSecondDigit(yw);
		} else {
			maxLevel = (long)first * (long)Math.pow(10,log );
		}
		
		// With no levels to draw, the caption is drawn on its own; otherwise the first pass of the
		// loop draws it.
		if(maxLevel == 0l) {
			g.setColor(fg);
			g.drawString("bytes", 20,35);
		}
		
		// Lines step down from the top. With a leading digit other than 1, the step is 10^log, so
		// 4,700,000 yields 4.7M, 3.7M, 2.7M, 1.7M and 0.7M. With a leading digit of 1, the step is
		// 10^(log - 1), so 1,530,000 starts at 1,500,000 and steps by 100,000. A top of 1 steps by
		// 10.
		while(maxLevel > 0) {
			t = dimension.height - (int)(maxLevel * ratioY) - 50;
			g.setColor(fg3D);
			g.setStroke(dashed);
			g.drawLine(leftMargin,t,dimension.width - rightMargin, t);
			g.setColor(fg);
			if(i==0)g.drawString("bytes", 20,35);
			g.drawString(numberFormatter.format(maxLevel), 10,t + (5));
			
			if(first == 1) {
				if(log >= 1) maxLevel -= (long)Math.pow(10,log-1l);
				else maxLevel -= 10;
			}
			else maxLevel -= (long)Math.pow(10,log);
			i++;
		}
		
		// Y2 axis
		int log2 = get10(yw2);
		// The right axis repeats this rule with yw2 and puts its labels 10 px right of the plot.
		int first2 = getFirstDigit(yw2);
		long maxLevel2 = 0;
		
		if(yw2 > 9l) {
			maxLevel2 = (long)Math.pow(10,log2-1) * getSecondDigit(yw2);
		} else {
			maxLevel2 = (long)first2 * (long)Math.pow(10,log2);
		}
		
		if(maxLevel2 == 0l) {
			g.setColor(fg);
			if(overhead) {
				g.drawString("ms %", 10 + dimension.width - rightMargin, 35);
			} else {
				g.drawString("ms", 10 + dimension.width - rightMargin, 35);
			}
		}
		i = 0;
		
		while(maxLevel2 > 0) {
			t = dimension.height - (int)(maxLevel2 * ratioY2) - 50;
			g.setColor(fg3D);
			g.setStroke(dashed);
			g.drawLine(leftMargin,t,dimension.width - rightMargin, t);
			g.setColor(fg);
		
			if(i==0) {
				if(overhead) {
					g.drawString("ms,%", 10 + dimension.width - rightMargin, 35);
				} else {
					g.drawString("ms", 10 + dimension.width - rightMargin, 35);
				}
			}
			g.drawString(numberFormatter.format(maxLevel2), 10 + dimension.width - rightMargin,t + (5));
			
			if(first2 == 1) {
				if(log2 >= 1) maxLevel2 -= (long)Math.pow(10,log2-1l);
				else maxLevel2 -= 10;
			}
			else maxLevel2 -= (long)Math.pow(10,log2);
	
			i++;
		}
		
		// Same plot clip as drawChart; the marker helpers restore this rectangle after drawing
		// their icons.
		g.setClip(leftMargin,40, dimension.width-leftMargin-rightMargin+1, dimension.height - 40 - 50 +1);
		// Visualize		
		for(int seg = il; seg < ir; seg++) {
			// A shortage at ir is checked on the last segment because ir never starts a segment.
			// Its icon depends on oome, while the dashed line is drawn regardless.
			if(seg+1 == ir && gi.outOfHeapSpace != null && isShortage[seg + 1]) {
				if (oome)
					drawOOM((int) ((gi.timestamp[seg + 1] - lx) * ratioX) + leftMargin, g);
				g.setStroke(dashed);
				g.setColor(cfg.oome);
				g.drawLine((int)((gi.timestamp[seg+1] - lx) * ratioX)+leftMargin,40,(int)((gi.timestamp[seg+1] - lx)*ratioX)+leftMargin,dimension.height-50);
			}
			
			// Both ends of the segment are mapped once and shared by every series block below.
			int x1 = (int)((gi.timestamp[seg] 		- lx) * ratioX)+leftMargin;
			int x2 = (int)((gi.timestamp[seg+1] 	- lx) * ratioX)+leftMargin;
						
			// A drop in ngc marks a restart. That segment gets no series lines, only a dashed
			// vertical line at the earlier point and, when restart is on, the diamond.
			if(gi.ngc[seg+1] < gi.ngc[seg]) {
				if(restart)
					drawRestart(g,x1);

				g.setStroke(dashed);
				g.setColor(cfg.restart);
				g.drawLine(x1,40,x1,dimension.height-50);
			} else {
				// Each series draws one segment from seg to seg + 1, measured from zero. The
				// before-collection series use the dashed stroke and the others solid, and each
				// block sets its stroke because they alternate.
				if(free) {
					g.setStroke(stroke);
					g.setColor(cfg.free);
					int y1 = dimension.height - (int)(gi.free[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.free[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeSOA) {
					g.setStroke(stroke);
					g.setColor(cfg.freeSOA);
					int y1 = dimension.height - (int)(gi.freeSOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeSOA[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeLOA) {
					g.setStroke(stroke);
					g.setColor(cfg.freeLOA);
					int y1 = dimension.height - (int)(gi.freeLOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeLOA[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.freeBefore);
					int y1 = dimension.height - (int)(gi.freeBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeBefore[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeBeforeSOA) {
					g.setStroke(dashed);
					g.setColor(cfg.freeBeforeSOA);
					int y1 = dimension.height - (int)(gi.freeBeforeSOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeBeforeSOA[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeBeforeLOA) {
					g.setStroke(dashed);
					g.setColor(cfg.freeBeforeLOA);
					int y1 = dimension.height - (int)(gi.freeBeforeLOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeBeforeLOA[seg+1] * ratioY) - 50;
		
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							if(isStartPoint(seg)) g.fillRect(x1-2, y1-2, 4, 4);
							if(isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
						}
						
						if(cfg.points && !isEndPoint(seg+1)) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeN) {
					g.setStroke(stroke);
					g.setColor(cfg.freeN);
					int y1 = dimension.height - (int)(gi.freeNursery[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeNursery[seg+1] * ratioY) - 50;
					
					if( (x1 != x2) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freePAfter) {
					g.setStroke(stroke);
					g.setColor(cfg.freePAfter);
					int y1 = dimension.height - (int)(gi.freePerm[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freePerm[seg+1] * ratioY) - 50;
					
					if( (x1 != x2) || (y1 != y2 ) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if(cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freePBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.freePBefore);
					int y1 = dimension.height - (int)(gi.freePermBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freePermBefore[seg+1] * ratioY) - 50;
					
					if( (x1 != x2) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freeNBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.freeNBefore);
					int y1 = dimension.height - (int)(gi.freeNurseryBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freeNurseryBefore[seg+1] * ratioY) - 50;
					
					if( (x1 != x2) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				// Used bytes are total minus free at each end of the segment.
				if(used) {
					g.setStroke(stroke);
					g.setColor(cfg.used);	
					int y1 = dimension.height - (int)((gi.total[seg] - gi.free[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.total[seg+1] - gi.free[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(usedN) {
					g.setStroke(stroke);
					g.setColor(cfg.usedN);	
					int y1 = dimension.height - (int)((gi.totalNursery[seg] - gi.freeNursery[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.totalNursery[seg+1] - gi.freeNursery[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(usedPAfter) {
					g.setStroke(stroke);
					g.setColor(cfg.usedPAfter);	
					int y1 = dimension.height - (int)((gi.totalPermBefore[seg] - gi.freePerm[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.totalPermBefore[seg+1] - gi.freePerm[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
					
				}
			
				if(usedBefore) {
					g.setStroke(stroke);
					g.setColor(cfg.usedBefore);	
					int y1 = dimension.height - (int)((gi.totalBefore[seg] - gi.freeBefore[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.totalBefore[seg+1] - gi.freeBefore[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
					
					System.currentTimeMillis();
				}
				
				if(usedNBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.usedNBefore);	
					int y1 = dimension.height - (int)((gi.totalNurseryBefore[seg] - gi.freeNurseryBefore[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.totalNurseryBefore[seg+1] - gi.freeNurseryBefore[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(usedPBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.usedPBefore);	
					int y1 = dimension.height - (int)((gi.totalPermBefore[seg] - gi.freePermBefore[seg]) * ratioY) - 50;
					int y2 = dimension.height - (int)((gi.totalPermBefore[seg+1] - gi.freePermBefore[seg+1]) * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(total) {
					g.setStroke(stroke);
					g.setColor(cfg.total);
					int y1 = dimension.height - (int)(gi.total[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.total[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}

				if(totalSOA) {
					g.setStroke(stroke);
					g.setColor(cfg.totalSOA);
					int y1 = dimension.height - (int)(gi.totalSOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalSOA[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(totalLOA) {
					g.setStroke(stroke);
					g.setColor(cfg.totalLOA);
					int y1 = dimension.height - (int)(gi.totalLOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalLOA[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}

				if(maxTen) {
					g.setStroke(stroke);
					g.setColor(cfg.maxTen);
					int y1 = dimension.height - (int)(gi.rangeTenured[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.rangeTenured[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(maxPerm) {
					g.setStroke(stroke);
					g.setColor(cfg.maxPerm);
					int y1 = dimension.height - (int)(gi.rangePerm[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.rangePerm[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(totalBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.totalBefore);
					int y1 = dimension.height - (int)(gi.totalBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalBefore[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
					
					
				}
				
				if(totalBeforeSOA) {
					g.setStroke(dashed);
					g.setColor(cfg.totalBeforeSOA);
					int y1 = dimension.height - (int)(gi.totalBeforeSOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalBeforeSOA[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(totalBeforeLOA) {
					g.setStroke(dashed);
					g.setColor(cfg.totalBeforeLOA);
					int y1 = dimension.height - (int)(gi.totalBeforeLOA[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalBeforeLOA[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}

				if(totalN) {
					g.setStroke(stroke);
					g.setColor(cfg.totalN);
					int y1 = dimension.height - (int)(gi.totalNursery[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalNursery[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(totalNBefore) {
					g.setStroke(dashed);
					g.setColor(cfg.totalNBefore);
					int y1 = dimension.height - (int) (gi.totalNurseryBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int) (gi.totalNurseryBefore[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
					
				}
				
				if(totalP) {
					g.setStroke(dashed);
					g.setColor(cfg.totalPBefore);
					int y1 = dimension.height - (int)(gi.totalPermBefore[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.totalPermBefore[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(freed) {
					g.setStroke(stroke);
					g.setColor(cfg.freed);
					int y1 = dimension.height - (int)(gi.freed[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.freed[seg+1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(requested) {
					g.setStroke(stroke);
					g.setColor(cfg.requested);
					int y1 = dimension.height - (int)(gi.af[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.af[seg + 1] * ratioY) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				// Duration series from here down scale with ratioY2 on the right axis.
				if(compact) {
					g.setStroke(stroke);
					g.setColor(cfg.compact);
					int y1 = dimension.height - (int)(gi.compact[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.compact[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(sweep) {
					g.setStroke(stroke);
					g.setColor(cfg.sweep);
					int y1 = dimension.height - (int)(gi.sweep[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.sweep[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(mark) {
					g.setStroke(stroke);
					g.setColor(cfg.mark);
					int y1 = dimension.height - (int)(gi.mark[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.mark[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(completed) {
					g.setStroke(stroke);
					g.setColor(cfg.completed);
					int y1 = dimension.height - (int)(gi.completed[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.completed[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				
				if(since) {
					g.setStroke(stroke);
					g.setColor(cfg.since);
					int y1 = dimension.height - (int)(gi.since[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.since[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				if(gccompleted) {
					g.setStroke(stroke);
					g.setColor(cfg.gccompleted);
					int y1 = dimension.height - (int)(gi.gccompleted[seg] * ratioY2) - 50;
					int y2 = dimension.height - (int)(gi.gccompleted[seg + 1] * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {					
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
				
				// Overhead segment. The start value is 0 at a start point, otherwise getOverhead
				// for type 2 or the rounded percentage from getCompleted and getSince. The end
				// value at seg + 1 uses the same formulas without the start-point test.
				if(overhead) {
					g.setStroke(stroke);
					long afOverhead = 0, afOverhead2 = 0;
					
					if(isStartPoint(seg)) {
						afOverhead = 0;
					} else {
						if(gi.type == 2) {
							afOverhead = getOverhead(seg);
						} else {
							afOverhead = Math.round(100.0f * getCompleted(seg)/(getSince(seg) + getCompleted(seg)));
						}
					}
					
					if(gi.type == 2) {
						afOverhead2 = getOverhead(seg+1);
					} else {
						afOverhead2 = Math.round(100.0f * getCompleted(seg+1)/(getSince(seg+1) + getCompleted(seg+1)));
					}
					
					int y1 = dimension.height - (int)(afOverhead * ratioY2) - 50;
					int y2 = dimension.height - (int)(afOverhead2 * ratioY2) - 50;
					
					if( (x1 != x2 ) || (y1 != y2) ) {	
						
						g.setColor(cfg.overhead);
						
						g.drawLine(x1,y1,x2,y2);
						if( cfg.terminals ) {
							if( isStartPoint(seg) ) g.fillRect(x1-2, y1-2, 4, 4);
							if( isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
						}
						if( cfg.points && !isEndPoint(seg+1) ) g.fillRect(x2-2, y2-2, 4, 4);
					}
				}
			}
			
			// A shortage at seg gets a dashed line, and the icon only when oome is on.
			if(gi.outOfHeapSpace != null && isShortage[seg]) {
				if (oome)
					drawOOM(x1, g);
				g.setStroke(dashed);
				g.setColor(cfg.oome);
				g.drawLine(x1, 40, x1, dimension.height - 50); // oome
			}
		}
		
		g.setClip(null);		
		g.setColor(fg);

		// Interactive output copies the image to the caller's graphics and falls through to return
		// null. Headless output draws the banner, writes the PNG and returns the tag as drawChart
		// does, with seq advancing before the write.
		if(!headless) {
			((Graphics2D) graphics).drawImage(bi, 0, 0, jp);
		} else {
			g.drawString("Example Pattern Modeling and Analysis Tool for Java Garbage Collector by Sam Sample (C) Copyright Example Corp. 2004-2014 All Rights Reserved",80,33);
			String fileName = prefix + "_" + seq + ".png";
			File outputfile = null;
			
			try {
				outputfile = new File(fileName);
    			seq++;
				ImageIO.write(bi, "png", outputfile);
			} catch (Exception e) {
				System.out.println(e);
			}
			
			return "<img alt=\""+outputfile.getName()+ "\" height=" + cfg.height + " src=\"" + outputfile.getName() + 	"\" width=" + cfg.width +  ">";
		}
		
		return null;
	}
}
