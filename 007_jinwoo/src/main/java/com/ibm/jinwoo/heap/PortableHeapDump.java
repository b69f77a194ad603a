/*
 * Reads a portable heap dump file in two passes, entirely inside the String constructor. The first
 * pass checks the magic string and version, reads the header totals, hash randoms and SDK version,
 * then walks every record to count nodes while skipping reference lists. The second pass reopens
 * the file, skips the header and decodes each record again, turning reference deltas into absolute
 * addresses. Both passes share the stream, `lastAddress` (each record's address is a signed delta
 * from the previous one, in 8-byte units), the four-slot class address ring, and `dumpFlags`,
 * whose bits pick word width and hash format.
 */
package com.ibm.jinwoo.heap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

public class PortableHeapDump {

	/**
	 * Eight entries, matching the 0 to 7 range of the 3-bit type field taken from primitive array
	 * records.
	 */
	public static final String[] types = {"bool", "char", "float", "double", "byte", "short", "int", "long"};

	/**
	 * Record tags, compared only when bits 5 to 7 of a record tag byte are all clear.
	 */
	public static final int START_OF_HEADER     = 1;
	public static final int START_OF_DUMP       = 2;
	public static final int END_OF_DUMP         = 3;
	public static final int LONG_OBJECT_RECORD  = 4;
	public static final int OBJECT_ARRAY_RECORD = 5;
	public static final int CLASS_RECORD        = 6;
	public static final int PRIMITIVE_ARRAY_RECORD = 7;

	/**
	 * Header sub-tags. They reuse the values 1 to 4 but are only compared inside the header loops.
	 */
	public static final int TOTALS = 1;
	public static final int END_OF_HEADER = 2;
	public static final int HASHCODE_RANDOMS = 3;
	public static final int FULL_VERSION = 4;

	DataInputStream dis;
	String sdkFullVersion;

	int version, dumpFlags;
	boolean dbg = false;
	int totalObjects, totalRefs, random1, random2;

	/**
	 * Ring of the four most recent class addresses. Medium and long object records write to it,
	 * and short objects read from it by a 2-bit index.
	 */
	long[] classAddressCache = new long[4];
	/**
	 * Base for every relative address. It is reset to 0 before the second pass so deltas replay
	 * from the same start.
	 */
	long lastAddress;
	int classAddressCacheIndex;

	public PortableHeapDump() {
	}

