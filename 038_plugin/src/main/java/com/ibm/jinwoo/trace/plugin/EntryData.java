/*
 * Plain record of one trace line, its thread, time, position and call stack.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.util.Stack;

public class EntryData {
    String threadID;
    long timestamp;
    String line;
    long lineNumber;
    Stack callStack;
    long filePointer;
    File file;
}
