/*
 * Presents one long byte sequence, split across fixed-size direct or file-mapped segments, as a
 * single stream with a 64-bit position. allocateDirect or map must run first to build the segment
 * array. Every read and write then goes through getCurrentBuffer, which picks segment position /
 * BUFFER_SIZE and moves that segment's own cursor to position % BUFFER_SIZE. When a value
 * straddles a boundary, getNextBuffer supplies the following segment, rewound to its start. The
 * primitive put/get methods are big-endian and advance the shared position, and write/read and
 * writeName/readName build a variable-length integer format on them whose first-byte prefix tells
 * how many bytes follow.
 */
package com.ibm.jinwoo.heap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class DirectBuffer
{
	/**
	 * Segment length of 100,000,000 bytes. Every segment but the last has exactly this length,
	 * which is what lets position / BUFFER_SIZE name the segment.
	 */
	static final int BUFFER_SIZE = 100 * 1000 * 1000;
	/**
	 * Segments in stream order; segment k covers global offsets from k*BUFFER_SIZE up to the next
	 * multiple.
	 */
	private MappedByteBuffer[] buffer; 
	/**
	 * Global read/write offset across all segments, and the cursor that counts, since each
	 * segment's own position is reset from it before use.
	 */
	private long position = 0;
	/**
	 * File offset of the first segment, recorded by map; this class only stores and returns it.
	 */
	private long fileChannelPosition = 0;
	private FileChannel fileChannel = null;
	private int numberOfBuffers = 0;

	/**
	 * Builds direct, non-file segments for bufferSize bytes and returns their count, or -1 for a
	 * size of zero or less. Example: 250,000,000 bytes gives 3 segments of 100M, 100M and 50M;
	 * exactly 100,000,000 gives one full segment. The position field is not reset here.
	 */
	int allocateDirect(long bufferSize)
	{
		int bufferCount = 0;
		int i = 0;

		if (bufferSize <= 0)
			return -1;

		// Ceiling division: whole segments plus one for any remainder.
		bufferCount = (int) (bufferSize / ((long)BUFFER_SIZE));
		if ((bufferSize % ((long)BUFFER_SIZE)) != 0)
			bufferCount++;

		setNumberOfBuffers(bufferCount);

		setBuffer(new MappedByteBuffer[getNumberOfBuffers()]);

		// All segments except the last get full size; the loop leaves i at the last index for the
		// step below.
		for (i = 0; i < getNumberOfBuffers() - 1; i++)
		{
			setBuffer((MappedByteBuffer)ByteBuffer.allocateDirect(BUFFER_SIZE), i);
		}

		// The last segment holds only the remainder, or a full segment when the size divides
		// evenly.
		if ((bufferSize % ((long)BUFFER_SIZE)) != 0)
			setBuffer((MappedByteBuffer)ByteBuffer.allocateDirect((int)(bufferSize % ((long)BUFFER_SIZE))), i);
		else
			setBuffer((MappedByteBuffer)ByteBuffer.allocateDirect(BUFFER_SIZE), i);

		return getNumberOfBuffers();
	}
	/**
	 * Writes l big-endian at the global position. When fewer than 8 bytes remain before the
	 * current segment's limit, the bytes are split: at offset 99,999,997, three go at the end of
	 * segment 0 and five at the start of segment 1. Position advances by 8 on both paths.
	 */
	synchronized DirectBuffer putLong(long l)
	{
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		if (availableLength < 8)
		{			
			// Splits the value into big-endian bytes by hand so each byte can go to whichever
			// segment it falls in.
			byte[] array = new byte[8];
			array[0] = (byte)(l >> 56 & 0xff);
			array[1] = (byte)(l >> 48 & 0xff);
			array[2] = (byte)(l >> 40 & 0xff);
			array[3] = (byte)(l >> 32 & 0xff);
			array[4] = (byte)(l >> 24 & 0xff);
			array[5] = (byte)(l >> 16 & 0xff);
			array[6] = (byte)(l >> 8  & 0xff);
			array[7] = (byte)(l & 0xff);
			
			int i = 0;
			
			for (i = 0; i < availableLength; i++)
				dbbuf.put(array[i]);
			
			// The next segment comes back rewound, so the remaining bytes start at its offset 0,
			// matching the global position that follows.
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; i < 8; i++)
					dbbuf.put(array[i]);
		}
		else
			dbbuf.putLong(l);
		
		setPosition(getPosition() + 8L);
		return this;
	}
	/**
	 * Reads 8 big-endian bytes, stitching them from the tail of the current segment and the head
	 * of the next when the value straddles a boundary. It mirrors putLong, so values written there
	 * read back unchanged.
	 */
	synchronized long getLong()
	{
		long l = 0L;
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		
		if (availableLength < 8)
		{
			byte[] array = new byte[8];
			int i = 0;
			
			for (i = 0; i < availableLength; i++)
				array[i] = dbbuf.get();
			
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; i < 8; i++)
					array[i] = dbbuf.get();
			
			// Each byte is masked with 0xff after widening so that sign extension of a negative
			// byte does not fill the higher bits.
			l = ((0xff & (long)array[0]) << 56 |
				 (0xff & (long)array[1]) << 48 |
				 (0xff & (long)array[2]) << 40 |
				 (0xff & (long)array[3]) << 32 |
				 (0xff & (long)array[4]) << 24 |
				 (0xff & (long)array[5]) << 16 |
				 (0xff & (long)array[6]) <<  8 |
				 (0xff & (long)array[7]));
		}
		else
			l = dbbuf.getLong();
		
		setPosition(getPosition() + 8L);
		return l;
	}
	/**
	 * Uses the same split-on-boundary scheme as putLong, for 4 big-endian bytes.
	 */
	synchronized DirectBuffer putInt(int i)
	{
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		if (availableLength < 4)
		{
			byte[] array = new byte[4];
			int j = 0;
			
			array[0] = (byte)(i >> 24 & 0xFF);
			array[1] = (byte)(i >> 16 & 0xFF);
			array[2] = (byte)(i >> 8  & 0xFF);
			array[3] = (byte)(i & 0xFF);
			
			for (j = 0; j < availableLength; j++)
				dbbuf.put(array[j]);
			
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; j < 4; j++)
					dbbuf.put(array[j]);
		}
		else
			dbbuf.putInt(i);
		
		setPosition(getPosition() + 4L);
		return this;
	}
	/**
	 * Uses the same stitching as getLong, for 4 bytes, and advances position by 4.
	 */
	synchronized int getInt()
	{
		int i = 0;
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		if (availableLength < 4)
		{
			byte[] array = new byte[4];
			int j = 0;
			
			for (j = 0; j < availableLength; j++)
				array[j] = dbbuf.get();
			
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; j < 4; j++)
					array[j] = dbbuf.get();
			
			i = ((0xff & array[0]) << 24 |
				 (0xff & array[1]) << 16 |
				 (0xff & array[2]) << 8  |
				 (0xff & array[3]));
		}
		else
			i = dbbuf.getInt();
		
		setPosition(getPosition() + 4L);
		return i;
	}
	/**
	 * Two-byte version of the boundary-splitting write.
	 */
	synchronized DirectBuffer putShort(short s)
	{
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		if (availableLength < 2)
		{
			byte[] array = new byte[2];
			
			int i = 0;
			
			array[0] = (byte)(s >> 8 & 0xFF);
			array[1] = (byte)(s & 0xFF);
			
			for (i = 0; i < availableLength; i++)
				dbbuf.put(array[i]);
			
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; i < 2; i++)
					dbbuf.put(array[i]);
		}
		else
			dbbuf.putShort(s);
		
		setPosition(getPosition() + 2L);
		return this;
	}
	/**
	 * Two-byte version of the boundary-stitching read. The result is signed, so callers wanting
	 * 0..65535 mask it as readUnsignedShort does.
	 */
	synchronized short getShort()
	{
		short s = 0;
		ByteBuffer dbbuf = getCurrentBuffer();
		int availableLength = (dbbuf.limit() - dbbuf.position());
		
		if (availableLength < 2)
		{
			byte[] array = new byte[2];
			int i = 0;
			
			for (i = 0; i < availableLength; i++)
				array[i] = dbbuf.get();
			
			dbbuf = getNextBuffer();
			
			if (dbbuf != null)
				for (; i < 2; i++)
					array[i] = dbbuf.get();
			
			s = (short)((0xff & array[0]) << 8  |
				        (0xff & array[1]));
		}
		else
			s = dbbuf.getShort();
		
		setPosition(getPosition() + 2L);
		return s;
	}
	/**
	 * Writes one byte, moving to the next segment when the current one is at its limit. If there
	 * is no next segment, the byte is not written and position does not move.
	 */
	synchronized DirectBuffer put(byte b) 
	{
		ByteBuffer dbbuf = getCurrentBuffer();

		if (dbbuf == null)
			System.out.println("Null buffer");
		
		if ((dbbuf.limit() - dbbuf.position()) < 1)
			dbbuf = getNextBuffer();
		
		if (dbbuf != null)
		{
			dbbuf.put(b);
			setPosition(getPosition() + 1L);
		}
		
		return this;
	}
	/**
	 * Reads one byte the same way put writes it. It returns 0 without advancing when there is no
	 * next segment to move to.
	 */
	synchronized byte get()
	{
		byte b = 0;
		ByteBuffer dbbuf = getCurrentBuffer();

		if (dbbuf == null)
			System.out.println("Null buffer");
		
		if ((dbbuf.limit() - dbbuf.position()) < 1)
			dbbuf = getNextBuffer();
		
		if (dbbuf != null)
		{
			b = dbbuf.get();
			setPosition(getPosition() + 1L);
		}
		
		return b;
	}
	/**
	 * Reads a 16-bit length prefix, taken as unsigned (0..65535), followed by that many bytes.
	 */
	synchronized String readUTF() 
	{
		return readUTF(getShort() & 0xFFFF);
	}
	/**
	 * Returns null, not an empty string, for a length of zero or less. new String(byte[]) decodes
	 * the bytes with the platform default charset.
	 */
	synchronized String readUTF(int length)
	{
		if (length <= 0)
			return null;
		
		byte[] array = new byte[length];

		for (int i = 0; i < array.length; i++)
			array[i] = get();
		
		return new String(array);
	}

	/**
	 * Selects the segment holding the global position and syncs its cursor to the offset within
	 * it. It returns null once position is at or past the end of the last segment. Example:
	 * position 150,000,000 gives segment 1 at offset 50,000,000.
	 */
	synchronized MappedByteBuffer getCurrentBuffer()
	{
		int bufNo = (int)(getPosition() / ((long) BUFFER_SIZE));

		if (bufNo >= getNumberOfBuffers()) 
			return null;

		MappedByteBuffer buf = getBuffer(bufNo);
		int newPosition = (int)(position % BUFFER_SIZE);

		// An offset beyond the segment's limit, which can occur after flip shortens it, makes
		// position(int) throw. The exception is printed and the segment is returned with its old
		// cursor.
		if (buf.position() != newPosition)
		{
			try
			{
				buf.position(newPosition);
			} catch (Exception e)
			{
				System.out.println("setPosition error newPosition=" + newPosition + " limit=" + buf.limit() + " capacity=" + buf.capacity());
				e.printStackTrace();
			}
		}

		return buf;
	}
	/**
	 * Returns the segment after the one holding the position, rewound to offset 0, or null when
	 * the current one is the last. The primitive reads and writes call it when a value crosses a
	 * segment end.
	 */
	synchronized MappedByteBuffer getNextBuffer()
	{
		int bufNo = (int)(getPosition() / ((long) BUFFER_SIZE)) + 1;

		if (bufNo >= getNumberOfBuffers()) 
			return null;

		MappedByteBuffer buf = getBuffer(bufNo);
		buf.rewind();
		
		return buf;
	}
	synchronized void setPosition(long newPosition)
	{
		position = newPosition;
	}
	synchronized long getPosition()
	{
		return position;
	}
	synchronized long position()
	{
		return getPosition();
	}
	synchronized void position(long newPosition)
	{
		setPosition(newPosition);
	}
	void setBuffer(MappedByteBuffer buf, int number)
	{
		this.buffer[number] = buf;
	}
	void setBuffer(MappedByteBuffer[] newBuffer)
	{
		this.buffer = newBuffer;
	}
	MappedByteBuffer getBuffer(int number)
	{
		return this.buffer[number];
	}
	/**
	 * Flips every segment so each limit becomes how far that segment was filled, then resets the
	 * global position to 0 to read back what was written.
	 */
	synchronized DirectBuffer flip()
	{
		for (int i = 0; i < buffer.length; i++)
			getBuffer(i).flip();
		
		setPosition(0L);
		
		return this;
	}
    /**
     * Rewinds every segment and the global position without touching limits, for another pass over
     * the same data.
     */
    synchronized DirectBuffer rewind()
	{
		for (int i = 0; i < buffer.length; i++)
			getBuffer(i).rewind();
		
		setPosition(0L);
		
		return this;
	}
	public void setNumberOfBuffers(int numberOfBuffers)
	{
		this.numberOfBuffers = numberOfBuffers;
	}
	public int getNumberOfBuffers()
	{
		return this.numberOfBuffers;
	}
	/**
	 * Maps size bytes of fc from file offset position into segments of BUFFER_SIZE, the last one
	 * holding the remainder. It returns the segment count, or -1 when size is zero or less. The
	 * parameter position shadows the field, so the stream's read/write position is not reset here.
	 */
	public int map(FileChannel fc, FileChannel.MapMode mode, long position, long size) throws IOException
	{
		int bufferCount = 0;
		int i;

		long startPosition = position;

		if (size <= 0)
			return -1;

		bufferCount = (int)(size / ((long)BUFFER_SIZE));

		if ((size % ((long)BUFFER_SIZE)) != 0)
			bufferCount++;

		setNumberOfBuffers(bufferCount);

		setBuffer(new MappedByteBuffer[getNumberOfBuffers()]);
		setFileChannel(fc);
		setFileChannelPosition(position);

		// startPosition moves forward one segment per map call, so the segments cover adjacent
		// file ranges.
		for (i = 0; i < getNumberOfBuffers() - 1; i++)
		{
			setBuffer(fc.map(mode, startPosition, (long)BUFFER_SIZE), i);
			startPosition += (long)BUFFER_SIZE;
		}

		if ((size % ((long)BUFFER_SIZE)) != 0)
		{
			setBuffer(fc.map(mode, startPosition, (size % ((long)BUFFER_SIZE))), i);
		}
		else
			setBuffer(fc.map(mode, startPosition, (long)BUFFER_SIZE), i);

		return getNumberOfBuffers();
	}
	void setFileChannel(FileChannel fc)
	{
		fileChannel = fc;
	}
	FileChannel getFileChannel()
	{
		return fileChannel;
	}
	void setFileChannelPosition(long pos)
	{
		fileChannelPosition = pos;
	}
	long getFileChannelPosition()
	{
		return fileChannelPosition;
	}
	int readInt()
	{
		return getInt();
	}
	int readUnsignedByte()
	{
		return ((int)get() & 0x000000FF);
	}
	int readUnsignedShort()
	{
		return ((int)getShort() & 0x0000FFFF);
	}
	long readLong()
	{
		return getLong();
	}
	byte readByte()
	{
		return get();
	}
	/**
	 * Only drops the segment array; the file channel stored by map is not closed here.
	 */
	void close()
	{
		buffer = null;
	}
	short readShort()
	{
		return getShort();
	}
	/**
	 * Writes value in 1 to 8 bytes whose leading bits give the length: a clear top bit for one
	 * byte (values below 127), then 10, 110, 1110, 11110 and 111110 for 2 to 6 bytes holding 14,
	 * 21, 28, 35 and 42 bits, else 8 bytes under 111111. The byte 0x7F is kept for -1. Example:
	 * 200 becomes 0x80C8. getSize gives the matching byte count. Each inner call takes the lock
	 * separately, so one encoded value is not written under a single lock.
	 */
	public DirectBuffer write(long value)
	{
		if (value == -1)
			put((byte)0x7F);
		else if (value < 127)
			put((byte)value);
		else if (value <= 16383) //(2^14) - 1
			putShort((short)(value | 0x8000));
		else if (value <= 2097151) //(2^21) - 1
		{
			// The top 5 of the 21 bits go in the prefix byte and the low 16 bits in the short.
			put((byte)(value >> 16 | 0x000000C0));
			putShort((short)(value & 0xFFFF));
		}
		else if (value <= 268435455) //(2^28) - 1
			putInt((int)(value | 0xe0000000));
		else if (value <= 34359738367L) //(2^35) - 1
		{
			put((byte)(value >> 32 | 0x000000F0));
			putInt((int)(value & 0xFFFFFFFF));
		}
		else if (value <= 4398046511103L) //(2^42) - 1
		{
			// The short carries the 111110 prefix and bits 32-41, and the int carries the low 32
			// bits.
			putShort((short)(value >> 32 | 0x0000F800));
			putInt((int)(value & 0xFFFFFFFF));
		}
		else
			putLong(value | 0xFC00000000000000L);
		
		return this;
	}
	/**
	 * Gives the byte count write produces for value, using the same thresholds; -1 counts as 1
	 * because it is below 127.
	 */
	public static byte getSize(long value)
    {
        if (value < 127)
            return 1;
        else if (value <= 16383) //(2^14) - 1
            return 2;
        else if (value <= 2097151) //(2^21) - 1
			return 3;
        else if (value <= 268435455) //(2^28) - 1
			return 4;
        else if (value <= 34359738367L) //(2^35) - 1
			return 5;
        else if (value <= 4398046511103L) //(2^42) - 1
			return 6;
        else
			return 8;
    }
	/**
	 * Gives the byte count writeName produces for nameID, using its thresholds; -1 counts as 1
	 * because it is below 31.
	 */
	public static byte getSizeForName(long value)
    {
        if (value < 31)
            return 1;
        else if (value <= 4095) //(2^12) - 1
            return 2;
        else if (value <= 524287) //(2^19) - 1
			return 3;
        else if (value <= 67108863) //(2^26) - 1
			return 4;
        else if (value <= 8589934591L) //(2^33) - 1
			return 5;
        else if (value <= 1099511627775L) //(2^40) - 1
			return 6;
        else
			return 8;
    }
	/**
	 * Gives byte counts on another threshold scale: one byte up to 63, then 13, 21, 29, 37 and 45
	 * bits for 2 to 6 bytes, and 8 beyond.
	 */
	public static byte getSize3bit(long value)
    {
        if (value <= 63) //(2^6) - 1
            return 1;
        else if (value <= 8191) //(2^13) - 1
            return 2;
        else if (value <= 2097151) //(2^21) - 1
			return 3;
        else if (value <= 536870911) //(2^29) - 1
			return 4;
        else if (value <= 137438953471L) //(2^37) - 1
			return 5;
        else if (value <= 35184372088831L) //(2^45) - 1
			return 6;
        else
			return 8;
    }
	/**
	 * Decodes one value written by write, choosing the branch by the leading bits of the first
	 * byte and reading the rest big-endian. Example: bytes 0x80 0xC8 match 10, the first byte's
	 * low bits (0) go above the next byte, giving 200.
	 */
	public long read()
	{
		long some = 0;
		byte b = 0;
        long size = 0;
		byte parts;
		short s = 0;
		int i = 0;
		
		b = get();
		
		if ((b & 0x80) != 0x80)
		{
			// 0x7F is the -1 marker that write emits.
			if (b == 0x7F)
                size = -1;
			else
				size = (long)b;
		}
		else if ((b & 0xC0) == 0x80) //10000000
		{
			s = (short)((int)get() & 0x000000FF | ((int)b & 0x0000007F) << 8);
            size = (long)s;
		}
		else if ((b & 0xE0) == 0xC0) //11000000
		{
			i = (int)getShort() & 0x0000FFFF | ((int)b & 0x0000001F) << 16;
            size = (long)i;
        }
		else if ((b & 0xF0) == 0xE0) //11100000
		{
			parts = get();
			s = getShort();
            size = ((long)s & 0xFFFFL) | ((long)parts & 0xFFL) << 16 | ((long)b & 0x0F) << 24;
        }
		else if ((b & 0xF8) == 0xF0) //11110000
		{
            size = (getInt() & 0xFFFFFFFFL) | ((long)b & 0x07) << 32;
        }
		else if ((b & 0xFC) == 0xF8) //11111000
		{
			parts = get();
			i = (int)(getInt() & 0xFFFFFFFFL);
			size = (i & 0xFFFFFFFFL) | (((parts & 0xFF) & 0x000000FFL) << 32) | (((long)b & 0x03) << 40);
		}
		else
		{
			parts = get();
			s = getShort();
			i = (int)(getInt() & 0xFFFFFFFFL);
			size = (i & 0xFFFFFFFFL) | ((long)((int)s & 0x0000FFFF) << 32) | (((long)parts & 0xFFL) << 48) | (((long)b & 0x03) << 56);
		}
		
		return size;
	}
	/**
	 * Writes nameID with two flag bits at the top of the first byte (flag1 in 0x80, flag2 in 0x40)
	 * and a length prefix starting at bit 0x20. The patterns are 0 for one byte holding a value
	 * below 31, then 10, 110, 1110, 11110 and 111110 for 2 to 6 bytes, else 8 bytes under 111111.
	 * Example: flag1 set and nameID 100 give the short 0xA064. -1 is written as the single byte
	 * 0x1F without flags.
	 */
	public DirectBuffer writeName(boolean flag1, boolean flag2, long nameID)
	{
		if (nameID == -1)
			put((byte)0x1F);
		else
		{
			byte b = 0;
			
			if (flag1)
				b |= 0x80;
			if (flag2)
				b |= 0x40;
			
			if (nameID < 31)
				put((byte)(b & 0x000000FF | (byte)(nameID)));
			else if (nameID <= 4095) //(2^12) - 1
				putShort((short)(((short)(b & 0x00FF) << 8) | (short)(nameID | 0x2000)));
			else if (nameID <= 524287) //(2^19) - 1
			{
				put((byte)((b & 0x000000FF) | (nameID >> 16 | 0x30)));
				putShort((short)(nameID & 0x0000FFFF));
			}
			else if (nameID <= 67108863) //(2^26) - 1
				putInt((int)((((long)b & 0x00000000000000FFL) << 24) | (nameID | 0x38000000)));
			else if (nameID <= 8589934591L) //(2^33) - 1
			{
				put((byte)((b & 0x000000FF) | ((nameID >> 32) | 0x3c)));
				putInt((int)(nameID & 0xFFFFFFFF));
			}
			else if (nameID <= 1099511627775L) //(2^40) - 1
			{
				putShort((short)(((short)(b & 0x00FF) << 8) | (nameID >> 32) | 0x3e00));
				putInt((int)(nameID & 0xFFFFFFFF));
			}
			else
				putLong((((long)b & 0x00000000000000FFL) << 56) | (nameID | 0x3f00000000000000L));
		}
		
		return this;
	}
	/**
	 * Decodes writeName output. The flag bits 0x80 and 0x40 of the first byte come back in bits 63
	 * and 62 of the result, above the name ID. Example: bytes 0xA0 0x64 match the 10 pattern and
	 * give 100 with bit 63 set.
	 */
	public long readName()
	{
		long some = 0;
		byte b = 0;
        long nameID = 0;
		byte parts;
		short s = 0;
		int i = 0;
		
		b = get();
		
		if ((b & 0x20) != 0x20)
		{
			// The low five bits all set form the -1 marker, which is why one-byte IDs stop at 30.
			if ((b & 0x1F) == 0x1F)
                nameID = -1;
			else
				nameID = ((((long)b & 0x3F) | ((long)b & 0xC0) << 56));
		}
		else if ((b & 0x30) == 0x20) //00100000
		{
			s = (short) get();
            nameID = ((((long)s & 0xFF) | ((long)b & 0x1F) << 8 | ((long)b & 0xC0) << 56));
		}
		else if ((b & 0x38) == 0x30) //00110000
		{
			s = getShort();
            nameID = ((((long)s & 0xFFFF) | ((long)b & 0x0F) << 16 | ((long)b & 0xC0) << 56));
        }
		else if ((b & 0x3C) == 0x38) //00111000
		{
			parts = get();
			s = getShort();
			nameID = (((long)s & 0xFFFF) | ((long)parts & 0xFF) << 16 | ((long)b & 0x03) << 24 | ((long)b & 0xC0) << 56);
        }
		else if ((b & 0x3E) == 0x3C) //00111100
		{
			i = getInt();
            nameID = (((long)i & 0xFFFFFFFFL) | ((long)b & 0x01) << 32 | ((long)b & 0xC0) << 56);
        }
		else if ((b & 0x3F) == 0x3E) //00111110
		{
			parts = get();
			i = getInt();
			nameID = (((long)i & 0xFFFFFFFFL) | ((long)parts & 0xFF) << 32 | ((long)b & 0xC0) << 56);
		}
		else
		{
			parts = get();
			s = getShort();
			i = getInt();
			nameID = (((long)i & 0xFFFFFFFFL) | ((long)s & 0xFFFF) << 32 | (long)parts << 48 | ((long)b & 0xC0) << 56);
		}
		
		return nameID;
	}
}
