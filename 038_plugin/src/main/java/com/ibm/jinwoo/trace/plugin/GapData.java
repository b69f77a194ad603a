/*
 * Plain holder that pairs two trace lines with the gap between them, each line's file and file
 * pointer, the values n1 and n2, and a thread ID; the fields are package-private, and the
 * no-argument constructor leaves them null or zero.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;

public class GapData {
  String threadID = null;
  long gap;
  String firstLine = null;
  String secondLine = null;
  long n1;
  long n2;
  long filePointer1;
  long filePointer2;
  File file1;
  File file2;
  /**
   * GapData constructor.
   */
  public GapData() {
    super();
  }
  /**
   * GapData constructor.
   */
  public GapData(long gap, String line1, String line2, long n1, long n2,
      long filePointer1, long filePointer2, File file1, File file2,
      String threadID) {
    this.gap = gap;
    firstLine = line1;
    secondLine = line2;
    this.n1 = n1;
    this.n2 = n2;
    this.filePointer1 = filePointer1;
    this.filePointer2 = filePointer2;
    this.file1 = file1;
    this.file2 = file2;
    this.threadID = threadID;
  }
}
