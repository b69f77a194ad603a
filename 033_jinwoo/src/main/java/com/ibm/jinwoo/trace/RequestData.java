/*
 * Holds one request as a pair of trace entries, each with its own line text, line number, file
 * position and file, plus the time gap between the two entries and the URL, status code and thread
 * they share.
 */
package com.ibm.jinwoo.trace;

import java.io.File;

/**
 *
 *  @see Trace
 */
public class RequestData {

	String threadID;
	long gap;
	// First line
	String firstLine;
	String secondLine;
	String url;
	long n1;
	long n2;
	int statusCode;
	long filePointer1;
	long filePointer2;
	File file1;
	File file2;

public RequestData() {
}

public RequestData(
	long gap,
	String firstLine, String secondLine,
	String url,
	long n1, long n2,
	int statusCode,
	long filePointer1, long filePointer2,
	File file1, File file2,
	String threadID
) {
	this.firstLine = firstLine;
	this.secondLine = secondLine;
	this.gap = gap;
	this.url = url;
	this.n1 = n1;
	this.n2 = n2;
	this.statusCode = statusCode;
	this.filePointer1 = filePointer1;
	this.filePointer2 = filePointer2;
	this.file1 = file1;
	this.file2 = file2;
	this.threadID = threadID;
}

}
