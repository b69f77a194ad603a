package com.ibm.jinwoo.thread;

/**
 * One thread dump (javacore): per-thread arrays indexed alike, filled by the parsers that read
 * the file, plus the file name, time stamp and summary of the dump.
 */
public class ThreadDump {
	public long[] tid = null;
	public long[] nid = null;
	public long[] sys_thread = null;
	public String[] name = null;
	public String[] javaStack = null;
	public String[] nativeStack = null;
	/**
	 * State codes: 0 R, 1 CW, 2 MW, 3 S, 5 any other, 6 P.
	 */
	public int[] state = null;
	public boolean[] isDeadlock = null;
	public String fileName = null;
	/**
	 * Appended to by the parsers, so it starts empty.
	 */
	public String summary = "";
	public long timeStamp = 0;
	public int numberOfRunnable = 0;

	public ThreadDump() {
	}

	/**
	 * Label of the state of thread i; null for a code that names no state.
	 */
	public String getState(int i) {
		switch (state[i]) {
		case 0:
			return "Runnable";
		case 1:
			return "Condition Wait";
		case 2:
			return "Monitor Wait";
		case 3:
			return "Suspended";
		case 5:
			return "Unknown";
		case 6:
			return "Parked";
		default:
			return null;
		}
	}
}
