/*
 * Data holder for one trace line with its thread, time and file position.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;

public class CallStack
{
	long threadID;

	String line;

	long timestamp;

	long lineNumber;

	long extract;

	long filePointer;

	File file;
}
