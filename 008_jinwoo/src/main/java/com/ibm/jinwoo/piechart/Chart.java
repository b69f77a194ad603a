/*
 * Draws a pie chart of counts as a Swing component, with a text label and coloured leader line for
 * each non-zero slice, and lets the user pick a slice by pressing on it or its label. The
 * constructor turns each value into a label showing its count and its percentage of the given
 * total, and builds optional HTML tooltip text. Each repaint goes through paint into drawPie,
 * which rebuilds the slice shapes, mid-angles and label boxes. The mouse handlers hit-test those
 * arrays, which exist only after a first paint. Selection is held in selectedPie and shows on the
 * next repaint, which pushes the chosen slice outward.
 */
package com.ibm.jinwoo.piechart;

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
 * The component is its own mouse and motion listener; the constructor registers both.
 */
public class Chart extends JComponent implements MouseListener,
		MouseMotionListener {

	private static Font defaultFont;
	

	/**
	 * Distance, before scaling by radiusRatio, that a selected slice is pushed out along its
	 * mid-angle; at the default ratio 0.3 this is 12 pixels.
	 */
	private static final double SELECTED_GAP = 40;

	/**
	 * Pixels between the rim and the point used to place a label, and between a label and the area
	 * edge in getMySpot.
	 */
	private static final int LABEL_GAP = 30;
	/**
	 * Set to true by mousePressed when a slice or label is hit; nothing in this class resets it.
	 */
	public volatile boolean clicked = false;
	/**
	 * Bounds of each slice's label from the latest drawing pass, indexed like values and null
	 * where no label was placed; used for collision tests and mouse hit-testing.
	 */
	Rectangle2D[] labelRect;
	String[] amount;

	//pieces of the chart
	private Shape pies[];
	/**
	 * Indices of selected slices, null meaning none; setSelectedPie keeps it at one entry.
	 */
	private int[] selectedPie = null;
	private Color[] colorTable;
	/**
	 * One radial gradient per colour, rebuilt on every drawPie because it depends on the pie's
	 * position and radius.
	 */
	private RadialGradientPaint[] paint;
	private long[] values;
	
	private String[] labels;
	/**
	 * Raw labels as passed in; a pressed slice's entry becomes the text the row filter looks for.
	 */
	private String[] originalLabels;
	/**
	 * Label boxes recorded by drawLabelObsolete and getNext; drawPie only reallocates it.
	 */
	private Rectangle2D[] yloc;
	private boolean[] right;
	/**
	 * Radians, counter-clockwise from the positive x axis, set by drawPie; zero-valued slices keep
	 * 0.
	 */
	private float[] pieAngle; // stores the angle from center
	/**
	 * Denominator for every percentage and slice angle; this is the caller's total, not sumTotal,
	 * so slices fill the whole circle only when the two agree.
	 */
	private long total;

	private long sumTotal = 0;
	/**
	 * Grouped digits with at most one decimal place, so 12345.67 prints as 12,345.7.
	 */
	DecimalFormat df = new DecimalFormat("###,###.#");

	private String[] analysis;

	/**
	 * Pie radius as a fraction of the component's smaller side; 0.3 on a 500 by 500 area gives a
	 * radius of 150.
	 */
	private float radiusRatio = (float)0.3;
	
	//threads
	private Object threadFrame = null;
	/**
	 * Column whose string value the row filter in mousePressed tests.
	 */
	private int columnIndex;
	String state;

	
	/**
	 * The main constructor builds its own colour table first and this replaces it; cTable needs at
	 * least values.length entries because drawPie indexes its gradients by slice.
	 */
	public Chart(long[] values, String[] labels, long total, String[] toolTip, Color[] cTable, int column){
		this(values, labels, total, toolTip, column);
		this.colorTable = cTable;
	}
	
	/**
	 * values, labels and a non-null toolTip are parallel arrays; the label loop reads values at
	 * each labels index, so values must be at least as long.
	 */
	public Chart(long[] values, String[] labels, long total, String[] toolTip, int column) {
		columnIndex = column;
	
		this.values = values;
		this.originalLabels = labels;
		this.total = total;

		for(int i=0; i<values.length; i++){ //calculate the sum
			sumTotal += values[i];
		}

		labelRect = new Rectangle2D.Float[labels.length];
		amount = new String[labels.length];
		this.labels = new String[values.length];

		// Each label gets its count and share of total, singular for a count of one: value 5 with
		// total 20 gives "name (5 threads / 25%)".
		for (int i = 0; i < labels.length; i++) {
			if(values[i] == 1)
				this.labels[i] = labels[i] + " (" + df.format(values[i]) + " thread / "
						+ df.format((100*(float)values[i]/total)) + "%)";
			else
				this.labels[i] = labels[i] + " (" + df.format(values[i]) + " threads / "
					+ df.format((100*(float)values[i]/total)) + "%)";
		}

		this.addMouseListener(this);
		// One colour per value, filled by Utilities.buildColorTable.
		this.colorTable = new Color[values.length];
		Utilities.buildColorTable(colorTable);

		if (toolTip == null) // this means toolTip is the same as labels
			this.analysis = this.labels;
		else {
			// Each tooltip becomes HTML: the display label, then every line of the given text,
			// each followed by a break, so Swing shows it on several lines.
			this.analysis = new String[toolTip.length];

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < toolTip.length; i++) {
				// The builder is reused, so it is emptied for each slice.
				sb.setLength(0);
				sb.append("<html>").append(this.labels[i]).append("<br>");

				Scanner scanner = new Scanner(toolTip[i]);
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine();
					sb.append(line).append("<br>");
				}

				sb.append("</html>");
				this.analysis[i] = sb.toString();
			}
		}

		// ToolTipManager.sharedInstance is shared by the whole application, so the zero delay
		// applies to every component, not only this chart.
		ToolTipManager.sharedInstance().setInitialDelay(0);

		this.addMouseMotionListener(this);

	}

	/**
	 * Binary units: below 1024 as bytes, then KB, MB and GB by dividing by 1024, 1024 squared and
	 * 1024 cubed; 1536 gives 1.5KB.
	 */
	private String getByte(long value) {

		if (value < 1024)
			return df.format(value) + "B";
		else if (value < 1048576)
			return df.format(value / 1024f) + "KB";
		else if (value < 1073741824)
			return df.format(value / 1048576f) + "MB";
		else
			return df.format(value / 1073741824f) + "GB";
	}

	/**
	 * Enables antialiasing and quality rendering, then draws into a rectangle at the component's
	 * own origin, since getBounds is in parent coordinates.
	 */
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D) g).setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		Rectangle bounds = this.getBounds();
		Rectangle r = new Rectangle(0, 0, bounds.width, bounds.height);

		drawPie((Graphics2D) g, r);
	}

	/**
	 * Draw the label and line.
	 * 
	 * @param index
	 *            : index of the original indeces.
	 */
	public void drawLabelObsolete(Graphics g, int index, double angle,
			int originX, int originY, int radius) {

		// Places the label on a ray at the slice's angle in degrees, in y-up coordinates centred
		// on originX, originY, so screen y is originY minus y.
		g.setColor(Color.black);
		double radians = angle * Math.PI / 180;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);

		// x0, y0 lie on the rim and x, y are LABEL_GAP beyond it.
		int x0 = (int) (radius * cos);
		int y0 = (int) (radius * sin);
		int x = (int) ((radius + LABEL_GAP) * cos);
		int y = (int) ((radius + LABEL_GAP) * sin);

		// 4 cases
		boolean left = false;
		boolean down = false;
		int ychange = -1;

		int stringWidth = SwingUtilities.computeStringWidth(
				g.getFontMetrics(), labels[index]);

		// On the left half the label ends at the ray point, and a collision search moves it down
		// (ychange +1) instead of up.
		if (x < 0) {
			x -= stringWidth;
			left = true;
			ychange = 1;
		}

		// Below the centre the box drops by one font height so it hangs under the point.
		if (y < 0) {
			down = true;
			y -= g.getFontMetrics().getHeight();
		}

		int boxx;
		if (left)
			boxx = LABEL_GAP;
		else
			// right
			boxx = originX + radius + LABEL_GAP;

		int boxy;
		// The fallback row depends on the quadrant as a fraction of the parent's height; lower
		// left in a 400 pixel parent starts at 300.
		if (left && down)
			boxy = (int) (this.getParent().getBounds().height * .75);
		else if (left && !down)
			boxy = (int) (this.getParent().getBounds().height * .1);
		else if (!left && down)
			boxy = (int) (this.getParent().getBounds().height * .9);
		else
			// right and up
			boxy = (int) (this.getParent().getBounds().height * .4);

		Rectangle2D rect = new Rectangle2D.Float(x + originX, originY - y
				- g.getFontMetrics().getHeight(),
				SwingUtilities.computeStringWidth(g.getFontMetrics(),
						labels[index]), g.getFontMetrics().getHeight());
		boolean drawLine = false;
		// On collision with an earlier label the box jumps to the fallback spot and slides one
		// pixel at a time until clear; if it ends outside the parent, nothing is drawn and yloc
		// keeps its old value.
		if (isColliding(index, rect)) {
			rect.setRect(boxx, boxy, rect.getWidth(), rect.getHeight());
			while (isColliding(index, rect)) {
				rect.setRect(boxx, rect.getY() + ychange, rect.getWidth(),
						rect.getHeight());
			}

			if (rect.getY() < 0 || rect.getY() > this.getParent().getBounds().height)
				return;
			drawLine = true;
		}
		yloc[index] = rect;

		// A moved label gets a gray elbow line: vertical from the rim point to the label's middle,
		// then horizontal to its near edge.
		if (drawLine) {
			g.setColor(Color.gray);
			if (left) {
				g.drawLine(originX + x0, originX - y0, originX + x0,
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f));
				g.drawLine(originX + x0,
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f),
						(int) (rect.getX() + rect.getWidth() + 2),
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f));
			} else { // right side
				g.drawLine(originX + x0, originX - y0, originX + x0,
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f));
				g.drawLine(originX + x0,
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f),
						(int) rect.getX() - 2,
						(int) (rect.getY() + g.getFontMetrics().getHeight() / 2f));
			}
		}

		g.setColor(Color.darkGray);
		// Prints each label and its x position to standard output on every call.
		System.out.println(labels[index] + " at " + rect.getX());

		g.drawString(labels[index], (int) rect.getX(),
				(int) (rect.getY() + g.getFontMetrics().getHeight() * .8));
	}

	/**
	 * @param index
	 *            : index of the labels array
	 * @param rect
	 *            : new modified place for this label
	 * @return
	 */
	boolean isColliding(int index, Rectangle2D rect) {
		// Only labels with lower indices count, since labels are placed in index order.
		for (int i = 0; i < index; i++) {
			if (yloc[i] != null) {
				if (yloc[i].intersects(rect))
					return true;
			}
		}
		return false;
	}

	/**
	 * Gets the next available unintersecting box. Always keeps its x position,
	 * and only moves its y.
	 * 
	 * @param g
	 * @param startAngle
	 *            : start of the angle for this pie. the angle for that chunk in
	 *            pie.
	 * @param index
	 * @param width
	 * @param height
	 * @param radius
	 *            : radius of the circle
	 * @param originX
	 *            : horizontal coord of upperleft corner of the pie. important
	 *            in calculating x
	 * @param originY
	 *            : vertical coord of upperleft corner of the pie
	 * 
	 * @return : label available box
	 * */
	Rectangle2D getNext(Graphics g, double startAngle, int index, int width,
			int height, int radius, int originX, int originY) {
		// Sweeps the label point a full turn from startAngle in steps of 0.017 radians, about one
		// degree, and returns the first box that meets no earlier yloc box, recording it; null if
		// none is free.
		double twoPI = Math.PI * 2;

		for (double currentAngle = startAngle; currentAngle < startAngle
				+ twoPI; currentAngle += 0.017) {
			boolean intersects = false;
			boolean left = false;
			
			int x = (int) ((radius + LABEL_GAP) * Math.cos(currentAngle));
			int y = (int) ((radius + LABEL_GAP) * Math.sin(currentAngle));

			// For angles below pi/2 or above 3pi/2 the box is pinned to a column at radius plus
			// LABEL_GAP; other angles keep the ray's x.
			if(currentAngle < Math.PI/2 || currentAngle > Math.PI*3/2){ // 1 or 4
				x = radius + LABEL_GAP;
			}


			if (x < 0) {
				x -= SwingUtilities.computeStringWidth(g.getFontMetrics(),
						labels[index]);
				left = true;
			}

			Rectangle2D rect = new Rectangle2D.Float(x + originX, originY - y
					- height, width, height);

			for (int i = 0; i < index; i++) {
				if (yloc[i] != null) {
					if (yloc[i].intersects(rect)) {
						intersects = true;
						break;
					}
				}
			}

			if (!intersects) {
				yloc[index] = rect;
				// right[index] becomes true when the box was shifted to extend left of the ray
				// point.
				if (left)
					right[index] = true;

				return rect;
			}
		}

		return null;
	}

	/**
	 * Check if this is selected pie
	 * 
	 * @param key
	 * @return
	 */
	boolean isSelected(int key) {
		// A linear scan; a null selection matches nothing.
		if (selectedPie == null)
			return false;

		for (int i = 0; i < selectedPie.length; i++) {
			if (key == selectedPie[i])
				return true;
		}

		return false;
	}

	/**
	 * Draws the slices in whole degrees with flat colours and places each label through
	 * drawLabelAdvance, resetting pies, yloc and right.
	 */
	void drawPieORG(Graphics2D g, Rectangle area) {
		//area refers to the bounds of the chart (panel)
		
		// assuming area is always width == height? the chart should be
		// rectangular.

		int size = Math.min(area.width, area.height); // the size of the box
		// cx, cy below are the top-left of the pie's bounding square centred in the area; a 500 by
		// 500 area with radius 150 gives 100, 100.
		int radius = (int) (size * radiusRatio);
		double currentStartAngle = 0.0;
		int startAngle = 0;// start angle

		// (0,0): top left
		// offsets to put the pie back in the center
		int cx = area.width / 2 - radius;
		int cy = area.height / 2 - radius;

		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];

		for (int i = 0; i < values.length; i++) {
			startAngle = (int) Math.round(currentStartAngle * 360.0 / total);
			// values[i] * 360 / total is long division before Math.round, so the fraction is
			// dropped: 1 of 7 gives 51 degrees, not 51.43.
			int arcAngle = Math.round((values[i] * 360) / total);

			// in case of selection, need to draw the pie slightly off.
			int newCenterX = 0;
			int newCenterY = 0;

			// for drawing a pie, need to consider if it is selected and push it
			// out.
			if (isSelected(i)) {
				// A selected slice shifts by radiusRatio * SELECTED_GAP along its mid-angle; the y
				// offset is negated because screen y grows downward.
				double radians = ((float) startAngle + (float) arcAngle / 2)
						* Math.PI / 180;
				newCenterX = (int) (radiusRatio * SELECTED_GAP * Math
						.cos(radians));
				newCenterY = -(int) (radiusRatio * SELECTED_GAP * Math
						.sin(radians));

				g.translate(newCenterX, newCenterY);
			}

			g.setPaint(colorTable[i]);
			Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2, radius * 2,
					startAngle, arcAngle, Arc2D.PIE);
			pies[i] = pie;
			g.fill(pie);

			// if it is selected, needs to draw the border
			if (isSelected(i)) {
				// The border is drawn while still translated, and the translation is undone
				// afterwards so later slices draw in place.
				g.setPaint(Color.darkGray);
				g.draw(pie);

				// translate into the original position.
				g.translate(-newCenterX, -newCenterY);
			}
			// draw label
			if (isSelected(i))
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2,
						area.height / 2, radius
								+ (int) (SELECTED_GAP * radiusRatio), true, area);
			else
				drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2,
						area.height / 2, radius, false, area);
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/*
	 * If mouse is pressed on a slice or its label, select it.
	 */
	@Override public void mousePressed(MouseEvent e) { 
		// Hit-tests each slice, then its label, in index order using the arrays from the last
		// drawing pass; the first hit sets the tooltip, makes that slice the only selection and
		// repaints.
		int x = e.getX();
		int y = e.getY();

		for (int i = 0; i < pies.length; i++) {
			if (pies[i] != null && labelRect != null) {
				if (pies[i].contains(x, y) ||(labelRect[i]!=null && labelRect[i].contains(x, y))) {
					this.setToolTipText(analysis[i]);
					setSelectedPie(i);
					repaint();
					
					clicked = true;
					// With threadFrame set, a RowFilter is built whose include test keeps rows
					// whose columnIndex value contains the pressed slice's original label, held in
					// state.
					if(threadFrame != null){
						state = originalLabels[i];
						new RowFilter<Object, Object>() {
							public boolean include(Entry entry) {
								// The cell value is cast to String, so that column must hold
								// strings.
								String tableEntry = (String) entry.getValue(columnIndex);
								return tableEntry.contains(state);
							}
						};
						
					}
					
								
					// Stops at the first hit, so overlapping slices or labels resolve to the
					// lowest index.
					return;
				}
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
	 * Replaces any earlier selection with this one index; the caller repaints.
	 */
	public void setSelectedPie(int i) {
		selectedPie = new int[1];
		selectedPie[0] = i;
	}

	/**
	 * Find the label box place right next to the pie.
	 * 
	 * @param g
	 * @param index
	 * @param angle
	 *            : angle that this label needs to be placed.
	 * @param originX
	 * @param originY
	 * @param radius
	 *            : varying radius, for the iteration
	 * @param area
	 *            : size of the original window
	 * @param originalRadius
	 * @return
	 */
	public Rectangle2D nextAvailableBox(Graphics g, int index, double angle,
			int originX, int originY, int radius, Rectangle area,
			int originalRadius) {
		// Only y follows the given angle and radius; x snaps to a column at originalRadius plus
		// LABEL_GAP, so the search in drawLabelAdvance moves labels vertically. At angle 30 with
		// both radii 100 the ray point is (112, 65), so the box starts 130 right of originX.
		double radians = angle * Math.PI / 180.0;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		

		int x = (int) ((radius + LABEL_GAP) * cos);
		int y = (int) ((radius + LABEL_GAP) * sin);
		

		int stringWidth = SwingUtilities.computeStringWidth(
				g.getFontMetrics(), labels[index]);

		// Left-side boxes end LABEL_GAP left of the rim, so their right edge faces the pie.
		if (x < 0) {
			x = -(originalRadius + LABEL_GAP) - stringWidth;
			
		} else {
			x = originalRadius + LABEL_GAP;
		
		}

		if (y < 0) {
			y -= g.getFontMetrics().getHeight();
		}

		return new Rectangle2D.Float(x + originX, originY - y
				- g.getFontMetrics().getHeight(), stringWidth, g
				.getFontMetrics().getHeight());
	}

	/**
	 * A box collides if it meets any lower-index label or any drawn slice; slices are checked at
	 * every index.
	 */
	boolean isCollidingRect(int index, Rectangle2D rect) {
		for (int i = 0; i < index; i++) {
			if (labelRect[i] != null) {
				if (labelRect[i].intersects(rect))
					return true;
			}
		}

		for (int i = 0; i < pies.length; i++) {
			if (pies[i] != null) {
				if (pies[i].intersects(rect))
					return true;
			}
		}
		return false;
	}

	/**
	 * Had a draw line too at the end.
	 * 
	 * @param g
	 * @param index
	 * @param startAngle
	 * @param arcAngle
	 * @param originX
	 *            : width /2
	 * @param originY
	 *            : height /2
	 * @param radius
	 *            : radius of the original.
	 * @param isSelected
	 * @param area
	 */
	public void drawLabelAdvance(Graphics g, int index, double startAngle,
			double arcAngle, int originX, int originY, int radius,
			boolean isSelected, Rectangle area) {
		// Starts at the slice's mid-angle in degrees; while the box collides, the angle rises one
		// degree per step up to angleLimit, after which it stays at the limit and the radius grows
		// one pixel per step.
		double middleAngle = startAngle + arcAngle / 2;
		Rectangle2D rect = nextAvailableBox(g, index, middleAngle, originX,
				originY, radius, area, radius);
		

		// change the radius next.
		double newAngle = middleAngle;
		int newRadius = radius;
		double angleLimit;
		
		// Mid-angles up to 90 or from 270 get a limit of 90, others 269; from 270 the first step
		// already passes 90, so such a label is held at 90 degrees and only the radius grows.
		if(middleAngle <= 90)
			angleLimit = 90;
		else if(middleAngle <270)
			angleLimit = 269;
		else
			angleLimit = 90;
			

		while (isCollidingRect(index, rect)) {
			newAngle = newAngle + 1;
			if (newAngle > angleLimit) {
				newAngle = angleLimit;
				newRadius++;

				// The label is dropped once the radius passes half the area's height, 250 in a 500
				// pixel area, or once the angle has moved a full 360 degrees.
				if (newRadius > area.height*.5f)
					return;

			} else {
				// While the angle is under the limit, the radius returns to its start.
				newRadius = radius;
			}

			rect = nextAvailableBox(g, index, newAngle, originX, originY,
					newRadius, area, radius);

			if(newAngle - middleAngle >= 360)
				return;
		}

		// Only a placed box is recorded; an abandoned search leaves labelRect[index] as it was.
		labelRect[index] = rect;

		if (isSelected)
			g.setColor(Color.BLACK);
		else
			g.setColor(Color.darkGray);

		double radians = middleAngle * Math.PI / 180.0;
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);

		// The line ends 2 pixels outside the rim at the mid-angle, converted from y-up coordinates
		// by originY - y.
		int x = (int) ((radius + 2) * cos);
		int y = (int) ((radius + 2) * sin);

		g.setColor(colorTable[index]);

		// With limit 90 the label sits on the right, so the line leaves its left edge, otherwise
		// its right edge, both half a font height below the box top.
		if (angleLimit == 90)
			g.drawLine((int) rect.getX() - 2,
					(int) (rect.getY() + g.getFontMetrics().getHeight() * 0.5),
					originX + x, originY - y);
		else
			g.drawLine((int) (rect.getX() + rect.getWidth()) + 2,
					(int) (rect.getY() + g.getFontMetrics().getHeight() * 0.5),
					originX + x, originY - y);

	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (pies == null) // if there's no pie
			return;

		// Shows the first slice under the pointer, by shape or label, as the tooltip; slices with
		// no placed label are skipped, and no hit clears the tooltip.
		int x = e.getX();
		int y = e.getY();

		for (int i = 0; i < pies.length; i++) {
			if (pies[i] != null && labelRect != null && labelRect[i]!=null) {
				if (pies[i].contains(x, y) || labelRect[i].contains(x, y)) {
					this.setToolTipText(analysis[i]);
					return;
				}
			}
		}
		this.setToolTipText(null);
		return;
	}

	/**
	 * The radius ratio becomes size * 0.005, so 60 gives the default 0.3 and 100 gives 0.5, then
	 * the chart repaints.
	 */
	public void setSize(int size){
		if(size<=0)
			radiusRatio=(float)0.1;
		
		radiusRatio = (float)size*(float)0.005;
		
		this.repaint();
	}

	/**
	 * Main drawing pass: fills each non-zero slice with its gradient, counter-clockwise from 0
	 * degrees, then places labels in four quadrant passes, each ordered so a colliding label can
	 * stack against its neighbour placed just before it.
	 */
	void drawPie(Graphics2D g, Rectangle area) {

		// assuming area is always width == height? the chart should be
		// rectangular.
		for (int i = 0; i < labelRect.length; i++) // this is for detecting
													// intersection
			labelRect[i] = null; // since this will be redrawing, and 'slices'
									// relies on this, needs to initialize.

		int size = Math.min(area.width, area.height); // the size of the box
		int radius = (int) (size * radiusRatio);
		float currentStartAngle = 0f;

		// (0,0): top left
		// offsets to put the pie back in the center
		int cx = area.width / 2 - radius;
		int cy = area.height / 2 - radius;

		pies = new Shape[values.length];
		yloc = new Rectangle2D[values.length];
		right = new boolean[values.length];
		pieAngle = new float[values.length];
		// Gradients are indexed by slice, so colorTable needs at least values.length entries.
		paint = new RadialGradientPaint[colorTable.length];

		// Each gradient runs from white at the square's top-left corner (cx, cy) to the slice
		// colour at 0.8 of 1.5 radii, then reflects, so the pie is lightest toward its upper left.
		float fractions[] = { 0.0f, 0.8f };
		for (int i = 0; i < colorTable.length; i++) { // create palette from
														// color table.
			Color[] colors = { Color.WHITE, colorTable[i] };
			paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f,
					fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
		}
		for (int i = 0; i < values.length; i++) {
			// A zero value gets no shape, angle or label: pies[i] stays null and pieAngle[i] stays
			// 0.
			if (values[i] != 0) {
				// Float angles proportional to total: 5 of 20 gives 90 degrees.
				float arcAngle = (360f * values[i]) / (float) total;

				// in case of selection, need to draw the pie slightly off.
				int newCenterX = 0;
				int newCenterY = 0;

				// for drawing a pie, need to consider if it is selected and
				// push it
				// out.
				float radians = (float) ((currentStartAngle + arcAngle / 2f)
						* Math.PI / 180.0);
				pieAngle[i] = radians;
				if (isSelected(i)) {
					newCenterX = (int) (radiusRatio * SELECTED_GAP * Math
							.cos(radians));
					newCenterY = -(int) (radiusRatio * SELECTED_GAP * Math
							.sin(radians));

					g.translate(newCenterX, newCenterY);
				}

				g.setPaint(paint[i]);
				Arc2D.Float pie = new Arc2D.Float(cx, cy, radius * 2,
						radius * 2, currentStartAngle, arcAngle, Arc2D.PIE);
				pies[i] = pie;
				g.fill(pie);

				// if it is selected, needs to draw the border
				if (isSelected(i)) {
					g.setPaint(Color.darkGray);
					g.draw(pie);

					// translate into the original position.
					g.translate(-newCenterX, -newCenterY);
				}

				// Only drawn slices advance the start angle, so slices sit back to back.
				currentStartAngle += arcAngle;
			}
		}

		// draws the label: from 0 to 90 degree
		int upperLeftFirstIndex = 0;
		// For non-zero slices pieAngle rises with index, so each quadrant is a run of indices;
		// this finds the first whose mid-angle passes pi/2.
		for (upperLeftFirstIndex = 0; upperLeftFirstIndex < pieAngle.length
				&& !(pieAngle[upperLeftFirstIndex] > (float) (Math.PI / 2)); upperLeftFirstIndex++)
			;

		if (upperLeftFirstIndex != 0) {

			// Upper right: index order runs bottom to top; a label that meets a placed one moves
			// to 2 pixels above the previous index's label, or is skipped if that label was not
			// placed. The moved box is not tested again.
			for (int j2 = 0; j2 < upperLeftFirstIndex; j2++) {
				if (values[j2] != 0) {
					Rectangle2D rect = getMySpot(g, j2, radius, area);
					int collide = collides(rect);

					if (collide != -1) {
						if (labelRect[j2 - 1] == null)
							continue;

						rect = new Rectangle2D.Float((float) rect.getX(),
								(float) (labelRect[j2 - 1].getY()
										- labelRect[j2 - 1].getHeight() - 2),
								(float) rect.getWidth(), (float) rect
										.getHeight());
					}

					labelRect[j2] = rect;

					if (isSelected(j2))
						g.setColor(Color.BLACK);
					else
						g.setColor(Color.darkGray);

					// drawString takes the baseline, so text sits one font height below the box
					// top.
					g.drawString(labels[j2], (float) rect.getX(),
							(float) rect.getY() + g.getFontMetrics().getHeight());

					drawLine(g, j2, (float) rect.getX(),
							(float) rect.getY() + g.getFontMetrics().getHeight()
									/ 2f, area.width, radius, area.height);
				}
			}
		}

		// draws the label: from 90 to 180 degree
		int lowerLeftFirstIndex = upperLeftFirstIndex;
		for (lowerLeftFirstIndex = upperLeftFirstIndex; lowerLeftFirstIndex < pieAngle.length
				&& !(pieAngle[lowerLeftFirstIndex] > (float) Math.PI); lowerLeftFirstIndex++)
			;

		if (lowerLeftFirstIndex != upperLeftFirstIndex) {
			// Upper left: walks from the slice nearest 180 degrees back toward 90, bottom to top,
			// stacking a colliding label 2 pixels above the next index's label.
			for (int j2 = lowerLeftFirstIndex - 1; j2 >= upperLeftFirstIndex; j2--) {
				if (values[j2] != 0) {
					Rectangle2D rect = getMySpot(g, j2, radius, area);
					int collide = collides(rect);

					if (collide != -1) {

						if (j2 + 1 >= labelRect.length || labelRect[j2 + 1] == null)
							continue;

						rect = new Rectangle2D.Float((float) rect.getX(),
								(float) labelRect[j2 + 1].getY()
										- (float) labelRect[j2 + 1]
												.getHeight() - 2,
								(float) rect.getWidth(), (float) rect.getHeight());
					}

					labelRect[j2] = rect;

					if (isSelected(j2))
						g.setColor(Color.BLACK);
					else
						g.setColor(Color.darkGray);

					g.drawString(labels[j2],
							(float) rect.getX(),
							(float) rect.getY() + g.getFontMetrics().getHeight());

					// Left-side labels take their leader line from the right edge.
					drawLine(g, j2,
							(float) (rect.getX() + rect.getWidth()),
							(float) rect.getY() + g.getFontMetrics().getHeight() / 2f,
							area.width, radius, area.height);
				}
			}
		}

		// draws the label: from 180 to 270 degree
		int lowerRightFirstIndex = lowerLeftFirstIndex;
		for (lowerRightFirstIndex = lowerLeftFirstIndex; lowerRightFirstIndex < pieAngle.length
				&& !(pieAngle[lowerRightFirstIndex] > (float) (3 * Math.PI / 2)); lowerRightFirstIndex++)
			;

		if (lowerRightFirstIndex != lowerLeftFirstIndex) {

			// Lower left: index order runs from 180 toward 270, downward, so a colliding label
			// goes 2 pixels below the previous index's label.
			for (int i = lowerLeftFirstIndex; i < lowerRightFirstIndex; i++) {
				if (values[i] != 0) {
					Rectangle2D rect = getMySpot(g, i, radius, area);
					int collide = collides(rect);

					if (collide != -1) {
						if (labelRect[i - 1] == null)
							continue;

						rect = new Rectangle2D.Float((float) rect.getX(),
								(float) (labelRect[i - 1].getY()
										+ labelRect[i - 1].getHeight() + 2),
								(float) rect.getWidth(), (float) rect.getHeight());
					}

					labelRect[i] = rect;

					if (isSelected(i))
						g.setColor(Color.BLACK);
					else
						g.setColor(Color.darkGray);

					g.drawString(labels[i],
							(float) rect.getX(),
							(float) rect.getY() + g.getFontMetrics().getHeight());

					drawLine(g, i,
							(float) (rect.getX() + rect.getWidth()),
							(float) rect.getY()
									+ g.getFontMetrics().getHeight() / 2f,
							area.width, radius, area.height);
				}
			}
		}

		// draws the label: from 270 onwards.
		for (int i = labelRect.length - 1; i >= lowerRightFirstIndex; i--) {
			// Lower right: walks from the last slice back toward 270 degrees, downward from the
			// centre, stacking a colliding label 2 pixels below the next index's label.
			if (values[i] != 0) {
				Rectangle2D rect = getMySpot(g, i, radius, area);
				int collide = collides(rect);

				if (collide != -1) {
					if (i + 1 >= labelRect.length || labelRect[i + 1] == null)
						continue;

					rect = new Rectangle2D.Float((float) rect.getX(),
							(float) (labelRect[i + 1].getY()
									+ labelRect[i + 1].getHeight() + 2),
							(float) rect.getWidth(), (float) rect.getHeight());
				}

				labelRect[i] = rect;

				if (isSelected(i))
					g.setColor(Color.BLACK);
				else
					g.setColor(Color.darkGray);

				g.drawString(labels[i],
						(float) rect.getX(),
						(float) rect.getY() + g.getFontMetrics().getHeight());

				drawLine(g, i,
						(float) rect.getX(),
						(float) rect.getY() + g.getFontMetrics().getHeight() / 2f,
						area.width, radius, area.height);
			}
		}

	}

	/**
	 * Draws the leader line from a label point in screen coordinates to the rim at the slice's
	 * mid-angle, using the pushed-out radius for a selected slice; points are computed centred and
	 * y-up, then converted with width/2 + x and height/2 - y.
	 */
	private void drawLine(Graphics2D g, int index, float x, float y, int width,
			int radius, int height) {
		g.setColor(colorTable[index]);

		float cos = (float) Math.cos(pieAngle[index]);
		float sin = (float) Math.sin(pieAngle[index]);
		if (isSelected(index))
			radius += (int) (SELECTED_GAP * radiusRatio);

		float x3 = radius * cos;
		float y3 = radius * sin;

		Point p = getIntersection(x, y, index, width, radius, height);
		// With no intersection, one straight line is drawn only when the label lies beyond the rim
		// point horizontally: left of it for left labels, right of it for right labels.
		if (p == null) {
			int piex = (int) (x3 + width / 2);
			if (x < width / 2) {
				if (x < piex)
					g.drawLine((int) x, (int) y, piex, (int) (height / 2 - y3));
			} else if (x >= piex) {
				g.drawLine((int) x, (int) y, piex, (int) (height / 2 - y3));
			}
			return;
		}
		// Otherwise the line bends: horizontal from the label to the point on the slice's outward
		// ray, then along the ray to the rim.
		p.x = p.x + width / 2;
		p.y = height / 2 - p.y;
		g.drawLine((int) x, p.y, p.x, p.y);
		x3 += width / 2;
		g.drawLine(p.x, p.y, (int) x3, (int) (height / 2 - y3));

	}

	/**
	 * Get the intersection of two lines, (x,y) and the intercept of index-th
	 * pie.
	 * 
	 * @param x
	 * @param y
	 * @param index
	 * @param width
	 * @param radius
	 * @param height
	 * @return
	 */
	private Point getIntersection(float x, float y, int index, int width,
			int radius, int height) {
		// Intersects the horizontal line at the label's height, spanning from the label to the far
		// edge of the area, with the slice's ray from the rim out to twice the larger side beyond;
		// returns the point in centred y-up coordinates, or null.
		boolean left = false;
		if (x < width / 2f)
			left = true;

		float x1, x2;
		if (left) {
			x1 = x - width / 2f;
			x2 = width / 2f;
		} else {
			x1 = -width / 2f;
			x2 = x - width / 2f;
		}

		float y1 = height / 2f - y;
		float y2 = height / 2f - y;

		float x3, y3, x4, y4;
		float den;
		float maxLength = Math.max(width, height); // max possible length

		float radians = pieAngle[index];

		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		x3 = radius * cos;
		y3 = radius * sin;

		x4 = (radius + maxLength * 2f) * cos;
		y4 = (radius + maxLength * 2f) * sin;

		// Line-line determinant; since y1 equals y2 it reduces to (x1 - x2) * (y3 - y4), zero for
		// a ray at 0 or 180 degrees.
		den = ((x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4));
		if (den == 0) // no intersection
			return null;

		int nx = (int) (((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2)
				* (x3 * y4 - y3 * x4)) / den);
		int ny = (int) (((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2)
				* (x3 * y4 - y3 * x4)) / den);

		// check if it is within correct bounds
		if (nx < Math.min(x1, x2) || nx > Math.max(x1, x2))
			return null;
		// The point must fall within both segments' x ranges; y is not checked separately.
		if (nx < Math.min(x3, x4) || nx > Math.max(x3, x4))
			return null;

		return new Point(nx, ny);
	}

	/**
	 * Returns the index of the first placed label that rect meets, checking every index, or -1.
	 */
	private int collides(Rectangle2D rect) {
		for (int k = 0; k < labelRect.length; k++) {
			if (labelRect[k] != null) {
				if (rect.intersects(labelRect[k]))
					return k;
			}
		}
		return -1;
	}

	/**
	 * The default position where the label will go for each pie.
	 * 
	 * @param g
	 * @param index
	 * @param radius
	 * @param area
	 * @return
	 */
	private Rectangle2D getMySpot(Graphics2D g, int index, int radius,
			Rectangle area) {
		// Default box: centred vertically on the point LABEL_GAP beyond the rim at the mid-angle,
		// and placed LABEL_GAP from the left or right edge by the cosine's sign. In a 500 by 500
		// area with radius 150 at pi/6 the point is 90 above centre, so the top is 160 minus half
		// the font height.
		float cos = (float) Math.cos(pieAngle[index]);
		float sin = (float) Math.sin(pieAngle[index]);
		float x = (radius + LABEL_GAP) * cos;
		float y = (radius + LABEL_GAP) * sin;

		int stringWidth = SwingUtilities.computeStringWidth(
				g.getFontMetrics(), labels[index]);

		if (x < 0) {
			x = LABEL_GAP; //left
		} else {
			x = area.width - stringWidth - LABEL_GAP; //right
		}

		Rectangle2D rect = new Rectangle2D.Float(x, area.height / 2f - y
				- (float) g.getFontMetrics().getHeight() / 2f, 
				stringWidth, g.getFontMetrics()
				.getHeight());

		return rect;
	}

	/**
	 * Demo: 50 slices valued 51 down to 2 with total 1325, labels and tooltips set to the index,
	 * shown in a 500 by 500 frame on the event thread.
	 */
	public static void main(final String[] arg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createPie();
			}

			private void createPie() {
				int count = 50;

				long[] values = new long[count];
				String[] labels = new String[count];
				String[] toolTips = new String[count];
				int total = 0;

				for (int i = 0; i < count; i++) {
					values[i] = 51 - i;
					labels[i] = i + "";
					toolTips[i] = i + "";

					total += values[i];
				}

				JFrame frame = new JFrame("PieTest");

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				// The int total widens to long; tooltips are given, so each becomes HTML.
				Chart pie = new Chart(values, labels, total, toolTips, 0);
				frame.getContentPane().add(pie, BorderLayout.CENTER);

				frame.setSize(500, 500);
				frame.setVisible(true);
			}
		});
	}
}
