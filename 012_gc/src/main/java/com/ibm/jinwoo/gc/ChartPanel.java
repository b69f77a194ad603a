/*
 * Draws a garbage-collection chart in a Swing panel and turns mouse input on it into cursor
 * readouts, zoom changes and detail windows. The chart engine in ce draws the full chart in
 * paintComponent. It also supplies the margins, visible time range, index range and scale factors
 * that each handler here uses to map a pixel x to the nearest sample index. Moving the mouse draws
 * XOR markers and a line at that sample; pressing and dragging draws an XOR band that becomes a
 * precision zoom on release; clicking opens views for the sample or steps the zoom. The fields
 * oldX and oldXD remember what was last drawn in XOR mode, so it can be erased by drawing it
 * again.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Panel that handles drag and move events itself; clicks, presses and releases go through the
 * inner IvjEventHandler.
 */
public class ChartPanel
extends JPanel
implements java.awt.event.MouseMotionListener {
	/**
	 * Fill color for the drag band, which is drawn in XOR mode against the background, so drawing
	 * the same band twice removes it.
	 */
	Color lightBlue = new Color(255,255,204);
        /**
         * Set by mouseDragged and cleared by released; a release zooms only when a drag step
         * happened after the press.
         */
        boolean inDrag=false;
	/**
	 * Optional owning frame; when set, mouseMoved draws the cursor readout only while that frame
	 * is selected.
	 */
	public HeapFrame heapFrame = null;
	/**
	 * Created only by the four-argument constructor; this panel reads its margins, dimension,
	 * visible time range lx..rx, index range il..ir and scale factors, and writes its zoom, center
	 * and mode fields.
	 */
	ChartEngine ce;
	GCInfo gi;
	GCAnalyzer gca;
	 /**
	  * Sample index of the cursor markers last drawn by mouseMoved, or -1 when nothing is on
	  * screen to erase; every zoom and repaint sets it back to -1.
	  */
	 int oldX = -1;
	 /**
	  * Sample index where the last drag band ended, or -1 before the first drag step after a
	  * press; released uses it as the second end of the zoom.
	  */
	 int oldXD = -1;
	 /**
	  * Sample index under the press point, or -1 when the press landed in a side margin;
	  * mouseDragged draws nothing while it is negative.
	  */
	 int pressedIndex = -1;      
	 int pressedX = -1;
	 int pressedY = -1;
	 static  NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	 IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Single mouse listener registered by initConnections; each method ignores events whose source
	 * is not this panel.
	 */
	class IvjEventHandler implements java.awt.event.MouseListener {
public void mouseClicked(java.awt.event.MouseEvent e) {
			// Goes through connEtoC1 so any exception thrown while handling the click is printed
			// rather than leaving the listener.
			if (e.getSource() == ChartPanel.this)
				connEtoC1(e);
		};
public void mouseEntered(java.awt.event.MouseEvent e) {};
public void mouseExited(java.awt.event.MouseEvent e) {};
public void mousePressed(java.awt.event.MouseEvent e) {
			if (e.getSource() == ChartPanel.this) {
			      // Resetting oldXD makes the first drag step draw a band without trying to erase
			      // one left from an earlier drag.
			      oldXD = -1;
			      pressedX = e.getX();
			      pressedY = e.getY();
			      // Becomes -1 when the press is outside the horizontal margins; the vertical
			      // bounds are not checked here.
			      pressedIndex = getIndexFromX(pressedX);
			}
		};
		/**
		 * Delegates to released to finish any drag in progress.
		 */
		public void mouseReleased(java.awt.event.MouseEvent e) {
                if (e.getSource() == ChartPanel.this) {
			released(e);
		}
	};
}	
/**
 * Switches the engine to precision zoom between two sample indices, which released passes as the
 * press index and last drag index in either order, then redraws; oldX is cleared because the
 * repaint wipes the XOR cursor.
 */
public void zoom(int precisionZoomX1,int precisionZoomX2) {
                ce.precisionZoom = true;
                ce.precisionZoomX1 = precisionZoomX1;
                ce.precisionZoomX2 = precisionZoomX2;
                oldX = -1;
		repaint();
}
        /**
         * Zooms only if a drag step actually drew a band, then resets all press and drag state so
         * the next press starts fresh; the band left on screen is removed by the repaint that zoom
         * asks for.
         */
        public void released(java.awt.event.MouseEvent e) {       
                if (inDrag && oldXD >= 0){
                        zoom(pressedIndex,oldXD);
                }
                inDrag=false;
		pressedX = -1;
		pressedY = -1;
		pressedIndex = -1;
        }
public ChartPanel() {
	super();
	initialize();
}
/**
 * Stores the data and analyzer, sets up the panel and listeners, then builds the chart engine for
 * the given size from the analyzer's cfg, passing this panel to it.
 */
public ChartPanel(GCInfo gi,GCAnalyzer gca,int width,int height) {
	super();
	this.gi = gi;
	this.gca = gca;
	initialize();
	ce = new ChartEngine(gi,gca.cfg,width,height,false,null,this,null);
}
/**
 * Constructors taking layout or buffering options skip initialize, so they register no listeners
 * and leave ce null.
 */
public ChartPanel(java.awt.LayoutManager layout) {
	super(layout);
}
public ChartPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
public ChartPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Accepts clicks only inside the plot area, x from leftMargin to width minus rightMargin and y
 * from 20 to height minus 50; ce.center is assigned before these checks, so it holds this x even
 * when the click is rejected.
 */
public void chartPanel_MouseClicked(MouseEvent e) {
	ce.center = e.getX();
	if (ce.center > ce.dimension.width-ce.rightMargin)
		return;
	if (ce.center < ce.leftMargin)
		return;
	if (e.getY() > ce.dimension.height-50)
		return;
	if (e.getY() < 20)
		return;
	// In selection mode the clicked sample is found the same way getIndexFromX finds it and its
	// views are opened; the zoom steps below run whether or not selection mode is on.
	if (ce.select) {
	int i = -1;
	oldX = -1;
	// Fraction of the plot width left of the click: leftMargin 50, rightMargin 50, width 700 and x
	// 200 give r = 150 / 600 = 0.25.
	float r = ((float) ce.center - ce.leftMargin)
		/ ((float) ce.dimension.width - ce.leftMargin - ce.rightMargin);
	// Timestamp under the click: with lx 1000, rx 5000 and r 0.25, l = 1000 + 4000 * 0.25 = 2000.
	long l = ce.lx + (long) ((ce.rx - ce.lx) * r);
	i = ce.il;
	// Linear scan for the first visible sample at or after l; if l lies beyond every visible
	// sample, i stays il.
	for (int ii = ce.il; ii <= ce.ir; ii++) {
		if (ce.gi.timestamp[ii] == l) {
			i = ii;
			break;
		} else if (ce.gi.timestamp[ii] > l) {
			i = ii;
			if (i != ce.il) {
				long prev = l - ce.gi.timestamp[i-1];
				long next = ce.gi.timestamp[i] - l;
				if (prev < next)
					i--;
			}
			break;
		}
	}
	showTable(i);
	}
	// Vertical zoom doubles or halves zoomY per click and keeps the old value in oldZoomY;
	// zoomOutY is consulted only when zoomInY is off.
	if (ce.zoomInY) {
		ce.oldZoomY = ce.zoomY;
		ce.zoomY = ce.zoomY * 2f;
		oldX = -1;
		repaint();
	} else if (ce.zoomOutY) {
		ce.oldZoomY = ce.zoomY;
		ce.zoomY = ce.zoomY / 2f;
		oldX = -1;
		repaint();
	} 
	// Horizontal zoom: zoomIn halves ce.zoom and zoomOut doubles it, saving the previous value in
	// oldZoom; zoomCenter sets oldZoom to -1 with ce.center already set to this x. Each branch
	// clears oldX because the repaint wipes the cursor.
	if (ce.zoomIn) {
			ce.oldZoom = ce.zoom;
			ce.zoom = ce.zoom/2;
  			oldX = -1;
			repaint();
	} else if (ce.zoomOut) {
			ce.oldZoom = ce.zoom;
			ce.zoom = ce.zoom*2;
  			oldX = -1;
			repaint();
	} else if (ce.zoomCenter) {
			ce.oldZoom = -1;
  			oldX = -1;
			repaint();
	}
}
/**
 * Wraps the click handler so any Throwable is printed by handleException instead of propagating
 * out of the listener.
 */
private void connEtoC1(MouseEvent e) {
	try {
		chartPanel_MouseClicked(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Prints the exception and its stack trace to standard output; nothing is rethrown, so the caller
 * carries on.
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
	/**
	 * Registers this panel for drag and move events and the inner handler for clicks, presses and
	 * releases; initialize calls it as its last step.
	 */
	private void initConnections() throws Exception {
	this.addMouseMotionListener(this);
	this.addMouseListener(ivjEventHandler);
}
/**
 * Sets up the panel and its mouse listeners.
 */
private void initialize() {
	try {
		setName("ChartPanel");
		setLayout(null);
		setBackground(new java.awt.Color(204,204,204));
		// Default size that main uses to size its frame; the minimum keeps layouts from shrinking
		// the panel below 300 by 200.
		setSize(696, 416);
		setMinimumSize(new java.awt.Dimension(300, 200));
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows a bare panel in its own frame, and closing the window ends the JVM; the frame is shown
 * first so its insets are known, then grown by them so the content area matches the panel's
 * default size.
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new javax.swing.JFrame();
		ChartPanel aChartPanel;
		aChartPanel = new ChartPanel();
		frame.setContentPane(aChartPanel);
		frame.setSize(aChartPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Relies on ce being set, as only the four-argument constructor does.
 */
public void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
                ce.drawChart(g);
		oldX = -1;  // the repaint cleared the last cursor mark, so there is nothing to erase
}
public void saveChart() {

}
/**
 * Opens two internal frames on the analyzer's desktop for sample i: a sortable table filled by a
 * background GCTableThread, and a text view of the log file from that sample's file offset.
 */
public void showTable(int i) {
	HeapFrame cf;
	String frameName = gi.file.getName() + " GC View";
	cf = new HeapFrame(frameName,gi);
	cf.setFrameIcon(new ImageIcon(this.getClass().getResource("/list.gif")));
	cf.fileName = gi.file.getName();
	JTable table = new JTable();
	table.setDragEnabled(true);
	table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
	cf.JScrollPaneSetViewportView(table);
	cf.setSize(600, 300);
	gca.getJDesktopPane1().add(cf);
	gca.getJDesktopPane1().getDesktopManager().activateFrame(cf);
	try {
		cf.setSelected(true);
	} catch (java.beans.PropertyVetoException ee) {
		ee.printStackTrace();
	}
	// The thread is started after its frame is on the desktop, and start returns at once, so the
	// click handler does not wait for the table to fill.
	Thread t = new GCTableThread(table, gi, gca, cf, i);
	t.start();

	
	JInternalFrame contentFrame = new JInternalFrame(gi.file.getName() + " Source View");
	contentFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/list.gif")));
	JinwooDynamicTextPane scrollpane = null;
	// For the last sample there is no next offset, so -1 is passed as the end; otherwise the view
	// spans from this sample's offset up to the next sample's.
	if (i+1 >= gi.filePointer.length) {
		scrollpane = new JinwooDynamicTextPane(gi.file,gi.filePointer[i],-1L);
	} else {
		scrollpane = new JinwooDynamicTextPane(gi.file,gi.filePointer[i],gi.filePointer[i+1]);
	}
	contentFrame.setContentPane(scrollpane);
	contentFrame.setVisible(true);
	contentFrame.setSize(600, 300);
	contentFrame.setClosable(true);
	contentFrame.setResizable(true);
	contentFrame.setMaximizable(true);
	contentFrame.setIconifiable(true);
	gca.getJDesktopPane1().add(contentFrame);
	gca.getJDesktopPane1().getDesktopManager().activateFrame(contentFrame);
	try {
		contentFrame.setSelected(true);
	} catch (java.beans.PropertyVetoException e) {
		e.printStackTrace();
	}
}
	/**
	 * Maps a panel x to the index of the visible sample with the nearest timestamp, or -1 in a
	 * side margin, using the same width fraction and nearest-sample scan as the click, drag and
	 * move handlers; when no visible sample is at or after the computed time, il is returned.
	 */
	public int getIndexFromX(int leftX) {
	if (leftX > ce.dimension.width - ce.rightMargin)
		return -1;
	if (leftX < ce.leftMargin)
		return -1;
	float r = ((float) leftX - ce.leftMargin)
		/ ((float) ce.dimension.width - ce.leftMargin - ce.rightMargin);
	long l = ce.lx + (long) ((ce.rx - ce.lx) * r);
	int i = ce.il;
	for (int ii = ce.il; ii <= ce.ir; ii++) {
		if (ce.gi.timestamp[ii] == l) {
			i = ii;
			break;
		} else if (ce.gi.timestamp[ii] > l) {
			i = ii;
			if (i != ce.il) {
				long prev = l - ce.gi.timestamp[i-1];
				long next = ce.gi.timestamp[i] - l;
				if (prev < next)
					i--;
			}
			break;
		}
	}
	return i;
}
/**
 * Draws the band between the pressed sample and the sample under the mouse; inDrag is set before
 * any check, so released sees a drag even on steps where no band was drawn.
 */
public void mouseDragged(java.awt.event.MouseEvent e) {
        inDrag = true;
        // Without a valid start index there is no band to draw.
        if (pressedX < 0 || pressedIndex < 0)
                return;
        ce.center = e.getX();
        if (ce.center > ce.dimension.width-ce.rightMargin)
                return;
        if (ce.center < ce.leftMargin)
                return;
        if (e.getY() > ce.dimension.height-50) 
                return;
        if (e.getY() < 20) 
                return;  
        // Same pixel-to-sample mapping as getIndexFromX.
        float r = ((float)ce.center-ce.leftMargin) / ((float)ce.dimension.width-ce.leftMargin-ce.rightMargin);
        long l = ce.lx+(long)((ce.rx-ce.lx)*r);
        int i = ce.il;
        for (int ii=ce.il;ii<=ce.ir;ii++) {
                if (ce.gi.timestamp[ii] == l) {
                        i = ii;
                        break;
                } else if (ce.gi.timestamp[ii] > l) {
                        i=ii;
                        if (i != ce.il) {
                                long prev = l - ce.gi.timestamp[i-1];
                                long next = ce.gi.timestamp[i] - l;
                                if ( prev < next)
                                        i--;
                        }
                        break;
                }
        }
        // In XOR mode, drawing the same rectangle twice restores the pixels beneath it, which is
        // how the previous band gets erased.
        Graphics g = getGraphics();
        g.setXORMode(getBackground());
        g.setColor(lightBlue);
  	// Erase the previous band by drawing it again; the lower index gives the left edge, and the
  	// width is the timestamp gap times ratioX.
  	if (oldXD >= 0) {
		if (pressedIndex > oldXD) {
			// E.g. lx 1000, ratioX 0.15, leftMargin 50 and timestamps 2000 and 3000 give left = 50
			// + 1000 * 0.15 = 200 and width 150, spanning y 20 to height minus 50.
			g.fillRect(ce.leftMargin+(int)((gi.timestamp[oldXD]-ce.lx)*ce.ratioX),20,(int)((gi.timestamp[pressedIndex]-gi.timestamp[oldXD])*ce.ratioX),ce.dimension.height-50-20);
		} else {
			g.fillRect(ce.leftMargin+(int)((gi.timestamp[pressedIndex]-ce.lx)*ce.ratioX),20,(int)((gi.timestamp[oldXD]-gi.timestamp[pressedIndex])*ce.ratioX),ce.dimension.height-50-20);
		}
	}
	// Draw the new band out to the current sample with the same rule.
	if (pressedIndex > i) {
                g.fillRect(ce.leftMargin+(int)((gi.timestamp[i]-ce.lx)*ce.ratioX),20,(int)((gi.timestamp[pressedIndex]-gi.timestamp[i])*ce.ratioX),ce.dimension.height-50-20);
	} else {
                g.fillRect(ce.leftMargin+(int)((gi.timestamp[pressedIndex]-ce.lx)*ce.ratioX),20,(int)((gi.timestamp[i]-gi.timestamp[pressedIndex])*ce.ratioX),ce.dimension.height-50-20);
	}
        // Remember this end so the next drag step can erase it and the release can zoom to it.
        oldXD = i;
}
	public void mouseReleased(java.awt.event.MouseEvent e) {
		System.out.println("released at " + e.getX());
	}
	/**
	 * Shows a readout for the sample nearest the mouse: XOR markers on each enabled series, a gray
	 * vertical line, the sample's time at the top and its GC number at the bottom; the previous
	 * readout at oldX is drawn again first to erase it.
	 */
	public void mouseMoved(java.awt.event.MouseEvent e) {
		// With an owning frame set, moves are ignored unless that frame is selected.
		if (heapFrame != null)
			if (! heapFrame.isSelected())
				return;
		ce.center = e.getX();
		if (ce.center > ce.dimension.width-ce.rightMargin)
			return;
		if (ce.center < ce.leftMargin)
			return;
		if (e.getY() > ce.dimension.height-50) 
			return;
		if (e.getY() < 20) 
			return;
		float r = ((float) ce.center - ce.leftMargin)
				/ ((float) ce.dimension.width - ce.leftMargin - ce.rightMargin);
		long l = ce.lx + (long) ((ce.rx - ce.lx) * r);
		int i = ce.il;
		for (int ii = ce.il; ii <= ce.ir; ii++) {
			if (ce.gi.timestamp[ii] == l) {
				i = ii;
				break;
			} else if (ce.gi.timestamp[ii] > l) {
				i = ii;
				if (i != ce.il) {
					long prev = l - ce.gi.timestamp[i - 1];
					long next = ce.gi.timestamp[i] - l;
					if (prev < next)
						i--;
				}
				break;
			}
		}

		// All markers, the line and the labels are drawn in XOR mode, so drawing them again with
		// the same data removes them.
		Graphics g = getGraphics();
		g.setXORMode(getBackground());
		Color color = null;
		Color colorB = null;
		Color colorBB = null;
    	int up = 0;
    	// Erase the readout at oldX, using the same flags, colors and positions as the drawing
    	// block below so each XOR shape cancels its earlier copy.
    	if (oldX >= 0) {
		if (ce.free) {
				g.setColor(ce.cfg.free);
				// Each marker is an 8 by 8 circle centred on x = leftMargin + (timestamp - lx) *
				// ratioX and y = height - 50 - value * ratioY, hence the -4 shifts; e.g. value 200
				// with ratioY 0.5 on a 416-high panel centres at y 416 - 100 - 50 = 266.
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.free[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeSOA) {
				g.setColor(ce.cfg.freeSOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeSOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeLOA) {
				g.setColor(ce.cfg.freeLOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeLOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeBefore) {
				g.setColor(ce.cfg.freeBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeBeforeSOA) {
				g.setColor(ce.cfg.freeBeforeSOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBeforeSOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeBeforeLOA) {
				g.setColor(ce.cfg.freeBeforeLOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBeforeLOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeN) {
				g.setColor(ce.cfg.freeN);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeNursery[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freePAfter) {
				g.setColor(ce.cfg.freePAfter);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freePerm[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freePBefore) {
				g.setColor(ce.cfg.freePBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freePermBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freeNBefore) {
				g.setColor(ce.cfg.freeNBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeNurseryBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.used) {
				g.setColor(ce.cfg.used);
				// Used space is plotted as total minus free at the same sample.
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.total[oldX]-gi.free[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.usedN) {
				g.setColor(ce.cfg.usedN);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalNursery[oldX]-gi.freeNursery[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.usedPAfter) {
				g.setColor(ce.cfg.usedPAfter);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalPermBefore[oldX]-gi.freePerm[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.usedBefore) {
				g.setColor(ce.cfg.usedBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalBefore[oldX]-gi.freeBefore[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.usedNBefore) {
				g.setColor(ce.cfg.usedBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalNurseryBefore[oldX]-gi.freeNurseryBefore[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.usedPBefore) {
				g.setColor(ce.cfg.usedPBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalPermBefore[oldX]-gi.freePermBefore[oldX])*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.total) {
				g.setColor(ce.cfg.total);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.total[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalSOA) {
				g.setColor(ce.cfg.totalSOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalSOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalLOA) {
				g.setColor(ce.cfg.totalLOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalLOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.maxTen) {
				g.setColor(ce.cfg.maxTen);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.rangeTenured[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.maxPerm) {
				g.setColor(ce.cfg.maxPerm);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.rangePerm[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalBefore) {
				g.setColor(ce.cfg.totalBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalBeforeSOA) {
				g.setColor(ce.cfg.totalBeforeSOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBeforeSOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalBeforeLOA) {
				g.setColor(ce.cfg.totalBeforeLOA);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBeforeLOA[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalN) {
				g.setColor(ce.cfg.totalN);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalNursery[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalNBefore) {
				g.setColor(ce.cfg.totalNBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalNurseryBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.totalP) {
				g.setColor(ce.cfg.totalPBefore);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalPermBefore[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.freed) {
				g.setColor(ce.cfg.freed);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freed[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.requested) {
				g.setColor(ce.cfg.requested);
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.af[oldX]*ce.ratioY) - 50 - 4,8,8,0,360);
		}
		if (ce.compact) {
				g.setColor(ce.cfg.compact);
				// The compact, sweep, mark, completed, since and gccompleted series and the
				// overhead use ratioY2 rather than ratioY for their heights.
				g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.compact[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		if (ce.sweep) {
			g.setColor(ce.cfg.sweep);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.sweep[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		if (ce.mark) {
			g.setColor(ce.cfg.mark);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.mark[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		if (ce.completed) {
			g.setColor(ce.cfg.completed);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.completed[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		if (ce.since) {
			g.setColor(ce.cfg.since);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.since[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		if (ce.gccompleted) {
			g.setColor(ce.cfg.gccompleted);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.gccompleted[oldX]*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
		// Overhead is 0 at a start point; for type 2 data the engine supplies it, otherwise it is
		// the rounded percentage completed / (since + completed), e.g. completed 30 and since 270
		// give round(100 * 30 / 300) = 10.
		if (ce.overhead) {
			int overhead = 0;
			if (ce.isStartPoint(oldX)) {
				overhead = 0;
			} else {
				if (gi.type == 2) {
					overhead = ce.getOverhead(oldX);
				} else {
			        	overhead = Math.round(100f*ce.getCompleted(oldX)/(ce.getSince(oldX)+ce.getCompleted(oldX)));
				}
			}
			g.setColor(ce.cfg.overhead);
			g.drawArc((int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(overhead*ce.ratioY2) - 50 - 4,8,8,0,360);
		}
    g.setColor(Color.gray);
	// Erase the gray cursor line and both labels drawn at oldX on the last move.
	int lineX = (int)((gi.timestamp[oldX]-ce.lx)*ce.ratioX)+ce.leftMargin;
	g.drawLine(lineX,20,lineX,ce.dimension.height-50);
	String timeLabel = "Time=" + ChartEngine.timeFormatter.format(new Date(gi.timestamp[oldX]));
	String gcLabel = "GC=" + gi.ngc[oldX];
	FontMetrics fontMetrics = g.getFontMetrics();
	Rectangle2D bounds = fontMetrics.getStringBounds(timeLabel, g);
	int down0 = 0;
	// A label that would cross the plot's right edge is drawn ending at the line instead of
	// starting there.
	if ((bounds.getWidth()+lineX) > ce.dimension.width-ce.rightMargin) 
		down0 = (int) bounds.getWidth();
	g.drawString(timeLabel,lineX - down0,20 + 10);
	Rectangle2D bounds1 = fontMetrics.getStringBounds(gcLabel, g);
    int down1 = 0;
    if ((bounds1.getWidth()+lineX) > ce.dimension.width-ce.rightMargin)
        down1 = (int) bounds1.getWidth();
    g.drawString(gcLabel,lineX - down1,ce.dimension.height - 50);
}
	// Draw the markers for the new sample i, following the same per-series rules as the erase
	// block above.
	if (ce.free) {
			g.setColor(ce.cfg.free);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.free[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeSOA) {
			g.setColor(ce.cfg.freeSOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeSOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeLOA) {
			g.setColor(ce.cfg.freeLOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeLOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeBefore) {
			g.setColor(ce.cfg.freeBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeBeforeSOA) {
			g.setColor(ce.cfg.freeBeforeSOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBeforeSOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeBeforeLOA) {
			g.setColor(ce.cfg.freeBeforeLOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeBeforeLOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeN) {
			g.setColor(ce.cfg.freeN);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeNursery[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freePAfter) {
			g.setColor(ce.cfg.freePAfter);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freePerm[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freePBefore) {
			g.setColor(ce.cfg.freePBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freePermBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freeNBefore) {
			g.setColor(ce.cfg.freeNBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freeNurseryBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.used) {
			g.setColor(ce.cfg.used);
			// Used space again as total minus free, this time at sample i.
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.total[i]-gi.free[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.usedN) {
			g.setColor(ce.cfg.usedN);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalNursery[i]-gi.freeNursery[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.usedPAfter) {
			g.setColor(ce.cfg.usedPAfter);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalPermBefore[i]-gi.freePerm[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.usedBefore) {
			g.setColor(ce.cfg.usedBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalBefore[i]-gi.freeBefore[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.usedNBefore) {
			g.setColor(ce.cfg.usedBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalNurseryBefore[i]-gi.freeNurseryBefore[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.usedPBefore) {
			g.setColor(ce.cfg.usedPBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)((gi.totalPermBefore[i]-gi.freePermBefore[i])*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.total) {
			g.setColor(ce.cfg.total);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.total[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalSOA) {
			g.setColor(ce.cfg.totalSOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalSOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalLOA) {
			g.setColor(ce.cfg.totalLOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalLOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.maxTen) {
			g.setColor(ce.cfg.maxTen);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.rangeTenured[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.maxPerm) {
			g.setColor(ce.cfg.maxPerm);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.rangePerm[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalBefore) {
			g.setColor(ce.cfg.totalBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalBeforeSOA) {
			g.setColor(ce.cfg.totalBeforeSOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBeforeSOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalBeforeLOA) {
			g.setColor(ce.cfg.totalBeforeLOA);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalBeforeLOA[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalN) {
			g.setColor(ce.cfg.totalN);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalNursery[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalNBefore) {
			g.setColor(ce.cfg.totalNBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalNurseryBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.totalP) {
			g.setColor(ce.cfg.totalPBefore);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.totalPermBefore[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.freed) {
			g.setColor(ce.cfg.freed);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.freed[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.requested) {
			g.setColor(ce.cfg.requested);
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.af[i]*ce.ratioY) - 50 - 4,8,8,0,360);
	}
	if (ce.compact) {
			g.setColor(ce.cfg.compact);
			// Second-scale series from here on, scaled by ratioY2 as in the erase block.
			g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.compact[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	if (ce.sweep) {
		g.setColor(ce.cfg.sweep);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.sweep[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	if (ce.mark) {
		g.setColor(ce.cfg.mark);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.mark[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	if (ce.completed) {
		g.setColor(ce.cfg.completed);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.completed[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	if (ce.since) {
		g.setColor(ce.cfg.since);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.since[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	if (ce.gccompleted) {
		g.setColor(ce.cfg.gccompleted);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(gi.gccompleted[i]*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
	// Same overhead rule as in the erase block, applied to sample i.
	if (ce.overhead) {
		int overhead = 0;
		if (ce.isStartPoint(i)) {
			overhead = 0;
		} else {
			if (gi.type == 2) {
				overhead = ce.getOverhead(i);
			} else {
				overhead = Math.round(100f*ce.getCompleted(i)/(ce.getSince(i)+ce.getCompleted(i)));
			}
		}
		g.setColor(ce.cfg.overhead);
		g.drawArc((int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin - 4,ce.dimension.height - (int)(overhead*ce.ratioY2) - 50 - 4,8,8,0,360);
	}
    // Cursor line from y 20 to height minus 50, with the time label at baseline 30 near the top
    // and the GC count on the bottom edge of the plot.
    g.setColor(Color.gray);
	int lineX = (int)((gi.timestamp[i]-ce.lx)*ce.ratioX)+ce.leftMargin;
	g.drawLine(lineX,20,lineX,ce.dimension.height-50);
	String timeLabel = "Time=" + ChartEngine.timeFormatter.format(new Date(gi.timestamp[i]));
	String gcLabel = "GC=" + gi.ngc[i];
	FontMetrics fontMetrics = g.getFontMetrics();
	Rectangle2D bounds = fontMetrics.getStringBounds(timeLabel, g);
	int down0 = 0;
	// E.g. a 120-pixel label at lineX 600 on a 700-wide panel with rightMargin 50 would reach 720
	// > 650, so it is drawn from 480 and ends at the line.
	if ((bounds.getWidth()+lineX) > ce.dimension.width-ce.rightMargin) 
		down0 = (int) bounds.getWidth();
	g.drawString(timeLabel,lineX - down0,20 + 10);
	Rectangle2D bounds1 = fontMetrics.getStringBounds(gcLabel, g);
    int down1 = 0;
    if ((bounds1.getWidth()+lineX) > ce.dimension.width-ce.rightMargin)
        down1 = (int) bounds1.getWidth();
    g.drawString(gcLabel,lineX - down1,ce.dimension.height - 50);
    // Record what is now on screen so the next move erases it; a zoom or repaint resets this to -1
    // instead.
    oldX = i;
}
}
