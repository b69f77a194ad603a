/*
 * Checks that a mouse press inside a painted two-slice pie sets the chart's clicked flag and makes
 * a tooltip available.
 */
package com.ibm.jinwoo.piechart;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ChartTest {

	@Test
	public void pressingASliceSelectsItAndShowsItsTooltip() {
		Chart chart = new Chart(new long[] { 60, 40 }, new String[] { "Runnable", "Blocked" }, 100, new String[] { "R", "B" }, 1);
		chart.setSize(400, 400);
		chart.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB).createGraphics());
		assertFalse(chart.clicked);
		// Probes every 5 degrees on a circle of radius 60 around the centre (200,200), for example
		// a=0 gives (260,200), and stops at the first press that sets clicked.
		for (int a = 0; a < 360 && !chart.clicked; a += 5) {
			int x = 200 + (int) (60 * Math.cos(Math.toRadians(a)));
			int y = 200 + (int) (60 * Math.sin(Math.toRadians(a)));
			chart.mousePressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		}
		assertTrue(chart.clicked);
		assertNotNull(chart.getToolTipText());
	}
}