	public PortableHeapDump(String phdFile) {

		int tag;
		long address=0, gap=0, hashCode, superAddress, instanceSize, length, classAddress;

		int flags, numRefs, refsSize;

		long[] refs = null;
		String s;
		int type, size;
		boolean EOF;
		long totalNodes=0;

		try {
			FileInputStream fis = new FileInputStream(phdFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);

			// phd files start with the string "portable heap dump"
			s = dis.readUTF();
			// readUTF consumes a 2-byte length prefix before the text, so the magic must have been
			// written the same way.
			if (s.equals("portable heap dump")) {
				version = dis.readInt(); // next four bytes for phd file are version #
				if (dbg) System.out.println("version: " + version);
				// Only version 4 is accepted; any other value aborts before the flags are read.
				if (version != 4) throw new Error("unexpected version: " + version);

				// next four bytes for phd file are flags
				dumpFlags = dis.readInt();

				// State machine deals with header
				tag = dis.readUnsignedByte();

				if(tag!=START_OF_HEADER)
					throw new Error("Cannot find header. Corrupted phd file");

				// Loops until END_OF_HEADER. An unknown sub-tag aborts, because its payload length
				// cannot be known.
				do {
					tag = dis.readUnsignedByte();

					switch(tag) {
					case TOTALS:
						totalObjects = dis.readInt();
						totalRefs = dis.readInt();
						if(dbg){
							System.out.println("read totalObjecs : " + totalObjects + " totalRefs: " + totalRefs);
						}
						 
						break;
                    
					case END_OF_HEADER:
						if(dbg) System.out.println("read end of header tag");
						break;

					case HASHCODE_RANDOMS:
						random1 = dis.readInt();
						random2 = dis.readInt();
						if(dbg) System.out.println("read hashcodes tag :"+random1+" and "+random2);
						break;

					case FULL_VERSION:
						sdkFullVersion = dis.readUTF();
						if(dbg) System.out.println("read full version tag, version = "+sdkFullVersion);
						break;

					default:
						throw new Error("unrecognized tag: "+tag);
					}
				} while(tag != END_OF_HEADER); 

				// From END_OF_HEADER throws away the start_of_dump to get main data
				tag = dis.readUnsignedByte();
				if(tag != START_OF_DUMP) throw new Error("Cannot find dump. Corrupted phd file");
				if(dbg) System.out.println("read start of dump tag");

				EOF=false;
				while(!EOF) {
					tag = dis.readUnsignedByte();
					if(dbg) System.out.println("read tag " + Integer.toHexString(tag));

					// short object
					if((tag & 0x80) != 0) {
						tag &= 0x7f;
						numRefs = (tag >> 3) & 3;
						refsSize = tag & 3;

						address = getRelativeAddress((tag >> 2) & 1);
						hashCode = getHashCode(address, 0);
						skipRefs(numRefs, refsSize);
						totalNodes++;

						// medium object
					} else if((tag & 0x40) != 0) {
						tag &= 0x3f;
						numRefs = tag >> 3;
						refsSize = tag & 3;

						address = getRelativeAddress((tag >> 2) & 1);

						// read class address
						classAddress = readWord();
						// Each write advances the index modulo 4, so the fifth class seen
						// overwrites slot 0.
						classAddressCache[classAddressCacheIndex] = classAddress;
						classAddressCacheIndex =
							(classAddressCacheIndex + 1) % 4;

						hashCode = getHashCode(address, 0);
						skipRefs(numRefs, refsSize);
						totalNodes++;
						// primitive array
					} else if((tag & 0x20) != 0 ) {
						type = (tag >> 2) & 7;
						size = tag & 3;

						address = getRelativeAddress(size);

						// Length width follows the same code: 0 is 1 byte, 1 is 2, 2 is 4, and 3
						// is 8 bytes cast to int.
						if(size==0) length = dis.readUnsignedByte();
						else if(size==1) length = dis.readUnsignedShort();
						else if(size==2) length = dis.readInt();
						else length = (int) dis.readLong();

						hashCode = getHashCode(address, 0);
						totalNodes++;
						if(dbg) System.out.println("" + Long.toHexString(address) +
								": primitive array of length " + length);

					} else {
						switch (tag) {

						// object array record
						case OBJECT_ARRAY_RECORD:
							// Bits 6 to 7 give the address delta width, bits 4 to 5 the ref width,
							// and bit 1 whether a stored hash follows.
							flags = dis.readUnsignedByte();
							address = getRelativeAddress((flags >> 6) & 3);

							// read class address
							classAddress = readWord();

							hashCode = getHashCode(address, flags & 2);

							numRefs = dis.readInt();
							refsSize = (flags >> 4) & 3;

							if(dbg) System.out.println("" + Long.toHexString(address) +
									": object array, num refs = " + numRefs);

							skipRefs(numRefs, refsSize);
							totalNodes++;
							break;

						case CLASS_RECORD:
							flags = dis.readUnsignedByte();

							address = getRelativeAddress((flags >> 6) & 3);

							instanceSize = dis.readInt();
							// Class records mark a stored hash with bit 3 rather than bit 1.
							hashCode = getHashCode(address, flags & 8);
							superAddress = readWord();

							if(dbg) { 
								System.out.println("" + Long.toHexString(address) + 
										": class flags = " + Integer.toHexString(flags) +
										" instanceSize = " + instanceSize +
										" hashCode = " + Integer.toHexString((int) hashCode) +
										" superAddress = " + Long.toHexString(superAddress));
							}

							s = dis.readUTF();
							if(dbg) {
								System.out.println("" + Long.toHexString(address) +
										": class " + s);
							}

							numRefs = dis.readInt();
							refsSize = (flags >> 4) & 3;
							skipRefs(numRefs, refsSize);
							totalNodes++;
							break;

						case LONG_OBJECT_RECORD:
							flags = dis.readUnsignedByte();

							address = getRelativeAddress((flags >> 6) & 3);

							// read class address
							classAddress = readWord();
							classAddressCache[classAddressCacheIndex] = classAddress;
							classAddressCacheIndex =
								(classAddressCacheIndex+1) % 4;

							hashCode = getHashCode(address, flags & 2);

							numRefs = dis.readInt();
							refsSize = (flags >> 4) & 3;

							if(dbg) System.out.println("" + Long.toHexString(address) +
									": long object, hash code = " + Integer.toHexString((int) hashCode) +
									" flags = " + Integer.toHexString(flags) +
									" class = " + Long.toHexString(classAddress) +
									" numRefs = " + numRefs);

							skipRefs(numRefs, refsSize);
							totalNodes++; 
							break;

						case PRIMITIVE_ARRAY_RECORD:
							flags = dis.readUnsignedByte();
							// The top three bits are the type. Bit 4 chooses between a byte delta
							// with a byte length and a word delta with a word length.
							type = flags >>> 5;

							if((flags & 0x10) == 0) {
								// The delta is read directly here, so this path does not go
								// through getRelativeAddress.
								address = lastAddress +
								(dis.readByte()<<3);
								length = dis.readUnsignedByte();
							} else {
								address = lastAddress +
								(readWord()<<3);
								length = (int) readWord();
							}

							hashCode = getHashCode(address, flags & 2);
							totalNodes++;

							if(dbg) System.out.println("" + Long.toHexString(address) +
									": primitive array");
							break;

						case END_OF_DUMP:
							EOF=true;
							break;

						default:
							throw new Error("unexpected tag: " + tag);
						}
					}

					// Updated after every record; for END_OF_DUMP, address still holds the
					// previous record's value.
					lastAddress = address;
				} //while(!EOF)
				System.out.println("TotalNodes : " + totalNodes);
			}
			else
				throw new Error("bad header in "+phdFile+"!");

			// The second time read and allocate memory
			dis.close();
			// The second pass restarts from byte 0, and the counters are reset because every
			// address and cache slot depends on replaying the records in order.
			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(phdFile)));
			lastAddress = 0;
			classAddressCacheIndex = 0;

