/*
 * Draws a pie chart of long counts as a Swing component and labels each slice with its text, its
 * thread count and its share of a given total. paint sets quality hints and calls drawPie, which
 * rebuilds pies, pieAngle and labelRect on every repaint; the mouse handlers hit-test against
 * those arrays, so they reflect the last paint. Labels go to the left or right edge in four
 * quadrant passes, are shifted next to a neighbour on overlap, and are joined to their slice by a
 * leader line whose bend comes from getIntersection. A pressed slice is offset outward, and when a
 * ThreadFrame is set it receives a row filter for that slice's original label.
 */
package com.ibm.jinwoo.chart;

import com.ibm.jinwoo.thread.ThreadFrame;
import com.ibm.jinwoo.util.Utilities;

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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class Pie extends JComponent implements KeyListener, MouseListener, MouseMotionListener {

	private static Font defaultFont;
	
	/**
	 * Outward offset of the selected slice, scaled by radiusRatio; with the default ratio of .3
	 * the slice moves 12 pixels along its middle angle.
	 */
	private static final double SELECTED_GAP = 40;
	/**
	 * Pixels between the pie edge, or the component edge, and a label box.
	 */
	private static final int LABEL_GAP = 30;
	/**
	 * Set to true by mousePressed on a hit; volatile so other threads read the latest value.
	 */
	public volatile boolean clicked = false;
	/**
	 * Bounds of each drawn label, indexed like values; null where a slice has zero value or its
	 * label was skipped. Read by the mouse handlers for hit testing and by collides.
	 */
	Rectangle2D[] labelRect;
	String[] amount;
	private Shape[] pies;
	/**
	 * Null means nothing is selected; setSelectedPie stores a single index.
	 */
	private int[] selectedPie = null;
	private Color[] colorTable;
	private RadialGradientPaint[] paint;
	private long[] values;
	private String[] labels;
	private String[] originalLabels;
	/**
	 * Label boxes placed by drawLabelObsolete and getNext, checked by isColliding.
	 */
	private Rectangle2D[] yloc;
	private boolean[] right;
	/**
	 * Middle angle of each slice in radians, counterclockwise from the 3 o'clock direction, filled
	 * by drawPie. Zero-value slices keep 0.
	 */
	private float[] pieAngle;
	/**
	 * Denominator for slice angles and percentages; it is not sumTotal, so the slices cover a full
	 * circle only when total equals the sum of values.
	 */
	private long total;
	private long sumTotal = 0;
	/**
	 * Grouped, with at most one decimal place: 1234.56 formats as "1,234.6".
	 */
	DecimalFormat df = new DecimalFormat("###,###.#");
	private String[] analysis;
	/**
	 * Pie radius as a fraction of the smaller component dimension.
	 */
	private float radiusRatio = .3f;
	private ThreadFrame threadFrame = null;
	/**
	 * Table column that the click filter reads.
	 */
	private int columnIndex;



	/**
	 * Original label of the last pressed slice. The filter reads this field when it runs, so a
	 * later press also changes what an earlier filter matches.
	 */
	String state;

	/**
	 * cTable replaces the generated table; drawPie indexes colors and gradients by slice index, so
	 * cTable needs at least values.length entries.
	 */
	public Pie(long[] values, String[] labels, long total, String[] toolTip, Color[] cTable, int column ){
		this(values, labels, total, toolTip, column);
		colorTable = cTable;
	}
	
	/**
	 * labels, values and a non-null toolTip are indexed with shared indexes, so their lengths must
	 * match for the indexes to stay in range.
	 */
	public Pie(long[] values, String[] labels, long total, String[] toolTip, int column ){
		columnIndex = column;
		this.values = values;
		originalLabels = labels;
		this.total = total;
		
		for(int i = 0 ; i < values.length ; i++)
			sumTotal += values[i];
			
		labelRect = new Rectangle2D.Float[labels.length];
		amount = new String[labels.length];

		this.labels = new String[values.length];
		for(int i = 0 ; i < labels.length ; i++ ){
			// With value 1 and total 40 this yields "name (1 thread / 2.5%)". Float division means
			// a zero total gives an infinite or NaN percentage rather than an exception.
			if(values[i] == 1)
				this.labels[i] = labels[i] + " (" + df.format(values[i]) + " thread / " + df.format((100f * values[i] / total)) + "%)"; 	
			else
				this.labels[i] = labels[i] + " (" + df.format(values[i]) + " threads / " + df.format((100f * values[i] / total)) + "%)"; 
		}
				
		addMouseListener(this);
	
		colorTable = new Color[values.length];
		Utilities.buildColorTable(colorTable);
		
		// Without tooltips the tooltip is the plain label. Otherwise it is HTML: the label, then
		// each tooltip line, each followed by a break.
		if(toolTip == null)
			analysis = this.labels;
		else{
			analysis = new String[toolTip.length];
			StringBuilder sb = new StringBuilder();
			for(int i = 0 ; i < toolTip.length ; i++ ){
				// The builder is reused, so it is cleared for each entry.
				sb.setLength(0);
				sb.append("<html>").append(this.labels[i]).append("<br>");	
				Scanner scanner = new Scanner(toolTip[i]);
				while(scanner.hasNextLine()){
					String line = scanner.nextLine(); 
					sb.append( line ).append("<br>"); 
				}
				sb.append("</html>");
	 			analysis[i] = sb.toString();
			
			}
		}
		
		// The shared manager is global, so tooltips in the whole application appear without delay.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		addMouseMotionListener(this);
	
		
	}
	
	/**
	 * Binary units chosen by magnitude: 1536 gives "1.5KB" and 3 * 1024 * 1024 gives "3MB".
	 */
	private String getByte(long value){
		if(value < 1024)
			return df.format(value) + "B";
		if(value < 1024*1024)
			return df.format(value / 1024f) + "KB";
		if(value < 1024*1024*1024)
			return df.format(value / (1024f*1024f)) + "MB";
		return df.format(value / (1024f*1024f*1024f)) + "GB";
	}

	public void paint(Graphics g){
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		Rectangle bounds = getBounds();
		// Drawing uses the component's own coordinates; getBounds gives its position in the
		// parent, so only the size is kept.
		Rectangle r = new Rectangle(0, 0, bounds.width, bounds.height);
		drawPie((Graphics2D)g, r);
	}
	
	/**
	 * Places a label at angle degrees, LABEL_GAP outside the radius. On overlap with an earlier
	 * yloc box it moves to a fixed column beside the pie, at a height fraction picked by quadrant,
	 * and steps one pixel at a time until free. It returns without drawing if that runs outside
	 * the parent's height; a moved label gets a gray elbow line.
	 */
	public void drawLabelObsolete(Graphics g, int index, double angle, int originX, int originY, int radius){
		g.setColor(Color.black );
		// -1 moves a colliding label upward on the right side; the left side uses +1 and moves
		// downward.
		int ychange = -1;
		
		double radians = (angle * Math.PI) / 180.0f;
		
		
		double cos = Math.cos(radians);
		
		
		double sin = Math.sin(radians);
		
		
		int x0 = (int)(radius * cos );
		int y0 = (int)(radius * sin);
		
		
		int x = (int)((radius + LABEL_GAP) * cos );
		int y = (int)((radius + LABEL_GAP) * sin);
		
		boolean left = false;
		boolean down = false;
		
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		// Negative x is the left half; the box is moved left by its width so the text ends near
		// the pie.
		if ( x < 0 ){
			x -= stringWidth;
			left = true;
			ychange = 1;
			
		}
		// Negative y is the lower half in math coordinates, where y points up; the box drops by
		// one text height.
		if( y < 0 ){
			down = true;
			y -= g.getFontMetrics().getHeight();
		}
		
		
		int boxx;
		if( left ){
			boxx = LABEL_GAP;
		}
		else{
			boxx = originX + radius + LABEL_GAP;
		}
		
		int boxy;
		
		// Starting heights by quadrant: left-lower .75, left-upper .1, right-lower .9, right-upper
		// .4 of the parent's height.
		if(left && down){
				boxy = (int)(getParent().getBounds().height * .75);
		}
		else if(left && !down){
				boxy = (int)(getParent().getBounds().height *.1);
		}
		else if(!left && down){
				boxy = (int)(getParent().getBounds().height * .9);
		}
		else
			boxy = (int)(getParent().getBounds().height * .4);
		
		
		
		// originY - y flips math y into screen y, which grows downward.
		Rectangle2D rect = new Rectangle2D.Float( x + originX, originY - y - g.getFontMetrics().getHeight(), stringWidth, g.getFontMetrics().getHeight());
		
		boolean drawLine = false; 
		if(isColliding( index, rect )){
			rect.setRect(boxx, boxy,rect.getWidth(),rect.getHeight());
			while(isColliding(index, rect)){
				rect.setRect(boxx, (int)(rect.getY() + ychange),rect.getWidth(),rect.getHeight());
				
			}
					
			if(rect.getY() < 0|| rect.getY() > (double)getParent().getBounds().height ){
				return;
			}
			
			
			drawLine = true; 
		}
				
		
		yloc[index] = rect; 
		if(drawLine){
			g.setColor(Color.gray);
			if(left){
				g.drawLine(originX + x0, originX - y0, originX + x0, (int)( rect.getY() + g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX+x0, (int)(rect.getY() + g.getFontMetrics().getHeight()/2f), (int)(rect.getX() + rect.getWidth() + 2), (int)(rect.getY() + g.getFontMetrics().getHeight()/2f));					
			}
			else{
				g.drawLine(originX + x0, originX - y0, originX + x0, (int)( rect.getY() + g.getFontMetrics().getHeight()/2f));
				g.drawLine(originX + x0, (int)(rect.getY() + g.getFontMetrics().getHeight()/2f), (int)(rect.getX() - 2 ), (int)(rect.getY() + g.getFontMetrics().getHeight()/2f));					
			}
		}

		g.setColor(Color.darkGray);
		System.out.println(labels[index] + " at " + rect.getX());
		g.drawString(labels[index], (int)rect.getX() , (int)(rect.getY() + g.getFontMetrics().getHeight()*.8));
		
	}
	
	/**
	 * Only indexes below index are checked, since labels are placed in index order.
	 */
	boolean isColliding(int index, Rectangle2D  rect) {
		for(int i = 0; i < index; i++){
			if(yloc[i] == null)
				continue;
			if(yloc[i].intersects(rect)){
				return true;
			}	
		}
		
		return false;
	}

	/**
	 * Sweeps a full turn from startAngle in .017-radian steps, about one degree each, and returns
	 * the first box clear of earlier yloc boxes, storing it in yloc. On the right half x is pinned
	 * at radius + LABEL_GAP. Returns null if no angle is free.
	 */
	Rectangle2D getNext(Graphics g, double startAngle, int index, int width, int height, int radius,  int originX, int originY) {
		double twoPI = 2f * Math.PI;
		double currentAngle = startAngle;
		for(;currentAngle < startAngle + twoPI; currentAngle +=  .017){
			boolean intersects = false;
			boolean left = false;
			
			int x = (int)((radius + LABEL_GAP) * Math.cos(currentAngle));
			int y = (int)((radius + LABEL_GAP) * Math.sin(currentAngle));
		
			if(currentAngle < Math.PI/2 || currentAngle > 3*Math.PI/2)
				x = radius + LABEL_GAP;
		
			if ( x < 0 ){
				x -= SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
				left = true;
			}
		
			Rectangle2D rect = new Rectangle2D.Float(x+originX, originY-y - height,width,height);
			for(int i = 0; i < index; i++){
				if(yloc[i] == null)
					continue;
				if(yloc[i].intersects(rect)){
					intersects = true;
					break;
				}
			}
		
			if (!intersects) {
				yloc[index] = rect;
				if(left)
					right[index] = true;
				return rect;
			}
		}
		return null;
	}

	boolean isSelected(int key) {
		if (selectedPie == null) {
			return false;
		}
		for (int i = 0; i < selectedPie.length; i++) {
			if (key == selectedPie[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Variant of drawPie with integer degrees. The arc is computed with long division before
	 * rounding, so value 3 with total 7 gives 1080 / 7 = 154 degrees. Labels are placed by
	 * drawLabelAdvance, with the radius enlarged for the selected slice.
	 */
	void drawPieORG(Graphics2D g, Rectangle area) {
			
		int size = Math.min(area.width, area.height);
		int radius  = (int)(size * radiusRatio);
		double currentStartAngle = 0.0;
		int startAngle = 0;

		int cx = area.width / 2 - radius;
		int cy = area.height / 2 - radius;

		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];

		for (int i = 0; i < values.length; i++) {

			startAngle = (int) Math.round(currentStartAngle * 360f / total);
			int arcAngle = Math.round(values[i] * 360 / total);
			int newCenterX = 0;
			int newCenterY = 0;
			// The selected slice is drawn with the graphics shifted along its middle angle. y is
			// negated because screen y grows downward, and the shift is undone after the outline
			// so later slices stay in place.
			if (isSelected(i)) {
				// Find out the center coordinate of the selected pie.
				double radians = (((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0f);
				newCenterX = (int) ((radiusRatio * SELECTED_GAP) * Math.cos(radians));
				newCenterY = -(int) ((radiusRatio * SELECTED_GAP) * Math.sin(radians));
				g.translate(newCenterX, newCenterY);
			}
			g.setPaint(colorTable[i]);

			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			if (isSelected(i)) {
				g.setPaint(Color.darkGray);
				g.draw(pie);
				g.translate(-newCenterX, -newCenterY);
			}
			
			
			if(isSelected(i))
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2, area.height / 2, radius+ (int)(radiusRatio * SELECTED_GAP), true, area);
			else 
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2, area.height / 2, radius, false, area);
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
			
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The first slice whose shape or label box contains the point wins. Shapes are stored
		// unshifted, so a selected slice is hit-tested where it would sit unselected.
		int x = e.getX();
		int y = e.getY();
	
		for (int i = 0; i < pies.length; i++) {
			if (pies[i] != null && labelRect != null && (pies[i].contains(x, y) || (labelRect[i]!=null && labelRect[i].contains(x, y)))){
				setToolTipText(analysis[i]);
				setSelectedPie(i);
				repaint();
				clicked = true;
				if(threadFrame != null){
					state = originalLabels[i];
					// Keeps rows whose value in columnIndex contains the label as a substring; the
					// value is cast to String.
					RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
						@Override
						public boolean include(RowFilter.Entry entry) {
							String tableEntry = (String)entry.getValue(columnIndex);							
							return tableEntry.contains(state);
						}
					};
					
					threadFrame.setFilter(filter);
				}
				break;
			}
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
	 * Replaces any earlier selection; the caller repaints.
	 */
	public void setSelectedPie(int i) {
		selectedPie = new int[1];
		selectedPie[0] = i;
	}

	
	
	/**
	 * angle is in degrees. The vertical position follows radius, but the horizontal one uses
	 * originalRadius. A left box ends LABEL_GAP left of the pie edge and a right box starts
	 * LABEL_GAP right of it, so growing radius only moves the box up or down. With originalRadius
	 * 100, angle 180 and width 50, x is -180 from the origin.
	 */
	public Rectangle2D nextAvailableBox(Graphics g, int index, double angle, int originX, int originY, int radius, Rectangle area, int originalRadius){
		double radians = (angle * Math.PI) / 180.0f;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		int x = (int)((radius + LABEL_GAP) * cos );
		int y = (int)((radius + LABEL_GAP) * sin);	
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if ( x < 0 ){
			x = -(originalRadius+LABEL_GAP) - stringWidth;
		}
		else{
			x = originalRadius + LABEL_GAP;
		}
		if( y < 0 ){
			y -= g.getFontMetrics().getHeight();
		}
		return new Rectangle2D.Float( x + originX, originY - y - g.getFontMetrics().getHeight(), stringWidth, g.getFontMetrics().getHeight());
	}
	
	/**
	 * A box is rejected if it meets any earlier label or any slice shape.
	 */
	boolean isCollidingRect(int index, Rectangle2D rect) {
		for(int i = 0; i < index; i++){
			if(labelRect[i] == null)
				continue;
			if(labelRect[i].intersects(rect))	
				return true;
		}
		for(int i = 0; i < pies.length; i++){
			if(pies[i] == null)
				continue;
			if(pies[i].intersects(rect)){
				return true;
			}				
		}
		
		return false;
	}	
	
	/**
	 * Starts at the slice's middle angle and steps one degree until angleLimit: 90 on the right
	 * side, 269 on the left. It then pins the angle and grows the radius one pixel per try, giving
	 * up past half the area height or after a 360-degree sweep. Middle angle 80 tries 81 to 90,
	 * then radius + 1 at 90. It records the box and draws only the leader line.
	 */
	public void drawLabelAdvance(Graphics g, int index, double startAngle, double arcAngle, int originX, int originY, int radius, boolean isSelected, Rectangle area){
		double middleAngle = startAngle + arcAngle/2f;
		
		// try the same angle
		Rectangle2D rect = nextAvailableBox(g, index, middleAngle, originX, originY, radius, area, radius);
		double newAngle = middleAngle;
		int newRadius = radius; 
		
		// the angle may grow up to 90 degrees on the right side, up to 269 on the left side
		double angleLimit;
		if(middleAngle <= 90)
			angleLimit = 90;
		else if(middleAngle < 270)
			angleLimit = 269;
		else
			angleLimit = 90;
		// edge case 90, 270
		while(isCollidingRect(index, rect)){
			newAngle += 1;
			if(newAngle > angleLimit){
				newAngle = angleLimit;
				newRadius += 1;
				if(newRadius > area.height * .5f){
					return;
				}
			} else 
				newRadius = radius;
			
			rect = nextAvailableBox(g, index, newAngle, originX,originY, newRadius, area, radius);	
			if(newAngle- middleAngle >= 360)
				return;
		}
		labelRect[index] = rect;
		
		if(isSelected)
			g.setColor(Color.BLACK);
		else
			g.setColor(Color.darkGray);
	
		
		// drawing line 
		double radians = (middleAngle * Math.PI) / 180.0f;
		double cos = Math.cos(radians);
		
		double sin = Math.sin(radians);
		// The line ends 2 pixels outside the pie at the middle angle.
		int x = (int)((radius + 2) * cos);
		int y = (int)((radius + 2) * sin);
		g.setColor(colorTable[index]);
		// A limit of 90 means a right-side box, so the line starts at its left edge; left-side
		// boxes use their right edge.
		if(angleLimit == 90){
			g.drawLine( (int)rect.getX()-2, (int)(rect.getY() + g.getFontMetrics().getHeight()*.5), originX + x, originY-y);
		}
		else{
			g.drawLine( (int)(rect.getX() + rect.getWidth()) + 2, (int)(rect.getY() + g.getFontMetrics().getHeight()*.5), originX + x, originY-y);
		}
	}
	
	

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Slices without a placed label give no tooltip; a null text hides the tooltip off the chart.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if(pies == null)
			return;
		int x = e.getX();
		int y = e.getY();
		for (int i = 0; i < pies.length; i++) {
			if (pies[i] != null && labelRect!=null && labelRect[i]!=null && (pies[i].contains(x, y) || labelRect[i].contains(x, y))) {
				setToolTipText(analysis[i]);
				return;
			}
		}
		setToolTipText(null);
			

	}

	/**
	 * 100 gives ratio .5, a pie as wide as the smaller dimension. Zero or negative sizes fall back
	 * to .1.
	 */
	public void setSize(int size) {
		if( size <= 0 ){
			radiusRatio = .1f; 
		}
		else
			radiusRatio = size * .005f;
		
		repaint();
	}

	void drawPie(Graphics2D g, Rectangle area) {

		// Labels from the previous paint are cleared so that collision checks see only this
		// paint's boxes.
		for (int i = 0; i < labelRect.length; i++)
			labelRect[i] = null;

		int size = Math.min(area.width, area.height);
		int radius = (int) (size * radiusRatio);
		float startAngle = 0f;

		// Top-left of the square bounding the pie, centered in the area.
		int cx = area.width / 2 - radius;
		int cy = area.height / 2 - radius;

		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		pieAngle = new float[values.length];

		paint = new RadialGradientPaint[colorTable.length];
		float[] dist = { 0.0f, .8f };
		// Each gradient runs from white at the bounding square's top-left corner to the slice
		// color, reflected every 1.5 radii.
		for (int i = 0; i < colorTable.length; i++) {
			Color[] c = { Color.WHITE, colorTable[i] };
			paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, dist, c,
					MultipleGradientPaint.CycleMethod.REFLECT);
		}

		for (int i = 0; i < values.length; i++) {
			// Zero-value slices get no shape, label or angle, leaving pies[i] null and pieAngle[i]
			// 0.
			if (values[i] == 0)
				continue;
			// Arc2D angles are degrees counterclockwise from 3 o'clock. Four equal slices have
			// middle angles of 45, 135, 225 and 315, one per label pass below.
			float arcAngle = values[i] * 360f / total;
			int newCenterX = 0;
			int newCenterY = 0;
			float radians = (float) (((startAngle + arcAngle / 2f) * Math.PI) / 180.0f);
			pieAngle[i] = radians;
			if (isSelected(i)) {
				newCenterX = (int) ((radiusRatio * SELECTED_GAP) * Math.cos(radians));
				newCenterY = -(int) ((radiusRatio * SELECTED_GAP) * Math.sin(radians));
				g.translate(newCenterX, newCenterY);
			}
			g.setPaint(paint[i]);

			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);
			if (isSelected(i)) {
				g.setPaint(Color.darkGray);
				g.draw(pie);
				g.translate(-newCenterX, -newCenterY);
			}

			startAngle += arcAngle;
		}

		int upperLeftFirstIndex;// first slice whose middle lies past 90 degrees
		for (upperLeftFirstIndex = 0; upperLeftFirstIndex < pieAngle.length; upperLeftFirstIndex++)
			if (pieAngle[upperLeftFirstIndex] > (float) (Math.PI / 2))
				break;
		// First pass: slices with middles up to 90 degrees, in index order at the right edge. A
		// box that overlaps moves just above the previous label. At j = 0 no label exists yet, so
		// collides returns -1 and j - 1 is not read.
		if (upperLeftFirstIndex != 0) {// construct labels from the first pie to right_up
			for (int j = 0; j < upperLeftFirstIndex; j++) {
				if (values[j] == 0)
					continue;
				Rectangle2D rect = getMySpot(g, j, radius, area);

				int collide = collides(rect);
				if (collide != -1) {// if collides, -> avoid by shifting.
					// Without a previous label to shift against, this label is not drawn.
					if (labelRect[j - 1] == null)
						continue;
					rect = new Rectangle2D.Float((float) rect.getX(),
							(float) (labelRect[j - 1].getY() - labelRect[j - 1].getHeight() - 2), (float) rect.getWidth(),
							(float) rect.getHeight());
				}
				labelRect[j] = rect;
				if (isSelected(j))
					g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				// Baseline at the box's bottom edge.
				g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
				drawLine(g, j, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2f, area.width,
						radius, area.height);
			}

		}

		int lowerLeftFirstIndex;
		for (lowerLeftFirstIndex = upperLeftFirstIndex; lowerLeftFirstIndex < pieAngle.length; lowerLeftFirstIndex++)
			if (pieAngle[lowerLeftFirstIndex] > (float) Math.PI)
				break;
		// Second pass: 90 to 180 degrees, walked backward from the slice nearest 180 at the left
		// edge; an overlapping box moves above the next index's label.
		if (lowerLeftFirstIndex != upperLeftFirstIndex) {// construct labels from the last_right_up to last_left_down
			for (int j = lowerLeftFirstIndex - 1; j >= upperLeftFirstIndex; j--) {
				if (values[j] == 0)
					continue;
				Rectangle2D rect = getMySpot(g, j, radius, area);
				if (collides(rect) != -1) {// if collides, -> avoid by shifting.
					if (j + 1 >= labelRect.length || labelRect[j + 1] == null)
						continue;
					rect = new Rectangle2D.Float((float) rect.getX(), (float) labelRect[j + 1].getY()
							- (float) labelRect[j + 1].getHeight() - 2, (float) rect.getWidth(), (float) rect.getHeight());
				}
				labelRect[j] = rect;
				if (isSelected(j))
					g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
				drawLine(g, j, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight()
						/ 2f, area.width, radius, area.height);

			}
		}

		int lowerRightFirstIndex;
		for (lowerRightFirstIndex = lowerLeftFirstIndex; lowerRightFirstIndex < pieAngle.length; lowerRightFirstIndex++)
			if (pieAngle[lowerRightFirstIndex] > (float) (3 * Math.PI / 2))
				break;
		// Third pass: 180 to 270 degrees, in index order at the left edge; an overlapping box
		// moves below the previous label.
		if (lowerRightFirstIndex != lowerLeftFirstIndex) {// construct labels from last_left_down to last_right_down
			for (int i = lowerLeftFirstIndex; i < lowerRightFirstIndex; i++) {
				if (values[i] == 0)
					continue;
				Rectangle2D rect = getMySpot(g, i, radius, area);

				int collide = collides(rect);
				if (collide != -1) {// if collides, -> avoid by shifting.
					if (labelRect[i - 1] == null)
						continue;
					rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i - 1].getY()
							+ labelRect[i - 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
				}
				labelRect[i] = rect;
				if (isSelected(i))
					g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);
				g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
				drawLine(g, i, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight()
						/ 2f, area.width, radius, area.height);

			}
		}
		// Last pass: slices past 270 degrees, walked backward from the last index at the right
		// edge; an overlapping box moves below the next index's label.
		for (int i = labelRect.length - 1; i >= lowerRightFirstIndex; i--) {
			if (values[i] == 0)
				continue;
			Rectangle2D rect = getMySpot(g, i, radius, area);
			int collide = collides(rect);
			if (collide != -1) {// if collides, -> avoid by shifting.
				if (i + 1 >= labelRect.length || labelRect[i + 1] == null)
					continue;
				rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i + 1].getY()
						+ labelRect[i + 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
			}
			labelRect[i] = rect;
			if (isSelected(i))
				g.setColor(Color.BLACK);
			else
				g.setColor(Color.darkGray);
			g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
			drawLine(g, i, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2f, area.width,
					radius, area.height);
		}

	}

	/**
	 * Joins a label point to the slice edge, using the enlarged radius for the selected slice to
	 * match its offset. With a bend from getIntersection it draws a horizontal segment to the
	 * bend, then a segment to the edge. Otherwise it draws one straight line, and only when the
	 * label lies outward of the edge point on its own side.
	 */
	private void drawLine(Graphics2D g, int index, float x, float y, int width, int radius, int height) {
		g.setColor(colorTable[index]);
		float radians = pieAngle[index];
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		if (isSelected(index)) {
			radius = (int) (radius + (SELECTED_GAP * radiusRatio));
		}
		float x3 = radius * cos;
		float y3 = radius * sin;

		Point p = getIntersection(x, y, index, width, radius, height);
		if (p == null) {// no bend point: draw a straight line to the pie edge
			int piex = (int) (x3 + width / 2);
			if (x < width / 2)
			{
				if (x < piex) {
					g.drawLine((int) (x), (int) (y), piex, (int) (height / 2 - y3));
				}
			} else {
				if (x >= piex) {
					g.drawLine((int) (x), (int) (y), piex, (int) (height / 2 - y3));
				}
			}
			return;
		}
		// Converts from pie-centered math coordinates, with y up, to screen coordinates.
		p.x += width / 2;
		p.y = height / 2 - p.y;
		g.drawLine((int) x, p.y, p.x, p.y);
		g.drawLine(p.x, p.y, (int) (width / 2 + x3), (int) (height / 2 - y3));
	}

	/**
	 * Intersects the label's horizontal line with the slice's outward ray using the two-line
	 * determinant formula. The horizontal segment runs from the label to the far edge of the area;
	 * the ray runs from the pie edge to 2 * max(width, height) beyond it, far enough to cross any
	 * row of the component. Returns pie-centered coordinates, or null if parallel or outside
	 * either segment's x range.
	 */
	private Point getIntersection(float x, float y, int index, int width, int radius, int height) {
		// horizontal line through the label, in coordinates centered on the pie
		boolean left = false;
		if (x < width / 2f)
			left = true;

		float x1, x2;
		if (left) {
			x1 = x - width / 2f;
			x2 = width / 2f;
		} else {
			x1 = -width / 2f;
			x2 = (x - width / 2f);
		}
		float y1 = height / 2f - y;
		float y2 = height / 2f - y;

		float maxLength = Math.max(width, height);

		// ray from the pie edge outward along the slice's middle angle
		float radians = pieAngle[index];
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float x3 = (radius) * cos;
		float y3 = (radius) * sin;
		float x4 = (radius + maxLength * 2) * cos;
		float y4 = (radius + maxLength * 2) * sin;

		float den = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		// Since y1 equals y2, den is zero only when the ray is horizontal, at 0 or 180 degrees.
		if (den == 0)
			return null; // Parallel

		int nx = (int) (((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4)) / den);
		int ny = (int) (((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2) * (x3 * y4 - y3 * x4)) / den);

		if ((nx < Math.min(x1, x2)) || (nx > Math.max(x1, x2)))
			return null;
		if ((nx < Math.min(x3, x4)) || (nx > Math.max(x3, x4)))
			return null;

		return new Point(nx, ny);

	}

	/**
	 * return -1 if does not collide, otherwise the index of the colliding label
	 */
	private int collides(Rectangle2D rect) {
		// Unlike isColliding, every index is checked; the first overlapping label's index is
		// returned.
		for (int k = 0; k < labelRect.length; k++) {
			if (labelRect[k] == null)
				continue;
			if (rect.intersects(labelRect[k]))
				return k;
		}
		return -1;
	}

	/**
	 * A right-side label is right-aligned LABEL_GAP from the area's right edge; a left-side one
	 * starts LABEL_GAP from the left edge. The box is centered vertically on the point LABEL_GAP
	 * outside the pie along the middle angle. In a 400 by 400 area with radius 120 at 90 degrees,
	 * that point is 150 above center, so the box centers at y = 50.
	 */
	private Rectangle2D getMySpot(Graphics2D g, int index, int radius, Rectangle area) {
		float radians = pieAngle[index];
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float x = (radius + LABEL_GAP) * cos;
		float y = (radius + LABEL_GAP) * sin;
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
		if (x < 0)
			x = LABEL_GAP;
		else
			x = area.width - stringWidth - LABEL_GAP;

		Rectangle2D rect = new Rectangle2D.Float(x, area.height / 2f - y - g.getFontMetrics().getHeight() / 2f, stringWidth,
				g.getFontMetrics().getHeight());

		return rect;
	}

	/**
	 * Demo: ten slices of 10 with total 100, each 36 degrees and 10%.
	 */
	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createPie();
			}

			private void createPie() {

				int size = 10;
				long[] values = new long[size];
				String[] labels = new String[size];
				String[] toolTip = new String[size];

				for (int i = 0; i < size; i++) {
					values[i] = 10;
					labels[i] = i + "";
					toolTip[i] = i + "";
				}

				JFrame frame = new JFrame("PieTest");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				Pie pie = new Pie(values, labels, 100, toolTip, 0);

				frame.getContentPane().add(pie, BorderLayout.CENTER);
				frame.setSize(500, 500);
				frame.setVisible(true);
			}
		});
	}
	/**
	 * With a frame set, pressing a slice filters its table.
	 */
	public void setThreadFrame(ThreadFrame frame) {
		threadFrame = frame;
	}

	@Override
	public void keyTyped(KeyEvent e) { }

	/**
	 * Prints a marker to standard output when Control is pressed; other keys are ignored.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_CONTROL)
			System.out.println("CNTRL KEY");
		
	}

	@Override
	public void keyReleased(KeyEvent e) { }

	
}
