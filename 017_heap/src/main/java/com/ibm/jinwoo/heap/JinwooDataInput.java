package com.ibm.jinwoo.heap;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile with a read buffer, for parsing large HPROF dumps. The bufferedRead* methods
 * read big-endian values from the buffer; getFilePointer, seek and skipBytes follow the buffered
 * position, so offsets taken while parsing can be sought back to later.
 */
public class JinwooDataInput extends RandomAccessFile {
	private static final int BUFFER_SIZE = 65536;
	private byte[] buffer = new byte[BUFFER_SIZE];
	private long bufferStart = 0; // file offset of buffer[0]
	private int bufferLength = 0; // valid bytes in buffer
	private int bufferPosition = 0; // next byte to read in buffer

	public JinwooDataInput(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}

	private boolean fill() throws IOException {
		bufferStart = super.getFilePointer();
		int n = super.read(buffer, 0, buffer.length);
		bufferLength = n < 0 ? 0 : n;
		bufferPosition = 0;
		return bufferLength > 0;
	}

	public long getFilePointer() throws IOException {
		return bufferStart + bufferPosition;
	}

	public void seek(long pos) throws IOException {
		if (pos >= bufferStart && pos < bufferStart + bufferLength) {
			bufferPosition = (int) (pos - bufferStart);
		} else {
			super.seek(pos);
			bufferStart = pos;
			bufferLength = 0;
			bufferPosition = 0;
		}
	}

	public int skipBytes(int n) throws IOException {
		if (n <= 0) {
			return 0;
		}
		long pos = getFilePointer();
		long newPos = Math.min(pos + n, length());
		seek(newPos);
		return (int) (newPos - pos);
	}

	public int read() throws IOException {
		if (bufferPosition >= bufferLength && !fill()) {
			return -1;
		}
		return buffer[bufferPosition++] & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (bufferPosition >= bufferLength && !fill()) {
			return -1;
		}
		int n = Math.min(len, bufferLength - bufferPosition);
		System.arraycopy(buffer, bufferPosition, b, off, n);
		bufferPosition += n;
		return n;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * Reads as many bytes as are left, up to b.length; -1 at the end of the file.
	 */
	public int bufferedRead(byte[] b) throws IOException {
		int total = 0;
		while (total < b.length) {
			int n = read(b, total, b.length - total);
			if (n < 0) {
				return total == 0 ? -1 : total;
			}
			total += n;
		}
		return total;
	}

	public void bufferedReadFully(byte[] b) throws IOException {
		if (bufferedRead(b) < b.length) {
			throw new EOFException();
		}
	}

	public byte bufferedReadByte() throws IOException {
		int v = read();
		if (v < 0) {
			throw new EOFException();
		}
		return (byte) v;
	}

	public int bufferedReadUnsignedByte() throws IOException {
		return bufferedReadByte() & 0xFF;
	}

	public short bufferedReadShort() throws IOException {
		return (short) ((bufferedReadUnsignedByte() << 8) | bufferedReadUnsignedByte());
	}

	public int bufferedReadUnsignedShort() throws IOException {
		return bufferedReadShort() & 0xFFFF;
	}

	public int bufferedReadInt() throws IOException {
		return (bufferedReadUnsignedByte() << 24) | (bufferedReadUnsignedByte() << 16)
				| (bufferedReadUnsignedByte() << 8) | bufferedReadUnsignedByte();
	}

	/**
	 * An unsigned 4-byte value, such as an HPROF record length.
	 */
	public long bufferedU4() throws IOException {
		return bufferedReadInt() & 0xFFFFFFFFL;
	}

	public long bufferedReadLong() throws IOException {
		return ((long) bufferedReadInt() << 32) | (bufferedReadInt() & 0xFFFFFFFFL);
	}
}
