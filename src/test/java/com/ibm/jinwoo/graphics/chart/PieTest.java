/*
 * Drives the pie chart with synthetic mouse presses and paints into an off-screen image, with no
 * window. It checks that a press on a slice hands that slice's index to the command given to the
 * constructor.
 */
package com.ibm.jinwoo.graphics.chart;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PieTest {

	private static void press(Pie pie, int x, int y, int modifiers) {
		// The listener is called directly with a button-1 press: click count 1, no popup trigger,
		// at the given point.
		pie.mousePressed(new MouseEvent(pie, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void pressingASliceRunsTheCommandWithItsIndex() throws Exception {
		List<Object> executed = new ArrayList<>();
		Pie pie = new Pie(new float[] { 50, 30, 20 }, new String[] { "a", "b", "c" }, 100, new String[] { "a", "b", "c" }, 0, "ms",
				data -> executed.add(data));
		pie.setSize(400, 400);
		// The opening sweep draws the slices over about 0.7 s; a slice takes presses once drawn.
		long end = System.currentTimeMillis() + 5000;
		// Paint and probe are repeated until the command has run once or 5 s have passed, so a
		// slice still being swept in is tried again.
		while (executed.isEmpty() && System.currentTimeMillis() < end) {
			pie.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB).createGraphics());
			for (int a = 0; a < 360 && executed.isEmpty(); a += 5) {
				// Probes a circle of radius 80 around the centre every 5 degrees; a = 0 gives
				// (280, 200), a = 90 gives (200, 280).
				press(pie, 200 + (int) (80 * Math.cos(Math.toRadians(a))), 200 + (int) (80 * Math.sin(Math.toRadians(a))), 0);
			}
			Thread.sleep(50);
		}
		// Both loops stop at the first run of the command, so exactly one index is expected.
		assertEquals(1, executed.size());
		int index = (Integer) executed.get(0);
		assertTrue(index >= 0 && index < 3);
	}
}
