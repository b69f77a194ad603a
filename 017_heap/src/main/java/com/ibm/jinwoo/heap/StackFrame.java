package com.ibm.jinwoo.heap;

import java.io.Serializable;

/**
 * An HPROF stack frame record. The name, signature and source file are string IDs; classID is
 * the class serial number.
 */
public class StackFrame implements Serializable {
	private long stackFrameID;
	private long methodNameID;
	private long methodSigID;
	private long sourceFileNameID;
	private int classID;
	private int lineNumber;

	public long getStackFrameID() {
		return stackFrameID;
	}

	public void setStackFrameID(long stackFrameID) {
		this.stackFrameID = stackFrameID;
	}

	public long getMethodNameID() {
		return methodNameID;
	}

	public void setMethodNameID(long methodNameID) {
		this.methodNameID = methodNameID;
	}

	public long getMethodSigID() {
		return methodSigID;
	}

	public void setMethodSigID(long methodSigID) {
		this.methodSigID = methodSigID;
	}

	public long getSourceFileNameID() {
		return sourceFileNameID;
	}

	public void setSourceFileNameID(long sourceFileNameID) {
		this.sourceFileNameID = sourceFileNameID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
}
