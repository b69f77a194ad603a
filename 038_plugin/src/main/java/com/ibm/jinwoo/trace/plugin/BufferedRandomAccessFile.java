/*
 * Extends RandomAccessFile with a large read buffer for fast forward line reading, plus a backward
 * scan that gathers the lines ending at a given offset. readLineBuffered refills buffer with
 * read(), splits it on "\n" or "\r\n", and carries a line cut by the buffer end over in leftOver.
 * It also sets filePosition to the offset just past the returned line, which
 * getBufferedFilePointer reports. readPreviousLinesBuffered reads blocks backwards and seeks back
 * to the saved pointer before returning text.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile
{
	/**
	 * 109,715,200 bytes (about 105 MiB), allocated by each instance's field initializer.
	 */
	static final int DEFAULT_BUFFER_SIZE = 109715200;

	/* buffer for this file */
	byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
	int pos;

	/* buffer positioning */
	long start = -1;
	long end = -1;

	int bufferSize = 0;

	boolean empty = true;

	/**
	 * Unterminated tail of earlier buffers, prepended to the next line found or returned alone at
	 * end of file.
	 */
	String leftOver = null;

	String r = null;

	long loc = 0;

	/**
	 * Offset just past the last line returned: the file pointer minus the bytes still unread in
	 * buffer.
	 */
	long filePosition = 0;

	public BufferedRandomAccessFile(File file, String mode) throws IOException
	{
		super(file, mode);
	}

	public BufferedRandomAccessFile(String name, String mode) throws FileNotFoundException
	{
		super(name, mode);
	}

	/**
	 * Keeps each '\n'-terminated line that contains key, terminator included; text after the last
	 * '\n' is dropped. Example: "a1\nb\nc1" with key "1" gives "a1\n".
	 */
	public String filterString(String str, String key)
	{
		String r = null;
		StringBuffer newString = new StringBuffer();
		int prev = 0;
		for (int i = 0;i < str.length();++i)
		{
			if (str.charAt(i) == '\n')
			{
				r = str.substring(prev, i + 1);
				if (r == null)
					break;
				else if (r.indexOf(key) >= 0)
					newString.append(r);
				prev = i + 1;
			}
		}

		return newString.toString();
	}

	public long getBufferedFilePointer()
	{
		return filePosition;
	}

	public boolean hasThis(byte[] source, int start, int end, String target)
	{
		String temp = new String(source, start, end-start+1);
		if (temp.indexOf(target) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * assumes that the only lineSeparators are "\n" (linux/unix) and "\r\n"
	 * (win)
	 *
	 * @return the next line from the file without the end-of-line character(s)
	 *
	 * @throws IOException
	 */
	public String readLineBuffered() throws IOException
	{
		do
		{
			if (empty)
			{
				bufferSize = read(buffer);

				// At end of file the pending tail is returned; this is null when the data ended
				// right after a terminator.
				if (bufferSize == -1)
				{
					r = leftOver;
					leftOver = null;
					filePosition = getFilePointer();
					return r;
				}

				pos = 0;
				empty = false;
			}

			for (int i = pos; i < bufferSize; ++i)
			{
				if (buffer[i] == '\n')
				{
					r = new String(buffer, pos, i - pos);

					if (i == bufferSize - 1)
					{
						empty = true;
						filePosition = getFilePointer();
					}
					else
					{
						pos = i + 1;
						// Example: pointer 1000, bufferSize 100 and pos 40 give 940, the file
						// offset of buffer[40].
						filePosition = getFilePointer() - (bufferSize - pos);
					}

					if (leftOver == null)
					{
						return r;
					}
					else
					{
						r = leftOver+r;
						leftOver = null;
						return r;
					}
				}
				else if (buffer[i] == '\r')
				{
					if (i == bufferSize - 1)
					{
						//end of buffer, next should be '\n' to ensure that it is \r\n
						loc = getFilePointer();
						// A '\r' in the last byte needs the next file byte; reading it directly
						// consumes the '\n', so the pointer already points past the line.
						if (read() == '\n') {
							r = new String(buffer, pos, i - pos);
							empty = true;
							filePosition = getFilePointer();

							if (leftOver == null)
							{
								return r;
							}
							else
							{
								r = leftOver+r;
								leftOver = null;
								return r;
							}
						}
						else {
							//this was \r with garbage char following
							//reset to character next to the \r and add it on to the next readLine
							seek(loc);

							// The byte after '\r' was not '\n', so the pointer was moved back and
							// that byte is read again with the next refill.
							if (leftOver == null) leftOver = "";

							leftOver += new String(buffer, pos, i-pos+1);
							empty = true;
						}
					}
					else {
						// A '\r' inside the buffer ends a line only when '\n' follows; otherwise
						// it stays part of the line text.
						if (buffer[i+1] == '\n') {
							r = new String(buffer, pos, i - pos);

							if (i + 2 < bufferSize) {
								pos = i+2;
								filePosition = getFilePointer() - (bufferSize - pos);
							}
							else {
								empty = true;
								filePosition = getFilePointer();
							}

							if (leftOver == null)
							{
								return r;
							}
							else
							{
								r = leftOver+r;
								leftOver = null;
								return r;
							}

						}
					}
				}
			}

			empty = true;
			if (leftOver == null) {
				leftOver = new String(buffer, pos, bufferSize-pos);
			}
			else {
				leftOver += new String(buffer, pos, bufferSize-pos);
			}

		}
		while (true);
	}

	/**
	 * Returns null for a nonpositive count or location, or when a read fails. Without filter, each
	 * '\n' before currentLocation counts, and the text after the (lineNumber+1)th one is returned.
	 * Example: "a\nb\nc\n" with currentLocation 6 and lineNumber 2 counts at indices 5, 3 and 1,
	 * stops at 1 and returns "b\nc\n".
	 */
	public String readPreviousLinesBuffered(long currentLocation, long lineNumber, String keyString, boolean filter) throws IOException
	{
		/* invalid location or line count */
		if (lineNumber <= 0 || currentLocation <= 0)
		{
			return null;
		}

		int lfDist = -1;

		// Restored before every non-null return so the caller's read position is kept.
		long saveSeekPos = getFilePointer();

		String returnValue = "";

		/* byte array in memory */
		byte[] bb = new byte[1024000];

		int lineCount = 0;
		int startPos = -1;
		boolean isFirst = true;
		boolean isEOF = false;

		/* read blocks backwards until enough lines are counted */
		while (isEOF == false)
		{
			/* read the block that ends at the current location */
			if (isFirst)
			{
				// The block would start before the file start: read from offset 0 instead and make
				// this the last pass.
				if ((currentLocation - bb.length) <= 0)
				{
					isEOF = true;
					startPos = (int)currentLocation - 1;
					currentLocation = 0;
				}
				else
				{
					startPos = bb.length - 1;
					currentLocation -= bb.length;
				}

				seek(currentLocation);
				lfDist = read(bb);

				if (lfDist == -1)
				{
					return null;
				}

				if (startPos >= lfDist)
				{
					System.out.println("Read error");
					return null;
				}

				isFirst = true;
			}

			int i, j = -1;

			/* count lines backwards */
			for (i = startPos; i >= 0; i--)
			{
				if (filter)
				{
					// With filter on, j marks the '\n' ending the span being tested; a span from
					// i+1 to j that contains keyString counts and moves j to i.
					if (j == -1)
					{
						if (bb[i] == '\n')
						{
							j = i;
						}
					}
					else
					{
						if (bb[i] == '\n')
						{
							if (hasThis(bb, i+1, j, keyString))
							{
								++lineCount;
								j = i;
							}
						}
						else if (i == 0)
						{
							if (hasThis(bb, 0, j, keyString)) {
								++lineCount;
								j = i;
							}
						}
					}
				}
				else if (bb[i] == '\n')
				{
					++lineCount;
				}

				if (lineCount > lineNumber)
					break;
			}

			/* if there are enough lines, then return */
			if (lineCount >= lineNumber)
			{
				seek(saveSeekPos);

				/* i+1 : don't return '\n' */
				return new StringBuffer().append(new String(bb, i + 1, startPos - i)).append(returnValue).toString();
			}
			else
			{
				isFirst = true;
				// Not enough lines yet: the whole block is prepended and the next pass reads the
				// block before it.
				returnValue = new StringBuffer().append(new String(bb, 0, startPos + 1)).append(returnValue).toString();
			}
		}

		/* reset fp */
		seek(saveSeekPos);

		// The file start was reached without enough lines: everything from offset 0 up to
		// currentLocation is returned.
		return returnValue;
	}
}
