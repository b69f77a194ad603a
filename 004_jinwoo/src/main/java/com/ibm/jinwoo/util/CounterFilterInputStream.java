package com.ibm.jinwoo.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Counts the bytes read, for a progress display. The size is what the stream had available when it
 * was opened. A read in an interrupted thread ends with an InterruptedIOException, which callers take
 * as a cancel (as with ProgressMonitorInputStream).
 */
public class CounterFilterInputStream extends FilterInputStream {
	private int streamSize = 0;
	/**
	 * read(byte[]) goes through read(byte[], int, int) and is counted. Bytes passed over by skip()
	 * are not counted.
	 */
	private int totalBytesRead = 0;

	public CounterFilterInputStream(InputStream in) {
		super(in);
		try {
			streamSize = in.available();
		} catch (IOException e) {
			streamSize = 0;
		}
	}

	public int getStreamSize() {
		return streamSize;
	}

	public int getTotalBytesRead() {
		return totalBytesRead;
	}

	private void checkCanceled() throws InterruptedIOException {
		if (Thread.currentThread().isInterrupted()) {
			InterruptedIOException e = new InterruptedIOException("cancelled");
			e.bytesTransferred = totalBytesRead;
			throw e;
		}
	}

	public int read() throws IOException {
		// Checked before each read, so a cancel takes effect at the next call, not during a read
		// that is blocked.
		checkCanceled();
		int c = in.read();
		// The -1 at end of stream adds nothing to the count.
		if (c >= 0) {
			totalBytesRead++;
		}
		return c;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		checkCanceled();
		int n = in.read(b, off, len);
		if (n > 0) {
			totalBytesRead += n;
		}
		return n;
	}
}
