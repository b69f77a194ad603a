package com.ibm.jinwoo.heap;

import java.io.Serializable;

/**
 * An HPROF stack trace record: its serial number, the thread serial number and the IDs of its
 * stack frames, top frame first.
 */
public class StackTrace implements Serializable {
	private int stackTraceID;
	private int threadID;
	private long[] stackFrame;

	public int getStackTraceID() {
		return stackTraceID;
	}

	public void setStackTraceID(int stackTraceID) {
		this.stackTraceID = stackTraceID;
	}

	public void setThreadID(int threadID) {
		this.threadID = threadID;
	}

	public long[] getStackFrame() {
		return stackFrame;
	}

	public void setStackFrame(long[] stackFrame) {
		this.stackFrame = stackFrame;
	}

	public long getStackFrame(int i) {
		return stackFrame[i];
	}

	public void setStackFrame(int i, long id) {
		stackFrame[i] = id;
	}
}
