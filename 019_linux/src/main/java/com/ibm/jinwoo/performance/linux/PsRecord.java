/*
 * Holds one snapshot read from a ps-style log: its time, a per-thread table, a CPU figure, the
 * file position and whether reading hit end of file.
 */
package com.ibm.jinwoo.performance.linux;

import java.util.Date;
import java.util.Hashtable;

public class PsRecord {
	Date timestamp;
	/**
	 * readSet keys this by thread id and stores Long times for a set read without a previous
	 * record, and PsEntry usages otherwise.
	 */
	Hashtable table = new Hashtable();
	float cpuUsage;
	long filePointer;
	boolean eof;
	
	public PsRecord() {
	}
	public Date getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	public Hashtable getTable() {
		return table;
	}
	public void setTable(Hashtable table) {
		this.table = table;
	}
	public float getCpuUsage() {
		return cpuUsage;
	}
	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
	public long getFilePointer() {
		return filePointer;
	}
	public void setFilePointer(long filePointer) {
		this.filePointer = filePointer;
	}
	public boolean isEOF() {
		return eof;
	}
	public void setEOF(boolean eof) {
		this.eof = eof;
	}


}
