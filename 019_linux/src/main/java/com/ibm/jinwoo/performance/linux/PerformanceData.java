package com.ibm.jinwoo.performance.linux;

/**
 * One table row: the processor time of one thread with its process, thread and host (or user)
 * name.
 */
public class PerformanceData {
	private float cpu;
	private long processID;
	private long threadID;
	private String threadName;
	private String hostName;

	public PerformanceData(float cpu, long pid, long tid, String threadName, String hostName) {
		this.cpu = cpu;
		this.processID = pid;
		this.threadID = tid;
		this.threadName = threadName;
		this.hostName = hostName;
	}

	public float getCpu() {
		return cpu;
	}

	public long getProcessID() {
		return processID;
	}

	public long getThreadID() {
		return threadID;
	}

	public String getThreadName() {
		return threadName;
	}

	public String getHostName() {
		return hostName;
	}
}
