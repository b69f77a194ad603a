/*
 * A value holder that ties a timestamp and a CPU figure to a long location. It can also carry page
 * and virtual memory counts plus a PsRecord. Fields are set through either constructor and changed
 * with plain setters.
 */
package com.ibm.jinwoo.performance.linux;

/**
 * This is a structure to map between log file and time line graph. Especially, map performance time and file pointer index.
 *
 */
public class FilePointerEntry {
	private long timestamp;
	private int cpu;
	private long location;
	private long pages;
	private long virtualMemory;
	private PsRecord record;
	
	public PsRecord getRecord() {
		return record;
	}
	public void setRecord(PsRecord record) {
		this.record = record;
	}
	public long getVirtualMemory() {
		return virtualMemory;
	}
	public void setVirtualMemory(long virtualMemory) {
		this.virtualMemory = virtualMemory;
	}
	public long getPages() {
		return pages;
	}
	public void setPages(long pages) {
		this.pages = pages;
	}
	/**
	 * This short form leaves pages and virtualMemory at 0 and record null.
	 */
	public FilePointerEntry(long ts,int c,long loc){
		timestamp=ts;
		cpu=c;
		location=loc;
	}
	public FilePointerEntry(long ts,int c,long loc,long page,long virtual,PsRecord record){
		timestamp=ts;
		cpu=c;
		location=loc;
		pages=page;
		virtualMemory=virtual;
		this.record=record;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public int getCpu() {
		return cpu;
	}
	public void setCpu(int cpu) {
		this.cpu = cpu;
	}
	public long getLocation() {
		return location;
	}
	public void setLocation(long location) {
		this.location = location;
	}

}
