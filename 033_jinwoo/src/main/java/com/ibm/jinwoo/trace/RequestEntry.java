/*
 * Holds one trace line with its timestamp, thread, URL, status code, line number and position in a
 * file.
 */
package com.ibm.jinwoo.trace;

import java.io.File;

/**
 *
 *  @see Trace
 */
public class RequestEntry {

	long timestamp;
	String threadID;
	String url;
	String line;
	long lineNumber;
	int statusCode;
	long filePointer;
	File file;

public RequestEntry() {
}

}
