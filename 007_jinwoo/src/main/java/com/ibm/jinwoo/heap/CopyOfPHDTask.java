/*
 * Parses a portable heap dump, which may be gzip or zip compressed, into a HeapInfo graph by
 * reading the whole stream three times with the same record decoder. The first pass only measures:
 * it finds the lowest and highest node address, counts nodes and maps each class address to a
 * ClassTable entry. The second pass stores every node's address and collects the distinct type
 * names. After both tables are sorted, the third pass finds each node by binary search and fills
 * in its size, type index and child indices. Every pass decodes addresses as deltas from
 * lastAddress and resolves short object records through the four-slot classAddressCache, so both
 * are reset before a pass and updated in the same order within it. Later steps compute parents,
 * real and pseudo roots, totals and summary text, start the sort and leak-suspect tasks, and then
 * open a frame or print the summary; progress is published through current, overall and
 * statMessage.
 */
package com.ibm.jinwoo.heap;

import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Holds the decoding state shared by the worker's three passes and by the small read helpers
 * below. The helpers read from the dis field and from lastAddress and shift, so they only decode
 * correctly while a pass has those fields set up for its own stream.
 */
public class CopyOfPHDTask {
	static final int 		bufferSize = 100*1024;
	private boolean 		isHeadless;
	/**
	 * Per-kind counters, incremented only in the third pass and reported in both the dump info
	 * text and the analysis table at the end.
	 */
	int 					objectCount;
	int 					objectArrayCount;
	int 					classCount;
	int 					primitiveArrayCount;
	int 					totalObjectCount;
	int 					refCount;
	/**
	 * Set when processHeapDump starts and read by getElapsed for the completion message.
	 */
	long 					startTime=0;
	int 					zzz = 0;
	/**
	 * 1000 from the two-argument constructor and 100 from the other two; only returned by
	 * getLengthOfTask.
	 */
	private int 			lengthOfTask;
	/**
	 * Progress within the current phase: a percentage of the file length in the first pass, then a
	 * count of nodes or roots in the later phases, matching whatever maximum the progress bar was
	 * given for that phase.
	 */
	private int 			current = 0; //Keep track of current progress.
	/**
	 * Whole-run progress from 0 to 100. The first pass maps to 0..15, the second to 15..30 and the
	 * third to 30..90, and the later phases set fixed steps of 95, 97, 98, 99 and finally 100.
	 */
	private int 			overall= 0;
    /**
     * Set at the end of a successful run, and also on the GUI error paths so that a poller stops
     * waiting; go() clears it before a new run.
     */
    private boolean 		done = false;
    private boolean 		canceled = false;
	private String 			statMessage;
    /**
     * Shared by every instance; it formats the counts with the grouping of the default locale, for
     * example 1234567 as "1,234,567" in an English locale.
     */
    static 	NumberFormat 	numberFormatter = NumberFormat.getNumberInstance();
    
	/**
	 * Parent window for dialogs and the handler for exceptions in GUI mode.
	 */
	public HeapAnalyzer 	ha = null;
	public File 			file = null;
	/**
	 * Progress dialog, set only by the three-argument constructor. Every use of it in
	 * processHeapDump is guarded by !isHeadless, except in the ActualTask error handler, which
	 * checks it for null.
	 */
	private JDialogProgress jp = null;
	/**
	 * Indexed by the 3-bit type code of a primitive array record; the name plus "[]" becomes the
	 * node's type name. The low two bits of the index are also used as log2 of the element size:
	 * for "int" at index 6, 6 & 3 = 2, so each element takes 1 << 2 = 4 bytes.
	 */
	public static final String[] types = { 
		"bool",
		"char",
		"float",
		"double",
		"byte",
		"short",
		"int",
		"long",
	};

	/**
	 * Tags of the dump section. They apply only when bits 7, 6 and 5 of the tag byte are all
	 * clear, because a tag with one of those bits set is a short object, medium object or
	 * primitive array record.
	 */
	public static final int START_OF_HEADER          = 0x01;//1
	public static final int START_OF_DUMP            = 0x02;//2
	public static final int END_OF_DUMP              = 0x03;//3
	public static final int LONG_OBJECT_RECORD       = 0x04;//4
	public static final int OBJECT_ARRAY_RECORD      = 0x05;//5
	public static final int CLASS_RECORD             = 0x06;//6
	public static final int PRIMITIVE_ARRAY_RECORD   = 0x07;//7
	public static final int NEW_OBJECT_ARRAY_RECORD  = 0x08;//8

	/**
	 * Tags of the header section, valid only between START_OF_HEADER and END_OF_HEADER. They share
	 * their values with the dump tags, so a byte's meaning depends on which section is being read;
	 * for example, END_OF_HEADER and START_OF_DUMP are both 2.
	 */
	public static final int TOTALS          		= 0x01;//1
    public static final int END_OF_HEADER           = 0x02;//2
    public static final int HASHCODE_RANDOMS        = 0x03;//3
	public static final int FULL_VERSION            = 0x04;//4
	
	/**
	 * Replaced at the start of each pass. getHashCode, getRelativeAddress, readLong, readRefs,
	 * readWord, skipRefs and the loop in skipHeader all read from it, so it must point at the
	 * stream of the current pass.
	 */
	DataInputStream 		dis;
	String 					sdkFullVersion;
	/**
	 * Set from bit 0x04 of the dump flags; it selects the J9 hash and size rules.
	 */
	boolean					isJ9 = false;
	/**
	 * Cleared when bit 0x02 of the dump flags is off; together with isJ9 it decides how many hash
	 * bytes each record carries.
	 */
	boolean					allHash = true;
	/**
	 * Set from bit 0x01 of the dump flags; it chooses 8-byte over 4-byte words in readLong and
	 * readWord, and it stops the 32-bit masking of addresses.
	 */
	boolean 				is64 = false;
	/**
	 * Set when the full version string ends with one particular suffix. It switches size-3 short
	 * primitive array records to an int delta and an int length in all three passes.
	 */
	boolean 				sov78432 = false;
	/**
	 * Mask that keeps the low 32 bits, used for zero-extension and for wrapping addresses in
	 * 32-bit dumps.
	 */
	static final long 		long32bit = 0xffffffffL;
    /**
     * Addresses and reference gaps are stored in units of 1 << shift bytes: 3 by default, 2 for
     * version 5 or for J9 dumps. With shift 3, a gap byte of 5 means 40 bytes.
     */
    int 					shift = 3;

	// heap dump header
	int 					version;
	int 					dumpFlags;
	boolean 				dbg = false;
	int 					totalObjects;
	int 					totalRefs;
	int 					random1;
	int 					random2;

	/**
	 * Ring of the last four class addresses, written only by medium and long object records. A
	 * short object record names its class by choosing one of the four slots with two bits of its
	 * tag.
	 */
	long 					classAddressCache[] = new long[4];
	/**
	 * Address of the previous record of any kind. Every relative address is added to it, so it is
	 * updated after each record and reset to 0 at the start of each pass.
	 */
	long 					lastAddress;
	/**
	 * Slot the next class address is written to; it cycles 0, 1, 2, 3, 0.
	 */
	int 					classAddressCacheIndex;
	private HeapInfo 		hi = null;
	/**
	 * Filled by the ActualTask constructor with the exception text and stack when processing
	 * throws.
	 */
	private String			errorMessage = null;

	/**
	 * The actual long running task.  It is created inside the worker
	 * thread started by go().
	 *
	 */
	class ActualTask {

