package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Draw2D figure that plots CPU, paging and virtual memory over time for one ProjectRecord, with
 * optional thread dump markers, and handles zoom, centering and drag panning by mouse. The visible
 * time window is lx..rx in milliseconds, and il..ir are the sample indexes that cover it.
 */
public class ChartFigure extends Figure {
	
	boolean threadDump = true;
	
	public boolean isThreadDump() {
		return threadDump;
	}
	public void setThreadDump(boolean threadDump) {
		this.threadDump = threadDump;
	}
	// which chart should be drawn
	boolean cpu = true;
	boolean memory = true;
	boolean paging = true;
	
	int center;// to remember where to move later
	
	int oldX;
	
	Rectangle clipRect;
	
	// zoom level of x axis
	long zoom;
	long oldZoom;
	
	RoundedRectangle bubble = null;
	BubbleFigure bf = null;
	
	int il = 0;// index for left x boundary
	int ir = 0;// index for right x boundary
	long lx = 0;// left x boundary
	long rx = 0;// right x boundary
	
	long newLx = 0;
	long newRx = 0;
	
	Rectangle dimension = null;
	
	int y = 50;// default distance from the bottom
	
	int selectedIndex;// keep track of selected index for zooming in and out
	long seletectedTimeStamp;
	
	boolean zoomIn;
	boolean zoomOut;
	boolean zoomCenter;
	boolean centerNow;
	boolean move;
	boolean drag;
	
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d");
	SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	
	static final int XFACTOR = 60;// pixel size between each x tick
	
	static final int leftMargin = 50;// margin on the left
	static final int rightMargin = 30;
	static final int bottomMargin = 50;
	static final int topMargin = 20;
	
	ChartData cd = null;
	
	public ProjectRecord pr = null;
	
	long f = 0;
	long l = 0;
	
	boolean hasThreadDump = false;
	
