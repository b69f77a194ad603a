/*
 * Draws heap amounts as a Swing pie chart: one shaded slice per value, a text label beside the
 * circle joined to its slice by a coloured leader line, and an HTML tooltip of analysis text for
 * each slice. The constructor builds the display labels, colours and tooltips. For slices with
 * children in HeapInfo, it also computes an exclusive size with the children's share removed. Each
 * paint rebuilds the slice shapes and label boxes through drawPie, and the mouse handlers hit-test
 * whatever the latest paint left. Pressing a slice or its label selects it together with its
 * children, explodes them outward and selects the matching row of the HeapInfo suspect table.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.heap.HeapInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Scanner;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class Pie extends JComponent implements MouseListener, MouseMotionListener {
	
	private static Font defaultFont;
	
	/**
	 * Scaled by radiusRatio before use, so at the default 0.3 a selected slice moves out by 12
	 * pixels.
	 */
	private static final double SELECTED_GAP = 40;	// when a chip is selected, it will be exploded out of the circle
	/**
	 * Also the horizontal margin between a label and the component edge in getMySpot.
	 */
	private static final int LABEL_GAP = 30;	// minimum gap between pie and label
	
	/**
	 * Set only on a press that hits a slice or label; this class never clears it.
	 */
	public volatile boolean clicked = false;	// indicate whether user clicked on Pie chart
	
	/**
	 * Label box of each slice from the latest layout, or null where no spot was placed; sized by
	 * the number of labels and used for mouse hit-testing.
	 */
	Rectangle2D labelRect[];
	String amount[];
	/**
	 * Slice shapes from the latest paint, at their unexploded position, because a selected slice
	 * is shifted by translating the Graphics and not the shape.
	 */
	private Shape pies[];
	/**
	 * Index 0 is the pressed slice and any further entries are its children; null until something
	 * is selected.
	 */
	private int[] selectedPie = null;	// indicate which chips should be exploded
	
	/**
	 * Built once per Pie, with one colour for each slice.
	 */
	private Color colorTable[];
	/**
	 * Rebuilt on each paint, one gradient for each entry of colorTable.
	 */
	private RadialGradientPaint[] paint;
	
	private long values[];
	
	private String labels[];

	/**
	 * Read by the collision checks of drawLabelObsolete and getNext; drawPie only reallocates it.
	 */
	private Rectangle2D yloc[];
	private boolean right[];
	/**
	 * Middle angle of each slice, counterclockwise from the positive x axis as Arc2D measures it;
	 * drawPie groups labels into quadrants by it, and getMySpot and drawLine aim along it.
	 */
	private float pieAngle[];	// in radian
	/**
	 * Denominator for label percentages and slice angles; the constructor may raise it to the sum
	 * of the drawn sizes.
	 */
	private long total;
	private long sumTotal = 0;
	/**
	 * Each slice's hue advances by this fraction of the colour wheel, so neighbouring slices get
	 * well separated colours.
	 */
	private static double goldenRatio = .618033988749895;
	/**
	 * Groups thousands and keeps at most one decimal, so 1234.56 prints as 1,234.6.
	 */
	DecimalFormat df = new DecimalFormat("###,###.#");

	private String[] analysis;
	
	private HeapInfo hi;
	/**
	 * Each slice's size minus its children's sizes, clamped at 0, or -1 when the slice has no
	 * child list and its own value is drawn.
	 */
	private long[] exclusiveValues;

	/**
	 * Radius as a fraction of the shorter side of the component; a 500 by 400 area at 0.3 gives a
	 * radius of 120 pixels.
	 */
	private float radiusRatio = 0.3f;
	
	
	/**
	 * The arrays are indexed in parallel: labelRect and the label loop use labels.length, while
	 * most other arrays use values.length. The tooltip loop also reads this.labels, so labels and
	 * analysis can be no longer than values.
	 */
	public Pie(long values[], String labels[], long total, String analysis[], HeapInfo hi){
		this.hi = hi;
		this.values = values;
		this.total = total;
		for(int i=0; i<values.length;i++){
			sumTotal += values[i];
		}
		labelRect = new Rectangle2D.Float[labels.length];
		this.amount = new String[labels.length];
		this.labels = new String[values.length];
		for(int i=0;i<labels.length;i++){
			// Percentages use total as passed in, before the adjustment at the end; a value of
			// 1536 with a total of 10240 gives "name (1.5KB / 15%)".
			this.labels[i] = labels[i]+" ("+getByte(values[i])+" / "+df.format((values[i]*100.0f/total))+
					"%)";
		}
		addMouseListener(this);
		
		colorTable = new Color[values.length];
		buildColorTable(colorTable, values.length);
		
		this.analysis = new String[analysis.length];
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<analysis.length; i++){
			sb.setLength(0);
			// Uses the label before the "* " prefix is added below, so tooltips never show that
			// prefix.
			sb.append("<html>").append(this.labels[i]).append("<br>");
			Scanner s = new Scanner(analysis[i]);
			// Every line of the analysis text ends with an HTML break, so multi-line text keeps
			// its lines in the tooltip.
			while(s.hasNextLine()){
				String temp = s.nextLine();
			
				sb.append(temp)
				.append("<br>");
			}
			sb.append("</html>");
			this.analysis[i] = sb.toString();
		}
		// The shared ToolTipManager is global, so this zero delay applies to every tooltip in the
		// application, not only to this chart.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		addMouseMotionListener(this);
		
		exclusiveValues = new long[values.length];

		for(int i=0; i < values.length; i++){
			// A slice with a child list gets a "* " prefix and is drawn at its exclusive size;
			// values {100, 30, 20} with children {1, 2} for slice 0 give slice 0 an exclusive size
			// of 50.
			if(hi != null && hi.suspectChildList != null && hi.suspectChildList[i] != null){
				this.labels[i] = "* " + this.labels[i];
				exclusiveValues[i] = values[i];
				
				for(Integer child : hi.suspectChildList[i]){
							exclusiveValues[i] -= values[child];					
				}
				// Children summing to more than the parent would give a negative size, and
				// clamping to 0 keeps that apart from the -1 marker.
				if(exclusiveValues[i] < 0){
					exclusiveValues[i] = 0;
				}
			}else{
				exclusiveValues[i] = -1;
			}
		}

			// adjust total to get accurate percentage
			long exclusiveTotal = 0;
			for(int i=0; i<exclusiveValues.length; i++){
				if(exclusiveValues[i]<0){
					exclusiveTotal += values[i];
				}else{
					exclusiveTotal += exclusiveValues[i];					
				}
			}
			// Raising total to at least the sum of the drawn sizes keeps the arcs from adding up
			// to more than 360 degrees; a smaller sum leaves part of the circle empty.
			if(exclusiveTotal > total){
				this.total = exclusiveTotal;
			}
		
	}
	
	/**
	 * Divides by powers of 1024 and picks the unit by threshold, so 1536 gives 1.5KB and 5,000,000
	 * gives 4.8MB.
	 */
	private String getByte(long amount){
		
		if (amount < 1024L) {
			return new StringBuilder().append(df.format(amount)).append("B").toString();
		} else if (amount < 1024L * 1024L ) {
			return new StringBuilder().append(df.format(amount/1024.0f)).append("KB").toString();
		} else if (amount < 1024L * 1024L * 1024L) {
			return new StringBuilder().append(df.format(amount/(1024.0f*1024.0f))).append("MB").toString();
		} else {
			return new StringBuilder().append(df.format(amount/(1024.0f*1024.0f*1024.0f))).append("GB").toString();
		} 	
	}
	
	/**
	 * Starts at hue 0.5 and adds the golden ratio modulo 1 for each slice, giving hues of about
	 * 0.118, 0.736 and 0.354 for the first three, all at saturation 0.5 and brightness 0.95; the
	 * given array is filled in place.
	 */
	public static void buildColorTable(Color[] colorTable, int length){
		if(colorTable == null){
			colorTable = new Color[length];
		}
		
		double hue = 0.5;
		
		for(int i=0;i<colorTable.length;i++){
			hue += goldenRatio;
			hue %= 1;
			
			colorTable[i] = new Color(Color.HSBtoRGB((float)hue, .5f, .95f));
		}
	}
	
	/**
	 * Drawing uses local coordinates from (0,0) to the component size, so the chart centre is
	 * always the middle of the component.
	 */
	public void paint(Graphics g){
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		Rectangle bounds=getBounds();
		Rectangle r = new Rectangle(0, 0, bounds.width, bounds.height);
		drawPie((Graphics2D)g, r);
	}
	/**
	 * Method to draw label.
	 * @param g
	 * @param index
	 * @param angleInDegree angle of the label direction in degree
	 * @param originX in pixel, x position of center of circle
	 * @param originY in pixel, y position of center of circle
	 * @param radius radius of circle in pixel
	 */
	public void drawLabelObsolete(Graphics g, int index, double angleInDegree, int originX, int originY, int radius){
		g.setColor(Color.black);
		
		// convert angle to radian
		double angle = angleInDegree * Math.PI / 180;
		double xScalar = Math.cos(angle);
		double yScalar = Math.sin(angle);
		
		// compute x and y for pie
		int x0 = (int)(radius*xScalar);
		int y0 = (int)(radius*yScalar);
		
		// compute x and y for label
		int x = (int)((radius+LABEL_GAP)*xScalar);
		int y = (int)((radius+LABEL_GAP)*yScalar);
		boolean left = false; // whether label will be drawn on left side of circle
		boolean down = false; // whether label will be drawn on down side of circle
		int ychange = -1; // how label will be incremented/decremented when collision occurs; will decrease for left side labels
		
		// consider width, height (ascent),
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		// A left-pointing label is shifted by its own width so that it ends at the computed point,
		// and on collision it steps downward; right-side labels step upward with ychange -1.
		if(x<0) {
			x -= stringWidth;
			left = true;
			ychange = 1;
		}
		// y is measured upward from the centre, so a negative y is below the circle and the label
		// drops one line.
		if(y < 0){
			down = true;
			y -= g.getFontMetrics().getHeight();
		}
		
		int boxx;
		if(left){ // put label on very left side
			boxx = LABEL_GAP;
		}else{
			boxx = originX + radius + LABEL_GAP; // right side
		}
		
		int boxy;
		// determine boxy
		if(left && down){
			boxy = (int)(getParent().getBounds().height * .75);
		}
		else if(left && !down){
			boxy = (int)(getParent().getBounds().height * .1);
		}
		else if(!left && down){
			boxy = (int)(getParent().getBounds().height * .9);
		}
		else{
			boxy = (int)(getParent().getBounds().height * .4);
		}
		
		Rectangle2D rect = new Rectangle2D.Float(x + originX, originY-y-g.getFontMetrics().getHeight(),
				SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]), g.getFontMetrics().getHeight());
		boolean drawLine = false;
		
		if(isColliding(index, rect)){

			// put to predetermined location
			rect.setRect(boxx, boxy, rect.getWidth(), rect.getHeight());
			// Moves one pixel at a time until the box clears every earlier label; a box pushed
			// outside the parent is not drawn.
			while(isColliding(index, rect)){
				rect.setRect(boxx, rect.getY()+ychange, rect.getWidth(), rect.getHeight());
			}
			
			if(rect.getY() < 0 || rect.getY() > getParent().getBounds().height){
				return;
			}else{
				drawLine = true;
			}
		}
		
		yloc[index] = rect;
		
		if(drawLine){ // draw line to show which is which
			
			g.setColor(Color.gray);
			if(left){ // left
				g.drawLine(originX + x0, originY - y0, originX + x0, 
						(int)(rect.getY()+g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX + x0, (int)(rect.getY()+g.getFontMetrics().getHeight()/2f),
						(int)(rect.getX()+rect.getWidth()+2), 
						(int)(rect.getY()+g.getFontMetrics().getHeight()/2f));
			}else{ // right
				g.drawLine(originX + x0, originY - y0, originX + x0, 
						(int)(rect.getY()+g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX + x0, (int)(rect.getY()+g.getFontMetrics().getHeight()/2f),
				(int)rect.getX()-2, (int)(rect.getY()+g.getFontMetrics().getHeight()/2f));
			}
		}
		g.setColor(Color.darkGray);
		System.out.println(labels[index] + " at " + rect.getX());
		g.drawString(labels[index], (int)rect.getX(), 
				(int)(rect.getY() + g.getFontMetrics().getHeight()*.8));
	}
	
	/**
	 * Only labels with a lower index are checked, because labels are laid out in index order.
	 */
	boolean isColliding(int index, Rectangle2D rect){
		for(int i=0; i<index; i++){
			if(yloc[i] != null && yloc[i].intersects(rect)) return true;
		}		
		return false;
	}
	
	/**
	 * Sweeps a full turn from startAngle in steps of 0.017 radians, about one degree, and stores
	 * and returns the first box that misses every earlier yloc entry; it returns null when the
	 * whole turn is blocked. On the right half the box's x is pinned to radius plus LABEL_GAP, so
	 * only its height moves with the angle.
	 */
	Rectangle2D getNext(Graphics g, double startAngle, int index, int width, int height, int radius, int originX, int originY){
		double end = Math.PI*2;
		double increment = 0.017;
		
		for (double currentAngle = startAngle; currentAngle < startAngle + end; currentAngle += increment){
			boolean intersects = false;
			boolean left = false;
			int x = (int)((radius+LABEL_GAP)*Math.cos(currentAngle));
			int y = (int)((radius+LABEL_GAP)*Math.sin(currentAngle));
			
			if(currentAngle<Math.PI/2 || currentAngle > Math.PI*3/2){
				x = (radius+LABEL_GAP);
			}			
			
			if(x<0) {
				x -= SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
				left = true;
			}
			
			Rectangle2D rect = new Rectangle2D.Float
					(x + originX, originY-y-height, width, height);
			
			for(int i=0; i<index; i++){
				if(yloc[i] != null && yloc[i].intersects(rect)){
					intersects = true;
					break;
				}
			}
			
			if(!intersects){
				yloc[index] = rect;
				if(left) right[index] = true;
				return rect;
			}
		}
		return null;
	}
	
	boolean isSelected(int key){
		if(selectedPie == null) return false;
		for(int i=0; i<selectedPie.length; i++){
			if(key == selectedPie[i]) return true;
		}
		return false;
	}
	
	/**
	 * Older layout that rounds slices to whole degrees and places labels with drawLabelAdvance;
	 * paint draws through drawPie instead.
	 */
	void drawPieORG(Graphics2D g, Rectangle area){

		int size = Math.min(area.width, area.height);
		int radius = (int)(size * radiusRatio);
		
		double currentStartAngle = 0;
		int startAngle = 0;
		int cx = (area.width / 2) - radius;
		int cy = (area.height / 2) - radius;
		
		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		
		for(int i=0;i<values.length;i++){
			// Calculate angles.
			startAngle = (int) Math.round(currentStartAngle * 360 / total);
			int arcAngle;
			if(exclusiveValues[i] < 0){
				// The long product is divided before rounding, so 10 of 100 gives 36 degrees and 1
				// of 7 gives 51.
				arcAngle = Math.round(values[i] * 360 / total);				
			}else{
				arcAngle = Math.round(exclusiveValues[i] * 360 / total);				
			}

			int newCenterX = 0;
			int newCenterY = 0;
			
			// Move selected pie
			if(isSelected(i)){
				double angle = (startAngle + (arcAngle / 2f)) * Math.PI / 180;
				newCenterX = (int)(radiusRatio * SELECTED_GAP * Math.cos(angle));
				newCenterY = -(int)(radiusRatio * SELECTED_GAP * Math.sin(angle));
				// The shift along the middle angle is applied to the Graphics and undone after the
				// border, so later slices and the label are drawn unshifted.
				g.translate(newCenterX, newCenterY);
			}
			
			// Draw it
			g.setPaint(colorTable[i]);
			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			
			// Draw border and move it back for label
			if(isSelected(i)){
				g.setPaint(Color.darkGray);
				g.draw(pie);
				g.translate(-newCenterX, -newCenterY);
			}
			
			// Draw label
			if(isSelected(i)){
				drawLabelAdvance(g, i, startAngle, arcAngle, 
						area.width/2, area.height/2, radius + (int)(SELECTED_GAP * radiusRatio), true, area);
			}else{
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width/2, area.height/2, radius, false, area);
			}
			
			// move on with next pie
			if(exclusiveValues[i] < 0){
				currentStartAngle += values[i];
			}else{
				currentStartAngle += exclusiveValues[i];
			}
			
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	/**
	 * Tests the shapes and label boxes from the last paint in index order and acts on the first
	 * match only; because the shapes are unexploded, an exploded slice is hit at its original
	 * place.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		int x = e.getX(); 
		int y = e.getY();
		for(int i=0; i<pies.length; i++){
			if(pies[i] != null && labelRect != null && (pies[i].contains(x, y) || 
					(labelRect[i] != null && labelRect[i].contains(x, y)))){
				setToolTipText(analysis[i]);
				setSelectedPie(i);
				repaint();
				clicked = true;
				if(hi != null){
					// Slice index i is treated as a model row and converted to its view row, and
					// model column 0 to its view column, before the cell is selected.
					int paneRow = hi.suspectTable.convertRowIndexToView(i);
					hi.suspectTable.changeSelection(paneRow, hi.suspectTable.convertColumnIndexToView(0), false, false);
					hi.suspectTable.repaint();
				}
				break;
			}
		}
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		// NOP		
	}
	@Override
	public void mouseEntered(MouseEvent e) {
		// NOP		
	}
	@Override
	public void mouseExited(MouseEvent e) {
		// NOP		
	}
	/**
	 * Selects slice i alone, or i followed by every child index from hi.suspectChildList[i], so
	 * the whole group explodes together. Without a HeapInfo it returns before repainting and
	 * leaves the repaint to the caller.
	 */
	public void setSelectedPie(int i){

		// select the pie together with its children
		if(hi == null){
			selectedPie = new int[1];
			selectedPie[0] = i;
			return;
		}
		if(hi.suspectChildList == null){
			selectedPie = new int[1];
			selectedPie[0] = i;
		}
		else if(hi.suspectChildList[i] == null){
			selectedPie = new int[1];
			selectedPie[0] = i;
			
		}else{
			selectedPie = new int[hi.suspectChildList[i].size()+1];
			selectedPie[0] = i;
			int j=1;
			for(Integer child: hi.suspectChildList[i]){
				selectedPie[j++] = child;					
			}
		}
		
		repaint();
	}
	/**
	 * Builds a label box for an angle in degrees. x is pinned to originalRadius plus LABEL_GAP on
	 * the side the angle points to, while y follows radius, so a growing radius moves the box only
	 * up or down; below the centre the box drops by one font height.
	 */
	public Rectangle2D nextAvailableBox(Graphics g, int index, double angle, int originX, int originY, int radius, 
			Rectangle area, int originalRadius){
		// convert angle to radian
		double radians = angle * Math.PI / 180;
		double xScalar = Math.cos(radians);
		double yScalar = Math.sin(radians);

		// compute x and y for label
		int x = (int)((radius+LABEL_GAP)*xScalar);
		int y = (int)((radius+LABEL_GAP)*yScalar);
		
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if(x<0) {
			x = -(originalRadius+LABEL_GAP)-stringWidth;
		}else{
			x = (originalRadius+LABEL_GAP);
		}
		if(y < 0){
			y -= g.getFontMetrics().getHeight();
		}
		return new Rectangle2D.Float
				(x + originX, originY-y-g.getFontMetrics().getHeight(), stringWidth, g.getFontMetrics().getHeight());
	}
	
	/**
	 * Only slices already drawn in the current pass have a shape; null entries are skipped.
	 */
	boolean isCollidingRect(int index, Rectangle2D rect){
		for(int i=0; i<index; i++){
			if(labelRect[i] != null && labelRect[i].intersects(rect)) return true;
		}
		
		for(int i=0; i<pies.length; i++){
			if(pies[i] != null && pies[i].intersects(rect)) return true;
		}
		return false;
	}

	/**
	 * Method to find a free spot for a label and draw a line from it to the pie.
	 * @param g
	 * @param index
	 * @param startAngle start angle of this pie in degree
	 * @param arcAngle angle of this pie in degree
	 * @param originX in pixel, x position of center of circle
	 * @param originY in pixel, y position of center of circle
	 * @param radius radius of circle in pixel
	 */
	public void drawLabelAdvance(Graphics g, int index, double startAngle, 
			double arcAngle, int originX, int originY, int radius, boolean isSelected, Rectangle area){
	
		double middleAngle = startAngle + (arcAngle / 2f);

		Rectangle2D rect = nextAvailableBox(g, index, middleAngle, originX, originY, radius, area, radius);
		
		double newAngle = middleAngle;
		int newRadius = radius;
		// Right-half labels, with a middle angle up to 90 or from 270, walk counterclockwise
		// toward 90 degrees; left-half labels walk toward 269. At the limit the radius grows one
		// pixel per try, and the method gives up once it passes half the area height.
		double angleLimit;
		if(middleAngle <= 90){
			angleLimit = 90;
		}else if(middleAngle < 270){
			angleLimit = 269;
		}else{
			angleLimit = 90;
		}
		for (;;){
			// Only the box and the leader line are produced here, not the label text. The line
			// runs from the box edge nearer the pie to a point 2 pixels outside the rim at the
			// original middle angle.
			if(!isCollidingRect(index, rect)){
				labelRect[index] = rect;
				if(isSelected){
					g.setColor(Color.BLACK);					
				}else{
					g.setColor(Color.darkGray);
				}
				// draw the line
				// convert angle to radian
				double radians = middleAngle * Math.PI / 180;
				double xScalar = Math.cos(radians);
				double yScalar = Math.sin(radians);
				int x = (int) ((radius+2) * xScalar);
				int y = (int) ((radius+2) * yScalar);
				g.setColor(colorTable[index]);
				if(angleLimit == 90){
					g.drawLine((int)rect.getX() - 2, 
							(int)(rect.getY()+g.getFontMetrics().getHeight()*.5),
							originX + x, originY - y);
				}else{
					g.drawLine((int)(rect.getX() + rect.getWidth()) + 2, 
							(int)(rect.getY()+g.getFontMetrics().getHeight()*.5),
							originX + x, originY - y);					
				}
				break;
			}
			newAngle += 1;
			if(newAngle > angleLimit){
				newAngle = angleLimit;
				newRadius ++;
				if(newRadius > area.height*.5f) return;
			}else{
				newRadius = radius;
			}
			rect = nextAvailableBox(g, index, newAngle, originX, originY, newRadius, area, radius);
			// Bounds the search to one full turn of angle steps.
			if(newAngle - middleAngle >= 360){
				break;
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		// NOP		
	}
	
	/**
	 * Shows the tooltip of the first slice or label under the pointer. A slice whose label was not
	 * placed has a null labelRect entry and gets no tooltip, even over the slice itself; anywhere
	 * else the tooltip is cleared.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if(pies == null) return;
		int x = e.getX();
		int y = e.getY();
		for(int i=0; i<pies.length; i++){
			if(pies[i] != null && labelRect != null && labelRect[i] != null && 
				(pies[i].contains(x, y) || labelRect[i].contains(x, y))){
				setToolTipText(analysis[i]);
				return;
			}
		}
		setToolTipText(null);
	}

	/**
	 * Sets radiusRatio to 0.005 per unit, so 60 gives the default 0.3 and 100 gives 0.5; zero or
	 * negative sizes fall back to 0.1.
	 */
	public void setSize(int size) {
		if(size<=0){
			radiusRatio  = .1f;
		}else{
			radiusRatio = size*0.005f;
		}
		repaint();
	}
		
	void drawPie(Graphics2D g, Rectangle area){
		
		// collides checks every entry, so boxes left over from the previous paint would push the
		// new labels away.
		for(int i=0; i<labelRect.length;i++) labelRect[i] = null;
		
		int size = Math.min(area.width, area.height);
		int radius = (int)(size * radiusRatio);
		
		float startAngle = 0;
		int cx = (area.width / 2) - radius;
		int cy = (area.height / 2) - radius;
		
		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		pieAngle = new float[values.length];
		
		// Each gradient is centred on the top-left corner of the circle's bounding box: white
		// there, reaching the slice colour at 80% of 1.5 radii, then reflecting.
		paint = new RadialGradientPaint[colorTable.length];
		float fractions[] = new float[2];
		fractions[0] = 0;
		fractions[1] = .8f;
		
		for(int i=0; i< colorTable.length; i++){
			Color[] colors = {Color.WHITE, colorTable[i]};
			paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, fractions, colors,
					MultipleGradientPaint.CycleMethod.REFLECT);
		}
		
		for(int i=0;i<values.length;i++){

			// Calculate angles.
			float arcAngle;
			// Float arcs are the slice's share of total times 360, so 10 of 100 gives 36 degrees
			// with no rounding.
			if(exclusiveValues[i] < 0){
				arcAngle = (values[i] * 360f / total);				
			}else{
				arcAngle = (exclusiveValues[i] * 360f / total);				
			}

			int newCenterX = 0;
			int newCenterY = 0;
			
			// Middle angle in radians, stored for every slice because label placement and leader
			// lines use it, not only the explosion.
			float angle = (float) ((startAngle + (arcAngle / 2f)) * Math.PI / 180);
			pieAngle[i] = angle;
			
			// Move selected pie
			if(isSelected(i)){
				newCenterX = (int)(radiusRatio * SELECTED_GAP * Math.cos(angle));
				newCenterY = -(int)(radiusRatio * SELECTED_GAP * Math.sin(angle));
				g.translate(newCenterX, newCenterY);
			}
			
			// Draw it
			g.setPaint(paint[i]);
			
			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			
			// Draw border and move it back for label
			if(isSelected(i)){
				g.setPaint(Color.darkGray);
				g.draw(pie);
				g.translate(-newCenterX, -newCenterY);
			}
			
			// move on with next pie
			startAngle += arcAngle;
			
		}
		
		// Draw label here
		// 1. get first index of upper left piece
		int iUL;
		// Labels are grouped by the quadrant of their middle angle. With four equal slices the
		// middles are 45, 135, 225 and 315 degrees, giving iUL 1, iUR 2 and iDL 3. Each group is
		// walked from the slice nearest the horizontal axis outward, so a colliding label is
		// stacked 2 pixels beyond its already placed neighbour: upward in the top half, downward
		// in the bottom half.
		for(iUL=0;iUL<pieAngle.length;iUL++){
			if(pieAngle[iUL] > (float)(Math.PI/2)){
				break;
			}
		}
		
		if(iUL != 0){
			// 2. from 0 to the first index of upper left, determine
			//    label location and draw it with line. 
			Rectangle2D rect;
			for(int i = 0; i < iUL; i++){
				rect = getMySpot(g, i, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					// If the neighbour was itself skipped, this label is dropped: labelRect stays
					// null, so the slice gets no text, no line and no hover tooltip. A moved box
					// is not checked for collisions again.
					if(labelRect[i-1] == null) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), 
							(float)(labelRect[i-1].getY()-labelRect[i-1].getHeight()-2),
							(float)rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[i] = rect;
				if(isSelected(i)){
					g.setColor(Color.BLACK);					
				}else{
					g.setColor(Color.darkGray);
				}
				g.drawString(labels[i], (float)rect.getX(), 
						(float)rect.getY() + g.getFontMetrics().getHeight());				
				// Upper right labels sit at the right margin, so the leader line leaves from their
				// left edge.
				drawLine(g, i, (float)rect.getX(), 
						(float)rect.getY()+g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}
		
		// 3. upper left pieces, from the last one back to the first, determine
		// label location and draw it with line
		int iUR;
		for(iUR=iUL; iUR<pieAngle.length; iUR++){
			if(pieAngle[iUR] > (float)Math.PI){
				break;
			}
		}
		
		if(iUR!=iUL){
			Rectangle2D rect;
			for(int i=iUR-1; i>=iUL;i--){
				rect = getMySpot(g, i, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					if(i+1>=labelRect.length || labelRect[i+1] == null) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), 
							(float)labelRect[i+1].getY()- (float)labelRect[i+1].getHeight()- 2,
							(float)rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[i] = rect;
				if(isSelected(i)){
					g.setColor(Color.BLACK);					
				}else{
					g.setColor(Color.darkGray);
				}
				g.drawString(labels[i], (float)rect.getX(), 
						(float)rect.getY()+g.getFontMetrics().getHeight());
				// Left-side labels connect from their right edge.
				drawLine(g, i, (float)(rect.getX()+rect.getWidth()), 
						(float)rect.getY()+g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}
		
		// 4. lower left pieces, from the first one on, determine
		// label location and draw it with line
		int iDL;
		for(iDL=iUR;iDL<pieAngle.length;iDL++){
			if(pieAngle[iDL] > (float)(Math.PI*3/2)){
				break;
			}
		}
		
		if(iDL != iUR){
			Rectangle2D rect;
			for(int i=iUR;i<iDL;i++){
				rect = getMySpot(g, i, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					if(labelRect[i-1] == null) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), 
							(float)(labelRect[i-1].getY()+labelRect[i-1].getHeight()+2),
							(float)rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[i] = rect;
				if(isSelected(i)){
					g.setColor(Color.BLACK);					
				}else{
					g.setColor(Color.darkGray);
				}
				g.drawString(labels[i], (float)rect.getX(), 
						(float)rect.getY()+g.getFontMetrics().getHeight());
				drawLine(g, i, (float)(rect.getX()+rect.getWidth()), 
						(float)rect.getY()+g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}
		
		// 5. lower right pieces, from the last one back to the first, determine
		// label location and draw it with line
		for(int i=labelRect.length-1;i>=iDL;i--){
			Rectangle2D rect = getMySpot(g, i, radius, area);
			int collide = collides(rect);
			if(collide != -1){
				if(i+1>=labelRect.length || labelRect[i+1] == null) continue;
				rect = new Rectangle2D.Float((float)rect.getX(), 
						(float)(labelRect[i+1].getY()+labelRect[i+1].getHeight()+2),
						(float)rect.getWidth(), (float)rect.getHeight());
			}
			labelRect[i] = rect;
			if(isSelected(i)){
				g.setColor(Color.BLACK);					
			}else{
				g.setColor(Color.darkGray);
			}
			g.drawString(labels[i], (float)rect.getX(), 
					(float)rect.getY()+g.getFontMetrics().getHeight());
			// Lower right labels sit on the right, so the line leaves from their left edge.
			drawLine(g, i, (float)(rect.getX()), 
					(float)rect.getY()+g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
		}
	}
	
	/**
	 * Joins a label point to the rim at the slice's middle angle, with the explosion offset added
	 * to the radius when the slice is selected. If a horizontal line at the label's height crosses
	 * the ray out of the slice, the line bends there. Otherwise it draws one straight segment, and
	 * only when the label lies horizontally beyond the rim point.
	 */
	private void drawLine(Graphics2D g, int index, float x, float y, int width, int radius, int height){
		
		g.setColor(colorTable[index]);

		float angle = pieAngle[index];
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		if(isSelected(index)){
			radius = (int)(radius+SELECTED_GAP*radiusRatio);
		}
		float x2 = radius * cos;
		float y2 = radius * sin;
		
		// With a 400 by 400 area, radius 100, a 45 degree middle angle and a label point at
		// (330,100), the crossing is (100,100) from the centre, or (300,100) on screen. The line
		// goes from (330,100) to (300,100), then to the rim at (270,129).
		Point p = getIntersection(x, y, index, width, radius, height);
		
		if(p==null){ // straight
			int piex = (int)(x2 + width/2);
			if(x<width/2){ // left
				if(x<piex) // label is left of the pie point
					g.drawLine((int)x, (int)y, piex, (int)(height/2-y2));
			}else{ // right
				if(x>=piex) // label is right of the pie point
					g.drawLine((int)x, (int)y, piex, (int)(height/2-y2));
			}
		}else{ // corner
			// getIntersection puts the origin at the chart centre with y upward, so the point is
			// shifted back to screen coordinates.
			p.x += (width/2);
			p.y = height/2 - p.y;
			g.drawLine((int)x, p.y, p.x, p.y);
			g.drawLine(p.x, p.y, (int)(x2+width/2), (int)(height/2-y2));
		}
	}
	
	/**
	 * Intersects, in centre-based coordinates with y upward, a horizontal segment at the label's
	 * height with a ray from the rim out to radius plus twice the larger side. The segment runs
	 * from the label across to the opposite edge of the area. Uses the determinant form of line
	 * intersection and returns null for parallel lines or a crossing whose x lies outside either
	 * span.
	 */
	private Point getIntersection(float x1, float y1, int index, int width, int radius, int height){
		boolean left = false;
		
		float max = Math.max(width, height);

		float x,y,x2,y2;
		if(x1 < width/2.0f) left = true;
		
		if(left){
			x = x1-width/2.0f;
			y = height/2.0f-y1;
			x2 = width/2.0f;
			y2 = y;
			
		}else{
			x = -width/2.0f;
			y = height/2.0f-y1;
			x2 = x1 - width/2.0f;
			y2 = y;
		}
		
		// ray from the pie edge outward along the middle angle of the piece
		float x3, y3, x4, y4;
		float angle = pieAngle[index];
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		
		x3 = radius * cos;
		y3 = radius * sin;
		x4 = (radius + max*2) * cos;
		y4 = (radius + max*2) * sin;
		
		// den is zero when the lines are parallel, for example for a middle angle of exactly 0.
		float den = (x - x2) * (y3 - y4) - (y - y2) * (x3 - x4);
		if(den != 0){ // not parallel
			int nx = (int)(((x3 - x4) * (x * y2 - y * x2) - (x - x2) * (x3 * y4 - y3 * x4)) / den);				
			int ny = (int)(((y3 - y4) * (x * y2 - y * x2) - (y - y2) * (x3 * y4 - y3 * x4)) / den);				
			if(nx<Math.min(x, x2) || nx>Math.max(x, x2)) return null;
			if(nx<Math.min(x3, x4) || nx>Math.max(x3, x4)) return null;
			return new Point(nx, ny);
		}else{
			return null;
		}
	}
	
	/**
	 * Checks every placed label, not only earlier ones, and returns the first overlapping index or
	 * -1; drawPie only compares the result with -1.
	 */
	private int collides(Rectangle2D rect){
		for(int i=0;i<labelRect.length;i++){
			if(labelRect[i] != null && rect.intersects(labelRect[i])) return i;
		}				
		return -1;
	}
	
	/**
	 * Pins the box at the left margin when the middle angle points left, otherwise right-aligned
	 * LABEL_GAP from the right edge, and centres it vertically on the point radius plus LABEL_GAP
	 * out along the angle. With height 400, radius 120 and a 90 degree angle that point is 150
	 * above the centre, so the box centre sits at y 50.
	 */
	private Rectangle2D getMySpot(Graphics2D g, int index, int radius, Rectangle area){
		float angle = pieAngle[index];
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		
		float x = (radius+LABEL_GAP)*cos;
		float y = (radius+LABEL_GAP)*sin;
		
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if(x<0){
			x = LABEL_GAP;
		}else{
			x = area.width - stringWidth - LABEL_GAP;
		}
		
		Rectangle2D rect = new Rectangle2D.Float(x, 
				(float)area.height/2 - y - g.getFontMetrics().getHeight()/2f, stringWidth,
				g.getFontMetrics().getHeight());
		return rect;
	}
	
	/**
	 * Demo window on the event thread: ten slices of 10 with a total of 100 and no HeapInfo, so
	 * each slice spans 36 degrees and is labelled like "0 (10B / 10%)".
	 */
	public static void main(String[] arg){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				createPie();
			}
			private void createPie() {
				int s = 10;
				long[] v = new long[s];
				String[] l = new String[s];
				String[] a = new String[s];
				
				for(int i=0;i<s;i++){
					v[i] = 10;
					l[i] = new StringBuilder().append(i).toString();
					a[i] = new StringBuilder().append(i).toString();
					
				}
				
				JFrame frame = new JFrame("PieTest");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				Pie pie = new Pie(v, l, 100, a, null);

				frame.getContentPane().add(pie, BorderLayout.CENTER);
				
				frame.setSize(500, 500);				
				frame.setVisible(true);
			}
		});
	}
}
