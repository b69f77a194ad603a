/*
 * Holds one gap between two trace lines of a thread: the gap value, both lines, n1 and n2, and
 * each line's file position and file. CustomMethodFrame shows each record as two table rows and
 * opens filePointer1 with file1 or filePointer2 with file2.
 */
package com.ibm.jinwoo.trace;

import java.io.File;

public class GapData {
    String threadID;
    long gap;
    String firstLine;
    String secondLine;
    long n1;
    long n2;
    long filePointer1;
    long filePointer2;
    File file1;
    File file2;
    public GapData() { }
    public GapData(long gap, String firstLine, String secondLine, long n1, long n2, long filePointer1,
                   long filePointer2, File file1, File file2, String threadID) {
        this.gap = gap;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.n1 = n1;
        this.n2 = n2;
        this.filePointer1 = filePointer1;
        this.filePointer2 = filePointer2;
        this.file1 = file1;
        this.file2 = file2;
        this.threadID = threadID;
    }
}
