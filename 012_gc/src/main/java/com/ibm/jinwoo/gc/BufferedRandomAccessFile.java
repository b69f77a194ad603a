/*
 * Reads text lines from a RandomAccessFile through a forward buffer of DEFAULT_BUFFER_SIZE bytes,
 * and steps back through earlier lines with a second buffer of the same size. readLineBuffered
 * refills buffer when it is used up and scans for a line end, either the lineSeparator byte or CR
 * followed by LF. A line cut off at the end of a buffer is kept in leftOver and joined with the
 * text that follows. After each line, filePosition is set to the offset just past it. The first
 * forward read stores the start offset in pFilePosition and virtualPointer, and
 * readPreviousLinesBuffered reads blocks toward offset 0 from pFilePosition.
 */
package com.ibm.jinwoo.gc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
	/**
	 * 1000 * 1024 = 1,024,000 bytes, and each instance allocates two arrays of this size.
	 */
	static final int DEFAULT_BUFFER_SIZE = 1000 * 1024;

	/**
	 * Starts at -1, meaning unset; the setter turns any negative value into 0, so -1 only appears
	 * before the first set.
	 */
	private long virtualPointer = -1;

	public long getVirtualPointer() {
		return virtualPointer;
	}

	public void setVirtualPointer(long virtualPointer) {
		if (virtualPointer < 0) {
			this.virtualPointer = 0;
		} else {
			this.virtualPointer = virtualPointer;
		}
	}

	static char lineSeparator;

	static {
		String separator = System.getProperty("line.separator");
		// Only the last character of the separator is kept, so "\r\n" gives '\n'; the readers
		// handle a CR before it as a separate case.
		lineSeparator = separator.charAt(separator.length() - 1);

		// EBCDIC new line character on z/OS
		if (System.getProperty("os.name").startsWith("z/OS")) {
			lineSeparator = (char) 0x15;
		}
	}
	/**
	 * Forward state: buffer holds bufferSize valid bytes from the last read, pos is the next
	 * unscanned index, and empty tells the next call to refill.
	 */
	byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
	/**
	 * Backward state: pbuffer holds the block that starts at pFilePosition, ppos is the index of
	 * the last byte not yet returned, and pempty asks for the preceding block.
	 */
	byte[] pbuffer = new byte[DEFAULT_BUFFER_SIZE];
	int pos;
	long start = -1;
	long end = -1;
	int ppos;
	long pstart = -1;
	long pend = -1;
	int bufferSize = 0;
	int pbufferSize = 0;
	boolean empty = true;
	boolean pempty = true;
	/**
	 * Decoded text of a line whose end is not yet in the buffer; null means nothing is pending,
	 * which is not the same as "".
	 */
	String leftOver = null;
	String r = null;
	long loc = 0;
	/**
	 * Offset just past the last returned line, found as the file pointer minus the bytes not yet
	 * scanned: 100 bytes read ending at 600 with pos 40 gives 600 - (100 - 40) = 540.
	 */
	long filePosition = 0;
	String pleftOver = null;
	String pr = null;
	long ploc = 0;

	private long bufferPosition = -1;

	public long getBufferPosition() {
		return bufferPosition;
	}

	public void setBufferPosition(long bufferPosition) {
		this.bufferPosition = bufferPosition;
	}

	/**
	 * Offset where the current backward block starts; -1 until the first forward read records it.
	 */
	private long pFilePosition = -1;

	public long getPFilePosition() {
		return pFilePosition;
	}

	public void setPFilePosition(long filePosition) {
		this.pFilePosition = filePosition;
	}

	public BufferedRandomAccessFile(File file, String mode) throws IOException {
		super(file, mode);
	}

	public BufferedRandomAccessFile(String name, String mode)
			throws FileNotFoundException {
		super(name, mode);
	}

	/**
	 * Keeps each separator-ended line of str that contains ID, together with its separator; text
	 * after the last separator is not appended. For "a1\nb2\nc1" with ID "1" and '\n' as
	 * separator, the result is "a1\n".
	 */
	public String filterString(String str, String ID) {
		StringBuffer returnStr = new StringBuffer();
		int previous = 0;
		String newStr = null;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == lineSeparator) {
				newStr = str.substring(previous, i + 1);
				if (newStr != null) {
					if (newStr.indexOf(ID) >= 0) {
						returnStr.append(newStr);
					}
					previous = i + 1;
				}
			}
		} //for
		return returnStr.toString();
	}

	/**
	 * Returns the end of the last line given out, which is behind the raw file pointer by the
	 * bytes still in the buffer.
	 */
	public long getBufferedFilePointer() {
		return filePosition;
	}

	/**
	 * Reads the bytes in [start, end), puts the file pointer back, and counts those that are not
	 * CR (13): "ab\r\n" gives 3. If end < start, creating the array throws
	 * NegativeArraySizeException.
	 */
	public synchronized int getSize(long start, long end) {
		int count = 0;
		byte myBuffer[] = new byte[(int) (end - start)];

		try {
			long save = this.getFilePointer();
			this.seek(start);
			this.read(myBuffer);
			this.seek(save);
			for (int i = 0; i < myBuffer.length; i++) {
				if (myBuffer[i] != 13) {
					count++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * end is inclusive, and the bytes are decoded with the platform default charset.
	 */
	public boolean hasThis(byte[] buffer, int start, int end, String ID) {
		String text = new String(buffer, start, end - start + 1);
		if (text.indexOf(ID) >= 0) {
			return true;
		}
		else {
			return false;
		}
	}

	private String filterZOS(String line)
	{
		return line;
	}
	
	/**
	 * Returns the next line without its end bytes, decoded as UTF-8, or null at end of file when
	 * no text is pending. A CR not followed by LF stays in the line text.
	 */
	public synchronized String readLineBuffered() throws IOException {
		if (getPFilePosition() == -1) {
			setPFilePosition(getFilePointer());
			setVirtualPointer(getFilePointer());
		}

		while (true) {
			if (empty) {
				bufferSize = read(buffer);
				// At end of file any pending fragment is returned as the last line, even though it
				// has no terminator.
				if (bufferSize == -1) {
					if (leftOver == null)
						return null;
					else {
						String lastString = leftOver;
						leftOver = null;
						return filterZOS(lastString);
					}
				}
				pos = 0;
				empty = false;
			}

			for (int i = pos; i < bufferSize; i++) {
				if (buffer[i] == lineSeparator) {
					r = new String(buffer, pos, i - pos, "UTF-8");
					// If the separator was the buffer's last byte, the next call refills; in that
					// case filePosition is simply the file pointer.
					if (i == bufferSize - 1) {
						empty = true;
						filePosition = super.getFilePointer();
					} else {
						pos = i + 1;
						filePosition = super.getFilePointer() - (bufferSize - pos);					}
					if (leftOver == null) {
						return filterZOS(r);
					} else {
						r = leftOver + r;
						leftOver = null;
						return filterZOS(r);
					}
				} else if (buffer[i] == (char) 0x0d) {
					if (i == bufferSize - 1) {
						// CR is the last byte of the buffer: peek at the next byte for LF
						loc = super.getFilePointer();
						// The peeked LF has been consumed from the file, so the current pointer is
						// already past the line.
						if (super.read() == 10) {
							r = new String(buffer, pos, (i - pos), "UTF-8");
							empty = true;
							filePosition = super.getFilePointer();
							if (leftOver == null) {
								return filterZOS(r);
							} else {
								r = leftOver + r;
								leftOver = null;
								return filterZOS(r);
							}
						} else {
							// The peeked byte is not LF, so the pointer goes back one byte and the
							// CR becomes part of the pending fragment.
							seek(loc);
							if (leftOver == null) {
								leftOver = "";
							}
							leftOver = leftOver
									+ new String(buffer, pos, i - pos + 1, "UTF-8");
							pos = i + 1;
							empty = true;
						}
					} else {
						if (buffer[i + 1] == 10) {
							r = new String(buffer, pos, (i - pos), "UTF-8");
							// If bytes follow the LF, scanning resumes there; otherwise the buffer
							// is used up.
							if ((i + 2) < bufferSize) {
								pos = i + 2;
								filePosition = super.getFilePointer() - (bufferSize - pos);
							} else {
								empty = true;
								filePosition = super.getFilePointer();
							}

							if (leftOver == null) {
								return filterZOS(r);
							} else {
								r = leftOver + r;
								leftOver = null;
								return filterZOS(r);
							}
						}
					}
				}
			} //for
			// No line end in the rest of the buffer, so the tail is carried into leftOver and the
			// loop refills.
			empty = true;
			if (leftOver == null) {
				leftOver = new String(buffer, pos, bufferSize - pos, "UTF-8");
			} else {
				leftOver = leftOver
						+ new String(buffer, pos, bufferSize - pos, "UTF-8");
			}
		}
	}
	
	/**
	 * The same algorithm as readLineBuffered, but decoding with the platform default charset
	 * instead of UTF-8.
	 */
	public synchronized String readLineBufferedOrg() throws IOException {
		if (getPFilePosition() == -1) {
			setPFilePosition(getFilePointer());
			setVirtualPointer(getFilePointer());
		}

		while (true) {
			if (empty) {
				bufferSize = read(buffer);
				if (bufferSize == -1) {
					if (leftOver == null)
						return null;
					else {
						String lastString = leftOver;
						leftOver = null;
						return filterZOS(lastString);
					}
				}
				pos = 0;
				empty = false;
			}

			for (int i = pos; i < bufferSize; i++) {
				if (buffer[i] == lineSeparator) {
					r = new String(buffer, pos, i - pos);
					if (i == bufferSize - 1) {
						empty = true;
						filePosition = super.getFilePointer();
					} else {
						pos = i + 1;
						filePosition = super.getFilePointer() - (bufferSize - pos);
					}
					if (leftOver == null) {
						return filterZOS(r);
					} else {
						r = leftOver + r;
						leftOver = null;
						return filterZOS(r);
					}
				} else if (buffer[i] == (char) 0x0d) {
					if (i == bufferSize - 1) {
						loc = super.getFilePointer();
						if (super.read() == 10) {
							r = new String(buffer, pos, (i - pos));
							empty = true;
							filePosition = super.getFilePointer();
							if (leftOver == null) {
								return filterZOS(r);
							} else {
								r = leftOver + r;
								leftOver = null;
								return filterZOS(r);
							}
						} else {
							seek(loc);
							if (leftOver == null) {
								leftOver = "";
							}
							leftOver = leftOver
									+ new String(buffer, pos, i - pos + 1);
							pos = i + 1;
							empty = true;
						}
					} else {
						if (buffer[i + 1] == 10) {
							r = new String(buffer, pos, (i - pos));
							if ((i + 2) < bufferSize) {
								pos = i + 2;
								filePosition = super.getFilePointer() - (bufferSize - pos);
							} else {
								empty = true;
								filePosition = super.getFilePointer();
							}

							if (leftOver == null) {
								return filterZOS(r);
							} else {
								r = leftOver + r;
								leftOver = null;
								return filterZOS(r);
							}
						}
					}
				}
			} //for
			empty = true;
			if (leftOver == null) {
				leftOver = new String(buffer, pos, bufferSize - pos);
			} else {
				leftOver = leftOver
						+ new String(buffer, pos, bufferSize - pos);
			}
		}
	}

	/* Reads backwards from the current backward position and returns up to size preceding lines. */
	public synchronized String readPreviousLinesBuffered(long size)
			throws IOException {
		int previous = -1;
		int counter = 0;
		boolean sof = false;
		int i = 0;
		long pointer = getPFilePosition();
		long savedPointer = getFilePointer();
		StringBuffer returnString = new StringBuffer("");

		// A size of zero or less returns null before any seek.
		if (size <= 0)
			return null;

		if (pointer == 0 && ppos == 0)
			return null;

		while (true) {
			if (pempty && (pointer > 0)) {
				// If less than a full block lies before pointer, the read starts at 0: pointer 300
				// reads bytes 0..299 with ppos 299.
				if (pointer - pbuffer.length <= 0) {
					sof = true;
					ppos = (int) pointer - 1; //last byte before the previous start
					pointer = 0;
				} else {
					pointer -= pbuffer.length;
					ppos = pbuffer.length - 1;
				}
				setPFilePosition(pointer);
				seek(pointer);

				pbufferSize = read(pbuffer);
				if (pbufferSize == -1) {
					seek(savedPointer);
					return null;
				}
				// ppos past the bytes actually read prints "Read error" and returns null after
				// moving the file pointer back.
				if (ppos >= pbufferSize) {
					System.out.println("Read error");
					seek(savedPointer);
					return null;
				}
				pempty = false;
			}

			previous = -1;
			// Counts separators going back from ppos; counter keeps its value across blocks and
			// stops at separator number size + 1, so the text returned starts just after that
			// separator.
			for (i = ppos; i >= 0; i--) {
				if (pbuffer[i] == lineSeparator) {
					counter++;
				}
				if (counter > size) {
					break;
				}
			}

			if (counter > size) {
				seek(savedPointer);
				returnString.insert(0, new String(pbuffer, i + 1, ppos - i));
				// The found separator becomes the last unreturned byte for the next call.
				ppos = i;

				setVirtualPointer(getVirtualPointer() - ppos + i);
				return returnString.toString();
			}

			// No stopping separator in this block, so the whole of it is prepended and the loop
			// goes on to the preceding block.
			pempty = true;
			returnString.insert(0, new String(pbuffer, 0, ppos + 1));

			pointer = getPFilePosition();
			ppos = 0;
			setVirtualPointer(getVirtualPointer() - ppos - 1);
			// When the start of the file is reached, all text collected so far is returned and
			// virtualPointer is reset to 0.
			if (pointer == 0) {
				setPFilePosition(0);
				seek(savedPointer);
				setVirtualPointer(0);
				return returnString.toString();
			}
		}
	}
}
