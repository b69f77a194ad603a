/*
 * Extends RandomAccessFile with two ways of reading text: a forward reader that returns lines from
 * a large in-memory chunk, and a backward scan that returns the lines just before a given byte
 * offset. readLineBuffered fills buffer and splits it on LF or CRLF. It carries a line cut off at
 * a chunk boundary in leftOver, and records in filePosition the offset where the next unread line
 * starts. readPreviousLinesBuffered reads 1,024,000-byte windows ending at a mark, counts newlines
 * from the end, and puts the file pointer back before it returns. The buffered fields change only
 * through readLineBuffered, so a seek or plain read between its calls is not reflected in pos or
 * empty.
 */
package com.ibm.jinwoo.trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {

    /**
     * Length of the byte array each instance allocates when it is constructed; readLineBuffered
     * asks read(buffer) for up to this many bytes at once.
     */
    static final int defaultBufferSize = 109715200;
    byte buffer[];
    /**
     * Index in buffer of the first byte not yet returned as part of a line; it only has meaning
     * while empty is false.
     */
    int pos;
    long start = -1;
    long end = -1;
    /**
     * Number of valid bytes in buffer from the last read, or -1 after end of file.
     */
    int bufferSize = 0;
    /**
     * True when the buffer is used up and the next readLineBuffered call must read a new chunk.
     */
    boolean empty = true;
    /**
     * Decoded bytes of an unfinished line from earlier chunks, put in front of the next line
     * found; null when nothing is pending.
     */
    String leftOver = null;
    String line = null;
    /**
     * File pointer saved before peeking one byte past a trailing carriage return, so the pointer
     * can be restored.
     */
    long mark = 0;
    /**
     * Offset where the next line from readLineBuffered begins: the underlying pointer minus the
     * bytes still unread in buffer.
     */
    long filePosition = 0;
    public BufferedRandomAccessFile(File file, String mode) throws IOException {
        super(file, mode);
        // The full read buffer is allocated here, before any line is read.
        buffer = new byte[defaultBufferSize];
    }

    public BufferedRandomAccessFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
        buffer = new byte[defaultBufferSize];
    }
    /**
     * Returns, in order, each line of input that contains filter, each with its trailing '\n'.
     * Text after the last newline is never tested or returned; for example, "a x\nb\nc x" with
     * filter "x" gives "a x\n".
     */
    public String filterString(String input, String filter) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        String line = null;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i)=='\n') { // newline character
                line = input.substring(start, i+1);
                if (line != null) {
                    if (line.indexOf(filter) >= 0) {
                        sb.append(line);
                    }
                    start = i+1;
                }
            }
        }
        return sb.toString();
    }
    /**
     * Returns filePosition rather than getFilePointer because after a buffered read the underlying
     * pointer sits at the end of the chunk, ahead of the lines still held in buffer.
     */
    public long getBufferedFilePointer() {
        return filePosition;
    }
    /**
     * Decodes array[start..end] with both ends included and reports whether it contains
     * validSubstring; the backward scan passes a newline index as end, so that newline is part of
     * the tested text.
     */
    public boolean hasThis(byte[] array, int start, int end, String validSubstring) {
        String line = new String(array, start, end-start+1);
        if (line.indexOf(validSubstring) >= 0) return true;
        return false;
    }

    /**
     * Returns the next line without its LF or CRLF, or null once the file is exhausted and nothing
     * is pending. Each pass of the outer loop scans one chunk; a chunk with no terminator goes
     * into leftOver and the next one is read, so a line longer than the buffer is built up across
     * chunks. A last line with no terminator is returned at end of file.
     */
    public String readLineBuffered() throws IOException {
        while (true) {
            if (empty == true) {
                // Reads the next chunk from the current file pointer; fewer bytes than the buffer
                // length may come back.
                bufferSize = read(buffer);
                if (bufferSize == -1) { // No more data truly.
                    if (leftOver == null) return null;
                    line = leftOver;
                    filePosition = getFilePointer();
                    leftOver = null;
                    return line;
                }
                pos = 0;
                empty = false;
            }
            for (int i = pos; i < bufferSize; i++) {
                if (buffer[i] == (byte)('\n')) {
                    line = new String(buffer, pos, i-pos);
                    // The newline is the last byte read, so the buffer is spent and the next line
                    // starts at the current file pointer.
                    if (i == bufferSize-1) {
                        empty = true;
                        filePosition = getFilePointer();
                    } else {
                        pos = i+1;
                        // Example: in a 100-byte chunk with a newline at index 9, pos becomes 10,
                        // 90 bytes stay unread, and filePosition is the file pointer minus 90.
                        filePosition = getFilePointer() - (bufferSize - pos);
                    }
                    if (leftOver == null) return line;
                    line = leftOver + line;
                    leftOver = null;
                    return line;
                } else if (buffer[i] == (byte)(13)) {
                    if (i == bufferSize-1) {
                        // Carriage return at the end of the buffer: peek at the next byte in the file.
                        mark = getFilePointer();
                        // The byte after the carriage return is the first byte of the next chunk;
                        // reading it here consumes it, so the next chunk starts after the newline.
                        if (read() == '\n') {
                            line = new String(buffer, pos, i-pos);
                            empty = true;
                            filePosition = getFilePointer();
                            if (leftOver == null) return line;
                            line = leftOver + line;
                            leftOver = null;
                            return line;
                        } else {
                            // Not a CRLF: restoring the pointer lets the peeked byte be read again
                            // with the next chunk.
                            seek(mark);
                            if (leftOver == null) leftOver = "";
                            leftOver += new String(buffer, pos, i-pos+1);
                            empty = true;
                            break;
                        }
                    } else if (buffer[i+1] == '\n') {
                        line = new String(buffer, pos, i-pos);
                        // If the CRLF ends on the last byte the buffer is spent; otherwise the
                        // next line starts after the '\n'.
                        if (i+2 < bufferSize) {
                            pos = i+2;
                            filePosition = getFilePointer() - (bufferSize - pos);
                        } else {
                            empty = true;
                            filePosition = getFilePointer();
                        }
                        if (leftOver == null) return line;
                        line = leftOver + line;
                        leftOver = null;
                        return line;
                    }
                }
            }
            // No terminator between pos and the end of the chunk: the rest is saved and the loop
            // reads more.
            empty = true;
            if (leftOver == null) leftOver = new String(buffer, pos, bufferSize-pos);
            else leftOver += new String(buffer, pos, bufferSize-pos);
        }
    }
    /**
     * Returns text ending at byte endMark that covers up to lines earlier lines, or null when
     * lines or endMark is not positive or the first read gives nothing. When sameThread is false
     * every '\n' counts; when true, a span counts only if it contains validSubstring, yet all
     * bytes in range are returned. If the start of the file comes first, everything from offset 0
     * to endMark is returned.
     */
    public String readPreviousLinesBuffered(long endMark, long lines, String validSubstring, boolean sameThread) throws IOException {
        int totalLines = 0;
        int start = -1;

        // we don't need to read lines and fetch them.
        // instead we start from our file position and read entire lines into the buffer.
        // We first read 1M of buffer, and read upward line by line until we have all valid lines.
        // If it too small, then read more 1M of buffer.
        if (lines <= 0) return null;
        if (endMark <= 0) return null;
        long originalFilePointer = getFilePointer();
        String leftOver = "";
        // Backward window of 2000*512 = 1,024,000 bytes, separate from the forward-read buffer.
        byte[] buffer = new byte[2000*512];
        long curFilePosition = endMark;
        long tmp = -1;
        long filePointerTmp = -1;
        int curPos = 0;
        boolean first = true;
        boolean terminate = false;
        while (!terminate) {
            if (first) {
                // If the window would reach past the start of the file, it reads from offset 0 and
                // this is the last chunk. Example: endMark 500 reads from 0 and scans indexes 499
                // down to 0.
                if (curFilePosition - buffer.length <= 0) {
                    terminate = true;
                    curPos = (int)curFilePosition - 1;
                    curFilePosition = 0;
                } else {
                    curFilePosition -= buffer.length;
                    curPos = buffer.length-1;
                }
                seek(curFilePosition);
                tmp = read(buffer);
                if (tmp == -1) return null; // EOF or something wrong. No more buffer to read.
                if (curPos >= tmp) { // error
                    System.out.println("Read error");
                    return null;
                }
            }
            first = true; // if we return back to top, we need to read more buffer now.
            tmp = -1;
            int bufferLength = curPos;
            int k = -1;
            for (k = bufferLength; k >= 0; k--) {
                if (sameThread) {
                    // tmp holds the index of the newline that closed the last counted span, or -1
                    // until the first newline in this chunk is seen.
                    if (tmp == -1) {
                        if (buffer[k] == '\n') {
                            tmp = k;
                        }
                    } else {
                        if (buffer[k] == '\n') {
                            if (hasThis(buffer, k+1, (int)tmp, validSubstring)){
                                totalLines++;
                                tmp = k;
                            }
                        } else if (k == 0){
                            if (hasThis(buffer, 0, (int)tmp, validSubstring)){
                                totalLines++;
                                tmp = k;
                            }
                        }
                    }
                } else if (buffer[k] == '\n') {
                    totalLines++;
                }
                // Stopping on the newline before the oldest wanted line makes the returned text
                // start just after it.
                if (totalLines > lines) {
                    break;
                }
            }
            // totalLines is kept across windows; the result is this chunk from k+1 onward followed
            // by the later chunks already held in leftOver.
            if (totalLines >= lines) {
                seek(originalFilePointer);
                return new String(buffer, k+1, curPos - k) + leftOver;
            } else {
                // Not enough lines yet: this whole chunk goes in front of the text gathered so
                // far, and the next pass reads one window further back.
                leftOver = new String(buffer, 0, curPos+1) + leftOver;
            }
        }
        this.seek(originalFilePointer);
        return leftOver;
    }
}
