/*
 * Holds one trace line with where it came from: its line number, the byte offset StatsFrame seeks
 * to, the file and the thread ID, plus an optional process ID.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;

public class StatsData {	
  String line;
  long   lineNumber;
  long   filePointer;
  File   file;
  String threadID;
  String pid;
  static final String SERVER_GROUP_STATS = "STATS: ws_server_group:";

	public StatsData() { }
	
  public StatsData(String line, long lineNumber, long filePointer, File file, String threadID) {
    this.line = line;
    this.lineNumber = lineNumber;
    this.filePointer = filePointer;
    this.file = file;
    this.threadID = threadID;
  }

  public StatsData(String pid, String line, long lineNumber, long filePointer, File file, String threadID) {
    this.pid = pid;
    this.line = line;
    this.lineNumber = lineNumber;
    this.filePointer = filePointer;
    this.file = file;
    this.threadID = threadID;
  }

  /**
   * True when the line contains the server-group statistics marker anywhere in it.
   */
  public boolean isServerGroupStats() {
    if (line.indexOf(SERVER_GROUP_STATS) >= 0)
      return true;
    else
      return false;
  }
	
} // end of StatsData
