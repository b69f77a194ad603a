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

public class ChartEngine {
	public static final String COPYRIGHT = "IBM Pattern Modeling and Analysis Tool for Java Garbage Collector "
			+ "by Alex Rivera (C) Copyright IBM Corp. 2004-2014 All Rights Reserved";

	public float ratioX, ratioY, ratioY2;
	public boolean debugPaint = false;
	int seq = 0;
	public Graphics graphics = null;
	BufferedImage bi;
	boolean headless;
	String prefix;
	JPanel jp;

	Configuration cfg;
	boolean test = true;
	Color fg3D = Color.lightGray;
	FontMetrics fm;

	/**
	 * yw/yw2 are the current primary and secondary Y maxima. The old* fields hold previous values
	 * and maxY/maxY2 the full-range maxima.
	 */
	long yw = 0, yb = 0, yb2 = 0, yw2 = 0, oldyw = 0, oldyw2 = 0, oldyb = 0,
			oldyb2 = 0, maxY, maxY2;
	boolean debug = false;
	GCAnalyzer gca;

	int start, end;
	public boolean zoomIn, zoomOut, zoomCenter, select, zoomInY, zoomOutY;
	public boolean precisionZoom = false;
	public int precisionZoomX1 = -1;
	public int precisionZoomX2 = -1;
	public int precisionZoomY1 = -1;
	public int precisionZoomY2 = -1;
	final static BasicStroke stroke = new BasicStroke(1.0f);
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
    int x = 50;
    int y = 50;

    /**
     * In resetZoom and the constructor, il and ir are inclusive index bounds into the gi arrays,
     * and lx and rx are the matching timestamps.
     */
    static final int XFACTOR = 60;
    static final int minZoom = 5;
	int leftMargin = 100, rightMargin = 100;
	static final int bottomMargin = 50, topMargin = 40;

	GCInfo gi;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d");
	static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	static final Color bg = Color.white,fg = Color.black,red = Color.red,white = Color.white,
			blue = Color.blue,pink = Color.pink,green = Color.green, cyan = Color.cyan,
			magenta = Color.magenta, orange = Color.orange, yellow = Color.yellow, gray = Color.gray;
	long zoom;
	float zoomY;
	long oldZoom;
	float oldZoomY;

	int center = -1;
	public volatile long lx;
	volatile long rx;
	long lx_org, rx_org;
	int il, ir;

	boolean noMoreZoomIn = false, noMoreZoomOut = false;
	public Dimension dimension;
	boolean free = false, freeN = false, freeNBefore = false, freeBefore = false, total = false, totalN = false,totalNBefore = false, totalBefore = false,
			freed = false, requested = false, since = false, compact = false, scavenge = false, system = false, global = false,mark = false,exclusiveDuration=false,
			sweep = false,completed = false, gccompleted = false, used = true, doi = false, overhead = false,
			oome = true, restart = true, threadDump = true, usedBefore = false, usedN = false, usedNBefore = false,
			usedMemBefore = false, usedMemAfter = false, totalMemBefore = false, totalMemAfter = false;
	boolean [] isShortage, hasThreadDump;
	boolean usedPBefore = false, usedPAfter = false, freePBefore = false, freePAfter = false, totalP = false, maxPerm = false, maxTen = false;
	boolean freeSOA = false,freeLOA = false, totalSOA = false,totalLOA = false, totalBeforeSOA = false,totalBeforeLOA = false, freeBeforeLOA = false, freeBeforeSOA = false;
	public volatile long travelY = 0;

	/**
	 * Range edges may be changed from other threads; these synchronized helpers keep
	 * read-modify-write updates such as lx += v from losing each other. lx and rx are volatile so
	 * a repaint reads the latest edge.
	 */
	public synchronized void addLx(long v) {
		lx += v;
	}

	public synchronized void addRx(long v) {
		rx += v;
	}

	public synchronized void updateLx(long v) {
		lx = v;
	}

	public synchronized void updateRx(long v) {
		rx = v;
	}

	public synchronized void updateYw(long v) {
		yw = v;
	}

	public synchronized void updateYb(long v) {
		yb = v;
	}

	public synchronized void updateYw2(long v) {
		yw2 = v;
	}

	public synchronized void updateYb2(long v) {
		yb2 = v;
	}

	public ChartEngine() {
	}

