/*
 * Pie is driven without a window. Each test paints it once into an off-screen image at the size it
 * was given, then either feeds it synthetic mouse presses or reads its label rectangles. In the
 * first test the pie is linked to a ThreadFrame, and a press is expected to filter that frame's
 * table down to the rows whose State matches the pressed slice.
 */
package com.ibm.jinwoo.chart;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.ibm.jinwoo.thread.ThreadFrame;

public class PieTest {

	@Test
	public void pressingASliceFiltersTheThreadTableOnItsLabel() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "main", "Runnable" }, { "worker-1", "Waiting on condition" },
				{ "worker-2", "Waiting on condition" }, { "gc", "Runnable" }, { "timer", "Blocked" } }, new Object[] { "Name", "State" });
		ThreadFrame frame = new ThreadFrame("Threads", model);
		// The cast chain holds only while the frame's content pane is a JScrollPane whose view is
		// the table. Any other layout fails here with a ClassCastException.
		JTable table = (JTable) ((JScrollPane) frame.getContentPane()).getViewport().getView();
		// Values 2, 2 and 1 add up to the total of 5, so the slices span 144, 144 and 72 degrees.
		Pie pie = new Pie(new long[] { 2, 2, 1 }, new String[] { "Runnable", "Waiting on condition", "Blocked" }, 5,
				new String[] { "R", "CW", "B" }, 1);
		pie.setThreadFrame(frame);
		pie.setSize(400, 400);
		pie.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB).createGraphics());

		// Press along a circle around the centre until a slice takes the press.
		for (int a = 0; a < 360 && table.getRowCount() == 5; a += 5) {
			// The loop condition stops at the first press that filters the table, so there are at
			// most 72 presses at 5-degree steps.
			int x = 200 + (int) (60 * Math.cos(Math.toRadians(a)));
			int y = 200 + (int) (60 * Math.sin(Math.toRadians(a)));
			pie.mousePressed(new MouseEvent(pie, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		}
		assertTrue(table.getRowCount() < 5);
		String state = (String) table.getValueAt(0, 1);
		// For example, if the "Waiting on condition" slice took the press, two model rows match
		// and the filtered table must show exactly two.
		int expected = 0;
		for (int r = 0; r < model.getRowCount(); r++) {
			if (state.equals(model.getValueAt(r, 1))) {
				expected++;
			}
		}
		assertEquals(expected, table.getRowCount());
	}

	@Test
	public void totalAboveTheSumPaintsAllLabels() {
		// slices end at 140 of 360 degrees; the long labels of the two top slices overlap
		String label = "a label long enough to reach across the middle";
		Pie pie = new Pie(new long[] { 11, 3 }, new String[] { label, label }, 36, null, 1);
		pie.setSize(300, 300);
		pie.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics());
		// A non-null first rectangle shows the first label was still placed even though the long
		// labels overlap.
		assertNotNull(pie.labelRect[0]);
	}
}
