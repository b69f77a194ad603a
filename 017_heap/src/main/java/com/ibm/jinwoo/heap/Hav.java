/*
 * Writes a parsed heap held by HeapInfo (object addresses, sizes, retained totals, names, and
 * parent and child links) to a file, and reads single entries back from it on demand. save and
 * saveGzip write fixed-width records whose field widths are chosen from the data and stored in the
 * header. saveCompressed writes prefix-tagged variable-length records, split into an entry section
 * and a child section, preceded by leak suspects, dump text and the name table. open reads that
 * header through a RandomAccessFile and records where names and entries start, while
 * openDirectBuffer maps those regions instead. Entry lookups then address a record by its byte
 * offset from the start of the entry section, using raf when it is set and the mapped buffers
 * otherwise, and memoize parsed entries and names in two Hashtables.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class Hav {
	/**
	 * Set from the flag byte that follows the signature in the compressed header; saveCompressed
	 * writes that byte as 1 when hi.isLongAddress() is true.
	 */
	private boolean isLongAddress;
	/**
	 * Maps a Long name value to its decoded string. getNameHeap keys it by the name field with its
	 * flag bits included, and getObjectNameHeap keys it by the offset with both flag bits cleared.
	 */
	Hashtable nameCache = new Hashtable();
	/**
	 * Maps a Long entry offset to its parsed HeapCache, so repeated tree lookups can skip
	 * reseeking and decoding the file.
	 */
	Hashtable heapCache = new Hashtable();
	/**
	 * File offset where the entry section begins: the string base plus spos. Every entry and
	 * child-record offset used by the accessors is relative to it.
	 */
	private long heapBaseLocation = 0;
	/**
	 * File offset where the zero-terminated name table begins; name offsets taken from name fields
	 * are relative to it.
	 */
	private long stringBaseLocation = 0;
	
	/**
	 * Set only by open. Every accessor that tests it reads through the file when it is non-null
	 * and through heapBuffer/stringBuffer otherwise. Each seek-and-read sequence locks it, because
	 * a seek by another thread in between would move the shared file pointer.
	 */
	RandomAccessFile raf = null;
	public Vector notifyList = new Vector();
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * Root-entry count taken from the header; roots occupy the entry records before nonRoot.
	 */
	private int rootChildrenLength = 0;
	private int nameTableLength;
	/**
	 * Entry count taken from the header by open and openDirectBuffer.
	 */
	private int numberOfEntries;
	
	HeapInfo hi;

	/**
	 * Written one byte per character at the start of every saved file; open and openDirectBuffer
	 * skip exactly its length without checking it.
	 */
	static final String HAV_SIGNATURE = "IBM HeapAnalyzer 1.0.0";
	/**
	 * Byte count of the compressed header after the signature: flag byte 1 + suspect count 4 +
	 * five longs 40 + four ints 16 = 61. save and saveGzip write a shorter 50-byte header.
	 */
	static final int HEADER_SIZE = 61;
	static final int DEFAULT_POINTER_SIZE = 4;
	
	void setRootChildrenLength(int rootChildrenLength){
		this.rootChildrenLength = rootChildrenLength;
	}
	
	int getRootChildrenLength(){
		return rootChildrenLength;
	}

	/**
	 * Widths in bytes of the fixed-width record fields used by save, saveGzip and the heapBuffer
	 * read helpers. They start at 4, except totalSize, which starts at 8, and save overwrites them
	 * before laying out records.
	 */
	private int pointerSize = DEFAULT_POINTER_SIZE;

	private int addressSize = DEFAULT_POINTER_SIZE;

	private int nameSize = DEFAULT_POINTER_SIZE;

	private int totalSize = DEFAULT_POINTER_SIZE * 2;

	private int sizeSize = DEFAULT_POINTER_SIZE;
	
	private int childSize = DEFAULT_POINTER_SIZE;
	
	/**
	 * For 64-bit heaps the address field doubles to 8 bytes before any save chooses the other
	 * widths.
	 */
	public Hav(HeapInfo hi) {
		this.hi = hi;
		if(this.hi.isAddress64()) {
			setAddressSize(DEFAULT_POINTER_SIZE * 2);	
		}
	}

	/**
	 * Chooses the smallest width whose signed range holds maxValue: up to 127 takes one byte, up
	 * to 32767 two, up to 2147483647 four, anything larger eight. For example 200 needs two bytes.
	 * Keeping values inside the signed range leaves the top bit of the field clear, and the
	 * writers use that bit for the array or class flag.
	 */
	void findNameSize(long maxValue) {
		if (maxValue > 2147483647) {
			setNameSize(8);
		} else if (maxValue > 32767) {
			setNameSize(4);
		} else if (maxValue > 127) {
			setNameSize(2);
		} else
			setNameSize(1);
	}
	
	/**
	 * Same width rule as findNameSize, applied to the largest child count.
	 */
	void findChildSize(int maxValue) {
		if (maxValue > 2147483647) {
			setChildSize(8);
		} else if (maxValue > 32767) {
			setChildSize(4);
		} else if (maxValue > 127) {
			setChildSize(2);
		} else
			setChildSize(1);
	}

	/**
	 * Same width rule, applied to the largest object size; the one-byte limit of 127 leaves bit 7
	 * free for the array flag that save ORs into this field.
	 */
	void findSizeSize(long maxValue) {
		if (maxValue > 2147483647) {
			setSizeSize(8);
		} else if (maxValue > 32767) {
			setSizeSize(4);
		} else if (maxValue > 127) {
			setSizeSize(2);
		} else
			setSizeSize(1);
	}

	/**
	 * Same width rule, applied to the largest total; totals carry no flag bit.
	 */
	void findTotalSize(long maxValue) {
		if (maxValue > 2147483647) {
			setTotalSize(8);
		} else if (maxValue > 32767) {
			setTotalSize(4);
		} else if (maxValue > 127) {
			setTotalSize(2);
		} else
			setTotalSize(1);
	}
	
	/**
	 * Byte length of entry i's fixed-width record: one pointer for the parent plus one per child,
	 * then the address, size, total, child-count and name fields. With 3 children, pointer 4,
	 * address 4, size 2, total 4, count 1 and name 2 bytes this is 4*4 + 13 = 29. The width fields
	 * must already hold their final values, because save and saveGzip assign offsets with it
	 * before writing.
	 */
	long getUnitSize(int i){
		int size=0;
		long nByte=0;
		if(hi.getChild()[i] != null){
			size=hi.getChild()[i].length;
		}
		nByte=
			(size+1)*getPointerSize()+
			getAddressSize()+
			getSizeSize()+
			getTotalSize()+
			getChildSize()+
			getNameSize()
			;
		return nByte;
	}
	
	/**
	 * Byte length of entry i in the compressed entry section: the fixed 4-byte child-record
	 * pointer plus the encoded lengths of the address offset, the size, total minus size, and the
	 * name offset. These lengths must equal what DirectBuffer.write and writeName later emit, or
	 * every entryLocation after the first mismatch points into the middle of a record.
	 */
	long getCompressedUnitSize(int i,int[] stringLocation){
		long nByte=0;
		
		nByte=
			4+  // child pointer
			DirectBuffer.getSize(hi.getOffsetAddress(i))+ 
			DirectBuffer.getSize(hi.getSize(i))+
			DirectBuffer.getSize(hi.getTotal(i)-hi.getSize(i))+
			DirectBuffer.getSizeForName(stringLocation[hi.getNameKey(i)])
			;
		return nByte;
	}
	
	/**
	 * Same as getUnitSize but with pointers fixed at 4 bytes, so calculatePointerSize can test
	 * whether 4-byte pointers are enough to address the whole record area.
	 */
	long getDefaultUnitSize(int i){
		int size=0;
		long nByte=0;
		if(hi.getChild()[i] != null){
			size=hi.getChild()[i].length;
		}
		nByte=
			(size+1)*4+  // child pointer
			getAddressSize()+
			getSizeSize()+
			getTotalSize()+
			getChildSize()+
			getNameSize()
			;
		return nByte;
	}
	
	/**
	 * Sums getDefaultUnitSize over all entries and returns 8 once the sum has passed
	 * Integer.MAX_VALUE, otherwise 4; further adding stops past the limit because the answer
	 * cannot change. It also sets totalSize and sizeSize from the largest total and size, but only
	 * after the loop, so the sum itself uses whatever widths were in effect when it was called.
	 */
	int calculatePointerSize()
	{
		long size=0;
		long maxs=0;
		long maxt=0;
		
		for(int i=0;i<hi.getAddressLength();i++){
			// The first entry seeds both maxima, so the comparisons stay correct even when every
			// value is below zero.
			if(i==0){maxs=hi.getSize(i);maxt=hi.getTotal(i);}
			if(maxs<hi.getSize(i))maxs=hi.getSize(i);
			if(maxt<hi.getTotal(i))maxt=hi.getTotal(i);
			if(size <= Integer.MAX_VALUE){
				size+=getDefaultUnitSize(i);
			}
		}				
		findTotalSize(maxt);
		findSizeSize(maxs);
		
		if(size > Integer.MAX_VALUE){
			return 8;
		}else{
			return 4;
		}	
	}
	
	

	void setNameSize(int nameSize) {
		this.nameSize = nameSize;
	}

	int getNameSize() {
		return nameSize;
	}

	void setPointerSize(int pointerSize) {
		this.pointerSize = pointerSize;
	}

	int getPointerSize() {
		return pointerSize;
	}
	void setAddressSize(int addressSize) {
		this.addressSize = addressSize;
	}

	int getAddressSize() {
		return addressSize;
	}
	
	void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	int getTotalSize() {
		return totalSize;
	}
	void setSizeSize(int sizeSize) {
		this.sizeSize = sizeSize;
	}

	int getSizeSize() {
		return sizeSize;
	}
	void setChildSize(int childSize) {
		this.childSize = childSize;
	}

	int getChildSize() {
		return childSize;
	}

	long pos; // end position of entries
	long spos; // end position of names
	long nonRoot; // end position of the root children(including class).
	/**
	 * Offset of each name within the name table, indexed like hi.getNameTable(); filled by save
	 * and saveGzip.
	 */
	long[] stringLocation = null;
	/**
	 * Record offset of each entry, indexed like the HeapInfo entries; during layout -1 marks an
	 * entry that has not been placed yet.
	 */
	long[] entryLocation = null;
	/**
	 * Decodes one fixed-width record at byte i of heapBuffer with the given widths (as address, ss
	 * size, ts total, ps pointer, nn name) and prints the address in hex with size/total. Fields
	 * are read signed, so a size that carries the array flag prints as a negative number.
	 */
	public void printObject(MappedByteBuffer heapBuffer, MappedByteBuffer fb,
			int i, int as, int ps, int ss, int ts, int nn) {
		long ad = 0;
		long size = 0;
		long total = 0;
		long oname = 0;
		long ncl = 0;

		heapBuffer.position(i);

		if (as == 8) {
			ad = heapBuffer.getLong();
		} else
			ad = heapBuffer.getInt();
 
		if (ss == 8) {
			size = heapBuffer.getLong();
		} else if (ss == 4) {
			size = heapBuffer.getInt();
		} else if (ss == 2) {
			size = heapBuffer.getShort();
		} else {
			size = heapBuffer.get();
		}

		if (ts == 8) {
			total = heapBuffer.getLong();
		} else if (ts == 4) {
			total = heapBuffer.getInt();
		} else if (ts == 2) {
			total = heapBuffer.getShort();
		} else {
			total = heapBuffer.get();
		}

		if (ps == 8) {
			heapBuffer.getLong();
		} else
			heapBuffer.getInt();

		if (as == 8) {
			heapBuffer.getLong();
		} else
			heapBuffer.getInt();
		
		if (nn == 8) {
			oname = heapBuffer.getLong();
		} else if (nn == 4) {
			oname = heapBuffer.getInt();
		} else if (nn == 2) {
			oname = heapBuffer.getShort();
		} else
			oname = heapBuffer.get();

		System.out.println(new StringBuffer().append(
				" 0x" + Long.toHexString(ad)).append(
				" [" + size + "/" + total + "] "));
	}

	/**
	 * Collects bytes from offset up to the first zero byte, one char per byte, so the text is
	 * right only for single-byte characters; the terminator is consumed but not appended.
	 */
	public StringBuffer getObjectName(MappedByteBuffer fb, int offset) {
		byte b;
		int i = 0;
		StringBuffer s = new StringBuffer();
		fb.rewind();
		fb.position(offset);
		do {
			b = fb.get();
			if (b != 0)
				s.append((char) b);
		} while (b != 0);
		return s;
	}

	/**
	 * Writes the fixed-width format in phases: buffer the name table and record each name's
	 * offset, choose field widths, assign every entry a record offset (roots first), fill one
	 * buffer with all records, then write signature, header, names and records. Offsets must all
	 * be known before any record is written, because a child pointer can refer to a record that
	 * comes later in the file. Any exception is printed, and the file may be left partly written.
	 */
	void save(File file) {
		FileOutputStream fos;
		DirectBuffer heapBufferByteBuffer = new DirectBuffer();
		ByteBuffer[] sfcb = null;
		ByteBuffer fcb = null;
		long tn = 0;
		// Fresh arrays on each call, with every entryLocation set to -1 so the layout passes can
		// tell placed entries from unplaced ones.
		stringLocation = new long[hi.getNameTable().length];
		entryLocation = new long[hi.getAddressLength()];
		for (int i = 0; i < entryLocation.length; i++)
			entryLocation[i] = -1;

		try {
			FileChannel fc;
			sfcb = new ByteBuffer[hi.getNameTable().length];
			spos = 0;
			for (int i = 0; i < hi.getNameTable().length; i++) {
				stringLocation[i] = spos;
				// Each name takes its character count plus a zero terminator. The buffer is sized
				// from length(), so getBytes must yield one byte per character for spos and the
				// recorded offsets to match the file.
				sfcb[i] = ByteBuffer.allocateDirect(hi.getNameTable(i).length() + 1);
				sfcb[i].put(hi.getNameTable(i).getBytes());
				sfcb[i].put((byte) 0);
				sfcb[i].flip();
				spos += sfcb[i].capacity();
			}

			// Name offsets beyond the int range force 8-byte pointers and name fields. Otherwise
			// the pointer width comes from the record-size estimate, which also sets sizeSize and
			// totalSize.
			if (spos > 2147483647) {
				setPointerSize(8);
				setNameSize(8);
			} else {
				setPointerSize(calculatePointerSize());
			}
			int max=0;
			// tn counts every child reference; each one costs a pointer in the record area.
			for (int i = 0; i < hi.getChild().length; i++) {
				if (hi.getChild()[i] != null) {
					if (hi.getChild().length > max)
						max = hi.getChild().length;
					tn += hi.getChild()[i].length;
				}
					
			}
			findChildSize(max);

			// Expected record-area length: one pointer per child plus, per entry, the parent
			// pointer and the five scalar fields, which equals the sum of getUnitSize over all
			// entries. With 2 entries, 3 children and widths pointer 4, address 4, size 2, total
			// 4, name 2, count 1 it is 3*4 + 2*17 = 46.
			long fsize = tn * pointerSize + hi.getAddressLength()
					* (pointerSize + addressSize + sizeSize + totalSize
							+ nameSize + childSize);
			pos = 0;
			// Root records are placed first so nonRoot marks where they end; readers enumerate
			// roots by scanning records in the range below nonRoot.
			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				entryLocation[hi.getRootChildren(i)] = pos;
				pos += getUnitSize(hi.getRootChildren(i));
			}

			nonRoot = pos;
			// Each entry still at -1 is placed after the roots, in index order. The non-root write
			// pass below selects entries by parent >= 0, so that set has to match the entries
			// placed here for the offsets to hold.
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (entryLocation[i] == -1) {
					entryLocation[i] = pos;
					pos += getUnitSize(i);
				}
			}

			System.out.println("File size=" + fsize);
			// The buffer is sized to fsize, so the loops below must write exactly that many bytes.
			heapBufferByteBuffer.allocateDirect(fsize);

			// Root records, each as: address, size with the array flag in its top bit, total, name
			// offset with the class flag in its top bit, a -1 parent pointer, child count, then
			// one record offset per child.
			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				if (addressSize == 8) {
					heapBufferByteBuffer.putLong(hi.getAddress(hi.getRootChildren(i)));
				} else {
					heapBufferByteBuffer.putInt((int) hi.getAddress(hi.getRootChildren(i)));
				}

				if (hi.isArray(hi.getRootChildren(i))) {
					if (sizeSize == 1) {
						// ORing with -128, -32768 or Integer.MIN_VALUE sets the top bit of the
						// chosen width as the array flag. findSizeSize kept sizes below that bit,
						// so it cannot collide with the size itself.
						heapBufferByteBuffer.put((byte) (hi.getSize(hi.getRootChildren(i)) | -128));
					} else if (sizeSize== 2) {
						heapBufferByteBuffer.putShort((short) (hi.getSize(hi.getRootChildren(i)) | -32768));
					} else
						heapBufferByteBuffer.putInt(hi.getSize(hi.getRootChildren(i)) | -2147483648);
				} else {
					if (sizeSize == 1) {
						heapBufferByteBuffer.put((byte) hi.getSize(hi.getRootChildren(i)));
					} else if (sizeSize== 2) {
						heapBufferByteBuffer.putShort((short) hi.getSize(hi.getRootChildren(i)));
					} else
						heapBufferByteBuffer.putInt(hi.getSize(hi.getRootChildren(i)));
				}

				if (i < 10)
					System.out.println("i=" + i + " total="
							+ hi.getTotal(hi.getRootChildren(i)));
				if (totalSize== 1) {
					heapBufferByteBuffer.put((byte) hi.getTotal(hi.getRootChildren(i)));
				} else if (totalSize== 2) {
					heapBufferByteBuffer.putShort((short) hi.getTotal(hi.getRootChildren(i)));
				} else if (totalSize== 4) {
					heapBufferByteBuffer.putInt((int) hi.getTotal(hi.getRootChildren(i)));
				} else
					heapBufferByteBuffer.putLong(hi.getTotal(hi.getRootChildren(i)));

				// The class flag travels in the top bit of the name-offset field; readers such as
				// readActualName clear it with a mask before indexing the name table.
				if (hi.isClass(hi.getRootChildren(i))) {
					if (nameSize == 8) {
						heapBufferByteBuffer.putLong(stringLocation[hi.getNameKey(hi.getRootChildren(i))]
								| 0x8000000000000000L);
					} else if (nameSize == 4) {
						heapBufferByteBuffer.putInt((int) stringLocation[hi.getNameKey(hi.getRootChildren(i))]
								| 0x80000000);
					} else if (nameSize == 2) {
						heapBufferByteBuffer.putShort((short) (stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]
								| (short) 0x8000));
					} else
						heapBufferByteBuffer.put((byte) (stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]
								| (byte) 0x80));
				} else {
					if (nameSize == 8) {
						heapBufferByteBuffer.putLong(stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else if (nameSize== 4) {
						heapBufferByteBuffer.putInt((int) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else if (nameSize== 2) {
						heapBufferByteBuffer.putShort((short) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else
						heapBufferByteBuffer.put((byte) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
				}

				if (pointerSize== 8) {
					heapBufferByteBuffer.putLong(-1); // no parent
				} else {
					heapBufferByteBuffer.putInt(-1); // no parent
				}

				if (hi.getChild()[hi.getRootChildren(i)] == null) {
					if (childSize== 8) {
						heapBufferByteBuffer.putLong(0); // no child
					} else if (childSize== 4) {
						heapBufferByteBuffer.putInt(0); // no child
					} else if (childSize == 2) {
						heapBufferByteBuffer.putShort((short) 0); // no child
					} else {
						heapBufferByteBuffer.put((byte) 0); // no child
					}
				} else {
					if (childSize == 1) {
						heapBufferByteBuffer.put((byte) hi.getChild()[hi.getRootChildren(i)].length);
					} else if (childSize == 2) {
						heapBufferByteBuffer.putShort((short) hi.getChild()[hi.getRootChildren(i)].length);
					} else if (childSize == 4) {
						heapBufferByteBuffer.putInt(hi.getChild()[hi.getRootChildren(i)].length);
					} else {
						heapBufferByteBuffer.putLong(hi.getChild()[hi.getRootChildren(i)].length);
					}
				}

				// Child pointers are the record offsets assigned during layout, so a reader can
				// seek straight from a parent to each child.
				if (hi.getChild()[hi.getRootChildren(i)] != null) {
					for (int j = 0; j < hi.getChild()[hi.getRootChildren(i)].length; j++) {
						if (pointerSize== 8) {
							heapBufferByteBuffer.putLong(entryLocation[hi.getChild()[hi.getRootChildren(i)][j]]);
						} else {
							heapBufferByteBuffer.putInt((int) entryLocation[hi.getChild()[hi
									.getRootChildren(i)][j]]);
						}
					}
				}
			}

			// Non-root records in index order, the same order in which their offsets were
			// assigned; the parent pointer is the parent's record offset.
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (hi.getParent()[i] >= 0) {
					if (addressSize == 8) {
						heapBufferByteBuffer.putLong(hi.getAddress(i));
					} else {
						heapBufferByteBuffer.putInt((int) hi.getAddress(i));
					}

					if (hi.isArray(i)) {
						if (sizeSize== 4) {
							heapBufferByteBuffer.putInt(hi.getSize(i) | 0x80000000);
						} else if (sizeSize == 2) {
							heapBufferByteBuffer.putShort((short) (hi.getSize(i) | (short) 0x8000));
						} else
							heapBufferByteBuffer.put((byte) (hi.getSize(i) | (byte) 0x80));
					} else {
						if (sizeSize == 4) {
							heapBufferByteBuffer.putInt(hi.getSize(i));
						} else if (sizeSize == 2) {
							heapBufferByteBuffer
									.putShort((short) hi.getSize(i));
						} else
							heapBufferByteBuffer.put((byte) hi.getSize(i));
					}

					if (totalSize == 8) {
						heapBufferByteBuffer.putLong(hi.getTotal(i));
					} else if (totalSize == 4) {
						heapBufferByteBuffer.putInt((int) hi.getTotal(i));
					} else if (totalSize == 2) {
						heapBufferByteBuffer
								.putShort((short) hi.getTotal(i));
					} else
						heapBufferByteBuffer.put((byte) hi.getTotal(i));

					if (hi.isClass(i)) {
						if (nameSize == 8) {
							heapBufferByteBuffer.putLong(stringLocation[hi.getNameKey(i)]
									| 0x8000000000000000L);
						} else if (nameSize == 4) {
							heapBufferByteBuffer
									.putInt((int) stringLocation[hi.getNameKey(i)] | 0x80000000);
						} else if (nameSize == 2) {
							heapBufferByteBuffer.putShort((short) (stringLocation[hi.getNameKey(i)] | (short) 0x8000));
						} else
							heapBufferByteBuffer.put((byte) (stringLocation[hi.getNameKey(i)] | (byte) 0x80));
					} else {
						if (nameSize == 8) {
							heapBufferByteBuffer.putLong(stringLocation[hi.getNameKey(i)]);
						} else if (nameSize == 4) {
							heapBufferByteBuffer.putInt((int) stringLocation[hi.getNameKey(i)]);
						} else if (nameSize == 2) {
							heapBufferByteBuffer.putShort((short) stringLocation[hi.getNameKey(i)]);
						} else
							heapBufferByteBuffer.put((byte) stringLocation[hi.getNameKey(i)]);
					}

					if (pointerSize == 8) {
						heapBufferByteBuffer.putLong(entryLocation[hi.getParent()[i]]);
					} else
						heapBufferByteBuffer.putInt((int) entryLocation[hi.getParent()[i]]);

					if (hi.getChild()[i] == null) {
						if (childSize == 8) {
							heapBufferByteBuffer.putLong(0); // no child
						} else if (childSize == 4) {
							heapBufferByteBuffer.putInt(0); // no child
						} else if (childSize == 2) {
							heapBufferByteBuffer.putShort((short) 0); // no child
						} else {
							heapBufferByteBuffer.put((byte) 0); // no child
						}
					} else {
						if (childSize == 8) {
							heapBufferByteBuffer.putLong((long) hi.getChild()[i].length);
						} else if (childSize == 4) {
							heapBufferByteBuffer.putInt(hi.getChild()[i].length);
						} else if (childSize == 2) {
							heapBufferByteBuffer.putShort((short) hi.getChild()[i].length);
						} else
							heapBufferByteBuffer.put((byte) hi.getChild()[i].length);

					}

					if (hi.getChild()[i] != null) {
						for (int j = 0; j < hi.getChild()[i].length; j++) {
							if (pointerSize== 8) {
								heapBufferByteBuffer
										.putLong(entryLocation[hi.getChild()[i][j]]);
							} else {
								heapBufferByteBuffer
										.putInt((int) entryLocation[hi
												.getChild()[i][j]]);
							}
						}
					}
				}
			}

			// File order is signature, header, name table, records. spos, pos and nonRoot in the
			// header let a reader find each section and the end of the roots.
			fos = new FileOutputStream(file);
			fc = fos.getChannel();

			char[] c = Hav.HAV_SIGNATURE.toCharArray();
			fcb = ByteBuffer.allocateDirect(Hav.HEADER_SIZE + c.length);
			for (int i = 0; i < c.length; i++)
				fcb.put((byte) c[i]);

			// Header after the signature: six one-byte widths, then spos, pos, nonRoot and the
			// base address as longs, then root count, entry count and name count as ints, 50 bytes
			// in all. flip limits the write to what was put, though the buffer holds 61 bytes
			// beyond the signature.
			fcb.put((byte) pointerSize).put((byte) addressSize).put(
					(byte) nameSize).put((byte) sizeSize).put(
					(byte) totalSize).put((byte) childSize).putLong(spos)
					.putLong(pos).putLong(nonRoot).putLong(hi.getBaseAddress()).putInt(hi.getRootChildrenLength())
					.putInt(hi.getAddressLength()).putInt(hi.getNameTableLength());
			fcb.flip();

			// flip readies each filled buffer for writing from its start; fc.write(sfcb) writes
			// all name buffers in sequence as one gathering write.
			heapBufferByteBuffer.flip();
			fc.write(fcb);
			fc.write(sfcb);
			for (int i = 0; i < heapBufferByteBuffer.getNumberOfBuffers(); i++) {
				fc.write(heapBufferByteBuffer.getBuffer(i));
			}

			fc.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		heapBufferByteBuffer = null;
		fcb = null;
	}
	
	/**
	 * Writes the compressed format: header, leak-suspect block, dump text, name table, entry
	 * section, child section. Offsets are computed in passes before anything is buffered (names,
	 * root entries, other entries, then child records placed after the entry section) because
	 * records point to one another. svt, when non-null, gets a percentage and a status message per
	 * phase. Local arrays shadow the stringLocation and entryLocation fields, so those fields are
	 * left unchanged, while spos, pos and nonRoot are updated.
	 */
	void saveCompressed(File file,SaveViewerTask svt){
		long un=System.currentTimeMillis();
		FileOutputStream fos;
		DirectBuffer heapBufferByteBuffer = new DirectBuffer();
		DirectBuffer childheapBufferByteBuffer = new DirectBuffer();
		ByteBuffer[] sfcb = null;
		ByteBuffer fcb = null;
		int[] stringLocation;		
		int[] entryLocation;
		int[] childLocation;
		long child=0;
		stringLocation = new int[hi.getNameTable().length];
		entryLocation = new int[hi.getAddressLength()];
		childLocation = new int[hi.getAddressLength()];
		try {
			FileChannel fc;
			sfcb = new ByteBuffer[hi.getNameTable().length];
			spos = 0;
			if(svt != null){
				svt.setCurrent(0);
				svt.setStatMessage("Calculating name address");
			}
			for (int i = 0; i < hi.getNameTable().length; i++) {
				if(svt != null){
					// Progress runs from 0 to 10 across the name pass.
					svt.setCurrent(10*i/hi.getNameTable().length);
				}
				// Name offsets are kept as int here, so the cast keeps only the low 32 bits of
				// spos.
				stringLocation[i] = (int) spos;
				sfcb[i] = ByteBuffer.allocateDirect(hi.getNameTable(i).length() + 1);
				sfcb[i].put(hi.getNameTable(i).getBytes());
				sfcb[i].put((byte) 0);
				sfcb[i].flip();
				spos += sfcb[i].capacity();
			}
			
			System.out.println("String calc Completed in "+(System.currentTimeMillis()/1000 - un/1000) + " seconds");
			System.out.println("spos(string table size)="+spos);
			long rootIndex=0;
			long rootStart=System.currentTimeMillis();
			pos = 0;
			if(svt != null){
				svt.setCurrent(10);
				svt.setStatMessage("Calculating entry address");
			}
			// entryLocation starts at 0 rather than -1 here, so this separate flag array tells the
			// placed roots apart from the entries still to place.
			boolean[] root = new boolean[hi.getAddressLength()];
			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				if(svt != null){
					svt.setCurrent(10 + 5*i/hi.getRootChildrenLength());
				}
				entryLocation[hi.getRootChildren(i)] = (int) pos;
				root[hi.getRootChildren(i)] = true;
				pos += getCompressedUnitSize(hi.getRootChildren(i),stringLocation);
			}

			// nonRoot is the end of the root records; getRootChildren and getIndexOfChild step
			// records up to it to enumerate roots.
			nonRoot = pos;
			System.out.println("ientry root calc Completed in "+(System.currentTimeMillis()/1000 - rootStart/1000) + " seconds");
			
			rootStart=System.currentTimeMillis();
			if(svt != null){
				svt.setCurrent(15);
				svt.setStatMessage("Calculating entry address");
			}
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if(svt != null){
					svt.setCurrent(15 + 5*i/hi.getAddressLength());
				}
				if(!root[i]){
					entryLocation[i] = (int) pos;
					pos += getCompressedUnitSize(i,stringLocation);
				}
			}
			System.out.println("ientry calc non-root Completed in "+(System.currentTimeMillis()/1000 - rootStart/1000) + " seconds");

			System.out.println("pos(Size)="+pos);
			
			rootStart=System.currentTimeMillis();

			// Child records begin right after the entry section, so their offsets start at pos and
			// share the heap-base origin of entry offsets; readers seek to pointer +
			// heapBaseLocation for both.
			int cpos=(int)pos;
			if(svt != null){
				svt.setCurrent(15);
				svt.setStatMessage("Calculating child address");
			}
			for (int i = 0; i < hi.getChild().length; i++) {
				if(svt != null){
					svt.setCurrent(15 + 5*i/hi.getChild().length);
				}
				childLocation[i] = cpos;
				// A missing parent is counted as one byte, and so is a missing child list below.
				// write(-1L) and write(0L) must each emit a single byte for the later child
				// offsets to stay correct.
				if(hi.getParent(i)<0)cpos+=1; // parent 
				else
					cpos+=DirectBuffer.getSize(entryLocation[hi.getParent(i)]);
					
				if(hi.getChild()[i] != null){
					// A count field, then one encoded entry offset per child.
					cpos+=DirectBuffer.getSize(hi.getChild()[i].length); // number of child
					for (int j = 0; j < hi.getChild()[i].length;j++) {
						cpos+=DirectBuffer.getSize(entryLocation[hi.getChild()[i][j]]);
					}
				}else{
					cpos+=1; // no child 
				}
				
			}
			System.out.println("ichild calc Completed in "+(System.currentTimeMillis()/1000 - rootStart/1000) + " seconds");
			System.out.println("childpos(ChildSize)="+cpos);
			System.out.println("total="+(cpos+pos+spos));
			rootStart=System.currentTimeMillis();
			
			// The entry buffer is sized to pos, the exact byte total produced by the offset
			// passes.
			heapBufferByteBuffer.allocateDirect(pos);
			long loc=0;
			int leakCount=-1;
			long[] leakLoc=null;
			long[] leakTotal=null;
			String[] leakName=null;
			// Per suspect: its record offset, total and name, filled in when its entry is written
			// below.
			if(hi.suspectList != null && hi.suspectList.length != 0){
				leakLoc=new long[hi.suspectList.length];
				leakTotal=new long[hi.suspectList.length];
				leakName=new String[hi.suspectList.length];
			}
			
			// sl pairs each suspect address (row 0) with its position in hi.suspectList (row 1).
			// The lookup below binary-searches row 0 and reads row 1 at the same index, so sorting
			// must keep the rows paired. With no suspects it stays as two empty rows.
			long[][] sl=new long[2][0];
			if(hi.suspectList != null && hi.suspectList.length != 0){
				sl=new long[2][hi.suspectList.length];
				for(int i=0; i < hi.suspectList.length; i++){
					sl[0][i]=hi.suspectList[i];
					sl[1][i]=i;
				}
				Arrays2.sort(sl);
			}
			int index;
			long nonRootTime=0;
			
			if(svt != null){
				svt.setCurrent(20);
				svt.setStatMessage("Buffering root entries");
			}
			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				if(svt != null){
					svt.setCurrent(20 + 5*i/hi.getRootChildrenLength());
				}
				
				// Entries store their address as an offset from the base address, while suspects
				// hold full addresses, so the base is added back before searching.
				long address=hi.getOffsetAddress(hi.getRootChildren(i));
				if(hi.suspectList != null){
					index=Arrays.binarySearch(sl[0],address+hi.getBaseAddress());
				}else{
					index=-1;
				}
				int id=-1;
				if(index >= 0){
					id=(int)sl[1][index];
					// The suspect's offset is taken before its record is written, so it points at
					// the start of that record.
					leakLoc[id]=heapBufferByteBuffer.position();
					System.out.println("saving loc="+leakLoc[id]);
					heapBufferByteBuffer.write(address);
					// Sizes carry no flag in this format; writeName puts the array and class flags
					// into the name field instead.
					heapBufferByteBuffer.write(hi.getSize(hi.getRootChildren(i))); // no flag
					leakTotal[id]=hi.getTotal(hi.getRootChildren(i));
					// The field holds total minus size, and getTotal adds the size back; for size
					// 16 and total 48 it stores 32.
					heapBufferByteBuffer.write(leakTotal[id]-hi.getSize(hi.getRootChildren(i))); 
					leakName[id]=hi.getName(hi.getRootChildren(i));
					if(leakName[id] == null){
						System.out.println("root null oname "+hi.getRootChildren(i));
					}
					heapBufferByteBuffer.writeName(hi.isArray(hi.getRootChildren(i)),hi.isClass(hi.getRootChildren(i)), stringLocation[hi.getNameKey(hi.getRootChildren(i))]);
					// Fixed 4-byte pointer to this entry's child record, which is why
					// getCompressedUnitSize adds 4 and readers use readInt for this field.
					heapBufferByteBuffer.putInt(childLocation[hi.getRootChildren(i)]);
				}else{
					heapBufferByteBuffer.write(address);
					heapBufferByteBuffer.write(hi.getSize(hi.getRootChildren(i))); // no flag
					heapBufferByteBuffer.write(hi.getTotal(hi.getRootChildren(i))-hi.getSize(hi.getRootChildren(i))); 
					heapBufferByteBuffer.writeName(hi.isArray(hi.getRootChildren(i)),hi.isClass(hi.getRootChildren(i)), stringLocation[hi.getNameKey(hi.getRootChildren(i))]);
					heapBufferByteBuffer.putInt(childLocation[hi.getRootChildren(i)]);
					
				}
			}

			if(svt != null){
				svt.setCurrent(25);
				svt.setStatMessage("Buffering non-root entries");
			}
			// Non-root entries in index order, the same order the offset pass used, so each record
			// lands at its precomputed entryLocation.
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if(svt != null){
					svt.setCurrent(25 + 5*i/hi.getAddressLength());
				}
				if(!root[i]){
					long address=hi.getOffsetAddress(i);
					if(hi.suspectList != null){					
						index=Arrays.binarySearch(sl[0],address+hi.getBaseAddress());
					}else{
						index=-1;
					}
					int id=-1;
					if(index >= 0){
						id=(int)sl[1][index];
						leakLoc[id]=heapBufferByteBuffer.position();
						System.out.println("saving loc="+leakLoc[id]);
						heapBufferByteBuffer.write(address); // no flag
						heapBufferByteBuffer.write(hi.getSize(i)); // no flag
						leakTotal[id]=hi.getTotal(i);
						heapBufferByteBuffer.write(leakTotal[id]-hi.getSize(i)); 
						leakName[id]=hi.getName(i);
						if(leakName[id] == null){
							System.out.println("nonroot null oname " + i);
						}
						heapBufferByteBuffer.writeName(hi.isArray(i),hi.isClass(i), stringLocation[hi.getNameKey(i)]);
						heapBufferByteBuffer.putInt(childLocation[i]);
					}else{
						heapBufferByteBuffer.write(address); // no flag
						heapBufferByteBuffer.write(hi.getSize(i)); // no flag
						heapBufferByteBuffer.write(hi.getTotal(i)-hi.getSize(i)); 
						heapBufferByteBuffer.writeName(hi.isArray(i),hi.isClass(i), stringLocation[hi.getNameKey(i)]);
						heapBufferByteBuffer.putInt(childLocation[i]);
					}					
				}
			}
			
			System.out.println("entry buffer write Completed in "+(System.currentTimeMillis()/1000 - rootStart/1000) + " seconds");
			
			rootStart=System.currentTimeMillis();
			// Child records in entry-index order: parent record offset or -1, child count or 0,
			// then each child's record offset. The buffer is sized to cpos, which the child-offset
			// pass computed from the same rules.
			childheapBufferByteBuffer.allocateDirect(cpos);
			for (int i = 0; i < hi.getChild().length; i++) {
				if(hi.getParent(i) < 0)childheapBufferByteBuffer.write(-1L); // parent 
				else
					childheapBufferByteBuffer.write(entryLocation[hi.getParent(i)]);
				
				
				if(hi.getChild()[i] != null){
					childheapBufferByteBuffer.write(hi.getChild()[i].length); // number of child
					for (int j = 0; j < hi.getChild()[i].length; j++) {
						childheapBufferByteBuffer.write(entryLocation[hi.getChild()[i][j]]);
					}
				}else{
					childheapBufferByteBuffer.write(0L); // no child 
				}
				
			}
			System.out.println("child buffer write Completed in "+(System.currentTimeMillis()/1000 - rootStart/1000) + " seconds");
			
			fos = new FileOutputStream(file);
			fc = fos.getChannel();

			char[] c = Hav.HAV_SIGNATURE.toCharArray();
			fcb = ByteBuffer.allocateDirect(Hav.HEADER_SIZE + c.length);
			ByteBuffer leakfcb=null;
			int leakLength=0;
			
			// Leak block: each suspect's record offset and total as two longs, then each name with
			// a zero terminator. The allocation exceeds what is needed, and flip limits the write
			// to the bytes actually put.
			if(hi.suspectList != null && (leakLength=hi.suspectList.length) != 0){
				int maxlen=0;
				for(int i=0;i<leakLoc.length;i++){
					maxlen+=leakName[i].length()+1; // for null termination
				}
				// long offset + long total 
				leakfcb = ByteBuffer.allocateDirect(8*2*hi.suspectList.length+maxlen*hi.suspectList.length);
				for(int i=0;i<leakLoc.length;i++){
					leakfcb.putLong(leakLoc[i]).putLong(leakTotal[i]);
				}
				for(int i=0;i<leakLoc.length;i++){
					char[] array=leakName[i].toCharArray();
					for(int j=0;j<array.length;j++){
						leakfcb.put((byte)array[j]);
					}
					leakfcb.put((byte)0);
				}
				leakfcb.flip();
			}
			
			

			// Dump text is stored with a zero terminator, and the header records its length plus
			// one, so openDirectBuffer can read the whole field in one go.
			ByteBuffer dump=ByteBuffer.allocateDirect(hi.getDumpInfo().length()+1);
			
			for (int i = 0; i < c.length; i++)
				fcb.put((byte) c[i]);
			byte longAddress=0;
			if(hi.isLongAddress())longAddress=1;
			// Header fields in the order that makes up HEADER_SIZE: long-address flag, suspect
			// count, heap size, spos, pos, nonRoot, base address, root count, entry count, name
			// count, and dump length including its terminator.
			fcb.put(longAddress).putInt(leakLength).putLong(hi.getHeapSize()).putLong(spos).putLong(pos).putLong(nonRoot).putLong(hi.getBaseAddress()).putInt(hi.getRootChildrenLength())
				.putInt(hi.getAddressLength()).putInt(hi.getNameTableLength()).putInt(hi.getDumpInfo().length()+1);
			char[] dmp=hi.getDumpInfo().toCharArray();
			for(int i=0;i<dmp.length;i++)
				dump.put((byte)dmp[i]);
			dump.put((byte)0);
			dump.flip();
			fcb.flip();

			heapBufferByteBuffer.flip();
			childheapBufferByteBuffer.flip();
			{
				long start=System.currentTimeMillis();
				if(svt != null){
					svt.setCurrent(30);
					svt.setStatMessage("Saving header");
				}
				// This write order must match what open and openDirectBuffer read: header, leak
				// block, dump text, names, entries, children.
				fc.write(fcb);
				if(leakfcb != null){
					if(svt != null){
						svt.setCurrent(35);
						svt.setStatMessage("Saving leak suspects");
					}
					fc.write(leakfcb);
				}
				if(svt != null){
					svt.setCurrent(40);
					svt.setStatMessage("Saving dump information");
				}
				fc.write(dump);
				if(svt != null){
					svt.setCurrent(50);
					svt.setStatMessage("Saving name entries");
				}
				fc.write(sfcb);
				System.out.println("header/string Completed in "+(System.currentTimeMillis()/1000 - start/1000) + " seconds");

				start=System.currentTimeMillis();
				if(svt != null){
					svt.setCurrent(60);
					svt.setStatMessage("Saving Heap entries");
				}
				for (int i = 0; i < heapBufferByteBuffer.getNumberOfBuffers(); i++) {
					fc.write(heapBufferByteBuffer.getBuffer(i));
				}
				System.out.println("entry Completed in "+(System.currentTimeMillis()/1000 - start/1000) + " seconds");
				start=System.currentTimeMillis();
				if(svt != null){
					svt.setCurrent(80);
					svt.setStatMessage("Saving children");
				}
				for (int i = 0; i < childheapBufferByteBuffer.getNumberOfBuffers(); i++) {
					fc.write(childheapBufferByteBuffer.getBuffer(i));
				}
				if(svt != null){
					svt.setCurrent(100);
					svt.setStatMessage(file.getName() + " was successfully saved");
				}
				
				System.out.println("Child Completed in "+(System.currentTimeMillis()/1000 - start/1000) + " seconds");
			}
			fc.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		heapBufferByteBuffer = null;
		childheapBufferByteBuffer = null;
		fcb = null;
		
		System.out.println("Completed in " + (System.currentTimeMillis()/1000 - un/1000) + " seconds");
	}
	
	/**
	 * Writes the same layout as save through a GZIP stream, so fields go out one at a time instead
	 * of into a buffer, and name offsets come from length()+1 rather than from buffer capacities.
	 * The child width is chosen here before calculatePointerSize runs, so the record-size estimate
	 * uses it.
	 */
	void saveGzip(File file){
		long child=0;
		stringLocation = new long[hi.getNameTable().length];
		entryLocation = new long[hi.getAddressLength()];
		for (int i = 0; i < entryLocation.length; i++)
			entryLocation[i] = -1;

		try {
			// The 1,000,000-byte buffer batches the compressed output into large file writes.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 1000000);
			GZIPOutputStream gos=new GZIPOutputStream(bos);
			DataOutputStream fcb;
			fcb= new DataOutputStream(gos);
			
			char[] c = Hav.HAV_SIGNATURE.toCharArray();
			int hsize=Hav.HEADER_SIZE + c.length;
			
			int max=0;
			for (int i = 0; i < hi.getChild().length; i++) {
				if (hi.getChild()[i] != null) {
					if (hi.getChild().length > max)
						max = hi.getChild().length;
					child += hi.getChild()[i].length;
				}
					
			}
			findChildSize(max);

			spos = 0;
			for (int i = 0; i < hi.getNameTable().length; i++) {
				stringLocation[i] = spos;
				spos += hi.getNameTable(i).length() + 1;
			}
			
			if (spos > 2147483647) {
				setPointerSize(8);
				setNameSize(8);
			} else {
				setPointerSize(calculatePointerSize());
			}
			
			pos = 0;
			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				entryLocation[hi.getRootChildren(i)] = pos;
				pos += getUnitSize(hi.getRootChildren(i));
			}

			nonRoot = pos;
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (entryLocation[i] == -1) {
					entryLocation[i] = pos;
					pos += getUnitSize(i);
				}
			}

			// Header bytes as in save: signature, the six widths, four longs and three ints.
			for(int i=0; i<c.length;i++){
				fcb.writeByte((byte)c[i]);
			}
			fcb.writeByte((byte) pointerSize);
			fcb.writeByte((byte) addressSize);
			fcb.writeByte((byte) nameSize);
			fcb.writeByte((byte) sizeSize);
			fcb.writeByte((byte) totalSize);
			fcb.writeByte((byte) childSize);
			fcb.writeLong(spos);
			fcb.writeLong(pos);
			fcb.writeLong(nonRoot);
			fcb.writeLong(hi.getBaseAddress());
			fcb.writeInt(hi.getRootChildrenLength());
			fcb.writeInt(hi.getAddressLength());
			fcb.writeInt(hi.getNameTableLength());
			
			for(int i=0;i < hi.getNameTable().length; i++){
				fcb.write(hi.getNameTable(i).getBytes());
				fcb.writeByte(0);
			}
			
			long fsize = child * pointerSize + hi.getAddressLength()
					* (pointerSize + addressSize + sizeSize + totalSize
							+ nameSize + childSize);

			for (int i = 0; i < hi.getRootChildrenLength(); i++) {
				if (addressSize == 8) {
					fcb.writeLong(hi.getAddress(hi.getRootChildren(i)));
				} else {
					fcb.writeInt((int) hi.getAddress(hi.getRootChildren(i)));
				}

				if (hi.isArray(hi.getRootChildren(i))) {
					if (sizeSize== 1) {
						fcb.writeByte((byte) (hi.getSize(hi.getRootChildren(i)) | -128));
					} else if (sizeSize== 2) {
						fcb.writeShort((short) (hi.getSize(hi.getRootChildren(i)) | -32768));
					} else
						fcb.writeInt(hi.getSize(hi.getRootChildren(i)) | -2147483648);
				} else {
					if (sizeSize == 1) {
						fcb.writeByte((byte) hi.getSize(hi.getRootChildren(i)));
					} else if (sizeSize == 2) {
						fcb.writeShort((short) hi.getSize(hi.getRootChildren(i)));
					} else
						fcb.writeInt(hi.getSize(hi.getRootChildren(i)));
				}

				if (i < 10)
					System.out.println("i=" + i + " total="
							+ hi.getTotal(hi.getRootChildren(i)));
				if (totalSize == 1) {
					fcb.writeByte((byte) hi.getTotal(hi.getRootChildren(i)));
				} else if (totalSize == 2) {
					fcb.writeShort((short) hi.getTotal(hi.getRootChildren(i)));
				} else if (totalSize == 4) {
					fcb.writeInt((int) hi.getTotal(hi.getRootChildren(i)));
				} else
					fcb.writeLong(hi.getTotal(hi.getRootChildren(i)));

				if (hi.isClass(hi.getRootChildren(i))) {
					if (nameSize == 8) {
						fcb.writeLong(stringLocation[hi.getNameKey(hi.getRootChildren(i))]
								| 0x8000000000000000L);
					} else if (nameSize == 4) {
						fcb.writeInt((int) (stringLocation[hi.getNameKey(hi.getRootChildren(i))]
								| 0x80000000));
					} else if (nameSize == 2) {
						fcb.writeShort((short) (stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]
								| (short) 0x8000));
					} else
						fcb.writeByte((byte) (stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]
								| (byte) 0x80));
				} else {
					if (nameSize == 8) {
						fcb.writeLong(stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else if (nameSize == 4) {
						fcb.writeInt((int) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else if (nameSize == 2) {
						fcb.writeShort((short) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
					} else
						fcb.writeByte((byte) stringLocation[hi.getNameKey(hi
								.getRootChildren(i))]);
				}

				if (pointerSize == 8) {
					fcb.writeLong(-1); // no parent
				} else {
					fcb.writeInt(-1); // no parent
				}

				if (hi.getChild()[hi.getRootChildren(i)] == null) {
					if (childSize == 8) {
						fcb.writeLong(0); // no child
					} else if (childSize == 4) {
						fcb.writeInt(0); // no child
					} else if (childSize == 2) {
						fcb.writeShort(0); // no child
					} else {
						fcb.writeByte(0); // no child
					}
				} else {
					if (childSize == 1) {
						fcb.writeByte((byte) hi.getChild()[hi.getRootChildren(i)].length);
					} else if (childSize == 2) {
						fcb.writeShort((short) hi.getChild()[hi.getRootChildren(i)].length);
					} else if (childSize == 4) {
						fcb.writeInt(hi.getChild()[hi.getRootChildren(i)].length);
					} else {
						fcb.writeLong(hi.getChild()[hi.getRootChildren(i)].length);
					}
				}

				if (hi.getChild()[hi.getRootChildren(i)] != null) {
					for (int j = 0; j < hi.getChild()[hi.getRootChildren(i)].length; j++) {
						if (pointerSize == 8) {
							fcb.writeLong(entryLocation[hi.getChild()[hi.getRootChildren(i)][j]]);
						} else {
							fcb.writeInt((int) entryLocation[hi
									.getChild()[hi.getRootChildren(i)][j]]);
						}
					}
				}
			}

			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (hi.getParent()[i] >= 0) {
					if (addressSize == 8) {
						fcb.writeLong(hi.getAddress(i));
					} else {
						fcb.writeInt((int) hi.getAddress(i));
					}

					if (hi.isArray(i)) {
						if (sizeSize == 4) {
							fcb.writeInt(hi.getSize(i) | 0x80000000);
						} else if (sizeSize == 2) {
							fcb.writeShort((short) (hi.getSize(i) | (short) 0x8000));
						} else
							fcb.writeByte((byte) (hi.getSize(i) | (byte) 0x80));
					} else {
						if (sizeSize == 4) {
							fcb.writeInt(hi.getSize(i));
						} else if (sizeSize == 2) {
							fcb.writeShort((short) hi.getSize(i));
						} else
							fcb.writeByte((byte) hi.getSize(i));
					}

					if (totalSize == 8) {
						fcb.writeLong(hi.getTotal(i));
					} else if (totalSize== 4) {
						fcb.writeInt((int) hi.getTotal(i));
					} else if (totalSize== 2) {
						fcb.writeShort((short) hi.getTotal(i));
					} else
						fcb.writeByte((byte) hi.getTotal(i));

					if (hi.isClass(i)) {
						if (nameSize == 8) {
							fcb.writeLong(stringLocation[hi.getNameKey(i)]
									| 0x8000000000000000L);
						} else if (nameSize== 4) {
							fcb.writeInt((int) (stringLocation[hi.getNameKey(i)] | 0x80000000));
						} else if (nameSize == 2) {
							fcb.writeShort((short) (stringLocation[hi.getNameKey(i)] | (short) 0x8000));
						} else
							fcb.writeByte((byte) (stringLocation[hi.getNameKey(i)] | (byte) 0x80));
					} else {
						if (nameSize == 8) {
							fcb.writeLong(stringLocation[hi.getNameKey(i)]);
						} else if (nameSize== 4) {
							fcb.writeInt((int) stringLocation[hi.getNameKey(i)]);
						} else if (nameSize == 2) {
							fcb.writeShort((short) stringLocation[hi.getNameKey(i)]);
						} else
							fcb.writeByte((byte) stringLocation[hi.getNameKey(i)]);
					}

					if (pointerSize== 8) {
						fcb.writeLong(entryLocation[hi.getParent()[i]]);
					} else
						fcb.writeInt((int) entryLocation[hi.getParent()[i]]);

					if (hi.getChild()[i] == null) {
						if (childSize== 8) {
							fcb.writeLong(0); // no child
						} else if (childSize == 4) {
							fcb.writeInt(0); // no child
						} else if (childSize == 2) {
							fcb.writeShort(0); // no child
						} else {
							fcb.writeByte(0); // no child
						}
					} else {
						if (childSize == 8) {
							fcb.writeLong((long) hi.getChild()[i].length);
						} else if (childSize == 4) {
							fcb.writeInt(hi.getChild()[i].length);
						} else if (childSize == 2) {
							fcb.writeShort((short) hi.getChild()[i].length);
						} else
							fcb.writeByte((byte) hi.getChild()[i].length);

					}

					if (hi.getChild()[i] != null) {
						for (int j = 0; j < hi.getChild()[i].length; j++) {
							if (pointerSize== 8) {
								fcb.writeLong(entryLocation[hi.getChild()[i][j]]);
							} else {
								fcb.writeInt((int) entryLocation[hi
										.getChild()[i][j]]);
							}
						}
					}
				}
			}
			// Closing the GZIP stream writes its trailer and closes the stream beneath it; an
			// exception before this point is only printed.
			gos.close();
			bos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Mapped views set by openDirectBuffer: the name table, and everything after it (entry section
	 * then child section). Accessors use them when raf is null.
	 */
	MappedByteBuffer stringBuffer=null;
	DirectBuffer heapBuffer=null;



	
	
	/**
	 * Reads the compressed header through a RandomAccessFile kept in raf, loads suspects and dump
	 * text into hi, then records the string base and heap base offsets, so later seeks can add
	 * entry or name offsets to them directly. A failure is printed, and raf may then be set while
	 * both bases are still 0.
	 */
	void open(File file) {
		long rd = 0; // total read bytes till now
		try {
			raf=new RandomAccessFile(file, "r");
			String NEW_HAV_SIGNATURE = Hav.HAV_SIGNATURE;
			int HEADER_SIZE = Hav.HEADER_SIZE;
			int i = 0;
			int sigSize = NEW_HAV_SIGNATURE.length();
			int headerSizeDumpInfo=HEADER_SIZE;
			// The signature is skipped without comparison; its byte count equals its character
			// count because it was written one byte per char.
			raf.seek(sigSize);
			byte media=raf.readByte();
			if(media==1){
				setLongAddress();
			}
			int leakLength = raf.readInt();
			if(leakLength != 0){
				hi.suspectList=new long[leakLength];
				hi.suspectTotalList=new long[leakLength];
				hi.suspectNameList=new String[leakLength];
			}
			hi.setHeapSize(raf.readLong());
			spos = raf.readLong();
			pos = raf.readLong();
			nonRoot = raf.readLong();
			long baseAddress=raf.readLong();
			hi.setBaseAddress(baseAddress);
			setRootChildrenLength(raf.readInt());
			setNumberOfEntries(raf.readInt());
			setNameTableLength(raf.readInt());
			int length=raf.readInt();
			long address;
			long total;
			
			int leakNameLength=0;
			if(leakLength != 0){
				for(i=0; i<leakLength;i++){
					address=raf.readLong();
					total=raf.readLong();
					hi.suspectList[i]=address;
					hi.suspectTotalList[i]=total;
					System.out.println("leak="+address);
				}
				int j=0;
				
				// Each suspect name is read up to 500 bytes or its zero terminator. leakNameLength
				// counts every byte consumed, terminators included, because that total locates the
				// name table.
				char[] str=new char[500];
				
				for(i=0;i<leakLength;i++){
					for(j=0;j<str.length;j++){
						byte b=raf.readByte();
						leakNameLength++;
						if(b==0)break; // end of string
						str[j]=(char)b;
					}
					hi.suspectNameList[i]=String.copyValueOf(str,0, j);
					System.out.println("leak name="+hi.suspectNameList[i]);
				}
			}

			byte b;
			i=0;
			StringBuffer sbuffer=new StringBuffer();
			while((b=raf.readByte()) != 0){
				sbuffer.append((char)b);
			}
			hi.setDumpInfo(sbuffer.toString());
			// String base = HEADER_SIZE + signature + dump field length (already counting its
			// terminator) + 16 bytes per suspect + suspect name bytes. With a 22-byte signature,
			// no suspects and a 10-byte dump field, that is 61 + 22 + 10 = 93, and the heap base
			// is 93 + spos.
			headerSizeDumpInfo+=sigSize + length + leakLength*8*2 + leakNameLength;
			System.out.println("DumpInfoLength=" + length +  "headersize=" + headerSizeDumpInfo + " sigSize=" + sigSize + " spos=" + spos + " pos=" + pos + " nonRoot=" + nonRoot);
			rd = headerSizeDumpInfo;
			setStringBaseLocation(headerSizeDumpInfo);
			setHeapBaseLocation(headerSizeDumpInfo+spos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed-width readers over heapBuffer for the layout written by save and saveGzip. Each
	 * consumes exactly its field's current width, so calling them in write order walks one record.
	 */
	long readAddress() {
		long address;
		if (addressSize == 8) {
			address = heapBuffer.getLong();
		} else
			address = heapBuffer.getInt();
		return address;

	}

	/**
	 * Returns the size with the array flag moved to bit 63 instead of being sign extended: a
	 * 2-byte 0x8010 reads as short -32752 and yields 16 with bit 63 set.
	 */
	long readSize() {
		long size;
		if (sizeSize == 8) {
			size = heapBuffer.getLong();
		} else if (sizeSize== 4) {
			int nsize = heapBuffer.getInt();
			if (nsize < 0) // keep the flag bit in the top bit instead of sign extension
				size = (nsize & 0x7FFFFFFF) | 0x8000000000000000L;
			else
				size = (long) nsize;
		} else if (sizeSize== 2) {
			short nsize = heapBuffer.getShort();
			if (nsize < 0) // keep the flag bit in the top bit instead of sign extension
				size = (short) (nsize & 0x7FFF) | 0x8000000000000000L;
			else
				size = (long) nsize;
		} else {
			byte nsize = heapBuffer.get();
			if (nsize < 0) // keep the flag bit in the top bit instead of sign extension
				size = (byte) (nsize & 0x7F) | 0x8000000000000000L;
			else
				size = (long) nsize;
		}
		return size;

	}

	/**
	 * Like readSize, but the flag ends up in bit 31 for int storage. Four-byte values already keep
	 * it there, and 8-byte values are simply truncated.
	 */
	int readSizeInt(){
		int size;
		if (sizeSize == 8) {
			size = (int)heapBuffer.getLong();
		} else if (sizeSize== 4) {
			size = heapBuffer.getInt();
		} else if (sizeSize== 2) {
			short nsize = heapBuffer.getShort();
			if (nsize < 0) // keep the flag bit in the top bit instead of sign extension
				size = (short) (nsize & 0x7FFF) | 0x80000000;
			else
				size = (int) nsize;
		} else {
			byte nsize = heapBuffer.get();
			if (nsize < 0) // keep the flag bit in the top bit instead of sign extension
				size = (byte) (nsize & 0x7F) |  0x80000000;
			else
				size = (int) nsize;
		}
		return size;		
	}

	/**
	 * Clears the flag bit and returns the plain size; a 2-byte 0x8010 gives 16.
	 */
	long readActualSize() {
		long size;
		if (sizeSize == 8) {
			size = heapBuffer.getLong() & 0x7FFFFFFFFFFFFFFFL;
		} else if (sizeSize== 4) {
			size = (long) (heapBuffer.getInt() & 0x7FFFFFFF);
		} else if (sizeSize== 2) {
			size = (long) (heapBuffer.getShort() & 0x7FFF);
		} else {
			size = (long) (heapBuffer.get() & 0x7F);
		}
		return size;

	}

	/**
	 * Advances past the size field without decoding it.
	 */
	void skipSize() {
		if (sizeSize == 8) {
			heapBuffer.getLong();
		} else if (sizeSize== 4) {
			heapBuffer.getInt();
		} else if (sizeSize== 2) {
			heapBuffer.getShort();
		} else
			heapBuffer.get();
	}

	/**
	 * Totals carry no flag, so narrow values are sign extended as read.
	 */
	long readTotal() {
		long total;
		if (totalSize == 8) {
			total = heapBuffer.getLong();
		} else if (totalSize== 4) {
			total = (long) heapBuffer.getInt();
		} else if (totalSize== 2) {
			total = (long) heapBuffer.getShort();
		} else
			total = (long) heapBuffer.get();
		return total;
	}

	/**
	 * Returns the raw name field sign extended, flag included; callers that only need to move past
	 * the field ignore the value.
	 */
	long skipName() {
		long oname;
		if (nameSize == 8) {
			oname = heapBuffer.getLong();
		} else if (nameSize == 4) {
			oname = (long) heapBuffer.getInt();
		} else if (nameSize == 2) {
			oname = (long) heapBuffer.getShort();
		} else
			oname = (long) heapBuffer.get();
		return oname;
	}

	/**
	 * The name offset with the class flag cleared, ready to index the name table.
	 */
	long readActualName() {
		long oname;
		if (nameSize == 8) {
			oname = heapBuffer.getLong() & 0x7FFFFFFFFFFFFFFFL;
		} else if (nameSize == 4) {
			oname = (long) (heapBuffer.getInt() & 0x7FFFFFFF);
		} else if (nameSize == 2) {
			oname = (long) (heapBuffer.getShort() & 0x7FFF);
		} else
			oname = (long) (heapBuffer.get() & 0x7F);
		return oname;
	}

	/**
	 * Name field with the class flag moved to bit 63, so a negative result marks a class name;
	 * loadEntriesOrg tests ooname < 0 for that.
	 */
	long readName2() {
		long oname;
		if (nameSize == 8) {
			oname = heapBuffer.getLong();
		} else if (nameSize == 4) {
			int nameInt = heapBuffer.getInt();
			if (nameInt < 0) // keep the flag bit in the top bit instead of sign extension
				oname = (nameInt & 0x7FFFFFFF) | 0x8000000000000000L;
			else
				oname = (long) nameInt;
		} else if (nameSize == 2) {
			short nameShort = heapBuffer.getShort();
			if (nameShort < 0) // keep the flag bit in the top bit instead of sign extension
				oname = (short) (nameShort & 0x7FFF) | 0x8000000000000000L;
			else
				oname = (long) nameShort;
		} else {
			byte nameByte = heapBuffer.get();
			if (nameByte < 0) // keep the flag bit in the top bit instead of sign extension
				oname = (byte) (nameByte & 0x7F) | 0x8000000000000000L;
			else
				oname = (long) nameByte;
		}
		return oname;
	}

	/**
	 * Parent record offset at pointer width; roots hold -1.
	 */
	long readParent() {
		long parent;
		if (pointerSize== 8) {
			parent = heapBuffer.getLong();
		} else
			parent = (long) heapBuffer.getInt(); // parent
		return parent;
	}

	long readNChild() {
		long nchild;
		if (childSize == 8) {
			nchild = heapBuffer.getLong();
		} else if (childSize== 4) {
			nchild = (long) heapBuffer.getInt();
		} else if (childSize== 2) {
			nchild = (long) heapBuffer.getShort();
		} else
			nchild = (long) heapBuffer.get();
		return nchild;
	}

	/**
	 * Pointer at pointer width, narrowed to int because loadEntriesOrg stores child offsets in int
	 * arrays.
	 */
	int readPointer() {
		if (pointerSize== 8) {
			return (int)heapBuffer.getLong();
		} else
			return heapBuffer.getInt();
	}

	/**
	 * Moves past the child count and its pointers, leaving heapBuffer at the start of the next
	 * record.
	 */
	void skipChild() {
		long nChild = readNChild();
		for (int j = 0; j < nChild; j++) {
			readPointer();
		}
	}

	/**
	 * Decodes a prefix-tagged integer from the shared raf field. For the first five multi-byte
	 * prefixes it consumes the same trailing bytes as read(RandomAccessFile), which describes the
	 * scheme.
	 */
	public long readORG() throws IOException {
		long headerData = 0;
		byte val = raf.readByte();
		byte byte8;
		short byte16;
		if ((val & 0x80) == 0x80) {
			if ((val & 0xC0) == 0x80) {
				headerData = (0x00ff & raf.readByte()) | (val & 0x7f) << 8;
			} else if ((val & 0xE0) == 0xC0) {
				headerData = (0xffff & raf.readShort()) | (val & 0x1f) << 16;
			} else if ((val & 0xF0) == 0xE0) {
				byte8 = raf.readByte();
				headerData = (0xffff & raf.readShort()) | (0x00ff & byte8) << 16 | (val & 0x0f) << 24;
			} else if ((val & 0xF8) == 0xF0) {
				headerData = (0xffffffffL & raf.readInt()) | (val & 0x07) << 32;
			} else if ((val & 0xFC) == 0xF8) {
				byte8 = raf.readByte();
				headerData = (0xffffffffL & raf.readInt()) | (0x00ff & byte8) << 32 | (val & 0x03) << 40;
			} else {
				byte16 = raf.readShort();
				headerData = (0xffffffffL & raf.readInt()) | (0xffff & byte16) << 32 | (val & 0x03) << 48;
			}
		} else {
			if (val == 0x7f) {
				headerData = -1;
			} else {
				headerData = (0x7f & val);
			}
		}
		return headerData;
	}

	/**
	 * Decodes one prefix-tagged integer. The count of leading one bits in the first byte sets how
	 * many bytes follow: 0 none (7-bit value, 0x7f meaning -1), 1 a byte (14 bits), 2 a short
	 * (21), 3 byte and short (28), 4 an int (35), 5 byte and int (42), 6 or more byte, short and
	 * int (58). The first byte's remaining bits are the most significant. For 0x81 0x02 the result
	 * is 2 | 1<<8 = 258. Callers hold the raf lock across the reads.
	 */
	public long read(RandomAccessFile raf) throws IOException {
		long headerData = 0;
		byte val = raf.readByte();
		byte byte8;
		short byte16;

		if ((val & 0x80) == 0x80) {
			if ((val & 0xC0) == 0x80) {
				byte8 = raf.readByte();
				headerData = (0x00ff & byte8) | (val & 0x7f) << 8;
			} else if ((val & 0xE0) == 0xC0) {
				byte16 = raf.readShort();
				headerData = (0xffff & byte16) | (val & 0x1f) << 16;
			} else if ((val & 0xF0) == 0xE0) {
				byte8 = raf.readByte();
				byte16 = raf.readShort();
				headerData = (0xffff & byte16) | (0x00ff & byte8) << 16 | (val & 0x0f) << 24;
			} else if ((val & 0xF8) == 0xF0) {
				headerData = (0xffffffffL & raf.readInt()) | (long) (val & 0x07) << 32;
			} else if ((val & 0xFC) == 0xF8) {
				byte8 = raf.readByte();
				headerData = (0xffffffffL & raf.readInt()) | (long) (0x00ff & byte8) << 32 | (long) (val & 0x03) << 40;
			} else {
				byte8 = raf.readByte();
				byte16 = raf.readShort();
				headerData = (0xffffffffL & raf.readInt()) | (long) (0xffff & byte16) << 32 | (long) (0x00ff & byte8) << 48
						| (long) (val & 0x03) << 56;
			}
		} else {
			if (val == 0x7f) {
				headerData = -1;
			} else {
				headerData = (0x7f & val);
			}
		}
		return headerData;
	}

	/**
	 * Decodes a name field from the shared raf field, using the same prefixes and trailing byte
	 * counts as readName(RandomAccessFile).
	 */
	public long readNameORG() throws IOException {
		long headerData = 0;

		byte val = raf.readByte();
		byte byte8;
		short byte16;

		if ((val & 0x20) == 0x20) {
			if ((val & 0x30) == 0x20) {
				headerData = (0x00ff & raf.readByte()) | (val & 0x1f) << 8 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x38) == 0x30) {
				headerData = (0xffff & raf.readShort()) | (val & 0x0f) << 16 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x3C) == 0x38) {
				byte8 = raf.readByte();
				headerData = (0xffff & raf.readShort()) | (0x00ff & byte8) << 16 | (val & 0x03) << 24
						| (long) (val & 0xC0) << 56;
			} else if ((val & 0x3E) == 0x3C) {
				headerData = (0xffffffffL & raf.readInt()) | (val & 0x01) << 32 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x3F) == 0x3E) {
				byte8 = raf.readByte();
				headerData = (0xffffffffL & raf.readInt()) | (0x00ff & byte8) << 32 | (long) (val & 0xC0) << 56;
			} else {
				byte8 = raf.readByte();
				byte16 = raf.readShort();
				headerData = (0xffffffffL & raf.readInt()) | (0xffff & byte16) << 32 | byte8 << 48
						| (long) (val & 0xC0) << 56;
			}
		} else {
			if ((val & 0x1f) == 0x1f) {
				headerData = -1;
			} else {
				headerData = (0x3f & val) | (long) (val & 0xC0) << 56;
			}
		}

		return headerData;
	}

	/**
	 * Decodes a name field. Bits 7 and 6 of the first byte are the array and class flags, copied
	 * to bits 63 and 62 of the result. With bit 5 clear, the low five bits are the offset, all
	 * ones meaning -1 with the flags dropped. With bit 5 set, the run of one bits from bit 4
	 * downward (0 to 5 of them) selects 1, 2, 3, 4, 5 or 7 trailing bytes. For 0xA3 0x10 the array
	 * flag is set and the offset is 0x10 | 3<<8 = 784.
	 */
	public long readName(RandomAccessFile raf) throws IOException {
		long headerData = 0;
		byte val = raf.readByte();
		byte byte8;
		short byte16;

		if ((val & 0x20) == 0x20) {
			if ((val & 0x30) == 0x20) {
				byte8 = raf.readByte();
				headerData = (0x00ff & byte8) | (val & 0x1f) << 8 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x38) == 0x30) {
				byte16 = raf.readShort();
				headerData = (0xffff & byte16) | (val & 0x0f) << 16 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x3C) == 0x38) {
				byte8 = raf.readByte();
				byte16 = raf.readShort();
				headerData = (0xffff & byte16) | (0x00ff & byte8) << 16 | (val & 0x03) << 24
						| (long) (val & 0xC0) << 56;
			} else if ((val & 0x3E) == 0x3C) {
				headerData = (0xffffffffL & raf.readInt()) | (long) (val & 0x01) << 32 | (long) (val & 0xC0) << 56;
			} else if ((val & 0x3F) == 0x3E) {
				byte8 = raf.readByte();
				headerData = (0xffffffffL & raf.readInt()) | (long) (0x00ff & byte8) << 32 | (long) (val & 0xC0) << 56;
			} else {
				byte8 = raf.readByte();
				byte16 = raf.readShort();
				headerData = (0xffffffffL & raf.readInt()) | (long) (0xffff & byte16) << 32 | (long) (0x00ff & byte8) << 48
						| (long) (val & 0xC0) << 56;
			}
		} else {
			if ((val & 0x1f) == 0x1f) {
				headerData = -1;
			} else {
				headerData = (0x3f & val) | (long) (val & 0xC0) << 56;
			}
		}

		return headerData;
	}

	/**
	 * Reports whether the entry at location has no children. With raf it uses a cached HeapCache
	 * when one exists; otherwise it reads the record to reach its child record and decodes the
	 * count there. If reading throws, the count stays 0 and the entry is reported as a leaf.
	 * Without raf, the same fields are read from heapBuffer.
	 */
	boolean isLeaf(long location) {
		if (raf != null) {
			long nchild = 0;
			RandomAccessFile raf;
			try {
				HeapCache hc = getHeapCache(location);
				if (hc == null) {
					raf = this.raf;
					synchronized (raf) {
						raf.seek(location + getHeapBaseLocation());
						read(raf); // address
						read(raf); // size
						read(raf); // total
						readName(raf); // name
						long value = (long) raf.readInt(); // child
						// The child pointer is a 4-byte int read as unsigned, so child records up
						// to 4 GiB past the heap base stay reachable; a stored -2 becomes
						// 4294967294.
						value &= 0xFFFFFFFFL;
						if ((value) + getHeapBaseLocation() < 0)
							System.out.println("Negative seek="
									+ ((value) + getHeapBaseLocation()));
						raf.seek((value) + getHeapBaseLocation());
						read(raf); // parent
						nchild = read(raf); // number of children
					}
				} else
					nchild = hc.getNumberOfChildren();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (nchild == 0)
				return true;
			else
				return false;
		} else {
			heapBuffer.rewind();
			heapBuffer.position(location);
			heapBuffer.read(); // address
			heapBuffer.read(); // size
			heapBuffer.read(); // total
			heapBuffer.readName(); // name
			long value = (long) heapBuffer.getInt(); // child
			value &= 0xFFFFFFFFL;
			heapBuffer.position(value);
			heapBuffer.read(); // parent
			if (heapBuffer.read() == 0) // no children
				return true;
			else
				return false;
		}
	}

	/**
	 * Loads the entry through returnHeapCache and caches it; location -1 and unreadable entries
	 * are both reported as non-leaves.
	 */
	boolean isLeafCache(long location) {

		if (location == -1)
			return false;
		HeapCache hc = returnHeapCache(location, true);
		if (hc == null)
			return false;
		if (hc.getNumberOfChildren() == 0)
			return true;
		else
			return false;

	}

	/**
	 * Returns the offset of the i-th root record by stepping over entry records from the heap base
	 * until nonRoot. Stepping works because the entry section holds only the scalar fields and the
	 * child pointer, with child lists stored elsewhere. If fewer than i+1 roots exist, or reading
	 * fails, i itself is returned.
	 */
	public long getRootChildren(int i){
		long fpos;
		long pos=0;
			RandomAccessFile raf;
			
			if (this.raf != null) {
				try {
					int j = 0;
					raf = this.raf;
					synchronized (raf) {
						
						raf.seek(getHeapBaseLocation());
						while ((raf.getFilePointer()-getHeapBaseLocation()) < nonRoot) {
							fpos = raf.getFilePointer();
							if (j == i){
								pos = fpos-getHeapBaseLocation();
								return pos;
							}
							read(raf); // address
							read(raf); // size
							read(raf); // total
							readName(raf); // name
							raf.readInt(); // child
							
							j++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return i;
			} else {
				int j = 0;
				synchronized (heapBuffer) {
					heapBuffer.rewind();
					while (heapBuffer.position() < nonRoot) {
					fpos = heapBuffer.position();
					if (j == i)
						return fpos;
					heapBuffer.read(); // address
					heapBuffer.read(); // size
					heapBuffer.read(); // total
					heapBuffer.readName(); // name
					heapBuffer.getInt(); // child
					j++;
				}
				}
				return i;
			}

		
	}
	
	/**
	 * Reads the zero-terminated name at offset oname in the name table; oname must already have
	 * its flag bits cleared.
	 */
	public String getName(long oname) {
		StringBuffer sb = new StringBuffer();
		

		byte b;
		if (raf != null) {
			synchronized (raf) {
				try {
					raf.seek(getStringBaseLocation() + oname);
					while ((b = raf.readByte()) != 0)
						sb.append((char) b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			stringBuffer.rewind();
			try {
				stringBuffer.position((int) oname);
			} catch (Exception e) {
				System.out.println("Break point");
			}
			while ((b = stringBuffer.get()) != 0)
				sb.append((char) b);
		}
		return sb.toString();
	}
	
	/**
	 * Returns the entry's display name, prefixed with "array of " when bit 63 of its name field is
	 * set, else with "class " when bit 62 is set. The raf branch caches results by the full
	 * flagged value, so the same string offset cached with and without a prefix never shares a
	 * key; the mapped branch does not cache.
	 */
	public String getNameHeap(long location) {
		StringBuffer sb=null;
		long name;
		byte b;
			if (raf != null) {
				try {
					synchronized (raf) {
						raf.seek(location + getHeapBaseLocation());
						read(raf);
						read(raf);
						read(raf);
						name = readName(raf);

						String hit=this.getNameCache(name);
						if(hit == null){
							if ((name & 0x8000000000000000L) == 0x8000000000000000L) { 
								sb = new StringBuffer("array of ");
							} else if ((name & 0x4000000000000000L) == 0x4000000000000000L) { 
								sb = new StringBuffer("class ");
							}else{
								sb = new StringBuffer();
							}

							// The mask clears both flag bits, leaving the name-table offset.
							raf.seek(getStringBaseLocation() +(int) (0x3FFFFFFFFFFFFFFFL & name));
							while ((b = raf.readByte()) != 0)
								sb.append((char) b);
							putNameCache(name, sb.toString());
						}else{
							return hit;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				synchronized(heapBuffer){
					heapBuffer.rewind();
					heapBuffer.position(location);
					heapBuffer.read();
					heapBuffer.read();
					heapBuffer.read();
					name=heapBuffer.readName();
				}
				if ((name & 0x8000000000000000L) == 0x8000000000000000L) { 
					sb = new StringBuffer("array of ");
				} else if ((name & 0x4000000000000000L) == 0x4000000000000000L) { 
					sb = new StringBuffer("class ");
				}else{
					sb = new StringBuffer();
				}
				
				
				synchronized(stringBuffer){
					stringBuffer.rewind();
					stringBuffer.position((int) (0x3FFFFFFFFFFFFFFFL & name));
					while ((b = stringBuffer.get()) != 0)
						sb.append((char) b);
				}
			}
		return sb.toString();
	}



	/**
	 * Returns the bare name without any prefix. Only the path with a cached HeapCache reads and
	 * fills the name cache, keyed by the offset with flags cleared. That key equals a getNameHeap
	 * key only when no flag is set, and then both store the same unprefixed string.
	 */
	public String getObjectNameHeap(long location) {
		long name;
		StringBuffer sb = new StringBuffer();
		byte b;
			RandomAccessFile raf;
			if (this.raf != null) {
				HeapCache hc=getHeapCache(location); 
				if(hc == null){
					
					raf = this.raf;
					synchronized (raf) {
						try {
							raf.seek(location + getHeapBaseLocation());
							read(raf);
							read(raf);
							read(raf);
							name = readName(raf);
							raf.seek(getStringBaseLocation()
									+ (int) (0x3FFFFFFFFFFFFFFFL & name));
							while ((b = raf.readByte()) != 0)
								sb.append((char) b);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					String str;
					long loc=hc.getNameLocation();
					str=this.getNameCache(0x3FFFFFFFFFFFFFFFL & loc);
					if(str != null){
						return str;							
					}
					try {
						raf = this.raf;
						synchronized (raf) {
							raf.seek(getStringBaseLocation()+ (int) (0x3FFFFFFFFFFFFFFFL & loc));
							while ((b = raf.readByte()) != 0)
								sb.append((char) b);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					putNameCache(0x3FFFFFFFFFFFFFFFL & loc,sb.toString());
				}
			} else {
				synchronized (heapBuffer) {
					heapBuffer.rewind();
					heapBuffer.position(location);
					heapBuffer.read();
					heapBuffer.read();
					heapBuffer.read();
					name = heapBuffer.readName();
				}

				synchronized (stringBuffer) {
					stringBuffer.rewind();
					stringBuffer.position((int) (0x3FFFFFFFFFFFFFFFL & name));
					while ((b = stringBuffer.get()) != 0)
						sb.append((char) b);
				}
			}
		return sb.toString();
	}
	
	/**
	 * Returns the raw name field with its flags included, or -1 if the raf read fails.
	 */
	public long getNameAddress(long location){
		long name=0;
		RandomAccessFile raf;
		if (this.raf != null) {
			HeapCache hc=getHeapCache(location);
			if(hc == null){
			
				raf=this.raf;
				synchronized (raf) {
					try {
						raf.seek(location + getHeapBaseLocation());
						read(raf); // address
						read(raf); // size
						read(raf); // total
						name = readName(raf);
					} catch (Exception e) {
						e.printStackTrace();
						return -1;
					}
				}
			}else{
				name=hc.getNameLocation();
			}
		}else{
			heapBuffer.rewind();
			heapBuffer.position(location);
			heapBuffer.read();
			heapBuffer.read();
			heapBuffer.read();
			name = heapBuffer.readName();
		}

		
		return name;
	}
	
	/**
	 * Finds where the child offset value sits among the children of the entry at loc, or -1. loc
	 * -1 stands for the virtual root: root records are scanned in file order, and the ordinal of
	 * the one at offset value is returned. With a cached HeapCache, its child array is searched.
	 */
	public int getIndexOfChild(long loc,long value){
		long ad=0;
		long nchild=0;
		long pos=0;
		long name=0;
		long total=0;
		long[] values=null;
		
		int i;
		ArrayList childList=new ArrayList();
		ArrayList sizeList=new ArrayList();
		ArrayList sameList=new ArrayList();
		ArrayList sameSizeList=new ArrayList();

		RandomAccessFile raf;
		
		if (this.raf != null) {
			try {
				if(loc == -1){
					raf = this.raf;
					synchronized (raf) {
						raf.seek(getHeapBaseLocation());
						i=0;
						while (raf.getFilePointer()-getHeapBaseLocation() < nonRoot) { 
							if ((raf.getFilePointer()-getHeapBaseLocation()) == value)
								return i;
							
							ad = read(raf);
							read(raf); // size
							read(raf); // total
							name = readName(raf); 
							pos = raf.readInt();
							i++;
						}
					}
					return -1;
				}
				HeapCache hc=getHeapCache(loc); 
				if(hc == null){
				
					hc = new HeapCache();
					raf = this.raf;
					synchronized (raf) {
						raf.seek(loc + getHeapBaseLocation());
						hc.setAddress(read(raf));
						hc.setSize((int)read(raf));
						hc.setTotalSize(read(raf));
						hc.setNameLocation(readName(raf));
						pos = raf.readInt();
						pos &= 0xFFFFFFFFL;
						raf.seek((pos) + getHeapBaseLocation());
						hc.setChildLocation(pos);
						hc.setParentLocation(read(raf));
						nchild=read(raf);
						hc.setNumberOfChildren((int)nchild);
						hc.setChild(new long[(int)nchild]);
						ad=0;
						pos=0;
						
						// Uncached raf lookups match against the stored, unsorted child order and
						// return on the first hit.
						for (i = 0; i < nchild; i++) {
							ad=read(raf);
							if(ad == value){
								return i;
							}
						}
						
						long[][] key=new long[2][sameList.size()];
						for(i=0;i < sameList.size();i++){
							key[0][i]=(Long)sameSizeList.get(i);
							key[1][i]=(Long)sameList.get(i);
						}
						

						
						long[][] otherKey=new long[2][childList.size()];
						for(i=0;i < childList.size();i++){
							otherKey[0][i]=(Long)sizeList.get(i);
							otherKey[1][i]=(Long)childList.get(i);
						}
						Arrays2.sort(otherKey);
						
						Arrays2.sort(key);
						int j;
						for(i=0,j=sameList.size()-1;i < sameList.size();i++,j--){
							hc.setChild(i,key[1][j]);
						}
						
						for(i=sameList.size(), j=hc.getNumberOfChildren()-sameList.size()-1;i < hc.getNumberOfChildren();i++,j--){
							hc.setChild(i,otherKey[1][j]);
						}
						
						hc.setLocation(loc);
						this.putHeapCache(loc, hc);
						for(i=0;i < hc.getNumberOfChildren(); i++){
							if(hc.getChild(i) == value){
								return i;
							}
						}
						return -1;
					}
				}else{
					for(i=0;i < hc.getNumberOfChildren(); i++){
						if(hc.getChild(i) == value){
							return i;
						}
					}
					return -1;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The mapped branch rebuilds the display order that getChildSorted uses: children
			// whose parent pointer is loc first, then the rest. Each group is keyed by total and
			// taken from the end of its sorted pair array backwards, so the returned index agrees
			// with getChildSorted for the same parent.
			synchronized (heapBuffer) {
				heapBuffer.position(loc);
				heapBuffer.read(); // address
				heapBuffer.read(); // size
				heapBuffer.read(); // total
				heapBuffer.readName(); // name
				pos = (heapBuffer.getInt()) & 0xFFFFFFFFL; // child
				heapBuffer.position(pos);
				heapBuffer.read(); // parent
				nchild = heapBuffer.read(); // number of children
				
				long current;
				values=new long[(int)nchild];
				
				for (i = 0; i < nchild; i++) {
					ad=heapBuffer.read();
					// The position in the parent's child list is saved and restored around each
					// visit to a child's record, so the next child pointer is read from the right
					// place.
					current=heapBuffer.position();
					heapBuffer.position(ad);
					heapBuffer.read(); // address
					// The child's size plus the stored remainder gives its total, which is the
					// sort key.
					total = heapBuffer.read() + heapBuffer.read(); // size + rest of total
					name = heapBuffer.readName(); // name
					pos = (heapBuffer.getInt()) & 0xFFFFFFFFL; // child
					heapBuffer.position(pos);
					// The first value in the child's own child record is its parent pointer,
					// compared with loc to split children whose parent is loc from the rest.
					if(heapBuffer.read() == loc){ // (getParent==loc)
						sameList.add(new Long(ad));
						sameSizeList.add(new Long(total));
					}else{
						childList.add(new Long(ad));
						sizeList.add(new Long(total));
					}
					heapBuffer.position(current);
				}
			}
			
			long[][] key=new long[2][sameList.size()];
			for(i=0;i < sameList.size();i++){
				key[0][i]=(Long)sameSizeList.get(i);
				key[1][i]=(Long)sameList.get(i);
			}
			

			
			long[][] otherKey=new long[2][childList.size()];
			for(i=0;i < childList.size();i++){
				otherKey[0][i]=(Long)sizeList.get(i);
				otherKey[1][i]=(Long)childList.get(i);
			}
			Arrays2.sort(otherKey);
			
			Arrays2.sort(key);
			int j;
			for(i=0,j=sameList.size()-1;i < sameList.size();i++,j--){
				values[i]=key[1][j];
			}
			
			for(i=sameList.size(), j=values.length-sameList.size()-1;i < values.length;i++,j--){
				values[i]=otherKey[1][j];
			}
			
			for (i=0;i<values.length; i++) {
				if(values[i] == value)
					return i;
			}
			return -1;
		}
		return -1;
	}	

	/**
	 * Position of value in the stored child order of the mapped entry at loc, or -1; this one
	 * synchronizes on this object rather than on heapBuffer.
	 */
	public synchronized int getIndexOfChildOrg(long loc,long value){
		heapBuffer.rewind();
		heapBuffer.position(loc);
		heapBuffer.read(); // address
		heapBuffer.read(); // size
		heapBuffer.read(); // total
		heapBuffer.readName(); // name
		long child = (long) (heapBuffer.getInt()) & 0xFFFFFFFF; // child
		heapBuffer.position(child);
		heapBuffer.read(); // parent
		long nchild = heapBuffer.read(); // number of children
		int i;
		for (i = 0; i < nchild; i++) {
			if(heapBuffer.read() == value)
				return i;
		}
		return -1;
	}
	
	/**
	 * Child count of the entry at location: from a cached HeapCache when present, otherwise
	 * decoded from its child record; -1 when the raf read fails.
	 */
	public int getNChild(long location){
		int nchild=-1;
		RandomAccessFile raf;
			if (this.raf != null) {
				HeapCache hc=getHeapCache(location); 
				if(hc == null){
				
					raf = this.raf;
					synchronized (raf) {
						try {
							raf.seek(location + getHeapBaseLocation());
							read(raf);
							read(raf);
							read(raf);
							readName(raf);
							long value;
							value = (long) raf.readInt(); // child
							value &= 0xFFFFFFFFL;
							raf.seek((value) + getHeapBaseLocation());
							read(raf); // parent
							nchild = (int)read(raf); // number of children
						} catch (Exception e) {
							e.printStackTrace();
							return -1;
						}
					}
				}else{
					return hc.getNumberOfChildren(); 
				}
			} else {
				long value;
				
					heapBuffer.position(location);
					heapBuffer.read(); // address
					heapBuffer.read(); // size
					heapBuffer.read(); // total
					heapBuffer.readName(); // name
					value = (long) heapBuffer.getInt(); // child
					value &= 0xFFFFFFFFL;
					heapBuffer.position(value);
					heapBuffer.read(); // parent
					nchild = (int)heapBuffer.read();
		}

		return nchild;
}
	
/**
 * Loads and caches the entry via returnHeapCache; returns -1 when it cannot be read.
 */
public int getNChildCache(long location){
		HeapCache hc=returnHeapCache(location,true);
		if(hc == null)
			return -1;
		return hc.getNumberOfChildren();
	}
	
	
	/**
	 * Returns the key-th child offset in stored order, or -1 when key is out of range. A cached
	 * HeapCache is used when present; otherwise the raf branch fills a new HeapCache with every
	 * child while scanning.
	 */
	public long getChild(long loc,int key){
		int i=0;
		long ad=0;
		long nchild=0;
		long pos=0;
		RandomAccessFile raf;
			if (this.raf != null) {
				try {
					HeapCache hc=getHeapCache(loc); 
					if(hc != null){
						return hc.getChild(key);
					}else{
						hc = new HeapCache();
						raf = this.raf;
						synchronized (raf) {
							raf.seek(loc + getHeapBaseLocation());
							hc.setAddress(read(raf));
							hc.setSize((int)read(raf));
							hc.setTotalSize(read(raf));
							hc.setNameLocation(readName(raf));
							pos = raf.readInt();
							pos &= 0xFFFFFFFFL;
							raf.seek((pos) + getHeapBaseLocation());
							hc.setChildLocation(pos);
							hc.setParentLocation(read(raf));
							nchild=read(raf);
							hc.setNumberOfChildren((int)nchild);
							hc.setChild(new long[(int)nchild]);
							ad=0;
							pos=-1;
							for (i = 0; i < nchild; i++) {
								ad=read(raf);
								hc.setChild(i,ad);
								if(key == i)
									pos=ad;
							}

							return pos;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  else 
				{
					heapBuffer.position(loc);
					heapBuffer.read(); // address
					heapBuffer.read(); // size
					heapBuffer.read(); // total
					heapBuffer.readName(); // name
					pos = (heapBuffer.getInt()) & 0xFFFFFFFFL; // child
					heapBuffer.position(pos);
					heapBuffer.read(); // parent
					nchild = heapBuffer.read(); // number of children
					
					for (i = 0; i < nchild; i++) {
						ad=heapBuffer.read();
						if(key == i)
							return ad;
					}
			}
		return -1;
	}


	/**
	 * Returns the key-th child in display order. With raf it uses a cached HeapCache or, failing
	 * that, the stored order, returning -1 when key is not below the count. The mapped branch
	 * builds the order described at getIndexOfChild, stores it in a new HeapCache holding only the
	 * child array and location, and indexes into it.
	 */
	public long getChildSorted(long loc,int key){
		int i=0;
		long ad=0;
		long nchild=0;
		long pos=0;
		long[] values=null;
		HeapCache hc=null;
		RandomAccessFile raf;
			if (this.raf != null) {
				hc=getHeapCache(loc); 
				if(hc != null){
					return hc.getChild(key);
				}else{
					hc = new HeapCache();
					raf = this.raf;
					synchronized (raf) {
						try {
							raf.seek(loc + getHeapBaseLocation());
							hc.setAddress(read(raf));
							hc.setSize((int)read(raf));
							hc.setTotalSize(read(raf));
							hc.setNameLocation(readName(raf));
							pos = raf.readInt();
							pos &= 0xFFFFFFFFL;
							raf.seek((pos) + getHeapBaseLocation());
							hc.setChildLocation(pos);
							hc.setParentLocation(read(raf));
							nchild=read(raf);
							hc.setNumberOfChildren((int)nchild);
							if(key >= nchild)
								return -1;
							ad=0;
							for (i = 0; i < nchild; i++) {
								ad=read(raf);
								if(key == i)
									return ad;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else {

				synchronized (heapBuffer) {
					heapBuffer.position(loc);
					heapBuffer.read(); // address
					heapBuffer.read(); // size
					heapBuffer.read(); // total
					heapBuffer.readName(); // name
					pos = (heapBuffer.getInt()) & 0xFFFFFFFFL; // child
					heapBuffer.position(pos);
					heapBuffer.read(); // parent
					nchild = heapBuffer.read(); // number of children
					values=new long[(int)nchild];
					
					for (i = 0; i < nchild; i++) {
						values[i]=heapBuffer.read();
					}
					
				}				

				ArrayList sameList=new ArrayList();
				ArrayList otherList=new ArrayList();
				
				for (i = 0; i < values.length; i++) {
					if(i%10 == 0)
						System.out.println("i="+i+"/"+values.length+" getParent"); 
					// getParent and getTotal each move heapBuffer, which is why values was read in
					// full beforehand; these calls cannot disturb the child list. A progress line
					// prints every tenth child.
					if(loc == getParent(values[i])) // parent 
						sameList.add(new Integer(i));
					else
						otherList.add(new Integer(i));
				}

				long[][] sameKey=new long[2][sameList.size()];
				for(i=0;i < sameList.size();i++){
					int idx=(Integer)sameList.get(i);
					sameKey[0][i]=getTotal(values[idx]);
					sameKey[1][i]=values[idx];
				}

				
				long[][] otherKey=new long[2][otherList.size()];
				for(i=0;i < otherList.size();i++){
					int idx=(Integer)otherList.get(i);
					otherKey[0][i]=getTotal(values[idx]);
					otherKey[1][i]=values[idx];
				}
				Arrays2.sort(otherKey);
				
				Arrays2.sort(sameKey);
				int j;
				for(i=0,j=sameList.size()-1;i < sameList.size();i++,j--){
					values[i]=(int)sameKey[1][j];
				}
				
				for(i=sameList.size(), j=values.length-sameList.size()-1;i < values.length;i++,j--){
					values[i]=(int)otherKey[1][j];
				}
				hc = new HeapCache();
				hc.setChild(values);
				hc.setLocation(loc);
				putHeapCache(loc,hc);
				return values[key];
			}
		return -1;
	}
	
	
	
	/**
	 * Returns the parent record offset of the entry at loc, -1 for a root, or -1 when the raf read
	 * fails; a cached parent location is used when present.
	 */
	public long getParent(long loc) {
		long pos = 0;
		RandomAccessFile raf;
		if (this.raf != null) {
			HeapCache hc=getHeapCache(loc); 
			if(hc == null){
				
				raf = this.raf;
				synchronized (raf) {
					try {
						raf.seek(loc + getHeapBaseLocation());
						read(raf); // address
						read(raf); // size
						read(raf); // total
						readName(raf); // name
						long value = (long) raf.readInt(); // child
						value &= 0xFFFFFFFFL;
						raf.seek((value) + getHeapBaseLocation());
						pos = read(raf); // parent
					} catch (Exception e) {
						e.printStackTrace();
						return -1;
					}
				}
			}else{
				pos=hc.getParentLocation();
			}
		} else {
			heapBuffer.rewind();
			heapBuffer.position(loc);
			heapBuffer.read(); // address
			heapBuffer.read(); // size
			heapBuffer.read(); // total
			heapBuffer.readName(); // name
			long child = (long) (heapBuffer.getInt()) & 0xFFFFFFFFL; // child
			heapBuffer.position(child);
			pos = heapBuffer.read(); // parent
		}

		return pos;
	}
	
	void setNumberOfEntries(int number){
		numberOfEntries=number;
	}
	
	int getNumberOfEntries(){
		return numberOfEntries;
	}
	
	/**
	 * Parses the same header as open through a FileChannel, then maps the name table, and
	 * everything after it, read-only. raf is left as it was, so when it is null later lookups use
	 * these maps with locations relative to the start of the entry section, the same values the
	 * raf path adds to heapBaseLocation.
	 */
	void openDirectBuffer(File file){
		long rd=0; // total read bytes till now
		try{
			FileInputStream fis=new FileInputStream(file);
			FileChannel fc=fis.getChannel();
			String NEW_HAV_SIGNATURE = Hav.HAV_SIGNATURE;
			int HEADER_SIZE = Hav.HEADER_SIZE;
			int i=0;
			int sigSize = NEW_HAV_SIGNATURE.length();
			int headerSizeDumpInfo=HEADER_SIZE;
			ByteBuffer header=ByteBuffer.allocateDirect(HEADER_SIZE);
			ByteBuffer signature=ByteBuffer.allocateDirect(sigSize);
			// Each channel read continues from the current file position, so signature, header,
			// leak block and dump text must be read in file order.
			fc.read(signature);
			signature.flip();
			fc.read(header);
			header.flip();
			if(header.get()==1){
				setLongAddress();
			}
			int leakLength = header.getInt();
			if(leakLength != 0){
				hi.suspectList=new long[leakLength];
				hi.suspectTotalList=new long[leakLength];
				hi.suspectNameList=new String[leakLength];
			}
			hi.setHeapSize(header.getLong());
			spos = header.getLong();
			pos = header.getLong();
			nonRoot = header.getLong();
			long baseAddress=header.getLong();
			hi.setBaseAddress(baseAddress);
			setRootChildrenLength(header.getInt());
			setNumberOfEntries(header.getInt());
			setNameTableLength(header.getInt());
			int length=header.getInt();
			long address;
			
			
			int leakNameLength=0;
			if(leakLength != 0){
				ByteBuffer leakBuffer=ByteBuffer.allocateDirect(8*2*leakLength);
				fc.read(leakBuffer);
				leakBuffer.flip();
				for(i=0; i<leakLength;i++){
					address=leakBuffer.getLong();
					hi.suspectList[i]=address;
					hi.suspectTotalList[i]=leakBuffer.getLong();
					System.out.println("leak="+address);
				}
				// Names are read one byte per channel call because only their terminators mark
				// their lengths; leakNameLength counts every byte, terminators included.
				ByteBuffer one=ByteBuffer.allocate(1);
				for(i=0; i<leakLength;i++){
					StringBuffer leakName=new StringBuffer();
					while(true){
						one.clear();
						fc.read(one);
						one.flip();
						byte c=one.get();
						leakNameLength++;
						if(c==0)break; // end of string
						leakName.append((char)c);
					}
					hi.suspectNameList[i]=leakName.toString();
				}
			}
			i=0;
			// length includes the dump terminator, so the whole field is read at once and the loop
			// stops at the zero.
			ByteBuffer dump=ByteBuffer.allocateDirect(length);
			StringBuffer sbuffer=new StringBuffer();
			fc.read(dump);
			dump.flip();
			byte b;
			while((b=dump.get()) != 0)
				sbuffer.append((char)b);
			hi.setDumpInfo(sbuffer.toString());
			System.out.println("pointerSize="+pointerSize + " addressSize="+addressSize +"headersize=" + headerSizeDumpInfo + " sigSize=" + sigSize + " spos=" + spos + " pos=" + pos + " nonRoot=" + nonRoot);
			// Same sum as in open: the file offset where the name table starts.
			headerSizeDumpInfo+=sigSize + length + leakLength*8*2 + leakNameLength;
			rd = headerSizeDumpInfo;
			stringBuffer = fc.map(FileChannel.MapMode.READ_ONLY,
					rd,
					spos);
			rd += spos;
			heapBuffer=new DirectBuffer();
			// The heap map runs to end of file, covering the entry section and the child section
			// after it.
			heapBuffer.map(fc,
					FileChannel.MapMode.READ_ONLY,
					rd,
					fc.size()-rd);
		}catch(Exception e){
			e.printStackTrace();
		}
		

	}
	
	/**
	 * Total of the entry: stored remainder plus size, taken from a cached HeapCache or from the
	 * record; -1 when the raf read fails.
	 */
	public long getTotal(long location){
		RandomAccessFile raf;
		long total = 0;

			if (this.raf != null) {
				HeapCache hc=getHeapCache(location); 
				if(hc == null){
					
					raf = this.raf;
					synchronized (raf) {
						try {
							raf.seek(location + getHeapBaseLocation());
							read(raf); // address
							long osize = read(raf); // size
							total = read(raf) + osize; // total
						} catch (Exception e) {
							e.printStackTrace();
							return -1;
						}
					}

				}else{
					return hc.getTotalSize()+hc.getSize();
				}
			} else {
				heapBuffer.position(location); 
				heapBuffer.read(); // address
				long osize=heapBuffer.read(); // size
				total=heapBuffer.read()+osize;
		}

		return total;
	}

/**
 * Size of the entry narrowed to int, from the cache or the record; -1 on a failed raf read. Sizes
 * in this format carry no array flag.
 */
public int getSize(long location){
	RandomAccessFile raf;
	long size=0;
		if (this.raf != null) {
			HeapCache hc=getHeapCache(location); 
			if(hc == null){
			
				raf = this.raf;
				synchronized (raf) {
					try {
						raf.seek(location + getHeapBaseLocation());
						read(raf); // address
						size = read(raf); // size
					} catch (Exception e) {
						e.printStackTrace();
						return -1;
					}
				}
				return (int)size;
			}else{
				return hc.getSize();
			}
		} else {
			heapBuffer.rewind();
			heapBuffer.position(location);
			heapBuffer.read(); // address
			size = heapBuffer.read(); // size
			return (int)size;
	}
}

	/**
	 * Yields the same value as getSize; here the cache check and the raf read share one try block.
	 */
	public int getActualSize(long location){
		RandomAccessFile raf;
		long size=0;
			if (this.raf != null) {
				try {
					HeapCache hc=getHeapCache(location); 
					if(hc != null){
						return hc.getSize();
					}
					raf = this.raf;
					synchronized (raf) {
						raf.seek(location + getHeapBaseLocation());
						read(raf); // address
						size = read(raf); // size
					}
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
			} else {
				heapBuffer.position(location);
				heapBuffer.read(); // address
				size=heapBuffer.read(); // size
		}
		return (int)size;
	}

	
	/**
	 * Absolute address: the stored offset plus hi.getBaseAddress(); -1 when the raf read fails.
	 */
	public long getAddress(long location){
		RandomAccessFile raf;
		long address=0;
			if (this.raf != null) {
				HeapCache hc=getHeapCache(location); 
				if(hc == null){
					try {
						raf = this.raf;
						synchronized (raf) {
							raf.seek(location + getHeapBaseLocation());
							address=read(raf)+hi.getBaseAddress();
						}
					} catch (Exception e) {
						e.printStackTrace();
						return -1;
					}
					return address;
				}else{
					
					return hc.getAddress()+hi.getBaseAddress();
				}
			} else {
				heapBuffer.rewind();
				heapBuffer.position(location);
				address=heapBuffer.read()+hi.getBaseAddress(); // address
				return address;
		}
		
	}
	
	/**
	 * Walks every entry record in file order from the heap base, storing each total in array[0]
	 * and its record offset in array[1]; both rows need hi.getTotalLength() slots. The child
	 * pointer is read and dropped, because child records sit in a separate section and the next
	 * record follows directly.
	 */
	public synchronized void readTotalToArray(long[][] array){
		long total = 0;
		long address = -1;

			try {
				synchronized (raf) {
				raf.seek(getHeapBaseLocation());
				for (int i=0; i < hi.getTotalLength(); i++) {
					address = raf.getFilePointer()-getHeapBaseLocation();
					read(raf); // address
					long osize = read(raf); // size
					total = read(raf) + osize; // total
					array[0][i] = total;
					array[1][i] = address;
					readName(raf); // name
					raf.readInt(); // child
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}

	/**
	 * Same walk, pairing each size with its record offset.
	 */
	public synchronized void readSizeToArray(long[][] array){
		long address = -1;

			try {
				synchronized (raf) {
				raf.seek(getHeapBaseLocation());
				for (int i=0; i < hi.getTotalLength(); i++) {
					address = raf.getFilePointer()-getHeapBaseLocation();
					read(raf); // address
					long osize = read(raf); // size
					array[0][i] = osize;
					array[1][i] = address;
					read(raf); // total
					readName(raf); // name
					raf.readInt(); // child
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}

	/**
	 * Same walk, pairing each absolute address (offset plus base) with its record offset.
	 */
	public synchronized void readAddressToArray(long[][] array){
		long address = -1;

			try {
				synchronized (raf) {
				raf.seek(getHeapBaseLocation());
				for (int i=0; i < hi.getTotalLength(); i++) {
					address = raf.getFilePointer()-getHeapBaseLocation();
					array[0][i]=read(raf)+hi.getBaseAddress();
					array[1][i] = address;
					read(raf); // size
					read(raf); // total
					readName(raf); // name
					raf.readInt(); // child
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}

	/**
	 * Same walk, but the child count lives in the child record, so the reader jumps there and then
	 * seeks back to currentLocation to continue with the next entry.
	 */
	public synchronized void readNChildToArray(long[][] array){
		long address = -1;
		long pos=-1;

			try {
				synchronized (raf) {
				raf.seek(getHeapBaseLocation());
				for (int i=0; i < hi.getTotalLength(); i++) {
					address = raf.getFilePointer()-getHeapBaseLocation();
					read(raf); // address
					read(raf); // size
					read(raf); // total
					readName(raf); // name
					long loc=(long)raf.readInt(); // child
					long currentLocation=raf.getFilePointer();
					raf.seek(loc+getHeapBaseLocation());
					read(raf); // parent
					long nchild=read(raf);
					array[0][i] = nchild;
					array[1][i] = address;
					raf.seek(currentLocation);

				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	
	/**
	 * Same walk, pairing each name-table offset, with both flag bits cleared, with its record
	 * offset.
	 */
	public synchronized void readNameToArray(long[][] array){
		long address = -1;

			try {
				synchronized (raf) {
				raf.seek(getHeapBaseLocation());
				for (int i=0; i < hi.getTotalLength(); i++) {
					address = raf.getFilePointer()-getHeapBaseLocation();
					read(raf); // address
					read(raf); // size
					read(raf); // total
					array[0][i] = 0x3fffffffffffffffL & readName(raf); // name
					array[1][i] = address;
					raf.readInt(); // child
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}



	
	public void setNameTableLength(int length){
		nameTableLength=length;
	}
	
	public int getNameTableLength(){
		return nameTableLength;
	}
	
	/**
	 * Reads name.length zero-terminated names in order, storing each string in name and its offset
	 * within the table in stringLocation. Offsets strictly increase, since every name takes at
	 * least its terminator, so stringLocation is sorted and loadEntries can binary-search it to
	 * map a name offset to a name index. Progress runs from 0 to 10 in the raf branch.
	 */
	public void loadName(OpenHavTask ht,String[] name,int[] stringLocation) throws Exception {
		int i = 0;
		int add = 0;
		StringBuffer sb = new StringBuffer();
		byte b;
		if (raf != null) {
			try {
				synchronized (raf) {
					raf.seek(getStringBaseLocation());
					for (i = 0; i < name.length; i++) {
						stringLocation[i] = add;
						while ((b = raf.readByte()) != 0) {
							sb.append((char) b);
						}
						name[i] = sb.toString();
						add = (int) raf.getFilePointer()
								- (int) getStringBaseLocation();
						sb.setLength(0);
						ht.setCurrent(i*10/name.length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			stringBuffer.rewind();
			for (i = 0; i < name.length; i++) {
				stringLocation[i] = add;
				while ((b = stringBuffer.get()) != 0) {
					sb.append((char) b);
				}
				name[i] = sb.toString();
				add = stringBuffer.position();
				sb.setLength(0);
			}
		}

	}

	/**
	 * Reorders child, parent, size, nameKey and total into address order. nameIndex (int
	 * addresses) is used when ile is null, and ile (long addresses) otherwise; in both, row 0
	 * holds addresses and row 1 the original entry indexes.
	 */
	public void sortEntries(OpenHavTask ht,String[] name,int[][] nameIndex,long[][] ile,
			int[] parent,long[] total,int[] size,int[] nameKey,int[][] child,int[] nameIndexResort,long[][] ilr) throws Exception {
		int i=0;
		if(ile == null){
			// Addresses are saved before sorting so nameIndexResort[i] can record where original
			// entry i ended up. That position comes from a binary search, so among equal addresses
			// any of their positions may be returned.
			int[] nameIndexLE=new int[nameIndexResort.length];
			for(i=0; i < nameIndexResort.length; i++){
				nameIndexLE[i]=nameIndex[0][i];
			}
			Arrays2.sort(nameIndex);
		
			for(i=0; i < nameIndexResort.length; i++){
				nameIndexResort[i]=Arrays.binarySearch(nameIndex[0],nameIndexLE[i]);
			}
			int[][] child2=null;
			child2=new int[parent.length][];
			for (i=0; i<parent.length;i++) {
				child2[i]=child[i];
			}
			// After sorting, nameIndex[1][i] is the original index of the entry now at position i,
			// so each array is gathered from a copy as new[i] = old[nameIndex[1][i]]. Parent and
			// child values are still record offsets at this point; convertChildrenParent maps them
			// to sorted indexes.
			for (i=0; i<parent.length;i++)
				child[i]=child2[nameIndex[1][i]];
			child2=null;
			int[] array=new int[parent.length];
			System.arraycopy(parent,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				parent[i]=array[nameIndex[1][i]];
			}
			System.arraycopy(size,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				size[i]=array[nameIndex[1][i]];
			}
			System.arraycopy(nameKey,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				nameKey[i]=array[nameIndex[1][i]];
			}
			array=null;
			long[] longArray=new long[parent.length];
			System.arraycopy(total,0,longArray,0,parent.length);
			
			for (i=0; i<parent.length;i++) {
				total[i]=longArray[nameIndex[1][i]];
			}
			array=null;
			longArray=null;
		}else{
			long[] beforeKey=new long[nameIndexResort.length];
			for(i=0; i < nameIndexResort.length; i++){
				beforeKey[i]=ile[0][i];
			}
			Arrays2.sort(ile);
		
			for(i=0; i < nameIndexResort.length; i++){
				nameIndexResort[i]=Arrays.binarySearch(ile[0],beforeKey[i]);
			}
			int[][] child2=null;
			child2=new int[parent.length][];
			for (i=0; i<parent.length;i++) {
				child2[i]=child[i];
			}
			for (i=0; i<parent.length;i++)
				child[i]=child2[(int)ile[1][i]];
			child2=null;
			int[] array=new int[parent.length];
			System.arraycopy(parent,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				parent[i]=array[(int)ile[1][i]];
			}
			System.arraycopy(size,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				size[i]=array[(int)ile[1][i]];
			}
			System.arraycopy(nameKey,0,array,0,parent.length);
			for (i=0; i<parent.length;i++) {
				nameKey[i]=array[(int)ile[1][i]];
			}
			array=null;
			long[] longArray=new long[parent.length];
			System.arraycopy(total,0,longArray,0,parent.length);
			
			for (i=0; i<parent.length;i++) {
				total[i]=longArray[(int)ile[1][i]];
			}
			array=null;
			longArray=null;

		}
	}

	/**
	 * Reads every entry record, and its child record, from raf into the caller's arrays, one entry
	 * per iteration; it does nothing when raf is null. Per entry: loc[0] its record offset and
	 * loc[1] its address; nameIndex or ie row 0 the address and row 1 the index i; size with the
	 * array flag in bit 31; total as remainder plus size; nameIndexLE the name index, with the
	 * class flag in bit 31; parent and child as record offsets.
	 */
	public void loadEntries(OpenHavTask ht, String[] name,int[] stringLocation,int[][] nameIndex, long[][] ie,
			int[] size, long[] total, int[] parent,int[] nameIndexLE,int[][] child,long[][] loc) throws Exception {
		// ie is used for addresses wider than 32 bits, nameIndex otherwise
		int i;
		if (raf != null) {
			try {
				long pos;
				long oname;
				int nchild;
				int listLength=hi.getTotalLength();
				pos=getHeapBaseLocation();
				i=0;
				while (i < listLength) {
					// Progress runs from 10 to 80.
					ht.setCurrent(10+i*70/listLength);
					// Thread.interrupted clears the flag. returnHeapCache interrupts
					// hi.backgroundThread before locking raf, so when this loop runs on that
					// thread the one-second pause outside the raf lock lets that lookup proceed.
					// wait needs this object's monitor, hence the synchronized block.
					if(Thread.interrupted()){
						synchronized(this){
							try{
								wait(1000);
							}catch(Exception e){
								if(!(e instanceof InterruptedException))
									e.printStackTrace();
							}
						}
					}
					synchronized (raf) {
						raf.seek(pos);
						loc[0][i]=raf.getFilePointer()-getHeapBaseLocation();
						if(ie == null){
							nameIndex[0][i]=(int)read(raf);
							nameIndex[1][i]=i;
							loc[1][i]=nameIndex[0][i];
						}else{
							ie[0][i]=read(raf);
							ie[1][i]=i;
							loc[1][i]=ie[0][i];
						}
						size[i]=(int)read(raf);
						total[i]=read(raf)+size[i];
						oname=readName(raf);
						if((oname & 0x8000000000000000L) == 0x8000000000000000L){ // array
							size[i] |= 0x80000000;
						}
						// A binary search over the sorted stringLocation maps the name offset to
						// its name index; an offset that is not present gives a negative insertion
						// result.
						int key=Arrays.binarySearch(stringLocation,(int)(oname & 0x3FFFFFFFFFFFFFFFL));
						nameIndexLE[i]=key;
						if((oname & 0x4000000000000000L) == 0x4000000000000000L){ // class
							nameIndexLE[i] |= 0x80000000;
						}
						if(key == -1)
							System.out.println("Key not found "+(oname & 0x7FFFFFFFFFFFFFFFL));
						// Reading the child pointer leaves the file pointer at the next entry
						// record, saved in pos before jumping to the child record.
						long childLocation=raf.readInt() & 0xFFFFFFFFL; // child
						pos=raf.getFilePointer();
						raf.seek(childLocation+getHeapBaseLocation());
						parent[i]=(int)read(raf);
						nchild=(int)read(raf);
						if(nchild > 0){
							child[i]=new int[nchild];
							for(int j=0;j<nchild;j++){
								child[i][j]=(int)read(raf);
							}
						}
						i++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	
	/**
	 * Replaces record offsets in parent and child with entry indexes in address-sorted order.
	 * child2 must hold record offsets in row 0, ascending, with matching addresses in row 1, as
	 * loadEntries fills loc. Each offset is found in row 0, its address is found in nameIndex[0]
	 * or big[0], and that position is stored. For example, parent offset 120 at child2 position 5
	 * with address 0x3000, found at position 2 of the sorted addresses, becomes 2. Roots (-1)
	 * stay; failed lookups print and keep the old value.
	 */
	public void convertChildrenParent(OpenHavTask ht,int[][] child,int[] parent,long[][] child2,int[][] nameIndex,long[][] big) throws Exception {
		int i=0;
		int j=0;
		int listLength = hi.getTotalLength();
		
		if(big == null){
			for(i=0; i < listLength; i++){
				// Progress runs from 80 to 100.
				ht.setCurrent(i*20/listLength+80);
				if(parent[i] != -1){
					int idx=Arrays.binarySearch(child2[0], parent[i]);
					if(idx >= 0){
						idx=Arrays.binarySearch(nameIndex[0], (int)child2[1][idx]);
						if(idx >= 0){
							parent[i]=idx;
						}else{
							System.out.println("Error II:convertChildrenParent");
						}
						
					}else{
						System.out.println("Error I:convertChildrenParent");
					}
				}
				if(child[i] != null){
					for(j=0; j < child[i].length; j++){
						int idx=Arrays.binarySearch(child2[0], child[i][j]);
						if(idx >= 0){
							idx = Arrays.binarySearch(nameIndex[0], (int)child2[1][idx]);
							if(idx >= 0){
								child[i][j]=idx;
							}else{
								System.out.println("Error II child :convertChildrenParent");
							}

						}else{
							System.out.println("Error I child :convertChildrenParent");
						}
					}
				}
			}
		}else{
			for(i=0; i < listLength; i++){
				ht.setCurrent(i*20/listLength+80);
				if(parent[i] != -1){
					int idx=Arrays.binarySearch(child2[0], parent[i]);
					if(idx >= 0){
						idx=Arrays.binarySearch(big[0], child2[1][idx]);
						if(idx >= 0){
							parent[i]=idx;
						}else{
							System.out.println("Error II:convertChildrenParent");
						}
						
					}else{
						System.out.println("Error I:convertChildrenParent");
					}
				}
				if(child[i] != null){
					for(j=0; j < child[i].length; j++){
						int idx=Arrays.binarySearch(child2[0], child[i][j]);
						if(idx >= 0){
							idx = Arrays.binarySearch(big[0], child2[1][idx]);
							if(idx >= 0){
								child[i][j]=idx;
							}else{
								System.out.println("Error II child :convertChildrenParent");
							}

						}else{
							System.out.println("Error I child :convertChildrenParent");
						}
					}
				}
			}
		}
	}
	/**
	 * Same reads as loadEntries, but into flat arrays (ie, or large for wide addresses) and
	 * without progress. Its mapped branch walks heapBuffer with the DirectBuffer decoders and
	 * prints trace lines for the first ten entries and every 100000th.
	 */
	public void loadEntriesORG(String[] name,int[] stringLocation,int[] ie, long[] large, int[] size,
			long[] total, int[] parent,int[] nameIndexLE,int[][] child, long[] loc) throws Exception {
		// large is used for addresses wider than 32 bits, ie otherwise
		int i;
		if (raf != null) {
			try {
				long pos;
				long oname;
				int nchild;
				pos=getHeapBaseLocation();
				i=0;
				while (i < hi.getTotalLength()) {
					if(Thread.interrupted()){
						synchronized(this){
							try{
								wait(1000);
							}catch(Exception e){
								if(!(e instanceof InterruptedException))
									e.printStackTrace();
							}
						}
					}
					synchronized (raf) {
						raf.seek(pos);
						loc[i]=raf.getFilePointer()-getHeapBaseLocation();
						if(large == null){
							ie[i]=(int)read(raf);
						}else{
							large[i]=read(raf);
						}
						size[i]=(int)read(raf);
						total[i]=read(raf)+size[i];
						oname=readName(raf);
						if((oname & 0x8000000000000000L) == 0x8000000000000000L){ // array
							size[i] |= 0x80000000;
						}
						int key=Arrays.binarySearch(stringLocation,(int)(oname & 0x3FFFFFFFFFFFFFFFL));
						nameIndexLE[i]=key;
						if((oname & 0x4000000000000000L) == 0x4000000000000000L){ // class
							nameIndexLE[i] |= 0x80000000;
						}
						if(key == -1)
							System.out.println("Key not found "+(oname & 0x7FFFFFFFFFFFFFFFL));
						long childLocation=raf.readInt() & 0xFFFFFFFF; // child
						pos=raf.getFilePointer();
						raf.seek(childLocation+getHeapBaseLocation());
						parent[i]=(int)read(raf);
						nchild=(int)read(raf);
						if(nchild > 0){
							child[i]=new int[nchild];
							for(int j=0;j<nchild;j++){
								child[i][j]=(int)read(raf);
							}
						}
						i++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			heapBuffer.rewind();
			
			long oname;
			long pos=0;
			int nchild;
			i=0;
			while (i < hi.getTotalLength()) {
				if(Thread.interrupted()){
					synchronized(this){
						try{
							wait(1000);
						}catch(Exception e){
							if(!(e instanceof InterruptedException))
								e.printStackTrace();
						}
					}
				}
				synchronized (heapBuffer) {
					// pos tracks the next entry record, because each iteration jumps away to the
					// child record.
					heapBuffer.setPosition(pos);
					loc[i]=heapBuffer.position();
					if(i < 10)
						System.out.println("start "+heapBuffer.getPosition());
					
					if(large == null){
						ie[i]=(int)heapBuffer.read();
						if(i < 10)
							System.out.print("Loading i="+i+ " address="+ie[i]);
					}else{
						large[i]=heapBuffer.read();
						if(i < 10)
							System.out.print("Loading i="+i+ " address="+large[i]);
					}
					if(i < 10)
						System.out.println("address "+heapBuffer.getPosition());
					size[i]=(int)heapBuffer.read();
					if(i < 10)
						System.out.println("size "+heapBuffer.getPosition());
					total[i]=heapBuffer.read()+size[i];
					if(i < 10)
						System.out.println("total "+heapBuffer.getPosition());
					oname=heapBuffer.readName();
					if(i < 10)
						System.out.println("name "+heapBuffer.getPosition());
					if((oname & 0x8000000000000000L) == 0x8000000000000000L){ // array
						size[i] |= 0x80000000;
					}
					int key=Arrays.binarySearch(stringLocation,(int)(oname & 0x3FFFFFFFFFFFFFFFL));
					nameIndexLE[i]=key;
					if((oname & 0x4000000000000000L) == 0x4000000000000000L){ // class
						nameIndexLE[i] |= 0x80000000;
					}
					if(key == -1)
						System.out.println("Key not found "+(oname & 0x7FFFFFFFFFFFFFFFL));
					long childLocation=heapBuffer.getInt() & 0xFFFFFFFF; // child
					if(i < 10)
						System.out.println("ad "+childLocation);
					pos=heapBuffer.getPosition();
					heapBuffer.position(childLocation);
					parent[i]=(int)heapBuffer.read();
					if(i < 10)
						System.out.println("parent "+heapBuffer.getPosition());
					nchild = (int) heapBuffer.read();
					if(i < 10)
						System.out.println("nchild "+heapBuffer.getPosition());
					if(i < 10)
						System.out.println(" size="+size[i]+ " total="+total[i]+" name="+oname+" parent="+parent[i]+" nChild="+nchild);
					if(i%100000==0)
						System.out.println("Loading i="+i+"/"+hi.getTotalLength());
					if (nchild > 0) {
						child[i]=new int[nchild];
						for (int j = 0; j < nchild; j++) {
							child[i][j] = (int)heapBuffer.read();
						}
					}
					i++;
				}
				
			}
		}
	}

	/**
	 * Reads the fixed-width layout written by save from heapBuffer using the width helpers, so the
	 * width fields must match the file. Records are contiguous (address, size, total, name,
	 * parent, child count, child pointers), so the next record starts at the position after the
	 * last child pointer.
	 */
	public void loadEntriesOrg(String[] name,int[] stringLocation,int[] ie, long[] large, int[] size,
			long[] total, int[] parent,int[] nameIndexLE,int[][] child, long[] loc) {
		heapBuffer.rewind();
		long ooname;
		long pos=0;
		int nchild;
		int i=0;
		while (i < hi.getTotalLength()) {
			if(Thread.interrupted()){
				synchronized(this){
					try{
						wait(1000);
					}catch(Exception e){
						if(!(e instanceof InterruptedException))
							e.printStackTrace();
					}
				}
			}
			synchronized (heapBuffer) {
				heapBuffer.setPosition(pos);
				loc[i]=heapBuffer.position();
				if(i < 10)
					System.out.println("start "+heapBuffer.getPosition());
				if(large == null){
					ie[i]=(int)readAddress();
					if(i < 10)
						System.out.print("Loading i="+i+ " address="+ie[i]);
				}else{
					large[i]=readAddress();
					if(i < 10)
						System.out.print("Loading i="+i+ " address="+large[i]);
				}
				if(i < 10)
					System.out.println("address "+heapBuffer.getPosition());
				size[i]=readSizeInt();
				if(i < 10)
					System.out.println("size "+heapBuffer.getPosition());
				total[i]=readTotal();
				if(i < 10)
					System.out.println("total "+heapBuffer.getPosition());
				ooname=readName2();
				if(i < 10)
					System.out.println("name "+heapBuffer.getPosition());
				// A negative name value means the class flag was set; the flag is cleared for the
				// search and put back as bit 31 of the name index.
				if(ooname < 0)
					nameIndexLE[i]=Arrays.binarySearch(stringLocation, (int)(ooname&0x7fffffffffffffffL)) | 0x80000000;
				else
					nameIndexLE[i]=Arrays.binarySearch(stringLocation, (int)ooname);
				parent[i] = (int) readParent();
				if(i < 10)
					System.out.println("parent "+heapBuffer.getPosition());
				nchild = (int) readNChild();
				if(i < 10)
					System.out.println("nchild "+heapBuffer.getPosition());
				if(i < 10)
					System.out.println(" size="+size[i]+ " total="+total[i]+" name="+ooname+" parent="+parent[i]+" nChild="+nchild);
				if(i%100000==0)
					System.out.println("Loading i="+i+"/"+hi.getTotalLength());
				if (nchild > 0) {
					child[i]=new int[nchild];
					for (int j = 0; j < nchild; j++) {
						child[i][j] = readPointer();
					}
				}
				
				pos= heapBuffer.getPosition();
				i++;
			}
		}
	}

	/**
	 * Records the start offset of each fixed-width record by stepping over every field in the
	 * order save writes them.
	 */
	private synchronized void loadPointers(long[] pointers) {
		heapBuffer.rewind();
		for (int i = 0; i < hi.getTotalLength(); i++) {
			pointers[i] = heapBuffer.position();
			readAddress();
			skipSize();
			readTotal();
			skipName();
			readParent();
			skipChild();
		}
	}

	/**
	 * Linear scan of entry records for one whose stored address equals address. Stored addresses
	 * are offsets from the base, so callers must pass that form. Returns the record offset, or -1
	 * when nothing matches or a read fails.
	 */
	public long getLocationFromAddress(long address) {
		if (raf != null) {
			synchronized (raf) {
				try {
					raf.seek(getHeapBaseLocation());
					for (int i = 0; i < hi.getHav().getNumberOfEntries(); i++) {
						long location = raf.getFilePointer() - getHeapBaseLocation();
						if (read(raf) == address)
							return location;
						read(raf); // size
						read(raf); // total
						readName(raf); // name
						raf.readInt(); // child
					}
					return -1;
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
			}
		}
		synchronized (heapBuffer) {
			heapBuffer.rewind();
			for (int i = 0; i < hi.getHav().getNumberOfEntries(); i++) {
				if (heapBuffer == null || hi == null)
					return -1;
				long location = heapBuffer.position();
				if (heapBuffer.read() == address)
					return location;
				heapBuffer.read(); // size
				heapBuffer.read(); // total
				heapBuffer.readName(); // name
				heapBuffer.getInt(); // child
			}
			return -1;
		}
	}
	
	public void setStringBaseLocation(long l){
		this.stringBaseLocation = l;
	}

	public long getStringBaseLocation(){
		return stringBaseLocation;
	}
	
	public void setHeapBaseLocation(long l){
		this.heapBaseLocation = l;
	}

	public long getHeapBaseLocation(){
		return heapBaseLocation;
	}
	
	
	public HeapCache getHeapCache(long key){
		HeapCache hc = (HeapCache)heapCache.get(new Long(key));
		if(hc != null)
			return hc;
		else
			return null;
	}
	
	public String getNameCache(long key){
		String str=(String)nameCache.get(new Long(key));
		if(str != null)
			return str;
		else
			return null;
	}
	
	/**
	 * Puts lock the table object; Hashtable methods are synchronized in any case.
	 */
	public void putHeapCache(long key,HeapCache value){
		synchronized(heapCache){
			heapCache.put(new Long(key),value);
		}
	}
	
	public void putNameCache(long key,String str){
		synchronized(nameCache){
			nameCache.put(new Long(key),str);
		}
	}
	
	public void setLongAddress(boolean b){
		this.isLongAddress=b;
	}

	public void setLongAddress(){
		this.isLongAddress=true;
	}

	public boolean isLongAddress(){
		return isLongAddress;
	}
	
	/**
	 * Returns the cached entry for location, or else reads it in full (fields, parent, count and
	 * every child offset) into a new HeapCache, storing it when cache is true. Before locking raf
	 * it interrupts hi.backgroundThread, if that thread is set and not already interrupted, so a
	 * loader loop like loadEntries pauses. Any failure, including raf being null, yields null.
	 */
	public HeapCache returnHeapCache(long location,boolean cache){
		HeapCache hc=null;
		HeapCache hCache=getHeapCache(location); 
		if(hCache!=null)
			return hCache;
		hc = new HeapCache();
		if(hi.backgroundThread != null && !hi.backgroundThread.isInterrupted())
			hi.backgroundThread.interrupt();
		try{
		synchronized (raf) {
			long childValue;
			raf.seek(location + getHeapBaseLocation());
			hc.setAddress(read(raf)); // address
			hc.setSize((int)read(raf)); // size
			hc.setTotalSize(read(raf)); // total
			hc.setNameLocation(readName(raf)); // name

			childValue = (long) raf.readInt() & 0xFFFFFFFFL; // child
			raf.seek((childValue) + getHeapBaseLocation());
			hc.setChildLocation(childValue);
			hc.setParentLocation(read(raf)); // parent
			long nchildLong=read(raf); // number of children
			int nChild;
			nChild=(int)nchildLong;
			hc.setNumberOfChildren(nChild);
			hc.setChild(new long[nChild]);
			long address=0;
			int i;
			for (i = 0; i < nChild; i++) {
				address=read(raf);
				hc.setChild(i,address);
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
		if(hc == null)
			return null;
		hc.setLocation(location);
		if(cache)
			putHeapCache(location,hc);
		return hc;
	}

	/**
	 * Same read as returnHeapCache, but it stops after the first child offset: the remaining slots
	 * of the child array stay 0, and the result is not stored in the cache.
	 */
	public HeapCache returnHeapCacheFirstChild(long location,boolean cache){
		HeapCache hc=null;
		HeapCache hCache=getHeapCache(location); 
		if(hCache!=null)
			return hCache;
		hc = new HeapCache();
		if(hi.backgroundThread != null && !hi.backgroundThread.isInterrupted())
			hi.backgroundThread.interrupt();
		try{
		synchronized (raf) {
			long childValue;
			raf.seek(location + getHeapBaseLocation());
			hc.setAddress(read(raf)); // address
			hc.setSize((int)read(raf)); // size
			hc.setTotalSize(read(raf)); // total
			hc.setNameLocation(readName(raf)); // name

			childValue = (long) raf.readInt() & 0xFFFFFFFFL; // child
			raf.seek((childValue) + getHeapBaseLocation());
			hc.setChildLocation(childValue);
			hc.setParentLocation(read(raf)); // parent
			long nchildLong=read(raf); // number of children
			int nChild;
			nChild=(int)nchildLong;
			hc.setNumberOfChildren(nChild);
			hc.setChild(new long[nChild]);
			long address=0;
			int i;
			for (i = 0; i < nChild; i++) {
				if(i==1)
					break;
				address=read(raf);
				hc.setChild(i,address);
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
		if(hc == null)
			return null;
		hc.setLocation(location);
		return hc;
	}

	/**
	 * Same read, but it stops after the parent pointer, leaving the child count and child array
	 * unset; only the scalar fields, the name and the parent are meaningful.
	 */
	public HeapCache returnHeapCacheNoChild(long location,boolean cache){
		HeapCache hc=null;
		HeapCache hCache=getHeapCache(location); 
		if(hCache!=null)
			return hCache;
		hc = new HeapCache();
		if(hi.backgroundThread != null && !hi.backgroundThread.isInterrupted())
			hi.backgroundThread.interrupt();
		try{
		synchronized (raf) {
			long childValue;
			raf.seek(location + getHeapBaseLocation());
			hc.setAddress(read(raf)); // address
			hc.setSize((int)read(raf)); // size
			hc.setTotalSize(read(raf)); // total
			hc.setNameLocation(readName(raf)); // name

			childValue = (long) raf.readInt() & 0xFFFFFFFFL; // child
			raf.seek((childValue) + getHeapBaseLocation());
			hc.setChildLocation(childValue);
			hc.setParentLocation(read(raf)); // parent
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
		if(hc == null)
			return null;
		hc.setLocation(location);
		if(cache)
			putHeapCache(location,hc);
		return hc;
	}
	
	

}
