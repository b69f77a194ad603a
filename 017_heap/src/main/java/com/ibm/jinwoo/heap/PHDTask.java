/*
 * Parses a portable heap dump file into a HeapInfo graph, then runs the analysis that follows and
 * reports progress through current, overall and statMessage. go resets the progress state and
 * builds an ActualTask, whose constructor runs processHeapDump. Pass one validates the header,
 * counts records, finds the address range and maps class addresses to names. Pass two records
 * every node address and each distinct type name; once both are sorted, pass three gives each node
 * its size, type key and child indices by binary search. The method then finds roots, totals,
 * summary text and a property table, starts the sorting and leak-suspect work, and either opens a
 * frame or prints the summary. All passes and helpers share the decoding state (dis, lastAddress,
 * shift and the class address cache), so each pass reopens the file, and passes two and three
 * reset that state before reading records.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

public class PHDTask {
	/*****************************************************************************
	 * Loads a portable heap dump (PHD) file.
	 * The task of checking the progress including loading, sorting, processing, and analyzing is conducted by this class
	 ****************************************************************************/
	static final int bufferSize = 100 * 1024;
	/**
	 * When true, every UI step is skipped, and errors and the final summary go to standard output.
	 * Of the constructors, only the one taking a progress dialog leaves it false.
	 */
	private boolean isHeadless;

	/**
	 * Per-kind tallies, filled during pass three only and written into the summary. refCount adds
	 * up the resolved-or-not reference counts of every record that carries references.
	 */
	int objectCount,
		objectArrayCount,
		classCount,
		primitiveArrayCount,
		totalObjectCount,
		refCount;

	/**
	 * Set when processHeapDump starts; getElapsed measures from it.
	 */
	long startTime = 0;
	int zzz = 0;

	// Progress monitor state
	private int lengthOfTask;
	/**
	 * Progress within the current phase. Its scale changes by phase: a percentage of bytes read in
	 * pass one, a count of nodes in passes two and three, and a count of indices in the root and
	 * size phases.
	 */
	private int current = 0;
	/**
	 * Whole-task percentage: 0 to 15 during pass one, 15 to 30 in pass two, 30 to 90 in pass
	 * three, then 95, 97, 98, 99 and finally 100 through the closing phases.
	 */
	private int overall = 0;
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;

	/**
	 * Shared, locale-dependent formatter for every count in the summary; in an English locale
	 * 1234567 prints as 1,234,567.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	public HeapAnalyzer ha = null;
	public File file = null;
	/**
	 * Progress dialog. processHeapDump touches it only when not headless, and disposes it either
	 * on failure or after the analysis completes.
	 */
	private JDialogProgress jp = null;

	/**
	 * Without a progress dialog the task is headless, as processHeapDump uses jp whenever the task
	 * is not headless.
	 */
	public PHDTask(HeapAnalyzer ha, File file) {
		this.file = file;
		this.ha = ha;
		// The task length differs between constructors (1000 here, 100 in the others) and is only
		// reported through getLengthOfTask.
		lengthOfTask = 1000;
		setHeadless();
	}

	/**
	 * Headless task with no HeapAnalyzer. processHeapDump dereferences ha only on non-headless
	 * paths, but it still passes ha, here null, to SuspectTask.
	 */
	public PHDTask(File file) {
		this.file = file;
		setHeadless();
		lengthOfTask = 100;
	}

	/**
	 * The only constructor that leaves isHeadless false. processHeapDump therefore drives jp's
	 * progress bar, and it finishes by opening a HeapFrame on ha's desktop.
	 */
	public PHDTask(HeapAnalyzer ha, File file, JDialogProgress jp) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		lengthOfTask = 100;
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * Determine the length of the task.
	 * @return the length of the task.
	 */
	public int getLengthOfTask() {
		return lengthOfTask;
	}
	public String getMessage() {
		return statMessage;
	}
	public int getOverall() {
		return overall;
	}
	/**
	 * Tells whether the task has completed.
	 */
	public boolean isDone() {
		return done;
	}
	/**
	 * Lets a caller mark the task finished. processHeapDump also sets done itself on completion
	 * and, when not headless, on failure.
	 */
	public void done() {
		done = true;
	}

	/**
	 * Resets the progress fields and builds an ActualTask inside ThreadHandler.construct. Because
	 * the ActualTask constructor runs the whole analysis, construct returns only after
	 * processHeapDump has finished.
	 */
	public void go() {
		new ThreadHandler() {

			public Object construct() {
				//Initialize progress property.
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask();
			}
		}.start();
	}

	//	Inner class ActualTask begins
	class ActualTask {

		/**
		 * Constructing the object is the analysis: all loading and processing happens during this
		 * call.
		 */
		ActualTask() {
			processHeapDump();
		}

		/**
		 * Makes three sequential reads of the file, then analyses in memory. A pass that fails
		 * reports the exception (through ha and closing the dialog when not headless, as a stack
		 * trace otherwise) and returns without running the later steps.
		 */
		public void processHeapDump() {
			startTime = System.currentTimeMillis();

			// short version
			final int SHORT_OBJECT_RECORD = 0x80;
			// Record kinds are tested as single bits in a fixed order: bit 7 marks a short object,
			// otherwise bit 6 a medium object, otherwise bit 5 a compact primitive array. Tags
			// with none of these bits are matched exactly against the record constants.
			final int MEDIUM_OBJECT_RECORD = 0x40;
			final int ARRAY_RECORD = 0x20;

			// Tracked over every record in pass one. The minimum becomes the base address for
			// stored offsets, and the spread decides whether 64-bit offsets are needed.
			long minAddress = 0;
			long maxAddress = 0;
			long address = 0;

			int tag;
			long bytesRead = 0;
			// File length in bytes, the denominator of the pass-one percentage held in current.
			long length = file.length();

			DataInputStream stream;
			BufferedInputStream bis;
			InputStream is;

			// A fresh HeapInfo for each run; every later step writes into it through getHeapInfo.
			setHeapInfo(new HeapInfo());
			int headerTag = 0;

			getHeapInfo().setDumpInfo("");

			long nodeCount = 0;

			current = 0;
			overall = 0;
			statMessage = "Loading heap dump file";

			if (!isHeadless()) {
				jp.getJProgressBar1().setMaximum(100);
				jp.getJProgressBar1().setStringPainted(true);
			}

			boolean endLoop = false;

			// Maps a class address (as a Long) to its ClassTable. Pass one fills it: class records
			// add their real name and instance size, and an object whose class address has no
			// entry yet gets an "unknown class at 0x…" placeholder of size 0. A later class record
			// at that address overwrites the placeholder. Passes two and three only read from it.
			Hashtable classesByAddress = new Hashtable();

			try {
				is = getInputStream(file);
				bis = new BufferedInputStream(is, bufferSize);
				dis = new DataInputStream(bis);

				//first, read header:
				String header = dis.readUTF();
				// The file must begin with a modified-UTF-8 string equal to this marker; anything
				// else aborts the load.
				if (!header.equals("portable heap dump"))
					throw new Exception("bad header " + header);

				// Only versions 4 and 5 are accepted. Version 5 lowers shift from its initial 3 to
				// 2, and dump flag 0x4 below also forces 2, so address gaps are scaled by 8 or 4
				// bytes. For example, a gap of 5 means 40 bytes with shift 3 and 20 bytes with
				// shift 2.
				version = dis.readInt();
				if (version != 4 && version != 5)
					throw new Exception("unexpected version: " + version);
				if (version == 5)
					shift--;

				// Bit 0x1 marks 64-bit addresses, which readLong, readWord, getRelativeAddress and
				// readRefs consult. Bit 0x4 turns on the isJ9 handling of hash codes and object
				// sizes.
				dumpFlags = dis.readInt();
				is64 = (dumpFlags & 0x1) != 0;
				if ((dumpFlags & 0x4) != 0) {
					shift = 2;
					isJ9 = true;
					getHeapInfo().setJ9(true); // set j9 flag
				}

				// START_OF_HEADER follows the fixed fields. After it comes a sequence of sub-tags
				// ended by END_OF_HEADER, and then START_OF_DUMP; an unknown sub-tag or a missing
				// marker aborts. Each continue jumps to the loop test, which only END_OF_HEADER
				// fails.
				if (dis.readUnsignedByte() == START_OF_HEADER) { // header tag
					do {
						headerTag = dis.readUnsignedByte();
						switch (headerTag) {
							case TOTALS :
								totalObjects = dis.readInt();
								totalRefs = dis.readInt();
								continue;

							case END_OF_HEADER :
								break;

							case HASHCODE_RANDOMS :
								// These two values seed MANGLE, which derives hash codes for
								// records that store none.
								random1 = dis.readInt();
								random2 = dis.readInt();
								continue;

							case FULL_VERSION :
								// sdkFullVersion is shown later in the summary. A version string
								// with this suffix sets sov78432, which changes how compact
								// primitive array records with byteOffset 3 are read in every
								// pass.
								sdkFullVersion = dis.readUTF();
								if (sdkFullVersion.endsWith("20040917")) {
									sov78432 = true;
								}
								if (dbg)
									System.out.println(sdkFullVersion);
								continue;

							default :
								throw new Exception("Bad Heapdump. Unexpected tag: " + headerTag);
						}
					} while (headerTag != END_OF_HEADER);

					if (dis.readUnsignedByte() != START_OF_DUMP) {
						throw(new Exception("Cannot find dump. Corrupted phd file"));
					}
				}
				else {
					throw(new Exception("Cannot find header. Corrupted phd file"));
				}

				// first pass:
				bytesRead = 0;
				if (dbg)
					System.out.println("First pass");
				// Pass one decodes every record only to count nodes, track the address range and
				// collect class names; it skips references with skipRefs. bytesRead totals the
				// bytes consumed and feeds only the progress figures.
				while (!endLoop) {
					// Example: 30 MB read of a 100 MB file gives current 30 and overall 15 * 30 /
					// 100 = 4 in integer arithmetic.
					current = (int) (100 * bytesRead / length);
					overall = 15 * current / 100;

					tag = dis.readUnsignedByte();
					bytesRead += 1;

					if (dbg)
						System.out.println("read tag " + Integer.toHexString(tag));
					// In a short object the tag itself packs the fields. For tag 0xA9, info is
					// 0x29: the class comes from cache slot 1, there is 1 reference with size code
					// 1 (two bytes), and bit 2 is 0, so the address gap is one byte.
					if ((tag & SHORT_OBJECT_RECORD) != 0) {
						int info = tag & 0x7f;
						// Short records name no class. They rely on earlier medium and long object
						// records having filled the cache in the same order in every pass.
						long classAddress = classAddressCache[info >> 5];
						int numRefs = (info >> 3) & 0x3;
						int refsSize = info & 0x3;
						address = getRelativeAddress((info >> 2) & 1);
						if (nodeCount == 0) {
							minAddress = address;
							maxAddress = address;
						} else {
							if (address < minAddress)
								minAddress = address;
							if (address > maxAddress)
								maxAddress = address;
						}

						// Called for its effect on the stream: with isJ9 set it consumes a
						// two-byte hash, which is counted just below; otherwise, with flags 0, it
						// reads nothing.
						getHashCode(address, 0);
						if (isJ9)
							bytesRead += 2;

						bytesRead += skipRefs(numRefs, refsSize);

						nodeCount++;
						Long key = new Long(classAddress);
						ClassTable ct2 = (ClassTable) classesByAddress.get(key);

						if (ct2 == null) {
							classesByAddress.put(key, new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
							if (dbg)
								System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
						}

						if (dbg)
							System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));

					} else if ((tag & MEDIUM_OBJECT_RECORD) != 0) {
						// In a medium object, bits 3 to 5 give up to 7 references, bits 0 and 1
						// give the reference size code, and bit 2 chooses a byte or a short
						// address gap. The class address follows the gap explicitly.
						int info = tag & 0x3f;
						int numRefs = info >> 3;
						int refsSize = info & 3;
						address = getRelativeAddress((info >> 2) & 1);

						if (nodeCount == 0) {
							minAddress = address;
							maxAddress = address;
						} else {
							if (address < minAddress)
								minAddress = address;
							if (address > maxAddress)
								maxAddress = address;
						}

						long classAddress = readLong();
						bytesRead += 8;
						// Each explicit class address is pushed into the four-slot cache in
						// rotation (slots 0, 1, 2, 3, 0, …); later short records index into these
						// slots.
						classAddressCache[classAddressCacheIndex] = classAddress;
						classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

						getHashCode(address, 0);

						if (isJ9) {
							bytesRead += 2;
						}

						bytesRead += skipRefs(numRefs, refsSize);

						nodeCount++;
						Long key = new Long(classAddress);
						ClassTable ct2 = (ClassTable) classesByAddress.get(key);
						if (ct2 == null) {
							classesByAddress.put(key, new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
							if (dbg)
								System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
						}

						if (dbg)
							System.out.println(Long.toHexString(address) + ": medium object");

					} else if ((tag & ARRAY_RECORD) != 0) {
						// primitive arrays don't have class info, just their length and type
						int len = 0;
						// In a compact primitive array, bits 2 to 4 hold the element type index,
						// which the later passes use. Bits 0 and 1 select the width of both the
						// address gap and the length field: 0 byte, 1 short, 2 int, 3 long.
						int byteOffset = tag & 3;

						// With sov78432 set and code 3, the gap and the length are four-byte ints
						// rather than the usual long gap and long length.
						if (sov78432 && (byteOffset == 3)) {
							address = lastAddress + ((long) dis.readInt() << shift);
							len = dis.readInt();
							bytesRead += 8;
						} else {
							address = getRelativeAddress(byteOffset);
							if (byteOffset == 0) {
								try {
									len = dis.readUnsignedByte();
								} catch (Exception e) {
									e.printStackTrace();
								}
								bytesRead += 1;
							} else if (byteOffset == 1) {
								//short
								len = dis.readUnsignedShort();
								bytesRead += 2;
							} else if (byteOffset == 2) {
								//int
								len = dis.readInt();
								bytesRead += 4;
							} else {
								len = (int) dis.readLong();
								bytesRead += 8;
							}
						}
						if (nodeCount == 0) {
							minAddress = address;
							maxAddress = address;
						} else {
							if (address < minAddress)
								minAddress = address;
							if (address > maxAddress)
								maxAddress = address;
						}

						getHashCode(address, 0);
						if (isJ9) bytesRead += 2;
						nodeCount++;

						if (dbg)
							System.out.println(Long.toHexString(address) + ": primitive array of length " + len);

					} else {

						// Tags without any of the three bits are whole-value record types.
						switch (tag) {
							case LONG_OBJECT_RECORD :
							{
								// The flags byte holds the address gap size code in bits 6 and 7
								// and the per-reference size code in bits 4 and 5. Bit 1 says a
								// four-byte hash code follows; isJ9 dumps always carry a two-byte
								// hash instead.
								int flags = dis.readUnsignedByte();
								bytesRead += 1;
								address = getRelativeAddress((flags >> 6) & 3);

								if (nodeCount == 0) {
									minAddress = address;
									maxAddress = address;
								} else {
									if (address < minAddress)
										minAddress = address;
									if (address > maxAddress)
										maxAddress = address;
								}

								long classAddress = readLong();
								bytesRead += 8;
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

								Long key = new Long(classAddress);
								int hashCode = getHashCode(address, flags & 2);
								if (isJ9) {
									bytesRead += 2;
								} else {
									if ((flags & 2) != 0) {
										bytesRead += 4;
									}
								}

								// Long records carry an explicit four-byte reference count, so
								// unlike short and medium records their count is not limited by
								// tag bits.
								int numberOfRefs = dis.readInt();
								bytesRead += 4;
								bytesRead += skipRefs(numberOfRefs, (flags >> 4) & 3);

								nodeCount++;
								ClassTable ct2 = (ClassTable) classesByAddress.get(key);

								if (ct2 == null) {
									classesByAddress.put(key, new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
									if (dbg)
										System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
								}

								if (dbg)
									System.out.println(
										Long.toHexString(address)
											+ ": long object, hash code = "
											+ Integer.toHexString(hashCode)
											+ " flags = "
											+ Integer.toHexString(flags)
											+ " class = "
											+ Long.toHexString(classAddress)
											+ " numRefs = "
											+ numberOfRefs);
								break;
							}

							case OBJECT_ARRAY_RECORD :
							case NEW_OBJECT_ARRAY_RECORD :
							{
								// Both object-array tags share this layout. The newer tag appends
								// one more int after the references (pass three reads it as the
								// array length), and it must be consumed here to keep the stream
								// aligned. Unlike object records, the class address here is not
								// pushed into the cache.
								int flags = dis.readUnsignedByte();
								bytesRead += 1;
								address = getRelativeAddress((flags >> 6) & 3);

								if (nodeCount == 0) {
									minAddress = address;
									maxAddress = address;
								} else {
									if (address < minAddress)
										minAddress = address;
									if (address > maxAddress)
										maxAddress = address;
								}

								long classAddress = readLong();
								bytesRead += 8;
								getHashCode(address, flags & 2);
								if (isJ9) {
									bytesRead += 2;
								} else {
									if ((flags & 2) != 0) {
										bytesRead += 4;
									}
								}

								int numberOfRefs = dis.readInt();
								bytesRead += 4;
								bytesRead += skipRefs(numberOfRefs, (flags >> 4) & 3);
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									dis.readInt();
								}

								nodeCount++;
								Long key = new Long(classAddress);
								ClassTable ct3 = (ClassTable) classesByAddress.get(key);
								if (ct3 == null) {
									classesByAddress.put(key, new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
									if (dbg)
										System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
								}
								if (dbg)
									System.out.println(Long.toHexString(address) + ": object array, num refs = " + numberOfRefs);

								break;
							}

							case END_OF_DUMP :
								endLoop = true;
								break;

							case CLASS_RECORD :
							{
								// Class records use bit 3, not bit 1, to flag an explicit hash
								// code. The record registers its own address with its real name
								// and instance size in classesByAddress, replacing any placeholder
								// added for objects seen earlier.
								int flags = dis.readUnsignedByte();
								bytesRead += 1;
								address = getRelativeAddress((flags >> 6) & 3);
								if (nodeCount == 0) {
									minAddress = address;
									maxAddress = address;
								} else {
									if (address < minAddress)
										minAddress = address;
									if (address > maxAddress)
										maxAddress = address;
								}

								int instanceSize = dis.readInt(); // ==0 =>array
								bytesRead += 4;
								getHashCode(address, flags & 8);
								if (isJ9) {
									bytesRead += 2;
								} else {
									if ((flags & 8) != 0) {
										bytesRead += 4;
									}
								}
								// super class address
								readLong();
								bytesRead += 8;

								// name
								String name = dis.readUTF();
								bytesRead += name.length();

								int numberOfRefs = dis.readInt();
								bytesRead += 4;
								bytesRead += skipRefs(numberOfRefs, (flags >> 4) & 3);

								classesByAddress.put(new Long(address), new ClassTable(address, name, instanceSize));

								nodeCount++;
								if (dbg)
									System.out.println(Long.toHexString(address) + ": class " + name);
								break;
							}

							case PRIMITIVE_ARRAY_RECORD :
							{
								// Bits 5 to 7 of the flags give the type index. Bit 4 chooses a
								// word-sized gap with a long length; otherwise the gap and the
								// length are one byte each. Bit 1 flags an explicit hash code.
								int flags = dis.readUnsignedByte();
								bytesRead += 1;

								if ((flags & 16) == 0) {
									address = lastAddress + (dis.readByte() << shift);
									dis.readUnsignedByte();
									bytesRead += 2;
								} else {
									address = lastAddress + (readWord() << shift);
									readLong();
									bytesRead += 8;
								}

								if (nodeCount == 0) {
									minAddress = address;
									maxAddress = address;
								} else  {
									if (address < minAddress)
										minAddress = address;
									if (address > maxAddress)
										maxAddress = address;
								}

								getHashCode(address, flags & 2);
								if (isJ9) {
									bytesRead += 2;
								} else {
									if ((flags & 2) != 0) {
										bytesRead += 4;
									}
								}

								nodeCount++;
								if (dbg)
									System.out.println(Long.toHexString(address) + ": primitive array");

								break;
							}

							default :
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
						}
					}
					// Every address in the stream is a gap from the previous record's address, so
					// this update must run after every record for the next gap to decode
					// correctly.
					lastAddress = address;
				}
				dis.close();
				bis.close();
				is.close();
			} catch (Exception ex) {
				if (!isHeadless()) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				}
				else {
					ex.printStackTrace();
				}
				return;
			}
			// nodeCount is a long so that this limit can be checked; the address array and all
			// per-node arrays are indexed by int.
			if (nodeCount > Integer.MAX_VALUE) {

				if (!isHeadless()) {
					JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
					jp.dispose();
					done = true;
				} else {
					System.out.println("Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
				}

				return;
			}

			statMessage = "Loading address of heap node";
			overall = 15;
			if (!isHeadless()) {
				jp.getJProgressBar1().setMaximum((int) nodeCount);
				jp.getJProgressBar1().setStringPainted(true);
			}
			current = 0;

			// The logged figure assumes 8 bytes per node for the address table about to be
			// allocated.
			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(8 * nodeCount) + " bytes of Java heap.");
			}
			// When the span from the lowest to the highest address does not fit in an int, offsets
			// are kept in the long array (getAddressLong), and every later binary search uses that
			// form. Otherwise they are searched as int offsets.
			if ((maxAddress - minAddress) > Integer.MAX_VALUE) {
				getHeapInfo().setAddress64(true);
			}

			// Makes room for one entry per counted node. minAddress is the base that pass three
			// subtracts from each address before searching.
			getHeapInfo().allocateAddress((int) nodeCount);
			getHeapInfo().setBaseAddress(minAddress);
			// Collects each distinct type name once; the Boolean value is only a marker. After
			// pass two it becomes the sorted name table.
			Hashtable nameTable = new Hashtable();

			getHeapInfo().setFile(file);

			// Next free slot in the address array during pass two. Later it is reused for
			// binary-search results and for filling the root children.
			int index = 0;
			int keyStart = 0;

			if (!isHeadless()) {
				jp.getJProgressBar1().setIndeterminate(false);
				jp.getJProgressBar1().setStringPainted(true);
			}

			// Passes two and three replay the stream from the start. The cache index and
			// lastAddress are reset so that they reproduce the same class addresses and deltas as
			// pass one.
			classAddressCacheIndex = 0;
			try {
				if (dbg)
					System.out.println("Second pass");
				address = 0;
				lastAddress = 0;
				is = getInputStream(file);
				bis = new BufferedInputStream(is, bufferSize);
				dis = new DataInputStream(bis);
				endLoop = false;

				skipHeader(dis);

				while (!endLoop) {
					// Example: with 1,000 nodes and current at 500, overall is 15 + 15 * 500 /
					// 1000 = 22.
					overall = 15 + (int) (15 * current / nodeCount);
					tag = dis.readUnsignedByte();
					if (dbg)
						System.out.println("read tag " + Integer.toHexString(tag));

					if ((tag & SHORT_OBJECT_RECORD) != 0) {
						// short
						int info = tag & 0x7f;
						long classAddress = classAddressCache[info >> 5];
						int numRefs = (info >> 3) & 0x3;
						int refsSize = info & 0x3;
						address = getRelativeAddress((info >> 2) & 1);

						getHashCode(address, 0);
						// Pass two reads references through readRefs only to advance the stream;
						// the returned addresses are discarded.
						readRefs(address, numRefs, refsSize);

						// Addresses are stored in file order here and sorted after the pass, so
						// the slot used now is not the node's final index.
						getHeapInfo().setAddress(index++, address);

						// The name comes from classesByAddress, where pass one put an entry for
						// every object's class address; it may be a placeholder name.
						ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
						if ((Boolean) (nameTable.get(ct.name)) == null)
							nameTable.put(ct.name, new Boolean(true));

						current++;
						if (dbg)
							System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));

					} else if ((tag & MEDIUM_OBJECT_RECORD) != 0) {
						int info = tag & 0x3f;
						int numRefs = info >> 3;
						int refsSize = info & 3;
						address = getRelativeAddress((info >> 2) & 1);

						long classAddress = readLong();
						classAddressCache[classAddressCacheIndex] = classAddress;
						classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

						getHashCode(address, 0);
						readRefs(address, numRefs, refsSize);

						if (dbg)
							System.out.println(Long.toHexString(address) + ": medium object");

						getHeapInfo().setAddress(index++, address);

						ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
						if ((Boolean) (nameTable.get(ct.name)) == null)
							nameTable.put(ct.name, new Boolean(true));
						current++;

					} else if ((tag & ARRAY_RECORD) != 0) {

						int len = 0;
						// Primitive arrays are named after their element type, for example type
						// index 6 gives "int[]".
						int typeIndex = (tag >> 2) & 7;
						int byteOffset = tag & 3;

						if (sov78432 && (byteOffset == 3)) {
							address = lastAddress + ((long) dis.readInt() << shift);
							len = dis.readInt();
						} else {
							address = getRelativeAddress(byteOffset);
							if (byteOffset == 0) {
								len = dis.readUnsignedByte();
							} else if (byteOffset == 1) {
								len = dis.readUnsignedShort();
							} else if (byteOffset == 2) {
								len = dis.readInt();
							} else {
								len = (int) dis.readLong();
							}
						}

						getHashCode(address, 0);

						getHeapInfo().setAddress(index++, address);
						if (dbg)
							System.out.println(Long.toHexString(address) + ": primitive array of length " + len);

						if ((Boolean) (nameTable.get(types[typeIndex] + "[]")) == null) {
							nameTable.put(types[typeIndex] + "[]", new Boolean(true));
						}

						current++;

					} else {

						switch (tag) {
							case LONG_OBJECT_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								long classAddress = readLong();
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

								int hashCode = getHashCode(address, flags & 2);

								int numberOfRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;

								// In pass two the pinned and dosed flag bits are always printed to
								// standard output, not only when dbg is on.
								if ((flags & 8) == 8) {
									System.out.println("LO Pinned");
								}
								if ((flags & 4) == 4) {
									System.out.println("LO Dosed");
								}

								if (dbg)
									System.out.println(Long.toHexString(address)
									+ ": long object, hash code = "
									+ Integer.toHexString(hashCode)
									+ " flags = "
									+ Integer.toHexString(flags)
									+ " class = "
									+ Long.toHexString(classAddress)
									+ " numRefs = "
									+ numberOfRefs);

								readRefs(address, numberOfRefs, refsSize);
								getHeapInfo().setAddress(index++, address);

								ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
								if ((Boolean) (nameTable.get(ct.name)) == null)
									nameTable.put(ct.name, new Boolean(true));

								current++;
								break;
							}

							case OBJECT_ARRAY_RECORD :
							case NEW_OBJECT_ARRAY_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								long classAddress = readLong();

								getHashCode(address, flags & 2);

								int numberOfRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;

								if ((flags & 8) == 8) {
									System.out.println("OA Pinned");
								}
								if ((flags & 4) == 4) {
									System.out.println("OA Dosed");
								}

								if (dbg)
									System.out.println(Long.toHexString(address) + ": object array, num refs = " + numberOfRefs);

								readRefs(address, numberOfRefs, refsSize);
								// The newer object-array tag's trailing int is consumed here only
								// to stay aligned.
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									dis.readInt();
								}

								getHeapInfo().setAddress(index++, address);

								ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
								if (ct != null && dbg) {
									System.out.println(ct.name);
								}
								if ((Boolean) (nameTable.get(ct.name)) == null)
									nameTable.put(ct.name, new Boolean(true));
								if (dbg)
									System.out.println("##5");

								current++;
								break;
							}

							case END_OF_DUMP :
								endLoop = true;
								break;

							case CLASS_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								int instanceSize = dis.readInt(); // ==0 => array
								int hashCode = getHashCode(address, flags & 8);
								long superAddress = readLong();

								if (dbg)
									System.out.println(
										Long.toHexString(address)
											+ ": class flags = "
											+ Integer.toHexString(flags)
											+ " instanceSize = "
											+ instanceSize
											+ " hashCode = "
											+ Integer.toHexString(hashCode)
											+ " superAddress = "
											+ Long.toHexString(superAddress));

								// name
								String name = dis.readUTF();
								if (dbg)
									System.out.println(Long.toHexString(address) + ": class " + name);

								// reference
								int numberOfRefs = dis.readInt();
								readRefs(address, numberOfRefs, (flags >> 4) & 3);
								getHeapInfo().setAddress(index++, address);

								if ((Boolean) (nameTable.get(name)) == null)
									nameTable.put(name, new Boolean(true));

								current++;
								break;
							}

							case PRIMITIVE_ARRAY_RECORD :
							{
								int flags = dis.readUnsignedByte();
								// Since flags is an unsigned byte, flags >>> 5 always yields a
								// type index from 0 to 7.
								int typeIndex = (flags >>> 5);

								if ((flags & 16) == 0) {
									address = lastAddress + (dis.readByte() << shift);
									dis.readUnsignedByte();
								} else {
									address = lastAddress + (readWord() << shift);
									readLong();
								}
								getHashCode(address, flags & 2);

								getHeapInfo().setAddress(index++, address);

								if (dbg)
									System.out.println(Long.toHexString(address) + ": primitive array");

								if ((Boolean) (nameTable.get(types[typeIndex] + "[]")) == null) {
									nameTable.put(types[typeIndex] + "[]", new Boolean(true));
								}

								current++;

								break;
							}

							default :
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
						}
					}
					lastAddress = address;
				}
				dis.close();
				bis.close();
				is.close();
			}
			catch (Exception ex) {
				if (!isHeadless()) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				}
				else {
					ex.printStackTrace();
				}
				return;
			}
			// Sorting makes the address array searchable. From here on, a node's index is its
			// position in address order, and the name key, size, child, parent and total arrays
			// all use that index.
			statMessage = "Sorting nodes by address";
			overall = 30;
			if (getHeapInfo().isAddress64()) {
				Arrays.sort(getHeapInfo().getAddressLong());
			} else {
				Arrays.sort(getHeapInfo().getAddress());
			}
			// The distinct names are copied into an array and sorted, so a type key is the name's
			// position in sorted order. For example, the names {"int[]", "bool[]"} sort to bool[]
			// at 0 and int[] at 1.
			getHeapInfo().setNameTable(new String[nameTable.size()]);

			int nc = 0;
			for (Enumeration e = nameTable.keys(); e.hasMoreElements();) {
				getHeapInfo().setNameTable(nc++, (String) e.nextElement());
			}

			nameTable.clear();
			overall = 29;
			Arrays.sort(getHeapInfo().getNameTable());

			// mark all objects that are referenced
			getHeapInfo().markReferences();
			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			}
			// Each of these per-node arrays is sized to the address count: type key, byte size and
			// child index lists. Rows of the child array stay null for nodes with no found
			// children.
			getHeapInfo().setNameKey(new int[getHeapInfo().getAddressLength()]);
			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			}

			getHeapInfo().setSize(new int[getHeapInfo().getAddressLength()]);
			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			}

			getHeapInfo().setChild(new int[getHeapInfo().getAddressLength()][]);
			statMessage = "Processing heap node";
			overall = 30;
			current = 0;
			classAddressCacheIndex = 0;

			// Write position within the current node's child row.
			int family = 0;
			refCount = 0;
			try {
				if (dbg)
					System.out.println("3rd pass");
				address = 0;
				lastAddress = 0;
				is = getInputStream(file);
				bis = new BufferedInputStream(is, bufferSize);
				dis = new DataInputStream(bis);
				endLoop = false;
				skipHeader(dis);
				// Pass three decodes each record again and finds its sorted index by binary search
				// on its offset from the base address. It then stores the node's estimated size,
				// its type key and the indices of referenced nodes that exist in the dump.
				while (!endLoop) {

					// Pass three spans overall 30 to 90. For example, with 1,000 nodes and current
					// at 250, overall is 30 + 60 * 250 / 1000 = 45.
					overall = 30 + (int) (60 * current / nodeCount);
					tag = dis.readUnsignedByte();
					if (dbg)
						System.out.println("read tag " + Integer.toHexString(tag));

					if ((tag & SHORT_OBJECT_RECORD) != 0) {

						int info = tag & 0x7f;
						long classAddress = classAddressCache[info >> 5];
						int numRefs = (info >> 3) & 0x3;
						int refsSize = info & 0x3;
						address = getRelativeAddress((info >> 2) & 1);

						getHashCode(address, 0);

						// Parent search
						long refs[] = readRefs(address, numRefs, refsSize);
						refCount += refs.length;
						objectCount++;
						totalObjectCount++;
						if (getHeapInfo().isAddress64()) {
							// The search key must match how entries were stored: an offset from
							// the base address, in long or int form depending on isAddress64.
							index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
						} else {
							index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
						}
						ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
						if (isJ9) {
							// An object's size is the class's instance size rounded up to 8 bytes,
							// with 12 header bytes added first when isJ9 is not set. For example,
							// instance size 20 gives 24 with isJ9 and roundup(32) = 32 without it;
							// a placeholder class of size 0 gives 0 or 16.
							getHeapInfo().setSize(index, roundup(ct.size));
						} else {
							getHeapInfo().setSize(index, roundup(ct.size + 12));
						}
						// Pass two added every name to the table, so a miss means the passes
						// decoded differently. It aborts with a RuntimeException, which the catch
						// below reports like any other failure.
						keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), ct.name);
						current++;
						if (keyStart < 0) {
							System.out.println("Could not find an object in an array");
							throw new RuntimeException();
						} else {
							getHeapInfo().setNameKey(index, keyStart); // index has a relative address
							if (refs != null) {
								// References are resolved in two sweeps. The first counts those
								// whose target is not a node in this dump, so the child row can be
								// allocated from that count. The second stores the indices that
								// were found.
								int deleteRef = 0;
								if (getHeapInfo().isAddress64()) {
									for (int i = 0; i < refs.length; i++) {
										int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
										if (childIndex < 0) deleteRef++;
									}
								} else {
									for (int i = 0; i < refs.length; i++) {
										int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
										if (childIndex < 0) deleteRef++;
									}
								}

								if (refs.length - deleteRef > 0) {
									getHeapInfo().getChild()[index] = new int[refs.length - deleteRef];
									if (getHeapInfo().isAddress64()) {
										family = 0;
										for (int i = 0; i < refs.length; i++) {
											int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
											if (childIndex > 0) {
												getHeapInfo().getChild()[index][family] = childIndex;
												family++;
											}
										}
									} else {
										family = 0;
										for (int i = 0; i < refs.length; i++) {
											int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
											if (childIndex > 0) {
												getHeapInfo().getChild()[index][family] = childIndex;
												family++;
											}
										}
									}
								}
							}
						}
						if (dbg)
							System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));

					} else if ((tag & MEDIUM_OBJECT_RECORD) != 0) {

						int info = tag & 0x3f;
						int numRefs = info >> 3;
						int refsSize = info & 3;
						// Same steps as the short record, except the class address is read
						// explicitly and pushed into the cache exactly as in pass one.
						address = getRelativeAddress((info >> 2) & 1);

						long classAddress = readLong();
						classAddressCache[classAddressCacheIndex] = classAddress;
						classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

						getHashCode(address, 0);

						// Parent search
						long refs[] = readRefs(address, numRefs, refsSize);
						refCount += refs.length;
						objectCount++;
						totalObjectCount++;
						if (dbg)
							System.out.println(Long.toHexString(address) + ": medium object");

						if (getHeapInfo().isAddress64()) {
							index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
						} else {
							index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
						}
						ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
						if (isJ9) {
							getHeapInfo().setSize(index, roundup(ct.size));
						} else {
							getHeapInfo().setSize(index, roundup(ct.size + 12));
						}
						keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), ct.name);

						if (keyStart < 0) {
							System.out.println("Could not find an object in an array");
							throw new RuntimeException();
						} else {
							getHeapInfo().setNameKey(index, keyStart); // index has a relative address
						}

						current++;

						if (refs != null) {
							int deleteRef = 0;
							if (getHeapInfo().isAddress64()) {
								for (int i = 0; i < refs.length; i++) {
									int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
									if (childIndex < 0) deleteRef++;
								}
							} else {
								for (int i = 0; i < refs.length; i++) {
									int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
									if (childIndex < 0) deleteRef++;
								}
							}

							if (refs.length - deleteRef > 0) {
								getHeapInfo().getChild()[index] = new int[refs.length - deleteRef];

								if (getHeapInfo().isAddress64()) {
									family = 0;
									for (int i = 0; i < refs.length; i++) {
										int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
										if (childIndex > 0) {
											getHeapInfo().getChild()[index][family] = childIndex;
											family++;
										}
									}
								} else { // !is64
									family = 0;
									for (int i = 0; i < refs.length; i++) {
										int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
										if (childIndex > 0) {
											getHeapInfo().getChild()[index][family] = childIndex;
											family++;
										}
									}
								}
							}
						}
					} else if ((tag & ARRAY_RECORD) != 0) {
						// primitive array
						int len = 0;
						int typeIndex = (tag >> 2) & 7;
						int byteOffset = tag & 3;

						if (sov78432 && (byteOffset == 3)) {
							address = lastAddress + ((long) dis.readInt() << shift);
							len = dis.readInt();
						} else {
							address = getRelativeAddress(byteOffset);
							if (byteOffset == 0) {
								len = dis.readUnsignedByte();
							} else if (byteOffset == 1) {
								len = dis.readUnsignedShort();
							} else if (byteOffset == 2) {
								len = dis.readInt();
							} else {
								len = (int) dis.readLong();
							}
						}

						getHashCode(address, 0);

						primitiveArrayCount++;
						totalObjectCount++;
						current++;

						if (getHeapInfo().isAddress64()) {
							index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
						} else {
							index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
						}
						// Element size is 1 << (typeIndex & 3) bytes: bool and byte 1, char and
						// short 2, float and int 4, double and long 8. With isJ9 set, a 16-byte
						// header (24 on 64-bit) is added to the rounded data, so 10 ints give 16 +
						// 40 = 56. Otherwise the 12- or 20-byte header is added before rounding,
						// so 5 chars on 32-bit give roundup(22) = 24.
						if (isJ9) {
							getHeapInfo().setSize(index, ((is64) ? 24 : 16) + roundup(len << (typeIndex & 3)));
						} else {
							getHeapInfo().setSize(index, roundup(((is64) ? 20 : 12) + (len << (typeIndex & 3))));
						}

						keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), types[typeIndex] + "[]");
						if (keyStart < 0) {
							System.out.println("Could not find an object in an array");
							throw new RuntimeException();
						} else {
							getHeapInfo().setNameKey(index, keyStart);
						}

						if (dbg)
							System.out.println(Long.toHexString(address) + ": primitive array of length " + len);


					} else {
						switch (tag) {
							case LONG_OBJECT_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								long classAddress = readLong();
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

								int hashCode = getHashCode(address, flags & 2);

								// next 4 bytes are number of refs, followed by the refs (2 bits of the flags give the size of each ref)
								int numberOfRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;

								if (dbg)
									System.out.println(Long.toHexString(address)
									+ ": long object, hash code = "
									+ Integer.toHexString(hashCode)
									+ " flags = "
									+ Integer.toHexString(flags)
									+ " class = "
									+ Long.toHexString(classAddress)
									+ " numRefs = "
									+ numberOfRefs);

								// The refs array always has exactly numberOfRefs entries, so
								// refCount counts every stored reference, whether or not it
								// resolves.
								long refs[] = readRefs(address, numberOfRefs, refsSize);
								refCount += refs.length;
								objectCount++;
								totalObjectCount++;
								current++;

								if (getHeapInfo().isAddress64()) {
									index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
								} else {
									index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
								}
								ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));
								if (dbg) System.out.println("A");
								if (isJ9) {
									getHeapInfo().setSize(index, roundup(ct.size));
								} else {
									getHeapInfo().setSize(index, roundup(ct.size + 12));
								}
								if (dbg) System.out.println("B");

								keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), ct.name);

								if (keyStart >= 0) {
									if (dbg) System.out.println("C");
									getHeapInfo().setNameKey(index, keyStart);
									if (dbg) System.out.println("D");
									if (refs != null) {
										int deleteRef = 0;
										if (getHeapInfo().isAddress64()) {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
												if (childIndex < 0) deleteRef++;
											}
										} else {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
												if (childIndex < 0) deleteRef++;
											}
										}

										if (refs.length - deleteRef > 0) {
											if (dbg) System.out.println("E");
											getHeapInfo().getChild()[index] = new int[refs.length - deleteRef];
											if (dbg) System.out.println("F");

											if (getHeapInfo().isAddress64()) {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											} else {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											}

										}
									}
									if (dbg) System.out.println("I");
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}

								break;
							}

							case OBJECT_ARRAY_RECORD :
							case NEW_OBJECT_ARRAY_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								long classAddress = readLong();

								getHashCode(address, flags & 2);

								int numberOfRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;

								if (dbg)
									System.out.println(Long.toHexString(address) + ": object array, num refs = " + numberOfRefs);

								long refs[] = readRefs(address, numberOfRefs, refsSize);
								// The plain object-array tag takes its length from the reference
								// count; the newer tag's trailing int replaces it.
								int objectArraySize = numberOfRefs;
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									objectArraySize = dis.readInt();
								}
								refCount += refs.length;
								objectArrayCount++;
								totalObjectCount++;
								current++;

								// Parent Search
								if (getHeapInfo().isAddress64()) {
									index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
								} else {
									index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
								}
								ClassTable ct = (ClassTable) classesByAddress.get(new Long(classAddress));

								// An object array's size is a 16-byte header (24 on 64-bit) plus 4
								// or 8 bytes per slot, rounded up. For example, 10 slots on 32-bit
								// give 16 + 40 = 56.
								getHeapInfo().setSize(index, ((is64) ? 24 : 16) + roundup(objectArraySize << ((is64) ? 3 : 2)));
								keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), ct.name);
								if (keyStart >= 0) {
									getHeapInfo().setNameKey(index, keyStart);
									// Marks the node as an array in HeapInfo, next to its type
									// key.
									getHeapInfo().setArray(index);
									if (refs != null) {
										int deleteRef = 0;
										if (getHeapInfo().isAddress64()) {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
												if (childIndex < 0) deleteRef++;
											}
										} else {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
												if (childIndex < 0) deleteRef++;
											}
										}
										if (refs.length - deleteRef > 0) {
											getHeapInfo().getChild()[index] = new int[refs.length - deleteRef];

											if (getHeapInfo().isAddress64()) {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											} else {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											}

										}
									}
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								break;
							}

							case END_OF_DUMP :
								endLoop = true;
								break;

							case CLASS_RECORD :
							{
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);

								int instanceSize = dis.readInt(); // ==0 => array
								int hashCode = getHashCode(address, flags & 8);
								long superAddress = readLong();

								if (dbg)
									System.out.println(
										Long.toHexString(address)
											+ ": class flags = "
											+ Integer.toHexString(flags)
											+ " instanceSize = "
											+ instanceSize
											+ " hashCode = "
											+ Integer.toHexString(hashCode)
											+ " superAddress = "
											+ Long.toHexString(superAddress));

								// name
								String name = dis.readUTF();

								if (dbg)
									System.out.println(Long.toHexString(address) + ": class " + name);

								// reference
								int numberOfRefs = dis.readInt(); // number of refs
								long refs[] = readRefs(address, numberOfRefs, (flags >> 4) & 3);
								refCount += refs.length;
								classCount++;
								totalObjectCount++;
								current++;

								// Parent search
								if (getHeapInfo().isAddress64()) {
									index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
								} else {
									index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
								}
								// A class is looked up by its own address, which pass one
								// registered when it read this same record.
								ClassTable ct = (ClassTable) classesByAddress.get(new Long(address));

								// Classes get a fixed size: 56 or 32 bytes with isJ9 set,
								// depending on 64-bit addressing, and 312 otherwise.
								if (isJ9) {
									getHeapInfo().setSize(index, (is64) ? 56 : 32);
								} else {
									getHeapInfo().setSize(index, 312);
								}

								if (getHeapInfo().getNameTable() == null) {
									System.out.println("table null");
								}
								if (ct == null) {
									System.out.println("ct null");
								}
								keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), ct.name);

								if (keyStart >= 0) {
									getHeapInfo().setNameKey(index, keyStart);
									getHeapInfo().setClass(index);
									if (refs != null) {
										int deleteRef = 0;
										if (getHeapInfo().isAddress64()) {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
												if (childIndex < 0) deleteRef++;
											}
										} else {
											for (int i = 0; i < refs.length; i++) {
												int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
												if (childIndex < 0) deleteRef++;
											}
										}
										if (refs.length - deleteRef > 0) {
											getHeapInfo().getChild()[index] = new int[refs.length - deleteRef];
											if (getHeapInfo().isAddress64()) {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), refs[i] - getHeapInfo().getBaseAddress());
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											} else {
												family = 0;
												for (int i = 0; i < refs.length; i++) {
													int childIndex = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (refs[i] - getHeapInfo().getBaseAddress()));
													if (childIndex > 0) {
														getHeapInfo().getChild()[index][family] = childIndex;
														family++;
													}
												}
											}

										}
									}

								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								break;
							}

							case PRIMITIVE_ARRAY_RECORD :
							{
								int flags = dis.readUnsignedByte();
								int typeIndex = (flags >>> 5);
								int objectArraySize;

								if ((flags & 16) == 0) {
									address = lastAddress + (dis.readByte() << shift);
									// The length read here becomes the element count used for the
									// size; the earlier passes read it and discarded it.
									objectArraySize = dis.readUnsignedByte();

								} else {
									address = lastAddress + (readWord() << shift);
									objectArraySize = (int) readLong();
								}
								getHashCode(address, flags & 2);

								if (dbg)
									System.out.println(Long.toHexString(address) + ": primitive array");

								if (getHeapInfo().isAddress64()) {
									index = Arrays.binarySearch(getHeapInfo().getAddressLong(), address - getHeapInfo().getBaseAddress());
								} else {
									index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (address - getHeapInfo().getBaseAddress()));
								}

								primitiveArrayCount++;
								totalObjectCount++;
								current++;

								if (isJ9) {
									getHeapInfo().setSize(index, ((is64) ? 24 : 16) + roundup(objectArraySize << (typeIndex & 3)));
								} else {
									getHeapInfo().setSize(index, roundup(((is64) ? 20 : 12) + (objectArraySize << (typeIndex & 3))));
								}

								keyStart = Arrays.binarySearch(getHeapInfo().getNameTable(), types[typeIndex] + "[]");

								if (keyStart >= 0) {
									getHeapInfo().setNameKey(index, keyStart);
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								break;
							}

							default :
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
						}
					}

					lastAddress = address;
				}
				dis.close();
				bis.close();
				is.close();
			}
			catch (Exception ex) {
				if (!isHeadless()) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				}
				else {
					ex.printStackTrace();
				}
				return;
			}

			// One byte of flags for each node, allocated before the parent and root analysis.
			getHeapInfo().setBits(new byte[getHeapInfo().getAddressLength()]);

			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			}
			// Every parent entry starts at -1 before reorg runs.
			getHeapInfo().setParent(new int[getHeapInfo().getAddressLength()]);
			for (int i = 0; i < getHeapInfo().getParent().length; i++) {
				getHeapInfo().getParent()[i] = -1;
			}

			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			}
			getHeapInfo().setTotal(new long[getHeapInfo().getAddressLength()]);
			overall = 95;
			statMessage = "Searching parents of each object";
			current = 0;

			if (!isHeadless()) {
				jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
			}
			getHeapInfo().reorg();

			// Find Pure root of tree
			statMessage = "Analyzing pure roots";
			// Pure roots are the nodes getHasParent reports as having no parent. Counting them
			// first lets rootArray be allocated at exactly that size before the next loop fills it
			// and computes each root's total.
			int rc = 0;
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++) {
				if (!(getHeapInfo().getHasParent(i))) {
					rc++;
				}
			}
			int[] rootArray = new int[rc];

			int rc2 = 0;

			// Fill pure root
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++) {
				if (!(getHeapInfo().getHasParent(i))) {
					getHeapInfo().calculateTotal(i);
					rootArray[rc2++] = i;
				}
				current++;
			}

			overall = 97;
			statMessage = "Analyzing pseudo roots";
			current = 0;
			List rootList = new ArrayList();

			// Pseudo roots are nodes that have a child row yet are still unvisited after the
			// pure-root totals; each one gets its own total as well.
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++) {
				if (!(getHeapInfo().getVisited(i)) && (getHeapInfo().getChild()[i] != null)) {
					getHeapInfo().calculateTotal(i);
					rootList.add(new Integer(i));
				}
				current++;
			}

			getHeapInfo().clearBits();

			if (!isHeadless() && ha.cfg.verbose) {
				System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((rootArray.length + rootList.size()) * 4) + " bytes of Java heap.");
			}

			// The root children list holds the pure roots first, then the pseudo roots, and
			// sortRootChildren then reorders it.
			getHeapInfo().setRootChildren(new int[rootArray.length + rootList.size()]);
			overall = 98;
			statMessage = "Analyzing root children";
			current = 0;
			index = 0;

			if (!isHeadless()) {
				jp.getJProgressBar1().setMaximum(rootArray.length + rootList.size());
			}

			for (int i = 0; i < rootArray.length; i++) {
				getHeapInfo().setRootChildren(index++, rootArray[i]);
				current++;
			}

			for (int i = 0; i < rootList.size(); i++) {
				getHeapInfo().setRootChildren(index++, ((Integer) rootList.get(i)).intValue());
				current++;
			}

			getHeapInfo().sortRootChildren();

			// The summary is built twice: as text in dumpInfo, which is printed in headless mode,
			// and as rows in a two-column table model, which the frame shows.
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Java Version: "
				+ sdkFullVersion
				+ '\n');
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Number of Classes: "
				+ numberFormatter.format(classCount)
				+ "\nNumber of Objects: "
				+ numberFormatter.format(objectCount)
				+ "\nNumber of ObjectArrays: "
				+ numberFormatter.format(objectArrayCount)
				+ "\nNumber of PrimitiveArrays: "
				+ numberFormatter.format(primitiveArrayCount)
				+ '\n');
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Total Number of Instances: "
				+ numberFormatter.format(totalObjectCount)
				+ "\nTotal Number of References: "
				+ numberFormatter.format(refCount)
				+ '\n');

			DefaultTableModel model = new DefaultTableModel();
			model.addColumn("Property");
			model.addColumn("Value");
			HeapInfo.addRow2TableModel("Heap dump file name", "" + file.getAbsoluteFile(), model);
			HeapInfo.addRow2TableModel("Java Version", sdkFullVersion, model);
			HeapInfo.addRow2TableModel("Number of Classes", numberFormatter.format(classCount), model);
			HeapInfo.addRow2TableModel("Number of Objects", numberFormatter.format(objectCount), model);
			HeapInfo.addRow2TableModel("Number of ObjectArrays", numberFormatter.format(objectArrayCount), model);
			HeapInfo.addRow2TableModel("Number of PrimitiveArrays", numberFormatter.format(primitiveArrayCount), model);
			HeapInfo.addRow2TableModel("Total Number of Instances", numberFormatter.format(totalObjectCount), model);
			HeapInfo.addRow2TableModel("Total Number of References", numberFormatter.format(refCount), model);
			if (!getHeapInfo().isJ9()) {
				// Only added when isJ9 is not set. For example, 1,000 classes give "1,100 or
				// greater".
				HeapInfo.addRow2TableModel("Recommended size of kCluster", numberFormatter.format((long) (classCount * 1.1f)) + " or greater", model);
				getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
					+ "Recommended size of kCluster : "
					+ numberFormatter.format((long) (classCount * 1.1f))
					+ " or greater\n");
			}
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Number of roots : "
				+ numberFormatter.format(getHeapInfo().getRootChildrenLength())
				+ '\n');
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Number of types : "
				+ numberFormatter.format(getHeapInfo().getNameTable().length)
				+ '\n');
			// The range uses the first and last entries of the sorted address array.
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Heap range : 0x"
				+ Long.toHexString(getHeapInfo().getAddress(0))
				+ " to 0x"
				+ Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength() - 1))
				+ "\n");
			HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(getHeapInfo().getRootChildrenLength()), model);
			HeapInfo.addRow2TableModel("Number of types", numberFormatter.format(getHeapInfo().getNameTable().length), model);
			HeapInfo.addRow2TableModel("Heap range", "0x" + Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength() - 1)), model);
			if (getHeapInfo().getNumberOfFinalizableObject() > 0) {
				HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), model);
				getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
					+ "Number of garbage objects implementing finalize() method : "
					+ numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject())
					+ '\n');
			}

			overall = 99;
			statMessage = "Calculating total heap size";
			current = 0;

			if (!isHeadless()) {
				jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
			}

			// Heap usage is the sum of the per-node sizes estimated in pass three; objects with a
			// finalizer are counted in the same sweep.
			long actualBytes = 0;
			int finalizerCount = 0;
			for (int i = 0; i < getHeapInfo().getSize().length; i++) {
				actualBytes += getHeapInfo().getSize(i);
				if (getHeapInfo().isFinalizer(i))
					finalizerCount++;
				current++;
			}
			if (finalizerCount > 0) {
				HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(finalizerCount), model);
				getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
					+ "Number of objects with finalize() method : "
					+ numberFormatter.format(finalizerCount)
					+ '\n');
			}
			getHeapInfo().setNumberOfFinalizerObject(finalizerCount);
			getHeapInfo().setHeapSize(actualBytes);
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
				+ "Java heap usage : "
				+ numberFormatter.format(actualBytes)
				+ " bytes\n");
			// darkMatterAnalysis runs twice: once for the text summary and once to add rows to the
			// table model.
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + getHeapInfo().darkMatterAnalysis() + '\n');

			HeapInfo.addRow2TableModel("Java heap usage", numberFormatter.format(actualBytes) + " bytes", model);
			getHeapInfo().darkMatterAnalysis(model);
			// Make the lists of the objects that are sorted by their total, Type, Pkg, and so on.
			getHeapInfo().setSortTask(new SortTask(getHeapInfo()));

			// With a dialog, the sort task is started through goBackground; headless runs call go
			// instead.
			if (!isHeadless()) {
				getHeapInfo().getSortTask().goBackground();
			}
			else {
				getHeapInfo().getSortTask().go();
			}
			// Leak suspect analysis
			statMessage = "Chasing Java heap leak suspects";
			// Leak suspects are computed here in every mode, with a null tree, node and path.
			new SuspectTask((HeapTree) null, ha, getHeapInfo(), (Node) null, (TreePath) null).headLessTask();

			// done and the final percentage are set before the frame is created and the dialog
			// disposed.
			done = true;
			overall = 100;

			System.out.println("[" + new Date() + "] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());

			if (!isHeadless()) {
				jp.dispose();
				HeapFrame hf = new HeapFrame("Analysis of " + file.getName(), getHeapInfo());
				hf.setFrameIcon(new ImageIcon(getClass().getResource("/ha.gif")));
				hf.fileName = file.getName();
				JTable jtable = new JTable();
				jtable.setDragEnabled(true);
				jtable.setColumnSelectionAllowed(true);
				jtable.setModel(model);

				// When addLeakSuspectView returns null, the property table alone becomes the
				// frame's view. Otherwise the frame is resized and the suspect count is added to
				// the table.
				if (ha.addLeakSuspectView(hi, hf, jtable, true) == null) { // Create a leak suspects view
					hf.JScrollPaneSetViewportView(jtable);
				} else {
					hf.setSize(900, 800);
					HeapInfo.addRow2TableModel("Number of leak suspects", numberFormatter.format(hi.suspectList.length), model);
				}

				ha.getJDesktopPane1().add(hf);
				ha.getJDesktopPane1().getDesktopManager().activateFrame(hf);
				try {
					hf.setSelected(true);
				} catch (PropertyVetoException e2) {
					e2.printStackTrace();
				}
			}
			else {
				System.out.println("Heap dump file name : " + file.getAbsoluteFile() + '\n');
				System.out.println(getHeapInfo().getDumpInfo() + '\n');
			}
		}
	}
	// Inner class ActualTask ends

	int roundup(int size) {
		// Rounds up to the next multiple of 8 by adding 7 and clearing the low three bits: 13
		// gives 16, 16 stays 16, and 0 stays 0.
		return (size + 7) & ~7;
	}

	long getRelativeAddress(int sizeType) {
		// Reads a signed gap of 1, 2, 4 or 8 bytes for size codes 0 to 3, scales it by shift and
		// adds it to lastAddress. For example, lastAddress 0x1000, a byte gap of -2 and shift 3
		// give 0xFF0. A code outside 0 to 3 reads nothing and yields 0.
		long la = 0;

		try {
			switch (sizeType) {

				case 0 : //byte:
					la = lastAddress + (dis.readByte() << shift);
					break;

				case 1 : //short:
					la = lastAddress + (dis.readShort() << shift);
					break;

				case 2 : //int:
					la = lastAddress + ((long) dis.readInt() << shift);
					break;

				case 3 : //long:
					la = lastAddress + (dis.readLong() << shift);
					break;

				default :
					break;
			}
		} catch (Exception e1) {
			// Read failures are rethrown as an Error, which the catch (Exception) blocks in
			// processHeapDump do not intercept.
			throw (new Error("Getting relative address, unexpected error: " + e1));
		}

		// In 32-bit dumps only the low 32 bits are kept, so a negative gap wraps around within the
		// 32-bit space.
		if (!is64) {
			la = la & 0xffffffffL;
		}
		return (la);
	}

	boolean is64 = false;
	/**
	 * Log2 of the unit for address gaps: it starts at 3 (8 bytes) and is lowered to 2 for version
	 * 5 or isJ9 dumps.
	 */
	int shift = 3;
	int dumpFlags;
	/**
	 * Reads an address-sized unsigned value: 8 bytes in 64-bit dumps, otherwise 4 bytes
	 * zero-extended, so 0xFFFFFFFF stays positive as 4294967295.
	 */
	long readLong() throws Exception {
		if ((dumpFlags & 0x1) != 0) {
			return dis.readLong();
		} else {
			return 0xffffffffL & dis.readInt();
		}
	}

	/**
	 * Uses the same width rule as readLong, but the 4-byte form is sign-extended because it reads
	 * signed gaps; 0xFFFFFFFF gives -1.
	 */
	long readWord() throws Exception {
		if ((dumpFlags & 0x1) != 0) {
			return dis.readLong();
		} else {
			return dis.readInt();
		}
	}

	static final long long32bit = 0x0ffffffffL;
	boolean dbg = false;
	/**
	 * Consumes numRefs references of the given size code and returns the bytes consumed, which
	 * feed pass one's progress. For example, 3 references of code 1 return 6; zero references read
	 * nothing and return 0.
	 */
	int skipRefs(int numRefs, int refsSize) throws Exception {
		if (dbg)
			System.out.println("skipRefs, numRefs = " + numRefs + " refsSize = " + refsSize);
		for (int i = 0; i < numRefs; i++) {
			if (refsSize == 0) {
				dis.readByte();
			} else if (refsSize == 1) {
				dis.readShort();
			} else if (refsSize == 2) {
				dis.readInt();
			} else {
				dis.readLong();
			}
		}
		switch (refsSize) {
			case 0:
				return numRefs;
			case 1:
				return 2 * numRefs;
			case 2:
				return 4 * numRefs;
			default:
				return 8 * numRefs;
		}
	}

	/**
	 * Returns absolute addresses. Each gap is relative to the referring record's own address
	 * rather than to lastAddress, is scaled by shift, and is masked to 32 bits in 32-bit dumps.
	 * The result always has exactly numRefs entries; for 3,000 references the array grows from
	 * 1,024 to 2,048 to 3,000.
	 */
	long[] readRefs(long address, int numRefs, int refsSize) throws Exception {
		if (numRefs < 0)
			throw new Exception("Bad Heapdump. Invalid number of references: " + numRefs);
		// grow the array as references are actually read from the stream
		long[] refs = new long[Math.min(numRefs, 1024)];
		long gap = 0;
		if (dbg)
			System.out.println("readRefs, numRefs = " + numRefs + " refsSize = " + refsSize);
		for (int i = 0; i < numRefs; i++) {
			if (i == refs.length) {
				refs = Arrays.copyOf(refs, (int) Math.min((long) numRefs, 2L * refs.length));
			}
			if (refsSize == 0) {
				gap = dis.readByte() << shift;
			} else if (refsSize == 1) {
				gap = dis.readShort() << shift;
			} else if (refsSize == 2) {
				gap = (long) dis.readInt() << shift;
			} else {
				gap = dis.readLong() << shift;
			}
			refs[i] = (is64) ? (address + gap) : (address + gap) & long32bit;
			if (dbg)
				System.out.println("read ref " + Long.toHexString(refs[i]) + " with gap " + Long.toHexString(gap));
		}
		if (dbg)
			System.out.println("end of readRefs");
		return refs;
	}

	/**
	 * isJ9 dumps always store a two-byte hash, which is read whatever the flags say. Otherwise a
	 * non-zero flag means a four-byte hash follows; with no stored hash, the value is derived from
	 * the address through Handle2Hash and MANGLE and nothing is read. Callers often ignore the
	 * result and call this only to keep the stream aligned.
	 */
	int getHashCode(long address, int flags) throws Exception {
		int hashCode;
		if (isJ9) {
			return dis.readShort();
		}
		if (flags != 0) {
			return dis.readInt();
		} else {
			hashCode = MANGLE(Handle2Hash(address));
			return hashCode;
		}
	}

	/**
	 * Holds the class address, name and instance size found in pass one. Placeholders for classes
	 * that no class record describes have size 0.
	 */
	public class ClassTable {
		long address;
		String name;
		int size;
		public ClassTable(long address, String name, int size) {
			this.address = address;
			this.name = name;
			this.size = size;
		}
	}

	/**
	 * Rotates right by the given number of bits; for example, ROTATE(1, 1) is 0x80000000.
	 */
	int ROTATE(int value, int distance) {
		return (value >>> distance) | (value << (32 - distance));
	}

	/**
	 * Shifts out the low three bits and keeps the low 32 bits of the result; for example, 0x1008
	 * gives 0x201.
	 */
	int Handle2Hash(long h) {
		// Handle is 8 aligned
		return (int) (h >>> 3);
	}

	/**
	 * Mixes the value with the header's two random seeds: XOR with random1, rotate right by 17,
	 * XOR with random2, then an unsigned shift right by 1, so the result is never negative.
	 */
	int MANGLE(int hashCode) {
		hashCode = hashCode ^ random1;
		hashCode = ROTATE(hashCode, 17);
		hashCode = hashCode ^ random2;
		hashCode = hashCode >>> 1;
		return hashCode;
	}

	// Skips the file header up to and including the start of dump tag.
	public void skipHeader(DataInputStream stream) throws Exception {
		// Only the final START_OF_DUMP marker is checked, because pass one already validated the
		// header string, version and flags. The sub-tags and final tag are read from the dis
		// field, so the stream argument must be that same object, as processHeapDump passes it.
		stream.readUTF();
		stream.readInt();
		stream.readInt();
		stream.readUnsignedByte();

		// Unlike pass one, the START_OF_HEADER byte is not checked. The loop ends only on
		// END_OF_HEADER, through the break after the switch.
		while (true) {
			int subTag = dis.readUnsignedByte();
			switch (subTag) {
				case TOTALS :
					stream.readInt();
					stream.readInt();
					continue;
				case END_OF_HEADER :
					break;

				case HASHCODE_RANDOMS :
					stream.readInt();
					stream.readInt();
					continue;

				case FULL_VERSION :
					stream.readUTF();
					if (dbg)
						System.out.println(sdkFullVersion);
					continue;

				default :
					throw new Exception("unrecognized tag: " + subTag);
			}
			break;
		}

		int tag = dis.readUnsignedByte();
		if (tag != START_OF_DUMP)
			throw new Exception("Cannot find dump. Corrupted phd file");

		if (dbg)
			System.out.println("read start of dump tag");
	}

	public void stop() {
		canceled = true;
		statMessage = null;
	}

	/**
	 * Formats the time since startTime as hh:mm:ss. For example, 3,725 seconds give 5 seconds, 62
	 * minutes (2 after the modulo) and 1 hour, printed as 01:02:05.
	 */
	public String getElapsed() {

		long elapsed = (System.currentTimeMillis() - startTime) / 1000;
		int sec = (int) elapsed % 60;

		long elapsed2 = elapsed / 60;
		int min = (int) elapsed2 % 60;

		elapsed = elapsed2 / 60;
		return ((elapsed > 9) ? "" : "0") + elapsed + ":" + ((min > 9) ? "" : "0") + min + ":" + ((sec > 9) ? "" : "0") + sec;

	}

	public void setHeadless(boolean isHeadless) {
		this.isHeadless = isHeadless;
	}

	public void setHeadless() {
		this.isHeadless = true;
	}

	public boolean isHeadless() {
		return isHeadless;
	}

	public void setHeapInfo(HeapInfo hi) {
		this.hi = hi;
	}

	public HeapInfo getHeapInfo() {
		return hi;
	}

	/**
	 * Picks a decompressing stream by file extension. If the gzip stream cannot be set up, for
	 * example because the file is not really gzip, the file is read as plain bytes instead, but a
	 * missing file still fails with FileNotFoundException. Each call opens a new stream, which is
	 * how each pass rereads the file from the start.
	 */
	public InputStream getInputStream(File file) throws IOException {
		if (file.getName().endsWith(".gz")) {
			try {
				return new GZIPInputStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e1) {
				// If it is actually not a gz file, then just parse with a normal InputStream.
				return new FileInputStream(file);
			}
		} else if (file.getName().endsWith(".zip") || file.getName().endsWith(".jar")) {
			try {
				return new ZipInputStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e1) {
				// If it is actually not a zip/jar file, then just parse with a normal InputStream.
				return new FileInputStream(file);
			}
		} else {
			return new FileInputStream(file);
		}
	}

	// The name labels to be used for the primitive array types
	public final static String types[] = { "bool", "char", "float", "double", "byte", "short", "int", "long" };

	// Full version
	public static final int START_OF_HEADER = 1;
	/**
	 * Record tags: 2 and 3 bracket the dump, and 4 to 8 are the whole-value record types decoded
	 * in the switch of each pass.
	 */
	public static final int START_OF_DUMP = 2;
	public static final int END_OF_DUMP = 3;
	public static final int LONG_OBJECT_RECORD = 4;
	public static final int OBJECT_ARRAY_RECORD = 5;
	public static final int CLASS_RECORD = 6;
	public static final int PRIMITIVE_ARRAY_RECORD = 7;
	public static final int NEW_OBJECT_ARRAY_RECORD = 8;

	/**
	 * Header sub-tags reuse the record tag values, but they are read only inside the header loops,
	 * so the two sets never clash.
	 */
	public static final int TOTALS = 1;
	public static final int END_OF_HEADER = 2;
	public static final int HASHCODE_RANDOMS = 3;
	public static final int FULL_VERSION =  4;

	/**
	 * The current pass's stream, shared by all the read helpers; processHeapDump replaces it at
	 * the start of each pass.
	 */
	DataInputStream dis;
	String sdkFullVersion;
	boolean isJ9 = false;
	boolean sov78432 = false;

	int version;

	int totalObjects;
	int totalRefs;
	int random1;
	int random2;
	/**
	 * Four most recent explicit class addresses, written in rotation at classAddressCacheIndex and
	 * read by short object records.
	 */
	long[] classAddressCache = new long[4];
	/**
	 * Address of the previous record, the origin for the next gap; it starts at 0 and is reset to
	 * 0 before passes two and three.
	 */
	long lastAddress;
	int classAddressCacheIndex;
	/**
	 * The HeapInfo being built. It is also read directly when the leak-suspect view is added.
	 */
	private HeapInfo hi = null;

}
