package com.ibm.jinwoo.gc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Renders a garbage-collection chart from gi's per-sample arrays. With a panel it draws off-screen
 * into bi and copies the image to the panel. In headless mode it draws onto the Graphics passed in
 * and also writes a numbered PNG.
 */
public class ChartEngine {
	
	public float ratioX, ratioY, ratioY2;
	int seq = 0;
	public Graphics graphics= null;
	BufferedImage bi;
	boolean headless;
	
	String prefix;
	JPanel jp;
	Configuration cfg;
	Color fg3D = Color.lightGray;
	FontMetrics fm;
	long yw=0l, yw2=0l;
	long oldyw = yw, oldyw2 = oldyw;
	boolean debug = false;
	int start, end;
	public boolean precisionZoom = false;
	public int precisionZoomX1 = -1, precisionZoomX2 = -1;
	
	final static BasicStroke stroke = new BasicStroke(1.0f);
	final static BasicStroke dashed =
	    new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,2.0f, 
	            dash1,0.0f);
	
	int y = 50, leftMargin = 100, rightMargin = 100;
	GCInfo gi;
	
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d");
	static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	final static Color fg = Color.black;
	long zoom;
	float zoomY;
	long oldZoom;
	float oldZoomY;
	int center = -1;
	public volatile long lx, rx;
	int il, ir;	
	public Dimension dimension;

	boolean free =false, freeN = false, freeNBefore = false, freeBefore = false, total = false, 
		totalN = false, totalNBefore = false, totalBefore = false, freed = false,
		requested = false, since = false, compact = false, mark = false, 
		sweep = false, completed = false, gccompleted = false, used = true, 
		overhead = false, oome = true, restart = true, usedBefore = false, usedN = false, 
		usedNBefore = false, usedPBefore = false, usedPAfter = false, freePBefore = false, freePAfter = false,
		totalP = false, maxPerm = false, maxTen = false,freeSOA = false, freeLOA = false, 
		totalSOA = false, totalLOA = false, totalBeforeSOA = false, totalBeforeLOA = false, freeBeforeLOA = false,
		freeBeforeSOA = false;
	
	boolean[] isShortage;
	
	/**
	 * Returns an HTML img tag for the written PNG in headless mode, otherwise null. Every call
	 * updates the shared view state: lx, rx, il, ir, yw, yw2, both margins and the three ratios.
	 * Callers therefore see the window and scale of the last draw.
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
		
		if(null != cfg.font) g.setFont(cfg.font);
		fm = g.getFontMetrics();
		
		g.setColor(fg);
		
		// Re-centres the time window around the pixel column center. It runs only when zoom has
		// changed since the last draw. ratio is the position of center inside the plot area.
		// Example: width 1000, both margins 100, center 500 gives ratio 0.5. With lx 0 and rx
		// 10000 that makes mx 5000, and a zoom of 2000 then gives lx 4000 and rx 6000.
		if(zoom != oldZoom) {
		    float ratio = ((float)center - leftMargin) / ((float) (dimension.width - leftMargin - rightMargin)) ;
		    long mx =  lx + (long) ((rx - lx)*ratio);
		    lx = mx - zoom/2;
		    rx = mx + zoom/2;
		    if(lx < gi.timestamp[start]) il = 0;
		    if(rx > gi.timestamp[end]) ir = (gi.free.length - 1);
		    
			// ir becomes the first sample at or after rx, and il (next loop) the last sample at or
			// before lx. The drawn range therefore reaches one sample past each edge, so lines run
			// to the border and the clip trims them. If no sample matches, il and ir keep their
			// earlier values or the ones set just above.
			for (int i = start; i <= end; i++)
				if (gi.timestamp[i] >= rx) { ir = i; break; }
			for (int i = end; i >= start; i--)
				if (gi.timestamp[i] <= lx) { il = i; break; }
			
			oldZoom = zoom;
		}
		
		// Precision zoom is one-shot: the flag is cleared whether or not it was applied. Both
		// indices must be above 0, so sample 0 can never be picked this way. The two indices may
		// come in either order and are swapped so that il <= ir. zoom and oldZoom are both set so
		// the re-centring block above does not run on the next draw.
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
		
		// Auto scale: yw becomes the largest value of every enabled byte series over samples
		// il..ir. yw2 does the same for the millisecond and percent series on the right axis. If
		// nothing is enabled for an axis, its maximum stays 0 and that axis gets no gridlines.
		if(cfg.autoY) {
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
						// For every type other than 2, start points are left out of the overhead
						// maximum, matching the drawing loop, which plots them as 0.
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
			yw = (long) (yw / (zoomY / oldZoomY));
			if(yw == 0l) yw = oldyw;
			yw2 = (long) (yw2 / (zoomY / oldZoomY));
			
			if(yw2 == 0l) yw2 = oldyw2;
			
			if(debug) System.out.println("changed yw="+yw+" yw2="+yw2);
			oldZoomY = zoomY;
		}
		
		if(debug)System.out.println("yw="+yw+" yw2="+yw2);
		
		// The margins grow with the pixel width of the largest formatted axis label, so the labels
		// fit beside the plot. The margins must be set before the ratios, because ratioX depends
		// on them.
		int log = get10(yw);
		leftMargin = fm.stringWidth(numberFormatter.format(yw)) + 30; 
		rightMargin = fm.stringWidth(numberFormatter.format(yw2)) + 20;
		
		// The ratios are floats, so an xw, yw or yw2 of 0 gives an infinite ratio rather than an
		// ArithmeticException. The 90 is the 40-pixel top band plus the 50-pixel bottom band. The
		// value 0 maps to dimension.height - 50.
		ratioX = ((float) (dimension.width - leftMargin - rightMargin)) / xw;
		ratioY = ((float) (dimension.height - 90f)) / yw;
		ratioY2 = ((float) (dimension.height - 90f)) / yw2;

		// The background is cleared only for the off-screen image. In headless mode the caller's
		// Graphics keeps whatever it already holds.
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
		// The left and right edges always get date and time labels. The other ticks are spaced
		// evenly between them.
		g.drawString(dateFormatter.format(new Date(lx)),leftMargin-15,dimension.height-y + 40);
		g.drawString(timeFormatter.format(new Date(lx)),leftMargin-23,dimension.height-y + 20);
		g.drawString(dateFormatter.format(new Date(rx)),dimension.width-rightMargin-15,dimension.height-y + 40);
		g.drawString(timeFormatter.format(new Date(rx)),dimension.width-rightMargin-23,dimension.height-y + 20);
		
		// One time tick per 60 pixels of plot width. The edge ticks are labelled above, so only
		// the interior ticks 1..n-1 are drawn.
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
		// The first gridline is built from get10, getFirstDigit and getSecondDigit of yw. The
		// lines then step down by 10^(log-1) when the first digit is 1, otherwise by 10^log, until
		// the level reaches 0 or below.
		int first = getFirstDigit(yw);
		
		if(yw > 9l) {
			maxLevel = (long)Math.pow(10,log-1) * getSecondDigit(yw);
		} else {
			maxLevel = (long)first * (long)Math.pow(10,log );
		}
		
		// With no positive level, only the unit caption is drawn, so the axis is still labelled.
		if(maxLevel == 0l) {
			g.setColor(fg);
			g.drawString("bytes", 20,35);
		}
		
		while(maxLevel > 0) {
			// Converts a value to a pixel row, using the same baseline as the series: height - 50.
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
		
		// Clips to the plot area. Segments to the samples just beyond lx and rx are then cut at
		// the border instead of spilling into the margins.
		g.setClip(leftMargin,40, dimension.width-leftMargin-rightMargin+1, dimension.height - 40 - 50 +1);
		// Visualize		
		for(int seg = il; seg < ir; seg++) {
			// The shortage marker at the end of the loop only looks at seg, never at ir. For the
			// last segment, ir is therefore checked here.
			if(seg+1 == ir && gi.outOfHeapSpace != null && isShortage[seg + 1]) {
				if (oome)
					drawOOM((int) ((gi.timestamp[seg + 1] - lx) * ratioX) + leftMargin, g);
				g.setStroke(dashed);
				g.setColor(cfg.oome);
				g.drawLine((int)((gi.timestamp[seg+1] - lx) * ratioX)+leftMargin,40,(int)((gi.timestamp[seg+1] - lx)*ratioX)+leftMargin,dimension.height-50);
			}
			
			int x1 = (int)((gi.timestamp[seg] 		- lx) * ratioX)+leftMargin;
			int x2 = (int)((gi.timestamp[seg+1] 	- lx) * ratioX)+leftMargin;
						
			// A drop in ngc between two samples is treated as a restart. A marker is drawn instead
			// of series lines, so no line joins the two runs.
			if(gi.ngc[seg+1] < gi.ngc[seg]) {
				if(restart)
					drawRestart(g,x1);

				g.setStroke(dashed);
				g.setColor(cfg.restart);
				g.drawLine(x1,40,x1,dimension.height-50);
			} else {
				if(free) {
					g.setStroke(stroke);
					g.setColor(cfg.free);
					int y1 = dimension.height - (int)(gi.free[seg] * ratioY) - 50;
					int y2 = dimension.height - (int)(gi.free[seg+1] * ratioY) - 50;
		
					// Zero-length segments are skipped, along with their end markers. This avoids
					// redundant drawing when many samples fall on one pixel.
					if((x1 != x2) || (y1 != y2) ){
						g.drawLine(x1,y1,x2,y2);
						
						if(cfg.terminals) {
							// terminals marks the first and last points of a run. points marks
							// every segment end except run ends, so no point gets two squares.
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
				
				// From here the timing series use ratioY2, the right-axis scale, instead of the
				// byte scale.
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
				
				// Overhead is plotted in percent on the right axis. A start point plots as 0. For
				// types other than 2 it is completed / (since + completed) * 100. Example:
				// completed 20 and since 80 give 20. If both are 0, the float division gives NaN
				// and Math.round returns 0.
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
			
			// Every sample flagged in isShortage gets a vertical out-of-memory line, whether or
			// not the oome label is enabled. The oome flag only controls drawOOM.
			if(gi.outOfHeapSpace != null && isShortage[seg]) {
				if (oome)
					drawOOM(x1, g);
				g.setStroke(dashed);
				g.setColor(cfg.oome);
				g.drawLine(x1, 40, x1, dimension.height - 50); // oome
			}
		}
		
		// The clip is removed before the final output, so the headless caption can sit above the
		// plot area.
		g.setClip(null);		
		g.setColor(fg);

		// jp is passed as the image observer when the off-screen image is copied to the panel's
		// Graphics.
		if(!headless) {
			((Graphics2D) graphics).drawImage(bi, 0, 0, jp);
		} else {
			g.drawString("Example Pattern Modeling and Analysis Tool for Java Garbage Collector by Sam Sample (C) Copyright Example Corp. 2004-2014 All Rights Reserved",80,33);
			// Files are named prefix_seq.png. seq is incremented before the write, so a failed
			// write still uses up its number. A write failure is only printed, and the tag is
			// still returned for that file name.
			String fileName = prefix + "_" + seq + ".png";
			File outputfile = null;
			
			try {
				outputfile = new File(fileName);
    			seq++;
				ImageIO.write(bi, "png", outputfile);
			} catch (Exception e) {
				System.out.println(e);
			}
			
			// The tag's width and height come from cfg, which matches the dimension used for
			// headless drawing.
			return "<img alt=\""+outputfile.getName()+ "\" height=" + cfg.height + " src=\"" + outputfile.getName() + 	"\" width=" + cfg.width +  ">";
		}
		
		return null;
	}
	
}