	/**
	 * Constructor
	 * @param pr
	 */
	public ChartFigure(ProjectRecord pr) {
		this.pr = pr;
		if(pr == null) {
			cd = null;
		} else {
			cd = new ChartData(pr.getEntryList());
		}
		bf = new BubbleFigure();
		add(bf);
		
		if(pr != null) {
			if(pr.hasThreadDump()) {
				hasThreadDump = true;
				f = pr.getFirstTimeStampThreadDump();
				l = pr.getLastTimeStampThreadDump();
			}
		}
		
		bubble = new RoundedRectangle();
		bubble.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
		bubble.setFill(true);
		bubble.setBounds(new Rectangle(100, 100, 150, 50));
		bubble.setOpaque(false);
		// With no project there is nothing to window or to point at: the chart stays empty.
		if(cd == null) return;
		
		// calculate the current left and right x boundary
		il = 0;
		// The initial window covers every sample. It is widened below to include the thread dump
		// times when those fall outside it.
		ir = cd.getSize() - 1;
		lx = cd.getTimeStamp(il);
		rx = cd.getTimeStamp(ir);
		if(hasThreadDump) {
			if(f < lx) lx = f;
			if(l > rx) rx = l;
		}
		
		
		// zoom and oldZoom start equal, so the first paint does not rescale.
		zoom = oldZoom = rx - lx;
		
		addMouseListener(new MouseListener(){

			@Override
			public void mouseDoubleClicked(MouseEvent e) {
				if(isDrag()) setDrag(false);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if(isDrag()) setDrag(false);
				// In move mode a press only records the start x for the drag. Panning itself
				// happens on release.
				if(isMove()) {
					setOldX(e.x);
					repaint();
					return;
				}
				
				// need to determine where mouse clicked
				// to do this, we need to trim left and right margins
				float ratio2 = (e.x - (float) leftMargin) / ((float) dimension.width - leftMargin - rightMargin);
				
				// find out closest timestamp that corresponds to e.x
				long selectedTS = lx + (long) ((rx - lx) * ratio2); 
				
				int selectedIdx = il;
				// Linear scan for the sample nearest selectedTS within il..ir. An exact match
				// stops the scan. Otherwise the first later sample is compared with the one before
				// it, and a tie goes to the later sample. If every sample is earlier, the last
				// one, ir, is used.
				for(int i = il; i <= ir; i++) {
					// To find closest ts
					if(cd.getTimeStamp(i) == selectedTS) {
						selectedIdx = i;
						break;
					} else if (cd.getTimeStamp(i) <= selectedTS) {
						selectedIdx = i;
					} else {
						// first timestamp past selectedTS (ceil)
						selectedIdx = i;
						
						// need to find out ceil or floor by subtracting
						if(selectedIdx != il) {
							if(selectedTS - cd.getTimeStamp(selectedIdx - 1)
									< cd.getTimeStamp(selectedIdx) - selectedTS) {
								selectedIdx--;// chosen floor value
							}// else ceil value chosen 
						}
						
						break;
					}
				}
				
				// At most one zoom mode acts per click. In drag mode the selection is stored, but
				// nothing is repainted.
				setCenter(e.x);
				
				if(isZoomIn()) {
					setOldZoom(getZoom());
					setZoom(getZoom() / 2);
					setSelectedIndex(selectedIdx);
					setSeletectedTimeStamp(selectedTS);
					repaint();
				} else if (isZoomOut()) {
					setOldZoom(getZoom());
					setZoom(getZoom() * 2);
					setSelectedIndex(selectedIdx);
					setSeletectedTimeStamp(selectedTS);
					repaint();
				} else if (isZoomCenter()) {
					setSelectedIndex(selectedIdx);
					setSeletectedTimeStamp(selectedTS);
					setCenterNow(true);
					repaint();
				} else if (isDrag()) {
					setSelectedIndex(selectedIdx);
					setSeletectedTimeStamp(selectedTS);
				}
				
				ThreadDump td = null;
				if(getPr() != null) {
					td = getClosestThreadDump(getPr(), selectedTS);
				}
				
				NavigationView view = (NavigationView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getActivePage().findView("com.ibm.jinwoo.performance.linux.navigationView");
				
				view.updateData(new Date(selectedTS).toString());
				
				TableViewPart tableView = (TableViewPart) (PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getActivePage()).findView("com.ibm.jinwoo.performance.linux.tableView");
				
				// to update table view
				tableView.updateModel(getPr(), selectedIdx, td, selectedTS);
				
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Pans only when move mode is on and a drag actually happened. A plain click in
				// move mode does nothing here.
				if(isMove() && isDrag()) {
					// The pan amount is the drag distance as a fraction of the plot width.
					// Dragging to the right gives a negative ratio, so the window center moves
					// earlier in time. For example, a 100 px drag on a 500 px plot shifts it by
					// 20% of the span.
					float ratio2 = ((float) getOldX() - (float) e.x) / ((float) dimension.width - leftMargin - rightMargin);
					// find out closest timestamp
					long selectedTS = (lx + rx) / 2 + (long) ((rx - lx) * ratio2); 
					int selectedIdx = il;
					for(int i = il; i <= ir; i++) {
						// To find closest ts
						if(cd.getTimeStamp(i) == selectedTS) {
							selectedIdx = i;
							break;
						} else if (cd.getTimeStamp(i) <= selectedTS) {
							selectedIdx = i;
						} else {
							// first timestamp past selectedTS (ceil)
							selectedIdx = i;
							
							// need to find out ceil or floor by subtracting
							if(selectedIdx != il) {
								if(selectedTS - cd.getTimeStamp(selectedIdx - 1)
										< cd.getTimeStamp(selectedIdx) - selectedTS) {
									selectedIdx--;// chosen floor value
								}// else ceil value chosen 
							}
							
							break;
						}
					}
					setSelectedIndex(selectedIdx);
					setSeletectedTimeStamp(selectedTS);
					setCenterNow(true);
					setDrag(false);
					repaint();
				}
			}
			
		});
		
		addMouseMotionListener(new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
				// Marks that the press turned into a drag. The flag is cleared on release, double
				// click or the next press.
				if(!isDrag()) {
					setDrag(true);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseHover(MouseEvent e) {
				int newX = e.x;
				int newY = e.y;
				// we need to figure out which corresponding ts you are pointing at
				// to do this, we need to trim left and right margins
				float ratio2 = ((float) e.x - (float) leftMargin) / ((float) dimension.width - (float) leftMargin - (float) rightMargin);
				
				// find out closest timestamp that corresponds to e.x
				long selectedTS = lx + (long) ((rx - lx) * ratio2); 
				
				int selectedIdx = il;
				for(int i = il; i <= ir; i++) {
					// To find closest ts
					if(cd.getTimeStamp(i) == selectedTS) {
						selectedIdx = i;
						break;
					} else if (cd.getTimeStamp(i) <= selectedTS) {
						selectedIdx = i;
					} else {
						// first timestamp past selectedTS (ceil)
						selectedIdx = i;
						
						// need to find out ceil or floor by subtracting
						if(selectedIdx != il) {
							if(selectedTS - cd.getTimeStamp(selectedIdx - 1)
									< cd.getTimeStamp(selectedIdx) - selectedTS) {
								selectedIdx--;// chosen floor value
							}// else ceil value chosen 
						}
						
						break;
					}
				}
				
				// Flips the bubble to the left when it would come within 200 px of the right edge.
				// It is also pushed down when the pointer is near the top, so that it stays inside
				// the figure.
				if(getBounds().width < e.x + 200) {
					newX = e.x - 200;
				}
				if(e.y < topMargin + 30) {
					newY = e.y + 50;
				}
				
				bf.setLocation(new Point(newX,newY - 50));
				bf.setSize(250, 60);
				bf.setMessages(
					new Date(selectedTS).toString(),
					"CPU usage : " + numberFormatter.format(cd.getCpu(selectedIdx)) + "%",
					"");
				bf.setVisible(true);
				
				
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				// Any movement hides the bubble again, so it shows only while the pointer rests.
				if(bf != null) bf.setVisible(false);
			}
			
		});
	}

	@Override
	public void paint(Graphics g) {
		if(cd == null) {
			return;
		}
		
		// reset line width
		g.setLineWidth(1);
		
		dimension = getBounds();
		// draw the frame, left margin = 50, right margin = 30, bottom margin = 50
		g.setForegroundColor(ColorConstants.gray);
		// clip is used to clip an area of drawing
		// left, upper, right, and lower
		// initialize a clip area
		clipRect = new Rectangle(leftMargin - 1, 19, dimension.width - leftMargin - rightMargin + 1, dimension.height - bottomMargin - topMargin + 1);
		g.drawRectangle(leftMargin - 4, 16, dimension.width - leftMargin - rightMargin + 7, dimension.height - bottomMargin - topMargin + 7);
		g.drawRectangle(leftMargin - 1, 19, dimension.width - leftMargin - rightMargin + 1, dimension.height - bottomMargin - topMargin + 1);
		
		// center the window on the selected timestamp
		if(isCenterNow()) {
			// Recentering keeps the current span and only moves the window so that the selected
			// timestamp sits in the middle.
			long gap = rx - lx;
			newLx = getSeletectedTimeStamp() - gap / 2;
			newRx = getSeletectedTimeStamp() + gap / 2;
			
			// Windows narrower than one second are refused, and lx, rx, il and ir are then left as
			// they were.
			if(Math.abs(newRx - newLx) >= 1000) {
				// ok to resize
				lx = newLx;
				rx = newRx;
				
				boolean boundary = true;
				// ir becomes the first sample at or after rx, so the last drawn segment reaches
				// the right edge. If no sample reaches rx, it falls back to the last index.
				for(int i = 0; i <= cd.getSize() - 1; i++) {
					if(cd.getTimeStamp(i) >= rx) {
						ir = i;
						boundary = false;
						break;
					}
				}
				if(boundary) {
					ir = cd.getSize() - 1;
				} else {
					boundary = true;
				}
				
				// il becomes the last sample at or before lx. If no sample is that early, it falls
				// back to 0.
				for(int i = cd.getSize() - 1; i >= 0; i--) {
					if(cd.getTimeStamp(i) <= lx) {
						il = i;
						boundary = false;
						break;
					}
				}
				if(boundary) {
					il = 0;
				}
			}
			
			setCenterNow(false);
			
		} else if (zoom != oldZoom) {
			// when old zoom is different from zoom
			long gap = rx - lx;
			if(isZoomIn()) {
				// Zoom in halves the span, using gap/4 on each side, around the nearest sample
				// rather than the raw clicked time. For example, a 40 s window becomes 20 s.
				newLx = cd.getTimeStamp(selectedIndex) - gap / 4;
				newRx = cd.getTimeStamp(selectedIndex) + gap / 4;
			} else if (isZoomOut()) {
				// Zoom out doubles the span, using gap on each side. For example, a 40 s window
				// becomes 80 s.
				newLx = cd.getTimeStamp(selectedIndex) - gap;
				newRx = cd.getTimeStamp(selectedIndex) + gap;
			}
			
			if(Math.abs(newRx - newLx) >= 1000) {
				// ok to resize
				lx = newLx;
				rx = newRx;
				
				// As in the centering branch, if no sample qualifies, ir falls back to the
				// last index and il falls back to 0.
				ir = cd.getSize() - 1;
				for(int i = 0; i <= cd.getSize() - 1; i++) {
					if(cd.getTimeStamp(i) >= rx) {
						ir = i;
						break;
					}
				}
				
				il = 0;
				for(int i = cd.getSize() - 1; i >= 0; i--) {
					if(cd.getTimeStamp(i) <= lx) {
						il = i;
						break;
					}
				}
				
				oldZoom = zoom;
			} else {
				zoom = oldZoom;
			}
		}
		
		long xw = rx - lx;// x window size
		long yw = cd.getMaxCpu();
		long ywp = cd.getMaxPage();
		long ywv = cd.getMaxVirtual();
		// Pixels per millisecond horizontally, and pixels per unit for each series vertically.
		// Each series is scaled to its own maximum, so all three fill the full plot height.
		float ratioX = ((float) (dimension.width - leftMargin - rightMargin)) / ((float) xw);
		float ratioY = ((float) (dimension.height - bottomMargin - topMargin)) / ((float) yw);
		float ratioYP = ((float) (dimension.height - bottomMargin - topMargin)) / ((float) ywp);
		float ratioYV = ((float) (dimension.height - bottomMargin - topMargin)) / ((float) ywv);
		
		// first, draw axis label
		g.setForegroundColor(ColorConstants.black);
		
		// draw left time tick
		g.drawString(dateFormatter.format(new Date(lx)), leftMargin - 15, dimension.height - y + 30);
		g.drawString(timeFormatter.format(new Date(lx)), leftMargin - 23, dimension.height - y + 10);
		
		// draw right time tick
		g.drawString(dateFormatter.format(new Date(rx)), dimension.width - rightMargin - 15, dimension.height - y + 30);
		g.drawString(timeFormatter.format(new Date(rx)), dimension.width - rightMargin - 23, dimension.height - y + 10);
		
		// draw x ticks between
		// take care of a case that too many ticks appear
		// XFACTOR pixels between x ticks
		int numberOfxt = (dimension.width - leftMargin - rightMargin) / XFACTOR;
		if(numberOfxt > 1) {
			long delta = (rx - lx) / (long) numberOfxt;
			for(int i = 1; i < numberOfxt; i++) {
				g.setForegroundColor(ColorConstants.black);
				// draw tick label
				g.drawString(dateFormatter.format(new Date(delta * i + lx)),
							(int) (delta * i * ratioX) + leftMargin - 15, dimension.height - y + 30);
				g.drawString(timeFormatter.format(new Date(delta * i + lx)),
						(int) (delta * i * ratioX) + leftMargin - 23, dimension.height - y + 10);
				
				// draw vertical line
				g.setForegroundColor(ColorConstants.lightGray);
				g.setLineStyle(SWT.LINE_DOT);
				g.drawLine((int) (delta * i * ratioX) + leftMargin, topMargin,
						(int) (delta * i * ratioX) + leftMargin, dimension.height - bottomMargin);
			}
		}
		

		// draw the y axis
		int first = getFirstDigit(yw);
		long maxLevel = 0;
		int log = get10(yw);
		
		if(yw > 9) {
			// Rounds the max down to its first two digits. For example, yw 523 gives log 2 and 10
			// * 52, so 520.
			maxLevel = (long) Math.pow(10, (log - 1)) * (long) getSecondDigit(yw);
		} else {
			// Single-digit max. Here log is 0 and first is yw, so maxLevel equals yw.
			maxLevel = ((long) first) * ((long) Math.pow(10, log));
		}
		
		g.setForegroundColor(ColorConstants.black);
		if(maxLevel == 0) {
			g.drawString("CPU %", 10, 2);
		}
		g.drawString("0", 10, dimension.height - bottomMargin - 3);
		
		// left tick
		int t = 0;
		int i = 0;
		while(maxLevel > 0) {
			t = dimension.height - (int) (maxLevel * ratioY) - bottomMargin;
			
			// draw horizontal line to indicate tick
			g.setLineStyle(SWT.LINE_DOT);
			g.setForegroundColor(ColorConstants.lightGray);
			g.drawLine(leftMargin, t, dimension.width - rightMargin, t);
			
			// draw text
			g.setForegroundColor(ColorConstants.black);
			if(i == 0) {
				g.drawString("CPU %", 10, 2);
			}
			g.drawString(numberFormatter.format(maxLevel), 10, t - 7);
			
			// Step between grid lines. A leading 1 means a finer step of 10^(log-1): 150 draws
			// 150, 140, ..., 10. Otherwise the step is 10^log: 520 draws 520, 420, ..., 20. When
			// log is 0, a max of 1 steps by 10 and a max of 7 steps by 1. The loop ends once
			// maxLevel drops to 0 or below.
			if(first == 1) {
				if(log >= 1) {
					maxLevel = maxLevel - (long) (Math.pow(10, (log - 1)));
				} else {
					maxLevel = maxLevel - 10;
				}
			} else {
				maxLevel = maxLevel - (long) (Math.pow(10, (log)));
			}
			i++;
		}
		
		// initialize
		int x1_old = 0;
		int x2_old = 0;
		int y1_old = 0;
		int y2_old = 0;
		
		// initialize paging variables
		int y1_oldp = 0;
		int y2_oldp = 0;
		
		// initialize mem space variables
		int y1_oldv = 0;
		int y2_oldv = 0;
		
		FilePointerEntry entry1 = null;
		FilePointerEntry entry2 = null;
		g.setClip(clipRect);
		// ir is exclusive here because each step draws from sample i1 to i1 + 1.
		for(int i1 = il; i1 < ir; i1++) {
			entry1 = cd.getFilePointerEntry(i1);
			entry2 = cd.getFilePointerEntry(i1 + 1);
			
			int x1 = (int) ((entry1.getTimestamp() - lx) * ratioX) + leftMargin;
			int y1 = dimension.height - (int) (entry1.getCpu() * ratioY) - bottomMargin - 1;
			
			int y1p = dimension.height - (int) (entry1.getPages() * ratioYP) - bottomMargin - 1;
			int y1v = dimension.height - (int) (entry1.getVirtualMemory() * ratioYV) - bottomMargin - 1;
			
			int x2 = (int) ((entry2.getTimestamp() - lx) * ratioX) + leftMargin;
			int y2 = dimension.height - (int) (entry2.getCpu() * ratioY) - bottomMargin - 1;
			
			int y2p = dimension.height - (int) (entry2.getPages() * ratioYP) - bottomMargin - 1;
			int y2v = dimension.height - (int) (entry2.getVirtualMemory() * ratioYV) - bottomMargin - 1;
			
			// The first segment is always drawn. After that, a segment is skipped when its pixel
			// coordinates equal the previous segment's, which happens when many samples collapse
			// onto the same pixels.
			if(i1 == il) {
				if(isCpu()) {
					g.setForegroundColor(ColorConstants.red);
					g.setLineStyle(SWT.LINE_SOLID);
					g.setLineWidth(5);
					g.drawLine(x1, y1, x2, y2);
				}
				if(isPaging()) {
					g.setForegroundColor(ColorConstants.blue);
					g.setLineStyle(SWT.LINE_SOLID);
					g.setLineWidth(3);
					g.drawLine(x1, y1p, x2, y2p);
				}
				if(isMemory()) {
				g.setForegroundColor(ColorConstants.green);
				g.setLineStyle(SWT.LINE_SOLID);
				g.setLineWidth(2);
					g.drawLine(x1, y1v, x2, y2v);
				}
				
				x1_old = x1;
				x2_old = x2;
				
				y1_old = y1;
				y2_old = y2;
				
				y1_oldp = y1p;
				y2_oldp = y2p;
				
				y1_oldv = y1v;
				y2_oldv = y2v;
			}
			
			else {
				// do nothing if already on the same coordinates
				if(isCpu() && (x1 != x1_old || y1 != y1_old || x2 != x2_old || y2 != y2_old)) {
					g.setForegroundColor(ColorConstants.red);
					g.setLineStyle(SWT.LINE_SOLID);
					g.setLineWidth(5);
					g.drawLine(x1, y1, x2, y2);
				}
				
				if(isPaging() && (x1 != x1_old || y1p != y1_oldp || x2 != x2_old || y2p != y2_oldp)) {
					g.setForegroundColor(ColorConstants.blue);
					g.setLineStyle(SWT.LINE_SOLID);
					g.setLineWidth(3);
					g.drawLine(x1, y1p, x2, y2p);
				}
				
				if(isMemory() && (x1 != x1_old || y1v != y1_oldv || x2 != x2_old || y2v != y2_oldv)) {
					g.setForegroundColor(ColorConstants.green);
					g.setLineStyle(SWT.LINE_SOLID);
					g.setLineWidth(2);
					g.drawLine(x1, y1v, x2, y2v);
				}
				x1_old = x1;
				x2_old = x2;
				y1_old = y1;
				y2_old = y2;
				
				y1_oldp = y1p;
				y2_oldp = y2p;
				
				y1_oldv = y1v;
				y2_oldv = y2v;
			}
		}
		
		// draw thread dump
		if(isThreadDump() && hasThreadDump) {
			g.setLineWidth(1);
			// Every thread dump is drawn, and the clip hides those outside lx..rx.
			for(int i1 = 0; i1 < pr.getThreadDumpList().size(); i1++) {
				g.setForegroundColor(ColorConstants.red);
				g.setLineStyle(SWT.LINE_DOT);
				int x1 = (int) ((((ThreadDump) (pr.getThreadDumpList().get(i1))).timeStamp - lx) * ratioX) + leftMargin;
				g.drawLine(x1, topMargin, x1, dimension.height - bottomMargin);
			}
		}
		
		// needs to set it back after jobs are done
		g.setClip(dimension);
		
		// Called last so the bubble figure paints on top of the chart.
		super.paint(g);
	}

	@Override
	public void handleMousePressed(MouseEvent event) {
		super.handleMousePressed(event);
	}
	
	// To find out first digit
	// e.g. 500 -> return 5
	public int getFirstDigit(long x) {
		int i = 0;
		long y = x;
		while((x = x / 10) >= 1) {
			// Returns the leading digit only. For example, 500 gives 5 and 7 gives 7.
			y = x;
			i++;
		}
		return (int) y;
	}
	
	public int getSecondDigit(long x) {
		int i = 0;
		long y = x;
		// Returns the leading two digits when x is 100 or more. For example, 523 gives 52. For x
		// below 100, x itself is returned unchanged, so 45 gives 45.
		while((x = x / 10) >= 10) {
			y = x;
			i++;
		}
		return (int) y;
	}
	
	public int get10(long x) {
		int i = 0;
		// Returns the number of digits minus one. For example, 500 gives 2 and 7 gives 0.
		while((x = x / 10) >= 1) {
			i++;
		}
		return i;
	}

	public ProjectRecord getPr() {
		return pr;
	}

	public void setPr(ProjectRecord pr) {
		this.pr = pr;
	}
	
	// Find the thread dump whose timestamp is closest to ts
	
	public ThreadDump getClosestThreadDump(ProjectRecord r, long ts) {
		if (r == null) return null;
		if(r.getThreadDumpList().size() == 0) return null;
		if(r.getThreadDumpList().size() == 1) return ((ThreadDump) (r.getThreadDumpList().get(0)));
		
		ThreadDump result = ((ThreadDump) (r.getThreadDumpList().get(0)));
		long gap = Math.abs(ts - result.timeStamp); 
		ThreadDump temp = null;
		long tempGap = 0;
		for(int i = 1; i < r.getThreadDumpList().size(); i++) {
			temp = ((ThreadDump) (r.getThreadDumpList().get(i)));
			tempGap = Math.abs(ts - temp.timeStamp);
			if(tempGap < gap) {
				result = temp;
				gap = tempGap;
			}
		}
		return result;
	}

	public boolean isZoomIn() {
		return zoomIn;
	}

	public void setZoomIn(boolean zoomIn) {
		this.zoomIn = zoomIn;
	}

	public int getCenter() {
		return center;
	}

	public void setCenter(int center) {
		this.center = center;
	}

	public long getZoom() {
		return zoom;
	}

	public void setZoom(long zoom) {
		this.zoom = zoom;
	}

	public long getOldZoom() {
		return oldZoom;
	}

	public void setOldZoom(long oldZoom) {
		this.oldZoom = oldZoom;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public long getSeletectedTimeStamp() {
		return seletectedTimeStamp;
	}

	public void setSeletectedTimeStamp(long seletectedTimeStamp) {
		this.seletectedTimeStamp = seletectedTimeStamp;
	}

	public boolean isZoomOut() {
		return zoomOut;
	}

	public void setZoomOut(boolean zoomOut) {
		this.zoomOut = zoomOut;
	}

	public boolean isZoomCenter() {
		return zoomCenter;
	}

	public void setZoomCenter(boolean zoomCenter) {
		this.zoomCenter = zoomCenter;
	}

	public boolean isCenterNow() {
		return centerNow;
	}

	public void setCenterNow(boolean centerNow) {
		this.centerNow = centerNow;
	}

	public boolean isMove() {
		return move;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

	public boolean isDrag() {
		return drag;
	}

	public void setDrag(boolean drag) {
		this.drag = drag;
	}

	public int getOldX() {
		return oldX;
	}

	public void setOldX(int oldX) {
		this.oldX = oldX;
	}

	public boolean isCpu() {
		return cpu;
	}

	public void setCpu(boolean cpu) {
		this.cpu = cpu;
	}

	public boolean isMemory() {
		return memory;
	}

	public void setMemory(boolean memory) {
		this.memory = memory;
	}

	public boolean isPaging() {
		return paging;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}
}
