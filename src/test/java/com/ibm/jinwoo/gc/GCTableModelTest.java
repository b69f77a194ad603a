package com.ibm.jinwoo.gc;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The GC table: rows in log order at first (sorted by timestamp), then sorted by a clicked column
 * through SortThreadGC, largest first.
 */
public class GCTableModelTest {

	@Test
	public void sortingByDurationOrdersRowsLargestFirst() {
		Configuration cfg = new Configuration();
		cfg.verbose = false;
		FileTask task = new FileTask(null, null, 0, null, cfg);
		task.processJ9Merged(new File("src/test/resources/gc/j9_gencon.xml"), cfg, true, null, "out.csv");
		GCTableModel model = new GCTableModel(task.gi, 0, task.gi.free.length - 1);
		// Sized to the row count before the sort runs, so it has a slot for every row.
		model.sortedArrary = new long[2][model.getRowCount()];
		int col = Arrays.asList(model.columnNames).indexOf("GC Completed");
		assertTrue(col >= 0);
		assertEquals(6, model.getRowCount());
		// Before any sort the rows keep log order: the first completed GC is 4 and the last is 51.
		assertEquals("4", model.getValueAt(0, col));
		assertEquals("51", model.getValueAt(5, col));

		// Called through run() rather than started, so the sort is done on this thread before the
		// rows are read.
		new SortThreadGC(model, col).run();
		String[] shown = new String[6];
		for (int row = 0; row < 6; row++) {
			shown[row] = (String) model.getValueAt(row, col);
		}
		assertArrayEquals(new String[] {"65", "51", "6", "5", "4", "3"}, shown);
	}
}
