package com.ibm.jinwoo.performance.linux;

import java.util.Date;

/**
 * One line of a ps listing: user, process, thread (LWP), accumulated CPU TIME and command, plus
 * the CPU usage worked out against the previous snapshot.
 */
public class PsEntry {
	String uid;
	long pid;
	long lwp;
	Date time;
	String cmd;
	float usage;

	public PsEntry() {
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public long getPid() {
		return pid;
	}
	public void setPid(long pid) {
		this.pid = pid;
	}
	public long getLwp() {
		return lwp;
	}
	public void setLwp(long lwp) {
		this.lwp = lwp;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public float getUsage() {
		return usage;
	}
	public void setUsage(float usage) {
		this.usage = usage;
	}
}
