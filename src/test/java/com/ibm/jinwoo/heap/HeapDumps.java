package com.ibm.jinwoo.heap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;

import com.sun.management.HotSpotDiagnosticMXBean;

/**
 * Writes small heap dumps of one known structure, in each format the tool reads:
 * a Holder root referring to a chain of four LinkedNode objects, each of which holds a
 * 3,000,000-byte array. The chain (12 MB) is what the leak-suspect rule should report.
 * Run as a program, it writes the four dumps to the directory given as argument.
 */
public class HeapDumps {
	/**
	 * The chain is this many nodes long. It is the default for the classic dump and fixed for the
	 * other three formats.
	 */
	static final int NODES = 4;
	/**
	 * Each node holds this many bytes, so the chain totals 4 × 3,000,000 = 12,000,000 bytes.
	 */
	static final int ARRAY = 3000000;

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : ".");
		dir.mkdirs();
		classic(new File(dir, "classic.txt"));
		hprofText(new File(dir, "hprof.txt"));
		phd(new File(dir, "dump.phd"));
		hprofBinary(new File(dir, "dump.hprof"));
	}

	/** IBM classic text heap dump: "0xADDR [size] type" lines, references on tab lines. */
	public static void classic(File f) throws IOException {
		classic(f, NODES);
	}

	/** The same dump with a chain of the given length (1: no same-name run). */
	public static void classic(File f, int NODES) throws IOException {
		// The parameter shadows the static NODES, so every loop below uses the length that was
		// passed in.
		PrintWriter w = new PrintWriter(f, "UTF-8");
		w.println("// Version: J2RE 1.4.2 test build");
		w.println("0x00100000 [16] class com/example/Holder");
		w.println("0x00100010 [16] class com/example/LinkedNode");
		w.println("0x00100100 [24] OBJ com/example/Holder");
		// The Holder refers only to the first node, whose address is the first one the loop
		// writes.
		w.println("\t0x00100200 ");
		for (int i = 0; i < NODES; i++) {
			// Nodes sit 0x10 apart from 0x00100200, so node 1 is at 0x00100210 and the previous
			// line's next reference names it.
			long a = 0x00100200 + i * 0x10;
			w.println("0x" + hex8(a) + " [24] OBJ com/example/LinkedNode");
			StringBuilder refs = new StringBuilder("\t");
			// The last node has no next reference, which ends the chain.
			if (i < NODES - 1) {
				refs.append("0x").append(hex8(a + 0x10)).append(' ');
			}
			// Arrays are 16 MB apart: node 0's array is at 0x01000000 and node 1's at 0x02000000.
			refs.append("0x").append(hex8(0x01000000L + (long) i * 0x01000000L)).append(' ');
			w.println(refs);
		}
		for (int i = 0; i < NODES; i++) {
			w.println("0x" + hex8(0x01000000L + (long) i * 0x01000000L) + " [" + ARRAY + "] array of byte");
		}
		w.println("// EOF:  Total 'Objects',Refs(null) : 7,6(0)");
		w.close();
	}

	/** HPROF text (the old hprof agent's heap=dump,format=a output). */
	public static void hprofText(File f) throws IOException {
		PrintWriter w = new PrintWriter(f, "UTF-8");
		w.println("JAVA PROFILE 1.0.1, created Sat Dec 12 14:00:00 2026");
		w.println();
		w.println("TRACE 300001:");
		w.println("\tcom.example.Main.main(Main.java:10)");
		// The 11 objects are 2 classes, the holder, four nodes and four arrays.
		w.println("HEAP DUMP BEGIN (11 objects, 12000000 bytes) Sat Dec 12 14:00:00 2026");
		w.println("CLS 50000000 (name=com.example.Holder, trace=300001)");
		w.println("CLS 50000010 (name=com.example.LinkedNode, trace=300001)");
		w.println("OBJ 50000100 (sz=24, trace=300001, class=com.example.Holder@50000000)");
		w.println("\tfirst\t50000200");
		for (int i = 0; i < NODES; i++) {
			long a = 0x50000200L + i * 0x10;
			w.println("OBJ " + hex8(a) + " (sz=24, trace=300001, class=com.example.LinkedNode@50000010)");
			if (i < NODES - 1) {
				w.println("\tnext\t" + hex8(a + 0x10));
			}
			w.println("\tdata\t" + hex8(0x60000000L + (long) i * 0x01000000L));
		}
		for (int i = 0; i < NODES; i++) {
			w.println("ARR " + hex8(0x60000000L + (long) i * 0x01000000L) + " (sz=" + ARRAY
					+ ", trace=0, nelems=" + ARRAY + ", elem type=byte)");
		}
		w.println("HEAP DUMP END");
		w.close();
	}

	/**
	 * IBM portable heap dump, version 4, 32-bit, not J9: long object, class and primitive array
	 * records with int-sized address deltas and references (shift 3).
	 */
	public static void phd(File f) throws IOException {
		DataOutputStream d = new DataOutputStream(new FileOutputStream(f));
		d.writeUTF("portable heap dump");
		d.writeInt(4);
		d.writeInt(0);
		d.writeByte(PHDTask.START_OF_HEADER);
		d.writeByte(PHDTask.TOTALS);
		// The object count is 2 classes, the holder and a node plus an array per node: 11 for four
		// nodes.
		d.writeInt(2 + 1 + 2 * NODES);
		// The reference count is the holder's one, NODES - 1 next links and NODES data links: 1 +
		// 3 + 4 = 8.
		d.writeInt(1 + 2 * NODES - 1);
		d.writeByte(PHDTask.FULL_VERSION);
		d.writeUTF("J2RE 1.4.2 test build");
		d.writeByte(PHDTask.END_OF_HEADER);
		d.writeByte(PHDTask.START_OF_DUMP);
		// Each record's address is a delta from the record before it. A one-element array lets the
		// helpers update that running address.
		long[] last = { 0 };
		long holderClass = 0x10000000L, nodeClass = 0x10000100L, holder = 0x10001000L;
		phdClass(d, last, holderClass, 16, "com/example/Holder");
		phdClass(d, last, nodeClass, 12, "com/example/LinkedNode");
		phdObject(d, last, holder, holderClass, new long[] { node(0) });
		for (int i = 0; i < NODES; i++) {
			// The last node refers only to its array.
			long[] refs = i < NODES - 1 ? new long[] { node(i + 1), array(i) } : new long[] { array(i) };
			phdObject(d, last, node(i), nodeClass, refs);
		}
		for (int i = 0; i < NODES; i++) {
			// primitive array: tag 0x20, type index 4 (byte) in bits 2-4, int delta and length
			d.writeByte(0x20 | (4 << 2) | 2);
			// Addresses are multiples of 8, so the delta is stored in 8-byte units. Node 0 to node
			// 1 is 0x20 >> 3 = 4.
			d.writeInt((int) ((array(i) - last[0]) >> 3));
			last[0] = array(i);
			d.writeInt(ARRAY);
		}
		d.writeByte(PHDTask.END_OF_DUMP);
		d.close();
	}

	static long node(int i) {
		// The 0x20 step keeps every node 8-aligned, so the >> 3 shifts lose no bits.
		return 0x10002000L + i * 0x20;
	}

	static long array(int i) {
		return 0x20000000L + (long) i * 0x01000000L;
	}

	private static void phdClass(DataOutputStream d, long[] last, long address, int size, String name)
			throws IOException {
		d.writeByte(PHDTask.CLASS_RECORD);
		d.writeByte(0xA0); // int address delta, int references, no hash code
		d.writeInt((int) ((address - last[0]) >> 3));
		last[0] = address;
		d.writeInt(size);
		d.writeInt(0); // super class
		d.writeUTF(name);
		d.writeInt(0);
	}

	private static void phdObject(DataOutputStream d, long[] last, long address, long classAddress, long[] refs)
			throws IOException {
		d.writeByte(PHDTask.LONG_OBJECT_RECORD);
		d.writeByte(0xA0);
		d.writeInt((int) ((address - last[0]) >> 3));
		last[0] = address;
		// The class is written as a full address, not a delta, so it must fit in 32 bits.
		d.writeInt((int) classAddress);
		d.writeInt(refs.length);
		for (int i = 0; i < refs.length; i++) {
			// References are relative to this object's own address, not to the previous record.
			// Node 0 to node 1 gives 0x20 >> 3 = 4.
			d.writeInt((int) ((refs[i] - address) >> 3));
		}
	}

	/** The known structure, kept alive in a static field while the JVM dumps its heap. */
	public static class LinkedNode {
		LinkedNode next;
		byte[] data = new byte[ARRAY];
	}

	public static class Holder {
		LinkedNode first;
	}

	/**
	 * This static field keeps the chain reachable, so a live-only dump still contains it.
	 */
	static Holder held;

	/**
	 * HPROF binary from HotSpotDiagnosticMXBean.dumpHeap, live objects only, written by a JVM of its own
	 * (BinaryDump) so that the dump stays small whatever the test JVM holds.
	 */
	public static void hprofBinary(File f) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child JVM gets this class's own code source as its class path, so it can load
		// BinaryDump.
		String classes = new File(HeapDumps.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
		try {
			// A non-zero exit from the child means no dump was written.
			if (new ProcessBuilder(java, "-cp", classes, BinaryDump.class.getName(), f.getAbsolutePath()).inheritIO().start().waitFor() != 0)
				throw new IOException("no dump written to " + f);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	static class BinaryDump {
		public static void main(String[] args) throws IOException {
			File f = new File(args[0]);
			Holder h = new Holder();
			LinkedNode prev = null;
			for (int i = 0; i < NODES; i++) {
				LinkedNode n = new LinkedNode();
				if (prev == null) {
					h.first = n;
				} else {
					prev.next = n;
				}
				prev = n;
			}
			held = h;
			// dumpHeap refuses to overwrite an existing file, so any earlier dump is removed
			// first.
			f.delete();
			// With live set to true, only reachable objects are written, which keeps the dump
			// small.
			ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(f.getAbsolutePath(), true);
		}
	}

	/**
	 * Pads to at least 8 hex digits. Longer values are kept whole.
	 */
	private static String hex8(long v) {
		String s = Long.toHexString(v);
		while (s.length() < 8) {
			s = "0" + s;
		}
		return s;
	}
}
