package com.ibm.jinwoo.gc;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ChartEngine {
	BufferedImage bi;
	Configuration cfg;
	static final BasicStroke stroke = new BasicStroke(1.0f);
	int leftMargin = 100;
	int rightMargin = 100;

	GCInfo gi;
	public Dimension dimension;

	private void drawRestart(Graphics2D g, int x) {
		int size = 6;
		// Clipping is lifted so the marker can sit above the plot area, then the plot clip is
		// restored for later drawing.
		g.setClip(null);
		g.setColor(cfg.restart);
		g.setStroke(stroke);
		int[] xPoints = { x, x - size, x, x + size };
		int[] yPoints = { 40 - size * 2 - 5, 40 - size - 5, 35, 40 - size - 5 };
		g.fillPolygon(xPoints, yPoints, xPoints.length);
		g.setClip(leftMargin, 40, dimension.width - leftMargin - rightMargin + 1, dimension.height - 40 - 50 + 1);
	}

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
	 * Counts how many times x divides by 10 while staying at least 1, so 4321 gives 3; values
	 * below 10, including 0 and negatives, give 0.
	 */
	public int get10(long x) {
		int i = 0;
		while ((x /= 10) >= 1) {
			i++;
		}
		return i;
	}

	public BufferedImage getBufferedImage() {
		return bi;
	}

	// completion time at idx, or the next non-zero one when a gc completed there
	long getCompleted(int idx) {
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
	 * Leading digit, so 4321 gives 4; values below 10 come back unchanged.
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

	public Graphics getGraphics() {
		return bi.getGraphics();
	}

	/**
	 * Start points and type-0 entries with zero naf yield 0, and so does a zero since value, which
	 * avoids dividing by zero.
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
	 * Percentage of gc time in the interval, truncated. For example, completed 20 and since 80
	 * gives 20 * 100 / 100 = 20.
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
		if (gi.af[idx] != 0) {
			return gi.af[idx];
		}
		// The scan begins at idx itself, which is already known to be zero there.
		for (int i = idx; i >= 0; i--) {
			if (gi.af[i] != 0) {
				return gi.af[i];
			}
		}
		return 0;
	}

	/**
	 * Leading two digits, so 4321 gives 43; values below 100 come back unchanged.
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
	 * A run ends at the last index or where the next ngc does not increase, such as a counter
	 * reset after a restart.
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
	 * A run starts at index 0 or where ngc fails to increase over the previous entry; this mirrors
	 * isEndPoint.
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

	public void resetBufferedImage() {
		bi = new BufferedImage(cfg.width, cfg.height, BufferedImage.TYPE_INT_ARGB);
	}

	public String resetDrawChart() {
		resetBufferedImage();
		return drawChart(bi.getGraphics());
	}

	public void setBi(BufferedImage b) {
		this.bi = b;
	}

}