	    /**
	     * Runs every phase in sequence on the calling thread. A failure while opening the file or
	     * reading the header in the first pass is reported and ends the run early. Failures in the
	     * second and third passes are reported but the later phases still run. Progress fields are
	     * updated along the way for the poller.
	     */
	    public void processHeapDump() {
	    	startTime = System.currentTimeMillis();
			long min = 0;
			long max = 0;
			Boolean found = null;
			long lineNumber = 0;
			// Used only to turn the number of bytes consumed in the first pass into a percentage.
			long fileSize = file.length();
			long fileLocation = 0;
			hi = new HeapInfo();
			int index = 0;
			int totalNames = 0;
			hi.setDumpInfo("");
			long totalNodes = 0;
			int result = 0;
			long progress = 0;
			Enumeration enumel = null;
			int p = 0;
			int i = 0;
			int j = 0;
			int k = 0;

			progress = 0;
			current = 0;
			overall = 0;
			statMessage = "Loading heap dump file";
			// GUI only: during the first pass the bar counts percent; it is switched to a node
			// count before the second pass.
			if(!isHeadless) {
				jp.getJProgressBar1().setMaximum(100);
				jp.getJProgressBar1().setStringPainted(true);
			}
			boolean EOF = false;
			long address = 0;
			long gap = 0;
			long[] refs = null;

			// Maps a Long class address to its ClassTable. The first pass fills it with every
			// class record and with "unknown class" placeholders for class addresses that objects
			// use. Because put replaces an entry, a class record read after a placeholder for the
			// same address overwrites it. Both later passes rely on every object's class address
			// being present.
			Hashtable classTable = new Hashtable();

			try {
				// Chooses gzip, zip or plain reading by file extension; each pass opens its own
				// fresh stream.
				InputStream is = getInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is,100*1024);
				dis = new DataInputStream(bis);

				// read heap dump header
				String header = dis.readUTF();
				// readUTF reads a two-byte length and then modified UTF-8, so the header must be
				// exactly this string with that prefix.
				if (!header.equals("portable heap dump"))
					throw new Exception("bad header " + header);
				version = dis.readInt();
				progress += 4;
				
				// Only versions 4 and 5 are accepted; version 5 lowers the address unit from 8
				// bytes to 4.
				if (version != 4 && version != 5)
					throw new Exception("unexpected version: " + version);
				if (version == 5) shift--;

				dumpFlags = dis.readInt();
				progress += 4;
				
				// Dump flag bits: 0x01 marks 64-bit words, 0x02 marks all objects as hashed and
				// 0x04 marks a J9 dump.
				is64 = (dumpFlags & 0x01) != 0;
				if ((dumpFlags & 0x02) == 0) {
					hi.setAllHashed(false);
					allHash = false;
				}
				if ((dumpFlags & 0x04) != 0) {
					// J9 always uses 4-byte units, even for version 4. set626 is turned on only
					// when the dump is J9 and not every object is hashed.
					shift = 2;
					isJ9 = true;
					hi.setJ9(true);
					if (!hi.isAllHashed()) {
						hi.set626(true);
					}
				}

				// The tag after the flags must open the header, or the file is rejected.
				int tag = dis.readUnsignedByte();
				progress += 1;
				if (tag != START_OF_HEADER)
					throw new Exception("Cannot find header. Corrupted phd file");
				// Reads tagged header entries until END_OF_HEADER. TOTALS and HASHCODE_RANDOMS
				// carry two ints each, and FULL_VERSION carries a UTF string; any other tag
				// rejects the file. random1 and random2 later feed MANGLE for records without a
				// stored hash.
				while(true) {
	                tag = dis.readUnsignedByte();
					progress += 1;
	                switch(tag) {
	                case TOTALS:
	                	totalObjects = dis.readInt();
	                	totalRefs = dis.readInt();
	                	progress += 8;
	                	break;
	                case END_OF_HEADER:
	                	break;
	                case HASHCODE_RANDOMS:
	                	random1 = dis.readInt();
	                	random2 = dis.readInt();
	                	progress += 8;
	                	break;
	                case FULL_VERSION:
	                	sdkFullVersion = dis.readUTF();
	                	progress += sdkFullVersion.length();
						// The suffix test changes how size-3 primitive array records are decoded
						// in every pass.
						if(sdkFullVersion.endsWith("20040917")) {
							sov78432 = true;
						}
	                    if(dbg) {
	                        System.out.println(sdkFullVersion);
	                    }
	                    break;
	                default:
	                	throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
	                }
	                if (tag == END_OF_HEADER)
	                	break;
	            }
				// START_OF_DUMP must follow END_OF_HEADER immediately.
				tag = dis.readUnsignedByte();
				progress += 1;
				if (tag != START_OF_DUMP)
					throw new Exception("Cannot find dump. Corrupted phd file");

				//First pass to find min and max address
				progress = 0;
				// progress was reset just above, so the first-pass percentage counts only bytes of
				// the dump section.
				if(dbg) {
					System.out.println("First pass");
				}
				// First pass: decodes each record only far enough to move past it, widens min and
				// max, counts nodes and builds classTable. An EOFException ends the loop. Any
				// other Exception thrown by one record is caught at the bottom, and reading
				// resumes at the next byte as if it were a tag.
				while(!EOF) {
					// Example: after 50,000,000 of 200,000,000 bytes, current is 25 and overall is
					// 15 * 25 / 100 = 3.
					current = (int)(100*progress/fileSize);
					overall = 15*current/100;
					try {
						tag = dis.readUnsignedByte();
						progress += 1;
						if(dbg) System.out.println("read tag " + Integer.toHexString(tag));
						// Short object record, bit 7 set. After masking, bits 5-6 choose the cache
						// slot, bits 3-4 give 0..3 references, bit 2 gives a byte or short address
						// delta, and bits 0-1 give the reference width code.
						if ((tag & 0x80) != 0) {
							// short object record
							tag &= 0x7f;
							// Example: tag 0xAD masks to 0x2D = 0101101, giving slot 1, one
							// reference, a short address delta (bit 2 is 1) and short references
							// (code 1).
							long classAddress = classAddressCache[tag >> 5];
							int numRefs = (tag >> 3) & 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							// The first node seeds both bounds and every later node only widens
							// them. Every record kind below repeats this step, so min ends up as
							// the base address for the offsets used later.
							if(totalNodes == 0) {
								min = address;
								max = address;
							} else {
								if(address < min) {
									min = address;
								}
								if(address > max) {
									max = address;
								}
							}
							// Called only to consume the hash bytes the header flags say are
							// present; the returned value is not needed in this pass.
							getHashCode(address, 0);
							// A J9 dump adds a 2-byte hash to the byte count; otherwise no hash
							// bytes were read for this record.
							progress += isJ9 ? 2:0;
							// skipRefs reads the reference gaps and returns their total size, so
							// the stream stays aligned on the next tag.
							progress += skipRefs(numRefs, refsSize);//Does not add end address
							totalNodes++;
							// Records a placeholder so that a later pass can always find a name
							// and size for this class, even if the dump never describes it.
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							if(ct == null) {
								classTable.put(new Long(classAddress) , new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));						
								if(dbg) System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
							}
							if(dbg) System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));
						} else if ((tag & 0x40) != 0) {
							// medium object record
							tag &= 0x3f;
							// Medium object record, bit 6 set and bit 7 clear: bits 3-5 give 0..7
							// references, bit 2 gives the address delta width, and bits 0-1 give
							// the reference width. Example: tag 0x5A masks to 0x1A, giving three
							// references, a byte delta and int references.
							int numRefs = tag >> 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							if(totalNodes == 0) {
								min = address;
								max = address;
							} else {
								if(address < min) {
									min = address;
								}
								if(address > max) {
									max = address;
								}
							}
							long classAddress = readLong();
							progress += 8;
							// Every pass must perform these ring writes in the same record order,
							// so that a short record's slot resolves to the same class each time;
							// this is why the later passes reset classAddressCacheIndex to 0.
							classAddressCache[classAddressCacheIndex] = classAddress;
							classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
							getHashCode(address, 0);
							progress += isJ9 ? 2:0;
							progress += skipRefs(numRefs, refsSize);//Does not add end address
							totalNodes++;
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							if(ct == null) {
								classTable.put(new Long(classAddress) , new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
								if(dbg) System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
							}
							if(dbg) System.out.println(Long.toHexString(address) + ": medium object");
						} else if ((tag & 0x20) != 0) {
							// primitive array record
							int type = (tag >> 2) & 7;
							// Primitive array record, bit 5 set: bits 2-4 index types, and the
							// size code in bits 0-1 sets the width of both the address delta and
							// the length. Example: tag 0x39 gives type 6 ("int") and size 1, so a
							// short delta and then an unsigned short length follow.
							int size = tag & 3;
							int length = 0;
							// With sov78432 set, size code 3 means an int delta and an int length
							// instead of 8-byte values.
							if(sov78432 && size == 3) {
								address = lastAddress+(dis.readInt()<<shift);
								length = dis.readInt();
								progress += 8;
							} else {
								address = getRelativeAddress(size);
								// Size codes 0, 1, 2 and 3 read the length as an unsigned byte, an
								// unsigned short, an int or a long cut to an int.
								if (size == 0) {
									try {
										length = dis.readUnsignedByte();
									} catch (Exception e) {
										e.printStackTrace();
									}
									progress += 1;
								} else if (size == 1) {
									length = dis.readUnsignedShort();
									progress += 2;
								} else if (size == 2) {
									length = dis.readInt();
									progress += 4;
								} else {
									length = (int)dis.readLong();
									progress += 8;
								}
							}
							if(totalNodes == 0) {
								min = address;
								max = address;
							} else {
								if(address < min) {
									min = address;
								}
								if(address > max) {
									max = address;
								}
							}
							getHashCode(address, 0);
							progress += isJ9 ? 2:0;
							totalNodes++;
							if(dbg) System.out.println(Long.toHexString(address) + ": primitive array of length " + length);
						} else {
							// The remaining tags carry their layout in a separate flags byte.
							switch (tag) {
							case END_OF_DUMP:
								hi.completeHeapDump = true;
								EOF = true;
								break;
							case LONG_OBJECT_RECORD:
								// long object record
								int flags = dis.readUnsignedByte();
								// Long object flags: bits 6-7 give the address width code, bits
								// 4-5 the reference width, and bit 1 says a 4-byte hash follows;
								// the reference count is a full int. Example: flags 0x62 means a
								// short delta, int references and a stored hash.
								progress += 1;
								address = getRelativeAddress((flags >> 6) & 3);
								if(totalNodes == 0) {
									min = address;
									max = address;
								} else {
									if(address < min) {
										min = address;
									}
									if(address > max) {
										max = address;
									}
								}
								long classAddress = readLong();
								progress += 8;
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
								int hashCode = getHashCode(address, flags & 2);
								// Counts 2 hash bytes for J9, else 4 only when flag bit 1 is set,
								// mirroring the paths in getHashCode.
								progress += isJ9 ? 2:(flags & 0x02)!=0 ? 4:0;
								int numRefs = dis.readInt();
								progress += 4;
								int refsSize = (flags >> 4) & 3;
								progress += skipRefs(numRefs, refsSize);//Does not add end address
								totalNodes++;
								ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								if(ct == null) {
									classTable.put(new Long(classAddress) , new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
									if(dbg) System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
								}
								if(dbg) System.out.println(Long.toHexString(address) + ": long object, hash code = " + Integer.toHexString(hashCode) + " flags = " + Integer.toHexString(flags) + " class = " + Long.toHexString(classAddress)+ " numRefs = " + numRefs);
								break;
							case OBJECT_ARRAY_RECORD:
							case NEW_OBJECT_ARRAY_RECORD:
								// object array record
								flags = dis.readUnsignedByte();
								// Object arrays use the same flag layout as long objects, but they
								// do not write the class ring. The NEW variant has one more int
								// after the references, which the later passes take as the array
								// length.
								progress += 1;
								address = getRelativeAddress((flags >> 6) & 3);
								if(totalNodes == 0) {
									min = address;
									max = address;
								} else {
									if(address < min) {
										min = address;
									}
									if(address > max) {
										max = address;
									}
								}
								classAddress = readLong();
								progress += 8;
								getHashCode(address, flags & 2);
								progress += isJ9 ? 2:(flags & 0x02)!=0 ? 4:0;
								numRefs = dis.readInt();
								progress += 4;
								refsSize = (flags >> 4) & 3;
								progress += skipRefs(numRefs, refsSize);//Does not add end address
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									dis.readInt();
								}
								totalNodes++;
								ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								if(ct == null) {
									classTable.put(new Long(classAddress) , new ClassTable(classAddress, "unknown class at 0x" + Long.toHexString(classAddress), 0));
									if(dbg) System.out.println("Adding unknown class at 0x" + Long.toHexString(classAddress));
								}
								if(dbg) System.out.println(Long.toHexString(address) + ": object array, num refs = " + numRefs);
								break;
							case CLASS_RECORD:
								// class record
								flags = dis.readUnsignedByte();
								// Class record: the flags byte, an address, an int instance size,
								// a hash when flag bit 3 is set, the superclass address, a UTF
								// name and then references. The entry stored under its own address
								// gives the name and instance size used for instances of this
								// class.
								address = getRelativeAddress((flags >> 6) & 3);
								if(totalNodes == 0) {
									min = address;
									max = address;
								} else {
									if(address < min) {
										min = address;
									}
									if(address > max) {
										max = address;
									}
								}
								int instanceSize = dis.readInt();
								hashCode = getHashCode(address, flags & 8);
								progress += isJ9 ? 2:(flags & 0x08)!=0 ? 4:0;
								readLong();
								progress += 13;
								String className = dis.readUTF();
								progress += className.length();
								numRefs = dis.readInt();
								progress += 4;
								refsSize = (flags >> 4) & 3;
								progress += skipRefs(numRefs, refsSize);//Does not add end address
								classTable.put(new Long(address) , new ClassTable(address, className, instanceSize));
	
								totalNodes++;
								if(dbg) System.out.println(Long.toHexString(address) + ": class " + className);
								break;
							case PRIMITIVE_ARRAY_RECORD:
								// long primitive array record
								flags = dis.readUnsignedByte();
								// Long primitive array: bits 5-7 of the flags give the type. Bit 4
								// clear means a signed byte delta and an unsigned byte length; bit
								// 4 set means a readWord delta and a readLong length. Example:
								// flags 0xD0 gives an "int" array with word-sized fields.
								progress += 1;
								int type = flags >>> 5;
								int length = 0;
								if ((flags & 0x10) == 0) {
									address = lastAddress+(dis.readByte()<<shift);
									length = dis.readUnsignedByte();
									progress += 2;
								} else {
									address = lastAddress+(readWord()<<shift);
									length = (int)readLong();
									progress += 8;
								}
								if(totalNodes == 0) {
									min = address;
									max = address;
								} else {
									if(address < min) {
										min = address;
									}
									if(address > max) {
										max = address;
									}
								}
								getHashCode(address, flags & 2);
								progress += isJ9 ? 2:(flags & 0x02)!=0 ? 4:0;
								totalNodes++;
								if(dbg) System.out.println(Long.toHexString(address) + ": primitive array");
								break;
							default:
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
							}
						}
						// Runs after every record kind, so the next record's delta is measured
						// from this one.
						lastAddress = address;
					} catch (Exception e) {
						// Only end of stream stops the loop; other per-record exceptions are
						// dropped here.
						if(e instanceof EOFException) EOF = true;
					}
			}

