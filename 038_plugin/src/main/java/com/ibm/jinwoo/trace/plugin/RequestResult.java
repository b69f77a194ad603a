/*
 * Holds one summary entry of a request: the text shown in the summary list, a position, and
 * actualString, which RequestFrame matches against trace lines and searches for in the pane.
 */
package com.ibm.jinwoo.trace.plugin;

public class RequestResult {
	String line;
	long position;
	String actualString;
	
	public RequestResult() {
	}
	
	public RequestResult(String line, long position, String actualString) {
		setLine(line);
		setPosition(position);
		this.actualString = actualString;
	}

	public String getLine() {
		return line;
	}
	
	public long getPosition() {
		return position;
	}
	public void setLine(String line) {
		this.line = line;
	}
	
	public void setPosition(long position) {
		this.position = position;
	}
	
	public String toString () {
		if (line == null) return "";
		return line;
	}
}
