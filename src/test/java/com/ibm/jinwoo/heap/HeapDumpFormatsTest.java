package com.ibm.jinwoo.heap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The four dump formats read without a window (as the headless start reads them), the
 * leak-suspect rule, and the headless start "HeapAnalyzer dump out.hav".
 */
public class HeapDumpFormatsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File classic, phd, hprofText, hprof;

	@BeforeClass
	public static void dumps() throws Exception {
		classic = tmp.newFile("classic.txt");
		HeapDumps.classic(classic);
		phd = tmp.newFile("dump.phd");
		HeapDumps.phd(phd);
		hprofText = tmp.newFile("hprof.txt");
		HeapDumps.hprofText(hprofText);
		hprof = new File(tmp.getRoot(), "dump.hprof");
		HeapDumps.hprofBinary(hprof);
	}

	/** Index of the object at this address, or a negative number. */
	static int index(HeapInfo hi, long address) {
		if (hi.isAddress64()) {
			return Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
		}
		return Arrays.binarySearch(hi.getAddress(), (int) (address - hi.getBaseAddress()));
	}

	static void assertChain(HeapInfo hi, long first, String name) {
		int i = index(hi, first);
		assertTrue(i >= 0);
		assertEquals(name, hi.getName(i));
		assertTrue(hi.getTotal(i) >= 4L * HeapDumps.ARRAY);
		// the leak suspect found after loading is the head of the chain
		assertNotNull(hi.suspectList);
		assertEquals(first, hi.suspectList[0]);
	}

	@Test
	public void classicTextDump() {
		FileTask task = new FileTask(classic);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		assertEquals(11, hi.getAddressLength());
		assertChain(hi, 0x100200L, "com/example/LinkedNode");
	}

	@Test
	public void portableHeapDump() {
		PHDTask task = new PHDTask(phd);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		assertEquals(11, hi.getAddressLength());
		assertChain(hi, HeapDumps.node(0), "com/example/LinkedNode");
	}

	@Test
	public void hprofTextDump() {
		HprofTxtTask task = new HprofTxtTask(hprofText);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		assertEquals(11, hi.getAddressLength());
		assertChain(hi, 0x50000200L, "com.example.LinkedNode");
	}

	@Test
	public void hprofBinaryDumpOfThisJvm() {
		HprofTask task = new HprofTask(hprof);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		int nodes = 0, bigArrays = 0;
		for (int i = 0; i < hi.getAddressLength(); i++) {
			String name = hi.getName(i);
			if (name.endsWith("HeapDumps$LinkedNode") && !hi.isClass(i)) {
				nodes++;
				assertTrue(hi.getTotal(i) >= HeapDumps.ARRAY);
			}
			if (hi.getSize(i) >= HeapDumps.ARRAY) {
				bigArrays++;
			}
		}
		assertEquals(HeapDumps.NODES, nodes);
		assertTrue(bigArrays >= HeapDumps.NODES);
	}

	/** An HPROF dump that names "char[]" in a string record: a boolean[] and a char[] keep their own names. */
	@Test
	public void hprofPrimitiveArraysKeepTheirTypeNames() throws Exception {
		File f = tmp.newFile("arrays.hprof");
		java.io.DataOutputStream d = new java.io.DataOutputStream(new java.io.FileOutputStream(f));
		d.writeBytes("JAVA PROFILE 1.0.2\0");
		d.writeInt(4);
		d.writeLong(0);
		for (String name : new String[] { "char[]", "Holder" }) { // string records 0x100, 0x101
			d.writeByte(0x01);
			d.writeInt(0);
			d.writeInt(4 + name.length());
			d.writeInt(name.equals("Holder") ? 0x101 : 0x100);
			d.writeBytes(name);
		}
		d.writeByte(0x02); // load class 0x3000 named "Holder"
		d.writeInt(0);
		d.writeInt(16);
		for (int v : new int[] { 1, 0x3000, 0, 0x101 }) {
			d.writeInt(v);
		}
		d.writeByte(0x0C); // heap dump: boolean[2] at 0x1000, char[2] at 0x2000
		d.writeInt(0);
		d.writeInt(2 * (1 + 4 + 4 + 4 + 1) + 2 + 4);
		int[][] arrays = { { 0x1000, 4 }, { 0x2000, 5 } };
		for (int[] a : arrays) {
			d.writeByte(0x23);
			d.writeInt(a[0]);
			d.writeInt(0);
			d.writeInt(2);
			d.writeByte(a[1]);
			d.write(new byte[a[1] == 4 ? 2 : 4]);
		}
		d.close();
		HprofTask task = new HprofTask(f);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		assertEquals("boolean[]", hi.getName(index(hi, 0x1000)));
		assertEquals("char[]", hi.getName(index(hi, 0x2000)));
	}

	@Test
	public void objectsByChildCountListEveryObjectOnce() {
		FileTask task = new FileTask(classic);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		JTextArea out = new JTextArea();
		// several childless objects form the smallest group; max is above the object count
		new AppendThread(7, 100, out, hi).run();
		assertEquals(hi.getAddressLength(), out.getText().split("\t0x", -1).length - 1);
	}

	@Test
	public void leakSuspectNeedsARunThatDropsToRatio() throws Exception {
		File single = tmp.newFile("single.txt");
		HeapDumps.classic(single, 1);
		FileTask task = new FileTask(single);
		task.new ActualTask();
		// Holder -> one LinkedNode -> byte[]: no chain of one name, so no suspect
		assertNull(task.getHeapInfo().suspectList);

		task = new FileTask(classic);
		task.new ActualTask();
		HeapInfo hi = task.getHeapInfo();
		// four nodes of 3 MB: the run keeps 1/4 of its head (<= RATIO) and is reported
		assertEquals(1, hi.suspectList.length);
		assertEquals(hi.getTotal(index(hi, 0x100200L)), hi.suspectTotalList[0]);
	}

	@Test
	public void headlessStartWritesViewerFile() throws Exception {
		File out = new File(tmp.getRoot(), "out.hav");
		PrintStream saved = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			HeapAnalyzer.main(new String[] { hprofText.getPath(), out.getPath() });
			assertTrue(out.length() > 0);
			// an existing output is never overwritten
			long size = out.length();
			new HeapAnalyzerHeadless(out.getPath()).heapAnalysis(hprofText.getPath(), out.getPath());
			assertEquals(size, out.length());
		} finally {
			System.setOut(saved);
		}
		assertTrue(log.toString().contains("File already exists"));
		// the archive opens as an archive
		assertEquals(7, new HeapAnalyzerHeadless().getFileType(out));
	}

	@Test
	public void twoExistingFilesAreNotAHeadlessRun() {
		assertTrue(HeapAnalyzer.isHeadLess(new String[] { classic.getPath(), "new.hav" }));
		assertFalse(HeapAnalyzer.isHeadLess(new String[] { classic.getPath(), phd.getPath() }));
		assertFalse(HeapAnalyzer.isHeadLess(new String[] { classic.getPath() }));
	}
}
