/*
 * Field-only record of a thread ID, timestamp, line text, line number, file pointer and file.
 */
package com.ibm.jinwoo.trace;

import java.io.File;

public class CallStack {
    long threadID;
    long timestamp;
    String line;
    long lineNumber;
    long extract;
    long filePointer;
    File file;
}