				// The stream is closed after the loop; the second and third passes reopen the file
				// from the start.
				dis.close();
				bis.close();
				is.close();
			} catch (Exception e) {
				if(!isHeadless) {
					ha.handleException(e);
	                jp.dispose();
					done=true;
				} else {
					e.printStackTrace();
				}
				return;
			}
			// completeHeapDump is set only by an END_OF_DUMP record, so a stream that ended first
			// is reported as truncated. The GUI warning is queued with invokeLater because this
			// code runs on the worker thread rather than the Swing event thread.
			if(!hi.completeHeapDump) {
				if(!isHeadless) {
					Runnable warningTruncated = new Runnable() {
						public void run () {
							JOptionPane.showMessageDialog(ha,
									file.getName() +
									" is truncated.",
									"Warning",
									JOptionPane.WARNING_MESSAGE);
						}
					};
					SwingUtilities.invokeLater(warningTruncated);
				} else {
					System.out.println(file.getName() +
									" is truncated.");
				}
			}
			// The per-node tables are int-indexed arrays sized by totalNodes, so larger counts
			// cannot be stored.
			if(totalNodes > Integer.MAX_VALUE) {
				if(!isHeadless) {
					JOptionPane.showMessageDialog(ha,
							"Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes",
							"Error",
							JOptionPane.WARNING_MESSAGE);
		            jp.dispose();
					done=true;
				} else {
					System.out.println(
							"Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
				}
				return;
			}
			statMessage = "Loading address of heap node";
			overall=15;
			if(!isHeadless) {
				// From here on the bar counts nodes instead of percent.
				jp.getJProgressBar1().setMaximum((int)totalNodes);
				jp.getJProgressBar1().setStringPainted(true);
			}
			current=0;
			// Offsets from min that fit in an int are stored in an int table, otherwise in a long
			// table. Example: min 0x10000000 and max 0x90000000 differ by 0x80000000, which
			// exceeds Integer.MAX_VALUE, so the long table is used.
			if(max - min > Integer.MAX_VALUE) {
				hi.setAddress64(true);
			}
			// The third pass looks nodes up as address minus getBaseAddress(), so the stored
			// entries are offsets from min.
			hi.allocateAddress((int)totalNodes);
			hi.setBaseAddress(min);
			// Used as a set of distinct type names; the Boolean values carry no meaning.
			Hashtable names = new Hashtable();
			hi.setFile(file);
			int count = 0;
			progress= 0;
			lineNumber = 0;

			if(!isHeadless) {
				jp.getJProgressBar1().setIndeterminate(false);
				jp.getJProgressBar1().setStringPainted(true);
			}
			// Resetting the ring index and, below, lastAddress makes the second pass decode every
			// delta and short record exactly as the first pass did.
			classAddressCacheIndex = 0;
			int tag;

			try {
				InputStream is;
				BufferedInputStream bis;
				if(dbg) System.out.println("Second pass");
				lastAddress = address = 0;
				is = getInputStream(file);
				bis = new BufferedInputStream(is,100*1024);
				dis = new DataInputStream(bis);
				EOF = false;
				// skipHeader leaves the stream just after the START_OF_DUMP tag, where the record
				// loop expects to begin.
				skipHeader(dis);

				while(!EOF) {
					// Example: with 1,000 nodes and 500 done, overall is 15 + 15 * 500 / 1000 =
					// 22.
					overall=15+(int)(15L*current/totalNodes);
					try {
						tag = dis.readUnsignedByte();
						if(dbg) System.out.println("read tag " + Integer.toHexString(tag));
						if ((tag & 0x80) != 0) {
							// short object record
							tag &= 0x7f;
							long classAddress = classAddressCache[tag >> 5];
							int numRefs = (tag >> 3) & 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							getHashCode(address, 0);
							refs = readRefs(address, numRefs, refsSize);
							// count gives each record a slot in file order; the slots are
							// re-ordered by the sort after this pass.
							hi.setAddress(count++, address);
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							// The class name comes from classTable, which the first pass filled
							// for every class address seen, including placeholders.
							found = (Boolean)names.get(ct.name);
							if(found == null) {
								names.put(ct.name, new Boolean(true));
							}
							current++;
							if(dbg) System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));
						} else if ((tag & 0x40) != 0) {
							// medium object record
							tag &= 0x3f;
							int numRefs = tag >> 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							long classAddress = readLong();
							classAddressCache[classAddressCacheIndex] = classAddress;
							classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
							getHashCode(address, 0);
							refs = readRefs(address, numRefs, refsSize);
							if(dbg) System.out.println(Long.toHexString(address) + ": medium object");
							hi.setAddress(count++, address);
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							found = (Boolean)names.get(ct.name);
							if(found == null) {
								names.put(ct.name, new Boolean(true));
							}
							current++;
						} else if ((tag & 0x20) != 0) {
							// primitive array record
							int type = (tag >> 2) & 7;
							int size = tag & 3;
							int length = 0;
							if(sov78432 && size == 3) {
								address = lastAddress+(dis.readInt()<<shift);
								length = dis.readInt();
							} else {
								address = getRelativeAddress(size);
								if (size == 0) {
									length = dis.readUnsignedByte();
							} else if (size == 1) {
									length = dis.readUnsignedShort();
							} else if (size == 2) {
									length = dis.readInt();
								} else {
									length = (int)dis.readLong();
								}
							}
							getHashCode(address, 0);
							hi.setAddress(count++, address);
							if(dbg) System.out.println(Long.toHexString(address) + ": primitive array of length " + length);
							// Primitive arrays are named by element type, for example type 6 gives
							// "int[]".
							found = (Boolean)names.get(types[type] + "[]");
							if(found == null) {
								names.put(types[type] + "[]", new Boolean(true));
							}
							current++;
						} else {
							switch (tag) {
							case END_OF_DUMP: 
								EOF = true;
								break;
							case LONG_OBJECT_RECORD:
								// long object record
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								long classAddress = readLong();
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
								int hashCode = getHashCode(address, flags & 2);
								int numRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;
								// These two flag bits are reported on standard output whenever
								// they are set, not only in debug mode.
								if((flags & 0x08) == 0x08) {
									System.out.println("LO Pinned");
								}
								if((flags & 0x04) == 0x04) {
									System.out.println("LO Dosed");
								}
								if(dbg) System.out.println(Long.toHexString(address) + ": long object, hash code = " + Integer.toHexString(hashCode) + " flags = " + Integer.toHexString(flags) + " class = " + Long.toHexString(classAddress)+ " numRefs = " + numRefs);
								refs = readRefs(address, numRefs, refsSize);
								hi.setAddress(count++, address);
								ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								found = (Boolean)names.get(ct.name);
								if(found == null) {
									names.put(ct.name, new Boolean(true));
								}
								current++;
								break;
							case NEW_OBJECT_ARRAY_RECORD: 
							case OBJECT_ARRAY_RECORD:
								// object array record
								flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								classAddress = readLong();
								getHashCode(address, flags & 2);
								numRefs = dis.readInt();
								refsSize = (flags >> 4) & 3;
								if((flags & 0x08) == 0x08) {
									System.out.println("OA Pinned");
								}
								if((flags & 0x04) == 0x04) {
									System.out.println("OA Dosed");
								}
								if(dbg) System.out.println(Long.toHexString(address) + ": object array, num refs = " + numRefs);
								refs = readRefs(address, numRefs, refsSize);
								int length = numRefs;
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									length = dis.readInt();
								}
								hi.setAddress(count++, address);
								ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								if(ct != null) {
									if(dbg) System.out.println(ct.name);
								}
								found = (Boolean)names.get(ct.name);
								if(found == null) {
									names.put(ct.name, new Boolean(true));
								}
								if(dbg) {
									System.out.println("##5");
								}
								current++;
								break;
							case CLASS_RECORD:
								// class record
								flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								int instanceSize = dis.readInt();
								hashCode = getHashCode(address, flags & 8);
								long superAddress = readLong();
								if(dbg) System.out.println(Long.toHexString(address) + 
										": class flags = " + Integer.toHexString(flags) + 
										" instanceSize = " + instanceSize + 
										" hashCode = " + Integer.toHexString(hashCode) + 
										" superAddress = " + Long.toHexString(superAddress));
								String className = dis.readUTF();
								if(dbg) System.out.println(Long.toHexString(address) + ": class " + className);
								numRefs = dis.readInt();
								refsSize = (flags >> 4) & 3;
								refs = readRefs(address, numRefs, refsSize);
								hi.setAddress(count++, address);
	
								// A class record contributes its own name, so each class node is
								// grouped under the name of the class it describes.
								found = (Boolean)names.get(className);
								if(found == null) {
									names.put(className, new Boolean(true));
								}
								current++;
								break;
							case PRIMITIVE_ARRAY_RECORD:
								// long primitive array record
								flags = dis.readUnsignedByte();
								int type = flags >>> 5;
								length = 0;
								if ((flags & 0x10) == 0) {
									address = lastAddress+(dis.readByte()<<shift);
									length = dis.readUnsignedByte();
								} else {
									address = lastAddress+(readWord()<<shift);
									length = (int)readLong();
								}
								getHashCode(address, flags & 2);
								hi.setAddress(count++, address);
								if(dbg) System.out.println(Long.toHexString(address) + ": primitive array");
								found = (Boolean)names.get(types[type] + "[]");
								if(found == null) {
									names.put(types[type] + "[]", new Boolean(true));
								}
								current++;
								break;
							default:
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
							}
						}
						lastAddress = address;
					} catch (Exception e) {
						if(e instanceof EOFException) EOF = true;
					}
				}

				dis.close();
				bis.close();
				is.close();
			} catch (Exception e) {
				// Unlike the first pass, this handler does not return, so sorting and the third
				// pass still run.
				if(!isHeadless) {
					ha.handleException(e);
	                jp.dispose();
					done=true;
				} else {
					e.printStackTrace();
				}
			}
			
			// Sorting breaks the link between slot and file order; from here on a node's index is
			// found by binary search on its offset.
			statMessage = "Sorting nodes by address";
			overall=30;
			if(hi.isAddress64()) {
				Arrays.sort(hi.getAddressLong());		
			} else {
				Arrays.sort(hi.getAddress());
			}

			// Copies the name set into an array and sorts it, so a binary search on a name gives a
			// stable index, which is stored as the node's name key.
			hi.setNameTable(new String[names.size()]);
			int pp=0;
			for(Enumeration e = names.keys(); e.hasMoreElements() ;) {
				hi.setNameTable(pp++, (String)e.nextElement());
			}
			names.clear();
			names = null;
			
			overall=29;
			Arrays.sort(hi.getNameTable());
			hi.markReferences();
			// Per-node arrays sized to the address table, indexed by sorted node position.
			hi.setNameKey(new int[hi.getAddressLength()]);
			hi.setSize(new int[hi.getAddressLength()]);
			hi.setChild(new int[hi.getAddressLength()][]);
			
			statMessage = "Processing heap node";
			overall=30;
			current=0;
			lineNumber = 0;
			classAddressCacheIndex = 0;
			p = 0;
			index = 0;
			progress= 0;
			refCount = 0;
	        try {
				// Third pass: decodes every record again, finds its sorted index, and records its
				// size, name key and the sorted indices of the references that exist in the dump.
				if(dbg) System.out.println("3rd pass");
				lastAddress = address = 0;
				InputStream is = getInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is,100*1024);
				dis = new DataInputStream(bis);
				EOF = false;
				skipHeader(dis);
	
				while(!EOF) {
					// overall moves from 30 to 90 across this pass.
					overall=30+(int)(60L*current/totalNodes);
					try {
						tag = dis.readUnsignedByte();
						if(dbg) System.out.println("read tag " + Integer.toHexString(tag));
						if ((tag & 0x80) != 0) {
							// short object record
							tag &= 0x7f;
							long classAddress = classAddressCache[tag >> 5];
							int numRefs = (tag >> 3) & 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							getHashCode(address, 0);
							refs = readRefs(address, numRefs, refsSize);
							// refCount includes references whose target is not in the address
							// table.
							refCount+=refs.length;
							objectCount++;
							totalObjectCount++;
							if(hi.isAddress64()) {
								index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
							} else {
								index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
							}
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							if(isJ9) {
								// Instance size comes from the class record, or is 0 for a
								// placeholder. Non-J9 sizes add 12 before rounding: size 20
								// becomes 32, while J9 rounds 20 to 24.
								hi.setSize(index, roundup(ct.size));
							} else {
								hi.setSize(index, roundup(ct.size + 12));
							}
							// A missing name throws here. The per-record catch absorbs it, so the
							// rest of this record's processing is skipped and reading continues
							// with the next tag.
							result = Arrays.binarySearch(hi.getNameTable(), ct.name);
							current++;
							if(result < 0) {
								System.out.println("Could not find an object in an array");
								throw new RuntimeException();
							}
							hi.setNameKey(index, result);
							// The first loop counts references with no node in the table (zz), so
							// the child array can be sized exactly. The second loop copies the
							// found indices in order. Example: three references with one missing
							// give an array of length two.
							if(refs != null) {//Find the children count
								int zz = 0;
								if(hi.isAddress64()) {
									for(int z=0;z<refs.length;z++) {
										if(Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress()) < 0) {
											zz++;
										}
									}
								} else {
									for(int z=0;z<refs.length;z++) {
										if(Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress())) < 0) {
											zz++;
										}
									}
								}				
								if(refs.length - zz > 0) {
									hi.getChild()[index] = new int[refs.length - zz];
									if(hi.isAddress64()) {
										int zzz = 0;
										for(int z=0;z<refs.length;z++) {
											int key = Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress());
											if(key > 0) {
												hi.getChild()[index][zzz] = key;
												zzz++;
											}
										}
									} else {
										int zzz = 0;
										for(int z=0;z<refs.length;z++) {
											int key = Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress()));
											if(key > 0) {
												hi.getChild()[index][zzz] = key;
												zzz++;
											}
										}
									}
								}
							}
							if(dbg) System.out.println(Long.toHexString(address) + ": short object, class = " + Long.toHexString(classAddress));
						} else if ((tag & 0x40) != 0) {
							// medium object record
							tag &= 0x3f;
							int numRefs = tag >> 3;
							int refsSize = tag & 3;
							address = getRelativeAddress((tag >> 2) & 1);
							long classAddress = readLong();
							classAddressCache[classAddressCacheIndex] = classAddress;
							classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
							getHashCode(address, 0);
							refs = readRefs(address, numRefs, refsSize);
							refCount+=refs.length;
							objectCount++;
							totalObjectCount++;
							if(dbg) System.out.println(Long.toHexString(address) + ": medium object");
							if(hi.isAddress64()) {
								index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
							} else {
								index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
							}
							ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
							if(isJ9) {
								hi.setSize(index, roundup(ct.size));
							} else {
								hi.setSize(index, roundup(ct.size + 12));
							}
							result = Arrays.binarySearch(hi.getNameTable(), ct.name);
							if(result < 0 ) {
								System.out.println("Could not find an object in an array");
								throw new RuntimeException();
							}
							hi.setNameKey(index, result);
							current++;
							if(refs != null) {//Find the children count
								int zz = 0;
								if(hi.isAddress64()) {
									for(int z=0;z<refs.length;z++) {
										if(Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress()) < 0) {
											zz++;
										}
									}
								} else {
									for(int z=0;z<refs.length;z++) {
										if(Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress())) < 0) {
											zz++;
										}
									}
								}				
								if(refs.length - zz > 0) {
									hi.getChild()[index] = new int[refs.length - zz];
									if(hi.isAddress64()) {
										int zzz = 0;
										for(int z=0;z<refs.length;z++) {
											int key = Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress());
											if(key > 0) {
												hi.getChild()[index][zzz] = key;
												zzz++;
											}
										}
									} else {
										int zzz = 0;
										for(int z=0;z<refs.length;z++) {
											int key = Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress()));
											if(key > 0) {
												hi.getChild()[index][zzz] = key;
												zzz++;
											}
										}
									}
								}
							}
						} else if ((tag & 0x20) != 0) {
							// primitive array record
							int type = (tag >> 2) & 7;
							int size = tag & 3;
							int length = 0;
							if(sov78432 && size == 3) {
								address = lastAddress+(dis.readInt()<<shift);
								length = dis.readInt();
							} else {
								address = getRelativeAddress(size);
								if (size == 0) {
									length = dis.readUnsignedByte();
								} else if (size == 1) {
									length = dis.readUnsignedShort();
								} else if (size == 2) {
									length = dis.readInt();
								} else {
									length = (int)dis.readLong();
								}
							}
							getHashCode(address, 0);
							primitiveArrayCount++;
							totalObjectCount++;
							current++;
							if(hi.isAddress64()) {
								index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
							} else {
								index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
							}
							if(isJ9) {
								// Array size is a header plus length << (type & 3), rounded up.
								// The J9 header is 16 bytes in both widths; otherwise it is 12
								// bytes (32-bit) or 20 bytes (64-bit). Example: a non-J9 32-bit
								// int[10] gives 12 + 40 = 52, which rounds to 56.
								hi.setSize(index, roundup((is64 ? 0x04 + 4 + 8:4 + 4 + 8) + (length << (type & 3))));
							} else {
								hi.setSize(index, roundup((is64 ? 0x08 + 4 + 8:4 + 4 + 4) + (length << (type & 3))));
							}
							result = Arrays.binarySearch(hi.getNameTable(), types[type] + "[]");
							if(result < 0) {
								System.out.println("Could not find an object in an array");
								throw new RuntimeException();
							}
							hi.setNameKey(index, result);
							if(dbg) System.out.println(Long.toHexString(address) + ": primitive array of length " + length);
						} else {
							switch (tag) {
							case END_OF_DUMP: 
								EOF = true;
								break;
							case LONG_OBJECT_RECORD:
								// long object record
								int flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								long classAddress = readLong();
								classAddressCache[classAddressCacheIndex] = classAddress;
								classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
								int hashCode = getHashCode(address, flags & 2);
								int numRefs = dis.readInt();
								int refsSize = (flags >> 4) & 3;
								if(dbg) System.out.println(Long.toHexString(address) + ": long object, hash code = " + Integer.toHexString(hashCode) + " flags = " + Integer.toHexString(flags) + " class = " + Long.toHexString(classAddress)+ " numRefs = " + numRefs);
								refs = readRefs(address, numRefs, refsSize);
								// Counts follow record kind, and each kind also adds to
								// totalObjectCount.
								refCount+=refs.length;
								objectCount++;
								totalObjectCount++;
								current++;
								if(hi.isAddress64()) {
									index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
								} else {
									index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
								}
								ClassTable ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								if(dbg) System.out.println("A");
								if(isJ9) {
									hi.setSize(index, roundup(ct.size));
								} else {
									hi.setSize(index, roundup(ct.size + 12));
								}
								if(dbg) System.out.println("B");
								result = Arrays.binarySearch(hi.getNameTable(), ct.name);
								if(result >= 0 ) {
									if(dbg) System.out.println("C");
									hi.setNameKey(index, result);
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								if(dbg) System.out.println("D");
								if(refs != null) {//Find the children count
									int zz = 0;
									if(hi.isAddress64()) {
										for(int z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress()) < 0) {
												zz++;
											}
										}
									} else {
										for(int z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress())) < 0) {
												zz++;
											}
										}
									}				
									if(refs.length - zz > 0) {
										if(dbg) System.out.println("E");
										hi.getChild()[index] = new int[refs.length - zz];
										if(dbg) System.out.println("F");
										if(hi.isAddress64()) {
											int zzz = 0;
											for(int z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress());
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										} else {
											int zzz = 0;
											for(int z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress()));
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										}
									}
								}
								if(dbg) System.out.println("I");
								break;
							case NEW_OBJECT_ARRAY_RECORD: 
							case OBJECT_ARRAY_RECORD:
								// object array record
								flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								classAddress = readLong();
								getHashCode(address, flags & 2);
								numRefs = dis.readInt();
								refsSize = (flags >> 4) & 3;
								if(dbg) System.out.println(Long.toHexString(address) + ": object array, num refs = " + numRefs);
								refs = readRefs(address, numRefs, refsSize);
								// A NEW_OBJECT_ARRAY_RECORD supplies its length in a trailing int;
								// an older record uses its reference count as the length.
								int length = numRefs;
								if (tag == NEW_OBJECT_ARRAY_RECORD) {
									length = dis.readInt();
								}
								refCount+=refs.length;
								objectArrayCount++;
								totalObjectCount++;
								current++;
								int z = 0;
								if(hi.isAddress64()) {
									index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
								} else {
									index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
								}
								ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(classAddress)) ;
								// Object arrays are sized as 16 + 4 * length, rounded, whether or
								// not the dump is 64-bit. Example: length 5 gives 36, which rounds
								// to 40. setArray marks the node as an array.
								hi.setSize(index, roundup((is64 ? 16:16) + (length << (is64 ? 2:2))));
	
								result = Arrays.binarySearch(hi.getNameTable(), ct.name);
								if(result >= 0 ) {
									hi.setNameKey(index, result);
									hi.setArray(index);
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								if(refs != null) {//Find the children count
									int zz = 0;
									if(hi.isAddress64()) {
										for(z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress()) < 0) {
												zz++;
											}
										}
									} else {
										for(z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress())) < 0) {
												zz++;
											}
										}
									}				
									if(refs.length - zz > 0) {
										hi.getChild()[index] = new int[refs.length - zz];
										if(hi.isAddress64()) {
											int zzz = 0;
											for(z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress());
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										} else {
											int zzz = 0;
											for(z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress()));
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										}
									}
								}
								break;
							case CLASS_RECORD:
								// class record
								flags = dis.readUnsignedByte();
								address = getRelativeAddress((flags >> 6) & 3);
								int instanceSize = dis.readInt();
								hashCode = getHashCode(address, flags & 8);
								long superAddress = readLong();
								if(dbg) System.out.println(Long.toHexString(address) + 
										": class flags = " + Integer.toHexString(flags) + 
										" instanceSize = " + instanceSize + 
										" hashCode = " + Integer.toHexString(hashCode) + 
										" superAddress = " + Long.toHexString(superAddress));
								String className = dis.readUTF();
								if(dbg) System.out.println(Long.toHexString(address) + ": class " + className);
								numRefs = dis.readInt();
								refsSize = (flags >> 4) & 3;
								refs = readRefs(address, numRefs, refsSize);
								refCount+=refs.length;
								classCount++;
								totalObjectCount++;
								current++;
								if(hi.isAddress64()) {
									index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
								} else {
									index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
								}
								// Class nodes are looked up by their own address, which the first
								// pass stored with the real name.
								ct = (CopyOfPHDTask.ClassTable)classTable.get(new Long(address)) ;
								z = 0;
								if(isJ9) {
									// Class nodes get a fixed size that depends only on isJ9;
									// setClass marks them as class nodes.
									hi.setSize(index, is64 ? 32:32);
								} else {
									hi.setSize(index, is64 ? 312:312);
								}
								if(hi.getNameTable() == null) System.out.println("table null");
								if(ct == null) System.out.println("ct null");
								result = Arrays.binarySearch(hi.getNameTable(), ct.name);
								
								if(result >= 0 ) {
									hi.setNameKey(index, result);
									hi.setClass(index);
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								if(refs != null) {//Find the children count
									int zz = 0;
									if(hi.isAddress64()) {
										for(z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress()) < 0) {
												zz++;
											}
										}
									} else {
										for(z=0;z<refs.length;z++) {
											if(Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress())) < 0) {
												zz++;
											}
										}
									}
									if(refs.length - zz > 0) {
										hi.getChild()[index] = new int[refs.length - zz];
										if(hi.isAddress64()) {
											int zzz = 0;
											for(z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddressLong(), refs[z] - hi.getBaseAddress());
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										} else {
											int zzz = 0;
											for(z=0;z<refs.length;z++) {
												int key = Arrays.binarySearch(hi.getAddress(), (int)(refs[z] - hi.getBaseAddress()));
												if(key > 0) {
													hi.getChild()[index][zzz] = key;
													zzz++;
												}
											}
										}
									}
								}
								break;
							case PRIMITIVE_ARRAY_RECORD:
								// long primitive array record
								flags = dis.readUnsignedByte();
								// Same decoding as in the earlier passes; the size follows the
								// same rule as for short primitive arrays.
								int type = flags >>> 5;
								length = 0;
								if ((flags & 0x10) == 0) {
									address = lastAddress+(dis.readByte()<<shift);
									length = dis.readUnsignedByte();
								} else {
									address = lastAddress+(readWord()<<shift);
									length = (int)readLong();
								}
								getHashCode(address, flags & 2);
								if(dbg) System.out.println(Long.toHexString(address) + ": primitive array");
								if(hi.isAddress64()) {
									index = Arrays.binarySearch(hi.getAddressLong(), address - hi.getBaseAddress());
								} else {
									index = Arrays.binarySearch(hi.getAddress(), (int)(address - hi.getBaseAddress()));
								}
								primitiveArrayCount++;
								totalObjectCount++;
								current++;
								if(isJ9) {
									hi.setSize(index, roundup((is64 ? 0x04 + 4 + 8:4 + 4 + 8) + (length << (type & 3))));
								} else {
									hi.setSize(index, roundup((is64 ? 0x08 + 4 + 8:4 + 4 + 4) + (length << (type & 3))));
								}
		 
								result = Arrays.binarySearch(hi.getNameTable(), types[type] + "[]");
								if(result >= 0) {
									hi.setNameKey(index, result);
								} else {
									System.out.println("Could not find an object in an array");
									throw new RuntimeException();
								}
								break;
							default:
								throw new Exception("Bad Heapdump. Unexpected tag: " + tag);
							}
						}
						lastAddress = address;
					} catch (Exception e) {
						if(e instanceof EOFException) EOF = true;
					}
				}
		
				dis.close();
				bis.close();
				is.close();
	        } catch(Exception e) {
				// Errors in this pass are reported, but root analysis and the summary still run on
				// whatever the tables hold.
				if(!isHeadless) {
					ha.handleException(e);
					jp.dispose();
					done = true;
				} else {
					e.printStackTrace();
				}
			}
	        // Drops the class table before the per-node parent and total arrays are allocated.
	        classTable = null;
			hi.setBits(new byte[hi.getAddressLength()]);
			// -1 marks a node whose parent has not been found.
			hi.setParent(new int[hi.getAddressLength()]);
			for(i = 0; i < hi.getParent().length; i++) {
				hi.getParent()[i] = -1;
			}
			hi.setTotal(new long[hi.getAddressLength()]);
			totalNodes=0;
			progress=0;
			overall=95;
			statMessage = "Searching parents of each object";
			current=0;
			if(!isHeadless) {
				jp.getJProgressBar1().setMaximum(hi.getAddressLength());
			}
			hi.reorg();
			statMessage = "Analyzing pure roots";
			// Counts the nodes without a parent first, so realRoot can be allocated at its exact
			// size before the second loop fills it.
			int numberOfRealRoots = 0;
			for(int id = 0; id < hi.getAddressLength(); id++) {
				if(!hi.getHasParent(id)) numberOfRealRoots++;
			}
			int[] realRoot = new int[numberOfRealRoots];

			numberOfRealRoots = 0;
			for(int id = 0; id < hi.getAddressLength(); id++) {
				if(!hi.getHasParent(id)) {
					// calculateTotal is run from every real root before the pseudo-root scan,
					// because that scan relies on getVisited to skip nodes those totals already
					// reached.
					hi.calculateTotal(id);
					realRoot[numberOfRealRoots++] = id;
				}
				current++;
			}
			
			overall=97;
			statMessage = "Analyzing pseudo roots";
			current=0;
			progress=0;
			List rv = new ArrayList();
			for(int id = 0; id < hi.getAddressLength(); id++) {
				// A pseudo root is a node that is still unvisited and has children, such as a
				// member of a cycle that no real root reaches.
				if(!hi.getVisited(id) && hi.getChild()[id] != null) {
					hi.calculateTotal(id);
					rv.add(new Integer(id));
				}
				current++;
			}

			hi.clearBits();
			// Root children are the real roots followed by the pseudo roots, then sorted by hi.
			hi.setRootChildren(new int[realRoot.length+rv.size()]);
			overall=98;
			statMessage = "Analyzing root children";
			current=0;
			i = 0;
			if(!isHeadless) {
				jp.getJProgressBar1().setMaximum(realRoot.length+rv.size());
			}
			for(int l=0;l< realRoot.length ;l++) {
				// Children of the real Root object
				hi.setRootChildren(i++, realRoot[l]);
				current++;
			}
			for(int l=0;l< rv.size() ;l++) {
				// Children of virtual Root object
				hi.setRootChildren(i++, ((Integer)rv.get(l)).intValue());
				current++;
			}
			hi.sortRootChildren();
			// Builds the plain-text summary that headless mode prints and that is stored in hi.
			hi.setDumpInfo(hi.getDumpInfo()+"Java Version: " + sdkFullVersion + "\n");
			hi.setDumpInfo(hi.getDumpInfo()+
							"Number of Classes: " + numberFormatter.format(classCount) + "\n" + 
							"Number of Objects: " + numberFormatter.format(objectCount) + "\n" + 
							"Number of ObjectArrays: " + numberFormatter.format(objectArrayCount) + "\n" + 
							"Number of PrimitiveArrays: " + numberFormatter.format(primitiveArrayCount) + "\n");
			hi.setDumpInfo(hi.getDumpInfo()+
							"Total Number of Instances: " + numberFormatter.format(totalObjectCount) + "\n"+
							"Total Number of References: " + numberFormatter.format(refCount) + "\n");
			// Two-column model of the same facts, shown as a table in GUI mode.
			DefaultTableModel tm = new DefaultTableModel();
			tm.addColumn("Property");
			tm.addColumn("Value");
	        try {
	            // getCanonicalPath can throw IOException; the absolute path is used instead.
	            HeapInfo.addRow2TableModel("Heap dump file name", file.getAbsoluteFile().getCanonicalPath()+"", tm);
	        } catch (IOException exc) {
	            HeapInfo.addRow2TableModel("Heap dump file name", file.getAbsoluteFile()+"", tm);
	        }
			HeapInfo.addRow2TableModel("Java Version", sdkFullVersion, tm);
			HeapInfo.addRow2TableModel("Number of Classes", numberFormatter.format(classCount), tm);
			HeapInfo.addRow2TableModel("Number of Objects", numberFormatter.format(objectCount), tm);
			HeapInfo.addRow2TableModel("Number of ObjectArrays", numberFormatter.format(objectArrayCount), tm);
			HeapInfo.addRow2TableModel("Number of PrimitiveArrays", numberFormatter.format(primitiveArrayCount), tm);
			HeapInfo.addRow2TableModel("Total Number of Instances", numberFormatter.format(totalObjectCount), tm);
			HeapInfo.addRow2TableModel("Total Number of References", numberFormatter.format(refCount), tm);
			if(!hi.isJ9()) {
				// Example: 1,000 classes give a recommendation of "1,100 or greater".
				HeapInfo.addRow2TableModel("Recommended size of kCluster", numberFormatter.format((long)(classCount*1.1f)) + " or greater", tm);
				hi.setDumpInfo(hi.getDumpInfo()+"Recommended size of kCluster : " + numberFormatter.format((long)(classCount*1.1f)) + " or greater\n");
			}
			hi.setDumpInfo(hi.getDumpInfo()+"Number of roots : " + numberFormatter.format(hi.getRootChildrenLength()) + "\n");
			hi.setDumpInfo(hi.getDumpInfo()+"Number of types : " + numberFormatter.format(hi.getNameTable().length) + "\n");
			// First and last entries of the sorted address table give the heap range.
			hi.setDumpInfo(hi.getDumpInfo()+"Heap range : 0x" + Long.toHexString(hi.getAddress(0)) + " to 0x" + Long.toHexString(hi.getAddress(hi.getAddressLength()-1)) + "\n");
			HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(hi.getRootChildrenLength()), tm);
			HeapInfo.addRow2TableModel("Number of types", numberFormatter.format(hi.getNameTable().length), tm);
			HeapInfo.addRow2TableModel("Heap range", "0x" + Long.toHexString(hi.getAddress(0)) + " to 0x" + Long.toHexString(hi.getAddress(hi.getAddressLength()-1)), tm);
			if(hi.getNumberOfFinalizableObject() > 0) {
				HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(hi.getNumberOfFinalizableObject()), tm);
				hi.setDumpInfo(hi.getDumpInfo()+"Number of garbage objects implementing finalize() method : " + numberFormatter.format(hi.getNumberOfFinalizableObject()) + "\n");
			}
			overall=99;
			statMessage = "Calculating total heap size";
			current=0;
			if(!isHeadless) {
				jp.getJProgressBar1().setMaximum(hi.getAddressLength());
			}
			if(hi.getNumberOfFinalizerObject() > 0) {
				HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(hi.getNumberOfFinalizerObject()), tm);
				hi.setDumpInfo(hi.getDumpInfo()+"Number of objects with finalize() method : " + numberFormatter.format(hi.getNumberOfFinalizerObject()) + "\n");					
			}
			hi.setDumpInfo(hi.getDumpInfo()+"Java heap usage : " + numberFormatter.format(hi.getHeapSize()) + " bytes\n");
			hi.setDumpInfo(hi.getDumpInfo() + hi.darkMatterAnalysis() + "\n");
			HeapInfo.addRow2TableModel("Java heap usage", numberFormatter.format(hi.getHeapSize()) + " bytes", tm);
			// In GUI mode the sort runs in the background; headless mode runs it through go()
			// instead.
			hi.setSortTask(new SortTask(hi));
			if(!isHeadless) hi.getSortTask().goBackground();
			else hi.getSortTask().go();
			statMessage = "Chasing Java heap leak suspects";
			// Runs the suspect search here, before the table model is stored, so a non-empty
			// suspectList can add its row.
			SuspectTask st = new SuspectTask(null, ha, hi, null, null);
			st.headLessTask();
			if(hi.suspectList != null && hi.suspectList.length > 0) {
				HeapInfo.addRow2TableModel("Number of leak suspects", numberFormatter.format(hi.suspectList.length), tm);
			}
			hi.setAnalysisTableModel(tm);
			// getElapsed measures from the startTime set at the beginning of processHeapDump.
			System.out.println("["+new Date()+"] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());
			/*
			 * Show heap analysis result on JDesktopPane
			 */
			if(!isHeadless) {
			    // GUI only: closes the progress dialog and opens an analysis frame on the desktop
			    // pane. The leak-suspect view is requested with flags that depend on whether
			    // suspectList is null. If no view comes back, the property table fills the frame's
			    // scroll pane.
			    jp.dispose();
	      	    HeapFrame hf = new HeapFrame(file.getName() + " Analysis View", hi);
			    // Loaded from the classpath root; the lookup yields null if the resource is
			    // absent.
			    ImageIcon icon = new ImageIcon(getClass().getResource("/ha.gif"));
			    hf.setFrameIcon(icon);
			    hf.fileName = file.getName();
			    JTable jt = new JTable();
				jt.setDragEnabled(true);
				jt.setColumnSelectionAllowed(true);
			    jt.setModel(tm);
			    jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			    jt.getColumnModel().getColumn(0).setPreferredWidth(200);
			    jt.getColumnModel().getColumn(0).setMaxWidth(200);
			    jt.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);			        
				HeapTree hf2 = null;
				if(hi.suspectList == null) {	
					hf2 = ha.addLeakSuspectView(hi, hf, jt, false, true);		
				} else {
					hf2 = ha.addLeakSuspectView(hi, hf, jt, true, false);		
			    }
			    if(hf2 == null) {
				    hf.JScrollPaneSetViewportView(jt);					
			    } else {
				    hf.setSize(900, 800);
			    }
				ha.getJDesktopPane().add(hf);
				ha.getJDesktopPane().getDesktopManager().activateFrame(hf);
				try {
					hf.setSelected(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("Heap dump file name : " + file.getAbsoluteFile() + "\n");
				System.out.println(hi.getDumpInfo() + "\n");
			}
			// Reached only when every phase ran; the early returns set done only in GUI mode.
			done=true;
			overall=100;
		}
		/**
		 * Constructing the task runs the whole analysis. Any Throwable is printed, stored in
		 * errorMessage with its stack, and shown in an error dialog in both modes, and the
		 * progress dialog is closed if there is one.
		 */
		ActualTask() {
			try{
			processHeapDump();
			} catch (Throwable e) {
	            e.printStackTrace();
	            StackTraceElement[] strace = e.getStackTrace();
	            String stack = "\n";
	            for(int i=0; i<strace.length; i++) {
	            	stack += "at " + strace[i].toString() + "\n";
	            }
	            CopyOfPHDTask.this.setErrorMessage(e.toString() + stack);
				JOptionPane.showMessageDialog(ha,
											  e.toString() + stack,
											  "Error",
											  JOptionPane.ERROR_MESSAGE);
	            if(jp != null) jp.dispose();
			}
		}
	}
	/**
	*
	* Represents name of a type, size
	*/
	public class ClassTable {
		/**
		 * Class address, the class name or an "unknown class at 0x..." placeholder, and the
		 * instance size, which is 0 for placeholders.
		 */
		long address;
		String name;
		int size;
		public ClassTable(long ad, String n, int s) {
			address = ad;
			name = n;
			size = s;
		}
	}

	/**
	 * Creates a new Task.
	 */
	public CopyOfPHDTask(HeapAnalyzer h, File f) {
		// Keeps ha for later dialogs but still runs headless, because setHeadless() forces
		// isHeadless to true.
		file = f;
		ha = h;
		lengthOfTask = 1000;
		setHeadless();
	}

	/**
	 * Headless with no parent window; ha stays null.
	 */
	public CopyOfPHDTask(File f) {
		file = f;
		setHeadless();
		lengthOfTask = 100;
	}

	/**
	 * The only constructor that leaves isHeadless false, so progress-bar and dialog updates happen
	 * only with it.
	 */
	public CopyOfPHDTask(HeapAnalyzer h, File f, JDialogProgress j) {
		file = f;
		ha = h;
		jp = j;
		lengthOfTask = 100;
	}

	/**
	 * Returns the progress of the current step.
	 */
	public int getCurrent() {
		return current;
	}
	/**
	 * Consumes the record's hash field according to the dump flags. A J9 all-hashed dump always
	 * reads 2 bytes, whatever flags is, and repeats the 15 bits into both halves: 0x1234 becomes
	 * 0x12341234. Otherwise a non-zero flags value reads a 4-byte int, J9 returns 0 without
	 * reading, and other dumps compute a value from the address with no bytes read.
	 */
	int getHashCode(long address, int flags) throws Exception {
		if (isJ9 && allHash == true) {
			int r = ((int)dis.readShort() & 0x7fff);
			return (r<<16) | r;
		} else {
			if (flags != 0) {
				return dis.readInt();
			} else if (isJ9) {
				return 0;
			} else {
				return MANGLE(Handle2Hash(address));
			}
		}
	}

	public int getLengthOfTask() {
		return lengthOfTask;
	}

	/**
	 * Returns the current status message.
	 */
	public String getMessage() {
		return statMessage;
	}

	/**
	 * Returns the overall progress.
	 */
	public int getOverall() {
		return overall;
	}
	/**
	 * Get an object's address from the dump, relative to the last address.
	 * @param flags specifies the size of the address field in the dump.
	 */
	long getRelativeAddress(int flags) {
		// flags codes 0 to 3 read a signed 1, 2, 4 or 8 byte delta, shift it by the address unit
		// and add it to lastAddress. Example: lastAddress 0x1000, byte -2 and shift 3 give 0xFF0.
		// A code outside 0..3 gives 0. Read failures, including end of stream, become an Error,
		// which the Exception handlers in processHeapDump do not catch; it reaches the Throwable
		// handler in the ActualTask constructor.
		long address = 0;
		try {
			switch(flags) {
			case 0:
		
				address = lastAddress + ((long)dis.readByte() << shift);
				break;
			case 1:
				address = lastAddress + ((long)dis.readShort() << shift);
				break;
			case 2:
				address = lastAddress + ((long)dis.readInt() << shift);
				break;
			case 3:
				address = lastAddress + (dis.readLong() << shift);
			}
		} catch (Exception e) {
			throw new Error("Getting relative address, unexpected error: " + e);
		}
		// In 32-bit dumps the sum wraps to 32 bits, so a negative delta from a high address stays
		// within the 32-bit range.
		if (is64) {
			return address;
		} else {
			return address & long32bit;
		}
	}

	public void go() {
        // construct clears done, canceled, current and the message before building ActualTask,
        // whose constructor runs the whole analysis, so a poller never sees the state of an
        // earlier run.
        final ThreadHandler worker = new ThreadHandler() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        worker.start();
    }

    /**
     * Drops the low three bits and keeps 32 bits: 0x1000 gives 0x200.
     */
    int Handle2Hash(long address) {
		return (int)(address >>> 3);
	}

    public boolean isDone() {
		return done;
	}

	/**
	 * XORs in random1, rotates right by 17, XORs in random2, then shifts right by one unsigned
	 * place, so the result is never negative.
	 */
	int MANGLE(int hashCode) {
		return (ROTATE(hashCode ^ random1, 17) ^ random2) >>> 1;
	}

	/**
	 * In 32-bit dumps the int is zero-extended: -1 reads as 0xFFFFFFFF.
	 */
	long readLong() throws Exception {
		if ((dumpFlags & 0x01) != 0) {
			return dis.readLong();
		} else {
			return long32bit & dis.readInt();
		}
	}
	/**
	 * Reads numRefs gaps of width code 0 to 3 (1, 2, 4 or 8 bytes, signed). Each gap is shifted
	 * and added to the record's own address, not to lastAddress, and the sum is wrapped to 32 bits
	 * in 32-bit dumps. Example: address 0x2000, short gap -4 and shift 3 give 0x1FE0.
	 */
	long[] readRefs(long address, int numRefs, int refsSize) throws Exception {
		long[] refs = new long[numRefs];
		long gap = 0;
		if (dbg) System.out.println("readRefs, numRefs = " + numRefs + " refsSize = " + refsSize);
		for (int i = 0; i < numRefs; ++i) {
			if (refsSize == 0) {
				gap = ((long)dis.readByte() << shift);
			} else if (refsSize == 1) {
				gap = ((long)dis.readShort() << shift);
			} else if (refsSize == 2) {
				// The int is widened to long before the shift.
				gap = ((long)dis.readInt() << shift);
			} else {
				gap = (dis.readLong() << shift);
			}
			refs[i] = is64 ? address + gap : ((address + gap) & long32bit);
			if (dbg) System.out.println("read ref " + Long.toHexString(refs[i]) + " with gap " + Long.toHexString(gap));
		}
		if (dbg) System.out.println("end of readRefs");
		return refs;
	}

	/**
	 * Unlike readLong, the 32-bit case is sign-extended, so a negative delta for a long primitive
	 * array stays negative: -1 reads as -1.
	 */
	long readWord() throws Exception {
		if ((dumpFlags & 0x01) != 0) {
			return dis.readLong();
		} else {
			return dis.readInt();
		}
	}

	/**
	 * Rotate an integer
	 */
	int ROTATE(int value, int n) {
		// Rotates right by n: ROTATE(1, 17) moves bit 0 to bit 15, giving 0x8000.
		return (value >>> n) | (value << (32 - n));
	}

	/**
	 * Round to the next largest size divisible by 8
	 */
	int roundup(int size) {
		// Adds 7 and clears the low three bits: 13 gives 16, and 16 stays 16.
		return (size + 7) & (~7);
	}
	/**
	 * Moves past the header without checking it; the first pass already validated the same file.
	 * Because START_OF_DUMP has the same value as END_OF_HEADER, the loop stops at the
	 * end-of-header tag, and the dump tag must follow. The loop reads tags from the dis field but
	 * the fields from ds, so callers pass dis to keep both on the same stream.
	 */
	public void skipHeader(DataInputStream ds) throws Exception {
    	ds.readUTF();
    	ds.readInt();
    	ds.readInt();
    	ds.readUnsignedByte();
    	int tag;
    	while(true) {
            tag = dis.readUnsignedByte();
            switch(tag) {
            case START_OF_DUMP:
                break;
            case TOTALS:
            	ds.readInt();
            	ds.readInt();
                break;
            case HASHCODE_RANDOMS:
            	ds.readInt();
            	ds.readInt();
                break;
            case FULL_VERSION:
            	ds.readUTF();
                if(dbg) {
                    System.out.println(sdkFullVersion);
                }
                break;
            default:
            	throw new Exception("unrecognized tag: " + tag);
            }
            if (tag == START_OF_DUMP)
            	break;
        }
		tag = dis.readUnsignedByte();
		if (tag != START_OF_DUMP)
			throw new Exception("Cannot find dump. Corrupted phd file");
		if(dbg) System.out.println("read start of dump tag");
	}
	/**
	 * Skip references and return the number of bytes skipped
	 */
	int skipRefs(int numRefs, int refsSize) throws Exception {
		// Consumes numRefs references of width code 0 to 3 and returns their byte count: three
		// references of code 1 give 6. Any code above 2 is treated as 8 bytes.
		int all = 0;
		if (dbg) System.out.println("skipRefs, numRefs = " + numRefs + " refsSize = " + refsSize);
		for (int i = 0; i < numRefs; ++i) {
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
		switch(refsSize) {
			case 0:
			all = numRefs;
			break;
			case 1:
			all = numRefs*2;
			break;
			case 2:
			all = numRefs*4;
			break;
			default:
			all = numRefs*8;
		}
		return all;
	}


	/**
	 * Cancels the task.
	 */
	public void stop() {
		// Only records the request and clears the message shown to the poller.
		canceled = true;
		statMessage = null;
	}

	/**
	 * Marks the task as completed.
	 */
	public void done() {
		done = true;
	}

	/**
	 * Formats the time since startTime as hh:mm:ss with zero padding: 3725 seconds gives
	 * "01:02:05". Hours above 99 print with more digits.
	 */
	public String getElapsed() {
		long d = System.currentTimeMillis()-startTime;
		d/=1000;
		int second = (int)d % 60;
		d/=60;
		int minute = (int)d % 60;
		d/=60;
		return (d>9?"":"0") + d + ":" + (minute>9?"":"0") + minute + ":" + (second>9?"":"0") + second;
	}
	
	public void setHeadless(boolean b) {
		isHeadless=b;
	}

	public void setHeadless() {
		isHeadless=true;
	}

	public boolean isHeadless() {
		return isHeadless;
	}

	/**
	 * processHeapDump replaces hi with a new HeapInfo at its start, so a value set here is kept
	 * only until a run begins.
	 */
	public void setHeapInfo(HeapInfo h) {
		hi  = h;
	}

	public HeapInfo getHeapInfo() {
		return hi;
	}
    /**
     * Chooses the decoder by file extension. A missing file always fails. For .gz or .zip/.jar,
     * any other IOException from the decoder falls through to a plain file stream. Each call opens
     * a new stream from the start of the file, which is what lets each pass read the dump again.
     */
    public InputStream getInputStream(File file) throws IOException {
        if (file.getName().endsWith(".gz")) {
            try {
                // Try to open as a GZIP file...
                return new GZIPInputStream(new FileInputStream(file));
            } catch (FileNotFoundException ex) {
                throw ex;
            } catch  (IOException ex) {}
           
        } else if (file.getName().endsWith(".zip") || file.getName().endsWith(".jar")) {
            try {
                // Try to open as a ZIP file...
                return new ZipInputStream( new FileInputStream(file));
            } catch (FileNotFoundException ex) {
                throw ex;
            } catch  (IOException ex) {}
        }
       
        // if all else fails return a file stream
        return new FileInputStream(file);
    }
	/**
	 * Holds the exception text and stack trace stored by the ActualTask constructor when the
	 * analysis fails, or null.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}
}