			EOF=false;
			skipHeader(dis);

			while(!EOF) {
				tag = dis.readUnsignedByte();
				if(dbg) System.out.println("read tag " + Integer.toHexString(tag));

				// short object
				if((tag & 0x80) != 0) {
					tag &= 0x7f;
					// Bits 5 to 6 of the masked tag select a cache slot. This is only meaningful
					// once earlier medium or long records have filled that slot during this pass.
					classAddress = classAddressCache[tag >> 5];
					numRefs = (tag >> 3) & 3;
					refsSize = tag & 3;

					address = getRelativeAddress((tag >> 2) & 1);
					hashCode = getHashCode(address, 0);
					// References are resolved against this object's own address, not lastAddress.
					refs = readRefs(address, numRefs, refsSize);

					if(dbg) System.out.println("" + Long.toHexString(address) + 
							": short object, " +
							"class = " + Long.toHexString(classAddress));

					// medium object
				} else if ( (tag & 0x40) != 0) {
					tag &= 0x3f;
					numRefs = tag >> 3;
					refsSize = tag & 3;

					address = getRelativeAddress((tag >> 2) & 1);

					// read class address
					classAddress = readWord();
					classAddressCache[classAddressCacheIndex] = classAddress;
					classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;

					hashCode = getHashCode(address, 0);
					refs = readRefs(address, numRefs, refsSize);

					if(dbg) System.out.println("" + Long.toHexString(address) + ": medium object");

					// primitive array
				} else if( (tag & 0x20) != 0 ) {
					type = (tag >> 2) & 7;
					size = tag & 3;

					address = getRelativeAddress(size);

					if(size==0) length = dis.readUnsignedByte();
					else if(size==1) length = dis.readUnsignedShort();
					else if(size==2) length = dis.readInt();
					else length = (int) dis.readLong();

					hashCode = getHashCode(address, 0);
					if(dbg) System.out.println("" + Long.toHexString(address) + ": primitive array of length " + length);
				} else {

					switch (tag) {

					// long object
					case LONG_OBJECT_RECORD:
						flags = dis.readUnsignedByte();

						address = getRelativeAddress((flags >> 6) & 3);

						// read class address
						classAddress = readWord();
						classAddressCache[classAddressCacheIndex] = classAddress;
						classAddressCacheIndex = (classAddressCacheIndex+1) % 4;

						hashCode = getHashCode(address, flags & 2);

						numRefs = dis.readInt();
						refsSize = (flags >> 4) & 3;

						if(dbg) System.out.println("" + Long.toHexString(address) +
								": long object, hash code = " + Integer.toHexString((int) hashCode) +
								" flags = " + Integer.toHexString(flags) +
								" class = " + Long.toHexString(classAddress) +
								" numRefs = " + numRefs);

						refs = readRefs(address, numRefs, refsSize);
						break;

						// object array record
					case OBJECT_ARRAY_RECORD:
						flags = dis.readUnsignedByte();

						address = getRelativeAddress((flags >> 6) & 3);

						// read class address
						classAddress = readWord();

						hashCode = getHashCode(address, flags & 2);

						numRefs = dis.readInt();
						refsSize = (flags >> 4) & 3;

						if(dbg) System.out.println("" + Long.toHexString(address) + ": object array, num refs = " + numRefs);

						refs = readRefs(address, numRefs, refsSize);

						break;

					case CLASS_RECORD:
						flags = dis.readUnsignedByte();

						address = getRelativeAddress((flags >> 6) & 3);

						instanceSize = dis.readInt();
						hashCode = getHashCode(address, flags & 8);
						superAddress = readWord();

						if(dbg) System.out.println("" + Long.toHexString(address) + 
								": class flags = " + Integer.toHexString(flags) +
								" instanceSize = " + instanceSize +
								" hashCode = " + Integer.toHexString((int) hashCode) +
								" superAddress = " + Long.toHexString(superAddress));

						s = dis.readUTF();
						if(dbg) System.out.println("" + Long.toHexString(address) +
								": class " + s);

						numRefs = dis.readInt();
						refsSize = (flags >> 4) & 3;
						refs = readRefs(address, numRefs, refsSize);

						break;

					case PRIMITIVE_ARRAY_RECORD:
						flags = dis.readUnsignedByte();
						type = flags >>> 5;

						if((flags & 0x10) == 0) {
							address = lastAddress +
							(dis.readByte()<<3);
							length = dis.readUnsignedByte();
						} else {
							address = lastAddress +
							(readWord()<<3);
							length = (int) readWord();
						}

						hashCode = getHashCode(address, flags & 2);
						if(dbg) System.out.println("" + Long.toHexString(address) +
								": primitive array");
						break;

					case END_OF_DUMP:
						EOF = true;
						break;

					default:
						throw new Error("unexpected tag: "+tag);
					} // switch
				}
				lastAddress = address;

			} // while(!EOF)	

		} //try

		catch (Exception e) {
			// Catches only Exception, so I/O failures such as a truncated file are printed here.
			// Format failures thrown as Error propagate out of the constructor.
			e.printStackTrace();
		}

	} // constructor

	/**
	 * Decides whether hash bytes are consumed. If dumpFlags bit 2 (value 4) is set, a 2-byte hash
	 * is always read. Otherwise a nonzero flag reads a 4-byte hash, and zero computes one from the
	 * address without touching the stream. The caller's flag therefore changes the stream
	 * position.
	 */
	int getHashCode(long address, int flags) throws Exception {
		// j9 format: hash code is always stored as a short, flags are ignored
		if((dumpFlags & 4) != 0) {
			if(dbg) System.out.println("request to getHashCode (j9)");
			return dis.readShort();
		}

		// normal behavior
		if(flags != 0) {
			if(dbg) System.out.println("request to getHashCode (sov)");
			return dis.readInt();
		} else {
			if(dbg) System.out.println("request to getHashCode (sov mangle)");
			return MANGLE(Handle2Hash(address));
		}
	}

	/**
	 * Maps width code 0 to 3 onto a signed 1, 2, 4 or 8 byte delta, multiplied by 8. For example,
	 * lastAddress 0x1000 plus byte -2 gives 0x1000 - 16 = 0xFF0. Read failures become Errors, and
	 * any code outside 0 to 3 falls through to the final throw.
	 */
	long getRelativeAddress(int flags) {
		try {
			switch(flags) {
			case 0:
				return lastAddress + (dis.readByte()<<3);
			case 1:
				return lastAddress + (dis.readShort()<<3);
			case 2:
				// The cast before the shift keeps a large 4-byte delta from overflowing int.
				return lastAddress + ((long) dis.readInt()<<3);
			case 3:
				long l = lastAddress + (dis.readLong()<<3);
			return l;
			}
		}
		catch (Exception e) {
			throw new Error("unexpected error: " + e);
		}
		// never get here, but java compiler will give error if missing
		throw new Error("impossible");
	}

	/**
	 * Drops the 3 alignment bits and truncates to int.
	 */
	int Handle2Hash(long address) {
		// right shift
		return (int) (address >>> 3);
	}

	public static void main(String[] args) {
		// load phd dump 
		new PortableHeapDump("C:\\share\\phd\\sample\\heapdump.20041214.190159.6048.phd");
	}

	int MANGLE(int hashCode) {
		// XOR with random1, rotate right by 17, XOR with random2, then an unsigned shift by 1. The
		// result always falls in 0 to 2^31 - 1.
		return (ROTATE(hashCode ^ random1, 17) ^ random2) >>> 1;
	}

	/**
	 * Returns one absolute address per reference, each being the given address plus a signed delta
	 * times 8. A negative numRefs makes the array allocation throw.
	 */
	long[] readRefs(long address, int numRefs, int refsSize) throws Exception {
		long[] refs = new long[numRefs];
		long gap = 0;

		if(dbg) System.out.println("readRefs, numRefs = " + numRefs + " refsSize = " + refsSize);

		for(int i=0; i<numRefs; i++) {
			// The 1 and 2 byte deltas are shifted as int before widening. The 4 byte delta is cast
			// first.
			if(refsSize==0) gap = dis.readByte()<<3;
			else if(refsSize==1) gap = dis.readShort()<<3;
			else if(refsSize==2) gap = (long) dis.readInt()<<3;
			else gap = dis.readLong()<<3;

			refs[i] = address + gap;
			if(dbg) System.out.println("read ref " + Long.toHexString(refs[i]) +
					" with gap " +
					Long.toHexString(gap));
		}
		return refs;
	}

	long readWord() throws Exception {
		// Bit 0 of dumpFlags selects 8-byte words. Otherwise a 4-byte int is read and
		// sign-extended.
		if((dumpFlags & 1) != 0) return dis.readLong();
		else return dis.readInt();
	}

	int ROTATE(int value, int n) {
		// Rotates right by n bits; for n = 17 this is the same as Integer.rotateRight.
		return (value>>>n) | (value<<(32-n));
	}

	/**
	 * Consumes the header without validating the magic, version or flags, relying on the first
	 * pass having checked them. It leaves the stream just past START_OF_DUMP.
	 */
	public void skipHeader(DataInputStream ds)  throws Exception {
		
		int tag;

		ds.readUTF();
		ds.readInt();
		ds.readInt();
		
		ds.readUnsignedByte();

		do{
			tag = dis.readUnsignedByte();

			switch(tag) {

			case TOTALS:
				ds.readInt();
				ds.readInt();
				break;

			case END_OF_HEADER:
				break;

			case HASHCODE_RANDOMS:
				ds.readInt();
				ds.readInt();
				break;

			case FULL_VERSION:
				ds.readUTF();
				break;

			default:
				throw new Error("unrecognized tag: "+tag);
			}
		} while(tag != END_OF_HEADER);

		tag = dis.readUnsignedByte();
		if(tag != START_OF_DUMP) throw new Error("Cannot find dump. Corrupted phd file");
		if(dbg) System.out.println("read start of dump tag");

		
	}

	/**
	 * Consumes numRefs entries of 1, 2, 4 or 8 bytes without building addresses. This keeps the
	 * first pass aligned on record boundaries.
	 */
	void skipRefs(int numRefs, int refsSize) throws Exception {
		long gap = 0;

		if(dbg) System.out.println("skipRefs, numRefs = " + numRefs + " refsSize = " + refsSize);

		for(int i=0; i<numRefs; i++) {
			if(refsSize==0) dis.readByte();
			else if(refsSize==1) dis.readShort();
			else if(refsSize==2) dis.readInt();
			else dis.readLong();
		}
	}

}
