package com.ibm.jinwoo.gc;

/**
 * The attribute and vm argument lines of a verbose GC log that come before one dated event,
 * gathered as HTML text (one "name : value<BR>" line each), with the timestamp of the event they
 * belong to. returnPolicy shows them under "Configuration" for that timestamp.
 */
public class Attribute {
	// Starts empty: the parsers append to it.
	private String attributes = "";
	/**
	 * This stays 0 until the parser sets the timestamp of the event these lines come before.
	 */
	private long timestamp = 0;

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
