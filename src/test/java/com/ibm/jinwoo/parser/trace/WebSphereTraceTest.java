/*
 * Checks WebSphereTrace.sortFiles, which orders trace files by the first time stamp found in each.
 * The trace files are small ones written to a temporary folder.
 */
package com.ibm.jinwoo.parser.trace;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebSphereTraceTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private File trace(String name, String... lines) throws Exception {
		// newFile fails if the name already exists in the folder, so each test uses distinct
		// names.
		File f = dir.newFile(name);
		Files.write(f.toPath(), List.of(lines));
		return f;
	}

	@Test
	public void filesAreOrderedByTheirFirstTimeStampAndFilesWithoutOneDropped() throws Exception {
		// The stamp here follows a banner line, so the search must look past the first line.
		File late = trace("trace_2.log", "************ Start Display Current Environment ************",
				"[3/5/24 10:15:00:000 UTC] 00000001 TraceLog I late");
		File early = trace("trace_1.log", "[3/5/24 9:00:00:000 UTC] 00000001 TraceLog I early",
				"[3/5/24 11:00:00:000 UTC] 00000001 TraceLog I later line");
		File none = trace("trace_3.log", "no stamp here");
		// With false and null the given format is used: early (9:00) sorts before late (10:15),
		// and trace_3.log has no stamp, so it is absent.
		SortedSet<Map.Entry<File, java.util.Date>> sorted = WebSphereTrace.sortFiles(new File[] { late, none, early },
				new SimpleDateFormat("M/d/yy HH:mm:ss:SSS z"), false, null);
		List<File> order = new ArrayList<>();
		for (Map.Entry<File, java.util.Date> e : sorted) {
			order.add(e.getKey());
		}
		assertEquals(List.of(early, late), order);
	}

	@Test
	public void filesWithTheSameFirstTimeStampAreAllKept() throws Exception {
		File a = trace("server1.log", "[3/5/24 9:00:00:000 UTC] 00000001 TraceLog I one");
		File b = trace("server2.log", "[3/5/24 9:00:00:000 UTC] 00000001 TraceLog I two");
		SortedSet<Map.Entry<File, java.util.Date>> sorted = WebSphereTrace.sortFiles(new File[] { a, b },
				new SimpleDateFormat("M/d/yy HH:mm:ss:SSS z"), false, null);
		// Both files share the same first stamp; the set must still hold both rather than treating
		// them as one entry.
		assertEquals(2, sorted.size());
	}

	@Test
	public void customFormatReplacesTheGivenOne() throws Exception {
		File a = trace("a.log", "[2024-03-05 10:00:00] b");
		File b = trace("b.log", "[2024-03-04 10:00:00] a");
		// With true the pattern replaces the given format; b (2024-03-04) is a day before a, so it
		// comes first.
		SortedSet<Map.Entry<File, java.util.Date>> sorted = WebSphereTrace.sortFiles(new File[] { a, b },
				new SimpleDateFormat("M/d/yy HH:mm:ss:SSS z"), true, "yyyy-MM-dd HH:mm:ss");
		assertEquals(b, sorted.first().getKey());
		assertEquals(2, sorted.size());
	}
}
