package com.ibm.jinwoo.channel;

import java.io.File;
import java.util.Set;

/**
 * One connection of a trace file set: where its "SocketChannel accepted" line is, its signature
 * (local,remote), its time, the number of exception lines found for it and the timestamp-thread keys
 * of its entries.
 */
public class SignatureValue {
	public File file;
	public long lineNumber;
	public String signature;
	public long timestamp;
	/**
	 * The constructor does not set these. exceptions starts at 0 and timestampTid at null.
	 */
	public int exceptions;
	public Set<String> timestampTid;

	public SignatureValue(File file, long lineNumber, String signature, long timestamp) {
		this.file = file;
		this.lineNumber = lineNumber;
		this.signature = signature;
		this.timestamp = timestamp;
	}
}
