/*
 * Holds one sample with its timestamp, a CPU value and a long location, plus optional page and
 * virtual-memory counts. Every field has a getter and a setter.
 */
package com.ibm.jinwoo.performance.windows;

public class FilePointerEntry {
	private long timestamp;
	
	private int cpu;
	
	private long location;
	
	private long pages;

	private long virtualMemory;
	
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
	 * This shorter form leaves pages and virtualMemory at their default of 0.
	 */
	public FilePointerEntry(long ts, int c, long loc){
		timestamp = ts;
		cpu = c;
		location = loc;
	}
	
	public FilePointerEntry(long ts, int c, long loc, long page, long virtual){
		timestamp = ts;
		cpu = c;
		location = loc;
		pages = page;
		virtualMemory = virtual;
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