	// Restore the full range and recompute the Y maxima for the selected series
	public void resetZoom() {
		il = start;
		ir = end;
		lx = gi.timestamp[il];
		rx = gi.timestamp[ir];
		// zoom is the visible time span in timestamp units, e.g. 1000 to 61000 gives 60000.
		// oldZoom starts equal so the first zoom step has a baseline.
		zoom = oldZoom = rx - lx;
		oldZoomY = 1;
		zoomY = 1;
		yw2 = 0;
		yw = 0;
		if (debug)
			System.out.println("Auto Y");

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
		// Used permanent space after GC is taken against the total before GC, because the same
		// total is used for both.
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

		if (since) for (int i = il; i <= ir; i++) if (gi.since[i] > yw2) yw2 = gi.since[i];
		if (completed) for (int i = il; i <= ir; i++) if (gi.completed[i] > yw2) yw2 = gi.completed[i];
		if (mark) for (int i = il; i <= ir; i++) if (gi.mark[i] > yw2) yw2 = gi.mark[i];
		// exclusiveDuration is compared as stored and truncated to long only when it becomes the
		// new maximum.
		if (exclusiveDuration) for (int i = il; i <= ir; i++) if (gi.exclusiveDuration[i] > yw2) yw2 = (long) gi.exclusiveDuration[i];
		if (sweep) for (int i = il; i <= ir; i++) if (gi.sweep[i] > yw2) yw2 = gi.sweep[i];
		if (compact) for (int i = il; i <= ir; i++) if (gi.compact[i] > yw2) yw2 = gi.compact[i];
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
		if (overhead) {
			// Type 2 counts every point in the overhead maximum; other types skip start points,
			// matching the constructor.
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

	public ChartEngine(GCInfo gi, Configuration cfg, int start, int end, boolean headless, String prefix, JPanel jp, BufferedImage bi) {
		this.bi = bi;
		this.gi = gi;
		this.cfg = cfg;
		this.headless = headless;
		this.prefix = prefix;
		this.jp = jp;
		this.start = start;
		this.gca = gca;
		// With memInfo the default primary series switches from used heap to used memory after GC.
		// Because resetZoom reads these flags, its maximum follows the same switch.
		if (gi.memInfo) {
			usedMemAfter = true;
			used = false;
		}

		il = start;
		// When the first timestamp exceeds the last, the log is not monotonic, so the end is
		// pulled back to the last index before the first drop in time. The scan always starts at
		// index 0, not at start, and stops at totalGC; if no drop is found, end keeps the caller's
		// value. A drop found at i leaves end at i - 1, so lx and rx below bound a rising stretch.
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
		zoom = oldZoom = rx - lx;
		oldZoomY = 1;
		zoomY = 1;
		// These lookup tables are sized by gi.free, so every entry of outOfHeapSpace and
		// threadDump must be below gi.free.length. Negative entries are skipped and mark no event.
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
			// Only entries whose j9collection value is 2 count toward the scavenge maximum here,
			// while resetZoom asks getScavenge for every index.
			if (gi.j9collection != null && gi.j9collection[i] == 2) {
				long sc = gi.getScavenge(i);
				if (sc > yw2)
					yw2 = sc;
			}
			// Likewise only gcType 1 entries count toward the system maximum here.
			if (gi.gcType != null && gi.gcType[i] == 1) {
				long sc = gi.getSystem(i);
				if (sc > yw2)
					yw2 = sc;
			}
			if (gi.gccompleted != null) if (gi.gccompleted[i] > yw2) yw2 = gi.gccompleted[i];
			if (gi.exclusiveDuration != null) if (gi.exclusiveDuration[i] > yw2) yw2 = (long) gi.exclusiveDuration[i];
			// Start points are skipped so their overhead never raises the secondary maximum;
			// resetZoom applies the same rule to every type except 2.
			if (!isStartPoint(i)) {
				int afOverhead = 0;
				if (gi.type == 2) {
					if (gi.since[i] + gi.gccompleted[i] == 0) {
						afOverhead = 0;
					} else if (gi.since[i] == 0) {
						afOverhead = 0;
					} else {
						// Overhead for type 2 is the percentage of the cycle spent in GC, e.g.
						// gccompleted 20 and since 180 give round(20 * 100 / 200) = 10. The two
						// checks above return 0 instead of dividing by zero or reporting 100 when
						// since is 0.
						afOverhead = Math.round(gi.gccompleted[i] * 100f / (gi.since[i] + gi.gccompleted[i]));
					}
				} else {
					// Other types have no zero guard: if getSince and getCompleted sum to 0, the
					// float division gives NaN and Math.round returns 0, so the maximum is
					// unaffected.
					afOverhead = Math.round(100f * getCompleted(i) / (getSince(i) + getCompleted(i)));
				}
				if (afOverhead > yw2)
					yw2 = afOverhead;
			}

		}
		// maxY and maxY2 keep the full-range maxima from construction; resetZoom changes yw and
		// yw2 but leaves these unchanged.
		maxY = yw;
		maxY2 = yw2;
	}
}
