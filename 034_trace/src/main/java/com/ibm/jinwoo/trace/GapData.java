/*
 * Holds one measured pair of trace points: the gap value, the two lines with their counts, and the
 * byte position and file of each point. It also holds the thread ID.
 */
package com.ibm.jinwoo.trace;

import java.io.File;

public class GapData {
	public String threadID;
	public long gap;
	public String firstLine;
	public String secondLine;
	public long n1;
	public long n2;
	public long filePointer1;
	public long filePointer2;
	public File file1;
	public File file2;
	public GapData() {}
	/**
	 * fp1 and fp2 go to filePointer1 and filePointer2, and id is stored last as threadID.
	 */
	public GapData(
		long gap,
		String firstLine,
		String secondLine,
		long n1,
		long n2,
		long fp1,
		long fp2,
		File file1,
		File file2,
		String id) {
		this.gap = gap;
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.n1 = n1;
		this.n2 = n2;
		this.filePointer1 = fp1;
		this.filePointer2 = fp2;
		this.file1 = file1;
		this.file2 = file2;
		threadID = id;
	}
}
