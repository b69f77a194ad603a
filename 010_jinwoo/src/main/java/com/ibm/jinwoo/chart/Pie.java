/*
 * Draws thread counts as a pie chart Swing component. Each slice is labelled outside the circle,
 * joined to its label by a coloured connector line, described by a tooltip on hover and pulled
 * outward when clicked. The constructor fixes label text, slice colours and HTML tooltips once.
 * Every paint runs drawPie, which rebuilds the slice shapes, mid-angles and label boxes from
 * scratch, and the mouse handlers hit-test against those arrays, so they see what the last paint
 * produced. A click stores the chosen slice in selectedPie for the next paint and, when a
 * ThreadFrame is attached, installs a row filter on it that matches the slice's original label.
 */
package com.ibm.jinwoo.chart;

import com.ibm.jinwoo.thread.ThreadFrame;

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
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Registers itself as both mouse and motion listener in the constructor, so hover and click work
 * without outside wiring.
 */
public class Pie extends JComponent implements MouseListener, MouseMotionListener{
	private static Font defaultFont;

	private static final double SELECTED_GAP = 40;
	private static final int LABEL_GAP = 30;
	/**
	 * Set to true by a slice click and never cleared in this class, so it only records that at
	 * least one click has happened.
	 */
	public volatile boolean clicked = false;
	/**
	 * Label box per slice from the last paint, in component coordinates. It is null for zero-value
	 * slices and for labels that were skipped, which also leaves those labels unclickable and
	 * without a hover tooltip.
	 */
	Rectangle2D labelRect[];
	String amount[];
	/**
	 * Slice outlines from the last paint, indexed like values; null for zero-value slices.
	 */
	private Shape[] pies;
	/**
	 * Indices of the exploded slices; setSelectedPie keeps at most one.
	 */
	private int[] selectedPie = null;
	private Color[] colorTable;
	private RadialGradientPaint[] paint;
	private long[] values;
	private String[] labels;
	private String[] originalLabels;
	/**
	 * Label boxes used by the placement helpers drawLabelObsolete, isColliding and getNext;
	 * drawPie only resets it.
	 */
	private Rectangle2D[] yloc;
	/**
	 * Set only by getNext.
	 */
	private boolean[] right;
	/**
	 * Mid-angle of each slice in radians, counterclockwise from the positive x axis; stays 0 for
	 * zero-value slices.
	 */
	private float[] pieAngle;
	/**
	 * Denominator for both percentages and arc angles. It need not equal the sum of values, so a
	 * larger total leaves a gap in the circle.
	 */
	private long total;
	private long sumTotal = 0;
	private static double goldenRatio = 0.618033988749895;
	DecimalFormat df = new DecimalFormat("###,###.#");
	/**
	 * Tooltip text per slice: HTML when tooltips were supplied, otherwise the plain labels.
	 */
	private String[] analysis;
	/**
	 * Pie radius as a fraction of the smaller component dimension; 0.3 on a 500 by 400 area gives
	 * a radius of 120.
	 */
	private float radiusRatio = 0.3f;
	private ThreadFrame threadFrame = null;
	/**
	 * Original label of the last clicked slice. The row filter reads this field each time it runs,
	 * so a later click also changes what an already installed filter matches.
	 */
	String state;
	/**
	 * buildColorTable still runs in the delegated constructor; its colours are then replaced by
	 * cTable, which drawPie indexes for every slice.
	 */
	public Pie(long[] values, String[] labels, long total,String[] toolTip, Color[] cTable){
		this(values,labels,total, toolTip);
		colorTable = cTable;
	}
	/**
	 * labels, values and toolTip are indexed together, so labels must be as long as values and
	 * toolTip no longer. A total of zero makes the percentages and arc angles non-finite.
	 */
	public Pie(long[] values, String[] labels, long total,String[] toolTip){
		this.values = values;
		this.originalLabels = labels;
		this.total = total;
		for(int i=0;i<values.length;i++){
			sumTotal += values[i];
		}

		labelRect = new Rectangle2D.Float[labels.length];
		amount = new String[labels.length];
		this.labels = new String[values.length];
		for(int i=0;i<labels.length;i++){
			// Appends the count and the share of total, e.g. value 3 with total 8 gives "A (3
			// threads / 37.5%)"; a count of exactly 1 uses the singular "thread".
			if(values[i] == 1) this.labels[i] = labels[i] + " ("+ df.format(values[i]) + " thread / " + df.format(values[i]*100f/total)+"%)";
			else this.labels[i] = labels[i] + " ("+ df.format(values[i]) + " threads / " + df.format(values[i]*100f/total)+"%)";
		}
		addMouseListener(this);
		colorTable = new Color[values.length];
		buildColorTable(colorTable, values.length);
		if(toolTip != null){
			this.analysis = new String[toolTip.length];
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<toolTip.length;i++){
				sb.setLength(0);
				sb.append("<html>"+this.labels[i]+"<br>");
				// Each line of the tooltip text becomes its own HTML line, after the formatted
				// label.
				Scanner scanner = new Scanner(toolTip[i]);
				while(scanner.hasNextLine()){
					String line = scanner.nextLine();
					sb.append(line+"<br>");
				}
				sb.append("</html>");
				this.analysis[i] = sb.toString();
			}
		}else{
			this.analysis = this.labels;
		}
		// The tooltip manager is shared across the application, so the zero initial delay applies
		// to every component, not just this chart.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		addMouseMotionListener(this);
	}
	/**
	 * Picks the unit by comparing against powers of 1024, e.g. 1536 becomes "1.5KB" and 1023 stays
	 * "1,023B".
	 */
	private String getByte(long value){
		if(value < (1024)){
			return df.format(value)+"B"; // byte
		}else if(value < (1024 * 1024)){
			return df.format(value / 1024f) + "KB"; // kbyte
		}else if(value < (1024 * 1024 * 1024)){
			return df.format(value / (1024f * 1024f)) + "MB"; // mbyte
		}else{ 
			return df.format(value / (1024f * 1024f * 1024f)) + "GB"; // gbyte
		}
	}
	/**
	 * Steps the hue by the golden ratio fraction each time, wrapping at 1, so neighbouring slices
	 * get widely separated hues. Starting from 0.5, the first two hues are about 0.118 and 0.736.
	 * All colours use saturation 0.5 and brightness 0.95, and the array passed in is filled in
	 * place.
	 */
	public static void buildColorTable(Color[] colorTable, int length){
		if(colorTable == null) colorTable = new Color[length];
		double hue = 0.5;
		for(int i=0;i<colorTable.length;i++){
			hue += goldenRatio;
			hue %= 1;
			colorTable[i] = new Color(Color.HSBtoRGB((float)hue, 0.5f, 0.95f));
		}
	}
	/**
	 * Draws into a rectangle at the origin because getBounds is in the parent's coordinates, while
	 * the graphics context uses the component's own.
	 */
	public void paint(Graphics g){
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Rectangle bounds = getBounds();
		Rectangle r = new Rectangle(0, 0, bounds.width, bounds.height);
		drawPie((Graphics2D)g, r);
	}

	/**
	 * Places a label at the given angle in degrees, just outside the radius. If it overlaps an
	 * earlier label, it moves to a fixed column and then steps one pixel at a time until free. It
	 * gives up without drawing if the box leaves the parent's height, and keeps the chosen box in
	 * yloc.
	 */
	public void drawLabelObsolete(Graphics g, int index, double angle, int originX, int originY, int radius){
		g.setColor(Color.black);
		double radian = angle*Math.PI/180;
		double xRatio, yRatio;
		xRatio = Math.cos(radian);
		yRatio = Math.sin(radian);
		int x0 = (int) (radius*xRatio);
		int y0 = (int) (radius*yRatio);
		int x = (int) ((radius + LABEL_GAP )*xRatio);
		int y = (int) ((radius + LABEL_GAP )*yRatio);
		boolean left = false;
		boolean down = false;
		int ychange = -1;
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if(x < 0){
			x -= stringWidth;
			left = true;
			ychange = 1;
		}
		if(y < 0){
			down = true;
			y -= g.getFontMetrics().getHeight();
		}
		int boxx, boxy;
		if(left) boxx = LABEL_GAP;
		else boxx = originX+radius+LABEL_GAP;
		// Fallback rows are fixed fractions of the parent's height, chosen by the label's
		// quadrant; ychange then steps left-side labels down and right-side labels up.
		if((left) && (down)) boxy = (int)(getParent().getBounds().height * 0.75);
		else if((left) && (!down)) boxy = (int)(getParent().getBounds().height * 0.1);
		else if((!left) && (down)) boxy = (int)(getParent().getBounds().height * 0.9);
		else boxy = (int)(getParent().getBounds().height * 0.4);
		Rectangle2D rect = new Rectangle2D.Float(x+originX,originY - y - g.getFontMetrics().getHeight(), SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]), g.getFontMetrics().getHeight());
		boolean drawLine = false;
		if(isColliding(index, rect)){
			rect.setRect(boxx, boxy, rect.getWidth(), rect.getHeight());
			while(isColliding(index, rect))
				rect.setRect(boxx, rect.getY()+ychange, rect.getWidth(), rect.getHeight());
			if((rect.getY() < 0) || (rect.getY() > getParent().getBounds().height)) return;
			drawLine = true;

		}
		yloc[index] = rect;
		if(drawLine){
			g.setColor(Color.gray);
			if(left){
				g.drawLine(originX+x0, originX-y0, originX+x0, (int) (rect.getY()+g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX+x0, (int) (rect.getY()+g.getFontMetrics().getHeight()/2f), (int) (rect.getX()+rect.getWidth()+2),(int) (rect.getY()+g.getFontMetrics().getHeight()/2f));
			}
			else{
				g.drawLine(originX+x0, originX-y0, originX+x0, (int) (rect.getY()+g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX+x0, (int) (rect.getY()+g.getFontMetrics().getHeight()/2f), (int) rect.getX()-2,(int) (rect.getY()+g.getFontMetrics().getHeight()/2f));
			}
		}
		g.setColor(Color.darkGray);
		
		System.out.println(labels[index]+" at " + rect.getX());
		g.drawString(labels[index], (int)rect.getX(),(int)(rect.getY()+ g.getFontMetrics().getHeight()*.8));

	}
	/**
	 * Compares only with labels of lower index, which were placed earlier.
	 */
	boolean isColliding(int index, Rectangle2D rect){
		for(int i=0;i<index;i++){
			if((yloc[i] != null) && (yloc[i].intersects(rect))) return true;
		}
		return false;
	}
	/**
	 * Walks a full turn from startAngle in steps of 0.017 radians, about one degree, and stores
	 * and returns the first box that overlaps no earlier yloc entry. Where the angle is below PI/2
	 * or above 3PI/2, the box is pinned at radius plus gap. It returns null if no angle works.
	 */
	Rectangle2D getNext(Graphics g, double startAngle, int index, int width, int height, int radius, int originX, int originY){
		double twoPI = 2*Math.PI;
		for(double currentAngle = startAngle;currentAngle < startAngle + twoPI; currentAngle += 0.017){
			boolean intersects = false;
			boolean left = false;
			int x = (int) ((radius + LABEL_GAP )*Math.cos(currentAngle));
			int y = (int) ((radius + LABEL_GAP )*Math.sin(currentAngle));
			if((currentAngle < Math.PI/2) || (currentAngle > 3* Math.PI/2))
				x = radius + LABEL_GAP;
			if(x < 0){
				x -= SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
				left = true;
			}
			Rectangle2D rect = new Rectangle2D.Float(x + originX,originY - y - height,width,height);
			for(int i = 0;i<index;i++){
				if((yloc[i] != null) && (yloc[i].intersects(rect))){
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
	/**
	 * Linear search through selectedPie; false when nothing has been selected.
	 */
	boolean isSelected(int key){
		if(selectedPie == null) 
			return false;
		else{
			for(int i=0;i<selectedPie.length;i++){
				if(key == selectedPie[i])
					return true;
			}
		}
		return false;
	}
	/**
	 * Draws slices with whole-degree angles and places each label through drawLabelAdvance.
	 * drawPie, by contrast, uses fractional angles and its own quadrant placement.
	 */
	void drawPieORG(Graphics2D g, Rectangle area){
		int size = Math.min(area.width,area.height);
		int radius = (int) (size * radiusRatio);
		double currentStartAngle = 0;
		int startAngle = 0;
		int cx = area.width/2 - radius;
		int cy = area.height/2 - radius;
		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		for(int i=0;i<values.length;i++){
			startAngle = (int) Math.round(currentStartAngle * 360.0 / total);
			int arcAngle = Math.round(values[i] * 360L / total);

			int newCenterX = 0;
			int newCenterY = 0;
			if(isSelected(i)){
				double radian = (startAngle + arcAngle/2f)*Math.PI/180f;
				// Exploded slices move along their mid-angle by radiusRatio times SELECTED_GAP, 12
				// pixels at the default ratio; y is negated because screen y grows downward.
				newCenterX = (int) (radiusRatio * SELECTED_GAP * Math.cos(radian));
				newCenterY = -(int) (radiusRatio * SELECTED_GAP * Math.sin(radian));
				g.translate(newCenterX, newCenterY);
			}

			g.setPaint(colorTable[i]);
			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2,
					startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			if(isSelected(i)){
				g.setPaint(Color.darkGray);
				g.draw(pie);
				// The translation is undone right after drawing, so later slices and labels use
				// the unshifted origin.
				g.translate(-newCenterX, -newCenterY);
			}
			if(isSelected(i)){
				// Selected labels are placed as if the radius were larger by the explode offset.
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width/2, area.height/2, (radius + (int)(SELECTED_GAP * radiusRatio)), true, area);
			}else{
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width/2, area.height/2, radius, false, area);
			}
		}
	}
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	/**
	 * Takes the first slice whose shape or label box contains the point; a slice is skipped when
	 * its shape is null or labelRect is null. Selecting repaints, so drawPie explodes that slice.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		for(int i=0;i<pies.length;i++){
			if(pies[i] == null || labelRect == null || ((!pies[i].contains(x,y)) && ((labelRect[i] == null) || (!labelRect[i].contains(x, y)))))
				continue;
			setToolTipText(analysis[i]);
			setSelectedPie(i);
			repaint();
			clicked = true;
			if(threadFrame != null){
				state = originalLabels[i];
				
				// The filter keeps table rows whose second column contains the clicked slice's
				// original label, the text without the count suffix.
				RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
					@Override
					public boolean include(Entry entry) {
						String state = (String) entry.getValue(1);
						return state.contains(Pie.this.state);
					}
				};
				threadFrame.setFilter(filter);
			}
			break;
		}
		
	}
	@Override
	public void mouseReleased(MouseEvent e) {
	}
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	@Override
	public void mouseExited(MouseEvent e) {
	}
	/**
	 * Replaces any earlier selection, so only one slice is exploded at a time.
	 */
	public void setSelectedPie(int i) {
		selectedPie = new int[1];
		selectedPie[0] = i;
	}
	/**
	 * The vertical position follows the angle and the given radius, but the horizontal position
	 * depends only on the side. Left boxes end originalRadius plus the gap left of the origin, and
	 * right boxes start that far to its right. Below the centre the box shifts down one font
	 * height, so its top edge faces the pie instead of its bottom.
	 */
	public Rectangle2D nextAvailableBox(Graphics g, int index, double angle, int originX, int originY, int radius, Rectangle area, int originalRadius){
		double radian = angle*Math.PI/180;
		double xRatio, yRatio;
		xRatio = Math.cos(radian);
		yRatio = Math.sin(radian);
		int x = (int) ((radius + LABEL_GAP )*xRatio);
		int y = (int) ((radius + LABEL_GAP )*yRatio);
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if(x < 0)
			x = -(originalRadius + LABEL_GAP ) - stringWidth;
		else
			x = originalRadius + LABEL_GAP;
		if(y < 0){
			y -= g.getFontMetrics().getHeight();
		}
		return new Rectangle2D.Float(x + originX,originY - y - g.getFontMetrics().getHeight(), stringWidth,g.getFontMetrics().getHeight());
	}
	/**
	 * A box is rejected if it overlaps an earlier label or any slice shape, including its own
	 * slice.
	 */
	boolean isCollidingRect(int index, Rectangle2D rect){
		for(int i=0;i<index;i++){
			if((labelRect[i] != null) && (labelRect[i].intersects(rect))) return true;
		}
		//check labelRect[index] intersects pies[i]
		for(int i=0;i<pies.length;i++){
			if((pies[i] != null) && (pies[i].intersects(rect))) return true;
		}
		
		return false;
	}
	/**
	 * Starts at the slice's mid-angle and, while the box collides, moves it one degree
	 * counterclockwise. Once the angle reaches its side's limit, the angle stays there and the
	 * radius grows one pixel per step instead. When the radius passes half the area height, the
	 * label is dropped with no box stored. On success it stores the box in labelRect and draws
	 * only a connector to just outside the slice, not the label text.
	 */
	public void drawLabelAdvance(Graphics g, int index, double startAngle, double arcAngle, int originX, int originY, int radius, boolean isSelected, Rectangle area){
		double hAngle = startAngle + arcAngle/2;
		double currentAngle;
		int newRadius;
		double limitAngle;
		Rectangle2D rect = nextAvailableBox(g, index, hAngle, originX, originY, radius, area, radius);
		currentAngle = hAngle;
		newRadius = radius;
		// Mid-angles up to 90 and from 270 on share the limit 90. At 270 or more the angle already
		// exceeds that limit, so only the radius grows.
		if(hAngle <= 90f){
			// right, top side
			limitAngle = 90f;
		}else if((hAngle < 270f)){
			limitAngle = 269f;
		}else{
			limitAngle = 90f;
		}
		while(true){
			if(!isCollidingRect(index, rect)) break;
			currentAngle += 1f;
			if(currentAngle > limitAngle){
				currentAngle = limitAngle;
				newRadius++;
				if(newRadius > area.height * 0.5f){
					return;
				}
			}else
				newRadius = radius;
			rect = nextAvailableBox(g, index, currentAngle, originX, originY, newRadius, area, radius);
			if((currentAngle - hAngle) >= 360f){
				// no free spot for this label
				return;
			}
		}
			labelRect[index] = rect;
			// draw a line from pie to labelRect
			if(isSelected) g.setColor(Color.BLACK);
			else
				g.setColor(Color.darkGray);
			double radian = hAngle*Math.PI/180;
			double xRatio = Math.cos(radian);
			double yRatio = Math.sin(radian);
			int x = (int) ((radius + 2 )*xRatio);
			int y = (int) ((radius + 2)*yRatio);
			g.setColor(colorTable[index]);
			// A limit of 90 marks a right-side label, so the line starts at the box's left edge;
			// otherwise it starts at the right edge.
			if(limitAngle == 90f)
			g.drawLine((int)rect.getX()-2,(int)(rect.getY()+g.getFontMetrics().getHeight()*0.5), originX + x, originY - y);
			else
				g.drawLine((int)(rect.getX()+rect.getWidth())+2,(int)(rect.getY()+g.getFontMetrics().getHeight()*0.5), originX + x, originY - y);
	
		
		return;
	}
	@Override
	public void mouseDragged(MouseEvent e) {
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		// Slices without a placed label get no hover tooltip, and clearing the text when nothing
		// is under the pointer hides the tooltip.
		if(pies == null) return;
		int x = e.getX();
		int y = e.getY();
		for(int i=0;i<pies.length;i++){
			if((pies[i] == null) || (labelRect == null)  || (labelRect[i] == null)) continue;
			if(pies[i].contains(x, y) || labelRect[i].contains(x, y)){
				setToolTipText(analysis[i]);
				return;
			}
		}
		setToolTipText(null);
	}
	/**
	 * Maps a size setting to the radius ratio at 0.005 per unit, so 60 gives the default 0.3 and
	 * 100 gives 0.5; zero or negative falls back to 0.1. As an int overload, it does not change
	 * the component's bounds.
	 */
	public void setSize(int size) {
		if(size <= 0) radiusRatio = 0.1f;
		else radiusRatio = size * 0.005f;
		repaint();
	}
	void drawPie(Graphics2D g, Rectangle area){
		// Clears labelRect first, so collisions and hit tests never see boxes from an earlier
		// paint.
		for(int itr=0;itr < labelRect.length;itr++){
			labelRect[itr] = null;
		}
		int size = Math.min(area.width,area.height);
		int radius = (int) (size * radiusRatio);
		float startAngle = 0f;
		// cx, cy is the top-left corner of the square that centres the circle.
		int cx = area.width/2 - radius;
		int cy = area.height/2 - radius;
		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		pieAngle = new float[values.length];
		
		paint = new RadialGradientPaint[colorTable.length];
		float[] fractions = { 0f, 0.8f };
		for(int i=0;i<colorTable.length;i++){
			Color[] colors = { Color.WHITE, colorTable[i] };
			// The gradient is centred on that top-left corner: white there, reaching the slice
			// colour at 0.8 of 1.5 radii, and reflected beyond.
			paint[i] = new RadialGradientPaint(cx,cy,radius * 1.5f, fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
		}
		for(int i=0;i<values.length;i++){
			// Zero-value slices get no shape, angle or label.
			if(values[i] == 0) continue;

			// Fractional degrees, e.g. value 10 with total 100 spans 36 degrees. Arc2D measures
			// counterclockwise from three o'clock, so startAngle accumulates around the circle.
			float arcAngle = (float)values[i]*360f/total;
			
			int newCenterX = 0;
			int newCenterY = 0;
			float radian = (float) ((startAngle + arcAngle/2f)*Math.PI/180f);
			pieAngle[i] = radian;
			if(isSelected(i)){
				newCenterX = (int) (radiusRatio * SELECTED_GAP * Math.cos(radian));
				newCenterY = -(int) (radiusRatio * SELECTED_GAP * Math.sin(radian));
				g.translate(newCenterX, newCenterY);
			}

			g.setPaint(paint[i]); 
			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2,
					startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			if(isSelected(i)){
				g.setPaint(Color.darkGray);
				g.draw(pie);
				g.translate(-newCenterX, -newCenterY);
			}
			startAngle += arcAngle;
		}
		// labels are placed quadrant by quadrant
		// check angle from 0 to Math.PI/2	
		int upperLeftFirstIndex;
		// Slices run counterclockwise in index order, so mid-angles increase; the first index past
		// PI/2 ends the upper-right group.
		for(upperLeftFirstIndex=0;upperLeftFirstIndex < pieAngle.length;upperLeftFirstIndex++){
			if(pieAngle[upperLeftFirstIndex] > (float)(Math.PI / 2)) break; 
		}
		if((upperLeftFirstIndex != 0)){
			for(int j2=0;j2 < upperLeftFirstIndex;j2++){
				if(values[j2] == 0) continue;
				// Upper-right labels go from three o'clock upward. On overlap a label moves just
				// above the previous one, or is skipped if that one has no box, and the moved box
				// is not checked again. At j2 of 0 nothing is placed yet, so no collision occurs.
				Rectangle2D rect = getMySpot(g, j2, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					if(labelRect[j2-1] == null ) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), (float) (labelRect[j2-1].getY() - labelRect[j2-1].getHeight() - 2), (float) rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[j2] = rect;
				if(isSelected(j2)) g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				g.drawString(labels[j2],(float) rect.getX(), (float)rect.getY() + g.getFontMetrics().getHeight());
				// The connector starts at the box's left edge, at mid-height.
				drawLine(g, j2, (float)rect.getX(), (float)rect.getY()+(float)g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}
		// angle from Math.PI/2 to Math.PI, placed bottom-up
		int lowerLeftFirstIndex;
		// The next group holds mid-angles above PI/2 up to PI, the upper-left labels.
		for(lowerLeftFirstIndex=upperLeftFirstIndex;lowerLeftFirstIndex < pieAngle.length;lowerLeftFirstIndex++){
			if(pieAngle[lowerLeftFirstIndex] > (float)Math.PI) break; 
		}
		if(lowerLeftFirstIndex != upperLeftFirstIndex){
			// Walked in reverse from the slice nearest nine o'clock, so an overlapping label is
			// stacked above the next-index label placed before it.
			for(int j2=lowerLeftFirstIndex-1;j2 >= upperLeftFirstIndex;j2--){
				if(values[j2] == 0) continue;
				Rectangle2D rect = getMySpot(g, j2, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					if((j2+1) >= labelRect.length || labelRect[j2+1] == null ) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), (float) labelRect[j2+1].getY()- (float)labelRect[j2+1].getHeight() - 2, (float) rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[j2] = rect;
				if(isSelected(j2)) g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				g.drawString(labels[j2],(float) rect.getX(), (float)rect.getY() + g.getFontMetrics().getHeight());
				// Left-side labels connect from their right edge.
				drawLine(g, j2, (float)(rect.getX()+rect.getWidth()), (float)rect.getY()+(float)g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}

		// angle from Math.PI to 3/2 Math.PI
		int lowerRightFirstIndex;
		// Mid-angles above PI up to 3PI/2 are the lower-left labels, walked from nine o'clock
		// downward; on overlap a label moves just below the previous one.
		for(lowerRightFirstIndex=lowerLeftFirstIndex;lowerRightFirstIndex < pieAngle.length;lowerRightFirstIndex++){
			if(pieAngle[lowerRightFirstIndex] > (float)(3 * Math.PI / 2)) break; 
		}
		if(lowerRightFirstIndex != lowerLeftFirstIndex){
			for(int i=lowerLeftFirstIndex;i<lowerRightFirstIndex;i++){
				if(values[i] == 0) continue;
				Rectangle2D rect = getMySpot(g, i, radius, area);
				int collide = collides(rect);
				if(collide != -1){
					if(labelRect[i-1] == null ) continue;
					rect = new Rectangle2D.Float((float)rect.getX(), (float) (labelRect[i-1].getY() + labelRect[i-1].getHeight() + 2), (float) rect.getWidth(), (float)rect.getHeight());
				}
				labelRect[i] = rect;
				if(isSelected(i)) g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				g.drawString(labels[i],(float) rect.getX(), (float)rect.getY() + g.getFontMetrics().getHeight());
				drawLine(g, i, (float)(rect.getX()+rect.getWidth()), (float)rect.getY()+(float)g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
			}
		}
		// remaining slices, placed from the last one backwards
		for(int k=labelRect.length-1;k >= lowerRightFirstIndex;k--){
			// The remaining lower-right slices are walked from the last index back toward three
			// o'clock, and an overlapping label moves just below the next-index label.
			if(values[k] == 0) continue;
			Rectangle2D rect = getMySpot(g, k, radius, area);
			int collide = collides(rect);
			if(collide != -1){
				if((k+1) >= labelRect.length || labelRect[k+1] == null ) continue;
				rect = new Rectangle2D.Float((float)rect.getX(), (float) (labelRect[k+1].getY() + labelRect[k+1].getHeight() + 2), (float) rect.getWidth(), (float)rect.getHeight());
			}
			labelRect[k] = rect;
			if(isSelected(k)) g.setColor(Color.BLACK);
			else
				g.setColor(Color.darkGray);
			g.drawString(labels[k],(float) rect.getX(), (float)rect.getY() + g.getFontMetrics().getHeight());
			drawLine(g, k, (float)rect.getX(), (float)rect.getY()+(float)g.getFontMetrics().getHeight()/2f, area.width, radius, area.height);
		}
	}
	/**
	 * Connects a label anchor to its slice's rim, using the exploded radius for a selected slice.
	 * If the slice's outward ray crosses the anchor's horizontal line, it draws a horizontal
	 * segment to the crossing and then a diagonal to the rim. Otherwise it draws one straight
	 * line, and only when the anchor lies outward of the rim point on its side.
	 */
	private void drawLine(Graphics2D g, int index, float x, float y, int width, int radius, int height) {
		g.setColor(colorTable[index]);
		float radian = pieAngle[index];
		float xRatio = (float)Math.cos(radian);
		float yRatio = (float)Math.sin(radian);
		if(isSelected(index)) radius = (int)(radius + (SELECTED_GAP * radiusRatio));
		float x3 = (radius) * xRatio ;
		float y3 = (radius) * yRatio;
		Point p = getIntersection(x,y, index, width, radius, height);
		if(p == null){
			int piex = (int)(x3 + (width/2));
			if(x < width/2){
				if(x < piex)
					g.drawLine((int)x, (int)y, piex,(int)(height/2 - y3));
			}else{
				if(x >= piex)
					g.drawLine((int)x, (int)y, piex,(int)(height/2 - y3));
			}
		}else{
			// getIntersection answers in centre-based coordinates with y up, so the point is
			// shifted back to component coordinates.
			p.x += width/2;
			p.y = height/2 - p.y;
			g.drawLine((int)x,p.y,p.x,p.y);
			x3+=(width/2);
			g.drawLine(p.x, p.y, (int)x3, (int)(height/2 - y3));
		}
	}
	private Point getIntersection(float x, float y, int index, int width, int radius, int height) {
		//Line 1:
		//(x1, y1) and (x2, y2)
		boolean left = false;
		float x1;
		float x2;
		float y1;
		float y2;
		if(x < width/2f){
			left = true;
		}
		if(left){
			x1 = x - (width/2f);
			x2 = width/2f;
		}else{
			x1 = -(width/2f);
			x2 = x - (width/2f);
		}
		y1 = (height/2f) - y;
		y2 = (height/2f) - y;

		//Line 2:
		//(x3, y3) and (x4, y4)
		float maxLength = Math.max(width, height);
		float radian = pieAngle[index];
		float xRatio = (float)Math.cos(radian);
		float yRatio = (float)Math.sin(radian);
		float x3 = (radius) * xRatio ;
		float y3 = (radius) * yRatio;
		float x4 = (radius + 2*maxLength) * xRatio;
		float y4 = (radius + 2*maxLength) * yRatio;

		float den = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		// A zero determinant means parallel lines, as for a mid-angle of 0 or PI, where the ray is
		// horizontal.
		if ( den == 0) return null;
		int Px = (int)(((x1 * y2 - y1 * x2) * (x3 - x4) - (x1 - x2) * (x3 * y4 - y3 * x4)) / den);
		int Py = (int)(((x1 * y2 - y1 * x2) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4)) / den);
		if((Px < Math.min(x1, x2)) || (Px > Math.max(x1, x2))){
			return null;
		}
		if((Px < Math.min(x3, x4)) || (Px > Math.max(x3, x4))){
			return null;
		}
		return new Point(Px,Py);
	}
	/**
	 * Checks every placed label, including those of other groups, and returns the first
	 * overlapping index or -1.
	 */
	private int collides(Rectangle2D rect) {
		for(int k=0;k<labelRect.length;k++){
			if(labelRect[k] != null){
				if(rect.intersects(labelRect[k])) return k;
			}
		}
		return -1;
	}
	/**
	 * Pins the box LABEL_GAP from the left or right border on the slice's side. It is centred
	 * vertically on the point at radius plus LABEL_GAP along the mid-angle, e.g. radius 120 at
	 * PI/2 centres it 150 pixels above the middle.
	 */
	private Rectangle2D getMySpot(Graphics2D g, int index, int radius, Rectangle area) {
		float radian = pieAngle[index];
		float xRatio = (float)Math.cos(radian);
		float yRatio = (float)Math.sin(radian);
		float x = (radius + LABEL_GAP ) * xRatio ;
		float y = (radius + LABEL_GAP ) * yRatio;
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if(x < 0){
			x= LABEL_GAP;
		}else{
			x = area.width - stringWidth - LABEL_GAP;
		}
		Rectangle2D rect = new Rectangle2D.Float(x,area.height/2f - y - (float)g.getFontMetrics().getHeight()/2f,stringWidth,(float)g.getFontMetrics().getHeight());
		return rect;
	}
	/**
	 * Opens a 500 by 500 demo frame on the event thread with ten slices of 10 out of a total of
	 * 100. Each slice spans 36 degrees and reads "n (10 threads / 10%)".
	 */
	public static void main(String[] arg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createPie();
			}
			private void createPie() {
				int count = 10;
				long[] values = new long[count];
				String[] labels = new String[count];
				String[] toolTips = new String[count];
				for(int i=0;i<count;i++){
					values[i]=10;
					labels[i] = new StringBuilder().append(i).toString();
					toolTips[i] = new StringBuilder().append(i).toString();
				}

				JFrame frame = new JFrame("PieTest");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				Pie pie = new Pie(values, labels, 100, toolTips);
				frame.getContentPane().add(pie, BorderLayout.CENTER);
				frame.setSize(500, 500);
				frame.setVisible(true);
			}
		});
	}
	/**
	 * Once set, each slice click installs a row filter on this frame.
	 */
	public void setThreadFrame(ThreadFrame tf) {
		this.threadFrame = tf;
		
	}
}
